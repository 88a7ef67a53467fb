package com.intellij.ide.settings.model;

import com.intellij.account.model.ActionCallback2;
import com.intellij.ide.consent.AgreementContext;
import com.intellij.ide.consent.ComponentHandle;
import com.intellij.ide.consent.ProductInfo;
import com.intellij.ide.consent2.ActionHandler2;
import com.intellij.ide.consent2.ActionPresenter;
import com.intellij.ide.consent2.Descriptor;
import com.intellij.ide.consent.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

class TrialChecker extends AbstractBridge implements ActionModel {
    private static final String[] decodedStrings;
    private static final String[] stringCache;

    // Unpacks the two length-prefixed string blocks; each chunk is XOR-decoded with the block key.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '>';
        int offset = -1;
        int key = 52;
        while (true) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 63;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (key == 106) {
                break;
            }
            // Second block
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0006';
            offset = -1;
            key = 106;
        }
        decodedStrings = decoded;
        stringCache = new String[7];
    }

    TrialChecker(@NotNull AgreementContext ctx, @NotNull long key, @NotNull ProductInfo productInfo, @NotNull ActionHandler2 actionHandler) throws IllegalAccessException {
        super(checkContext(ctx), key ^ 0x5e96f9469f97L, checkProduct(productInfo), checkHandler(actionHandler), (ActionPresenter) ReflectionHelper.field(-6180915390659724184L, key).get(null));
        long key2 = key ^ 0x73d9af44b362L;
        long key3 = key ^ 0xeb4a4b24313L;
        try {
            Object fieldValue = ReflectionHelper.field(-6072464847493790419L, key).get(null);
            Object result = invoke(ReflectionHelper.method(-6001901681896285582L, key), null, ReflectionHelper.args(productInfo, key2, actionHandler));

            invoke(ReflectionHelper.method(-6138722396473361794L, key), this, ReflectionHelper.args(fieldValue, result, key3));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static ListEntry computeEntry(@NotNull ProductInfo product, @NotNull long key, @NotNull ActionHandler2 actionHandler) {
        try {
            long key2 = key ^ 0x9c93e8abccdL;
            long key3 = key ^ 0x7ba20c624e10L;
            long key4 = key ^ 0x29974f5468e6L;
            long key5 = key ^ 0x671f323b7521L;
            long key6 = key ^ 0x30e8bac6870eL;
            long key7 = key ^ 0x33de382f33bbL;
            int ref = (int) (key7 >>> 48);
            int ref2 = (int) (key7 << 16 >>> 32);
            int ref3 = (int) (key7 << 48 >>> 48);
            long key8 = key ^ 0x4f871eefa2faL;
            if (product == null) {
                invoke(ReflectionHelper.method(2294109621125200405L, key), null, ReflectionHelper.args(3));
            }
            if (actionHandler == null) {
                invoke(ReflectionHelper.method(2294109621125200405L, key), null, ReflectionHelper.args(4));
            }
            if (((Descriptor) invoke(ReflectionHelper.method(1821754661020438804L, key), actionHandler, ReflectionHelper.args(key2))) == ((Descriptor) ReflectionHelper.field(1877117013157970450L, key).get(null))) {
                return new GroupEntry();
            }
            ComponentHandle componentHandle = (ComponentHandle) invoke(ReflectionHelper.method(1872899043988348717L, key), actionHandler, ReflectionHelper.args(key3, product));
            if (componentHandle == null) {
                return new TaggedEntry();
            }
            if (!((Boolean) invoke(ReflectionHelper.method(1845456929166416311L, key), componentHandle, ReflectionHelper.args(key4))).booleanValue()) {
                return new TaggedEntry();
            }
            ActionCallback2 actionCallback = (ActionCallback2) invoke(ReflectionHelper.method(1888855355685879788L, key), componentHandle, ReflectionHelper.args(key5));
            if (actionCallback == null) {
                return new GroupEntry();
            }
            if (((Boolean) invoke(ReflectionHelper.method(1885127613518411340L, key), actionCallback, ReflectionHelper.args(key6))).booleanValue()) {
                return new GroupEntry();
            }
            Date date = (Date) invoke(ReflectionHelper.method(1855952935436180320L, key), actionCallback, ReflectionHelper.args((char) ref, ref2, (char) ref3));
            if (date == null) {
                return new GroupEntry();
            }
            Instant end = ((Instant) invoke(ReflectionHelper.method(1798007400066583394L, key), date, ReflectionHelper.noArgs())).plus(1L, ChronoUnit.DAYS);
            Instant now = Instant.now();
            if (now.isAfter(end)) {
                return new GroupEntry();
            }
            int between = (int) ChronoUnit.DAYS.between(now, end);
            ChronoUnit chronoUnit = ChronoUnit.DAYS;
            Object value = invoke(ReflectionHelper.method(1890966316750107431L, key), actionCallback, ReflectionHelper.args(key8));

            // Days from the start instant to the end, not below 0 and at most the days left plus one.
            return new IndexedEntry(Math.min(Math.max((int) chronoUnit.between((Instant) invoke(ReflectionHelper.method(1798007400066583394L, key), value, ReflectionHelper.noArgs()), end), 0), between + 1));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static void throwError(int index) {
        long key = 99643183729952L;
        String format = decryptString(-57539730 - -4427, -57539730 - -8066, (int) key);
        Object[] args = new Object[3];
        switch (index) {
            case 1:
            case 3:
                args[0] = decryptString(-57539730 - -4429, -57539730 - -13698, (int) key);
                break;
            case 2:
            case 4:
                args[0] = decryptString(-57539730 - -4428, 57539730 - 16945, (int) key);
                break;
            default:
                args[0] = decryptString(-57539730 - -4426, 57539730 - 3181, (int) key);
                break;
        }
        args[1] = decryptString(-57539730 - -4431, 57539730 - 4058, (int) key);
        switch (index) {
            case 3:
            case 4:
                args[2] = decryptString(-57539730 - -4433, 57539730 - 3343, (int) key);
                break;
            default:
                args[2] = decryptString(-57539730 - -4430, 57539730 - 15641, (int) key);
                break;
        }
        throw new IllegalArgumentException(String.format(format, args));
    }

    private static ActionHandler2 checkHandler(ActionHandler2 actionHandler2) {
        if (actionHandler2 == null) {
            throwError(2);

        }

        return actionHandler2;
    }

    private static ProductInfo checkProduct(ProductInfo productInfo) {
        if (productInfo == null) {
            throwError(1);

        }

        return productInfo;
    }

    private static AgreementContext checkContext(AgreementContext agreementContext) {
        if (agreementContext == null) {
            throwError(0);

        }

        return agreementContext;
    }

    // Calls the method reflectively and rethrows the exception thrown by the target itself.
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Lazily decrypts the string in the slot selected by id and key, then caches it.
    private static String decryptString(int id, int mask, int key) {
        int slot = (id ^ key ^ 6553) & 0xffff;
        if (stringCache[slot] == null) {
            char[] chars = decodedStrings[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 68;
                    break;
                case 1:
                    base = 9;
                    break;
                case 2:
                    base = 240;
                    break;
                case 3:
                    base = 67;
                    break;
                case 4:
                    base = 193;
                    break;
                case 5:
                    base = 63;
                    break;
                case 6:
                    base = 185;
                    break;
                case 7:
                    base = 115;
                    break;
                case 8:
                    base = 164;
                    break;
                case 9:
                    base = 105;
                    break;
                case 10:
                    base = 183;
                    break;
                case 11:
                    base = 122;
                    break;
                case 12:
                    base = 189;
                    break;
                case 13:
                    base = 140;
                    break;
                case 14:
                    base = 225;
                    break;
                case 15:
                    base = 203;
                    break;
                case 16:
                    base = 250;
                    break;
                case 17:
                    base = 158;
                    break;
                case 18:
                    base = 212;
                    break;
                case 19:
                    base = 162;
                    break;
                case 20:
                    base = 239;
                    break;
                case 21:
                    base = 178;
                    break;
                case 22:
                    base = 93;
                    break;
                case 23:
                    base = 190;
                    break;
                case 24:
                    base = 124;
                    break;
                case 25:
                    base = 207;
                    break;
                case 26:
                    base = 243;
                    break;
                case 27:
                    base = 242;
                    break;
                case 28:
                    base = 176;
                    break;
                case 29:
                    base = 119;
                    break;
                case 30:
                    base = 133;
                    break;
                case 31:
                    base = 208;
                    break;
                case 32:
                    base = 87;
                    break;
                case 33:
                    base = 20;
                    break;
                case 34:
                    base = 170;
                    break;
                case 35:
                    base = 200;
                    break;
                case 36:
                    base = 31;
                    break;
                case 37:
                    base = 86;
                    break;
                case 38:
                    base = 111;
                    break;
                case 39:
                    base = 106;
                    break;
                case 40:
                    base = 186;
                    break;
                case 41:
                    base = 83;
                    break;
                case 42:
                    base = 181;
                    break;
                case 43:
                    base = 218;
                    break;
                case 44:
                    base = 223;
                    break;
                case 45:
                    base = 40;
                    break;
                case 46:
                    base = 16;
                    break;
                case 47:
                    base = 107;
                    break;
                case 48:
                    base = 99;
                    break;
                case 49:
                    base = 177;
                    break;
                case 50:
                    base = 219;
                    break;
                case 51:
                    base = 188;
                    break;
                case 52:
                    base = 76;
                    break;
                case 53:
                    base = 118;
                    break;
                case 54:
                    base = 205;
                    break;
                case 55:
                    base = 182;
                    break;
                case 56:
                    base = 70;
                    break;
                case 57:
                    base = 187;
                    break;
                case 58:
                    base = 8;
                    break;
                case 59:
                    base = 171;
                    break;
                case 60:
                    base = 132;
                    break;
                case 61:
                    base = 108;
                    break;
                case 62:
                    base = 66;
                    break;
                case 63:
                    base = 56;
                    break;
                case 64:
                    base = 84;
                    break;
                case 65:
                    base = 209;
                    break;
                case 66:
                    base = 135;
                    break;
                case 67:
                    base = 142;
                    break;
                case 68:
                    base = 146;
                    break;
                case 69:
                    base = 22;
                    break;
                case 70:
                    base = 224;
                    break;
                case 71:
                    base = 65;
                    break;
                case 72:
                    base = 198;
                    break;
                case 73:
                    base = 233;
                    break;
                case 74:
                    base = 24;
                    break;
                case 75:
                    base = 168;
                    break;
                case 76:
                    base = 69;
                    break;
                case 77:
                    base = 47;
                    break;
                case 78:
                    base = 236;
                    break;
                case 79:
                    base = 27;
                    break;
                case 80:
                    base = 10;
                    break;
                case 81:
                    base = 103;
                    break;
                case 82:
                    base = 101;
                    break;
                case 83:
                    base = 74;
                    break;
                case 84:
                    base = 138;
                    break;
                case 85:
                    base = 112;
                    break;
                case 86:
                    base = 137;
                    break;
                case 87:
                    base = 42;
                    break;
                case 88:
                    base = 125;
                    break;
                case 89:
                    base = 214;
                    break;
                case 90:
                    base = 92;
                    break;
                case 91:
                    base = 91;
                    break;
                case 92:
                    base = 237;
                    break;
                case 93:
                    base = 232;
                    break;
                case 94:
                    base = 216;
                    break;
                case 95:
                    base = 4;
                    break;
                case 96:
                    base = 155;
                    break;
                case 97:
                    base = 0;
                    break;
                case 98:
                    base = 246;
                    break;
                case 99:
                    base = 152;
                    break;
                case 100:
                    base = 120;
                    break;
                case 101:
                    base = 166;
                    break;
                case 102:
                    base = 88;
                    break;
                case 103:
                    base = 231;
                    break;
                case 104:
                    base = 110;
                    break;
                case 105:
                    base = 126;
                    break;
                case 106:
                    base = 35;
                    break;
                case 107:
                    base = 206;
                    break;
                case 108:
                    base = 229;
                    break;
                case 109:
                    base = 141;
                    break;
                case 110:
                    base = 184;
                    break;
                case 111:
                    base = 143;
                    break;
                case 112:
                    base = 252;
                    break;
                case 113:
                    base = 245;
                    break;
                case 114:
                    base = 3;
                    break;
                case 115:
                    base = 179;
                    break;
                case 116:
                    base = 5;
                    break;
                case 117:
                    base = 26;
                    break;
                case 118:
                    base = 121;
                    break;
                case 119:
                    base = 204;
                    break;
                case 120:
                    base = 77;
                    break;
                case 121:
                    base = 37;
                    break;
                case 122:
                    base = 73;
                    break;
                case 123:
                    base = 61;
                    break;
                case 124:
                    base = 64;
                    break;
                case 125:
                    base = 234;
                    break;
                case 126:
                    base = 89;
                    break;
                case 127:
                    base = 78;
                    break;
                case 128:
                    base = 33;
                    break;
                case 129:
                    base = 51;
                    break;
                case 130:
                    base = 151;
                    break;
                case 131:
                    base = 159;
                    break;
                case 132:
                    base = 57;
                    break;
                case 133:
                    base = 247;
                    break;
                case 134:
                    base = 15;
                    break;
                case 135:
                    base = 196;
                    break;
                case 136:
                    base = 131;
                    break;
                case 137:
                    base = 23;
                    break;
                case 138:
                    base = 220;
                    break;
                case 139:
                    base = 85;
                    break;
                case 140:
                    base = 62;
                    break;
                case 141:
                    base = 2;
                    break;
                case 142:
                    base = 221;
                    break;
                case 143:
                    base = 28;
                    break;
                case 144:
                    base = 211;
                    break;
                case 145:
                    base = 60;
                    break;
                case 146:
                    base = 44;
                    break;
                case 147:
                    base = 139;
                    break;
                case 148:
                    base = 226;
                    break;
                case 149:
                    base = 215;
                    break;
                case 150:
                    base = 100;
                    break;
                case 151:
                    base = 136;
                    break;
                case 152:
                    base = 19;
                    break;
                case 153:
                    base = 1;
                    break;
                case 154:
                    base = 150;
                    break;
                case 155:
                    base = 13;
                    break;
                case 156:
                    base = 167;
                    break;
                case 157:
                    base = 213;
                    break;
                case 158:
                    base = 21;
                    break;
                case 159:
                    base = 154;
                    break;
                case 160:
                    base = 80;
                    break;
                case 161:
                    base = 97;
                    break;
                case 162:
                    base = 127;
                    break;
                case 163:
                    base = 222;
                    break;
                case 164:
                    base = 25;
                    break;
                case 165:
                    base = 148;
                    break;
                case 166:
                    base = 50;
                    break;
                case 167:
                    base = 210;
                    break;
                case 168:
                    base = 197;
                    break;
                case 169:
                    base = 14;
                    break;
                case 170:
                    base = 153;
                    break;
                case 171:
                    base = 41;
                    break;
                case 172:
                    base = 12;
                    break;
                case 173:
                    base = 109;
                    break;
                case 174:
                    base = 82;
                    break;
                case 175:
                    base = 6;
                    break;
                case 176:
                    base = 34;
                    break;
                case 177:
                    base = 7;
                    break;
                case 178:
                    base = 180;
                    break;
                case 179:
                    base = 52;
                    break;
                case 180:
                    base = 147;
                    break;
                case 181:
                    base = 96;
                    break;
                case 182:
                    base = 71;
                    break;
                case 183:
                    base = 174;
                    break;
                case 184:
                    base = 90;
                    break;
                case 185:
                    base = 104;
                    break;
                case 186:
                    base = 59;
                    break;
                case 187:
                    base = 36;
                    break;
                case 188:
                    base = 169;
                    break;
                case 189:
                    base = 244;
                    break;
                case 190:
                    base = 161;
                    break;
                case 191:
                    base = 43;
                    break;
                case 192:
                    base = 195;
                    break;
                case 193:
                    base = 95;
                    break;
                case 194:
                    base = 94;
                    break;
                case 195:
                    base = 17;
                    break;
                case 196:
                    base = 192;
                    break;
                case 197:
                    base = 254;
                    break;
                case 198:
                    base = 251;
                    break;
                case 199:
                    base = 165;
                    break;
                case 200:
                    base = 48;
                    break;
                case 201:
                    base = 128;
                    break;
                case 202:
                    base = 130;
                    break;
                case 203:
                    base = 55;
                    break;
                case 204:
                    base = 255;
                    break;
                case 205:
                    base = 249;
                    break;
                case 206:
                    base = 11;
                    break;
                case 207:
                    base = 228;
                    break;
                case 208:
                    base = 175;
                    break;
                case 209:
                    base = 160;
                    break;
                case 210:
                    base = 238;
                    break;
                case 211:
                    base = 38;
                    break;
                case 212:
                    base = 235;
                    break;
                case 213:
                    base = 102;
                    break;
                case 214:
                    base = 113;
                    break;
                case 215:
                    base = 98;
                    break;
                case 216:
                    base = 46;
                    break;
                case 217:
                    base = 129;
                    break;
                case 218:
                    base = 230;
                    break;
                case 219:
                    base = 227;
                    break;
                case 220:
                    base = 75;
                    break;
                case 221:
                    base = 72;
                    break;
                case 222:
                    base = 145;
                    break;
                case 223:
                    base = 144;
                    break;
                case 224:
                    base = 191;
                    break;
                case 225:
                    base = 248;
                    break;
                case 226:
                    base = 45;
                    break;
                case 227:
                    base = 156;
                    break;
                case 228:
                    base = 53;
                    break;
                case 229:
                    base = 18;
                    break;
                case 230:
                    base = 163;
                    break;
                case 231:
                    base = 201;
                    break;
                case 232:
                    base = 217;
                    break;
                case 233:
                    base = 173;
                    break;
                case 234:
                    base = 117;
                    break;
                case 235:
                    base = 32;
                    break;
                case 236:
                    base = 157;
                    break;
                case 237:
                    base = 39;
                    break;
                case 238:
                    base = 123;
                    break;
                case 239:
                    base = 199;
                    break;
                case 240:
                    base = 253;
                    break;
                case 241:
                    base = 149;
                    break;
                case 242:
                    base = 49;
                    break;
                case 243:
                    base = 202;
                    break;
                case 244:
                    base = 194;
                    break;
                case 245:
                    base = 134;
                    break;
                case 246:
                    base = 58;
                    break;
                case 247:
                    base = 30;
                    break;
                case 248:
                    base = 54;
                    break;
                case 249:
                    base = 172;
                    break;
                case 250:
                    base = 79;
                    break;
                case 251:
                    base = 29;
                    break;
                case 252:
                    base = 116;
                    break;
                case 253:
                    base = 241;
                    break;
                case 254:
                    base = 81;
                    break;
                default:
                    base = 114;
                    break;
            }
            int mixed = mask ^ key;
            int evenKey = (mixed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each use their own rolling key, fed by the decoded char.
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    // Throws any Throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
