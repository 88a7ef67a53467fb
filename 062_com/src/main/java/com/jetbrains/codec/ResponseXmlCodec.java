/*
 * Converts between XML text and Java objects whose properties are found by reflection. parseXml
 * parses a string with a DocumentBuilder borrowed from a lease on a shared holder, then passes the
 * root element on. deserializeElement creates the class named by an element and fills each
 * property from the child element of the same name. toXml walks an object's properties through a
 * ValueFormatter and appends the values as text. Nearly every method takes a long key, often
 * packed with a char, derives per-call keys from it by XOR with constants, and reaches fields and
 * methods through ReflectionBridge lookups. String constants come from a masked table that the
 * static initializer unpacks and decryptString decodes lazily.
 */
package com.jetbrains.codec;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.DateFormats;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.beans.IntrospectionException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Every member is static and there is no instance state; the shared state lives in the static
 * fields, which the initializer below sets once.
 */
public class ResponseXmlCodec {
    // Per-character mask used when unpacking the encrypted string table.
    private static final int[] CHUNK_MASK = {86, 21, 120, 74, 101, 86, 108};

    // Substitution table used to derive the per-string key from its first character.
    private static final int[] KEY_TABLE = {
            98, 121, 193, 192, 63, 74, 14, 230, 254, 38,
            246, 99, 179, 203, 143, 43, 53, 46, 228, 42,
            201, 128, 110, 135, 27, 44, 204, 159, 156, 227,
            166, 94, 79, 25, 91, 209, 194, 232, 225, 64,
            164, 243, 83, 226, 119, 214, 249, 154, 144, 162,
            197, 37, 252, 66, 1, 251, 68, 80, 104, 129,
            116, 150, 126, 120, 200, 139, 137, 218, 100, 48,
            130, 47, 102, 69, 178, 81, 247, 58, 240, 124,
            95, 163, 125, 78, 73, 213, 61, 92, 191, 145,
            195, 88, 133, 253, 56, 180, 141, 112, 59, 202,
            182, 15, 189, 21, 196, 87, 238, 168, 96, 248,
            171, 36, 50, 140, 114, 234, 17, 109, 39, 111,
            127, 16, 65, 142, 208, 35, 136, 160, 239, 158,
            211, 132, 6, 170, 18, 148, 176, 233, 40, 67,
            138, 4, 175, 190, 216, 82, 185, 123, 117, 11,
            9, 131, 157, 172, 115, 235, 7, 167, 186, 206,
            30, 54, 23, 183, 212, 222, 8, 20, 122, 90,
            51, 12, 33, 107, 55, 93, 149, 223, 106, 3,
            245, 32, 31, 84, 10, 89, 184, 241, 199, 34,
            134, 97, 86, 105, 229, 169, 0, 101, 41, 45,
            219, 113, 71, 2, 146, 165, 231, 5, 76, 224,
            242, 28, 161, 188, 152, 250, 147, 62, 118, 210,
            221, 29, 103, 173, 52, 236, 49, 153, 207, 215,
            151, 85, 60, 198, 72, 255, 77, 237, 181, 155,
            57, 13, 24, 70, 187, 75, 217, 19, 26, 205,
            220, 108, 22, 244, 177, 174
    };

    /**
     * Shared holder built once in the static initializer from a key split out of a fixed seed,
     * with a DocumentBuilderCreator as its factory.
     */
    private final static SafeHolder<DocumentBuilder> documentBuilderHolder;
    /**
     * Fixed list of value types that can be written as text; it is filled once in the static
     * initializer.
     */
    private final static List supportedTypes;
    /**
     * Holds the 13 masked string constants that decodeChunks unpacks; decryptString indexes into
     * this table by slot.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache with the same 13 slots as encryptedStrings; each entry stays null until decryptString
     * first decodes that slot.
     */
    private static final String[] decryptedStrings;

    static {
        // The 64-bit seed carries two values: the bits above the low 16 become the holder key, and
        // the low 16 bits become its char.
        long seed = 0x5f1f39366648L ^ 0x164f33a103ecL;
        long holderKey = seed >>> 16;
        int holderKeyChar = (int) (seed << 48 >>> 48);
        String[] strings = new String[13];
        // The second call starts writing at the count returned by the first, so the two chunk sets
        // fill consecutive slots of the 13-entry array.
        int count = decodeChunks("", '\u0011', 117, strings, 0);
        decodeChunks("", '4', 126, strings, count);
        encryptedStrings = strings;
        decryptedStrings = new String[13];
        documentBuilderHolder = new SafeHolder<>(holderKey, 1, (char) holderKeyChar, new DocumentBuilderCreator());
        // List.contains compares Class objects with equals, so each primitive type and its
        // wrapper, such as int.class and Integer.class, must be listed separately. char and
        // Character are not in the list.
        supportedTypes = Arrays.asList(
                String.class, Long.TYPE, Long.class, Integer.TYPE, Integer.class, Short.TYPE, Short.class, Float.TYPE, Float.class,
                Double.TYPE, Double.class, Byte.TYPE, Byte.class, Boolean.TYPE, Boolean.class, Date.class
        );
    }

    // Splits a packed blob into length-prefixed chunks and unmasks each of them.
    private static int decodeChunks(String data, int firstLength, int key, String[] target, int offset) {
        int length = firstLength;
        // The index starts at -1 so the first increment lands on 0; each later increment skips the
        // length character that precedes the next chunk.
        int index = -1;
        while (true) {
            index++;
            char[] chars = data.substring(index, index + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The mask pattern repeats every 7 characters. With key 117, for example,
                // character 0 is XORed with 117 ^ 86 = 35.
                chars[j] = (char) (chars[j] ^ (key ^ CHUNK_MASK[j % 7]));
            }
            target[offset++] = new String(chars).intern();
            index += length;
            if (index >= data.length()) {
                return offset;
            }
            // The character after a chunk gives the next chunk's length; the loop ends once the
            // index reaches the end of the data.
            length = data.charAt(index);
        }
    }

    public static Object parseXml(String xmlString, long XOR) {
        try {
            // Each seed is split the same way: the bits above the low 16 form the long key, and
            // the low 16 bits form the char argument.
            long acquireSeed = XOR ^ 0x6b364322397dL;
            long acquireKey = acquireSeed >>> 16;
            int acquireKeyChar = (int) (acquireSeed << 48 >>> 48);
            long builderKey = XOR ^ 0x2a221cf002afL;
            long releaseKey = XOR ^ 0x4a9603f4f22bL;
            long elementSeed = XOR ^ 0x267d6836c3e5L;
            long elementKey = elementSeed >>> 16;
            int elementKeyChar = (int) (elementSeed << 48 >>> 48);
            try {
                // The holder comes from a static field that ReflectionBridge resolves; a lease is
                // then acquired on it with the derived key and char.
                Object holder = ReflectionBridge.field(2644508908802875034L, XOR).get(null);
                Object lease = invoke(holder, ReflectionBridge.args(acquireKey, (char) acquireKeyChar),
                        ReflectionBridge.method(2644556594259384539L, XOR));
                Document document;
                try {
                    Object documentBuilder = invoke(lease, ReflectionBridge.args(builderKey),
                            ReflectionBridge.method(2644634477164832302L, XOR));
                    document = ((DocumentBuilder) documentBuilder).parse(new InputSource(new StringReader(xmlString)));
                } finally {
                    // The lease is released in finally, so it is handed back even when parse
                    // throws on malformed XML.
                    invoke(lease, ReflectionBridge.args(releaseKey), ReflectionBridge.method(2644711413887090271L, XOR));
                }
                // The document's root element, together with the element key and char, goes to a
                // resolved method, and that call produces the returned object.
                return invoke(null, ReflectionBridge.args(document.getDocumentElement(), elementKey, (char) elementKeyChar),
                        ReflectionBridge.method(2645711718500535097L, XOR));
            } catch (Exception e) {
                // Checked exceptions from parsing or reflection are wrapped here. The outer catch
                // then rethrows the RuntimeException unchanged, and any Error also passes through
                // it unwrapped.
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Object deserializeElement(Element element, long XOR, char xorShift) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, IntrospectionException, InvocationTargetException {
        try {
            // Packs the long and the char into one key, with the char in the low 16 bits. For
            // example, XOR 0x1234 and xorShift 0xABCD give key 0x1234ABCD.
            long key = XOR << 16 | (long) xorShift << 48 >>> 48;
            long classNameKey = key ^ 0x79d097557f2L;
            long propertiesKey = key ^ 0x42bf894898e1L;
            long nameKey = key ^ 0x4015f7852941L;
            long collectionKey = key ^ 0x6329202d8109L;
            // XOR with 0 leaves the key unchanged, so childKey and childKeyChar are exactly this
            // call's XOR and xorShift. A nested element therefore receives the same key that was
            // passed here.
            long childSeed = key ^ 0L;
            long childKey = childSeed >>> 16;
            int childKeyChar = (int) (childSeed << 48 >>> 48);
            long typeKey = key ^ 0x647b6970a51fL;
            long simpleTypeKey = key ^ 0x2c140635f8a1L;
            long unescapeSeed = key ^ 0x38733da78ec2L;
            long unescapeKey = unescapeSeed >>> 16;
            int unescapeKeyChar = (int) (unescapeSeed << 48 >>> 48);
            long parseKey = key ^ 0xbb2ae194d77L;
            long setterKey = key ^ 0x27e2dd55ed1dL;

            String className = (String) invoke(null, ReflectionBridge.args(element.getNodeName(), classNameKey),
                    ReflectionBridge.method(-1778148388595092464L, key));
            // Class.forName and newInstance need the named class on the classpath with an
            // accessible no-argument constructor. Otherwise the exception propagates through
            // sneakyThrow.
            Class aClass = Class.forName(className);
            Object o = aClass.newInstance();
            List properties = (List) invoke(null, ReflectionBridge.args(aClass, propertiesKey),
                    ReflectionBridge.method(-1782874522365291029L, key));
            for (Object property : properties) {
                Node match = null;
                // Scans the direct children for the first node whose name equals the property
                // name. The property name is fetched again for each child through the same
                // resolved call.
                for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
                    String nodeName = n.getNodeName();
                    String propertyName = (String) invoke(property, ReflectionBridge.args(nameKey),
                            ReflectionBridge.method(-1781685485215497806L, key));
                    if (nodeName.equals(propertyName)) {
                        match = n;
                        break;
                    }
                }
                // A property with no matching child keeps whatever value the new instance already
                // holds. This matches toXml, which writes no element for a null value.
                if (match == null) {
                    continue;
                }

                Object value;
                boolean isCollection = (Boolean) invoke(null, ReflectionBridge.args(collectionKey, property),
                        ReflectionBridge.method(-1778123811969574875L, key));
                if (isCollection) {
                    ArrayList<Object> objects = new ArrayList<>();
                    // Only Element children become list items, so text and whitespace nodes
                    // between them are skipped. The result is always a new ArrayList, whatever
                    // collection type the property declares.
                    for (Node child = match.getFirstChild(); child != null; child = child.getNextSibling()) {
                        if (child instanceof Element) {
                            objects.add(invoke(null, ReflectionBridge.args((Element) child, childKey, (char) childKeyChar),
                                    ReflectionBridge.method(-1778267955861731108L, key)));
                        }
                    }
                    value = objects;
                } else {
                    Object propertyType = invoke(property, ReflectionBridge.args(typeKey),
                            ReflectionBridge.method(-1778044040076420134L, key));
                    boolean simple = (Boolean) invoke(null, ReflectionBridge.args(propertyType, simpleTypeKey),
                            ReflectionBridge.method(-1777976874852355400L, key));
                    if (simple) {
                        // Simple values are read from the element's full text content, unescaped
                        // first, and then converted to the property's type by a resolved parsing
                        // call.
                        String text = (String) invoke(null,
                                ReflectionBridge.args(match.getTextContent(), unescapeKey, (char) unescapeKeyChar),
                                ReflectionBridge.method(-1777866750524048829L, key));
                        Object targetType = invoke(property, ReflectionBridge.args(typeKey),
                                ReflectionBridge.method(-1778044040076420134L, key));
                        value = invoke(null, ReflectionBridge.args(parseKey, text, targetType),
                                ReflectionBridge.method(-1777835473707333607L, key));
                    } else {
                        // A non-simple property needs at least one child node, and the cast below
                        // requires that first child to be an element. An empty element raises a
                        // RuntimeException that includes the node.
                        if (match.getChildNodes().item(0) == null) {
                            throw new RuntimeException(decryptString(1855557990 - 1913, 1855557990 - 994, (int) key)
                                    + match);
                        }
                        value = invoke(null, ReflectionBridge.args((Element) match.getChildNodes().item(0), childKey,
                                (char) childKeyChar), ReflectionBridge.method(-1778267955861731108L, key));
                    }
                }
                Object setter = invoke(property, ReflectionBridge.args(setterKey),
                        ReflectionBridge.method(-1778882986267303485L, key));
                invoke(setter, ReflectionBridge.args(o, new Object[]{}), ReflectionBridge.method(-1763725710982101827L, key));
            }
            return o;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Splits the derived seed into a long and a char, as elsewhere, and passes them with the value
     * and a statically resolved field object to the formatting call.
     */
    public static String formatValue(long XOR, Object valueToFormat) {
        try {
            long formatSeed = XOR ^ 0x620327b8fb4fL;
            Object[] arguments = ReflectionBridge.args(valueToFormat, formatSeed >>> 16,
                    ReflectionBridge.field(-235737429362695370L, XOR).get(null),
                    (char) (int) (formatSeed << 48 >>> 48));
            return (String) invoke(null, arguments, ReflectionBridge.method(-235810841747037418L, XOR));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String toXmlString(Object object, long xor, ValueFormatter formatter, char XORShift) {
        try {
            // Packs xor and XORShift into one key, with the char in the low 16 bits, before
            // deriving the argument for the serialising call.
            long key = xor << 16 | (long) XORShift << 48 >>> 48;
            return (String) invoke(null, ReflectionBridge.args(key ^ 0x414e4839e671L, object, formatter),
                    ReflectionBridge.method(572618055840492973L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String toXml(long xor, Object object, ValueFormatter formatter) {
        try {
            long propertiesKey = xor ^ 0x25cfa67d9e32L;
            long getterKey = xor ^ 0x14414e726d57L;
            long nameKey = xor ^ 0x2765d8b02f92L;
            long collectionKey = xor ^ 0x4590f1887daL;
            // XOR with 0 keeps xor, so nested items and nested objects are serialised with the
            // same key as their parent.
            long childKey = xor ^ 0L;
            long typeKey = xor ^ 0x30b4645a3ccL;
            long simpleTypeKey = xor ^ 0x4b642900fe72L;
            long escapeKey = xor ^ 0x6d95ab263428L;
            try {
                StringBuilder sb = new StringBuilder();
                Class<?> responseClass = object.getClass();
                String className = (String) invoke(null, ReflectionBridge.args(responseClass.getName()),
                        ReflectionBridge.method(-2196666398163177925L, xor));
                sb.append("").append(className).append("");
                List properties = (List) invoke(null, ReflectionBridge.args(responseClass, propertiesKey),
                        ReflectionBridge.method(-2192529122051779784L, xor));
                for (Object property : properties) {
                    // The formatter decides, for each property, whether it is written at all;
                    // excluded properties produce no output.
                    boolean included = (Boolean) invoke(formatter, ReflectionBridge.args(property),
                            ReflectionBridge.method(-2196713126644416947L, xor));
                    if (!included) {
                        continue;
                    }
                    Object getter = invoke(property, ReflectionBridge.args(getterKey),
                            ReflectionBridge.method(-2191830124003195020L, xor));
                    Object value = invoke(getter, ReflectionBridge.args(object, new Object[0]),
                            ReflectionBridge.method(-2209407321119571346L, xor));
                    // Null values and values that are Class objects are skipped entirely, so
                    // neither produces an element.
                    if (value == null || value instanceof Class) {
                        continue;
                    }
                    sb.append("");
                    String propertyName = (String) invoke(property, ReflectionBridge.args(nameKey),
                            ReflectionBridge.method(-2191765320787048607L, xor));
                    sb.append(propertyName).append("");
                    boolean isCollection = (Boolean) invoke(null, ReflectionBridge.args(collectionKey, property),
                            ReflectionBridge.method(-2197278740972118282L, xor));
                    if (isCollection) {
                        // Each collection item is serialised in turn and the results are
                        // concatenated inside the property's element, in the collection's
                        // iteration order.
                        for (Object item : (Collection) value) {
                            sb.append((String) invoke(null, ReflectionBridge.args(childKey, item, formatter),
                                    ReflectionBridge.method(-2196885423595123748L, xor)));
                        }
                    } else {
                        Object propertyType = invoke(property, ReflectionBridge.args(typeKey),
                                ReflectionBridge.method(-2197623381375083255L, xor));
                        boolean simple = (Boolean) invoke(null, ReflectionBridge.args(propertyType, simpleTypeKey),
                                ReflectionBridge.method(-2197690630335499157L, xor));
                        if (simple) {
                            Class realType = (Class) invoke(property, ReflectionBridge.args(typeKey),
                                    ReflectionBridge.method(-2197623381375083255L, xor));
                            String text;
                            // Date values, including subclasses, are written with
                            // DateFormats.dateFormat(), the same format parseValue reads back.
                            // Other simple values use toString, and the text is escaped either
                            // way.
                            if (Date.class.isAssignableFrom(realType)) {
                                text = DateFormats.dateFormat().format((Date) value);
                            } else {
                                text = value.toString();
                            }
                            sb.append((String) invoke(null, ReflectionBridge.args(escapeKey, text),
                                    ReflectionBridge.method(-2197072650183777583L, xor)));
                        } else {
                            sb.append((String) invoke(null, ReflectionBridge.args(childKey, value, formatter),
                                    ReflectionBridge.method(-2196885423595123748L, xor)));
                        }
                    }
                    // The closing tag is a decrypted constant followed by the property name,
                    // fetched again through the same name call.
                    sb.append(decryptString(1101774420 + (char) -12053, 1101774420 + (char) -10548, (int) xor));
                    String closingName = (String) invoke(property, ReflectionBridge.args(nameKey),
                            ReflectionBridge.method(-2191765320787048607L, xor));
                    sb.append(closingName).append("");
                }
                // After every property, the object's closing tag repeats the class name computed
                // at the start, so the output has one outer element per object.
                sb.append(decryptString(1101774420 + (char) -12056, 1101774420 + (char) -3861, (int) xor))
                        .append(className).append("");
                return sb.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns true when the property's type is Collection or a subtype such as List or ArrayList.
     * Array types are not collections and return false.
     */
    private static boolean isCollectionType(final long XOR, PropertyInfo propertyInfo) {
        try {
            long typeKey = XOR ^ 0x752495d2416L;
            Class collectionClass = Collection.class;
            Class realType = (Class) invoke(propertyInfo, ReflectionBridge.args(typeKey),
                    ReflectionBridge.method(7375345279426566867L, XOR));
            return collectionClass.isAssignableFrom(realType);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String simpleName(String s) {
        return s.substring(s.lastIndexOf("") + 1);
    }

    /**
     * Prepends a decrypted constant to the given text.
     */
    private static String prefixed(String s, long XOR) {
        return decryptString(1743624210 - (char) -17930, -1743624210 - -(char) -987, (int) XOR) + s;
    }

    private static boolean isSimpleType(final Class type, long XOR) {
        try {
            // Enums count as simple for any enum class, without needing to be listed. Other types
            // must appear in a list read from a static field.
            if (type.isEnum()) {
                return true;
            }
            return ((List) ReflectionBridge.field(2303226946489313579L, XOR).get(null)).contains(type);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Converts text to the requested type by testing the types in a fixed order. String is
     * returned unchanged, enums go through Enum.valueOf, numbers through the matching parse
     * method, and Date through DateFormats. A null type fails at the isEnum call.
     */
    public static Object parseValue(long XOR, String stringValue, Class typeProvider) {

        boolean isString = String.class.equals(typeProvider);
        if (isString) {
            return stringValue;
        }
        boolean isEnum = typeProvider.isEnum();
        if (isEnum) {
            // Enum.valueOf needs the exact constant name and throws IllegalArgumentException for
            // any other text.
            return Enum.valueOf(typeProvider, stringValue);
        }
        isString = long.class.equals(typeProvider);
        if (isString) {
            // Primitive and wrapper types parse the same way, and the result is boxed. "42"
            // becomes Long 42 for long.class or Long.class. Text that is not a number throws
            // NumberFormatException.
            return Long.parseLong(stringValue);
        }
        isString = Long.class.equals(typeProvider);
        if (isString) {
            return Long.parseLong(stringValue);
        }
        isString = int.class.equals(typeProvider);
        if (isString) {
            return Integer.parseInt(stringValue);
        }
        isString = Integer.class.equals(typeProvider);
        if (isString) {
            return Integer.parseInt(stringValue);
        }
        isString = short.class.equals(typeProvider);
        if (isString) {
            return Short.parseShort(stringValue);
        }
        isString = Short.class.equals(typeProvider);
        if (isString) {
            return Short.parseShort(stringValue);
        }
        isString = float.class.equals(typeProvider);
        if (isString) {
            return Float.parseFloat(stringValue);
        }
        isString = Float.class.equals(typeProvider);
        if (isString) {
            return Float.parseFloat(stringValue);
        }
        isString = double.class.equals(typeProvider);
        if (isString) {
            return Double.parseDouble(stringValue);
        }
        isString = Double.class.equals(typeProvider);
        if (isString) {
            return Double.parseDouble(stringValue);
        }
        isString = byte.class.equals(typeProvider);
        if (isString) {
            return Byte.parseByte(stringValue);
        }
        isString = Byte.class.equals(typeProvider);
        if (isString) {
            return Byte.parseByte(stringValue);
        }
        isString = boolean.class.equals(typeProvider);
        if (isString) {
            // Boolean.parseBoolean gives true only for "true" in any letter case. Any other text,
            // null included, gives false rather than an error.
            return Boolean.parseBoolean(stringValue);
        }
        isString = Boolean.class.equals(typeProvider);
        if (isString) {
            return Boolean.parseBoolean(stringValue);
        }
        isString = Date.class.equals(typeProvider);
        if (isString) {
            try {
                return DateFormats.dateFormat().parse(stringValue);
            } catch (ParseException e) {
                // A malformed date becomes a RuntimeException whose message contains the rejected
                // text.
                throw new RuntimeException(decryptString(-1065336960 - -(char) -31458,
                        -1065336960 - -(char) -16703, (int) XOR) + stringValue + "");
            }
        } else {
            // Any type not handled above fails with a message naming the type and the value.
            throw new RuntimeException(decryptString(-1065336960 - -(char) -31457, -1065336960 - -29930, (int) XOR)
                    + typeProvider.getName()
                    + decryptString(-1065336960 - -(char) -31460, 1065336960 - 25607, (int) XOR) + stringValue);
        }
    }

    private static String escapeText(long XOR, String unescaped) {
        try {
            long escapeKey = XOR ^ 0x60c019015c7aL;
            // Null input returns null before the escaper field is looked up.
            if (unescaped == null) {
                return null;
            }
            Object escaper = ReflectionBridge.field(-3050523046947445357L, XOR).get(null);
            return (String) invoke(escaper, ReflectionBridge.args(escapeKey, unescaped),
                    ReflectionBridge.method(-3050434546616446906L, XOR));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Packs key and keyExtension into one long, derives the unescape key and char from it, and
     * hands the text to an unescaper object read from a static field.
     */
    public static String unescapeText(String stringToUnescape, long key, char keyExtension) {
        try {
            long combinedKey = key << 16 | (long) keyExtension << 48 >>> 48;
            long unescapeSeed = combinedKey ^ 0x56386894d97eL;
            long unescapeKey = unescapeSeed >>> 16;
            int unescapeKeyChar = (int) (unescapeSeed << 48 >>> 48);
            if (stringToUnescape == null) {
                return null;
            }
            Object unescaper = ReflectionBridge.field(7607547228222822826L, combinedKey).get(null);
            return (String) invoke(unescaper, ReflectionBridge.args(stringToUnescape, unescapeKey, (char) unescapeKeyChar),
                    ReflectionBridge.method(7607676754237693164L, combinedKey));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String findFieldValue(String xml, long XOR, char xorSuffix) {
        try {
            long key = XOR << 16 | (long) xorSuffix << 48 >>> 48;
            long extractSeed = key ^ 0x7f52e97bddedL;
            long extractKey = extractSeed >>> 16;
            int extractKeyChar = (int) (extractSeed << 48 >>> 48);
            // First tries a lookup with a fixed decrypted field name. The fallback below runs only
            // when that finds nothing.
            String fieldValue = (String) invoke(null, ReflectionBridge.args(xml, extractKey, (char) extractKeyChar,
                    decryptString(1646239200 - 18834, 1646239200 - (char) -32519, (int) key)),
                    ReflectionBridge.method(4245122221180144662L, key));
            if (fieldValue != null) {
                return fieldValue;
            }
            String fieldName = null;
            // getDeclaredFields lists only fields declared in AbstractResponse itself, not
            // inherited ones. Exactly one field whose type is String lets the lookup go ahead.
            for (Field field : AbstractResponse.class.getDeclaredFields()) {
                Class fieldType = (Class) invoke(field, ReflectionBridge.noArgs(),
                        ReflectionBridge.method(4122036946709967240L, key));
                if (!String.class.equals(fieldType)) {
                    continue;
                }
                // More than one String field makes the lookup ambiguous.
                if (fieldName != null) {
                    return null;
                }
                fieldName = (String) invoke(field, ReflectionBridge.noArgs(),
                        ReflectionBridge.method(4244977269617045588L, key));
            }
            // Returns null when AbstractResponse declares no String field.
            if (fieldName == null) {
                return null;
            }
            return (String) invoke(null, ReflectionBridge.args(xml, extractKey, (char) extractKeyChar, fieldName),
                    ReflectionBridge.method(4245122221180144662L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Extracts the text for the first ResponseCode-typed field of AbstractResponse from NN and
     * converts it to a ResponseCode. It returns null when no such field exists, when the value is
     * missing, or when any step throws, so callers cannot tell these cases apart.
     */
    public static ResponseCode toResponseCode(long surrXOR, char surrShort, String NN) {
        final long XOR = surrXOR << 16 | (long) surrShort << 48 >>> 48;
        long extractSeed = XOR ^ 0x133d1e5d7313L;
        long extractKey = extractSeed >>> 16;
        int extractKeyChar = (int) (extractSeed << 48 >>> 48);
        try {
            // The loop returns at the first ResponseCode field it meets. getDeclaredFields
            // guarantees no order, so only one such field should exist.
            for (Field field : AbstractResponse.class.getDeclaredFields()) {
                Class fieldType = (Class) invoke(field, ReflectionBridge.noArgs(),
                        ReflectionBridge.method(-7509182090726318218L, XOR));
                if (!ResponseCode.class.equals(fieldType)) {
                    continue;
                }
                Object fieldName = invoke(field, ReflectionBridge.noArgs(),
                        ReflectionBridge.method(-7775644827252220246L, XOR));
                String value = (String) invoke(null, ReflectionBridge.args(NN, extractKey, (char) extractKeyChar, fieldName),
                        ReflectionBridge.method(-7775508441528147224L, XOR));
                if (value == null) {
                    return null;
                }
                return (ResponseCode) invoke(null, ReflectionBridge.args(value),
                        ReflectionBridge.method(-7779919803464567447L, XOR));
            }
            return null;
        } catch (Throwable e) {
            // Every Throwable, Errors included, is swallowed here and reported as null.
            return null;
        }
    }

    private static DocumentBuilder createDocumentBuilder(long XOR) {
        // Comments and ignorable whitespace are dropped. XInclude and entity expansion are turned
        // off, and five parser features are set by name before the builder is made.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setIgnoringComments(true);
        factory.setIgnoringElementContentWhitespace(true);
        try {
            factory.setFeature(decryptString(1800770730 + 27780, -1800770730 + -(char) -16287, (int) XOR), true);
            factory.setFeature(decryptString(1800770730 + 27781, -1800770730 + -(char) -25997, (int) XOR), false);
            factory.setFeature(decryptString(1800770730 + 27778, -1800770730 + -(char) -5411, (int) XOR), false);
            factory.setFeature(decryptString(1800770730 + 27779, 1800770730 + (char) -11254, (int) XOR), true);
            factory.setFeature(decryptString(1800770730 + 27776, 1800770730 + (char) -25144, (int) XOR), false);
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the text between the first start marker built from s and the next closing marker
     * after it. For example, a start marker at index 5 with length 6 starts the search at 11, and
     * a close found at 14 returns characters 11 to 13. Returns null when either marker is absent.
     */
    private static String extractBetween(String source, long XOR, char xorShift, String s) {
        long key = XOR << 16 | (long) xorShift << 48 >>> 48;
        String startSubstring = "" + s + "";
        int startIndex = source.indexOf(startSubstring);
        if (startIndex >= 0) {
            int endIndex = source.indexOf(decryptString(-1956350820 - -5386, -1956350820 - -13577, (int) key) + s + "",
                    startIndex + startSubstring.length());
            if (endIndex > startIndex) {
                return source.substring(startIndex + startSubstring.length(), endIndex);
            }
        }
        return null;
    }

    // Invokes a reflectively resolved method and rethrows the exception thrown by the target itself.
    private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
        // Reflection wraps exceptions thrown by the called method in InvocationTargetException.
        // Unwrapping them lets callers see the original exception, while access errors still
        // propagate as they are.
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decrypts the string constant in the selected slot once and caches the result.
    private static String decryptString(int index, int seed, int key) {
        // The slot must fall within 0 to 12 to match the 13-entry tables; any other result throws
        // ArrayIndexOutOfBoundsException. A cached slot skips all the work below.
        int slot = (index ^ key ^ 0x6c6f) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            // The low byte of the first character picks one of the 256 KEY_TABLE entries, so the
            // index is always in range. That character is itself decoded in the loop below.
            int shift = KEY_TABLE[chars[0] & 0xff];
            int mixed = seed ^ key;
            // The low byte of seed ^ key, minus the shift, wrapped into 0 to 255, is the starting
            // key for even positions, and the next byte gives the key for odd positions. With
            // mixed 0x1234 and shift 64: even 52 - 64 + 256 = 244, odd 18 - 64 + 256 = 210.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so
                    // each output character affects the next key of the same parity. For example,
                    // 244 rotates to 158 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    /**
     * Erasure turns the cast into a no-op, so any Throwable, checked ones included, is rethrown
     * unchanged without being declared. The RuntimeException return type lets callers write "throw
     * sneakyThrow(t)"; the method itself never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
