/*
 * Converts between XML text and Java objects by reflection. parseDocument parses a string with a
 * DocumentBuilder leased from a shared holder, then read walks the element tree: each element name
 * maps to a simple type or to a class in a package, and beans are filled through descriptor write
 * methods. serializeObject goes the other way, walking an object's descriptors to build XML text.
 * Most internal calls go through MethodLookup, which resolves a Method or Field from a numeric id
 * and the caller's key, and each callee receives a key XOR-derived from the caller's. Fixed
 * strings come from decodeString, which reads the table filled once by the static initializer and
 * caches each result.
 */
package com.jetbrains.codeWithMe.strings;

import com.jetbrains.codeWithMe.model.MethodLookup;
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
 * All members are static and the class keeps no instance state; its static fields are filled once
 * by the initializer below, before any method can run.
 */
public class XmlReflectionUtil {

    /**
     * Holder for the DocumentBuilder, created once at class load from DocumentBuilderInitializer
     * and a key computed in the initializer.
     */
    private static final Lazy2<DocumentBuilder> documentBuilderCache;
    /**
     * Maps each name that Class.getSimpleName reports ("long", "Long", "Date" and so on) to its
     * Class. Primitives and their wrappers are separate entries, so both spellings of an element
     * name resolve.
     */
    private static final Map<String, Class<?>> classesBySimpleName;
    /**
     * Thirteen encoded strings produced by the static initializer; decodeString reads from this
     * array and never writes to it.
     */
    private static final String[] decodedStrings;
    /**
     * Per-slot cache of decoded results, the same size as decodedStrings; a null slot means that
     * slot has not been decoded yet.
     */
    private static final String[] decodedCache;

    static {
        // The builder holder's key is the XOR of two constants and is used only when the holder is
        // constructed below.
        long key = 0x2dc6918d9bf3L ^ 0x3141b885353eL;
        // Room for exactly 13 chunks; a 14th chunk would fail with ArrayIndexOutOfBoundsException.
        String[] strings = new String[13];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Length of the first chunk of the first blob; the length of every later chunk is read
        // from the blob itself.
        char chunkLength = '\u001a';
        // Starts at -1 because each pass increments position first, which skips the length char
        // that precedes every chunk after the first one.
        int position = -1;
        // Per-blob XOR seed: 34 for the first blob and 110 for the second. Reaching the end of a
        // blob while the seed is 110 ends the loop.
        int chunkKey = 34;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // Each char is XORed with chunkKey ^ mask, and the mask cycles through seven
                // values by position modulo 7. For example, position 8 uses the case-1 value 89,
                // so with chunkKey 34 the combined XOR is 34 ^ 89 = 123.
                switch (j % 7) {
                    case 0: mask = 83; break;
                    case 1: mask = 89; break;
                    case 2: mask = 97; break;
                    case 3: mask = 84; break;
                    case 4: mask = 44; break;
                    case 5: mask = 7; break;
                    default: mask = 57; break;
                }
                chars[j] = (char) (chars[j] ^ (chunkKey ^ mask));
            }
            // Interned, so equal strings share one instance.
            strings[count++] = new String(chars).intern();
            // every further chunk is prefixed by its length
            position += chunkLength;
            // While the blob has more data, the char right after the current chunk holds the next
            // chunk's length.
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // The second blob is finished, so decoding stops with count chunks stored.
            if (chunkKey == 110) {
                break;
            }
            // the second blob is decoded with another key
            blob = "";
            blobLength = "".length();
            // Resets the state for the second blob: a new first-chunk length, position back to -1,
            // and seed 110.
            chunkLength = '4';
            position = -1;
            chunkKey = 110;
        }
        decodedStrings = strings;
        decodedCache = new String[13];
        documentBuilderCache = new Lazy2<>(1, new DocumentBuilderInitializer(), key);
        // Collectors.toMap throws IllegalStateException on a repeated key; the sixteen classes
        // listed here all have distinct simple names.
        classesBySimpleName = Stream.of(new Class<?>[]{String.class, long.class, Long.class, int.class,
                        Integer.class, short.class, Short.class, float.class, Float.class,
                        double.class, Double.class, byte.class, Byte.class, boolean.class,
                        Boolean.class, Date.class})
                .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
    }

    /**
     * Parses an XML document string, resolving element names against the default package.
     */
    public static Object parse(String xml, long key) {
        try {
            // Arguments follow parseDocument's parameter order: a key derived from the caller's,
            // the XML text, and a fixed package name from decodeString.
            Object[] args = MethodLookup.args(key ^ 0x3180dd48c745L, xml,
                    decodeString(-1523688750 - -2142, -1523688750 - -5687, (int) key));
            // The method resolved from this id and key is invoked statically.
            // InvocationTargetException is unwrapped so that callers see the callee's own
            // exception.
            Method method = MethodLookup.method(660009492598321332L, key);
            try {
                return method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // sneakyThrow rethrows any Throwable unchanged, checked or not. The throw keyword only
            // satisfies the compiler, because the call never returns.
            throw sneakyThrow(t);
        }
    }

    /**
     * Parses an XML document string into an object.
     *
     * @param xml The XML content to parse
     * @param packageName The package that element names not known as simple types are resolved in
     * @return An instance populated from the XML
     * @throws RuntimeException if parsing fails
     */
    public static Object parseDocument(long key, String xml, String packageName) {
        try {
            // Each reflective callee gets its own key, the caller's key XORed with a fixed
            // constant; changing a constant changes what that callee receives.
            long acquireKey = key ^ 0x627b811c09dL;
            long builderKey = key ^ 0xb14c3c91776L;
            long releaseKey = key ^ 0x24b5f0f156a9L;
            long readKey = key ^ 0x2798004de405L;
            try {
                // The static field resolved here holds the object that hands out leases; its
                // acquire method is called with nothing but a derived key.
                Object pool = MethodLookup.field(-3572432270271698263L, key).get(null);
                Object[] acquireArgs = MethodLookup.args(acquireKey);
                Method acquire = MethodLookup.method(-3572340772445027216L, key);
                Lease lease;
                try {
                    // If acquire fails, lease is never assigned and the finally block below is
                    // never entered, so nothing is released.
                    lease = (Lease) acquire.invoke(pool, acquireArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Document document;
                try {
                    Object[] builderArgs = MethodLookup.args(builderKey);
                    Method getBuilder = MethodLookup.method(-3572315138387803325L, key);
                    Object builder;
                    try {
                        // The lease supplies the builder object, which is cast directly to
                        // DocumentBuilder; any other type fails with ClassCastException.
                        builder = getBuilder.invoke(lease, builderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A malformed document makes parse throw SAXException. The catch below wraps
                    // it in RuntimeException, but only after the finally block has released the
                    // lease.
                    document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
                } finally {
                    Object[] releaseArgs = MethodLookup.args(releaseKey);
                    Method release = MethodLookup.method(-3572235751692623323L, key);
                    try {
                        release.invoke(lease, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The root element and the package name are passed in read's parameter order
                // (element, key, package), with a key derived for the reader.
                Object[] readArgs = MethodLookup.args(document.getDocumentElement(), readKey, packageName);
                Method read = MethodLookup.method(-3570915256170678153L, key);
                try {
                    return read.invoke(null, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds one value from one element. It produces either a simple value from the element's
     * text, or a new bean whose properties are filled from matching child elements, recursing for
     * nested beans and for collection items.
     */
    private static Object read(Element element, long key, String packageName) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        try {
            long simpleTypeKey = key ^ 0x75ebe0639587L;
            long textKey = key ^ 0x7a5b42c44d32L;
            long parseKey = key ^ 0x5c0d0f539c0aL;
            long descriptorsKey = key ^ 0x7e3902cd9472L;
            long nameKey = key ^ 0x5a83e8dbf91cL;
            long collectionKey = key ^ 0x28e8468379feL;
            // XOR with zero leaves the key unchanged, so every recursive read receives exactly the
            // key this call got.
            long readKey = key ^ 0L;
            long typeKey = key ^ 0x3ad1bdcadef8L;
            long writerKey = key ^ 0x5b7ce17f0852L;

            String nodeName = element.getNodeName();
            // 1. Element type: a known simple type or a class in the given package
            Class type;
            // The map fetched from this field is keyed by element name. A hit gives the Class
            // directly; a miss means the name is treated as a class inside packageName.
            Map classes = (Map) MethodLookup.field(3059342579628613415L, key).get(null);
            if (!classes.containsKey(nodeName)) {
                Object[] qualifyArgs = MethodLookup.args(nodeName, packageName);
                Method qualify = MethodLookup.method(3059414006787966835L, key);
                String className;
                try {
                    className = (String) qualify.invoke(null, qualifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // An element name with no matching class makes Class.forName throw
                // ClassNotFoundException, which surfaces through sneakyThrow.
                type = Class.forName(className);
            } else {
                classes = (Map) MethodLookup.field(3059342579628613415L, key).get(null);
                type = (Class) classes.get(nodeName);
            }

            // 2. Simple types are read from the text content
            Object[] simpleArgs = MethodLookup.args(type, simpleTypeKey);
            // The simple-type test resolved here receives the Class and a derived key. True means
            // the element's text is the whole value.
            Method isSimple = MethodLookup.method(3059490487202366238L, key);
            boolean simple;
            try {
                simple = (Boolean) isSimple.invoke(null, simpleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (simple) {
                // getTextContent joins the text of all descendants, so any text inside nested
                // markup within a simple element is concatenated into the value.
                Object[] textArgs = MethodLookup.args(textKey, element.getTextContent());
                Method textMethod = MethodLookup.method(3059561670923117952L, key);
                Object text;
                try {
                    text = textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The processed text and the target Class go to the converter in the argument
                // order parseValue declares (text, class, key).
                Object[] parseArgs = MethodLookup.args(text, type, parseKey);
                Method parse = MethodLookup.method(3059583725131480803L, key);
                try {
                    return parse.invoke(null, parseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // 3. Bean handling
            Object bean = type.newInstance();
            Object[] descriptorsArgs = MethodLookup.args(descriptorsKey, type);
            Method getDescriptors = MethodLookup.method(3095206614295479164L, key);
            List descriptors;
            try {
                // The descriptor list decides which properties are read and in what order; a
                // property without a descriptor is never set.
                descriptors = (List) getDescriptors.invoke(null, descriptorsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            for (Object next : descriptors) {
                ElementDescriptor f = (ElementDescriptor) next;
                Node child = null;
                Node firstChild = element.getFirstChild();
                // Scans the direct children linearly for the first node whose name equals the
                // descriptor's name. With children a, b, a and descriptor name a, only the first a
                // is used.
                while (firstChild != null) {
                    String childName = firstChild.getNodeName();
                    Object[] nameArgs = MethodLookup.args(nameKey);
                    // The descriptor's name is fetched again for every child visited, though the
                    // descriptor does not change inside this loop.
                    Method getName = MethodLookup.method(3095255963948621842L, key);
                    String name;
                    try {
                        name = (String) getName.invoke(f, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (childName.equals(name)) {
                        child = firstChild;
                        break;
                    }
                    firstChild = firstChild.getNextSibling();
                }
                // When no child matches, the property keeps whatever value the constructor set.
                if (child == null) {
                    continue;
                }

                Object[] collectionArgs = MethodLookup.args(collectionKey, f);
                Method isCollection = MethodLookup.method(3059650565936096772L, key);
                boolean collection;
                try {
                    collection = (Boolean) isCollection.invoke(null, collectionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object value;
                // For a collection property, each child element of the matching element becomes
                // one item, read recursively; text and comment nodes between items fail the
                // instanceof test and are skipped. An empty wrapper element yields an empty
                // ArrayList, never null.
                if (collection) {
                    ArrayList list = new ArrayList<>();
                    Node collectionItem = child.getFirstChild();
                    while (collectionItem != null) {
                        if (collectionItem instanceof Element) {
                            Object[] itemArgs = MethodLookup.args((Element) collectionItem, readKey, packageName);
                            Method readItem = MethodLookup.method(3059255754711211122L, key);
                            Object item;
                            try {
                                item = readItem.invoke(null, itemArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            list.add(item);
                        }
                        collectionItem = collectionItem.getNextSibling();
                    }
                    // The value is always an ArrayList, so the property's write method must accept
                    // an ArrayList argument when it is invoked below.
                    value = list;
                } else {
                    Object[] typeArgs = MethodLookup.args(typeKey);
                    Method getType = MethodLookup.method(3059772148318212089L, key);
                    Object propertyType;
                    try {
                        // For a non-collection property, the declared type decides between parsing
                        // text and reading a nested bean.
                        propertyType = getType.invoke(f, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] propertySimpleArgs = MethodLookup.args(propertyType, simpleTypeKey);
                    Method isPropertySimple = MethodLookup.method(3059490487202366238L, key);
                    boolean simpleProperty;
                    try {
                        simpleProperty = (Boolean) isPropertySimple.invoke(null, propertySimpleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (simpleProperty) {
                        Object[] textArgs = MethodLookup.args(textKey, child.getTextContent());
                        Method textMethod = MethodLookup.method(3059561670923117952L, key);
                        String text;
                        try {
                            text = (String) textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] typeArgs2 = MethodLookup.args(typeKey);
                        Method getType2 = MethodLookup.method(3059772148318212089L, key);
                        Object valueType;
                        try {
                            valueType = getType2.invoke(f, typeArgs2);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] parseArgs = MethodLookup.args(text, valueType, parseKey);
                        Method parse = MethodLookup.method(3059583725131480803L, key);
                        try {
                            value = parse.invoke(null, parseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        // It's a bean property
                        Node propertyElement = child.getChildNodes().item(0);
                        // An empty wrapper element has no child node. The error message is a fixed
                        // string followed by the wrapper node's toString.
                        if (propertyElement == null) {
                            throw new RuntimeException(decodeString(2016118740 - 18275, 2016118740 - 9735, (int) key)
                                    + child);
                        }
                        Object[] propertyArgs = MethodLookup.args((Element) child.getChildNodes().item(0), readKey,
                                packageName);
                        Method readProperty = MethodLookup.method(3059255754711211122L, key);
                        try {
                            value = readProperty.invoke(null, propertyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }

                // The descriptor's write method is fetched here and then called reflectively on
                // the new bean, with the value as its only argument.
                Object[] writerArgs = MethodLookup.args(writerKey);
                Method getWriter = MethodLookup.method(3059784434274499691L, key);
                Object writeMethod;
                try {
                    writeMethod = getWriter.invoke(f, writerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The arguments are laid out as Method.invoke expects: the bean as target and a
                // one-element array holding the value.
                Object[] invokeArgs = MethodLookup.args(bean, new Object[]{value});
                Method invoke = MethodLookup.method(2911215925238474389L, key);
                try {
                    invoke.invoke(writeMethod, invokeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The bean is returned even when no child matched any descriptor, in which case it is
            // exactly as the constructor left it.
            return bean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Serializes an entity object to its XML string representation.
     *
     * @param entityObject the object to serialize
     * @return the XML string representation of the object
     */
    public static String formatValue(Object entityObject, long key) {
        try {
            // Arguments follow formatValueWith's order: the object, a derived key, and a formatter
            // taken from a static field, which makes this the default-formatter variant.
            Object[] args = MethodLookup.args(entityObject, key ^ 0x30a900a3d726L,
                    MethodLookup.field(6257259975823378337L, key).get(null));
            Method method = MethodLookup.method(6257242679486603379L, key);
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
     * Serializes with a formatter chosen by the caller, which decides per descriptor whether a
     * property appears. Arguments are passed in serializeObject's order (object, formatter, key).
     */
    public static String formatValueWith(Object entityObject, long key, ValueFormatter formatter) {
        try {
            Object[] args = MethodLookup.args(entityObject, formatter, key ^ 0x4dea8d0bea80L);
            Method method = MethodLookup.method(-9084706564084968895L, key);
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
     * Writes one object as an element named after its class. Simple values become escaped text;
     * other objects get one child element per included, non-null property, recursing for nested
     * beans and for each collection item.
     */
    private static String serializeObject(Object obj, ValueFormatter formatter, long key) {
        try {
            long simpleTypeKey = key ^ 0x44a3810ed49dL;
            long textKey = key ^ 0x999bed45534L;
            long escapeKey = key ^ 0x28ce7a67ca24L;
            long descriptorsKey = key ^ 0x4f7163a0d568L;
            long readerKey = key ^ 0xd6adbdd04c7L;
            long nameKey = key ^ 0x6bcb89b6b806L;
            long collectionKey = key ^ 0x19a027ee38e4L;
            // key ^ 0 is the key itself, so nested calls get the same key as this one.
            long serializeKey = key ^ 0L;
            long typeKey = key ^ 0xb99dca79fe2L;
            try {
                StringBuilder sb = new StringBuilder();
                // obj must be non-null. getClass on null throws NullPointerException, which the
                // catch at the end wraps in RuntimeException.
                Class type = obj.getClass();
                Object[] rootArgs = MethodLookup.args(type.getName());
                // The element name comes from the class's full name, reduced by the method
                // resolved here; read later maps that element name back to a class.
                Method simpleName = MethodLookup.method(7740845874379784028L, key);
                String rootName;
                try {
                    rootName = (String) simpleName.invoke(null, rootArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                sb.append("").append(rootName).append("");

                // Here the runtime class decides; true means the object is written as text content
                // with no child elements.
                Object[] simpleArgs = MethodLookup.args(obj.getClass(), simpleTypeKey);
                Method isSimple = MethodLookup.method(7741493330609897988L, key);
                boolean simple;
                try {
                    simple = (Boolean) isSimple.invoke(null, simpleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (simple) {
                    Object[] textArgs = MethodLookup.args(obj, textKey);
                    Method toText = MethodLookup.method(7740983111773656779L, key);
                    Object text;
                    try {
                        text = toText.invoke(null, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The text passes through the escape method resolved here before it is
                    // appended.
                    Object[] escapeArgs = MethodLookup.args(escapeKey, text);
                    Method escape = MethodLookup.method(7741030714320990637L, key);
                    String escaped;
                    try {
                        escaped = (String) escape.invoke(null, escapeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    sb.append(escaped);
                } else {
                    // serialize each field as a child element
                    Object[] descriptorsArgs = MethodLookup.args(descriptorsKey, type);
                    Method getDescriptors = MethodLookup.method(7777245193990357606L, key);
                    List fields;
                    try {
                        fields = (List) getDescriptors.invoke(null, descriptorsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Descriptors are visited in list order, which becomes the order of the child
                    // elements in the output.
                    for (ElementDescriptor field : (List<ElementDescriptor>) fields) {
                        Object[] includeArgs = MethodLookup.args(field);
                        Method includes = MethodLookup.method(7741089511211351618L, key);
                        boolean included;
                        try {
                            // The formatter decides inclusion per descriptor; an excluded property
                            // produces no element at all.
                            included = (Boolean) includes.invoke(formatter, includeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!included) {
                            continue;
                        }
                        Object[] readerArgs = MethodLookup.args(readerKey);
                        Method getReader = MethodLookup.method(7777368041628892622L, key);
                        Object readMethod;
                        try {
                            readMethod = getReader.invoke(field, readerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The read method is invoked on obj with an empty argument array, that is,
                        // as a no-argument getter.
                        Object[] invokeArgs = MethodLookup.args(obj, new Object[0]);
                        Method invoke = MethodLookup.method(7601097871154341775L, key);
                        Object value;
                        try {
                            value = invoke.invoke(readMethod, invokeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Null values and Class values are skipped, so neither an empty element
                        // nor a class is written. When the XML is read back, such a property keeps
                        // its constructor default.
                        if (value == null || value instanceof Class) {
                            continue;
                        }

                        Object[] nameArgs = MethodLookup.args(nameKey);
                        Method getName = MethodLookup.method(7777364361592201480L, key);
                        String name;
                        try {
                            name = (String) getName.invoke(field, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Opening element named after the descriptor; its closing counterpart is
                        // appended after the value below.
                        sb.append("").append(name).append("");

                        Object[] collectionArgs = MethodLookup.args(collectionKey, field);
                        Method isCollection = MethodLookup.method(7740630798031447838L, key);
                        boolean valueIsCollection;
                        try {
                            valueIsCollection = (Boolean) isCollection.invoke(null, collectionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Each collection item goes through a full recursive call, so it gets its
                        // own element named after its runtime class, which read later resolves by
                        // name. A null item fails on getClass inside that call.
                        if (valueIsCollection) {
                            for (Object ob : (Collection) value) {
                                Object[] itemArgs = MethodLookup.args(ob, formatter, serializeKey);
                                Method serialize = MethodLookup.method(7740823997671389377L, key);
                                String item;
                                try {
                                    item = (String) serialize.invoke(null, itemArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                sb.append(item);
                            }
                        } else {
                            Object[] typeArgs = MethodLookup.args(typeKey);
                            Method getType = MethodLookup.method(7740649575044173539L, key);
                            Object propertyType;
                            try {
                                propertyType = getType.invoke(field, typeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] propertySimpleArgs = MethodLookup.args(propertyType, simpleTypeKey);
                            Method isPropertySimple = MethodLookup.method(7741493330609897988L, key);
                            boolean simpleProperty;
                            try {
                                simpleProperty = (Boolean) isPropertySimple.invoke(null, propertySimpleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Here the property's declared type decides, unlike the root check,
                            // which uses the runtime class.
                            if (simpleProperty) {
                                Object[] textArgs = MethodLookup.args(value, textKey);
                                Method toText = MethodLookup.method(7740983111773656779L, key);
                                Object text;
                                try {
                                    text = toText.invoke(null, textArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] escapeArgs = MethodLookup.args(escapeKey, text);
                                Method escape = MethodLookup.method(7741030714320990637L, key);
                                String escaped;
                                try {
                                    escaped = (String) escape.invoke(null, escapeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                sb.append(escaped);
                            } else {
                                // A non-simple value is serialized recursively, which nests its
                                // class-named element inside the property element; read expects
                                // that nested element as the wrapper's first child.
                                Object[] beanArgs = MethodLookup.args(value, formatter, serializeKey);
                                Method serialize = MethodLookup.method(7740823997671389377L, key);
                                String serialized;
                                try {
                                    serialized = (String) serialize.invoke(null, beanArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                sb.append(serialized);
                            }
                        }
                        // Closing element: a fixed prefix from decodeString, then the descriptor
                        // name, fetched again, then the suffix.
                        StringBuilder closing = sb.append(decodeString(424011450 + 6830, -424011450 - 23698, (int) key));
                        Object[] closingArgs = MethodLookup.args(nameKey);
                        Method getClosingName = MethodLookup.method(7777364361592201480L, key);
                        String closingName;
                        try {
                            closingName = (String) getClosingName.invoke(field, closingArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        closing.append(closingName).append("");
                    }
                }
                // The root element is closed the same way, using the rootName computed at the
                // start.
                sb.append(decodeString(424011450 + 6831, -424011450 - 9547, (int) key)).append(rootName).append("");
                return sb.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * True when the descriptor's property type is Collection or any subtype. List, Set and
     * ArrayList qualify; Map and arrays such as String[] do not.
     */
    private static boolean isCollection(long key, ElementDescriptor descriptor) {
        try {
            long typeKey = key ^ 0x1239fb49a706L;
            Class collectionType = Collection.class;
            Object[] args = MethodLookup.args(typeKey);
            Method getType = MethodLookup.method(6019155902306153991L, key);
            Class propertyType;
            try {
                propertyType = (Class) getType.invoke(descriptor, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // isAssignableFrom throws NullPointerException if the type lookup yields null.
            return collectionType.isAssignableFrom(propertyType);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String simpleName(String className) {
        return className.substring(className.lastIndexOf("") + 1);
    }

    /**
     * Builds the class name that read passes to Class.forName, from packageName and the element
     * name.
     */
    private static String qualifyName(String name, String packageName) {
        return packageName + "" + name;
    }

    /**
     * Enums always count as simple. Any other class is simple only if it appears as a value in the
     * static map; Class equality is identity, so int and Integer each match only their own entry.
     * A null type throws NullPointerException at isEnum.
     */
    private static boolean isSimpleType(Class type, long key) {
        try {
            if (type.isEnum()) {
                return true;
            }
            return ((Map) MethodLookup.field(-4615202024271770976L, key).get(null)).containsValue(type);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Dates are formatted with the shared DateFormats format, the same one parseValue uses to read
     * them back. Every other value uses toString, which for an enum without an overridden toString
     * gives the constant name that Enum.valueOf needs.
     */
    private static String toText(@NotNull Object value, long key) {
        if (value instanceof Date) {
            return DateFormats.dateFormat().format(value);
        }
        return value.toString();
    }

    /**
     * Converts text to the given class. The checks run in order: String first, then enums, then
     * each primitive with its wrapper, then Date. For example, ("42", int.class) returns Integer
     * 42 and ("7", Short.class) returns Short 7.
     */
    public static Object parseValue(String txt, Class c, long key) {
        // A null txt is returned as null for String. For the long, int, short and byte branches it
        // throws NumberFormatException, for float and double it throws NullPointerException, and
        // for boolean it gives false.
        if (String.class.equals(c)) {
            return txt;
        }
        if (c.isEnum()) {
            // Enum.valueOf needs the exact constant name; an unknown name throws
            // IllegalArgumentException, not the RuntimeException used further down.
            return Enum.valueOf(c, txt);
        }
        if (long.class.equals(c) || Long.class.equals(c)) {
            // Non-numeric or out-of-range text throws NumberFormatException; for example, "300"
            // fails for byte because bytes stop at 127.
            return Long.parseLong(txt);
        }
        if (int.class.equals(c) || Integer.class.equals(c)) {
            return Integer.parseInt(txt);
        }
        if (short.class.equals(c) || Short.class.equals(c)) {
            return Short.parseShort(txt);
        }
        if (float.class.equals(c) || Float.class.equals(c)) {
            return Float.parseFloat(txt);
        }
        if (double.class.equals(c) || Double.class.equals(c)) {
            return Double.parseDouble(txt);
        }
        if (byte.class.equals(c) || Byte.class.equals(c)) {
            return Byte.parseByte(txt);
        }
        if (boolean.class.equals(c) || Boolean.class.equals(c)) {
            // parseBoolean never throws: only "true", in any letter case, gives true, so "yes" or
            // "1" become false.
            return Boolean.parseBoolean(txt);
        }
        if (Date.class.equals(c)) {
            // The ParseException is swallowed and replaced by a RuntimeException whose message
            // holds the text; the original exception is not attached as cause.
            try {
                return DateFormats.dateFormat().parse(txt);
            } catch (ParseException e) {
            }
            throw new RuntimeException(decodeString(2004453510 - (char) -21496, 2004453510 - (char) -5621, (int) key)
                    + txt + "");
        }
        // Any class not matched above ends in a RuntimeException whose message holds the class
        // name and the text.
        String name = c.getName();
        throw new RuntimeException(decodeString(2004453510 - (char) -21497, 2004453510 - (char) -29553, (int) key)
                + name + decodeString(2004453510 - (char) -21494, 2004453510 - (char) -11781, (int) key) + txt);
    }

    /**
     * Null passes through as null with no lookup. Otherwise the string and a derived key go to a
     * method invoked on the object held in a static field, and that method's result is returned as
     * a String.
     */
    private static String lookupString(long key, String s) {
        try {
            long lookupKey = key ^ 0x2490feeeb294L;
            if (s == null) {
                return null;
            }
            Object target = MethodLookup.field(-6821254650136938819L, key).get(null);
            Object[] args = MethodLookup.args(lookupKey, s);
            Method method = MethodLookup.method(-6821182914945356602L, key);
            try {
                return (String) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same shape as lookupString, with its own field, method id and key constant: null in gives
     * null out.
     */
    public static String transformString(long key, String s) {
        try {
            long transformKey = key ^ 0x6cd4055685aL;
            if (s == null) {
                return null;
            }
            Object target = MethodLookup.field(7447382392875380913L, key).get(null);
            Object[] args = MethodLookup.args(transformKey, s);
            Method method = MethodLookup.method(7447502063562789961L, key);
            try {
                return (String) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Extracts a value from the given text, first by the default marker name and otherwise by the name of the
     * only String field of {@link AbstractResponse}.
     */
    public static String resolveFieldName(char type, String text, long key) {
        try {
            // the char and the key together form the full key
            long combinedKey = (long) type << 48 | key << 16 >>> 16;
            // The constant fits in 48 bits, so the XOR leaves the char part alone: extractChar
            // equals type, and only the low 48 bits change.
            long extractFullKey = combinedKey ^ 0x3382e27982dL;
            int extractChar = (int) (extractFullKey >>> 48);
            long extractKey = extractFullKey << 16 >>> 16;
            // First attempt, with arguments laid out as extractBetween takes them: look for text
            // between markers built from a fixed name taken from decodeString.
            Object[] args = MethodLookup.args((char) extractChar, text,
                    decodeString(-1045021110 - 2208, 1045021110 + 2519, (int) combinedKey), extractKey);
            Method extract = MethodLookup.method(6893144447389919692L, combinedKey);
            String commandType;
            try {
                commandType = (String) extract.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A hit on the fixed marker wins, and the field scan below is skipped.
            if (commandType != null) {
                return commandType;
            }
            String fieldName = null;
            // Fallback: find the single String-typed field that AbstractResponse declares itself;
            // getDeclaredFields does not return inherited fields.
            for (Field field : AbstractResponse.class.getDeclaredFields()) {
                Class stringType = String.class;
                Object[] typeArgs = MethodLookup.noArgs();
                Method getType = MethodLookup.method(6843176603732682406L, combinedKey);
                Class fieldType;
                try {
                    fieldType = (Class) getType.invoke(field, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Only fields whose type is exactly String count, because the comparison is
                // Class.equals; a CharSequence or Object field is passed over.
                if (!stringType.equals(fieldType)) {
                    continue;
                }
                // more than one String field is ambiguous
                if (fieldName != null) {
                    return null;
                }
                Object[] nameArgs = MethodLookup.noArgs();
                Method getName = MethodLookup.method(6894695641090211253L, combinedKey);
                try {
                    fieldName = (String) getName.invoke(field, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // No String field at all, so there is no marker name to search for.
            if (fieldName == null) {
                return null;
            }
            // The second attempt uses the field's name as the marker name, with the same char and
            // key as the first attempt.
            Object[] fieldArgs = MethodLookup.args((char) extractChar, text, fieldName, extractKey);
            Method extractByField = MethodLookup.method(6893144447389919692L, combinedKey);
            try {
                return (String) extractByField.invoke(null, fieldArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Finds the {@link ResponseCode} carried by the given text, using the {@link ResponseCode} field of
     * {@link AbstractResponse} as marker.
     *
     * @param name the text to search in
     * @return the corresponding {@link ResponseCode} enum value, or {@code null} if not found or on any error
     */
    public static ResponseCode findResponseCode(char type, String name, long key) {
        long combinedKey = (long) type << 48 | key << 16 >>> 16;
        // As in resolveFieldName, the constant fits in 48 bits, so extractChar equals type and
        // only the low 48 bits change.
        long extractFullKey = combinedKey ^ 0x2b3ba807dbeaL;
        int extractChar = (int) (extractFullKey >>> 48);
        long extractKey = extractFullKey << 16 >>> 16;
        // Any Throwable in this block, including a name that ResponseCode does not define,
        // produces null instead of an exception.
        try {
            // The first ResponseCode-typed field found decides the result. getDeclaredFields
            // returns fields in no fixed order, so with several such fields the choice is not
            // fixed.
            for (Field field : AbstractResponse.class.getDeclaredFields()) {
                Class responseCodeType = ResponseCode.class;
                Object[] typeArgs = MethodLookup.noArgs();
                Method getType = MethodLookup.method(2103445865726240097L, combinedKey);
                Class fieldType;
                try {
                    fieldType = (Class) getType.invoke(field, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Only check the ResponseCode field
                if (!responseCodeType.equals(fieldType)) {
                    continue;
                }
                Object[] nameArgs = MethodLookup.noArgs();
                Method getName = MethodLookup.method(2047388663947329138L, combinedKey);
                Object fieldName;
                try {
                    fieldName = getName.invoke(field, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] extractArgs = MethodLookup.args((char) extractChar, name, fieldName, extractKey);
                Method extract = MethodLookup.method(2048705009318734347L, combinedKey);
                String codeName;
                try {
                    codeName = (String) extract.invoke(null, extractArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // If the marker text is not found, the method returns null at once, without trying
                // any other field.
                if (codeName == null) {
                    return null;
                }
                // The extracted text must be an exact constant name; a trailing space, for
                // example, makes valueOf throw, and the method then returns null.
                Object[] valueOfArgs = MethodLookup.args(codeName);
                Method valueOf = MethodLookup.method(2048630733875650198L, combinedKey);
                try {
                    return (ResponseCode) valueOf.invoke(null, valueOfArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static DocumentBuilder createDocumentBuilder(long key) {
        // A fresh factory is created on every call, so the settings below apply only to the
        // builder it returns.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        // Comments are dropped from the DOM, so they never show up as child nodes while read walks
        // it.
        factory.setIgnoringComments(true);
        factory.setIgnoringElementContentWhitespace(true);
        try {
            // Five parser features are set, each on or off as shown, using names from
            // decodeString. A name the factory does not support makes setFeature throw
            // ParserConfigurationException, which is rethrown below as IllegalStateException.
            factory.setFeature(decodeString(-1199028360 + -(char) -27619, -1199028360 - 28433, (int) key), true);
            factory.setFeature(decodeString(-1199028360 + -(char) -27618, 1199028360 + (char) -25979, (int) key), false);
            factory.setFeature(decodeString(-1199028360 + -(char) -27617, 1199028360 + 27377, (int) key), false);
            factory.setFeature(decodeString(-1199028360 + -(char) -27616, -1199028360 + -(char) -21942, (int) key), true);
            factory.setFeature(decodeString(-1199028360 + -(char) -27623, 1199028360 + (char) -16493, (int) key), false);
            // XInclude processing and entity-reference expansion are both turned off for the
            // builder made here.
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // The configuration failure is rethrown unchecked, with the original exception as
            // cause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the text between the first start marker built from name and the next end marker
     * after it, or null when either marker is missing.
     */
    private static String extractBetween(char c, String text, String name, long key) {
        // The decode call below casts this to int, keeping only the low 32 bits, which come from
        // key alone; so c does not change the end marker.
        long combinedKey = (long) c << 48 | key << 16 >>> 16;
        String startDelim = "" + name + "";
        int startIdx = text.indexOf(startDelim);
        if (startIdx >= 0) {
            // The end marker is searched only after the end of the start marker, so an end marker
            // earlier in the text is ignored.
            int endIdx = text.indexOf(decodeString(-275640210 - 25323, 275640210 + 28543, (int) combinedKey) + name + "",
                    startIdx + startDelim.length());
            // A missing end marker gives -1, which fails this test; a found one lies at or after
            // the end of the start marker.
            if (endIdx > startIdx) {
                // If the start marker sits at index 5 with length 6 and the end marker is found at
                // 20, the result is the substring from 11 to 20, excluding both markers.
                return text.substring(startIdx + startDelim.length(), endIdx);
            }
        }
        return null;
    }

    /**
     * Returns the string for one table slot, decoding it on first use and returning the cached
     * copy on later calls.
     */
    private static String decodeString(int variant, int salt, int secret) {
        // The slot index is variant ^ secret ^ 0x69c8, cut to 16 bits. Callers must make it land
        // in 0..12, or the array access throws ArrayIndexOutOfBoundsException.
        int decodeKeyOffset = (variant ^ secret ^ 0x69c8) & 0xFFFF;

        if (decodedCache[decodeKeyOffset] == null) {

            char[] encrypted = decodedStrings[decodeKeyOffset].toCharArray();

            int mask;
            // The low byte of the stored string's first char selects one of 256 mask values, and
            // the chosen mask offsets both starting keys below. An empty stored string would fail
            // at encrypted[0].
            switch (encrypted[0] & 0xFF) {
                case 0: mask = 42; break;
                case 1: mask = 220; break;
                case 2: mask = 12; break;
                case 3: mask = 222; break;
                case 4: mask = 151; break;
                case 5: mask = 87; break;
                case 6: mask = 106; break;
                case 7: mask = 32; break;
                case 8: mask = 2; break;
                case 9: mask = 80; break;
                case 10: mask = 243; break;
                case 11: mask = 41; break;
                case 12: mask = 203; break;
                case 13: mask = 62; break;
                case 14: mask = 79; break;
                case 15: mask = 227; break;
                case 16: mask = 118; break;
                case 17: mask = 17; break;
                case 18: mask = 25; break;
                case 19: mask = 52; break;
                case 20: mask = 33; break;
                case 21: mask = 4; break;
                case 22: mask = 134; break;
                case 23: mask = 157; break;
                case 24: mask = 85; break;
                case 25: mask = 177; break;
                case 26: mask = 111; break;
                case 27: mask = 155; break;
                case 28: mask = 253; break;
                case 29: mask = 183; break;
                case 30: mask = 72; break;
                case 31: mask = 148; break;
                case 32: mask = 180; break;
                case 33: mask = 91; break;
                case 34: mask = 169; break;
                case 35: mask = 173; break;
                case 36: mask = 34; break;
                case 37: mask = 115; break;
                case 38: mask = 178; break;
                case 39: mask = 100; break;
                case 40: mask = 64; break;
                case 41: mask = 112; break;
                case 42: mask = 221; break;
                case 43: mask = 121; break;
                case 44: mask = 164; break;
                case 45: mask = 239; break;
                case 46: mask = 158; break;
                case 47: mask = 235; break;
                case 48: mask = 69; break;
                case 49: mask = 200; break;
                case 50: mask = 114; break;
                case 51: mask = 125; break;
                case 52: mask = 231; break;
                case 53: mask = 213; break;
                case 54: mask = 181; break;
                case 55: mask = 242; break;
                case 56: mask = 174; break;
                case 57: mask = 192; break;
                case 58: mask = 139; break;
                case 59: mask = 35; break;
                case 60: mask = 19; break;
                case 61: mask = 23; break;
                case 62: mask = 166; break;
                case 63: mask = 131; break;
                case 64: mask = 240; break;
                case 65: mask = 84; break;
                case 66: mask = 65; break;
                case 67: mask = 204; break;
                case 68: mask = 230; break;
                case 69: mask = 132; break;
                case 70: mask = 107; break;
                case 71: mask = 185; break;
                case 72: mask = 182; break;
                case 73: mask = 189; break;
                case 74: mask = 207; break;
                case 75: mask = 146; break;
                case 76: mask = 209; break;
                case 77: mask = 9; break;
                case 78: mask = 206; break;
                case 79: mask = 218; break;
                case 80: mask = 97; break;
                case 81: mask = 190; break;
                case 82: mask = 113; break;
                case 83: mask = 73; break;
                case 84: mask = 226; break;
                case 85: mask = 93; break;
                case 86: mask = 38; break;
                case 87: mask = 58; break;
                case 88: mask = 237; break;
                case 89: mask = 47; break;
                case 90: mask = 247; break;
                case 91: mask = 109; break;
                case 92: mask = 255; break;
                case 93: mask = 201; break;
                case 94: mask = 229; break;
                case 95: mask = 138; break;
                case 96: mask = 141; break;
                case 97: mask = 120; break;
                case 98: mask = 61; break;
                case 99: mask = 211; break;
                case 100: mask = 116; break;
                case 101: mask = 216; break;
                case 102: mask = 144; break;
                case 103: mask = 133; break;
                case 104: mask = 153; break;
                case 105: mask = 224; break;
                case 106: mask = 223; break;
                case 107: mask = 122; break;
                case 108: mask = 104; break;
                case 109: mask = 0; break;
                case 110: mask = 225; break;
                case 111: mask = 27; break;
                case 112: mask = 90; break;
                case 113: mask = 215; break;
                case 114: mask = 195; break;
                case 115: mask = 13; break;
                case 116: mask = 21; break;
                case 117: mask = 6; break;
                case 118: mask = 128; break;
                case 119: mask = 154; break;
                case 120: mask = 92; break;
                case 121: mask = 94; break;
                case 122: mask = 162; break;
                case 123: mask = 124; break;
                case 124: mask = 75; break;
                case 125: mask = 244; break;
                case 126: mask = 30; break;
                case 127: mask = 86; break;
                case 128: mask = 130; break;
                case 129: mask = 172; break;
                case 130: mask = 232; break;
                case 131: mask = 3; break;
                case 132: mask = 7; break;
                case 133: mask = 11; break;
                case 134: mask = 238; break;
                case 135: mask = 66; break;
                case 136: mask = 160; break;
                case 137: mask = 71; break;
                case 138: mask = 1; break;
                case 139: mask = 236; break;
                case 140: mask = 53; break;
                case 141: mask = 70; break;
                case 142: mask = 14; break;
                case 143: mask = 163; break;
                case 144: mask = 142; break;
                case 145: mask = 89; break;
                case 146: mask = 16; break;
                case 147: mask = 76; break;
                case 148: mask = 45; break;
                case 149: mask = 88; break;
                case 150: mask = 56; break;
                case 151: mask = 234; break;
                case 152: mask = 191; break;
                case 153: mask = 29; break;
                case 154: mask = 44; break;
                case 155: mask = 219; break;
                case 156: mask = 22; break;
                case 157: mask = 82; break;
                case 158: mask = 40; break;
                case 159: mask = 55; break;
                case 160: mask = 249; break;
                case 161: mask = 129; break;
                case 162: mask = 199; break;
                case 163: mask = 202; break;
                case 164: mask = 179; break;
                case 165: mask = 77; break;
                case 166: mask = 119; break;
                case 167: mask = 198; break;
                case 168: mask = 67; break;
                case 169: mask = 208; break;
                case 170: mask = 248; break;
                case 171: mask = 5; break;
                case 172: mask = 188; break;
                case 173: mask = 78; break;
                case 174: mask = 8; break;
                case 175: mask = 194; break;
                case 176: mask = 51; break;
                case 177: mask = 99; break;
                case 178: mask = 143; break;
                case 179: mask = 46; break;
                case 180: mask = 50; break;
                case 181: mask = 165; break;
                case 182: mask = 214; break;
                case 183: mask = 10; break;
                case 184: mask = 31; break;
                case 185: mask = 197; break;
                case 186: mask = 101; break;
                case 187: mask = 18; break;
                case 188: mask = 127; break;
                case 189: mask = 96; break;
                case 190: mask = 161; break;
                case 191: mask = 205; break;
                case 192: mask = 68; break;
                case 193: mask = 81; break;
                case 194: mask = 60; break;
                case 195: mask = 241; break;
                case 196: mask = 217; break;
                case 197: mask = 103; break;
                case 198: mask = 156; break;
                case 199: mask = 28; break;
                case 200: mask = 98; break;
                case 201: mask = 171; break;
                case 202: mask = 228; break;
                case 203: mask = 57; break;
                case 204: mask = 36; break;
                case 205: mask = 117; break;
                case 206: mask = 126; break;
                case 207: mask = 184; break;
                case 208: mask = 37; break;
                case 209: mask = 108; break;
                case 210: mask = 136; break;
                case 211: mask = 39; break;
                case 212: mask = 43; break;
                case 213: mask = 170; break;
                case 214: mask = 159; break;
                case 215: mask = 110; break;
                case 216: mask = 252; break;
                case 217: mask = 20; break;
                case 218: mask = 15; break;
                case 219: mask = 135; break;
                case 220: mask = 168; break;
                case 221: mask = 210; break;
                case 222: mask = 59; break;
                case 223: mask = 186; break;
                case 224: mask = 150; break;
                case 225: mask = 63; break;
                case 226: mask = 250; break;
                case 227: mask = 254; break;
                case 228: mask = 246; break;
                case 229: mask = 176; break;
                case 230: mask = 83; break;
                case 231: mask = 54; break;
                case 232: mask = 105; break;
                case 233: mask = 95; break;
                case 234: mask = 123; break;
                case 235: mask = 233; break;
                case 236: mask = 48; break;
                case 237: mask = 251; break;
                case 238: mask = 147; break;
                case 239: mask = 145; break;
                case 240: mask = 137; break;
                case 241: mask = 167; break;
                case 242: mask = 24; break;
                case 243: mask = 187; break;
                case 244: mask = 245; break;
                case 245: mask = 212; break;
                case 246: mask = 193; break;
                case 247: mask = 49; break;
                case 248: mask = 152; break;
                case 249: mask = 74; break;
                case 250: mask = 196; break;
                case 251: mask = 149; break;
                case 252: mask = 26; break;
                case 253: mask = 175; break;
                case 254: mask = 102; break;
                default: mask = 140; break;
            }

            // salt ^ secret supplies two bytes: the low byte seeds the key for even positions, and
            // the next byte seeds the key for odd positions.
            int saltKey = salt ^ secret;
            // Subtracting the mask and adding 256 on underflow keeps the key in 0..255. For
            // example, low byte 16 with mask 42 gives 16 - 42 = -26, which becomes 230.
            int evenKey = (saltKey & 0xFF) - mask;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((saltKey & 0xFFFF) >>> 8) - mask;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions keep separate running keys. After a char is XORed, its key is
            // rotated right by 3 within 8 bits and mixed with the decoded char, so each char
            // depends on all earlier chars of the same parity. For example, key 6 rotates to 192
            // before that mix.
            for (int i = 0; i < encrypted.length; ++i) {
                if (i % 2 == 0) {
                    encrypted[i] = (char) (encrypted[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encrypted[i]) & 0xFF;
                } else {
                    encrypted[i] = (char) (encrypted[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encrypted[i]) & 0xFF;
                }
            }
            // Interned and stored, so every later call for this slot returns the same instance.
            decodedCache[decodeKeyOffset] = new String(encrypted).intern();
        }

        return decodedCache[decodeKeyOffset];
    }

    /**
     * Rethrows any Throwable without wrapping it and without a throws clause at the call sites. At
     * those sites T is inferred as RuntimeException, and the cast to T is erased, so checked
     * exceptions pass through unchanged. The method never returns; its return type only lets
     * callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
