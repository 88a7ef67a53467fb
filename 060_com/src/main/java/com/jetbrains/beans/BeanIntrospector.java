package com.jetbrains.beans;

import com.intellij.ide.assets.ReflectionBridge;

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

public class BeanIntrospector {
    private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache;
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
    private static Set<String> reservedNames;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        try {
            long key = 57498483889701L;
            String[] strings = new String[10];
            int count = 0;
            String blob = "";
            int blobLength = "".length();
            char segmentLength = '\u0016';
            int pos = -1;
            int mask = 10;
            boolean lastBlob = false;
            // the string table is stored as length-prefixed segments in two blobs
            while (true) {
                pos++;
                char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
                int index = 0;
                do {
                    int shift;
                    switch (index % 7) {
                        case 0: {
                            shift = 47;
                            break;
                        }
                        case 1: {
                            shift = 117;
                            break;
                        }
                        case 2: {
                            shift = 48;
                            break;
                        }
                        case 3: {
                            shift = 22;
                            break;
                        }
                        case 4: {
                            shift = 3;
                            break;
                        }
                        case 5: {
                            shift = 122;
                            break;
                        }
                        default: {
                            shift = 23;
                            break;
                        }
                    }
                    chars[index] = (char) (chars[index] ^ (mask ^ shift));
                    index++;
                } while (index < chars.length);
                strings[count++] = new String(chars).intern();
                if ((pos += segmentLength) < blobLength) {
                    segmentLength = blob.charAt(pos);
                    continue;
                }
                if (lastBlob) {
                    break;
                }
                blob = "";
                blobLength = "".length();
                segmentLength = '\u0007';
                pos = -1;
                mask = 57;
                lastBlob = true;
            }
            encodedStrings = strings;
            decodedStrings = new String[10];
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();
            HashSet set = new HashSet<>(Arrays.asList(new String[]{decodeString(-1756731210
                    - -18598, -1756731210 - -25273, (int) key),
                    decodeString(-1756731210 - -18599, 1756731210 - 9374, (int) key),
                    decodeString(-1756731210 - -18600, -1756731210 - -15506, (int) key),
                    decodeString(-1756731210 - -18601, -1756731210 - -14242, (int) key),
                    decodeString(-1756731210 - -18586, -1756731210 - -15405, (int) key),
                    decodeString(-1756731210 - -18587, -1756731210 - -20666, (int) key)}));
            ReflectionBridge.field(1337417941187674259L, key).set(null, set);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static boolean isReservedName(String name, long key) {
        try {
            return ((Set) ReflectionBridge.field(7488087420084598263L, key).get(null)).contains(name);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static List getProperties(Class clazz, long key) {
        try {
            long derived = key ^ 0x640e0b83999dL;
            int high = (int) (derived >>> 32);
            int mid = (int) (derived << 32 >>> 48);
            int low = (int) (derived << 48 >>> 48);
            int[] guard = CryptoException.flags();
            List result = (List) ((ConcurrentHashMap) ReflectionBridge.field(653175385667040771L, key).get(null))
                    .get(clazz);
            if (guard == null) {
                return result;
            }
            if (result != null) {
                return result;
            }
            Object[] args = ReflectionBridge.args(clazz, high, (char) mid, (char) low);
            Method method = ReflectionBridge.method(653285344149040049L, key);
            try {
                result = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ConcurrentHashMap) ReflectionBridge.field(653175385667040771L, key).get(null)).put(clazz, result);
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static List collectProperties(Class clazz, int keyHigh, char keyMid, char keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long nameKey = key ^ 0x18610929f766L;
            long infoKey = key ^ 0x66847489de59L;
            int[] guard = CryptoException.flags();
            try {
                ArrayList list = new ArrayList<>();
                PropertyDescriptor[] descriptors = Introspector.getBeanInfo(clazz).getPropertyDescriptors();
                int length = descriptors.length;
                int index = 0;
                do {
                    if (index >= length) {
                        return list;
                    }
                    PropertyDescriptor descriptor = descriptors[index];
                    String name = descriptor.getName();
                    Object[] args = ReflectionBridge.args(name, nameKey);
                    Method method = ReflectionBridge.method(-8030907656209268778L, key);
                    boolean reserved;
                    try {
                        reserved = (Boolean) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (guard != null) {
                        if (!reserved) {
                            list.add(new PropertyInfo(name, infoKey, descriptor.getPropertyType(),
                                    descriptor.getReadMethod(), descriptor.getWriteMethod()));
                        } else if (keyHigh < 0) {
                            continue;
                        }
                    }
                    index++;
                } while (guard != null);
                return list;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Nullable
    private static MethodHandle findMethodHandle(Class clazz, int keyHigh, char keyMid, char keyLow)
            throws NoSuchMethodException, IllegalAccessException {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            int[] guard = CryptoException.flags();
            ConcurrentHashMap cache = (ConcurrentHashMap) ReflectionBridge.field(482633193919251832L, key).get(null);
            if (guard != null) {
                if (!cache.containsKey(clazz)) {
                    Object[] lookupArgs = ReflectionBridge.noArgs();
                    Method lookupMethod = ReflectionBridge.method(126293574370301359L, key);
                    MethodHandles.Lookup lookup;
                    try {
                        lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        String methodName = decodeString(-125040780 - 25102, -125040780 - 24041, (int) key);
                        Object[] typeArgs = ReflectionBridge.args(String.class, String.class,
                                new Class[]{Object.class});
                        Method typeMethod = ReflectionBridge.method(482686505323944135L, key);
                        Object type;
                        try {
                            type = typeMethod.invoke(null, typeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] findArgs = ReflectionBridge.args(clazz, methodName, type);
                        Method findMethod = ReflectionBridge.method(482212643872007127L, key);
                        MethodHandle handle;
                        try {
                            handle = (MethodHandle) findMethod.invoke(lookup, findArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ((ConcurrentHashMap) ReflectionBridge.field(482633193919251832L, key).get(null))
                                .put(clazz, handle);
                        return handle;
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                }
                cache = (ConcurrentHashMap) ReflectionBridge.field(482633193919251832L, key).get(null);
            }
            return (MethodHandle) cache.get(clazz);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static String describeObject(long key, Object target) {
        try {
            long propertiesKey = key ^ 0x5000163e1f60L;
            long nameKey = key ^ 0xcca4aaf83cdL;
            long getterKey = key ^ 0x336301ec320eL;
            long handleKey = key ^ 0x6dc2aeda10c1L;
            int high = (int) (handleKey >>> 32);
            int mid = (int) (handleKey << 32 >>> 48);
            int low = (int) (handleKey << 48 >>> 48);
            StringBuilder builder = new StringBuilder();
            Class clazz = target.getClass();
            int[] guard = CryptoException.flags();
            builder.append(clazz.getSimpleName());
            builder.append("");
            boolean first = true;
            Object[] listArgs = ReflectionBridge.args(clazz, propertiesKey);
            Method listMethod = ReflectionBridge.method(1257798249512440705L, key);
            List properties;
            try {
                properties = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = properties.iterator();
            while (iterator.hasNext()) {
                PropertyInfo property = (PropertyInfo) iterator.next();
                try {
                    Object[] nameArgs = ReflectionBridge.args(nameKey);
                    Method nameMethod = ReflectionBridge.method(1258014085007474691L, key);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(property, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] getterArgs = ReflectionBridge.args(getterKey);
                    Method getterMethod = ReflectionBridge.method(1257954853580814641L, key);
                    Method getter;
                    try {
                        getter = (Method) getterMethod.invoke(property, getterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (getter == null) {
                        continue;
                    }
                    Object[] invokeArgs = ReflectionBridge.args(target, new Object[0]);
                    Method invokeMethod = ReflectionBridge.method(1189721673698342439L, key);
                    Object value;
                    try {
                        value = invokeMethod.invoke(getter, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object source = guard;
                    if (key >= 0L) {
                        if (source == null) {
                            return builder.toString();
                        }
                        Object[] annotationArgs = ReflectionBridge.args(PropertyOption.class);
                        Method annotationMethod = ReflectionBridge.method(1617605611686353080L, key);
                        try {
                            source = annotationMethod.invoke(getter, annotationArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Annotation option = (Annotation) source;
                    String text;
                    if (key >= 0L && option == null) {
                        // unannotated properties are formatted by the bean's own handle when it has one
                        Object[] handleArgs = ReflectionBridge.args(clazz, high, (char) mid, (char) low);
                        Method handleMethod = ReflectionBridge.method(1617561831936753972L, key);
                        MethodHandle handle;
                        try {
                            handle = (MethodHandle) handleMethod.invoke(null, handleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (handle != null) {
                            Object[] bindArgs = ReflectionBridge.args(target);
                            Method bindMethod = ReflectionBridge.method(1617729785536148949L, key);
                            Object bound;
                            try {
                                bound = bindMethod.invoke(handle, bindArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] callArgs = ReflectionBridge.args(Arrays.asList(name, value));
                            Method callMethod = ReflectionBridge.method(1617667688187637493L, key);
                            Object result;
                            try {
                                result = callMethod.invoke(bound, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            text = (String) result;
                        } else {
                            text = String.valueOf(value);
                        }
                    } else {
                        // annotated properties print a fixed placeholder instead of a non-empty value
                        Object shown = key >= 0L ? value : option;
                        if (key > 0L && shown == null) {
                            text = "";
                        } else if (shown.toString().isEmpty()) {
                            text = "";
                        } else {
                            text = decodeString(1448192430 + 3064, 1448192430 + 12704, (int) key);
                        }
                    }
                    if (!first) {
                        builder.append(decodeString(1448192430 + 3063, 1448192430 - 4911, (int) key));
                        if (key == 0L) {
                            continue;
                        }
                    }
                    first = false;
                    builder.append(name).append(decodeString(1448192430 + 3062, -1448192430 - -358, (int) key))
                            .append(text).append("");
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
                if (guard == null) {
                    break;
                }
            }
            builder.append("");
            return builder.toString();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static Exception passThrough(Exception exception) {
        return exception;
    }

    private static String decodeString(int id, int salt, int key) {
        int seed = id ^ key ^ 0xffffa77d;
        int index = seed & 65535;
        if (decodedStrings[index] == null) {
            char[] array = encodedStrings[index].toCharArray();
            int keyA;
            switch (array[0] & 255) {
                case 0: {
                    keyA = 11;
                    break;
                }
                case 1: {
                    keyA = 252;
                    break;
                }
                case 2: {
                    keyA = 105;
                    break;
                }
                case 3: {
                    keyA = 34;
                    break;
                }
                case 4: {
                    keyA = 83;
                    break;
                }
                case 5: {
                    keyA = 74;
                    break;
                }
                case 6: {
                    keyA = 124;
                    break;
                }
                case 7: {
                    keyA = 53;
                    break;
                }
                case 8: {
                    keyA = 253;
                    break;
                }
                case 9: {
                    keyA = 243;
                    break;
                }
                case 10: {
                    keyA = 32;
                    break;
                }
                case 11: {
                    keyA = 184;
                    break;
                }
                case 12: {
                    keyA = 29;
                    break;
                }
                case 13: {
                    keyA = 117;
                    break;
                }
                case 14: {
                    keyA = 82;
                    break;
                }
                case 15: {
                    keyA = 111;
                    break;
                }
                case 16: {
                    keyA = 213;
                    break;
                }
                case 17: {
                    keyA = 210;
                    break;
                }
                case 18: {
                    keyA = 204;
                    break;
                }
                case 19: {
                    keyA = 171;
                    break;
                }
                case 20: {
                    keyA = 189;
                    break;
                }
                case 21: {
                    keyA = 152;
                    break;
                }
                case 22: {
                    keyA = 131;
                    break;
                }
                case 23: {
                    keyA = 250;
                    break;
                }
                case 24: {
                    keyA = 3;
                    break;
                }
                case 25: {
                    keyA = 73;
                    break;
                }
                case 26: {
                    keyA = 174;
                    break;
                }
                case 27: {
                    keyA = 247;
                    break;
                }
                case 28: {
                    keyA = 225;
                    break;
                }
                case 29: {
                    keyA = 170;
                    break;
                }
                case 30: {
                    keyA = 126;
                    break;
                }
                case 31: {
                    keyA = 1;
                    break;
                }
                case 32: {
                    keyA = 110;
                    break;
                }
                case 33: {
                    keyA = 61;
                    break;
                }
                case 34: {
                    keyA = 129;
                    break;
                }
                case 35: {
                    keyA = 166;
                    break;
                }
                case 36: {
                    keyA = 153;
                    break;
                }
                case 37: {
                    keyA = 112;
                    break;
                }
                case 38: {
                    keyA = 134;
                    break;
                }
                case 39: {
                    keyA = 28;
                    break;
                }
                case 40: {
                    keyA = 245;
                    break;
                }
                case 41: {
                    keyA = 90;
                    break;
                }
                case 42: {
                    keyA = 122;
                    break;
                }
                case 43: {
                    keyA = 198;
                    break;
                }
                case 44: {
                    keyA = 19;
                    break;
                }
                case 45: {
                    keyA = 15;
                    break;
                }
                case 46: {
                    keyA = 93;
                    break;
                }
                case 47: {
                    keyA = 162;
                    break;
                }
                case 48: {
                    keyA = 218;
                    break;
                }
                case 49: {
                    keyA = 39;
                    break;
                }
                case 50: {
                    keyA = 222;
                    break;
                }
                case 51: {
                    keyA = 41;
                    break;
                }
                case 52: {
                    keyA = 208;
                    break;
                }
                case 53: {
                    keyA = 160;
                    break;
                }
                case 54: {
                    keyA = 100;
                    break;
                }
                case 55: {
                    keyA = 106;
                    break;
                }
                case 56: {
                    keyA = 57;
                    break;
                }
                case 57: {
                    keyA = 178;
                    break;
                }
                case 58: {
                    keyA = 217;
                    break;
                }
                case 59: {
                    keyA = 205;
                    break;
                }
                case 60: {
                    keyA = 219;
                    break;
                }
                case 61: {
                    keyA = 140;
                    break;
                }
                case 62: {
                    keyA = 35;
                    break;
                }
                case 63: {
                    keyA = 200;
                    break;
                }
                case 64: {
                    keyA = 228;
                    break;
                }
                case 65: {
                    keyA = 187;
                    break;
                }
                case 66: {
                    keyA = 168;
                    break;
                }
                case 67: {
                    keyA = 118;
                    break;
                }
                case 68: {
                    keyA = 59;
                    break;
                }
                case 69: {
                    keyA = 104;
                    break;
                }
                case 70: {
                    keyA = 115;
                    break;
                }
                case 71: {
                    keyA = 173;
                    break;
                }
                case 72: {
                    keyA = 139;
                    break;
                }
                case 73: {
                    keyA = 64;
                    break;
                }
                case 74: {
                    keyA = 242;
                    break;
                }
                case 75: {
                    keyA = 195;
                    break;
                }
                case 76: {
                    keyA = 241;
                    break;
                }
                case 77: {
                    keyA = 10;
                    break;
                }
                case 78: {
                    keyA = 81;
                    break;
                }
                case 79: {
                    keyA = 224;
                    break;
                }
                case 80: {
                    keyA = 251;
                    break;
                }
                case 81: {
                    keyA = 63;
                    break;
                }
                case 82: {
                    keyA = 70;
                    break;
                }
                case 83: {
                    keyA = 18;
                    break;
                }
                case 84: {
                    keyA = 133;
                    break;
                }
                case 85: {
                    keyA = 144;
                    break;
                }
                case 86: {
                    keyA = 49;
                    break;
                }
                case 87: {
                    keyA = 20;
                    break;
                }
                case 88: {
                    keyA = 176;
                    break;
                }
                case 89: {
                    keyA = 238;
                    break;
                }
                case 90: {
                    keyA = 211;
                    break;
                }
                case 91: {
                    keyA = 128;
                    break;
                }
                case 92: {
                    keyA = 36;
                    break;
                }
                case 93: {
                    keyA = 135;
                    break;
                }
                case 94: {
                    keyA = 107;
                    break;
                }
                case 95: {
                    keyA = 72;
                    break;
                }
                case 96: {
                    keyA = 175;
                    break;
                }
                case 97: {
                    keyA = 109;
                    break;
                }
                case 98: {
                    keyA = 169;
                    break;
                }
                case 99: {
                    keyA = 231;
                    break;
                }
                case 100: {
                    keyA = 212;
                    break;
                }
                case 101: {
                    keyA = 232;
                    break;
                }
                case 102: {
                    keyA = 7;
                    break;
                }
                case 103: {
                    keyA = 223;
                    break;
                }
                case 104: {
                    keyA = 95;
                    break;
                }
                case 105: {
                    keyA = 235;
                    break;
                }
                case 106: {
                    keyA = 97;
                    break;
                }
                case 107: {
                    keyA = 192;
                    break;
                }
                case 108: {
                    keyA = 182;
                    break;
                }
                case 109: {
                    keyA = 234;
                    break;
                }
                case 110: {
                    keyA = 62;
                    break;
                }
                case 111: {
                    keyA = 158;
                    break;
                }
                case 112: {
                    keyA = 43;
                    break;
                }
                case 113: {
                    keyA = 255;
                    break;
                }
                case 114: {
                    keyA = 80;
                    break;
                }
                case 115: {
                    keyA = 157;
                    break;
                }
                case 116: {
                    keyA = 30;
                    break;
                }
                case 117: {
                    keyA = 51;
                    break;
                }
                case 118: {
                    keyA = 25;
                    break;
                }
                case 119: {
                    keyA = 188;
                    break;
                }
                case 120: {
                    keyA = 150;
                    break;
                }
                case 121: {
                    keyA = 181;
                    break;
                }
                case 122: {
                    keyA = 85;
                    break;
                }
                case 123: {
                    keyA = 55;
                    break;
                }
                case 124: {
                    keyA = 22;
                    break;
                }
                case 125: {
                    keyA = 4;
                    break;
                }
                case 126: {
                    keyA = 84;
                    break;
                }
                case 127: {
                    keyA = 56;
                    break;
                }
                case 128: {
                    keyA = 215;
                    break;
                }
                case 129: {
                    keyA = 89;
                    break;
                }
                case 130: {
                    keyA = 37;
                    break;
                }
                case 131: {
                    keyA = 125;
                    break;
                }
                case 132: {
                    keyA = 17;
                    break;
                }
                case 133: {
                    keyA = 113;
                    break;
                }
                case 134: {
                    keyA = 67;
                    break;
                }
                case 135: {
                    keyA = 246;
                    break;
                }
                case 136: {
                    keyA = 233;
                    break;
                }
                case 137: {
                    keyA = 120;
                    break;
                }
                case 138: {
                    keyA = 141;
                    break;
                }
                case 139: {
                    keyA = 143;
                    break;
                }
                case 140: {
                    keyA = 161;
                    break;
                }
                case 141: {
                    keyA = 221;
                    break;
                }
                case 142: {
                    keyA = 167;
                    break;
                }
                case 143: {
                    keyA = 206;
                    break;
                }
                case 144: {
                    keyA = 92;
                    break;
                }
                case 145: {
                    keyA = 103;
                    break;
                }
                case 146: {
                    keyA = 155;
                    break;
                }
                case 147: {
                    keyA = 249;
                    break;
                }
                case 148: {
                    keyA = 65;
                    break;
                }
                case 149: {
                    keyA = 69;
                    break;
                }
                case 150: {
                    keyA = 66;
                    break;
                }
                case 151: {
                    keyA = 6;
                    break;
                }
                case 152: {
                    keyA = 148;
                    break;
                }
                case 153: {
                    keyA = 194;
                    break;
                }
                case 154: {
                    keyA = 58;
                    break;
                }
                case 155: {
                    keyA = 119;
                    break;
                }
                case 156: {
                    keyA = 94;
                    break;
                }
                case 157: {
                    keyA = 0;
                    break;
                }
                case 158: {
                    keyA = 47;
                    break;
                }
                case 159: {
                    keyA = 236;
                    break;
                }
                case 160: {
                    keyA = 9;
                    break;
                }
                case 161: {
                    keyA = 48;
                    break;
                }
                case 162: {
                    keyA = 86;
                    break;
                }
                case 163: {
                    keyA = 254;
                    break;
                }
                case 164: {
                    keyA = 145;
                    break;
                }
                case 165: {
                    keyA = 132;
                    break;
                }
                case 166: {
                    keyA = 16;
                    break;
                }
                case 167: {
                    keyA = 60;
                    break;
                }
                case 168: {
                    keyA = 46;
                    break;
                }
                case 169: {
                    keyA = 21;
                    break;
                }
                case 170: {
                    keyA = 199;
                    break;
                }
                case 171: {
                    keyA = 240;
                    break;
                }
                case 172: {
                    keyA = 136;
                    break;
                }
                case 173: {
                    keyA = 244;
                    break;
                }
                case 174: {
                    keyA = 123;
                    break;
                }
                case 175: {
                    keyA = 14;
                    break;
                }
                case 176: {
                    keyA = 8;
                    break;
                }
                case 177: {
                    keyA = 121;
                    break;
                }
                case 178: {
                    keyA = 40;
                    break;
                }
                case 179: {
                    keyA = 185;
                    break;
                }
                case 180: {
                    keyA = 13;
                    break;
                }
                case 181: {
                    keyA = 108;
                    break;
                }
                case 182: {
                    keyA = 220;
                    break;
                }
                case 183: {
                    keyA = 186;
                    break;
                }
                case 184: {
                    keyA = 163;
                    break;
                }
                case 185: {
                    keyA = 197;
                    break;
                }
                case 186: {
                    keyA = 154;
                    break;
                }
                case 187: {
                    keyA = 193;
                    break;
                }
                case 188: {
                    keyA = 114;
                    break;
                }
                case 189: {
                    keyA = 209;
                    break;
                }
                case 190: {
                    keyA = 147;
                    break;
                }
                case 191: {
                    keyA = 164;
                    break;
                }
                case 192: {
                    keyA = 237;
                    break;
                }
                case 193: {
                    keyA = 26;
                    break;
                }
                case 194: {
                    keyA = 183;
                    break;
                }
                case 195: {
                    keyA = 33;
                    break;
                }
                case 196: {
                    keyA = 24;
                    break;
                }
                case 197: {
                    keyA = 52;
                    break;
                }
                case 198: {
                    keyA = 207;
                    break;
                }
                case 199: {
                    keyA = 79;
                    break;
                }
                case 200: {
                    keyA = 239;
                    break;
                }
                case 201: {
                    keyA = 137;
                    break;
                }
                case 202: {
                    keyA = 191;
                    break;
                }
                case 203: {
                    keyA = 156;
                    break;
                }
                case 204: {
                    keyA = 96;
                    break;
                }
                case 205: {
                    keyA = 38;
                    break;
                }
                case 206: {
                    keyA = 102;
                    break;
                }
                case 207: {
                    keyA = 68;
                    break;
                }
                case 208: {
                    keyA = 101;
                    break;
                }
                case 209: {
                    keyA = 98;
                    break;
                }
                case 210: {
                    keyA = 214;
                    break;
                }
                case 211: {
                    keyA = 216;
                    break;
                }
                case 212: {
                    keyA = 27;
                    break;
                }
                case 213: {
                    keyA = 201;
                    break;
                }
                case 214: {
                    keyA = 42;
                    break;
                }
                case 215: {
                    keyA = 227;
                    break;
                }
                case 216: {
                    keyA = 142;
                    break;
                }
                case 217: {
                    keyA = 71;
                    break;
                }
                case 218: {
                    keyA = 172;
                    break;
                }
                case 219: {
                    keyA = 50;
                    break;
                }
                case 220: {
                    keyA = 165;
                    break;
                }
                case 221: {
                    keyA = 151;
                    break;
                }
                case 222: {
                    keyA = 77;
                    break;
                }
                case 223: {
                    keyA = 159;
                    break;
                }
                case 224: {
                    keyA = 78;
                    break;
                }
                case 225: {
                    keyA = 138;
                    break;
                }
                case 226: {
                    keyA = 203;
                    break;
                }
                case 227: {
                    keyA = 179;
                    break;
                }
                case 228: {
                    keyA = 180;
                    break;
                }
                case 229: {
                    keyA = 130;
                    break;
                }
                case 230: {
                    keyA = 248;
                    break;
                }
                case 231: {
                    keyA = 5;
                    break;
                }
                case 232: {
                    keyA = 177;
                    break;
                }
                case 233: {
                    keyA = 31;
                    break;
                }
                case 234: {
                    keyA = 202;
                    break;
                }
                case 235: {
                    keyA = 75;
                    break;
                }
                case 236: {
                    keyA = 116;
                    break;
                }
                case 237: {
                    keyA = 226;
                    break;
                }
                case 238: {
                    keyA = 2;
                    break;
                }
                case 239: {
                    keyA = 196;
                    break;
                }
                case 240: {
                    keyA = 76;
                    break;
                }
                case 241: {
                    keyA = 23;
                    break;
                }
                case 242: {
                    keyA = 127;
                    break;
                }
                case 243: {
                    keyA = 54;
                    break;
                }
                case 244: {
                    keyA = 87;
                    break;
                }
                case 245: {
                    keyA = 44;
                    break;
                }
                case 246: {
                    keyA = 88;
                    break;
                }
                case 247: {
                    keyA = 149;
                    break;
                }
                case 248: {
                    keyA = 190;
                    break;
                }
                case 249: {
                    keyA = 91;
                    break;
                }
                case 250: {
                    keyA = 229;
                    break;
                }
                case 251: {
                    keyA = 230;
                    break;
                }
                case 252: {
                    keyA = 45;
                    break;
                }
                case 253: {
                    keyA = 12;
                    break;
                }
                case 254: {
                    keyA = 99;
                    break;
                }
                default: {
                    keyA = 146;
                    break;
                }
            }
            int shift = keyA;
            int high = salt ^ key;
            int evenKey = (high & 255) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((high & 65535) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            int char_pos = 0;
            while (char_pos < array.length) {
                if (char_pos % 2 == 0) {
                    array[char_pos] = (char) (array[char_pos] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ array[char_pos]) & 255;
                } else {
                    array[char_pos] = (char) (array[char_pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ array[char_pos]) & 255;
                }
                ++char_pos;
            }
            decodedStrings[index] = new String(array).intern();
        }
        return decodedStrings[index];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
