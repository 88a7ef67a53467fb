/*
 * Converts between XML text and Java objects by reflection in both directions, and also offers two
 * shortcuts that pull one tag's text out of raw XML without parsing it. Parsing borrows a pooled
 * DOM builder, then deserializeElement walks the tree: an element name picks a class, value
 * classes are parsed from text, and any other class is built with its no-argument constructor and
 * filled through setters described by XmlFieldDescriptor. Serializing mirrors this through
 * getters, recursing into nested objects and collection items. Most methods take a long key, or
 * its three parts, and XOR it with constants before handing it to helpers. Several messages, tag
 * pieces and parser feature names are read from a string table that is decoded lazily and shared
 * by all calls.
 */
package com.jetbrains.config.xml;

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

public class XmlMapper {
  // Per-character masks used while unpacking the string table
  private final static int[] STRING_TABLE_MASKS = {100, 58, 101, 100, 83, 127, 106};

  // Initial key offsets for decryptString, selected by the first character of an entry
  private final static int[] STRING_SHIFTS = {
    198, 66, 215, 114, 55, 184, 81, 120, 131, 146,
    8, 80, 174, 151, 145, 187, 88, 128, 213, 135,
    124, 150, 220, 238, 180, 89, 228, 210, 45, 219,
    74, 255, 149, 243, 173, 188, 159, 231, 27, 201,
    68, 95, 232, 132, 250, 211, 166, 197, 171, 239,
    39, 3, 58, 35, 117, 23, 52, 218, 33, 217,
    72, 48, 25, 22, 21, 38, 104, 167, 170, 185,
    229, 94, 225, 206, 186, 160, 56, 156, 121, 75,
    153, 234, 122, 147, 233, 32, 93, 59, 78, 178,
    157, 161, 19, 155, 70, 140, 30, 208, 223, 181,
    115, 127, 106, 57, 246, 96, 205, 2, 158, 154,
    101, 164, 62, 11, 109, 113, 71, 236, 199, 65,
    134, 253, 202, 207, 18, 82, 252, 240, 102, 248,
    15, 237, 245, 244, 43, 227, 191, 196, 42, 144,
    118, 195, 87, 83, 143, 44, 137, 61, 28, 31,
    126, 254, 4, 221, 179, 230, 112, 193, 194, 100,
    98, 1, 67, 84, 119, 176, 200, 69, 46, 212,
    162, 172, 125, 224, 139, 76, 90, 6, 54, 141,
    133, 41, 34, 20, 12, 17, 183, 165, 29, 175,
    182, 5, 242, 50, 222, 51, 241, 86, 7, 226,
    91, 177, 97, 85, 152, 79, 116, 136, 10, 203,
    60, 99, 73, 247, 249, 9, 64, 204, 235, 192,
    26, 14, 190, 47, 16, 92, 13, 77, 168, 130,
    214, 169, 108, 142, 111, 103, 148, 251, 40, 163,
    189, 138, 129, 36, 37, 107, 209, 216, 49, 53,
    24, 123, 63, 105, 110, 0
  };

  /**
   * Raw string-table entries filled by the static block; decryptedStrings caches the decoded form
   * at the same index and stays null until that index is first requested.
   */
  private final static String[] encryptedStrings;
  private final static String[] decryptedStrings;

  // Unpacks the two length-prefixed string blocks into the encrypted string table
  static {
    // Thirteen slots, indexed directly by count, so the two blocks together must yield no more
    // than thirteen parts.
    String[] strings = new String[13];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first part's length is given here, and each later part's length is the character stored
    // right after the previous part. Trace: offset goes from -1 to 0, part [0,26) is read, offset
    // becomes 26, the length is read from index 26, and the next part starts at 27 after offset++.
    int partLength = 26;
    int offset = -1;
    int xorKey = 98;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        // Each character is XORed with xorKey ^ mask, and the mask cycles every seven characters,
        // so character 7 uses the same mask as character 0.
        chars[index] = (char)(chars[index] ^ (xorKey ^ STRING_TABLE_MASKS[index % 7]));
      }
      while (++index < chars.length);
      strings[count++] = new String(chars).intern();
      // Parts continue while the offset stays inside the current block; the character found there
      // is the next part's length.
      if ((offset += partLength) < dataLength) {
        partLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // Switches to the second block with its own first-part length and XOR key; lastBlock makes
      // the loop stop when this block runs out.
      data = "";
      dataLength = "".length();
      partLength = 52;
      offset = -1;
      xorKey = 121;
      lastBlock = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[13];
  }

  /**
   * The document builder is shared through a LazyValue, and parseXml takes it with acquire and
   * returns it with release around every parse.
   */
  private final static LazyValue<DocumentBuilder> documentBuilders =
    new LazyValue<>(0x1e67eca307a8L ^ 0x4e644f3ebe68L, 1, new DocumentBuilderFactoryProvider());

  /**
   * Maps simple names to classes. A primitive and its wrapper have distinct simple names, such as
   * "int" and "Integer", so toMap sees no duplicate keys. isValueType reuses the map's values as
   * the set of value classes.
   */
  private final static Map<String, Class<?>> classesBySimpleName = Stream.of(String.class,
                                                                            long.class,
                                                                            Long.class,
                                                                            int.class,
                                                                            Integer.class,
                                                                            short.class,
                                                                            Short.class,
                                                                            float.class,
                                                                            Float.class,
                                                                            double.class,
                                                                            Double.class,
                                                                            byte.class,
                                                                            Byte.class,
                                                                            boolean.class,
                                                                            Boolean.class,
                                                                            Date.class)
    .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));

  public static Object parseXml(long key, String xml) {
    // Uses a package name from the string table, selected by the low 32 bits of the caller's key.
    return parseXml(key ^ 0x25d849408fd9L, xml, decryptString(31194660 + (char) -20972, 31194660 + (char) -7267, (int) key));
  }

  /**
   * Any failure, including malformed XML, an unknown class or a setter that throws, reaches the
   * caller as a RuntimeException wrapping the cause.
   */
  public static Object parseXml(long key, String xml, String packageName) {
    try {
      long pooledKey = key ^ 0x1e73be5fe24aL;
      // The derived key is split into its high 16 bits as a char, the next 16 as a short and the
      // low 32 as an int; the callee rebuilds the long from these parts.
      PooledValue pooled = documentBuilders.acquire((char)(pooledKey >>> 48),
                                                    (short)(pooledKey << 16 >>> 48),
                                                    (int)(pooledKey << 32 >>> 32));
      final Document document;
      try {
        DocumentBuilder documentBuilder = (DocumentBuilder)pooled.get(key ^ 0x160aa1fcc559L);
        document = documentBuilder.parse(new InputSource(new StringReader(xml)));
      }
      finally {
        // Releasing in finally returns the builder even when parse throws, so one bad input cannot
        // keep it checked out.
        pooled.release(key ^ 0x713c7b249c60L);
      }

      // Mapping runs after the release, so the builder is held only while the text is being
      // parsed.
      return deserializeElement(document.getDocumentElement(), key ^ 0x4889ed5b5f85L, packageName);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Resolves the element's class from its node name, then either parses its text or builds an
   * instance and fills each described field from the matching child element, recursing into nested
   * elements with the same key and package.
   */
  private static Object deserializeElement(Element element, long key, String packageName)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    long parseKey = key ^ 0x601430145133L;
    long typeKey = key ^ 0x5f2b54078dd9L;
    String nodeName = element.getNodeName();
    Class<?> clazz;
    // Names in the simple-name map win; any other name is joined to packageName and loaded with
    // Class.forName, which throws ClassNotFoundException if no such class exists.
    if (classesBySimpleName.containsKey(nodeName)) {
      clazz = classesBySimpleName.get(nodeName);
    }
    else {
      clazz = Class.forName(wrapWith(nodeName, packageName));
    }

    if (isValueType(clazz)) {
      String value = unescapeString(key ^ 0xa9c0465e871L, element.getTextContent());
      return parseValue((char)(parseKey >>> 48), (short)(parseKey << 16 >>> 48), (int)(parseKey << 32 >>> 32), value, clazz);
    }

    // Requires an accessible no-argument constructor; fields without a matching child keep
    // whatever value this constructor gives them.
    Object instance = clazz.newInstance();

    List<XmlFieldDescriptor> fields = XmlFieldDescriptor.forClass(key ^ 0x875e7ab3972L, clazz);

    for (final XmlFieldDescriptor field : fields) {
      // the child element whose name matches the field's tag
      Node fieldNode = null;
      // Only the first child whose node name equals the field's tag is used, and later duplicates
      // are ignored.
      Node currentNode = element.getFirstChild();
      while (currentNode != null) {
        String tagName = field.getTagName(key ^ 0x1f96f32b0b07L);
        if (currentNode.getNodeName().equals(tagName)) {
          fieldNode = currentNode;
          break;
        }
        currentNode = currentNode.getNextSibling();
      }
      if (fieldNode == null) {
        continue;
      }

      Object value;
      // Collection fields receive a new ArrayList, so the setter must accept a List. Non-element
      // children such as text are skipped, and each element child is mapped by its own name.
      if (isCollectionType(field, key ^ 0xa580dd94ca6L)) {
        List<Object> collectionValues = new ArrayList<>();
        Node collectionFirstChild = fieldNode.getFirstChild();
        while (collectionFirstChild != null) {
          if (collectionFirstChild instanceof Element) {
            Object extractedCollectionValue = deserializeElement((Element)collectionFirstChild, key, packageName);
            collectionValues.add(extractedCollectionValue);
          }
          collectionFirstChild = collectionFirstChild.getNextSibling();
        }
        value = collectionValues;
      }
      else if (isValueType(field.getType((char)(typeKey >>> 48), (short)(typeKey << 16 >>> 48), (int)(typeKey << 32 >>> 32)))) {
        String text = unescapeString(key ^ 0xa9c0465e871L, fieldNode.getTextContent());
        value = parseValue((char)(parseKey >>> 48), (short)(parseKey << 16 >>> 48), (int)(parseKey << 32 >>> 32), text,
                           field.getType((char)(typeKey >>> 48), (short)(typeKey << 16 >>> 48), (int)(typeKey << 32 >>> 32)));
      }
      else {
        // A non-value, non-collection field needs at least one child node, and only that first
        // child is deserialized.
        if (fieldNode.getChildNodes().item(0) == null) {
          throw new RuntimeException(decryptString(-1513596360 + -(char) -8749, 1513727430 - (char) -21084, (int) key) + fieldNode);
        }
        value = deserializeElement((Element)fieldNode.getChildNodes().item(0), key, packageName);
      }

      // The setter receives either a boxed primitive, a String, an enum, a Date, a List or a
      // nested object, and reflection throws if its parameter type does not accept it.
      Method setter = field.getSetter(key ^ 0x43dace6c7bc7L);
      setter.invoke(instance, value);
    }

    return instance;
  }

  public static String toXmlString(Object msg, char keyPart1, short keyPart2, int keyPart3) {
    // Rebuilds the long key from its parts; the shifts drop sign extension, so a short of -1
    // contributes 0x0000FFFF00000000 and an int of -1 contributes 0x00000000FFFFFFFF.
    long key = (long) keyPart1 << 48 | (long) keyPart2 << 48 >>> 16 | (long) keyPart3 << 32 >>> 32;
    // NullCheckPredicate.DEFAULT decides which fields are written.
    return toXml(msg, key ^ 0x3c566583ec1fL, NullCheckPredicate.DEFAULT);
  }

  public static String toXml(Object object, long key, NullCheckPredicate filter) {
    long serializeKey = key ^ 0x7d5da4f30350L;
    return serialize(object, (char)(serializeKey >>> 48), (short)(serializeKey << 16 >>> 48), filter, (int)(serializeKey << 32 >>> 32));
  }

  /**
   * Writes the object's tag, then either its escaped text or each filtered, non-null field, and
   * closes with the same tag. A null object fails at getClass inside the try and is rethrown as a
   * RuntimeException.
   */
  private static String serialize(Object object, char keyPart1, short keyPart2, NullCheckPredicate filter, int keyPart3) {
    long key = (long) keyPart1 << 48 | (long) keyPart2 << 48 >>> 16 | (long) keyPart3 << 32 >>> 32;
    long typeKey = key ^ 0x42699f435c9bL;
    try {
      StringBuilder builder = new StringBuilder();
      Class<?> clazz = object.getClass();
      // The tag is the class name after its last separator, which is not necessarily the simple
      // name that deserializeElement looks up.
      String tag = lastSegment(clazz.getName());
      builder.append("").append(tag).append("");
      if (isValueType(clazz)) {
        builder.append(escapeString(key ^ 0x257f31ae65a8L, valueToString(object)));
      }
      else {
        List<XmlFieldDescriptor> fields = XmlFieldDescriptor.forClass(key ^ 0x15372cefe830L, clazz);
        for (final XmlFieldDescriptor field : fields) {
          if (!filter.test(field)) {
            continue;
          }
          Method getter = field.getGetter(key ^ 0x4f07a6fb677eL);
          Object value = getter.invoke(object);
          // null values and class references are not written
          if (value == null || value instanceof Class) {
            continue;
          }
          builder.append("").append(field.getTagName(key ^ 0x2d4386fda45L)).append("");
          // Each collection item is serialized under a tag taken from its own runtime class.
          // Nested calls receive the original key parts, so they derive the same keys as this
          // call.
          if (isCollectionType(field, key ^ 0x171ac69d9de4L)) {
            Collection<?> values = (Collection<?>)value;
            for (final Object next : values) {
              builder.append(serialize(next, keyPart1, keyPart2, filter, keyPart3));
            }
          }
          else if (isValueType(field.getType((char)(typeKey >>> 48), (short)(typeKey << 16 >>> 48), (int)(typeKey << 32 >>> 32)))) {
            builder.append(escapeString(key ^ 0x257f31ae65a8L, valueToString(value)));
          }
          else {
            builder.append(serialize(value, keyPart1, keyPart2, filter, keyPart3));
          }
          // The closing piece for the field tag comes from the string table and is followed by the
          // same tag name.
          builder.append(decryptString(1854116220 + 7080, -1854116220 - 22094, (int) key))
            .append(field.getTagName(key ^ 0x2d4386fda45L))
            .append("");
        }
      }
      builder.append(decryptString(1854116220 + 7081, 1854116220 + 8977, (int) key)).append(tag).append("");
      return builder.toString();
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * True for List, Set or ArrayList fields, because Collection is assignable from them, and false
   * for a Map or an array.
   */
  private static boolean isCollectionType(XmlFieldDescriptor field, long key) {
    long typeKey = key ^ 0x557359dec17fL;
    Class<?> type = Collection.class;
    return type.isAssignableFrom(field.getType((char)(typeKey >>> 48), (short)(typeKey << 16 >>> 48), (int)(typeKey << 32 >>> 32)));
  }

  /**
   * Keeps the text after the last occurrence of the separator; when the separator is absent,
   * lastIndexOf gives -1 and the whole value is kept.
   */
  private static String lastSegment(String value) {
    String key = "";
    value = value.substring(value.lastIndexOf(key) + 1);
    return value;
  }

  /**
   * Produces the fully qualified name passed to Class.forName: package, separator literal, then
   * simple name.
   */
  private static String wrapWith(String value, String part) {
    return part + "" + value;
  }

  /**
   * Value types are written as escaped text rather than as nested fields: enums and the sixteen
   * classes in classesBySimpleName.
   */
  private static boolean isValueType(Class<?> clazz) {
    if (clazz.isEnum()) {
      return true;
    }

    if (classesBySimpleName.containsValue(clazz)) {
      return true;
    }

    return false;
  }

  /**
   * Dates use the shared DateFormats pattern so that parseValue can read them back. Enums use
   * toString, and the round trip works only while it returns the constant name that Enum.valueOf
   * expects.
   */
  private static String valueToString(@NotNull Object value) {
    if (value instanceof Date) {
      return com.jetbrains.ls.DateFormats.getDateFormat().format(value);
    }
    return value.toString();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static Object parseValue(char keyPart1, short keyPart2, int keyPart3, String literal, Class<?> type) {
    long key = (long) keyPart1 << 48 | (long) keyPart2 << 48 >>> 16 | (long) keyPart3 << 32 >>> 32;
    if (String.class.equals(type)) {
      return literal;
    }
    if (type.isEnum()) {
      return Enum.valueOf((Class)type, literal);
    }
    if (long.class.equals(type) || Long.class.equals(type)) {
      return Long.parseLong(literal);
    }
    if (int.class.equals(type) || Integer.class.equals(type)) {
      return Integer.parseInt(literal);
    }
    if (short.class.equals(type) || Short.class.equals(type)) {
      return Short.parseShort(literal);
    }
    if (float.class.equals(type) || Float.class.equals(type)) {
      return Float.parseFloat(literal);
    }
    if (double.class.equals(type) || Double.class.equals(type)) {
      return Double.parseDouble(literal);
    }
    if (byte.class.equals(type) || Byte.class.equals(type)) {
      return Byte.parseByte(literal);
    }
    // Boolean.parseBoolean never throws: "TRUE" gives true, while "yes" or an empty string gives
    // false.
    if (boolean.class.equals(type) || Boolean.class.equals(type)) {
      return Boolean.parseBoolean(literal);
    }
    if (Date.class.equals(type)) {
      try {
        return com.jetbrains.ls.DateFormats.getDateFormat().parse(literal);
      }
      catch (ParseException ignored) {
      }
      // A date that fails to parse becomes a RuntimeException whose message ends with the
      // offending literal.
      throw new RuntimeException(decryptString(-1781372370 - -(char) -15579, -1781241300 + -(char) -524, (int) key) + literal + "");
    }
    // Any type outside the supported set is rejected with a message naming the class and the
    // literal.
    String name = type.getName();
    throw new RuntimeException(decryptString(-1781372370 - -(char) -15580, -1781241300 + -(char) -3868, (int) key)
                               + name + decryptString(-1781372370 - -(char) -15581, 1781372370 - (char) -8470, (int) key) + literal);
  }

  /**
   * A null input returns null; otherwise the work is delegated to XmlUtils.esc with a derived key.
   */
  private static String escapeString(long key, String h) {
    if (h == null) {
      return null;
    }
    String t = com.jetbrains.interop.utils.XmlUtils.esc.escape(h, key ^ 0x65b0e5109087L);
    return t;
  }

  /**
   * A null input returns null; unescape takes the key first, unlike escape.
   */
  public static String unescapeString(long key, String h) {
    if (h == null) {
      return null;
    }
    String t = com.jetbrains.interop.utils.XmlUtils.esc.unescape(key ^ 0x6a01bfb41975L, h);
    return t;
  }

  /**
   * Returns the raw, still escaped text of a string-table tag. If that tag is absent, it falls
   * back to the tag named after AbstractResponse's String field, and returns null when nothing is
   * found.
   */
  public static String findStringField(String xml, char keyPart1, short keyPart2, int keyPart3) {
    long key = (long) keyPart1 << 48 | (long) keyPart2 << 48 >>> 16 | (long) keyPart3 << 32 >>> 32;
    long extractKey = key ^ 0x1f0de41d5ccaL;
    String value = extractBetween(extractKey, xml, decryptString(109443450 - 22806, 109443450 - 25912, (int) key));
    if (value != null) {
      return value;
    }

    // fall back to the only String field declared by AbstractResponse
    String fieldName = null;
    // getDeclaredFields lists only fields declared in AbstractResponse itself. If there are zero
    // or several String fields, no fallback tag is chosen and null is returned.
    Field[] fields = AbstractResponse.class.getDeclaredFields();
    for (final Field field : fields) {
      if (String.class.equals(field.getType())) {
        if (fieldName != null) {
          return null;
        }
        fieldName = field.getName();
      }
    }
    if (fieldName == null) {
      return null;
    }
    return extractBetween(extractKey, xml, fieldName);
  }

  /**
   * Reads the first declared ResponseCode field's tag from raw XML. Every failure, including a
   * missing tag or an unknown constant name, yields null.
   */
  public static ResponseCode findResponseCode(long key, String xml) {
    long extractKey = key ^ 0x7bacb1e785f9L;
    try {
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      for (Field field : fields) {
        if (ResponseCode.class.equals(field.getType())) {
          String value = extractBetween(extractKey, xml, field.getName());
          if (value == null) {
            return null;
          }
          // valueOf throws IllegalArgumentException for a name with no matching constant, and the
          // catch below turns that into null.
          return ResponseCode.valueOf(value);
        }
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  private static DocumentBuilder createDocumentBuilder(long key) {
    // newDefaultInstance uses the JDK's built-in parser implementation without consulting the
    // factory lookup mechanism.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);

    try {
      // Five parser features named in the string table are switched on or off; a feature the
      // implementation does not recognise raises ParserConfigurationException.
      factory.setFeature(decryptString(1764988620 - (char) -14586, 1764988620 - (char) -25316, (int) key), true);
      factory.setFeature(decryptString(1764988620 - (char) -14587, -1764988620 - -(char) -21578, (int) key), false);
      factory.setFeature(decryptString(1764988620 - (char) -14584, 1764988620 - (char) -6727, (int) key), false);
      factory.setFeature(decryptString(1764988620 - (char) -14585, 1764988620 - (char) -10983, (int) key), true);
      factory.setFeature(decryptString(1764988620 - (char) -14582, 1764988620 - (char) -998, (int) key), false);
      // XInclude processing is off and entity references are left unexpanded, so the parsed tree
      // contains only what the text itself holds.
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      DocumentBuilder res = factory.newDocumentBuilder();
      return res;
    }
    catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }
//
// UTILS
//

  private static String extractBetween(long key, String xml, String tagName) {
    // Returns the text between the first opening piece for tagName and the next closing piece
    // after it, with no unescaping and no handling of nested tags of the same name.
    String openingTag = "" + tagName + "";
    int openingStart = xml.indexOf(openingTag);
    if (openingStart < 0) {
      return null;
    }
    int contentStart = openingStart + openingTag.length();
    int contentEnd = xml.indexOf(decryptString(-493347480 - -(char) -8382, -493347480 - -(char) -14438, (int) key) + tagName + "",
                                 contentStart);
    // This also catches a missing closing piece: with the opening at 10, indexOf returns -1, which
    // is at most 10, so null is returned.
    if (contentEnd <= openingStart) {
      return null;
    }
    String result = xml.substring(contentStart, contentEnd);
    return result;
  }

  // Decrypts and caches an entry of the string table
  private static String decryptString(int id, int seed, int key) {
    // The id is XORed with key and a constant and masked to 16 bits; the result must fall between
    // 0 and 12 to index the table.
    int index = (id ^ key ^ 0xffffd7a1) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      // The first character's low byte picks the shift. Each of the two starting keys is one byte
      // of seed ^ key minus that shift, wrapped into 0..255; for example, a byte of 10 with shift
      // 198 gives -188, which becomes 68.
      int shift = STRING_SHIFTS[chars[0] & 0xff];
      int mixedSeed = seed ^ key;
      int evenKey = (mixedSeed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedSeed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by three bits within a byte and XORed with the decoded character, so a key
        // of 0x01 becomes 0x20 before the XOR.
        if (i % 2 == 0) {
          chars[i] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded form is cached so that later calls with the same index skip this work.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }
}
