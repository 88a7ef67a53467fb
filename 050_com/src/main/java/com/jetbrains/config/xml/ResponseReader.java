/*
 * Turns XML text into populated Java objects and turns such objects back into nested tagged text.
 * Nearly every step is a method or field that Reflect resolves from a constant id and a
 * caller-supplied long key, run through invoke. The key threads through every call and is reshaped
 * along the way, either by XOR with a constant or by splitting it into three ints. Parsing walks
 * an element tree: each element name picks a class, simple types are converted from text, and
 * other classes are instantiated and filled field by field through FieldMapping setters, recursing
 * into nested objects and collections. Formatting mirrors this with FieldMapping getters and a
 * FieldFilter. Literal texts come from a 13-entry table filled once in the static initializer and
 * decoded lazily into a parallel cache.
 */
package com.jetbrains.config.xml;

import com.intellij.ide.license.reflect.Reflect;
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
 * Maps XML documents to objects and formats objects back to text.
 * Most calls are dispatched through {@link Reflect} lookups selected by numeric ids and keys.
 */
public class ResponseReader {
  // per-string seed table used by decode, indexed by the first char of the stored string
  private static final int[] SEED_TABLE = {
    99, 111, 207, 45, 109, 231, 242, 75, 179, 89, 144, 241, 88, 212, 185, 120,
    52, 112, 123, 229, 141, 48, 155, 234, 83, 60, 244, 128, 5, 47, 15, 23,
    200, 177, 105, 188, 38, 243, 6, 14, 197, 17, 187, 73, 168, 238, 170, 175,
    230, 30, 145, 66, 121, 79, 191, 67, 117, 136, 186, 217, 29, 151, 56, 184,
    34, 113, 210, 102, 143, 254, 101, 36, 213, 64, 51, 218, 114, 28, 7, 163,
    138, 159, 70, 137, 44, 22, 106, 43, 219, 182, 72, 26, 202, 150, 41, 16,
    157, 139, 49, 81, 130, 90, 193, 233, 92, 126, 129, 69, 107, 54, 59, 119,
    250, 25, 124, 176, 58, 173, 149, 132, 199, 63, 183, 87, 147, 225, 214, 103,
    86, 247, 171, 160, 181, 91, 201, 0, 135, 93, 142, 77, 222, 84, 236, 96,
    211, 62, 55, 239, 133, 13, 98, 180, 156, 95, 3, 196, 134, 228, 158, 166,
    198, 165, 85, 153, 61, 216, 215, 31, 78, 245, 164, 100, 57, 192, 24, 65,
    232, 220, 174, 190, 169, 206, 53, 12, 204, 68, 80, 240, 146, 189, 2, 35,
    246, 205, 10, 172, 1, 127, 148, 195, 27, 140, 237, 74, 21, 161, 20, 115,
    224, 110, 203, 37, 251, 122, 194, 76, 209, 42, 221, 9, 40, 255, 50, 18,
    167, 39, 71, 82, 226, 154, 152, 33, 252, 11, 118, 116, 94, 249, 178, 97,
    235, 32, 131, 162, 223, 104, 208, 19, 253, 248, 4, 46, 227, 108, 125, 8
  };

  /**
   * Held for the class lifetime and constructed in the static block from the derived key, the
   * constant 1 and a new Initializer.
   */
  private static final Lazy2<DocumentBuilder> documentBuilder;
  /**
   * Maps each simple class name to its class, for example "int" to int.class and "Integer" to
   * Integer.class; the sixteen names are all distinct, so Collectors.toMap never meets a duplicate
   * key.
   */
  private static final Map<String, Class<?>> typesByName;
  /**
   * The 13 masked entries produced by the static block; decode reads them by slot and never
   * changes them.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: a null slot means not yet decoded, and decode fills a slot
   * the first time it is asked for and returns the cached string afterwards.
   */
  private static final String[] decodedStrings;

  static {
    // Fixed key for the lazy holder built below, formed as the XOR of two constants.
    long key = 0x71865eb83a2cL ^ 0x271004a7251fL;
    // Entries are appended in order, first the first block's chunks and then the second block's,
    // with count as the next free index, so together they must fit in 13 slots.
    String[] table = new String[13];
    int count = 0;

    // first block: length-prefixed chunks masked with seed 118
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u001a';
    // Position starts at -1 so the first increment points at 0. After each chunk, the char at the
    // next position gives the following chunk's length, and the loop steps past it. The first
    // chunk's length comes from chunkLength rather than from the data.
    int position = -1;
    while (true) {
      position++;
      table[count++] = unmask(data.substring(position, position + chunkLength), 118);
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      break;
    }

    // second block: same layout, masked with seed 106
    data = "";
    dataLength = "".length();
    chunkLength = '4';
    position = -1;
    while (true) {
      position++;
      table[count++] = unmask(data.substring(position, position + chunkLength), 106);
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      break;
    }

    // The cache has the same 13 slots as the table, so a slot index valid for one is valid for the
    // other.
    encryptedStrings = table;
    decodedStrings = new String[13];
    documentBuilder = new Lazy2<>(key, 1, new Initializer());
    typesByName = Stream.of(
      String.class, long.class, Long.class, int.class, Integer.class, short.class, Short.class,
      float.class, Float.class, double.class, Double.class, byte.class, Byte.class, boolean.class, Boolean.class,
      Date.class).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * XORs each char with seed ^ mask[index % 7], so the mask repeats every seven chars; with seed
   * 118 the first char is XORed with 118 ^ 93 = 43. XOR is its own inverse, so the same seed
   * restores the input. The do-while touches index 0 before testing, so the chunk must be
   * non-empty, and the result is interned.
   */
  private static String unmask(String chunk, int seed) {
    int[] mask = {93, 34, 104, 113, 31, 107, 113};
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      chars[index] = (char)(chars[index] ^ (seed ^ mask[index % 7]));
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Builds its arguments from the key XORed with a constant, the XML text, and a table string
   * chosen by decode with the low 32 bits of key. It then calls the static method Reflect resolves
   * for a fixed id and key, and any failure is rethrown through sneakyThrow.
   */
  public static Object parseResponse(String xml, long key) {
    try {
      Object[] arguments = Reflect.args(key ^ 0x23e1f83374ffL, xml, decode(-402778110 + -(char) -27633, -402778110 - 16450, (int) key));
      Method method = Reflect.method(8026435689656068796L, key);
      return invoke(method, null, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Parses xml with a DocumentBuilder obtained from a holder, then maps the root element by a
   * static reflective call together with rootTag. Each sub-key is key XORed with its own constant,
   * so one caller key yields a distinct key per reflective call.
   */
  public static Object parseXml(long key, String xml, String rootTag) {
    try {
      long holderKey = key ^ 0x55045195dc09L;
      long builderKey = key ^ 0x71313e0faeadL;
      long releaseKey = key ^ 0x59602be8ba08L;
      long parseKey = key ^ 0x26a21b961a42L;
      try {
        // Reads a shared object from a static field and asks it, through a reflective call, for a
        // DocumentBuilderHolder; that holder then hands out the DocumentBuilder used for this
        // parse.
        Object pool = Reflect.field(1989848377685283659L, key).get(null);
        Object[] arguments = Reflect.args(holderKey);
        Method method = Reflect.method(1989786503629611183L, key);
        DocumentBuilderHolder holder = (DocumentBuilderHolder) invoke(method, pool, arguments);
        Document doc;
        try {
          arguments = Reflect.args(builderKey);
          method = Reflect.method(1989976553068961556L, key);
          DocumentBuilder builder = (DocumentBuilder) invoke(method, holder, arguments);
          // Wrapping the string in a StringReader and InputSource lets the builder parse text held
          // in memory.
          doc = builder.parse(new InputSource(new StringReader(xml)));
        }
        finally {
          // The release call runs in finally, so the holder is handed back even when parse throws,
          // and always before the document is mapped.
          Object[] releaseArguments = Reflect.args(releaseKey);
          Method releaseMethod = Reflect.method(1989943600716500002L, key);
          invoke(releaseMethod, holder, releaseArguments);
        }
        // The root element goes, with the derived key and rootTag, into a static reflective call
        // whose result is returned as the parsed object.
        arguments = Reflect.args(doc.getDocumentElement(), parseKey, rootTag);
        method = Reflect.method(1988560629319776042L, key);
        return invoke(method, null, arguments);
      }
      catch (Exception e) {
        // Checked exceptions from parsing and reflection are wrapped in RuntimeException; the
        // outer catch then passes that wrapper, and any Error, on through sneakyThrow.
        throw new RuntimeException(e);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds one object from one element. The element name picks the class, first from a map held in
   * a static field and otherwise from a class name produced by a reflective call and loaded with
   * Class.forName. A class judged simple gets its value from the element's text. Any other class
   * is created with its no-argument constructor, and each FieldMapping is filled from the first
   * matching child element, then applied through the mapping's setter.
   */
  private static Object parse(Element element, long key, String namespace) throws ClassNotFoundException,
    InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long simpleTypeKey = key ^ 0x3401cb39a04fL;
      long textKey = key ^ 0x25379fc0f28fL;
      long valueKey = key ^ 0x7204de15fb87L;
      long mappingsKey = key ^ 0x431f43615adbL;
      long elementNameKey = key ^ 0x2d2525482b59L;
      long collectionKey = key ^ 0x1a26eb3ee8afL;
      // XORing with zero leaves childKey equal to key, so calls for child elements run with the
      // caller's own key.
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x5000b6a04c84L;
      long setterKey = key ^ 0x2250848ff3bcL;

      String name = element.getNodeName();
      Class c;
      Map knownTypes = (Map) Reflect.field(133608420317147241L, key).get(null);
      Object[] arguments;
      Method method;
      if (knownTypes.containsKey(name)) {
        knownTypes = (Map) Reflect.field(133608420317147241L, key).get(null);
        c = (Class) knownTypes.get(name);
      }
      else {
        // On a miss, the name and namespace must produce a loadable class name, or Class.forName
        // throws ClassNotFoundException, which leaves through sneakyThrow.
        arguments = Reflect.args(name, namespace);
        method = Reflect.method(133821130567361612L, key);
        String className = (String) invoke(method, null, arguments);
        c = Class.forName(className);
      }

      // The same method id and simpleTypeKey are used again for field types below, so one rule
      // decides what counts as simple in both places.
      arguments = Reflect.args(c, simpleTypeKey);
      method = Reflect.method(133711868972194268L, key);
      boolean isSimpleType = (Boolean) invoke(method, null, arguments);
      if (isSimpleType) {
        arguments = Reflect.args(element.getTextContent(), textKey);
        method = Reflect.method(133920297641402875L, key);
        Object textContent = invoke(method, null, arguments);
        arguments = Reflect.args(valueKey, textContent, c);
        method = Reflect.method(133906753357071860L, key);
        return invoke(method, null, arguments);
      }

      // Class.newInstance needs an accessible no-argument constructor, and any exception the
      // constructor throws propagates.
      Object result = c.newInstance();
      arguments = Reflect.args(mappingsKey, c);
      method = Reflect.method(438182359657608742L, key);
      // Fields are filled in the order of this list.
      List mappings = (List) invoke(method, null, arguments);
      Iterator iterator = mappings.iterator();
      while (iterator.hasNext()) {
        FieldMapping fieldType = (FieldMapping) iterator.next();

        // find the child element named after this field
        Node child = null;
        Node node = element.getFirstChild();
        // Only direct children are scanned, and the first whose node name matches wins, so a later
        // child element with the same name is ignored.
        while (node != null) {
          String childName = node.getNodeName();
          arguments = Reflect.args(elementNameKey);
          method = Reflect.method(438358580937648259L, key);
          // The element name is fetched from the mapping again for every sibling, through a
          // reflective call.
          String elementName = (String) invoke(method, fieldType, arguments);
          if (childName.equals(elementName)) {
            child = node;
            break;
          }
          node = node.getNextSibling();
        }
        if (child == null) {
          // no element for this field; leave it unset
          continue;
        }

        Object valueToConstruct;
        arguments = Reflect.args(fieldType, collectionKey);
        method = Reflect.method(132938528067572795L, key);
        boolean isCollection = (Boolean) invoke(method, null, arguments);
        if (isCollection) {
          //collection
          List loc = new ArrayList<>();
          Node item = child.getFirstChild();
          while (item != null) {
            // Only Element children become items, so text and comment nodes between items are
            // skipped. Each item is built by a static reflective call whose arguments follow
            // parse's parameter order, which keeps the document order of the items.
            if (item instanceof Element) {
              arguments = Reflect.args((Element) item, childKey, namespace);
              method = Reflect.method(133682993288490344L, key);
              Object value = invoke(method, null, arguments);
              loc.add(value);
            }
            item = item.getNextSibling();
          }
          valueToConstruct = loc;
        }
        else {
          //simple type or object
          arguments = Reflect.args(typeKey);
          method = Reflect.method(132896608315339699L, key);
          // The field's type comes from the mapping and goes through the same simple-type test as
          // the element's class.
          Object fieldClass = invoke(method, fieldType, arguments);
          arguments = Reflect.args(fieldClass, simpleTypeKey);
          method = Reflect.method(133711868972194268L, key);
          boolean isPrimitiveOrString = (Boolean) invoke(method, null, arguments);
          if (isPrimitiveOrString) {
            arguments = Reflect.args(child.getTextContent(), textKey);
            method = Reflect.method(133920297641402875L, key);
            String textContent = (String) invoke(method, null, arguments);
            // The type is fetched from the mapping a second time, for the conversion call.
            arguments = Reflect.args(typeKey);
            method = Reflect.method(132896608315339699L, key);
            Object type = invoke(method, fieldType, arguments);
            arguments = Reflect.args(valueKey, textContent, type);
            method = Reflect.method(133906753357071860L, key);
            valueToConstruct = invoke(method, null, arguments);
          }
          else {
            // A nested object is taken from the child's first child node; a child with no nodes at
            // all is rejected with a RuntimeException whose message ends with the child.
            Node value = child.getChildNodes().item(0);
            if (value == null) {
              throw new RuntimeException(decode(72874920 + (char) -3673, 72874920 + (char) -6153, (int) key) + child);
            }
            // The first child node is cast to Element, so it must be an element node.
            arguments = Reflect.args((Element) child.getChildNodes().item(0), childKey, namespace);
            method = Reflect.method(133682993288490344L, key);
            valueToConstruct = invoke(method, null, arguments);
          }
        }

        // The setter object comes from the mapping and is invoked with result as its target and a
        // one-element array, so the value reaches the setter as its single parameter.
        arguments = Reflect.args(setterKey);
        method = Reflect.method(133108587592355476L, key);
        Object setter = invoke(method, fieldType, arguments);
        arguments = Reflect.args(result, new Object[]{valueToConstruct});
        method = Reflect.method(568179906560945285L, key);
        invoke(method, setter, arguments);
      }
      // Mappings with no matching child leave their fields at whatever the constructor set.
      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Splits formatKey into three ints: bits 32 to 63, bits 16 to 31 and bits 0 to 15. For formatKey
   * 0x1_0002_0003 they are 1, 2 and 3. The arguments follow describeWith's parameter order, with a
   * static field's value in the filter position.
   */
  public static String describe(Object object, long key) {
    try {
      long formatKey = key ^ 0x42d24b9ee349L;
      Object[] arguments = Reflect.args((int) (formatKey >>> 32), (int) (formatKey << 32 >>> 48), object,
        (int) (formatKey << 48 >>> 48), Reflect.field(8150170243494589409L, key).get(null));
      Method method = Reflect.method(8150242835437925911L, key);
      return (String) invoke(method, null, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reassembles the key: keyHigh fills the upper 32 bits, and only the low 16 bits of keyMid and
   * keyLow are kept, in bits 16 to 31 and 0 to 15. For keyHigh 1, keyMid 2 and keyLow 3 the key is
   * 0x1_0002_0003. A keyMid of -1 contributes 0xFFFF0000 without spreading into the high half.
   */
  public static String describeWith(int keyHigh, int keyMid, Object object, int keyLow, FieldFilter filter) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // The derived key is split again the same way and passed after the object and filter, in the
      // order formatObject declares its parameters.
      long formatKey = key ^ 0x52d9b77886e2L;
      Object[] arguments = Reflect.args(object, filter, (int) (formatKey >>> 32), (int) (formatKey << 32 >>> 48),
        (int) (formatKey << 48 >>> 48));
      Method method = Reflect.method(-7901970078630087722L, key);
      return (String) invoke(method, null, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Renders value as text, with its type name wrapping the body. A simple value becomes its
   * display text. Any other object contributes one section per FieldMapping that the filter
   * accepts and whose getter returns a non-null, non-Class value, each section named by the
   * mapping's element name. Collection items and nested objects are rendered through a static
   * reflective call with the same filter and key parts, depth first.
   */
  private static String formatObject(Object value, FieldFilter filter, int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long simpleTypeKey = key ^ 0x52610944b523L;
      long displayKey = key ^ 0x4085b9441a49L;
      long textKey = key ^ 0x1aa24f860486L;
      long mappingsKey = key ^ 0x257f811c4fb7L;
      long getterKey = key ^ 0x11598142170cL;
      long elementNameKey = key ^ 0x4b45e7353e35L;
      long collectionKey = key ^ 0x7c462943fdc3L;
      // nestedKey equals key, so the three nested ints reassemble into this same key in the calls
      // for nested values.
      long nestedKey = key ^ 0L;
      int nestedHigh = (int) (nestedKey >>> 32);
      int nestedMid = (int) (nestedKey << 32 >>> 48);
      int nestedLow = (int) (nestedKey << 48 >>> 48);
      long typeKey = key ^ 0x366074dd59e8L;
      try {
        StringBuilder builder = new StringBuilder();

        // value must be non-null, because getClass is called on it before anything else.
        Class<?> topCurrentClass = value.getClass();
        Object[] arguments = Reflect.args(topCurrentClass.getName());
        Method method = Reflect.method(1492139555631645225L, key);
        // The type name is derived from the full class name by a static reflective call and is
        // used for both the opening and the closing text.
        String typeName = (String) invoke(method, null, arguments);
        builder.append("").append(typeName).append("");

        arguments = Reflect.args(value.getClass(), simpleTypeKey);
        method = Reflect.method(1492780945066577072L, key);
        boolean isSimpleType = (Boolean) invoke(method, null, arguments);
        if (isSimpleType) {
          arguments = Reflect.args(displayKey, value);
          method = Reflect.method(1492216487416494112L, key);
          Object formattedValue = invoke(method, null, arguments);
          arguments = Reflect.args(formattedValue, textKey);
          method = Reflect.method(1492256636062720491L, key);
          String text = (String) invoke(method, null, arguments);
          builder.append(text);
        }
        else {
          arguments = Reflect.args(mappingsKey, topCurrentClass);
          method = Reflect.method(1403111974233367370L, key);
          List mappings = (List) invoke(method, null, arguments);
          Iterator iterator = mappings.iterator();
          while (iterator.hasNext()) {
            FieldMapping fieldMapping = (FieldMapping) iterator.next();
            arguments = Reflect.args(fieldMapping);
            method = Reflect.method(1492344312956046609L, key);
            // The filter is consulted through a reflective call with the mapping, and a rejected
            // mapping produces no output at all.
            boolean accepted = (Boolean) invoke(method, filter, arguments);
            if (!accepted) {
              continue;
            }

            arguments = Reflect.args(getterKey);
            method = Reflect.method(1403268439978010193L, key);
            Object getter = invoke(method, fieldMapping, arguments);
            // The getter is invoked on value with an empty argument array.
            arguments = Reflect.args(value, new Object[0]);
            method = Reflect.method(1337273310390090217L, key);
            Object nestedValue = invoke(method, getter, arguments);
            // Null values and Class values produce no section, not even an empty one.
            if (nestedValue == null || nestedValue instanceof Class) {
              continue;
            }

            StringBuilder opening = builder.append("");
            arguments = Reflect.args(elementNameKey);
            method = Reflect.method(1403217279234440687L, key);
            String elementName = (String) invoke(method, fieldMapping, arguments);
            opening.append(elementName).append("");

            arguments = Reflect.args(fieldMapping, collectionKey);
            method = Reflect.method(1491866321142628695L, key);
            boolean isCollection = (Boolean) invoke(method, null, arguments);
            if (isCollection) {
              // Items are appended one after another in the collection's iteration order, with
              // nothing between them.
              for (Object item : (Collection) nestedValue) {
                arguments = Reflect.args(item, filter, nestedHigh, nestedMid, nestedLow);
                method = Reflect.method(1492031565545633076L, key);
                String text = (String) invoke(method, null, arguments);
                builder.append(text);
              }
            }
            else {
              arguments = Reflect.args(typeKey);
              method = Reflect.method(1491890640521291487L, key);
              Object fieldClass = invoke(method, fieldMapping, arguments);
              arguments = Reflect.args(fieldClass, simpleTypeKey);
              method = Reflect.method(1492780945066577072L, key);
              boolean isSimpleField = (Boolean) invoke(method, null, arguments);
              if (isSimpleField) {
                arguments = Reflect.args(displayKey, nestedValue);
                method = Reflect.method(1492216487416494112L, key);
                Object formattedValue = invoke(method, null, arguments);
                arguments = Reflect.args(formattedValue, textKey);
                method = Reflect.method(1492256636062720491L, key);
                String text = (String) invoke(method, null, arguments);
                builder.append(text);
              }
              else {
                arguments = Reflect.args(nestedValue, filter, nestedHigh, nestedMid, nestedLow);
                method = Reflect.method(1492031565545633076L, key);
                String text = (String) invoke(method, null, arguments);
                builder.append(text);
              }
            }

            // The closing text is a table string followed by the element name, which is fetched
            // again from the mapping.
            StringBuilder closing = builder.append(decode(-970573350 - 16826, 970573350 + (char) -21858, (int) key));
            arguments = Reflect.args(elementNameKey);
            method = Reflect.method(1403217279234440687L, key);
            String closingName = (String) invoke(method, fieldMapping, arguments);
            closing.append(closingName).append("");
          }
        }
        // After all fields, the closing text for the whole value repeats typeName, so the opening
        // and closing stay paired.
        builder.append(decode(-970573350 - 16825, -970573350 - 17784, (int) key)).append(typeName).append("");
        return builder.toString();
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Tests whether the type the mapping reports can be assigned to Collection: a List or Set field
   * counts, while an array or a String does not.
   */
  private static boolean isCollectionType(FieldMapping fieldType, long key) {
    try {
      long typeKey = key ^ 0x4a265d9ea42bL;
      Class specifiedType = Collection.class;
      Object[] arguments = Reflect.args(typeKey);
      Method method = Reflect.method(-1623759990843794660L, key);
      Class collectionType = (Class) invoke(method, fieldType, arguments);
      return specifiedType.isAssignableFrom(collectionType);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String lastSegment(String value) {
    return value.substring(value.lastIndexOf("") + 1);
  }

  /**
   * The result puts the second parameter first, so callers pass the suffix before the prefix.
   */
  private static String concat(String suffix, String prefix) {
    return prefix + "" + suffix;
  }

  /**
   * Enums count as simple before anything else, so enum fields are converted from text rather than
   * built as objects. Other types are simple only if they appear among the values of the map held
   * in a static field.
   */
  private static boolean isSimpleType(Class type, long key) {
    try {
      if (type.isEnum()) {
        return true;
      }
      return ((Map) Reflect.field(-6803364367540121562L, key).get(null)).containsValue(type);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Dates are formatted with the shared format from DateFormats.get(), the same source parseValue
   * reads dates with; every other value uses toString.
   */
  private static String toDisplayString(@NotNull long key, @NotNull Object current) {
    try {
      String formattedValue;
      if (!(current instanceof Date)) {
        formattedValue = current.toString();
      }
      else {
        formattedValue = DateFormats.get().format(current);
      }
      return formattedValue;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Converts text to type by checking the type in a fixed order: String, enum, each primitive
   * together with its wrapper, then Date. For int.class or Integer.class, "42" gives Integer 42.
   * For boolean, any text other than "true" in any case gives false. Number parse errors propagate
   * as the parse methods throw them, and enum text must match a constant name exactly.
   */
  public static Object parseValue(long key, String textContent, Class type) {
    try {
      final boolean isString = String.class.equals(type);
      final boolean isEnum = type.isEnum();
      final boolean isLong = long.class.equals(type);
      final boolean isLongWrapper = Long.class.equals(type);
      final boolean isInt = int.class.equals(type);
      final boolean isIntWrapper = Integer.class.equals(type);
      final boolean isShort = short.class.equals(type);
      final boolean isShortWrapper = Short.class.equals(type);
      final boolean isFloat = float.class.equals(type);
      final boolean isFloatWrapper = Float.class.equals(type);
      final boolean isDouble = double.class.equals(type);
      final boolean isDoubleWrapper = Double.class.equals(type);
      final boolean isByte = byte.class.equals(type);
      final boolean isByteWrapper = Byte.class.equals(type);
      final boolean isBoolean = boolean.class.equals(type);
      final boolean isBooleanWrapper = Boolean.class.equals(type);
      final boolean isDate = Date.class.equals(type);

      if (isString) {
        return textContent;
      }
      else if (isEnum) {
        return Enum.valueOf(type, textContent);
      }
      else if (isLong || isLongWrapper) {
        return Long.parseLong(textContent);
      }
      else if (isInt || isIntWrapper) {
        return Integer.parseInt(textContent);
      }
      else if (isShort || isShortWrapper) {
        return Short.parseShort(textContent);
      }
      else if (isFloat || isFloatWrapper) {
        return Float.parseFloat(textContent);
      }
      else if (isDouble || isDoubleWrapper) {
        return Double.parseDouble(textContent);
      }
      else if (isByte || isByteWrapper) {
        return Byte.parseByte(textContent);
      }
      else if (isBoolean || isBooleanWrapper) {
        return Boolean.parseBoolean(textContent);
      }
      else if (isDate) {
        // A ParseException falls through to the RuntimeException below, which carries the
        // offending text.
        try {
          return DateFormats.get().parse(textContent);
        }
        catch (ParseException e) {
          // reported below
        }
        throw new RuntimeException(decode(-632543820 - -(char) -3815, 632412750 + (char) -11541, (int) key)
                                   + textContent + "");
      }
      else {
        // Any other type, for example char or Character, is rejected with a message naming the
        // type and the text.
        String name = type.getName();
        throw new RuntimeException(decode(-632543820 - -(char) -3816, 632412750 + (char) -1713, (int) key)
                                   + name + decode(-632543820 - -(char) -3813, 632412750 + (char) -20016, (int) key)
                                   + textContent);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Null passes through as null. Otherwise the work is done by a reflective call on an object held
   * in a static field, given a derived key and the name.
   */
  private static String normalize(String name, long key) {
    try {
      long mapperKey = key ^ 0x166d5934085L;
      if (name == null) {
        return null;
      }
      Object mapper = Reflect.field(1167611915381351030L, key).get(null);
      Object[] arguments = Reflect.args(mapperKey, name);
      Method method = Reflect.method(1167673085414938401L, key);
      return (String) invoke(method, mapper, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same null rule as normalize, but here the reflective call takes the string before the derived
   * key.
   */
  public static String unescape(String string, long key) {
    try {
      long mapperKey = key ^ 0x73052b5d1a3L;
      if (string == null) {
        return null;
      }
      Object mapper = Reflect.field(-913833608024014573L, key).get(null);
      Object[] arguments = Reflect.args(string, mapperKey);
      Method method = Reflect.method(-913698091212810569L, key);
      return (String) invoke(method, mapper, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * First asks a static reflective lookup with the class name, a derived key and a table string,
   * and returns any non-null answer directly. Otherwise it scans AbstractResponse's declared
   * fields for a String-typed one, as reported by a reflective call on each field. It then repeats
   * the lookup with a string obtained from that field in place of the table string.
   */
  public static String findFieldName(int keyHigh, String className, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x6961b5574b0cL;
      Object[] arguments = Reflect.args(className, lookupKey,
        decode(-1332195480 + -(char) -3894, -1332326550 - -(char) -119, (int) key));
      Method method = Reflect.method(-5606219321659571349L, key);
      String result = (String) invoke(method, null, arguments);
      if (result != null) {
        return result;
      }

      String candidate = null;
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Class stringType = String.class;
        arguments = Reflect.noArgs();
        method = Reflect.method(-5351432832462676664L, key);
        Class fieldType = (Class) invoke(method, field, arguments);
        if (!stringType.equals(fieldType)) {
          continue;
        }
        // more than one string field makes the choice ambiguous
        if (candidate != null) {
          return null;
        }
        arguments = Reflect.noArgs();
        method = Reflect.method(-5616702404743795170L, key);
        candidate = (String) invoke(method, field, arguments);
      }

      // With no String-typed field there is no second lookup, and the result is null.
      if (candidate == null) {
        return null;
      }
      arguments = Reflect.args(className, lookupKey, candidate);
      method = Reflect.method(-5606219321659571349L, key);
      return (String) invoke(method, null, arguments);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Uses only the first declared field of AbstractResponse whose reported type is ResponseCode,
   * because the loop returns on it. Its reflectively obtained value and the class name go to a
   * lookup. A null name gives null; otherwise one more static call turns the name into a
   * ResponseCode.
   */
  public static ResponseCode findResponseCode(int keyHigh, String className, int keyMid, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long lookupKey = key ^ 0x431b080d46f9L;
    try {
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Class codeType = ResponseCode.class;
        Object[] arguments = Reflect.noArgs();
        Method method = Reflect.method(-5165964898464100163L, key);
        Class fieldType = (Class) invoke(method, field, arguments);
        if (!codeType.equals(fieldType)) {
          continue;
        }
        arguments = Reflect.noArgs();
        method = Reflect.method(-4613836038900292629L, key);
        Object code = invoke(method, field, arguments);
        arguments = Reflect.args(className, lookupKey, code);
        method = Reflect.method(-4627554993214927202L, key);
        String name = (String) invoke(method, null, arguments);
        if (name == null) {
          return null;
        }
        arguments = Reflect.args(name);
        method = Reflect.method(-4613879665006850876L, key);
        return (ResponseCode) invoke(method, null, arguments);
      }
      return null;
    }
    catch (Throwable e) {
      // Any failure, including an Error, yields null, so callers cannot tell a failure from a
      // missing code.
      return null;
    }
  }

  /**
   * Creates a fresh factory on each call. Comments and ignorable whitespace are dropped, five
   * features are set from table strings, XInclude processing is off and entity references are not
   * expanded. A feature the parser rejects surfaces as IllegalStateException.
   */
  private static DocumentBuilder newDocumentBuilder(long key) {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      factory.setFeature(decode(-635296290 + -(char) -7852, -635296290 + -(char) -4810, (int) key), true);
      factory.setFeature(decode(-635296290 + -(char) -7853, 635427360 - (char) -867, (int) key), false);
      factory.setFeature(decode(-635296290 + -(char) -7850, 635296290 + (char) -8098, (int) key), false);
      factory.setFeature(decode(-635296290 + -(char) -7851, -635296290 + -(char) -9740, (int) key), true);
      factory.setFeature(decode(-635296290 + -(char) -7856, -635427360 - -(char) -3326, (int) key), false);
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Finds the first opening marker for tag, then the first closing marker after it, and returns
   * the text between them, or null if either is missing. For an opening marker at index 5 that is
   * 6 chars long, the closing search starts at 11 and the result is substring(11, end).
   */
  private static String extractBetween(String string, long key, String tag) {
    try {
      String keyStart = "" + tag + "";
      int start = string.indexOf(keyStart);
      if (start >= 0) {
        int end = string.indexOf(decode(96467520 + 6998, 96467520 + 8085, (int) key) + tag + "", start + keyStart.length());
        // Because the search starts past the opening marker, a found end is always greater than
        // start, so this check only turns away the not-found result of -1.
        if (end > start) {
          return string.substring(start + keyStart.length(), end);
        }
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Unwraps InvocationTargetException so callers see the exception the called method threw rather
   * than the reflection wrapper. IllegalAccessException and argument errors pass through as they
   * are.
   */
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // decodes and caches an entry of the string table
  private static String decode(int index, int seed, int key) {
    // The low 16 bits of index ^ key ^ constant pick the slot, so an index yields the intended
    // entry only with the key it was built for, and the slot must fall within the 13 table
    // entries.
    int slot = (index ^ key ^ 0xffffe8f4) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift = SEED_TABLE[chars[0] & 0xff];
      // Even positions start from the low byte of seed ^ key and odd positions from the next byte,
      // each minus shift and wrapped into 0 to 255. For mixed 0x1234 and shift 0x40, evenKey is
      // 0x34 - 0x40 + 256 = 244 and oddKey is 0x12 - 0x40 + 256 = 210.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char current = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (current ^ evenKey);
          // After each char, its key is rotated right by three bits within a byte and XORed with
          // the decoded char, so each output depends on all earlier chars of the same parity. For
          // evenKey 1 the rotation gives 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot return the same string instance
      // without decoding again.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as it is.
    // Declaring a RuntimeException return lets callers write throw sneakyThrow(t), which satisfies
    // the compiler's flow checks even though the method never returns.
    throw (T) thrown;
  }
}
