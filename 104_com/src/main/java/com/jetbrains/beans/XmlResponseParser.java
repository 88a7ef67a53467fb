package com.jetbrains.beans;

import com.intellij.ide.reflect.helper.ReflectionHelper;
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

public class XmlResponseParser {

    private static final CachedValue<DocumentBuilder> documentBuilder;

    private static final Map<String, Class<?>> classesByName;

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    static {
        long key = 0x413381cf8f8aL ^ 0x89e650b5dbbL;
        String[] strings = new String[13];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u001a';
        int offset = -1;
        int mask = 94;
        boolean lastBlock = false;
        // Each block holds length-prefixed chunks; every chunk is XOR-decoded with the block mask
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int step;
                switch (index % 7) {
                    case 0:
                        step = 56;
                        break;
                    case 1:
                        step = 61;
                        break;
                    case 2:
                        step = 111;
                        break;
                    case 3:
                        step = 58;
                        break;
                    case 4:
                        step = 66;
                        break;
                    case 5:
                        step = 18;
                        break;
                    default:
                        step = 70;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ step));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '4';
            offset = -1;
            mask = 127;
            lastBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[13];
        documentBuilder = new CachedValue<>(1, new DocumentBuilderSupplier(), key);
        classesByName = Stream.of(new Class<?>[] { String.class, long.class, Long.class, int.class,
                Integer.class, short.class, Short.class, float.class, Float.class,
                double.class, Double.class, byte.class, Byte.class, boolean.class,
                Boolean.class, Date.class })
                .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
    }

    public static Object invokeStatic(long key, String expression) {
        try {
            Object[] arguments = ReflectionHelper.args(expression,
                    decodeString(-1139915790 - -(char) -7923, -1139784720 + -(char) -2201, (int) key),
                    key ^ 0x5dbd93912179L);
            return invokeUnwrapped(ReflectionHelper.method(6381864672269656648L, key), null, arguments);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static Object parseXml(String text, String name, long key) {
        try {
            long leaseKey = key ^ 0x25c6ce02d1fcL;
            long builderKey = key ^ 0x7b93d45400d0L;
            long releaseKey = key ^ 0x2c1a362de0d5L;
            long elementKey = key ^ 0x391d8ca67baaL;
            try {
                Object cache = ReflectionHelper.field(8784380163512117151L, key).get(null);
                CachedValueHandle handle = (CachedValueHandle) invokeUnwrapped(
                        ReflectionHelper.method(8784286527566804614L, key), cache, ReflectionHelper.args(leaseKey));
                Document doc;
                try {
                    DocumentBuilder builder = (DocumentBuilder) invokeUnwrapped(
                            ReflectionHelper.method(8784522860200912793L, key), handle,
                            ReflectionHelper.args(builderKey));
                    doc = builder.parse(new InputSource(new StringReader(text)));
                } finally {
                    invokeUnwrapped(ReflectionHelper.method(8784459543196312581L, key), handle,
                            ReflectionHelper.args(releaseKey));
                }
                return invokeUnwrapped(ReflectionHelper.method(8785922592352961038L, key), null,
                        ReflectionHelper.args(doc.getDocumentElement(), name, elementKey));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Maps an element either to a simple value or to a new bean whose bound fields are filled from child elements
    private static Object readElement(
            Element element, String responseType, long key
    ) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
        try {
            long knownTypeKey = key ^ 0x5169cd9f8777L;
            long textKey = key ^ 0x33e35aa38974L;
            long parseKey = key ^ 0x68315f7ff0caL;
            long bindingsKey = key ^ 0x5131ea329da3L;
            long nameKey = key ^ 0x182683f01b84L;
            long collectionKey = key ^ 0x4bb993e11dd1L;
            long elementKey = key ^ 0L;
            long typeKey = key ^ 0xa618f996720L;
            int typeKeyHigh = (int) (typeKey >>> 48);
            int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
            int typeKeyLow = (int) (typeKey << 48 >>> 48);
            long setterKey = key ^ 0x4f5c8f89f40cL;
            String elementName = element.getNodeName();
            Class targetClass;
            Map map = (Map) ReflectionHelper.field(164272691718056133L, key).get(null);
            if (map.containsKey(elementName)) {
                map = (Map) ReflectionHelper.field(164272691718056133L, key).get(null);
                targetClass = (Class) map.get(elementName);
            } else {
                String className = (String) invokeUnwrapped(ReflectionHelper.method(163928956715587072L, key), null,
                        ReflectionHelper.args(elementName, responseType));
                targetClass = Class.forName(className);
            }
            if ((Boolean) invokeUnwrapped(ReflectionHelper.method(163820411082613669L, key), null,
                    ReflectionHelper.args(targetClass, knownTypeKey))) {
                Object text = invokeUnwrapped(ReflectionHelper.method(164032837555790044L, key), null,
                        ReflectionHelper.args(element.getTextContent(), textKey));
                return invokeUnwrapped(ReflectionHelper.method(163994969191372670L, key), null,
                        ReflectionHelper.args(parseKey, text, targetClass));
            }
            Object targetObject = targetClass.newInstance();
            List fields = (List) invokeUnwrapped(ReflectionHelper.method(399053285705411245L, key), null,
                    ReflectionHelper.args(targetClass, bindingsKey));
            for (Object item : fields) {
                FieldBinding field = (FieldBinding) item;
                Node fieldElement = null;
                for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                    String childName = child.getNodeName();
                    String bindingName = (String) invokeUnwrapped(ReflectionHelper.method(398657676129169536L, key),
                            field, ReflectionHelper.args(nameKey));
                    if (childName.equals(bindingName)) {
                        fieldElement = child;
                        break;
                    }
                }
                if (fieldElement == null) {
                    continue;
                }

                Object value;
                boolean isCollection = (Boolean) invokeUnwrapped(ReflectionHelper.method(163668817134312028L, key),
                        null, ReflectionHelper.args(collectionKey, field));
                if (isCollection) {
                    List<Object> collectionValues = new ArrayList<>();
                    for (Node collectionNode = fieldElement.getFirstChild(); collectionNode != null;
                         collectionNode = collectionNode.getNextSibling()) {
                        if (collectionNode instanceof Element) {
                            collectionValues.add(invokeUnwrapped(ReflectionHelper.method(164353975009769892L, key),
                                    null, ReflectionHelper.args((Element) collectionNode, responseType, elementKey)));
                        }
                    }
                    value = collectionValues;
                } else {
                    Object fieldType = invokeUnwrapped(ReflectionHelper.method(163556503021559965L, key), field,
                            ReflectionHelper.args((char) typeKeyHigh, typeKeyMiddle, (char) typeKeyLow));
                    boolean isValueNode = (Boolean) invokeUnwrapped(
                            ReflectionHelper.method(163820411082613669L, key), null,
                            ReflectionHelper.args(fieldType, knownTypeKey));
                    if (isValueNode) {
                        String text = (String) invokeUnwrapped(ReflectionHelper.method(164032837555790044L, key),
                                null, ReflectionHelper.args(fieldElement.getTextContent(), textKey));
                        Object type = invokeUnwrapped(ReflectionHelper.method(163556503021559965L, key), field,
                                ReflectionHelper.args((char) typeKeyHigh, typeKeyMiddle, (char) typeKeyLow));
                        value = invokeUnwrapped(ReflectionHelper.method(163994969191372670L, key), null,
                                ReflectionHelper.args(parseKey, text, type));
                    } else {
                        if (fieldElement.getChildNodes().item(0) == null) {
                            throw new RuntimeException(
                                    decodeString(-1556587320 - -8549, 1556587320 + 2756, (int) key) + fieldElement);
                        }
                        value = invokeUnwrapped(ReflectionHelper.method(164353975009769892L, key), null,
                                ReflectionHelper.args((Element) fieldElement.getChildNodes().item(0), responseType,
                                        elementKey));
                    }
                }
                Object setter = invokeUnwrapped(ReflectionHelper.method(163753042320464982L, key), field,
                        ReflectionHelper.args(setterKey));
                invokeUnwrapped(ReflectionHelper.method(324178079754371573L, key), setter,
                        ReflectionHelper.args(targetObject, new Object[] { value }));
            }

            return targetObject;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static String describe(Object object, long key) {
        try {
            long filterKey = key ^ 0x17caecd33056L;
            Object[] arguments = ReflectionHelper.args(object, (char) (int) (filterKey >>> 48),
                    (int) (filterKey << 16 >>> 32),
                    ReflectionHelper.field(8460045602889226707L, key).get(null),
                    (char) (int) (filterKey << 48 >>> 48));
            return (String) invokeUnwrapped(ReflectionHelper.method(8460094194504550536L, key), null, arguments);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static String describeWith(
            Object object, char containingObject, int key, FieldFilter allowedType, char offset
    ) {
        try {
            long packedKey = (long) containingObject << 48 | (long) key << 32 >>> 16 | (long) offset << 48 >>> 48;
            Object[] arguments = ReflectionHelper.args(packedKey ^ 0x3401878bfbdeL, object, allowedType);
            return (String) invokeUnwrapped(ReflectionHelper.method(4988549459108152948L, packedKey), null,
                    arguments);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static String describeObject(
            long key, Object targetObject, FieldFilter deduceTypeFromContainingObject
    ) {
        try {
            long knownTypeKey = key ^ 0x3a4cc38c3bd6L;
            long textKey = key ^ 0x22ceccc43454L;
            int textKeyHigh = (int) (textKey >>> 48);
            int textKeyMiddle = (int) (textKey << 16 >>> 32);
            int textKeyLow = (int) (textKey << 48 >>> 48);
            long encodeKey = key ^ 0x5c45ef3466e4L;
            long bindingsKey = key ^ 0x3a14e4212102L;
            long accessorKey = key ^ 0x4f3771555dc2L;
            long nameKey = key ^ 0x73038de3a725L;
            long collectionKey = key ^ 0x209c9df2a170L;
            long nestedKey = key ^ 0L;
            long typeKey = key ^ 0x6144818adb81L;
            int typeKeyHigh = (int) (typeKey >>> 48);
            int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
            int typeKeyLow = (int) (typeKey << 48 >>> 48);
            try {
                StringBuilder sb = new StringBuilder();
                Class<?> targetClassType = targetObject.getClass();
                String targetClassName = (String) invokeUnwrapped(
                        ReflectionHelper.method(-4691332815228372012L, key), null,
                        ReflectionHelper.args(targetClassType.getName()));
                sb.append("").append(targetClassName).append("");
                if ((Boolean) invokeUnwrapped(ReflectionHelper.method(-4690662912965337340L, key), null,
                        ReflectionHelper.args(targetObject.getClass(), knownTypeKey))) {
                    Object text = invokeUnwrapped(ReflectionHelper.method(-4691219134567224007L, key), null,
                            ReflectionHelper.args((char) textKeyHigh, targetObject, textKeyMiddle, (char) textKeyLow));
                    sb.append((String) invokeUnwrapped(ReflectionHelper.method(-4691161928350913992L, key), null,
                            ReflectionHelper.args(text, encodeKey)));
                } else {
                    List boundFields = (List) invokeUnwrapped(ReflectionHelper.method(-5104597096946739700L, key),
                            null, ReflectionHelper.args(targetClassType, bindingsKey));
                    for (Object item : boundFields) {
                        FieldBinding boundedField = (FieldBinding) item;
                        boolean accepted = (Boolean) invokeUnwrapped(
                                ReflectionHelper.method(-4691064637250469957L, key), deduceTypeFromContainingObject,
                                ReflectionHelper.args(boundedField));
                        if (!accepted) {
                            continue;
                        }
                        Object accessor = invokeUnwrapped(ReflectionHelper.method(-5104463826516834381L, key),
                                boundedField, ReflectionHelper.args(accessorKey));
                        Object fieldValue = invokeUnwrapped(ReflectionHelper.method(-5125416213678523052L, key),
                                accessor, ReflectionHelper.args(targetObject, new Object[0]));
                        if (fieldValue == null || fieldValue instanceof Class) {
                            continue;
                        }

                        sb.append("").append((String) invokeUnwrapped(
                                ReflectionHelper.method(-5104484731882648543L, key), boundedField,
                                ReflectionHelper.args(nameKey))).append("");
                        boolean isCollection = (Boolean) invokeUnwrapped(
                                ReflectionHelper.method(-4691593262131386627L, key), null,
                                ReflectionHelper.args(collectionKey, boundedField));
                        if (isCollection) {
                            for (Object val : (Collection) fieldValue) {
                                sb.append((String) invokeUnwrapped(ReflectionHelper.method(-4691388186351354454L, key),
                                        null, ReflectionHelper.args(nestedKey, val, deduceTypeFromContainingObject)));
                            }
                        } else {
                            Object fieldType = invokeUnwrapped(ReflectionHelper.method(-4691489805809378244L, key),
                                    boundedField,
                                    ReflectionHelper.args((char) typeKeyHigh, typeKeyMiddle, (char) typeKeyLow));
                            boolean isBasicType = (Boolean) invokeUnwrapped(
                                    ReflectionHelper.method(-4690662912965337340L, key), null,
                                    ReflectionHelper.args(fieldType, knownTypeKey));
                            if (isBasicType) {
                                Object text = invokeUnwrapped(ReflectionHelper.method(-4691219134567224007L, key),
                                        null, ReflectionHelper.args((char) textKeyHigh, fieldValue, textKeyMiddle,
                                                (char) textKeyLow));
                                sb.append((String) invokeUnwrapped(ReflectionHelper.method(-4691161928350913992L, key),
                                        null, ReflectionHelper.args(text, encodeKey)));
                            } else {
                                sb.append((String) invokeUnwrapped(ReflectionHelper.method(-4691388186351354454L, key),
                                        null, ReflectionHelper.args(nestedKey, fieldValue,
                                                deduceTypeFromContainingObject)));
                            }
                        }
                        sb.append(decodeString(-1389604140 + -(char) -28603, 1389604140 + (char) -12323, (int) key))
                                .append((String) invokeUnwrapped(ReflectionHelper.method(-5104484731882648543L, key),
                                        boundedField, ReflectionHelper.args(nameKey)))
                                .append("");
                    }
                }
                sb.append(decodeString(-1389604140 + -(char) -28602, 1389604140 + (char) -31399, (int) key))
                        .append(targetClassName).append("");
                return sb.toString();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static boolean isCollectionBinding(long key, FieldBinding fb) {
        try {
            long typeKey = key ^ 0x41d81c787af1L;
            int typeKeyHigh = (int) (typeKey >>> 48);
            int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
            int typeKeyLow = (int) (typeKey << 48 >>> 48);
            Class allowedTypes = Collection.class;
            Class declaredFieldType = (Class) invokeUnwrapped(ReflectionHelper.method(2275543201637940556L, key), fb,
                    ReflectionHelper.args((char) typeKeyHigh, typeKeyMiddle, (char) typeKeyLow));
            return allowedTypes.isAssignableFrom(declaredFieldType);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static String simpleName(String expression) {
        return expression.substring(expression.lastIndexOf("") + 1);
    }

    private static String concat(String tail, String head) {
        return head + "" + tail;
    }

    private static boolean isKnownType(Class<?> targetType, long key) {
        try {
            return targetType.isEnum()
                    || ((Map) ReflectionHelper.field(-8849348635595804750L, key).get(null)).containsValue(targetType);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static String toText(@NotNull char value, @NotNull Object source, int actualFieldType, char e) {
        return source instanceof Date
                ? com.jetbrains.ls.DateFormats.get().format(source)
                : source.toString();
    }

    public static Object parseValue(long key, String text, Class targetType) {
        if (String.class.equals(targetType)) {
            return text;
        } else if (targetType.isEnum()) {
            return Enum.valueOf(targetType, text);
        } else if (long.class.equals(targetType) || Long.class.equals(targetType)) {
            return Long.parseLong(text);
        } else if (int.class.equals(targetType) || Integer.class.equals(targetType)) {
            return Integer.parseInt(text);
        } else if (short.class.equals(targetType) || Short.class.equals(targetType)) {
            return Short.parseShort(text);
        } else if (float.class.equals(targetType) || Float.class.equals(targetType)) {
            return Float.parseFloat(text);
        } else if (double.class.equals(targetType) || Double.class.equals(targetType)) {
            return Double.parseDouble(text);
        } else if (byte.class.equals(targetType) || Byte.class.equals(targetType)) {
            return Byte.parseByte(text);
        } else if (boolean.class.equals(targetType) || Boolean.class.equals(targetType)) {
            return Boolean.parseBoolean(text);
        } else if (Date.class.equals(targetType)) {
            try {
                return com.jetbrains.ls.DateFormats.get().parse(text);
            } catch (ParseException pe) {
                // reported below without the parser's exception
            }
            throw new RuntimeException(decodeString(-62389320 - 29910, 62389320 + 3162, (int) key) + text + "");
        } else {
            String name = targetType.getName();
            throw new RuntimeException(decodeString(-62389320 - 29909, 62389320 + 16444, (int) key) + name
                    + decodeString(-62389320 - 29912, -62389320 - 24997, (int) key) + text);
        }
    }

    private static String encodeText(String str, long key) {
        try {
            long textKey = key ^ 0x374ddfeb398cL;
            int textKeyHigh = (int) (textKey >>> 48);
            int textKeyMiddle = (int) (textKey << 16 >>> 32);
            int textKeyLow = (int) (textKey << 48 >>> 48);
            if (str == null) {
                return null;
            }
            Object encoder = ReflectionHelper.field(-2880483544753548512L, key).get(null);
            return (String) invokeUnwrapped(ReflectionHelper.method(-2880599958481473133L, key), encoder,
                    ReflectionHelper.args((char) textKeyHigh, textKeyMiddle, (char) textKeyLow, str));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static String resolveName(String name, long key) {
        try {
            long nameKey = key ^ 0x5c7548396fcbL;
            int nameKeyHigh = (int) (nameKey >>> 48);
            int nameKeyMiddle = (int) (nameKey << 16 >>> 32);
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            if (name == null) {
                return null;
            }
            Object resolver = ReflectionHelper.field(-8415129863184252911L, key).get(null);
            return (String) invokeUnwrapped(ReflectionHelper.method(-8414978592400694270L, key), resolver,
                    ReflectionHelper.args((char) nameKeyHigh, name, nameKeyMiddle, (char) nameKeyLow));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Uses the name of the only String field of AbstractResponse as tag when the default tag is missing
    public static String findStringField(String fieldName, long key) {
        try {
            long tagKey = key ^ 0x5d81caa1546L;
            int tagKeyHigh = (int) (tagKey >>> 48);
            int tagKeyMiddle = (int) (tagKey << 16 >>> 32);
            int tagKeyLow = (int) (tagKey << 48 >>> 48);
            String value = (String) invokeUnwrapped(ReflectionHelper.method(8008193221234396739L, key), null,
                    ReflectionHelper.args((char) tagKeyHigh, fieldName, tagKeyMiddle, (char) tagKeyLow,
                            decodeString(1267971180 + 24325, 1267971180 + (char) -15040, (int) key)));
            if (value != null) {
                return value;
            }

            String stringFieldName = null;
            for (Field field : AbstractResponse.class.getDeclaredFields()) {
                Class<?> fieldType = (Class<?>) invokeUnwrapped(ReflectionHelper.method(7542275755385533416L, key),
                        field, ReflectionHelper.noArgs());
                if (!String.class.equals(fieldType)) {
                    continue;
                }
                if (stringFieldName != null) {
                    return null;
                }
                stringFieldName = (String) invokeUnwrapped(ReflectionHelper.method(8006573745285519085L, key), field,
                        ReflectionHelper.noArgs());
            }

            if (stringFieldName == null) {
                return null;
            }
            return (String) invokeUnwrapped(ReflectionHelper.method(8008193221234396739L, key), null,
                    ReflectionHelper.args((char) tagKeyHigh, fieldName, tagKeyMiddle, (char) tagKeyLow,
                            stringFieldName));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static ResponseCode findResponseCode(char encoded, String text, int keyMiddle, char responseType) {
        long key = (long) encoded << 48 | (long) keyMiddle << 32 >>> 16 | (long) responseType << 48 >>> 48;
        long tagKey = key ^ 0x36861d5887a8L;
        int tagKeyHigh = (int) (tagKey >>> 48);
        int tagKeyMiddle = (int) (tagKey << 16 >>> 32);
        int tagKeyLow = (int) (tagKey << 48 >>> 48);
        try {
            for (Field field : AbstractResponse.class.getDeclaredFields()) {
                Class<?> fieldType = (Class<?>) invokeUnwrapped(ReflectionHelper.method(-412720893421608698L, key),
                        field, ReflectionHelper.noArgs());
                if (!ResponseCode.class.equals(fieldType)) {
                    continue;
                }
                Object name = invokeUnwrapped(ReflectionHelper.method(-147735636893973501L, key), field,
                        ReflectionHelper.noArgs());
                String value = (String) invokeUnwrapped(ReflectionHelper.method(-158503327616951123L, key), null,
                        ReflectionHelper.args((char) tagKeyHigh, text, tagKeyMiddle, (char) tagKeyLow, name));
                if (value == null) {
                    return null;
                }
                return (ResponseCode) invokeUnwrapped(ReflectionHelper.method(-147667194876040589L, key), null,
                        ReflectionHelper.args(value));
            }

            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static DocumentBuilder createDocumentBuilder(char flag, int offset, char i0) {
        long key = (long) flag << 48 | (long) offset << 32 >>> 16 | (long) i0 << 48 >>> 48;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setIgnoringComments(true);
        factory.setIgnoringElementContentWhitespace(true);
        try {
            factory.setFeature(decodeString(975816150 + 8533, 975816150 + 14301, (int) key), true);
            factory.setFeature(decodeString(975816150 + 8532, 975816150 - 2861, (int) key), false);
            factory.setFeature(decodeString(975816150 + 8531, 975816150 + 8868, (int) key), false);
            factory.setFeature(decodeString(975816150 + 8530, 975816150 + 490, (int) key), true);
            factory.setFeature(decodeString(975816150 + 8537, -975816150 - -4327, (int) key), false);
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }

    }

    private static String extractBetween(char startChar, String text, int endChar, char name, String innerName) {
        long hash = (long) startChar << 48 | (long) endChar << 32 >>> 16 | (long) name << 48 >>> 48;
        final String pattern = "" + innerName + "";
        final int openIdx = text.indexOf(pattern);
        if (openIdx >= 0) {
            int closeIdx = text.indexOf(decodeString(1463658690 + 23921, -1463658690 - 24838, (int) hash)
                    + innerName + "", openIdx + pattern.length());
            if (closeIdx > openIdx) {
                return text.substring(openIdx + pattern.length(), closeIdx);
            }
        }
        return null;
    }

    private static Object invokeUnwrapped(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decodes and caches one of the encoded strings; the first char selects the shift
    private static String decodeString(int base, int salt, int seed) {
        int index = (base ^ seed ^ 0x780b) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 14;
                    break;
                case 1:
                    shift = 82;
                    break;
                case 2:
                    shift = 61;
                    break;
                case 3:
                    shift = 106;
                    break;
                case 4:
                    shift = 213;
                    break;
                case 5:
                    shift = 207;
                    break;
                case 6:
                    shift = 53;
                    break;
                case 7:
                    shift = 124;
                    break;
                case 8:
                    shift = 125;
                    break;
                case 9:
                    shift = 71;
                    break;
                case 10:
                    shift = 79;
                    break;
                case 11:
                    shift = 247;
                    break;
                case 12:
                    shift = 88;
                    break;
                case 13:
                    shift = 66;
                    break;
                case 14:
                    shift = 50;
                    break;
                case 15:
                    shift = 36;
                    break;
                case 16:
                    shift = 85;
                    break;
                case 17:
                    shift = 118;
                    break;
                case 18:
                    shift = 212;
                    break;
                case 19:
                    shift = 32;
                    break;
                case 20:
                    shift = 189;
                    break;
                case 21:
                    shift = 206;
                    break;
                case 22:
                    shift = 200;
                    break;
                case 23:
                    shift = 112;
                    break;
                case 24:
                    shift = 44;
                    break;
                case 25:
                    shift = 202;
                    break;
                case 26:
                    shift = 198;
                    break;
                case 27:
                    shift = 196;
                    break;
                case 28:
                    shift = 209;
                    break;
                case 29:
                    shift = 98;
                    break;
                case 30:
                    shift = 70;
                    break;
                case 31:
                    shift = 65;
                    break;
                case 32:
                    shift = 109;
                    break;
                case 33:
                    shift = 184;
                    break;
                case 34:
                    shift = 201;
                    break;
                case 35:
                    shift = 159;
                    break;
                case 36:
                    shift = 120;
                    break;
                case 37:
                    shift = 40;
                    break;
                case 38:
                    shift = 62;
                    break;
                case 39:
                    shift = 111;
                    break;
                case 40:
                    shift = 128;
                    break;
                case 41:
                    shift = 105;
                    break;
                case 42:
                    shift = 253;
                    break;
                case 43:
                    shift = 20;
                    break;
                case 44:
                    shift = 237;
                    break;
                case 45:
                    shift = 217;
                    break;
                case 46:
                    shift = 216;
                    break;
                case 47:
                    shift = 219;
                    break;
                case 48:
                    shift = 178;
                    break;
                case 49:
                    shift = 90;
                    break;
                case 50:
                    shift = 187;
                    break;
                case 51:
                    shift = 1;
                    break;
                case 52:
                    shift = 122;
                    break;
                case 53:
                    shift = 205;
                    break;
                case 54:
                    shift = 113;
                    break;
                case 55:
                    shift = 43;
                    break;
                case 56:
                    shift = 181;
                    break;
                case 57:
                    shift = 30;
                    break;
                case 58:
                    shift = 250;
                    break;
                case 59:
                    shift = 15;
                    break;
                case 60:
                    shift = 241;
                    break;
                case 61:
                    shift = 145;
                    break;
                case 62:
                    shift = 100;
                    break;
                case 63:
                    shift = 116;
                    break;
                case 64:
                    shift = 84;
                    break;
                case 65:
                    shift = 230;
                    break;
                case 66:
                    shift = 139;
                    break;
                case 67:
                    shift = 149;
                    break;
                case 68:
                    shift = 154;
                    break;
                case 69:
                    shift = 115;
                    break;
                case 70:
                    shift = 47;
                    break;
                case 71:
                    shift = 132;
                    break;
                case 72:
                    shift = 123;
                    break;
                case 73:
                    shift = 135;
                    break;
                case 74:
                    shift = 121;
                    break;
                case 75:
                    shift = 48;
                    break;
                case 76:
                    shift = 87;
                    break;
                case 77:
                    shift = 172;
                    break;
                case 78:
                    shift = 68;
                    break;
                case 79:
                    shift = 80;
                    break;
                case 80:
                    shift = 35;
                    break;
                case 81:
                    shift = 72;
                    break;
                case 82:
                    shift = 16;
                    break;
                case 83:
                    shift = 142;
                    break;
                case 84:
                    shift = 41;
                    break;
                case 85:
                    shift = 78;
                    break;
                case 86:
                    shift = 180;
                    break;
                case 87:
                    shift = 75;
                    break;
                case 88:
                    shift = 13;
                    break;
                case 89:
                    shift = 117;
                    break;
                case 90:
                    shift = 130;
                    break;
                case 91:
                    shift = 225;
                    break;
                case 92:
                    shift = 177;
                    break;
                case 93:
                    shift = 110;
                    break;
                case 94:
                    shift = 185;
                    break;
                case 95:
                    shift = 54;
                    break;
                case 96:
                    shift = 168;
                    break;
                case 97:
                    shift = 96;
                    break;
                case 98:
                    shift = 224;
                    break;
                case 99:
                    shift = 233;
                    break;
                case 100:
                    shift = 188;
                    break;
                case 101:
                    shift = 7;
                    break;
                case 102:
                    shift = 34;
                    break;
                case 103:
                    shift = 134;
                    break;
                case 104:
                    shift = 191;
                    break;
                case 105:
                    shift = 194;
                    break;
                case 106:
                    shift = 255;
                    break;
                case 107:
                    shift = 167;
                    break;
                case 108:
                    shift = 231;
                    break;
                case 109:
                    shift = 210;
                    break;
                case 110:
                    shift = 249;
                    break;
                case 111:
                    shift = 157;
                    break;
                case 112:
                    shift = 203;
                    break;
                case 113:
                    shift = 164;
                    break;
                case 114:
                    shift = 193;
                    break;
                case 115:
                    shift = 190;
                    break;
                case 116:
                    shift = 214;
                    break;
                case 117:
                    shift = 138;
                    break;
                case 118:
                    shift = 163;
                    break;
                case 119:
                    shift = 222;
                    break;
                case 120:
                    shift = 251;
                    break;
                case 121:
                    shift = 93;
                    break;
                case 122:
                    shift = 131;
                    break;
                case 123:
                    shift = 69;
                    break;
                case 124:
                    shift = 81;
                    break;
                case 125:
                    shift = 55;
                    break;
                case 126:
                    shift = 74;
                    break;
                case 127:
                    shift = 136;
                    break;
                case 128:
                    shift = 26;
                    break;
                case 129:
                    shift = 166;
                    break;
                case 130:
                    shift = 204;
                    break;
                case 131:
                    shift = 94;
                    break;
                case 132:
                    shift = 9;
                    break;
                case 133:
                    shift = 52;
                    break;
                case 134:
                    shift = 28;
                    break;
                case 135:
                    shift = 146;
                    break;
                case 136:
                    shift = 220;
                    break;
                case 137:
                    shift = 155;
                    break;
                case 138:
                    shift = 126;
                    break;
                case 139:
                    shift = 33;
                    break;
                case 140:
                    shift = 119;
                    break;
                case 141:
                    shift = 102;
                    break;
                case 142:
                    shift = 59;
                    break;
                case 143:
                    shift = 140;
                    break;
                case 144:
                    shift = 144;
                    break;
                case 145:
                    shift = 133;
                    break;
                case 146:
                    shift = 174;
                    break;
                case 147:
                    shift = 0;
                    break;
                case 148:
                    shift = 57;
                    break;
                case 149:
                    shift = 239;
                    break;
                case 150:
                    shift = 215;
                    break;
                case 151:
                    shift = 31;
                    break;
                case 152:
                    shift = 179;
                    break;
                case 153:
                    shift = 221;
                    break;
                case 154:
                    shift = 232;
                    break;
                case 155:
                    shift = 195;
                    break;
                case 156:
                    shift = 101;
                    break;
                case 157:
                    shift = 143;
                    break;
                case 158:
                    shift = 17;
                    break;
                case 159:
                    shift = 169;
                    break;
                case 160:
                    shift = 97;
                    break;
                case 161:
                    shift = 252;
                    break;
                case 162:
                    shift = 46;
                    break;
                case 163:
                    shift = 60;
                    break;
                case 164:
                    shift = 21;
                    break;
                case 165:
                    shift = 226;
                    break;
                case 166:
                    shift = 64;
                    break;
                case 167:
                    shift = 25;
                    break;
                case 168:
                    shift = 147;
                    break;
                case 169:
                    shift = 22;
                    break;
                case 170:
                    shift = 11;
                    break;
                case 171:
                    shift = 95;
                    break;
                case 172:
                    shift = 229;
                    break;
                case 173:
                    shift = 208;
                    break;
                case 174:
                    shift = 104;
                    break;
                case 175:
                    shift = 10;
                    break;
                case 176:
                    shift = 227;
                    break;
                case 177:
                    shift = 156;
                    break;
                case 178:
                    shift = 151;
                    break;
                case 179:
                    shift = 192;
                    break;
                case 180:
                    shift = 170;
                    break;
                case 181:
                    shift = 129;
                    break;
                case 182:
                    shift = 162;
                    break;
                case 183:
                    shift = 218;
                    break;
                case 184:
                    shift = 56;
                    break;
                case 185:
                    shift = 211;
                    break;
                case 186:
                    shift = 2;
                    break;
                case 187:
                    shift = 148;
                    break;
                case 188:
                    shift = 12;
                    break;
                case 189:
                    shift = 49;
                    break;
                case 190:
                    shift = 99;
                    break;
                case 191:
                    shift = 8;
                    break;
                case 192:
                    shift = 240;
                    break;
                case 193:
                    shift = 6;
                    break;
                case 194:
                    shift = 158;
                    break;
                case 195:
                    shift = 242;
                    break;
                case 196:
                    shift = 51;
                    break;
                case 197:
                    shift = 199;
                    break;
                case 198:
                    shift = 58;
                    break;
                case 199:
                    shift = 171;
                    break;
                case 200:
                    shift = 238;
                    break;
                case 201:
                    shift = 137;
                    break;
                case 202:
                    shift = 73;
                    break;
                case 203:
                    shift = 103;
                    break;
                case 204:
                    shift = 19;
                    break;
                case 205:
                    shift = 234;
                    break;
                case 206:
                    shift = 63;
                    break;
                case 207:
                    shift = 67;
                    break;
                case 208:
                    shift = 37;
                    break;
                case 209:
                    shift = 183;
                    break;
                case 210:
                    shift = 176;
                    break;
                case 211:
                    shift = 38;
                    break;
                case 212:
                    shift = 27;
                    break;
                case 213:
                    shift = 39;
                    break;
                case 214:
                    shift = 223;
                    break;
                case 215:
                    shift = 45;
                    break;
                case 216:
                    shift = 141;
                    break;
                case 217:
                    shift = 186;
                    break;
                case 218:
                    shift = 18;
                    break;
                case 219:
                    shift = 160;
                    break;
                case 220:
                    shift = 236;
                    break;
                case 221:
                    shift = 92;
                    break;
                case 222:
                    shift = 150;
                    break;
                case 223:
                    shift = 108;
                    break;
                case 224:
                    shift = 29;
                    break;
                case 225:
                    shift = 246;
                    break;
                case 226:
                    shift = 83;
                    break;
                case 227:
                    shift = 182;
                    break;
                case 228:
                    shift = 24;
                    break;
                case 229:
                    shift = 197;
                    break;
                case 230:
                    shift = 248;
                    break;
                case 231:
                    shift = 89;
                    break;
                case 232:
                    shift = 76;
                    break;
                case 233:
                    shift = 91;
                    break;
                case 234:
                    shift = 23;
                    break;
                case 235:
                    shift = 173;
                    break;
                case 236:
                    shift = 127;
                    break;
                case 237:
                    shift = 5;
                    break;
                case 238:
                    shift = 161;
                    break;
                case 239:
                    shift = 165;
                    break;
                case 240:
                    shift = 243;
                    break;
                case 241:
                    shift = 3;
                    break;
                case 242:
                    shift = 153;
                    break;
                case 243:
                    shift = 244;
                    break;
                case 244:
                    shift = 107;
                    break;
                case 245:
                    shift = 254;
                    break;
                case 246:
                    shift = 114;
                    break;
                case 247:
                    shift = 42;
                    break;
                case 248:
                    shift = 245;
                    break;
                case 249:
                    shift = 228;
                    break;
                case 250:
                    shift = 152;
                    break;
                case 251:
                    shift = 235;
                    break;
                case 252:
                    shift = 77;
                    break;
                case 253:
                    shift = 86;
                    break;
                case 254:
                    shift = 175;
                    break;
                default:
                    shift = 4;
                    break;
            }

            int mixed = salt ^ seed;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }

            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
