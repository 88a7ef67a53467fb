package com.intellij.ide.r.d;

import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class k extends com.intellij.jbaccount.L.r {
    protected final String n;
    protected final String g;
    
    @NotNull
    private final EncodedAsset J;

    @NotNull
    private final License d;

    public k(@NotNull String name, String category, @NotNull long unused, @NotNull EncodedAsset asset, @NotNull License license) {
        if (name == null) {
            r(0);
        }
        if (asset == null) {
            r(1);
        }
        if (license == null) {
            r(2);
        }
        this.J = asset;
        this.d = license;
        this.n = name;
        this.g = category;
    }

    @NotNull
    public String k(char high, int intValue, short shortValue) {
        try {
            // the three arguments are packed into one 64-bit key
            long shifted = (long)high << 48;
            long extracted = (long)intValue << 32 >>> 16;
            long localTime = (long)shortValue << 48 >>> 48;
            long packed = shifted | extracted | localTime;
            long key = packed ^ 0x64a028a29755L;

            Object[] args = h3.a(key);

            Method method = h3.d(-2592347078322166517L, packed);
            Object instance;
            try {
                instance = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] noArgs = h3.d();
            Method valueMethod = h3.d(-2433696349048682630L, packed);
            String value;
            try {
                value = (String) valueMethod.invoke(instance, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (intValue >= 0 && value == null) {
                Object[] reportArgs = h3.a(3);
                Method throwingMethod = h3.d(-2784207434403405289L, packed);
                try {
                    throwingMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public EncodedAsset r_6(long arg) {
        try {
            EncodedAsset result = (EncodedAsset) h3.c(-8856298965949542875L, arg).get(this);

            if (arg >= 0L && result == null) {
                Object[] reportArgs = h3.a(4);
                Method throwingMethod = h3.d(-8855803012073750958L, arg);
                try {
                    throwingMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    protected License r_7(long arg) {
        try {
            License result = (License) h3.c(5622850082172567114L, arg).get(this);

            if (arg >= 0L && result == null) {
                Object[] reportArgs = h3.a(5);
                Method throwingMethod = h3.d(5623279282659833154L, arg);
                try {
                    throwingMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    @Nullable
    public String p(long arg) {
        try {
            return (String) h3.c(-1375694060085754944L, arg).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    public String x(char high, int intValue, short shortValue) {
        try {
            long key = (long) high << 48 | (long) intValue << 32 >>> 16 | (long) shortValue << 48 >>> 48;

            String value = (String) h3.c(-7559295266434234220L, key).get(this);
            if (value == null) {
                Object[] reportArgs = h3.a(6);
                Method throwingMethod = h3.d(-7559711655132697507L, key);
                try {
                    throwingMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Date J_4(long arg) {
        return new Date();
    }

    public char J_5(long arg) {
        return '\u0000';
    }

    public boolean p_2(long arg) {
        try {
            long key = arg ^ 0x732308364c34L;

            String[] messages = M.J();

            Object[] args = h3.a(key);
            Method method = h3.d(5855334243799798470L, arg);

            char extracted;
            try {
                extracted = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            extracted = messages == null ? extracted : (extracted == 'C' ? (char)1 : (char)0);
            return (extracted & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean J_3(long arg) {
        try {
            long key = arg ^ 0x71c1b21b83ccL;

            String[] messages = M.J();

            Object[] args = h3.a(key);
            Method method = h3.d(-7009200146286912194L, arg);

            char extracted;
            try {
                extracted = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            extracted = messages == null ? extracted : (extracted == 'P' ? (char)1 : (char)0);
            return (extracted & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean L(char high, int intValue, short shortValue) {
        try {
            long mask = (long) high << 48 | (long) intValue << 32 >>> 16 | (long) shortValue << 48 >>> 48;
            long key = mask ^ 0x21ecac3fd142L;

            String[] messages = M.J();

            Object[] args = h3.a(key);
            Method method = h3.d(-3732356303833034832L, mask);

            char extracted;
            try {
                extracted = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            extracted = messages == null ? extracted : (extracted == 'E' ? (char)1 : (char)0);
            return (extracted & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean d_2(long arg) {
        try {
            long key = arg ^ 0x401c66e9b6dL;

            String[] messages = M.J();

            Object[] args = h3.a(key);

            Method method = h3.d(-8783386679214422625L, arg);

            char extracted;
            try {
                extracted = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            extracted = messages == null ? extracted : (extracted == 'O' ? (char)1 : (char)0);
            return (extracted & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean k(long arg) {
        try {
            long key = arg ^ 0x70d6aa431fb5L;

            String[] messages = M.J();

            Object[] args = h3.a(key);
            Method method = h3.d(199091376811098439L, arg);

            char extracted;
            try {
                extracted = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            extracted = messages == null ? extracted : (extracted == 'L' ? (char)1 : (char)0);
            return (extracted & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean g_4(long arg) {
        try {
            long key = arg ^ 0x24b41b08085aL;

            String[] messages = M.J();

            Object[] args = h3.a(key);

            Method method = h3.d(1525599801970808488L, arg);

            char extracted;
            try {
                extracted = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            extracted = messages == null ? extracted : ((extracted == 'F') ? (char)1 : (char)0);
            return (extracted & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    public char r_8(long arg) {
        return '\u0000';
    }

    public boolean G(char high, int intValue, short shortValue) {
        try {
            long mask = (long) high << 48 | (long) intValue << 32 >>> 16 | (long) shortValue << 48 >>> 48;
            long key = mask ^ 0xc93350d2c7fL;
        
            String[] messages = M.J();
            Object[] args = h3.a(key);
            Method method = h3.d(-3277930576857412483L, mask);

            char extracted;
            try {
                extracted = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            extracted = messages == null ? extracted : ((extracted == 'A') ? (char)1 : (char)0);
            return (extracted & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean x(long arg) {
        try {
            long key = arg ^ 0x43133bf66ce6L;

            String[] messages = M.J();

            Object[] args = h3.a(key);
            Method method = h3.d(-7918669540530156316L, arg);

            char extracted;
            try {
                extracted = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            extracted = messages == null ? extracted : (extracted == 'D' ? (char)1 : (char)0);
            return (extracted & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public boolean a(long arg) {
        try {
            long key = arg ^ 0x19905eb1e580L;

            String[] messages = M.J();

            Object[] args = h3.a(key);
            Method method = h3.d(1980852122257261954L, arg);

            char extracted;
            try {
                extracted = (Character) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            extracted = messages == null ? extracted : ((extracted == 'S') ? (char)1 : (char)0);
            return (extracted & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final String d(long arg) {
        return "";
    }

    private static void r(int type) {
        long mask = 15220945453336L;
        String[] messages = M.J();

        String format;
        switch (type) {
            case 3:
            case 4:
            case 5:
            case 6:
                format = a(418637088, 418620850, (int) mask);
                break;
            default:
                format = a(418637089, 418628142, (int) mask);
                break;
        }

        int count;
        if (messages == null) {
            count = type;
        } else {
            switch (type) {
                case 3:
                case 4:
                case 5:
                case 6:
                    count = 2;
                    break;
                default:
                    count = 3;
                    break;
            }
        }

        Object[] strings = new Object[count];

        if (messages != null) {
            switch (type) {
                case 1:
                    strings[0] = a(418637090, 418622413, (int) mask);
                    break;
                case 2:
                    strings[0] = a(418637093, -418612709, (int) mask);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    strings[0] = a(418637092, 418616043, (int) mask);
                    break;
                default:
                    strings[0] = a(418637091, 418642970, (int) mask);
                    break;
            }
        }

        // without the guard array each case runs on into the next one
        switch (type) {
            default:
                strings[1] = a(418637095, 418630347, (int) mask);
                if (messages != null) {
                    break;
                }
            case 3:
                strings[1] = a(418637094, 418619429, (int) mask);
                if (messages != null) {
                    break;
                }
            case 4:
                strings[1] = a(418637097, 418636415, (int) mask);
                if (messages != null) {
                    break;
                }
            case 5:
                strings[1] = a(418637096, -418631607, (int) mask);
                if (messages != null) {
                    break;
                }
            case 6:
                strings[1] = a(418637099, 418631421, (int) mask);
                break;
        }

        switch (type) {
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            default:
                strings[2] = a(418637098, -418636593, (int) mask);
                break;
        }

        String message = String.format(format, strings);

        switch (type) {
            case 3:
            case 4:
            case 5:
            case 6:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    private static String a(int offsetCount, int offsetBytes, int key) {
        int index = (offsetCount ^ key ^ 0xffffe439) & 0xFFFF;

        if (c[index] == null) {
            char[] chars = b[index].toCharArray();

            int mask1 = switch (chars[0] & 0xff) {
                default -> 47;
                case 0 -> 168;
                case 1 -> 125;
                case 2 -> 177;
                case 3 -> 196;
                case 4 -> 158;
                case 5 -> 247;
                case 6 -> 18;
                case 7 -> 139;
                case 8 -> 24;
                case 9 -> 44;
                case 10 -> 111;
                case 11 -> 237;
                case 12 -> 180;
                case 13 -> 185;
                case 14 -> 48;
                case 15 -> 152;
                case 16 -> 187;
                case 17 -> 211;
                case 18 -> 162;
                case 19 -> 56;
                case 20 -> 69;
                case 21 -> 233;
                case 22 -> 222;
                case 23 -> 249;
                case 24 -> 227;
                case 25 -> 133;
                case 26 -> 250;
                case 27 -> 236;
                case 28 -> 144;
                case 29 -> 67;
                case 30 -> 73;
                case 31 -> 246;
                case 32 -> 59;
                case 33 -> 248;
                case 34 -> 38;
                case 35 -> 87;
                case 36 -> 58;
                case 37 -> 202;
                case 38 -> 105;
                case 39 -> 11;
                case 40 -> 140;
                case 41 -> 192;
                case 42 -> 34;
                case 43 -> 243;
                case 44 -> 55;
                case 45 -> 121;
                case 46 -> 145;
                case 47 -> 85;
                case 48 -> 209;
                case 49 -> 252;
                case 50 -> 51;
                case 51 -> 118;
                case 52 -> 228;
                case 53 -> 20;
                case 54 -> 19;
                case 55 -> 188;
                case 56 -> 7;
                case 57 -> 195;
                case 58 -> 122;
                case 59 -> 88;
                case 60 -> 92;
                case 61 -> 1;
                case 62 -> 126;
                case 63 -> 215;
                case 64 -> 205;
                case 65 -> 46;
                case 66 -> 36;
                case 67 -> 232;
                case 68 -> 83;
                case 69 -> 224;
                case 70 -> 169;
                case 71 -> 171;
                case 72 -> 10;
                case 73 -> 176;
                case 74 -> 182;
                case 75 -> 206;
                case 76 -> 150;
                case 77 -> 107;
                case 78 -> 146;
                case 79 -> 100;
                case 80 -> 120;
                case 81 -> 226;
                case 82 -> 186;
                case 83 -> 173;
                case 84 -> 132;
                case 85 -> 170;
                case 86 -> 238;
                case 87 -> 90;
                case 88 -> 213;
                case 89 -> 13;
                case 90 -> 94;
                case 91 -> 117;
                case 92 -> 203;
                case 93 -> 239;
                case 94 -> 134;
                case 95 -> 204;
                case 96 -> 231;
                case 97 -> 5;
                case 98 -> 179;
                case 99 -> 103;
                case 100 -> 240;
                case 101 -> 123;
                case 102 -> 33;
                case 103 -> 172;
                case 104 -> 130;
                case 105 -> 138;
                case 106 -> 41;
                case 107 -> 72;
                case 108 -> 181;
                case 109 -> 255;
                case 110 -> 14;
                case 111 -> 219;
                case 112 -> 57;
                case 113 -> 147;
                case 114 -> 161;
                case 115 -> 230;
                case 116 -> 37;
                case 117 -> 124;
                case 118 -> 216;
                case 119 -> 141;
                case 120 -> 129;
                case 121 -> 75;
                case 122 -> 235;
                case 123 -> 53;
                case 124 -> 242;
                case 125 -> 9;
                case 126 -> 214;
                case 127 -> 91;
                case 128 -> 160;
                case 129 -> 28;
                case 130 -> 93;
                case 131 -> 198;
                case 132 -> 63;
                case 133 -> 116;
                case 134 -> 4;
                case 135 -> 27;
                case 136 -> 174;
                case 137 -> 40;
                case 138 -> 210;
                case 139 -> 159;
                case 140 -> 201;
                case 141 -> 79;
                case 142 -> 82;
                case 143 -> 137;
                case 144 -> 189;
                case 145 -> 89;
                case 146 -> 80;
                case 147 -> 86;
                case 148 -> 50;
                case 149 -> 98;
                case 150 -> 254;
                case 151 -> 64;
                case 152 -> 184;
                case 153 -> 31;
                case 154 -> 54;
                case 155 -> 32;
                case 156 -> 8;
                case 157 -> 23;
                case 158 -> 193;
                case 159 -> 65;
                case 160 -> 164;
                case 161 -> 200;
                case 162 -> 62;
                case 163 -> 81;
                case 164 -> 35;
                case 165 -> 208;
                case 166 -> 112;
                case 167 -> 167;
                case 168 -> 110;
                case 169 -> 43;
                case 170 -> 143;
                case 171 -> 251;
                case 172 -> 115;
                case 173 -> 221;
                case 174 -> 157;
                case 175 -> 149;
                case 176 -> 68;
                case 177 -> 74;
                case 178 -> 136;
                case 179 -> 97;
                case 180 -> 95;
                case 181 -> 154;
                case 182 -> 163;
                case 183 -> 234;
                case 184 -> 21;
                case 185 -> 223;
                case 186 -> 217;
                case 187 -> 6;
                case 188 -> 151;
                case 189 -> 135;
                case 190 -> 77;
                case 191 -> 109;
                case 192 -> 16;
                case 193 -> 113;
                case 194 -> 12;
                case 195 -> 244;
                case 196 -> 104;
                case 197 -> 148;
                case 198 -> 17;
                case 199 -> 26;
                case 200 -> 253;
                case 201 -> 22;
                case 202 -> 42;
                case 203 -> 199;
                case 204 -> 220;
                case 205 -> 142;
                case 206 -> 131;
                case 207 -> 52;
                case 208 -> 225;
                case 209 -> 178;
                case 210 -> 191;
                case 211 -> 245;
                case 212 -> 194;
                case 213 -> 229;
                case 214 -> 197;
                case 215 -> 153;
                case 216 -> 15;
                case 217 -> 71;
                case 218 -> 183;
                case 219 -> 175;
                case 220 -> 66;
                case 221 -> 39;
                case 222 -> 2;
                case 223 -> 49;
                case 224 -> 84;
                case 225 -> 212;
                case 226 -> 45;
                case 227 -> 101;
                case 228 -> 29;
                case 229 -> 119;
                case 230 -> 3;
                case 231 -> 128;
                case 232 -> 108;
                case 233 -> 61;
                case 234 -> 106;
                case 235 -> 30;
                case 236 -> 165;
                case 237 -> 241;
                case 238 -> 127;
                case 239 -> 0;
                case 240 -> 70;
                case 241 -> 207;
                case 242 -> 218;
                case 243 -> 190;
                case 244 -> 78;
                case 245 -> 76;
                case 246 -> 155;
                case 247 -> 25;
                case 248 -> 166;
                case 249 -> 96;
                case 250 -> 99;
                case 251 -> 114;
                case 252 -> 156;
                case 253 -> 102;
                case 254 -> 60;
            };
    
            int mask2 = (offsetBytes ^ key) & 0xFF;
            mask2 = (mask2 - mask1) & 0xFF;
    
            int mask3 = (((offsetBytes ^ key) & 0xFFFF) >>> 8);
            mask3 = (mask3 - mask1) & 0xFF;
    
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ mask2);
                    int rotate = (mask2 << 5) | (mask2 >>> 3);
                    mask2 = (rotate ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ mask3);
                    int rotate = (mask3 << 5) | (mask3 >>> 3);
                    mask3 = (rotate ^ chars[i]) & 0xFF;
                }
            }
            c[index] = new String(chars).intern();
        }
        return c[index];
    }


    private static final String[] b;
    private static final String[] c;

    static {
        String[] strings = new String[12];
        int count = 0;
        String raw = "";
        int rawLength = raw.length();
        char chunkLength = '>';
        int position = -1;
        int seed = 58;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = raw.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // the first character is decoded before the length is checked
            do {
                int mix;
                switch (index % 7) {
                    case 0:
                        mix = 84;
                        break;
                    case 1:
                        mix = 19;
                        break;
                    case 2:
                        mix = 47;
                        break;
                    case 3:
                        mix = 117;
                        break;
                    case 4:
                        mix = 36;
                        break;
                    case 5:
                        mix = 47;
                        break;
                    default:
                        mix = 5;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mix));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < rawLength) {
                chunkLength = raw.charAt(position);
            } else if (!secondPart) {
                secondPart = true;
                raw = "";
                rawLength = raw.length();
                chunkLength = '\t';
                position = -1;
                seed = 49;
            } else {
                break;
            }
        }
        b = strings;
        c = new String[12];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwing) throws T {
        throw (T)throwing;
    }

}
