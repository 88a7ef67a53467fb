/*
 * Converts between XML text and Java objects using reflection. In one direction, map parses an XML
 * string with a DocumentBuilder borrowed from a lease. mapElement then walks the element tree:
 * each tag picks a class, basic types are parsed from text, and other types are built and filled
 * through bean setters, recursing into nested elements and collections. In the other direction,
 * describeObject and appendFields walk the bean properties accepted by a FieldFilter and build
 * text the same recursive way. Many calls between methods go through ReflectionHelper lookups that
 * take an id and a long key, and that key is often passed as an int, char and int split. Literal
 * strings come from a table that the static initializer unpacks and decode() decodes lazily.
 */
package com.jetbrains.annotations;

import com.intellij.ide.common.reflect.ReflectionHelper;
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

public class XmlResponseMapper {
  /**
   * Built once in the static initializer from a DocumentBuilderSupplier and the class-wide key.
   */
  private static final LazyHolder<DocumentBuilder> documentBuilder;
  /**
   * Keyed by Class.getSimpleName, so a primitive and its wrapper differ only in case, for example
   * long and Long, and Date sits under its own simple name.
   */
  private static final Map<String, Class<?>> typesBySimpleName;
  /**
   * Raw table entries produced by the static initializer; decode() turns entry i into
   * decodedStrings[i].
   */
  private static final String[] encodedStrings;
  /**
   * Cache with the same length as encodedStrings; a null entry means that slot has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table that decode() reads from.
  static {
    // The class-wide key is fixed at class initialization as the XOR of two literals and is handed
    // to LazyHolder below.
    long key = 0x51c66dcce9deL ^ 0x2e577178b20aL;
    // Thirteen slots, matching the sizes of encodedStrings and decodedStrings that decode()
    // indexes.
    String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // The first chunk's length is given here; every later chunk's length is read from the
    // character just after the previous chunk.
    char chunkLength = '\u001a';
    // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk and
    // step over each length character afterwards.
    int position = -1;
    // Seed for the first packed string; the second part is loaded with its own seed, so the same
    // character unpacks differently in each part.
    int seed = 8;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // Each character is XORed with seed ^ mask, where mask cycles through seven values by
      // position; position 8 uses the same mask as position 1 because 8 % 7 is 1.
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 9;
            break;
          case 1:
            mask = 31;
            break;
          case 2:
            mask = 13;
            break;
          case 3:
            mask = 11;
            break;
          case 4:
            mask = 54;
            break;
          case 5:
            mask = 112;
            break;
          default:
            mask = 86;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning lets equal unpacked strings share one instance.
      decoded[count++] = new String(chars).intern();
      // After a chunk, position points at the next length character; once it reaches the end, the
      // second packed string is loaded, and after that one the loop stops.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
      }
      else if (!secondPart) {
        packed = "";
        packedLength = ""
          .length();
        chunkLength = '4';
        position = -1;
        seed = 103;
        secondPart = true;
      }
      else {
        break;
      }
    }
    encodedStrings = decoded;
    // Starts empty; decode() fills each entry on first use.
    decodedStrings = new String[13];
    documentBuilder = new LazyHolder<>(1, new DocumentBuilderSupplier(), key);
    // Collectors.toMap throws IllegalStateException on a duplicate key; the sixteen simple names
    // here are all distinct.
    typesBySimpleName = Stream.<Class<?>>of(String.class, long.class, Long.class, int.class, Integer.class, short.class,
                                            Short.class, float.class, Float.class, double.class, Double.class, byte.class,
                                            Byte.class, boolean.class, Boolean.class, Date.class)
      .collect(Collectors.toMap(
        Class::getSimpleName,
        Function.identity()
      ));
  }

  /**
   * Rebuilds the 64-bit key from its three parts and forwards xml, a context string from the table
   * and a derived key to a reflectively found static method whose arguments have the shape of
   * map(long, String, String).
   */
  public static Object mapWithDefaultContext(int keyHigh, char keyMid, int keyLow, String xml) {
    try {
      // the three key parts are packed into one long
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] arguments = ReflectionHelper.args(key ^ 0x73f6855ed6e8L, xml,
                                                 decode(-656922840 + -(char) -2926, 657053910 - (char) -4183, (int) key));
      Method method = ReflectionHelper.method(5607922516828126022L, key);
      try {
        // The null receiver means the method that was looked up must be static.
        return method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException lets the callee's own exception, not the reflection
        // wrapper, reach the caller; every reflective call below follows the same pattern.
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // sneakyThrow rethrows checked exceptions as they are, so the public signature needs no
      // throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Parses xml into a DOM with a builder acquired from a lease and releases it in a finally block,
   * then maps the root element with the given context. Exceptions from this body come out wrapped
   * in RuntimeException, while Errors pass through unwrapped.
   */
  public static Object map(long key, String xml, String context) {
    try {
      // Each callee gets its own key, the incoming key XOR a per-call constant; the keys passed in
      // three parts are then split into bits 32 to 63, 16 to 31 and 0 to 15.
      long leaseKey = key ^ 0x2f05dde5225fL;
      long acquireKey = key ^ 0x1b3ea3a51a31L;
      // For example, an acquireKey of 0x123456789ABC splits into high 0x1234, mid 0x5678 and low
      // 0x9ABC; the low part is always an int between 0 and 65535.
      int acquireHigh = (int) (acquireKey >>> 32);
      int acquireMid = (int) (acquireKey << 32 >>> 48);
      int acquireLow = (int) (acquireKey << 48 >>> 48);
      long releaseKey = key ^ 0x712f5fa156beL;
      int releaseHigh = (int) (releaseKey >>> 32);
      int releaseMid = (int) (releaseKey << 32 >>> 48);
      int releaseLow = (int) (releaseKey << 48 >>> 48);
      long elementKey = key ^ 0x4e9c1977187dL;
      try {
        // The lease holder is read from a static field found by ReflectionHelper, and the lease
        // method is then invoked on that holder as its receiver.
        Object holder = ReflectionHelper.field(-7260970829419267610L, key).get(null);
        Object[] leaseArguments = ReflectionHelper.args(leaseKey);
        Method leaseMethod = ReflectionHelper.method(-7261030871829649259L, key);
        Lease lease;
        try {
          // The result must be a Lease, or the cast throws ClassCastException before any builder
          // is acquired.
          lease = (Lease) leaseMethod.invoke(holder, leaseArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document document;
        try {
          // The builder is acquired inside this try, so the finally below runs after a failed
          // acquire as well as after a failed parse.
          Object[] acquireArguments = ReflectionHelper.args(acquireHigh, (char) acquireMid, acquireLow);
          Method acquireMethod = ReflectionHelper.method(-7261957760906879480L, key);
          Object builder;
          try {
            builder = acquireMethod.invoke(lease, acquireArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // StringReader and InputSource let the parser read in-memory text; malformed XML throws
          // SAXException, which the catch below wraps in RuntimeException.
          document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
        }
        finally {
          // Releasing in finally gives the builder back even when parsing throws; if the release
          // itself throws, Java drops the parse exception and propagates the release's exception.
          Object[] releaseArguments = ReflectionHelper.args(releaseHigh, (char) releaseMid, releaseLow);
          Method releaseMethod = ReflectionHelper.method(-7261994003914618413L, key);
          try {
            releaseMethod.invoke(lease, releaseArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Only the document element is mapped; the arguments have the shape of mapElement(long,
        // Element, String).
        Object[] elementArguments = ReflectionHelper.args(elementKey, document.getDocumentElement(), context);
        Method elementMethod = ReflectionHelper.method(-7259946931522663797L, key);
        try {
          return elementMethod.invoke(null, elementArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        // Checked and unchecked exceptions are wrapped here; Errors skip this catch and reach
        // sneakyThrow as they are.
        throw new RuntimeException(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Turns one DOM element into an object. The element's tag picks a class; a basic class is parsed
   * from the element's text, and any other class is instantiated and filled property by property
   * from child elements of the same name. The method recurses into nested elements and
   * collections.
   */
  private static Object mapElement(long key, Element element, String context) throws ClassNotFoundException,
    InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long basicTypeKey = key ^ 0x28a1d00ed1e8L;
      long transformKey = key ^ 0x56a6e5b4dc85L;
      int transformHigh = (int) (transformKey >>> 32);
      int transformMid = (int) (transformKey << 32 >>> 48);
      int transformLow = (int) (transformKey << 48 >>> 48);
      long parseKey = key ^ 0x25fae0b7c613L;
      int parseHigh = (int) (parseKey >>> 32);
      int parseMid = (int) (parseKey << 32 >>> 48);
      int parseLow = (int) (parseKey << 48 >>> 48);
      long propertiesKey = key ^ 0xc61d793e1e3L;
      long nameKey = key ^ 0x4a613632db77L;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMid = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long collectionKey = key ^ 0x1719b5634a39L;
      // XOR with zero leaves the key unchanged, so recursive calls for children run with this same
      // key.
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x38ada9177d9aL;
      long setterKey = key ^ 0x24517f84b5c8L;
      // The result of StringTable.strs() steers the branches below: a null result makes several of
      // them return early, while the full mapping runs when it is non-null.
      String[] guard = StringTable.strs();
      String nodeName = element.getNodeName();
      Map types = (Map) ReflectionHelper.field(-8988517078925245452L, key).get(null);
      Class type;
      // A tag missing from the type map goes, together with context, to a reflective call that
      // must return a class name Class.forName can load; an unknown name ends in
      // ClassNotFoundException.
      if (guard != null && !types.containsKey(nodeName)) {
        Object[] classNameArguments = ReflectionHelper.args(nodeName, context);
        Method classNameMethod = ReflectionHelper.method(-8988472683884989253L, key);
        String className;
        try {
          className = (String) classNameMethod.invoke(null, classNameArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        type = Class.forName(className);
      }
      else {
        // A tag already present in the type map uses the mapped class without loading anything.
        type = (Class) types.get(nodeName);
      }

      Object instance;
      if (key >= 0L && guard == null) {
        instance = type;
      }
      else {
        Object basic = type;
        // For a non-negative key, a reflective call with the derived basic-type key decides
        // whether the type is basic, and its Boolean answer replaces basic.
        if (key >= 0L) {
          Object[] basicArguments = ReflectionHelper.args(basicTypeKey, basic);
          Method basicMethod = ReflectionHelper.method(-8988376809722190379L, key);
          try {
            basic = basicMethod.invoke(null, basicArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A basic type is read from the element's text alone: the text goes through a transform
        // call, then through a parse call with the arguments of parseValue, and the parsed value
        // is returned without looking at any children.
        if ((Boolean) basic) {
          Object[] textArguments = ReflectionHelper.args(element.getTextContent(), transformHigh, (char) transformMid,
                                                         transformLow);
          Method textMethod = ReflectionHelper.method(-8988850037761105231L, key);
          Object text;
          try {
            text = textMethod.invoke(null, textArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] parseArguments = ReflectionHelper.args(parseHigh, (char) parseMid, text, parseLow, type);
          Method parseMethod = ReflectionHelper.method(-8988767642880050026L, key);
          try {
            return parseMethod.invoke(null, parseArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A non-basic type needs an accessible no-argument constructor; Class.newInstance passes
        // on any exception that constructor throws.
        instance = type.newInstance();
      }

      // The property list for the class comes from a reflective call that takes the class and a
      // derived key; each entry is cast to BeanProperty.
      Object[] propertiesArguments = ReflectionHelper.args(type, propertiesKey);
      Method propertiesMethod = ReflectionHelper.method(-8895641647130723987L, key);
      List properties;
      try {
        properties = (List) propertiesMethod.invoke(null, propertiesArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator = properties.iterator();
      while (iterator.hasNext()) {
        BeanProperty property = (BeanProperty) iterator.next();
        Node foundNode = null;
        // The children are scanned again for every property, so the cost is one pass over the
        // children per property.
        Node child = element.getFirstChild();
        if (guard == null) {
          // With a null guard, the first child node itself is returned instead of a mapped
          // instance.
          return child;
        }
        while (child != null) {
          // spins forever unless the key is positive
          while (key <= 0L) {
          }
          // Text nodes are named #text in DOM, so they never equal an ordinary property name and
          // are passed over by this comparison.
          String childName = child.getNodeName();
          Object[] nameArguments = ReflectionHelper.args(nameHigh, (char) nameMid, nameLow);
          Method nameMethod = ReflectionHelper.method(-8895555024126876853L, key);
          String propertyName;
          try {
            propertyName = (String) nameMethod.invoke(property, nameArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only the first child whose name equals the property name is used; later children with
          // the same name are ignored.
          if (childName.equals(propertyName)) {
            foundNode = child;
            break;
          }
          child = child.getNextSibling();
        }

        Object collectionFlag = foundNode;
        if (key > 0L) {
          // A property with no matching child is skipped, so its setter is never called and the
          // instance keeps whatever its constructor set.
          if (foundNode == null) {
            continue;
          }
          Object[] collectionArguments = ReflectionHelper.args(property, collectionKey);
          Method collectionMethod = ReflectionHelper.method(-8988701195893008307L, key);
          try {
            collectionFlag = collectionMethod.invoke(null, collectionArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object childValue;
        // A collection property reads every element child of the matching node in document order
        // and maps each one recursively; the instanceof test skips text between them, and an empty
        // node gives an empty ArrayList, not null.
        if ((Boolean) collectionFlag) {
          List<Object> list = new ArrayList<>();
          Node item = foundNode.getFirstChild();
          while (item != null) {
            if (item instanceof Element) {
              Object[] itemArguments = ReflectionHelper.args(childKey, (Element) item, context);
              Method itemMethod = ReflectionHelper.method(-8988566762873122058L, key);
              Object mapped;
              try {
                mapped = itemMethod.invoke(null, itemArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              list.add(mapped);
            }
            item = item.getNextSibling();
          }
          childValue = list;
        }
        else {
          // For a single value, the property's declared type decides the path: basic types are
          // parsed from the node's text, and anything else is mapped from the node's first child.
          Object[] typeArguments = ReflectionHelper.args(typeKey);
          Method typeMethod = ReflectionHelper.method(-8988668806299183608L, key);
          Object propertyType;
          try {
            propertyType = typeMethod.invoke(property, typeArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] basicArguments = ReflectionHelper.args(basicTypeKey, propertyType);
          Method basicMethod = ReflectionHelper.method(-8988376809722190379L, key);
          boolean basicProperty;
          try {
            basicProperty = (Boolean) basicMethod.invoke(null, basicArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // For example, if the parse target is parseValue and the property type is int, child
          // text 42 becomes Integer 42, which Method.invoke unboxes when it calls an int setter.
          if (basicProperty) {
            Object[] textArguments = ReflectionHelper.args(foundNode.getTextContent(), transformHigh,
                                                           (char) transformMid, transformLow);
            Method textMethod = ReflectionHelper.method(-8988850037761105231L, key);
            String text;
            try {
              text = (String) textMethod.invoke(null, textArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            char parseMidChar = (char) parseMid;
            Object[] valueTypeArguments = ReflectionHelper.args(typeKey);
            Method valueTypeMethod = ReflectionHelper.method(-8988668806299183608L, key);
            Object valueType;
            try {
              valueType = valueTypeMethod.invoke(property, valueTypeArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] parseArguments = ReflectionHelper.args(parseHigh, parseMidChar, text, parseLow, valueType);
            Method parseMethod = ReflectionHelper.method(-8988767642880050026L, key);
            try {
              childValue = parseMethod.invoke(null, parseArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            // A nested object must be the first child node of the property element; an element
            // with no children raises a RuntimeException whose message ends with the node, and the
            // cast below requires that first child to be an Element.
            Object firstChildNode = foundNode.getChildNodes().item(0);
            if (firstChildNode == null) {
              throw new RuntimeException(decode(1157610240 - (char) -16642,
                                                -1157610240 - -(char) -1062, (int) key) + foundNode);
            }
            Object[] nestedArguments = ReflectionHelper.args(childKey,
                                                             (Element) foundNode.getChildNodes().item(0), context);
            Method nestedMethod = ReflectionHelper.method(-8988566762873122058L, key);
            try {
              childValue = nestedMethod.invoke(null, nestedArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        // The setter is fetched from the property and invoked on the new instance, with the value
        // wrapped in a one-element argument array.
        Object[] setterArguments = ReflectionHelper.args(setterKey);
        Method setterMethod = ReflectionHelper.method(-8989116725454726599L, key);
        Object setter;
        try {
          setter = setterMethod.invoke(property, setterArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] assignArguments = ReflectionHelper.args(instance, new Object[]{childValue});
        Method assignMethod = ReflectionHelper.method(-8828722513941857133L, key);
        try {
          assignMethod.invoke(setter, assignArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Properties are set in the order the property list gives them.
      return instance;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Renders an object to text by passing it, a derived key and the value of a static field to a
   * reflective static call with the arguments of describeObject; the static value fills the
   * FieldFilter slot.
   */
  public static String formatObject(long key, Object object) {
    try {
      Object[] arguments = ReflectionHelper.args(object, key ^ 0x31ac6d0f8074L,
                                                 ReflectionHelper.field(5761993574056724192L, key).get(null));
      Method method = ReflectionHelper.method(5762055838743388317L, key);
      try {
        return (String) method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Splits a derived key into its three parts and forwards them with object and filter to a
   * reflective call whose arguments follow appendFields(int, Object, FieldFilter, char, int).
   */
  public static String describeObject(Object object, long key, FieldFilter filter) {
    try {
      long fieldsKey = key ^ 0x419253cfe989L;
      // The key parts are interleaved with the object and the filter; if the order did not match
      // the target's parameters, Method.invoke would throw IllegalArgumentException.
      Object[] arguments = ReflectionHelper.args((int) (fieldsKey >>> 32), object, filter,
                                                 (char) (int) (fieldsKey << 32 >>> 48),
                                                 (int) (fieldsKey << 48 >>> 48));
      Method method = ReflectionHelper.method(-3492701679074426624L, key);
      try {
        return (String) method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds text for object, opened and closed with the class's short name. An object of a basic
   * type becomes its formatted, encoded value. Any other object adds one named block for each
   * accepted, non-null property, and nested objects and collection items are rendered by recursive
   * calls.
   */
  private static String appendFields(int keyHigh, Object object, FieldFilter filter, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long basicTypeKey = key ^ 0x6cdc179774a6L;
      long formatKey = key ^ 0x5b9c98288f9fL;
      int formatHigh = (int) (formatKey >>> 32);
      int formatMid = (int) (formatKey << 32 >>> 48);
      int formatLow = (int) (formatKey << 48 >>> 48);
      long encodeKey = key ^ 0x76a8ee8cf78cL;
      long propertiesKey = key ^ 0x481c100a44adL;
      long getterKey = key ^ 0x772e4b43847fL;
      long nameKey = key ^ 0xe1cf1ab7e39L;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMid = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long collectionKey = key ^ 0x536472faef77L;
      // XOR with zero keeps the key, so recursive calls get the same three parts and follow the
      // same branches.
      long nestedKey = key ^ 0L;
      int nestedHigh = (int) (nestedKey >>> 32);
      int nestedMid = (int) (nestedKey << 32 >>> 48);
      int nestedLow = (int) (nestedKey << 48 >>> 48);
      long typeKey = key ^ 0x7cd06e8ed8d4L;
      String[] guard = StringTable.strs();
      try {
        StringBuilder result = new StringBuilder();
        // object must be non-null because getClass is called on it directly.
        Class beanClass = object.getClass();
        // The class's full name goes to a reflective helper, and the string it returns opens the
        // text here and closes it at the end.
        Object[] simpleNameArguments = ReflectionHelper.args(beanClass.getName());
        Method simpleNameMethod = ReflectionHelper.method(2742395567016469799L, key);
        String simpleName;
        try {
          simpleName = (String) simpleNameMethod.invoke(null, simpleNameArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        result.append("").append(simpleName).append("");
        Object source = object.getClass();
        boolean basic = false;
        // keyMid comes from a split key, so it lies between 0 and 65535; zero skips the basic
        // check, and the object is then treated as a bean.
        if (keyMid > '\0' && guard != null) {
          Object[] basicArguments = ReflectionHelper.args(basicTypeKey, source);
          Method basicMethod = ReflectionHelper.method(2741736234593271963L, key);
          try {
            basic = (Boolean) basicMethod.invoke(null, basicArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (basic) {
            // A basic value is formatted and then encoded before it is appended; the two calls
            // take arguments of the same shape as formatValue and encodeText.
            Object[] formatArguments = ReflectionHelper.args(formatHigh, object, (char) formatMid, formatLow);
            Method formatMethod = ReflectionHelper.method(2742303340586580037L, key);
            Object formatted;
            try {
              formatted = formatMethod.invoke(null, formatArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] encodeArguments = ReflectionHelper.args(encodeKey, formatted);
            Method encodeMethod = ReflectionHelper.method(2740861025391339482L, key);
            String text;
            try {
              text = (String) encodeMethod.invoke(null, encodeArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            result.append(text);
            // A low part produced by a split is never negative, so for calls from describeObject
            // or from recursion this early return does not fire and the closing text is still
            // appended.
            if (keyLow < 0) {
              return result.toString();
            }
          }
          else {
            source = beanClass;
          }
        }
        if (!basic) {
          if (keyMid > '\0') {
            // The property list for the class replaces source, so from here on source holds a List
            // of BeanProperty.
            Object[] propertiesArguments = ReflectionHelper.args(source, propertiesKey);
            Method propertiesMethod = ReflectionHelper.method(2432525922843466787L, key);
            try {
              source = propertiesMethod.invoke(null, propertiesArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          List properties = (List) source;
          for (BeanProperty property : (List<BeanProperty>) properties) {
            if (guard == null) {
              return result.toString();
            }
            Object[] acceptArguments = ReflectionHelper.args(property);
            Method acceptMethod = ReflectionHelper.method(2740765460552870183L, key);
            boolean accepted;
            try {
              // The filter is asked once per property; a false answer drops the property without
              // any output.
              accepted = (Boolean) acceptMethod.invoke(filter, acceptArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!accepted) {
              continue;
            }
            Object[] getterArguments = ReflectionHelper.args(getterKey);
            Method getterMethod = ReflectionHelper.method(2432697285713369758L, key);
            Object getter;
            try {
              getter = getterMethod.invoke(property, getterArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The getter is invoked on object with an empty argument array.
            Object[] valueArguments = ReflectionHelper.args(object, new Object[0]);
            Method valueMethod = ReflectionHelper.method(2320576309192415709L, key);
            Object value;
            try {
              value = valueMethod.invoke(getter, valueArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Null values and Class values are skipped, so such properties leave nothing in the
            // output.
            if (value == null || value instanceof Class) {
              continue;
            }

            // Each property block is its name framed by fixed literals, then the value text, then
            // a closing literal and the name again.
            StringBuilder opening = result.append("");
            Object[] nameArguments = ReflectionHelper.args(nameHigh, (char) nameMid, nameLow);
            Method nameMethod = ReflectionHelper.method(2432761473938769413L, key);
            String name;
            try {
              name = (String) nameMethod.invoke(property, nameArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            opening.append(name).append("");

            Object[] collectionArguments = ReflectionHelper.args(property, collectionKey);
            Method collectionMethod = ReflectionHelper.method(2742678563209788675L, key);
            boolean flag;
            try {
              flag = (Boolean) collectionMethod.invoke(null, collectionArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // itemsWritten records that the collection items are already appended, which
            // suppresses the single-value path below.
            boolean itemsWritten = false;
            if (keyLow >= 0) {
              if (flag) {
                // Each item is rendered by a recursive call with the same key parts and filter;
                // value must be a Collection here, or the cast throws ClassCastException.
                for (Object subItem : (Collection) value) {
                  Object[] itemArguments = ReflectionHelper.args(nestedHigh, subItem, filter, (char) nestedMid,
                                                                 nestedLow);
                  Method itemMethod = ReflectionHelper.method(2742181731969017993L, key);
                  String itemText;
                  try {
                    itemText = (String) itemMethod.invoke(null, itemArguments);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  result.append(itemText);
                }
                if (keyLow > 0) {
                  itemsWritten = true;
                }
                else {
                  Object[] guardArguments = ReflectionHelper.args(basicTypeKey, guard);
                  Method guardMethod = ReflectionHelper.method(2741736234593271963L, key);
                  try {
                    flag = (Boolean) guardMethod.invoke(null, guardArguments);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              else {
                // For a non-collection property, the declared type decides between a formatted
                // basic value and a nested recursive rendering.
                Object[] typeArguments = ReflectionHelper.args(typeKey);
                Method typeMethod = ReflectionHelper.method(2742570290411123526L, key);
                Object propertyType;
                try {
                  propertyType = typeMethod.invoke(property, typeArguments);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] basicArguments = ReflectionHelper.args(basicTypeKey, propertyType);
                Method basicMethod = ReflectionHelper.method(2741736234593271963L, key);
                try {
                  flag = (Boolean) basicMethod.invoke(null, basicArguments);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            if (!itemsWritten) {
              if (flag) {
                Object[] formatArguments = ReflectionHelper.args(formatHigh, value, (char) formatMid, formatLow);
                Method formatMethod = ReflectionHelper.method(2742303340586580037L, key);
                Object formatted;
                try {
                  formatted = formatMethod.invoke(null, formatArguments);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] encodeArguments = ReflectionHelper.args(encodeKey, formatted);
                Method encodeMethod = ReflectionHelper.method(2740861025391339482L, key);
                String text;
                try {
                  text = (String) encodeMethod.invoke(null, encodeArguments);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                result.append(text);
              }
              else {
                Object[] nestedArguments = ReflectionHelper.args(nestedHigh, value, filter, (char) nestedMid,
                                                                 nestedLow);
                Method nestedMethod = ReflectionHelper.method(2742181731969017993L, key);
                String nestedText;
                try {
                  nestedText = (String) nestedMethod.invoke(null, nestedArguments);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                result.append(nestedText);
              }
            }

            // The closing part of the block repeats the property name, so opening and closing both
            // use the name returned by the property.
            StringBuilder closing = result.append(decode(-2090435430 - -(char) -9035,
                                                         -2090435430 - -(char) -30476, (int) key));
            Object[] closingNameArguments = ReflectionHelper.args(nameHigh, (char) nameMid, nameLow);
            Method closingNameMethod = ReflectionHelper.method(2432761473938769413L, key);
            String closingName;
            try {
              closingName = (String) closingNameMethod.invoke(property, closingNameArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            closing.append(closingName).append("");
          }
        }
        // The text ends with a closing literal and the same short name used at the start.
        result.append(decode(-2090435430 - -(char) -9036, 2090435430 - (char) -17396, (int) key)).append(simpleName)
          .append("");
        return result.toString();
      }
      catch (Exception e) {
        // Exceptions from the body are wrapped in RuntimeException; Errors reach sneakyThrow
        // unwrapped.
        throw new RuntimeException(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Tests the property's declared type with Collection.isAssignableFrom, so List, Set and Queue
   * types count while arrays and Map types do not. The type comes from a reflective call on the
   * property that takes one derived key.
   */
  private static boolean isCollectionProperty(BeanProperty property, long key) {
    try {
      long typeKey = key ^ 0x2fb41c7437a3L;
      Class collectionClass = Collection.class;
      Object[] arguments = ReflectionHelper.args(typeKey);
      Method method = ReflectionHelper.method(-3929177088144942031L, key);
      Class clazz;
      try {
        clazz = (Class) method.invoke(property, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return collectionClass.isAssignableFrom(clazz);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String simpleName(String fullName) {
    // Keeps the part of fullName after the last match of the separator; adding one to the index
    // drops the separator itself.
    return fullName.substring(fullName.lastIndexOf("") + 1);
  }

  private static String prefixWith(String className, String uppercasePrefix) {
    // The prefix is used exactly as given; nothing here changes its case.
    return uppercasePrefix + "" + className;
  }

  /**
   * Enums always count as basic. Any other class counts only if it appears among the values of a
   * map read from a static field, and with a null guard only the enum test decides.
   */
  private static boolean isBasicType(long key, Class clazz) {
    try {
      String[] guard = StringTable.strs();
      boolean basic = clazz.isEnum();
      if (guard == null) {
        return basic;
      }
      if (basic) {
        return true;
      }
      // containsValue checks the map's values, not its keys, so a class counts whatever name it is
      // stored under.
      basic = ((Map) ReflectionHelper.field(5956705359173243420L, key).get(null)).containsValue(clazz);
      return basic;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Dates are formatted with the shared DateFormatHolder format, the same one parseValue uses to
   * read dates back; every other value uses toString, so value must be non-null.
   */
  private static String formatValue(@NotNull int keyHigh, @NotNull Object value, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      String[] guard = StringTable.strs();
      if (guard != null && value instanceof Date) {
        return DateFormatHolder.getFormat().format(value);
      }
      return value.toString();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Converts text to the requested type by testing clazz in turn against String, enums, each
   * primitive and its wrapper, Boolean and Date; the first match returns. An unsupported type
   * throws RuntimeException with the class name and the text, numeric parsers throw
   * NumberFormatException on bad text, and Enum.valueOf throws IllegalArgumentException for an
   * unknown constant name.
   */
  public static Object parseValue(int keyHigh, char keyMid, String value, int keyLow, Class clazz) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      String[] guard = StringTable.strs();
      // matches carries the result of one type test into the next block, where it is checked
      // before the next test overwrites it, so each block handles the type tested just before it.
      int matches = String.class.equals(clazz) ? 1 : 0;
      if (guard != null) {
        if (matches != 0) {
          return value;
        }
        matches = clazz.isEnum() ? 1 : 0;
      }
      if (keyLow > 0 && guard != null) {
        if (matches != 0) {
          return Enum.valueOf(clazz, value);
        }
        matches = long.class.equals(clazz) ? 1 : 0;
      }
      if (guard != null) {
        if (matches != 0) {
          return Long.parseLong(value);
        }
        matches = Long.class.equals(clazz) ? 1 : 0;
      }
      if (keyLow >= 0 && guard != null) {
        if (matches != 0) {
          return Long.parseLong(value);
        }
        matches = int.class.equals(clazz) ? 1 : 0;
      }
      if (guard == null) {
        return matches;
      }
      if (matches != 0) {
        return Integer.parseInt(value);
      }

      // For example, with a non-null guard and positive keyHigh and keyLow, Integer.class fails
      // every earlier test, sets shortMatches here, and returns Integer.parseInt at the next
      // check.
      int shortMatches = Integer.class.equals(clazz) ? 1 : 0;
      if (keyHigh > 0) {
        if (shortMatches != 0) {
          return Integer.parseInt(value);
        }
        shortMatches = short.class.equals(clazz) ? 1 : 0;
      }
      if (shortMatches != 0) {
        // The cast keeps the result a Short after boxing, so a short setter receives the right
        // wrapper.
        return (short) Short.parseShort(value);
      }

      int numberMatches = Short.class.equals(clazz) ? 1 : 0;
      if (keyHigh > 0) {
        if (numberMatches != 0) {
          return (short) Short.parseShort(value);
        }
        numberMatches = float.class.equals(clazz) ? 1 : 0;
      }
      if (keyLow > 0) {
        if (numberMatches != 0) {
          return Float.parseFloat(value);
        }
        numberMatches = Float.class.equals(clazz) ? 1 : 0;
      }
      if (keyHigh >= 0) {
        if (numberMatches != 0) {
          return Float.parseFloat(value);
        }
        numberMatches = double.class.equals(clazz) ? 1 : 0;
      }
      if (keyLow > 0) {
        if (numberMatches != 0) {
          return Double.parseDouble(value);
        }
        numberMatches = Double.class.equals(clazz) ? 1 : 0;
      }
      if (keyHigh > 0) {
        if (numberMatches != 0) {
          return Double.parseDouble(value);
        }
        numberMatches = byte.class.equals(clazz) ? 1 : 0;
      }
      if (numberMatches != 0) {
        return (byte) Byte.parseByte(value);
      }

      boolean booleanMatches = Byte.class.equals(clazz);
      if (keyMid > '\0') {
        if (booleanMatches) {
          return (byte) Byte.parseByte(value);
        }
        booleanMatches = boolean.class.equals(clazz);
      }
      if (booleanMatches) {
        // Boolean.parseBoolean never throws: any text other than true, ignoring case, gives false.
        return Boolean.parseBoolean(value);
      }

      boolean dateMatches = Boolean.class.equals(clazz);
      if (dateMatches) {
        return Boolean.parseBoolean(value);
      }
      dateMatches = Date.class.equals(clazz);
      if (dateMatches) {
        // Unparsable date text is not returned as null; the ParseException is dropped and a
        // RuntimeException carrying the text is thrown instead.
        try {
          return DateFormatHolder.getFormat().parse(value);
        }
        catch (ParseException ignored) {
        }
        throw new RuntimeException(decode(-1538761800 - -(char) -8612, 1538630730 + (char) -4371, (int) key) + value
                                   + "");
      }
      // Reaching this point means no supported type matched, so the message names both the class
      // and the text.
      String name = clazz.getName();
      throw new RuntimeException(decode(-1538761800 - -(char) -8611, -1538761800 - -(char) -7028, (int) key)
                                 + name + decode(-1538761800 - -(char) -8610, 1538761800 - (char) -8767, (int) key)
                                 + value);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns null for null text; otherwise the text and a derived key go to a method called on an
   * encoder object read from a static field.
   */
  private static String encodeText(long key, String text) {
    try {
      long encodeKey = key ^ 0x7b1339dc4994L;
      if (text == null) {
        return null;
      }
      Object encoder = ReflectionHelper.field(-3349103366924684071L, key).get(null);
      Object[] arguments = ReflectionHelper.args(text, encodeKey);
      Method method = ReflectionHelper.method(-3349013802129807088L, key);
      try {
        return (String) method.invoke(encoder, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Null text gives null. Otherwise the key is rebuilt, derived again and split, and the text goes
   * to a method on a transformer object read from a static field.
   */
  public static String transformName(String text, int keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long transformKey = key ^ 0x4ca701e57be0L;
      int transformHigh = (int) (transformKey >>> 32);
      int transformMid = (int) (transformKey << 32 >>> 48);
      int transformLow = (int) (transformKey << 48 >>> 48);
      if (text == null) {
        return null;
      }
      Object transformer = ReflectionHelper.field(6900354968050612894L, key).get(null);
      Object[] arguments = ReflectionHelper.args(transformHigh, text, (char) transformMid, transformLow);
      Method method = ReflectionHelper.method(6900492381550912521L, key);
      try {
        return (String) method.invoke(transformer, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * First looks up an alias for name with a fixed string from the table. Only if that gives null
   * does it fall back to the single String-typed field declared by AbstractResponse, and it
   * returns null when that class declares no such field or more than one.
   */
  public static String resolveAlias(String name, long key) {
    try {
      long aliasKey = key ^ 0x26d97223cebL;
      String[] guard = StringTable.strs();
      Object[] aliasArguments = ReflectionHelper.args(aliasKey, name,
                                                      decode(311946600 - (char) -30845, 311946600 - (char) -19729,
                                                             (int) key));
      Method aliasMethod = ReflectionHelper.method(1919188644291509988L, key);
      String alias;
      try {
        alias = (String) aliasMethod.invoke(null, aliasArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard == null) {
        return alias;
      }
      if (alias != null) {
        return alias;
      }

      String fieldName = null;
      // getDeclaredFields lists only fields declared by AbstractResponse itself, not inherited
      // ones, in no guaranteed order; the uniqueness test below does not depend on that order.
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      int length = fields.length;
      int index = 0;
      while (index < length) {
        Field field = fields[index];
        // spins forever on a negative key
        if (key < 0L) {
          continue;
        }
        Class stringClass = String.class;
        Object[] typeArguments = ReflectionHelper.noArgs();
        Method typeMethod = ReflectionHelper.method(2095625640452602230L, key);
        Class fieldType;
        try {
          // The no-argument call on the Field yields a Class, which is compared with String.class.
          fieldType = (Class) typeMethod.invoke(field, typeArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (stringClass.equals(fieldType)) {
          // A second String field ends the search with null, because no single field name can be
          // chosen.
          if (fieldName != null) {
            return null;
          }
          Object[] nameArguments = ReflectionHelper.noArgs();
          Method nameMethod = ReflectionHelper.method(1919272640597681912L, key);
          try {
            fieldName = (String) nameMethod.invoke(field, nameArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        index++;
      }

      // For a positive key, the field name is not returned itself; it is used for a second alias
      // lookup, and a missing field gives null.
      if (key <= 0L) {
        return fieldName;
      }
      if (fieldName == null) {
        return null;
      }
      Object[] fieldAliasArguments = ReflectionHelper.args(aliasKey, name, fieldName);
      Method fieldAliasMethod = ReflectionHelper.method(1919188644291509988L, key);
      try {
        return (String) fieldAliasMethod.invoke(null, fieldAliasArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finds the first field of AbstractResponse whose type is ResponseCode, takes the text between
   * that field name's markers from the raw xml without a DOM parse, and converts it to a
   * ResponseCode. A missing field, missing text or any failure inside the scan yields null instead
   * of an exception.
   */
  public static ResponseCode findResponseCode(int keyHigh, char keyMid, int keyLow, String xml) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long codeKey = key ^ 0x73ba03f10fc7L;
    String[] guard = StringTable.strs();
    try {
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      int length = fields.length;
      int index = 0;
      while (index < length) {
        Field field = fields[index];
        if (guard == null) {
          return null;
        }
        // spins forever unless keyMid is positive
        if (keyMid <= '\0') {
          continue;
        }
        Class responseCodeClass = ResponseCode.class;
        Object[] typeArguments = ReflectionHelper.noArgs();
        Method typeMethod = ReflectionHelper.method(3330792068467624538L, key);
        Class fieldType;
        try {
          fieldType = (Class) typeMethod.invoke(field, typeArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!responseCodeClass.equals(fieldType)) {
          // Fields of other types are stepped past; index advances only here because a matching
          // field always returns.
          index++;
          continue;
        }

        Object[] nameArguments = ReflectionHelper.noArgs();
        Method nameMethod = ReflectionHelper.method(2994561269473760724L, key);
        Object fieldName;
        try {
          fieldName = nameMethod.invoke(field, nameArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The arguments follow extractValue(long, String, String), with the field's name used as
        // the tag name.
        Object[] extractArguments = ReflectionHelper.args(codeKey, xml, fieldName);
        Method extractMethod = ReflectionHelper.method(2994368395075800520L, key);
        String text;
        try {
          text = (String) extractMethod.invoke(null, extractArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object code = text;
        // For a non-negative keyHigh, missing text returns null before the conversion call is
        // made.
        if (keyHigh >= 0) {
          if (code == null) {
            return null;
          }
          Object[] codeArguments = ReflectionHelper.args(code);
          Method codeMethod = ReflectionHelper.method(2994484492648901519L, key);
          try {
            code = codeMethod.invoke(null, codeArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // If the conversion yields something else, the cast throws ClassCastException, which the
        // catch below turns into null.
        return (ResponseCode) code;
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  /**
   * Creates a fresh DOM builder from the JDK's built-in factory; newDefaultInstance ignores the
   * system property that newInstance would consult. Comments are dropped, XInclude and
   * entity-reference expansion are turned off, and the feature names come from the string table.
   */
  private static DocumentBuilder createDocumentBuilder(long key) {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // setFeature throws ParserConfigurationException for a feature the parser does not support,
      // and that surfaces as IllegalStateException below.
      factory.setFeature(decode(365816370 - (char) -3844, 365685300 + (char) -27099, (int) key), true);
      factory.setFeature(decode(365816370 - (char) -3845, -365685300 + -(char) -1538, (int) key), false);
      factory.setFeature(decode(365816370 - (char) -3842, 365685300 + (char) -12635, (int) key), false);
      factory.setFeature(decode(365816370 - (char) -3843, 365816370 - (char) -339, (int) key), true);
      factory.setFeature(decode(365816370 - (char) -3840, -365685300 + -(char) -14632, (int) key), false);
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      // A builder that cannot be configured is reported as an IllegalStateException, so callers
      // never get a partly configured builder.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the text between the first opening marker for name and the next closing marker after
   * it, or null if either marker is missing.
   */
  private static String extractValue(long key, String text, String name) {
    try {
      String start = "" + name + "";
      int startIndex = text.indexOf(start);
      if (startIndex >= 0) {
        // The closing marker is searched only after the opening marker, so a closing marker
        // earlier in the text is never taken; indexOf returns -1 when it is absent, which fails
        // the test below.
        int endIndex = text.indexOf(decode(-2051769780 - -(char) -8514, 2051769780 - (char) -16746, (int) key) + name + "",
                                    startIndex + start.length());
        if (endIndex > startIndex) {
          // For example, an opening marker found at 10 with length 6 and a closing marker at 20
          // give substring(16, 20), four characters.
          return text.substring(startIndex + start.length(), endIndex);
        }
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes one entry of the string table and caches it.
  private static String decode(int slot, int mask, int key) {
    // slot, key and a fixed constant are XORed and cut to 16 bits; the result must be a valid
    // index into the 13-entry table, or the array access throws ArrayIndexOutOfBoundsException.
    int index = (slot ^ key ^ 0x7b20) & 0xffff;
    // Strings are cached per slot; once a slot is filled, later calls return it without using mask
    // or key.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The starting offset is chosen from a fixed 256-case table by the low byte of the entry's
      // first character.
      switch (chars[0] & 0xff) {
        case 0: offset = 15; break;
        case 1: offset = 130; break;
        case 2: offset = 78; break;
        case 3: offset = 48; break;
        case 4: offset = 117; break;
        case 5: offset = 49; break;
        case 6: offset = 67; break;
        case 7: offset = 81; break;
        case 8: offset = 53; break;
        case 9: offset = 46; break;
        case 10: offset = 102; break;
        case 11: offset = 95; break;
        case 12: offset = 209; break;
        case 13: offset = 206; break;
        case 14: offset = 240; break;
        case 15: offset = 171; break;
        case 16: offset = 69; break;
        case 17: offset = 251; break;
        case 18: offset = 153; break;
        case 19: offset = 80; break;
        case 20: offset = 136; break;
        case 21: offset = 168; break;
        case 22: offset = 88; break;
        case 23: offset = 43; break;
        case 24: offset = 128; break;
        case 25: offset = 181; break;
        case 26: offset = 40; break;
        case 27: offset = 1; break;
        case 28: offset = 23; break;
        case 29: offset = 176; break;
        case 30: offset = 75; break;
        case 31: offset = 5; break;
        case 32: offset = 186; break;
        case 33: offset = 42; break;
        case 34: offset = 113; break;
        case 35: offset = 72; break;
        case 36: offset = 253; break;
        case 37: offset = 10; break;
        case 38: offset = 30; break;
        case 39: offset = 70; break;
        case 40: offset = 50; break;
        case 41: offset = 71; break;
        case 42: offset = 64; break;
        case 43: offset = 141; break;
        case 44: offset = 166; break;
        case 45: offset = 137; break;
        case 46: offset = 55; break;
        case 47: offset = 241; break;
        case 48: offset = 203; break;
        case 49: offset = 108; break;
        case 50: offset = 144; break;
        case 51: offset = 242; break;
        case 52: offset = 221; break;
        case 53: offset = 134; break;
        case 54: offset = 245; break;
        case 55: offset = 39; break;
        case 56: offset = 87; break;
        case 57: offset = 197; break;
        case 58: offset = 122; break;
        case 59: offset = 208; break;
        case 60: offset = 82; break;
        case 61: offset = 6; break;
        case 62: offset = 225; break;
        case 63: offset = 170; break;
        case 64: offset = 196; break;
        case 65: offset = 120; break;
        case 66: offset = 96; break;
        case 67: offset = 164; break;
        case 68: offset = 211; break;
        case 69: offset = 213; break;
        case 70: offset = 32; break;
        case 71: offset = 180; break;
        case 72: offset = 77; break;
        case 73: offset = 174; break;
        case 74: offset = 92; break;
        case 75: offset = 189; break;
        case 76: offset = 99; break;
        case 77: offset = 93; break;
        case 78: offset = 230; break;
        case 79: offset = 114; break;
        case 80: offset = 133; break;
        case 81: offset = 119; break;
        case 82: offset = 131; break;
        case 83: offset = 63; break;
        case 84: offset = 143; break;
        case 85: offset = 192; break;
        case 86: offset = 246; break;
        case 87: offset = 124; break;
        case 88: offset = 148; break;
        case 89: offset = 37; break;
        case 90: offset = 200; break;
        case 91: offset = 157; break;
        case 92: offset = 45; break;
        case 93: offset = 12; break;
        case 94: offset = 73; break;
        case 95: offset = 97; break;
        case 96: offset = 17; break;
        case 97: offset = 118; break;
        case 98: offset = 61; break;
        case 99: offset = 135; break;
        case 100: offset = 150; break;
        case 101: offset = 26; break;
        case 102: offset = 123; break;
        case 103: offset = 155; break;
        case 104: offset = 109; break;
        case 105: offset = 89; break;
        case 106: offset = 184; break;
        case 107: offset = 11; break;
        case 108: offset = 231; break;
        case 109: offset = 179; break;
        case 110: offset = 158; break;
        case 111: offset = 224; break;
        case 112: offset = 29; break;
        case 113: offset = 142; break;
        case 114: offset = 52; break;
        case 115: offset = 194; break;
        case 116: offset = 254; break;
        case 117: offset = 216; break;
        case 118: offset = 41; break;
        case 119: offset = 27; break;
        case 120: offset = 60; break;
        case 121: offset = 110; break;
        case 122: offset = 198; break;
        case 123: offset = 169; break;
        case 124: offset = 160; break;
        case 125: offset = 159; break;
        case 126: offset = 146; break;
        case 127: offset = 19; break;
        case 128: offset = 219; break;
        case 129: offset = 22; break;
        case 130: offset = 107; break;
        case 131: offset = 34; break;
        case 132: offset = 217; break;
        case 133: offset = 190; break;
        case 134: offset = 249; break;
        case 135: offset = 248; break;
        case 136: offset = 236; break;
        case 137: offset = 115; break;
        case 138: offset = 94; break;
        case 139: offset = 105; break;
        case 140: offset = 156; break;
        case 141: offset = 103; break;
        case 142: offset = 3; break;
        case 143: offset = 2; break;
        case 144: offset = 145; break;
        case 145: offset = 100; break;
        case 146: offset = 90; break;
        case 147: offset = 182; break;
        case 148: offset = 76; break;
        case 149: offset = 98; break;
        case 150: offset = 47; break;
        case 151: offset = 65; break;
        case 152: offset = 222; break;
        case 153: offset = 25; break;
        case 154: offset = 9; break;
        case 155: offset = 68; break;
        case 156: offset = 126; break;
        case 157: offset = 201; break;
        case 158: offset = 149; break;
        case 159: offset = 91; break;
        case 160: offset = 173; break;
        case 161: offset = 162; break;
        case 162: offset = 83; break;
        case 163: offset = 154; break;
        case 164: offset = 21; break;
        case 165: offset = 58; break;
        case 166: offset = 138; break;
        case 167: offset = 79; break;
        case 168: offset = 191; break;
        case 169: offset = 255; break;
        case 170: offset = 244; break;
        case 171: offset = 175; break;
        case 172: offset = 185; break;
        case 173: offset = 220; break;
        case 174: offset = 214; break;
        case 175: offset = 44; break;
        case 176: offset = 218; break;
        case 177: offset = 7; break;
        case 178: offset = 226; break;
        case 179: offset = 151; break;
        case 180: offset = 121; break;
        case 181: offset = 28; break;
        case 182: offset = 129; break;
        case 183: offset = 193; break;
        case 184: offset = 223; break;
        case 185: offset = 140; break;
        case 186: offset = 232; break;
        case 187: offset = 84; break;
        case 188: offset = 14; break;
        case 189: offset = 235; break;
        case 190: offset = 188; break;
        case 191: offset = 36; break;
        case 192: offset = 0; break;
        case 193: offset = 183; break;
        case 194: offset = 112; break;
        case 195: offset = 16; break;
        case 196: offset = 229; break;
        case 197: offset = 250; break;
        case 198: offset = 165; break;
        case 199: offset = 163; break;
        case 200: offset = 215; break;
        case 201: offset = 207; break;
        case 202: offset = 177; break;
        case 203: offset = 20; break;
        case 204: offset = 116; break;
        case 205: offset = 59; break;
        case 206: offset = 13; break;
        case 207: offset = 239; break;
        case 208: offset = 202; break;
        case 209: offset = 233; break;
        case 210: offset = 247; break;
        case 211: offset = 85; break;
        case 212: offset = 24; break;
        case 213: offset = 212; break;
        case 214: offset = 228; break;
        case 215: offset = 238; break;
        case 216: offset = 54; break;
        case 217: offset = 57; break;
        case 218: offset = 167; break;
        case 219: offset = 127; break;
        case 220: offset = 227; break;
        case 221: offset = 139; break;
        case 222: offset = 62; break;
        case 223: offset = 8; break;
        case 224: offset = 199; break;
        case 225: offset = 187; break;
        case 226: offset = 210; break;
        case 227: offset = 132; break;
        case 228: offset = 31; break;
        case 229: offset = 74; break;
        case 230: offset = 101; break;
        case 231: offset = 161; break;
        case 232: offset = 152; break;
        case 233: offset = 237; break;
        case 234: offset = 51; break;
        case 235: offset = 205; break;
        case 236: offset = 125; break;
        case 237: offset = 66; break;
        case 238: offset = 33; break;
        case 239: offset = 147; break;
        case 240: offset = 38; break;
        case 241: offset = 178; break;
        case 242: offset = 104; break;
        case 243: offset = 195; break;
        case 244: offset = 86; break;
        case 245: offset = 4; break;
        case 246: offset = 56; break;
        case 247: offset = 106; break;
        case 248: offset = 243; break;
        case 249: offset = 35; break;
        case 250: offset = 111; break;
        case 251: offset = 18; break;
        case 252: offset = 204; break;
        case 253: offset = 172; break;
        case 254: offset = 252; break;
        default: offset = 234; break;
      }
      int mixed = mask ^ key;
      // The even and odd key bytes come from the lowest and the second-lowest byte of mask ^ key,
      // each reduced by offset and wrapped into 0 to 255; for example a byte of 10 with an offset
      // of 30 gives -20, then 236.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys. After each character, its key is rotated
      // right by three bits within a byte and XORed with the low byte of the decoded character, so
      // each output depends on the earlier ones of the same parity; for example a key of 0x10
      // rotates to 0x02.
      for (int position = 0; position < chars.length; position++) {
        char ch = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning lets repeated decodes and equal literals share one instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable is thrown unchanged; the
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
