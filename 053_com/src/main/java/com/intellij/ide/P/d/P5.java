package com.intellij.ide.P.d;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class P5 {
    private static final S6<String> I;
    private static final S6<String> z;
    private static final S6<String> K;
    private static final S6<Number> c;
    private static final S6<String> u;
    private static final S6<String> W;
    private static final S6<String> R;
    private static final S6<String> d;
    private static final S6<String> C;
    private final long l;
    @NotNull
    private final Map<String, String> q;
    private final String Y;
    private final String S;
    private final String a;
    private final String M;
    private final long P;
    private static final String[] b;
    private static final String[] e;

    // Unpacks the encoded string table, then creates the keys from it.
    static {
        try {
            long seed = 124616209935702L;
            String[] table = new String[19];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\r';
            int offset = -1;
            decoding: while (true) {
                int salt = 98;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                int mode = -1;
                while (true) {
                    int currentMode = mode;
                    int modeCopy = mode;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int position = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int saltCopy = salt;
                    int done;
                    if (charCount <= 1) {
                        done = 0;
                    } else {
                        done = 1;
                    }
                    while (true) {
                        if (done != 0) {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int saltValue = saltCopy;
                            limit = limitCopy;
                            if (limitCopy <= position) {
                                String text = new String(buffer).intern();
                                int limitValue = limit;
                                switch (currentMode) {
                                    case 0:
                                        {
                                            table[count++] = text;
                                            if ((offset += chunkLength) < packedLength) {
                                                chunkLength = packed.charAt(offset);
                                                break;
                                            }
                                            break decoding;
                                        }
                                    default:
                                        table[count++] = text;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            continue decoding;
                                        }
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = '\u000e';
                                        offset = -1;
                                        break;
                                }
                                salt = 42;
                                offset++;
                                chunk = packed.substring(offset, offset + chunkLength);
                                mode = 0;
                                break;
                            }
                            done = 0;
                            continue;
                        }
                        int xorSalt = saltCopy;
                        char[] target = buffer;
                        int index = position;
                        while (true) {
                            char[] targetChars = target;
                            int targetIndex = index;
                            int saltBits = xorSalt;
                            char original = target[index];
                            int mask;
                            switch (position % 7) {
                                case 0:
                                    mask = 48;
                                    break;
                                case 1:
                                    mask = 102;
                                    break;
                                case 2:
                                    mask = 13;
                                    break;
                                case 3:
                                    mask = 9;
                                    break;
                                case 4:
                                    mask = 21;
                                    break;
                                case 5:
                                    mask = 41;
                                    break;
                                default:
                                    mask = 7;
                                    break;
                            }
                            targetChars[targetIndex] = (char) (original ^ (saltBits ^ mask));
                            position++;
                            if (saltCopy != 0) {
                                done = 1;
                                break;
                            }
                            xorSalt = saltCopy;
                            target = buffer;
                            index = saltCopy;
                        }
                    }
                }
            }
            b = table;
            e = new String[19];
            Object[] firstArgs = ii.a(a(-2028832530 - -9997, -2028832530 - -4779, (int) seed),
                    String.class);
            Method firstFactory = ii.d(3218030134735651245L, seed);
            S6 firstKey;
            try {
                firstKey = (S6) firstFactory.invoke(null, firstArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            I = firstKey;
            Object[] secondArgs = ii.a(a(-2028832530 - -9998, 2028832530 - (char) -32302,
                    (int) seed), String.class);
            Method secondFactory = ii.d(3218030134735651245L, seed);
            S6 secondKey;
            try {
                secondKey = (S6) secondFactory.invoke(null, secondArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            z = secondKey;
            Object[] thirdArgs = ii.a(a(-2028832530 - -9999, -2028832530 - -30455, (int) seed),
                    String.class);
            Method thirdFactory = ii.d(3218030134735651245L, seed);
            S6 thirdKey;
            try {
                thirdKey = (S6) thirdFactory.invoke(null, thirdArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            K = thirdKey;
            Object[] fourthArgs = ii.a(a(-2028832530 - -10000, 2028832530 - 10019, (int) seed),
                    Number.class);
            Method fourthFactory = ii.d(3218030134735651245L, seed);
            S6 fourthKey;
            try {
                fourthKey = (S6) fourthFactory.invoke(null, fourthArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            c = fourthKey;
            Object[] fifthArgs = ii.a(a(-2028832530 - -10001, 2028832530 - 31149, (int) seed),
                    String.class);
            Method fifthFactory = ii.d(3218030134735651245L, seed);
            S6 fifthKey;
            try {
                fifthKey = (S6) fifthFactory.invoke(null, fifthArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            u = fifthKey;
            Object[] sixthArgs = ii.a(a(-2028832530 - -9986, 2028832530 - 12946, (int) seed),
                    String.class);
            Method sixthFactory = ii.d(3218030134735651245L, seed);
            S6 sixthKey;
            try {
                sixthKey = (S6) sixthFactory.invoke(null, sixthArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            W = sixthKey;
            Object[] seventhArgs = ii.a(a(-2028832530 - -9987, -2028832530 - -27639, (int) seed),
                    String.class);
            Method seventhFactory = ii.d(3218030134735651245L, seed);
            S6 seventhKey;
            try {
                seventhKey = (S6) seventhFactory.invoke(null, seventhArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            R = seventhKey;
            Object[] eighthArgs = ii.a(a(-2028832530 - -9988, -2028832530 - -14520, (int) seed),
                    String.class);
            Method eighthFactory = ii.d(3218030134735651245L, seed);
            S6 eighthKey;
            try {
                eighthKey = (S6) eighthFactory.invoke(null, eighthArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            d = eighthKey;
            Object[] ninthArgs = ii.a(a(-2028832530 - -9989, -2028832530 - -4257, (int) seed),
                    String.class);
            Method ninthFactory = ii.d(3218030134735651245L, seed);
            S6 ninthKey;
            try {
                ninthKey = (S6) ninthFactory.invoke(null, ninthArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            C = ninthKey;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    P5(long createdAt, String value, @Nullable String detail, String origin, long key, String token, String extra,
            long lifetime) {
        this(createdAt, value == null ? Collections.emptyMap()
                : Map.of(a(-209843070 - -(char) -8132, 209843070 - (char) -8378, (int) key), value), detail, origin,
                token, extra, lifetime, key ^ 0x17466f878176L);
    }

    P5(@NotNull long key, @NotNull Map values) {
        long innerKey = key ^ 0x1b3a023b7faaL;
        if (values == null) {
            S(0);
        }
        this(0L, Map.copyOf(values), null, null, null, null, 3600L, innerKey);
    }

    private P5(long createdAt, @NotNull Map values, @Nullable String detail, String origin, String token,
            String extra, long lifetime, long key) {
        if (values == null) {
            S(1);
        }
        this.l = Math.max(createdAt, 0L);
        this.q = values;
        Y = detail;
        S = origin;
        this.a = token;
        M = extra;
        P = lifetime;
    }

    public boolean S(long key) {
        try {
            int[] flags = Pu.S_20();
            IllegalArgumentException e;
            IllegalArgumentException e1;
            failed: {
                Object current;
                loaded: {
                    checked: {
                        IllegalArgumentException e2;
                        try {
                            current = this;
                            if (key < 0L) {
                                break loaded;
                            }
                            if (flags == null) {
                                break checked;
                            }
                            Object values = ii.c(6933212750476051565L, key).get(current);
                            Object[] args = ii.d();
                            Method method = ii.d(7098073144845759763L, key);
                            boolean mapResult;
                            try {
                                mapResult = (Boolean) method.invoke(values, args);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            if (mapResult) {
                                return false;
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
                            current = this;
                            break checked;
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw a(e2);
                    }
                    try {
                        current = ii.c(6933263494164342174L, key).get(current);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break failed;
                    }
                }
                IllegalArgumentException e2;
                IllegalArgumentException e3;
                failedLater: {
                    String text;
                    int[] flagsRef;
                    secondDone: {
                        secondRead: {
                            try {
                                text = (String) current;
                                flagsRef = flags;
                                if (key <= 0L) {
                                    break secondDone;
                                }
                                if (flagsRef == null) {
                                    break secondRead;
                                }
                                if (text != null) {
                                    return false;
                                }
                            } catch (IllegalArgumentException e4) {
                                e = e4;
                                break failed;
                            }
                            try {
                                text = (String) ii.c(6932195996751775360L, key).get(this);
                            } catch (IllegalArgumentException e4) {
                                e1 = e4;
                                throw a(e1);
                            }
                        }
                        try {
                            flagsRef = flags;
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            break failedLater;
                        }
                    }
                    finalCheck: {
                        IllegalArgumentException e4;
                        IllegalArgumentException e5;
                        failedLast: {
                            thirdDone: {
                                thirdRead: {
                                    try {
                                        if (key < 0L) {
                                            break thirdDone;
                                        }
                                        if (flagsRef == null) {
                                            break thirdRead;
                                        }
                                        if (text != null) {
                                            return false;
                                        }
                                    } catch (IllegalArgumentException e6) {
                                        e2 = e6;
                                        break failedLater;
                                    }
                                    try {
                                        text = (String) ii.c(6932280473796706376L, key).get(this);
                                    } catch (IllegalArgumentException e6) {
                                        e3 = e6;
                                        throw a(e3);
                                    }
                                }
                                try {
                                    if (key <= 0L) {
                                        break finalCheck;
                                    }
                                    flagsRef = flags;
                                } catch (IllegalArgumentException e6) {
                                    e4 = e6;
                                    break failedLast;
                                }
                            }
                            try {
                                if (flagsRef == null) {
                                    break finalCheck;
                                }
                                if (text != null) {
                                    return false;
                                }
                            } catch (IllegalArgumentException e6) {
                                e4 = e6;
                                break failedLast;
                            }
                            try {
                                text = (String) ii.c(6932344690645379479L, key).get(this);
                                break finalCheck;
                            } catch (IllegalArgumentException e6) {
                                e5 = e6;
                                throw a(e5);
                            }
                        }
                        try {
                            throw a(e4);
                        } catch (IllegalArgumentException e6) {
                            e5 = e6;
                        }
                        throw a(e5);
                    }
                    try {
                        if (text == null) {
                            return true;
                        }
                        return false;
                    } catch (IllegalArgumentException e4) {
                        throw a(e4);
                    }
                }
                try {
                    throw a(e2);
                } catch (IllegalArgumentException e4) {
                    e3 = e4;
                }
                throw a(e3);
            }
            try {
                throw a(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw a(e1);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @NotNull
    public Map S_3(long key) {
        try {
            try {
                Map map = (Map) ii.c(-7865643943595182451L, key).get(this);
                if (key > 0L && map == null) {
                    Object[] args = ii.a(2);
                    Method method = ii.d(-7864819806297233500L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return map;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public String C(long key) {
        try {
            Object values = ii.c(-4423457570802555194L, key).get(this);
            Object[] args = ii.a(a(-1618583430 - -4844, -1618583430 - 15233, (int) key));
            Method method = ii.d(-4602973658197689982L, key);
            Object result;
            try {
                result = method.invoke(values, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (String) result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Nullable
    public String l(int keyHigh, short keyMiddle, int keyLow) {
        try {
            return (String) ii.c(5735568769095649841L,
                    (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48)
                    .get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public String S_4(long key) {
        try {
            return (String) ii.c(-2604384439888380561L, key).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public String P(int keyHigh, short keyMiddle, int keyLow) {
        try {
            return (String) ii.c(3837348884756485437L,
                    (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48)
                    .get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public String u(long key) {
        try {
            return (String) ii.c(-8062959659474986567L, key).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public long P(long key) {
        try {
            return ii.c(-3202082690797426484L, key).getLong(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public long S_5(long key) {
        try {
            TimeUnit unit = TimeUnit.NANOSECONDS;
            Object[] nowArgs = ii.d();
            Method nowMethod = ii.d(6497411177544627408L, key);
            long now;
            try {
                now = (Long) nowMethod.invoke(null, nowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] convertArgs = ii.a(now - ii.c(6381697717550880188L, key).getLong(this));
            Method convertMethod = ii.d(6497145390492481385L, key);
            try {
                return (Long) convertMethod.invoke(unit, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Nullable
    public com.intellij.ide.P.S.Sm S_6(long key) {
        try {
            Object[] args = ii.a(key ^ 0x734576fe6d89L, ii.c(7390292629070242598L, key).get(this));
            Method method = ii.d(7417765116742341046L, key);
            try {
                return (com.intellij.ide.P.S.Sm) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Splits the token into three parts and reads the claims of the decoded middle part.
    @Nullable
    public static com.intellij.ide.P.S.Sm S(long key, String token) {
        long parseKey = key ^ 0x20c89d55243dL;
        int parseHigh = (int) (parseKey >>> 32);
        int parseMiddle = (int) (parseKey << 32 >>> 48);
        int parseLow = (int) (parseKey << 48 >>> 48);
        long claimKey = key ^ 0x25115c5e1d7fL;
        try {
            if (token == null) {
                return null;
            }
            String[] parts = token.split(a(1448323500 - (char) -4435, 1448192430 + (char) -28, (int) key));
            if (parts.length != 3) {
                return null;
            }
            Object[] decoderArgs = ii.d();
            Method decoderMethod = ii.d(695019595709572813L, key);
            Object decoder;
            try {
                decoder = decoderMethod.invoke(null, decoderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArgs = ii.a(parts[1].getBytes(StandardCharsets.UTF_8));
            Method decodeMethod = ii.d(665717614264454132L, key);
            byte[] payload;
            try {
                payload = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = ii.a(new String(payload, StandardCharsets.UTF_8), parseHigh, (short) parseMiddle,
                    parseLow);
            Method parseMethod = ii.d(695068687573869365L, key);
            Sx parsed;
            try {
                parsed = (Sx) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Sx claims = parsed;
            Object[] firstArgs = ii.a(claimKey, ii.c(794739796264743184L, key).get(null));
            Method firstRead = ii.d(695176441182889859L, key);
            Object firstValue;
            try {
                firstValue = firstRead.invoke(claims, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String firstClaim = (String) firstValue;
            Object secondValue = firstClaim;
            if (key >= 0L) {
                if (secondValue == null) {
                    return null;
                }
                Object[] secondArgs = ii.a(claimKey, ii.c(794786018674351668L, key).get(null));
                Method secondRead = ii.d(695176441182889859L, key);
                try {
                    secondValue = secondRead.invoke(claims, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String secondClaim = (String) secondValue;
            Object[] thirdArgs = ii.a(claimKey, ii.c(794816187810569550L, key).get(null));
            Method thirdRead = ii.d(695176441182889859L, key);
            Object thirdValue;
            try {
                thirdValue = thirdRead.invoke(claims, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String thirdClaim = (String) thirdValue;
            Object[] fourthArgs = ii.a(claimKey, ii.c(794350775179454837L, key).get(null));
            Method fourthRead = ii.d(695176441182889859L, key);
            Object fourthValue;
            try {
                fourthValue = fourthRead.invoke(claims, fourthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String fourthClaim = (String) fourthValue;
            Object[] fifthArgs = ii.a(claimKey, ii.c(794418222482785065L, key).get(null));
            Method fifthRead = ii.d(695176441182889859L, key);
            Object fifthValue;
            try {
                fifthValue = fifthRead.invoke(claims, fifthArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String fifthClaim = (String) fifthValue;
            return new j(firstClaim, token, thirdClaim, fourthClaim, secondClaim, fifthClaim);
        } catch (Throwable e) {
            return null;
        }
    }

    public P5 S(String value, int keyHigh, short keyMiddle, String origin, Number lifetime, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long valueKey = key ^ 0x4ac596f6fca5L;
            long entryKey = key ^ 0x3e76fa0e637cL;
            long createdAt;
            timing: {
                try {
                    if (value != null) {
                        Object[] args = ii.d();
                        Method method = ii.d(4359563945810875003L, key);
                        try {
                            createdAt = (Long) method.invoke(null, args);
                            break timing;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                createdAt = ii.c(4484284533148087063L, key).getLong(this);
            }
            String newValue;
            if (value != null) {
                newValue = value;
            } else {
                Object[] args = ii.a(valueKey);
                Method method = ii.d(4364208817440028818L, key);
                try {
                    newValue = (String) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return new P5(createdAt, newValue, (String) ii.c(4483804199141194640L, key).get(this),
                    origin != null ? origin : (String) ii.c(4483986296693856398L, key).get(this), entryKey,
                    (String) ii.c(4483933886814477894L, key).get(this),
                    (String) ii.c(4484152033063335833L, key).get(this),
                    lifetime != null ? lifetime.longValue() : ii.c(4484096125836019065L, key).getLong(this));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static P5 S(P5 entry, String json, long key) {
        try {
            long parseKey = key ^ 0x703da7f13f99L;
            int parseHigh = (int) (parseKey >>> 32);
            int parseMiddle = (int) (parseKey << 32 >>> 48);
            int parseLow = (int) (parseKey << 48 >>> 48);
            long claimKey = key ^ 0x75e466fa06dbL;
            long copyKey = key ^ 0x186465862e9bL;
            int copyHigh = (int) (copyKey >>> 32);
            int copyMiddle = (int) (copyKey << 32 >>> 48);
            int copyLow = (int) (copyKey << 48 >>> 48);
            Object[] parseArgs = ii.a(json, parseHigh, (short) parseMiddle, parseLow);
            Method parseMethod = ii.d(1297372854738909329L, key);
            Sx parsed;
            try {
                parsed = (Sx) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Sx claims = parsed;
            Object[] valueArgs = ii.a(claimKey, ii.c(1198026449322311970L, key).get(null));
            Method valueRead = ii.d(1297480618259069991L, key);
            Object rawValue;
            try {
                rawValue = valueRead.invoke(claims, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String value = (String) rawValue;
            Object[] originArgs = ii.a(claimKey, ii.c(1198229210642261405L, key).get(null));
            Method originRead = ii.d(1297480618259069991L, key);
            Object rawOrigin;
            try {
                rawOrigin = originRead.invoke(claims, originArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            short middle = (short) copyMiddle;
            String origin = (String) rawOrigin;
            Object[] lifetimeArgs = ii.a(claimKey, ii.c(1198152788744283588L, key).get(null));
            Method lifetimeRead = ii.d(1297480618259069991L, key);
            Object rawLifetime;
            try {
                rawLifetime = lifetimeRead.invoke(claims, lifetimeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] copyArgs = ii.a(value, copyHigh, middle, origin, (Number) rawLifetime, copyLow);
            Method copyMethod = ii.d(1202286433734100337L, key);
            try {
                return (P5) copyMethod.invoke(entry, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static P5 S(long key, String json, String token, String extra) {
        try {
            long parseKey = key ^ 0x5f4a70cd43aL;
            int parseHigh = (int) (parseKey >>> 32);
            int parseMiddle = (int) (parseKey << 32 >>> 48);
            int parseLow = (int) (parseKey << 48 >>> 48);
            long claimKey = key ^ 0x2d6607ed78L;
            long entryKey = key ^ 0x53db9f75a644L;
            Object[] nowArgs = ii.d();
            Method nowMethod = ii.d(-452570106051717309L, key);
            long now;
            try {
                now = (Long) nowMethod.invoke(null, nowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            long createdAt = now;
            Object[] parseArgs = ii.a(json, parseHigh, (short) parseMiddle, parseLow);
            Method parseMethod = ii.d(-458728939195493582L, key);
            Sx parsed;
            try {
                parsed = (Sx) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Sx claims = parsed;
            int[] flags = Pu.S_20();
            Object[] valueArgs = ii.a(claimKey, ii.c(-359360547975796095L, key).get(null));
            Method valueRead = ii.d(-458550815499167868L, key);
            Object rawValue;
            try {
                rawValue = valueRead.invoke(claims, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String value = (String) rawValue;
            int[] flagsRef = flags;
            String origin;
            originRead: {
                originPresent: {
                    IllegalArgumentException e;
                    try {
                        origin = value;
                        if (flagsRef == null) {
                            break originRead;
                        }
                        if (origin != null) {
                            break originPresent;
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
                Object[] originArgs = ii.a(claimKey, ii.c(-359299683800461762L, key).get(null));
                Method originMethod = ii.d(-458550815499167868L, key);
                Object rawOrigin;
                try {
                    rawOrigin = originMethod.invoke(claims, originArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                origin = (String) rawOrigin;
            }
            String originValue = origin;
            Object rawLifetime;
            lifetimeRead: {
                lifetimePresent: {
                    IllegalArgumentException e;
                    try {
                        rawLifetime = originValue;
                        if (flagsRef == null) {
                            break lifetimeRead;
                        }
                        if (rawLifetime != null) {
                            break lifetimePresent;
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
                Object[] lifetimeArgs = ii.a(claimKey, ii.c(-359227671625675161L, key).get(null));
                Method lifetimeMethod = ii.d(-458550815499167868L, key);
                try {
                    rawLifetime = (Object) lifetimeMethod.invoke(claims, lifetimeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Number lifetimeNumber = (Number) rawLifetime;
            String detail;
            long lifetime;
            try {
                Object[] detailArgs = ii.a(claimKey, ii.c(-356799819235868269L, key).get(null));
                Method detailMethod = ii.d(-458550815499167868L, key);
                Object rawDetail;
                try {
                    rawDetail = detailMethod.invoke(claims, detailArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                detail = (String) rawDetail;
                lifetime = lifetimeNumber != null ? lifetimeNumber.longValue() : 3600L;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            return new P5(createdAt, value, detail, originValue, entryKey, token, extra, lifetime);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public String toString() {
        try {
            long key = 52748290212034L;
            Object[] args = ii.a(key ^ 0x20d10b60010bL);
            Method method = ii.d(-4521997924607654596L, key);
            String prefix;
            try {
                prefix = (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return prefix + "" + (String) ii.c(-4352792548836522434L, key).get(this) + ""
                    + (String) ii.c(-4353789162239892192L, key).get(this) + ""
                    + (String) ii.c(-4353775738776771608L, key).get(this) + ""
                    + (String) ii.c(-4353711382558733769L, key).get(this) + ""
                    + ii.c(-4353608925329770281L, key).getLong(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public boolean equals(Object o) {
        try {
            long key = 63383424202609L;
            int[] flags = Pu.S_20();
            Object current;
            sameChecked: {
                notSame: {
                    IllegalArgumentException e;
                    try {
                        current = this;
                        if (flags == null) {
                            break sameChecked;
                        }
                        if (current != o) {
                            break notSame;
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
                        return true;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                current = o;
            }
            IllegalArgumentException e;
            mismatch: {
                Object probe;
                classChecked: {
                    IllegalArgumentException e1;
                    classFailed: {
                        try {
                            if (current == null) {
                                break mismatch;
                            }
                            probe = getClass();
                            if (flags == null) {
                                break classChecked;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw a(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break classFailed;
                            }
                        }
                        try {
                            try {
                                if (probe != o.getClass()) {
                                    break mismatch;
                                }
                                probe = o;
                                break classChecked;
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
                P5 that = (P5) probe;
                int result;
                different: {
                    mapsCompared: {
                        IllegalArgumentException e1;
                        try {
                            long mine = ii.c(-853491626430066844L, key).getLong(this);
                            long theirs = ii.c(-853491626430066844L, key).getLong(that);
                            result = mine < theirs ? -1 : mine == theirs ? 0 : 1;
                            if (flags == null) {
                                break mapsCompared;
                            }
                            if (result != 0) {
                                break different;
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
                            result = ((Map) ii.c(-854401574786625410L, key).get(this))
                                    .equals((Map) ii.c(-854401574786625410L, key).get(that)) ? 1 : 0;
                            break mapsCompared;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw a(e1);
                    }
                    firstCompared: {
                        IllegalArgumentException e1;
                        try {
                            if (flags == null) {
                                break firstCompared;
                            }
                            if (result == 0) {
                                break different;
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
                            Object[] args = ii.a(ii.c(-854328910626426483L, key).get(this),
                                    ii.c(-854328910626426483L, key).get(that));
                            Method method = ii.d(-658562846184275983L, key);
                            try {
                                result = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
                                break firstCompared;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw a(e1);
                    }
                    secondCompared: {
                        IllegalArgumentException e1;
                        try {
                            if (flags == null) {
                                break secondCompared;
                            }
                            if (result == 0) {
                                break different;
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
                            Object[] args = ii.a(ii.c(-853663508051733869L, key).get(this),
                                    ii.c(-853663508051733869L, key).get(that));
                            Method method = ii.d(-658562846184275983L, key);
                            try {
                                result = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
                                break secondCompared;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw a(e1);
                    }
                    thirdCompared: {
                        IllegalArgumentException e1;
                        try {
                            if (flags == null) {
                                break thirdCompared;
                            }
                            if (result == 0) {
                                break different;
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
                            Object[] args = ii.a(ii.c(-853609886890781605L, key).get(this),
                                    ii.c(-853609886890781605L, key).get(that));
                            Method method = ii.d(-658562846184275983L, key);
                            try {
                                result = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
                                break thirdCompared;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw a(e1);
                    }
                    fourthCompared: {
                        IllegalArgumentException e1;
                        try {
                            if (flags == null) {
                                break fourthCompared;
                            }
                            if (result == 0) {
                                break different;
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
                            Object[] args = ii.a(ii.c(-853549998499873404L, key).get(this),
                                    ii.c(-853549998499873404L, key).get(that));
                            Method method = ii.d(-658562846184275983L, key);
                            try {
                                result = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
                                break fourthCompared;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw a(e1);
                    }
                    try {
                        if (flags == null) {
                            return (result & 1) != 0;
                        }
                        if (result != 0) {
                            return true;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw a(e1);
                    }
                }
                result = 0;
                return (result & 1) != 0;
            }
            try {
                return false;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public int hashCode() {
        try {
            long key = 37710252959626L;
            Object[] args = ii.a(new Object[]{(Map) ii.c(7268692850493063301L, key).get(this),
                    (String) ii.c(7268752110060265846L, key).get(this),
                    (String) ii.c(7267743712340099688L, key).get(this),
                    (String) ii.c(7267760577179387040L, key).get(this),
                    (String) ii.c(7267841291858324863L, key).get(this),
                    Long.valueOf(ii.c(7267914842342498207L, key).getLong(this))});
            Method method = ii.d(7265133879154532409L, key);
            try {
                return (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Throws the failure for a null argument (codes 0 and 1) or a null result (code 2).
    private static void S(int code) {
        long key = 73681358335754L;
        int[] flags = Pu.S_20();
        String format;
        formatChosen: {
            try {
                switch (code) {
                    case 2:
                        break;
                    default:
                        format = a(-1194440910 - -(char) -10634, -1194440910 - -(char) -8094, (int) key);
                        break formatChosen;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            format = a(-1194440910 - -(char) -10633, 1194309840 + (char) -10944, (int) key);
        }
        int argCount;
        countChosen: {
            IllegalArgumentException e;
            try {
                argCount = code;
                if (flags == null) {
                    break countChosen;
                }
                switch (argCount) {
                    case 2:
                        argCount = 2;
                        break countChosen;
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
                argCount = 3;
                break countChosen;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        Object[] args;
        firstArgSet: {
            IllegalArgumentException e;
            firstArgAlt: {
                IllegalArgumentException e1;
                firstArgFailed: {
                    try {
                        args = new Object[argCount];
                        if (flags == null) {
                            break firstArgSet;
                        }
                        switch (code) {
                            case 2:
                                break firstArgAlt;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break firstArgFailed;
                        }
                    }
                    try {
                        try {
                            args[0] = a(-1194440910 - -(char) -10632, 1194440910 - (char) -9290, (int) key);
                            if (flags == null) {
                                break firstArgAlt;
                            }
                            break firstArgSet;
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
                args[0] = a(-1194440910 - -(char) -10631, -1194440910 - -(char) -3272, (int) key);
                break firstArgSet;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        secondArgSet: {
            IllegalArgumentException e;
            try {
                switch (code) {
                    case 2:
                        break;
                    default:
                        args[1] = a(-1194440910 - -(char) -10622, 1194440910 - (char) -13136, (int) key);
                        if (flags == null) {
                            break;
                        }
                        break secondArgSet;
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
                args[1] = a(-1194440910 - -(char) -10621, 1194440910 - (char) -2047, (int) key);
                break secondArgSet;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        try {
            switch (code) {
                case 2:
                    break;
                default:
                    args[2] = a(-1194440910 - -(char) -10620, 1194440910 - (char) -11218, (int) key);
                    break;
            }
        } catch (IllegalArgumentException e) {
            try {
                throw a(e);
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
        }
        RuntimeException failure;
        created: {
            String message;
            try {
                message = String.format(format, args);
                switch (code) {
                    case 2:
                        break;
                    default:
                        failure = new IllegalArgumentException(message);
                        break created;
                }
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
            failure = new IllegalStateException(message);
        }
        throw failure;
    }

    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Decodes the table entry selected by the keys once and caches it.
    private static String a(int index, int mask, int key) {
        int slot = (index ^ key ^ 0xffffb2ae) & 0xffff;
        if (e[slot] == null) {
            char[] chars = b[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 110;
                    break;
                case 1:
                    shift = 173;
                    break;
                case 2:
                    shift = 43;
                    break;
                case 3:
                    shift = 208;
                    break;
                case 4:
                    shift = 163;
                    break;
                case 5:
                    shift = 90;
                    break;
                case 6:
                    shift = 148;
                    break;
                case 7:
                    shift = 102;
                    break;
                case 8:
                    shift = 33;
                    break;
                case 9:
                    shift = 203;
                    break;
                case 10:
                    shift = 166;
                    break;
                case 11:
                    shift = 191;
                    break;
                case 12:
                    shift = 16;
                    break;
                case 13:
                    shift = 18;
                    break;
                case 14:
                    shift = 175;
                    break;
                case 15:
                    shift = 44;
                    break;
                case 16:
                    shift = 226;
                    break;
                case 17:
                    shift = 69;
                    break;
                case 18:
                    shift = 152;
                    break;
                case 19:
                    shift = 180;
                    break;
                case 20:
                    shift = 123;
                    break;
                case 21:
                    shift = 157;
                    break;
                case 22:
                    shift = 22;
                    break;
                case 23:
                    shift = 204;
                    break;
                case 24:
                    shift = 168;
                    break;
                case 25:
                    shift = 193;
                    break;
                case 26:
                    shift = 236;
                    break;
                case 27:
                    shift = 74;
                    break;
                case 28:
                    shift = 118;
                    break;
                case 29:
                    shift = 162;
                    break;
                case 30:
                    shift = 238;
                    break;
                case 31:
                    shift = 54;
                    break;
                case 32:
                    shift = 61;
                    break;
                case 33:
                    shift = 51;
                    break;
                case 34:
                    shift = 255;
                    break;
                case 35:
                    shift = 88;
                    break;
                case 36:
                    shift = 129;
                    break;
                case 37:
                    shift = 34;
                    break;
                case 38:
                    shift = 63;
                    break;
                case 39:
                    shift = 210;
                    break;
                case 40:
                    shift = 149;
                    break;
                case 41:
                    shift = 177;
                    break;
                case 42:
                    shift = 153;
                    break;
                case 43:
                    shift = 76;
                    break;
                case 44:
                    shift = 120;
                    break;
                case 45:
                    shift = 231;
                    break;
                case 46:
                    shift = 160;
                    break;
                case 47:
                    shift = 216;
                    break;
                case 48:
                    shift = 29;
                    break;
                case 49:
                    shift = 158;
                    break;
                case 50:
                    shift = 60;
                    break;
                case 51:
                    shift = 19;
                    break;
                case 52:
                    shift = 206;
                    break;
                case 53:
                    shift = 8;
                    break;
                case 54:
                    shift = 183;
                    break;
                case 55:
                    shift = 192;
                    break;
                case 56:
                    shift = 67;
                    break;
                case 57:
                    shift = 39;
                    break;
                case 58:
                    shift = 26;
                    break;
                case 59:
                    shift = 178;
                    break;
                case 60:
                    shift = 196;
                    break;
                case 61:
                    shift = 66;
                    break;
                case 62:
                    shift = 84;
                    break;
                case 63:
                    shift = 36;
                    break;
                case 64:
                    shift = 254;
                    break;
                case 65:
                    shift = 1;
                    break;
                case 66:
                    shift = 198;
                    break;
                case 67:
                    shift = 68;
                    break;
                case 68:
                    shift = 55;
                    break;
                case 69:
                    shift = 4;
                    break;
                case 70:
                    shift = 176;
                    break;
                case 71:
                    shift = 159;
                    break;
                case 72:
                    shift = 233;
                    break;
                case 73:
                    shift = 170;
                    break;
                case 74:
                    shift = 15;
                    break;
                case 75:
                    shift = 24;
                    break;
                case 76:
                    shift = 253;
                    break;
                case 77:
                    shift = 144;
                    break;
                case 78:
                    shift = 143;
                    break;
                case 79:
                    shift = 134;
                    break;
                case 80:
                    shift = 145;
                    break;
                case 81:
                    shift = 37;
                    break;
                case 82:
                    shift = 77;
                    break;
                case 83:
                    shift = 111;
                    break;
                case 84:
                    shift = 38;
                    break;
                case 85:
                    shift = 130;
                    break;
                case 86:
                    shift = 179;
                    break;
                case 87:
                    shift = 28;
                    break;
                case 88:
                    shift = 75;
                    break;
                case 89:
                    shift = 241;
                    break;
                case 90:
                    shift = 86;
                    break;
                case 91:
                    shift = 217;
                    break;
                case 92:
                    shift = 195;
                    break;
                case 93:
                    shift = 215;
                    break;
                case 94:
                    shift = 167;
                    break;
                case 95:
                    shift = 234;
                    break;
                case 96:
                    shift = 82;
                    break;
                case 97:
                    shift = 132;
                    break;
                case 98:
                    shift = 137;
                    break;
                case 99:
                    shift = 199;
                    break;
                case 100:
                    shift = 95;
                    break;
                case 101:
                    shift = 138;
                    break;
                case 102:
                    shift = 113;
                    break;
                case 103:
                    shift = 100;
                    break;
                case 104:
                    shift = 139;
                    break;
                case 105:
                    shift = 223;
                    break;
                case 106:
                    shift = 202;
                    break;
                case 107:
                    shift = 42;
                    break;
                case 108:
                    shift = 227;
                    break;
                case 109:
                    shift = 70;
                    break;
                case 110:
                    shift = 78;
                    break;
                case 111:
                    shift = 186;
                    break;
                case 112:
                    shift = 205;
                    break;
                case 113:
                    shift = 98;
                    break;
                case 114:
                    shift = 122;
                    break;
                case 115:
                    shift = 0;
                    break;
                case 116:
                    shift = 171;
                    break;
                case 117:
                    shift = 47;
                    break;
                case 118:
                    shift = 65;
                    break;
                case 119:
                    shift = 11;
                    break;
                case 120:
                    shift = 247;
                    break;
                case 121:
                    shift = 49;
                    break;
                case 122:
                    shift = 56;
                    break;
                case 123:
                    shift = 201;
                    break;
                case 124:
                    shift = 245;
                    break;
                case 125:
                    shift = 222;
                    break;
                case 126:
                    shift = 221;
                    break;
                case 127:
                    shift = 224;
                    break;
                case 128:
                    shift = 3;
                    break;
                case 129:
                    shift = 219;
                    break;
                case 130:
                    shift = 64;
                    break;
                case 131:
                    shift = 156;
                    break;
                case 132:
                    shift = 211;
                    break;
                case 133:
                    shift = 172;
                    break;
                case 134:
                    shift = 142;
                    break;
                case 135:
                    shift = 246;
                    break;
                case 136:
                    shift = 45;
                    break;
                case 137:
                    shift = 79;
                    break;
                case 138:
                    shift = 108;
                    break;
                case 139:
                    shift = 209;
                    break;
                case 140:
                    shift = 103;
                    break;
                case 141:
                    shift = 243;
                    break;
                case 142:
                    shift = 242;
                    break;
                case 143:
                    shift = 228;
                    break;
                case 144:
                    shift = 73;
                    break;
                case 145:
                    shift = 116;
                    break;
                case 146:
                    shift = 96;
                    break;
                case 147:
                    shift = 141;
                    break;
                case 148:
                    shift = 105;
                    break;
                case 149:
                    shift = 174;
                    break;
                case 150:
                    shift = 59;
                    break;
                case 151:
                    shift = 5;
                    break;
                case 152:
                    shift = 30;
                    break;
                case 153:
                    shift = 240;
                    break;
                case 154:
                    shift = 213;
                    break;
                case 155:
                    shift = 23;
                    break;
                case 156:
                    shift = 250;
                    break;
                case 157:
                    shift = 189;
                    break;
                case 158:
                    shift = 187;
                    break;
                case 159:
                    shift = 112;
                    break;
                case 160:
                    shift = 35;
                    break;
                case 161:
                    shift = 184;
                    break;
                case 162:
                    shift = 41;
                    break;
                case 163:
                    shift = 17;
                    break;
                case 164:
                    shift = 6;
                    break;
                case 165:
                    shift = 85;
                    break;
                case 166:
                    shift = 7;
                    break;
                case 167:
                    shift = 2;
                    break;
                case 168:
                    shift = 251;
                    break;
                case 169:
                    shift = 181;
                    break;
                case 170:
                    shift = 80;
                    break;
                case 171:
                    shift = 109;
                    break;
                case 172:
                    shift = 83;
                    break;
                case 173:
                    shift = 52;
                    break;
                case 174:
                    shift = 151;
                    break;
                case 175:
                    shift = 81;
                    break;
                case 176:
                    shift = 91;
                    break;
                case 177:
                    shift = 182;
                    break;
                case 178:
                    shift = 147;
                    break;
                case 179:
                    shift = 200;
                    break;
                case 180:
                    shift = 232;
                    break;
                case 181:
                    shift = 25;
                    break;
                case 182:
                    shift = 194;
                    break;
                case 183:
                    shift = 20;
                    break;
                case 184:
                    shift = 225;
                    break;
                case 185:
                    shift = 48;
                    break;
                case 186:
                    shift = 72;
                    break;
                case 187:
                    shift = 164;
                    break;
                case 188:
                    shift = 146;
                    break;
                case 189:
                    shift = 212;
                    break;
                case 190:
                    shift = 57;
                    break;
                case 191:
                    shift = 32;
                    break;
                case 192:
                    shift = 50;
                    break;
                case 193:
                    shift = 190;
                    break;
                case 194:
                    shift = 155;
                    break;
                case 195:
                    shift = 161;
                    break;
                case 196:
                    shift = 239;
                    break;
                case 197:
                    shift = 119;
                    break;
                case 198:
                    shift = 124;
                    break;
                case 199:
                    shift = 230;
                    break;
                case 200:
                    shift = 135;
                    break;
                case 201:
                    shift = 121;
                    break;
                case 202:
                    shift = 140;
                    break;
                case 203:
                    shift = 62;
                    break;
                case 204:
                    shift = 117;
                    break;
                case 205:
                    shift = 214;
                    break;
                case 206:
                    shift = 93;
                    break;
                case 207:
                    shift = 125;
                    break;
                case 208:
                    shift = 92;
                    break;
                case 209:
                    shift = 136;
                    break;
                case 210:
                    shift = 104;
                    break;
                case 211:
                    shift = 220;
                    break;
                case 212:
                    shift = 197;
                    break;
                case 213:
                    shift = 89;
                    break;
                case 214:
                    shift = 13;
                    break;
                case 215:
                    shift = 94;
                    break;
                case 216:
                    shift = 114;
                    break;
                case 217:
                    shift = 10;
                    break;
                case 218:
                    shift = 207;
                    break;
                case 219:
                    shift = 133;
                    break;
                case 220:
                    shift = 12;
                    break;
                case 221:
                    shift = 9;
                    break;
                case 222:
                    shift = 150;
                    break;
                case 223:
                    shift = 235;
                    break;
                case 224:
                    shift = 188;
                    break;
                case 225:
                    shift = 252;
                    break;
                case 226:
                    shift = 21;
                    break;
                case 227:
                    shift = 115;
                    break;
                case 228:
                    shift = 248;
                    break;
                case 229:
                    shift = 58;
                    break;
                case 230:
                    shift = 185;
                    break;
                case 231:
                    shift = 40;
                    break;
                case 232:
                    shift = 97;
                    break;
                case 233:
                    shift = 218;
                    break;
                case 234:
                    shift = 31;
                    break;
                case 235:
                    shift = 101;
                    break;
                case 236:
                    shift = 154;
                    break;
                case 237:
                    shift = 99;
                    break;
                case 238:
                    shift = 169;
                    break;
                case 239:
                    shift = 229;
                    break;
                case 240:
                    shift = 14;
                    break;
                case 241:
                    shift = 46;
                    break;
                case 242:
                    shift = 249;
                    break;
                case 243:
                    shift = 244;
                    break;
                case 244:
                    shift = 27;
                    break;
                case 245:
                    shift = 106;
                    break;
                case 246:
                    shift = 71;
                    break;
                case 247:
                    shift = 53;
                    break;
                case 248:
                    shift = 131;
                    break;
                case 249:
                    shift = 128;
                    break;
                case 250:
                    shift = 107;
                    break;
                case 251:
                    shift = 165;
                    break;
                case 252:
                    shift = 237;
                    break;
                case 253:
                    shift = 87;
                    break;
                case 254:
                    shift = 127;
                    break;
                default:
                    shift = 126;
                    break;
            }
            int base = shift;
            int mixed;
            int evenKey = ((mixed = mask ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            e[slot] = new String(chars).intern();
        }
        return e[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
