/*
 * Converts objects to and from an XML text form by reflection. serializeObjectBody walks a class's
 * FieldAccessor list. It writes simple values (strings, numbers, booleans, dates, enums) as
 * escaped text and recurses into nested objects and collection items. parseXmlToObject reverses
 * this: it parses text with a pooled DocumentBuilder, and readElement maps each element name to a
 * class, creates an instance and fills its fields through setters from matching child nodes.
 * Public entry points derive long keys by XOR-ing their seeds with constants, split them into high
 * and low halves and pass them down. The static initializer must fill the string tables before the
 * pool and the simple-type table exist.
 */
package com.jetbrains.crypto;

import com.jetbrains.ls.DateFormats;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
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

public class ResponseXmlCodec {
    /**
     * Shared by every parse; parseXmlToObject acquires an entry per call and releases it in a
     * finally block, so a failed parse still returns the builder.
     */
    private static final Pool<DocumentBuilder> DOCUMENT_BUILDERS;
    /**
     * Keyed by Class.getSimpleName, so primitive and boxed types get distinct keys ("long" vs
     * "Long"); the sixteen names are all different, which Collectors.toMap needs because it throws
     * on duplicate keys. readElement uses the keys to resolve element names, and isSimpleType uses
     * the values to decide whether a type is written as text.
     */
    private static final Map<String, Class<?>> SIMPLE_TYPES_BY_NAME;

    /**
     * Rebuilds a 64-bit key from two halves, XORs it with a constant and splits it again for
     * XmlEscaper.UNESCAPER; readElement calls it on every text node before parseValue.
     */
    public static String lookupString(long salt, int scrambleKey, String value) {
        // The int is shifted up and then logically back down to zero-extend it, so a negative
        // scrambleKey cannot fill the high half with sign bits; salt 1 and scrambleKey -1 give
        // 0x1FFFFFFFF rather than -1.
        long key = salt << 32 | (long) scrambleKey << 32 >>> 32;
        long unescapeKey = key ^ 0x52f05dadf5cbL;
        long unescapeHigh = unescapeKey >>> 32;
        int unescapeLow = (int) (unescapeKey << 32 >>> 32);
        // A null value returns null before the unescaper is reached, after the key arithmetic has
        // already run.
        if (value == null) {
            return null;
        }
        return XmlEscaper.UNESCAPER.unescape(unescapeHigh, value, unescapeLow);
    }

    /**
     * First tries the marker named by a decoded constant; if alias holds no such section, it
     * derives the marker name from AbstractResponse's own fields.
     */
    public static String resolveFieldKey(String alias, long salt) {
        long key = salt ^ 0xf855dbc878eL;
        String value = extractBetween(alias, decryptString(-2002880670 - -(char) -11303, -2002749600 + -(char) -1472,
            (int) salt), key);
        if (value != null) return value;

        // Falls back to the only String field declared by AbstractResponse.
        String derived = null;
        for (Field field : AbstractResponse.class.getDeclaredFields()) {
            if (String.class.equals(field.getType())) {
                // A second String field makes the choice ambiguous, so the method gives up with
                // null instead of picking one; with no String field at all, derived stays null and
                // the result is null too.
                if (derived != null) {
                    return null;
                }
                derived = field.getName();
            }
        }
        return derived == null ? null : extractBetween(alias, derived, key);
    }

    public static Object invokeStaticByKey(long salt, String keyName) {
        long key = salt ^ 0x7931cc073fa3L;
        return parseXmlToObject(keyName, key >>> 32, (int) (key << 32 >>> 32),
            decryptString(470672370 - 21409, 470672370 - 13757, (int) salt));
    }

    /**
     * Finds a field of AbstractResponse whose type is ResponseCode, extracts the text between
     * markers built from that field's name and converts it with ResponseCode.valueOf.
     */
    public static ResponseCode toResponseCode(long seed, String name) {
        long key = seed ^ 0x4be4e47612e6L;
        try {
            // Only the first ResponseCode field found is consulted, because the loop returns
            // inside; getDeclaredFields does not promise any order.
            for (Field field : AbstractResponse.class.getDeclaredFields()) {
                if (ResponseCode.class.equals(field.getType())) {
                    String value = extractBetween(name, field.getName(), key);
                    if (value == null) {
                        return null;
                    }
                    return ResponseCode.valueOf(value);
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Builds a parser that drops comments and ignorable whitespace, sets five features named by
     * decoded constants, and turns off XInclude and entity-reference expansion.
     */
    private static DocumentBuilder createDocumentBuilder(long salt) {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setIgnoringComments(true);
        factory.setIgnoringElementContentWhitespace(true);
        try {
            factory.setFeature(decryptString(586013970 + 32217, -586013970 + -(char) -25454, (int) salt), true);
            factory.setFeature(decryptString(586013970 + 32216, 586013970 + (char) -25267, (int) salt), false);
            factory.setFeature(decryptString(586013970 + 32215, 586013970 + (char) -23958, (int) salt), false);
            factory.setFeature(decryptString(586013970 + 32214, -586013970 - 19678, (int) salt), true);
            factory.setFeature(decryptString(586013970 + 32221, 586013970 + 24556, (int) salt), false);
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Packs salt and scrambleKey the same way lookupString does, then serializes with
     * FieldFilter.DEFAULT as the field filter.
     */
    public static String toXml(long salt, Object obj, int scrambleKey) {
        long key = salt << 32 | (long) scrambleKey << 32 >>> 32;
        return serializeObject(key ^ 0xfb90b6151a5L, obj, FieldFilter.DEFAULT);
    }

    public static String serializeObject(long seed, Object obj, FieldFilter tags) {
        // The XOR-ed key is split so that serializeObjectBody can pack the two halves back
        // together as its own key.
        long key = seed ^ 0x617136a03d04L;
        return serializeObjectBody(key >>> 32, obj, tags, (int) (key << 32 >>> 32));
    }

    /**
     * Writes one element named after the object's class. A simple value becomes escaped text;
     * otherwise each accepted, non-null field becomes a section named after the field, holding
     * text, nested elements or one element per collection item.
     */
    private static String serializeObjectBody(long salt, Object obj, FieldFilter tags, int arraySalt) {
        long key = salt << 32 | (long) arraySalt << 32 >>> 32;
        long simpleTypeKey = key ^ 0x3fa482eb048aL;
        long simpleTypeHigh = simpleTypeKey >>> 32;
        int simpleTypeLow = (int) (simpleTypeKey << 32 >>> 32);
        long textKey = key ^ 0x4361bf42910L;
        long escapeKey = key ^ 0xc08ff2b093bL;
        long fieldsKey = key ^ 0x3abd602d2c3aL;
        long getterKey = key ^ 0x6fad9c69ae5dL;
        long nameKey = key ^ 0x352efaea301bL;
        long collectionKey = key ^ 0x89bd84abec5L;
        long collectionHigh = collectionKey >>> 32;
        int collectionLow = (int) (collectionKey << 32 >>> 32);
        // XOR with zero leaves the key unchanged, so each recursive call rebuilds the same key:
        // childHigh is the low 32 bits of salt and childLow is arraySalt.
        long childKey = key ^ 0L;
        long childHigh = childKey >>> 32;
        int childLow = (int) (childKey << 32 >>> 32);
        long typeKey = key ^ 0x51547ddfb2fcL;
        try {
            final StringBuilder sb = new StringBuilder();
            // A null obj, such as a null collection item, throws NullPointerException here; the
            // catch below wraps it in a RuntimeException.
            final Class cls = obj.getClass();
            final String name = stripPackage(cls.getName());
            sb.append("").append(name).append("");

            // A simple top-level object has no field sections: its escaped text is the whole body.
            if (isSimpleType(simpleTypeHigh, obj.getClass(), simpleTypeLow)) {
                sb.append(transform(escapeKey, valueToText(obj, textKey)));
            } else {
                for (FieldAccessor field : (List<FieldAccessor>) FieldAccessor.forClass(cls, fieldsKey)) {
                    if (!tags.accepts(field)) {
                        continue;
                    }
                    Object value = field.getGetter(getterKey).invoke(obj, new Object[0]);
                    // Null values and Class values are skipped and leave no section, so
                    // readElement later leaves those fields at their constructor defaults.
                    if (value == null || value instanceof Class) {
                        continue;
                    }

                    sb.append("").append(field.getName(nameKey)).append("");
                    // Collection fields are tested first, so a collection of strings still writes
                    // each item as a full nested element rather than as text.
                    if (isCollectionMember(collectionHigh, field, collectionLow)) {
                        for (Object item : (Collection) value) {
                            // Items are written in the collection's iteration order, and
                            // readElement collects them back into a list in the same order.
                            sb.append(serializeObjectBody(childHigh, item, tags, childLow));
                        }
                    } else if (isSimpleType(simpleTypeHigh, field.getType(typeKey), simpleTypeLow)) {
                        sb.append(transform(escapeKey, valueToText(value, textKey)));
                    } else {
                        sb.append(serializeObjectBody(childHigh, value, tags, childLow));
                    }
                    sb.append(decryptString(-23854740 + -(char) -27263, -23854740 + -(char) -20434, (int) key))
                        .append(field.getName(nameKey)).append("");
                }
            }

            sb.append(decryptString(-23854740 + -(char) -27262, -23854740 + -(char) -18176, (int) key))
                .append(name).append("");
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the declared field type, so any List or Set field counts, while a field declared Object
     * that holds a list does not.
     */
    private static boolean isCollectionMember(long salt, FieldAccessor field, int arraySalt) {
        long key = salt << 32 | (long) arraySalt << 32 >>> 32;
        long typeKey = key ^ 0x59cfa5950c39L;
        return Collection.class.isAssignableFrom(field.getType(typeKey));
    }

    /**
     * Parses xmlText into a DOM and maps its root element to an object; expectedClass is passed
     * down to readElement for resolving element names to classes.
     */
    public static Object parseXmlToObject(String xmlText, long salt, int arraySalt, String expectedClass) {
        long key = salt << 32 | (long) arraySalt << 32 >>> 32;
        long acquireKey = key ^ 0x39ccc4fba3e3L;
        long builderKey = key ^ 0x2969ebb4fb36L;
        long builderHigh = builderKey >>> 32;
        int builderLow = (int) (builderKey << 32 >>> 32);
        long releaseKey = key ^ 0x3d02d5b46ab6L;
        long readKey = key ^ 0x6504c53d60dfL;
        try {
            final PoolEntry documentBuilderHandle = DOCUMENT_BUILDERS.acquire(acquireKey);
            Document doc;
            try {
                doc = ((DocumentBuilder) documentBuilderHandle.get(builderHigh, builderLow))
                    .parse(new InputSource(new StringReader(xmlText)));
            } finally {
                // Release happens before the element walk, which only reads the finished Document,
                // so the builder goes back to the pool as soon as parsing ends, even if parsing
                // fails.
                documentBuilderHandle.release(releaseKey);
            }
            return readElement(doc.getDocumentElement(), expectedClass, readKey);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Object readElement(Element element, String expectedClass, long salt)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
        long simpleTypeKey = salt ^ 0x57ef694fa04eL;
        long simpleTypeHigh = simpleTypeKey >>> 32;
        int simpleTypeLow = (int) (simpleTypeKey << 32 >>> 32);
        long unescapeKey = salt ^ 0x5eb38927535eL;
        long unescapeHigh = unescapeKey >>> 32;
        int unescapeLow = (int) (unescapeKey << 32 >>> 32);
        long parseKey = salt ^ 0x3043f10da3a3L;
        long fieldsKey = salt ^ 0x52f68b8988feL;
        long nameKey = salt ^ 0x5d65114e94dfL;
        long collectionKey = salt ^ 0x60d033ee1a01L;
        long collectionHigh = collectionKey >>> 32;
        int collectionLow = (int) (collectionKey << 32 >>> 32);
        // XOR with zero hands children the same salt, so nested elements derive the same per-step
        // keys as their parent.
        long childKey = salt ^ 0L;
        long typeKey = salt ^ 0x391f967b1638L;
        long setterKey = salt ^ 0x2ba326bbb141L;
        long setterHigh = setterKey >>> 32;
        int setterLow = (int) (setterKey << 32 >>> 32);

        final String nodeName = element.getNodeName();
        final Class cls;
        // Names from the simple-type table map directly to their classes; any other name is joined
        // with expectedClass by combineNames and loaded with Class.forName.
        if (!SIMPLE_TYPES_BY_NAME.containsKey(nodeName)) {
            cls = Class.forName(combineNames(nodeName, expectedClass));
        } else {
            cls = SIMPLE_TYPES_BY_NAME.get(nodeName);
        }

        if (isSimpleType(simpleTypeHigh, cls, simpleTypeLow)) {
            // A simple class yields its parsed text right away, so no instance is created and
            // child nodes are not examined.
            return parseValue(parseKey, lookupString(unescapeHigh, unescapeLow, element.getTextContent()), cls);
        }
        // Needs an accessible no-argument constructor; Class.newInstance propagates the declared
        // instantiation and access exceptions to the caller.
        Object obj = cls.newInstance();

        for (FieldAccessor field : (List<FieldAccessor>) FieldAccessor.forClass(cls, fieldsKey)) {
            Node match = null;
            // Only the first child whose node name equals the field name is used, so a repeated
            // section is ignored; a field with no section keeps whatever value the constructor
            // gave it.
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node.getNodeName().equals(field.getName(nameKey))) {
                    match = node;
                    break;
                }
            }
            if (match == null) {
                continue;
            }

            Object value;
            if (isCollectionMember(collectionHigh, field, collectionLow)) {
                List<Object> items = new ArrayList<>();
                // Non-element children such as text nodes are skipped, and the result is always an
                // ArrayList, so the setter must accept that type.
                for (Node child = match.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child instanceof Element) {
                        items.add(readElement((Element) child, expectedClass, childKey));
                    }
                }
                value = items;
            } else if (isSimpleType(simpleTypeHigh, field.getType(typeKey), simpleTypeLow)) {
                String valueStr = lookupString(unescapeHigh, unescapeLow, match.getTextContent());
                value = parseValue(parseKey, valueStr, field.getType(typeKey));
            } else {
                // A nested object needs at least one child node; an empty section fails with a
                // message that includes the node, and the first child is read as the object's
                // element.
                if (match.getChildNodes().item(0) == null) {
                    throw new RuntimeException(decryptString(355986120 - 7068, -355986120 - 3762, (int) salt) + match);
                }
                value = readElement((Element) match.getChildNodes().item(0), expectedClass, childKey);
            }
            // Each setter is called with the converted value, in the order FieldAccessor.forClass
            // returns the fields.
            field.getSetter(setterHigh, setterLow).invoke(obj, new Object[]{value});
        }

        return obj;
    }

    /**
     * Dates go through DateFormats.get() so that parseValue's matching parse can read them back.
     * Enums use toString, which matches Enum.valueOf on the way back only when toString returns
     * the constant's name.
     */
    private static String valueToText(@NotNull Object value, long salt) {
        return value instanceof Date ? DateFormats.get().format(value) : value.toString();
    }

    /**
     * Converts text into the requested type, checking String, enum, each numeric type, boolean and
     * Date in turn. For example, int.class with "42" returns Integer 42, and an unlisted type
     * throws with its class name and the value in the message.
     */
    public static Object parseValue(long seed, final String value, final Class valueType) {
        if (String.class.equals(valueType)) {
            // The text is returned as-is, so a null value stays null for String fields.
            return value;
        }
        if (valueType.isEnum()) {
            // An unknown constant name throws IllegalArgumentException, which is not caught here.
            return Enum.valueOf(valueType, value);
        }
        if (long.class.equals(valueType) || Long.class.equals(valueType)) {
            // Malformed or null text throws NumberFormatException from the numeric parsers in this
            // chain.
            return Long.parseLong(value);
        }
        if (int.class.equals(valueType) || Integer.class.equals(valueType)) {
            return Integer.parseInt(value);
        }
        if (short.class.equals(valueType) || Short.class.equals(valueType)) {
            return Short.parseShort(value);
        }
        if (float.class.equals(valueType) || Float.class.equals(valueType)) {
            return Float.parseFloat(value);
        }
        if (double.class.equals(valueType) || Double.class.equals(valueType)) {
            return Double.parseDouble(value);
        }
        if (byte.class.equals(valueType) || Byte.class.equals(valueType)) {
            return Byte.parseByte(value);
        }
        if (boolean.class.equals(valueType) || Boolean.class.equals(valueType)) {
            // Boolean.parseBoolean never throws: any text other than "true" in any letter case,
            // including null, yields false.
            return Boolean.parseBoolean(value);
        }
        if (Date.class.equals(valueType)) {
            try {
                return DateFormats.get().parse(value);
            } catch (ParseException e) {
                // A date parse failure is rethrown with the offending text appended, and the
                // ParseException is not kept as the cause.
                throw new RuntimeException(decryptString(-465953850 - -20676, 465953850 - 12669, (int) seed)
                    + value + "");
            }
        }
        String name = valueType.getName();
        throw new RuntimeException(decryptString(-465953850 - -20677, 465953850 - 7087, (int) seed) + name
            + decryptString(-465953850 - -20674, -465953850 - -15238, (int) seed) + value);
    }

    /**
     * Returns the text between the first open marker and the next close marker after it, or null
     * if either marker is missing. If the open marker starts at 5 and is 4 chars long, the close
     * marker is searched from 9, and the text from 9 up to it is returned.
     */
    private static String extractBetween(final String value, final String xmlNode, final long seed) {
        final String openTag = "" + xmlNode + "";
        final int start = value.indexOf(openTag);
        if (start >= 0) {
            final String closeTag = decryptString(-719050020 - 24107, -719050020 - 15269, (int) seed) + xmlNode + "";
            final int end = value.indexOf(closeTag, start + openTag.length());
            // indexOf gives -1 when the close marker is absent, which fails this test, so an
            // unclosed section yields null rather than throwing.
            if (end > start) {
                return value.substring(start + openTag.length(), end);
            }
        }
        return null;
    }

    private static String combineNames(final String memberName, final String objectName) {
        // expectedClass comes first, so it acts as a prefix for each element name that readElement
        // loads with Class.forName.
        return objectName + "" + memberName;
    }

    private static boolean isSimpleType(long salt, Class cls, int arraySalt) {
        // Enums count as simple even though they are not in the table; other types are checked
        // against the table's values by a linear scan over its sixteen entries.
        return cls.isEnum() || SIMPLE_TYPES_BY_NAME.containsValue(cls);
    }

    private static String stripPackage(String value) {
        return value.substring(value.lastIndexOf("") + 1);
    }

    /**
     * Null passes through as null; otherwise the text is escaped with a key derived from salt.
     */
    private static String transform(final long salt, String value) {
        long key = salt ^ 0x4d57be6d14dbL;
        if (value == null) {
            return null;
        }
        return XmlEscaper.ESCAPER.escape(key, value);
    }

    /**
     * Filled once by the static initializer; decryptString reads one entry per slot and decodes it
     * on first use.
     */
    private static final String[] encryptedStrings;
    /**
     * A cache with the same thirteen slots; an entry stays null until its first decryptString
     * call, and later calls return the stored string.
     */
    private static final String[] decryptedStrings;

    // Decodes one of the encrypted string constants and caches the result.
    private static String decryptString(int index, int seed, int key) {
        // The 16-bit slot comes from index, key and a constant, so each call site must pass the
        // combination that lands on its own slot within the thirteen entries.
        final int slot = (index ^ key ^ 0xffffee9a) & 0xffff;
        if (decryptedStrings[slot] == null) {
            final char[] chars = encryptedStrings[slot].toCharArray();
            int offset;
            // The low byte of the first stored char picks a shift from a fixed table with one case
            // per byte value, with default covering 255.
            switch ((short) (chars[0]) & 0xff) {
                case 0 -> offset = 93;
                case 1 -> offset = 74;
                case 2 -> offset = 233;
                case 3 -> offset = 71;
                case 4 -> offset = 47;
                case 5 -> offset = 69;
                case 6 -> offset = 229;
                case 7 -> offset = 143;
                case 8 -> offset = 155;
                case 9 -> offset = 195;
                case 10 -> offset = 141;
                case 11 -> offset = 119;
                case 12 -> offset = 125;
                case 13 -> offset = 188;
                case 14 -> offset = 180;
                case 15 -> offset = 90;
                case 16 -> offset = 86;
                case 17 -> offset = 0;
                case 18 -> offset = 5;
                case 19 -> offset = 96;
                case 20 -> offset = 247;
                case 21 -> offset = 253;
                case 22 -> offset = 158;
                case 23 -> offset = 12;
                case 24 -> offset = 92;
                case 25 -> offset = 67;
                case 26 -> offset = 115;
                case 27 -> offset = 114;
                case 28 -> offset = 181;
                case 29 -> offset = 113;
                case 30 -> offset = 43;
                case 31 -> offset = 147;
                case 32 -> offset = 95;
                case 33 -> offset = 214;
                case 34 -> offset = 117;
                case 35 -> offset = 9;
                case 36 -> offset = 31;
                case 37 -> offset = 107;
                case 38 -> offset = 250;
                case 39 -> offset = 39;
                case 40 -> offset = 121;
                case 41 -> offset = 104;
                case 42 -> offset = 192;
                case 43 -> offset = 30;
                case 44 -> offset = 226;
                case 45 -> offset = 91;
                case 46 -> offset = 219;
                case 47 -> offset = 112;
                case 48 -> offset = 32;
                case 49 -> offset = 111;
                case 50 -> offset = 232;
                case 51 -> offset = 179;
                case 52 -> offset = 177;
                case 53 -> offset = 85;
                case 54 -> offset = 178;
                case 55 -> offset = 172;
                case 56 -> offset = 7;
                case 57 -> offset = 197;
                case 58 -> offset = 174;
                case 59 -> offset = 154;
                case 60 -> offset = 206;
                case 61 -> offset = 45;
                case 62 -> offset = 52;
                case 63 -> offset = 153;
                case 64 -> offset = 165;
                case 65 -> offset = 130;
                case 66 -> offset = 207;
                case 67 -> offset = 81;
                case 68 -> offset = 11;
                case 69 -> offset = 182;
                case 70 -> offset = 55;
                case 71 -> offset = 217;
                case 72 -> offset = 187;
                case 73 -> offset = 240;
                case 74 -> offset = 150;
                case 75 -> offset = 68;
                case 76 -> offset = 38;
                case 77 -> offset = 89;
                case 78 -> offset = 25;
                case 79 -> offset = 196;
                case 80 -> offset = 19;
                case 81 -> offset = 218;
                case 82 -> offset = 41;
                case 83 -> offset = 118;
                case 84 -> offset = 76;
                case 85 -> offset = 88;
                case 86 -> offset = 231;
                case 87 -> offset = 127;
                case 88 -> offset = 122;
                case 89 -> offset = 49;
                case 90 -> offset = 53;
                case 91 -> offset = 80;
                case 92 -> offset = 79;
                case 93 -> offset = 15;
                case 94 -> offset = 176;
                case 95 -> offset = 94;
                case 96 -> offset = 13;
                case 97 -> offset = 149;
                case 98 -> offset = 224;
                case 99 -> offset = 134;
                case 100 -> offset = 128;
                case 101 -> offset = 14;
                case 102 -> offset = 238;
                case 103 -> offset = 249;
                case 104 -> offset = 82;
                case 105 -> offset = 193;
                case 106 -> offset = 244;
                case 107 -> offset = 44;
                case 108 -> offset = 166;
                case 109 -> offset = 189;
                case 110 -> offset = 6;
                case 111 -> offset = 34;
                case 112 -> offset = 235;
                case 113 -> offset = 129;
                case 114 -> offset = 200;
                case 115 -> offset = 35;
                case 116 -> offset = 2;
                case 117 -> offset = 243;
                case 118 -> offset = 152;
                case 119 -> offset = 132;
                case 120 -> offset = 58;
                case 121 -> offset = 57;
                case 122 -> offset = 254;
                case 123 -> offset = 63;
                case 124 -> offset = 98;
                case 125 -> offset = 87;
                case 126 -> offset = 202;
                case 127 -> offset = 59;
                case 128 -> offset = 109;
                case 129 -> offset = 205;
                case 130 -> offset = 242;
                case 131 -> offset = 228;
                case 132 -> offset = 97;
                case 133 -> offset = 220;
                case 134 -> offset = 135;
                case 135 -> offset = 33;
                case 136 -> offset = 18;
                case 137 -> offset = 234;
                case 138 -> offset = 28;
                case 139 -> offset = 144;
                case 140 -> offset = 183;
                case 141 -> offset = 126;
                case 142 -> offset = 24;
                case 143 -> offset = 27;
                case 144 -> offset = 78;
                case 145 -> offset = 103;
                case 146 -> offset = 151;
                case 147 -> offset = 223;
                case 148 -> offset = 120;
                case 149 -> offset = 138;
                case 150 -> offset = 211;
                case 151 -> offset = 161;
                case 152 -> offset = 50;
                case 153 -> offset = 60;
                case 154 -> offset = 162;
                case 155 -> offset = 171;
                case 156 -> offset = 194;
                case 157 -> offset = 156;
                case 158 -> offset = 29;
                case 159 -> offset = 236;
                case 160 -> offset = 190;
                case 161 -> offset = 199;
                case 162 -> offset = 222;
                case 163 -> offset = 124;
                case 164 -> offset = 146;
                case 165 -> offset = 51;
                case 166 -> offset = 252;
                case 167 -> offset = 216;
                case 168 -> offset = 66;
                case 169 -> offset = 168;
                case 170 -> offset = 175;
                case 171 -> offset = 173;
                case 172 -> offset = 102;
                case 173 -> offset = 246;
                case 174 -> offset = 145;
                case 175 -> offset = 64;
                case 176 -> offset = 208;
                case 177 -> offset = 148;
                case 178 -> offset = 54;
                case 179 -> offset = 139;
                case 180 -> offset = 237;
                case 181 -> offset = 163;
                case 182 -> offset = 245;
                case 183 -> offset = 1;
                case 184 -> offset = 248;
                case 185 -> offset = 46;
                case 186 -> offset = 201;
                case 187 -> offset = 140;
                case 188 -> offset = 10;
                case 189 -> offset = 204;
                case 190 -> offset = 160;
                case 191 -> offset = 170;
                case 192 -> offset = 167;
                case 193 -> offset = 164;
                case 194 -> offset = 110;
                case 195 -> offset = 227;
                case 196 -> offset = 225;
                case 197 -> offset = 191;
                case 198 -> offset = 186;
                case 199 -> offset = 169;
                case 200 -> offset = 241;
                case 201 -> offset = 184;
                case 202 -> offset = 106;
                case 203 -> offset = 21;
                case 204 -> offset = 61;
                case 205 -> offset = 209;
                case 206 -> offset = 230;
                case 207 -> offset = 123;
                case 208 -> offset = 37;
                case 209 -> offset = 36;
                case 210 -> offset = 239;
                case 211 -> offset = 142;
                case 212 -> offset = 70;
                case 213 -> offset = 131;
                case 214 -> offset = 72;
                case 215 -> offset = 26;
                case 216 -> offset = 23;
                case 217 -> offset = 99;
                case 218 -> offset = 105;
                case 219 -> offset = 210;
                case 220 -> offset = 16;
                case 221 -> offset = 159;
                case 222 -> offset = 40;
                case 223 -> offset = 77;
                case 224 -> offset = 251;
                case 225 -> offset = 56;
                case 226 -> offset = 116;
                case 227 -> offset = 221;
                case 228 -> offset = 255;
                case 229 -> offset = 137;
                case 230 -> offset = 42;
                case 231 -> offset = 84;
                case 232 -> offset = 203;
                case 233 -> offset = 100;
                case 234 -> offset = 212;
                case 235 -> offset = 136;
                case 236 -> offset = 3;
                case 237 -> offset = 4;
                case 238 -> offset = 215;
                case 239 -> offset = 73;
                case 240 -> offset = 101;
                case 241 -> offset = 108;
                case 242 -> offset = 8;
                case 243 -> offset = 198;
                case 244 -> offset = 20;
                case 245 -> offset = 62;
                case 246 -> offset = 157;
                case 247 -> offset = 17;
                case 248 -> offset = 65;
                case 249 -> offset = 213;
                case 250 -> offset = 185;
                case 251 -> offset = 48;
                case 252 -> offset = 133;
                case 253 -> offset = 22;
                case 254 -> offset = 83;
                default -> offset = 75;
            }

            final int shift = offset;
            // Two running keys, one for even positions and one for odd positions, come from the
            // low and high bytes of seed ^ key, minus the shift and wrapped into 0..255. A low
            // byte of 16 with a shift of 93 gives -77, then 179.
            int evenKey = (seed ^ key) & 0xff;
            evenKey -= shift;
            if (evenKey < 0) evenKey += 256;
            char highByte = (char) ((seed ^ key) & 0xffff);
            highByte = (char) (highByte >>> 8);
            int oddKey = highByte - shift;
            if (oddKey < 0) oddKey += 256;
            for (int idx = 0; idx < chars.length; idx++) {
                final int parity = idx % 2;
                final char val = chars[idx];
                if (parity == 0) {
                    chars[idx] = (char) (val ^ evenKey);
                    // After each char, the key is rotated right by 3 within 8 bits and XOR-ed with
                    // the decoded char, so every output depends on all earlier chars of the same
                    // parity and decoding must run in order.
                    evenKey = (evenKey >>> 3 | evenKey << 5) & 0xff;
                    evenKey ^= chars[idx];
                    evenKey &= 0xff;
                } else {
                    chars[idx] = (char) (val ^ oddKey);
                    oddKey = (oddKey >>> 3 | oddKey << 5) & 0xff;
                    oddKey ^= chars[idx];
                    oddKey &= 0xff;
                }
            }
            // Interning lets equal decoded strings share one instance, and storing the result
            // means each slot is decoded at most once unless two threads race to fill it.
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Unpacks the encrypted string constants before the pool and type table are set up.
    static {
        long poolKey = 0x7af4c4d7b9e4L ^ 0x563b9de4baa7L;
        // Seven masks are used in rotation by position, combined with the current block's xorKey.
        final int[] masks = {114, 90, 88, 11, 110, 43, 79};
        String[] strings = new String[13];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk length is a fixed value; each later length is read from the char just
        // after the previous chunk.
        int chunkLength = '\u001a';
        int xorKey = 55;
        int position = -1;
        boolean lastBlock = false;
        while (true) {
            position++;
            // Each chunk becomes one table entry after every char is XOR-ed with xorKey and the
            // mask for its position.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int idx = 0;
            do {
                chars[idx] = (char) (chars[idx] ^ (xorKey ^ masks[idx % 7]));
                idx++;
            } while (idx < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            // Reading continues within the current block while chars remain; after the last chunk,
            // the second block is loaded with its own starting length and xorKey, and lastBlock
            // ends the loop after that block.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '4';
            position = -1;
            xorKey = 33;
            lastBlock = true;
        }
        // Both arrays are assigned before the pool and type table are built, so any decryptString
        // call made while building them finds the tables filled.
        encryptedStrings = strings;
        decryptedStrings = new String[13];
        // The pool takes its own key and a DocumentBuilderCreator, which produces the builders
        // that parseXmlToObject acquires.
        DOCUMENT_BUILDERS = new Pool<>(poolKey, 1, new DocumentBuilderCreator());
        SIMPLE_TYPES_BY_NAME = Stream.of(
            String.class, long.class, Long.class, int.class, Integer.class, short.class, Short.class,
            float.class, Float.class, double.class, Double.class, byte.class, Byte.class, boolean.class, Boolean.class,
            Date.class).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
    }
}
