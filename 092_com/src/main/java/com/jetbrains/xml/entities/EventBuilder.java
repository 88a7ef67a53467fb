package com.jetbrains.xml.entities;

import com.intellij.ide.licensing.ReflectionHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class EventBuilder {
    EscapeDelegate delegate;

    EventBuilder() {
        try {
            ReflectionHelper.findField(4527681246846733398L, 106165393963803L).set(this, new EventExtra());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void applyPairs(long l, String[][] pairs) {
        try {
            long mixedKey = l ^ 0x90eeced80fdL;
            int count = pairs.length;

            for (int index = 0; index < count; ++index) {
                String[] pair = pairs[index];
                Object[] args = ReflectionHelper.packArgs(pair[0], mixedKey, Integer.parseInt(pair[1]));
                Method method = ReflectionHelper.findMethod(278023151299925201L, l);

                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (l < 0L) {
                    return;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void setDelegateValue(String name, long l, int value) {
        try {
            long mixedKey = l ^ 0x798ce698fb2L;
            Object target = ReflectionHelper.findField(-8996026927701691996L, l).get(this);
            Object[] args = ReflectionHelper.packArgs(name, value, mixedKey);
            Method method = ReflectionHelper.findMethod(-8996399538129959960L, l);

            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String getDelegateName(int value, long l) {
        try {
            long mixedKey = l ^ 0x236c59ce8dc5L;
            int keyByte = (int)(mixedKey >>> 56);
            int keyMid = (int)(mixedKey << 8 >>> 32);
            int keyLow = (int)(mixedKey << 40 >>> 40);
            Object target = ReflectionHelper.findField(2157761385758879602L, l).get(this);
            Object[] args = ReflectionHelper.packArgs(value, (byte)keyByte, keyMid, keyLow);
            Method method = ReflectionHelper.findMethod(2157314320435803099L, l);

            try {
                return (String)method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public int findDelegateIndex(long l, String name) {
        try {
            long mixedKey = l ^ 0x7998c5e7dc92L;
            Object target = ReflectionHelper.findField(-8863970178390165889L, l).get(this);
            Object[] args = ReflectionHelper.packArgs(name, mixedKey);
            Method method = ReflectionHelper.findMethod(-8863748623954081030L, l);

            try {
                return (Integer)method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String unescape(String s, long l) {
        try {
            long mixedKey = l ^ 0x18f9cb95814bL;
            int keyByte = (int)(mixedKey >>> 56);
            int keyMid = (int)(mixedKey << 8 >>> 32);
            int keyLow = (int)(mixedKey << 40 >>> 40);
            Object[] bufferArgs = ReflectionHelper.packArgs(s);
            Method bufferMethod = ReflectionHelper.findMethod(-4757445994867713588L, l);
            StringWriter writer;
            try {
                writer = (StringWriter)bufferMethod.invoke(this, bufferArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            try {
                Object[] escapeArgs = ReflectionHelper.packArgs(writer, s, (byte)keyByte, keyMid, keyLow);
                Method escapeMethod = ReflectionHelper.findMethod(-4757393287949643156L, l);

                try {
                    escapeMethod.invoke(this, escapeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                // writing to a StringWriter does not fail
            }

            return writer.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void escapeTo(Writer writer, String s, byte keyByte, int keyMid, int keyLow) throws IOException {
        try {
            long key = ((long)keyByte) << 56 | ((long)keyMid) << 32 >>> 8 | ((long)keyLow) << 40 >>> 40;
            long mixedKey = key ^ 0x40cdbb2215eL;
            boolean enabled = FeatureFlags.isEnabled();
            int length = s.length();
            int index = 0;
            while (index < length) {
                char ch = s.charAt(index);
                Object[] args = ReflectionHelper.packArgs((int) ch, mixedKey);
                Method method = ReflectionHelper.findMethod(4373544662512470583L, key);
                String entityName;
                try {
                    entityName = (String)method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                try {
                    if (!enabled) {
                        writer.write(';');
                        break;
                    }
                    if (entityName == null) {
                        boolean proceed;
                        if (keyLow <= 0) {
                            proceed = ch != 0;
                        } else if (ch <= 127) {
                            writer.write(ch);
                            proceed = true;
                        } else {
                            // numeric character reference
                            writer.write(decodeString(278654820 + (char) -15057, -278785890 - -(char) -3679, (int) key));
                            writer.write(Integer.toString(ch, 10));
                            writer.write(';');
                            proceed = true;
                        }

                        if (keyByte < 0) {
                            // the same character is handled again
                            if (!proceed) {
                                break;
                            }
                            continue;
                        }
                        if (proceed) {
                            index++;
                            continue;
                        }
                    }

                    writer.write('&');
                    writer.write(entityName);
                    writer.write(';');
                    index++;
                } catch (IOException e) {
                    throw passThrough(e);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public String unescapeFrom(String s, byte keyByte, int keyMid, int keyLow) {
        try {
            long key = ((long)keyByte) << 56 | ((long)keyMid) << 32 >>> 8 | ((long)keyLow) << 40 >>> 40;
            long mixedKey = key ^ 0x2676ea5b8940L;

            int ampersand = s.indexOf('&');
            if (ampersand < 0) {
                return s;
            }

            Object[] bufferArgs = ReflectionHelper.packArgs(s);
            Method bufferMethod = ReflectionHelper.findMethod(-6326925314880959484L, key);

            StringWriter writer;
            try {
                writer = (StringWriter)bufferMethod.invoke(this, bufferArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            try {
                Object[] unescapeArgs = ReflectionHelper.packArgs(mixedKey, writer, s, ampersand);
                Method unescapeMethod = ReflectionHelper.findMethod(-6326848550830435555L, key);

                try {
                    unescapeMethod.invoke(this, unescapeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                // writing to a StringWriter does not fail
            }

            return writer.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private StringWriter createBuffer(String s) {
        return new StringWriter((int) ((double)s.length() + 0.1D * (double)s.length()));
    }

    private void unescapeTo(long key, Writer writer, String s, int offset) throws IOException {
        try {
            long mixedKey = key ^ 0x1ef9f4f9a590L;
            int flag = FeatureFlags.isEnabled() ? 1 : 0;
            writer.write(s, 0, offset);
            int length = s.length();
            int index = offset;

            while (index < length) {
                char ch = s.charAt(index);
                try {
                    int entityStart;
                    if (key <= 0L) {
                        entityStart = ch;
                    } else if (flag == 0) {
                        entityStart = ch + '&';
                    } else if (ch == '&') {
                        entityStart = index + 1;
                    } else {
                        writer.write(ch);
                        index++;
                        continue;
                    }

                    int semicolon = s.indexOf(';', entityStart);
                    if (key > 0L ? flag != 0 && semicolon == -1 : semicolon == flag) {
                        writer.write(ch);
                        if (key < 0L) {
                            if (flag == 0) {
                                break;
                            }
                            continue;
                        }
                        if (flag != 0) {
                            index++;
                            continue;
                        }
                    }

                    if (key > 0L && flag != 0) {
                        // another ampersand before the semicolon: this one is plain text
                        int nextAmpersand = s.indexOf('&', index + 1);
                        if (nextAmpersand != -1 && nextAmpersand < semicolon) {
                            writer.write(ch);
                            index++;
                            continue;
                        }
                    }

                    String entity = s.substring(entityStart, semicolon);
                    int value = -1;
                    int entityLength = entity.length();
                    if (flag != 0 && entityLength > 0) {
                        char first = entity.charAt(0);
                        if (key <= 0L) {
                            value = first;
                        } else if (first != '#') {
                            Object[] args = ReflectionHelper.packArgs(mixedKey, entity);
                            Method method = ReflectionHelper.findMethod(2410311984601188411L, key);
                            try {
                                value = (Integer)method.invoke(this, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else if (entityLength > 1) {
                            char second = entity.charAt(1);
                            try {
                                if (second == 'x' || second == 'X') {
                                    value = Integer.parseInt(entity.substring(2), 16);
                                } else {
                                    value = Integer.parseInt(entity.substring(1), 10);
                                }

                                if (value > 65535) {
                                    value = -1;
                                }
                            } catch (NumberFormatException e) {
                                value = -1;
                            }
                        }
                    }

                    if (flag != 0 && value == -1) {
                        // unknown entity is copied unchanged
                        writer.write('&');
                        writer.write(entity);
                        writer.write(';');
                        if (key < 0L) {
                            continue;
                        }
                        if (key > 0L) {
                            index = semicolon;
                        }
                        index++;
                        continue;
                    }

                    writer.write(value);
                    index = semicolon;
                    if (key < 0L) {
                        if (flag == 0) {
                            break;
                        }
                        continue;
                    }
                    if (flag == 0) {
                        writer.write(ch);
                        break;
                    }
                    index++;
                } catch (IOException e) {
                    throw passThrough(e);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    private static java.lang.String decodeString(int i, int i2, int i3) {
        int key = (i ^ i3 ^ 0xffff8df2) & 0xffff;
        if (decodedCache[key] == null) {
            char[] arr = decodedStrings[key].toCharArray();
            int decIndex = decCount[arr[0] & 0xff];
            int vec1 = (i2 ^ i3) & 0xff;
            int seed1 = (vec1 - decIndex) < 0 ? vec1 + 256 - decIndex : vec1 - decIndex;
            int vec2 = ((i2 ^ i3) & 0xffff) >>> 8;
            int seed2 = (vec2 - decIndex) < 0 ? vec2 + 256 - decIndex : vec2 - decIndex;
            for (int i8 = 0; i8 < arr.length; i8++) {
                if (i8 % 2 == 0) {
                    arr[i8] = (char) (arr[i8] ^ (int) seed1);
                    seed1 = (arr[i8 % arr.length] ^ ((seed1 << 5) | (seed1 >>> 3))) & 0xff;
                } else {
                    arr[i8] = (char) (arr[i8] ^ (int) seed2);
                    seed2 = (arr[i8 % arr.length] ^ ((seed2 << 5) | (seed2 >>> 3))) & 0xff;
                }
            }
            decodedCache[key] = new java.lang.String(arr).intern();
        }
        return decodedCache[key];
    }

    private static final java.lang.String[] decodedStrings;
    private static final java.lang.String[] decodedCache;
    // offset per first character of an encoded string
    private static final int[] decCount = {
            29, 237, 231, 33, 106, 16, 232, 124, 203, 181, 119, 227, 5, 243, 98, 79,
            15, 250, 11, 41, 175, 150, 211, 70, 73, 244, 186, 129, 14, 224, 58, 56,
            0, 180, 86, 194, 13, 19, 135, 22, 10, 240, 1, 200, 230, 157, 7, 55,
            172, 88, 105, 207, 234, 142, 30, 140, 249, 191, 215, 42, 17, 52, 44, 152,
            84, 77, 204, 183, 137, 53, 173, 144, 126, 115, 158, 25, 165, 139, 253, 219,
            6, 39, 68, 93, 123, 223, 160, 8, 242, 128, 69, 65, 171, 168, 167, 238,
            197, 125, 182, 109, 87, 27, 48, 217, 205, 214, 192, 239, 3, 153, 198, 83,
            66, 136, 51, 220, 184, 121, 252, 221, 229, 162, 45, 164, 176, 62, 28, 85,
            131, 174, 64, 32, 116, 225, 213, 120, 110, 233, 196, 113, 18, 146, 112, 226,
            166, 190, 94, 43, 118, 36, 38, 145, 138, 132, 193, 2, 222, 208, 134, 212,
            216, 96, 89, 101, 80, 209, 254, 245, 108, 91, 170, 148, 210, 67, 92, 114,
            188, 201, 141, 202, 107, 81, 187, 122, 248, 199, 155, 169, 255, 31, 102, 179,
            74, 24, 72, 130, 26, 95, 195, 127, 228, 147, 236, 49, 100, 104, 149, 235,
            133, 178, 46, 103, 4, 47, 82, 154, 61, 251, 111, 71, 37, 97, 20, 99,
            60, 40, 35, 189, 177, 156, 59, 75, 241, 90, 151, 76, 23, 246, 57, 206,
            143, 54, 117, 9, 161, 63, 34, 21, 185, 50, 159, 78, 218, 163, 12, 247
    };

    static {
        try {
            long seed = 113918436177738L;
            long pairKey = seed ^ 0x312d3f9cf15eL;
            String[] decoded = new String[11];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\u0002';
            int position = -1;
            int xorKey = 55;
            boolean lastPart = false;
            while (true) {
                position++;
                char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                int i = 0;
                do {
                    int mask;
                    switch (i % 7) {
                        case 0:
                            mask = 93;
                            break;
                        case 1:
                            mask = 40;
                            break;
                        case 2:
                            mask = 7;
                            break;
                        case 3:
                            mask = 123;
                            break;
                        case 4:
                            mask = 108;
                            break;
                        case 5:
                            mask = 56;
                            break;
                        default:
                            mask = 19;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
                    i++;
                } while (i < chars.length);
                decoded[count++] = new String(chars).intern();
                if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue;
                }
                if (lastPart) {
                    break;
                }
                packed = "";
                packedLength = "".length();
                chunkLength = '\u0004';
                position = -1;
                xorKey = 44;
                lastPart = true;
            }
            decodedStrings = decoded;
            decodedCache = new String[11];

            int seed2 = 1276359660;
            int salt = (int) seed;
            methodPairs = new String[][] {
                    {decodeString(seed2 + (char) -14643, seed2 + 22074, salt),
                            decodeString(seed2 + (char) -14642, seed2 + 27189, salt)},
                    {decodeString(seed2 + (char) -14641, -seed2 - 22067, salt),
                            decodeString(seed2 + (char) -14640, seed2 + (char) -14457, salt)},
                    {decodeString(seed2 + (char) -14639, seed2 + (char) -23871, salt),
                            decodeString(seed2 + (char) -14638, -seed2 - 20711, salt)},
                    {decodeString(seed2 + (char) -14637, seed2 + (char) -25724, salt),
                            decodeString(seed2 + (char) -14652, seed2 + (char) -32112, salt)}};
            extraMethodPairs = new String[][] {
                    {decodeString(seed2 + (char) -14651, seed2 + 26099, salt),
                            decodeString(seed2 + (char) -14650, -seed2 - 31281, salt)}};
            INSTANCE = new EventBuilder();

            Object target = ReflectionHelper.findField(-923664983581146645L, seed).get(null);
            Object[] args = ReflectionHelper.packArgs(pairKey,
                    (String[][]) ReflectionHelper.findField(-965115065945336023L, seed).get(null));
            Method method = ReflectionHelper.findMethod(-964948632564832337L, seed);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object extraTarget = ReflectionHelper.findField(-923664983581146645L, seed).get(null);
            Object[] extraArgs = ReflectionHelper.packArgs(pairKey,
                    (String[][]) ReflectionHelper.findField(-965016697214758064L, seed).get(null));
            Method extraMethod = ReflectionHelper.findMethod(-964948632564832337L, seed);
            try {
                extraMethod.invoke(extraTarget, extraArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static final String[][] methodPairs;

    private static final String[][] extraMethodPairs;

    public static final EventBuilder INSTANCE;

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
