package com.intellij.ide.U.U;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.ide.U.g;
import org.jetbrains.annotations.NotNull;

public final class UF extends com.intellij.j.n.i implements A {
    @NotNull
    private final String i;
    @NotNull
    private final String U;
    @NotNull
    private final Date h;
    @NotNull
    private final Date n;
    private final R l;
    private static final String[] b;
    private static final String[] c;

    // Unpacks the encrypted string table; entries are decoded on demand by a(int, int, int).
    static {
        String[] table = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        int chunkKey = 104;
        boolean secondPart = false;
        while (true) {
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 80;
                        break;
                    }
                    case 1: {
                        mask = 104;
                        break;
                    }
                    case 2: {
                        mask = 13;
                        break;
                    }
                    case 3: {
                        mask = 31;
                        break;
                    }
                    case 4: {
                        mask = 13;
                        break;
                    }
                    case 5: {
                        mask = 123;
                        break;
                    }
                    default: {
                        mask = 93;
                    }
                }
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0015';
            position = -1;
            chunkKey = 56;
            secondPart = true;
        }
        b = table;
        c = new String[14];
    }

    public UF(@NotNull String licenseKey, @NotNull String productCode, @NotNull Date issueDate, Date expiryDate, long key) throws g {
        super();
        long sessionSeed = key ^ 0x633f4b1ce3d8L;
        int sessionHigh = (int) (sessionSeed >>> 32);
        int sessionMiddle = (int) (sessionSeed << 32 >>> 48);
        int sessionLow = (int) (sessionSeed << 48 >>> 48);
        long queryKey = key ^ 0x14c2b5c4dca0L;
        long errorKey = key ^ 0x5394e1187cb9L;
        long encodeKey = key ^ 0x16447bbdf0adL;
        long charKey = key ^ 0x491cbfc1955eL;
        long verifierKey = key ^ 0x6da4ccf4c915L;
        long signatureSeed = key ^ 0x46ed96d99fc4L;
        int signatureHigh = (int) (signatureSeed >>> 32);
        int signatureMiddle = (int) (signatureSeed << 32 >>> 48);
        int signatureLow = (int) (signatureSeed << 48 >>> 48);
        int[] flags = k.j_16();
        try {
            this.i = licenseKey;
            this.U = productCode;
            this.n = issueDate;
            this.h = expiryDate;
            Object[] seedArgs = q1.d();
            Method seedMethod = q1.d(-655853085553116167L, key);
            long seed;
            try {
                seed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(seed);
            Object[] nextArgs = q1.d();
            Method nextMethod = q1.d(-846260786307113904L, key);
            boolean randomFlag;
            try {
                randomFlag = (Boolean) nextMethod.invoke(random, nextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean rejected = randomFlag;
            if (key > 0L && flags == null && rejected) {
                Object[] proxyArgs = q1.a(null, new Class[]{Function.class}, q1.c(-846214684538126794L, key).get(null));
                Method proxyMethod = q1.d(-846369673938361219L, key);
                Object proxy;
                try {
                    proxy = proxyMethod.invoke(null, proxyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Function function = (Function) Function.class.cast(proxy);
                Object[] applyArgs = q1.a(licenseKey);
                Method applyMethod = q1.d(-687965012505596801L, key);
                Object transformed;
                try {
                    transformed = applyMethod.invoke(function, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                R transformedRecord = new R(sessionHigh, transformed, sessionMiddle, sessionLow);
                Object[] queryArgs = q1.a(queryKey, new ji());
                Method queryMethod = q1.d(-672012729533656968L, key);
                Object result;
                try {
                    result = queryMethod.invoke(transformedRecord, queryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                rejected = Boolean.TRUE.equals(result);
            }
            if (rejected) {
                throw new g(errorKey, "");
            }
            R record = new R(sessionHigh, licenseKey, sessionMiddle, sessionLow);
            Object[] typeArgs = q1.a(queryKey, new ji());
            Method typeMethod = q1.d(-672012729533656968L, key);
            Object value;
            try {
                value = typeMethod.invoke(record, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                if (value != Boolean.TRUE) {
                    throw new g(errorKey, "");
                }
                Object[] textArgs = q1.a(queryKey, new hT());
                Method textMethod = q1.d(-672012729533656968L, key);
                try {
                    value = textMethod.invoke(record, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] encodeArgs = q1.a(String.valueOf(value), encodeKey);
            Method encodeMethod = q1.d(-846116789784256988L, key);
            Object encoded;
            try {
                encoded = encodeMethod.invoke(null, encodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = q1.a(encoded, charKey);
            Method charMethod = q1.d(-838185618980460146L, key);
            char expectedChar;
            try {
                expectedChar = (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int state = "".charAt(0);
            if (key >= 0L) {
                if (flags == null) {
                    if (state != expectedChar) {
                        int matched = "".charAt(0);
                        if (matched != expectedChar) {
                            throw new g(errorKey, "");
                        }
                        Object[] markerArgs = q1.a(queryKey, new j());
                        Method markerMethod = q1.d(-672012729533656968L, key);
                        Object marker;
                        try {
                            marker = markerMethod.invoke(record, markerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!Boolean.TRUE.equals(marker)) {
                            throw new g(errorKey, "");
                        }
                        Object[] payloadArgs = q1.a(queryKey, new jD());
                        Method payloadMethod = q1.d(-672012729533656968L, key);
                        Object payload;
                        try {
                            payload = payloadMethod.invoke(record, payloadArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String text = String.valueOf(payload);
                        if (!text.startsWith(a(-1265349780 - -(char) -4124,
                                -1265349780 - -(char) -11083, (int) key))) {
                            throw new g(errorKey, "");
                        }
                        int end = text.indexOf(58,
                                a(-1265349780 - -(char) -4123,
                                1265349780 - (char) -14171, (int) key).length());
                        if (end <= a(-1265349780 - -(char) -4123,
                                1265349780 - (char) -14171, (int) key).length()) {
                            throw new g(errorKey, "");
                        }
                        Object[] decoderArgs = q1.d();
                        Method decoderMethod = q1.d(-838157821957900276L, key);
                        Object decoder;
                        try {
                            decoder = decoderMethod.invoke(null, decoderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] decodeArgs = q1.a(text.substring(a(-1265349780 - -(char) -4123,
                                1265349780 - (char) -14171, (int) key).length(), end)
                                .getBytes(StandardCharsets.UTF_8));
                        Method decodeMethod = q1.d(-692467767666303116L, key);
                        byte[] decoded;
                        try {
                            decoded = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        hk verifier = new hk(verifierKey, this, decoded);
                        Object[] dataArgs = q1.d();
                        Method dataMethod = q1.d(-838030545795600841L, key);
                        String data;
                        try {
                            data = (String) dataMethod.invoke(null, dataArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] verifyArgs = q1.a(signatureHigh, verifier, signatureMiddle, signatureLow,
                                data.getBytes(StandardCharsets.UTF_8));
                        Method verifyMethod = q1.d(-838008422486506452L, key);
                        boolean verified;
                        try {
                            verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!verified) {
                            throw new g(errorKey, "");
                        }
                    }
                    state = randomFlag ? 1 : 0;
                }
            }
            if (flags != null || state == 0) {
                if (flags == null) {
                    Object[] proxyArgs = q1.a(null, new Class[]{Function.class},
                            q1.c(-846214684538126794L, key).get(null));
                    Method proxyMethod = q1.d(-846369673938361219L, key);
                    Object proxy;
                    try {
                        proxy = proxyMethod.invoke(null, proxyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Function function = (Function) Function.class.cast(proxy);
                    Object[] applyArgs = q1.a(licenseKey);
                    Method applyMethod = q1.d(-687965012505596801L, key);
                    Object transformed;
                    try {
                        transformed = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    R transformedRecord = new R(sessionHigh, transformed, sessionMiddle, sessionLow);
                    Object[] queryArgs = q1.a(queryKey, new ji());
                    Method queryMethod = q1.d(-672012729533656968L, key);
                    Object result;
                    try {
                        result = queryMethod.invoke(transformedRecord, queryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    state = Boolean.TRUE.equals(result) ? 1 : 0;
                }
                if (state != 0) {
                    throw new g(errorKey, "");
                }
            }
            this.l = record;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public String h_3(long key) {
        try {
            return (String) q1.c(5539288574828115384L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public R j(int high, int middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            return (R) q1.c(7751357293131612843L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public String U_4(long key) {
        try {
            return (String) q1.c(8863497226437015844L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public Date j_6(long key) {
        try {
            return (Date) q1.c(-4503870564194144504L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean i_3(int high, int middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long nextKey = key ^ 0x20dacf4117d7L;
            Object[] args = q1.a((int) (nextKey >>> 32), (int) (nextKey << 32 >>> 48), (int) (nextKey << 48 >>> 48), true);
            Method method = q1.d(-5874924857368249423L, key);
            try {
                return (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean j(int high, int middle, int low, boolean enabled) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long textKey = key ^ 0x3e17851ac2aeL;
            long recordKey = key ^ 0x54b0c75eba6cL;
            long queryKey = key ^ 0x6f49d56c9152L;
            int[] flags = k.j_16();
            Object target = q1.c(-5067280835259625324L, key).get(this);
            Object[] textArgs = q1.a(textKey);
            Method textMethod = q1.d(-5067115463840780904L, key);
            String text;
            try {
                text = (String) textMethod.invoke(this, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = q1.a(queryKey,
                    new B(text, (Date) q1.c(-5067368885216225318L, key).get(this),
                    (Date) q1.c(-5067221216468363840L, key).get(this), recordKey, enabled));
            Method queryMethod = q1.d(-4945237779564765814L, key);
            Object result;
            try {
                result = queryMethod.invoke(target, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean matches = Boolean.TRUE.equals(result);
            if (flags == null) {
                matches = !matches;
            }
            return matches;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public Date h(int high, int middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long textKey = key ^ 0x58802150adddL;
            long recordKey = key ^ 0x3d5066882ecbL;
            long queryKey = key ^ 0x9de7126fe21L;
            Object target = q1.c(-2963930980081008665L, key).get(this);
            Object[] textArgs = q1.a(textKey);
            Method textMethod = q1.d(-2963760244256423189L, key);
            String text;
            try {
                text = (String) textMethod.invoke(this, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = q1.a(queryKey, new UH(text, recordKey));
            Method queryMethod = q1.d(-3157697445052730631L, key);
            Object result;
            try {
                result = queryMethod.invoke(target, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public String l(int high, int middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            Object[] args = q1.a(key ^ 0x3fe846ae9113L);
            Method method = q1.d(8314954122739789925L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private char j_7(int high, int middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long recordSeed = key ^ 0x5ef65a4dc856L;
            int recordHigh = (int) (recordSeed >>> 32);
            int recordMiddle = (int) (recordSeed << 32 >>> 48);
            int recordLow = (int) (recordSeed << 48 >>> 48);
            long queryKey = key ^ 0xd31c22b8b3bL;
            long encodeKey = key ^ 0xfb70c52a736L;
            long charKey = key ^ 0x686e1334140dL;
            Object[] recordArgs = q1.a(recordHigh, recordMiddle, recordLow);
            Method recordMethod = q1.d(-6731797764919546051L, key);
            Object record;
            try {
                record = recordMethod.invoke(this, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = q1.a(queryKey, new hT());
            Method queryMethod = q1.d(-6829816549122750493L, key);
            Object value;
            try {
                value = queryMethod.invoke(record, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] encodeArgs = q1.a(String.valueOf(value), encodeKey);
            Method encodeMethod = q1.d(-6639743254738433601L, key);
            Object encoded;
            try {
                encoded = encodeMethod.invoke(null, encodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = q1.a(encoded, charKey);
            Method charMethod = q1.d(-6645297174311810976L, key);
            try {
                return (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean n(int high, int middle, int low) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            long charSeed = key ^ 0x253a05ae2bcL;
            int charHigh = (int) (charSeed >>> 32);
            int charMiddle = (int) (charSeed << 32 >>> 48);
            int charLow = (int) (charSeed << 48 >>> 48);
            int[] flags = k.j_16();
            Object[] args = q1.a(charHigh, charMiddle, charLow);
            Method method = q1.d(4718328255820705582L, key);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                value = value == 'E' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean X(long key) {
        try {
            long charSeed = key ^ 0x3d611421692cL;
            int charHigh = (int) (charSeed >>> 32);
            int charMiddle = (int) (charSeed << 32 >>> 48);
            int charLow = (int) (charSeed << 48 >>> 48);
            int[] flags = k.j_16();
            Object[] args = q1.a(charHigh, charMiddle, charLow);
            Method method = q1.d(-3824996725431851842L, key);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                value = value == 'F' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean j(long key) {
        try {
            long queryKey = key ^ 0x62ac24e094bfL;
            Object target = q1.c(-4881784311873235591L, key).get(this);
            Object[] args = q1.a(queryKey, new Uk());
            Method method = q1.d(-4705151562568214425L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Boolean.TRUE.equals(result);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean h(long key) {
        try {
            long charSeed = key ^ 0x2dd23799714aL;
            int charHigh = (int) (charSeed >>> 32);
            int charMiddle = (int) (charSeed << 32 >>> 48);
            int charLow = (int) (charSeed << 48 >>> 48);
            int[] flags = k.j_16();
            Object[] args = q1.a(charHigh, charMiddle, charLow);
            Method method = q1.d(-3274977789490348840L, key);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                value = value == 'P' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean U_3(long key) {
        try {
            long charSeed = key ^ 0x799495251f53L;
            int charHigh = (int) (charSeed >>> 32);
            int charMiddle = (int) (charSeed << 32 >>> 48);
            int charLow = (int) (charSeed << 48 >>> 48);
            int[] flags = k.j_16();
            Object[] args = q1.a(charHigh, charMiddle, charLow);
            Method method = q1.d(-4857794877471173951L, key);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                value = value == 'L' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean l(long key) {
        try {
            long charSeed = key ^ 0x51ee78937b43L;
            int charHigh = (int) (charSeed >>> 32);
            int charMiddle = (int) (charSeed << 32 >>> 48);
            int charLow = (int) (charSeed << 48 >>> 48);
            int[] flags = k.j_16();
            Object[] args = q1.a(charHigh, charMiddle, charLow);
            Method method = q1.d(-2844712347532511535L, key);
            char value;
            try {
                value = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                value = value == 'O' ? '\u0001' : '\0';
            }
            return (value & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public int j_5(long key) {
        return 0;
    }

    @Override
    public Date U(long key) {
        try {
            long queryKey = key ^ 0x26aa118b94c2L;
            long parseKey = key ^ 0x5aaeeb8e19e7L;
            int[] flags = k.j_16();
            Object target = q1.c(-4882694682585099004L, key).get(this);
            Object[] queryArgs = q1.a(queryKey, new hT());
            Method queryMethod = q1.d(-4697617718204671974L, key);
            Object value;
            try {
                value = queryMethod.invoke(target, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = q1.a(parseKey, String.valueOf(value));
            Method parseMethod = q1.d(-4882339122415943199L, key);
            Date date;
            try {
                date = (Date) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                return date;
            }
            return date != null ? date : new Date();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Decodes one entry of the string table and caches it.
    private static String a(int selector, int salt, int key) {
        int index = (selector ^ key ^ 0xFFFFCC5E) & 0xFFFF;
        if (UF.c[index] == null) {
            char[] chars = b[index].toCharArray();
            int offset;
            switch (chars[0] & 0xFF) {
                case 0: {
                    offset = 181;
                    break;
                }
                case 1: {
                    offset = 114;
                    break;
                }
                case 2: {
                    offset = 100;
                    break;
                }
                case 3: {
                    offset = 76;
                    break;
                }
                case 4: {
                    offset = 75;
                    break;
                }
                case 5: {
                    offset = 45;
                    break;
                }
                case 6: {
                    offset = 23;
                    break;
                }
                case 7: {
                    offset = 129;
                    break;
                }
                case 8: {
                    offset = 236;
                    break;
                }
                case 9: {
                    offset = 18;
                    break;
                }
                case 10: {
                    offset = 59;
                    break;
                }
                case 11: {
                    offset = 24;
                    break;
                }
                case 12: {
                    offset = 141;
                    break;
                }
                case 13: {
                    offset = 136;
                    break;
                }
                case 14: {
                    offset = 179;
                    break;
                }
                case 15: {
                    offset = 232;
                    break;
                }
                case 16: {
                    offset = 94;
                    break;
                }
                case 17: {
                    offset = 56;
                    break;
                }
                case 18: {
                    offset = 14;
                    break;
                }
                case 19: {
                    offset = 133;
                    break;
                }
                case 20: {
                    offset = 221;
                    break;
                }
                case 21: {
                    offset = 86;
                    break;
                }
                case 22: {
                    offset = 176;
                    break;
                }
                case 23: {
                    offset = 234;
                    break;
                }
                case 24: {
                    offset = 251;
                    break;
                }
                case 25: {
                    offset = 71;
                    break;
                }
                case 26: {
                    offset = 184;
                    break;
                }
                case 27: {
                    offset = 78;
                    break;
                }
                case 28: {
                    offset = 173;
                    break;
                }
                case 29: {
                    offset = 99;
                    break;
                }
                case 30: {
                    offset = 224;
                    break;
                }
                case 31: {
                    offset = 246;
                    break;
                }
                case 32: {
                    offset = 39;
                    break;
                }
                case 33: {
                    offset = 64;
                    break;
                }
                case 34: {
                    offset = 190;
                    break;
                }
                case 35: {
                    offset = 48;
                    break;
                }
                case 36: {
                    offset = 89;
                    break;
                }
                case 37: {
                    offset = 231;
                    break;
                }
                case 38: {
                    offset = 226;
                    break;
                }
                case 39: {
                    offset = 194;
                    break;
                }
                case 40: {
                    offset = 118;
                    break;
                }
                case 41: {
                    offset = 110;
                    break;
                }
                case 42: {
                    offset = 140;
                    break;
                }
                case 43: {
                    offset = 151;
                    break;
                }
                case 44: {
                    offset = 83;
                    break;
                }
                case 45: {
                    offset = 178;
                    break;
                }
                case 46: {
                    offset = 32;
                    break;
                }
                case 47: {
                    offset = 28;
                    break;
                }
                case 48: {
                    offset = 10;
                    break;
                }
                case 49: {
                    offset = 153;
                    break;
                }
                case 50: {
                    offset = 212;
                    break;
                }
                case 51: {
                    offset = 11;
                    break;
                }
                case 52: {
                    offset = 199;
                    break;
                }
                case 53: {
                    offset = 19;
                    break;
                }
                case 54: {
                    offset = 26;
                    break;
                }
                case 55: {
                    offset = 134;
                    break;
                }
                case 56: {
                    offset = 35;
                    break;
                }
                case 57: {
                    offset = 253;
                    break;
                }
                case 58: {
                    offset = 113;
                    break;
                }
                case 59: {
                    offset = 13;
                    break;
                }
                case 60: {
                    offset = 219;
                    break;
                }
                case 61: {
                    offset = 196;
                    break;
                }
                case 62: {
                    offset = 65;
                    break;
                }
                case 63: {
                    offset = 157;
                    break;
                }
                case 64: {
                    offset = 209;
                    break;
                }
                case 65: {
                    offset = 37;
                    break;
                }
                case 66: {
                    offset = 152;
                    break;
                }
                case 67: {
                    offset = 122;
                    break;
                }
                case 68: {
                    offset = 165;
                    break;
                }
                case 69: {
                    offset = 67;
                    break;
                }
                case 70: {
                    offset = 124;
                    break;
                }
                case 71: {
                    offset = 241;
                    break;
                }
                case 72: {
                    offset = 154;
                    break;
                }
                case 73: {
                    offset = 53;
                    break;
                }
                case 74: {
                    offset = 245;
                    break;
                }
                case 75: {
                    offset = 147;
                    break;
                }
                case 76: {
                    offset = 96;
                    break;
                }
                case 77: {
                    offset = 244;
                    break;
                }
                case 78: {
                    offset = 40;
                    break;
                }
                case 79: {
                    offset = 131;
                    break;
                }
                case 80: {
                    offset = 230;
                    break;
                }
                case 81: {
                    offset = 177;
                    break;
                }
                case 82: {
                    offset = 43;
                    break;
                }
                case 83: {
                    offset = 36;
                    break;
                }
                case 84: {
                    offset = 213;
                    break;
                }
                case 85: {
                    offset = 34;
                    break;
                }
                case 86: {
                    offset = 91;
                    break;
                }
                case 87: {
                    offset = 195;
                    break;
                }
                case 88: {
                    offset = 119;
                    break;
                }
                case 89: {
                    offset = 79;
                    break;
                }
                case 90: {
                    offset = 3;
                    break;
                }
                case 91: {
                    offset = 120;
                    break;
                }
                case 92: {
                    offset = 198;
                    break;
                }
                case 93: {
                    offset = 175;
                    break;
                }
                case 94: {
                    offset = 115;
                    break;
                }
                case 95: {
                    offset = 63;
                    break;
                }
                case 96: {
                    offset = 125;
                    break;
                }
                case 97: {
                    offset = 44;
                    break;
                }
                case 98: {
                    offset = 143;
                    break;
                }
                case 99: {
                    offset = 158;
                    break;
                }
                case 100: {
                    offset = 249;
                    break;
                }
                case 101: {
                    offset = 192;
                    break;
                }
                case 102: {
                    offset = 50;
                    break;
                }
                case 103: {
                    offset = 180;
                    break;
                }
                case 104: {
                    offset = 92;
                    break;
                }
                case 105: {
                    offset = 15;
                    break;
                }
                case 106: {
                    offset = 57;
                    break;
                }
                case 107: {
                    offset = 207;
                    break;
                }
                case 108: {
                    offset = 30;
                    break;
                }
                case 109: {
                    offset = 162;
                    break;
                }
                case 110: {
                    offset = 61;
                    break;
                }
                case 111: {
                    offset = 206;
                    break;
                }
                case 112: {
                    offset = 60;
                    break;
                }
                case 113: {
                    offset = 229;
                    break;
                }
                case 114: {
                    offset = 102;
                    break;
                }
                case 115: {
                    offset = 104;
                    break;
                }
                case 116: {
                    offset = 29;
                    break;
                }
                case 117: {
                    offset = 108;
                    break;
                }
                case 118: {
                    offset = 31;
                    break;
                }
                case 119: {
                    offset = 255;
                    break;
                }
                case 120: {
                    offset = 188;
                    break;
                }
                case 121: {
                    offset = 117;
                    break;
                }
                case 122: {
                    offset = 116;
                    break;
                }
                case 123: {
                    offset = 22;
                    break;
                }
                case 124: {
                    offset = 218;
                    break;
                }
                case 125: {
                    offset = 204;
                    break;
                }
                case 126: {
                    offset = 166;
                    break;
                }
                case 127: {
                    offset = 88;
                    break;
                }
                case 128: {
                    offset = 174;
                    break;
                }
                case 129: {
                    offset = 142;
                    break;
                }
                case 130: {
                    offset = 4;
                    break;
                }
                case 131: {
                    offset = 200;
                    break;
                }
                case 132: {
                    offset = 205;
                    break;
                }
                case 133: {
                    offset = 208;
                    break;
                }
                case 134: {
                    offset = 47;
                    break;
                }
                case 135: {
                    offset = 87;
                    break;
                }
                case 136: {
                    offset = 5;
                    break;
                }
                case 137: {
                    offset = 82;
                    break;
                }
                case 138: {
                    offset = 16;
                    break;
                }
                case 139: {
                    offset = 72;
                    break;
                }
                case 140: {
                    offset = 52;
                    break;
                }
                case 141: {
                    offset = 127;
                    break;
                }
                case 142: {
                    offset = 135;
                    break;
                }
                case 143: {
                    offset = 159;
                    break;
                }
                case 144: {
                    offset = 254;
                    break;
                }
                case 145: {
                    offset = 7;
                    break;
                }
                case 146: {
                    offset = 49;
                    break;
                }
                case 147: {
                    offset = 183;
                    break;
                }
                case 148: {
                    offset = 168;
                    break;
                }
                case 149: {
                    offset = 228;
                    break;
                }
                case 150: {
                    offset = 6;
                    break;
                }
                case 151: {
                    offset = 238;
                    break;
                }
                case 152: {
                    offset = 123;
                    break;
                }
                case 153: {
                    offset = 9;
                    break;
                }
                case 154: {
                    offset = 112;
                    break;
                }
                case 155: {
                    offset = 189;
                    break;
                }
                case 156: {
                    offset = 106;
                    break;
                }
                case 157: {
                    offset = 2;
                    break;
                }
                case 158: {
                    offset = 42;
                    break;
                }
                case 159: {
                    offset = 191;
                    break;
                }
                case 160: {
                    offset = 70;
                    break;
                }
                case 161: {
                    offset = 38;
                    break;
                }
                case 162: {
                    offset = 58;
                    break;
                }
                case 163: {
                    offset = 239;
                    break;
                }
                case 164: {
                    offset = 41;
                    break;
                }
                case 165: {
                    offset = 156;
                    break;
                }
                case 166: {
                    offset = 74;
                    break;
                }
                case 167: {
                    offset = 187;
                    break;
                }
                case 168: {
                    offset = 210;
                    break;
                }
                case 169: {
                    offset = 243;
                    break;
                }
                case 170: {
                    offset = 248;
                    break;
                }
                case 171: {
                    offset = 111;
                    break;
                }
                case 172: {
                    offset = 172;
                    break;
                }
                case 173: {
                    offset = 149;
                    break;
                }
                case 174: {
                    offset = 214;
                    break;
                }
                case 175: {
                    offset = 46;
                    break;
                }
                case 176: {
                    offset = 73;
                    break;
                }
                case 177: {
                    offset = 215;
                    break;
                }
                case 178: {
                    offset = 80;
                    break;
                }
                case 179: {
                    offset = 33;
                    break;
                }
                case 180: {
                    offset = 160;
                    break;
                }
                case 181: {
                    offset = 25;
                    break;
                }
                case 182: {
                    offset = 137;
                    break;
                }
                case 183: {
                    offset = 17;
                    break;
                }
                case 184: {
                    offset = 223;
                    break;
                }
                case 185: {
                    offset = 144;
                    break;
                }
                case 186: {
                    offset = 252;
                    break;
                }
                case 187: {
                    offset = 150;
                    break;
                }
                case 188: {
                    offset = 163;
                    break;
                }
                case 189: {
                    offset = 77;
                    break;
                }
                case 190: {
                    offset = 69;
                    break;
                }
                case 191: {
                    offset = 27;
                    break;
                }
                case 192: {
                    offset = 139;
                    break;
                }
                case 193: {
                    offset = 93;
                    break;
                }
                case 194: {
                    offset = 130;
                    break;
                }
                case 195: {
                    offset = 97;
                    break;
                }
                case 196: {
                    offset = 186;
                    break;
                }
                case 197: {
                    offset = 237;
                    break;
                }
                case 198: {
                    offset = 21;
                    break;
                }
                case 199: {
                    offset = 85;
                    break;
                }
                case 200: {
                    offset = 193;
                    break;
                }
                case 201: {
                    offset = 103;
                    break;
                }
                case 202: {
                    offset = 95;
                    break;
                }
                case 203: {
                    offset = 216;
                    break;
                }
                case 204: {
                    offset = 203;
                    break;
                }
                case 205: {
                    offset = 138;
                    break;
                }
                case 206: {
                    offset = 68;
                    break;
                }
                case 207: {
                    offset = 240;
                    break;
                }
                case 208: {
                    offset = 171;
                    break;
                }
                case 209: {
                    offset = 20;
                    break;
                }
                case 210: {
                    offset = 12;
                    break;
                }
                case 211: {
                    offset = 197;
                    break;
                }
                case 212: {
                    offset = 201;
                    break;
                }
                case 213: {
                    offset = 84;
                    break;
                }
                case 214: {
                    offset = 148;
                    break;
                }
                case 215: {
                    offset = 155;
                    break;
                }
                case 216: {
                    offset = 182;
                    break;
                }
                case 217: {
                    offset = 233;
                    break;
                }
                case 218: {
                    offset = 66;
                    break;
                }
                case 219: {
                    offset = 211;
                    break;
                }
                case 220: {
                    offset = 167;
                    break;
                }
                case 221: {
                    offset = 8;
                    break;
                }
                case 222: {
                    offset = 222;
                    break;
                }
                case 223: {
                    offset = 161;
                    break;
                }
                case 224: {
                    offset = 51;
                    break;
                }
                case 225: {
                    offset = 170;
                    break;
                }
                case 226: {
                    offset = 0;
                    break;
                }
                case 227: {
                    offset = 225;
                    break;
                }
                case 228: {
                    offset = 128;
                    break;
                }
                case 229: {
                    offset = 227;
                    break;
                }
                case 230: {
                    offset = 107;
                    break;
                }
                case 231: {
                    offset = 146;
                    break;
                }
                case 232: {
                    offset = 81;
                    break;
                }
                case 233: {
                    offset = 235;
                    break;
                }
                case 234: {
                    offset = 98;
                    break;
                }
                case 235: {
                    offset = 90;
                    break;
                }
                case 236: {
                    offset = 55;
                    break;
                }
                case 237: {
                    offset = 1;
                    break;
                }
                case 238: {
                    offset = 101;
                    break;
                }
                case 239: {
                    offset = 217;
                    break;
                }
                case 240: {
                    offset = 242;
                    break;
                }
                case 241: {
                    offset = 247;
                    break;
                }
                case 242: {
                    offset = 169;
                    break;
                }
                case 243: {
                    offset = 121;
                    break;
                }
                case 244: {
                    offset = 126;
                    break;
                }
                case 245: {
                    offset = 220;
                    break;
                }
                case 246: {
                    offset = 54;
                    break;
                }
                case 247: {
                    offset = 145;
                    break;
                }
                case 248: {
                    offset = 105;
                    break;
                }
                case 249: {
                    offset = 132;
                    break;
                }
                case 250: {
                    offset = 62;
                    break;
                }
                case 251: {
                    offset = 250;
                    break;
                }
                case 252: {
                    offset = 202;
                    break;
                }
                case 253: {
                    offset = 164;
                    break;
                }
                case 254: {
                    offset = 185;
                    break;
                }
                default: {
                    offset = 109;
                }
            }
            int mix = salt ^ key;
            int evenKey = (mix & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mix & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; ++position) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
                    continue;
                }
                chars[position] = (char) (chars[position] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
            }
            UF.c[index] = new String(chars).intern();
        }
        return UF.c[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
