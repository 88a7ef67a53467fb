package com.intellij.ide.P.security;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

import com.intellij.common.base.BaseObject;
import com.intellij.ide.license.LicenseException;

public final class SecureSettings extends BaseObject implements ErrorContext {
    @NotNull private final String name;
    @NotNull private final String title;
    @NotNull private final Date created;
    @NotNull private final Date expires;
    private final ErrorDescriptor token;
    private static final String[] strings;
    private static final String[] cache;

    // decodes the string table
    static {
        String[] decoded = new String[14];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0006';
        int position = -1;
        outer: while (true) {
            int seed = 113;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedValue = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = seedValue;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    cache = new String[14];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    position = -1;
                                    break;
                            }
                            seed = 68;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorSeed = seedValue;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = at;
                        int outSeed = xorSeed;
                        char current = target[at];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 78;
                                break;
                            case 1:
                                mask = 77;
                                break;
                            case 2:
                                mask = 111;
                                break;
                            case 3:
                                mask = 30;
                                break;
                            case 4:
                                mask = 10;
                                break;
                            case 5:
                                mask = 2;
                                break;
                            default:
                                mask = 24;
                                break;
                        }
                        out[outIndex] = (char) (current ^ (outSeed ^ mask));
                        index++;
                        if (seedValue != 0) {
                            pending = 1;
                            break;
                        }
                        xorSeed = seedValue;
                        target = buffer;
                        at = seedValue;
                    }
                }
            }
        }
    }

    private static String decodeString(int id, int salt, int key) {
        int slot = (id ^ key ^ 0x6213) & 0xffff;
        if (SecureSettings.cache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 13;
                    break;
                case 1:
                    shift = 149;
                    break;
                case 2:
                    shift = 63;
                    break;
                case 3:
                    shift = 56;
                    break;
                case 4:
                    shift = 212;
                    break;
                case 5:
                    shift = 186;
                    break;
                case 6:
                    shift = 51;
                    break;
                case 7:
                    shift = 111;
                    break;
                case 8:
                    shift = 6;
                    break;
                case 9:
                    shift = 96;
                    break;
                case 10:
                    shift = 39;
                    break;
                case 11:
                    shift = 147;
                    break;
                case 12:
                    shift = 49;
                    break;
                case 13:
                    shift = 222;
                    break;
                case 14:
                    shift = 118;
                    break;
                case 15:
                    shift = 85;
                    break;
                case 16:
                    shift = 34;
                    break;
                case 17:
                    shift = 78;
                    break;
                case 18:
                    shift = 44;
                    break;
                case 19:
                    shift = 232;
                    break;
                case 20:
                    shift = 17;
                    break;
                case 21:
                    shift = 69;
                    break;
                case 22:
                    shift = 55;
                    break;
                case 23:
                    shift = 59;
                    break;
                case 24:
                    shift = 152;
                    break;
                case 25:
                    shift = 126;
                    break;
                case 26:
                    shift = 9;
                    break;
                case 27:
                    shift = 255;
                    break;
                case 28:
                    shift = 133;
                    break;
                case 29:
                    shift = 166;
                    break;
                case 30:
                    shift = 29;
                    break;
                case 31:
                    shift = 169;
                    break;
                case 32:
                    shift = 144;
                    break;
                case 33:
                    shift = 83;
                    break;
                case 34:
                    shift = 173;
                    break;
                case 35:
                    shift = 18;
                    break;
                case 36:
                    shift = 150;
                    break;
                case 37:
                    shift = 66;
                    break;
                case 38:
                    shift = 171;
                    break;
                case 39:
                    shift = 90;
                    break;
                case 40:
                    shift = 97;
                    break;
                case 41:
                    shift = 15;
                    break;
                case 42:
                    shift = 19;
                    break;
                case 43:
                    shift = 106;
                    break;
                case 44:
                    shift = 94;
                    break;
                case 45:
                    shift = 229;
                    break;
                case 46:
                    shift = 240;
                    break;
                case 47:
                    shift = 157;
                    break;
                case 48:
                    shift = 60;
                    break;
                case 49:
                    shift = 233;
                    break;
                case 50:
                    shift = 176;
                    break;
                case 51:
                    shift = 117;
                    break;
                case 52:
                    shift = 128;
                    break;
                case 53:
                    shift = 221;
                    break;
                case 54:
                    shift = 145;
                    break;
                case 55:
                    shift = 217;
                    break;
                case 56:
                    shift = 243;
                    break;
                case 57:
                    shift = 206;
                    break;
                case 58:
                    shift = 20;
                    break;
                case 59:
                    shift = 155;
                    break;
                case 60:
                    shift = 160;
                    break;
                case 61:
                    shift = 135;
                    break;
                case 62:
                    shift = 204;
                    break;
                case 63:
                    shift = 137;
                    break;
                case 64:
                    shift = 185;
                    break;
                case 65:
                    shift = 250;
                    break;
                case 66:
                    shift = 80;
                    break;
                case 67:
                    shift = 123;
                    break;
                case 68:
                    shift = 5;
                    break;
                case 69:
                    shift = 192;
                    break;
                case 70:
                    shift = 158;
                    break;
                case 71:
                    shift = 54;
                    break;
                case 72:
                    shift = 32;
                    break;
                case 73:
                    shift = 122;
                    break;
                case 74:
                    shift = 231;
                    break;
                case 75:
                    shift = 181;
                    break;
                case 76:
                    shift = 200;
                    break;
                case 77:
                    shift = 225;
                    break;
                case 78:
                    shift = 109;
                    break;
                case 79:
                    shift = 193;
                    break;
                case 80:
                    shift = 87;
                    break;
                case 81:
                    shift = 161;
                    break;
                case 82:
                    shift = 88;
                    break;
                case 83:
                    shift = 81;
                    break;
                case 84:
                    shift = 228;
                    break;
                case 85:
                    shift = 16;
                    break;
                case 86:
                    shift = 12;
                    break;
                case 87:
                    shift = 70;
                    break;
                case 88:
                    shift = 164;
                    break;
                case 89:
                    shift = 162;
                    break;
                case 90:
                    shift = 208;
                    break;
                case 91:
                    shift = 61;
                    break;
                case 92:
                    shift = 238;
                    break;
                case 93:
                    shift = 187;
                    break;
                case 94:
                    shift = 113;
                    break;
                case 95:
                    shift = 64;
                    break;
                case 96:
                    shift = 116;
                    break;
                case 97:
                    shift = 235;
                    break;
                case 98:
                    shift = 4;
                    break;
                case 99:
                    shift = 23;
                    break;
                case 100:
                    shift = 120;
                    break;
                case 101:
                    shift = 115;
                    break;
                case 102:
                    shift = 25;
                    break;
                case 103:
                    shift = 36;
                    break;
                case 104:
                    shift = 251;
                    break;
                case 105:
                    shift = 79;
                    break;
                case 106:
                    shift = 194;
                    break;
                case 107:
                    shift = 42;
                    break;
                case 108:
                    shift = 132;
                    break;
                case 109:
                    shift = 165;
                    break;
                case 110:
                    shift = 102;
                    break;
                case 111:
                    shift = 26;
                    break;
                case 112:
                    shift = 143;
                    break;
                case 113:
                    shift = 68;
                    break;
                case 114:
                    shift = 202;
                    break;
                case 115:
                    shift = 48;
                    break;
                case 116:
                    shift = 213;
                    break;
                case 117:
                    shift = 195;
                    break;
                case 118:
                    shift = 41;
                    break;
                case 119:
                    shift = 77;
                    break;
                case 120:
                    shift = 103;
                    break;
                case 121:
                    shift = 241;
                    break;
                case 122:
                    shift = 218;
                    break;
                case 123:
                    shift = 101;
                    break;
                case 124:
                    shift = 73;
                    break;
                case 125:
                    shift = 58;
                    break;
                case 126:
                    shift = 223;
                    break;
                case 127:
                    shift = 35;
                    break;
                case 128:
                    shift = 175;
                    break;
                case 129:
                    shift = 227;
                    break;
                case 130:
                    shift = 141;
                    break;
                case 131:
                    shift = 210;
                    break;
                case 132:
                    shift = 179;
                    break;
                case 133:
                    shift = 207;
                    break;
                case 134:
                    shift = 146;
                    break;
                case 135:
                    shift = 11;
                    break;
                case 136:
                    shift = 246;
                    break;
                case 137:
                    shift = 75;
                    break;
                case 138:
                    shift = 174;
                    break;
                case 139:
                    shift = 138;
                    break;
                case 140:
                    shift = 220;
                    break;
                case 141:
                    shift = 205;
                    break;
                case 142:
                    shift = 196;
                    break;
                case 143:
                    shift = 163;
                    break;
                case 144:
                    shift = 86;
                    break;
                case 145:
                    shift = 177;
                    break;
                case 146:
                    shift = 30;
                    break;
                case 147:
                    shift = 142;
                    break;
                case 148:
                    shift = 14;
                    break;
                case 149:
                    shift = 47;
                    break;
                case 150:
                    shift = 53;
                    break;
                case 151:
                    shift = 82;
                    break;
                case 152:
                    shift = 219;
                    break;
                case 153:
                    shift = 127;
                    break;
                case 154:
                    shift = 76;
                    break;
                case 155:
                    shift = 131;
                    break;
                case 156:
                    shift = 230;
                    break;
                case 157:
                    shift = 172;
                    break;
                case 158:
                    shift = 7;
                    break;
                case 159:
                    shift = 254;
                    break;
                case 160:
                    shift = 100;
                    break;
                case 161:
                    shift = 43;
                    break;
                case 162:
                    shift = 72;
                    break;
                case 163:
                    shift = 22;
                    break;
                case 164:
                    shift = 197;
                    break;
                case 165:
                    shift = 253;
                    break;
                case 166:
                    shift = 119;
                    break;
                case 167:
                    shift = 46;
                    break;
                case 168:
                    shift = 38;
                    break;
                case 169:
                    shift = 95;
                    break;
                case 170:
                    shift = 247;
                    break;
                case 171:
                    shift = 239;
                    break;
                case 172:
                    shift = 37;
                    break;
                case 173:
                    shift = 182;
                    break;
                case 174:
                    shift = 125;
                    break;
                case 175:
                    shift = 140;
                    break;
                case 176:
                    shift = 234;
                    break;
                case 177:
                    shift = 0;
                    break;
                case 178:
                    shift = 245;
                    break;
                case 179:
                    shift = 139;
                    break;
                case 180:
                    shift = 214;
                    break;
                case 181:
                    shift = 178;
                    break;
                case 182:
                    shift = 28;
                    break;
                case 183:
                    shift = 98;
                    break;
                case 184:
                    shift = 40;
                    break;
                case 185:
                    shift = 153;
                    break;
                case 186:
                    shift = 226;
                    break;
                case 187:
                    shift = 99;
                    break;
                case 188:
                    shift = 134;
                    break;
                case 189:
                    shift = 124;
                    break;
                case 190:
                    shift = 136;
                    break;
                case 191:
                    shift = 108;
                    break;
                case 192:
                    shift = 156;
                    break;
                case 193:
                    shift = 167;
                    break;
                case 194:
                    shift = 1;
                    break;
                case 195:
                    shift = 237;
                    break;
                case 196:
                    shift = 71;
                    break;
                case 197:
                    shift = 33;
                    break;
                case 198:
                    shift = 191;
                    break;
                case 199:
                    shift = 252;
                    break;
                case 200:
                    shift = 65;
                    break;
                case 201:
                    shift = 216;
                    break;
                case 202:
                    shift = 198;
                    break;
                case 203:
                    shift = 184;
                    break;
                case 204:
                    shift = 8;
                    break;
                case 205:
                    shift = 148;
                    break;
                case 206:
                    shift = 242;
                    break;
                case 207:
                    shift = 244;
                    break;
                case 208:
                    shift = 189;
                    break;
                case 209:
                    shift = 50;
                    break;
                case 210:
                    shift = 188;
                    break;
                case 211:
                    shift = 2;
                    break;
                case 212:
                    shift = 27;
                    break;
                case 213:
                    shift = 67;
                    break;
                case 214:
                    shift = 114;
                    break;
                case 215:
                    shift = 183;
                    break;
                case 216:
                    shift = 45;
                    break;
                case 217:
                    shift = 170;
                    break;
                case 218:
                    shift = 84;
                    break;
                case 219:
                    shift = 180;
                    break;
                case 220:
                    shift = 151;
                    break;
                case 221:
                    shift = 57;
                    break;
                case 222:
                    shift = 224;
                    break;
                case 223:
                    shift = 31;
                    break;
                case 224:
                    shift = 93;
                    break;
                case 225:
                    shift = 52;
                    break;
                case 226:
                    shift = 203;
                    break;
                case 227:
                    shift = 211;
                    break;
                case 228:
                    shift = 91;
                    break;
                case 229:
                    shift = 129;
                    break;
                case 230:
                    shift = 112;
                    break;
                case 231:
                    shift = 24;
                    break;
                case 232:
                    shift = 209;
                    break;
                case 233:
                    shift = 201;
                    break;
                case 234:
                    shift = 168;
                    break;
                case 235:
                    shift = 154;
                    break;
                case 236:
                    shift = 107;
                    break;
                case 237:
                    shift = 74;
                    break;
                case 238:
                    shift = 236;
                    break;
                case 239:
                    shift = 121;
                    break;
                case 240:
                    shift = 199;
                    break;
                case 241:
                    shift = 10;
                    break;
                case 242:
                    shift = 159;
                    break;
                case 243:
                    shift = 104;
                    break;
                case 244:
                    shift = 105;
                    break;
                case 245:
                    shift = 130;
                    break;
                case 246:
                    shift = 190;
                    break;
                case 247:
                    shift = 62;
                    break;
                case 248:
                    shift = 89;
                    break;
                case 249:
                    shift = 249;
                    break;
                case 250:
                    shift = 92;
                    break;
                case 251:
                    shift = 3;
                    break;
                case 252:
                    shift = 248;
                    break;
                case 253:
                    shift = 21;
                    break;
                case 254:
                    shift = 110;
                    break;
                default:
                    shift = 215;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            SecureSettings.cache[slot] = new String(chars).intern();
        }
        return SecureSettings.cache[slot];
    }

    private static Exception unwrap(Exception e) {
        return e;
    }

    // builds a message from the decoded table; indexes 3 to 6 throw IllegalStateException, the rest IllegalArgumentException
    private static void throwError(int index) {
        try {
            long decodeKey = 102959275435375L;
            int[] markers = Host.getMarkers();
            String format;
            formatChosen: {
                try {
                    switch (index) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            break;
                        default:
                            format = decodeString(319417590 - 25976, -319417590 - 4696, (int) decodeKey);
                            break formatChosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                format = decodeString(319417590 - 25975, -319417590 - -2867, (int) decodeKey);
            }
            int argCount;
            countChosen: {
                IllegalArgumentException failure;
                try {
                    argCount = index;
                    if (markers == null) {
                        break countChosen;
                    }
                    switch (argCount) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            argCount = 2;
                            break countChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw unwrap(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw unwrap(failure);
                    }
                }
                try {
                    argCount = 3;
                    break countChosen;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw unwrap(failure);
            }
            Object[] formatArgs;
            firstArgSet: {
                IllegalArgumentException firstError;
                stateCase: {
                    IllegalArgumentException secondError;
                    caseTwoFailed: {
                        caseTwo: {
                            IllegalArgumentException thirdError;
                            caseOneFailed: {
                                caseOne: {
                                    IllegalArgumentException fourthError;
                                    defaultFailed: {
                                        try {
                                            formatArgs = new Object[argCount];
                                            if (markers == null) {
                                                break firstArgSet;
                                            }
                                            switch (index) {
                                                case 1:
                                                    break caseOne;
                                                case 2:
                                                    break caseTwo;
                                                case 3:
                                                case 4:
                                                case 5:
                                                case 6:
                                                    break stateCase;
                                                default:
                                                    break;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw unwrap(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                fourthError = rethrown;
                                                break defaultFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                formatArgs[0] = decodeString(319417590 - 25982, -319417590 - 1227, (int) decodeKey);
                                                if (markers == null) {
                                                    break caseOne;
                                                }
                                                break firstArgSet;
                                            } catch (IllegalArgumentException caught) {
                                                fourthError = caught;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            thirdError = caught;
                                            break caseOneFailed;
                                        }
                                    }
                                    try {
                                        throw unwrap(fourthError);
                                    } catch (IllegalArgumentException caught) {
                                        thirdError = caught;
                                        break caseOneFailed;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[0] = decodeString(319417590 - 25981, -319417590 - -24183, (int) decodeKey);
                                        if (markers == null) {
                                            break caseTwo;
                                        }
                                        break firstArgSet;
                                    } catch (IllegalArgumentException caught) {
                                        thirdError = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    secondError = caught;
                                    break caseTwoFailed;
                                }
                            }
                            try {
                                throw unwrap(thirdError);
                            } catch (IllegalArgumentException caught) {
                                secondError = caught;
                                break caseTwoFailed;
                            }
                        }
                        try {
                            try {
                                formatArgs[0] = decodeString(319417590 - 25980, 319417590 - 5220, (int) decodeKey);
                                if (markers == null) {
                                    break stateCase;
                                }
                                break firstArgSet;
                            } catch (IllegalArgumentException caught) {
                                secondError = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            firstError = caught;
                            throw unwrap(firstError);
                        }
                    }
                    try {
                        throw unwrap(secondError);
                    } catch (IllegalArgumentException caught) {
                        firstError = caught;
                        throw unwrap(firstError);
                    }
                }
                try {
                    formatArgs[0] = decodeString(319417590 - 25979, 319417590 - 8526, (int) decodeKey);
                    break firstArgSet;
                } catch (IllegalArgumentException caught) {
                    firstError = caught;
                }
                throw unwrap(firstError);
            }
            secondArgSet: {
                IllegalArgumentException firstError;
                caseSix: {
                    IllegalArgumentException secondError;
                    caseFiveFailed: {
                        caseFive: {
                            IllegalArgumentException thirdError;
                            caseFourFailed: {
                                caseFour: {
                                    IllegalArgumentException fourthError;
                                    caseThreeFailed: {
                                        try {
                                            switch (index) {
                                                case 3:
                                                    break;
                                                case 4:
                                                    break caseFour;
                                                case 5:
                                                    break caseFive;
                                                case 6:
                                                    break caseSix;
                                                default:
                                                    formatArgs[1] = decodeString(319417590 - 25986, 319417590 - 27115, (int) decodeKey);
                                                    if (markers == null) {
                                                        break;
                                                    }
                                                    break secondArgSet;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw unwrap(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                fourthError = rethrown;
                                                break caseThreeFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                formatArgs[1] = decodeString(319417590 - 25985, -319417590 - -27748, (int) decodeKey);
                                                if (markers == null) {
                                                    break caseFour;
                                                }
                                                break secondArgSet;
                                            } catch (IllegalArgumentException caught) {
                                                fourthError = caught;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            thirdError = caught;
                                            break caseFourFailed;
                                        }
                                    }
                                    try {
                                        throw unwrap(fourthError);
                                    } catch (IllegalArgumentException caught) {
                                        thirdError = caught;
                                        break caseFourFailed;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[1] = decodeString(319417590 - 25984, -319417590 - -6277, (int) decodeKey);
                                        if (markers == null) {
                                            break caseFive;
                                        }
                                        break secondArgSet;
                                    } catch (IllegalArgumentException caught) {
                                        thirdError = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    secondError = caught;
                                    break caseFiveFailed;
                                }
                            }
                            try {
                                throw unwrap(thirdError);
                            } catch (IllegalArgumentException caught) {
                                secondError = caught;
                                break caseFiveFailed;
                            }
                        }
                        try {
                            try {
                                formatArgs[1] = decodeString(319417590 - 25983, -319417590 - -9356, (int) decodeKey);
                                if (markers == null) {
                                    break caseSix;
                                }
                                break secondArgSet;
                            } catch (IllegalArgumentException caught) {
                                secondError = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            firstError = caught;
                            throw unwrap(firstError);
                        }
                    }
                    try {
                        throw unwrap(secondError);
                    } catch (IllegalArgumentException caught) {
                        firstError = caught;
                        throw unwrap(firstError);
                    }
                }
                try {
                    formatArgs[1] = decodeString(319417590 - 25990, 319417590 - 8123, (int) decodeKey);
                    break secondArgSet;
                } catch (IllegalArgumentException caught) {
                    firstError = caught;
                }
                throw unwrap(firstError);
            }
            try {
                switch (index) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    default:
                        formatArgs[2] = decodeString(319417590 - 25989, -319417590 - -8605, (int) decodeKey);
                        break;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw unwrap(e);
                } catch (IllegalArgumentException rethrown) {
                    throw unwrap(rethrown);
                }
            }
            RuntimeException exception;
            exceptionChosen: {
                String message;
                try {
                    message = String.format(format, formatArgs);
                    switch (index) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break exceptionChosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                exception = new IllegalStateException(message);
            }
            throw exception;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public SecureSettings(@NotNull int keyHigh, @NotNull String name, @NotNull String title,
                          @NotNull Date expires, short keyMid, Date created, int keyLow) throws LicenseException {
        // the three key parts form one 48-bit value
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long descriptorKey = key ^ 0x69c974cf19bL;
        int descriptorHigh = (int) (descriptorKey >>> 32);
        int descriptorMid = (int) (descriptorKey << 32 >>> 48);
        int descriptorLow = (int) (descriptorKey << 48 >>> 48);
        long evaluateKey = key ^ 0x6bffb691bcd6L;
        long errorKey = key ^ 0x1a1d7fc6004cL;
        long convertKey = key ^ 0x281759394fc2L;
        int convertHigh = (int) (convertKey >>> 32);
        int convertMid = (int) (convertKey << 32 >>> 48);
        int convertLow = (int) (convertKey << 48 >>> 48);
        long flagKey = key ^ 0x4bcba78fe9baL;
        long blockKey = key ^ 0x2286bc10de00L;
        int blockHigh = (int) (blockKey >>> 32);
        int blockMid = (int) (blockKey << 32 >>> 48);
        int blockLow = (int) (blockKey << 48 >>> 48);
        long verifyKey = key ^ 0x15e3471f8767L;
        int verifyHigh = (int) (verifyKey >>> 32);
        int verifyMid = (int) (verifyKey << 32 >>> 48);
        int verifyLow = (int) (verifyKey << 48 >>> 48);
        int[] markers = Host.getMarkers();
        if (name == null) {
            throwError(0);
        }
        if (title == null) {
            throwError(1);
        }
        if (expires == null) {
            throwError(2);
        }
        super();
        try {
            this.name = name;
            this.title = title;
            this.expires = expires;
            this.created = created;
            Object[] seedArgs = MemberLookup.noArgs();
            Method seedMethod = MemberLookup.method(8693186907438192223L, key);
            long seed;
            try {
                seed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(seed);
            Object[] nextArgs = MemberLookup.noArgs();
            Method nextMethod = MemberLookup.method(8793262589842853834L, key);
            int randomFlag;
            try {
                randomFlag = ((Boolean) nextMethod.invoke(random, nextArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            mappedCheck: {
                int rejected;
                mappedDone: {
                    LicenseException failure;
                    try {
                        if (false) {
                            throw (LicenseException) null;
                        }
                        rejected = randomFlag;
                        if (keyMid <= 0 || markers == null) {
                            break mappedDone;
                        }
                        if (rejected == 0) {
                            break mappedCheck;
                        }
                    } catch (LicenseException caught) {
                        try {
                            throw unwrap(caught);
                        } catch (LicenseException rethrown) {
                            failure = rethrown;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        Boolean expected = Boolean.TRUE;
                        Class functionType = Function.class;
                        Object[] proxyArgs = MemberLookup.args(null, new Class[]{Function.class},
                                MemberLookup.field(8793187941446700019L, key).get(null));
                        Method proxyMethod = MemberLookup.method(8793058941227659173L, key);
                        Object proxy;
                        try {
                            proxy = proxyMethod.invoke(null, proxyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Function function = (Function) functionType.cast(proxy);
                        Object[] applyArgs = MemberLookup.args(name);
                        Method applyMethod = MemberLookup.method(8662190535570262630L, key);
                        Object mapped;
                        try {
                            mapped = applyMethod.invoke(function, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ErrorDescriptor mappedDescriptor = new ErrorDescriptor(descriptorHigh, (short) descriptorMid, mapped, descriptorLow);
                        Object[] evaluateArgs = MemberLookup.args(new Probe(), evaluateKey);
                        Method evaluateMethod = MemberLookup.method(8712928313124888055L, key);
                        Object evaluated;
                        try {
                            evaluated = evaluateMethod.invoke(mappedDescriptor, evaluateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        rejected = expected.equals(evaluated) ? 1 : 0;
                        break mappedDone;
                    } catch (LicenseException caught) {
                        failure = caught;
                    }
                    throw unwrap(failure);
                }
                try {
                    if (rejected != 0) {
                        throw new LicenseException(errorKey, "");
                    }
                } catch (LicenseException caught) {
                    throw unwrap(caught);
                }
            }
            ErrorDescriptor descriptor = new ErrorDescriptor(descriptorHigh, (short) descriptorMid, name, descriptorLow);
            Object result;
            resultReady: {
                probePassed: {
                    LicenseException failure;
                    try {
                        Object[] probeArgs = MemberLookup.args(new Probe(), evaluateKey);
                        Method probeMethod = MemberLookup.method(8712928313124888055L, key);
                        try {
                            result = (Object) probeMethod.invoke(descriptor, probeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (markers == null) {
                            break resultReady;
                        }
                        if (result == Boolean.TRUE) {
                            break probePassed;
                        }
                    } catch (LicenseException caught) {
                        try {
                            throw unwrap(caught);
                        } catch (LicenseException rethrown) {
                            failure = rethrown;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        throw new LicenseException(errorKey, "");
                    } catch (LicenseException caught) {
                        failure = caught;
                    }
                    throw unwrap(failure);
                }
                Object[] taskArgs = MemberLookup.args(new ProbeTask(), evaluateKey);
                Method taskMethod = MemberLookup.method(8712928313124888055L, key);
                try {
                    result = (Object) taskMethod.invoke(descriptor, taskArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] convertArgs = MemberLookup.args(String.valueOf(result), convertHigh, (short) convertMid, convertLow);
            Method convertMethod = MemberLookup.method(8797859745804034263L, key);
            Object converted;
            try {
                converted = convertMethod.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flagArgs = MemberLookup.args(flagKey, converted);
            Method flagMethod = MemberLookup.method(8797810573979733490L, key);
            char licenseFlag;
            try {
                licenseFlag = (Character) flagMethod.invoke(null, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            verified: {
                int state;
                finalCheck: {
                    LicenseException pendingFailure;
                    LicenseException failure;
                    failed: {
                        int[] activeMarkers;
                        keyChecked: {
                            markersMissing: {
                                signatureChecked: {
                                    LicenseException innerFailure;
                                    LicenseException outerFailure;
                                    innerFailed: {
                                        LicenseException middleFailure;
                                        middleFailed: {
                                            LicenseException firstFailure;
                                            firstFailed: {
                                                try {
                                                    if (false) {
                                                        throw (LicenseException) null;
                                                    }
                                                    state = "".charAt(0);
                                                    activeMarkers = markers;
                                                    if (keyHigh < 0) {
                                                        break keyChecked;
                                                    }
                                                    if (activeMarkers == null) {
                                                        break markersMissing;
                                                    }
                                                    if (state == licenseFlag) {
                                                        break signatureChecked;
                                                    }
                                                } catch (LicenseException caught) {
                                                    try {
                                                        throw unwrap(caught);
                                                    } catch (LicenseException rethrown) {
                                                        firstFailure = rethrown;
                                                        break firstFailed;
                                                    }
                                                }
                                                LicenseException signatureFailure;
                                                signatureRejected: {
                                                    Object signatureData;
                                                    signatureLoaded: {
                                                        int checkState;
                                                        checkDone: {
                                                            try {
                                                                if (false) {
                                                                    throw (LicenseException) null;
                                                                }
                                                                try {
                                                                    if (false) {
                                                                        throw (LicenseException) null;
                                                                    }
                                                                    checkState = "".charAt(0);
                                                                    if (keyMid <= 0 || markers == null) {
                                                                        break checkDone;
                                                                    }
                                                                } catch (LicenseException caught) {
                                                                    firstFailure = caught;
                                                                    break firstFailed;
                                                                }
                                                                if (checkState != licenseFlag) {
                                                                    break signatureRejected;
                                                                }
                                                            } catch (LicenseException caught) {
                                                                middleFailure = caught;
                                                                break middleFailed;
                                                            }
                                                            try {
                                                                try {
                                                                    if (false) {
                                                                        throw (LicenseException) null;
                                                                    }
                                                                    signatureData = Boolean.TRUE;
                                                                    if (markers == null) {
                                                                        break signatureLoaded;
                                                                    }
                                                                } catch (LicenseException caught) {
                                                                    innerFailure = caught;
                                                                    break innerFailed;
                                                                }
                                                                Object[] checkArgs = MemberLookup.args(new Check(), evaluateKey);
                                                                Method checkMethod = MemberLookup.method(8712928313124888055L, key);
                                                                Object checkResult;
                                                                try {
                                                                    checkResult = checkMethod.invoke(descriptor, checkArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                checkState = ((Boolean) signatureData).equals(checkResult) ? 1 : 0;
                                                            } catch (LicenseException caught) {
                                                                outerFailure = caught;
                                                                throw unwrap(outerFailure);
                                                            }
                                                        }
                                                        try {
                                                            if (checkState == 0) {
                                                                break signatureRejected;
                                                            }
                                                            Object[] signatureArgs = MemberLookup.args(new SignatureProbe(), evaluateKey);
                                                            Method signatureMethod = MemberLookup.method(8712928313124888055L, key);
                                                            try {
                                                                signatureData = (Object) signatureMethod.invoke(descriptor, signatureArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (LicenseException caught) {
                                                            throw unwrap(caught);
                                                        }
                                                    }
                                                    String signatureText = String.valueOf(signatureData);
                                                    int separator;
                                                    separatorFound: {
                                                        prefixMatched: {
                                                            LicenseException prefixFailure;
                                                            try {
                                                                if (false) {
                                                                    throw (LicenseException) null;
                                                                }
                                                                separator = signatureText.startsWith(decodeString(1959365430 - 28635,
                                                                        -1959365430 - -10341, (int) key)) ? 1 : 0;
                                                                if (markers == null) {
                                                                    break separatorFound;
                                                                }
                                                                if (separator != 0) {
                                                                    break prefixMatched;
                                                                }
                                                            } catch (LicenseException caught) {
                                                                try {
                                                                    throw unwrap(caught);
                                                                } catch (LicenseException rethrown) {
                                                                    prefixFailure = rethrown;
                                                                    throw unwrap(prefixFailure);
                                                                }
                                                            }
                                                            try {
                                                                throw new LicenseException(errorKey, "");
                                                            } catch (LicenseException caught) {
                                                                prefixFailure = caught;
                                                            }
                                                            throw unwrap(prefixFailure);
                                                        }
                                                        separator = signatureText.indexOf(58,
                                                                decodeString(1959365430 - 28636, -1959365430 - -6792, (int) key)
                                                                .length());
                                                    }
                                                    int separatorIndex = separator;
                                                    try {
                                                        if (separatorIndex <= decodeString(1959365430 - 28636, -1959365430 - -6792, (int) key)
                                                                .length()) {
                                                            throw new LicenseException(errorKey, "");
                                                        }
                                                    } catch (LicenseException caught) {
                                                        throw unwrap(caught);
                                                    }
                                                    Object[] decoderArgs = MemberLookup.noArgs();
                                                    Method decoderMethod = MemberLookup.method(8798001797683249059L, key);
                                                    Object decoder;
                                                    try {
                                                        decoder = decoderMethod.invoke(null, decoderArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] decodeArgs = MemberLookup.args(signatureText.substring(decodeString(1959365430 - 28636,
                                                            -1959365430 - -6792, (int) key).length(), separatorIndex)
                                                            .getBytes(StandardCharsets.UTF_8));
                                                    Method decodeMethod = MemberLookup.method(8657744863947684591L, key);
                                                    byte[] signatureBytes;
                                                    try {
                                                        signatureBytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Block block = new Block(blockHigh, this, signatureBytes, (short) blockMid, blockLow);
                                                    Object[] payloadArgs = MemberLookup.noArgs();
                                                    Method payloadMethod = MemberLookup.method(8797977080841075362L, key);
                                                    String payload;
                                                    try {
                                                        payload = (String) payloadMethod.invoke(null, payloadArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] verifyArgs = MemberLookup.args(block, payload.getBytes(StandardCharsets.UTF_8), verifyHigh,
                                                            (short) verifyMid, verifyLow);
                                                    Method verifyMethod = MemberLookup.method(8798196338435793926L, key);
                                                    boolean signatureValid;
                                                    try {
                                                        signatureValid = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    try {
                                                        if (keyLow > 0 && !signatureValid) {
                                                            throw new LicenseException(errorKey, "");
                                                        }
                                                    } catch (LicenseException caught) {
                                                        throw unwrap(caught);
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (LicenseException) null;
                                                        }
                                                        if (markers != null) {
                                                            break signatureChecked;
                                                        }
                                                    } catch (LicenseException caught) {
                                                        signatureFailure = caught;
                                                        throw unwrap(signatureFailure);
                                                    }
                                                }
                                                try {
                                                    throw new LicenseException(errorKey, "");
                                                } catch (LicenseException caught) {
                                                    signatureFailure = caught;
                                                }
                                                throw unwrap(signatureFailure);
                                            }
                                            try {
                                                throw unwrap(firstFailure);
                                            } catch (LicenseException caught) {
                                                middleFailure = caught;
                                            }
                                        }
                                        try {
                                            throw unwrap(middleFailure);
                                        } catch (LicenseException caught) {
                                            innerFailure = caught;
                                        }
                                    }
                                    try {
                                        throw unwrap(innerFailure);
                                    } catch (LicenseException caught) {
                                        outerFailure = caught;
                                    }
                                    throw unwrap(outerFailure);
                                }
                                state = randomFlag;
                            }
                            try {
                                if (false) {
                                    throw (LicenseException) null;
                                }
                                if (keyMid < 0) {
                                    break finalCheck;
                                }
                                activeMarkers = markers;
                            } catch (LicenseException caught) {
                                pendingFailure = caught;
                                break failed;
                            }
                        }
                        try {
                            if (false) {
                                throw (LicenseException) null;
                            }
                            if (activeMarkers == null) {
                                break finalCheck;
                            }
                            if (state != 0) {
                                break verified;
                            }
                        } catch (LicenseException caught) {
                            pendingFailure = caught;
                            break failed;
                        }
                        try {
                            Boolean expected = Boolean.TRUE;
                            Class functionType = Function.class;
                            Object[] proxyArgs = MemberLookup.args(null, new Class[]{Function.class},
                                    MemberLookup.field(8793187941446700019L, key).get(null));
                            Method proxyMethod = MemberLookup.method(8793058941227659173L, key);
                            Object proxy;
                            try {
                                proxy = proxyMethod.invoke(null, proxyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Function function = (Function) functionType.cast(proxy);
                            Object[] applyArgs = MemberLookup.args(name);
                            Method applyMethod = MemberLookup.method(8662190535570262630L, key);
                            Object mapped;
                            try {
                                mapped = applyMethod.invoke(function, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            ErrorDescriptor mappedDescriptor = new ErrorDescriptor(descriptorHigh, (short) descriptorMid, mapped, descriptorLow);
                            Object[] evaluateArgs = MemberLookup.args(new Probe(), evaluateKey);
                            Method evaluateMethod = MemberLookup.method(8712928313124888055L, key);
                            Object evaluated;
                            try {
                                evaluated = evaluateMethod.invoke(mappedDescriptor, evaluateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            state = expected.equals(evaluated) ? 1 : 0;
                            break finalCheck;
                        } catch (LicenseException caught) {
                            failure = caught;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        throw unwrap(pendingFailure);
                    } catch (LicenseException caught) {
                        failure = caught;
                    }
                    throw unwrap(failure);
                }
                try {
                    if (state != 0) {
                        throw new LicenseException(errorKey, "");
                    }
                } catch (LicenseException caught) {
                    throw unwrap(caught);
                }
            }
            token = descriptor;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isEnterprise(long key) {
        try {
            long flagKey = key ^ 0x7943f43ad10cL;
            int flagHigh = (int) (flagKey >>> 32);
            int flagMid = (int) (flagKey << 32 >>> 48);
            int flagLow = (int) (flagKey << 48 >>> 48);
            int[] markers = Host.getMarkers();
            try {
                Object[] flagArgs = MemberLookup.args(flagHigh, (short) flagMid, flagLow);
                Method flagMethod = MemberLookup.method(-7453041117471189928L, key);
                char flag;
                try {
                    flag = (Character) flagMethod.invoke(this, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (markers != null) {
                    flag = flag == 'E' ? '\u0001' : '\0';
                }
                return (flag & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw unwrap(e);
                } catch (IllegalArgumentException rethrown) {
                    throw unwrap(rethrown);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isFrozen(long key) {
        try {
            long flagKey = key ^ 0x76d55b0e3b64L;
            int flagHigh = (int) (flagKey >>> 32);
            int flagMid = (int) (flagKey << 32 >>> 48);
            int flagLow = (int) (flagKey << 48 >>> 48);
            int[] markers = Host.getMarkers();
            try {
                Object[] flagArgs = MemberLookup.args(flagHigh, (short) flagMid, flagLow);
                Method flagMethod = MemberLookup.method(8284781640430599728L, key);
                char flag;
                try {
                    flag = (Character) flagMethod.invoke(this, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (markers != null) {
                    flag = flag == 'F' ? '\u0001' : '\0';
                }
                return (flag & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw unwrap(e);
                } catch (IllegalArgumentException rethrown) {
                    throw unwrap(rethrown);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isPerpetual(long key) {
        try {
            long flagKey = key ^ 0x7e9e0d906c28L;
            int flagHigh = (int) (flagKey >>> 32);
            int flagMid = (int) (flagKey << 32 >>> 48);
            int flagLow = (int) (flagKey << 48 >>> 48);
            int[] markers = Host.getMarkers();
            try {
                Object[] flagArgs = MemberLookup.args(flagHigh, (short) flagMid, flagLow);
                Method flagMethod = MemberLookup.method(2717215709268896124L, key);
                char flag;
                try {
                    flag = (Character) flagMethod.invoke(this, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (markers != null) {
                    flag = flag == 'P' ? '\u0001' : '\0';
                }
                return (flag & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw unwrap(e);
                } catch (IllegalArgumentException rethrown) {
                    throw unwrap(rethrown);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isEducational(long key) {
        try {
            long flagKey = key ^ 0x6ba1d357082L;
            int flagHigh = (int) (flagKey >>> 32);
            int flagMid = (int) (flagKey << 32 >>> 48);
            int flagLow = (int) (flagKey << 48 >>> 48);
            int[] markers = Host.getMarkers();
            try {
                Object[] flagArgs = MemberLookup.args(flagHigh, (short) flagMid, flagLow);
                Method flagMethod = MemberLookup.method(4116014557022942678L, key);
                char flag;
                try {
                    flag = (Character) flagMethod.invoke(this, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (markers != null) {
                    flag = flag == 'L' ? '\u0001' : '\0';
                }
                return (flag & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw unwrap(e);
                } catch (IllegalArgumentException rethrown) {
                    throw unwrap(rethrown);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isOpenSource(long key) {
        try {
            long flagKey = key ^ 0xd88a7f2ab19L;
            int flagHigh = (int) (flagKey >>> 32);
            int flagMid = (int) (flagKey << 32 >>> 48);
            int flagLow = (int) (flagKey << 48 >>> 48);
            int[] markers = Host.getMarkers();
            try {
                Object[] flagArgs = MemberLookup.args(flagHigh, (short) flagMid, flagLow);
                Method flagMethod = MemberLookup.method(-2124557335317205427L, key);
                char flag;
                try {
                    flag = (Character) flagMethod.invoke(this, flagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (markers != null) {
                    flag = flag == 'O' ? '\u0001' : '\0';
                }
                return (flag & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw unwrap(e);
                } catch (IllegalArgumentException rethrown) {
                    throw unwrap(rethrown);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public String getTitle(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            try {
                String value = (String) MemberLookup.field(-2877887251687538198L, key).get(this);
                if (value == null) {
                    Object[] errorArgs = MemberLookup.args(3);
                    Method errorMethod = MemberLookup.method(-2878258240707573789L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public int getVersion(long key) {
        return 0;
    }

    @Override
    public Date parseDate(long key) {
        try {
            long evaluateKey = key ^ 0x482d5968c2baL;
            long dateKey = key ^ 0x538ffb25b6c4L;
            int[] markers = Host.getMarkers();
            Object descriptor = MemberLookup.field(321232337841924691L, key).get(this);
            Object[] taskArgs = MemberLookup.args(new ProbeTask(), evaluateKey);
            Method taskMethod = MemberLookup.method(470250066590426011L, key);
            Object evaluated;
            try {
                evaluated = taskMethod.invoke(descriptor, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dateArgs = MemberLookup.args(dateKey, String.valueOf(evaluated));
            Method dateMethod = MemberLookup.method(321719322059998332L, key);
            Date date;
            int[] activeMarkers;
            try {
                date = (Date) dateMethod.invoke(null, dateArgs);
                activeMarkers = markers;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date parsed;
            try {
                parsed = date;
                if (activeMarkers == null) {
                    return parsed;
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            parsed = parsed != null ? date : new Date();
            return parsed;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public Date getCreationTime(long key) {
        try {
            long nameKey = key ^ 0xb9d556ecd58L;
            long stampKey = key ^ 0xde3abcab0cL;
            long evaluateKey = key ^ 0x4d7605c7b7a4L;
            Object descriptor = MemberLookup.field(8172689998160650061L, key).get(this);
            Object[] nameArgs = MemberLookup.args(nameKey);
            Method nameMethod = MemberLookup.method(8172768185524991358L, key);
            String stampName;
            try {
                stampName = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] stampArgs = MemberLookup.args(new Stamp(stampName, stampKey), evaluateKey);
            Method stampMethod = MemberLookup.method(8329597361027716741L, key);
            Object stamped;
            try {
                stamped = stampMethod.invoke(descriptor, stampArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) stamped;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public ErrorDescriptor getToken(long key) {
        try {
            try {
                ErrorDescriptor value = (ErrorDescriptor) MemberLookup.field(4234538074217682146L, key).get(this);
                if (key > 0L && value == null) {
                    Object[] errorArgs = MemberLookup.args(4);
                    Method errorMethod = MemberLookup.method(4235164350430520619L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public String getKeyText(long key) {
        try {
            try {
                String value = (String) MemberLookup.field(-4886123585223407230L, key).get(this);
                if (key >= 0L && value == null) {
                    Object[] errorArgs = MemberLookup.args(5);
                    Method errorMethod = MemberLookup.method(-4885988171449523236L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public String getName(long key) {
        try {
            Object[] nameArgs = MemberLookup.args(key ^ 0x36d91d360754L);
            Method nameMethod = MemberLookup.method(8106178771623330003L, key);
            try {
                return (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public Date getExpiryDate(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            try {
                Date date = (Date) MemberLookup.field(-7901958920526925264L, key).get(this);
                if (date == null) {
                    Object[] errorArgs = MemberLookup.args(6);
                    Method errorMethod = MemberLookup.method(-7902676826082865735L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private char computeFlag(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long tokenKey = key ^ 0x7caad9d4735cL;
            long evaluateKey = key ^ 0x126d1e4f8f57L;
            long convertKey = key ^ 0x5185f1e77c43L;
            int convertHigh = (int) (convertKey >>> 32);
            int convertMid = (int) (convertKey << 32 >>> 48);
            int convertLow = (int) (convertKey << 48 >>> 48);
            long flagKey = key ^ 0x60071a560254L;
            Object[] tokenArgs = MemberLookup.args(tokenKey);
            Method tokenMethod = MemberLookup.method(5246198169372974058L, key);
            Object descriptor;
            try {
                descriptor = tokenMethod.invoke(this, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] taskArgs = MemberLookup.args(new ProbeTask(), evaluateKey);
            Method taskMethod = MemberLookup.method(5434705320806887030L, key);
            Object evaluated;
            try {
                evaluated = taskMethod.invoke(descriptor, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] convertArgs = MemberLookup.args(String.valueOf(evaluated), convertHigh, (short) convertMid, convertLow);
            Method convertMethod = MemberLookup.method(5303339588042199894L, key);
            Object converted;
            try {
                converted = convertMethod.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] flagArgs = MemberLookup.args(flagKey, converted);
            Method flagMethod = MemberLookup.method(5303951248413563321L, key);
            try {
                return (Character) flagMethod.invoke(null, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean checkAccess(long key, boolean checkTime) {
        try {
            long nameKey = key ^ 0x7690f16b31bcL;
            long sessionKey = key ^ 0x186c20a1d550L;
            long evaluateKey = key ^ 0x307ba1c24b40L;
            int[] markers = Host.getMarkers();
            try {
                Boolean expected = Boolean.TRUE;
                Object descriptor = MemberLookup.field(-8246293996590783575L, key).get(this);
                Object[] nameArgs = MemberLookup.args(nameKey);
                Method nameMethod = MemberLookup.method(-8246094969114113638L, key);
                String sessionName;
                try {
                    sessionName = (String) nameMethod.invoke(this, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] sessionArgs = MemberLookup.args(new Session(sessionName, (Date) MemberLookup.field(-8246202774764950039L, key).get(this),
                        (Date) MemberLookup.field(-8247215032682763775L, key).get(this), sessionKey, checkTime), evaluateKey);
                Method sessionMethod = MemberLookup.method(-8107374712539878815L, key);
                Object evaluated;
                try {
                    evaluated = sessionMethod.invoke(descriptor, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean accepted = expected.equals(evaluated);
                if (markers != null) {
                    accepted = !accepted;
                }
                return accepted;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isExpiredLicense(long key) {
        try {
            long evaluateKey = key ^ 0x428426152f8aL;
            Boolean expected = Boolean.TRUE;
            Object descriptor = MemberLookup.field(-1637843848643066013L, key).get(this);
            Object[] markerArgs = MemberLookup.args(new Marker(), evaluateKey);
            Method markerMethod = MemberLookup.method(-1461801427163410773L, key);
            Object evaluated;
            try {
                evaluated = markerMethod.invoke(descriptor, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(evaluated);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public boolean isValid(long key) {
        try {
            Object[] checkArgs = MemberLookup.args(key ^ 0x6bd82e6a8437L, true);
            Method checkMethod = MemberLookup.method(701134419258223773L, key);
            try {
                return (Boolean) checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
