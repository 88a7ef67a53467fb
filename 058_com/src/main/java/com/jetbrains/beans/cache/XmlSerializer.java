package com.jetbrains.beans.cache;

import com.intellij.ide.licensing.ReflectionHelper;
import com.jetbrains.ls.FormatManager;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlSerializer {

    private static final Cache<DocumentBuilder> builderHolder;
    private static final Map<String, Class<?>> primitiveTypes;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        long builderKey = 0x202882e04dd6L ^ 0x4009a04590bdL;
        String[] strings = new String[13];
        int count = 0;
        String blob = "";
        int length = blob.length();
        char chunkLength = '\u001a';
        int position = -1;
        int mask = 90;
        boolean lastBlob = false;
        // Each chunk is XOR-decoded; the char after a chunk gives the next chunk's length.
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int shift;
                switch (index % 7) {
                    case 0:
                        shift = 73;
                        break;
                    case 1:
                        shift = 75;
                        break;
                    case 2:
                        shift = 119;
                        break;
                    case 3:
                        shift = 98;
                        break;
                    case 4:
                        shift = 104;
                        break;
                    case 5:
                        shift = 1;
                        break;
                    default:
                        shift = 100;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ shift));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < length) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            length = blob.length();
            chunkLength = '4';
            position = -1;
            mask = 51;
            lastBlob = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[13];
        builderHolder = new Cache<>(1, builderKey, new BuilderSupplier());
        primitiveTypes = Stream.of(String.class, long.class, Long.class, int.class, Integer.class, short.class, Short.class,
                float.class, Float.class, double.class, Double.class, byte.class, Byte.class, boolean.class, Boolean.class,
                Date.class).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
    }

    public static Object invokeByName(long key, String xml) {
        try {
            long mixed = key ^ 0x2d8d7fd40fecL;
            Object[] arguments = ReflectionHelper.args(xml, (int) (mixed >>> 32),
                    decodeString(1365094050 + 26739, -1365094050 + -(char) -21049, (int) key),
                    (short) (int) (mixed << 32 >>> 48), (int) (mixed << 48 >>> 48));
            return call(null, arguments, -2250236915360082618L, key);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static Object parseXml(String xml, int keyHigh, String defaultPackage, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long sessionKey = key ^ 0x218ac2859402L;
            int sessionKeyHigh = (int) (sessionKey >>> 32);
            int sessionKeyMid = (int) (sessionKey << 32 >>> 48);
            int sessionKeyLow = (int) (sessionKey << 48 >>> 48);
            long builderKey = key ^ 0x4d0d8a0b0e6cL;
            long releaseKey = key ^ 0xb3f7883c56L;
            long rootKey = key ^ 0x2ae9f12b7dc2L;
            try {
                Object holder = ReflectionHelper.field(-1213189842482927870L, key).get(null);
                Session session = (Session) call(holder,
                        ReflectionHelper.args(sessionKeyHigh, (short) sessionKeyMid, sessionKeyLow),
                        -1213123116823923930L, key);
                Document doc;
                try {
                    DocumentBuilder builder = (DocumentBuilder) call(session, ReflectionHelper.args(builderKey),
                            -1213066699108596530L, key);
                    doc = builder.parse(new InputSource(new StringReader(xml)));
                } finally {
                    // hand the pooled builder back
                    call(session, ReflectionHelper.args(releaseKey), -1213010508184621429L, key);
                }
                return call(null, ReflectionHelper.args(doc.getDocumentElement(), defaultPackage, rootKey),
                        -1212185990845512047L, key);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static Object deserializeElement(Element element, String defaultPackage, long key)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
        try {
            long typeKey = key ^ 0x5b259def14a9L;
            long textKey = key ^ 0x51ffc5bb7167L;
            long valueKey = key ^ 0x5e82e908dc7cL;
            int valueKeyHigh = (int) (valueKey >>> 32);
            int valueKeyMid = (int) (valueKey << 32 >>> 48);
            int valueKeyLow = (int) (valueKey << 48 >>> 48);
            long accessorsKey = key ^ 0x24b0226e76aL;
            long nameKey = key ^ 0x583c06ffa34eL;
            long collectionKey = key ^ 0x3ed2853f9329L;
            long childKey = key ^ 0L;
            long propertyTypeKey = key ^ 0x270d359e432eL;
            long writerKey = key ^ 0x342edd72174cL;
            String nodeName = element.getNodeName();
            Class type;
            Map types = (Map) ReflectionHelper.field(-7858913002511699114L, key).get(null);
            if (!types.containsKey(nodeName)) {
                String className = (String) call(null, ReflectionHelper.args(nodeName, defaultPackage),
                        -7858782853904512681L, key);
                type = Class.forName(className);
            } else {
                types = (Map) ReflectionHelper.field(-7858913002511699114L, key).get(null);
                type = (Class) types.get(nodeName);
            }
            if ((Boolean) call(null, ReflectionHelper.args(typeKey, type), -7859844315888386818L, key)) {
                // simple value: the element's text is the whole value
                Object text = call(null, ReflectionHelper.args(textKey, element.getTextContent()),
                        -7859832135089635858L, key);
                return call(null, ReflectionHelper.args(valueKeyHigh, text, (short) valueKeyMid, type, valueKeyLow),
                        -7859710926369682738L, key);
            }
            Object instance = type.newInstance();
            List accessors = (List) call(null, ReflectionHelper.args(accessorsKey, type), -7700675161235042409L, key);
            for (Object item : accessors) {
                Accessor accessor = (Accessor) item;
                Node match = null;
                for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                    String childName = child.getNodeName();
                    String elementName = (String) call(accessor, ReflectionHelper.args(nameKey),
                            -7700594728334263642L, key);
                    if (childName.equals(elementName)) {
                        match = child;
                        break;
                    }
                }
                if (match == null) {
                    continue;
                }
                Object value;
                if ((Boolean) call(null, ReflectionHelper.args(accessor, collectionKey), -7859631530244557282L, key)) {
                    List<Object> items = new ArrayList<>();
                    for (Node child = match.getFirstChild(); child != null; child = child.getNextSibling()) {
                        if (child instanceof Element) {
                            items.add(call(null, ReflectionHelper.args((Element) child, defaultPackage, childKey),
                                    -7858964236098487469L, key));
                        }
                    }
                    value = items;
                } else {
                    Object propertyType = call(accessor, ReflectionHelper.args(propertyTypeKey),
                            -7859597589319056292L, key);
                    if ((Boolean) call(null, ReflectionHelper.args(typeKey, propertyType), -7859844315888386818L,
                            key)) {
                        String text = (String) call(null, ReflectionHelper.args(textKey, match.getTextContent()),
                                -7859832135089635858L, key);
                        Object valueType = call(accessor, ReflectionHelper.args(propertyTypeKey),
                                -7859597589319056292L, key);
                        value = call(null,
                                ReflectionHelper.args(valueKeyHigh, text, (short) valueKeyMid, valueType, valueKeyLow),
                                -7859710926369682738L, key);
                    } else {
                        if (match.getChildNodes().item(0) == null) {
                            throw new RuntimeException(decodeString(-543023010 + -(char) -17628,
                                    543023010 + (char) -4860, (int) key) + match);
                        }
                        value = call(null, ReflectionHelper.args((Element) match.getChildNodes().item(0),
                                defaultPackage, childKey), -7858964236098487469L, key);
                    }
                }
                Object writer = call(accessor, ReflectionHelper.args(writerKey), -7859505965559946339L, key);
                call(writer, ReflectionHelper.args(instance, new Object[]{value}), -7721580949215125234L, key);
            }
            return instance;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static String formatValue(Object obj, long key) {
        try {
            Object[] arguments = ReflectionHelper.args(obj, key ^ 0x1d0c8d8028a3L,
                    ReflectionHelper.field(-398621970469389128L, key).get(null));
            return (String) call(null, arguments, -399075589873133026L, key);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static String formatWith(Object obj, long key, Formatter formatter) {
        try {
            return (String) call(null, ReflectionHelper.args(key ^ 0x625383d18a6fL, obj, formatter),
                    -3255622557192982349L, key);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String formatObject(long key, Object obj, Formatter formatter) {
        try {
            long typeKey = key ^ 0x27c4ad34defaL;
            long textKey = key ^ 0x333a1817ce7aL;
            long escapeKey = key ^ 0x1acb28e81714L;
            long accessorsKey = key ^ 0x7eaa32fd2d39L;
            long readerKey = key ^ 0x2eff5abf1308L;
            long nameKey = key ^ 0x24dd3624691dL;
            long collectionKey = key ^ 0x4233b5e4597aL;
            long nestedKey = key ^ 0L;
            long propertyTypeKey = key ^ 0x5bec0545897dL;
            try {
                StringBuilder sb = new StringBuilder();
                Class cls = obj.getClass();
                String tag = (String) call(null, ReflectionHelper.args(cls.getName()), 6394756460869391893L, key);
                sb.append("").append(tag).append("");
                if ((Boolean) call(null, ReflectionHelper.args(typeKey, obj.getClass()), 6394906815024510637L, key)) {
                    Object text = call(null, ReflectionHelper.args(obj, textKey), 6393233042426916502L, key);
                    sb.append((String) call(null, ReflectionHelper.args(escapeKey, text), 6393207778823720771L, key));
                } else {
                    List accessors = (List) call(null, ReflectionHelper.args(accessorsKey, cls),
                            6877779880880276932L, key);
                    for (Accessor accessor : (List<Accessor>) accessors) {
                        if (!(Boolean) call(formatter, ReflectionHelper.args(accessor), 6393412589787528514L, key)) {
                            continue;
                        }
                        Object reader = call(accessor, ReflectionHelper.args(readerKey), 6876256231217123520L, key);
                        Object value = call(reader, ReflectionHelper.args(obj, new Object[0]), 6810590426349710173L,
                                key);
                        // absent values and class references are not written
                        if (value == null || value instanceof Class) {
                            continue;
                        }
                        sb.append("").append((String) call(accessor, ReflectionHelper.args(nameKey),
                                6877701442958274805L, key)).append("");
                        if ((Boolean) call(null, ReflectionHelper.args(accessor, collectionKey), 6394977480210119757L,
                                key)) {
                            for (Object item : (Collection) value) {
                                sb.append((String) call(null, ReflectionHelper.args(nestedKey, item, formatter),
                                        6394784757000108764L, key));
                            }
                        } else {
                            Object propertyType = call(accessor, ReflectionHelper.args(propertyTypeKey),
                                    6394659860889521679L, key);
                            if ((Boolean) call(null, ReflectionHelper.args(typeKey, propertyType),
                                    6394906815024510637L, key)) {
                                Object text = call(null, ReflectionHelper.args(value, textKey), 6393233042426916502L,
                                        key);
                                sb.append((String) call(null, ReflectionHelper.args(escapeKey, text),
                                        6393207778823720771L, key));
                            } else {
                                sb.append((String) call(null, ReflectionHelper.args(nestedKey, value, formatter),
                                        6394784757000108764L, key));
                            }
                        }
                        sb.append(decodeString(-277213050 - -(char) -24860, -277213050 - -(char) -5294, (int) key))
                                .append((String) call(accessor, ReflectionHelper.args(nameKey), 6877701442958274805L,
                                        key))
                                .append("");
                    }
                }
                sb.append(decodeString(-277213050 - -(char) -24859, 277213050 - (char) -16385, (int) key)).append(tag)
                        .append("");
                return sb.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static boolean isCollectionType(Accessor accessor, long key) {
        try {
            long typeKey = key ^ 0x19dfb0a1d007L;
            Class collectionClass = Collection.class;
            Class type = (Class) call(accessor, ReflectionHelper.args(typeKey), 127270055458150261L, key);
            return collectionClass.isAssignableFrom(type);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String toKey(String str) {
        return str.substring(str.lastIndexOf("") + 1);
    }

    private static String toPackageName(String name, String defaultPkg) {
        return defaultPkg + "" + name;
    }

    private static boolean isKnownType(long key, Class cls) {
        try {
            if (cls.isEnum()) {
                return true;
            }
            return ((Map) ReflectionHelper.field(-8771090786374096897L, key).get(null)).containsValue(cls);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static String formatSimpleValue(@NotNull Object obj, long key) {
        if (obj instanceof Date) {
            return FormatManager.getDateFormat().format(obj);
        }
        return obj.toString();
    }

    public static Object parseValue(int keyHigh, String text, short keyMid, Class type, int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        if (String.class.equals(type)) {
            return text;
        }
        if (type.isEnum()) {
            return Enum.valueOf(type, text);
        }
        if (long.class.equals(type) || Long.class.equals(type)) {
            return Long.parseLong(text);
        }
        if (int.class.equals(type) || Integer.class.equals(type)) {
            return Integer.parseInt(text);
        }
        if (short.class.equals(type) || Short.class.equals(type)) {
            return Short.parseShort(text);
        }
        if (float.class.equals(type) || Float.class.equals(type)) {
            return Float.parseFloat(text);
        }
        if (double.class.equals(type) || Double.class.equals(type)) {
            return Double.parseDouble(text);
        }
        if (byte.class.equals(type) || Byte.class.equals(type)) {
            return Byte.parseByte(text);
        }
        if (boolean.class.equals(type) || Boolean.class.equals(type)) {
            return Boolean.parseBoolean(text);
        }
        if (Date.class.equals(type)) {
            try {
                return FormatManager.getDateFormat().parse(text);
            } catch (ParseException e) {
                // reported below
            }
            throw new RuntimeException(decodeString(917096790 - 4115, 917096790 + 2483, (int) key) + text + "");
        }
        String name = type.getName();
        throw new RuntimeException(decodeString(917096790 - 4116, -917096790 - -5021, (int) key) + name
                + decodeString(917096790 - 4117, -917096790 - -1582, (int) key) + text);
    }

    private static String lookupString(long key, String className) {
        try {
            long lookupKey = key ^ 0x5db7369d005dL;
            if (className == null) {
                return null;
            }
            Object table = ReflectionHelper.field(5741386638701403164L, key).get(null);
            return (String) call(table, ReflectionHelper.args(className, lookupKey), 5741051479518905915L, key);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static String resolveString(long key, String hashedString) {
        try {
            long lookupKey = key ^ 0x3f7945410e1cL;
            if (hashedString == null) {
                return null;
            }
            Object table = ReflectionHelper.field(-2049780566664925124L, key).get(null);
            return (String) call(table, ReflectionHelper.args(hashedString, lookupKey), -2050217580232596800L, key);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static String findResponseText(long key, String text) {
        try {
            long extractKey = key ^ 0x3e9ff213621aL;
            int extractKeyHigh = (int) (extractKey >>> 32);
            int extractKeyMid = (int) (extractKey << 32 >>> 48);
            int extractKeyLow = (int) (extractKey << 48 >>> 48);
            String responseText = (String) call(null, ReflectionHelper.args(text, extractKeyHigh, (short) extractKeyMid,
                    decodeString(-1875742770 - -15304, -1875742770 - -10041, (int) key), extractKeyLow),
                    6648619242178611609L, key);
            if (responseText != null) {
                return responseText;
            }
            // fall back to the single String field declared by AbstractResponse
            String value = null;
            for (Field field : AbstractResponse.class.getDeclaredFields()) {
                Class type = (Class) call(field, ReflectionHelper.noArgs(), 6625715017834581006L, key);
                if (String.class.equals(type)) {
                    if (value != null) {
                        return null;
                    }
                    value = (String) call(field, ReflectionHelper.noArgs(), 6648698533397271012L, key);
                }
            }
            if (value == null) {
                return null;
            }
            return (String) call(null, ReflectionHelper.args(text, extractKeyHigh, (short) extractKeyMid, value,
                    extractKeyLow), 6648619242178611609L, key);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static ResponseCode findResponseCode(String str, long j) {
        long extractKey = j ^ 0x7bfcef49838bL;
        int extractKeyHigh = (int) (extractKey >>> 32);
        int extractKeyMid = (int) (extractKey << 32 >>> 48);
        int extractKeyLow = (int) (extractKey << 48 >>> 48);
        try {
            for (Field field : AbstractResponse.class.getDeclaredFields()) {
                Class type = (Class) call(field, ReflectionHelper.noArgs(), -5016445010525377121L, j);
                if (!ResponseCode.class.equals(type)) {
                    continue;
                }
                Object name = call(field, ReflectionHelper.noArgs(), -4767718306757676939L, j);
                String str2 = (String) call(null, ReflectionHelper.args(str, extractKeyHigh, (short) extractKeyMid,
                        name, extractKeyLow), -4767651079024744440L, j);
                if (str2 == null) {
                    return null;
                }
                return (ResponseCode) call(null, ReflectionHelper.args(str2), -4768114015904514118L, j);
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }

    private static DocumentBuilder createDocumentBuilder(long j) {
        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newDefaultInstance();
        newInstance.setIgnoringComments(true);
        newInstance.setIgnoringElementContentWhitespace(true);
        try {
            newInstance.setFeature(decodeString(1150925670 + 12660, 1150925670 - 14558, (int) j), true);
            newInstance.setFeature(decodeString(1150925670 + 12661, -1150925670 - 6398, (int) j), false);
            newInstance.setFeature(decodeString(1150925670 + 12658, -1150925670 - 16191, (int) j), false);
            newInstance.setFeature(decodeString(1150925670 + 12659, -1150925670 - -13304, (int) j), true);
            newInstance.setFeature(decodeString(1150925670 + 12664, 1150925670 - 8606, (int) j), false);
            newInstance.setXIncludeAware(false);
            newInstance.setExpandEntityReferences(false);
            return newInstance.newDocumentBuilder();
        } catch (ParserConfigurationException e2) {
            throw new IllegalStateException(e2);
        }
    }

    private static String extractBetween(String str, int imagePos, short attrs, String attrName, int itemName) {
        long textValue = (long) imagePos << 32 | (long) attrs << 48 >>> 32 | (long) itemName << 48 >>> 48;
        String strAppend = "" + attrName + "";
        int iIndexOf = str.indexOf(strAppend);
        if (iIndexOf >= 0) {
            int iIndexOf2 = str.indexOf(decodeString(1646370270 + 11178, -1646370270 - 6282, (int) textValue)
                    + attrName + "", iIndexOf + strAppend.length());
            if (iIndexOf2 > iIndexOf) {
                return str.substring(iIndexOf + strAppend.length(), iIndexOf2);
            }
        }
        return null;
    }

    // Invokes a method resolved by ReflectionHelper, unwrapping the invocation exception.
    private static Object call(Object target, Object[] arguments, long methodId, long key) throws Throwable {
        Method method = ReflectionHelper.method(methodId, key);
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decodeString(int dataKey, int textAttr, int mapKey) {
        int decryptionKey = (dataKey ^ mapKey ^ 0xfffff3b5) & 0xffff;
        if (decodedStrings[decryptionKey] == null) {
            char[] bytes = encodedStrings[decryptionKey].toCharArray();
            int finalKey;
            switch (bytes[0] & 0xff) {
                case 0: finalKey = 234; break;
                case 1: finalKey = 232; break;
                case 2: finalKey = 167; break;
                case 3: finalKey = 117; break;
                case 4: finalKey = 212; break;
                case 5: finalKey = 97; break;
                case 6: finalKey = 51; break;
                case 7: finalKey = 153; break;
                case 8: finalKey = 31; break;
                case 9: finalKey = 201; break;
                case 10: finalKey = 112; break;
                case 11: finalKey = 39; break;
                case 12: finalKey = 192; break;
                case 13: finalKey = 110; break;
                case 14: finalKey = 125; break;
                case 15: finalKey = 255; break;
                case 16: finalKey = 241; break;
                case 17: finalKey = 5; break;
                case 18: finalKey = 218; break;
                case 19: finalKey = 47; break;
                case 20: finalKey = 175; break;
                case 21: finalKey = 52; break;
                case 22: finalKey = 199; break;
                case 23: finalKey = 15; break;
                case 24: finalKey = 50; break;
                case 25: finalKey = 253; break;
                case 26: finalKey = 65; break;
                case 27: finalKey = 224; break;
                case 28: finalKey = 44; break;
                case 29: finalKey = 237; break;
                case 30: finalKey = 178; break;
                case 31: finalKey = 123; break;
                case 32: finalKey = 163; break;
                case 33: finalKey = 99; break;
                case 34: finalKey = 171; break;
                case 35: finalKey = 119; break;
                case 36: finalKey = 124; break;
                case 37: finalKey = 217; break;
                case 38: finalKey = 68; break;
                case 39: finalKey = 49; break;
                case 40: finalKey = 191; break;
                case 41: finalKey = 240; break;
                case 42: finalKey = 88; break;
                case 43: finalKey = 23; break;
                case 44: finalKey = 177; break;
                case 45: finalKey = 225; break;
                case 46: finalKey = 154; break;
                case 47: finalKey = 132; break;
                case 48: finalKey = 116; break;
                case 49: finalKey = 127; break;
                case 50: finalKey = 228; break;
                case 51: finalKey = 131; break;
                case 52: finalKey = 162; break;
                case 53: finalKey = 14; break;
                case 54: finalKey = 74; break;
                case 55: finalKey = 219; break;
                case 56: finalKey = 185; break;
                case 57: finalKey = 203; break;
                case 58: finalKey = 126; break;
                case 59: finalKey = 238; break;
                case 60: finalKey = 56; break;
                case 61: finalKey = 57; break;
                case 62: finalKey = 17; break;
                case 63: finalKey = 227; break;
                case 64: finalKey = 73; break;
                case 65: finalKey = 142; break;
                case 66: finalKey = 181; break;
                case 67: finalKey = 243; break;
                case 68: finalKey = 184; break;
                case 69: finalKey = 35; break;
                case 70: finalKey = 129; break;
                case 71: finalKey = 100; break;
                case 72: finalKey = 157; break;
                case 73: finalKey = 1; break;
                case 74: finalKey = 158; break;
                case 75: finalKey = 43; break;
                case 76: finalKey = 59; break;
                case 77: finalKey = 34; break;
                case 78: finalKey = 186; break;
                case 79: finalKey = 183; break;
                case 80: finalKey = 41; break;
                case 81: finalKey = 118; break;
                case 82: finalKey = 10; break;
                case 83: finalKey = 54; break;
                case 84: finalKey = 94; break;
                case 85: finalKey = 64; break;
                case 86: finalKey = 179; break;
                case 87: finalKey = 114; break;
                case 88: finalKey = 89; break;
                case 89: finalKey = 86; break;
                case 90: finalKey = 222; break;
                case 91: finalKey = 33; break;
                case 92: finalKey = 141; break;
                case 93: finalKey = 9; break;
                case 94: finalKey = 91; break;
                case 95: finalKey = 136; break;
                case 96: finalKey = 38; break;
                case 97: finalKey = 133; break;
                case 98: finalKey = 72; break;
                case 99: finalKey = 30; break;
                case 100: finalKey = 60; break;
                case 101: finalKey = 148; break;
                case 102: finalKey = 229; break;
                case 103: finalKey = 109; break;
                case 104: finalKey = 143; break;
                case 105: finalKey = 40; break;
                case 106: finalKey = 170; break;
                case 107: finalKey = 107; break;
                case 108: finalKey = 67; break;
                case 109: finalKey = 105; break;
                case 110: finalKey = 135; break;
                case 111: finalKey = 101; break;
                case 112: finalKey = 113; break;
                case 113: finalKey = 197; break;
                case 114: finalKey = 104; break;
                case 115: finalKey = 244; break;
                case 116: finalKey = 220; break;
                case 117: finalKey = 103; break;
                case 118: finalKey = 102; break;
                case 119: finalKey = 48; break;
                case 120: finalKey = 28; break;
                case 121: finalKey = 159; break;
                case 122: finalKey = 81; break;
                case 123: finalKey = 78; break;
                case 124: finalKey = 90; break;
                case 125: finalKey = 149; break;
                case 126: finalKey = 215; break;
                case 127: finalKey = 2; break;
                case 128: finalKey = 187; break;
                case 129: finalKey = 151; break;
                case 130: finalKey = 26; break;
                case 131: finalKey = 98; break;
                case 132: finalKey = 156; break;
                case 133: finalKey = 189; break;
                case 134: finalKey = 62; break;
                case 135: finalKey = 138; break;
                case 136: finalKey = 92; break;
                case 137: finalKey = 122; break;
                case 138: finalKey = 205; break;
                case 139: finalKey = 174; break;
                case 140: finalKey = 251; break;
                case 141: finalKey = 223; break;
                case 142: finalKey = 196; break;
                case 143: finalKey = 6; break;
                case 144: finalKey = 221; break;
                case 145: finalKey = 246; break;
                case 146: finalKey = 247; break;
                case 147: finalKey = 147; break;
                case 148: finalKey = 252; break;
                case 149: finalKey = 204; break;
                case 150: finalKey = 200; break;
                case 151: finalKey = 249; break;
                case 152: finalKey = 139; break;
                case 153: finalKey = 168; break;
                case 154: finalKey = 207; break;
                case 155: finalKey = 195; break;
                case 156: finalKey = 245; break;
                case 157: finalKey = 121; break;
                case 158: finalKey = 137; break;
                case 159: finalKey = 202; break;
                case 160: finalKey = 233; break;
                case 161: finalKey = 250; break;
                case 162: finalKey = 11; break;
                case 163: finalKey = 16; break;
                case 164: finalKey = 42; break;
                case 165: finalKey = 46; break;
                case 166: finalKey = 27; break;
                case 167: finalKey = 134; break;
                case 168: finalKey = 22; break;
                case 169: finalKey = 58; break;
                case 170: finalKey = 93; break;
                case 171: finalKey = 193; break;
                case 172: finalKey = 235; break;
                case 173: finalKey = 120; break;
                case 174: finalKey = 66; break;
                case 175: finalKey = 190; break;
                case 176: finalKey = 96; break;
                case 177: finalKey = 55; break;
                case 178: finalKey = 79; break;
                case 179: finalKey = 69; break;
                case 180: finalKey = 3; break;
                case 181: finalKey = 76; break;
                case 182: finalKey = 242; break;
                case 183: finalKey = 83; break;
                case 184: finalKey = 254; break;
                case 185: finalKey = 161; break;
                case 186: finalKey = 106; break;
                case 187: finalKey = 166; break;
                case 188: finalKey = 172; break;
                case 189: finalKey = 111; break;
                case 190: finalKey = 115; break;
                case 191: finalKey = 84; break;
                case 192: finalKey = 130; break;
                case 193: finalKey = 198; break;
                case 194: finalKey = 0; break;
                case 195: finalKey = 146; break;
                case 196: finalKey = 188; break;
                case 197: finalKey = 37; break;
                case 198: finalKey = 236; break;
                case 199: finalKey = 80; break;
                case 200: finalKey = 45; break;
                case 201: finalKey = 180; break;
                case 202: finalKey = 24; break;
                case 203: finalKey = 18; break;
                case 204: finalKey = 75; break;
                case 205: finalKey = 82; break;
                case 206: finalKey = 53; break;
                case 207: finalKey = 25; break;
                case 208: finalKey = 230; break;
                case 209: finalKey = 248; break;
                case 210: finalKey = 77; break;
                case 211: finalKey = 226; break;
                case 212: finalKey = 8; break;
                case 213: finalKey = 206; break;
                case 214: finalKey = 214; break;
                case 215: finalKey = 239; break;
                case 216: finalKey = 210; break;
                case 217: finalKey = 32; break;
                case 218: finalKey = 216; break;
                case 219: finalKey = 160; break;
                case 220: finalKey = 36; break;
                case 221: finalKey = 211; break;
                case 222: finalKey = 21; break;
                case 223: finalKey = 95; break;
                case 224: finalKey = 145; break;
                case 225: finalKey = 7; break;
                case 226: finalKey = 70; break;
                case 227: finalKey = 108; break;
                case 228: finalKey = 20; break;
                case 229: finalKey = 63; break;
                case 230: finalKey = 164; break;
                case 231: finalKey = 140; break;
                case 232: finalKey = 155; break;
                case 233: finalKey = 173; break;
                case 234: finalKey = 71; break;
                case 235: finalKey = 87; break;
                case 236: finalKey = 144; break;
                case 237: finalKey = 152; break;
                case 238: finalKey = 194; break;
                case 239: finalKey = 4; break;
                case 240: finalKey = 213; break;
                case 241: finalKey = 13; break;
                case 242: finalKey = 231; break;
                case 243: finalKey = 61; break;
                case 244: finalKey = 12; break;
                case 245: finalKey = 128; break;
                case 246: finalKey = 165; break;
                case 247: finalKey = 85; break;
                case 248: finalKey = 29; break;
                case 249: finalKey = 209; break;
                case 250: finalKey = 169; break;
                case 251: finalKey = 19; break;
                case 252: finalKey = 176; break;
                case 253: finalKey = 182; break;
                case 254: finalKey = 150; break;
                default: finalKey = 208; break;
            }
            int mixed = textAttr ^ mapKey;
            int evenKey = (mixed & 0xff) - finalKey;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - finalKey;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < bytes.length; index++) {
                if (index % 2 == 0) {
                    bytes[index] = (char) (bytes[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ bytes[index]) & 0xff;
                } else {
                    bytes[index] = (char) (bytes[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ bytes[index]) & 0xff;
                }
            }
            decodedStrings[decryptionKey] = new String(bytes).intern();
        }
        return decodedStrings[decryptionKey];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
