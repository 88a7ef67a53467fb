package com.jetbrains.beans;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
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

public class BeanReflector {

    private static final ConcurrentHashMap<Class<?>, List<PropertyInfo>> propertyCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class<?>, MethodHandle> handleCache = new ConcurrentHashMap<>();

    private static Set<String> ignoredNames;

    private static final String[] stringPool;
    private static final String[] strings;

    // Decodes the string pool, then fills the set of ignored property names
    static {
        long key = 49996376624105L;
        String[] decoded = new String[10];
        int count = 0;
        String pool = "";
        int poolLength = "".length();
        char chunkLength = '\u0016';
        int index = -1;
        int poolKey = 48;
        boolean lastPool = false;
        while (true) {
            index++;
            char[] chars = pool.substring(index, index + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 98;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 36;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 123;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (poolKey ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < poolLength) {
                chunkLength = pool.charAt(index);
                continue;
            }
            if (lastPool) {
                break;
            }
            pool = "";
            poolLength = "".length();
            chunkLength = '\u0007';
            index = -1;
            poolKey = 108;
            lastPool = true;
        }
        stringPool = decoded;
        strings = new String[10];
        ignoredNames = new HashSet<>(Arrays.asList(
                decodeString(-1337700420 - -26376, 1337700420 - 22558, (int) key),
                decodeString(-1337700420 - -26377, -1337700420 - -(char) -21045, (int) key),
                decodeString(-1337700420 - -26378, -1337700420 - -25617, (int) key),
                decodeString(-1337700420 - -26379, 1337700420 - 24400, (int) key),
                decodeString(-1337700420 - -26380, 1337700420 - 20030, (int) key),
                decodeString(-1337700420 - -26381, 1337700420 - (char) -28705, (int) key)
        ));
    }

    public static boolean isIgnored(int keyHigh, byte keyMid, int keyLow, String name) {
        return ignoredNames.contains(name);
    }

    public static List<PropertyInfo> getProperties(long key, Class<?> clazz) {
        List<PropertyInfo> cached = propertyCache.get(clazz);
        if (cached != null) return cached;

        List<PropertyInfo> props = collectProperties(clazz, key ^ 0xb3a04edcf63L);
        propertyCache.put(clazz, props);
        return props;
    }

    private static List<PropertyInfo> collectProperties(Class<?> clazz, long key) {
        // keys handed on to isIgnored and the PropertyInfo constructor
        long ignoreKey = key ^ 0x2723298b0d4eL;
        int ignoreKeyHigh = (int) (ignoreKey >>> 32);
        int ignoreKeyMid = (int) (ignoreKey << 32 >>> 56);
        int ignoreKeyLow = (int) (ignoreKey << 40 >>> 40);
        long infoKey = key ^ 0x8e922b28df4L;
        int infoKeyHigh = (int) (infoKey >>> 32);
        int infoKeyMid = (int) (infoKey << 32 >>> 56);
        int infoKeyLow = (int) (infoKey << 40 >>> 40);
        List<PropertyInfo> result = new ArrayList<>();

        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
            for (PropertyDescriptor pd : beanInfo.getPropertyDescriptors()) {
                String name = pd.getName();

                if (isIgnored(ignoreKeyHigh, (byte) ignoreKeyMid, ignoreKeyLow, name)) continue;

                result.add(new PropertyInfo(
                        infoKeyHigh,
                        name,
                        pd.getPropertyType(),
                        pd.getReadMethod(),
                        (byte) infoKeyMid,
                        pd.getWriteMethod(),
                        infoKeyLow
                ));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return result;
    }

    @Nullable
    private static MethodHandle findMethodHandle(Class<?> clazz, long key) throws NoSuchMethodException, IllegalAccessException {
        if (handleCache.containsKey(clazz)) return handleCache.get(clazz);
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        try {
            String methodName = decodeString(-619436820 - -31416, 619436820 - (char) -31359, (int) key);
            MethodType methodType = MethodType.methodType(String.class, String.class, new Class[]{Object.class});
            MethodHandle handle = lookup.findVirtual(clazz, methodName, methodType);
            handleCache.put(clazz, handle);
            return handle;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static String describe(long key, Object bean){
        long propertiesKey = key ^ 0x342ccd67f614L;
        long nameKey = key ^ 0x10f40f9b0234L;
        int nameKeyHigh = (int) (nameKey >>> 32);
        int nameKeyMid = (int) (nameKey << 32 >>> 56);
        int nameKeyLow = (int) (nameKey << 40 >>> 40);
        long readMethodKey = key ^ 0x7e385f29b1a6L;
        int readMethodKeyHigh = (int) (readMethodKey >>> 32);
        int readMethodKeyMid = (int) (readMethodKey << 32 >>> 56);
        int readMethodKeyLow = (int) (readMethodKey << 40 >>> 40);
        long handleKey = key ^ 0x42ea445c50a0L;
        StringBuilder sb = new StringBuilder();
        Class<?> beanClass = bean.getClass();
        sb.append(beanClass.getSimpleName()).append("");
        Boolean isFirst = true;
        for(PropertyInfo info : getProperties(propertiesKey, beanClass)){
            try {
                String name = info.getName(nameKeyHigh, (byte) nameKeyMid, nameKeyLow);
                Method method = info.getReadMethod(readMethodKeyHigh, (byte) readMethodKeyMid, readMethodKeyLow);
                if (method == null) continue;
                Object value = method.invoke(bean);
                Object annotation = method.getAnnotation(Marker.class);
                String valueRepresentation;
                if (annotation != null) {
                    // marked properties show a fixed text instead of their value
                    valueRepresentation = value == null || value.toString().isEmpty() ? "" : decodeString(-1622646600 - -28237, 1622646600 - 29874, (int) key);
                } else {
                    MethodHandle methodHandle = findMethodHandle(beanClass, handleKey);
                    valueRepresentation = methodHandle != null ? (String) methodHandle.bindTo(bean).invokeWithArguments(Arrays.asList(name, value)) : String.valueOf(value);
                }
                if(!isFirst) sb.append(decodeString(-1622646600 - -28238, 1622646600 - 13179, (int) key));
                isFirst = false;
                sb.append( name ).append(decodeString(-1622646600 - -28239, -1622646600 - -15928, (int) key)).append(valueRepresentation).append("");
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
        sb.append("");
        return sb.toString();
    }

    // Decodes and caches one entry of the string pool
    private static String decodeString(int i0, int i1, int k) {int ix = (i0 ^ k ^ 0x7d29) & 0xffff; if(strings[ix] == null) {char[] ca = stringPool[ix].toCharArray();int c = -1;switch(ca[0] & 0xff){case 0:c = 176;break;case 1:c = 60;break;case 2:c = 180;break;case 3:c = 28;break;case 4:c = 49;break;case 5:c = 16;break;case 6:c = 221;break;case 7:c = 101;break;case 8:c = 214;break;case 9:c = 130;break;case 10:c = 238;break;case 11:c = 104;break;case 12:c = 207;break;case 13:c = 3;break;case 14:c = 188;break;case 15:c = 62;break;case 16:c = 255;break;case 17:c = 92;break;case 18:c = 184;break;case 19:c = 127;break;case 20:c = 4;break;case 21:c = 112;break;case 22:c = 10;break;case 23:c = 174;break;case 24:c = 129;break;case 25:c = 71;break;case 26:c = 234;break;case 27:c = 35;break;case 28:c = 124;break;case 29:c = 125;break;case 30:c = 169;break;case 31:c = 58;break;case 32:c = 199;break;case 33:c = 18;break;case 34:c = 34;break;case 35:c = 223;break;case 36:c = 88;break;case 37:c = 145;break;case 38:c = 103;break;case 39:c = 133;break;case 40:c = 33;break;case 41:c = 113;break;case 42:c = 160;break;case 43:c = 119;break;case 44:c = 106;break;case 45:c = 182;break;case 46:c = 20;break;case 47:c = 53;break;case 48:c = 186;break;case 49:c = 89;break;case 50:c = 251;break;case 51:c = 177;break;case 52:c = 140;break;case 53:c = 195;break;case 54:c = 94;break;case 55:c = 179;break;case 56:c = 153;break;case 57:c = 131;break;case 58:c = 132;break;case 59:c = 144;break;case 60:c = 48;break;case 61:c = 216;break;case 62:c = 157;break;case 63:c = 244;break;case 64:c = 141;break;case 65:c = 114;break;case 66:c = 82;break;case 67:c = 37;break;case 68:c = 27;break;case 69:c = 72;break;case 70:c = 68;break;case 71:c = 19;break;case 72:c = 74;break;case 73:c = 239;break;case 74:c = 230;break;case 75:c = 236;break;case 76:c = 79;break;case 77:c = 109;break;case 78:c = 44;break;case 79:c = 73;break;case 80:c = 196;break;case 81:c = 213;break;case 82:c = 102;break;case 83:c = 61;break;case 84:c = 93;break;case 85:c = 168;break;case 86:c = 122;break;case 87:c = 54;break;case 88:c = 191;break;case 89:c = 175;break;case 90:c = 99;break;case 91:c = 67;break;case 92:c = 96;break;case 93:c = 152;break;case 94:c = 158;break;case 95:c = 81;break;case 96:c = 247;break;case 97:c = 116;break;case 98:c = 204;break;case 99:c = 146;break;case 100:c = 149;break;case 101:c = 110;break;case 102:c = 23;break;case 103:c = 5;break;case 104:c = 159;break;case 105:c = 90;break;case 106:c = 128;break;case 107:c = 57;break;case 108:c = 217;break;case 109:c = 97;break;case 110:c = 115;break;case 111:c = 32;break;case 112:c = 76;break;case 113:c = 11;break;case 114:c = 218;break;case 115:c = 143;break;case 116:c = 242;break;case 117:c = 237;break;case 118:c = 56;break;case 119:c = 240;break;case 120:c = 45;break;case 121:c = 52;break;case 122:c = 64;break;case 123:c = 107;break;case 124:c = 50;break;case 125:c = 170;break;case 126:c = 126;break;case 127:c = 173;break;case 128:c = 14;break;case 129:c = 167;break;case 130:c = 66;break;case 131:c = 201;break;case 132:c = 222;break;case 133:c = 12;break;case 134:c = 135;break;case 135:c = 55;break;case 136:c = 2;break;case 137:c = 148;break;case 138:c = 246;break;case 139:c = 171;break;case 140:c = 69;break;case 141:c = 0;break;case 142:c = 190;break;case 143:c = 70;break;case 144:c = 250;break;case 145:c = 17;break;case 146:c = 31;break;case 147:c = 36;break;case 148:c = 253;break;case 149:c = 231;break;case 150:c = 197;break;case 151:c = 241;break;case 152:c = 59;break;case 153:c = 156;break;case 154:c = 139;break;case 155:c = 209;break;case 156:c = 155;break;case 157:c = 78;break;case 158:c = 51;break;case 159:c = 123;break;case 160:c = 202;break;case 161:c = 120;break;case 162:c = 203;break;case 163:c = 91;break;case 164:c = 198;break;case 165:c = 208;break;case 166:c = 163;break;case 167:c = 150;break;case 168:c = 228;break;case 169:c = 43;break;case 170:c = 100;break;case 171:c = 77;break;case 172:c = 15;break;case 173:c = 26;break;case 174:c = 187;break;case 175:c = 6;break;case 176:c = 235;break;case 177:c = 98;break;case 178:c = 9;break;case 179:c = 211;break;case 180:c = 226;break;case 181:c = 1;break;case 182:c = 47;break;case 183:c = 108;break;case 184:c = 95;break;case 185:c = 111;break;case 186:c = 215;break;case 187:c = 29;break;case 188:c = 38;break;case 189:c = 41;break;case 190:c = 13;break;case 191:c = 243;break;case 192:c = 166;break;case 193:c = 121;break;case 194:c = 165;break;case 195:c = 134;break;case 196:c = 46;break;case 197:c = 151;break;case 198:c = 194;break;case 199:c = 147;break;case 200:c = 249;break;case 201:c = 154;break;case 202:c = 178;break;case 203:c = 24;break;case 204:c = 65;break;case 205:c = 161;break;case 206:c = 232;break;case 207:c = 205;break;case 208:c = 229;break;case 209:c = 63;break;case 210:c = 87;break;case 211:c = 225;break;case 212:c = 117;break;case 213:c = 83;break;case 214:c = 185;break;case 215:c = 84;break;case 216:c = 40;break;case 217:c = 7;break;case 218:c = 193;break;case 219:c = 200;break;case 220:c = 192;break;case 221:c = 42;break;case 222:c = 136;break;case 223:c = 8;break;case 224:c = 164;break;case 225:c = 227;break;case 226:c = 254;break;case 227:c = 21;break;case 228:c = 118;break;case 229:c = 39;break;case 230:c = 224;break;case 231:c = 181;break;case 232:c = 75;break;case 233:c = 212;break;case 234:c = 138;break;case 235:c = 248;break;case 236:c = 172;break;case 237:c = 22;break;case 238:c = 233;break;case 239:c = 245;break;case 240:c = 25;break;case 241:c = 189;break;case 242:c = 162;break;case 243:c = 210;break;case 244:c = 219;break;case 245:c = 183;break;case 246:c = 137;break;case 247:c = 86;break;case 248:c = 142;break;case 249:c = 206;break;case 250:c = 220;break;case 251:c = 85;break;case 252:c = 105;break;case 253:c = 30;break;case 254:c = 80;break;default:c = 252;}int u = c;int s = 0;int t = ((i1 ^ k) & 0xff) - u; if(t < 0) t += 256; int v = ((((i1 ^ k) & 0xffff) >>> 8) - u); if(v < 0) v += 256; for(int i = 0; i < ca.length; i++) {s = i % 2; ca[i] ^= (s == 0) ? t :v;if(s == 0) t = ((((t >>> 3) | (t << (8 - 3))) ^ ca[i]) & 0xff); else v = ((((v >>> 3) | (v << (8 - 3))) ^ ca[i]) & 0xff);}strings[ix] = new String(ca).intern();}return strings[ix];}
}
