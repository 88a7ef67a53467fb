/*
 * Converts between object graphs and XML text in both directions, and pulls single values out of
 * response messages by plain text search. Reading parses the text with a pooled DocumentBuilder
 * and walks the DOM recursively: simple values become Java values, and other elements become new
 * instances filled field by field. Writing walks an object's field mappings and appends nested
 * elements. Nearly every helper is reached indirectly, with a 64-bit id plus the caller's key
 * resolved to a Method or Field through ReflectionTable, and each call site derives the key it
 * passes on by XOR with a constant. Messages and parser feature names come from a 13-entry string
 * table that the static initializer fills and decodeString decodes and caches on first use.
 */
package com.jetbrains.codec;

import com.jetbrains.codeWithMe.model.ReflectionTable;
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

/**
 * Serializes objects to XML and deserializes them back.
 *
 * Field mappings, type lookups and helper calls are resolved at runtime through {@link ReflectionTable},
 * using the keys passed into each method.
 */
public class XmlResponseSerializer {

  // Pool of DocumentBuilder instances used for XML parsing
  private static final ThreadSafeHolder<DocumentBuilder> documentBuilderPool;

  // Simple value types, keyed by their simple class name
  private static final Map<String, Class<?>> simpleTypesByName;

  /**
   * Holds the thirteen entries produced by the static initializer, still encoded; decodeString
   * indexes it with a value that has to land in 0 to 12.
   */
  private static final String[] encodedTable;
  /**
   * Lazily filled cache parallel to encodedTable, where a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedTable;

  static {
    // The combined value is split below into three parts, which the pool constructor receives as a
    // char, an int and a short.
    long poolKey = 0x196743be4e3L ^ 0x76d7abc7eab2L;
    // The top 16 bits go to the char part, bits 16 to 47 to the int part and the low 16 bits to
    // the short part; for example a key of 0x0001_0000_0002_0003 splits into high 1, middle 2 and
    // low 3.
    int poolKeyHigh = (int) (poolKey >>> 48);
    int poolKeyMiddle = (int) (poolKey << 16 >>> 32);
    int poolKeyLow = (int) (poolKey << 48 >>> 48);

    // Decrypts the string table, stored as two blocks of length-prefixed chunks
    String[] decoded = new String[13];
    // Next free slot in decoded, advanced once per chunk.
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk; each later length is read from the character that directly
    // follows the previous chunk.
    char chunkLength = '\u001a';
    // Starts at -1 because each pass increments offset before reading, so the first chunk begins
    // at index 0 while later chunks skip the length character in front of them.
    int offset = -1;
    int chunkKey = 115;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask cycles with period seven over the position inside the chunk and is combined
        // with chunkKey; with chunkKey 115 the character at position 9 gets mask 127 and is XORed
        // with 115 ^ 127 = 12.
        switch (position % 7) {
          case 0: mask = 24; break;
          case 1: mask = 98; break;
          case 2: mask = 127; break;
          case 3: mask = 27; break;
          case 4: mask = 120; break;
          case 5: mask = 46; break;
          default: mask = 72; break;
        }
        chars[position] = (char) (chars[position] ^ (chunkKey ^ mask));
        position++;
      } while (position < chars.length);
      // Interned so equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      // Characters remain in this block, so the one at offset gives the length of the next chunk.
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The second block is finished, so the table is complete.
      if (lastBlock) {
        break;
      }
      // The first block is done, so the loop restarts on the second block with its own first
      // length and key.
      packed = "";
      packedLength = "".length();
      chunkLength = '4';
      offset = -1;
      chunkKey = 4;
      lastBlock = true;
    }
    encodedTable = decoded;
    // The cache starts empty and has the same size as the encoded table, so each index maps to one
    // slot.
    decodedTable = new String[13];
    // The pool gets the three key parts derived above and a supplier that creates its builders.
    documentBuilderPool = new ThreadSafeHolder<>((char) poolKeyHigh, poolKeyMiddle, (short) poolKeyLow, 1,
        new DocumentBuilderSupplier());
    // Classes are keyed by getSimpleName, so primitives and wrappers stay distinct (long and
    // Long); Collectors.toMap throws IllegalStateException on a duplicate key, so adding a class
    // whose simple name is already present would make class initialization fail.
    simpleTypesByName = Stream.<Class<?>>of(new Class<?>[]{String.class, long.class, Long.class, int.class,
        Integer.class, short.class, Short.class, float.class, Float.class,
        double.class, Double.class, byte.class, Byte.class, boolean.class,
        Boolean.class, Date.class})
        .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Parses XML text into an object, using the default package for class lookups.
   */
  public static Object fromXml(char keyHigh, int keyMiddle, short keyLow, String xml) {
    try {
      // Reverses the three-way split. The char fills bits 48 to 63 without sign extension, the int
      // is shifted so its sign-extended upper half falls off and it lands on bits 16 to 47, and
      // the short is masked to bits 0 to 15; high 1, middle 2 and low 3 give
      // 0x0001_0000_0002_0003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Delegates through the lookup table, passing the text, a decoded table entry and a derived
      // key; a checked exception from the target reaches the caller unchanged through sneakyThrow.
      return invoke(-6809661095383654734L, key, null,
          ReflectionTable.args(xml, decodeString(276557700 + 256, 276557700 + 4048, (int) key), key ^ 0x7510fc3d4a5cL));
    } catch (Throwable e) {
      // Rethrows the same throwable object, so callers see the target's own exception type.
      throw sneakyThrow(e);
    }
  }

  /**
   * Parses XML text into a DOM document with a pooled DocumentBuilder and maps its root element to an object.
   *
   * @param xml The XML string to parse
   * @param packageName Package prefix used to resolve element names to classes
   * @param key Lookup key
   * @return The deserialized object
   */
  public static Object parseXml(String xml, String packageName, long key) {
    try {
      // Each helper call gets its own key, derived by XOR from the caller's key and split into
      // three parts where the target takes a char, an int and a short.
      long leaseKey = key ^ 0x641671038ea9L;
      int leaseKeyHigh = (int) (leaseKey >>> 48);
      int leaseKeyMiddle = (int) (leaseKey << 16 >>> 32);
      int leaseKeyLow = (int) (leaseKey << 48 >>> 48);
      long builderKey = key ^ 0x530348ba1a31L;
      long releaseKey = key ^ 0x594886732d89L;
      int releaseKeyHigh = (int) (releaseKey >>> 48);
      int releaseKeyMiddle = (int) (releaseKey << 16 >>> 32);
      int releaseKeyLow = (int) (releaseKey << 48 >>> 48);
      long readKey = key ^ 0xaedcfce4feeL;
      try {
        // The pool is read from a static field resolved through the table, and the field is read
        // with a null receiver.
        Object pool = ReflectionTable.findField(-1503287675536659967L, key).get(null);
        // Leases an entry from the pool; the builder inside it is used only until the release call
        // below.
        PoolEntry entry = (PoolEntry) invoke(-1503079043624040197L, key, pool,
            ReflectionTable.args((char) leaseKeyHigh, leaseKeyMiddle, (short) leaseKeyLow));
        Document document;
        try {
          DocumentBuilder documentBuilder = (DocumentBuilder) invoke(-1503156793958631798L, key, entry,
              ReflectionTable.args(builderKey));
          // An InputSource built on a StringReader hands the parser characters directly, so any
          // encoding declared in the XML text does not change how it is read.
          document = documentBuilder.parse(new InputSource(new StringReader(xml)));
        } finally {
          // Runs in finally so the leased entry is handed back even when parse throws on malformed
          // input; without it a failed parse would skip the release call.
          invoke(-1504082725634265298L, key, entry,
              ReflectionTable.args((char) releaseKeyHigh, releaseKeyMiddle, (short) releaseKeyLow));
        }
        // The root element is mapped after the release, since the Document no longer needs the
        // builder.
        return invoke(-1500090093740963849L, key, null,
            ReflectionTable.args(document.getDocumentElement(), packageName, readKey));
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable e) {
      // Rethrows whatever arrives here, including the RuntimeException created just above, as the
      // same object.
      throw sneakyThrow(e);
    }
  }

  /**
   * Recursively maps an XML element to a Java object.
   *
   * Simple types are converted from the element's text; other types are instantiated and each field mapping
   * is filled from the first child element with the mapping's name.
   *
   * @param element The current XML element being processed
   * @param packageName Package prefix used to resolve element names to classes
   * @param key Lookup key
   */
  private static Object readElement(Element element, String packageName, long key) throws ClassNotFoundException,
      InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long simpleTypeKey = key ^ 0x5c80a9eda87dL;
      long textKey = key ^ 0x48451440a04aL;
      long convertKey = key ^ 0x50e04b907b4cL;
      long mappingsKey = key ^ 0x27f4176e6730L;
      long nameKey = key ^ 0x1f238542fba4L;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMiddle = (int) (nameKey << 16 >>> 32);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long collectionKey = key ^ 0x3ff1bb0238abL;
      // XOR with zero leaves the key unchanged, so the recursive calls receive the same key as
      // this level.
      long recurseKey = key ^ 0L;
      long typeKey = key ^ 0x5fc1cca64106L;
      long setterKey = key ^ 0x64f53d26ec91L;
      String elementName = element.getNodeName();

      // Find the Java class that corresponds to this XML element
      Class classForElement;
      // A map read from a static field resolved through the table is consulted first, so an
      // element whose name appears in it never goes through class loading.
      Map simpleTypes = (Map) ReflectionTable.findField(-6574885267330597473L, key).get(null);
      if (simpleTypes.containsKey(elementName)) {
        simpleTypes = (Map) ReflectionTable.findField(-6574885267330597473L, key).get(null);
        classForElement = (Class) simpleTypes.get(elementName);
      } else {
        // Other names are turned into a class name from the element name and the package, then
        // loaded with Class.forName, which throws ClassNotFoundException when no such class
        // exists.
        String className = (String) invoke(-6574965378365892862L, key, null,
            ReflectionTable.args(elementName, packageName));
        classForElement = Class.forName(className);
      }

      // Simple values are converted directly from the element text
      boolean simpleType = (Boolean) invoke(-6574732302895108718L, key, null,
          ReflectionTable.args(classForElement, simpleTypeKey));
      // A simple type ends the recursion: the element's whole text content is passed through a
      // text helper and converted to the class.
      if (simpleType) {
        Object text = invoke(-6574772086875708256L, key, null,
            ReflectionTable.args(element.getTextContent(), textKey));
        return invoke(-6574574487731188604L, key, null, ReflectionTable.args(text, classForElement, convertKey));
      }

      // Class.newInstance needs an accessible no-argument constructor and rethrows whatever that
      // constructor throws; mappings with no matching child keep the values this constructor gives
      // them.
      Object container = classForElement.newInstance();
      List fields = (List) invoke(-6768212953608623778L, key, null,
          ReflectionTable.args(classForElement, mappingsKey));
      Iterator iterator = fields.iterator();
      while (iterator.hasNext()) {
        FieldMapping field = (FieldMapping) iterator.next();

        // Find the child node that matches this field (if any)
        Node childNode = null;
        // Linear scan over all child nodes, text nodes included, taking the first whose node name
        // equals the mapping's name; the name is fetched once per child, so n children and m
        // mappings cost up to n times m calls, and a later child with the same name is ignored.
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
          String childName = child.getNodeName();
          String fieldName = (String) invoke(-6768317602499517679L, key, field,
              ReflectionTable.args((char) nameKeyHigh, nameKeyMiddle, (short) nameKeyLow));
          if (childName.equals(fieldName)) {
            childNode = child;
            break;
          }
        }
        // With no child for this mapping the field is left as constructed, so an absent element is
        // not an error.
        if (childNode == null) {
          continue;
        }

        Object value;
        boolean collection = (Boolean) invoke(-6574668914736604656L, key, null,
            ReflectionTable.args(collectionKey, field));
        if (collection) {
          // Field is a collection: every child element is one item
          ArrayList items = new ArrayList<>();
          Node currentItem = childNode.getFirstChild();
          while (currentItem != null) {
            // Only element children become items; whitespace text and comments between them are
            // skipped, and an empty field element gives an empty list rather than null.
            if (currentItem instanceof Element) {
              items.add(invoke(-6575089515055904743L, key, null,
                  ReflectionTable.args((Element) currentItem, packageName, recurseKey)));
            }
            currentItem = currentItem.getNextSibling();
          }
          // The value is always an ArrayList, whatever collection type the field declares.
          value = items;
        } else {
          // For non-collections the mapping's declared type, not the element text, chooses between
          // direct conversion and recursion.
          Object fieldType = invoke(-6574430359385037267L, key, field, ReflectionTable.args(typeKey));
          boolean simpleField = (Boolean) invoke(-6574732302895108718L, key, null,
              ReflectionTable.args(fieldType, simpleTypeKey));
          if (simpleField) {
            // Field is a simple value (e.g. string, number)
            String text = (String) invoke(-6574772086875708256L, key, null,
                ReflectionTable.args(childNode.getTextContent(), textKey));
            Object targetType = invoke(-6574430359385037267L, key, field, ReflectionTable.args(typeKey));
            value = invoke(-6574574487731188604L, key, null, ReflectionTable.args(text, targetType, convertKey));
          } else {
            // Field is a nested object
            if (childNode.getChildNodes().item(0) == null) {
              // A field element with no child node at all cannot hold a nested object; the message
              // is a decoded table entry followed by the node.
              throw new RuntimeException(decodeString(596237430 - (char) -6337,
                  596106360 + (char) -3073, (int) key) + childNode);
            }
            // The nested object is taken from the first child node only, and the cast requires
            // that node to be an element; a text node in that position fails with
            // ClassCastException.
            value = invoke(-6575089515055904743L, key, null,
                ReflectionTable.args((Element) childNode.getChildNodes().item(0), packageName, recurseKey));
          }
        }
        // Resolved from the mapping with its own derived key, then invoked against the new
        // container.
        Object setter = invoke(-6574489620491878959L, key, field, ReflectionTable.args(setterKey));
        invoke(-6707609134559075849L, key, setter, ReflectionTable.args(container, new Object[]{}));
      }
      // The container is returned only after every mapping has been visited.
      return container;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Converts an object to its XML representation with the default options.
   */
  public static String toXml(long key, Object node) {
    try {
      // Delegates with a derived key, the object and default options read from a static field
      // resolved through the table.
      return (String) invoke(-6749035799130821069L, key, null,
          ReflectionTable.args(key ^ 0x5c48e36af83eL, node,
              ReflectionTable.findField(-6749131207320735713L, key).get(null)));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Converts an object to its XML representation with format options.
   *
   * @param node The object to serialize
   * @param options Formatting options to control serialization behavior
   * @return XML representation of the object
   */
  public static String formatWithOptions(long key, Object node, FormatOptions options) {
    try {
      // Same delegation as toXml, but with the caller's options and a different derived key.
      return (String) invoke(6513726588605268068L, key, null,
          ReflectionTable.args(key ^ 0x7ad72b6393fL, node, options));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Recursively serializes a Java object to XML.
   *
   * Simple values are written as text; otherwise every field accepted by the options and holding
   * a non-null value that is not a {@link Class} is written as a nested element.
   *
   * @param node The object to serialize
   * @param options Formatting options to control serialization behavior
   * @return XML representation of the object
   */
  private static String writeObject(long key, Object node, FormatOptions options) {
    try {
      long simpleTypeKey = key ^ 0x468235e76fe4L;
      long displayKey = key ^ 0xa5accc509f0L;
      long textKey = key ^ 0x711dc4c8d16bL;
      long mappingsKey = key ^ 0x3df68b64a0a9L;
      long getterKey = key ^ 0x39ce7bf75123L;
      long nameKey = key ^ 0x52119483c3dL;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMiddle = (int) (nameKey << 16 >>> 32);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long collectionKey = key ^ 0x25f32708ff32L;
      long recurseKey = key ^ 0L;
      long typeKey = key ^ 0x45c350ac869fL;
      try {
        StringBuilder xml = new StringBuilder();
        // The runtime class, not a declared type, names the element, so a subclass instance is
        // written under its own name; a null node throws NullPointerException here.
        Class currentClass = node.getClass();

        // Start with the element name
        String className = (String) invoke(7159066614156309549L, key, null,
            ReflectionTable.args(currentClass.getName()));
        xml.append("").append(className).append("");

        // A top-level simple value, such as a String item from a collection, is written as its
        // display text inside the element.
        boolean simpleType = (Boolean) invoke(7158684691983002123L, key, null,
            ReflectionTable.args(node.getClass(), simpleTypeKey));
        if (simpleType) {
          // The value is first turned into display text and then passed through a text helper
          // before being appended.
          Object display = invoke(7159299425460640877L, key, null, ReflectionTable.args(displayKey, node));
          String text = (String) invoke(7159201937852894098L, key, null, ReflectionTable.args(display, textKey));
          xml.append(text);
        } else {
          List fields = (List) invoke(7317047774640287431L, key, null,
              ReflectionTable.args(currentClass, mappingsKey));
          Iterator iterator = fields.iterator();
          while (iterator.hasNext()) {
            FieldMapping field = (FieldMapping) iterator.next();

            // Skip fields that the options exclude
            boolean included = (Boolean) invoke(7157765660817588425L, key, options, ReflectionTable.args(field));
            if (!included) {
              continue;
            }

            Object getter = invoke(7317186406355280390L, key, field, ReflectionTable.args(getterKey));
            // The getter is invoked on the node with no arguments to read the current value.
            Object fieldValue = invoke(7309574214967240302L, key, getter, ReflectionTable.args(node, new Object[0]));
            // A null value produces no element, which reads back as an untouched field; Class
            // values are skipped as well.
            if (fieldValue == null || fieldValue instanceof Class) {
              continue;
            }

            // Start field XML tag
            StringBuilder openTag = xml.append("");
            String fieldName = (String) invoke(7316943130848453768L, key, field,
                ReflectionTable.args((char) nameKeyHigh, nameKeyMiddle, (short) nameKeyLow));
            openTag.append(fieldName).append("");

            boolean collection = (Boolean) invoke(7159333033615072649L, key, null,
                ReflectionTable.args(collectionKey, field));
            if (collection) {
              // Serialize each item in the collection
              for (Object listItem : (Collection) fieldValue) {
                String itemXml = (String) invoke(7159140657433655643L, key, null,
                    ReflectionTable.args(recurseKey, listItem, options));
                xml.append(itemXml);
              }
            } else {
              // The mapping's declared type decides, so a field declared as a simple type is
              // written as text and anything else is written as a nested element.
              Object fieldType = invoke(7159584765925220788L, key, field, ReflectionTable.args(typeKey));
              boolean simpleField = (Boolean) invoke(7158684691983002123L, key, null,
                  ReflectionTable.args(fieldType, simpleTypeKey));
              if (simpleField) {
                Object display = invoke(7159299425460640877L, key, null, ReflectionTable.args(displayKey, fieldValue));
                String text = (String) invoke(7159201937852894098L, key, null, ReflectionTable.args(display, textKey));
                xml.append(text);
              } else {
                String nestedXml = (String) invoke(7159140657433655643L, key, null,
                    ReflectionTable.args(recurseKey, fieldValue, options));
                xml.append(nestedXml);
              }
            }

            // Close the field tag
            StringBuilder closeTag = xml.append(decodeString(-1081982850 - 3537, -1081982850 - 8997, (int) key));
            String closingName = (String) invoke(7316943130848453768L, key, field,
                ReflectionTable.args((char) nameKeyHigh, nameKeyMiddle, (short) nameKeyLow));
            closeTag.append(closingName).append("");
          }
        }

        // Close the main element
        xml.append(decodeString(-1081982850 - 3538, 1081982850 + 3031, (int) key)).append(className).append("");
        return xml.toString();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Checks whether the type of a field mapping is a {@link Collection}.
   */
  private static boolean isCollectionField(long key, FieldMapping field) {
    try {
      long typeKey = key ^ 0x603077a479adL;
      Class collectionClass = Collection.class;
      Class fieldClass = (Class) invoke(-7175974069747212666L, key, field, ReflectionTable.args(typeKey));
      // isAssignableFrom is true for Collection itself and any type extending or implementing it,
      // such as List or Set, and false for arrays and Map.
      return collectionClass.isAssignableFrom(fieldClass);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Extracts the last part of a qualified name.
   */
  private static String lastSegment(String fqName) {
    return fqName.substring(fqName.lastIndexOf("") + 1);
  }

  /**
   * Joins a base package or class name with a suffix.
   *
   * @param suffix The class name suffix to add
   * @param base The base package or class name
   * @return The joined name
   */
  private static String joinPair(String suffix, String base) {
    // The suffix parameter comes first but ends up last, giving base, then the separator literal,
    // then suffix.
    return base + "" + suffix;
  }

  /**
   * Checks if a class is an enum or one of the simple value types.
   */
  private static boolean isSimpleType(Class clazz, long key) {
    try {
      // Enums are checked first because they are not held in the map; convertToType reads them
      // back with Enum.valueOf.
      if (clazz.isEnum()) {
        return true;
      }
      // containsValue compares by equality against the map's classes, so a subclass of one of them
      // does not count as simple here.
      return ((Map) ReflectionTable.findField(917621823974331874L, key).get(null)).containsValue(clazz);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Converts a value to its text form; dates use the shared date format.
   *
   * @param value The object to convert to a string
   * @return String representation of the object
   */
  private static String toDisplayString(@NotNull long key, @NotNull Object value) {
    // instanceof also accepts Date subclasses, while convertToType accepts only Date itself.
    if (value instanceof Date) {
      return DateFormats.getFormat().format(value);
    }
    return value.toString();
  }

  /**
   * Converts a string value to the specified Java class type.
   *
   * Handles strings, enums, primitive types and their wrappers, and dates.
   *
   * @param innerText The string to convert
   * @param targetClass The class to convert the string to
   * @return The converted object
   */
  public static Object convertToType(String innerText, Class targetClass, long key) {
    // The checks run from String through Date in a fixed order and return on the first match;
    // String returns the text unchanged, so a null innerText comes back as null here.
    if (String.class.equals(targetClass)) {
      return innerText;
    }

    if (targetClass.isEnum()) {
      // Enum.valueOf matches a constant's exact name and throws IllegalArgumentException for
      // unknown text.
      return Enum.valueOf(targetClass, innerText);
    }

    boolean isLongType;
    isLongType = long.class.equals(targetClass);
    if (isLongType) {
      // Long.parseLong accepts only an optional sign and decimal digits, so text such as 12a or
      // text with surrounding spaces throws NumberFormatException, and so does null.
      return Long.parseLong(innerText);
    }

    boolean isLongWrapper;
    isLongWrapper = Long.class.equals(targetClass);
    if (isLongWrapper) {
      return Long.parseLong(innerText);
    }

    boolean isIntegerType;
    isIntegerType = int.class.equals(targetClass);
    if (isIntegerType) {
      return Integer.parseInt(innerText);
    }

    boolean isIntegerWrapper;
    isIntegerWrapper = Integer.class.equals(targetClass);
    if (isIntegerWrapper) {
      return Integer.parseInt(innerText);
    }

    boolean isShortType;
    isShortType = short.class.equals(targetClass);
    if (isShortType) {
      // Out-of-range text fails instead of wrapping: 40000 throws NumberFormatException for short,
      // and 200 does the same for byte.
      return Short.parseShort(innerText);
    }

    boolean isShortWrapper;
    isShortWrapper = Short.class.equals(targetClass);
    if (isShortWrapper) {
      return Short.parseShort(innerText);
    }

    boolean isFloatType;
    isFloatType = float.class.equals(targetClass);
    if (isFloatType) {
      // Float and double parsing trims whitespace and accepts forms such as 1e3, but null text
      // throws NullPointerException rather than NumberFormatException.
      return Float.parseFloat(innerText);
    }

    boolean isFloatWrapper;
    isFloatWrapper = Float.class.equals(targetClass);
    if (isFloatWrapper) {
      return Float.parseFloat(innerText);
    }

    boolean isDoubleType;
    isDoubleType = double.class.equals(targetClass);
    if (isDoubleType) {
      return Double.parseDouble(innerText);
    }

    boolean isDoubleWrapper;
    isDoubleWrapper = Double.class.equals(targetClass);
    if (isDoubleWrapper) {
      return Double.parseDouble(innerText);
    }

    boolean isByteType;
    isByteType = byte.class.equals(targetClass);
    if (isByteType) {
      return Byte.parseByte(innerText);
    }

    boolean isByteWrapper;
    isByteWrapper = Byte.class.equals(targetClass);
    if (isByteWrapper) {
      return Byte.parseByte(innerText);
    }

    boolean isBooleanType;
    isBooleanType = boolean.class.equals(targetClass);
    if (isBooleanType) {
      // parseBoolean never throws: only true in any letter case gives true, so yes, 1 and null all
      // give false.
      return Boolean.parseBoolean(innerText);
    }

    boolean isBooleanWrapper;
    isBooleanWrapper = Boolean.class.equals(targetClass);
    if (isBooleanWrapper) {
      return Boolean.parseBoolean(innerText);
    }

    boolean isDateType;
    isDateType = Date.class.equals(targetClass);
    if (isDateType) {
      try {
        // Dates are parsed with the same shared format that toDisplayString writes with.
        return DateFormats.getFormat().parse(innerText);
      } catch (ParseException e) {
      }
      // A date that fails to parse ends here, with a message that includes the offending text.
      throw new RuntimeException(decodeString(1746376680 + (char) -2410,
          -1746507750 - -(char) -23608, (int) key) + innerText + "");
    }
    // Any other class is unsupported and fails with a message naming the class and the text.
    String name = targetClass.getName();
    throw new RuntimeException(decodeString(1746376680 + (char) -2409, 1746376680 + (char) -3977, (int) key)
        + name + decodeString(1746376680 + (char) -2412, 1746507750 - (char) -5059, (int) key) + innerText);
  }

  /**
   * Transforms text with the shared normalizer; {@code null} stays {@code null}.
   */
  private static String transformText(String innerText, long key) {
    try {
      long transformKey = key ^ 0x1be50ff87080L;
      // Null returns before the normalizer is looked up, so no table lookup happens for it.
      if (innerText == null) {
        return null;
      }
      // The normalizer instance is read from a static field resolved through the table and then
      // used as the call's receiver.
      Object normalizer = ReflectionTable.findField(-5602953032241069575L, key).get(null);
      return (String) invoke(-5602892751322828464L, key, normalizer, ReflectionTable.args(transformKey, innerText));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Normalizes text with the shared normalizer; {@code null} stays {@code null}.
   */
  public static String normalizeText(String node, long key) {
    try {
      long normalizeKey = key ^ 0x6a2e305f2f56L;
      int normalizeKeyHigh = (int) (normalizeKey >>> 48);
      int normalizeKeyMiddle = (int) (normalizeKey << 16 >>> 32);
      int normalizeKeyLow = (int) (normalizeKey << 48 >>> 48);
      if (node == null) {
        return null;
      }
      Object normalizer = ReflectionTable.findField(326067583789856577L, key).get(null);
      // The text is passed between the key parts, matching the argument order of the resolved
      // target.
      return (String) invoke(326175265736587115L, key, normalizer,
          ReflectionTable.args((char) normalizeKeyHigh, node, normalizeKeyMiddle, (short) normalizeKeyLow));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Extracts a field from a response message.
   *
   * The default tag is tried first; otherwise the tag comes from the only String field declared by
   * {@link AbstractResponse}. If there are several such fields, {@code null} is returned.
   *
   * @param respMsg The response message to extract from
   * @return The field value, or null if not found
   */
  public static String getResponseField(String respMsg, long key) {
    try {
      long extractKey = key ^ 0x3c349415c9d5L;
      // The first attempt uses a tag name taken from the string table, and a non-null result ends
      // the search.
      String field = (String) invoke(1362174980939632439L, key, null,
          ReflectionTable.args(respMsg, extractKey, decodeString(-147978030 - -14916, -147978030 - -239, (int) key)));
      if (field != null) {
        return field;
      }

      String tagName = null;
      // Only fields declared directly on AbstractResponse are scanned, not inherited ones, and
      // their order is unspecified.
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      for (Field f : fields) {
        Class stringClass = String.class;
        // A no-argument call on the Field, resolved through the table, yields the Class that is
        // compared with String.
        Class fieldClass = (Class) invoke(1547389450132260422L, key, f, ReflectionTable.noArgs());
        if (!stringClass.equals(fieldClass)) {
          continue;
        }
        // A second String-typed field makes the tag ambiguous, so the method returns null instead
        // of picking one.
        if (tagName != null) {
          return null;
        }
        tagName = (String) invoke(1362118590596910299L, key, f, ReflectionTable.noArgs());
      }
      // No String field at all also gives null.
      if (tagName == null) {
        return null;
      }
      // The second extraction uses the same derived key as the first and differs only in the tag
      // name.
      return (String) invoke(1362174980939632439L, key, null, ReflectionTable.args(respMsg, extractKey, tagName));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Gets the response code from an XML response message.
   *
   * @param respMsg The XML response message to extract from
   * @return The response code, or null if not found
   */
  public static ResponseCode findResponseCode(long key, String respMsg) {
    // Derived before the try, so this step stays outside the catch that turns failures into null.
    long extractKey = key ^ 0x1f868fa74a92L;
    try {
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      for (Field f : fields) {
        Class codeClass = ResponseCode.class;
        Class fieldClass = (Class) invoke(-7620568635007793919L, key, f, ReflectionTable.noArgs());
        // Only a field typed exactly as ResponseCode is used; the first such field in
        // declaration-array order decides the result.
        if (!codeClass.equals(fieldClass)) {
          continue;
        }
        // The tag to search for is obtained from the field itself by a resolved no-argument call.
        Object tagName = invoke(-7953334856311730276L, key, f, ReflectionTable.noArgs());
        String resCode = (String) invoke(-7953276267159729040L, key, null,
            ReflectionTable.args(respMsg, extractKey, tagName));
        // The tag is absent from the message, so there is no code to convert.
        if (resCode == null) {
          return null;
        }
        // The extracted text is turned into a ResponseCode by a resolved helper.
        return (ResponseCode) invoke(-7953150627686604194L, key, null, ReflectionTable.args(resCode));
      }
      // No ResponseCode-typed field was found.
      return null;
    } catch (Throwable ignored) {
      return null;
    }
  }

  /**
   * Creates and configures a new DocumentBuilder for XML parsing.
   */
  private static DocumentBuilder createDocumentBuilder(long key) {
    // newDefaultInstance uses the platform's built-in parser implementation and skips the usual
    // factory lookup through system properties and service files.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();

    // Comments are left out of the tree, so they never show up as child nodes in readElement's
    // scans.
    factory.setIgnoringComments(true);

    // The parser drops whitespace only where a content model marks element-only content, which
    // requires validation, so readElement's skipping of non-element nodes still matters.
    factory.setIgnoringElementContentWhitespace(true);

    try {
      // Five parser features are set by names held in the string table; setFeature throws
      // ParserConfigurationException for a name the implementation does not support, and that ends
      // up as IllegalStateException.
      factory.setFeature(decodeString(-472114140 - -4361, -472114140 - -21868, (int) key), true);
      factory.setFeature(decodeString(-472114140 - -4360, 472114140 - 17646, (int) key), false);
      factory.setFeature(decodeString(-472114140 - -4363, 472114140 - 25490, (int) key), false);
      factory.setFeature(decodeString(-472114140 - -4362, -472114140 - 1080, (int) key), true);
      factory.setFeature(decodeString(-472114140 - -4357, 472114140 + 3806, (int) key), false);
      // XInclude elements are left as they are and not processed.
      factory.setXIncludeAware(false);
      // Entity references stay in the tree as reference nodes instead of being replaced by their
      // text.
      factory.setExpandEntityReferences(false);

      // Each call creates a new builder from the factory configured above.
      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Extracts the content between the start and end tags of the given name.
   *
   * @param xml The XML string to search
   * @param pair The tag name to look for
   * @return The content between the tags, or null if not found
   */
  private static String extractBetween(String xml, long key, String pair) {
    String startTag = "" + pair + "";
    // Plain text search, not parsing: the first occurrence of the start tag is used, and the end
    // tag is looked for only after it, so with nested tags of the same name the content stops at
    // the first end tag.
    int startIndex = xml.indexOf(startTag);
    if (startIndex >= 0) {
      int endIndex = xml.indexOf(decodeString(1664851140 - 4605, -1664851140 - -4086, (int) key) + pair + "",
          startIndex + startTag.length());
      // Only a found end tag passes, since indexOf returns -1 otherwise; for example a start tag
      // of length 6 at index 10 and an end tag at 19 give the three characters at indexes 16 to
      // 18.
      if (endIndex > startIndex) {
        // Extract the content between start and end tags
        return xml.substring(startIndex + startTag.length(), endIndex);
      }
    }
    return null;
  }

  // Resolves a method through the lookup table and calls it, unwrapping exceptions thrown by the target
  private static Object invoke(long methodKey, long key, Object target, Object[] args) throws Throwable {
    // The method is resolved from the id and key, so a wrong key fails here, before any call is
    // made.
    Method method = ReflectionTable.findMethod(methodKey, key);
    try {
      // A null target works for static methods; an argument count or type mismatch raises
      // IllegalArgumentException directly, without wrapping.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // The target's own exception is rethrown in place of the reflective wrapper, so callers
      // catch the real type.
      throw e.getTargetException();
    }
  }

  // Decrypts and caches an entry of the string table
  private static String decodeString(int indexCode, int keyCode, int salt) {
    // Masking to 16 bits keeps the index non-negative, but only results 0 to 12 address the table;
    // indexCode and salt that XOR to 0x55e5 give index 7.
    int tableIndex = (indexCode ^ salt ^ 0x55e2) & 0xffff;
    // Decoding happens once per index, and later calls return the cached string.
    if (decodedTable[tableIndex] == null) {
      char[] chars = encodedTable[tableIndex].toCharArray();
      int shift;
      // The low byte of the first encoded character picks a value from this fixed 256-case
      // mapping, and that value offsets both running keys below.
      switch (chars[0] & 0xff) {
        case 0: shift = 214; break;
        case 1: shift = 218; break;
        case 2: shift = 197; break;
        case 3: shift = 107; break;
        case 4: shift = 171; break;
        case 5: shift = 201; break;
        case 6: shift = 145; break;
        case 7: shift = 77; break;
        case 8: shift = 91; break;
        case 9: shift = 233; break;
        case 10: shift = 181; break;
        case 11: shift = 123; break;
        case 12: shift = 26; break;
        case 13: shift = 132; break;
        case 14: shift = 104; break;
        case 15: shift = 76; break;
        case 16: shift = 94; break;
        case 17: shift = 216; break;
        case 18: shift = 185; break;
        case 19: shift = 110; break;
        case 20: shift = 73; break;
        case 21: shift = 147; break;
        case 22: shift = 130; break;
        case 23: shift = 220; break;
        case 24: shift = 163; break;
        case 25: shift = 12; break;
        case 26: shift = 168; break;
        case 27: shift = 112; break;
        case 28: shift = 249; break;
        case 29: shift = 131; break;
        case 30: shift = 219; break;
        case 31: shift = 68; break;
        case 32: shift = 252; break;
        case 33: shift = 35; break;
        case 34: shift = 175; break;
        case 35: shift = 83; break;
        case 36: shift = 137; break;
        case 37: shift = 14; break;
        case 38: shift = 172; break;
        case 39: shift = 85; break;
        case 40: shift = 7; break;
        case 41: shift = 90; break;
        case 42: shift = 39; break;
        case 43: shift = 6; break;
        case 44: shift = 151; break;
        case 45: shift = 140; break;
        case 46: shift = 170; break;
        case 47: shift = 203; break;
        case 48: shift = 148; break;
        case 49: shift = 118; break;
        case 50: shift = 40; break;
        case 51: shift = 13; break;
        case 52: shift = 206; break;
        case 53: shift = 234; break;
        case 54: shift = 0; break;
        case 55: shift = 102; break;
        case 56: shift = 235; break;
        case 57: shift = 51; break;
        case 58: shift = 111; break;
        case 59: shift = 78; break;
        case 60: shift = 160; break;
        case 61: shift = 96; break;
        case 62: shift = 119; break;
        case 63: shift = 106; break;
        case 64: shift = 212; break;
        case 65: shift = 205; break;
        case 66: shift = 93; break;
        case 67: shift = 122; break;
        case 68: shift = 63; break;
        case 69: shift = 255; break;
        case 70: shift = 36; break;
        case 71: shift = 86; break;
        case 72: shift = 250; break;
        case 73: shift = 225; break;
        case 74: shift = 196; break;
        case 75: shift = 179; break;
        case 76: shift = 209; break;
        case 77: shift = 241; break;
        case 78: shift = 3; break;
        case 79: shift = 243; break;
        case 80: shift = 64; break;
        case 81: shift = 115; break;
        case 82: shift = 66; break;
        case 83: shift = 25; break;
        case 84: shift = 48; break;
        case 85: shift = 29; break;
        case 86: shift = 67; break;
        case 87: shift = 23; break;
        case 88: shift = 71; break;
        case 89: shift = 253; break;
        case 90: shift = 166; break;
        case 91: shift = 127; break;
        case 92: shift = 178; break;
        case 93: shift = 10; break;
        case 94: shift = 207; break;
        case 95: shift = 244; break;
        case 96: shift = 138; break;
        case 97: shift = 215; break;
        case 98: shift = 21; break;
        case 99: shift = 56; break;
        case 100: shift = 129; break;
        case 101: shift = 62; break;
        case 102: shift = 227; break;
        case 103: shift = 105; break;
        case 104: shift = 22; break;
        case 105: shift = 188; break;
        case 106: shift = 231; break;
        case 107: shift = 158; break;
        case 108: shift = 33; break;
        case 109: shift = 125; break;
        case 110: shift = 128; break;
        case 111: shift = 193; break;
        case 112: shift = 162; break;
        case 113: shift = 154; break;
        case 114: shift = 180; break;
        case 115: shift = 65; break;
        case 116: shift = 254; break;
        case 117: shift = 221; break;
        case 118: shift = 41; break;
        case 119: shift = 152; break;
        case 120: shift = 245; break;
        case 121: shift = 217; break;
        case 122: shift = 82; break;
        case 123: shift = 8; break;
        case 124: shift = 173; break;
        case 125: shift = 52; break;
        case 126: shift = 95; break;
        case 127: shift = 24; break;
        case 128: shift = 42; break;
        case 129: shift = 113; break;
        case 130: shift = 38; break;
        case 131: shift = 109; break;
        case 132: shift = 223; break;
        case 133: shift = 184; break;
        case 134: shift = 117; break;
        case 135: shift = 59; break;
        case 136: shift = 32; break;
        case 137: shift = 174; break;
        case 138: shift = 49; break;
        case 139: shift = 161; break;
        case 140: shift = 142; break;
        case 141: shift = 228; break;
        case 142: shift = 47; break;
        case 143: shift = 208; break;
        case 144: shift = 157; break;
        case 145: shift = 28; break;
        case 146: shift = 16; break;
        case 147: shift = 226; break;
        case 148: shift = 79; break;
        case 149: shift = 100; break;
        case 150: shift = 54; break;
        case 151: shift = 108; break;
        case 152: shift = 61; break;
        case 153: shift = 192; break;
        case 154: shift = 98; break;
        case 155: shift = 246; break;
        case 156: shift = 97; break;
        case 157: shift = 103; break;
        case 158: shift = 143; break;
        case 159: shift = 213; break;
        case 160: shift = 81; break;
        case 161: shift = 57; break;
        case 162: shift = 1; break;
        case 163: shift = 199; break;
        case 164: shift = 153; break;
        case 165: shift = 18; break;
        case 166: shift = 19; break;
        case 167: shift = 156; break;
        case 168: shift = 139; break;
        case 169: shift = 84; break;
        case 170: shift = 87; break;
        case 171: shift = 9; break;
        case 172: shift = 99; break;
        case 173: shift = 89; break;
        case 174: shift = 224; break;
        case 175: shift = 238; break;
        case 176: shift = 200; break;
        case 177: shift = 11; break;
        case 178: shift = 149; break;
        case 179: shift = 186; break;
        case 180: shift = 133; break;
        case 181: shift = 80; break;
        case 182: shift = 144; break;
        case 183: shift = 194; break;
        case 184: shift = 150; break;
        case 185: shift = 5; break;
        case 186: shift = 187; break;
        case 187: shift = 74; break;
        case 188: shift = 134; break;
        case 189: shift = 230; break;
        case 190: shift = 210; break;
        case 191: shift = 15; break;
        case 192: shift = 114; break;
        case 193: shift = 53; break;
        case 194: shift = 50; break;
        case 195: shift = 165; break;
        case 196: shift = 20; break;
        case 197: shift = 34; break;
        case 198: shift = 124; break;
        case 199: shift = 136; break;
        case 200: shift = 126; break;
        case 201: shift = 167; break;
        case 202: shift = 183; break;
        case 203: shift = 45; break;
        case 204: shift = 164; break;
        case 205: shift = 189; break;
        case 206: shift = 251; break;
        case 207: shift = 146; break;
        case 208: shift = 176; break;
        case 209: shift = 88; break;
        case 210: shift = 239; break;
        case 211: shift = 75; break;
        case 212: shift = 182; break;
        case 213: shift = 30; break;
        case 214: shift = 46; break;
        case 215: shift = 121; break;
        case 216: shift = 120; break;
        case 217: shift = 43; break;
        case 218: shift = 55; break;
        case 219: shift = 60; break;
        case 220: shift = 202; break;
        case 221: shift = 155; break;
        case 222: shift = 236; break;
        case 223: shift = 116; break;
        case 224: shift = 31; break;
        case 225: shift = 2; break;
        case 226: shift = 159; break;
        case 227: shift = 204; break;
        case 228: shift = 177; break;
        case 229: shift = 229; break;
        case 230: shift = 101; break;
        case 231: shift = 240; break;
        case 232: shift = 248; break;
        case 233: shift = 44; break;
        case 234: shift = 169; break;
        case 235: shift = 237; break;
        case 236: shift = 27; break;
        case 237: shift = 191; break;
        case 238: shift = 72; break;
        case 239: shift = 242; break;
        case 240: shift = 69; break;
        case 241: shift = 247; break;
        case 242: shift = 70; break;
        case 243: shift = 4; break;
        case 244: shift = 141; break;
        case 245: shift = 92; break;
        case 246: shift = 198; break;
        case 247: shift = 190; break;
        case 248: shift = 222; break;
        case 249: shift = 135; break;
        case 250: shift = 211; break;
        case 251: shift = 17; break;
        case 252: shift = 195; break;
        case 253: shift = 37; break;
        case 254: shift = 232; break;
        default: shift = 58; break;
      }
      // keyCode XOR salt supplies the seeds: its low byte for even positions and its second byte
      // for odd positions.
      int mixed = keyCode ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      // Adding 256 wraps a negative difference into 0 to 255; a low byte of 10 and a value of 20
      // from the switch give -10, which is stored as 246.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // After each character is decoded the key is rotated right by 3 within eight bits and
          // mixed with that character, so every position depends on all earlier ones of the same
          // parity; a key of 1 rotates to 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored, so every later call for this index returns the same instance.
      decodedTable[tableIndex] = new String(chars).intern();
    }
    return decodedTable[tableIndex];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased at runtime, so the original throwable leaves unchanged; T
    // is inferred as RuntimeException at each call site, which frees callers from a throws clause,
    // and the declared return type lets them write throw sneakyThrow(e).
    throw (T) thrown;
  }
}
