/*
 * Converts between XML text and Java objects. Parsing takes a builder from a DocumentBuilderSource
 * and releases it in a finally block. It then turns the root element into an object by matching
 * each bean property to the first child element with the same name, recursing for nested beans and
 * collection items. Serializing walks an object's properties and appends tags and text to a
 * StringBuilder. Simple values (enums and classes held in a static map) go through parseValue and
 * toDisplayString, which share the DateFormats format for Date. Helpers read tagged text straight
 * from raw strings using AbstractResponse's declared fields, and most calls between methods go
 * through ReflectionHelper lookups keyed by a constant and a long j.
 */
package com.jetbrains.xml;

import com.intellij.ide.licensing.ReflectionHelper;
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
 * Holds only static members and static state, all set once by the static initializer, so the first
 * use of the class unpacks the string table and builds the parser holder and the type map.
 */
public class ResponseXmlCodec {

  /**
   * Created once in the static initializer from a DocumentBuilderCreator and three parts split
   * from the initializer's key; being static and final, one instance is shared by every caller of
   * the class.
   */
  private static final DocumentBuilderHolder<DocumentBuilder> documentBuilders;

  /**
   * Maps each simple class name to its class, for example "long" to long.class and "Long" to
   * Long.class, so primitives and wrappers keep separate keys. Collectors.toMap throws on a
   * duplicate key, which the sixteen distinct names listed in the initializer avoid.
   */
  private static final Map<String, Class<?>> simpleTypeClasses;

  /**
   * Holds the thirteen packed entries produced by the static initializer; decryptString reads one
   * entry by index and never writes here.
   */
  private static final String[] encodedStrings;

  /**
   * Cache parallel to encodedStrings: an entry stays null until decryptString decodes that index,
   * then holds the interned result for every later call.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table, then sets up the parser pool and the simple type lookup.
  static {
    // The three parts split from key below follow the same layout the public entry points use to
    // rebuild j: the top byte, the 32 bits beneath it, and the low 24 bits.
    long key = 0x5d1e4497fa2fL ^ 0x283d819d9370L;
    int keyHigh = (int) (key >>> 56);
    int keyMid = (int) (key << 8 >>> 32);
    int keyLow = (int) (key << 40 >>> 40);
    // Room for exactly thirteen chunks across both batches; count indexes this array, so a
    // fourteenth chunk would throw ArrayIndexOutOfBoundsException.
    String[] strings = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk; each later chunk's length is read from the character just before
    // that chunk.
    char chunkLength = '\u001a';
    int offset = -1;
    int xorBase = 41;
    boolean lastBatch = false;
    // Walks the packed text chunk by chunk: offset++ steps past the length character, the chunk is
    // XOR-decoded in place and interned, and the character after the chunk gives the next length.
    // When the packed text runs out, the loop switches once to a second batch with its own text,
    // first length and XOR base, and stops after that batch.
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position, so index 7 reuses the mask of index 0;
        // each character is XORed with xorBase combined with that mask.
        switch (index % 7) {
          case 0:
            mask = 123;
            break;
          case 1:
            mask = 87;
            break;
          case 2:
            mask = 35;
            break;
          case 3:
            mask = 81;
            break;
          case 4:
            mask = 126;
            break;
          case 5:
            mask = 102;
            break;
          default:
            mask = 109;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorBase ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // Advancing offset by the chunk length lands on the next length character, which the
      // offset++ at the top of the loop then skips.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastBatch) {
        break;
      }
      // Second and last batch: offset restarts at -1 so that after the increment its first chunk
      // begins at 0, and lastBatch makes the next exhaustion end the loop.
      packed = "";
      packedLength = "".length();
      chunkLength = '4';
      offset = -1;
      xorBase = 44;
      lastBatch = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[13];
    // The holder receives the key's top byte, middle 32 bits and low 24 bits as separate
    // arguments, together with a creator and the value 1.
    documentBuilders = new DocumentBuilderHolder<>((byte) keyHigh, 1, new DocumentBuilderCreator(), keyMid, keyLow);
    // Keys come from Class::getSimpleName and values are the classes themselves; Date here is
    // java.util.Date, the same type that DateFormats formats and parses elsewhere in this class.
    simpleTypeClasses = Stream.of(new Class<?>[]{
      String.class,
      long.class, Long.class,
      int.class, Integer.class,
      short.class, Short.class,
      float.class, Float.class,
      double.class, Double.class,
      byte.class, Byte.class,
      boolean.class, Boolean.class,
      Date.class
    }).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Entry point taking XML text and a key j. It derives parseKey from j, splits it into byte, int
   * and 24-bit parts, and calls a static method found through ReflectionHelper. The arguments have
   * the shape of the five-parameter invokeStatic below: byte, the text, int, a decoded string,
   * int. The result is returned unchanged.
   */
  public static Object invokeStatic(String s, long j) {
    try {
      long parseKey = j ^ 0x995bb8313faL;
      Object[] args = ReflectionHelper.args((byte) (int) (parseKey >>> 56), s, (int) (parseKey << 8 >>> 32),
        decryptString(1793430810 - (char) -20902, 1793299740 + (char) -110, (int) j), (int) (parseKey << 40 >>> 40));
      Method method = ReflectionHelper.method(6048584455730663910L, j);
      try {
        // A null target means the looked-up method is static.
        return method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException makes the called method's own exception surface
        // instead of the reflective wrapper; every reflective call in this class repeats this
        // pattern.
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow rethrows the throwable itself, so checked exceptions leave this method
      // undeclared and unwrapped.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Parses s as XML and turns its root element into an object, passing s2 on to the element
   * conversion. Order matters: a DocumentBuilderSource is obtained first, a builder taken from it
   * parses s, the source is released in a finally block even when parsing fails, and only then is
   * the root element converted.
   */
  public static Object invokeStatic(byte b, String s, int v, String s2, int v2) {
    try {
      // Rebuilds the 64-bit j from its parts: b fills the top byte, v fills bits 55 to 24, and the
      // low 24 bits of v2 fill the bottom, so the top 8 bits of v2 are dropped. For b=1, v=2,
      // v2=3, j is 0x0100000002000003.
      long j = (long) b << 56 | (long) v << 32 >>> 8 | (long) v2 << 40 >>> 40;
      // Each step gets its own key, j XOR a constant; the acquire and release keys are split again
      // into the three-part layout because their targets take them that way.
      long acquireKey = j ^ 0x5008e0898f0aL;
      int acquireKeyHigh = (int) (acquireKey >>> 56);
      int acquireKeyMid = (int) (acquireKey << 8 >>> 32);
      int acquireKeyLow = (int) (acquireKey << 40 >>> 40);
      long builderKey = j ^ 0x2b35faf45b7L;
      long releaseKey = j ^ 0xbdfac604557L;
      int releaseKeyHigh = (int) (releaseKey >>> 56);
      int releaseKeyMid = (int) (releaseKey << 8 >>> 32);
      int releaseKeyLow = (int) (releaseKey << 40 >>> 40);
      long deserializeKey = j ^ 0x6ef5818f990cL;
      try {
        // The holder is a static field read reflectively. The acquire call on it sits outside the
        // try/finally, so if acquiring fails, no release is attempted.
        Object holder = ReflectionHelper.field(4614800897115152321L, j).get(null);
        Object[] acquireArgs = ReflectionHelper.args((byte) acquireKeyHigh, acquireKeyMid, acquireKeyLow);
        Method acquireMethod = ReflectionHelper.method(4614885857603853861L, j);
        DocumentBuilderSource documentBuilderSource;
        try {
          documentBuilderSource = (DocumentBuilderSource) acquireMethod.invoke(holder, acquireArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document document;
        try {
          Object[] builderArgs = ReflectionHelper.args(builderKey);
          Method builderMethod = ReflectionHelper.method(4614942606101450863L, j);
          Object documentBuilder;
          try {
            documentBuilder = builderMethod.invoke(documentBuilderSource, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The text is wrapped in a StringReader-backed InputSource; a parse error such as
          // SAXException propagates out of this try and is wrapped in RuntimeException below.
          document = ((DocumentBuilder) documentBuilder).parse(new InputSource(new StringReader(s)));
        } finally {
          // Release runs whether or not parsing succeeded; if release itself throws, that
          // exception replaces any parse error, as usual for a throwing finally block.
          Object[] releaseArgs = ReflectionHelper.args((byte) releaseKeyHigh, releaseKeyMid, releaseKeyLow);
          Method releaseMethod = ReflectionHelper.method(4614993507233856639L, j);
          try {
            releaseMethod.invoke(documentBuilderSource, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The arguments (key, root Element, s2) have the same shape as deserializeElement's
        // parameters; only the document's root element is passed.
        Object[] deserializeArgs = ReflectionHelper.args(deserializeKey, document.getDocumentElement(), s2);
        Method deserializeMethod = ReflectionHelper.method(4615791897093778250L, j);
        try {
          return deserializeMethod.invoke(null, deserializeArgs);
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
   * Builds a value from one element. The element name picks a class: from a static Map when the
   * name is a key there, otherwise from a class name computed from the name and s and loaded with
   * Class.forName. A simple class yields the element's text parsed to that class. Any other class
   * is instantiated and each bean property is filled from the first child element of the same
   * name, recursing for nested beans and collection items. Comments below trace the path where
   * FeatureFlags.isDisabled() is false and j is positive.
   */
  private static Object deserializeElement(long j, Element element, String s)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      // Per-call keys derived from j; elementKey equals j, so recursive calls pass the same j down
      // the whole tree.
      long simpleTypeKey = j ^ 0x1a180af19b45L;
      long textKey = j ^ 0x1ce88ed554d9L;
      long parseKey = j ^ 0x2a1ddab5b086L;
      long propertiesKey = j ^ 0x27fd592d3f09L;
      long nameKey = j ^ 0x41bfb2ec6b29L;
      long collectionKey = j ^ 0x697dcdca1f99L;
      long elementKey = j ^ 0L;
      long typeKey = j ^ 0x1375ad71387aL;
      long writerKey = j ^ 0x25dc852eeadcL;
      int writerKeyHigh = (int) (writerKey >>> 56);
      int writerKeyMid = (int) (writerKey << 8 >>> 32);
      int writerKeyLow = (int) (writerKey << 40 >>> 40);
      // Read once per call; when it is true, the name lookup uses the map alone and most steps
      // below are skipped.
      boolean disabled = FeatureFlags.isDisabled();
      String nodeName = element.getNodeName();
      Class<?> type;
      // The map's values are classes; when the flag is true, a name missing from the map leaves
      // type null.
      Map types = (Map) ReflectionHelper.field(-2809516474004077365L, j).get(null);
      if (disabled) {
        type = (Class<?>) types.get(nodeName);
      } else if (types.containsKey(nodeName)) {
        types = (Map) ReflectionHelper.field(-2809516474004077365L, j).get(null);
        type = (Class<?>) types.get(nodeName);
      } else {
        // Unknown element names are resolved as class names under the given prefix
        Object[] classNameArgs = ReflectionHelper.args(nodeName, s);
        // The lookup's arguments (nodeName, s) have the shape of prependPrefix; Class.forName
        // below throws ClassNotFoundException when no class has the computed name.
        Method classNameMethod = ReflectionHelper.method(-2809294467786015990L, j);
        String className;
        try {
          className = (String) classNameMethod.invoke(null, classNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        type = Class.forName(className);
      }
      Object instance;
      create:
      {
        // The create block decides between returning a parsed simple value and building an
        // instance to fill.
        Object simple = type;
        if (j >= 0L) {
          if (disabled) {
            instance = simple;
            break create;
          }
          // The (key, Class) arguments match isSimpleType's shape; its Boolean result replaces the
          // Class held in simple.
          Object[] simpleArgs = ReflectionHelper.args(simpleTypeKey, simple);
          Method simpleMethod = ReflectionHelper.method(-2809394861067382778L, j);
          try {
            simple = simpleMethod.invoke(null, simpleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Simple types return at once. The element's text content goes through a (String, long)
        // call shaped like normalize, then a (String, Class, long) call shaped like parseValue,
        // and no properties are read.
        if ((Boolean) simple) {
          Object[] textArgs = ReflectionHelper.args(element.getTextContent(), textKey);
          Method textMethod = ReflectionHelper.method(-2809128670546323647L, j);
          Object text;
          try {
            text = textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] parseArgs = ReflectionHelper.args(text, type, parseKey);
          Method parseMethod = ReflectionHelper.method(-2809238081387431545L, j);
          try {
            return parseMethod.invoke(null, parseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Class.newInstance needs an accessible no-argument constructor, and any exception the
        // constructor throws, checked or not, propagates through it unwrapped.
        instance = type.newInstance();
      }
      // The property list comes from a (key, Class) call. Each entry is cast to BeanProperty, so
      // any other element type would throw ClassCastException.
      Object[] propertiesArgs = ReflectionHelper.args(propertiesKey, type);
      Method propertiesMethod = ReflectionHelper.method(-2392328949900017369L, j);
      List properties;
      try {
        properties = (List) propertiesMethod.invoke(null, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Outer loop over properties. Each pass scans the element's children for a match, converts
      // the matching child and writes it into the instance; once the iterator is exhausted,
      // control reaches the return of instance near the end.
      Iterator iterator = properties.iterator();
      nextProperty:
      while (true) {
        boolean flag = iterator.hasNext();
        Object child;
        checkNext:
        while (flag) {
          BeanProperty beanProperty = (BeanProperty) iterator.next();
          Object match = null;
          // The scan restarts from the first child for every property, so the work grows with the
          // number of properties times the number of children.
          child = element.getFirstChild();
          boolean stop = disabled;
          while (!stop) {
            Object current = child;
            while (true) {
              found:
              {
                advance:
                {
                  do {
                    if (current == null) {
                      break found;
                    }
                  } while (j < 0L);
                  child = current;
                  stop = disabled;
                  if (j < 0L) {
                    break;
                  }
                  if (stop) {
                    break advance;
                  }
                  // Children are compared with the property name by node name. Only the first
                  // matching child is used; later children with the same name are ignored.
                  String childName = ((Node) child).getNodeName();
                  Object[] nameArgs = ReflectionHelper.args(nameKey);
                  Method nameMethod = ReflectionHelper.method(-2392138688250307633L, j);
                  String propertyName;
                  try {
                    propertyName = (String) nameMethod.invoke(beanProperty, nameArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  flag = childName.equals(propertyName);
                  while (true) {
                    if (disabled) {
                      continue checkNext;
                    }
                    if (j >= 0L) {
                      if (flag) {
                        match = current;
                        break found;
                      }
                      // No match yet: step to the next sibling and loop again; running out of
                      // siblings leaves match null.
                      child = ((Node) current).getNextSibling();
                      break advance;
                    }
                  }
                }
                current = child;
                continue;
              }
              done:
              {
                write:
                {
                  convert:
                  {
                    boolean simple;
                    decide:
                    {
                      Object check = match;
                      if (j > 0L) {
                        // A property with no matching child is not written, so the instance keeps
                        // whatever value its constructor gave that property.
                        if (check == null) {
                          break write;
                        }
                        // The (key, BeanProperty) call matches isCollection's shape and decides
                        // whether the matching child holds a list of items.
                        Object[] collectionArgs = ReflectionHelper.args(collectionKey, beanProperty);
                        Method collectionMethod = ReflectionHelper.method(-2810146494671159876L, j);
                        try {
                          check = collectionMethod.invoke(null, collectionArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      simple = (Boolean) check;
                      if (disabled) {
                        break decide;
                      }
                      collection:
                      {
                        if (!simple) {
                          break collection;
                        }
                        // Collection values are built as an ArrayList. Each element child is
                        // converted recursively, and other child nodes, such as whitespace text,
                        // are skipped.
                        ArrayList items = new ArrayList<>();
                        Node itemNode = ((Node) match).getFirstChild();
                        while (itemNode != null) {
                          step:
                          {
                            Node next;
                            advanceItem:
                            {
                              if (j < 0L) {
                                break step;
                              }
                              next = itemNode;
                              if (disabled) {
                                break advanceItem;
                              }
                              // Only Element children become items: for children text, element,
                              // text, element, the list holds two items in document order.
                              flag = next instanceof Element;
                              if (disabled) {
                                continue checkNext;
                              }
                              if (j <= 0L) {
                                break done;
                              }
                              if (flag) {
                                Object[] itemArgs = ReflectionHelper.args(elementKey, (Element) itemNode, s);
                                Method itemMethod = ReflectionHelper.method(-2809409766103109050L, j);
                                Object item;
                                try {
                                  item = itemMethod.invoke(null, itemArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                items.add(item);
                              }
                              next = itemNode.getNextSibling();
                            }
                            itemNode = next;
                          }
                          if (disabled) {
                            break;
                          }
                        }
                        // The finished list becomes the value handed to the writer.
                        current = items;
                        if (j > 0L) {
                          break convert;
                        }
                        return instance;
                      }
                      // Not a collection: the property's declared type decides between parsing the
                      // child's text and converting a nested element.
                      Object[] typeArgs = ReflectionHelper.args(typeKey);
                      Method typeMethod = ReflectionHelper.method(-2810220847519169456L, j);
                      Object propertyType;
                      try {
                        propertyType = typeMethod.invoke(beanProperty, typeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] simpleTypeArgs = ReflectionHelper.args(simpleTypeKey, propertyType);
                      Method simpleTypeMethod = ReflectionHelper.method(-2809394861067382778L, j);
                      try {
                        simple = (Boolean) simpleTypeMethod.invoke(null, simpleTypeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    if (simple) {
                      // Simple property: the child's text content goes through the same
                      // normalize-shaped and parseValue-shaped calls as a simple root, using the
                      // property's type as the target class.
                      Object[] textArgs = ReflectionHelper.args(((Node) match).getTextContent(), textKey);
                      Method textMethod = ReflectionHelper.method(-2809128670546323647L, j);
                      String text;
                      try {
                        text = (String) textMethod.invoke(null, textArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] typeArgs = ReflectionHelper.args(typeKey);
                      Method typeMethod = ReflectionHelper.method(-2810220847519169456L, j);
                      Object propertyType;
                      try {
                        propertyType = typeMethod.invoke(beanProperty, typeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] parseArgs = ReflectionHelper.args(text, propertyType, parseKey);
                      Method parseMethod = ReflectionHelper.method(-2809238081387431545L, j);
                      try {
                        current = parseMethod.invoke(null, parseArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } else {
                      Object value;
                      nested:
                      {
                        missing:
                        {
                          if (j <= 0L) {
                            break convert;
                          }
                          // A nested bean is read from the first child node of the matching
                          // element. That node must be an Element or the cast below throws
                          // ClassCastException, and whitespace before it in the source would form
                          // a text node.
                          value = ((Node) match).getChildNodes().item(0);
                          if (disabled) {
                            break nested;
                          }
                          if (value == null) {
                            break missing;
                          }
                          Object[] nestedArgs = ReflectionHelper.args(elementKey,
                            (Element) ((Node) match).getChildNodes().item(0), s);
                          Method nestedMethod = ReflectionHelper.method(-2809409766103109050L, j);
                          try {
                            value = nestedMethod.invoke(null, nestedArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          break nested;
                        }
                        // A matching element with no child nodes cannot yield a nested bean, so
                        // this error reports it with a decoded prefix followed by the node.
                        throw new RuntimeException(decryptString(1357360920 + (char) -17121, 1357360920 + 30460, (int) j)
                          + (Node) match);
                      }
                      current = value;
                    }
                  }
                  // The writer obtained from the property is called with the shape of
                  // Method.invoke: the instance as target and a one-element array, so the
                  // converted value is passed as the single argument.
                  Object[] writerArgs = ReflectionHelper.args((byte) writerKeyHigh, writerKeyMid, writerKeyLow);
                  Method writerMethod = ReflectionHelper.method(-2809983864527523077L, j);
                  Object writer;
                  try {
                    writer = writerMethod.invoke(beanProperty, writerArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] invokeArgs = ReflectionHelper.args(instance, new Object[]{current});
                  Method invokeMethod = ReflectionHelper.method(-2361405411976229899L, j);
                  try {
                    invokeMethod.invoke(writer, invokeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                // After a write, or after skipping a property with no match, flag takes the
                // disabled result; when it is false, the loop moves on to the next property.
                flag = disabled;
              }
              if (flag) {
                return instance;
              }
              continue nextProperty;
            }
          }
          return child;
        }
        // Iterator exhausted: every property has had its chance to be filled, so the built
        // instance is returned.
        child = instance;
        return child;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Public serializing entry. It rebuilds j, derives serializeKey and calls a static method with
   * arguments shaped like serializeValue, putting a value read from a static field in the
   * FormatSpec position. The returned String is passed through unchanged.
   */
  public static String formatValue(byte b, int v, int v2, Object obj) {
    try {
      long j = (long) b << 56 | (long) v << 32 >>> 8 | (long) v2 << 40 >>> 40;
      long serializeKey = j ^ 0x2659e8f4c76eL;
      Object[] args = ReflectionHelper.args(obj, (byte) (int) (serializeKey >>> 56), (int) (serializeKey << 8 >>> 32),
        ReflectionHelper.field(-3269196040244284230L, j).get(null), (int) (serializeKey << 40 >>> 40));
      Method method = ReflectionHelper.method(-3269292819995885090L, j);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds j from its three parts and hands (key, obj, formatSpec) to a static method whose
   * shape matches serializeObject; formatSpec later decides which properties are written.
   */
  public static String serializeValue(Object obj, byte b, int v, FormatSpec formatSpec, int v2) {
    try {
      long j = (long) b << 56 | (long) v << 32 >>> 8 | (long) v2 << 40 >>> 40;
      Object[] args = ReflectionHelper.args(j ^ 0x181838e01ec9L, obj, formatSpec);
      Method method = ReflectionHelper.method(1570529690134664243L, j);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes obj as XML text into a StringBuilder, opened by a tag name taken from the object's
   * class name. A simple value is written as display text. Otherwise each property accepted by
   * formatSpec, whose value is neither null nor a Class, becomes a tag named after the property.
   * That tag holds display text, recursively serialized items for a collection, or a recursively
   * serialized nested object. The object's closing tag ends the text. Comments trace the path
   * where FeatureFlags.isEnabled() is true and j is positive.
   */
  private static String serializeObject(long j, Object obj, FormatSpec formatSpec) {
    try {
      // nestedKey equals j, so recursive calls for items and nested objects reuse the caller's j.
      long simpleTypeKey = j ^ 0x3cc4f5ae4947L;
      long displayKey = j ^ 0x3959797ed315L;
      long escapeKey = j ^ 0x6c3307c91f26L;
      long propertiesKey = j ^ 0x121a672ed0bL;
      long readerKey = j ^ 0x55b1c512261L;
      int readerKeyHigh = (int) (readerKey >>> 56);
      int readerKeyMid = (int) (readerKey << 8 >>> 32);
      int readerKeyLow = (int) (readerKey << 40 >>> 40);
      long nameKey = j ^ 0x67634db3b92bL;
      long collectionKey = j ^ 0x4fa13295cd9bL;
      long nestedKey = j ^ 0L;
      long typeKey = j ^ 0x35a9522eea78L;
      boolean enabled = FeatureFlags.isEnabled();
      try {
        StringBuilder sb = new StringBuilder();
        // A null obj fails here with NullPointerException, which the catch near the end wraps in
        // RuntimeException.
        Class<?> cls = obj.getClass();
        // The tag name comes from a one-String call on the fully qualified class name, the shape
        // of lastSegment.
        Object[] tagArgs = ReflectionHelper.args(cls.getName());
        Method tagMethod = ReflectionHelper.method(793617588906244555L, j);
        String tagName;
        try {
          tagName = (String) tagMethod.invoke(null, tagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        finish:
        {
          close:
          {
            Object properties;
            listed:
            {
              collect:
              {
                sb.append("").append(tagName).append("");
                properties = obj.getClass();
                if (j <= 0L) {
                  break listed;
                }
                if (!enabled) {
                  break collect;
                }
                // A (key, Class) call shaped like isSimpleType decides whether the object is
                // written as text only.
                Object[] simpleArgs = ReflectionHelper.args(simpleTypeKey, properties);
                Method simpleMethod = ReflectionHelper.method(792950875711242756L, j);
                boolean simple;
                try {
                  simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (simple) {
                  // Simple values are written as text content
                  Object[] displayArgs = ReflectionHelper.args(displayKey, obj);
                  // The display call has toDisplayString's (key, value) shape, and the next (key,
                  // text) call has the shape of lookupValue; together they produce the text
                  // appended below.
                  Method displayMethod = ReflectionHelper.method(793516818606147012L, j);
                  Object display;
                  try {
                    display = displayMethod.invoke(null, displayArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] escapeArgs = ReflectionHelper.args(escapeKey, display);
                  Method escapeMethod = ReflectionHelper.method(793748424016691363L, j);
                  String text;
                  try {
                    text = (String) escapeMethod.invoke(null, escapeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  sb.append(text);
                  // On this path the object's own closing tag follows directly, with no property
                  // tags inside.
                  if (j > 0L) {
                    if (enabled) {
                      break close;
                    }
                  } else {
                    break finish;
                  }
                }
                properties = cls;
              }
              // Non-simple objects: the property list is fetched for the runtime class of obj.
              Object[] propertiesArgs = ReflectionHelper.args(propertiesKey, properties);
              Method propertiesMethod = ReflectionHelper.method(922846094751978277L, j);
              try {
                properties = propertiesMethod.invoke(null, propertiesArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            List list = (List) properties;
            Iterator iterator = list.iterator();
            nextProperty:
            while (true) {
              boolean hasNext = iterator.hasNext();
              while (hasNext) {
                // Each property is first offered to formatSpec through a one-argument instance
                // call; a false answer skips it and writes no tag.
                BeanProperty beanProperty = (BeanProperty) iterator.next();
                Object value;
                read:
                {
                  include:
                  {
                    if (!enabled) {
                      break finish;
                    }
                    value = formatSpec;
                    if (enabled) {
                      Object[] includeArgs = ReflectionHelper.args(beanProperty);
                      Method includeMethod = ReflectionHelper.method(793644704287610248L, j);
                      Object target = value;
                      boolean included;
                      try {
                        included = (Boolean) includeMethod.invoke(target, includeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (!included) {
                        hasNext = enabled;
                        if (j >= 0L) {
                          if (!hasNext) {
                            break include;
                          }
                          continue nextProperty;
                        }
                        continue;
                      }
                      break include;
                    }
                    break read;
                  }
                  // The property's reader is fetched, then called with Method.invoke's shape on
                  // obj with no arguments, giving the current value.
                  Object[] getterArgs = ReflectionHelper.args((byte) readerKeyHigh, readerKeyMid, readerKeyLow);
                  Method getterMethod = ReflectionHelper.method(923017838420480511L, j);
                  Object getter;
                  try {
                    getter = getterMethod.invoke(beanProperty, getterArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] invokeArgs = ReflectionHelper.args(obj, new Object[0]);
                  Method invokeMethod = ReflectionHelper.method(952718677900728823L, j);
                  try {
                    value = invokeMethod.invoke(getter, invokeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Object current = value;
                skip:
                {
                  Object checked = current;
                  // Null values are dropped entirely, so no empty tag appears for them;
                  // deserializeElement likewise leaves such properties unwritten when no child
                  // matches.
                  if (j > 0L && enabled) {
                    if (checked == null) {
                      break skip;
                    }
                    checked = current;
                  }
                  StringBuilder closing;
                  closeName:
                  {
                    closeTag:
                    {
                      boolean flag;
                      convert:
                      {
                        boolean active;
                        check:
                        {
                          open:
                          {
                            flag = checked instanceof Class;
                            active = enabled;
                            if (j <= 0L) {
                              break check;
                            }
                            if (!active) {
                              break open;
                            }
                            // For other values the opening tag with the property name is written
                            // before the kind of content is known, so every branch below must
                            // finish with the matching closing tag.
                            if (!flag) {
                              StringBuilder opening = sb.append("");
                              Object[] openNameArgs = ReflectionHelper.args(nameKey);
                              Method openNameMethod = ReflectionHelper.method(923040378704153037L, j);
                              String openName;
                              try {
                                openName = (String) openNameMethod.invoke(beanProperty, openNameArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              opening.append(openName).append("");
                              // The collection test uses the property's declared type, not the
                              // runtime type of the value.
                              Object[] collectionArgs = ReflectionHelper.args(collectionKey, beanProperty);
                              Method collectionMethod = ReflectionHelper.method(793333348286017470L, j);
                              try {
                                flag = (Boolean) collectionMethod.invoke(null, collectionArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              break open;
                            }
                            // Class-valued properties are not written
                            break skip;
                          }
                          if (j < 0L) {
                            break convert;
                          }
                          active = enabled;
                        }
                        nonCollection:
                        {
                          if (!active) {
                            break convert;
                          }
                          if (!flag) {
                            break nonCollection;
                          }
                          items:
                          for (Object item : (Collection) current) {
                            do {
                              Object[] itemArgs = ReflectionHelper.args(nestedKey, item, formatSpec);
                              Method itemMethod = ReflectionHelper.method(793403701934836474L, j);
                              String itemText;
                              try {
                                itemText = (String) itemMethod.invoke(null, itemArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              closing = sb.append(itemText);
                              if (j < 0L) {
                                break closeName;
                              }
                              if (!enabled) {
                                break closeTag;
                              }
                              if (enabled) {
                                continue items;
                              }
                            } while (j <= 0L);
                            break;
                          }
                          // After the last item, the jump lands on the closing-tag code, which
                          // appends the decoded closing marker and then the property name.
                          if (enabled) {
                            break closeTag;
                          }
                        }
                        // Neither a collection nor already written: the property's declared type
                        // decides between display text and recursive serialization.
                        Object[] typeArgs = ReflectionHelper.args(typeKey);
                        Method typeMethod = ReflectionHelper.method(793251304199083602L, j);
                        Object propertyType;
                        try {
                          propertyType = typeMethod.invoke(beanProperty, typeArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] simpleTypeArgs = ReflectionHelper.args(simpleTypeKey, propertyType);
                        Method simpleTypeMethod = ReflectionHelper.method(792950875711242756L, j);
                        try {
                          flag = (Boolean) simpleTypeMethod.invoke(null, simpleTypeArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      // Simple property types are written as display text through the same two
                      // calls used for a simple root object.
                      if (flag) {
                        Object[] valueDisplayArgs = ReflectionHelper.args(displayKey, current);
                        Method valueDisplayMethod = ReflectionHelper.method(793516818606147012L, j);
                        Object valueDisplay;
                        try {
                          valueDisplay = valueDisplayMethod.invoke(null, valueDisplayArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] valueEscapeArgs = ReflectionHelper.args(escapeKey, valueDisplay);
                        Method valueEscapeMethod = ReflectionHelper.method(793748424016691363L, j);
                        String valueText;
                        try {
                          valueText = (String) valueEscapeMethod.invoke(null, valueEscapeArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        sb.append(valueText);
                        if (enabled) {
                          break closeTag;
                        }
                      }
                      // Any other value is serialized recursively and placed between this
                      // property's tags.
                      Object[] nestedArgs = ReflectionHelper.args(nestedKey, current, formatSpec);
                      Method nestedMethod = ReflectionHelper.method(793403701934836474L, j);
                      String nestedText;
                      try {
                        nestedText = (String) nestedMethod.invoke(null, nestedArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      sb.append(nestedText);
                      break closeTag;
                    }
                    // Branches that break out of closeTag land here to add the decoded closing
                    // marker before the property name; the break to closeName, taken only when j
                    // is negative, skips it.
                    closing = sb.append(decryptString(-1346875320 + -(char) -28142, 1346875320 + (char) -30018, (int) j));
                  }
                  Object[] closeNameArgs = ReflectionHelper.args(nameKey);
                  Method closeNameMethod = ReflectionHelper.method(923040378704153037L, j);
                  String closeName;
                  try {
                    closeName = (String) closeNameMethod.invoke(beanProperty, closeNameArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The closing tag repeats the name fetched from the property, matching the
                  // opening tag written earlier.
                  closing.append(closeName).append("");
                }
                if (!enabled) {
                  break;
                }
                continue nextProperty;
              }
              break;
            }
          }
          // The object's closing tag reuses the tagName of its opening tag. break finish skips it,
          // which happens when the enabled flag is false or, for a simple value, when j is not
          // positive.
          sb.append(decryptString(-1346875320 + -(char) -28143, 1346875320 + 32239, (int) j)).append(tagName).append("");
        }
        return sb.toString();
      } catch (Exception e) {
        // Exceptions from any reflective step or recursive call are wrapped once here; Errors are
        // not caught and pass to the outer handler.
        throw new RuntimeException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Gets the property's type through a reflective call and tests it against Collection: List, Set
   * and ArrayList give true, while arrays and Map give false, because neither is a Collection
   * subtype.
   */
  private static boolean isCollection(long j, BeanProperty beanProperty) {
    try {
      long typeKey = j ^ 0x7a0860bb27e3L;
      Class<?> collectionType = Collection.class;
      Object[] args = ReflectionHelper.args(typeKey);
      Method method = ReflectionHelper.method(-4136135717913682999L, j);
      Class<?> type;
      try {
        type = (Class<?>) method.invoke(beanProperty, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return collectionType.isAssignableFrom(type);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String lastSegment(String s) {
    return s.substring(s.lastIndexOf("") + 1);
  }

  private static String prependPrefix(String s, String s2) {
    return s2 + "" + s;
  }

  /**
   * Enums count as simple first; otherwise the class must be among the values of a static Map read
   * through ReflectionHelper, so a plain bean class found in neither gives false. When
   * FeatureFlags.isEnabled() is false, only the enum test applies.
   */
  private static boolean isSimpleType(long j, Class cls) {
    try {
      boolean enabled = FeatureFlags.isEnabled();
      boolean result = cls.isEnum();
      if (!enabled) {
        return result;
      }
      if (result) {
        return true;
      }
      result = ((Map) ReflectionHelper.field(4775941781505220494L, j).get(null)).containsValue(cls);
      if (!enabled) {
        return result;
      }
      if (result) {
        return true;
      }
      return false;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Dates use the shared DateFormats format, so parseValue can read them back with the same
   * format. Everything else uses toString, which for an enum is the constant name unless
   * overridden. When the flag is false, Dates also fall back to toString.
   */
  private static String toDisplayString(@NotNull long j, @NotNull Object obj) {
    boolean enabled = FeatureFlags.isEnabled();
    Object value = obj;
    if (enabled) {
      if (value instanceof Date) {
        return DateFormats.getFormat().format(obj);
      }
      value = obj;
    }
    return value.toString();
  }

  /**
   * Converts text to the requested class by testing it against each supported type in turn. With
   * the flag not disabled and j positive, the order is String, enum, long, Long, int, Integer,
   * short, Short, float, Float, double, Double, byte, Byte, boolean, Boolean, Date. Any other
   * class throws RuntimeException naming the class and the text.
   */
  public static Object parseValue(String s, Class cls, long j) {
    boolean disabled = FeatureFlags.isDisabled();
    // Each block returns for the type found by the previous test, then computes the test for the
    // next type. For Integer.class and text 42, the String, enum, long, Long and int tests all
    // give 0; the Integer test sets matches to 1, and the following block returns
    // Integer.parseInt("42"), which is 42.
    int matches = String.class.equals(cls) ? 1 : 0;
    boolean skip = disabled;
    if (j >= 0L) {
      if (!skip) {
        if (matches != 0) {
          return s;
        }
        matches = cls.isEnum() ? 1 : 0;
      }
      skip = disabled;
    }
    if (j >= 0L) {
      if (!skip) {
        if (matches != 0) {
          // Enum.valueOf needs the exact constant name and throws IllegalArgumentException
          // otherwise; the numeric branches below throw NumberFormatException for text such as
          // 12.5 when an int is requested.
          return Enum.valueOf(cls, s);
        }
        matches = long.class.equals(cls) ? 1 : 0;
      }
      skip = disabled;
    }
    if (j >= 0L) {
      if (!skip) {
        if (matches != 0) {
          return Long.parseLong(s);
        }
        matches = Long.class.equals(cls) ? 1 : 0;
      }
      skip = disabled;
    }
    if (j >= 0L) {
      if (!skip) {
        if (matches != 0) {
          return Long.parseLong(s);
        }
        matches = int.class.equals(cls) ? 1 : 0;
      }
      skip = disabled;
    }
    if (skip) {
      return matches;
    }
    if (matches != 0) {
      return Integer.parseInt(s);
    }
    matches = Integer.class.equals(cls) ? 1 : 0;
    skip = disabled;
    if (j >= 0L) {
      if (!skip) {
        if (matches != 0) {
          return Integer.parseInt(s);
        }
        matches = short.class.equals(cls) ? 1 : 0;
      }
      skip = disabled;
    }
    if (skip) {
      return (short) matches;
    }
    if (matches != 0) {
      return Short.parseShort(s);
    }
    matches = Short.class.equals(cls) ? 1 : 0;
    skip = disabled;
    if (j > 0L) {
      if (!skip) {
        if (matches != 0) {
          return Short.parseShort(s);
        }
        matches = float.class.equals(cls) ? 1 : 0;
      }
      skip = disabled;
    }
    if (j > 0L) {
      if (!skip) {
        if (matches != 0) {
          return Float.parseFloat(s);
        }
        matches = Float.class.equals(cls) ? 1 : 0;
      }
      skip = disabled;
    }
    if (j > 0L) {
      if (!skip) {
        if (matches != 0) {
          return Float.parseFloat(s);
        }
        matches = double.class.equals(cls) ? 1 : 0;
      }
      skip = disabled;
    }
    if (j > 0L) {
      if (!skip) {
        if (matches != 0) {
          return Double.parseDouble(s);
        }
        matches = Double.class.equals(cls) ? 1 : 0;
      }
      skip = disabled;
    }
    if (j > 0L) {
      if (!skip) {
        if (matches != 0) {
          return Double.parseDouble(s);
        }
        matches = byte.class.equals(cls) ? 1 : 0;
      }
      skip = disabled;
    }
    if (skip) {
      return (byte) matches;
    }
    if (matches != 0) {
      return Byte.parseByte(s);
    }
    boolean found = Byte.class.equals(cls);
    skip = disabled;
    if (j >= 0L) {
      if (!skip) {
        if (found) {
          return Byte.parseByte(s);
        }
        found = boolean.class.equals(cls);
      }
      skip = disabled;
    }
    if (skip) {
      return found;
    }
    if (found) {
      // Boolean.parseBoolean never throws: only true in any letter case gives true, and any other
      // text, such as yes or 1, gives false.
      return Boolean.parseBoolean(s);
    }
    found = Boolean.class.equals(cls);
    if (j >= 0L && !disabled) {
      if (found) {
        return Boolean.parseBoolean(s);
      }
      found = Date.class.equals(cls);
    }
    if (found) {
      try {
        // Dates are parsed with the same DateFormats format that toDisplayString writes; text it
        // rejects ends in a RuntimeException carrying a decoded message and the text.
        return DateFormats.getFormat().parse(s);
      } catch (ParseException e) {
        // reported below without the cause
      }
      throw new RuntimeException(decryptString(-1973520990 + -(char) -26386, 1973520990 + (char) -16299, (int) j) + s + "");
    }
    String name = cls.getName();
    // Unsupported target classes end here; the message combines decoded parts with the class name
    // and the input text.
    throw new RuntimeException(decryptString(-1973520990 + -(char) -26387, 1973520990 + 30369, (int) j) + name
      + decryptString(-1973520990 + -(char) -26388, 1973520990 + (char) -25264, (int) j) + s);
  }

  /**
   * Null input gives null without any lookup. Otherwise the text and a key derived from j go to an
   * instance method on an object read from a static field, and its String result is returned as
   * is.
   */
  private static String lookupValue(long j, String str) {
    try {
      long lookupKey = j ^ 0x25ff7377a86cL;
      if (str == null) {
        return null;
      }
      Object target = ReflectionHelper.field(1450760644915046119L, j).get(null);
      Object[] args = ReflectionHelper.args(str, lookupKey);
      Method method = ReflectionHelper.method(1450818401510741029L, j);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Follows the same pattern as lookupValue, but the derived key is split into byte, int and
   * 24-bit parts before the call; null input returns null before any reflective step.
   */
  public static String normalize(String str, long j) {
    try {
      long normalizeKey = j ^ 0x65184ee22459L;
      int keyHigh = (int) (normalizeKey >>> 56);
      int keyMid = (int) (normalizeKey << 8 >>> 32);
      int keyLow = (int) (normalizeKey << 40 >>> 40);
      if (str == null) {
        return null;
      }
      Object target = ReflectionHelper.field(-8223725640964849894L, j).get(null);
      Object[] args = ReflectionHelper.args(str, (byte) keyHigh, keyMid, keyLow);
      Method method = ReflectionHelper.method(-8223642190111854606L, j);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finds a value in raw text without XML parsing, first under a decoded tag name. If that gives
   * null, it searches under the name of AbstractResponse's String-typed declared field. The
   * extraction calls take (text, key, tag name), the shape of extractBetween.
   */
  public static String findStringFieldValue(long j, String str) {
    try {
      long extractKey = j ^ 0x261f02c3ba18L;
      boolean enabled = FeatureFlags.isEnabled();
      Object[] args = ReflectionHelper.args(str, extractKey,
        decryptString(714593640 + 12885, -714593640 + -(char) -32282, (int) j));
      Method method = ReflectionHelper.method(-5570481694026718094L, j);
      String value;
      boolean active;
      try {
        value = (String) method.invoke(null, args);
        active = enabled;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!active) {
        return value;
      }
      if (value != null) {
        return value;
      }
      // Falls back to the name of the single String field of AbstractResponse
      String tagName = null;
      // Scans only declared fields, not inherited ones. getDeclaredFields has no guaranteed order,
      // which does not matter here because a second String field makes the method give up.
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      int length = fields.length;
      int i = 0;
      String result;
      while (true) {
        if (i < length) {
          Field field = fields[i];
          boolean proceed;
          retry:
          {
            advance:
            {
              proceed = active;
              if (j >= 0L) {
                if (!proceed) {
                  break;
                }
                proceed = active;
              }
              if (j < 0L) {
                break retry;
              }
              if (!proceed) {
                break advance;
              }
              inspect:
              {
                String name;
                assign:
                {
                  Object[] typeArgs = ReflectionHelper.noArgs();
                  Method typeMethod = ReflectionHelper.method(-5388314101051273674L, j);
                  Class<?> type;
                  try {
                    type = (Class<?>) typeMethod.invoke(field, typeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Fields of other types are skipped; the test compares exact types, so a
                  // CharSequence field does not count.
                  if (!String.class.equals(type)) {
                    break inspect;
                  }
                  name = tagName;
                  if (!active || j <= 0L) {
                    break assign;
                  }
                  // A second String field makes the fallback name ambiguous, so null is returned
                  // at once. For fields a of type int and b of type String, the loop records b and
                  // retries with it; with two String fields the answer is null.
                  if (name != null) {
                    return null;
                  }
                  Object[] nameArgs = ReflectionHelper.noArgs();
                  Method nameMethod = ReflectionHelper.method(-5580400008225244899L, j);
                  try {
                    name = (String) nameMethod.invoke(field, nameArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                tagName = name;
              }
              i++;
            }
            proceed = active;
          }
          if (proceed) {
            continue;
          }
        }
        result = tagName;
        if (j <= 0L || !active) {
          return result;
        }
        // No String field at all leaves result null, and the method ends with null.
        if (result == null) {
          break;
        }
        // Retries with the field's name as the tag, and returns that result, which may be null.
        Object[] retryArgs = ReflectionHelper.args(str, extractKey, tagName);
        Method retryMethod = ReflectionHelper.method(-5570481694026718094L, j);
        try {
          return (String) retryMethod.invoke(null, retryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      result = null;
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks through AbstractResponse's declared fields for one of type ResponseCode, takes the text
   * between tags named after that field, and converts it into a ResponseCode with a one-argument
   * static call. The first such field decides the result; since getDeclaredFields has no specified
   * order, either of two ResponseCode fields could win. Every failure, including a missing tag,
   * returns null rather than throwing.
   */
  public static ResponseCode findResponseCode(byte b, String s, int v, int v2) {
    long j = (long) b << 56 | (long) v << 32 >>> 8 | (long) v2 << 40 >>> 40;
    long extractKey = j ^ 0x6ff4dd998a70L;
    boolean disabled = FeatureFlags.isDisabled();
    try {
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      int length = fields.length;
      int i = 0;
      while (i < length) {
        Field field = fields[i];
        boolean skip;
        next:
        {
          check:
          {
            matchType:
            {
              skip = disabled;
              if (v2 > 0) {
                if (skip) {
                  return null;
                }
                skip = disabled;
              }
              if (b < 0) {
                break next;
              }
              if (skip) {
                break check;
              }
              Object[] typeArgs = ReflectionHelper.noArgs();
              Method typeMethod = ReflectionHelper.method(-8840402015880839586L, j);
              Class<?> type;
              try {
                type = (Class<?>) typeMethod.invoke(field, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!ResponseCode.class.equals(type)) {
                break matchType;
              }
              Object[] nameArgs = ReflectionHelper.noArgs();
              Method nameMethod = ReflectionHelper.method(-9014475642799945355L, j);
              Object name;
              try {
                name = nameMethod.invoke(field, nameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] extractArgs = ReflectionHelper.args(s, extractKey, name);
              Method extractMethod = ReflectionHelper.method(-9017924430564518886L, j);
              String text;
              try {
                text = (String) extractMethod.invoke(null, extractArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object code = text;
              if (v2 >= 0) {
                if (!disabled) {
                  // Missing tag text returns null before any conversion.
                  if (code == null) {
                    return null;
                  }
                  code = text;
                }
                Object[] codeArgs = ReflectionHelper.args(code);
                Method codeMethod = ReflectionHelper.method(-9014414464632078278L, j);
                try {
                  code = codeMethod.invoke(null, codeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // The converted value is cast to ResponseCode, so the conversion must return that
              // type; a ClassCastException here is also caught and turned into null.
              return (ResponseCode) code;
            }
            i++;
          }
          skip = disabled;
        }
        if (skip) {
          return null;
        }
      }
      return null;
    } catch (Throwable e) {
      // Catching Throwable makes this method return null on any error, Errors included, so callers
      // cannot tell a missing code from a failure.
      return null;
    }
  }

  /**
   * Builds a fresh factory and builder on each call; newDefaultInstance uses the JDK's built-in
   * implementation instead of one chosen through the factory lookup. Comments are dropped from
   * parsed documents, XInclude is off, entity references are not expanded, and five more features
   * named by decoded strings are switched on or off. A feature the factory does not support raises
   * ParserConfigurationException, reported as IllegalStateException.
   */
  private static DocumentBuilder createDocumentBuilder(long j) {
    DocumentBuilderFactory documentBuilderFactoryNewDefaultInstance = DocumentBuilderFactory.newDefaultInstance();
    documentBuilderFactoryNewDefaultInstance.setIgnoringComments(true);
    documentBuilderFactoryNewDefaultInstance.setIgnoringElementContentWhitespace(true);
    try {
      documentBuilderFactoryNewDefaultInstance.setFeature(decryptString(1604690010 - (char) -23558, -1604558940 + -(char) -3565, (int) j), true);
      documentBuilderFactoryNewDefaultInstance.setFeature(decryptString(1604690010 - (char) -23559, 1604690010 - (char) -18993, (int) j), false);
      documentBuilderFactoryNewDefaultInstance.setFeature(decryptString(1604690010 - (char) -23560, 1604558940 + (char) -2676, (int) j), false);
      documentBuilderFactoryNewDefaultInstance.setFeature(decryptString(1604690010 - (char) -23561, -1604690010 - -(char) -3593, (int) j), true);
      documentBuilderFactoryNewDefaultInstance.setFeature(decryptString(1604690010 - (char) -23562, -1604690010 - -(char) -4672, (int) j), false);
      documentBuilderFactoryNewDefaultInstance.setXIncludeAware(false);
      documentBuilderFactoryNewDefaultInstance.setExpandEntityReferences(false);
      return documentBuilderFactoryNewDefaultInstance.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Finds the text between the first opening marker built from str2 and the first closing marker
   * after it, working on raw text. There is no XML parsing, unescaping or awareness of nesting, so
   * an inner element with the same name ends the match early. Returns null when either marker is
   * absent.
   */
  private static String extractBetween(String str, long j, String str2) {
    String openTag = "" + str2 + "";
    int iIndexOf = str.indexOf(openTag);
    if (iIndexOf >= 0) {
      int iIndexOf2 = str.indexOf(decryptString(677107620 - 6659, -677107620 - -1493, (int) j) + str2 + "",
        iIndexOf + openTag.length());
      // The closing search starts after the opening marker, so a found index is always larger and
      // -1 fails the test. If the opening marker starts at 10 and is 6 characters long, the
      // content runs from index 16 up to the closing index.
      if (iIndexOf2 > iIndexOf) {
        return str.substring(iIndexOf + openTag.length(), iIndexOf2);
      }
    }
    return null;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decryptString(int i, int i2, int i3) {
    // Picks the table entry from i, i3 and a constant, keeping 16 bits; only results 0 to 12 fit
    // the thirteen-entry tables, and anything else throws ArrayIndexOutOfBoundsException.
    int index = (i ^ i3 ^ 0xffffb154) & 0xffff;
    // Decoding happens once per index; later calls return the cached string even if i2 or i3
    // differ.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the entry's first character picks a seed from a fixed table of 256 values.
      switch (chars[0] & 0xff) {
        case 0: seed = 88; break;
        case 1: seed = 3; break;
        case 2: seed = 106; break;
        case 3: seed = 247; break;
        case 4: seed = 85; break;
        case 5: seed = 149; break;
        case 6: seed = 200; break;
        case 7: seed = 155; break;
        case 8: seed = 137; break;
        case 9: seed = 61; break;
        case 10: seed = 135; break;
        case 11: seed = 245; break;
        case 12: seed = 172; break;
        case 13: seed = 28; break;
        case 14: seed = 250; break;
        case 15: seed = 94; break;
        case 16: seed = 105; break;
        case 17: seed = 244; break;
        case 18: seed = 201; break;
        case 19: seed = 152; break;
        case 20: seed = 51; break;
        case 21: seed = 72; break;
        case 22: seed = 207; break;
        case 23: seed = 40; break;
        case 24: seed = 255; break;
        case 25: seed = 34; break;
        case 26: seed = 60; break;
        case 27: seed = 14; break;
        case 28: seed = 210; break;
        case 29: seed = 13; break;
        case 30: seed = 230; break;
        case 31: seed = 189; break;
        case 32: seed = 8; break;
        case 33: seed = 119; break;
        case 34: seed = 32; break;
        case 35: seed = 18; break;
        case 36: seed = 166; break;
        case 37: seed = 220; break;
        case 38: seed = 159; break;
        case 39: seed = 112; break;
        case 40: seed = 109; break;
        case 41: seed = 0; break;
        case 42: seed = 92; break;
        case 43: seed = 223; break;
        case 44: seed = 5; break;
        case 45: seed = 78; break;
        case 46: seed = 56; break;
        case 47: seed = 89; break;
        case 48: seed = 184; break;
        case 49: seed = 108; break;
        case 50: seed = 174; break;
        case 51: seed = 50; break;
        case 52: seed = 68; break;
        case 53: seed = 76; break;
        case 54: seed = 228; break;
        case 55: seed = 125; break;
        case 56: seed = 98; break;
        case 57: seed = 196; break;
        case 58: seed = 133; break;
        case 59: seed = 214; break;
        case 60: seed = 227; break;
        case 61: seed = 239; break;
        case 62: seed = 221; break;
        case 63: seed = 242; break;
        case 64: seed = 93; break;
        case 65: seed = 116; break;
        case 66: seed = 83; break;
        case 67: seed = 145; break;
        case 68: seed = 124; break;
        case 69: seed = 45; break;
        case 70: seed = 209; break;
        case 71: seed = 236; break;
        case 72: seed = 129; break;
        case 73: seed = 6; break;
        case 74: seed = 146; break;
        case 75: seed = 126; break;
        case 76: seed = 62; break;
        case 77: seed = 175; break;
        case 78: seed = 131; break;
        case 79: seed = 104; break;
        case 80: seed = 91; break;
        case 81: seed = 4; break;
        case 82: seed = 154; break;
        case 83: seed = 7; break;
        case 84: seed = 167; break;
        case 85: seed = 17; break;
        case 86: seed = 232; break;
        case 87: seed = 97; break;
        case 88: seed = 211; break;
        case 89: seed = 134; break;
        case 90: seed = 170; break;
        case 91: seed = 144; break;
        case 92: seed = 176; break;
        case 93: seed = 69; break;
        case 94: seed = 204; break;
        case 95: seed = 195; break;
        case 96: seed = 57; break;
        case 97: seed = 254; break;
        case 98: seed = 186; break;
        case 99: seed = 148; break;
        case 100: seed = 198; break;
        case 101: seed = 130; break;
        case 102: seed = 132; break;
        case 103: seed = 33; break;
        case 104: seed = 188; break;
        case 105: seed = 120; break;
        case 106: seed = 127; break;
        case 107: seed = 55; break;
        case 108: seed = 191; break;
        case 109: seed = 226; break;
        case 110: seed = 63; break;
        case 111: seed = 123; break;
        case 112: seed = 177; break;
        case 113: seed = 128; break;
        case 114: seed = 194; break;
        case 115: seed = 205; break;
        case 116: seed = 246; break;
        case 117: seed = 240; break;
        case 118: seed = 183; break;
        case 119: seed = 238; break;
        case 120: seed = 29; break;
        case 121: seed = 65; break;
        case 122: seed = 193; break;
        case 123: seed = 181; break;
        case 124: seed = 102; break;
        case 125: seed = 84; break;
        case 126: seed = 11; break;
        case 127: seed = 248; break;
        case 128: seed = 9; break;
        case 129: seed = 143; break;
        case 130: seed = 110; break;
        case 131: seed = 168; break;
        case 132: seed = 182; break;
        case 133: seed = 208; break;
        case 134: seed = 30; break;
        case 135: seed = 222; break;
        case 136: seed = 115; break;
        case 137: seed = 43; break;
        case 138: seed = 117; break;
        case 139: seed = 67; break;
        case 140: seed = 158; break;
        case 141: seed = 179; break;
        case 142: seed = 81; break;
        case 143: seed = 161; break;
        case 144: seed = 46; break;
        case 145: seed = 171; break;
        case 146: seed = 66; break;
        case 147: seed = 52; break;
        case 148: seed = 86; break;
        case 149: seed = 87; break;
        case 150: seed = 1; break;
        case 151: seed = 38; break;
        case 152: seed = 169; break;
        case 153: seed = 215; break;
        case 154: seed = 165; break;
        case 155: seed = 243; break;
        case 156: seed = 173; break;
        case 157: seed = 114; break;
        case 158: seed = 27; break;
        case 159: seed = 197; break;
        case 160: seed = 36; break;
        case 161: seed = 233; break;
        case 162: seed = 160; break;
        case 163: seed = 25; break;
        case 164: seed = 206; break;
        case 165: seed = 237; break;
        case 166: seed = 156; break;
        case 167: seed = 229; break;
        case 168: seed = 37; break;
        case 169: seed = 122; break;
        case 170: seed = 235; break;
        case 171: seed = 82; break;
        case 172: seed = 39; break;
        case 173: seed = 213; break;
        case 174: seed = 42; break;
        case 175: seed = 202; break;
        case 176: seed = 142; break;
        case 177: seed = 216; break;
        case 178: seed = 48; break;
        case 179: seed = 203; break;
        case 180: seed = 141; break;
        case 181: seed = 54; break;
        case 182: seed = 147; break;
        case 183: seed = 75; break;
        case 184: seed = 231; break;
        case 185: seed = 77; break;
        case 186: seed = 73; break;
        case 187: seed = 225; break;
        case 188: seed = 150; break;
        case 189: seed = 95; break;
        case 190: seed = 2; break;
        case 191: seed = 26; break;
        case 192: seed = 253; break;
        case 193: seed = 41; break;
        case 194: seed = 47; break;
        case 195: seed = 113; break;
        case 196: seed = 80; break;
        case 197: seed = 74; break;
        case 198: seed = 224; break;
        case 199: seed = 218; break;
        case 200: seed = 103; break;
        case 201: seed = 157; break;
        case 202: seed = 107; break;
        case 203: seed = 20; break;
        case 204: seed = 164; break;
        case 205: seed = 153; break;
        case 206: seed = 19; break;
        case 207: seed = 234; break;
        case 208: seed = 49; break;
        case 209: seed = 15; break;
        case 210: seed = 180; break;
        case 211: seed = 212; break;
        case 212: seed = 163; break;
        case 213: seed = 24; break;
        case 214: seed = 35; break;
        case 215: seed = 70; break;
        case 216: seed = 192; break;
        case 217: seed = 44; break;
        case 218: seed = 199; break;
        case 219: seed = 16; break;
        case 220: seed = 187; break;
        case 221: seed = 71; break;
        case 222: seed = 22; break;
        case 223: seed = 111; break;
        case 224: seed = 10; break;
        case 225: seed = 99; break;
        case 226: seed = 96; break;
        case 227: seed = 101; break;
        case 228: seed = 178; break;
        case 229: seed = 118; break;
        case 230: seed = 121; break;
        case 231: seed = 59; break;
        case 232: seed = 100; break;
        case 233: seed = 139; break;
        case 234: seed = 162; break;
        case 235: seed = 138; break;
        case 236: seed = 252; break;
        case 237: seed = 217; break;
        case 238: seed = 140; break;
        case 239: seed = 249; break;
        case 240: seed = 21; break;
        case 241: seed = 241; break;
        case 242: seed = 58; break;
        case 243: seed = 64; break;
        case 244: seed = 151; break;
        case 245: seed = 251; break;
        case 246: seed = 79; break;
        case 247: seed = 219; break;
        case 248: seed = 23; break;
        case 249: seed = 12; break;
        case 250: seed = 185; break;
        case 251: seed = 190; break;
        case 252: seed = 53; break;
        case 253: seed = 90; break;
        case 254: seed = 136; break;
        default: seed = 31; break;
      }
      // i2 XOR i3 supplies two starting keys, its low byte for even positions and its second byte
      // for odd ones, each reduced by the seed modulo 256: a byte of 10 with seed 20 gives -10,
      // which is corrected to 246.
      int keys = i2 ^ i3;
      int evenKey = (keys & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((keys & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions run separate key streams. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so a key of 1 becomes 32
      // before that XOR.
      for (int k = 0; k < chars.length; k++) {
        char c = chars[k];
        if (k % 2 == 0) {
          chars[k] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
        } else {
          chars[k] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
        }
      }
      // Interning makes equal results share one String instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased at runtime, so the original throwable is thrown unchanged.
    // Callers write throw sneakyThrow(...), which lets the compiler treat the branch as ending
    // even though this method never returns.
    throw (T) thrown;
  }
}
