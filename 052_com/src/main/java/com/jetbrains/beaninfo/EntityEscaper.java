package com.jetbrains.beaninfo;

import com.intellij.ide.licensing.reflect.ReflectionHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class EntityEscaper {
    private static final String[][] baseEntities;
    private static final String[][] extraEntities;
    public static final EntityEscaper instance;
    EntityHandler delegate;
    
    static {
        try {
            final long key = 81755567462417L;
            final long mixedKey = key ^ 0x30cf348a0bdfL;
            final int keyHigh = (int) (mixedKey >>> 32);
            final int keyMiddle = (int) (mixedKey << 32 >>> 48);
            final int keyLow = (int) (mixedKey << 48 >>> 48);
            final String[] pool = new String[11];
            int poolIndex = 0;
            String blob = "";
            int blobLength = "".length();
            char chunkLength = '\u0002';
            int offset = -1;
            // the pool is read in length-prefixed chunks from two blobs, each chunk xored with its own key
            chunks:
            while (true) {
                int xorKey = 115;
                offset++;
                String chunk = blob.substring(offset, offset + chunkLength);
                int phase = -1;
                while (true) {
                    final char[] chars = chunk.toCharArray();
                    int pos = 0;
                    do {
                        final int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 74;
                                break;
                            case 1:
                                mask = 15;
                                break;
                            case 2:
                                mask = 84;
                                break;
                            case 3:
                                mask = 71;
                                break;
                            case 4:
                                mask = 30;
                                break;
                            case 5:
                                mask = 45;
                                break;
                            default:
                                mask = 87;
                                break;
                        }
                        chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
                        pos++;
                    } while (pos < chars.length);
                    final String decoded = new String(chars).intern();
                    switch (phase) {
                        case 0: {
                            pool[poolIndex++] = decoded;
                            if ((offset += chunkLength) < blobLength) {
                                chunkLength = blob.charAt(offset);
                                break;
                            }
                            encryptedStrings = pool;
                            decodedStrings = new String[11];
                            baseEntities = new String[][]{{decodeString(865062000 - (char) -1669, -864930930 + -(char) -5433,
                                    (int) key),
                                    decodeString(865062000 - (char) -1670, -864930930 + -(char) -10981, (int) key)},
                                    {decodeString(865062000 - (char) -1671, -864930930 + -(char) -9888, (int) key),
                                    decodeString(865062000 - (char) -1664, -864930930 + -(char) -3104, (int) key)},
                                    {decodeString(865062000 - (char) -1665, -864930930 + -(char) -17432, (int) key),
                                    decodeString(865062000 - (char) -1666, -865062000 - -(char) -4832, (int) key)},
                                    {decodeString(865062000 - (char) -1667, 864930930 + (char) -18520, (int) key),
                                    decodeString(865062000 - (char) -1676, 865062000 - (char) -4581, (int) key)}};
                            extraEntities = new String[][]{{decodeString(865062000 - (char) -1677, -864930930 + -(char) -2445,
                                    (int) key),
                                    decodeString(865062000 - (char) -1678, -864930930 + -(char) -13504, (int) key)}};
                            instance = new EntityEscaper();
                            final Object target = ReflectionHelper.field(-7172824279513966596L, key).get(null);
                            final Object[] args = ReflectionHelper.args(keyHigh, (short) keyMiddle, keyLow,
                                    (String[][]) ReflectionHelper.field(-7079430642135547865L, key).get(null));
                            final Method method = ReflectionHelper.method(-7079475756410322333L, key);
                            try {
                                method.invoke(target, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            final Object target2 = ReflectionHelper.field(-7172824279513966596L, key).get(null);
                            final Object[] args2 = ReflectionHelper.args(keyHigh, (short) keyMiddle, keyLow,
                                    (String[][]) ReflectionHelper.field(-7078736533263420923L, key).get(null));
                            final Method method2 = ReflectionHelper.method(-7079475756410322333L, key);
                            try {
                                method2.invoke(target2, args2);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            break chunks;
                        }
                        default:
                            pool[poolIndex++] = decoded;
                            if ((offset += chunkLength) < blobLength) {
                                chunkLength = blob.charAt(offset);
                                continue chunks;
                            }
                            blob = "";
                            blobLength = "".length();
                            chunkLength = '\u0004';
                            offset = -1;
                            break;
                    }
                    xorKey = 76;
                    offset++;
                    chunk = blob.substring(offset, offset + chunkLength);
                    phase = 0;
                }
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    private static final String[] encryptedStrings;
    
    private static final String[] decodedStrings;
    
    EntityEscaper() {
        try {
            final long key = 59420179816580L;
            final EntityTable table = new EntityTable();
            ReflectionHelper.field(-1924394335783728855L, key).set(this, table);
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    public void registerEntities(final int keyHigh, final short keyMiddle, final int keyLow, final String[][] array) {
        try {
            final long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long entityKey = key ^ 0x76603c1282aL;
            for (final String[] entry : array) {
                final Object[] args = ReflectionHelper.args(entry[0], Integer.parseInt(entry[1]), entityKey);
                final Method method = ReflectionHelper.method(-7629570863155858265L, key);
                try {
                    method.invoke(this, args);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (keyMiddle < 0) {
                    break;
                }
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    public void addEntity(final String s, final int n, final long key) {
        try {
            final long entityKey = key ^ 0x294d6fb24322L;
            final Object target = ReflectionHelper.field(-4743585129981144503L, key).get(this);
            final Object[] args = ReflectionHelper.args(s, n, entityKey);
            final Method method = ReflectionHelper.method(-4743664525655184081L, key);
            try {
                method.invoke(target, args);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    public String entityFor(final int n, final long key) {
        try {
            final long entityKey = key ^ 0x6e42ba1aa3bcL;
            final Object target = ReflectionHelper.field(1885410794854987336L, key).get(this);
            final Object[] args = ReflectionHelper.args(n, entityKey);
            final Method method = ReflectionHelper.method(1885600416338934159L, key);
            try {
                return (String) method.invoke(target, args);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    public int lookupCode(final long key, final String s) {
        try {
            final long entityKey = key ^ 0x9e2ac2bb93eL;
            final Object target = ReflectionHelper.field(-5466713281396271040L, key).get(this);
            final Object[] args = ReflectionHelper.args(s, entityKey);
            final Method method = ReflectionHelper.method(-5466612613662916711L, key);
            try {
                return (Integer) method.invoke(target, args);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    public String escapeString(final long key, final String s) {
        try {
            final long entityKey = key ^ 0x2dfc9fc754acL;
            final Object[] bufferArgs = ReflectionHelper.args(s);
            final Method bufferMethod = ReflectionHelper.method(830481948930011697L, key);
            final StringWriter stringWriter;
            try {
                stringWriter = (StringWriter) bufferMethod.invoke(this, bufferArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                final Object[] writeArgs = ReflectionHelper.args(stringWriter, s, entityKey);
                final Method writeMethod = ReflectionHelper.method(830502702650741026L, key);
                try {
                    writeMethod.invoke(this, writeArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            catch (IOException ex) {}
            return stringWriter.toString();
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    public void writeEscaped(final Writer writer, final String s, final long key) throws IOException {
        try {
            final long entityKey = key ^ 0x7d7ff903451fL;
            final int length = s.length();
            final int[] flags = ControlFlags.current();
            int i = 0;
            while (i < length) {
                final char ch = s.charAt(i);
                final Object[] args = ReflectionHelper.args((int) ch, entityKey);
                final Method method = ReflectionHelper.method(6857641919212481300L, key);
                final String entity;
                try {
                    entity = (String) method.invoke(this, args);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags == null) {
                    writer.write(59);
                    break;
                }
                if (entity != null) {
                    writer.write(38);
                    writer.write(entity);
                    writer.write(59);
                }
                else if (key > 0L) {
                    if (ch > '\u007f') {
                        writer.write(decodeString(-479978340 - 3197, 479978340 - 16875, (int) key));
                        writer.write(Integer.toString(ch, 10));
                        writer.write(59);
                    }
                    else {
                        writer.write(ch);
                    }
                }
                else if (key < 0L) {
                    // a negative key never moves past an unmapped character
                    continue;
                }
                ++i;
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    public String unescape(final String s, final long key) {
        try {
            final long mixedKey = key ^ 0xd69b1bf4a29L;
            final int keyHigh = (int) (mixedKey >>> 32);
            final int keyMiddle = (int) (mixedKey << 32 >>> 48);
            final int keyLow = (int) (mixedKey << 48 >>> 48);
            final int firstAmp = s.indexOf(38);
            if (firstAmp < 0) {
                return s;
            }
            final Object[] bufferArgs = ReflectionHelper.args(s);
            final Method bufferMethod = ReflectionHelper.method(724830223907550136L, key);
            final StringWriter stringWriter;
            try {
                stringWriter = (StringWriter) bufferMethod.invoke(this, bufferArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                final Object[] writeArgs = ReflectionHelper.args(stringWriter, keyHigh, s, (short) keyMiddle, firstAmp, keyLow);
                final Method writeMethod = ReflectionHelper.method(724972647225136349L, key);
                try {
                    writeMethod.invoke(this, writeArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            catch (IOException ex) {}
            return stringWriter.toString();
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    private StringWriter newBuffer(final String s) {
        return new StringWriter((int)(s.length() + s.length() * 0.1));
    }
    
    private void unescapeInto(final Writer writer, final int keyHigh, final String s, final short keyMiddle, final int firstAmp, final int keyLow) throws IOException {
        try {
            final long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long entityKey = key ^ 0x30271d29f41bL;
            final int[] flags = ControlFlags.current();
            writer.write(s, 0, firstAmp);
            final int length = s.length();
            int i = firstAmp;
            while (i < length) {
                final char ch = s.charAt(i);
                // the key parts and the flag array decide which branches run
                boolean advance = true;
                step: {
                    final int start;
                    if (keyMiddle >= 0) {
                        start = ch;
                    }
                    else if (flags == null) {
                        start = ch + 38;
                    }
                    else if (ch == '&') {
                        start = i + 1;
                    }
                    else {
                        writer.write(ch);
                        break step;
                    }
                    final int semicolon = s.indexOf(59, start);
                    final int nextAmp;
                    if (flags == null) {
                        nextAmp = semicolon;
                    }
                    else if (semicolon == -1) {
                        writer.write(ch);
                        advance = keyMiddle <= 0;
                        break step;
                    }
                    else {
                        nextAmp = s.indexOf(38, i + 1);
                    }
                    final boolean ampBeforeSemicolon;
                    if (keyLow <= 0 || flags == null) {
                        ampBeforeSemicolon = nextAmp < -1;
                    }
                    else {
                        ampBeforeSemicolon = nextAmp != -1 && nextAmp < semicolon;
                    }
                    if (ampBeforeSemicolon) {
                        writer.write(ch);
                        if (keyHigh < 0) {
                            advance = false;
                            break step;
                        }
                        if (flags != null) {
                            break step;
                        }
                    }
                    final String entityName = s.substring(start, semicolon);
                    int value = -1;
                    final int nameLength = entityName.length();
                    final boolean unknown;
                    if (flags == null) {
                        unknown = nameLength == -1;
                    }
                    else if (nameLength > 0) {
                        final char first = entityName.charAt(0);
                        if (keyLow >= 0 && first == '#') {
                            if (keyMiddle >= 0) {
                                unknown = nameLength == 1;
                            }
                            else {
                                if (nameLength > 1) {
                                    final char second = entityName.charAt(1);
                                    try {
                                        switch (second) {
                                            case 120:
                                            case 88: {
                                                value = Integer.parseInt(entityName.substring(2), 16);
                                                break;
                                            }
                                            default: {
                                                value = Integer.parseInt(entityName.substring(1), 10);
                                                break;
                                            }
                                        }
                                        if (value > 65535) {
                                            value = -1;
                                        }
                                    }
                                    catch (NumberFormatException ex) {
                                        value = -1;
                                    }
                                }
                                unknown = value == -1;
                            }
                        }
                        else {
                            if (keyLow >= 0) {
                                final Object[] args = ReflectionHelper.args(entityKey, entityName);
                                final Method method = ReflectionHelper.method(4622729294223860328L, key);
                                final Object result;
                                try {
                                    result = method.invoke(this, args);
                                }
                                catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                value = (Integer) result;
                            }
                            else {
                                value = first;
                            }
                            unknown = value == -1;
                        }
                    }
                    else {
                        unknown = value == -1;
                    }
                    if (unknown) {
                        writer.write(38);
                        writer.write(entityName);
                        writer.write(59);
                        if (keyHigh >= 0) {
                            if (flags == null) {
                                writer.write(value);
                            }
                            i = semicolon;
                        }
                    }
                    else {
                        writer.write(value);
                        i = semicolon;
                    }
                    if (keyLow <= 0) {
                        advance = false;
                        break step;
                    }
                    if (flags == null) {
                        writer.write(ch);
                    }
                }
                if (advance) {
                    ++i;
                }
                if (flags == null) {
                    break;
                }
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
    
    private static String decodeString(final int id, final int seed, final int key) {
        final int slot = (id ^ key ^ 0x4ae5) & 0xFFFF;
        if (EntityEscaper.decodedStrings[slot] == null) {
            final char[] charArray = EntityEscaper.encryptedStrings[slot].toCharArray();
            final int selector = charArray[0] & 0xFF;
            int base = 0;
            switch (selector) {
                case 0: {
                    base = 215;
                    break;
                }
                case 1: {
                    base = 74;
                    break;
                }
                case 2: {
                    base = 141;
                    break;
                }
                case 3: {
                    base = 133;
                    break;
                }
                case 4: {
                    base = 144;
                    break;
                }
                case 5: {
                    base = 95;
                    break;
                }
                case 6: {
                    base = 214;
                    break;
                }
                case 7: {
                    base = 39;
                    break;
                }
                case 8: {
                    base = 28;
                    break;
                }
                case 9: {
                    base = 21;
                    break;
                }
                case 10: {
                    base = 113;
                    break;
                }
                case 11: {
                    base = 143;
                    break;
                }
                case 12: {
                    base = 1;
                    break;
                }
                case 13: {
                    base = 124;
                    break;
                }
                case 14: {
                    base = 7;
                    break;
                }
                case 15: {
                    base = 82;
                    break;
                }
                case 16: {
                    base = 178;
                    break;
                }
                case 17: {
                    base = 183;
                    break;
                }
                case 18: {
                    base = 107;
                    break;
                }
                case 19: {
                    base = 41;
                    break;
                }
                case 20: {
                    base = 204;
                    break;
                }
                case 21: {
                    base = 168;
                    break;
                }
                case 22: {
                    base = 237;
                    break;
                }
                case 23: {
                    base = 195;
                    break;
                }
                case 24: {
                    base = 185;
                    break;
                }
                case 25: {
                    base = 16;
                    break;
                }
                case 26: {
                    base = 169;
                    break;
                }
                case 27: {
                    base = 161;
                    break;
                }
                case 28: {
                    base = 106;
                    break;
                }
                case 29: {
                    base = 114;
                    break;
                }
                case 30: {
                    base = 81;
                    break;
                }
                case 31: {
                    base = 51;
                    break;
                }
                case 32: {
                    base = 176;
                    break;
                }
                case 33: {
                    base = 12;
                    break;
                }
                case 34: {
                    base = 227;
                    break;
                }
                case 35: {
                    base = 181;
                    break;
                }
                case 36: {
                    base = 122;
                    break;
                }
                case 37: {
                    base = 128;
                    break;
                }
                case 38: {
                    base = 100;
                    break;
                }
                case 39: {
                    base = 209;
                    break;
                }
                case 40: {
                    base = 165;
                    break;
                }
                case 41: {
                    base = 22;
                    break;
                }
                case 42: {
                    base = 186;
                    break;
                }
                case 43: {
                    base = 9;
                    break;
                }
                case 44: {
                    base = 229;
                    break;
                }
                case 45: {
                    base = 111;
                    break;
                }
                case 46: {
                    base = 71;
                    break;
                }
                case 47: {
                    base = 129;
                    break;
                }
                case 48: {
                    base = 242;
                    break;
                }
                case 49: {
                    base = 245;
                    break;
                }
                case 50: {
                    base = 40;
                    break;
                }
                case 51: {
                    base = 66;
                    break;
                }
                case 52: {
                    base = 153;
                    break;
                }
                case 53: {
                    base = 119;
                    break;
                }
                case 54: {
                    base = 47;
                    break;
                }
                case 55: {
                    base = 91;
                    break;
                }
                case 56: {
                    base = 236;
                    break;
                }
                case 57: {
                    base = 23;
                    break;
                }
                case 58: {
                    base = 52;
                    break;
                }
                case 59: {
                    base = 179;
                    break;
                }
                case 60: {
                    base = 218;
                    break;
                }
                case 61: {
                    base = 14;
                    break;
                }
                case 62: {
                    base = 163;
                    break;
                }
                case 63: {
                    base = 187;
                    break;
                }
                case 64: {
                    base = 180;
                    break;
                }
                case 65: {
                    base = 42;
                    break;
                }
                case 66: {
                    base = 30;
                    break;
                }
                case 67: {
                    base = 48;
                    break;
                }
                case 68: {
                    base = 241;
                    break;
                }
                case 69: {
                    base = 94;
                    break;
                }
                case 70: {
                    base = 200;
                    break;
                }
                case 71: {
                    base = 203;
                    break;
                }
                case 72: {
                    base = 235;
                    break;
                }
                case 73: {
                    base = 194;
                    break;
                }
                case 74: {
                    base = 210;
                    break;
                }
                case 75: {
                    base = 205;
                    break;
                }
                case 76: {
                    base = 191;
                    break;
                }
                case 77: {
                    base = 159;
                    break;
                }
                case 78: {
                    base = 36;
                    break;
                }
                case 79: {
                    base = 140;
                    break;
                }
                case 80: {
                    base = 126;
                    break;
                }
                case 81: {
                    base = 37;
                    break;
                }
                case 82: {
                    base = 123;
                    break;
                }
                case 83: {
                    base = 96;
                    break;
                }
                case 84: {
                    base = 212;
                    break;
                }
                case 85: {
                    base = 255;
                    break;
                }
                case 86: {
                    base = 132;
                    break;
                }
                case 87: {
                    base = 252;
                    break;
                }
                case 88: {
                    base = 11;
                    break;
                }
                case 89: {
                    base = 158;
                    break;
                }
                case 90: {
                    base = 8;
                    break;
                }
                case 91: {
                    base = 29;
                    break;
                }
                case 92: {
                    base = 117;
                    break;
                }
                case 93: {
                    base = 38;
                    break;
                }
                case 94: {
                    base = 166;
                    break;
                }
                case 95: {
                    base = 224;
                    break;
                }
                case 96: {
                    base = 225;
                    break;
                }
                case 97: {
                    base = 253;
                    break;
                }
                case 98: {
                    base = 98;
                    break;
                }
                case 99: {
                    base = 69;
                    break;
                }
                case 100: {
                    base = 233;
                    break;
                }
                case 101: {
                    base = 13;
                    break;
                }
                case 102: {
                    base = 78;
                    break;
                }
                case 103: {
                    base = 206;
                    break;
                }
                case 104: {
                    base = 19;
                    break;
                }
                case 105: {
                    base = 0;
                    break;
                }
                case 106: {
                    base = 234;
                    break;
                }
                case 107: {
                    base = 2;
                    break;
                }
                case 108: {
                    base = 10;
                    break;
                }
                case 109: {
                    base = 151;
                    break;
                }
                case 110: {
                    base = 196;
                    break;
                }
                case 111: {
                    base = 175;
                    break;
                }
                case 112: {
                    base = 33;
                    break;
                }
                case 113: {
                    base = 102;
                    break;
                }
                case 114: {
                    base = 134;
                    break;
                }
                case 115: {
                    base = 88;
                    break;
                }
                case 116: {
                    base = 70;
                    break;
                }
                case 117: {
                    base = 222;
                    break;
                }
                case 118: {
                    base = 156;
                    break;
                }
                case 119: {
                    base = 164;
                    break;
                }
                case 120: {
                    base = 118;
                    break;
                }
                case 121: {
                    base = 6;
                    break;
                }
                case 122: {
                    base = 110;
                    break;
                }
                case 123: {
                    base = 207;
                    break;
                }
                case 124: {
                    base = 108;
                    break;
                }
                case 125: {
                    base = 152;
                    break;
                }
                case 126: {
                    base = 211;
                    break;
                }
                case 127: {
                    base = 172;
                    break;
                }
                case 128: {
                    base = 226;
                    break;
                }
                case 129: {
                    base = 149;
                    break;
                }
                case 130: {
                    base = 58;
                    break;
                }
                case 131: {
                    base = 18;
                    break;
                }
                case 132: {
                    base = 146;
                    break;
                }
                case 133: {
                    base = 189;
                    break;
                }
                case 134: {
                    base = 148;
                    break;
                }
                case 135: {
                    base = 136;
                    break;
                }
                case 136: {
                    base = 44;
                    break;
                }
                case 137: {
                    base = 61;
                    break;
                }
                case 138: {
                    base = 198;
                    break;
                }
                case 139: {
                    base = 208;
                    break;
                }
                case 140: {
                    base = 188;
                    break;
                }
                case 141: {
                    base = 193;
                    break;
                }
                case 142: {
                    base = 27;
                    break;
                }
                case 143: {
                    base = 244;
                    break;
                }
                case 144: {
                    base = 56;
                    break;
                }
                case 145: {
                    base = 93;
                    break;
                }
                case 146: {
                    base = 99;
                    break;
                }
                case 147: {
                    base = 171;
                    break;
                }
                case 148: {
                    base = 142;
                    break;
                }
                case 149: {
                    base = 216;
                    break;
                }
                case 150: {
                    base = 197;
                    break;
                }
                case 151: {
                    base = 109;
                    break;
                }
                case 152: {
                    base = 137;
                    break;
                }
                case 153: {
                    base = 155;
                    break;
                }
                case 154: {
                    base = 138;
                    break;
                }
                case 155: {
                    base = 228;
                    break;
                }
                case 156: {
                    base = 217;
                    break;
                }
                case 157: {
                    base = 20;
                    break;
                }
                case 158: {
                    base = 121;
                    break;
                }
                case 159: {
                    base = 167;
                    break;
                }
                case 160: {
                    base = 25;
                    break;
                }
                case 161: {
                    base = 45;
                    break;
                }
                case 162: {
                    base = 199;
                    break;
                }
                case 163: {
                    base = 5;
                    break;
                }
                case 164: {
                    base = 162;
                    break;
                }
                case 165: {
                    base = 201;
                    break;
                }
                case 166: {
                    base = 26;
                    break;
                }
                case 167: {
                    base = 154;
                    break;
                }
                case 168: {
                    base = 219;
                    break;
                }
                case 169: {
                    base = 105;
                    break;
                }
                case 170: {
                    base = 177;
                    break;
                }
                case 171: {
                    base = 248;
                    break;
                }
                case 172: {
                    base = 34;
                    break;
                }
                case 173: {
                    base = 50;
                    break;
                }
                case 174: {
                    base = 80;
                    break;
                }
                case 175: {
                    base = 3;
                    break;
                }
                case 176: {
                    base = 79;
                    break;
                }
                case 177: {
                    base = 86;
                    break;
                }
                case 178: {
                    base = 120;
                    break;
                }
                case 179: {
                    base = 157;
                    break;
                }
                case 180: {
                    base = 89;
                    break;
                }
                case 181: {
                    base = 67;
                    break;
                }
                case 182: {
                    base = 240;
                    break;
                }
                case 183: {
                    base = 65;
                    break;
                }
                case 184: {
                    base = 238;
                    break;
                }
                case 185: {
                    base = 184;
                    break;
                }
                case 186: {
                    base = 231;
                    break;
                }
                case 187: {
                    base = 87;
                    break;
                }
                case 188: {
                    base = 115;
                    break;
                }
                case 189: {
                    base = 103;
                    break;
                }
                case 190: {
                    base = 249;
                    break;
                }
                case 191: {
                    base = 46;
                    break;
                }
                case 192: {
                    base = 68;
                    break;
                }
                case 193: {
                    base = 43;
                    break;
                }
                case 194: {
                    base = 90;
                    break;
                }
                case 195: {
                    base = 150;
                    break;
                }
                case 196: {
                    base = 127;
                    break;
                }
                case 197: {
                    base = 130;
                    break;
                }
                case 198: {
                    base = 31;
                    break;
                }
                case 199: {
                    base = 170;
                    break;
                }
                case 200: {
                    base = 17;
                    break;
                }
                case 201: {
                    base = 63;
                    break;
                }
                case 202: {
                    base = 59;
                    break;
                }
                case 203: {
                    base = 223;
                    break;
                }
                case 204: {
                    base = 250;
                    break;
                }
                case 205: {
                    base = 220;
                    break;
                }
                case 206: {
                    base = 101;
                    break;
                }
                case 207: {
                    base = 147;
                    break;
                }
                case 208: {
                    base = 97;
                    break;
                }
                case 209: {
                    base = 54;
                    break;
                }
                case 210: {
                    base = 173;
                    break;
                }
                case 211: {
                    base = 77;
                    break;
                }
                case 212: {
                    base = 131;
                    break;
                }
                case 213: {
                    base = 243;
                    break;
                }
                case 214: {
                    base = 85;
                    break;
                }
                case 215: {
                    base = 84;
                    break;
                }
                case 216: {
                    base = 160;
                    break;
                }
                case 217: {
                    base = 139;
                    break;
                }
                case 218: {
                    base = 83;
                    break;
                }
                case 219: {
                    base = 239;
                    break;
                }
                case 220: {
                    base = 24;
                    break;
                }
                case 221: {
                    base = 202;
                    break;
                }
                case 222: {
                    base = 247;
                    break;
                }
                case 223: {
                    base = 73;
                    break;
                }
                case 224: {
                    base = 190;
                    break;
                }
                case 225: {
                    base = 254;
                    break;
                }
                case 226: {
                    base = 15;
                    break;
                }
                case 227: {
                    base = 75;
                    break;
                }
                case 228: {
                    base = 135;
                    break;
                }
                case 229: {
                    base = 55;
                    break;
                }
                case 230: {
                    base = 230;
                    break;
                }
                case 231: {
                    base = 192;
                    break;
                }
                case 232: {
                    base = 53;
                    break;
                }
                case 233: {
                    base = 125;
                    break;
                }
                case 234: {
                    base = 112;
                    break;
                }
                case 235: {
                    base = 182;
                    break;
                }
                case 236: {
                    base = 60;
                    break;
                }
                case 237: {
                    base = 64;
                    break;
                }
                case 238: {
                    base = 35;
                    break;
                }
                case 239: {
                    base = 72;
                    break;
                }
                case 240: {
                    base = 232;
                    break;
                }
                case 241: {
                    base = 221;
                    break;
                }
                case 242: {
                    base = 116;
                    break;
                }
                case 243: {
                    base = 246;
                    break;
                }
                case 244: {
                    base = 213;
                    break;
                }
                case 245: {
                    base = 92;
                    break;
                }
                case 246: {
                    base = 145;
                    break;
                }
                case 247: {
                    base = 4;
                    break;
                }
                case 248: {
                    base = 62;
                    break;
                }
                case 249: {
                    base = 57;
                    break;
                }
                case 250: {
                    base = 174;
                    break;
                }
                case 251: {
                    base = 32;
                    break;
                }
                case 252: {
                    base = 251;
                    break;
                }
                case 253: {
                    base = 76;
                    break;
                }
                case 254: {
                    base = 104;
                    break;
                }
                case 255: {
                    base = 49;
                    break;
                }
            }
            int shift = base;
            int evenMask = ((seed ^ key) & 0xFF) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = (((seed ^ key) & 0xFFFF) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            int i = 0;
            while (i < charArray.length) {
                switch (i % 2) {
                    case 0: {
                        charArray[i] ^= (char)evenMask;
                        evenMask = (evenMask >>> 3 | evenMask << 5);
                        evenMask ^= charArray[i];
                        evenMask &= 0xFF;
                        break;
                    }
                    default: {
                        charArray[i] ^= (char)oddMask;
                        oddMask = (oddMask >>> 3 | oddMask << 5);
                        oddMask ^= charArray[i];
                        oddMask &= 0xFF;
                        break;
                    }
                }
                ++i;
            }
            EntityEscaper.decodedStrings[slot] = new String(charArray).intern();
        }
        return EntityEscaper.decodedStrings[slot];
    }
    
    private static Exception passThrough(final Exception ex) {
        return ex;
    }
}
