/*
 * Converts between XML text and bean objects in both directions. Parsing builds a DOM from the
 * string, maps each element's name to a class, returns a parsed value for leaf types and otherwise
 * creates an instance and fills each bean property from the first same-named child, recursing into
 * nested and collection elements. Serializing walks accepted, non-null properties back into nested
 * element text. Most steps go through ReflectionHelper, which gets a long constant plus the
 * caller's key, and each method derives its callees' keys by XORing its own key with constants.
 * The static block must fill the string table before decodeString runs.
 */
package com.jetbrains.beans;

import com.intellij.ide.reflect.ReflectionHelper;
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
import java.util.Iterator;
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
 * Every member is static and the class keeps no per-instance state; shared state lives in the four
 * static fields, each assigned once by the static block.
 */
public class XmlResponseCodec {
    /**
     * Created in the static block from the argument 1, the class key and a new BuilderSupplier;
     * being static and final, it is assigned exactly once when the class initializes.
     */
    private static final LazyHolder<DocumentBuilder> documentBuilderHolder;
    /**
     * Keys are Class.getSimpleName results, so primitive and boxed forms get distinct keys that
     * differ only in case: long.class under long, Long.class under Long. Date here means
     * java.util.Date. Collectors.toMap throws IllegalStateException on a duplicate key, and the
     * sixteen simple names listed in the static block are all distinct.
     */
    private static final Map<String, Class<?>> classesBySimpleName;
    /**
     * Holds the 13 entries produced by the static block. decodeString masks its computed index to
     * 0..65535, so only indexes 0 to 12 reach a real slot; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: a null slot has not been decoded yet, and decodeString
     * fills it on first use and returns the stored instance on every later call.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table that decodeString reads from.
    static {
        // Class-level key handed to the LazyHolder below; it is an XOR of two literals, so it is a
        // constant fixed at compile time.
        long key = 0x3b8e6a2a81a8L ^ 0x6a8fad826666L;
        // Thirteen slots, filled strictly in order through count as each chunk is decoded.
        String[] strings = new String[13];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        // Length of the first chunk, the char value 26. Later lengths are not fixed: each is read
        // from the blob character right after the previous chunk, and the offset++ at the top of
        // each pass steps over that length character.
        char chunkLength = '\u001a';
        // Starts at -1 because every pass pre-increments it, so the first chunk begins at index 0.
        int offset = -1;
        outer:
        while (true) {
            // XOR mask while reading the first blob; the second blob is read with mask 64, set at
            // the bottom of the inner loop.
            int mask = 99;
            offset++;
            // substring throws StringIndexOutOfBoundsException if a length character points past
            // the end of the current blob.
            String chunk = blob.substring(offset, offset + chunkLength);
            // -1 while reading the first blob and 0 after switching to the second; it decides
            // whether running out of data switches blobs or ends the whole loop.
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int pos = 0;
                do {
                    int salt;
                    // The salt cycles with period 7 and each character is XORed with mask ^ salt.
                    // Worked example: at position 3 with mask 99 the salt is 96, so the character
                    // is XORed with 99 ^ 96 = 3; position 10 gets the same salt because 10 % 7 =
                    // 3.
                    switch (pos % 7) {
                        case 0:
                            salt = 50;
                            break;
                        case 1:
                            salt = 21;
                            break;
                        case 2:
                            salt = 33;
                            break;
                        case 3:
                            salt = 96;
                            break;
                        case 4:
                            salt = 62;
                            break;
                        case 5:
                            salt = 41;
                            break;
                        default:
                            salt = 5;
                            break;
                    }
                    // The XOR runs in int arithmetic and is narrowed back to char; because both
                    // masks and every salt are below 128, only the low 7 bits of a character can
                    // change.
                    chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
                    pos++;
                } while (pos < chars.length);
                // Interned so identical decoded entries share one String instance.
                String decoded = new String(chars).intern();
                // Second blob: store the entry, then either stop the whole loop once the offset
                // passes the blob's end, or read the next length character and decode again inside
                // the inner loop.
                if (stage == 0) {
                    strings[count++] = decoded;
                    if ((offset += chunkLength) >= blobLength) {
                        break outer;
                    }
                    chunkLength = blob.charAt(offset);
                } else {
                    // First blob: store the entry and, while data remains, read the next length
                    // and restart the outer loop, which resets the mask to 99 and skips the length
                    // character.
                    strings[count++] = decoded;
                    if ((offset += chunkLength) < blobLength) {
                        chunkLength = blob.charAt(offset);
                        continue outer;
                    }
                    // First blob exhausted: switch to the second blob with a first chunk length of
                    // '4', the char value 52, and an offset of -1 so the pre-increment below lands
                    // on index 0.
                    blob = "";
                    blobLength = ""
                            .length();
                    chunkLength = '4';
                    offset = -1;
                }
                // Reached after the switch or after a second-blob chunk: prepare the next chunk
                // under mask 64 and set stage 0 so that later exhaustion ends the loop instead of
                // switching again.
                mask = 64;
                offset++;
                chunk = blob.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
        // The tables are assigned after all chunks are decoded; decodedStrings starts with every
        // slot null and is filled lazily by decodeString.
        encodedStrings = strings;
        decodedStrings = new String[13];
        documentBuilderHolder = new LazyHolder<>(1, key, new BuilderSupplier());
        // Lookups by an element's node name must match case exactly: long finds the primitive
        // class and Long the boxed one.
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

    /**
     * Derives a second key from the caller's key, splits it into an int and two shorts, and passes
     * xml, a decoded string and that triple to a static method resolved from the constant and key.
     * The argument list has the same shape as parseXmlResponse(String, String, int, short, short).
     */
    public static Object invokeHelper(String xml, long key) {
        try {
            long parseKey = key ^ 0x7d405743e2eeL;
            // The split puts bits 63..32 in the int and bits 31..16 and 15..0 in the shorts;
            // 0x0000_0001_0002_0003 gives 1, 2 and 3, and packing them again restores the long.
            // (char) -14349 is 51187 because char is unsigned 16-bit, so the first two
            // decodeString arguments are fixed ints and only the third, the key's low 32 bits,
            // varies.
            Object[] args = ReflectionHelper.args(xml, decodeString(-1308602880 - -(char) -14349, 1308602880 - (char) -13945, (int) key),
                    (int) (parseKey >>> 32), (short) (int) (parseKey << 32 >>> 48), (short) (int) (parseKey << 48 >>> 48));
            // Invoked with a null receiver, so the resolved method has to be static; an instance
            // method would make Method.invoke throw NullPointerException.
            Method method = ReflectionHelper.method(4263837986259928598L, key);
            try {
                return method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            // sneakyThrow rethrows the throwable unchanged, so checked exceptions escape although
            // the method declares none; the throw in front only satisfies the compiler, because
            // sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    /**
     * Parses xml in four reflective steps: read a static holder object, acquire an XmlFactory
     * handle from it, obtain a DocumentBuilder from the handle and parse, release the handle in
     * every case, then pass the root element to a static method whose parameters match
     * parseElement(Element, long, String). Each step receives its own key derived from the packed
     * one.
     */
    public static Object parseXmlResponse(String xml, String packageName, int keyHigh, short keyMid, short keyLow) {
        try {
            // keyHigh fills bits 63..32, keyMid bits 31..16 and keyLow bits 15..0. The << 48 >>>
            // 32 pair drops a short's sign extension, so keyMid = -1 adds 0xFFFF0000 rather than
            // all ones. Worked example: 1, 2 and 3 pack to 0x0000_0001_0002_0003.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Each derived key is the packed key XORed with its own constant, and where the callee
            // takes a triple it is split back with the same shifts invokeHelper uses.
            long acquireKey = key ^ 0x245b17542d42L;
            int acquireHi = (int) (acquireKey >>> 32);
            int acquireMid = (int) (acquireKey << 32 >>> 48);
            int acquireLo = (int) (acquireKey << 48 >>> 48);
            long builderKey = key ^ 0x69ed26366fa7L;
            int builderHi = (int) (builderKey >>> 32);
            int builderMid = (int) (builderKey << 32 >>> 48);
            int builderLo = (int) (builderKey << 48 >>> 48);
            long releaseKey = key ^ 0x70aa92fe331L;
            long elementKey = key ^ 0x443eaf0b84a7L;
            try {
                Object holder = ReflectionHelper.field(-2755590714420953313L, key).get(null);
                Object[] acquireArgs = ReflectionHelper.args(acquireHi, (short) acquireMid, (short) acquireLo);
                Method acquireMethod = ReflectionHelper.method(-2755406497059353214L, key);
                XmlFactory handle;
                try {
                    // The acquired object must be an XmlFactory; anything else fails the cast with
                    // ClassCastException, which the catch below wraps.
                    handle = (XmlFactory) acquireMethod.invoke(holder, acquireArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Document document;
                try {
                    Object[] builderArgs = ReflectionHelper.args(builderHi, (short) builderMid, (short) builderLo);
                    Method builderMethod = ReflectionHelper.method(-2755455844356654697L, key);
                    Object builder;
                    try {
                        builder = builderMethod.invoke(handle, builderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The characters come straight from a StringReader, so an encoding named in
                    // the XML declaration does not change how they are read. Malformed XML throws
                    // SAXException here, and the finally block still runs before it propagates.
                    document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
                } finally {
                    Object[] releaseArgs = ReflectionHelper.args(releaseKey);
                    Method releaseMethod = ReflectionHelper.method(-2755804149332655650L, key);
                    try {
                        releaseMethod.invoke(handle, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The root element, the element key and the package name are passed on;
                // parseElement has this parameter list and maps an element's name to the class of
                // the returned object.
                Object[] elementArgs = ReflectionHelper.args(document.getDocumentElement(), elementKey, packageName);
                Method elementMethod = ReflectionHelper.method(-2754078520100567633L, key);
                try {
                    return elementMethod.invoke(null, elementArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Turns one DOM element into a value: the node name selects a class, a leaf type yields a
     * value parsed from the element's unescaped text, and any other type is instantiated and each
     * of its bean properties is set from the first direct child carrying the property's name.
     * Collection properties collect every element child of that child; other non-leaf properties
     * use its first child node, both through calls whose arguments match this method's own.
     */
    private static Object parseElement(Element element, long key, String packageName) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        try {
            long simpleTypeKey = key ^ 0x9dd86b15608L;
            long unescapeKey = key ^ 0x200d5573dd87L;
            int unescapeHi = (int) (unescapeKey >>> 32);
            int unescapeMid = (int) (unescapeKey << 32 >>> 48);
            int unescapeLo = (int) (unescapeKey << 48 >>> 48);
            long valueKey = key ^ 0x7ad2d6fd33d4L;
            long propertiesKey = key ^ 0x33935e2981e8L;
            long nameKey = key ^ 0x4353a0e670adL;
            long collectionKey = key ^ 0x2d9324015637L;
            int collectionHi = (int) (collectionKey >>> 32);
            int collectionMid = (int) (collectionKey << 32 >>> 48);
            int collectionLo = (int) (collectionKey << 48 >>> 48);
            // key ^ 0 equals key, so nested elements and collection items are processed with the
            // same key as their parent.
            long childKey = key ^ 0L;
            long typeKey = key ^ 0x3b1ce142bd48L;
            long setterKey = key ^ 0x7aa8ab9ec265L;
            int setterHi = (int) (setterKey >>> 32);
            int setterMid = (int) (setterKey << 32 >>> 48);
            int setterLo = (int) (setterKey << 48 >>> 48);
            // With flags null the class comes from the map lookup alone, for a positive key the
            // Class object itself becomes the instance, and the property loop returns the
            // element's first child instead of setting anything.
            String[] flags = ActivationException.flags();
            String nodeName = element.getNodeName();
            Class type;
            // A static Map is read reflectively; a node name that is a key in it takes its class
            // from the map, and any other name is combined with packageName by a static two-String
            // method shaped like joinWith and loaded by Class.forName.
            Map classes = (Map) ReflectionHelper.field(6728679634680577012L, key).get(null);
            if (flags == null) {
                type = (Class) classes.get(nodeName);
            } else if (classes.containsKey(nodeName)) {
                classes = (Map) ReflectionHelper.field(6728679634680577012L, key).get(null);
                type = (Class) classes.get(nodeName);
            } else {
                Object[] args = ReflectionHelper.args(nodeName, packageName);
                Method method = ReflectionHelper.method(6728759767482244720L, key);
                String className;
                try {
                    className = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // An element name with no matching class in the package makes Class.forName throw
                // ClassNotFoundException, which reaches the final catch and is rethrown unchanged.
                type = Class.forName(className);
            }

            Object instance;
            create:
            {
                Object simple = type;
                // For a positive key with flags present, a static call shaped like
                // isSimpleType(Class, long) decides whether the type is a leaf; with flags null no
                // new object is created and the Class object is used as the instance.
                if (key > 0L) {
                    if (flags == null) {
                        instance = type;
                        break create;
                    }
                    Object[] args = ReflectionHelper.args(simple, simpleTypeKey);
                    Method method = ReflectionHelper.method(6728849896343931431L, key);
                    try {
                        simple = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Leaf type: the element's whole text content is unescaped and converted by a
                // static call shaped like parseValue(long, String, Class), and that value is
                // returned at once, so a leaf element never has properties scanned.
                if ((Boolean) simple) {
                    Object[] args = ReflectionHelper.args(element.getTextContent(), unescapeHi, (short) unescapeMid, (short) unescapeLo);
                    Method method = ReflectionHelper.method(6728889062731806207L, key);
                    Object text;
                    try {
                        text = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] valueArgs = ReflectionHelper.args(valueKey, text, type);
                    Method valueMethod = ReflectionHelper.method(6728976882247891627L, key);
                    try {
                        return valueMethod.invoke(null, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Bean type: Class.newInstance needs an accessible no-argument constructor and
                // throws InstantiationException or IllegalAccessException otherwise; an exception
                // thrown by the constructor itself passes through unwrapped.
                instance = type.newInstance();
            }

            // The property list comes from a static call shaped (long, Class); its order fixes the
            // order in which the setters run.
            Object[] propertiesArgs = ReflectionHelper.args(propertiesKey, type);
            Method propertiesMethod = ReflectionHelper.method(6534509859739767214L, key);
            List properties;
            try {
                properties = (List) propertiesMethod.invoke(null, propertiesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = properties.iterator();
            while (iterator.hasNext()) {
                BeanProperty property = (BeanProperty) iterator.next();
                Node matched = null;
                // Each property restarts the search at the first child, so a bean with p
                // properties and c children makes up to p × c name comparisons; 3 properties over
                // 10 children means at most 30.
                Node child = element.getFirstChild();
                if (flags == null) {
                    return child;
                }
                // Find the child element named like the property.
                while (child != null) {
                    // Text children report the DOM name #text, which an ordinary property name
                    // cannot equal. The first child with a matching name wins and later duplicates
                    // are ignored; the property name is read again on every comparison.
                    String childName = child.getNodeName();
                    Object[] nameArgs = ReflectionHelper.args(nameKey);
                    Method nameMethod = ReflectionHelper.method(6534533970472243607L, key);
                    String propertyName;
                    try {
                        propertyName = (String) nameMethod.invoke(property, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (childName.equals(propertyName)) {
                        matched = child;
                        break;
                    }
                    child = child.getNextSibling();
                }
                // No child carries the property's name: the property keeps whatever the
                // constructor gave it, so an absent element never resets a field.
                if (matched == null) {
                    continue;
                }

                // A static check shaped like isCollectionType(int, short, short, BeanProperty)
                // chooses between the list path and the single-value path.
                Object[] collectionArgs = ReflectionHelper.args(collectionHi, (short) collectionMid, (short) collectionLo, property);
                Method collectionMethod = ReflectionHelper.method(6729080057414820492L, key);
                boolean collection;
                try {
                    collection = (Boolean) collectionMethod.invoke(null, collectionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object value;
                // Collection path: every Element child of the matched node is parsed in document
                // order, and text nodes between them fail the instanceof test and are skipped. The
                // result is an ArrayList, so the setter's parameter must accept one; an element
                // with no element children yields an empty list rather than null.
                if (collection) {
                    ArrayList items = new ArrayList<>();
                    Node item = matched.getFirstChild();
                    while (item != null) {
                        if (item instanceof Element) {
                            Object[] itemArgs = ReflectionHelper.args((Element) item, childKey, packageName);
                            Method itemMethod = ReflectionHelper.method(6728597830758613256L, key);
                            Object parsed;
                            try {
                                parsed = itemMethod.invoke(null, itemArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            items.add(parsed);
                        }
                        item = item.getNextSibling();
                    }
                    value = items;
                } else {
                    // Single-value path: the property's declared type, read from the property,
                    // decides between parsing the text and recursing into the first child.
                    Object[] typeArgs = ReflectionHelper.args(typeKey);
                    Method typeMethod = ReflectionHelper.method(6729113698636385561L, key);
                    Object propertyType;
                    try {
                        propertyType = typeMethod.invoke(property, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] simpleArgs = ReflectionHelper.args(propertyType, simpleTypeKey);
                    Method simpleMethod = ReflectionHelper.method(6728849896343931431L, key);
                    boolean simpleValue;
                    try {
                        simpleValue = (Boolean) simpleMethod.invoke(null, simpleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Leaf property: the matched child's text is unescaped and converted to the
                    // property type, which is read from the property a second time; text 42 under
                    // an int property therefore becomes the Integer 42.
                    if (simpleValue) {
                        Object[] textArgs = ReflectionHelper.args(matched.getTextContent(), unescapeHi, (short) unescapeMid, (short) unescapeLo);
                        Method textMethod = ReflectionHelper.method(6728889062731806207L, key);
                        String text;
                        try {
                            text = (String) textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] valueTypeArgs = ReflectionHelper.args(typeKey);
                        Method valueTypeMethod = ReflectionHelper.method(6729113698636385561L, key);
                        Object valueType;
                        try {
                            valueType = valueTypeMethod.invoke(property, valueTypeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] valueArgs = ReflectionHelper.args(valueKey, text, valueType);
                        Method valueMethod = ReflectionHelper.method(6728976882247891627L, key);
                        try {
                            value = valueMethod.invoke(null, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        // Nested bean: a matched node without children throws a RuntimeException
                        // whose message is a decoded prefix followed by the node's toString. The
                        // first child is then cast to Element, so a text node in front of the
                        // nested element makes the cast throw ClassCastException.
                        Node first = matched.getChildNodes().item(0);
                        if (first == null) {
                            throw new RuntimeException(decodeString(1246344630 - 16891,
                                    -1246344630 - -(char) -27114, (int) key) + matched);
                        }
                        Object[] nestedArgs = ReflectionHelper.args((Element) matched.getChildNodes().item(0),
                                childKey, packageName);
                        Method nestedMethod = ReflectionHelper.method(6728597830758613256L, key);
                        try {
                            value = nestedMethod.invoke(null, nestedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }

                // The setter is fetched from the property with a key triple and invoked with the
                // instance and a one-element array, the shape of Method.invoke(target, args); a
                // value whose type the setter rejects surfaces as an exception from that call.
                Object[] setterArgs = ReflectionHelper.args(setterHi, (short) setterMid, (short) setterLo);
                Method setterMethod = ReflectionHelper.method(6729186968455200931L, key);
                Object setter;
                try {
                    setter = setterMethod.invoke(property, setterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] assignArgs = ReflectionHelper.args(instance, new Object[]{value});
                Method assignMethod = ReflectionHelper.method(6582328870392958606L, key);
                try {
                    assignMethod.invoke(setter, assignArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Every property with a matching child has been set by now, and the bean is returned.
            return instance;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Serializes value by passing it, a static object read reflectively and a derived key to a
     * static method whose argument order matches serializeItems(Object, ElementFilter, long), then
     * returns that String as is.
     */
    public static String describeValue(long key, Object value) {
        try {
            Object[] args = ReflectionHelper.args(value, ReflectionHelper.field(7839099305379063047L, key).get(null),
                    key ^ 0x24ee4c7a549cL);
            Method method = ReflectionHelper.method(7839334639035440285L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reorders its arguments into derived key, value and filter, the shape of
     * serializeObject(long, Object, ElementFilter), and returns the String produced by the target,
     * whose failures come out unwrapped.
     */
    public static String serializeItems(Object value, ElementFilter filter, long key) {
        try {
            Object[] args = ReflectionHelper.args(key ^ 0x23c4088f7b1L, value, filter);
            Method method = ReflectionHelper.method(4058703968758747974L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes one object as element text named after its class's short name. A leaf value becomes
     * formatted, escaped text between the object's open and close tags; a bean becomes one child
     * element per accepted, non-null property, holding escaped text, one nested serialization per
     * collection item, or a single nested serialization. Breaking out of body still writes the
     * object's closing tag, while breaking out of complete skips it.
     */
    private static String serializeObject(long key, Object value, ElementFilter filter) {
        try {
            long simpleTypeKey = key ^ 0x51155b3ec489L;
            long formatKey = key ^ 0x3f1d853c2a87L;
            long escapeKey = key ^ 0x5cad0e8e14bL;
            long propertiesKey = key ^ 0x6b5b83a61369L;
            long getterKey = key ^ 0x40b2b1e0fe32L;
            long nameKey = key ^ 0x1b9b7d69e22cL;
            long collectionKey = key ^ 0x755bf98ec4b6L;
            int collectionHi = (int) (collectionKey >>> 32);
            int collectionMid = (int) (collectionKey << 32 >>> 48);
            int collectionLo = (int) (collectionKey << 48 >>> 48);
            // childKey equals key, so nested objects and collection items are serialized with the
            // parent's key.
            long childKey = key ^ 0L;
            long typeKey = key ^ 0x63d43ccd2fc9L;
            String[] flags = ActivationException.flags();
            try {
                StringBuilder builder = new StringBuilder();
                // getClass on a null value throws NullPointerException, which the catch below
                // wraps. Null property values are skipped before recursion, but a null item inside
                // a collection is passed on and fails here.
                Class type = value.getClass();
                // The element name is computed from the full class name by a static one-String
                // call shaped like simpleNameOf.
                Object[] nameArgs = ReflectionHelper.args(type.getName());
                Method nameMethod = ReflectionHelper.method(-3467149534825515410L, key);
                String name;
                try {
                    name = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                complete:
                {
                    body:
                    {
                        builder.append("").append(name).append("");
                        Object properties = value.getClass();
                        // With a non-negative key and flags present, the class is tested as a leaf
                        // first; a leaf value is formatted by a call shaped like
                        // formatDateValue(long, Object), then escaped by one shaped like
                        // escapeText(long, String), and appended.
                        if (key >= 0L) {
                            if (flags != null) {
                                Object[] simpleArgs = ReflectionHelper.args(properties, simpleTypeKey);
                                Method simpleMethod = ReflectionHelper.method(-3467501659640391514L, key);
                                boolean simple;
                                try {
                                    simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (simple) {
                                    Object[] formatArgs = ReflectionHelper.args(formatKey, value);
                                    Method formatMethod = ReflectionHelper.method(-3466953544402323300L, key);
                                    Object formatted;
                                    try {
                                        formatted = formatMethod.invoke(null, formatArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] escapeArgs = ReflectionHelper.args(escapeKey, formatted);
                                    Method escapeMethod = ReflectionHelper.method(-3467028520091157644L, key);
                                    String text;
                                    try {
                                        text = (String) escapeMethod.invoke(null, escapeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    builder.append(text);
                                    // For a positive key the jump leaves body, so the object's
                                    // closing tag is still appended before returning.
                                    if (key > 0L) {
                                        break body;
                                    }
                                    break complete;
                                }
                                // Not a leaf: the property list for the value's class is fetched
                                // with a call shaped (long, Class) and replaces the Class held in
                                // properties until now.
                                properties = type;
                            }
                            Object[] propertiesArgs = ReflectionHelper.args(propertiesKey, properties);
                            Method propertiesMethod = ReflectionHelper.method(-4022164372471413969L, key);
                            try {
                                properties = propertiesMethod.invoke(null, propertiesArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Properties are written in list order; with flags null the loop stops at
                        // the first property and the text returned holds the opening tag alone.
                        for (BeanProperty property : (List<BeanProperty>) properties) {
                            if (flags == null) {
                                break complete;
                            }
                            // The filter is asked first, and a rejected property writes nothing at
                            // all, not even an empty element.
                            Object[] acceptArgs = ReflectionHelper.args(property);
                            Method acceptMethod = ReflectionHelper.method(-3466261365816154503L, key);
                            boolean accepted;
                            try {
                                accepted = (Boolean) acceptMethod.invoke(filter, acceptArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!accepted) {
                                continue;
                            }
                            // The getter is fetched from the property and invoked on value with an
                            // empty argument array, the shape of Method.invoke(target, args).
                            Object[] getterArgs = ReflectionHelper.args(getterKey);
                            Method getterMethod = ReflectionHelper.method(-4022016520424354679L, key);
                            Object getter;
                            try {
                                getter = getterMethod.invoke(property, getterArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] readArgs = ReflectionHelper.args(value, new Object[0]);
                            Method readMethod = ReflectionHelper.method(-3902234990399874033L, key);
                            Object propertyValue;
                            try {
                                propertyValue = readMethod.invoke(getter, readArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // A null property value writes no element, so parsing the output back
                            // leaves that property at its constructor default.
                            if (propertyValue == null) {
                                continue;
                            }
                            // nested starts true only when the value is itself a Class object; for
                            // a positive key such a value is skipped, and otherwise nested is
                            // overwritten by the collection test once the property's opening tag
                            // is written.
                            boolean nested = propertyValue instanceof Class;
                            StringBuilder tail;
                            writeEnd:
                            {
                                writeValue:
                                {
                                    if (key > 0L) {
                                        if (nested) {
                                            continue;
                                        }
                                        // Opening tag of the property, literals around the name
                                        // read with nameKey; append returns the same
                                        // StringBuilder, so opening, tail and builder all refer to
                                        // one object.
                                        StringBuilder opening = builder.append("");
                                        Object[] openNameArgs = ReflectionHelper.args(nameKey);
                                        Method openNameMethod = ReflectionHelper.method(-4022263335889730794L, key);
                                        String openName;
                                        try {
                                            openName = (String) openNameMethod.invoke(property, openNameArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        opening.append(openName).append("");
                                        Object[] collectionArgs = ReflectionHelper.args(collectionHi, (short) collectionMid,
                                                (short) collectionLo, property);
                                        Method collectionMethod = ReflectionHelper.method(-3466885093666082803L, key);
                                        try {
                                            nested = (Boolean) collectionMethod.invoke(null, collectionArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    boolean simple;
                                    if (nested) {
                                        // Collection path: each item is serialized with the same
                                        // filter and appended in iteration order, so a List keeps
                                        // its order. For a positive key the loop handles every
                                        // item and then jumps to the closing tag, so an empty
                                        // collection writes an empty property element.
                                        for (Object item : (Collection) propertyValue) {
                                            Object[] itemArgs = ReflectionHelper.args(childKey, item, filter);
                                            Method itemMethod = ReflectionHelper.method(-3467090027897576201L, key);
                                            String itemText;
                                            try {
                                                itemText = (String) itemMethod.invoke(null, itemArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            tail = builder.append(itemText);
                                            if (key <= 0L) {
                                                break writeEnd;
                                            }
                                        }
                                        if (key > 0L) {
                                            break writeValue;
                                        }
                                        Object[] simpleArgs = ReflectionHelper.args(flags, simpleTypeKey);
                                        Method simpleMethod = ReflectionHelper.method(-3467501659640391514L, key);
                                        try {
                                            simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } else {
                                        // Single-value path: the property's declared type, not the
                                        // runtime class of the value, decides between writing
                                        // escaped text and recursing.
                                        Object[] typeArgs = ReflectionHelper.args(typeKey);
                                        Method typeMethod = ReflectionHelper.method(-3466710094033428584L, key);
                                        Object propertyType;
                                        try {
                                            propertyType = typeMethod.invoke(property, typeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] simpleArgs = ReflectionHelper.args(propertyType, simpleTypeKey);
                                        Method simpleMethod = ReflectionHelper.method(-3467501659640391514L, key);
                                        try {
                                            simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    // Leaf: format then escape, the reverse of the
                                    // unescape-then-parse order used when reading; otherwise the
                                    // value is serialized as a nested element with the same
                                    // filter.
                                    if (simple) {
                                        Object[] formatArgs = ReflectionHelper.args(formatKey, propertyValue);
                                        Method formatMethod = ReflectionHelper.method(-3466953544402323300L, key);
                                        Object formatted;
                                        try {
                                            formatted = formatMethod.invoke(null, formatArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] escapeArgs = ReflectionHelper.args(escapeKey, formatted);
                                        Method escapeMethod = ReflectionHelper.method(-3467028520091157644L, key);
                                        String text;
                                        try {
                                            text = (String) escapeMethod.invoke(null, escapeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        builder.append(text);
                                    } else {
                                        Object[] childArgs = ReflectionHelper.args(childKey, propertyValue, filter);
                                        Method childMethod = ReflectionHelper.method(-3467090027897576201L, key);
                                        String text;
                                        try {
                                            text = (String) childMethod.invoke(null, childArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        builder.append(text);
                                    }
                                }
                                // Closing property tag: a decoded prefix, then the property name
                                // read again, then a closing literal, all appended to the shared
                                // builder through tail.
                                tail = builder.append(decodeString(-1748604870 - -30975, -1748604870 - -6503, (int) key));
                            }
                            Object[] closeNameArgs = ReflectionHelper.args(nameKey);
                            Method closeNameMethod = ReflectionHelper.method(-4022263335889730794L, key);
                            String closeName;
                            try {
                                closeName = (String) closeNameMethod.invoke(property, closeNameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            tail.append(closeName).append("");
                        }
                    }
                    // Closing tag of the object itself, using the same short name as its opening
                    // tag.
                    builder.append(decodeString(-1748604870 - -30974, -1748604870 - -26844, (int) key)).append(name).append("");
                }
                return builder.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reports whether the property's declared type can be assigned to Collection: List, Set,
     * ArrayList and Collection itself give true, while arrays, Map and the scalar types give
     * false. The type is read from the property by a method resolved from the constant and the key
     * packed from the three parts.
     */
    private static boolean isCollectionType(int keyHigh, short keyMid, short keyLow, BeanProperty property) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long typeKey = key ^ 0x168fc543eb7fL;
            Class collectionClass = Collection.class;
            Object[] args = ReflectionHelper.args(typeKey);
            Method method = ReflectionHelper.method(816753325716183854L, key);
            Class propertyType;
            try {
                propertyType = (Class) method.invoke(property, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return collectionClass.isAssignableFrom(propertyType);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the text after the last occurrence of the separator literal; when lastIndexOf finds
     * none it gives -1, and the + 1 turns that into 0 so the whole name is returned.
     */
    private static String simpleNameOf(String name) {
        return name.substring(name.lastIndexOf("") + 1);
    }

    /**
     * Builds prefix, separator literal and name in that order; the name comes first in the
     * parameter list but last in the result.
     */
    private static String joinWith(String name, String prefix) {
        return prefix + "" + name;
    }

    /**
     * Enum classes count as leaves first, then any class found among the values of a static Map
     * read reflectively; containsValue scans every entry. With flags null only the enum test is
     * applied.
     */
    private static boolean isSimpleType(Class type, long key) {
        try {
            String[] flags = ActivationException.flags();
            boolean simple = type.isEnum();
            if (flags == null) {
                return simple;
            }
            if (simple) {
                return true;
            }
            simple = ((Map) ReflectionHelper.field(822218814505299452L, key).get(null)).containsValue(type);
            if (flags == null) {
                return simple;
            }
            if (simple) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * With flags present a Date is formatted by DateFormatHolder's format, and every other value,
     * enums and numbers included, uses toString; a null value throws NullPointerException. An enum
     * whose toString differs from its constant name cannot be read back by parseValue, which looks
     * constants up with Enum.valueOf.
     */
    private static String formatDateValue(@NotNull long key, @NotNull Object value) {
        String[] flags = ActivationException.flags();
        if (flags != null && value instanceof Date) {
            return DateFormatHolder.dateFormat().format(value);
        }
        return value.toString();
    }

    /**
     * Converts text to a leaf type by testing types in a fixed order and returning on the first
     * match: String as is, enums by Enum.valueOf, then long, int, short, float, double, byte and
     * boolean, primitive and boxed alike, then Date through DateFormatHolder. Each test is guarded
     * by the key sign and flags; with a positive key and flags present every test runs. Failures
     * of the standard parse methods propagate unwrapped.
     */
    public static Object parseValue(long key, String value, Class type) {
        String[] flags = ActivationException.flags();
        // match carries the result of one type test into the next guarded block, which returns if
        // it is set and otherwise tests the next type.
        int match = String.class.equals(type) ? 1 : 0;
        if (key > 0L && flags != null) {
            if (match != 0) {
                return value;
            }
            match = type.isEnum() ? 1 : 0;
        }
        if (key >= 0L && flags != null) {
            if (match != 0) {
                // Enum.valueOf needs the exact constant name and throws IllegalArgumentException
                // for any other text; with the raw Class it compiles only as an unchecked call.
                return Enum.valueOf(type, value);
            }
            match = long.class.equals(type) ? 1 : 0;
        }
        if (key > 0L && flags != null) {
            if (match != 0) {
                // Long.parseLong takes an optional sign and decimal digits: 42 gives 42L, while
                // 4.2 or empty text throws NumberFormatException.
                return Long.parseLong(value);
            }
            match = Long.class.equals(type) ? 1 : 0;
        }
        if (key >= 0L && flags != null) {
            if (match != 0) {
                return Long.parseLong(value);
            }
            match = int.class.equals(type) ? 1 : 0;
        }
        if (flags == null) {
            return match;
        }
        if (match != 0) {
            // Integer.parseInt rejects values outside the int range, so 3000000000 throws
            // NumberFormatException instead of wrapping around.
            return Integer.parseInt(value);
        }
        int shortMatch = Integer.class.equals(type) ? 1 : 0;
        if (key >= 0L) {
            if (shortMatch != 0) {
                return Integer.parseInt(value);
            }
            shortMatch = short.class.equals(type) ? 1 : 0;
        }
        if (shortMatch != 0) {
            // Short.parseShort accepts -32768 to 32767; 40000 throws NumberFormatException.
            return Short.parseShort(value);
        }
        int numberMatch = Short.class.equals(type) ? 1 : 0;
        if (key > 0L) {
            if (numberMatch != 0) {
                return Short.parseShort(value);
            }
            numberMatch = float.class.equals(type) ? 1 : 0;
        }
        if (key > 0L) {
            if (numberMatch != 0) {
                // Float.parseFloat also accepts forms such as 1e3, NaN and Infinity and trims
                // surrounding whitespace, unlike the integer parsers.
                return Float.parseFloat(value);
            }
            numberMatch = Float.class.equals(type) ? 1 : 0;
        }
        if (key >= 0L) {
            if (numberMatch != 0) {
                return Float.parseFloat(value);
            }
            numberMatch = double.class.equals(type) ? 1 : 0;
        }
        if (key >= 0L) {
            if (numberMatch != 0) {
                return Double.parseDouble(value);
            }
            numberMatch = Double.class.equals(type) ? 1 : 0;
        }
        if (key > 0L) {
            if (numberMatch != 0) {
                return Double.parseDouble(value);
            }
            numberMatch = byte.class.equals(type) ? 1 : 0;
        }
        if (numberMatch != 0) {
            // Byte.parseByte accepts -128 to 127; 200 throws NumberFormatException.
            return Byte.parseByte(value);
        }
        boolean byteMatch = Byte.class.equals(type);
        if (key > 0L) {
            if (byteMatch) {
                return Byte.parseByte(value);
            }
            byteMatch = boolean.class.equals(type);
        }
        if (byteMatch) {
            // Boolean.parseBoolean never throws: true in any letter case gives true, and every
            // other text, including yes or 1, gives false.
            return Boolean.parseBoolean(value);
        }
        boolean booleanMatch = Boolean.class.equals(type);
        if (key >= 0L) {
            if (booleanMatch) {
                return Boolean.parseBoolean(value);
            }
            booleanMatch = Date.class.equals(type);
        }
        if (booleanMatch) {
            try {
                // The format comes from DateFormatHolder, so text must match whatever pattern
                // formatDateValue writes with the same holder for a Date to read back.
                return DateFormatHolder.dateFormat().parse(value);
            } catch (ParseException e) {
                // reported by the exception below
            }
            // The message is a decoded prefix, the offending text and a closing literal, so the
            // rejected value appears in the error.
            throw new RuntimeException(decodeString(-1665899700 - 8930,
                    1665899700 - 2776, (int) key) + value + "");
        }
        // No supported type matched: the message joins two decoded pieces with the type's full
        // name and the text, which is where an unsupported property type gets reported.
        String name = type.getName();
        throw new RuntimeException(decodeString(-1665899700 - 8929,
                1665899700 - 1016, (int) key) + name
                + decodeString(-1665899700 - 8932,
                -1665899700 - 21206, (int) key) + value);
    }

    /**
     * Returns null for null text before any reflection; otherwise calls a method on a static
     * object read reflectively with the derived key and the text, and returns its String.
     */
    private static String escapeText(long key, String text) {
        try {
            long escapeKey = key ^ 0x4163fde49c08L;
            if (text == null) {
                return null;
            }
            Object escaper = ReflectionHelper.field(3363633822472618772L, key).get(null);
            Object[] args = ReflectionHelper.args(escapeKey, text);
            Method method = ReflectionHelper.method(3363901360867875313L, key);
            try {
                return (String) method.invoke(escaper, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reading counterpart of escapeText: null text returns null, otherwise a method on a static
     * object read reflectively receives the derived key triple and the text. The key is packed and
     * split with the same shifts used across the class.
     */
    public static String unescapeText(String text, int keyHigh, short keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long unescapeKey = key ^ 0x2003894ef760L;
            int unescapeHi = (int) (unescapeKey >>> 32);
            int unescapeMid = (int) (unescapeKey << 32 >>> 48);
            int unescapeLo = (int) (unescapeKey << 48 >>> 48);
            if (text == null) {
                return null;
            }
            Object unescaper = ReflectionHelper.field(-9159342884541108903L, key).get(null);
            Object[] args = ReflectionHelper.args(unescapeHi, (short) unescapeMid, (short) unescapeLo, text);
            Method method = ReflectionHelper.method(-9159211797546940157L, key);
            try {
                return (String) method.invoke(unescaper, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Pulls a text value out of raw XML without building a DOM: first the content between tags
     * named by a decoded string; failing that, the content between tags named after the single
     * String field declared by AbstractResponse. For a positive key it returns null when neither
     * is found or when more than one String field exists.
     */
    public static String findTextFieldName(long key, String xml) {
        try {
            long extractKey = key ^ 0x1eaa8b0c97a5L;
            String[] flags = ActivationException.flags();
            // The arguments match extractBetween(String, String, long): the xml, a decoded tag
            // name and the derived key.
            Object[] args = ReflectionHelper.args(xml, decodeString(266203170 + (char) -14723, 266203170 + (char) -11261, (int) key),
                    extractKey);
            Method method = ReflectionHelper.method(-7475369365384447491L, key);
            String text;
            try {
                text = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With flags null the first search's result is returned as it is, found or not.
            if (flags == null) {
                return text;
            }
            if (text != null) {
                return text;
            }
            // Look for the only String field of AbstractResponse.
            String fieldName = null;
            Field[] fields = AbstractResponse.class.getDeclaredFields();
            int index = 0;
            while (index < fields.length) {
                Field field = fields[index];
                if (key < 0L) {
                    continue;
                }
                // Field type and name are read through methods invoked with no arguments on the
                // Field, the shape of Field.getType and Field.getName.
                Object[] typeArgs = ReflectionHelper.emptyArgs();
                Method typeMethod = ReflectionHelper.method(-6920627022539077187L, key);
                Class fieldType;
                try {
                    fieldType = (Class) typeMethod.invoke(field, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (String.class.equals(fieldType) && key > 0L) {
                    // A second String field makes the choice ambiguous and the method returns
                    // null, so the result does not depend on the order getDeclaredFields happens
                    // to use.
                    if (fieldName != null) {
                        return null;
                    }
                    Object[] nameArgs = ReflectionHelper.emptyArgs();
                    Method nameMethod = ReflectionHelper.method(-7475298220000831535L, key);
                    try {
                        fieldName = (String) nameMethod.invoke(field, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                index++;
            }
            if (key <= 0L) {
                return fieldName;
            }
            // AbstractResponse declares no String field, so there is no tag name to search for.
            if (fieldName == null) {
                return null;
            }
            // Second search, with the field's name as the tag.
            Object[] valueArgs = ReflectionHelper.args(xml, fieldName, extractKey);
            Method valueMethod = ReflectionHelper.method(-7475369365384447491L, key);
            try {
                return (String) valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Finds a ResponseCode-typed field declared by AbstractResponse, takes the text between tags
     * named after it and converts that text with a static one-argument method. Unlike the other
     * packed-key methods, xml sits between keyHigh and the two shorts. Every Throwable yields
     * null, so callers cannot tell a missing code from malformed input.
     */
    public static ResponseCode findResponseCode(int keyHigh, String xml, short keyMid, short keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long extractKey = key ^ 0x7c5e5130e64eL;
        String[] flags = ActivationException.flags();
        try {
            Field[] fields = AbstractResponse.class.getDeclaredFields();
            int index = 0;
            while (index < fields.length) {
                Field field = fields[index];
                if (keyHigh >= 0 && flags == null) {
                    return null;
                }
                if (keyMid > 0) {
                    if (flags == null) {
                        return null;
                    }
                    continue;
                }
                if (flags != null) {
                    Object[] typeArgs = ReflectionHelper.emptyArgs();
                    Method typeMethod = ReflectionHelper.method(-1288138796039489450L, key);
                    Class fieldType;
                    try {
                        fieldType = (Class) typeMethod.invoke(field, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The first ResponseCode field found decides; getDeclaredFields follows no
                    // specified order, which matters only if AbstractResponse declares several
                    // such fields.
                    if (ResponseCode.class.equals(fieldType)) {
                        Object[] nameArgs = ReflectionHelper.emptyArgs();
                        Method nameMethod = ReflectionHelper.method(-1609749708685580742L, key);
                        Object fieldName;
                        try {
                            fieldName = nameMethod.invoke(field, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] extractArgs = ReflectionHelper.args(xml, fieldName, extractKey);
                        Method extractMethod = ReflectionHelper.method(-1609678564484954090L, key);
                        String text;
                        try {
                            text = (String) extractMethod.invoke(null, extractArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object code = text;
                        // Missing text returns null before conversion, so the converter never
                        // receives null.
                        if (keyLow <= 0) {
                            if (code == null) {
                                return null;
                            }
                            Object[] codeArgs = ReflectionHelper.args(code);
                            Method codeMethod = ReflectionHelper.method(-1609490929306317123L, key);
                            try {
                                code = codeMethod.invoke(null, codeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        return (ResponseCode) code;
                    }
                    index++;
                }
                if (flags == null) {
                    return null;
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Builds a new DocumentBuilder from a fresh factory: comments and ignorable whitespace are
     * dropped, five parser features named by decoded strings are switched on or off, XInclude
     * processing is off and entity references are not expanded. newDefaultInstance uses the JDK's
     * built-in implementation instead of looking up a provider.
     */
    private static DocumentBuilder newSecureDocumentBuilder(int keyHigh, short keyMid, short keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setIgnoringComments(true);
        factory.setIgnoringElementContentWhitespace(true);

        try {
            factory.setFeature(decodeString(103152090 - (char) -18827, 103152090 - (char) -3155, (int) key), true);
            factory.setFeature(decodeString(103152090 - (char) -18826, 103152090 - (char) -9593, (int) key), false);
            factory.setFeature(decodeString(103152090 - (char) -18829, 103152090 - (char) -11135, (int) key), false);
            factory.setFeature(decodeString(103152090 - (char) -18828, 103152090 - (char) -12726, (int) key), true);
            factory.setFeature(decodeString(103152090 - (char) -18823, -103152090 - -(char) -5558, (int) key), false);
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finds the first opening tag for tag, then the first closing tag after it, and returns the
     * raw text between them without unescaping; null when either tag is missing.
     */
    private static String extractBetween(String text, String tag, long key) {
        String openTag = "" + tag + "";
        int start = text.indexOf(openTag);
        if (start >= 0) {
            int end = text.indexOf(decodeString(-2066580690 - 23024, -2066580690 - 27166, (int) key) + tag + "",
                    start + openTag.length());
            // The closing search starts past the opening tag, so a found end always exceeds start;
            // the test turns the -1 of a missing closing tag into null.
            if (end > start) {
                return text.substring(start + openTag.length(), end);
            }
        }
        return null;
    }

    /**
     * Decodes one table entry on first request and caches it. The slot is cIndex ^ magic1 ^ 10938
     * masked to 16 bits; the low byte of the entry's first character selects a value from a
     * 256-way table, and two rolling 8-bit keys seeded from the low and high bytes of cIndex ^
     * magic2, minus that value, are XORed into even and odd characters respectively.
     */
    private static String decodeString(int magic1, int magic2, int cIndex) {
      final int index = (cIndex ^ magic1 ^ 10938) & 0xFFFF;
      if (decodedStrings[index] == null) {
           final char[] charArray = encodedStrings[index].toCharArray();
           int magic = 0;
           // charArray[0] & 0xFF keeps the low byte, so every value from 0 to 255 is covered:
           // cases 0 to 254 are listed and default takes 255.
           switch (charArray[0] & 0xFF) {
               case 0: {
                   magic = 242;
                   break;
               }
               case 1: {
                   magic = 209;
                   break;
               }
               case 2: {
                   magic = 189;
                   break;
               }
               case 3: {
                   magic = 109;
                   break;
               }
               case 4: {
                   magic = 143;
                   break;
               }
               case 5: {
                   magic = 200;
                   break;
               }
               case 6: {
                   magic = 131;
                   break;
               }
               case 7: {
                   magic = 230;
                   break;
               }
               case 8: {
                   magic = 79;
                   break;
               }
               case 9: {
                   magic = 173;
                   break;
               }
               case 10: {
                   magic = 142;
                   break;
               }
               case 11: {
                   magic = 43;
                   break;
               }
               case 12: {
                   magic = 15;
                   break;
               }
               case 13: {
                   magic = 175;
                   break;
               }
               case 14: {
                   magic = 214;
                   break;
               }
               case 15: {
                   magic = 10;
                   break;
               }
               case 16: {
                   magic = 45;
                   break;
               }
               case 17: {
                   magic = 88;
                   break;
               }
               case 18: {
                   magic = 17;
                   break;
               }
               case 19: {
                   magic = 176;
                   break;
               }
               case 20: {
                   magic = 80;
                   break;
               }
               case 21: {
                   magic = 62;
                   break;
               }
               case 22: {
                   magic = 66;
                   break;
               }
               case 23: {
                   magic = 184;
                   break;
               }
               case 24: {
                   magic = 34;
                   break;
               }
               case 25: {
                   magic = 223;
                   break;
               }
               case 26: {
                   magic = 251;
                   break;
               }
               case 27: {
                   magic = 157;
                   break;
               }
               case 28: {
                   magic = 92;
                   break;
               }
               case 29: {
                   magic = 24;
                   break;
               }
               case 30: {
                   magic = 37;
                   break;
               }
               case 31: {
                   magic = 74;
                   break;
               }
               case 32: {
                   magic = 252;
                   break;
               }
               case 33: {
                   magic = 7;
                   break;
               }
               case 34: {
                   magic = 122;
                   break;
               }
               case 35: {
                   magic = 225;
                   break;
               }
               case 36: {
                   magic = 127;
                   break;
               }
               case 37: {
                   magic = 3;
                   break;
               }
               case 38: {
                   magic = 32;
                   break;
               }
               case 39: {
                   magic = 87;
                   break;
               }
               case 40: {
                   magic = 202;
                   break;
               }
               case 41: {
                   magic = 96;
                   break;
               }
               case 42: {
                   magic = 77;
                   break;
               }
               case 43: {
                   magic = 64;
                   break;
               }
               case 44: {
                   magic = 93;
                   break;
               }
               case 45: {
                   magic = 68;
                   break;
               }
               case 46: {
                   magic = 65;
                   break;
               }
               case 47: {
                   magic = 8;
                   break;
               }
               case 48: {
                   magic = 12;
                   break;
               }
               case 49: {
                   magic = 152;
                   break;
               }
               case 50: {
                   magic = 25;
                   break;
               }
               case 51: {
                   magic = 195;
                   break;
               }
               case 52: {
                   magic = 41;
                   break;
               }
               case 53: {
                   magic = 94;
                   break;
               }
               case 54: {
                   magic = 244;
                   break;
               }
               case 55: {
                   magic = 196;
                   break;
               }
               case 56: {
                   magic = 28;
                   break;
               }
               case 57: {
                   magic = 172;
                   break;
               }
               case 58: {
                   magic = 181;
                   break;
               }
               case 59: {
                   magic = 144;
                   break;
               }
               case 60: {
                   magic = 47;
                   break;
               }
               case 61: {
                   magic = 179;
                   break;
               }
               case 62: {
                   magic = 162;
                   break;
               }
               case 63: {
                   magic = 69;
                   break;
               }
               case 64: {
                   magic = 95;
                   break;
               }
               case 65: {
                   magic = 228;
                   break;
               }
               case 66: {
                   magic = 155;
                   break;
               }
               case 67: {
                   magic = 49;
                   break;
               }
               case 68: {
                   magic = 248;
                   break;
               }
               case 69: {
                   magic = 82;
                   break;
               }
               case 70: {
                   magic = 86;
                   break;
               }
               case 71: {
                   magic = 5;
                   break;
               }
               case 72: {
                   magic = 19;
                   break;
               }
               case 73: {
                   magic = 250;
                   break;
               }
               case 74: {
                   magic = 168;
                   break;
               }
               case 75: {
                   magic = 75;
                   break;
               }
               case 76: {
                   magic = 186;
                   break;
               }
               case 77: {
                   magic = 102;
                   break;
               }
               case 78: {
                   magic = 233;
                   break;
               }
               case 79: {
                   magic = 163;
                   break;
               }
               case 80: {
                   magic = 42;
                   break;
               }
               case 81: {
                   magic = 205;
                   break;
               }
               case 82: {
                   magic = 174;
                   break;
               }
               case 83: {
                   magic = 134;
                   break;
               }
               case 84: {
                   magic = 190;
                   break;
               }
               case 85: {
                   magic = 140;
                   break;
               }
               case 86: {
                   magic = 36;
                   break;
               }
               case 87: {
                   magic = 180;
                   break;
               }
               case 88: {
                   magic = 14;
                   break;
               }
               case 89: {
                   magic = 53;
                   break;
               }
               case 90: {
                   magic = 226;
                   break;
               }
               case 91: {
                   magic = 0;
                   break;
               }
               case 92: {
                   magic = 237;
                   break;
               }
               case 93: {
                   magic = 247;
                   break;
               }
               case 94: {
                   magic = 105;
                   break;
               }
               case 95: {
                   magic = 135;
                   break;
               }
               case 96: {
                   magic = 61;
                   break;
               }
               case 97: {
                   magic = 115;
                   break;
               }
               case 98: {
                   magic = 125;
                   break;
               }
               case 99: {
                   magic = 147;
                   break;
               }
               case 100: {
                   magic = 38;
                   break;
               }
               case 101: {
                   magic = 30;
                   break;
               }
               case 102: {
                   magic = 119;
                   break;
               }
               case 103: {
                   magic = 26;
                   break;
               }
               case 104: {
                   magic = 4;
                   break;
               }
               case 105: {
                   magic = 139;
                   break;
               }
               case 106: {
                   magic = 188;
                   break;
               }
               case 107: {
                   magic = 234;
                   break;
               }
               case 108: {
                   magic = 70;
                   break;
               }
               case 109: {
                   magic = 221;
                   break;
               }
               case 110: {
                   magic = 72;
                   break;
               }
               case 111: {
                   magic = 206;
                   break;
               }
               case 112: {
                   magic = 31;
                   break;
               }
               case 113: {
                   magic = 99;
                   break;
               }
               case 114: {
                   magic = 215;
                   break;
               }
               case 115: {
                   magic = 84;
                   break;
               }
               case 116: {
                   magic = 91;
                   break;
               }
               case 117: {
                   magic = 73;
                   break;
               }
               case 118: {
                   magic = 222;
                   break;
               }
               case 119: {
                   magic = 231;
                   break;
               }
               case 120: {
                   magic = 229;
                   break;
               }
               case 121: {
                   magic = 57;
                   break;
               }
               case 122: {
                   magic = 81;
                   break;
               }
               case 123: {
                   magic = 199;
                   break;
               }
               case 124: {
                   magic = 58;
                   break;
               }
               case 125: {
                   magic = 161;
                   break;
               }
               case 126: {
                   magic = 227;
                   break;
               }
               case 127: {
                   magic = 198;
                   break;
               }
               case 128: {
                   magic = 217;
                   break;
               }
               case 129: {
                   magic = 241;
                   break;
               }
               case 130: {
                   magic = 151;
                   break;
               }
               case 131: {
                   magic = 219;
                   break;
               }
               case 132: {
                   magic = 71;
                   break;
               }
               case 133: {
                   magic = 111;
                   break;
               }
               case 134: {
                   magic = 148;
                   break;
               }
               case 135: {
                   magic = 170;
                   break;
               }
               case 136: {
                   magic = 149;
                   break;
               }
               case 137: {
                   magic = 39;
                   break;
               }
               case 138: {
                   magic = 197;
                   break;
               }
               case 139: {
                   magic = 59;
                   break;
               }
               case 140: {
                   magic = 240;
                   break;
               }
               case 141: {
                   magic = 21;
                   break;
               }
               case 142: {
                   magic = 156;
                   break;
               }
               case 143: {
                   magic = 56;
                   break;
               }
               case 144: {
                   magic = 9;
                   break;
               }
               case 145: {
                   magic = 145;
                   break;
               }
               case 146: {
                   magic = 160;
                   break;
               }
               case 147: {
                   magic = 212;
                   break;
               }
               case 148: {
                   magic = 104;
                   break;
               }
               case 149: {
                   magic = 128;
                   break;
               }
               case 150: {
                   magic = 106;
                   break;
               }
               case 151: {
                   magic = 201;
                   break;
               }
               case 152: {
                   magic = 50;
                   break;
               }
               case 153: {
                   magic = 133;
                   break;
               }
               case 154: {
                   magic = 97;
                   break;
               }
               case 155: {
                   magic = 16;
                   break;
               }
               case 156: {
                   magic = 48;
                   break;
               }
               case 157: {
                   magic = 76;
                   break;
               }
               case 158: {
                   magic = 60;
                   break;
               }
               case 159: {
                   magic = 126;
                   break;
               }
               case 160: {
                   magic = 23;
                   break;
               }
               case 161: {
                   magic = 238;
                   break;
               }
               case 162: {
                   magic = 192;
                   break;
               }
               case 163: {
                   magic = 110;
                   break;
               }
               case 164: {
                   magic = 235;
                   break;
               }
               case 165: {
                   magic = 183;
                   break;
               }
               case 166: {
                   magic = 213;
                   break;
               }
               case 167: {
                   magic = 187;
                   break;
               }
               case 168: {
                   magic = 2;
                   break;
               }
               case 169: {
                   magic = 6;
                   break;
               }
               case 170: {
                   magic = 254;
                   break;
               }
               case 171: {
                   magic = 167;
                   break;
               }
               case 172: {
                   magic = 216;
                   break;
               }
               case 173: {
                   magic = 245;
                   break;
               }
               case 174: {
                   magic = 204;
                   break;
               }
               case 175: {
                   magic = 182;
                   break;
               }
               case 176: {
                   magic = 207;
                   break;
               }
               case 177: {
                   magic = 67;
                   break;
               }
               case 178: {
                   magic = 51;
                   break;
               }
               case 179: {
                   magic = 27;
                   break;
               }
               case 180: {
                   magic = 89;
                   break;
               }
               case 181: {
                   magic = 220;
                   break;
               }
               case 182: {
                   magic = 159;
                   break;
               }
               case 183: {
                   magic = 121;
                   break;
               }
               case 184: {
                   magic = 165;
                   break;
               }
               case 185: {
                   magic = 218;
                   break;
               }
               case 186: {
                   magic = 193;
                   break;
               }
               case 187: {
                   magic = 158;
                   break;
               }
               case 188: {
                   magic = 113;
                   break;
               }
               case 189: {
                   magic = 114;
                   break;
               }
               case 190: {
                   magic = 52;
                   break;
               }
               case 191: {
                   magic = 63;
                   break;
               }
               case 192: {
                   magic = 191;
                   break;
               }
               case 193: {
                   magic = 33;
                   break;
               }
               case 194: {
                   magic = 35;
                   break;
               }
               case 195: {
                   magic = 154;
                   break;
               }
               case 196: {
                   magic = 22;
                   break;
               }
               case 197: {
                   magic = 211;
                   break;
               }
               case 198: {
                   magic = 153;
                   break;
               }
               case 199: {
                   magic = 124;
                   break;
               }
               case 200: {
                   magic = 107;
                   break;
               }
               case 201: {
                   magic = 236;
                   break;
               }
               case 202: {
                   magic = 18;
                   break;
               }
               case 203: {
                   magic = 29;
                   break;
               }
               case 204: {
                   magic = 137;
                   break;
               }
               case 205: {
                   magic = 11;
                   break;
               }
               case 206: {
                   magic = 100;
                   break;
               }
               case 207: {
                   magic = 101;
                   break;
               }
               case 208: {
                   magic = 203;
                   break;
               }
               case 209: {
                   magic = 13;
                   break;
               }
               case 210: {
                   magic = 224;
                   break;
               }
               case 211: {
                   magic = 118;
                   break;
               }
               case 212: {
                   magic = 1;
                   break;
               }
               case 213: {
                   magic = 120;
                   break;
               }
               case 214: {
                   magic = 112;
                   break;
               }
               case 215: {
                   magic = 146;
                   break;
               }
               case 216: {
                   magic = 243;
                   break;
               }
               case 217: {
                   magic = 239;
                   break;
               }
               case 218: {
                   magic = 123;
                   break;
               }
               case 219: {
                   magic = 116;
                   break;
               }
               case 220: {
                   magic = 136;
                   break;
               }
               case 221: {
                   magic = 40;
                   break;
               }
               case 222: {
                   magic = 166;
                   break;
               }
               case 223: {
                   magic = 150;
                   break;
               }
               case 224: {
                   magic = 171;
                   break;
               }
               case 225: {
                   magic = 130;
                   break;
               }
               case 226: {
                   magic = 103;
                   break;
               }
               case 227: {
                   magic = 78;
                   break;
               }
               case 228: {
                   magic = 246;
                   break;
               }
               case 229: {
                   magic = 185;
                   break;
               }
               case 230: {
                   magic = 54;
                   break;
               }
               case 231: {
                   magic = 194;
                   break;
               }
               case 232: {
                   magic = 164;
                   break;
               }
               case 233: {
                   magic = 249;
                   break;
               }
               case 234: {
                   magic = 20;
                   break;
               }
               case 235: {
                   magic = 138;
                   break;
               }
               case 236: {
                   magic = 178;
                   break;
               }
               case 237: {
                   magic = 85;
                   break;
               }
               case 238: {
                   magic = 90;
                   break;
               }
               case 239: {
                   magic = 55;
                   break;
               }
               case 240: {
                   magic = 108;
                   break;
               }
               case 241: {
                   magic = 117;
                   break;
               }
               case 242: {
                   magic = 208;
                   break;
               }
               case 243: {
                   magic = 177;
                   break;
               }
               case 244: {
                   magic = 129;
                   break;
               }
               case 245: {
                   magic = 83;
                   break;
               }
               case 246: {
                   magic = 232;
                   break;
               }
               case 247: {
                   magic = 210;
                   break;
               }
               case 248: {
                   magic = 253;
                   break;
               }
               case 249: {
                   magic = 46;
                   break;
               }
               case 250: {
                   magic = 98;
                   break;
               }
               case 251: {
                   magic = 169;
                   break;
               }
               case 252: {
                   magic = 255;
                   break;
               }
               case 253: {
                   magic = 141;
                   break;
               }
               case 254: {
                   magic = 44;
                   break;
               }
               default: {
                   magic = 132;
                   break;
               }
           }

           // Subtracting the table value can go negative, and adding 256 wraps it back into
           // 0..255. Worked example: low byte 16 and table value 200 give 16 - 200 = -184, and
           // -184 + 256 = 72.
           final int keyIdea = ((cIndex ^ magic2) & 0xFF) - magic;
           int evenKey = (keyIdea < 0) ? (keyIdea + 256) : keyIdea;
           // Masking to 16 bits and shifting right by 8 leaves bits 15..8 of cIndex ^ magic2,
           // which seed the odd key through the same subtract-and-wrap.
           final int keyIdea2 = (((cIndex ^ magic2) & 0xFFFF) >>> 8) - magic;
           int oddKey = (keyIdea2 < 0) ? (keyIdea2 + 256) : keyIdea2;
           for (int i = 0; i < charArray.length; ++i) {
               // Even and odd positions use separate keys, so the two streams advance
               // independently of each other.
               if (i % 2 == 0) {
                   charArray[i] = (char)(charArray[i] ^ evenKey);
                   // For an 8-bit key, >>> 3 | << 5 followed by & 0xFF is a right rotation by 3: 1
                   // becomes 32 and 8 becomes 1. The just-decoded character is XORed in before
                   // masking, so each key depends on every earlier character of its parity.
                   evenKey = (evenKey >>> 3 | evenKey << 5);
                   evenKey ^= charArray[i];
                   evenKey &= 0xFF;
               }
               else {
                   charArray[i] = (char)(charArray[i] ^ oddKey);
                   oddKey = (oddKey >>> 3 | oddKey << 5);
                   oddKey ^= charArray[i];
                   oddKey &= 0xFF;
               }
           }
           // Stored interned, so every later call for this slot returns this same instance.
           decodedStrings[index] = new String(charArray).intern();
       }
      return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Called as throw sneakyThrow(e): T is inferred as RuntimeException at each call site and,
        // with generics erased, the cast checks nothing, so a checked exception propagates
        // undeclared. The RuntimeException return type exists only so the caller's throw statement
        // compiles; the method never returns normally.
        throw (T) thrown;
    }
}
