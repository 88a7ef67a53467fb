/*
 * Converts XML text into object graphs and object graphs back into tagged text, and pulls single
 * tag values out of raw response text. parseXml gets a builder from a factory taken from a shared
 * static pool, parses the text into a DOM, and hands the root element to a recursive reader. The
 * reader picks a class from each element name, parses simple values from element text with
 * parseValue, and fills the properties of complex objects from matching child elements.
 * describeObject walks the other way, writing a type tag and then each included non-null property,
 * recursing into collections and nested objects. Most internal calls are resolved at run time
 * through ReflectionHelper by a numeric id plus a long key, and every message or tag literal comes
 * from a 13-slot string table decoded once in the static block and again per slot on first use.
 */
package com.jetbrains.beans;

import com.intellij.ide.reflect.util.ReflectionHelper;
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
 * Every member is static and there is no instance state, so all shared data lives in the four
 * static finals filled in by the static block below.
 */
public class XmlObjectReader {
  /**
   * Built once in the static block from a DocumentBuilderCreator and the derived key; no method
   * here names this field directly, since the shared objects are reached through
   * ReflectionHelper.field lookups.
   */
  private static final LazyValue<DocumentBuilder> builderPool;
  /**
   * Maps a simple class name to its class, with both the primitive and the wrapper form of each
   * number type, e.g. "int" to int.class and "Integer" to Integer.class; 16 entries, Date
   * included.
   */
  private static final Map<String, Class<?>> primitiveTypes;
  /**
   * Holds the 13 strings produced by the static block, in the order their segments appear;
   * decodeString reads an entry and decodes it a second time before use.
   */
  private static final String[] decodedStrings;
  /**
   * Same 13 slots as decodedStrings, holding each fully decoded string; a slot stays null until
   * decodeString first asks for it.
   */
  private static final String[] decodeCache;

  static {
    // Derived from two constants and only passed to the LazyValue constructor at the end of this
    // block.
    long key = 0x462daf97a5b2L ^ 0x78a5f007cb0eL;
    // Sized for 13 results; count grows by one per segment, so the two runs together must produce
    // no more than 13 segments or the store below goes out of bounds.
    String[] strings = new String[13];
    int count = 0;
    String encodedStrings = "";
    int length = "".length();
    // Length of the first segment only; every later segment length is read from the data itself.
    char segmentLength = '\u001a';
    int xorKey = 117;
    boolean secondPart = false;
    // Starts at -1 because the loop increments before reading, which puts the first segment at
    // index 0 and later skips over each length character.
    int position = -1;
    // each part is a run of segments, every segment after the first is prefixed by its length
    while (true) {
      position++;
      // Copies one segment of segmentLength characters so it can be changed in place without
      // touching the source text.
      char[] chars = encodedStrings.substring(position, position + segmentLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The inner mask repeats with a period of 7 over positions in the segment and is combined
        // with xorKey; e.g. j = 8 gives 8 % 7 = 1, mask 110, and with xorKey 117 the character is
        // XORed with 117 ^ 110 = 27.
        switch (j % 7) {
          case 0:
            mask = 15;
            break;
          case 1:
            mask = 110;
            break;
          case 2:
            mask = 47;
            break;
          case 3:
            mask = 38;
            break;
          case 4:
            mask = 36;
            break;
          case 5:
            mask = 30;
            break;
          default:
            mask = 77;
            break;
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
        j++;
      } while (j < chars.length);
      // Interning makes equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // Moves past the segment; if data remains, the character at the new position is the length
      // of the next segment, and the increment at the top of the loop steps over it.
      if ((position += segmentLength) < length) {
        segmentLength = encodedStrings.charAt(position);
        continue;
      }
      // Reached when the current run is used up: the first time it switches to the second run, the
      // second time it ends the loop.
      if (secondPart) {
        break;
      }
      // The second run restarts with its own data, first segment length and xorKey, and position
      // is reset to -1 for the same reason as before.
      encodedStrings = "";
      length = "".length();
      segmentLength = '4';
      xorKey = 20;
      secondPart = true;
      position = -1;
    }
    decodedStrings = strings;
    // Same size as decodedStrings because decodeString indexes both arrays with the same slot
    // number.
    decodeCache = new String[13];
    builderPool = new LazyValue<>(1, new DocumentBuilderCreator(), key);

    // Collectors.toMap throws IllegalStateException on a duplicate key; the 16 simple names listed
    // here are all distinct.
    primitiveTypes = Stream.of(String.class, long.class, Long.class, int.class, Integer.class, short.class, Short.class, float.class, Float.class, double.class, Double.class, byte.class, Byte.class, boolean.class, Boolean.class, Date.class).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Builds the argument list from the XML text, a decoded string and a key derived from the
   * caller's key, then calls a static method found by ReflectionHelper and returns its result
   * unchanged.
   */
  public static Object invokeFactory(long key, String xml) {
    try {
      // Each call site derives its own per-call key by XORing the incoming key with a fixed
      // constant before passing it on.
      Object[] arguments = ReflectionHelper.args(xml, XmlObjectReader.decodeString(-1159707360 + -(char) -21545, 1159707360 + (char) -30331, (int) key), key ^ 0x3e98d1604354L);
      Method method = ReflectionHelper.method(3964897371564150904L, key);
      try {
        // The target is null because the resolved method is invoked as a static method.
        return method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so the caller sees the exception the invoked method
        // itself threw; the same pattern follows every reflective invoke in this class.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Hands any Throwable, checked ones included, back to the caller unchanged even though this
      // method declares no exceptions.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Parses the XML text into a DOM with a builder taken from a pooled factory and returns whatever
   * the recursive reader builds from the root element; rootElement is passed along unchanged.
   */
  public static Object parseXml(String xml, String rootElement, long key) {
    try {
      // Four keys are derived from the same input key, one for each reflective step: acquire,
      // builder, release and read.
      long acquireKey = key ^ 0x2df96fcae1b8L;
      long builderKey = key ^ 0x2270c9f060f6L;
      long releaseKey = key ^ 0x6641361439eL;
      long readKey = key ^ 0x6c9bfed975c3L;
      // Splits the 64-bit read key into a top 16 bits, a middle 32 bits and a low 16 bits; e.g.
      // 0x0001000000020003 gives 1, 2 and 3, and the callee joins them back into the same long.
      int readKeyHigh = (int) (readKey >>> 48);
      int readKeyMiddle = (int) (readKey << 16 >>> 32);
      int readKeyLow = (int) (readKey << 48 >>> 48);
      try {
        // Reads a static field through ReflectionHelper; the null target means the field is
        // static.
        Object pool = ReflectionHelper.field(8382010441278566832L, key).get(null);
        Object[] acquireArgs = ReflectionHelper.args(acquireKey);
        Method acquireMethod = ReflectionHelper.method(8381911397791880199L, key);
        XmlFactory factory;
        try {
          // The acquired object is cast to XmlFactory, so a resolved method returning anything
          // else throws ClassCastException here.
          factory = (XmlFactory) acquireMethod.invoke(pool, acquireArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document parsed;
        try {
          Object[] builderArgs = ReflectionHelper.args(builderKey);
          Method builderMethod = ReflectionHelper.method(8381577900224341438L, key);
          Object builder;
          try {
            builder = builderMethod.invoke(factory, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Parses from an in-memory reader, so parse failures surface as SAXException or
          // IOException from DocumentBuilder.parse.
          parsed = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
        }
        finally {
          // Runs in a finally block so the factory is handed back whether or not parsing
          // succeeded; if this release call throws, its exception replaces any parse exception.
          Object[] releaseArgs = ReflectionHelper.args(releaseKey);
          Method releaseMethod = ReflectionHelper.method(8381541983579508170L, key);
          try {
            releaseMethod.invoke(factory, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The argument order (Element, String, char, int, char) matches readElement, and the three
        // key parts rebuild readKey on the other side.
        Object[] readArgs = ReflectionHelper.args(parsed.getDocumentElement(), rootElement, (char) readKeyHigh, readKeyMiddle, (char) readKeyLow);
        Method readMethod = ReflectionHelper.method(8382960819371464926L, key);
        try {
          return readMethod.invoke(null, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds one value from one element: either a parsed simple value taken from the element's text,
   * or a new instance whose properties are filled from matching child elements, with nested values
   * read by recursive calls that share this argument shape.
   */
  private static Object readElement(Element element, String rootElement, char key1, int key0, char key2) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      // Joins the three key parts back into one long; the int is shifted left 32 then right 16 so
      // its sign extension is dropped, e.g. parts 1, 2, 3 give 0x0001000000020003.
      long key = (long) key1 << 48 | (long) key0 << 32 >>> 16 | (long) key2 << 48 >>> 48;
      long simpleTypeKey = key ^ 0x694816a552f3L;
      long valueKey = key ^ 0x53e257414d82L;
      long parseKey = key ^ 0xc1f7609bbcdL;
      int parseKeyHigh = (int) (parseKey >>> 48);
      int parseKeyMiddle = (int) (parseKey << 16 >>> 32);
      int parseKeyLow = (int) (parseKey << 48 >>> 48);
      long propertiesKey = key ^ 0x275a57beaaf6L;
      long nameKey = key ^ 0x4d2b1b7e43c6L;
      long collectionKey = key ^ 0x21aaa5eadbb9L;
      // XOR with zero leaves the key unchanged, so every recursive call receives the same key
      // parts as this call.
      long childKey = key ^ 0L;
      int childKeyHigh = (int) (childKey >>> 48);
      int childKeyMiddle = (int) (childKey << 16 >>> 32);
      int childKeyLow = (int) (childKey << 48 >>> 48);
      long typeKey = key ^ 0x4c08d1a3912L;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      long setterKey = key ^ 0x23bb9c5cebfcL;
      String elementName = element.getNodeName();

      // known simple types by element name, otherwise the class named after the element
      Class cls;
      // The name-to-class map is read through ReflectionHelper; the second read below fetches the
      // same field again before the lookup.
      Map typeMap = (Map) ReflectionHelper.field(114092636737131129L, key).get(null);
      if (typeMap.containsKey(elementName)) {
        typeMap = (Map) ReflectionHelper.field(114092636737131129L, key).get(null);
        cls = (Class) typeMap.get(elementName);
      } else {
        // For names not in the map, a static method turns the element name and rootElement into a
        // class name, which Class.forName then loads; an unknown name ends in
        // ClassNotFoundException.
        Object[] classNameArgs = ReflectionHelper.args(elementName, rootElement);
        Method classNameMethod = ReflectionHelper.method(114196953235653553L, key);
        String realClazz;
        try {
          realClazz = (String) classNameMethod.invoke(null, classNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        cls = Class.forName(realClazz);
      }

      // The (long, Class) argument shape matches isSimpleType, so enums and the mapped simple
      // types count as simple.
      Object[] simpleArgs = ReflectionHelper.args(simpleTypeKey, cls);
      Method simpleMethod = ReflectionHelper.method(114264557783498676L, key);
      boolean simple;
      try {
        simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (simple) {
        // getTextContent joins the text of every descendant, so any markup inside a simple element
        // is flattened into its text.
        Object[] textArgs = ReflectionHelper.args(valueKey, element.getTextContent());
        Method textMethod = ReflectionHelper.method(114302927427902893L, key);
        Object text;
        try {
          text = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Argument order (char, value, int, char, Class) matches parseValue; the parsed value is
        // returned at once and no object is created.
        Object[] parseArgs = ReflectionHelper.args((char) parseKeyHigh, text, parseKeyMiddle, (char) parseKeyLow, cls);
        Method parseMethod = ReflectionHelper.method(114364316746861610L, key);
        try {
          return parseMethod.invoke(null, parseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Class.newInstance needs an accessible no-argument constructor, and any exception that
      // constructor throws propagates from here.
      Object object = cls.newInstance();

      Object[] propertiesArgs = ReflectionHelper.args(propertiesKey, cls);
      Method propertiesMethod = ReflectionHelper.method(458041739090790386L, key);
      List properties;
      try {
        properties = (List) propertiesMethod.invoke(null, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Properties are assigned in the order the resolved properties method returns them.
      Iterator fields = properties.iterator();
      while (fields.hasNext()) {
        PropertyInfo field = (PropertyInfo) fields.next();

        // the child element named like the property
        Node match = null;
        // Only direct children are searched and the first one whose name matches wins, so a second
        // child with the same name is ignored; the property name is fetched again for each child.
        Node child = element.getFirstChild();
        while (child != null) {
          // Text and comment nodes report names such as "#text", so they only match a property
          // with that exact name.
          String childName = child.getNodeName();
          Object[] nameArgs = ReflectionHelper.args(nameKey);
          Method nameMethod = ReflectionHelper.method(458137905287475952L, key);
          String propertyName;
          try {
            propertyName = (String) nameMethod.invoke(field, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (childName.equals(propertyName)) {
            match = child;
            break;
          }
          child = child.getNextSibling();
        }
        // With no matching child the property is left at whatever value the constructor gave it.
        if (match == null) {
          continue;
        }

        // The (PropertyInfo, long) argument shape matches isCollectionType, which tests the
        // property's declared type against Collection.
        Object[] collectionArgs = ReflectionHelper.args(field, collectionKey);
        Method collectionMethod = ReflectionHelper.method(114467358778833980L, key);
        boolean collection;
        try {
          collection = (Boolean) collectionMethod.invoke(null, collectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object nestedNode;
        if (collection) {
          // The collected value is always an ArrayList, whatever Collection type the property
          // declares, so its setter must accept one.
          ArrayList values = new ArrayList<>();
          Node item = match.getFirstChild();
          while (item != null) {
            // Only Element children become items; whitespace or text between items is skipped, and
            // each item is read recursively with its own element name deciding its class.
            if (item instanceof Element) {
              Object[] itemArgs = ReflectionHelper.args((Element) item, rootElement, (char) childKeyHigh, childKeyMiddle, (char) childKeyLow);
              Method itemMethod = ReflectionHelper.method(114048942529719581L, key);
              Object itemValue;
              try {
                itemValue = itemMethod.invoke(null, itemArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              values.add(itemValue);
            }
            item = item.getNextSibling();
          }
          nestedNode = values;
        } else {
          // The property's declared type is fetched from the PropertyInfo with the split type key;
          // the declared type, not anything in the XML, decides simple versus nested here.
          Object[] typeArgs = ReflectionHelper.args((char) typeKeyHigh, typeKeyMiddle, (char) typeKeyLow);
          Method typeMethod = ReflectionHelper.method(114548348083346318L, key);
          Object propertyType;
          try {
            propertyType = typeMethod.invoke(field, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] propertySimpleArgs = ReflectionHelper.args(simpleTypeKey, propertyType);
          Method propertySimpleMethod = ReflectionHelper.method(114264557783498676L, key);
          boolean simpleProperty;
          try {
            simpleProperty = (Boolean) propertySimpleMethod.invoke(null, propertySimpleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (simpleProperty) {
            // The simple value is the whole text of the matching child element, passed through the
            // same value lookup used for simple elements above.
            Object[] textArgs = ReflectionHelper.args(valueKey, match.getTextContent());
            Method textMethod = ReflectionHelper.method(114302927427902893L, key);
            String text;
            try {
              text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The declared type is fetched a second time and used as the target type for parsing
            // the text.
            Object[] valueTypeArgs = ReflectionHelper.args((char) typeKeyHigh, typeKeyMiddle, (char) typeKeyLow);
            Method valueTypeMethod = ReflectionHelper.method(114548348083346318L, key);
            Object valueType;
            try {
              valueType = valueTypeMethod.invoke(field, valueTypeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] parseArgs = ReflectionHelper.args((char) parseKeyHigh, text, parseKeyMiddle, (char) parseKeyLow, valueType);
            Method parseMethod = ReflectionHelper.method(114364316746861610L, key);
            try {
              nestedNode = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            // A complex property takes its value from the first child node of the matching
            // element; with no child at all, a RuntimeException carrying a decoded message and the
            // element's string form is thrown.
            Node nested = match.getChildNodes().item(0);
            if (nested == null) {
              throw new RuntimeException(XmlObjectReader.decodeString(-1788450150 - -17733, -1788450150 - -20420, (int) key) + match);
            }
            // The first child is cast to Element, so a leading text node throws
            // ClassCastException; any further children are ignored.
            Object[] nestedArgs = ReflectionHelper.args((Element) match.getChildNodes().item(0), rootElement, (char) childKeyHigh, childKeyMiddle, (char) childKeyLow);
            Method nestedMethod = ReflectionHelper.method(114048942529719581L, key);
            try {
              nestedNode = nestedMethod.invoke(null, nestedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        // The setter is taken from the PropertyInfo and invoked below with arguments shaped like
        // Method.invoke, i.e. the target object and the single value wrapped in its own array.
        Object[] setterArgs = ReflectionHelper.args(setterKey);
        Method setterMethod = ReflectionHelper.method(114622426722295201L, key);
        Object setter;
        try {
          setter = setterMethod.invoke(field, setterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] assignArgs = ReflectionHelper.args(object, new Object[]{nestedNode});
        Method assignMethod = ReflectionHelper.method(553147656674292623L, key);
        try {
          assignMethod.invoke(setter, assignArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returns the instance once every property with a matching child element has been set.
      return object;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes the object, the value of a static field read through ReflectionHelper and a derived key
   * to a static formatting method, and returns its String result.
   */
  public static String formatObject(Object object, long key) {
    try {
      Object[] arguments = ReflectionHelper.args(object, ReflectionHelper.field(4596164415577387113L, key).get(null), key ^ 0x459fa0073495L);
      Method method = ReflectionHelper.method(4596106856027228315L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The argument order (Object, long, FormatOptions) matches describeObject, so the caller's
   * options decide which properties are written.
   */
  public static String formatWith(Object object, FormatOptions options, long key) {
    try {
      Object[] arguments = ReflectionHelper.args(object, key ^ 0xe7006f11ae5L, options);
      Method method = ReflectionHelper.method(817518465070047239L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes one object as text: a type tag, then either the simple value's text or each included
   * property in its own tag, recursing through calls with this same argument shape for collection
   * items and nested objects.
   */
  private static String describeObject(Object object, long key, FormatOptions formatOptions) {
    try {
      long simpleTypeKey = key ^ 0x6b074b2d42d9L;
      long displayKey = key ^ 0x33b411d79459L;
      long textKey = key ^ 0x5c0f45e7ec7cL;
      long propertiesKey = key ^ 0x25150a36badcL;
      long getterKey = key ^ 0xd8003bfcb82L;
      long nameKey = key ^ 0x4f6446f653ecL;
      long collectionKey = key ^ 0x23e5f862cb93L;
      // XOR with zero keeps the key, so nested objects are written with the same key as their
      // parent.
      long nestedKey = key ^ 0L;
      long typeKey = key ^ 0x68fd0922938L;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      try {
        StringBuilder stringBuilder = new StringBuilder();
        // The object must be non-null; getClass throws NullPointerException otherwise.
        Class cls = object.getClass();
        // The type label comes from a static method given the full class name, and the same label
        // is reused for the closing tag at the end.
        Object[] typeNameArgs = ReflectionHelper.args(cls.getName());
        Method typeNameMethod = ReflectionHelper.method(1278351372606821627L, key);
        String type;
        try {
          type = (String) typeNameMethod.invoke(null, typeNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        stringBuilder.append("").append(type).append("");

        // Simple values (enums and mapped types) are written as text with no property tags inside.
        Object[] simpleArgs = ReflectionHelper.args(simpleTypeKey, object.getClass());
        Method simpleMethod = ReflectionHelper.method(1279006135777636254L, key);
        boolean simple;
        try {
          simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (simple) {
          // Two steps: a (long, value) call turns the value into its display form, and a second
          // (long, value) call maps that display form to the final text.
          Object[] displayArgs = ReflectionHelper.args(displayKey, object);
          Method displayMethod = ReflectionHelper.method(1278443581861678718L, key);
          Object display;
          try {
            display = displayMethod.invoke(null, displayArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] textArgs = ReflectionHelper.args(textKey, display);
          Method textMethod = ReflectionHelper.method(1277365404973244704L, key);
          String text;
          try {
            text = (String) textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          stringBuilder.append(text);
        } else {
          Object[] propertiesArgs = ReflectionHelper.args(propertiesKey, cls);
          Method propertiesMethod = ReflectionHelper.method(1617153763746191320L, key);
          List properties;
          try {
            properties = (List) propertiesMethod.invoke(null, propertiesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          for (PropertyInfo field : (List<PropertyInfo>) properties) {
            // The filter is invoked on the FormatOptions instance with the property; a false
            // result skips the property entirely, so nothing is written for it.
            Object[] filterArgs = ReflectionHelper.args(field);
            Method filterMethod = ReflectionHelper.method(1277454257800349052L, key);
            boolean included;
            try {
              included = (Boolean) filterMethod.invoke(formatOptions, filterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!included) {
              continue;
            }
            Object[] getterArgs = ReflectionHelper.args(getterKey);
            Method getterMethod = ReflectionHelper.method(1617308813471821528L, key);
            Object getter;
            try {
              getter = getterMethod.invoke(field, getterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Invokes the getter on the object with an empty argument array, i.e. as a no-argument
            // read.
            Object[] readArgs = ReflectionHelper.args(object, new Object[0]);
            Method readMethod = ReflectionHelper.method(1695374996540564389L, key);
            Object value;
            try {
              value = readMethod.invoke(getter, readArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Null values and Class values produce no tag at all, not even an empty one.
            if (value == null || value instanceof Class) {
              continue;
            }

            // append returns the same builder, so openTag and stringBuilder are one object; the
            // open tag is a fixed piece, the property name and another fixed piece.
            StringBuilder openTag = stringBuilder.append("");
            Object[] openNameArgs = ReflectionHelper.args(nameKey);
            Method openNameMethod = ReflectionHelper.method(1617253717567152858L, key);
            String openName;
            try {
              openName = (String) openNameMethod.invoke(field, openNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            openTag.append(openName).append("");

            Object[] collectionArgs = ReflectionHelper.args(field, collectionKey);
            Method collectionMethod = ReflectionHelper.method(1278082467549129750L, key);
            boolean collection;
            try {
              collection = (Boolean) collectionMethod.invoke(null, collectionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (collection) {
              // Each collection item is written in turn by a recursive call, with no separator
              // between items; an empty collection leaves the open and close tags with nothing
              // between them.
              for (Object element : (Collection) value) {
                Object[] elementArgs = ReflectionHelper.args(element, nestedKey, formatOptions);
                Method elementMethod = ReflectionHelper.method(1278290871663704802L, key);
                String described;
                try {
                  described = (String) elementMethod.invoke(null, elementArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                stringBuilder.append(described);
              }
            } else {
              // The declared property type, not the value's runtime class, picks between writing
              // text and writing a nested object.
              Object[] typeArgs = ReflectionHelper.args((char) typeKeyHigh, typeKeyMiddle, (char) typeKeyLow);
              Method typeMethod = ReflectionHelper.method(1278168329056783268L, key);
              Object propertyType;
              try {
                propertyType = typeMethod.invoke(field, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] propertySimpleArgs = ReflectionHelper.args(simpleTypeKey, propertyType);
              Method propertySimpleMethod = ReflectionHelper.method(1279006135777636254L, key);
              boolean simpleProperty;
              try {
                simpleProperty = (Boolean) propertySimpleMethod.invoke(null, propertySimpleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (simpleProperty) {
                Object[] displayArgs = ReflectionHelper.args(displayKey, value);
                Method displayMethod = ReflectionHelper.method(1278443581861678718L, key);
                Object display;
                try {
                  display = displayMethod.invoke(null, displayArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] textArgs = ReflectionHelper.args(textKey, display);
                Method textMethod = ReflectionHelper.method(1277365404973244704L, key);
                String text;
                try {
                  text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                stringBuilder.append(text);
              } else {
                // Complex property values are written by a recursive call with the same key and
                // options.
                Object[] nestedArgs = ReflectionHelper.args(value, nestedKey, formatOptions);
                Method nestedMethod = ReflectionHelper.method(1278290871663704802L, key);
                String described;
                try {
                  described = (String) nestedMethod.invoke(null, nestedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                stringBuilder.append(described);
              }
            }

            // The closing tag starts with a decoded piece and repeats the property name, fetched
            // from the PropertyInfo a second time.
            StringBuilder closeTag = stringBuilder.append(XmlObjectReader.decodeString(-923912430 - -(char) -30492, -923912430 - -27192, (int) key));
            Object[] closeNameArgs = ReflectionHelper.args(nameKey);
            Method closeNameMethod = ReflectionHelper.method(1617253717567152858L, key);
            String closeName;
            try {
              closeName = (String) closeNameMethod.invoke(field, closeNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            closeTag.append(closeName).append("");
          }
        }
        // Closes the type tag opened at the start, after every property has been written.
        stringBuilder.append(XmlObjectReader.decodeString(-923912430 - -(char) -30491, 923912430 - (char) -24837, (int) key)).append(type).append("");
        return stringBuilder.toString();
      } catch (Exception e) {
        // Every Exception is wrapped as a RuntimeException; Errors go straight to sneakyThrow in
        // the outer handler.
        throw new RuntimeException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reports whether the property's declared type can be assigned to Collection: true for
   * Collection, List, Set or ArrayList, false for Map or array types such as String[].
   */
  private static boolean isCollectionType(PropertyInfo property, long key) {
    try {
      long typeKey = key ^ 0x256a28f0e2abL;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      Class collectionType = Collection.class;
      Object[] typeArgs = ReflectionHelper.args((char) typeKeyHigh, typeKeyMiddle, (char) typeKeyLow);
      Method typeMethod = ReflectionHelper.method(-2724725366136029129L, key);
      Class compositeType;
      try {
        // The type is fetched with the split key and cast to Class before the assignability test.
        compositeType = (Class) typeMethod.invoke(property, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return collectionType.isAssignableFrom(compositeType);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String stripPackage(String className) {
    return className.substring(className.lastIndexOf("") + 1);
  }

  private static String prependPrefix(String prefix, String value) {
    return value + "" + prefix;
  }

  private static boolean isSimpleType(long key, Class cls) {
    try {
      // Any enum counts as simple without consulting the map, since parseValue handles enums by
      // constant name.
      if (cls.isEnum()) {
        return true;
      }
      // containsValue compares the map's class values, not its name keys, so class identity
      // decides; the map is read through ReflectionHelper on every call.
      return ((Map) ReflectionHelper.field(6009561044652982410L, key).get(null)).containsValue(cls);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Dates go through the shared DateFormats format and everything else through toString; a null
   * value fails the instanceof test and then throws NullPointerException at toString.
   */
  private static String toDisplayString(@NotNull long key, @NotNull Object value) {
    if (value instanceof Date) {
      return DateFormats.dateFormat().format(value);
    }
    return value.toString();
  }

  public static Object parseValue(char key1, String value, int key0, char key2, Class type) {
    // Here the rebuilt key is used only to decode the error message texts.
    long key = (long) key1 << 48 | (long) key0 << 32 >>> 16 | (long) key2 << 48 >>> 48;
    // Strings are returned as given, null included.
    if (String.class.equals(type)) {
      return value;
    }
    // Enum.valueOf needs the exact, case-sensitive constant name; e.g. "red" for a constant RED
    // throws IllegalArgumentException.
    if (type.isEnum()) {
      return Enum.valueOf(type, value);
    }
    // The number parsers do not trim, so " 5" or "12a" throws NumberFormatException, and so does a
    // null value.
    if (long.class.equals(type) || Long.class.equals(type)) {
      return Long.parseLong(value);
    }
    if (int.class.equals(type) || Integer.class.equals(type)) {
      return Integer.parseInt(value);
    }
    if (short.class.equals(type) || Short.class.equals(type)) {
      return Short.parseShort(value);
    }
    if (float.class.equals(type) || Float.class.equals(type)) {
      return Float.parseFloat(value);
    }
    if (double.class.equals(type) || Double.class.equals(type)) {
      return Double.parseDouble(value);
    }
    // Values outside -128..127 such as "200" throw NumberFormatException.
    if (byte.class.equals(type) || Byte.class.equals(type)) {
      return Byte.parseByte(value);
    }
    if (boolean.class.equals(type) || Boolean.class.equals(type)) {
      // parseBoolean never throws: only "true" in any letter case gives true, while "yes", "1" or
      // null give false.
      return Boolean.parseBoolean(value);
    }
    if (Date.class.equals(type)) {
      try {
        // DateFormat.parse(String) reads from the start of the text and may stop early, so
        // trailing text after a valid date is accepted.
        return DateFormats.dateFormat().parse(value);
      } catch (ParseException e) {
        // reported by the exception below
      }
      // A ParseException is dropped above and replaced here by a RuntimeException whose message
      // carries the rejected text.
      throw new RuntimeException(XmlObjectReader.decodeString(-479322990 - -(char) -2171, 479191920 + (char) -7271, (int) key) + value + "");
    }
    // Any other type, e.g. char or Character, is not supported and ends in a RuntimeException
    // naming the type and the value.
    String name = type.getName();
    throw new RuntimeException(XmlObjectReader.decodeString(-479322990 - -(char) -2172, -479191920 + -(char) -15844, (int) key) + name + XmlObjectReader.decodeString(-479322990 - -(char) -2173, 479191920 + (char) -11093, (int) key) + value);
  }

  /**
   * Passes null straight through; otherwise calls a method on an instance held in a static field
   * with a derived key and the value, and returns its String result.
   */
  private static String lookupValue(long key, String value) {
    try {
      long innerKey = key ^ 0xf2a4f4d530eL;
      if (value == null) {
        return null;
      }
      Object instance = ReflectionHelper.field(-160161187948584116L, key).get(null);
      Object[] arguments = ReflectionHelper.args(innerKey, value);
      Method method = ReflectionHelper.method(-160272886449708935L, key);
      try {
        return (String) method.invoke(instance, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as lookupValue but with its own field, method and key constant; null passes
   * straight through here too.
   */
  public static String lookupKey(long key, String value) {
    try {
      long innerKey = key ^ 0x6c8933dff211L;
      if (value == null) {
        return null;
      }
      Object instance = ReflectionHelper.field(5481711555498971800L, key).get(null);
      Object[] arguments = ReflectionHelper.args(innerKey, value);
      Method method = ReflectionHelper.method(5481805660624268467L, key);
      try {
        return (String) method.invoke(instance, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the text of one tag in raw response text: first a fixed decoded tag name, and failing
   * that the tag named after the single String field declared by AbstractResponse.
   */
  public static String findStringField(char key1, int key0, String xml, char key2) {
    try {
      long key = (long) key1 << 48 | (long) key0 << 32 >>> 16 | (long) key2 << 48 >>> 48;
      long extractKey = key ^ 0x4bf09705562dL;
      int extractKeyHigh = (int) (extractKey >>> 48);
      int extractKeyMiddle = (int) (extractKey << 16 >>> 32);
      int extractKeyLow = (int) (extractKey << 48 >>> 48);
      // Argument order (String, char, int, char, String) matches extractBetween, so the lookup is
      // a plain text search, not a DOM parse.
      Object[] arguments = ReflectionHelper.args(xml, (char) extractKeyHigh, extractKeyMiddle, (char) extractKeyLow, XmlObjectReader.decodeString(1344647130 - (char) -3235, -1344647130 - -(char) -9884, (int) key));
      Method method = ReflectionHelper.method(1310566172991232726L, key);
      String found;
      try {
        found = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (found != null) {
        return found;
      }
      // otherwise the tag named after the only String field of AbstractResponse
      String fieldName = null;
      // getDeclaredFields lists only fields declared by AbstractResponse itself, not inherited
      // ones.
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      for (Field field : fields) {
        Class stringType = String.class;
        Object[] typeArgs = ReflectionHelper.noArgs();
        Method typeMethod = ReflectionHelper.method(1551322273620574076L, key);
        Class fieldType;
        try {
          // The field's type is read through a no-argument reflective call and must equal
          // String.class exactly.
          fieldType = (Class) typeMethod.invoke(field, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!stringType.equals(fieldType)) {
          continue;
        }
        // A second String field makes the choice ambiguous, so the method gives up and returns
        // null instead of guessing.
        if (fieldName != null) {
          return null;
        }
        Object[] nameArgs = ReflectionHelper.noArgs();
        Method nameMethod = ReflectionHelper.method(1310818641988262470L, key);
        try {
          fieldName = (String) nameMethod.invoke(field, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With no String field at all there is no tag name to try.
      if (fieldName == null) {
        return null;
      }
      // Searches again, this time for the tag named after the chosen field.
      Object[] fieldArgs = ReflectionHelper.args(xml, (char) extractKeyHigh, extractKeyMiddle, (char) extractKeyLow, fieldName);
      Method fieldMethod = ReflectionHelper.method(1310566172991232726L, key);
      try {
        return (String) fieldMethod.invoke(null, fieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finds the ResponseCode field declared by AbstractResponse, extracts the tag of that name from
   * the raw text and converts the text to a ResponseCode; every failure gives null.
   */
  public static ResponseCode findResponseCode(char key1, int key0, String xml, char key2) {
    long key = (long) key1 << 48 | (long) key0 << 32 >>> 16 | (long) key2 << 48 >>> 48;
    long extractKey = key ^ 0x68e8490d36efL;
    int extractKeyHigh = (int) (extractKey >>> 48);
    int extractKeyMiddle = (int) (extractKey << 16 >>> 32);
    int extractKeyLow = (int) (extractKey << 48 >>> 48);
    try {
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      // Only the first field whose type equals ResponseCode is tried; getDeclaredFields has no
      // fixed order, so with several such fields which one is tried is not fixed.
      for (Field field : fields) {
        Class codeType = ResponseCode.class;
        Object[] typeArgs = ReflectionHelper.noArgs();
        Method typeMethod = ReflectionHelper.method(8450235573675122622L, key);
        Class fieldType;
        try {
          fieldType = (Class) typeMethod.invoke(field, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!codeType.equals(fieldType)) {
          continue;
        }
        Object[] nameArgs = ReflectionHelper.noArgs();
        Method nameMethod = ReflectionHelper.method(8282917431872322180L, key);
        Object fieldName;
        try {
          fieldName = nameMethod.invoke(field, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] extractArgs = ReflectionHelper.args(xml, (char) extractKeyHigh, extractKeyMiddle, (char) extractKeyLow, fieldName);
        Method extractMethod = ReflectionHelper.method(8282739724498598420L, key);
        String code;
        try {
          code = (String) extractMethod.invoke(null, extractArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A missing tag gives null before any conversion is attempted.
        if (code == null) {
          return null;
        }
        // The extracted text is handed to a static single-argument method whose result is cast to
        // ResponseCode.
        Object[] codeArgs = ReflectionHelper.args(code);
        Method codeMethod = ReflectionHelper.method(8282851589586357834L, key);
        Object responseCode;
        try {
          responseCode = codeMethod.invoke(null, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (ResponseCode) responseCode;
      }
      // Reached only when AbstractResponse declares no ResponseCode field.
      return null;
    } catch (Throwable e) {
      // Catches any Throwable, Errors included, so callers cannot tell a missing tag from a failed
      // conversion.
      return null;
    }
  }

  /**
   * Builds a new DocumentBuilder on each call; a DocumentBuilder must not be used by two threads
   * at once.
   */
  private static DocumentBuilder createDocumentBuilder(long key) {
    // newDefaultInstance uses the JDK's built-in parser implementation and skips the service
    // lookup that newInstance performs.
    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newDefaultInstance();
    // Comment nodes are left out of the tree, so the child scans in the reader do not meet them.
    builderFactory.setIgnoringComments(true);
    builderFactory.setIgnoringElementContentWhitespace(true);
    try {
      // setFeature throws ParserConfigurationException for a feature the parser does not support,
      // and that becomes the IllegalStateException below.
      builderFactory.setFeature(XmlObjectReader.decodeString(847236480 - 2671, 847236480 - 15835, (int) key), true);
      builderFactory.setFeature(XmlObjectReader.decodeString(847236480 - 2672, -847236480 - -890, (int) key), false);
      builderFactory.setFeature(XmlObjectReader.decodeString(847236480 - 2669, 847236480 - 15129, (int) key), false);
      builderFactory.setFeature(XmlObjectReader.decodeString(847236480 - 2670, -847236480 - -8759, (int) key), true);
      builderFactory.setFeature(XmlObjectReader.decodeString(847236480 - 2667, 847236480 + 209, (int) key), false);
      // XInclude processing and entity reference expansion are both turned off.
      builderFactory.setXIncludeAware(false);
      builderFactory.setExpandEntityReferences(false);
      DocumentBuilder instance = builderFactory.newDocumentBuilder();
      return instance;
    }
    catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the raw text between the first opening marker for tagName and the next closing marker
   * after it, or null when either is missing; no entity is unescaped.
   */
  private static String extractBetween(String xml, char key1, int key0, char key2, String tagName) {
    // The rebuilt key is used only to decode the closing marker.
    long key = (long) key1 << 48 | (long) key0 << 32 >>> 16 | (long) key2 << 48 >>> 48;
    String openTag = "" + tagName + "";
    // A plain text search with no XML parsing, so it finds the first occurrence anywhere in the
    // text, at any depth.
    int start = xml.indexOf(openTag);
    if (start >= 0) {
      // The search for the closing marker starts just after the opening marker, so with repeated
      // or nested tags of the same name the nearest closing marker wins.
      int end = xml.indexOf(XmlObjectReader.decodeString(-954058530 - 20106, 954058530 + (char) -19154, (int) key) + tagName + "", start + openTag.length());
      if (end > start) {
        return xml.substring(start + openTag.length(), end);
      }
    }
    return null;
  }

  /**
   * Decodes table slot slot once and caches it; seed and key drive the per-character XOR chain, so
   * each call site passes its own seed for the slot it wants.
   */
  private static String decodeString(final int slot, final int seed, int key) {
    // Picks the slot from the low 16 bits; e.g. slot ^ key = 0x0000AA28 gives 0xFFFF0002 after the
    // XOR and 2 after the mask, and the result must be below 13 to fit both tables.
    final int index = (slot ^ key ^ 0xFFFFAA2A) & 0xFFFF;
    if (XmlObjectReader.decodeCache[index] == null) {
      // toCharArray returns a copy, so decoding in place leaves decodedStrings unchanged.
      final char[] charArray = XmlObjectReader.decodedStrings[index].toCharArray();
      int offset;
      // The low byte of the first stored character selects an offset between 0 and 255; values 0
      // to 254 have their own case and 255 takes the default.
      switch (charArray[0] & 0xFF) {
        case 0: {
          offset = 4;
          break;
        }
        case 1: {
          offset = 112;
          break;
        }
        case 2: {
          offset = 148;
          break;
        }
        case 3: {
          offset = 233;
          break;
        }
        case 4: {
          offset = 154;
          break;
        }
        case 5: {
          offset = 195;
          break;
        }
        case 6: {
          offset = 199;
          break;
        }
        case 7: {
          offset = 193;
          break;
        }
        case 8: {
          offset = 124;
          break;
        }
        case 9: {
          offset = 1;
          break;
        }
        case 10: {
          offset = 3;
          break;
        }
        case 11: {
          offset = 130;
          break;
        }
        case 12: {
          offset = 143;
          break;
        }
        case 13: {
          offset = 32;
          break;
        }
        case 14: {
          offset = 40;
          break;
        }
        case 15: {
          offset = 101;
          break;
        }
        case 16: {
          offset = 179;
          break;
        }
        case 17: {
          offset = 212;
          break;
        }
        case 18: {
          offset = 216;
          break;
        }
        case 19: {
          offset = 201;
          break;
        }
        case 20: {
          offset = 178;
          break;
        }
        case 21: {
          offset = 84;
          break;
        }
        case 22: {
          offset = 226;
          break;
        }
        case 23: {
          offset = 44;
          break;
        }
        case 24: {
          offset = 60;
          break;
        }
        case 25: {
          offset = 33;
          break;
        }
        case 26: {
          offset = 136;
          break;
        }
        case 27: {
          offset = 119;
          break;
        }
        case 28: {
          offset = 69;
          break;
        }
        case 29: {
          offset = 126;
          break;
        }
        case 30: {
          offset = 168;
          break;
        }
        case 31: {
          offset = 82;
          break;
        }
        case 32: {
          offset = 236;
          break;
        }
        case 33: {
          offset = 38;
          break;
        }
        case 34: {
          offset = 188;
          break;
        }
        case 35: {
          offset = 6;
          break;
        }
        case 36: {
          offset = 133;
          break;
        }
        case 37: {
          offset = 132;
          break;
        }
        case 38: {
          offset = 35;
          break;
        }
        case 39: {
          offset = 8;
          break;
        }
        case 40: {
          offset = 197;
          break;
        }
        case 41: {
          offset = 50;
          break;
        }
        case 42: {
          offset = 229;
          break;
        }
        case 43: {
          offset = 121;
          break;
        }
        case 44: {
          offset = 54;
          break;
        }
        case 45: {
          offset = 0;
          break;
        }
        case 46: {
          offset = 144;
          break;
        }
        case 47: {
          offset = 137;
          break;
        }
        case 48: {
          offset = 118;
          break;
        }
        case 49: {
          offset = 15;
          break;
        }
        case 50: {
          offset = 146;
          break;
        }
        case 51: {
          offset = 186;
          break;
        }
        case 52: {
          offset = 128;
          break;
        }
        case 53: {
          offset = 221;
          break;
        }
        case 54: {
          offset = 7;
          break;
        }
        case 55: {
          offset = 100;
          break;
        }
        case 56: {
          offset = 240;
          break;
        }
        case 57: {
          offset = 51;
          break;
        }
        case 58: {
          offset = 218;
          break;
        }
        case 59: {
          offset = 67;
          break;
        }
        case 60: {
          offset = 64;
          break;
        }
        case 61: {
          offset = 234;
          break;
        }
        case 62: {
          offset = 78;
          break;
        }
        case 63: {
          offset = 239;
          break;
        }
        case 64: {
          offset = 242;
          break;
        }
        case 65: {
          offset = 247;
          break;
        }
        case 66: {
          offset = 26;
          break;
        }
        case 67: {
          offset = 39;
          break;
        }
        case 68: {
          offset = 89;
          break;
        }
        case 69: {
          offset = 192;
          break;
        }
        case 70: {
          offset = 171;
          break;
        }
        case 71: {
          offset = 43;
          break;
        }
        case 72: {
          offset = 37;
          break;
        }
        case 73: {
          offset = 53;
          break;
        }
        case 74: {
          offset = 156;
          break;
        }
        case 75: {
          offset = 28;
          break;
        }
        case 76: {
          offset = 237;
          break;
        }
        case 77: {
          offset = 127;
          break;
        }
        case 78: {
          offset = 79;
          break;
        }
        case 79: {
          offset = 142;
          break;
        }
        case 80: {
          offset = 12;
          break;
        }
        case 81: {
          offset = 88;
          break;
        }
        case 82: {
          offset = 165;
          break;
        }
        case 83: {
          offset = 177;
          break;
        }
        case 84: {
          offset = 5;
          break;
        }
        case 85: {
          offset = 190;
          break;
        }
        case 86: {
          offset = 106;
          break;
        }
        case 87: {
          offset = 117;
          break;
        }
        case 88: {
          offset = 11;
          break;
        }
        case 89: {
          offset = 62;
          break;
        }
        case 90: {
          offset = 155;
          break;
        }
        case 91: {
          offset = 131;
          break;
        }
        case 92: {
          offset = 24;
          break;
        }
        case 93: {
          offset = 93;
          break;
        }
        case 94: {
          offset = 135;
          break;
        }
        case 95: {
          offset = 49;
          break;
        }
        case 96: {
          offset = 2;
          break;
        }
        case 97: {
          offset = 141;
          break;
        }
        case 98: {
          offset = 175;
          break;
        }
        case 99: {
          offset = 161;
          break;
        }
        case 100: {
          offset = 120;
          break;
        }
        case 101: {
          offset = 210;
          break;
        }
        case 102: {
          offset = 110;
          break;
        }
        case 103: {
          offset = 81;
          break;
        }
        case 104: {
          offset = 170;
          break;
        }
        case 105: {
          offset = 157;
          break;
        }
        case 106: {
          offset = 235;
          break;
        }
        case 107: {
          offset = 145;
          break;
        }
        case 108: {
          offset = 202;
          break;
        }
        case 109: {
          offset = 162;
          break;
        }
        case 110: {
          offset = 238;
          break;
        }
        case 111: {
          offset = 244;
          break;
        }
        case 112: {
          offset = 105;
          break;
        }
        case 113: {
          offset = 176;
          break;
        }
        case 114: {
          offset = 115;
          break;
        }
        case 115: {
          offset = 187;
          break;
        }
        case 116: {
          offset = 72;
          break;
        }
        case 117: {
          offset = 228;
          break;
        }
        case 118: {
          offset = 194;
          break;
        }
        case 119: {
          offset = 224;
          break;
        }
        case 120: {
          offset = 139;
          break;
        }
        case 121: {
          offset = 83;
          break;
        }
        case 122: {
          offset = 17;
          break;
        }
        case 123: {
          offset = 41;
          break;
        }
        case 124: {
          offset = 59;
          break;
        }
        case 125: {
          offset = 184;
          break;
        }
        case 126: {
          offset = 34;
          break;
        }
        case 127: {
          offset = 125;
          break;
        }
        case 128: {
          offset = 164;
          break;
        }
        case 129: {
          offset = 116;
          break;
        }
        case 130: {
          offset = 98;
          break;
        }
        case 131: {
          offset = 42;
          break;
        }
        case 132: {
          offset = 80;
          break;
        }
        case 133: {
          offset = 250;
          break;
        }
        case 134: {
          offset = 255;
          break;
        }
        case 135: {
          offset = 147;
          break;
        }
        case 136: {
          offset = 108;
          break;
        }
        case 137: {
          offset = 61;
          break;
        }
        case 138: {
          offset = 249;
          break;
        }
        case 139: {
          offset = 227;
          break;
        }
        case 140: {
          offset = 13;
          break;
        }
        case 141: {
          offset = 10;
          break;
        }
        case 142: {
          offset = 96;
          break;
        }
        case 143: {
          offset = 253;
          break;
        }
        case 144: {
          offset = 107;
          break;
        }
        case 145: {
          offset = 20;
          break;
        }
        case 146: {
          offset = 48;
          break;
        }
        case 147: {
          offset = 22;
          break;
        }
        case 148: {
          offset = 9;
          break;
        }
        case 149: {
          offset = 138;
          break;
        }
        case 150: {
          offset = 246;
          break;
        }
        case 151: {
          offset = 245;
          break;
        }
        case 152: {
          offset = 241;
          break;
        }
        case 153: {
          offset = 191;
          break;
        }
        case 154: {
          offset = 68;
          break;
        }
        case 155: {
          offset = 182;
          break;
        }
        case 156: {
          offset = 163;
          break;
        }
        case 157: {
          offset = 207;
          break;
        }
        case 158: {
          offset = 109;
          break;
        }
        case 159: {
          offset = 111;
          break;
        }
        case 160: {
          offset = 220;
          break;
        }
        case 161: {
          offset = 159;
          break;
        }
        case 162: {
          offset = 251;
          break;
        }
        case 163: {
          offset = 158;
          break;
        }
        case 164: {
          offset = 169;
          break;
        }
        case 165: {
          offset = 223;
          break;
        }
        case 166: {
          offset = 206;
          break;
        }
        case 167: {
          offset = 14;
          break;
        }
        case 168: {
          offset = 77;
          break;
        }
        case 169: {
          offset = 160;
          break;
        }
        case 170: {
          offset = 19;
          break;
        }
        case 171: {
          offset = 86;
          break;
        }
        case 172: {
          offset = 167;
          break;
        }
        case 173: {
          offset = 29;
          break;
        }
        case 174: {
          offset = 230;
          break;
        }
        case 175: {
          offset = 151;
          break;
        }
        case 176: {
          offset = 31;
          break;
        }
        case 177: {
          offset = 71;
          break;
        }
        case 178: {
          offset = 181;
          break;
        }
        case 179: {
          offset = 97;
          break;
        }
        case 180: {
          offset = 87;
          break;
        }
        case 181: {
          offset = 172;
          break;
        }
        case 182: {
          offset = 129;
          break;
        }
        case 183: {
          offset = 21;
          break;
        }
        case 184: {
          offset = 140;
          break;
        }
        case 185: {
          offset = 215;
          break;
        }
        case 186: {
          offset = 70;
          break;
        }
        case 187: {
          offset = 149;
          break;
        }
        case 188: {
          offset = 95;
          break;
        }
        case 189: {
          offset = 55;
          break;
        }
        case 190: {
          offset = 75;
          break;
        }
        case 191: {
          offset = 183;
          break;
        }
        case 192: {
          offset = 213;
          break;
        }
        case 193: {
          offset = 232;
          break;
        }
        case 194: {
          offset = 189;
          break;
        }
        case 195: {
          offset = 205;
          break;
        }
        case 196: {
          offset = 73;
          break;
        }
        case 197: {
          offset = 99;
          break;
        }
        case 198: {
          offset = 243;
          break;
        }
        case 199: {
          offset = 45;
          break;
        }
        case 200: {
          offset = 185;
          break;
        }
        case 201: {
          offset = 123;
          break;
        }
        case 202: {
          offset = 200;
          break;
        }
        case 203: {
          offset = 113;
          break;
        }
        case 204: {
          offset = 150;
          break;
        }
        case 205: {
          offset = 180;
          break;
        }
        case 206: {
          offset = 57;
          break;
        }
        case 207: {
          offset = 254;
          break;
        }
        case 208: {
          offset = 152;
          break;
        }
        case 209: {
          offset = 63;
          break;
        }
        case 210: {
          offset = 198;
          break;
        }
        case 211: {
          offset = 114;
          break;
        }
        case 212: {
          offset = 85;
          break;
        }
        case 213: {
          offset = 36;
          break;
        }
        case 214: {
          offset = 173;
          break;
        }
        case 215: {
          offset = 222;
          break;
        }
        case 216: {
          offset = 134;
          break;
        }
        case 217: {
          offset = 122;
          break;
        }
        case 218: {
          offset = 18;
          break;
        }
        case 219: {
          offset = 252;
          break;
        }
        case 220: {
          offset = 219;
          break;
        }
        case 221: {
          offset = 58;
          break;
        }
        case 222: {
          offset = 90;
          break;
        }
        case 223: {
          offset = 204;
          break;
        }
        case 224: {
          offset = 30;
          break;
        }
        case 225: {
          offset = 91;
          break;
        }
        case 226: {
          offset = 27;
          break;
        }
        case 227: {
          offset = 166;
          break;
        }
        case 228: {
          offset = 76;
          break;
        }
        case 229: {
          offset = 248;
          break;
        }
        case 230: {
          offset = 92;
          break;
        }
        case 231: {
          offset = 56;
          break;
        }
        case 232: {
          offset = 196;
          break;
        }
        case 233: {
          offset = 203;
          break;
        }
        case 234: {
          offset = 46;
          break;
        }
        case 235: {
          offset = 214;
          break;
        }
        case 236: {
          offset = 23;
          break;
        }
        case 237: {
          offset = 94;
          break;
        }
        case 238: {
          offset = 102;
          break;
        }
        case 239: {
          offset = 104;
          break;
        }
        case 240: {
          offset = 208;
          break;
        }
        case 241: {
          offset = 65;
          break;
        }
        case 242: {
          offset = 217;
          break;
        }
        case 243: {
          offset = 225;
          break;
        }
        case 244: {
          offset = 47;
          break;
        }
        case 245: {
          offset = 153;
          break;
        }
        case 246: {
          offset = 25;
          break;
        }
        case 247: {
          offset = 209;
          break;
        }
        case 248: {
          offset = 16;
          break;
        }
        case 249: {
          offset = 52;
          break;
        }
        case 250: {
          offset = 103;
          break;
        }
        case 251: {
          offset = 231;
          break;
        }
        case 252: {
          offset = 174;
          break;
        }
        case 253: {
          offset = 211;
          break;
        }
        case 254: {
          offset = 74;
          break;
        }
        default: {
          offset = 66;
          break;
        }
      }
      // Only the low 16 bits of seed ^ key are used: the low byte for even positions and the next
      // byte for odd positions.
      final int mask = seed ^ key;
      // The offset is subtracted modulo 256; e.g. low byte 16 with offset 40 gives -24, corrected
      // to 232.
      int evenKey = (mask & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mask & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters at even and odd positions use separate keys, and the first character is decoded
      // as well even though its stored low byte chose the offset.
      for (int i = 0; i < charArray.length; ++i) {
        final char c = charArray[i];
        if (i % 2 == 0) {
          charArray[i] = (char) (c ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the character just produced; e.g. 232
          // rotates to 29, and a decoded 'A' (65) gives 29 ^ 65 = 92 for the next even position.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
        }
        else {
          charArray[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
        }
      }
      // Later calls for the same slot return this interned string without decoding again.
      XmlObjectReader.decodeCache[index] = new String(charArray).intern();
    }
    return XmlObjectReader.decodeCache[index];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Never returns normally; the unchecked cast lets the compiler treat the Throwable as the
    // inferred type, so checked exceptions pass through methods that do not declare them, and
    // callers write throw before the call so the compiler sees the branch end.
    throw (T) thrown;
  }
}
