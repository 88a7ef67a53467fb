/*
 * Converts bean objects to and from an XML text form by reflection, and pulls single tag values
 * out of raw response text. Reading goes from fromXml, which parses with a pooled DocumentBuilder,
 * into readElement, which maps each element name to a class and fills that class's bindings from
 * same-named child elements, recursing for nested objects and collections. Writing goes from
 * formatValue into formatObject, which walks the accepted bindings through their getters. Nearly
 * every internal step is a reflected call through call, keyed by the caller's key XORed with a
 * per-step constant. Literal strings come from a table that decodeString fills lazily.
 */
package com.jetbrains.beans;

import com.intellij.ide.licensing.ConsentScope;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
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
 * All members are static, so there is no per-instance state. The four static fields are assigned
 * once in the static initializer and only read afterwards.
 */
public class PropertyCodec {

  /**
   * Created once in the static initializer with a DocumentBuilderSupplier and never reassigned.
   * fromXml reads a pool object from a static field by reflection and leases builders from it.
   */
  private static final LazyPool<DocumentBuilder> documentBuilderPool;
  /**
   * Maps each simple class name to its class. The sixteen names are pairwise distinct (long and
   * Long differ by case, int and Integer by spelling), so Collectors.toMap meets no duplicate key
   * and does not throw.
   */
  private static final Map<String, Class<?>> simpleTypes;
  /**
   * Encoded string table of 13 slots filled by the static initializer, one entry per packed chunk.
   * decodeString indexes it with the id it computes.
   */
  private static final String[] encodedStrings;
  /**
   * Decoded cache parallel to encodedStrings, with the same length of 13. A null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table and sets up the shared builder pool and the simple type lookup.
  static {
    // poolKey is a single long formed from two constants. It is handed to the LazyPool constructor
    // as its second argument further down.
    long poolKey = 0x495384a8cebfL ^ 0x3ae921623c30L;
    // Receives one interned string per chunk, in order. count is the next free slot, so more than
    // 13 chunks would overrun the array.
    String[] strings = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // chunkLength starts as the first chunk's length. Every later chunk's length is read from the
    // packed text itself, from the char stored just before that chunk.
    char chunkLength = '\u001a';
    // position starts at -1 because each pass increments it first. After the first chunk, that
    // increment steps over the length char at the current position, so the chunk starts right
    // after it.
    int position = -1;
    // seed is mixed into every char's mask. The second packed part switches it from 49 to 59.
    int seed = 49;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // Each char is XORed with seed ^ mask, where mask cycles through seven values by index % 7.
      // For example, with seed 49 at index 0 the char is XORed with 49 ^ 15 = 62.
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 15;
            break;
          case 1:
            mask = 108;
            break;
          case 2:
            mask = 66;
            break;
          case 3:
            mask = 92;
            break;
          case 4:
            mask = 3;
            break;
          case 5:
            mask = 105;
            break;
          default:
            mask = 104;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // If the advanced position is still inside the current part, the char there gives the next
      // chunk's length and the loop repeats. Otherwise control falls through to switch parts or
      // stop.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Only the second part sets lastPart, so finishing it ends the loop. Finishing the first
      // part instead resets all cursor state for the second part.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '4';
      position = -1;
      seed = 59;
      lastPart = true;
    }
    // The decoded cache starts with every slot null, and decodeString fills slots on first use.
    encodedStrings = strings;
    decodedStrings = new String[13];
    documentBuilderPool = new LazyPool<>(1, poolKey, new DocumentBuilderSupplier());
    // Keyed by getSimpleName, so a primitive and its wrapper get separate entries. For example,
    // "int" maps to int.class and "Integer" maps to Integer.class.
    simpleTypes = Stream.<Class<?>>of(String.class, long.class, Long.class, int.class,
            Integer.class, short.class, Short.class, float.class, Float.class,
            double.class, Double.class, byte.class, Byte.class, boolean.class,
            Boolean.class, Date.class)
        .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Calls a static method resolved from key with three arguments: key XORed by a constant, the
   * text, and a table string decoded with the low 32 bits of key. Any throwable, checked or not,
   * is rethrown unchanged through sneakyThrow.
   */
  public static Object invokeByName(String text, long key) {
    try {
      return call(null,
          ReflectionHelper.args(key ^ 0x62a19b4e7749L, text, decodeString(479716200 - 18031, -479716200 - -8459, (int) key)),
          ReflectionHelper.method(1320361989630455564L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Parses xml into a DOM with a leased builder, then turns the root element into an object. Each
   * step is a reflected call whose key argument is key XORed with that step's own constant.
   */
  public static Object fromXml(long key, String xml, String packageName) {
    try {
      long acquireKey = key ^ 0xb2d1a498331L;
      long builderKey = key ^ 0x3a1e702a9e59L;
      long releaseKey = key ^ 0x47cf1753dbeL;
      long readKey = key ^ 0x177c54a40f8dL;
      // Splits readKey into its top 32 bits, bits 16 to 31 and bits 0 to 15. For example, readKey
      // 0x1234_5678_9ABC gives high 0x1234, mid 0x5678 and low 0x9ABC. readElement's first line
      // rebuilds the same long from these three parts.
      int readKeyHigh = (int) (readKey >>> 32);
      int readKeyMid = (int) (readKey << 32 >>> 48);
      int readKeyLow = (int) (readKey << 48 >>> 48);
      try {
        // The pool object comes from a static field read by reflection. The lease acquired from it
        // is what hands out a DocumentBuilder.
        Object pool = ReflectionHelper.field(7285690638427441258L, key).get(null);
        PoolLease lease = (PoolLease) call(pool, ReflectionHelper.args(acquireKey),
            ReflectionHelper.method(7284584928154601241L, key));
        Document document;
        try {
          Object builder = call(lease, ReflectionHelper.args(builderKey),
              ReflectionHelper.method(7284712972667498006L, key));
          // The document is read from an in-memory StringReader, so parsing the input itself opens
          // no file or URL.
          document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
        } finally {
          call(lease, ReflectionHelper.args(releaseKey), ReflectionHelper.method(7284729681433274783L, key));
        }
        // Passes the root element, the split read key and packageName. The argument order (int,
        // Element, char, short, String) matches readElement's parameters.
        return call(null,
            ReflectionHelper.args(readKeyHigh, document.getDocumentElement(), (char) readKeyMid, (short) readKeyLow, packageName),
            ReflectionHelper.method(7286653616666037817L, key));
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds one object from element. The element name picks a class, simple classes are parsed from
   * the element's text, and other classes are created through their no-arg constructor and get
   * each binding filled from the child element of the same name.
   */
  private static Object readElement(int keyHigh, Element element, char keyMid, short keyLow, String packageName)
      throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      // Rebuilds the 48-bit key from its three parts. Shifting keyMid and keyLow left by 48 and
      // then right unsigned strips sign extension, so a negative short such as 0x9ABC contributes
      // 0x9ABC and leaves the high bits clear.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long simpleTypeKey = key ^ 0x27f49b319c7aL;
      int simpleTypeKeyHigh = (int) (simpleTypeKey >>> 32);
      int simpleTypeKeyMid = (int) (simpleTypeKey << 32 >>> 48);
      int simpleTypeKeyLow = (int) (simpleTypeKey << 48 >>> 48);
      long decodeKey = key ^ 0x7bb96e9a2753L;
      long parseKey = key ^ 0x3819999f3a54L;
      long bindingsKey = key ^ 0x69953aaff405L;
      long nameKey = key ^ 0x25caa2f3941eL;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long collectionKey = key ^ 0x555a50e2d64bL;
      int collectionKeyHigh = (int) (collectionKey >>> 32);
      int collectionKeyMid = (int) (collectionKey << 32 >>> 48);
      int collectionKeyLow = (int) (collectionKey << 48 >>> 48);
      // XOR with 0 leaves childKey equal to key. Recursive reads therefore receive the same three
      // key parts this call got.
      long childKey = key ^ 0L;
      int childKeyHigh = (int) (childKey >>> 32);
      int childKeyMid = (int) (childKey << 32 >>> 48);
      int childKeyLow = (int) (childKey << 48 >>> 48);
      long valueClassKey = key ^ 0x3d8690e3f601L;
      long setterKey = key ^ 0x103c18e3ff44L;
      // Most branches below test whether scopes is null. The ordinary reading path described in
      // these comments is the one taken when it is null.
      ConsentScope[] scopes = DecodeException2.current();
      String nodeName = element.getNodeName();

      Class type;
      // Node names registered in this map bypass class loading: a hit returns the mapped class
      // directly.
      Map typesByName = (Map) ReflectionHelper.field(7679351046594178876L, key).get(null);
      if (scopes != null || typesByName.containsKey(nodeName)) {
        if (scopes == null) {
          typesByName = (Map) ReflectionHelper.field(7679351046594178876L, key).get(null);
        }
        type = (Class) typesByName.get(nodeName);
      } else {
        // Otherwise a class name is built from the node name and packageName and then loaded. An
        // unknown name makes Class.forName throw ClassNotFoundException, which reaches the caller
        // through sneakyThrow.
        String className = (String) call(null, ReflectionHelper.args(nodeName, packageName),
            ReflectionHelper.method(7679441148605218690L, key));
        type = Class.forName(className);
      }

      // instance holds the Class object until the simple-type check decides whether a real object
      // must be created.
      Object instance = type;
      if (scopes == null) {
        // The Class goes last, matching isSimpleType's parameter order (int, char, short, Class).
        boolean simple = (Boolean) call(null,
            ReflectionHelper.args(simpleTypeKeyHigh, (char) simpleTypeKeyMid, (short) simpleTypeKeyLow, instance),
            ReflectionHelper.method(7678943730068716961L, key));
        // Simple classes are read from the element's whole text content, which passes through a
        // text helper and is then parsed against the type. The parse call's arguments match
        // parseValue, so for example text 42 with int.class yields Integer 42.
        if (simple) {
          Object text = call(null, ReflectionHelper.args(decodeKey, element.getTextContent()),
              ReflectionHelper.method(7679019518556361946L, key));
          return call(null, ReflectionHelper.args(text, parseKey, type),
              ReflectionHelper.method(7679098774153916086L, key));
        }
        // Class.newInstance needs an accessible no-arg constructor. Its failures surface as
        // InstantiationException or IllegalAccessException, and an exception thrown by the
        // constructor itself propagates as is.
        instance = type.newInstance();
      }

      // The bindings returned for type decide which child elements are read. Their list order is
      // the order in which the setters run.
      List bindings = (List) call(null, ReflectionHelper.args(bindingsKey, type),
          ReflectionHelper.method(7880322942972709721L, key));
      Iterator iterator = bindings.iterator();
      // Each pass of this outer loop handles one binding. continue nextBinding re-reads hasNext,
      // so the loop ends once the bindings run out.
      nextBinding:
      while (true) {
        boolean hasNext = iterator.hasNext();
        Object child;
        bindingLoop:
        while (hasNext) {
          Binding binding = (Binding) iterator.next();
          Object valueNode = null;
          // The scan restarts from the first child for every binding. Children may therefore
          // appear in any order, and when two children share a name the first one wins.
          child = element.getFirstChild();
          ConsentScope[] childScopes = scopes;
          while (childScopes == null) {
            Object current = child;
            while (true) {
              // Looks for the child element named after the binding.
              search: {
                advance: {
                  if (current == null) {
                    break search;
                  }
                  child = current;
                  childScopes = scopes;
                  // keyMid is a char, so this test holds only when keyMid is zero.
                  if (keyMid <= '\0') {
                    break;
                  }
                  if (childScopes != null) {
                    break advance;
                  }
                  String childName = ((Node) child).getNodeName();
                  String bindingName = (String) call(binding,
                      ReflectionHelper.args(nameKeyHigh, (char) nameKeyMid, (short) nameKeyLow),
                      ReflectionHelper.method(7880396978567793445L, key));
                  // Matching uses exact, case-sensitive node names. Non-element nodes carry DOM
                  // names such as #text, so they match only a binding with that literal name.
                  hasNext = childName.equals(bindingName);
                  if (hasNext) {
                    valueNode = current;
                    break search;
                  }
                  // On no match the scan moves to the next sibling. Reaching null ends the search
                  // with valueNode still null.
                  child = ((Node) current).getNextSibling();
                }
                current = child;
                continue;
              }

              assign: {
                setValue: {
                  boolean flag;
                  decide: {
                    Object collectionFlag = valueNode;
                    if (keyLow >= 0) {
                      // When no child matched, the whole assignment is skipped. The field keeps
                      // whatever value the no-arg constructor gave it.
                      if (collectionFlag == null) {
                        break assign;
                      }
                      // Asks whether the binding's value class is a Collection. The argument order
                      // (Binding, int, char, short) matches isCollectionType.
                      collectionFlag = call(null,
                          ReflectionHelper.args(binding, collectionKeyHigh, (char) collectionKeyMid, (short) collectionKeyLow),
                          ReflectionHelper.method(7679198261508990311L, key));
                    }
                    flag = (Boolean) collectionFlag;
                    if (scopes != null) {
                      break decide;
                    }
                    // For collection bindings, each element child of the matched node is read
                    // recursively and gathered into an ArrayList. Non-element children, such as
                    // whitespace text, are passed over.
                    if (flag) {
                      // Items are added in document order, so a list that was written out comes
                      // back in the same order.
                      ArrayList items = new ArrayList<>();
                      Node item = ((Node) valueNode).getFirstChild();
                      while (item != null) {
                        step: {
                          Node next;
                          advanceItem: {
                            if (keyHigh < 0) {
                              break step;
                            }
                            next = item;
                            if (scopes != null) {
                              break advanceItem;
                            }
                            hasNext = next instanceof Element;
                            if (scopes != null || keyMid <= '\0') {
                              continue bindingLoop;
                            }
                            if (hasNext) {
                              // Each item goes through the same reader with childKey's parts and
                              // the same packageName, so item elements are also resolved by their
                              // own node names.
                              Object itemValue = call(null,
                                  ReflectionHelper.args(childKeyHigh, (Element) item, (char) childKeyMid, (short) childKeyLow, packageName),
                                  ReflectionHelper.method(7679327479778361780L, key));
                              items.add(itemValue);
                            }
                            next = item.getNextSibling();
                          }
                          item = next;
                        }
                        if (scopes != null) {
                          break;
                        }
                      }
                      // The gathered list becomes the value to assign. With a positive keyHigh it
                      // goes on to the setter; otherwise the instance is returned at this point.
                      current = items;
                      if (keyHigh > 0) {
                        break setValue;
                      }
                      return instance;
                    }
                    // For non-collection bindings, the simple-type test is run on the binding's
                    // declared value class, not on the child element's name.
                    Object valueClass = call(binding, ReflectionHelper.args(valueClassKey),
                        ReflectionHelper.method(7678700491503231835L, key));
                    flag = (Boolean) call(null,
                        ReflectionHelper.args(simpleTypeKeyHigh, (char) simpleTypeKeyMid, (short) simpleTypeKeyLow, valueClass),
                        ReflectionHelper.method(7678943730068716961L, key));
                  }
                  // Simple values are parsed from the child's text content. For example, text true
                  // for a boolean binding becomes Boolean.TRUE.
                  if (flag) {
                    String text = (String) call(null,
                        ReflectionHelper.args(decodeKey, ((Node) valueNode).getTextContent()),
                        ReflectionHelper.method(7679019518556361946L, key));
                    Object valueClass = call(binding, ReflectionHelper.args(valueClassKey),
                        ReflectionHelper.method(7678700491503231835L, key));
                    current = call(null, ReflectionHelper.args(text, parseKey, valueClass),
                        ReflectionHelper.method(7679098774153916086L, key));
                  } else {
                    Object value;
                    read: {
                      if (keyLow < 0) {
                        break setValue;
                      }
                      // Complex values are read from the first child node of the matched element,
                      // which must be the nested object's own element.
                      value = ((Node) valueNode).getChildNodes().item(0);
                      if (scopes != null) {
                        break read;
                      }
                      // An empty element has no first child, so this throws, with the matched
                      // node's string form appended to the message.
                      if (value == null) {
                        throw new RuntimeException(decodeString(-746705790 - 18502, 746705790 + (char) -27225, (int) key)
                            + valueNode);
                      }
                      // The first child is cast to Element. If it is a text node instead, for
                      // example leading whitespace, the cast throws ClassCastException.
                      value = call(null,
                          ReflectionHelper.args(childKeyHigh, (Element) ((Node) valueNode).getChildNodes().item(0),
                              (char) childKeyMid, (short) childKeyLow, packageName),
                          ReflectionHelper.method(7679327479778361780L, key));
                    }
                    current = value;
                  }
                }
                // The binding supplies a setter Method, which is invoked on instance with the
                // value as its only argument. Any exception the setter throws arrives unwrapped
                // through call.
                Object setter = call(binding, ReflectionHelper.args(setterKey),
                    ReflectionHelper.method(7678732167723171517L, key));
                call(setter, ReflectionHelper.args(instance, new Object[]{current}),
                    ReflectionHelper.method(7830193011339297122L, key));
              }
              if (scopes != null) {
                return instance;
              }
              continue nextBinding;
            }
          }
          return child;
        }
        // Once the bindings run out, the filled instance is the result.
        child = instance;
        return child;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Calls a static method with three arguments: key XORed by a constant, the value, and the
   * content of a static field read by reflection. The result is cast to String.
   */
  public static String describe(Object value, long key) {
    try {
      return (String) call(null,
          ReflectionHelper.args(key ^ 0x314d773e7578L, value, ReflectionHelper.field(-6582960897097326538L, key).get(null)),
          ReflectionHelper.method(-6582736345678433825L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Entry point for writing. It splits objectKey into int, char and short parts and places them
   * around value and context in the order (int, Object, char, ValueContext, short) that
   * formatObject declares.
   */
  public static String formatValue(long key, Object value, ValueContext context) {
    try {
      long objectKey = key ^ 0x274a88018468L;
      return (String) call(null,
          ReflectionHelper.args((int) (objectKey >>> 32), value, (char) (int) (objectKey << 32 >>> 48), context,
              (short) (int) (objectKey << 48 >>> 48)),
          ReflectionHelper.method(-3325374071812404470L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes target as text: its type name, then either its escaped simple text or one entry per
   * accepted binding, then a closing marker with the type name again. Nested objects and
   * collection items are written by recursive reflected calls with childKey, which equals key.
   */
  private static String formatObject(int keyHigh, Object target, char keyMid, ValueContext context, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long simpleTypeKey = key ^ 0x6038596da35bL;
      int simpleTypeKeyHigh = (int) (simpleTypeKey >>> 32);
      int simpleTypeKeyMid = (int) (simpleTypeKey << 32 >>> 48);
      int simpleTypeKeyLow = (int) (simpleTypeKey << 48 >>> 48);
      long textKey = key ^ 0x68e3159e935cL;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMid = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long translateKey = key ^ 0x3c4f1e992b44L;
      long bindingsKey = key ^ 0x2e59f8f3cb24L;
      long getterKey = key ^ 0x3c7ec0a3ba4dL;
      int getterKeyHigh = (int) (getterKey >>> 32);
      int getterKeyMid = (int) (getterKey << 32 >>> 48);
      int getterKeyLow = (int) (getterKey << 48 >>> 48);
      long nameKey = key ^ 0x620660afab3fL;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long collectionKey = key ^ 0x129692bee96aL;
      int collectionKeyHigh = (int) (collectionKey >>> 32);
      int collectionKeyMid = (int) (collectionKey << 32 >>> 48);
      int collectionKeyLow = (int) (collectionKey << 48 >>> 48);
      long childKey = key ^ 0L;
      int childKeyHigh = (int) (childKey >>> 32);
      int childKeyMid = (int) (childKey << 32 >>> 48);
      int childKeyLow = (int) (childKey << 48 >>> 48);
      long valueClassKey = key ^ 0x7a4a52bfc920L;
      ConsentScope[] scopes = DecodeException2.current();
      try {
        StringBuilder builder = new StringBuilder();
        // target must not be null. getClass on null throws NullPointerException, which sneakyThrow
        // rethrows.
        Class type = target.getClass();
        // The class name passes through a one-argument String helper whose shape matches
        // stripPackage. The result serves as both the opening and the closing name.
        String typeName = (String) call(null, ReflectionHelper.args(type.getName()),
            ReflectionHelper.method(6174894813474121701L, key));
        builder.append("").append(typeName).append("");
        Object bindings = target.getClass();
        complete: {
          body: {
            if (keyHigh >= 0) {
              if (scopes == null) {
                // A simple target, that is an enum or a class that passes the simple-type test, is
                // written as its escaped text with no binding entries.
                boolean simple = (Boolean) call(null,
                    ReflectionHelper.args(simpleTypeKeyHigh, (char) simpleTypeKeyMid, (short) simpleTypeKeyLow, bindings),
                    ReflectionHelper.method(6174524628500300416L, key));
                if (simple) {
                  // The argument order (int, char, Object, short) matches toText, so dates go
                  // through DateFormats and other values through toString.
                  Object text = call(null,
                      ReflectionHelper.args(textKeyHigh, (char) textKeyMid, target, (short) textKeyLow),
                      ReflectionHelper.method(6176195279942634031L, key));
                  String escaped = (String) call(null, ReflectionHelper.args(translateKey, text),
                      ReflectionHelper.method(6176187737958238653L, key));
                  builder.append(escaped);
                  break body;
                }
                bindings = type;
              }
              // For other targets, the binding list of the class is fetched. It drives the loop
              // below in list order.
              bindings = call(null, ReflectionHelper.args(bindingsKey, bindings),
                  ReflectionHelper.method(5944118446079079544L, key));
            }
            for (Binding binding : (List<Binding>) bindings) {
              if (scopes != null) {
                break complete;
              }
              // context decides which bindings are written. Rejected bindings are left out of the
              // output entirely.
              boolean accepted = (Boolean) call(context, ReflectionHelper.args(binding),
                  ReflectionHelper.method(6176384461596288052L, key));
              if (!accepted) {
                continue;
              }
              // The binding's getter is invoked on target with an empty argument array to obtain
              // the field value.
              Object getter = call(binding,
                  ReflectionHelper.args(getterKeyHigh, (char) getterKeyMid, (short) getterKeyLow),
                  ReflectionHelper.method(5936400896962469626L, key));
              Object fieldValue = call(getter, ReflectionHelper.args(target, new Object[0]),
                  ReflectionHelper.method(6019950140632874563L, key));
              element: {
                Object checked = fieldValue;
                if (keyLow >= 0 && scopes == null) {
                  // Null field values produce no entry at all. When read back, the missing child
                  // makes readElement skip that setter, so the constructor default stands.
                  if (checked == null) {
                    break element;
                  }
                  checked = fieldValue;
                }
                StringBuilder closing;
                closeName: {
                  closeTag: {
                    boolean flag;
                    decide: {
                      ConsentScope[] flagScopes;
                      check: {
                        open: {
                          // Field values that are themselves Class objects are left out of the
                          // output.
                          flag = checked instanceof Class;
                          flagScopes = scopes;
                          if (keyHigh <= 0) {
                            break check;
                          }
                          if (flagScopes != null) {
                            break open;
                          }
                          if (flag) {
                            break element;
                          }
                          // Opens the entry with the binding's name, then checks whether the
                          // binding holds a Collection.
                          StringBuilder opening = builder.append("");
                          String name = (String) call(binding,
                              ReflectionHelper.args(nameKeyHigh, (char) nameKeyMid, (short) nameKeyLow),
                              ReflectionHelper.method(5944061564696163332L, key));
                          opening.append(name).append("");
                          flag = (Boolean) call(null,
                              ReflectionHelper.args(binding, collectionKeyHigh, (char) collectionKeyMid, (short) collectionKeyLow),
                              ReflectionHelper.method(6174639517678852678L, key));
                        }
                        if (keyLow < 0) {
                          break decide;
                        }
                        flagScopes = scopes;
                      }
                      Object valueClass;
                      simpleCheck: {
                        notCollection: {
                          if (flagScopes != null) {
                            break decide;
                          }
                          if (!flag) {
                            break notCollection;
                          }
                          // Each item is written in iteration order by the recursive formatter,
                          // and readElement's ArrayList collects items in that same order. The
                          // field value must actually be a Collection here, or the cast throws
                          // ClassCastException.
                          for (Object item : (Collection) fieldValue) {
                            String itemText = (String) call(null,
                                ReflectionHelper.args(childKeyHigh, item, (char) childKeyMid, context, (short) childKeyLow),
                                ReflectionHelper.method(6174930612123750242L, key));
                            closing = builder.append(itemText);
                            if (keyMid <= '\0') {
                              break closeName;
                            }
                            if (scopes != null) {
                              break closeTag;
                            }
                          }
                          valueClass = scopes;
                          if (keyHigh < 0) {
                            break simpleCheck;
                          }
                          if (valueClass == null) {
                            break closeTag;
                          }
                        }
                        // For non-collection bindings, the choice between simple and nested uses
                        // the binding's declared value class, the same test readElement applies
                        // when reading.
                        valueClass = call(binding, ReflectionHelper.args(valueClassKey),
                            ReflectionHelper.method(6174855811755859066L, key));
                      }
                      flag = (Boolean) call(null,
                          ReflectionHelper.args(simpleTypeKeyHigh, (char) simpleTypeKeyMid, (short) simpleTypeKeyLow, valueClass),
                          ReflectionHelper.method(6174524628500300416L, key));
                    }
                    // Simple values are written as escaped text, which mirrors the text-then-parse
                    // step on the reading side.
                    if (flag) {
                      Object text = call(null,
                          ReflectionHelper.args(textKeyHigh, (char) textKeyMid, fieldValue, (short) textKeyLow),
                          ReflectionHelper.method(6176195279942634031L, key));
                      String escaped = (String) call(null, ReflectionHelper.args(translateKey, text),
                          ReflectionHelper.method(6176187737958238653L, key));
                      builder.append(escaped);
                      if (scopes == null) {
                        break closeTag;
                      }
                    }
                    // Nested values are written by a recursive call, which produces a complete
                    // entry for the nested object inside this one.
                    String nested = (String) call(null,
                        ReflectionHelper.args(childKeyHigh, fieldValue, (char) childKeyMid, context, (short) childKeyLow),
                        ReflectionHelper.method(6174930612123750242L, key));
                    builder.append(nested);
                  }
                  // Closes the entry with a decoded marker followed by the binding name again.
                  closing = builder.append(decodeString(287436510 - 5056, -287436510 - -21504, (int) key));
                }
                String name = (String) call(binding,
                    ReflectionHelper.args(nameKeyHigh, (char) nameKeyMid, (short) nameKeyLow),
                    ReflectionHelper.method(5944061564696163332L, key));
                closing.append(name).append("");
              }
              if (scopes != null) {
                break;
              }
            }
          }
          // After the bindings, appends a closing marker and the type name, pairing with the
          // opening written at the start.
          builder.append(decodeString(287436510 - 5055, 287436510 - 27099, (int) key)).append(typeName).append("");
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
   * True when the binding's value class is Collection or a subtype of it: List and Set give true,
   * while String or any array type gives false. A null value class makes isAssignableFrom throw
   * NullPointerException.
   */
  private static boolean isCollectionType(Binding binding, int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long valueClassKey = key ^ 0x68dcc001204aL;
      Class collectionClass = Collection.class;
      Class valueClass = (Class) call(binding, ReflectionHelper.args(valueClassKey),
          ReflectionHelper.method(-4838154406026791664L, key));
      return collectionClass.isAssignableFrom(valueClass);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String stripPackage(String className) {
    return className.substring(className.lastIndexOf("") + 1);
  }

  /**
   * Reverses the argument order in its result: concatWithSeparator(a, b) yields b, then the
   * literal, then a.
   */
  private static String concatWithSeparator(String prefix, String suffix) {
    return suffix + "" + prefix;
  }

  /**
   * Enums count as simple first. Otherwise the class must be a value of a map read from a static
   * field. containsValue compares with Class.equals, so a subclass of a listed class does not
   * match.
   */
  private static boolean isSimpleType(int keyHigh, char keyMid, short keyLow, Class type) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      ConsentScope[] scopes = DecodeException2.current();
      boolean simple = type.isEnum();
      if (scopes != null) {
        return simple;
      }
      if (simple) {
        return true;
      }
      simple = ((Map) ReflectionHelper.field(-655081453134761146L, key).get(null)).containsValue(type);
      if (scopes != null) {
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
   * Dates go through the shared DateFormats formatter, the same one parseValue parses with. Any
   * other value uses toString, so an enum whose toString differs from its name would not be read
   * back by Enum.valueOf.
   */
  private static String toText(@NotNull int keyHigh, char keyMid, @NotNull Object value, short keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    ConsentScope[] scopes = DecodeException2.current();
    Object text = value;
    if (scopes == null && text instanceof Date) {
      return DateFormats.get().format(value);
    }
    return text.toString();
  }

  /**
   * Turns text into a value of type by testing type against String, enums, each primitive and its
   * wrapper, and Date in turn. The sign of key gates several of the tests. For example, "42" with
   * int.class gives Integer 42, and "yes" with boolean.class gives false.
   */
  public static Object parseValue(String text, long key, Class type) {
    ConsentScope[] scopes = DecodeException2.current();
    int matches = String.class.equals(type) ? 1 : 0;
    if (key >= 0L && scopes == null) {
      if (matches != 0) {
        return text;
      }
      matches = type.isEnum() ? 1 : 0;
    }
    if (key > 0L && scopes == null) {
      if (matches != 0) {
        // Enum.valueOf needs the exact constant name and throws IllegalArgumentException for any
        // other text.
        return Enum.valueOf(type, text);
      }
      matches = long.class.equals(type) ? 1 : 0;
    }
    if (key > 0L && scopes == null) {
      if (matches != 0) {
        // The number parsers throw NumberFormatException on malformed or out-of-range text, for
        // example 128 for byte or 3.5 for int.
        return Long.parseLong(text);
      }
      matches = Long.class.equals(type) ? 1 : 0;
    }
    if (key >= 0L && scopes == null) {
      if (matches != 0) {
        return Long.parseLong(text);
      }
      matches = int.class.equals(type) ? 1 : 0;
    }
    if (scopes != null) {
      return matches;
    }
    if (matches != 0) {
      return Integer.parseInt(text);
    }
    int integerMatches = Integer.class.equals(type) ? 1 : 0;
    if (key >= 0L) {
      if (integerMatches != 0) {
        return Integer.parseInt(text);
      }
      integerMatches = short.class.equals(type) ? 1 : 0;
    }
    if (integerMatches != 0) {
      return Short.parseShort(text);
    }
    int shortMatches = Short.class.equals(type) ? 1 : 0;
    if (key >= 0L) {
      if (shortMatches != 0) {
        return Short.parseShort(text);
      }
      shortMatches = float.class.equals(type) ? 1 : 0;
    }
    if (key >= 0L) {
      if (shortMatches != 0) {
        return Float.parseFloat(text);
      }
      shortMatches = Float.class.equals(type) ? 1 : 0;
    }
    if (key > 0L) {
      if (shortMatches != 0) {
        return Float.parseFloat(text);
      }
      shortMatches = double.class.equals(type) ? 1 : 0;
    }
    if (key > 0L) {
      if (shortMatches != 0) {
        return Double.parseDouble(text);
      }
      shortMatches = Double.class.equals(type) ? 1 : 0;
    }
    if (key > 0L) {
      if (shortMatches != 0) {
        return Double.parseDouble(text);
      }
      shortMatches = byte.class.equals(type) ? 1 : 0;
    }
    if (shortMatches != 0) {
      return Byte.parseByte(text);
    }
    boolean byteMatches = Byte.class.equals(type);
    if (key > 0L) {
      if (byteMatches) {
        return Byte.parseByte(text);
      }
      byteMatches = boolean.class.equals(type);
    }
    if (byteMatches) {
      // Boolean.parseBoolean returns true only for "true", ignoring case, and returns false for
      // anything else, including null.
      return Boolean.parseBoolean(text);
    }
    boolean booleanMatches = Boolean.class.equals(type);
    if (key > 0L) {
      if (booleanMatches) {
        return Boolean.parseBoolean(text);
      }
      booleanMatches = Date.class.equals(type);
    }
    if (booleanMatches) {
      try {
        // Dates are parsed with the same DateFormats formatter that toText writes with, so written
        // dates read back.
        return DateFormats.get().parse(text);
      } catch (ParseException e) {
        // reported by the exception below
      }
      throw new RuntimeException(decodeString(1256437020 - (char) -10577, -1256437020 - -(char) -9600, (int) key)
          + text + "");
    }
    // Any type not listed above throws, with the type name and the text joined into the message.
    String name = type.getName();
    throw new RuntimeException(decodeString(1256437020 - (char) -10576, -1256437020 - -(char) -9384, (int) key)
        + name + decodeString(1256437020 - (char) -10579, 1256437020 - (char) -18905, (int) key) + text);
  }

  /**
   * Returns null for null text. Otherwise it calls a method on an object held in a static field,
   * passing the text and a derived key, and casts the result to String.
   */
  private static String translate(long key, String text) {
    try {
      long escapeKey = key ^ 0x37fc193ba9a3L;
      if (text == null) {
        return null;
      }
      Object target = ReflectionHelper.field(9147551633764716302L, key).get(null);
      return (String) call(target, ReflectionHelper.args(text, escapeKey),
          ReflectionHelper.method(9147765119137262792L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns null for null text. Otherwise it calls a method on an object from a static field with
   * the text between the three parts of decodeKey, in the order (int, String, char, short).
   */
  public static String decodeText(long key, String text) {
    try {
      long decodeKey = key ^ 0x7587555dd099L;
      int decodeKeyHigh = (int) (decodeKey >>> 32);
      int decodeKeyMid = (int) (decodeKey << 32 >>> 48);
      int decodeKeyLow = (int) (decodeKey << 48 >>> 48);
      if (text == null) {
        return null;
      }
      Object target = ReflectionHelper.field(5603781424886332472L, key).get(null);
      return (String) call(target, ReflectionHelper.args(decodeKeyHigh, text, (char) decodeKeyMid, (short) decodeKeyLow),
          ReflectionHelper.method(5603942255510626421L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Extracts one tag's text from raw response text, first under a fixed decoded tag name. If that
   * is absent, it uses the name of AbstractResponse's String field. The lookup's argument order
   * (String, long, String) matches extractBetween.
   */
  public static String findTextField(String text, long key) {
    try {
      long tagKey = key ^ 0x71e92f6dcaf9L;
      ConsentScope[] scopes = DecodeException2.current();
      String value = (String) call(null,
          ReflectionHelper.args(text, tagKey, decodeString(-704239110 - -32614, 704239110 - (char) -29005, (int) key)),
          ReflectionHelper.method(2867008411474158179L, key));
      if (scopes != null) {
        return value;
      }
      if (value != null) {
        return value;
      }
      // Falls back to the single String field declared by AbstractResponse.
      String fieldName = null;
      // getDeclaredFields covers fields of every access level declared by AbstractResponse itself,
      // but not inherited ones, and the JVM fixes no order among them.
      Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
      int length = declaredFields.length;
      int i = 0;
      while (i < length) {
        Field field = declaredFields[i];
        if (key >= 0L) {
          Class stringClass = String.class;
          Class fieldType = (Class) call(field, ReflectionHelper.noArgs(),
              ReflectionHelper.method(2341444391712474740L, key));
          if (stringClass.equals(fieldType)) {
            String name = fieldName;
            if (key > 0L) {
              // With a positive key, a second String field returns null. The fallback therefore
              // applies only when AbstractResponse declares exactly one such field.
              if (name != null) {
                return null;
              }
              name = (String) call(field, ReflectionHelper.noArgs(),
                  ReflectionHelper.method(2867060137649712513L, key));
            }
            fieldName = name;
          }
          i++;
        }
      }
      if (key <= 0L) {
        return fieldName;
      }
      if (fieldName == null) {
        return null;
      }
      return (String) call(null, ReflectionHelper.args(text, tagKey, fieldName),
          ReflectionHelper.method(2867008411474158179L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finds a declared ResponseCode field of AbstractResponse, extracts the tag named after that
   * field, and converts the text to a ResponseCode. A missing tag gives null, and any throwable
   * raised inside the try also gives null instead of propagating.
   */
  public static ResponseCode findResponseCode(long key, String text) {
    long tagKey = key ^ 0x1b03322834b1L;
    ConsentScope[] scopes = DecodeException2.current();
    try {
      Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
      int length = declaredFields.length;
      int i = 0;
      while (i < length) {
        Field field = declaredFields[i];
        if (key < 0L) {
          if (scopes != null) {
            return null;
          }
          continue;
        }
        if (scopes != null) {
          return null;
        }
        Class responseCodeClass = ResponseCode.class;
        Class fieldType = (Class) call(field, ReflectionHelper.noArgs(),
            ReflectionHelper.method(-2434739106033452996L, key));
        // The first field whose type equals ResponseCode decides the result, and later fields are
        // not examined.
        if (responseCodeClass.equals(fieldType)) {
          Object fieldName = call(field, ReflectionHelper.noArgs(),
              ReflectionHelper.method(-2773739172508281911L, key));
          String value = (String) call(null, ReflectionHelper.args(text, tagKey, fieldName),
              ReflectionHelper.method(-2773722453581718485L, key));
          if (value == null) {
            return null;
          }
          Object code = call(null, ReflectionHelper.args((Object) value),
              ReflectionHelper.method(-2774077550351983078L, key));
          return (ResponseCode) code;
        }
        i++;
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * Builds a parser that drops comments, turns off XInclude and entity expansion, and sets five
   * named features. A feature the factory does not support raises ParserConfigurationException,
   * which is rethrown as IllegalStateException.
   */
  private static DocumentBuilder createDocumentBuilder(long key) {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    // This setting only takes effect when the parser can tell element content from a DTD.
    // Otherwise whitespace text nodes remain, which readElement tolerates by skipping non-elements
    // in collections.
    factory.setIgnoringElementContentWhitespace(true);

    try {
      factory.setFeature(decodeString(-1120910640 + -(char) -32636, -1120910640 - 18203, (int) key), true);
      factory.setFeature(decodeString(-1120910640 + -(char) -32637, 1120910640 + (char) -29025, (int) key), false);
      factory.setFeature(decodeString(-1120910640 + -(char) -32638, -1120910640 + -(char) -30585, (int) key), false);
      factory.setFeature(decodeString(-1120910640 + -(char) -32639, 1120910640 + 24090, (int) key), true);
      factory.setFeature(decodeString(-1120910640 + -(char) -32632, -1120910640 - 18558, (int) key), false);
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the text between the first opening tag and the next closing tag after it, or null when
   * either is missing. For example, an opening tag of length 5 found at index 10 gives content
   * starting at index 15. Nested tags of the same name are not paired: the first closing tag ends
   * the content.
   */
  private static String extractBetween(String xml, long key, String tag) {
    String openTag = "" + tag + "";
    int start = xml.indexOf(openTag);
    if (start >= 0) {
      int end = xml.indexOf(decodeString(-110360940 + -(char) -23817, -110360940 + -(char) -14061, (int) key) + tag
          + "", start + openTag.length());
      // The closing search starts after the opening tag, so a found index lies beyond start. An
      // element with nothing inside yields an empty string, not null.
      if (end > start) {
        return xml.substring(start + openTag.length(), end);
      }
    }
    return null;
  }

  // Invokes the method and rethrows what the invoked code threw.
  private static Object call(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Unwrapping keeps the invoked method's own exception type for callers. Other reflection
      // failures, such as IllegalAccessException or IllegalArgumentException, pass out as they
      // are.
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int magicId, int methodId, int classId) {
    // Only the low 16 bits of the mix are kept. The result must still fall below 13, the table
    // length, or the array access throws.
    int currentId = (magicId ^ classId ^ 0xffff8ace) & 0xffff;
    // A slot is decoded on first use, and later calls return the cached interned string.
    if (decodedStrings[currentId] == null) {
      char[] chars = encodedStrings[currentId].toCharArray();
      int magic;
      // The low byte of the first encoded char picks a per-string offset from a fixed 256-way
      // switch, with the default case covering 255.
      switch (chars[0] & 0xff) {
        case 0: magic = 6; break;
        case 1: magic = 35; break;
        case 2: magic = 17; break;
        case 3: magic = 69; break;
        case 4: magic = 19; break;
        case 5: magic = 253; break;
        case 6: magic = 133; break;
        case 7: magic = 142; break;
        case 8: magic = 110; break;
        case 9: magic = 134; break;
        case 10: magic = 55; break;
        case 11: magic = 161; break;
        case 12: magic = 57; break;
        case 13: magic = 115; break;
        case 14: magic = 106; break;
        case 15: magic = 139; break;
        case 16: magic = 26; break;
        case 17: magic = 83; break;
        case 18: magic = 176; break;
        case 19: magic = 82; break;
        case 20: magic = 185; break;
        case 21: magic = 218; break;
        case 22: magic = 31; break;
        case 23: magic = 58; break;
        case 24: magic = 173; break;
        case 25: magic = 52; break;
        case 26: magic = 163; break;
        case 27: magic = 150; break;
        case 28: magic = 50; break;
        case 29: magic = 245; break;
        case 30: magic = 13; break;
        case 31: magic = 201; break;
        case 32: magic = 138; break;
        case 33: magic = 164; break;
        case 34: magic = 98; break;
        case 35: magic = 107; break;
        case 36: magic = 145; break;
        case 37: magic = 158; break;
        case 38: magic = 165; break;
        case 39: magic = 204; break;
        case 40: magic = 74; break;
        case 41: magic = 223; break;
        case 42: magic = 235; break;
        case 43: magic = 123; break;
        case 44: magic = 42; break;
        case 45: magic = 11; break;
        case 46: magic = 183; break;
        case 47: magic = 220; break;
        case 48: magic = 116; break;
        case 49: magic = 212; break;
        case 50: magic = 222; break;
        case 51: magic = 243; break;
        case 52: magic = 100; break;
        case 53: magic = 85; break;
        case 54: magic = 78; break;
        case 55: magic = 197; break;
        case 56: magic = 233; break;
        case 57: magic = 111; break;
        case 58: magic = 27; break;
        case 59: magic = 48; break;
        case 60: magic = 40; break;
        case 61: magic = 160; break;
        case 62: magic = 192; break;
        case 63: magic = 169; break;
        case 64: magic = 182; break;
        case 65: magic = 152; break;
        case 66: magic = 59; break;
        case 67: magic = 217; break;
        case 68: magic = 151; break;
        case 69: magic = 88; break;
        case 70: magic = 241; break;
        case 71: magic = 250; break;
        case 72: magic = 215; break;
        case 73: magic = 75; break;
        case 74: magic = 12; break;
        case 75: magic = 113; break;
        case 76: magic = 181; break;
        case 77: magic = 24; break;
        case 78: magic = 239; break;
        case 79: magic = 71; break;
        case 80: magic = 214; break;
        case 81: magic = 8; break;
        case 82: magic = 189; break;
        case 83: magic = 93; break;
        case 84: magic = 240; break;
        case 85: magic = 148; break;
        case 86: magic = 29; break;
        case 87: magic = 79; break;
        case 88: magic = 21; break;
        case 89: magic = 184; break;
        case 90: magic = 119; break;
        case 91: magic = 121; break;
        case 92: magic = 170; break;
        case 93: magic = 64; break;
        case 94: magic = 157; break;
        case 95: magic = 91; break;
        case 96: magic = 228; break;
        case 97: magic = 95; break;
        case 98: magic = 178; break;
        case 99: magic = 237; break;
        case 100: magic = 94; break;
        case 101: magic = 47; break;
        case 102: magic = 236; break;
        case 103: magic = 45; break;
        case 104: magic = 36; break;
        case 105: magic = 15; break;
        case 106: magic = 229; break;
        case 107: magic = 232; break;
        case 108: magic = 177; break;
        case 109: magic = 155; break;
        case 110: magic = 246; break;
        case 111: magic = 156; break;
        case 112: magic = 41; break;
        case 113: magic = 105; break;
        case 114: magic = 136; break;
        case 115: magic = 54; break;
        case 116: magic = 221; break;
        case 117: magic = 108; break;
        case 118: magic = 247; break;
        case 119: magic = 188; break;
        case 120: magic = 219; break;
        case 121: magic = 195; break;
        case 122: magic = 211; break;
        case 123: magic = 179; break;
        case 124: magic = 2; break;
        case 125: magic = 65; break;
        case 126: magic = 109; break;
        case 127: magic = 103; break;
        case 128: magic = 191; break;
        case 129: magic = 7; break;
        case 130: magic = 130; break;
        case 131: magic = 117; break;
        case 132: magic = 186; break;
        case 133: magic = 125; break;
        case 134: magic = 159; break;
        case 135: magic = 207; break;
        case 136: magic = 208; break;
        case 137: magic = 254; break;
        case 138: magic = 190; break;
        case 139: magic = 114; break;
        case 140: magic = 20; break;
        case 141: magic = 39; break;
        case 142: magic = 127; break;
        case 143: magic = 38; break;
        case 144: magic = 129; break;
        case 145: magic = 234; break;
        case 146: magic = 30; break;
        case 147: magic = 16; break;
        case 148: magic = 9; break;
        case 149: magic = 202; break;
        case 150: magic = 128; break;
        case 151: magic = 135; break;
        case 152: magic = 141; break;
        case 153: magic = 67; break;
        case 154: magic = 124; break;
        case 155: magic = 216; break;
        case 156: magic = 210; break;
        case 157: magic = 3; break;
        case 158: magic = 143; break;
        case 159: magic = 224; break;
        case 160: magic = 252; break;
        case 161: magic = 194; break;
        case 162: magic = 171; break;
        case 163: magic = 174; break;
        case 164: magic = 225; break;
        case 165: magic = 34; break;
        case 166: magic = 206; break;
        case 167: magic = 187; break;
        case 168: magic = 25; break;
        case 169: magic = 168; break;
        case 170: magic = 244; break;
        case 171: magic = 32; break;
        case 172: magic = 72; break;
        case 173: magic = 238; break;
        case 174: magic = 4; break;
        case 175: magic = 62; break;
        case 176: magic = 167; break;
        case 177: magic = 251; break;
        case 178: magic = 33; break;
        case 179: magic = 44; break;
        case 180: magic = 51; break;
        case 181: magic = 230; break;
        case 182: magic = 248; break;
        case 183: magic = 53; break;
        case 184: magic = 180; break;
        case 185: magic = 213; break;
        case 186: magic = 199; break;
        case 187: magic = 0; break;
        case 188: magic = 209; break;
        case 189: magic = 5; break;
        case 190: magic = 90; break;
        case 191: magic = 102; break;
        case 192: magic = 70; break;
        case 193: magic = 84; break;
        case 194: magic = 147; break;
        case 195: magic = 46; break;
        case 196: magic = 242; break;
        case 197: magic = 146; break;
        case 198: magic = 154; break;
        case 199: magic = 193; break;
        case 200: magic = 43; break;
        case 201: magic = 101; break;
        case 202: magic = 112; break;
        case 203: magic = 61; break;
        case 204: magic = 104; break;
        case 205: magic = 255; break;
        case 206: magic = 153; break;
        case 207: magic = 203; break;
        case 208: magic = 227; break;
        case 209: magic = 89; break;
        case 210: magic = 56; break;
        case 211: magic = 196; break;
        case 212: magic = 175; break;
        case 213: magic = 166; break;
        case 214: magic = 81; break;
        case 215: magic = 144; break;
        case 216: magic = 118; break;
        case 217: magic = 87; break;
        case 218: magic = 131; break;
        case 219: magic = 10; break;
        case 220: magic = 60; break;
        case 221: magic = 86; break;
        case 222: magic = 149; break;
        case 223: magic = 1; break;
        case 224: magic = 63; break;
        case 225: magic = 80; break;
        case 226: magic = 14; break;
        case 227: magic = 249; break;
        case 228: magic = 126; break;
        case 229: magic = 99; break;
        case 230: magic = 205; break;
        case 231: magic = 37; break;
        case 232: magic = 97; break;
        case 233: magic = 18; break;
        case 234: magic = 49; break;
        case 235: magic = 92; break;
        case 236: magic = 120; break;
        case 237: magic = 162; break;
        case 238: magic = 226; break;
        case 239: magic = 122; break;
        case 240: magic = 73; break;
        case 241: magic = 23; break;
        case 242: magic = 137; break;
        case 243: magic = 66; break;
        case 244: magic = 96; break;
        case 245: magic = 132; break;
        case 246: magic = 140; break;
        case 247: magic = 68; break;
        case 248: magic = 77; break;
        case 249: magic = 172; break;
        case 250: magic = 76; break;
        case 251: magic = 28; break;
        case 252: magic = 22; break;
        case 253: magic = 198; break;
        case 254: magic = 231; break;
        default: magic = 200; break;
      }
      // Two 8-bit states come from methodId ^ classId: its low byte and its second byte. Each is
      // reduced by the offset and wrapped into 0 to 255; for example, low byte 10 with offset 35
      // gives -25 + 256 = 231.
      int mixed = methodId ^ classId;
      int loopVarLow = (mixed & 0xff) - magic;
      if (loopVarLow < 0) {
        loopVarLow += 256;
      }
      int loopVarHigh = ((mixed & 0xffff) >>> 8) - magic;
      if (loopVarHigh < 0) {
        loopVarHigh += 256;
      }
      // Even positions use the low state and odd positions the high one. After each char, that
      // state rotates right by 3 within 8 bits and absorbs the decoded char; for example, state 11
      // rotates to 97 before the XOR.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ loopVarLow);
          loopVarLow = ((loopVarLow >>> 3 | loopVarLow << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ loopVarHigh);
          loopVarHigh = ((loopVarHigh >>> 3 | loopVarHigh << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedStrings[currentId] = new String(chars).intern();
    }
    return decodedStrings[currentId];
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable itself is thrown. The declared
    // RuntimeException result is never produced; it exists so call sites can be written as throw
    // statements the compiler accepts.
    throw (T) thrown;
  }
}
