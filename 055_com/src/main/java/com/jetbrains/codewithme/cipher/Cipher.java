/*
 * Reads XML text into plain Java objects and builds text descriptions of objects. It walks each
 * object's bean properties and turns simple values (strings, numbers, booleans, dates, enums) to
 * and from text. It also pulls tagged values or a ResponseCode out of raw response text. Nearly
 * every step calls a method or reads a field that ReflectionHelper looks up by a numeric id,
 * passing a long key that each caller derives from its own key by XOR and, for some targets,
 * splits into a high int, a middle 16 bits and a low char. Class initialization fills the encoded
 * string tables that decryptString reads, creates the document builder holder and builds the map
 * of simple types by short name, so all of that is in place before any method runs. Parsing goes
 * from text to a DOM document and then property by property down the element tree, while
 * description runs the same property walk over getters and appends everything to one
 * StringBuilder.
 */
package com.jetbrains.codewithme.cipher;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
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

// Methods and fields used below are resolved by id through ReflectionHelper.
public class Cipher {
  /**
   * Holder for the shared document builder, created in the static initializer from an id, a
   * DocumentBuilderSupplier and the three parts of the initializer's key.
   */
  private static final LazyValue<DocumentBuilder> documentBuilder;
  /**
   * Short class name to class, for the 16 types listed in the static initializer; it is built once
   * and only read afterwards.
   */
  private static final Map<String, Class<?>> classesBySimpleName;
  /**
   * The 13 encoded strings produced by the static initializer; decryptString reads a slot and
   * never changes it.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: a slot stays null until decryptString first decodes that
   * index, then holds the interned result.
   */
  private static final String[] decryptedStrings;

  // Decrypts the packed string table, then sets up the shared state.
  static {
    long key = 0x6f51a4f45ad0L ^ 0x5c3aa6b80347L;
    // The three parts split a 48-bit key: for key 0x123456789ABC, keyHigh is 0x1234, keyMid 0x5678
    // and keyLow 0x9ABC. The same split appears throughout, and the shifts in fromXml rebuild it.
    int keyHigh = (int) (key >>> 32);
    int keyMid = (int) (key << 32 >>> 48);
    int keyLow = (int) (key << 48 >>> 48);
    // count is the next free slot, so the two blocks together must hold no more than 13 chunks, or
    // the store at strings[count++] goes past the array.
    String[] strings = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Each packed block is a run of chunks: the first chunk's length is given here, and every
    // later chunk is preceded by one char holding its length.
    char chunkLength = '\u001a';
    // index starts at -1 because the loop increments it before reading; on later rounds the same
    // increment steps past the length char.
    int index = -1;
    int xorBase = 20;
    boolean secondBlock = false;
    // Ends only through the break below, once both blocks have been consumed.
    while (true) {
      index++;
      char[] chars = packed.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      // Each char is XORed with xorBase combined with a mask that repeats every 7 positions, e.g.
      // position 9 uses the mask for 9 % 7 = 2, which is 43.
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 33;
            break;
          case 1:
            mask = 66;
            break;
          case 2:
            mask = 43;
            break;
          case 3:
            mask = 29;
            break;
          case 4:
            mask = 96;
            break;
          case 5:
            mask = 10;
            break;
          default:
            mask = 117;
            break;
        }
        chars[position] = (char) (chars[position] ^ (xorBase ^ mask));
        position++;
      }
      while (position < chars.length);
      // Interning lets equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // After the chunk, index points at the next length char. If one exists, it is read as the
      // next chunk's length and the loop continues, with the increment skipping over it.
      if ((index += chunkLength) < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      // The first time a block is exhausted, the second block is loaded with its own first length
      // and xorBase; the second exhaustion ends the loop.
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '4';
      index = -1;
      xorBase = 95;
      secondBlock = true;
    }
    encryptedStrings = strings;
    // Same size as encryptedStrings so that any index valid for one is valid for the other.
    decryptedStrings = new String[13];
    // keyLow travels as a char, matching the convention used for every three-part key in this
    // class.
    documentBuilder = new LazyValue<>(1, new DocumentBuilderSupplier(), keyHigh, keyMid, (char) keyLow);
    // Holds 16 entries keyed by getSimpleName. Primitive and boxed names differ in case ("long"
    // and "Long"), so toMap sees no duplicate keys. Adding a class whose simple name is already
    // present would make toMap throw and fail class initialization. convertValue handles exactly
    // these types plus enums.
    classesBySimpleName = Stream.of(new Class<?>[]{String.class, long.class, Long.class, int.class,
        Integer.class, short.class, Short.class, float.class, Float.class,
        double.class, Double.class, byte.class, Byte.class, boolean.class,
        Boolean.class, Date.class})
      .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Rebuilds the 48-bit key from its three parts, then calls the static method resolved by id with
   * the data, a derived key and a decoded string, the same argument shape as parseXmlObject.
   */
  public static Object fromXml(int keyHigh, int keyMid, char keyLow, String data) {
    try {
      // keyMid is shifted up 48 and back down 32, so only its low 16 bits land in bits 16..31;
      // keyLow likewise keeps only its low 16 bits. With parts 0x1234, 0x5678 and 0x9ABC, the
      // result is 0x123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] args = ReflectionHelper.packArgs(data, key ^ 0x3bf0b9e8f590L,
        decryptString(-1169144400 - 6962, -1169144400 - -3225, (int) key));
      // The key is passed to the lookup as well as derived into the arguments, so a caller's key
      // affects both which target is found and what it receives.
      Method method = ReflectionHelper.resolveMethod(-8822801660022152597L, key);
      try {
        return method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow check.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Parses data into a DOM document with a builder borrowed from a provider. It then hands the
   * root element, a derived key and rootElement to a resolved static method and returns that
   * method's result.
   */
  public static Object parseXmlObject(String data, long key, String rootElement) {
    try {
      // Each derived key is the caller's key XORed with a per-purpose constant. The lease and
      // builder keys are split into three parts, while the release and read keys are passed as
      // whole longs.
      long leaseKey = key ^ 0x715ff3610f22L;
      int leaseKeyHigh = (int) (leaseKey >>> 32);
      int leaseKeyMid = (int) (leaseKey << 32 >>> 48);
      int leaseKeyLow = (int) (leaseKey << 48 >>> 48);
      long builderKey = key ^ 0x7c094e2f3764L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long releaseKey = key ^ 0x77c666ab6dbbL;
      long readKey = key ^ 0x603d2a818edcL;
      try {
        // The provider's owner is read from a field resolved by id with get(null), so that field
        // is static.
        Object pool = ReflectionHelper.resolveField(8079443097852490894L, key).get(null);
        Object[] args = ReflectionHelper.packArgs(leaseKeyHigh, leaseKeyMid, (char) leaseKeyLow);
        Method method = ReflectionHelper.resolveMethod(8079350250341238149L, key);
        BuilderProvider builderProvider;
        try {
          // The lease call sits outside the try/finally below, so if obtaining the provider fails,
          // no release is attempted.
          builderProvider = (BuilderProvider) method.invoke(pool, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document document;
        try {
          Object[] builderArgs = ReflectionHelper.packArgs(builderKeyHigh, builderKeyMid, (char) builderKeyLow);
          Method builderMethod = ReflectionHelper.resolveMethod(8078983967053434491L, key);
          Object builder;
          try {
            builder = builderMethod.invoke(builderProvider, builderArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Wrapping the string in a StringReader-backed InputSource parses the characters
          // directly, with no byte decoding step.
          document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(data)));
        }
        finally {
          // Runs whether parsing succeeds or throws, handing releaseKey back to the provider. If
          // the release itself fails, its exception replaces any parse exception.
          Object[] releaseArgs = ReflectionHelper.packArgs(releaseKey);
          Method releaseMethod = ReflectionHelper.resolveMethod(8078930736952851837L, key);
          try {
            releaseMethod.invoke(builderProvider, releaseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached only after a successful parse; the root element, readKey and rootElement match
        // readElement's parameter shape.
        args = ReflectionHelper.packArgs(document.getDocumentElement(), readKey, rootElement);
        method = ReflectionHelper.resolveMethod(8078153854443633301L, key);
        try {
          return method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        // Checked and runtime Exceptions, including those unwrapped from reflective calls, are
        // wrapped in RuntimeException. Errors bypass this catch and reach the outer one unchanged.
        throw new RuntimeException(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds one value from an element: either a simple value converted from its text, or a new
   * instance whose properties are filled from matching child elements. The throws clause names
   * checked types callers may see, but every failure leaves through the sneakyThrow catch at the
   * end.
   */
  private static Object readElement(Element element, long key, String rootElement) throws ClassNotFoundException,
    InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long simpleTypeKey = key ^ 0x1a3d9f98f2efL;
      long processKey = key ^ 0x7d70b44d9d3cL;
      long convertKey = key ^ 0x1926b4b0ca73L;
      long propertiesKey = key ^ 0x234058132dabL;
      int propertiesKeyHigh = (int) (propertiesKey >>> 32);
      int propertiesKeyMid = (int) (propertiesKey << 32 >>> 48);
      int propertiesKeyLow = (int) (propertiesKey << 48 >>> 48);
      long nameKey = key ^ 0xf778ac03fe5L;
      long collectionKey = key ^ 0x736e8941c4d8L;
      // XOR with 0 leaves the key unchanged, so calls for child elements receive this call's own
      // key; a key of 0x123456789ABC passes on as 0x123456789ABC.
      long elementKey = key ^ 0L;
      long typeKey = key ^ 0x5bdaf2a2d449L;
      int typeKeyHigh = (int) (typeKey >>> 32);
      int typeKeyMid = (int) (typeKey << 32 >>> 48);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      long setterKey = key ^ 0x1cb1c0c4e8f0L;
      Object[] args;
      Method method;

      String nodeName = element.getNodeName();
      // Node names found as keys in this static map resolve directly to a class.
      Map simpleTypes = (Map) ReflectionHelper.resolveField(-88020125956844917L, key).get(null);
      Class type;
      if (simpleTypes.containsKey(nodeName)) {
        type = (Class) simpleTypes.get(nodeName);
      }
      else {
        // Any other name goes, with rootElement, through a resolved method that yields a fully
        // qualified class name.
        args = ReflectionHelper.packArgs(nodeName, rootElement);
        method = ReflectionHelper.resolveMethod(-87960294900876090L, key);
        String className;
        try {
          className = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Class.forName throws ClassNotFoundException for an unknown name, and that exception
        // leaves through sneakyThrow.
        type = Class.forName(className);
      }

      args = ReflectionHelper.packArgs(type, simpleTypeKey);
      method = ReflectionHelper.resolveMethod(-87877989343535291L, key);
      boolean simple;
      try {
        simple = (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Simple types stop here: the text content passes through a resolved method and is then
      // converted to the chosen type, so the element's children are never examined.
      if (simple) {
        args = ReflectionHelper.packArgs(element.getTextContent(), processKey);
        method = ReflectionHelper.resolveMethod(-88329729935550546L, key);
        Object text;
        try {
          text = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.packArgs(text, type, convertKey);
        method = ReflectionHelper.resolveMethod(-88281625612704184L, key);
        try {
          return method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Class.newInstance needs an accessible no-argument constructor, and any checked exception
      // from that constructor passes through undeclared.
      Object instance = type.newInstance();

      // Properties are listed by a resolved method given the type and three key parts; properties
      // are handled in the order that list gives.
      args = ReflectionHelper.packArgs(type, propertiesKeyHigh, propertiesKeyMid, (char) propertiesKeyLow);
      method = ReflectionHelper.resolveMethod(-67288968625912626L, key);
      List properties;
      try {
        properties = (List) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      for (Object item : properties) {
        BeanProperty property = (BeanProperty) item;
        Node match = null;
        // The first child whose node name equals the property's name wins, and later children with
        // the same name are ignored. The property name is fetched again for every child.
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
          String childName = child.getNodeName();
          args = ReflectionHelper.packArgs(nameKey);
          method = ReflectionHelper.resolveMethod(-66658880097075182L, key);
          String propertyName;
          try {
            propertyName = (String) method.invoke(property, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (childName.equals(propertyName)) {
            match = child;
            break;
          }
        }
        // With no matching child, the instance keeps whatever value its constructor gave that
        // property.
        if (match == null) {
          continue;
        }

        Object value;
        args = ReflectionHelper.packArgs(property, collectionKey);
        method = ReflectionHelper.resolveMethod(-88187745180954014L, key);
        boolean collection;
        try {
          collection = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A collection property collects one value per Element child of the match. Text, comment
        // and other non-element nodes between entries are skipped, and a match with no element
        // children yields an empty ArrayList.
        if (collection) {
          ArrayList list = new ArrayList<>();
          for (Node entry = match.getFirstChild(); entry != null; entry = entry.getNextSibling()) {
            if (entry instanceof Element) {
              args = ReflectionHelper.packArgs((Element) entry, elementKey, rootElement);
              method = ReflectionHelper.resolveMethod(-88033376160631735L, key);
              Object entryValue;
              try {
                entryValue = method.invoke(null, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Entries keep the document order of their elements.
              list.add(entryValue);
            }
          }
          value = list;
        }
        else {
          // Otherwise the property's declared type decides: a simple type is converted from the
          // match's text, and anything else is read from the match's first child node.
          args = ReflectionHelper.packArgs(typeKeyHigh, typeKeyMid, (char) typeKeyLow);
          method = ReflectionHelper.resolveMethod(-88128178591765010L, key);
          Object propertyType;
          try {
            propertyType = method.invoke(property, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.packArgs(propertyType, simpleTypeKey);
          method = ReflectionHelper.resolveMethod(-87877989343535291L, key);
          boolean simpleProperty;
          try {
            simpleProperty = (Boolean) method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (simpleProperty) {
            args = ReflectionHelper.packArgs(match.getTextContent(), processKey);
            method = ReflectionHelper.resolveMethod(-88329729935550546L, key);
            String text;
            try {
              text = (String) method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The property type is fetched a second time here as the conversion target, with the
            // same call and key parts as above.
            args = ReflectionHelper.packArgs(typeKeyHigh, typeKeyMid, (char) typeKeyLow);
            method = ReflectionHelper.resolveMethod(-88128178591765010L, key);
            Object targetType;
            try {
              targetType = method.invoke(property, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionHelper.packArgs(text, targetType, convertKey);
            method = ReflectionHelper.resolveMethod(-88281625612704184L, key);
            try {
              value = method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            // A match with no child nodes at all fails with a message that includes the node. The
            // first child is cast to Element, so the nested element must be the first node inside
            // the match.
            Node firstChildNode = match.getChildNodes().item(0);
            if (firstChildNode == null) {
              throw new RuntimeException(decryptString(691656390 - (char) -31341,
                691656390 - (char) -29216, (int) key) + match);
            }
            args = ReflectionHelper.packArgs((Element) match.getChildNodes().item(0), elementKey, rootElement);
            method = ReflectionHelper.resolveMethod(-88033376160631735L, key);
            try {
              value = method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        args = ReflectionHelper.packArgs(setterKey);
        method = ReflectionHelper.resolveMethod(-89778382754427497L, key);
        Object setter;
        try {
          setter = method.invoke(property, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.packArgs(instance, new Object[]{});
        method = ReflectionHelper.resolveMethod(-10453345857681571L, key);
        try {
          method.invoke(setter, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The instance is returned even if no property matched any child.
      return instance;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes a derived key, the object and the value of a static field resolved by id to a resolved
   * static method, and returns its String result.
   */
  public static String describeClass(Object object, long key) {
    try {
      Object[] args = ReflectionHelper.packArgs(key ^ 0x15e9fdded210L, object,
        ReflectionHelper.resolveField(7362537223546578682L, key).get(null));
      Method method = ReflectionHelper.resolveMethod(7362414997177453509L, key);
      try {
        return (String) method.invoke(null, args);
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
   * Splits a derived key into a high int, the middle 16 bits and a low char, and passes them
   * around object and context as (high, mid, object, context, low), the same parameter order as
   * buildDescription.
   */
  public static String formatValue(long key, Object object, ValueContext context) {
    try {
      long packedKey = key ^ 0x5cf83b42aa98L;
      Object[] args = ReflectionHelper.packArgs((int) (packedKey >>> 32), (int) (packedKey << 32 >>> 48), object,
        context, (char) (int) (packedKey << 48 >>> 48));
      Method method = ReflectionHelper.resolveMethod(-5458575842086005348L, key);
      try {
        return (String) method.invoke(null, args);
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
   * Appends a description of object to one StringBuilder. It writes a short class name, then
   * either the simple value's text or, for each property the context admits, the property name,
   * its value and a closing marker with the name again. It ends with a closing marker and the
   * short name.
   */
  private static String buildDescription(int keyHigh, int keyMid, Object object, ValueContext context, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long simpleTypeKey = key ^ 0x29c5b31b1289L;
      long stringifyKey = key ^ 0x5eed031c0639L;
      long escapeKey = key ^ 0x694c0f8aaee3L;
      long propertiesKey = key ^ 0x10b87490cdcdL;
      int propertiesKeyHigh = (int) (propertiesKey >>> 32);
      int propertiesKeyMid = (int) (propertiesKey << 32 >>> 48);
      int propertiesKeyLow = (int) (propertiesKey << 48 >>> 48);
      long getterKey = key ^ 0x512e02fefb20L;
      int getterKeyHigh = (int) (getterKey >>> 32);
      int getterKeyMid = (int) (getterKey << 32 >>> 48);
      int getterKeyLow = (int) (getterKey << 48 >>> 48);
      long nameKey = key ^ 0x3c8fa643df83L;
      long collectionKey = key ^ 0x4096a5c224beL;
      // XOR with 0 keeps the key, so nested descriptions are built with this call's own key, split
      // into the same three parts.
      long nestedKey = key ^ 0L;
      int nestedKeyHigh = (int) (nestedKey >>> 32);
      int nestedKeyMid = (int) (nestedKey << 32 >>> 48);
      int nestedKeyLow = (int) (nestedKey << 48 >>> 48);
      long typeKey = key ^ 0x6822de21342fL;
      int typeKeyHigh = (int) (typeKey >>> 32);
      int typeKeyMid = (int) (typeKey << 32 >>> 48);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      try {
        StringBuilder result = new StringBuilder();
        // object must not be null here because getClass is called on it; null property values are
        // filtered out before any nested call is made.
        Class type = object.getClass();
        // The full class name goes through a resolved method to produce simpleName, which is used
        // at both the start and the end, so the two always match.
        Object[] args = ReflectionHelper.packArgs(type.getName());
        Method method = ReflectionHelper.resolveMethod(2208895966699255790L, key);
        String simpleName;
        try {
          simpleName = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        result.append("").append(simpleName).append("");

        args = ReflectionHelper.packArgs(type, simpleTypeKey);
        method = ReflectionHelper.resolveMethod(2207318619830468387L, key);
        boolean simple;
        try {
          simple = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Simple types are written as text. A resolved method taking (key, value), the shape of
        // stringify, produces the text, and a second step taking (key, text), the shape of
        // transformString, produces what is appended.
        if (simple) {
          args = ReflectionHelper.packArgs(stringifyKey, object);
          method = ReflectionHelper.resolveMethod(2209010006335630384L, key);
          Object text;
          try {
            text = method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.packArgs(escapeKey, text);
          method = ReflectionHelper.resolveMethod(2208466504616828360L, key);
          String escaped;
          try {
            escaped = (String) method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          result.append(escaped);
        }
        else {
          args = ReflectionHelper.packArgs(type, propertiesKeyHigh, propertiesKeyMid, (char) propertiesKeyLow);
          method = ReflectionHelper.resolveMethod(2267213807925585064L, key);
          List properties;
          try {
            properties = (List) method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each property is first offered to the context through a resolved method invoked on it;
          // properties it rejects are left out entirely.
          for (Object item : properties) {
            BeanProperty property = (BeanProperty) item;
            args = ReflectionHelper.packArgs(property);
            method = ReflectionHelper.resolveMethod(2208540520456410991L, key);
            boolean included;
            try {
              included = (Boolean) method.invoke(context, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!included) {
              continue;
            }
            args = ReflectionHelper.packArgs(getterKeyHigh, getterKeyMid, (char) getterKeyLow);
            method = ReflectionHelper.resolveMethod(2266794547508430544L, key);
            Object getter;
            try {
              getter = method.invoke(property, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The resolved method is called on the getter with object and an empty argument array,
            // and its result is taken as the current property value.
            args = ReflectionHelper.packArgs(object, new Object[0]);
            method = ReflectionHelper.resolveMethod(2286965790126352187L, key);
            Object value;
            try {
              value = method.invoke(getter, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Null values and class references are not written.
            if (value == null || value instanceof Class) {
              continue;
            }

            // append returns the same builder, so opening, and later closing, are result itself,
            // and everything lands in order in one buffer.
            StringBuilder opening = result.append("");
            args = ReflectionHelper.packArgs(nameKey);
            method = ReflectionHelper.resolveMethod(2266750844591644788L, key);
            String name;
            try {
              name = (String) method.invoke(property, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            opening.append(name).append("");

            args = ReflectionHelper.packArgs(property, collectionKey);
            method = ReflectionHelper.resolveMethod(2206907091790180868L, key);
            boolean collection;
            try {
              collection = (Boolean) method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Each entry of a collection-typed property is described on its own and appended
            // between the property's opening and closing in iteration order; an empty collection
            // leaves only the name markers.
            if (collection) {
              for (Object entry : (Collection) value) {
                args = ReflectionHelper.packArgs(nestedKeyHigh, nestedKeyMid, entry, context, (char) nestedKeyLow);
                method = ReflectionHelper.resolveMethod(2208842759751466756L, key);
                String nested;
                try {
                  nested = (String) method.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                result.append(nested);
              }
            }
            else {
              // Non-collection values follow the declared property type, not the runtime class. A
              // simple declared type is written as text, and anything else is described as a
              // nested object with its own class-name markers.
              args = ReflectionHelper.packArgs(typeKeyHigh, typeKeyMid, (char) typeKeyLow);
              method = ReflectionHelper.resolveMethod(2206997031331171720L, key);
              Object propertyType;
              try {
                propertyType = method.invoke(property, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              args = ReflectionHelper.packArgs(propertyType, simpleTypeKey);
              method = ReflectionHelper.resolveMethod(2207318619830468387L, key);
              boolean simpleProperty;
              try {
                simpleProperty = (Boolean) method.invoke(null, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (simpleProperty) {
                args = ReflectionHelper.packArgs(stringifyKey, value);
                method = ReflectionHelper.resolveMethod(2209010006335630384L, key);
                Object text;
                try {
                  text = method.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                args = ReflectionHelper.packArgs(escapeKey, text);
                method = ReflectionHelper.resolveMethod(2208466504616828360L, key);
                String escaped;
                try {
                  escaped = (String) method.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                result.append(escaped);
              }
              else {
                args = ReflectionHelper.packArgs(nestedKeyHigh, nestedKeyMid, value, context, (char) nestedKeyLow);
                method = ReflectionHelper.resolveMethod(2208842759751466756L, key);
                String nested;
                try {
                  nested = (String) method.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                result.append(nested);
              }
            }

            // The property name is fetched again for the closing marker, with the same call and
            // key used for the opening one.
            StringBuilder closing = result.append(decryptString(96074310 + (char) -18672, 96074310 + (char) -1189,
              (int) key));
            args = ReflectionHelper.packArgs(nameKey);
            method = ReflectionHelper.resolveMethod(2266750844591644788L, key);
            try {
              name = (String) method.invoke(property, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            closing.append(name).append("");
          }
        }
        // Closes the whole description with the short class name computed at the start.
        result.append(decryptString(96074310 + (char) -18671, -96205380 - -(char) -1007, (int) key)).append(simpleName)
          .append("");
        return result.toString();
      }
      catch (Exception e) {
        // Checked exceptions become RuntimeException; Errors go to the outer catch and are
        // rethrown as they are.
        throw new RuntimeException(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * True when the property's declared type is Collection or a subtype. List, Set or ArrayList give
   * true, while arrays and Map give false, since Map does not extend Collection.
   */
  private static boolean isCollection(BeanProperty beanProperty, long key) {
    try {
      long typeKey = key ^ 0x28b47be31091L;
      int typeKeyHigh = (int) (typeKey >>> 32);
      int typeKeyMid = (int) (typeKey << 32 >>> 48);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      Class collectionType = Collection.class;
      Object[] args = ReflectionHelper.packArgs(typeKeyHigh, typeKeyMid, (char) typeKeyLow);
      Method method = ReflectionHelper.resolveMethod(4187948041058396470L, key);
      Class propertyType;
      try {
        propertyType = (Class) method.invoke(beanProperty, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return collectionType.isAssignableFrom(propertyType);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String lastSegment(String qualifiedClassName) {
    return qualifiedClassName.substring(qualifiedClassName.lastIndexOf("") + 1);
  }

  /**
   * Argument order is name first, prefix second, but the result puts prefix in front.
   */
  private static String prefixWith(String name, String prefix) {
    return prefix + "" + name;
  }

  /**
   * Enums count as simple even though they are absent from the map. Any other type counts only if
   * the static map resolved by id holds it as a value, so the check is by class, not by name.
   */
  private static boolean isSimpleType(Class type, long key) {
    try {
      if (type.isEnum()) {
        return true;
      }
      return ((Map) ReflectionHelper.resolveField(876038178460999780L, key).get(null)).containsValue(type);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Dates are formatted with the same DateFormats.dateFormat() that convertValue parses with, so a
   * Date written here reads back the same way. Any other value uses toString, so value must not be
   * null.
   */
  private static String stringify(@NotNull long key, @NotNull Object value) {
    if (value instanceof Date) {
      return DateFormats.dateFormat().format(value);
    }
    return value.toString();
  }

  /**
   * Turns text into the requested type, with checks in the order shown. String returns the text as
   * is, null included.
   */
  public static Object convertValue(String text, Class type, long key) {
    if (String.class.equals(type)) {
      return text;
    }
    if (type.isEnum()) {
      // Enum.valueOf needs the exact constant name, case included, and throws
      // IllegalArgumentException otherwise.
      return Enum.valueOf(type, text);
    }
    if (long.class.equals(type) || Long.class.equals(type)) {
      // The numeric parses throw NumberFormatException on malformed or out-of-range text, e.g.
      // "12a" for long or "300" for byte.
      return Long.parseLong(text);
    }
    if (int.class.equals(type) || Integer.class.equals(type)) {
      return Integer.parseInt(text);
    }
    if (short.class.equals(type) || Short.class.equals(type)) {
      return Short.parseShort(text);
    }
    if (float.class.equals(type) || Float.class.equals(type)) {
      return Float.parseFloat(text);
    }
    if (double.class.equals(type) || Double.class.equals(type)) {
      return Double.parseDouble(text);
    }
    if (byte.class.equals(type) || Byte.class.equals(type)) {
      return Byte.parseByte(text);
    }
    if (boolean.class.equals(type) || Boolean.class.equals(type)) {
      // Boolean.parseBoolean never throws: only "true", in any letter case, gives true, so "yes",
      // "1" or null give false.
      return Boolean.parseBoolean(text);
    }
    if (Date.class.equals(type)) {
      try {
        // A ParseException is dropped so that the RuntimeException below, carrying a decoded
        // message and the text, is thrown instead.
        return DateFormats.dateFormat().parse(text);
      }
      catch (ParseException e) {
      }
      throw new RuntimeException(decryptString(-1651875210 + -(char) -14543,
        -1651875210 + -(char) -13976, (int) key) + text + "");
    }
    // Any other type, char and Character included, is rejected with a message built from decoded
    // strings, the type name and the text.
    String name = type.getName();
    throw new RuntimeException(decryptString(-1651875210 + -(char) -14542, 1651875210 + 30445, (int) key) + name
                               + decryptString(-1651875210 + -(char) -14545, -1651875210 + -(char) -18561, (int) key)
                               + text);
  }

  /**
   * Returns null for null input before any lookup. Otherwise it calls a resolved method on a
   * static field's object with a derived key and the string.
   */
  private static String transformString(long key, String string) {
    try {
      long escapeKey = key ^ 0xe399cbc3eecL;
      if (string == null) {
        return null;
      }
      Object escaper = ReflectionHelper.resolveField(-5744921715056019885L, key).get(null);
      Object[] args = ReflectionHelper.packArgs(escapeKey, string);
      Method method = ReflectionHelper.resolveMethod(-5745037685353987344L, key);
      try {
        return (String) method.invoke(escaper, args);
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
   * Same pattern as transformString but with a different field and method. The derived key is
   * split into three parts and passed around the string as (high, string, mid, low). The split
   * happens before the null check, but nothing is resolved for a null string.
   */
  public static String processString(String string, long key) {
    try {
      long packedKey = key ^ 0x12bbb6632127L;
      int packedKeyHigh = (int) (packedKey >>> 32);
      int packedKeyMid = (int) (packedKey << 32 >>> 48);
      int packedKeyLow = (int) (packedKey << 48 >>> 48);
      if (string == null) {
        return null;
      }
      Object unescaper = ReflectionHelper.resolveField(7204870894260102634L, key).get(null);
      Object[] args = ReflectionHelper.packArgs(packedKeyHigh, string, packedKeyMid, (char) packedKeyLow);
      Method method = ReflectionHelper.resolveMethod(7205594869694788832L, key);
      try {
        return (String) method.invoke(unescaper, args);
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
   * First looks for a tag named by a decoded string. If that is absent, it falls back to the
   * single String field declared on AbstractResponse and looks for a tag with that field's name.
   * It returns null when neither yields content.
   */
  public static String extractResponseValue(int keyHigh, int keyMid, char keyLow, String response) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long tagKey = key ^ 0x4d008f565279L;
      Object[] args = ReflectionHelper.packArgs(response,
        decryptString(1579917780 - 9997, -1579917780 - -(char) -28352, (int) key), tagKey);
      Method method = ReflectionHelper.resolveMethod(-3083050781118498264L, key);
      String content;
      try {
        content = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (content != null) {
        return content;
      }
      String fieldName = null;
      // getDeclaredFields has no fixed order, but because only a single String field is accepted,
      // the result does not depend on that order.
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Class stringType = String.class;
        args = ReflectionHelper.emptyArgs();
        method = ReflectionHelper.resolveMethod(-2937374693996875631L, key);
        Class fieldType;
        try {
          // A resolved method invoked on each Field with no arguments gives its type, and only
          // fields of exactly String type go on.
          fieldType = (Class) method.invoke(field, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!stringType.equals(fieldType)) {
          continue;
        }
        // Returns null when more than one String field exists.
        if (fieldName != null) {
          return null;
        }
        args = ReflectionHelper.emptyArgs();
        method = ReflectionHelper.resolveMethod(-3083200610958450176L, key);
        try {
          fieldName = (String) method.invoke(field, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A class with no String field at all also yields null.
      if (fieldName == null) {
        return null;
      }
      // The fallback uses the same tagKey as the first attempt, so both lookups go through the
      // same extraction.
      args = ReflectionHelper.packArgs(response, fieldName, tagKey);
      method = ReflectionHelper.resolveMethod(-3083050781118498264L, key);
      try {
        return (String) method.invoke(null, args);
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
   * Finds a field declared on AbstractResponse whose type is ResponseCode, extracts the tag with
   * that field's name from line, and converts the content with a resolved static method.
   */
  public static ResponseCode findResponseCode(String line, long key) {
    long tagKey = key ^ 0x44efe80b9742L;
    try {
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        // Only the first matching field is tried. Missing content returns null at once, without
        // looking at further fields, and which field comes first follows getDeclaredFields order,
        // which the platform does not fix.
        Class codeType = ResponseCode.class;
        Object[] args = ReflectionHelper.emptyArgs();
        Method method = ReflectionHelper.resolveMethod(1299095701065954730L, key);
        Class fieldType;
        try {
          fieldType = (Class) method.invoke(field, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!codeType.equals(fieldType)) {
          continue;
        }
        args = ReflectionHelper.emptyArgs();
        method = ReflectionHelper.resolveMethod(1156664853613520699L, key);
        Object fieldName;
        try {
          fieldName = method.invoke(field, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.packArgs(line, fieldName, tagKey);
        method = ReflectionHelper.resolveMethod(1156796498486050579L, key);
        String content;
        try {
          content = (String) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (content == null) {
          return null;
        }
        args = ReflectionHelper.packArgs(content);
        method = ReflectionHelper.resolveMethod(1156754709017072116L, key);
        try {
          return (ResponseCode) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Also reached when AbstractResponse declares no ResponseCode field.
      return null;
    }
    catch (Throwable e) {
      // Any Throwable, including a failed conversion, becomes null, so callers cannot tell an
      // error from an absent code.
      return null;
    }
  }

  private static DocumentBuilder newDocumentBuilder(long key) {
    // newDefaultInstance returns the platform's built-in factory without consulting system
    // properties or service lookups, so configuration elsewhere cannot swap the parser.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();

    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);

    try {
      // Each feature name is a decoded string. setFeature throws ParserConfigurationException for
      // a feature the factory does not support, which surfaces as IllegalStateException, so
      // builder creation fails instead of skipping that feature.
      factory.setFeature(decryptString(-1558946580 - 11087, -1558946580 - -2850, (int) key), true);
      factory.setFeature(decryptString(-1558946580 - 11088, 1558946580 + 9083, (int) key), false);
      factory.setFeature(decryptString(-1558946580 - 11085, 1558946580 + 11900, (int) key), false);
      factory.setFeature(decryptString(-1558946580 - 11086, -1558946580 - 1491, (int) key), true);
      factory.setFeature(decryptString(-1558946580 - 11091, -1558946580 - -6593, (int) key), false);
      // XInclude processing and entity-reference expansion are also turned off on the factory.
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);

      return factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  // Returns the text between the opening and closing tag of the given name, or null.
  private static String extractTagContent(String text, String tag, long key) {
    String openingTag = "" + tag + "";
    // Only the first opening occurrence counts, and the closing tag is searched from just past it.
    // For example, an opening at 5 that is 3 chars long starts the search at 8; a closing found at
    // 10 yields the 2 chars at 8..9, and a closing right at 8 yields an empty string.
    int start = text.indexOf(openingTag);
    if (start >= 0) {
      int end = text.indexOf(decryptString(-780390780 - -(char) -1482, 780259710 + (char) -14686, (int) key) + tag + "",
        start + openingTag.length());
      // end is either -1 or at least start plus the opening length, so this test only rejects a
      // missing closing tag.
      if (end > start) {
        return text.substring(start + openingTag.length(), end);
      }
    }
    return null;
  }

  private static Throwable passThrough(Throwable throwable) {
    // Returns its argument unchanged.
    return throwable;
  }

  // Lazily decrypts and caches the string at the selected index.
  private static String decryptString(int selector, int seed, int key) {
    // Only the low 16 bits of the combined value pick the slot, and that value must fall in 0..12,
    // the size of both tables; a combined value whose low 16 bits are 0x0005 selects slot 5.
    int index = (selector ^ key ^ 0xfffface7) & 0xffff;
    // A slot is decoded on first use; later calls return the cached interned string.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      // The first char's low byte selects an offset from the table below, and that char is then
      // decoded along with the rest.
      switch (chars[0] & 0xff) {
        case 0: offset = 0; break;
        case 1: offset = 93; break;
        case 2: offset = 159; break;
        case 3: offset = 123; break;
        case 4: offset = 171; break;
        case 5: offset = 27; break;
        case 6: offset = 48; break;
        case 7: offset = 4; break;
        case 8: offset = 177; break;
        case 9: offset = 33; break;
        case 10: offset = 243; break;
        case 11: offset = 255; break;
        case 12: offset = 3; break;
        case 13: offset = 114; break;
        case 14: offset = 183; break;
        case 15: offset = 184; break;
        case 16: offset = 7; break;
        case 17: offset = 81; break;
        case 18: offset = 252; break;
        case 19: offset = 54; break;
        case 20: offset = 39; break;
        case 21: offset = 136; break;
        case 22: offset = 63; break;
        case 23: offset = 241; break;
        case 24: offset = 84; break;
        case 25: offset = 12; break;
        case 26: offset = 90; break;
        case 27: offset = 254; break;
        case 28: offset = 236; break;
        case 29: offset = 200; break;
        case 30: offset = 225; break;
        case 31: offset = 9; break;
        case 32: offset = 247; break;
        case 33: offset = 14; break;
        case 34: offset = 176; break;
        case 35: offset = 166; break;
        case 36: offset = 105; break;
        case 37: offset = 203; break;
        case 38: offset = 108; break;
        case 39: offset = 29; break;
        case 40: offset = 61; break;
        case 41: offset = 23; break;
        case 42: offset = 172; break;
        case 43: offset = 38; break;
        case 44: offset = 74; break;
        case 45: offset = 154; break;
        case 46: offset = 224; break;
        case 47: offset = 107; break;
        case 48: offset = 24; break;
        case 49: offset = 239; break;
        case 50: offset = 117; break;
        case 51: offset = 197; break;
        case 52: offset = 10; break;
        case 53: offset = 118; break;
        case 54: offset = 143; break;
        case 55: offset = 91; break;
        case 56: offset = 141; break;
        case 57: offset = 160; break;
        case 58: offset = 68; break;
        case 59: offset = 237; break;
        case 60: offset = 131; break;
        case 61: offset = 64; break;
        case 62: offset = 139; break;
        case 63: offset = 19; break;
        case 64: offset = 88; break;
        case 65: offset = 119; break;
        case 66: offset = 75; break;
        case 67: offset = 73; break;
        case 68: offset = 215; break;
        case 69: offset = 228; break;
        case 70: offset = 135; break;
        case 71: offset = 188; break;
        case 72: offset = 222; break;
        case 73: offset = 70; break;
        case 74: offset = 168; break;
        case 75: offset = 115; break;
        case 76: offset = 31; break;
        case 77: offset = 16; break;
        case 78: offset = 235; break;
        case 79: offset = 144; break;
        case 80: offset = 71; break;
        case 81: offset = 185; break;
        case 82: offset = 132; break;
        case 83: offset = 238; break;
        case 84: offset = 121; break;
        case 85: offset = 180; break;
        case 86: offset = 49; break;
        case 87: offset = 170; break;
        case 88: offset = 110; break;
        case 89: offset = 230; break;
        case 90: offset = 227; break;
        case 91: offset = 198; break;
        case 92: offset = 156; break;
        case 93: offset = 210; break;
        case 94: offset = 96; break;
        case 95: offset = 128; break;
        case 96: offset = 6; break;
        case 97: offset = 47; break;
        case 98: offset = 51; break;
        case 99: offset = 229; break;
        case 100: offset = 145; break;
        case 101: offset = 83; break;
        case 102: offset = 98; break;
        case 103: offset = 67; break;
        case 104: offset = 249; break;
        case 105: offset = 125; break;
        case 106: offset = 18; break;
        case 107: offset = 133; break;
        case 108: offset = 240; break;
        case 109: offset = 248; break;
        case 110: offset = 82; break;
        case 111: offset = 53; break;
        case 112: offset = 80; break;
        case 113: offset = 244; break;
        case 114: offset = 217; break;
        case 115: offset = 34; break;
        case 116: offset = 162; break;
        case 117: offset = 129; break;
        case 118: offset = 126; break;
        case 119: offset = 77; break;
        case 120: offset = 44; break;
        case 121: offset = 66; break;
        case 122: offset = 42; break;
        case 123: offset = 109; break;
        case 124: offset = 36; break;
        case 125: offset = 85; break;
        case 126: offset = 99; break;
        case 127: offset = 157; break;
        case 128: offset = 201; break;
        case 129: offset = 196; break;
        case 130: offset = 192; break;
        case 131: offset = 194; break;
        case 132: offset = 246; break;
        case 133: offset = 120; break;
        case 134: offset = 142; break;
        case 135: offset = 94; break;
        case 136: offset = 211; break;
        case 137: offset = 13; break;
        case 138: offset = 153; break;
        case 139: offset = 213; break;
        case 140: offset = 59; break;
        case 141: offset = 226; break;
        case 142: offset = 58; break;
        case 143: offset = 106; break;
        case 144: offset = 15; break;
        case 145: offset = 195; break;
        case 146: offset = 232; break;
        case 147: offset = 130; break;
        case 148: offset = 212; break;
        case 149: offset = 87; break;
        case 150: offset = 56; break;
        case 151: offset = 155; break;
        case 152: offset = 150; break;
        case 153: offset = 111; break;
        case 154: offset = 101; break;
        case 155: offset = 11; break;
        case 156: offset = 46; break;
        case 157: offset = 52; break;
        case 158: offset = 245; break;
        case 159: offset = 28; break;
        case 160: offset = 148; break;
        case 161: offset = 127; break;
        case 162: offset = 112; break;
        case 163: offset = 218; break;
        case 164: offset = 209; break;
        case 165: offset = 169; break;
        case 166: offset = 251; break;
        case 167: offset = 250; break;
        case 168: offset = 40; break;
        case 169: offset = 202; break;
        case 170: offset = 26; break;
        case 171: offset = 25; break;
        case 172: offset = 191; break;
        case 173: offset = 253; break;
        case 174: offset = 216; break;
        case 175: offset = 190; break;
        case 176: offset = 220; break;
        case 177: offset = 175; break;
        case 178: offset = 233; break;
        case 179: offset = 174; break;
        case 180: offset = 78; break;
        case 181: offset = 182; break;
        case 182: offset = 181; break;
        case 183: offset = 231; break;
        case 184: offset = 22; break;
        case 185: offset = 20; break;
        case 186: offset = 37; break;
        case 187: offset = 149; break;
        case 188: offset = 124; break;
        case 189: offset = 158; break;
        case 190: offset = 41; break;
        case 191: offset = 161; break;
        case 192: offset = 17; break;
        case 193: offset = 146; break;
        case 194: offset = 138; break;
        case 195: offset = 30; break;
        case 196: offset = 55; break;
        case 197: offset = 234; break;
        case 198: offset = 206; break;
        case 199: offset = 104; break;
        case 200: offset = 45; break;
        case 201: offset = 187; break;
        case 202: offset = 134; break;
        case 203: offset = 79; break;
        case 204: offset = 50; break;
        case 205: offset = 65; break;
        case 206: offset = 5; break;
        case 207: offset = 32; break;
        case 208: offset = 97; break;
        case 209: offset = 116; break;
        case 210: offset = 219; break;
        case 211: offset = 86; break;
        case 212: offset = 207; break;
        case 213: offset = 152; break;
        case 214: offset = 102; break;
        case 215: offset = 163; break;
        case 216: offset = 164; break;
        case 217: offset = 186; break;
        case 218: offset = 60; break;
        case 219: offset = 199; break;
        case 220: offset = 8; break;
        case 221: offset = 147; break;
        case 222: offset = 2; break;
        case 223: offset = 100; break;
        case 224: offset = 21; break;
        case 225: offset = 113; break;
        case 226: offset = 122; break;
        case 227: offset = 140; break;
        case 228: offset = 89; break;
        case 229: offset = 167; break;
        case 230: offset = 95; break;
        case 231: offset = 214; break;
        case 232: offset = 193; break;
        case 233: offset = 242; break;
        case 234: offset = 205; break;
        case 235: offset = 151; break;
        case 236: offset = 189; break;
        case 237: offset = 223; break;
        case 238: offset = 208; break;
        case 239: offset = 137; break;
        case 240: offset = 72; break;
        case 241: offset = 173; break;
        case 242: offset = 69; break;
        case 243: offset = 179; break;
        case 244: offset = 165; break;
        case 245: offset = 43; break;
        case 246: offset = 76; break;
        case 247: offset = 62; break;
        case 248: offset = 35; break;
        case 249: offset = 178; break;
        case 250: offset = 1; break;
        case 251: offset = 204; break;
        case 252: offset = 103; break;
        case 253: offset = 221; break;
        case 254: offset = 92; break;
        default: offset = 57; break;
      }
      // seed XOR key gives two starting bytes: bits 0..7 for even positions and bits 8..15 for odd
      // ones. Each is lowered by offset and wrapped into 0..255; for example, a low byte of 16
      // with offset 93 gives 16 - 93 + 256 = 179.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each char is decoded, its stream byte is rotated right by 3 within 8 bits and XORed
      // with the decoded char, so chars must be processed in order. For example, 179 (10110011)
      // rotates to 118 (01110110) before the char is mixed in.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning here matches the strings produced by the static initializer.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so no check happens and a checked exception escapes
    // undeclared. The RuntimeException return type only lets callers write throw sneakyThrow(...);
    // nothing is ever returned.
    throw (T) thrown;
  }
}
