/*
 * Converts between XML text and Java objects by reflection. parseXml parses text with a pooled DOM
 * DocumentBuilder and passes the root element on through a reflective call. deserializeElement
 * picks a class from an element's name, builds scalars from text and fills other objects property
 * by property, handing child elements to further reflective calls; serializeObject walks an
 * object's properties the opposite way. Internal calls go through Reflect.method and Reflect.field
 * lookups that take a numeric id plus a 64-bit key, and each callee receives the caller's key
 * XORed with a constant of its own. Text constants sit in a 13-slot table filled by the static
 * initializer and decoded lazily by decodeString.
 */
package com.jetbrains.config.xml;

import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.ls.DateFormatHolder;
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

/**
 * Raw types are needed because Class, Map and List values come back untyped from reflective calls
 * and are cast here without type arguments.
 */
@SuppressWarnings({"rawtypes"})
public class XmlObjectMapper {
    // Смещения ключа по первому символу зашифрованной строки
    private static final int[] STRING_KEY_TABLE = {
            95, 115, 118, 29, 213, 26, 235, 169, 221, 67,
            127, 187, 209, 13, 31, 180, 89, 74, 149, 161,
            86, 240, 145, 224, 107, 159, 100, 140, 218, 22,
            64, 0, 72, 3, 202, 189, 130, 201, 65, 76,
            113, 143, 207, 162, 20, 9, 52, 144, 54, 220,
            5, 203, 246, 228, 80, 210, 97, 137, 252, 255,
            61, 71, 90, 41, 106, 229, 16, 245, 205, 60,
            32, 251, 146, 55, 18, 237, 141, 134, 242, 68,
            172, 167, 248, 164, 2, 42, 69, 233, 105, 36,
            222, 138, 15, 85, 171, 198, 19, 8, 70, 44,
            108, 83, 231, 37, 197, 66, 214, 226, 157, 216,
            142, 57, 181, 253, 225, 63, 11, 124, 92, 84,
            185, 117, 178, 77, 173, 183, 104, 179, 59, 47,
            190, 46, 232, 33, 174, 79, 238, 39, 99, 176,
            101, 156, 111, 4, 254, 170, 123, 147, 227, 43,
            152, 148, 166, 10, 247, 244, 139, 14, 17, 56,
            27, 219, 163, 78, 128, 160, 81, 112, 184, 125,
            93, 249, 208, 165, 236, 98, 24, 239, 75, 206,
            48, 158, 30, 177, 12, 186, 122, 194, 114, 217,
            250, 215, 212, 53, 133, 188, 241, 150, 204, 116,
            96, 88, 136, 109, 23, 121, 211, 62, 28, 193,
            196, 234, 126, 132, 87, 151, 35, 191, 25, 40,
            50, 135, 110, 91, 230, 182, 102, 120, 129, 7,
            131, 192, 199, 94, 82, 34, 243, 49, 119, 21,
            223, 58, 6, 1, 154, 175, 51, 195, 168, 38,
            155, 73, 103, 200, 153, 45
    };

    // Seven mask values are cycled by position % 7 while the static initializer unmasks each table
    // part; for example, the ninth char (position 8) uses BLOB_MASK[1].
    private static final int[] BLOB_MASK = {74, 61, 33, 88, 44, 115, 112};

    // The pool is built once in the static initializer around a DocumentBuilderCreator, with its
    // key arguments taken from poolKey.
    private static final ObjectPool<DocumentBuilder> documentBuilderHolder;

    // Keys are simple names, so a primitive and its wrapper get separate entries, e.g. "int" maps
    // to int.class and "Integer" to Integer.class. Collectors.toMap throws IllegalStateException
    // on a duplicate key, so adding a class whose simple name is already listed would make class
    // initialisation fail.
    private static final Map<String, Class<?>> classesBySimpleName;

    // Holds one masked part per slot, in the order the static initializer reads them; decodeString
    // reads the slot its index selects.
    private static final String[] encryptedStrings;

    // Acts as a lazy cache parallel to encryptedStrings: a null slot means not decoded yet, and
    // once filled the same interned String is returned on every later call.
    private static final String[] decryptedStrings;

    static {
        // Two constants are XORed into the pool key, which is then split like every other key
        // here: the top 16 bits, the middle 32 bits (bits 16 to 47) and the low 16 bits.
        long poolKey = 0x28970a5ee815L ^ 0x615156de9592L;
        int poolKeyHigh = (int) (poolKey >>> 48);
        int poolKeyMiddle = (int) (poolKey << 16 >>> 32);
        int poolKeyLow = (int) (poolKey << 48 >>> 48);

        // Таблица строк хранится в двух блоках, каждый блок - последовательность частей с префиксом длины
        String[] strings = new String[13];
        // count is the next free slot. More than 13 parts in total would make the store below
        // throw ArrayIndexOutOfBoundsException.
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // Only the first part length of a block is fixed. Each later length is the character that
        // follows a part, acting as that part's length prefix.
        int partLength = 26;
        // index starts at -1 because the substring call pre-increments it. Trace: the first part
        // is substring(0, 26); index then becomes 26, charAt(26) gives the next length L, and the
        // next part is substring(27, 27 + L).
        int index = -1;
        int xorKey = 82;
        boolean lastBlob = false;
        while (true) {
            char[] chars = blob.substring(++index, index + partLength).toCharArray();
            int position = 0;
            do {
                // Each char is XORed with the block key combined with the mask entry for its
                // position, so equal characters at different positions are unmasked differently.
                chars[position] = (char) (chars[position] ^ (xorKey ^ BLOB_MASK[position % 7]));
                position++;
            } while (position < chars.length);
            // Interning lets equal decoded constants share a single String instance.
            strings[count++] = new String(chars).intern();
            // If a length character follows, it sets the next part's size and the block continues;
            // otherwise the current block is exhausted.
            if ((index += partLength) < blobLength) {
                partLength = blob.charAt(index);
                continue;
            }
            // Exactly two blocks are read: the first exhaustion switches blocks, and the second
            // ends the loop.
            if (lastBlob) {
                break;
            }
            // Starts the second block with its own first length ('4', char code 52) and xorKey,
            // resetting index to -1 for the same pre-increment scheme.
            blob = "";
            blobLength = blob.length();
            partLength = '4';
            index = -1;
            xorKey = 9;
            lastBlob = true;
        }
        encryptedStrings = strings;
        // Every slot of the cache starts null, so each string is decoded on its first request
        // only.
        decryptedStrings = new String[13];

        // The high part is narrowed to char and the low part to 16 bits, mirroring how every
        // method taking (char, int, int) rebuilds its key.
        documentBuilderHolder = new ObjectPool<>((char) poolKeyHigh, 1, poolKeyMiddle, new DocumentBuilderCreator(), poolKeyLow);

        // The stream must list only classes whose simple names differ; see classesBySimpleName.
        classesBySimpleName = Stream.<Class<?>>of(
                String.class,
                long.class, Long.class,
                int.class, Integer.class,
                short.class, Short.class,
                float.class, Float.class,
                double.class, Double.class,
                byte.class, Byte.class,
                boolean.class, Boolean.class,
                Date.class
        ).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
    }

    // Rebuilds a 64-bit key from (c, i, i1), derives parseKey from it, and forwards xmlContent, a
    // decoded table string and parseKey, split into three parts, to a reflectively resolved method
    // whose result is returned unchanged.
    public static Object parse(String xmlContent, char c, int i, int i1) {
        try {
            // Packs the key as c in bits 48 to 63, i in bits 16 to 47 and the low 16 bits of i1 in
            // bits 0 to 15. For example, c=0x0001, i=0x00020003 and i1=0x0004 give
            // 0x0001000200030004; the >>>48, <<16>>>32 and <<48>>>48 splits used elsewhere recover
            // the three parts.
            long key = (long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
            long parseKey = key ^ 0x1251b9472989L;
            Object[] arguments = Reflect.args(xmlContent,
                    decodeString(-529129590 - -(char) -28798, -529129590 - -(char) -24194, (int) key),
                    (char) (int) (parseKey >>> 48), (int) (parseKey << 16 >>> 32), (int) (parseKey << 48 >>> 48));
            // A null target means the resolved method is invoked as a static method.
            return invoke(Reflect.method(-7563677660107833561L, key), null, arguments);
        } catch (Throwable t) {
            // sneakyThrow rethrows the same Throwable object, checked or not, without wrapping it.
            throw sneakyThrow(t);
        }
    }

    // Parses xmlContent into a DOM document with a builder leased from a pool read via
    // Reflect.field, then passes the root element, a derived key and packageName to a reflective
    // call and returns whatever that call produces.
    public static Object parseXml(String xmlContent, String packageName, char c, int i, int i1) {
        try {
            long key = (long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
            // The acquire key travels as one long, while the builder and release keys are split
            // into (char, int, int) triples for their callees.
            long acquireKey = key ^ 0x7be59320a969L;
            long builderKey = key ^ 0x52d21e450f56L;
            int builderKeyHigh = (int) (builderKey >>> 48);
            int builderKeyMiddle = (int) (builderKey << 16 >>> 32);
            int builderKeyLow = (int) (builderKey << 48 >>> 48);
            long releaseKey = key ^ 0x4adb44a39548L;
            int releaseKeyHigh = (int) (releaseKey >>> 48);
            int releaseKeyMiddle = (int) (releaseKey << 16 >>> 32);
            int releaseKeyLow = (int) (releaseKey << 48 >>> 48);
            long elementKey = key ^ 0x3262aedca713L;
            try {
                Object pool = Reflect.field(-4719286340950824975L, key).get(null);
                PoolLease lease = (PoolLease) invoke(Reflect.method(-4719220062250592137L, key), pool,
                        Reflect.args(acquireKey));
                Document document;
                try {
                    // The lease is queried reflectively for the builder, which is then cast to
                    // DocumentBuilder.
                    Object builder = invoke(Reflect.method(-4719730790175003496L, key), lease,
                            Reflect.args((char) builderKeyHigh, builderKeyMiddle, builderKeyLow));
                    // Reading through a StringReader means the text is already decoded characters,
                    // so no byte-level encoding detection takes place.
                    document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xmlContent)));
                } finally {
                    // Running in finally sends the release call even when parse throws
                    // SAXException or IOException.
                    invoke(Reflect.method(-4719654757300914429L, key), lease,
                            Reflect.args((char) releaseKeyHigh, releaseKeyMiddle, releaseKeyLow));
                }
                Element rootElement = document.getDocumentElement();
                return invoke(Reflect.method(-4718339797141520482L, key), null,
                        Reflect.args(rootElement, elementKey, packageName));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Turns one DOM element into an object. The class comes from a name-to-class map when the
    // element name is a key, otherwise from Class.forName on a name built from the element name
    // and packageName. Scalar classes are parsed from the element's text; any other class is
    // instantiated and each property with a matching child element gets a value, either a list, a
    // parsed scalar or a nested object from a further reflective call.
    private static Object deserializeElement(Element element, long key, String packageName)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
        try {
            long simpleTypeKey = key ^ 0x1c27c8d820acL;
            int simpleTypeKeyHigh = (int) (simpleTypeKey >>> 48);
            int simpleTypeKeyMiddle = (int) (simpleTypeKey << 16 >>> 32);
            int simpleTypeKeyLow = (int) (simpleTypeKey << 48 >>> 48);
            long textKey = key ^ 0x5f4e433bc7ceL;
            long valueKey = key ^ 0x203860811b1dL;
            long propertiesKey = key ^ 0x61b4aa9df30eL;
            int propertiesKeyHigh = (int) (propertiesKey >>> 48);
            int propertiesKeyMiddle = (int) (propertiesKey << 16 >>> 32);
            int propertiesKeyLow = (int) (propertiesKey << 48 >>> 48);
            long nameKey = key ^ 0x6b613ba3fe77L;
            long collectionKey = key ^ 0x301e3ba6ed8dL;
            long typeKey = key ^ 0x4c9b114e06d4L;
            long accessorKey = key ^ 0xb51857d781fL;

            String nodeName = element.getNodeName();
            Class clazz;
            // The element name is matched against the map's keys, which are simple names such as
            // "int" or "Date".
            Map types = (Map) Reflect.field(1843737289305306139L, key).get(null);
            if (types.containsKey(nodeName)) {
                clazz = (Class) ((Map) Reflect.field(1843737289305306139L, key).get(null)).get(nodeName);
            } else {
                String className = (String) invoke(Reflect.method(1843847565400581007L, key), null,
                        Reflect.args(nodeName, packageName));
                // Class.forName throws ClassNotFoundException when the built name does not
                // resolve; the outer catch rethrows it unchanged.
                clazz = Class.forName(className);
            }

            boolean simpleType = (Boolean) invoke(Reflect.method(1843934757663896264L, key), null,
                    Reflect.args((char) simpleTypeKeyHigh, simpleTypeKeyMiddle, simpleTypeKeyLow, clazz));
            // A scalar element yields its value directly and never reaches instantiation or the
            // property loop.
            if (simpleType) {
                // Простой скалярный тип
                Object textContent = invoke(Reflect.method(1843983833810214641L, key), null,
                        Reflect.args(textKey, element.getTextContent()));
                return invoke(Reflect.method(1844062926369387492L, key), null,
                        Reflect.args(textContent, valueKey, clazz));
            }

            // newInstance needs an accessible no-argument constructor and throws otherwise.
            Object instance = clazz.newInstance();
            List propertyGetters = (List) invoke(Reflect.method(1747895831725108063L, key), null,
                    Reflect.args((char) propertiesKeyHigh, propertiesKeyMiddle, propertiesKeyLow, clazz));
            for (PropertyInfo info : (List<PropertyInfo>) propertyGetters) {
                Node matchingNode = null;
                // Child nodes are scanned in document order and the first whose name equals the
                // property name wins, so later duplicates are ignored.
                Node childNode = element.getFirstChild();
                while (childNode != null) {
                    String childName = childNode.getNodeName();
                    String propertyName = (String) invoke(Reflect.method(1747999136551476267L, key), info,
                            Reflect.args(nameKey));
                    if (childName.equals(propertyName)) {
                        matchingNode = childNode;
                        break;
                    }
                    childNode = childNode.getNextSibling();
                }
                // A property with no matching child is left untouched and keeps whatever the
                // constructor assigned.
                if (matchingNode == null) {
                    continue;
                }

                Object value;
                boolean collection = (Boolean) invoke(Reflect.method(1844153399858268949L, key), null,
                        Reflect.args(info, collectionKey));
                if (collection) {
                    // Список
                    List<Object> items = new ArrayList<>();
                    // Only Element children become list items; text and other node types between
                    // them are skipped.
                    Node child = matchingNode.getFirstChild();
                    while (child != null) {
                        if (child instanceof Element) {
                            items.add(invoke(Reflect.method(1843701326854674573L, key), null,
                                    Reflect.args((Element) child, key, packageName)));
                        }
                        child = child.getNextSibling();
                    }
                    // A collection property always receives an ArrayList, whatever the declared
                    // collection type.
                    value = items;
                } else {
                    Object propertyType = invoke(Reflect.method(1844191787642089105L, key), info,
                            Reflect.args(typeKey));
                    boolean simpleProperty = (Boolean) invoke(Reflect.method(1843934757663896264L, key), null,
                            Reflect.args((char) simpleTypeKeyHigh, simpleTypeKeyMiddle, simpleTypeKeyLow, propertyType));
                    if (simpleProperty) {
                        // Простой скалярный тип
                        String textContent = (String) invoke(Reflect.method(1843983833810214641L, key), null,
                                Reflect.args(textKey, matchingNode.getTextContent()));
                        // The property type is fetched again for the value conversion, with the
                        // same typeKey as the check above.
                        Object type = invoke(Reflect.method(1844191787642089105L, key), info, Reflect.args(typeKey));
                        value = invoke(Reflect.method(1844062926369387492L, key), null,
                                Reflect.args(textContent, valueKey, type));
                    } else {
                        // Сложный объект
                        if (matchingNode.getChildNodes().item(0) == null) {
                            // A complex property needs at least one child node. The first child is
                            // then cast to Element, so it must be an element node, not text.
                            throw new RuntimeException(decodeString(-135395310 + -(char) -6533,
                                    -135395310 + -(char) -3777, (int) key) + matchingNode);
                        }
                        value = invoke(Reflect.method(1843701326854674573L, key), null,
                                Reflect.args((Element) matchingNode.getChildNodes().item(0), key, packageName));
                    }
                }
                // Each matched property ends with a reflective call on the accessor obtained from
                // its PropertyInfo, made against the new instance.
                Object accessor = invoke(Reflect.method(1842041868434543009L, key), info, Reflect.args(accessorKey));
                invoke(Reflect.method(1768723255077231146L, key), accessor, Reflect.args(instance, new Object[]{}));
            }
            // The returned instance has been processed for every property in the list, whether or
            // not a child matched it.
            return instance;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Forwards a derived key, the value and the content of a static field read via Reflect.field
    // to a reflectively resolved static method, returning its String result.
    public static String toXml(Object value, long key) {
        try {
            Object[] arguments = Reflect.args(key ^ 0x67e1b1eebb49L, value,
                    Reflect.field(1132298078853536967L, key).get(null));
            return (String) invoke(Reflect.method(1132354783217940675L, key), null, arguments);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Passes obj, a derived key and the filter to a reflectively resolved static method and
    // returns its String result.
    public static String toXmlString(long key, Object obj, PropertyFilter filter) {
        try {
            Object[] arguments = Reflect.args(obj, key ^ 0x99c1a2a7e3cL, filter);
            return (String) invoke(Reflect.method(-5405388160115647491L, key), null, arguments);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Writes one object as XML text. The element name comes from a reflective call on the class
    // name. Scalars are written as escaped text, while other objects list each property the filter
    // accepts, writing collection items and nested objects through further reflective calls with
    // the same key and filter.
    @SuppressWarnings({"unchecked"})
    private static String serializeObject(Object obj, long key, PropertyFilter filter) {
        try {
            long simpleTypeKey = key ^ 0x7028646ef3fcL;
            int simpleTypeKeyHigh = (int) (simpleTypeKey >>> 48);
            int simpleTypeKeyMiddle = (int) (simpleTypeKey << 16 >>> 32);
            int simpleTypeKeyLow = (int) (simpleTypeKey << 48 >>> 48);
            long textKey = key ^ 0x6006242be201L;
            int textKeyHigh = (int) (textKey >>> 48);
            int textKeyMiddle = (int) (textKey << 16 >>> 32);
            int textKeyLow = (int) (textKey << 48 >>> 48);
            long escapeKey = key ^ 0x2ce041b32ecbL;
            long propertiesKey = key ^ 0xdbb062b205eL;
            int propertiesKeyHigh = (int) (propertiesKey >>> 48);
            int propertiesKeyMiddle = (int) (propertiesKey << 16 >>> 32);
            int propertiesKeyLow = (int) (propertiesKey << 48 >>> 48);
            long accessorKey = key ^ 0x5bdf05832094L;
            long nameKey = key ^ 0x76e97152d27L;
            long collectionKey = key ^ 0x5c1197103eddL;
            long typeKey = key ^ 0x2094bdf8d584L;
            try {
                StringBuilder xml = new StringBuilder();
                // A null obj fails here with NullPointerException, which the inner catch wraps in
                // RuntimeException.
                Class clazz = obj.getClass();
                String objectName = (String) invoke(Reflect.method(-3836835587039756111L, key), null,
                        Reflect.args(clazz.getName()));
                xml.append("").append(objectName).append("");
                boolean simpleType = (Boolean) invoke(Reflect.method(-3835214292010163816L, key), null,
                        Reflect.args((char) simpleTypeKeyHigh, simpleTypeKeyMiddle, simpleTypeKeyLow, obj.getClass()));
                if (simpleType) {
                    // Простой скалярный тип
                    Object text = invoke(Reflect.method(-3836874400548410503L, key), null,
                            Reflect.args(obj, (char) textKeyHigh, textKeyMiddle, textKeyLow));
                    xml.append((String) invoke(Reflect.method(-3836673235843167109L, key), null,
                            Reflect.args(text, escapeKey)));
                } else {
                    // Properties are written in the order of the returned list, so output order
                    // depends on that list.
                    List properties = (List) invoke(Reflect.method(-3814080560495937521L, key), null,
                            Reflect.args((char) propertiesKeyHigh, propertiesKeyMiddle, propertiesKeyLow, clazz));

                    for (PropertyInfo info : (List<PropertyInfo>) properties) {
                        // The filter is asked about each property before its value is read, so
                        // rejected properties are never accessed.
                        boolean accepted = (Boolean) invoke(Reflect.method(-3836743063034507417L, key), filter,
                                Reflect.args(info));
                        if (!accepted) {
                            continue;
                        }
                        Object accessor = invoke(Reflect.method(-3813951688372292287L, key), info,
                                Reflect.args(accessorKey));
                        // The property value is read by invoking the accessor on obj with an empty
                        // argument array.
                        Object value = invoke(Reflect.method(-3757224324169266822L, key), accessor,
                                Reflect.args(obj, new Object[0]));
                        // Null values and Class values produce no element at all, so an absent
                        // element on parsing means either null or a skipped property.
                        if (value == null || value instanceof Class) {
                            continue;
                        }
                        xml.append("");
                        String getterName = (String) invoke(Reflect.method(-3813897991796699269L, key), info,
                                Reflect.args(nameKey));
                        xml.append(getterName).append("");
                        boolean collection = (Boolean) invoke(Reflect.method(-3834863801705473979L, key), null,
                                Reflect.args(info, collectionKey));

                        if (collection) {
                            // Список
                            for (Object item : (Collection) value) {
                                // Each item is serialized with the same key and filter; an empty
                                // collection yields an element with no content.
                                xml.append((String) invoke(Reflect.method(-3836999230860417599L, key), null,
                                        Reflect.args(item, key, filter)));
                            }
                        } else {
                            Object propertyType = invoke(Reflect.method(-3834939708216984127L, key), info,
                                    Reflect.args(typeKey));
                            boolean simpleProperty = (Boolean) invoke(Reflect.method(-3835214292010163816L, key), null,
                                    Reflect.args((char) simpleTypeKeyHigh, simpleTypeKeyMiddle, simpleTypeKeyLow,
                                            propertyType));
                            if (simpleProperty) {
                                Object text = invoke(Reflect.method(-3836874400548410503L, key), null,
                                        Reflect.args(value, (char) textKeyHigh, textKeyMiddle, textKeyLow));
                                xml.append((String) invoke(Reflect.method(-3836673235843167109L, key), null,
                                        Reflect.args(text, escapeKey)));
                            } else {
                                // Сложный объект
                                xml.append((String) invoke(Reflect.method(-3836999230860417599L, key), null,
                                        Reflect.args(value, key, filter)));
                            }
                        }

                        // Starts the closing tag for the property; the name is fetched again, with
                        // the same nameKey as for the opening tag.
                        xml.append(decodeString(1532732580 + 20000, 1532732580 + 9666, (int) key));
                        String closingName = (String) invoke(Reflect.method(-3813897991796699269L, key), info,
                                Reflect.args(nameKey));
                        xml.append(closingName).append("");
                    }
                }
                // Closes the object's element after all its properties.
                xml.append(decodeString(1532732580 + 20001, 1532732580 - 7127, (int) key)).append(objectName).append("");
                return xml.toString();
            } catch (Exception e) {
                // Checked exceptions from reflection come out wrapped in RuntimeException; the
                // outer catch rethrows that wrapper unchanged.
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // True when the property type can be assigned to Collection: List, Set or ArrayList give true,
    // while arrays such as String[] and Map types give false.
    private static boolean isCollectionType(PropertyInfo info, long key) {
        try {
            long typeKey = key ^ 0x7c852ae8eb59L;
            Class collectionClass = Collection.class;
            Class typeClazz = (Class) invoke(Reflect.method(-857141096516451556L, key), info, Reflect.args(typeKey));
            return collectionClass.isAssignableFrom(typeClazz);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String substringAfterLast(String text) {
        int lastIndex = text.lastIndexOf("");
        return text.substring(lastIndex + 1);
    }

    private static String joinWith(String surround, String text) {
        return text + "" + surround;
    }

    // Any enum counts as simple before the map is consulted; otherwise the class must be one of
    // the values of a map read via Reflect.field, checked with containsValue, which scans every
    // value.
    private static boolean isSimpleType(char c, int i, int i1, Class clazz) {
        try {
            long key = (long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
            return clazz.isEnum() || ((Map) Reflect.field(4123706729285751991L, key).get(null)).containsValue(clazz);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Dates use the shared DateFormatHolder format so that they match what parseValue reads back;
    // everything else uses toString, and value must be non-null.
    private static String valueToString(@NotNull Object value, char c, int i, int i1) {
        if (value instanceof Date) {
            return DateFormatHolder.getDateFormat().format(value);
        }
        return value.toString();
    }

    // Converts element text to the requested class, tested in the order shown. For example,
    // int.class with "42" returns Integer 42, and String.class returns the text as is. Malformed
    // numbers throw NumberFormatException, and an enum name with no constant throws
    // IllegalArgumentException.
    public static Object parseValue(String textContent, long key, Class clazz) {
        var t = String.class.equals(clazz);
        if (t) {
            return textContent;
        }
        if (clazz.isEnum()) {
            return Enum.valueOf(clazz, textContent);
        }
        if (long.class.equals(clazz) || Long.class.equals(clazz)) {
            return Long.parseLong(textContent);
        }
        if (int.class.equals(clazz) || Integer.class.equals(clazz)) {
            return Integer.parseInt(textContent);
        }
        if (short.class.equals(clazz) || Short.class.equals(clazz)) {
            return Short.parseShort(textContent);
        }
        if (float.class.equals(clazz) || Float.class.equals(clazz)) {
            return Float.parseFloat(textContent);
        }
        if (double.class.equals(clazz) || Double.class.equals(clazz)) {
            return Double.parseDouble(textContent);
        }
        if (byte.class.equals(clazz) || Byte.class.equals(clazz)) {
            return Byte.parseByte(textContent);
        }
        if (boolean.class.equals(clazz) || Boolean.class.equals(clazz)) {
            // parseBoolean accepts only "true", ignoring case, and gives false for anything else,
            // e.g. "yes" or "1".
            return Boolean.parseBoolean(textContent);
        }
        if (Date.class.equals(clazz)) {
            try {
                return DateFormatHolder.getDateFormat().parse(textContent);
            } catch (ParseException e) {
                // The ParseException is reduced to a message with the offending text appended and
                // is not attached as a cause.
                throw new RuntimeException(decodeString(-1754503020 - 11781, 1754503020 + 19754, (int) key)
                        + textContent + "");
            }
        }
        // Any class not handled above, e.g. a nested bean, ends here with its name and the text in
        // the message.
        throw new RuntimeException(decodeString(-1754503020 - 11782, 1754503020 + 18508, (int) key) + clazz.getName()
                + decodeString(-1754503020 - 11783, -1754503020 - -5061, (int) key) + textContent);
    }

    // Returns null for null input; otherwise it hands the text and a derived key triple to a
    // method invoked on an object read from a static field.
    private static String escapeXml(String input, long key) {
        try {
            long escapeKey = key ^ 0x39b91b52c9f3L;
            int escapeKeyHigh = (int) (escapeKey >>> 48);
            int escapeKeyMiddle = (int) (escapeKey << 16 >>> 32);
            int escapeKeyLow = (int) (escapeKey << 48 >>> 48);
            if (input == null) return null;
            Object escaper = Reflect.field(-2014564820804658399L, key).get(null);
            return (String) invoke(Reflect.method(-2014594533529271981L, key), escaper,
                    Reflect.args((char) escapeKeyHigh, escapeKeyMiddle, escapeKeyLow, input));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Returns null for null input; otherwise it passes a derived key and the text to a method
    // invoked on an object read from a static field.
    public static String unescapeXml(long key, String input) {
        try {
            long unescapeKey = key ^ 0x2917adbc9f1dL;
            if (input == null) return null;
            Object unescaper = Reflect.field(-2422993388777332364L, key).get(null);
            return (String) invoke(Reflect.method(-2423990936231902663L, key), unescaper,
                    Reflect.args(unescapeKey, input));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Extracts a tag value from text, first under a fixed decoded tag name. If that fails, the tag
    // name is taken from the only String-typed declared field of AbstractResponse, found
    // reflectively; a second such field makes the method give up and return null.
    public static String findFieldValue(String text, long key) {
        try {
            long extractKey = key ^ 0x5a496c8a69e7L;
            var val = (String) invoke(Reflect.method(-1248659052547724512L, key), null,
                    Reflect.args(text, extractKey, decodeString(-801624120 - 22809, -801624120 - 24594, (int) key)));
            // A hit under the fixed tag name skips the field scan entirely.
            if (val != null) return val;

            String replaced = null;
            Field[] fields = AbstractResponse.class.getDeclaredFields();
            for (Field field : fields) {
                Class fieldType = (Class) invoke(Reflect.method(-1395751132106741240L, key), field, Reflect.noArgs());
                var t = String.class.equals(fieldType);
                if (t) {
                    // Finding a second String field means the tag name is ambiguous, so null is
                    // returned at once.
                    if (replaced != null) return null;
                    replaced = (String) invoke(Reflect.method(-1248795719456310880L, key), field, Reflect.noArgs());
                }
            }
            val = replaced;
            // With no String field at all, there is no tag name to try and the result is null.
            if (val == null) return null;
            return (String) invoke(Reflect.method(-1248659052547724512L, key), null, Reflect.args(text, extractKey, val));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Uses only the first declared AbstractResponse field whose reflected type is ResponseCode:
    // its tag value is extracted from text and converted reflectively. Any Throwable, like a
    // missing tag or field, yields null, so a failure cannot be told apart from an absent value.
    public static ResponseCode findResponseCode(long key, String text) {
        long extractKey = key ^ 0x4e48d77bf8a4L;
        try {
            for (Field field : AbstractResponse.class.getDeclaredFields()) {
                Class fieldType = (Class) invoke(Reflect.method(9070917861544573771L, key), field, Reflect.noArgs());
                var t = ResponseCode.class.equals(fieldType);
                if (!t) {
                    continue;
                }
                Object tagName = invoke(Reflect.method(9216747382177704163L, key), field, Reflect.noArgs());
                String value = (String) invoke(Reflect.method(9216840064508672611L, key), null,
                        Reflect.args(text, extractKey, tagName));
                if (value == null) {
                    return null;
                }
                return (ResponseCode) invoke(Reflect.method(9216765990071766937L, key), null, Reflect.args(value));
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    // Builds a fresh DOM builder from the default platform factory, with comments dropped, five
    // named parser features set, XInclude off and entity references not expanded.
    private static DocumentBuilder createDocumentBuilder(char c, int i, int i1) {
        long key = (long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
        // newDefaultInstance returns the built-in JDK implementation, bypassing any factory
        // configured through system properties or the service loader.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setIgnoringComments(true);
        factory.setIgnoringElementContentWhitespace(true);
        try {
            // A feature the implementation does not support throws ParserConfigurationException,
            // which the catch below turns into IllegalStateException.
            factory.setFeature(decodeString(1737201780 - (char) -1304, -1737201780 - -(char) -315, (int) key), true);
            factory.setFeature(decodeString(1737201780 - (char) -1305, 1737201780 - (char) -22088, (int) key), false);
            factory.setFeature(decodeString(1737201780 - (char) -1306, 1737201780 - (char) -5492, (int) key), false);
            factory.setFeature(decodeString(1737201780 - (char) -1307, 1737070710 + (char) -495, (int) key), true);
            factory.setFeature(decodeString(1737201780 - (char) -1300, -1737201780 - -(char) -4677, (int) key), false);
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Returns the text between the first start tag and the next end tag after it, or null if
    // either is missing. For example, with the start tag at 5, a start tag length of 6 and the end
    // tag at 20, the result is substring(11, 20).
    private static String extractBetween(String text, long key, String tag) {
        String startTag = "" + tag + "";
        int start = text.indexOf(startTag);
        if (start < 0) return null;
        String endTag = decodeString(-1128381630 + -(char) -31754, -1128381630 - 32254, (int) key) + tag + "";
        int end = text.indexOf(endTag, start + startTag.length());
        // indexOf returns -1 when the end tag is absent, which is caught by this check as well.
        if (end <= start) return null;
        return text.substring(start + startTag.length(), end);
    }

    // Returns the table string selected by indexPart and salt, decoding it on first use. Two 8-bit
    // running keys, one for even and one for odd positions, start from the bytes of keyPart ^ salt
    // minus a table offset chosen by the first char, and each is updated from the character it
    // just produced.
    private static String decodeString(int indexPart, int keyPart, int salt) {
        // The index must fall in 0 to 12, since both string arrays have 13 slots.
        int index = (indexPart ^ salt ^ 0x3b12) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            // The first char's low byte selects one of the 256 table entries.
            int offset = STRING_KEY_TABLE[chars[0] & 0xff];
            int mixedKey = keyPart ^ salt;
            // Subtraction wraps into 0 to 255; for example, a low byte of 10 with an offset of 95
            // gives -85, which becomes 171.
            int evenKey = (mixedKey & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Bits 8 to 15 of the mixed key seed the odd-position key.
            int oddKey = ((mixedKey & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Чётные и нечётные символы расшифровываются двумя независимыми бегущими ключами
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // The key is rotated right by 3 bits within 8 bits and then mixed with the
                    // decoded char. For example, 0x10 rotates to 0x02 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Calls the method on the target and surfaces the callee's own exception instead of the
    // InvocationTargetException wrapper.
    private static Object invoke(Method method, Object target, Object[] arguments) {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // The unwrapped cause is rethrown as is, even when it is a checked exception.
            throw sneakyThrow(e.getTargetException());
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    // The unchecked cast to T is erased at runtime, so the original Throwable is thrown unchanged
    // while the compiler sees an unchecked throw. The declared RuntimeException return type lets
    // callers write "throw sneakyThrow(t)"; no value is ever returned.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
