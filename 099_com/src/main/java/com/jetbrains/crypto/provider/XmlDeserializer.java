/*
 * Converts between XML text and Java objects by reflection. Parsing leases a shared, lazily built
 * DocumentBuilder, releases it right after the parse, and then walks the tree. deserializeElement
 * picks each element's class from its name and parses simple values from text. For other classes
 * it creates an instance and fills its annotated properties from matching child elements,
 * recursing into nested objects and collections. Serialization walks the same annotated properties
 * through getters. Tag pieces, parser feature names and messages come from a string table that the
 * static initializer unpacks and decryptString decodes and caches on first use.
 */
package com.jetbrains.crypto.provider;

import com.jetbrains.ls.DateFormats;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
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

public class XmlDeserializer {
  // Per-position xor values used when unpacking the string table
  private static final int[] CHUNK_KEYS = {57, 21, 14, 10, 86, 108, 7};

  // Substitution table indexed by the first character of an encrypted string
  private static final int[] SHIFT_TABLE = {
    254, 158, 162, 218, 255, 38, 247, 57, 77, 149,
    150, 140, 27, 90, 205, 142, 13, 236, 56, 84,
    187, 250, 100, 102, 53, 138, 216, 47, 210, 114,
    20, 145, 227, 83, 152, 111, 67, 178, 11, 36,
    41, 58, 135, 43, 238, 79, 2, 151, 99, 233,
    239, 196, 1, 22, 241, 31, 78, 40, 81, 171,
    186, 62, 183, 25, 44, 153, 207, 15, 199, 129,
    107, 71, 54, 92, 174, 23, 128, 169, 65, 204,
    45, 198, 96, 191, 110, 252, 82, 76, 115, 26,
    220, 157, 202, 167, 121, 66, 9, 237, 132, 244,
    21, 190, 87, 33, 242, 195, 14, 28, 50, 119,
    74, 130, 212, 229, 166, 59, 230, 222, 168, 125,
    32, 0, 192, 109, 240, 197, 126, 219, 131, 80,
    127, 51, 185, 60, 172, 137, 234, 245, 29, 39,
    85, 105, 177, 8, 214, 134, 188, 72, 89, 235,
    194, 10, 91, 48, 141, 49, 88, 221, 61, 94,
    193, 24, 161, 98, 16, 213, 224, 4, 211, 243,
    6, 118, 123, 246, 104, 55, 179, 154, 209, 184,
    147, 248, 182, 12, 113, 63, 52, 116, 232, 95,
    64, 35, 3, 249, 226, 112, 148, 70, 139, 101,
    231, 225, 18, 163, 160, 34, 181, 180, 73, 108,
    120, 93, 7, 136, 159, 253, 203, 75, 68, 206,
    251, 208, 86, 189, 176, 170, 144, 143, 133, 156,
    155, 165, 17, 97, 146, 37, 201, 164, 124, 173,
    117, 19, 106, 223, 42, 30, 69, 200, 217, 5,
    122, 175, 215, 103, 228, 46
  };

  /**
   * Callers reach the builder only through acquire, get and release on a lease, with the key parts
   * given to LazyHolder here.
   */
  private static final LazyHolder<DocumentBuilder> documentBuilder;

  /**
   * Keys are Class.getSimpleName values, so "int" and "Integer" are separate entries. The map
   * resolves element names, and through containsValue it also decides whether a type is simple.
   */
  private static final Map<String, Class<?>> classesBySimpleName;

  /**
   * Holds the 13 packed strings in the order they were unpacked; decryptString picks one by an
   * index derived from its arguments.
   */
  private static final String[] encryptedStrings;

  /**
   * A null slot means that string has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  static {
    // The 48-bit key is split into three parts: bits 32-47, bits 16-31 and bits 0-15. For example,
    // 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC.
    long key = 0x721e35346773L ^ 0x4ec13b03abf2L;
    int keyHigh = (int) (key >>> 32);
    int keyMid = (int) (key << 32 >>> 48);
    int keyLow = (int) (key << 48 >>> 48);

    // Unpack the length-prefixed chunks of both blobs into the string table
    String[] strings = new String[13];
    // count is the next free slot. position starts at -1 because each pass increments it before
    // reading, which also steps over the length character.
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The first chunk's length is given here; each later length is read from the character just
    // before its chunk.
    int chunkLength = '\u001a';
    int position = -1;
    int xorBase = 26;
    boolean secondBlob = false;
    while (true) {
      position++;
      // Takes chunkLength characters starting just after the length character.
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // Each character is xored with the blob's base value combined with the cycling
        // per-position key.
        chars[index] = (char) (chars[index] ^ (xorBase ^ CHUNK_KEYS[index % 7]));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal strings share one instance.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // While data remains, the character at position is the next chunk's length, and the next
      // pass skips it with position++.
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The first blob switches once to the second, which has its own first length and base value;
      // the second blob ends the loop when it runs out.
      if (secondBlob) {
        break;
      }
      secondBlob = true;
      blob = "";
      blobLength = "".length();
      chunkLength = '4';
      position = -1;
      xorBase = 79;
    }

    encryptedStrings = strings;
    decryptedStrings = new String[13];
    // keyMid is narrowed to short here; receivers undo the sign extension when they put the key
    // back together.
    documentBuilder = new LazyHolder<>(1, keyHigh, (short) keyMid, new DocumentBuilderProvider(), keyLow);
    // Collectors.toMap throws on duplicate keys; all sixteen simple names here differ.
    classesBySimpleName = Stream.<Class<?>>of(String.class, long.class, Long.class,
      int.class, Integer.class, short.class, Short.class, float.class, Float.class,
      double.class, Double.class, byte.class, Byte.class, boolean.class, Boolean.class,
      Date.class).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Builds a namespace-unaware default factory that drops comments and element-content whitespace.
   * It sets five parser features named by table strings and turns off XInclude and entity
   * reference expansion.
   */
  private static DocumentBuilder createDocumentBuilder(long key) {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // The id and seed arithmetic, combined with the key, selects the table slot and the starting
      // decode keys for each feature name.
      factory.setFeature(decryptString(228979290 + 2011, -228979290 - -7366, (int) key), true);
      factory.setFeature(decryptString(228979290 + 2010, -228979290 - -13341, (int) key), false);
      factory.setFeature(decryptString(228979290 + 2013, -228979290 - -23869, (int) key), false);
      factory.setFeature(decryptString(228979290 + 2012, 228979290 - 27930, (int) key), true);
      factory.setFeature(decryptString(228979290 + 2007, 228979290 - 12961, (int) key), false);

      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      // A configuration failure becomes an unchecked exception, so the lazy provider doesn't have
      // to declare it.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Plain text search with no XML parsing. It takes the first opening marker for tagName, then the
   * first closing marker after it, and returns the text between them. It returns null if either
   * marker is missing.
   */
  private static String extractBetween(int keyHigh, String xml, short keyMid, int keyLow, String tagName) {
    // The shifts clear the sign bits of the short. For example, (short) 0x9ABC widens to
    // 0xFFFFFFFFFFFF9ABC, and << 48 >>> 32 leaves 0x9ABC0000, so the bits above 47 stay zero.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    String start = "" + tagName + "";
    int startIndex = xml.indexOf(start);
    if (startIndex >= 0) {
      // The search starts after the opening marker, so a closing marker that is found always lies
      // past startIndex.
      int endIndex = xml.indexOf(decryptString(-1820038020 - -31345, -1820038020 - -30480, (int) key) + tagName + "",
                                 startIndex + start.length());
      if (endIndex > startIndex) {
        return xml.substring(startIndex + start.length(), endIndex);
      }
    }
    return null;
  }

  /**
   * Parses text using a fixed class-name prefix taken from the string table.
   */
  public static Object invokeStaticMethod(long key, String text) {
    long parseKey = key ^ 0x2768a426e637L;
    return parseXmlObject((int) (parseKey >>> 32), text, (short) (int) (parseKey << 32 >>> 48),
                          (int) (parseKey << 48 >>> 48),
                          decryptString(536993790 + (char) -31615, 536993790 + 18581, (int) key));
  }

  /**
   * Parses text to a DOM and converts its root element. Any failure, including checked reflection
   * and parse errors, is rethrown wrapped in a RuntimeException.
   */
  public static Object parseXmlObject(int keyHigh, String text, short keyMid, int keyLow, String rootPrefix) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long acquireKey = key ^ 0x123983fefdfcL;
    long getKey = key ^ 0x5650ceaaf599L;
    int getHigh = (int) (getKey >>> 32);
    int getMid = (int) (getKey << 32 >>> 48);
    int getLow = (int) (getKey << 48 >>> 48);
    long releaseKey = key ^ 0x11637e20de17L;
    long elementKey = key ^ 0x5fdfa62d2535L;
    int elementHigh = (int) (elementKey >>> 32);
    int elementMid = (int) (elementKey << 32 >>> 48);
    int elementLow = (int) (elementKey << 48 >>> 48);
    try {
      Lease lease = documentBuilder.acquire(acquireKey);
      Document doc;
      try {
        doc = ((DocumentBuilder) lease.get(getHigh, (short) getMid, getLow))
          .parse(new InputSource(new StringReader(text)));
      }
      finally {
        // Release sits in finally so the builder goes back even when parse throws. Conversion runs
        // after release because it only needs the finished Document.
        lease.release(releaseKey);
      }
      return deserializeElement(doc.getDocumentElement(), elementHigh, (short) elementMid, rootPrefix, elementLow);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private static Object deserializeElement(
    Element element,
    int keyHigh,
    short keyMid,
    String prefix,
    int keyLow
  )
    throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long simpleTypeKey = key ^ 0x440d96723a03L;
    long textKey = key ^ 0x61e3c12c74a0L;
    int textHigh = (int) (textKey >>> 32);
    int textMid = (int) (textKey << 32 >>> 48);
    int textLow = (int) (textKey << 48 >>> 48);
    long parseKey = key ^ 0x1646c214ef07L;
    long propertiesKey = key ^ 0x60d3aa76d791L;
    long nameKey = key ^ 0x7df1a8434f4dL;
    int nameHigh = (int) (nameKey >>> 32);
    int nameMid = (int) (nameKey << 32 >>> 48);
    int nameLow = (int) (nameKey << 48 >>> 48);
    long collectionKey = key ^ 0x517f160b960dL;
    // Recursive calls get this call's own key, so every nesting level derives the same sub-keys.
    long childKey = key;
    int childHigh = (int) (childKey >>> 32);
    int childMid = (int) (childKey << 32 >>> 48);
    int childLow = (int) (childKey << 48 >>> 48);
    long typeKey = key ^ 0x607695129f61L;
    long setterKey = key ^ 0x50dfa297df04L;

    // Extract the element's name to determine its type
    var elementName = element.getNodeName();

    // Known simple types are looked up by simple name, anything else is resolved with the prefix
    Class<?> elementClass;
    if (classesBySimpleName.containsKey(elementName)) {
      elementClass = classesBySimpleName.get(elementName);
    }
    else {
      // An unknown name throws ClassNotFoundException, which leaves parseXmlObject wrapped.
      elementClass = Class.forName(concatWithPrefix(elementName, prefix));
    }

    // Handle primitive types and simple types
    if (isSimpleType(simpleTypeKey, elementClass)) {
      // Simple types, including enums, are built straight from the element's decoded text, with no
      // instance created.
      return parseValue(normalizeText(textHigh, element.getTextContent(), (short) textMid, textLow), elementClass,
                        parseKey);
    }
    // Class.newInstance needs an accessible no-argument constructor.
    Object instance = elementClass.newInstance();

    // Iterate over all annotated fields in the class
    for (PropertyInfo descriptorField : PropertyInfo.getAllAnnotatedFields(propertiesKey, elementClass)) {
      // Only the first child with a matching name is used. A property with no such child is
      // skipped and keeps the value its constructor set.
      Node deserializedValue = null;
      for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child.getNodeName().equals(descriptorField.getName(nameHigh, (short) nameMid, nameLow))) {
          deserializedValue = child;
          break;
        }
      }
      if (deserializedValue == null) {
        continue;
      }

      // Determine the type of the field and set the value accordingly
      Object derivedValue;
      // The result is always an ArrayList whatever collection type is declared. Text and
      // whitespace nodes between items are skipped, and each item element names its own class.
      if (isCollectionType(collectionKey, descriptorField)) {
        // Collection types handling
        var listValue = new ArrayList<>();
        var childNode = deserializedValue.getFirstChild();
        // Populate the collection with the elements from child nodes
        while (childNode != null) {
          if (childNode instanceof Element) {
            var child = deserializeElement((Element) childNode, childHigh, (short) childMid, prefix, childLow);
            listValue.add(child);
          }
          // Move to the next sibling in the collection
          childNode = childNode.getNextSibling();
        }
        derivedValue = listValue;
      }
      else if (isSimpleType(simpleTypeKey, descriptorField.getType(typeKey))) {
        var textValue = normalizeText(textHigh, deserializedValue.getTextContent(), (short) textMid, textLow);
        derivedValue = parseValue(textValue, descriptorField.getType(typeKey), parseKey);
      }
      else {
        // A nested object must be wrapped in the property element. An empty property element
        // raises an error naming the node.
        if (deserializedValue.getChildNodes().item(0) == null) {
          throw new RuntimeException(
            decryptString(571071990 - 13946, -571071990 - -4756, (int) key) + deserializedValue);
        }
        // The first child node is cast to Element and converted recursively with the same prefix.
        derivedValue = deserializeElement((Element) deserializedValue.getChildNodes().item(0), childHigh,
                                          (short) childMid, prefix, childLow);
      }

      // The setter is invoked reflectively; an exception thrown inside it surfaces as
      // InvocationTargetException.
      descriptorField.getSetter(setterKey).invoke(instance, derivedValue);
    }

    return instance;
  }

  public static String toXmlString(int keyHigh, short keyMid, int keyLow, Object obj) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Uses Context.DEFAULT as the property filter.
    return toXml(obj, key ^ 0x4cd6394f2b53L, Context.DEFAULT);
  }

  public static String toXml(Object obj, long key, Context filter) {
    return serializeObject(obj, key ^ 0x289edd407fd9L, filter);
  }

  /**
   * The root element name is the last segment of the object's class name. Simple values become
   * transformed text; other objects become one element per accepted, non-null property. Failures,
   * including a null o at getClass, are rethrown as RuntimeException.
   */
  private static String serializeObject(Object o, long key, Context filter) {
    long simpleTypeKey = key ^ 0x13dd4c381570L;
    long toTextKey = key ^ 0x7fcf7e0d5abfL;
    long transformKey = key ^ 0xf6f4be9dbb9L;
    long propertiesKey = key ^ 0x3703703cf8e2L;
    long getterKey = key ^ 0x732ed5c56625L;
    int getterHigh = (int) (getterKey >>> 32);
    int getterMid = (int) (getterKey << 32 >>> 48);
    int getterLow = (int) (getterKey << 48 >>> 48);
    long nameKey = key ^ 0x2a217209603eL;
    int nameHigh = (int) (nameKey >>> 32);
    int nameMid = (int) (nameKey << 32 >>> 48);
    int nameLow = (int) (nameKey << 48 >>> 48);
    long collectionKey = key ^ 0x6afcc41b97eL;
    long typeKey = key ^ 0x37a64f58b012L;
    try {
      var builder = new StringBuilder();
      Class<?> objectClass = o.getClass();
      var rootName = simpleName(objectClass.getName());
      builder.append("").append(rootName).append("");

      if (isSimpleType(simpleTypeKey, objectClass)) {
        builder.append(transformText(transformKey, toText(o, toTextKey)));
      }
      else {
        List<PropertyInfo> allAnnotatedFields = PropertyInfo.getAllAnnotatedFields(propertiesKey, objectClass);
        for (PropertyInfo descriptorField : allAnnotatedFields) {
          if (!filter.accepts(descriptorField)) {
            continue;
          }
          var fieldValue = descriptorField.getGetter(getterHigh, (short) getterMid, getterLow).invoke(o);
          // Null and Class-valued properties emit no element at all, so reading the XML back
          // leaves those properties at their defaults.
          if (fieldValue == null || fieldValue instanceof Class) {
            continue;
          }

          builder.append("").append(descriptorField.getName(nameHigh, (short) nameMid, nameLow)).append("");
          if (isCollectionType(collectionKey, descriptorField)) {
            for (var value : (Collection<?>) fieldValue) {
              // Each item becomes a full element named by its own class, which is the shape the
              // collection branch of deserializeElement reads.
              builder.append(serializeObject(value, key, filter));
            }
          }
          else if (isSimpleType(simpleTypeKey, descriptorField.getType(typeKey))) {
            builder.append(transformText(transformKey, toText(fieldValue, toTextKey)));
          }
          else {
            builder.append(serializeObject(fieldValue, key, filter));
          }
          // The closing marker's leading part comes from the string table and the property name is
          // appended to it.
          builder.append(decryptString(-129759300 - 32688, -129759300 - 29101, (int) key))
            .append(descriptorField.getName(nameHigh, (short) nameMid, nameLow))
            .append("");
        }
      }

      builder.append(decryptString(-129759300 - 32687, -129759300 - 31312, (int) key)).append(rootName).append("");
      return builder.toString();
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private static boolean isCollectionType(long key, PropertyInfo descriptorField) {
    // Anything assignable to Collection counts, such as List or Set.
    return Collection.class.isAssignableFrom(descriptorField.getType(key ^ 0x31098319096cL));
  }

  private static String simpleName(String className) {
    return className.substring(className.lastIndexOf("") + 1);
  }

  private static String concatWithPrefix(String name, String prefix) {
    return prefix + "" + name;
  }

  /**
   * Simple means an enum or one of the sixteen classes in classesBySimpleName. Any other type is
   * treated as a nested object.
   */
  private static boolean isSimpleType(long key, Class<?> descriptorType) {
    // Enum types are considered simple
    if (descriptorType.isEnum()) {
      return true;
    }
    // Otherwise the type has to be one of the known simple classes
    return classesBySimpleName.containsValue(descriptorType);
  }

  private static String toText(@NotNull Object src, long key) {
    if (src instanceof Date) {
      // Dates use DateFormats.get(), the same formatter parseValue uses to read them back.
      return DateFormats.get().format(src);
    }
    else {
      return src.toString();
    }
  }

  /**
   * Dispatches on the exact target class, checking String first. Primitive and boxed forms parse
   * the same way and the result is returned boxed. Unknown enum names and malformed numbers throw
   * the library's IllegalArgumentException or NumberFormatException. isEnum serves as the match
   * flag for every branch, not just enums.
   */
  public static Object parseValue(String value, Class targetClass, long key) {
    boolean isEnum = String.class.equals(targetClass);
    if (isEnum) {
      return value;
    }
    isEnum = targetClass.isEnum();
    if (isEnum) {
      return Enum.valueOf(targetClass, value);
    }

    isEnum = long.class.equals(targetClass);
    if (isEnum) {

      return Long.parseLong(value);
    }

    isEnum = Long.class.equals(targetClass);
    if (isEnum) {
      return Long.parseLong(value);
    }

    isEnum = int.class.equals(targetClass);
    if (isEnum) {
      return Integer.parseInt(value);
    }

    isEnum = Integer.class.equals(targetClass);
    if (isEnum) {

      return Integer.parseInt(value);
    }

    isEnum = short.class.equals(targetClass);
    if (isEnum) {

      return Short.parseShort(value);
    }

    isEnum = Short.class.equals(targetClass);
    if (isEnum) {

      return Short.parseShort(value);
    }

    isEnum = float.class.equals(targetClass);
    if (isEnum) {

      return Float.parseFloat(value);
    }

    isEnum = Float.class.equals(targetClass);
    if (isEnum) {

      return Float.parseFloat(value);
    }

    isEnum = double.class.equals(targetClass);
    if (isEnum) {

      return Double.parseDouble(value);
    }

    isEnum = Double.class.equals(targetClass);
    if (isEnum) {

      return Double.parseDouble(value);
    }

    isEnum = byte.class.equals(targetClass);
    if (isEnum) {

      return Byte.parseByte(value);
    }

    isEnum = Byte.class.equals(targetClass);
    if (isEnum) {

      return Byte.parseByte(value);
    }

    isEnum = boolean.class.equals(targetClass);
    if (isEnum) {
      // Boolean.parseBoolean yields true only for "true" in any case; any other text, including
      // malformed text, gives false rather than an error.
      return Boolean.parseBoolean(value);
    }

    isEnum = Boolean.class.equals(targetClass);
    if (isEnum) {
      return Boolean.parseBoolean(value);
    }
    isEnum = Date.class.equals(targetClass);
    if (isEnum) {
      try {
        return DateFormats.get().parse(value);
      }
      catch (ParseException ignored) {
      }
      // A ParseException is swallowed and replaced by a RuntimeException whose message includes
      // the offending text.
      throw new RuntimeException(decryptString(-534896670 + -(char) -10396, -534896670 + -(char) -14691, (int) key)
                                 + value + "");
    }

    String class1 = targetClass.getName();
    // Reached only for a class outside the simple set; the message includes both the class name
    // and the value.
    throw new RuntimeException(decryptString(-534896670 + -(char) -10397, 534896670 + (char) -14801, (int) key)
                               + class1 + decryptString(-534896670 + -(char) -10394, 534896670 + (char) -3499, (int) key)
                               + value);
  }

  /**
   * Serialization encodes text with TextCodec; normalizeText applies TextCodec.decode on the way
   * in. Null passes through unchanged.
   */
  private static String transformText(long key, String textContent) {
    if (textContent == null) return null;
    return TextCodec.INSTANCE.encode(key ^ 0x6317cf75e23fL, textContent);
  }

  public static String normalizeText(int keyHigh, String text, short keyMid, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long decodeKey = key ^ 0x51817943e897L;
    int decodeHigh = (int) (decodeKey >>> 32);
    int decodeMid = (int) (decodeKey << 32 >>> 48);
    int decodeLow = (int) (decodeKey << 48 >>> 48);
    // The key is split before this check, but a null text still returns null without reaching the
    // codec.
    if (text == null) return null;

    return TextCodec.INSTANCE.decode(text, decodeHigh, (short) decodeMid, decodeLow);
  }

  /**
   * First reads the tag named by a table string. Failing that, it reads the tag named after the
   * single String field declared directly on AbstractResponse. It returns null when there is no
   * such field or more than one.
   */
  public static String findStringField(long key, String xml) {
    long extractKey = key ^ 0x7b719a4989a3L;
    int extractHigh = (int) (extractKey >>> 32);
    int extractMid = (int) (extractKey << 32 >>> 48);
    int extractLow = (int) (extractKey << 48 >>> 48);
    String fieldValue = extractBetween(extractHigh, xml, (short) extractMid, extractLow,
                                       decryptString(164492850 - (char) -31000, -164492850 - -(char) -19767, (int) key));
    if (fieldValue != null) {
      return fieldValue;
    }
    else {
      String fieldName = null;
      // getDeclaredFields covers only AbstractResponse itself, not its superclasses.
      for (Field field : AbstractResponse.class.getDeclaredFields()) {

        var fieldType = field.getType();
        if (String.class.equals(fieldType)) {
          // More than one String field: no single tag to read
          if (fieldName != null) {
            return null;
          }
          fieldName = field.getName();
        }

      }

      if (fieldName == null) {
        return null;
      }
      return extractBetween(extractHigh, xml, (short) extractMid, extractLow, fieldName);
    }
  }

  /**
   * Uses the first ResponseCode-typed field declared on AbstractResponse as the tag name and maps
   * its text with valueOf. A missing tag, an unknown constant or any other Throwable gives null.
   */
  public static ResponseCode findResponseCode(long key, String xml) {
    long extractKey = key ^ 0x100ca8c9ce0aL;
    int extractHigh = (int) (extractKey >>> 32);
    int extractMid = (int) (extractKey << 32 >>> 48);
    int extractLow = (int) (extractKey << 48 >>> 48);
    try {
      for (Field field : AbstractResponse.class.getDeclaredFields()) {

        var fieldType = field.getType();
        if (ResponseCode.class.equals(fieldType)) {
          var name = extractBetween(extractHigh, xml, (short) extractMid, extractLow, field.getName());
          if (name == null) {
            return null;
          }
          return ResponseCode.valueOf(name);
        }

      }

      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  private static String decryptString(int id, int seed, int key) {
    // The low 16 bits of id ^ key ^ mask select the slot; with 13 entries a valid call must land
    // on 0 through 12.
    int index = (id ^ key ^ 0xffffad4a) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift = SHIFT_TABLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      // Starting keys come from the low and second bytes of seed ^ key minus the shift, taken
      // modulo 256. For example, a byte of 0x10 with a shift of 0x30 gives -0x20, which becomes
      // 0xE0.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the 8-bit key right by three, then mixes in the decoded character. For
          // example, 0x09 rotates to 0x21 before the xor.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded string is cached, so later calls return the same interned instance without
      // decoding again.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

}
