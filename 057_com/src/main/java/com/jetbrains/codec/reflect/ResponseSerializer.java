/*
 * Converts between XML text and plain Java objects by reflection, and pulls single values out of
 * raw response text. Reading parses text with a pooled DocumentBuilder, maps each element's tag to
 * a class, parses leaf text through parseValue and walks child elements field by field. Writing
 * walks an object's fields through getters, skipping nulls and Class values, and appends a tag per
 * field, recursing into nested objects and collection elements. Most internal steps are reached
 * through call, which resolves a Method from two longs via MethodAccessor. Each method derives the
 * keys it passes on by XOR-ing its own key with constants, and message and feature strings come
 * lazily from a packed table filled in the static initializer.
 */
package com.jetbrains.codec.reflect;

import com.jetbrains.codeWithMe.model.MethodAccessor;
import com.jetbrains.ls.MapSerializer;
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

public class ResponseSerializer {
  /**
   * Built once in the static initializer from the three parts of a split key; readDocument reaches
   * a pool through a key-resolved static field and returns each builder it leases.
   */
  private static final BuilderPool<DocumentBuilder> DOCUMENT_BUILDERS;
  /**
   * Maps a class's simple name to the class; its values decide which types isSimpleType treats as
   * leaf values that are written and read as text.
   */
  private static final Map<String, Class<?>> CLASS_REGISTRY;
  /**
   * Masked chunks filled by the two unpackStrings calls; decryptString reads a slot from here the
   * first time that slot is needed.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Parallel to ENCODED_STRINGS, with the same 13 slots; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] DECODED_STRINGS;

  static {
    // The 64-bit value is split into a 16-bit high part, a 32-bit middle part and a 16-bit low
    // part; for 0x0001_0000_0002_0003 the parts are 1, 2 and 3.
    long poolKey = 0xae031275797L ^ 0x1f3cd0aa41b1L;
    int poolKeyHigh = (int) (poolKey >>> 48);
    int poolKeyMiddle = (int) (poolKey << 16 >>> 32);
    int poolKeyLow = (int) (poolKey << 48 >>> 48);
    // Both unpack passes share this array; the second starts writing at the count returned by the
    // first, so together they must not produce more than 13 chunks.
    String[] strings = new String[13];
    int count = unpackStrings("", '\u001a', 21, strings, 0);
    unpackStrings("", '4', 68, strings, count);
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[13];
    DOCUMENT_BUILDERS = new BuilderPool<>((char) poolKeyHigh, 1, new DocumentBuilderSupplier(), poolKeyMiddle, poolKeyLow);
    // Primitives and wrappers get distinct keys because getSimpleName differs ("int" versus
    // "Integer"); Collectors.toMap would throw IllegalStateException if two classes shared a
    // simple name.
    CLASS_REGISTRY = Stream.<Class<?>>of(String.class, long.class, Long.class, int.class,
            Integer.class, short.class, Short.class, float.class, Float.class,
            double.class, Double.class, byte.class, Byte.class, boolean.class,
            Boolean.class, Date.class)
        .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Splits the derived key into char, int and int parts and packs them with the text and a decoded
   * string, in the same order as readDocument's parameters.
   */
  public static Object invokeByName(String xml, long key) {
    try {
      long documentKey = key ^ 0x5a63dd01bac8L;
      Object[] arguments = MethodAccessor.arguments((char) (int) (documentKey >>> 48), (int) (documentKey << 16 >>> 32), xml,
          decryptString(-1203353670 - -8534, -1203353670 - 17423, (int) key), (int) (documentKey << 48 >>> 48));
      // A null target means the resolved method is invoked as a static method.
      return call(-2629188957399391059L, key, null, arguments);
    } catch (Throwable ex) {
      // sneakyThrow never returns; the throw keyword only satisfies the compiler, and the original
      // Throwable, checked or not, reaches the caller unwrapped.
      throw sneakyThrow(ex);
    }
  }

  public static Object readDocument(char keyHigh, int keyMiddle, String text, String packagePrefix, int keyLow) {
    try {
      // Reassembles the key split by callers: high 16 bits, then 32 middle bits with the sign
      // extension cleared by the unsigned shift, then the low 16 bits; parts 1, 2 and 3 give
      // 0x0001_0000_0002_0003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Each later step gets its own key, derived by XOR with a distinct constant, so every
      // resolved call is addressed separately.
      long leaseKey = key ^ 0x57534165c6b6L;
      int leaseKeyHigh = (int) (leaseKey >>> 48);
      int leaseKeyMiddle = (int) (leaseKey << 16 >>> 32);
      int leaseKeyLow = (int) (leaseKey << 48 >>> 48);
      long builderKey = key ^ 0x609148dd10fbL;
      long releaseKey = key ^ 0x277a48e25c6L;
      long elementKey = key ^ 0x4f11b6044668L;
      try {
        // get(null) reads a static field; the object found there is the one a holder is leased
        // from.
        Object pool = MethodAccessor.resolveField(7010846093654551860L, key).get(null);
        final BuilderFactoryHolder holder = (BuilderFactoryHolder) call(7010933015990563858L, key, pool,
            MethodAccessor.arguments((char) leaseKeyHigh, leaseKeyMiddle, leaseKeyLow));
        final Document document;
        try {
          // The builder is taken from the leased holder only inside the try, so the finally block
          // hands it back even when parsing throws.
          final DocumentBuilder builder = (DocumentBuilder) call(7009877070967346836L, key, holder,
              MethodAccessor.arguments(builderKey));
          // Parses from an in-memory String through a StringReader, so no file or URL is opened
          // for the document itself.
          document = builder.parse(new InputSource(new StringReader(text)));
        } finally {
          // hands the builder back to the pool
          call(7009939650262179459L, key, holder, MethodAccessor.arguments(releaseKey));
        }
        // Only the root element and the package prefix are passed on; the document itself is not
        // kept after this call.
        return call(7009625368895305227L, key, null,
            MethodAccessor.arguments(elementKey, document.getDocumentElement(), packagePrefix));
      } catch (Exception ex) {
        // Checked parser and reflection failures become a RuntimeException here; the outer catch
        // then rethrows that unchanged.
        throw new RuntimeException(ex);
      }
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  /**
   * Builds one value from one element: the tag picks the class, simple classes are parsed from the
   * element's text, and other classes are instantiated and visited field by field against their
   * child elements.
   */
  private static Object readElement(long key, Element element, String packagePrefix) throws ClassNotFoundException,
      InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long simpleTypeKey = key ^ 0x4508fdd9495cL;
      long textKey = key ^ 0x7ffa40f51427L;
      long parseKey = key ^ 0x6987cfdb2c64L;
      long fieldsKey = key ^ 0x73d16e50af52L;
      long fieldNameKey = key ^ 0x3e10d81782bL;
      long collectionKey = key ^ 0x20ddfc41621fL;
      long elementKey = key ^ 0L;
      long typeKey = key ^ 0x11669d6e5812L;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      long setterKey = key ^ 0x43e95aac4c02L;
      int setterKeyHigh = (int) (setterKey >>> 48);
      int setterKeyMiddle = (int) (setterKey << 16 >>> 32);
      int setterKeyLow = (int) (setterKey << 48 >>> 48);

      String tag = element.getNodeName();
      Class<?> valueClass;
      // Known simple names such as "String" or "int" resolve straight from the registry field; any
      // other tag is turned into a class name using the package prefix.
      if (((Map<?, ?>) MethodAccessor.resolveField(2823513939814728581L, key).get(null)).containsKey(tag)) {
        valueClass = (Class<?>) ((Map<?, ?>) MethodAccessor.resolveField(2823513939814728581L, key).get(null)).get(tag);
      } else {
        final String valueClassName = (String) call(2823711888172881399L, key, null,
            MethodAccessor.arguments(tag, packagePrefix));
        // Class.forName uses this class's loader; an unknown name throws ClassNotFoundException,
        // which sneakyThrow passes up unchanged.
        valueClass = Class.forName(valueClassName);
      }

      boolean simple = (Boolean) call(2823672070814529380L, key, null, MethodAccessor.arguments(simpleTypeKey, valueClass));
      if (simple) {
        // The whole text content, including that of nested nodes, is taken before parsing.
        Object text = call(2822762542076738105L, key, null, MethodAccessor.arguments(element.getTextContent(), textKey));
        return call(2822698190486538182L, key, null, MethodAccessor.arguments(parseKey, text, valueClass));
      }
      // newInstance requires an accessible no-argument constructor and fails on abstract classes
      // and interfaces.
      Object result = valueClass.newInstance();

      final List<?> fields = (List<?>) call(2428638741196016386L, key, null, MethodAccessor.arguments(fieldsKey, valueClass));
      for (Object entry : fields) {
        FieldInfo field = (FieldInfo) entry;
        Node attributeNode = null;
        // Linear scan of the children for each field; the first child whose node name matches
        // wins, so a repeated tag after it is never read.
        Node fieldElement = element.getFirstChild();
        while (fieldElement != null) {
          String fieldTag = fieldElement.getNodeName();
          String expectedTag = (String) call(2428618401635083436L, key, field, MethodAccessor.arguments(fieldNameKey));
          if (fieldTag.equals(expectedTag)) {
            attributeNode = fieldElement;
            break;
          }
          fieldElement = fieldElement.getNextSibling();
        }
        // A field with no matching child is skipped, keeping whatever the constructor left in it.
        if (attributeNode == null) {
          continue;
        }

        Object value;
        boolean isWrappedInCollection = (Boolean) call(2822856864304287549L, key, null,
            MethodAccessor.arguments(collectionKey, field));
        if (isWrappedInCollection) {
          final List<Object> collection = new ArrayList<>();
          // Only Element children become items, so whitespace or comment nodes between items are
          // passed over; the collection is always a fresh ArrayList.
          for (Node child = attributeNode.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
              Object childElement = call(2823614252644200547L, key, null,
                  MethodAccessor.arguments(elementKey, (Element) child, packagePrefix));
              collection.add(childElement);
            }
          }
          value = collection;
        } else {
          Object fieldType = call(2822816841600991883L, key, field,
              MethodAccessor.arguments((char) typeKeyHigh, typeKeyMiddle, typeKeyLow));
          boolean simpleField = (Boolean) call(2823672070814529380L, key, null,
              MethodAccessor.arguments(simpleTypeKey, fieldType));
          // Simple field types are parsed from the field element's text against the field's
          // declared type, e.g. "42" for an int field yields 42.
          if (simpleField) {
            final String attributeTextValue = (String) call(2822762542076738105L, key, null,
                MethodAccessor.arguments(attributeNode.getTextContent(), textKey));
            Object targetType = call(2822816841600991883L, key, field,
                MethodAccessor.arguments((char) typeKeyHigh, typeKeyMiddle, typeKeyLow));
            value = call(2822698190486538182L, key, null, MethodAccessor.arguments(parseKey, attributeTextValue, targetType));
          } else {
            // A nested field element with no children at all is rejected with the node included in
            // the message.
            if (attributeNode.getChildNodes().item(0) == null) {
              throw new RuntimeException(decryptString(-750506820 + -(char) -26869, -750506820 - 31420, (int) key)
                  + attributeNode);
            }
            // The first child is cast straight to Element, so it has to be an element rather than
            // a text node for this cast to succeed.
            value = call(2823614252644200547L, key, null,
                MethodAccessor.arguments(elementKey, (Element) attributeNode.getChildNodes().item(0), packagePrefix));
          }
        }
        Object setter = call(2823020064181565852L, key, field,
            MethodAccessor.arguments((char) setterKeyHigh, setterKeyMiddle, setterKeyLow));
        call(2406764451336391206L, key, setter, MethodAccessor.arguments(result, new Object[]{}));
      }
      return result;
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  public static String formatValue(char keyHigh, int keyMiddle, Object value, int keyLow) {
    try {
      // Same three-part key layout as readDocument, reassembled before deriving the key passed on.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // The static field is read at each call and passed along with the value and a derived key.
      Object[] arguments = MethodAccessor.arguments(value,
          MethodAccessor.resolveField(5842186150754703505L, key).get(null), key ^ 0x7d133628d27L);
      return (String) call(5842269656559150439L, key, null, arguments);
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  /**
   * Passes the filter object through unchanged so every nested level decides fields with the same
   * tx.
   */
  public static String toText(Object value, ProxyHost tx, long key) {
    try {
      return (String) call(-2577945429904421882L, key, null, MethodAccessor.arguments(value, tx, key ^ 0x29b81a3e0872L));
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  /**
   * Appends an opening tag named from the class, then either escaped text for a simple value or
   * one tagged entry per accepted field, then the closing tag.
   */
  private static String formatObject(Object value, ProxyHost tx, long key) {
    try {
      long simpleTypeKey = key ^ 0x251cc3e3ba3aL;
      long stringValueKey = key ^ 0x33eeaad6ee51L;
      long escapeKey = key ^ 0x1909be76364aL;
      int escapeKeyHigh = (int) (escapeKey >>> 48);
      int escapeKeyMiddle = (int) (escapeKey << 16 >>> 32);
      int escapeKeyLow = (int) (escapeKey << 48 >>> 48);
      long fieldsKey = key ^ 0x13c5506a5c34L;
      long getterKey = key ^ 0x1c3c75bcfa93L;
      long fieldNameKey = key ^ 0x63f533bb8b4dL;
      long collectionKey = key ^ 0x40c9c27b9179L;
      long nestedKey = key ^ 0L;
      long typeKey = key ^ 0x7172a354ab74L;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      try {
        StringBuilder sb = new StringBuilder();
        // value.getClass() requires a non-null value; field values are checked for null before
        // recursion, but collection elements are not.
        Class<?> valueClass = value.getClass();
        // The tag is derived from the full class name, so objects of the same class always get the
        // same tag.
        final String tag = (String) call(-3149220572556418958L, key, null, MethodAccessor.arguments(valueClass.getName()));
        sb.append("").append(tag).append("");

        final boolean simpleType = (Boolean) call(-3149754615437884414L, key, null,
            MethodAccessor.arguments(simpleTypeKey, value.getClass()));
        if (simpleType) {
          Object text = call(-3149162644094429366L, key, null, MethodAccessor.arguments(value, stringValueKey));
          sb.append((String) call(-3151391417212310800L, key, null,
              MethodAccessor.arguments((char) escapeKeyHigh, escapeKeyMiddle, escapeKeyLow, text)));
        } else {
          final List<?> fields = (List<?>) call(-3255502173910894492L, key, null, MethodAccessor.arguments(fieldsKey, valueClass));
          for (Object entry : fields) {
            FieldInfo field = (FieldInfo) entry;
            // tx decides per field whether it is written at all; a rejected field produces no tag.
            boolean accepted = (Boolean) call(-3151321542878489613L, key, tx, MethodAccessor.arguments(field));
            if (!accepted) {
              continue;
            }
            Object getter = call(-3255366424856488026L, key, field, MethodAccessor.arguments(getterKey));
            // The getter is invoked on the object with no arguments.
            Object fieldValue = call(-3314390320194815680L, key, getter, MethodAccessor.arguments(value, new Object[0]));
            if (fieldValue == null) {
              continue;
            }
            // Values that are themselves Class objects are left out, just like nulls.
            if (fieldValue instanceof Class) {
              continue;
            }

            sb.append("");
            String fieldName = (String) call(-3255452145396918326L, key, field, MethodAccessor.arguments(fieldNameKey));
            sb.append(fieldName).append("");
            final boolean isCollectionType = (Boolean) call(-3149514462116201381L, key, null,
                MethodAccessor.arguments(collectionKey, field));
            // Each element is formatted as a full nested object with its own class tag, in the
            // collection's iteration order.
            if (isCollectionType) {
              final Collection<?> collection = (Collection<?>) fieldValue;
              for (Object element : collection) {
                sb.append((String) call(-3149311422848400268L, key, null, MethodAccessor.arguments(element, tx, nestedKey)));
              }
            } else {
              Object fieldType = call(-3149484115940281875L, key, field,
                  MethodAccessor.arguments((char) typeKeyHigh, typeKeyMiddle, typeKeyLow));
              boolean simpleField = (Boolean) call(-3149754615437884414L, key, null,
                  MethodAccessor.arguments(simpleTypeKey, fieldType));
              // Simple field values are turned into text first and escaped before being appended.
              if (simpleField) {
                Object text = call(-3149162644094429366L, key, null, MethodAccessor.arguments(fieldValue, stringValueKey));
                sb.append((String) call(-3151391417212310800L, key, null,
                    MethodAccessor.arguments((char) escapeKeyHigh, escapeKeyMiddle, escapeKeyLow, text)));
              } else {
                sb.append((String) call(-3149311422848400268L, key, null, MethodAccessor.arguments(fieldValue, tx, nestedKey)));
              }
            }
            // The closing field tag repeats the field name computed for the opening tag.
            StringBuilder endTag = sb.append(decryptString(-310766970 + -(char) -21582, 310766970 + (char) -405, (int) key));
            String endName = (String) call(-3255452145396918326L, key, field, MethodAccessor.arguments(fieldNameKey));
            endTag.append(endName).append("");
          }
        }
        sb.append(decryptString(-310766970 + -(char) -21583, 310766970 + (char) -17626, (int) key)).append(tag).append("");
        return sb.toString();
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  /**
   * Decides collection handling from the field's declared type, not its runtime value: List, Set
   * or ArrayList fields count, while arrays and Map fields do not, as Map does not extend
   * Collection.
   */
  private static boolean isCollectionType(long key, FieldInfo field) {
    try {
      long typeKey = key ^ 0x31bb612f3a0dL;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      final Class<?> collectionClass = Collection.class;
      final Class<?> fieldClass = (Class<?>) call(4986478934349537428L, key, field,
          MethodAccessor.arguments((char) typeKeyHigh, typeKeyMiddle, typeKeyLow));
      return collectionClass.isAssignableFrom(fieldClass);
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  private static String lastSegment(String fullName) {
    final int last = fullName.lastIndexOf("") + 1;
    return fullName.substring(last);
  }

  /**
   * Places suffix first and tag last, with a literal between them.
   */
  private static String concatSuffix(String tag, String suffix) {
    return suffix + "" + tag;
  }

  /**
   * Enums count as simple in addition to the registry's values; containsValue checks the class
   * itself, so int.class and Integer.class both qualify, while List or int[] do not.
   */
  private static boolean isSimpleType(long key, Class<?> valueClass) {
    try {
      if (valueClass.isEnum()) return true;
      return ((Map<?, ?>) MethodAccessor.resolveField(7958819311489649369L, key).get(null)).containsValue(valueClass);
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  private static String toStringValue(@NotNull Object value, long key) {
    if (value instanceof Date) {
      // Dates go through the shared MapSerializer format so that parseValue can read them back
      // with the same pattern.
      return MapSerializer.dateFormat().format(value);
    } else {
      // For an enum this round-trips with Enum.valueOf in parseValue only while toString returns
      // the constant name.
      return value.toString();
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static Object parseValue(long key, String value, Class<?> valueClass) {
    if (String.class.equals(valueClass)) {
      return value;
    } else if (valueClass.isEnum()) {
      return Enum.valueOf((Class) valueClass, value);
    } else if (long.class.equals(valueClass)) {
      return Long.parseLong(value);
    } else if (Long.class.equals(valueClass)) {
      return Long.parseLong(value);
    } else if (int.class.equals(valueClass)) {
      return Integer.parseInt(value);
    } else if (Integer.class.equals(valueClass)) {
      return Integer.parseInt(value);
    } else if (short.class.equals(valueClass)) {
      return Short.parseShort(value);
    } else if (Short.class.equals(valueClass)) {
      return Short.parseShort(value);
    } else if (float.class.equals(valueClass)) {
      return Float.parseFloat(value);
    } else if (Float.class.equals(valueClass)) {
      return Float.parseFloat(value);
    } else if (double.class.equals(valueClass)) {
      return Double.parseDouble(value);
    } else if (Double.class.equals(valueClass)) {
      return Double.parseDouble(value);
    } else if (byte.class.equals(valueClass)) {
      return Byte.parseByte(value);
    } else if (Byte.class.equals(valueClass)) {
      return Byte.parseByte(value);
    } else if (boolean.class.equals(valueClass)) {
      // Boolean.parseBoolean never throws: any text other than "true", ignoring case, gives false.
      return Boolean.parseBoolean(value);
    } else if (Boolean.class.equals(valueClass)) {
      return Boolean.parseBoolean(value);
    } else if (Date.class.equals(valueClass)) {
      try {
        return MapSerializer.dateFormat().parse(value);
      } catch (ParseException ex) {
        // an unparsable date is reported below
      }
      // Reached only after a ParseException, with the rejected text appended to the message.
      throw new RuntimeException(decryptString(479716200 + (char) -10648, 479847270 - (char) -459, (int) key) + value + "");
    } else {
      // Any class outside the handled list fails, naming the class and the text.
      String name = valueClass.getName();
      throw new RuntimeException(decryptString(479716200 + (char) -10647, 479716200 + (char) -16111, (int) key)
          + name + decryptString(479716200 + (char) -10646, -479716200 + -(char) -4404, (int) key) + value);
    }
  }

  private static String name(char keyHigh, int keyMiddle, int keyLow, String str) {
    try {
      // Same three-part key reassembly as readDocument.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long escapeKey = key ^ 0x5e765c3212fdL;
      // A null string returns null before any reflective lookup takes place.
      if (str == null) {
        return null;
      }
      // The escaping object is read from a key-resolved static field on every call.
      Object escaper = MethodAccessor.resolveField(-2157595194113159297L, key).get(null);
      return (String) call(-2157545800211906500L, key, escaper, MethodAccessor.arguments(escapeKey, str));
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  public static String processText(String string, long key) {
    try {
      long textKey = key ^ 0x6e0c2627d3e5L;
      // Null input short-circuits before the processor field is resolved.
      if (string == null) {
        return null;
      }
      Object processor = MethodAccessor.resolveField(3676529929760169588L, key).get(null);
      return (String) call(3676132354766856017L, key, processor, MethodAccessor.arguments(string, textKey));
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  /**
   * Looks up a tag named by a decoded string first, and only if that is absent falls back to the
   * name of a String-typed field declared in AbstractResponse.
   */
  public static String findFieldValue(char keyHigh, String str, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long extractKey = key ^ 0x5c0231249198L;
      final String directValue = (String) call(886590140950668439L, key, null, MethodAccessor.arguments(extractKey, str,
          decryptString(-344189820 - -(char) -21936, 344189820 - (char) -7047, (int) key)));
      if (directValue != null) {
        return directValue;
      }

      // the single String field of AbstractResponse names the tag to look for
      String fieldName = null;
      for (Field f : AbstractResponse.class.getDeclaredFields()) {
        final Class<?> fieldClass = (Class<?>) call(845017187644975217L, key, f, MethodAccessor.noArguments());
        if (!String.class.equals(fieldClass)) {
          continue;
        }
        // A second String field makes the fallback ambiguous, so the method returns null instead
        // of picking one.
        if (fieldName != null) {
          return null;
        }
        fieldName = (String) call(886422435098152037L, key, f, MethodAccessor.noArguments());
      }

      // With no String field declared, the fallback has no tag to search for.
      if (fieldName == null) {
        return null;
      }
      return (String) call(886590140950668439L, key, null, MethodAccessor.arguments(extractKey, str, fieldName));
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  /**
   * Finds the first field declared directly in AbstractResponse whose type is ResponseCode, reads
   * its tag's text and converts it; getDeclaredFields does not see inherited fields.
   */
  public static ResponseCode findResponseCode(long key, String text) {
    long extractKey = key ^ 0x5baf769f45c0L;
    try {
      for (Field f : AbstractResponse.class.getDeclaredFields()) {
        final Class<?> type = (Class<?>) call(-2314255325616243671L, key, f, MethodAccessor.noArguments());
        if (!ResponseCode.class.equals(type)) {
          continue;
        }
        final Object fieldName = call(-2876336508517902275L, key, f, MethodAccessor.noArguments());
        final String value = (String) call(-2876169979487473457L, key, null, MethodAccessor.arguments(extractKey, text, fieldName));
        // A missing tag yields null rather than a default code.
        if (value == null) {
          return null;
        }
        return (ResponseCode) call(-2876194149849475755L, key, null, MethodAccessor.arguments(value));
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  private static DocumentBuilder createDocumentBuilder(long key) {
    // newDefaultInstance uses the platform's built-in parser rather than looking up an
    // implementation through system properties.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // An unsupported feature name throws ParserConfigurationException, which leaves this method
      // as IllegalStateException.
      factory.setFeature(decryptString(2116911570 + (char) -27989, -2116911570 + -(char) -22069, (int) key), true);
      factory.setFeature(decryptString(2116911570 + (char) -27990, -2116911570 + -(char) -11001, (int) key), false);
      factory.setFeature(decryptString(2116911570 + (char) -27987, -2116911570 + -(char) -10500, (int) key), false);
      factory.setFeature(decryptString(2116911570 + (char) -27988, -2116911570 + -(char) -27154, (int) key), true);
      factory.setFeature(decryptString(2116911570 + (char) -27993, -2116911570 + -(char) -11786, (int) key), false);
      factory.setXIncludeAware(false);
      // Entity references stay as nodes instead of being replaced by their content.
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Plain text search without parsing: returns the raw text between the first begin marker and the
   * next end marker, or null if either is absent; a begin marker at index 10 of length 6 starts
   * the end search at 16 and yields text[16, end).
   */
  private static String extractBetween(long key, String text, String search) {
    final String beginTag = "" + search + "";
    final int begin = text.indexOf(beginTag);
    if (begin >= 0) {
      final int end = text.indexOf(decryptString(-631757400 - -2464, 631757400 + 1765, (int) key) + search + "",
          begin + beginTag.length());
      if (end > begin) {
        return text.substring(begin + beginTag.length(), end);
      }
    }
    return null;
  }

  // Resolves the method registered under the given key and invokes it, rethrowing the target's own exception.
  private static Object call(long methodKey, long key, Object target, Object[] arguments) throws Throwable {
    // The method is resolved anew on every call.
    Method method = MethodAccessor.resolveMethod(methodKey, key);
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Unwrapping lets callers see the target's own exception, such as NumberFormatException,
      // rather than InvocationTargetException.
      throw e.getTargetException();
    }
  }

  // Splits a packed string into chunks, each prefixed by its length, and unmasks every chunk.
  private static int unpackStrings(String packed, char firstLength, int mask, String[] target, int count) {
    // Starts at -1 so the first increment lands on 0; afterwards each increment skips the length
    // character just read. With lengths 3 and 2 over six characters, it reads [0,3), takes the
    // length at 3, reads [4,6), reaches 6 and returns a count of 2.
    int position = -1;
    char length = firstLength;
    while (true) {
      position++;
      target[count++] = unmask(packed.substring(position, position + length), mask);
      position += length;
      if (position >= packed.length()) {
        return count;
      }
      length = packed.charAt(position);
    }
  }

  /**
   * XORs each character with the mask combined with a seven-step cycle; the do-while touches index
   * 0 before checking, so an empty chunk would throw ArrayIndexOutOfBoundsException.
   */
  private static String unmask(String chunk, int mask) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      chars[index] = (char) (chars[index] ^ (mask ^ maskKey(index % 7)));
      index++;
    } while (index < chars.length);
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }

  /**
   * Only called with index % 7, so the argument is 0 to 6 and the default branch serves position
   * 6.
   */
  private static int maskKey(int position) {
    switch (position) {
      case 0:
        return 58;
      case 1:
        return 97;
      case 2:
        return 14;
      case 3:
        return 114;
      case 4:
        return 68;
      case 5:
        return 105;
      default:
        return 122;
    }
  }

  // Decodes and caches the string stored in the given slot of the packed table.
  private static String decryptString(int index, int seed, int key) {
    // Only the low 16 bits choose the slot, and the result must fall within the 13 table entries.
    int slot = (index ^ key ^ 0xffffb6da) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int offset = substitute(chars[0] & 0xff);
      int mixed = seed ^ key;
      // Subtracting the offset can go negative and is wrapped into 0 to 255: a low byte of 16 with
      // offset 20 gives -4, then 252.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key comes from the second byte of the mixed value in the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The key is rotated right by three within a byte, then XORed with the decoded
          // character, so each output depends on all earlier ones at that parity; rotating 0x01
          // gives 0x20.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  /**
   * Callers pass a value masked to 0 to 255, so the default branch serves 255.
   */
  private static int substitute(int value) {
    switch (value) {
      case 0: return 243;
      case 1: return 181;
      case 2: return 27;
      case 3: return 105;
      case 4: return 24;
      case 5: return 188;
      case 6: return 185;
      case 7: return 190;
      case 8: return 73;
      case 9: return 207;
      case 10: return 29;
      case 11: return 169;
      case 12: return 255;
      case 13: return 240;
      case 14: return 41;
      case 15: return 244;
      case 16: return 146;
      case 17: return 131;
      case 18: return 121;
      case 19: return 92;
      case 20: return 234;
      case 21: return 88;
      case 22: return 180;
      case 23: return 99;
      case 24: return 228;
      case 25: return 8;
      case 26: return 198;
      case 27: return 211;
      case 28: return 203;
      case 29: return 184;
      case 30: return 123;
      case 31: return 14;
      case 32: return 147;
      case 33: return 212;
      case 34: return 251;
      case 35: return 191;
      case 36: return 208;
      case 37: return 54;
      case 38: return 182;
      case 39: return 3;
      case 40: return 245;
      case 41: return 40;
      case 42: return 236;
      case 43: return 126;
      case 44: return 55;
      case 45: return 70;
      case 46: return 47;
      case 47: return 125;
      case 48: return 144;
      case 49: return 222;
      case 50: return 103;
      case 51: return 60;
      case 52: return 217;
      case 53: return 26;
      case 54: return 46;
      case 55: return 247;
      case 56: return 10;
      case 57: return 57;
      case 58: return 21;
      case 59: return 51;
      case 60: return 9;
      case 61: return 120;
      case 62: return 166;
      case 63: return 94;
      case 64: return 172;
      case 65: return 254;
      case 66: return 18;
      case 67: return 175;
      case 68: return 76;
      case 69: return 160;
      case 70: return 61;
      case 71: return 22;
      case 72: return 239;
      case 73: return 204;
      case 74: return 137;
      case 75: return 87;
      case 76: return 98;
      case 77: return 115;
      case 78: return 84;
      case 79: return 232;
      case 80: return 237;
      case 81: return 168;
      case 82: return 246;
      case 83: return 159;
      case 84: return 42;
      case 85: return 186;
      case 86: return 106;
      case 87: return 117;
      case 88: return 68;
      case 89: return 65;
      case 90: return 197;
      case 91: return 192;
      case 92: return 31;
      case 93: return 50;
      case 94: return 216;
      case 95: return 134;
      case 96: return 170;
      case 97: return 28;
      case 98: return 201;
      case 99: return 100;
      case 100: return 225;
      case 101: return 199;
      case 102: return 196;
      case 103: return 135;
      case 104: return 4;
      case 105: return 252;
      case 106: return 149;
      case 107: return 154;
      case 108: return 153;
      case 109: return 151;
      case 110: return 12;
      case 111: return 1;
      case 112: return 118;
      case 113: return 253;
      case 114: return 25;
      case 115: return 142;
      case 116: return 48;
      case 117: return 210;
      case 118: return 238;
      case 119: return 111;
      case 120: return 89;
      case 121: return 91;
      case 122: return 162;
      case 123: return 13;
      case 124: return 133;
      case 125: return 119;
      case 126: return 250;
      case 127: return 241;
      case 128: return 93;
      case 129: return 220;
      case 130: return 2;
      case 131: return 52;
      case 132: return 229;
      case 133: return 58;
      case 134: return 62;
      case 135: return 109;
      case 136: return 179;
      case 137: return 71;
      case 138: return 102;
      case 139: return 7;
      case 140: return 136;
      case 141: return 78;
      case 142: return 164;
      case 143: return 158;
      case 144: return 82;
      case 145: return 132;
      case 146: return 17;
      case 147: return 67;
      case 148: return 140;
      case 149: return 248;
      case 150: return 81;
      case 151: return 85;
      case 152: return 75;
      case 153: return 242;
      case 154: return 74;
      case 155: return 202;
      case 156: return 112;
      case 157: return 183;
      case 158: return 249;
      case 159: return 15;
      case 160: return 86;
      case 161: return 143;
      case 162: return 178;
      case 163: return 11;
      case 164: return 205;
      case 165: return 19;
      case 166: return 90;
      case 167: return 33;
      case 168: return 138;
      case 169: return 233;
      case 170: return 161;
      case 171: return 108;
      case 172: return 6;
      case 173: return 59;
      case 174: return 219;
      case 175: return 110;
      case 176: return 45;
      case 177: return 5;
      case 178: return 63;
      case 179: return 37;
      case 180: return 69;
      case 181: return 195;
      case 182: return 114;
      case 183: return 174;
      case 184: return 230;
      case 185: return 44;
      case 186: return 35;
      case 187: return 66;
      case 188: return 227;
      case 189: return 77;
      case 190: return 107;
      case 191: return 39;
      case 192: return 53;
      case 193: return 130;
      case 194: return 104;
      case 195: return 0;
      case 196: return 96;
      case 197: return 83;
      case 198: return 187;
      case 199: return 223;
      case 200: return 23;
      case 201: return 152;
      case 202: return 215;
      case 203: return 113;
      case 204: return 80;
      case 205: return 173;
      case 206: return 43;
      case 207: return 224;
      case 208: return 129;
      case 209: return 32;
      case 210: return 64;
      case 211: return 235;
      case 212: return 155;
      case 213: return 221;
      case 214: return 206;
      case 215: return 231;
      case 216: return 49;
      case 217: return 176;
      case 218: return 193;
      case 219: return 139;
      case 220: return 95;
      case 221: return 214;
      case 222: return 30;
      case 223: return 101;
      case 224: return 194;
      case 225: return 128;
      case 226: return 116;
      case 227: return 209;
      case 228: return 124;
      case 229: return 36;
      case 230: return 156;
      case 231: return 157;
      case 232: return 16;
      case 233: return 97;
      case 234: return 38;
      case 235: return 213;
      case 236: return 72;
      case 237: return 148;
      case 238: return 122;
      case 239: return 56;
      case 240: return 34;
      case 241: return 177;
      case 242: return 127;
      case 243: return 226;
      case 244: return 165;
      case 245: return 79;
      case 246: return 145;
      case 247: return 141;
      case 248: return 171;
      case 249: return 218;
      case 250: return 163;
      case 251: return 150;
      case 252: return 167;
      case 253: return 189;
      case 254: return 200;
      default: return 20;
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
