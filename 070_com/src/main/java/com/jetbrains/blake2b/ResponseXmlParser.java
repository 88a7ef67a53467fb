/*
 * Converts XML response text into Java objects and objects back into XML, both by reflection.
 * parseXml splits a long key into short, short and int parts. parseXmlResponse rebuilds the key,
 * parses the text with a DocumentBuilder obtained through a shared holder, and passes the root
 * element to deserializeElement, which walks child elements recursively. serializeObject runs the
 * other way, writing one element for each object and one for each accepted field. Helpers are
 * mostly reached through ReflectionHelper lookups with numeric ids and XOR-derived keys, and
 * checked failures are rethrown unchecked through sneakyThrow.
 */
package com.jetbrains.blake2b;

import com.intellij.ide.license.ReflectionHelper;
import com.jetbrains.ls.DateFormatHolder;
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

public class ResponseXmlParser {

  /**
   * Shared across all calls; built once in the static initializer from a DocumentBuilderSupplier
   * and the pool key, and read by parseXmlResponse through a reflected call.
   */
  private static final LazyValue<DocumentBuilder> documentBuilderHolder;
  /**
   * Maps a simple class name such as "long", "Long" or "Date" to its class. Element names are
   * looked up here before falling back to Class.forName, and isSupportedType checks membership by
   * value.
   */
  private static final Map<String, Class<?>> primitiveTypes;
  /**
   * String table filled by the static initializer; decodeString reads an entry by index the first
   * time that index is asked for.
   */
  private static final String[] decodedStrings;
  /**
   * Per-index cache for decodeString, the same length as the table, so each entry is decoded at
   * most once and later calls return the interned result.
   */
  private static final String[] decodedCache;

  static {
    // Derived by XOR of two constants and handed only to the LazyValue constructor below.
    long poolKey = 0x425f1c11fe86L ^ 0x25c9e779edc0L;
    String[] strings = new String[13];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u001a';
    int index = -1;
    int xorBase = 42;
    // Marks whether the loop is in the second of its two blocks; the loop stops after the second
    // block ends.
    boolean secondBlock = false;
    // Decodes the two length-prefixed blocks of the string table
    while (true) {
      index++;
      // Each chunk starts one char past the current index, because the char at the index holds the
      // chunk's length.
      String piece = data.substring(index, index + chunkLength);
      char[] chars = piece.toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask repeats every 7 chars and is XORed with the block's base value. For example, at
        // j = 9, j % 7 = 2 gives mask 88, and in the first block the char is XORed with 42 ^ 88 =
        // 114.
        switch (j % 7) {
          case 0:
            mask = 24;
            break;
          case 1:
            mask = 21;
            break;
          case 2:
            mask = 88;
            break;
          case 3:
            mask = 119;
            break;
          case 4:
            mask = 80;
            break;
          case 5:
            mask = 17;
            break;
          default:
            mask = 94;
            break;
        }
        chars[j] = (char) (chars[j] ^ (xorBase ^ mask));
      }
      while (++j < chars.length);
      // The slot number follows the order in which chunks are read across both blocks, so the
      // decodeString indexes depend on this order.
      strings[count++] = new String(chars).intern();
      index += chunkLength;
      // While data remains, the char just past the chunk gives the next chunk's length and the
      // loop continues in the same block.
      if (index < dataLength) {
        chunkLength = data.charAt(index);
        continue;
      }
      if (secondBlock) {
        break;
      }
      // Resets the index to -1 and switches to the second block's length and base 60 before
      // reading it.
      secondBlock = true;
      data = "";
      dataLength = "".length();
      chunkLength = '4';
      index = -1;
      xorBase = 60;
    }
    decodedStrings = strings;
    decodedCache = new String[13];
    // The holder is created after the string table, because building it may need decodeString,
    // which reads decodedStrings and decodedCache.
    documentBuilderHolder = new LazyValue<>(1, poolKey, new DocumentBuilderSupplier());
    // Collectors.toMap throws IllegalStateException on a duplicate key. Primitive and boxed
    // classes have distinct simple names ("int" and "Integer"), so every entry is unique; adding a
    // class whose simple name is already present would make class initialization fail.
    primitiveTypes = Stream.of(new Class<?>[]{String.class, long.class, Long.class, int.class,
                                              Integer.class, short.class, Short.class, float.class, Float.class,
                                              double.class, Double.class, byte.class, Byte.class, boolean.class,
                                              Boolean.class, Date.class})
      .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  public static Object parseXml(long key, String xml) {
    // The XORed key is split into its top 16 bits, next 16 bits and low 32 bits. For example,
    // 0x0001_0002_00000003 gives keyHigh 1, keyMid 2 and keyLow 3; parseXmlResponse joins them
    // back in the same order.
    long parseKey = key ^ 0x47a5c8f3426cL;
    return parseXmlResponse(xml, (short) (int) (parseKey >>> 48), (short) (int) (parseKey << 16 >>> 48), (int) (parseKey << 32 >>> 32),
                            decodeString(-322956480 - -(char) -15166, 322956480 - (char) -10283, (int) key));
  }

  public static Object parseXmlResponse(String responseXml, short keyHigh, short keyMid, int keyLow, String tagName) {
    try {
      // keyMid << 48 >>> 16 moves the short into bits 32–47 and drops its sign extension, and
      // keyLow << 32 >>> 32 clears the upper half. Rejoining 1, 2 and 3 this way gives
      // 0x0001_0002_00000003 again.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long acquireKey = key ^ 0x3e7491dcf6a2L;
      long builderKey = key ^ 0x181fad205ee1L;
      long releaseKey = key ^ 0x7dbe18df848aL;
      long deserializeKey = key ^ 0x9cd21f381b0L;
      try {
        Object[] acquireArgs = ReflectionHelper.args((short) (int) (acquireKey >>> 48), (short) (int) (acquireKey << 16 >>> 48),
                                                     (int) (acquireKey << 32 >>> 32));
        // Gets the provider from the shared holder, unwraps reflection's
        // InvocationTargetException, and rethrows the real cause.
        Method acquire = ReflectionHelper.method(7118820087537504223L, key);
        DocumentBuilderProvider documentBuilderProvider;
        try {
          documentBuilderProvider = (DocumentBuilderProvider) acquire.invoke(documentBuilderHolder, acquireArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document document;
        try {
          Object[] builderArgs = ReflectionHelper.args((short) (int) (builderKey >>> 48), (short) (int) (builderKey << 16 >>> 48),
                                                       (int) (builderKey << 32 >>> 32));
          // A second reflected call on the provider yields the DocumentBuilder that parses the
          // response text.
          Method builderAccessor = ReflectionHelper.method(7118881416257355101L, key);
          Object db;
          try {
            db = builderAccessor.invoke(documentBuilderProvider, builderArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          document = ((DocumentBuilder) db).parse(new InputSource(new StringReader(responseXml)));
        }
        finally {
          Object[] releaseArgs = ReflectionHelper.args(releaseKey);
          Method release = ReflectionHelper.method(7118933009754719974L, key);
          try {
            release.invoke(documentBuilderProvider, releaseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Parsing starts from the root element, and tagName becomes the prefix that
        // deserializeElement uses to resolve non-simple element names to classes.
        return deserializeElement(deserializeKey, document.getDocumentElement(), tagName);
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
   * Builds one object from one element, choosing the class from the element's own name. Each
   * subelement that matches a field is deserialized and written to the new object through that
   * field's setter. Recursion is used for collection items and for nested objects.
   */
  private static Object deserializeElement(long key, Element element, String tagName)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long supportedTypeKey = key ^ 0x2c69b4ee337cL;
      long unescapeKey = key ^ 0x5e3b85b88fe0L;
      long parseKey = key ^ 0x3abd2d3b3261L;
      long fieldsKey = key ^ 0x69696a66d6d8L;
      long tagNameKey = key ^ 0x5b611489fd2eL;
      long collectionKey = key ^ 0x43dc90e49007L;
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x6d9ebc1ded72L;
      long setterKey = key ^ 0x53528af2f258L;
      String nodeName = element.getNodeName();
      Class elementClass;
      // Simple names from primitiveTypes take priority, so an element named "Date" becomes
      // java.util.Date and is never qualified with tagName.
      if (primitiveTypes.containsKey(nodeName)) {
        elementClass = primitiveTypes.get(nodeName);
      }
      else {
        elementClass = Class.forName(qualify(nodeName, tagName));
      }
      // Leaf case: a String, number, boolean, Date or enum is built directly from the element's
      // unescaped text content, and no fields are visited.
      if (isSupportedType(elementClass, supportedTypeKey)) {
        return parseValue(unescapeText(element.getTextContent(), unescapeKey), parseKey, elementClass);
      }
      // Class.newInstance needs an accessible no-argument constructor. Any exception that
      // constructor throws is passed on unchecked.
      Object element1 = elementClass.newInstance();
      Object[] fieldArgs = ReflectionHelper.args((short) (int) (fieldsKey >>> 48), elementClass, (short) (int) (fieldsKey << 16 >>> 48),
                                                 (int) (fieldsKey << 32 >>> 32));
      Method fieldLookup = ReflectionHelper.method(-1967365187725688303L, key);
      List knownFields;
      try {
        // A static reflected call with the class and the split fieldsKey returns the
        // FieldDescriptor list for the class. Only fields in this list are filled.
        knownFields = (List) fieldLookup.invoke(null, fieldArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator = knownFields.iterator();
      while (iterator.hasNext()) {
        FieldDescriptor field = (FieldDescriptor) iterator.next();
        Node child = null;
        // Takes the first direct child whose node name equals the field's tag name; later children
        // with the same name are ignored. The field's tag name is fetched again for each child
        // node checked.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
          String childName = node.getNodeName();
          Object[] tagNameArgs = ReflectionHelper.args((short) (int) (tagNameKey >>> 48), (short) (int) (tagNameKey << 16 >>> 48),
                                                       (int) (tagNameKey << 32 >>> 32));
          Method tagNameAccessor = ReflectionHelper.method(-1967297673981679626L, key);
          String fieldTagName;
          try {
            fieldTagName = (String) tagNameAccessor.invoke(field, tagNameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (childName.equals(fieldTagName)) {
            child = node;
            break;
          }
        }
        // A field with no matching child is skipped and keeps the value the constructor gave it.
        if (child == null) {
          continue;
        }

        Object value;
        // A field whose type is any Collection subtype gets an ArrayList. Its element children are
        // each deserialized by their own names, and text and whitespace nodes between them are
        // skipped.
        if (isCollectionType(field, (short) (int) (collectionKey >>> 48), (short) (int) (collectionKey << 16 >>> 48),
                             (int) (collectionKey << 32 >>> 32))) {
          ArrayList list = new ArrayList<>();
          for (Node node = child.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
              list.add(deserializeElement(childKey, (Element) node, tagName));
            }
          }
          value = list;
        }
        else {
          Object[] typeArgs = ReflectionHelper.args(typeKey);
          Method typeAccessor = ReflectionHelper.method(-2054178982373425523L, key);
          Class fieldType;
          try {
            fieldType = (Class) typeAccessor.invoke(field, typeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The field's declared type decides the leaf case here, not the child's name. The type
          // is fetched a second time before parseValue.
          if (isSupportedType(fieldType, supportedTypeKey)) {
            String text = unescapeText(child.getTextContent(), unescapeKey);
            Object[] typeArgs2 = ReflectionHelper.args(typeKey);
            Method typeAccessor2 = ReflectionHelper.method(-2054178982373425523L, key);
            Class fieldType2;
            try {
              fieldType2 = (Class) typeAccessor2.invoke(field, typeArgs2);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            value = parseValue(text, parseKey, fieldType2);
          }
          else {
            // A nested object is read from the child's first node, which is then cast to Element.
            // Whitespace before the nested element would make that node a text node and the cast
            // would throw ClassCastException.
            Node firstNode = child.getChildNodes().item(0);
            if (firstNode == null) {
              // A matching child with no content at all fails here, and the message includes the
              // child node.
              throw new RuntimeException(decodeString(96467520 + 8607, 96467520 + 22359, (int) key) + child);
            }
            value = deserializeElement(childKey, (Element) child.getChildNodes().item(0), tagName);
          }
        }
        Object[] setterArgs = ReflectionHelper.args(setterKey);
        Method setterAccessor = ReflectionHelper.method(-2054095312732579160L, key);
        Object setter;
        try {
          // The setter is obtained from the descriptor and called with the new object as target
          // and the value as its only argument.
          setter = setterAccessor.invoke(field, setterArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] invokeArgs = ReflectionHelper.args(element1, new Object[]{value});
        Method invoke = ReflectionHelper.method(-1926311713781736375L, key);
        try {
          invoke.invoke(setter, invokeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return element1;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a static ValueContext through a reflected field lookup and uses it as the field filter
   * for serialization.
   */
  public static String objectToString(Object value, long key) {
    try {
      return formatValue(value, key ^ 0x3e20202a2cacL,
                         (ValueContext) ReflectionHelper.field(5622645282547461358L, key).get(null));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Public entry that derives the serializer key by XOR and passes the filter on unchanged.
   */
  public static String formatValue(Object value, long key, ValueContext escapeXmlExclusions) {
    return serializeObject(key ^ 0x5975daa03c28L, value, escapeXmlExclusions);
  }

  /**
   * Writes one element named after the value's runtime class. A simple value becomes escaped text;
   * any other object is written as one element for each field the filter accepts. A null value
   * fails at getClass with NullPointerException.
   */
  private static String serializeObject(long key, Object value, ValueContext escapeXmlExclusions) {
    try {
      long supportedTypeKey = key ^ 0x1bde792e8e84L;
      long formatKey = key ^ 0x21bc78b87ca6L;
      long escapeKey = key ^ 0x265ff0ec73fdL;
      long fieldsKey = key ^ 0x5edea7a66b20L;
      long getterKey = key ^ 0x19006109bf84L;
      long tagNameKey = key ^ 0x6cd6d94940d6L;
      long collectionKey = key ^ 0x746b5d242dffL;
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x5a2971dd508aL;
      try {
        StringBuilder result = new StringBuilder();
        Class cls = value.getClass();
        String tagName = lastSegment(cls.getName());
        result.append("").append(tagName).append("");
        // Same leaf rule as deserialization: primitives, boxes, String, Date and enums become text
        // only.
        if (isSupportedType(value.getClass(), supportedTypeKey)) {
          result.append(escapeText(escapeKey, formatSimpleValue((short) (int) (formatKey >>> 48), (short) (int) (formatKey << 16 >>> 48),
                                                                value, (int) (formatKey << 32 >>> 32))));
        }
        else {
          Object[] fieldArgs = ReflectionHelper.args((short) (int) (fieldsKey >>> 48), cls, (short) (int) (fieldsKey << 16 >>> 48),
                                                     (int) (fieldsKey << 32 >>> 32));
          Method fieldLookup = ReflectionHelper.method(6434153474264711145L, key);
          List objectFields;
          try {
            objectFields = (List) fieldLookup.invoke(null, fieldArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          for (Object entry : objectFields) {
            FieldDescriptor field = (FieldDescriptor) entry;
            Object[] acceptArgs = ReflectionHelper.args(field);
            Method acceptCheck = ReflectionHelper.method(6809901273949673845L, key);
            boolean accepted;
            try {
              // The filter is asked about each field descriptor, and rejected fields are left out
              // of the output entirely.
              accepted = (Boolean) acceptCheck.invoke(escapeXmlExclusions, acceptArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!accepted) {
              continue;
            }
            Object[] getterArgs = ReflectionHelper.args(getterKey);
            Method getterAccessor = ReflectionHelper.method(6437115806189963274L, key);
            Object getter;
            try {
              getter = getterAccessor.invoke(field, getterArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The getter is called with the object as target and an empty argument array.
            Object[] invokeArgs = ReflectionHelper.args(value, new Object[0]);
            Method invoke = ReflectionHelper.method(6394102136381972913L, key);
            Object fieldValue;
            try {
              fieldValue = invoke.invoke(getter, invokeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Null values and Class values produce no element at all, so after a round trip those
            // fields keep their constructor defaults.
            if (fieldValue == null || fieldValue instanceof Class) {
              continue;
            }

            Object[] tagNameArgs = ReflectionHelper.args((short) (int) (tagNameKey >>> 48), (short) (int) (tagNameKey << 16 >>> 48),
                                                         (int) (tagNameKey << 32 >>> 32));
            Method tagNameAccessor = ReflectionHelper.method(6434226079532980750L, key);
            String xmlFieldName;
            try {
              xmlFieldName = (String) tagNameAccessor.invoke(field, tagNameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            result.append("").append(xmlFieldName).append("");

            if (isCollectionType(field, (short) (int) (collectionKey >>> 48), (short) (int) (collectionKey << 16 >>> 48),
                                 (int) (collectionKey << 32 >>> 32))) {
              // Each collection item is written with its own class-name element, which
              // deserializeElement later uses to choose the item's class. A null item would throw
              // NullPointerException.
              for (Object item : (Collection) fieldValue) {
                result.append(serializeObject(childKey, item, escapeXmlExclusions));
              }
            }
            else {
              Object[] typeArgs = ReflectionHelper.args(typeKey);
              Method typeAccessor = ReflectionHelper.method(6811167420679340917L, key);
              Class fieldType;
              try {
                fieldType = (Class) typeAccessor.invoke(field, typeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The leaf decision uses the field's declared type. A field typed Object holding a
              // String therefore goes down the nested path and is wrapped in its own element.
              if (isSupportedType(fieldType, supportedTypeKey)) {
                result.append(escapeText(escapeKey, formatSimpleValue((short) (int) (formatKey >>> 48),
                                                                      (short) (int) (formatKey << 16 >>> 48), fieldValue,
                                                                      (int) (formatKey << 32 >>> 32))));
              }
              else {
                result.append(serializeObject(childKey, fieldValue, escapeXmlExclusions));
              }
            }

            // The closing name is read from the descriptor again, so it matches the opening
            // written above for the same field.
            StringBuilder closing = result.append(decodeString(-939509760 - -28196, -939509760 - -25828, (int) key));
            Object[] closingArgs = ReflectionHelper.args((short) (int) (tagNameKey >>> 48), (short) (int) (tagNameKey << 16 >>> 48),
                                                         (int) (tagNameKey << 32 >>> 32));
            Method closingAccessor = ReflectionHelper.method(6434226079532980750L, key);
            String closingName;
            try {
              closingName = (String) closingAccessor.invoke(field, closingArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            closing.append(closingName).append("");
          }
        }
        // Closes the element opened for this object, using the same tagName.
        result.append(decodeString(-939509760 - -28197, -939509760 - -21913, (int) key)).append(tagName).append("");
        return result.toString();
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
   * Rebuilds the long key from its three parts the same way parseXmlResponse does. The check is
   * true when the field's type, read through a reflected accessor, is Collection or any subtype
   * such as List or Set.
   */
  private static boolean isCollectionType(FieldDescriptor field, short keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long typeKey = key ^ 0x2e422cf97d75L;
      Class collectionClass = Collection.class;
      Object[] typeArgs = ReflectionHelper.args(typeKey);
      Method typeAccessor = ReflectionHelper.method(8320774995024965258L, key);
      Class fieldType;
      try {
        fieldType = (Class) typeAccessor.invoke(field, typeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return collectionClass.isAssignableFrom(fieldType);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String lastSegment(String key) {
    return key.substring(key.lastIndexOf("") + 1);
  }

  private static String qualify(String simpleName, String prefix) {
    return prefix + "" + simpleName;
  }

  /**
   * Enums are accepted by isEnum; other classes must be one of the exact classes in
   * primitiveTypes. Subclasses do not count, for example java.sql.Timestamp.
   */
  private static boolean isSupportedType(Class clazz, long key) {
    if (clazz.isEnum()) {
      return true;
    }
    return primitiveTypes.containsValue(clazz);
  }

  /**
   * Dates go through the shared format from DateFormatHolder so that parseValue can read them
   * back; all other values use toString. An enum that overrides toString would write text that
   * Enum.valueOf in parseValue cannot read back.
   */
  private static String formatSimpleValue(@NotNull short keyHigh, short keyMid, @NotNull Object value, int keyLow) {
    if (value instanceof Date) {
      return DateFormatHolder.getDateFormat().format(value);
    }
    return value.toString();
  }

  /**
   * Converts text to the requested type by checking types in a fixed order. Number parsers throw
   * NumberFormatException on bad text, for example Integer.parseInt("12a"). Boolean.parseBoolean
   * returns false for any text other than "true", ignoring case, and never throws.
   */
  public static Object parseValue(String text, long key, Class type) {
    if (String.class.equals(type)) {
      return text;
    }
    if (type.isEnum()) {
      // Enum.valueOf needs the exact constant name and throws IllegalArgumentException otherwise.
      return Enum.valueOf(type, text);
    }
    if (long.class.equals(type) || Long.class.equals(type)) {
      return Long.parseLong(text);
    }
    if (int.class.equals(type) || Integer.class.equals(type)) {
      return Integer.parseInt(text);
    }
    if (short.class.equals(type) || Short.class.equals(type)) {
      return Short.parseShort(text);
    }
    if (float.class.equals(type) || Float.class.equals(type)) {
      return Float.parseFloat(text);
    }
    if (double.class.equals(type) || Double.class.equals(type)) {
      return Double.parseDouble(text);
    }
    if (byte.class.equals(type) || Byte.class.equals(type)) {
      return Byte.parseByte(text);
    }
    if (boolean.class.equals(type) || Boolean.class.equals(type)) {
      return Boolean.parseBoolean(text);
    }
    if (Date.class.equals(type)) {
      try {
        // A Date that fails to parse is not returned as null; control falls through to the
        // exception below, which includes the text.
        return DateFormatHolder.getDateFormat().parse(text);
      }
      catch (ParseException ignored) {
      }
      throw new RuntimeException(decodeString(687593220 - (char) -21175, 687593220 - 31560, (int) key) + text + "");
    }
    // Any type not handled above is rejected, with its class name and the text in the message.
    String name = type.getName();
    throw new RuntimeException(decodeString(687593220 - (char) -21174, 687593220 - (char) -14301, (int) key)
                               + name + decodeString(687593220 - (char) -21173, 687593220 - 32457, (int) key) + text);
  }

  private static String escapeText(long key, String text) {
    try {
      long escaperKey = key ^ 0x21e43101daf1L;
      // Null passes through unchanged, so a missing value produces no text rather than an error.
      if (text == null) {
        return null;
      }
      // The escaping object is a static value fetched by reflected field lookup; its method is
      // called with the derived key and the text.
      Object escaper = ReflectionHelper.field(3277732528578078333L, key).get(null);
      Object[] escapeArgs = ReflectionHelper.args(escaperKey, text);
      Method escape = ReflectionHelper.method(3277821516478353277L, key);
      try {
        return (String) escape.invoke(escaper, escapeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static String unescapeText(String text, long key) {
    try {
      long unescaperKey = key ^ 0x3f6ff3b01e48L;
      // Mirrors escapeText: null passes through, and otherwise a static unescaper is called
      // through reflection.
      if (text == null) {
        return null;
      }
      Object unescaper = ReflectionHelper.field(7825452463174444952L, key).get(null);
      Object[] unescapeArgs = ReflectionHelper.args(unescaperKey, text);
      Method unescape = ReflectionHelper.method(7825008997724316953L, key);
      try {
        return (String) unescape.invoke(unescaper, unescapeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the text of one element found by a string search rather than a DOM parse. It first
   * tries a fixed tag, then a tag name read from the single String field declared in
   * AbstractResponse. It returns null when nothing is found.
   */
  public static String extractStringElement(long key, String xmlContent) {
    try {
      long extractKey = key ^ 0x106599d9c03bL;
      String text = extractBetween(xmlContent, extractKey, decodeString(-933480540 - 20758, 933480540 + (char) -21468, (int) key));
      if (text != null) {
        return text;
      }
      String stringVal = null;
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Class stringClass = String.class;
        Object[] typeArgs = ReflectionHelper.noArgs();
        Method typeAccessor = ReflectionHelper.method(1845742693281644299L, key);
        Class fieldType;
        try {
          fieldType = (Class) typeAccessor.invoke(field, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!stringClass.equals(fieldType)) {
          continue;
        }
        // More than one String field makes the choice ambiguous
        if (stringVal != null) {
          return null;
        }
        Object[] valueArgs = ReflectionHelper.noArgs();
        Method valueAccessor = ReflectionHelper.method(2173777586073558690L, key);
        try {
          // The value comes from a reflected no-argument call on the Field and is kept only until
          // the loop finishes, because a second String field returns null above.
          stringVal = (String) valueAccessor.invoke(field, valueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With no String field in AbstractResponse there is no tag to try, so the result is null.
      if (stringVal == null) {
        return null;
      }
      return extractBetween(xmlContent, extractKey, stringVal);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Uses the value read from the first ResponseCode field declared in AbstractResponse as the tag
   * to search for, then converts the found text with a static reflected call. Any failure returns
   * null instead of throwing, unlike the other methods here.
   */
  public static ResponseCode findResponseCode(String xmlContent, long key) {
    long extractKey = key ^ 0x68e13a98189cL;
    try {
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Class responseCodeClass = ResponseCode.class;
        Object[] typeArgs = ReflectionHelper.noArgs();
        Method typeAccessor = ReflectionHelper.method(-4523270200022079572L, key);
        Class fieldType;
        try {
          fieldType = (Class) typeAccessor.invoke(field, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!responseCodeClass.equals(fieldType)) {
          continue;
        }
        Object[] valueArgs = ReflectionHelper.noArgs();
        Method valueAccessor = ReflectionHelper.method(-4139450489536313851L, key);
        Object fieldValue;
        try {
          fieldValue = valueAccessor.invoke(field, valueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String name = extractBetween(xmlContent, extractKey, (String) fieldValue);
        if (name == null) {
          // The method returns inside the loop, so only the first ResponseCode field is ever
          // tried.
          return null;
        }
        Object[] convertArgs = ReflectionHelper.args(name);
        Method convert = ReflectionHelper.method(-4139834025504317394L, key);
        try {
          return (ResponseCode) convert.invoke(null, convertArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    }
    catch (Throwable t) {
      return null;
    }
  }

  private static DocumentBuilder createDocumentBuilder(long key) {
    // A new factory is made on each call. Comments are dropped while parsing.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);

    // DocumentBuilderFactory.setFeature throws ParserConfigurationException when the
    // implementation does not support a feature; that case is reported as IllegalStateException.
    try {
      factory.setFeature(decodeString(932431980 + 30583, 932431980 + 32393, (int) key), true);
      factory.setFeature(decodeString(932431980 + 30582, 932431980 + (char) -24110, (int) key), false);
      factory.setFeature(decodeString(932431980 + 30581, 932431980 + (char) -22599, (int) key), false);
      factory.setFeature(decodeString(932431980 + 30580, -932431980 - 18351, (int) key), true);
      factory.setFeature(decodeString(932431980 + 30587, -932431980 + -(char) -20399, (int) key), false);

      // XInclude processing and entity-reference expansion are both turned off on the factory.
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Searches by plain text, not by parsing XML: it finds the first start tag, then the first end
   * tag after it. It returns the raw text between them without unescaping, or null when either tag
   * is missing.
   */
  private static String extractBetween(String xmlContent, long key, String tagName) {
    String startTag = "" + tagName + "";
    int startTagIndex = xmlContent.indexOf(startTag);
    if (startTagIndex >= 0) {
      // The end search starts after the start tag, so an end tag earlier in the text is never
      // paired with it.
      int endTagIndex = xmlContent.indexOf(decodeString(1367453310 + 30771, 1367453310 + 24207, (int) key) + tagName + "",
                                           startTagIndex + startTag.length());
      if (endTagIndex > startTagIndex) {
        return xmlContent.substring(startTagIndex + startTag.length(), endTagIndex);
      }
    }
    return null;
  }

  /**
   * Decodes table entry number (id ^ key ^ 0xfffffcc3) & 0xffff on first use and caches the
   * result. The index must fall below the table size, 13; otherwise decodedCache throws
   * ArrayIndexOutOfBoundsException. The id, seed and key passed by each caller together select the
   * entry and the decoding key.
   */
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xfffffcc3) & 0xffff;
    if (decodedCache[index] == null) {
      char[] chars = decodedStrings[index].toCharArray();
      int base;
      // The entry's first char, masked to 8 bits, selects a base value from this 256-case table.
      // The base is subtracted from both key bytes below.
      switch (chars[0] & 0xff) {
        case 0:
          base = 112;
          break;
        case 1:
          base = 155;
          break;
        case 2:
          base = 221;
          break;
        case 3:
          base = 224;
          break;
        case 4:
          base = 200;
          break;
        case 5:
          base = 190;
          break;
        case 6:
          base = 134;
          break;
        case 7:
          base = 101;
          break;
        case 8:
          base = 170;
          break;
        case 9:
          base = 239;
          break;
        case 10:
          base = 44;
          break;
        case 11:
          base = 114;
          break;
        case 12:
          base = 151;
          break;
        case 13:
          base = 202;
          break;
        case 14:
          base = 15;
          break;
        case 15:
          base = 226;
          break;
        case 16:
          base = 107;
          break;
        case 17:
          base = 195;
          break;
        case 18:
          base = 241;
          break;
        case 19:
          base = 88;
          break;
        case 20:
          base = 72;
          break;
        case 21:
          base = 153;
          break;
        case 22:
          base = 27;
          break;
        case 23:
          base = 167;
          break;
        case 24:
          base = 120;
          break;
        case 25:
          base = 176;
          break;
        case 26:
          base = 206;
          break;
        case 27:
          base = 159;
          break;
        case 28:
          base = 8;
          break;
        case 29:
          base = 238;
          break;
        case 30:
          base = 160;
          break;
        case 31:
          base = 248;
          break;
        case 32:
          base = 21;
          break;
        case 33:
          base = 73;
          break;
        case 34:
          base = 0;
          break;
        case 35:
          base = 17;
          break;
        case 36:
          base = 1;
          break;
        case 37:
          base = 252;
          break;
        case 38:
          base = 177;
          break;
        case 39:
          base = 217;
          break;
        case 40:
          base = 109;
          break;
        case 41:
          base = 212;
          break;
        case 42:
          base = 90;
          break;
        case 43:
          base = 94;
          break;
        case 44:
          base = 213;
          break;
        case 45:
          base = 236;
          break;
        case 46:
          base = 184;
          break;
        case 47:
          base = 83;
          break;
        case 48:
          base = 85;
          break;
        case 49:
          base = 71;
          break;
        case 50:
          base = 193;
          break;
        case 51:
          base = 216;
          break;
        case 52:
          base = 35;
          break;
        case 53:
          base = 168;
          break;
        case 54:
          base = 12;
          break;
        case 55:
          base = 245;
          break;
        case 56:
          base = 29;
          break;
        case 57:
          base = 233;
          break;
        case 58:
          base = 235;
          break;
        case 59:
          base = 142;
          break;
        case 60:
          base = 28;
          break;
        case 61:
          base = 59;
          break;
        case 62:
          base = 97;
          break;
        case 63:
          base = 119;
          break;
        case 64:
          base = 68;
          break;
        case 65:
          base = 116;
          break;
        case 66:
          base = 95;
          break;
        case 67:
          base = 199;
          break;
        case 68:
          base = 47;
          break;
        case 69:
          base = 3;
          break;
        case 70:
          base = 243;
          break;
        case 71:
          base = 70;
          break;
        case 72:
          base = 215;
          break;
        case 73:
          base = 247;
          break;
        case 74:
          base = 93;
          break;
        case 75:
          base = 251;
          break;
        case 76:
          base = 188;
          break;
        case 77:
          base = 126;
          break;
        case 78:
          base = 39;
          break;
        case 79:
          base = 208;
          break;
        case 80:
          base = 192;
          break;
        case 81:
          base = 30;
          break;
        case 82:
          base = 20;
          break;
        case 83:
          base = 13;
          break;
        case 84:
          base = 49;
          break;
        case 85:
          base = 131;
          break;
        case 86:
          base = 169;
          break;
        case 87:
          base = 42;
          break;
        case 88:
          base = 183;
          break;
        case 89:
          base = 77;
          break;
        case 90:
          base = 106;
          break;
        case 91:
          base = 210;
          break;
        case 92:
          base = 152;
          break;
        case 93:
          base = 229;
          break;
        case 94:
          base = 225;
          break;
        case 95:
          base = 230;
          break;
        case 96:
          base = 148;
          break;
        case 97:
          base = 133;
          break;
        case 98:
          base = 11;
          break;
        case 99:
          base = 105;
          break;
        case 100:
          base = 62;
          break;
        case 101:
          base = 63;
          break;
        case 102:
          base = 16;
          break;
        case 103:
          base = 158;
          break;
        case 104:
          base = 110;
          break;
        case 105:
          base = 165;
          break;
        case 106:
          base = 219;
          break;
        case 107:
          base = 214;
          break;
        case 108:
          base = 178;
          break;
        case 109:
          base = 69;
          break;
        case 110:
          base = 141;
          break;
        case 111:
          base = 45;
          break;
        case 112:
          base = 173;
          break;
        case 113:
          base = 232;
          break;
        case 114:
          base = 211;
          break;
        case 115:
          base = 255;
          break;
        case 116:
          base = 194;
          break;
        case 117:
          base = 65;
          break;
        case 118:
          base = 80;
          break;
        case 119:
          base = 138;
          break;
        case 120:
          base = 205;
          break;
        case 121:
          base = 222;
          break;
        case 122:
          base = 34;
          break;
        case 123:
          base = 81;
          break;
        case 124:
          base = 14;
          break;
        case 125:
          base = 32;
          break;
        case 126:
          base = 237;
          break;
        case 127:
          base = 37;
          break;
        case 128:
          base = 163;
          break;
        case 129:
          base = 228;
          break;
        case 130:
          base = 2;
          break;
        case 131:
          base = 98;
          break;
        case 132:
          base = 79;
          break;
        case 133:
          base = 103;
          break;
        case 134:
          base = 180;
          break;
        case 135:
          base = 50;
          break;
        case 136:
          base = 121;
          break;
        case 137:
          base = 137;
          break;
        case 138:
          base = 189;
          break;
        case 139:
          base = 60;
          break;
        case 140:
          base = 179;
          break;
        case 141:
          base = 53;
          break;
        case 142:
          base = 250;
          break;
        case 143:
          base = 82;
          break;
        case 144:
          base = 144;
          break;
        case 145:
          base = 187;
          break;
        case 146:
          base = 64;
          break;
        case 147:
          base = 136;
          break;
        case 148:
          base = 191;
          break;
        case 149:
          base = 196;
          break;
        case 150:
          base = 201;
          break;
        case 151:
          base = 128;
          break;
        case 152:
          base = 127;
          break;
        case 153:
          base = 162;
          break;
        case 154:
          base = 56;
          break;
        case 155:
          base = 122;
          break;
        case 156:
          base = 84;
          break;
        case 157:
          base = 186;
          break;
        case 158:
          base = 92;
          break;
        case 159:
          base = 172;
          break;
        case 160:
          base = 249;
          break;
        case 161:
          base = 244;
          break;
        case 162:
          base = 26;
          break;
        case 163:
          base = 54;
          break;
        case 164:
          base = 36;
          break;
        case 165:
          base = 231;
          break;
        case 166:
          base = 161;
          break;
        case 167:
          base = 51;
          break;
        case 168:
          base = 171;
          break;
        case 169:
          base = 240;
          break;
        case 170:
          base = 31;
          break;
        case 171:
          base = 185;
          break;
        case 172:
          base = 175;
          break;
        case 173:
          base = 132;
          break;
        case 174:
          base = 100;
          break;
        case 175:
          base = 5;
          break;
        case 176:
          base = 174;
          break;
        case 177:
          base = 41;
          break;
        case 178:
          base = 61;
          break;
        case 179:
          base = 115;
          break;
        case 180:
          base = 164;
          break;
        case 181:
          base = 48;
          break;
        case 182:
          base = 96;
          break;
        case 183:
          base = 67;
          break;
        case 184:
          base = 253;
          break;
        case 185:
          base = 143;
          break;
        case 186:
          base = 78;
          break;
        case 187:
          base = 166;
          break;
        case 188:
          base = 139;
          break;
        case 189:
          base = 150;
          break;
        case 190:
          base = 57;
          break;
        case 191:
          base = 124;
          break;
        case 192:
          base = 227;
          break;
        case 193:
          base = 87;
          break;
        case 194:
          base = 9;
          break;
        case 195:
          base = 7;
          break;
        case 196:
          base = 75;
          break;
        case 197:
          base = 52;
          break;
        case 198:
          base = 198;
          break;
        case 199:
          base = 146;
          break;
        case 200:
          base = 104;
          break;
        case 201:
          base = 6;
          break;
        case 202:
          base = 24;
          break;
        case 203:
          base = 254;
          break;
        case 204:
          base = 209;
          break;
        case 205:
          base = 25;
          break;
        case 206:
          base = 58;
          break;
        case 207:
          base = 234;
          break;
        case 208:
          base = 74;
          break;
        case 209:
          base = 203;
          break;
        case 210:
          base = 147;
          break;
        case 211:
          base = 18;
          break;
        case 212:
          base = 108;
          break;
        case 213:
          base = 113;
          break;
        case 214:
          base = 46;
          break;
        case 215:
          base = 43;
          break;
        case 216:
          base = 91;
          break;
        case 217:
          base = 145;
          break;
        case 218:
          base = 218;
          break;
        case 219:
          base = 204;
          break;
        case 220:
          base = 10;
          break;
        case 221:
          base = 242;
          break;
        case 222:
          base = 86;
          break;
        case 223:
          base = 19;
          break;
        case 224:
          base = 23;
          break;
        case 225:
          base = 140;
          break;
        case 226:
          base = 135;
          break;
        case 227:
          base = 182;
          break;
        case 228:
          base = 4;
          break;
        case 229:
          base = 130;
          break;
        case 230:
          base = 40;
          break;
        case 231:
          base = 197;
          break;
        case 232:
          base = 66;
          break;
        case 233:
          base = 246;
          break;
        case 234:
          base = 99;
          break;
        case 235:
          base = 111;
          break;
        case 236:
          base = 149;
          break;
        case 237:
          base = 55;
          break;
        case 238:
          base = 154;
          break;
        case 239:
          base = 102;
          break;
        case 240:
          base = 117;
          break;
        case 241:
          base = 181;
          break;
        case 242:
          base = 223;
          break;
        case 243:
          base = 76;
          break;
        case 244:
          base = 207;
          break;
        case 245:
          base = 157;
          break;
        case 246:
          base = 33;
          break;
        case 247:
          base = 220;
          break;
        case 248:
          base = 129;
          break;
        case 249:
          base = 22;
          break;
        case 250:
          base = 118;
          break;
        case 251:
          base = 125;
          break;
        case 252:
          base = 38;
          break;
        case 253:
          base = 156;
          break;
        case 254:
          base = 123;
          break;
        default:
          base = 89;
          break;
      }
      // The even and odd keys are the low byte and the second byte of seed ^ key, each reduced by
      // base modulo 256. For example, a low byte of 16 with base 112 gives 16 − 112 = −96, which
      // wraps to 160.
      int keyBits = seed ^ key;
      int evenKey = (keyBits & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((keyBits & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char is XORed, its key is
      // rotated right by 3 bits within 8 bits and mixed with the decoded char, so each char
      // depends on every earlier char at the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  /**
   * Generic erasure lets any Throwable, including checked ones, leave through an unchecked call.
   * The method never returns, and callers write "throw sneakyThrow(t)" only to satisfy the
   * compiler's flow checks.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
