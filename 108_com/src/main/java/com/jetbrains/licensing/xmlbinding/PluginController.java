/*
 * Converts between XML text and Java objects by reflection. parseResponse parses a response body
 * into a DOM and hands its root element to a static reader whose arguments match readElement's.
 * That reader turns elements into instances, leaf text into typed values and repeated children
 * into lists. formatValueWith goes the other way, calling a static writer whose arguments match
 * serializeObject's, which writes one element per object and per included property. Nearly every
 * step calls its helpers through Method objects looked up with a 64-bit key, XORing or splitting
 * that key before passing it on, and all of them share a string table and type data built once in
 * the static initializer.
 */
package com.jetbrains.licensing.xmlbinding;

import com.intellij.ide.reflect.h3;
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
 * Binds XML response documents to objects and writes objects back as XML.
 * Most calls go through keyed reflective lookups.
 */
public class PluginController {

    /**
     * Created once, at the very end of the static initializer, from a key built from two
     * constants, the number 1 and a new KeyHandler.
     */
    private static final LazyValue<DocumentBuilder> documentBuilderHolder;
    /**
     * Sixteen plain value types keyed by simple name: String, Date and each numeric and boolean
     * type in both primitive and boxed form.
     */
    private static final Map<String, Class<?>> typesBySimpleName;
    /**
     * Thirteen encoded entries, filled in the order their chunks appear in the packed data;
     * decodeStringTable reads a slot from here the first time that slot is requested.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings, also thirteen long; a null slot means not yet decoded, and
     * decodeStringTable writes a slot only while it is still null.
     */
    private static final String[] decodedStrings;

    // Splits the packed string data into the encoded string table
    static {
        // Computed before the loop because the holder is built only after both decode passes
        // finish.
        long holderKey = 0x56e5664d93fdL ^ 0x38e14d03e088L;
        // Thirteen slots; count is the next free index, and both passes append to this same array.
        String[] table = new String[13];
        int count = 0;
        String data = "";
        // A new chunk is read only while its start position is below this length; reaching it ends
        // the current pass.
        int dataLength = ""
                .length();
        // The first chunk's length is not stored in the data, so it is seeded here as 26; every
        // later chunk is preceded by one char that holds its length.
        char chunkLength = '\u001a';
        // Starts at -1 because each round pre-increments it to step over a length char, which puts
        // the first chunk at index 0.
        int position = -1;
        l1: while (true) {
            // First-pass seed, XORed with a mask that depends on the char position; it is reset to
            // 33 each time the outer loop restarts.
            int seed = 33;
            position++;
            // Layout example: with chunkLength 26 the chunk is chars 0..25, the next length sits
            // at 26 and, after the pre-increment, the next chunk starts at 27.
            String chunk = data.substring(position, position + chunkLength);
            // -1 sends the finished chunk to the default branch of the switch below (first pass);
            // the second pass runs with mode 0.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedValue = seed;
                int pending;
                // pending says whether to test for the end of the chunk before transforming
                // another char; a chunk of two or more chars starts with that test.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = seedValue;
                        limit = limitCopy;
                        // Once index reaches the chunk length every char has been transformed in
                        // place, so the buffer now holds the final text, which is interned before
                        // it is stored.
                        if (limitCopy <= index) {
                            String decoded = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (currentMode) {
                                // Second pass: store the entry, then either read the next length
                                // and go on with seed 42, or, when the data is used up, publish
                                // the table, build the remaining static fields and leave the
                                // initializer.
                                case 0:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    // Reached only after both passes are done, so on this path
                                    // each final field is assigned exactly once.
                                    encodedStrings = table;
                                    decodedStrings = new String[13];
                                    documentBuilderHolder = new LazyValue<>(holderKey, 1, new KeyHandler());
                                    // getSimpleName gives "int" for int.class and "Integer" for
                                    // Integer.class, so primitive and boxed types get separate
                                    // entries; Collectors.toMap would throw on a repeated key, and
                                    // all sixteen names differ.
                                    typesBySimpleName =
                                            Stream.of(String.class, long.class, Long.class, int.class, Integer.class, short.class, Short.class,
                                                            float.class, Float.class, double.class, Double.class, byte.class, Byte.class,
                                                            boolean.class, Boolean.class, Date.class)
                                                    .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
                                    break l1;
                                // First pass: after storing, a further chunk restarts the outer
                                // loop, which resets the seed to 33. When the first run of data is
                                // used up, the second run is loaded with a first-chunk length of
                                // 52 and position reset so the pre-increment lands on 0.
                                default:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue l1;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '4';
                                    position = -1;
                                    break;
                            }
                            // Switch to the second-pass seed and mode; position is pre-incremented
                            // here because control does not return through the top of the outer
                            // loop.
                            seed = 42;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        // Not finished yet: clear the flag so the transform step below handles the
                        // char at index next.
                        pending = 0;
                        continue;
                    }
                    int seedCopy = seedValue;
                    char[] bufferCopy = buffer;
                    int slot = index;
                    while (true) {
                        char[] target = bufferCopy;
                        int targetIndex = slot;
                        int seedAlias = seedCopy;
                        char current = bufferCopy[slot];
                        int mask;
                        // The mask cycles with period seven over the char index: index 0 uses 79,
                        // index 6 uses 84, and index 7 starts again at 79.
                        switch (index % 7) {
                            case 0:
                                mask = 79;
                                break;
                            case 1:
                                mask = 94;
                                break;
                            case 2:
                                mask = 69;
                                break;
                            case 3:
                                mask = 33;
                                break;
                            case 4:
                                mask = 108;
                                break;
                            case 5:
                                mask = 16;
                                break;
                            default:
                                mask = 84;
                                break;
                        }
                        // Each char is XORed with seed ^ mask. With seed 33, index 0 gets 33 ^ 79
                        // = 110, while index 3 gets 33 ^ 33 = 0 and keeps its value.
                        target[targetIndex] = (char) (current ^ (seedAlias ^ mask));
                        index++;
                        // Both seeds used here, 33 and 42, are nonzero, so after one char control
                        // returns to the end test with pending set.
                        if (seedValue != 0) {
                            pending = 1;
                            break;
                        }
                        seedCopy = seedValue;
                        bufferCopy = buffer;
                        slot = seedValue;
                    }
                }
            }
        }
    }

    /**
     * Runs one static method chosen by a constant and the caller's key, passing the XML body, a
     * decoded table string and the key XORed with a constant. A failure inside the target comes
     * out unwrapped and, through rethrow, keeps its own type even when it is a checked exception.
     */
    public static Object callStatic(long key, String xmlBody) {
        try {
            Object[] args = h3.a(xmlBody, decodeStringTable(1508615700 + 8243, 1508615700 + 20631, (int) key), key ^ 0x16150c6645beL);
            Method method = h3.d(-1979016806526079060L, key);
            try {
                return method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwrapping means a failure inside the invoked method surfaces with its own type
                // rather than as InvocationTargetException; the reflective calls below repeat this
                // pattern.
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // rethrow throws this same object typed as unchecked; the throw in front of the call
            // only tells the compiler that the path ends here.
            throw rethrow(undeclared);
        }
    }

    /**
     * Parses xmlBody into a DOM and turns its root element into an object. Four keys are derived
     * by XOR: one to obtain an XmlBinder, one to get a DocumentBuilder from it, one for the call
     * that runs after parsing, and one split into char/int/short for the reader. base goes to the
     * reader unchanged, together with the root element.
     */
    public static Object parseResponse(String xmlBody, String base, long key) {
        try {
            long binderKey = key ^ 0x7da360632991L;
            long builderKey = key ^ 0x451fce0e9240L;
            long releaseKey = key ^ 0x570dc7dfe6b1L;
            long readKey = key ^ 0x66381926865dL;
            // Splits a 64-bit key into bits 48..63, 16..47 and 0..15. For example
            // 0x0001_0000_0002_0003 gives 1, 2 and 3, and the first line of readElement rebuilds
            // the same long from those parts.
            int keyHigh = (int) (readKey >>> 48);
            int keyMid = (int) (readKey << 16 >>> 32);
            int keyLow = (int) (readKey << 48 >>> 48);
            try {
                // The binder is obtained by calling a method on the object held in a static field,
                // not by a constructor here.
                Object holder = h3.c(-6829910397800668439L, key).get(null);
                Object[] args = h3.a(binderKey);
                Method method = h3.d(-6829818983350000579L, key);
                XmlBinder binder;
                try {
                    binder = (XmlBinder) method.invoke(holder, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Document doc;
                try {
                    Object[] builderArgs = h3.a(builderKey);
                    Method builderMethod = h3.d(-6829736391250160978L, key);
                    Object db;
                    try {
                        db = builderMethod.invoke(binder, builderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The body is read through a StringReader, so the document text comes from
                    // memory. Parse failures arrive as checked exceptions and are wrapped below,
                    // after the finally block has run.
                    doc = ((DocumentBuilder) db).parse(new InputSource(new StringReader(xmlBody)));
                } finally {
                    // The finally block makes this call run whether or not parsing succeeded. If
                    // the call itself throws, its exception replaces any exception from parsing.
                    Object[] releaseArgs = h3.a(releaseKey);
                    Method releaseMethod = h3.d(-6830831826330458309L, key);
                    try {
                        releaseMethod.invoke(binder, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Only the root element is passed on. The char and short casts restore the 16-bit
                // widths of the split: keyLow 0xFFFF becomes short -1, and readElement masks it
                // back to 0xFFFF.
                Object[] readArgs = h3.a((char) keyHigh, doc.getDocumentElement(), keyMid, base, (short) keyLow);
                Method readMethod = h3.d(-6831123485219922898L, key);
                try {
                    return readMethod.invoke(null, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds the value for one DOM element, recursing into its children. The node name picks the
     * class: a static map is consulted first, and when the map lacks the name a helper combines
     * name and base into a class name that Class.forName loads. A simple type is parsed from the
     * element's text. Any other type is instantiated, and each of its properties is filled from
     * the first child whose name equals the property's XML name.
     */
    private static Object readElement(char keyHigh, Element element, int keyMid, String base, short keyLow) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        try {
            // Rebuilds the caller's 64-bit key. keyMid is moved into bits 16..47 with >>> so its
            // sign does not spread, and keyLow is masked to 16 bits; keyHigh 1, keyMid -1 and
            // keyLow -1 give 0x0001_FFFF_FFFF_FFFF.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long simpleTypeKey = key ^ 0x3ee22d229882L;
            long filterKey = key ^ 0xd68a6602f65L;
            long parseKey = key ^ 0x1d2b483a8aedL;
            long propertiesKey = key ^ 0x4f1a3a18fbccL;
            long xmlNameKey = key ^ 0x50bfb6d67fb2L;
            long collectionKey = key ^ 0x72827c270d2dL;
            // XOR with zero leaves the key unchanged, so recursive calls for child elements get
            // the same key, split the same way.
            long childKey = key ^ 0L;
            int childKeyHigh = (int) (childKey >>> 48);
            int childKeyMid = (int) (childKey << 16 >>> 32);
            int childKeyLow = (int) (childKey << 48 >>> 48);
            long typeKey = key ^ 0x5a31e789cf00L;
            long setterKey = key ^ 0x6f18ff340104L;
            // Many branches below test this flag; the paths described in this method's comments
            // are the ones taken when it is true.
            boolean mode = HyperlinkHandler.primaryMode();
            String nodeName = element.getNodeName();
            boolean active = mode;
            Class type;
            l1: {
                Map map;
                String name;
                l2: {
                    l3: {
                        ClassNotFoundException e;
                        try {
                            if (false) {
                                throw (ClassNotFoundException) null;
                            }
                            // The map is read through a reflective field lookup. When the flag is
                            // false, get is called on it without the containsKey check.
                            map = (Map) h3.c(2841308523707239149L, key).get(null);
                            name = nodeName;
                            if (!active) {
                                break l2;
                            }
                            // A name missing from the map falls through to class-name resolution;
                            // a name that is present is read from a second fetch of the same
                            // field.
                            if (!map.containsKey(name)) {
                                break l3;
                            }
                        } catch (ClassNotFoundException e1) {
                            try {
                                throw asThrowable(e1);
                            } catch (ClassNotFoundException e2) {
                                e = e2;
                                throw asThrowable(e);
                            }
                        }
                        try {
                            if (false) {
                                throw (ClassNotFoundException) null;
                            }
                            map = (Map) h3.c(2841308523707239149L, key).get(null);
                            name = nodeName;
                            break l2;
                        } catch (ClassNotFoundException e1) {
                            e = e1;
                        }
                        throw asThrowable(e);
                    }
                    // A static helper combines the node name with base into a class name.
                    // Class.forName then loads it through this class's loader and throws
                    // ClassNotFoundException when no such class exists.
                    Object[] args = h3.a(nodeName, base);
                    Method method = h3.d(2841254363615210198L, key);
                    String className;
                    try {
                        className = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    type = Class.forName(className);
                    break l1;
                }
                type = (Class) map.get(name);
            }
            Class elementType = type;
            Object value;
            l4: {
                l5: {
                    ClassNotFoundException e;
                    try {
                        value = elementType;
                        InvocationTargetException e1;
                        // keyHigh is a char and so is never negative, which means this test always
                        // passes.
                        if (keyHigh >= '\0') {
                            if (!active) {
                                break l4;
                            }
                            // Asks whether the element's class is a simple value type; the Boolean
                            // answer decides between parsing text and building an object.
                            Object[] args = h3.a(value, simpleTypeKey);
                            Method method = h3.d(2841483277643492223L, key);
                            try {
                                value = method.invoke(null, args);
                            } catch (InvocationTargetException e2) {
                                e1 = e2;
                                throw e1.getTargetException();
                            }
                        }
                        boolean booleanValue;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            booleanValue = (Boolean) value;
                        } catch (InvocationTargetException e2) {
                            e1 = e2;
                            throw e1.getTargetException();
                        }
                        if (!booleanValue) {
                            break l5;
                        }
                    } catch (ClassNotFoundException e1) {
                        try {
                            throw asThrowable(e1);
                        } catch (ClassNotFoundException e2) {
                            e = e2;
                            throw asThrowable(e);
                        }
                    }
                    try {
                        // Leaf path: getTextContent joins the text of the element and of all its
                        // descendants; that text is filtered and then parsed into elementType.
                        Object[] textArgs = h3.a(filterKey, element.getTextContent());
                        Method textMethod = h3.d(2841406825494920547L, key);
                        Object text;
                        try {
                            text = textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] parseArgs = h3.a(text, elementType, parseKey);
                        Method parseMethod = h3.d(2841010477034683159L, key);
                        try {
                            return parseMethod.invoke(null, parseArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (ClassNotFoundException e1) {
                        e = e1;
                    }
                    throw asThrowable(e);
                }
                // Object path: needs an accessible no-argument constructor, and Class.newInstance
                // passes on anything that constructor throws, checked exceptions included.
                value = elementType.newInstance();
            }
            Object instance = value;
            // The class's property list decides which children are read; properties are visited in
            // list order, and each one scans the children from the start.
            Object[] args = h3.a(elementType, propertiesKey);
            Method method = h3.d(2350970750951299709L, key);
            List properties;
            try {
                properties = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = properties.iterator();
            l6: while (true) {
                boolean hasNext = iterator.hasNext();
                Object firstChild;
                l7: while (hasNext) {
                    XmlProperty property = (XmlProperty) iterator.next();
                    Object matched = null;
                    // Each property rescans from the first child, so children need not appear in
                    // property order, and only the first child with a matching name is used; later
                    // children with the same name are ignored.
                    firstChild = element.getFirstChild();
                    boolean scanning = active;
                    while (scanning) {
                        Object child = firstChild;
                        while (true) {
                            l9: {
                                l10: {
                                    ClassNotFoundException e;
                                    try {
                                        if (false) {
                                            throw (ClassNotFoundException) null;
                                        }
                                        do {
                                            if (child == null) {
                                                break l9;
                                            }
                                        } while (keyMid <= 0);
                                        firstChild = child;
                                        scanning = active;
                                        if (keyLow <= 0) {
                                            break;
                                        }
                                        if (!scanning) {
                                            break l10;
                                        }
                                    } catch (ClassNotFoundException e1) {
                                        try {
                                            throw asThrowable(e1);
                                        } catch (ClassNotFoundException e2) {
                                            e = e2;
                                            throw asThrowable(e);
                                        }
                                    }
                                    try {
                                        // The child's node name is compared with the property's
                                        // XML name by exact, case-sensitive equals. Text nodes
                                        // report "#text", which can never equal an element name.
                                        String childName = ((Node) firstChild).getNodeName();
                                        Object[] nameArgs = h3.a(xmlNameKey);
                                        Method nameMethod = h3.d(2350941242033998846L, key);
                                        String xmlName;
                                        try {
                                            xmlName = (String) nameMethod.invoke(property, nameArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        hasNext = childName.equals(xmlName);
                                    } catch (ClassNotFoundException e1) {
                                        e = e1;
                                        throw asThrowable(e);
                                    }
                                    while (true) {
                                        try {
                                            if (false) {
                                                throw (ClassNotFoundException) null;
                                            }
                                            if (!active) {
                                                continue l7;
                                            }
                                        } catch (ClassNotFoundException e1) {
                                            e = e1;
                                            break;
                                        }
                                        if (keyLow >= 0) {
                                            // On a match, remember the child and stop scanning;
                                            // otherwise move to the next sibling and test again.
                                            if (hasNext) {
                                                matched = child;
                                                break l9;
                                            }
                                            firstChild = ((Node) child).getNextSibling();
                                            break l10;
                                        }
                                    }
                                    throw asThrowable(e);
                                }
                                child = firstChild;
                                continue;
                            }
                            l12: {
                                l13: {
                                    l14: {
                                        boolean booleanValue;
                                        l15: {
                                            ClassNotFoundException e;
                                            try {
                                                Object check = matched;
                                                InvocationTargetException e1;
                                                if (keyHigh >= '\0') {
                                                    // No child matched this property, so nothing is set,
                                                    // the property keeps what the constructor gave it,
                                                    // and the loop moves on to the next property.
                                                    if (check == null) {
                                                        break l13;
                                                    }
                                                    // Collection properties are checked first; the (key,
                                                    // property) arguments have the same shape as
                                                    // isCollectionProperty's parameters.
                                                    Object[] collectionArgs = h3.a(collectionKey, property);
                                                    Method collectionMethod = h3.d(2840959434285528371L, key);
                                                    try {
                                                        check = collectionMethod.invoke(null, collectionArgs);
                                                    } catch (InvocationTargetException e2) {
                                                        e1 = e2;
                                                        throw e1.getTargetException();
                                                    }
                                                }
                                                try {
                                                    if (false) {
                                                        throw (InvocationTargetException) null;
                                                    }
                                                    booleanValue = (Boolean) check;
                                                } catch (InvocationTargetException e2) {
                                                    e1 = e2;
                                                    throw e1.getTargetException();
                                                }
                                                if (!active) {
                                                    break l15;
                                                }
                                            } catch (ClassNotFoundException e1) {
                                                try {
                                                    throw asThrowable(e1);
                                                } catch (ClassNotFoundException e2) {
                                                    e = e2;
                                                    throw asThrowable(e);
                                                }
                                            }
                                            l16: {
                                                try {
                                                    if (false) {
                                                        throw (ClassNotFoundException) null;
                                                    }
                                                    if (!booleanValue) {
                                                        break l16;
                                                    }
                                                } catch (ClassNotFoundException e1) {
                                                    e = e1;
                                                    throw asThrowable(e);
                                                }
                                                // Collection value: each element child of the
                                                // matched node is read recursively with the same key
                                                // and added to a new ArrayList in document order.
                                                // Text and other non-element nodes are skipped, and
                                                // a wrapper with no element children yields an empty
                                                // list rather than null.
                                                ArrayList items = new ArrayList<>();
                                                Node childNode = ((Node) matched).getFirstChild();
                                                while (childNode != null) {
                                                    l18: {
                                                        Node node;
                                                        l19: {
                                                            try {
                                                                if (false) {
                                                                    throw (ClassNotFoundException) null;
                                                                }
                                                                if (keyHigh < '\0') {
                                                                    break l18;
                                                                }
                                                                node = childNode;
                                                                if (!active) {
                                                                    break l19;
                                                                }
                                                                hasNext = node instanceof Element;
                                                                if (!active) {
                                                                    continue l7;
                                                                }
                                                            } catch (ClassNotFoundException e1) {
                                                                throw asThrowable(e1);
                                                            }
                                                            if (keyLow <= 0) {
                                                                break l12;
                                                            }
                                                            if (hasNext) {
                                                                // The recursive call passes the same base, so item
                                                                // classes resolve against the same text as their
                                                                // parent's class.
                                                                Object[] childArgs = h3.a((char) childKeyHigh, (Element) childNode,
                                                                        childKeyMid, base, (short) childKeyLow);
                                                                Method childMethod = h3.d(2841665099184593523L, key);
                                                                Object item;
                                                                try {
                                                                    item = childMethod.invoke(null, childArgs);
                                                                } catch (InvocationTargetException e1) {
                                                                    throw e1.getTargetException();
                                                                }
                                                                items.add(item);
                                                            }
                                                            node = childNode.getNextSibling();
                                                        }
                                                        childNode = node;
                                                    }
                                                    if (!active) {
                                                        break;
                                                    }
                                                }
                                                // The ArrayList itself becomes the value handed to
                                                // the setter below.
                                                child = items;
                                                if (keyMid > 0) {
                                                    break l14;
                                                }
                                                Object result = instance;
                                                return result;
                                            }
                                            // Not a collection: the property's declared type, not
                                            // the child's name, decides between parsing text and
                                            // recursing.
                                            Object[] typeArgs = h3.a(typeKey);
                                            Method typeMethod = h3.d(2841208300982555634L, key);
                                            Object propertyType;
                                            try {
                                                propertyType = typeMethod.invoke(property, typeArgs);
                                            } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                            }
                                            Object[] simpleArgs = h3.a(propertyType, simpleTypeKey);
                                            Method simpleMethod = h3.d(2841483277643492223L, key);
                                            try {
                                                booleanValue = (Boolean) simpleMethod.invoke(null, simpleArgs);
                                            } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                            }
                                        }
                                        if (booleanValue) {
                                            // Simple property: the matched child's text is
                                            // filtered and then parsed into the property's type.
                                            // With parseValue, whose argument order this call
                                            // uses, text "42" for an int property comes back as
                                            // Integer 42.
                                            Object[] textArgs = h3.a(filterKey, ((Node) matched).getTextContent());
                                            Method textMethod = h3.d(2841406825494920547L, key);
                                            String text;
                                            try {
                                                text = (String) textMethod.invoke(null, textArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            String textValue = text;
                                            Object[] typeArgs = h3.a(typeKey);
                                            Method typeMethod = h3.d(2841208300982555634L, key);
                                            Object propertyType;
                                            try {
                                                propertyType = typeMethod.invoke(property, typeArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] parseArgs = h3.a(textValue, propertyType, parseKey);
                                            Method parseMethod = h3.d(2841010477034683159L, key);
                                            try {
                                                child = parseMethod.invoke(null, parseArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } else {
                                            Object nested;
                                            l20: {
                                                l21: {
                                                    ClassNotFoundException e;
                                                    try {
                                                        if (false) {
                                                            throw (ClassNotFoundException) null;
                                                        }
                                                        if (keyLow <= 0) {
                                                            break l14;
                                                        }
                                                        // Complex property: the wrapper's first child node
                                                        // is used as the nested object's element. A leading
                                                        // text node therefore fails the Element cast, and a
                                                        // wrapper with no children leads to the exception
                                                        // below.
                                                        nested = ((Node) matched).getChildNodes().item(0);
                                                        if (!active) {
                                                            break l20;
                                                        }
                                                        if (nested == null) {
                                                            break l21;
                                                        }
                                                    } catch (ClassNotFoundException e1) {
                                                        try {
                                                            throw asThrowable(e1);
                                                        } catch (ClassNotFoundException e2) {
                                                            e = e2;
                                                            throw asThrowable(e);
                                                        }
                                                    }
                                                    try {
                                                        Object[] childArgs = h3.a((char) childKeyHigh,
                                                                (Element) ((Node) matched).getChildNodes().item(0), childKeyMid, base,
                                                                (short) childKeyLow);
                                                        Method childMethod = h3.d(2841665099184593523L, key);
                                                        try {
                                                            nested = childMethod.invoke(null, childArgs);
                                                            break l20;
                                                        } catch (InvocationTargetException e1) {
                                                            throw e1.getTargetException();
                                                        }
                                                    } catch (ClassNotFoundException e1) {
                                                        e = e1;
                                                    }
                                                    throw asThrowable(e);
                                                }
                                                // Thrown when the matched node has no child at all;
                                                // the message is a decoded table entry followed by
                                                // the node's string form.
                                                throw new RuntimeException(decodeStringTable(1286320980 - (char) -21073,
                                                        -1286320980 - -28015, (int) key) + (Node) matched);
                                            }
                                            child = nested;
                                        }
                                    }
                                    // The value, whether parsed text, nested object or list, is
                                    // stored through the property's setter handle, which is
                                    // invoked with the instance and a one-element argument array.
                                    Object[] setterArgs = h3.a(setterKey);
                                    Method setterMethod = h3.d(2841083454482856841L, key);
                                    Object setter;
                                    try {
                                        setter = setterMethod.invoke(property, setterArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] invokeArgs = h3.a(instance, new Object[]{child});
                                    Method invokeMethod = h3.d(2402200993982897933L, key);
                                    try {
                                        invokeMethod.invoke(setter, invokeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                // Ready for the next property; when the flag is false the instance
                                // is returned after this first property.
                                hasNext = active;
                            }
                            if (!hasNext) {
                                Object result = instance;
                                return result;
                            }
                            continue l6;
                        }
                    }
                    return firstChild;
                }
                // No properties left, so the filled instance is the result.
                firstChild = instance;
                return firstChild;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Passes object, the key XORed with a constant and the value of a static field to a static
     * method and returns its String result; unlike formatValueWith, the caller supplies no format
     * here.
     */
    public static String formatValue(Object object, long key) {
        try {
            Object[] args = h3.a(object, key ^ 0x66efae33911bL, h3.c(3399445237293891328L, key).get(null));
            Method method = h3.d(3399538441136190238L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static String formatValueWith(Object object, long key, FormatOptions format) {
        try {
            long serializeKey = key ^ 0x52db6cecc045L;
            // Splits serializeKey into char/int/short around the format argument, the same
            // parameter order serializeObject has: Object, char, FormatOptions, int, short.
            Object[] args = h3.a(object, (char) (int) (serializeKey >>> 48), format, (int) (serializeKey << 16 >>> 32), (short) (int) (serializeKey << 48 >>> 48));
            Method method = h3.d(-4741362611796085975L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Writes one object as an element whose name is derived from its class's full name. A
     * simple-type object becomes escaped text inside that element. Any other object gets one child
     * element per property the format accepts, holding escaped text, the serialized items of a
     * collection, or a nested serialized object. Null and Class-valued properties produce no
     * output.
     */
    private static String serializeObject(Object object, char keyHigh, FormatOptions format, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long simpleTypeKey = key ^ 0x6fdfd897c198L;
            long textKey = key ^ 0x715e926e98c6L;
            long escapeKey = key ^ 0x6c980ba1335aL;
            long propertiesKey = key ^ 0x1e27cfada2d6L;
            long getterKey = key ^ 0x704e074430c9L;
            int getterKeyHigh = (int) (getterKey >>> 48);
            int getterKeyMid = (int) (getterKey << 16 >>> 32);
            int getterKeyLow = (int) (getterKey << 48 >>> 48);
            long xmlNameKey = key ^ 0x182436326a8L;
            long collectionKey = key ^ 0x23bf89925437L;
            // XOR with zero keeps the key, so nested objects and collection items are written with
            // the parent's key.
            long childKey = key ^ 0L;
            int childKeyHigh = (int) (childKey >>> 48);
            int childKeyMid = (int) (childKey << 16 >>> 32);
            int childKeyLow = (int) (childKey << 48 >>> 48);
            long typeKey = key ^ 0xb0c123c961aL;
            boolean mode = HyperlinkHandler.secondaryMode();
            try {
                StringBuilder builder = new StringBuilder();
                // getClass on a null object throws NullPointerException, which the catch near the
                // end wraps in RuntimeException.
                Class type = object.getClass();
                // The element name comes from the class's full name through a static helper that
                // takes one String.
                Object[] args = h3.a(type.getName());
                Method method = h3.d(9112586521389073902L, key);
                String tagName;
                try {
                    tagName = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                l1: {
                    l2: {
                        Object current;
                        InvocationTargetException e;
                        l3: {
                            l4: {
                                Exception e1;
                                l5: {
                                    l6: {
                                        Exception e2;
                                        try {
                                            // The opening tag is written before anything else, so
                                            // the text or child elements that follow end up inside
                                            // it.
                                            builder.append("").append(tagName).append("");
                                            current = object.getClass();
                                            if (keyMid <= 0) {
                                                break l3;
                                            }
                                            if (mode) {
                                                break l4;
                                            }
                                            try {
                                                // A simple-type object is written as escaped text
                                                // and closed at once, with no property walk.
                                                Object[] simpleArgs = h3.a(current, simpleTypeKey);
                                                Method simpleMethod = h3.d(9112093495150146149L, key);
                                                boolean booleanValue;
                                                try {
                                                    booleanValue = (Boolean) simpleMethod.invoke(null, simpleArgs);
                                                } catch (InvocationTargetException e3) {
                                                    throw e3.getTargetException();
                                                }
                                                if (booleanValue) {
                                                    try {
                                                        // Text is produced in two steps: first a conversion
                                                        // with toText's argument order (key, then object),
                                                        // then an escaping call, and the result is appended.
                                                        Object[] textArgs = h3.a(textKey, object);
                                                        Method textMethod = h3.d(9112668802944856538L, key);
                                                        Object text;
                                                        try {
                                                            text = textMethod.invoke(null, textArgs);
                                                        } catch (InvocationTargetException e3) {
                                                            throw e3.getTargetException();
                                                        }
                                                        Object[] escapeArgs = h3.a(escapeKey, text);
                                                        Method escapeMethod = h3.d(9112711317210953370L, key);
                                                        String escaped;
                                                        try {
                                                            escaped = (String) escapeMethod.invoke(null, escapeArgs);
                                                        } catch (InvocationTargetException e3) {
                                                            throw e3.getTargetException();
                                                        }
                                                        builder.append(escaped);
                                                        if (keyLow > 0) {
                                                            if (mode) {
                                                                break l6;
                                                            }
                                                            break l2;
                                                        }
                                                        break l1;
                                                    } catch (Exception e3) {
                                                        e1 = e3;
                                                        break l5;
                                                    }
                                                }
                                                break l6;
                                            } catch (Exception e3) {
                                                e2 = e3;
                                            }
                                        } catch (Exception e3) {
                                            try {
                                                throw asThrowable(e3);
                                            } catch (Exception e4) {
                                                e2 = e4;
                                            }
                                        }
                                        try {
                                            throw asThrowable(e2);
                                        } catch (Exception e3) {
                                            e1 = e3;
                                            break l5;
                                        }
                                    }
                                    try {
                                        // Not a simple type, so the property list of the object's
                                        // runtime class drives the element's children.
                                        current = type;
                                        break l4;
                                    } catch (Exception e2) {
                                        e1 = e2;
                                    }
                                }
                                throw asThrowable(e1);
                            }
                            Object[] propertiesArgs = h3.a(current, propertiesKey);
                            Method propertiesMethod = h3.d(8771325753229591399L, key);
                            try {
                                current = propertiesMethod.invoke(null, propertiesArgs);
                            } catch (InvocationTargetException e1) {
                                e = e1;
                                throw e.getTargetException();
                            }
                        }
                        List properties;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            properties = (List) current;
                        } catch (InvocationTargetException e1) {
                            e = e1;
                            throw e.getTargetException();
                        }
                        Iterator iterator = properties.iterator();
                        l7: while (true) {
                            boolean hasNext = iterator.hasNext();
                            while (hasNext) {
                                // Properties are written in list order; readElement finds children
                                // by name, so reading does not depend on this order.
                                XmlProperty property = (XmlProperty) iterator.next();
                                Object value;
                                l9: {
                                    l10: {
                                        Exception e1;
                                        l11: {
                                            Exception e2;
                                            try {
                                                if (mode) {
                                                    break l1;
                                                }
                                                try {
                                                    value = format;
                                                    if (!mode) {
                                                        try {
                                                            // The format object decides per property whether it
                                                            // is written; a false answer skips the property and
                                                            // appends nothing for it.
                                                            Object[] includeArgs = h3.a(property);
                                                            Method includeMethod = h3.d(9111071809089662373L, key);
                                                            Object options = value;
                                                            boolean booleanValue;
                                                            try {
                                                                booleanValue = (Boolean) includeMethod.invoke(options, includeArgs);
                                                            } catch (InvocationTargetException e3) {
                                                                throw e3.getTargetException();
                                                            }
                                                            if (!booleanValue) {
                                                                hasNext = mode;
                                                                if (keyLow >= 0) {
                                                                    if (hasNext) {
                                                                        break l10;
                                                                    }
                                                                    continue l7;
                                                                }
                                                                continue;
                                                            }
                                                            break l10;
                                                        } catch (Exception e3) {
                                                            e1 = e3;
                                                            break l11;
                                                        }
                                                    }
                                                    break l9;
                                                } catch (Exception e3) {
                                                    e2 = e3;
                                                }
                                            } catch (Exception e3) {
                                                try {
                                                    throw asThrowable(e3);
                                                } catch (Exception e4) {
                                                    e2 = e4;
                                                }
                                            }
                                            try {
                                                throw asThrowable(e2);
                                            } catch (Exception e3) {
                                                e1 = e3;
                                            }
                                        }
                                        throw asThrowable(e1);
                                    }
                                    // The getter handle is obtained with its key split into three
                                    // parts and is then invoked on the object with no arguments to
                                    // read the property value.
                                    Object[] getterArgs = h3.a((char) getterKeyHigh, getterKeyMid, (short) getterKeyLow);
                                    Method getterMethod = h3.d(8771512842145261724L, key);
                                    Object getter;
                                    try {
                                        getter = getterMethod.invoke(property, getterArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    Object[] invokeArgs = h3.a(object, new Object[0]);
                                    Method invokeMethod = h3.d(8668307980154144279L, key);
                                    try {
                                        value = invokeMethod.invoke(getter, invokeArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                }
                                Object propertyValue = value;
                                l12: {
                                    Object candidate;
                                    try {
                                        candidate = propertyValue;
                                        if (keyMid > 0 && !mode) {
                                            // A null value writes nothing for the property, not
                                            // even an empty element, so reading the output back
                                            // leaves that property at its constructor default.
                                            if (candidate == null) {
                                                break l12;
                                            }
                                            candidate = propertyValue;
                                        }
                                    } catch (Exception e1) {
                                        throw asThrowable(e1);
                                    }
                                    StringBuilder target;
                                    l13: {
                                        l14: {
                                            boolean matches;
                                            l15: {
                                                boolean skip;
                                                Exception e1;
                                                l16: {
                                                    l17: {
                                                        Exception e2;
                                                        try {
                                                            // A value that is itself a Class object is skipped
                                                            // without output.
                                                            matches = candidate instanceof Class;
                                                            skip = mode;
                                                            if (keyLow < 0) {
                                                                break l16;
                                                            }
                                                            if (skip) {
                                                                break l17;
                                                            }
                                                            try {
                                                                if (!matches) {
                                                                    // The property's opening tag, named by its XML name,
                                                                    // is written before deciding how to render the
                                                                    // value.
                                                                    StringBuilder opening = builder.append("");
                                                                    Object[] nameArgs = h3.a(xmlNameKey);
                                                                    Method nameMethod = h3.d(8771439391965303524L, key);
                                                                    String xmlName;
                                                                    try {
                                                                        xmlName = (String) nameMethod.invoke(property, nameArgs);
                                                                    } catch (InvocationTargetException e3) {
                                                                        throw e3.getTargetException();
                                                                    }
                                                                    opening.append(xmlName).append("");
                                                                    Object[] collectionArgs = h3.a(collectionKey, property);
                                                                    Method collectionMethod = h3.d(9112836691287567401L, key);
                                                                    try {
                                                                        // The collection check looks at the declared
                                                                        // property type, so a Collection-typed property is
                                                                        // written as a series of item elements even when it
                                                                        // holds one item.
                                                                        matches = (Boolean) collectionMethod.invoke(null, collectionArgs);
                                                                        break l17;
                                                                    } catch (InvocationTargetException e3) {
                                                                        throw e3.getTargetException();
                                                                    }
                                                                }
                                                                break l12;
                                                            } catch (Exception e3) {
                                                                e2 = e3;
                                                            }
                                                        } catch (Exception e3) {
                                                            try {
                                                                throw asThrowable(e3);
                                                            } catch (Exception e4) {
                                                                e2 = e4;
                                                            }
                                                        }
                                                        throw asThrowable(e2);
                                                    }
                                                    try {
                                                        if (keyLow < 0) {
                                                            break l15;
                                                        }
                                                        skip = mode;
                                                    } catch (Exception e2) {
                                                        e1 = e2;
                                                        throw asThrowable(e1);
                                                    }
                                                }
                                                Exception e2;
                                                l18: {
                                                    try {
                                                        if (skip) {
                                                            break l15;
                                                        }
                                                        if (!matches) {
                                                            break l18;
                                                        }
                                                    } catch (Exception e3) {
                                                        e1 = e3;
                                                        throw asThrowable(e1);
                                                    }
                                                    // Each item is serialized as its own element with
                                                    // the same key and format and appended in iteration
                                                    // order; an empty collection leaves only the
                                                    // property's open and close tags.
                                                    l19: for (Object item : (Collection) propertyValue) {
                                                        do {
                                                            try {
                                                                Object[] childArgs = h3.a(item, (char) childKeyHigh, format, childKeyMid, (short) childKeyLow);
                                                                Method childMethod = h3.d(9112498418726450028L, key);
                                                                String childXml;
                                                                try {
                                                                    childXml = (String) childMethod.invoke(null, childArgs);
                                                                } catch (InvocationTargetException e3) {
                                                                    throw e3.getTargetException();
                                                                }
                                                                target = builder.append(childXml);
                                                                if (keyHigh < '\0') {
                                                                    break l13;
                                                                }
                                                                if (mode) {
                                                                    break l14;
                                                                }
                                                                if (!mode) {
                                                                    continue l19;
                                                                }
                                                            } catch (Exception e3) {
                                                                throw asThrowable(e3);
                                                            }
                                                        } while (keyLow < 0);
                                                        break;
                                                    }
                                                    try {
                                                        if (!mode) {
                                                            break l14;
                                                        }
                                                    } catch (Exception e3) {
                                                        e2 = e3;
                                                        throw asThrowable(e2);
                                                    }
                                                }
                                                try {
                                                    // Not a collection: the declared property type
                                                    // decides whether the value is written as text or as
                                                    // a nested element.
                                                    Object[] typeArgs = h3.a(typeKey);
                                                    Method typeMethod = h3.d(9112944616113539816L, key);
                                                    Object propertyType;
                                                    try {
                                                        propertyType = typeMethod.invoke(property, typeArgs);
                                                    } catch (InvocationTargetException e3) {
                                                        throw e3.getTargetException();
                                                    }
                                                    Object[] simpleArgs = h3.a(propertyType, simpleTypeKey);
                                                    Method simpleMethod = h3.d(9112093495150146149L, key);
                                                    try {
                                                        matches = (Boolean) simpleMethod.invoke(null, simpleArgs);
                                                        break l15;
                                                    } catch (InvocationTargetException e3) {
                                                        throw e3.getTargetException();
                                                    }
                                                } catch (Exception e3) {
                                                    e2 = e3;
                                                }
                                                throw asThrowable(e2);
                                            }
                                            Exception e1;
                                            l20: {
                                                try {
                                                    if (matches) {
                                                        try {
                                                            // Simple value: converted to text, escaped and
                                                            // appended; the property is then closed.
                                                            Object[] textArgs = h3.a(textKey, propertyValue);
                                                            Method textMethod = h3.d(9112668802944856538L, key);
                                                            Object text;
                                                            try {
                                                                text = textMethod.invoke(null, textArgs);
                                                            } catch (InvocationTargetException e2) {
                                                                throw e2.getTargetException();
                                                            }
                                                            Object[] escapeArgs = h3.a(escapeKey, text);
                                                            Method escapeMethod = h3.d(9112711317210953370L, key);
                                                            String escaped;
                                                            try {
                                                                escaped = (String) escapeMethod.invoke(null, escapeArgs);
                                                            } catch (InvocationTargetException e2) {
                                                                throw e2.getTargetException();
                                                            }
                                                            builder.append(escaped);
                                                            if (!mode) {
                                                                break l14;
                                                            }
                                                        } catch (Exception e2) {
                                                            e1 = e2;
                                                            break l20;
                                                        }
                                                    }
                                                } catch (Exception e2) {
                                                    try {
                                                        throw asThrowable(e2);
                                                    } catch (Exception e3) {
                                                        e1 = e3;
                                                        break l20;
                                                    }
                                                }
                                                try {
                                                    // Complex value: serialized as a nested element,
                                                    // with the same key and format, inside the property
                                                    // element.
                                                    Object[] childArgs = h3.a(propertyValue, (char) childKeyHigh, format, childKeyMid, (short) childKeyLow);
                                                    Method childMethod = h3.d(9112498418726450028L, key);
                                                    String childXml;
                                                    try {
                                                        childXml = (String) childMethod.invoke(null, childArgs);
                                                    } catch (InvocationTargetException e2) {
                                                        throw e2.getTargetException();
                                                    }
                                                    builder.append(childXml);
                                                    break l14;
                                                } catch (Exception e2) {
                                                    e1 = e2;
                                                }
                                            }
                                            throw asThrowable(e1);
                                        }
                                        // Closing tag for the property: a decoded prefix, then the
                                        // same XML name used for the opening tag.
                                        target = builder.append(decodeStringTable(-1189198110 - -5594, 1189198110 + 867, (int) key));
                                    }
                                    Object[] nameArgs = h3.a(xmlNameKey);
                                    Method nameMethod = h3.d(8771439391965303524L, key);
                                    String xmlName;
                                    try {
                                        xmlName = (String) nameMethod.invoke(property, nameArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    target.append(xmlName).append("");
                                }
                                if (mode) {
                                    break;
                                }
                                continue l7;
                            }
                            break;
                        }
                    }
                    // Closing tag for the object itself, built around the same tagName as the
                    // opening tag.
                    builder.append(decodeStringTable(-1189198110 - -5595, -1189198110 - -1364, (int) key)).append(tagName).append("");
                }
                return builder.toString();
            } catch (Exception e) {
                // Every Exception from the walk is wrapped, unchecked ones too. A RuntimeException
                // coming back from a nested call is wrapped again at this level.
                throw new RuntimeException(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * True when the property's declared type is Collection or one of its subtypes, such as List or
     * Set; arrays and Map types give false because they do not implement Collection.
     */
    private static boolean isCollectionProperty(long key, XmlProperty property) {
        try {
            long typeKey = key ^ 0x28b39baec22dL;
            Class collectionType = Collection.class;
            Object[] args = h3.a(typeKey);
            Method method = h3.d(3044588821704597215L, key);
            Class propertyType;
            try {
                propertyType = (Class) method.invoke(property, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return collectionType.isAssignableFrom(propertyType);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Keeps what follows the last separator match; if lastIndexOf returns -1, i + 1 is 0 and the
     * whole value is returned.
     */
    private static String lastSegment(String value) {
        int i = value.lastIndexOf("");
        return value.substring(i + 1);
    }

    /**
     * Parameter order matters: the simple name comes first but ends up last, after packageName and
     * the separator.
     */
    private static String joinWith(String simpleName, String packageName) {
        return packageName + "" + simpleName;
    }

    /**
     * True for enums and for classes found among the values of a static map that is read
     * reflectively; enums are tested first, so an enum needs no entry in that map.
     */
    private static boolean isSimpleType(Class clazz, long key) {
        try {
            boolean mode = HyperlinkHandler.secondaryMode();
            RuntimeException e;
            RuntimeException e1;
            l1: {
                boolean result;
                try {
                    // When the flag is true, the enum test's result is returned directly and the
                    // map is not consulted.
                    result = clazz.isEnum();
                    if (mode) {
                        return result;
                    }
                    if (result) {
                        result = true;
                        return result;
                    }
                } catch (RuntimeException e2) {
                    try {
                        throw asThrowable(e2);
                    } catch (RuntimeException e3) {
                        e = e3;
                        break l1;
                    }
                }
                try {
                    try {
                        // containsValue scans the map's values, so the lookup is by Class object,
                        // not by name; int.class matches only if the map holds int.class itself.
                        result = ((Map) h3.c(-4617203443843558801L, key).get(null)).containsValue(clazz);
                        if (mode) {
                            return result;
                        }
                    } catch (RuntimeException e2) {
                        e = e2;
                        break l1;
                    }
                    if (result) {
                        result = true;
                        return result;
                    }
                    return false;
                } catch (RuntimeException e2) {
                    e1 = e2;
                    throw asThrowable(e1);
                }
            }
            try {
                throw asThrowable(e);
            } catch (RuntimeException e2) {
                e1 = e2;
            }
            throw asThrowable(e1);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Date values go through the format method of the object g.r() returns; every other value uses
     * toString, so a null object fails there with NullPointerException.
     */
    private static String toText(@NotNull long key, @NotNull Object object) {
        try {
            boolean mode = HyperlinkHandler.secondaryMode();
            Object value;
            l1: {
                l2: {
                    RuntimeException e;
                    try {
                        value = object;
                        if (mode) {
                            break l1;
                        }
                        // Subclasses of Date pass this instanceof test as well and are formatted
                        // the same way.
                        if (!(value instanceof Date)) {
                            break l2;
                        }
                    } catch (RuntimeException e1) {
                        try {
                            throw asThrowable(e1);
                        } catch (RuntimeException e2) {
                            e = e2;
                            throw asThrowable(e);
                        }
                    }
                    try {
                        return com.jetbrains.ls.g.r().format(object);
                    } catch (RuntimeException e1) {
                        e = e1;
                    }
                    throw asThrowable(e);
                }
                value = object;
            }
            return value.toString();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Converts text to a value of type, testing type in a fixed order: String, enum, long/Long,
     * int/Integer, short/Short, float/Float, double/Double, byte/Byte, boolean/Boolean, then Date.
     * The first match picks the parser, and the result is boxed: "7" for short.class comes back as
     * Short 7. Unsupported types raise RuntimeException.
     */
    public static Object parseValue(String value, Class type, long key) {
        try {
            boolean mode = HyperlinkHandler.secondaryMode();
            ParseException e;
            l1: {
                ParseException e1;
                l2: {
                    int integralMatch;
                    boolean bypass;
                    l3: {
                        l4: {
                            l5: {
                                ParseException e2;
                                try {
                                    if (false) {
                                        throw (ParseException) null;
                                    }
                                    integralMatch = String.class.equals(type) ? 1 : 0;
                                    bypass = mode;
                                    if (key < 0L) {
                                        break l3;
                                    }
                                    if (bypass) {
                                        break l4;
                                    }
                                    try {
                                        if (false) {
                                            throw (ParseException) null;
                                        }
                                        if (integralMatch != 0) {
                                            // String targets get the text back unchanged, with no
                                            // trimming.
                                            return value;
                                        }
                                        break l5;
                                    } catch (ParseException e3) {
                                        e2 = e3;
                                    }
                                } catch (ParseException e3) {
                                    try {
                                        throw asThrowable(e3);
                                    } catch (ParseException e4) {
                                        e2 = e4;
                                    }
                                }
                                throw asThrowable(e2);
                            }
                            integralMatch = type.isEnum() ? 1 : 0;
                        }
                        try {
                            if (false) {
                                throw (ParseException) null;
                            }
                            bypass = mode;
                        } catch (ParseException e2) {
                            e1 = e2;
                            break l2;
                        }
                    }
                    ParseException e2;
                    l6: {
                        ParseException e3;
                        l7: {
                            l8: {
                                l9: {
                                    try {
                                        if (false) {
                                            throw (ParseException) null;
                                        }
                                        if (key <= 0L) {
                                            break l8;
                                        }
                                        if (bypass) {
                                            break l9;
                                        }
                                        try {
                                            if (false) {
                                                throw (ParseException) null;
                                            }
                                            if (integralMatch != 0) {
                                                // Enum.valueOf is case-sensitive and throws
                                                // IllegalArgumentException when no constant has
                                                // exactly this name.
                                                return Enum.valueOf(type, value);
                                            }
                                        } catch (ParseException e4) {
                                            e = e4;
                                            break l1;
                                        }
                                    } catch (ParseException e4) {
                                        e1 = e4;
                                        break l2;
                                    }
                                    integralMatch = long.class.equals(type) ? 1 : 0;
                                }
                                try {
                                    if (false) {
                                        throw (ParseException) null;
                                    }
                                    bypass = mode;
                                } catch (ParseException e4) {
                                    e3 = e4;
                                    break l7;
                                }
                            }
                            ParseException e4;
                            l10: {
                                l11: {
                                    ParseException e5;
                                    l12: {
                                        l13: {
                                            try {
                                                if (false) {
                                                    throw (ParseException) null;
                                                }
                                                if (key <= 0L) {
                                                    break l13;
                                                }
                                                if (!bypass) {
                                                    try {
                                                        if (false) {
                                                            throw (ParseException) null;
                                                        }
                                                        if (integralMatch != 0) {
                                                            break l11;
                                                        }
                                                        integralMatch = Long.class.equals(type) ? 1 : 0;
                                                    } catch (ParseException e6) {
                                                        e2 = e6;
                                                        break l6;
                                                    }
                                                }
                                            } catch (ParseException e6) {
                                                e3 = e6;
                                                break l7;
                                            }
                                            try {
                                                if (false) {
                                                    throw (ParseException) null;
                                                }
                                                bypass = mode;
                                            } catch (ParseException e6) {
                                                e5 = e6;
                                                break l12;
                                            }
                                        }
                                        ParseException e6;
                                        l14: {
                                            ParseException e7;
                                            l15: {
                                                ParseException e8;
                                                l16: {
                                                    ParseException e9;
                                                    l17: {
                                                        l18: {
                                                            l19: {
                                                                try {
                                                                    if (false) {
                                                                        throw (ParseException) null;
                                                                    }
                                                                    if (key <= 0L) {
                                                                        break l18;
                                                                    }
                                                                    if (bypass) {
                                                                        break l19;
                                                                    }
                                                                    try {
                                                                        if (false) {
                                                                            throw (ParseException) null;
                                                                        }
                                                                        if (integralMatch != 0) {
                                                                            break l11;
                                                                        }
                                                                    } catch (ParseException e10) {
                                                                        e4 = e10;
                                                                        break l10;
                                                                    }
                                                                } catch (ParseException e10) {
                                                                    e5 = e10;
                                                                    break l12;
                                                                }
                                                                integralMatch = int.class.equals(type) ? 1 : 0;
                                                            }
                                                            try {
                                                                if (false) {
                                                                    throw (ParseException) null;
                                                                }
                                                                bypass = mode;
                                                            } catch (ParseException e10) {
                                                                e9 = e10;
                                                                break l17;
                                                            }
                                                        }
                                                        l20: {
                                                            l21: {
                                                                ParseException e10;
                                                                l22: {
                                                                    ParseException e11;
                                                                    l23: {
                                                                        ParseException e12;
                                                                        l24: {
                                                                            ParseException e13;
                                                                            l25: {
                                                                                int shortMatch;
                                                                                boolean bypassShort;
                                                                                l26: {
                                                                                    l27: {
                                                                                        try {
                                                                                            if (false) {
                                                                                                throw (ParseException) null;
                                                                                            }
                                                                                            if (bypass) {
                                                                                                break l20;
                                                                                            }
                                                                                            try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (integralMatch != 0) {
                                                                                                break l21;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                shortMatch = Integer.class.equals(type) ? 1 : 0;
                                                                                                bypassShort = mode;
                                                                                                if (key <= 0L) {
                                                                                                break l26;
                                                                                                }
                                                                                                if (bypassShort) {
                                                                                                break l27;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (shortMatch != 0) {
                                                                                                break l21;
                                                                                                }
                                                                                                } catch (ParseException e14) {
                                                                                                e6 = e14;
                                                                                                break l14;
                                                                                                }
                                                                                                } catch (ParseException e14) {
                                                                                                e7 = e14;
                                                                                                break l15;
                                                                                                }
                                                                                            } catch (ParseException e14) {
                                                                                                e8 = e14;
                                                                                                break l16;
                                                                                            }
                                                                                        } catch (ParseException e14) {
                                                                                            e9 = e14;
                                                                                            break l17;
                                                                                        }
                                                                                        shortMatch = short.class.equals(type) ? 1 : 0;
                                                                                    }
                                                                                    try {
                                                                                        if (false) {
                                                                                            throw (ParseException) null;
                                                                                        }
                                                                                        bypassShort = mode;
                                                                                    } catch (ParseException e14) {
                                                                                        e13 = e14;
                                                                                        break l25;
                                                                                    }
                                                                                }
                                                                                l28: {
                                                                                    l29: {
                                                                                        ParseException e14;
                                                                                        l30: {
                                                                                            ParseException e15;
                                                                                            l31: {
                                                                                                int decimalMatch;
                                                                                                boolean bypassDecimal;
                                                                                                l32: {
                                                                                                l33: {
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (bypassShort) {
                                                                                                break l28;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (shortMatch != 0) {
                                                                                                break l29;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                decimalMatch = Short.class.equals(type) ? 1 : 0;
                                                                                                bypassDecimal = mode;
                                                                                                if (key < 0L) {
                                                                                                break l32;
                                                                                                }
                                                                                                if (bypassDecimal) {
                                                                                                break l33;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (decimalMatch != 0) {
                                                                                                break l29;
                                                                                                }
                                                                                                } catch (ParseException e16) {
                                                                                                e10 = e16;
                                                                                                break l22;
                                                                                                }
                                                                                                } catch (ParseException e16) {
                                                                                                e11 = e16;
                                                                                                break l23;
                                                                                                }
                                                                                                } catch (ParseException e16) {
                                                                                                e12 = e16;
                                                                                                break l24;
                                                                                                }
                                                                                                } catch (ParseException e16) {
                                                                                                e13 = e16;
                                                                                                break l25;
                                                                                                }
                                                                                                decimalMatch = float.class.equals(type) ? 1 : 0;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                bypassDecimal = mode;
                                                                                                } catch (ParseException e16) {
                                                                                                e15 = e16;
                                                                                                break l31;
                                                                                                }
                                                                                                }
                                                                                                ParseException e16;
                                                                                                l34: {
                                                                                                l35: {
                                                                                                ParseException e17;
                                                                                                l36: {
                                                                                                l37: {
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (key <= 0L) {
                                                                                                break l37;
                                                                                                }
                                                                                                if (!bypassDecimal) {
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (decimalMatch != 0) {
                                                                                                break l35;
                                                                                                }
                                                                                                decimalMatch = Float.class.equals(type) ? 1 : 0;
                                                                                                } catch (ParseException e18) {
                                                                                                e14 = e18;
                                                                                                break l30;
                                                                                                }
                                                                                                }
                                                                                                } catch (ParseException e18) {
                                                                                                e15 = e18;
                                                                                                break l31;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                bypassDecimal = mode;
                                                                                                } catch (ParseException e18) {
                                                                                                e17 = e18;
                                                                                                break l36;
                                                                                                }
                                                                                                }
                                                                                                ParseException e18;
                                                                                                l38: {
                                                                                                ParseException e19;
                                                                                                l39: {
                                                                                                l40: {
                                                                                                l41: {
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (key < 0L) {
                                                                                                break l40;
                                                                                                }
                                                                                                if (bypassDecimal) {
                                                                                                break l41;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (decimalMatch != 0) {
                                                                                                break l35;
                                                                                                }
                                                                                                } catch (ParseException e20) {
                                                                                                e16 = e20;
                                                                                                break l34;
                                                                                                }
                                                                                                } catch (ParseException e20) {
                                                                                                e17 = e20;
                                                                                                break l36;
                                                                                                }
                                                                                                decimalMatch = double.class.equals(type) ? 1 : 0;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                bypassDecimal = mode;
                                                                                                } catch (ParseException e20) {
                                                                                                e19 = e20;
                                                                                                break l39;
                                                                                                }
                                                                                                }
                                                                                                ParseException e20;
                                                                                                l42: {
                                                                                                l43: {
                                                                                                ParseException e21;
                                                                                                l44: {
                                                                                                l45: {
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (key < 0L) {
                                                                                                break l45;
                                                                                                }
                                                                                                if (!bypassDecimal) {
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (decimalMatch != 0) {
                                                                                                break l43;
                                                                                                }
                                                                                                decimalMatch = Double.class.equals(type) ? 1 : 0;
                                                                                                } catch (ParseException e22) {
                                                                                                e18 = e22;
                                                                                                break l38;
                                                                                                }
                                                                                                }
                                                                                                } catch (ParseException e22) {
                                                                                                e19 = e22;
                                                                                                break l39;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                bypassDecimal = mode;
                                                                                                } catch (ParseException e22) {
                                                                                                e21 = e22;
                                                                                                break l44;
                                                                                                }
                                                                                                }
                                                                                                ParseException e22;
                                                                                                l46: {
                                                                                                ParseException e23;
                                                                                                l47: {
                                                                                                ParseException e24;
                                                                                                l48: {
                                                                                                ParseException e25;
                                                                                                l49: {
                                                                                                l50: {
                                                                                                l51: {
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (key <= 0L) {
                                                                                                break l50;
                                                                                                }
                                                                                                if (bypassDecimal) {
                                                                                                break l51;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (decimalMatch != 0) {
                                                                                                break l43;
                                                                                                }
                                                                                                } catch (ParseException e26) {
                                                                                                e20 = e26;
                                                                                                break l42;
                                                                                                }
                                                                                                } catch (ParseException e26) {
                                                                                                e21 = e26;
                                                                                                break l44;
                                                                                                }
                                                                                                decimalMatch = byte.class.equals(type) ? 1 : 0;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                bypassDecimal = mode;
                                                                                                } catch (ParseException e26) {
                                                                                                e25 = e26;
                                                                                                break l49;
                                                                                                }
                                                                                                }
                                                                                                l52: {
                                                                                                l53: {
                                                                                                ParseException e26;
                                                                                                l54: {
                                                                                                ParseException e27;
                                                                                                l55: {
                                                                                                ParseException e28;
                                                                                                l56: {
                                                                                                ParseException e29;
                                                                                                l57: {
                                                                                                boolean booleanMatch;
                                                                                                boolean bypassBoolean;
                                                                                                l58: {
                                                                                                l59: {
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (bypassDecimal) {
                                                                                                break l52;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (decimalMatch != 0) {
                                                                                                break l53;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                booleanMatch = Byte.class.equals(type);
                                                                                                bypassBoolean = mode;
                                                                                                if (key <= 0L) {
                                                                                                break l58;
                                                                                                }
                                                                                                if (bypassBoolean) {
                                                                                                break l59;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (booleanMatch) {
                                                                                                break l53;
                                                                                                }
                                                                                                } catch (ParseException e30) {
                                                                                                e22 = e30;
                                                                                                break l46;
                                                                                                }
                                                                                                } catch (ParseException e30) {
                                                                                                e23 = e30;
                                                                                                break l47;
                                                                                                }
                                                                                                } catch (ParseException e30) {
                                                                                                e24 = e30;
                                                                                                break l48;
                                                                                                }
                                                                                                } catch (ParseException e30) {
                                                                                                e25 = e30;
                                                                                                break l49;
                                                                                                }
                                                                                                booleanMatch = boolean.class.equals(type);
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                bypassBoolean = mode;
                                                                                                } catch (ParseException e30) {
                                                                                                e29 = e30;
                                                                                                break l57;
                                                                                                }
                                                                                                }
                                                                                                l60: {
                                                                                                l61: {
                                                                                                boolean dateMatch;
                                                                                                l62: {
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (bypassBoolean) {
                                                                                                break l60;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (booleanMatch) {
                                                                                                break l61;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                dateMatch = Boolean.class.equals(type);
                                                                                                if (key <= 0L || mode) {
                                                                                                break l62;
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                if (dateMatch) {
                                                                                                break l61;
                                                                                                }
                                                                                                } catch (ParseException e30) {
                                                                                                e26 = e30;
                                                                                                break l54;
                                                                                                }
                                                                                                } catch (ParseException e30) {
                                                                                                e27 = e30;
                                                                                                break l55;
                                                                                                }
                                                                                                } catch (ParseException e30) {
                                                                                                e28 = e30;
                                                                                                break l56;
                                                                                                }
                                                                                                } catch (ParseException e30) {
                                                                                                e29 = e30;
                                                                                                break l57;
                                                                                                }
                                                                                                dateMatch = Date.class.equals(type);
                                                                                                }
                                                                                                l63: {
                                                                                                try {
                                                                                                if (!dateMatch) {
                                                                                                break l63;
                                                                                                }
                                                                                                try {
                                                                                                // Date text goes to the parse method of the object
                                                                                                // g.r() returns. A ParseException is caught and
                                                                                                // replaced by the RuntimeException below, whose
                                                                                                // message ends with the offending text.
                                                                                                return com.jetbrains.ls.g.r().parse(value);
                                                                                                } catch (ParseException e30) {}
                                                                                                } catch (RuntimeException e30) {
                                                                                                throw asThrowable(e30);
                                                                                                }
                                                                                                throw new RuntimeException(decodeStringTable(76675950 - 27681,
                                                                                                        76675950 - 18686, (int) key) + value + "");
                                                                                                }
                                                                                                String name = type.getName();
                                                                                                // Reached when type is none of the supported
                                                                                                // classes; the message carries type.getName() and
                                                                                                // the text.
                                                                                                throw new RuntimeException(decodeStringTable(76675950 - 27682,
                                                                                                        -76675950 - -14966, (int) key) + name
                                                                                                        + decodeStringTable(76675950 - 27679, 76675950 - 26976,
                                                                                                        (int) key) + value);
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                // Boolean.parseBoolean gives true only for "true" in
                                                                                                // any letter case, so "yes" or "1" yields false
                                                                                                // rather than an error.
                                                                                                booleanMatch = Boolean.parseBoolean(value);
                                                                                                } catch (ParseException e30) {
                                                                                                e26 = e30;
                                                                                                break l54;
                                                                                                }
                                                                                                }
                                                                                                return booleanMatch;
                                                                                                }
                                                                                                try {
                                                                                                throw asThrowable(e29);
                                                                                                } catch (ParseException e30) {
                                                                                                e28 = e30;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                throw asThrowable(e28);
                                                                                                } catch (ParseException e29) {
                                                                                                e27 = e29;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                throw asThrowable(e27);
                                                                                                } catch (ParseException e28) {
                                                                                                e26 = e28;
                                                                                                }
                                                                                                }
                                                                                                throw asThrowable(e26);
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                // Byte.parseByte accepts only -128..127, so "200"
                                                                                                // throws NumberFormatException; the int holding the
                                                                                                // result is cast back to byte on return.
                                                                                                decimalMatch = Byte.parseByte(value);
                                                                                                } catch (ParseException e26) {
                                                                                                e22 = e26;
                                                                                                break l46;
                                                                                                }
                                                                                                }
                                                                                                return (byte) decimalMatch;
                                                                                                }
                                                                                                try {
                                                                                                throw asThrowable(e25);
                                                                                                } catch (ParseException e26) {
                                                                                                e24 = e26;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                throw asThrowable(e24);
                                                                                                } catch (ParseException e25) {
                                                                                                e23 = e25;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                throw asThrowable(e23);
                                                                                                } catch (ParseException e24) {
                                                                                                e22 = e24;
                                                                                                }
                                                                                                }
                                                                                                throw asThrowable(e22);
                                                                                                }
                                                                                                try {
                                                                                                throw asThrowable(e21);
                                                                                                } catch (ParseException e22) {
                                                                                                e20 = e22;
                                                                                                break l42;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                // Double.parseDouble ignores leading and trailing
                                                                                                // whitespace, unlike the integer parsers above, and
                                                                                                // throws NumberFormatException for other bad text.
                                                                                                return Double.parseDouble(value);
                                                                                                } catch (ParseException e21) {
                                                                                                e20 = e21;
                                                                                                }
                                                                                                }
                                                                                                throw asThrowable(e20);
                                                                                                }
                                                                                                try {
                                                                                                throw asThrowable(e19);
                                                                                                } catch (ParseException e20) {
                                                                                                e18 = e20;
                                                                                                }
                                                                                                }
                                                                                                throw asThrowable(e18);
                                                                                                }
                                                                                                try {
                                                                                                throw asThrowable(e17);
                                                                                                } catch (ParseException e18) {
                                                                                                e16 = e18;
                                                                                                break l34;
                                                                                                }
                                                                                                }
                                                                                                try {
                                                                                                if (false) {
                                                                                                throw (ParseException) null;
                                                                                                }
                                                                                                // Float.parseFloat also ignores surrounding
                                                                                                // whitespace; a value beyond float range becomes
                                                                                                // Infinity rather than an error.
                                                                                                return Float.parseFloat(value);
                                                                                                } catch (ParseException e17) {
                                                                                                e16 = e17;
                                                                                                }
                                                                                                }
                                                                                                throw asThrowable(e16);
                                                                                            }
                                                                                            try {
                                                                                                throw asThrowable(e15);
                                                                                            } catch (ParseException e16) {
                                                                                                e14 = e16;
                                                                                            }
                                                                                        }
                                                                                        throw asThrowable(e14);
                                                                                    }
                                                                                    try {
                                                                                        if (false) {
                                                                                            throw (ParseException) null;
                                                                                        }
                                                                                        // Short.parseShort accepts only -32768..32767, so
                                                                                        // "40000" throws NumberFormatException.
                                                                                        shortMatch = Short.parseShort(value);
                                                                                    } catch (ParseException e14) {
                                                                                        e10 = e14;
                                                                                        break l22;
                                                                                    }
                                                                                }
                                                                                return (short) shortMatch;
                                                                            }
                                                                            try {
                                                                                throw asThrowable(e13);
                                                                            } catch (ParseException e14) {
                                                                                e12 = e14;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw asThrowable(e12);
                                                                        } catch (ParseException e13) {
                                                                            e11 = e13;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw asThrowable(e11);
                                                                    } catch (ParseException e12) {
                                                                        e10 = e12;
                                                                    }
                                                                }
                                                                throw asThrowable(e10);
                                                            }
                                                            try {
                                                                if (false) {
                                                                    throw (ParseException) null;
                                                                }
                                                                // int and Integer both land here, and the result is
                                                                // boxed to Integer on return; surrounding spaces
                                                                // make Integer.parseInt throw.
                                                                integralMatch = Integer.parseInt(value);
                                                            } catch (ParseException e10) {
                                                                e6 = e10;
                                                                break l14;
                                                            }
                                                        }
                                                        return integralMatch;
                                                    }
                                                    try {
                                                        throw asThrowable(e9);
                                                    } catch (ParseException e10) {
                                                        e8 = e10;
                                                    }
                                                }
                                                try {
                                                    throw asThrowable(e8);
                                                } catch (ParseException e9) {
                                                    e7 = e9;
                                                }
                                            }
                                            try {
                                                throw asThrowable(e7);
                                            } catch (ParseException e8) {
                                                e6 = e8;
                                            }
                                        }
                                        throw asThrowable(e6);
                                    }
                                    try {
                                        throw asThrowable(e5);
                                    } catch (ParseException e6) {
                                        e4 = e6;
                                        break l10;
                                    }
                                }
                                try {
                                    if (false) {
                                        throw (ParseException) null;
                                    }
                                    // long and Long share this branch; text with a decimal point
                                    // or beyond the 64-bit range throws NumberFormatException.
                                    return Long.parseLong(value);
                                } catch (ParseException e5) {
                                    e4 = e5;
                                }
                            }
                            throw asThrowable(e4);
                        }
                        try {
                            throw asThrowable(e3);
                        } catch (ParseException e4) {
                            e2 = e4;
                        }
                    }
                    throw asThrowable(e2);
                }
                try {
                    throw asThrowable(e1);
                } catch (ParseException e2) {
                    e = e2;
                }
            }
            throw asThrowable(e);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Null text comes back as null; any other text is passed, with a key derived by XOR, to a
     * method invoked on the object held in a static field.
     */
    private static String applyStringFilter(long key, String text) {
        try {
            long filterKey = key ^ 0x4eb1f1f35e16L;
            try {
                if (text == null) {
                    return null;
                }
            } catch (RuntimeException e) {
                throw asThrowable(e);
            }
            Object filter = h3.c(5560571698349741083L, key).get(null);
            Object[] args = h3.a(filterKey, text);
            Method method = h3.d(5560779570035194101L, key);
            try {
                return (String) method.invoke(filter, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Same flow as applyStringFilter, except that the derived key is split into char/int/short
     * around the text before the call.
     */
    public static String applyStringFilterKeyed(long key, String text) {
        try {
            long filterKey = key ^ 0x610ce2807d9fL;
            int keyHigh = (int) (filterKey >>> 48);
            int keyMid = (int) (filterKey << 16 >>> 32);
            int keyLow = (int) (filterKey << 48 >>> 48);
            try {
                if (text == null) {
                    return null;
                }
            } catch (RuntimeException e) {
                throw asThrowable(e);
            }
            Object filter = h3.c(580452747309895998L, key).get(null);
            Object[] args = h3.a((char) keyHigh, keyMid, text, (short) keyLow);
            Method method = h3.d(580549139200353916L, key);
            try {
                return (String) method.invoke(filter, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Extracts the content of one tag from raw XML without parsing it. A first lookup uses a tag
     * name from the string table. When that finds nothing, the declared fields of AbstractResponse
     * are scanned for a String-typed field, and that field's name becomes the tag for a second
     * lookup.
     */
    public static String findStringField(long key, String xml) {
        try {
            long extractKey = key ^ 0x64bfa599a3d6L;
            boolean mode = HyperlinkHandler.primaryMode();
            // First attempt, with the tag name taken from the decoded string table.
            Object[] args = h3.a(extractKey, xml, decodeStringTable(-1571529300 + -(char) -27893, -1571529300 - 24731, (int) key));
            Method method = h3.d(-1698609452731907331L, key);
            String found;
            boolean active;
            try {
                found = (String) method.invoke(null, args);
                active = mode;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                String result = found;
                if (!active) {
                    // When the flag is false, the first result is returned as is, even when it is
                    // null.
                    return result;
                }
                if (result != null) {
                    return found;
                }
            } catch (RuntimeException e) {
                throw asThrowable(e);
            }
            String tagName = null;
            // getDeclaredFields includes private and static fields and returns them in no
            // particular order; the scan relies on exactly one of them being of type String.
            Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
            int length = declaredFields.length;
            int index = 0;
            String candidate;
            while (true) {
                if (index < length) {
                    Field field = declaredFields[index];
                    boolean flag;
                    l2: {
                        l3: {
                            RuntimeException e;
                            RuntimeException e1;
                            l4: {
                                RuntimeException e2;
                                l5: {
                                    RuntimeException e3;
                                    l6: {
                                        try {
                                            flag = active;
                                            if (key >= 0L) {
                                                if (!flag) {
                                                    break;
                                                }
                                                flag = active;
                                            }
                                            if (key <= 0L) {
                                                break l2;
                                            }
                                            if (!flag) {
                                                break l3;
                                            }
                                        } catch (RuntimeException e4) {
                                            try {
                                                throw asThrowable(e4);
                                            } catch (RuntimeException e5) {
                                                e3 = e5;
                                                break l6;
                                            }
                                        }
                                        l7: {
                                            String fieldValue;
                                            l8: {
                                                try {
                                                    try {
                                                        Class stringType = String.class;
                                                        Object[] typeArgs = h3.d();
                                                        Method typeMethod = h3.d(-1163149907408294581L, key);
                                                        Class fieldType;
                                                        try {
                                                            fieldType = (Class) typeMethod.invoke(field, typeArgs);
                                                        } catch (InvocationTargetException e4) {
                                                            throw e4.getTargetException();
                                                        }
                                                        // Fields of any other type are passed over.
                                                        if (!stringType.equals(fieldType)) {
                                                            break l7;
                                                        }
                                                    } catch (RuntimeException e4) {
                                                        e3 = e4;
                                                        break l6;
                                                    }
                                                    fieldValue = tagName;
                                                    if (!active || key < 0L) {
                                                        break l8;
                                                    }
                                                } catch (RuntimeException e4) {
                                                    e2 = e4;
                                                    break l5;
                                                }
                                                try {
                                                    try {
                                                        // Finding a second String field ends the search with
                                                        // null instead of choosing between the two.
                                                        if (fieldValue != null) {
                                                            return null;
                                                        }
                                                    } catch (RuntimeException e4) {
                                                        e = e4;
                                                        break l4;
                                                    }
                                                } catch (RuntimeException e4) {
                                                    e1 = e4;
                                                    throw asThrowable(e1);
                                                }
                                                Object[] nameArgs = h3.d();
                                                Method nameMethod = h3.d(-1698684451037514673L, key);
                                                try {
                                                    fieldValue = (String) nameMethod.invoke(field, nameArgs);
                                                } catch (InvocationTargetException e4) {
                                                    throw e4.getTargetException();
                                                }
                                            }
                                            // The first String field's name is kept as the tag.
                                            tagName = fieldValue;
                                        }
                                        index++;
                                        break l3;
                                    }
                                    try {
                                        throw asThrowable(e3);
                                    } catch (RuntimeException e4) {
                                        e2 = e4;
                                    }
                                }
                                try {
                                    throw asThrowable(e2);
                                } catch (RuntimeException e3) {
                                    e = e3;
                                }
                            }
                            try {
                                throw asThrowable(e);
                            } catch (RuntimeException e2) {
                                e1 = e2;
                            }
                            throw asThrowable(e1);
                        }
                        flag = active;
                    }
                    if (flag) {
                        continue;
                    }
                }
                RuntimeException e;
                try {
                    candidate = tagName;
                    if (key < 0L || !active) {
                        return candidate;
                    }
                    if (candidate == null) {
                        break;
                    }
                } catch (RuntimeException e1) {
                    try {
                        throw asThrowable(e1);
                    } catch (RuntimeException e2) {
                        e = e2;
                        throw asThrowable(e);
                    }
                }
                try {
                    // Second extraction attempt, using the field name as the tag.
                    Object[] extractArgs = h3.a(extractKey, xml, tagName);
                    Method extractMethod = h3.d(-1698609452731907331L, key);
                    try {
                        return (String) extractMethod.invoke(null, extractArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (RuntimeException e1) {
                    e = e1;
                }
                throw asThrowable(e);
            }
            candidate = null;
            return candidate;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Finds the first field of AbstractResponse whose type is ResponseCode, extracts the text of
     * the tag named after that field and converts it with a static call. Null comes back when no
     * such field exists, when the tag is absent, or when anything throws along the way.
     */
    public static ResponseCode findResponseCode(String xml, char keyHigh, int keyMid, short keyLow) {
        // Rebuilds the 64-bit key from its three parts before deriving the extraction key.
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long extractKey = key ^ 0x34ab3121ca86L;
        boolean mode = HyperlinkHandler.primaryMode();
        try {
            Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
            int length = declaredFields.length;
            int index = 0;
            while (index < length) {
                Field field = declaredFields[index];
                Throwable e;
                l2: {
                    boolean active;
                    l3: {
                        l4: {
                            l5: {
                                try {
                                    active = mode;
                                    if (keyLow <= 0) {
                                        if (!active) {
                                            return null;
                                        }
                                        try {
                                            active = mode;
                                        } catch (Throwable e1) {
                                            e = e1;
                                            break l2;
                                        }
                                    }
                                    try {
                                        if (keyMid <= 0) {
                                            break l3;
                                        }
                                        if (!active) {
                                            break l4;
                                        }
                                        Class responseCodeType = ResponseCode.class;
                                        Object[] typeArgs = h3.d();
                                        Method typeMethod = h3.d(-8751627367780318181L, key);
                                        Class fieldType;
                                        try {
                                            fieldType = (Class) typeMethod.invoke(field, typeArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        // Fields of other types move the index on; the first
                                        // ResponseCode field ends the scan with either a value or
                                        // null.
                                        if (!responseCodeType.equals(fieldType)) {
                                            break l5;
                                        }
                                    } catch (Throwable e1) {
                                        e = e1;
                                        break l2;
                                    }
                                } catch (Throwable e1) {
                                    try {
                                        throw asThrowable(e1);
                                    } catch (Throwable e2) {
                                        e = e2;
                                        break l2;
                                    }
                                }
                                Object[] nameArgs = h3.d();
                                Method nameMethod = h3.d(-9134039562734691041L, key);
                                Object fieldName;
                                try {
                                    fieldName = nameMethod.invoke(field, nameArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                Object[] extractArgs = h3.a(extractKey, xml, fieldName);
                                Method extractMethod = h3.d(-9134140451942356051L, key);
                                String code;
                                try {
                                    code = (String) extractMethod.invoke(null, extractArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                Object result;
                                InvocationTargetException e1;
                                l6: {
                                    try {
                                        result = code;
                                        if (keyHigh < '\0') {
                                            break l6;
                                        }
                                        if (mode) {
                                            // A missing tag gives null before any conversion is
                                            // tried.
                                            if (result == null) {
                                                return null;
                                            }
                                            result = code;
                                        }
                                    } catch (Throwable e2) {
                                        throw asThrowable(e2);
                                    }
                                    Object[] valueOfArgs = h3.a(result);
                                    Method valueOfMethod = h3.d(-9134000170804150148L, key);
                                    try {
                                        result = valueOfMethod.invoke(null, valueOfArgs);
                                    } catch (InvocationTargetException e2) {
                                        e1 = e2;
                                        throw e1.getTargetException();
                                    }
                                }
                                try {
                                    if (false) {
                                        throw (InvocationTargetException) null;
                                    }
                                    return (ResponseCode) result;
                                } catch (InvocationTargetException e2) {
                                    e1 = e2;
                                }
                                throw e1.getTargetException();
                            }
                            index++;
                        }
                        active = mode;
                    }
                    if (!active) {
                        return null;
                    }
                    continue;
                }
                throw asThrowable(e);
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Builds a new DOM parser on each call. Comments are dropped from the tree, which keeps them
     * out of readElement's child scans. Five parser features are set from decoded names, and a
     * ParserConfigurationException from any step is rethrown as IllegalStateException.
     */
    private static DocumentBuilder createDocumentBuilder(long basekey) {
        // newDefaultInstance uses the platform's built-in implementation and skips the service
        // lookup that newInstance performs, so another parser on the class path is not picked up.
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newDefaultInstance();
        docBuilderFactory.setIgnoringComments(true);
        // Element content whitespace is recognised as ignorable only when the document is
        // validated against a DTD; without validation, whitespace text nodes between elements stay
        // in the tree.
        docBuilderFactory.setIgnoringElementContentWhitespace(true);
        try {
            docBuilderFactory.setFeature(decodeStringTable(1563927240 - 8348, 1563927240 - 1916, (int) basekey), true);
            docBuilderFactory.setFeature(decodeStringTable(1563927240 - 8347, 1563927240 + 22260, (int) basekey), false);
            docBuilderFactory.setFeature(decodeStringTable(1563927240 - 8346, -1563927240 - 5514, (int) basekey), false);
            docBuilderFactory.setFeature(decodeStringTable(1563927240 - 8345, 1563927240 + 12208, (int) basekey), true);
            docBuilderFactory.setFeature(decodeStringTable(1563927240 - 8352, -1563927240 - 11635, (int) basekey), false);
            // XInclude processing and entity expansion are both off, so include elements stay as
            // ordinary elements and entity references remain as EntityReference nodes.
            docBuilderFactory.setXIncludeAware(false);
            docBuilderFactory.setExpandEntityReferences(false);
            return docBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Returns the text between the opening and closing tag, or null
    private static String extractBetween(long key, String text, String tag) {
        try {
            String openTag = "" + tag + "";
            int start = text.indexOf(openTag);
            if (start >= 0) {
                // The closing tag is searched only after the opening tag, and end > start also
                // rejects the -1 that indexOf returns when none follows. With the opening tag at
                // 10 and 6 chars long, the search starts at 16, and a close at 20 yields the chars
                // from 16 to 19. Nested tags of the same name are not balanced: the first closing
                // tag wins.
                int end = text.indexOf(decodeStringTable(130676790 + 28989, 130676790 + (char) -32318, (int) key) + tag + "",
                        start + openTag.length());
                try {
                    if (end > start) {
                        return text.substring(start + openTag.length(), end);
                    }
                } catch (RuntimeException e) {
                    throw asThrowable(e);
                }
            }
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns its argument unchanged, so throw asThrowable(e) rethrows the same exception object
     * with its original stack trace.
     */
    private static Throwable asThrowable(Throwable throwable1) {
        return throwable1;
    }

    // Decodes one entry of the string table and caches it
    private static String decodeStringTable(int slotCode, int seedCode, int key) {
        // The slot index comes from the call-site code and the key, and it must land in 0..12 or
        // the array access throws. If slotCode ^ key ends in 0x26A8, XOR with 0x26AB leaves slot
        // 3.
        int slot = (slotCode ^ key ^ 0x26AB) & 0xFFFF;
        // Only the first call for a slot decodes; later calls return the cached string whatever
        // key and seedCode they pass.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int k;
            // The low byte of the first encoded char picks a shift from a fixed 256-entry table;
            // the same shift is then subtracted from both running keys.
            switch (chars[0] & 0xFF) {
                case 0:
                    k = 216;
                    break;

                case 1:
                    k = 42;
                    break;

                case 2:
                    k = 101;
                    break;

                case 3:
                    k = 126;
                    break;

                case 4:
                    k = 251;
                    break;

                case 5:
                    k = 169;
                    break;

                case 6:
                    k = 193;
                    break;

                case 7:
                    k = 113;
                    break;

                case 8:
                    k = 212;
                    break;

                case 9:
                    k = 25;
                    break;

                case 10:
                    k = 1;
                    break;

                case 11:
                    k = 37;
                    break;

                case 12:
                    k = 48;
                    break;

                case 13:
                    k = 230;
                    break;

                case 14:
                    k = 244;
                    break;

                case 15:
                    k = 22;
                    break;

                case 16:
                    k = 31;
                    break;

                case 17:
                    k = 128;
                    break;

                case 18:
                    k = 98;
                    break;

                case 19:
                    k = 152;
                    break;

                case 20:
                    k = 70;
                    break;

                case 21:
                    k = 250;
                    break;

                case 22:
                    k = 28;
                    break;

                case 23:
                    k = 20;
                    break;

                case 24:
                    k = 224;
                    break;

                case 25:
                    k = 108;
                    break;

                case 26:
                    k = 84;
                    break;

                case 27:
                    k = 94;
                    break;

                case 28:
                    k = 40;
                    break;

                case 29:
                    k = 117;
                    break;

                case 30:
                    k = 138;
                    break;

                case 31:
                    k = 203;
                    break;

                case 32:
                    k = 107;
                    break;

                case 33:
                    k = 246;
                    break;

                case 34:
                    k = 16;
                    break;

                case 35:
                    k = 7;
                    break;

                case 36:
                    k = 125;
                    break;

                case 37:
                    k = 106;
                    break;

                case 38:
                    k = 68;
                    break;

                case 39:
                    k = 85;
                    break;

                case 40:
                    k = 30;
                    break;

                case 41:
                    k = 127;
                    break;

                case 42:
                    k = 237;
                    break;

                case 43:
                    k = 183;
                    break;

                case 44:
                    k = 217;
                    break;

                case 45:
                    k = 161;
                    break;

                case 46:
                    k = 240;
                    break;

                case 47:
                    k = 198;
                    break;

                case 48:
                    k = 93;
                    break;

                case 49:
                    k = 79;
                    break;

                case 50:
                    k = 11;
                    break;

                case 51:
                    k = 182;
                    break;

                case 52:
                    k = 209;
                    break;

                case 53:
                    k = 159;
                    break;

                case 54:
                    k = 12;
                    break;

                case 55:
                    k = 105;
                    break;

                case 56:
                    k = 234;
                    break;

                case 57:
                    k = 119;
                    break;

                case 58:
                    k = 242;
                    break;

                case 59:
                    k = 5;
                    break;

                case 60:
                    k = 233;
                    break;

                case 61:
                    k = 21;
                    break;

                case 62:
                    k = 191;
                    break;

                case 63:
                    k = 9;
                    break;

                case 64:
                    k = 74;
                    break;

                case 65:
                    k = 91;
                    break;

                case 66:
                    k = 121;
                    break;

                case 67:
                    k = 146;
                    break;

                case 68:
                    k = 225;
                    break;

                case 69:
                    k = 243;
                    break;

                case 70:
                    k = 151;
                    break;

                case 71:
                    k = 232;
                    break;

                case 72:
                    k = 176;
                    break;

                case 73:
                    k = 171;
                    break;

                case 74:
                    k = 102;
                    break;

                case 75:
                    k = 112;
                    break;

                case 76:
                    k = 175;
                    break;

                case 77:
                    k = 210;
                    break;

                case 78:
                    k = 65;
                    break;

                case 79:
                    k = 187;
                    break;

                case 80:
                    k = 72;
                    break;

                case 81:
                    k = 188;
                    break;

                case 82:
                    k = 32;
                    break;

                case 83:
                    k = 96;
                    break;

                case 84:
                    k = 165;
                    break;

                case 85:
                    k = 222;
                    break;

                case 86:
                    k = 145;
                    break;

                case 87:
                    k = 17;
                    break;

                case 88:
                    k = 135;
                    break;

                case 89:
                    k = 52;
                    break;

                case 90:
                    k = 14;
                    break;

                case 91:
                    k = 110;
                    break;

                case 92:
                    k = 61;
                    break;

                case 93:
                    k = 197;
                    break;

                case 94:
                    k = 92;
                    break;

                case 95:
                    k = 132;
                    break;

                case 96:
                    k = 179;
                    break;

                case 97:
                    k = 120;
                    break;

                case 98:
                    k = 133;
                    break;

                case 99:
                    k = 184;
                    break;

                case 100:
                    k = 158;
                    break;

                case 101:
                    k = 196;
                    break;

                case 102:
                    k = 199;
                    break;

                case 103:
                    k = 254;
                    break;

                case 104:
                    k = 156;
                    break;

                case 105:
                    k = 90;
                    break;

                case 106:
                    k = 66;
                    break;

                case 107:
                    k = 57;
                    break;

                case 108:
                    k = 10;
                    break;

                case 109:
                    k = 88;
                    break;

                case 110:
                    k = 3;
                    break;

                case 111:
                    k = 162;
                    break;

                case 112:
                    k = 211;
                    break;

                case 113:
                    k = 64;
                    break;

                case 114:
                    k = 204;
                    break;

                case 115:
                    k = 69;
                    break;

                case 116:
                    k = 136;
                    break;

                case 117:
                    k = 130;
                    break;

                case 118:
                    k = 86;
                    break;

                case 119:
                    k = 27;
                    break;

                case 120:
                    k = 29;
                    break;

                case 121:
                    k = 45;
                    break;

                case 122:
                    k = 77;
                    break;

                case 123:
                    k = 18;
                    break;

                case 124:
                    k = 160;
                    break;

                case 125:
                    k = 56;
                    break;

                case 126:
                    k = 144;
                    break;

                case 127:
                    k = 62;
                    break;

                case 128:
                    k = 241;
                    break;

                case 129:
                    k = 50;
                    break;

                case 130:
                    k = 186;
                    break;

                case 131:
                    k = 148;
                    break;

                case 132:
                    k = 153;
                    break;

                case 133:
                    k = 147;
                    break;

                case 134:
                    k = 71;
                    break;

                case 135:
                    k = 82;
                    break;

                case 136:
                    k = 214;
                    break;

                case 137:
                    k = 15;
                    break;

                case 138:
                    k = 49;
                    break;

                case 139:
                    k = 141;
                    break;

                case 140:
                    k = 253;
                    break;

                case 141:
                    k = 227;
                    break;

                case 142:
                    k = 218;
                    break;

                case 143:
                    k = 248;
                    break;

                case 144:
                    k = 168;
                    break;

                case 145:
                    k = 178;
                    break;

                case 146:
                    k = 76;
                    break;

                case 147:
                    k = 137;
                    break;

                case 148:
                    k = 41;
                    break;

                case 149:
                    k = 26;
                    break;

                case 150:
                    k = 150;
                    break;

                case 151:
                    k = 215;
                    break;

                case 152:
                    k = 13;
                    break;

                case 153:
                    k = 192;
                    break;

                case 154:
                    k = 207;
                    break;

                case 155:
                    k = 123;
                    break;

                case 156:
                    k = 180;
                    break;

                case 157:
                    k = 39;
                    break;

                case 158:
                    k = 140;
                    break;

                case 159:
                    k = 189;
                    break;

                case 160:
                    k = 23;
                    break;

                case 161:
                    k = 80;
                    break;

                case 162:
                    k = 47;
                    break;

                case 163:
                    k = 67;
                    break;

                case 164:
                    k = 174;
                    break;

                case 165:
                    k = 166;
                    break;

                case 166:
                    k = 6;
                    break;

                case 167:
                    k = 213;
                    break;

                case 168:
                    k = 129;
                    break;

                case 169:
                    k = 200;
                    break;

                case 170:
                    k = 154;
                    break;

                case 171:
                    k = 155;
                    break;

                case 172:
                    k = 223;
                    break;

                case 173:
                    k = 231;
                    break;

                case 174:
                    k = 167;
                    break;

                case 175:
                    k = 63;
                    break;

                case 176:
                    k = 87;
                    break;

                case 177:
                    k = 124;
                    break;

                case 178:
                    k = 78;
                    break;

                case 179:
                    k = 0;
                    break;

                case 180:
                    k = 100;
                    break;

                case 181:
                    k = 172;
                    break;

                case 182:
                    k = 163;
                    break;

                case 183:
                    k = 249;
                    break;

                case 184:
                    k = 181;
                    break;

                case 185:
                    k = 122;
                    break;

                case 186:
                    k = 103;
                    break;

                case 187:
                    k = 134;
                    break;

                case 188:
                    k = 95;
                    break;

                case 189:
                    k = 46;
                    break;

                case 190:
                    k = 116;
                    break;

                case 191:
                    k = 206;
                    break;

                case 192:
                    k = 239;
                    break;

                case 193:
                    k = 229;
                    break;

                case 194:
                    k = 252;
                    break;

                case 195:
                    k = 118;
                    break;

                case 196:
                    k = 170;
                    break;

                case 197:
                    k = 131;
                    break;

                case 198:
                    k = 97;
                    break;

                case 199:
                    k = 54;
                    break;

                case 200:
                    k = 55;
                    break;

                case 201:
                    k = 99;
                    break;

                case 202:
                    k = 208;
                    break;

                case 203:
                    k = 149;
                    break;

                case 204:
                    k = 173;
                    break;

                case 205:
                    k = 8;
                    break;

                case 206:
                    k = 60;
                    break;

                case 207:
                    k = 157;
                    break;

                case 208:
                    k = 245;
                    break;

                case 209:
                    k = 36;
                    break;

                case 210:
                    k = 4;
                    break;

                case 211:
                    k = 2;
                    break;

                case 212:
                    k = 236;
                    break;

                case 213:
                    k = 58;
                    break;

                case 214:
                    k = 89;
                    break;

                case 215:
                    k = 143;
                    break;

                case 216:
                    k = 238;
                    break;

                case 217:
                    k = 34;
                    break;

                case 218:
                    k = 228;
                    break;

                case 219:
                    k = 235;
                    break;

                case 220:
                    k = 83;
                    break;

                case 221:
                    k = 205;
                    break;

                case 222:
                    k = 190;
                    break;

                case 223:
                    k = 59;
                    break;

                case 224:
                    k = 44;
                    break;

                case 225:
                    k = 219;
                    break;

                case 226:
                    k = 38;
                    break;

                case 227:
                    k = 177;
                    break;

                case 228:
                    k = 53;
                    break;

                case 229:
                    k = 195;
                    break;

                case 230:
                    k = 255;
                    break;

                case 231:
                    k = 35;
                    break;

                case 232:
                    k = 81;
                    break;

                case 233:
                    k = 201;
                    break;

                case 234:
                    k = 164;
                    break;

                case 235:
                    k = 115;
                    break;

                case 236:
                    k = 202;
                    break;

                case 237:
                    k = 24;
                    break;

                case 238:
                    k = 221;
                    break;

                case 239:
                    k = 139;
                    break;

                case 240:
                    k = 33;
                    break;

                case 241:
                    k = 247;
                    break;

                case 242:
                    k = 109;
                    break;

                case 243:
                    k = 43;
                    break;

                case 244:
                    k = 73;
                    break;

                case 245:
                    k = 220;
                    break;

                case 246:
                    k = 194;
                    break;

                case 247:
                    k = 226;
                    break;

                case 248:
                    k = 19;
                    break;

                case 249:
                    k = 114;
                    break;

                case 250:
                    k = 104;
                    break;

                case 251:
                    k = 142;
                    break;

                case 252:
                    k = 51;
                    break;

                case 253:
                    k = 111;
                    break;

                case 254:
                    k = 75;
                    break;

                default:
                    k = 185;
            }

            int shift = k;
            // Two running keys come from key ^ seedCode: its low byte for even positions and the
            // next byte for odd ones. For 0x1234 that gives 52 and 18; with a shift of 42 they
            // become 10 and 232, because a negative difference wraps by adding 256.
            int evenKey = (key ^ seedCode) & 0xFF;
            int oddKey = ((key ^ seedCode) & 0xFFFF) >>> 8;
            if ((evenKey -= shift) < 0) {
                evenKey += 256;
            }
            if ((oddKey -= shift) < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                if ((index % 2) != 0) {
                    // After each char, its running key is rotated left by five bits within a byte
                    // and XORed with the char just decoded, so each char depends on all earlier
                    // chars of the same parity. Key 230 (11100110) rotates to 220 (11011100).
                    chars[index] = (char) (chars[index] ^ oddKey);
                    oddKey = (((oddKey << 5) | (oddKey >>> 3)) ^ chars[index]) & 0xFF;
                } else {
                    chars[index] = (char) (chars[index] ^ evenKey);
                    evenKey = (((evenKey << 5) | (evenKey >>> 3)) ^ chars[index]) & 0xFF;
                }
            }
            // Interned so that equal decoded strings share one instance; two threads making the
            // first call for a slot at the same time may both decode it, and each writes its own
            // result.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * T is inferred as RuntimeException at each call site and the cast is erased at run time, so
     * checked exceptions leave methods that do not declare them. The RuntimeException return type
     * lets callers write throw rethrow(x), which the compiler treats as ending the path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
