/*
 * Binds XML text to Java bean objects and back, and pulls single tagged values out of raw response
 * text. Parsing takes a pooled DocumentBuilder, parses the string, hands the builder back and then
 * walks the root element. Each element name picks a Java type: simple types are parsed from their
 * text, and other types are instantiated and filled property by property through setters,
 * recursing into child elements. Serialization walks an object's getters the same way, writing one
 * element for each non-null property a NameResolver accepts and recursing into collections and
 * nested beans. Internal calls go through Methods found by a numeric id and the caller's key, and
 * each callee receives a key derived from that key by XOR with a fixed constant.
 */
package com.jetbrains.beans;

import com.intellij.ide.license.ReflectionHelper;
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

public class XmlBinder {
  /**
   * Holds DocumentBuilder objects; it is created once in the static initializer with the size
   * argument 1, a new PoolFactory and a key made by XORing two constants.
   */
  private static final ObjectPool<DocumentBuilder> builderPool;

  /**
   * Maps the simple name of each built-in value class to the class, so "long" and "Long" are
   * separate keys for the primitive and the boxed type; it is built in the static initializer from
   * 16 classes whose names are all distinct, so Collectors.toMap never meets a duplicate key.
   */
  private static final Map<String, Class<?>> classesByName;

  /**
   * Calls a static method found by id, passing the XML, a key derived from the given one by XOR
   * and a decoded string, and returns whatever that method returns. An exception thrown inside the
   * target is unwrapped from InvocationTargetException and rethrown unchanged and unchecked
   * through sneakyThrow, so callers see the real failure instead of the reflection wrapper.
   */
  public static Object invokeNamed(long key, String xml) {
    try {
      // The key also fixes the decoded string, since decodeString receives the key's low 32 bits
      // as its third argument.
      Object[] args = ReflectionHelper.packArgs(xml, key ^ 0x409ce3a71064L, decodeString(-1021559580 - -27275, 1021559580 - (char) -29420, (int) key));
      Method method = ReflectionHelper.findMethod(-2997218257219842635L, key);
      try {
        // A null target means a static call; every reflective call in this class unwraps
        // InvocationTargetException the same way so the target's own exception surfaces.
        return method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Parses the XML string into a DOM document with a pooled builder and hands the root element,
   * packageName and a derived key to a static reader found by id, returning what it builds. The
   * steps run in a fixed order: acquire, fetch the builder, parse, release, read. Release sits in
   * a finally block, so the builder goes back even when parsing fails, and reading only starts
   * once the whole document has been built.
   */
  public static Object parseXml(String source, long key, String packageName) {
    try {
      // Each callee gets its own key, the caller's key XORed with a fixed constant; callees that
      // take the key split in two receive the top byte and the low 56 bits separately and rejoin
      // them with a shift and an OR.
      long acquireKey = key ^ 0x9d6bb417d86L;
      long builderKey = key ^ 0x5fb09bfecfL;
      // For a key of 0xAB00000000001234 the byte is 0xAB, which is -85 once cast to byte, and the
      // low part is 0x1234; in the callee, (long) keyByte << 56 pushes the sign-extended bits out,
      // and OR-ing the low part restores 0xAB00000000001234.
      int builderKeyByte = (int) (builderKey >>> 56);
      long builderKeyLow = builderKey << 8 >>> 8;
      long releaseKey = key ^ 0x2ca3c1d9b1b3L;
      int releaseKeyByte = (int) (releaseKey >>> 56);
      long releaseKeyLow = releaseKey << 8 >>> 8;
      long readKey = key ^ 0xdabf491607eL;
      try {
        // The pool object comes from a static field found by id and is read with get(null) because
        // the field is static.
        Object pool = ReflectionHelper.findField(-4178752602003868572L, key).get(null);
        Object[] acquireArgs = ReflectionHelper.packArgs(acquireKey);
        Method acquireMethod = ReflectionHelper.findMethod(-4178639003799934817L, key);
        PooledBuilder pooledBuilder;
        try {
          // Acquire and release are called on the pool and on the pooled wrapper; the
          // DocumentBuilder itself is fetched from the wrapper in a separate call below.
          pooledBuilder = (PooledBuilder) acquireMethod.invoke(pool, acquireArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document doc;
        try {
          Object[] builderArgs = ReflectionHelper.packArgs((byte) builderKeyByte, builderKeyLow);
          Method builderMethod = ReflectionHelper.findMethod(-4178584571874128244L, key);
          Object builder;
          try {
            builder = builderMethod.invoke(pooledBuilder, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The string is wrapped in an InputSource over a StringReader, so no file, URL or
          // byte-decoding step is involved; malformed XML throws SAXException here.
          doc = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(source)));
        } finally {
          // Runs on success and on failure alike, so the pooled builder is always handed back; if
          // the release call throws, its exception replaces any pending parse error, as Java does
          // for exceptions thrown in finally.
          Object[] releaseArgs = ReflectionHelper.packArgs((byte) releaseKeyByte, releaseKeyLow);
          Method releaseMethod = ReflectionHelper.findMethod(-4178558900631277589L, key);
          try {
            // Release is invoked on the pooled wrapper with the split release key.
            releaseMethod.invoke(pooledBuilder, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Only the root element is read; other top-level nodes of the document are not looked at.
        Object[] readArgs = ReflectionHelper.packArgs(doc.getDocumentElement(), packageName, readKey);
        Method readMethod = ReflectionHelper.findMethod(-4177195502987928994L, key);
        try {
          return readMethod.invoke(null, readArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        // Checked exceptions from parsing or reflection, including targets unwrapped above, are
        // wrapped in RuntimeException here, while Errors skip this block and reach sneakyThrow
        // unchanged.
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads an element either into a simple value or into a new instance of its type with the properties set.
   */
  private static Object readElement(Element source, String packageName, long key) throws ClassNotFoundException, InstantiationException,
      IllegalAccessException, InvocationTargetException {
    try {
      // Keys for every callee are computed once up front; childKey is key XOR 0, so recursive
      // reads of nested elements receive exactly this call's key.
      long simpleTypeKey = key ^ 0x11dd4573466fL;
      long textKey = key ^ 0x597f32f35074L;
      long parseKey = key ^ 0x388235fcf0d9L;
      int parseKeyByte = (int) (parseKey >>> 56);
      long parseKeyLow = parseKey << 8 >>> 8;
      long propertiesKey = key ^ 0x672babf161daL;
      long nameKey = key ^ 0x78bf515e5d4L;
      long collectionKey = key ^ 0x3305b2470076L;
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x82ddf298bb1L;
      int typeKeyByte = (int) (typeKey >>> 56);
      long typeKeyLow = typeKey << 8 >>> 8;
      long setterKey = key ^ 0x3c9fab82f59dL;
      // The tag name is matched literally, so case counts: Integer and integer are different
      // names.
      String elementName = source.getNodeName();
      Map elTypesMap = (Map) ReflectionHelper.findField(-6450867030232667706L, key).get(null);
      Class javaType;
      // a known type name is used directly, any other name is resolved as a class
      if (elTypesMap.containsKey(elementName)) {
        elTypesMap = (Map) ReflectionHelper.findField(-6450867030232667706L, key).get(null);
        javaType = (Class) elTypesMap.get(elementName);
      } else {
        // Names missing from the map go to a static helper that gets the tag name and packageName
        // and returns a class name; Class.forName then throws ClassNotFoundException if no such
        // class exists.
        Object[] classNameArgs = ReflectionHelper.packArgs(elementName, packageName);
        Method classNameMethod = ReflectionHelper.findMethod(-6451379450730869876L, key);
        String className;
        try {
          className = (String) classNameMethod.invoke(null, classNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Class.forName loads and initializes the named class with this class's loader.
        javaType = Class.forName(className);
      }
      // The same simple-type helper later classifies property types, so the element's own type and
      // its properties follow one rule.
      Object[] simpleArgs = ReflectionHelper.packArgs(simpleTypeKey, (Object) javaType);
      Method simpleMethod = ReflectionHelper.findMethod(-6451298853401824654L, key);
      boolean isSimple;
      try {
        isSimple = (Boolean) simpleMethod.invoke(null, simpleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A simple element, such as a tag mapped to Integer with the text 42, yields only the parsed
      // value and no bean is created.
      if (isSimple) {
        // getTextContent joins the text of all descendants, and that text passes through a helper
        // before the parser sees it.
        Object[] textArgs = ReflectionHelper.packArgs(textKey, source.getTextContent());
        Method textMethod = ReflectionHelper.findMethod(-6451233462645725647L, key);
        Object text;
        try {
          text = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The parser receives the top key byte, the text, the type and the low 56 key bits, in
        // that order.
        Object[] parseArgs = ReflectionHelper.packArgs((byte) parseKeyByte, text, javaType, parseKeyLow);
        Method parseMethod = ReflectionHelper.findMethod(-6451165483301347294L, key);
        try {
          return parseMethod.invoke(null, parseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // create bean instance
      Object ret = javaType.newInstance();
      // read properties
      Object[] propsArgs = ReflectionHelper.packArgs(propertiesKey, javaType);
      // Properties of the bean's class come from a static helper, and their order fixes the order
      // in which the setters run.
      Method propsMethod = ReflectionHelper.findMethod(-6793730508814713103L, key);
      List props;
      try {
        props = (List) propsMethod.invoke(null, propsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each property is looked up among the element's direct children only; a property with no
      // matching child keeps whatever value the constructor gave it.
      Iterator iterator = props.iterator();
      while (iterator.hasNext()) {
        BeanProperty prop = (BeanProperty) iterator.next();
        Node propNode = null;
        // find the element for this property (if any)
        Node node = source.getFirstChild();
        // Linear scan of the direct children, fetching the property name again for every child;
        // the first child whose node name equals it wins, so later duplicates are ignored, and
        // text nodes, named #text, never match an ordinary property name.
        while (node != null) {
          String nodeName = node.getNodeName();
          Object[] propNameArgs = ReflectionHelper.packArgs(nameKey);
          Method propNameMethod = ReflectionHelper.findMethod(-6794215556020546288L, key);
          String propName;
          try {
            propName = (String) propNameMethod.invoke(prop, propNameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (nodeName.equals(propName)) {
            propNode = node;
            break;
          }
          node = node.getNextSibling();
        }
        if (propNode == null) {
          continue;
        }
        // A static helper given the property decides whether it is a collection before any of its
        // value is read.
        Object[] collectionArgs = ReflectionHelper.packArgs(collectionKey, prop);
        Method collectionMethod = ReflectionHelper.findMethod(-6450541554215111320L, key);
        boolean isCollection;
        try {
          isCollection = (Boolean) collectionMethod.invoke(null, collectionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object value;
        if (isCollection) {
          // process elements
          ArrayList instances = new ArrayList<>();
          // For a collection, every element child of the property node is read recursively as its
          // own object, whatever its tag, and text between them is skipped; for example, a
          // property node holding two child elements gives an ArrayList of two items.
          Node child = propNode.getFirstChild();
          while (child != null) {
            if (child instanceof Element) {
              Object[] childArgs = ReflectionHelper.packArgs((Element) child, packageName, childKey);
              Method childMethod = ReflectionHelper.findMethod(-6450962840452138464L, key);
              Object obj;
              try {
                obj = childMethod.invoke(null, childArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              instances.add(obj);
            }
            child = child.getNextSibling();
          }
          // The setter always receives an ArrayList, whatever collection type the property
          // declares.
          value = instances;
        } else {
          // The property's declared type is read from the property object with the split type key.
          Object[] typeArgs = ReflectionHelper.packArgs((byte) typeKeyByte, typeKeyLow);
          Method typeMethod = ReflectionHelper.findMethod(-6450488346353670092L, key);
          Object propType;
          try {
            propType = typeMethod.invoke(prop, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The declared type is classified by the same simple-type helper used for the element
          // type above.
          Object[] simplePropArgs = ReflectionHelper.packArgs(simpleTypeKey, propType);
          Method simplePropMethod = ReflectionHelper.findMethod(-6451298853401824654L, key);
          boolean isSimpleProp;
          try {
            isSimpleProp = (Boolean) simplePropMethod.invoke(null, simplePropArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (isSimpleProp) {
            // this is a leaf node: parse the node content to the target type
            Object[] propTextArgs = ReflectionHelper.packArgs(textKey, propNode.getTextContent());
            // The property node's text passes through the same text helper, and its result is cast
            // to String here, while the element path above keeps it as Object.
            Method propTextMethod = ReflectionHelper.findMethod(-6451233462645725647L, key);
            String text;
            try {
              text = (String) propTextMethod.invoke(null, propTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The declared type is fetched a second time, with the same key, to hand to the
            // parser.
            Object[] valueTypeArgs = ReflectionHelper.packArgs((byte) typeKeyByte, typeKeyLow);
            Method valueTypeMethod = ReflectionHelper.findMethod(-6450488346353670092L, key);
            Object valueType;
            try {
              valueType = valueTypeMethod.invoke(prop, valueTypeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionHelper.packArgs((byte) parseKeyByte, text, valueType, parseKeyLow);
            Method valueMethod = ReflectionHelper.findMethod(-6451165483301347294L, key);
            try {
              value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            // there must be some sub-element in the propNode
            if (propNode.getChildNodes().item(0) == null) {
              // An empty property node for a non-simple type is rejected with an exception whose
              // message is a decoded prefix followed by the node.
              throw new RuntimeException(decodeString(-735433770 - -(char) -21602, -735433770 - -(char) -15842, (int) key) + propNode);
            }
            // The first child node is taken as the value and must be an element, since it is cast
            // to Element; the recursive read then picks the nested type from that child's own tag,
            // not from the declared property type.
            Object[] subArgs = ReflectionHelper.packArgs((Element) propNode.getChildNodes().item(0), packageName, childKey);
            Method subMethod = ReflectionHelper.findMethod(-6450962840452138464L, key);
            try {
              value = subMethod.invoke(null, subArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // The setter is fetched from the property, then invoked through a method found by id with
        // the bean as target and a one-element array holding the value.
        Object[] setterArgs = ReflectionHelper.packArgs(setterKey);
        Method setterMethod = ReflectionHelper.findMethod(-6450381582121984753L, key);
        Object setter;
        try {
          setter = setterMethod.invoke(prop, setterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] invokeArgs = ReflectionHelper.packArgs(ret, new Object[]{value});
        Method invokeMethod = ReflectionHelper.findMethod(-6898960897584845015L, key);
        try {
          invokeMethod.invoke(setter, invokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The bean is returned with every matched property set; properties without a matching child
      // element are left as the constructor made them.
      return ret;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // =========================================== XML Serialization methods
  public static String stringify(byte keyByte, long key, Object obj) {
    try {
      // Rejoins the split key: the byte fills the top 8 bits and key << 8 >>> 8 keeps only the low
      // 56 bits of key, so anything in key's own top byte is dropped.
      long callKey = (long) keyByte << 56 | key << 8 >>> 8;
      // The callee receives the object, a value read from a static field found by id and a key
      // derived by XOR, and its String result is returned as is.
      Object[] args = ReflectionHelper.packArgs(obj, ReflectionHelper.findField(725108792982864384L, callKey).get(null), callKey ^ 0x73fd36455a00L);
      Method method = ReflectionHelper.findMethod(725152719817534813L, callKey);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Serializes the specified object to XML, using the given {@link NameResolver}.
   */
  public static String serialize(Object obj, NameResolver namer, long key) {
    try {
      // The namer is passed on unchanged together with the object and a key derived from the given
      // one by XOR; the callee's String is returned.
      Object[] args = ReflectionHelper.packArgs(obj, key ^ 0x2681021861fL, namer);
      Method method = ReflectionHelper.findMethod(5770396167646667136L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Recursively generates XML elements for each of the object's properties accepted by the namer.
   */
  private static String serializeObject(Object source, long key, NameResolver namer) {
    // Keys for each callee are computed once; childKey equals key, so nested objects and
    // collection items are written with this call's key and the same namer.
    try {
      long simpleTypeKey = key ^ 0x68d92b4a361fL;
      long textKey = key ^ 0x68cad2f4b0dfL;
      long escapeKey = key ^ 0x79167e8e85b8L;
      long propertiesKey = key ^ 0x1e2fc5c811aaL;
      long getterKey = key ^ 0x3fb1c1f9b130L;
      int getterKeyByte = (int) (getterKey >>> 56);
      long getterKeyLow = getterKey << 8 >>> 8;
      long nameKey = key ^ 0x7e8f9b2c95a4L;
      long collectionKey = key ^ 0x4a01dc7e7006L;
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x7129b110fbc1L;
      int typeKeyByte = (int) (typeKey >>> 56);
      long typeKeyLow = typeKey << 8 >>> 8;
      try {
        // All output goes into one StringBuilder; nested objects are written by recursive calls
        // that return their own strings, which are appended whole.
        StringBuilder res = new StringBuilder();
        Class c = source.getClass();
        // The helper gets the fully qualified class name, and its single result serves for both
        // the opening and the closing of this object's element, so the two always match.
        Object[] classNameArgs = ReflectionHelper.packArgs(c.getName());
        Method classNameMethod = ReflectionHelper.findMethod(-3023489696389530263L, key);
        String className;
        try {
          className = (String) classNameMethod.invoke(null, classNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        res.append("").append(className).append("");
        Object sourceClass = source.getClass();

        // a simple type is written as text content
        Object[] contentArgs = ReflectionHelper.packArgs(simpleTypeKey, sourceClass);
        // Classification uses the object's runtime class, not any declared type, so the top-level
        // object decides for itself whether it is written as text.
        Method contentMethod = ReflectionHelper.findMethod(-3024139817125412350L, key);
        boolean hasSimpleContent;
        try {
          hasSimpleContent = (Boolean) contentMethod.invoke(null, contentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasSimpleContent) {
          // Text is produced first and then escaped by a separate helper, each with its own
          // derived key.
          Object[] contentTextArgs = ReflectionHelper.packArgs(textKey, source);
          Method contentTextMethod = ReflectionHelper.findMethod(-3023534322907934611L, key);
          Object contentText;
          try {
            contentText = contentTextMethod.invoke(null, contentTextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] contentStringArgs = ReflectionHelper.packArgs(contentText, escapeKey);
          Method contentStringMethod = ReflectionHelper.findMethod(-3023374048682625343L, key);
          String contentString;
          try {
            contentString = (String) contentStringMethod.invoke(null, contentStringArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          res.append(contentString);
        } else {
          // Properties are listed for the runtime class, and their order becomes the order of the
          // child elements in the output.
          Object[] propsArgs = ReflectionHelper.packArgs(propertiesKey, (Object) c);
          Method propsMethod = ReflectionHelper.findMethod(-3330505259509084543L, key);
          List props;
          try {
            props = (List) propsMethod.invoke(null, propsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          for (BeanProperty prop : (List<BeanProperty>) props) {
            // The namer decides for each property whether it is written at all; properties it
            // rejects are skipped before their getter is ever called.
            Object[] includeArgs = ReflectionHelper.packArgs(prop);
            Method includeMethod = ReflectionHelper.findMethod(-3023404839996202180L, key);
            boolean include;
            try {
              include = (Boolean) includeMethod.invoke(namer, includeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!include) {
              continue;
            }
            // The getter comes from the property and is invoked on the source with an empty
            // argument array.
            Object[] getterArgs = ReflectionHelper.packArgs((byte) getterKeyByte, getterKeyLow);
            Method getterMethod = ReflectionHelper.findMethod(-3330963280471400379L, key);
            Object getter;
            try {
              getter = getterMethod.invoke(prop, getterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionHelper.packArgs(source, new Object[0]);
            Method valueMethod = ReflectionHelper.findMethod(-3444815448923938983L, key);
            Object propertyValue;
            try {
              propertyValue = valueMethod.invoke(getter, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A null value writes no element at all, so on reading the property keeps its
            // constructor default.
            if (propertyValue == null) {
              continue;
            }
            // a property holding a class is not serialized
            if (propertyValue instanceof Class) {
              continue;
            }
            // The property's element is opened with its name, fetched from the property.
            StringBuilder opening = res.append("");
            Object[] nameArgs = ReflectionHelper.packArgs(nameKey);
            Method nameMethod = ReflectionHelper.findMethod(-3330867162623564448L, key);
            String name;
            try {
              name = (String) nameMethod.invoke(prop, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            opening.append(name).append("");
            Object[] collectionArgs = ReflectionHelper.packArgs(collectionKey, prop);
            Method collectionMethod = ReflectionHelper.findMethod(-3023204362359552744L, key);
            boolean isCollection;
            try {
              isCollection = (Boolean) collectionMethod.invoke(null, collectionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Each collection item is written as a full element by the recursive call inside the
            // property element, matching the collection branch of readElement, which reads every
            // element child as one item.
            if (isCollection) {
              // inline any collections
              for (Object item : (Collection) propertyValue) {
                Object[] itemArgs = ReflectionHelper.packArgs(item, childKey, namer);
                Method itemMethod = ReflectionHelper.findMethod(-3023161277934770273L, key);
                String itemText;
                try {
                  itemText = (String) itemMethod.invoke(null, itemArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                res.append(itemText);
              }
            } else {
              // For other values the declared property type, not the value's runtime class,
              // decides between text and a nested element.
              Object[] typeArgs = ReflectionHelper.packArgs((byte) typeKeyByte, typeKeyLow);
              Method typeMethod = ReflectionHelper.findMethod(-3023258944552069052L, key);
              Object type;
              try {
                type = typeMethod.invoke(prop, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] simpleArgs = ReflectionHelper.packArgs(simpleTypeKey, type);
              Method simpleMethod = ReflectionHelper.findMethod(-3024139817125412350L, key);
              boolean isSimple;
              try {
                isSimple = (Boolean) simpleMethod.invoke(null, simpleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (isSimple) { // convert to string
                // Simple property values take the same text-then-escape path as a simple top-level
                // object.
                Object[] objArgs = ReflectionHelper.packArgs(textKey, propertyValue);
                Method objMethod = ReflectionHelper.findMethod(-3023534322907934611L, key);
                Object obj;
                try {
                  obj = objMethod.invoke(null, objArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] textArgs = ReflectionHelper.packArgs(obj, escapeKey);
                Method textMethod = ReflectionHelper.findMethod(-3023374048682625343L, key);
                String text;
                try {
                  text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                res.append(text);
              } else {
                // property is a non-simple class
                Object[] elArgs = ReflectionHelper.packArgs(propertyValue, childKey, namer);
                // The nested bean is written with the same key and namer, so the namer filters
                // properties at every depth.
                Method elMethod = ReflectionHelper.findMethod(-3023161277934770273L, key);
                String elText;
                try {
                  elText = (String) elMethod.invoke(null, elArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                res.append(elText);
              }
            }
            // The property's element is closed with a decoded string followed by the property
            // name, fetched from the property again.
            StringBuilder closing = res.append(decodeString(-1173076500 + -(char) -24859, -1173076500 + -(char) -30766, (int) key));
            Object[] closeNameArgs = ReflectionHelper.packArgs(nameKey);
            Method closeNameMethod = ReflectionHelper.findMethod(-3330867162623564448L, key);
            String closeName;
            try {
              closeName = (String) closeNameMethod.invoke(prop, closeNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            closing.append(closeName).append("");
          }
        }
        // The object's element is closed with a decoded string and the same class name used when
        // it was opened.
        res.append(decodeString(-1173076500 + -(char) -24858, -1173076500 - 32726, (int) key)).append(className).append("");
        return res.toString();
      } catch (Exception e) {
        // Checked exceptions, including unwrapped targets, become RuntimeException; Errors pass on
        // to sneakyThrow.
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * A property counts as a collection when its declared type is Collection or a subtype; for
   * example, List or Set gives true, while Map, an array type or an Object-typed property gives
   * false.
   */
  private static boolean isCollectionType(long key, BeanProperty property) {
    try {
      long typeKey = key ^ 0x3b286d6e8bc7L;
      int typeKeyByte = (int) (typeKey >>> 56);
      long typeKeyLow = typeKey << 8 >>> 8;
      Class collectionClass = Collection.class;
      Object[] typeArgs = ReflectionHelper.packArgs((byte) typeKeyByte, typeKeyLow);
      Method typeMethod = ReflectionHelper.findMethod(-6481401126811998142L, key);
      Class type;
      try {
        type = (Class) typeMethod.invoke(property, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return collectionClass.isAssignableFrom(type);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String stripPackage(String name) {
    return name.substring(name.lastIndexOf("") + 1);
  }

  private static String join(String name, String packageName) {
    return packageName + "" + name;
  }

  /**
   * Checks if the given class is an enum or one of the registered simple types.
   */
  private static boolean isSimpleType(long key, Class<?> type) {
    try {
      if (type.isEnum()) {
        return true;
      }
      // The registered types are the values of a map read from a static field found by id;
      // containsValue compares Class objects by a scan over the values.
      if (((Map) ReflectionHelper.findField(-2299374305336578135L, key).get(null)).containsValue(type)) {
        return true;
      }
      return false;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Dates are formatted with the DateFormats formatter, the same one parseValue uses for Date;
   * every other value uses toString, for example 42 gives "42", and a null obj ends in
   * NullPointerException from toString.
   */
  private static String toText(@NotNull long key, @NotNull Object obj) {
    if (obj instanceof Date) return DateFormats.get().format(obj);
    else return obj.toString();
  }

  /**
   * Turns text into a value of the given type by testing the type in a fixed order: String is
   * returned as is, enums go through Enum.valueOf, and each primitive shares its parser with its
   * boxed class, so int and Integer both give a boxed Integer. Number parsers throw
   * NumberFormatException for bad or out-of-range text, for example 300 for byte, while
   * Boolean.parseBoolean never fails and gives true only for true in any case. The split key is
   * rejoined only to decode error messages.
   */
  public static Object parseValue(byte keyByte, String text, Class type, long key) {
    long messageKey = (long) keyByte << 56 | key << 8 >>> 8;
    if (String.class.equals(type)) return text;
    // Enum.valueOf needs the exact constant name; an unknown name throws IllegalArgumentException.
    if (type.isEnum()) return Enum.valueOf(type, text);
    if (long.class.equals(type)) return Long.parseLong(text);
    if (Long.class.equals(type)) return Long.parseLong(text);
    if (int.class.equals(type)) return Integer.parseInt(text);
    if (Integer.class.equals(type)) return Integer.parseInt(text);
    if (short.class.equals(type)) return Short.parseShort(text);
    if (Short.class.equals(type)) return Short.parseShort(text);
    if (float.class.equals(type)) return Float.parseFloat(text);
    if (Float.class.equals(type)) return Float.parseFloat(text);
    if (double.class.equals(type)) return Double.parseDouble(text);
    if (Double.class.equals(type)) return Double.parseDouble(text);
    if (byte.class.equals(type)) return Byte.parseByte(text);
    if (Byte.class.equals(type)) return Byte.parseByte(text);
    if (boolean.class.equals(type)) return Boolean.parseBoolean(text);
    if (Boolean.class.equals(type)) return Boolean.parseBoolean(text);
    // Date text must match the DateFormats format; on a ParseException the method throws a
    // RuntimeException whose message contains the text.
    if (Date.class.equals(type)) {
      try {
        return DateFormats.get().parse(text);
      } catch (ParseException e) {
        // reported below without the cause
      }
      throw new RuntimeException(decodeString(-506061270 - -2430, 506061270 - 4702, (int) messageKey) + text + "");
    }
    // Any type not tested above fails with a RuntimeException whose message contains the type's
    // name and the text.
    String typeName = type.getName();
    throw new RuntimeException(decodeString(-506061270 - -2431, -506061270 - 1844, (int) messageKey) + typeName
        + decodeString(-506061270 - -2432, -506061270 - -24313, (int) messageKey) + text);
  }

  // ============================================ Utility methods

  /**
   * Converts the text with the shared converter held in a static field; null stays null.
   */
  private static String toSafeName(String name, long key) {
    try {
      // The converter is read from a static field found by id and the conversion is an instance
      // call on it, with the derived key first in the arguments, unlike toJavaName, where the name
      // comes first.
      long convertKey = key ^ 0x7e91c07523f7L;
      if (name == null) {
        return null;
      }
      Object converter = ReflectionHelper.findField(6031751685397922537L, key).get(null);
      Object[] args = ReflectionHelper.packArgs(convertKey, name);
      Method method = ReflectionHelper.findMethod(6031855696339106260L, key);
      try {
        return (String) method.invoke(converter, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null for a null name; otherwise the name is converted by a converter object read from
   * a static field, called with the name and then a derived key, and the converter's String is
   * returned.
   */
  public static String toJavaName(long key, String name) {
    try {
      long convertKey = key ^ 0x20fd9e3ddb1L;
      if (name == null) {
        return null;
      }
      Object converter = ReflectionHelper.findField(-717955398702373035L, key).get(null);
      Object[] args = ReflectionHelper.packArgs(name, convertKey);
      Method method = ReflectionHelper.findMethod(-717796416153809844L, key);
      try {
        return (String) method.invoke(converter, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // ==================================== Introspection methods

  public static String findStringField(String xml, long key) {
    // Extracts a String value from raw response text without parsing it as XML. The first try uses
    // a decoded tag name; if that yields nothing, the name of the String field declared by
    // AbstractResponse is used for a second extraction with the same helper and key.
    try {
      long extractKey = key ^ 0x57f2918fc1e0L;
      int extractKeyByte = (int) (extractKey >>> 56);
      long extractKeyLow = extractKey << 8 >>> 8;
      Object[] args = ReflectionHelper.packArgs((byte) extractKeyByte, extractKeyLow, xml, decodeString(742904760 - 28910, -742904760 - -31937, (int) key));
      Method extractMethod = ReflectionHelper.findMethod(1440857929089482911L, key);
      String value;
      try {
        value = (String) extractMethod.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (value != null) {
        return value;
      }
      // otherwise use the only String field of AbstractResponse; more than one gives null
      String fieldName = null;
      // getDeclaredFields covers fields of any visibility but not inherited ones; each field's
      // type and name are fetched through reflective calls found by id.
      for (Field f : AbstractResponse.class.getDeclaredFields()) {
        Object[] typeArgs = ReflectionHelper.noArgs();
        Method typeMethod = ReflectionHelper.findMethod(1474847496038993371L, key);
        Class type;
        try {
          type = (Class) typeMethod.invoke(f, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!String.class.equals(type)) {
          continue;
        }
        if (fieldName != null) {
          return null;
        }
        Object[] nameArgs = ReflectionHelper.noArgs();
        Method nameMethod = ReflectionHelper.findMethod(1423464740453059953L, key);
        try {
          fieldName = (String) nameMethod.invoke(f, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // No String field at all also gives null.
      if (fieldName == null) {
        return null;
      }
      Object[] fieldArgs = ReflectionHelper.packArgs((byte) extractKeyByte, extractKeyLow, xml, fieldName);
      Method fieldMethod = ReflectionHelper.findMethod(1440857929089482911L, key);
      try {
        return (String) fieldMethod.invoke(null, fieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Finds the first field that AbstractResponse declares with type ResponseCode, extracts the text
   * tagged with that field's name from value and turns it into a ResponseCode with a static
   * lookup. Null is returned when no such field exists, when the tag is absent and when anything
   * throws, including a failed lookup, so callers cannot tell these cases apart.
   */
  public static ResponseCode findResponseCode(long key, String value) {
    long extractKey = key ^ 0x7473dc224366L;
    int extractKeyByte = (int) (extractKey >>> 56);
    long extractKeyLow = extractKey << 8 >>> 8;
    try {
      for (Field f : AbstractResponse.class.getDeclaredFields()) {
        Object[] typeArgs = ReflectionHelper.noArgs();
        Method typeMethod = ReflectionHelper.findMethod(-7570104045639381155L, key);
        Class type;
        try {
          type = (Class) typeMethod.invoke(f, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!ResponseCode.class.equals(type)) {
          continue;
        }
        Object[] nameArgs = ReflectionHelper.noArgs();
        Method nameMethod = ReflectionHelper.findMethod(-7978397069669691401L, key);
        Object name;
        try {
          name = nameMethod.invoke(f, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] extractArgs = ReflectionHelper.packArgs((byte) extractKeyByte, extractKeyLow, value, name);
        Method extractMethod = ReflectionHelper.findMethod(-7964379381613034983L, key);
        String text;
        try {
          text = (String) extractMethod.invoke(null, extractArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Both outcomes below return, so only the first ResponseCode field is ever tried.
        if (text == null) {
          return null;
        }
        Object codeName = text;
        Object[] codeArgs = ReflectionHelper.packArgs(codeName);
        Method codeMethod = ReflectionHelper.findMethod(-7978282430364566746L, key);
        try {
          return (ResponseCode) codeMethod.invoke(null, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable e) {
      // Every failure, checked or not, turns into a null result here instead of an exception.
      return null;
    }
  }

  /**
   * Builds a new DocumentBuilder from the platform's built-in factory with comments and
   * element-content whitespace ignored, five parser features set from decoded names, XInclude off
   * and entity references left unexpanded. A feature the parser does not support raises
   * ParserConfigurationException, which is rethrown as IllegalStateException.
   */
  private static DocumentBuilder createDocumentBuilder(byte keyByte, long key) {
    long messageKey = (long) keyByte << 56 | key << 8 >>> 8;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // Each feature name is decoded from its own slot with the rejoined key.
      factory.setFeature(decodeString(782750040 + 19908, -782750040 - 14744, (int) messageKey), true);
      factory.setFeature(decodeString(782750040 + 19909, -782750040 - 17530, (int) messageKey), false);
      factory.setFeature(decodeString(782750040 + 19910, 782750040 + (char) -25093, (int) messageKey), false);
      factory.setFeature(decodeString(782750040 + 19911, 782750040 + 17789, (int) messageKey), true);
      factory.setFeature(decodeString(782750040 + 19904, 782750040 + 24944, (int) messageKey), false);
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the text between the first opening marker built around delimiter and the next closing
   * marker built from a decoded prefix and delimiter, or null when either is missing. The closing
   * search starts just after the opening marker: if the opening marker starts at 10 and is 6
   * characters long, content starts at 16, and a closing marker found at 20 yields characters 16
   * to 19. Nesting, escapes and attributes are not handled.
   */
  private static String extractBetween(byte keyByte, long key, String text, String delimiter) {
    long messageKey = (long) keyByte << 56 | key << 8 >>> 8;
    String pattern = "" + delimiter + "";
    int start = text.indexOf(pattern);
    if (start >= 0) {
      int last = text.indexOf(decodeString(-1110949320 - -24822, -1110949320 - -(char) -32762, (int) messageKey) + delimiter + "",
          start + pattern.length());
      // last > start holds whenever the closing marker is found, since the search starts past
      // start; a closing marker right after the opening one gives an empty string.
      if (last > start) return text.substring(start + pattern.length(), last);
    }
    return null;
  }

  /*
   * Returns the given exception unchanged.
   */
  private static Throwable passThrough(Throwable exception) {
    return exception;
  }

  /**
   * Encoded strings filled by the static initializer; decodeString indexes this array and the
   * cache by the same slot.
   */
  private static final String[] encodedStrings;
  /**
   * Decoded strings, filled lazily one slot at a time; once set, a slot is returned unchanged by
   * every later call.
   */
  private static final String[] decodedCache;

  static {
    // Unpacks the encoded strings, then creates the builder pool and the simple-type map;
    // decodeString reads both string arrays, so they are assigned before anything can call it.
    long poolKey = 0x6b1ea949c474L ^ 0x29d92ccaa42fL;
    // The first run's length is given by c, and each later run's length by the character just
    // before it; the loop cuts out one run, XORs it and interns it.
    String[] hashGen = new String[13];
    int index = 0;
    String string = "";
    int length = "".length();
    char c = '\u001a';
    int k = -1;
    int xorKey = 28;
    boolean secondBlock = false;
    while (true) {
      // k starts at -1 so the first increment lands on 0; for later runs the increment skips the
      // length character at k.
      k++;
      char[] chars = string.substring(k, k + c).toCharArray();
      int i = 0;
      do {
        int m;
        // The mask for each character combines xorKey with one of seven values chosen by position
        // modulo 7, so the pattern repeats every seven characters; characters 0 and 7 use the same
        // mask.
        switch (i % 7) {
          case 0:
            m = 0x1a;
            break;
          case 1:
            m = 0x63;
            break;
          case 2:
            m = 0x61;
            break;
          case 3:
            m = 0x28;
            break;
          case 4:
            m = 0x7f;
            break;
          case 5:
            m = 0x6a;
            break;
          default:
            m = 0x46;
            break;
        }
        chars[i] = (char) (chars[i] ^ (xorKey ^ m));
        i++;
      } while (i < chars.length);
      hashGen[index++] = new String(chars).intern();

      // After a run, k moves past it, and if text remains, the character there gives the next
      // run's length.
      if ((k += c) < length) {
        c = string.charAt(k);
        continue;
      }
      // The second block restarts with its own first length and xorKey, and the loop ends when
      // that block runs out.
      if (secondBlock) {
        break;
      }
      // continue with the second block of encoded strings
      string = "";
      length = "".length();
      c = '4';
      k = -1;
      xorKey = 26;
      secondBlock = true;
    }

    encodedStrings = hashGen;
    decodedCache = new String[13];
    // The pool gets the size argument 1 and the key computed at the start of this block.
    builderPool = new ObjectPool<>(1, new PoolFactory(), poolKey);
    // Keys come from Class.getSimpleName, which gives the bare keyword for primitives, such as
    // int, and the unqualified name for classes, such as Integer.
    classesByName = Stream.of(String.class,
                              long.class,
                              Long.class,
                              int.class,
                              Integer.class,
                              short.class,
                              Short.class,
                              float.class,
                              Float.class,
                              double.class,
                              Double.class,
                              byte.class,
                              Byte.class,
                              boolean.class,
                              Boolean.class,
                              Date.class).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Returns the string for a slot found by XORing the first and third arguments with a fixed value
   * and keeping the low 16 bits; the slot must fall inside the 13-entry arrays, or
   * ArrayIndexOutOfBoundsException is thrown. The first call for a slot decodes and caches it, so
   * later calls for that slot return the cached string whatever their second argument.
   */
  private static String decodeString(int key, int arg, int singleUseKey) {
    int slot = (key ^ singleUseKey ^ 0x756C) & 0xFFFF;
    if (decodedCache[slot] == null) {
      char[] cs = encodedStrings[slot].toCharArray();
      int offset;

      // The offset comes from a fixed 256-entry table indexed by the low byte of the encoded
      // string's first character.
      switch (cs[0] & 0xff) {
        case 0:
          offset = 24;
          break;
        case 1:
          offset = 196;
          break;
        case 2:
          offset = 11;
          break;
        case 3:
          offset = 166;
          break;
        case 4:
          offset = 246;
          break;
        case 5:
          offset = 211;
          break;
        case 6:
          offset = 190;
          break;
        case 7:
          offset = 109;
          break;
        case 8:
          offset = 69;
          break;
        case 9:
          offset = 249;
          break;
        case 10:
          offset = 100;
          break;
        case 11:
          offset = 189;
          break;
        case 12:
          offset = 55;
          break;
        case 13:
          offset = 125;
          break;
        case 14:
          offset = 115;
          break;
        case 15:
          offset = 21;
          break;
        case 16:
          offset = 168;
          break;
        case 17:
          offset = 161;
          break;
        case 18:
          offset = 184;
          break;
        case 19:
          offset = 175;
          break;
        case 20:
          offset = 128;
          break;
        case 21:
          offset = 85;
          break;
        case 22:
          offset = 116;
          break;
        case 23:
          offset = 251;
          break;
        case 24:
          offset = 132;
          break;
        case 25:
          offset = 38;
          break;
        case 26:
          offset = 241;
          break;
        case 27:
          offset = 167;
          break;
        case 28:
          offset = 158;
          break;
        case 29:
          offset = 254;
          break;
        case 30:
          offset = 10;
          break;
        case 31:
          offset = 80;
          break;
        case 32:
          offset = 224;
          break;
        case 33:
          offset = 59;
          break;
        case 34:
          offset = 56;
          break;
        case 35:
          offset = 107;
          break;
        case 36:
          offset = 130;
          break;
        case 37:
          offset = 227;
          break;
        case 38:
          offset = 99;
          break;
        case 39:
          offset = 16;
          break;
        case 40:
          offset = 238;
          break;
        case 41:
          offset = 240;
          break;
        case 42:
          offset = 61;
          break;
        case 43:
          offset = 192;
          break;
        case 44:
          offset = 165;
          break;
        case 45:
          offset = 145;
          break;
        case 46:
          offset = 142;
          break;
        case 47:
          offset = 0;
          break;
        case 48:
          offset = 230;
          break;
        case 49:
          offset = 76;
          break;
        case 50:
          offset = 98;
          break;
        case 51:
          offset = 18;
          break;
        case 52:
          offset = 50;
          break;
        case 53:
          offset = 51;
          break;
        case 54:
          offset = 208;
          break;
        case 55:
          offset = 44;
          break;
        case 56:
          offset = 195;
          break;
        case 57:
          offset = 218;
          break;
        case 58:
          offset = 78;
          break;
        case 59:
          offset = 118;
          break;
        case 60:
          offset = 45;
          break;
        case 61:
          offset = 1;
          break;
        case 62:
          offset = 26;
          break;
        case 63:
          offset = 89;
          break;
        case 64:
          offset = 253;
          break;
        case 65:
          offset = 22;
          break;
        case 66:
          offset = 34;
          break;
        case 67:
          offset = 108;
          break;
        case 68:
          offset = 48;
          break;
        case 69:
          offset = 28;
          break;
        case 70:
          offset = 52;
          break;
        case 71:
          offset = 182;
          break;
        case 72:
          offset = 203;
          break;
        case 73:
          offset = 160;
          break;
        case 74:
          offset = 47;
          break;
        case 75:
          offset = 148;
          break;
        case 76:
          offset = 35;
          break;
        case 77:
          offset = 102;
          break;
        case 78:
          offset = 92;
          break;
        case 79:
          offset = 20;
          break;
        case 80:
          offset = 155;
          break;
        case 81:
          offset = 156;
          break;
        case 82:
          offset = 172;
          break;
        case 83:
          offset = 114;
          break;
        case 84:
          offset = 146;
          break;
        case 85:
          offset = 233;
          break;
        case 86:
          offset = 94;
          break;
        case 87:
          offset = 137;
          break;
        case 88:
          offset = 215;
          break;
        case 89:
          offset = 83;
          break;
        case 90:
          offset = 96;
          break;
        case 91:
          offset = 138;
          break;
        case 92:
          offset = 7;
          break;
        case 93:
          offset = 181;
          break;
        case 94:
          offset = 219;
          break;
        case 95:
          offset = 214;
          break;
        case 96:
          offset = 235;
          break;
        case 97:
          offset = 121;
          break;
        case 98:
          offset = 53;
          break;
        case 99:
          offset = 201;
          break;
        case 100:
          offset = 141;
          break;
        case 101:
          offset = 87;
          break;
        case 102:
          offset = 193;
          break;
        case 103:
          offset = 247;
          break;
        case 104:
          offset = 179;
          break;
        case 105:
          offset = 103;
          break;
        case 106:
          offset = 73;
          break;
        case 107:
          offset = 60;
          break;
        case 108:
          offset = 164;
          break;
        case 109:
          offset = 106;
          break;
        case 110:
          offset = 220;
          break;
        case 111:
          offset = 27;
          break;
        case 112:
          offset = 84;
          break;
        case 113:
          offset = 226;
          break;
        case 114:
          offset = 151;
          break;
        case 115:
          offset = 3;
          break;
        case 116:
          offset = 14;
          break;
        case 117:
          offset = 252;
          break;
        case 118:
          offset = 123;
          break;
        case 119:
          offset = 205;
          break;
        case 120:
          offset = 198;
          break;
        case 121:
          offset = 54;
          break;
        case 122:
          offset = 250;
          break;
        case 123:
          offset = 23;
          break;
        case 124:
          offset = 88;
          break;
        case 125:
          offset = 58;
          break;
        case 126:
          offset = 248;
          break;
        case 127:
          offset = 129;
          break;
        case 128:
          offset = 210;
          break;
        case 129:
          offset = 72;
          break;
        case 130:
          offset = 131;
          break;
        case 131:
          offset = 104;
          break;
        case 132:
          offset = 101;
          break;
        case 133:
          offset = 75;
          break;
        case 134:
          offset = 46;
          break;
        case 135:
          offset = 135;
          break;
        case 136:
          offset = 153;
          break;
        case 137:
          offset = 207;
          break;
        case 138:
          offset = 62;
          break;
        case 139:
          offset = 140;
          break;
        case 140:
          offset = 202;
          break;
        case 141:
          offset = 29;
          break;
        case 142:
          offset = 13;
          break;
        case 143:
          offset = 66;
          break;
        case 144:
          offset = 82;
          break;
        case 145:
          offset = 49;
          break;
        case 146:
          offset = 4;
          break;
        case 147:
          offset = 86;
          break;
        case 148:
          offset = 206;
          break;
        case 149:
          offset = 70;
          break;
        case 150:
          offset = 81;
          break;
        case 151:
          offset = 245;
          break;
        case 152:
          offset = 176;
          break;
        case 153:
          offset = 117;
          break;
        case 154:
          offset = 217;
          break;
        case 155:
          offset = 243;
          break;
        case 156:
          offset = 6;
          break;
        case 157:
          offset = 17;
          break;
        case 158:
          offset = 113;
          break;
        case 159:
          offset = 232;
          break;
        case 160:
          offset = 133;
          break;
        case 161:
          offset = 31;
          break;
        case 162:
          offset = 41;
          break;
        case 163:
          offset = 57;
          break;
        case 164:
          offset = 173;
          break;
        case 165:
          offset = 157;
          break;
        case 166:
          offset = 221;
          break;
        case 167:
          offset = 191;
          break;
        case 168:
          offset = 42;
          break;
        case 169:
          offset = 185;
          break;
        case 170:
          offset = 9;
          break;
        case 171:
          offset = 255;
          break;
        case 172:
          offset = 12;
          break;
        case 173:
          offset = 162;
          break;
        case 174:
          offset = 229;
          break;
        case 175:
          offset = 68;
          break;
        case 176:
          offset = 236;
          break;
        case 177:
          offset = 194;
          break;
        case 178:
          offset = 169;
          break;
        case 179:
          offset = 32;
          break;
        case 180:
          offset = 2;
          break;
        case 181:
          offset = 79;
          break;
        case 182:
          offset = 204;
          break;
        case 183:
          offset = 228;
          break;
        case 184:
          offset = 95;
          break;
        case 185:
          offset = 19;
          break;
        case 186:
          offset = 105;
          break;
        case 187:
          offset = 163;
          break;
        case 188:
          offset = 64;
          break;
        case 189:
          offset = 43;
          break;
        case 190:
          offset = 37;
          break;
        case 191:
          offset = 223;
          break;
        case 192:
          offset = 186;
          break;
        case 193:
          offset = 15;
          break;
        case 194:
          offset = 122;
          break;
        case 195:
          offset = 143;
          break;
        case 196:
          offset = 5;
          break;
        case 197:
          offset = 67;
          break;
        case 198:
          offset = 225;
          break;
        case 199:
          offset = 33;
          break;
        case 200:
          offset = 91;
          break;
        case 201:
          offset = 40;
          break;
        case 202:
          offset = 170;
          break;
        case 203:
          offset = 213;
          break;
        case 204:
          offset = 216;
          break;
        case 205:
          offset = 177;
          break;
        case 206:
          offset = 144;
          break;
        case 207:
          offset = 126;
          break;
        case 208:
          offset = 112;
          break;
        case 209:
          offset = 239;
          break;
        case 210:
          offset = 36;
          break;
        case 211:
          offset = 244;
          break;
        case 212:
          offset = 119;
          break;
        case 213:
          offset = 209;
          break;
        case 214:
          offset = 187;
          break;
        case 215:
          offset = 183;
          break;
        case 216:
          offset = 71;
          break;
        case 217:
          offset = 234;
          break;
        case 218:
          offset = 120;
          break;
        case 219:
          offset = 139;
          break;
        case 220:
          offset = 154;
          break;
        case 221:
          offset = 97;
          break;
        case 222:
          offset = 90;
          break;
        case 223:
          offset = 136;
          break;
        case 224:
          offset = 124;
          break;
        case 225:
          offset = 178;
          break;
        case 226:
          offset = 149;
          break;
        case 227:
          offset = 39;
          break;
        case 228:
          offset = 197;
          break;
        case 229:
          offset = 127;
          break;
        case 230:
          offset = 188;
          break;
        case 231:
          offset = 231;
          break;
        case 232:
          offset = 242;
          break;
        case 233:
          offset = 65;
          break;
        case 234:
          offset = 212;
          break;
        case 235:
          offset = 159;
          break;
        case 236:
          offset = 199;
          break;
        case 237:
          offset = 111;
          break;
        case 238:
          offset = 63;
          break;
        case 239:
          offset = 171;
          break;
        case 240:
          offset = 180;
          break;
        case 241:
          offset = 174;
          break;
        case 242:
          offset = 77;
          break;
        case 243:
          offset = 30;
          break;
        case 244:
          offset = 150;
          break;
        case 245:
          offset = 93;
          break;
        case 246:
          offset = 134;
          break;
        case 247:
          offset = 237;
          break;
        case 248:
          offset = 147;
          break;
        case 249:
          offset = 110;
          break;
        case 250:
          offset = 222;
          break;
        case 251:
          offset = 8;
          break;
        case 252:
          offset = 25;
          break;
        case 253:
          offset = 152;
          break;
        case 254:
          offset = 200;
          break;
        default:
          offset = 74;
          break;
      }

      // The second and third arguments are XORed, and each of the two low bytes, minus the offset
      // and wrapped into 0 to 255, seeds a running key; with mixed 0x1234 and offset 0x20, the low
      // key is 0x14 and the high key is 0x12 - 0x20 + 256 = 0xF2.
      int mixed = arg ^ singleUseKey;
      int low = (mixed & 0xff) - offset;
      if (low < 0) low += 256;
      int high = ((mixed & 0xffff) >>> 8) - offset;
      if (high < 0) high += 256;
      // Even positions use the low running key and odd positions the high key; after each
      // character its key is rotated right by 3 within 8 bits and XORed with the decoded
      // character, so each output character depends on all earlier ones of the same parity, and a
      // running key of 0x14 rotates to 0x82.
      for (int i = 0; i < cs.length; i++) {
        if (i % 2 == 0) {
          cs[i] = (char) (cs[i] ^ low);
          low = ((low >>> 3 | low << 5) ^ cs[i]) & 0xff;
        } else {
          cs[i] = (char) (cs[i] ^ high);
          high = ((high >>> 3 | high << 5) ^ cs[i]) & 0xff;
        }
      }

      // Interning makes equal decoded strings share one instance.
      decodedCache[slot] = new String(cs).intern();
    }

    return decodedCache[slot];
  }

  /**
   * Rethrows any Throwable without wrapping and without a throws clause: the cast to E is erased
   * at run time, so checked exceptions pass as if unchecked. It never returns; the
   * RuntimeException return type only lets callers write throw sneakyThrow(t), so the compiler
   * sees that path end.
   */
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
