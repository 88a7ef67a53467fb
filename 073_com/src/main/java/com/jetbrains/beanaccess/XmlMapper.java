/*
 * Converts between XML text and Java bean objects, and pulls single values out of response text.
 * The deserialize and deserializeXml entry points parse text with a DocumentBuilder obtained
 * through a lease that is released in a finally block, then hand the root element to
 * deserializeElement. That method either parses leaf text into a simple value or creates an
 * instance and walks its properties, matching child elements by name; renderObject walks
 * properties the other way to build text. Nearly every internal step is reached through
 * ReflectionBridge, which returns the Method or field to use for a numeric id and the caller's
 * long key, and each step gets its own key, the caller's XORed with a constant. Literals come from
 * a table built in the static initializer and decoded on demand by decodeString, so both string
 * arrays must be set before anything calls it.
 */
package com.jetbrains.beanaccess;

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

public class XmlMapper {
  /**
   * Built once in the static initializer from a DocumentBuilderSupplier, a count and a key;
   * because a DocumentBuilder is not guaranteed to behave when two threads use it at once, parsers
   * should be taken from here per use and not kept in a field.
   */
  private static final LazyHolder<DocumentBuilder> documentBuilderHolder;
  /**
   * Maps simple class names such as String, long, Long, int and Integer through Date to their 16
   * classes; names are case-sensitive, so long and Long are separate keys, and Collectors.toMap
   * would throw IllegalStateException if two classes ever shared a simple name.
   */
  private static final Map<String, Class<?>> primitiveClasses;
  /**
   * Encoded literals in 13 slots, filled once by the static initializer; entries are read only
   * through decodeString, which indexes this array with a slot computed from its arguments.
   */
  private final static String[] stringTable;
  /**
   * Parallel to stringTable: each slot holds that entry's decoded, interned form after first use,
   * and a null slot means it has not been decoded yet.
   */
  private final static String[] stringCache;

  static {
    long holderKey = 0x1b1d1909e287L ^ 0xc8a056fd1f6L;
    // Thirteen slots shared by both tables; strId keeps counting across them, so the two tables
    // together must yield at most 13 chunks or the store throws ArrayIndexOutOfBoundsException.
    String[] strings = new String[13];
    int strId = 0;
    String content = "";
    int contentLength = content.length();
    // Length of the first chunk only; every later length is read from the content itself, from the
    // char that follows the chunk before it.
    char chunkLength = '\u001a';
    int key = 99;
    boolean secondTable = false;
    // Starts at -1 because the loop increments before reading, so the first chunk begins at index
    // 0 and each later chunk begins one past its length char.
    int iter = -1;
    // Each table holds length-prefixed chunks; every chunk is decoded with a rolling xor.
    while (true) {
      iter++;
      char[] characters = content.substring(iter, iter + chunkLength).toCharArray();
      int charNum = 0;
      do {
        int mask;
        // The mask cycles with period 7 over positions in the chunk and is combined with the table
        // key, so positions 0 and 7 share a mask; with key 99, position 0 is XORed with 99 ^ 27 =
        // 120.
        switch (charNum % 7) {
          case 0: mask = 27; break;
          case 1: mask = 35; break;
          case 2: mask = 68; break;
          case 3: mask = 39; break;
          case 4: mask = 17; break;
          case 5: mask = 34; break;
          default: mask = 16; break;
        }
        characters[charNum] = (char)(characters[charNum] ^ (key ^ mask));
        charNum++;
      } while (charNum < characters.length);
      // Interned so that equal literals share one String instance across the program.
      strings[strId++] = new String(characters).intern();
      // After the addition iter points at the next length char; while that index is still inside
      // the content, its value becomes the next chunk length and decoding goes on.
      if ((iter += chunkLength) < contentLength) {
        chunkLength = content.charAt(iter);
        continue;
      }
      // Running off the end of the second table ends the loop; after the first table the state is
      // reset for the second one with its own starting length and key 39.
      if (secondTable) {
        break;
      }
      content = "";
      contentLength = content.length();
      chunkLength = '4';
      iter = -1;
      key = 39;
      secondTable = true;
    }
    // Assigned before the holder and map are built, so any later static code that calls
    // decodeString finds both arrays in place.
    stringTable = strings;
    stringCache = new String[13];
    documentBuilderHolder = new LazyHolder<>(1, holderKey, new DocumentBuilderSupplier());
    primitiveClasses = Stream.<Class<?>>of(String.class, long.class, Long.class, int.class, Integer.class,
                                           short.class, Short.class, float.class, Float.class,
                                           double.class, Double.class, byte.class, Byte.class,
                                           boolean.class, Boolean.class, Date.class)
      .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Public entry taking its key in three parts: it packs them into one long and invokes a static
   * method with the XML, a derived key and a decoded literal, an argument shape that matches
   * deserializeXml.
   */
  public static Object deserialize(int keyHigh, byte keyMiddle, String xml, int keyLow) {
    try {
      // Packs three parts into 56 bits: keyHigh fills bits 32 and up, keyMiddle's byte lands in
      // bits 24 to 31 and keyLow keeps only its low 24 bits. Example: keyHigh 1, keyMiddle 0x12,
      // keyLow 0x345678 give 0x112345678; a keyMiddle of (byte)-1 still gives just 0xFF000000,
      // because the left shift drops the sign bits.
      long _key = (long)keyHigh << 32 | (long)keyMiddle << 56 >>> 32 | (long)keyLow << 40 >>> 40;
      Object[] args = ReflectionBridge.args(xml, _key ^ 0x1049b03e351bL,
                                            decodeString(-1848873420 - -(char)-28237, 1848873420 - 26112, (int)_key));
      Method method = ReflectionBridge.method(-3041881148969511699L, _key);
      try {
        // InvocationTargetException wraps whatever the reflected method throws; getTargetException
        // unwraps it so callers see the callee's own exception and not the reflection wrapper.
        return method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // rethrow lets any Throwable, checked or not, leave this method unchanged while the
      // signature declares nothing.
      throw rethrow(thrown);
    }
  }

  /**
   * Parses the text and converts its root element, in a fixed order: a lease comes from a static
   * holder, a DocumentBuilder from the lease, the text is parsed from a StringReader, and the
   * lease is released in finally whether or not parsing failed.
   */
  public static Object deserializeXml(String xml, long _key, String responseType) {
    try {
      // Each of the four reflective steps below gets its own key, the caller's key XORed with a
      // different fixed constant.
      long k = _key ^ 0x17e488e3cfa0L;
      long k1 = _key ^ 0x5b90505a3859L;
      long k2 = _key ^ 0x680462b1a9a5L;
      long k3 = _key ^ 0x629c4a964113L;
      try {
        Object holder = ReflectionBridge.field(-2246511241944581039L, _key).get(null);
        Object[] leaseArgs = ReflectionBridge.args(k);
        Method leaseMethod = ReflectionBridge.method(-2246582063530318593L, _key);
        Lease lease;
        try {
          // The result is cast to Lease, so the resolved method must return one; a different type
          // fails here with ClassCastException before any parsing starts.
          lease = (Lease)leaseMethod.invoke(holder, leaseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document doc;
        try {
          Object[] builderArgs = ReflectionBridge.args(k1);
          Method builderMethod = ReflectionBridge.method(-2246877051923558598L, _key);
          Object documentBuilder;
          try {
            documentBuilder = builderMethod.invoke(lease, builderArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Errors from DocumentBuilder.parse, such as SAXException for malformed text, leave
          // through the finally block, so the lease is still released.
          doc = ((DocumentBuilder)documentBuilder).parse(new InputSource(new StringReader(xml)));
        }
        finally {
          Object[] releaseArgs = ReflectionBridge.args(k2);
          Method releaseMethod = ReflectionBridge.method(-2246962398173646810L, _key);
          try {
            releaseMethod.invoke(lease, releaseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Only the root element and responseType travel on, after the lease has been released, so
        // the conversion works on the finished tree and never touches the parser.
        Object[] elementArgs = ReflectionBridge.args(k3, doc.getDocumentElement(), responseType);
        Method elementMethod = ReflectionBridge.method(-2245513809949351790L, _key);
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
   * Turns one element into a value: a class is chosen from the element's node name, leaf text is
   * parsed for simple types, and for other classes an instance is created and each of its
   * properties is matched to a child element with the same name.
   */
  private static Object deserializeElement(long _key, Element element, String responseType)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long simpleTypeKey = _key ^ 0x2b8bd9d95b98L;
      // Splits a derived key back into the three parts the packing form expects: bits 32 and up,
      // bits 24 to 31, and bits 0 to 23. Example: 0x112345678 splits into 1, 0x12 and 0x345678,
      // and packing those again yields 0x112345678.
      int simpleTypeKeyHigh = (int)(simpleTypeKey >>> 32);
      int simpleTypeKeyMiddle = (int)(simpleTypeKey << 32 >>> 56);
      int simpleTypeKeyLow = (int)(simpleTypeKey << 40 >>> 40);
      long unescapeKey = _key ^ 0x581c842b5dcaL;
      long parseKey = _key ^ 0x335dcadcb0daL;
      long propertiesKey = _key ^ 0x7405e733a016L;
      long nameKey = _key ^ 0x2cc1ba7caf53L;
      int nameKeyHigh = (int)(nameKey >>> 32);
      int nameKeyMiddle = (int)(nameKey << 32 >>> 56);
      int nameKeyLow = (int)(nameKey << 40 >>> 40);
      long collectionKey = _key ^ 0x2fef28cb9e52L;
      // XOR with zero leaves the key unchanged, so calls for nested elements receive exactly this
      // method's key.
      long elementKey = _key ^ 0L;
      long typeKey = _key ^ 0x4f67c3befc2eL;
      long accessorKey = _key ^ 0xe49b1374719L;
      int accessorKeyHigh = (int)(accessorKey >>> 32);
      int accessorKeyMiddle = (int)(accessorKey << 32 >>> 56);
      int accessorKeyLow = (int)(accessorKey << 40 >>> 40);
      String localName = element.getNodeName();
      Class aClass;
      // A static map keyed by node name is checked first, and read twice; only names it lacks go
      // through the name-to-class-name call and Class.forName, which throws ClassNotFoundException
      // for a name with no class.
      if (((Map)ReflectionBridge.field(-6789931075358717265L, _key).get(null)).containsKey(localName)) {
        aClass = (Class)((Map)ReflectionBridge.field(-6789931075358717265L, _key).get(null)).get(localName);
      }
      else {
        Object[] classNameArgs = ReflectionBridge.args(localName, responseType);
        Method classNameMethod = ReflectionBridge.method(-6789878812295037967L, _key);
        String className;
        try {
          className = (String)classNameMethod.invoke(null, classNameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        aClass = Class.forName(className);
      }

      // The middle part is narrowed to byte for the call; the callee's packing masks off the sign
      // extension, so a middle of 0xFF arrives as (byte)-1 and is restored to 0xFF.
      Object[] simpleArgs = ReflectionBridge.args(simpleTypeKeyHigh, aClass, (byte)simpleTypeKeyMiddle, simpleTypeKeyLow);
      Method simpleMethod = ReflectionBridge.method(-6789753691194959675L, _key);
      boolean simple;
      try {
        simple = (Boolean)simpleMethod.invoke(null, simpleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A simple element has no properties of its own: its whole text content is unescaped and
      // parsed as aClass, so number, string, date and enum elements end the recursion here.
      if (simple) {
        Object[] unescapeArgs = ReflectionBridge.args(unescapeKey, element.getTextContent());
        Method unescapeMethod = ReflectionBridge.method(-6789708581278562860L, _key);
        Object text;
        try {
          text = unescapeMethod.invoke(null, unescapeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = ReflectionBridge.args(text, aClass, parseKey);
        Method parseMethod = ReflectionBridge.method(-6789620542018135075L, _key);
        try {
          return parseMethod.invoke(null, parseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Class.newInstance needs an accessible no-argument constructor; an abstract class or
      // interface throws InstantiationException, which this method declares.
      Object theObject = aClass.newInstance();
      Object[] propertiesArgs = ReflectionBridge.args(aClass, propertiesKey);
      Method propertiesMethod = ReflectionBridge.method(-6389704012476804194L, _key);
      List properties;
      try {
        properties = (List)propertiesMethod.invoke(null, propertiesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator = properties.iterator();

      while (iterator.hasNext()) {
        BeanProperty field = (BeanProperty)iterator.next();

        // Find the first child element named after the property.
        Node match = null;
        // Only direct children are scanned, in document order, and the first whose node name
        // equals the property name wins; text nodes are compared too, but DOM names them #text, so
        // they match only a property of that name.
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
          String childName = child.getNodeName();
          // The name call is resolved and made again for every child, so a property with no match
          // costs one reflective call per child node.
          Object[] nameArgs = ReflectionBridge.args(nameKeyHigh, (byte)nameKeyMiddle, nameKeyLow);
          Method nameMethod = ReflectionBridge.method(-6389638266302441636L, _key);
          String propertyName;
          try {
            propertyName = (String)nameMethod.invoke(field, nameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (childName.equals(propertyName)) {
            match = child;
            break;
          }
        }
        // A property with no matching child is skipped and keeps whatever value the constructor
        // gave it.
        if (match == null) {
          continue;
        }

        Object[] collectionArgs = ReflectionBridge.args(field, collectionKey);
        Method collectionMethod = ReflectionBridge.method(-6789540963850985455L, _key);
        boolean collection;
        try {
          collection = (Boolean)collectionMethod.invoke(null, collectionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object value;
        // Every element child of the match becomes one list item, in document order, through a
        // call whose arguments mirror this method's own; text between items, such as line breaks,
        // fails the instanceof check and is skipped, and a match with no element children yields
        // an empty ArrayList.
        if (collection) {
          List<Object> values = new ArrayList<>();
          for (Node item = match.getFirstChild(); item != null; item = item.getNextSibling()) {
            if (item instanceof Element) {
              Object[] itemArgs = ReflectionBridge.args(elementKey, (Element)item, responseType);
              Method itemMethod = ReflectionBridge.method(-6789959797326585471L, _key);
              Object itemValue;
              try {
                itemValue = itemMethod.invoke(null, itemArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              values.add(itemValue);
            }
          }
          value = values;
        }
        else {
          // For a non-collection property the declared type decides the path: simple types are
          // parsed from text, other types are converted from a child element.
          Object[] typeArgs = ReflectionBridge.args(typeKey);
          Method typeMethod = ReflectionBridge.method(-6789467443830917870L, _key);
          Object propertyType;
          try {
            propertyType = typeMethod.invoke(field, typeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] propertySimpleArgs = ReflectionBridge.args(simpleTypeKeyHigh, propertyType, (byte)simpleTypeKeyMiddle,
                                                              simpleTypeKeyLow);
          Method propertySimpleMethod = ReflectionBridge.method(-6789753691194959675L, _key);
          boolean simpleProperty;
          try {
            simpleProperty = (Boolean)propertySimpleMethod.invoke(null, propertySimpleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The match's text is unescaped, then parsed as the property's type, fetched again from
          // the property for this call.
          if (simpleProperty) {
            Object[] unescapeArgs = ReflectionBridge.args(unescapeKey, match.getTextContent());
            Method unescapeMethod = ReflectionBridge.method(-6789708581278562860L, _key);
            String text;
            try {
              text = (String)unescapeMethod.invoke(null, unescapeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueTypeArgs = ReflectionBridge.args(typeKey);
            Method valueTypeMethod = ReflectionBridge.method(-6789467443830917870L, _key);
            Object valueType;
            try {
              valueType = valueTypeMethod.invoke(field, valueTypeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] parseArgs = ReflectionBridge.args(text, valueType, parseKey);
            Method parseMethod = ReflectionBridge.method(-6789620542018135075L, _key);
            try {
              value = parseMethod.invoke(null, parseArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            // A non-simple property needs content: a match with no child node throws, naming the
            // node. The first child is cast to Element, so it must be an element, not leading
            // text.
            if (match.getChildNodes().item(0) == null) {
              throw new RuntimeException(decodeString(1801688220 + (char)-2222, 1801688220 + (char)-758, (int)_key) + match);
            }
            Object[] childArgs = ReflectionBridge.args(elementKey, (Element)match.getChildNodes().item(0), responseType);
            Method childMethod = ReflectionBridge.method(-6789959797326585471L, _key);
            try {
              value = childMethod.invoke(null, childArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        // The accessor comes from the property with the split accessor key; the resolved method is
        // then invoked on it with the new object and an empty argument array.
        Object[] accessorArgs = ReflectionBridge.args(accessorKeyHigh, (byte)accessorKeyMiddle, accessorKeyLow);
        Method accessorMethod = ReflectionBridge.method(-6789449384246577156L, _key);
        Object accessor;
        try {
          accessor = accessorMethod.invoke(field, accessorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] assignArgs = ReflectionBridge.args(theObject, new Object[]{});
        Method assignMethod = ReflectionBridge.method(-6376775776637990915L, _key);
        try {
          assignMethod.invoke(accessor, assignArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Returned once every property in the list has been visited; properties without a matching
      // child were never touched.
      return theObject;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes the bean, the current value of a static field and a derived key to a resolved static
   * method and returns its String result; all the work happens in the callee.
   */
  public static String describe(Object bean, long _key) {
    try {
      Object[] args = ReflectionBridge.args(bean, ReflectionBridge.field(8799358841037446995L, _key).get(null),
                                            _key ^ 0x7b94801c7b89L);
      Method method = ReflectionBridge.method(8799450880843644259L, _key);
      try {
        return (String)method.invoke(null, args);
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
   * Public entry whose argument order (key, bean, context) matches renderObject; it adds a derived
   * key and the exception unwrapping around that call.
   */
  public static String render(Object bean, RenderContext context, long _key) {
    try {
      Object[] args = ReflectionBridge.args(_key ^ 0x74efb83bfa8eL, bean, context);
      Method method = ReflectionBridge.method(112880982056335154L, _key);
      try {
        return (String)method.invoke(null, args);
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
   * Builds the text for one object: its type name opens and closes the output, a simple value is
   * written as escaped text, and any other object adds one name-wrapped section per included,
   * non-null property, with nested objects and collection items handled by a call shaped like this
   * method.
   */
  private static String renderObject(long topLevelKey, Object param, RenderContext context) {
    try {
      long simpleTypeKey = topLevelKey ^ 0xfc163570140L;
      int simpleTypeKeyHigh = (int)(simpleTypeKey >>> 32);
      int simpleTypeKeyMiddle = (int)(simpleTypeKey << 32 >>> 56);
      int simpleTypeKeyLow = (int)(simpleTypeKey << 40 >>> 40);
      long textKey = topLevelKey ^ 0x1043c0919509L;
      long escapeKey = topLevelKey ^ 0x39efddd5f8f8L;
      int escapeKeyHigh = (int)(escapeKey >>> 32);
      int escapeKeyMiddle = (int)(escapeKey << 32 >>> 56);
      int escapeKeyLow = (int)(escapeKey << 40 >>> 40);
      long propertiesKey = topLevelKey ^ 0x504f5dbdfaceL;
      long getterKey = topLevelKey ^ 0x2020a2724e73L;
      long nameKey = topLevelKey ^ 0x88b00f2f58bL;
      int nameKeyHigh = (int)(nameKey >>> 32);
      int nameKeyMiddle = (int)(nameKey << 32 >>> 56);
      int nameKeyLow = (int)(nameKey << 40 >>> 40);
      long collectionKey = topLevelKey ^ 0xba59245c48aL;
      // XOR with zero keeps the key, so nested objects and collection items are rendered with this
      // call's own key.
      long renderKey = topLevelKey ^ 0L;
      long typeKey = topLevelKey ^ 0x6b2d7930a6f6L;
      try {
        StringBuilder builder = new StringBuilder();

        Class aClass = param.getClass();
        Object[] typeNameArgs = ReflectionBridge.args(aClass.getName());
        Method typeNameMethod = ReflectionBridge.method(-351418276552704853L, topLevelKey);
        String typeName;
        try {
          typeName = (String)typeNameMethod.invoke(null, typeNameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The type name is written here and again at the very end, so every object's output is
        // bracketed by its type name.
        builder.append("").append(typeName).append("");

        Object[] simpleArgs = ReflectionBridge.args(simpleTypeKeyHigh, aClass, (byte)simpleTypeKeyMiddle, simpleTypeKeyLow);
        Method simpleMethod = ReflectionBridge.method(-351889112629575139L, topLevelKey);
        boolean simple;
        try {
          simple = (Boolean)simpleMethod.invoke(null, simpleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // A simple object has no properties to walk: its text form is escaped and becomes the
        // whole body between the two type-name pieces.
        if (simple) {
          Object[] textArgs = ReflectionBridge.args(param, textKey);
          Method textMethod = ReflectionBridge.method(-351281110617610539L, topLevelKey);
          Object text;
          try {
            text = textMethod.invoke(null, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] escapeArgs = ReflectionBridge.args(escapeKeyHigh, (byte)escapeKeyMiddle, text, escapeKeyLow);
          Method escapeMethod = ReflectionBridge.method(-353469096673328202L, topLevelKey);
          String escaped;
          try {
            escaped = (String)escapeMethod.invoke(null, escapeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          builder.append(escaped);
        }
        else {
          Object[] propertiesArgs = ReflectionBridge.args(aClass, propertiesKey);
          Method propertiesMethod = ReflectionBridge.method(-177027673881523898L, topLevelKey);
          List properties;
          try {
            properties = (List)propertiesMethod.invoke(null, propertiesArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Iterator iterator = properties.iterator();
          while (iterator.hasNext()) {
            BeanProperty beanProperty = (BeanProperty)iterator.next();

            // The RenderContext decides per property whether it is written; excluded properties
            // are skipped before their getter is read.
            Object[] includeArgs = ReflectionBridge.args(beanProperty);
            Method includeMethod = ReflectionBridge.method(-353397134378215098L, topLevelKey);
            boolean included;
            try {
              included = (Boolean)includeMethod.invoke(context, includeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!included) {
              continue;
            }

            Object[] getterArgs = ReflectionBridge.args(getterKey);
            Method getterMethod = ReflectionBridge.method(-176838218690433489L, topLevelKey);
            Object getter;
            try {
              getter = getterMethod.invoke(beanProperty, getterArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The getter is invoked on param with an empty argument array to read the property's
            // current value.
            Object[] valueArgs = ReflectionBridge.args(param, new Object[0]);
            Method valueMethod = ReflectionBridge.method(-191120968966267611L, topLevelKey);
            Object value;
            try {
              value = valueMethod.invoke(getter, valueArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // A null value writes no section at all, not an empty one; Class values are skipped
            // too, so a property that exposes a Class object never reaches rendering.
            if (value == null || value instanceof Class) {
              continue;
            }

            // StringBuilder.append returns the same builder, so openTag is the main builder, and
            // appending to it writes straight into the output in order.
            StringBuilder openTag = builder.append("");
            Object[] nameArgs = ReflectionBridge.args(nameKeyHigh, (byte)nameKeyMiddle, nameKeyLow);
            Method nameMethod = ReflectionBridge.method(-176953670380647036L, topLevelKey);
            String propertyName;
            try {
              propertyName = (String)nameMethod.invoke(beanProperty, nameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            openTag.append(propertyName).append("");

            Object[] collectionArgs = ReflectionBridge.args(beanProperty, collectionKey);
            Method collectionMethod = ReflectionBridge.method(-351685124938745143L, topLevelKey);
            boolean collection;
            try {
              collection = (Boolean)collectionMethod.invoke(null, collectionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Each item is rendered as a whole object and appended inside the property's section
            // in the collection's iteration order; an empty collection leaves the section with
            // only its name markers.
            if (collection) {
              for (Object o : (Collection)value) {
                Object[] itemArgs = ReflectionBridge.args(renderKey, o, context);
                Method itemMethod = ReflectionBridge.method(-351425597007295044L, topLevelKey);
                String rendered;
                try {
                  rendered = (String)itemMethod.invoke(null, itemArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                builder.append(rendered);
              }
            }
            else {
              Object[] typeArgs = ReflectionBridge.args(typeKey);
              Method typeMethod = ReflectionBridge.method(-351611593895792694L, topLevelKey);
              Object propertyType;
              try {
                propertyType = typeMethod.invoke(beanProperty, typeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] propertySimpleArgs = ReflectionBridge.args(simpleTypeKeyHigh, propertyType, (byte)simpleTypeKeyMiddle,
                                                                  simpleTypeKeyLow);
              Method propertySimpleMethod = ReflectionBridge.method(-351889112629575139L, topLevelKey);
              boolean simpleProperty;
              try {
                simpleProperty = (Boolean)propertySimpleMethod.invoke(null, propertySimpleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // The value's text form is escaped before it is appended, just as for a simple
              // top-level object.
              if (simpleProperty) {
                Object[] textArgs = ReflectionBridge.args(value, textKey);
                Method textMethod = ReflectionBridge.method(-351281110617610539L, topLevelKey);
                Object text;
                try {
                  text = textMethod.invoke(null, textArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] escapeArgs = ReflectionBridge.args(escapeKeyHigh, (byte)escapeKeyMiddle, text, escapeKeyLow);
                Method escapeMethod = ReflectionBridge.method(-353469096673328202L, topLevelKey);
                String escaped;
                try {
                  escaped = (String)escapeMethod.invoke(null, escapeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                builder.append(escaped);
              }
              else {
                Object[] nestedArgs = ReflectionBridge.args(renderKey, value, context);
                Method nestedMethod = ReflectionBridge.method(-351425597007295044L, topLevelKey);
                String rendered;
                try {
                  rendered = (String)nestedMethod.invoke(null, nestedArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                builder.append(rendered);
              }
            }

            // closeTag is again the main builder; the property name is fetched a second time so
            // the section closes with the same name it opened with.
            StringBuilder closeTag = builder.append(decodeString(-773181930 - -(char)-23777, -773181930 - -(char)-26506, (int)topLevelKey));
            Object[] closeNameArgs = ReflectionBridge.args(nameKeyHigh, (byte)nameKeyMiddle, nameKeyLow);
            Method closeNameMethod = ReflectionBridge.method(-176953670380647036L, topLevelKey);
            String closeName;
            try {
              closeName = (String)closeNameMethod.invoke(beanProperty, closeNameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            closeTag.append(closeName).append("");
          }
        }

        // Closes the object with its type name, after every property section, matching the opening
        // written earlier.
        builder.append(decodeString(-773181930 - -(char)-23778, 773181930 - (char)-19810, (int)topLevelKey)).append(typeName).append("");
        return builder.toString();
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
   * True when the property's declared type is Collection or a subtype: a List or Set property
   * gives true, while an array or a Map gives false, since Map does not extend Collection.
   */
  private static boolean isCollection(BeanProperty _property, long _key) {
    try {
      long typeKey = _key ^ 0x6088eb75627cL;
      Class collectionClass = Collection.class;
      Object[] args = ReflectionBridge.args(typeKey);
      Method method = ReflectionBridge.method(4581525022181124928L, _key);
      Class propertyType;
      try {
        propertyType = (Class)method.invoke(_property, args);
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

  private static String stripPackage(String aClass) {
    // When the separator does not occur, lastIndexOf gives -1 and the + 1 makes substring return
    // the whole string.
    return aClass.substring(aClass.lastIndexOf("") + 1);
  }

  private static String concat(String s1, String s2) {
    // Note the order: the second argument comes first in the result, then the separator, then the
    // first argument.
    return s2 + "" + s1;
  }

  private static boolean isSimpleType(int keyHigh, Class aClass, byte keyMiddle, int keyLow) {
    try {
      long _key = (long)keyHigh << 32 | (long)keyMiddle << 56 >>> 32 | (long)keyLow << 40 >>> 40;
      // Enums always count as simple; any other class must be one of the values of a static map
      // field, compared by Class through containsValue, so a subclass of a listed class is not
      // simple.
      return aClass.isEnum() || ((Map)ReflectionBridge.field(-406034102764777161L, _key).get(null)).containsValue(aClass);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String toText(@NotNull Object _object, long _key) {
    // Date and its subclasses, matched by instanceof, go through the shared date format;
    // everything else uses toString, so an enum gives its constant name unless toString is
    // overridden.
    return (_object instanceof Date) ?
           DateFormats.dateFormat().format(_object) :
           _object.toString();
  }

  /**
   * Tests classes in a fixed order, first match wins; the primitive and wrapper branch of each
   * type parse the same way and both return the boxed value, so "42" for int.class yields an
   * Integer.
   */
  public static Object parseValue(String s, Class<?> aClass, long _key) {
    boolean isString = String.class.equals(aClass);
    if(isString){
      return s;
    }


    boolean isEnum = aClass.isEnum();
    if (isEnum) {


      // Enum.valueOf needs the exact constant name, case included; any other text throws
      // IllegalArgumentException.
      return Enum.valueOf((Class)aClass, s);
    }


    boolean isLong = long.class.equals(aClass);
    if(isLong){
      // The parse methods throw NumberFormatException for text that is not a number in range.
      return Long.parseLong(s);
    }

    boolean isLongObj = Long.class.equals(aClass);
    if(isLongObj){
      return Long.parseLong(s);
    }

    boolean isInt = int.class.equals(aClass);
    if(isInt){
      return Integer.parseInt(s);
    }

    boolean isIntObj = Integer.class.equals(aClass);
    if(isIntObj){
      return Integer.parseInt(s);
    }

    boolean isShort = short.class.equals(aClass);
    if(isShort){
      // Short accepts only -32768 to 32767; "40000" throws NumberFormatException instead of
      // wrapping around.
      return Short.parseShort(s);
    }

    boolean isShortObj = Short.class.equals(aClass);
    if(isShortObj){
      return Short.parseShort(s);
    }

    boolean isFloat = float.class.equals(aClass);
    if(isFloat){
      return Float.parseFloat(s);
    }

    boolean isFloatObj = Float.class.equals(aClass);
    if(isFloatObj){
      return Float.parseFloat(s);
    }

    boolean isDouble = double.class.equals(aClass);
    if(isDouble){
      return Double.parseDouble(s);
    }

    boolean isDoubleObj = Double.class.equals(aClass);
    if(isDoubleObj){
      return Double.parseDouble(s);
    }



    boolean isByte = byte.class.equals(aClass);
    if(isByte){
      // Byte accepts only -128 to 127, so "200" throws NumberFormatException.
      return Byte.parseByte(s);
    }

    boolean isByteObj = Byte.class.equals(aClass);
    if(isByteObj){
      return Byte.parseByte(s);
    }

    boolean isBooleanPrimitive = boolean.class.equals(aClass);
    if(isBooleanPrimitive){
      // Boolean.parseBoolean never fails: only "true" in any letter case gives true, and "yes",
      // "1" or an empty string give false.
      return Boolean.parseBoolean(s);
    }

    boolean isBooleanObject = Boolean.class.equals(aClass);
    if(isBooleanObject){
      return Boolean.parseBoolean(s);
    }

    boolean isDate =  Date.class.equals(aClass);
    if (isDate) {
      try {
        // Date is matched with equals, so a subclass of Date falls through to the error branch
        // below even though toText formats it.
        return DateFormats.dateFormat().parse(s);
      }
      catch (ParseException e) {
        // The ParseException is turned into a RuntimeException whose message includes the rejected
        // text.
        throw new RuntimeException(decodeString(-1581752760 - 8983, -1581752760 - 9873, (int)_key) + s + "");
      }
    } else {


      // Any class not listed above, including Date subclasses, fails with a message naming both
      // the class and the text.
      throw new RuntimeException(decodeString(-1581752760 - 8984, -1581752760 - 23811, (int)_key) + aClass.getName() + decodeString(-1581752760 - 8981, -1581752760 - 14315, (int)_key) + s);
    }
  }

  private static String escapeXml(int keyHigh, byte keyMiddle, String xml, int keyLow) {
    try {
      // Same packing as in deserialize; the rebuilt key feeds the field lookup, the method lookup
      // and the derived key k22.
      long _key = (long)keyHigh << 32 | (long)keyMiddle << 56 >>> 32 | (long)keyLow << 40 >>> 40;
      long k22 = _key ^ 0xdeb6e0c33c4L;
      // Null text returns null before any reflective lookup is made.
      if (xml == null) {
        return null;
      }
      // The escaping is done by a resolved method invoked on the value of a static field, given
      // the derived key and the text.
      Object unsafe = ReflectionBridge.field(279411516942026533L, _key).get(null);
      Object[] args = ReflectionBridge.args(k22, xml);
      Method method = ReflectionBridge.method(279465326551350213L, _key);
      try {
        return (String)method.invoke(unsafe, args);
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
   * Same shape as escapeXml, but takes its key already packed; null text again returns null before
   * any lookup.
   */
  public static String unescapeXml(long _key, String xml) {
    try {
      long k22 = _key ^ 0x230787cc2ef2L;
      if (xml == null) {
        return null;
      }
      Object unsafe = ReflectionBridge.field(-285152900180903729L, _key).get(null);
      Object[] args = ReflectionBridge.args(k22, xml);
      Method method = ReflectionBridge.method(-285043752839287741L, _key);
      try {
        return (String)method.invoke(unsafe, args);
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
   * Tries a fixed literal name first, through a call taking the text, the name and a derived key,
   * an argument shape that matches extractBetween; only when that yields null does it fall back to
   * the String fields of AbstractResponse.
   */
  public static String findStringValue(String json, long _key) {
    try {
      long k23 = _key ^ 0x48a54a7fb64eL;
      Object[] args = ReflectionBridge.args(json, decodeString(1119468870 + 7780, 1119468870 - 14786, (int)_key), k23);
      Method method = ReflectionBridge.method(-1042977508602813386L, _key);
      String value;
      try {
        value = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (value != null) {
        return value;
      }

      // getDeclaredFields lists only fields declared on AbstractResponse itself, not inherited
      // ones; its order is unspecified, which does not matter here because only a single String
      // field is used.
      String propertyWithStringValue = null;
      for (Field declaredField : AbstractResponse.class.getDeclaredFields()) {
        Object[] typeArgs = ReflectionBridge.noArgs();
        Method typeMethod = ReflectionBridge.method(-686037678223038584L, _key);
        Class fieldType;
        try {
          fieldType = (Class)typeMethod.invoke(declaredField, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!String.class.equals(fieldType)) {
          continue;
        }
        // A second String field gives no result.
        if (propertyWithStringValue != null) {
          return null;
        }
        Object[] nameArgs = ReflectionBridge.noArgs();
        Method nameMethod = ReflectionBridge.method(-1043012118372813278L, _key);
        try {
          propertyWithStringValue = (String)nameMethod.invoke(declaredField, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Reached with a name only when exactly one String field exists; with none, the method ends
      // with null.
      if (propertyWithStringValue != null) {
        Object[] extractArgs = ReflectionBridge.args(json, propertyWithStringValue, k23);
        Method extractMethod = ReflectionBridge.method(-1042977508602813386L, _key);
        try {
          return (String)extractMethod.invoke(null, extractArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return null;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks for a field of AbstractResponse whose type is ResponseCode, extracts the value stored
   * under that field's name, and converts it with a one-argument call; with several such fields,
   * the first from getDeclaredFields is used, an order the JDK does not specify.
   */
  public static ResponseCode findResponseCode(int keyHigh, String json, byte keyMiddle, int keyLow) {
    long _key = (long)keyHigh << 32 | (long)keyMiddle << 56 >>> 32 | (long)keyLow << 40 >>> 40;
    long k2001 = _key ^ 0x4ff68173579eL;

    try {
      for (Field declaredField : AbstractResponse.class.getDeclaredFields()) {
        Object[] typeArgs = ReflectionBridge.noArgs();
        Method typeMethod = ReflectionBridge.method(1705372281724175960L, _key);
        Class fieldType;
        try {
          fieldType = (Class)typeMethod.invoke(declaredField, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!ResponseCode.class.equals(fieldType)) {
          continue;
        }
        Object[] nameArgs = ReflectionBridge.noArgs();
        Method nameMethod = ReflectionBridge.method(1177266147653392370L, _key);
        Object fieldName;
        try {
          fieldName = nameMethod.invoke(declaredField, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] extractArgs = ReflectionBridge.args(json, fieldName, k2001);
        Method extractMethod = ReflectionBridge.method(1177302249656616422L, _key);
        String prop;
        try {
          prop = (String)extractMethod.invoke(null, extractArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A field that is present but absent from the text gives null at once; no further fields
        // are tried.
        if (prop == null) {
          return null;
        }
        Object[] codeArgs = ReflectionBridge.args(prop);
        Method codeMethod = ReflectionBridge.method(1177388896652086418L, _key);
        Object code;
        try {
          code = codeMethod.invoke(null, codeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (ResponseCode)code;
      }
      return null;
    }
    catch (Throwable ignored) {
      return null;
    }
  }

  /**
   * Unpacks its key the same way as deserialize; the key only feeds the decoded feature names.
   */
  private static DocumentBuilder createDocumentBuilder(int keyHigh, byte keyMiddle, int keyLow) {
    long _key = (long)keyHigh << 32 | (long)keyMiddle << 56 >>> 32 | (long)keyLow << 40 >>> 40;
    // newDefaultInstance returns the JDK's built-in factory and skips the system-property and
    // service lookup that newInstance performs.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    // With comments dropped, comment nodes never become the first child that deserializeElement
    // casts to Element.
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);

    try {
      // Each feature is set by a decoded name; a name the factory does not support makes
      // setFeature throw ParserConfigurationException, which becomes IllegalStateException below.
      factory.setFeature(decodeString(-867290190 - -12746, -867290190 - 11943, (int)_key), true);
      factory.setFeature(decodeString(-867290190 - -12747, 867290190 + 3077, (int)_key), false);
      factory.setFeature(decodeString(-867290190 - -12748, -867290190 - -14425, (int)_key), false);
      factory.setFeature(decodeString(-867290190 - -12749, 867290190 - 17327, (int)_key), true);
      factory.setFeature(decodeString(-867290190 - -12742, -867290190 - -11820, (int)_key), false);
      factory.setXIncludeAware(false);
      // With expansion off, entity references stay in the tree as reference nodes instead of being
      // replaced by their text.
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the text between the first start marker for tagName and the first end marker after it,
   * or null when either is missing.
   */
  private static String extractBetween(String xml, String tagName, long _key) {
    String start = "" + tagName + "";
    int startIndex = xml.indexOf(start);
    if (startIndex >= 0) {
      // The end search begins just past the start marker. Example: a 6-char start marker found at
      // index 10 means searching from 16, and an end marker at 20 gives substring(16, 20), four
      // chars; only the first occurrence is used, so for nested same-name tags the inner end
      // marker ends the result.
      int endIndex = xml.indexOf(decodeString(147191610 + 30374, -147191610 - 25902, (int)_key) + tagName + "", startIndex + start.length());
      // A missing end marker gives endIndex -1, which fails this check.
      if (endIndex > startIndex) {
        return xml.substring(startIndex + start.length(), endIndex);
      }
    }
    return null;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int magicA, int magicB, int keyBits) {
    // Only the low 16 bits choose the slot, and the arrays hold 13 entries, so callers must pick
    // magicA so the result lies in 0 to 12 or the lookup throws ArrayIndexOutOfBoundsException.
    int cacheSlot = (magicA ^ keyBits ^ 0x2e63) & 0xFFFF;

    if (stringCache[cacheSlot] == null) {
      char[] chars = stringTable[cacheSlot].toCharArray();

      int previousByte;
      // The low byte of the entry's first char picks a starting value from a fixed 256-entry
      // table; the first char is then decoded along with the rest.
      switch (chars[0] & 0xFF) {
        case 0: previousByte = 125; break;
        case 1: previousByte = 242; break;
        case 2: previousByte = 26; break;
        case 3: previousByte = 177; break;
        case 4: previousByte = 109; break;
        case 5: previousByte = 166; break;
        case 6: previousByte = 244; break;
        case 7: previousByte = 62; break;
        case 8: previousByte = 124; break;
        case 9: previousByte = 106; break;
        case 10: previousByte = 32; break;
        case 11: previousByte = 220; break;
        case 12: previousByte = 36; break;
        case 13: previousByte = 218; break;
        case 14: previousByte = 8; break;
        case 15: previousByte = 185; break;
        case 16: previousByte = 146; break;
        case 17: previousByte = 253; break;
        case 18: previousByte = 24; break;
        case 19: previousByte = 186; break;
        case 20: previousByte = 236; break;
        case 21: previousByte = 152; break;
        case 22: previousByte = 28; break;
        case 23: previousByte = 130; break;
        case 24: previousByte = 94; break;
        case 25: previousByte = 42; break;
        case 26: previousByte = 179; break;
        case 27: previousByte = 81; break;
        case 28: previousByte = 120; break;
        case 29: previousByte = 184; break;
        case 30: previousByte = 102; break;
        case 31: previousByte = 105; break;
        case 32: previousByte = 227; break;
        case 33: previousByte = 214; break;
        case 34: previousByte = 53; break;
        case 35: previousByte = 93; break;
        case 36: previousByte = 235; break;
        case 37: previousByte = 206; break;
        case 38: previousByte = 11; break;
        case 39: previousByte = 207; break;
        case 40: previousByte = 48; break;
        case 41: previousByte = 3; break;
        case 42: previousByte = 112; break;
        case 43: previousByte = 212; break;
        case 44: previousByte = 141; break;
        case 45: previousByte = 118; break;
        case 46: previousByte = 149; break;
        case 47: previousByte = 78; break;
        case 48: previousByte = 192; break;
        case 49: previousByte = 60; break;
        case 50: previousByte = 100; break;
        case 51: previousByte = 131; break;
        case 52: previousByte = 50; break;
        case 53: previousByte = 201; break;
        case 54: previousByte = 187; break;
        case 55: previousByte = 245; break;
        case 56: previousByte = 107; break;
        case 57: previousByte = 51; break;
        case 58: previousByte = 73; break;
        case 59: previousByte = 55; break;
        case 60: previousByte = 101; break;
        case 61: previousByte = 215; break;
        case 62: previousByte = 142; break;
        case 63: previousByte = 255; break;
        case 64: previousByte = 74; break;
        case 65: previousByte = 213; break;
        case 66: previousByte = 4; break;
        case 67: previousByte = 56; break;
        case 68: previousByte = 163; break;
        case 69: previousByte = 14; break;
        case 70: previousByte = 49; break;
        case 71: previousByte = 219; break;
        case 72: previousByte = 248; break;
        case 73: previousByte = 153; break;
        case 74: previousByte = 6; break;
        case 75: previousByte = 1; break;
        case 76: previousByte = 197; break;
        case 77: previousByte = 172; break;
        case 78: previousByte = 84; break;
        case 79: previousByte = 189; break;
        case 80: previousByte = 140; break;
        case 81: previousByte = 23; break;
        case 82: previousByte = 170; break;
        case 83: previousByte = 169; break;
        case 84: previousByte = 239; break;
        case 85: previousByte = 159; break;
        case 86: previousByte = 126; break;
        case 87: previousByte = 122; break;
        case 88: previousByte = 95; break;
        case 89: previousByte = 234; break;
        case 90: previousByte = 188; break;
        case 91: previousByte = 65; break;
        case 92: previousByte = 209; break;
        case 93: previousByte = 15; break;
        case 94: previousByte = 117; break;
        case 95: previousByte = 176; break;
        case 96: previousByte = 238; break;
        case 97: previousByte = 225; break;
        case 98: previousByte = 231; break;
        case 99: previousByte = 116; break;
        case 100: previousByte = 138; break;
        case 101: previousByte = 52; break;
        case 102: previousByte = 108; break;
        case 103: previousByte = 39; break;
        case 104: previousByte = 103; break;
        case 105: previousByte = 91; break;
        case 106: previousByte = 247; break;
        case 107: previousByte = 168; break;
        case 108: previousByte = 104; break;
        case 109: previousByte = 151; break;
        case 110: previousByte = 226; break;
        case 111: previousByte = 119; break;
        case 112: previousByte = 128; break;
        case 113: previousByte = 165; break;
        case 114: previousByte = 134; break;
        case 115: previousByte = 237; break;
        case 116: previousByte = 92; break;
        case 117: previousByte = 191; break;
        case 118: previousByte = 99; break;
        case 119: previousByte = 82; break;
        case 120: previousByte = 30; break;
        case 121: previousByte = 54; break;
        case 122: previousByte = 33; break;
        case 123: previousByte = 148; break;
        case 124: previousByte = 87; break;
        case 125: previousByte = 205; break;
        case 126: previousByte = 18; break;
        case 127: previousByte = 162; break;
        case 128: previousByte = 195; break;
        case 129: previousByte = 34; break;
        case 130: previousByte = 43; break;
        case 131: previousByte = 199; break;
        case 132: previousByte = 89; break;
        case 133: previousByte = 251; break;
        case 134: previousByte = 202; break;
        case 135: previousByte = 41; break;
        case 136: previousByte = 228; break;
        case 137: previousByte = 158; break;
        case 138: previousByte = 67; break;
        case 139: previousByte = 252; break;
        case 140: previousByte = 90; break;
        case 141: previousByte = 230; break;
        case 142: previousByte = 47; break;
        case 143: previousByte = 157; break;
        case 144: previousByte = 115; break;
        case 145: previousByte = 246; break;
        case 146: previousByte = 121; break;
        case 147: previousByte = 221; break;
        case 148: previousByte = 58; break;
        case 149: previousByte = 204; break;
        case 150: previousByte = 77; break;
        case 151: previousByte = 171; break;
        case 152: previousByte = 154; break;
        case 153: previousByte = 86; break;
        case 154: previousByte = 123; break;
        case 155: previousByte = 180; break;
        case 156: previousByte = 40; break;
        case 157: previousByte = 37; break;
        case 158: previousByte = 250; break;
        case 159: previousByte = 111; break;
        case 160: previousByte = 69; break;
        case 161: previousByte = 96; break;
        case 162: previousByte = 175; break;
        case 163: previousByte = 2; break;
        case 164: previousByte = 160; break;
        case 165: previousByte = 114; break;
        case 166: previousByte = 167; break;
        case 167: previousByte = 132; break;
        case 168: previousByte = 150; break;
        case 169: previousByte = 155; break;
        case 170: previousByte = 85; break;
        case 171: previousByte = 133; break;
        case 172: previousByte = 75; break;
        case 173: previousByte = 211; break;
        case 174: previousByte = 156; break;
        case 175: previousByte = 136; break;
        case 176: previousByte = 203; break;
        case 177: previousByte = 144; break;
        case 178: previousByte = 83; break;
        case 179: previousByte = 79; break;
        case 180: previousByte = 21; break;
        case 181: previousByte = 80; break;
        case 182: previousByte = 240; break;
        case 183: previousByte = 63; break;
        case 184: previousByte = 70; break;
        case 185: previousByte = 72; break;
        case 186: previousByte = 217; break;
        case 187: previousByte = 38; break;
        case 188: previousByte = 59; break;
        case 189: previousByte = 19; break;
        case 190: previousByte = 57; break;
        case 191: previousByte = 0; break;
        case 192: previousByte = 194; break;
        case 193: previousByte = 16; break;
        case 194: previousByte = 224; break;
        case 195: previousByte = 9; break;
        case 196: previousByte = 200; break;
        case 197: previousByte = 233; break;
        case 198: previousByte = 216; break;
        case 199: previousByte = 20; break;
        case 200: previousByte = 208; break;
        case 201: previousByte = 174; break;
        case 202: previousByte = 64; break;
        case 203: previousByte = 10; break;
        case 204: previousByte = 22; break;
        case 205: previousByte = 27; break;
        case 206: previousByte = 210; break;
        case 207: previousByte = 198; break;
        case 208: previousByte = 76; break;
        case 209: previousByte = 17; break;
        case 210: previousByte = 254; break;
        case 211: previousByte = 161; break;
        case 212: previousByte = 145; break;
        case 213: previousByte = 129; break;
        case 214: previousByte = 181; break;
        case 215: previousByte = 44; break;
        case 216: previousByte = 223; break;
        case 217: previousByte = 178; break;
        case 218: previousByte = 241; break;
        case 219: previousByte = 249; break;
        case 220: previousByte = 182; break;
        case 221: previousByte = 222; break;
        case 222: previousByte = 193; break;
        case 223: previousByte = 139; break;
        case 224: previousByte = 98; break;
        case 225: previousByte = 61; break;
        case 226: previousByte = 68; break;
        case 227: previousByte = 113; break;
        case 228: previousByte = 7; break;
        case 229: previousByte = 127; break;
        case 230: previousByte = 13; break;
        case 231: previousByte = 229; break;
        case 232: previousByte = 147; break;
        case 233: previousByte = 164; break;
        case 234: previousByte = 196; break;
        case 235: previousByte = 31; break;
        case 236: previousByte = 143; break;
        case 237: previousByte = 29; break;
        case 238: previousByte = 12; break;
        case 239: previousByte = 173; break;
        case 240: previousByte = 88; break;
        case 241: previousByte = 97; break;
        case 242: previousByte = 190; break;
        case 243: previousByte = 71; break;
        case 244: previousByte = 46; break;
        case 245: previousByte = 183; break;
        case 246: previousByte = 137; break;
        case 247: previousByte = 135; break;
        case 248: previousByte = 66; break;
        case 249: previousByte = 25; break;
        case 250: previousByte = 243; break;
        case 251: previousByte = 35; break;
        case 252: previousByte = 5; break;
        case 253: previousByte = 110; break;
        case 254: previousByte = 45; break;
        default: previousByte = 232; break;
      }

      // The low two bytes of magicB ^ keyBits seed two separate rolling bytes, one for even
      // positions and one for odd.
      int xorValue = magicB ^ keyBits;

      // Each seed is the byte minus the table value, brought back into 0 to 255: a low byte of 16
      // with a table value of 20 gives -4, then 252.
      int keyByte = (xorValue & 0xFF) - previousByte;
      if (keyByte < 0) {
        keyByte += 256;
      }

      int decryptedByte = ((xorValue & 0xFFFF) >>> 8) - previousByte;
      if (decryptedByte < 0) {
        decryptedByte += 256;
      }

      // After each char is decoded, its rolling byte is rotated right by 3 within 8 bits and XORed
      // with that decoded char, so every char's key depends on all earlier chars at the same
      // parity; rotating 0x01 gives 0x20.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ keyByte);
          keyByte = ((keyByte >>> 3 | keyByte << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char)(chars[i] ^ decryptedByte);
          decryptedByte = ((decryptedByte >>> 3 | decryptedByte << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Interned and stored, so later calls for the same slot return the same instance without
      // decoding again.
      stringCache[cacheSlot] = new String(chars).intern();
    }
    return stringCache[cacheSlot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is thrown as is; returning
    // RuntimeException lets callers write throw rethrow(...) so the branch needs no return after
    // it.
    throw (T)thrown;
  }
}
