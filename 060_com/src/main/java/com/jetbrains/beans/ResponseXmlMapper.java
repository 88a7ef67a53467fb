/*
 * Converts between XML text and bean-style objects, and pulls single values out of raw response
 * XML. Deserialization parses the text with a DocumentBuilder taken from a holder entry and
 * released afterwards. It then walks the root element recursively, choosing a class per element
 * name and filling properties from child elements. Serialization walks an object's properties the
 * other way and builds the XML in a StringBuilder. Most steps resolve their Method or Field
 * through ReflectionBridge from a numeric id plus a long key, and keys travel between methods
 * split into an int and two chars. Literal text comes from lookupString, which decodes and caches
 * entries of a 13-slot table built once in the static initializer.
 */
package com.jetbrains.beans;

import com.intellij.ide.assets.ReflectionBridge;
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
 * Holds only static state and static methods; nothing in the shown code creates an instance.
 */
public class ResponseXmlMapper {
  /**
   * Built once in the static initializer from a DocumentBuilderSupplier, the argument 1 and the
   * key derived there.
   */
  private static final Holder<DocumentBuilder> documentBuilderHolder;
  /**
   * Keyed by Class.getSimpleName, so "int" and "Integer" are separate entries. Collectors.toMap
   * throws on a duplicate key, and all sixteen simple names listed are distinct. Its values are
   * exactly the non-enum classes that parseValue converts.
   */
  private static final Map<String, Class<?>> typesBySimpleName;
  /**
   * Filled by the static initializer; lookupString decodes an entry from here the first time its
   * slot is asked for.
   */
  private static final String[] stringTable;
  /**
   * Same length as stringTable, 13. A null slot means that entry has not been decoded yet.
   */
  private static final String[] stringCache;

  static {
    // The XOR of two constants; it is only handed to the Holder constructor below.
    long key = 0x165975ae5839L ^ 0x2a049a142a16L;
    String[] table = new String[13];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    // Length of the first chunk of the first part. Later chunk lengths are read from the encoded
    // text itself, from the character just before each chunk.
    char chunkLength = '\u001a';
    // Starts at -1 because the loop increments before each read. After a 26-character chunk at
    // positions 0 to 25, position becomes 26, where the next length is read. The increment then
    // moves to 27, where that chunk starts.
    int position = -1;
    // Combined with the seven-step mask cycle for every character of the first part; the second
    // part switches to 45.
    int chunkKey = 73;
    boolean secondPart = false;
    // Each chunk is prefixed by its length; the table is filled from two encoded parts.
    while (true) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters, so character i is XORed with chunkKey ^ mask(i
        // % 7). Index 7 therefore uses the same mask as index 0.
        switch (index % 7) {
          case 0:
            mask = 121;
            break;
          case 1:
            mask = 26;
            break;
          case 2:
            mask = 84;
            break;
          case 3:
            mask = 109;
            break;
          case 4:
            mask = 103;
            break;
          case 5:
            mask = 98;
            break;
          default:
            mask = 117;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);
      // Entries go into the table in decoding order, across both parts. Interning lets equal
      // strings share one instance.
      table[count++] = new String(chars).intern();
      // After stepping past the chunk, a remaining character holds the next chunk's length.
      // Otherwise the current part is used up.
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      // Running out the second time ends the loop. Running out the first time switches to the
      // second part, with its own first length and chunk key.
      if (secondPart) {
        break;
      }
      secondPart = true;
      encoded = "";
      encodedLength = ""
          .length();
      chunkLength = '4';
      position = -1;
      chunkKey = 45;
    }
    stringTable = table;
    stringCache = new String[13];
    documentBuilderHolder = new Holder<>(1, new DocumentBuilderSupplier(), key);
    typesBySimpleName = Stream.of(new Class<?>[]{
        String.class, long.class, Long.class, int.class, Integer.class,
        short.class, Short.class, float.class, Float.class, double.class, Double.class,
        byte.class, Byte.class, boolean.class, Boolean.class, Date.class
      })
      .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Forwards xml, a looked-up string and key ^ constant to the bridged static method. That
   * argument shape (String, String, long) matches deserializeXml.
   */
  public static Object deserialize(long key, String xml) {
    try {
      Object[] args = ReflectionBridge.args(xml, lookupString(1659215130 - (char) -13689, 1659215130 - (char) -17603, (int) key),
          key ^ 0xb6373cf1d18L);
      Method method = ReflectionBridge.method(-8289199109866252313L, key);
      try {
        return method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        // Unwrapping makes callers see the target's own exception rather than the reflection
        // wrapper. The same pattern follows every bridged invoke in this class.
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // rethrow never returns. The throw keyword only satisfies the compiler, and checked
      // throwables leave without being declared or wrapped.
      throw rethrow(thrown);
    }
  }

  /**
   * Parses xml into a DOM and hands the root element, together with packageName, to the element
   * converter. The XOR-derived subkeys each go with one bridged call, and the element key is split
   * into the three-part shape that deserializeElement rebuilds.
   */
  public static Object deserializeXml(String xml, String packageName, long key) {
    try {
      long acquireKey = key ^ 0x41bee142c6e8L;
      long builderKey = key ^ 0x43d7feb10dccL;
      long releaseKey = key ^ 0x37275b66390bL;
      long elementKey = key ^ 0x78773480c8fcL;
      // The key is split into high (bits 32 to 63), mid (bits 16 to 31) and low (bits 0 to 15).
      // For example, 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC, and the callee ORs them back
      // into the same long.
      int elementKeyHigh = (int) (elementKey >>> 32);
      int elementKeyMid = (int) (elementKey << 32 >>> 48);
      int elementKeyLow = (int) (elementKey << 48 >>> 48);
      try {
        Object holder = ReflectionBridge.field(-7931084889550195876L, key).get(null);
        Object[] acquireArgs = ReflectionBridge.args(acquireKey);
        Method acquireMethod = ReflectionBridge.method(-7931048625360380337L, key);
        // The entry is obtained outside the try/finally. A failed acquire therefore releases
        // nothing, while a successful one is always matched by the release in finally.
        PoolEntry entry;
        try {
          entry = (PoolEntry) acquireMethod.invoke(holder, acquireArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document document;
        try {
          Object[] builderArgs = ReflectionBridge.args(builderKey);
          Method builderMethod = ReflectionBridge.method(-7930967084905548239L, key);
          Object builder;
          try {
            builder = builderMethod.invoke(entry, builderArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A StringReader inside an InputSource makes the parser read characters directly, with
          // no byte decoding step. A parse error leaves this try only after the finally has run.
          document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
        }
        finally {
          Object[] releaseArgs = ReflectionBridge.args(releaseKey);
          Method releaseMethod = ReflectionBridge.method(-7930897159667086884L, key);
          try {
            releaseMethod.invoke(entry, releaseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The root element and package name travel with the split key; the argument list matches
        // deserializeElement's parameters in order.
        Object[] elementArgs = ReflectionBridge.args(elementKeyHigh, (char) elementKeyMid, (char) elementKeyLow,
            document.getDocumentElement(), packageName);
        Method elementMethod = ReflectionBridge.method(-7932319784979379524L, key);
        try {
          return elementMethod.invoke(null, elementArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Turns one element into a value. If the resolved type is simple, the value is a scalar parsed
   * from the element's text. Otherwise it is a new instance whose properties are filled from
   * same-named child elements, recursing for nested objects and collection items.
   */
  private static Object deserializeElement(int keyHigh, char keyMid, char keyLow, Element element, String packageName)
      throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      // Reverses the caller's split. For example, 0x1234, 0x5678 and 0x9ABC become 0x1234 << 32 |
      // 0x5678 << 16 | 0x9ABC, which is 0x123456789ABC. The sign of keyHigh is shifted out, so any
      // 64-bit key survives the round trip.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long simpleTypeKey = key ^ 0x6a9c088577f7L;
      long textKey = key ^ 0x138f3ae126c1L;
      long parseKey = key ^ 0x5c0101e5a6fL;
      int parseKeyHigh = (int) (parseKey >>> 32);
      int parseKeyMid = (int) (parseKey << 32 >>> 48);
      int parseKeyLow = (int) (parseKey << 48 >>> 48);
      long propertiesKey = key ^ 0x6eca9a3b50ccL;
      long nameKey = key ^ 0x3200c6aacc61L;
      long collectionKey = key ^ 0x4dc88a070f4bL;
      int collectionKeyHigh = (int) (collectionKey >>> 32);
      int collectionKeyMid = (int) (collectionKey << 32 >>> 48);
      int collectionKeyLow = (int) (collectionKey << 48 >>> 48);
      // XOR with zero leaves the key unchanged, so recursive calls receive this same key, split
      // again.
      long childKey = key ^ 0L;
      int childKeyHigh = (int) (childKey >>> 32);
      int childKeyMid = (int) (childKey << 32 >>> 48);
      int childKeyLow = (int) (childKey << 48 >>> 48);
      long typeKey = key ^ 0x2dd82b225af7L;
      long setterKey = key ^ 0x4b1043afe6e4L;
      // The element name picks the target type. A name present in the map read through the bridge
      // is used directly. Any other name is combined with packageName into a class name.
      String elementName = element.getNodeName();
      Map typesByName = (Map) ReflectionBridge.field(6419513492152902342L, key).get(null);
      Class targetType;
      if (typesByName.containsKey(elementName)) {
        typesByName = (Map) ReflectionBridge.field(6419513492152902342L, key).get(null);
        targetType = (Class) typesByName.get(elementName);
      }
      else {
        Object[] classNameArgs = ReflectionBridge.args(elementName, packageName);
        Method classNameMethod = ReflectionBridge.method(6419709882713687810L, key);
        String className;
        try {
          className = (String) classNameMethod.invoke(null, classNameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Class.forName uses this class's loader and initializes the class. It throws
        // ClassNotFoundException when no such class exists, and rethrow passes that on.
        targetType = Class.forName(className);
      }

      Object[] simpleArgs = ReflectionBridge.args(simpleTypeKey, targetType);
      Method simpleMethod = ReflectionBridge.method(6419622999230783327L, key);
      boolean simple;
      try {
        simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A simple target is parsed straight from the element's text, and the method returns before
      // any instance is created.
      if (simple) {
        Object[] textArgs = ReflectionBridge.args(element.getTextContent(), textKey);
        Method textMethod = ReflectionBridge.method(6419855474175520131L, key);
        Object text;
        try {
          text = textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The arguments follow parseValue's parameter order: int, text, Class, char, char.
        Object[] parseArgs = ReflectionBridge.args(parseKeyHigh, text, targetType, (char) parseKeyMid, (char) parseKeyLow);
        Method parseMethod = ReflectionBridge.method(6419766345616818850L, key);
        try {
          return parseMethod.invoke(null, parseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Class.newInstance needs an accessible no-argument constructor and propagates whatever that
      // constructor throws.
      Object instance = targetType.newInstance();
      Object[] propertiesArgs = ReflectionBridge.args(targetType, propertiesKey);
      Method propertiesMethod = ReflectionBridge.method(6834395033077636141L, key);
      List properties;
      try {
        properties = (List) propertiesMethod.invoke(null, propertiesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Properties are handled in list order. Each is matched to the first child node whose name
      // equals the property name, so a repeated child after the first is ignored.
      Iterator iterator = properties.iterator();
      while (iterator.hasNext()) {
        PropertyInfo info = (PropertyInfo) iterator.next();
        Node node = null;
        Node childNode = element.getFirstChild();
        while (childNode != null) {
          String childName = childNode.getNodeName();
          // The name is fetched from info again for every child compared, so the scan costs one
          // bridged call per child visited.
          Object[] nameArgs = ReflectionBridge.args(nameKey);
          Method nameMethod = ReflectionBridge.method(6834603790600654767L, key);
          String propertyName;
          try {
            propertyName = (String) nameMethod.invoke(info, nameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (childName.equals(propertyName)) {
            node = childNode;
            break;
          }
          childNode = childNode.getNextSibling();
        }
        // With no matching child the setter is never called, and the property keeps the value the
        // constructor left.
        if (node == null) {
          continue;
        }

        Object value;
        // The split key and info are passed in isCollectionType's parameter order.
        Object[] collectionArgs = ReflectionBridge.args(collectionKeyHigh, (char) collectionKeyMid, info, (char) collectionKeyLow);
        Method collectionMethod = ReflectionBridge.method(6418858801812039925L, key);
        boolean collection;
        try {
          collection = (Boolean) collectionMethod.invoke(null, collectionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element child of the property node becomes one item, in document order. Text,
        // comment and other non-element children are skipped. An empty property node yields an
        // empty ArrayList, not null.
        if (collection) {
          ArrayList list = new ArrayList<>();
          Node listItem = node.getFirstChild();
          while (listItem != null) {
            if (listItem instanceof Element) {
              // Each item is converted with the same packageName and split key, in
              // deserializeElement's argument shape. Each item chooses its own class from its own
              // element name.
              Object[] itemArgs = ReflectionBridge.args(childKeyHigh, (char) childKeyMid, (char) childKeyLow, (Element) listItem, packageName);
              Method itemMethod = ReflectionBridge.method(6419535309184205376L, key);
              Object item;
              try {
                item = itemMethod.invoke(null, itemArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              list.add(item);
            }
            listItem = listItem.getNextSibling();
          }
          // The value is an ArrayList whatever collection type the property declares.
          value = list;
        }
        else {
          Object[] typeArgs = ReflectionBridge.args(typeKey);
          Method typeMethod = ReflectionBridge.method(6418757937176652661L, key);
          Object propertyType;
          try {
            propertyType = typeMethod.invoke(info, typeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Simplicity is judged by the property's declared type, not by the child element's name.
          // A scalar property is therefore parsed from its text whatever the child is called.
          Object[] simplePropertyArgs = ReflectionBridge.args(simpleTypeKey, propertyType);
          Method simplePropertyMethod = ReflectionBridge.method(6419622999230783327L, key);
          boolean simpleProperty;
          try {
            simpleProperty = (Boolean) simplePropertyMethod.invoke(null, simplePropertyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // An int property whose element text is "42", for example, gets the boxed Integer 42
          // from parseValue.
          if (simpleProperty) {
            Object[] textArgs = ReflectionBridge.args(node.getTextContent(), textKey);
            Method textMethod = ReflectionBridge.method(6419855474175520131L, key);
            String valueText;
            try {
              valueText = (String) textMethod.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The property type is fetched a second time through the same call so it can be passed
            // to the parser.
            Object[] rawTypeArgs = ReflectionBridge.args(typeKey);
            Method rawTypeMethod = ReflectionBridge.method(6418757937176652661L, key);
            Object rawType;
            try {
              rawType = rawTypeMethod.invoke(info, rawTypeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] parseArgs = ReflectionBridge.args(parseKeyHigh, valueText, rawType, (char) parseKeyMid, (char) parseKeyLow);
            Method parseMethod = ReflectionBridge.method(6419766345616818850L, key);
            try {
              value = parseMethod.invoke(null, parseArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            // Only the first child node of the property element is converted. It is cast to
            // Element, so it must be an element node. A property element with no children raises a
            // RuntimeException whose message ends with the node.
            Object firstChild = node.getChildNodes().item(0);
            if (firstChild == null) {
              throw new RuntimeException(lookupString(632019540 - (char) -11554, -632019540 - -(char) -15865, (int) key) + node);
            }
            Object[] nestedArgs = ReflectionBridge.args(childKeyHigh, (char) childKeyMid, (char) childKeyLow,
                (Element) node.getChildNodes().item(0), packageName);
            Method nestedMethod = ReflectionBridge.method(6419535309184205376L, key);
            try {
              value = nestedMethod.invoke(null, nestedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        // The setter object comes from info. The bridged call receives the instance and a
        // one-element argument array holding the converted value.
        Object[] setterArgs = ReflectionBridge.args(setterKey);
        Method setterMethod = ReflectionBridge.method(6419014948282855442L, key);
        Object setter;
        try {
          setter = setterMethod.invoke(info, setterArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] invokeArgs = ReflectionBridge.args(instance, new Object[]{value});
        Method invokeMethod = ReflectionBridge.method(6858563617094777227L, key);
        try {
          invokeMethod.invoke(setter, invokeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returned once every listed property has been tried; properties without a matching child
      // are left untouched.
      return instance;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Delegates to the bridged static method with obj, a static field value read through the bridge
   * and the split key. The shape (int, Object, context, char, char) matches serializeValue.
   */
  public static String serializeToString(long key, Object obj) {
    try {
      long serializeKey = key ^ 0x2eda18c3dd37L;
      Object[] args = ReflectionBridge.args((int) (serializeKey >>> 32), obj, ReflectionBridge.field(-1213079769189132475L, key).get(null),
          (char) (int) (serializeKey << 32 >>> 48), (char) (int) (serializeKey << 48 >>> 48));
      Method method = ReflectionBridge.method(-1213153828122277707L, key);
      try {
        return (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the key from its three parts and forwards key ^ constant, value and context. The
   * shape (long, Object, ValueContext) matches serializeObject.
   */
  public static String serializeValue(int keyHigh, Object value, ValueContext context, char keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] args = ReflectionBridge.args(key ^ 0x76abc2d92362L, value, context);
      Method method = ReflectionBridge.method(3610084672855130617L, key);
      try {
        return (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Writes one object as an element whose tag comes from its class name. Simple types become
   * formatted, escaped text. Other types get one child element per property that the context
   * includes and whose value is non-null. Each child wraps escaped text, a nested element, or one
   * element per collection item.
   */
  private static String serializeObject(long key, Object obj, ValueContext context) {
    try {
      long simpleTypeKey = key ^ 0xd1986d3f98L;
      long formatKey = key ^ 0x1b8ceaf44abdL;
      long escapeKey = key ^ 0x150d4d9d7d6aL;
      long propertiesKey = key ^ 0x4870ad318a3L;
      long getterKey = key ^ 0x67e41d0135cdL;
      long nameKey = key ^ 0x584d5642840eL;
      long collectionKey = key ^ 0x27851aef4724L;
      int collectionKeyHigh = (int) (collectionKey >>> 32);
      int collectionKeyMid = (int) (collectionKey << 32 >>> 48);
      int collectionKeyLow = (int) (collectionKey << 48 >>> 48);
      // XOR with zero keeps the key, so nested objects and collection items are written with this
      // same key.
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x4795bbca1298L;
      try {
        StringBuilder sb = new StringBuilder();
        // The runtime class is used, not any declared type, so a subclass instance is written
        // under its own class name.
        Class type = obj.getClass();
        Object[] nameArgs = ReflectionBridge.args(type.getName());
        Method nameMethod = ReflectionBridge.method(1259381080301302012L, key);
        String tagName;
        try {
          tagName = (String) nameMethod.invoke(null, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        sb.append("").append(tagName).append("");
        // The object itself is tested by runtime class, while its properties below are tested by
        // declared type.
        Object[] simpleArgs = ReflectionBridge.args(simpleTypeKey, obj.getClass());
        Method simpleMethod = ReflectionBridge.method(1258896109602625328L, key);
        boolean simple;
        try {
          simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The value is formatted first and the formatted text is then escaped, so escaping covers
        // whatever the formatting produces.
        if (simple) {
          Object[] formatArgs = ReflectionBridge.args(formatKey, obj);
          Method formatMethod = ReflectionBridge.method(1259389958791462817L, key);
          Object formatted;
          try {
            formatted = formatMethod.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] escapeArgs = ReflectionBridge.args(formatted, escapeKey);
          Method escapeMethod = ReflectionBridge.method(1259484155720038102L, key);
          String escaped;
          try {
            escaped = (String) escapeMethod.invoke(null, escapeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          sb.append(escaped);
        }
        else {
          Object[] propertiesArgs = ReflectionBridge.args(type, propertiesKey);
          Method propertiesMethod = ReflectionBridge.method(1637001698396410946L, key);
          List properties;
          try {
            properties = (List) propertiesMethod.invoke(null, propertiesArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Properties are written in the order of the list from the bridge, the same way
          // deserialization iterates them.
          for (PropertyInfo info : (List<PropertyInfo>) properties) {
            // The context decides per property whether it is written. An excluded property is
            // skipped before its getter runs.
            Object[] includeArgs = ReflectionBridge.args(info);
            Method includeMethod = ReflectionBridge.method(1259530707428594655L, key);
            boolean included;
            try {
              included = (Boolean) includeMethod.invoke(context, includeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!included) {
              continue;
            }
            Object[] getterArgs = ReflectionBridge.args(getterKey);
            Method getterMethod = ReflectionBridge.method(1636622787961732850L, key);
            Object getter;
            try {
              getter = getterMethod.invoke(info, getterArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The getter is invoked on obj with an empty argument array.
            Object[] readArgs = ReflectionBridge.args(obj, new Object[0]);
            Method readMethod = ReflectionBridge.method(1675876757241229796L, key);
            Object value;
            try {
              value = readMethod.invoke(getter, readArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A null value produces no element at all, so on reading the property keeps its
            // constructor default.
            if (value == null) {
              continue;
            }
            // Class-valued properties are never written out.
            if (value instanceof Class) {
              continue;
            }
            // append returns the same builder, so openTag is sb itself and the name is appended
            // straight after.
            StringBuilder openTag = sb.append("");
            Object[] propertyNameArgs = ReflectionBridge.args(nameKey);
            Method propertyNameMethod = ReflectionBridge.method(1636506107052689344L, key);
            String propertyName;
            try {
              propertyName = (String) propertyNameMethod.invoke(info, propertyNameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            openTag.append(propertyName).append("");
            Object[] collectionArgs = ReflectionBridge.args(collectionKeyHigh, (char) collectionKeyMid, info, (char) collectionKeyLow);
            Method collectionMethod = ReflectionBridge.method(1259658106788192410L, key);
            boolean collection;
            try {
              collection = (Boolean) collectionMethod.invoke(null, collectionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Each item becomes its own element inside the property element, in the collection's
            // iteration order. An empty collection leaves an empty property element, which reads
            // back as an empty list.
            if (collection) {
              for (Object child : (Collection) value) {
                Object[] childArgs = ReflectionBridge.args(childKey, child, context);
                Method childMethod = ReflectionBridge.method(1259862521373123227L, key);
                String serializedChild;
                try {
                  serializedChild = (String) childMethod.invoke(null, childArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(serializedChild);
              }
            }
            else {
              // The declared type chooses between text and a nested element. An Integer-typed
              // property writes its escaped text directly, while a bean-typed property writes a
              // complete nested element.
              Object[] typeArgs = ReflectionBridge.args(typeKey);
              Method typeMethod = ReflectionBridge.method(1259714974818394906L, key);
              Object propertyType;
              try {
                propertyType = typeMethod.invoke(info, typeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] simplePropertyArgs = ReflectionBridge.args(simpleTypeKey, propertyType);
              Method simplePropertyMethod = ReflectionBridge.method(1258896109602625328L, key);
              boolean simpleProperty;
              try {
                simpleProperty = (Boolean) simplePropertyMethod.invoke(null, simplePropertyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (simpleProperty) {
                Object[] formatArgs = ReflectionBridge.args(formatKey, value);
                Method formatMethod = ReflectionBridge.method(1259389958791462817L, key);
                Object formatted;
                try {
                  formatted = formatMethod.invoke(null, formatArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] escapeArgs = ReflectionBridge.args(formatted, escapeKey);
                Method escapeMethod = ReflectionBridge.method(1259484155720038102L, key);
                String escaped;
                try {
                  escaped = (String) escapeMethod.invoke(null, escapeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(escaped);
              }
              else {
                Object[] childArgs = ReflectionBridge.args(childKey, value, context);
                Method childMethod = ReflectionBridge.method(1259862521373123227L, key);
                String serializedChild;
                try {
                  serializedChild = (String) childMethod.invoke(null, childArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(serializedChild);
              }
            }
            // The closing tag uses a looked-up prefix and the property name, fetched again from
            // info; closeTag is again sb.
            StringBuilder closeTag = sb.append(lookupString(-1253815620 + -(char) -1118,
                -1253946690 - -(char) -9321, (int) key));
            Object[] closeNameArgs = ReflectionBridge.args(nameKey);
            Method closeNameMethod = ReflectionBridge.method(1636506107052689344L, key);
            String closeName;
            try {
              closeName = (String) closeNameMethod.invoke(info, closeNameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            closeTag.append(closeName).append("");
          }
        }
        // Closes the object's own element with the tag name computed at the start.
        sb.append(lookupString(-1253815620 + -(char) -1119, -1253946690 - -(char) -1406, (int) key)).append(tagName)
            .append("");
        return sb.toString();
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The declared property type decides. It is true for Collection or any subtype, such as List or
   * ArrayList, and false for arrays and for Map, which is not a Collection.
   */
  private static boolean isCollectionType(int keyHigh, char keyMid, PropertyInfo info, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long typeKey = key ^ 0x6010a12555bcL;
      Class collectionClass = Collection.class;
      Object[] args = ReflectionBridge.args(typeKey);
      Method method = ReflectionBridge.method(6223780747701199934L, key);
      Class propertyType;
      try {
        propertyType = (Class) method.invoke(info, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return collectionClass.isAssignableFrom(propertyType);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String extractName(String fullClassName) {
    return fullClassName.substring(fullClassName.lastIndexOf("") + 1);
  }

  private static String joinWith(String simpleClassName, String packageName) {
    return packageName + "" + simpleClassName;
  }

  /**
   * Enums count as simple without a map check. Any other class is simple only if the map's values
   * contain it. Class equality is identity, so a subclass or an array of a listed type is not
   * simple.
   */
  private static boolean isSimpleType(long key, Class c) {
    try {
      if (c.isEnum()) {
        return true;
      }
      if (((Map) ReflectionBridge.field(3378222118911907121L, key).get(null)).containsValue(c)) {
        return true;
      }
      return false;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Dates use the shared DateFormats format and anything else uses toString. Integer 42 gives "42"
   * and Boolean.TRUE gives "true". An enum gives its toString, which parseValue's Enum.valueOf
   * reads back only when it equals the constant name.
   */
  private static String formatValue(@NotNull long key, @NotNull Object value) {
    if (value instanceof Date) {
      return DateFormats.getFormat().format(value);
    }
    return value.toString();
  }

  /**
   * Converts element text to the requested type, checking cases in a fixed order. Primitive and
   * wrapper types are handled alike and both return boxed values. The rebuilt key is used only for
   * the error messages.
   */
  public static Object parseValue(int keyHigh, String text, Class type, char keyMid, char keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Strings come back unchanged, including any surrounding whitespace.
    if (String.class.equals(type)) {
      return text;
    }
    if (type.isEnum()) {
      // Enum.valueOf needs the exact constant name and throws IllegalArgumentException for
      // anything else.
      return Enum.valueOf(type, text);
    }
    if (long.class.equals(type) || Long.class.equals(type)) {
      // The numeric parse methods throw NumberFormatException on malformed or out-of-range text,
      // such as "1.0" for an int or "300" for a byte.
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
      // parseBoolean never throws: "TRUE" in any letter case gives true, and every other text,
      // including "yes", gives false.
      return Boolean.parseBoolean(text);
    }
    if (Date.class.equals(type)) {
      try {
        // A ParseException is swallowed here, and the RuntimeException below reports the offending
        // text instead.
        return DateFormats.getFormat().parse(text);
      }
      catch (ParseException e) {
      }
      throw new RuntimeException(lookupString(901106250 - 27950, 901106250 - 31139, (int) key) + text + "");
    }
    // Any type not listed above, such as char or a bean class, ends here with an exception naming
    // the type and the text.
    String name = type.getName();
    throw new RuntimeException(lookupString(901106250 - 27949, 901106250 - 19941, (int) key) + name
        + lookupString(901106250 - 27948, 901106250 - 28696, (int) key) + text);
  }

  /**
   * A null text comes back as null without any bridged call. Otherwise the text and a split key go
   * to a bridged method invoked on a static object read through the bridge.
   */
  private static String escapeText(String text, long key) {
    try {
      long escapeKey = key ^ 0x6ad5c1a13d5L;
      int escapeKeyHigh = (int) (escapeKey >>> 32);
      int escapeKeyMid = (int) (escapeKey << 32 >>> 48);
      int escapeKeyLow = (int) (escapeKey << 48 >>> 48);
      if (text == null) {
        return null;
      }
      Object target = ReflectionBridge.field(7788735852350892961L, key).get(null);
      Object[] args = ReflectionBridge.args(text, escapeKeyHigh, (char) escapeKeyMid, (char) escapeKeyLow);
      Method method = ReflectionBridge.method(7788812442477806633L, key);
      try {
        return (String) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * A null text comes back as null. Otherwise the text and an XOR-derived key go to a bridged
   * method on a static object, without splitting the key.
   */
  public static String normalizeText(String text, long key) {
    try {
      long normalizeKey = key ^ 0x64beb3d2e088L;
      if (text == null) {
        return null;
      }
      Object target = ReflectionBridge.field(9210786142657280101L, key).get(null);
      Object[] args = ReflectionBridge.args(text, normalizeKey);
      Method method = ReflectionBridge.method(9210917336055851234L, key);
      try {
        return (String) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up a tag in two stages. First it tries a looked-up tag name. If that finds nothing, it
   * takes the tag name from the single String-typed field declared by AbstractResponse and
   * searches again.
   */
  public static String resolveResponseText(long key, String xml) {
    try {
      long extractKey = key ^ 0x42a35ced7980L;
      int extractKeyHigh = (int) (extractKey >>> 32);
      int extractKeyMid = (int) (extractKey << 32 >>> 48);
      int extractKeyLow = (int) (extractKey << 48 >>> 48);
      Object[] args = ReflectionBridge.args(xml, extractKeyHigh, (char) extractKeyMid,
          lookupString(-1881116640 - 87, 1881116640 + 15256, (int) key), (char) extractKeyLow);
      Method method = ReflectionBridge.method(3571558727882216889L, key);
      String text;
      try {
        text = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A non-null first result wins, and the field scan is skipped.
      if (text != null) {
        return text;
      }

      // The tag name is taken from the only String field of AbstractResponse.
      String value = null;
      // getDeclaredFields lists only fields declared directly in AbstractResponse, not inherited
      // ones, in no guaranteed order.
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      for (Field f : fields) {
        Class stringClass = String.class;
        Object[] typeArgs = ReflectionBridge.noArgs();
        Method typeMethod = ReflectionBridge.method(3898427861299262892L, key);
        Class fieldType;
        try {
          fieldType = (Class) typeMethod.invoke(f, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!stringClass.equals(fieldType)) {
          continue;
        }

        // A second String-typed field makes the choice ambiguous, so the method returns null
        // rather than pick one.
        if (value != null) {
          return null;
        }

        Object[] nameArgs = ReflectionBridge.noArgs();
        Method nameMethod = ReflectionBridge.method(3580195495687748655L, key);
        try {
          value = (String) nameMethod.invoke(f, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // With no String-typed field there is no name to search for.
      if (value == null) {
        return null;
      }

      // Uses the same bridged method and split key as the first lookup, now with the name taken
      // from the field.
      Object[] extractArgs = ReflectionBridge.args(xml, extractKeyHigh, (char) extractKeyMid, value, (char) extractKeyLow);
      Method extractMethod = ReflectionBridge.method(3571558727882216889L, key);
      try {
        return (String) extractMethod.invoke(null, extractArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Finds the first field declared in AbstractResponse whose type is exactly ResponseCode. It
   * passes the value obtained from that field to the bridged extractor on xmlRoot, then converts
   * the extracted text with a bridged static method. It returns null when there is no such field,
   * when no text is found, or when any step throws.
   */
  public static ResponseCode findResponseCode(String xmlRoot, long key) {
    long extractKey = key ^ 0x3b3cde71fe6bL;
    int extractKeyHigh = (int) (extractKey >>> 32);
    int extractKeyMid = (int) (extractKey << 32 >>> 48);
    int extractKeyLow = (int) (extractKey << 48 >>> 48);
    try {
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      for (Field f : fields) {
        Class responseCodeClass = ResponseCode.class;
        Object[] typeArgs = ReflectionBridge.noArgs();
        Method typeMethod = ReflectionBridge.method(-5624284672203230649L, key);
        Class fieldType;
        try {
          fieldType = (Class) typeMethod.invoke(f, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The comparison is an exact class match, so fields of any other type are skipped.
        if (!responseCodeClass.equals(fieldType)) {
          continue;
        }
        Object[] nameArgs = ReflectionBridge.noArgs();
        Method nameMethod = ReflectionBridge.method(-5313102650186171452L, key);
        Object attribute;
        try {
          attribute = nameMethod.invoke(f, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] extractArgs = ReflectionBridge.args(xmlRoot, extractKeyHigh, (char) extractKeyMid, attribute, (char) extractKeyLow);
        Method extractMethod = ReflectionBridge.method(-5297429280261598638L, key);
        String attributeValue;
        try {
          attributeValue = (String) extractMethod.invoke(null, extractArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Missing text gives null rather than an exception.
        if (attributeValue == null) {
          return null;
        }
        Object[] codeArgs = ReflectionBridge.args(attributeValue);
        Method codeMethod = ReflectionBridge.method(-5312986296264685310L, key);
        Object code;
        try {
          code = codeMethod.invoke(null, codeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Returns at the first matching field, so later fields of the same type are never
        // consulted.
        return (ResponseCode) code;
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  /**
   * Creates a new factory and builder on each call. newDefaultInstance uses the platform's
   * built-in implementation regardless of any configured factory provider. Comments are dropped
   * from parsed documents.
   */
  private static DocumentBuilder createDocumentBuilder(long key) {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // The feature names come from the string table. setFeature throws
      // ParserConfigurationException when the implementation lacks a feature, and that surfaces
      // below as IllegalStateException.
      factory.setFeature(lookupString(483255090 - 24646, 483255090 + 4536, (int) key), true);
      factory.setFeature(lookupString(483255090 - 24645, 483255090 - 8394, (int) key), false);
      factory.setFeature(lookupString(483255090 - 24644, -483255090 - -2600, (int) key), false);
      factory.setFeature(lookupString(483255090 - 24643, 483255090 + 4871, (int) key), true);
      factory.setFeature(lookupString(483255090 - 24650, 483255090 - 15196, (int) key), false);
      // XInclude processing and entity-reference expansion are switched off in addition to the
      // features above.
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Finds the text between the first start marker and the first end marker after it, using plain
   * string search rather than XML parsing. Suppose the start marker sits at 10 with length 6 and
   * the end marker is found at 25. The result is substring(16, 25), nine characters. A missing
   * start or end marker gives null.
   */
  private static String extractBetween(String xmlRoot, int keyHigh, char keyMid, String tagName, char keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    String startMarker = "" + tagName + "";
    int startMarkerIndex = xmlRoot.indexOf(startMarker);
    if (startMarkerIndex >= 0) {
      int endMarkerIndex = xmlRoot.indexOf(lookupString(-754176780 - -(char) -5799, -754176780 - -(char) -4318, (int) key) + tagName + "",
          startMarkerIndex + startMarker.length());
      // When the end marker is found, its index is at least the content start and so always
      // exceeds the start index. When it is missing, the index is -1 and the check fails.
      if (endMarkerIndex > startMarkerIndex) {
        return xmlRoot.substring(startMarkerIndex + startMarker.length(), endMarkerIndex);
      }
    }
    return null;
  }

  /**
   * Maps index ^ key ^ 0x5a01, kept to its low 16 bits, onto a slot that must fall in 0 to 12. Any
   * other slot throws ArrayIndexOutOfBoundsException. A decoded slot is returned from the cache
   * without decoding again.
   */
  private static String lookupString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x5a01) & 0xFFFF;
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift;
      // The low byte of the entry's first character selects one of 256 fixed shift values.
      switch (chars[0] & 255) {
        case 0: shift = 18; break;
        case 1: shift = 135; break;
        case 2: shift = 26; break;
        case 3: shift = 39; break;
        case 4: shift = 106; break;
        case 5: shift = 237; break;
        case 6: shift = 4; break;
        case 7: shift = 196; break;
        case 8: shift = 50; break;
        case 9: shift = 60; break;
        case 10: shift = 195; break;
        case 11: shift = 199; break;
        case 12: shift = 63; break;
        case 13: shift = 124; break;
        case 14: shift = 181; break;
        case 15: shift = 47; break;
        case 16: shift = 155; break;
        case 17: shift = 14; break;
        case 18: shift = 233; break;
        case 19: shift = 96; break;
        case 20: shift = 84; break;
        case 21: shift = 225; break;
        case 22: shift = 36; break;
        case 23: shift = 220; break;
        case 24: shift = 78; break;
        case 25: shift = 205; break;
        case 26: shift = 95; break;
        case 27: shift = 100; break;
        case 28: shift = 153; break;
        case 29: shift = 209; break;
        case 30: shift = 85; break;
        case 31: shift = 129; break;
        case 32: shift = 212; break;
        case 33: shift = 15; break;
        case 34: shift = 90; break;
        case 35: shift = 173; break;
        case 36: shift = 178; break;
        case 37: shift = 172; break;
        case 38: shift = 197; break;
        case 39: shift = 29; break;
        case 40: shift = 46; break;
        case 41: shift = 88; break;
        case 42: shift = 202; break;
        case 43: shift = 169; break;
        case 44: shift = 210; break;
        case 45: shift = 141; break;
        case 46: shift = 239; break;
        case 47: shift = 86; break;
        case 48: shift = 236; break;
        case 49: shift = 230; break;
        case 50: shift = 89; break;
        case 51: shift = 253; break;
        case 52: shift = 37; break;
        case 53: shift = 176; break;
        case 54: shift = 219; break;
        case 55: shift = 184; break;
        case 56: shift = 149; break;
        case 57: shift = 114; break;
        case 58: shift = 120; break;
        case 59: shift = 57; break;
        case 60: shift = 228; break;
        case 61: shift = 204; break;
        case 62: shift = 175; break;
        case 63: shift = 104; break;
        case 64: shift = 240; break;
        case 65: shift = 113; break;
        case 66: shift = 194; break;
        case 67: shift = 93; break;
        case 68: shift = 116; break;
        case 69: shift = 229; break;
        case 70: shift = 223; break;
        case 71: shift = 252; break;
        case 72: shift = 107; break;
        case 73: shift = 12; break;
        case 74: shift = 235; break;
        case 75: shift = 200; break;
        case 76: shift = 130; break;
        case 77: shift = 157; break;
        case 78: shift = 87; break;
        case 79: shift = 65; break;
        case 80: shift = 58; break;
        case 81: shift = 0; break;
        case 82: shift = 98; break;
        case 83: shift = 110; break;
        case 84: shift = 43; break;
        case 85: shift = 67; break;
        case 86: shift = 140; break;
        case 87: shift = 152; break;
        case 88: shift = 164; break;
        case 89: shift = 151; break;
        case 90: shift = 191; break;
        case 91: shift = 28; break;
        case 92: shift = 66; break;
        case 93: shift = 238; break;
        case 94: shift = 20; break;
        case 95: shift = 166; break;
        case 96: shift = 183; break;
        case 97: shift = 54; break;
        case 98: shift = 122; break;
        case 99: shift = 101; break;
        case 100: shift = 242; break;
        case 101: shift = 21; break;
        case 102: shift = 146; break;
        case 103: shift = 64; break;
        case 104: shift = 35; break;
        case 105: shift = 81; break;
        case 106: shift = 111; break;
        case 107: shift = 137; break;
        case 108: shift = 22; break;
        case 109: shift = 44; break;
        case 110: shift = 147; break;
        case 111: shift = 10; break;
        case 112: shift = 6; break;
        case 113: shift = 25; break;
        case 114: shift = 62; break;
        case 115: shift = 226; break;
        case 116: shift = 117; break;
        case 117: shift = 145; break;
        case 118: shift = 99; break;
        case 119: shift = 70; break;
        case 120: shift = 232; break;
        case 121: shift = 187; break;
        case 122: shift = 131; break;
        case 123: shift = 105; break;
        case 124: shift = 76; break;
        case 125: shift = 11; break;
        case 126: shift = 143; break;
        case 127: shift = 186; break;
        case 128: shift = 244; break;
        case 129: shift = 168; break;
        case 130: shift = 56; break;
        case 131: shift = 136; break;
        case 132: shift = 248; break;
        case 133: shift = 251; break;
        case 134: shift = 144; break;
        case 135: shift = 201; break;
        case 136: shift = 234; break;
        case 137: shift = 128; break;
        case 138: shift = 119; break;
        case 139: shift = 94; break;
        case 140: shift = 167; break;
        case 141: shift = 211; break;
        case 142: shift = 61; break;
        case 143: shift = 49; break;
        case 144: shift = 163; break;
        case 145: shift = 7; break;
        case 146: shift = 83; break;
        case 147: shift = 213; break;
        case 148: shift = 118; break;
        case 149: shift = 102; break;
        case 150: shift = 159; break;
        case 151: shift = 24; break;
        case 152: shift = 3; break;
        case 153: shift = 222; break;
        case 154: shift = 72; break;
        case 155: shift = 103; break;
        case 156: shift = 218; break;
        case 157: shift = 198; break;
        case 158: shift = 174; break;
        case 159: shift = 27; break;
        case 160: shift = 170; break;
        case 161: shift = 254; break;
        case 162: shift = 69; break;
        case 163: shift = 97; break;
        case 164: shift = 127; break;
        case 165: shift = 207; break;
        case 166: shift = 53; break;
        case 167: shift = 82; break;
        case 168: shift = 179; break;
        case 169: shift = 74; break;
        case 170: shift = 180; break;
        case 171: shift = 217; break;
        case 172: shift = 132; break;
        case 173: shift = 123; break;
        case 174: shift = 171; break;
        case 175: shift = 247; break;
        case 176: shift = 109; break;
        case 177: shift = 245; break;
        case 178: shift = 185; break;
        case 179: shift = 30; break;
        case 180: shift = 55; break;
        case 181: shift = 17; break;
        case 182: shift = 249; break;
        case 183: shift = 19; break;
        case 184: shift = 41; break;
        case 185: shift = 34; break;
        case 186: shift = 216; break;
        case 187: shift = 115; break;
        case 188: shift = 2; break;
        case 189: shift = 206; break;
        case 190: shift = 208; break;
        case 191: shift = 134; break;
        case 192: shift = 177; break;
        case 193: shift = 9; break;
        case 194: shift = 227; break;
        case 195: shift = 73; break;
        case 196: shift = 203; break;
        case 197: shift = 51; break;
        case 198: shift = 154; break;
        case 199: shift = 33; break;
        case 200: shift = 158; break;
        case 201: shift = 75; break;
        case 202: shift = 165; break;
        case 203: shift = 160; break;
        case 204: shift = 182; break;
        case 205: shift = 161; break;
        case 206: shift = 80; break;
        case 207: shift = 45; break;
        case 208: shift = 189; break;
        case 209: shift = 246; break;
        case 210: shift = 138; break;
        case 211: shift = 77; break;
        case 212: shift = 48; break;
        case 213: shift = 125; break;
        case 214: shift = 148; break;
        case 215: shift = 133; break;
        case 216: shift = 192; break;
        case 217: shift = 215; break;
        case 218: shift = 142; break;
        case 219: shift = 16; break;
        case 220: shift = 243; break;
        case 221: shift = 8; break;
        case 222: shift = 52; break;
        case 223: shift = 5; break;
        case 224: shift = 224; break;
        case 225: shift = 250; break;
        case 226: shift = 91; break;
        case 227: shift = 190; break;
        case 228: shift = 13; break;
        case 229: shift = 156; break;
        case 230: shift = 150; break;
        case 231: shift = 92; break;
        case 232: shift = 40; break;
        case 233: shift = 23; break;
        case 234: shift = 121; break;
        case 235: shift = 231; break;
        case 236: shift = 255; break;
        case 237: shift = 193; break;
        case 238: shift = 112; break;
        case 239: shift = 42; break;
        case 240: shift = 188; break;
        case 241: shift = 214; break;
        case 242: shift = 68; break;
        case 243: shift = 31; break;
        case 244: shift = 1; break;
        case 245: shift = 32; break;
        case 246: shift = 162; break;
        case 247: shift = 241; break;
        case 248: shift = 126; break;
        case 249: shift = 221; break;
        case 250: shift = 71; break;
        case 251: shift = 79; break;
        case 252: shift = 139; break;
        case 253: shift = 38; break;
        case 254: shift = 108; break;
        default: shift = 59; break;
      }
      int shiftValue = shift;
      int mixedKey;
      // keyB is the low byte of seed ^ key minus the shift, wrapped back into 0 to 255. A low byte
      // of 16 with a shift of 18 gives -2, corrected to 254.
      int keyB = ((mixedKey = seed ^ key) & 0xFF) - shiftValue;
      if (keyB < 0) {
        keyB += 256;
      }
      // keyC is built the same way from bits 8 to 15 of seed ^ key.
      int keyC = ((mixedKey & 0xFFFF) >>> 8) - shiftValue;
      if (keyC < 0) {
        keyC += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ keyB);
          // The key is rotated right by 3 within its byte and then XORed with the character just
          // decoded. Each key therefore depends on every earlier decoded character at its parity.
          // A key of 1 rotates to 32 before the XOR.
          keyB = ((keyB >>> 3 | keyB << 5) ^ chars[position]) & 0xFF;
        } else {
          chars[position] = (char) (c ^ keyC);
          keyC = ((keyC >>> 3 | keyC << 5) ^ chars[position]) & 0xFF;
        }
      }
      // Interned and cached; later lookups of this slot skip decoding and ignore their seed and
      // key.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  /**
   * T is inferred as an unchecked type at each call site, so the compiler accepts the throw
   * without a throws clause. The cast is erased at run time, so the original object is thrown
   * unchanged and the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
