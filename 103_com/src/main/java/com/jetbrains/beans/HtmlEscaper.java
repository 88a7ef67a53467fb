package com.jetbrains.beans;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

class HtmlEscaper {
    public static final HtmlEscaper INSTANCE;
    private static final String[][] entityPairs;
    EscapeHandler handler = new EscapeWriter();
    private static final String[][] legacyEntityPairs;
    private static final String[] encryptedStrings;
    private static final String[] decryptedCache;

    static {
        long key = 136827424163698L;
        long handlerKey = key ^ 0x21d5f74fdf2eL;
        String[] decoded = new String[11];
        int count = 0;
        // Two packed blocks; every chunk after the first one of a block is preceded by its length
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\u0002';
        int position = -1;
        int xorKey = 84;
        boolean lastBlock = false;

        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 77;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 100;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 1;
                        break;
                    default:
                        mask = 63;
                }

                chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
                pos++;
            } while (pos < chars.length);

            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0004';
            position = -1;
            xorKey = 16;
            lastBlock = true;
        }

        encryptedStrings = decoded;
        decryptedCache = new String[11];
        entityPairs = new String[][]{
                {decryptString(-1644011010 - -(char) -7297, -1644011010 - -(char) -14965, (int) key),
                        decryptString(-1644011010 - -(char) -7296, -1644011010 - -(char) -4418, (int) key)},
                {decryptString(-1644011010 - -(char) -7295, 1644011010 - (char) -6975, (int) key),
                        decryptString(-1644011010 - -(char) -7302, 1644011010 - (char) -3017, (int) key)},
                {decryptString(-1644011010 - -(char) -7301, -1644011010 - -(char) -14737, (int) key),
                        decryptString(-1644011010 - -(char) -7300, -1643879940 + -(char) -1865, (int) key)},
                {decryptString(-1644011010 - -(char) -7299, 1644011010 - (char) -23439, (int) key),
                        decryptString(-1644011010 - -(char) -7306, 1643879940 + (char) -3486, (int) key)}};
        legacyEntityPairs = new String[][]{
                {decryptString(-1644011010 - -(char) -7305, 1644011010 - (char) -18542, (int) key),
                        decryptString(-1644011010 - -(char) -7304, -1644011010 - -(char) -22406, (int) key)}};
        INSTANCE = new HtmlEscaper();
        INSTANCE.runEntries(handlerKey, entityPairs);
        INSTANCE.runEntries(handlerKey, legacyEntityPairs);
    }

    HtmlEscaper() {
    }

    public void runEntries(long key, String[][] entries) {
        long derivedKey = key ^ 0x19d9fb99586L;
        // the derived key is passed on split into the parts the callee expects
        int keyHigh = (int) (derivedKey >>> 32);
        int keyByte = (int) (derivedKey << 32 >>> 56);
        int keyLow = (int) (derivedKey << 40 >>> 40);
        for (String[] entry : entries) {
            int value = Integer.parseInt(entry[1]);
            this.delegateWrite(keyHigh, entry[0], value, (byte) keyByte, keyLow);
        }

    }

    public void delegateWrite(int keyHigh, String name, int value, byte keyByte, int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
        long handlerKey = key ^ 0x17b2014ce325L;
        int handlerKeyHigh = (int) (handlerKey >>> 32);
        int handlerKeyByte = (int) (handlerKey << 32 >>> 56);
        int handlerKeyLow = (int) (handlerKey << 40 >>> 40);
        this.handler.delegateWrite(name, value, handlerKeyHigh, (byte) handlerKeyByte, handlerKeyLow);
    }

    public String lookupEntity(int value, long key) {
        long handlerKey = key ^ 0x63a022fa10c6L;
        return this.handler.lookupEntity(value, handlerKey);
    }

    public int entityIndex(long key, String name) {
        long handlerKey = key ^ 0x2179f95b122bL;
        return this.handler.entityIndex(name, handlerKey);
    }

    public String escapeToString(int keyHigh, String string, byte keyByte, int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
        long escapeKey = key ^ 0x433e3a521d13L;
        StringWriter writer = this.newStringWriter(string);

        try {
            this.writeEscaped(writer, escapeKey, string);
        } catch (IOException e) {
        }

        return writer.toString();
    }

    public void writeEscaped(Writer writer, long key, String string) throws IOException {
        long lookupKey = key ^ 0x3b1c357b1428L;
        int length = string.length();
        for (int i = 0; i < length; i++) {
            char chr = string.charAt(i);
            String entityName = this.lookupEntity((int) chr, lookupKey);
            if (entityName == null) {
                if (chr > '\u007f') {
                    // numeric character reference
                    int codePoint = string.codePointAt(i);
                    writer.write(decryptString(-1196013750 + -(char) -28789, -1196013750 + -(char) -23976, (int) key));
                    writer.write(Integer.toString(codePoint, 10));
                    writer.write(59);
                    i += Character.charCount(codePoint) - 1;
                } else {
                    writer.write(chr);
                }
            } else {
                writer.write(38);
                writer.write(entityName);
                writer.write(59);
            }
        }
    }

    public String decodeEntities(String string, int keyHigh, byte keyByte, int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
        long decodeKey = key ^ 0x3f61eacc1591L;
        int firstAmp = string.indexOf('&');
        if (firstAmp < 0) {
            return string;
        } else {
            StringWriter writer = this.newStringWriter(string);

            try {
                this.decodeInto(writer, string, firstAmp, decodeKey);
            } catch (IOException e) {
            }

            return writer.toString();
        }
    }

    private StringWriter newStringWriter(String string) {
        return new StringWriter((int) ((double) string.length() + (double) string.length() * 0.1D));
    }

    private void decodeInto(Writer writer, String string, int firstAmp, long key) throws IOException {
        long lookupKey = key ^ 0x21a0ced6134eL;
        writer.write(string, 0, firstAmp);
        int n = string.length();

        for (int i = firstAmp; i < n; i++) {
            char chr = string.charAt(i);
            if (chr != '&') {
                writer.write(chr);
                continue;
            }

            int start = i + 1;
            int semicolon = string.indexOf(';', start);
            if (semicolon == -1) {
                writer.write(chr);
                continue;
            }

            // another '&' before the ';' means this one does not start an entity
            int nextAmp = string.indexOf('&', i + 1);
            if (nextAmp != -1 && nextAmp < semicolon) {
                writer.write(chr);
                continue;
            }

            String entity = string.substring(start, semicolon);
            int value = -1;
            int entityLength = entity.length();
            if (entityLength > 0) {
                if (entity.charAt(0) == '#') {
                    if (entityLength > 1) {
                        char radixChar = entity.charAt(1);
                        try {
                            switch (radixChar) {
                                case 'X':
                                case 'x':
                                    value = Integer.parseInt(entity.substring(2), 16);
                                    break;
                                default:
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
                    value = this.entityIndex(lookupKey, entity);
                }
            }

            if (value == -1) {
                writer.write(38);
                writer.write(entity);
                writer.write(59);
            } else {
                writer.write(value);
            }

            i = semicolon;
        }
    }

    private static String decryptString(int index, int mask, int seed) {
        int slot = (index ^ seed ^ 0x20e) & '\uffff';
        if (decryptedCache[slot] == null) {
            String string = encryptedStrings[slot];
            char[] cs = string.toCharArray();
            int offset;
            switch (cs[0] & 255) {
                case 0:
                    offset = 34;
                    break;
                case 1:
                    offset = 222;
                    break;
                case 2:
                    offset = 238;
                    break;
                case 3:
                    offset = 171;
                    break;
                case 4:
                    offset = 7;
                    break;
                case 5:
                    offset = 49;
                    break;
                case 6:
                    offset = 18;
                    break;
                case 7:
                    offset = 4;
                    break;
                case 8:
                    offset = 200;
                    break;
                case 9:
                    offset = 149;
                    break;
                case 10:
                    offset = 64;
                    break;
                case 11:
                    offset = 250;
                    break;
                case 12:
                    offset = 83;
                    break;
                case 13:
                    offset = 70;
                    break;
                case 14:
                    offset = 103;
                    break;
                case 15:
                    offset = 11;
                    break;
                case 16:
                    offset = 41;
                    break;
                case 17:
                    offset = 135;
                    break;
                case 18:
                    offset = 205;
                    break;
                case 19:
                    offset = 86;
                    break;
                case 20:
                    offset = 93;
                    break;
                case 21:
                    offset = 210;
                    break;
                case 22:
                    offset = 20;
                    break;
                case 23:
                    offset = 174;
                    break;
                case 24:
                    offset = 186;
                    break;
                case 25:
                    offset = 150;
                    break;
                case 26:
                    offset = 169;
                    break;
                case 27:
                    offset = 17;
                    break;
                case 28:
                    offset = 19;
                    break;
                case 29:
                    offset = 44;
                    break;
                case 30:
                    offset = 97;
                    break;
                case 31:
                    offset = 84;
                    break;
                case 32:
                    offset = 73;
                    break;
                case 33:
                    offset = 194;
                    break;
                case 34:
                    offset = 180;
                    break;
                case 35:
                    offset = 13;
                    break;
                case 36:
                    offset = 22;
                    break;
                case 37:
                    offset = 218;
                    break;
                case 38:
                    offset = 197;
                    break;
                case 39:
                    offset = 159;
                    break;
                case 40:
                    offset = 246;
                    break;
                case 41:
                    offset = 81;
                    break;
                case 42:
                    offset = 50;
                    break;
                case 43:
                    offset = 102;
                    break;
                case 44:
                    offset = 122;
                    break;
                case 45:
                    offset = 130;
                    break;
                case 46:
                    offset = 62;
                    break;
                case 47:
                    offset = 155;
                    break;
                case 48:
                    offset = 31;
                    break;
                case 49:
                    offset = 211;
                    break;
                case 50:
                    offset = 66;
                    break;
                case 51:
                    offset = 163;
                    break;
                case 52:
                    offset = 188;
                    break;
                case 53:
                    offset = 181;
                    break;
                case 54:
                    offset = 226;
                    break;
                case 55:
                    offset = 98;
                    break;
                case 56:
                    offset = 251;
                    break;
                case 57:
                    offset = 26;
                    break;
                case 58:
                    offset = 157;
                    break;
                case 59:
                    offset = 116;
                    break;
                case 60:
                    offset = 214;
                    break;
                case 61:
                    offset = 114;
                    break;
                case 62:
                    offset = 75;
                    break;
                case 63:
                    offset = 253;
                    break;
                case 64:
                    offset = 39;
                    break;
                case 65:
                    offset = 161;
                    break;
                case 66:
                    offset = 2;
                    break;
                case 67:
                    offset = 255;
                    break;
                case 68:
                    offset = 176;
                    break;
                case 69:
                    offset = 177;
                    break;
                case 70:
                    offset = 217;
                    break;
                case 71:
                    offset = 71;
                    break;
                case 72:
                    offset = 170;
                    break;
                case 73:
                    offset = 119;
                    break;
                case 74:
                    offset = 45;
                    break;
                case 75:
                    offset = 139;
                    break;
                case 76:
                    offset = 106;
                    break;
                case 77:
                    offset = 134;
                    break;
                case 78:
                    offset = 199;
                    break;
                case 79:
                    offset = 121;
                    break;
                case 80:
                    offset = 131;
                    break;
                case 81:
                    offset = 215;
                    break;
                case 82:
                    offset = 108;
                    break;
                case 83:
                    offset = 152;
                    break;
                case 84:
                    offset = 85;
                    break;
                case 85:
                    offset = 23;
                    break;
                case 86:
                    offset = 166;
                    break;
                case 87:
                    offset = 147;
                    break;
                case 88:
                    offset = 43;
                    break;
                case 89:
                    offset = 212;
                    break;
                case 90:
                    offset = 80;
                    break;
                case 91:
                    offset = 101;
                    break;
                case 92:
                    offset = 58;
                    break;
                case 93:
                    offset = 110;
                    break;
                case 94:
                    offset = 154;
                    break;
                case 95:
                    offset = 29;
                    break;
                case 96:
                    offset = 219;
                    break;
                case 97:
                    offset = 252;
                    break;
                case 98:
                    offset = 59;
                    break;
                case 99:
                    offset = 126;
                    break;
                case 100:
                    offset = 72;
                    break;
                case 101:
                    offset = 113;
                    break;
                case 102:
                    offset = 248;
                    break;
                case 103:
                    offset = 96;
                    break;
                case 104:
                    offset = 63;
                    break;
                case 105:
                    offset = 144;
                    break;
                case 106:
                    offset = 190;
                    break;
                case 107:
                    offset = 0;
                    break;
                case 108:
                    offset = 36;
                    break;
                case 109:
                    offset = 118;
                    break;
                case 110:
                    offset = 6;
                    break;
                case 111:
                    offset = 55;
                    break;
                case 112:
                    offset = 99;
                    break;
                case 113:
                    offset = 74;
                    break;
                case 114:
                    offset = 56;
                    break;
                case 115:
                    offset = 8;
                    break;
                case 116:
                    offset = 100;
                    break;
                case 117:
                    offset = 221;
                    break;
                case 118:
                    offset = 202;
                    break;
                case 119:
                    offset = 95;
                    break;
                case 120:
                    offset = 133;
                    break;
                case 121:
                    offset = 241;
                    break;
                case 122:
                    offset = 112;
                    break;
                case 123:
                    offset = 90;
                    break;
                case 124:
                    offset = 237;
                    break;
                case 125:
                    offset = 3;
                    break;
                case 126:
                    offset = 117;
                    break;
                case 127:
                    offset = 220;
                    break;
                case 128:
                    offset = 69;
                    break;
                case 129:
                    offset = 249;
                    break;
                case 130:
                    offset = 42;
                    break;
                case 131:
                    offset = 132;
                    break;
                case 132:
                    offset = 206;
                    break;
                case 133:
                    offset = 209;
                    break;
                case 134:
                    offset = 40;
                    break;
                case 135:
                    offset = 140;
                    break;
                case 136:
                    offset = 127;
                    break;
                case 137:
                    offset = 76;
                    break;
                case 138:
                    offset = 207;
                    break;
                case 139:
                    offset = 138;
                    break;
                case 140:
                    offset = 235;
                    break;
                case 141:
                    offset = 158;
                    break;
                case 142:
                    offset = 38;
                    break;
                case 143:
                    offset = 129;
                    break;
                case 144:
                    offset = 9;
                    break;
                case 145:
                    offset = 145;
                    break;
                case 146:
                    offset = 105;
                    break;
                case 147:
                    offset = 10;
                    break;
                case 148:
                    offset = 27;
                    break;
                case 149:
                    offset = 254;
                    break;
                case 150:
                    offset = 156;
                    break;
                case 151:
                    offset = 227;
                    break;
                case 152:
                    offset = 1;
                    break;
                case 153:
                    offset = 233;
                    break;
                case 154:
                    offset = 195;
                    break;
                case 155:
                    offset = 203;
                    break;
                case 156:
                    offset = 198;
                    break;
                case 157:
                    offset = 32;
                    break;
                case 158:
                    offset = 115;
                    break;
                case 159:
                    offset = 92;
                    break;
                case 160:
                    offset = 236;
                    break;
                case 161:
                    offset = 225;
                    break;
                case 162:
                    offset = 204;
                    break;
                case 163:
                    offset = 189;
                    break;
                case 164:
                    offset = 242;
                    break;
                case 165:
                    offset = 216;
                    break;
                case 166:
                    offset = 28;
                    break;
                case 167:
                    offset = 223;
                    break;
                case 168:
                    offset = 184;
                    break;
                case 169:
                    offset = 35;
                    break;
                case 170:
                    offset = 153;
                    break;
                case 171:
                    offset = 30;
                    break;
                case 172:
                    offset = 179;
                    break;
                case 173:
                    offset = 230;
                    break;
                case 174:
                    offset = 213;
                    break;
                case 175:
                    offset = 239;
                    break;
                case 176:
                    offset = 167;
                    break;
                case 177:
                    offset = 15;
                    break;
                case 178:
                    offset = 52;
                    break;
                case 179:
                    offset = 46;
                    break;
                case 180:
                    offset = 224;
                    break;
                case 181:
                    offset = 120;
                    break;
                case 182:
                    offset = 240;
                    break;
                case 183:
                    offset = 191;
                    break;
                case 184:
                    offset = 79;
                    break;
                case 185:
                    offset = 87;
                    break;
                case 186:
                    offset = 91;
                    break;
                case 187:
                    offset = 61;
                    break;
                case 188:
                    offset = 172;
                    break;
                case 189:
                    offset = 94;
                    break;
                case 190:
                    offset = 182;
                    break;
                case 191:
                    offset = 137;
                    break;
                case 192:
                    offset = 146;
                    break;
                case 193:
                    offset = 160;
                    break;
                case 194:
                    offset = 68;
                    break;
                case 195:
                    offset = 173;
                    break;
                case 196:
                    offset = 53;
                    break;
                case 197:
                    offset = 192;
                    break;
                case 198:
                    offset = 48;
                    break;
                case 199:
                    offset = 193;
                    break;
                case 200:
                    offset = 244;
                    break;
                case 201:
                    offset = 16;
                    break;
                case 202:
                    offset = 165;
                    break;
                case 203:
                    offset = 228;
                    break;
                case 204:
                    offset = 141;
                    break;
                case 205:
                    offset = 234;
                    break;
                case 206:
                    offset = 51;
                    break;
                case 207:
                    offset = 54;
                    break;
                case 208:
                    offset = 37;
                    break;
                case 209:
                    offset = 232;
                    break;
                case 210:
                    offset = 136;
                    break;
                case 211:
                    offset = 107;
                    break;
                case 212:
                    offset = 142;
                    break;
                case 213:
                    offset = 67;
                    break;
                case 214:
                    offset = 175;
                    break;
                case 215:
                    offset = 164;
                    break;
                case 216:
                    offset = 47;
                    break;
                case 217:
                    offset = 109;
                    break;
                case 218:
                    offset = 124;
                    break;
                case 219:
                    offset = 24;
                    break;
                case 220:
                    offset = 104;
                    break;
                case 221:
                    offset = 231;
                    break;
                case 222:
                    offset = 5;
                    break;
                case 223:
                    offset = 196;
                    break;
                case 224:
                    offset = 21;
                    break;
                case 225:
                    offset = 89;
                    break;
                case 226:
                    offset = 245;
                    break;
                case 227:
                    offset = 247;
                    break;
                case 228:
                    offset = 168;
                    break;
                case 229:
                    offset = 125;
                    break;
                case 230:
                    offset = 123;
                    break;
                case 231:
                    offset = 143;
                    break;
                case 232:
                    offset = 162;
                    break;
                case 233:
                    offset = 229;
                    break;
                case 234:
                    offset = 178;
                    break;
                case 235:
                    offset = 14;
                    break;
                case 236:
                    offset = 148;
                    break;
                case 237:
                    offset = 128;
                    break;
                case 238:
                    offset = 25;
                    break;
                case 239:
                    offset = 185;
                    break;
                case 240:
                    offset = 60;
                    break;
                case 241:
                    offset = 77;
                    break;
                case 242:
                    offset = 12;
                    break;
                case 243:
                    offset = 111;
                    break;
                case 244:
                    offset = 57;
                    break;
                case 245:
                    offset = 243;
                    break;
                case 246:
                    offset = 201;
                    break;
                case 247:
                    offset = 88;
                    break;
                case 248:
                    offset = 78;
                    break;
                case 249:
                    offset = 183;
                    break;
                case 250:
                    offset = 187;
                    break;
                case 251:
                    offset = 208;
                    break;
                case 252:
                    offset = 33;
                    break;
                case 253:
                    offset = 151;
                    break;
                case 254:
                    offset = 82;
                    break;
                default:
                    offset = 65;
            }

            int mixed = mask ^ seed;
            int evenKey = (mixed & 255) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((mixed & '\uffff') >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }

            int pos = 0;

            // even and odd positions use separate rolling keys fed by the decrypted characters
            for (int end = cs.length; pos < end; ++pos) {
                char current;
                int previous;
                if (pos % 2 == 0) {
                    current = cs[pos];
                    cs[pos] = (char) (current ^ evenKey);
                    previous = evenKey;
                    evenKey = (previous >>> 3 | previous << 5) ^ cs[pos];
                    evenKey &= 255;
                } else {
                    current = cs[pos];
                    cs[pos] = (char) (current ^ oddKey);
                    previous = oddKey;
                    oddKey = (previous >>> 3 | previous << 5) ^ cs[pos];
                    oddKey &= 255;
                }
            }

            string = new String(cs);
            decryptedCache[slot] = string.intern();
        }

        return decryptedCache[slot];
    }
}
