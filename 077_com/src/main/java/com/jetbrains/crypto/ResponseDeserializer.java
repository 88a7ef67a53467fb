/*
 * Converts between XML-shaped text and Java objects by reflection, and pulls single values such as
 * a field name or a ResponseCode out of response text. readElement maps an element's tag to a
 * class, then fills that class's fields from matching child elements, descending into nested and
 * collection fields; buildDescription walks an object the other way, emitting a wrapper for the
 * object and one per accepted field. Many internal steps go through CodeWithMeReflection, which
 * resolves a Method or a static field from a numeric id and a 64-bit key, so callees are chosen at
 * run time. Keys travel either as one long or split into char, int and int parts that reassemble
 * to the same 64 bits. Literal strings are held encrypted in a table built by the static
 * initializer and decoded on first use, and failures are rethrown unchanged through sneakyThrow.
 */
package com.jetbrains.crypto;

import com.jetbrains.ls.EventData;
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

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Every member is static and no instance is created, so the static initializer must finish before
 * any method that decodes a string or reads the type map can run.
 */
public class ResponseDeserializer {
  /**
   * Built once in the static initializer by wrapping a DocumentBuilderCreator together with a key
   * derived from two constants; how a builder is produced or reused is decided inside LazyHolder.
   */
  private static final LazyHolder<DocumentBuilder> documentBuilderHolder;
  /**
   * Types whose text form parsePrimitive handles, keyed by Class.getSimpleName, so "long" maps to
   * long.class and "Long" maps to Long.class as two separate entries.
   */
  private static final Map<String, Class<?>> primitiveTypesByName;
  /**
   * Encrypted string table filled by the static initializer; decodeString picks an entry by slot
   * number and decodes it with keys supplied by the caller.
   */
  private static final String[] encodedStrings;

  /**
   * Decoded-string cache with the same 13 slots as encodedStrings; a null slot means not yet
   * decoded, and once a slot is filled later calls return it without using their own seedKey.
   */
  private static final String[] decodedStrings;


  static {
    // Formed by XOR of two constants and used only as the key handed to the LazyHolder.
    long key = 0x1ccefe9ef78bL ^ 0x41a39a7770f4L;
    // Thirteen slots, which must equal the size of decodedStrings and cover every slot number
    // decodeString can compute.
    String[] stringTable = new String[13];
    int stringIndex = 0;
    String allStrings = "";
    int allStringsLength = "".length();
    // Length of the first chunk; each later chunk length is read from the data itself.
    char chunkLength = '\u001a';
    // Starts at -1 so the increment at the top of the loop lands on index 0; after each chunk it
    // points at the next length char, and that same increment steps over it.
    int position = -1;
    int xorKey = 20;
    boolean lastBlock = false;
    // Every chunk is preceded by its length; each chunk is xor-decrypted into the string table
    while (true) {
      position++;
      char[] chars = allStrings.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven chars, so chars 0, 7 and 14 share one mask, and each char
        // is XORed with the block's xorKey combined with that mask; XOR is its own inverse, so
        // applying the same pair twice restores the input.
        switch (index % 7) {
          case 0:
            mask = 88;
            break;
          case 1:
            mask = 64;
            break;
          case 2:
            mask = 10;
            break;
          case 3:
            mask = 25;
            break;
          case 4:
            mask = 38;
            break;
          case 5:
            mask = 101;
            break;
          default:
            mask = 65;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes every equal decoded string share one instance.
      stringTable[stringIndex++] = new String(chars).intern();
      // Example: a 26-char chunk starting at position 0 moves position to 26; if data remains, the
      // char at 26 becomes the next length and the loop head moves to 27 before reading.
      if ((position += chunkLength) < allStringsLength) {
        chunkLength = allStrings.charAt(position);
        continue;
      }
      // When the first block is exhausted the loop resets for a second block with its own first
      // length and xorKey, and lastBlock ends the loop once that block is exhausted, so exactly
      // two blocks are read.
      if (lastBlock) {
        break;
      }
      allStrings = "";
      allStringsLength = "".length();
      chunkLength = '4';
      position = -1;
      xorKey = 104;
      lastBlock = true;
    }

    encodedStrings = stringTable;
    decodedStrings = new String[13];

    // The holder receives the key computed at the start of this block, which is otherwise unused
    // here.
    documentBuilderHolder = new LazyHolder<>(1, key, new DocumentBuilderCreator());

    // Collectors.toMap throws IllegalStateException on a duplicate key; the sixteen simple names
    // here all differ, since primitive and boxed names differ in spelling or case, for example
    // "int" and "Integer".
    primitiveTypesByName = Stream.<Class<?>>of(String.class, long.class, Long.class,
            int.class, Integer.class, short.class, Short.class,
            float.class, Float.class, double.class, Double.class,
            byte.class, Byte.class, boolean.class, Boolean.class,
            Date.class)
        .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Forwards xml to a static method resolved from a numeric id and key, passing a derived key
   * first and a decoded string last, and returns its result unchanged. Any failure, including the
   * callee's own exception unwrapped by invoke, reaches the caller as is through sneakyThrow, so
   * checked exceptions escape undeclared.
   */
  public static Object parseXml(long key, String xml) {
    try {
      // The decoded string's slot and decoding both depend on (int) key, so the call only yields
      // the intended entry with the key the call site expects.
      Object[] arguments = CodeWithMeReflection.args(key ^ 0x5a9208f09b93L, xml,
          decodeString(1949666250 - 12257, 1949666250 - (char) -30907, (int) key));
      return invoke(null, arguments, CodeWithMeReflection.method(-4462115429140314048L, key));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Parses xml with a builder borrowed from a lease, then passes the root element, path and a
   * derived key to a reflected static method whose result is returned. The lease is taken and
   * released on the parser object read from a static field.
   */
  public static Object findXmlValue(long key, String xml, String path) {
    try {
      long sessionKey = key ^ 0x5b5e6576a5acL;
      // Splits the 64-bit key into three parts. Example: 0x0001000200030004 gives high 0x0001,
      // middle 0x00020003 (<<16 drops the top 16 bits, >>>32 keeps the next 32) and low 0x0004
      // (<<48 >>>48 keeps the bottom 16 bits).
      int sessionKeyHigh = (int) (sessionKey >>> 48);
      int sessionKeyMiddle = (int) (sessionKey << 16 >>> 32);
      int sessionKeyLow = (int) (sessionKey << 48 >>> 48);
      long builderKey = key ^ 0x201ee9ff6761L;
      long releaseKey = key ^ 0xdc1ed447362L;
      long readKey = key ^ 0x4bb8553b76a3L;
      try {
        // The parser comes from a static field looked up by id; a reflected call on it with the
        // three key parts returns the Lease that supplies and takes back the builder.
        Object parser = CodeWithMeReflection.field(6449435451099734205L, key).get(null);
        Lease session = (Lease) invoke(
            parser,
            CodeWithMeReflection.args((char) sessionKeyHigh, sessionKeyMiddle, sessionKeyLow),
            CodeWithMeReflection.method(6449319141570902638L, key));
        Document documentBuilder1;
        // The builder is released in finally, so the release call runs even when parse throws, for
        // example SAXException on malformed xml; the path lookup below starts only after the
        // release.
        try {
          Object documentBuilder = invoke(
              session,
              CodeWithMeReflection.args(builderKey),
              CodeWithMeReflection.method(6449527818597013716L, key));
          // Parse the XML provided as string
          documentBuilder1 = ((DocumentBuilder) documentBuilder)
              .parse(new InputSource(new StringReader(xml)));
        } finally {
          invoke(
              session,
              CodeWithMeReflection.args(releaseKey),
              CodeWithMeReflection.method(6449497486688815079L, key));
        }
        // Works on the parsed document's root element only; the lookup itself is done by the
        // reflected callee with readKey.
        return invoke(
            null,
            CodeWithMeReflection.args(documentBuilder1.getDocumentElement(), path, readKey),
            CodeWithMeReflection.method(6450419101200247701L, key));
      } catch (Exception e) {
        // Any Exception, checked or not, from the lease, parse or lookup is wrapped in
        // RuntimeException; Errors skip this catch and the outer catch rethrows everything
        // unchanged.
        throw new RuntimeException(e);
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds one Java value from element: a simple type is parsed from its text, any other class is
   * instantiated and its fields filled from direct child elements. Collection items and nested
   * objects are converted by a reflected call with the same messageId and key, so conversion
   * repeats at every level.
   */
  private static Object readElement(Element element, String messageId, long key)
      throws ClassNotFoundException, InstantiationException, IllegalAccessException,
      InvocationTargetException {
    try {
      // Each step gets its own derived key by XOR with a distinct constant; nestedKey equals key
      // because it is XORed with zero.
      long simpleTypeKey = key ^ 0x4b2a7ae0e30aL;
      long textKey = key ^ 0x5f9b65685b04L;
      long parseKey = key ^ 0x264d4356fdf2L;
      long fieldListKey = key ^ 0xd8b130df6d4L;
      int fieldListKeyHigh = (int) (fieldListKey >>> 48);
      int fieldListKeyMiddle = (int) (fieldListKey << 16 >>> 32);
      int fieldListKeyLow = (int) (fieldListKey << 48 >>> 48);
      long xmlNameKey = key ^ 0x3cde5a995b2eL;
      long collectionKey = key ^ 0x36746835224bL;
      long nestedKey = key ^ 0L;
      long fieldTypeKey = key ^ 0x66b786147002L;
      int fieldTypeKeyHigh = (int) (fieldTypeKey >>> 48);
      int fieldTypeKeyMiddle = (int) (fieldTypeKey << 16 >>> 32);
      int fieldTypeKeyLow = (int) (fieldTypeKey << 48 >>> 48);
      long accessorKey = key ^ 0x741de57fd6adL;

      // getNodeName returns the full tag, including any namespace prefix, and that exact text is
      // used as the lookup key.
      String elementLocalTagName = element.getNodeName();

      // Known simple types are looked up by their simple name, anything else by its qualified name
      Map<?, ?> knownClassBindings = (Map<?, ?>) CodeWithMeReflection.field(
          3397824546585581871L, key).get(null);
      Class<?> actualClass;
      if (knownClassBindings.containsKey(elementLocalTagName)) {
        knownClassBindings = (Map<?, ?>) CodeWithMeReflection.field(
            3397824546585581871L, key).get(null);
        actualClass = (Class<?>) knownClassBindings.get(elementLocalTagName);
      } else {
        // For a tag not in the map, a reflected static call turns tag and messageId into a class
        // name, and Class.forName throws ClassNotFoundException when that class does not exist.
        String className = (String) invoke(
            null,
            CodeWithMeReflection.args(elementLocalTagName, messageId),
            CodeWithMeReflection.method(3397828409943812399L, key));
        actualClass = Class.forName(className);
      }

      // A simple class is read from the element's whole text content, first passed through a
      // reflected text step and then parsed as that class, so no fields are visited.
      boolean isSimpleClass = (Boolean) invoke(
          null,
          CodeWithMeReflection.args(actualClass, simpleTypeKey),
          CodeWithMeReflection.method(3397924545462417824L, key));
      if (isSimpleClass) {
        Object elementTextValue = invoke(
            null,
            CodeWithMeReflection.args(textKey, element.getTextContent()),
            CodeWithMeReflection.method(3397452068849363038L, key));
        return invoke(
            null,
            CodeWithMeReflection.args(elementTextValue, parseKey, actualClass),
            CodeWithMeReflection.method(3397502852334737983L, key));
      }

      // newInstance needs an accessible no-argument constructor; it throws InstantiationException
      // for an abstract class or interface.
      Object instance = actualClass.newInstance();
      // The field list comes from a reflected call with the class and the split field-list key;
      // every entry is cast to FieldMeta, so any other type throws ClassCastException.
      List<?> declaredFields = (List<?>) invoke(
          null,
          CodeWithMeReflection.args((char) fieldListKeyHigh, actualClass, fieldListKeyMiddle,
              fieldListKeyLow),
          CodeWithMeReflection.method(2992636211626156552L, key));
      for (Object entry : declaredFields) {
        FieldMeta fieldMeta = (FieldMeta) entry;
        Node nestedParsedElement = null;

        // Only direct children are scanned, in document order; the first child whose node name
        // equals the field's xml name wins, and later siblings with the same name are ignored. The
        // xml name is fetched again for each child compared.
        Node childElement = element.getFirstChild();
        while (childElement != null) {
          String childName = childElement.getNodeName();
          String xmlName = (String) invoke(
              fieldMeta,
              CodeWithMeReflection.args(xmlNameKey),
              CodeWithMeReflection.method(2992142026235848196L, key));
          if (childName.equals(xmlName)) {
            nestedParsedElement = childElement;
            break;
          }
          childElement = childElement.getNextSibling();
        }
        // A field with no matching child is left with whatever value the new instance already
        // holds.
        if (nestedParsedElement == null) {
          continue;
        }

        boolean isCollectionField = (Boolean) invoke(
            null,
            CodeWithMeReflection.args(collectionKey, fieldMeta),
            CodeWithMeReflection.method(3397604105401652331L, key));
        Object value;
        if (isCollectionField) {
          // Every child element becomes one item of the collection
          List<Object> values = new ArrayList<>();
          // Only Element children count as items, so whitespace text and other node types between
          // items are skipped; an empty field element yields an empty list.
          Node collectionElement = nestedParsedElement.getFirstChild();
          while (collectionElement != null) {
            if (collectionElement instanceof Element) {
              values.add(invoke(
                  null,
                  CodeWithMeReflection.args((Element) collectionElement, messageId, nestedKey),
                  CodeWithMeReflection.method(3397744124564348214L, key)));
            }
            collectionElement = collectionElement.getNextSibling();
          }
          value = values;
        } else {
          // The field type is fetched twice with the same arguments, once here to decide
          // simplicity and once below as the target type for parsing.
          Object valueTypeKey = invoke(
              fieldMeta,
              CodeWithMeReflection.args((char) fieldTypeKeyHigh, fieldTypeKeyMiddle,
                  fieldTypeKeyLow),
              CodeWithMeReflection.method(3397656045881453978L, key));
          boolean isSimpleField = (Boolean) invoke(
              null,
              CodeWithMeReflection.args(valueTypeKey, simpleTypeKey),
              CodeWithMeReflection.method(3397924545462417824L, key));
          if (isSimpleField) {
            // The text step's result is cast to String here, so it must return a String for field
            // values; the class-level branch above keeps it as Object.
            String elementText = (String) invoke(
                null,
                CodeWithMeReflection.args(textKey, nestedParsedElement.getTextContent()),
                CodeWithMeReflection.method(3397452068849363038L, key));
            Object fieldType = invoke(
                fieldMeta,
                CodeWithMeReflection.args((char) fieldTypeKeyHigh, fieldTypeKeyMiddle,
                    fieldTypeKeyLow),
                CodeWithMeReflection.method(3397656045881453978L, key));
            value = invoke(
                null,
                CodeWithMeReflection.args(elementText, parseKey, fieldType),
                CodeWithMeReflection.method(3397502852334737983L, key));
          } else {
            // The nested value is the field element's first child node. No child at all raises
            // RuntimeException with a decoded message plus the element; a first child that is not
            // an Element, such as leading whitespace text, makes the cast below throw
            // ClassCastException.
            Node node = nestedParsedElement.getChildNodes().item(0);
            if (node == null) {
              throw new RuntimeException(decodeString(704501250 + (char) -7978,
                  -704632320 - -(char) -10704, (int) key) + nestedParsedElement);
            }
            value = invoke(
                null,
                CodeWithMeReflection.args((Element) nestedParsedElement.getChildNodes().item(0),
                    messageId, nestedKey),
                CodeWithMeReflection.method(3397744124564348214L, key));
          }
        }

        // The accessor is taken from the field metadata and invoked with the new instance as the
        // target and an empty argument array.
        Object accessor = invoke(
            fieldMeta,
            CodeWithMeReflection.args(accessorKey),
            CodeWithMeReflection.method(3397180180413926073L, key));
        invoke(
            accessor,
            CodeWithMeReflection.args(instance, new Object[] {}),
            CodeWithMeReflection.method(2967429173826521032L, key));
      }
      return instance;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Rebuilds the 64-bit key from three parts, derives a second key from it, and hands value, a
   * static field and the derived key split back into parts to a reflected method whose String
   * result is returned.
   */
  public static String toDisplayString(char keyHigh, int keyMiddle, Object value, int keyLow) {
    try {
      // Example: keyHigh 0x0001, keyMiddle 0x00020003 and keyLow 0x0004 give 0x0001000200030004;
      // the shift pairs drop sign-extended bits, so a negative keyMiddle or keyLow still fills
      // only its own 32 or 16 bits.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long describeKey = key ^ 0x15aa05f3ee30L;
      Object[] arguments = CodeWithMeReflection.args(value,
          CodeWithMeReflection.field(6718755192080687432L, key).get(null),
          (char) (int) (describeKey >>> 48),
          (int) (describeKey << 16 >>> 32),
          (int) (describeKey << 48 >>> 48));
      return (String) invoke(null, arguments,
          CodeWithMeReflection.method(6718683455720650178L, key));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Rebuilds the key with ruleName as the top 16 bits, responseId as the middle 32 and traceExport
   * as the bottom 16, then passes a derived key, object and filter to a reflected method. The part
   * order differs from toDisplayString's parameter order, so each caller must follow its own
   * method's signature.
   */
  public static String describeObject(Object object, FieldFilter finalReferencesDeserializer,
      char ruleName, int responseId, int traceExport) {
    try {
      long key = (long) ruleName << 48 | (long) responseId << 32 >>> 16
          | (long) traceExport << 48 >>> 48;
      Object[] arguments = CodeWithMeReflection.args(key ^ 0x25a518d4c55eL, object,
          finalReferencesDeserializer);
      return (String) invoke(null, arguments,
          CodeWithMeReflection.method(-5545558592225111304L, key));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Produces text for object shaped like what readElement reads: an outer wrapper named from the
   * class name, and inside it, for a non-simple object, one wrapper per accepted field named by
   * that field's xml name. Nested objects and collection items are described by a reflected call
   * with the same filter.
   */
  private static String buildDescription(long key, Object object,
      FieldFilter finalReferencesDeserializer) {
    try {
      long simpleTypeKey = key ^ 0x3a22f8f6ba7bL;
      long stringifyKey = key ^ 0x4eae130b464fL;
      long encodeKey = key ^ 0x1fc739169fcL;
      long fieldListKey = key ^ 0x7c83911bafa5L;
      int fieldListKeyHigh = (int) (fieldListKey >>> 48);
      int fieldListKeyMiddle = (int) (fieldListKey << 16 >>> 32);
      int fieldListKeyLow = (int) (fieldListKey << 48 >>> 48);
      long getterKey = key ^ 0xfa523b5974fL;
      long xmlNameKey = key ^ 0x4dd6d88f025fL;
      long collectionKey = key ^ 0x477cea237b3aL;
      long nestedKey = key ^ 0L;
      long fieldTypeKey = key ^ 0x17bf04022973L;
      int fieldTypeKeyHigh = (int) (fieldTypeKey >>> 48);
      int fieldTypeKeyMiddle = (int) (fieldTypeKey << 16 >>> 32);
      int fieldTypeKeyLow = (int) (fieldTypeKey << 48 >>> 48);
      try {
        StringBuilder sb = new StringBuilder();
        // object must not be null, since getClass throws NullPointerException before anything is
        // written.
        Class<?> objectClass = object.getClass();
        // The class name goes through a reflected call once, and the same result is appended at
        // the start and at the very end, so the outer opening and closing always carry the same
        // name.
        String value = (String) invoke(
            null,
            CodeWithMeReflection.args(objectClass.getName()),
            CodeWithMeReflection.method(8526696860511312870L, key));
        sb.append("").append(value).append("");
        Object simpleObjectName = object.getClass();

        // A simple object is written as its text, turned into a string and then encoded by two
        // reflected calls, and its fields are never visited.
        boolean attributeGetter = (Boolean) invoke(
            null,
            CodeWithMeReflection.args(simpleObjectName, simpleTypeKey),
            CodeWithMeReflection.method(8527191336834064593L, key));
        if (attributeGetter) {
          // A simple value is written as its text
          Object attributeResolver = invoke(
              null,
              CodeWithMeReflection.args(stringifyKey, object),
              CodeWithMeReflection.method(8526622834538992182L, key));
          String attributeValueStringified = (String) invoke(
              null,
              CodeWithMeReflection.args(attributeResolver, encodeKey),
              CodeWithMeReflection.method(8526800232112206181L, key));
          sb.append(attributeValueStringified);
        } else {
          // For any other object the field list is fetched by class with the split field-list key,
          // in the order the callee returns it.
          List<?> declaredFields = (List<?>) invoke(
              null,
              CodeWithMeReflection.args((char) fieldListKeyHigh, objectClass, fieldListKeyMiddle,
                  fieldListKeyLow),
              CodeWithMeReflection.method(8139847101416012665L, key));

          for (Object entry : declaredFields) {
            FieldMeta field = (FieldMeta) entry;
            // The filter decides per field; a rejected field adds nothing to the output, not even
            // an empty wrapper.
            boolean accepted = (Boolean) invoke(
                finalReferencesDeserializer,
                CodeWithMeReflection.args(field),
                CodeWithMeReflection.method(8526726836000056743L, key));
            if (!accepted) {
              continue;
            }
            // The getter taken from the field metadata is invoked on object with no arguments to
            // read the field's current value.
            Object valueTypeKey = invoke(
                field,
                CodeWithMeReflection.args(getterKey),
                CodeWithMeReflection.method(8139994868154815525L, key));
            Object nestedObjectToDescribe = invoke(
                valueTypeKey,
                CodeWithMeReflection.args(object, new Object[0]),
                CodeWithMeReflection.method(8097221527396277945L, key));

            // Null values and class references are skipped
            if (nestedObjectToDescribe == null) {
              continue;
            }
            if (nestedObjectToDescribe instanceof Class) {
              continue;
            }

            // Each written field is opened with its xml name here and closed with the same name
            // fetched again after its content.
            StringBuilder openingBuilder = sb.append("");
            String propertyNameFromJsonAnnotation = (String) invoke(
                field,
                CodeWithMeReflection.args(xmlNameKey),
                CodeWithMeReflection.method(8140054400150830965L, key));
            openingBuilder.append(propertyNameFromJsonAnnotation).append("");

            boolean isCollectionField = (Boolean) invoke(
                null,
                CodeWithMeReflection.args(collectionKey, field),
                CodeWithMeReflection.method(8527504211175902490L, key));
            if (isCollectionField) {
              // Items are described one by one and concatenated in the collection's iteration
              // order; an empty collection gives just the field's opening and closing, and each
              // item is passed to the nested call exactly as it is, null included.
              for (Object item : (Collection<?>) nestedObjectToDescribe) {
                String resolved = (String) invoke(
                    null,
                    CodeWithMeReflection.args(nestedKey, item, finalReferencesDeserializer),
                    CodeWithMeReflection.method(8526460277864683430L, key));
                sb.append(resolved);
              }
            } else {
              // A non-collection value is written as text when its declared field type is simple,
              // and as a nested description otherwise.
              Object fieldType = invoke(
                  field,
                  CodeWithMeReflection.args((char) fieldTypeKeyHigh, fieldTypeKeyMiddle,
                      fieldTypeKeyLow),
                  CodeWithMeReflection.method(8527450602768086251L, key));
              boolean isSimpleType = (Boolean) invoke(
                  null,
                  CodeWithMeReflection.args(fieldType, simpleTypeKey),
                  CodeWithMeReflection.method(8527191336834064593L, key));
              if (isSimpleType) {
                Object attributeResolver = invoke(
                    null,
                    CodeWithMeReflection.args(stringifyKey, nestedObjectToDescribe),
                    CodeWithMeReflection.method(8526622834538992182L, key));
                String attributeValueStringified = (String) invoke(
                    null,
                    CodeWithMeReflection.args(attributeResolver, encodeKey),
                    CodeWithMeReflection.method(8526800232112206181L, key));
                sb.append(attributeValueStringified);
              } else {
                String resolved = (String) invoke(
                    null,
                    CodeWithMeReflection.args(nestedKey, nestedObjectToDescribe,
                        finalReferencesDeserializer),
                    CodeWithMeReflection.method(8526460277864683430L, key));
                sb.append(resolved);
              }
            }

            // The closing part of the field uses a decoded separator followed by the field's xml
            // name.
            StringBuilder closingBuilder = sb.append(decodeString(-1410837480 - -(char) -25710,
                1410837480 - (char) -22435, (int) key));
            String closingPropertyName = (String) invoke(
                field,
                CodeWithMeReflection.args(xmlNameKey),
                CodeWithMeReflection.method(8140054400150830965L, key));
            closingBuilder.append(closingPropertyName).append("");
          }
        }

        // The object's closing uses a decoded separator and the same class-name result as the
        // opening.
        sb.append(
            decodeString(-1410837480 - -(char) -25709, -1410837480 - -(char) -27283, (int) key))
            .append(value).append("");
        return sb.toString();
      } catch (Exception e) {
        // Any Exception, including a ClassCastException from a callee's result, is wrapped in
        // RuntimeException; the outer catch rethrows everything else unchanged.
        throw new RuntimeException(e);
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Reports whether the field's declared type is Collection or a subtype. Example: a List<String>
   * or Set field gives true, while String[] or Map gives false, since arrays and Map do not
   * implement Collection.
   */
  private static boolean isCollectionField(long key, FieldMeta fieldMeta) {
    try {
      long typeKey = key ^ 0x50c3ee215249L;
      int typeKeyHigh = (int) (typeKey >>> 48);
      int typeKeyMiddle = (int) (typeKey << 16 >>> 32);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      Class<?> collectionClass = Collection.class;
      Class<?> fieldType = (Class<?>) invoke(
          fieldMeta,
          CodeWithMeReflection.args((char) typeKeyHigh, typeKeyMiddle, typeKeyLow),
          CodeWithMeReflection.method(967658573403115473L, key));
      return collectionClass.isAssignableFrom(fieldType);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static String simpleName(String className) {
    return className.substring(className.lastIndexOf("") + 1);
  }

  private static String qualifiedClassName(String simpleName, String packageName) {
    return packageName + "" + simpleName;
  }

  /**
   * Enums always count as simple, whatever their class; other classes count only when they appear
   * as a value of a static map resolved by id, checked by a linear containsValue scan.
   */
  private static boolean isSimpleType(Class<?> cls, long key) {
    try {
      if (cls.isEnum()) {
        return true;
      }
      return ((Map<?, ?>) CodeWithMeReflection.field(-3734271039447303643L, key).get(null))
          .containsValue(cls);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * A Date is formatted with EventData's shared date format, the same one parsePrimitive uses for
   * Date; any other value uses toString, so a null val throws NullPointerException.
   */
  private static String stringify(@NotNull final long key, @NotNull final Object val) {
    if (val instanceof Date) {
      return EventData.getDateFormat().format(val);
    }
    return val.toString();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static Object parsePrimitive(String text, long key, Class elementType) {
    if (String.class.equals(elementType))
      return text;
    else if (elementType.isEnum())
      return Enum.valueOf(elementType, text);
    else if (long.class.equals(elementType))
      return Long.parseLong(text);
    else if (Long.class.equals(elementType))
      return Long.parseLong(text);
    else if (int.class.equals(elementType))
      return Integer.parseInt(text);
    else if (Integer.class.equals(elementType))
      return Integer.parseInt(text);
    else if (short.class.equals(elementType))
      return Short.parseShort(text);
    else if (Short.class.equals(elementType))
      return Short.parseShort(text);
    else if (float.class.equals(elementType))
      return Float.parseFloat(text);
    else if (Float.class.equals(elementType))
      return Float.parseFloat(text);
    else if (double.class.equals(elementType))
      return Double.parseDouble(text);
    else if (Double.class.equals(elementType))
      return Double.parseDouble(text);
    else if (byte.class.equals(elementType))
      return Byte.parseByte(text);
    else if (Byte.class.equals(elementType))
      return Byte.parseByte(text);
    else if (boolean.class.equals(elementType))
      return Boolean.parseBoolean(text);
    else if (Boolean.class.equals(elementType))
      return Boolean.parseBoolean(text);
    else if (Date.class.equals(elementType)) {
      // A ParseException is caught and replaced by a RuntimeException whose message ends with the
      // rejected text.
      try {
        return EventData.getDateFormat().parse(text);
      } catch (ParseException e) {
      }
      throw new RuntimeException(decodeString(1789367640 + (char) -18985,
          1789367640 + 31384, (int) key) + text + "");
    } else {
      // Any type not covered above, such as char.class or BigDecimal, raises a RuntimeException
      // naming the type and the text.
      throw new RuntimeException(decodeString(1789367640 + (char) -18986,
          -1789367640 + -(char) -10505, (int) key)
          + elementType.getName()
          + decodeString(1789367640 + (char) -18987, 1789367640 + (char) -27527, (int) key)
          + text);
    }
  }

  /**
   * Returns null for a null str before any lookup; otherwise calls a reflected method on a static
   * encoder object with str and the derived key split into three parts.
   */
  private static String encodeString(String str, long key) {
    try {
      long encoderKey = key ^ 0x3f589c4655eL;
      int encoderKeyHigh = (int) (encoderKey >>> 48);
      int encoderKeyMiddle = (int) (encoderKey << 16 >>> 32);
      int encoderKeyLow = (int) (encoderKey << 48 >>> 48);
      if (str == null) {
        return null;
      }
      Object encoder = CodeWithMeReflection.field(2281567297501524118L, key).get(null);
      return (String) invoke(
          encoder,
          CodeWithMeReflection.args(str, (char) encoderKeyHigh, encoderKeyMiddle, encoderKeyLow),
          CodeWithMeReflection.method(2281501748978612530L, key));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns null for a null messageId; otherwise calls a reflected method on a static transformer
   * object with messageId and a derived key, returning its String result.
   */
  public static String applyStringTransform(long key,
      String messageId) {
    try {
      long transformKey = key ^ 0x18a1cd458163L;
      if (messageId == null) {
        return null;
      }
      Object transformer = CodeWithMeReflection.field(8367950006142278431L, key).get(null);
      return (String) invoke(
          transformer,
          CodeWithMeReflection.args(messageId, transformKey),
          CodeWithMeReflection.method(8369767601439025174L, key));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * First extracts a value from valueJsonString using a decoded tag and returns it if found. The
   * fallback then tries again using the value of the lone String-typed field declared by
   * AbstractResponse as the tag, returning null when that field is missing, duplicated or null.
   */
  public static String findFieldName(long key, String valueJsonString) {
    try {
      long extractKey = key ^ 0x39a57ba9093eL;
      String fieldName = (String) invoke(
          null,
          CodeWithMeReflection.args(extractKey, valueJsonString,
              decodeString(-1106886150 + -(char) -25655, 1106886150 + 31523, (int) key)),
          CodeWithMeReflection.method(4591307927857909608L, key));
      if (fieldName != null) {
        return fieldName;
      }
      // Otherwise use the single String field of AbstractResponse; more than one gives no result
      String namespace = null;
      // getDeclaredFields covers fields declared by AbstractResponse itself, not inherited ones,
      // in no guaranteed order; since a second String field ends the search with null, the order
      // cannot change the result.
      Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
      for (Field field : declaredFields) {
        Class<?> fieldType = (Class<?>) invoke(
            field,
            CodeWithMeReflection.emptyArgs(),
            CodeWithMeReflection.method(4045244639893694470L, key));
        if (String.class.equals(fieldType)) {
          if (namespace != null) {
            return null;
          }
          namespace = (String) invoke(
              field,
              CodeWithMeReflection.emptyArgs(),
              CodeWithMeReflection.method(4591262804732269633L, key));
        }
      }
      if (namespace == null) {
        return null;
      }
      // The second extraction uses the field's value in place of the decoded tag, with the same
      // extractKey.
      return (String) invoke(
          null,
          CodeWithMeReflection.args(extractKey, valueJsonString, namespace),
          CodeWithMeReflection.method(4591307927857909608L, key));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Rebuilds the key with responseId as the top 16 bits, traceExport as the middle 32 and ruleName
   * as the bottom 16, then reads the ResponseCode named in messageId using the first
   * ResponseCode-typed field of AbstractResponse.
   */
  public static ResponseCode findResponseCode(char responseId, String messageId, int traceExport,
      int ruleName) {
    long key = ((long) responseId << 48) | (long) traceExport << 32 >>> 16 | (long) ruleName << 48
        >>> 48;
    long extractKey = key ^ 0x55c78aa30b45L;
    try {
      Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
      // The method returns inside the loop at the first ResponseCode-typed field, so any later one
      // is never consulted; declared-field order is not guaranteed, so with several such fields
      // the one used could vary.
      for (Field field : declaredFields) {
        Class<?> fieldType = (Class<?>) invoke(
            field,
            CodeWithMeReflection.emptyArgs(),
            CodeWithMeReflection.method(4204379580143807101L, key));
        if (ResponseCode.class.equals(fieldType)) {
          Object fieldValue = invoke(
              field,
              CodeWithMeReflection.emptyArgs(),
              CodeWithMeReflection.method(4452966365083326010L, key));
          // The field's value guides the extraction from messageId; a null result means messageId
          // holds no such value.
          String fieldValueString = (String) invoke(
              null,
              CodeWithMeReflection.args(extractKey, messageId, fieldValue),
              CodeWithMeReflection.method(4453205019435322643L, key));
          if (fieldValueString == null) {
            return null;
          }
          // The extracted text is turned into a ResponseCode by a reflected static call.
          return (ResponseCode) invoke(
              null,
              CodeWithMeReflection.args(fieldValueString),
              CodeWithMeReflection.method(4453105414558623320L, key));
        }
      }
      return null;
    } catch (Throwable e) {
      // Every Throwable, Errors included, gives null, the same result as "not found", so callers
      // cannot tell a failure from an absent code.
      return null;
    }
  }

  /**
   * newDefaultInstance returns the platform's built-in factory, ignoring any configured factory
   * implementation, and each call builds a new factory and a new builder.
   */
  private static DocumentBuilder createDocumentBuilder(long key) {
    final DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newDefaultInstance();
    // Comment nodes are left out of the tree, so child scans over a parsed document never meet
    // them.
    dbFactory.setIgnoringComments(true);
    dbFactory.setIgnoringElementContentWhitespace(true);
    try {
      // Five parser features are switched by decoded names; setFeature throws
      // ParserConfigurationException for a name the factory does not support, and that becomes an
      // IllegalStateException.
      dbFactory.setFeature(decodeString(-586800390 - 28395, 586800390 + 11104, (int) key), true);
      dbFactory.setFeature(
          decodeString(-586800390 - 28396, -586800390 - 14261, (int) key), false);
      dbFactory.setFeature(
          decodeString(-586800390 - 28397, -586800390 - 21296, (int) key), false);
      dbFactory.setFeature(decodeString(-586800390 - 28398, 586800390 + 17779, (int) key), true);
      dbFactory.setFeature(decodeString(-586800390 - 28399, 586800390 + (char) -25289, (int) key),
          false);

      // XInclude processing is off and entity references stay unexpanded in the tree.
      dbFactory.setXIncludeAware(false);
      dbFactory.setExpandEntityReferences(false);

      return dbFactory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the text between the first opening marker for tag and the first closing marker after
   * it, or null when either is missing. Example: an opening marker of length 4 found at index 5
   * and a closing marker found at index 12 return the characters at 9 through 11.
   */
  private static String extractBetween(long key, String text, String tag) {
    String openTag = "" + tag + "";
    int start = text.indexOf(openTag);
    if (start >= 0) {
      int end = text.indexOf(
          decodeString(-978568620 - -29879, -978568620 - -28369, (int) key) + tag + "",
          start + openTag.length());
      if (end > start) {
        return text.substring(start + openTag.length(), end);
      }
    }
    return null;
  }

  // Invokes the method and rethrows the exception thrown by the invoked method itself
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Decodes and caches one entry of encodedStrings. The slot comes from indexKey and key, a
   * per-string key byte comes from the entry's first char, and two running keys built from seedKey
   * and key decode even and odd positions in turn.
   */
  private static String decodeString(int indexKey, int seedKey, int key) {
    // Only the low 16 bits are kept, and the result must fall in 0..12 or the array access throws
    // ArrayIndexOutOfBoundsException, so indexKey and key must be paired as each call site
    // expects.
    int keyChunk = (indexKey ^ key ^ 0xffff9dbe) & 0xffff;
    String cachedString = decodedStrings[keyChunk];
    if (cachedString == null) {
      char[] chars = encodedStrings[keyChunk].toCharArray();
      int keyByte;
      // The low 8 bits of the first char select keyByte from a fixed 256-way table, with default
      // covering 255; the first char is itself decoded in the loop below like any other.
      switch (chars[0] & 0xFF) {
        case 0:
          keyByte = 229;
          break;
        case 1:
          keyByte = 16;
          break;
        case 2:
          keyByte = 183;
          break;
        case 3:
          keyByte = 181;
          break;
        case 4:
          keyByte = 27;
          break;
        case 5:
          keyByte = 151;
          break;
        case 6:
          keyByte = 193;
          break;
        case 7:
          keyByte = 45;
          break;
        case 8:
          keyByte = 70;
          break;
        case 9:
          keyByte = 220;
          break;
        case 10:
          keyByte = 177;
          break;
        case 11:
          keyByte = 149;
          break;
        case 12:
          keyByte = 128;
          break;
        case 13:
          keyByte = 100;
          break;
        case 14:
          keyByte = 252;
          break;
        case 15:
          keyByte = 243;
          break;
        case 16:
          keyByte = 68;
          break;
        case 17:
          keyByte = 102;
          break;
        case 18:
          keyByte = 99;
          break;
        case 19:
          keyByte = 97;
          break;
        case 20:
          keyByte = 222;
          break;
        case 21:
          keyByte = 133;
          break;
        case 22:
          keyByte = 130;
          break;
        case 23:
          keyByte = 39;
          break;
        case 24:
          keyByte = 48;
          break;
        case 25:
          keyByte = 53;
          break;
        case 26:
          keyByte = 127;
          break;
        case 27:
          keyByte = 83;
          break;
        case 28:
          keyByte = 64;
          break;
        case 29:
          keyByte = 198;
          break;
        case 30:
          keyByte = 113;
          break;
        case 31:
          keyByte = 124;
          break;
        case 32:
          keyByte = 212;
          break;
        case 33:
          keyByte = 155;
          break;
        case 34:
          keyByte = 186;
          break;
        case 35:
          keyByte = 82;
          break;
        case 36:
          keyByte = 135;
          break;
        case 37:
          keyByte = 228;
          break;
        case 38:
          keyByte = 55;
          break;
        case 39:
          keyByte = 5;
          break;
        case 40:
          keyByte = 168;
          break;
        case 41:
          keyByte = 122;
          break;
        case 42:
          keyByte = 249;
          break;
        case 43:
          keyByte = 201;
          break;
        case 44:
          keyByte = 214;
          break;
        case 45:
          keyByte = 114;
          break;
        case 46:
          keyByte = 115;
          break;
        case 47:
          keyByte = 176;
          break;
        case 48:
          keyByte = 247;
          break;
        case 49:
          keyByte = 158;
          break;
        case 50:
          keyByte = 118;
          break;
        case 51:
          keyByte = 120;
          break;
        case 52:
          keyByte = 233;
          break;
        case 53:
          keyByte = 138;
          break;
        case 54:
          keyByte = 227;
          break;
        case 55:
          keyByte = 117;
          break;
        case 56:
          keyByte = 223;
          break;
        case 57:
          keyByte = 3;
          break;
        case 58:
          keyByte = 164;
          break;
        case 59:
          keyByte = 30;
          break;
        case 60:
          keyByte = 35;
          break;
        case 61:
          keyByte = 211;
          break;
        case 62:
          keyByte = 241;
          break;
        case 63:
          keyByte = 217;
          break;
        case 64:
          keyByte = 192;
          break;
        case 65:
          keyByte = 89;
          break;
        case 66:
          keyByte = 152;
          break;
        case 67:
          keyByte = 131;
          break;
        case 68:
          keyByte = 66;
          break;
        case 69:
          keyByte = 74;
          break;
        case 70:
          keyByte = 171;
          break;
        case 71:
          keyByte = 208;
          break;
        case 72:
          keyByte = 162;
          break;
        case 73:
          keyByte = 232;
          break;
        case 74:
          keyByte = 224;
          break;
        case 75:
          keyByte = 40;
          break;
        case 76:
          keyByte = 116;
          break;
        case 77:
          keyByte = 182;
          break;
        case 78:
          keyByte = 246;
          break;
        case 79:
          keyByte = 196;
          break;
        case 80:
          keyByte = 203;
          break;
        case 81:
          keyByte = 237;
          break;
        case 82:
          keyByte = 79;
          break;
        case 83:
          keyByte = 250;
          break;
        case 84:
          keyByte = 29;
          break;
        case 85:
          keyByte = 6;
          break;
        case 86:
          keyByte = 65;
          break;
        case 87:
          keyByte = 179;
          break;
        case 88:
          keyByte = 18;
          break;
        case 89:
          keyByte = 98;
          break;
        case 90:
          keyByte = 255;
          break;
        case 91:
          keyByte = 23;
          break;
        case 92:
          keyByte = 54;
          break;
        case 93:
          keyByte = 161;
          break;
        case 94:
          keyByte = 207;
          break;
        case 95:
          keyByte = 24;
          break;
        case 96:
          keyByte = 107;
          break;
        case 97:
          keyByte = 240;
          break;
        case 98:
          keyByte = 157;
          break;
        case 99:
          keyByte = 184;
          break;
        case 100:
          keyByte = 26;
          break;
        case 101:
          keyByte = 62;
          break;
        case 102:
          keyByte = 44;
          break;
        case 103:
          keyByte = 167;
          break;
        case 104:
          keyByte = 218;
          break;
        case 105:
          keyByte = 163;
          break;
        case 106:
          keyByte = 126;
          break;
        case 107:
          keyByte = 60;
          break;
        case 108:
          keyByte = 75;
          break;
        case 109:
          keyByte = 92;
          break;
        case 110:
          keyByte = 142;
          break;
        case 111:
          keyByte = 245;
          break;
        case 112:
          keyByte = 166;
          break;
        case 113:
          keyByte = 139;
          break;
        case 114:
          keyByte = 87;
          break;
        case 115:
          keyByte = 154;
          break;
        case 116:
          keyByte = 254;
          break;
        case 117:
          keyByte = 199;
          break;
        case 118:
          keyByte = 239;
          break;
        case 119:
          keyByte = 197;
          break;
        case 120:
          keyByte = 71;
          break;
        case 121:
          keyByte = 8;
          break;
        case 122:
          keyByte = 136;
          break;
        case 123:
          keyByte = 57;
          break;
        case 124:
          keyByte = 95;
          break;
        case 125:
          keyByte = 226;
          break;
        case 126:
          keyByte = 210;
          break;
        case 127:
          keyByte = 137;
          break;
        case 128:
          keyByte = 134;
          break;
        case 129:
          keyByte = 121;
          break;
        case 130:
          keyByte = 41;
          break;
        case 131:
          keyByte = 105;
          break;
        case 132:
          keyByte = 0;
          break;
        case 133:
          keyByte = 194;
          break;
        case 134:
          keyByte = 143;
          break;
        case 135:
          keyByte = 33;
          break;
        case 136:
          keyByte = 231;
          break;
        case 137:
          keyByte = 86;
          break;
        case 138:
          keyByte = 13;
          break;
        case 139:
          keyByte = 7;
          break;
        case 140:
          keyByte = 108;
          break;
        case 141:
          keyByte = 109;
          break;
        case 142:
          keyByte = 78;
          break;
        case 143:
          keyByte = 56;
          break;
        case 144:
          keyByte = 91;
          break;
        case 145:
          keyByte = 189;
          break;
        case 146:
          keyByte = 94;
          break;
        case 147:
          keyByte = 145;
          break;
        case 148:
          keyByte = 215;
          break;
        case 149:
          keyByte = 205;
          break;
        case 150:
          keyByte = 103;
          break;
        case 151:
          keyByte = 178;
          break;
        case 152:
          keyByte = 59;
          break;
        case 153:
          keyByte = 202;
          break;
        case 154:
          keyByte = 204;
          break;
        case 155:
          keyByte = 147;
          break;
        case 156:
          keyByte = 238;
          break;
        case 157:
          keyByte = 190;
          break;
        case 158:
          keyByte = 93;
          break;
        case 159:
          keyByte = 173;
          break;
        case 160:
          keyByte = 153;
          break;
        case 161:
          keyByte = 20;
          break;
        case 162:
          keyByte = 81;
          break;
        case 163:
          keyByte = 19;
          break;
        case 164:
          keyByte = 253;
          break;
        case 165:
          keyByte = 90;
          break;
        case 166:
          keyByte = 141;
          break;
        case 167:
          keyByte = 50;
          break;
        case 168:
          keyByte = 160;
          break;
        case 169:
          keyByte = 221;
          break;
        case 170:
          keyByte = 230;
          break;
        case 171:
          keyByte = 180;
          break;
        case 172:
          keyByte = 21;
          break;
        case 173:
          keyByte = 123;
          break;
        case 174:
          keyByte = 49;
          break;
        case 175:
          keyByte = 213;
          break;
        case 176:
          keyByte = 25;
          break;
        case 177:
          keyByte = 242;
          break;
        case 178:
          keyByte = 22;
          break;
        case 179:
          keyByte = 11;
          break;
        case 180:
          keyByte = 76;
          break;
        case 181:
          keyByte = 206;
          break;
        case 182:
          keyByte = 67;
          break;
        case 183:
          keyByte = 4;
          break;
        case 184:
          keyByte = 42;
          break;
        case 185:
          keyByte = 47;
          break;
        case 186:
          keyByte = 251;
          break;
        case 187:
          keyByte = 106;
          break;
        case 188:
          keyByte = 31;
          break;
        case 189:
          keyByte = 28;
          break;
        case 190:
          keyByte = 191;
          break;
        case 191:
          keyByte = 235;
          break;
        case 192:
          keyByte = 46;
          break;
        case 193:
          keyByte = 225;
          break;
        case 194:
          keyByte = 52;
          break;
        case 195:
          keyByte = 80;
          break;
        case 196:
          keyByte = 73;
          break;
        case 197:
          keyByte = 185;
          break;
        case 198:
          keyByte = 170;
          break;
        case 199:
          keyByte = 144;
          break;
        case 200:
          keyByte = 14;
          break;
        case 201:
          keyByte = 77;
          break;
        case 202:
          keyByte = 101;
          break;
        case 203:
          keyByte = 63;
          break;
        case 204:
          keyByte = 148;
          break;
        case 205:
          keyByte = 140;
          break;
        case 206:
          keyByte = 9;
          break;
        case 207:
          keyByte = 88;
          break;
        case 208:
          keyByte = 248;
          break;
        case 209:
          keyByte = 110;
          break;
        case 210:
          keyByte = 234;
          break;
        case 211:
          keyByte = 51;
          break;
        case 212:
          keyByte = 150;
          break;
        case 213:
          keyByte = 112;
          break;
        case 214:
          keyByte = 17;
          break;
        case 215:
          keyByte = 36;
          break;
        case 216:
          keyByte = 195;
          break;
        case 217:
          keyByte = 132;
          break;
        case 218:
          keyByte = 187;
          break;
        case 219:
          keyByte = 209;
          break;
        case 220:
          keyByte = 96;
          break;
        case 221:
          keyByte = 37;
          break;
        case 222:
          keyByte = 61;
          break;
        case 223:
          keyByte = 236;
          break;
        case 224:
          keyByte = 169;
          break;
        case 225:
          keyByte = 15;
          break;
        case 226:
          keyByte = 2;
          break;
        case 227:
          keyByte = 165;
          break;
        case 228:
          keyByte = 12;
          break;
        case 229:
          keyByte = 175;
          break;
        case 230:
          keyByte = 1;
          break;
        case 231:
          keyByte = 174;
          break;
        case 232:
          keyByte = 159;
          break;
        case 233:
          keyByte = 200;
          break;
        case 234:
          keyByte = 125;
          break;
        case 235:
          keyByte = 85;
          break;
        case 236:
          keyByte = 69;
          break;
        case 237:
          keyByte = 216;
          break;
        case 238:
          keyByte = 156;
          break;
        case 239:
          keyByte = 219;
          break;
        case 240:
          keyByte = 10;
          break;
        case 241:
          keyByte = 146;
          break;
        case 242:
          keyByte = 38;
          break;
        case 243:
          keyByte = 172;
          break;
        case 244:
          keyByte = 111;
          break;
        case 245:
          keyByte = 84;
          break;
        case 246:
          keyByte = 34;
          break;
        case 247:
          keyByte = 43;
          break;
        case 248:
          keyByte = 119;
          break;
        case 249:
          keyByte = 72;
          break;
        case 250:
          keyByte = 244;
          break;
        case 251:
          keyByte = 188;
          break;
        case 252:
          keyByte = 129;
          break;
        case 253:
          keyByte = 58;
          break;
        case 254:
          keyByte = 104;
          break;
        default:
          keyByte = 32;
          break;
      }
      int j = keyByte;
      // Each running key starts from one byte of seedKey ^ key minus keyByte, wrapped into 0..255.
      // Example: in 0x1234 with keyByte 0x40 gives k1 = 0x34 - 0x40 = -12, then 244, and k2 = 0x12
      // - 0x40 = -46, then 210.
      int in = (seedKey ^ key);
      int k1 = (in & 0xff) - j;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((in & 0xffff) >>> 8) - j;
      if (k2 < 0) {
        k2 += 256;
      }
      // Even positions use k1 and odd positions k2; after each char the key is rotated right by 3
      // within 8 bits, then XORed with the decoded char and masked to 0..255. Example: k1 244
      // (0xF4) rotates to 0x9E before the XOR, so each key depends on every earlier char at its
      // parity.
      for (int l = 0; l < chars.length; l++) {
        if ((l % 2) == 0) {
          chars[l] ^= k1;
          k1 = ((k1 >>> 3) | (k1 << 5)) ^ (chars[l]);
          k1 &= 0xff;
        } else {
          chars[l] ^= k2;
          k2 = ((k2 >>> 3) | (k2 << 5)) ^ (chars[l]);
          k2 &= 0xff;
        }
      }
      // The interned result is stored in the cache, so each slot is decoded at most once per
      // thread race and later calls reuse it.
      cachedString = new String(chars).intern();
      decodedStrings[keyChunk] = cachedString;
    }
    return cachedString;
  }

}
