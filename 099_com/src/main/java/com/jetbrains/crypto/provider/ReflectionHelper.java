package com.jetbrains.crypto.provider;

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

public class ReflectionHelper {
  private static final ConcurrentHashMap<Class, List<PropertyInfo>> beanPropertyCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class, MethodHandle> methodHandleCache = new ConcurrentHashMap<>();
    private static Set<String> ignoredNames;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    public ReflectionHelper() {}

    public static boolean isExcluded(int keyHigh, short keyMid, String name, int keyLow) {
        return ignoredNames.contains(name);
    }

    public static List<PropertyInfo> getProperties(long key, Class clazz) {
        long collectKey = key ^ 0x4dcf4b82552L;
        List<PropertyInfo> cached = beanPropertyCache.get(clazz);
        if (cached != null) {
            return cached;
        }
        List<PropertyInfo> properties = collectProperties(clazz, collectKey);
        beanPropertyCache.put(clazz, properties);
        return properties;
    }

    /*
     * Collects the bean properties of the class, skipping the ignored names.
     */
    private static List<PropertyInfo> collectProperties(Class<?> clazz, long key) {
        long excludeKey = key ^ 0x1883c8d6c2ddL;
        int excludeKeyHigh = (int) (excludeKey >>> 32);
        int excludeKeyMid = (int) (excludeKey << 32 >>> 48);
        int excludeKeyLow = (int) (excludeKey << 48 >>> 48);
        long propertyKey = key ^ 0x77235600b525L;
        try {
            ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();
            PropertyDescriptor[] propertyDescriptors = Introspector.getBeanInfo(clazz).getPropertyDescriptors();
            int n = propertyDescriptors.length;
            for (int n2 = 0; !(n2 >= n); ++n2) {
                PropertyDescriptor descriptor = propertyDescriptors[n2];
                String name = descriptor.getName();
                if (isExcluded(excludeKeyHigh, (short) excludeKeyMid, name, excludeKeyLow)) continue;
                properties.add(new PropertyInfo(name, propertyKey, descriptor.getPropertyType(),
                        descriptor.getReadMethod(), descriptor.getWriteMethod()));
            }
            return properties;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /*
     * Looks up the class's own formatting method (String, Object) -> String; null if it has none.
     */
    @Nullable
    private static MethodHandle findMethodHandle(long key, Class clazz) throws NoSuchMethodException, IllegalAccessException {
        if (methodHandleCache.containsKey(clazz)) {
            return methodHandleCache.get(clazz);
        }
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        try {
            String methodName = decodeString(-1553179500 - -19347, -1553179500 - -23358, (int) key);
            MethodType methodType = MethodType.methodType(String.class, String.class, new Class[]{Object.class});
            MethodHandle handle = lookup.findVirtual(clazz, methodName, methodType);
            methodHandleCache.put(clazz, handle);
            return handle;
        }
        catch (ReflectiveOperationException reflectiveOperationException) {
            return null;
        }
    }

    public static String describeObject(Object obj, long key) {
        long propertiesKey = key ^ 0x3838cfbc260aL;
        long nameKey = key ^ 0x251acd89bed6L;
        int nameKeyHigh = (int) (nameKey >>> 32);
        int nameKeyMid = (int) (nameKey << 32 >>> 48);
        int nameKeyLow = (int) (nameKey << 48 >>> 48);
        long readKey = key ^ 0x7c156a45b8cdL;
        int readKeyHigh = (int) (readKey >>> 32);
        int readKeyMid = (int) (readKey << 32 >>> 48);
        int readKeyLow = (int) (readKey << 48 >>> 48);
        long handleKey = key ^ 0xb2ae4af863bL;
        StringBuilder sb = new StringBuilder();
        Class clazz = obj.getClass();
        sb.append(clazz.getSimpleName());
        sb.append("");
        boolean isFirstProperty = true;
        for (PropertyInfo property : getProperties(propertiesKey, clazz)) {
            try {
                String propertyName = property.getName(nameKeyHigh, (short) nameKeyMid, nameKeyLow);
                Method readMethod = property.getReadMethod(readKeyHigh, (short) readKeyMid, readKeyLow);
                if (readMethod == null) {
                    continue;
                }
                Object propertyValue = readMethod.invoke(obj, new Object[0]);
                String valueString;
                Annotation annotation = readMethod.getAnnotation(AccountListener.class);
                if (annotation != null) {
                    // Annotated values are replaced by a fixed text unless they are empty
                    if (propertyValue == null || propertyValue.toString().isEmpty()) {
                        valueString = "";
                    } else {
                        valueString = decodeString(1204009020 - (char) -30177, -1204009020 - -(char) -24466, (int) key);
                    }
                } else {
                    MethodHandle handle = findMethodHandle(handleKey, clazz);
                    if (handle != null) {
                        valueString = (String) handle.bindTo(obj).invokeWithArguments(Arrays.asList(propertyName, propertyValue));
                    } else {
                        valueString = String.valueOf(propertyValue);
                    }
                }
                if (isFirstProperty) {
                    isFirstProperty = false;
                } else {
                    sb.append(decodeString(1204009020 - (char) -30178, 1204009020 - 21353, (int) key));
                }
                sb.append(propertyName)
                        .append(decodeString(1204009020 - (char) -30179, -1204009020 - -(char) -19216, (int) key))
                        .append(valueString).append("");
            }
            catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
            catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
        sb.append("");
        return sb.toString();
    }

    /*
     * Decodes an entry of the string table and caches the result.
     */
    private static String decodeString(int selector, int seedPart, int key) {
        int index = (selector ^ key ^ 0xFFFFD5B0) & 0xFFFF;
        if (decodedStrings[index] == null) {
            int keyXor;
            char[] charArray = encryptedStrings[index].toCharArray();
            switch (charArray[0] & 0xFF) {
                case 0: {
                    keyXor = 83;
                    break;
                }
                case 1: {
                    keyXor = 239;
                    break;
                }
                case 2: {
                    keyXor = 215;
                    break;
                }
                case 3: {
                    keyXor = 254;
                    break;
                }
                case 4: {
                    keyXor = 242;
                    break;
                }
                case 5: {
                    keyXor = 163;
                    break;
                }
                case 6: {
                    keyXor = 131;
                    break;
                }
                case 7: {
                    keyXor = 107;
                    break;
                }
                case 8: {
                    keyXor = 197;
                    break;
                }
                case 9: {
                    keyXor = 112;
                    break;
                }
                case 10: {
                    keyXor = 224;
                    break;
                }
                case 11: {
                    keyXor = 62;
                    break;
                }
                case 12: {
                    keyXor = 207;
                    break;
                }
                case 13: {
                    keyXor = 26;
                    break;
                }
                case 14: {
                    keyXor = 198;
                    break;
                }
                case 15: {
                    keyXor = 17;
                    break;
                }
                case 16: {
                    keyXor = 250;
                    break;
                }
                case 17: {
                    keyXor = 34;
                    break;
                }
                case 18: {
                    keyXor = 81;
                    break;
                }
                case 19: {
                    keyXor = 40;
                    break;
                }
                case 20: {
                    keyXor = 99;
                    break;
                }
                case 21: {
                    keyXor = 225;
                    break;
                }
                case 22: {
                    keyXor = 246;
                    break;
                }
                case 23: {
                    keyXor = 73;
                    break;
                }
                case 24: {
                    keyXor = 7;
                    break;
                }
                case 25: {
                    keyXor = 30;
                    break;
                }
                case 26: {
                    keyXor = 77;
                    break;
                }
                case 27: {
                    keyXor = 184;
                    break;
                }
                case 28: {
                    keyXor = 14;
                    break;
                }
                case 29: {
                    keyXor = 117;
                    break;
                }
                case 30: {
                    keyXor = 187;
                    break;
                }
                case 31: {
                    keyXor = 31;
                    break;
                }
                case 32: {
                    keyXor = 85;
                    break;
                }
                case 33: {
                    keyXor = 205;
                    break;
                }
                case 34: {
                    keyXor = 166;
                    break;
                }
                case 35: {
                    keyXor = 37;
                    break;
                }
                case 36: {
                    keyXor = 141;
                    break;
                }
                case 37: {
                    keyXor = 82;
                    break;
                }
                case 38: {
                    keyXor = 84;
                    break;
                }
                case 39: {
                    keyXor = 24;
                    break;
                }
                case 40: {
                    keyXor = 104;
                    break;
                }
                case 41: {
                    keyXor = 189;
                    break;
                }
                case 42: {
                    keyXor = 52;
                    break;
                }
                case 43: {
                    keyXor = 148;
                    break;
                }
                case 44: {
                    keyXor = 94;
                    break;
                }
                case 45: {
                    keyXor = 129;
                    break;
                }
                case 46: {
                    keyXor = 21;
                    break;
                }
                case 47: {
                    keyXor = 253;
                    break;
                }
                case 48: {
                    keyXor = 139;
                    break;
                }
                case 49: {
                    keyXor = 191;
                    break;
                }
                case 50: {
                    keyXor = 144;
                    break;
                }
                case 51: {
                    keyXor = 186;
                    break;
                }
                case 52: {
                    keyXor = 51;
                    break;
                }
                case 53: {
                    keyXor = 150;
                    break;
                }
                case 54: {
                    keyXor = 135;
                    break;
                }
                case 55: {
                    keyXor = 130;
                    break;
                }
                case 56: {
                    keyXor = 176;
                    break;
                }
                case 57: {
                    keyXor = 222;
                    break;
                }
                case 58: {
                    keyXor = 228;
                    break;
                }
                case 59: {
                    keyXor = 200;
                    break;
                }
                case 60: {
                    keyXor = 116;
                    break;
                }
                case 61: {
                    keyXor = 123;
                    break;
                }
                case 62: {
                    keyXor = 142;
                    break;
                }
                case 63: {
                    keyXor = 132;
                    break;
                }
                case 64: {
                    keyXor = 202;
                    break;
                }
                case 65: {
                    keyXor = 138;
                    break;
                }
                case 66: {
                    keyXor = 177;
                    break;
                }
                case 67: {
                    keyXor = 137;
                    break;
                }
                case 68: {
                    keyXor = 0;
                    break;
                }
                case 69: {
                    keyXor = 66;
                    break;
                }
                case 70: {
                    keyXor = 241;
                    break;
                }
                case 71: {
                    keyXor = 20;
                    break;
                }
                case 72: {
                    keyXor = 69;
                    break;
                }
                case 73: {
                    keyXor = 60;
                    break;
                }
                case 74: {
                    keyXor = 220;
                    break;
                }
                case 75: {
                    keyXor = 243;
                    break;
                }
                case 76: {
                    keyXor = 124;
                    break;
                }
                case 77: {
                    keyXor = 111;
                    break;
                }
                case 78: {
                    keyXor = 165;
                    break;
                }
                case 79: {
                    keyXor = 136;
                    break;
                }
                case 80: {
                    keyXor = 160;
                    break;
                }
                case 81: {
                    keyXor = 32;
                    break;
                }
                case 82: {
                    keyXor = 95;
                    break;
                }
                case 83: {
                    keyXor = 156;
                    break;
                }
                case 84: {
                    keyXor = 172;
                    break;
                }
                case 85: {
                    keyXor = 145;
                    break;
                }
                case 86: {
                    keyXor = 98;
                    break;
                }
                case 87: {
                    keyXor = 113;
                    break;
                }
                case 88: {
                    keyXor = 193;
                    break;
                }
                case 89: {
                    keyXor = 114;
                    break;
                }
                case 90: {
                    keyXor = 223;
                    break;
                }
                case 91: {
                    keyXor = 44;
                    break;
                }
                case 92: {
                    keyXor = 158;
                    break;
                }
                case 93: {
                    keyXor = 74;
                    break;
                }
                case 94: {
                    keyXor = 179;
                    break;
                }
                case 95: {
                    keyXor = 195;
                    break;
                }
                case 96: {
                    keyXor = 126;
                    break;
                }
                case 97: {
                    keyXor = 181;
                    break;
                }
                case 98: {
                    keyXor = 173;
                    break;
                }
                case 99: {
                    keyXor = 90;
                    break;
                }
                case 100: {
                    keyXor = 119;
                    break;
                }
                case 101: {
                    keyXor = 72;
                    break;
                }
                case 102: {
                    keyXor = 213;
                    break;
                }
                case 103: {
                    keyXor = 182;
                    break;
                }
                case 104: {
                    keyXor = 28;
                    break;
                }
                case 105: {
                    keyXor = 27;
                    break;
                }
                case 106: {
                    keyXor = 22;
                    break;
                }
                case 107: {
                    keyXor = 16;
                    break;
                }
                case 108: {
                    keyXor = 110;
                    break;
                }
                case 109: {
                    keyXor = 180;
                    break;
                }
                case 110: {
                    keyXor = 208;
                    break;
                }
                case 111: {
                    keyXor = 140;
                    break;
                }
                case 112: {
                    keyXor = 108;
                    break;
                }
                case 113: {
                    keyXor = 251;
                    break;
                }
                case 114: {
                    keyXor = 1;
                    break;
                }
                case 115: {
                    keyXor = 248;
                    break;
                }
                case 116: {
                    keyXor = 2;
                    break;
                }
                case 117: {
                    keyXor = 11;
                    break;
                }
                case 118: {
                    keyXor = 75;
                    break;
                }
                case 119: {
                    keyXor = 255;
                    break;
                }
                case 120: {
                    keyXor = 89;
                    break;
                }
                case 121: {
                    keyXor = 252;
                    break;
                }
                case 122: {
                    keyXor = 217;
                    break;
                }
                case 123: {
                    keyXor = 101;
                    break;
                }
                case 124: {
                    keyXor = 50;
                    break;
                }
                case 125: {
                    keyXor = 25;
                    break;
                }
                case 126: {
                    keyXor = 171;
                    break;
                }
                case 127: {
                    keyXor = 174;
                    break;
                }
                case 128: {
                    keyXor = 92;
                    break;
                }
                case 129: {
                    keyXor = 143;
                    break;
                }
                case 130: {
                    keyXor = 245;
                    break;
                }
                case 131: {
                    keyXor = 190;
                    break;
                }
                case 132: {
                    keyXor = 49;
                    break;
                }
                case 133: {
                    keyXor = 155;
                    break;
                }
                case 134: {
                    keyXor = 39;
                    break;
                }
                case 135: {
                    keyXor = 121;
                    break;
                }
                case 136: {
                    keyXor = 59;
                    break;
                }
                case 137: {
                    keyXor = 63;
                    break;
                }
                case 138: {
                    keyXor = 109;
                    break;
                }
                case 139: {
                    keyXor = 71;
                    break;
                }
                case 140: {
                    keyXor = 199;
                    break;
                }
                case 141: {
                    keyXor = 23;
                    break;
                }
                case 142: {
                    keyXor = 133;
                    break;
                }
                case 143: {
                    keyXor = 194;
                    break;
                }
                case 144: {
                    keyXor = 128;
                    break;
                }
                case 145: {
                    keyXor = 88;
                    break;
                }
                case 146: {
                    keyXor = 61;
                    break;
                }
                case 147: {
                    keyXor = 4;
                    break;
                }
                case 148: {
                    keyXor = 201;
                    break;
                }
                case 149: {
                    keyXor = 159;
                    break;
                }
                case 150: {
                    keyXor = 65;
                    break;
                }
                case 151: {
                    keyXor = 78;
                    break;
                }
                case 152: {
                    keyXor = 46;
                    break;
                }
                case 153: {
                    keyXor = 80;
                    break;
                }
                case 154: {
                    keyXor = 120;
                    break;
                }
                case 155: {
                    keyXor = 234;
                    break;
                }
                case 156: {
                    keyXor = 235;
                    break;
                }
                case 157: {
                    keyXor = 5;
                    break;
                }
                case 158: {
                    keyXor = 79;
                    break;
                }
                case 159: {
                    keyXor = 43;
                    break;
                }
                case 160: {
                    keyXor = 122;
                    break;
                }
                case 161: {
                    keyXor = 230;
                    break;
                }
                case 162: {
                    keyXor = 167;
                    break;
                }
                case 163: {
                    keyXor = 68;
                    break;
                }
                case 164: {
                    keyXor = 247;
                    break;
                }
                case 165: {
                    keyXor = 106;
                    break;
                }
                case 166: {
                    keyXor = 236;
                    break;
                }
                case 167: {
                    keyXor = 185;
                    break;
                }
                case 168: {
                    keyXor = 8;
                    break;
                }
                case 169: {
                    keyXor = 175;
                    break;
                }
                case 170: {
                    keyXor = 53;
                    break;
                }
                case 171: {
                    keyXor = 58;
                    break;
                }
                case 172: {
                    keyXor = 249;
                    break;
                }
                case 173: {
                    keyXor = 12;
                    break;
                }
                case 174: {
                    keyXor = 76;
                    break;
                }
                case 175: {
                    keyXor = 196;
                    break;
                }
                case 176: {
                    keyXor = 96;
                    break;
                }
                case 177: {
                    keyXor = 57;
                    break;
                }
                case 178: {
                    keyXor = 227;
                    break;
                }
                case 179: {
                    keyXor = 146;
                    break;
                }
                case 180: {
                    keyXor = 93;
                    break;
                }
                case 181: {
                    keyXor = 64;
                    break;
                }
                case 182: {
                    keyXor = 152;
                    break;
                }
                case 183: {
                    keyXor = 118;
                    break;
                }
                case 184: {
                    keyXor = 151;
                    break;
                }
                case 185: {
                    keyXor = 211;
                    break;
                }
                case 186: {
                    keyXor = 210;
                    break;
                }
                case 187: {
                    keyXor = 54;
                    break;
                }
                case 188: {
                    keyXor = 209;
                    break;
                }
                case 189: {
                    keyXor = 102;
                    break;
                }
                case 190: {
                    keyXor = 188;
                    break;
                }
                case 191: {
                    keyXor = 10;
                    break;
                }
                case 192: {
                    keyXor = 203;
                    break;
                }
                case 193: {
                    keyXor = 13;
                    break;
                }
                case 194: {
                    keyXor = 3;
                    break;
                }
                case 195: {
                    keyXor = 183;
                    break;
                }
                case 196: {
                    keyXor = 70;
                    break;
                }
                case 197: {
                    keyXor = 35;
                    break;
                }
                case 198: {
                    keyXor = 33;
                    break;
                }
                case 199: {
                    keyXor = 115;
                    break;
                }
                case 200: {
                    keyXor = 29;
                    break;
                }
                case 201: {
                    keyXor = 216;
                    break;
                }
                case 202: {
                    keyXor = 162;
                    break;
                }
                case 203: {
                    keyXor = 91;
                    break;
                }
                case 204: {
                    keyXor = 48;
                    break;
                }
                case 205: {
                    keyXor = 87;
                    break;
                }
                case 206: {
                    keyXor = 6;
                    break;
                }
                case 207: {
                    keyXor = 232;
                    break;
                }
                case 208: {
                    keyXor = 170;
                    break;
                }
                case 209: {
                    keyXor = 105;
                    break;
                }
                case 210: {
                    keyXor = 233;
                    break;
                }
                case 211: {
                    keyXor = 97;
                    break;
                }
                case 212: {
                    keyXor = 238;
                    break;
                }
                case 213: {
                    keyXor = 67;
                    break;
                }
                case 214: {
                    keyXor = 149;
                    break;
                }
                case 215: {
                    keyXor = 226;
                    break;
                }
                case 216: {
                    keyXor = 41;
                    break;
                }
                case 217: {
                    keyXor = 178;
                    break;
                }
                case 218: {
                    keyXor = 164;
                    break;
                }
                case 219: {
                    keyXor = 125;
                    break;
                }
                case 220: {
                    keyXor = 56;
                    break;
                }
                case 221: {
                    keyXor = 9;
                    break;
                }
                case 222: {
                    keyXor = 38;
                    break;
                }
                case 223: {
                    keyXor = 100;
                    break;
                }
                case 224: {
                    keyXor = 154;
                    break;
                }
                case 225: {
                    keyXor = 168;
                    break;
                }
                case 226: {
                    keyXor = 45;
                    break;
                }
                case 227: {
                    keyXor = 153;
                    break;
                }
                case 228: {
                    keyXor = 47;
                    break;
                }
                case 229: {
                    keyXor = 103;
                    break;
                }
                case 230: {
                    keyXor = 231;
                    break;
                }
                case 231: {
                    keyXor = 18;
                    break;
                }
                case 232: {
                    keyXor = 157;
                    break;
                }
                case 233: {
                    keyXor = 86;
                    break;
                }
                case 234: {
                    keyXor = 237;
                    break;
                }
                case 235: {
                    keyXor = 204;
                    break;
                }
                case 236: {
                    keyXor = 214;
                    break;
                }
                case 237: {
                    keyXor = 19;
                    break;
                }
                case 238: {
                    keyXor = 240;
                    break;
                }
                case 239: {
                    keyXor = 212;
                    break;
                }
                case 240: {
                    keyXor = 147;
                    break;
                }
                case 241: {
                    keyXor = 192;
                    break;
                }
                case 242: {
                    keyXor = 218;
                    break;
                }
                case 243: {
                    keyXor = 134;
                    break;
                }
                case 244: {
                    keyXor = 55;
                    break;
                }
                case 245: {
                    keyXor = 36;
                    break;
                }
                case 246: {
                    keyXor = 42;
                    break;
                }
                case 247: {
                    keyXor = 127;
                    break;
                }
                case 248: {
                    keyXor = 219;
                    break;
                }
                case 249: {
                    keyXor = 15;
                    break;
                }
                case 250: {
                    keyXor = 206;
                    break;
                }
                case 251: {
                    keyXor = 169;
                    break;
                }
                case 252: {
                    keyXor = 244;
                    break;
                }
                case 253: {
                    keyXor = 229;
                    break;
                }
                case 254: {
                    keyXor = 221;
                    break;
                }
                default: {
                    keyXor = 161;
                }
            }
            int n = keyXor;
            int mixedSeed = seedPart ^ key;
            int lowKey = (mixedSeed & 0xFF) - n;
            if (lowKey < 0) {
                lowKey += 256;
            }
            int highKey = ((mixedSeed & 0xFFFF) >>> 8) - n;
            if (highKey < 0) {
                highKey += 256;
            }
            for (int pos = 0; pos < charArray.length; pos++) {
                if (pos % 2 == 0) {
                    charArray[pos] = (char) (charArray[pos] ^ lowKey);
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ charArray[pos]) & 0xFF;
                } else {
                    charArray[pos] = (char) (charArray[pos] ^ highKey);
                    highKey = ((highKey >>> 3 | highKey << 5) ^ charArray[pos]) & 0xFF;
                }
            }
            decodedStrings[index] = new String(charArray).intern();
        }
        return decodedStrings[index];
    }

    static {
        long key = 38050323374790L;
        String[] encrypted = new String[10];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int chunkLength = '\u0016';
        int idx = -1;
        int seed = 57;
        boolean lastBlob = false;
        // Each chunk after the first one of a blob is prefixed by its length
        while (true) {
            idx++;
            String seg = blob.substring(idx, idx + chunkLength);
            char[] chars = seg.toCharArray();
            int i = 0;
            do {
                int tableKey;
                switch (i % 7) {
                    case 0: {
                        tableKey = 20;
                        break;
                    }
                    case 1: {
                        tableKey = 80;
                        break;
                    }
                    case 2: {
                        tableKey = 20;
                        break;
                    }
                    case 3: {
                        tableKey = 104;
                        break;
                    }
                    case 4: {
                        tableKey = 97;
                        break;
                    }
                    case 5: {
                        tableKey = 95;
                        break;
                    }
                    default: {
                        tableKey = 113;
                    }
                }
                chars[i] = (char) (chars[i] ^ (seed ^ tableKey));
                i++;
            } while (i < chars.length);
            encrypted[count++] = new String(chars).intern();
            if ((idx += chunkLength) < blobLength) {
                chunkLength = blob.charAt(idx);
                continue;
            }
            if (lastBlob) {
                break;
            }
            lastBlob = true;
            blob = "";
            blobLength = blob.length();
            chunkLength = '\u0007';
            idx = -1;
            seed = 119;
        }
        encryptedStrings = encrypted;
        decodedStrings = new String[10];
        ignoredNames = new HashSet<String>(Arrays.asList(new String[]{
                decodeString(-1208072190 - 20624, 1208072190 + (char) -32329, (int) key),
                decodeString(-1208072190 - 20623, 1208072190 + 32540, (int) key),
                decodeString(-1208072190 - 20626, 1208072190 + (char) -16927, (int) key),
                decodeString(-1208072190 - 20625, 1208072190 + (char) -27879, (int) key),
                decodeString(-1208072190 - 20612, 1208072190 + (char) -17143, (int) key),
                decodeString(-1208072190 - 20611, 1208072190 + (char) -23118, (int) key)}));
    }
}
