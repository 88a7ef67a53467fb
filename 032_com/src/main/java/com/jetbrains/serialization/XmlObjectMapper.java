/*
 * Converts XML text into objects and objects back into XML text, and reads single tagged values
 * out of raw response text. On the parsing side, a pooled DocumentBuilder turns the text into a
 * DOM tree, and readElement turns one element into either a plain value or a new bean whose
 * bindings are filled from child elements. On the writing side, writeObject appends an object's
 * accepted bindings to a StringBuilder, and nested values go through a call with the same key.
 * Most calls between these methods are resolved at run time by ReflectionHelper from a numeric id
 * and the caller's key. Each method derives per-call keys by XORing its own key with constants.
 * Text constants come from an encoded table that the static initializer builds and decodeString
 * decodes lazily into a cache.
 */
package com.jetbrains.serialization;

import com.intellij.ide.licensing.ReflectionHelper;
import com.jetbrains.ls.DateFormats;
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
 * Converts between XML documents and objects.
 * Most calls are resolved at runtime through {@link ReflectionHelper}.
 */
public class XmlObjectMapper {

    /**
     * Built once in the static initializer from the three key parts and a DocumentBuilderSupplier,
     * then shared by every caller of this class.
     */
    private static final Lazy2<DocumentBuilder> documentBuilder;
    /**
     * Holds sixteen classes keyed by Class.getSimpleName. Primitive simple names are lower case
     * ("long") and wrapper names are capitalised ("Long"), so every key is distinct and
     * Collectors.toMap, which throws IllegalStateException on a duplicate key, succeeds. char and
     * Character are not included.
     */
    private static final Map<String, Class<?>> classesByName;
    /**
     * Encoded entries produced by the initializer loop. decodeString selects one entry by index
     * and decodes it on first use.
     */
    private static final String[] strings;
    /**
     * Cache parallel to strings with the same length. A slot stays null until decodeString first
     * fills it, and later calls return the stored interned instance without decoding again.
     */
    private static final String[] decoded;

    static {
        // The 48-bit value is split below into a 16-bit high part, a 32-bit middle part and a
        // 16-bit low part. This is the same layout that findStringField reassembles into a long.
        long key = 0x58feae03836aL ^ 0x51fba5a7fe07L;
        // Worked example with a made-up key of 0x0001_00000002_0003: key >>> 48 gives 1. key << 16
        // >>> 32 drops the top 16 bits and then the low 16 bits, giving 2. key << 48 >>> 48 keeps
        // only the low 16 bits, giving 3.
        int keyHigh = (int) (key >>> 48);
        int keyMiddle = (int) (key << 16 >>> 32);
        int keyLow = (int) (key << 48 >>> 48);
        // Room for exactly thirteen entries. count advances once per decoded chunk, so a source
        // that yields more chunks than that would overrun the array.
        String[] table = new String[13];
        int count = 0;
        String source = "";
        int sourceLength = source.length();
        // Length of the first chunk. Each later chunk's length is read from the single character
        // that follows the previous chunk.
        char partLength = '\u001a';
        int position = -1;
        // Combined with a per-position mask for every character. The second source switches to a
        // different value, so the two sources are decoded independently.
        int xorKey = 12;
        // Ends the loop only after the second source has been consumed, so the loop makes at most
        // two passes.
        boolean lastSource = false;
        while (true) {
            // position points at the length character when a pass starts, so incrementing it first
            // skips that character. The initial -1 therefore becomes 0 for the very first chunk.
            position++;
            char[] chars = source.substring(position, position + partLength).toCharArray();
            int index = 0;
            // the first character is decoded before the length is checked
            do {
                int mask;
                // The mask repeats every seven characters. For example, index 9 gives 9 % 7 = 2,
                // which selects case 2, the same mask as index 2.
                switch (index % 7) {
                    case 0:
                        mask = 103;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 126;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                // XORing with (xorKey ^ mask) can be undone by applying the same XOR again, so
                // this step both encodes and decodes.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share one instance across the JVM.
            table[count++] = new String(chars).intern();
            // Moves past the chunk onto the character that, if present, gives the next chunk's
            // length. The continue then starts the next chunk at position + 1.
            position += partLength;
            if (position < sourceLength) {
                partLength = source.charAt(position);
                continue;
            }
            // This is reached when the current source is exhausted. It leaves the loop after the
            // second source and otherwise falls through to switch sources.
            if (lastSource) {
                break;
            }
            // Resets every per-source variable: the text, its length, the first chunk length, the
            // position and the XOR key. Only after that is lastSource set, so the next exhaustion
            // ends the loop.
            source = "";
            sourceLength = source.length();
            partLength = '4';
            position = -1;
            xorKey = 16;
            lastSource = true;
        }
        strings = table;
        // Sized like the table so that every index valid for strings is also a valid cache slot.
        decoded = new String[13];
        // The (char) cast keeps exactly the 16 high bits. The middle and low parts are passed as
        // ints alongside it.
        documentBuilder = new Lazy2<>((char) keyHigh, 1, new DocumentBuilderSupplier(), keyMiddle, keyLow);
        // Each class becomes a value under its own simple name. Function.identity() maps a class
        // to itself, for example "Date" maps to Date.class.
        classesByName = Stream.of(new Class<?>[]{
                        String.class,
                        long.class, Long.class,
                        int.class, Integer.class,
                        short.class, Short.class,
                        float.class, Float.class,
                        double.class, Double.class,
                        byte.class, Byte.class,
                        boolean.class, Boolean.class,
                        Date.class
                })
                .collect(
                        Collectors.toMap(
                                Class::getSimpleName,
                                Function.identity()
                        )
                );
    }

    /**
     * Restores an object from the XML document
     * @param xml string to load the object from
     * @param key call key
     * @return restored object
     */
    public static Object parse(String xml, long key) {
        // The resolved method is called statically with the XML text, a decoded constant and a key
        // derived from this call's key. Its result is returned unchanged.
        try {
            Object[] args = ReflectionHelper.args(key ^ 0x612a3448b75aL, xml,
                    decodeString(386132220 - (char) -20506, 386132220 - 30866, (int) key));
            Method method = ReflectionHelper.method(-348589602445413052L, key);
            try {
                // Method.invoke wraps anything the target throws in InvocationTargetException.
                // Unwrapping it here lets callers see the original exception type rather than the
                // reflective wrapper.
                return method.invoke(null, args);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves this method unchanged through sneakyThrow,
            // so the method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Parses the XML document with a pooled document builder and reads its root element
     * @param key call key
     * @param xml XML text
     * @param packageName package of the classes named by the elements
     * @return restored object
     */
    public static Object parseDocument(long key, String xml, String packageName) {
        try {
            // One derived key per step: acquire, obtain builder, release, read. Each is XORed from
            // the caller's key with its own constant.
            long acquireKey = key ^ 0x4725fb04ead1L;
            long builderKey = key ^ 0x62c5bff4de08L;
            long releaseKey = key ^ 0x16ebf746acafL;
            long readKey = key ^ 0x26873c14c9fbL;
            try {
                // The static field holds the object that hands out pool entries. It is read with
                // get(null) because the field is static.
                Object holder = ReflectionHelper.field(5508499239802709660L, key).get(null);
                Object[] args = ReflectionHelper.args(acquireKey);
                Method method = ReflectionHelper.method(5508595974138719192L, key);
                PoolEntry entry;
                try {
                    // The acquired entry must be released exactly once. The finally block below
                    // does that whether or not the parse succeeds.
                    entry = (PoolEntry) method.invoke(holder, args);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                Document document;
                try {
                    Object[] builderArgs = ReflectionHelper.args(builderKey);
                    Method builderMethod = ReflectionHelper.method(5508633349325492041L, key);
                    Object builder;
                    try {
                        builder = builderMethod.invoke(entry, builderArgs);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                    // The XML string is fed through a StringReader wrapped in an InputSource, so
                    // no file or URL is involved. A malformed document surfaces as a SAXException
                    // from parse.
                    document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
                } finally {
                    // The release runs even when obtaining the builder or parsing throws. If the
                    // release itself throws, that exception replaces the one from parsing,
                    // following normal finally semantics.
                    Object[] releaseArgs = ReflectionHelper.args(releaseKey);
                    Method releaseMethod = ReflectionHelper.method(5508737567336851067L, key);
                    try {
                        releaseMethod.invoke(entry, releaseArgs);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                }
                // Only the root element is passed on, together with the package used to resolve
                // element names into classes.
                Object[] readArgs = ReflectionHelper.args(readKey, document.getDocumentElement(), packageName);
                Method readMethod = ReflectionHelper.method(5510017388245602475L, key);
                try {
                    return readMethod.invoke(null, readArgs);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates a bean by XML node
     * @param key call key
     * @param element XML node to create bean from
     * @param packageName package of the classes named by the elements
     * @return newly created bean
     */
    private static Object readElement(long key, Element element, String packageName) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        try {
            // Derived keys for the helpers this method calls. childKey XORs with zero, so nested
            // elements are read with exactly the caller's key.
            long typeCheckKey = key ^ 0x76e79ed627f3L;
            long textKey = key ^ 0x12fc4bee3b56L;
            long parseKey = key ^ 0x7cb1604ac193L;
            long bindingsKey = key ^ 0x725640a85fa0L;
            long nameKey = key ^ 0x2e37290693b0L;
            // The name key is split into 16/32/16 bits in the same layout as the static
            // initializer, because the name lookup on a binding takes its key in three parts.
            int nameKeyHigh = (int) (nameKey >>> 48);
            int nameKeyMiddle = (int) (nameKey << 16 >>> 32);
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long collectionKey = key ^ 0x252f5a50a670L;
            long childKey = key ^ 0L;
            long typeKey = key ^ 0x77ad2b9d2b0aL;
            long setterKey = key ^ 0x18e0eaec290cL;
            // The element's tag name decides the class. Known names are taken from a static map,
            // and any other name is turned into a class name together with packageName.
            String nodeName = element.getNodeName();
            Map classes = (Map) ReflectionHelper.field(-8823410046589402076L, key).get(null);
            Class type;
            // Checking containsKey first lets tags for value types such as "Long" or "Date"
            // resolve without Class.forName.
            if (classes.containsKey(nodeName)) {
                type = (Class) classes.get(nodeName);
            } else {
                Object[] args = ReflectionHelper.args(nodeName, packageName);
                Method method = ReflectionHelper.method(-8823388571000333522L, key);
                String className;
                try {
                    className = (String) method.invoke(null, args);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                // Class.forName throws ClassNotFoundException when the composed name matches no
                // class. sneakyThrow then propagates it, which matches the checked exception this
                // method declares.
                type = Class.forName(className);
            }

            // The boolean result decides between two paths: a value read from text, or a bean
            // built from child elements.
            Object[] typeCheckArgs = ReflectionHelper.args(typeCheckKey, type);
            Method typeCheckMethod = ReflectionHelper.method(-8823323076212982709L, key);
            boolean valueType;
            try {
                valueType = (Boolean) typeCheckMethod.invoke(null, typeCheckArgs);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            if (valueType) {
                // getTextContent concatenates all descendant text of the element. That text is
                // processed by the resolved call and then parsed into the element's type.
                Object[] textArgs = ReflectionHelper.args(element.getTextContent(), textKey);
                Method textMethod = ReflectionHelper.method(-8823207577641517859L, key);
                Object text;
                try {
                    text = textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                Object[] parseArgs = ReflectionHelper.args(parseKey, text, type);
                Method parseMethod = ReflectionHelper.method(-8823138413785481997L, key);
                try {
                    return parseMethod.invoke(null, parseArgs);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
            }

            // Class.newInstance requires an accessible no-argument constructor. Any exception
            // thrown by that constructor propagates from here unchecked.
            Object item = type.newInstance();
            // The resolved call returns the bindings of the class as a List, which is walked in
            // the order it returns. Each entry is cast to Binding.
            Object[] bindingsArgs = ReflectionHelper.args(type, bindingsKey);
            Method bindingsMethod = ReflectionHelper.method(-9060442813351686851L, key);
            List bindings;
            try {
                bindings = (List) bindingsMethod.invoke(null, bindingsArgs);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }

            for (Object next : bindings) {
                Binding binding = (Binding) next;
                Node valueNode = null;

                // Only the first child whose node name equals the binding name is used, and later
                // duplicates are ignored. Text and comment nodes report DOM names such as "#text",
                // so they match only a binding with that exact name.
                for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                    String childName = node.getNodeName();
                    // The binding name is resolved again for every child node even though it does
                    // not depend on the child. The three key parts are rebuilt from nameKey each
                    // time.
                    Object[] nameArgs = ReflectionHelper.args((char) nameKeyHigh, nameKeyMiddle, nameKeyLow);
                    Method nameMethod = ReflectionHelper.method(-9060348855291718472L, key);
                    String bindingName;
                    try {
                        bindingName = (String) nameMethod.invoke(binding, nameArgs);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                    if (childName.equals(bindingName)) {
                        valueNode = node;
                        break;
                    }
                }

                // bindings without a matching child node are left untouched
                if (valueNode == null) {
                    continue;
                }

                // Decides whether the child holds a list of elements or a single value.
                Object[] collectionArgs = ReflectionHelper.args(binding, collectionKey);
                Method collectionMethod = ReflectionHelper.method(-8823094023226463457L, key);
                boolean isCollection;
                try {
                    isCollection = (Boolean) collectionMethod.invoke(null, collectionArgs);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }

                Object value;
                if (isCollection) {
                    // The collected values are always placed in an ArrayList, whatever collection
                    // type the binding declares. The setter must accept a List.
                    List<Object> objects = new ArrayList<>();
                    for (
                            Node node = valueNode.getFirstChild();
                            node != null;
                            node = node.getNextSibling()
                    ) {
                        // Whitespace text, comments and other non-element children between list
                        // items are skipped, so only element children become list entries.
                        if (!(node instanceof Element)) {
                            continue;
                        }

                        // Each list element is read by a reflectively resolved call that receives
                        // the same key and package, so nested beans and values follow the same
                        // rules as the root.
                        Object[] childArgs = ReflectionHelper.args(childKey, (Element) node, packageName);
                        Method childMethod = ReflectionHelper.method(-8823496046613227184L, key);
                        Object child;
                        try {
                            child = childMethod.invoke(null, childArgs);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                        objects.add(child);
                    }

                    value = objects;
                } else {
                    // The binding's declared type is fetched once for the value-type check below,
                    // and fetched again further down for parsing.
                    Object[] typeArgs = ReflectionHelper.args(typeKey);
                    Method typeMethod = ReflectionHelper.method(-8823040362063423243L, key);
                    Object bindingType;
                    try {
                        bindingType = typeMethod.invoke(binding, typeArgs);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                    Object[] bindingTypeCheckArgs = ReflectionHelper.args(typeCheckKey, bindingType);
                    Method bindingTypeCheckMethod = ReflectionHelper.method(-8823323076212982709L, key);
                    boolean valueTypeBinding;
                    try {
                        valueTypeBinding = (Boolean) bindingTypeCheckMethod.invoke(null, bindingTypeCheckArgs);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }

                    if (valueTypeBinding) {
                        // For value-typed bindings, the whole text content of the matching child
                        // is used. For example, a child whose text is 42 on an int binding is
                        // parsed into the Integer 42.
                        Object[] textArgs = ReflectionHelper.args(valueNode.getTextContent(), textKey);
                        Method textMethod = ReflectionHelper.method(-8823207577641517859L, key);
                        String text;
                        try {
                            text = (String) textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                        Object[] propertyTypeArgs = ReflectionHelper.args(typeKey);
                        Method propertyTypeMethod = ReflectionHelper.method(-8823040362063423243L, key);
                        Object propertyType;
                        try {
                            propertyType = propertyTypeMethod.invoke(binding, propertyTypeArgs);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                        Object[] parseArgs = ReflectionHelper.args(parseKey, text, propertyType);
                        Method parseMethod = ReflectionHelper.method(-8823138413785481997L, key);
                        try {
                            value = parseMethod.invoke(null, parseArgs);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                    } else {
                        // For a nested bean, the matching child must contain at least one node. An
                        // empty child element raises a RuntimeException whose message ends with
                        // the node.
                        Node firstNode = valueNode.getChildNodes().item(0);
                        if (firstNode == null) {
                            throw new RuntimeException(
                                    decodeString(526377120 - (char) -26390, 526377120 - (char) -21901, (int) key) + valueNode);
                        }
                        // The first child node is cast to Element. If that node is a text node,
                        // such as whitespace before the nested tag, the cast throws
                        // ClassCastException.
                        Object[] childArgs = ReflectionHelper.args(childKey,
                                (Element) valueNode.getChildNodes().item(0), packageName);
                        Method childMethod = ReflectionHelper.method(-8823496046613227184L, key);
                        try {
                            value = childMethod.invoke(null, childArgs);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                    }
                }

                // The setter object comes from the binding. It is then called through a resolved
                // method with the new bean and a one-element argument array holding the value.
                Object[] setterArgs = ReflectionHelper.args(setterKey);
                Method setterMethod = ReflectionHelper.method(-8822916022244280454L, key);
                Object setter;
                try {
                    setter = setterMethod.invoke(binding, setterArgs);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                Object[] assignArgs = ReflectionHelper.args(item, new Object[]{value});
                Method assignMethod = ReflectionHelper.method(-8956309480731100258L, key);
                try {
                    assignMethod.invoke(setter, assignArgs);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
            }

            // Bindings without a matching child keep the values set by the constructor, so a bean
            // whose element has no children comes back as it was freshly constructed.
            return item;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Serializes Java object into XML document
     * @param key call key
     * @param object object that will be serialized into XML document
     * @return XML document
     */
    public static String format(long key, Object object) {
        try {
            // The extra argument is read from a static field through ReflectionHelper. It is
            // passed with the object and a derived key to the resolved writer, whose String result
            // is returned.
            Object[] args = ReflectionHelper.args(object, ReflectionHelper.field(7483035203027086689L, key).get(null),
                    key ^ 0x7f64e940ee17L);
            Method method = ReflectionHelper.method(7483117431522334486L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Serializes Java object into XML document
     * @param object object that will be serialized into XML document
     * @param visitor decides which bindings are written
     * @param key call key
     * @return XML document
     */
    public static String formatWith(Object object, Visitor visitor, long key) {
        try {
            // The visitor is passed through unchanged, so the same filtering applies to the root
            // object and to everything written beneath it.
            Object[] args = ReflectionHelper.args(object, visitor, key ^ 0x14cf505c015cL);
            Method method = ReflectionHelper.method(-8517816414399637606L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Serializes an object to the XML node
     * @param object object to serialize
     * @param visitor decides which bindings are written
     * @param key call key
     * @return XML representation of the object
     */
    private static String writeObject(Object object, Visitor visitor, long key) {
        try {
            // Derived keys for the helpers called while writing. childKey equals key because it is
            // XORed with zero, so nested objects are written under the same key.
            long typeCheckKey = key ^ 0x34e7fba42aebL;
            long textKey = key ^ 0x66ff7af1ae0bL;
            long escapeKey = key ^ 0x82af588fcddL;
            long bindingsKey = key ^ 0x305625da52b8L;
            long getterKey = key ^ 0x6c660f409eefL;
            long nameKey = key ^ 0x6c374c749ea8L;
            // The name key is split into 16/32/16 bits, the same layout that readElement uses when
            // asking a binding for its name.
            int nameKeyHigh = (int) (nameKey >>> 48);
            int nameKeyMiddle = (int) (nameKey << 16 >>> 32);
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long collectionKey = key ^ 0x672f3f22ab68L;
            long childKey = key ^ 0L;
            long typeKey = key ^ 0x35ad4eef2612L;
            try {
                StringBuilder xml = new StringBuilder();
                // getClass() throws NullPointerException for a null object. The catch below then
                // wraps that exception in a RuntimeException.
                Class type = object.getClass();
                // The element name comes from a resolved call on the fully qualified class name.
                // That name is used for both the opening and the closing of this object's element.
                Object[] nameArgs = ReflectionHelper.args(type.getName());
                Method nameMethod = ReflectionHelper.method(-8604324977086719907L, key);
                String name;
                try {
                    name = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                xml.append("").append(name).append("");

                // The same value-type decision as in readElement: value types are written as
                // escaped text, and anything else is written binding by binding.
                Object[] typeCheckArgs = ReflectionHelper.args(typeCheckKey, object.getClass());
                Method typeCheckMethod = ReflectionHelper.method(-8604971063750463149L, key);
                boolean valueType;
                try {
                    valueType = (Boolean) typeCheckMethod.invoke(null, typeCheckArgs);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }

                if (valueType) {
                    // A value type is turned into text through a resolved call with a derived key,
                    // then escaped before it is appended. A Date, for example, would go through
                    // DateFormats in toText.
                    Object[] textArgs = ReflectionHelper.args(object, textKey);
                    Method textMethod = ReflectionHelper.method(-8604381201867305839L, key);
                    Object text;
                    try {
                        text = textMethod.invoke(null, textArgs);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                    Object[] escapeArgs = ReflectionHelper.args(escapeKey, text);
                    Method escapeMethod = ReflectionHelper.method(-8604145534020659192L, key);
                    String escaped;
                    try {
                        escaped = (String) escapeMethod.invoke(null, escapeArgs);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                    xml.append(escaped);
                } else {
                    // The bindings come in the order the resolved call returns, and elements are
                    // written in that order.
                    Object[] bindingsArgs = ReflectionHelper.args(type, bindingsKey);
                    Method bindingsMethod = ReflectionHelper.method(-8117011260717105115L, key);
                    List bindings;
                    try {
                        bindings = (List) bindingsMethod.invoke(null, bindingsArgs);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }

                    for (Object next : bindings) {
                        Binding binding = (Binding) next;

                        // The visitor decides per binding. A binding it rejects produces no
                        // element at all, not an empty element.
                        Object[] acceptArgs = ReflectionHelper.args(binding);
                        Method acceptMethod = ReflectionHelper.method(-8604203875120569051L, key);
                        boolean accepted;
                        try {
                            accepted = (Boolean) acceptMethod.invoke(visitor, acceptArgs);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                        if (!accepted) {
                            continue;
                        }

                        Object[] getterArgs = ReflectionHelper.args(getterKey);
                        Method getterMethod = ReflectionHelper.method(-8116849167414063286L, key);
                        Object getter;
                        try {
                            getter = getterMethod.invoke(binding, getterArgs);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                        // The getter is invoked on the object with an empty argument array, so it
                        // must take no parameters.
                        Object[] readArgs = ReflectionHelper.args(object, new Object[0]);
                        Method readMethod = ReflectionHelper.method(-8166000314475006330L, key);
                        Object value;
                        try {
                            value = readMethod.invoke(getter, readArgs);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }

                        // null values and class values are not written
                        if (value == null || value instanceof Class) {
                            continue;
                        }

                        // The binding name is resolved separately for the opening and the closing
                        // of the element. The three key parts are rebuilt from nameKey for each
                        // call.
                        Object[] openingNameArgs = ReflectionHelper.args((char) nameKeyHigh, nameKeyMiddle, nameKeyLow);
                        Method openingNameMethod = ReflectionHelper.method(-8116772166075524704L, key);
                        String openingName;
                        try {
                            openingName = (String) openingNameMethod.invoke(binding, openingNameArgs);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                        xml.append("").append(openingName).append("");

                        Object[] collectionArgs = ReflectionHelper.args(binding, collectionKey);
                        Method collectionMethod = ReflectionHelper.method(-8604601270050429433L, key);
                        boolean isCollection;
                        try {
                            isCollection = (Boolean) collectionMethod.invoke(null, collectionArgs);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }

                        if (isCollection) {
                            // A binding that counts as a collection must hold a Collection,
                            // otherwise the cast throws. A null element inside it makes the nested
                            // write fail on getClass().
                            for (Object element : (Collection) value) {
                                // Each element is written as a complete nested element of its own
                                // type, with the same visitor and key.
                                Object[] elementArgs = ReflectionHelper.args(element, visitor, childKey);
                                Method elementMethod = ReflectionHelper.method(-8604487904436431162L, key);
                                String elementXml;
                                try {
                                    elementXml = (String) elementMethod.invoke(null, elementArgs);
                                } catch (InvocationTargetException exception) {
                                    throw exception.getTargetException();
                                }
                                xml.append(elementXml);
                            }
                        } else {
                            Object[] typeArgs = ReflectionHelper.args(typeKey);
                            Method typeMethod = ReflectionHelper.method(-8604688346344286739L, key);
                            Object bindingType;
                            try {
                                bindingType = typeMethod.invoke(binding, typeArgs);
                            } catch (InvocationTargetException exception) {
                                throw exception.getTargetException();
                            }
                            Object[] bindingTypeCheckArgs = ReflectionHelper.args(typeCheckKey, bindingType);
                            Method bindingTypeCheckMethod = ReflectionHelper.method(-8604971063750463149L, key);
                            boolean valueTypeBinding;
                            try {
                                valueTypeBinding = (Boolean) bindingTypeCheckMethod.invoke(null, bindingTypeCheckArgs);
                            } catch (InvocationTargetException exception) {
                                throw exception.getTargetException();
                            }

                            // A value-typed binding is written as escaped text directly inside the
                            // binding element. Any other value becomes a nested element written
                            // with the same visitor.
                            if (valueTypeBinding) {
                                Object[] textArgs = ReflectionHelper.args(value, textKey);
                                Method textMethod = ReflectionHelper.method(-8604381201867305839L, key);
                                Object text;
                                try {
                                    text = textMethod.invoke(null, textArgs);
                                } catch (InvocationTargetException exception) {
                                    throw exception.getTargetException();
                                }
                                Object[] escapeArgs = ReflectionHelper.args(escapeKey, text);
                                Method escapeMethod = ReflectionHelper.method(-8604145534020659192L, key);
                                String escaped;
                                try {
                                    escaped = (String) escapeMethod.invoke(null, escapeArgs);
                                } catch (InvocationTargetException exception) {
                                    throw exception.getTargetException();
                                }
                                xml.append(escaped);
                            } else {
                                Object[] childArgs = ReflectionHelper.args(value, visitor, childKey);
                                Method childMethod = ReflectionHelper.method(-8604487904436431162L, key);
                                String childXml;
                                try {
                                    childXml = (String) childMethod.invoke(null, childArgs);
                                } catch (InvocationTargetException exception) {
                                    throw exception.getTargetException();
                                }
                                xml.append(childXml);
                            }
                        }

                        // The closing of the binding element is built from a decoded constant and
                        // the binding name. closing is the same builder as xml, so its appends
                        // continue the same output.
                        StringBuilder closing = xml.append(decodeString(2049803730 - 15141, 2049803730 - 25416, (int) key));
                        Object[] closingNameArgs = ReflectionHelper.args((char) nameKeyHigh, nameKeyMiddle, nameKeyLow);
                        Method closingNameMethod = ReflectionHelper.method(-8116772166075524704L, key);
                        String closingName;
                        try {
                            closingName = (String) closingNameMethod.invoke(binding, closingNameArgs);
                        } catch (InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                        closing.append(closingName).append("");
                    }
                }

                // The object's own element is closed only after all of its bindings, so bindings
                // always nest inside it.
                xml.append(decodeString(2049803730 - 15142, -2049803730 - -11055, (int) key)).append(name).append("");
                return xml.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The binding's type comes from a resolved call. Collection.isAssignableFrom accepts
     * Collection itself and every subtype such as List or Set, and it throws NullPointerException
     * if the type is null.
     */
    private static boolean isCollection(Binding binding, long key) {
        try {
            long typeKey = key ^ 0x528271cd8d7aL;
            Class collection = Collection.class;
            Object[] args = ReflectionHelper.args(typeKey);
            Method method = ReflectionHelper.method(2593623302288588421L, key);
            Class type;
            try {
                type = (Class) method.invoke(binding, args);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            return collection.isAssignableFrom(type);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String stripPackage(String className) {
        return className.substring(className.lastIndexOf("") + 1);
    }

    private static String qualifiedName(String simpleName, String packageName) {
        return packageName + "" + simpleName;
    }

    /**
     * Enums count as value types without any lookup. Other types qualify only if they appear among
     * the values of a static map resolved through ReflectionHelper.
     */
    private static boolean isValueType(long key, Class type) {
        try {
            if (type.isEnum()) {
                return true;
            }
            return ((Map) ReflectionHelper.field(-6737519559852743721L, key).get(null)).containsValue(type);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A Date is formatted with the shared pattern from DateFormats.dateFormat(), and everything
     * else uses toString(). The key parameter does not affect the result.
     */
    private static String toText(@NotNull Object object, long key) {
        if (object instanceof Date) {
            return DateFormats.dateFormat().format(object);
        }
        else {
            return object.toString();
        }
    }

    /**
     * Parses the value from the attribute or XML node
     * @param key call key
     * @param text text representation of the value
     * @param type type that the value represents
     * @return value
     */
    public static Object parseValue(long key, String text, Class type) {
        // String is checked first, so text reaches a String type unchanged, including empty text.
        boolean isString = String.class.equals(type);

        if (isString)
        {
            return text;
        }
        else if (type.isEnum())
        {
            // Enum.valueOf matches the constant name exactly and throws IllegalArgumentException
            // when no constant has that name.
            return Enum.valueOf(type, text);
        }
        else if (long.class.equals(type) || Long.class.equals(type))
        {
            // Each numeric branch accepts both the primitive and the wrapper class and returns a
            // boxed value. For example, "42" with int.class returns Integer 42.
            return Long.parseLong(text);
        }
        else if (int.class.equals(type) || Integer.class.equals(type))
        {
            return Integer.parseInt(text);
        }
        else if (short.class.equals(type) || Short.class.equals(type))
        {
            return Short.parseShort(text);
        }
        else if (float.class.equals(type) || Float.class.equals(type))
        {
            return Float.parseFloat(text);
        }
        else if (double.class.equals(type) || Double.class.equals(type))
        {
            return Double.parseDouble(text);
        }
        else if (byte.class.equals(type) || Byte.class.equals(type))
        {
            // Byte.parseByte accepts only -128 to 127, so "200" throws NumberFormatException. The
            // same kind of range check applies to short and int.
            return Byte.parseByte(text);
        }
        else if (boolean.class.equals(type) || Boolean.class.equals(type))
        {
            // Boolean.parseBoolean never throws. It returns true only for "true" in any letter
            // case and false for anything else, including "yes" or "1".
            return Boolean.parseBoolean(text);
        }
        else if (Date.class.equals(type))
        {
            try
            {
                // The text must match the same DateFormats pattern that toText writes with, so
                // dates survive a write-then-parse round trip.
                return DateFormats.dateFormat().parse(text);
            }
            catch (ParseException e)
            {
                // A ParseException is replaced by a RuntimeException whose message includes the
                // rejected text. The original exception is not attached as its cause.
                throw new RuntimeException(
                        decodeString(2132115690 + 1334, -2132115690 - 12711, (int) key) + text + ""
                );
            }
        }
        else
        {
            // Any type not handled above, char for example, ends here. The RuntimeException
            // message contains the class name and the text.
            String className = type.getName();
            throw new RuntimeException(
                    decodeString(2132115690 + 1335, 2132115690 + 22415, (int) key) + className
                            + decodeString(2132115690 + 1336, -2132115690 - 20085, (int) key) + text);
        }
    }

    private static String escape(long key, String source) {
        try {
            long escapeKey = key ^ 0x6a6a9cafb040L;
            // null passes through as null without touching the coder. A null value therefore never
            // reaches the resolved call.
            if (source == null) {
                return null;
            }
            // The coder is a static field read through ReflectionHelper. The resolved method is
            // invoked on it with the text and a derived key.
            Object coder = ReflectionHelper.field(8380475116028553800L, key).get(null);
            Object[] args = ReflectionHelper.args(source, escapeKey);
            Method method = ReflectionHelper.method(8380398614048387267L, key);
            try {
                return (String) method.invoke(coder, args);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String unescape(String escaped, long key) {
        try {
            long unescapeKey = key ^ 0x4a770220681L;
            // Mirrors escape: null gives null. Otherwise the coder from a static field is called
            // with a derived key and the text, in the reverse argument order to escape.
            if (escaped == null) {
                return null;
            }
            Object coder = ReflectionHelper.field(-4693255067842305829L, key).get(null);
            Object[] args = ReflectionHelper.args(unescapeKey, escaped);
            Method method = ReflectionHelper.method(-4693155376225659361L, key);
            try {
                return (String) method.invoke(coder, args);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Extracts a tag value from the response; when it is missing, uses the name of
     * the only String field declared by {@link AbstractResponse} as the tag
     * @param keyHigh upper part of the call key
     * @param keyMiddle middle part of the call key
     * @param keyLow lower part of the call key
     * @param response XML document with the response
     * @return value of the tag (if any)
     */
    public static String findStringField(char keyHigh, int keyMiddle, int keyLow, String response) {
        try {
            // Reassembles the 48-bit key from its parts. For example, high 1, middle 2 and low 3
            // give 0x0001_00000002_0003. The << 32 >>> 16 on the middle part drops any sign
            // extension, and << 48 >>> 48 keeps only 16 bits of the low part.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long extractKey = key ^ 0x24d12da0cea1L;
            // The first attempt uses a decoded constant as the tag name. Only when it yields null
            // does the method fall back to scanning field declarations.
            Object[] args = ReflectionHelper.args(response, extractKey,
                    decodeString(-230158920 + -(char) -5119, -230158920 + -(char) -20675, (int) key));
            Method method = ReflectionHelper.method(-2038853494508004897L, key);
            String value;
            try {
                value = (String) method.invoke(null, args);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            if (value != null) {
                return value;
            }

            String fieldName = null;
            for (Field declaredField : AbstractResponse.class.getDeclaredFields())
            {
                Object[] typeArgs = ReflectionHelper.noArgs();
                Method typeMethod = ReflectionHelper.method(-2000206263871645692L, key);
                Class fieldType;
                try {
                    // A field's type is read through a resolved call on the Field, and only fields
                    // whose type equals String.class are considered.
                    fieldType = (Class) typeMethod.invoke(declaredField, typeArgs);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                if (!String.class.equals(fieldType)) {
                    continue;
                }
                // more than one String field makes the choice ambiguous
                if (fieldName != null) {
                    return null;
                }
                Object[] nameArgs = ReflectionHelper.noArgs();
                Method nameMethod = ReflectionHelper.method(-2050412563309224235L, key);
                try {
                    fieldName = (String) nameMethod.invoke(declaredField, nameArgs);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
            }

            // No String-typed field means there is no fallback tag, so the method reports null.
            if (fieldName == null) {
                return null;
            }
            // The second extraction runs on the same response with the same derived key, but uses
            // the field's name as the tag.
            Object[] fieldArgs = ReflectionHelper.args(response, extractKey, fieldName);
            Method fieldMethod = ReflectionHelper.method(-2038853494508004897L, key);
            try {
                return (String) fieldMethod.invoke(null, fieldArgs);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static ResponseCode findResponseCode(long key, String response) {
        // The extract key is derived before the try block. Every failure inside the block,
        // including a failed ResponseCode conversion, is turned into a null result.
        long extractKey = key ^ 0x667511bb1da4L;

        try {
            // Class.getDeclaredFields returns fields in no specified order. If several fields
            // matched, which one wins would depend on that order, since the first match returns.
            for (Field declaredField : AbstractResponse.class.getDeclaredFields()) {
                Class fieldType = (Class) ReflectionHelper.method(3979094802799037185L, key)
                        .invoke(declaredField, ReflectionHelper.noArgs());
                if (!ResponseCode.class.equals(fieldType)) {
                    continue;
                }
                Object name = ReflectionHelper.method(3498797762738081232L, key)
                        .invoke(declaredField, ReflectionHelper.noArgs());
                // The tag name comes from the matching field. A response without that tag yields
                // null rather than an exception.
                String value = (String) ReflectionHelper.method(3508808960357599962L, key)
                        .invoke(null, ReflectionHelper.args(response, extractKey, name));
                if (value == null) {
                    return null;
                }
                // The extracted text goes to a resolved static call that produces the
                // ResponseCode.
                return (ResponseCode) ReflectionHelper.method(3498819503259894422L, key)
                        .invoke(null, ReflectionHelper.args(value));
            }
            return null;
        }
        catch (Throwable exception) {
            return null;
        }
    }

    private static DocumentBuilder createDocumentBuilder(long key) {

        // newDefaultInstance uses the platform's built-in parser implementation rather than a
        // provider discovered on the class path. Comments are dropped from the resulting tree.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setIgnoringComments(true);
        factory.setIgnoringElementContentWhitespace(true);
        try
        {
            // setFeature throws ParserConfigurationException if the parser does not support the
            // named feature. That exception is caught below and wrapped, so builder creation fails
            // rather than continuing without the feature.
            factory.setFeature(decodeString(-1551737730 - 30759, 1551737730 + 32502, (int) key), true);
            factory.setFeature(decodeString(-1551737730 - 30760, -1551737730 - 32076, (int) key), false);
            factory.setFeature(decodeString(-1551737730 - 30761, 1551737730 + (char) -13901, (int) key), false);
            factory.setFeature(decodeString(-1551737730 - 30762, -1551737730 + -(char) -20338, (int) key), true);
            factory.setFeature(decodeString(-1551737730 - 30763, 1551737730 + 29515, (int) key), false);
            // XInclude processing is turned off, and entity references are left unexpanded, so
            // they are not replaced by their replacement text while building the tree.
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            // Configuration failures are reported as IllegalStateException with the original
            // exception as its cause.
            throw new IllegalStateException(e);
        }
    }

    private static String extractBetween(String text, long key, String tag) {
        final String openingTag = "" + tag + "";
        // Only the first occurrence of the opening tag is used, and later occurrences are ignored.
        final int openingTagPosition = text.indexOf(openingTag);
        if (openingTagPosition >= 0)
        {
            final String endingTag = decodeString(-538435560 - 12550, 538435560 + 8443, (int) key) + tag + "";
            // The ending tag is searched only after the opening tag ends. With nested tags of the
            // same name, the first ending tag found closes the match.
            final int endingTagPosition = text.indexOf(
                    endingTag,
                    openingTagPosition + openingTag.length()
            );
            // indexOf returns -1 when the ending tag is missing, which fails this comparison. That
            // makes the test double as the not-found check. For example, an opening tag at 10 of
            // length 5 and an ending tag at 20 return substring(15, 20).
            if (endingTagPosition > openingTagPosition)
            {
                return text.substring(
                        openingTagPosition + openingTag.length(),
                        endingTagPosition
                );
            }
        }
        return null;
    }

    private static String decodeString(int id, int salt, int key) {
        // The caller's id and key are mixed with a fixed constant, and only the low 16 bits select
        // the slot. The same id and key always pick the same slot and therefore the same cached
        // result.
        int index = (id ^ key ^ 0xffffc65b) & 0xffff;
        if (decoded[index] == null) {
            char[] characters = strings[index].toCharArray();
            int offset;
            // Only the low byte of the entry's first character selects the offset, so characters
            // differing only above bit 7 select the same case.
            switch (characters[0] & 0xff) {
                case 0:
                    offset = 13;
                    break;
                case 1:
                    offset = 226;
                    break;
                case 2:
                    offset = 142;
                    break;
                case 3:
                    offset = 73;
                    break;
                case 4:
                    offset = 58;
                    break;
                case 5:
                    offset = 227;
                    break;
                case 6:
                    offset = 219;
                    break;
                case 7:
                    offset = 6;
                    break;
                case 8:
                    offset = 74;
                    break;
                case 9:
                    offset = 82;
                    break;
                case 10:
                    offset = 179;
                    break;
                case 11:
                    offset = 197;
                    break;
                case 12:
                    offset = 78;
                    break;
                case 13:
                    offset = 140;
                    break;
                case 14:
                    offset = 130;
                    break;
                case 15:
                    offset = 139;
                    break;
                case 16:
                    offset = 116;
                    break;
                case 17:
                    offset = 189;
                    break;
                case 18:
                    offset = 167;
                    break;
                case 19:
                    offset = 123;
                    break;
                case 20:
                    offset = 182;
                    break;
                case 21:
                    offset = 176;
                    break;
                case 22:
                    offset = 75;
                    break;
                case 23:
                    offset = 159;
                    break;
                case 24:
                    offset = 212;
                    break;
                case 25:
                    offset = 72;
                    break;
                case 26:
                    offset = 97;
                    break;
                case 27:
                    offset = 223;
                    break;
                case 28:
                    offset = 53;
                    break;
                case 29:
                    offset = 7;
                    break;
                case 30:
                    offset = 56;
                    break;
                case 31:
                    offset = 4;
                    break;
                case 32:
                    offset = 11;
                    break;
                case 33:
                    offset = 192;
                    break;
                case 34:
                    offset = 41;
                    break;
                case 35:
                    offset = 109;
                    break;
                case 36:
                    offset = 117;
                    break;
                case 37:
                    offset = 52;
                    break;
                case 38:
                    offset = 36;
                    break;
                case 39:
                    offset = 47;
                    break;
                case 40:
                    offset = 26;
                    break;
                case 41:
                    offset = 225;
                    break;
                case 42:
                    offset = 230;
                    break;
                case 43:
                    offset = 147;
                    break;
                case 44:
                    offset = 93;
                    break;
                case 45:
                    offset = 196;
                    break;
                case 46:
                    offset = 24;
                    break;
                case 47:
                    offset = 27;
                    break;
                case 48:
                    offset = 250;
                    break;
                case 49:
                    offset = 138;
                    break;
                case 50:
                    offset = 216;
                    break;
                case 51:
                    offset = 210;
                    break;
                case 52:
                    offset = 199;
                    break;
                case 53:
                    offset = 121;
                    break;
                case 54:
                    offset = 110;
                    break;
                case 55:
                    offset = 239;
                    break;
                case 56:
                    offset = 21;
                    break;
                case 57:
                    offset = 20;
                    break;
                case 58:
                    offset = 107;
                    break;
                case 59:
                    offset = 233;
                    break;
                case 60:
                    offset = 31;
                    break;
                case 61:
                    offset = 5;
                    break;
                case 62:
                    offset = 244;
                    break;
                case 63:
                    offset = 85;
                    break;
                case 64:
                    offset = 125;
                    break;
                case 65:
                    offset = 91;
                    break;
                case 66:
                    offset = 94;
                    break;
                case 67:
                    offset = 195;
                    break;
                case 68:
                    offset = 33;
                    break;
                case 69:
                    offset = 203;
                    break;
                case 70:
                    offset = 66;
                    break;
                case 71:
                    offset = 37;
                    break;
                case 72:
                    offset = 134;
                    break;
                case 73:
                    offset = 80;
                    break;
                case 74:
                    offset = 50;
                    break;
                case 75:
                    offset = 251;
                    break;
                case 76:
                    offset = 165;
                    break;
                case 77:
                    offset = 241;
                    break;
                case 78:
                    offset = 181;
                    break;
                case 79:
                    offset = 131;
                    break;
                case 80:
                    offset = 106;
                    break;
                case 81:
                    offset = 245;
                    break;
                case 82:
                    offset = 228;
                    break;
                case 83:
                    offset = 77;
                    break;
                case 84:
                    offset = 68;
                    break;
                case 85:
                    offset = 2;
                    break;
                case 86:
                    offset = 46;
                    break;
                case 87:
                    offset = 12;
                    break;
                case 88:
                    offset = 18;
                    break;
                case 89:
                    offset = 248;
                    break;
                case 90:
                    offset = 48;
                    break;
                case 91:
                    offset = 149;
                    break;
                case 92:
                    offset = 218;
                    break;
                case 93:
                    offset = 238;
                    break;
                case 94:
                    offset = 22;
                    break;
                case 95:
                    offset = 191;
                    break;
                case 96:
                    offset = 255;
                    break;
                case 97:
                    offset = 161;
                    break;
                case 98:
                    offset = 168;
                    break;
                case 99:
                    offset = 152;
                    break;
                case 100:
                    offset = 153;
                    break;
                case 101:
                    offset = 170;
                    break;
                case 102:
                    offset = 171;
                    break;
                case 103:
                    offset = 253;
                    break;
                case 104:
                    offset = 59;
                    break;
                case 105:
                    offset = 206;
                    break;
                case 106:
                    offset = 122;
                    break;
                case 107:
                    offset = 55;
                    break;
                case 108:
                    offset = 234;
                    break;
                case 109:
                    offset = 232;
                    break;
                case 110:
                    offset = 105;
                    break;
                case 111:
                    offset = 150;
                    break;
                case 112:
                    offset = 15;
                    break;
                case 113:
                    offset = 242;
                    break;
                case 114:
                    offset = 247;
                    break;
                case 115:
                    offset = 40;
                    break;
                case 116:
                    offset = 62;
                    break;
                case 117:
                    offset = 69;
                    break;
                case 118:
                    offset = 113;
                    break;
                case 119:
                    offset = 177;
                    break;
                case 120:
                    offset = 211;
                    break;
                case 121:
                    offset = 54;
                    break;
                case 122:
                    offset = 186;
                    break;
                case 123:
                    offset = 202;
                    break;
                case 124:
                    offset = 114;
                    break;
                case 125:
                    offset = 154;
                    break;
                case 126:
                    offset = 132;
                    break;
                case 127:
                    offset = 240;
                    break;
                case 128:
                    offset = 104;
                    break;
                case 129:
                    offset = 213;
                    break;
                case 130:
                    offset = 9;
                    break;
                case 131:
                    offset = 102;
                    break;
                case 132:
                    offset = 143;
                    break;
                case 133:
                    offset = 29;
                    break;
                case 134:
                    offset = 103;
                    break;
                case 135:
                    offset = 215;
                    break;
                case 136:
                    offset = 39;
                    break;
                case 137:
                    offset = 156;
                    break;
                case 138:
                    offset = 237;
                    break;
                case 139:
                    offset = 220;
                    break;
                case 140:
                    offset = 90;
                    break;
                case 141:
                    offset = 95;
                    break;
                case 142:
                    offset = 173;
                    break;
                case 143:
                    offset = 49;
                    break;
                case 144:
                    offset = 10;
                    break;
                case 145:
                    offset = 17;
                    break;
                case 146:
                    offset = 57;
                    break;
                case 147:
                    offset = 146;
                    break;
                case 148:
                    offset = 65;
                    break;
                case 149:
                    offset = 200;
                    break;
                case 150:
                    offset = 92;
                    break;
                case 151:
                    offset = 124;
                    break;
                case 152:
                    offset = 19;
                    break;
                case 153:
                    offset = 108;
                    break;
                case 154:
                    offset = 23;
                    break;
                case 155:
                    offset = 64;
                    break;
                case 156:
                    offset = 34;
                    break;
                case 157:
                    offset = 100;
                    break;
                case 158:
                    offset = 30;
                    break;
                case 159:
                    offset = 217;
                    break;
                case 160:
                    offset = 221;
                    break;
                case 161:
                    offset = 235;
                    break;
                case 162:
                    offset = 249;
                    break;
                case 163:
                    offset = 254;
                    break;
                case 164:
                    offset = 135;
                    break;
                case 165:
                    offset = 188;
                    break;
                case 166:
                    offset = 155;
                    break;
                case 167:
                    offset = 145;
                    break;
                case 168:
                    offset = 231;
                    break;
                case 169:
                    offset = 205;
                    break;
                case 170:
                    offset = 174;
                    break;
                case 171:
                    offset = 224;
                    break;
                case 172:
                    offset = 129;
                    break;
                case 173:
                    offset = 236;
                    break;
                case 174:
                    offset = 157;
                    break;
                case 175:
                    offset = 187;
                    break;
                case 176:
                    offset = 137;
                    break;
                case 177:
                    offset = 86;
                    break;
                case 178:
                    offset = 61;
                    break;
                case 179:
                    offset = 44;
                    break;
                case 180:
                    offset = 198;
                    break;
                case 181:
                    offset = 84;
                    break;
                case 182:
                    offset = 83;
                    break;
                case 183:
                    offset = 88;
                    break;
                case 184:
                    offset = 32;
                    break;
                case 185:
                    offset = 201;
                    break;
                case 186:
                    offset = 133;
                    break;
                case 187:
                    offset = 126;
                    break;
                case 188:
                    offset = 184;
                    break;
                case 189:
                    offset = 45;
                    break;
                case 190:
                    offset = 120;
                    break;
                case 191:
                    offset = 38;
                    break;
                case 192:
                    offset = 87;
                    break;
                case 193:
                    offset = 42;
                    break;
                case 194:
                    offset = 160;
                    break;
                case 195:
                    offset = 193;
                    break;
                case 196:
                    offset = 96;
                    break;
                case 197:
                    offset = 178;
                    break;
                case 198:
                    offset = 141;
                    break;
                case 199:
                    offset = 144;
                    break;
                case 200:
                    offset = 162;
                    break;
                case 201:
                    offset = 207;
                    break;
                case 202:
                    offset = 28;
                    break;
                case 203:
                    offset = 151;
                    break;
                case 204:
                    offset = 8;
                    break;
                case 205:
                    offset = 71;
                    break;
                case 206:
                    offset = 214;
                    break;
                case 207:
                    offset = 128;
                    break;
                case 208:
                    offset = 185;
                    break;
                case 209:
                    offset = 25;
                    break;
                case 210:
                    offset = 127;
                    break;
                case 211:
                    offset = 98;
                    break;
                case 212:
                    offset = 0;
                    break;
                case 213:
                    offset = 14;
                    break;
                case 214:
                    offset = 190;
                    break;
                case 215:
                    offset = 112;
                    break;
                case 216:
                    offset = 180;
                    break;
                case 217:
                    offset = 163;
                    break;
                case 218:
                    offset = 115;
                    break;
                case 219:
                    offset = 183;
                    break;
                case 220:
                    offset = 35;
                    break;
                case 221:
                    offset = 119;
                    break;
                case 222:
                    offset = 111;
                    break;
                case 223:
                    offset = 81;
                    break;
                case 224:
                    offset = 101;
                    break;
                case 225:
                    offset = 204;
                    break;
                case 226:
                    offset = 158;
                    break;
                case 227:
                    offset = 1;
                    break;
                case 228:
                    offset = 67;
                    break;
                case 229:
                    offset = 63;
                    break;
                case 230:
                    offset = 148;
                    break;
                case 231:
                    offset = 136;
                    break;
                case 232:
                    offset = 51;
                    break;
                case 233:
                    offset = 175;
                    break;
                case 234:
                    offset = 243;
                    break;
                case 235:
                    offset = 194;
                    break;
                case 236:
                    offset = 60;
                    break;
                case 237:
                    offset = 222;
                    break;
                case 238:
                    offset = 79;
                    break;
                case 239:
                    offset = 209;
                    break;
                case 240:
                    offset = 166;
                    break;
                case 241:
                    offset = 118;
                    break;
                case 242:
                    offset = 70;
                    break;
                case 243:
                    offset = 3;
                    break;
                case 244:
                    offset = 89;
                    break;
                case 245:
                    offset = 246;
                    break;
                case 246:
                    offset = 252;
                    break;
                case 247:
                    offset = 16;
                    break;
                case 248:
                    offset = 172;
                    break;
                case 249:
                    offset = 99;
                    break;
                case 250:
                    offset = 164;
                    break;
                case 251:
                    offset = 43;
                    break;
                case 252:
                    offset = 208;
                    break;
                case 253:
                    offset = 169;
                    break;
                case 254:
                    offset = 229;
                    break;
                default:
                    offset = 76;
                    break;
            }

            // The salt is XORed with the key, and its two low bytes seed the running values for
            // even and odd positions.
            int mixed = salt ^ key;
            // Subtracting the offset wraps around modulo 256. For example, with a made-up low byte
            // of 5 and offset 13, the result -8 becomes 248.
            int low = (mixed & 0xff) - offset;
            if (low < 0) {
                low += 256;
            }

            // (mixed & 0xffff) >>> 8 takes the second-lowest byte as the seed for odd positions.
            int high = ((mixed & 0xffff) >>> 8) - offset;
            if (high < 0) {
                high += 256;
            }

            for (int i = 0; i < characters.length; i++) {
                // Even and odd positions use separate running values, so each stream depends only
                // on its own earlier characters.
                if (i % 2 == 0) {
                    characters[i] = (char) (characters[i] ^ low);
                    // After each character, the running value is rotated right by three bits
                    // within a byte and XORed with the just-decoded character. For example, 0x10
                    // rotates to 0x02, XOR 0x41 gives 0x43.
                    low = ((low >>> 3 | low << 5) ^ characters[i]) & 0xff;
                } else {
                    characters[i] = (char) (characters[i] ^ high);
                    high = ((high >>> 3 | high << 5) ^ characters[i]) & 0xff;
                }
            }

            // The result is interned and cached, so each slot is decoded at most once per filled
            // cache entry, and later calls skip all of the work above.
            decoded[index] = new String(characters).intern();
        }

        return decoded[index];
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast lets a
        // checked exception escape undeclared. The RuntimeException return type lets callers write
        // throw sneakyThrow(t), but the method never returns normally.
        throw (T) thrown;
    }
}
