/*
 * Converts between XML text and object graphs by reflection. Parsing takes a DocumentBuilder from
 * a leased holder, parses the text into a DOM and then walks it: element names pick classes, child
 * elements named after members fill those members, and text content is parsed into simple values.
 * Serializing writes a tag per object and a wrapper per member, with an Acceptor deciding which
 * members appear. Many steps are reached through CodeWithMeReflection lookups that take a numeric
 * id plus a long key, and each nested call gets its own key made by XOR-ing the caller's key with
 * a constant. Message texts and parser feature names come from decodeString, which reads
 * stringTable and memoizes results in stringCache.
 */
package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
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

public class XmlSerializer {
  /**
   * Created in the static block with the seed from the first line of that block, so it is set
   * before any method of the class runs; building the DocumentBuilder is handed to a
   * DocumentBuilderSupplier held by Lazy2.
   */
  private static final Lazy2<DocumentBuilder> documentBuilderHolder;
  /**
   * Maps simple class names to classes, for example "int" to int.class and "Integer" to
   * Integer.class; the keys are case-sensitive, so "long" and "Long" are separate entries.
   */
  private static final Map<String, Class<?>> primitiveTypes;
  /**
   * Filled once by the static initializer with interned strings; decodeString reads a slot of it,
   * so any slot it computes must be below 13 or array indexing throws
   * ArrayIndexOutOfBoundsException.
   */
  private static final String[] stringTable;
  /**
   * Same length as stringTable, and a null slot means that slot has not been decoded yet. The
   * cache is keyed by slot alone, so the b and key of the first decodeString call for a slot fix
   * what every later call gets for that slot.
   */
  private static final String[] stringCache;

  static {
    // This seed is used only at the Lazy2 construction below; the rest of the block does not read
    // it.
    long key = 0x2937ee206aa8L ^ 0x51ddb67e1993L;
    // Holds the pieces recovered from both encoded parts; count is the next free slot, so more
    // than 13 pieces would overflow the array.
    String[] table = new String[13];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    // Length of the first piece of the first part; later lengths are read from the character that
    // follows each piece.
    char pieceLength = '\u001a';
    // Starts at -1 so the pre-increment in the substring call lands on index 0 for the first
    // piece.
    int position = -1;
    // XOR mask for the first part; the second part switches to its own mask in the reset below.
    int mask = 13;
    // Becomes true once the first part is used up, so the loop handles exactly two parts and then
    // stops.
    boolean lastPart = false;
    // Both encoded parts hold length-prefixed pieces, each xored with the part's mask.
    while (true) {
      // Pre-incrementing position skips over the length character before every piece except the
      // first. Trace: position -1 and pieceLength 26 give substring(0, 26); position then becomes
      // 26, charAt(26) supplies the next length, and the next pass starts at 27.
      char[] chars = encoded.substring(++position, position + pieceLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt repeats every seven characters and is combined with the part's mask. For
        // example, index 8 gives 8 % 7 = 1, so salt is 110, and with mask 13 the character is
        // XOR-ed with 13 ^ 110 = 99.
        switch (index % 7) {
          case 0:
            salt = 54;
            break;
          case 1:
            salt = 110;
            break;
          case 2:
            salt = 77;
            break;
          case 3:
            salt = 74;
            break;
          case 4:
            salt = 60;
            break;
          case 5:
            salt = 84;
            break;
          default:
            salt = 40;
            break;
        }
        // The cast back to char keeps the result within 16 bits; the XOR value itself never
        // exceeds 8 bits here.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interning makes equal recovered strings share one instance, and count moves to the next
      // slot.
      table[count++] = new String(chars).intern();
      // After the advance, position points at the character just past the piece, which holds the
      // next piece's length; reaching the end of the string ends this part.
      if ((position += pieceLength) < encodedLength) {
        pieceLength = encoded.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Switches to the second encoded part with its own first length ('4', which is 52) and its
      // own mask, then restarts at position -1.
      lastPart = true;
      encoded = "";
      encodedLength = "".length();
      pieceLength = '4';
      position = -1;
      mask = 52;
    }
    stringTable = table;
    stringCache = new String[13];
    // The seed and the supplier are passed to Lazy2 together with the constant 1.
    documentBuilderHolder = new Lazy2<>(1, new DocumentBuilderSupplier(), key);
    // Collectors.toMap throws IllegalStateException on a duplicate key. All sixteen simple names
    // here are distinct, but adding a class whose simple name clashes with one already listed
    // would make class initialization fail.
    primitiveTypes = Stream.of(new Class<?>[]{String.class, long.class, Long.class, int.class, Integer.class,
                                              short.class, Short.class, float.class, Float.class, double.class,
                                              Double.class, byte.class, Byte.class, boolean.class, Boolean.class,
                                              Date.class})
      .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }
  
  /**
   * Forwards to a static method resolved through CodeWithMeReflection, passing the text, a string
   * from decodeString and a derived key. The result comes back untyped as Object.
   */
  public static Object callStatic(String text, long key)
  {
    try {
      // decodeString takes the key narrowed to int, so only its low 32 bits choose the slot and
      // the decoding bytes.
      Object[] arguments = CodeWithMeReflection.arguments(text, decodeString(-575266230 - -16453, 575266230 + 6735, (int) key), key ^ 0x1834234af279L);
      Method method = CodeWithMeReflection.method(-7875897943781920215L, key);
      try {
        // A null receiver makes Method.invoke call a static method, so the resolved method has to
        // be static or invoke fails.
        return method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        // Throwing the target exception means the caller sees the exception the invoked method
        // threw, not the reflective InvocationTargetException wrapper; every reflective call in
        // this class follows the same pattern.
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      // sneakyThrow lets checked exceptions leave a method that declares none, and the throw in
      // front of it tells the compiler the statement does not complete.
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Parses text into a DOM, then turns its root element into an object through a
   * deserializeElement-shaped call that also receives path. The builder comes from a lease object
   * that is released in a finally block before conversion starts. Checked and runtime exceptions
   * come out wrapped in RuntimeException.
   */
  public static Object convertText(String text, String path, long key)
  {
    try {
      // Each nested call gets its own key: the caller's key XOR a call-specific constant.
      long obtainKey = key ^ 0x6259f7d315eaL;
      long builderKey = key ^ 0xdeb050ddd09L;
      long releaseKey = key ^ 0x1c122300ab4eL;
      // Splits a key for methods that take (int, int, char): the high part is bits 32 and up, the
      // middle part is bits 16–31 and the low part is bits 0–15. For 0x123456789ABCL the parts are
      // 0x1234, 0x5678 and 0x9ABC; the middle and low parts always fall in 0..65535.
      int releaseKeyHigh = (int) (releaseKey >>> 32);
      int releaseKeyMiddle = (int) (releaseKey << 32 >>> 48);
      int releaseKeyLow = (int) (releaseKey << 48 >>> 48);
      long elementKey = key ^ 0x360003a22a69L;
      int elementKeyHigh = (int) (elementKey >>> 32);
      int elementKeyMiddle = (int) (elementKey << 32 >>> 48);
      int elementKeyLow = (int) (elementKey << 48 >>> 48);
      try {
        // The object read from this static field is the receiver for the call that hands out the
        // lease.
        Object holder = CodeWithMeReflection.staticField(6974630806985109186L, key).get(null);
        Object[] obtainArguments = CodeWithMeReflection.arguments(obtainKey);
        Method obtainMethod = CodeWithMeReflection.method(6974546793827737806L, key);
        BuilderFactoryHolder lease;
        try {
          // The cast fails with ClassCastException if the obtained object is not a
          // BuilderFactoryHolder.
          lease = (BuilderFactoryHolder) obtainMethod.invoke(holder, obtainArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document document;
        try {
          Object[] builderArguments = CodeWithMeReflection.arguments(builderKey);
          Method builderMethod = CodeWithMeReflection.method(6974186392374048795L, key);
          Object builder;
          try {
            builder = builderMethod.invoke(lease, builderArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Parsing reads from a StringReader wrapped in an InputSource; malformed XML raises
          // SAXException, which the catch further down wraps.
          document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(text)));
        } finally {
          Object[] releaseArguments = CodeWithMeReflection.arguments(releaseKeyHigh, releaseKeyMiddle, (char) releaseKeyLow);
          Method releaseMethod = CodeWithMeReflection.method(6974174888188597422L, key);
          try {
            releaseMethod.invoke(lease, releaseArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The argument order (Element, int, int, String, char) matches deserializeElement's
        // parameters, and the path string is passed where that method takes its id.
        Object[] elementArguments = CodeWithMeReflection.arguments(document.getDocumentElement(), elementKeyHigh, elementKeyMiddle, path, (char) elementKeyLow);
        Method elementMethod = CodeWithMeReflection.method(6975652273800168343L, key);
        try {
          return elementMethod.invoke(null, elementArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Builds an object from one element. The element name gives the class; simple types are parsed
   * from the text content; other types are instantiated and have each member filled from the first
   * child element named after it, recursing for nested elements and collection items. The three
   * key parts are put back together into one key before any derived keys are computed.
   */
  private static Object deserializeElement(Element element, int keyHigh, int keyMiddle, String id, char keyLow) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
  {
    try {
      // Reverses the three-way split. Parts 0x1234, 0x5678 and 0x9ABC rebuild 0x123456789ABCL; a
      // middle part above 0xFFFF would lose its upper bits to the shifts.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long simpleCheckKey = key ^ 0x2d6d943e97cL;
      long textKey = key ^ 0x404e56a22d88L;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMiddle = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long parseKey = key ^ 0x664724b1806cL;
      long membersKey = key ^ 0x5bd92cea920L;
      long nameKey = key ^ 0x1b7767bda1a0L;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMiddle = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long collectionKey = key ^ 0x49fec45ca475L;
      int collectionKeyHigh = (int) (collectionKey >>> 32);
      int collectionKeyMiddle = (int) (collectionKey << 32 >>> 48);
      int collectionKeyLow = (int) (collectionKey << 48 >>> 48);
      // XOR with zero leaves the key unchanged, so recursive calls for children get the same key
      // parts this call rebuilt.
      long childKey = key ^ 0L;
      int childKeyHigh = (int) (childKey >>> 32);
      int childKeyMiddle = (int) (childKey << 32 >>> 48);
      int childKeyLow = (int) (childKey << 48 >>> 48);
      long typeKey = key ^ 0x21e215d5eaeaL;
      long setterKey = key ^ 0x165e98623cbL;
      int flag = ControlFlags.primary();
      String name = element.getNodeName();
      // Element names are looked up in a map read from a static field; the node name is used as
      // written, with no trimming or change of case.
      Map typesByName = (Map) CodeWithMeReflection.staticField(5379298590524628383L, key).get(null);
      Class type;
      if (flag == 0) {
        type = (Class) typesByName.get(name);
      } else if (typesByName.containsKey(name)) {
        typesByName = (Map) CodeWithMeReflection.staticField(5379298590524628383L, key).get(null);
        type = (Class) typesByName.get(name);
      } else {
        // A name that the map does not hold is turned into a class name from the node name and id,
        // then loaded with Class.forName, which throws ClassNotFoundException when the class is
        // absent.
        Object[] classNameArguments = CodeWithMeReflection.arguments(name, id);
        Method classNameMethod = CodeWithMeReflection.method(5379543167466940384L, key);
        String className;
        try {
          className = (String) classNameMethod.invoke(null, classNameArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        type = Class.forName(className);
      }
      
      Object result;
      create: {
        Object simple = type;
        if (keyMiddle > 0) {
          if (flag == 0) {
            result = type;
            break create;
          }
          // The arguments (Class, long) match isSimpleType, and the result replaces the Class held
          // in simple with a Boolean.
          Object[] simpleArguments = CodeWithMeReflection.arguments(simple, simpleCheckKey);
          Method simpleMethod = CodeWithMeReflection.method(5379446621993007655L, key);
          try {
            simple = simpleMethod.invoke(null, simpleArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if ((Boolean) simple) {
          // Simple types are converted from the element's whole text content. The argument order
          // (String, int, int, char) matches convertNullable, and the next call's (String, long,
          // Class) matches parseValue, so a simple element returns straight away without any
          // member handling.
          Object[] textArguments = CodeWithMeReflection.arguments(element.getTextContent(), textKeyHigh, textKeyMiddle, (char) textKeyLow);
          Method textMethod = CodeWithMeReflection.method(5378542519069759648L, key);
          Object text;
          try {
            text = textMethod.invoke(null, textArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] parseArguments = CodeWithMeReflection.arguments(text, parseKey, type);
          Method parseMethod = CodeWithMeReflection.method(5378493355943852691L, key);
          try {
            return parseMethod.invoke(null, parseArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Class.newInstance needs an accessible no-argument constructor. It throws
        // InstantiationException for abstract classes and interfaces and IllegalAccessException
        // when access is denied, and exceptions thrown by the constructor pass through unchecked.
        result = type.newInstance();
      }
      
      // The member list for the type is fetched once, and members are filled in its order.
      Object[] membersArguments = CodeWithMeReflection.arguments(membersKey, type);
      Method membersMethod = CodeWithMeReflection.method(5490281076583910079L, key);
      List members;
      try {
        members = (List) membersMethod.invoke(null, membersArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator = members.iterator();
      nextMember:
      while (iterator.hasNext()) {
        XmlMember member = (XmlMember) iterator.next();
        // The child search starts again from the first child for every member, so the order of
        // child elements does not matter. Cost grows with members times children.
        Node child = element.getFirstChild();
        if (flag == 0) {
          return child;
        }
        
        // find the child element named after the member
        Node match = null;
        search:
        while (true) {
          do {
            if (child == null) {
              break search;
            }
          } while (keyHigh < 0);
          if (keyMiddle < 0) {
            continue;
          }
          String childName = child.getNodeName();
          // The member's name is fetched again for each sibling compared; the comparison is an
          // exact, case-sensitive String.equals against the node name.
          Object[] nameArguments = CodeWithMeReflection.arguments(nameKeyHigh, nameKeyMiddle, (char) nameKeyLow);
          Method nameMethod = CodeWithMeReflection.method(5490205048311750500L, key);
          String memberName;
          try {
            memberName = (String) nameMethod.invoke(member, nameArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          boolean matches = childName.equals(memberName);
          while (true) {
            if (keyLow > '\0') {
              if (matches) {
                // Only the first child whose name matches is used; later children with the same
                // name are ignored for this member.
                match = child;
                break search;
              }
              // Non-element siblings are also visited; DOM gives text and comment nodes names such
              // as "#text", so they do not match ordinary member names.
              child = child.getNextSibling();
              break;
            }
          }
        }
        
        update: {
          // At first isCollection holds the matched node only for the null check; it is then
          // replaced by the Boolean from a call whose arguments (int, int, char, member) match
          // isCollectionType.
          Object isCollection = match;
          if (keyLow >= '\0') {
            // a member without a matching child element is left unset
            if (isCollection == null) {
              break update;
            }
            Object[] collectionArguments = CodeWithMeReflection.arguments(collectionKeyHigh, collectionKeyMiddle, (char) collectionKeyLow, member);
            Method collectionMethod = CodeWithMeReflection.method(5378647327404533616L, key);
            try {
              isCollection = collectionMethod.invoke(null, collectionArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object value;
          if ((Boolean) isCollection) {
            // Collection members always receive an ArrayList, whatever collection type the member
            // declares; an empty wrapper element yields an empty list.
            ArrayList items = new ArrayList<>();
            Node item = match.getFirstChild();
            while (item != null) {
              if (keyLow > '\0') {
                boolean isElement = item instanceof Element;
                if (keyHigh <= 0) {
                  if (!isElement) {
                    return result;
                  }
                  continue nextMember;
                }
                // Only element children become items, each converted by a recursive call with the
                // same key parts and id; text between items is skipped by the sibling advance.
                if (isElement) {
                  Object[] itemArguments = CodeWithMeReflection.arguments((Element) item, childKeyHigh, childKeyMiddle, id, (char) childKeyLow);
                  Method itemMethod = CodeWithMeReflection.method(5379348307290319358L, key);
                  Object itemValue;
                  try {
                    itemValue = itemMethod.invoke(null, itemArguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  items.add(itemValue);
                }
                item = item.getNextSibling();
              }
            }
            value = items;
            if (keyMiddle < 0) {
              return result;
            }
          } else {
            // For a single value, the member's declared type decides between parsing text and
            // recursing into a nested element.
            Object[] typeArguments = CodeWithMeReflection.arguments(typeKey);
            Method typeMethod = CodeWithMeReflection.method(5378632114805018091L, key);
            Object memberType;
            try {
              memberType = typeMethod.invoke(member, typeArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] simpleArguments = CodeWithMeReflection.arguments(memberType, simpleCheckKey);
            Method simpleMethod = CodeWithMeReflection.method(5379446621993007655L, key);
            boolean simple;
            try {
              simple = (Boolean) simpleMethod.invoke(null, simpleArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (simple) {
              // For example, a member of type int with the matched element holding 42 takes text
              // "42" through the convertNullable-shaped call and parseValue and gets the Integer
              // 42.
              Object[] textArguments = CodeWithMeReflection.arguments(match.getTextContent(), textKeyHigh, textKeyMiddle, (char) textKeyLow);
              Method textMethod = CodeWithMeReflection.method(5378542519069759648L, key);
              String text;
              try {
                text = (String) textMethod.invoke(null, textArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] valueTypeArguments = CodeWithMeReflection.arguments(typeKey);
              Method valueTypeMethod = CodeWithMeReflection.method(5378632114805018091L, key);
              Object valueType;
              try {
                valueType = valueTypeMethod.invoke(member, valueTypeArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] parseArguments = CodeWithMeReflection.arguments(text, parseKey, valueType);
              Method parseMethod = CodeWithMeReflection.method(5378493355943852691L, key);
              try {
                value = parseMethod.invoke(null, parseArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } else if (keyHigh >= 0) {
              // A complex member needs its nested object as the first child node of the matched
              // element. No child at all gives a RuntimeException whose message ends with the
              // matched node.
              Object firstItem = match.getChildNodes().item(0);
              if (firstItem == null) {
                throw new RuntimeException(decodeString(-44170590 - -(char) -18436, 44170590 - (char) -26720, (int) key) + match);
              }
              // The first child is cast to Element, so a text node placed before the nested
              // element (for example indentation whitespace) causes a ClassCastException here.
              Object[] itemArguments = CodeWithMeReflection.arguments((Element) match.getChildNodes().item(0), childKeyHigh, childKeyMiddle, id, (char) childKeyLow);
              Method itemMethod = CodeWithMeReflection.method(5379348307290319358L, key);
              try {
                value = itemMethod.invoke(null, itemArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          
          // An accessor object is fetched from the member and then invoked with result as its
          // first argument.
          Object[] setterArguments = CodeWithMeReflection.arguments(setterKey);
          Method setterMethod = CodeWithMeReflection.method(5378825250443826590L, key);
          Object setter;
          try {
            setter = setterMethod.invoke(member, setterArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArguments = CodeWithMeReflection.arguments(result, new Object[]{});
          Method applyMethod = CodeWithMeReflection.method(5540365938677556541L, key);
          try {
            applyMethod.invoke(setter, applyArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      
      // Reached after every member has been visited; members with no matching child element keep
      // their constructed values.
      return result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Serializes root through a static method resolved by id, passing a derived key, the root and
   * the value of a static field as a third argument.
   */
  public static String serialize(long key, Object root) {
    try {
      Object[] arguments = CodeWithMeReflection.arguments(key ^ 0x583b534ff9efL, root, CodeWithMeReflection.staticField(3773667134328747625L, key).get(null));
      Method method = CodeWithMeReflection.method(3773644206789902698L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * The argument order (Object, long, Acceptor) matches serializeValue's parameters, so the
   * acceptor decides which members of root and of nested values get written.
   */
  public static String serializeWith(long key, Object root, Acceptor acceptor) {
    try {
      Object[] arguments = CodeWithMeReflection.arguments(root, key ^ 0x6657d168a518L, acceptor);
      Method method = CodeWithMeReflection.method(-3624146832088657303L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Writes one value as a tag derived from its class name, holding either the escaped string form
   * of a simple value or one wrapper per accepted member. Wrappers hold escaped text, serialized
   * collection items or a recursively serialized nested value, and the tag is closed after all
   * members.
   */
  private static String serializeValue(Object value, long key, Acceptor acceptor) {
    try {
      long simpleCheckKey = key ^ 0x9a8378bcb75L;
      long stringValueKey = key ^ 0x3699e503219L;
      int stringValueKeyHigh = (int) (stringValueKey >>> 32);
      int stringValueKeyMiddle = (int) (stringValueKey << 32 >>> 48);
      int stringValueKeyLow = (int) (stringValueKey << 48 >>> 48);
      long escapeKey = key ^ 0x37f7c4489039L;
      int escapeKeyHigh = (int) (escapeKey >>> 32);
      int escapeKeyMiddle = (int) (escapeKey << 32 >>> 48);
      int escapeKeyLow = (int) (escapeKey << 48 >>> 48);
      long membersKey = key ^ 0xec37c068b29L;
      long getterKey = key ^ 0x3b1deed7a4c1L;
      long nameKey = key ^ 0x1009897583a9L;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMiddle = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long collectionKey = key ^ 0x42802a94867cL;
      int collectionKeyHigh = (int) (collectionKey >>> 32);
      int collectionKeyMiddle = (int) (collectionKey << 32 >>> 48);
      int collectionKeyLow = (int) (collectionKey << 48 >>> 48);
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x2a9cfb1dc8e3L;
      int flag = ControlFlags.secondary();
      try {
        StringBuilder stringBuilder = new StringBuilder();
        // getClass needs a non-null value, so serializing a null item of a collection fails with
        // NullPointerException.
        Class type = value.getClass();
        // The argument list (the fully qualified class name) matches lastSegment, and the result
        // is used both as the opening tag and as the closing tag.
        Object[] tagArguments = CodeWithMeReflection.arguments(type.getName());
        Method tagMethod = CodeWithMeReflection.method(7542660661211811090L, key);
        String tag;
        try {
          tag = (String) tagMethod.invoke(null, tagArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        finished: {
          body: {
            stringBuilder.append("").append(tag).append("");
            Object members = value.getClass();
            if (key >= 0L) {
              if (flag == 0) {
                // With a non-negative key and a zero flag, the value's class is first checked with
                // an isSimpleType-shaped call.
                Object[] simpleArguments = CodeWithMeReflection.arguments(members, simpleCheckKey);
                Method simpleMethod = CodeWithMeReflection.method(7543152575929473070L, key);
                boolean simple;
                try {
                  simple = (Boolean) simpleMethod.invoke(null, simpleArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (simple) {
                  // The arguments (Object, int, int, char) match toStringValue, and the escape
                  // call's (int, String, int, char) match stringOrNull; the escaped text becomes
                  // the whole body of the tag.
                  Object[] stringValueArguments = CodeWithMeReflection.arguments(value, stringValueKeyHigh, stringValueKeyMiddle, (char) stringValueKeyLow);
                  Method stringValueMethod = CodeWithMeReflection.method(7542600412437975596L, key);
                  Object stringValue;
                  try {
                    stringValue = stringValueMethod.invoke(null, stringValueArguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] escapeArguments = CodeWithMeReflection.arguments(escapeKeyHigh, stringValue, escapeKeyMiddle, (char) escapeKeyLow);
                  Method escapeMethod = CodeWithMeReflection.method(7542210969221029089L, key);
                  String escaped;
                  try {
                    escaped = (String) escapeMethod.invoke(null, escapeArguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  stringBuilder.append(escaped);
                  // With a positive key the closing tag is still appended; with a key of zero the
                  // close is skipped and only the opening tag and text are returned.
                  if (key > 0L) {
                    break body;
                  }
                  break finished;
                }
                members = type;
              }
              // The argument order (long, Object) is the same as the member-list call in
              // deserializeElement; here the Object is the value's class.
              Object[] membersArguments = CodeWithMeReflection.arguments(membersKey, members);
              Method membersMethod = CodeWithMeReflection.method(7942219928665155766L, key);
              try {
                members = membersMethod.invoke(null, membersArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            List getters = (List) members;
            Iterator iterator = getters.iterator();
            while (iterator.hasNext()) {
              XmlMember member = (XmlMember) iterator.next();
              if (flag != 0) {
                break finished;
              }
              // The acceptor is asked about each member before its value is read, so rejected
              // members are never read.
              Object[] acceptArguments = CodeWithMeReflection.arguments(member);
              Method acceptMethod = CodeWithMeReflection.method(7542158820290097803L, key);
              boolean accepted;
              try {
                accepted = (Boolean) acceptMethod.invoke(acceptor, acceptArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!accepted) {
                // A positive key moves on to the next member after a rejection; otherwise the
                // first rejection ends the member loop.
                if (key > 0L) {
                  continue;
                }
                break;
              }
              Object[] getterArguments = CodeWithMeReflection.arguments(getterKey);
              Method getterMethod = CodeWithMeReflection.method(7942349580328739408L, key);
              Object getter;
              try {
                getter = getterMethod.invoke(member, getterArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The member's value is read from value through its getter, with an empty argument
              // array.
              Object[] readArguments = CodeWithMeReflection.arguments(value, new Object[0]);
              Method readMethod = CodeWithMeReflection.method(7992303883521394484L, key);
              Object memberValue;
              try {
                memberValue = readMethod.invoke(getter, readArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              
              written: {
                // With a positive key, null members write no wrapper at all, so parsing the output
                // later leaves those members at their constructed values.
                if (key > 0L && memberValue == null) {
                  break written;
                }
                boolean collection = memberValue instanceof Class;
                StringBuilder tail;
                closed: {
                  valueWritten: {
                    if (key > 0L) {
                      if (collection) {
                        break written;
                      }
                      // The wrapper opens with the member's name, the same name deserializeElement
                      // compares child node names against, so output and parsing agree on member
                      // names.
                      StringBuilder opening = stringBuilder.append("");
                      Object[] nameArguments = CodeWithMeReflection.arguments(nameKeyHigh, nameKeyMiddle, (char) nameKeyLow);
                      Method nameMethod = CodeWithMeReflection.method(7942145332973256045L, key);
                      String memberName;
                      try {
                        memberName = (String) nameMethod.invoke(member, nameArguments);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      opening.append(memberName).append("");
                      // The arguments (int, int, char, member) match isCollectionType; the result
                      // replaces the earlier guess about whether the member is a collection.
                      Object[] collectionArguments = CodeWithMeReflection.arguments(collectionKeyHigh, collectionKeyMiddle, (char) collectionKeyLow, member);
                      Method collectionMethod = CodeWithMeReflection.method(7542896339890537849L, key);
                      try {
                        collection = (Boolean) collectionMethod.invoke(null, collectionArguments);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    if (collection) {
                      // A member judged a collection must hold a Collection or the cast fails;
                      // each item is serialized recursively with the same key and acceptor, in
                      // iteration order.
                      for (Object item : (Collection) memberValue) {
                        Object[] itemArguments = CodeWithMeReflection.arguments(item, childKey, acceptor);
                        Method itemMethod = CodeWithMeReflection.method(7542429862910703473L, key);
                        String serialized;
                        try {
                          serialized = (String) itemMethod.invoke(null, itemArguments);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        tail = stringBuilder.append(serialized);
                        if (key < 0L) {
                          break closed;
                        }
                      }
                      break valueWritten;
                    }
                    Object[] typeArguments = CodeWithMeReflection.arguments(typeKey);
                    Method typeMethod = CodeWithMeReflection.method(7542885163680542690L, key);
                    Object memberType;
                    try {
                      memberType = typeMethod.invoke(member, typeArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // Single values use the member's declared type rather than the runtime class
                    // of the value to choose between writing text and nesting.
                    Object[] simpleArguments = CodeWithMeReflection.arguments(memberType, simpleCheckKey);
                    Method simpleMethod = CodeWithMeReflection.method(7543152575929473070L, key);
                    boolean simple;
                    try {
                      simple = (Boolean) simpleMethod.invoke(null, simpleArguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (simple) {
                      // Simple members go through the same stringify-then-escape pair as a simple
                      // root value.
                      Object[] stringValueArguments = CodeWithMeReflection.arguments(memberValue, stringValueKeyHigh, stringValueKeyMiddle, (char) stringValueKeyLow);
                      Method stringValueMethod = CodeWithMeReflection.method(7542600412437975596L, key);
                      Object stringValue;
                      try {
                        stringValue = stringValueMethod.invoke(null, stringValueArguments);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] escapeArguments = CodeWithMeReflection.arguments(escapeKeyHigh, stringValue, escapeKeyMiddle, (char) escapeKeyLow);
                      Method escapeMethod = CodeWithMeReflection.method(7542210969221029089L, key);
                      String escaped;
                      try {
                        escaped = (String) escapeMethod.invoke(null, escapeArguments);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      stringBuilder.append(escaped);
                    } else {
                      // Nested values are serialized by a recursive call, so their class-name tag
                      // sits inside the member wrapper, which is the layout deserializeElement
                      // expects when it reads the first child of the matched element.
                      Object[] valueArguments = CodeWithMeReflection.arguments(memberValue, childKey, acceptor);
                      Method valueMethod = CodeWithMeReflection.method(7542429862910703473L, key);
                      String serialized;
                      try {
                        serialized = (String) valueMethod.invoke(null, valueArguments);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      stringBuilder.append(serialized);
                    }
                  }
                  // The closing wrapper starts with a decoded marker and is followed by the member
                  // name, so each member's value is framed by its name on both sides.
                  tail = stringBuilder.append(decodeString(328592490 + (char) -21462, -328592490 + -(char) -8738, (int) key));
                }
                Object[] nameArguments = CodeWithMeReflection.arguments(nameKeyHigh, nameKeyMiddle, (char) nameKeyLow);
                Method nameMethod = CodeWithMeReflection.method(7942145332973256045L, key);
                String memberName;
                try {
                  memberName = (String) nameMethod.invoke(member, nameArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                tail.append(memberName).append("");
              }
            }
          }
          // Closes this value's tag with the same tag text written at the start.
          stringBuilder.append(decodeString(328592490 + (char) -21461, 328592490 + (char) -26055, (int) key)).append(tag).append("");
        }
        return stringBuilder.toString();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Rebuilds the key, fetches the member's type reflectively and reports whether Collection is
   * assignable from it. List, Set and ArrayList give true; Map, arrays and plain classes give
   * false, because none of them implements Collection.
   */
  private static boolean isCollectionType(int keyHigh, int keyMiddle, char keyLow, XmlMember member) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long typeKey = key ^ 0x681cd1894e9fL;
      Class collectionType = Collection.class;
      Object[] arguments = CodeWithMeReflection.arguments(typeKey);
      Method method = CodeWithMeReflection.method(-1237939491022657122L, key);
      Class memberType;
      try {
        memberType = (Class) method.invoke(member, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return collectionType.isAssignableFrom(memberType);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Returns the text after the last occurrence of the marker; when the marker is absent,
   * lastIndexOf gives -1 and the whole tag is returned.
   */
  private static String lastSegment(String tag) {
    return tag.substring(tag.lastIndexOf("") + 1);
  }
  
  /**
   * Puts the tag in front of the content with the marker between them.
   */
  private static String wrapTag(String content, String tag) {
    return tag + "" + content;
  }
  
  /**
   * Enums count as simple. Other types are simple when a map read from a static field holds them
   * as a value; containsValue scans the values, so a user class that is not an enum gives false.
   */
  private static boolean isSimpleType(Class type, long key) {
    try {
      int flag = ControlFlags.primary();
      boolean simple = type.isEnum();
      // When the flag is zero, only the enum test decides the answer.
      if (flag == 0) {
        return simple;
      }
      if (simple) {
        return true;
      }
      return ((Map) CodeWithMeReflection.staticField(-6639685429040171805L, key).get(null)).containsValue(type);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Turns a simple value into text. Long 42 gives "42", and an enum constant gives its name unless
   * toString is overridden.
   */
  private static String toStringValue(@NotNull Object value, int keyHigh, int keyMiddle, char keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    int flag = ControlFlags.secondary();
    // Dates are formatted with DateFormatHolder's format when the secondary flag is zero, keeping
    // output in the format that parseValue reads back for Date members.
    if (flag == 0 && value instanceof Date) {
      return com.jetbrains.ls.DateFormatHolder.dateFormat().format(value);
    }
    return value.toString();
  }
  
  /**
   * Parses text into the requested simple type by testing the type in a fixed order: String,
   * enums, long, Long, int, Integer, short, Short, float, Float, double, Double, byte, Byte,
   * boolean, Boolean and Date. The key's sign and the primary flag gate several of these tests.
   * For int.class with "42", the earlier tests fail, matches becomes 1 for int, and
   * Integer.parseInt returns 42.
   */
  public static Object parseValue(String text, long key, Class valueType) {
    int flag = ControlFlags.primary();
    int matches = String.class.equals(valueType) ? 1 : 0;
    if (key > 0L && flag != 0) {
      if (matches != 0) return text;
      matches = valueType.isEnum() ? 1 : 0;
    }
    if (key > 0L && flag != 0) {
      // Enum.valueOf needs the exact constant name and throws IllegalArgumentException otherwise.
      if (matches != 0) return Enum.valueOf(valueType, text);
      matches = long.class.equals(valueType) ? 1 : 0;
    }
    if (key > 0L && flag != 0) {
      // Number parsers throw NumberFormatException on bad text; surrounding spaces are not
      // trimmed, so " 42" fails.
      if (matches != 0) return Long.parseLong(text);
      matches = Long.class.equals(valueType) ? 1 : 0;
    }
    if (key >= 0L && flag != 0) {
      if (matches != 0) return Long.parseLong(text);
      matches = int.class.equals(valueType) ? 1 : 0;
    }
    if (flag == 0) return matches;
    if (matches != 0) return Integer.parseInt(text);
    matches = Integer.class.equals(valueType) ? 1 : 0;
    if (key > 0L) {
      if (matches != 0) return Integer.parseInt(text);
      matches = short.class.equals(valueType) ? 1 : 0;
    }
    if (matches != 0) return Short.parseShort(text);
    matches = Short.class.equals(valueType) ? 1 : 0;
    if (key > 0L) {
      if (matches != 0) return Short.parseShort(text);
      matches = float.class.equals(valueType) ? 1 : 0;
    }
    if (key > 0L) {
      if (matches != 0) return Float.parseFloat(text);
      matches = Float.class.equals(valueType) ? 1 : 0;
    }
    if (key >= 0L) {
      if (matches != 0) return Float.parseFloat(text);
      matches = double.class.equals(valueType) ? 1 : 0;
    }
    if (key >= 0L) {
      if (matches != 0) return Double.parseDouble(text);
      matches = Double.class.equals(valueType) ? 1 : 0;
    }
    if (key >= 0L) {
      if (matches != 0) return Double.parseDouble(text);
      matches = byte.class.equals(valueType) ? 1 : 0;
    }
    if (matches != 0) return Byte.parseByte(text);
    matches = Byte.class.equals(valueType) ? 1 : 0;
    if (key >= 0L) {
      if (matches != 0) return Byte.parseByte(text);
      matches = boolean.class.equals(valueType) ? 1 : 0;
    }
    // Boolean.parseBoolean never throws: only "true", ignoring case, gives true, and any other
    // text, including empty, gives false.
    if (matches != 0) return Boolean.parseBoolean(text);
    matches = Boolean.class.equals(valueType) ? 1 : 0;
    if (key > 0L) {
      if (matches != 0) return Boolean.parseBoolean(text);
      matches = Date.class.equals(valueType) ? 1 : 0;
    }
    if (matches != 0) {
      try {
        // A ParseException is swallowed here so that the RuntimeException below, which carries the
        // bad text, is thrown instead.
        return com.jetbrains.ls.DateFormatHolder.dateFormat().parse(text);
      } catch (ParseException ignored) {
      }
      throw new RuntimeException(decodeString(-638573040 + -(char) -5351, 638573040 + (char) -13819, (int) key) + text + "");
    }
    
    String name = valueType.getName();
    // Types outside the list end here, with a message that names the type and includes the text.
    throw new RuntimeException(decodeString(-638573040 + -(char) -5350, 638573040 + (char) -4586, (int) key) + name + decodeString(-638573040 + -(char) -5349, -638573040 + -(char) -1475, (int) key) + text);
  }
  
  /**
   * Returns null for null input; otherwise passes the string and a derived key to a method called
   * on an object read from a static field.
   */
  private static String stringOrNull(int keyHigh, String str, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x6b61cc8fc6d9L;
      try {
        if (str == null) return null;
      } catch (RuntimeException e) {
        throw unwrap(e);
      }
      Object target = CodeWithMeReflection.staticField(-535099606830127625L, key).get(null);
      Object[] arguments = CodeWithMeReflection.arguments(lookupKey, str);
      Method method = CodeWithMeReflection.method(-535216518600975773L, key);
      try {
        return (String) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Same null shortcut as stringOrNull, but with the string first in the argument list and a
   * different derived key and lookup target.
   */
  public static String convertNullable(String str, int keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x3c3407d348c7L;
      try {
        if (str == null) return null;
      } catch (RuntimeException e) {
        throw unwrap(e);
      }
      Object target = CodeWithMeReflection.staticField(7433909687425366607L, key).get(null);
      Object[] arguments = CodeWithMeReflection.arguments(str, lookupKey);
      Method method = CodeWithMeReflection.method(7434052872684184236L, key);
      try {
        return (String) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Looks up a string for name with a default from decodeString. If that yields null, it uses the
   * value of the single String-typed field declared by AbstractResponse as a second default and
   * repeats the lookup with it.
   */
  public static String findFieldString(int keyHigh, String name, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x32457e36bd2L;
      int flag = ControlFlags.primary();
      Object[] arguments = CodeWithMeReflection.arguments(name, lookupKey, decodeString(805949430 + 27386, -805949430 - 27404, (int) key));
      Method method = CodeWithMeReflection.method(-3832852669034978042L, key);
      String found;
      try {
        found = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A non-null result from the first lookup is returned without scanning any fields.
      if (flag == 0) return found;
      if (found != null) return found;
      
      String candidate = null;
      // getDeclaredFields covers fields of every access level declared by AbstractResponse itself,
      // not inherited ones, in no specified order.
      Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
      int length = declaredFields.length;
      int index = 0;
      while (index < length) {
        Field field = declaredFields[index];
        if (keyMiddle < 0) continue;
        Object[] typeArguments = CodeWithMeReflection.emptyArguments();
        Method typeMethod = CodeWithMeReflection.method(-3660646316058203621L, key);
        Class fieldType;
        try {
          fieldType = (Class) typeMethod.invoke(field, typeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (String.class.equals(fieldType) && keyMiddle > 0) {
          // A second String field found after a non-null candidate makes the answer ambiguous, so
          // null is returned rather than picking one.
          if (candidate != null) return null;
          Object[] valueArguments = CodeWithMeReflection.emptyArguments();
          Method valueMethod = CodeWithMeReflection.method(-3833122946284076185L, key);
          try {
            candidate = (String) valueMethod.invoke(field, valueArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        index++;
      }
      
      if (keyMiddle <= 0) return candidate;
      // No String field means no second lookup, and the result is null.
      if (candidate == null) return null;
      Object[] retryArguments = CodeWithMeReflection.arguments(name, lookupKey, candidate);
      Method retryMethod = CodeWithMeReflection.method(-3832852669034978042L, key);
      try {
        return (String) retryMethod.invoke(null, retryArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Finds the first ResponseCode-typed field declared by AbstractResponse, reads its value and
   * looks up a string for it under locale. The string is then converted to a ResponseCode, and
   * null is returned when the lookup gives null.
   */
  public static ResponseCode findResponseCode(int keyHigh, String locale, int keyMiddle, char keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long lookupKey = key ^ 0x5347ba9c9c52L;
    int flag = ControlFlags.primary();
    try {
      Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
      int length = declaredFields.length;
      int index = 0;
      while (index < length) {
        Field field = declaredFields[index];
        if (keyMiddle >= 0 && flag == 0) return null;
        if (keyMiddle > 0) {
          Object[] typeArguments = CodeWithMeReflection.emptyArguments();
          Method typeMethod = CodeWithMeReflection.method(4229607866240982427L, key);
          Class fieldType;
          try {
            fieldType = (Class) typeMethod.invoke(field, typeArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only the first ResponseCode field reached is used; the method returns inside this
          // branch, so later fields of that type are never looked at.
          if (ResponseCode.class.equals(fieldType)) {
            Object[] valueArguments = CodeWithMeReflection.emptyArguments();
            Method valueMethod = CodeWithMeReflection.method(4417559126732256487L, key);
            Object abstractResponse;
            try {
              abstractResponse = valueMethod.invoke(field, valueArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] lookupArguments = CodeWithMeReflection.arguments(locale, lookupKey, abstractResponse);
            Method lookupMethod = CodeWithMeReflection.method(4417653749317423750L, key);
            String found;
            try {
              found = (String) lookupMethod.invoke(null, lookupArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object code = found;
            if (keyLow > '\0') {
              // A missing lookup result gives null rather than reaching the conversion call.
              if (code == null) return null;
              Object[] codeArguments = CodeWithMeReflection.arguments(code);
              Method codeMethod = CodeWithMeReflection.method(4417724518475208009L, key);
              try {
                code = codeMethod.invoke(null, codeArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return (ResponseCode) code;
          }
          index++;
        }
        if (flag == 0) return null;
      }
      
      return null;
    } catch (Throwable e) {
      return null;
    }
  }
  
  /**
   * Makes a new builder that drops comments and applies several parser features by name. The flags
   * for ignoring element-content whitespace only take effect when the parser validates against a
   * DTD.
   */
  private static DocumentBuilder newDocumentBuilder(long key) {
    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newDefaultInstance();
    documentBuilderFactory.setIgnoringComments(true);
    documentBuilderFactory.setIgnoringElementContentWhitespace(true);
    
    try {
      // Feature names come from decodeString with the key's low 32 bits; setFeature throws
      // ParserConfigurationException for a feature the factory does not support.
      documentBuilderFactory.setFeature(decodeString(2032633560 - 27293, -2032633560 - -31877, (int) key), true);
      documentBuilderFactory.setFeature(decodeString(2032633560 - 27294, 2032633560 - 18879, (int) key), false);
      documentBuilderFactory.setFeature(decodeString(2032633560 - 27295, 2032633560 - 26106, (int) key), false);
      documentBuilderFactory.setFeature(decodeString(2032633560 - 27296, 2032633560 - 3513, (int) key), true);
      documentBuilderFactory.setFeature(decodeString(2032633560 - 27289, 2032633560 - 18068, (int) key), false);
      // XInclude processing and entity-reference expansion are both switched off, so parsed
      // documents do not pull in included files or expand entity references into the tree.
      documentBuilderFactory.setXIncludeAware(false);
      documentBuilderFactory.setExpandEntityReferences(false);
      return documentBuilderFactory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      // Configuration failures are rethrown unchecked, with the original exception as the cause.
      throw new IllegalStateException(e);
    }
  }
  
  /**
   * Returns the text between the first opening marker built around separator and the next closing
   * marker after it, or null when either marker is absent.
   */
  private static String extractBetween(String message, long key, String separator) {
    try {
      String tag = "" + separator + "";
      int startIndex = message.indexOf(tag);
      if (startIndex >= 0) {
        // The search for the closing marker starts just past the opening marker, so the two cannot
        // overlap.
        int endIndex = message.indexOf(decodeString(1743362070 - 18160, 1743362070 - 18694, (int) key) + separator + "", startIndex + tag.length());
        try {
          if (endIndex > startIndex) {
            return message.substring(startIndex + tag.length(), endIndex);
          }
        } catch (RuntimeException e) {
          throw unwrap(e);
        }
      }
      return null;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }
  
  /**
   * Returns its argument unchanged; callers throw whatever it returns.
   */
  private static Throwable unwrap(Throwable thrown) {
    return thrown;
  }
  
  /**
   * Turns a stringTable entry into text. The slot is the low 16 bits of a ^ key ^ 0xfffff471, and
   * the two decoding bytes come from b ^ key; results are memoized per slot in stringCache.
   */
  private static String decodeString(int a, int b, int key) {
    final int s;
    if (stringCache[s = (a ^ key ^ 0xfffff471) & 0xffff] != null) return stringCache[s];
    final char[] chars = stringTable[s].toCharArray();
    final int k;
    
    // The low byte of the entry's first character selects k through a fixed 256-way table, and k
    // offsets both decoding bytes below.
    switch (chars[0] & 0xff) {
      case 0:
        k = 255;
        break;
      case 1:
        k = 118;
        break;
      case 2:
        k = 88;
        break;
      case 3:
        k = 192;
        break;
      case 4:
        k = 1;
        break;
      case 5:
        k = 50;
        break;
      case 6:
        k = 173;
        break;
      case 7:
        k = 244;
        break;
      case 8:
        k = 43;
        break;
      case 9:
        k = 114;
        break;
      case 10:
        k = 63;
        break;
      case 11:
        k = 196;
        break;
      case 12:
        k = 143;
        break;
      case 13:
        k = 198;
        break;
      case 14:
        k = 51;
        break;
      case 15:
        k = 101;
        break;
      case 16:
        k = 28;
        break;
      case 17:
        k = 150;
        break;
      case 18:
        k = 224;
        break;
      case 19:
        k = 10;
        break;
      case 20:
        k = 19;
        break;
      case 21:
        k = 74;
        break;
      case 22:
        k = 199;
        break;
      case 23:
        k = 105;
        break;
      case 24:
        k = 111;
        break;
      case 25:
        k = 202;
        break;
      case 26:
        k = 153;
        break;
      case 27:
        k = 233;
        break;
      case 28:
        k = 59;
        break;
      case 29:
        k = 240;
        break;
      case 30:
        k = 48;
        break;
      case 31:
        k = 120;
        break;
      case 32:
        k = 54;
        break;
      case 33:
        k = 132;
        break;
      case 34:
        k = 109;
        break;
      case 35:
        k = 200;
        break;
      case 36:
        k = 205;
        break;
      case 37:
        k = 252;
        break;
      case 38:
        k = 165;
        break;
      case 39:
        k = 171;
        break;
      case 40:
        k = 30;
        break;
      case 41:
        k = 61;
        break;
      case 42:
        k = 22;
        break;
      case 43:
        k = 168;
        break;
      case 44:
        k = 127;
        break;
      case 45:
        k = 23;
        break;
      case 46:
        k = 191;
        break;
      case 47:
        k = 149;
        break;
      case 48:
        k = 24;
        break;
      case 49:
        k = 31;
        break;
      case 50:
        k = 145;
        break;
      case 51:
        k = 21;
        break;
      case 52:
        k = 163;
        break;
      case 53:
        k = 80;
        break;
      case 54:
        k = 179;
        break;
      case 55:
        k = 208;
        break;
      case 56:
        k = 17;
        break;
      case 57:
        k = 246;
        break;
      case 58:
        k = 203;
        break;
      case 59:
        k = 201;
        break;
      case 60:
        k = 78;
        break;
      case 61:
        k = 128;
        break;
      case 62:
        k = 45;
        break;
      case 63:
        k = 34;
        break;
      case 64:
        k = 253;
        break;
      case 65:
        k = 73;
        break;
      case 66:
        k = 234;
        break;
      case 67:
        k = 159;
        break;
      case 68:
        k = 20;
        break;
      case 69:
        k = 249;
        break;
      case 70:
        k = 214;
        break;
      case 71:
        k = 124;
        break;
      case 72:
        k = 119;
        break;
      case 73:
        k = 4;
        break;
      case 74:
        k = 236;
        break;
      case 75:
        k = 125;
        break;
      case 76:
        k = 110;
        break;
      case 77:
        k = 11;
        break;
      case 78:
        k = 35;
        break;
      case 79:
        k = 108;
        break;
      case 80:
        k = 194;
        break;
      case 81:
        k = 156;
        break;
      case 82:
        k = 187;
        break;
      case 83:
        k = 95;
        break;
      case 84:
        k = 5;
        break;
      case 85:
        k = 218;
        break;
      case 86:
        k = 58;
        break;
      case 87:
        k = 226;
        break;
      case 88:
        k = 26;
        break;
      case 89:
        k = 141;
        break;
      case 90:
        k = 138;
        break;
      case 91:
        k = 117;
        break;
      case 92:
        k = 71;
        break;
      case 93:
        k = 190;
        break;
      case 94:
        k = 238;
        break;
      case 95:
        k = 66;
        break;
      case 96:
        k = 107;
        break;
      case 97:
        k = 222;
        break;
      case 98:
        k = 49;
        break;
      case 99:
        k = 46;
        break;
      case 100:
        k = 210;
        break;
      case 101:
        k = 189;
        break;
      case 102:
        k = 103;
        break;
      case 103:
        k = 116;
        break;
      case 104:
        k = 47;
        break;
      case 105:
        k = 207;
        break;
      case 106:
        k = 112;
        break;
      case 107:
        k = 3;
        break;
      case 108:
        k = 70;
        break;
      case 109:
        k = 206;
        break;
      case 110:
        k = 129;
        break;
      case 111:
        k = 164;
        break;
      case 112:
        k = 182;
        break;
      case 113:
        k = 223;
        break;
      case 114:
        k = 93;
        break;
      case 115:
        k = 181;
        break;
      case 116:
        k = 76;
        break;
      case 117:
        k = 79;
        break;
      case 118:
        k = 250;
        break;
      case 119:
        k = 121;
        break;
      case 120:
        k = 0;
        break;
      case 121:
        k = 221;
        break;
      case 122:
        k = 186;
        break;
      case 123:
        k = 99;
        break;
      case 124:
        k = 155;
        break;
      case 125:
        k = 100;
        break;
      case 126:
        k = 176;
        break;
      case 127:
        k = 98;
        break;
      case 128:
        k = 235;
        break;
      case 129:
        k = 219;
        break;
      case 130:
        k = 60;
        break;
      case 131:
        k = 86;
        break;
      case 132:
        k = 87;
        break;
      case 133:
        k = 85;
        break;
      case 134:
        k = 82;
        break;
      case 135:
        k = 217;
        break;
      case 136:
        k = 220;
        break;
      case 137:
        k = 16;
        break;
      case 138:
        k = 7;
        break;
      case 139:
        k = 254;
        break;
      case 140:
        k = 53;
        break;
      case 141:
        k = 68;
        break;
      case 142:
        k = 113;
        break;
      case 143:
        k = 177;
        break;
      case 144:
        k = 242;
        break;
      case 145:
        k = 247;
        break;
      case 146:
        k = 65;
        break;
      case 147:
        k = 106;
        break;
      case 148:
        k = 152;
        break;
      case 149:
        k = 9;
        break;
      case 150:
        k = 77;
        break;
      case 151:
        k = 142;
        break;
      case 152:
        k = 36;
        break;
      case 153:
        k = 102;
        break;
      case 154:
        k = 175;
        break;
      case 155:
        k = 13;
        break;
      case 156:
        k = 89;
        break;
      case 157:
        k = 158;
        break;
      case 158:
        k = 94;
        break;
      case 159:
        k = 84;
        break;
      case 160:
        k = 166;
        break;
      case 161:
        k = 139;
        break;
      case 162:
        k = 154;
        break;
      case 163:
        k = 115;
        break;
      case 164:
        k = 40;
        break;
      case 165:
        k = 239;
        break;
      case 166:
        k = 136;
        break;
      case 167:
        k = 55;
        break;
      case 168:
        k = 122;
        break;
      case 169:
        k = 180;
        break;
      case 170:
        k = 2;
        break;
      case 171:
        k = 38;
        break;
      case 172:
        k = 232;
        break;
      case 173:
        k = 18;
        break;
      case 174:
        k = 160;
        break;
      case 175:
        k = 188;
        break;
      case 176:
        k = 162;
        break;
      case 177:
        k = 243;
        break;
      case 178:
        k = 33;
        break;
      case 179:
        k = 97;
        break;
      case 180:
        k = 157;
        break;
      case 181:
        k = 126;
        break;
      case 182:
        k = 69;
        break;
      case 183:
        k = 62;
        break;
      case 184:
        k = 195;
        break;
      case 185:
        k = 137;
        break;
      case 186:
        k = 12;
        break;
      case 187:
        k = 140;
        break;
      case 188:
        k = 213;
        break;
      case 189:
        k = 131;
        break;
      case 190:
        k = 204;
        break;
      case 191:
        k = 25;
        break;
      case 192:
        k = 227;
        break;
      case 193:
        k = 67;
        break;
      case 194:
        k = 148;
        break;
      case 195:
        k = 183;
        break;
      case 196:
        k = 56;
        break;
      case 197:
        k = 147;
        break;
      case 198:
        k = 209;
        break;
      case 199:
        k = 172;
        break;
      case 200:
        k = 92;
        break;
      case 201:
        k = 251;
        break;
      case 202:
        k = 81;
        break;
      case 203:
        k = 41;
        break;
      case 204:
        k = 174;
        break;
      case 205:
        k = 184;
        break;
      case 206:
        k = 134;
        break;
      case 207:
        k = 144;
        break;
      case 208:
        k = 91;
        break;
      case 209:
        k = 37;
        break;
      case 210:
        k = 44;
        break;
      case 211:
        k = 90;
        break;
      case 212:
        k = 215;
        break;
      case 213:
        k = 178;
        break;
      case 214:
        k = 83;
        break;
      case 215:
        k = 15;
        break;
      case 216:
        k = 27;
        break;
      case 217:
        k = 6;
        break;
      case 218:
        k = 170;
        break;
      case 219:
        k = 72;
        break;
      case 220:
        k = 130;
        break;
      case 221:
        k = 52;
        break;
      case 222:
        k = 241;
        break;
      case 223:
        k = 248;
        break;
      case 224:
        k = 75;
        break;
      case 225:
        k = 96;
        break;
      case 226:
        k = 216;
        break;
      case 227:
        k = 8;
        break;
      case 228:
        k = 42;
        break;
      case 229:
        k = 32;
        break;
      case 230:
        k = 197;
        break;
      case 231:
        k = 185;
        break;
      case 232:
        k = 39;
        break;
      case 233:
        k = 29;
        break;
      case 234:
        k = 229;
        break;
      case 235:
        k = 245;
        break;
      case 236:
        k = 133;
        break;
      case 237:
        k = 169;
        break;
      case 238:
        k = 123;
        break;
      case 239:
        k = 212;
        break;
      case 240:
        k = 167;
        break;
      case 241:
        k = 161;
        break;
      case 242:
        k = 57;
        break;
      case 243:
        k = 237;
        break;
      case 244:
        k = 193;
        break;
      case 245:
        k = 228;
        break;
      case 246:
        k = 14;
        break;
      case 247:
        k = 230;
        break;
      case 248:
        k = 151;
        break;
      case 249:
        k = 211;
        break;
      case 250:
        k = 146;
        break;
      case 251:
        k = 225;
        break;
      case 252:
        k = 64;
        break;
      case 253:
        k = 135;
        break;
      case 254:
        k = 231;
        break;
      default:
        k = 104;
        break;
    }
    
    int m, d;
    // m is the low byte of b ^ key minus k, wrapped into 0..255. For example, a low byte of 5 with
    // k of 10 gives -5, which becomes 251.
    if ((m = ((d = b ^ key) & 0xff) - k) < 0) m += 256;
    int n;
    // n is taken the same way from bits 8–15 of b ^ key.
    if ((n = ((d & 0xffff) >>> 8) - k) < 0) n += 256;
    
    final int stringCharCount = chars.length;

    // Even positions are XOR-ed with m and odd positions with n. After each character its byte is
    // rotated right by 3 and XOR-ed with the decoded character, so every output character depends
    // on all earlier ones at the same parity. For example, m of 0x10 rotates to 0x02, and a
    // decoded 'A' (0x41) makes the next m 0x43.
    for (int i = 0; i < stringCharCount; ++i) {
      if (i % 2 == 0) {
        chars[i] ^= m;
        m = ((m >>> 3 | m << 5) ^ chars[i]) & 0xff;
      } else {
        chars[i] ^= n;
        n = ((n >>> 3 | n << 5) ^ chars[i]) & 0xff;
      }
    }
    
    // The interned result is stored first and then returned, so later calls for this slot return
    // the cached string without decoding.
    return stringCache[s] = new String(chars).intern();
  }
  
  /**
   * The cast to T is unchecked and erased, so the original Throwable is thrown as it is; T is
   * inferred as RuntimeException at call sites, which keeps the compiler from asking for throws
   * clauses.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
