package com.jetbrains.codec;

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

public class ReflectiveStrings {

    private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertiesCache;

    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;

    private static Set<String> excludedNames;

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    static {
        long key = 133995381790599L;
        String[] strings = new String[10];
        int count = 0;
        // two packed blocks of length-prefixed chunks, each xored with its own key
        String packed = "";
        int chunkLength = '\u0016';
        int xorKey = 8;
        for (int block = 0; block < 2; block++) {
            int pos = 0;
            while (true) {
                char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    int mask = switch (j % 7) {
                        case 0 -> 88;
                        case 1 -> 19;
                        case 2 -> 6;
                        case 3 -> 43;
                        case 4 -> 88;
                        case 5 -> 28;
                        default -> 6;
                    };
                    chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
                }
                strings[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= packed.length()) {
                    break;
                }
                chunkLength = packed.charAt(pos);
                pos++;
            }
            packed = "";
            chunkLength = '\u0007';
            xorKey = 108;
        }
        encodedStrings = strings;
        decodedStrings = new String[10];
        propertiesCache = new ConcurrentHashMap<>();
        handleCache = new ConcurrentHashMap<>();
        excludedNames = new HashSet<>(Arrays.asList(
                decodeString(992113553, 992099255, (int) key),
                decodeString(992113552, -992113430, (int) key),
                decodeString(992113555, -992094483, (int) key),
                decodeString(992113554, 992088397, (int) key),
                decodeString(992113565, 992103789, (int) key),
                decodeString(992113564, 992096978, (int) key)));
    }

    public static boolean isExcluded(String s, long key1) {
        return excludedNames.contains(s);
    }

    public static List getProperties(Class clazz, long key) {
        long key1 = 0x3f38d8b0c672L ^ key;
        List properties = propertiesCache.get(clazz);
        if (properties != null) {
            return properties;
        }
        properties = collectProperties(clazz, key1);
        propertiesCache.put(clazz, properties);
        return properties;
    }

    private static List collectProperties(Class clazz, long key) {
        long key2 = 0x5573336252efL ^ key;
        long key3 = 0x21e8aaa7971eL ^ key;
        try {
            List<PropertyInfo> properties = new ArrayList<>();
            BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
            for (PropertyDescriptor pd : beanInfo.getPropertyDescriptors()) {
                String name = pd.getName();
                if (isExcluded(name, key2)) {
                    continue;
                }
                properties.add(new PropertyInfo(name, pd.getPropertyType(),
                        pd.getReadMethod(), key3, pd.getWriteMethod()));
            }
            return properties;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    private static MethodHandle findNoArgHandle(int hash1, Class clazz,
                                                byte avp, int leastSigBits) throws NoSuchMethodException, IllegalAccessException {
        long key =
                (long) hash1 << 32 | ((long) avp << 56) >>> 32 | ((long) leastSigBits << 40) >>> 40;
        if (handleCache.containsKey(clazz)) {
            return handleCache.get(clazz);
        }
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        try {
            MethodType type = MethodType.methodType(String.class, String.class, Object.class);
            MethodHandle handle = lookup.findVirtual(clazz, decodeString(586774681, 586753848, (int) key), type);
            handleCache.put(clazz, handle);
            return handle;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static String reflectiveToString(long key, Object object) {
        long key1 = 0x2bfc8affcdddL ^ key;
        long key2 = 0x79e98a4bc3a6L ^ key;
        long key3 = 0x5b8771e46ae5L ^ key;
        long key4 = 0x5903b91734bdL ^ key;
        int avp = (int) ((key4 << 32) >>> 56);
        int leastSigBits = (int) ((key4 << 40) >>> 40);
        int hash1 = (int) (key4 >>> 32);
        StringBuilder sb = new StringBuilder();
        boolean simpleRepr = true;
        Class clazz = object.getClass();
        sb.append(clazz.getSimpleName()).append("");
        List<PropertyInfo> properties = (List<PropertyInfo>) getProperties(clazz, key1);
        for (PropertyInfo prop : properties) {
            try {
                String name = prop.getName(key2);
                Method getter = prop.getGetter(key3);
                if (getter == null) {
                    continue;
                }
                Object value = getter.invoke(object);
                SkipToString skipToString = (SkipToString) getter.getAnnotation(SkipToString.class);
                String valueStr;
                if (skipToString != null) {
                    // annotated values are hidden behind a fixed placeholder unless empty
                    valueStr = value == null || value.toString().isEmpty()
                            ? "" : decodeString(-1678881755, -1678882073, (int) key);
                } else {
                    MethodHandle noArgHandle = findNoArgHandle(hash1, clazz, (byte) avp, leastSigBits);
                    if (noArgHandle != null) {
                        valueStr = (String) noArgHandle.bindTo(object).invokeWithArguments(Arrays.asList(name, value));
                    } else {
                        valueStr = String.valueOf(value);
                    }
                }
                if (!simpleRepr) {
                    sb.append(decodeString(-1678881754, 1678873672, (int) key));
                }
                simpleRepr = false;
                sb.append(name)
                        .append(decodeString(-1678881753, 1678869138, (int) key))
                        .append(valueStr)
                        .append("");
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
        sb.append("");
        return sb.toString();
    }
private static String decodeString(int hash, int p1, int key) {
    hash = (hash ^ key ^ 0x6412) & 0xFFFF;
    if (decodedStrings[hash] == null) {
        char[] encoded = encodedStrings[hash].toCharArray();
        int timestamp = switch (encoded[0] & 0xFF) {
            case 0 -> 242;
            case 1 -> 110;
            case 2 -> 106;
            case 3 -> 0;
            case 4 -> 69;
            case 5 -> 218;
            case 6 -> 176;
            case 7 -> 144;
            case 8 -> 43;
            case 9 -> 100;
            case 10 -> 88;
            case 11 -> 70;
            case 12 -> 220;
            case 13 -> 132;
            case 14 -> 105;
            case 15 -> 1;
            case 16 -> 201;
            case 17 -> 91;
            case 18 -> 224;
            case 19 -> 65;
            case 20 -> 129;
            case 21 -> 209;
            case 22 -> 243;
            case 23 -> 97;
            case 24 -> 247;
            case 25 -> 187;
            case 26 -> 239;
            case 27 -> 240;
            case 28 -> 213;
            case 29 -> 63;
            case 30 -> 115;
            case 31 -> 9;
            case 32 -> 12;
            case 33 -> 248;
            case 34 -> 169;
            case 35 -> 206;
            case 36 -> 112;
            case 37 -> 50;
            case 38 -> 135;
            case 39 -> 211;
            case 40 -> 26;
            case 41 -> 46;
            case 42 -> 83;
            case 43 -> 32;
            case 44 -> 237;
            case 45 -> 200;
            case 46 -> 87;
            case 47 -> 36;
            case 48 -> 186;
            case 49 -> 156;
            case 50 -> 228;
            case 51 -> 203;
            case 52 -> 134;
            case 53 -> 141;
            case 54 -> 182;
            case 55 -> 157;
            case 56 -> 210;
            case 57 -> 174;
            case 58 -> 139;
            case 59 -> 167;
            case 60 -> 142;
            case 61 -> 41;
            case 62 -> 44;
            case 63 -> 165;
            case 64 -> 15;
            case 65 -> 205;
            case 66 -> 64;
            case 67 -> 145;
            case 68 -> 40;
            case 69 -> 159;
            case 70 -> 116;
            case 71 -> 122;
            case 72 -> 178;
            case 73 -> 219;
            case 74 -> 49;
            case 75 -> 250;
            case 76 -> 56;
            case 77 -> 127;
            case 78 -> 128;
            case 79 -> 107;
            case 80 -> 114;
            case 81 -> 214;
            case 82 -> 68;
            case 83 -> 47;
            case 84 -> 179;
            case 85 -> 73;
            case 86 -> 3;
            case 87 -> 62;
            case 88 -> 4;
            case 89 -> 24;
            case 90 -> 45;
            case 91 -> 96;
            case 92 -> 136;
            case 93 -> 21;
            case 94 -> 120;
            case 95 -> 170;
            case 96 -> 71;
            case 97 -> 77;
            case 98 -> 175;
            case 99 -> 241;
            case 100 -> 249;
            case 101 -> 84;
            case 102 -> 225;
            case 103 -> 95;
            case 104 -> 28;
            case 105 -> 90;
            case 106 -> 58;
            case 107 -> 246;
            case 108 -> 254;
            case 109 -> 207;
            case 110 -> 31;
            case 111 -> 138;
            case 112 -> 42;
            case 113 -> 29;
            case 114 -> 192;
            case 115 -> 10;
            case 116 -> 78;
            case 117 -> 190;
            case 118 -> 55;
            case 119 -> 75;
            case 120 -> 158;
            case 121 -> 8;
            case 122 -> 102;
            case 123 -> 16;
            case 124 -> 166;
            case 125 -> 154;
            case 126 -> 93;
            case 127 -> 37;
            case 128 -> 60;
            case 129 -> 27;
            case 130 -> 208;
            case 131 -> 148;
            case 132 -> 229;
            case 133 -> 230;
            case 134 -> 244;
            case 135 -> 92;
            case 136 -> 130;
            case 137 -> 22;
            case 138 -> 171;
            case 139 -> 238;
            case 140 -> 98;
            case 141 -> 59;
            case 142 -> 191;
            case 143 -> 109;
            case 144 -> 74;
            case 145 -> 103;
            case 146 -> 124;
            case 147 -> 163;
            case 148 -> 72;
            case 149 -> 152;
            case 150 -> 19;
            case 151 -> 67;
            case 152 -> 204;
            case 153 -> 223;
            case 154 -> 80;
            case 155 -> 52;
            case 156 -> 14;
            case 157 -> 185;
            case 158 -> 23;
            case 159 -> 233;
            case 160 -> 131;
            case 161 -> 168;
            case 162 -> 255;
            case 163 -> 13;
            case 164 -> 53;
            case 165 -> 82;
            case 166 -> 235;
            case 167 -> 231;
            case 168 -> 245;
            case 169 -> 181;
            case 170 -> 212;
            case 171 -> 48;
            case 172 -> 146;
            case 173 -> 18;
            case 174 -> 108;
            case 175 -> 86;
            case 176 -> 39;
            case 177 -> 34;
            case 178 -> 125;
            case 179 -> 7;
            case 180 -> 117;
            case 181 -> 199;
            case 182 -> 198;
            case 183 -> 183;
            case 184 -> 189;
            case 185 -> 30;
            case 186 -> 51;
            case 187 -> 215;
            case 188 -> 5;
            case 189 -> 61;
            case 190 -> 57;
            case 191 -> 253;
            case 192 -> 35;
            case 193 -> 99;
            case 194 -> 196;
            case 195 -> 193;
            case 196 -> 121;
            case 197 -> 143;
            case 198 -> 25;
            case 199 -> 177;
            case 200 -> 101;
            case 201 -> 251;
            case 202 -> 113;
            case 203 -> 161;
            case 204 -> 126;
            case 205 -> 76;
            case 206 -> 195;
            case 207 -> 85;
            case 208 -> 184;
            case 209 -> 38;
            case 210 -> 164;
            case 211 -> 234;
            case 212 -> 197;
            case 213 -> 11;
            case 214 -> 173;
            case 215 -> 94;
            case 216 -> 226;
            case 217 -> 188;
            case 218 -> 140;
            case 219 -> 104;
            case 220 -> 89;
            case 221 -> 232;
            case 222 -> 160;
            case 223 -> 180;
            case 224 -> 151;
            case 225 -> 6;
            case 226 -> 79;
            case 227 -> 118;
            case 228 -> 119;
            case 229 -> 217;
            case 230 -> 133;
            case 231 -> 137;
            case 232 -> 194;
            case 233 -> 147;
            case 234 -> 111;
            case 235 -> 227;
            case 236 -> 222;
            case 237 -> 20;
            case 238 -> 155;
            case 239 -> 54;
            case 240 -> 153;
            case 241 -> 33;
            case 242 -> 216;
            case 243 -> 2;
            case 244 -> 252;
            case 245 -> 202;
            case 246 -> 17;
            case 247 -> 66;
            case 248 -> 236;
            case 249 -> 172;
            case 250 -> 162;
            case 251 -> 150;
            case 252 -> 81;
            case 253 -> 149;
            case 254 -> 221;
            default -> 123;
        };
        int k0 = timestamp;
        int plo = ((p1 ^ key) & 0xFF) - k0;
        if (plo < 0) plo += 256;
        int phi = (((p1 ^ key) & 0xFFFF) >>> 8) - k0;
        if (phi < 0) phi += 256;
        for (int i = 0; i < encoded.length; i++) {
            if (i % 2 == 0) {
                encoded[i] ^= plo;
                plo = ((plo >>> 3 | plo << 5) ^ encoded[i]) & 0xFF;
            } else {
                encoded[i] ^= phi;
                phi = ((phi >>> 3 | phi << 5) ^ encoded[i]) & 0xFF;
            }
        }
        String string1 = new String(encoded).intern();
        decodedStrings[hash] = string1;
    }
    return decodedStrings[hash];
}
}
