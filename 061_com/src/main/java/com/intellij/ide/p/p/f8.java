package com.intellij.ide.p.p;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class f8 implements p9 {
    private static final Logger b;
    @NotNull
    private final com.intellij.ide.p.M c;
    private final Date q;
    private final Date p;
    private final String f;
    private final String x;
    private final String B;
    private static final String[] a;
    private static final String[] d;

    static {
        // builds the encrypted string table in two parts
        long seed = 52242079728008L;
        String[] table = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0004';
        int position = -1;
        int mask = 76;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0:
                        salt = 51;
                        break;
                    case 1:
                        salt = 113;
                        break;
                    case 2:
                        salt = 75;
                        break;
                    case 3:
                        salt = 7;
                        break;
                    case 4:
                        salt = 104;
                        break;
                    case 5:
                        salt = 86;
                        break;
                    default:
                        salt = 118;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ salt));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0017';
            position = -1;
            mask = 85;
            lastPart = true;
        }
        a = table;
        d = new String[20];
        b = Logger.getInstance(a(1902481050 - 16245, -1902481050 - -25570, (int) seed));
    }

    public f8(@NotNull com.intellij.ide.p.M context, Date createdAt, Date updatedAt, @Nullable String path,
            @NonNls String key, @NonNls long seed, @NonNls String label) {
        this.c = context;
        this.x = key;
        B = label;
        q = createdAt;
        this.p = updatedAt;
        this.f = path;
    }

    @Override
    public boolean p(long seed) {
        try {
            return new File((String) vi.c(-4932598914799962695L, seed).get(this)).exists();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean f(char seedHigh, int seedMiddle, short seedLow) {
        try {
            String res = (String) vi.c(-8731088866569762586L,
                    (long) seedHigh << 48 | (long) seedMiddle << 32 >>> 16 | (long) seedLow << 48 >>> 48).get(this);
            return FileUtil.delete(new File(res));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void f(long seed, com.intellij.f.x.q value) throws fk {
        try {
            long valueSeed = seed ^ 0x7fa0d20f57c9L;
            long writeSeed = seed ^ 0x3dc252dbb361L;
            int writeSeedHigh = (int) (writeSeed >>> 48);
            int writeSeedMiddle = (int) (writeSeed << 16 >>> 32);
            int writeSeedLow = (int) (writeSeed << 48 >>> 48);
            long encodeSeed = seed ^ 0x14e6c3cb59c0L;
            int encodeSeedHigh = (int) (encodeSeed >>> 48);
            int encodeSeedMiddle = (int) (encodeSeed << 16 >>> 32);
            int encodeSeedLow = (int) (encodeSeed << 48 >>> 48);
            long textSeed = seed ^ 0x2c06a14c50e2L;
            boolean flag = f9.W();
            try {
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream((String) vi.c(8394302930213812812L,
                        seed).get(this)))) {
                    os.write(255);
                    os.write(255);
                    boolean matches = value instanceof pw;
                    if (!flag) {
                        if (matches) {
                            pw holder = (pw) value;
                            Object[] versionArgs = vi.a(valueSeed);
                            Method versionGetter = vi.d(8454900943774488782L, seed);
                            String version;
                            try {
                                version = (String) versionGetter.invoke(holder, versionArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] headerArgs = vi.a(os,
                                    a(1182382470 - (char) -16483, -1182251400 + -(char) -9990, (int) seed) + version,
                                    (char) writeSeedHigh, writeSeedMiddle, (short) writeSeedLow);
                            Method headerWriter = vi.d(8394368180294280802L, seed);
                            try {
                                headerWriter.invoke(null, headerArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            return;
                        }
                        matches = value instanceof pg;
                    }
                    if (seed >= 0L && !flag) {
                        if (matches) {
                            Object[] labelArgs = vi.a(os,
                                    a(1182382470 - (char) -16482, -1182251400 + -(char) -8396, (int) seed),
                                    (char) writeSeedHigh, writeSeedMiddle, (short) writeSeedLow);
                            Method labelWriter = vi.d(8394368180294280802L, seed);
                            try {
                                labelWriter.invoke(null, labelArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] encoderArgs = vi.d();
                            Method encoderFactory = vi.d(8386688153848790527L, seed);
                            Object encoder;
                            try {
                                encoder = encoderFactory.invoke(null, encoderArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] serializeArgs = vi.a((char) encodeSeedHigh, encodeSeedMiddle, (short) encodeSeedLow,
                                    (pg) value);
                            Method serializer = vi.d(8393928984446222916L, seed);
                            byte[] bytes;
                            try {
                                bytes = (byte[]) serializer.invoke(null, serializeArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] encodeArgs = vi.a(bytes);
                            Method encode = vi.d(8394225583500338830L, seed);
                            Object encoded;
                            try {
                                encoded = encode.invoke(encoder, encodeArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] bodyArgs = vi.a(os, encoded, (char) writeSeedHigh, writeSeedMiddle,
                                    (short) writeSeedLow);
                            Method bodyWriter = vi.d(8394368180294280802L, seed);
                            try {
                                bodyWriter.invoke(null, bodyArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            return;
                        }
                        matches = value instanceof fN;
                    }
                    if (matches) {
                        Object[] labelArgs = vi.a(os,
                                a(1182382470 - (char) -16485, 1182382470 - (char) -5893, (int) seed),
                                (char) writeSeedHigh, writeSeedMiddle, (short) writeSeedLow);
                        Method labelWriter = vi.d(8394368180294280802L, seed);
                        try {
                            labelWriter.invoke(null, labelArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] stateArgs = vi.a(textSeed);
                        Method stateGetter = vi.d(8449040906344270777L, seed);
                        Object state;
                        try {
                            state = stateGetter.invoke(value, stateArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] bodyArgs = vi.a(os, state, (char) writeSeedHigh, writeSeedMiddle, (short) writeSeedLow);
                        Method bodyWriter = vi.d(8394368180294280802L, seed);
                        try {
                            bodyWriter.invoke(null, bodyArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                }
            } catch (Throwable t) {
                Logger logger = (Logger) vi.c(8392539273279295447L, seed).get(null);
                String message = t.getMessage();
                logger.info(a(1182382470 - (char) -16484, 1182382470 - (char) -6360, (int) seed) + message);
                throw new fc(this, t);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static byte[] f(char seedHigh, int seedMiddle, short seedLow, pg licensedAsset) throws IOException {
        try {
            long seed = (long) seedHigh << 48 | (long) seedMiddle << 32 >>> 16 | (long) seedLow << 48 >>> 48;
            long idSeed = seed ^ 0x5f188ad88957L;
            long nameSeed = seed ^ 0x65ee365ae4daL;
            long codeSeed = seed ^ 0x5465d37448f2L;
            int codeSeedHigh = (int) (codeSeed >>> 48);
            int codeSeedMiddle = (int) (codeSeed << 16 >>> 32);
            int codeSeedLow = (int) (codeSeed << 48 >>> 48);
            boolean flag = f9.W();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (DataOutputStream os = new DataOutputStream(buffer)) {
                Object[] idArgs = vi.a(idSeed);
                Method idGetter = vi.d(3400758796957819761L, seed);
                String id;
                try {
                    id = (String) idGetter.invoke(licensedAsset, idArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                os.writeUTF(id);
                Object[] nameArgs = vi.a(nameSeed);
                Method nameGetter = vi.d(3400227042015782807L, seed);
                String name;
                try {
                    name = (String) nameGetter.invoke(licensedAsset, nameArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                String nameText = name;
                if (!flag) {
                    nameText = nameText != null ? name : "";
                }
                os.writeUTF(nameText);
                Object[] productArgs = vi.a((char) codeSeedHigh, codeSeedMiddle, (short) codeSeedLow);
                Method productGetter = vi.d(3400330947268718705L, seed);
                Object product;
                try {
                    product = productGetter.invoke(licensedAsset, productArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] codeArgs = vi.d();
                Method codeGetter = vi.d(3295881306651357321L, seed);
                String code;
                try {
                    code = (String) codeGetter.invoke(product, codeArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                String codeText = code;
                if (!flag) {
                    codeText = codeText != null ? code : "";
                }
                os.writeUTF(codeText);
            }
            return buffer.toByteArray();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private com.intellij.f.x.q f(String entry, char seedHigh, int seedMiddle, short seedLow) {
        try {
            long seed = (long) seedHigh << 48 | (long) seedMiddle << 32 >>> 16 | (long) seedLow << 48 >>> 48;
            long assetSeed = seed ^ 0x71933b045b73L;
            long infoSeed = seed ^ 0x3ad4f1f352c1L;
            boolean flag = f9.W();
            boolean startsWith = entry.startsWith(a(-1992657210 - 17578, -1992657210 - 826, (int) seed));
            if (!flag) {
                if (startsWith) {
                    Object[] args = vi.a(entry.substring(a(-1992657210 - 17578, -1992657210 - 826, (int) seed).length()),
                            assetSeed, vi.c(-4644085537227903767L, seed).get(this),
                            vi.c(-4644037929725921552L, seed).get(this));
                    Method loader = vi.d(-4643956476944903369L, seed);
                    try {
                        return (pg) loader.invoke(this, args);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                startsWith = entry.startsWith(a(-1992657210 - 17577, 1992657210 - 601, (int) seed));
            }
            if (startsWith) {
                Object[] args = vi.a(entry.substring(a(-1992657210 - 17577, 1992657210 - 601, (int) seed).length()),
                        infoSeed, vi.c(-4644085537227903767L, seed).get(this),
                        vi.c(-4644037929725921552L, seed).get(this));
                Method loader = vi.d(-4643861183613508339L, seed);
                try {
                    return (p3) loader.invoke(this, args);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // writes each char as a low byte followed by a high byte
    private static void f(OutputStream os, String str, char seedHigh, int seedMiddle, short seedLow) throws IOException {
        long seed = (long) seedHigh << 48 | (long) seedMiddle << 32 >>> 16 | (long) seedLow << 48 >>> 48;
        boolean flag = f9.W();
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            byte low = (byte) (c & 0xff);
            byte high = (byte) (c >> 8 & 0xff);
            os.write(low);
            os.write(high);
            i++;
            if (flag) {
                break;
            }
        }
    }

    @Override
    @Nullable
    public com.intellij.f.x.q f_3(long seed) {
        try {
            long readSeed = seed ^ 0x4f2f8aaa58ddL;
            int readSeedHigh = (int) (readSeed >>> 48);
            int readSeedMiddle = (int) (readSeed << 16 >>> 32);
            int readSeedLow = (int) (readSeed << 48 >>> 48);
            long parseSeed = seed ^ 0x197021c055bcL;
            int parseSeedHigh = (int) (parseSeed >>> 48);
            int parseSeedMiddle = (int) (parseSeed << 16 >>> 32);
            int parseSeedLow = (int) (parseSeed << 48 >>> 48);
            try {
                Object[] readArgs = vi.a((char) readSeedHigh, readSeedMiddle, (short) readSeedLow);
                Method reader = vi.d(-1571184687128048097L, seed);
                Object text;
                try {
                    text = reader.invoke(this, readArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] parseArgs = vi.a(text, (char) parseSeedHigh, parseSeedMiddle, (short) parseSeedLow);
                Method parser = vi.d(-1571581156374177326L, seed);
                try {
                    return (com.intellij.f.x.q) parser.invoke(this, parseArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            } catch (FileNotFoundException e) {
                // no stored file, nothing to load
            } catch (Throwable t) {
                ((Logger) vi.c(-1570253958879817318L, seed).get(null)).info(t.getMessage());
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @Nullable
    public pw f(long seed) {
        try {
            long readSeed = seed ^ 0x4eafa03d10a2L;
            int readSeedHigh = (int) (readSeed >>> 48);
            int readSeedMiddle = (int) (readSeed << 16 >>> 32);
            int readSeedLow = (int) (readSeed << 48 >>> 48);
            long parseSeed = seed ^ 0x1d5073c1771L;
            long normalizeSeed = seed ^ 0x2610f2398e77L;
            int normalizeSeedHigh = (int) (normalizeSeed >>> 48);
            int normalizeSeedMiddle = (int) (normalizeSeed << 16 >>> 32);
            int normalizeSeedLow = (int) (normalizeSeed << 48 >>> 48);
            long tokenSeed = seed ^ 0x5a336b652c5bL;
            boolean flag = f9.H();
            try {
                Object[] readArgs = vi.a((char) readSeedHigh, readSeedMiddle, (short) readSeedLow);
                Method reader = vi.d(-6751733283452336544L, seed);
                Object text;
                try {
                    text = reader.invoke(this, readArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] parseArgs = vi.a(parseSeed, text);
                Method parser = vi.d(-6751615456130841579L, seed);
                try {
                    return (pw) parser.invoke(null, parseArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
            } catch (IOException e) {
                // the file could not be read: fall back to other sources
                Object[] normalizeArgs = vi.a((char) normalizeSeedHigh, vi.c(-6751571255154219444L, seed).get(this),
                        normalizeSeedMiddle, (short) normalizeSeedLow);
                Method normalizer = vi.d(-6751505730779321307L, seed);
                String normalized;
                try {
                    normalized = (String) normalizer.invoke(null, normalizeArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object candidate = normalized;
                if (flag && candidate == null) {
                    Object[] envArgs = vi.a((char) normalizeSeedHigh,
                            EnvironmentUtil.getValue(a(-2106819180 - -(char) -19895,
                            -2106819180 - -(char) -20475, (int) seed)), normalizeSeedMiddle, (short) normalizeSeedLow);
                    Method envNormalizer = vi.d(-6751505730779321307L, seed);
                    try {
                        normalized = (String) envNormalizer.invoke(null, envArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    candidate = normalized;
                    if (seed <= 0L) {
                        return (pw) candidate;
                    }
                    if (candidate == null) {
                        Object[] lookupArgs = vi.a(a(-2106819180 - -(char) -19896, 2106819180 - (char) -25915,
                                (int) seed), null);
                        Method lookup = vi.d(-6856153928888707027L, seed);
                        Object fallback;
                        try {
                            fallback = lookup.invoke(null, lookupArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] fallbackArgs = vi.a((char) normalizeSeedHigh, fallback, normalizeSeedMiddle,
                                (short) normalizeSeedLow);
                        Method fallbackNormalizer = vi.d(-6751505730779321307L, seed);
                        try {
                            normalized = (String) fallbackNormalizer.invoke(null, fallbackArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                    candidate = normalized;
                }
                Object[] tokenArgs = vi.a(candidate, tokenSeed);
                Method tokenParser = vi.d(-6751989758203926236L, seed);
                try {
                    candidate = tokenParser.invoke(null, tokenArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                return (pw) candidate;
            } catch (Throwable t) {
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String f(char seedHigh, String value, int seedMiddle, short seedLow) {
        long seed = (long) seedHigh << 48 | (long) seedMiddle << 32 >>> 16 | (long) seedLow << 48 >>> 48;
        int flag = f9.W() ? 1 : 0;
        String trimmed = value;
        if (flag == 0) {
            if (trimmed == null) {
                return null;
            }
            trimmed = value.strip();
        }
        int stringIndex = flag;
        if (seedMiddle > 0) {
            if (stringIndex != 0) {
                return trimmed;
            }
            stringIndex = 1884655530 - (char) -4602;
        }
        if (StringUtilRt.startsWithIgnoreCase(trimmed, a(stringIndex, -1884524460 + -(char) -3752, (int) seed))) {
            return trimmed;
        }
        if (flag != 0) {
            return trimmed;
        }
        if (StringUtilRt.startsWithIgnoreCase(trimmed,
                a(1884655530 - (char) -4603, -1884655530 - -(char) -1187, (int) seed))) {
            return trimmed;
        }
        return null;
    }

    @Nullable
    private static pw f(long classSeed, String line) {
        try {
            long parseSeed = classSeed ^ 0x5be66c593b2aL;
            int flag = f9.W() ? 1 : 0;
            StringTokenizer inst = new StringTokenizer(line,
                    a(-2058323280 - -(char) -16912, -2058323280 - -(char) -5400, (int) classSeed));
            if (flag == 0) {
                Object[] hasMoreArgs = vi.d();
                Method hasMore = vi.d(-5386321698692647848L, classSeed);
                boolean available;
                try {
                    available = (Boolean) hasMore.invoke(inst, hasMoreArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                if (!available) {
                    return null;
                }
            }
            Object[] nextArgs = vi.d();
            Method next = vi.d(-5390788374399122117L, classSeed);
            String token;
            try {
                token = (String) next.invoke(inst, nextArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            String text = token;
            int offset = flag;
            if (classSeed >= 0L) {
                if (offset == 0) {
                    if (text == null) {
                        return null;
                    }
                    text = token;
                }
                offset = -2058323280 - -(char) -16911;
                String prefix = a(offset, -2058323280 - -(char) -3569, (int) classSeed);
                if (flag == 0) {
                    if (!text.startsWith(prefix)) {
                        return null;
                    }
                    text = token;
                    prefix = a(-2058323280 - -(char) -16911, -2058323280 - -(char) -3569, (int) classSeed);
                }
                offset = prefix.length();
            }
            Object[] parseArgs = vi.a(text.substring(offset), parseSeed);
            Method parser = vi.d(-5387117952735510955L, classSeed);
            try {
                return (pw) parser.invoke(null, parseArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private String f_4(char seedHigh, int seedMiddle, short seedLow) throws IOException {
        try {
            long seed = (long) seedHigh << 48 | (long) seedMiddle << 32 >>> 16 | (long) seedLow << 48 >>> 48;
            boolean flag = f9.H();
            try (InputStream is = new BufferedInputStream(new FileInputStream((String) vi.c(-5556558287002236613L, seed)
                    .get(this)))) {
                // skip markers
                is.read();
                is.read();
                StringBuilder sb = new StringBuilder();
                while (true) {
                    int low = is.read();
                    if (low == -1) {
                        break;
                    }
                    int high = is.read();
                    if (seedMiddle > 0 && flag) {
                        if (high == -1) {
                            break;
                        }
                        sb.append((char) ((high << 8) + low));
                    }
                    if (!flag) {
                        break;
                    }
                }
                return sb.toString();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private p3 f(String productId, long updateStart, Date since, Date until) {
        try {
            long valueSeed = updateStart ^ 0x670047daaab2L;
            int valueSeedHigh = (int) (valueSeed >>> 48);
            int valueSeedMiddle = (int) (valueSeed << 16 >>> 32);
            int valueSeedLow = (int) (valueSeed << 48 >>> 48);
            long infoSeed = updateStart ^ 0x20ef23e5e6fbL;
            long detailSeed = updateStart ^ 0x311f85fb6221L;
            boolean flag = f9.W();
            try {
                Object source = vi.c(-1348638994426914179L, updateStart).get(this);
                Object[] args = vi.a((char) valueSeedHigh, valueSeedMiddle, (short) valueSeedLow);
                Method getter = vi.d(-1155486747516705937L, updateStart);
                String text;
                try {
                    text = (String) getter.invoke(source, args);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                return new p3(productId, text, since, until, infoSeed);
            } catch (com.intellij.ide.p.W failure) {
                Object[] detailArgs = vi.a(detailSeed);
                Method detailGetter = vi.d(-1411115066333813676L, updateStart);
                String msg;
                try {
                    msg = (String) detailGetter.invoke(failure, detailArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                StringBuilder logMsg = new StringBuilder(failure.getMessage());
                if (flag) {
                    return null;
                }
                Object target = msg;
                if (updateStart > 0L) {
                    if (target != null) {
                        logMsg.append(a(2026473270 - 9825, 2026473270 - 21589, (int) updateStart)).append(msg);
                    }
                    target = vi.c(-1348698359482657049L, updateStart).get(null);
                }
                ((Logger) target).info(logMsg.toString());
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private pg f_5(String data, long updateStart, Date since, Date until) {
        try {
            long assetSeed = updateStart ^ 0x5c257fb21488L;
            long detailSeed = updateStart ^ 0x7a584f0c6b93L;
            boolean flag = f9.H();
            try {
                Object[] decoderArgs = vi.d();
                Method decoderFactory = vi.d(-1827114126947354744L, updateStart);
                Object decoder;
                try {
                    decoder = decoderFactory.invoke(null, decoderArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                Object[] decodeArgs = vi.a(data);
                Method decode = vi.d(-1947085858988979425L, updateStart);
                byte[] bytes;
                try {
                    bytes = (byte[]) decode.invoke(decoder, decodeArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                pg asset;
                try (DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes))) {
                    String gradientName = dis.readUTF();
                    String recipeAssetId = dis.readUTF();
                    String pluginId = dis.readUTF();
                    Object[] createArgs = vi.a(recipeAssetId, gradientName, vi.c(-1946996786194902065L, updateStart).get(this),
                            since, until, new EncodedAsset(pluginId), assetSeed);
                    Method factory = vi.d(-1874821147946368743L, updateStart);
                    try {
                        asset = (pg) factory.invoke(null, createArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                return asset;
            } catch (com.intellij.ide.p.W failure) {
                Object[] detailArgs = vi.a(detailSeed);
                Method detailGetter = vi.d(-1884478176897290778L, updateStart);
                String msg;
                try {
                    msg = (String) detailGetter.invoke(failure, detailArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                StringBuilder logMsg = new StringBuilder(failure.getMessage());
                if (!flag) {
                    return null;
                }
                Object target = msg;
                if (updateStart >= 0L) {
                    if (target != null) {
                        logMsg.append(a(-1304539710 - -7076, 1304539710 + 1263, (int) updateStart)).append(msg);
                    }
                    target = vi.c(-1947174915617235115L, updateStart).get(null);
                }
                ((Logger) target).info(logMsg.toString());
            } catch (Throwable e) {
                ((Logger) vi.c(-1947174915617235115L, updateStart).get(null))
                        .info(a(-1304539710 - -7075, 1304539710 + 9110, (int) updateStart));
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // decrypts an entry of the string table once and caches it
    private static String a(int index, int key, int seed) {
        int slot = (index ^ seed ^ 0xffff8ea2) & 0xffff;
        if (d[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 73; break;
                case 1: shift = 199; break;
                case 2: shift = 75; break;
                case 3: shift = 42; break;
                case 4: shift = 153; break;
                case 5: shift = 31; break;
                case 6: shift = 250; break;
                case 7: shift = 156; break;
                case 8: shift = 236; break;
                case 9: shift = 176; break;
                case 10: shift = 146; break;
                case 11: shift = 151; break;
                case 12: shift = 116; break;
                case 13: shift = 45; break;
                case 14: shift = 159; break;
                case 15: shift = 226; break;
                case 16: shift = 241; break;
                case 17: shift = 58; break;
                case 18: shift = 68; break;
                case 19: shift = 206; break;
                case 20: shift = 70; break;
                case 21: shift = 182; break;
                case 22: shift = 40; break;
                case 23: shift = 122; break;
                case 24: shift = 191; break;
                case 25: shift = 196; break;
                case 26: shift = 24; break;
                case 27: shift = 56; break;
                case 28: shift = 85; break;
                case 29: shift = 13; break;
                case 30: shift = 225; break;
                case 31: shift = 123; break;
                case 32: shift = 100; break;
                case 33: shift = 69; break;
                case 34: shift = 228; break;
                case 35: shift = 214; break;
                case 36: shift = 181; break;
                case 37: shift = 112; break;
                case 38: shift = 200; break;
                case 39: shift = 22; break;
                case 40: shift = 212; break;
                case 41: shift = 113; break;
                case 42: shift = 50; break;
                case 43: shift = 232; break;
                case 44: shift = 213; break;
                case 45: shift = 61; break;
                case 46: shift = 67; break;
                case 47: shift = 144; break;
                case 48: shift = 118; break;
                case 49: shift = 102; break;
                case 50: shift = 145; break;
                case 51: shift = 54; break;
                case 52: shift = 121; break;
                case 53: shift = 74; break;
                case 54: shift = 84; break;
                case 55: shift = 195; break;
                case 56: shift = 108; break;
                case 57: shift = 55; break;
                case 58: shift = 149; break;
                case 59: shift = 110; break;
                case 60: shift = 163; break;
                case 61: shift = 29; break;
                case 62: shift = 147; break;
                case 63: shift = 135; break;
                case 64: shift = 208; break;
                case 65: shift = 93; break;
                case 66: shift = 128; break;
                case 67: shift = 252; break;
                case 68: shift = 239; break;
                case 69: shift = 37; break;
                case 70: shift = 164; break;
                case 71: shift = 178; break;
                case 72: shift = 105; break;
                case 73: shift = 219; break;
                case 74: shift = 1; break;
                case 75: shift = 197; break;
                case 76: shift = 124; break;
                case 77: shift = 10; break;
                case 78: shift = 5; break;
                case 79: shift = 235; break;
                case 80: shift = 2; break;
                case 81: shift = 169; break;
                case 82: shift = 126; break;
                case 83: shift = 162; break;
                case 84: shift = 115; break;
                case 85: shift = 4; break;
                case 86: shift = 76; break;
                case 87: shift = 222; break;
                case 88: shift = 248; break;
                case 89: shift = 12; break;
                case 90: shift = 150; break;
                case 91: shift = 207; break;
                case 92: shift = 20; break;
                case 93: shift = 3; break;
                case 94: shift = 57; break;
                case 95: shift = 184; break;
                case 96: shift = 204; break;
                case 97: shift = 139; break;
                case 98: shift = 117; break;
                case 99: shift = 23; break;
                case 100: shift = 148; break;
                case 101: shift = 253; break;
                case 102: shift = 160; break;
                case 103: shift = 0; break;
                case 104: shift = 36; break;
                case 105: shift = 231; break;
                case 106: shift = 7; break;
                case 107: shift = 94; break;
                case 108: shift = 209; break;
                case 109: shift = 87; break;
                case 110: shift = 186; break;
                case 111: shift = 210; break;
                case 112: shift = 154; break;
                case 113: shift = 72; break;
                case 114: shift = 95; break;
                case 115: shift = 47; break;
                case 116: shift = 179; break;
                case 117: shift = 103; break;
                case 118: shift = 106; break;
                case 119: shift = 134; break;
                case 120: shift = 21; break;
                case 121: shift = 34; break;
                case 122: shift = 155; break;
                case 123: shift = 6; break;
                case 124: shift = 15; break;
                case 125: shift = 133; break;
                case 126: shift = 132; break;
                case 127: shift = 205; break;
                case 128: shift = 111; break;
                case 129: shift = 140; break;
                case 130: shift = 183; break;
                case 131: shift = 82; break;
                case 132: shift = 11; break;
                case 133: shift = 91; break;
                case 134: shift = 120; break;
                case 135: shift = 107; break;
                case 136: shift = 51; break;
                case 137: shift = 88; break;
                case 138: shift = 166; break;
                case 139: shift = 192; break;
                case 140: shift = 114; break;
                case 141: shift = 188; break;
                case 142: shift = 230; break;
                case 143: shift = 104; break;
                case 144: shift = 130; break;
                case 145: shift = 255; break;
                case 146: shift = 171; break;
                case 147: shift = 71; break;
                case 148: shift = 18; break;
                case 149: shift = 32; break;
                case 150: shift = 172; break;
                case 151: shift = 60; break;
                case 152: shift = 64; break;
                case 153: shift = 238; break;
                case 154: shift = 224; break;
                case 155: shift = 220; break;
                case 156: shift = 138; break;
                case 157: shift = 234; break;
                case 158: shift = 190; break;
                case 159: shift = 249; break;
                case 160: shift = 35; break;
                case 161: shift = 131; break;
                case 162: shift = 202; break;
                case 163: shift = 38; break;
                case 164: shift = 33; break;
                case 165: shift = 19; break;
                case 166: shift = 244; break;
                case 167: shift = 9; break;
                case 168: shift = 233; break;
                case 169: shift = 62; break;
                case 170: shift = 109; break;
                case 171: shift = 161; break;
                case 172: shift = 174; break;
                case 173: shift = 167; break;
                case 174: shift = 59; break;
                case 175: shift = 127; break;
                case 176: shift = 46; break;
                case 177: shift = 246; break;
                case 178: shift = 119; break;
                case 179: shift = 247; break;
                case 180: shift = 26; break;
                case 181: shift = 27; break;
                case 182: shift = 168; break;
                case 183: shift = 243; break;
                case 184: shift = 43; break;
                case 185: shift = 227; break;
                case 186: shift = 201; break;
                case 187: shift = 81; break;
                case 188: shift = 96; break;
                case 189: shift = 44; break;
                case 190: shift = 229; break;
                case 191: shift = 170; break;
                case 192: shift = 157; break;
                case 193: shift = 92; break;
                case 194: shift = 16; break;
                case 195: shift = 89; break;
                case 196: shift = 142; break;
                case 197: shift = 101; break;
                case 198: shift = 99; break;
                case 199: shift = 143; break;
                case 200: shift = 251; break;
                case 201: shift = 86; break;
                case 202: shift = 90; break;
                case 203: shift = 194; break;
                case 204: shift = 41; break;
                case 205: shift = 25; break;
                case 206: shift = 215; break;
                case 207: shift = 177; break;
                case 208: shift = 17; break;
                case 209: shift = 48; break;
                case 210: shift = 129; break;
                case 211: shift = 28; break;
                case 212: shift = 180; break;
                case 213: shift = 8; break;
                case 214: shift = 193; break;
                case 215: shift = 216; break;
                case 216: shift = 187; break;
                case 217: shift = 237; break;
                case 218: shift = 79; break;
                case 219: shift = 125; break;
                case 220: shift = 136; break;
                case 221: shift = 14; break;
                case 222: shift = 223; break;
                case 223: shift = 165; break;
                case 224: shift = 66; break;
                case 225: shift = 98; break;
                case 226: shift = 97; break;
                case 227: shift = 240; break;
                case 228: shift = 221; break;
                case 229: shift = 198; break;
                case 230: shift = 80; break;
                case 231: shift = 137; break;
                case 232: shift = 65; break;
                case 233: shift = 63; break;
                case 234: shift = 173; break;
                case 235: shift = 141; break;
                case 236: shift = 217; break;
                case 237: shift = 52; break;
                case 238: shift = 49; break;
                case 239: shift = 185; break;
                case 240: shift = 30; break;
                case 241: shift = 78; break;
                case 242: shift = 39; break;
                case 243: shift = 245; break;
                case 244: shift = 218; break;
                case 245: shift = 77; break;
                case 246: shift = 242; break;
                case 247: shift = 203; break;
                case 248: shift = 211; break;
                case 249: shift = 175; break;
                case 250: shift = 83; break;
                case 251: shift = 189; break;
                case 252: shift = 158; break;
                case 253: shift = 152; break;
                case 254: shift = 254; break;
                default: shift = 53; break;
            }
            int mixed = key ^ seed;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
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
            d[slot] = new String(chars).intern();
        }
        return d[slot];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
