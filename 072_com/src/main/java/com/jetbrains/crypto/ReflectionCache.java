package com.jetbrains.crypto;

import com.intellij.ide.asset.reflect.ReflectionHelper;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through ReflectionHelper by numeric id and key.
public class ReflectionCache {
    private static final ConcurrentHashMap<Class, List<Property2>> propertyCache;
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
    private static Set<String> names;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        try {
            long key = 13788832682349L;
            encodedStrings = unpackStrings(new String[10]);
            decodedStrings = new String[10];
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();
            HashSet set = new HashSet<>(Arrays.asList(new String[]{decode(-1987676550 - -25091, -1987676550 - -22137, (int) key),
                    decode(-1987676550 - -25090, 1987676550 - 18195, (int) key),
                    decode(-1987676550 - -25093, 1987676550 - (char) -30945, (int) key),
                    decode(-1987676550 - -25092, 1987676550 - 32064, (int) key),
                    decode(-1987676550 - -25079, -1987676550 - -9511, (int) key),
                    decode(-1987676550 - -25078, -1987676550 - -24496, (int) key)}));
            ReflectionHelper.field(6181180917833878657L, key).set(null, set);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static boolean contains2(String name, long key) {
        try {
            return ((Set) ReflectionHelper.field(-7778086710752146104L, key).get(null)).contains(name);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static List getProperties(Class clazz, long key) {
        try {
            long buildKey = key ^ 0x72e13e7da99eL;
            List cached = (List) ((ConcurrentHashMap) ReflectionHelper.field(-4417998333842393447L, key).get(null)).get(clazz);
            if (cached != null) {
                return cached;
            }
            Object[] args = ReflectionHelper.args(buildKey, clazz);
            Method method = ReflectionHelper.method(-4417896187237277297L, key);
            List properties;
            try {
                properties = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ConcurrentHashMap) ReflectionHelper.field(-4417998333842393447L, key).get(null)).put(clazz, properties);
            return properties;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static List buildProperties(long key, Class clazz) {
        try {
            long excludedKey = key ^ 0x1ebffd82ff21L;
            long propertyKey = key ^ 0x6cf6ab927c75L;
            try {
                ArrayList list = new ArrayList<>();
                for (PropertyDescriptor propertyDescriptor : Introspector.getBeanInfo(clazz).getPropertyDescriptors()) {
                    String name = propertyDescriptor.getName();
                    Object[] args = ReflectionHelper.args(name, excludedKey);
                    Method method = ReflectionHelper.method(7723326813249934717L, key);
                    boolean excluded;
                    try {
                        excluded = (Boolean) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Only properties that are not excluded are collected.
                    if (!excluded) {
                        list.add(new Property2(name, propertyDescriptor.getPropertyType(), propertyDescriptor.getReadMethod(), propertyKey, propertyDescriptor.getWriteMethod()));
                    }
                }
                return list;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    private static MethodHandle findHandle(Class clazz, long key) throws NoSuchMethodException, IllegalAccessException {
        try {
            ConcurrentHashMap handles = (ConcurrentHashMap) ReflectionHelper.field(-2617627940196154638L, key).get(null);
            if (handles.containsKey(clazz)) {
                return (MethodHandle) ((ConcurrentHashMap) ReflectionHelper.field(-2617627940196154638L, key).get(null)).get(clazz);
            }
            Object[] lookupArgs = ReflectionHelper.noArgs();
            Method lookupMethod = ReflectionHelper.method(-2532614348271347660L, key);
            MethodHandles.Lookup lookup;
            try {
                lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                String methodName = decode(157677210 + 24440, -157677210 - 19788, (int) key);
                Object[] typeArgs = ReflectionHelper.args(String.class, String.class, new Class[]{Object.class});
                Method typeMethod = ReflectionHelper.method(-2617673824465779404L, key);
                Object type;
                try {
                    type = typeMethod.invoke(null, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] findArgs = ReflectionHelper.args(clazz, methodName, type);
                Method findMethod = ReflectionHelper.method(-2617447581002123318L, key);
                MethodHandle handle;
                try {
                    handle = (MethodHandle) findMethod.invoke(lookup, findArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ((ConcurrentHashMap) ReflectionHelper.field(-2617627940196154638L, key).get(null)).put(clazz, handle);
                return handle;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String describe(Object obj, long key) {
        try {
            long propertiesKey = key ^ 0x7118fcf38e80L;
            long nameKey = key ^ 0x5026bfbb276L;
            long readMethodKey = key ^ 0x2af1a5b812b7L;
            long handleKey = key ^ 0xaaa16b979dL;
            StringBuilder sb = new StringBuilder();
            Class clazz = obj.getClass();
            sb.append(clazz.getSimpleName());
            sb.append("");
            boolean first = true;
            Object[] propertiesArgs = ReflectionHelper.args(clazz, propertiesKey);
            Method propertiesMethod = ReflectionHelper.method(5419020378751305131L, key);
            List properties;
            try {
                properties = (List) propertiesMethod.invoke(null, propertiesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            for (Object item : properties) {
                Property2 property2 = (Property2) item;
                try {
                    Object[] nameArgs = ReflectionHelper.args(nameKey);
                    Method nameMethod = ReflectionHelper.method(5419210217405429031L, key);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(property2, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] readMethodArgs = ReflectionHelper.args(readMethodKey);
                    Method readMethodGetter = ReflectionHelper.method(5419152456086181874L, key);
                    Method readMethod;
                    try {
                        readMethod = (Method) readMethodGetter.invoke(property2, readMethodArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (readMethod == null) {
                        continue;
                    }
                    Object[] invokeArgs = ReflectionHelper.args(obj, new Object[0]);
                    Method invoker = ReflectionHelper.method(5386988080539865732L, key);
                    Object value;
                    try {
                        value = invoker.invoke(readMethod, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] annotationArgs = ReflectionHelper.args(Marker.class);
                    Method annotationGetter = ReflectionHelper.method(5490541843409051587L, key);
                    Annotation marker;
                    try {
                        marker = (Annotation) annotationGetter.invoke(readMethod, annotationArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String str;
                    if (marker != null) {
                        // A marked property shows a fixed text instead of a non-empty value.
                        if (value == null) {
                            str = "";
                        } else {
                            str = value.toString();
                            if (!str.isEmpty()) {
                                str = decode(-1475454990 + -(char) -27036, 1475454990 + (char) -22530, (int) key);
                            }
                        }
                    } else {
                        Object[] handleArgs = ReflectionHelper.args(clazz, handleKey);
                        Method handleFinder = ReflectionHelper.method(5490462986154778125L, key);
                        MethodHandle handle;
                        try {
                            handle = (MethodHandle) handleFinder.invoke(null, handleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (handle != null) {
                            Object[] bindArgs = ReflectionHelper.args(obj);
                            Method binder = ReflectionHelper.method(5490723951882137064L, key);
                            Object bound;
                            try {
                                bound = binder.invoke(handle, bindArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] callArgs = ReflectionHelper.args(Arrays.asList(name, value));
                            Method caller = ReflectionHelper.method(5490628924956354510L, key);
                            Object result;
                            try {
                                result = caller.invoke(bound, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            str = (String) result;
                        } else {
                            str = String.valueOf(value);
                        }
                    }
                    if (first) {
                        first = false;
                    } else {
                        sb.append(decode(-1475454990 + -(char) -27035, 1475454990 + (char) -26830, (int) key));
                    }
                    sb.append(name)
                            .append(decode(-1475454990 + -(char) -27034, 1475454990 + (char) -29196, (int) key))
                            .append(str).append("");
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                } catch (Throwable th) {
                    throw new RuntimeException(th);
                }
            }
            sb.append("");
            return sb.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Splits the packed blobs into length-prefixed segments and unmasks each one.
    private static String[] unpackStrings(String[] strings) {
        int count = unpackBlob(strings, 0, "", '\u0016', 51);
        unpackBlob(strings, count, "", '\u0007', 54);
        return strings;
    }

    private static int unpackBlob(String[] strings, int count, String blob, int segmentLength, int key) {
        int blobLength = blob.length();
        int index = -1;
        while (true) {
            index++;
            char[] chars = blob.substring(index, index + segmentLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 15;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            strings[count++] = new String(chars).intern();
            if ((index += segmentLength) < blobLength) {
                segmentLength = blob.charAt(index);
            } else {
                return count;
            }
        }
    }

    // Decrypts the string selected by id and key once and caches the result.
    private static String decode(int id, int seed, int key) {
        int index = (id ^ key ^ 0xffff8914) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 70;
                    break;
                case 1:
                    offset = 212;
                    break;
                case 2:
                    offset = 22;
                    break;
                case 3:
                    offset = 214;
                    break;
                case 4:
                    offset = 211;
                    break;
                case 5:
                    offset = 17;
                    break;
                case 6:
                    offset = 152;
                    break;
                case 7:
                    offset = 24;
                    break;
                case 8:
                    offset = 30;
                    break;
                case 9:
                    offset = 93;
                    break;
                case 10:
                    offset = 25;
                    break;
                case 11:
                    offset = 130;
                    break;
                case 12:
                    offset = 80;
                    break;
                case 13:
                    offset = 91;
                    break;
                case 14:
                    offset = 116;
                    break;
                case 15:
                    offset = 21;
                    break;
                case 16:
                    offset = 38;
                    break;
                case 17:
                    offset = 89;
                    break;
                case 18:
                    offset = 255;
                    break;
                case 19:
                    offset = 123;
                    break;
                case 20:
                    offset = 57;
                    break;
                case 21:
                    offset = 184;
                    break;
                case 22:
                    offset = 236;
                    break;
                case 23:
                    offset = 177;
                    break;
                case 24:
                    offset = 83;
                    break;
                case 25:
                    offset = 5;
                    break;
                case 26:
                    offset = 1;
                    break;
                case 27:
                    offset = 160;
                    break;
                case 28:
                    offset = 126;
                    break;
                case 29:
                    offset = 195;
                    break;
                case 30:
                    offset = 193;
                    break;
                case 31:
                    offset = 180;
                    break;
                case 32:
                    offset = 124;
                    break;
                case 33:
                    offset = 117;
                    break;
                case 34:
                    offset = 227;
                    break;
                case 35:
                    offset = 49;
                    break;
                case 36:
                    offset = 186;
                    break;
                case 37:
                    offset = 241;
                    break;
                case 38:
                    offset = 72;
                    break;
                case 39:
                    offset = 95;
                    break;
                case 40:
                    offset = 164;
                    break;
                case 41:
                    offset = 110;
                    break;
                case 42:
                    offset = 107;
                    break;
                case 43:
                    offset = 231;
                    break;
                case 44:
                    offset = 9;
                    break;
                case 45:
                    offset = 223;
                    break;
                case 46:
                    offset = 86;
                    break;
                case 47:
                    offset = 230;
                    break;
                case 48:
                    offset = 108;
                    break;
                case 49:
                    offset = 12;
                    break;
                case 50:
                    offset = 137;
                    break;
                case 51:
                    offset = 185;
                    break;
                case 52:
                    offset = 151;
                    break;
                case 53:
                    offset = 133;
                    break;
                case 54:
                    offset = 233;
                    break;
                case 55:
                    offset = 39;
                    break;
                case 56:
                    offset = 44;
                    break;
                case 57:
                    offset = 43;
                    break;
                case 58:
                    offset = 113;
                    break;
                case 59:
                    offset = 165;
                    break;
                case 60:
                    offset = 47;
                    break;
                case 61:
                    offset = 141;
                    break;
                case 62:
                    offset = 166;
                    break;
                case 63:
                    offset = 162;
                    break;
                case 64:
                    offset = 134;
                    break;
                case 65:
                    offset = 138;
                    break;
                case 66:
                    offset = 26;
                    break;
                case 67:
                    offset = 163;
                    break;
                case 68:
                    offset = 148;
                    break;
                case 69:
                    offset = 197;
                    break;
                case 70:
                    offset = 219;
                    break;
                case 71:
                    offset = 252;
                    break;
                case 72:
                    offset = 192;
                    break;
                case 73:
                    offset = 240;
                    break;
                case 74:
                    offset = 115;
                    break;
                case 75:
                    offset = 157;
                    break;
                case 76:
                    offset = 208;
                    break;
                case 77:
                    offset = 29;
                    break;
                case 78:
                    offset = 66;
                    break;
                case 79:
                    offset = 142;
                    break;
                case 80:
                    offset = 75;
                    break;
                case 81:
                    offset = 228;
                    break;
                case 82:
                    offset = 11;
                    break;
                case 83:
                    offset = 105;
                    break;
                case 84:
                    offset = 100;
                    break;
                case 85:
                    offset = 139;
                    break;
                case 86:
                    offset = 183;
                    break;
                case 87:
                    offset = 94;
                    break;
                case 88:
                    offset = 114;
                    break;
                case 89:
                    offset = 181;
                    break;
                case 90:
                    offset = 206;
                    break;
                case 91:
                    offset = 62;
                    break;
                case 92:
                    offset = 27;
                    break;
                case 93:
                    offset = 132;
                    break;
                case 94:
                    offset = 170;
                    break;
                case 95:
                    offset = 33;
                    break;
                case 96:
                    offset = 104;
                    break;
                case 97:
                    offset = 59;
                    break;
                case 98:
                    offset = 65;
                    break;
                case 99:
                    offset = 81;
                    break;
                case 100:
                    offset = 175;
                    break;
                case 101:
                    offset = 125;
                    break;
                case 102:
                    offset = 6;
                    break;
                case 103:
                    offset = 8;
                    break;
                case 104:
                    offset = 67;
                    break;
                case 105:
                    offset = 209;
                    break;
                case 106:
                    offset = 16;
                    break;
                case 107:
                    offset = 48;
                    break;
                case 108:
                    offset = 220;
                    break;
                case 109:
                    offset = 63;
                    break;
                case 110:
                    offset = 217;
                    break;
                case 111:
                    offset = 205;
                    break;
                case 112:
                    offset = 131;
                    break;
                case 113:
                    offset = 158;
                    break;
                case 114:
                    offset = 102;
                    break;
                case 115:
                    offset = 106;
                    break;
                case 116:
                    offset = 84;
                    break;
                case 117:
                    offset = 118;
                    break;
                case 118:
                    offset = 60;
                    break;
                case 119:
                    offset = 45;
                    break;
                case 120:
                    offset = 32;
                    break;
                case 121:
                    offset = 188;
                    break;
                case 122:
                    offset = 35;
                    break;
                case 123:
                    offset = 149;
                    break;
                case 124:
                    offset = 92;
                    break;
                case 125:
                    offset = 168;
                    break;
                case 126:
                    offset = 239;
                    break;
                case 127:
                    offset = 13;
                    break;
                case 128:
                    offset = 64;
                    break;
                case 129:
                    offset = 28;
                    break;
                case 130:
                    offset = 41;
                    break;
                case 131:
                    offset = 242;
                    break;
                case 132:
                    offset = 159;
                    break;
                case 133:
                    offset = 20;
                    break;
                case 134:
                    offset = 98;
                    break;
                case 135:
                    offset = 88;
                    break;
                case 136:
                    offset = 79;
                    break;
                case 137:
                    offset = 2;
                    break;
                case 138:
                    offset = 10;
                    break;
                case 139:
                    offset = 14;
                    break;
                case 140:
                    offset = 34;
                    break;
                case 141:
                    offset = 23;
                    break;
                case 142:
                    offset = 150;
                    break;
                case 143:
                    offset = 237;
                    break;
                case 144:
                    offset = 182;
                    break;
                case 145:
                    offset = 128;
                    break;
                case 146:
                    offset = 42;
                    break;
                case 147:
                    offset = 87;
                    break;
                case 148:
                    offset = 161;
                    break;
                case 149:
                    offset = 178;
                    break;
                case 150:
                    offset = 191;
                    break;
                case 151:
                    offset = 31;
                    break;
                case 152:
                    offset = 90;
                    break;
                case 153:
                    offset = 53;
                    break;
                case 154:
                    offset = 76;
                    break;
                case 155:
                    offset = 73;
                    break;
                case 156:
                    offset = 187;
                    break;
                case 157:
                    offset = 146;
                    break;
                case 158:
                    offset = 7;
                    break;
                case 159:
                    offset = 18;
                    break;
                case 160:
                    offset = 222;
                    break;
                case 161:
                    offset = 58;
                    break;
                case 162:
                    offset = 153;
                    break;
                case 163:
                    offset = 248;
                    break;
                case 164:
                    offset = 82;
                    break;
                case 165:
                    offset = 50;
                    break;
                case 166:
                    offset = 77;
                    break;
                case 167:
                    offset = 171;
                    break;
                case 168:
                    offset = 15;
                    break;
                case 169:
                    offset = 71;
                    break;
                case 170:
                    offset = 144;
                    break;
                case 171:
                    offset = 97;
                    break;
                case 172:
                    offset = 199;
                    break;
                case 173:
                    offset = 224;
                    break;
                case 174:
                    offset = 245;
                    break;
                case 175:
                    offset = 202;
                    break;
                case 176:
                    offset = 101;
                    break;
                case 177:
                    offset = 200;
                    break;
                case 178:
                    offset = 210;
                    break;
                case 179:
                    offset = 216;
                    break;
                case 180:
                    offset = 221;
                    break;
                case 181:
                    offset = 176;
                    break;
                case 182:
                    offset = 55;
                    break;
                case 183:
                    offset = 198;
                    break;
                case 184:
                    offset = 190;
                    break;
                case 185:
                    offset = 215;
                    break;
                case 186:
                    offset = 254;
                    break;
                case 187:
                    offset = 0;
                    break;
                case 188:
                    offset = 174;
                    break;
                case 189:
                    offset = 167;
                    break;
                case 190:
                    offset = 103;
                    break;
                case 191:
                    offset = 169;
                    break;
                case 192:
                    offset = 172;
                    break;
                case 193:
                    offset = 246;
                    break;
                case 194:
                    offset = 74;
                    break;
                case 195:
                    offset = 69;
                    break;
                case 196:
                    offset = 155;
                    break;
                case 197:
                    offset = 147;
                    break;
                case 198:
                    offset = 247;
                    break;
                case 199:
                    offset = 232;
                    break;
                case 200:
                    offset = 189;
                    break;
                case 201:
                    offset = 99;
                    break;
                case 202:
                    offset = 235;
                    break;
                case 203:
                    offset = 111;
                    break;
                case 204:
                    offset = 194;
                    break;
                case 205:
                    offset = 251;
                    break;
                case 206:
                    offset = 196;
                    break;
                case 207:
                    offset = 238;
                    break;
                case 208:
                    offset = 54;
                    break;
                case 209:
                    offset = 51;
                    break;
                case 210:
                    offset = 56;
                    break;
                case 211:
                    offset = 40;
                    break;
                case 212:
                    offset = 225;
                    break;
                case 213:
                    offset = 226;
                    break;
                case 214:
                    offset = 204;
                    break;
                case 215:
                    offset = 201;
                    break;
                case 216:
                    offset = 136;
                    break;
                case 217:
                    offset = 243;
                    break;
                case 218:
                    offset = 250;
                    break;
                case 219:
                    offset = 213;
                    break;
                case 220:
                    offset = 173;
                    break;
                case 221:
                    offset = 96;
                    break;
                case 222:
                    offset = 253;
                    break;
                case 223:
                    offset = 122;
                    break;
                case 224:
                    offset = 218;
                    break;
                case 225:
                    offset = 127;
                    break;
                case 226:
                    offset = 154;
                    break;
                case 227:
                    offset = 119;
                    break;
                case 228:
                    offset = 129;
                    break;
                case 229:
                    offset = 4;
                    break;
                case 230:
                    offset = 145;
                    break;
                case 231:
                    offset = 249;
                    break;
                case 232:
                    offset = 135;
                    break;
                case 233:
                    offset = 229;
                    break;
                case 234:
                    offset = 244;
                    break;
                case 235:
                    offset = 78;
                    break;
                case 236:
                    offset = 207;
                    break;
                case 237:
                    offset = 85;
                    break;
                case 238:
                    offset = 19;
                    break;
                case 239:
                    offset = 143;
                    break;
                case 240:
                    offset = 234;
                    break;
                case 241:
                    offset = 140;
                    break;
                case 242:
                    offset = 36;
                    break;
                case 243:
                    offset = 52;
                    break;
                case 244:
                    offset = 179;
                    break;
                case 245:
                    offset = 120;
                    break;
                case 246:
                    offset = 46;
                    break;
                case 247:
                    offset = 203;
                    break;
                case 248:
                    offset = 112;
                    break;
                case 249:
                    offset = 37;
                    break;
                case 250:
                    offset = 121;
                    break;
                case 251:
                    offset = 61;
                    break;
                case 252:
                    offset = 68;
                    break;
                case 253:
                    offset = 109;
                    break;
                case 254:
                    offset = 3;
                    break;
                default:
                    offset = 156;
                    break;
            }
            int mixed = seed ^ key;
            int low = (mixed & 0xff) - offset;
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - offset;
            if (high < 0) {
                high += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
