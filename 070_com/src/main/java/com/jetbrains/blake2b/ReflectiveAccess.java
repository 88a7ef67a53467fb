package com.jetbrains.blake2b;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class ReflectiveAccess {
    private static final ConcurrentHashMap<Class, List<FieldDescriptor>> propertiesCache = new ConcurrentHashMap();

    private static final ConcurrentHashMap<Class, MethodHandle> handleCache = new ConcurrentHashMap();

    private static Set<String> allowedNames;

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    public static boolean isAllowed(String name, long key) {
        return allowedNames.contains(name);
    }

    public static List<FieldDescriptor> getProperties(short keyHigh, Class clazz, short keyMid, int keyLow) {
        // the three key parts make up one 64-bit key
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long collectKey = key ^ 0x97819b92544L;
        List<FieldDescriptor> cached = propertiesCache.get(clazz);
        if (cached != null) {
            return cached;
        }
        List<FieldDescriptor> properties = collectProperties(clazz, (short) (collectKey >>> 48),
                (short) (collectKey << 16 >>> 48), (int) (collectKey << 32 >>> 32));
        propertiesCache.put(clazz, properties);
        return properties;
    }

    private static List<FieldDescriptor> collectProperties(Class<?> clazz, short keyHigh, short keyMid, int keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long allowedKey = key ^ 0x53e6a2f2cf11L;
        long descriptorKey = key ^ 0x7836eaffb3a3L;
        ArrayList<FieldDescriptor> result = new ArrayList();
        BeanInfo info;
        try {
            info = Introspector.getBeanInfo(clazz);
            PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
            for (PropertyDescriptor descriptor : descriptors) {
                String name = descriptor.getName();
                // names contained in the set are left out
                if (!isAllowed(name, allowedKey)) {
                    result.add(new FieldDescriptor(
                            name,
                            descriptorKey,
                            descriptor.getPropertyType(),
                            descriptor.getReadMethod(),
                            descriptor.getWriteMethod()
                    ));
                }
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    @Nullable
    private static MethodHandle findHandle(Class<?> clazz, long key) throws NoSuchMethodException, IllegalAccessException {
        if (handleCache.containsKey(clazz)) {
            return handleCache.get(clazz);
        } else {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            MethodType methodType = MethodType.methodType(String.class, String.class, Object.class);
            MethodHandle handle;
            try {
                String methodName = decode(-205779900 - -(char) -18516, 205779900 - 29787, (int) key);
                handle = lookup.findVirtual(clazz, methodName, methodType);
            } catch (ReflectiveOperationException ignored) {
                return null;
            }
            handleCache.put(clazz, handle);
            return handle;
        }
    }

    public static String describe(short keyHigh, Object instance, short keyMid, int keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long propertiesKey = key ^ 0x14c9d2919f0L;
        int propertiesKeyHigh = (int) (propertiesKey >>> 48);
        int propertiesKeyMid = (int) (propertiesKey << 16 >>> 48);
        int propertiesKeyLow = (int) (propertiesKey << 32 >>> 32);
        long nameKey = key ^ 0x3344e3c63206L;
        int nameKeyHigh = (int) (nameKey >>> 48);
        int nameKeyMid = (int) (nameKey << 16 >>> 48);
        int nameKeyLow = (int) (nameKey << 32 >>> 32);
        long readMethodKey = key ^ 0x46925b86cd54L;
        long handleKey = key ^ 0x41b5fecce567L;
        StringBuilder builder = new StringBuilder();
        Class clazz = instance.getClass();
        builder.append(clazz.getSimpleName());
        builder.append("");
        boolean first = true;
        final List<FieldDescriptor> properties = getProperties((short) propertiesKeyHigh, clazz,
                (short) propertiesKeyMid, propertiesKeyLow);
        for (FieldDescriptor property : properties) {
            try {
                String name = property.getName((short) nameKeyHigh, (short) nameKeyMid, nameKeyLow);
                Method readMethod = property.getReadMethod(readMethodKey);
                if (readMethod == null) {
                    continue;
                }
                Object value = readMethod.invoke(instance);
                Annotation markerAnnotation = readMethod.getAnnotation(PropertyMarker.class);
                String valueString;
                if (markerAnnotation != null) {
                    // marked properties show a fixed text instead of a non-empty value
                    if (value != null && !value.toString().isEmpty()) {
                        valueString = decode(225440400 + 13318, -225440400 - 22012, (int) key);
                    } else {
                        valueString = "";
                    }
                } else {
                    MethodHandle virtualHandle = findHandle(clazz, handleKey);
                    if (virtualHandle != null) {
                        valueString = (String) virtualHandle
                                .bindTo(instance)
                                .invokeWithArguments(Arrays.asList(name, value));
                    } else {
                        valueString = String.valueOf(value);
                    }
                }
                if (!first) {
                    builder.append(decode(225440400 + 13317, -225440400 + -(char) -30074, (int) key));
                } else {
                    first = false;
                }
                builder.append(name).append(decode(225440400 + 13316, -225440400 - 14813, (int) key))
                        .append(valueString).append("");
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
        builder.append("");
        return builder.toString();
    }

    static {
        long key = 129260632082821L;
        String[] strings = new String[10];
        int count = 0;
        // packed string table: every chunk after the first is preceded by its length
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0016';
        int position = -1;
        int mask = 104;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0:
                        salt = 54;
                        break;
                    case 1:
                        salt = 41;
                        break;
                    case 2:
                        salt = 69;
                        break;
                    case 3:
                        salt = 6;
                        break;
                    case 4:
                        salt = 18;
                        break;
                    case 5:
                        salt = 121;
                        break;
                    default:
                        salt = 92;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ salt));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0007';
            position = -1;
            mask = 51;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[10];
        allowedNames = new HashSet<String>(Arrays.asList(new String[]{
                decode(-703714830 - -(char) -8911, -703714830 - -(char) -6984, (int) key),
                decode(-703714830 - -(char) -8912, 703583760 + (char) -13458, (int) key),
                decode(-703714830 - -(char) -8913, 703583760 + (char) -12841, (int) key),
                decode(-703714830 - -(char) -8914, 703714830 - (char) -9413, (int) key),
                decode(-703714830 - -(char) -8899, -703583760 + -(char) -12583, (int) key),
                decode(-703714830 - -(char) -8900, -703583760 + -(char) -12287, (int) key)
        }));
    }

    private static String decode(int indexKey, int cipherKey, int classKey) {
        int slot = ((indexKey ^ classKey ^ 3746) & '\uffff');
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            switch (chars[0] & 255) {
                case 0:
                    offset = 179;
                    break;
                case 1:
                    offset = 47;
                    break;
                case 2:
                    offset = 132;
                    break;
                case 3:
                    offset = 56;
                    break;
                case 4:
                    offset = 186;
                    break;
                case 5:
                    offset = 215;
                    break;
                case 6:
                    offset = 200;
                    break;
                case 7:
                    offset = 141;
                    break;
                case 8:
                    offset = 211;
                    break;
                case 9:
                    offset = 82;
                    break;
                case 10:
                    offset = 134;
                    break;
                case 11:
                    offset = 87;
                    break;
                case 12:
                    offset = 244;
                    break;
                case 13:
                    offset = 124;
                    break;
                case 14:
                    offset = 210;
                    break;
                case 15:
                    offset = 57;
                    break;
                case 16:
                    offset = 22;
                    break;
                case 17:
                    offset = 201;
                    break;
                case 18:
                    offset = 34;
                    break;
                case 19:
                    offset = 149;
                    break;
                case 20:
                    offset = 234;
                    break;
                case 21:
                    offset = 162;
                    break;
                case 22:
                    offset = 94;
                    break;
                case 23:
                    offset = 54;
                    break;
                case 24:
                    offset = 93;
                    break;
                case 25:
                    offset = 252;
                    break;
                case 26:
                    offset = 59;
                    break;
                case 27:
                    offset = 158;
                    break;
                case 28:
                    offset = 178;
                    break;
                case 29:
                    offset = 175;
                    break;
                case 30:
                    offset = 174;
                    break;
                case 31:
                    offset = 6;
                    break;
                case 32:
                    offset = 170;
                    break;
                case 33:
                    offset = 3;
                    break;
                case 34:
                    offset = 25;
                    break;
                case 35:
                    offset = 239;
                    break;
                case 36:
                    offset = 52;
                    break;
                case 37:
                    offset = 157;
                    break;
                case 38:
                    offset = 226;
                    break;
                case 39:
                    offset = 103;
                    break;
                case 40:
                    offset = 45;
                    break;
                case 41:
                    offset = 14;
                    break;
                case 42:
                    offset = 79;
                    break;
                case 43:
                    offset = 40;
                    break;
                case 44:
                    offset = 76;
                    break;
                case 45:
                    offset = 254;
                    break;
                case 46:
                    offset = 12;
                    break;
                case 47:
                    offset = 248;
                    break;
                case 48:
                    offset = 147;
                    break;
                case 49:
                    offset = 146;
                    break;
                case 50:
                    offset = 85;
                    break;
                case 51:
                    offset = 24;
                    break;
                case 52:
                    offset = 249;
                    break;
                case 53:
                    offset = 126;
                    break;
                case 54:
                    offset = 84;
                    break;
                case 55:
                    offset = 26;
                    break;
                case 56:
                    offset = 20;
                    break;
                case 57:
                    offset = 105;
                    break;
                case 58:
                    offset = 78;
                    break;
                case 59:
                    offset = 253;
                    break;
                case 60:
                    offset = 39;
                    break;
                case 61:
                    offset = 220;
                    break;
                case 62:
                    offset = 140;
                    break;
                case 63:
                    offset = 80;
                    break;
                case 64:
                    offset = 176;
                    break;
                case 65:
                    offset = 19;
                    break;
                case 66:
                    offset = 183;
                    break;
                case 67:
                    offset = 130;
                    break;
                case 68:
                    offset = 68;
                    break;
                case 69:
                    offset = 173;
                    break;
                case 70:
                    offset = 108;
                    break;
                case 71:
                    offset = 155;
                    break;
                case 72:
                    offset = 129;
                    break;
                case 73:
                    offset = 66;
                    break;
                case 74:
                    offset = 104;
                    break;
                case 75:
                    offset = 240;
                    break;
                case 76:
                    offset = 67;
                    break;
                case 77:
                    offset = 184;
                    break;
                case 78:
                    offset = 251;
                    break;
                case 79:
                    offset = 219;
                    break;
                case 80:
                    offset = 150;
                    break;
                case 81:
                    offset = 163;
                    break;
                case 82:
                    offset = 16;
                    break;
                case 83:
                    offset = 32;
                    break;
                case 84:
                    offset = 29;
                    break;
                case 85:
                    offset = 102;
                    break;
                case 86:
                    offset = 71;
                    break;
                case 87:
                    offset = 5;
                    break;
                case 88:
                    offset = 30;
                    break;
                case 89:
                    offset = 221;
                    break;
                case 90:
                    offset = 107;
                    break;
                case 91:
                    offset = 227;
                    break;
                case 92:
                    offset = 136;
                    break;
                case 93:
                    offset = 145;
                    break;
                case 94:
                    offset = 169;
                    break;
                case 95:
                    offset = 101;
                    break;
                case 96:
                    offset = 228;
                    break;
                case 97:
                    offset = 13;
                    break;
                case 98:
                    offset = 229;
                    break;
                case 99:
                    offset = 106;
                    break;
                case 100:
                    offset = 139;
                    break;
                case 101:
                    offset = 4;
                    break;
                case 102:
                    offset = 55;
                    break;
                case 103:
                    offset = 11;
                    break;
                case 104:
                    offset = 188;
                    break;
                case 105:
                    offset = 148;
                    break;
                case 106:
                    offset = 17;
                    break;
                case 107:
                    offset = 117;
                    break;
                case 108:
                    offset = 97;
                    break;
                case 109:
                    offset = 98;
                    break;
                case 110:
                    offset = 92;
                    break;
                case 111:
                    offset = 70;
                    break;
                case 112:
                    offset = 112;
                    break;
                case 113:
                    offset = 74;
                    break;
                case 114:
                    offset = 72;
                    break;
                case 115:
                    offset = 159;
                    break;
                case 116:
                    offset = 81;
                    break;
                case 117:
                    offset = 125;
                    break;
                case 118:
                    offset = 60;
                    break;
                case 119:
                    offset = 42;
                    break;
                case 120:
                    offset = 231;
                    break;
                case 121:
                    offset = 212;
                    break;
                case 122:
                    offset = 65;
                    break;
                case 123:
                    offset = 241;
                    break;
                case 124:
                    offset = 1;
                    break;
                case 125:
                    offset = 35;
                    break;
                case 126:
                    offset = 235;
                    break;
                case 127:
                    offset = 151;
                    break;
                case 128:
                    offset = 205;
                    break;
                case 129:
                    offset = 113;
                    break;
                case 130:
                    offset = 135;
                    break;
                case 131:
                    offset = 166;
                    break;
                case 132:
                    offset = 191;
                    break;
                case 133:
                    offset = 142;
                    break;
                case 134:
                    offset = 189;
                    break;
                case 135:
                    offset = 236;
                    break;
                case 136:
                    offset = 2;
                    break;
                case 137:
                    offset = 63;
                    break;
                case 138:
                    offset = 28;
                    break;
                case 139:
                    offset = 165;
                    break;
                case 140:
                    offset = 144;
                    break;
                case 141:
                    offset = 121;
                    break;
                case 142:
                    offset = 218;
                    break;
                case 143:
                    offset = 194;
                    break;
                case 144:
                    offset = 154;
                    break;
                case 145:
                    offset = 51;
                    break;
                case 146:
                    offset = 62;
                    break;
                case 147:
                    offset = 237;
                    break;
                case 148:
                    offset = 153;
                    break;
                case 149:
                    offset = 152;
                    break;
                case 150:
                    offset = 224;
                    break;
                case 151:
                    offset = 15;
                    break;
                case 152:
                    offset = 161;
                    break;
                case 153:
                    offset = 75;
                    break;
                case 154:
                    offset = 33;
                    break;
                case 155:
                    offset = 122;
                    break;
                case 156:
                    offset = 119;
                    break;
                case 157:
                    offset = 91;
                    break;
                case 158:
                    offset = 50;
                    break;
                case 159:
                    offset = 49;
                    break;
                case 160:
                    offset = 0;
                    break;
                case 161:
                    offset = 232;
                    break;
                case 162:
                    offset = 116;
                    break;
                case 163:
                    offset = 73;
                    break;
                case 164:
                    offset = 190;
                    break;
                case 165:
                    offset = 138;
                    break;
                case 166:
                    offset = 95;
                    break;
                case 167:
                    offset = 255;
                    break;
                case 168:
                    offset = 43;
                    break;
                case 169:
                    offset = 88;
                    break;
                case 170:
                    offset = 115;
                    break;
                case 171:
                    offset = 250;
                    break;
                case 172:
                    offset = 195;
                    break;
                case 173:
                    offset = 196;
                    break;
                case 174:
                    offset = 48;
                    break;
                case 175:
                    offset = 31;
                    break;
                case 176:
                    offset = 27;
                    break;
                case 177:
                    offset = 181;
                    break;
                case 178:
                    offset = 96;
                    break;
                case 179:
                    offset = 167;
                    break;
                case 180:
                    offset = 21;
                    break;
                case 181:
                    offset = 177;
                    break;
                case 182:
                    offset = 199;
                    break;
                case 183:
                    offset = 203;
                    break;
                case 184:
                    offset = 100;
                    break;
                case 185:
                    offset = 8;
                    break;
                case 186:
                    offset = 36;
                    break;
                case 187:
                    offset = 242;
                    break;
                case 188:
                    offset = 90;
                    break;
                case 189:
                    offset = 46;
                    break;
                case 190:
                    offset = 180;
                    break;
                case 191:
                    offset = 38;
                    break;
                case 192:
                    offset = 204;
                    break;
                case 193:
                    offset = 198;
                    break;
                case 194:
                    offset = 243;
                    break;
                case 195:
                    offset = 230;
                    break;
                case 196:
                    offset = 44;
                    break;
                case 197:
                    offset = 111;
                    break;
                case 198:
                    offset = 246;
                    break;
                case 199:
                    offset = 89;
                    break;
                case 200:
                    offset = 77;
                    break;
                case 201:
                    offset = 137;
                    break;
                case 202:
                    offset = 61;
                    break;
                case 203:
                    offset = 143;
                    break;
                case 204:
                    offset = 185;
                    break;
                case 205:
                    offset = 216;
                    break;
                case 206:
                    offset = 37;
                    break;
                case 207:
                    offset = 213;
                    break;
                case 208:
                    offset = 187;
                    break;
                case 209:
                    offset = 217;
                    break;
                case 210:
                    offset = 127;
                    break;
                case 211:
                    offset = 238;
                    break;
                case 212:
                    offset = 172;
                    break;
                case 213:
                    offset = 164;
                    break;
                case 214:
                    offset = 99;
                    break;
                case 215:
                    offset = 225;
                    break;
                case 216:
                    offset = 9;
                    break;
                case 217:
                    offset = 202;
                    break;
                case 218:
                    offset = 69;
                    break;
                case 219:
                    offset = 128;
                    break;
                case 220:
                    offset = 192;
                    break;
                case 221:
                    offset = 86;
                    break;
                case 222:
                    offset = 233;
                    break;
                case 223:
                    offset = 53;
                    break;
                case 224:
                    offset = 197;
                    break;
                case 225:
                    offset = 109;
                    break;
                case 226:
                    offset = 114;
                    break;
                case 227:
                    offset = 182;
                    break;
                case 228:
                    offset = 247;
                    break;
                case 229:
                    offset = 222;
                    break;
                case 230:
                    offset = 118;
                    break;
                case 231:
                    offset = 208;
                    break;
                case 232:
                    offset = 58;
                    break;
                case 233:
                    offset = 41;
                    break;
                case 234:
                    offset = 171;
                    break;
                case 235:
                    offset = 209;
                    break;
                case 236:
                    offset = 156;
                    break;
                case 237:
                    offset = 131;
                    break;
                case 238:
                    offset = 160;
                    break;
                case 239:
                    offset = 120;
                    break;
                case 240:
                    offset = 18;
                    break;
                case 241:
                    offset = 206;
                    break;
                case 242:
                    offset = 23;
                    break;
                case 243:
                    offset = 110;
                    break;
                case 244:
                    offset = 7;
                    break;
                case 245:
                    offset = 123;
                    break;
                case 246:
                    offset = 193;
                    break;
                case 247:
                    offset = 214;
                    break;
                case 248:
                    offset = 133;
                    break;
                case 249:
                    offset = 245;
                    break;
                case 250:
                    offset = 83;
                    break;
                case 251:
                    offset = 10;
                    break;
                case 252:
                    offset = 223;
                    break;
                case 253:
                    offset = 207;
                    break;
                case 254:
                    offset = 168;
                    break;
                default:
                    offset = 64;
            }

            int base = offset;
            int seed = cipherKey ^ classKey;
            int evenKey = (seed & 255) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((seed & '\uffff') >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }

            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = (evenKey >>> 3 | evenKey << 5) & 255;
                    evenKey = (evenKey ^ chars[i]) & 255;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = (oddKey >>> 3 | oddKey << 5) & 255;
                    oddKey = (oddKey ^ chars[i]) & 255;
                }
            }

            decodedStrings[slot] = (new String(chars)).intern();
        }

        return decodedStrings[slot];
    }
}
