/*
 * Converts XML text into Java objects and Java objects back into XML by way of bean-style
 * properties, and pulls single tagged values out of raw response text. Parsing leases a
 * DocumentBuilder through a BuilderLease and releases it in a finally block. It then turns the
 * root element into a value: simple types come from their text, and other classes are instantiated
 * and filled property by property from same-named child elements. Serializing walks the getters
 * the other way, with a ValueSink choosing which properties to write. Nearly every step goes
 * through call or readField, which fetch a Method or static Field from CallHelper by a long key
 * plus the current id. That id travels between methods whole or split into an int, a short and an
 * int that together carry its low 48 bits.
 */
package com.jetbrains.beans;

import com.jetbrains.codeWithMe.model.CallHelper;
import com.jetbrains.ls.DateUtil;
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
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlResponseParser {
  /**
   * Pool of DocumentBuilder instances built in the static block; a DocumentBuilder is not
   * thread-safe, so a builder has to be held by one parse at a time.
   */
  private static final ReusableBuilderHolder<DocumentBuilder> documentBuilderCache;
  /**
   * Maps simple names to sixteen classes: the primitives, their wrappers, String and Date. The
   * names are all distinct (long vs Long), which Collectors.toMap needs because it throws on a
   * duplicate key.
   */
  private static final Map<String,Class<?>> classesBySimpleName;
  /**
   * Thirteen packed strings filled by unpackStrings in the static block; decryptString decodes a
   * slot the first time it is asked for.
   */
  private static final String[] encryptedStrings;
  /**
   * Decoded cache parallel to encryptedStrings; a null slot means not yet decoded, so every index
   * decryptString computes must fall in 0..12.
   */
  private static final String[] decryptedStrings;

  static {
    // The key is split into an int high part, a short middle part and an int low part for the
    // holder constructor, the same three-way split used for the ids and keys throughout.
    long poolKey = 0x48feecc459c7L ^ 0x7762f4b356cbL;
    String[] strings = new String[13];
    // The first call fills slots from 0 and returns how many it wrote, so the second call appends
    // right after them.
    int count = unpackStrings("", (char) 26, 106, strings, 0);
    unpackStrings("", '4', 31, strings, count);
    encryptedStrings = strings;
    decryptedStrings = new String[13];
    documentBuilderCache = new ReusableBuilderHolder<>(1, (int) (poolKey >>> 32), (short) (int) (poolKey << 32 >>> 48), (int) (poolKey << 48 >>> 48), new ResponseFactory());
    classesBySimpleName = Stream.<Class<?>>of(String.class,long.class,Long.class,int.class,Integer.class,short.class,Short.class,float.class,Float.class,double.class,Double.class,byte.class,Byte.class,boolean.class,Boolean.class,Date.class).collect(Collectors.toMap(Class::getSimpleName,Function.identity()));
  }

  /**
   * Forwards to a registered static method with the xml, the id XORed into parseKey and split
   * three ways, and one decoded string, returning its result unchanged.
   */
  public static Object invokeReflective(String xml, long callId) {
    long parseKey = callId ^ 0x53c72250e8c1L;
    return call(510853483457975267L, callId, null, CallHelper.pack(xml, (int) (parseKey >>> 32), (short) (int) (parseKey << 32 >>> 48),
                                                                   decryptString(-1699977900 - -(char) -300, -1699846830 + -(char) -2316, (int) callId), (int) (parseKey << 48 >>> 48)));
  }

  public static Object parseXmlObject(String xml, int callIdHigh, short callIdMid, String packageName, int callIdLow) {
    // Rebuilds the id from its parts: high 0x1234, mid (short) 0x5678 and low 0x9ABC give 0x1234
    // << 32 | 0x5678 << 16 | 0x9ABC = 0x123456789ABC. The << 48 >>> 32 and << 48 >>> 48 shifts
    // drop sign extension, so a negative short or an int above 0xFFFF keeps only its low 16 bits.
    long callId = (long) callIdHigh << 32 | (long) callIdMid << 48 >>> 32 | (long) callIdLow << 48 >>> 48;
    // Each key is the id XORed with its own constant, so every registered method receives a
    // distinct value derived from the same id.
    long acquireKey = callId ^ 0x2ca7ceee6f3bL;
    long builderKey = callId ^ 0x2397d0391c7L;
    long releaseKey = callId ^ 0xbb16110af80L;
    long valueKey = callId ^ 0x4b9634e15f21L;
    try {
      Object q = readField(-1164228084931591637L, callId);
      // The lease must be given back exactly once, which the inner finally guarantees even when
      // parse throws.
      BuilderLease lease = (BuilderLease) call(-1166422950477834766L, callId, q, CallHelper.pack(acquireKey));
      Document doc;
      try {
        // Fetches the builder held by the lease, passing its key split into three parts like the
        // others.
        Object documentBuilder = call(-1166330666158797520L, callId, lease,
                                      CallHelper.pack((int) (builderKey >>> 32), (short) (int) (builderKey << 32 >>> 48), (int) (builderKey << 48 >>> 48)));
        // StringReader feeds the whole xml from memory; a malformed document throws SAXException,
        // which the outer catch wraps.
        doc = ((DocumentBuilder) documentBuilder).parse(new InputSource(new StringReader(xml)));
      }
      finally {
        // Release happens before the root element is converted, so the builder is handed back
        // while the object tree is still being built.
        call(-1166279708985248025L, callId, lease, CallHelper.pack(releaseKey));
      }
      // The caller's packageName goes along with the root element and decides where element names
      // not in the registered map are looked up.
      return call(-1163265103762219089L, callId, null, CallHelper.pack(valueKey, doc.getDocumentElement(), packageName));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Builds the value an element describes. The element name picks the class: first the map from a
   * registered static field, else Class.forName on a name built from name and packageName, so
   * unknown names throw ClassNotFoundException. A simple class is parsed from the element text.
   * Any other class is created with newInstance, which needs an accessible no-argument
   * constructor, and its properties are filled from child elements.
   */
  @Nullable
  private static Object getValue(long callId, Element element, String packageName) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    long simpleTypeKey = callId ^ 0x52c41f4d8e01L;
    long textKey = callId ^ 0x1f4e86199ea4L;
    long parseKey = callId ^ 0x5a0b436498b6L;
    long propertiesKey = callId ^ 0x278312214460L;
    long nameKey = callId ^ 0x2b2e1a37d95aL;
    long collectionKey = callId ^ 0x7c851535ea61L;
    // XOR with zero passes the id on unchanged, so nested elements are converted with the same id
    // as their parent.
    long valueKey = callId ^ 0L;
    long typeKey = callId ^ 0x684f115502f5L;
    long setterKey = callId ^ 0x2b1f4106d655L;
    // Split once here because the property type is fetched up to twice per property.
    int typeHigh = (int) (typeKey >>> 32);
    int typeMid = (int) (typeKey << 32 >>> 48);
    int typeLow = (int) (typeKey << 48 >>> 48);
    Class<?> clazz;
    String name = element.getNodeName();
    // Names present in the registered map win over the package lookup, so packageName only matters
    // for names outside it.
    clazz = ((Map<?, ?>) readField(-5693963285684435782L, callId)).containsKey(name)
            ? (Class<?>) ((Map<?, ?>) readField(-5693963285684435782L, callId)).get(name)
            : Class.forName((String) call(-5694033962612604205L, callId, null, CallHelper.pack(name, packageName)));

    if ((Boolean) call(-5695556970040858882L, callId, null, CallHelper.pack(clazz, simpleTypeKey))) {
      Object text = call(-5695596845716045969L, callId, null, CallHelper.pack(element.getTextContent(), textKey));
      return call(-5695372215413765245L, callId, null, CallHelper.pack(text, clazz, parseKey));
    }
    Object answer = clazz.newInstance();
    List<?> properties = (List<?>) call(-5304635323466118940L, callId, null,
                                        CallHelper.pack((int) (propertiesKey >>> 32), (short) (int) (propertiesKey << 32 >>> 48), clazz, (int) (propertiesKey << 48 >>> 48)));
    for (Object item : properties) {
      PropertyInfo property = (PropertyInfo) item;
      // the child element named after the property holds its value
      Node propertyNode = null;
      // Only the first child whose node name exactly equals the property name is used; later
      // children with the same name are ignored.
      for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child.getNodeName().equals((String) call(-5304450525896289908L, callId, property, CallHelper.pack(nameKey)))) {
          propertyNode = child;
          break;
        }
      }
      // A missing child leaves the property at whatever the constructor set rather than failing.
      if (propertyNode == null) {
        continue;
      }
      Object value;
      // Collection properties get a fresh ArrayList holding every element child in document order.
      // Text and whitespace nodes between them are skipped, so the setter must accept a List, and
      // a property element with no element children yields an empty list.
      if ((Boolean) call(-5695446848707579976L, callId, null, CallHelper.pack(property, collectionKey))) {
        List<Object> values = new ArrayList<>();
        for (Node child = propertyNode.getFirstChild(); child != null; child = child.getNextSibling()) {
          if (child instanceof Element) {
            // Each item is converted with the same id and packageName, so items can be nested
            // objects or simple values named by their own element.
            values.add(call(-5694226567958085490L, callId, null, CallHelper.pack(valueKey, (Element) child, packageName)));
          }
        }
        value = values;
      }
      else {
        Object propertyType = call(-5695791087800600684L, callId, property, CallHelper.pack(typeHigh, (short) typeMid, typeLow));
        // For a simple property type the value is read from the property element's own text, not
        // from a wrapping child element.
        if ((Boolean) call(-5695556970040858882L, callId, null, CallHelper.pack(propertyType, simpleTypeKey))) {
          String text = (String) call(-5695596845716045969L, callId, null, CallHelper.pack(propertyNode.getTextContent(), textKey));
          Object valueType = call(-5695791087800600684L, callId, property, CallHelper.pack(typeHigh, (short) typeMid, typeLow));
          value = call(-5695372215413765245L, callId, null, CallHelper.pack(text, valueType, parseKey));
        }
        else {
          // A nested object must sit in its own element inside the property element: an empty
          // property element throws, and the first child is cast to Element, so text placed before
          // it makes the cast fail.
          if (propertyNode.getChildNodes().item(0) == null) {
            throw new RuntimeException(decryptString(-1944292380 - -24549, -1944292380 - -(char) -31110, (int) callId) + propertyNode);
          }
          value = call(-5694226567958085490L, callId, null, CallHelper.pack(valueKey, (Element) propertyNode.getChildNodes().item(0), packageName));
        }
      }
      // The setter is invoked on the new instance with the value in a one-element argument array.
      Object setter = call(-5695868607464889256L, callId, property, CallHelper.pack(setterKey));
      call(-5282700082733231294L, callId, setter, CallHelper.pack(answer, new Object[]{value}));
    }
    return answer;
  }

  /**
   * Serializes data with the sink held in a registered static field, passing a key derived from
   * callId; describeWith does the same with a sink the caller chooses.
   */
  @Nullable
  public static String describe(@Nullable Object data, long callId) {
    return (String) call(-6003772368775162455L, callId, null, CallHelper.pack(data, callId ^ 0x3ef5cda8975cL, readField(-6003414773439200995L, callId)));
  }

  /**
   * Same as describe except that the caller's sink decides which properties are written.
   */
  @Nullable
  public static String describeWith(@Nullable Object data, long callId, @NotNull ValueSink sink) {
    return (String) call(4320869906392676452L, callId, null, CallHelper.pack(data, callId ^ 0x49ec6d038fbdL, sink));
  }

  /**
   * Writes data as an element named by the class name the registered call derives from
   * clazz.getName(). Simple values become escaped text, and other objects become one child element
   * per included property. Properties the sink rejects, null values and Class values are left out
   * entirely. Collections are written item after item inside the property element, and other
   * objects recurse with the same sink. Any exception is wrapped in a RuntimeException.
   */
  @Nullable
  private static String serializeObject(@NotNull Object data, long callID, @NotNull ValueSink sink) {
    long simpleTypeKey = callID ^ 0x3e67f5818abeL;
    long formatKey = callID ^ 0x5f77e87b8bfeL;
    long escapeKey = callID ^ 0x458b427ea8bfL;
    // The escape key is split once and reused for every text value written below.
    int escapeHigh = (int) (escapeKey >>> 32);
    int escapeMid = (int) (escapeKey << 32 >>> 48);
    int escapeLow = (int) (escapeKey << 48 >>> 48);
    long propertiesKey = callID ^ 0x4b20f8ed40dfL;
    long getterKey = callID ^ 0x50ec72735b89L;
    long nameKey = callID ^ 0x478df0fbdde5L;
    long collectionKey = callID ^ 0x1026fff9eedeL;
    // XOR with zero keeps the id, so nested describes run with the same id.
    long describeKey = callID ^ 0L;
    long typeKey = callID ^ 0x4ecfb99064aL;
    try {
      StringBuilder xml = new StringBuilder();
      Class<?> clazz = data.getClass();
      String className = (String) call(-5455001036673277020L, callID, null, CallHelper.pack(clazz.getName()));
      xml.append("").append(className).append("");
      // A simple value has no properties to walk and is written only as formatted, escaped text.
      if ((Boolean) call(-5455480106573438399L, callID, null, CallHelper.pack(data.getClass(), simpleTypeKey))) {
        Object text = call(-5456095328961073847L, callID, null, CallHelper.pack(formatKey, data));
        xml.append((String) call(-5456032816772350911L, callID, null, CallHelper.pack(text, escapeHigh, (short) escapeMid, escapeLow)));
      }
      else {
        List<?> propertiesToLoop = (List<?>) call(-5558204019255800741L, callID, null,
                                                  CallHelper.pack((int) (propertiesKey >>> 32), (short) (int) (propertiesKey << 32 >>> 48), clazz, (int) (propertiesKey << 48 >>> 48)));
        for (Object item : propertiesToLoop) {
          PropertyInfo p = (PropertyInfo) item;
          // The sink is asked before the getter runs, so getters of excluded properties are never
          // invoked.
          if (!((Boolean) call(-5455929350693527795L, callID, sink, CallHelper.pack(p)))) {
            continue;
          }
          Object getter = call(-5558051094869567166L, callID, p, CallHelper.pack(getterKey));
          // Empty argument array because getters take no parameters.
          Object propValue = call(-5616137305043609603L, callID, getter, CallHelper.pack(data, new Object[0]));
          // Null values produce no element at all rather than an empty one, and Class values are
          // never written as text or as nested elements.
          if (propValue == null || propValue instanceof Class) {
            continue;
          }
          xml.append("").append((String) call(-5558107169513188045L, callID, p, CallHelper.pack(nameKey))).append("");
          if ((Boolean) call(-5455308409301193977L, callID, null, CallHelper.pack(p, collectionKey))) {
            // The value is cast to Collection because the property type was; items keep the
            // collection's iteration order, and an empty collection yields an empty property
            // element.
            for (Object o : ((Collection<?>) propValue)) {
              xml.append((String) call(-5455097589173684263L, callID, null, CallHelper.pack(o, describeKey, sink)));
            }
          }
          else {
            Object propertyType = call(-5455248325819026645L, callID, p,
                                       CallHelper.pack((int) (typeKey >>> 32), (short) (int) (typeKey << 32 >>> 48), (int) (typeKey << 48 >>> 48)));
            // The check uses the declared property type, not propValue's runtime class.
            if ((Boolean) call(-5455480106573438399L, callID, null, CallHelper.pack(propertyType, simpleTypeKey))) {
              Object text = call(-5456095328961073847L, callID, null, CallHelper.pack(formatKey, propValue));
              xml.append((String) call(-5456032816772350911L, callID, null, CallHelper.pack(text, escapeHigh, (short) escapeMid, escapeLow)));
            }
            else {
              xml.append((String) call(-5455097589173684263L, callID, null, CallHelper.pack(propValue, describeKey, sink)));
            }
          }
          // The closing tag repeats the property name, fetched from p a second time.
          xml.append(decryptString(1725012270 - (char) -15943, -1724881200 + -(char) -285, (int) callID))
             .append((String) call(-5558107169513188045L, callID, p, CallHelper.pack(nameKey))).append("");
        }
      }
      // Closes the element opened for data with the same className.
      xml.append(decryptString(1725012270 - (char) -15942, 1725012270 - (char) -23933, (int) callID)).append(className).append("");
      return xml.toString();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * True for any property whose type, fetched by the registered call, is Collection or a subtype
   * such as List or Set; Map is not a Collection, so map properties fall to the other branch.
   */
  private static boolean isCollectionType(PropertyInfo p, long callId) {
    long typeKey = callId ^ 0x14ca0460e894L;
    Class<?> collectionClass = Collection.class;
    Class<?> clazz = (Class<?>) call(6527123973643886069L, callId, p,
                                     CallHelper.pack((int) (typeKey >>> 32), (short) (int) (typeKey << 32 >>> 48), (int) (typeKey << 48 >>> 48)));
    return collectionClass.isAssignableFrom(clazz);
  }

  private static String stripPackage(String name) {
    return name.substring(name.lastIndexOf("")+1);
  }

  private static String prepend(String name, String prefix) {
    return prefix+""+name;
  }

  /**
   * Enums always count as simple; any other class only if it is among the map's values, which
   * containsValue finds by scanning them.
   */
  private static boolean isSimpleType(Class<?> clazz, long serializerID) {
    return clazz.isEnum()||((Map<?, ?>) readField(4538406091190717115L, serializerID)).containsValue(clazz);
  }

  /**
   * Get string representation of value to get printed as XML text element body
   *
   * @param value to get textualized
   * @return sring representation of object suitable to be used as XML text elemet body
   */
  @NotNull
  private static String formatAsText(long callId, @NotNull Object value) {
    // Dates go through DateUtil.dateFormat so parseValue can read them back with the same format;
    // everything else uses toString, e.g. Integer 42 gives 42.
    return value instanceof Date ? DateUtil.dateFormat().format(value) : value.toString();
  }

  /**
   * @param text to parse
   * @param valueClass to instantiate object from  textual data
   * @return value of type @param valueClass created from provided textual data
   */
  @Nullable
  public static Object parseValue(@NotNull String text, @NotNull Class<?> valueClass, long callID) {
    // Tries the flags in order and returns the first match. Primitive and wrapper classes parse
    // the same way and both give a boxed result, e.g. text 42 with int.class or Integer.class
    // gives Integer 42.
    Object answer;

    boolean isString = String.class.equals(valueClass);

    boolean isEnum = valueClass.isEnum();
    boolean isLong = long.class.equals(valueClass);
    boolean isLongSlashLong = Long.class.equals(valueClass);
    boolean isInt = int.class.equals(valueClass);
    boolean isIntSlashInteger = Integer.class.equals(valueClass);
    boolean isShort = short.class.equals(valueClass);
    boolean isShortSlashShort = Short.class.equals(valueClass);
    boolean isFloat = float.class.equals(valueClass);
    boolean isFloatSlashFloat = Float.class.equals(valueClass);
    boolean isDouble = double.class.equals(valueClass);
    boolean isDoubleSlashDouble = Double.class.equals(valueClass);
    boolean isByte = byte.class.equals(valueClass);
    boolean isByteSlashByte = Byte.class.equals(valueClass);
    boolean isBoolean = boolean.class.equals(valueClass);
    boolean isBooleanSlashBoolean = Boolean.class.equals(valueClass);
    boolean isDate = Date.class.equals(valueClass);
    if (isString) {
      answer = text;
    }
    else if (isEnum) {
      // Enum.valueOf needs the exact constant name and throws IllegalArgumentException otherwise;
      // the raw Class cast is needed because valueClass has no enum bound.
      answer = Enum.valueOf((Class) valueClass, text);
    }
    else if (isLong) {
      // The integer parsers throw NumberFormatException on empty text, surrounding spaces or
      // values out of range, e.g. 300 passed to Byte.parseByte.
      answer = Long.parseLong(text);
    }
    else if (isLongSlashLong) {
      answer = Long.parseLong(text);
    }
    else if (isInt) {
      answer = Integer.parseInt(text);
    }
    else if (isIntSlashInteger) {
      answer = Integer.parseInt(text);
    }
    else if (isShort) {
      answer = Short.parseShort(text);
    }
    else if (isShortSlashShort) {
      answer = Short.parseShort(text);
    }
    else if (isFloat) {
      // Float and Double parsing accepts leading and trailing whitespace and forms such as NaN or
      // 1e3.
      answer = Float.parseFloat(text);
    }
    else if (isFloatSlashFloat) {
      answer = Float.parseFloat(text);
    }
    else if (isDouble) {
      answer = Double.parseDouble(text);
    }
    else if (isDoubleSlashDouble) {
      answer = Double.parseDouble(text);
    }
    else if (isByte) {
      answer = Byte.parseByte(text);
    }
    else if (isByteSlashByte) {
      answer = Byte.parseByte(text);
    }
    else if (isBoolean) {
      // parseBoolean never throws: true in any letter case gives true, and everything else, empty
      // text included, gives false.
      answer = Boolean.parseBoolean(text);
    }
    else if (isBooleanSlashBoolean) {
      answer = Boolean.parseBoolean(text);
    }
    else if (isDate) {
      try {
        // Returns directly instead of through answer; an unparseable date becomes a
        // RuntimeException whose message includes the text.
        return DateUtil.dateFormat().parse(text);
      }
      catch (ParseException e) {
        throw new RuntimeException(decryptString(-814206840 - -6898, -814206840 - 8889, (int) callID) + text + "");
      }
    }
    else {
      // A class that is neither an enum nor one of the listed types is rejected with its name and
      // the text in the message.
      String name = valueClass.getName();
      throw new RuntimeException(decryptString(-814206840 - -6899, -814206840 - -12215, (int) callID) + name
                                 + decryptString(-814206840 - -6896, -814206840 - -13550, (int) callID) + text);
    }
    return answer;
  }

  private  static String decodeText(String inputString, int textIdHigh, short textIdMid, int textIdLow) {
    // Same reassembly as in parseXmlObject; null input returns null before the registered field is
    // even read.
    long textId = (long) textIdHigh << 32 | (long) textIdMid << 48 >>> 32 | (long) textIdLow << 48 >>> 48;
    long decodeKey = textId ^ 0x2ccf3b9a18c9L;
    if (inputString == null) {
      return null;
    }
    Object data = readField(2087301114630518041L, textId);
    // The input and the split decodeKey go to a registered method called on the field's value,
    // whose result is returned as is.
    String payload = (String) call(2086986085154898144L, textId, data,
                                   CallHelper.pack(inputString, (int) (decodeKey >>> 32), (short) (int) (decodeKey << 32 >>> 48), (int) (decodeKey << 48 >>> 48)));
    return payload;
  }

  public static String transformText(@Nullable String textData, long textCallID) {
    // Null input returns null before the registered field is read; otherwise the text and
    // transformKey go to a registered method called on that field's value.
    long transformKey = textCallID ^ 0x69796529afc3L;
    if (textData == null) {
      return null;
    }
    Object res = readField(3338191141718656957L, textCallID);
    String resString = (String) call(3337774364259260787L, textCallID, res, CallHelper.pack(textData, transformKey));
    return resString;
  }

  /**
   * Extracts the text under a decoded tag name; when that finds nothing, it retries with a tag
   * name taken from a field of AbstractResponse.
   */
  public static String findTextField(long callId, String text) {
    long extractKey = callId ^ 0x179a12e23981L;
    // Split once because the same extraction key serves both attempts.
    int extractHigh = (int) (extractKey >>> 32);
    int extractMid = (int) (extractKey << 32 >>> 48);
    int extractLow = (int) (extractKey << 48 >>> 48);
    String value = (String) call(-6570195839898202691L, callId, null,
                                 CallHelper.pack(text, decryptString(1995802890 + 16091, 1995802890 + 25862, (int) callId), extractHigh, (short) extractMid, extractLow));
    if (value != null) {
      return value;
    }
    // falls back to the only String field of AbstractResponse; more than one makes the lookup ambiguous
    String textField = null;
    for (Field field : AbstractResponse.class.getDeclaredFields()) {
      if (String.class.equals((Class<?>) call(-6691252957556944197L, callId, field, CallHelper.noArgs()))) {
        // A second matching field returns null at once rather than choosing between them.
        if (textField != null) {
          return null;
        }
        textField = (String) call(-6570325110233119835L, callId, field, CallHelper.noArgs());
      }
    }
    // No matching field also yields null.
    if (textField == null) {
      return null;
    }
    return (String) call(-6570195839898202691L, callId, null, CallHelper.pack(text, textField, extractHigh, (short) extractMid, extractLow));
  }

  /**
   * Finds the first AbstractResponse field that the registered call reports as ResponseCode, pulls
   * its text out of the response and converts that text to a ResponseCode. Only that first field
   * is tried: if its text is missing the method returns null without looking further. Any
   * Throwable, reflective errors included, is swallowed and gives null, so callers cannot tell a
   * missing code from a failure.
   */
  @Nullable
  public static ResponseCode findResponseCode(String text, int callIdHigh, short callIdMid, int callIdLow) {
    long callId = (long) callIdHigh << 32 | (long) callIdMid << 48 >>> 32 | (long) callIdLow << 48 >>> 48;
    long extractKey = callId ^ 0x7c9b5965ab6cL;
    try {
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Class<?> responseCodeClass = ResponseCode.class;
        if (!responseCodeClass.equals((Class<?>) call(3588964154977730646L, callId, field, CallHelper.noArgs()))) {
          continue;
        }
        Object responseCodeField = call(3908261492440322376L, callId, field, CallHelper.noArgs());
        String fieldData = (String) call(3908159865047605072L, callId, null,
                                         CallHelper.pack(text, responseCodeField, (int) (extractKey >>> 32), (short) (int) (extractKey << 32 >>> 48), (int) (extractKey << 48 >>> 48)));
        if (fieldData == null) {
          return null;
        }
        return (ResponseCode) call(3908366847612764747L, callId, null, CallHelper.pack(fieldData));
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  /**
   * Builds a fresh DocumentBuilder; newDefaultInstance uses the platform's built-in parser rather
   * than one discovered on the classpath.
   */
  private static DocumentBuilder createDocumentBuilder(long callId) {
    DocumentBuilderFactory factory ;
    factory = DocumentBuilderFactory.newDefaultInstance();
    // Comment nodes are left out of the tree, so they never appear among the children of parsed
    // elements.
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // Feature names come from decryptString; setFeature throws ParserConfigurationException for
      // a name the factory does not support, which is rethrown as IllegalStateException.
      factory.setFeature(decryptString(1760663310 + (char) -5275, -1760794380 - -(char) -14330, (int) callId), true);
      factory.setFeature(decryptString(1760663310 + (char) -5276, -1760794380 - -(char) -17066, (int) callId), false);
      factory.setFeature(decryptString(1760663310 + (char) -5277, 1760794380 - (char) -347, (int) callId), false);
      factory.setFeature(decryptString(1760663310 + (char) -5278, 1760794380 - (char) -7187, (int) callId), true);
      factory.setFeature(decryptString(1760663310 + (char) -5271, -1760794380 - -(char) -22652, (int) callId), false);
      // XInclude and entity expansion are off, so included documents and entity references are not
      // pulled into the tree.
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the text between the first opening tag for tag and the next closing tag after it, or
   * null when either is missing. Nesting is not tracked, so the first closing tag ends the value,
   * and the text comes back as is, with no unescaping. The packed id serves only the string
   * decoding.
   */
  private static String extractBetween(String text, String tag, int idHigh, short idMid, int idLow) {
    long id = (long) idHigh << 32 | (long) idMid << 48 >>> 32 | (long) idLow << 48 >>> 48;
    String openTag = "" + tag + "";
    int startPositionIndex = text.indexOf(openTag);
    if (startPositionIndex >= 0) {
      int end = text.indexOf(decryptString(1679268840 + 25208, 1679268840 + 17367, (int) id) + tag + "",
                             startPositionIndex + openTag.length());
      if (end > startPositionIndex) {
        return text.substring(startPositionIndex + openTag.length(), end);
      }
    }
    return null;
  }

  /**
   * Invokes the method registered under the given key and rethrows whatever its body throws.
   */
  private static Object call(long methodKey, long callId, Object target, Object[] args) {
    // target is null for static methods; the Method is looked up for every call by key and id.
    Method method = CallHelper.method(methodKey, callId);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers see the body's own exception, e.g. a SAXException, rather than
      // the reflective wrapper; the throw keyword only satisfies the compiler, since sneakyThrow
      // never returns.
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Reads the static field registered under the given key.
   */
  private static Object readField(long fieldKey, long callId) {
    try {
      // get(null) reads a static field; an instance field would throw NullPointerException here.
      return CallHelper.field(fieldKey, callId).get(null);
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Splits a packed blob into length-prefixed chunks and unmasks each of them into {@code out}.
   */
  private static int unpackStrings(String packed, char firstLength, int key, String[] out, int count) {
    // position starts at -1 so the increment at the top of the loop lands on 0 first and later
    // steps past each length char. Example: with first length 3 and 9 packed chars, chars 0 to 2
    // form the first chunk, char 3 gives the next length, say 5, chars 4 to 8 form the second
    // chunk, and position reaches 9, ending the loop with count raised by 2.
    int length = packed.length();
    char chunkLength = firstLength;
    int position = -1;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // Each char is XORed with key and a mask picked by its index modulo 7, so the masks repeat
        // every seven chars; the do-while runs at least once, so every chunk must be at least one
        // char long.
        chars[index] = (char) (chars[index] ^ (key ^ chunkMask(index % 7)));
        index++;
      }
      while (index < chars.length);
      // intern makes equal strings share one instance.
      out[count++] = new String(chars).intern();
      if ((position += chunkLength) >= length) {
        return count;
      }
      // The char after a chunk is read as the next chunk's length.
      chunkLength = packed.charAt(position);
    }
  }

  /**
   * Maps 0 to 5 to fixed masks; 6, the largest value index % 7 can give, falls to the default.
   */
  private static int chunkMask(int index) {
    switch (index) {
      case 0: return 105;
      case 1: return 49;
      case 2: return 87;
      case 3: return 37;
      case 4: return 6;
      case 5: return 120;
      default: return 109;
    }
  }

  /**
   * Decodes the stored string selected by the given arguments and caches the result.
   */
  private static String decryptString(int selector, int seedBits, int callId) {
    // Only the low 16 bits of the XOR pick a slot, and the result must land inside the 13-slot
    // arrays or an ArrayIndexOutOfBoundsException follows.
    int index = (selector ^ callId ^ 0x6775) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      // The first stored char picks the seed through the table using only its low byte, and that
      // char is then decoded along with the rest.
      int seed = seed(chars[0] & 0xff);
      int bits = seedBits ^ callId;
      // Subtracting the seed and adding 256 when negative keeps the key in 0..255, e.g. low byte
      // 10 with seed 50 gives -40, then 216.
      int evenKey = (bits & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second key comes from bits 8 to 15 of the same value, wrapped the same way.
      int oddKey = ((bits & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        // Even and odd positions each keep their own running key.
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // After each char the key is rotated right by three within eight bits and mixed with the
          // decoded char, so each result depends on every earlier char of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * Fixed table of values in 0..255 for inputs 0 to 254; 255 and anything else fall to the
   * default.
   */
  private static int seed(int value) {
    switch (value) {
      case 0: return 50;
      case 1: return 241;
      case 2: return 8;
      case 3: return 176;
      case 4: return 108;
      case 5: return 198;
      case 6: return 76;
      case 7: return 224;
      case 8: return 196;
      case 9: return 167;
      case 10: return 246;
      case 11: return 86;
      case 12: return 249;
      case 13: return 170;
      case 14: return 237;
      case 15: return 199;
      case 16: return 75;
      case 17: return 51;
      case 18: return 135;
      case 19: return 157;
      case 20: return 171;
      case 21: return 113;
      case 22: return 218;
      case 23: return 181;
      case 24: return 27;
      case 25: return 63;
      case 26: return 210;
      case 27: return 98;
      case 28: return 65;
      case 29: return 15;
      case 30: return 126;
      case 31: return 37;
      case 32: return 211;
      case 33: return 148;
      case 34: return 44;
      case 35: return 101;
      case 36: return 22;
      case 37: return 25;
      case 38: return 123;
      case 39: return 240;
      case 40: return 90;
      case 41: return 12;
      case 42: return 49;
      case 43: return 166;
      case 44: return 32;
      case 45: return 136;
      case 46: return 189;
      case 47: return 104;
      case 48: return 84;
      case 49: return 156;
      case 50: return 223;
      case 51: return 59;
      case 52: return 213;
      case 53: return 118;
      case 54: return 209;
      case 55: return 29;
      case 56: return 235;
      case 57: return 3;
      case 58: return 16;
      case 59: return 187;
      case 60: return 109;
      case 61: return 56;
      case 62: return 114;
      case 63: return 150;
      case 64: return 163;
      case 65: return 220;
      case 66: return 247;
      case 67: return 85;
      case 68: return 252;
      case 69: return 203;
      case 70: return 194;
      case 71: return 233;
      case 72: return 58;
      case 73: return 255;
      case 74: return 159;
      case 75: return 35;
      case 76: return 81;
      case 77: return 250;
      case 78: return 190;
      case 79: return 93;
      case 80: return 162;
      case 81: return 238;
      case 82: return 5;
      case 83: return 10;
      case 84: return 228;
      case 85: return 168;
      case 86: return 1;
      case 87: return 92;
      case 88: return 139;
      case 89: return 175;
      case 90: return 253;
      case 91: return 227;
      case 92: return 21;
      case 93: return 212;
      case 94: return 244;
      case 95: return 31;
      case 96: return 102;
      case 97: return 103;
      case 98: return 69;
      case 99: return 173;
      case 100: return 112;
      case 101: return 185;
      case 102: return 208;
      case 103: return 43;
      case 104: return 47;
      case 105: return 239;
      case 106: return 160;
      case 107: return 89;
      case 108: return 242;
      case 109: return 41;
      case 110: return 13;
      case 111: return 174;
      case 112: return 230;
      case 113: return 48;
      case 114: return 111;
      case 115: return 78;
      case 116: return 225;
      case 117: return 219;
      case 118: return 116;
      case 119: return 100;
      case 120: return 79;
      case 121: return 124;
      case 122: return 110;
      case 123: return 64;
      case 124: return 197;
      case 125: return 88;
      case 126: return 133;
      case 127: return 177;
      case 128: return 221;
      case 129: return 82;
      case 130: return 33;
      case 131: return 172;
      case 132: return 248;
      case 133: return 153;
      case 134: return 24;
      case 135: return 120;
      case 136: return 191;
      case 137: return 129;
      case 138: return 72;
      case 139: return 154;
      case 140: return 232;
      case 141: return 40;
      case 142: return 45;
      case 143: return 215;
      case 144: return 70;
      case 145: return 67;
      case 146: return 39;
      case 147: return 73;
      case 148: return 202;
      case 149: return 214;
      case 150: return 165;
      case 151: return 46;
      case 152: return 2;
      case 153: return 178;
      case 154: return 226;
      case 155: return 68;
      case 156: return 134;
      case 157: return 201;
      case 158: return 231;
      case 159: return 149;
      case 160: return 127;
      case 161: return 122;
      case 162: return 229;
      case 163: return 99;
      case 164: return 66;
      case 165: return 144;
      case 166: return 77;
      case 167: return 216;
      case 168: return 19;
      case 169: return 20;
      case 170: return 94;
      case 171: return 121;
      case 172: return 195;
      case 173: return 137;
      case 174: return 205;
      case 175: return 141;
      case 176: return 161;
      case 177: return 186;
      case 178: return 52;
      case 179: return 152;
      case 180: return 11;
      case 181: return 28;
      case 182: return 140;
      case 183: return 55;
      case 184: return 217;
      case 185: return 132;
      case 186: return 7;
      case 187: return 151;
      case 188: return 53;
      case 189: return 128;
      case 190: return 26;
      case 191: return 130;
      case 192: return 193;
      case 193: return 131;
      case 194: return 147;
      case 195: return 62;
      case 196: return 23;
      case 197: return 117;
      case 198: return 17;
      case 199: return 200;
      case 200: return 80;
      case 201: return 105;
      case 202: return 18;
      case 203: return 87;
      case 204: return 192;
      case 205: return 204;
      case 206: return 243;
      case 207: return 4;
      case 208: return 119;
      case 209: return 115;
      case 210: return 54;
      case 211: return 145;
      case 212: return 95;
      case 213: return 169;
      case 214: return 83;
      case 215: return 106;
      case 216: return 206;
      case 217: return 0;
      case 218: return 179;
      case 219: return 184;
      case 220: return 96;
      case 221: return 91;
      case 222: return 245;
      case 223: return 34;
      case 224: return 188;
      case 225: return 6;
      case 226: return 251;
      case 227: return 30;
      case 228: return 183;
      case 229: return 143;
      case 230: return 138;
      case 231: return 36;
      case 232: return 234;
      case 233: return 97;
      case 234: return 61;
      case 235: return 57;
      case 236: return 180;
      case 237: return 207;
      case 238: return 158;
      case 239: return 155;
      case 240: return 60;
      case 241: return 222;
      case 242: return 182;
      case 243: return 38;
      case 244: return 142;
      case 245: return 9;
      case 246: return 164;
      case 247: return 254;
      case 248: return 74;
      case 249: return 71;
      case 250: return 42;
      case 251: return 107;
      case 252: return 125;
      case 253: return 146;
      case 254: return 236;
      default: return 14;
    }
  }

  /**
   * Throws thrown unchanged: the cast to T is erased, so nothing is wrapped, and the
   * RuntimeException return type only lets callers write throw sneakyThrow(...).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
