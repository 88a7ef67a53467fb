package com.jetbrains.crypto;

import com.intellij.ide.z.I.ms;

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

/**
 * Caches bean property descriptors (Introspector results) per Class
 * and renders objects as strings from their properties.
 */
public class BeanReflector {
    private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache;

    // Cache for the per-class handles that render property values
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;

    // Property names that getProperties skips; filled reflectively in the static initializer
    private static Set<String> ignoredNames;

    private static final String[] decodedStrings;
    private static final String[] decodeCache;

    static {
        try {
            long key = 53276849630981L;
            String[] strings = new String[10];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '\u0016';
            int offset = -1;
            int mask = 105;
            boolean firstBlock = true;
            while (true) {
                offset++;
                char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
                // each chunk is XOR-decoded in place; the character after it holds the next chunk's length
                int index = 0;
                do {
                    int salt;
                    switch (index % 7) {
                        case 0:
                            salt = 57;
                            break;
                        case 1:
                            salt = 120;
                            break;
                        case 2:
                            salt = 4;
                            break;
                        case 3:
                            salt = 33;
                            break;
                        case 4:
                            salt = 90;
                            break;
                        case 5:
                            salt = 51;
                            break;
                        default:
                            salt = 89;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (mask ^ salt));
                    index++;
                } while (index < chars.length);
                strings[count++] = new String(chars).intern();
                if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue;
                }
                if (!firstBlock) {
                    break;
                }
                packed = "";
                packedLength = "".length();
                chunkLength = '\u0007';
                offset = -1;
                mask = 68;
                firstBlock = false;
            }
            decodedStrings = strings;
            decodeCache = new String[10];
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();
            HashSet<String> names = new HashSet<>(Arrays.asList(new String[]{decodeString(-2075231310
                    + -(char) -18843, 2075231310 + (char) -13747, (int) key),
                    decodeString(-2075231310 + -(char) -18842, 2075231310 + (char) -32138, (int) key),
                    decodeString(-2075231310 + -(char) -18845, -2075231310 + -(char) -10278, (int) key),
                    decodeString(-2075231310 + -(char) -18844, 2075231310 + 32406, (int) key),
                    decodeString(-2075231310 + -(char) -18831, 2075231310 + (char) -5934, (int) key),
                    decodeString(-2075231310 + -(char) -18830, -2075231310 + -(char) -19691, (int) key)}));
            ms.c(7759642251682161312L, key).set(null, names);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static boolean isIgnoredName(long key, String name, int keyLow) {
        try {
            return ((Set) ms.c(3457843931554375411L, key << 32 | (long) keyLow << 32 >>> 32).get(null)).contains(name);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static List getProperties(Class type, long key) {
        try {
            long scanKey = key ^ 0x2a3615620ceL;
            long scanHigh = scanKey >>> 32;
            int scanLow = (int) (scanKey << 32 >>> 32);
            String[] guard = StringPool.get();
            List cached = (List) ((ConcurrentHashMap) ms.c(-5917143376192229709L, key).get(null)).get(type);
            if (guard == null) {
                return cached;
            }
            if (cached != null) {
                return cached;
            }
            Object[] args = ms.a(scanHigh, scanLow, type);
            Method scan = ms.d(-5917036244346577713L, key);
            List scanned;
            try {
                scanned = (List) scan.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ConcurrentHashMap) ms.c(-5917143376192229709L, key).get(null)).put(type, scanned);
            return scanned;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static List scanProperties(long high, int low, Class type) {
        try {
            long key = high << 32 | (long) low << 32 >>> 32;
            long ignoreKey = key ^ 0x7538bd0ca2d1L;
            long ignoreHigh = ignoreKey >>> 32;
            int ignoreLow = (int) (ignoreKey << 32 >>> 32);
            long infoKey = key ^ 0x422040d5ad8aL;
            long infoHigh = infoKey >>> 32;
            int infoLow = (int) (infoKey << 32 >>> 32);
            String[] guard = StringPool.get();
            try {
                ArrayList list = new ArrayList<>();
                PropertyDescriptor[] descriptors = Introspector.getBeanInfo(type).getPropertyDescriptors();
                int length = descriptors.length;
                int index = 0;
                String[] checked;
                do {
                    if (index >= length) {
                        return list;
                    }
                    PropertyDescriptor descriptor = descriptors[index];
                    String name = descriptor.getName();
                    boolean ignored;
                    try {
                        Object[] args = ms.a(ignoreHigh, name, ignoreLow);
                        Method isIgnored = ms.d(-8274095372968575158L, key);
                        try {
                            ignored = (Boolean) isIgnored.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Exception e) {
                        throw unwrapException(e);
                    }
                    if (guard != null) {
                        boolean add = !ignored;
                        if (ignored) {
                            checked = guard;
                            if (high <= 0L) {
                                // checks the same descriptor again
                                continue;
                            }
                            add = checked == null;
                        }
                        if (add) {
                            list.add(new PropertyInfo(name, descriptor.getPropertyType(), descriptor.getReadMethod(),
                                    infoHigh, infoLow, descriptor.getWriteMethod()));
                        }
                    }
                    index++;
                    checked = guard;
                } while (checked != null);
                return list;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    private static MethodHandle getToStringHandle(Class type, long key) throws NoSuchMethodException, IllegalAccessException {
        try {
            String[] guard = StringPool.get();
            Object cached = (ConcurrentHashMap) ms.c(4041521551248507608L, key).get(null);
            if (key >= 0L) {
                if (guard != null) {
                    if (!((ConcurrentHashMap) cached).containsKey(type)) {
                        Object[] lookupArgs = ms.d();
                        Method lookupMethod = ms.d(4566771962254356190L, key);
                        MethodHandles.Lookup lookup;
                        try {
                            lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        try {
                            String name = decodeString(-36044250 - 27446, -36044250 - 2151, (int) key);
                            Object[] typeArgs = ms.a(String.class, String.class, new Class[]{Object.class});
                            Method methodType = ms.d(4041462869230259755L, key);
                            Object handleType;
                            try {
                                handleType = methodType.invoke(null, typeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] findArgs = ms.a(type, name, handleType);
                            Method find = ms.d(4041649271662347392L, key);
                            MethodHandle handle;
                            try {
                                handle = (MethodHandle) find.invoke(lookup, findArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            ((ConcurrentHashMap) ms.c(4041521551248507608L, key).get(null)).put(type, handle);
                            return handle;
                        } catch (ReflectiveOperationException e) {
                            return null;
                        }
                    }
                    cached = (ConcurrentHashMap) ms.c(4041521551248507608L, key).get(null);
                }
                cached = ((ConcurrentHashMap) cached).get(type);
            }
            return (MethodHandle) cached;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String describe(Object target, long key) {
        try {
            long propertiesKey = key ^ 0x7f5382b753d1L;
            long nameKey = key ^ 0x70c018704ff0L;
            long readMethodKey = key ^ 0x2a437ef3d1b6L;
            long handleKey = key ^ 0x98ce1d0c624L;
            StringBuilder builder = new StringBuilder();
            Class type = target.getClass();
            builder.append(type.getSimpleName());
            String[] guard = StringPool.get();
            builder.append("");
            Boolean first = true;
            Object[] propertiesArgs = ms.a(type, propertiesKey);
            Method propertiesGetter = ms.d(-488911942479827674L, key);
            List properties;
            try {
                properties = (List) propertiesGetter.invoke(null, propertiesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = properties.iterator();
            loop:
            while (true) {
                if (iterator.hasNext()) {
                    PropertyInfo property = (PropertyInfo) iterator.next();
                    entry:
                    {
                        try {
                            Object[] nameArgs = ms.a(nameKey);
                            Method nameGetter = ms.d(-488684841724913365L, key);
                            String name;
                            try {
                                name = (String) nameGetter.invoke(property, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] readMethodArgs = ms.a(readMethodKey);
                            Method readMethodGetter = ms.d(-488754325090868027L, key);
                            Method readMethod;
                            try {
                                readMethod = (Method) readMethodGetter.invoke(property, readMethodArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (readMethod == null) {
                                break entry;
                            }
                            Object[] invokeArgs = ms.a(target, new Object[0]);
                            Method invoke = ms.d(-522006821713623625L, key);
                            Object value;
                            try {
                                value = invoke.invoke(readMethod, invokeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            String rendered;
                            render:
                            {
                                annotationPath:
                                {
                                    String text;
                                    textReady:
                                    {
                                        blank:
                                        {
                                            Object current;
                                            stringify:
                                            {
                                                String[] checked;
                                                valueCheck:
                                                {
                                                    keyCheck:
                                                    {
                                                        annotated:
                                                        {
                                                            Object marker = guard;
                                                            if (key > 0L) {
                                                                if (marker == null) {
                                                                    break loop;
                                                                }
                                                                Object[] annotationArgs = ms.a(Masked.class);
                                                                Method getAnnotation = ms.d(-130191954229011265L, key);
                                                                try {
                                                                    marker = getAnnotation.invoke(readMethod, annotationArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                            }
                                                            current = (Annotation) marker;
                                                            checked = guard;
                                                            if (key >= 0L) {
                                                                if (checked != null) {
                                                                    if (current != null) {
                                                                        break annotated;
                                                                    }
                                                                    break annotationPath;
                                                                }
                                                                break keyCheck;
                                                            }
                                                            break valueCheck;
                                                        }
                                                        current = value;
                                                    }
                                                    if (key <= 0L) {
                                                        break stringify;
                                                    }
                                                    checked = guard;
                                                }
                                                if (checked == null) {
                                                    break stringify;
                                                }
                                                if (current == null) {
                                                    break blank;
                                                }
                                                current = value;
                                            }
                                            text = current.toString();
                                            if (guard == null) {
                                                break textReady;
                                            }
                                            if (!text.isEmpty()) {
                                                text = decodeString(470410230 - (char) -27871,
                                                        -470410230 - -(char) -11231, (int) key);
                                                break textReady;
                                            }
                                        }
                                        text = "";
                                    }
                                    rendered = text;
                                    if (key <= 0L || guard != null) {
                                        break render;
                                    }
                                }
                                // properties without the annotation are rendered through the class's handle
                                Object[] handleArgs = ms.a(type, handleKey);
                                Method handleGetter = ms.d(-130291143498184483L, key);
                                MethodHandle handle;
                                try {
                                    handle = (MethodHandle) handleGetter.invoke(null, handleArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object source;
                                fallback:
                                {
                                    noHandle:
                                    {
                                        source = handle;
                                        if (guard == null) {
                                            break fallback;
                                        }
                                        if (source == null) {
                                            break noHandle;
                                        }
                                        Object[] bindArgs = ms.a(target);
                                        Method bindTo = ms.d(-130056327227165651L, key);
                                        Object bound;
                                        try {
                                            bound = bindTo.invoke(handle, bindArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] callArgs = ms.a(Arrays.asList(name, value));
                                        Method invokeWithArguments = ms.d(-130121358859409276L, key);
                                        Object result;
                                        try {
                                            result = invokeWithArguments.invoke(bound, callArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        rendered = (String) result;
                                        if (key < 0L || guard != null) {
                                            break render;
                                        }
                                    }
                                    source = value;
                                }
                                rendered = String.valueOf(source);
                            }
                            write:
                            {
                                Boolean firstValue;
                                keep:
                                {
                                    boolean isFirst;
                                    store:
                                    {
                                        firstSeen:
                                        {
                                            firstValue = first;
                                            if (key <= 0L) {
                                                break keep;
                                            }
                                            isFirst = firstValue;
                                            if (guard == null) {
                                                break store;
                                            }
                                            if (!isFirst) {
                                                builder.append(decodeString(470410230 - (char) -27872,
                                                        470410230 - 28869, (int) key));
                                                if (key >= 0L) {
                                                    if (guard == null) {
                                                        break firstSeen;
                                                    }
                                                    break write;
                                                }
                                                break entry;
                                            }
                                        }
                                        isFirst = false;
                                    }
                                    firstValue = isFirst;
                                }
                                first = firstValue;
                            }
                            builder.append(name)
                                    .append(decodeString(470410230 - (char) -27873, -470410230 - -(char) -12069, (int) key))
                                    .append(rendered).append("");
                        } catch (ReflectiveOperationException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            throw new RuntimeException(e);
                        }
                    }
                    if (guard != null) {
                        continue;
                    }
                }
                builder.append("");
                break;
            }
            return builder.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Exception unwrapException(Exception exception) {
        return exception;
    }

    private static String decodeString(int id, int mask, int key) {
        int index = (id ^ key ^ 0xffffaa4c) & 0xffff;
        if (decodeCache[index] == null) {
            char[] chars = decodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 243;
                    break;
                case 1:
                    shift = 36;
                    break;
                case 2:
                    shift = 216;
                    break;
                case 3:
                    shift = 120;
                    break;
                case 4:
                    shift = 196;
                    break;
                case 5:
                    shift = 199;
                    break;
                case 6:
                    shift = 148;
                    break;
                case 7:
                    shift = 67;
                    break;
                case 8:
                    shift = 159;
                    break;
                case 9:
                    shift = 53;
                    break;
                case 10:
                    shift = 103;
                    break;
                case 11:
                    shift = 101;
                    break;
                case 12:
                    shift = 6;
                    break;
                case 13:
                    shift = 96;
                    break;
                case 14:
                    shift = 143;
                    break;
                case 15:
                    shift = 213;
                    break;
                case 16:
                    shift = 218;
                    break;
                case 17:
                    shift = 214;
                    break;
                case 18:
                    shift = 3;
                    break;
                case 19:
                    shift = 168;
                    break;
                case 20:
                    shift = 26;
                    break;
                case 21:
                    shift = 109;
                    break;
                case 22:
                    shift = 83;
                    break;
                case 23:
                    shift = 140;
                    break;
                case 24:
                    shift = 131;
                    break;
                case 25:
                    shift = 43;
                    break;
                case 26:
                    shift = 178;
                    break;
                case 27:
                    shift = 23;
                    break;
                case 28:
                    shift = 245;
                    break;
                case 29:
                    shift = 209;
                    break;
                case 30:
                    shift = 48;
                    break;
                case 31:
                    shift = 170;
                    break;
                case 32:
                    shift = 135;
                    break;
                case 33:
                    shift = 171;
                    break;
                case 34:
                    shift = 11;
                    break;
                case 35:
                    shift = 254;
                    break;
                case 36:
                    shift = 31;
                    break;
                case 37:
                    shift = 205;
                    break;
                case 38:
                    shift = 169;
                    break;
                case 39:
                    shift = 183;
                    break;
                case 40:
                    shift = 114;
                    break;
                case 41:
                    shift = 252;
                    break;
                case 42:
                    shift = 202;
                    break;
                case 43:
                    shift = 206;
                    break;
                case 44:
                    shift = 234;
                    break;
                case 45:
                    shift = 239;
                    break;
                case 46:
                    shift = 2;
                    break;
                case 47:
                    shift = 137;
                    break;
                case 48:
                    shift = 225;
                    break;
                case 49:
                    shift = 174;
                    break;
                case 50:
                    shift = 27;
                    break;
                case 51:
                    shift = 76;
                    break;
                case 52:
                    shift = 200;
                    break;
                case 53:
                    shift = 124;
                    break;
                case 54:
                    shift = 113;
                    break;
                case 55:
                    shift = 37;
                    break;
                case 56:
                    shift = 144;
                    break;
                case 57:
                    shift = 191;
                    break;
                case 58:
                    shift = 215;
                    break;
                case 59:
                    shift = 167;
                    break;
                case 60:
                    shift = 133;
                    break;
                case 61:
                    shift = 17;
                    break;
                case 62:
                    shift = 166;
                    break;
                case 63:
                    shift = 123;
                    break;
                case 64:
                    shift = 93;
                    break;
                case 65:
                    shift = 222;
                    break;
                case 66:
                    shift = 74;
                    break;
                case 67:
                    shift = 64;
                    break;
                case 68:
                    shift = 14;
                    break;
                case 69:
                    shift = 223;
                    break;
                case 70:
                    shift = 100;
                    break;
                case 71:
                    shift = 42;
                    break;
                case 72:
                    shift = 40;
                    break;
                case 73:
                    shift = 192;
                    break;
                case 74:
                    shift = 152;
                    break;
                case 75:
                    shift = 190;
                    break;
                case 76:
                    shift = 147;
                    break;
                case 77:
                    shift = 57;
                    break;
                case 78:
                    shift = 187;
                    break;
                case 79:
                    shift = 110;
                    break;
                case 80:
                    shift = 217;
                    break;
                case 81:
                    shift = 241;
                    break;
                case 82:
                    shift = 50;
                    break;
                case 83:
                    shift = 132;
                    break;
                case 84:
                    shift = 80;
                    break;
                case 85:
                    shift = 134;
                    break;
                case 86:
                    shift = 184;
                    break;
                case 87:
                    shift = 247;
                    break;
                case 88:
                    shift = 207;
                    break;
                case 89:
                    shift = 141;
                    break;
                case 90:
                    shift = 238;
                    break;
                case 91:
                    shift = 221;
                    break;
                case 92:
                    shift = 185;
                    break;
                case 93:
                    shift = 115;
                    break;
                case 94:
                    shift = 161;
                    break;
                case 95:
                    shift = 85;
                    break;
                case 96:
                    shift = 186;
                    break;
                case 97:
                    shift = 158;
                    break;
                case 98:
                    shift = 172;
                    break;
                case 99:
                    shift = 189;
                    break;
                case 100:
                    shift = 242;
                    break;
                case 101:
                    shift = 235;
                    break;
                case 102:
                    shift = 118;
                    break;
                case 103:
                    shift = 41;
                    break;
                case 104:
                    shift = 95;
                    break;
                case 105:
                    shift = 55;
                    break;
                case 106:
                    shift = 59;
                    break;
                case 107:
                    shift = 9;
                    break;
                case 108:
                    shift = 249;
                    break;
                case 109:
                    shift = 146;
                    break;
                case 110:
                    shift = 77;
                    break;
                case 111:
                    shift = 104;
                    break;
                case 112:
                    shift = 208;
                    break;
                case 113:
                    shift = 177;
                    break;
                case 114:
                    shift = 97;
                    break;
                case 115:
                    shift = 61;
                    break;
                case 116:
                    shift = 63;
                    break;
                case 117:
                    shift = 255;
                    break;
                case 118:
                    shift = 251;
                    break;
                case 119:
                    shift = 163;
                    break;
                case 120:
                    shift = 89;
                    break;
                case 121:
                    shift = 32;
                    break;
                case 122:
                    shift = 244;
                    break;
                case 123:
                    shift = 230;
                    break;
                case 124:
                    shift = 58;
                    break;
                case 125:
                    shift = 35;
                    break;
                case 126:
                    shift = 21;
                    break;
                case 127:
                    shift = 126;
                    break;
                case 128:
                    shift = 1;
                    break;
                case 129:
                    shift = 79;
                    break;
                case 130:
                    shift = 228;
                    break;
                case 131:
                    shift = 212;
                    break;
                case 132:
                    shift = 176;
                    break;
                case 133:
                    shift = 154;
                    break;
                case 134:
                    shift = 195;
                    break;
                case 135:
                    shift = 157;
                    break;
                case 136:
                    shift = 39;
                    break;
                case 137:
                    shift = 224;
                    break;
                case 138:
                    shift = 92;
                    break;
                case 139:
                    shift = 165;
                    break;
                case 140:
                    shift = 90;
                    break;
                case 141:
                    shift = 125;
                    break;
                case 142:
                    shift = 240;
                    break;
                case 143:
                    shift = 51;
                    break;
                case 144:
                    shift = 204;
                    break;
                case 145:
                    shift = 16;
                    break;
                case 146:
                    shift = 84;
                    break;
                case 147:
                    shift = 7;
                    break;
                case 148:
                    shift = 250;
                    break;
                case 149:
                    shift = 12;
                    break;
                case 150:
                    shift = 119;
                    break;
                case 151:
                    shift = 155;
                    break;
                case 152:
                    shift = 94;
                    break;
                case 153:
                    shift = 52;
                    break;
                case 154:
                    shift = 198;
                    break;
                case 155:
                    shift = 62;
                    break;
                case 156:
                    shift = 10;
                    break;
                case 157:
                    shift = 54;
                    break;
                case 158:
                    shift = 173;
                    break;
                case 159:
                    shift = 232;
                    break;
                case 160:
                    shift = 220;
                    break;
                case 161:
                    shift = 201;
                    break;
                case 162:
                    shift = 81;
                    break;
                case 163:
                    shift = 151;
                    break;
                case 164:
                    shift = 98;
                    break;
                case 165:
                    shift = 127;
                    break;
                case 166:
                    shift = 112;
                    break;
                case 167:
                    shift = 45;
                    break;
                case 168:
                    shift = 105;
                    break;
                case 169:
                    shift = 25;
                    break;
                case 170:
                    shift = 56;
                    break;
                case 171:
                    shift = 180;
                    break;
                case 172:
                    shift = 15;
                    break;
                case 173:
                    shift = 175;
                    break;
                case 174:
                    shift = 86;
                    break;
                case 175:
                    shift = 91;
                    break;
                case 176:
                    shift = 142;
                    break;
                case 177:
                    shift = 227;
                    break;
                case 178:
                    shift = 150;
                    break;
                case 179:
                    shift = 28;
                    break;
                case 180:
                    shift = 8;
                    break;
                case 181:
                    shift = 106;
                    break;
                case 182:
                    shift = 164;
                    break;
                case 183:
                    shift = 78;
                    break;
                case 184:
                    shift = 122;
                    break;
                case 185:
                    shift = 82;
                    break;
                case 186:
                    shift = 75;
                    break;
                case 187:
                    shift = 117;
                    break;
                case 188:
                    shift = 5;
                    break;
                case 189:
                    shift = 246;
                    break;
                case 190:
                    shift = 182;
                    break;
                case 191:
                    shift = 30;
                    break;
                case 192:
                    shift = 226;
                    break;
                case 193:
                    shift = 130;
                    break;
                case 194:
                    shift = 107;
                    break;
                case 195:
                    shift = 233;
                    break;
                case 196:
                    shift = 253;
                    break;
                case 197:
                    shift = 19;
                    break;
                case 198:
                    shift = 121;
                    break;
                case 199:
                    shift = 145;
                    break;
                case 200:
                    shift = 38;
                    break;
                case 201:
                    shift = 197;
                    break;
                case 202:
                    shift = 231;
                    break;
                case 203:
                    shift = 68;
                    break;
                case 204:
                    shift = 0;
                    break;
                case 205:
                    shift = 138;
                    break;
                case 206:
                    shift = 20;
                    break;
                case 207:
                    shift = 156;
                    break;
                case 208:
                    shift = 33;
                    break;
                case 209:
                    shift = 46;
                    break;
                case 210:
                    shift = 128;
                    break;
                case 211:
                    shift = 47;
                    break;
                case 212:
                    shift = 71;
                    break;
                case 213:
                    shift = 73;
                    break;
                case 214:
                    shift = 69;
                    break;
                case 215:
                    shift = 66;
                    break;
                case 216:
                    shift = 211;
                    break;
                case 217:
                    shift = 248;
                    break;
                case 218:
                    shift = 179;
                    break;
                case 219:
                    shift = 70;
                    break;
                case 220:
                    shift = 237;
                    break;
                case 221:
                    shift = 153;
                    break;
                case 222:
                    shift = 72;
                    break;
                case 223:
                    shift = 4;
                    break;
                case 224:
                    shift = 24;
                    break;
                case 225:
                    shift = 29;
                    break;
                case 226:
                    shift = 18;
                    break;
                case 227:
                    shift = 60;
                    break;
                case 228:
                    shift = 111;
                    break;
                case 229:
                    shift = 22;
                    break;
                case 230:
                    shift = 149;
                    break;
                case 231:
                    shift = 88;
                    break;
                case 232:
                    shift = 219;
                    break;
                case 233:
                    shift = 139;
                    break;
                case 234:
                    shift = 87;
                    break;
                case 235:
                    shift = 44;
                    break;
                case 236:
                    shift = 65;
                    break;
                case 237:
                    shift = 136;
                    break;
                case 238:
                    shift = 116;
                    break;
                case 239:
                    shift = 34;
                    break;
                case 240:
                    shift = 188;
                    break;
                case 241:
                    shift = 108;
                    break;
                case 242:
                    shift = 13;
                    break;
                case 243:
                    shift = 129;
                    break;
                case 244:
                    shift = 181;
                    break;
                case 245:
                    shift = 49;
                    break;
                case 246:
                    shift = 193;
                    break;
                case 247:
                    shift = 102;
                    break;
                case 248:
                    shift = 160;
                    break;
                case 249:
                    shift = 99;
                    break;
                case 250:
                    shift = 210;
                    break;
                case 251:
                    shift = 236;
                    break;
                case 252:
                    shift = 229;
                    break;
                case 253:
                    shift = 203;
                    break;
                case 254:
                    shift = 194;
                    break;
                default:
                    shift = 162;
                    break;
            }

            int mixed = mask ^ key;
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }

            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }

            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 0xff;
                }
            }

            decodeCache[index] = new String(chars).intern();
        }

        return decodeCache[index];
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
