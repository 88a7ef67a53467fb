package com.jetbrains.codec.bytes;

import com.intellij.ide.licensing.reflect.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class PackedBytes extends Sequence implements Encodable, Comparing {

    static final Lookup lookup;
    private static final char[] hexDigit;
    final byte[] bytes;

    PackedBytes(final char keyHigh, final byte[] bytes, final int padBits, final short keyMid, final int keyLow) {
        super();
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long argKey = key ^ 0x316b096c01c2L;
            boolean checked = Flags.isOn();
            if (checked && bytes == null) {
                throw new NullPointerException(decode(-554819310 - -2551, -554819310 - -15656, (int) key));
            }
            final int dataLength = bytes.length;
            if (checked) {
                boolean limitPadBits = keyMid >= 0;
                if (dataLength == 0) {
                    if (keyLow >= 0) {
                        limitPadBits = true;
                    } else if (padBits != 0) {
                        throw new IllegalArgumentException(decode(-554819310 - -2550, -554819310 - 4997, (int) key));
                    }
                }
                if (limitPadBits && padBits > 7 || padBits < 0) {
                    throw new IllegalArgumentException(decode(-554819310 - -2553, -554819310 - -20099, (int) key));
                }
            }
            // the stored contents are built by a reflectively resolved static helper
            Object[] args = ReflectionHelper.args(argKey, bytes, (byte) padBits);
            Method method = ReflectionHelper.method(2735180131585067015L, key);
            byte[] contents;
            try {
                contents = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.bytes = contents;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    PackedBytes(final long key, final byte[] bytes, final boolean validate) {
        super();
        try {
            final boolean off = Flags.isOff();
            if (key >= 0L && off) {
                // the contents stay unset on this path
                this.bytes = null;
                return;
            }
            final boolean check = key >= 0L ? validate : off;
            if (check) {
                if (bytes == null) {
                    throw new NullPointerException(decode(570678780 + (char) -8534, 570678780 + (char) -22782, (int) key));
                }
                int padBits = bytes.length;
                if (key >= 0L) {
                    if (off) {
                        padBits &= 1;
                    } else {
                        if (padBits < 1) {
                            throw new IllegalArgumentException(decode(570678780 + (char) -8539, 570809850 - (char) -6424, (int) key));
                        }
                        padBits = bytes[0] & 255;
                    }
                }
                final boolean hasPadding = key >= 0L ? padBits > 0 : off;
                if (hasPadding) {
                    if (key <= 0L || off) {
                        if (bytes.length > 2) {
                            throw new IllegalArgumentException(decode(570678780 + (char) -8537, -570678780 + -(char) -22828, (int) key));
                        }
                    } else {
                        if (bytes.length < 2) {
                            throw new IllegalArgumentException(decode(570678780 + (char) -8540, 570809850 - (char) -1094, (int) key));
                        }
                        if (padBits > 7) {
                            throw new IllegalArgumentException(decode(570678780 + (char) -8537, -570678780 + -(char) -22828, (int) key));
                        }
                    }
                }
            }
            this.bytes = bytes;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override()
    public String toHexString(final long key) throws IllegalAccessException {
        try {
            long argKey = key ^ 0x592f3ffe684eL;
            long errorKey = key ^ 0x5a7ac6dcb7a8L;
            int errorChar = (int) (errorKey >>> 48);
            int errorShort = (int) (errorKey << 16 >>> 48);
            int errorInt = (int) (errorKey << 32 >>> 32);
            boolean checked = Flags.isOn();
            final byte[] bytes;
            try {
                Object[] args = ReflectionHelper.args(argKey);
                Method method = ReflectionHelper.method(-7065667332915933896L, key);
                try {
                    bytes = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (final IOException e) {
                throw new DecodeException(
                        decode(-881707890 + -(char) -24188, 881707890 + (char) -24219, (int) key) + e.getMessage(),
                        e,
                        (char) errorChar,
                        (short) errorShort,
                        errorInt);
            }
            StringBuffer hex = new StringBuffer(1 + bytes.length * 2);
            hex.append('#');
            int i = 0;
            while (i != bytes.length) {
                final byte b = bytes[i];
                hex.append(((char[]) ReflectionHelper.field(-7065612667207235322L, key).get(null))[b >>> 4 & 0xf]);
                if (key > 0L) {
                    hex.append(((char[]) ReflectionHelper.field(-7065612667207235322L, key).get(null))[b & 0xf]);
                    if (!checked) {
                        break;
                    }
                    i++;
                    continue;
                }
                // with a non-positive key the position never advances
                while (!checked) {
                }
            }
            return hex.toString();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override()
    public String toString() {
        try {
            long key = 93324093268396L;
            Object[] args = ReflectionHelper.args(key ^ 0x701b7e1c39b1L);
            Method method = ReflectionHelper.method(-6610915338963333398L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override()
    public int hashCode() {
        try {
            long key = 47250486666473L;
            long argKey = key ^ 0x78d019fd8787L;
            int argChar = (int) (argKey >>> 48);
            int argShort = (int) (argKey << 16 >>> 48);
            int argInt = (int) (argKey << 32 >>> 32);
            final int shift;
            if (Flags.isOn()) {
                if (((byte[]) ReflectionHelper.field(2379125242058791519L, key).get(this)).length < 2) {
                    return 1;
                }
                shift = ((byte[]) ReflectionHelper.field(2379125242058791519L, key).get(this))[0] & 255;
            } else {
                shift = ((byte[]) ReflectionHelper.field(2379125242058791519L, key).get(this)).length & 2;
            }
            final int last = ((byte[]) ReflectionHelper.field(2379125242058791519L, key).get(this)).length - 1;
            final byte m = (byte) (((byte[]) ReflectionHelper.field(2379125242058791519L, key).get(this))[last] & 255 << shift);
            Object[] args = ReflectionHelper.args(
                    (byte[]) ReflectionHelper.field(2379125242058791519L, key).get(this),
                    (char) argChar,
                    0,
                    (short) argShort,
                    last,
                    argInt);
            Method method = ReflectionHelper.method(2379201875996223205L, key);
            int hash;
            try {
                hash = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return hash * 257 ^ m;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override()
    boolean contentEquals(final Sequence other, final long key) {
        try {
            final boolean checked = Flags.isOn();
            if (checked && !(other instanceof PackedBytes)) {
                return false;
            }
            final PackedBytes that = (PackedBytes) other;
            final byte[] mine = (byte[]) ReflectionHelper.field(-7429504324389444674L, key).get(this);
            final byte[] theirs = (byte[]) ReflectionHelper.field(-7429504324389444674L, key).get(that);
            final int length = mine.length;
            final int end;
            if (checked) {
                if (key >= 0L && theirs.length != length) {
                    return false;
                }
                if (key >= 0L ? length == 1 : theirs.length == length) {
                    return true;
                }
                end = length - 1;
            } else {
                end = theirs.length - length;
            }
            int position = 0;
            outer:
            while (true) {
                byte current = 0;
                int expected = 0;
                boolean compare = false;
                boolean atLast;
                if (position < end) {
                    current = mine[position];
                    if (key >= 0L) {
                        if (!checked) {
                            return (current & 1) != 0;
                        }
                        expected = theirs[position];
                    } else {
                        expected = checked ? 1 : 0;
                    }
                    compare = checked;
                    atLast = false;
                } else {
                    atLast = true;
                }
                while (true) {
                    masked:
                    {
                        if (!atLast) {
                            if (!compare) {
                                break masked;
                            }
                            if (current != expected) {
                                return false;
                            }
                            position++;
                            if (!checked) {
                                atLast = true;
                                continue;
                            }
                            continue outer;
                        }
                        // the last byte is compared without its pad bits
                        position = mine[0] & 0xff;
                        current = mine[end];
                        expected = 255;
                        compare = position != 0;
                        if (key <= 0L) {
                            atLast = false;
                            continue;
                        }
                        expected <<= position;
                    }
                    final byte x = (byte) (current & expected);
                    final byte y = (byte) (theirs[end] & 255 << position);
                    if (key >= 0L) {
                        if (!checked) {
                            return (x & 1) != 0;
                        }
                        return x == y;
                    }
                    return x == (checked ? 1 : 0);
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override()
    Sequence derivedCopy(final long key) {
        try {
            long argKey = key ^ 0x11d05dba5073L;
            return new CopiedBytes(
                    (char) (int) (argKey >>> 48),
                    (byte[]) ReflectionHelper.field(-4174705154885436085L, key).get(this),
                    false,
                    (short) (int) (argKey << 16 >>> 48),
                    (int) (argKey << 32 >>> 32));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override()
    Sequence derivedView(final char keyHigh, final short keyMid, final int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            return new ReverseBytes((byte[]) ReflectionHelper.field(4662369444648467439L, key).get(this), key ^ 0xb5e4dbbca5eL, false);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    static   {
        final long seed = 0x4bd62d74376cL ^ 0x3e17d47f58c0L;
        final int typeChar = (int) (seed >>> 48);
        final int typeShort = (int) (seed << 16 >>> 48);
        final int typeInt = (int) (seed << 32 >>> 32);
        final String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunk = '\u0015';
        int pos = -1;
        int xorKey = 63;
        boolean secondPart = false;
        // the string table is stored in two xor-masked parts
        while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunk).toCharArray();
            int j = 0;
            do {
                final int mix;
                switch (j % 7) {
                    case 0:
                        mix = 54;
                        break;
                    case 1:
                        mix = 6;
                        break;
                    case 2:
                        mix = 8;
                        break;
                    case 3:
                        mix = 36;
                        break;
                    case 4:
                        mix = 80;
                        break;
                    case 5:
                        mix = 81;
                        break;
                    default:
                        mix = 107;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (xorKey ^ mix));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunk;
            if (pos < packedLength) {
                chunk = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = ""
                    .length();
            chunk = '0';
            pos = -1;
            xorKey = 122;
        }
        strings = decoded;
        cache = new String[8];
        lookup = new MethodTable((char) typeChar, PackedBytes.class, 3, (short) typeShort, typeInt);
        hexDigit =
                new char[] {
                    '0',
                    '1',
                    '2',
                    '3',
                    '4',
                    '5',
                    '6',
                    '7',
                    '8',
                    '9',
                    'A',
                    'B',
                    'C',
                    'D',
                    'E',
                    'F',
                };
    }

    private static String decode(int index, int extra, int seed) {
        index ^= seed ^ 0xb10;
        final int slot = index & 0xffff;
        if (cache[slot] == null) {
            final char[] chars = strings[slot].toCharArray();
            final int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 225;
                    break;
                case 1:
                    base = 122;
                    break;
                case 2:
                    base = 104;
                    break;
                case 3:
                    base = 254;
                    break;
                case 4:
                    base = 92;
                    break;
                case 5:
                    base = 57;
                    break;
                case 6:
                    base = 2;
                    break;
                case 7:
                    base = 11;
                    break;
                case 8:
                    base = 81;
                    break;
                case 9:
                    base = 102;
                    break;
                case 10:
                    base = 156;
                    break;
                case 11:
                    base = 148;
                    break;
                case 12:
                    base = 9;
                    break;
                case 13:
                    base = 65;
                    break;
                case 14:
                    base = 96;
                    break;
                case 15:
                    base = 50;
                    break;
                case 16:
                    base = 169;
                    break;
                case 17:
                    base = 84;
                    break;
                case 18:
                    base = 110;
                    break;
                case 19:
                    base = 121;
                    break;
                case 20:
                    base = 26;
                    break;
                case 21:
                    base = 105;
                    break;
                case 22:
                    base = 188;
                    break;
                case 23:
                    base = 108;
                    break;
                case 24:
                    base = 241;
                    break;
                case 25:
                    base = 4;
                    break;
                case 26:
                    base = 152;
                    break;
                case 27:
                    base = 68;
                    break;
                case 28:
                    base = 234;
                    break;
                case 29:
                    base = 157;
                    break;
                case 30:
                    base = 60;
                    break;
                case 31:
                    base = 43;
                    break;
                case 32:
                    base = 66;
                    break;
                case 33:
                    base = 7;
                    break;
                case 34:
                    base = 244;
                    break;
                case 35:
                    base = 80;
                    break;
                case 36:
                    base = 194;
                    break;
                case 37:
                    base = 77;
                    break;
                case 38:
                    base = 73;
                    break;
                case 39:
                    base = 51;
                    break;
                case 40:
                    base = 13;
                    break;
                case 41:
                    base = 98;
                    break;
                case 42:
                    base = 191;
                    break;
                case 43:
                    base = 227;
                    break;
                case 44:
                    base = 133;
                    break;
                case 45:
                    base = 200;
                    break;
                case 46:
                    base = 232;
                    break;
                case 47:
                    base = 1;
                    break;
                case 48:
                    base = 38;
                    break;
                case 49:
                    base = 85;
                    break;
                case 50:
                    base = 54;
                    break;
                case 51:
                    base = 207;
                    break;
                case 52:
                    base = 153;
                    break;
                case 53:
                    base = 187;
                    break;
                case 54:
                    base = 130;
                    break;
                case 55:
                    base = 210;
                    break;
                case 56:
                    base = 20;
                    break;
                case 57:
                    base = 21;
                    break;
                case 58:
                    base = 22;
                    break;
                case 59:
                    base = 23;
                    break;
                case 60:
                    base = 177;
                    break;
                case 61:
                    base = 147;
                    break;
                case 62:
                    base = 86;
                    break;
                case 63:
                    base = 182;
                    break;
                case 64:
                    base = 32;
                    break;
                case 65:
                    base = 237;
                    break;
                case 66:
                    base = 247;
                    break;
                case 67:
                    base = 114;
                    break;
                case 68:
                    base = 166;
                    break;
                case 69:
                    base = 246;
                    break;
                case 70:
                    base = 78;
                    break;
                case 71:
                    base = 199;
                    break;
                case 72:
                    base = 168;
                    break;
                case 73:
                    base = 83;
                    break;
                case 74:
                    base = 189;
                    break;
                case 75:
                    base = 249;
                    break;
                case 76:
                    base = 158;
                    break;
                case 77:
                    base = 164;
                    break;
                case 78:
                    base = 174;
                    break;
                case 79:
                    base = 219;
                    break;
                case 80:
                    base = 37;
                    break;
                case 81:
                    base = 211;
                    break;
                case 82:
                    base = 252;
                    break;
                case 83:
                    base = 165;
                    break;
                case 84:
                    base = 111;
                    break;
                case 85:
                    base = 53;
                    break;
                case 86:
                    base = 74;
                    break;
                case 87:
                    base = 76;
                    break;
                case 88:
                    base = 44;
                    break;
                case 89:
                    base = 49;
                    break;
                case 90:
                    base = 209;
                    break;
                case 91:
                    base = 146;
                    break;
                case 92:
                    base = 6;
                    break;
                case 93:
                    base = 30;
                    break;
                case 94:
                    base = 173;
                    break;
                case 95:
                    base = 179;
                    break;
                case 96:
                    base = 184;
                    break;
                case 97:
                    base = 180;
                    break;
                case 98:
                    base = 201;
                    break;
                case 99:
                    base = 162;
                    break;
                case 100:
                    base = 14;
                    break;
                case 101:
                    base = 112;
                    break;
                case 102:
                    base = 35;
                    break;
                case 103:
                    base = 34;
                    break;
                case 104:
                    base = 88;
                    break;
                case 105:
                    base = 134;
                    break;
                case 106:
                    base = 125;
                    break;
                case 107:
                    base = 24;
                    break;
                case 108:
                    base = 101;
                    break;
                case 109:
                    base = 87;
                    break;
                case 110:
                    base = 212;
                    break;
                case 111:
                    base = 40;
                    break;
                case 112:
                    base = 163;
                    break;
                case 113:
                    base = 18;
                    break;
                case 114:
                    base = 245;
                    break;
                case 115:
                    base = 52;
                    break;
                case 116:
                    base = 127;
                    break;
                case 117:
                    base = 8;
                    break;
                case 118:
                    base = 160;
                    break;
                case 119:
                    base = 135;
                    break;
                case 120:
                    base = 31;
                    break;
                case 121:
                    base = 99;
                    break;
                case 122:
                    base = 103;
                    break;
                case 123:
                    base = 231;
                    break;
                case 124:
                    base = 5;
                    break;
                case 125:
                    base = 126;
                    break;
                case 126:
                    base = 248;
                    break;
                case 127:
                    base = 46;
                    break;
                case 128:
                    base = 220;
                    break;
                case 129:
                    base = 155;
                    break;
                case 130:
                    base = 214;
                    break;
                case 131:
                    base = 94;
                    break;
                case 132:
                    base = 224;
                    break;
                case 133:
                    base = 239;
                    break;
                case 134:
                    base = 91;
                    break;
                case 135:
                    base = 216;
                    break;
                case 136:
                    base = 16;
                    break;
                case 137:
                    base = 107;
                    break;
                case 138:
                    base = 198;
                    break;
                case 139:
                    base = 186;
                    break;
                case 140:
                    base = 71;
                    break;
                case 141:
                    base = 251;
                    break;
                case 142:
                    base = 62;
                    break;
                case 143:
                    base = 161;
                    break;
                case 144:
                    base = 170;
                    break;
                case 145:
                    base = 15;
                    break;
                case 146:
                    base = 116;
                    break;
                case 147:
                    base = 117;
                    break;
                case 148:
                    base = 19;
                    break;
                case 149:
                    base = 238;
                    break;
                case 150:
                    base = 93;
                    break;
                case 151:
                    base = 204;
                    break;
                case 152:
                    base = 82;
                    break;
                case 153:
                    base = 215;
                    break;
                case 154:
                    base = 25;
                    break;
                case 155:
                    base = 123;
                    break;
                case 156:
                    base = 154;
                    break;
                case 157:
                    base = 195;
                    break;
                case 158:
                    base = 141;
                    break;
                case 159:
                    base = 138;
                    break;
                case 160:
                    base = 45;
                    break;
                case 161:
                    base = 140;
                    break;
                case 162:
                    base = 128;
                    break;
                case 163:
                    base = 132;
                    break;
                case 164:
                    base = 233;
                    break;
                case 165:
                    base = 178;
                    break;
                case 166:
                    base = 3;
                    break;
                case 167:
                    base = 97;
                    break;
                case 168:
                    base = 72;
                    break;
                case 169:
                    base = 159;
                    break;
                case 170:
                    base = 218;
                    break;
                case 171:
                    base = 58;
                    break;
                case 172:
                    base = 144;
                    break;
                case 173:
                    base = 61;
                    break;
                case 174:
                    base = 55;
                    break;
                case 175:
                    base = 175;
                    break;
                case 176:
                    base = 143;
                    break;
                case 177:
                    base = 56;
                    break;
                case 178:
                    base = 193;
                    break;
                case 179:
                    base = 172;
                    break;
                case 180:
                    base = 120;
                    break;
                case 181:
                    base = 145;
                    break;
                case 182:
                    base = 0;
                    break;
                case 183:
                    base = 124;
                    break;
                case 184:
                    base = 131;
                    break;
                case 185:
                    base = 221;
                    break;
                case 186:
                    base = 235;
                    break;
                case 187:
                    base = 113;
                    break;
                case 188:
                    base = 42;
                    break;
                case 189:
                    base = 205;
                    break;
                case 190:
                    base = 149;
                    break;
                case 191:
                    base = 28;
                    break;
                case 192:
                    base = 213;
                    break;
                case 193:
                    base = 167;
                    break;
                case 194:
                    base = 250;
                    break;
                case 195:
                    base = 64;
                    break;
                case 196:
                    base = 17;
                    break;
                case 197:
                    base = 63;
                    break;
                case 198:
                    base = 136;
                    break;
                case 199:
                    base = 129;
                    break;
                case 200:
                    base = 228;
                    break;
                case 201:
                    base = 242;
                    break;
                case 202:
                    base = 202;
                    break;
                case 203:
                    base = 67;
                    break;
                case 204:
                    base = 196;
                    break;
                case 205:
                    base = 190;
                    break;
                case 206:
                    base = 95;
                    break;
                case 207:
                    base = 79;
                    break;
                case 208:
                    base = 33;
                    break;
                case 209:
                    base = 222;
                    break;
                case 210:
                    base = 89;
                    break;
                case 211:
                    base = 236;
                    break;
                case 212:
                    base = 47;
                    break;
                case 213:
                    base = 118;
                    break;
                case 214:
                    base = 206;
                    break;
                case 215:
                    base = 185;
                    break;
                case 216:
                    base = 69;
                    break;
                case 217:
                    base = 70;
                    break;
                case 218:
                    base = 240;
                    break;
                case 219:
                    base = 41;
                    break;
                case 220:
                    base = 226;
                    break;
                case 221:
                    base = 183;
                    break;
                case 222:
                    base = 253;
                    break;
                case 223:
                    base = 39;
                    break;
                case 224:
                    base = 10;
                    break;
                case 225:
                    base = 142;
                    break;
                case 226:
                    base = 243;
                    break;
                case 227:
                    base = 109;
                    break;
                case 228:
                    base = 150;
                    break;
                case 229:
                    base = 208;
                    break;
                case 230:
                    base = 217;
                    break;
                case 231:
                    base = 203;
                    break;
                case 232:
                    base = 115;
                    break;
                case 233:
                    base = 223;
                    break;
                case 234:
                    base = 48;
                    break;
                case 235:
                    base = 255;
                    break;
                case 236:
                    base = 171;
                    break;
                case 237:
                    base = 106;
                    break;
                case 238:
                    base = 90;
                    break;
                case 239:
                    base = 230;
                    break;
                case 240:
                    base = 36;
                    break;
                case 241:
                    base = 192;
                    break;
                case 242:
                    base = 100;
                    break;
                case 243:
                    base = 229;
                    break;
                case 244:
                    base = 119;
                    break;
                case 245:
                    base = 151;
                    break;
                case 246:
                    base = 27;
                    break;
                case 247:
                    base = 29;
                    break;
                case 248:
                    base = 12;
                    break;
                case 249:
                    base = 59;
                    break;
                case 250:
                    base = 139;
                    break;
                case 251:
                    base = 75;
                    break;
                case 252:
                    base = 176;
                    break;
                case 253:
                    base = 181;
                    break;
                case 254:
                    base = 197;
                    break;
                default:
                    base = 137;
                    break;
            }
            final int first = base;
            int k1 = ((extra ^ seed) & 0xff) - first;
            if (k1 < 0) {
                k1 += 256;
            }
            int k2 = ((extra ^ seed) & 0xffff) >>> 8;
            k2 -= first;
            if (k2 < 0) {
                k2 += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] ^= k1;
                    k1 = ((k1 >>> 3) | (k1 << 5)) ^ chars[i];
                    k1 &= 0xff;
                } else {
                    chars[i] ^= k2;
                    k2 = ((k2 >>> 3) | (k2 << 5)) ^ chars[i];
                    k2 &= 0xff;
                }
            }
            cache[slot] = new String(chars).intern();
        }
        return cache[slot];
    }

    private static final String[] strings;

    private static final String[] cache;

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
