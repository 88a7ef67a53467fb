package com.jetbrains.cipher.spi;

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
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class BeanStringifier {
    private static final ConcurrentHashMap<Class, List<Item>> propertyCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class, MethodHandle> methodHandleCache = new ConcurrentHashMap<>();
    private static Set<String> excludedNames;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    private static String decryptString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x629E) & 0xFFFF;
        if (decodedStrings[slot] == null) {
            char[] cs = encodedStrings[slot].toCharArray();
            int mask = (int)(cs[0] & 255);
            int keyByte = switch (mask) {
                case 0 -> 173;
                case 1 -> 65;
                case 2 -> 165;
                case 3 -> 250;
                case 4 -> 64;
                case 5 -> 113;
                case 6 -> 82;
                case 7 -> 39;
                case 8 -> 185;
                case 9 -> 127;
                case 10 -> 104;
                case 11 -> 73;
                case 12 -> 51;
                case 13 -> 156;
                case 14 -> 53;
                case 15 -> 151;
                case 16 -> 195;
                case 17 -> 12;
                case 18 -> 0;
                case 19 -> 138;
                case 20 -> 42;
                case 21 -> 201;
                case 22 -> 38;
                case 23 -> 176;
                case 24 -> 47;
                case 25 -> 40;
                case 26 -> 81;
                case 27 -> 108;
                case 28 -> 95;
                case 29 -> 34;
                case 30 -> 228;
                case 31 -> 43;
                case 32 -> 70;
                case 33 -> 37;
                case 34 -> 129;
                case 35 -> 61;
                case 36 -> 103;
                case 37 -> 153;
                case 38 -> 205;
                case 39 -> 35;
                case 40 -> 106;
                case 41 -> 31;
                case 42 -> 55;
                case 43 -> 119;
                case 44 -> 149;
                case 45 -> 68;
                case 46 -> 75;
                case 47 -> 44;
                case 48 -> 62;
                case 49 -> 21;
                case 50 -> 132;
                case 51 -> 170;
                case 52 -> 125;
                case 53 -> 243;
                case 54 -> 118;
                case 55 -> 172;
                case 56 -> 240;
                case 57 -> 142;
                case 58 -> 146;
                case 59 -> 96;
                case 60 -> 7;
                case 61 -> 187;
                case 62 -> 114;
                case 63 -> 209;
                case 64 -> 186;
                case 65 -> 183;
                case 66 -> 218;
                case 67 -> 204;
                case 68 -> 223;
                case 69 -> 16;
                case 70 -> 124;
                case 71 -> 28;
                case 72 -> 13;
                case 73 -> 213;
                case 74 -> 226;
                case 75 -> 148;
                case 76 -> 22;
                case 77 -> 24;
                case 78 -> 99;
                case 79 -> 242;
                case 80 -> 179;
                case 81 -> 192;
                case 82 -> 219;
                case 83 -> 231;
                case 84 -> 14;
                case 85 -> 58;
                case 86 -> 20;
                case 87 -> 247;
                case 88 -> 10;
                case 89 -> 145;
                case 90 -> 164;
                case 91 -> 93;
                case 92 -> 245;
                case 93 -> 144;
                case 94 -> 229;
                case 95 -> 92;
                case 96 -> 112;
                case 97 -> 150;
                case 98 -> 141;
                case 99 -> 63;
                case 100 -> 224;
                case 101 -> 18;
                case 102 -> 128;
                case 103 -> 225;
                case 104 -> 136;
                case 105 -> 135;
                case 106 -> 111;
                case 107 -> 88;
                case 108 -> 143;
                case 109 -> 238;
                case 110 -> 9;
                case 111 -> 196;
                case 112 -> 41;
                case 113 -> 158;
                case 114 -> 115;
                case 115 -> 222;
                case 116 -> 140;
                case 117 -> 85;
                case 118 -> 193;
                case 119 -> 30;
                case 120 -> 197;
                case 121 -> 232;
                case 122 -> 110;
                case 123 -> 157;
                case 124 -> 52;
                case 125 -> 182;
                case 126 -> 32;
                case 127 -> 25;
                case 128 -> 5;
                case 129 -> 121;
                case 130 -> 91;
                case 131 -> 139;
                case 132 -> 235;
                case 133 -> 109;
                case 134 -> 71;
                case 135 -> 36;
                case 136 -> 48;
                case 137 -> 147;
                case 138 -> 67;
                case 139 -> 254;
                case 140 -> 207;
                case 141 -> 168;
                case 142 -> 87;
                case 143 -> 72;
                case 144 -> 97;
                case 145 -> 102;
                case 146 -> 56;
                case 147 -> 126;
                case 148 -> 160;
                case 149 -> 212;
                case 150 -> 162;
                case 151 -> 98;
                case 152 -> 134;
                case 153 -> 69;
                case 154 -> 191;
                case 155 -> 206;
                case 156 -> 252;
                case 157 -> 236;
                case 158 -> 101;
                case 159 -> 251;
                case 160 -> 203;
                case 161 -> 117;
                case 162 -> 169;
                case 163 -> 57;
                case 164 -> 248;
                case 165 -> 89;
                case 166 -> 66;
                case 167 -> 123;
                case 168 -> 202;
                case 169 -> 180;
                case 170 -> 15;
                case 171 -> 234;
                case 172 -> 79;
                case 173 -> 120;
                case 174 -> 163;
                case 175 -> 33;
                case 176 -> 8;
                case 177 -> 167;
                case 178 -> 174;
                case 179 -> 253;
                case 180 -> 220;
                case 181 -> 200;
                case 182 -> 217;
                case 183 -> 171;
                case 184 -> 211;
                case 185 -> 105;
                case 186 -> 175;
                case 187 -> 80;
                case 188 -> 94;
                case 189 -> 189;
                case 190 -> 244;
                case 191 -> 249;
                case 192 -> 29;
                case 193 -> 3;
                case 194 -> 100;
                case 195 -> 246;
                case 196 -> 84;
                case 197 -> 45;
                case 198 -> 166;
                case 199 -> 76;
                case 200 -> 255;
                case 201 -> 152;
                case 202 -> 154;
                case 203 -> 194;
                case 204 -> 122;
                case 205 -> 188;
                case 206 -> 159;
                case 207 -> 11;
                case 208 -> 239;
                case 209 -> 83;
                case 210 -> 181;
                case 211 -> 215;
                case 212 -> 17;
                case 213 -> 214;
                case 214 -> 60;
                case 215 -> 131;
                case 216 -> 210;
                case 217 -> 50;
                case 218 -> 190;
                case 219 -> 230;
                case 220 -> 4;
                case 221 -> 130;
                case 222 -> 78;
                case 223 -> 133;
                case 224 -> 2;
                case 225 -> 27;
                case 226 -> 59;
                case 227 -> 74;
                case 228 -> 49;
                case 229 -> 198;
                case 230 -> 137;
                case 231 -> 155;
                case 232 -> 1;
                case 233 -> 107;
                case 234 -> 241;
                case 235 -> 86;
                case 236 -> 177;
                case 237 -> 23;
                case 238 -> 54;
                case 239 -> 178;
                case 240 -> 6;
                case 241 -> 116;
                case 242 -> 227;
                case 243 -> 77;
                case 244 -> 216;
                case 245 -> 90;
                case 246 -> 19;
                case 247 -> 208;
                case 248 -> 199;
                case 249 -> 184;
                case 250 -> 221;
                case 251 -> 26;
                case 252 -> 161;
                case 253 -> 46;
                case 254 -> 233;
                case 255 -> 237;
                default -> 237;
            };
            int idx = seed ^ key;
            int state0 = (idx & 0xFF) - keyByte;
            if(state0 < 0) state0 += 256;
            int state1 = ((idx & 0xFFFF) >>> 8) - keyByte;
            if(state1 < 0) state1 += 256;
            for(int i = 0; i < cs.length; i++) {
                if(i % 2 == 0) {
                    cs[i] ^= state0;
                    state0 = (((state0 << 5) | (state0 >>> 3)) ^ cs[i]) & 255;
                } else {
                    cs[i] ^= state1;
                    state1 = (((state1 << 5) | (state1 >>> 3)) ^ cs[i]) & 255;
                }
            }
            decodedStrings[slot] = new String(cs).intern();
        }
        return decodedStrings[slot];
    }

    static {
        try {
            long seed = 8785913950256L;
            String[] strings = new String[10];
            int index = 0;
            String encoded = "";
            int encodedLength = encoded.length();
            char chunkLength = '\u0016';
            int pos = -1;
            int chunkKey = 87;
            boolean secondPart = false;
            // decodes the packed string table, chunk by chunk
            while (true) {
                pos++;
                char[] cs = encoded.substring(pos, pos + chunkLength).toCharArray();
                int i = 0;
                do {
                    int mask;
                    switch (i % 7) {
                        case 0:
                            mask = 6;
                            break;
                        case 1:
                            mask = 121;
                            break;
                        case 2:
                            mask = 3;
                            break;
                        case 3:
                            mask = 56;
                            break;
                        case 4:
                            mask = 118;
                            break;
                        case 5:
                            mask = 5;
                            break;
                        default:
                            mask = 54;
                            break;
                    }
                    cs[i] = (char) (cs[i] ^ (chunkKey ^ mask));
                    i++;
                } while (i < cs.length);
                strings[index++] = new String(cs).intern();
                if ((pos += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(pos);
                    continue;
                }
                if (secondPart) {
                    break;
                }
                encoded = "";
                encodedLength = encoded.length();
                chunkLength = '\u0007';
                pos = -1;
                chunkKey = 42;
                secondPart = true;
            }
            encodedStrings = strings;
            decodedStrings = new String[10];
            HashSet names = new HashSet<>(Arrays.asList(new String[]{
                    decryptString(-1589092680 + -(char) -29682, 1589092680 + (char) -18160, (int) seed),
                    decryptString(-1589092680 + -(char) -29683, -1589092680 - 26112, (int) seed),
                    decryptString(-1589092680 + -(char) -29680, 1589092680 + (char) -14972, (int) seed),
                    decryptString(-1589092680 + -(char) -29681, 1589092680 + 29698, (int) seed),
                    decryptString(-1589092680 + -(char) -29678, -1589092680 - 26646, (int) seed),
                    decryptString(-1589092680 + -(char) -29679, 1589092680 + (char) -18763, (int) seed)}));
            ReflectionHelper.findField(-5432887320715767337L, seed).set(null, names);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static boolean isExcluded(String name, long encryptionKey) {
        try {
            return ((Set) ReflectionHelper.findField(-5500934195841444123L, encryptionKey).get(null)).contains(name);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static List getProperties(Class c, long encryptionKey) {
        try {
            long collectKey = encryptionKey ^ 0x5dbb3343a6a3L;
            int collectKeyHigh = (int) (collectKey >>> 48);
            long collectKeyLow = collectKey << 16 >>> 16;
            String flag = ControlFlag.value();
            List cached = (List) ((ConcurrentHashMap) ReflectionHelper.findField(-1501118876498904227L, encryptionKey).get(null)).get(c);
            if (flag == null || cached != null) {
                return cached;
            }
            Object[] args = ReflectionHelper.pack((short) collectKeyHigh, collectKeyLow, c);
            Method method = ReflectionHelper.findMethod(-1501082537261473221L, encryptionKey);
            List properties;
            try {
                properties = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ConcurrentHashMap) ReflectionHelper.findField(-1501118876498904227L, encryptionKey).get(null)).put(c, properties);
            return properties;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static List collectProperties(short encryptionKey, long encryptionKey1, Class c) {
        try {
            long key = (long) encryptionKey << 48 | encryptionKey1 << 16 >>> 16;
            long nameKey = key ^ 0x2d0907c1fe21L;
            long itemKey = key ^ 0x5d8383a37211L;
            int itemKeyHigh = (int) (itemKey >>> 48);
            long itemKeyLow = itemKey << 16 >>> 16;
            String flag = ControlFlag.value();
            try {
                ArrayList list = new ArrayList<>();
                PropertyDescriptor[] propertyDescriptors = Introspector.getBeanInfo(c).getPropertyDescriptors();
                int length = propertyDescriptors.length;
                int index = 0;
                do {
                    if (index >= length) {
                        return list;
                    }
                    PropertyDescriptor propertyDescriptor = propertyDescriptors[index];
                    String name = propertyDescriptor.getName();
                    Object[] args = ReflectionHelper.pack(name, nameKey);
                    Method method = ReflectionHelper.findMethod(5586760340968897795L, key);
                    boolean excluded;
                    try {
                        excluded = (Boolean) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flag != null) {
                        if (excluded) {
                            // a non-positive key retries the same property
                            if (encryptionKey1 <= 0L) {
                                continue;
                            }
                        } else {
                            list.add(new Item(name, propertyDescriptor.getPropertyType(), propertyDescriptor.getReadMethod(),
                                    (short) itemKeyHigh, propertyDescriptor.getWriteMethod(), itemKeyLow));
                        }
                    }
                    index++;
                } while (flag != null);
                return list;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    private static MethodHandle findHandle(Class c, long encryptionKey) throws NoSuchMethodException, IllegalAccessException {
        try {
            String flag = ControlFlag.value();
            ConcurrentHashMap cache = (ConcurrentHashMap) ReflectionHelper.findField(5367696980513553232L, encryptionKey).get(null);
            if (encryptionKey < 0L) {
                return (MethodHandle) (Object) cache;
            }
            if (flag != null) {
                if (!cache.containsKey(c)) {
                    Object[] lookupArgs = ReflectionHelper.emptyArgs();
                    Method lookupFactory = ReflectionHelper.findMethod(5552902903848503727L, encryptionKey);
                    MethodHandles.Lookup lookup;
                    try {
                        lookup = (MethodHandles.Lookup) lookupFactory.invoke(null, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        String methodName = decryptString(1473488940 + (char) -31714, 1473488940 + (char) -23683, (int) encryptionKey);
                        Object[] typeArgs = ReflectionHelper.pack(String.class, String.class, new Class[]{Object.class});
                        Method typeFactory = ReflectionHelper.findMethod(5367769546724917801L, encryptionKey);
                        Object methodType;
                        try {
                            methodType = typeFactory.invoke(null, typeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] findArgs = ReflectionHelper.pack(c, methodName, methodType);
                        Method finder = ReflectionHelper.findMethod(5367830593143502362L, encryptionKey);
                        MethodHandle handle;
                        try {
                            handle = (MethodHandle) finder.invoke(lookup, findArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ((ConcurrentHashMap) ReflectionHelper.findField(5367696980513553232L, encryptionKey).get(null)).put(c, handle);
                        return handle;
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                }
                cache = (ConcurrentHashMap) ReflectionHelper.findField(5367696980513553232L, encryptionKey).get(null);
            }
            return (MethodHandle) cache.get(c);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String describeObject(long encryptionKey, Object obj) {
        try {
            long listKey = encryptionKey ^ 0xf9843f4e73fL;
            long nameKey = encryptionKey ^ 0x12fd8ff373c6L;
            long readMethodKey = encryptionKey ^ 0x5382efb5bfc2L;
            long handleKey = encryptionKey ^ 0xe11c5f4466bL;
            StringBuilder sb = new StringBuilder();
            String flag = ControlFlag.value();
            Class type = obj.getClass();
            sb.append(type.getSimpleName());
            sb.append("");
            Boolean first = true;
            Object[] listArgs = ReflectionHelper.pack(type, listKey);
            Method listMethod = ReflectionHelper.findMethod(797188942247121459L, encryptionKey);
            List properties;
            try {
                properties = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = properties.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Item item = (Item) iterator.next();
                    try {
                        Object[] nameArgs = ReflectionHelper.pack(nameKey);
                        Method nameGetter = ReflectionHelper.findMethod(797268926797757909L, encryptionKey);
                        String name;
                        try {
                            name = (String) nameGetter.invoke(item, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] readMethodArgs = ReflectionHelper.pack(readMethodKey);
                        Method readMethodGetter = ReflectionHelper.findMethod(797310238481627830L, encryptionKey);
                        Method readMethod;
                        try {
                            readMethod = (Method) readMethodGetter.invoke(item, readMethodArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (readMethod == null) {
                            continue;
                        }
                        Object[] invokeArgs = ReflectionHelper.pack(obj, new Object[0]);
                        Method invoker = ReflectionHelper.findMethod(785372093024839894L, encryptionKey);
                        Object value;
                        try {
                            value = invoker.invoke(readMethod, invokeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (encryptionKey <= 0L) {
                            return flag;
                        }
                        if (flag == null) {
                            break;
                        }
                        Object[] annotationArgs = ReflectionHelper.pack(ToStringExclude.class);
                        Method annotationGetter = ReflectionHelper.findMethod(871426099571386979L, encryptionKey);
                        Annotation annotation;
                        try {
                            annotation = (Annotation) annotationGetter.invoke(readMethod, annotationArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String valueText;
                        if (annotation != null) {
                            // excluded values are masked unless null or empty
                            if (value == null) {
                                valueText = "";
                            } else {
                                String text = value.toString();
                                valueText = text.isEmpty() ? "" : decryptString(-1843368480 - 960, -1843368480 - 18558, (int) encryptionKey);
                            }
                        } else {
                            Object[] handleArgs = ReflectionHelper.pack(type, handleKey);
                            Method handleFinder = ReflectionHelper.findMethod(870931256792408227L, encryptionKey);
                            MethodHandle handle;
                            try {
                                handle = (MethodHandle) handleFinder.invoke(null, handleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (handle == null) {
                                valueText = String.valueOf(value);
                            } else {
                                Object[] bindArgs = ReflectionHelper.pack(obj);
                                Method binder = ReflectionHelper.findMethod(871010901796360119L, encryptionKey);
                                Object bound;
                                try {
                                    bound = binder.invoke(handle, bindArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] callArgs = ReflectionHelper.pack(Arrays.asList(name, value));
                                Method caller = ReflectionHelper.findMethod(871074625216924223L, encryptionKey);
                                Object result;
                                try {
                                    result = caller.invoke(bound, callArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                valueText = (String) result;
                            }
                        }
                        if (!first) {
                            sb.append(decryptString(-1843368480 - 957, 1843368480 + 20314, (int) encryptionKey));
                        } else {
                            first = false;
                        }
                        sb.append(name).append(decryptString(-1843368480 - 958, 1843368480 + 25866, (int) encryptionKey)).append(valueText)
                                .append("");
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    } catch (Throwable th) {
                        throw new RuntimeException(th);
                    }
                    if (flag != null) {
                        continue;
                    }
                }
                sb.append("");
                break;
            }
            return sb.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
