package com.jetbrains.beaninfo;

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
 * Every member is static, and decodeString relies on the static initializer having filled
 * encryptedStrings and decodedStrings before its first call.
 */
public class XmlSerializer {
  /**
   * Built once in the static initializer from 1, poolKey and a new DocumentBuilderProvider, and
   * kept for the life of the class.
   */
  private static final ObjectPool<DocumentBuilder> documentBuilders;
  /**
   * Keys come from Class.getSimpleName, so the primitive and its wrapper differ in case, such as
   * "long" for long.class and "Long" for Long.class; the sixteen keys are therefore distinct,
   * which Collectors.toMap needs, since it throws IllegalStateException on a duplicate key.
   */
  private static final Map<String, Class<?>> classesBySimpleName;
  /**
   * Thirteen entries are filled in order by decodeChunk during static initialization, and
   * decodeString applies a second transformation to whichever entry it selects.
   */
  private static final String[] encryptedStrings;
  /**
   * A lazily filled cache parallel to encryptedStrings: a null slot means not yet decoded, and
   * once a slot is set it is returned as is, whatever seed and key later calls pass.
   */
  private static final String[] decodedStrings;

  static {
    long poolKey = 0x5be0778abccdL ^ 0x547e6d7b88baL;
    String[] strings = new String[13];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u001a';
    int position = -1;
    // Each blob holds length-prefixed chunks; the two blobs use different keys.
    while (true) {
      // position starts at -1, so this increment lands on index 0 for the first chunk; on later
      // rounds it steps past the length character read at the end of the previous round.
      position++;
      strings[count++] = decodeChunk(data.substring(position, position + chunkLength), 19);
      // After a chunk, position points at the next length character, and once that index reaches
      // dataLength the blob is used up and the loop stops.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      break;
    }
    data = "";
    dataLength = ""
        .length();
    chunkLength = '4';
    position = -1;
    // count is not reset, so the second blob keeps filling strings from the slot where the first
    // stopped; more than thirteen chunks in all would throw ArrayIndexOutOfBoundsException, and
    // fewer leave null slots.
    while (true) {
      position++;
      strings[count++] = decodeChunk(data.substring(position, position + chunkLength), 56);
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      break;
    }
    encryptedStrings = strings;
    decodedStrings = new String[13];
    documentBuilders = new ObjectPool<>(1, poolKey, new DocumentBuilderProvider());
    classesBySimpleName = Stream.of(new Class<?>[]{String.class, long.class, Long.class, int.class,
            Integer.class, short.class, Short.class, float.class, Float.class,
            double.class, Double.class, byte.class, Byte.class, boolean.class,
            Boolean.class, Date.class})
        .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Builds the argument array from serializedName XOR a constant, param and one decoded string,
   * then invokes the looked-up Method with a null receiver, so the target has to be static.
   */
  public static Object callStatic(long serializedName, String param) {
    try {
      Object[] callArgs = ReflectionHelper.args(serializedName ^ 0x419a1506e55bL, param,
          decodeString(561766020 + 473, 561766020 - 21683, (int) serializedName));
      Method target = ReflectionHelper.method(-5796297396635283242L, serializedName);
      try {
        return target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        // getTargetException gives the exception the invoked method itself threw, so callers see
        // the original type and not the reflection wrapper; the same unwrapping follows every
        // reflective invoke in this class.
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      // rethrow lets a checked Throwable leave a method that declares none, without wrapping it.
      throw rethrow(e);
    }
  }

  /**
   * Parses xmlData and converts its root element, passing rootName unchanged to the reading call;
   * the four keys derived here each feed one reflected call, for acquiring, builder lookup,
   * releasing and reading.
   */
  public static Object deserializeXml(long serializedName, String xmlData, String rootName) {
    try {
      long acquireKey = serializedName ^ 0x170596295ac3L;
      long builderKey = serializedName ^ 0x72ae33cc793L;
      long releaseKey = serializedName ^ 0x660b617d5d1L;
      long readKey = serializedName ^ 0x4b7590623fcdL;
      try {
        // The receiver of the acquire call is read from a static field, which is why get(null)
        // works here.
        Object builderPool = ReflectionHelper.field(5392063196106694159L, serializedName).get(null);
        Object[] acquireArgs = ReflectionHelper.args(acquireKey);
        Method acquire = ReflectionHelper.method(5392116044384937578L, serializedName);
        PoolEntry entry;
        try {
          // The result is cast to PoolEntry, so the looked-up method has to return one.
          entry = (PoolEntry) acquire.invoke(builderPool, acquireArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document doc;
        try {
          Object[] builderArgs = ReflectionHelper.args(builderKey);
          Method builderOf = ReflectionHelper.method(5392160489466083744L, serializedName);
          Object documentBuilder;
          try {
            documentBuilder = builderOf.invoke(entry, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // An InputSource over a StringReader lets the parser read characters directly, so no
          // byte encoding of xmlData is involved; a malformed document throws SAXException here.
          doc = ((DocumentBuilder) documentBuilder).parse(new InputSource(new StringReader(xmlData)));
        } finally {
          // The release runs in finally, so the entry is handed back even when the builder lookup
          // or the parse throws; if the release itself throws, that exception replaces the earlier
          // one under Java's finally rules.
          Object[] releaseArgs = ReflectionHelper.args(releaseKey);
          Method release = ReflectionHelper.method(5392824406866350720L, serializedName);
          try {
            release.invoke(entry, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // doc is read only after the finally block, so a failed parse never reaches this call.
        Object[] readArgs = ReflectionHelper.args(doc.getDocumentElement(), rootName, readKey);
        Method read = ReflectionHelper.method(5391353955021819590L, serializedName);
        try {
          return read.invoke(null, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        // Checked exceptions such as SAXException and IOException, and runtime ones too, are
        // wrapped once in RuntimeException; Errors bypass this catch and reach rethrow unwrapped.
        throw new RuntimeException(e);
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Turns one element into a value: the element's node name selects the class, simple types are
   * parsed from the element's text, and other classes are instantiated and filled property by
   * property from child elements; arrayName is passed unchanged to name qualification and to
   * nested reads.
   */
  private static Object readElement(Element el, String arrayName, long serializedName) throws ClassNotFoundException,
      InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long primitiveKey = serializedName ^ 0x1d5fce3426ccL;
      long textKey = serializedName ^ 0x440daa12d3fbL;
      long parseKey = serializedName ^ 0x556a5aed8dd3L;
      long propertiesKey = serializedName ^ 0x530833e06983L;
      long nameKey = serializedName ^ 0x50c1c85aa8b0L;
      // nameKey is split into three parts for the property-name call: bits 32 to 63 as an int,
      // bits 16 to 31, and bits 0 to 15; for nameKey 0x123456789ABC these are 0x1234, 0x5678 and
      // 0x9ABC.
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long collectionKey = serializedName ^ 0x11f6a2da2ed9L;
      // childKey equals serializedName, since XOR with 0 changes nothing.
      long childKey = serializedName ^ 0L;
      long typeKey = serializedName ^ 0x1fa8051292e0L;
      long setterKey = serializedName ^ 0x1f57cc9ec80eL;
      String nodeName = el.getNodeName();
      Class clazz;
      // Names found in the lookup map give the class directly, others are loaded by their qualified name.
      Map knownClasses = (Map) ReflectionHelper.field(8439021268247518345L, serializedName).get(null);
      if (knownClasses.containsKey(nodeName)) {
        knownClasses = (Map) ReflectionHelper.field(8439021268247518345L, serializedName).get(null);
        clazz = (Class) knownClasses.get(nodeName);
      } else {
        Object[] qualifyArgs = ReflectionHelper.args(nodeName, arrayName);
        Method qualify = ReflectionHelper.method(8438970436211339907L, serializedName);
        String className;
        try {
          className = (String) qualify.invoke(null, qualifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Class.forName throws ClassNotFoundException when the qualified name matches no loadable
        // class, and it also initializes the class it loads.
        clazz = Class.forName(className);
      }
      Object[] primitiveArgs = ReflectionHelper.args(primitiveKey, clazz);
      Method primitiveCheck = ReflectionHelper.method(8439180143190212914L, serializedName);
      boolean primitive;
      try {
        // The Boolean result is unboxed, so a null return would throw NullPointerException.
        primitive = (Boolean) primitiveCheck.invoke(null, primitiveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A simple value is complete at this point: the element's whole text content goes through a
      // reflected text call, is parsed to clazz and returned, with no instance created.
      if (primitive) {
        Object[] textArgs = ReflectionHelper.args(textKey, el.getTextContent());
        Method textOf = ReflectionHelper.method(8439082789184262608L, serializedName);
        Object text;
        try {
          text = textOf.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = ReflectionHelper.args(text, clazz, parseKey);
        Method parse = ReflectionHelper.method(8439256054352903159L, serializedName);
        try {
          return parse.invoke(null, parseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Class.newInstance needs an accessible no-argument constructor and passes on any exception
      // that constructor throws, checked ones included.
      Object instance = clazz.newInstance();
      Object[] propertiesArgs = ReflectionHelper.args(clazz, propertiesKey);
      Method propertiesOf = ReflectionHelper.method(8274081470539946090L, serializedName);
      List properties;
      try {
        properties = (List) propertiesOf.invoke(null, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator = properties.iterator();
      while (iterator.hasNext()) {
        BeanProperty property = (BeanProperty) iterator.next();
        Node match = null;
        // Children are searched in document order and the first whose node name equals the
        // property name is used, so later children with the same name are ignored; the property
        // name is fetched again for each child.
        Node child = el.getFirstChild();
        while (child != null) {
          String childName = child.getNodeName();
          Object[] nameArgs = ReflectionHelper.args(nameKeyHigh, (short) nameKeyMid, nameKeyLow);
          Method nameOf = ReflectionHelper.method(8274021876843944238L, serializedName);
          String propertyName;
          try {
            propertyName = (String) nameOf.invoke(property, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (childName.equals(propertyName)) {
            match = child;
            break;
          }
          child = child.getNextSibling();
        }
        // Properties without a matching child element are left untouched.
        if (match == null) {
          continue;
        }
        Object[] collectionArgs = ReflectionHelper.args(property, collectionKey);
        Method collectionCheck = ReflectionHelper.method(8439243666835878903L, serializedName);
        boolean collection;
        try {
          collection = (Boolean) collectionCheck.invoke(null, collectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object value;
        // Collection properties are read from every Element child of the match, in order, into a
        // new ArrayList, and the instanceof test skips the text and whitespace nodes between them;
        // a match with no element children gives an empty list rather than null.
        if (collection) {
          ArrayList items = new ArrayList<>();
          Node item = match.getFirstChild();
          while (item != null) {
            if (item instanceof Element) {
              Object[] readArgs = ReflectionHelper.args((Element) item, arrayName, childKey);
              Method read = ReflectionHelper.method(8438800869337280779L, serializedName);
              Object element;
              try {
                element = read.invoke(null, readArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              items.add(element);
            }
            item = item.getNextSibling();
          }
          value = items;
        } else {
          Object[] typeArgs = ReflectionHelper.args(typeKey);
          Method typeOf = ReflectionHelper.method(8439413903765003878L, serializedName);
          Object type;
          try {
            type = typeOf.invoke(property, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] typePrimitiveArgs = ReflectionHelper.args(primitiveKey, type);
          Method typePrimitiveCheck = ReflectionHelper.method(8439180143190212914L, serializedName);
          boolean primitiveProperty;
          try {
            primitiveProperty = (Boolean) typePrimitiveCheck.invoke(null, typePrimitiveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Whether the value is parsed or read as a nested element depends on the property's
          // declared type from the reflected type call, not on anything in the XML.
          if (primitiveProperty) {
            Object[] textArgs = ReflectionHelper.args(textKey, match.getTextContent());
            Method textOf = ReflectionHelper.method(8439082789184262608L, serializedName);
            String text;
            try {
              text = (String) textOf.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] propertyTypeArgs = ReflectionHelper.args(typeKey);
            Method propertyTypeOf = ReflectionHelper.method(8439413903765003878L, serializedName);
            Object propertyType;
            try {
              propertyType = propertyTypeOf.invoke(property, propertyTypeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] parseArgs = ReflectionHelper.args(text, propertyType, parseKey);
            Method parse = ReflectionHelper.method(8439256054352903159L, serializedName);
            try {
              value = parse.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            Object firstNested = match.getChildNodes().item(0);
            // A non-simple property element must have at least one child node; item(0) returns
            // null on an empty NodeList, and the message then appends the match node itself.
            if (firstNested == null) {
              throw new RuntimeException(decodeString(-1541514270 - -(char) -8472,
                  1541514270 - (char) -20171, (int) serializedName) + match);
            }
            // The first child is cast to Element, so the nested object's element has to come
            // first, before any text node.
            Object[] readArgs = ReflectionHelper.args((Element) match.getChildNodes().item(0), arrayName, childKey);
            Method read = ReflectionHelper.method(8438800869337280779L, serializedName);
            try {
              value = read.invoke(null, readArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // A setter is obtained and called for every matched property, including one whose value is
        // an empty list.
        Object[] setterArgs = ReflectionHelper.args(setterKey);
        Method setterOf = ReflectionHelper.method(8439369039506443363L, serializedName);
        Object setter;
        try {
          setter = setterOf.invoke(property, setterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The value is wrapped in a one-element array beside the instance, the form a
        // single-argument setter takes when invoked reflectively.
        Object[] invokeArgs = ReflectionHelper.args(instance, new Object[]{value});
        Method invokeMethod = ReflectionHelper.method(8297124490339335564L, serializedName);
        try {
          invokeMethod.invoke(setter, invokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Setters have run in the order of the property list, and properties without a match keep
      // what the constructor set.
      return instance;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Forwards obj, a value read from a static field and a derived key to a looked-up static method
   * and returns its String result unchanged.
   */
  public static String formatObject(Object obj, long serializedName) {
    try {
      Object[] formatArgs = ReflectionHelper.args(obj,
          ReflectionHelper.field(508177808832002827L, serializedName).get(null), serializedName ^ 0x68c2760a4acdL);
      Method format = ReflectionHelper.method(508235884050119235L, serializedName);
      try {
        return (String) format.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Splits contextKey into the int, short, int triple that serializeObject takes, so contextKey
   * 0xABCD12345678 gives 0xABCD, (short) 0x1234 and 0x5678, and passes the caller's context along
   * for property filtering.
   */
  public static String formatWith(Object obj, FormatContext context, long serializedName) {
    try {
      long contextKey = serializedName ^ 0x30528ac7b8e1L;
      Object[] formatArgs = ReflectionHelper.args(obj, (int) (contextKey >>> 32),
          (short) (int) (contextKey << 32 >>> 48), (int) (contextKey << 48 >>> 48), context);
      Method format = ReflectionHelper.method(5603962067484796792L, serializedName);
      try {
        return (String) format.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static String serializeObject(Object obj, int objectName, short arrayName, int decodedArrayName,
      FormatContext context) {
    try {
      // Rebuilds the key from its parts: objectName fills bits 32 to 63, arrayName bits 16 to 31
      // and decodedArrayName bits 0 to 15. Shifting left by 48 and then right by 32 without sign
      // removes the sign extension of a negative short, so (short) 0x8000 adds 0x80000000 and not
      // a run of ones.
      long serializedName = (long) objectName << 32 | (long) arrayName << 48 >>> 32
          | (long) decodedArrayName << 48 >>> 48;
      long primitiveKey = serializedName ^ 0x2f3cce07a6f7L;
      long valueKey = serializedName ^ 0x531772ab5328L;
      long escapeKey = serializedName ^ 0x6c8183edeb56L;
      long propertiesKey = serializedName ^ 0x616b33d3e9b8L;
      long getterKey = serializedName ^ 0x437a5625811L;
      long nameKey = serializedName ^ 0x62a2c869288bL;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long collectionKey = serializedName ^ 0x2395a2e9aee2L;
      long childKey = serializedName ^ 0L;
      int childKeyHigh = (int) (childKey >>> 32);
      int childKeyMid = (int) (childKey << 32 >>> 48);
      int childKeyLow = (int) (childKey << 48 >>> 48);
      long typeKey = serializedName ^ 0x2dcb052112dbL;
      try {
        StringBuilder sb = new StringBuilder();
        // obj must not be null, since getClass() would throw NullPointerException, which the catch
        // below wraps in RuntimeException.
        Class clazz = obj.getClass();
        Object[] simpleNameArgs = ReflectionHelper.args(clazz.getName());
        Method simpleNameOf = ReflectionHelper.method(-782436867237859872L, serializedName);
        String simpleName;
        try {
          simpleName = (String) simpleNameOf.invoke(null, simpleNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        sb.append("").append(simpleName).append("");
        Object objectClass = obj.getClass();
        Object[] primitiveArgs = ReflectionHelper.args(primitiveKey, objectClass);
        Method primitiveCheck = ReflectionHelper.method(-781709046086270711L, serializedName);
        boolean primitive;
        try {
          primitive = (Boolean) primitiveCheck.invoke(null, primitiveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The check runs on the runtime class, so an enum constant or boxed number at the top
        // level is written as its escaped text instead of as properties.
        if (primitive) {
          Object[] valueArgs = ReflectionHelper.args(valueKey, obj);
          Method valueOf = ReflectionHelper.method(-782251356134399032L, serializedName);
          Object text;
          try {
            text = valueOf.invoke(null, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] escapeArgs = ReflectionHelper.args(text, escapeKey);
          Method escape = ReflectionHelper.method(-782343031602696109L, serializedName);
          String escaped;
          try {
            escaped = (String) escape.invoke(null, escapeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          sb.append(escaped);
        } else {
          Object[] propertiesArgs = ReflectionHelper.args(clazz, propertiesKey);
          Method propertiesOf = ReflectionHelper.method(-943430311073589167L, serializedName);
          List properties;
          try {
            properties = (List) propertiesOf.invoke(null, propertiesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each property is first offered to context, and rejected properties are skipped before
          // their getter is looked up or called.
          for (BeanProperty property : (List<BeanProperty>) properties) {
            Object[] includeArgs = ReflectionHelper.args(property);
            Method includeCheck = ReflectionHelper.method(-782695608229383838L, serializedName);
            boolean included;
            try {
              included = (Boolean) includeCheck.invoke(context, includeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!included) {
              continue;
            }
            Object[] getterArgs = ReflectionHelper.args(getterKey);
            Method getterOf = ReflectionHelper.method(-943233657119872610L, serializedName);
            Object getter;
            try {
              getter = getterOf.invoke(property, getterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] invokeArgs = ReflectionHelper.args(obj, new Object[0]);
            Method invokeMethod = ReflectionHelper.method(-928167444140442185L, serializedName);
            Object value;
            try {
              // The getter is called on obj with an empty argument array.
              value = invokeMethod.invoke(getter, invokeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Null values and Class values are not written.
            if (value == null || value instanceof Class) {
              continue;
            }
            StringBuilder head = sb.append("");
            Object[] nameArgs = ReflectionHelper.args(nameKeyHigh, (short) nameKeyMid, nameKeyLow);
            Method nameOf = ReflectionHelper.method(-943493761648060139L, serializedName);
            String propertyName;
            try {
              propertyName = (String) nameOf.invoke(property, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // head and sb are the same StringBuilder, since append returns its receiver; the
            // separate names only split the chain.
            head.append(propertyName).append("");
            Object[] collectionArgs = ReflectionHelper.args(property, collectionKey);
            Method collectionCheck = ReflectionHelper.method(-782213437378513972L, serializedName);
            boolean collection;
            try {
              collection = (Boolean) collectionCheck.invoke(null, collectionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Collection items are written one after another with no wrapper per item, each
            // through a reflected call given the item, childKey's three parts and the same
            // context; a value that does not implement Collection throws ClassCastException at the
            // cast.
            if (collection) {
              for (Object item : (Collection) value) {
                Object[] itemArgs = ReflectionHelper.args(item, childKeyHigh, (short) childKeyMid, childKeyLow, context);
                Method serialize = ReflectionHelper.method(-782371115300921447L, serializedName);
                String itemXml;
                try {
                  itemXml = (String) serialize.invoke(null, itemArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(itemXml);
              }
            } else {
              Object[] typeArgs = ReflectionHelper.args(typeKey);
              Method typeOf = ReflectionHelper.method(-781972290537234851L, serializedName);
              Object type;
              try {
                type = typeOf.invoke(property, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] typePrimitiveArgs = ReflectionHelper.args(primitiveKey, type);
              Method typePrimitiveCheck = ReflectionHelper.method(-781709046086270711L, serializedName);
              boolean primitiveValue;
              try {
                primitiveValue = (Boolean) typePrimitiveCheck.invoke(null, typePrimitiveArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // For a non-collection value, writing it as text depends on the declared property
              // type, while nested values are handed on whole and typed again by their own runtime
              // class.
              if (primitiveValue) {
                Object[] valueArgs = ReflectionHelper.args(valueKey, value);
                Method valueOf = ReflectionHelper.method(-782251356134399032L, serializedName);
                Object text;
                try {
                  text = valueOf.invoke(null, valueArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] escapeArgs = ReflectionHelper.args(text, escapeKey);
                Method escape = ReflectionHelper.method(-782343031602696109L, serializedName);
                String escaped;
                try {
                  escaped = (String) escape.invoke(null, escapeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(escaped);
              } else {
                Object[] nestedArgs = ReflectionHelper.args(value, childKeyHigh, (short) childKeyMid, childKeyLow, context);
                Method serialize = ReflectionHelper.method(-782371115300921447L, serializedName);
                String nestedXml;
                try {
                  nestedXml = (String) serialize.invoke(null, nestedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sb.append(nestedXml);
              }
            }
            // tail is the same builder as sb; the property's closing part is the decoded string
            // followed by the property name, fetched a second time.
            StringBuilder tail = sb.append(decodeString(-1540596780 - -24350, -1540596780 - -14242, (int) serializedName));
            Object[] tailNameArgs = ReflectionHelper.args(nameKeyHigh, (short) nameKeyMid, nameKeyLow);
            Method tailNameOf = ReflectionHelper.method(-943493761648060139L, serializedName);
            String tailName;
            try {
              tailName = (String) tailNameOf.invoke(property, tailNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            tail.append(tailName).append("");
          }
        }
        // The object's closing part reuses simpleName from the start, so the opening and closing
        // names always match.
        sb.append(decodeString(-1540596780 - -24351, -1540596780 - -(char) -31484, (int) serializedName))
            .append(simpleName).append("");
        return sb.toString();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns true when the property's type, taken through a reflected call on property, is
   * Collection or any subtype such as List, Set or ArrayList; Map and array types give false
   * because they do not implement Collection, and a null type makes isAssignableFrom throw
   * NullPointerException.
   */
  private static boolean isCollection(BeanProperty property, long serializedName) {
    try {
      long typeKey = serializedName ^ 0xe5ea7c8bc39L;
      Class clazz = Collection.class;
      Object[] typeArgs = ReflectionHelper.args(typeKey);
      Method typeOf = ReflectionHelper.method(6613469866890227903L, serializedName);
      Class type;
      try {
        type = (Class) typeOf.invoke(property, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return clazz.isAssignableFrom(type);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static String simpleNameOf(String path) {
    return path.substring(path.lastIndexOf("") + 1);
  }

  private static String prefixWith(String prefix, String value) {
    return value + "" + prefix;
  }

  /**
   * Enum types count as simple without any lookup; any other type must appear among the values of
   * a Map read from a static field, and because Class equality is identity, a subclass of a listed
   * type does not match.
   */
  private static boolean isPrimitiveOrEnum(long serializedName, Class type) {
    try {
      if (type.isEnum()) {
        return true;
      }
      return ((Map) ReflectionHelper.field(6039732263894661701L, serializedName).get(null)).containsValue(type);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * parseValue reads dates back through DateFormats.get().parse and enums through Enum.valueOf,
   * which takes the name that an enum's default toString gives; a null value throws
   * NullPointerException at toString.
   */
  private static String valueToString(@NotNull long serializedName, @NotNull Object value) {
    try {
      if (value instanceof Date) {
        return DateFormats.get().format(value);
      }
      return value.toString();
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Checks the target type in a fixed order and converts text with the matching parser, treating
   * the primitive and the wrapper class alike, so "42" with int.class returns Integer 42; a
   * failure shows up as the library exception, NumberFormatException for numbers and
   * IllegalArgumentException from Enum.valueOf for an unknown constant name.
   */
  public static Object parseValue(String text, Class targetType, long serializedName) {
    try {
      if (String.class.equals(targetType)) {
        return text;
      }
      if (targetType.isEnum()) {
        return Enum.valueOf(targetType, text);
      }
      if (long.class.equals(targetType) || Long.class.equals(targetType)) {
        return Long.parseLong(text);
      }
      if (int.class.equals(targetType) || Integer.class.equals(targetType)) {
        return Integer.parseInt(text);
      }
      if (short.class.equals(targetType) || Short.class.equals(targetType)) {
        return Short.parseShort(text);
      }
      if (float.class.equals(targetType) || Float.class.equals(targetType)) {
        return Float.parseFloat(text);
      }
      if (double.class.equals(targetType) || Double.class.equals(targetType)) {
        return Double.parseDouble(text);
      }
      if (byte.class.equals(targetType) || Byte.class.equals(targetType)) {
        return Byte.parseByte(text);
      }
      if (boolean.class.equals(targetType) || Boolean.class.equals(targetType)) {
        // Boolean.parseBoolean never throws: only "true", in any case, gives true, and any other
        // text, null included, gives false.
        return Boolean.parseBoolean(text);
      }
      if (Date.class.equals(targetType)) {
        // A ParseException is swallowed so that the RuntimeException below, which carries the
        // offending text, is the one thrown.
        try {
          return DateFormats.get().parse(text);
        } catch (ParseException e) {
          // reported below
        }
        throw new RuntimeException(decodeString(-17694450 - -(char) -18930,
            -17694450 - -(char) -13300, (int) serializedName) + text + "");
      }
      // Any type not handled above fails with a RuntimeException that names both the class and the
      // text.
      String name = targetType.getName();
      throw new RuntimeException(decodeString(-17694450 - -(char) -18929,
          17694450 - (char) -945, (int) serializedName) + name
          + decodeString(-17694450 - -(char) -18928, 17694450 - (char) -27626, (int) serializedName) + text);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * A null value is returned as null before any lookup; otherwise the text goes to a reflected
   * method invoked on an object held in a static field, with the derived key placed before the
   * value.
   */
  private static String escapeText(String value, long securityId) {
    try {
      long escapeKey = securityId ^ 0x29095b621447L;
      if (value == null) {
        return null;
      }
      Object escaper = ReflectionHelper.field(2194793594224268796L, securityId).get(null);
      Object[] escapeArgs = ReflectionHelper.args(escapeKey, value);
      Method escape = ReflectionHelper.method(2194806139825433037L, securityId);
      try {
        return (String) escape.invoke(escaper, escapeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Follows escapeText's pattern with its own key and static field, but here the value comes
   * before the key in the argument list; null in gives null out.
   */
  public static String unescapeText(long securityId, String value) {
    try {
      long unescapeKey = securityId ^ 0x5837568fad58L;
      if (value == null) {
        return null;
      }
      Object unescaper = ReflectionHelper.field(-6421178924150624918L, securityId).get(null);
      Object[] unescapeArgs = ReflectionHelper.args(value, unescapeKey);
      Method unescape = ReflectionHelper.method(-6421053141025560246L, securityId);
      try {
        return (String) unescape.invoke(unescaper, unescapeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static String findResponseField(int requestId, String responseName, short requestKey, int responseId) {
    try {
      // Packs requestId, requestKey and responseId into the same 48-bit layout that
      // serializeObject rebuilds, requestId in the high bits and responseId in the low ones.
      long serializedName = (long) requestId << 32 | (long) requestKey << 48 >>> 32 | (long) responseId << 48 >>> 48;
      long extractKey = serializedName ^ 0x2dee605fec88L;
      Object[] extractArgs = ReflectionHelper.args(responseName, extractKey,
          decodeString(-2057930070 - 32107, 2057930070 + (char) -32317, (int) serializedName));
      Method extract = ReflectionHelper.method(-5553190769115482536L, serializedName);
      String cachedName;
      try {
        cachedName = (String) extract.invoke(null, extractArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A non-null first extraction, made under a decoded tag, wins, and the field scan never
      // runs.
      if (cachedName != null) {
        return cachedName;
      }
      // Otherwise use the single String field of AbstractResponse; more than one gives null.
      String fieldName = null;
      // getDeclaredFields covers fields of every access level declared on AbstractResponse itself
      // but none it inherits, and the platform returns them in no particular order.
      Field[] responseFields = AbstractResponse.class.getDeclaredFields();
      int length = responseFields.length;
      for (int index = 0; index < length; index++) {
        Field responseField = responseFields[index];
        Class stringType = String.class;
        Object[] typeArgs = ReflectionHelper.noArgs();
        Method typeOf = ReflectionHelper.method(-5379042101123783944L, serializedName);
        Class fieldType;
        try {
          fieldType = (Class) typeOf.invoke(responseField, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Class equality is exact here, so only fields typed exactly String count.
        if (!stringType.equals(fieldType)) {
          continue;
        }
        if (fieldName != null) {
          return null;
        }
        Object[] nameArgs = ReflectionHelper.noArgs();
        Method nameOf = ReflectionHelper.method(-5553142652920326687L, serializedName);
        try {
          fieldName = (String) nameOf.invoke(responseField, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (fieldName == null) {
        return null;
      }
      // The extraction is repeated with the found field's name as the tag, and it may still return
      // null.
      Object[] fieldArgs = ReflectionHelper.args(responseName, extractKey, fieldName);
      Method extractField = ReflectionHelper.method(-5553190769115482536L, serializedName);
      try {
        return (String) extractField.invoke(null, fieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Finds the first field of AbstractResponse typed ResponseCode, extracts the text stored under
   * that field's name in response, and converts it to a ResponseCode through a reflected static
   * call.
   */
  public static ResponseCode responseCodeOf(String response, long serializedName) {
    long extractKey = serializedName ^ 0x1fefbaf1f761L;
    try {
      Field[] fields = AbstractResponse.class.getDeclaredFields();
      int length = fields.length;
      for (int i = 0; i < length; i++) {
        Field field = fields[i];
        Class codeType = ResponseCode.class;
        Object[] typeArgs = ReflectionHelper.noArgs();
        Method typeOf = ReflectionHelper.method(-5858901964501583599L, serializedName);
        Class fieldType;
        try {
          fieldType = (Class) typeOf.invoke(field, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!codeType.equals(fieldType)) {
          continue;
        }
        Object[] nameArgs = ReflectionHelper.noArgs();
        Method nameOf = ReflectionHelper.method(-6267194098924188152L, serializedName);
        Object fieldName;
        try {
          fieldName = nameOf.invoke(field, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] extractArgs = ReflectionHelper.args(response, extractKey, fieldName);
        Method extract = ReflectionHelper.method(-6267277390367773263L, serializedName);
        String value;
        try {
          value = (String) extract.invoke(null, extractArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Missing text gives null without any other field being tried, since the method returns
        // inside the loop.
        if (value == null) {
          return null;
        }
        Object[] codeArgs = ReflectionHelper.args(value);
        Method codeOf = ReflectionHelper.method(-6267168689043526438L, serializedName);
        Object code;
        try {
          code = codeOf.invoke(null, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (ResponseCode) code;
      }
      // Reached only when AbstractResponse declares no field typed ResponseCode.
      return null;
    } catch (Throwable e) {
      // Every failure, a lookup or conversion error included, becomes null, so callers cannot tell
      // a failed read from an absent code.
      return null;
    }
  }

  /**
   * Returns a new builder on each call, and newDefaultInstance uses the platform's built-in parser
   * rather than one found through service lookup.
   */
  private static DocumentBuilder createDocumentBuilder(long serializedName) {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    // Comment nodes are left out of parsed trees; the whitespace setting only removes whitespace
    // that a DTD marks as ignorable, so documents without one keep their whitespace text nodes.
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // Five parser features are switched on or off by name; setFeature throws
      // ParserConfigurationException for an unsupported name, and that ends up as
      // IllegalStateException below.
      factory.setFeature(decodeString(-618388260 - -(char) -18018, -618388260 - -(char) -12062, (int) serializedName), true);
      factory.setFeature(decodeString(-618388260 - -(char) -18017, 618388260 - 28177, (int) serializedName), false);
      factory.setFeature(decodeString(-618388260 - -(char) -18020, -618388260 - -(char) -18504, (int) serializedName), false);
      factory.setFeature(decodeString(-618388260 - -(char) -18019, 618388260 - (char) -16029, (int) serializedName), true);
      factory.setFeature(decodeString(-618388260 - -(char) -18014, 618388260 - (char) -9518, (int) serializedName), false);
      // XInclude processing stays off, and entity references are kept as nodes instead of being
      // replaced by their text.
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the text between the first start tag and the next closing tag after it, or null when
   * either is missing; with the start tag at index 10 and six characters long, the closing search
   * begins at 16 and the result runs from 16 up to the closing index.
   */
  private static String extractBetween(String xml, String tag, long serializedName) {
    try {
      String startTag = "" + tag + "";
      int start = xml.indexOf(startTag);
      if (start >= 0) {
        int end = xml.indexOf(decodeString(-452322570 - 2371, -452322570 - -12450, (int) serializedName) + tag + "",
            start + startTag.length());
        // end > start holds whenever the closing tag is found, because the search begins past the
        // start tag, while indexOf gives -1 when it is not.
        if (end > start) {
          return xml.substring(start + startTag.length(), end);
        }
      }
      return null;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * XORs each character with key ^ mask, the mask cycling through seven values by index: with key
   * 19, index 0 uses 19 ^ 9 = 26, index 2 uses 19 ^ 64 = 83, and index 7 starts the cycle again.
   * The do-while touches chars[0] before checking the length, so an empty chunk throws
   * ArrayIndexOutOfBoundsException.
   */
  private static String decodeChunk(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 9;
          break;
        case 1:
          mask = 21;
          break;
        case 2:
          mask = 64;
          break;
        case 3:
          mask = 9;
          break;
        case 4:
          mask = 39;
          break;
        case 5:
          mask = 73;
          break;
        default:
          mask = 119;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    // intern returns the one canonical String for equal contents, so equal decoded chunks share a
    // single instance.
    return new String(chars).intern();
  }

  /**
   * Selects slot (id ^ key ^ 0x4bb7) & 0xffff, which has to fall within 0 to 12, and decodes it
   * only once; the low byte of the slot's first character picks an offset from the table below,
   * and seed ^ key supplies two starting keys.
   */
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x4bb7) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      // Cases 0 to 254 are listed and the default covers 255, so every low byte maps to exactly
      // one offset.
      switch (chars[0] & 0xff) {
        case 0: offset = 151; break;
        case 1: offset = 239; break;
        case 2: offset = 186; break;
        case 3: offset = 43; break;
        case 4: offset = 215; break;
        case 5: offset = 85; break;
        case 6: offset = 63; break;
        case 7: offset = 118; break;
        case 8: offset = 228; break;
        case 9: offset = 69; break;
        case 10: offset = 214; break;
        case 11: offset = 42; break;
        case 12: offset = 208; break;
        case 13: offset = 53; break;
        case 14: offset = 133; break;
        case 15: offset = 160; break;
        case 16: offset = 119; break;
        case 17: offset = 74; break;
        case 18: offset = 31; break;
        case 19: offset = 106; break;
        case 20: offset = 236; break;
        case 21: offset = 59; break;
        case 22: offset = 251; break;
        case 23: offset = 33; break;
        case 24: offset = 148; break;
        case 25: offset = 5; break;
        case 26: offset = 98; break;
        case 27: offset = 127; break;
        case 28: offset = 181; break;
        case 29: offset = 107; break;
        case 30: offset = 65; break;
        case 31: offset = 66; break;
        case 32: offset = 254; break;
        case 33: offset = 164; break;
        case 34: offset = 96; break;
        case 35: offset = 165; break;
        case 36: offset = 75; break;
        case 37: offset = 10; break;
        case 38: offset = 191; break;
        case 39: offset = 95; break;
        case 40: offset = 97; break;
        case 41: offset = 21; break;
        case 42: offset = 34; break;
        case 43: offset = 134; break;
        case 44: offset = 235; break;
        case 45: offset = 18; break;
        case 46: offset = 145; break;
        case 47: offset = 143; break;
        case 48: offset = 117; break;
        case 49: offset = 248; break;
        case 50: offset = 175; break;
        case 51: offset = 56; break;
        case 52: offset = 217; break;
        case 53: offset = 11; break;
        case 54: offset = 222; break;
        case 55: offset = 227; break;
        case 56: offset = 153; break;
        case 57: offset = 216; break;
        case 58: offset = 15; break;
        case 59: offset = 197; break;
        case 60: offset = 130; break;
        case 61: offset = 234; break;
        case 62: offset = 246; break;
        case 63: offset = 114; break;
        case 64: offset = 170; break;
        case 65: offset = 24; break;
        case 66: offset = 89; break;
        case 67: offset = 112; break;
        case 68: offset = 157; break;
        case 69: offset = 176; break;
        case 70: offset = 180; break;
        case 71: offset = 122; break;
        case 72: offset = 108; break;
        case 73: offset = 152; break;
        case 74: offset = 32; break;
        case 75: offset = 77; break;
        case 76: offset = 124; break;
        case 77: offset = 192; break;
        case 78: offset = 79; break;
        case 79: offset = 252; break;
        case 80: offset = 6; break;
        case 81: offset = 240; break;
        case 82: offset = 49; break;
        case 83: offset = 50; break;
        case 84: offset = 109; break;
        case 85: offset = 238; break;
        case 86: offset = 249; break;
        case 87: offset = 121; break;
        case 88: offset = 91; break;
        case 89: offset = 200; break;
        case 90: offset = 188; break;
        case 91: offset = 88; break;
        case 92: offset = 19; break;
        case 93: offset = 30; break;
        case 94: offset = 99; break;
        case 95: offset = 146; break;
        case 96: offset = 211; break;
        case 97: offset = 113; break;
        case 98: offset = 54; break;
        case 99: offset = 61; break;
        case 100: offset = 193; break;
        case 101: offset = 84; break;
        case 102: offset = 27; break;
        case 103: offset = 241; break;
        case 104: offset = 17; break;
        case 105: offset = 201; break;
        case 106: offset = 68; break;
        case 107: offset = 202; break;
        case 108: offset = 149; break;
        case 109: offset = 183; break;
        case 110: offset = 40; break;
        case 111: offset = 156; break;
        case 112: offset = 120; break;
        case 113: offset = 14; break;
        case 114: offset = 9; break;
        case 115: offset = 247; break;
        case 116: offset = 245; break;
        case 117: offset = 206; break;
        case 118: offset = 231; break;
        case 119: offset = 141; break;
        case 120: offset = 46; break;
        case 121: offset = 204; break;
        case 122: offset = 147; break;
        case 123: offset = 52; break;
        case 124: offset = 110; break;
        case 125: offset = 131; break;
        case 126: offset = 167; break;
        case 127: offset = 253; break;
        case 128: offset = 67; break;
        case 129: offset = 1; break;
        case 130: offset = 62; break;
        case 131: offset = 64; break;
        case 132: offset = 220; break;
        case 133: offset = 242; break;
        case 134: offset = 125; break;
        case 135: offset = 132; break;
        case 136: offset = 140; break;
        case 137: offset = 83; break;
        case 138: offset = 171; break;
        case 139: offset = 60; break;
        case 140: offset = 71; break;
        case 141: offset = 86; break;
        case 142: offset = 194; break;
        case 143: offset = 8; break;
        case 144: offset = 101; break;
        case 145: offset = 172; break;
        case 146: offset = 230; break;
        case 147: offset = 51; break;
        case 148: offset = 3; break;
        case 149: offset = 16; break;
        case 150: offset = 92; break;
        case 151: offset = 161; break;
        case 152: offset = 137; break;
        case 153: offset = 111; break;
        case 154: offset = 250; break;
        case 155: offset = 243; break;
        case 156: offset = 80; break;
        case 157: offset = 25; break;
        case 158: offset = 195; break;
        case 159: offset = 187; break;
        case 160: offset = 128; break;
        case 161: offset = 37; break;
        case 162: offset = 38; break;
        case 163: offset = 23; break;
        case 164: offset = 47; break;
        case 165: offset = 207; break;
        case 166: offset = 102; break;
        case 167: offset = 166; break;
        case 168: offset = 126; break;
        case 169: offset = 2; break;
        case 170: offset = 155; break;
        case 171: offset = 185; break;
        case 172: offset = 203; break;
        case 173: offset = 129; break;
        case 174: offset = 233; break;
        case 175: offset = 224; break;
        case 176: offset = 44; break;
        case 177: offset = 169; break;
        case 178: offset = 179; break;
        case 179: offset = 48; break;
        case 180: offset = 232; break;
        case 181: offset = 218; break;
        case 182: offset = 90; break;
        case 183: offset = 223; break;
        case 184: offset = 76; break;
        case 185: offset = 189; break;
        case 186: offset = 173; break;
        case 187: offset = 209; break;
        case 188: offset = 93; break;
        case 189: offset = 159; break;
        case 190: offset = 45; break;
        case 191: offset = 174; break;
        case 192: offset = 4; break;
        case 193: offset = 7; break;
        case 194: offset = 39; break;
        case 195: offset = 237; break;
        case 196: offset = 255; break;
        case 197: offset = 142; break;
        case 198: offset = 229; break;
        case 199: offset = 82; break;
        case 200: offset = 28; break;
        case 201: offset = 123; break;
        case 202: offset = 29; break;
        case 203: offset = 212; break;
        case 204: offset = 221; break;
        case 205: offset = 22; break;
        case 206: offset = 115; break;
        case 207: offset = 213; break;
        case 208: offset = 198; break;
        case 209: offset = 105; break;
        case 210: offset = 136; break;
        case 211: offset = 72; break;
        case 212: offset = 219; break;
        case 213: offset = 190; break;
        case 214: offset = 138; break;
        case 215: offset = 226; break;
        case 216: offset = 20; break;
        case 217: offset = 35; break;
        case 218: offset = 144; break;
        case 219: offset = 81; break;
        case 220: offset = 55; break;
        case 221: offset = 163; break;
        case 222: offset = 26; break;
        case 223: offset = 158; break;
        case 224: offset = 57; break;
        case 225: offset = 178; break;
        case 226: offset = 135; break;
        case 227: offset = 12; break;
        case 228: offset = 0; break;
        case 229: offset = 168; break;
        case 230: offset = 13; break;
        case 231: offset = 100; break;
        case 232: offset = 104; break;
        case 233: offset = 70; break;
        case 234: offset = 154; break;
        case 235: offset = 78; break;
        case 236: offset = 73; break;
        case 237: offset = 205; break;
        case 238: offset = 244; break;
        case 239: offset = 196; break;
        case 240: offset = 150; break;
        case 241: offset = 210; break;
        case 242: offset = 103; break;
        case 243: offset = 177; break;
        case 244: offset = 139; break;
        case 245: offset = 184; break;
        case 246: offset = 58; break;
        case 247: offset = 116; break;
        case 248: offset = 225; break;
        case 249: offset = 199; break;
        case 250: offset = 162; break;
        case 251: offset = 41; break;
        case 252: offset = 36; break;
        case 253: offset = 182; break;
        case 254: offset = 94; break;
        default: offset = 87; break;
      }
      int mixed = seed ^ key;
      // Each starting key is one byte of seed ^ key minus the offset, brought back into 0 to 255:
      // a byte of 5 with offset 9 gives -4, which becomes 252.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own rolling key.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The key is rotated right by three within a byte and mixed with the character just
          // decoded, so each position depends on all earlier positions of the same parity; key
          // 0x10 becomes 0x02 before the XOR, because the bit shifted above bit 7 is masked off.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The result is interned and stored, so later lookups of this slot cost a single array read.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The cast to T is unchecked and erased, and callers infer T as RuntimeException, so any
   * Throwable, checked ones included, is thrown as is; the RuntimeException return type only lets
   * callers write throw rethrow(e) to end a path.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T) x;
  }
}
