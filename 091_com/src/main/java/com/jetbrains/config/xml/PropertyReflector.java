package com.jetbrains.config.xml;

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
import com.jetbrains.codeWithMe.model.Reflect;

public class PropertyReflector {
    // Introspected properties per class
    private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache;
    // Looked-up method handles per class
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
    private static Set<String> reservedNames;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes the string table, then sets up the caches and the reserved name set
    static {
        try {
            long seed = 135473029862043L;
            String[] decoded = new String[10];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char segmentLength = '\u0016';
            int position = -1;
            int key = 42;
            boolean lastBlock = false;
            while (true) {
                position++;
                char[] chars = packed.substring(position, position + segmentLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 118;
                            break;
                        case 1:
                            mask = 23;
                            break;
                        case 2:
                            mask = 3;
                            break;
                        case 3:
                            mask = 64;
                            break;
                        case 4:
                            mask = 9;
                            break;
                        case 5:
                            mask = 100;
                            break;
                        default:
                            mask = 97;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                if ((position += segmentLength) < packedLength) {
                    segmentLength = packed.charAt(position);
                    continue;
                }
                if (lastBlock) {
                    break;
                }
                packed = "";
                packedLength = "".length();
                segmentLength = '\u0007';
                position = -1;
                key = 75;
                lastBlock = true;
            }
            encodedStrings = decoded;
            decodedStrings = new String[10];
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();
            Set<String> names = new HashSet<>(Arrays.asList(new String[]{
                    decryptString(1171372590 + (char) -16029, 1171372590 + 29777, (int) seed),
                    decryptString(1171372590 + (char) -16030, 1171372590 + 25302, (int) seed),
                    decryptString(1171372590 + (char) -16027, -1171372590 + -(char) -26864, (int) seed),
                    decryptString(1171372590 + (char) -16028, 1171372590 + 25897, (int) seed),
                    decryptString(1171372590 + (char) -16017, 1171372590 + 25233, (int) seed),
                    decryptString(1171372590 + (char) -16018, -1171372590 + -(char) -29530, (int) seed)}));
            Reflect.field(5893836160247500339L, seed).set(null, names);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    public static boolean isReservedName(String name, long key) {
        try {
            return ((Set<String>) Reflect.field(-889953636966257570L, key).get(null)).contains(name);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static List<PropertyInfo> getProperties(char keyHigh, int keyMid, int keyLow, Class<?> type) {
        try {
            // the three key parts are packed into one long
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long introspectKey = key ^ 0x33f1d125a8a5L;
            int introspectHigh = (int) (introspectKey >>> 48);
            int introspectMid = (int) (introspectKey << 16 >>> 32);
            int introspectLow = (int) (introspectKey << 48 >>> 48);
            String[] flags = AgreementException.flags();
            List cached = (List) ((ConcurrentHashMap) Reflect.field(-1523675399879749414L, key).get(null)).get(type);
            if (flags == null || cached != null) {
                return cached;
            }
            List computed;
            try {
                computed = (List) Reflect.method(-1523763663327802190L, key).invoke(null,
                        Reflect.args((char) introspectHigh, introspectMid, introspectLow, type));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ConcurrentHashMap) Reflect.field(-1523675399879749414L, key).get(null)).put(type, computed);
            return computed;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static List<PropertyInfo> introspectProperties(char keyHigh, int keyMid, int keyLow, Class<?> type) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long nameKey = key ^ 0x1192ec6fb1d9L;
            long infoKey = key ^ 0x20a186486990L;
            String[] flags = AgreementException.flags();
            try {
                List<PropertyInfo> properties = new ArrayList<>();
                PropertyDescriptor[] descriptors = Introspector.getBeanInfo(type).getPropertyDescriptors();
                int index = 0;
                while (index < descriptors.length) {
                    PropertyDescriptor descriptor = descriptors[index];
                    String name = descriptor.getName();
                    boolean reserved;
                    try {
                        reserved = (Boolean) Reflect.method(4791376673465289769L, key).invoke(null,
                                Reflect.args(name, nameKey));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flags == null) {
                        return properties;
                    }
                    if (!reserved) {
                        properties.add(new PropertyInfo(
                                name,
                                descriptor.getPropertyType(),
                                descriptor.getReadMethod(),
                                descriptor.getWriteMethod(),
                                infoKey
                        ));
                    } else if (keyLow <= 0) {
                        // the same descriptor is checked again
                        continue;
                    }
                    index++;
                }
                return properties;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static MethodHandle lookupHandle(Class<?> type, long key) throws NoSuchMethodException, IllegalAccessException {
        try {
            String[] flags = AgreementException.flags();
            Object handles = (ConcurrentHashMap) Reflect.field(-687477122516933963L, key).get(null);
            if (key < 0L) {
                return (MethodHandle) handles;
            }
            if (flags != null) {
                if (!((ConcurrentHashMap) handles).containsKey(type)) {
                    MethodHandles.Lookup lookup;
                    try {
                        lookup = (MethodHandles.Lookup) Reflect.method(-858178996977280821L, key).invoke(null,
                                Reflect.noArgs());
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        String methodName = decryptString(810799020 + 3208, 810799020 - 2219, (int) key);
                        Object methodType;
                        try {
                            methodType = Reflect.method(-687416809863424087L, key).invoke(null,
                                    Reflect.args(String.class, String.class, new Class[]{Object.class}));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        MethodHandle handle;
                        try {
                            handle = (MethodHandle) Reflect.method(-690687280714817264L, key).invoke(lookup,
                                    Reflect.args(type, methodName, methodType));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ((ConcurrentHashMap) Reflect.field(-687477122516933963L, key).get(null)).put(type, handle);
                        return handle;
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                }
                handles = (ConcurrentHashMap) Reflect.field(-687477122516933963L, key).get(null);
            }
            return (MethodHandle) ((ConcurrentHashMap) handles).get(type);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String describe(Object target, char keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long listKey = key ^ 0x4e29424e8f62L;
            int listHigh = (int) (listKey >>> 48);
            int listMid = (int) (listKey << 16 >>> 32);
            int listLow = (int) (listKey << 48 >>> 48);
            long nameKey = key ^ 0x44fcd370821bL;
            long getterKey = key ^ 0x184d41e68fa8L;
            long handleKey = key ^ 0x310f2f6d93d2L;
            StringBuilder builder = new StringBuilder();
            Class type = target.getClass();
            builder.append(type.getSimpleName());
            String[] flags = AgreementException.flags();
            builder.append("");
            Boolean first = true;
            List properties;
            try {
                properties = (List) Reflect.method(7218683486026012467L, key).invoke(null,
                        Reflect.args((char) listHigh, listMid, listLow, type));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = properties.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    PropertyInfo property = (PropertyInfo) iterator.next();
                    try {
                        String name;
                        try {
                            name = (String) Reflect.method(7218720902010396743L, key).invoke(property,
                                    Reflect.args(nameKey));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Method getter;
                        try {
                            getter = (Method) Reflect.method(7218809197200464509L, key).invoke(property,
                                    Reflect.args(getterKey));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (getter == null) {
                            continue;
                        }
                        Object value;
                        try {
                            value = Reflect.method(7271039539505440326L, key).invoke(getter,
                                    Reflect.args(target, new Object[0]));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flags == null) {
                            break;
                        }
                        Annotation marker;
                        try {
                            marker = (Annotation) Reflect.method(7324691468005778404L, key).invoke(getter,
                                    Reflect.args(Marker.class));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String text;
                        if (marker == null && keyMid >= 0) {
                            MethodHandle handle;
                            try {
                                handle = (MethodHandle) Reflect.method(7324756563357873347L, key).invoke(null,
                                        Reflect.args(type, handleKey));
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (handle == null) {
                                text = String.valueOf(value);
                            } else {
                                Object bound;
                                try {
                                    bound = Reflect.method(7324883891611026758L, key).invoke(handle,
                                            Reflect.args(target));
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object rendered;
                                try {
                                    rendered = Reflect.method(7324907400781736526L, key).invoke(bound,
                                            Reflect.args(Arrays.asList(name, value)));
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                text = (String) rendered;
                            }
                        } else if (marker == null || (keyMid > 0 && value == null)) {
                            text = "";
                        } else {
                            // non-empty values of marked properties are shown as a fixed string
                            String raw = value.toString();
                            text = raw.isEmpty() ? "" : decryptString(524148930 + 28453, -524148930 - 9547, (int) key);
                        }
                        if (keyMid > 0) {
                            if (!first) {
                                builder.append(decryptString(524148930 + 28450, -524148930 - 9192, (int) key));
                            } else {
                                first = false;
                            }
                        }
                        builder.append(name).append(decryptString(524148930 + 28451, -524148930 + -(char) -30832, (int) key))
                                .append(text).append("");
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        throw new RuntimeException(e);
                    }
                    if (flags != null) {
                        continue;
                    }
                }
                builder.append("");
                break;
            }
            return builder.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decryptString(int index, int mix, int seed) {
        int slot = (index ^ seed ^ 0x290e) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: {
                    shift = 71;
                    break;
                }
                case 1: {
                    shift = 211;
                    break;
                }
                case 2: {
                    shift = 85;
                    break;
                }
                case 3: {
                    shift = 206;
                    break;
                }
                case 4: {
                    shift = 42;
                    break;
                }
                case 5: {
                    shift = 227;
                    break;
                }
                case 6: {
                    shift = 230;
                    break;
                }
                case 7: {
                    shift = 54;
                    break;
                }
                case 8: {
                    shift = 81;
                    break;
                }
                case 9: {
                    shift = 124;
                    break;
                }
                case 10: {
                    shift = 168;
                    break;
                }
                case 11: {
                    shift = 3;
                    break;
                }
                case 12: {
                    shift = 93;
                    break;
                }
                case 13: {
                    shift = 70;
                    break;
                }
                case 14: {
                    shift = 226;
                    break;
                }
                case 15: {
                    shift = 192;
                    break;
                }
                case 16: {
                    shift = 165;
                    break;
                }
                case 17: {
                    shift = 199;
                    break;
                }
                case 18: {
                    shift = 147;
                    break;
                }
                case 19: {
                    shift = 21;
                    break;
                }
                case 20: {
                    shift = 172;
                    break;
                }
                case 21: {
                    shift = 80;
                    break;
                }
                case 22: {
                    shift = 239;
                    break;
                }
                case 23: {
                    shift = 24;
                    break;
                }
                case 24: {
                    shift = 1;
                    break;
                }
                case 25: {
                    shift = 152;
                    break;
                }
                case 26: {
                    shift = 255;
                    break;
                }
                case 27: {
                    shift = 218;
                    break;
                }
                case 28: {
                    shift = 215;
                    break;
                }
                case 29: {
                    shift = 37;
                    break;
                }
                case 30: {
                    shift = 200;
                    break;
                }
                case 31: {
                    shift = 188;
                    break;
                }
                case 32: {
                    shift = 164;
                    break;
                }
                case 33: {
                    shift = 99;
                    break;
                }
                case 34: {
                    shift = 116;
                    break;
                }
                case 35: {
                    shift = 210;
                    break;
                }
                case 36: {
                    shift = 75;
                    break;
                }
                case 37: {
                    shift = 118;
                    break;
                }
                case 38: {
                    shift = 141;
                    break;
                }
                case 39: {
                    shift = 169;
                    break;
                }
                case 40: {
                    shift = 149;
                    break;
                }
                case 41: {
                    shift = 41;
                    break;
                }
                case 42: {
                    shift = 26;
                    break;
                }
                case 43: {
                    shift = 154;
                    break;
                }
                case 44: {
                    shift = 242;
                    break;
                }
                case 45: {
                    shift = 50;
                    break;
                }
                case 46: {
                    shift = 30;
                    break;
                }
                case 47: {
                    shift = 122;
                    break;
                }
                case 48: {
                    shift = 179;
                    break;
                }
                case 49: {
                    shift = 220;
                    break;
                }
                case 50: {
                    shift = 127;
                    break;
                }
                case 51: {
                    shift = 2;
                    break;
                }
                case 52: {
                    shift = 113;
                    break;
                }
                case 53: {
                    shift = 145;
                    break;
                }
                case 54: {
                    shift = 198;
                    break;
                }
                case 55: {
                    shift = 11;
                    break;
                }
                case 56: {
                    shift = 213;
                    break;
                }
                case 57: {
                    shift = 204;
                    break;
                }
                case 58: {
                    shift = 107;
                    break;
                }
                case 59: {
                    shift = 128;
                    break;
                }
                case 60: {
                    shift = 163;
                    break;
                }
                case 61: {
                    shift = 51;
                    break;
                }
                case 62: {
                    shift = 254;
                    break;
                }
                case 63: {
                    shift = 181;
                    break;
                }
                case 64: {
                    shift = 38;
                    break;
                }
                case 65: {
                    shift = 105;
                    break;
                }
                case 66: {
                    shift = 49;
                    break;
                }
                case 67: {
                    shift = 155;
                    break;
                }
                case 68: {
                    shift = 57;
                    break;
                }
                case 69: {
                    shift = 133;
                    break;
                }
                case 70: {
                    shift = 86;
                    break;
                }
                case 71: {
                    shift = 5;
                    break;
                }
                case 72: {
                    shift = 176;
                    break;
                }
                case 73: {
                    shift = 160;
                    break;
                }
                case 74: {
                    shift = 22;
                    break;
                }
                case 75: {
                    shift = 27;
                    break;
                }
                case 76: {
                    shift = 97;
                    break;
                }
                case 77: {
                    shift = 61;
                    break;
                }
                case 78: {
                    shift = 8;
                    break;
                }
                case 79: {
                    shift = 146;
                    break;
                }
                case 80: {
                    shift = 14;
                    break;
                }
                case 81: {
                    shift = 77;
                    break;
                }
                case 82: {
                    shift = 47;
                    break;
                }
                case 83: {
                    shift = 248;
                    break;
                }
                case 84: {
                    shift = 222;
                    break;
                }
                case 85: {
                    shift = 65;
                    break;
                }
                case 86: {
                    shift = 240;
                    break;
                }
                case 87: {
                    shift = 232;
                    break;
                }
                case 88: {
                    shift = 39;
                    break;
                }
                case 89: {
                    shift = 89;
                    break;
                }
                case 90: {
                    shift = 229;
                    break;
                }
                case 91: {
                    shift = 241;
                    break;
                }
                case 92: {
                    shift = 92;
                    break;
                }
                case 93: {
                    shift = 245;
                    break;
                }
                case 94: {
                    shift = 96;
                    break;
                }
                case 95: {
                    shift = 74;
                    break;
                }
                case 96: {
                    shift = 95;
                    break;
                }
                case 97: {
                    shift = 31;
                    break;
                }
                case 98: {
                    shift = 35;
                    break;
                }
                case 99: {
                    shift = 150;
                    break;
                }
                case 100: {
                    shift = 225;
                    break;
                }
                case 101: {
                    shift = 76;
                    break;
                }
                case 102: {
                    shift = 132;
                    break;
                }
                case 103: {
                    shift = 125;
                    break;
                }
                case 104: {
                    shift = 45;
                    break;
                }
                case 105: {
                    shift = 233;
                    break;
                }
                case 106: {
                    shift = 139;
                    break;
                }
                case 107: {
                    shift = 142;
                    break;
                }
                case 108: {
                    shift = 161;
                    break;
                }
                case 109: {
                    shift = 173;
                    break;
                }
                case 110: {
                    shift = 201;
                    break;
                }
                case 111: {
                    shift = 90;
                    break;
                }
                case 112: {
                    shift = 238;
                    break;
                }
                case 113: {
                    shift = 17;
                    break;
                }
                case 114: {
                    shift = 208;
                    break;
                }
                case 115: {
                    shift = 186;
                    break;
                }
                case 116: {
                    shift = 56;
                    break;
                }
                case 117: {
                    shift = 115;
                    break;
                }
                case 118: {
                    shift = 193;
                    break;
                }
                case 119: {
                    shift = 32;
                    break;
                }
                case 120: {
                    shift = 237;
                    break;
                }
                case 121: {
                    shift = 177;
                    break;
                }
                case 122: {
                    shift = 104;
                    break;
                }
                case 123: {
                    shift = 195;
                    break;
                }
                case 124: {
                    shift = 6;
                    break;
                }
                case 125: {
                    shift = 167;
                    break;
                }
                case 126: {
                    shift = 88;
                    break;
                }
                case 127: {
                    shift = 231;
                    break;
                }
                case 128: {
                    shift = 60;
                    break;
                }
                case 129: {
                    shift = 194;
                    break;
                }
                case 130: {
                    shift = 250;
                    break;
                }
                case 131: {
                    shift = 185;
                    break;
                }
                case 132: {
                    shift = 102;
                    break;
                }
                case 133: {
                    shift = 106;
                    break;
                }
                case 134: {
                    shift = 4;
                    break;
                }
                case 135: {
                    shift = 98;
                    break;
                }
                case 136: {
                    shift = 252;
                    break;
                }
                case 137: {
                    shift = 143;
                    break;
                }
                case 138: {
                    shift = 63;
                    break;
                }
                case 139: {
                    shift = 43;
                    break;
                }
                case 140: {
                    shift = 140;
                    break;
                }
                case 141: {
                    shift = 34;
                    break;
                }
                case 142: {
                    shift = 28;
                    break;
                }
                case 143: {
                    shift = 68;
                    break;
                }
                case 144: {
                    shift = 136;
                    break;
                }
                case 145: {
                    shift = 72;
                    break;
                }
                case 146: {
                    shift = 131;
                    break;
                }
                case 147: {
                    shift = 212;
                    break;
                }
                case 148: {
                    shift = 23;
                    break;
                }
                case 149: {
                    shift = 191;
                    break;
                }
                case 150: {
                    shift = 64;
                    break;
                }
                case 151: {
                    shift = 190;
                    break;
                }
                case 152: {
                    shift = 223;
                    break;
                }
                case 153: {
                    shift = 52;
                    break;
                }
                case 154: {
                    shift = 184;
                    break;
                }
                case 155: {
                    shift = 19;
                    break;
                }
                case 156: {
                    shift = 82;
                    break;
                }
                case 157: {
                    shift = 79;
                    break;
                }
                case 158: {
                    shift = 40;
                    break;
                }
                case 159: {
                    shift = 9;
                    break;
                }
                case 160: {
                    shift = 162;
                    break;
                }
                case 161: {
                    shift = 126;
                    break;
                }
                case 162: {
                    shift = 151;
                    break;
                }
                case 163: {
                    shift = 159;
                    break;
                }
                case 164: {
                    shift = 15;
                    break;
                }
                case 165: {
                    shift = 44;
                    break;
                }
                case 166: {
                    shift = 214;
                    break;
                }
                case 167: {
                    shift = 224;
                    break;
                }
                case 168: {
                    shift = 219;
                    break;
                }
                case 169: {
                    shift = 58;
                    break;
                }
                case 170: {
                    shift = 110;
                    break;
                }
                case 171: {
                    shift = 170;
                    break;
                }
                case 172: {
                    shift = 180;
                    break;
                }
                case 173: {
                    shift = 166;
                    break;
                }
                case 174: {
                    shift = 0;
                    break;
                }
                case 175: {
                    shift = 144;
                    break;
                }
                case 176: {
                    shift = 209;
                    break;
                }
                case 177: {
                    shift = 130;
                    break;
                }
                case 178: {
                    shift = 221;
                    break;
                }
                case 179: {
                    shift = 16;
                    break;
                }
                case 180: {
                    shift = 182;
                    break;
                }
                case 181: {
                    shift = 62;
                    break;
                }
                case 182: {
                    shift = 196;
                    break;
                }
                case 183: {
                    shift = 178;
                    break;
                }
                case 184: {
                    shift = 235;
                    break;
                }
                case 185: {
                    shift = 114;
                    break;
                }
                case 186: {
                    shift = 87;
                    break;
                }
                case 187: {
                    shift = 103;
                    break;
                }
                case 188: {
                    shift = 29;
                    break;
                }
                case 189: {
                    shift = 46;
                    break;
                }
                case 190: {
                    shift = 156;
                    break;
                }
                case 191: {
                    shift = 202;
                    break;
                }
                case 192: {
                    shift = 207;
                    break;
                }
                case 193: {
                    shift = 137;
                    break;
                }
                case 194: {
                    shift = 187;
                    break;
                }
                case 195: {
                    shift = 66;
                    break;
                }
                case 196: {
                    shift = 234;
                    break;
                }
                case 197: {
                    shift = 148;
                    break;
                }
                case 198: {
                    shift = 101;
                    break;
                }
                case 199: {
                    shift = 13;
                    break;
                }
                case 200: {
                    shift = 249;
                    break;
                }
                case 201: {
                    shift = 174;
                    break;
                }
                case 202: {
                    shift = 111;
                    break;
                }
                case 203: {
                    shift = 18;
                    break;
                }
                case 204: {
                    shift = 36;
                    break;
                }
                case 205: {
                    shift = 183;
                    break;
                }
                case 206: {
                    shift = 69;
                    break;
                }
                case 207: {
                    shift = 123;
                    break;
                }
                case 208: {
                    shift = 55;
                    break;
                }
                case 209: {
                    shift = 25;
                    break;
                }
                case 210: {
                    shift = 246;
                    break;
                }
                case 211: {
                    shift = 12;
                    break;
                }
                case 212: {
                    shift = 135;
                    break;
                }
                case 213: {
                    shift = 91;
                    break;
                }
                case 214: {
                    shift = 216;
                    break;
                }
                case 215: {
                    shift = 171;
                    break;
                }
                case 216: {
                    shift = 228;
                    break;
                }
                case 217: {
                    shift = 189;
                    break;
                }
                case 218: {
                    shift = 134;
                    break;
                }
                case 219: {
                    shift = 158;
                    break;
                }
                case 220: {
                    shift = 217;
                    break;
                }
                case 221: {
                    shift = 7;
                    break;
                }
                case 222: {
                    shift = 119;
                    break;
                }
                case 223: {
                    shift = 73;
                    break;
                }
                case 224: {
                    shift = 78;
                    break;
                }
                case 225: {
                    shift = 247;
                    break;
                }
                case 226: {
                    shift = 129;
                    break;
                }
                case 227: {
                    shift = 94;
                    break;
                }
                case 228: {
                    shift = 84;
                    break;
                }
                case 229: {
                    shift = 243;
                    break;
                }
                case 230: {
                    shift = 205;
                    break;
                }
                case 231: {
                    shift = 83;
                    break;
                }
                case 232: {
                    shift = 197;
                    break;
                }
                case 233: {
                    shift = 251;
                    break;
                }
                case 234: {
                    shift = 10;
                    break;
                }
                case 235: {
                    shift = 67;
                    break;
                }
                case 236: {
                    shift = 117;
                    break;
                }
                case 237: {
                    shift = 109;
                    break;
                }
                case 238: {
                    shift = 244;
                    break;
                }
                case 239: {
                    shift = 112;
                    break;
                }
                case 240: {
                    shift = 53;
                    break;
                }
                case 241: {
                    shift = 175;
                    break;
                }
                case 242: {
                    shift = 33;
                    break;
                }
                case 243: {
                    shift = 253;
                    break;
                }
                case 244: {
                    shift = 121;
                    break;
                }
                case 245: {
                    shift = 120;
                    break;
                }
                case 246: {
                    shift = 100;
                    break;
                }
                case 247: {
                    shift = 138;
                    break;
                }
                case 248: {
                    shift = 157;
                    break;
                }
                case 249: {
                    shift = 59;
                    break;
                }
                case 250: {
                    shift = 48;
                    break;
                }
                case 251: {
                    shift = 108;
                    break;
                }
                case 252: {
                    shift = 153;
                    break;
                }
                case 253: {
                    shift = 236;
                    break;
                }
                case 254: {
                    shift = 20;
                    break;
                }
                default: {
                    shift = 203;
                    break;
                }
            }
            int keyBits = mix ^ seed;
            int evenKey = (keyBits & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((keyBits & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
