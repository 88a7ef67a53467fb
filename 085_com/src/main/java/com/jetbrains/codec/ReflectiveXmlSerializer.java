/*
 * Converts JavaBean-style objects to and from XML text by reflection, and pulls single values out
 * of license-server response XML. parseDocument borrows a pooled DocumentBuilder from a static
 * holder, parses the text, returns the builder, and then rebuilds an object tree from the root
 * element. serializeObject goes the other way: for each field binding it reads the value through a
 * getter and writes it as a nested element. Many steps run through ReflectionBridge, which
 * resolves a Method or Field from a numeric id plus the caller's passKey. Most methods also derive
 * per-call keys by XORing constants into passKey. Short texts such as messages and feature names
 * come from decrypt, which decodes them on first use and caches them.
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
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class ReflectiveXmlSerializer {
    /**
     * Static holder for the DocumentBuilder used by parseDocument; a parse leases the builder
     * through a HolderLease and releases it afterwards.
     */
    private static final ValueHolder<DocumentBuilder> documentBuilderHolder;
    /**
     * Value classes written as element text rather than as nested objects: String, Date, and each
     * numeric and boolean primitive with its wrapper. Enums are handled separately in
     * isSimpleType, and char, Character and other types are absent.
     */
    private static final List primitiveTypes;
    /**
     * Thirteen masked strings, filled once by the static initializer. decrypt reads them by slot.
     */
    private static final String[] encryptedStrings;
    /**
     * Per-slot cache of decoded text. A slot stays null until decrypt first decodes it.
     */
    private static final String[] decryptedStrings;

    static {
        // Seed key passed to the ValueHolder constructor below, computed from two constants.
        long holderKey = 0x157e8680b731L ^ 0x25b3de759f97L;
        String[] table = new String[13];
        int count = 0;
        // Two packed blocks: each segment is followed by a char holding the next segment's length
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0011';
        int mask = 88;
        boolean secondBlock = false;
        int pos = -1;
        // Each pass unmasks one segment into the next table slot. When the first block runs out,
        // the state is reset for the second block with its own first length and mask. The loop
        // ends when the second block is also used up.
        while (true) {
            pos++;
            String segment = packed.substring(pos, pos + segmentLength);
            table[count++] = unmask(segment, mask);
            // Moves pos onto the length char that follows the segment. The pos++ at the top of the
            // next pass then skips that char.
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            packed = "";
            packedLength = "".length();
            segmentLength = '4';
            mask = 45;
            pos = -1;
        }
        // The tables are assigned before the holder is built, so decrypt can read them from any
        // later point in class initialization.
        encryptedStrings = table;
        decryptedStrings = new String[13];
        documentBuilderHolder = new ValueHolder<>(holderKey, 1, new DocumentBuilderSupplier());
        // Lookup is done with List.contains, so class identity decides membership. A subclass of
        // Date, for example, is not in the list.
        primitiveTypes = Arrays.asList(new Class[]{String.class, long.class, Long.class, int.class,
                Integer.class, short.class, Short.class, float.class, Float.class,
                double.class, Double.class, byte.class, Byte.class, boolean.class,
                Boolean.class, Date.class});
    }

    /**
     * Reverses a per-character XOR. Each char is XORed with mask ^ salt, and salt cycles through
     * seven values by index. For example, with mask 88 at index 0 the salt is 114, so the char is
     * XORed with 88 ^ 114 = 42. Index 7 uses salt 114 again. The do-while runs its body before
     * testing, so the segment must not be empty. The result is interned, so equal texts share one
     * instance.
     */
    private static String unmask(String segment, int mask) {
        char[] cs = segment.toCharArray();
        int index = 0;
        do {
            int salt;
            switch (index % 7) {
                case 0:
                    salt = 114;
                    break;
                case 1:
                    salt = 18;
                    break;
                case 2:
                    salt = 3;
                    break;
                case 3:
                    salt = 90;
                    break;
                case 4:
                    salt = 108;
                    break;
                case 5:
                    salt = 120;
                    break;
                default:
                    salt = 29;
                    break;
            }
            cs[index] = (char) (cs[index] ^ (mask ^ salt));
            index++;
        } while (index < cs.length);
        return new String(cs).intern();
    }

    /**
     * Parses an XML string into an object graph. All failures leave this method unchecked: inner
     * exceptions are wrapped in RuntimeException, and anything else is rethrown unchanged by
     * sneakyThrow.
     */
    public static Object parseDocument(long passKey, String xml) {
        try {
            long acquireKey = passKey ^ 0x43553c28d1deL;
            long builderKey = passKey ^ 0x4f028eeffb83L;
            long releaseKey = passKey ^ 0x5852bb42f5eaL;
            // releaseKey is split into its top byte and its low 56 bits. The release call takes
            // the key in that form, and the callee rebuilds it with keyHigh << 56 | keyLow.
            int releaseKeyHigh = (int) (releaseKey >>> 56);
            long releaseKeyLow = releaseKey << 8 >>> 8;
            long deserializeKey = passKey ^ 0x23fc41e16ed1L;
            try {
                Object holder = ReflectionBridge.field(-2746602045767245607L, passKey).get(null);
                Object[] acquireArgs = ReflectionBridge.args(acquireKey);
                Method acquire = ReflectionBridge.method(-2746355559292991334L, passKey);
                // Reads the static holder field and calls the resolved acquire method on it, which
                // gives a lease. The builder must only be used while that lease is held.
                HolderLease lease = (HolderLease) invoke(acquire, holder, acquireArgs);
                Document document;
                try {
                    Object[] builderArgs = ReflectionBridge.args(builderKey);
                    Method builderGetter = ReflectionBridge.method(-2746474121625503460L, passKey);
                    Object builder = invoke(builderGetter, lease, builderArgs);
                    document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
                } finally {
                    Object[] releaseArgs = ReflectionBridge.args((byte) releaseKeyHigh, releaseKeyLow);
                    Method release = ReflectionBridge.method(-2746824631426406793L, passKey);
                    invoke(release, lease, releaseArgs);
                }
                // The root element is handed to the resolved deserializing method only after the
                // lease is released, so building the objects does not hold the parser.
                Object[] rootArgs = ReflectionBridge.args(deserializeKey, document.getDocumentElement());
                Method deserialize = ReflectionBridge.method(-2745241689278526317L, passKey);
                return invoke(deserialize, null, rootArgs);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds one bean from an element. The element's node name is mapped to a class name through a
     * resolved method, and the class is created with newInstance, so it needs an accessible
     * no-argument constructor. Each field binding then takes its value from the first child
     * element with the matching name. Collections become ArrayLists of recursively built items.
     * Simple types are parsed from text, and other types are built recursively from the child's
     * first node.
     */
    private static Object deserializeElement(long passKey, Element xmlElement) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, IntrospectionException, InvocationTargetException {
        try {
            long classNameKey = passKey ^ 0x36c16b03143aL;
            long bindingsKey = passKey ^ 0x3e5a9f3cfdbbL;
            long nameKey = passKey ^ 0x1e0107d6cb36L;
            long collectionKey = passKey ^ 0x70ecd3b6a9caL;
            long recursionKey = passKey;
            long typeKey = passKey ^ 0x663598a90f54L;
            long simpleTypeKey = passKey ^ 0x68d61e4d5085L;
            long textKey = passKey ^ 0x37abae5bbc7L;
            long parseKey = passKey ^ 0x426a5aafb76dL;
            long setterKey = passKey ^ 0x60030d3a430cL;
            // setterKey is split into a top byte and 56 low bits, because that is the form the
            // setter lookup takes.
            int setterKeyHigh = (int) (setterKey >>> 56);
            long setterKeyLow = setterKey << 8 >>> 8;
            Object[] classNameArgs = ReflectionBridge.args(xmlElement.getNodeName(), classNameKey);
            Method classNameMethod = ReflectionBridge.method(-5244568626125541215L, passKey);
            String className = (String) invoke(classNameMethod, null, classNameArgs);
            Class beanClass = Class.forName(className);
            Object bean = beanClass.newInstance();
            Object[] bindingsArgs = ReflectionBridge.args(beanClass, bindingsKey);
            Method bindingsMethod = ReflectionBridge.method(-5249504706837979246L, passKey);
            List fields = (List) invoke(bindingsMethod, null, bindingsArgs);
            Iterator iterator = fields.iterator();
            while (iterator.hasNext()) {
                FieldBinding field = (FieldBinding) iterator.next();
                // find the child element named after the field
                Node match = null;
                // Scans the direct children in document order and stops at the first match. The
                // binding's name is resolved again for every child, so the cost grows with fields
                // times children.
                for (Node child = xmlElement.getFirstChild(); child != null; child = child.getNextSibling()) {
                    String nodeName = child.getNodeName();
                    Object[] nameArgs = ReflectionBridge.args(nameKey);
                    Method nameMethod = ReflectionBridge.method(-5249235010872551826L, passKey);
                    String fieldName = (String) invoke(nameMethod, field, nameArgs);
                    if (nodeName.equals(fieldName)) {
                        match = child;
                        break;
                    }
                }
                // Without a matching child element the field is not set, and the bean keeps
                // whatever its constructor gave it.
                if (match == null) {
                    continue;
                }
                Object[] collectionArgs = ReflectionBridge.args(collectionKey, field);
                Method collectionMethod = ReflectionBridge.method(-5245440962092264585L, passKey);
                // Collection means the binding's type is assignable to java.util.Collection (see
                // isCollection). Such fields always receive an ArrayList here, whatever their
                // declared collection type.
                boolean isCollection = (Boolean) invoke(collectionMethod, null, collectionArgs);
                Object value;
                if (isCollection) {
                    ArrayList items = new ArrayList<>();
                    for (Node item = match.getFirstChild(); item != null; item = item.getNextSibling()) {
                        // Only Element children count as items. Text nodes, such as whitespace
                        // between item tags, are skipped, and comments are already dropped by the
                        // builder settings.
                        if (item instanceof Element) {
                            Object[] itemArgs = ReflectionBridge.args(recursionKey, (Element) item);
                            Method itemMethod = ReflectionBridge.method(-5244491492162756030L, passKey);
                            items.add(invoke(itemMethod, null, itemArgs));
                        }
                    }
                    value = items;
                } else {
                    Object[] typeArgs = ReflectionBridge.args(typeKey);
                    Method typeMethod = ReflectionBridge.method(-5245515554166094480L, passKey);
                    Object fieldType = invoke(typeMethod, field, typeArgs);
                    Object[] simpleArgs = ReflectionBridge.args(simpleTypeKey, fieldType);
                    Method simpleMethod = ReflectionBridge.method(-5245311553706641407L, passKey);
                    boolean isSimpleType = (Boolean) invoke(simpleMethod, null, simpleArgs);
                    if (isSimpleType) {
                        // The raw text content goes through a resolved text method first, and the
                        // result is then parsed according to the binding's type.
                        Object[] textArgs = ReflectionBridge.args(textKey, match.getTextContent());
                        Method textMethod = ReflectionBridge.method(-5245419569696726085L, passKey);
                        String text = (String) invoke(textMethod, null, textArgs);
                        Object[] valueTypeArgs = ReflectionBridge.args(typeKey);
                        Method valueTypeMethod = ReflectionBridge.method(-5245515554166094480L, passKey);
                        Object valueType = invoke(valueTypeMethod, field, valueTypeArgs);
                        Object[] parseArgs = ReflectionBridge.args(text, parseKey, valueType);
                        Method parseMethod = ReflectionBridge.method(-5245189674625283819L, passKey);
                        value = invoke(parseMethod, null, parseArgs);
                    } else {
                        // A complex field uses only the first child node. It is cast to Element,
                        // so a text node in that position, such as leading whitespace, causes a
                        // ClassCastException rather than a value.
                        Node first = match.getChildNodes().item(0);
                        // An empty field element has no first child and is reported with a decoded
                        // message followed by the node's string form.
                        if (first == null) {
                            throw new RuntimeException(decrypt(-741594060 - 989, -741594060 - 9488, (int) passKey)
                                    + match);
                        }
                        Object[] childArgs = ReflectionBridge.args(recursionKey,
                                (Element) match.getChildNodes().item(0));
                        Method childMethod = ReflectionBridge.method(-5244491492162756030L, passKey);
                        value = invoke(childMethod, null, childArgs);
                    }
                }
                // Obtains a setter object from the binding and invokes it with the bean and a
                // one-element argument array. The value is assigned only after it has been fully
                // built, including all its nested objects.
                Object[] setterArgs = ReflectionBridge.args((byte) setterKeyHigh, setterKeyLow);
                Method setterMethod = ReflectionBridge.method(-5245221438140931969L, passKey);
                Object setter = invoke(setterMethod, field, setterArgs);
                Object[] assignArgs = ReflectionBridge.args(bean, new Object[]{value});
                Method assignMethod = ReflectionBridge.method(-5216687047572338993L, passKey);
                invoke(assignMethod, setter, assignArgs);
            }
            return bean;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the 64-bit passKey from a byte and 56 low bits. The (byte) sign extension is
     * shifted out by << 56, so only the byte's eight bits survive. For example, keyHigh 0x01 with
     * keyLow 0x02030405060708 gives 0x0102030405060708. The value and a static field are then
     * passed to a resolved formatting method.
     */
    public static String formatValue(byte keyHigh, long keyLow, Object value) {
        try {
            long passKey = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            Object[] args = ReflectionBridge.args(passKey ^ 0x25d414f7bb08L, value,
                    ReflectionBridge.field(-7900301034372285634L, passKey).get(null));
            Method method = ReflectionBridge.method(-7900243557968805082L, passKey);
            return (String) invoke(method, null, args);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Forwards the object, a derived key and the context to a resolved method and returns its
     * string result unchanged.
     */
    public static String formatObject(long passKey, Object var, FormatContext context) {
        try {
            Object[] args = ReflectionBridge.args(var, passKey ^ 0x1f7ab6f236f0L, context);
            Method method = ReflectionBridge.method(2977362201643562754L, passKey);
            return (String) invoke(method, null, args);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes one bean as a root element named from its class, with one child element per included
     * field. bean must be non-null, because getClass is called on it first. Fields are written in
     * the order of the binding list returned for the class.
     */
    private static String serializeObject(Object bean, long passKey, FormatContext context) {
        try {
            long bindingsKey = passKey ^ 0x559fe8b7552fL;
            long getterKey = passKey ^ 0x16f962a2b724L;
            long nameKey = passKey ^ 0x75c4705d63a2L;
            long collectionKey = passKey ^ 0x1b29a43d015eL;
            long recursionKey = passKey;
            long typeKey = passKey ^ 0xdf0ef22a7c0L;
            long simpleTypeKey = passKey ^ 0x31369c6f811L;
            long escapeKey = passKey ^ 0x3c76a1602fc2L;
            try {
                StringBuilder sb = new StringBuilder();
                Class beanClass = bean.getClass();
                Object[] nameArgs = ReflectionBridge.args(beanClass.getName());
                Method nameMethod = ReflectionBridge.method(2279365059906982762L, passKey);
                String xmlAttrName = (String) invoke(nameMethod, null, nameArgs);
                sb.append("").append(xmlAttrName).append("");
                Object[] bindingsArgs = ReflectionBridge.args(beanClass, bindingsKey);
                Method bindingsMethod = ReflectionBridge.method(2284002917065553670L, passKey);
                List fields = (List) invoke(bindingsMethod, null, bindingsArgs);
                Iterator iterator = fields.iterator();
                while (iterator.hasNext()) {
                    FieldBinding fieldBinding = (FieldBinding) iterator.next();
                    Object[] filterArgs = ReflectionBridge.args(fieldBinding);
                    Method filterMethod = ReflectionBridge.method(2280545651046871575L, passKey);
                    // The FormatContext decides which bindings are written. Excluded fields
                    // produce no element at all, not even an empty one.
                    boolean included = (Boolean) invoke(filterMethod, context, filterArgs);
                    if (!included) {
                        continue;
                    }
                    Object[] getterArgs = ReflectionBridge.args(getterKey);
                    Method getterMethod = ReflectionBridge.method(2284153619998309081L, passKey);
                    Object getter = invoke(getterMethod, fieldBinding, getterArgs);
                    Object[] readArgs = ReflectionBridge.args(bean, new Object[0]);
                    Method readMethod = ReflectionBridge.method(2237991053839461979L, passKey);
                    Object value = invoke(readMethod, getter, readArgs);
                    // null values and Class values are left out
                    if (value == null || value instanceof Class) {
                        continue;
                    }
                    StringBuilder openTag = sb.append("");
                    Object[] fieldNameArgs = ReflectionBridge.args(nameKey);
                    Method fieldNameMethod = ReflectionBridge.method(2284049953471758074L, passKey);
                    String fieldName = (String) invoke(fieldNameMethod, fieldBinding, fieldNameArgs);
                    openTag.append(fieldName).append("");
                    Object[] collectionArgs = ReflectionBridge.args(collectionKey, fieldBinding);
                    Method collectionMethod = ReflectionBridge.method(2278848873398975459L, passKey);
                    boolean isCollection = (Boolean) invoke(collectionMethod, null, collectionArgs);
                    // Each collection item is formatted by the resolved per-object method and
                    // appended directly inside the field element. There is no wrapper per item,
                    // which matches the reader's treatment of every child element as one item.
                    if (isCollection) {
                        for (Object item : (Collection) value) {
                            Object[] itemArgs = ReflectionBridge.args(item, recursionKey, context);
                            Method itemMethod = ReflectionBridge.method(2279288014453703154L, passKey);
                            String xml = (String) invoke(itemMethod, null, itemArgs);
                            sb.append(xml);
                        }
                    } else {
                        Object[] typeArgs = ReflectionBridge.args(typeKey);
                        Method typeMethod = ReflectionBridge.method(2278896866738269668L, passKey);
                        Object fieldType = invoke(typeMethod, fieldBinding, typeArgs);
                        Object[] simpleArgs = ReflectionBridge.args(simpleTypeKey, fieldType);
                        Method simpleMethod = ReflectionBridge.method(2278965635354169493L, passKey);
                        boolean isSimpleType = (Boolean) invoke(simpleMethod, null, simpleArgs);
                        if (isSimpleType) {
                            Object[] classArgs = ReflectionBridge.args(typeKey);
                            Method classMethod = ReflectionBridge.method(2278896866738269668L, passKey);
                            Class valueClass = (Class) invoke(classMethod, fieldBinding, classArgs);
                            String text;
                            // Dates are written with DateFormats.dateFormat(), the same formatter
                            // parseValue uses when reading. This keeps the written and read text
                            // for Date fields in one format.
                            if (Date.class.isAssignableFrom(valueClass)) {
                                text = DateFormats.dateFormat().format((Date) value);
                            } else {
                                text = value.toString();
                            }
                            Object[] escapeArgs = ReflectionBridge.args(escapeKey, text);
                            Method escapeMethod = ReflectionBridge.method(2280582686281177331L, passKey);
                            // The text passes through a resolved escaping method before it is
                            // appended, so markup characters in values do not become markup in the
                            // output.
                            String escaped = (String) invoke(escapeMethod, null, escapeArgs);
                            sb.append(escaped);
                        } else {
                            Object[] nestedArgs = ReflectionBridge.args(value, recursionKey, context);
                            Method nestedMethod = ReflectionBridge.method(2279288014453703154L, passKey);
                            String xml = (String) invoke(nestedMethod, null, nestedArgs);
                            sb.append(xml);
                        }
                    }
                    // The closing tag is assembled from a decoded text plus the binding's name.
                    // The name is resolved again here instead of reusing fieldName.
                    StringBuilder closeTag = sb.append(decrypt(-1538761800 + -(char) -9482,
                            1538761800 + (char) -28946, (int) passKey));
                    Object[] closeNameArgs = ReflectionBridge.args(nameKey);
                    Method closeNameMethod = ReflectionBridge.method(2284049953471758074L, passKey);
                    String closeName = (String) invoke(closeNameMethod, fieldBinding, closeNameArgs);
                    closeTag.append(closeName).append("");
                }
                // Closes the root element with a decoded text and the same name used to open it,
                // so the open and close names always match.
                sb.append(decrypt(-1538761800 + -(char) -9481, -1538761800 + -(char) -27140, (int) passKey))
                        .append(xmlAttrName).append("");
                return sb.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true when the binding's type, obtained through a resolved method, is
     * java.util.Collection or a subtype. List and Set qualify; arrays and Map do not.
     */
    private static boolean isCollection(long passKey, FieldBinding value) {
        try {
            long typeKey = passKey ^ 0x16d94b1fa69eL;
            Class collectionClass = Collection.class;
            Object[] args = ReflectionBridge.args(typeKey);
            Method method = ReflectionBridge.method(2233327511156190394L, passKey);
            Class type = (Class) invoke(method, value, args);
            return collectionClass.isAssignableFrom(type);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String simpleName(String type) {
        return type.substring(type.lastIndexOf("") + 1);
    }

    /**
     * Prepends a decoded text to the given name. The passKey must be the one that decodes this
     * slot correctly.
     */
    private static String withPrefix(String objectOrClass, long passKey) {
        return decrypt(-1194440910 - -(char) -2756, 1194309840 + (char) -14150, (int) passKey) + objectOrClass;
    }

    /**
     * Enums count as simple, so they are written as text and read back with Enum.valueOf. Any
     * other class counts as simple only if it appears in the static type list read by reflection.
     */
    private static boolean isSimpleType(long passKey, Class _class) {
        try {
            if (_class.isEnum()) {
                return true;
            }
            return ((List) ReflectionBridge.field(-1750255476727030055L, passKey).get(null)).contains(_class);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns element text into a value of the requested class. The checks run in order: String is
     * returned unchanged, even when null. Enum names must match a constant exactly, otherwise
     * valueOf throws IllegalArgumentException. Numbers use the standard parsers, so "12.5" for int
     * or "40000" for short throw NumberFormatException. Boolean never fails: only "true", in any
     * case, gives true. A Date that cannot be parsed, or any class not handled here, ends in a
     * RuntimeException whose message includes the input.
     */
    public static Object parseValue(String valueStr, long passKey, Class javaClass) {
        if (String.class.equals(javaClass)) {
            return valueStr;
        }
        if (javaClass.isEnum()) {
            return Enum.valueOf(javaClass, valueStr);
        }
        if (long.class.equals(javaClass) || Long.class.equals(javaClass)) {
            return Long.parseLong(valueStr);
        }
        if (int.class.equals(javaClass) || Integer.class.equals(javaClass)) {
            return Integer.parseInt(valueStr);
        }
        if (short.class.equals(javaClass) || Short.class.equals(javaClass)) {
            return Short.parseShort(valueStr);
        }
        if (float.class.equals(javaClass) || Float.class.equals(javaClass)) {
            return Float.parseFloat(valueStr);
        }
        if (double.class.equals(javaClass) || Double.class.equals(javaClass)) {
            return Double.parseDouble(valueStr);
        }
        if (byte.class.equals(javaClass) || Byte.class.equals(javaClass)) {
            return Byte.parseByte(valueStr);
        }
        if (boolean.class.equals(javaClass) || Boolean.class.equals(javaClass)) {
            return Boolean.parseBoolean(valueStr);
        }
        if (Date.class.equals(javaClass)) {
            try {
                // The shared date format is used so that text written by serializeObject parses
                // back to the same instant.
                return DateFormats.dateFormat().parse(valueStr);
            } catch (ParseException e) {
                // unparsable dates are reported below
            }
            throw new RuntimeException(decrypt(-1989904740 + -(char) -10402, 1989904740 + (char) -18577,
                    (int) passKey) + valueStr + "");
        }
        String name = javaClass.getName();
        throw new RuntimeException(decrypt(-1989904740 + -(char) -10403, 1989904740 + (char) -12786, (int) passKey)
                + name + decrypt(-1989904740 + -(char) -10400, 1989904740 + (char) -23178, (int) passKey)
                + valueStr);
    }

    /**
     * A null input is returned as null before the codec field is read. Otherwise the key is split
     * into a byte and 56 low bits and passed, with the text, to a resolved method on the static
     * codec object.
     */
    private static String decodeText(long passKey, String text) {
        try {
            long codecKey = passKey ^ 0x6ea1768ea3beL;
            int codecKeyHigh = (int) (codecKey >>> 56);
            long codecKeyLow = codecKey << 8 >>> 8;
            if (text == null) {
                return null;
            }
            Object codec = ReflectionBridge.field(3487103593989097998L, passKey).get(null);
            Object[] args = ReflectionBridge.args((byte) codecKeyHigh, text, codecKeyLow);
            Method method = ReflectionBridge.method(3487145989543594577L, passKey);
            return (String) invoke(method, codec, args);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The mirror of decodeText. Note the different argument order: byte, low bits, then text. The
     * order must match the resolved method's parameters, or the reflective call fails.
     */
    public static String encodeText(long passKey, String text) {
        try {
            long codecKey = passKey ^ 0x2ce8f816470dL;
            int codecKeyHigh = (int) (codecKey >>> 56);
            long codecKeyLow = codecKey << 8 >>> 8;
            if (text == null) {
                return null;
            }
            Object codec = ReflectionBridge.field(933928437230040735L, passKey).get(null);
            Object[] args = ReflectionBridge.args((byte) codecKeyHigh, codecKeyLow, text);
            Method method = ReflectionBridge.method(933489601220843923L, passKey);
            return (String) invoke(method, codec, args);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * First extracts the value under a decoded tag name. If that fails, it falls back to the tag
     * named after the only String field declared directly on AbstractResponse. getDeclaredFields
     * includes private and static fields and excludes inherited ones.
     */
    public static String lookupResponseText(long passKey, String entityId) {
        try {
            long extractKey = passKey ^ 0xa54171b5674L;
            Object[] args = ReflectionBridge.args(extractKey, entityId,
                    decrypt(-809226180 - -24384, 809226180 - (char) -31753, (int) passKey));
            Method method = ReflectionBridge.method(1160612046975685687L, passKey);
            String actualResult = (String) invoke(method, null, args);
            if (actualResult != null) {
                return actualResult;
            }
            // fall back to the single String field of AbstractResponse; more than one is ambiguous
            String fieldName = null;
            for (Field field : AbstractResponse.class.getDeclaredFields()) {
                Object[] typeArgs = ReflectionBridge.noArgs();
                Method typeMethod = ReflectionBridge.method(1414345194616822998L, passKey);
                Class fieldType = (Class) invoke(typeMethod, field, typeArgs);
                if (!String.class.equals(fieldType)) {
                    continue;
                }
                // A second String field makes the fallback ambiguous, so null is returned at once
                // without trying either name.
                if (fieldName != null) {
                    return null;
                }
                Object[] nameArgs = ReflectionBridge.noArgs();
                Method nameMethod = ReflectionBridge.method(1160480908110991100L, passKey);
                fieldName = (String) invoke(nameMethod, field, nameArgs);
            }
            // No String field at all also gives null.
            if (fieldName == null) {
                return null;
            }
            Object[] fieldArgs = ReflectionBridge.args(extractKey, entityId, fieldName);
            Method fieldMethod = ReflectionBridge.method(1160612046975685687L, passKey);
            return (String) invoke(fieldMethod, null, fieldArgs);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finds the first field declared on AbstractResponse whose type is ResponseCode, extracts that
     * field's element text from the XML, and converts the text through a resolved method. Only
     * that first field is tried. Any Throwable, including a failed conversion, gives null, so
     * callers cannot tell a missing code from a bad one.
     */
    public static ResponseCode findResponseCode(String responseXml, long passKey) {
        long extractKey = passKey ^ 0x1975d0d2c18bL;
        try {
            Field[] fieldEntry = AbstractResponse.class.getDeclaredFields();
            for (Field field : fieldEntry) {
                Object[] typeArgs = ReflectionBridge.noArgs();
                Method typeMethod = ReflectionBridge.method(-8908172462527411415L, passKey);
                Class fieldType = (Class) invoke(typeMethod, field, typeArgs);
                if (!ResponseCode.class.equals(fieldType)) {
                    continue;
                }
                Object[] nameArgs = ReflectionBridge.noArgs();
                Method nameMethod = ReflectionBridge.method(-8654291081785140989L, passKey);
                // The value from the resolved method is used as the tag to search for, so it has
                // to be the text that appears in the response XML.
                Object fieldValue = invoke(nameMethod, field, nameArgs);
                Object[] extractArgs = ReflectionBridge.args(extractKey, responseXml, fieldValue);
                Method extractMethod = ReflectionBridge.method(-8654720427747195960L, passKey);
                String xml = (String) invoke(extractMethod, null, extractArgs);
                if (xml == null) {
                    return null;
                }
                Object codeName = xml;
                Object[] codeArgs = ReflectionBridge.args(codeName);
                Method codeMethod = ReflectionBridge.method(-8654731112236635265L, passKey);
                return (ResponseCode) invoke(codeMethod, null, codeArgs);
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Rebuilds passKey from a byte and 56 low bits, the same way formatValue does. It then
     * configures a builder. newDefaultInstance ignores the factory lookup and uses the platform's
     * built-in implementation.
     */
    private static DocumentBuilder createDocumentBuilder(byte keyHigh, long keyLow) {
        long passKey = (long) keyHigh << 56 | keyLow << 8 >>> 8;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newDefaultInstance();
        dbf.setIgnoringComments(true);
        // Per JAXP, this setting removes whitespace only in a validating parser with an
        // element-only content model. Whitespace text nodes can therefore still appear, which is
        // why deserializeElement checks instanceof Element on collection items.
        dbf.setIgnoringElementContentWhitespace(true);
        try {
            // Each feature is named by decoded text. A name the implementation does not support
            // makes setFeature throw ParserConfigurationException, which is rethrown below as
            // IllegalStateException.
            dbf.setFeature(decrypt(2107736670 - (char) -13908, 2107736670 - (char) -19633, (int) passKey), true);
            dbf.setFeature(decrypt(2107736670 - (char) -13909, 2107736670 - (char) -10157, (int) passKey), false);
            dbf.setFeature(decrypt(2107736670 - (char) -13906, -2107736670 - -(char) -19142, (int) passKey), false);
            dbf.setFeature(decrypt(2107736670 - (char) -13907, 2107736670 - (char) -5613, (int) passKey), true);
            dbf.setFeature(decrypt(2107736670 - (char) -13912, -2107736670 - -(char) -9099, (int) passKey), false);
            dbf.setXIncludeAware(false);
            // XInclude processing is off and entity references are not expanded, so included or
            // entity content is not pulled into the parsed document.
            dbf.setExpandEntityReferences(false);
            return dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the text between the first opening marker for value and the first closing marker
     * after it, or null when either is missing. Adjacent markers give an empty string. Only the
     * first occurrence is used, and nested elements with the same name end at the inner closing
     * marker.
     */
    private static String extractBetween(long passKey, String var, String value) {
        try {
            String openTag = "" + value + "";
            int startIdx = var.indexOf(openTag);
            if (startIdx >= 0) {
                int endIdx = var.indexOf(decrypt(-656398560 - 19987, -656398560 + -(char) -30032, (int) passKey)
                        + value + "", startIdx + openTag.length());
                // indexOf here starts after the opening marker, so a found index is always greater
                // than startIdx. The test therefore only rejects -1, the not-found result.
                if (endIdx > startIdx) {
                    return var.substring(startIdx + openTag.length(), endIdx);
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Invokes reflectively and rethrows the target's own exception
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        // Callers catch the unwrapped cause, so a resolved method's own exception reaches them
        // instead of InvocationTargetException.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Decodes and caches the string in one table slot. The slot is (index ^ passKey ^ 0xffff9dd1)
     * & 0xffff and must fall in 0..12, or the array access throws. The cache is keyed only by
     * slot, so the seed and passKey of the first call decide the text that later calls get.
     */
    private static String decrypt(int index, int seed, int passKey) {
        int slot = (index ^ passKey ^ 0xffff9dd1) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] cs = encryptedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first masked char selects a fixed offset from a 256-entry table.
            // Offsets are subtracted from both starting keys below.
            switch (cs[0] & 0xff) {
                case 0: shift = 38; break;
                case 1: shift = 113; break;
                case 2: shift = 246; break;
                case 3: shift = 67; break;
                case 4: shift = 208; break;
                case 5: shift = 2; break;
                case 6: shift = 8; break;
                case 7: shift = 21; break;
                case 8: shift = 11; break;
                case 9: shift = 30; break;
                case 10: shift = 65; break;
                case 11: shift = 88; break;
                case 12: shift = 205; break;
                case 13: shift = 37; break;
                case 14: shift = 235; break;
                case 15: shift = 202; break;
                case 16: shift = 55; break;
                case 17: shift = 36; break;
                case 18: shift = 243; break;
                case 19: shift = 122; break;
                case 20: shift = 104; break;
                case 21: shift = 82; break;
                case 22: shift = 110; break;
                case 23: shift = 253; break;
                case 24: shift = 31; break;
                case 25: shift = 114; break;
                case 26: shift = 157; break;
                case 27: shift = 156; break;
                case 28: shift = 121; break;
                case 29: shift = 204; break;
                case 30: shift = 80; break;
                case 31: shift = 116; break;
                case 32: shift = 203; break;
                case 33: shift = 162; break;
                case 34: shift = 226; break;
                case 35: shift = 223; break;
                case 36: shift = 93; break;
                case 37: shift = 139; break;
                case 38: shift = 173; break;
                case 39: shift = 71; break;
                case 40: shift = 103; break;
                case 41: shift = 200; break;
                case 42: shift = 73; break;
                case 43: shift = 172; break;
                case 44: shift = 56; break;
                case 45: shift = 232; break;
                case 46: shift = 81; break;
                case 47: shift = 77; break;
                case 48: shift = 79; break;
                case 49: shift = 128; break;
                case 50: shift = 140; break;
                case 51: shift = 206; break;
                case 52: shift = 152; break;
                case 53: shift = 215; break;
                case 54: shift = 96; break;
                case 55: shift = 83; break;
                case 56: shift = 142; break;
                case 57: shift = 17; break;
                case 58: shift = 91; break;
                case 59: shift = 170; break;
                case 60: shift = 178; break;
                case 61: shift = 12; break;
                case 62: shift = 63; break;
                case 63: shift = 154; break;
                case 64: shift = 26; break;
                case 65: shift = 227; break;
                case 66: shift = 100; break;
                case 67: shift = 32; break;
                case 68: shift = 40; break;
                case 69: shift = 176; break;
                case 70: shift = 147; break;
                case 71: shift = 191; break;
                case 72: shift = 133; break;
                case 73: shift = 19; break;
                case 74: shift = 47; break;
                case 75: shift = 98; break;
                case 76: shift = 105; break;
                case 77: shift = 248; break;
                case 78: shift = 135; break;
                case 79: shift = 28; break;
                case 80: shift = 15; break;
                case 81: shift = 64; break;
                case 82: shift = 146; break;
                case 83: shift = 51; break;
                case 84: shift = 44; break;
                case 85: shift = 0; break;
                case 86: shift = 13; break;
                case 87: shift = 192; break;
                case 88: shift = 214; break;
                case 89: shift = 164; break;
                case 90: shift = 231; break;
                case 91: shift = 148; break;
                case 92: shift = 234; break;
                case 93: shift = 194; break;
                case 94: shift = 180; break;
                case 95: shift = 134; break;
                case 96: shift = 144; break;
                case 97: shift = 131; break;
                case 98: shift = 1; break;
                case 99: shift = 166; break;
                case 100: shift = 201; break;
                case 101: shift = 217; break;
                case 102: shift = 109; break;
                case 103: shift = 171; break;
                case 104: shift = 90; break;
                case 105: shift = 143; break;
                case 106: shift = 252; break;
                case 107: shift = 101; break;
                case 108: shift = 141; break;
                case 109: shift = 165; break;
                case 110: shift = 155; break;
                case 111: shift = 9; break;
                case 112: shift = 207; break;
                case 113: shift = 75; break;
                case 114: shift = 250; break;
                case 115: shift = 219; break;
                case 116: shift = 236; break;
                case 117: shift = 123; break;
                case 118: shift = 150; break;
                case 119: shift = 186; break;
                case 120: shift = 46; break;
                case 121: shift = 136; break;
                case 122: shift = 199; break;
                case 123: shift = 229; break;
                case 124: shift = 25; break;
                case 125: shift = 127; break;
                case 126: shift = 190; break;
                case 127: shift = 43; break;
                case 128: shift = 62; break;
                case 129: shift = 39; break;
                case 130: shift = 54; break;
                case 131: shift = 35; break;
                case 132: shift = 92; break;
                case 133: shift = 16; break;
                case 134: shift = 115; break;
                case 135: shift = 41; break;
                case 136: shift = 245; break;
                case 137: shift = 76; break;
                case 138: shift = 212; break;
                case 139: shift = 168; break;
                case 140: shift = 138; break;
                case 141: shift = 53; break;
                case 142: shift = 111; break;
                case 143: shift = 78; break;
                case 144: shift = 151; break;
                case 145: shift = 239; break;
                case 146: shift = 94; break;
                case 147: shift = 107; break;
                case 148: shift = 189; break;
                case 149: shift = 48; break;
                case 150: shift = 187; break;
                case 151: shift = 221; break;
                case 152: shift = 198; break;
                case 153: shift = 3; break;
                case 154: shift = 89; break;
                case 155: shift = 118; break;
                case 156: shift = 112; break;
                case 157: shift = 52; break;
                case 158: shift = 66; break;
                case 159: shift = 159; break;
                case 160: shift = 72; break;
                case 161: shift = 196; break;
                case 162: shift = 108; break;
                case 163: shift = 228; break;
                case 164: shift = 195; break;
                case 165: shift = 106; break;
                case 166: shift = 174; break;
                case 167: shift = 119; break;
                case 168: shift = 34; break;
                case 169: shift = 210; break;
                case 170: shift = 5; break;
                case 171: shift = 213; break;
                case 172: shift = 197; break;
                case 173: shift = 129; break;
                case 174: shift = 7; break;
                case 175: shift = 57; break;
                case 176: shift = 185; break;
                case 177: shift = 181; break;
                case 178: shift = 233; break;
                case 179: shift = 249; break;
                case 180: shift = 182; break;
                case 181: shift = 6; break;
                case 182: shift = 10; break;
                case 183: shift = 216; break;
                case 184: shift = 220; break;
                case 185: shift = 237; break;
                case 186: shift = 130; break;
                case 187: shift = 4; break;
                case 188: shift = 22; break;
                case 189: shift = 45; break;
                case 190: shift = 244; break;
                case 191: shift = 27; break;
                case 192: shift = 153; break;
                case 193: shift = 230; break;
                case 194: shift = 29; break;
                case 195: shift = 42; break;
                case 196: shift = 24; break;
                case 197: shift = 188; break;
                case 198: shift = 74; break;
                case 199: shift = 241; break;
                case 200: shift = 169; break;
                case 201: shift = 149; break;
                case 202: shift = 158; break;
                case 203: shift = 160; break;
                case 204: shift = 132; break;
                case 205: shift = 175; break;
                case 206: shift = 102; break;
                case 207: shift = 20; break;
                case 208: shift = 183; break;
                case 209: shift = 120; break;
                case 210: shift = 70; break;
                case 211: shift = 184; break;
                case 212: shift = 161; break;
                case 213: shift = 251; break;
                case 214: shift = 58; break;
                case 215: shift = 167; break;
                case 216: shift = 33; break;
                case 217: shift = 209; break;
                case 218: shift = 126; break;
                case 219: shift = 85; break;
                case 220: shift = 99; break;
                case 221: shift = 240; break;
                case 222: shift = 59; break;
                case 223: shift = 117; break;
                case 224: shift = 84; break;
                case 225: shift = 50; break;
                case 226: shift = 137; break;
                case 227: shift = 14; break;
                case 228: shift = 255; break;
                case 229: shift = 60; break;
                case 230: shift = 177; break;
                case 231: shift = 211; break;
                case 232: shift = 179; break;
                case 233: shift = 145; break;
                case 234: shift = 68; break;
                case 235: shift = 247; break;
                case 236: shift = 163; break;
                case 237: shift = 95; break;
                case 238: shift = 218; break;
                case 239: shift = 124; break;
                case 240: shift = 18; break;
                case 241: shift = 86; break;
                case 242: shift = 193; break;
                case 243: shift = 87; break;
                case 244: shift = 69; break;
                case 245: shift = 238; break;
                case 246: shift = 254; break;
                case 247: shift = 242; break;
                case 248: shift = 224; break;
                case 249: shift = 61; break;
                case 250: shift = 222; break;
                case 251: shift = 97; break;
                case 252: shift = 225; break;
                case 253: shift = 49; break;
                case 254: shift = 23; break;
                default: shift = 125; break;
            }
            int mixed = seed ^ passKey;
            // The even-position key starts as the low byte of seed ^ passKey minus the offset,
            // wrapped into 0..255. For example, a low byte of 5 with offset 38 gives -33, which
            // becomes 223.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key uses bits 8 to 15 of the same mixed value, wrapped the same
            // way.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each keep their own running key. After each char is XORed,
            // its key is rotated right by three bits within a byte and XORed with the decoded
            // char. For example, key 0x10 becomes 0x202, and then with decoded char 0x41 gives
            // 0x243 & 0xff = 0x43. So every char depends on all earlier chars at the same parity.
            for (int i = 0; i < cs.length; i++) {
                char c = cs[i];
                if (i % 2 == 0) {
                    cs[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cs[i]) & 0xff;
                } else {
                    cs[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cs[i]) & 0xff;
                }
            }
            // Interning and storing the result means the loop runs once per slot. Later calls
            // return the cached instance.
            decryptedStrings[slot] = new String(cs).intern();
        }
        return decryptedStrings[slot];
    }

    /**
     * Lets a checked Throwable escape without being declared. Because of erasure, the cast to T is
     * unchecked and the original object is thrown unchanged. The RuntimeException return type lets
     * callers write throw sneakyThrow(e), so the compiler sees the catch block end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
