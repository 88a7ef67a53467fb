/*
 * Converts between XML text and Java objects by reflection, and pulls single tagged values out of
 * response text. deserializeXml borrows a DocumentBuilder through a pooled item, parses, hands the
 * item back, and then passes the root element to deserializeElement. deserializeElement picks a
 * class from each element name and either parses element text for simple types or builds an
 * instance and fills its properties from child elements, recursing for nested objects and
 * collections. serializeObject walks the other way and asks a NodeFilter which properties to
 * write. Internal calls go through ReflectionHelper, which resolves a member from a numeric id and
 * a key; each callee gets its own key, made by XOR with a constant and sometimes split into a high
 * long and a low short. The static initializer must finish first, because it fills the string
 * table, the builder pool and the type map that these methods read.
 */
package com.jetbrains.crypto;

import com.intellij.ide.reflect.ReflectionHelper;
import com.jetbrains.ls.DateFormatProvider;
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
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

// Members of this class and its helpers are reached through ReflectionHelper by numeric id and key.
public class ReflectiveXmlBinder {
  /**
   * Created in the static initializer with a first argument of 1, a derived key and a
   * DocumentBuilderCreator that supplies the builders.
   */
  private static final ObjectPool<DocumentBuilder> builderPool;

  /**
   * Keyed by Class.getSimpleName, so "long" and "Long" are separate keys for the primitive and its
   * wrapper. Collectors.toMap throws on duplicate keys, but the sixteen listed classes all have
   * different simple names.
   */
  private static final Map<String, Class<?>> classesBySimpleName;

  /**
   * Parses xml into a DOM tree and returns the object bound from its root element; prefix is
   * passed down for turning element names into class names. Failures surface as unchecked
   * exceptions.
   */
  public static Object deserializeXml(@NotNull String xml, @NotNull String prefix, long key) {
    try {
      // Each callee gets its own key, this one's XOR constant included.
      long leaseKey = key ^ 0x2dd5bc29951cL;
      // The upper 48 bits travel as a long. For example, leaseKey 0x123456789ABC gives 0x12345678
      // here.
      long leaseKeyHigh = leaseKey >>> 16;
      // The low 16 bits travel as a short. For the same example, this gives 0x9ABC; cast to short
      // it is negative, but the receiver masks it back with keyPart << 48 >>> 48 before rejoining
      // it as key << 16 | low.
      int leaseKeyLow = (int) (leaseKey << 48 >>> 48);
      long builderKey = key ^ 0x526a201e6b6eL;
      long releaseKey = key ^ 0xb7dff37f458L;
      long elementKey = key ^ 0x5d449065cf0fL;
      try {
        // get(null) reads a static field, so the pool object is shared by every call.
        var pool = ReflectionHelper.resolveField(-461681654648802510L, key).get(null);
        var leaseArgs = ReflectionHelper.packArgs(leaseKeyHigh, (short) leaseKeyLow);
        // The leased item owns the builder until it is released below.
        var item = (PooledItem) invokeUnwrapped(ReflectionHelper.resolveMethod(-462138864707335915L, key), pool, leaseArgs);
        Document document;
        try {
          var builderArgs = ReflectionHelper.packArgs(builderKey);
          var builder = (DocumentBuilder) invokeUnwrapped(ReflectionHelper.resolveMethod(-462101603832135841L, key), item, builderArgs);
          // Parsing sits inside the try so that the item goes back even when parse throws on
          // malformed XML.
          document = builder.parse(new InputSource(new StringReader(xml)));
        } finally {
          var releaseArgs = ReflectionHelper.packArgs(releaseKey);
          // Runs on every path, success or exception, so a failed parse does not keep the item
          // leased.
          invokeUnwrapped(ReflectionHelper.resolveMethod(-462033439986797728L, key), item, releaseArgs);
        }
        // Binding runs after the release, so the pooled item is held only while parsing.
        var elementArgs = ReflectionHelper.packArgs(document.getDocumentElement(), elementKey, prefix);
        return invokeUnwrapped(ReflectionHelper.resolveMethod(-438164639848666456L, key), null, elementArgs);
      }
      catch (Exception e) {
        // Checked exceptions from parsing and binding are wrapped here; the outer catch then
        // passes everything on unchanged through rethrow.
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      // rethrow throws t as it is, so callers see the original exception rather than a wrapper.
      throw rethrow(t);
    }
  }

  /**
   * Builds one object from one element and calls itself through a resolved method for nested
   * elements and collection items. The element name selects the type, and the declared checked
   * exceptions can also escape undeclared through rethrow.
   */
  private static Object deserializeElement(Element el, long key, @NotNull String prefix) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      // Split into high and low parts exactly as in deserializeXml, and rejoined by the callee.
      long simpleKey = key ^ 0x2f0927fa4600L;
      long simpleKeyHigh = simpleKey >>> 16;
      int simpleKeyLow = (int) (simpleKey << 48 >>> 48);
      long textKey = key ^ 0x7b3092b7d24eL;
      long textKeyHigh = textKey >>> 16;
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long parseKey = key ^ 0x72aaa49c06dbL;
      long parseKeyHigh = parseKey >>> 16;
      int parseKeyLow = (int) (parseKey << 48 >>> 48);
      long propertiesKey = key ^ 0xb5f507c76c3L;
      long nameKey = key ^ 0xa16cdaba4a1L;
      long collectionKey = key ^ 0x33ea82d06baaL;
      // XOR with zero leaves the key as it is, so nested calls resolve the same ids with the same
      // key.
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x1530b6611058L;
      long setterKey = key ^ 0x193de90c36caL;

      var typeName = el.getNodeName();
      Class<?> type;
      // Names found in the type map, such as "int" or "Date", skip class loading; the map is read
      // twice, once for the check and once for the value.
      if (((Map<?, ?>) ReflectionHelper.resolveField(3955531864465116252L, key).get(null)).containsKey(typeName)) {
        type = (Class<?>) ((Map<?, ?>) ReflectionHelper.resolveField(3955531864465116252L, key).get(null)).get(typeName);
      }
      else {
        var classNameArgs = ReflectionHelper.packArgs(typeName, prefix);
        // Any other name is combined with prefix by a resolved method, and the result is loaded;
        // an unknown class ends in ClassNotFoundException.
        type = Class.forName((String) invokeUnwrapped(ReflectionHelper.resolveMethod(3955479481772106572L, key), null, classNameArgs));
      }

      // simple values are parsed from the element text directly
      var simpleArgs = ReflectionHelper.packArgs((Object) type, simpleKeyHigh, (short) simpleKeyLow);
      // Simple types have no children to bind, so the whole text content of the element is the
      // value.
      if ((Boolean) invokeUnwrapped(ReflectionHelper.resolveMethod(3955661737253088177L, key), null, simpleArgs)) {
        var textArgs = ReflectionHelper.packArgs(textKeyHigh, (short) textKeyLow, el.getTextContent());
        // The text passes through a resolved transform before parsing.
        var text = invokeUnwrapped(ReflectionHelper.resolveMethod(3955612287208639979L, key), null, textArgs);
        var parseArgs = ReflectionHelper.packArgs(text, parseKeyHigh, type, (short) parseKeyLow);
        return invokeUnwrapped(ReflectionHelper.resolveMethod(3955810638863012740L, key), null, parseArgs);
      }

      // newInstance needs an accessible no-argument constructor; properties with no matching child
      // keep whatever this constructor sets.
      Object result = type.newInstance();
      var propertiesArgs = ReflectionHelper.packArgs(propertiesKey, type);
      // The type's properties, as PropertyInfo entries, drive the binding; elements that match no
      // property are ignored.
      var properties = (List<?>) invokeUnwrapped(ReflectionHelper.resolveMethod(3555074310177661657L, key), null, propertiesArgs);
      for (var entry : properties) {
        var propertyInfo = (PropertyInfo) entry;
        Node child = null;
        // Scans all child nodes, text nodes included, and stops at the first whose name equals the
        // property name, so a second child with the same name is never read.
        for (var node = el.getFirstChild(); node != null; node = node.getNextSibling()) {
          var nodeName = node.getNodeName();
          var propertyNameArgs = ReflectionHelper.packArgs(nameKey);
          if (nodeName.equals((String) invokeUnwrapped(ReflectionHelper.resolveMethod(3555241413166431378L, key), propertyInfo, propertyNameArgs))) {
            child = node;
            break;
          }
        }
        // An absent child leaves that property untouched rather than setting it to null.
        if (child == null) continue;

        Object propertyValue;
        var collectionArgs = ReflectionHelper.packArgs(propertyInfo, collectionKey);
        // Collection properties treat the child as a wrapper whose element children are the items,
        // bound one by one in document order.
        if ((Boolean) invokeUnwrapped(ReflectionHelper.resolveMethod(3955732656180474583L, key), null, collectionArgs)) {
          var collection = new ArrayList<>();
          var item = child.getFirstChild();
          while (item != null) {
            // Text and comment nodes between items are skipped, so whitespace between item
            // elements adds no entries.
            if (item instanceof Element) {
              var itemArgs = ReflectionHelper.packArgs((Element) item, childKey, prefix);
              collection.add(invokeUnwrapped(ReflectionHelper.resolveMethod(3955302661146486183L, key), null, itemArgs));
            }
            item = item.getNextSibling();
          }
          // The value is always an ArrayList, whatever collection type the property declares.
          propertyValue = collection;
        }
        else {
          var typeArgs = ReflectionHelper.packArgs(typeKey);
          var propertyType = invokeUnwrapped(ReflectionHelper.resolveMethod(3934547465108113422L, key), propertyInfo, typeArgs);
          var propertySimpleArgs = ReflectionHelper.packArgs(propertyType, simpleKeyHigh, (short) simpleKeyLow);
          // The property's declared type, not the element name of the child, decides whether the
          // child text is parsed directly.
          if ((Boolean) invokeUnwrapped(ReflectionHelper.resolveMethod(3955661737253088177L, key), null, propertySimpleArgs)) {
            var textArgs = ReflectionHelper.packArgs(textKeyHigh, (short) textKeyLow, child.getTextContent());
            var text = (String) invokeUnwrapped(ReflectionHelper.resolveMethod(3955612287208639979L, key), null, textArgs);
            var valueTypeArgs = ReflectionHelper.packArgs(typeKey);
            var valueType = invokeUnwrapped(ReflectionHelper.resolveMethod(3934547465108113422L, key), propertyInfo, valueTypeArgs);
            var parseArgs = ReflectionHelper.packArgs(text, parseKeyHigh, valueType, (short) parseKeyLow);
            propertyValue = invokeUnwrapped(ReflectionHelper.resolveMethod(3955810638863012740L, key), null, parseArgs);
          }
          else {
            // A nested object must be the first child node of the property element; an empty
            // property element is reported with the node's string form.
            if (child.getChildNodes().item(0) == null) {
              throw new RuntimeException(decodeString(-584178990 - 24245, 584178990 + 27338, (int) key) + String.valueOf(child));
            }
            // The cast requires that first node to be an Element; any other node type makes the
            // cast throw.
            var childArgs = ReflectionHelper.packArgs((Element) child.getChildNodes().item(0), childKey, prefix);
            propertyValue = invokeUnwrapped(ReflectionHelper.resolveMethod(3955302661146486183L, key), null, childArgs);
          }
        }
        var setterArgs = ReflectionHelper.packArgs(setterKey);
        var setter = invokeUnwrapped(ReflectionHelper.resolveMethod(3934514346108915707L, key), propertyInfo, setterArgs);
        // The value is wrapped in its own array so that it reaches the setter as its single
        // argument.
        var assignArgs = ReflectionHelper.packArgs(result, new Object[]{propertyValue});
        invokeUnwrapped(ReflectionHelper.resolveMethod(3501862208056039422L, key), setter, assignArgs);
      }
      // Every property found in el has been set by now; properties without a matching child keep
      // their constructor values.
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Serializes obj by passing it, a derived key and a static field's value to a resolved static
   * method, and returns that method's string.
   */
  public static String convertToString(@NotNull Object obj, long key) {
    try {
      Object[] args = ReflectionHelper.packArgs(obj, key ^ 0x45402964f0ebL, ReflectionHelper.resolveField(8189145671669166196L, key).get(null));
      return (String) invokeUnwrapped(ReflectionHelper.resolveMethod(8188193959476917452L, key), null, args);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Serializes obj with the given filter through a resolved static method, with a key derived for
   * that call.
   */
  public static String formatWithFilter(Object obj, long key, @NotNull NodeFilter filter) {
    try {
      Object[] args = ReflectionHelper.packArgs(obj, filter, key ^ 0x6faacae34cc5L);
      return (String) invokeUnwrapped(ReflectionHelper.resolveMethod(-9129437760028070859L, key), null, args);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Writes obj as an element named after its class, and the same helper is used again for each
   * nested value and collection item. Simple types become escaped text; other types become one
   * child element per accepted, non-null property.
   */
  private static String serializeObject(@NotNull Object obj, @NotNull NodeFilter filter, long key) {
    try {
      long simpleKey = key ^ 0x212aeb42bd12L;
      long simpleKeyHigh = simpleKey >>> 16;
      int simpleKeyLow = (int) (simpleKey << 48 >>> 48);
      long formatKey = key ^ 0x586d73b606ddL;
      long formatKeyHigh = formatKey >>> 16;
      int formatKeyLow = (int) (formatKey << 48 >>> 48);
      long escapeKey = key ^ 0x5963a8066a96L;
      long propertiesKey = key ^ 0x57c9cc48dd1L;
      long getterKey = key ^ 0x193290aa1e86L;
      long nameKey = key ^ 0x43501135fb3L;
      long collectionKey = key ^ 0x3dc94e6890b8L;
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x1b137ad9eb4aL;
      try {
        var xml = new StringBuilder();
        var type = obj.getClass();
        var classNameArgs = ReflectionHelper.packArgs(type.getName());
        // The runtime class name is mapped through a resolved method, and the same string opens
        // and closes the element.
        var className = (String) invokeUnwrapped(ReflectionHelper.resolveMethod(-3636486275769432814L, key), null, classNameArgs);
        xml.append("").append(className).append("");

        var simpleArgs = ReflectionHelper.packArgs((Object) obj.getClass(), simpleKeyHigh, (short) simpleKeyLow);
        // Uses the runtime class of obj, so a subclass is judged by its own class.
        if ((Boolean) invokeUnwrapped(ReflectionHelper.resolveMethod(-3605312613767196509L, key), null, simpleArgs)) {
          var formatArgs = ReflectionHelper.packArgs(obj, formatKeyHigh, (short) formatKeyLow);
          var textContent = invokeUnwrapped(ReflectionHelper.resolveMethod(-3636244831578218585L, key), null, formatArgs);
          var escapeArgs = ReflectionHelper.packArgs(textContent, escapeKey);
          // The formatted text is escaped before it is appended to the output.
          xml.append((String) invokeUnwrapped(ReflectionHelper.resolveMethod(-3636370084166566134L, key), null, escapeArgs));
        }
        else {
          var propertiesArgs = ReflectionHelper.packArgs(propertiesKey, (Object) type);
          var names = (List<?>) invokeUnwrapped(ReflectionHelper.resolveMethod(-3871926777664677429L, key), null, propertiesArgs);
          for (var entry : names) {
            var name = (PropertyInfo) entry;
            var acceptArgs = ReflectionHelper.packArgs(name);
            // Properties the filter rejects leave no trace, not even an empty element.
            if (!(Boolean) invokeUnwrapped(ReflectionHelper.resolveMethod(-3636154710175420565L, key), filter, acceptArgs)) continue;
            var getterArgs = ReflectionHelper.packArgs(getterKey);
            var getter = invokeUnwrapped(ReflectionHelper.resolveMethod(-3871782367685187468L, key), name, getterArgs);
            var readArgs = ReflectionHelper.packArgs(obj, new Object[0]);
            // The getter gets an empty argument array, so only no-argument getters can be read.
            var value = invokeUnwrapped(ReflectionHelper.resolveMethod(-3779906313036534548L, key), getter, readArgs);
            // Null values and values that are Class objects are omitted, so a property that reads
            // back null produces no element.
            if (value == null || value instanceof Class<?>) continue;

            var openNameArgs = ReflectionHelper.packArgs(nameKey);
            xml.append("")
              .append((String) invokeUnwrapped(ReflectionHelper.resolveMethod(-3871742071770314880L, key), name, openNameArgs))
              .append("");

            var collectionArgs = ReflectionHelper.packArgs(name, collectionKey);
            // Collection-ness comes from the property's declared type, so the cast below holds for
            // any property that passes.
            var isCollection = (Boolean) invokeUnwrapped(ReflectionHelper.resolveMethod(-3605241694553617979L, key), null, collectionArgs);
            if (isCollection) {
              var list = (Collection<?>) value;
              // Items are written in the collection's iteration order, each as a full element
              // carrying its own class name, which is what the reader needs to pick each item's
              // type.
              for (var item : list) {
                var itemArgs = ReflectionHelper.packArgs(item, filter, childKey);
                xml.append((String) invokeUnwrapped(ReflectionHelper.resolveMethod(-3636420231479533328L, key), null, itemArgs));
              }
            }
            else {
              var typeArgs = ReflectionHelper.packArgs(typeKey);
              // For single values the declared property type, not the value's runtime class,
              // decides between text and a nested element.
              var nameType = invokeUnwrapped(ReflectionHelper.resolveMethod(-3636555333493181668L, key), name, typeArgs);
              var nameSimpleArgs = ReflectionHelper.packArgs(nameType, simpleKeyHigh, (short) simpleKeyLow);
              if ((Boolean) invokeUnwrapped(ReflectionHelper.resolveMethod(-3605312613767196509L, key), null, nameSimpleArgs)) {
                var formatArgs = ReflectionHelper.packArgs(value, formatKeyHigh, (short) formatKeyLow);
                var textContent = invokeUnwrapped(ReflectionHelper.resolveMethod(-3636244831578218585L, key), null, formatArgs);
                var escapeArgs = ReflectionHelper.packArgs(textContent, escapeKey);
                xml.append((String) invokeUnwrapped(ReflectionHelper.resolveMethod(-3636370084166566134L, key), null, escapeArgs));
              }
              else {
                var childArgs = ReflectionHelper.packArgs(value, filter, childKey);
                // The nested object is written by this same method with the same filter and key.
                xml.append((String) invokeUnwrapped(ReflectionHelper.resolveMethod(-3636420231479533328L, key), null, childArgs));
              }
            }
            var closeNameArgs = ReflectionHelper.packArgs(nameKey);
            // Closes the property element opened above, using the same resolved name.
            xml.append(decodeString(295038570 - (char) -20642, 295038570 - (char) -23802, (int) key))
              .append((String) invokeUnwrapped(ReflectionHelper.resolveMethod(-3871742071770314880L, key), name, closeNameArgs))
              .append("");
          }
        }
        // Closes the element that carries the class name and was opened at the start.
        xml.append(decodeString(295038570 - (char) -20643, -295038570 - -(char) -26177, (int) key)).append(className).append("");
        return xml.toString();
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns true when the property's type is Collection or any subtype, for example List, Set or
   * ArrayList. A property declared as Object is false even when it holds a list.
   */
  private static boolean isCollectionType(@NotNull PropertyInfo info, long key) {
    try {
      long typeKey = key ^ 0x26da34b17bf2L;
      Class<?> collectionType = Collection.class;
      var typeArgs = ReflectionHelper.packArgs(typeKey);
      return collectionType.isAssignableFrom((Class<?>) invokeUnwrapped(ReflectionHelper.resolveMethod(6714974763455783844L, key), info, typeArgs));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String simpleNameOf(String type) {
    return type.substring(type.lastIndexOf("") + 1);
  }

  private static String concatWithSeparator(String name, String prefix) {
    return prefix + "" + name;
  }

  private static boolean isSimpleType(@NotNull Class<?> type, long key, short keyPart) {
    try {
      // Rejoins the split key: key 0x12345678 with keyPart (short) 0x9ABC gives 0x123456789ABC.
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      // Any enum counts as simple without a table lookup, and is parsed later by constant name.
      if (type.isEnum()) return true;
      // containsValue compares classes, not names, so int.class and Integer.class both match while
      // any other class fails.
      return ((Map<?, ?>) ReflectionHelper.resolveField(8134891039783963228L, fullKey).get(null)).containsValue(type);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Dates use the shared format from DateFormatProvider so that the output matches what parseValue
   * reads; everything else uses toString. A null value throws NullPointerException.
   */
  @NotNull
  private static String formatAsText(@NotNull Object value, long key, short keyPart) {
    if (value instanceof Date) {
      return DateFormatProvider.getDateFormat().format(value);
    }
    return value.toString();
  }

  /**
   * Turns text into a value of type, testing the types in a fixed order. Numeric parses throw
   * NumberFormatException on bad text such as "12a", and Enum.valueOf needs the exact constant
   * name. Boolean.parseBoolean never fails: "TRUE" gives true, while "yes" gives false.
   */
  public static Object parseValue(String text, long key, Class type, short keyPart) {
    // Rejoined like the other split keys; here it only seeds the strings of the error messages.
    long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
    // Strings come back unchanged, with no trimming.
    if (String.class.equals(type)) return text;
    if (type.isEnum()) return Enum.valueOf(type, text);
    if (long.class.equals(type) || Long.class.equals(type)) return Long.parseLong(text);
    if (int.class.equals(type) || Integer.class.equals(type)) return Integer.parseInt(text);
    if (short.class.equals(type) || Short.class.equals(type)) return Short.parseShort(text);
    if (float.class.equals(type) || Float.class.equals(type)) return Float.parseFloat(text);
    if (double.class.equals(type) || Double.class.equals(type)) return Double.parseDouble(text);
    if (byte.class.equals(type) || Byte.class.equals(type)) return Byte.parseByte(text);
    if (boolean.class.equals(type) || Boolean.class.equals(type)) {
      return Boolean.parseBoolean(text);
    }
    if (Date.class.equals(type)) {
      try {
        return DateFormatProvider.getDateFormat().parse(text);
      }
      catch (ParseException e) {
        // reported by the exception below
      }
      // Reached only when parsing the date fails; the message carries the text that failed.
      throw new RuntimeException(decodeString(2041677390 + 15477, -2041677390 - 16965, (int) fullKey) + text + "");
    }
    // Any type outside the checks above, including a nested class, ends here with its name and the
    // text.
    throw new RuntimeException(decodeString(2041677390 + 15476, -2041677390 - 17190, (int) fullKey) + type.getName()
                               + decodeString(2041677390 + 15475, 2041677390 + 4958, (int) fullKey) + text);
  }

  /**
   * Passes input to a resolved method on a static object, with a derived key. Null input returns
   * null before anything is resolved.
   */
  private static String transformString(String input, long key) {
    try {
      long transformKey = key ^ 0xc7202c37756L;
      if (input == null) return null;
      var transformer = ReflectionHelper.resolveField(-6404180415182600330L, key).get(null);
      var args = ReflectionHelper.packArgs(input, transformKey);
      return (String) invokeUnwrapped(ReflectionHelper.resolveMethod(-6405194164886020958L, key), transformer, args);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape as transformString, but takes its key in two parts and passes the derived key on in
   * two parts as well.
   */
  public static String transformText(long key, short keyPart, String input) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long transformKey = fullKey ^ 0x6883e2d3ba4eL;
      long transformKeyHigh = transformKey >>> 16;
      int transformKeyLow = (int) (transformKey << 48 >>> 48);
      if (input == null) return null;
      var transformer = ReflectionHelper.resolveField(-1957399359766248260L, fullKey).get(null);
      var args = ReflectionHelper.packArgs(input, transformKeyHigh, (short) transformKeyLow);
      return (String) invokeUnwrapped(ReflectionHelper.resolveMethod(-1957289729744731365L, fullKey), transformer, args);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Pulls a single string value out of response text. It first tries a fixed tag; when that finds
   * nothing, it falls back to the tag named after the only String field declared on
   * AbstractResponse.
   */
  @Nullable
  public static String resolveStringField(long key, short keyPart, String response) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long extractKey = fullKey ^ 0x9b9b34fd491L;
      var args = ReflectionHelper.packArgs(response, extractKey, decodeString(258207900 + 17236, 258207900 + 4054, (int) fullKey));
      var value = (String) invokeUnwrapped(ReflectionHelper.resolveMethod(-4536064450970364935L, fullKey), null, args);
      // A value found under the fixed tag wins at once.
      if (value != null) return value;

      String fieldName = null;
      // getDeclaredFields covers only fields declared on AbstractResponse itself, not inherited
      // ones.
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        var fieldType = (Class<?>) invokeUnwrapped(ReflectionHelper.resolveMethod(-4142525179671531372L, fullKey), field, ReflectionHelper.emptyArgs());
        if (!String.class.equals(fieldType)) continue;
        // more than one String field leaves the tag ambiguous
        if (fieldName != null) return null;
        fieldName = (String) invokeUnwrapped(ReflectionHelper.resolveMethod(-4535994217708450378L, fullKey), field, ReflectionHelper.emptyArgs());
      }
      // Null when AbstractResponse declares no String field.
      if (fieldName == null) return null;
      var fieldArgs = ReflectionHelper.packArgs(response, extractKey, fieldName);
      // Looks the value up again, this time under the single field's name.
      return (String) invokeUnwrapped(ReflectionHelper.resolveMethod(-4536064450970364935L, fullKey), null, fieldArgs);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Finds the first field AbstractResponse declares with type ResponseCode, extracts the text
   * under that field's name, and converts it to a ResponseCode. Any failure on the way, including
   * an unknown code, is caught and yields null, as do a missing field and a missing value.
   */
  @Nullable
  public static ResponseCode findResponseCode(String codeName, long key, short keyPart) {
    long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
    long extractKey = fullKey ^ 0x5166b2ad8b79L;
    try {
      for (var field : AbstractResponse.class.getDeclaredFields()) {
        var fieldType = (Class<?>) invokeUnwrapped(ReflectionHelper.resolveMethod(-7391933578512994436L, fullKey), field, ReflectionHelper.emptyArgs());
        if (ResponseCode.class.equals(fieldType)) {
          var fieldName = invokeUnwrapped(ReflectionHelper.resolveMethod(-6997272664572079522L, fullKey), field, ReflectionHelper.emptyArgs());
          var extractArgs = ReflectionHelper.packArgs(codeName, extractKey, fieldName);
          var codeValue = (String) invokeUnwrapped(ReflectionHelper.resolveMethod(-6997202160391812079L, fullKey), null, extractArgs);
          // A missing tag gives null without trying the conversion.
          if (codeValue == null) {
            return null;
          }
          var codeArgs = ReflectionHelper.packArgs((Object) codeValue);
          // Returns from the first matching field, so later ResponseCode fields are never
          // examined.
          return (ResponseCode) invokeUnwrapped(ReflectionHelper.resolveMethod(-6996538912632077034L, fullKey), null, codeArgs);
        }
      }
    }
    catch (Throwable ignored) {
    }
    return null;
  }

  /**
   * Makes a parser that ignores comments, sets five named parser features, and turns off XInclude
   * and entity-reference expansion.
   */
  private static DocumentBuilder newDocumentBuilder(long key) {
    var dbf = DocumentBuilderFactory.newDefaultInstance();
    dbf.setIgnoringComments(true);
    // The JAXP contract applies this only when the parser validates, so unvalidated documents keep
    // whitespace text nodes.
    dbf.setIgnoringElementContentWhitespace(true);
    try {
      // setFeature throws ParserConfigurationException when the factory does not support a
      // feature; the catch below turns that into IllegalStateException.
      dbf.setFeature(decodeString(211940190 + (char) -20485, 211940190 + (char) -19642, (int) key), true);
      dbf.setFeature(decodeString(211940190 + (char) -20486, -211940190 + -(char) -24538, (int) key), false);
      dbf.setFeature(decodeString(211940190 + (char) -20483, -211940190 + -(char) -20126, (int) key), false);
      dbf.setFeature(decodeString(211940190 + (char) -20484, -211940190 + -(char) -28631, (int) key), true);
      dbf.setFeature(decodeString(211940190 + (char) -20481, -211940190 + -(char) -27936, (int) key), false);
      dbf.setXIncludeAware(false);
      dbf.setExpandEntityReferences(false);

      return dbf.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  @Nullable
  private static String extractBetween(@NotNull String input, long key, @NotNull String tagName) {
    final String start = "" + tagName + "";
    final int startIndex = input.indexOf(start);
    if (startIndex < 0) return null;
    final String end = decodeString(-1137949740 - 23663, 1137949740 + (char) -18671, (int) key) + tagName + "";
    // The end search starts after the start marker, so a found end always lies past startIndex;
    // with nested tags of the same name, the first closing marker wins.
    final int endIndex = input.indexOf(end, startIndex + start.length());
    return endIndex > startIndex ? input.substring(startIndex + start.length(), endIndex) : null;
  }

  /**
   * Passes xml, a string from the table and a derived key to a resolved static method, and returns
   * its result.
   */
  public static Object callStatic(String xml, long salt) {
    try {
      Object[] args = ReflectionHelper.packArgs(xml, decodeString(-504357360 - -19632, -504357360 - -15571, (int) salt), salt ^ 0x4448acb861d3L);
      return invokeUnwrapped(ReflectionHelper.resolveMethod(-7474610794745426338L, salt), null, args);
    } catch (Throwable t) {
      throw ReflectiveXmlBinder.<RuntimeException>rethrow(t);
    }
  }


  /**
   * Returns its argument unchanged.
   */
  private static Throwable passThrough(Throwable t){
    return t;
  }
/**
 * Raw table entries filled by the static initializer; decodeString reads an entry only the first
 * time it is needed.
 */
private static final String[] encodedStrings;
/**
 * Cache of entries already decoded, with the same length as the raw table; null means not yet
 * decoded.
 */
private static final String[] decodedStrings;
/**
 * The unchecked cast to T is erased, so a checked Throwable is thrown without being declared. The
 * RuntimeException return type exists only so that callers can write throw rethrow(t); the method
 * never returns.
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  // Invokes reflectively and rethrows the exception raised by the target itself.
  private static Object invokeUnwrapped(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Exceptions thrown by the target arrive wrapped in InvocationTargetException.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets each caller's catch and rethrow pass on the target's own exception, for
      // example a NumberFormatException from parseValue.
      throw e.getTargetException();
    }
  }

// Decodes an entry of the string table on first use and caches it.
private static String decodeString(int ID, int arg, int salt) {
    // The low 16 bits of ID ^ salt ^ -2362 select the entry; a call whose result falls outside the
    // 13-entry table throws ArrayIndexOutOfBoundsException.
    int index = (ID ^ salt ^ -2362) & 65535;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int key = 0x34;
      // The low byte of the first character picks an 8-bit key from this fixed table; a byte of
      // 255 matches no case and keeps 0x34.
      switch (chars[0] & 0xff) {
        case 0: key = 0x8a; break;
        case 1: key = 0xf4; break;
        case 2: key = 0x81; break;
        case 3: key = 0xfc; break;
        case 4: key = 0xda; break;
        case 5: key = 0xe8; break;
        case 6: key = 0x7e; break;
        case 7: key = 0xd; break;
        case 8: key = 0xf8; break;
        case 9: key = 0xd9; break;
        case 10: key = 0x5b; break;
        case 11: key = 0x25; break;
        case 12: key = 0xd4; break;
        case 13: key = 0x2a; break;
        case 14: key = 0x37; break;
        case 15: key = 0x21; break;
        case 16: key = 0xf5; break;
        case 17: key = 0xc1; break;
        case 18: key = 0x8d; break;
        case 19: key = 0xec; break;
        case 20: key = 0xef; break;
        case 21: key = 0xe0; break;
        case 22: key = 0x3b; break;
        case 23: key = 0xe1; break;
        case 24: key = 0x8; break;
        case 25: key = 0xd8; break;
        case 26: key = 0xc8; break;
        case 27: key = 0xb2; break;
        case 28: key = 0xed; break;
        case 29: key = 0x60; break;
        case 30: key = 0x67; break;
        case 31: key = 0x43; break;
        case 32: key = 0x44; break;
        case 33: key = 0x33; break;
        case 34: key = 0x61; break;
        case 35: key = 0xd7; break;
        case 36: key = 0xe4; break;
        case 37: key = 0xb0; break;
        case 38: key = 0x79; break;
        case 39: key = 0x1f; break;
        case 40: key = 0xe9; break;
        case 41: key = 0xad; break;
        case 42: key = 0xc; break;
        case 43: key = 0xb1; break;
        case 44: key = 0xbb; break;
        case 45: key = 0x85; break;
        case 46: key = 0xa4; break;
        case 47: key = 0xf9; break;
        case 48: key = 0xc9; break;
        case 49: key = 0x24; break;
        case 50: key = 0x3c; break;
        case 51: key = 0x71; break;
        case 52: key = 0xe2; break;
        case 53: key = 0x74; break;
        case 54: key = 0x9b; break;
        case 55: key = 0xb4; break;
        case 56: key = 0x41; break;
        case 57: key = 0x80; break;
        case 58: key = 0x56; break;
        case 59: key = 0x7a; break;
        case 60: key = 0x75; break;
        case 61: key = 0x63; break;
        case 62: key = 0x5; break;
        case 63: key = 0x5e; break;
        case 64: key = 0x26; break;
        case 65: key = 0x9; break;
        case 66: key = 0x4f; break;
        case 67: key = 0xaa; break;
        case 68: key = 0xce; break;
        case 69: key = 0x6a; break;
        case 70: key = 0x1d; break;
        case 71: key = 0x12; break;
        case 72: key = 0x29; break;
        case 73: key = 0x95; break;
        case 74: key = 0xca; break;
        case 75: key = 0x94; break;
        case 76: key = 0xf1; break;
        case 77: key = 0x66; break;
        case 78: key = 0xf; break;
        case 79: key = 0xbc; break;
        case 80: key = 0xfb; break;
        case 81: key = 0xfe; break;
        case 82: key = 0xac; break;
        case 83: key = 0xdb; break;
        case 84: key = 0x6b; break;
        case 85: key = 0x70; break;
        case 86: key = 0xfd; break;
        case 87: key = 0x76; break;
        case 88: key = 0x9a; break;
        case 89: key = 0xf6; break;
        case 90: key = 0xcc; break;
        case 91: key = 0x65; break;
        case 92: key = 0xa7; break;
        case 93: key = 0x2b; break;
        case 94: key = 0x17; break;
        case 95: key = 0xc0; break;
        case 96: key = 0x48; break;
        case 97: key = 0xdd; break;
        case 98: key = 0xcd; break;
        case 99: key = 0xb9; break;
        case 100: key = 0xa0; break;
        case 101: key = 0x87; break;
        case 102: key = 0xc3; break;
        case 103: key = 0x42; break;
        case 104: key = 0x6; break;
        case 105: key = 0x40; break;
        case 106: key = 0x46; break;
        case 107: key = 0x8e; break;
        case 108: key = 0x84; break;
        case 109: key = 0x82; break;
        case 110: key = 0x58; break;
        case 111: key = 0xa8; break;
        case 112: key = 0x10; break;
        case 113: key = 0xd5; break;
        case 114: key = 0x13; break;
        case 115: key = 0x6e; break;
        case 116: key = 0xe5; break;
        case 117: key = 0x8c; break;
        case 118: key = 0xa1; break;
        case 119: key = 0xd1; break;
        case 120: key = 0x38; break;
        case 121: key = 0x69; break;
        case 122: key = 0xb5; break;
        case 123: key = 0x3a; break;
        case 124: key = 0x3e; break;
        case 125: key = 0xae; break;
        case 126: key = 0xfa; break;
        case 127: key = 0x18; break;
        case 128: key = 0x23; break;
        case 129: key = 0x2f; break;
        case 130: key = 0x47; break;
        case 131: key = 0x99; break;
        case 132: key = 0x49; break;
        case 133: key = 0xf3; break;
        case 134: key = 0x9f; break;
        case 135: key = 0x4a; break;
        case 136: key = 0x50; break;
        case 137: key = 0x5c; break;
        case 138: key = 0x16; break;
        case 139: key = 0xc6; break;
        case 140: key = 0x20; break;
        case 141: key = 0x91; break;
        case 142: key = 0xdf; break;
        case 143: key = 0x86; break;
        case 144: key = 0x7b; break;
        case 145: key = 0x39; break;
        case 146: key = 0x4e; break;
        case 147: key = 0xba; break;
        case 148: key = 0x68; break;
        case 149: key = 0x3d; break;
        case 150: key = 0x1a; break;
        case 151: key = 0x52; break;
        case 152: key = 0x83; break;
        case 153: key = 0x1e; break;
        case 154: key = 0xd6; break;
        case 155: key = 0xcf; break;
        case 156: key = 0xb; break;
        case 157: key = 0x6f; break;
        case 158: key = 0x57; break;
        case 159: key = 0xf7; break;
        case 160: key = 0xb3; break;
        case 161: key = 0x27; break;
        case 162: key = 0xe6; break;
        case 163: key = 0xb7; break;
        case 164: key = 0x98; break;
        case 165: key = 0x0; break;
        case 166: key = 0x45; break;
        case 167: key = 0x2e; break;
        case 168: key = 0x97; break;
        case 169: key = 0x93; break;
        case 170: key = 0x53; break;
        case 171: key = 0xd2; break;
        case 172: key = 0x9e; break;
        case 173: key = 0x2d; break;
        case 174: key = 0xcb; break;
        case 175: key = 0x28; break;
        case 176: key = 0x64; break;
        case 177: key = 0xbd; break;
        case 178: key = 0x92; break;
        case 179: key = 0x31; break;
        case 180: key = 0x72; break;
        case 181: key = 0x73; break;
        case 182: key = 0x96; break;
        case 183: key = 0x78; break;
        case 184: key = 0x4b; break;
        case 185: key = 0xb8; break;
        case 186: key = 0x3; break;
        case 187: key = 0x30; break;
        case 188: key = 0x1; break;
        case 189: key = 0x4c; break;
        case 190: key = 0xdc; break;
        case 191: key = 0x1b; break;
        case 192: key = 0x5a; break;
        case 193: key = 0xaf; break;
        case 194: key = 0x1c; break;
        case 195: key = 0xf2; break;
        case 196: key = 0xee; break;
        case 197: key = 0x14; break;
        case 198: key = 0xab; break;
        case 199: key = 0x2; break;
        case 200: key = 0xff; break;
        case 201: key = 0xc4; break;
        case 202: key = 0xc2; break;
        case 203: key = 0x6d; break;
        case 204: key = 0x9d; break;
        case 205: key = 0x9c; break;
        case 206: key = 0x36; break;
        case 207: key = 0xa6; break;
        case 208: key = 0x62; break;
        case 209: key = 0x15; break;
        case 210: key = 0xa5; break;
        case 211: key = 0x8f; break;
        case 212: key = 0xc5; break;
        case 213: key = 0x88; break;
        case 214: key = 0xbe; break;
        case 215: key = 0x4d; break;
        case 216: key = 0x59; break;
        case 217: key = 0x77; break;
        case 218: key = 0x22; break;
        case 219: key = 0xa; break;
        case 220: key = 0x5f; break;
        case 221: key = 0x3f; break;
        case 222: key = 0x35; break;
        case 223: key = 0xa3; break;
        case 224: key = 0xc7; break;
        case 225: key = 0x7c; break;
        case 226: key = 0xd0; break;
        case 227: key = 0x8b; break;
        case 228: key = 0xa9; break;
        case 229: key = 0xd3; break;
        case 230: key = 0x51; break;
        case 231: key = 0xa2; break;
        case 232: key = 0x11; break;
        case 233: key = 0x55; break;
        case 234: key = 0x4; break;
        case 235: key = 0x5d; break;
        case 236: key = 0x7; break;
        case 237: key = 0xeb; break;
        case 238: key = 0xb6; break;
        case 239: key = 0x2c; break;
        case 240: key = 0x89; break;
        case 241: key = 0xe; break;
        case 242: key = 0xea; break;
        case 243: key = 0x32; break;
        case 244: key = 0x7d; break;
        case 245: key = 0xde; break;
        case 246: key = 0xf0; break;
        case 247: key = 0x54; break;
        case 248: key = 0xe7; break;
        case 249: key = 0x7f; break;
        case 250: key = 0x19; break;
        case 251: key = 0x6c; break;
        case 252: key = 0xe3; break;
        case 253: key = 0x90; break;
        case 254: key = 0xbf; break;
      }

      int k0, k1;
      // Both seeds come from arg ^ salt less the table key, wrapped into 0..255. For example, low
      // 16 bits of 0x1234 with key 0x40 give k0 = 0x34 - 0x40 = -12, which becomes 244.
      k0 = (char) ((int) (arg ^ salt) & 255) - key;
      if (k0 < 0) k0 = 256 + k0;
      // With the same numbers, k1 = 0x12 - 0x40 = -46, which becomes 210.
      k1 = (((arg ^ salt) & 0xffff) >>> 8) - key;
      if (k1 < 0) k1 = 256 + k1;
      for (int i = 0; i < chars.length; i++) {
        // Even positions use k0 and odd positions use k1, so the two halves of the string form
        // separate chains.
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ k0);
          // After each character the seed is rotated right by 3 within 8 bits and mixed with the
          // character just produced; for example, k0 = 244 rotates to 158 before the XOR. Each
          // output therefore depends on every earlier character of the same parity.
          k0 = (((k0 >>> 3) | (k0 << 5)) ^ chars[i]) & 255;
        }
        else {
          chars[i] = (char) (chars[i] ^ k1);
          k1 = (((k1 >>> 3) | (k1 << 5)) ^ chars[i]) & 255;
        }
      }
      // Interned and cached, so later calls with the same index return the same String instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
}

    // Unpacks the string table from two length-prefixed blocks, then sets up the pool and the type map.
    static {
        // Key for the builder pool, built by XOR of two constants.
        long poolKey = 0x65c854cdf65L ^ 0x7c86bf979f28L;
        // Room for exactly 13 strings across both blocks; more chunks would overflow this array.
        String[] strings = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk; each later chunk's length is read from the character that
        // follows the previous chunk.
        char chunkLength = '\u001a';
        int offset = -1;
        int mask = 98;
        boolean lastBlock = false;
        while (true) {
            // Steps over the length character; starting at -1 makes the first chunk begin at index
            // 0.
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int salt;
                // Each character is XORed with the block mask combined with one of seven salts,
                // which cycle with its position in the chunk.
                switch (pos % 7) {
                    case 0: salt = 28; break;
                    case 1: salt = 106; break;
                    case 2: salt = 13; break;
                    case 3: salt = 7; break;
                    case 4: salt = 37; break;
                    case 5: salt = 17; break;
                    default: salt = 9; break;
                }
                chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            // Moves past this chunk; if the block has more characters, the next one gives the next
            // chunk's length.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The loop stops only after the second block is used up.
            if (lastBlock) {
                break;
            }
            // Switches to the second block, with its own first-chunk length and mask.
            packed = "";
            packedLength = "".length();
            chunkLength = '4';
            offset = -1;
            mask = 105;
            lastBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[13];
        // One DocumentBuilderCreator supplies the builders that deserializeXml borrows.
        builderPool = new ObjectPool<>(1, poolKey, new DocumentBuilderCreator());
        // The same sixteen classes that parseValue accepts, apart from enums; isSimpleType tests
        // membership by value.
        classesBySimpleName = Stream.of(new Class<?>[]{
            String.class, long.class, Long.class, int.class, Integer.class,
            short.class, Short.class, float.class, Float.class, double.class, Double.class,
            byte.class, Byte.class, boolean.class, Boolean.class, Date.class})
            .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
    }

}
