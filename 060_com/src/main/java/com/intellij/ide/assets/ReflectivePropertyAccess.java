package com.intellij.ide.assets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.intellij.jba.common.reflect.ReflectionException;
import org.jetbrains.annotations.Nullable;

class ReflectivePropertyAccess implements JsonHandler {
    private final Object[] values;
    private boolean ready;
    private int depth;
    private int count;
    final Listener[] properties;
    final Listener productCode;

    ReflectivePropertyAccess(Listener[] properties, long key, Listener productCode) {
        try {
            this.properties = properties;
            this.productCode = productCode;
            Listener[] listeners = (Listener[]) ReflectionBridge.field(5478853682892088752L, key).get(this);
            this.values = new Object[listeners.length];
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    Object getTarget(long key) {
        try {
            String marker = AccountUtil.getMarker();
            boolean single = ReflectionBridge.field(-6092102095365267433L, key).getBoolean(this);
            if (key > 0L && marker != null) {
                if (!single) {
                    return null;
                }
                single = ((Object[]) ReflectionBridge.field(-6091848991349002956L, key).get(this)).length == 1;
            }
            return single
                    ? ((Object[]) ReflectionBridge.field(-6091848991349002956L, key).get(this))[0]
                    : (Object[]) ReflectionBridge.field(-6091848991349002956L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean setOrInvoke(int keyHigh, char keyMid, char keyLow, String name, String value) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            String marker = AccountUtil.getMarker();
            int state = ReflectionBridge.field(1303859623991679464L, key).getInt(this);
            if (marker == null) {
                return (state & 1) != 0;
            }
            if (state != 1 || name == null) {
                return true;
            }
            if (ReflectionBridge.field(1304064591039422797L, key).getInt(this) != 2) {
                return true;
            }
            if (name.equals(decodeString(206173110 + (char) -28913, 206173110 + (char) -24356, (int) key))) {
                Object target = ReflectionBridge.field(1303974874605056534L, key).get(this);
                Object[] arguments = ReflectionBridge.args(value);
                Method matcher = ReflectionBridge.method(1574815336151849737L, key);
                boolean matched;
                try {
                    matched = (Boolean) matcher.invoke(target, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (matched) {
                    ReflectionBridge.field(1304237862026975610L, key).setBoolean(this, true);
                }
            }
            for (int index = 0; index < ((Listener[]) ReflectionBridge.field(1304343749730171809L, key).get(this)).length; index++) {
                Object[] listeners = (Listener[]) ReflectionBridge.field(1304343749730171809L, key).get(this);
                if (keyMid <= '\0') {
                    listeners[index] = marker;
                    continue;
                }
                Listener listener = (Listener) listeners[index];
                Object[] arguments = ReflectionBridge.args(name);
                Method matcher = ReflectionBridge.method(1574815336151849737L, key);
                boolean propertyMatched;
                try {
                    propertyMatched = (Boolean) matcher.invoke(listener, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (propertyMatched) {
                    ((Object[]) ReflectionBridge.field(1303919194294621273L, key).get(this))[index] = value;
                }
            }
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Increments the counter when the name matches the decoded key
    @Override
    public boolean incrementIfMatch(long key, String name) {
        try {
            String marker = AccountUtil.getMarker();
            boolean matches = decodeString(-1277932500 - -(char) -31845, 1277932500 - 23392, (int) key).equals(name);
            if (marker == null) {
                return matches;
            }
            if (!matches) {
                return false;
            }
            int next = ReflectionBridge.field(6853071922677273835L, key).getInt(this) + 1;
            ReflectionBridge.field(6853071922677273835L, key).setInt(this, next);
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decrements the counter when the name matches the decoded key
    @Override
    public boolean decrementIfMatch(int keyHigh, char keyMid, char keyLow, String name) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            String marker = AccountUtil.getMarker();
            boolean matches = decodeString(572906970 + (char) -26482, 572906970 + 8762, (int) key).equals(name);
            if (marker == null) {
                return matches;
            }
            if (!matches) {
                return true;
            }
            int next = ReflectionBridge.field(-1821925327441269433L, key).getInt(this) - 1;
            ReflectionBridge.field(-1821925327441269433L, key).setInt(this, next);
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Try acquire — increments entry then checks threshold
    @Override
    public boolean tryEnter(long key, String name) {
        try {
            String marker = AccountUtil.getMarker();
            if (key >= 0L && marker != null) {
                int entered = ReflectionBridge.field(2980746364160760328L, key).getInt(this) + 1;
                ReflectionBridge.field(2980746364160760328L, key).setInt(this, entered);
                if (name != null) {
                    return false;
                }
            }
            int limit = ReflectionBridge.field(2980670177403249325L, key).getInt(this);
            if (marker == null) {
                return limit <= 1;
            }
            if (limit > 1) {
                return false;
            }
            return ReflectionBridge.field(2980746364160760328L, key).getInt(this) <= 2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Close / exit — decrements and clears
    @Override
    public boolean exit(@Nullable String name, long key) {
        try {
            String marker = AccountUtil.getMarker();
            try {
                if (name == null) {
                    int state = ReflectionBridge.field(2833111637965843617L, key).getInt(this);
                    if (marker == null) {
                        return (state & 1) != 0;
                    }
                    if (state == 1 && ReflectionBridge.field(2833316924955612164L, key).getInt(this) == 2) {
                        if (ReflectionBridge.field(2832926900546874419L, key).getBoolean(this)) {
                            return false;
                        }
                        for (int index = 0; index < ((Object[]) ReflectionBridge.field(2833172033137516816L, key).get(this)).length; index++) {
                            ((Object[]) ReflectionBridge.field(2833172033137516816L, key).get(this))[index] = null;
                        }
                    }
                }
                return true;
            } finally {
                int next = ReflectionBridge.field(2833316924955612164L, key).getInt(this) - 1;
                ReflectionBridge.field(2833316924955612164L, key).setInt(this, next);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static ReflectionException passThrough(ReflectionException exception) {
        return exception;
    }

    // Decodes and caches one table entry; the key is derived from the arguments
    private static String decodeString(int indexBits, int keyBits, int salt) {
        int cipherSeed = (indexBits ^ salt ^ 0xFFFF947A) & 0xFFFF;
        if (decodedStrings[cipherSeed] == null) {
            char[] enc = encodedStrings[cipherSeed].toCharArray();

            int keyIdx = switch (enc[0] & 0xff) {
                case 0 -> 159;
                case 1 -> 243;
                case 2 -> 208;
                case 3 -> 135;
                case 4 -> 89;
                case 5 -> 246;
                case 6 -> 54;
                case 7 -> 55;
                case 8 -> 56;
                case 9 -> 126;
                case 10 -> 18;
                case 11 -> 140;
                case 12 -> 189;
                case 13 -> 101;
                case 14 -> 88;
                case 15 -> 73;
                case 16 -> 122;
                case 17 -> 21;
                case 18 -> 63;
                case 19 -> 186;
                case 20 -> 24;
                case 21 -> 93;
                case 22 -> 103;
                case 23 -> 128;
                case 24 -> 85;
                case 25 -> 233;
                case 26 -> 34;
                case 27 -> 157;
                case 28 -> 210;
                case 29 -> 94;
                case 30 -> 76;
                case 31 -> 168;
                case 32 -> 27;
                case 33 -> 45;
                case 34 -> 165;
                case 35 -> 134;
                case 36 -> 17;
                case 37 -> 250;
                case 38 -> 237;
                case 39 -> 136;
                case 40 -> 236;
                case 41 -> 12;
                case 42 -> 22;
                case 43 -> 6;
                case 44 -> 86;
                case 45 -> 111;
                case 46 -> 120;
                case 47 -> 13;
                case 48 -> 251;
                case 49 -> 52;
                case 50 -> 124;
                case 51 -> 182;
                case 52 -> 67;
                case 53 -> 84;
                case 54 -> 7;
                case 55 -> 50;
                case 56 -> 47;
                case 57 -> 127;
                case 58 -> 166;
                case 59 -> 20;
                case 60 -> 254;
                case 61 -> 35;
                case 62 -> 154;
                case 63 -> 144;
                case 64 -> 83;
                case 65 -> 153;
                case 66 -> 70;
                case 67 -> 160;
                case 68 -> 102;
                case 69 -> 149;
                case 70 -> 181;
                case 71 -> 26;
                case 72 -> 71;
                case 73 -> 212;
                case 74 -> 119;
                case 75 -> 162;
                case 76 -> 42;
                case 77 -> 170;
                case 78 -> 146;
                case 79 -> 87;
                case 80 -> 169;
                case 81 -> 147;
                case 82 -> 255;
                case 83 -> 214;
                case 84 -> 143;
                case 85 -> 130;
                case 86 -> 57;
                case 87 -> 242;
                case 88 -> 14;
                case 89 -> 125;
                case 90 -> 104;
                case 91 -> 43;
                case 92 -> 191;
                case 93 -> 29;
                case 94 -> 62;
                case 95 -> 213;
                case 96 -> 248;
                case 97 -> 152;
                case 98 -> 198;
                case 99 -> 105;
                case 100 -> 106;
                case 101 -> 77;
                case 102 -> 74;
                case 103 -> 90;
                case 104 -> 51;
                case 105 -> 249;
                case 106 -> 91;
                case 107 -> 4;
                case 108 -> 41;
                case 109 -> 223;
                case 110 -> 118;
                case 111 -> 37;
                case 112 -> 110;
                case 113 -> 220;
                case 114 -> 49;
                case 115 -> 164;
                case 116 -> 95;
                case 117 -> 172;
                case 118 -> 53;
                case 119 -> 145;
                case 120 -> 112;
                case 121 -> 0;
                case 122 -> 202;
                case 123 -> 247;
                case 124 -> 5;
                case 125 -> 158;
                case 126 -> 150;
                case 127 -> 98;
                case 128 -> 133;
                case 129 -> 75;
                case 130 -> 96;
                case 131 -> 78;
                case 132 -> 107;
                case 133 -> 65;
                case 134 -> 1;
                case 135 -> 141;
                case 136 -> 31;
                case 137 -> 204;
                case 138 -> 28;
                case 139 -> 61;
                case 140 -> 66;
                case 141 -> 48;
                case 142 -> 224;
                case 143 -> 206;
                case 144 -> 132;
                case 145 -> 226;
                case 146 -> 179;
                case 147 -> 190;
                case 148 -> 192;
                case 149 -> 161;
                case 150 -> 252;
                case 151 -> 221;
                case 152 -> 155;
                case 153 -> 139;
                case 154 -> 100;
                case 155 -> 200;
                case 156 -> 131;
                case 157 -> 232;
                case 158 -> 39;
                case 159 -> 3;
                case 160 -> 196;
                case 161 -> 216;
                case 162 -> 82;
                case 163 -> 193;
                case 164 -> 238;
                case 165 -> 108;
                case 166 -> 151;
                case 167 -> 2;
                case 168 -> 114;
                case 169 -> 80;
                case 170 -> 245;
                case 171 -> 215;
                case 172 -> 194;
                case 173 -> 64;
                case 174 -> 99;
                case 175 -> 167;
                case 176 -> 201;
                case 177 -> 23;
                case 178 -> 142;
                case 179 -> 97;
                case 180 -> 46;
                case 181 -> 209;
                case 182 -> 195;
                case 183 -> 239;
                case 184 -> 8;
                case 185 -> 92;
                case 186 -> 178;
                case 187 -> 174;
                case 188 -> 137;
                case 189 -> 121;
                case 190 -> 173;
                case 191 -> 225;
                case 192 -> 19;
                case 193 -> 219;
                case 194 -> 203;
                case 195 -> 230;
                case 196 -> 117;
                case 197 -> 58;
                case 198 -> 184;
                case 199 -> 207;
                case 200 -> 116;
                case 201 -> 234;
                case 202 -> 9;
                case 203 -> 163;
                case 204 -> 129;
                case 205 -> 185;
                case 206 -> 231;
                case 207 -> 115;
                case 208 -> 10;
                case 209 -> 217;
                case 210 -> 205;
                case 211 -> 72;
                case 212 -> 123;
                case 213 -> 218;
                case 214 -> 40;
                case 215 -> 109;
                case 216 -> 33;
                case 217 -> 81;
                case 218 -> 171;
                case 219 -> 36;
                case 220 -> 11;
                case 221 -> 227;
                case 222 -> 241;
                case 223 -> 138;
                case 224 -> 30;
                case 225 -> 222;
                case 226 -> 79;
                case 227 -> 176;
                case 228 -> 15;
                case 229 -> 32;
                case 230 -> 197;
                case 231 -> 183;
                case 232 -> 199;
                case 233 -> 253;
                case 234 -> 60;
                case 235 -> 244;
                case 236 -> 235;
                case 237 -> 175;
                case 238 -> 25;
                case 239 -> 240;
                case 240 -> 113;
                case 241 -> 180;
                case 242 -> 211;
                case 243 -> 16;
                case 244 -> 69;
                case 245 -> 44;
                case 246 -> 228;
                case 247 -> 177;
                case 248 -> 59;
                case 249 -> 148;
                case 250 -> 188;
                case 251 -> 68;
                case 252 -> 156;
                case 253 -> 187;
                case 254 -> 229;
                default -> 38;
            };

            int keyXOR = ((salt ^ keyBits) & 0x000000ff) - keyIdx;
            keyXOR = keyXOR < 0 ? 256 + keyXOR : keyXOR;
            int keyXOR2 = ((((salt ^ keyBits) & 0x0000ffff) >>> 8) - keyIdx);
            keyXOR2 = keyXOR2 < 0 ? 256 + keyXOR2 : keyXOR2;
            for (int i = 0; i < enc.length; i++) {

                int xor = i % 2;
                if (xor == 0) {
                    enc[i] = (char) (enc[i] ^ keyXOR);
                    keyXOR = (((keyXOR >>> 3) | (keyXOR << 5)) ^ enc[i]) & 0xff;
                } else {
                    enc[i] = (char) (enc[i] ^ keyXOR2);
                    keyXOR2 = (((keyXOR2 >>> 3) | (keyXOR2 << 5)) ^ enc[i]) & 0xff;
                }
            }
            decodedStrings[cipherSeed] = new String(enc).intern();
        }
        return decodedStrings[cipherSeed];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    // Unmasks the packed string table chunk by chunk; each later chunk length is read from the table
    static {
        String[] strings = new String[3];
        int filled = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0004';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask = switch (index % 7) {
                    case 0 -> 85;
                    case 1 -> 95;
                    case 2 -> 70;
                    case 3 -> 91;
                    case 4 -> 121;
                    case 5 -> 5;
                    default -> 92;
                };
                chars[index] = (char) (chars[index] ^ (65 ^ mask));
                index++;
            } while (index < chars.length);
            strings[filled++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        encodedStrings = strings;
        decodedStrings = new String[3];
    }
}
