/*
 * Converts XML text into object graphs, converts object graphs back into XML text, and pulls
 * single values out of raw response text. Parsing leases a DocumentBuilder, parses the string,
 * releases the lease in a finally block, and then builds objects from the root element. Each
 * element name selects a class, simple values are parsed from text, and other objects are created
 * with a no-arg constructor and filled property by property, recursing into child elements.
 * Serializing walks an object's accepted, non-null properties, writes simple values as escaped
 * text, and recurses into nested objects and collections. Calls between these steps go through
 * methods and fields that ReflectionBridge resolves from a numeric id and a long key, and the
 * argument lists passed match this class's own signatures. Each method derives its callees' keys
 * by XORing its own key with a constant, sometimes split into char, int and short parts that the
 * callee reassembles.
 */
package com.jetbrains.beans.reflect;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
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
 * Utility class for XML-based serialization and deserialization of objects
 */
public class ResponseXmlParser {
  /**
   * Shared by every parse; it is built once in the static block from the class-load key, the value
   * 1 and a DocumentBuilderSupplier, and parseXmlObject leases builders from it through resolved
   * methods rather than creating a builder per call.
   */
  private static final Cache<DocumentBuilder> builderFactoryCache;

  /**
   * Maps a simple class name to its class, for example "long" to long.class and "Long" to
   * Long.class, so a primitive and its wrapper stay distinct entries.
   */
  private static final Map<String, Class<?>> classesByName;

  /**
   * Holds the 13 packed constants filled by the static block; decodeStringConstant reads an entry
   * only the first time its slot is requested.
   */
  private static final String[] encodedStrings;

  /**
   * Lazily filled, index-aligned cache of decoded entries; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // The long handed to the Cache constructor is fixed at class load as the XOR of two constants,
    // so it is identical on every run.
    long key = 0xa2ac5d1b58dL ^ 0x3a9f5194a4c5L;
    String[] strings = new String[13];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    // Length of the first chunk; after that, the character just past each chunk gives the next
    // chunk's length, so chunks carry their own lengths.
    char chunkLength = '\u001a';
    int position = -1;
    int mask = 20;
    boolean lastBlob = false;
    // decrypt the packed string constants, chunk by chunk
    while (true) {
      // Skips the length character that precedes each chunk; on the first pass this moves position
      // from -1 to 0.
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The per-character salt repeats with period 7 on the index inside the chunk, so
        // characters 0, 7 and 14 of a chunk share the same salt.
        switch (index % 7) {
          case 0:
            salt = 116;
            break;
          case 1:
            salt = 113;
            break;
          case 2:
            salt = 92;
            break;
          case 3:
            salt = 95;
            break;
          case 4:
            salt = 60;
            break;
          case 5:
            salt = 75;
            break;
          default:
            salt = 64;
            break;
        }
        // Each character is XORed with mask ^ salt; for example, with mask 20 at index 8, 8 % 7 is
        // 1, the salt is 113, and the character is XORed with 20 ^ 113 = 101.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share a single instance.
      strings[count++] = new String(chars).intern();
      // Advances past the chunk just handled; while data remains, the character at the new
      // position is read as the length of the next chunk.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The second pass ends the loop; the first pass falls through and loads the second blob with
      // its own first length and mask.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = ""
          .length();
      chunkLength = '4';
      position = -1;
      mask = 10;
      lastBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[13];
    // Built after the string tables are assigned, because the supplier may call
    // decodeStringConstant, which reads both arrays.
    builderFactoryCache = new Cache<>(key, 1, new DocumentBuilderSupplier());
    // Collectors.toMap throws on duplicate keys, so the 16 simple names listed must stay distinct;
    // adding a class whose simple name clashes with one already listed would make class
    // initialization fail.
    classesByName = Stream.of(
        String.class,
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
  }

  /**
   * Parses xml by passing it, together with a decoded constant, to a resolved static method; the
   * argument list has the shape of parseXmlObject (text, string, then a key split into char, int
   * and short).
   */
  public static Object invokeByKey(String xml, long key) {
    try {
      // The long key is split into three parts: the top 16 bits become a char, bits 16 to 47 an
      // int, and the low 16 bits a short, which the callee joins again.
      long parseKey = key ^ 0x4da76987b81eL;
      Object[] args = ReflectionBridge.args(xml,
          decodeStringConstant(-17039100 + -(char) -20442, -17039100 + -(char) -21511, (int) key),
          (char) (int) (parseKey >>> 48), (int) (parseKey << 16 >>> 32), (short) (int) (parseKey << 48 >>> 48));
      Method method = ReflectionBridge.method(-4206622011306455776L, key);
      try {
        return method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Rethrows any Throwable, checked ones included, unchanged and without wrapping.
      throw rethrow(thrown);
    }
  }

  /**
   * Reassembles its key from three parts, leases a builder, parses xml into a DOM document and
   * returns the result of a resolved static method whose arguments match deserializeElement (a
   * key, the root element, packageName).
   */
  public static Object parseXmlObject(String xml,
                               String packageName,
                               char keyHigh,
                               int keyMiddle,
                               short keyLow) {
    try {
      // Rebuilds the long from its parts; for parts 0x0001, 2 and 0x0003 it gives
      // 0x0001_0000_0000_0000 | 0x2_0000 | 0x3 = 0x0001000000020003, and the shifts drop the sign
      // extension of a negative int or short.
      long key = (long) keyHigh << 48 | ((long) keyMiddle << 32) >>> 16 | ((long) keyLow << 48) >>> 48;
      // Each sub-key is the rebuilt key XORed with its own constant, so every resolved callee
      // receives a distinct key.
      long acquireKey = key ^ 0x683464f88afdL;
      long builderKey = key ^ 0x41bfb20bef43L;
      long releaseKey = key ^ 0x79919fcfbde3L;
      long elementKey = key ^ 0x26c22c6ba853L;
      try {
        // A null receiver means a static field is read; its value is the object the lease is
        // acquired from.
        Object cache = ReflectionBridge.field(9043552297056386214L, key).get(null);
        Object[] acquireArgs = ReflectionBridge.args(acquireKey);
        Method acquireMethod = ReflectionBridge.method(9043776233062664951L, key);
        CacheLease lease;
        try {
          // The lease is acquired outside the try/finally, so a failed acquire never reaches the
          // release call.
          lease = (CacheLease) acquireMethod.invoke(cache, acquireArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document xmlDoc;
        try {
          Object[] builderArgs = ReflectionBridge.args(builderKey);
          Method builderMethod = ReflectionBridge.method(9043695780742806631L, key);
          Object builder;
          try {
            builder = builderMethod.invoke(lease, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The parse happens between acquire and release, so the builder is used only while its
          // lease is held.
          xmlDoc = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
        } finally {
          Object[] releaseArgs = ReflectionBridge.args(releaseKey);
          Method releaseMethod = ReflectionBridge.method(9043899691111636542L, key);
          try {
            releaseMethod.invoke(lease, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Only the document's root element moves on; anything before it in the text, such as a
        // prolog, is not passed.
        Object[] elementArgs = ReflectionBridge.args(elementKey, xmlDoc.getDocumentElement(), packageName);
        Method elementMethod = ReflectionBridge.method(9044520227937728327L, key);
        try {
          return elementMethod.invoke(null, elementArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds one value from element and recurses for nested objects and collection items. The
   * element name picks the class; a simple type is converted from the element's text, and any
   * other class is created with its no-arg constructor, then each property that has a same-named
   * child element is filled.
   */
  private static Object deserializeElement(long key, Element element, String packageName)
      throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      // Each callee key that is passed in parts is split here once and reused on every call in the
      // loop below.
      long knownTypeKey = key ^ 0x4c5f2330011dL;
      int knownTypeHigh = (int) (knownTypeKey >>> 48);
      int knownTypeMiddle = (int) (knownTypeKey << 16 >>> 32);
      int knownTypeLow = (int) (knownTypeKey << 48 >>> 48);
      long textKey = key ^ 0x66817685efd5L;
      int textHigh = (int) (textKey >>> 48);
      int textMiddle = (int) (textKey << 16 >>> 32);
      int textLow = (int) (textKey << 48 >>> 48);
      long valueKey = key ^ 0x76b5daa9a8d1L;
      int valueHigh = (int) (valueKey >>> 48);
      int valueMiddle = (int) (valueKey << 16 >>> 32);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long propertiesKey = key ^ 0x61e7fd2f68deL;
      long nameKey = key ^ 0x102a6a7004fbL;
      long collectionKey = key ^ 0x79cf21bba7baL;
      int collectionHigh = (int) (collectionKey >>> 48);
      int collectionMiddle = (int) (collectionKey << 16 >>> 32);
      int collectionLow = (int) (collectionKey << 48 >>> 48);
      // XOR with 0 leaves the key unchanged, so each recursive call receives the same key as this
      // one.
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x2728b454d37L;
      long setterKey = key ^ 0x6e02b6501689L;
      String nodeName = element.getNodeName();
      // A static map is read twice, once for the membership test and once for the lookup; a hit
      // gives the class directly.
      Map classes = (Map) ReflectionBridge.field(-3038167129299245469L, key).get(null);
      Class clazz;
      if (classes.containsKey(nodeName)) {
        classes = (Map) ReflectionBridge.field(-3038167129299245469L, key).get(null);
        clazz = (Class) classes.get(nodeName);
      } else {
        // if isn't basic type, try to get a class by name
        Object[] classNameArgs = ReflectionBridge.args(nodeName, packageName);
        // A name absent from the map is combined with packageName by a resolved method whose
        // arguments match joinWith(name, prefix), and the result is loaded with Class.forName.
        Method classNameMethod = ReflectionBridge.method(-3038191188349421821L, key);
        String className;
        try {
          className = (String) classNameMethod.invoke(null, classNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Throws ClassNotFoundException when the element name does not resolve to a loadable
        // class.
        clazz = Class.forName(className);
      }

      // The arguments match isKnownValueType, so enums and the types registered in the resolved
      // map take the simple-value path.
      Object[] knownTypeArgs = ReflectionBridge.args(clazz, (char) knownTypeHigh, knownTypeMiddle,
          (short) knownTypeLow);
      Method knownTypeMethod = ReflectionBridge.method(-3038002494538013978L, key);
      boolean knownType;
      try {
        knownType = (Boolean) knownTypeMethod.invoke(null, knownTypeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (knownType) {
        // The element's full text content goes through a resolved method whose arguments match
        // transformText before it is parsed.
        Object[] textArgs = ReflectionBridge.args(element.getTextContent(), (char) textHigh, textMiddle,
            (short) textLow);
        Method textMethod = ReflectionBridge.method(-3038098111434427921L, key);
        Object text;
        try {
          text = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The arguments match parseValue, so a simple value such as an int element holding 42
        // comes back boxed as an Integer.
        Object[] valueArgs = ReflectionBridge.args(text, (char) valueHigh, valueMiddle, (short) valueLow, clazz);
        Method valueMethod = ReflectionBridge.method(-3038427792972952753L, key);
        try {
          return valueMethod.invoke(null, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // not a basic type, construct an object using default constructor
      Object obj = clazz.newInstance();

      // The returned list is read as PropertyEntry items; every property of the new object is
      // handled in list order.
      Object[] propertiesArgs = ReflectionBridge.args(clazz, propertiesKey);
      Method propertiesMethod = ReflectionBridge.method(-3224483466911122873L, key);
      List properties;
      try {
        properties = (List) propertiesMethod.invoke(null, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // match field by name and type
      for (Object entry : properties) {
        // propertyNode stays null unless a direct child element has exactly the property's name;
        // only direct children are searched, not deeper descendants.
        PropertyEntry field = (PropertyEntry) entry;
        Node propertyNode = null;
        // find the corresponding sub-element
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
          String childName = child.getNodeName();
          // The property name is fetched again for every child node; the first child whose node
          // name is equal to it wins, and later duplicates are ignored.
          Object[] nameArgs = ReflectionBridge.args(nameKey);
          Method nameMethod = ReflectionBridge.method(-3224572943502779176L, key);
          String name;
          try {
            name = (String) nameMethod.invoke(field, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (childName.equals(name)) {
            propertyNode = child;
            break;
          }
        }
        // A property with no matching child keeps whatever value the no-arg constructor gave it.
        if (propertyNode == null) {
          continue;
        }

        // The arguments match isCollectionType, so the declared type of the property decides this
        // branch, not the XML content.
        Object[] collectionArgs = ReflectionBridge.args((char) collectionHigh, collectionMiddle,
            (short) collectionLow, field);
        Method collectionMethod = ReflectionBridge.method(-3038481509772574361L, key);
        boolean collection;
        try {
          collection = (Boolean) collectionMethod.invoke(null, collectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object fieldValue;
        if (collection) {
          // Items are always collected into an ArrayList, so the collection property must accept a
          // List.
          ArrayList items = new ArrayList<>();
          for (Node child = propertyNode.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Text, comment and whitespace nodes between items are skipped; only element children
            // become items.
            if (child instanceof Element) {
              // Each item element is deserialized recursively with the same key and package, so
              // its own name decides its class.
              Object[] itemArgs = ReflectionBridge.args(childKey, (Element) child, packageName);
              Method itemMethod = ReflectionBridge.method(-3037763744483795180L, key);
              Object item;
              try {
                item = itemMethod.invoke(null, itemArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              items.add(item);
            }
          }
          fieldValue = items;
        } else {
          // For a single value, the property's declared type decides between text parsing and a
          // nested object.
          Object[] typeArgs = ReflectionBridge.args(typeKey);
          Method typeMethod = ReflectionBridge.method(-3038241026836262316L, key);
          Object fieldType;
          try {
            fieldType = typeMethod.invoke(field, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Same known-type check as for the element itself, applied to the property's declared
          // type.
          Object[] fieldKnownArgs = ReflectionBridge.args(fieldType, (char) knownTypeHigh, knownTypeMiddle,
              (short) knownTypeLow);
          Method fieldKnownMethod = ReflectionBridge.method(-3038002494538013978L, key);
          boolean fieldKnownType;
          try {
            fieldKnownType = (Boolean) fieldKnownMethod.invoke(null, fieldKnownArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (fieldKnownType) {
            Object[] textArgs = ReflectionBridge.args(propertyNode.getTextContent(), (char) textHigh, textMiddle,
                (short) textLow);
            Method textMethod = ReflectionBridge.method(-3038098111434427921L, key);
            String text;
            try {
              // This result is cast to String here, while the top-level simple-value path above
              // keeps it as an Object.
              text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueTypeArgs = ReflectionBridge.args(typeKey);
            Method valueTypeMethod = ReflectionBridge.method(-3038241026836262316L, key);
            Object valueType;
            try {
              valueType = valueTypeMethod.invoke(field, valueTypeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionBridge.args(text, (char) valueHigh, valueMiddle, (short) valueLow,
                valueType);
            Method valueMethod = ReflectionBridge.method(-3038427792972952753L, key);
            try {
              fieldValue = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            // A non-simple property must wrap its value element; an empty property element stops
            // the whole parse with a RuntimeException that names the node.
            if (propertyNode.getChildNodes().item(0) == null) {
              throw new RuntimeException(decodeStringConstant(-1156168470 - -(char) -1112,
                  -1156037400 + -(char) -12746, (int) key) + propertyNode);
            }
            // Only the first child node is used, and it is cast to Element, so the nested value
            // element must come directly first inside the property element.
            Object[] childArgs = ReflectionBridge.args(childKey, (Element) propertyNode.getChildNodes().item(0),
                packageName);
            Method childMethod = ReflectionBridge.method(-3037763744483795180L, key);
            try {
              fieldValue = childMethod.invoke(null, childArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        // The setter is obtained from the property entry and then invoked through a second
        // resolved method with obj as the first argument.
        Object[] setterArgs = ReflectionBridge.args(setterKey);
        Method setterMethod = ReflectionBridge.method(-3038352464895034457L, key);
        Object setter;
        try {
          setter = setterMethod.invoke(field, setterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // only the target object and an empty argument array are passed on here
        Object[] assignArgs = ReflectionBridge.args(obj, new Object[]{});
        Method assignMethod = ReflectionBridge.method(-3201428643722786335L, key);
        try {
          assignMethod.invoke(setter, assignArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Reached once every property has been visited; properties without matching children keep
      // their constructor values.
      return obj;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Serializes value by passing it, a derived key and the value of a resolved static field to a
   * method whose arguments match formatValue(Object, long, Options).
   */
  public static String toXml(Object value, long key) {
    try {
      Object[] args = ReflectionBridge.args(value, key ^ 0x5f76bc2e0005L,
          ReflectionBridge.field(-3699977812258321734L, key).get(null));
      Method method = ReflectionBridge.method(-3699724119148791865L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Serializes value with the given options through a resolved method whose arguments match
   * serializeObject(Object, Options, long).
   */
  public static String formatValue(Object value, long key, Options options) {
    try {
      // The options are forwarded unchanged and are consulted again on every nested call.
      Object[] args = ReflectionBridge.args(value, options, key ^ 0x712699766b96L);
      Method method = ReflectionBridge.method(-3699943500035535113L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Writes item as an element named from its class name; a simple type becomes escaped text, and
   * any other type becomes one child element per accepted, non-null property, with collections and
   * nested objects written by recursive calls.
   */
  private static String serializeObject(Object item,
                                        Options options,
                                        long key) {
    try {
      // The known-type and collection keys are split into parts once and reused for every
      // property.
      long knownTypeKey = key ^ 0x63b0132b73f8L;
      int knownTypeHigh = (int) (knownTypeKey >>> 48);
      int knownTypeMiddle = (int) (knownTypeKey << 16 >>> 32);
      int knownTypeLow = (int) (knownTypeKey << 48 >>> 48);
      long valueTextKey = key ^ 0x658a4998d07cL;
      long escapeKey = key ^ 0x49db909457f7L;
      long propertiesKey = key ^ 0x4e08cd341a3bL;
      long getterKey = key ^ 0x7240cffad705L;
      long nameKey = key ^ 0x3fc55a6b761eL;
      long collectionKey = key ^ 0x562011a0d55fL;
      int collectionHigh = (int) (collectionKey >>> 48);
      int collectionMiddle = (int) (collectionKey << 16 >>> 32);
      int collectionLow = (int) (collectionKey << 48 >>> 48);
      // XOR with 0 keeps the key, so nested calls receive the same key as this one.
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x2d9dbb5e3fd2L;
      try {
        StringBuilder resultXmlForObject = new StringBuilder();
        // item must not be null; every collection element passed down the recursion is
        // dereferenced here as well.
        Class itemClass = item.getClass();
        // The arguments match simpleName, so the element name is taken from the fully qualified
        // class name.
        Object[] typeNameArgs = ReflectionBridge.args(itemClass.getName());
        Method typeNameMethod = ReflectionBridge.method(-6399304995795053244L, key);
        String typeName;
        try {
          typeName = (String) typeNameMethod.invoke(null, typeNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        resultXmlForObject.append("").append(typeName).append("");

        // Here the runtime class of the item decides the branch, while for properties below it is
        // the declared type.
        Object[] knownTypeArgs = ReflectionBridge.args(item.getClass(), (char) knownTypeHigh, knownTypeMiddle,
            (short) knownTypeLow);
        Method knownTypeMethod = ReflectionBridge.method(-6398498804360491005L, key);
        boolean knownType;
        try {
          knownType = (Boolean) knownTypeMethod.invoke(null, knownTypeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (knownType) {
          // The arguments match toStringValue(long, Object), so a Date is formatted with the
          // shared date format and any other value uses toString.
          Object[] textArgs = ReflectionBridge.args(valueTextKey, item);
          Method textMethod = ReflectionBridge.method(-6399105985972686865L, key);
          Object text;
          try {
            text = textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The arguments match getStringByKey(String, long); its null check returns null before
          // any lookup is made.
          Object[] escapeArgs = ReflectionBridge.args(text, escapeKey);
          Method escapeMethod = ReflectionBridge.method(-6399131517259996709L, key);
          String escaped;
          try {
            escaped = (String) escapeMethod.invoke(null, escapeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          resultXmlForObject.append(escaped);
        } else {
          // Time to dig the internal fields
          Object[] propertiesArgs = ReflectionBridge.args(itemClass, propertiesKey);
          // The property list is obtained for the runtime class of the item, with the same kind of
          // lookup deserializeElement uses.
          Method propertiesMethod = ReflectionBridge.method(-6798893158550796126L, key);
          List properties;
          try {
            properties = (List) propertiesMethod.invoke(null, propertiesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          for (Object entry : properties) {
            PropertyEntry field = (PropertyEntry) entry;
            // Each property is first checked against the options object, an instance call on
            // options; rejected properties produce no output at all.
            Object[] acceptArgs = ReflectionBridge.args(field);
            Method acceptMethod = ReflectionBridge.method(-6397837354900949976L, key);
            boolean accepted;
            try {
              accepted = (Boolean) acceptMethod.invoke(options, acceptArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!accepted) {
              continue;
            }

            // The getter is taken from the property entry and invoked with item as the target and
            // an empty argument array.
            Object[] getterArgs = ReflectionBridge.args(getterKey);
            Method getterMethod = ReflectionBridge.method(-6798804272419056885L, key);
            Object getter;
            try {
              getter = getterMethod.invoke(field, getterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] readArgs = ReflectionBridge.args(item, new Object[0]);
            Method readMethod = ReflectionBridge.method(-6811955624276919548L, key);
            Object value;
            try {
              value = readMethod.invoke(getter, readArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // null values and Class values are not written
            if (value == null || value instanceof Class) {
              continue;
            }

            // The property name becomes the wrapping element name, which deserializeElement later
            // matches exactly against child node names.
            Object[] nameArgs = ReflectionBridge.args(nameKey);
            Method nameMethod = ReflectionBridge.method(-6798979609876156867L, key);
            String name;
            try {
              name = (String) nameMethod.invoke(field, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            resultXmlForObject.append("").append(name).append("");

            // The arguments match isCollectionType, so the declared type of the property decides
            // the branch, as on the parsing side.
            Object[] collectionArgs = ReflectionBridge.args((char) collectionHigh, collectionMiddle,
                (short) collectionLow, field);
            Method collectionMethod = ReflectionBridge.method(-6399603227499515006L, key);
            boolean collection;
            try {
              collection = (Boolean) collectionMethod.invoke(null, collectionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (collection) {
              // Every element of the collection is written with the same options and key, one
              // after another inside the property element; the cast fails if the value is not a
              // Collection.
              for (Object val : (Collection) value) {
                Object[] childArgs = ReflectionBridge.args(val, options, childKey);
                Method childMethod = ReflectionBridge.method(-6399234794119781023L, key);
                String child;
                try {
                  child = (String) childMethod.invoke(null, childArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                resultXmlForObject.append(child);
              }
            } else {
              // For a single value, the declared type of the property decides between plain
              // escaped text and a nested element.
              Object[] typeArgs = ReflectionBridge.args(typeKey);
              Method typeMethod = ReflectionBridge.method(-6399386315880439631L, key);
              Object fieldType;
              try {
                fieldType = typeMethod.invoke(field, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] fieldKnownArgs = ReflectionBridge.args(fieldType, (char) knownTypeHigh, knownTypeMiddle,
                  (short) knownTypeLow);
              Method fieldKnownMethod = ReflectionBridge.method(-6398498804360491005L, key);
              boolean fieldKnownType;
              try {
                fieldKnownType = (Boolean) fieldKnownMethod.invoke(null, fieldKnownArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (fieldKnownType) {
                Object[] textArgs = ReflectionBridge.args(valueTextKey, value);
                Method textMethod = ReflectionBridge.method(-6399105985972686865L, key);
                Object text;
                try {
                  text = textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] escapeArgs = ReflectionBridge.args(text, escapeKey);
                Method escapeMethod = ReflectionBridge.method(-6399131517259996709L, key);
                String escaped;
                try {
                  escaped = (String) escapeMethod.invoke(null, escapeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                resultXmlForObject.append(escaped);
              } else {
                // A nested object is written by a recursive call, which emits its own element
                // named after the value's runtime class.
                Object[] childArgs = ReflectionBridge.args(value, options, childKey);
                Method childMethod = ReflectionBridge.method(-6399234794119781023L, key);
                String child;
                try {
                  child = (String) childMethod.invoke(null, childArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                resultXmlForObject.append(child);
              }
            }

            // Closes the property element; the name is fetched again from the property entry for
            // the closing part.
            StringBuilder closing = resultXmlForObject.append(
                decodeStringConstant(-1962117900 - 17024, 1962117900 + 29402, (int) key));
            Object[] closingNameArgs = ReflectionBridge.args(nameKey);
            Method closingNameMethod = ReflectionBridge.method(-6798979609876156867L, key);
            String closingName;
            try {
              closingName = (String) closingNameMethod.invoke(field, closingNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            closing.append(closingName).append("");
          }
        }
        // Closes the item's own element using the same typeName as the opening part, so the output
        // stays balanced.
        resultXmlForObject.append(decodeStringConstant(-1962117900 - 17023, 1962117900 + 20755, (int) key))
            .append(typeName).append("");
        return resultXmlForObject.toString();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reports whether the property's declared type can be assigned to Collection; for example, List
   * and ArrayList give true, while arrays and Map give false.
   */
  private static boolean isCollectionType(char keyHigh,
                                          int keyMiddle,
                                          short keyLow,
                                          PropertyEntry field) {
    try {
      // Rebuilds the long key from its char, int and short parts, as parseXmlObject does.
      long key = (long) keyHigh << 48 | ((long) keyMiddle << 32) >>> 16
          | ((long) keyLow << 48) >>> 48;
      long typeKey = key ^ 0x7bbdaafeea8dL;
      Class collectionType = Collection.class;
      Object[] args = ReflectionBridge.args(typeKey);
      Method method = ReflectionBridge.method(8245956970651301358L, key);
      Class fieldType;
      try {
        fieldType = (Class) method.invoke(field, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The check uses the declared type only, so a field declared as Object that holds a list is
      // not treated as a collection.
      return collectionType.isAssignableFrom(fieldType);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Keeps the part after the last separator; when the separator is absent, lastIndexOf returns -1,
   * the start becomes 0, and the whole name is returned.
   */
  private static String simpleName(String qualifiedName) {
    return qualifiedName.substring(qualifiedName.lastIndexOf("") + 1);
  }

  /**
   * Puts prefix first and name last, with the literal between them; deserializeElement uses a
   * method of this shape to build the name it loads.
   */
  private static String joinWith(String name, String prefix) {
    return prefix + "" + name;
  }

  /**
   * Decides whether a type is written and read as plain text instead of child elements.
   */
  private static boolean isKnownValueType(Class type, char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | ((long) keyMiddle << 32) >>> 16 | ((long) keyLow << 48) >>> 48;
      // Enums are always treated as simple values, before the map lookup, so no enum needs a map
      // entry.
      if (type.isEnum()) {
        return true;
      }
      // containsValue tests the map's values, not its keys, so membership is by class rather than
      // by name.
      return ((Map) ReflectionBridge.field(-3113377911677540482L, key).get(null)).containsValue(type);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Gives the text form of a simple value; Date goes through the shared date format so that
   * parseValue can read it back with the same format.
   */
  private static String toStringValue(@NotNull long key, @NotNull Object item) {
    if (item instanceof Date) {
      return DateFormats.getDateFormat().format(item);
    }
    return item.toString();
  }

  /**
   * Converts element text to a value of the given type, testing the cases in a fixed order and
   * throwing a RuntimeException that names the type and the text when none applies.
   */
  public static Object parseValue(String nodeValue, char keyHigh, int keyMiddle,
                           short keyLow, Class type) {
    // The rebuilt key is used only to decode the exception messages below.
    long key = (long) keyHigh << 48 | ((long) keyMiddle << 32) >>> 16
        | ((long) keyLow << 48) >>> 48;

    // Strings are returned exactly as given, with no trimming, and a null input stays null.
    if (String.class.equals(type)) {
      return nodeValue;
    }
    // The text must equal a constant name exactly; any other text makes Enum.valueOf throw
    // IllegalArgumentException.
    if (type.isEnum()) {
      return Enum.valueOf(type, nodeValue);
    }
    // The primitive and the wrapper type share one branch, so both get a boxed result; text such
    // as "12.5" throws NumberFormatException from the numeric parsers.
    if (long.class.equals(type) || Long.class.equals(type)) {
      return Long.parseLong(nodeValue);
    }
    if (int.class.equals(type) || Integer.class.equals(type)) {
      return Integer.parseInt(nodeValue);
    }
    if (short.class.equals(type) || Short.class.equals(type)) {
      return Short.parseShort(nodeValue);
    }
    if (float.class.equals(type) || Float.class.equals(type)) {
      return Float.parseFloat(nodeValue);
    }
    if (double.class.equals(type) || Double.class.equals(type)) {
      return Double.parseDouble(nodeValue);
    }
    if (byte.class.equals(type) || Byte.class.equals(type)) {
      return Byte.parseByte(nodeValue);
    }
    // Boolean.parseBoolean never fails: only "true", in any letter case, gives true, and any other
    // text, null included, gives false.
    if (boolean.class.equals(type) || Boolean.class.equals(type)) {
      return Boolean.parseBoolean(nodeValue);
    }
    // Dates must match the shared format; a ParseException becomes a RuntimeException whose
    // message includes the text.
    if (Date.class.equals(type)) {
      try {
        return DateFormats.getDateFormat().parse(nodeValue);
      } catch (ParseException e) {
        throw new RuntimeException(decodeStringConstant(1639947840 - (char) -18950,
            -1639816770 + -(char) -2214, (int) key) + nodeValue + "");
      }
    }
    // Reached for any type not handled above, for example char or a class that is not an enum.
    String name = type.getName();
    throw new RuntimeException(decodeStringConstant(1639947840 - (char) -18951, 1639947840 - (char) -8824, (int) key)
        + name + decodeStringConstant(1639947840 - (char) -18948, -1639947840 - -(char) -18697, (int) key)
        + nodeValue);
  }

  /**
   * Returns null for null input; otherwise it invokes a resolved method on the value of a resolved
   * static field, passing the derived key in three parts and the value.
   */
  private static String getStringByKey(String value, long key) {
    try {
      long lookupKey = key ^ 0x1d28d89a2e04L;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      // The null check comes before any reflective lookup, so null input costs no resolution.
      if (value == null) {
        return null;
      }
      Object target = ReflectionBridge.field(-1098466847005192440L, key).get(null);
      Object[] args = ReflectionBridge.args((char) lookupHigh, lookupMiddle, (short) lookupLow, value);
      Method method = ReflectionBridge.method(-1098441292151601305L, key);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the key from its parts; it returns null for null text, and otherwise the text and a
   * derived key go to a resolved method called on a static field's value.
   */
  public static String transformText(String text, char keyHigh, int keyMiddle,
                                     short keyLow) {
    try {
      long key = ((long) keyHigh << 48) | ((long) keyMiddle << 32) >>> 16
          | ((long) keyLow << 48) >>> 48;
      long transformKey = key ^ 0x28d9c83bb3c7L;
      // A null text returns before the field read, so callers such as deserializeElement can pass
      // empty content through.
      if (text == null) {
        return null;
      }
      Object target = ReflectionBridge.field(4181159652773103055L, key).get(null);
      Object[] args = ReflectionBridge.args(text, transformKey);
      Method method = ReflectionBridge.method(4181242354544313074L, key);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Extracts a text value from response: first under a decoded tag, and failing that under the
   * name of the single String field declared by AbstractResponse. It returns null when neither
   * applies.
   */
  public static String findResponseText(String response, long key) {
    try {
      long extractKey = key ^ 0x466c67c75715L;
      int extractHigh = (int) (extractKey >>> 48);
      int extractMiddle = (int) (extractKey << 16 >>> 32);
      int extractLow = (int) (extractKey << 48 >>> 48);
      // The arguments match extractBetweenTags: the key in three parts, the response, and the tag
      // to look for.
      Object[] args = ReflectionBridge.args((char) extractHigh, extractMiddle, (short) extractLow, response,
          decodeStringConstant(2140635240 + (char) -23872, 2140635240 + (char) -10135, (int) key));
      Method method = ReflectionBridge.method(-5302122420070860845L, key);
      String text;
      try {
        text = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A found tag value wins; the field-name fallback below runs only when this lookup returns
      // null.
      if (text != null) {
        return text;
      }

      // otherwise use the name of the only String field of the response
      String fieldName = null;
      // getDeclaredFields lists only the fields AbstractResponse itself declares, not inherited
      // ones, and in no fixed order.
      for (Field f : AbstractResponse.class.getDeclaredFields()) {
        Object[] typeArgs = ReflectionBridge.noArgs();
        Method typeMethod = ReflectionBridge.method(-5649808369760234871L, key);
        Class fieldType;
        try {
          fieldType = (Class) typeMethod.invoke(f, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (String.class.equals(fieldType)) {
          // A second String field makes the choice ambiguous, so the method gives up with null;
          // for that reason the order of the fields does not matter.
          if (fieldName != null) {
            return null;
          }
          Object[] nameArgs = ReflectionBridge.noArgs();
          Method nameMethod = ReflectionBridge.method(-5302060862996827945L, key);
          try {
            fieldName = (String) nameMethod.invoke(f, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // With no String field there is no fallback name to search for.
      if (fieldName == null) {
        return null;
      }
      // The same extraction is repeated with the field name in place of the decoded tag.
      Object[] fieldArgs = ReflectionBridge.args((char) extractHigh, extractMiddle, (short) extractLow, response,
          fieldName);
      Method fieldMethod = ReflectionBridge.method(-5302122420070860845L, key);
      try {
        return (String) fieldMethod.invoke(null, fieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Finds the first field declared by AbstractResponse whose type is ResponseCode, extracts its
   * text from response by the field name and converts it through a resolved static method. Any
   * failure at all gives null.
   */
  public static ResponseCode findResponseCode(String response, long key) {
    long extractKey = key ^ 0x49b3100e76e9L;
    int extractHigh = (int) (extractKey >>> 48);
    int extractMiddle = (int) (extractKey << 16 >>> 32);
    int extractLow = (int) (extractKey << 48 >>> 48);
    try {
      // Field order from getDeclaredFields is not fixed, so with more than one ResponseCode field,
      // which one is used is not guaranteed.
      for (Field f : AbstractResponse.class.getDeclaredFields()) {
        Object[] typeArgs = ReflectionBridge.noArgs();
        Method typeMethod = ReflectionBridge.method(-8040096418748124299L, key);
        Class fieldType = (Class) typeMethod.invoke(f, typeArgs);
        // Fields of any other type are skipped; the loop stops at the first ResponseCode field
        // found.
        if (!ResponseCode.class.equals(fieldType)) {
          continue;
        }
        Object[] nameArgs = ReflectionBridge.noArgs();
        Method nameMethod = ReflectionBridge.method(-7523469456675466965L, key);
        Object fieldName = nameMethod.invoke(f, nameArgs);
        Object[] textArgs = ReflectionBridge.args((char) extractHigh, extractMiddle, (short) extractLow, response,
            fieldName);
        Method textMethod = ReflectionBridge.method(-7523513731892668881L, key);
        String text = (String) textMethod.invoke(null, textArgs);
        // A missing tag gives null before any conversion is attempted.
        if (text == null) {
          return null;
        }
        Object[] codeArgs = ReflectionBridge.args(text);
        Method codeMethod = ReflectionBridge.method(-7523328495312987250L, key);
        // The extracted text goes to a single-argument static method, and its result is cast to
        // ResponseCode.
        return (ResponseCode) codeMethod.invoke(null, codeArgs);
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * Builds a namespace-unaware builder that skips comments, sets five parser features by decoded
   * name, and disables XInclude and entity-reference expansion.
   */
  private static DocumentBuilder createDocumentBuilder(long key) {
    // newDefaultInstance uses the JDK's built-in implementation and ignores any factory set
    // through system properties or the service loader.
    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newDefaultInstance();
    builderFactory.setIgnoringComments(true);
    // This setting only takes effect when the parser validates against a DTD; otherwise whitespace
    // text nodes stay in the tree.
    builderFactory.setIgnoringElementContentWhitespace(true);
    try {
      // The feature names are decoded with the key passed in; a feature the parser does not
      // support makes setFeature throw ParserConfigurationException.
      builderFactory.setFeature(decodeStringConstant(1654496610 + 14278, 1654496610 + 19596, (int) key), true);
      builderFactory.setFeature(decodeStringConstant(1654496610 + 14279, 1654496610 + 148, (int) key), false);
      builderFactory.setFeature(decodeStringConstant(1654496610 + 14280, -1654496610 - 23419, (int) key), false);
      builderFactory.setFeature(decodeStringConstant(1654496610 + 14281, 1654496610 + 13744, (int) key), true);
      builderFactory.setFeature(decodeStringConstant(1654496610 + 14282, 1654496610 + 22787, (int) key),
          false);
      // Together with the features above, this keeps the parser from pulling in other documents or
      // expanding entity content while parsing.
      builderFactory.setXIncludeAware(false);
      builderFactory.setExpandEntityReferences(false);
      return builderFactory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the text between the first opening tag and the first closing tag after it, or null if
   * either is missing.
   */
  private static String extractBetweenTags(char keyHigh, int keyMiddle, short keyLow, String text, String tag) {
    long key = (long) keyHigh << 48 | ((long) keyMiddle << 32) >>> 16 | ((long) keyLow << 48) >>> 48;
    String openTag = "" + tag + "";
    // Only the first occurrence counts, and nesting is not tracked, so the nearest closing tag
    // after the opening one ends the match.
    int start = text.indexOf(openTag);
    if (start >= 0) {
      // The closing search starts past the opening tag, so a closing tag before the opening one is
      // never matched.
      int end = text.indexOf(decodeStringConstant(408938400 - 29543, -408938400 - -(char) -32269, (int) key)
          + tag + "", start + openTag.length());
      // end is either -1 or lies past the opening tag, so this test rejects only a missing closing
      // tag.
      if (end > start) {
        return text.substring(start + openTag.length(), end);
      }
    }
    return null;
  }

  /**
   * Returns one of the 13 entries, decoding it at most once and caching the result in
   * decodedStrings. indexPart selects the slot, keyPart seeds the two byte keys, and key is mixed
   * into both.
   */
  private static String decodeStringConstant(int indexPart, int keyPart, int key) {
    // Only the low 16 bits survive the mask, and callers must produce 0 to 12; for example, if
    // indexPart ^ key ends in 0x910e, XOR with 0x910c gives slot 2.
    int index = (indexPart ^ key ^ 0xffff910c) & 0xffff;
    // A filled slot is returned at once, so repeated calls skip both the table lookup and the
    // decoding loop.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the first stored character picks the seed from a fixed 256-entry table,
      // and values outside 0 to 254 fall to the default.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 175;
          break;
        case 1:
          seed = 146;
          break;
        case 2:
          seed = 3;
          break;
        case 3:
          seed = 56;
          break;
        case 4:
          seed = 247;
          break;
        case 5:
          seed = 191;
          break;
        case 6:
          seed = 69;
          break;
        case 7:
          seed = 202;
          break;
        case 8:
          seed = 35;
          break;
        case 9:
          seed = 186;
          break;
        case 10:
          seed = 124;
          break;
        case 11:
          seed = 95;
          break;
        case 12:
          seed = 130;
          break;
        case 13:
          seed = 14;
          break;
        case 14:
          seed = 183;
          break;
        case 15:
          seed = 131;
          break;
        case 16:
          seed = 232;
          break;
        case 17:
          seed = 194;
          break;
        case 18:
          seed = 34;
          break;
        case 19:
          seed = 23;
          break;
        case 20:
          seed = 132;
          break;
        case 21:
          seed = 22;
          break;
        case 22:
          seed = 228;
          break;
        case 23:
          seed = 140;
          break;
        case 24:
          seed = 2;
          break;
        case 25:
          seed = 60;
          break;
        case 26:
          seed = 225;
          break;
        case 27:
          seed = 116;
          break;
        case 28:
          seed = 1;
          break;
        case 29:
          seed = 10;
          break;
        case 30:
          seed = 65;
          break;
        case 31:
          seed = 160;
          break;
        case 32:
          seed = 28;
          break;
        case 33:
          seed = 87;
          break;
        case 34:
          seed = 105;
          break;
        case 35:
          seed = 31;
          break;
        case 36:
          seed = 101;
          break;
        case 37:
          seed = 94;
          break;
        case 38:
          seed = 133;
          break;
        case 39:
          seed = 99;
          break;
        case 40:
          seed = 109;
          break;
        case 41:
          seed = 7;
          break;
        case 42:
          seed = 96;
          break;
        case 43:
          seed = 112;
          break;
        case 44:
          seed = 51;
          break;
        case 45:
          seed = 46;
          break;
        case 46:
          seed = 52;
          break;
        case 47:
          seed = 226;
          break;
        case 48:
          seed = 218;
          break;
        case 49:
          seed = 126;
          break;
        case 50:
          seed = 248;
          break;
        case 51:
          seed = 193;
          break;
        case 52:
          seed = 70;
          break;
        case 53:
          seed = 0;
          break;
        case 54:
          seed = 18;
          break;
        case 55:
          seed = 179;
          break;
        case 56:
          seed = 97;
          break;
        case 57:
          seed = 150;
          break;
        case 58:
          seed = 79;
          break;
        case 59:
          seed = 251;
          break;
        case 60:
          seed = 30;
          break;
        case 61:
          seed = 111;
          break;
        case 62:
          seed = 72;
          break;
        case 63:
          seed = 16;
          break;
        case 64:
          seed = 197;
          break;
        case 65:
          seed = 128;
          break;
        case 66:
          seed = 242;
          break;
        case 67:
          seed = 21;
          break;
        case 68:
          seed = 71;
          break;
        case 69:
          seed = 249;
          break;
        case 70:
          seed = 152;
          break;
        case 71:
          seed = 178;
          break;
        case 72:
          seed = 67;
          break;
        case 73:
          seed = 192;
          break;
        case 74:
          seed = 219;
          break;
        case 75:
          seed = 25;
          break;
        case 76:
          seed = 82;
          break;
        case 77:
          seed = 222;
          break;
        case 78:
          seed = 4;
          break;
        case 79:
          seed = 37;
          break;
        case 80:
          seed = 161;
          break;
        case 81:
          seed = 224;
          break;
        case 82:
          seed = 48;
          break;
        case 83:
          seed = 181;
          break;
        case 84:
          seed = 107;
          break;
        case 85:
          seed = 174;
          break;
        case 86:
          seed = 164;
          break;
        case 87:
          seed = 177;
          break;
        case 88:
          seed = 203;
          break;
        case 89:
          seed = 245;
          break;
        case 90:
          seed = 187;
          break;
        case 91:
          seed = 20;
          break;
        case 92:
          seed = 138;
          break;
        case 93:
          seed = 27;
          break;
        case 94:
          seed = 59;
          break;
        case 95:
          seed = 145;
          break;
        case 96:
          seed = 119;
          break;
        case 97:
          seed = 176;
          break;
        case 98:
          seed = 250;
          break;
        case 99:
          seed = 40;
          break;
        case 100:
          seed = 199;
          break;
        case 101:
          seed = 136;
          break;
        case 102:
          seed = 53;
          break;
        case 103:
          seed = 158;
          break;
        case 104:
          seed = 33;
          break;
        case 105:
          seed = 229;
          break;
        case 106:
          seed = 86;
          break;
        case 107:
          seed = 5;
          break;
        case 108:
          seed = 215;
          break;
        case 109:
          seed = 114;
          break;
        case 110:
          seed = 19;
          break;
        case 111:
          seed = 210;
          break;
        case 112:
          seed = 162;
          break;
        case 113:
          seed = 173;
          break;
        case 114:
          seed = 125;
          break;
        case 115:
          seed = 214;
          break;
        case 116:
          seed = 221;
          break;
        case 117:
          seed = 159;
          break;
        case 118:
          seed = 200;
          break;
        case 119:
          seed = 93;
          break;
        case 120:
          seed = 188;
          break;
        case 121:
          seed = 29;
          break;
        case 122:
          seed = 88;
          break;
        case 123:
          seed = 241;
          break;
        case 124:
          seed = 122;
          break;
        case 125:
          seed = 212;
          break;
        case 126:
          seed = 102;
          break;
        case 127:
          seed = 84;
          break;
        case 128:
          seed = 154;
          break;
        case 129:
          seed = 41;
          break;
        case 130:
          seed = 252;
          break;
        case 131:
          seed = 170;
          break;
        case 132:
          seed = 55;
          break;
        case 133:
          seed = 127;
          break;
        case 134:
          seed = 43;
          break;
        case 135:
          seed = 169;
          break;
        case 136:
          seed = 148;
          break;
        case 137:
          seed = 66;
          break;
        case 138:
          seed = 44;
          break;
        case 139:
          seed = 246;
          break;
        case 140:
          seed = 234;
          break;
        case 141:
          seed = 205;
          break;
        case 142:
          seed = 231;
          break;
        case 143:
          seed = 50;
          break;
        case 144:
          seed = 98;
          break;
        case 145:
          seed = 168;
          break;
        case 146:
          seed = 165;
          break;
        case 147:
          seed = 115;
          break;
        case 148:
          seed = 6;
          break;
        case 149:
          seed = 90;
          break;
        case 150:
          seed = 185;
          break;
        case 151:
          seed = 134;
          break;
        case 152:
          seed = 36;
          break;
        case 153:
          seed = 180;
          break;
        case 154:
          seed = 239;
          break;
        case 155:
          seed = 216;
          break;
        case 156:
          seed = 155;
          break;
        case 157:
          seed = 110;
          break;
        case 158:
          seed = 207;
          break;
        case 159:
          seed = 39;
          break;
        case 160:
          seed = 103;
          break;
        case 161:
          seed = 75;
          break;
        case 162:
          seed = 227;
          break;
        case 163:
          seed = 68;
          break;
        case 164:
          seed = 92;
          break;
        case 165:
          seed = 64;
          break;
        case 166:
          seed = 184;
          break;
        case 167:
          seed = 76;
          break;
        case 168:
          seed = 208;
          break;
        case 169:
          seed = 209;
          break;
        case 170:
          seed = 167;
          break;
        case 171:
          seed = 163;
          break;
        case 172:
          seed = 157;
          break;
        case 173:
          seed = 17;
          break;
        case 174:
          seed = 13;
          break;
        case 175:
          seed = 77;
          break;
        case 176:
          seed = 213;
          break;
        case 177:
          seed = 38;
          break;
        case 178:
          seed = 26;
          break;
        case 179:
          seed = 74;
          break;
        case 180:
          seed = 237;
          break;
        case 181:
          seed = 61;
          break;
        case 182:
          seed = 73;
          break;
        case 183:
          seed = 149;
          break;
        case 184:
          seed = 182;
          break;
        case 185:
          seed = 143;
          break;
        case 186:
          seed = 108;
          break;
        case 187:
          seed = 235;
          break;
        case 188:
          seed = 8;
          break;
        case 189:
          seed = 233;
          break;
        case 190:
          seed = 54;
          break;
        case 191:
          seed = 80;
          break;
        case 192:
          seed = 9;
          break;
        case 193:
          seed = 255;
          break;
        case 194:
          seed = 47;
          break;
        case 195:
          seed = 204;
          break;
        case 196:
          seed = 240;
          break;
        case 197:
          seed = 196;
          break;
        case 198:
          seed = 236;
          break;
        case 199:
          seed = 85;
          break;
        case 200:
          seed = 206;
          break;
        case 201:
          seed = 190;
          break;
        case 202:
          seed = 49;
          break;
        case 203:
          seed = 45;
          break;
        case 204:
          seed = 81;
          break;
        case 205:
          seed = 24;
          break;
        case 206:
          seed = 83;
          break;
        case 207:
          seed = 156;
          break;
        case 208:
          seed = 120;
          break;
        case 209:
          seed = 63;
          break;
        case 210:
          seed = 244;
          break;
        case 211:
          seed = 144;
          break;
        case 212:
          seed = 104;
          break;
        case 213:
          seed = 129;
          break;
        case 214:
          seed = 147;
          break;
        case 215:
          seed = 135;
          break;
        case 216:
          seed = 118;
          break;
        case 217:
          seed = 106;
          break;
        case 218:
          seed = 151;
          break;
        case 219:
          seed = 254;
          break;
        case 220:
          seed = 139;
          break;
        case 221:
          seed = 211;
          break;
        case 222:
          seed = 42;
          break;
        case 223:
          seed = 123;
          break;
        case 224:
          seed = 142;
          break;
        case 225:
          seed = 230;
          break;
        case 226:
          seed = 198;
          break;
        case 227:
          seed = 58;
          break;
        case 228:
          seed = 153;
          break;
        case 229:
          seed = 121;
          break;
        case 230:
          seed = 89;
          break;
        case 231:
          seed = 78;
          break;
        case 232:
          seed = 91;
          break;
        case 233:
          seed = 223;
          break;
        case 234:
          seed = 57;
          break;
        case 235:
          seed = 15;
          break;
        case 236:
          seed = 11;
          break;
        case 237:
          seed = 217;
          break;
        case 238:
          seed = 171;
          break;
        case 239:
          seed = 201;
          break;
        case 240:
          seed = 243;
          break;
        case 241:
          seed = 137;
          break;
        case 242:
          seed = 12;
          break;
        case 243:
          seed = 172;
          break;
        case 244:
          seed = 62;
          break;
        case 245:
          seed = 253;
          break;
        case 246:
          seed = 32;
          break;
        case 247:
          seed = 166;
          break;
        case 248:
          seed = 117;
          break;
        case 249:
          seed = 195;
          break;
        case 250:
          seed = 113;
          break;
        case 251:
          seed = 141;
          break;
        case 252:
          seed = 220;
          break;
        case 253:
          seed = 100;
          break;
        case 254:
          seed = 189;
          break;
        default:
          seed = 238;
          break;
      }

      // keyPart ^ key supplies two bytes: the low byte seeds even positions and the next byte
      // seeds odd positions.
      int mixed = keyPart ^ key;
      // The subtraction wraps into 0 to 255; for example, a low byte of 5 with seed 69 gives -64,
      // and adding 256 makes 192.
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate running keys, so each character depends on the earlier
      // decoded characters of the same parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // Each byte key is rotated right by 3 within 8 bits and XORed with the decoded
          // character; for example, 0x81 rotates to 0x30 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      // The decoded string is interned and stored, and later calls return this same instance.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Throws the given Throwable as it is; the type parameter is inferred as an unchecked type at
   * each call site, so checked exceptions pass through without being declared. The declared return
   * type lets callers write "throw rethrow(x)", but the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
