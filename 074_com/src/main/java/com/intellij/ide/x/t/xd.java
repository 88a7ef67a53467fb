package com.intellij.ide.x.t;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class xd extends x_ implements P1 {
    private a checker;

    @NotNull
    private Date createdDate;
    @NotNull
    private Date modifiedDate;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encoded string table from two packed segments.
    static {
        String[] strings = new String[10];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        int chunkLength = '>';
        int chunkKey = 27;
        int pos = -1;
        boolean secondSegment = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int salt = switch (j % 7) {
                    case 0 -> 19;
                    case 1 -> 117;
                    case 2 -> 61;
                    case 3 -> 96;
                    case 4 -> 13;
                    case 5 -> 78;
                    default -> 57;
                };
                chars[j] = (char) (chars[j] ^ (chunkKey ^ salt));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            if ((pos += chunkLength) < length) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondSegment) {
                break;
            }
            secondSegment = true;
            data = "";
            length = ""
                    .length();
            chunkLength = '\u0015';
            chunkKey = 2;
            pos = -1;
        }
        encodedStrings = strings;
        decodedStrings = new String[10];
    }

    @Override
    @NotNull
    public a x(short high, short middle, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            a value = (a) com.jetbrains.codeWithMe.model.s.c(5323112607128095743L, key).get(this);
            // A missing value is reported through the formatted exception.
            if (value == null) {
                Object[] args = com.jetbrains.codeWithMe.model.s.a(3);
                Method method = com.jetbrains.codeWithMe.model.s.d(5323115109156503653L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean x_5(long key) {
        try {
            long packedKey = key ^ 0x272611d282c9L;
            Object[] args = com.jetbrains.codeWithMe.model.s.a((short) (int) (packedKey >>> 48), (short) (int) (packedKey << 16 >>> 48),
                    (int) (packedKey << 32 >>> 32), true);
            Method method = com.jetbrains.codeWithMe.model.s.d(-1471714458551358054L, key);
            try {
                return (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Date x_3(short high, short middle, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            Date date = (Date) com.jetbrains.codeWithMe.model.s.c(7049606532735991979L, key).get(this);
            // A missing value is reported through the formatted exception.
            if (date == null) {
                Object[] args = com.jetbrains.codeWithMe.model.s.a(4);
                Method method = com.jetbrains.codeWithMe.model.s.d(7049727199665645679L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return date;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean x(short high, short middle, int low, boolean notify) {
        try {
            long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            long nameKey = key ^ 0x11e46685fab8L;
            long descriptorKey = key ^ 0x7857a4c248beL;
            long checkKey = key ^ 0x15d85070de74L;
            String[] flags = xo.x();
            Object target = com.jetbrains.codeWithMe.model.s.c(7590049427463547765L, key).get(this);
            Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(nameKey);
            Method nameMethod = com.jetbrains.codeWithMe.model.s.d(7638343859635210068L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = com.jetbrains.codeWithMe.model.s.a(new xG(name,
                    (Date) com.jetbrains.codeWithMe.model.s.c(7590018608234399787L, key).get(this), descriptorKey,
                    (Date) com.jetbrains.codeWithMe.model.s.c(7590219269094779351L, key).get(this), notify), checkKey);
            Method checkMethod = com.jetbrains.codeWithMe.model.s.d(7704091621059784782L, key);
            Object result;
            try {
                result = checkMethod.invoke(target, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean equals = Boolean.TRUE.equals(result);
            if (flags != null) {
                equals = !equals;
            }
            return equals;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Date t(long key) {
        try {
            long nameKey = key ^ 0x727fab684decL;
            long stampKey = key ^ 0x25fc5356077dL;
            long computeKey = key ^ 0x76439d9d6920L;
            Object target = com.jetbrains.codeWithMe.model.s.c(-2449634776547419103L, key).get(this);
            Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(nameKey);
            Method nameMethod = com.jetbrains.codeWithMe.model.s.d(-2498166428419854336L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] computeArgs = com.jetbrains.codeWithMe.model.s.a(new xl(stampKey, name), computeKey);
            Method computeMethod = com.jetbrains.codeWithMe.model.s.d(-2468521143993546982L, key);
            Object result;
            try {
                result = computeMethod.invoke(target, computeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String G_3(long key) {
        try {
            Object[] args = com.jetbrains.codeWithMe.model.s.a(key ^ 0x58a446d84207L);
            Method method = com.jetbrains.codeWithMe.model.s.d(4635257827789323097L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean d(long key) {
        try {
            long sourceKey = key ^ 0x5380ef383bf1L;
            int sourceHigh = (int) (sourceKey >>> 48);
            int sourceMiddle = (int) (sourceKey << 16 >>> 48);
            int sourceLow = (int) (sourceKey << 32 >>> 32);
            long queryKey = key ^ 0x7d53bf91c50fL;
            long parseKey = key ^ 0x11e33c8b33a4L;
            int parseHigh = (int) (parseKey >>> 48);
            int parseMiddle = (int) (parseKey << 16 >>> 48);
            int parseLow = (int) (parseKey << 32 >>> 32);
            long checkKey = key ^ 0x77a96fbf5ec4L;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMiddle = (int) (checkKey << 16 >>> 48);
            int checkLow = (int) (checkKey << 32 >>> 32);
            String[] flags = xo.x();
            Object[] sourceArgs = com.jetbrains.codeWithMe.model.s.a((short) sourceHigh, (short) sourceMiddle, sourceLow);
            Method sourceMethod = com.jetbrains.codeWithMe.model.s.d(8177350145379848462L, key);
            Object source;
            try {
                source = sourceMethod.invoke(this, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = com.jetbrains.codeWithMe.model.s.a(new Po(), queryKey);
            Method queryMethod = com.jetbrains.codeWithMe.model.s.d(8183328633796291381L, key);
            Object value;
            try {
                value = queryMethod.invoke(source, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = com.jetbrains.codeWithMe.model.s.a((short) parseHigh, String.valueOf(value), (short) parseMiddle, parseLow);
            Method parseMethod = com.jetbrains.codeWithMe.model.s.d(8263577928671407513L, key);
            Object parsed;
            try {
                parsed = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = com.jetbrains.codeWithMe.model.s.a((short) checkHigh, (short) checkMiddle, checkLow, parsed);
            Method checkMethod = com.jetbrains.codeWithMe.model.s.d(8263679136519477444L, key);
            char result;
            try {
                result = (Character) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                result = result == 'E' ? '\u0001' : '\0';
            }
            return (result & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean G(long key) {
        try {
            long checkKey = key ^ 0x53b05f41b0ebL;
            Object target = com.jetbrains.codeWithMe.model.s.c(561265319082870250L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.s.a(new P2(), checkKey);
            Method method = com.jetbrains.codeWithMe.model.s.d(321207937830067921L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Boolean.TRUE.equals(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean t_3(short high, short middle, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            long sourceKey = key ^ 0x1d27db29a20dL;
            int sourceHigh = (int) (sourceKey >>> 48);
            int sourceMiddle = (int) (sourceKey << 16 >>> 48);
            int sourceLow = (int) (sourceKey << 32 >>> 32);
            long queryKey = key ^ 0x33f48b805cf3L;
            long parseKey = key ^ 0x5f44089aaa58L;
            int parseHigh = (int) (parseKey >>> 48);
            int parseMiddle = (int) (parseKey << 16 >>> 48);
            int parseLow = (int) (parseKey << 32 >>> 32);
            long checkKey = key ^ 0x390e5baec738L;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMiddle = (int) (checkKey << 16 >>> 48);
            int checkLow = (int) (checkKey << 32 >>> 32);
            String[] flags = xo.x();
            Object[] sourceArgs = com.jetbrains.codeWithMe.model.s.a((short) sourceHigh, (short) sourceMiddle, sourceLow);
            Method sourceMethod = com.jetbrains.codeWithMe.model.s.d(-1691235772322330382L, key);
            Object source;
            try {
                source = sourceMethod.invoke(this, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = com.jetbrains.codeWithMe.model.s.a(new Po(), queryKey);
            Method queryMethod = com.jetbrains.codeWithMe.model.s.d(-1698621571253112119L, key);
            Object value;
            try {
                value = queryMethod.invoke(source, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = com.jetbrains.codeWithMe.model.s.a((short) parseHigh, String.valueOf(value), (short) parseMiddle, parseLow);
            Method parseMethod = com.jetbrains.codeWithMe.model.s.d(-1490006484402686875L, key);
            Object parsed;
            try {
                parsed = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = com.jetbrains.codeWithMe.model.s.a((short) checkHigh, (short) checkMiddle, checkLow, parsed);
            Method checkMethod = com.jetbrains.codeWithMe.model.s.d(-1490072711557463752L, key);
            char result;
            try {
                result = (Character) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                result = result == 'P' ? '\u0001' : '\0';
            }
            return (result & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean R(short high, short middle, int low) {
        try {
            long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
            long sourceKey = key ^ 0x6bbaf2983629L;
            int sourceHigh = (int) (sourceKey >>> 48);
            int sourceMiddle = (int) (sourceKey << 16 >>> 48);
            int sourceLow = (int) (sourceKey << 32 >>> 32);
            long queryKey = key ^ 0x4569a231c8d7L;
            long checkKey = key ^ 0x344444678608L;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMiddle = (int) (checkKey << 16 >>> 48);
            int checkLow = (int) (checkKey << 32 >>> 32);
            String[] flags = xo.x();
            Object[] sourceArgs = com.jetbrains.codeWithMe.model.s.a((short) sourceHigh, (short) sourceMiddle, sourceLow);
            Method sourceMethod = com.jetbrains.codeWithMe.model.s.d(8981286633218956502L, key);
            Object source;
            try {
                source = sourceMethod.invoke(this, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = com.jetbrains.codeWithMe.model.s.a(new Po(), queryKey);
            Method queryMethod = com.jetbrains.codeWithMe.model.s.d(8955757723104175853L, key);
            Object value;
            try {
                value = queryMethod.invoke(source, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = com.jetbrains.codeWithMe.model.s.a((short) checkHigh, (short) checkMiddle, String.valueOf(value), checkLow);
            Method checkMethod = com.jetbrains.codeWithMe.model.s.d(9168421553492061576L, key);
            char result;
            try {
                result = (Character) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                result = result == 'O' ? '\u0001' : '\0';
            }
            return (result & 1) != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Date P_3(long key) {
        try {
            long queryKey = key ^ 0x1b2ec0edc5afL;
            long parseKey = key ^ 0x4c86ab2f1dcdL;
            String[] flags = xo.x();
            Object target = com.jetbrains.codeWithMe.model.s.c(8254617953031565486L, key).get(this);
            Object[] queryArgs = com.jetbrains.codeWithMe.model.s.a(new Po(), queryKey);
            Method queryMethod = com.jetbrains.codeWithMe.model.s.d(8156406453470096277L, key);
            Object value;
            try {
                value = queryMethod.invoke(target, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = com.jetbrains.codeWithMe.model.s.a(parseKey, String.valueOf(value));
            Method parseMethod = com.jetbrains.codeWithMe.model.s.d(8234522255862450216L, key);
            Date date;
            try {
                date = (Date) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags == null) {
                return date;
            }
            return date != null ? date : new Date();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwFormatted(int kind) {
        long key = 80991966491369L;
        String[] flags = xo.x();
        String format;
        if (kind == 3 || kind == 4) {
            format = decode(1768134300 + (char) -23003, -1768134300 + -(char) -25160, (int) key);
        } else {
            format = decode(1768134300 + (char) -23004, 1768134300 + (char) -20640, (int) key);
        }
        int size;
        if (flags == null) {
            size = kind;
        } else {
            size = (kind == 3 || kind == 4) ? 2 : 3;
        }
        Object[] args = new Object[size];
        if (flags != null) {
            switch (kind) {
                case 1:
                    args[0] = decode(1768134300 + (char) -23001, -1768134300 + -(char) -10255, (int) key);
                    break;
                case 2:
                    args[0] = decode(1768134300 + (char) -23000, 1768134300 + 27736, (int) key);
                    break;
                case 3:
                case 4:
                    args[0] = decode(1768134300 + (char) -22999, -1768134300 + -(char) -11060, (int) key);
                    break;

                default:
                    args[0] = decode(1768134300 + (char) -23002, -1768134300 - 31396, (int) key);
            }
        }

        switch (kind) {
            case 3:
                args[1] = decode(1768134300 + (char) -22997, 1768134300 + 29770, (int) key);
                if (flags == null) {
                    args[1] = decode(1768134300 + (char) -22996, 1768134300 + 27440, (int) key);
                }
                break;
            case 4:
                args[1] = decode(1768134300 + (char) -22996, 1768134300 + 27440, (int) key);
                break;
            default:
                args[1] = decode(1768134300 + (char) -22998, 1768134300 + (char) -8148, (int) key);
                if (flags == null) {
                    args[1] = decode(1768134300 + (char) -22997, 1768134300 + 29770, (int) key);
                    args[1] = decode(1768134300 + (char) -22996, 1768134300 + 27440, (int) key);
                }
        }

        switch (kind) {
            case 3:
            case 4:
                break;
            default:
                args[2] = decode(1768134300 + (char) -22995, -1768134300 - 29583, (int) key);
        }


        String msg = String.format(format, args);

        throw switch (kind) {
            case 3, 4 -> new IllegalStateException(msg);

            default -> new IllegalArgumentException(msg);
        };
    }

    private static String decode(int id, int seed, int key) {
        int slot = (id ^ key ^ 20009) & 0xffff;

        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int mask = switch (chars[0] & 0xFF) {
                case 0 -> 5;
                case 1 -> 202;
                case 2 -> 206;
                case 3 -> 229;
                case 4 -> 220;
                case 5 -> 70;
                case 6 -> 170;
                case 7 -> 149;
                case 8 -> 204;
                case 9 -> 51;
                case 10 -> 78;
                case 11 -> 98;
                case 12 -> 27;
                case 13 -> 69;
                case 14 -> 13;
                case 15 -> 39;
                case 16 -> 130;
                case 17 -> 129;
                case 18 -> 128;
                case 19 -> 214;
                case 20 -> 105;
                case 21 -> 114;
                case 22 -> 184;
                case 23 -> 133;
                case 24 -> 240;
                case 25 -> 56;
                case 26 -> 80;
                case 27 -> 136;
                case 28 -> 237;
                case 29 -> 244;
                case 30 -> 198;
                case 31 -> 32;
                case 32 -> 140;
                case 33 -> 162;
                case 34 -> 224;
                case 35 -> 79;
                case 36 -> 50;
                case 37 -> 23;
                case 38 -> 232;
                case 39 -> 179;
                case 40 -> 29;
                case 41 -> 18;
                case 42 -> 235;
                case 43 -> 26;
                case 44 -> 226;
                case 45 -> 138;
                case 46 -> 0;
                case 47 -> 239;
                case 48 -> 77;
                case 49 -> 17;
                case 50 -> 146;
                case 51 -> 107;
                case 52 -> 143;
                case 53 -> 48;
                case 54 -> 222;
                case 55 -> 14;
                case 56 -> 151;
                case 57 -> 90;
                case 58 -> 85;
                case 59 -> 49;
                case 60 -> 131;
                case 61 -> 53;
                case 62 -> 82;
                case 63 -> 141;
                case 64 -> 1;
                case 65 -> 225;
                case 66 -> 218;
                case 67 -> 103;
                case 68 -> 246;
                case 69 -> 154;
                case 70 -> 190;
                case 71 -> 135;
                case 72 -> 54;
                case 73 -> 197;
                case 74 -> 238;
                case 75 -> 199;
                case 76 -> 181;
                case 77 -> 104;
                case 78 -> 6;
                case 79 -> 132;
                case 80 -> 52;
                case 81 -> 123;
                case 82 -> 148;
                case 83 -> 165;
                case 84 -> 200;
                case 85 -> 191;
                case 86 -> 37;
                case 87 -> 213;
                case 88 -> 215;
                case 89 -> 46;
                case 90 -> 252;
                case 91 -> 96;
                case 92 -> 92;
                case 93 -> 43;
                case 94 -> 176;
                case 95 -> 66;
                case 96 -> 177;
                case 97 -> 186;
                case 98 -> 9;
                case 99 -> 171;
                case 100 -> 28;
                case 101 -> 166;
                case 102 -> 254;
                case 103 -> 30;
                case 104 -> 158;
                case 105 -> 41;
                case 106 -> 157;
                case 107 -> 71;
                case 108 -> 150;
                case 109 -> 207;
                case 110 -> 121;
                case 111 -> 100;
                case 112 -> 10;
                case 113 -> 83;
                case 114 -> 58;
                case 115 -> 112;
                case 116 -> 153;
                case 117 -> 243;
                case 118 -> 221;
                case 119 -> 34;
                case 120 -> 185;
                case 121 -> 127;
                case 122 -> 110;
                case 123 -> 203;
                case 124 -> 20;
                case 125 -> 178;
                case 126 -> 57;
                case 127 -> 87;
                case 128 -> 31;
                case 129 -> 33;
                case 130 -> 236;
                case 131 -> 40;
                case 132 -> 241;
                case 133 -> 88;
                case 134 -> 8;
                case 135 -> 126;
                case 136 -> 234;
                case 137 -> 65;
                case 138 -> 91;
                case 139 -> 118;
                case 140 -> 55;
                case 141 -> 67;
                case 142 -> 117;
                case 143 -> 182;
                case 144 -> 142;
                case 145 -> 211;
                case 146 -> 137;
                case 147 -> 45;
                case 148 -> 102;
                case 149 -> 11;
                case 150 -> 180;
                case 151 -> 152;
                case 152 -> 195;
                case 153 -> 124;
                case 154 -> 208;
                case 155 -> 101;
                case 156 -> 164;
                case 157 -> 7;
                case 158 -> 249;
                case 159 -> 230;
                case 160 -> 160;
                case 161 -> 188;
                case 162 -> 93;
                case 163 -> 59;
                case 164 -> 15;
                case 165 -> 75;
                case 166 -> 119;
                case 167 -> 125;
                case 168 -> 122;
                case 169 -> 192;
                case 170 -> 61;
                case 171 -> 2;
                case 172 -> 228;
                case 173 -> 233;
                case 174 -> 25;
                case 175 -> 175;
                case 176 -> 219;
                case 177 -> 209;
                case 178 -> 38;
                case 179 -> 74;
                case 180 -> 144;
                case 181 -> 94;
                case 182 -> 120;
                case 183 -> 172;
                case 184 -> 250;
                case 185 -> 108;
                case 186 -> 196;
                case 187 -> 76;
                case 188 -> 21;
                case 189 -> 12;
                case 190 -> 251;
                case 191 -> 147;
                case 192 -> 255;
                case 193 -> 189;
                case 194 -> 113;
                case 195 -> 64;
                case 196 -> 156;
                case 197 -> 99;
                case 198 -> 16;
                case 199 -> 111;
                case 200 -> 36;
                case 201 -> 89;
                case 202 -> 63;
                case 203 -> 174;
                case 204 -> 139;
                case 205 -> 73;
                case 206 -> 97;
                case 207 -> 84;
                case 208 -> 115;
                case 209 -> 4;
                case 210 -> 44;
                case 211 -> 167;
                case 212 -> 68;
                case 213 -> 201;
                case 214 -> 169;
                case 215 -> 168;
                case 216 -> 210;
                case 217 -> 24;
                case 218 -> 62;
                case 219 -> 161;
                case 220 -> 116;
                case 221 -> 72;
                case 222 -> 183;
                case 223 -> 187;
                case 224 -> 134;
                case 225 -> 231;
                case 226 -> 205;
                case 227 -> 248;
                case 228 -> 155;
                case 229 -> 173;
                case 230 -> 242;
                case 231 -> 216;
                case 232 -> 22;
                case 233 -> 253;
                case 234 -> 223;
                case 235 -> 159;
                case 236 -> 193;
                case 237 -> 194;
                case 238 -> 42;
                case 239 -> 163;
                case 240 -> 109;
                case 241 -> 86;
                case 242 -> 227;
                case 243 -> 47;
                case 244 -> 212;
                case 245 -> 245;
                case 246 -> 106;
                case 247 -> 145;
                case 248 -> 95;
                case 249 -> 35;
                case 250 -> 60;
                case 251 -> 217;
                case 252 -> 81;
                case 253 -> 19;
                case 254 -> 3;
                default -> 247;
            };


            int d = (seed ^ key);
            int lowKey = (d & 0xFF) - mask;
            lowKey = lowKey < 0 ? lowKey + 256 : lowKey;
            int highKey = ((d & 0xFFFF) >>> 8) - mask;
            highKey = highKey < 0 ? highKey + 256 : highKey;
            for (int i = 0; i < chars.length; ++i) {
                switch (i % 2) {
                    case 0:
                        chars[i] ^= lowKey;
                        lowKey = (chars[i] ^ (lowKey >>> 3 | lowKey << 5)) & 0xFF;
                        break;

                    default:
                        chars[i] ^= highKey;
                        highKey = (chars[i] ^ (highKey >>> 3 | highKey << 5)) & 0xFF;
                }
            }

            decodedStrings[slot] = new String(chars).intern();
        }

        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
