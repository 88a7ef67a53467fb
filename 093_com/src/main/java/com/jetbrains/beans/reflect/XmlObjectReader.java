/*
 * Converts between XML text and plain Java objects by reflection. Reading parses the text into a
 * DOM, picks a class for each element name, and fills a new instance's properties from child
 * elements whose names match, recursing into nested and collection values. Writing walks an
 * object's properties and emits nested element text. Simple values (enums, String, primitives and
 * their boxes, and Date) travel as escaped text, turned back into objects by parseValue. Most
 * internal calls go through CallDispatcher, which supplies a Method or Field from a numeric id and
 * a key, so each call passes a key derived from its caller's key.
 */
package com.jetbrains.beans.reflect;

import com.jetbrains.codeWithMe.model.CallDispatcher;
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
 * @noinspection unchecked, rawtypes
 */
public class XmlObjectReader {
  /**
   * Built once in the static block from a DocumentBuilderSupplier and the two halves of the seed
   * derived there. The rest of the static block depends on it being created before the class
   * finishes initializing.
   */
  private static final ValueCache<DocumentBuilder> builderCache;
  /**
   * Maps each simple class name to its class for String, Date, seven primitive types and their
   * seven boxes. Keys are case-sensitive, so "long" and "Long" are separate entries and
   * Collectors.toMap sees no duplicate. Adding a class whose simple name is already present would
   * make toMap throw IllegalStateException during class initialization.
   */
  private static final Map<String, Class<?>> classesBySimpleName;
  /**
   * Holds 13 encoded entries, filled in order by the static block and read only by decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Has the same 13 slots as encodedStrings. Each slot stays null until decodeString first decodes
   * that entry, and then it holds the interned result for every later call.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table, then sets up the builder cache and the simple type map.
  static {
    // The two constants are XORed into one seed. Its high 32 bits become the cache key and its low
    // 32 bits, isolated by the shift pair and then cast, become the cache salt.
    long seed = 0x72cecbea4d09L ^ 0x4ae5809c07e5L;
    long cacheKey = seed >>> 32;
    int cacheSalt = (int) (seed << 32 >>> 32);
    // Decoded chunks are stored in the order they are read, with count as the next free slot. A
    // source holding more than 13 chunks would overflow this array with
    // ArrayIndexOutOfBoundsException.
    String[] strings = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Gives the length of the first chunk only. Every later chunk's length is the single character
    // stored just before it in packed. The offset increment at the top of each round steps over
    // that length character before the substring is taken.
    char chunkLength = '\u001a';
    int offset = -1;
    outer:
    while (true) {
      // Chunks of the first source are decoded with salt 58. Once the first source runs out, the
      // code switches to a second source decoded with salt 55.
      int xorKey = 58;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // A value of -1 marks the first source, which the default branch of the switch handles. A
      // value of 0 marks the second source, whose last chunk publishes the tables and builds the
      // caches.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        int end = length;
        char[] target = chars;
        int salt = xorKey;
        int done;
        // The loop below alternates between the end test and a one-character transform. For longer
        // chunks it tests first and finds more work; a chunk of length one goes straight to its
        // single transform.
        if (length <= 1) {
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          if (done != 0) {
            if (end <= index) {
              String decoded = new String(target).intern();
              // Once every character has been transformed, the interned string is stored in the
              // next slot. The branch for the current source then reads the next chunk's length,
              // switches sources, or finishes.
              switch (currentMode) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // decodeString reads both arrays. It therefore works only after this point, when
                  // the second source has been fully read.
                  encodedStrings = strings;
                  decodedStrings = new String[13];
                  builderCache = new ValueCache<>(cacheKey, 1, new DocumentBuilderSupplier(), cacheSalt);
                  // The simple-type map is built last, after the string tables and the builder
                  // cache, so a failure here leaves the class unusable.
                  classesBySimpleName = Stream.<Class<?>>of(String.class, long.class, Long.class, int.class,
                          Integer.class, short.class, Short.class, float.class, Float.class,
                          double.class, Double.class, byte.class, Byte.class, boolean.class,
                          Boolean.class, Date.class)
                      .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
                  // This is the only normal exit from the outer loop, reached after the last chunk
                  // of the second source.
                  break outer;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  // The first source is exhausted, so the code moves to the second source. Offset
                  // is reset to -1 so that the increment below starts reading at index 0.
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '4';
                  offset = -1;
                  break;
              }
              // Reached for each further chunk of the second source and when switching to it. It
              // sets salt 55, reads the next chunk and re-enters the decode loop with mode 0.
              xorKey = 55;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            done = 0;
            continue;
          }
          while (true) {
            char current = target[index];
            int mask;
            // The mask repeats with the character position modulo 7, so positions 0, 7 and 14
            // share a mask. The mask is combined with the source salt before the XOR.
            switch (index % 7) {
              case 0:
                mask = 79;
                break;
              case 1:
                mask = 45;
                break;
              case 2:
                mask = 24;
                break;
              case 3:
                mask = 44;
                break;
              case 4:
                mask = 64;
                break;
              case 5:
                mask = 45;
                break;
              default:
                mask = 57;
                break;
            }
            // XOR is its own inverse, so applying the same salt and mask to the output restores
            // the stored character.
            target[index] = (char) (current ^ (salt ^ mask));
            index++;
            // Both salts used here are nonzero, so each pass changes exactly one character and
            // then returns to the end test.
            if (salt != 0) {
              done = 1;
              break;
            }
          }
        }
      }
    }
  }

  /**
   * Forwards xml, a decoded table entry and a derived key to a dispatched static method and
   * returns its result. InvocationTargetException is unwrapped so the caller sees the invoked
   * method's own exception. sneakyThrow then rethrows that exception unchanged, even when it is
   * checked.
   */
  public static Object invokeByName(String xml, long key) {
    try {
      Object[] args = CallDispatcher.packArgs(xml,
          decodeString(-2118353340 - -(char) -16898, -2118353340 - -(char) -28413, (int) key), key ^ 0x1da4b4cbb300L);
      Method method = CallDispatcher.resolveMethod(7456052590495291550L, key);
      try {
        return method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Turns an XML string into an object. It borrows a DocumentBuilder from a holder, parses the
   * text, hands the builder back, then has the root element read with expectedRoot.
   */
  public static Object parseXmlObject(String xml, String expectedRoot, long key) {
    try {
      // Each dispatched call gets its own key, the caller's key XORed with a fixed constant. The
      // holder key is split into a high long and a low int, which the callee rejoins.
      long holderKey = key ^ 0x7b84ea572e3L;
      long holderKeyHigh = holderKey >>> 32;
      int holderKeyLow = (int) (holderKey << 32 >>> 32);
      long acquireKey = key ^ 0x358301eb3c84L;
      long releaseKey = key ^ 0x41a2ee92e8a9L;
      long readKey = key ^ 0x69ec8848fc9L;
      try {
        // The holder is obtained by calling a dispatched method on a static value reached through
        // the dispatcher, passing the two key halves.
        Object cache = CallDispatcher.resolveField(-3136232252076725653L, key).get(null);
        Object[] holderArgs = CallDispatcher.packArgs(holderKeyHigh, holderKeyLow);
        Method holderMethod = CallDispatcher.resolveMethod(-3136324801698262294L, key);
        ParserHolder holder;
        try {
          holder = (ParserHolder) holderMethod.invoke(cache, holderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document document;
        // A DocumentBuilder must not serve two parses at the same time, so one is acquired from
        // the holder for this parse only.
        try {
          Object[] acquireArgs = CallDispatcher.packArgs(acquireKey);
          Method acquireMethod = CallDispatcher.resolveMethod(-3136660409790554314L, key);
          Object builder;
          try {
            builder = acquireMethod.invoke(holder, acquireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The text reaches the parser as characters through a StringReader, so an encoding
          // declared inside the XML does not change how it is read. Malformed input raises
          // SAXException, which the outer catch wraps in RuntimeException.
          document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
        } finally {
          Object[] releaseArgs = CallDispatcher.packArgs(releaseKey);
          Method releaseMethod = CallDispatcher.resolveMethod(-3136722561061432965L, key);
          try {
            releaseMethod.invoke(holder, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The arguments follow readElement's parameter order: the root element, a derived key and
        // the expected root name.
        Object[] readArgs = CallDispatcher.packArgs(document.getDocumentElement(), readKey, expectedRoot);
        Method readMethod = CallDispatcher.resolveMethod(-3135216331042465121L, key);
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
   * Builds the value for one element. A simple type comes straight from the element's text. Any
   * other type gets a new instance whose properties are filled from the matching child elements,
   * recursing for nested objects and collection items.
   */
  private static Object readElement(Element element, long key, String expectedRoot) throws ClassNotFoundException,
      InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      // Each dispatched call below receives its own key, derived from the caller's key by XOR with
      // a constant. Two of these keys are split into a high long and a low int for callees that
      // take them that way.
      long simpleTypeKey = key ^ 0x1876d0ce6b2dL;
      long unescapeKey = key ^ 0x5ca8aeca2bbdL;
      long parseKey = key ^ 0x1b2fa6b67cc1L;
      long parseKeyHigh = parseKey >>> 32;
      int parseKeyLow = (int) (parseKey << 32 >>> 32);
      long propertiesKey = key ^ 0x58fba02b987eL;
      long nameKey = key ^ 0x13dde8afadf7L;
      long nameKeyHigh = nameKey >>> 32;
      int nameKeyLow = (int) (nameKey << 32 >>> 32);
      long collectionKey = key ^ 0x28fcfa28ac22L;
      long readKey = key ^ 0L;
      long typeKey = key ^ 0x484711b26eafL;
      long explicitKey = key ^ 0x21dd987b96f3L;
      // The flag is read once, so every later check in this call sees the same value.
      boolean active = AgreementException.isActive();
      String nodeName = element.getNodeName();
      Class type;
      resolveType: {
        // The element name is first looked up in a static map. With the flag set, a name missing
        // from the map is turned into a class name by a dispatched call that also receives
        // expectedRoot. Class.forName then loads that class and throws ClassNotFoundException if
        // it does not exist.
        Map typesByName = (Map) CallDispatcher.resolveField(6607949555956633428L, key).get(null);
        if (active) {
          if (!typesByName.containsKey(nodeName)) {
            Object[] args = CallDispatcher.packArgs(nodeName, expectedRoot);
            Method method = CallDispatcher.resolveMethod(6608121075283860174L, key);
            String className;
            try {
              className = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            type = Class.forName(className);
            break resolveType;
          }
          typesByName = (Map) CallDispatcher.resolveField(6607949555956633428L, key).get(null);
        }
        type = (Class) typesByName.get(nodeName);
      }
      Object instance;
      create: {
        Object simple = type;
        // With a non-negative key and the flag set, simple is replaced by the Boolean answer of a
        // dispatched call that takes the type and a key, in the same order as isSimpleType's
        // parameters.
        if (key >= 0L) {
          if (!active) {
            instance = simple;
            break create;
          }
          Object[] args = CallDispatcher.packArgs(simple, simpleTypeKey);
          Method method = CallDispatcher.resolveMethod(6608099493611167670L, key);
          try {
            simple = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Simple types are never instantiated. The element's whole text content is unescaped and
        // parsed to the resolved type, and that value is returned. An element resolved to Integer
        // with text 42 yields Integer 42.
        if ((Boolean) simple) {
          Object[] textArgs = CallDispatcher.packArgs(element.getTextContent(), unescapeKey);
          Method unescapeMethod = CallDispatcher.resolveMethod(6608280485266448308L, key);
          Object text;
          try {
            text = unescapeMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] parseArgs = CallDispatcher.packArgs(parseKeyHigh, text, parseKeyLow, type);
          Method parseMethod = CallDispatcher.resolveMethod(6608229398459955682L, key);
          try {
            return parseMethod.invoke(null, parseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Class.newInstance needs an accessible no-argument constructor. Without one it throws
        // InstantiationException or IllegalAccessException, both declared here. Any exception the
        // constructor throws propagates as it is.
        instance = type.newInstance();
      }
      Object target = instance;
      Object[] propertiesArgs = CallDispatcher.packArgs(propertiesKey, type);
      Method propertiesMethod = CallDispatcher.resolveMethod(6707173453508495594L, key);
      List properties;
      try {
        properties = (List) propertiesMethod.invoke(null, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each property is matched against the children on its own. The order of children in the XML
      // therefore does not matter, and a child whose name matches no property is ignored.
      Iterator iterator = properties.iterator();
      nextProperties:
      while (true) {
        boolean hasNext = iterator.hasNext();
        Object child;
        nextProperty:
        while (hasNext) {
          PropertyInfo property = (PropertyInfo) iterator.next();
          Object valueNode = null;
          // The search restarts at the first child for each property. With n children and m
          // properties this costs up to n times m name comparisons, and for a repeated child name
          // only the first occurrence is ever used.
          child = element.getFirstChild();
          boolean searching = active;
          while (searching) {
            Object candidate = child;
            while (true) {
              childSearched: {
                nextChild: {
                  do {
                    if (candidate == null) {
                      break childSearched;
                    }
                  } while (key <= 0L);
                  child = candidate;
                  searching = active;
                  if (key <= 0L) {
                    break;
                  }
                  if (!searching) {
                    break nextChild;
                  }
                  String childName = ((Node) child).getNodeName();
                  Object[] nameArgs = CallDispatcher.packArgs(nameKeyHigh, nameKeyLow);
                  Method nameMethod = CallDispatcher.resolveMethod(6707356613681098389L, key);
                  String propertyName;
                  try {
                    propertyName = (String) nameMethod.invoke(property, nameArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Matching uses exact, case-sensitive equality between the child's node name and
                  // the property name. DOM text and comment nodes carry names such as "#text", so
                  // whitespace between elements never matches a property.
                  hasNext = childName.equals(propertyName);
                  while (true) {
                    if (!active) {
                      continue nextProperty;
                    }
                    if (key >= 0L) {
                      if (hasNext) {
                        valueNode = candidate;
                        break childSearched;
                      }
                      // No match, so the search moves to the next sibling.
                      child = ((Node) candidate).getNextSibling();
                      break nextChild;
                    }
                  }
                }
                candidate = child;
                continue;
              }
              propertyDone: {
                valueAbsent: {
                  Object value;
                  valueRead: {
                    boolean typeFlag;
                    typeChecked: {
                      Object check = valueNode;
                      if (key >= 0L) {
                        // A property with no matching child is skipped. It keeps whatever value
                        // the new instance's constructor gave it.
                        if (check == null) {
                          break valueAbsent;
                        }
                        // The arguments follow isCollectionType's parameters, property then key. A
                        // true result makes the property be read as a list of child elements.
                        Object[] collectionArgs = CallDispatcher.packArgs(property, collectionKey);
                        Method collectionMethod = CallDispatcher.resolveMethod(6608460345880755172L, key);
                        try {
                          check = collectionMethod.invoke(null, collectionArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      typeFlag = (Boolean) check;
                      if (!active) {
                        break typeChecked;
                      }
                      notCollection: {
                        if (!typeFlag) {
                          break notCollection;
                        }
                        // The collected value is always an ArrayList, whatever collection type the
                        // property declares.
                        ArrayList items = new ArrayList<>();
                        Node item = ((Node) valueNode).getFirstChild();
                        // Every Element child is read recursively with the same expectedRoot, in
                        // document order. Text, comment and other non-element nodes between items
                        // are skipped, so three item elements separated by whitespace give a list
                        // of three values.
                        while (item != null) {
                          skip: {
                            Node next;
                            advance: {
                              if (key < 0L) {
                                break skip;
                              }
                              next = item;
                              if (!active) {
                                break advance;
                              }
                              hasNext = next instanceof Element;
                              if (!active) {
                                continue nextProperty;
                              }
                              if (key <= 0L) {
                                break propertyDone;
                              }
                              if (hasNext) {
                                Object[] readArgs = CallDispatcher.packArgs((Element) item, readKey, expectedRoot);
                                Method readMethod = CallDispatcher.resolveMethod(6608047039201760598L, key);
                                Object itemValue;
                                try {
                                  itemValue = readMethod.invoke(null, readArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                items.add(itemValue);
                              }
                              next = item.getNextSibling();
                            }
                            item = next;
                          }
                          if (!active) {
                            break;
                          }
                        }
                        value = items;
                        if (key > 0L) {
                          break valueRead;
                        }
                        return target;
                      }
                      // For a property that is not a collection, its declared type decides between
                      // parsing text and reading a nested element.
                      Object[] typeArgs = CallDispatcher.packArgs(typeKey);
                      Method typeMethod = CallDispatcher.resolveMethod(6608371149318942874L, key);
                      Object propertyType;
                      try {
                        propertyType = typeMethod.invoke(property, typeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] simpleArgs = CallDispatcher.packArgs(propertyType, simpleTypeKey);
                      Method simpleMethod = CallDispatcher.resolveMethod(6608099493611167670L, key);
                      try {
                        typeFlag = (Boolean) simpleMethod.invoke(null, simpleArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    if (typeFlag) {
                      // getTextContent joins all descendant text, which is then unescaped and
                      // parsed to the property's declared type. An int property whose element
                      // holds 7 becomes Integer 7.
                      Object[] textArgs = CallDispatcher.packArgs(((Node) valueNode).getTextContent(), unescapeKey);
                      Method unescapeMethod = CallDispatcher.resolveMethod(6608280485266448308L, key);
                      String text;
                      try {
                        text = (String) unescapeMethod.invoke(null, textArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] typeArgs = CallDispatcher.packArgs(typeKey);
                      Method typeMethod = CallDispatcher.resolveMethod(6608371149318942874L, key);
                      Object propertyType;
                      try {
                        propertyType = typeMethod.invoke(property, typeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] parseArgs = CallDispatcher.packArgs(parseKeyHigh, text, parseKeyLow, propertyType);
                      Method parseMethod = CallDispatcher.resolveMethod(6608229398459955682L, key);
                      try {
                        value = parseMethod.invoke(null, parseArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } else {
                      Object content;
                      contentResolved: {
                        if (key < 0L) {
                          break valueRead;
                        }
                        // A complex value must be the first child node of the matching element. An
                        // element with no children raises RuntimeException, whose message is a
                        // decoded prefix followed by the node's string form.
                        content = ((Node) valueNode).getChildNodes().item(0);
                        if (!active) {
                          break contentResolved;
                        }
                        if (content == null) {
                          throw new RuntimeException(decodeString(-34471410 - 388, 34471410 - 16387,
                              (int) key) + valueNode);
                        }
                        // The first child is cast to Element. Whitespace text placed before the
                        // nested element would therefore fail with ClassCastException.
                        Object[] readArgs = CallDispatcher.packArgs((Element) ((Node) valueNode)
                            .getChildNodes().item(0), readKey, expectedRoot);
                        Method readMethod = CallDispatcher.resolveMethod(6608047039201760598L, key);
                        try {
                          content = readMethod.invoke(null, readArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      value = content;
                    }
                  }
                  Object[] explicitArgs = CallDispatcher.packArgs(explicitKey);
                  Method explicitMethod = CallDispatcher.resolveMethod(6608541453629159993L, key);
                  Object accessor;
                  try {
                    accessor = explicitMethod.invoke(property, explicitArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] markArgs = CallDispatcher.packArgs(target, new Object[]{});
                  Method markMethod = CallDispatcher.resolveMethod(6754620874601817565L, key);
                  try {
                    markMethod.invoke(accessor, markArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                // After each property, the loop continues only while the flag is set. Otherwise
                // the partly filled target is returned.
                hasNext = active;
              }
              if (!hasNext) {
                return target;
              }
              continue nextProperties;
            }
          }
          return child;
        }
        // Once all properties are consumed, the filled instance is the result.
        child = target;
        return child;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes target, a derived key and a static value obtained through the dispatcher to a
   * dispatched static method, and returns the string that method produces.
   */
  public static String describeObject(long key, Object target) {
    try {
      Object[] args = CallDispatcher.packArgs(target, key ^ 0x3609ab956d58L,
          CallDispatcher.resolveField(3698251182738300128L, key).get(null));
      Method method = CallDispatcher.resolveMethod(3698202582431922012L, key);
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
   * Entry point for writing XML. The action is passed along so it can decide which properties are
   * written.
   */
  public static String toXmlText(Object target, long key, RemoteNameAction action) {
    try {
      long writeKey = key ^ 0x4f36e92976c6L;
      // The derived key is passed as a high long and a low int, in writeObjectXml's parameter
      // order. The callee rejoins the two halves into the original key.
      Object[] args = CallDispatcher.packArgs(target, writeKey >>> 32, action, (int) (writeKey << 32 >>> 32));
      Method method = CallDispatcher.resolveMethod(6777078486245690764L, key);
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
   * Writes one object as XML text. It emits the element named after the target's class, then
   * either the formatted value for simple types, or one sub-element per included property, whose
   * content is text, collection items or a recursively written object.
   */
  private static String writeObjectXml(Object target, long key, RemoteNameAction action, int salt) {
    try {
      // Rejoins the two halves. For key 0x1234 and salt 0x89ABCDEF, the int is sign-extended, but
      // the shift pair drops those upper bits, giving 0x0000123489ABCDEF, exactly the value the
      // caller split.
      long fullKey = key << 32 | (long) salt << 32 >>> 32;
      long simpleTypeKey = fullKey ^ 0x6ce2d1151850L;
      long formatKey = fullKey ^ 0x2a89d14e648L;
      long escapeKey = fullKey ^ 0x28fcafad5313L;
      long propertiesKey = fullKey ^ 0x2c6fa1f0eb03L;
      long valueKey = fullKey ^ 0x47f440f403d0L;
      long valueKeyHigh = valueKey >>> 32;
      int valueKeyLow = (int) (valueKey << 32 >>> 32);
      long nameKey = fullKey ^ 0x6749e974de8aL;
      long nameKeyHigh = nameKey >>> 32;
      int nameKeyLow = (int) (nameKey << 32 >>> 32);
      long collectionKey = fullKey ^ 0x5c68fbf3df5fL;
      long writeKey = fullKey ^ 0L;
      long writeKeyHigh = writeKey >>> 32;
      int writeKeyLow = (int) (writeKey << 32 >>> 32);
      long typeKey = fullKey ^ 0x3cd310691dd2L;
      // The flag is read once, so every later branch in this call sees the same value.
      boolean inactive = AgreementException.isInactive();
      try {
        StringBuilder builder = new StringBuilder();
        // The element name comes from the runtime class, not from the declared property type, so a
        // subclass instance is written under its own name. A null target throws
        // NullPointerException here, which the catch below wraps in RuntimeException.
        Class type = target.getClass();
        Object[] elementNameArgs = CallDispatcher.packArgs(type.getName());
        Method elementNameMethod = CallDispatcher.resolveMethod(2939596962236781169L, fullKey);
        String elementName;
        try {
          elementName = (String) elementNameMethod.invoke(null, elementNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        written: {
          body: {
            Object source;
            propertiesLoaded: {
              loadProperties: {
                notSimple: {
                  builder.append("").append(elementName).append("");
                  source = target.getClass();
                  if (key < 0L) {
                    break propertiesLoaded;
                  }
                  if (inactive) {
                    break loadProperties;
                  }
                  // The same simple-type test used when reading decides whether the target is
                  // written as text.
                  Object[] simpleArgs = CallDispatcher.packArgs(source, simpleTypeKey);
                  Method simpleMethod = CallDispatcher.resolveMethod(2939122048913026251L, fullKey);
                  boolean simple;
                  try {
                    simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // A simple target is written only as its formatted, escaped text, and none of
                  // its properties are visited.
                  if (simple) {
                    Object[] formatArgs = CallDispatcher.packArgs(formatKey, target);
                    Method formatMethod = CallDispatcher.resolveMethod(2939700004727058002L, fullKey);
                    Object formatted;
                    try {
                      formatted = formatMethod.invoke(null, formatArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] escapeArgs = CallDispatcher.packArgs(formatted, escapeKey);
                    Method escapeMethod = CallDispatcher.resolveMethod(2939191466019001871L, fullKey);
                    String escaped;
                    try {
                      escaped = (String) escapeMethod.invoke(null, escapeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    builder.append(escaped);
                    if (salt < 0) {
                      if (inactive) {
                        break notSimple;
                      }
                      break body;
                    }
                    break written;
                  }
                }
                source = type;
              }
              Object[] propertiesArgs = CallDispatcher.packArgs(propertiesKey, source);
              Method propertiesMethod = CallDispatcher.resolveMethod(3344448480043514775L, fullKey);
              try {
                source = propertiesMethod.invoke(null, propertiesArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The property list for the class is walked in the order the dispatched call returns
            // it, and the reader does not depend on that order.
            List properties = (List) source;
            Iterator iterator = properties.iterator();
            nextProperties:
            while (true) {
              boolean hasNext = iterator.hasNext();
              while (hasNext) {
                PropertyInfo property = (PropertyInfo) iterator.next();
                Object value;
                valueLoaded: {
                  loadValue: {
                    if (inactive) {
                      break written;
                    }
                    // For each property, a dispatched call on the action decides whether it is
                    // written. Properties it rejects produce no output.
                    value = action;
                    if (!inactive) {
                      Object[] includeArgs = CallDispatcher.packArgs(property);
                      Method includeMethod = CallDispatcher.resolveMethod(2939235813377901362L, fullKey);
                      boolean included;
                      try {
                        included = (Boolean) includeMethod.invoke(value, includeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (!included) {
                        hasNext = inactive;
                        if (salt <= 0) {
                          if (hasNext) {
                            break loadValue;
                          }
                          continue nextProperties;
                        }
                        continue;
                      }
                      break loadValue;
                    }
                    break valueLoaded;
                  }
                  // The value is read through an accessor the property supplies, invoked on the
                  // target with no arguments.
                  Object[] accessorArgs = CallDispatcher.packArgs(valueKeyHigh, valueKeyLow);
                  Method accessorMethod = CallDispatcher.resolveMethod(3344022419030064337L, fullKey);
                  Object accessor;
                  try {
                    accessor = accessorMethod.invoke(property, accessorArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] getArgs = CallDispatcher.packArgs(target, new Object[0]);
                  Method getMethod = CallDispatcher.resolveMethod(3368779871761143456L, fullKey);
                  try {
                    value = getMethod.invoke(accessor, getArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Object propertyValue = value;
                propertyDone: {
                  Object checked = propertyValue;
                  // With a negative salt, a null-valued property is left out entirely. Otherwise a
                  // null value reaches the writes below, where formatting, iterating or recursing
                  // on it throws NullPointerException, surfacing wrapped in RuntimeException.
                  if (salt < 0 && !inactive) {
                    if (checked == null) {
                      break propertyDone;
                    }
                    checked = propertyValue;
                  }
                  StringBuilder closing;
                  closeName: {
                    closeTag: {
                      boolean flag;
                      typeChecked: {
                        boolean skip;
                        collectionChecked: {
                          openTagWritten: {
                            // A value that is itself a Class object is skipped with no output at
                            // all, not even an open tag.
                            flag = checked instanceof Class;
                            skip = inactive;
                            if (key < 0L) {
                              break collectionChecked;
                            }
                            if (skip) {
                              break openTagWritten;
                            }
                            if (!flag) {
                              // The open tag carries the property name. When reading, this is what
                              // lets the child element be matched back to its property by node
                              // name.
                              StringBuilder open = builder.append("");
                              Object[] nameArgs = CallDispatcher.packArgs(nameKeyHigh, nameKeyLow);
                              Method nameMethod = CallDispatcher.resolveMethod(3343964339769925096L, fullKey);
                              String propertyName;
                              try {
                                propertyName = (String) nameMethod.invoke(property, nameArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              open.append(propertyName).append("");
                              // The collection test comes after the open tag, so collection values
                              // also sit inside the property's element.
                              Object[] collectionArgs = CallDispatcher.packArgs(property, collectionKey);
                              Method collectionMethod = CallDispatcher.resolveMethod(2938743067317979289L, fullKey);
                              try {
                                flag = (Boolean) collectionMethod.invoke(null, collectionArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              break openTagWritten;
                            }
                            break propertyDone;
                          }
                          if (key <= 0L) {
                            break typeChecked;
                          }
                          skip = inactive;
                        }
                        notCollection: {
                          if (skip) {
                            break typeChecked;
                          }
                          if (!flag) {
                            break notCollection;
                          }
                          items:
                          for (Object item : (Collection) propertyValue) {
                            do {
                              Object[] itemArgs = CallDispatcher.packArgs(item, writeKeyHigh, action, writeKeyLow);
                              Method itemMethod = CallDispatcher.resolveMethod(2939526525138287434L, fullKey);
                              String itemXml;
                              try {
                                itemXml = (String) itemMethod.invoke(null, itemArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              closing = builder.append(itemXml);
                              if (key < 0L) {
                                break closeName;
                              }
                              if (inactive) {
                                break closeTag;
                              }
                              if (!inactive) {
                                continue items;
                              }
                            } while (key <= 0L);
                            break;
                          }
                          if (!inactive) {
                            break closeTag;
                          }
                        }
                        // For non-collection values, the property's declared type decides the
                        // form. If that type is not simple, the value goes through the recursive
                        // call, which checks its runtime class again. A simple value held by a
                        // broadly typed property is thus still written as text, inside an element
                        // named after its class.
                        Object[] typeArgs = CallDispatcher.packArgs(typeKey);
                        Method typeMethod = CallDispatcher.resolveMethod(2938829758231938023L, fullKey);
                        Object propertyType;
                        try {
                          propertyType = typeMethod.invoke(property, typeArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] simpleArgs = CallDispatcher.packArgs(propertyType, simpleTypeKey);
                        Method simpleMethod = CallDispatcher.resolveMethod(2939122048913026251L, fullKey);
                        try {
                          flag = (Boolean) simpleMethod.invoke(null, simpleArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      if (flag) {
                        Object[] formatArgs = CallDispatcher.packArgs(formatKey, propertyValue);
                        Method formatMethod = CallDispatcher.resolveMethod(2939700004727058002L, fullKey);
                        Object formatted;
                        try {
                          formatted = formatMethod.invoke(null, formatArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] escapeArgs = CallDispatcher.packArgs(formatted, escapeKey);
                        Method escapeMethod = CallDispatcher.resolveMethod(2939191466019001871L, fullKey);
                        String escaped;
                        try {
                          escaped = (String) escapeMethod.invoke(null, escapeArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        builder.append(escaped);
                        if (!inactive) {
                          break closeTag;
                        }
                      }
                      Object[] nestedArgs = CallDispatcher.packArgs(propertyValue, writeKeyHigh, action, writeKeyLow);
                      Method nestedMethod = CallDispatcher.resolveMethod(2939526525138287434L, fullKey);
                      String nestedXml;
                      try {
                        nestedXml = (String) nestedMethod.invoke(null, nestedArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      builder.append(nestedXml);
                    }
                    // Every written property is closed here, whichever branch produced its
                    // content, with a decoded marker followed by the property name.
                    closing = builder.append(decodeString(-64355370 + -(char) -28702,
                        -64355370 + -(char) -2705, (int) fullKey));
                  }
                  Object[] nameArgs = CallDispatcher.packArgs(nameKeyHigh, nameKeyLow);
                  Method nameMethod = CallDispatcher.resolveMethod(3343964339769925096L, fullKey);
                  String propertyName;
                  try {
                    propertyName = (String) nameMethod.invoke(property, nameArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  closing.append(propertyName).append("");
                }
                if (inactive) {
                  break;
                }
                continue nextProperties;
              }
              break;
            }
          }
          // The object's own element is closed after all of its properties.
          builder.append(decodeString(-64355370 + -(char) -28703, -64355370 + -(char) -24353, (int) fullKey))
              .append(elementName).append("");
        }
        return builder.toString();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Collection.isAssignableFrom is true for Collection itself and for any type implementing it,
   * such as List, Set or Queue. It is false for Map and for arrays, so those are handled as simple
   * or nested values instead.
   */
  private static boolean isCollectionType(PropertyInfo property, long key) {
    try {
      long typeKey = key ^ 0x60bbeb9ac28dL;
      Class collectionClass = Collection.class;
      Object[] args = CallDispatcher.packArgs(typeKey);
      Method method = CallDispatcher.resolveMethod(-605859009795138376L, key);
      Class type;
      try {
        type = (Class) method.invoke(property, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return collectionClass.isAssignableFrom(type);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String lastSegment(String name) {
    return name.substring(name.lastIndexOf("") + 1);
  }

  private static String joinWith(String name, String prefix) {
    return prefix + "" + name;
  }

  /**
   * An enum type is simple without consulting the map. Any other class is simple only if it
   * appears as a value in a static map reached through the dispatcher. Class equality is identity,
   * so a subclass of a listed class does not count.
   */
  private static boolean isSimpleType(Class type, long key) {
    try {
      boolean active = AgreementException.isActive();
      // isEnum is false for the anonymous class of an enum constant that declares its own body.
      // When writing, such a constant's runtime class is therefore not treated as simple by this
      // check.
      boolean simple = type.isEnum();
      if (!active) {
        return simple;
      }
      if (simple) {
        return true;
      }
      // containsValue walks the map's entries one by one and compares the classes with equals.
      simple = ((Map) CallDispatcher.resolveField(3501899912049632377L, key).get(null)).containsValue(type);
      if (!active) {
        return simple;
      }
      if (simple) {
        return true;
      }
      return false;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Dates use the shared DateFormats formatter, which is the same source parseValue uses to read
   * them back. Everything else uses toString. An enum round-trips only while its toString returns
   * the constant name, because reading uses Enum.valueOf. A null value throws
   * NullPointerException.
   */
  private static String formatValue(@NotNull long key, @NotNull Object value) {
    try {
      boolean active = AgreementException.isActive();
      if (active && value instanceof Date) {
        return DateFormats.formatter().format(value);
      }
      return value.toString();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Converts text to a value of type by checking the type in a fixed order: String, enum, long,
   * Long, int, Integer, short, Short, float, Float, double, Double, byte, Byte, boolean, Boolean,
   * Date. A match breaks out to its parse statement; because the labelled blocks unwind in
   * reverse, those statements appear from the boolean parse outward to Long.parseLong. With
   * positive halves, Integer.class and text 42 fail the earlier tests, match at the Integer check
   * and return Integer 42.
   */
  public static Object parseValue(long key, String text, int salt, Class type) {
    try {
      // The two halves are rejoined only to derive the keys for the decoded error messages below.
      long fullKey = key << 32 | (long) salt << 32 >>> 32;
      boolean inactive = AgreementException.isInactive();
      int matches;
      typeChecked: {
        // A String type returns the text as given, with no trimming.
        matches = String.class.equals(type) ? 1 : 0;
        if (inactive) {
          break typeChecked;
        }
        if (matches != 0) {
          return text;
        }
        matches = type.isEnum() ? 1 : 0;
      }
      boolean skip;
      longChecked: {
        primitiveLong: {
          skip = inactive;
          if (key < 0L) {
            break longChecked;
          }
          if (skip) {
            break primitiveLong;
          }
          if (matches != 0) {
            // Enum.valueOf needs the exact constant name. Any other text throws
            // IllegalArgumentException, which sneakyThrow passes on unchanged.
            return Enum.valueOf(type, text);
          }
          matches = long.class.equals(type) ? 1 : 0;
        }
        skip = inactive;
      }
      parseLong: {
        boxedLong: {
          if (key <= 0L) {
            break boxedLong;
          }
          if (!skip) {
            if (matches != 0) {
              break parseLong;
            }
            matches = Long.class.equals(type) ? 1 : 0;
          }
          skip = inactive;
        }
        intChecked: {
          primitiveInt: {
            if (salt < 0) {
              break intChecked;
            }
            if (skip) {
              break primitiveInt;
            }
            if (matches != 0) {
              break parseLong;
            }
            matches = int.class.equals(type) ? 1 : 0;
          }
          skip = inactive;
        }
        rawInt: {
          parseInt: {
            int shortMatches;
            boolean skipShort;
            shortChecked: {
              primitiveShort: {
                if (skip) {
                  break rawInt;
                }
                if (matches != 0) {
                  break parseInt;
                }
                shortMatches = Integer.class.equals(type) ? 1 : 0;
                skipShort = inactive;
                if (key < 0L) {
                  break shortChecked;
                }
                if (skipShort) {
                  break primitiveShort;
                }
                if (shortMatches != 0) {
                  break parseInt;
                }
                shortMatches = short.class.equals(type) ? 1 : 0;
              }
              skipShort = inactive;
            }
            rawShort: {
              parseShort: {
                int floatMatches;
                boolean skipFloat;
                floatChecked: {
                  primitiveFloat: {
                    if (skipShort) {
                      break rawShort;
                    }
                    if (shortMatches != 0) {
                      break parseShort;
                    }
                    floatMatches = Short.class.equals(type) ? 1 : 0;
                    skipFloat = inactive;
                    if (salt <= 0) {
                      break floatChecked;
                    }
                    if (skipFloat) {
                      break primitiveFloat;
                    }
                    if (floatMatches != 0) {
                      break parseShort;
                    }
                    floatMatches = float.class.equals(type) ? 1 : 0;
                  }
                  skipFloat = inactive;
                }
                parseFloat: {
                  boxedFloat: {
                    if (key < 0L) {
                      break boxedFloat;
                    }
                    if (!skipFloat) {
                      if (floatMatches != 0) {
                        break parseFloat;
                      }
                      floatMatches = Float.class.equals(type) ? 1 : 0;
                    }
                    skipFloat = inactive;
                  }
                  doubleChecked: {
                    primitiveDouble: {
                      if (key < 0L) {
                        break doubleChecked;
                      }
                      if (skipFloat) {
                        break primitiveDouble;
                      }
                      if (floatMatches != 0) {
                        break parseFloat;
                      }
                      floatMatches = double.class.equals(type) ? 1 : 0;
                    }
                    skipFloat = inactive;
                  }
                  parseDouble: {
                    boxedDouble: {
                      if (key < 0L) {
                        break boxedDouble;
                      }
                      if (!skipFloat) {
                        if (floatMatches != 0) {
                          break parseDouble;
                        }
                        floatMatches = Double.class.equals(type) ? 1 : 0;
                      }
                      skipFloat = inactive;
                    }
                    byteChecked: {
                      primitiveByte: {
                        if (key <= 0L) {
                          break byteChecked;
                        }
                        if (skipFloat) {
                          break primitiveByte;
                        }
                        if (floatMatches != 0) {
                          break parseDouble;
                        }
                        floatMatches = byte.class.equals(type) ? 1 : 0;
                      }
                      skipFloat = inactive;
                    }
                    rawByte: {
                      parseByte: {
                        boolean booleanMatches;
                        boolean skipBoolean;
                        booleanChecked: {
                          primitiveBoolean: {
                            if (skipFloat) {
                              break rawByte;
                            }
                            if (floatMatches != 0) {
                              break parseByte;
                            }
                            // The match flags are reused across types. booleanMatches first holds
                            // the Byte test, and floatMatches covers float, Float, double, Double
                            // and byte, then carries the parsed byte value.
                            booleanMatches = Byte.class.equals(type);
                            skipBoolean = inactive;
                            if (salt <= 0) {
                              break booleanChecked;
                            }
                            if (skipBoolean) {
                              break primitiveBoolean;
                            }
                            if (booleanMatches) {
                              break parseByte;
                            }
                            booleanMatches = boolean.class.equals(type);
                          }
                          skipBoolean = inactive;
                        }
                        rawBoolean: {
                          parseBoolean: {
                            boolean dateMatches;
                            dateChecked: {
                              if (skipBoolean) {
                                break rawBoolean;
                              }
                              if (booleanMatches) {
                                break parseBoolean;
                              }
                              dateMatches = Boolean.class.equals(type);
                              if (salt <= 0 || inactive) {
                                break dateChecked;
                              }
                              if (dateMatches) {
                                break parseBoolean;
                              }
                              dateMatches = Date.class.equals(type);
                            }
                            unsupported: {
                              if (!dateMatches) {
                                break unsupported;
                              }
                              try {
                                // A Date is parsed with the same formatter formatValue uses, so
                                // text written by this class reads back to an equal Date.
                                return DateFormats.formatter().parse(text);
                              } catch (ParseException e) {
                                // reported by the exception below
                              }
                              throw new RuntimeException(decodeString(1531159740 + (char) -10350, 1531159740 + 26843,
                                  (int) fullKey) + text + "");
                            }
                            // Any type outside the list above fails here. The message puts the
                            // class name and the offending text between two decoded pieces.
                            String name = type.getName();
                            throw new RuntimeException(decodeString(1531159740 + (char) -10349, -1531159740 - 28244,
                                (int) fullKey) + name + decodeString(1531159740 + (char) -10352,
                                1531159740 + (char) -21478, (int) fullKey) + text);
                          }
                          // Boolean.parseBoolean gives true only for "true" in any letter case.
                          // Text such as "1" or "yes" gives false rather than an error.
                          booleanMatches = Boolean.parseBoolean(text);
                        }
                        return booleanMatches;
                      }
                      // Byte.parseByte accepts -128 to 127, so "200" throws NumberFormatException.
                      // The int result is narrowed back to byte on return.
                      floatMatches = Byte.parseByte(text);
                    }
                    return (byte) floatMatches;
                  }
                  // Double.parseDouble trims surrounding whitespace and accepts forms such as
                  // "1e3" and "NaN". The integer parsers here do not trim, so " 42" fails for
                  // them.
                  return Double.parseDouble(text);
                }
                return Float.parseFloat(text);
              }
              // Short.parseShort accepts -32768 to 32767, and anything outside that range throws
              // NumberFormatException.
              shortMatches = Short.parseShort(text);
            }
            return (short) shortMatches;
          }
          // Integer.parseInt rejects leading or trailing spaces and values beyond the int range,
          // such as "3000000000", with NumberFormatException.
          matches = Integer.parseInt(text);
        }
        return matches;
      }
      // This is reached only by the long and Long matches.
      return Long.parseLong(text);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * A null input returns null without touching the escaper. Other text is passed, with a derived
   * key, to a dispatched method on a static escaper object.
   */
  private static String escapeXml(String text, long key) {
    try {
      long escapeKey = key ^ 0x3a938332975fL;
      if (text == null) {
        return null;
      }
      Object escaper = CallDispatcher.resolveField(8924365604333096043L, key).get(null);
      Object[] args = CallDispatcher.packArgs(escapeKey, text);
      Method method = CallDispatcher.resolveMethod(8924401987966308977L, key);
      try {
        return (String) method.invoke(escaper, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * This mirrors escapeXml. Null returns null, and other text goes to a dispatched method on a
   * static unescaper object.
   */
  public static String unescapeXml(String text, long key) {
    try {
      long unescapeKey = key ^ 0x6f5423df3931L;
      if (text == null) {
        return null;
      }
      Object unescaper = CallDispatcher.resolveField(8073467574358181816L, key).get(null);
      Object[] args = CallDispatcher.packArgs(unescapeKey, text);
      Method method = CallDispatcher.resolveMethod(8074162431322124930L, key);
      try {
        return (String) method.invoke(unescaper, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Pulls one string value out of raw XML text without parsing it. It first tries a fixed tag,
   * then falls back to the name of the only String field declared by AbstractResponse.
   */
  public static String findStringField(long key, String xml) {
    try {
      long extractKey = key ^ 0xae1d5e1b673L;
      long extractKeyHigh = extractKey >>> 32;
      int extractKeyLow = (int) (extractKey << 32 >>> 32);
      boolean inactive = AgreementException.isInactive();
      Object[] args = CallDispatcher.packArgs(extractKeyHigh, xml, extractKeyLow,
          decodeString(-606591960 - -(char) -2047, 606460890 + (char) -4783, (int) key));
      Method method = CallDispatcher.resolveMethod(5147331598943147281L, key);
      String extracted;
      try {
        extracted = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (inactive) {
        return extracted;
      }
      if (extracted != null) {
        return extracted;
      }
      String fieldName = null;
      // getDeclaredFields covers AbstractResponse's own fields, including private and static ones,
      // but not inherited fields, in no guaranteed order. The result here does not depend on that
      // order, since finding a second String field ends with null.
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      int length = fields.length;
      int index = 0;
      String result;
      while (true) {
        if (index < length) {
          Field field = fields[index];
          boolean skip;
          fieldDone: {
            fieldChecked: {
              skip = inactive;
              if (key > 0L) {
                if (skip) {
                  break;
                }
                skip = inactive;
              }
              if (key <= 0L) {
                break fieldDone;
              }
              if (skip) {
                break fieldChecked;
              }
              stringField: {
                String name;
                nameRead: {
                  Object[] typeArgs = CallDispatcher.emptyArgs();
                  Method typeMethod = CallDispatcher.resolveMethod(4682270330769224481L, key);
                  Class fieldType;
                  try {
                    fieldType = (Class) typeMethod.invoke(field, typeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // A field is a candidate only if its type, read through a dispatched call,
                  // equals String.
                  if (!String.class.equals(fieldType)) {
                    break stringField;
                  }
                  name = fieldName;
                  if (inactive || key < 0L) {
                    break nameRead;
                  }
                  // a second String field makes the lookup ambiguous
                  if (name != null) {
                    return null;
                  }
                  Object[] nameArgs = CallDispatcher.emptyArgs();
                  Method nameMethod = CallDispatcher.resolveMethod(5147053912023322550L, key);
                  try {
                    name = (String) nameMethod.invoke(field, nameArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                // This holds the name of the single String field found so far, or null if none has
                // been seen.
                fieldName = name;
              }
              index++;
            }
            skip = inactive;
          }
          if (!skip) {
            continue;
          }
        }
        // After the scan, the single String field's name is used as the tag for a second
        // extraction. If no String field exists, the result is null.
        result = fieldName;
        if (key <= 0L || inactive) {
          return result;
        }
        if (result == null) {
          break;
        }
        Object[] extractArgs = CallDispatcher.packArgs(extractKeyHigh, xml, extractKeyLow, fieldName);
        Method extractMethod = CallDispatcher.resolveMethod(5147331598943147281L, key);
        try {
          return (String) extractMethod.invoke(null, extractArgs);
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
   * Reads a ResponseCode from raw XML text. It finds the first field of AbstractResponse typed
   * ResponseCode, extracts the text under a tag of that field's name, and converts that text
   * through a dispatched static call.
   */
  public static ResponseCode findResponseCode(long key, int salt, String xml) {
    long fullKey = key << 32 | (long) salt << 32 >>> 32;
    long extractKey = fullKey ^ 0x626a56f281fcL;
    long extractKeyHigh = extractKey >>> 32;
    int extractKeyLow = (int) (extractKey << 32 >>> 32);
    boolean inactive = AgreementException.isInactive();
    try {
      // The scan returns at the first ResponseCode-typed field it reaches. Any later fields of
      // that type are never consulted.
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      int length = fields.length;
      int index = 0;
      while (index < length) {
        Field field = fields[index];
        boolean skip;
        fieldDone: {
          nextField: {
            notResponseCode: {
              skip = inactive;
              if (salt >= 0) {
                if (skip) {
                  return null;
                }
                skip = inactive;
              }
              if (key < 0L) {
                break fieldDone;
              }
              if (skip) {
                break nextField;
              }
              Object[] typeArgs = CallDispatcher.emptyArgs();
              Method typeMethod = CallDispatcher.resolveMethod(8607975951575975086L, fullKey);
              Class fieldType;
              try {
                fieldType = (Class) typeMethod.invoke(field, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!ResponseCode.class.equals(fieldType)) {
                break notResponseCode;
              }
              Object[] nameArgs = CallDispatcher.emptyArgs();
              Method nameMethod = CallDispatcher.resolveMethod(8133899812505155641L, fullKey);
              Object fieldName;
              try {
                fieldName = nameMethod.invoke(field, nameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The arguments follow extractBetween's parameter order: the key high half, the
              // text, the low half and the tag.
              Object[] extractArgs = CallDispatcher.packArgs(extractKeyHigh, xml, extractKeyLow, fieldName);
              Method extractMethod = CallDispatcher.resolveMethod(8133947718708322974L, fullKey);
              String extracted;
              try {
                extracted = (String) extractMethod.invoke(null, extractArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object code;
              lookup: {
                code = extracted;
                if (salt <= 0) {
                  break lookup;
                }
                if (!inactive) {
                  // If the field's tag is absent from the text, the method returns null before any
                  // conversion is tried.
                  if (code == null) {
                    return null;
                  }
                  code = extracted;
                }
                Object[] codeArgs = CallDispatcher.packArgs(code);
                Method codeMethod = CallDispatcher.resolveMethod(8134019751336326327L, fullKey);
                try {
                  code = codeMethod.invoke(null, codeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              return (ResponseCode) code;
            }
            index++;
          }
          skip = inactive;
        }
        if (skip) {
          return null;
        }
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * Creates a new factory and builder on each call. Comments are dropped from the parsed tree, and
   * ignorable whitespace between elements is requested to be dropped.
   */
  private static DocumentBuilder createDocumentBuilder(long key) {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // Five parser features are set from decoded names. A parser that does not support one of
      // them throws ParserConfigurationException, which is rethrown as IllegalStateException.
      factory.setFeature(decodeString(-289795770 - -(char) -18658, 289795770 - (char) -18487, (int) key), true);
      factory.setFeature(decodeString(-289795770 - -(char) -18657, 289795770 - (char) -26679, (int) key), false);
      factory.setFeature(decodeString(-289795770 - -(char) -18656, 289795770 - 30601, (int) key), false);
      factory.setFeature(decodeString(-289795770 - -(char) -18655, 289795770 - (char) -31379, (int) key), true);
      factory.setFeature(decodeString(-289795770 - -(char) -18662, 289795770 - (char) -17432, (int) key), false);
      // XInclude processing and the expansion of entity references are also switched off.
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Finds a value by plain text search rather than parsing. It takes the first start marker for
   * tag and the first closing marker after it, and returns the raw text between them, not
   * unescaped. With a start marker 6 long found at 10 and the closing marker at 21, it returns the
   * 5 characters from 16 to 21. Markers inside comments or CDATA sections match too.
   */
  private static String extractBetween(long key, String xml, int salt, String tag) {
    try {
      long fullKey = key << 32 | (long) salt << 32 >>> 32;
      String startTag = "" + tag + "";
      int start = xml.indexOf(startTag);
      if (start >= 0) {
        int end = xml.indexOf(decodeString(238547400 + (char) -18282, 238547400 + (char) -13932, (int) fullKey) + tag + "",
            start + startTag.length());
        // The closing marker is searched for only after the start marker, so a found end always
        // lies past start. A missing end gives -1, fails this test and yields null.
        if (end > start) {
          return xml.substring(start + startTag.length(), end);
        }
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes the table entry selected by the arguments once and caches it.
  private static String decodeString(int index, int seed, int key) {
    // The index is XORed with the key and a constant, then masked to 16 bits. The result must fall
    // in 0 to 12 or the table access throws ArrayIndexOutOfBoundsException, so callers must choose
    // index and key together.
    int slot = (index ^ key ^ 0x5f7f) & 0xffff;
    // Each slot is decoded only once. Later calls that hit the same slot get the cached string,
    // even when their seed argument differs.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The starting shift comes from a fixed table indexed by the low byte of the first encoded
      // character. The cases cover 0 to 254, and the default handles 255.
      switch (chars[0] & 0xff) {
        case 0 -> shift = 224;
        case 1 -> shift = 206;
        case 2 -> shift = 232;
        case 3 -> shift = 182;
        case 4 -> shift = 247;
        case 5 -> shift = 45;
        case 6 -> shift = 34;
        case 7 -> shift = 166;
        case 8 -> shift = 124;
        case 9 -> shift = 151;
        case 10 -> shift = 115;
        case 11 -> shift = 217;
        case 12 -> shift = 186;
        case 13 -> shift = 101;
        case 14 -> shift = 235;
        case 15 -> shift = 149;
        case 16 -> shift = 86;
        case 17 -> shift = 255;
        case 18 -> shift = 71;
        case 19 -> shift = 248;
        case 20 -> shift = 2;
        case 21 -> shift = 131;
        case 22 -> shift = 240;
        case 23 -> shift = 23;
        case 24 -> shift = 165;
        case 25 -> shift = 103;
        case 26 -> shift = 209;
        case 27 -> shift = 197;
        case 28 -> shift = 94;
        case 29 -> shift = 60;
        case 30 -> shift = 183;
        case 31 -> shift = 8;
        case 32 -> shift = 0;
        case 33 -> shift = 139;
        case 34 -> shift = 170;
        case 35 -> shift = 13;
        case 36 -> shift = 193;
        case 37 -> shift = 146;
        case 38 -> shift = 96;
        case 39 -> shift = 223;
        case 40 -> shift = 7;
        case 41 -> shift = 254;
        case 42 -> shift = 143;
        case 43 -> shift = 25;
        case 44 -> shift = 222;
        case 45 -> shift = 77;
        case 46 -> shift = 44;
        case 47 -> shift = 46;
        case 48 -> shift = 246;
        case 49 -> shift = 220;
        case 50 -> shift = 118;
        case 51 -> shift = 176;
        case 52 -> shift = 204;
        case 53 -> shift = 6;
        case 54 -> shift = 38;
        case 55 -> shift = 245;
        case 56 -> shift = 237;
        case 57 -> shift = 112;
        case 58 -> shift = 80;
        case 59 -> shift = 150;
        case 60 -> shift = 54;
        case 61 -> shift = 29;
        case 62 -> shift = 219;
        case 63 -> shift = 18;
        case 64 -> shift = 147;
        case 65 -> shift = 160;
        case 66 -> shift = 194;
        case 67 -> shift = 184;
        case 68 -> shift = 162;
        case 69 -> shift = 126;
        case 70 -> shift = 130;
        case 71 -> shift = 49;
        case 72 -> shift = 239;
        case 73 -> shift = 95;
        case 74 -> shift = 30;
        case 75 -> shift = 191;
        case 76 -> shift = 203;
        case 77 -> shift = 90;
        case 78 -> shift = 24;
        case 79 -> shift = 251;
        case 80 -> shift = 153;
        case 81 -> shift = 136;
        case 82 -> shift = 89;
        case 83 -> shift = 172;
        case 84 -> shift = 67;
        case 85 -> shift = 189;
        case 86 -> shift = 192;
        case 87 -> shift = 243;
        case 88 -> shift = 12;
        case 89 -> shift = 79;
        case 90 -> shift = 133;
        case 91 -> shift = 175;
        case 92 -> shift = 252;
        case 93 -> shift = 57;
        case 94 -> shift = 210;
        case 95 -> shift = 202;
        case 96 -> shift = 107;
        case 97 -> shift = 125;
        case 98 -> shift = 141;
        case 99 -> shift = 225;
        case 100 -> shift = 140;
        case 101 -> shift = 28;
        case 102 -> shift = 195;
        case 103 -> shift = 177;
        case 104 -> shift = 78;
        case 105 -> shift = 207;
        case 106 -> shift = 15;
        case 107 -> shift = 84;
        case 108 -> shift = 72;
        case 109 -> shift = 56;
        case 110 -> shift = 91;
        case 111 -> shift = 200;
        case 112 -> shift = 231;
        case 113 -> shift = 163;
        case 114 -> shift = 188;
        case 115 -> shift = 105;
        case 116 -> shift = 37;
        case 117 -> shift = 114;
        case 118 -> shift = 53;
        case 119 -> shift = 236;
        case 120 -> shift = 50;
        case 121 -> shift = 64;
        case 122 -> shift = 174;
        case 123 -> shift = 229;
        case 124 -> shift = 14;
        case 125 -> shift = 66;
        case 126 -> shift = 212;
        case 127 -> shift = 173;
        case 128 -> shift = 157;
        case 129 -> shift = 97;
        case 130 -> shift = 164;
        case 131 -> shift = 135;
        case 132 -> shift = 11;
        case 133 -> shift = 51;
        case 134 -> shift = 152;
        case 135 -> shift = 32;
        case 136 -> shift = 242;
        case 137 -> shift = 73;
        case 138 -> shift = 21;
        case 139 -> shift = 187;
        case 140 -> shift = 169;
        case 141 -> shift = 3;
        case 142 -> shift = 85;
        case 143 -> shift = 199;
        case 144 -> shift = 121;
        case 145 -> shift = 48;
        case 146 -> shift = 59;
        case 147 -> shift = 233;
        case 148 -> shift = 26;
        case 149 -> shift = 148;
        case 150 -> shift = 181;
        case 151 -> shift = 76;
        case 152 -> shift = 138;
        case 153 -> shift = 22;
        case 154 -> shift = 120;
        case 155 -> shift = 19;
        case 156 -> shift = 158;
        case 157 -> shift = 221;
        case 158 -> shift = 16;
        case 159 -> shift = 106;
        case 160 -> shift = 69;
        case 161 -> shift = 238;
        case 162 -> shift = 36;
        case 163 -> shift = 47;
        case 164 -> shift = 128;
        case 165 -> shift = 228;
        case 166 -> shift = 155;
        case 167 -> shift = 43;
        case 168 -> shift = 70;
        case 169 -> shift = 116;
        case 170 -> shift = 62;
        case 171 -> shift = 185;
        case 172 -> shift = 92;
        case 173 -> shift = 65;
        case 174 -> shift = 253;
        case 175 -> shift = 171;
        case 176 -> shift = 119;
        case 177 -> shift = 198;
        case 178 -> shift = 142;
        case 179 -> shift = 234;
        case 180 -> shift = 98;
        case 181 -> shift = 168;
        case 182 -> shift = 226;
        case 183 -> shift = 83;
        case 184 -> shift = 218;
        case 185 -> shift = 134;
        case 186 -> shift = 214;
        case 187 -> shift = 201;
        case 188 -> shift = 41;
        case 189 -> shift = 250;
        case 190 -> shift = 190;
        case 191 -> shift = 93;
        case 192 -> shift = 117;
        case 193 -> shift = 68;
        case 194 -> shift = 20;
        case 195 -> shift = 211;
        case 196 -> shift = 4;
        case 197 -> shift = 1;
        case 198 -> shift = 227;
        case 199 -> shift = 230;
        case 200 -> shift = 40;
        case 201 -> shift = 205;
        case 202 -> shift = 180;
        case 203 -> shift = 74;
        case 204 -> shift = 102;
        case 205 -> shift = 42;
        case 206 -> shift = 167;
        case 207 -> shift = 104;
        case 208 -> shift = 33;
        case 209 -> shift = 100;
        case 210 -> shift = 61;
        case 211 -> shift = 10;
        case 212 -> shift = 108;
        case 213 -> shift = 17;
        case 214 -> shift = 244;
        case 215 -> shift = 159;
        case 216 -> shift = 215;
        case 217 -> shift = 249;
        case 218 -> shift = 161;
        case 219 -> shift = 113;
        case 220 -> shift = 137;
        case 221 -> shift = 99;
        case 222 -> shift = 35;
        case 223 -> shift = 179;
        case 224 -> shift = 144;
        case 225 -> shift = 208;
        case 226 -> shift = 82;
        case 227 -> shift = 129;
        case 228 -> shift = 75;
        case 229 -> shift = 110;
        case 230 -> shift = 52;
        case 231 -> shift = 9;
        case 232 -> shift = 216;
        case 233 -> shift = 213;
        case 234 -> shift = 123;
        case 235 -> shift = 241;
        case 236 -> shift = 31;
        case 237 -> shift = 156;
        case 238 -> shift = 178;
        case 239 -> shift = 39;
        case 240 -> shift = 27;
        case 241 -> shift = 88;
        case 242 -> shift = 58;
        case 243 -> shift = 55;
        case 244 -> shift = 145;
        case 245 -> shift = 111;
        case 246 -> shift = 127;
        case 247 -> shift = 196;
        case 248 -> shift = 109;
        case 249 -> shift = 87;
        case 250 -> shift = 5;
        case 251 -> shift = 81;
        case 252 -> shift = 132;
        case 253 -> shift = 63;
        case 254 -> shift = 122;
        default -> shift = 154;
      }
      int mixed;
      // The two starting keys are the low byte and the second byte of seed XOR key, each reduced
      // by the shift modulo 256. For example, a low byte of 16 with shift 224 gives 16 - 224 =
      // -208, and adding 256 gives 48.
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so each output depends on
      // every earlier character of the same parity. Rotating 129 gives (16 | 4128) & 0xff = 48.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The result is interned before caching, so repeated lookups return the identical String
      // instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Because T is inferred as RuntimeException at each call site, checked exceptions can be
   * rethrown without declaring them. The erased cast leaves the throwable itself unchanged. The
   * declared return type lets callers write throw sneakyThrow(e), although the method never
   * returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
