package com.app.vfs.core.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.app.common.model.LicenseBase;
import com.app.vfs.core.AssetLookupException;
import org.jetbrains.annotations.NotNull;

public final class Subscription extends LicenseBase implements Attributed {
    @NotNull
    private final String token;
    @NotNull
    private final String holder;
    @NotNull
    private final Date endDate;
    @NotNull
    private final Date startDate;
    private final LicenseValidator validator;
    private static final String[] table;
    private static final String[] decodedCache;

    // Builds the encoded string table from two packed parts of length-prefixed chunks
    static {
        String[] strings = new String[14];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        int chunkLength = '\u0006';
        int key = 94;
        boolean secondPart = false;
        int position = -1;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 57;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 75;
                        break;
                    case 5:
                        mask = 10;
                        break;
                    default:
                        mask = 33;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < length) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            length = ""
                    .length();
            chunkLength = '\u0015';
            key = 51;
            secondPart = true;
            position = -1;
        }
        table = strings;
        decodedCache = new String[14];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public Subscription(@NotNull String token, @NotNull String holder, @NotNull Date startDate, Date endDate) throws AssetLookupException {
        long key = 95669965343439L;
        long verifyKey = key ^ 0x1E22403DCA18L;
        int flag = FlowFlags.flag();
        this.token = token;
        this.holder = holder;
        this.startDate = startDate;
        this.endDate = endDate;
        boolean randomCheck = new Random(System.nanoTime()).nextBoolean();
        boolean rejected = randomCheck;
        // Sometimes the token is also checked through a proxied Function
        if (flag == 0 && rejected) {
            Function function = (Function) Proxy.newProxyInstance(null, new Class[]{Function.class}, FunctionHandler.INSTANCE);
            rejected = Boolean.TRUE.equals(new LicenseValidator(function.apply(token)).evaluate(new LongMarker()));
        }
        if (rejected) {
            throw new AssetLookupException("");
        }
        LicenseValidator licenseValidator = new LicenseValidator(token);
        Object state = licenseValidator.evaluate(new LongMarker());
        if (flag == 0) {
            if (state != Boolean.TRUE) {
                throw new AssetLookupException("");
            }
            state = licenseValidator.evaluate(new HashMarker());
        }
        char code = LicenseCodes.checkChar(LicenseCodes.decode(String.valueOf(state)));
        int result = "".charAt(0);
        if (flag == 0) {
            if (result != code) {
                if ("".charAt(0) != code) {
                    throw new AssetLookupException("");
                }
                if (!Boolean.TRUE.equals(licenseValidator.evaluate(new QueryMarker()))) {
                    throw new AssetLookupException("");
                }
                String text = String.valueOf(licenseValidator.evaluate(new SixMarker()));
                if (!text.startsWith(decodeString(431220300 - 27317,
                        431220300 - (char) -8361, (int) key))) {
                    throw new AssetLookupException("");
                }
                int end = text.indexOf(58,
                        decodeString(431220300 - 27318, 431220300 - (char) -21151, (int) key).length());
                if (end <= decodeString(431220300 - 27318, 431220300 - (char) -21151, (int) key).length()) {
                    throw new AssetLookupException("");
                }
                // The part between the prefix and ':' is decoded and verified as a signature
                boolean verified;
                try {
                    Object[] decoderArgs = MethodTable.noArgs();
                    Method decoderMethod = MethodTable.resolve(-3839602842881540556L, key);
                    Object decoder = decoderMethod.invoke(null, decoderArgs);
                    Object[] decodeArgs = MethodTable.args(text.substring(decodeString(431220300 - 27318, 431220300 - (char) -21151,
                            (int) key).length(), end).getBytes(StandardCharsets.UTF_8));
                    Method decodeMethod = MethodTable.resolve(-3822081836180583300L, key);
                    byte[] signature = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                    Object[] verifyArgs = MethodTable.args(new SignedData(this, signature), VerifierKey.get().getBytes(StandardCharsets.UTF_8), verifyKey);
                    Method verifyMethod = MethodTable.resolve(-3839735890166747655L, key);
                    verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
                if (!verified) {
                    throw new AssetLookupException("");
                }
            }
            result = randomCheck ? 1 : 0;
        }
        if (flag != 0 || result == 0) {
            if (flag == 0) {
                Function function = (Function) Proxy.newProxyInstance(null, new Class[]{Function.class}, FunctionHandler.INSTANCE);
                result = Boolean.TRUE.equals(new LicenseValidator(function.apply(token)).evaluate(new LongMarker())) ? 1 : 0;
            }
            if (result != 0) {
                throw new AssetLookupException("");
            }
        }
        validator = licenseValidator;
    }

    @Override
    @NotNull
    public String getToken() {
        return this.token;
    }

    @Override
    @NotNull
    public LicenseValidator getValidator() {
        return this.validator;
    }

    @Override
    @NotNull
    public String getHolder() {
        return this.holder;
    }

    @Override
    @NotNull
    public Date getStartDate() {
        return this.startDate;
    }

    @Override
    public boolean isValid() {
        return this.isValid(true);
    }

    @Override
    public boolean isValid(boolean bl) {
        int flag = FlowFlags.counterFlag();
        boolean equals = Boolean.TRUE.equals(this.validator.evaluate(new DateMarker(getHolder(), this.startDate, this.endDate, bl)));
        if (flag != 0) {
            equals = !equals;
        }
        return equals;
    }

    @Override
    public Date getHolderDate() {
        return (Date) this.validator.evaluate(new BlockMarker(getHolder()));
    }

    @Override
    public String getLabel() {
        return this.buildLabel();
    }

    private char typeCode() {
        return LicenseCodes.typeChar(LicenseCodes.decode(String.valueOf(getValidator().evaluate(new HashMarker()))));
    }

    @Override
    public boolean isTypeE() {
        int flag = FlowFlags.counterFlag();
        char c = typeCode();
        if (flag != 0) {
            c = c == 'E' ? '\u0001' : '\0';
        }
        return (c & 1) != 0;
    }

    @Override
    public boolean isTypeF() {
        int flag = FlowFlags.flag();
        char c = typeCode();
        if (flag == 0) {
            c = c == 'F' ? '\u0001' : '\0';
        }
        return (c & 1) != 0;
    }

    @Override
    public boolean isSigned() {
        return Boolean.TRUE.equals(this.validator.evaluate(new SignedMarker()));
    }

    @Override
    public boolean isTypeP() {
        int flag = FlowFlags.flag();
        char c = typeCode();
        if (flag == 0) {
            c = c == 'P' ? '\u0001' : '\0';
        }
        return (c & 1) != 0;
    }

    @Override
    public boolean isTypeL() {
        int flag = FlowFlags.flag();
        char c = typeCode();
        if (flag == 0) {
            c = c == 'L' ? '\u0001' : '\0';
        }
        return (c & 1) != 0;
    }

    @Override
    public boolean isTypeO() {
        int flag = FlowFlags.counterFlag();
        char c = typeCode();
        if (flag != 0) {
            c = c == 'O' ? '\u0001' : '\0';
        }
        return (c & 1) != 0;
    }

    @Override
    public int getRevision() {
        return 0;
    }

    @Override
    public Date getEncodedDate() {
        int flag = FlowFlags.counterFlag();
        Date date = LicenseCodes.parseDate(String.valueOf(this.validator.evaluate(new HashMarker())));
        if (flag == 0) {
            return date;
        }
        return date != null ? date : new Date();
    }

    // Decodes one entry of the string table and caches it
    private static String decodeString(int selector, int salt, int key) {
        int slot = (selector ^ key ^ 0xFFFFB158) & 0xFFFF;
        if (decodedCache[slot] == null) {
            char[] chars = table[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xFF) {
                case 0:
                    offset = 188;
                    break;
                case 1:
                    offset = 91;
                    break;
                case 2:
                    offset = 213;
                    break;
                case 3:
                    offset = 72;
                    break;
                case 4:
                    offset = 164;
                    break;
                case 5:
                    offset = 67;
                    break;
                case 6:
                    offset = 152;
                    break;
                case 7:
                    offset = 94;
                    break;
                case 8:
                    offset = 245;
                    break;
                case 9:
                    offset = 222;
                    break;
                case 10:
                    offset = 165;
                    break;
                case 11:
                    offset = 80;
                    break;
                case 12:
                    offset = 8;
                    break;
                case 13:
                    offset = 126;
                    break;
                case 14:
                    offset = 172;
                    break;
                case 15:
                    offset = 234;
                    break;
                case 16:
                    offset = 14;
                    break;
                case 17:
                    offset = 157;
                    break;
                case 18:
                    offset = 244;
                    break;
                case 19:
                    offset = 229;
                    break;
                case 20:
                    offset = 149;
                    break;
                case 21:
                    offset = 168;
                    break;
                case 22:
                    offset = 231;
                    break;
                case 23:
                    offset = 226;
                    break;
                case 24:
                    offset = 200;
                    break;
                case 25:
                    offset = 115;
                    break;
                case 26:
                    offset = 141;
                    break;
                case 27:
                    offset = 183;
                    break;
                case 28:
                    offset = 5;
                    break;
                case 29:
                    offset = 37;
                    break;
                case 30:
                    offset = 242;
                    break;
                case 31:
                    offset = 159;
                    break;
                case 32:
                    offset = 166;
                    break;
                case 33:
                    offset = 54;
                    break;
                case 34:
                    offset = 191;
                    break;
                case 35:
                    offset = 136;
                    break;
                case 36:
                    offset = 49;
                    break;
                case 37:
                    offset = 153;
                    break;
                case 38:
                    offset = 214;
                    break;
                case 39:
                    offset = 6;
                    break;
                case 40:
                    offset = 203;
                    break;
                case 41:
                    offset = 155;
                    break;
                case 42:
                    offset = 26;
                    break;
                case 43:
                    offset = 232;
                    break;
                case 44:
                    offset = 204;
                    break;
                case 45:
                    offset = 133;
                    break;
                case 46:
                    offset = 209;
                    break;
                case 47:
                    offset = 176;
                    break;
                case 48:
                    offset = 18;
                    break;
                case 49:
                    offset = 224;
                    break;
                case 50:
                    offset = 202;
                    break;
                case 51:
                    offset = 53;
                    break;
                case 52:
                    offset = 144;
                    break;
                case 53:
                    offset = 64;
                    break;
                case 54:
                    offset = 104;
                    break;
                case 55:
                    offset = 110;
                    break;
                case 56:
                    offset = 186;
                    break;
                case 57:
                    offset = 120;
                    break;
                case 58:
                    offset = 23;
                    break;
                case 59:
                    offset = 252;
                    break;
                case 60:
                    offset = 189;
                    break;
                case 61:
                    offset = 34;
                    break;
                case 62:
                    offset = 12;
                    break;
                case 63:
                    offset = 45;
                    break;
                case 64:
                    offset = 227;
                    break;
                case 65:
                    offset = 130;
                    break;
                case 66:
                    offset = 44;
                    break;
                case 67:
                    offset = 63;
                    break;
                case 68:
                    offset = 118;
                    break;
                case 69:
                    offset = 41;
                    break;
                case 70:
                    offset = 4;
                    break;
                case 71:
                    offset = 198;
                    break;
                case 72:
                    offset = 216;
                    break;
                case 73:
                    offset = 131;
                    break;
                case 74:
                    offset = 58;
                    break;
                case 75:
                    offset = 249;
                    break;
                case 76:
                    offset = 62;
                    break;
                case 77:
                    offset = 11;
                    break;
                case 78:
                    offset = 93;
                    break;
                case 79:
                    offset = 56;
                    break;
                case 80:
                    offset = 82;
                    break;
                case 81:
                    offset = 124;
                    break;
                case 82:
                    offset = 68;
                    break;
                case 83:
                    offset = 35;
                    break;
                case 84:
                    offset = 89;
                    break;
                case 85:
                    offset = 253;
                    break;
                case 86:
                    offset = 201;
                    break;
                case 87:
                    offset = 233;
                    break;
                case 88:
                    offset = 128;
                    break;
                case 89:
                    offset = 121;
                    break;
                case 90:
                    offset = 86;
                    break;
                case 91:
                    offset = 96;
                    break;
                case 92:
                    offset = 160;
                    break;
                case 93:
                    offset = 150;
                    break;
                case 94:
                    offset = 235;
                    break;
                case 95:
                    offset = 88;
                    break;
                case 96:
                    offset = 158;
                    break;
                case 97:
                    offset = 60;
                    break;
                case 98:
                    offset = 148;
                    break;
                case 99:
                    offset = 151;
                    break;
                case 100:
                    offset = 13;
                    break;
                case 101:
                    offset = 228;
                    break;
                case 102:
                    offset = 169;
                    break;
                case 103:
                    offset = 109;
                    break;
                case 104:
                    offset = 105;
                    break;
                case 105:
                    offset = 184;
                    break;
                case 106:
                    offset = 84;
                    break;
                case 107:
                    offset = 111;
                    break;
                case 108:
                    offset = 112;
                    break;
                case 109:
                    offset = 17;
                    break;
                case 110:
                    offset = 254;
                    break;
                case 111:
                    offset = 20;
                    break;
                case 112:
                    offset = 97;
                    break;
                case 113:
                    offset = 116;
                    break;
                case 114:
                    offset = 59;
                    break;
                case 115:
                    offset = 243;
                    break;
                case 116:
                    offset = 114;
                    break;
                case 117:
                    offset = 196;
                    break;
                case 118:
                    offset = 223;
                    break;
                case 119:
                    offset = 206;
                    break;
                case 120:
                    offset = 73;
                    break;
                case 121:
                    offset = 215;
                    break;
                case 122:
                    offset = 36;
                    break;
                case 123:
                    offset = 87;
                    break;
                case 124:
                    offset = 50;
                    break;
                case 125:
                    offset = 221;
                    break;
                case 126:
                    offset = 100;
                    break;
                case 127:
                    offset = 107;
                    break;
                case 128:
                    offset = 15;
                    break;
                case 129:
                    offset = 199;
                    break;
                case 130:
                    offset = 106;
                    break;
                case 131:
                    offset = 81;
                    break;
                case 132:
                    offset = 75;
                    break;
                case 133:
                    offset = 180;
                    break;
                case 134:
                    offset = 9;
                    break;
                case 135:
                    offset = 205;
                    break;
                case 136:
                    offset = 46;
                    break;
                case 137:
                    offset = 51;
                    break;
                case 138:
                    offset = 236;
                    break;
                case 139:
                    offset = 70;
                    break;
                case 140:
                    offset = 171;
                    break;
                case 141:
                    offset = 52;
                    break;
                case 142:
                    offset = 65;
                    break;
                case 143:
                    offset = 27;
                    break;
                case 144:
                    offset = 239;
                    break;
                case 145:
                    offset = 167;
                    break;
                case 146:
                    offset = 99;
                    break;
                case 147:
                    offset = 85;
                    break;
                case 148:
                    offset = 38;
                    break;
                case 149:
                    offset = 42;
                    break;
                case 150:
                    offset = 230;
                    break;
                case 151:
                    offset = 95;
                    break;
                case 152:
                    offset = 175;
                    break;
                case 153:
                    offset = 122;
                    break;
                case 154:
                    offset = 187;
                    break;
                case 155:
                    offset = 207;
                    break;
                case 156:
                    offset = 161;
                    break;
                case 157:
                    offset = 154;
                    break;
                case 158:
                    offset = 251;
                    break;
                case 159:
                    offset = 30;
                    break;
                case 160:
                    offset = 31;
                    break;
                case 161:
                    offset = 0;
                    break;
                case 162:
                    offset = 143;
                    break;
                case 163:
                    offset = 173;
                    break;
                case 164:
                    offset = 16;
                    break;
                case 165:
                    offset = 208;
                    break;
                case 166:
                    offset = 192;
                    break;
                case 167:
                    offset = 146;
                    break;
                case 168:
                    offset = 66;
                    break;
                case 169:
                    offset = 156;
                    break;
                case 170:
                    offset = 219;
                    break;
                case 171:
                    offset = 218;
                    break;
                case 172:
                    offset = 78;
                    break;
                case 173:
                    offset = 139;
                    break;
                case 174:
                    offset = 197;
                    break;
                case 175:
                    offset = 90;
                    break;
                case 176:
                    offset = 135;
                    break;
                case 177:
                    offset = 71;
                    break;
                case 178:
                    offset = 163;
                    break;
                case 179:
                    offset = 83;
                    break;
                case 180:
                    offset = 55;
                    break;
                case 181:
                    offset = 47;
                    break;
                case 182:
                    offset = 238;
                    break;
                case 183:
                    offset = 127;
                    break;
                case 184:
                    offset = 190;
                    break;
                case 185:
                    offset = 24;
                    break;
                case 186:
                    offset = 57;
                    break;
                case 187:
                    offset = 125;
                    break;
                case 188:
                    offset = 10;
                    break;
                case 189:
                    offset = 194;
                    break;
                case 190:
                    offset = 48;
                    break;
                case 191:
                    offset = 240;
                    break;
                case 192:
                    offset = 22;
                    break;
                case 193:
                    offset = 39;
                    break;
                case 194:
                    offset = 29;
                    break;
                case 195:
                    offset = 140;
                    break;
                case 196:
                    offset = 108;
                    break;
                case 197:
                    offset = 147;
                    break;
                case 198:
                    offset = 162;
                    break;
                case 199:
                    offset = 3;
                    break;
                case 200:
                    offset = 92;
                    break;
                case 201:
                    offset = 113;
                    break;
                case 202:
                    offset = 119;
                    break;
                case 203:
                    offset = 145;
                    break;
                case 204:
                    offset = 217;
                    break;
                case 205:
                    offset = 182;
                    break;
                case 206:
                    offset = 211;
                    break;
                case 207:
                    offset = 61;
                    break;
                case 208:
                    offset = 241;
                    break;
                case 209:
                    offset = 247;
                    break;
                case 210:
                    offset = 225;
                    break;
                case 211:
                    offset = 193;
                    break;
                case 212:
                    offset = 134;
                    break;
                case 213:
                    offset = 178;
                    break;
                case 214:
                    offset = 7;
                    break;
                case 215:
                    offset = 248;
                    break;
                case 216:
                    offset = 74;
                    break;
                case 217:
                    offset = 77;
                    break;
                case 218:
                    offset = 103;
                    break;
                case 219:
                    offset = 132;
                    break;
                case 220:
                    offset = 28;
                    break;
                case 221:
                    offset = 79;
                    break;
                case 222:
                    offset = 255;
                    break;
                case 223:
                    offset = 123;
                    break;
                case 224:
                    offset = 40;
                    break;
                case 225:
                    offset = 102;
                    break;
                case 226:
                    offset = 181;
                    break;
                case 227:
                    offset = 250;
                    break;
                case 228:
                    offset = 1;
                    break;
                case 229:
                    offset = 177;
                    break;
                case 230:
                    offset = 33;
                    break;
                case 231:
                    offset = 174;
                    break;
                case 232:
                    offset = 137;
                    break;
                case 233:
                    offset = 142;
                    break;
                case 234:
                    offset = 25;
                    break;
                case 235:
                    offset = 212;
                    break;
                case 236:
                    offset = 76;
                    break;
                case 237:
                    offset = 69;
                    break;
                case 238:
                    offset = 117;
                    break;
                case 239:
                    offset = 246;
                    break;
                case 240:
                    offset = 43;
                    break;
                case 241:
                    offset = 237;
                    break;
                case 242:
                    offset = 2;
                    break;
                case 243:
                    offset = 98;
                    break;
                case 244:
                    offset = 21;
                    break;
                case 245:
                    offset = 101;
                    break;
                case 246:
                    offset = 32;
                    break;
                case 247:
                    offset = 195;
                    break;
                case 248:
                    offset = 210;
                    break;
                case 249:
                    offset = 220;
                    break;
                case 250:
                    offset = 170;
                    break;
                case 251:
                    offset = 129;
                    break;
                case 252:
                    offset = 179;
                    break;
                case 253:
                    offset = 138;
                    break;
                case 254:
                    offset = 19;
                    break;
                default:
                    offset = 185;
                    break;
            }
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
                    continue;
                }
                chars[i] = (char) (chars[i] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
            }
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }
}
