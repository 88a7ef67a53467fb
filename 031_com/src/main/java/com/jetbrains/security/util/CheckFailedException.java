/*
 * Converts between XML text and Java objects through reflection. parseXmlDocument parses a string
 * with a pooled DocumentBuilder and passes the root element to readElement. readElement resolves a
 * class from each element name, creates it and fills its fields from matching child elements.
 * dumpObject walks an object's accepted fields the other way and emits nested elements. Most steps
 * reach helpers through ReflectionHelper with a fixed id plus a long seed, and the seed is XORed
 * with constants to derive the leading key for the next call. The static initializer must run
 * first, because it builds the string table that decodeString reads lazily, the DocumentBuilder
 * pool and the type-name map.
 */
package com.jetbrains.security.util;

import com.intellij.ide.activation.util.ReflectionHelper;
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

public class CheckFailedException {
    /**
     * Pool of parsers shared by every parseXmlDocument call; created once in the static
     * initializer with a size argument of 1 and a DocumentBuilderCreator factory.
     */
    private static final ObjectPool<DocumentBuilder> documentBuilders;
    /**
     * Maps each supported scalar class by getSimpleName, so "long" and "Long" are separate keys.
     * All 16 simple names are distinct, which keeps Collectors.toMap from throwing on a duplicate
     * key.
     */
    private static final Map<String, Class<?>> typeByName;
    /**
     * Holds the 13 still-encoded entries produced by the static initializer; decodeString reads
     * them by slot and never writes here.
     */
    private static final String[] encodedStrings;
    /**
     * Parallel to encodedStrings: a null slot means that entry has not been decoded yet. Once
     * filled, a slot is returned as is for every later call.
     */
    private static final String[] decodeCache;

    static {
        // Passed as the third constructor argument of the builder pool; it is not used anywhere
        // else.
        long poolKey = 0x2a73e097a0c7L ^ 0x3b24ce065accL;
        // Decrypts the string table: two blocks of length-prefixed chunks, each with its own character key
        String[] strings = new String[13];
        // Write index into strings; both blocks together must yield at most 13 chunks or the store
        // below overflows the array.
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length is fixed here. Every later chunk is preceded by one character
        // holding its length, which is read at the end of each pass.
        char chunkLength = '\u001a';
        // Starts at -1 so the offset++ at the top of the loop lands on 0 for the first chunk, and
        // on the first character after a length prefix for each later chunk.
        int offset = -1;
        // Per-block key; each character is XORed with charKey ^ mask, so the same position decodes
        // differently in the two blocks.
        int charKey = 110;
        boolean lastBlock = false;
        // Each pass decodes one chunk, then either reads the next length prefix or switches to the
        // second block; the loop ends only after the second block runs out.
        while (true) {
            offset++;
            // Takes exactly chunkLength characters starting at offset.
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // A do-while always touches chars[0], so a zero-length chunk would throw
            // ArrayIndexOutOfBoundsException here.
            do {
                int mask;
                // The mask cycles every seven positions. For example, position 8 gives 8 % 7 = 1,
                // so mask 59, and with charKey 110 the character is XORed with 110 ^ 59 = 85.
                switch (pos % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 125;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 89;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (charKey ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned, so equal decoded entries share one instance.
            strings[count++] = new String(chars).intern();
            // Moves offset past the chunk just read; if data remains, that character is the next
            // chunk's length and the loop continues with offset++ skipping over it.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // The second block has no successor, so reaching its end finishes the table.
            if (lastBlock) {
                break;
            }
            // Resets every cursor for the second block: new data, a fixed first-chunk length of
            // '4' (52) and character key 15.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '4';
            offset = -1;
            charKey = 15;
            lastBlock = true;
        }
        // Both arrays are published before the pool is built, so any decodeString call made while
        // creating the pool finds the table ready.
        encodedStrings = strings;
        decodeCache = new String[13];
        documentBuilders = new ObjectPool<>(1, new DocumentBuilderCreator(), poolKey);
        // Built last; nothing in the initializer above depends on it.
        typeByName = Stream.<Class<?>>of(String.class, long.class, Long.class, int.class, Integer.class, short.class,
                Short.class, float.class, Float.class, double.class, Double.class, byte.class, Byte.class,
                boolean.class, Boolean.class, Date.class)
                .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
    }

    public static Object callStatic(int modifiers, int name, byte args, String owner) {
        try {
            // Packs three arguments into one long: modifiers fills bits 32-63, the low 24 bits of
            // name go to bits 8-31, and the low byte of args goes to bits 0-7. For example, (1, 2,
            // 3) gives 0x0000000100000203.
            long filterFlags = (long) modifiers << 32 | (long) name << 40 >>> 32 | (long) args << 56 >>> 56;
            // The call arguments are owner, a decoded table entry and the packed value XORed with
            // a constant. The decode key is the low 32 bits of the packed value.
            Object[] callArgs = ReflectionHelper.args(owner,
                    decodeString(-433579560 + -(char) -28699, 433579560 + 24211, (int) filterFlags),
                    filterFlags ^ 0x62ffe93f62e9L);
            Method method = ReflectionHelper.method(3469956851898273924L, filterFlags);
            try {
                // The receiver is null, so the resolved method must be static.
                return method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so callers see the exception thrown by the
                // invoked method itself.
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            // rethrow throws the original throwable unchanged, including checked ones, without
            // wrapping or declaring it.
            throw rethrow(throwable);
        }
    }

    /**
     * Parses xml and maps its root element to an object. The steps are: acquire a pool entry from
     * a static field, get its DocumentBuilder, parse, release the entry, then invoke the reader
     * with (key, root element, rootName). That argument shape matches readElement.
     */
    public static Object parseXmlDocument(String xml, String rootName, long seed) {
        try {
            // Each derived key is the leading argument of one later call: attr for acquire,
            // children for get, tag for release and name for the reader.
            long attr = seed ^ 0x4808c3f95cc3L;
            long children = seed ^ 0x713f6b66c6c1L;
            long tag = seed ^ 0x136cb73df88eL;
            long name = seed ^ 0x1f1d3e767872L;
            try {
                Object pool = ReflectionHelper.field(5967084805529205456L, seed).get(null);
                Object[] acquireArgs = ReflectionHelper.args(attr);
                Method acquire = ReflectionHelper.method(5967027046490443454L, seed);
                PoolEntry entry;
                try {
                    // The entry is taken before the inner try, so a failed acquire never reaches
                    // the release in the finally block.
                    entry = (PoolEntry) acquire.invoke(pool, acquireArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Document document;
                try {
                    Object[] getArgs = ReflectionHelper.args(children);
                    Method get = ReflectionHelper.method(5967258579774915949L, seed);
                    Object builder;
                    try {
                        builder = get.invoke(entry, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Reading through a StringReader means the parser gets characters, not bytes,
                    // so the document's encoding declaration plays no part in decoding. Parse
                    // errors surface as Exceptions and are wrapped below.
                    document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
                } finally {
                    Object[] releaseArgs = ReflectionHelper.args(tag);
                    Method release = ReflectionHelper.method(5967145923086930210L, seed);
                    try {
                        release.invoke(entry, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] readArgs = ReflectionHelper.args(name, document.getDocumentElement(), rootName);
                Method read = ReflectionHelper.method(5965797784235758001L, seed);
                try {
                    return read.invoke(null, readArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Resolves the target class from the node name, then fills its fields from the matching child elements
    private static Object readElement(long seed, Element element, String rootName) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        try {
            // stmt keys the scalar-type check, args keys the text transform, and conn is split
            // three ways for the parse call. keyCol, keyName, keyValue, sessionKey and propValue
            // key the field-list, XML-name, collection, declared-type and setter lookups.
            long stmt = seed ^ 0x80d36a5182fL;
            long args = seed ^ 0x5e0101bc619bL;
            long conn = seed ^ 0xafb91d45a93L;
            // Splits conn into its high 32 bits, bits 8-31 and its low byte. parseValue packs
            // these back with the same shifts, so the original long is rebuilt exactly, even when
            // the low byte is negative as a byte.
            int offset = (int) (conn >>> 32);
            int count = (int) (conn << 32 >>> 40);
            int max = (int) (conn << 56 >>> 56);
            long keyCol = seed ^ 0x701925151637L;
            long keyName = seed ^ 0x3e18c12803a3L;
            long keyValue = seed ^ 0x71bdc42bfe40L;
            int filterFlags = (int) (keyValue >>> 32);
            int visibility = (int) (keyValue << 32 >>> 40);
            int direction = (int) (keyValue << 56 >>> 56);
            // XOR with zero leaves the seed unchanged, so nested elements are read with the same
            // seed as their parent.
            long dbType = seed ^ 0L;
            long sessionKey = seed ^ 0x5f2f6b33269eL;
            int q = (int) (sessionKey >>> 32);
            int keyDbType = (int) (sessionKey << 32 >>> 40);
            int keyQuery = (int) (sessionKey << 56 >>> 56);
            long propValue = seed ^ 0x64110e9c40c2L;
            // When this returns non-null, several branches below take shortcuts: the Class stands
            // in for the instance, and the field loop returns the element's first child.
            String sql = StateException.getSessionKey();
            String nodeName = element.getNodeName();
            // The node name is first looked up in a static map. Only when it is absent, and no
            // session key is set, is a class name resolved from (nodeName, rootName) and loaded
            // with Class.forName, which throws ClassNotFoundException for an unknown name.
            Map<?, ?> typeMap = (Map<?, ?>) ReflectionHelper.field(3078402996023838794L, seed).get(null);
            Class<?> type;
            if (sql == null && !typeMap.containsKey(nodeName)) {
                Object[] resolveArgs = ReflectionHelper.args(nodeName, rootName);
                Method resolve = ReflectionHelper.method(3078579786580843057L, seed);
                String className;
                try {
                    className = (String) resolve.invoke(null, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                type = Class.forName(className);
            } else {
                // Reads the same static field again, so typeMap is unchanged here.
                if (sql == null) {
                    typeMap = (Map<?, ?>) ReflectionHelper.field(3078402996023838794L, seed).get(null);
                }
                type = (Class<?>) typeMap.get(nodeName);
            }
            Object instance;
            // With a session key and a non-negative seed, no object is created; the Class itself
            // is used as the instance.
            if (seed >= 0L && sql != null) {
                instance = type;
            } else {
                Object valueType = type;
                // Asks the type check whether the class is a scalar. The (long, Class) argument
                // shape matches quotesAreConverted.
                if (seed >= 0L) {
                    Object[] checkArgs = ReflectionHelper.args(stmt, valueType);
                    Method check = ReflectionHelper.method(3078506191330270200L, seed);
                    try {
                        valueType = check.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A scalar element is converted from its whole text content and returned at once,
                // without reading any fields. The transform takes (String, long), like
                // transformName, and the parse takes (int, String, int, Class, byte), like
                // parseValue.
                if ((Boolean) valueType) {
                    Object[] textArgs = ReflectionHelper.args(element.getTextContent(), args);
                    Method transform = ReflectionHelper.method(3078756051979410623L, seed);
                    Object text;
                    try {
                        text = transform.invoke(null, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] parseArgs = ReflectionHelper.args(offset, text, count, type, (byte) max);
                    Method parse = ReflectionHelper.method(3078671523361638715L, seed);
                    try {
                        return parse.invoke(null, parseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Needs an accessible no-argument constructor; otherwise InstantiationException or
                // IllegalAccessException propagates, as declared.
                instance = type.newInstance();
            }
            // The list is fetched once per element, and the fields are then processed in its
            // order.
            Object[] fieldsArgs = ReflectionHelper.args(keyCol, type);
            Method listFields = ReflectionHelper.method(3275980571873993030L, seed);
            List<?> fields;
            try {
                fields = (List<?>) listFields.invoke(null, fieldsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator<?> iterator = fields.iterator();
            while (iterator.hasNext()) {
                FieldDescriptor field = (FieldDescriptor) iterator.next();
                // For each field, the children are scanned from the first one, and the first child
                // whose node name equals the field's XML name wins. Later duplicates of that name
                // are ignored.
                Node child = element.getFirstChild();
                if (sql != null) {
                    return child;
                }
                Node match = null;
                Node candidate = child;
                while (candidate != null) {
                    while (seed < 0L) {
                        // an invalid key never leaves this loop
                    }
                    String childName = candidate.getNodeName();
                    Object[] nameArgs = ReflectionHelper.args(keyName);
                    Method xmlName = ReflectionHelper.method(3276191789529619157L, seed);
                    String fieldName;
                    try {
                        // The field's XML name is fetched once per sibling examined, not once per
                        // field.
                        fieldName = (String) xmlName.invoke(field, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (childName.equals(fieldName)) {
                        match = candidate;
                        break;
                    }
                    candidate = candidate.getNextSibling();
                }
                Object collectionCheck = match;
                // With a positive seed, a field with no matching child is skipped and keeps
                // whatever value the constructor gave it. This matches dumpObject, which omits
                // null fields.
                if (seed > 0L) {
                    if (match == null) {
                        continue;
                    }
                    Object[] collectionArgs = ReflectionHelper.args(field, filterFlags, visibility, (byte) direction);
                    Method isCollection = ReflectionHelper.method(3078852026946237839L, seed);
                    try {
                        collectionCheck = isCollection.invoke(null, collectionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object value;
                // A collection field becomes an ArrayList in document order. Only Element children
                // are read, each through a recursive call with the (seed, Element, rootName) shape
                // of readElement, so text between items is skipped and an empty element gives an
                // empty list.
                if ((Boolean) collectionCheck) {
                    List<Object> items = new ArrayList<>();
                    Node item = match.getFirstChild();
                    while (item != null) {
                        if (item instanceof Element) {
                            Object[] itemArgs = ReflectionHelper.args(dbType, (Element) item, rootName);
                            Method readItem = ReflectionHelper.method(3078450482253474243L, seed);
                            Object itemValue;
                            try {
                                itemValue = readItem.invoke(null, itemArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            items.add(itemValue);
                        }
                        item = item.getNextSibling();
                    }
                    value = items;
                } else {
                    // For a non-collection field, the decision uses the field's declared type, not
                    // the type of the child element.
                    Object[] typeArgs = ReflectionHelper.args(q, keyDbType, (byte) keyQuery);
                    Method fieldType = ReflectionHelper.method(3078788995314352550L, seed);
                    Object declaredType;
                    try {
                        declaredType = fieldType.invoke(field, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] valueArgs = ReflectionHelper.args(stmt, declaredType);
                    Method isValue = ReflectionHelper.method(3078506191330270200L, seed);
                    boolean valueType;
                    try {
                        valueType = (Boolean) isValue.invoke(null, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Scalar fields take the same transform-and-parse path as a scalar root
                    // element, with the declared type as the target class, so a long field parses
                    // with Long.parseLong.
                    if (valueType) {
                        Object[] textArgs = ReflectionHelper.args(match.getTextContent(), args);
                        Method transform = ReflectionHelper.method(3078756051979410623L, seed);
                        String text;
                        try {
                            text = (String) transform.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] typeArgs2 = ReflectionHelper.args(q, keyDbType, (byte) keyQuery);
                        Method fieldType2 = ReflectionHelper.method(3078788995314352550L, seed);
                        Object declaredType2;
                        try {
                            declaredType2 = fieldType2.invoke(field, typeArgs2);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] parseArgs = ReflectionHelper.args(offset, text, count, declaredType2, (byte) max);
                        Method parse = ReflectionHelper.method(3078671523361638715L, seed);
                        try {
                            value = parse.invoke(null, parseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        // A non-scalar field holds exactly one nested object, taken from the first
                        // child node. An empty element throws the message below; a first child
                        // that is not an Element fails the cast with ClassCastException.
                        Node first = match.getChildNodes().item(0);
                        if (first == null) {
                            // The message is a decoded table entry followed by the node's
                            // toString.
                            throw new RuntimeException(decodeString(829279890 + (char) -15145,
                                    829279890 + (char) -3472, (int) seed) + match);
                        }
                        Object[] childArgs = ReflectionHelper.args(dbType,
                                (Element) match.getChildNodes().item(0), rootName);
                        Method readChild = ReflectionHelper.method(3078450482253474243L, seed);
                        try {
                            value = readChild.invoke(null, childArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                // The descriptor yields a setter object, which is then invoked with (instance,
                // {value}), the argument shape of Method.invoke on a one-parameter method.
                Object[] setterArgs = ReflectionHelper.args(propValue);
                Method setterMethod = ReflectionHelper.method(3079003647286868604L, seed);
                Object setter;
                try {
                    setter = setterMethod.invoke(field, setterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] invokeArgs = ReflectionHelper.args(instance, new Object[]{value});
                Method invokeSetter = ReflectionHelper.method(3206764767187859508L, seed);
                try {
                    invokeSetter.invoke(setter, invokeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Fields without a matching child, which are skipped when the seed is positive, keep
            // their constructed values in the returned object.
            return instance;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static String describeValue(long seed, Object description) {
        try {
            // The call arguments are the description, a key derived from seed and the current
            // value of a static field read through ReflectionHelper.
            Object[] callArgs = ReflectionHelper.args(description, seed ^ 0x223b0a8eb9fL,
                    ReflectionHelper.field(-8331923796781947800L, seed).get(null));
            Method method = ReflectionHelper.method(-8331801887680917087L, seed);
            try {
                return (String) method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static String formatValue(Object width, long name, FieldFilter args) {
        try {
            // The arguments (key, object, filter) have the shape of dumpObject, so formatValue is
            // the public entry into serialization.
            Object[] callArgs = ReflectionHelper.args(name ^ 0x45f53d3daa70L, width, args);
            Method method = ReflectionHelper.method(7477344871403612348L, name);
            try {
                return (String) method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Writes the object as an element named after its class, with one child element per accepted field
    private static String dumpObject(long seed, Object name, FieldFilter width) {
        try {
            // Each key is XORed from seed and leads one reflective call. The getter, collection
            // and type keys are also split into high 32 bits, bits 8-31 and the low byte, as in
            // readElement.
            long valueTypeKey = seed ^ 0x3ce8e012ff21L;
            long textKey = seed ^ 0x5a605f5bd9d4L;
            long escapeKey = seed ^ 0x4142d6b40833L;
            long fieldsKey = seed ^ 0x44fcf3a2f139L;
            long getterKey = seed ^ 0x593066db6cb5L;
            int getterHigh = (int) (getterKey >>> 32);
            int getterMiddle = (int) (getterKey << 32 >>> 40);
            int getterLow = (int) (getterKey << 56 >>> 56);
            long nameKey = seed ^ 0xafd179fe4adL;
            long collectionKey = seed ^ 0x4558129c194eL;
            int collectionHigh = (int) (collectionKey >>> 32);
            int collectionMiddle = (int) (collectionKey << 32 >>> 40);
            int collectionLow = (int) (collectionKey << 56 >>> 56);
            // XOR with zero keeps the seed, so nested objects and collection items are dumped with
            // the same seed and filter as their parent.
            long childKey = seed ^ 0L;
            long typeKey = seed ^ 0x6bcabd84c190L;
            int typeHigh = (int) (typeKey >>> 32);
            int typeMiddle = (int) (typeKey << 32 >>> 40);
            int typeLow = (int) (typeKey << 56 >>> 56);
            // When non-null, value-type handling is skipped, and the field loop returns only the
            // opening tag written so far.
            String guard = StateException.getSessionKey();
            try {
                StringBuilder builder = new StringBuilder();
                Class<?> type = name.getClass();
                // The element name comes from the runtime class name passed through a one-String
                // helper, the same shape as lastSegment, so subclasses are written under their own
                // names.
                Object[] segmentArgs = ReflectionHelper.args(type.getName());
                Method segment = ReflectionHelper.method(-3623897533726038584L, seed);
                String tagName;
                try {
                    tagName = (String) segment.invoke(null, segmentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                builder.append("").append(tagName).append("");
                Object fieldSource = name.getClass();
                boolean valueType = false;
                // Scalar handling runs only for a positive seed with no session key. A scalar root
                // is written as escaped text between its tags, with no child elements.
                if (seed > 0L && guard == null) {
                    Object[] valueArgs = ReflectionHelper.args(valueTypeKey, fieldSource);
                    Method isValue = ReflectionHelper.method(-3623363638625878794L, seed);
                    try {
                        valueType = (Boolean) isValue.invoke(null, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (valueType) {
                        Object[] textArgs = ReflectionHelper.args(textKey, name);
                        Method toText = ReflectionHelper.method(-3623963094653130597L, seed);
                        Object text;
                        try {
                            text = toText.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] escapeArgs = ReflectionHelper.args(text, escapeKey);
                        Method escape = ReflectionHelper.method(-3623754442102752013L, seed);
                        String escaped;
                        try {
                            escaped = (String) escape.invoke(null, escapeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        builder.append(escaped);
                    } else {
                        fieldSource = type;
                    }
                }
                // Non-scalars are written field by field. With a positive seed, the Class in
                // fieldSource is replaced by the field list before the cast to List.
                if (!valueType) {
                    if (seed > 0L) {
                        Object[] fieldsArgs = ReflectionHelper.args(fieldsKey, fieldSource);
                        Method listFields = ReflectionHelper.method(-3857146039528683960L, seed);
                        try {
                            fieldSource = listFields.invoke(null, fieldsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    List<?> fields = (List<?>) fieldSource;
                    for (Object entry : fields) {
                        FieldDescriptor field = (FieldDescriptor) entry;
                        // With a session key, the output stops at whatever has been appended so
                        // far.
                        if (guard != null) {
                            return builder.toString();
                        }
                        // The FieldFilter passed in is the receiver, so it decides for each field
                        // whether that field is written at all.
                        Object[] acceptArgs = ReflectionHelper.args(field);
                        Method accept = ReflectionHelper.method(-3623787944628174960L, seed);
                        boolean accepted;
                        try {
                            accepted = (Boolean) accept.invoke(width, acceptArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!accepted) {
                            continue;
                        }
                        Object[] getterArgs = ReflectionHelper.args(getterHigh, getterMiddle, (byte) getterLow);
                        Method getterMethod = ReflectionHelper.method(-3856994922676603405L, seed);
                        Object getter;
                        try {
                            getter = getterMethod.invoke(field, getterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The getter is invoked with (object, no arguments), the Method.invoke
                        // shape for a zero-parameter reader.
                        Object[] readArgs = ReflectionHelper.args(name, new Object[0]);
                        Method read = ReflectionHelper.method(-3778938498299486406L, seed);
                        Object fieldValue;
                        try {
                            fieldValue = read.invoke(getter, readArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Null values and Class values produce no element at all. On the way back,
                        // readElement leaves such fields untouched, because no matching child
                        // exists.
                        if (fieldValue == null || fieldValue instanceof Class) {
                            continue;
                        }
                        StringBuilder opening = builder.append("");
                        Object[] nameArgs = ReflectionHelper.args(nameKey);
                        Method xmlName = ReflectionHelper.method(-3856932898334491173L, seed);
                        String fieldName;
                        try {
                            fieldName = (String) xmlName.invoke(field, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The field element is named by the field's XML name, the same name
                        // readElement compares child node names against.
                        opening.append(fieldName).append("");
                        Object[] collectionArgs = ReflectionHelper.args(field, collectionHigh, collectionMiddle,
                                (byte) collectionLow);
                        Method isCollection = ReflectionHelper.method(-3624144811085737343L, seed);
                        boolean collection;
                        try {
                            collection = (Boolean) isCollection.invoke(null, collectionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A collection field's items are dumped one after another, each as its own
                        // class-named element, directly inside the field element. readElement
                        // reads them back as that element's Element children.
                        if (collection) {
                            for (Object item : (Collection<?>) fieldValue) {
                                Object[] itemArgs = ReflectionHelper.args(childKey, item, width);
                                Method dumpItem = ReflectionHelper.method(-3624104133090065716L, seed);
                                String itemText;
                                try {
                                    itemText = (String) dumpItem.invoke(null, itemArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                builder.append(itemText);
                            }
                        } else {
                            // The declared type, not the value's runtime type, decides between
                            // text and a nested element, which mirrors the test readElement
                            // applies when reading.
                            Object[] typeArgs = ReflectionHelper.args(typeHigh, typeMiddle, (byte) typeLow);
                            Method fieldType = ReflectionHelper.method(-3624207329937856856L, seed);
                            Object declaredType;
                            try {
                                declaredType = fieldType.invoke(field, typeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] valueArgs = ReflectionHelper.args(valueTypeKey, declaredType);
                            Method isValue = ReflectionHelper.method(-3623363638625878794L, seed);
                            boolean fieldIsValue;
                            try {
                                fieldIsValue = (Boolean) isValue.invoke(null, valueArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (fieldIsValue) {
                                Object[] textArgs = ReflectionHelper.args(textKey, fieldValue);
                                Method toText = ReflectionHelper.method(-3623963094653130597L, seed);
                                Object text;
                                try {
                                    text = toText.invoke(null, textArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] escapeArgs = ReflectionHelper.args(text, escapeKey);
                                Method escape = ReflectionHelper.method(-3623754442102752013L, seed);
                                String escaped;
                                try {
                                    escaped = (String) escape.invoke(null, escapeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                builder.append(escaped);
                            } else {
                                // A nested object is written as a single child element inside the
                                // field element, and readElement later reads that first child
                                // back.
                                Object[] childArgs = ReflectionHelper.args(childKey, fieldValue, width);
                                Method dumpChild = ReflectionHelper.method(-3624104133090065716L, seed);
                                String childText;
                                try {
                                    childText = (String) dumpChild.invoke(null, childArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                builder.append(childText);
                            }
                        }
                        // The field's closing tag is built from a decoded entry and the XML name
                        // fetched again from the descriptor.
                        StringBuilder closing = builder.append(decodeString(-405137370 + -(char) -23614,
                                405137370 + (char) -13821, (int) seed));
                        Object[] closeArgs = ReflectionHelper.args(nameKey);
                        Method closeName = ReflectionHelper.method(-3856932898334491173L, seed);
                        String closingName;
                        try {
                            closingName = (String) closeName.invoke(field, closeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        closing.append(closingName).append("");
                    }
                }
                // Closes the root element with the same tagName used to open it.
                builder.append(decodeString(-405137370 + -(char) -23615, -405137370 + -(char) -5467, (int) seed))
                        .append(tagName).append("");
                return builder.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static boolean isCollectionType(FieldDescriptor conn, int dbType, int pos, byte count) {
        try {
            // Packs the three split arguments back into one long with the same shifts used in
            // callStatic, XORs it with a constant, and splits the result again for the
            // declared-type call.
            long selected = (long) dbType << 32 | (long) pos << 40 >>> 32 | (long) count << 56 >>> 56;
            long keyColumn = selected ^ 0x2e92af18d8deL;
            int variable = (int) (keyColumn >>> 32);
            int properties = (int) (keyColumn << 32 >>> 40);
            int table = (int) (keyColumn << 56 >>> 56);
            Class<?> collectionClass = Collection.class;
            Object[] typeArgs = ReflectionHelper.args(variable, properties, (byte) table);
            Method method = ReflectionHelper.method(-3100024678816415770L, selected);
            Class<?> fieldType;
            try {
                fieldType = (Class<?>) method.invoke(conn, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // True for Collection itself and any subtype, such as List or Set; false for arrays,
            // Map and scalars.
            return collectionClass.isAssignableFrom(fieldType);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static String lastSegment(String value) {
        // Keeps the text after the last occurrence of the separator literal. If the separator is
        // absent, lastIndexOf gives -1 and the whole value is returned.
        return value.substring(value.lastIndexOf("") + 1);
    }

    private static String prependWith(String str, String values) {
        // Joins values, the separator literal and str, in that order.
        return values + "" + str;
    }

    /**
     * The (long, Class) shape matches the scalar checks in readElement and dumpObject. Enums
     * always count, and otherwise the class must be among the values of a static map read through
     * ReflectionHelper. With a session key, only the enum test applies.
     */
    private static boolean quotesAreConverted(long whitespace, Class context) {
        try {
            String str = StateException.getSessionKey();
            boolean isEnum = context.isEnum();
            if (str != null) {
                return isEnum;
            }
            if (isEnum) {
                return true;
            }
            return ((Map<?, ?>) ReflectionHelper.field(3645566298644729957L, whitespace).get(null))
                    .containsValue(context);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The (long, Object) shape matches the text step in dumpObject. A Date goes through
     * DateFormats so parseValue can read it back with the same formats, and any other value uses
     * toString; a null key throws NullPointerException.
     */
    private static String toText(@NotNull long whitespace, @NotNull Object key) {
        try {
            String str = StateException.getSessionKey();
            if (str == null && key instanceof Date) {
                return DateFormats.get().format(key);
            }
            return key.toString();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static Object parseValue(int selected, String attr, int name, Class tagName, byte selectedValue) {
        try {
            // Rebuilds the long that readElement split, and uses its low 32 bits only as the key
            // for decoding error messages.
            long selectedValue2 = (long) selected << 32 | (long) name << 40 >>> 32
                    | (long) selectedValue << 56 >>> 56;
            // The tests run as a chain. Each stage returns the parsed value if matches is true,
            // otherwise it sets matches for the next type. Stages guarded by sign tests on the
            // arguments carry the previous result forward when the guard fails.
            String key = StateException.getSessionKey();
            boolean matches = String.class.equals(tagName);
            if (key == null) {
                if (matches) {
                    return attr;
                }
                matches = tagName.isEnum();
            }
            if (selected >= 0 && key == null) {
                if (matches) {
                    // Enum.valueOf needs the exact constant name and throws
                    // IllegalArgumentException otherwise.
                    return Enum.valueOf(tagName, attr);
                }
                matches = long.class.equals(tagName);
            }
            if (name > 0 && key == null) {
                if (matches) {
                    // For tagName Long.class with no session key, the chain runs String no, enum
                    // no, long no, then Long yes, and returns a boxed Long.parseLong result.
                    // Malformed numbers throw NumberFormatException in every numeric branch.
                    return Long.parseLong(attr);
                }
                matches = Long.class.equals(tagName);
            }
            if (selected >= 0 && key == null) {
                if (matches) {
                    return Long.parseLong(attr);
                }
                matches = int.class.equals(tagName);
            }
            // with a session key set, the current match flag itself is returned
            if (key != null) {
                // The flag is returned as a boxed Integer, 1 or 0.
                return matches ? 1 : 0;
            }
            if (matches) {
                return Integer.parseInt(attr);
            }
            matches = Integer.class.equals(tagName);
            if (name > 0) {
                if (matches) {
                    return Integer.parseInt(attr);
                }
                matches = short.class.equals(tagName);
            }
            if (matches) {
                return Short.parseShort(attr);
            }
            matches = Short.class.equals(tagName);
            if (name >= 0) {
                if (matches) {
                    return Short.parseShort(attr);
                }
                matches = float.class.equals(tagName);
            }
            if (selectedValue > 0) {
                if (matches) {
                    return Float.parseFloat(attr);
                }
                matches = Float.class.equals(tagName);
            }
            if (selected >= 0) {
                if (matches) {
                    return Float.parseFloat(attr);
                }
                matches = double.class.equals(tagName);
            }
            if (name > 0) {
                if (matches) {
                    return Double.parseDouble(attr);
                }
                matches = Double.class.equals(tagName);
            }
            if (selectedValue >= 0) {
                if (matches) {
                    return Double.parseDouble(attr);
                }
                matches = byte.class.equals(tagName);
            }
            if (matches) {
                return Byte.parseByte(attr);
            }
            matches = Byte.class.equals(tagName);
            if (selected >= 0) {
                if (matches) {
                    return Byte.parseByte(attr);
                }
                matches = boolean.class.equals(tagName);
            }
            if (matches) {
                // Boolean.parseBoolean never throws; any text other than "true", ignoring case,
                // gives false.
                return Boolean.parseBoolean(attr);
            }
            matches = Boolean.class.equals(tagName);
            if (selectedValue > 0) {
                if (matches) {
                    return Boolean.parseBoolean(attr);
                }
                matches = Date.class.equals(tagName);
            }
            // A class outside the chain is rejected with a message made of decoded text, the class
            // name and the raw value.
            if (!matches) {
                String typeName = tagName.getName();
                throw new RuntimeException(decodeString(-1598398650 - -27320, -1598398650 - -(char) -26685,
                        (int) selectedValue2) + typeName + decodeString(-1598398650 - -27319, 1598398650 - 25327,
                        (int) selectedValue2) + attr);
            }
            try {
                // Date text is parsed with the same DateFormats used by toText. A ParseException
                // is swallowed and replaced by the RuntimeException below, which carries the raw
                // text.
                return DateFormats.get().parse(attr);
            } catch (ParseException e) {
            }
            throw new RuntimeException(decodeString(-1598398650 - -27321, -1598398650 - -(char) -32338,
                    (int) selectedValue2) + attr + "");
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static String transformName(String tagName, long seed) {
        try {
            long nsURI = seed ^ 0x271f5329a430L;
            try {
                // A null name returns null before the static field is read.
                if (tagName == null) {
                    return null;
                }
            } catch (RuntimeException e) {
                // passThrough returns its argument, so the exception is rethrown unchanged.
                throw passThrough(e);
            }
            Object client = ReflectionHelper.field(-4215035168153829214L, seed).get(null);
            Object[] callArgs = ReflectionHelper.args(tagName, nsURI);
            Method method = ReflectionHelper.method(-4214986688147309574L, seed);
            try {
                // Invoked on the object held in a static field with (name, key). processName below
                // is the same shape with the two arguments swapped.
                return (String) method.invoke(client, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static String processName(String attName, long seed) {
        try {
            long nsURI = seed ^ 0x3153a769c587L;
            try {
                // A null name returns null at once; nothing reflective is touched.
                if (attName == null) {
                    return null;
                }
            } catch (RuntimeException e) {
                throw passThrough(e);
            }
            Object client = ReflectionHelper.field(5415302019501395460L, seed).get(null);
            Object[] callArgs = ReflectionHelper.args(nsURI, attName);
            Method method = ReflectionHelper.method(5415471936286016639L, seed);
            try {
                return (String) method.invoke(client, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static String findStringField(String name, long seed) {
        try {
            long uri = seed ^ 0x5ad9e1cba406L;
            String sessKey = StateException.getSessionKey();
            // The lookup arguments (name, decoded tag, key) have the shape of substringBetween, so
            // the first attempt extracts the text between a fixed tag pair.
            Object[] lookupArgs = ReflectionHelper.args(name,
                    decodeString(-1417653120 + -(char) -29949, 1417653120 + 22693, (int) seed), uri);
            Method lookup = ReflectionHelper.method(8112586870674059756L, seed);
            String result;
            try {
                result = (String) lookup.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A session key or a successful first lookup ends the search here.
            if (sessKey != null || result != null) {
                return result;
            }
            // the single String field of AbstractResponse names the element to look up instead
            String namespaceURI = null;
            // getDeclaredFields has no guaranteed order, but only uniqueness matters here: a
            // second String field makes the method return null, no matter which one is seen first.
            Field[] fields = AbstractResponse.class.getDeclaredFields();
            int index = 0;
            while (index < fields.length) {
                Field field = fields[index];
                if (seed < 0L) {
                    // an invalid key never advances
                    continue;
                }
                Class<?> stringClass = String.class;
                Object[] typeArgs = ReflectionHelper.noArgs();
                Method getType = ReflectionHelper.method(8582955497426739143L, seed);
                Class<?> fieldType;
                try {
                    fieldType = (Class<?>) getType.invoke(field, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Only fields whose type is exactly String count; subclasses and other
                // CharSequences do not.
                if (stringClass.equals(fieldType)) {
                    if (namespaceURI != null) {
                        return null;
                    }
                    Object[] nameArgs = ReflectionHelper.noArgs();
                    Method getName = ReflectionHelper.method(8118398171464507212L, seed);
                    try {
                        namespaceURI = (String) getName.invoke(field, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                index++;
            }
            // For a seed of zero or less, the found field name itself is returned, with no second
            // lookup.
            if (seed <= 0L) {
                return namespaceURI;
            }
            if (namespaceURI == null) {
                return null;
            }
            // Retries the lookup with the unique String field's name as the tag, returning null if
            // that tag pair is also absent.
            Object[] retryArgs = ReflectionHelper.args(name, namespaceURI, uri);
            Method retry = ReflectionHelper.method(8112586870674059756L, seed);
            try {
                return (String) retry.invoke(null, retryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Finds the first ResponseCode-typed field of AbstractResponse and uses its name as the tag to
     * cut text out of fileName. The cut text is then converted with a one-String call, the shape
     * of an enum valueOf.
     */
    public static ResponseCode findResponseCode(long seed, String fileName) {
        long query = seed ^ 0x3a64fb693c0eL;
        String baseDir = StateException.getSessionKey();
        try {
            Field[] fields = AbstractResponse.class.getDeclaredFields();
            int index = 0;
            while (index < fields.length) {
                Field prop = fields[index];
                // With a session key and at least one declared field, the scan ends immediately
                // with null.
                if (baseDir != null) {
                    return null;
                }
                if (seed < 0L) {
                    // an invalid key never advances
                    continue;
                }
                Class<?> responseCodeClass = ResponseCode.class;
                Object[] typeArgs = ReflectionHelper.noArgs();
                Method getType = ReflectionHelper.method(-1219164666648213553L, seed);
                Class<?> fieldType;
                try {
                    fieldType = (Class<?>) getType.invoke(prop, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The method returns from inside this branch, so only the first ResponseCode field
                // found is used.
                if (responseCodeClass.equals(fieldType)) {
                    Object[] nameArgs = ReflectionHelper.noArgs();
                    Method getName = ReflectionHelper.method(-1683721039396206780L, seed);
                    Object fieldName;
                    try {
                        fieldName = getName.invoke(prop, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] textArgs = ReflectionHelper.args(fileName, fieldName, query);
                    Method between = ReflectionHelper.method(-1684959256242755100L, seed);
                    String text;
                    try {
                        text = (String) between.invoke(null, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // No tag pair in the text means no code, reported as null, not as an
                    // exception.
                    if (text == null) {
                        return null;
                    }
                    Object[] codeArgs = ReflectionHelper.args(text);
                    Method valueOf = ReflectionHelper.method(-1683674448161673425L, seed);
                    try {
                        return (ResponseCode) valueOf.invoke(null, codeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                index++;
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static DocumentBuilder newDocumentBuilder(long attr) {
        // newDefaultInstance always returns the JDK's built-in implementation, ignoring any
        // factory configured through system properties or service files.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setIgnoringComments(true);
        factory.setIgnoringElementContentWhitespace(true);
        try {
            // Each feature name is a decoded entry keyed with the low 32 bits of attr. A parser
            // that does not support a feature throws ParserConfigurationException, which becomes
            // the IllegalStateException below, so no builder is returned without these settings.
            factory.setFeature(decodeString(1438362180 - (char) -14050, 1438231110 + (char) -703, (int) attr), true);
            factory.setFeature(decodeString(1438362180 - (char) -14051, 1438362180 - (char) -2910, (int) attr), false);
            factory.setFeature(decodeString(1438362180 - (char) -14048, -1438362180 - -(char) -7965, (int) attr),
                    false);
            factory.setFeature(decodeString(1438362180 - (char) -14049, 1438362180 - (char) -16040, (int) attr), true);
            factory.setFeature(decodeString(1438362180 - (char) -14046, -1438362180 - -(char) -9054, (int) attr),
                    false);
            // XInclude is disabled and entity references are not expanded, so included or
            // referenced content is not pulled into the parsed document.
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String substringBetween(String template, String tag, long attr) {
        try {
            String openTag = "" + tag + "";
            // If the opening tag is absent, the method returns null.
            int openIndex = template.indexOf(openTag);
            if (openIndex >= 0) {
                // The search for the closing tag starts right after the opening tag, so a closing
                // tag that appears earlier in the text is never matched.
                int closeIndex = template.indexOf(decodeString(1253291340 + (char) -18381, 1253291340 + 32591,
                        (int) attr) + tag + "", openIndex + openTag.length());
                try {
                    // Because the search starts after the opening tag, a found index is always
                    // greater than openIndex, so this test only rejects -1. For example, an
                    // opening tag of length 6 at index 5 and a closing tag at 20 give the 9
                    // characters at 11..19.
                    if (closeIndex > openIndex) {
                        return template.substring(openIndex + openTag.length(), closeIndex);
                    }
                } catch (RuntimeException e) {
                    throw passThrough(e);
                }
            }
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static Throwable passThrough(Throwable field) {
        return field;
    }

    // Decodes and caches one entry of the string table
    private static String decodeString(int index, int seed, int key) {
        // The slot must come out between 0 and 12, or the array reads below throw
        // ArrayIndexOutOfBoundsException. Call sites pick index and key so that the XOR lands on a
        // valid slot.
        int slot = (index ^ key ^ 0xffffbdb0) & 0xffff;
        // The first call for a slot decodes and stores the result; every later call returns that
        // stored string, whatever seed and key it passes.
        if (decodeCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int salt;
            // The salt is selected by the low byte of the still-encoded first character; every
            // value from 0 to 255 has its own entry.
            switch (chars[0] & 0xff) {
                case 0: salt = 68; break;
                case 1: salt = 41; break;
                case 2: salt = 50; break;
                case 3: salt = 93; break;
                case 4: salt = 175; break;
                case 5: salt = 72; break;
                case 6: salt = 209; break;
                case 7: salt = 217; break;
                case 8: salt = 149; break;
                case 9: salt = 225; break;
                case 10: salt = 112; break;
                case 11: salt = 23; break;
                case 12: salt = 160; break;
                case 13: salt = 190; break;
                case 14: salt = 26; break;
                case 15: salt = 113; break;
                case 16: salt = 78; break;
                case 17: salt = 51; break;
                case 18: salt = 207; break;
                case 19: salt = 245; break;
                case 20: salt = 220; break;
                case 21: salt = 98; break;
                case 22: salt = 24; break;
                case 23: salt = 206; break;
                case 24: salt = 67; break;
                case 25: salt = 169; break;
                case 26: salt = 4; break;
                case 27: salt = 77; break;
                case 28: salt = 141; break;
                case 29: salt = 58; break;
                case 30: salt = 157; break;
                case 31: salt = 199; break;
                case 32: salt = 9; break;
                case 33: salt = 184; break;
                case 34: salt = 14; break;
                case 35: salt = 100; break;
                case 36: salt = 49; break;
                case 37: salt = 128; break;
                case 38: salt = 52; break;
                case 39: salt = 214; break;
                case 40: salt = 47; break;
                case 41: salt = 53; break;
                case 42: salt = 74; break;
                case 43: salt = 32; break;
                case 44: salt = 55; break;
                case 45: salt = 86; break;
                case 46: salt = 211; break;
                case 47: salt = 203; break;
                case 48: salt = 81; break;
                case 49: salt = 57; break;
                case 50: salt = 167; break;
                case 51: salt = 159; break;
                case 52: salt = 153; break;
                case 53: salt = 103; break;
                case 54: salt = 210; break;
                case 55: salt = 240; break;
                case 56: salt = 236; break;
                case 57: salt = 254; break;
                case 58: salt = 250; break;
                case 59: salt = 80; break;
                case 60: salt = 73; break;
                case 61: salt = 108; break;
                case 62: salt = 164; break;
                case 63: salt = 13; break;
                case 64: salt = 237; break;
                case 65: salt = 151; break;
                case 66: salt = 106; break;
                case 67: salt = 105; break;
                case 68: salt = 246; break;
                case 69: salt = 66; break;
                case 70: salt = 242; break;
                case 71: salt = 181; break;
                case 72: salt = 198; break;
                case 73: salt = 44; break;
                case 74: salt = 82; break;
                case 75: salt = 92; break;
                case 76: salt = 152; break;
                case 77: salt = 122; break;
                case 78: salt = 204; break;
                case 79: salt = 137; break;
                case 80: salt = 195; break;
                case 81: salt = 102; break;
                case 82: salt = 142; break;
                case 83: salt = 97; break;
                case 84: salt = 71; break;
                case 85: salt = 150; break;
                case 86: salt = 79; break;
                case 87: salt = 158; break;
                case 88: salt = 3; break;
                case 89: salt = 174; break;
                case 90: salt = 0; break;
                case 91: salt = 59; break;
                case 92: salt = 165; break;
                case 93: salt = 120; break;
                case 94: salt = 34; break;
                case 95: salt = 130; break;
                case 96: salt = 162; break;
                case 97: salt = 249; break;
                case 98: salt = 11; break;
                case 99: salt = 62; break;
                case 100: salt = 129; break;
                case 101: salt = 5; break;
                case 102: salt = 27; break;
                case 103: salt = 107; break;
                case 104: salt = 65; break;
                case 105: salt = 193; break;
                case 106: salt = 228; break;
                case 107: salt = 6; break;
                case 108: salt = 196; break;
                case 109: salt = 124; break;
                case 110: salt = 83; break;
                case 111: salt = 194; break;
                case 112: salt = 192; break;
                case 113: salt = 31; break;
                case 114: salt = 234; break;
                case 115: salt = 20; break;
                case 116: salt = 12; break;
                case 117: salt = 132; break;
                case 118: salt = 248; break;
                case 119: salt = 233; break;
                case 120: salt = 255; break;
                case 121: salt = 188; break;
                case 122: salt = 172; break;
                case 123: salt = 95; break;
                case 124: salt = 230; break;
                case 125: salt = 182; break;
                case 126: salt = 241; break;
                case 127: salt = 96; break;
                case 128: salt = 213; break;
                case 129: salt = 238; break;
                case 130: salt = 115; break;
                case 131: salt = 1; break;
                case 132: salt = 94; break;
                case 133: salt = 45; break;
                case 134: salt = 131; break;
                case 135: salt = 28; break;
                case 136: salt = 189; break;
                case 137: salt = 143; break;
                case 138: salt = 90; break;
                case 139: salt = 17; break;
                case 140: salt = 239; break;
                case 141: salt = 201; break;
                case 142: salt = 69; break;
                case 143: salt = 136; break;
                case 144: salt = 221; break;
                case 145: salt = 87; break;
                case 146: salt = 18; break;
                case 147: salt = 119; break;
                case 148: salt = 251; break;
                case 149: salt = 126; break;
                case 150: salt = 224; break;
                case 151: salt = 8; break;
                case 152: salt = 170; break;
                case 153: salt = 29; break;
                case 154: salt = 212; break;
                case 155: salt = 176; break;
                case 156: salt = 36; break;
                case 157: salt = 243; break;
                case 158: salt = 223; break;
                case 159: salt = 10; break;
                case 160: salt = 91; break;
                case 161: salt = 171; break;
                case 162: salt = 247; break;
                case 163: salt = 219; break;
                case 164: salt = 15; break;
                case 165: salt = 218; break;
                case 166: salt = 200; break;
                case 167: salt = 148; break;
                case 168: salt = 244; break;
                case 169: salt = 229; break;
                case 170: salt = 99; break;
                case 171: salt = 178; break;
                case 172: salt = 202; break;
                case 173: salt = 226; break;
                case 174: salt = 186; break;
                case 175: salt = 187; break;
                case 176: salt = 88; break;
                case 177: salt = 215; break;
                case 178: salt = 252; break;
                case 179: salt = 121; break;
                case 180: salt = 42; break;
                case 181: salt = 21; break;
                case 182: salt = 139; break;
                case 183: salt = 216; break;
                case 184: salt = 16; break;
                case 185: salt = 117; break;
                case 186: salt = 179; break;
                case 187: salt = 22; break;
                case 188: salt = 61; break;
                case 189: salt = 101; break;
                case 190: salt = 134; break;
                case 191: salt = 147; break;
                case 192: salt = 231; break;
                case 193: salt = 2; break;
                case 194: salt = 70; break;
                case 195: salt = 35; break;
                case 196: salt = 173; break;
                case 197: salt = 46; break;
                case 198: salt = 48; break;
                case 199: salt = 227; break;
                case 200: salt = 38; break;
                case 201: salt = 109; break;
                case 202: salt = 54; break;
                case 203: salt = 191; break;
                case 204: salt = 253; break;
                case 205: salt = 63; break;
                case 206: salt = 133; break;
                case 207: salt = 156; break;
                case 208: salt = 135; break;
                case 209: salt = 155; break;
                case 210: salt = 154; break;
                case 211: salt = 232; break;
                case 212: salt = 125; break;
                case 213: salt = 197; break;
                case 214: salt = 208; break;
                case 215: salt = 205; break;
                case 216: salt = 25; break;
                case 217: salt = 116; break;
                case 218: salt = 183; break;
                case 219: salt = 64; break;
                case 220: salt = 168; break;
                case 221: salt = 43; break;
                case 222: salt = 19; break;
                case 223: salt = 138; break;
                case 224: salt = 140; break;
                case 225: salt = 161; break;
                case 226: salt = 60; break;
                case 227: salt = 89; break;
                case 228: salt = 110; break;
                case 229: salt = 114; break;
                case 230: salt = 127; break;
                case 231: salt = 111; break;
                case 232: salt = 84; break;
                case 233: salt = 7; break;
                case 234: salt = 85; break;
                case 235: salt = 222; break;
                case 236: salt = 235; break;
                case 237: salt = 56; break;
                case 238: salt = 185; break;
                case 239: salt = 118; break;
                case 240: salt = 75; break;
                case 241: salt = 123; break;
                case 242: salt = 33; break;
                case 243: salt = 104; break;
                case 244: salt = 166; break;
                case 245: salt = 76; break;
                case 246: salt = 40; break;
                case 247: salt = 144; break;
                case 248: salt = 145; break;
                case 249: salt = 146; break;
                case 250: salt = 180; break;
                case 251: salt = 39; break;
                case 252: salt = 177; break;
                case 253: salt = 30; break;
                case 254: salt = 37; break;
                default: salt = 163; break;
            }
            // The low byte of seed ^ key feeds the even-position key, and the next byte feeds the
            // odd-position key, each minus salt and wrapped into 0..255. For example, mixed 0x1234
            // with salt 0x50 gives even 0x34 - 0x50 + 256 = 228 and odd 0x12 - 0x50 + 256 = 194.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - salt;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - salt;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions form two separate streams. After each character, its stream
            // key is rotated right by three bits within a byte and XORed with the decoded
            // character, so every output depends on all earlier characters of the same parity. For
            // example, 228 rotates to 156 before that XOR.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned before caching, so repeated lookups of one slot return the same instance.
            decodeCache[slot] = new String(chars).intern();
        }
        return decodeCache[slot];
    }

    /**
     * The unchecked cast to T is erased, so any throwable, checked or not, is thrown as is without
     * wrapping. The RuntimeException return type only lets callers write "throw rethrow(t)" so the
     * compiler sees the path end; the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
