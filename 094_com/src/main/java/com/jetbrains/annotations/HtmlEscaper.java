package com.jetbrains.annotations;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Manages character entity registration, escaping and unescaping.
 */
class HtmlEscaper {
    private static final String[][] BASE_ENTITIES;
    private static final String[][] EXTRA_ENTITIES;
    public static final HtmlEscaper INSTANCE;
    EntityMap delegate;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    HtmlEscaper() {
        this.delegate = new DefaultEntityMap();
    }

    public void registerEntities(int keyHigh, char keyMid, String[][] entities, int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long derivedKey = key ^ 0x3536998d1f9L;
        int nextHigh = (int) (derivedKey >>> 32);
        int nextMid = (int) (derivedKey << 32 >>> 48);
        int nextLow = (int) (derivedKey << 48 >>> 48);
        int length = entities.length;
        int index = 0;

        do {
            if (index >= length) {
                return;
            }

            String[] entry = entities[index];
            this.registerEntity(nextHigh, (char) nextMid, nextLow, entry[0], Integer.parseInt(entry[1]));
            ++index;
        } while (keyLow > 0);

    }

    public void registerEntity(int keyHigh, char keyMid, int keyLow, String name, int value) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long derivedKey = key ^ 0x194b95f94134L;
        this.delegate.applyConfig(name, derivedKey, value);
    }

    public String getEntityName(int value, long key) {
        long derivedKey = key ^ 0x1313444830d3L;
        int nextHigh = (int) (derivedKey >>> 32);
        int nextMid = (int) (derivedKey << 32 >>> 48);
        int nextLow = (int) (derivedKey << 48 >>> 48);
        return this.delegate.getEntityName(nextHigh, (char) nextMid, value, nextLow);
    }

    public int lookupCodePoint(int keyHigh, char keyMid, String name, int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long derivedKey = key ^ 0x6e095573608fL;
        int nextHigh = (int) (derivedKey >>> 32);
        int nextMid = (int) (derivedKey << 32 >>> 48);
        int nextLow = (int) (derivedKey << 48 >>> 48);
        return this.delegate.lookupCodePoint(nextHigh, (char) nextMid, nextLow, name);
    }

    public String escape(String str, long key) {
        long derivedKey = key ^ 0x44e2c939b62L;
        int nextHigh = (int) (derivedKey >>> 32);
        int nextMid = (int) (derivedKey << 32 >>> 48);
        int nextLow = (int) (derivedKey << 48 >>> 48);
        StringWriter buffer = this.newBuffer(str);

        try {
            this.writeEscaped(nextHigh, buffer, (char) nextMid, str, nextLow);
        } catch (IOException e) {
            // a StringWriter does not fail
        }

        return buffer.toString();
    }

    public void writeEscaped(int keyHigh, Writer writer, char keyMid, String str, int keyLow) throws IOException {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long nameKey = key ^ 0x799705208a44L;
        String[] flags = ControlFlags.current();
        int length = str.length();
        int index = 0;

        while (index < length) {
            char ch = str.charAt(index);
            String entityName = this.getEntityName(ch, nameKey);
            boolean advance = true;
            if (flags == null) {
                writer.write(59);
            } else if (entityName != null) {
                writer.write(38);
                writer.write(entityName);
                writer.write(59);
            } else if (keyLow >= 0 && ch > 127) {
                // non-ASCII characters are written as their decimal code followed by ';'
                writer.write(decodeString(2023982940 + (char) -6999, -2023982940 + -(char) -12604, (int) key));
                writer.write(Integer.toString(ch, 10));
                writer.write(59);
            } else {
                if (keyLow >= 0) {
                    writer.write(ch);
                }
                advance = keyHigh > 0;
            }

            if (advance) {
                ++index;
            }
            if (flags == null) {
                break;
            }
        }
    }

    public String unescape(int keyHigh, String str, char keyMid, int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long derivedKey = key ^ 0xa4e24375228L;
        int firstAmp = str.indexOf(38);

        if (firstAmp < 0) {
            return str;
        }

        StringWriter buffer = this.newBuffer(str);

        try {
            this.unescapeInto(buffer, str, firstAmp, derivedKey);
        } catch (IOException e) {
            // a StringWriter does not fail
        }

        return buffer.toString();
    }

    private StringWriter newBuffer(String str) {
        return new StringWriter((int) ((double) str.length() + (double) str.length() * 0.1D));
    }

    private void unescapeInto(Writer writer, String str, int firstAmp, long key) throws IOException {
        long derivedKey = key ^ 0x25c7de3e7a96L;
        int nextHigh = (int) (derivedKey >>> 32);
        int nextMid = (int) (derivedKey << 32 >>> 48);
        int nextLow = (int) (derivedKey << 48 >>> 48);
        writer.write(str, 0, firstAmp);
        String[] flags = ControlFlags.current();
        int length = str.length();
        int index = firstAmp;

        while (index < length) {
            char ch = str.charAt(index);
            boolean advance = true;
            step:
            {
                int start;
                if (key <= 0L) {
                    start = ch;
                } else if (flags == null) {
                    start = ch + 38;
                } else if (ch == '&') {
                    start = index + 1;
                } else {
                    writer.write(ch);
                    break step;
                }

                int semicolon = str.indexOf(59, start);
                int nextAmp;
                if (flags == null) {
                    nextAmp = semicolon;
                } else if (semicolon == -1) {
                    writer.write(ch);
                    advance = key > 0L;
                    break step;
                } else {
                    nextAmp = str.indexOf(38, index + 1);
                }

                // another '&' before the ';' means this one opens no entity
                if (key >= 0L && flags != null && nextAmp != -1 && nextAmp < semicolon) {
                    writer.write(ch);
                    break step;
                }

                String entity = str.substring(start, semicolon);
                int value = -1;
                int entityLength = entity.length();
                if (flags != null && entityLength > 0) {
                    char first = entity.charAt(0);
                    if (key <= 0L) {
                        value = first;
                    } else if (first == 35) {
                        if (entityLength > 1) {
                            char second = entity.charAt(1);
                            try {
                                if (second == 88 || second == 120) {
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
                    } else {
                        value = this.lookupCodePoint(nextHigh, (char) nextMid, entity, nextLow);
                    }
                }

                int compared = flags == null ? entityLength : value;
                if (compared == -1) {
                    // unknown or malformed entity is copied through unchanged
                    writer.write(38);
                    writer.write(entity);
                    writer.write(59);
                    if (key < 0L) {
                        advance = false;
                        break step;
                    }
                } else {
                    writer.write(value);
                }

                index = semicolon;
                if (key <= 0L) {
                    advance = false;
                    break step;
                }
                if (flags == null) {
                    writer.write(ch);
                }
            }

            if (advance) {
                ++index;
            }
            if (flags == null) {
                break;
            }
        }
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    private static String decodeString(int id, int salt, int key) {
        int slot = (id ^ key ^ 0x6b12) & '\uffff';
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 255) {
                case 0:
                    shift = 89;
                    break;
                case 1:
                    shift = 253;
                    break;
                case 2:
                    shift = 61;
                    break;
                case 3:
                    shift = 214;
                    break;
                case 4:
                    shift = 149;
                    break;
                case 5:
                    shift = 22;
                    break;
                case 6:
                    shift = 161;
                    break;
                case 7:
                    shift = 191;
                    break;
                case 8:
                    shift = 222;
                    break;
                case 9:
                    shift = 113;
                    break;
                case 10:
                    shift = 215;
                    break;
                case 11:
                    shift = 10;
                    break;
                case 12:
                    shift = 88;
                    break;
                case 13:
                    shift = 101;
                    break;
                case 14:
                    shift = 47;
                    break;
                case 15:
                    shift = 6;
                    break;
                case 16:
                    shift = 210;
                    break;
                case 17:
                    shift = 69;
                    break;
                case 18:
                    shift = 126;
                    break;
                case 19:
                    shift = 99;
                    break;
                case 20:
                    shift = 248;
                    break;
                case 21:
                    shift = 54;
                    break;
                case 22:
                    shift = 206;
                    break;
                case 23:
                    shift = 117;
                    break;
                case 24:
                    shift = 233;
                    break;
                case 25:
                    shift = 104;
                    break;
                case 26:
                    shift = 160;
                    break;
                case 27:
                    shift = 150;
                    break;
                case 28:
                    shift = 179;
                    break;
                case 29:
                    shift = 32;
                    break;
                case 30:
                    shift = 24;
                    break;
                case 31:
                    shift = 41;
                    break;
                case 32:
                    shift = 27;
                    break;
                case 33:
                    shift = 203;
                    break;
                case 34:
                    shift = 12;
                    break;
                case 35:
                    shift = 0;
                    break;
                case 36:
                    shift = 97;
                    break;
                case 37:
                    shift = 15;
                    break;
                case 38:
                    shift = 59;
                    break;
                case 39:
                    shift = 73;
                    break;
                case 40:
                    shift = 67;
                    break;
                case 41:
                    shift = 211;
                    break;
                case 42:
                    shift = 102;
                    break;
                case 43:
                    shift = 42;
                    break;
                case 44:
                    shift = 33;
                    break;
                case 45:
                    shift = 39;
                    break;
                case 46:
                    shift = 208;
                    break;
                case 47:
                    shift = 136;
                    break;
                case 48:
                    shift = 181;
                    break;
                case 49:
                    shift = 193;
                    break;
                case 50:
                    shift = 121;
                    break;
                case 51:
                    shift = 172;
                    break;
                case 52:
                    shift = 130;
                    break;
                case 53:
                    shift = 86;
                    break;
                case 54:
                    shift = 46;
                    break;
                case 55:
                    shift = 4;
                    break;
                case 56:
                    shift = 241;
                    break;
                case 57:
                    shift = 221;
                    break;
                case 58:
                    shift = 123;
                    break;
                case 59:
                    shift = 169;
                    break;
                case 60:
                    shift = 220;
                    break;
                case 61:
                    shift = 157;
                    break;
                case 62:
                    shift = 29;
                    break;
                case 63:
                    shift = 236;
                    break;
                case 64:
                    shift = 243;
                    break;
                case 65:
                    shift = 109;
                    break;
                case 66:
                    shift = 49;
                    break;
                case 67:
                    shift = 51;
                    break;
                case 68:
                    shift = 151;
                    break;
                case 69:
                    shift = 43;
                    break;
                case 70:
                    shift = 183;
                    break;
                case 71:
                    shift = 92;
                    break;
                case 72:
                    shift = 180;
                    break;
                case 73:
                    shift = 55;
                    break;
                case 74:
                    shift = 207;
                    break;
                case 75:
                    shift = 116;
                    break;
                case 76:
                    shift = 74;
                    break;
                case 77:
                    shift = 142;
                    break;
                case 78:
                    shift = 192;
                    break;
                case 79:
                    shift = 84;
                    break;
                case 80:
                    shift = 175;
                    break;
                case 81:
                    shift = 209;
                    break;
                case 82:
                    shift = 14;
                    break;
                case 83:
                    shift = 83;
                    break;
                case 84:
                    shift = 31;
                    break;
                case 85:
                    shift = 145;
                    break;
                case 86:
                    shift = 170;
                    break;
                case 87:
                    shift = 163;
                    break;
                case 88:
                    shift = 152;
                    break;
                case 89:
                    shift = 199;
                    break;
                case 90:
                    shift = 111;
                    break;
                case 91:
                    shift = 176;
                    break;
                case 92:
                    shift = 7;
                    break;
                case 93:
                    shift = 194;
                    break;
                case 94:
                    shift = 125;
                    break;
                case 95:
                    shift = 35;
                    break;
                case 96:
                    shift = 63;
                    break;
                case 97:
                    shift = 72;
                    break;
                case 98:
                    shift = 5;
                    break;
                case 99:
                    shift = 119;
                    break;
                case 100:
                    shift = 23;
                    break;
                case 101:
                    shift = 195;
                    break;
                case 102:
                    shift = 189;
                    break;
                case 103:
                    shift = 229;
                    break;
                case 104:
                    shift = 185;
                    break;
                case 105:
                    shift = 139;
                    break;
                case 106:
                    shift = 48;
                    break;
                case 107:
                    shift = 255;
                    break;
                case 108:
                    shift = 79;
                    break;
                case 109:
                    shift = 76;
                    break;
                case 110:
                    shift = 197;
                    break;
                case 111:
                    shift = 213;
                    break;
                case 112:
                    shift = 153;
                    break;
                case 113:
                    shift = 105;
                    break;
                case 114:
                    shift = 232;
                    break;
                case 115:
                    shift = 131;
                    break;
                case 116:
                    shift = 128;
                    break;
                case 117:
                    shift = 26;
                    break;
                case 118:
                    shift = 173;
                    break;
                case 119:
                    shift = 19;
                    break;
                case 120:
                    shift = 106;
                    break;
                case 121:
                    shift = 57;
                    break;
                case 122:
                    shift = 77;
                    break;
                case 123:
                    shift = 159;
                    break;
                case 124:
                    shift = 25;
                    break;
                case 125:
                    shift = 18;
                    break;
                case 126:
                    shift = 219;
                    break;
                case 127:
                    shift = 244;
                    break;
                case 128:
                    shift = 246;
                    break;
                case 129:
                    shift = 168;
                    break;
                case 130:
                    shift = 238;
                    break;
                case 131:
                    shift = 166;
                    break;
                case 132:
                    shift = 98;
                    break;
                case 133:
                    shift = 143;
                    break;
                case 134:
                    shift = 187;
                    break;
                case 135:
                    shift = 94;
                    break;
                case 136:
                    shift = 11;
                    break;
                case 137:
                    shift = 140;
                    break;
                case 138:
                    shift = 103;
                    break;
                case 139:
                    shift = 112;
                    break;
                case 140:
                    shift = 251;
                    break;
                case 141:
                    shift = 120;
                    break;
                case 142:
                    shift = 129;
                    break;
                case 143:
                    shift = 8;
                    break;
                case 144:
                    shift = 124;
                    break;
                case 145:
                    shift = 144;
                    break;
                case 146:
                    shift = 148;
                    break;
                case 147:
                    shift = 201;
                    break;
                case 148:
                    shift = 40;
                    break;
                case 149:
                    shift = 164;
                    break;
                case 150:
                    shift = 114;
                    break;
                case 151:
                    shift = 171;
                    break;
                case 152:
                    shift = 204;
                    break;
                case 153:
                    shift = 110;
                    break;
                case 154:
                    shift = 65;
                    break;
                case 155:
                    shift = 212;
                    break;
                case 156:
                    shift = 178;
                    break;
                case 157:
                    shift = 190;
                    break;
                case 158:
                    shift = 237;
                    break;
                case 159:
                    shift = 162;
                    break;
                case 160:
                    shift = 70;
                    break;
                case 161:
                    shift = 20;
                    break;
                case 162:
                    shift = 93;
                    break;
                case 163:
                    shift = 13;
                    break;
                case 164:
                    shift = 58;
                    break;
                case 165:
                    shift = 16;
                    break;
                case 166:
                    shift = 196;
                    break;
                case 167:
                    shift = 242;
                    break;
                case 168:
                    shift = 165;
                    break;
                case 169:
                    shift = 21;
                    break;
                case 170:
                    shift = 147;
                    break;
                case 171:
                    shift = 240;
                    break;
                case 172:
                    shift = 217;
                    break;
                case 173:
                    shift = 28;
                    break;
                case 174:
                    shift = 81;
                    break;
                case 175:
                    shift = 134;
                    break;
                case 176:
                    shift = 137;
                    break;
                case 177:
                    shift = 227;
                    break;
                case 178:
                    shift = 96;
                    break;
                case 179:
                    shift = 3;
                    break;
                case 180:
                    shift = 188;
                    break;
                case 181:
                    shift = 132;
                    break;
                case 182:
                    shift = 138;
                    break;
                case 183:
                    shift = 127;
                    break;
                case 184:
                    shift = 224;
                    break;
                case 185:
                    shift = 107;
                    break;
                case 186:
                    shift = 56;
                    break;
                case 187:
                    shift = 36;
                    break;
                case 188:
                    shift = 87;
                    break;
                case 189:
                    shift = 218;
                    break;
                case 190:
                    shift = 122;
                    break;
                case 191:
                    shift = 108;
                    break;
                case 192:
                    shift = 37;
                    break;
                case 193:
                    shift = 252;
                    break;
                case 194:
                    shift = 71;
                    break;
                case 195:
                    shift = 249;
                    break;
                case 196:
                    shift = 158;
                    break;
                case 197:
                    shift = 247;
                    break;
                case 198:
                    shift = 177;
                    break;
                case 199:
                    shift = 2;
                    break;
                case 200:
                    shift = 133;
                    break;
                case 201:
                    shift = 184;
                    break;
                case 202:
                    shift = 118;
                    break;
                case 203:
                    shift = 156;
                    break;
                case 204:
                    shift = 34;
                    break;
                case 205:
                    shift = 205;
                    break;
                case 206:
                    shift = 85;
                    break;
                case 207:
                    shift = 202;
                    break;
                case 208:
                    shift = 182;
                    break;
                case 209:
                    shift = 234;
                    break;
                case 210:
                    shift = 155;
                    break;
                case 211:
                    shift = 68;
                    break;
                case 212:
                    shift = 75;
                    break;
                case 213:
                    shift = 52;
                    break;
                case 214:
                    shift = 198;
                    break;
                case 215:
                    shift = 100;
                    break;
                case 216:
                    shift = 45;
                    break;
                case 217:
                    shift = 1;
                    break;
                case 218:
                    shift = 64;
                    break;
                case 219:
                    shift = 44;
                    break;
                case 220:
                    shift = 235;
                    break;
                case 221:
                    shift = 9;
                    break;
                case 222:
                    shift = 38;
                    break;
                case 223:
                    shift = 231;
                    break;
                case 224:
                    shift = 226;
                    break;
                case 225:
                    shift = 141;
                    break;
                case 226:
                    shift = 78;
                    break;
                case 227:
                    shift = 254;
                    break;
                case 228:
                    shift = 53;
                    break;
                case 229:
                    shift = 154;
                    break;
                case 230:
                    shift = 239;
                    break;
                case 231:
                    shift = 216;
                    break;
                case 232:
                    shift = 62;
                    break;
                case 233:
                    shift = 146;
                    break;
                case 234:
                    shift = 115;
                    break;
                case 235:
                    shift = 91;
                    break;
                case 236:
                    shift = 230;
                    break;
                case 237:
                    shift = 174;
                    break;
                case 238:
                    shift = 135;
                    break;
                case 239:
                    shift = 245;
                    break;
                case 240:
                    shift = 66;
                    break;
                case 241:
                    shift = 228;
                    break;
                case 242:
                    shift = 82;
                    break;
                case 243:
                    shift = 250;
                    break;
                case 244:
                    shift = 225;
                    break;
                case 245:
                    shift = 80;
                    break;
                case 246:
                    shift = 167;
                    break;
                case 247:
                    shift = 95;
                    break;
                case 248:
                    shift = 60;
                    break;
                case 249:
                    shift = 186;
                    break;
                case 250:
                    shift = 200;
                    break;
                case 251:
                    shift = 90;
                    break;
                case 252:
                    shift = 223;
                    break;
                case 253:
                    shift = 50;
                    break;
                case 254:
                    shift = 17;
                    break;
                default:
                    shift = 30;
            }

            int mixed = salt ^ key;
            int evenMask = (mixed & 255) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }

            int oddMask = ((mixed & '\uffff') >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }

            // even and odd positions use separate rolling masks
            for (int i = 0; i < chars.length; ++i) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 255;
                } else {
                    chars[i] = (char) (c ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 255;
                }
            }

            decodedStrings[slot] = (new String(chars)).intern();
        }

        return decodedStrings[slot];
    }

    static {
        long seedKey = 33608327402414L;
        long derivedKey = seedKey ^ 0x71aeb5f43fe2L;
        int keyHigh = (int) (derivedKey >>> 32);
        int keyMid = (int) (derivedKey << 32 >>> 48);
        int keyLow = (int) (derivedKey << 48 >>> 48);
        String[] strings = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ("").length();
        char chunkLength = '\u0002';
        int position = -1;
        int xorKey = 99;
        boolean lastBlock = false;

        // unpack the length-prefixed chunks of both packed blocks
        while (true) {
            ++position;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;

            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 115;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 33;
                }

                chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ mask));
                ++charIndex;
            } while (charIndex < chars.length);

            strings[count++] = (new String(chars)).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }

            if (lastBlock) {
                break;
            }

            packed = "";
            packedLength = ("").length();
            chunkLength = '\u0004';
            position = -1;
            xorKey = 48;
            lastBlock = true;
        }

        encodedStrings = strings;
        decodedStrings = new String[11];
        BASE_ENTITIES = new String[][]{new String[]{decodeString(208401300 - (char) -1321, -208401300 - -(char) -2919, (int) seedKey), decodeString(208401300 - (char) -1322, -208270230 + -(char) -16471, (int) seedKey)}, new String[]{decodeString(208401300 - (char) -1323, -208401300 - -(char) -3123, (int) seedKey), decodeString(208401300 - (char) -1316, -208270230 + -(char) -23319, (int) seedKey)}, new String[]{decodeString(208401300 - (char) -1317, -208270230 + -(char) -25127, (int) seedKey), decodeString(208401300 - (char) -1318, -208270230 + -(char) -26160, (int) seedKey)}, new String[]{decodeString(208401300 - (char) -1319, 208270230 + (char) -26232, (int) seedKey), decodeString(208401300 - (char) -1312, -208270230 + -(char) -14638, (int) seedKey)}};
        EXTRA_ENTITIES = new String[][]{new String[]{decodeString(208401300 - (char) -1313, -208270230 + -(char) -18245, (int) seedKey), decodeString(208401300 - (char) -1314, 208270230 + (char) -13359, (int) seedKey)}};
        INSTANCE = new HtmlEscaper();
        INSTANCE.registerEntities(keyHigh, (char) keyMid, BASE_ENTITIES, keyLow);
        INSTANCE.registerEntities(keyHigh, (char) keyMid, EXTRA_ENTITIES, keyLow);
    }
}
