/*
 * Converts XML text into Java objects and Java objects back into XML text by reflection. The flow
 * is parseXml, then a document builder, then the root element, then mapElement. parseXml obtains a
 * builder through a Lease from a shared holder and parses the string into a DOM. mapElement picks
 * a class for each element and fills its properties from matching child elements. serializeObject
 * walks readable properties the other way and appends text to a StringBuilder. Most methods take a
 * long key, derive sub-keys by XOR and pass them on to calls looked up by id through
 * ReflectionHelper. Message and parser-feature strings come from a static table that decrypt
 * unmasks on first use.
 */
package com.jetbrains.R.R;

import com.intellij.ide.licensing.reflect.ReflectionHelper;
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
 * Maps XML responses to Java objects and back using reflection.
 *
 * Convention based:
 * - XML element names match Java class simple names
 * - XML child element names match property names
 */
public class XmlResponseMapper {
  /**
   * Holds the DocumentBuilder that parseXml leases. It is built on demand by a TypeFactory from
   * the fixed holderKey, not at class load.
   */
  private static final LazyHolder<DocumentBuilder> documentBuilderHolder;
  /**
   * Maps each type's simple name to its class. Collectors.toMap throws IllegalStateException on a
   * duplicate key, but the 16 names here are all distinct because "int" and "Integer" differ.
   */
  private static final Map<String, Class<?>> primitiveTypesByName;
  /**
   * Masked string entries, 13 in all, filled once by the static block. decrypt reads this table by
   * index, so any index it computes must fall in 0..12.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings. An entry stays null until decrypt first unmasks it and is
   * then reused for every later call.
   */
  private static final String[] decodedStrings;

  static {
    // Fixed at class load from two constants. It is handed only to the LazyHolder below.
    long holderKey = 0x67ff36192b30L ^ 0x749d44f56adeL;
    // strings collects one entry per chunk. count advances by one each time, so the number of
    // chunks across both passes must not exceed 13.
    String[] strings = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk. As a char literal it is the number 26; later chunk lengths are
    // read from the packed text itself.
    char chunkLength = '\u001a';
    // Starts at -1 because the loop pre-increments offset, which steps over each chunk's length
    // prefix before the chunk is cut out.
    int offset = -1;
    int mask = 119;
    boolean lastPart = false;
    // the packed text holds length-prefixed chunks; each chunk is unmasked char by char
    while (true) {
      // For the first chunk this moves offset from -1 to 0. For later chunks it moves past the
      // length character read at the end of the previous iteration.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt repeats with period 7 along the chunk, so positions 0, 7 and 14 use the same
        // salt. Each character is XORed with the pass's mask combined with that salt.
        switch (index % 7) {
          case 0:
            salt = 27;
            break;
          case 1:
            salt = 61;
            break;
          case 2:
            salt = 81;
            break;
          case 3:
            salt = 43;
            break;
          case 4:
            salt = 70;
            break;
          case 5:
            salt = 75;
            break;
          default:
            salt = 99;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal table entries share one String instance.
      strings[count++] = new String(chars).intern();
      // When text remains after this chunk, the character at the new offset is the next chunk's
      // length. The loop continues, and its pre-increment skips that character.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The loop runs two passes over two packed texts. The second pass sets lastPart, so reaching
      // the end of its text stops the loop instead of starting a third pass.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      // The second pass starts with a first chunk of 52 characters, the numeric value of '4', and
      // a different mask from the first pass.
      chunkLength = '4';
      offset = -1;
      mask = 100;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[13];
    // Created after both string arrays are assigned, so later calls that use the holder also find
    // the tables in place.
    documentBuilderHolder = new LazyHolder<>(1, new TypeFactory(), holderKey);
    // These are the leaf types that a single text value can represent. Every primitive appears
    // with its wrapper, so a value can be matched whether a property is declared as int or
    // Integer.
    primitiveTypesByName = Stream.of(String.class, long.class, Long.class, int.class, Integer.class, short.class, Short.class, float.class, Float.class,
                                     double.class, Double.class, byte.class, Byte.class, boolean.class, Boolean.class, Date.class).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Forwards the XML string, a derived key and a table string to a static method found by id and
   * returns that method's result. Exceptions thrown inside it surface unwrapped and unchecked.
   */
  public static Object parseObject(long key, String xmlObject) {
    try {
      Object[] args = ReflectionHelper.args(xmlObject, key ^ 0x9df1f7d4e4fL,
                                            decrypt(-856411380 + -(char) -14201, -856411380 + -(char) -14622, (int) key));
      Method method = ReflectionHelper.findMethod(-183258754022433456L, key);
      try {
        return method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        // Rethrows the exception raised inside the invoked method rather than the reflection
        // wrapper, so callers see the original type. The same pattern follows every reflective
        // invoke in this class.
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      // Passes any Throwable, checked or not, to callers without declaring it; see rethrow.
      throw rethrow(undeclared$);
    }
  }

  /**
   * Parses xml into a DOM and maps its root element into an object. Each later step receives its
   * own key derived from key by XOR with a different constant.
   */
  public static Object parseXml(String xml, long key, String rootName) {
    try {
      long leaseKey = key ^ 0x47d6730847cL;
      long builderKey = key ^ 0x3ddad57e6534L;
      long releaseKey = key ^ 0x4436a6c64587L;
      // The 48-bit release key travels as three ints. For example, 0x123456789ABC gives high
      // 0x1234, middle 0x5678 and low 0x9ABC; the shifts in the two lines below isolate bits
      // 16..31 and 0..15.
      int releaseHigh = (int) (releaseKey >>> 32);
      int releaseMiddle = (int) (releaseKey << 32 >>> 48);
      int releaseLow = (int) (releaseKey << 48 >>> 48);
      long mapKey = key ^ 0x82092318ec3L;
      try {
        // Fetches a shared holder from a static field and calls a method on it with leaseKey. That
        // call returns the Lease through which the builder is obtained.
        Object holder = ReflectionHelper.findField(-5532077554363209862L, key).get(null);
        Object[] args = ReflectionHelper.args(leaseKey);
        Method method = ReflectionHelper.findMethod(-5531991275622707814L, key);
        Lease lease;
        try {
          lease = (Lease) method.invoke(holder, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document document;
        try {
          Object[] args1 = ReflectionHelper.args(builderKey);
          Method method1 = ReflectionHelper.findMethod(-5531961608018292722L, key);
          Object builder;
          try {
            builder = method1.invoke(lease, args1);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Parses the whole string in memory through a StringReader. A malformed document raises
          // SAXException here, which the catch below wraps.
          document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
        }
        finally {
          Object[] args2 = ReflectionHelper.args(releaseHigh, releaseMiddle, releaseLow);
          Method method2 = ReflectionHelper.findMethod(-5531844228036147642L, key);
          try {
            method2.invoke(lease, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Only the document root is passed on, together with mapKey and rootName. The result of
        // that static call is the result of parseXml.
        Object[] args3 = ReflectionHelper.args(document.getDocumentElement(), mapKey, rootName);
        Method method3 = ReflectionHelper.findMethod(-5530531938648664982L, key);
        try {
          return method3.invoke(null, args3);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow(undeclared$);
    }
  }

  /**
   * Builds one Java object from element. The element name selects the class: a leaf type becomes a
   * value parsed from its text, and any other type gets one setter call for each property with a
   * matching child element.
   */
  private static Object mapElement(Element element, long key, String packageName) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long simpleTypeKey = key ^ 0x3dbf37557975L;
      long textKey = key ^ 0x3153aa3acaeL;
      long convertKey = key ^ 0x3205dc090aaaL;
      long propertiesKey = key ^ 0x3ca4b5bd59e5L;
      long nameKey = key ^ 0x3f17f7ccf97fL;
      long collectionKey = key ^ 0x513c3b29710eL;
      // XOR with zero leaves the key unchanged, so nested elements are processed with the same key
      // as this one.
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x4cdfc76dd962L;
      // typeKey is split into three ints in the same high, middle and low layout as in parseXml.
      // These are the arguments the property-type lookups below expect.
      int typeHigh = (int) (typeKey >>> 32);
      int typeMiddle = (int) (typeKey << 32 >>> 48);
      int typeLow = (int) (typeKey << 48 >>> 48);
      long setterKey = key ^ 0x430caa16b3c9L;
      String nodeName = element.getNodeName();
      // Looks up a static name-to-class map through reflection. An element whose name is a key in
      // it uses that class directly.
      Map typesByName = (Map) ReflectionHelper.findField(4466669782809573587L, key).get(null);
      Class type;
      if (typesByName.containsKey(nodeName)) {
        type = (Class) typesByName.get(nodeName);
      }
      else {
        // Any other element name is turned into a class name by a static call with the name and
        // packageName. Class.forName then loads that class and throws ClassNotFoundException if it
        // does not exist.
        Object[] args = ReflectionHelper.args(nodeName, packageName);
        Method method = ReflectionHelper.findMethod(4466741989888943359L, key);
        String className;
        try {
          className = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        type = Class.forName(className);
      }

      Object[] simpleArgs = ReflectionHelper.args(type, simpleTypeKey);
      Method simpleMethod = ReflectionHelper.findMethod(4466859782833604829L, key);
      boolean simple;
      try {
        simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A leaf type has no properties to fill. The element's text content is passed through a
      // static call with textKey, and the result is converted to the element's class.
      if (simple) {
        Object[] textArgs = ReflectionHelper.args(textKey, element.getTextContent());
        Method textMethod = ReflectionHelper.findMethod(4466891410261960779L, key);
        Object text;
        try {
          text = textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] convertArgs = ReflectionHelper.args(convertKey, text, type);
        Method convertMethod = ReflectionHelper.findMethod(4466958714703315622L, key);
        try {
          return convertMethod.invoke(null, convertArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Requires an accessible no-argument constructor. Exceptions from instantiation propagate,
      // and properties without a matching child keep the values the constructor left.
      Object instance = type.newInstance();
      Object[] propertiesArgs = ReflectionHelper.args(propertiesKey, type);
      Method propertiesMethod = ReflectionHelper.findMethod(4193655928202657165L, key);
      List properties;
      try {
        properties = (List) propertiesMethod.invoke(null, propertiesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      for (Object entry : properties) {
        PropertyDescriptor property = (PropertyDescriptor) entry;
        Node match = null;
        // Scans only the direct children and takes the first whose node name equals the property
        // name. Later children with the same name are ignored. The property name is fetched again
        // on every pass of this loop.
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
          String childName = child.getNodeName();
          Object[] nameArgs = ReflectionHelper.args(nameKey);
          Method nameMethod = ReflectionHelper.findMethod(4193762417240350712L, key);
          String propertyName;
          try {
            propertyName = (String) nameMethod.invoke(property, nameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (childName.equals(propertyName)) {
            match = child;
            break;
          }
        }
        // A property absent from the XML is skipped, so its setter is never called.
        if (match == null) {
          continue;
        }

        Object[] collectionArgs = ReflectionHelper.args(property, collectionKey);
        Method collectionMethod = ReflectionHelper.findMethod(4467039523334086362L, key);
        boolean isCollection;
        try {
          isCollection = (Boolean) collectionMethod.invoke(null, collectionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object value;
        if (isCollection) {
          // Collection values are always built as an ArrayList. Each element child of the matched
          // node contributes one entry, in document order. Text and other non-element children,
          // such as whitespace between items, add nothing.
          ArrayList list = new ArrayList<>();
          for (Node child = match.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
              Object[] childArgs = ReflectionHelper.args((Element) child, childKey, packageName);
              Method childMethod = ReflectionHelper.findMethod(4466606148146256553L, key);
              Object childValue;
              try {
                childValue = childMethod.invoke(null, childArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              list.add(childValue);
            }
          }
          value = list;
        }
        else {
          // Whether a non-collection property is a leaf is decided by its declared type, fetched
          // from the property with the three key parts, not by anything in the XML.
          Object[] typeArgs = ReflectionHelper.args(typeHigh, typeMiddle, typeLow);
          Method typeMethod = ReflectionHelper.findMethod(4467097190820171879L, key);
          Object propertyType;
          try {
            propertyType = typeMethod.invoke(property, typeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] propertySimpleArgs = ReflectionHelper.args(propertyType, simpleTypeKey);
          Method propertySimpleMethod = ReflectionHelper.findMethod(4466859782833604829L, key);
          boolean simpleProperty;
          try {
            simpleProperty = (Boolean) propertySimpleMethod.invoke(null, propertySimpleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (simpleProperty) {
            Object[] textArgs = ReflectionHelper.args(textKey, match.getTextContent());
            Method textMethod = ReflectionHelper.findMethod(4466891410261960779L, key);
            String text;
            try {
              text = (String) textMethod.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Fetches the declared type again with the same arguments; the converter needs it to
            // choose the target class.
            Object[] typeArgs1 = ReflectionHelper.args(typeHigh, typeMiddle, typeLow);
            Method typeMethod1 = ReflectionHelper.findMethod(4467097190820171879L, key);
            Object targetType;
            try {
              targetType = typeMethod1.invoke(property, typeArgs1);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] convertArgs = ReflectionHelper.args(convertKey, text, targetType);
            Method convertMethod = ReflectionHelper.findMethod(4466958714703315622L, key);
            try {
              value = convertMethod.invoke(null, convertArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            // A nested object is expected as the first child node of the matched element. With no
            // child at all, a RuntimeException is thrown whose message is a table string followed
            // by the node.
            Node firstChild = match.getChildNodes().item(0);
            if (firstChild == null) {
              throw new RuntimeException(decrypt(1103085120 - 5176, 1103085120 + 4914, (int) key) + match);
            }
            Object[] childArgs = ReflectionHelper.args((Element) match.getChildNodes().item(0), childKey, packageName);
            Method childMethod = ReflectionHelper.findMethod(4466606148146256553L, key);
            try {
              value = childMethod.invoke(null, childArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        // Gets a setter object from the property, then invokes it on the new instance. The value
        // is wrapped in a one-element array as the argument list.
        Object[] setterArgs = ReflectionHelper.args(setterKey);
        Method setterMethod = ReflectionHelper.findMethod(4467213643076288867L, key);
        Object setter;
        try {
          setter = setterMethod.invoke(property, setterArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] invokeArgs = ReflectionHelper.args(instance, new Object[]{value});
        Method invokeMethod = ReflectionHelper.findMethod(4306831086190903968L, key);
        try {
          invokeMethod.invoke(setter, invokeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returns the object only after every property has been handled. A failure on any property
      // aborts the whole element.
      return instance;
    }
    catch (Throwable undeclared$) {
      throw rethrow(undeclared$);
    }
  }

  /**
   * Formats o by a static call that also receives a derived key and the value of a static field
   * read by reflection, and returns that call's String.
   */
  public static String toStringValue(Object o, long key) {
    try {
      Object[] args = ReflectionHelper.args(key ^ 0x5bb37c280926L, o, ReflectionHelper.findField(-3747446710818693302L, key).get(null));
      Method method = ReflectionHelper.findMethod(-3747515747656693956L, key);
      try {
        return (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow(undeclared$);
    }
  }

  /**
   * Entry point for turning val into text. The key is split into three ints and passed with the
   * filter interleaved, matching the parameter order that serializeObject reassembles.
   */
  public static String serialize(long key, Object val, ValueFilter filter) {
    try {
      long serializeKey = key ^ 0x674ab5cca893L;
      Object[] args = ReflectionHelper.args(val, (int) (serializeKey >>> 32), (int) (serializeKey << 32 >>> 48), filter, (int) (serializeKey << 48 >>> 48));
      Method method = ReflectionHelper.findMethod(-4405389676455799513L, key);
      try {
        return (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow(undeclared$);
    }
  }

  private static String serializeObject(Object obj, int keyHigh, int keyMiddle, ValueFilter valueFilter, int keyLow) {
    try {
      // Rebuilds the 48-bit key from its three parts. For example, high 0x1234, middle 0x5678 and
      // low 0x9ABC give 0x123456789ABC again. The shifts mask middle and low to 16 bits each, so
      // sign bits from the int casts do not leak in.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long simpleTypeKey = key ^ 0x792088c12ec4L;
      long formatKey = key ^ 0x70220c6ea3a4L;
      long escapeKey = key ^ 0x20619d3b111dL;
      long propertiesKey = key ^ 0x783b0a290e54L;
      long getterKey = key ^ 0x51771547a601L;
      int getterHigh = (int) (getterKey >>> 32);
      int getterMiddle = (int) (getterKey << 32 >>> 48);
      int getterLow = (int) (getterKey << 48 >>> 48);
      long nameKey = key ^ 0x7b884858aeceL;
      long collectionKey = key ^ 0x15a384bd26bfL;
      // XOR with zero keeps the key, and its three parts are passed unchanged to nested
      // serializations.
      long childKey = key ^ 0L;
      int childHigh = (int) (childKey >>> 32);
      int childMiddle = (int) (childKey << 32 >>> 48);
      int childLow = (int) (childKey << 48 >>> 48);
      long typeKey = key ^ 0x84078f98ed3L;
      int typeHigh = (int) (typeKey >>> 32);
      int typeMiddle = (int) (typeKey << 32 >>> 48);
      int typeLow = (int) (typeKey << 48 >>> 48);
      try {
        StringBuilder sb = new StringBuilder();
        // Throws NullPointerException for a null obj. The runtime class name is transformed by a
        // static call, and the result frames the output at both ends.
        Class aClass = obj.getClass();
        Object[] args = ReflectionHelper.args(aClass.getName());
        Method method = ReflectionHelper.findMethod(7660178280883513624L, key);
        String className;
        try {
          className = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        sb.append("").append(className).append("");

        Object[] simpleArgs = ReflectionHelper.args(obj.getClass(), simpleTypeKey);
        Method simpleMethod = ReflectionHelper.findMethod(7659565037980409708L, key);
        boolean simple;
        try {
          simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A leaf value is written as its formatted, escaped text with nothing nested inside. The
        // leaf check uses the runtime class of obj.
        if (simple) {
          Object[] formatArgs = ReflectionHelper.args(formatKey, obj);
          Method formatMethod = ReflectionHelper.findMethod(7660122217753501295L, key);
          Object formatted;
          try {
            formatted = formatMethod.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] escapeArgs = ReflectionHelper.args(formatted, escapeKey);
          Method escapeMethod = ReflectionHelper.findMethod(7660307959586938515L, key);
          String s;
          try {
            s = (String) escapeMethod.invoke(null, escapeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          sb.append(s);
        }
        else {
          Object[] propertiesArgs = ReflectionHelper.args(propertiesKey, aClass);
          Method propertiesMethod = ReflectionHelper.findMethod(7891326098186611260L, key);
          List list;
          try {
            list = (List) propertiesMethod.invoke(null, propertiesArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Properties are written in the order the properties call returns them. The valueFilter
          // decides for each property whether it appears at all.
          for (Object entry : list) {
            PropertyDescriptor propertyDescriptor = (PropertyDescriptor) entry;
            Object[] filterArgs = ReflectionHelper.args(propertyDescriptor);
            Method filterMethod = ReflectionHelper.findMethod(7660236006924361556L, key);
            boolean shouldInclude;
            try {
              shouldInclude = (Boolean) filterMethod.invoke(valueFilter, filterArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!shouldInclude) {
              continue;
            }
            Object[] getterArgs = ReflectionHelper.args(getterHigh, getterMiddle, getterLow);
            Method getterMethod = ReflectionHelper.findMethod(7890938860887607807L, key);
            Object getter;
            try {
              getter = getterMethod.invoke(propertyDescriptor, getterArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] readArgs = ReflectionHelper.args(obj, new Object[0]);
            Method readMethod = ReflectionHelper.findMethod(7815351268998681873L, key);
            Object value;
            try {
              value = readMethod.invoke(getter, readArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Nulls are omitted, so a property whose getter returns null produces no text. Values
            // that are Class objects are also left out.
            if (value == null || value instanceof Class) {
              continue;
            }

            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.findMethod(7891001633124567113L, key);
            String n;
            try {
              n = (String) nameMethod.invoke(propertyDescriptor, nameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            sb.append("").append(n).append("");
            Object[] collectionArgs = ReflectionHelper.args(propertyDescriptor, collectionKey);
            Method collectionMethod = ReflectionHelper.findMethod(7660438629623335275L, key);
            boolean isCollection;
            try {
              isCollection = (Boolean) collectionMethod.invoke(null, collectionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Each item of a collection is serialized as its own framed object, one after another,
            // inside the property's framing.
            if (isCollection) {
              for (Object item : (Collection) value) {
                Object[] itemArgs = ReflectionHelper.args(item, childHigh, childMiddle, valueFilter, childLow);
                Method itemMethod = ReflectionHelper.findMethod(7660497779141213620L, key);
                String itemXml;
                try {
                  itemXml = (String) itemMethod.invoke(null, itemArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(itemXml);
              }
            }
            else {
              // For a single value, the declared property type decides between leaf formatting and
              // nested serialization. For example, an int property becomes text, while any other
              // bean type is serialized recursively through the same id.
              Object[] typeArgs = ReflectionHelper.args(typeHigh, typeMiddle, typeLow);
              Method typeMethod = ReflectionHelper.findMethod(7660365291950376918L, key);
              Object propertyType;
              try {
                propertyType = typeMethod.invoke(propertyDescriptor, typeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] primitiveArgs = ReflectionHelper.args(propertyType, simpleTypeKey);
              Method primitiveMethod = ReflectionHelper.findMethod(7659565037980409708L, key);
              boolean isPrimitiveOrEnum;
              try {
                isPrimitiveOrEnum = (Boolean) primitiveMethod.invoke(null, primitiveArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (isPrimitiveOrEnum) {
                Object[] formatArgs = ReflectionHelper.args(formatKey, value);
                Method formatMethod = ReflectionHelper.findMethod(7660122217753501295L, key);
                Object formatted;
                try {
                  formatted = formatMethod.invoke(null, formatArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] escapeArgs = ReflectionHelper.args(formatted, escapeKey);
                Method escapeMethod = ReflectionHelper.findMethod(7660307959586938515L, key);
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
                Object[] valueArgs = ReflectionHelper.args(value, childHigh, childMiddle, valueFilter, childLow);
                Method valueMethod = ReflectionHelper.findMethod(7660497779141213620L, key);
                String valueXml;
                try {
                  valueXml = (String) valueMethod.invoke(null, valueArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(valueXml);
              }
            }
            // Closes the property. A table string is appended first, then the property name,
            // fetched again from the descriptor.
            sb.append(decrypt(-30670380 - 1050, -30670380 - 27346, (int) key));
            Object[] closingArgs = ReflectionHelper.args(nameKey);
            Method closingMethod = ReflectionHelper.findMethod(7891001633124567113L, key);
            String closingName;
            try {
              closingName = (String) closingMethod.invoke(propertyDescriptor, closingArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            sb.append(closingName).append("");
          }
        }
        // Closes the object with a table string, then the same transformed class name used at the
        // start.
        sb.append(decrypt(-30670380 - 1049, -30670380 - 3949, (int) key)).append(className).append("");
        return sb.toString();
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow(undeclared$);
    }
  }

  /**
   * Decides whether a property holds a collection from its declared type alone. For example, List,
   * Set and ArrayList give true, while arrays and Map give false because Map does not extend
   * Collection.
   */
  private static boolean isCollectionProperty(PropertyDescriptor property, long key) {
    try {
      long typeKey = key ^ 0x1de3fc44a86cL;
      int typeHigh = (int) (typeKey >>> 32);
      int typeMiddle = (int) (typeKey << 32 >>> 48);
      int typeLow = (int) (typeKey << 48 >>> 48);
      Class effectiveType = Collection.class;
      Object[] args1 = ReflectionHelper.args(typeHigh, typeMiddle, typeLow);
      Method method1 = ReflectionHelper.findMethod(5543931167210873193L, key);
      Class targetClass;
      try {
        targetClass = (Class) method1.invoke(property, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return effectiveType.isAssignableFrom(targetClass);
    }
    catch (Throwable undeclared$) {
      throw rethrow(undeclared$);
    }
  }

  private static String lastSegment(String s) {
    return s.substring(s.lastIndexOf("") + 1);
  }

  private static String joinPair(String name, String prefix) {
    return prefix + "" + name;
  }

  /**
   * Enums always count as leaf values. Otherwise c must be one of the values of a static map
   * fetched by reflection; containsValue compares Class objects, so int.class and Integer.class
   * each need their own entry.
   */
  private static boolean isSimpleType(Class c, long key) {
    try {
      if (c.isEnum()) {
        return true;
      }
      return ((Map) ReflectionHelper.findField(4938743722260070822L, key).get(null)).containsValue(c);
    }
    catch (Throwable undeclared$) {
      throw rethrow(undeclared$);
    }
  }

  /**
   * object must be non-null. Dates are written with the shared DateFormatHolder format, and every
   * other value uses toString.
   */
  private static String formatValue(@NotNull long instanceId, @NotNull Object object) {
    return object instanceof Date ? DateFormatHolder.get().format(object) : object.toString();
  }

  /**
   * Converts text to a leaf type, testing types in a fixed order. For example, ("42", int.class)
   * gives Integer 42. Number parse errors propagate as NumberFormatException.
   */
  public static Object convertValue(long key, String value, Class type) {
    if (String.class.equals(type)) {
      return value;
    }
    if (type.isEnum()) {
      // Requires the exact constant name. Any other text makes Enum.valueOf throw
      // IllegalArgumentException.
      return Enum.valueOf(type, value);
    }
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
    if (byte.class.equals(type) || Byte.class.equals(type)) {
      return Byte.parseByte(value);
    }
    if (boolean.class.equals(type) || Boolean.class.equals(type)) {
      // Boolean.parseBoolean returns true only for "true" in any letter case. Any other text,
      // including "yes" or "1", gives false rather than an error.
      return Boolean.parseBoolean(value);
    }
    if (Date.class.equals(type)) {
      try {
        // A parse failure is not rethrown as ParseException; it falls through to the
        // RuntimeException below, which carries the offending value.
        return DateFormatHolder.get().parse(value);
      }
      catch (ParseException ignored) {
      }
      throw new RuntimeException(decrypt(-1648991670 - -15965, -1648991670 - -29364, (int) key) + value + "");
    }
    // Any type not handled above is rejected with a message that names both the type and the
    // value.
    String typeName = type.getName();
    throw new RuntimeException(decrypt(-1648991670 - -15964, -1648991670 - -30175, (int) key) + typeName
                               + decrypt(-1648991670 - -15963, 1648991670 - 30708, (int) key) + value);
  }

  /**
   * Returns null for a null name without any reflective lookup. Otherwise it calls a method on an
   * object held in a static field, passing the name and a derived key.
   */
  private static String resolveName(String name, long key) {
    try {
      long nameKey = key ^ 0xf06f22cf016L;
      if (name == null) {
        return null;
      }
      Object target = ReflectionHelper.findField(8886855512867197839L, key).get(null);
      Object[] args = ReflectionHelper.args(name, nameKey);
      Method method = ReflectionHelper.findMethod(8886772107232664733L, key);
      try {
        return (String) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow(undeclared$);
    }
  }

  /**
   * Like resolveName but public and with the arguments in the opposite order: the key first, then
   * the value. A null value short-circuits to null.
   */
  public static String transformString(long key, String value) {
    try {
      long valueKey = key ^ 0x5d8598b09c2cL;
      if (value == null) {
        return null;
      }
      Object target = ReflectionHelper.findField(-7974164194357986931L, key).get(null);
      Object[] args = ReflectionHelper.args(valueKey, value);
      Method method = ReflectionHelper.findMethod(-7974044762731993784L, key);
      try {
        return (String) method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow(undeclared$);
    }
  }

  /**
   * Finds one text value in raw XML without building a DOM. It first looks up a fixed table name,
   * then falls back to the single String-typed field declared on AbstractResponse.
   */
  public static String findPropertyValue(int keyHigh, int keyMiddle, int keyLow, String xml) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long extractKey = key ^ 0x5a79bb20d2c2L;
      Object[] args = ReflectionHelper.args(xml, extractKey, decrypt(997573770 - (char) -109, 997573770 - (char) -6236, (int) key));
      Method method = ReflectionHelper.findMethod(5997373842051208915L, key);
      String found;
      try {
        found = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A hit on the fixed name wins, and the field scan below is skipped.
      if (found != null) {
        return found;
      }
      String fieldName = null;
      // getDeclaredFields covers only fields declared on AbstractResponse itself, not those of its
      // superclasses or subclasses.
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Class stringType = String.class;
        Object[] typeArgs = ReflectionHelper.noArgs();
        Method typeMethod = ReflectionHelper.findMethod(6103424414903703886L, key);
        Class fieldType;
        try {
          fieldType = (Class) typeMethod.invoke(field, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Fields are selected by the Class that a reflective accessor reports for each one,
        // compared by equality with String.class.
        if (!stringType.equals(fieldType)) {
          continue;
        }
        // more than one String field makes the choice ambiguous
        if (fieldName != null) {
          return null;
        }
        Object[] nameArgs = ReflectionHelper.noArgs();
        Method nameMethod = ReflectionHelper.findMethod(5982256291639596414L, key);
        try {
          fieldName = (String) nameMethod.invoke(field, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // No String field means there is no fallback name. For example, fields a:String and b:int
      // make the second lookup use "a", while a class with no String field returns null here.
      if (fieldName == null) {
        return null;
      }
      Object[] fallbackArgs = ReflectionHelper.args(xml, extractKey, fieldName);
      Method fallbackMethod = ReflectionHelper.findMethod(5997373842051208915L, key);
      try {
        return (String) fallbackMethod.invoke(null, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow(undeclared$);
    }
  }

  /**
   * Reads the response code straight from raw XML. Only the first declared field of
   * AbstractResponse typed ResponseCode is used, since the loop returns on it.
   */
  public static ResponseCode findResponseCode(long key, String xml) {
    long extractKey = key ^ 0x37326d488b4aL;
    try {
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Class codeType = ResponseCode.class;
        Object[] typeArgs = ReflectionHelper.noArgs();
        Method typeMethod = ReflectionHelper.findMethod(953590357996617926L, key);
        Class fieldType;
        try {
          fieldType = (Class) typeMethod.invoke(field, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!codeType.equals(fieldType)) {
          continue;
        }
        Object[] nameArgs = ReflectionHelper.noArgs();
        Method nameMethod = ReflectionHelper.findMethod(760355365722148086L, key);
        Object fieldName;
        try {
          fieldName = nameMethod.invoke(field, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] extractArgs = ReflectionHelper.args(xml, extractKey, fieldName);
        Method extractMethod = ReflectionHelper.findMethod(770853240782114651L, key);
        String text;
        try {
          text = (String) extractMethod.invoke(null, extractArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A missing value yields null rather than an exception.
        if (text == null) {
          return null;
        }
        // The extracted text is converted by a static call. If that call fails, the catch below
        // turns the failure into null as well.
        Object[] codeArgs = ReflectionHelper.args(text);
        Method codeMethod = ReflectionHelper.findMethod(760283371296376731L, key);
        try {
          return (ResponseCode) codeMethod.invoke(null, codeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  /**
   * Builds a new DocumentBuilder each time it is called. The three ints are reassembled into the
   * key that selects the table strings used as feature names.
   */
  private static DocumentBuilder createDocumentBuilder(int keyHigh, int keyMiddle, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // Each feature name comes from the string table. setFeature throws
      // ParserConfigurationException for a feature this parser does not support, and the catch
      // below turns that into IllegalStateException.
      factory.setFeature(decrypt(-1218951000 + -(char) -6918, 1218951000 + (char) -5825, (int) key), true);
      factory.setFeature(decrypt(-1218951000 + -(char) -6919, 1218951000 + (char) -1985, (int) key), false);
      factory.setFeature(decrypt(-1218951000 + -(char) -6916, -1219082070 - -(char) -3572, (int) key), false);
      factory.setFeature(decrypt(-1218951000 + -(char) -6917, -1219082070 - -(char) -10392, (int) key), true);
      factory.setFeature(decrypt(-1218951000 + -(char) -6914, 1219082070 - (char) -17033, (int) key), false);
      // XInclude processing and entity-reference expansion are both switched off on the factory
      // before the builder is created.
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the text between the first opening marker built around tagName and the next closing
   * marker after it. For example, an opening marker ending at index 10 and a closing marker
   * starting at 13 give the substring from 10 to 13.
   */
  private static String extractBetween(String xml, long key, String tagName) {
    String openTag = "" + tagName + "";
    int start = xml.indexOf(openTag);
    if (start >= 0) {
      // The closing search starts after the opening marker, so a closing marker that appears
      // earlier in the text is never matched.
      int end = xml.indexOf(decrypt(-2141945940 - 27003, -2141945940 - 26047, (int) key) + tagName + "",
                            start + openTag.length());
      if (end > start) {
        return xml.substring(start + openTag.length(), end);
      }
    }
    // Null means the opening or closing marker was not found.
    return null;
  }

  // Decodes an entry of the string table on first use and caches it
  private static String decrypt(int id, int seed, int key) {
    // Only the low 16 bits of id, key and the constant combined form the index. Callers must
    // choose id so that the index lands in 0..12.
    int index = (id ^ key ^ 0xffff9395) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first character selects the shift. All 256 byte values are
      // covered, and 255 takes the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 60; break;
        case 1: shift = 54; break;
        case 2: shift = 178; break;
        case 3: shift = 167; break;
        case 4: shift = 117; break;
        case 5: shift = 41; break;
        case 6: shift = 143; break;
        case 7: shift = 33; break;
        case 8: shift = 194; break;
        case 9: shift = 210; break;
        case 10: shift = 247; break;
        case 11: shift = 124; break;
        case 12: shift = 223; break;
        case 13: shift = 15; break;
        case 14: shift = 31; break;
        case 15: shift = 49; break;
        case 16: shift = 158; break;
        case 17: shift = 20; break;
        case 18: shift = 206; break;
        case 19: shift = 146; break;
        case 20: shift = 88; break;
        case 21: shift = 72; break;
        case 22: shift = 96; break;
        case 23: shift = 219; break;
        case 24: shift = 99; break;
        case 25: shift = 233; break;
        case 26: shift = 83; break;
        case 27: shift = 185; break;
        case 28: shift = 108; break;
        case 29: shift = 94; break;
        case 30: shift = 230; break;
        case 31: shift = 181; break;
        case 32: shift = 24; break;
        case 33: shift = 118; break;
        case 34: shift = 23; break;
        case 35: shift = 252; break;
        case 36: shift = 164; break;
        case 37: shift = 107; break;
        case 38: shift = 161; break;
        case 39: shift = 28; break;
        case 40: shift = 225; break;
        case 41: shift = 186; break;
        case 42: shift = 44; break;
        case 43: shift = 251; break;
        case 44: shift = 76; break;
        case 45: shift = 212; break;
        case 46: shift = 193; break;
        case 47: shift = 86; break;
        case 48: shift = 220; break;
        case 49: shift = 85; break;
        case 50: shift = 134; break;
        case 51: shift = 56; break;
        case 52: shift = 144; break;
        case 53: shift = 159; break;
        case 54: shift = 170; break;
        case 55: shift = 228; break;
        case 56: shift = 12; break;
        case 57: shift = 141; break;
        case 58: shift = 157; break;
        case 59: shift = 227; break;
        case 60: shift = 35; break;
        case 61: shift = 137; break;
        case 62: shift = 45; break;
        case 63: shift = 102; break;
        case 64: shift = 73; break;
        case 65: shift = 173; break;
        case 66: shift = 211; break;
        case 67: shift = 9; break;
        case 68: shift = 57; break;
        case 69: shift = 50; break;
        case 70: shift = 8; break;
        case 71: shift = 165; break;
        case 72: shift = 237; break;
        case 73: shift = 198; break;
        case 74: shift = 182; break;
        case 75: shift = 214; break;
        case 76: shift = 114; break;
        case 77: shift = 22; break;
        case 78: shift = 4; break;
        case 79: shift = 62; break;
        case 80: shift = 70; break;
        case 81: shift = 71; break;
        case 82: shift = 115; break;
        case 83: shift = 3; break;
        case 84: shift = 84; break;
        case 85: shift = 138; break;
        case 86: shift = 38; break;
        case 87: shift = 191; break;
        case 88: shift = 34; break;
        case 89: shift = 110; break;
        case 90: shift = 148; break;
        case 91: shift = 202; break;
        case 92: shift = 234; break;
        case 93: shift = 6; break;
        case 94: shift = 244; break;
        case 95: shift = 90; break;
        case 96: shift = 103; break;
        case 97: shift = 253; break;
        case 98: shift = 160; break;
        case 99: shift = 196; break;
        case 100: shift = 246; break;
        case 101: shift = 93; break;
        case 102: shift = 222; break;
        case 103: shift = 132; break;
        case 104: shift = 116; break;
        case 105: shift = 240; break;
        case 106: shift = 255; break;
        case 107: shift = 175; break;
        case 108: shift = 155; break;
        case 109: shift = 151; break;
        case 110: shift = 150; break;
        case 111: shift = 36; break;
        case 112: shift = 232; break;
        case 113: shift = 26; break;
        case 114: shift = 201; break;
        case 115: shift = 208; break;
        case 116: shift = 190; break;
        case 117: shift = 145; break;
        case 118: shift = 53; break;
        case 119: shift = 105; break;
        case 120: shift = 189; break;
        case 121: shift = 216; break;
        case 122: shift = 163; break;
        case 123: shift = 154; break;
        case 124: shift = 63; break;
        case 125: shift = 130; break;
        case 126: shift = 51; break;
        case 127: shift = 128; break;
        case 128: shift = 139; break;
        case 129: shift = 199; break;
        case 130: shift = 91; break;
        case 131: shift = 43; break;
        case 132: shift = 69; break;
        case 133: shift = 0; break;
        case 134: shift = 65; break;
        case 135: shift = 79; break;
        case 136: shift = 10; break;
        case 137: shift = 5; break;
        case 138: shift = 171; break;
        case 139: shift = 30; break;
        case 140: shift = 162; break;
        case 141: shift = 98; break;
        case 142: shift = 14; break;
        case 143: shift = 176; break;
        case 144: shift = 37; break;
        case 145: shift = 152; break;
        case 146: shift = 40; break;
        case 147: shift = 78; break;
        case 148: shift = 68; break;
        case 149: shift = 149; break;
        case 150: shift = 7; break;
        case 151: shift = 248; break;
        case 152: shift = 109; break;
        case 153: shift = 235; break;
        case 154: shift = 80; break;
        case 155: shift = 177; break;
        case 156: shift = 180; break;
        case 157: shift = 61; break;
        case 158: shift = 197; break;
        case 159: shift = 39; break;
        case 160: shift = 97; break;
        case 161: shift = 75; break;
        case 162: shift = 74; break;
        case 163: shift = 207; break;
        case 164: shift = 104; break;
        case 165: shift = 59; break;
        case 166: shift = 67; break;
        case 167: shift = 92; break;
        case 168: shift = 169; break;
        case 169: shift = 42; break;
        case 170: shift = 81; break;
        case 171: shift = 243; break;
        case 172: shift = 218; break;
        case 173: shift = 119; break;
        case 174: shift = 95; break;
        case 175: shift = 156; break;
        case 176: shift = 133; break;
        case 177: shift = 179; break;
        case 178: shift = 125; break;
        case 179: shift = 187; break;
        case 180: shift = 229; break;
        case 181: shift = 183; break;
        case 182: shift = 127; break;
        case 183: shift = 87; break;
        case 184: shift = 203; break;
        case 185: shift = 122; break;
        case 186: shift = 188; break;
        case 187: shift = 66; break;
        case 188: shift = 18; break;
        case 189: shift = 17; break;
        case 190: shift = 32; break;
        case 191: shift = 153; break;
        case 192: shift = 250; break;
        case 193: shift = 184; break;
        case 194: shift = 11; break;
        case 195: shift = 29; break;
        case 196: shift = 126; break;
        case 197: shift = 231; break;
        case 198: shift = 172; break;
        case 199: shift = 200; break;
        case 200: shift = 121; break;
        case 201: shift = 25; break;
        case 202: shift = 192; break;
        case 203: shift = 46; break;
        case 204: shift = 236; break;
        case 205: shift = 142; break;
        case 206: shift = 224; break;
        case 207: shift = 101; break;
        case 208: shift = 135; break;
        case 209: shift = 64; break;
        case 210: shift = 19; break;
        case 211: shift = 77; break;
        case 212: shift = 47; break;
        case 213: shift = 120; break;
        case 214: shift = 55; break;
        case 215: shift = 254; break;
        case 216: shift = 2; break;
        case 217: shift = 89; break;
        case 218: shift = 140; break;
        case 219: shift = 209; break;
        case 220: shift = 205; break;
        case 221: shift = 239; break;
        case 222: shift = 21; break;
        case 223: shift = 100; break;
        case 224: shift = 249; break;
        case 225: shift = 195; break;
        case 226: shift = 213; break;
        case 227: shift = 215; break;
        case 228: shift = 1; break;
        case 229: shift = 58; break;
        case 230: shift = 147; break;
        case 231: shift = 217; break;
        case 232: shift = 52; break;
        case 233: shift = 16; break;
        case 234: shift = 166; break;
        case 235: shift = 221; break;
        case 236: shift = 106; break;
        case 237: shift = 27; break;
        case 238: shift = 113; break;
        case 239: shift = 13; break;
        case 240: shift = 129; break;
        case 241: shift = 242; break;
        case 242: shift = 245; break;
        case 243: shift = 112; break;
        case 244: shift = 168; break;
        case 245: shift = 131; break;
        case 246: shift = 48; break;
        case 247: shift = 226; break;
        case 248: shift = 241; break;
        case 249: shift = 238; break;
        case 250: shift = 174; break;
        case 251: shift = 111; break;
        case 252: shift = 82; break;
        case 253: shift = 204; break;
        case 254: shift = 136; break;
        default: shift = 123; break;
      }
      // seed and key together give two mask bytes. The low byte serves the even positions and the
      // second byte the odd positions.
      int mixed = seed ^ key;
      // The shift is subtracted and negative results wrap into 0..255. For example, a low byte of
      // 10 with a shift of 60 gives -50, which becomes 206.
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // After each character is unmasked, that position's mask is rotated right by 3 within 8 bits
      // and XORed with the unmasked character. For example, a mask of 1 rotates to 32. Each mask
      // therefore depends on earlier characters of the same parity, so the string must be
      // processed front to back.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Cached after the first call, so later calls with the same index skip the unmasking.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws any Throwable without declaring it. At call sites T is inferred as RuntimeException, so
   * checked exceptions pass the compiler. The RuntimeException return type only lets callers write
   * throw rethrow(e); the method never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
