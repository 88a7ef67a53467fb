/*
 * Maps XML to Java objects and back using property metadata, and pulls single tag values out of
 * raw response text. parseDocument parses text with a DocumentBuilder leased from a cache and
 * passes the root element to a reader such as readElement, which picks a class for each tag and
 * fills it property by property, recursing into nested and collection elements. describeObject
 * walks the other way, writing each property between its name. Methods and fields are fetched from
 * ReflectionBridge by numeric id plus a 64-bit key, which each step varies by XOR with its own
 * constant; literals come from a table decoded at class load.
 */
package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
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
 * Converts objects to and from XML using reflective property metadata.
 */
public class ResponseXmlCodec {

    // Seeds for string decryption, indexed by the first character of an encrypted string.
    private static final int[] DECRYPT_SEEDS = {
            40, 155, 43, 66, 212, 217, 71, 54, 180, 1,
            20, 166, 183, 75, 194, 130, 159, 46, 176, 57,
            102, 98, 79, 51, 171, 23, 163, 142, 165, 157,
            10, 162, 58, 22, 168, 246, 136, 80, 241, 61,
            8, 16, 83, 39, 227, 5, 190, 26, 169, 149,
            64, 135, 236, 81, 69, 252, 105, 199, 68, 126,
            36, 151, 213, 82, 143, 62, 144, 153, 230, 140,
            38, 88, 225, 245, 134, 218, 89, 224, 174, 238,
            121, 160, 158, 111, 184, 170, 231, 145, 21, 207,
            114, 223, 112, 0, 237, 141, 9, 233, 13, 251,
            191, 164, 25, 32, 122, 253, 177, 63, 3, 192,
            156, 44, 127, 132, 216, 87, 106, 188, 250, 118,
            73, 240, 181, 179, 109, 85, 34, 90, 129, 133,
            232, 77, 200, 201, 113, 14, 255, 205, 182, 148,
            185, 74, 33, 86, 247, 92, 99, 189, 152, 242,
            226, 120, 15, 243, 235, 103, 55, 37, 11, 110,
            50, 161, 70, 229, 108, 6, 195, 254, 91, 220,
            45, 146, 72, 239, 93, 7, 27, 24, 210, 48,
            125, 60, 30, 56, 116, 249, 202, 138, 95, 234,
            59, 104, 228, 204, 4, 175, 18, 137, 94, 196,
            41, 128, 219, 100, 206, 84, 215, 42, 53, 244,
            172, 29, 124, 65, 147, 208, 131, 78, 154, 193,
            107, 150, 119, 67, 173, 35, 186, 101, 178, 12,
            198, 76, 31, 17, 49, 221, 197, 203, 28, 248,
            47, 214, 211, 115, 52, 97, 209, 167, 139, 187,
            2, 222, 117, 19, 123, 96
    };

    /**
     * Built once in the static initializer with a DocumentBuilderProvider, and shared by every
     * caller in this class loader because it is static and final.
     */
    private static final ValueCache<DocumentBuilder> documentBuilderCache;

    /**
     * Keyed by simple class name, so "long" and "Long" are separate keys. Collectors.toMap throws
     * IllegalStateException on a duplicate key, so each listed class needs a distinct simple name.
     * The values include String and Date as well as primitives and their wrappers.
     */
    private static final Map<String, Class<?>> primitiveTypes;

    /**
     * Filled by the decoding loop in the static initializer. decryptString reads an entry by
     * index, so the order of the decoded chunks fixes which index gives which text.
     */
    private static final String[] encryptedStrings;

    /**
     * Lazy cache parallel to encryptedStrings and of the same size, 13. A slot stays null until
     * decryptString is first called for that index; after that the interned result is returned
     * without decoding again.
     */
    private static final String[] decryptedStrings;

    static {
        // The XOR of two constants gives the key handed to the ValueCache constructor below;
        // nothing else in this class uses it.
        long cacheKey = 0x53f559d078e9L ^ 0x4d85ad178fc4L;
        // Decodes the packed string table: a first block with key 85, then a second block with key 20.
        int[] mask = {25, 121, 34, 5, 42, 55, 9};
        // Holds at most 13 entries. A further chunk would make decoded[count++] throw
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u001a';
        // Starts at -1 so that the increment at the top of the loop lands on index 0 for the first
        // chunk. For later chunks the same increment steps past the length character.
        int position = -1;
        int key = 85;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                // The XOR mask comes from the block key and a 7-entry pattern that repeats by
                // position. For example, index 8 uses mask[1] and index 14 uses mask[0]. Because
                // XOR undoes itself, the same step both encodes and decodes.
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings the same instance, and the counter then moves
            // to the next free slot.
            decoded[count++] = new String(chars).intern();
            // Moves position to the character after the chunk. If that character is still inside
            // the block, it becomes the next chunk's length and the loop reads again.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The loop runs through two blocks. When the second runs out the loop ends; when the
            // first runs out, the lines below switch to the second block with key 20 and a first
            // chunk length of '4', which is 52.
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '4';
            position = -1;
            key = 20;
        }
        // The decoded table is published here, and the cache array is created with the same 13
        // slots so indexes match one to one.
        encryptedStrings = decoded;
        decryptedStrings = new String[13];
        documentBuilderCache = new ValueCache<>(1, cacheKey, new DocumentBuilderProvider());
        primitiveTypes = Stream.of(
                String.class, long.class, Long.class,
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
     * Puts the three numeric parts back into one key, derives a second key from it, and calls a
     * static method from ReflectionBridge with className, a decoded literal and the parts of the
     * derived key.
     */
    public static Object invokeStatic(byte len,
                                      int size,
                                      String className,
                                      int key) {
        try {
            // Key layout shared by every public entry point: len fills bits 56–63, size fills bits
            // 24–55, and the low 24 bits of key fill bits 0–23. For example, len 1, size 2 and key
            // 3 give 0x0100000002000003. A key of -1 adds only 0xFFFFFF, because the shifts drop
            // its sign bits.
            long composedKey = (long) len << 56 | (long) size << 32 >>> 8 | (long) key << 40 >>> 40;
            // The split below reverses the layout. >>> 56 takes the top byte, << 8 >>> 32 takes
            // bits 24–55 as an int, and << 40 >>> 40 takes the low 24 bits.
            long parseKey = composedKey ^ 0x7beb78e233d7L;
            Object[] args = ReflectionBridge.args(className, (byte) (int) (parseKey >>> 56),
                    decryptString(-816435030 - -20798, -816435030 - -(char) -28384, (int) composedKey),
                    (int) (parseKey << 8 >>> 32), (int) (parseKey << 40 >>> 40));
            // A null receiver means the resolved method must be static; for an instance method
            // Method.invoke would throw NullPointerException.
            Method method = ReflectionBridge.method(2371411548389543797L, composedKey);
            try {
                return method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // sneakyThrow rethrows any Throwable, checked ones included, without this method
            // declaring them. Writing it as throw keeps the compiler's flow analysis satisfied.
            throw sneakyThrow(t);
        }
    }

    /**
     * Parses the XML text with a pooled document builder and reads its root element.
     */
    public static Object parseDocument(String className,
                                       byte len,
                                       String property,
                                       int size,
                                       int keyShift
    ) {
        try {
            // Same key layout as invokeStatic. Four XOR constants then derive separate keys for
            // leasing, getting the builder, releasing and reading.
            long fullKey = (long) len << 56 | (long) size << 32 >>> 8 | (long) keyShift << 40 >>> 40;
            long leaseKey = fullKey ^ 0x323ecf088625L;
            int leaseKeyHigh = (int) (leaseKey >>> 56);
            int leaseKeyMiddle = (int) (leaseKey << 8 >>> 32);
            int leaseKeyLow = (int) (leaseKey << 40 >>> 40);
            long builderKey = fullKey ^ 0x3f488393f8c8L;
            int builderKeyHigh = (int) (builderKey >>> 56);
            int builderKeyMiddle = (int) (builderKey << 8 >>> 32);
            int builderKeyLow = (int) (builderKey << 40 >>> 40);
            long releaseKey = fullKey ^ 0x6052e8b4c910L;
            long readKey = fullKey ^ 0x5c76f85ed5b8L;
            try {
                // Reads the value of a static field found through ReflectionBridge; it is the
                // object the lease method is invoked on. A null receiver works here only because
                // the field is static.
                Object cache = ReflectionBridge.field(1387064879642189451L, fullKey).get(null);
                Object[] leaseArgs = ReflectionBridge.args((byte) leaseKeyHigh, leaseKeyMiddle, leaseKeyLow);
                Method leaseMethod = ReflectionBridge.method(1386591085733128610L, fullKey);
                CacheLease lease;
                try {
                    // The result is cast to CacheLease. Any other return type fails here with
                    // ClassCastException before a builder is fetched.
                    lease = (CacheLease) leaseMethod.invoke(cache, leaseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Document document;
                try {
                    Object[] builderArgs = ReflectionBridge.args((byte) builderKeyHigh, builderKeyMiddle, builderKeyLow);
                    Method builderMethod = ReflectionBridge.method(1386637980152003417L, fullKey);
                    Object documentBuilder;
                    try {
                        documentBuilder = builderMethod.invoke(lease, builderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The text passed as className is what gets parsed, through a StringReader
                    // wrapped in an InputSource. Malformed text raises SAXException, which the
                    // catch below wraps in RuntimeException.
                    document = ((DocumentBuilder) documentBuilder).parse(
                            new InputSource(new StringReader(className))
                    );
                } finally {
                    // The release runs in finally, so the lease is handed back whether or not
                    // parsing throws. If the release itself throws, Java lets that exception
                    // replace any exception from parse.
                    Object[] releaseArgs = ReflectionBridge.args(releaseKey);
                    Method releaseMethod = ReflectionBridge.method(1386731608115664635L, fullKey);
                    try {
                        releaseMethod.invoke(lease, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The root element and property go to a static reader together with readKey. The
                // reader's result is returned unchanged.
                Object[] readArgs = ReflectionBridge.args(readKey, document.getDocumentElement(), property);
                Method readMethod = ReflectionBridge.method(1383567997854250137L, fullKey);
                try {
                    return readMethod.invoke(null, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception e) {
                // Every Exception caught here is wrapped in a new RuntimeException, runtime ones
                // included. Errors pass by this catch and are rethrown as they are through
                // sneakyThrow.
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads an element into a value of the type registered for its tag name.
     */
    private static Object readElement(long fullKey,
                                      Element element,
                                      String property
    ) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
        try {
            // Each helper call gets its own key, made by XOR of fullKey with a fixed constant.
            // Three of these keys are also split into byte, int and 24-bit parts because their
            // targets take the split form.
            long simpleTypeKey = fullKey ^ 0x148b3cf87161L;
            long textKey = fullKey ^ 0x12ecb41ba69aL;
            long valueKey = fullKey ^ 0x581fa65d4b69L;
            long propertiesKey = fullKey ^ 0x33c4f0d4441bL;
            long nameKey = fullKey ^ 0x2d419db1a0a4L;
            long collectionKey = fullKey ^ 0x3c4397b85309L;
            // XOR with zero leaves fullKey unchanged, so recursive reads of child elements receive
            // exactly the key this call got.
            long childKey = fullKey ^ 0L;
            long typeKey = fullKey ^ 0x2d7266a81f68L;
            int typeKeyHigh = (int) (typeKey >>> 56);
            int typeKeyMiddle = (int) (typeKey << 8 >>> 32);
            int typeKeyLow = (int) (typeKey << 40 >>> 40);
            long setterKey = fullKey ^ 0x7bfd51e43db0L;
            int setterKeyHigh = (int) (setterKey >>> 56);
            int setterKeyMiddle = (int) (setterKey << 8 >>> 32);
            int setterKeyLow = (int) (setterKey << 40 >>> 40);
            String keys = Keys.current();
            String tagName = element.getNodeName();
            Class dtoType;
            if (keys == null) {
                dtoType = (Class) ((Map) ReflectionBridge.field(-4139944248608866369L, fullKey).get(null)).get(tagName);
            } else if (((Map) ReflectionBridge.field(-4139944248608866369L, fullKey).get(null)).containsKey(tagName)) {
                dtoType = (Class) ((Map) ReflectionBridge.field(-4139944248608866369L, fullKey).get(null)).get(tagName);
            } else {
                // unregistered tag names are resolved as class names
                Object[] args = ReflectionBridge.args(tagName, property);
                Method method = ReflectionBridge.method(-4140054341444133767L, fullKey);
                String fullDtoType;
                try {
                    fullDtoType = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                dtoType = Class.forName(fullDtoType);
            }

            Object dto;
            if (fullKey > 0L && keys == null) {
                dto = dtoType;
            } else {
                Object simple = dtoType;
                if (fullKey > 0L) {
                    Object[] args = ReflectionBridge.args(simple, simpleTypeKey);
                    Method method = ReflectionBridge.method(-4140383497816962868L, fullKey);
                    try {
                        simple = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // For a simple type, the element's whole text content goes through a text method
                // and then a value method with dtoType. The result is returned at once, with no
                // properties walk and no new instance.
                if ((Boolean) simple) {
                    Object[] textArgs = ReflectionBridge.args(textKey, element.getTextContent());
                    Method textMethod = ReflectionBridge.method(-4140475195297258607L, fullKey);
                    Object text;
                    try {
                        text = textMethod.invoke(null, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] valueArgs = ReflectionBridge.args(text, valueKey, dtoType);
                    Method valueMethod = ReflectionBridge.method(-4140228833031397048L, fullKey);
                    try {
                        return valueMethod.invoke(null, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Class.newInstance needs an accessible no-argument constructor. A failure shows
                // up as InstantiationException or IllegalAccessException, which this method
                // declares.
                dto = dtoType.newInstance();
            }

            // The property metadata list for dtoType drives the loop below. Each entry is cast to
            // PropertyInfo, and properties are handled in the order the list gives.
            Object[] propertiesArgs = ReflectionBridge.args(dtoType, propertiesKey);
            Method propertiesMethod = ReflectionBridge.method(-4469202191615815724L, fullKey);
            List models;
            try {
                models = (List) propertiesMethod.invoke(null, propertiesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = models.iterator();
            while (iterator.hasNext()) {
                PropertyInfo model = (PropertyInfo) iterator.next();
                Node childNodes = element.getFirstChild();
                if (keys == null) {
                    return childNodes;
                }
                Node match = null;
                // Linear search over direct children only. The first child whose node name equals
                // the property's name wins, so a repeated tag after the first is never read for
                // that property.
                while (childNodes != null) {
                    String nodeName = childNodes.getNodeName();
                    Object[] nameArgs = ReflectionBridge.args(nameKey);
                    Method nameMethod = ReflectionBridge.method(-4469020354672192143L, fullKey);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(model, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (nodeName.equals(name)) {
                        match = childNodes;
                        break;
                    }
                    childNodes = childNodes.getNextSibling();
                }
                // A property with no matching child is skipped, and dto keeps whatever value its
                // constructor gave it.
                if (match == null) {
                    continue;
                }

                Object body;
                Object[] collectionArgs = ReflectionBridge.args(collectionKey, model);
                Method collectionMethod = ReflectionBridge.method(-4140338798465284306L, fullKey);
                Object isCollection;
                try {
                    isCollection = collectionMethod.invoke(null, collectionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A collection property reads each Element child of the matched node in document
                // order. Text and other non-element nodes, such as whitespace, are skipped. An
                // empty container gives an empty ArrayList, not null.
                if ((Boolean) isCollection) {
                    // collection properties read every child element
                    List<Object> elements = new ArrayList<>();
                    Node elem = match.getFirstChild();
                    while (elem != null) {
                        if (elem instanceof Element) {
                            Object[] childArgs = ReflectionBridge.args(childKey, (Element) elem, property);
                            Method childMethod = ReflectionBridge.method(-4140154179711819487L, fullKey);
                            Object element3;
                            try {
                                element3 = childMethod.invoke(null, childArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            elements.add(element3);
                        }
                        elem = elem.getNextSibling();
                    }
                    body = elements;
                } else {
                    // For a single-valued property, the property's type from the model decides
                    // between text conversion and a nested read, using the same simple-type test
                    // as the element itself.
                    Object[] typeArgs = ReflectionBridge.args((byte) typeKeyHigh, typeKeyMiddle, typeKeyLow);
                    Method typeMethod = ReflectionBridge.method(-4140653236080241612L, fullKey);
                    Object propertyType;
                    try {
                        propertyType = typeMethod.invoke(model, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] simpleArgs = ReflectionBridge.args(propertyType, simpleTypeKey);
                    Method simpleMethod = ReflectionBridge.method(-4140383497816962868L, fullKey);
                    boolean isSimple;
                    try {
                        isSimple = (Boolean) simpleMethod.invoke(null, simpleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (isSimple) {
                        Object[] textArgs = ReflectionBridge.args(textKey, match.getTextContent());
                        Method textMethod = ReflectionBridge.method(-4140475195297258607L, fullKey);
                        String text;
                        try {
                            text = (String) textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] typeArgs2 = ReflectionBridge.args((byte) typeKeyHigh, typeKeyMiddle, typeKeyLow);
                        Method typeMethod2 = ReflectionBridge.method(-4140653236080241612L, fullKey);
                        Object valueType;
                        try {
                            valueType = typeMethod2.invoke(model, typeArgs2);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] valueArgs = ReflectionBridge.args(text, valueKey, valueType);
                        Method valueMethod = ReflectionBridge.method(-4140228833031397048L, fullKey);
                        try {
                            body = valueMethod.invoke(null, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        // A nested object is read from the matched node's first child. A node with
                        // no children raises RuntimeException, whose message is a decoded literal
                        // followed by the node.
                        Object firstChild = match.getChildNodes().item(0);
                        if (firstChild == null) {
                            throw new RuntimeException(decryptString(1340715030 + (char) -18576,
                                    1340715030 + (char) -23424, (int) fullKey) + match);
                        }
                        Object[] childArgs = ReflectionBridge.args(childKey,
                                (Element) match.getChildNodes().item(0), property);
                        Method childMethod = ReflectionBridge.method(-4140154179711819487L, fullKey);
                        try {
                            body = childMethod.invoke(null, childArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }

                // The model supplies a setter object, which is then invoked with dto as its target
                // and an empty argument array.
                Object[] setterArgs = ReflectionBridge.args((byte) setterKeyHigh, setterKeyMiddle, setterKeyLow);
                Method setterMethod = ReflectionBridge.method(-4140714457219207790L, fullKey);
                Object setter;
                try {
                    setter = setterMethod.invoke(model, setterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] invokeArgs = ReflectionBridge.args(dto, new Object[]{});
                Method invokeMethod = ReflectionBridge.method(-4558955010172032063L, fullKey);
                try {
                    invokeMethod.invoke(setter, invokeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Every property in the list has been visited by this point, so dto holds all that
            // were matched.
            return dto;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Composes the key as in invokeStatic. A static method then receives a derived key, obj and
     * the current value of a static field read through ReflectionBridge, and its String result is
     * returned.
     */
    public static String formatValue(Object obj, byte len, int size, int key) {
        try {
            long fullKey = (long) len << 56 | (long) size << 32 >>> 8 | (long) key << 40 >>> 40;
            Object[] args = ReflectionBridge.args(fullKey ^ 0x739beeaea258L, obj,
                    ReflectionBridge.field(111357865627784889L, fullKey).get(null));
            Method method = ReflectionBridge.method(110454654299880600L, fullKey);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Passes obj and type on unchanged, and key only altered by XOR with a constant, to a static
     * method; its text is returned.
     */
    public static String formatWith(long key, Object obj, ValueType type) {
        try {
            Object[] args = ReflectionBridge.args(key ^ 0x5d53157b1e83L, obj, type);
            Method method = ReflectionBridge.method(-6639246812541067190L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds text for obj by opening with text made from its class name, writing each included
     * non-null property between its name on both sides, and closing with the class-name text
     * again.
     */
    private static String describeObject(long key, Object obj, ValueType type) {
        try {
            long simpleTypeKey = key ^ 0x47d628d0ab7L;
            long displayKey = key ^ 0x75b77ac94befL;
            long textKey = key ^ 0x1692c8af33c6L;
            long propertiesKey = key ^ 0x2332aea13fcdL;
            long getterKey = key ^ 0x424fd81ba9dL;
            long nameKey = key ^ 0x3db7c3c4db72L;
            long collectionKey = key ^ 0x2cb5c9cd28dfL;
            // XOR with zero keeps key as it is, so nested and collection items are described with
            // the same key as their parent.
            long childKey = key ^ 0L;
            long typeKey = key ^ 0x3d8438dd64beL;
            int typeKeyHigh = (int) (typeKey >>> 56);
            int typeKeyMiddle = (int) (typeKey << 8 >>> 32);
            int typeKeyLow = (int) (typeKey << 40 >>> 40);
            String keys = Keys.current();
            try {
                StringBuilder sb = new StringBuilder();
                // obj must not be null; getClass on null throws NullPointerException, which the
                // catch below wraps in RuntimeException.
                Class objType = obj.getClass();
                Object[] nameArgs = ReflectionBridge.args(objType.getName());
                Method nameMethod = ReflectionBridge.method(-4800916435997427297L, key);
                String hashCode;
                try {
                    hashCode = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                sb.append("").append(hashCode).append("");
                Object dtoType = obj.getClass();
                if (key > 0L) {
                    if (keys != null) {
                        Object[] simpleArgs = ReflectionBridge.args(dtoType, simpleTypeKey);
                        Method simpleMethod = ReflectionBridge.method(-4801831352870735078L, key);
                        boolean isSimple;
                        try {
                            isSimple = (Boolean) simpleMethod.invoke(null, simpleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A simple value such as a number or an enum is written as its display
                        // text followed by the closing class-name text. The method returns early
                        // and never looks at properties.
                        if (isSimple) {
                            Object[] displayArgs = ReflectionBridge.args(displayKey, obj);
                            Method displayMethod = ReflectionBridge.method(-4801323142877401321L, key);
                            Object display;
                            try {
                                display = displayMethod.invoke(null, displayArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] textArgs = ReflectionBridge.args(display, textKey);
                            Method textMethod = ReflectionBridge.method(-4801377108625779347L, key);
                            String text;
                            try {
                                text = (String) textMethod.invoke(null, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            sb.append(text);
                            sb.append(decryptString(295693920 - (char) -11762, -295693920 - -(char) -30417, (int) key))
                                    .append(hashCode).append("");
                            return sb.toString();
                        }
                        dtoType = objType;
                    }
                    // From here on, dtoType holds the property list returned for the class rather
                    // than the class itself, and the loop below casts it to List<PropertyInfo>.
                    Object[] propertiesArgs = ReflectionBridge.args(dtoType, propertiesKey);
                    Method propertiesMethod = ReflectionBridge.method(-5031606279762414590L, key);
                    try {
                        dtoType = propertiesMethod.invoke(null, propertiesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                List<PropertyInfo> models = (List<PropertyInfo>) dtoType;
                for (PropertyInfo model : models) {
                    if (keys == null) {
                        return sb.toString();
                    }
                    Object[] includeArgs = ReflectionBridge.args(model);
                    Method includeMethod = ReflectionBridge.method(-4801175564769810841L, key);
                    boolean isAttribute;
                    try {
                        // The ValueType passed in is asked, property by property, whether to
                        // include it. Properties it rejects are left out of the output entirely.
                        isAttribute = (Boolean) includeMethod.invoke(type, includeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!isAttribute) {
                        continue;
                    }

                    Object[] getterArgs = ReflectionBridge.args(getterKey);
                    Method getterMethod = ReflectionBridge.method(-5031449764895999578L, key);
                    Object methodBody;
                    try {
                        methodBody = getterMethod.invoke(model, getterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] valueArgs = ReflectionBridge.args(obj, new Object[0]);
                    Method valueMethod = ReflectionBridge.method(-4941215817460084713L, key);
                    Object attrValue;
                    try {
                        // The getter from the model is invoked on obj with no arguments to read
                        // the property's current value.
                        attrValue = valueMethod.invoke(methodBody, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Null values and Class values are left out, so a property whose value is a
                    // Class object never appears in the output.
                    if (attrValue == null || attrValue instanceof Class) {
                        continue;
                    }

                    StringBuilder opening = sb.append("");
                    Object[] propertyNameArgs = ReflectionBridge.args(nameKey);
                    Method propertyNameMethod = ReflectionBridge.method(-5031425286442094937L, key);
                    String propertyName;
                    try {
                        propertyName = (String) propertyNameMethod.invoke(model, propertyNameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The property name follows the opening text, so the name frames the value
                    // that comes next.
                    opening.append(propertyName).append("");
                    Object[] collectionArgs = ReflectionBridge.args(collectionKey, model);
                    Method collectionMethod = ReflectionBridge.method(-4801788027909112584L, key);
                    boolean isCollection;
                    try {
                        isCollection = (Boolean) collectionMethod.invoke(null, collectionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Each item of a collection is described by a recursive call with the same key
                    // and type, and the pieces are appended one after another in iteration order.
                    // An empty collection writes only the name and closing text.
                    if (isCollection) {
                        for (Object o : (Collection) attrValue) {
                            Object[] itemArgs = ReflectionBridge.args(childKey, o, type);
                            Method itemMethod = ReflectionBridge.method(-4800848883626049847L, key);
                            String itemText;
                            try {
                                itemText = (String) itemMethod.invoke(null, itemArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            sb.append(itemText);
                        }
                    } else {
                        Object[] typeArgs = ReflectionBridge.args((byte) typeKeyHigh, typeKeyMiddle, typeKeyLow);
                        Method typeMethod = ReflectionBridge.method(-4801011854482018334L, key);
                        Object propertyType;
                        try {
                            propertyType = typeMethod.invoke(model, typeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] simpleArgs = ReflectionBridge.args(propertyType, simpleTypeKey);
                        Method simpleMethod = ReflectionBridge.method(-4801831352870735078L, key);
                        boolean isSimple;
                        try {
                            isSimple = (Boolean) simpleMethod.invoke(null, simpleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // For a simple property type, the value goes through the display method
                        // and then the text method before it is appended. Other values are
                        // described recursively as nested objects.
                        if (isSimple) {
                            Object[] displayArgs = ReflectionBridge.args(displayKey, attrValue);
                            Method displayMethod = ReflectionBridge.method(-4801323142877401321L, key);
                            Object display;
                            try {
                                display = displayMethod.invoke(null, displayArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] textArgs = ReflectionBridge.args(display, textKey);
                            Method textMethod = ReflectionBridge.method(-4801377108625779347L, key);
                            String text;
                            try {
                                text = (String) textMethod.invoke(null, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            sb.append(text);
                        } else {
                            Object[] nestedArgs = ReflectionBridge.args(childKey, attrValue, type);
                            Method nestedMethod = ReflectionBridge.method(-4800848883626049847L, key);
                            String nested;
                            try {
                                nested = (String) nestedMethod.invoke(null, nestedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            sb.append(nested);
                        }
                    }

                    // The closing text plus the same property name ends this property, so each
                    // value sits between two copies of its name.
                    StringBuilder closing = sb.append(decryptString(295693920 - (char) -11763,
                            -295693920 - -(char) -11794, (int) key));
                    Object[] closingArgs = ReflectionBridge.args(nameKey);
                    Method closingMethod = ReflectionBridge.method(-5031425286442094937L, key);
                    String closingName;
                    try {
                        closingName = (String) closingMethod.invoke(model, closingArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    closing.append(closingName).append("");
                }
                // Closes the object with the same class-name text that opened it at the top of the
                // method.
                sb.append(decryptString(295693920 - (char) -11762, -295693920 - -(char) -30417, (int) key))
                        .append(hashCode).append("");
                return sb.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Checks if the property's type is a Collection.
     */
    private static boolean isCollectionType(long fullKey, PropertyInfo model) {
        try {
            long typeKey = fullKey ^ 0x1131f1104c61L;
            int typeKeyHigh = (int) (typeKey >>> 56);
            int typeKeyMiddle = (int) (typeKey << 8 >>> 32);
            int typeKeyLow = (int) (typeKey << 40 >>> 40);
            Class collectionType = Collection.class;
            Object[] args = ReflectionBridge.args((byte) typeKeyHigh, typeKeyMiddle, typeKeyLow);
            Method method = ReflectionBridge.method(-7674048473651099843L, fullKey);
            Class propertyType;
            try {
                propertyType = (Class) method.invoke(model, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // isAssignableFrom accepts Collection itself and any subtype. A property typed List,
            // Set or ArrayList counts as a collection; arrays and Map do not.
            return collectionType.isAssignableFrom(propertyType);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String stripPackageName(String fullClassName) {
        return fullClassName.substring(fullClassName.lastIndexOf("") + 1);
    }

    private static String joinReversed(String uri, String set) {
        // Places set before uri, the reverse of the parameter order.
        return set + "" + uri;
    }

    private static boolean isSimpleType(Class<?> type, long fullKey) {
        try {
            String keys = Keys.current();
            // Enums always count as simple. Otherwise the type counts as simple only if it is a
            // value in a static map read through ReflectionBridge; containsValue compares with
            // equals, so int.class and Integer.class are different entries.
            boolean isEnum = type.isEnum();
            if (keys == null) {
                return isEnum;
            }
            if (isEnum) {
                return true;
            }
            return ((Map) ReflectionBridge.field(-5194090555112993058L, fullKey).get(null)).containsValue(type);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String toDisplayString(@NotNull long fullKey, @NotNull Object value) {
        String keys = Keys.current();
        // A Date is formatted with the formatter from DateFormats.get(); any other value uses its
        // toString. A null value throws NullPointerException at toString.
        if (keys != null && value instanceof Date) {
            return com.jetbrains.ls.DateFormats.get().format(value);
        }
        return value.toString();
    }

    /**
     * Parses a string into a value of the given type.
     */
    public static Object parseValue(String value, long fullKey, Class type) {
        // With a positive fullKey and non-null keys, the chain tests String, enum, long, Long,
        // int, Integer, short, Short, float, Float, double, Double, byte, Byte, boolean, Boolean
        // and Date in that order, and parses with the first match.
        try {
            String keys = Keys.current();
            boolean isString = String.class.equals(type);
            if (fullKey > 0L && keys != null) {
                if (isString) {
                    return value;
                }
                isString = type.isEnum();
            }
            if (fullKey >= 0L && keys != null) {
                if (isString) {
                    // Enum.valueOf needs the exact constant name, so case matters. An unknown name
                    // throws IllegalArgumentException.
                    return Enum.valueOf(type, value);
                }
                isString = long.class.equals(type);
            }
            if (fullKey >= 0L && keys != null) {
                if (isString) {
                    return Long.parseLong(value);
                }
                isString = Long.class.equals(type);
            }
            if (fullKey > 0L && keys != null) {
                if (isString) {
                    return Long.parseLong(value);
                }
                isString = int.class.equals(type);
            }
            if (keys == null) {
                return isString ? 1 : 0;
            }
            if (isString) {
                // Example with a positive fullKey and non-null keys: type int.class and value "42"
                // fail every earlier test, reach this line and return Integer.parseInt("42"),
                // boxed as 42. Text that isn't a number throws NumberFormatException.
                return Integer.parseInt(value);
            }
            isString = Integer.class.equals(type);
            if (fullKey >= 0L) {
                if (isString) {
                    return Integer.parseInt(value);
                }
                isString = short.class.equals(type);
            }
            if (isString) {
                return Short.parseShort(value);
            }
            // Example: Short.class with "7" fails every test down to short, sets the flag here,
            // and returns Short.parseShort("7") just below.
            isString = Short.class.equals(type);
            if (fullKey > 0L) {
                if (isString) {
                    return Short.parseShort(value);
                }
                isString = float.class.equals(type);
            }
            if (fullKey >= 0L) {
                if (isString) {
                    return Float.parseFloat(value);
                }
                isString = Float.class.equals(type);
            }
            if (fullKey >= 0L) {
                if (isString) {
                    return Float.parseFloat(value);
                }
                isString = double.class.equals(type);
            }
            if (fullKey >= 0L) {
                if (isString) {
                    return Double.parseDouble(value);
                }
                isString = Double.class.equals(type);
            }
            if (fullKey >= 0L) {
                if (isString) {
                    return Double.parseDouble(value);
                }
                isString = byte.class.equals(type);
            }
            if (isString) {
                return Byte.parseByte(value);
            }
            isString = Byte.class.equals(type);
            if (fullKey >= 0L) {
                if (isString) {
                    return Byte.parseByte(value);
                }
                isString = boolean.class.equals(type);
            }
            if (isString) {
                // Boolean.parseBoolean never throws. "TRUE" gives true, and any other text,
                // including a misspelling, gives false.
                return Boolean.parseBoolean(value);
            }
            isString = Boolean.class.equals(type);
            if (fullKey > 0L) {
                if (isString) {
                    return Boolean.parseBoolean(value);
                }
                isString = Date.class.equals(type);
            }
            if (isString) {
                try {
                    // A ParseException is swallowed so the code falls through to the
                    // RuntimeException below, whose message includes the text that failed to
                    // parse.
                    return com.jetbrains.ls.DateFormats.get().parse(value);
                } catch (ParseException e) {
                }
                throw new RuntimeException(decryptString(-373811640 + -(char) -5794, 373811640 + (char) -689,
                        (int) fullKey) + value + "");
            }
            String name = type.getName();
            // A type that no test matches, such as Character, ends here with a RuntimeException
            // naming the class and the value.
            throw new RuntimeException(decryptString(-373811640 + -(char) -5795, -373811640 + -(char) -12759,
                    (int) fullKey) + name + decryptString(-373811640 + -(char) -5792, 373811640 + (char) -24226,
                    (int) fullKey) + value);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String transformText(String text, long key) {
        try {
            long textKey = key ^ 0xb5fdd99b618L;
            // Null text stays null without touching the transformer, so optional elements pass
            // through.
            if (text == null) {
                return null;
            }
            // The transformer is the value of a static field. Its method gets the derived key and
            // the text, and the String it returns is the result.
            Object transformer = ReflectionBridge.field(-8171633529853761326L, key).get(null);
            Object[] args = ReflectionBridge.args(textKey, text);
            Method method = ReflectionBridge.method(-8171972114737635851L, key);
            try {
                return (String) method.invoke(transformer, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String normalizeText(long key, String input) {
        try {
            // Same pattern as transformText but with different field, method and XOR constants.
            // Null input gives null without any reflective call.
            long textKey = key ^ 0x40710377948aL;
            if (input == null) {
                return null;
            }
            Object transformer = ReflectionBridge.field(6922756181763343960L, key).get(null);
            Object[] args = ReflectionBridge.args(textKey, input);
            Method method = ReflectionBridge.method(6925751561727241387L, key);
            try {
                return (String) method.invoke(transformer, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Extracts the response text; falls back to the tag named by the only String field of
     * {@link AbstractResponse}, and gives null when there is more than one such field.
     */
    public static String findResponseText(byte len, final String className, int size, int key) {
        try {
            // Same key layout as invokeStatic. extractKey is derived once and used for both
            // extraction attempts.
            long fullKey = (long) len << 56 | (long) size << 32 >>> 8 | (long) key << 40 >>> 40;
            long extractKey = fullKey ^ 0x2c3af3e2e741L;
            String keys = Keys.current();
            // First attempt: the text between tags named by a decoded literal. A non-null result
            // is returned without looking at any fields.
            Object[] args = ReflectionBridge.args(className, extractKey,
                    decryptString(-468575250 - 8456, -468575250 + -(char) -30629, (int) fullKey));
            Method method = ReflectionBridge.method(6623321312330689490L, fullKey);
            String attributes;
            try {
                attributes = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (keys == null) {
                return attributes;
            }
            if (attributes != null) {
                return attributes;
            }

            String tag = null;
            // getDeclaredFields returns fields in no fixed order. That doesn't matter here,
            // because only the number of String-typed fields and the name of the single one decide
            // the result.
            Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
            int index = 0;
            while (index < declaredFields.length) {
                Field field = declaredFields[index];
                if (key > 0) {
                    Object[] typeArgs = ReflectionBridge.emptyArgs();
                    Method typeMethod = ReflectionBridge.method(6730566057105706840L, fullKey);
                    Class fieldType;
                    try {
                        fieldType = (Class) typeMethod.invoke(field, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (String.class.equals(fieldType)) {
                        // Meeting a second String field gives null at once, so a tag is chosen
                        // only when exactly one field is a String.
                        if (tag != null) {
                            return null;
                        }
                        Object[] nameArgs = ReflectionBridge.emptyArgs();
                        Method nameMethod = ReflectionBridge.method(6623197382815518381L, fullKey);
                        try {
                            tag = (String) nameMethod.invoke(field, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    index++;
                }
            }
            if (key <= 0) {
                return tag;
            }
            if (tag == null) {
                return null;
            }
            // Second attempt: the text between tags named after the single String field. This is
            // null if the text has no such tag pair.
            Object[] extractArgs = ReflectionBridge.args(className, extractKey, tag);
            Method extractMethod = ReflectionBridge.method(6623321312330689490L, fullKey);
            try {
                return (String) extractMethod.invoke(null, extractArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads the response code from the tag named by the {@link ResponseCode} field of
     * {@link AbstractResponse}; any failure gives null.
     */
    public static ResponseCode findResponseCode(long fullKey, String className) {
        long extractKey = fullKey ^ 0x2fd7ad2f1f3fL;
        String keys = Keys.current();
        try {
            // The first declared field whose type is ResponseCode supplies the tag name; any later
            // fields are not examined.
            Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
            int index = 0;
            while (index < declaredFields.length) {
                Field field = declaredFields[index];
                if (fullKey >= 0L) {
                    if (keys == null) {
                        return null;
                    }
                    Object[] typeArgs = ReflectionBridge.emptyArgs();
                    Method typeMethod = ReflectionBridge.method(-6549986727130581210L, fullKey);
                    Class fieldType;
                    try {
                        fieldType = (Class) typeMethod.invoke(field, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (ResponseCode.class.equals(fieldType)) {
                        Object[] nameArgs = ReflectionBridge.emptyArgs();
                        Method nameMethod = ReflectionBridge.method(-6659608884526057773L, fullKey);
                        Object code;
                        try {
                            code = nameMethod.invoke(field, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The field's name is used as the tag. Text with no such tag pair gives
                        // null before any conversion is tried.
                        Object[] extractArgs = ReflectionBridge.args(className, extractKey, code);
                        Method extractMethod = ReflectionBridge.method(-6659486528798764116L, fullKey);
                        String responseCode;
                        try {
                            responseCode = (String) extractMethod.invoke(null, extractArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (responseCode == null) {
                            return null;
                        }
                        // The extracted text is turned into a ResponseCode by a static method. A
                        // result that is not a ResponseCode fails the cast and so leads to null
                        // below.
                        Object[] codeArgs = ReflectionBridge.args(responseCode);
                        Method codeMethod = ReflectionBridge.method(-6659951420060593156L, fullKey);
                        Object result;
                        try {
                            result = codeMethod.invoke(null, codeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return (ResponseCode) result;
                    }
                    index++;
                }
                if (keys == null) {
                    return null;
                }
            }
            return null;
        } catch (Throwable ignored) {
            // Every Throwable, Errors included, becomes null, so a caller can't tell a missing
            // code from a failed lookup.
            return null;
        }
    }

    /**
     * Creates a document builder that ignores comments and element content whitespace,
     * with XInclude and entity reference expansion turned off.
     *
     * @throws IllegalStateException if there's an error configuring the document builder
     */
    private static DocumentBuilder createDocumentBuilder(byte keyLast, int keyMask, int keySize) {
        long fullKey = (long) keyLast << 56 | (long) keyMask << 32 >>> 8 | (long) keySize << 40 >>> 40;
        // newDefaultInstance always returns the JDK's built-in factory and skips looking up other
        // implementations through system properties or service files.
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setIgnoringComments(true);
        factory.setIgnoringElementContentWhitespace(true);

        try {
            // Five parser features named by decoded literals are set, three true and two false. A
            // feature the implementation doesn't support makes setFeature throw
            // ParserConfigurationException, reported below as IllegalStateException.
            factory.setFeature(decryptString(981058950 + (char) -1051, -981190020 - -(char) -13134, (int) fullKey), true);
            factory.setFeature(decryptString(981058950 + (char) -1052, -981190020 - -(char) -2415, (int) fullKey), false);
            factory.setFeature(decryptString(981058950 + (char) -1053, -981190020 - -(char) -14146, (int) fullKey), false);
            factory.setFeature(decryptString(981058950 + (char) -1054, 981058950 + (char) -3056, (int) fullKey), true);
            factory.setFeature(decryptString(981058950 + (char) -1047, -981190020 - -(char) -12671, (int) fullKey), false);

            // With XInclude off, include elements stay as ordinary elements; with entity expansion
            // off, entity references stay as reference nodes instead of being replaced by their
            // text.
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String extractBetween(String text, long fullKey, String tag) {
        try {
            String openTag = "" + tag + "";
            // Only the first opening marker is used; later ones are ignored.
            int start = text.indexOf(openTag);
            if (start >= 0) {
                // The closing marker is searched only after the end of the opening marker, so the
                // two can't overlap. indexOf gives -1 when there is no closing marker.
                int end = text.indexOf(decryptString(401860620 - (char) -13719, -401860620 - -(char) -31926,
                        (int) fullKey) + tag + "", start + openTag.length());
                // Example: an opening marker of length 6 found at 5 starts the search at 11; a
                // closing marker found at 14 returns the three characters at 11 to 13. A missing
                // closing marker gives -1, which fails this test and leads to null.
                if (end > start) {
                    return text.substring(start + openTag.length(), end);
                }
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Throwable unwrapThrowable(Throwable t) {
        // Returns its argument as it is.
        return t;
    }

    private static String decryptString(int indexKey, int cipherKey, int key) {
        // Only the low 16 bits of the mixed value count. The result must fall in 0 to 12 to
        // address the 13-slot arrays; anything else throws ArrayIndexOutOfBoundsException.
        int index = (indexKey ^ key ^ 0xffffa508) & 0xffff;
        // Each slot is decoded only once; later calls return the interned string from
        // decryptedStrings.
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            // The seed is picked by the low byte of the first stored character, which gives an
            // index from 0 to 255 into the 256-entry table.
            int seed = DECRYPT_SEEDS[chars[0] & 0xff];
            int mixedKey = cipherKey ^ key;
            // The low byte of the mixed key minus the seed, wrapped into 0 to 255. For example, a
            // low byte of 16 and a seed of 40 give -24, which becomes 232.
            int evenKey = (mixedKey & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The same step for the second byte of the mixed key gives the starting key for odd
            // positions.
            int oddKey = ((mixedKey & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use two independent running keys. Each key then depends on
            // the characters already decoded at its own positions, so one wrong key garbles the
            // rest of its positions.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // An 8-bit right rotation by 3, then XOR with the decoded character. For
                    // example, a key of 0x01 rotates to 0x20, and a decoded 0x05 makes the next
                    // key 0x25.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The string is interned before caching, so every caller gets the same instance for a
            // given index.
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast checks nothing at run time and the original Throwable is
        // thrown as it is. The declared RuntimeException return type is never actually returned.
        throw (T) thrown;
    }

}
