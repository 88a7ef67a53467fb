package com.intellij.ide.C.K;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class A {
    private static final Cq<String> b;
    private static final Cq<String> J;
    private static final Cq<String> o;
    private static final Cq<Number> k;
    private static final Cq<String> v;
    private static final Cq<String> g;
    private static final Cq<String> K;
    private static final Cq<String> X;
    private static final Cq<String> r;
    private final long C;
    @NotNull
    private final Map<String, String> q;
    private final String B;
    private final String Q;
    private final String c;
    private final String j;
    private final long z;
    private static final String[] a;
    private static final String[] d;

    static {
        try {
            long key = 44772282514483L;
            String[] table = new String[19];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\r';
            int offset = -1;
            int seed = 63;
            boolean lastPass = false;
            while (true) {
                offset++;
                char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
                int position = 0;
                // the first character is always unmasked, even for chunks shorter than two characters
                do {
                    int mask;
                    switch (position % 7) {
                        case 0:
                            mask = 75;
                            break;
                        case 1:
                            mask = 10;
                            break;
                        case 2:
                            mask = 68;
                            break;
                        case 3:
                            mask = 95;
                            break;
                        case 4:
                            mask = 65;
                            break;
                        case 5:
                            mask = 127;
                            break;
                        default:
                            mask = 105;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (seed ^ mask));
                    position++;
                } while (position < chars.length);
                table[count++] = new String(chars).intern();
                if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue;
                }
                if (lastPass) {
                    break;
                }
                packed = "";
                packedLength = "".length();
                chunkLength = '\u000e';
                offset = -1;
                seed = 99;
                lastPass = true;
            }
            a = table;
            d = new String[19];

            Object[] args = oy.a(a(-1543480320 - -(char) -16735, 1543349250 + (char) -5652, (int) key), String.class);
            Method factory = oy.d(-4770410419130676820L, key);
            Cq created;
            try {
                created = (Cq) factory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            b = created;

            args = oy.a(a(-1543480320 - -(char) -16730, -1543480320 - -(char) -14650, (int) key), String.class);
            factory = oy.d(-4770410419130676820L, key);
            try {
                created = (Cq) factory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            J = created;

            args = oy.a(a(-1543480320 - -(char) -16729, -1543480320 - -(char) -18115, (int) key), String.class);
            factory = oy.d(-4770410419130676820L, key);
            try {
                created = (Cq) factory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            o = created;

            args = oy.a(a(-1543480320 - -(char) -16732, -1543480320 - -(char) -12949, (int) key), Number.class);
            factory = oy.d(-4770410419130676820L, key);
            try {
                created = (Cq) factory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            k = created;

            args = oy.a(a(-1543480320 - -(char) -16731, -1543480320 - -(char) -19679, (int) key), String.class);
            factory = oy.d(-4770410419130676820L, key);
            try {
                created = (Cq) factory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            v = created;

            args = oy.a(a(-1543480320 - -(char) -16726, 1543480320 - (char) -4811, (int) key), String.class);
            factory = oy.d(-4770410419130676820L, key);
            try {
                created = (Cq) factory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            g = created;

            args = oy.a(a(-1543480320 - -(char) -16725, -1543349250 + -(char) -4123, (int) key), String.class);
            factory = oy.d(-4770410419130676820L, key);
            try {
                created = (Cq) factory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            K = created;

            args = oy.a(a(-1543480320 - -(char) -16728, -1543349250 + -(char) -2919, (int) key), String.class);
            factory = oy.d(-4770410419130676820L, key);
            try {
                created = (Cq) factory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            X = created;

            args = oy.a(a(-1543480320 - -(char) -16727, -1543480320 - -(char) -14462, (int) key), String.class);
            factory = oy.d(-4770410419130676820L, key);
            try {
                created = (Cq) factory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            r = created;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    A(long timestamp, long key, @Nullable String token, @Nullable String first, String second, String third, String fourth, long lifetime) {
        this(timestamp, token == null ? Collections.emptyMap()
                : Map.of(a(-1781503440 + -(char) -32371, 1781503440 + (char) -24585, (int) key), token), first, second, third,
                key ^ 0x2333897a3a46L, fourth, lifetime);
    }

    A(@NotNull Map attributes, long key) {
        long innerKey = key ^ 0x2011251c2036L;
        if (attributes == null) {
            C(0);
        }
        this(0L, Map.copyOf(attributes), null, null, null, innerKey, null, 3600L);
    }

    private A(long timestamp, @NotNull Map<String, String> attributes, @Nullable String first, String second, String third, long key, String fourth, long lifetime) {
        if (attributes == null) {
            C(1);
        }
        C = Math.max(timestamp, 0L);
        this.q = attributes;
        B = first;
        Q = second;
        this.c = third;
        this.j = fourth;
        this.z = lifetime;
    }

    public boolean C(long key) {
        try {
            String[] flags = bR.C_18();
            Object current = this;
            if (key >= 0L) {
                if (flags != null) {
                    Object attributes = oy.c(8192361382912713044L, key).get(current);
                    Object[] args = oy.d();
                    Method method = oy.d(8287914087355544468L, key);
                    boolean matched;
                    try {
                        matched = (Boolean) method.invoke(attributes, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (matched) {
                        return false;
                    }
                }
                current = oy.c(8192430215553656593L, key).get(current);
            }
            String value = (String) current;
            if (key >= 0L && flags != null) {
                if (value != null) {
                    return false;
                }
                value = (String) oy.c(8192527698996865464L, key).get(this);
            }
            if (key > 0L && flags != null) {
                if (value != null) {
                    return false;
                }
                value = (String) oy.c(8192577087058011530L, key).get(this);
            }
            if (flags != null) {
                if (value != null) {
                    return false;
                }
                value = (String) oy.c(8192113762951937887L, key).get(this);
            }
            return value == null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    public Map C(int keyHigh, short keyMid, int keyLow) {
        try {
            // the three parts are packed back into one 64-bit key
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Map attributes = (Map) oy.c(5287631816510200196L, key).get(this);
            if (attributes == null) {
                Object[] args = oy.a(2);
                Method method = oy.d(5291248863328662853L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return attributes;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public String Q(long key) {
        try {
            Object attributes = oy.c(6368718633824929927L, key).get(this);
            Object[] args = oy.a(a(-303295980 - 5232, -303295980 - 8912, (int) key));
            Method method = oy.d(6551638557962467834L, key);
            Object result;
            try {
                result = method.invoke(attributes, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (String) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Nullable
    public String K(long key) {
        try {
            return (String) oy.c(2333428076447266498L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public String C_3(long key) {
        try {
            return (String) oy.c(4285991321517679475L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public String b(long key) {
        try {
            return (String) oy.c(-6939563685790938230L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public String B(long key) {
        try {
            return (String) oy.c(-4828406726919491055L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public long C_4(long key) {
        try {
            return oy.c(-953299297232396005L, key).getLong(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public long Q(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            TimeUnit unit = TimeUnit.NANOSECONDS;
            Object[] args = oy.d();
            Method clock = oy.d(1337395680006863637L, key);
            long now;
            try {
                now = (Long) clock.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] convertArgs = oy.a(now - oy.c(1167750004272916392L, key).getLong(this));
            Method convert = oy.d(1337116114467513508L, key);
            try {
                return (Long) convert.invoke(unit, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Nullable
    public com.intellij.ide.C.r.x C_5(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] args = oy.a(key ^ 0x7feeec37ed3dL, oy.c(-2104741547114810262L, key).get(this));
            Method method = oy.d(-2109985919680798102L, key);
            try {
                return (com.intellij.ide.C.r.x) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Reads the claims from the middle part of a three-part token; returns null when the token
     * is missing, malformed or cannot be read.
     */
    @Nullable
    public static com.intellij.ide.C.r.x C(long key, String token) {
        long parseKey = key ^ 0x39e5a5c658a6L;
        long claimKey = key ^ 0x2a7fe54234b5L;
        try {
            if (token == null) {
                return null;
            }
            String[] parts = token.split(a(-419161860 - 28362, -419161860 - 19059, (int) key));
            if (parts.length != 3) {
                return null;
            }
            Object[] args = oy.d();
            Method decoderFactory = oy.d(961261312925173490L, key);
            Object decoder;
            try {
                decoder = decoderFactory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = oy.a(parts[1].getBytes(StandardCharsets.UTF_8));
            Method decode = oy.d(995140518796349731L, key);
            byte[] payload;
            try {
                payload = (byte[]) decode.invoke(decoder, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = oy.a(parseKey, new String(payload, StandardCharsets.UTF_8));
            Method parse = oy.d(961475192582994061L, key);
            Cs claims;
            try {
                claims = (Cs) parse.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] readArgs = oy.a(claimKey, oy.c(1149999708855993946L, key).get(null));
            Method read = oy.d(961049469027565989L, key);
            Object value;
            try {
                value = read.invoke(claims, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String firstClaim = (String) value;
            Object secondValue = firstClaim;
            if (key >= 0L) {
                if (secondValue == null) {
                    return null;
                }
                readArgs = oy.a(claimKey, oy.c(1149648937662121663L, key).get(null));
                read = oy.d(961049469027565989L, key);
                try {
                    secondValue = read.invoke(claims, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String secondClaim = (String) secondValue;
            readArgs = oy.a(claimKey, oy.c(1149570352256943199L, key).get(null));
            read = oy.d(961049469027565989L, key);
            try {
                value = read.invoke(claims, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String thirdClaim = (String) value;
            readArgs = oy.a(claimKey, oy.c(1149815197198198847L, key).get(null));
            read = oy.d(961049469027565989L, key);
            try {
                value = read.invoke(claims, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String fourthClaim = (String) value;
            readArgs = oy.a(claimKey, oy.c(1149725718608993616L, key).get(null));
            read = oy.d(961049469027565989L, key);
            try {
                value = read.invoke(claims, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String fifthClaim = (String) value;
            return new Q7(firstClaim, token, thirdClaim, fourthClaim, secondClaim, fifthClaim);
        } catch (Throwable e) {
            return null;
        }
    }

    public A C(String token, String secondOverride, int keyHigh, short keyMid, int keyLow, Number lifetime) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long tokenKey = key ^ 0x46a96f24dc8bL;
            long constructorKey = key ^ 0x93e1700c98dL;
            long timestamp;
            if (token != null) {
                Object[] args = oy.d();
                Method clock = oy.d(-8767597906582442039L, key);
                try {
                    timestamp = (Long) clock.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                timestamp = oy.c(-8869575506049666188L, key).getLong(this);
            }
            String newToken;
            if (token != null) {
                newToken = token;
            } else {
                Object[] args = oy.a(tokenKey);
                Method method = oy.d(-8771987261342532938L, key);
                try {
                    newToken = (String) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String first = (String) oy.c(-8869492199380987319L, key).get(this);
            String second = secondOverride != null ? secondOverride : (String) oy.c(-8869324073389433632L, key).get(this);
            String third = (String) oy.c(-8869415870031195950L, key).get(this);
            String fourth = (String) oy.c(-8869738147142284793L, key).get(this);
            long newLifetime = lifetime != null ? lifetime.longValue() : oy.c(-8869805600571582666L, key).getLong(this);
            return new A(timestamp, constructorKey, newToken, first, second, third, fourth, newLifetime);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static A C(long key, A entry, String response) {
        try {
            long parseKey = key ^ 0x75b14a831a80L;
            long readKey = key ^ 0x662b0a077693L;
            long copyKey = key ^ 0x7cda8a89c938L;
            int copyKeyHigh = (int) (copyKey >>> 32);
            int copyKeyMid = (int) (copyKey << 32 >>> 48);
            int copyKeyLow = (int) (copyKey << 48 >>> 48);
            Object[] parseArgs = oy.a(parseKey, response);
            Method parse = oy.d(5724520167091157675L, key);
            Cs values;
            try {
                values = (Cs) parse.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] readArgs = oy.a(readKey, oy.c(5607224552176556131L, key).get(null));
            Method read = oy.d(5724102831539094403L, key);
            Object value;
            try {
                value = read.invoke(values, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String token = (String) value;
            readArgs = oy.a(readKey, oy.c(5611234591865437798L, key).get(null));
            read = oy.d(5724102831539094403L, key);
            try {
                value = read.invoke(values, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String second = (String) value;
            readArgs = oy.a(readKey, oy.c(5611312533789174016L, key).get(null));
            read = oy.d(5724102831539094403L, key);
            Object lifetime;
            try {
                lifetime = read.invoke(values, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] copyArgs = oy.a(token, second, copyKeyHigh, (short) copyKeyMid, copyKeyLow, (Number) lifetime);
            Method copy = oy.d(5611398415762419658L, key);
            try {
                return (A) copy.invoke(entry, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static A C(String response, long key, String value, String otherValue) {
        try {
            long parseKey = key ^ 0x3498286ff8ccL;
            long readKey = key ^ 0x270268eb94dfL;
            long constructorKey = key ^ 0x34cdff65e2f9L;
            Object[] args = oy.d();
            Method clock = oy.d(-5969800736839252803L, key);
            long timestamp;
            try {
                timestamp = (Long) clock.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = oy.a(parseKey, response);
            Method parse = oy.d(-5963375128423442201L, key);
            Cs values;
            try {
                values = (Cs) parse.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String[] flags = bR.C_18();
            Object[] readArgs = oy.a(readKey, oy.c(-5792583303706314193L, key).get(null));
            Method read = oy.d(-5963794929374273073L, key);
            Object read0;
            try {
                read0 = read.invoke(values, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String token = (String) read0;
            String second = token;
            if (flags != null) {
                if (second == null) {
                    return null;
                }
                readArgs = oy.a(readKey, oy.c(-5795186002974139350L, key).get(null));
                read = oy.d(-5963794929374273073L, key);
                try {
                    read0 = read.invoke(values, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                second = (String) read0;
            }
            Object lifetimeValue = second;
            if (flags != null) {
                if (lifetimeValue == null) {
                    return null;
                }
                readArgs = oy.a(readKey, oy.c(-5795250716161373364L, key).get(null));
                read = oy.d(-5963794929374273073L, key);
                try {
                    lifetimeValue = read.invoke(values, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Number lifetime = (Number) lifetimeValue;
            readArgs = oy.a(readKey, oy.c(-5795116455861680132L, key).get(null));
            read = oy.d(-5963794929374273073L, key);
            try {
                read0 = read.invoke(values, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String first = (String) read0;
            long lifetimeValueLong = lifetime != null ? lifetime.longValue() : 3600L;
            return new A(timestamp, constructorKey, token, first, second, value, otherValue, lifetimeValueLong);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public String toString() {
        try {
            long key = 2535904825259L;
            Object[] args = oy.a(key ^ 0x987da0949fL);
            Method method = oy.d(-3578142619719863646L, key);
            String prefix;
            try {
                prefix = (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return prefix + "" + (String) oy.c(-3675643288577631651L, key).get(this) + ""
                    + (String) oy.c(-3675620581655898892L, key).get(this) + ""
                    + (String) oy.c(-3675562423205472058L, key).get(this) + ""
                    + (String) oy.c(-3676034508775357933L, key).get(this) + ""
                    + oy.c(-3675965347935199454L, key).getLong(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean equals(Object other) {
        try {
            long key = 23969394925075L;
            String[] flags = bR.C_18();
            Object candidate = this;
            if (flags != null) {
                if (candidate == other) {
                    return true;
                }
                candidate = other;
            }
            if (candidate == null) {
                return false;
            }
            Object target = getClass();
            if (flags != null) {
                if (target != other.getClass()) {
                    return false;
                }
                target = other;
            }
            A that = (A) target;
            long mine = oy.c(2108897933962022554L, key).getLong(this);
            long theirs = oy.c(2108897933962022554L, key).getLong(that);
            int result = mine < theirs ? -1 : mine == theirs ? 0 : 1;
            if (flags == null) {
                return (result & 1) != 0;
            }
            if (result != 0) {
                return false;
            }
            result = ((Map) oy.c(2109141204155927968L, key).get(this))
                    .equals((Map) oy.c(2109141204155927968L, key).get(that)) ? 1 : 0;
            if (result == 0) {
                return false;
            }
            Object[] args = oy.a(oy.c(2109208986404899813L, key).get(this),
                    oy.c(2109208986404899813L, key).get(that));
            Method compare = oy.d(2287366471326711521L, key);
            try {
                result = ((Boolean) compare.invoke(null, args)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (result == 0) {
                return false;
            }
            args = oy.a(oy.c(2109238289322526028L, key).get(this),
                    oy.c(2109238289322526028L, key).get(that));
            compare = oy.d(2287366471326711521L, key);
            try {
                result = ((Boolean) compare.invoke(null, args)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (result == 0) {
                return false;
            }
            args = oy.a(oy.c(2109321736546781566L, key).get(this),
                    oy.c(2109321736546781566L, key).get(that));
            compare = oy.d(2287366471326711521L, key);
            try {
                result = ((Boolean) compare.invoke(null, args)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (result == 0) {
                return false;
            }
            args = oy.a(oy.c(2108825461712737195L, key).get(this),
                    oy.c(2108825461712737195L, key).get(that));
            compare = oy.d(2287366471326711521L, key);
            try {
                result = ((Boolean) compare.invoke(null, args)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return result != 0;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public int hashCode() {
        try {
            long key = 83063559492102L;
            Object[] args = oy.a(new Object[]{(Map) oy.c(1247623022746698165L, key).get(this),
                    (String) oy.c(1247554419915606000L, key).get(this), (String) oy.c(1247738216095205721L, key).get(this),
                    (String) oy.c(1247654012964144491L, key).get(this), (String) oy.c(1247870737060978622L, key).get(this),
                    Long.valueOf(oy.c(1247797504778207887L, key).getLong(this))});
            Method method = oy.d(1251732026920408798L, key);
            try {
                return (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Reports a null where a non-null value was required; index 2 is reported as an illegal state,
     * every other index as an illegal argument.
     */
    private static void C(int index) {
        long key = 44230501804512L;
        String[] flags = bR.C_18();
        String format;
        if (index == 2) {
            format = a(-928630950 - -22562, 928630950 - (char) -23043, (int) key);
        } else {
            format = a(-928630950 - -22563, -928630950 - -(char) -32379, (int) key);
        }
        int size = index;
        if (flags != null) {
            size = index == 2 ? 2 : 3;
        }
        Object[] args = new Object[size];
        if (flags != null) {
            if (index == 2) {
                args[0] = a(-928630950 - -22564, 928630950 - (char) -15093, (int) key);
            } else {
                args[0] = a(-928630950 - -22565, -928630950 - -27014, (int) key);
            }
        }
        if (index != 2) {
            args[1] = a(-928630950 - -22535, -928630950 - -27129, (int) key);
        }
        if (index == 2 || flags == null) {
            args[1] = a(-928630950 - -22534, -928630950 - -21617, (int) key);
        }
        if (index != 2) {
            args[2] = a(-928630950 - -22537, -928630950 - -24450, (int) key);
        }
        RuntimeException e;
        String message = String.format(format, args);
        if (index == 2) {
            e = new IllegalStateException(message);
        } else {
            e = new IllegalArgumentException(message);
        }
        throw e;
    }

    private static String a(int index, int salt, int key) {
        int slot = (index ^ key ^ 0xffffa691) & 0xffff;
        if (d[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 186; break;
                case 1: shift = 47; break;
                case 2: shift = 155; break;
                case 3: shift = 127; break;
                case 4: shift = 52; break;
                case 5: shift = 7; break;
                case 6: shift = 134; break;
                case 7: shift = 247; break;
                case 8: shift = 204; break;
                case 9: shift = 29; break;
                case 10: shift = 158; break;
                case 11: shift = 208; break;
                case 12: shift = 144; break;
                case 13: shift = 60; break;
                case 14: shift = 14; break;
                case 15: shift = 228; break;
                case 16: shift = 205; break;
                case 17: shift = 219; break;
                case 18: shift = 96; break;
                case 19: shift = 242; break;
                case 20: shift = 63; break;
                case 21: shift = 212; break;
                case 22: shift = 100; break;
                case 23: shift = 102; break;
                case 24: shift = 235; break;
                case 25: shift = 61; break;
                case 26: shift = 253; break;
                case 27: shift = 62; break;
                case 28: shift = 234; break;
                case 29: shift = 9; break;
                case 30: shift = 152; break;
                case 31: shift = 201; break;
                case 32: shift = 137; break;
                case 33: shift = 64; break;
                case 34: shift = 65; break;
                case 35: shift = 192; break;
                case 36: shift = 3; break;
                case 37: shift = 255; break;
                case 38: shift = 191; break;
                case 39: shift = 182; break;
                case 40: shift = 54; break;
                case 41: shift = 123; break;
                case 42: shift = 48; break;
                case 43: shift = 109; break;
                case 44: shift = 35; break;
                case 45: shift = 130; break;
                case 46: shift = 197; break;
                case 47: shift = 218; break;
                case 48: shift = 195; break;
                case 49: shift = 79; break;
                case 50: shift = 248; break;
                case 51: shift = 95; break;
                case 52: shift = 179; break;
                case 53: shift = 184; break;
                case 54: shift = 71; break;
                case 55: shift = 147; break;
                case 56: shift = 67; break;
                case 57: shift = 211; break;
                case 58: shift = 17; break;
                case 59: shift = 116; break;
                case 60: shift = 11; break;
                case 61: shift = 163; break;
                case 62: shift = 135; break;
                case 63: shift = 44; break;
                case 64: shift = 113; break;
                case 65: shift = 92; break;
                case 66: shift = 43; break;
                case 67: shift = 91; break;
                case 68: shift = 215; break;
                case 69: shift = 30; break;
                case 70: shift = 15; break;
                case 71: shift = 131; break;
                case 72: shift = 199; break;
                case 73: shift = 45; break;
                case 74: shift = 24; break;
                case 75: shift = 157; break;
                case 76: shift = 223; break;
                case 77: shift = 173; break;
                case 78: shift = 221; break;
                case 79: shift = 236; break;
                case 80: shift = 94; break;
                case 81: shift = 245; break;
                case 82: shift = 104; break;
                case 83: shift = 81; break;
                case 84: shift = 196; break;
                case 85: shift = 125; break;
                case 86: shift = 68; break;
                case 87: shift = 93; break;
                case 88: shift = 41; break;
                case 89: shift = 189; break;
                case 90: shift = 217; break;
                case 91: shift = 178; break;
                case 92: shift = 1; break;
                case 93: shift = 225; break;
                case 94: shift = 16; break;
                case 95: shift = 244; break;
                case 96: shift = 154; break;
                case 97: shift = 216; break;
                case 98: shift = 25; break;
                case 99: shift = 171; break;
                case 100: shift = 240; break;
                case 101: shift = 222; break;
                case 102: shift = 6; break;
                case 103: shift = 118; break;
                case 104: shift = 187; break;
                case 105: shift = 40; break;
                case 106: shift = 53; break;
                case 107: shift = 56; break;
                case 108: shift = 141; break;
                case 109: shift = 28; break;
                case 110: shift = 250; break;
                case 111: shift = 66; break;
                case 112: shift = 145; break;
                case 113: shift = 231; break;
                case 114: shift = 209; break;
                case 115: shift = 169; break;
                case 116: shift = 12; break;
                case 117: shift = 193; break;
                case 118: shift = 13; break;
                case 119: shift = 73; break;
                case 120: shift = 59; break;
                case 121: shift = 46; break;
                case 122: shift = 86; break;
                case 123: shift = 98; break;
                case 124: shift = 183; break;
                case 125: shift = 88; break;
                case 126: shift = 2; break;
                case 127: shift = 75; break;
                case 128: shift = 246; break;
                case 129: shift = 166; break;
                case 130: shift = 241; break;
                case 131: shift = 139; break;
                case 132: shift = 188; break;
                case 133: shift = 70; break;
                case 134: shift = 206; break;
                case 135: shift = 229; break;
                case 136: shift = 55; break;
                case 137: shift = 19; break;
                case 138: shift = 167; break;
                case 139: shift = 233; break;
                case 140: shift = 224; break;
                case 141: shift = 76; break;
                case 142: shift = 34; break;
                case 143: shift = 128; break;
                case 144: shift = 72; break;
                case 145: shift = 136; break;
                case 146: shift = 108; break;
                case 147: shift = 168; break;
                case 148: shift = 32; break;
                case 149: shift = 114; break;
                case 150: shift = 252; break;
                case 151: shift = 112; break;
                case 152: shift = 151; break;
                case 153: shift = 77; break;
                case 154: shift = 203; break;
                case 155: shift = 107; break;
                case 156: shift = 99; break;
                case 157: shift = 82; break;
                case 158: shift = 8; break;
                case 159: shift = 162; break;
                case 160: shift = 133; break;
                case 161: shift = 159; break;
                case 162: shift = 97; break;
                case 163: shift = 172; break;
                case 164: shift = 214; break;
                case 165: shift = 207; break;
                case 166: shift = 90; break;
                case 167: shift = 126; break;
                case 168: shift = 80; break;
                case 169: shift = 138; break;
                case 170: shift = 18; break;
                case 171: shift = 175; break;
                case 172: shift = 153; break;
                case 173: shift = 238; break;
                case 174: shift = 170; break;
                case 175: shift = 122; break;
                case 176: shift = 50; break;
                case 177: shift = 129; break;
                case 178: shift = 85; break;
                case 179: shift = 164; break;
                case 180: shift = 150; break;
                case 181: shift = 181; break;
                case 182: shift = 121; break;
                case 183: shift = 174; break;
                case 184: shift = 200; break;
                case 185: shift = 105; break;
                case 186: shift = 49; break;
                case 187: shift = 33; break;
                case 188: shift = 161; break;
                case 189: shift = 5; break;
                case 190: shift = 190; break;
                case 191: shift = 74; break;
                case 192: shift = 148; break;
                case 193: shift = 57; break;
                case 194: shift = 111; break;
                case 195: shift = 120; break;
                case 196: shift = 0; break;
                case 197: shift = 232; break;
                case 198: shift = 230; break;
                case 199: shift = 119; break;
                case 200: shift = 38; break;
                case 201: shift = 142; break;
                case 202: shift = 149; break;
                case 203: shift = 89; break;
                case 204: shift = 51; break;
                case 205: shift = 213; break;
                case 206: shift = 165; break;
                case 207: shift = 124; break;
                case 208: shift = 115; break;
                case 209: shift = 26; break;
                case 210: shift = 84; break;
                case 211: shift = 37; break;
                case 212: shift = 176; break;
                case 213: shift = 132; break;
                case 214: shift = 146; break;
                case 215: shift = 39; break;
                case 216: shift = 21; break;
                case 217: shift = 237; break;
                case 218: shift = 10; break;
                case 219: shift = 27; break;
                case 220: shift = 198; break;
                case 221: shift = 254; break;
                case 222: shift = 22; break;
                case 223: shift = 160; break;
                case 224: shift = 78; break;
                case 225: shift = 239; break;
                case 226: shift = 103; break;
                case 227: shift = 31; break;
                case 228: shift = 227; break;
                case 229: shift = 220; break;
                case 230: shift = 177; break;
                case 231: shift = 58; break;
                case 232: shift = 156; break;
                case 233: shift = 106; break;
                case 234: shift = 202; break;
                case 235: shift = 210; break;
                case 236: shift = 36; break;
                case 237: shift = 180; break;
                case 238: shift = 110; break;
                case 239: shift = 226; break;
                case 240: shift = 20; break;
                case 241: shift = 4; break;
                case 242: shift = 185; break;
                case 243: shift = 23; break;
                case 244: shift = 42; break;
                case 245: shift = 83; break;
                case 246: shift = 243; break;
                case 247: shift = 87; break;
                case 248: shift = 140; break;
                case 249: shift = 69; break;
                case 250: shift = 101; break;
                case 251: shift = 194; break;
                case 252: shift = 249; break;
                case 253: shift = 251; break;
                case 254: shift = 143; break;
                default: shift = 117; break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate rolling keys, each updated from the decoded character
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
            d[slot] = new String(chars).intern();
        }
        return d[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
