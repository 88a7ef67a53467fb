package com.jetbrains.beans.cache;

import com.intellij.ide.license.ReflectionHelper;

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

public class BeanAccessor {
    private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache;
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
    private static Set<String> ignoredNames;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        try {
            long key = 35477899524588L;
            String[] strings = new String[10];
            int count = 0;
            String packed = "";
            int packedLength = packed.length();
            char chunkLength = '\u0016';
            int position = -1;
            int xorKey = 102;
            boolean secondBlock = false;
            // the packed blocks hold length-prefixed chunks; each chunk is xored with the block key and a 7-entry table
            while (true) {
                position++;
                char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int tableValue;
                    switch (index % 7) {
                        case 0:
                            tableValue = 103;
                            break;
                        case 1:
                            tableValue = 8;
                            break;
                        case 2:
                            tableValue = 6;
                            break;
                        case 3:
                            tableValue = 111;
                            break;
                        case 4:
                            tableValue = 48;
                            break;
                        case 5:
                            tableValue = 125;
                            break;
                        default:
                            tableValue = 82;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (xorKey ^ tableValue));
                    index++;
                } while (index < chars.length);
                strings[count++] = new String(chars).intern();
                if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue;
                }
                if (secondBlock) {
                    break;
                }
                secondBlock = true;
                packed = "";
                packedLength = packed.length();
                chunkLength = '\u0007';
                position = -1;
                xorKey = 83;
            }
            encodedStrings = strings;
            decodedStrings = new String[10];
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();
            Set<String> set = new HashSet<>(Arrays.asList(decodeString(1469687910 - 21864, 1469687910 - 30865, (int) key),
                    decodeString(1469687910 - 21863, -1469687910 - -16768, (int) key),
                    decodeString(1469687910 - 21866, -1469687910 - -20297, (int) key),
                    decodeString(1469687910 - 21865, 1469687910 - 10981, (int) key),
                    decodeString(1469687910 - 21876, 1469687910 - 31583, (int) key),
                    decodeString(1469687910 - 21875, 1469687910 - 24746, (int) key)));
            ReflectionHelper.findField(4415504961682301283L, key).set(null, set);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static boolean isIgnored(long base, String name) {
        try {
            return ((Set) ReflectionHelper.findField(3712487641895759777L, base).get(null)).contains(name);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static List getProperties(Class type, char keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long collectKey = key ^ 0x2620c3bd7888L;
            boolean flag = CryptoException.flowFlag();
            List properties = (List) ((ConcurrentHashMap) ReflectionHelper.findField(-152216434116073174L, key).get(null)).get(type);
            if (!flag) {
                return properties;
            }
            if (properties != null) {
                return properties;
            }
            Object[] params = ReflectionHelper.args(collectKey, type);
            Method collectMethod = ReflectionHelper.findMethod(-152047180532573922L, key);
            try {
                properties = (List) collectMethod.invoke(null, params);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ConcurrentHashMap) ReflectionHelper.findField(-152216434116073174L, key).get(null)).put(type, properties);
            return properties;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static List collectProperties(long key, Class type) {
        try {
            long ignoredKey = key ^ 0x1c7b3156b6eeL;
            long infoKey = key ^ 0x34a30c02dab2L;
            boolean flag = CryptoException.altFlowFlag();
            try {
                List<PropertyInfo> properties = new ArrayList<>();
                PropertyDescriptor[] descriptors = Introspector.getBeanInfo(type).getPropertyDescriptors();
                int i = 0;
                do {
                    if (i >= descriptors.length) {
                        return properties;
                    }
                    PropertyDescriptor pd = descriptors[i];
                    String name = pd.getName();
                    Object[] params = ReflectionHelper.args(ignoredKey, name);
                    Method ignoredMethod = ReflectionHelper.findMethod(-8832760955842823875L, key);
                    boolean ignored;
                    try {
                        ignored = (Boolean) ignoredMethod.invoke(null, params);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!flag) {
                        if (!ignored) {
                            properties.add(new PropertyInfo(name,
                              pd.getPropertyType(),
                              infoKey,
                              pd.getReadMethod(),
                              pd.getWriteMethod()));
                        } else if (key <= 0L) {
                            // the same descriptor is examined again
                            continue;
                        }
                    }
                    i++;
                } while (!flag);
                return properties;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    private static MethodHandle findHandle(long l, Class type) throws NoSuchMethodException, IllegalAccessException {
        try {
            boolean flag = CryptoException.altFlowFlag();
            Object cache = (ConcurrentHashMap) ReflectionHelper.findField(-5924749255039561346L, l).get(null);
            if (l < 0L) {
                return (MethodHandle) cache;
            }
            if (flag) {
                return (MethodHandle) ((ConcurrentHashMap) cache).get(type);
            }
            if (((ConcurrentHashMap) cache).containsKey(type)) {
                cache = (ConcurrentHashMap) ReflectionHelper.findField(-5924749255039561346L, l).get(null);
                return (MethodHandle) ((ConcurrentHashMap) cache).get(type);
            }
            Object[] p = ReflectionHelper.noArgs();
            Method m1 = ReflectionHelper.findMethod(-6147114274630221299L, l);
            MethodHandles.Lookup lookup;
            try {
                lookup = (MethodHandles.Lookup) m1.invoke(null, p);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                String name = decodeString(334883850 + (char) -10639, 334883850 + (char) -16252, (int) l);
                Object[] p1 = ReflectionHelper.args(String.class, String.class, new Class[]{Object.class});
                Method m = ReflectionHelper.findMethod(-5924499479738040893L, l);
                Object mt;
                try {
                    mt = m.invoke(null, p1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] params = ReflectionHelper.args(type, name, mt);
                m = ReflectionHelper.findMethod(-5924593115896253936L, l);
                MethodHandle handle;
                try {
                    handle = (MethodHandle) m.invoke(lookup, params);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ((ConcurrentHashMap) ReflectionHelper.findField(-5924749255039561346L, l).get(null)).put(type, handle);
                return handle;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String describeObject(char keyHigh, short keyMid, int keyLow, Object o) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long c = key ^ 0x5efea2079a10L;
            int propertiesHigh = (int) (c >>> 48);
            int propertiesMid = (int) (c << 16 >>> 48);
            int propertiesLow = (int) (c << 32 >>> 32);

            long j = key ^ 0x789f961006acL;
            long q = key ^ 0x6cacaad66cc7L;
            long i = key ^ 0x5d4c65b6ca35L;
            StringBuilder output = new StringBuilder();
            Class type = o.getClass();
            boolean t = CryptoException.flowFlag();
            output.append(type.getSimpleName());
            output.append("");

            Boolean firstRun = true;
            Object[] p2 = ReflectionHelper.args(type, (char) propertiesHigh, (short) propertiesMid, propertiesLow);
            Method m1 = ReflectionHelper.findMethod(6987229463521826161L, key);
            List properties;
            try {
                properties = (List) m1.invoke(null, p2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = properties.iterator();
            while (iterator.hasNext()) {
                PropertyInfo pi = (PropertyInfo) iterator.next();
                try {
                    Object[] p5 = ReflectionHelper.args(j);
                    Method nameMethod = ReflectionHelper.findMethod(6987275990174319686L, key);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(pi, p5);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    p5 = ReflectionHelper.args(q);
                    Method readMethodGetter = ReflectionHelper.findMethod(6982845667663155459L, key);
                    Method readMethod;
                    try {
                        readMethod = (Method) readMethodGetter.invoke(pi, p5);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (readMethod == null) {
                        continue;
                    }
                    p5 = ReflectionHelper.args(o, new Object[0]);
                    Method invokeMethod = ReflectionHelper.findMethod(6990004982924809285L, key);
                    Object v;
                    try {
                        v = invokeMethod.invoke(readMethod, p5);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!t) {
                        break;
                    }
                    Object[] annotationParams = ReflectionHelper.args(Ignored.class);
                    Method annotationMethod = ReflectionHelper.findMethod(7489886746260650722L, key);
                    Annotation ignored;
                    try {
                        ignored = (Annotation) annotationMethod.invoke(readMethod, annotationParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String value;
                    if (keyLow >= 0 && ignored == null) {
                        Object[] p4 = ReflectionHelper.args(i, type);
                        Method handleMethod = ReflectionHelper.findMethod(7489912398820542715L, key);
                        MethodHandle handle;
                        try {
                            handle = (MethodHandle) handleMethod.invoke(null, p4);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (handle != null) {
                            Object[] bindParams = ReflectionHelper.args(o);
                            Method bindMethod = ReflectionHelper.findMethod(7490004901766414242L, key);
                            Object bound;
                            try {
                                bound = bindMethod.invoke(handle, bindParams);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] callParams = ReflectionHelper.args(Arrays.asList(name, v));
                            Method callMethod = ReflectionHelper.findMethod(7490089587078997672L, key);
                            Object result;
                            try {
                                result = callMethod.invoke(bound, callParams);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            value = (String) result;
                        } else {
                            value = String.valueOf(v);
                        }
                    } else {
                        Object checked = keyLow >= 0 ? v : ignored;
                        if (checked == null) {
                            value = "";
                        } else {
                            value = v.toString();
                            // non-empty values of annotated properties are replaced by a fixed text
                            if (!value.isEmpty()) {
                                value = decodeString(1983875520 + 32399, 1983875520 + (char) -22862, (int) key);
                            }
                        }
                    }
                    if (!firstRun) {
                        output.append(decodeString(1983875520 + 32396, -1983875520 + -(char) -7038, (int) key));
                        if (keyMid <= 0) {
                            continue;
                        }
                    } else {
                        firstRun = false;
                    }
                    output.append(name)
                      .append(decodeString(1983875520 + 32397, -1983875520 + -(char) -22758, (int) key))
                      .append(value)
                      .append("");
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
                if (!t) {
                    break;
                }
            }
            output.append("");
            return output.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String decodeString(int index, int n, int key) {
        int slot = (index ^ key ^ 0x6B16) & 0xFFFF;
        if (decodedStrings[slot] == null) {
            char[] charRead = encodedStrings[slot].toCharArray();
            int offset;
            switch (charRead[0] & 0xFF) {
                case 0:
                    offset = 187;
                    break;
                case 1:
                    offset = 91;
                    break;
                case 2:
                    offset = 229;
                    break;
                case 3:
                    offset = 68;
                    break;
                case 4:
                    offset = 1;
                    break;
                case 5:
                    offset = 218;
                    break;
                case 6:
                    offset = 130;
                    break;
                case 7:
                    offset = 116;
                    break;
                case 8:
                    offset = 115;
                    break;
                case 9:
                    offset = 240;
                    break;
                case 10:
                    offset = 89;
                    break;
                case 11:
                    offset = 19;
                    break;
                case 12:
                    offset = 20;
                    break;
                case 13:
                    offset = 54;
                    break;
                case 14:
                    offset = 122;
                    break;
                case 15:
                    offset = 197;
                    break;
                case 16:
                    offset = 112;
                    break;
                case 17:
                    offset = 52;
                    break;
                case 18:
                    offset = 69;
                    break;
                case 19:
                    offset = 26;
                    break;
                case 20:
                    offset = 30;
                    break;
                case 21:
                    offset = 237;
                    break;
                case 22:
                    offset = 239;
                    break;
                case 23:
                    offset = 15;
                    break;
                case 24:
                    offset = 124;
                    break;
                case 25:
                    offset = 46;
                    break;
                case 26:
                    offset = 50;
                    break;
                case 27:
                    offset = 56;
                    break;
                case 28:
                    offset = 40;
                    break;
                case 29:
                    offset = 226;
                    break;
                case 30:
                    offset = 249;
                    break;
                case 31:
                    offset = 209;
                    break;
                case 32:
                    offset = 242;
                    break;
                case 33:
                    offset = 82;
                    break;
                case 34:
                    offset = 27;
                    break;
                case 35:
                    offset = 147;
                    break;
                case 36:
                    offset = 131;
                    break;
                case 37:
                    offset = 126;
                    break;
                case 38:
                    offset = 220;
                    break;
                case 39:
                    offset = 251;
                    break;
                case 40:
                    offset = 96;
                    break;
                case 41:
                    offset = 150;
                    break;
                case 42:
                    offset = 90;
                    break;
                case 43:
                    offset = 192;
                    break;
                case 44:
                    offset = 244;
                    break;
                case 45:
                    offset = 166;
                    break;
                case 46:
                    offset = 213;
                    break;
                case 47:
                    offset = 157;
                    break;
                case 48:
                    offset = 72;
                    break;
                case 49:
                    offset = 169;
                    break;
                case 50:
                    offset = 9;
                    break;
                case 51:
                    offset = 98;
                    break;
                case 52:
                    offset = 145;
                    break;
                case 53:
                    offset = 202;
                    break;
                case 54:
                    offset = 199;
                    break;
                case 55:
                    offset = 200;
                    break;
                case 56:
                    offset = 81;
                    break;
                case 57:
                    offset = 78;
                    break;
                case 58:
                    offset = 16;
                    break;
                case 59:
                    offset = 97;
                    break;
                case 60:
                    offset = 117;
                    break;
                case 61:
                    offset = 245;
                    break;
                case 62:
                    offset = 84;
                    break;
                case 63:
                    offset = 172;
                    break;
                case 64:
                    offset = 255;
                    break;
                case 65:
                    offset = 149;
                    break;
                case 66:
                    offset = 4;
                    break;
                case 67:
                    offset = 75;
                    break;
                case 68:
                    offset = 37;
                    break;
                case 69:
                    offset = 171;
                    break;
                case 70:
                    offset = 174;
                    break;
                case 71:
                    offset = 21;
                    break;
                case 72:
                    offset = 216;
                    break;
                case 73:
                    offset = 204;
                    break;
                case 74:
                    offset = 61;
                    break;
                case 75:
                    offset = 247;
                    break;
                case 76:
                    offset = 246;
                    break;
                case 77:
                    offset = 160;
                    break;
                case 78:
                    offset = 11;
                    break;
                case 79:
                    offset = 29;
                    break;
                case 80:
                    offset = 214;
                    break;
                case 81:
                    offset = 102;
                    break;
                case 82:
                    offset = 65;
                    break;
                case 83:
                    offset = 253;
                    break;
                case 84:
                    offset = 227;
                    break;
                case 85:
                    offset = 33;
                    break;
                case 86:
                    offset = 63;
                    break;
                case 87:
                    offset = 3;
                    break;
                case 88:
                    offset = 210;
                    break;
                case 89:
                    offset = 17;
                    break;
                case 90:
                    offset = 208;
                    break;
                case 91:
                    offset = 140;
                    break;
                case 92:
                    offset = 163;
                    break;
                case 93:
                    offset = 233;
                    break;
                case 94:
                    offset = 8;
                    break;
                case 95:
                    offset = 156;
                    break;
                case 96:
                    offset = 59;
                    break;
                case 97:
                    offset = 198;
                    break;
                case 98:
                    offset = 111;
                    break;
                case 99:
                    offset = 225;
                    break;
                case 100:
                    offset = 217;
                    break;
                case 101:
                    offset = 121;
                    break;
                case 102:
                    offset = 221;
                    break;
                case 103:
                    offset = 138;
                    break;
                case 104:
                    offset = 158;
                    break;
                case 105:
                    offset = 93;
                    break;
                case 106:
                    offset = 132;
                    break;
                case 107:
                    offset = 110;
                    break;
                case 108:
                    offset = 195;
                    break;
                case 109:
                    offset = 2;
                    break;
                case 110:
                    offset = 254;
                    break;
                case 111:
                    offset = 234;
                    break;
                case 112:
                    offset = 12;
                    break;
                case 113:
                    offset = 179;
                    break;
                case 114:
                    offset = 146;
                    break;
                case 115:
                    offset = 159;
                    break;
                case 116:
                    offset = 5;
                    break;
                case 117:
                    offset = 36;
                    break;
                case 118:
                    offset = 51;
                    break;
                case 119:
                    offset = 79;
                    break;
                case 120:
                    offset = 176;
                    break;
                case 121:
                    offset = 243;
                    break;
                case 122:
                    offset = 248;
                    break;
                case 123:
                    offset = 230;
                    break;
                case 124:
                    offset = 215;
                    break;
                case 125:
                    offset = 164;
                    break;
                case 126:
                    offset = 99;
                    break;
                case 127:
                    offset = 106;
                    break;
                case 128:
                    offset = 155;
                    break;
                case 129:
                    offset = 70;
                    break;
                case 130:
                    offset = 109;
                    break;
                case 131:
                    offset = 100;
                    break;
                case 132:
                    offset = 129;
                    break;
                case 133:
                    offset = 183;
                    break;
                case 134:
                    offset = 168;
                    break;
                case 135:
                    offset = 108;
                    break;
                case 136:
                    offset = 136;
                    break;
                case 137:
                    offset = 173;
                    break;
                case 138:
                    offset = 83;
                    break;
                case 139:
                    offset = 139;
                    break;
                case 140:
                    offset = 118;
                    break;
                case 141:
                    offset = 38;
                    break;
                case 142:
                    offset = 86;
                    break;
                case 143:
                    offset = 71;
                    break;
                case 144:
                    offset = 35;
                    break;
                case 145:
                    offset = 170;
                    break;
                case 146:
                    offset = 47;
                    break;
                case 147:
                    offset = 123;
                    break;
                case 148:
                    offset = 178;
                    break;
                case 149:
                    offset = 142;
                    break;
                case 150:
                    offset = 228;
                    break;
                case 151:
                    offset = 45;
                    break;
                case 152:
                    offset = 76;
                    break;
                case 153:
                    offset = 107;
                    break;
                case 154:
                    offset = 60;
                    break;
                case 155:
                    offset = 236;
                    break;
                case 156:
                    offset = 104;
                    break;
                case 157:
                    offset = 43;
                    break;
                case 158:
                    offset = 77;
                    break;
                case 159:
                    offset = 181;
                    break;
                case 160:
                    offset = 143;
                    break;
                case 161:
                    offset = 74;
                    break;
                case 162:
                    offset = 153;
                    break;
                case 163:
                    offset = 167;
                    break;
                case 164:
                    offset = 32;
                    break;
                case 165:
                    offset = 13;
                    break;
                case 166:
                    offset = 53;
                    break;
                case 167:
                    offset = 85;
                    break;
                case 168:
                    offset = 196;
                    break;
                case 169:
                    offset = 66;
                    break;
                case 170:
                    offset = 207;
                    break;
                case 171:
                    offset = 194;
                    break;
                case 172:
                    offset = 211;
                    break;
                case 173:
                    offset = 135;
                    break;
                case 174:
                    offset = 114;
                    break;
                case 175:
                    offset = 24;
                    break;
                case 176:
                    offset = 125;
                    break;
                case 177:
                    offset = 223;
                    break;
                case 178:
                    offset = 144;
                    break;
                case 179:
                    offset = 235;
                    break;
                case 180:
                    offset = 161;
                    break;
                case 181:
                    offset = 73;
                    break;
                case 182:
                    offset = 57;
                    break;
                case 183:
                    offset = 64;
                    break;
                case 184:
                    offset = 42;
                    break;
                case 185:
                    offset = 119;
                    break;
                case 186:
                    offset = 101;
                    break;
                case 187:
                    offset = 48;
                    break;
                case 188:
                    offset = 162;
                    break;
                case 189:
                    offset = 154;
                    break;
                case 190:
                    offset = 152;
                    break;
                case 191:
                    offset = 120;
                    break;
                case 192:
                    offset = 0;
                    break;
                case 193:
                    offset = 25;
                    break;
                case 194:
                    offset = 250;
                    break;
                case 195:
                    offset = 10;
                    break;
                case 196:
                    offset = 39;
                    break;
                case 197:
                    offset = 67;
                    break;
                case 198:
                    offset = 190;
                    break;
                case 199:
                    offset = 49;
                    break;
                case 200:
                    offset = 206;
                    break;
                case 201:
                    offset = 186;
                    break;
                case 202:
                    offset = 7;
                    break;
                case 203:
                    offset = 113;
                    break;
                case 204:
                    offset = 224;
                    break;
                case 205:
                    offset = 177;
                    break;
                case 206:
                    offset = 232;
                    break;
                case 207:
                    offset = 44;
                    break;
                case 208:
                    offset = 201;
                    break;
                case 209:
                    offset = 180;
                    break;
                case 210:
                    offset = 55;
                    break;
                case 211:
                    offset = 151;
                    break;
                case 212:
                    offset = 58;
                    break;
                case 213:
                    offset = 88;
                    break;
                case 214:
                    offset = 185;
                    break;
                case 215:
                    offset = 92;
                    break;
                case 216:
                    offset = 14;
                    break;
                case 217:
                    offset = 31;
                    break;
                case 218:
                    offset = 137;
                    break;
                case 219:
                    offset = 22;
                    break;
                case 220:
                    offset = 28;
                    break;
                case 221:
                    offset = 191;
                    break;
                case 222:
                    offset = 182;
                    break;
                case 223:
                    offset = 23;
                    break;
                case 224:
                    offset = 105;
                    break;
                case 225:
                    offset = 203;
                    break;
                case 226:
                    offset = 212;
                    break;
                case 227:
                    offset = 103;
                    break;
                case 228:
                    offset = 41;
                    break;
                case 229:
                    offset = 231;
                    break;
                case 230:
                    offset = 62;
                    break;
                case 231:
                    offset = 141;
                    break;
                case 232:
                    offset = 189;
                    break;
                case 233:
                    offset = 175;
                    break;
                case 234:
                    offset = 165;
                    break;
                case 235:
                    offset = 134;
                    break;
                case 236:
                    offset = 184;
                    break;
                case 237:
                    offset = 222;
                    break;
                case 238:
                    offset = 18;
                    break;
                case 239:
                    offset = 238;
                    break;
                case 240:
                    offset = 94;
                    break;
                case 241:
                    offset = 241;
                    break;
                case 242:
                    offset = 133;
                    break;
                case 243:
                    offset = 219;
                    break;
                case 244:
                    offset = 193;
                    break;
                case 245:
                    offset = 252;
                    break;
                case 246:
                    offset = 95;
                    break;
                case 247:
                    offset = 6;
                    break;
                case 248:
                    offset = 148;
                    break;
                case 249:
                    offset = 127;
                    break;
                case 250:
                    offset = 87;
                    break;
                case 251:
                    offset = 205;
                    break;
                case 252:
                    offset = 128;
                    break;
                case 253:
                    offset = 34;
                    break;
                case 254:
                    offset = 188;
                    break;
                default:
                    offset = 80;
                    break;
            }
            int seed = n ^ key;
            int evenKey = (seed & 0xFF) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xFFFF) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < charRead.length; position++) {
                if (position % 2 == 0) {
                    charRead[position] = (char) (charRead[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charRead[position]) & 0xFF;
                } else {
                    charRead[position] = (char) (charRead[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charRead[position]) & 0xFF;
                }
            }
            decodedStrings[slot] = new String(charRead).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
