package com.jetbrains.codec;

import com.intellij.ide.license.ReflectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Text value encoded/decoded from varint representation.
 *
 */
public class VarintText extends Value {
    static final Factory factory;

    private static final ConcurrentMap<Key2, VarintText> cache;

    private byte[] data;
    private String text;

    /**
     * Decodes varint value.
     * @return decoded value
     */
    public synchronized String decodeText(long seed) {
        try {
            long key = seed ^ 0x778df663b974L;
            int keyHigh = (int) (key >>> 32);
            int keyMid = (int) (key << 32 >>> 48);
            int keyLow = (int) (key << 48 >>> 48);
            String mode = Environment.mode();
            String result = (String) ReflectionHelper.field(-32377853111393399L, seed).get(this);
            if (mode != null) {
                return result;
            }
            if (result == null) {
                Object[] args = ReflectionHelper.args(keyHigh, keyMid, keyLow,
                        (byte[]) ReflectionHelper.field(-32036057891806150L, seed).get(this));
                Method method = ReflectionHelper.method(-32481206251969034L, seed);
                Object decoded;
                try {
                    decoded = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ReflectionHelper.field(-32377853111393399L, seed).set(this, decoded);
            }
            return (String) ReflectionHelper.field(-32377853111393399L, seed).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public int hashCode() {
        try {
            long seed = 107268924356386L;
            Object[] args = ReflectionHelper.args((byte[]) ReflectionHelper.field(-5575704829746435797L, seed).get(this),
                    seed ^ 0x7846a8f34f8bL);
            Method method = ReflectionHelper.method(-5575590180229211654L, seed);
            try {
                return (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String toString() {
        try {
            long seed = 3463263182839L;
            Object[] args = ReflectionHelper.args(seed ^ 0x50368b61a5c4L);
            Method method = ReflectionHelper.method(6500665461820107834L, seed);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    boolean sameContent(Value value, long seed) {
        try {
            String mode = Environment.mode();
            Value other = this;
            if (seed > 0L && mode == null) {
                if (this == value) {
                    return true;
                }
                other = value;
            }
            if (mode == null) {
                if (!(other instanceof VarintText)) {
                    return false;
                }
                other = value;
            }
            VarintText that = (VarintText) other;
            Object[] args = ReflectionHelper.args((byte[]) ReflectionHelper.field(-4564649893117961453L, seed).get(this),
                    (byte[]) ReflectionHelper.field(-4564649893117961453L, seed).get(that));
            Method method = ReflectionHelper.method(-4565452037327552863L, seed);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    int encodedLength(boolean withLength, long seed) {
        try {
            long key = seed ^ 0x4d1954f15cd2L;
            Object[] args = ReflectionHelper.args(withLength,
                    ((byte[]) ReflectionHelper.field(-7979679331104814346L, seed).get(this)).length,
                    (int) (key >>> 32), (int) (key << 32 >>> 48), (int) (key << 48 >>> 48));
            Method method = ReflectionHelper.method(-7979752072117459261L, seed);
            try {
                return (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    void writeTo(Encoder encoder, long seed, boolean isClass) throws IOException {
        try {
            Object[] args = ReflectionHelper.args(seed ^ 0x1e11b32ff0aaL, isClass, 13,
                    (byte[]) ReflectionHelper.field(1919772212222492944L, seed).get(this));
            Method method = ReflectionHelper.method(1919842740073371975L, seed);
            try {
                method.invoke(encoder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static void checkString(int seedHigh, String value, int seedMid, int seedLow) {
        try {
            long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            long checkSeed = seed ^ 0x63771b0d6c4fL;
            if (value == null)
                throw new NullPointerException(lookupString(-53214420 + -(char) -32750, -53214420 - 21064, (int) seed));

            // holds the length first, then whether the text is a valid dotted number
            int valid = value.length();
            if (seedHigh > 0) {
                if (valid > 16383)
                    throw new IllegalArgumentException(lookupString(-53214420 + -(char) -32751, -53214420 - 21615, (int) seed));
                Object[] args = ReflectionHelper.args(value, checkSeed, 0);
                Method method = ReflectionHelper.method(5676607086821871990L, seed);
                try {
                    valid = ((Boolean) method.invoke(null, args)) ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (valid == 0)
                throw new IllegalArgumentException(lookupString(-53214420 + -(char) -32748, -53214420 - 5213, (int) seed) + value
                        + lookupString(-53214420 + -(char) -32749, -53214420 - 5120, (int) seed));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static boolean isDottedNumber(String s, long seed, int from) {
        int digits = 0;
        int i = s.length();
        while (--i >= from) {
            char c = s.charAt(i);
            if (seed <= 0L) {
                // non-positive seeds only look at the last character
                if (c == '.') {
                    return false;
                }
                return seed == 0L;
            }
            if (c == '.') {
                if (digits == 0 || digits > 1 && s.charAt(i + 1) == '0') {
                    return false;
                }
                digits = 0;
            } else {
                if (c < '0' || c > '9') {
                    return false;
                }
                digits++;
            }
        }
        if (seed < 0L || digits == 0) {
            return false;
        }
        return digits <= 1 || s.charAt(i + 1) != '0';
    }

    static String decodeVarints(int seedHigh, int seedMid, int seedLow, byte[] data) {
        try {
            long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            StringBuffer sb = new StringBuffer();
            long value = 0L;
            String mode = Environment.mode();
            BigInteger huge = null;
            int first = 1;
            int i = 0;
            while (i != data.length) {
                int b = data[i] & 0xFF;
                boolean stay = false;
                boolean toBig = false;
                int flag = value < 72057594037927808L ? -1 : value == 72057594037927808L ? 0 : 1;
                if (seedMid > 0 && mode == null) {
                    if (flag > 0) {
                        toBig = true;
                    } else {
                        value += (long) (b & 0x7F);
                        if (seedHigh < 0) {
                            stay = true;
                        } else {
                            flag = b & 0x80;
                        }
                    }
                }
                if (!toBig && !stay) {
                    boolean shift = false;
                    if (seedLow >= 0 && flag != 0) {
                        shift = true;
                    } else {
                        if (seedLow >= 0) {
                            flag = first;
                        }
                        if (mode == null && flag == 0) {
                            sb.append('.');
                            sb.append(value);
                            value = 0L;
                            stay = seedMid < 0;
                        } else {
                            if (mode == null) {
                                flag = 0;
                            }
                            first = flag;
                            if (seedMid < 0) {
                                stay = true;
                            } else {
                                if (mode != null) {
                                    sb.append('.');
                                }
                                sb.append(value);
                                value = 0L;
                                shift = mode != null;
                            }
                        }
                    }
                    if (shift) {
                        value <<= 7;
                        if (seedHigh < 0) {
                            stay = true;
                        } else if (mode != null) {
                            toBig = true;
                        }
                    }
                }
                if (toBig) {
                    // too long varint, must become a huge
                    BigInteger next = huge;
                    if (seedHigh > 0 && mode == null) {
                        if (huge == null) {
                            Object[] args = ReflectionHelper.args(value);
                            Method method = ReflectionHelper.method(5177850221535674600L, seed);
                            try {
                                huge = (BigInteger) method.invoke(null, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] args = ReflectionHelper.args((long) (b & 0x7F));
                        Method method = ReflectionHelper.method(5177850221535674600L, seed);
                        Object low;
                        try {
                            low = method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] args1 = ReflectionHelper.args(low);
                        Method method1 = ReflectionHelper.method(5114844362799250376L, seed);
                        try {
                            next = (BigInteger) method1.invoke(huge, args1);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (mode == null) {
                        int more = b & 0x80;
                        if (seedHigh > 0 && more != 0) {
                            Object[] args = ReflectionHelper.args(7);
                            Method method = ReflectionHelper.method(5114934335821949344L, seed);
                            try {
                                huge = (BigInteger) method.invoke(next, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            if (seedHigh > 0) {
                                more = first;
                            }
                            if (more == 0) {
                                sb.append('.');
                                sb.append(next);
                            } else {
                                first = 0;
                                if (seedHigh >= 0) {
                                    sb.append(next);
                                }
                            }
                            huge = null;
                            value = 0L;
                        }
                    } else {
                        huge = next;
                    }
                }
                if (!stay) {
                    i++;
                }
                if (mode != null) {
                    break;
                }
            }
            return sb.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static byte[] encodeFields(String value, int seedHigh, int seedMid, int seedLow) {
        try {
            long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
            long tokenizerSeed = seed ^ 0x45351162b4dbL;
            int tokenizerHigh = (int) (tokenizerSeed >>> 32);
            int tokenizerMid = (int) (tokenizerSeed << 32 >>> 48);
            int tokenizerLow = (int) (tokenizerSeed << 48 >>> 48);
            long hasMoreSeed = seed ^ 0xb2e0b2f050cL;
            long nextSeed = seed ^ 0x7fe41bb4cfbbL;
            long varintSeed = seed ^ 0x79e7b37cf9bL;
            long bigVarintSeed = seed ^ 0xa6c7857bb6dL;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Tokenizer t = new Tokenizer(tokenizerHigh, tokenizerMid, value, tokenizerLow);
            while (true) {
                Object[] args = ReflectionHelper.args(hasMoreSeed);
                Method method = ReflectionHelper.method(6408932250383410316L, seed);
                boolean hasMore;
                try {
                    hasMore = (Boolean) method.invoke(t, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasMore) {
                    Object[] args1 = ReflectionHelper.args(nextSeed);
                    Method method1 = ReflectionHelper.method(6408900319361446044L, seed);
                    String token;
                    try {
                        token = (String) method1.invoke(t, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (seedLow > 0) {
                        if (token.length() <= 18) {
                            Object[] args2 = ReflectionHelper.args(baos, Long.parseLong(token), varintSeed);
                            Method method2 = ReflectionHelper.method(6408802904911626914L, seed);
                            try {
                                method2.invoke(null, args2);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            Object[] args2 = ReflectionHelper.args(bigVarintSeed, baos, new BigInteger(token));
                            Method method2 = ReflectionHelper.method(6409002400060854380L, seed);
                            try {
                                method2.invoke(null, args2);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    if (seedMid >= 0) continue;
                }
                return baos.toByteArray();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static void writeVarint(ByteArrayOutputStream out, long value, long seed) {
        byte[] numberBuffer = new byte[9];
        int charPos = 8;
        numberBuffer[charPos] = (byte) ((int) value & 0x7F);
        while (value >= 128L) {
            value >>= 7;
            charPos--;
            numberBuffer[charPos] = (byte) ((int) value | 0x80);
            if (seed < 0L)
                return;
            if (seed <= 0L)
                break;
        }
        out.write(numberBuffer, charPos, 9 - charPos);
    }

    static void writeBigVarint(long seed, ByteArrayOutputStream out, BigInteger value) {
        try {
            // too long numeral, has to write in the bigint mode
            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(-1922948330164428351L, seed);
            int bitLength;
            try {
                bitLength = (Integer) method.invoke(value, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int bytes = (bitLength + 6) / 7;
            if (seed <= 0L) {
                return;
            }
            if (bytes == 0) {
                // special case of '0'
                out.write(0);
                return;
            }
            BigInteger remainingValue = value;
            byte[] numberBuffer = new byte[bytes];
            int j;
            int low = 0;
            boolean stopped = false;
            for (j = bytes - 1; j >= 0; j--) {
                Object[] args1 = ReflectionHelper.noArgs();
                Method method1 = ReflectionHelper.method(-2100738939981981008L, seed);
                try {
                    low = (Integer) method1.invoke(remainingValue, args1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (seed < 0L) {
                    stopped = true;
                    break;
                }
                numberBuffer[j] = (byte) (low | 0x80);
                Object[] args2 = ReflectionHelper.args(7);
                Method method2 = ReflectionHelper.method(-1922605289689446526L, seed);
                try {
                    remainingValue = (BigInteger) method2.invoke(remainingValue, args2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (stopped) {
                numberBuffer[j] = (byte) low;
            } else {
                numberBuffer[bytes - 1] = (byte) (numberBuffer[bytes - 1] & 0x7F);
            }
            out.write(numberBuffer, 0, numberBuffer.length);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // decodes an entry of the string table once and caches it
    private static String lookupString(int c0, int c3, int seed) {
        int index = (c0 ^ seed ^ 0xffffc863) & 0x0000ffff;
        if (decodedTable[index] == null) {
            char[] value = encodedTable[index].toCharArray();
            int c1 = 74;
            switch (value[0] & 0xff) {
            case 0: c1 = 182; break;
            case 1: c1 = 190; break;
            case 2: c1 = 121; break;
            case 3: c1 = 235; break;
            case 4: c1 = 15; break;
            case 5: c1 = 105; break;
            case 6: c1 = 143; break;
            case 7: c1 = 28; break;
            case 8: c1 = 194; break;
            case 9: c1 = 97; break;
            case 10: c1 = 30; break;
            case 11: c1 = 226; break;
            case 12: c1 = 238; break;
            case 13: c1 = 148; break;
            case 14: c1 = 243; break;
            case 15: c1 = 58; break;
            case 16: c1 = 212; break;
            case 17: c1 = 42; break;
            case 18: c1 = 29; break;
            case 19: c1 = 211; break;
            case 20: c1 = 26; break;
            case 21: c1 = 225; break;
            case 22: c1 = 117; break;
            case 23: c1 = 3; break;
            case 24: c1 = 73; break;
            case 25: c1 = 115; break;
            case 26: c1 = 61; break;
            case 27: c1 = 64; break;
            case 28: c1 = 19; break;
            case 29: c1 = 69; break;
            case 30: c1 = 13; break;
            case 31: c1 = 240; break;
            case 32: c1 = 111; break;
            case 33: c1 = 89; break;
            case 34: c1 = 63; break;
            case 35: c1 = 5; break;
            case 36: c1 = 224; break;
            case 37: c1 = 246; break;
            case 38: c1 = 239; break;
            case 39: c1 = 124; break;
            case 40: c1 = 218; break;
            case 41: c1 = 35; break;
            case 42: c1 = 174; break;
            case 43: c1 = 207; break;
            case 44: c1 = 37; break;
            case 45: c1 = 21; break;
            case 46: c1 = 4; break;
            case 47: c1 = 183; break;
            case 48: c1 = 100; break;
            case 49: c1 = 11; break;
            case 50: c1 = 158; break;
            case 51: c1 = 20; break;
            case 52: c1 = 197; break;
            case 53: c1 = 104; break;
            case 54: c1 = 140; break;
            case 55: c1 = 10; break;
            case 56: c1 = 54; break;
            case 57: c1 = 150; break;
            case 58: c1 = 205; break;
            case 59: c1 = 173; break;
            case 60: c1 = 46; break;
            case 61: c1 = 36; break;
            case 62: c1 = 22; break;
            case 63: c1 = 230; break;
            case 64: c1 = 25; break;
            case 65: c1 = 242; break;
            case 66: c1 = 248; break;
            case 67: c1 = 208; break;
            case 68: c1 = 53; break;
            case 69: c1 = 33; break;
            case 70: c1 = 217; break;
            case 71: c1 = 247; break;
            case 72: c1 = 0; break;
            case 73: c1 = 93; break;
            case 74: c1 = 180; break;
            case 75: c1 = 103; break;
            case 76: c1 = 146; break;
            case 77: c1 = 101; break;
            case 78: c1 = 127; break;
            case 79: c1 = 126; break;
            case 80: c1 = 160; break;
            case 81: c1 = 209; break;
            case 82: c1 = 227; break;
            case 83: c1 = 84; break;
            case 84: c1 = 216; break;
            case 85: c1 = 116; break;
            case 86: c1 = 41; break;
            case 87: c1 = 154; break;
            case 88: c1 = 206; break;
            case 89: c1 = 78; break;
            case 90: c1 = 79; break;
            case 91: c1 = 254; break;
            case 92: c1 = 203; break;
            case 93: c1 = 198; break;
            case 94: c1 = 134; break;
            case 95: c1 = 106; break;
            case 96: c1 = 133; break;
            case 97: c1 = 149; break;
            case 98: c1 = 129; break;
            case 99: c1 = 164; break;
            case 100: c1 = 88; break;
            case 101: c1 = 175; break;
            case 102: c1 = 181; break;
            case 103: c1 = 152; break;
            case 104: c1 = 57; break;
            case 105: c1 = 184; break;
            case 106: c1 = 250; break;
            case 107: c1 = 109; break;
            case 108: c1 = 188; break;
            case 109: c1 = 45; break;
            case 110: c1 = 47; break;
            case 111: c1 = 38; break;
            case 112: c1 = 17; break;
            case 113: c1 = 185; break;
            case 114: c1 = 6; break;
            case 115: c1 = 252; break;
            case 116: c1 = 166; break;
            case 117: c1 = 77; break;
            case 118: c1 = 176; break;
            case 119: c1 = 120; break;
            case 120: c1 = 2; break;
            case 121: c1 = 199; break;
            case 122: c1 = 81; break;
            case 123: c1 = 43; break;
            case 124: c1 = 167; break;
            case 125: c1 = 138; break;
            case 126: c1 = 147; break;
            case 127: c1 = 112; break;
            case 128: c1 = 192; break;
            case 129: c1 = 136; break;
            case 130: c1 = 68; break;
            case 131: c1 = 1; break;
            case 132: c1 = 75; break;
            case 133: c1 = 110; break;
            case 134: c1 = 156; break;
            case 135: c1 = 39; break;
            case 136: c1 = 55; break;
            case 137: c1 = 76; break;
            case 138: c1 = 31; break;
            case 139: c1 = 161; break;
            case 140: c1 = 102; break;
            case 141: c1 = 200; break;
            case 142: c1 = 83; break;
            case 143: c1 = 249; break;
            case 144: c1 = 132; break;
            case 145: c1 = 94; break;
            case 146: c1 = 177; break;
            case 147: c1 = 82; break;
            case 148: c1 = 229; break;
            case 149: c1 = 241; break;
            case 150: c1 = 60; break;
            case 151: c1 = 193; break;
            case 152: c1 = 67; break;
            case 153: c1 = 187; break;
            case 154: c1 = 171; break;
            case 155: c1 = 12; break;
            case 156: c1 = 24; break;
            case 157: c1 = 237; break;
            case 158: c1 = 137; break;
            case 159: c1 = 215; break;
            case 160: c1 = 48; break;
            case 161: c1 = 18; break;
            case 162: c1 = 7; break;
            case 163: c1 = 145; break;
            case 164: c1 = 114; break;
            case 165: c1 = 219; break;
            case 166: c1 = 9; break;
            case 167: c1 = 40; break;
            case 168: c1 = 251; break;
            case 169: c1 = 85; break;
            case 170: c1 = 99; break;
            case 171: c1 = 233; break;
            case 172: c1 = 70; break;
            case 173: c1 = 32; break;
            case 174: c1 = 52; break;
            case 175: c1 = 210; break;
            case 176: c1 = 51; break;
            case 177: c1 = 220; break;
            case 178: c1 = 86; break;
            case 179: c1 = 34; break;
            case 180: c1 = 179; break;
            case 181: c1 = 153; break;
            case 182: c1 = 130; break;
            case 183: c1 = 135; break;
            case 184: c1 = 178; break;
            case 185: c1 = 170; break;
            case 186: c1 = 234; break;
            case 187: c1 = 231; break;
            case 188: c1 = 155; break;
            case 189: c1 = 168; break;
            case 190: c1 = 204; break;
            case 191: c1 = 62; break;
            case 192: c1 = 16; break;
            case 193: c1 = 213; break;
            case 194: c1 = 221; break;
            case 195: c1 = 144; break;
            case 196: c1 = 50; break;
            case 197: c1 = 108; break;
            case 198: c1 = 214; break;
            case 199: c1 = 122; break;
            case 200: c1 = 92; break;
            case 201: c1 = 223; break;
            case 202: c1 = 186; break;
            case 203: c1 = 23; break;
            case 204: c1 = 91; break;
            case 205: c1 = 8; break;
            case 206: c1 = 202; break;
            case 207: c1 = 163; break;
            case 208: c1 = 71; break;
            case 209: c1 = 123; break;
            case 210: c1 = 119; break;
            case 211: c1 = 139; break;
            case 212: c1 = 255; break;
            case 213: c1 = 107; break;
            case 214: c1 = 118; break;
            case 215: c1 = 98; break;
            case 216: c1 = 165; break;
            case 217: c1 = 189; break;
            case 218: c1 = 27; break;
            case 219: c1 = 232; break;
            case 220: c1 = 236; break;
            case 221: c1 = 131; break;
            case 222: c1 = 80; break;
            case 223: c1 = 245; break;
            case 224: c1 = 244; break;
            case 225: c1 = 44; break;
            case 226: c1 = 162; break;
            case 227: c1 = 195; break;
            case 228: c1 = 95; break;
            case 229: c1 = 59; break;
            case 230: c1 = 90; break;
            case 231: c1 = 65; break;
            case 232: c1 = 159; break;
            case 233: c1 = 49; break;
            case 234: c1 = 253; break;
            case 235: c1 = 128; break;
            case 236: c1 = 191; break;
            case 237: c1 = 87; break;
            case 238: c1 = 113; break;
            case 239: c1 = 151; break;
            case 240: c1 = 56; break;
            case 241: c1 = 14; break;
            case 242: c1 = 142; break;
            case 243: c1 = 66; break;
            case 244: c1 = 222; break;
            case 245: c1 = 141; break;
            case 246: c1 = 201; break;
            case 247: c1 = 169; break;
            case 248: c1 = 196; break;
            case 249: c1 = 172; break;
            case 250: c1 = 96; break;
            case 251: c1 = 125; break;
            case 252: c1 = 228; break;
            case 253: c1 = 72; break;
            case 254: c1 = 157; break;
            default: break;
            }
            int c2 = c3 ^ seed;
            int d0 = (c2 & 0x000000ff) - c1;
            if (d0 < 0) d0 += 256;
            int d1 = ((c2 & 0x0000ffff) >>> 8) - c1;
            if (d1 < 0) d1 += 256;
            for (int k = 0; k < value.length; k++) {
                if (k % 2 == 0) {
                    value[k] ^= d0;
                    d0 = ((d0 >>> 3 | d0 << 5) ^ value[k]) & 0x000000ff;
                } else {
                    value[k] ^= d1;
                    d1 = ((d1 >>> 3 | d1 << 5) ^ value[k]) & 0x000000ff;
                }
            }
            decodedTable[index] = new String(value).intern();
        }
        return decodedTable[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] encodedTable;
    private static final String[] decodedTable;
    static {
        long seed = 0x604bd41c0b5bL ^ 0x22c8d5f4229cL;
        int seedHigh = (int) (seed >>> 32);
        int seedMid = (int) (seed << 32 >>> 48);
        int seedLow = (int) (seed << 48 >>> 48);
        // unpacks the string table, chunk by chunk
        String[] table = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u001b';
        int pos = -1;
        int key = 22;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                case 0: mask = 31; break;
                case 1: mask = 87; break;
                case 2: mask = 66; break;
                case 3: mask = 103; break;
                case 4: mask = 72; break;
                case 5: mask = 64; break;
                default: mask = 60; break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0007';
            pos = -1;
            key = 105;
            lastPart = true;
        }
        encodedTable = table;
        decodedTable = new String[4];
        factory = new ClassFactory(seedHigh, seedMid, seedLow, VarintText.class, 13);
        cache = new ConcurrentHashMap<>();
    }

}
