/*
 * Turns XML text into Java objects and Java objects back into XML text, using reflection
 * throughout. deserialize borrows a DocumentBuilder holder from a pool, parses the string and
 * always hands the holder back. It then passes the root element to a reflective reader with the
 * same argument shape as readElement. readElement maps each element name to a class and builds the
 * object one of two ways: simple types are parsed from text by a parseValue-shaped call, and other
 * types are instantiated and filled through their property setters, recursing into nested elements
 * and collections. writeObject goes the other way, reading each included property through its
 * getter and wrapping formatted text or nested output in tags. Almost every internal step is a
 * MethodLookup call keyed by a long derived from the caller's key, and string constants come from
 * decodeString over the tables built in the static initializer.
 */
package com.jetbrains.cipher;

import com.intellij.ide.runtime.reflect.MethodLookup;
import com.jetbrains.ls.DateRfc3339;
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
   * Holds the DocumentBuilder pool, built once in the static block from the arguments 1, poolKey
   * and a DocumentBuilderSupplier. Whatever is taken from a pool in deserialize is given back in a
   * finally block.
   */
  private static final ChainedKeys<DocumentBuilder> documentBuilderPool;

  /**
   * Maps simple class names to classes, for example "Long" to Long.class and "long" to long.class.
   * Primitives and wrappers both appear because getSimpleName differs for them. Collectors.toMap
   * throws IllegalStateException on a duplicate key, so adding a class whose simple name clashes
   * with an existing one makes class initialization fail.
   */
  private static final Map<String, Class<?>> primitiveTypes;
  /**
   * Holds the 13 masked strings that the static block produces. Only decodeString reads them.
   */
  private static final String[] decodedStrings;
  /**
   * Caches decoded strings, one slot per entry of decodedStrings. A null slot means that entry has
   * not been decoded yet.
   */
  private static final String[] decodedCache;

  static {
    // Pool key, formed by XOR of two constants and handed to ChainedKeys below.
    long poolKey = 0x5afbc6d44becL ^ 0x4962b6b6fb94L;
    // Has 13 slots to match decodedCache; count is the index of the next slot to fill.
    String[] strings = new String[13];
    int count = 0;
    // Two packed blocks of length-prefixed chunks, each block unmasked with its own value
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk (26). After that, each chunk's length is the character stored just
    // before that chunk.
    char chunkLength = '\u001a';
    int mask = 21;
    boolean secondBlock = false;
    // Starts at -1 so the position++ at the top of the loop lands on index 0 for the first chunk.
    int position = -1;
    while (true) {
      position++;
      // Example: the first pass takes characters 0 to 25. position then becomes 26, which holds
      // the next length, and the next position++ moves to 27, where that chunk starts.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int salt;
        // The salt cycles through seven values by character index modulo 7. For example, index 9
        // takes case 2 because 9 % 7 is 2.
        switch (j % 7) {
          case 0:
            salt = 23;
            break;
          case 1:
            salt = 30;
            break;
          case 2:
            salt = 72;
            break;
          case 3:
            salt = 72;
            break;
          case 4:
            salt = 115;
            break;
          case 5:
            salt = 69;
            break;
          default:
            salt = 57;
            break;
        }
        // Every character is XORed with mask ^ salt. mask is fixed within a block, so the two
        // blocks differ only by mask and by their packed text.
        chars[j] = (char) (chars[j] ^ (mask ^ salt));
      }
      // Interning lets equal strings share one instance. count must not pass 13, or the array
      // store throws.
      strings[count++] = new String(chars).intern();
      // Advances past the chunk just read. If more text remains, the character at the new position
      // is the next chunk's length.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The first time the block runs out, the loop switches to the second block. The second time,
      // it stops.
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      packed = "";
      packedLength = "".length();
      // The second block starts with a chunk length of '4' (52), a mask of 7 and position reset to
      // -1.
      chunkLength = '4';
      mask = 7;
      position = -1;
    }
    decodedStrings = strings;
    decodedCache = new String[13];
    // Created after the string tables, so anything the supplier needs from decodeString is already
    // in place.
    documentBuilderPool = new ChainedKeys<>(1, poolKey, new DocumentBuilderSupplier());
    // Keyed by getSimpleName, so element names such as "Integer" or "boolean" can be looked up
    // directly.
    primitiveTypes = Stream.of(String.class,
      long.class, Long.class,
      int.class, Integer.class,
      short.class, Short.class,
      float.class, Float.class,
      double.class, Double.class,
      byte.class, Byte.class,
      boolean.class, Boolean.class,
      Date.class
    ).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Rebuilds a 64-bit key from three parts and calls a static method that MethodLookup resolves.
   * The arguments are the class name, a derived key and a decoded string; the result is returned
   * as is.
   */
  public static Object callStatic(int keyHigh, int keyMid, String className, short keyLow) {
    try {
      // keyHigh supplies bits 32 to 63, the low 16 bits of keyMid supply bits 16 to 31, and the
      // low 16 bits of keyLow supply bits 0 to 15. For example, keyHigh=1, keyMid=2 and keyLow=3
      // give 0x0000000100020003. This lets a long travel through int and short parameters.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] args = MethodLookup.args(className, key ^ 0x53831fd9b3d5L, decodeString(1450289550 + 26616, 1450289550 + (char) -19144, (int) key));
      // The same id always resolves the same target, but the key must be the rebuilt key, not one
      // of the parts.
      Method method = MethodLookup.method(4294822865932297251L, key);
      try {
        return method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception the target threw, not
        // InvocationTargetException.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // rethrow throws t itself, checked or not, without wrapping it.
      throw rethrow(t);
    }
  }

  /**
   * Parses xml into a DOM with a pooled builder, then reads the root element into an object. Class
   * names for elements are looked up within packageName.
   */
  public static Object deserialize(String xml, long key, String packageName) {
    try {
      // Each reflective step gets its own sub-key, formed as key XOR a fixed constant, so a
      // different key changes all four.
      long acquireKey = key ^ 0x2803fa033282L;
      long builderKey = key ^ 0x213487d3ab32L;
      long releaseKey = key ^ 0x43c996e3498dL;
      long readKey = key ^ 0x77eaadb2e597L;
      try {
        // A static field found through MethodLookup is the receiver of the acquire call.
        Object pool = MethodLookup.field(-8624534159021020991L, key).get(null);
        Object[] acquireArgs = MethodLookup.args(acquireKey);
        Method acquireMethod = MethodLookup.method(-8624515925215487413L, key);
        DocumentBuilderHolder holder;
        try {
          // The acquired object is cast to DocumentBuilderHolder, so anything else fails here with
          // ClassCastException, before any parsing.
          holder = (DocumentBuilderHolder) acquireMethod.invoke(pool, acquireArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document document;
        try {
          Object[] builderArgs = MethodLookup.args(builderKey);
          Method builderMethod = MethodLookup.method(-8624451443220954947L, key);
          Object builder;
          try {
            builder = builderMethod.invoke(holder, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Wrapping the XML string in a StringReader means the parser sees characters, not bytes,
          // so any encoding declared in the XML header plays no part in decoding.
          document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
        } finally {
          // Runs in finally, so the holder is handed back even when parse throws SAXException or
          // IOException. If acquiring fails, the code never reaches this block.
          Object[] releaseArgs = MethodLookup.args(releaseKey);
          Method releaseMethod = MethodLookup.method(-8625475970548439382L, key);
          try {
            releaseMethod.invoke(holder, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reading starts at the document's root element, and the caller's package name is passed
        // on for class resolution.
        Object[] readArgs = MethodLookup.args(readKey, document.getDocumentElement(), packageName);
        Method readMethod = MethodLookup.method(-8625820537718372217L, key);
        try {
          return readMethod.invoke(null, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds one object from one element. The element name picks the class; simple types are parsed
   * from the element's text, and other types are created and have each property set from the child
   * element of the same name.
   */
  private static Object readElement(long key, Element element, String packageName) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long isSimpleKey = key ^ 0x6257c1c7bcaaL;
      long textKey = key ^ 0x2cf846cd536L;
      long parseKey = key ^ 0x5ffe78fa269eL;
      long propertiesKey = key ^ 0x73dd459a32dL;
      long nameKey = key ^ 0x613d58eb64c1L;
      long collectionKey = key ^ 0x42af1b95fbbbL;
      // Splits collectionKey into a high int, a middle 16 bits and a low 16 bits, matching the
      // (int, int, property, short) call below, which reassembles it the same way as callStatic.
      int collectionKeyHigh = (int) (collectionKey >>> 32);
      int collectionKeyMid = (int) (collectionKey << 32 >>> 48);
      int collectionKeyLow = (int) (collectionKey << 48 >>> 48);
      // XOR with 0 leaves the key unchanged, so recursive reads of child elements get exactly the
      // caller's key.
      long readKey = key ^ 0L;
      long typeKey = key ^ 0x4c5a2883a86eL;
      long setterKey = key ^ 0x6e007978ec4aL;
      // When this state is nonzero, several steps below take short cuts instead of the normal
      // path.
      int state = RunOnAppStart.primaryState();
      String nodeName = element.getNodeName();
      Class type;
      Map types = (Map) MethodLookup.field(7916312524215376437L, key).get(null);
      // A name found in the static map is used directly. When state is nonzero, the map is used
      // even for an absent name, which gives a null type.
      if (state != 0 || types.containsKey(nodeName)) {
        type = (Class) types.get(nodeName);
      } else {
        // Element names that are not known types are resolved as classes of the given package
        Object[] args = MethodLookup.args(nodeName, packageName);
        Method method = MethodLookup.method(7916202485374212237L, key);
        String className;
        try {
          className = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Class.forName throws ClassNotFoundException when the combined name matches no class, and
        // it initializes the class it loads.
        type = Class.forName(className);
      }
      Object instance;
      // The labelled block produces instance. Breaking out skips object creation, and the
      // simple-type path returns from inside the block.
      created:
      {
        Object simple = type;
        // The simple-type check is made only with a positive key. Its Boolean result replaces the
        // Class that simple starts with.
        if (key > 0L) {
          // With a nonzero state, the Class object itself becomes the instance and no new object
          // is created.
          if (state != 0) {
            instance = type;
            break created;
          }
          Object[] args = MethodLookup.args(type, isSimpleKey);
          Method method = MethodLookup.method(7916417847484118891L, key);
          try {
            simple = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Simple types are read from the element's entire text content. That text goes through one
        // reflective step and is then parsed by a call shaped like parseValue(text, type, key).
        // For example, an int type with text "42" yields the Integer 42.
        if ((Boolean) simple) {
          Object[] textArgs = MethodLookup.args(textKey, element.getTextContent());
          Method textMethod = MethodLookup.method(7916368710067264344L, key);
          Object text;
          try {
            text = textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] parseArgs = MethodLookup.args(text, type, parseKey);
          Method parseMethod = MethodLookup.method(7917145194523295547L, key);
          try {
            return parseMethod.invoke(null, parseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Requires an accessible no-argument constructor. Class.newInstance passes on any
        // exception the constructor throws, which is why the throws clause lists these exception
        // types.
        instance = type.newInstance();
      }
      // The properties of the type come back as a List whose items are cast to PropertyInfo. Each
      // property is matched against the element's children in the order the list gives.
      Object[] propertiesArgs = MethodLookup.args(propertiesKey, type);
      Method propertiesMethod = MethodLookup.method(7643250686701286099L, key);
      List properties;
      try {
        properties = (List) propertiesMethod.invoke(null, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator = properties.iterator();
      while (iterator.hasNext()) {
        PropertyInfo property = (PropertyInfo) iterator.next();
        Node child = element.getFirstChild();
        // With a nonzero state, the first child node is returned at once, before any property is
        // set.
        if (state != 0) {
          return child;
        }
        // Find the child element named after the property
        Node match = null;
        // Scans the direct child nodes, text nodes included, for the first one whose name equals
        // the property name. The property name is fetched again for every child, so the cost grows
        // with children times properties.
        while (child != null) {
          String childName = child.getNodeName();
          Object[] nameArgs = MethodLookup.args(nameKey);
          Method nameMethod = MethodLookup.method(7643207291659732274L, key);
          String name;
          try {
            name = (String) nameMethod.invoke(property, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (childName.equals(name)) {
            match = child;
            break;
          }
          child = child.getNextSibling();
        }
        // A property with no matching child is left as the constructor set it. No error is raised.
        if (match == null) {
          continue;
        }
        // Passes the split key so the callee can rebuild the full value, as isCollectionProperty
        // does.
        Object[] collectionArgs = MethodLookup.args(collectionKeyHigh, collectionKeyMid, property, (short) collectionKeyLow);
        Method collectionMethod = MethodLookup.method(7917095522606174597L, key);
        boolean collection;
        try {
          collection = (Boolean) collectionMethod.invoke(null, collectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object value;
        // For a collection property, every Element child of the match is read recursively and
        // added in document order. The value is always an ArrayList, whatever collection type the
        // property declares.
        if (collection) {
          ArrayList list = new ArrayList<>();
          for (Node item = match.getFirstChild(); item != null; item = item.getNextSibling()) {
            // Skips text and comment nodes, such as whitespace between item elements.
            if (item instanceof Element) {
              Object[] readArgs = MethodLookup.args(readKey, (Element) item, packageName);
              Method readMethod = MethodLookup.method(7916653072774196496L, key);
              Object itemValue;
              try {
                itemValue = readMethod.invoke(null, readArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              list.add(itemValue);
            }
          }
          value = list;
        } else {
          // A property that is not a collection is parsed from text if its declared type is
          // simple; otherwise it is read as a nested element.
          Object[] typeArgs = MethodLookup.args(typeKey);
          Method typeMethod = MethodLookup.method(7917270670319194528L, key);
          Object propertyType;
          try {
            propertyType = typeMethod.invoke(property, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] simpleArgs = MethodLookup.args(propertyType, isSimpleKey);
          Method simpleMethod = MethodLookup.method(7916417847484118891L, key);
          boolean simple;
          try {
            simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (simple) {
            // Uses the matching element's own text content, which concatenates the text of all its
            // descendants.
            Object[] textArgs = MethodLookup.args(textKey, match.getTextContent());
            Method textMethod = MethodLookup.method(7916368710067264344L, key);
            String text;
            try {
              text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueTypeArgs = MethodLookup.args(typeKey);
            Method valueTypeMethod = MethodLookup.method(7917270670319194528L, key);
            Object valueType;
            try {
              valueType = valueTypeMethod.invoke(property, valueTypeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] parseArgs = MethodLookup.args(text, valueType, parseKey);
            Method parseMethod = MethodLookup.method(7917145194523295547L, key);
            try {
              value = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            // A nested object needs at least one child node. An empty element raises
            // RuntimeException whose message ends with the node.
            Node nested = match.getChildNodes().item(0);
            if (nested == null) {
              throw new RuntimeException(decodeString(-468050970 + -(char) -11231, -468050970 + -(char) -2268, (int) key) + match);
            }
            // The first child node is cast to Element and read recursively with the same key and
            // package, so only that first child shapes the value.
            Object[] readArgs = MethodLookup.args(readKey, (Element) match.getChildNodes().item(0), packageName);
            Method readMethod = MethodLookup.method(7916653072774196496L, key);
            try {
              value = readMethod.invoke(null, readArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // Gets a setter from the property and invokes it on the instance with value as its only
        // argument. The (receiver, Object[]) argument shape matches Method.invoke.
        Object[] setterArgs = MethodLookup.args(setterKey);
        Method setterMethod = MethodLookup.method(7917190219962663598L, key);
        Object setter;
        try {
          setter = setterMethod.invoke(property, setterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] invokeArgs = MethodLookup.args(instance, new Object[]{value});
        Method invokeMethod = MethodLookup.method(7774445086576823562L, key);
        try {
          invokeMethod.invoke(setter, invokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Every property that had a matching child has been set by this point.
      return instance;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Calls a static method reflectively with value, a key derived by XOR and the value of a static
   * field fetched through MethodLookup, and returns its String result.
   */
  public static String describeType(long key, Object value) {
    try {
      Object[] args = MethodLookup.args(value, key ^ 0x5a69f8daa414L, MethodLookup.field(3499974558798360702L, key).get(null));
      Method method = MethodLookup.method(3500060233859647792L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Delegates to a reflective static call with value, a derived key and context, the same argument
   * shape as writeObject. The result is the XML text.
   */
  public static String serialize(Object value, long key, SerializationContext context) {
    try {
      Object[] args = MethodLookup.args(value, key ^ 0x4dd4210f876dL, context);
      Method method = MethodLookup.method(-7745219034040844652L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Writes value as an element named after its class. A simple value becomes the element's text;
   * otherwise each property the context includes becomes a child element holding text, nested
   * elements or one element per collection item.
   */
  private static String writeObject(Object value, long key, SerializationContext context) {
    try {
      long isSimpleKey = key ^ 0x24304a4cc29aL;
      long formatKey = key ^ 0x43bf95f25fbdL;
      long textKey = key ^ 0x332b60b70fd2L;
      long propertiesKey = key ^ 0x415a5fd2dd1dL;
      long getterKey = key ^ 0x164a6ed0518L;
      long nameKey = key ^ 0x275ad3601af1L;
      long collectionKey = key ^ 0x4c8901e858bL;
      int collectionKeyHigh = (int) (collectionKey >>> 32);
      int collectionKeyMid = (int) (collectionKey << 32 >>> 48);
      int collectionKeyLow = (int) (collectionKey << 48 >>> 48);
      // XOR with 0 keeps the key, so nested and item writes receive the caller's key unchanged.
      long serializeKey = key ^ 0L;
      long typeKey = key ^ 0xa3da308d65eL;
      // Unlike readElement, the full property path here runs only when this state is nonzero.
      int state = RunOnAppStart.secondaryState();
      try {
        StringBuilder sb = new StringBuilder();
        // value must not be null: getClass would throw NullPointerException, which the catch below
        // wraps.
        Class type = value.getClass();
        // The element name comes from the class's full name through a one-argument reflective
        // call. The same name is used for the opening and closing tags.
        Object[] nameArgs = MethodLookup.args(type.getName());
        Method nameMethod = MethodLookup.method(1436213014095582220L, key);
        String simpleName;
        try {
          simpleName = (String) nameMethod.invoke(null, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Breaking out of body skips the closing tag for the object's element. Breaking out of
        // closing skips the property loop but still writes that closing tag.
        body:
        {
          closing:
          {
            Object properties;
            listed:
            {
              sb.append("").append(simpleName).append("");
              properties = value.getClass();
              // With a negative key, the property lookup is skipped and properties still holds the
              // Class object.
              if (key < 0L) {
                break listed;
              }
              // The simple-type check runs on the value's runtime class, not on a declared type.
              if (state != 0) {
                Object[] simpleArgs = MethodLookup.args(properties, isSimpleKey);
                Method simpleMethod = MethodLookup.method(1435665804532189531L, key);
                boolean simple;
                try {
                  simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (simple) {
                  // Simple values are written as the element text
                  Object[] formatArgs = MethodLookup.args(formatKey, value);
                  Method formatMethod = MethodLookup.method(1436271297889603762L, key);
                  Object formatted;
                  try {
                    formatted = formatMethod.invoke(null, formatArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] textArgs = MethodLookup.args(formatted, textKey);
                  Method textMethod = MethodLookup.method(1436338003921815077L, key);
                  String text;
                  try {
                    text = (String) textMethod.invoke(null, textArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  sb.append(text);
                  // With a positive key, a simple value is closed normally. Otherwise the method
                  // leaves without a closing tag.
                  if (key > 0L) {
                    break closing;
                  }
                  break body;
                }
                // A non-simple value falls through to fetch its property list by class.
                properties = type;
              }
              Object[] propertiesArgs = MethodLookup.args(propertiesKey, properties);
              Method propertiesMethod = MethodLookup.method(1450737867484318947L, key);
              try {
                properties = propertiesMethod.invoke(null, propertiesArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The list order decides the order of child elements in the output.
            Iterator iterator = ((List) properties).iterator();
            while (iterator.hasNext()) {
              PropertyInfo property = (PropertyInfo) iterator.next();
              // With state 0, the first property ends the method, and no closing tag for the
              // object is written.
              if (state == 0) {
                break body;
              }
              // The context decides per property whether it is written. Excluded properties
              // produce no tags at all.
              Object[] includeArgs = MethodLookup.args(property);
              Method includeMethod = MethodLookup.method(1434724547209942957L, key);
              boolean included;
              try {
                included = (Boolean) includeMethod.invoke(context, includeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!included) {
                continue;
              }
              // Gets a getter from the property and calls it with no arguments on value.
              Object[] getterArgs = MethodLookup.args(getterKey);
              Method getterMethod = MethodLookup.method(1450875781225235591L, key);
              Object getter;
              try {
                getter = getterMethod.invoke(property, getterArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] invokeArgs = MethodLookup.args(value, new Object[0]);
              Method invokeMethod = MethodLookup.method(1572925025122136890L, key);
              Object propertyValue;
              try {
                propertyValue = invokeMethod.invoke(getter, invokeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // With a positive key, null properties are left out entirely, with neither an
              // opening nor a closing tag.
              if (key > 0L && propertyValue == null) {
                continue;
              }
              boolean repeated;
              if (key > 0L) {
                // Class values are not written
                if (propertyValue instanceof Class) {
                  continue;
                }
                // The opening tag is named after the property and is written before its content.
                StringBuilder opening = sb.append("");
                Object[] openingArgs = MethodLookup.args(nameKey);
                Method openingMethod = MethodLookup.method(1450835205702466306L, key);
                String openingName;
                try {
                  openingName = (String) openingMethod.invoke(property, openingArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                opening.append(openingName).append("");
                // Collection detection uses the property's declared type through the split-key
                // call, not the runtime class of the value.
                Object[] collectionArgs = MethodLookup.args(collectionKeyHigh, collectionKeyMid, property, (short) collectionKeyLow);
                Method collectionMethod = MethodLookup.method(1436483397039796149L, key);
                try {
                  repeated = (Boolean) collectionMethod.invoke(null, collectionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } else {
                // With a non-positive key, no opening tag is written, and the collection decision
                // is simply whether the value is a Class.
                repeated = propertyValue instanceof Class;
              }
              if (repeated) {
                // Each item is written by the serialize-shaped call and appended in iteration
                // order. Items carry their own element names inside the property tag, which
                // matches how readElement reads collections back.
                for (Object item : (Collection) propertyValue) {
                  Object[] itemArgs = MethodLookup.args(item, serializeKey, context);
                  Method itemMethod = MethodLookup.method(1436148583990114809L, key);
                  String itemXml;
                  try {
                    itemXml = (String) itemMethod.invoke(null, itemArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  sb.append(itemXml);
                }
              } else {
                // A single value is formatted to text if its declared type is simple; otherwise it
                // is written as a nested element.
                Object[] typeArgs = MethodLookup.args(typeKey);
                Method typeMethod = MethodLookup.method(1436522789391953808L, key);
                Object propertyType;
                try {
                  propertyType = typeMethod.invoke(property, typeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] simpleArgs = MethodLookup.args(propertyType, isSimpleKey);
                Method simpleMethod = MethodLookup.method(1435665804532189531L, key);
                boolean simple;
                try {
                  simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Simple values go through the format step first (Date gets special handling in
                // formatValue) and then through the text step.
                if (simple) {
                  Object[] formatArgs = MethodLookup.args(formatKey, propertyValue);
                  Method formatMethod = MethodLookup.method(1436271297889603762L, key);
                  Object formatted;
                  try {
                    formatted = formatMethod.invoke(null, formatArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] textArgs = MethodLookup.args(formatted, textKey);
                  Method textMethod = MethodLookup.method(1436338003921815077L, key);
                  String text;
                  try {
                    text = (String) textMethod.invoke(null, textArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  sb.append(text);
                } else {
                  // Nested objects are written recursively with the same key and context.
                  Object[] nestedArgs = MethodLookup.args(propertyValue, serializeKey, context);
                  Method nestedMethod = MethodLookup.method(1436148583990114809L, key);
                  String nestedXml;
                  try {
                    nestedXml = (String) nestedMethod.invoke(null, nestedArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  sb.append(nestedXml);
                }
              }
              // Closes the property's tag after its content, whether that content is text, nested
              // XML or a run of items.
              StringBuilder closingTag = sb.append(decodeString(1871810670 + (char) -22136, 1871810670 + (char) -19462, (int) key));
              Object[] closingArgs = MethodLookup.args(nameKey);
              Method closingMethod = MethodLookup.method(1450835205702466306L, key);
              String closingName;
              try {
                closingName = (String) closingMethod.invoke(property, closingArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              closingTag.append(closingName).append("");
            }
          }
          // Closing tag for the object's own element, reached after the property loop or after a
          // simple value when the key is positive.
          sb.append(decodeString(1871810670 + (char) -22135, -1871810670 + -(char) -20504, (int) key)).append(simpleName).append("");
        }
        return sb.toString();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Tells whether a property holds a collection. The key is rebuilt from its three parts as in
   * callStatic, the property's class is fetched reflectively, and the result is true when
   * Collection is assignable from that class. List, Set and ArrayList count; arrays and Map do
   * not.
   */
  private static boolean isCollectionProperty(int keyHigh, int keyMid, PropertyInfo property, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long typeKey = key ^ 0xef5331653d5L;
      Class collectionType = Collection.class;
      Object[] args = MethodLookup.args(typeKey);
      Method method = MethodLookup.method(-7609806746031527397L, key);
      Class propertyType;
      try {
        propertyType = (Class) method.invoke(property, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Checks subtypes, so a property declared as ArrayList also counts, not only one declared as
      // Collection.
      return collectionType.isAssignableFrom(propertyType);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the text after the last occurrence of the separator. When the separator is absent,
   * lastIndexOf returns -1, the +1 turns that into 0, and the whole string comes back.
   */
  private static String lastSegment(String fullType) {
    return fullType.substring(fullType.lastIndexOf("") + 1);
  }

  /**
   * Places prefix first and name last, the reverse of the parameter order.
   */
  private static String concatenate(String name, String prefix) {
    return prefix + "" + name;
  }

  /**
   * Treats a class as an enum if Class.isEnum says so. When state is 0, it also does so if the
   * class appears among the values of a static map fetched through MethodLookup. With a nonzero
   * state, only isEnum counts.
   */
  private static boolean isEnumType(Class clazz, long key) {
    try {
      int state = RunOnAppStart.primaryState();
      boolean isEnum = clazz.isEnum();
      if (state != 0 || isEnum) {
        return isEnum;
      }
      return ((Map) MethodLookup.field(-3353486156794501473L, key).get(null)).containsValue(clazz);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * With state 0, Dates are formatted with DateRfc3339.dateFormat(); every other value uses
   * toString. The result is the text that parseValue reads back.
   */
  private static String formatValue(@NotNull long key, @NotNull Object value) {
    try {
      int state = RunOnAppStart.primaryState();
      // Only a real Date instance gets the RFC 3339 format; subclasses of Date count too, since
      // instanceof is used.
      if (state == 0 && value instanceof Date) {
        return DateRfc3339.dateFormat().format(value);
      }
      return value.toString();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Converts text to type through a ladder of checks, each of which either returns or sets matches
   * for the next type. With a positive key and state 0, the order is String, enum, long, Long,
   * int, Integer, short, Short, float, Float, double, Double, byte, Byte, boolean, Boolean and
   * Date. Any other type raises RuntimeException naming the type and the text. Keys of zero or
   * below skip some steps.
   */
  public static Object parseValue(String text, Class type, long key) {
    try {
      int state = RunOnAppStart.primaryState();
      boolean matches = String.class.equals(type);
      // With state 0 and a non-negative key, a String type returns the text untouched, including
      // an empty string.
      if (key >= 0L && state == 0) {
        if (matches) {
          return text;
        }
        matches = type.isEnum();
      }
      if (key >= 0L && state == 0) {
        if (matches) {
          // Enum.valueOf needs the exact constant name and throws IllegalArgumentException for
          // anything else, for example a different case.
          return Enum.valueOf(type, text);
        }
        matches = long.class.equals(type);
      }
      if (key > 0L && state == 0) {
        if (matches) {
          return Long.parseLong(text);
        }
        matches = Long.class.equals(type);
      }
      if (key > 0L && state == 0) {
        if (matches) {
          return Long.parseLong(text);
        }
        matches = int.class.equals(type);
      }
      // With a nonzero state, no parsing is done: the result is 1 or 0, depending only on the last
      // match.
      if (state != 0) {
        return matches ? 1 : 0;
      }
      // Example: "42" with int.class and a positive key fails every check from String through
      // Long, then matches here and returns 42 boxed as Integer. Bad digits raise
      // NumberFormatException, which is thrown on unchanged.
      if (matches) {
        return Integer.parseInt(text);
      }
      matches = Integer.class.equals(type);
      if (key > 0L) {
        if (matches) {
          return Integer.parseInt(text);
        }
        matches = short.class.equals(type);
      }
      if (matches) {
        return Short.parseShort(text);
      }
      matches = Short.class.equals(type);
      if (key >= 0L) {
        if (matches) {
          return Short.parseShort(text);
        }
        matches = float.class.equals(type);
      }
      if (key > 0L) {
        if (matches) {
          return Float.parseFloat(text);
        }
        matches = Float.class.equals(type);
      }
      if (key >= 0L) {
        if (matches) {
          return Float.parseFloat(text);
        }
        matches = double.class.equals(type);
      }
      if (key >= 0L) {
        if (matches) {
          return Double.parseDouble(text);
        }
        matches = Double.class.equals(type);
      }
      if (key >= 0L) {
        if (matches) {
          return Double.parseDouble(text);
        }
        matches = byte.class.equals(type);
      }
      if (matches) {
        return Byte.parseByte(text);
      }
      matches = Byte.class.equals(type);
      if (key > 0L) {
        if (matches) {
          return Byte.parseByte(text);
        }
        matches = boolean.class.equals(type);
      }
      // Boolean.parseBoolean never fails: "true" in any case gives true, and any other text gives
      // false.
      if (matches) {
        return Boolean.parseBoolean(text);
      }
      matches = Boolean.class.equals(type);
      if (key >= 0L) {
        if (matches) {
          return Boolean.parseBoolean(text);
        }
        matches = Date.class.equals(type);
      }
      // A Date that cannot be parsed raises RuntimeException carrying the text instead of the
      // ParseException.
      if (matches) {
        try {
          return DateRfc3339.dateFormat().parse(text);
        } catch (ParseException e) {
        }
        throw new RuntimeException(decodeString(-1662885090 - -(char) -448, 1662885090 - (char) -3499, (int) key) + text + "");
      }
      String name = type.getName();
      // Reached for any type the ladder does not handle, including types whose checks a
      // non-positive key skipped.
      throw new RuntimeException(decodeString(-1662885090 - -(char) -447, 1662885090 - (char) -15466, (int) key) + name + decodeString(-1662885090 - -(char) -450, 1662885090 - (char) -20087, (int) key) + text);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null for null input. Otherwise it passes the text and a derived key to a method called
   * on an object read from a static field, and returns that method's result.
   */
  private static String normalizeText(String entity, long key) {
    try {
      long escapeKey = key ^ 0x3667edee4a8fL;
      if (entity == null) {
        return null;
      }
      Object escaper = MethodLookup.field(2034295317779407347L, key).get(null);
      Object[] args = MethodLookup.args(entity, escapeKey);
      Method method = MethodLookup.method(2034413508856787560L, key);
      try {
        return (String) method.invoke(escaper, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape as normalizeText, with its own ids and XOR constant: null in gives null out, and
   * anything else is handed to a method on a static field's value.
   */
  public static String normalizeName(long key, String className) {
    try {
      long escapeKey = key ^ 0x5b6924e55904L;
      if (className == null) {
        return null;
      }
      Object escaper = MethodLookup.field(-5120817818259176153L, key).get(null);
      Object[] args = MethodLookup.args(className, escapeKey);
      Method method = MethodLookup.method(-5120732049225343298L, key);
      try {
        return (String) method.invoke(escaper, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Finds the text of one String value in a raw response string. It first tries a fixed decoded
   * tag. If that fails, it tries the tag named after the single String field declared directly by
   * AbstractResponse, and returns null when there is no such field or more than one.
   */
  public static String findStringFieldValue(long key, String text) {
    try {
      long extractKey = key ^ 0x225d940f602aL;
      int state = RunOnAppStart.primaryState();
      // The argument shape (text, tag, key) matches substringBetween, which returns null when
      // either tag is missing.
      Object[] args = MethodLookup.args(text, decodeString(-2012186640 - -(char) -18079, -2012186640 - -(char) -29543, (int) key), extractKey);
      Method method = MethodLookup.method(1967854989953934253L, key);
      String value;
      try {
        value = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A value found under the fixed tag, or any nonzero state, ends the search right away.
      if (state != 0 || value != null) {
        return value;
      }
      // Fall back to the tag named after the only String field of the response
      String fieldName = null;
      // getDeclaredFields covers only fields AbstractResponse declares itself, not inherited ones,
      // and Java does not guarantee their order.
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      int index = 0;
      while (index < fields.length) {
        Field field = fields[index];
        if (key <= 0L) {
          continue;
        }
        Object[] typeArgs = MethodLookup.noArgs();
        Method typeMethod = MethodLookup.method(2087979361709046427L, key);
        Class type;
        try {
          type = (Class) typeMethod.invoke(field, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only fields whose class is exactly String count, as the check uses equals.
        if (String.class.equals(type)) {
          // A second String field makes the fallback ambiguous, so the method returns null instead
          // of choosing one.
          if (fieldName != null) {
            return null;
          }
          Object[] nameArgs = MethodLookup.noArgs();
          Method nameMethod = MethodLookup.method(1967926612587501670L, key);
          try {
            fieldName = (String) nameMethod.invoke(field, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        index++;
      }
      // No String field, or a non-positive key, means there is no fallback and null is returned.
      if (key <= 0L || fieldName == null) {
        return null;
      }
      Object[] fieldArgs = MethodLookup.args(text, fieldName, extractKey);
      Method fieldMethod = MethodLookup.method(1967854989953934253L, key);
      try {
        return (String) fieldMethod.invoke(null, fieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Finds a ResponseCode in raw response text. It takes the first field declared by
   * AbstractResponse whose type is ResponseCode, extracts the text between tags named after that
   * field, and converts it with a reflective static call. Any Throwable along the way, including
   * from the conversion, yields null instead of an exception.
   */
  public static ResponseCode findResponseCode(long key, String text) {
    long extractKey = key ^ 0x62fbe1bc6f48L;
    int state = RunOnAppStart.primaryState();
    try {
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      int index = 0;
      while (index < fields.length) {
        Field field = fields[index];
        // A nonzero state returns null on the first field, before any field is examined.
        if (state != 0) {
          return null;
        }
        if (key <= 0L) {
          continue;
        }
        Object[] typeArgs = MethodLookup.noArgs();
        Method typeMethod = MethodLookup.method(1412932420049614329L, key);
        Class type;
        try {
          type = (Class) typeMethod.invoke(field, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only the first ResponseCode field is used, because this branch always returns.
        if (ResponseCode.class.equals(type)) {
          Object[] nameArgs = MethodLookup.noArgs();
          Method nameMethod = MethodLookup.method(1453882531763181316L, key);
          Object name;
          try {
            name = nameMethod.invoke(field, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] extractArgs = MethodLookup.args(text, name, extractKey);
          Method extractMethod = MethodLookup.method(1453951336824188111L, key);
          String value;
          try {
            value = (String) extractMethod.invoke(null, extractArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A missing tag gives null, not a default code.
          if (value == null) {
            return null;
          }
          Object[] codeArgs = MethodLookup.args(value);
          Method codeMethod = MethodLookup.method(1454069572289270764L, key);
          try {
            return (ResponseCode) codeMethod.invoke(null, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        index++;
      }
      // Also reached when AbstractResponse declares no fields at all.
      return null;
    } catch (Throwable e) {
      // Swallows everything, Errors included, so callers must treat null as "not found or failed".
      return null;
    }
  }

  /**
   * Builds the DocumentBuilder that the pool's supplier is expected to produce. Comments are
   * dropped, five parser features are set by decoded names, and XInclude and entity-reference
   * expansion are turned off.
   */
  private static DocumentBuilder newDocumentBuilder(long key) {
    // newDefaultInstance returns the platform's built-in implementation and skips the
    // system-property and service lookup that newInstance performs.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // setFeature throws ParserConfigurationException when the factory does not support a feature
      // name. That aborts the build instead of silently ignoring the feature.
      factory.setFeature(decodeString(-1631428290 - -2111, -1631428290 - 14045, (int) key), true);
      factory.setFeature(decodeString(-1631428290 - -2110, -1631428290 - 19162, (int) key), false);
      factory.setFeature(decodeString(-1631428290 - -2113, 1631428290 + 17610, (int) key), false);
      factory.setFeature(decodeString(-1631428290 - -2112, 1631428290 + 6307, (int) key), true);
      factory.setFeature(decodeString(-1631428290 - -2107, 1631428290 - 5794, (int) key), false);
      // Turning off XInclude and entity-reference expansion keeps included documents and entity
      // contents out of the parsed tree.
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the text between the first opening tag for tag and the next closing tag after it, or
   * null when either is missing.
   */
  private static String substringBetween(String str, String tag, long key) {
    try {
      String openTag = "" + tag + "";
      // Only the first opening tag counts, so a repeated tag yields the first occurrence's
      // content.
      int start = str.indexOf(openTag);
      if (start >= 0) {
        // The search for the closing tag starts just past the opening tag. Example: an opening tag
        // of length 3 found at index 5 with its closing tag at 12 gives the characters from 8 to
        // 11.
        int end = str.indexOf(decodeString(471720930 + 28061, -471720930 - 17660, (int) key) + tag + "", start + openTag.length());
        // Because the search starts after start, a found closing tag always passes this test. A
        // missing one returns -1 and fails it.
        if (end > start) {
          return str.substring(start + openTag.length(), end);
        }
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns its argument unchanged.
   */
  private static Throwable unwrap(Throwable arg) {
    return arg;
  }

  /**
   * Decodes and caches one entry of decodedStrings. The slot comes from index, key and a constant.
   * The first character's low byte picks a value from a 256-case table, and seed XOR key supplies
   * two starting bytes. Even and odd positions are then unmasked with two separate running bytes.
   */
  private static String decodeString(int index, int seed, int key) {
    // The result must fall within 0 to 12, or the array reads below throw
    // ArrayIndexOutOfBoundsException.
    int idx = (index ^ key ^ 0x2e79) & 0xFFFF;
    // Only the first call for a slot decodes. Later calls return the cached string whatever seed
    // they pass.
    if (decodedCache[idx] == null) {
      char[] encoded = decodedStrings[idx].toCharArray();
      int secret;
      // Switches on the low byte of the first encoded character, so all 256 values are covered;
      // 255 falls to default.
      switch (encoded[0] & 0xFF) {
        case 0:
          secret = 65;
          break;
        case 1:
          secret = 89;
          break;
        case 2:
          secret = 141;
          break;
        case 3:
          secret = 243;
          break;
        case 4:
          secret = 136;
          break;
        case 5:
          secret = 34;
          break;
        case 6:
          secret = 118;
          break;
        case 7:
          secret = 164;
          break;
        case 8:
          secret = 85;
          break;
        case 9:
          secret = 17;
          break;
        case 10:
          secret = 178;
          break;
        case 11:
          secret = 124;
          break;
        case 12:
          secret = 71;
          break;
        case 13:
          secret = 202;
          break;
        case 14:
          secret = 146;
          break;
        case 15:
          secret = 224;
          break;
        case 16:
          secret = 134;
          break;
        case 17:
          secret = 231;
          break;
        case 18:
          secret = 151;
          break;
        case 19:
          secret = 156;
          break;
        case 20:
          secret = 198;
          break;
        case 21:
          secret = 219;
          break;
        case 22:
          secret = 142;
          break;
        case 23:
          secret = 1;
          break;
        case 24:
          secret = 72;
          break;
        case 25:
          secret = 166;
          break;
        case 26:
          secret = 107;
          break;
        case 27:
          secret = 204;
          break;
        case 28:
          secret = 30;
          break;
        case 29:
          secret = 55;
          break;
        case 30:
          secret = 183;
          break;
        case 31:
          secret = 77;
          break;
        case 32:
          secret = 199;
          break;
        case 33:
          secret = 143;
          break;
        case 34:
          secret = 248;
          break;
        case 35:
          secret = 19;
          break;
        case 36:
          secret = 210;
          break;
        case 37:
          secret = 5;
          break;
        case 38:
          secret = 102;
          break;
        case 39:
          secret = 12;
          break;
        case 40:
          secret = 209;
          break;
        case 41:
          secret = 191;
          break;
        case 42:
          secret = 4;
          break;
        case 43:
          secret = 242;
          break;
        case 44:
          secret = 232;
          break;
        case 45:
          secret = 39;
          break;
        case 46:
          secret = 68;
          break;
        case 47:
          secret = 122;
          break;
        case 48:
          secret = 145;
          break;
        case 49:
          secret = 48;
          break;
        case 50:
          secret = 129;
          break;
        case 51:
          secret = 184;
          break;
        case 52:
          secret = 163;
          break;
        case 53:
          secret = 53;
          break;
        case 54:
          secret = 226;
          break;
        case 55:
          secret = 6;
          break;
        case 56:
          secret = 158;
          break;
        case 57:
          secret = 253;
          break;
        case 58:
          secret = 181;
          break;
        case 59:
          secret = 110;
          break;
        case 60:
          secret = 189;
          break;
        case 61:
          secret = 241;
          break;
        case 62:
          secret = 100;
          break;
        case 63:
          secret = 120;
          break;
        case 64:
          secret = 195;
          break;
        case 65:
          secret = 170;
          break;
        case 66:
          secret = 94;
          break;
        case 67:
          secret = 251;
          break;
        case 68:
          secret = 106;
          break;
        case 69:
          secret = 108;
          break;
        case 70:
          secret = 157;
          break;
        case 71:
          secret = 121;
          break;
        case 72:
          secret = 83;
          break;
        case 73:
          secret = 144;
          break;
        case 74:
          secret = 16;
          break;
        case 75:
          secret = 66;
          break;
        case 76:
          secret = 206;
          break;
        case 77:
          secret = 187;
          break;
        case 78:
          secret = 86;
          break;
        case 79:
          secret = 149;
          break;
        case 80:
          secret = 80;
          break;
        case 81:
          secret = 227;
          break;
        case 82:
          secret = 185;
          break;
        case 83:
          secret = 38;
          break;
        case 84:
          secret = 20;
          break;
        case 85:
          secret = 123;
          break;
        case 86:
          secret = 167;
          break;
        case 87:
          secret = 13;
          break;
        case 88:
          secret = 215;
          break;
        case 89:
          secret = 62;
          break;
        case 90:
          secret = 46;
          break;
        case 91:
          secret = 238;
          break;
        case 92:
          secret = 74;
          break;
        case 93:
          secret = 52;
          break;
        case 94:
          secret = 177;
          break;
        case 95:
          secret = 116;
          break;
        case 96:
          secret = 40;
          break;
        case 97:
          secret = 127;
          break;
        case 98:
          secret = 201;
          break;
        case 99:
          secret = 161;
          break;
        case 100:
          secret = 42;
          break;
        case 101:
          secret = 82;
          break;
        case 102:
          secret = 63;
          break;
        case 103:
          secret = 93;
          break;
        case 104:
          secret = 29;
          break;
        case 105:
          secret = 95;
          break;
        case 106:
          secret = 9;
          break;
        case 107:
          secret = 113;
          break;
        case 108:
          secret = 212;
          break;
        case 109:
          secret = 92;
          break;
        case 110:
          secret = 131;
          break;
        case 111:
          secret = 75;
          break;
        case 112:
          secret = 171;
          break;
        case 113:
          secret = 91;
          break;
        case 114:
          secret = 35;
          break;
        case 115:
          secret = 57;
          break;
        case 116:
          secret = 2;
          break;
        case 117:
          secret = 229;
          break;
        case 118:
          secret = 90;
          break;
        case 119:
          secret = 67;
          break;
        case 120:
          secret = 88;
          break;
        case 121:
          secret = 132;
          break;
        case 122:
          secret = 133;
          break;
        case 123:
          secret = 247;
          break;
        case 124:
          secret = 148;
          break;
        case 125:
          secret = 250;
          break;
        case 126:
          secret = 193;
          break;
        case 127:
          secret = 246;
          break;
        case 128:
          secret = 98;
          break;
        case 129:
          secret = 182;
          break;
        case 130:
          secret = 249;
          break;
        case 131:
          secret = 130;
          break;
        case 132:
          secret = 103;
          break;
        case 133:
          secret = 58;
          break;
        case 134:
          secret = 109;
          break;
        case 135:
          secret = 139;
          break;
        case 136:
          secret = 235;
          break;
        case 137:
          secret = 7;
          break;
        case 138:
          secret = 162;
          break;
        case 139:
          secret = 168;
          break;
        case 140:
          secret = 45;
          break;
        case 141:
          secret = 0;
          break;
        case 142:
          secret = 196;
          break;
        case 143:
          secret = 11;
          break;
        case 144:
          secret = 51;
          break;
        case 145:
          secret = 244;
          break;
        case 146:
          secret = 208;
          break;
        case 147:
          secret = 236;
          break;
        case 148:
          secret = 15;
          break;
        case 149:
          secret = 180;
          break;
        case 150:
          secret = 252;
          break;
        case 151:
          secret = 200;
          break;
        case 152:
          secret = 27;
          break;
        case 153:
          secret = 70;
          break;
        case 154:
          secret = 216;
          break;
        case 155:
          secret = 240;
          break;
        case 156:
          secret = 217;
          break;
        case 157:
          secret = 174;
          break;
        case 158:
          secret = 54;
          break;
        case 159:
          secret = 61;
          break;
        case 160:
          secret = 194;
          break;
        case 161:
          secret = 32;
          break;
        case 162:
          secret = 47;
          break;
        case 163:
          secret = 96;
          break;
        case 164:
          secret = 119;
          break;
        case 165:
          secret = 76;
          break;
        case 166:
          secret = 114;
          break;
        case 167:
          secret = 18;
          break;
        case 168:
          secret = 3;
          break;
        case 169:
          secret = 60;
          break;
        case 170:
          secret = 222;
          break;
        case 171:
          secret = 165;
          break;
        case 172:
          secret = 211;
          break;
        case 173:
          secret = 218;
          break;
        case 174:
          secret = 225;
          break;
        case 175:
          secret = 135;
          break;
        case 176:
          secret = 138;
          break;
        case 177:
          secret = 237;
          break;
        case 178:
          secret = 59;
          break;
        case 179:
          secret = 228;
          break;
        case 180:
          secret = 43;
          break;
        case 181:
          secret = 176;
          break;
        case 182:
          secret = 169;
          break;
        case 183:
          secret = 36;
          break;
        case 184:
          secret = 81;
          break;
        case 185:
          secret = 64;
          break;
        case 186:
          secret = 214;
          break;
        case 187:
          secret = 101;
          break;
        case 188:
          secret = 179;
          break;
        case 189:
          secret = 79;
          break;
        case 190:
          secret = 26;
          break;
        case 191:
          secret = 8;
          break;
        case 192:
          secret = 111;
          break;
        case 193:
          secret = 153;
          break;
        case 194:
          secret = 213;
          break;
        case 195:
          secret = 73;
          break;
        case 196:
          secret = 112;
          break;
        case 197:
          secret = 186;
          break;
        case 198:
          secret = 197;
          break;
        case 199:
          secret = 255;
          break;
        case 200:
          secret = 84;
          break;
        case 201:
          secret = 14;
          break;
        case 202:
          secret = 28;
          break;
        case 203:
          secret = 10;
          break;
        case 204:
          secret = 234;
          break;
        case 205:
          secret = 154;
          break;
        case 206:
          secret = 49;
          break;
        case 207:
          secret = 155;
          break;
        case 208:
          secret = 220;
          break;
        case 209:
          secret = 41;
          break;
        case 210:
          secret = 175;
          break;
        case 211:
          secret = 126;
          break;
        case 212:
          secret = 44;
          break;
        case 213:
          secret = 205;
          break;
        case 214:
          secret = 203;
          break;
        case 215:
          secret = 207;
          break;
        case 216:
          secret = 172;
          break;
        case 217:
          secret = 87;
          break;
        case 218:
          secret = 78;
          break;
        case 219:
          secret = 25;
          break;
        case 220:
          secret = 21;
          break;
        case 221:
          secret = 23;
          break;
        case 222:
          secret = 37;
          break;
        case 223:
          secret = 128;
          break;
        case 224:
          secret = 33;
          break;
        case 225:
          secret = 137;
          break;
        case 226:
          secret = 104;
          break;
        case 227:
          secret = 97;
          break;
        case 228:
          secret = 221;
          break;
        case 229:
          secret = 22;
          break;
        case 230:
          secret = 230;
          break;
        case 231:
          secret = 99;
          break;
        case 232:
          secret = 223;
          break;
        case 233:
          secret = 254;
          break;
        case 234:
          secret = 245;
          break;
        case 235:
          secret = 173;
          break;
        case 236:
          secret = 159;
          break;
        case 237:
          secret = 117;
          break;
        case 238:
          secret = 188;
          break;
        case 239:
          secret = 115;
          break;
        case 240:
          secret = 69;
          break;
        case 241:
          secret = 31;
          break;
        case 242:
          secret = 140;
          break;
        case 243:
          secret = 147;
          break;
        case 244:
          secret = 152;
          break;
        case 245:
          secret = 192;
          break;
        case 246:
          secret = 56;
          break;
        case 247:
          secret = 160;
          break;
        case 248:
          secret = 239;
          break;
        case 249:
          secret = 150;
          break;
        case 250:
          secret = 24;
          break;
        case 251:
          secret = 50;
          break;
        case 252:
          secret = 125;
          break;
        case 253:
          secret = 233;
          break;
        case 254:
          secret = 105;
          break;
        default:
          secret = 190;
      }
      int k = seed ^ key;
      // Subtraction wraps into 0 to 255. For example, a low byte of 10 with a secret of 20 gives
      // -10, which becomes 246.
      int s1 = (k & 0xFF) - secret;
      if (s1 < 0) {
        s1 += 256;
      }
      // Takes the second byte of k, bits 8 to 15, and reduces it the same way as s1.
      int s2 = ((k & 0xFFFF) >>> 8) - secret;
      if (s2 < 0) {
        s2 += 256;
      }
      // Characters at even positions use s1 and characters at odd positions use s2, so the two
      // streams evolve independently.
      for (int i = 0; i < encoded.length; i++) {
        if (i % 2 == 0) {
          encoded[i] = (char) (encoded[i] ^ s1);
          // Rotates right by 3 within one byte. For example, 1 becomes 32, because the low bit
          // moves to bit 5.
          s1 = (s1 >>> 3 | s1 << 5) & 0xFF;
          // The state next mixes in the just-decoded character's low byte, so each output
          // character depends on all earlier ones in the same stream.
          s1 ^= encoded[i] & 0xFF;
        } else {
          encoded[i] = (char) (encoded[i] ^ s2);
          s2 = (s2 >>> 3 | s2 << 5) & 0xFF;
          s2 ^= encoded[i] & 0xFF;
        }
      }
      // Interned so equal decoded strings share one instance; the cache then serves every later
      // call for this slot.
      decodedCache[idx] = new String(encoded).intern();
    }
    return decodedCache[idx];
  }

  /**
   * Casting to the type variable T does nothing at run time, so arg is thrown as is, checked or
   * not, and the compiler demands no throws clause. The RuntimeException return type lets callers
   * write throw rethrow(t), which tells the compiler the branch ends.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable arg) throws T {
    throw (T) arg;
  }
}
