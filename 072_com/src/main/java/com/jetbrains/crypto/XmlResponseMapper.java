/*
 * Converts between XML text and Java objects by reflection. parseXml leases a DocumentBuilder from
 * a shared cache, parses the text into a DOM, and hands the root element to a recursive reader
 * that creates one object per element and fills its properties from child elements; appendFields
 * walks an object's properties the other way to build text. Almost every internal call goes
 * through ReflectionHelper, which resolves a Method or Field from a constant and a long key, so
 * each step derives its keys from the caller's long by XOR. String constants come from
 * lookupString, which decodes entries of the strings table into decodedStrings on first use; the
 * static initializer fills both before documentBuilders is created. Separate helpers pull single
 * tagged values out of raw response text and map them onto AbstractResponse fields, and parseValue
 * turns element text into the supported scalar types.
 */
package com.jetbrains.crypto;

import com.intellij.ide.asset.reflect.ReflectionHelper;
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

/**
 * Maps XML responses to objects and objects to XML. Most private helpers are reached through
 * {@link ReflectionHelper} lookups rather than direct calls.
 */
public class XmlResponseMapper {
    /**
     * Shared pool of parser holders, created in the static initializer with 1 as its first
     * argument and a DocumentBuilderCreator. parseXml leases from it and releases in a finally
     * block, because a DocumentBuilder instance should not be used by two threads at once.
     */
    private static final Cached<DocumentBuilder> documentBuilders;
    /**
     * Supported scalar types keyed by Class.getSimpleName, so "Integer" maps to Integer.class and
     * "int" to int.class. The map is built with Collectors.toMap, which throws on a duplicate key:
     * adding a class whose simple name is already present, such as a second Date class, would make
     * class initialization fail.
     */
    private static final Map<String, Class<?>> primitiveTypes;
    /**
     * Encoded constant table of 13 entries, filled once by the static initializer; lookupString
     * indexes it by slot and only reads from it.
     */
    private static final String[] strings;
    /**
     * Cache that runs parallel to strings. A null entry means the slot has not been decoded yet,
     * and lookupString stores the interned result here on first use.
     */
    private static final String[] decodedStrings;

    /**
     * Forwards the response text, a fixed string from lookupString and a key derived from
     * paramLong to a static method resolved through ReflectionHelper. The argument order (String,
     * String, long) has the same shape as parseXml. The int cast passes only the low 32 bits of
     * paramLong to lookupString.
     */
    public static Object parseResponse(String responseData, long paramLong) {
        try {
            Object[] parseArgs = ReflectionHelper.args(responseData,
                    lookupString(131856420 - (char) -29598, -131856420 - -(char) -32762, (int) paramLong),
                    paramLong ^ 0x153f047d0d82L);
            Method staticCaller = ReflectionHelper.method(2029757895630236146L, paramLong);
            try {
                return staticCaller.invoke(null, parseArgs);
            } catch (InvocationTargetException ite) {
                // Reflection wraps whatever the target throws in InvocationTargetException.
                // Unwrapping it here lets the caller see the original exception, which the outer
                // catch then passes on.
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            // Catches everything, including the unwrapped target exception and reflection failures
            // such as IllegalAccessException, and passes it on unchanged through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /**
     * Parses responseData into a DOM and reads it into an object tree rooted at the document
     * element; rootType is used to resolve element names that are not in the known type map. The
     * steps run in a fixed order: lease a Parser from the cache, get its DocumentBuilder, parse,
     * release the Parser, then read. Checked failures from parsing, such as SAXException or
     * IOException, are wrapped in RuntimeException by the inner catch.
     */
    public static Object parseXml(String responseData, String rootType, long paramLong) {
        try {
            // Each step gets its own key, paramLong XOR a fixed constant, so the same paramLong
            // always yields the same four keys. For example, a paramLong of 0 makes xmlMarker1
            // equal the constant 0x70bfc1a03568 itself.
            long xmlMarker1 = paramLong ^ 0x70bfc1a03568L;
            long xmlMarker2 = paramLong ^ 0x3ac078ffcf1L;
            long xmlMarker3 = paramLong ^ 0x7c3043107293L;
            long xmlMarker4 = paramLong ^ 0x1f424883d3c4L;
            try {
                // Reads a static field through ReflectionHelper; get(null) works only because the
                // field is static. The value becomes the receiver of the lease call below.
                Object builderCache = ReflectionHelper.field(1272808644601415309L, paramLong).get(null);
                Object[] leaseArgs = ReflectionHelper.args(xmlMarker1);
                Method leaseMethod = ReflectionHelper.method(1272717716782432742L, paramLong);
                Parser parserInstance;
                try {
                    // The leased object is cast to Parser, so the lease method must return a
                    // Parser or a ClassCastException is thrown before any parsing starts.
                    parserInstance = (Parser) leaseMethod.invoke(builderCache, leaseArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                Document xmlDoc;
                try {
                    Object[] builderArgs = ReflectionHelper.args(xmlMarker2);
                    Method factoryAccessor = ReflectionHelper.method(1272930531911447973L, paramLong);
                    Object builderObj;
                    try {
                        // The DocumentBuilder is obtained from the leased Parser rather than from
                        // the cache directly. It therefore belongs to this lease until the cleanup
                        // call in the finally block.
                        builderObj = factoryAccessor.invoke(parserInstance, builderArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    // StringReader supplies characters rather than bytes, so an encoding named in
                    // the XML declaration does not change how the text is read. Malformed XML
                    // surfaces as SAXException.
                    xmlDoc = ((DocumentBuilder) builderObj).parse(new InputSource(new StringReader(responseData)));
                } finally {
                    // the builder goes back to the cache even when parsing fails
                    Object[] cleanupArgs = ReflectionHelper.args(xmlMarker3);
                    // If the cleanup call itself throws, its exception replaces any exception
                    // thrown by parse, because in Java a throw from finally discards the pending
                    // one.
                    Method cleanupMethod = ReflectionHelper.method(1272897722540923474L, paramLong);
                    try {
                        cleanupMethod.invoke(parserInstance, cleanupArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
                // Only the document element is passed on. The argument order (Element, long,
                // String) has the same shape as readElement, which recurses from there.
                Object[] readArgs = ReflectionHelper.args(xmlDoc.getDocumentElement(), xmlMarker4, rootType);
                Method loader = ReflectionHelper.method(1273790847386057413L, paramLong);
                try {
                    return loader.invoke(null, readArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            } catch (Exception e) {
                // Only Exception subtypes are wrapped here. The wrapping RuntimeException is then
                // caught by the outer Throwable handler and rethrown as it is.
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds one object from one element. The class comes from the known type map keyed by tag
     * name, or else from a name resolved from the tag and rootType and loaded with Class.forName.
     * A simple type is parsed from the element's text. Any other class is created with its
     * no-argument constructor, and each listed property is filled from the first child whose node
     * name equals the property name. Properties with no matching child keep the value the
     * constructor gave them.
     */
    private static Object readElement(Element xmlNode, long paramLong, String rootType)
            throws ClassNotFoundException,
            InstantiationException,
            IllegalAccessException,
            InvocationTargetException {
        try {
            long xmlMarker1 = paramLong ^ 0x766949776cb6L;
            long xmlMarker2 = paramLong ^ 0x372eab3f6a6dL;
            long xmlMarker3 = paramLong ^ 0x9c3bad5bc6bL;
            long xmlMarker4 = paramLong ^ 0x7617e0240013L;
            long xmlMarker5 = paramLong ^ 0x20d772c3ce5L;
            long xmlMarker6 = paramLong ^ 0x2f6dc9c75105L;
            // XOR with 0 leaves paramLong unchanged, so the recursive reads below receive the same
            // key this call was given and every nesting level resolves the same methods.
            long xmlMarker7 = paramLong ^ 0L;
            long xmlMarker8 = paramLong ^ 0x2b229f30c718L;
            long xmlMarker9 = paramLong ^ 0x3dd27159e39L;

            // getNodeName returns the qualified name, including any prefix, so a tag such as
            // p:item is looked up with its prefix.
            String tag = xmlNode.getNodeName();
            Class type;
            Map knownTypes = (Map) ReflectionHelper.field(-4437949848212589016L, paramLong).get(null);
            // Names in this static map are used before any name resolution. Only unknown tags
            // reach Class.forName, which throws ClassNotFoundException if no class can be loaded
            // under the resolved name and initializes the class if one can.
            if (knownTypes.containsKey(tag)) {
                type = (Class) knownTypes.get(tag);
            } else {
                Object[] nameArgs = ReflectionHelper.args(tag, rootType);
                Method resolverMethod = ReflectionHelper.method(-4437755285460431085L, paramLong);
                String resolvedName;
                try {
                    resolvedName = (String) resolverMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                type = Class.forName(resolvedName);
            }

            // simple values are parsed straight from the element text
            Object[] typeArgs = ReflectionHelper.args(xmlMarker1, type);
            Method typeChecker = ReflectionHelper.method(-4437868094494598735L, paramLong);
            boolean simpleType;
            try {
                // The Boolean result is unboxed, so a null return would throw NullPointerException
                // here rather than count as false.
                simpleType = (Boolean) typeChecker.invoke(null, typeArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            if (simpleType) {
                // getTextContent joins the text of all descendants, so any nested markup inside a
                // simple-typed element adds its text as well. The text goes through a static
                // method with decodeString's (long, String) argument shape before it is parsed.
                Object[] textArgs = ReflectionHelper.args(xmlMarker2, xmlNode.getTextContent());
                Method textDecoder = ReflectionHelper.method(-4437641659287454658L, paramLong);
                Object text;
                try {
                    text = textDecoder.invoke(null, textArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                // The argument order (String, Class, long) has the same shape as parseValue, which
                // converts the text to the target type or throws for an unsupported one.
                Object[] valueArgs = ReflectionHelper.args(text, type, xmlMarker3);
                Method valueParser = ReflectionHelper.method(-4437680771101369051L, paramLong);
                try {
                    return valueParser.invoke(null, valueArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }

            // Class.newInstance needs an accessible no-argument constructor, and it rethrows any
            // exception the constructor throws, checked ones included.
            Object instance = type.newInstance();
            Object[] listArgs = ReflectionHelper.args(type, xmlMarker4);
            Method propertyLister = ReflectionHelper.method(-4204324253748393160L, paramLong);
            List properties;
            try {
                // The property list is fetched for the class on every call, and its order decides
                // the order in which setters run on the new instance.
                properties = (List) propertyLister.invoke(null, listArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // Properties are handled one at a time in list order. Each one searches for its own
            // child independently, so children that match no property are ignored.
            for (Object entry : properties) {
                Property2 property = (Property2) entry;
                Node match = null;
                // Children are scanned from the first one. The first child with a matching name is
                // used, and later children with the same name are not read.
                for (Node child = xmlNode.getFirstChild(); child != null; child = child.getNextSibling()) {
                    String childName = child.getNodeName();
                    Object[] nameArgs = ReflectionHelper.args(xmlMarker5);
                    Method nameGetter = ReflectionHelper.method(-4204143288513872972L, paramLong);
                    String propertyName;
                    try {
                        // The property name is fetched again for every child compared, by invoking
                        // the resolved method on the property with an argument derived from the
                        // key.
                        propertyName = (String) nameGetter.invoke(property, nameArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    if (childName.equals(propertyName)) {
                        match = child;
                        break;
                    }
                }
                // A property with no matching child is skipped, not set to null, so the object
                // keeps its constructor default for that property.
                if (match == null) {
                    continue;
                }

                Object[] collectionArgs = ReflectionHelper.args(property, xmlMarker6);
                Method collectionChecker = ReflectionHelper.method(-4437517979951624031L, paramLong);
                boolean collection;
                try {
                    collection = (Boolean) collectionChecker.invoke(null, collectionArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                Object value;
                if (collection) {
                    // Collection-typed properties always receive an ArrayList, whatever collection
                    // type is declared, so the setter must accept one. An element with no child
                    // elements yields an empty list, not null.
                    ArrayList items = new ArrayList<>();
                    for (Node item = match.getFirstChild(); item != null; item = item.getNextSibling()) {
                        // Only Element children become items; text and comment nodes between them
                        // are skipped. For example, an element holding <a/>, some text, and <b/>
                        // yields a list of two.
                        if (item instanceof Element) {
                            Object[] itemArgs = ReflectionHelper.args((Element) item, xmlMarker7, rootType);
                            // Each item is read by a static method with readElement's argument
                            // shape and the same key, so nested lists and objects are read by the
                            // same rules as the root.
                            Method itemReader = ReflectionHelper.method(-4437887020058728191L, paramLong);
                            Object itemValue;
                            try {
                                itemValue = itemReader.invoke(null, itemArgs);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                            items.add(itemValue);
                        }
                    }
                    value = items;
                } else {
                    Object[] propertyTypeArgs = ReflectionHelper.args(xmlMarker8);
                    Method propertyTypeGetter = ReflectionHelper.method(-4437562050851075654L, paramLong);
                    Object propertyType;
                    try {
                        propertyType = propertyTypeGetter.invoke(property, propertyTypeArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    // The same simple-type check used for whole elements is applied to the
                    // property's declared type. A property typed as an enum or one of the scalar
                    // classes is therefore parsed from text even though it sits inside a larger
                    // object.
                    Object[] simpleArgs = ReflectionHelper.args(xmlMarker1, propertyType);
                    Method simpleChecker = ReflectionHelper.method(-4437868094494598735L, paramLong);
                    boolean simpleProperty;
                    try {
                        simpleProperty = (Boolean) simpleChecker.invoke(null, simpleArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    if (simpleProperty) {
                        // Text is decoded and then converted the same way as for a simple root
                        // element, but the target is the property's declared type rather than a
                        // class found from a tag.
                        Object[] textArgs = ReflectionHelper.args(xmlMarker2, match.getTextContent());
                        Method textDecoder = ReflectionHelper.method(-4437641659287454658L, paramLong);
                        String text;
                        try {
                            text = (String) textDecoder.invoke(null, textArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        Object[] fieldTypeArgs = ReflectionHelper.args(xmlMarker8);
                        Method fieldTypeGetter = ReflectionHelper.method(-4437562050851075654L, paramLong);
                        Object fieldType;
                        try {
                            fieldType = fieldTypeGetter.invoke(property, fieldTypeArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        Object[] valueArgs = ReflectionHelper.args(text, fieldType, xmlMarker3);
                        Method valueParser = ReflectionHelper.method(-4437680771101369051L, paramLong);
                        try {
                            value = valueParser.invoke(null, valueArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                    } else {
                        // A property that is neither simple nor a collection holds its value as
                        // the first child node of the matching element. An element with no
                        // children raises a RuntimeException carrying a looked-up message followed
                        // by the node.
                        Node first = match.getChildNodes().item(0);
                        if (first == null) {
                            throw new RuntimeException(lookupString(1260762330 + 171, 1260762330 + 8251, (int) paramLong)
                                    + match);
                        }
                        // The first child must be an Element. If it is a text node, such as
                        // whitespace before the nested tag, the cast throws ClassCastException.
                        Object[] nestedArgs = ReflectionHelper.args((Element) match.getChildNodes().item(0),
                                xmlMarker7, rootType);
                        Method nestedReader = ReflectionHelper.method(-4437887020058728191L, paramLong);
                        try {
                            value = nestedReader.invoke(null, nestedArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                    }
                }

                Object[] setterArgs = ReflectionHelper.args(xmlMarker9);
                Method setterLookup = ReflectionHelper.method(-4437356126198659988L, paramLong);
                Object setter;
                try {
                    // The setter object comes from the property itself, through a method invoked
                    // with a key derived from paramLong.
                    setter = setterLookup.invoke(property, setterArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                // The pair (instance, {value}) has the shape of Method.invoke(target, args), with
                // the value wrapped as a single-element argument array.
                Object[] assignArgs = ReflectionHelper.args(instance, new Object[]{value});
                Method assigner = ReflectionHelper.method(-4300539546958816233L, paramLong);
                try {
                    assigner.invoke(setter, assignArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            // Checked exceptions from reflection leave through sneakyThrow, so callers can see
            // exceptions beyond the four the method declares.
            return instance;
        } catch (Throwable tt) {
            throw sneakyThrow(tt);
        }
    }

    /**
     * Packs paramLong into the upper 32 bits and format into the lower 32 to form one key. It then
     * passes obj, a static field's value and a key derived from that packed key to a static
     * method, and returns its String result.
     */
    public static String describe(long paramLong, Object obj, int format) {
        try {
            // The << 32 >>> 32 pair keeps only the low 32 bits of format, so a negative int does
            // not spill into the high half. For example, paramLong 1 and format -1 give
            // 0x1_FFFFFFFF, whereas a plain (long) -1 would set all 64 bits.
            long key = paramLong << 32 | (long) format << 32 >>> 32;
            Object[] describeArgs = ReflectionHelper.args(obj, ReflectionHelper.field(-6994988326989661692L, key).get(null),
                    key ^ 0x7871d6e37803L);
            Method pattern = ReflectionHelper.method(-6995062499789852167L, key);
            try {
                return (String) pattern.invoke(null, describeArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String formatValue(Object v, Context c, long d) {
        try {
            // The argument order (long, Object, Context) has the same shape as appendFields. The
            // key is d XOR a constant, and v and c are passed through unchanged.
            Object[] formatArgs = ReflectionHelper.args(d ^ 0x39ef702a83c5L, v, c);
            Method parseMethod = ReflectionHelper.method(-1807518125316791966L, d);
            try {
                return (String) parseMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Writes object as markup text. The element name is derived from the class name, and its
     * content is either the encoded display text of a simple value or one entry per accepted,
     * non-null property. Nested objects and collection items are written through a static method
     * with this method's own argument shape, so recursion happens through reflection rather than a
     * direct call.
     */
    private static String appendFields(long seed, Object object, Context context) {
        try {
            long xmlMarker1 = seed ^ 0x10630c45cbf2L;
            long displayKey = seed ^ 0x5bc14910432aL;
            // displayKey is split into its high and low 32-bit halves because the display call
            // takes a long and an int. For example, 0x0000_1234_5678_9ABC splits into a high half
            // of 0x1234 and a low half of 0x56789ABC.
            long displayKeyHigh = displayKey >>> 32;
            int displayKeyLow = (int) (displayKey << 32 >>> 32);
            long xmlMarker3 = seed ^ 0x18b6cd29c98L;
            long xmlMarker4 = seed ^ 0x101da516a757L;
            long xmlMarker5 = seed ^ 0x4bf4fc5d3b60L;
            long xmlMarker6 = seed ^ 0x6407321e9ba1L;
            long xmlMarker7 = seed ^ 0x49678cf5f641L;
            // XOR with 0 keeps the seed unchanged, so nested writes resolve their methods with the
            // same key as this call.
            long xmlMarker8 = seed ^ 0L;
            long xmlMarker9 = seed ^ 0x4d28da02605cL;
            try {
                StringBuilder sb = new StringBuilder();
                Class<?> tmp = object.getClass();
                Object[] nameArgs = ReflectionHelper.args(tmp.getName());
                Method parseMethod = ReflectionHelper.method(7291251905421280121L, seed);
                String elementName;
                try {
                    // The element name is computed once from the fully qualified class name and
                    // reused for the closing text at the end, so the opening and closing names
                    // always match.
                    elementName = (String) parseMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                sb.append("").append(elementName).append("");

                Object[] typeArgs = ReflectionHelper.args(xmlMarker1, object.getClass());
                Method typeChecker = ReflectionHelper.method(7290730149307137781L, seed);
                boolean simpleType;
                try {
                    // This check uses the runtime class of object, not a declared type, so an
                    // Integer passed in as an Object is still written as a simple value.
                    simpleType = (Boolean) typeChecker.invoke(null, typeArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                if (simpleType) {
                    // The argument order (long, Object, int) has the same shape as
                    // toDisplayString, which formats Dates and uses toString for everything else.
                    Object[] displayArgs = ReflectionHelper.args(displayKeyHigh, object, displayKeyLow);
                    Method displayer = ReflectionHelper.method(7291287074628794932L, seed);
                    Object display;
                    try {
                        display = displayer.invoke(null, displayArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    Object[] encodeArgs = ReflectionHelper.args(display, xmlMarker3);
                    // The display text goes through a static method with encodeString's (String,
                    // long) argument shape before it is appended.
                    Method encoder = ReflectionHelper.method(7289093532900760882L, seed);
                    String encoded;
                    try {
                        encoded = (String) encoder.invoke(null, encodeArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    sb.append(encoded);
                } else {
                    Object[] listArgs = ReflectionHelper.args(tmp, xmlMarker4);
                    Method propertyLister = ReflectionHelper.method(7125639467267140732L, seed);
                    List fields;
                    try {
                        // Properties are listed for the runtime class, and the loop below relies
                        // on an unchecked cast of the result to List<Property2>.
                        fields = (List) propertyLister.invoke(null, listArgs);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }

                    for (Property2 field : (List<Property2>) fields) {
                        Object[] acceptArgs = ReflectionHelper.args(field);
                        Method acceptor = ReflectionHelper.method(7289158012725871301L, seed);
                        boolean canDescribe;
                        try {
                            // context decides for each property whether it is written. A false
                            // answer skips the property entirely, including its opening and
                            // closing names.
                            canDescribe = (Boolean) acceptor.invoke(context, acceptArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        if (!canDescribe) {
                            continue;
                        }

                        Object[] getterArgs = ReflectionHelper.args(xmlMarker5);
                        Method getterLookup = ReflectionHelper.method(7125771544312610341L, seed);
                        Object getter;
                        try {
                            getter = getterLookup.invoke(field, getterArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        Object[] readArgs = ReflectionHelper.args(object, new Object[0]);
                        Method reader = ReflectionHelper.method(7139626096453139283L, seed);
                        Object value;
                        try {
                            // The getter is invoked with object as the target and no arguments, in
                            // the Method.invoke(target, args) shape.
                            value = reader.invoke(getter, readArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        // unset values and class references are not written
                        if (value == null || value instanceof Class) {
                            continue;
                        }

                        // Opening text is appended only after the value has passed the null and
                        // Class checks, so skipped properties leave nothing in the output.
                        StringBuilder opening = sb.append("");
                        Object[] openNameArgs = ReflectionHelper.args(xmlMarker6);
                        Method openNameGetter = ReflectionHelper.method(7125688561939717360L, seed);
                        String openName;
                        try {
                            openName = (String) openNameGetter.invoke(field, openNameArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        opening.append(openName).append("");

                        Object[] collectionArgs = ReflectionHelper.args(field, xmlMarker7);
                        Method collectionChecker = ReflectionHelper.method(7290943941621430245L, seed);
                        boolean collection;
                        try {
                            collection = (Boolean) collectionChecker.invoke(null, collectionArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        if (collection) {
                            // The value is cast to Collection, so a property reported as a
                            // collection must hold one. Each item is written in turn with no extra
                            // wrapper; an empty collection writes only the property's opening and
                            // closing names.
                            for (Object item : (Collection) value) {
                                Object[] itemArgs = ReflectionHelper.args(xmlMarker8, item, context);
                                Method itemWriter = ReflectionHelper.method(7291149916469142183L, seed);
                                String itemXml;
                                try {
                                    itemXml = (String) itemWriter.invoke(null, itemArgs);
                                } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                }
                                sb.append(itemXml);
                            }
                        } else {
                            Object[] propertyTypeArgs = ReflectionHelper.args(xmlMarker9);
                            Method propertyTypeGetter = ReflectionHelper.method(7291040657604751102L, seed);
                            Object propertyType;
                            try {
                                propertyType = propertyTypeGetter.invoke(field, propertyTypeArgs);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                            // Unlike the top-level check, this one uses the declared property
                            // type. A property declared as Object that holds an Integer therefore
                            // goes through the nested-object branch.
                            Object[] simpleArgs = ReflectionHelper.args(xmlMarker1, propertyType);
                            Method simpleChecker = ReflectionHelper.method(7290730149307137781L, seed);
                            boolean simpleProperty;
                            try {
                                simpleProperty = (Boolean) simpleChecker.invoke(null, simpleArgs);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                            if (simpleProperty) {
                                Object[] displayArgs = ReflectionHelper.args(displayKeyHigh, value, displayKeyLow);
                                Method displayer = ReflectionHelper.method(7291287074628794932L, seed);
                                Object display;
                                try {
                                    display = displayer.invoke(null, displayArgs);
                                } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                }
                                Object[] encodeArgs = ReflectionHelper.args(display, xmlMarker3);
                                Method encoder = ReflectionHelper.method(7289093532900760882L, seed);
                                String encoded;
                                try {
                                    encoded = (String) encoder.invoke(null, encodeArgs);
                                } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                }
                                sb.append(encoded);
                            } else {
                                // The object graph must be acyclic, because no record of visited
                                // objects is kept and a cycle would recurse until the stack
                                // overflows.
                                Object[] nestedArgs = ReflectionHelper.args(xmlMarker8, value, context);
                                Method nestedWriter = ReflectionHelper.method(7291149916469142183L, seed);
                                String nestedXml;
                                try {
                                    nestedXml = (String) nestedWriter.invoke(null, nestedArgs);
                                } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                }
                                sb.append(nestedXml);
                            }
                        }

                        // The closing marker comes from lookupString, followed by the property
                        // name fetched again from the field.
                        StringBuilder closing = sb.append(lookupString(236450280 - (char) -8410,
                                236450280 - (char) -19198, (int) seed));
                        Object[] closeNameArgs = ReflectionHelper.args(xmlMarker6);
                        Method closeNameGetter = ReflectionHelper.method(7125688561939717360L, seed);
                        String closeName;
                        try {
                            closeName = (String) closeNameGetter.invoke(field, closeNameArgs);
                        } catch (InvocationTargetException ite) {
                            throw ite.getTargetException();
                        }
                        closing.append(closeName).append("");
                    }
                }
                // The closing text for the whole element ends with the same elementName that
                // opened it.
                sb.append(lookupString(236450280 - (char) -8411, -236450280 - -(char) -18393, (int) seed))
                        .append(elementName).append("");
                return sb.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns true when the property's declared type is Collection or any subtype, such as List or
     * Set. Arrays and Map are not Collections and give false. isAssignableFrom throws
     * NullPointerException if the type getter returns null.
     */
    private static boolean isCollection(Property2 property, long property1) {
        try {
            Class collectionType = Collection.class;
            Object[] typeArgs = ReflectionHelper.args(property1 ^ 0x44f56f7961dL);
            Method typeGetter = ReflectionHelper.method(-7822836395948123969L, property1);
            Class type;
            try {
                type = (Class) typeGetter.invoke(property, typeArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            return collectionType.isAssignableFrom(type);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf("") + 1);
    }

    private static String joinWith(String name, String prefix) {
        return prefix + "" + name;
    }

    private static boolean isSimpleType(long param1, Class type) {
        try {
            // Enums always count as simple types; parseValue converts them by constant name.
            if (type.isEnum()) {
                return true;
            }
            // Any other class counts as simple only if it is one of the values of the static map
            // read here. The comparison is by Class equality, so subclasses of a listed type do
            // not qualify.
            return ((Map) ReflectionHelper.field(-5845872113386431842L, param1).get(null)).containsValue(type);
        } catch (Throwable tt) {
            throw sneakyThrow(tt);
        }
    }

    private static String toDisplayString(@NotNull long paramIdx, @NotNull Object value, int ridx) {
        try {
            if (value instanceof Date) {
                // Dates are formatted with the formatter from DateFormats.get(), the same source
                // parseValue uses to parse them. Any other value uses toString, so an enum only
                // reads back through Enum.valueOf if its toString returns the constant name.
                return DateFormats.get().format(value);
            }
            return value.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Converts text to ty. It checks String first, then enums by constant name, then each boxed
     * and primitive number type, boolean and Date. Any other type, including char and Character,
     * throws a RuntimeException naming the type and the text.
     */
    public static Object parseValue(String p, Class ty, long r) {
        try {
            if (String.class.equals(ty)) {
                return p;
            } else if (ty.isEnum()) {
                // Enum.valueOf matches the exact constant name and throws IllegalArgumentException
                // for an unknown one; it reaches the caller unchanged through sneakyThrow.
                return Enum.valueOf(ty, p);
            } else if (long.class.equals(ty)) {
                return Long.parseLong(p);
            } else if (Long.class.equals(ty)) {
                return Long.parseLong(p);
            } else if (int.class.equals(ty) || Integer.class.equals(ty)) {
                // The numeric parsers throw NumberFormatException for bad input; for example,
                // "12a" as an int fails, while "42" gives 42.
                return Integer.parseInt(p);
            } else if (short.class.equals(ty) || Short.class.equals(ty)) {
                return Short.parseShort(p);
            } else if (float.class.equals(ty) || Float.class.equals(ty)) {
                return Float.parseFloat(p);
            } else if (double.class.equals(ty) || Double.class.equals(ty)) {
                return Double.parseDouble(p);
            } else if (byte.class.equals(ty)) {
                return Byte.parseByte(p);
            } else if (Byte.class.equals(ty)) {
                return (byte) Byte.parseByte(p);
            } else if (boolean.class.equals(ty) || Boolean.class.equals(ty)) {
                // Boolean.parseBoolean never throws. Only "true", in any letter case, gives true,
                // so "yes" or "1" become false.
                return Boolean.parseBoolean(p);
            } else if (Date.class.equals(ty)) {
                try {
                    return DateFormats.get().parse(p);
                } catch (ParseException e) {
                    // reported below as an unparseable value
                }
                // The ParseException is not attached as the cause, so its error offset is lost;
                // only the rejected text p appears in the message.
                throw new RuntimeException(lookupString(-235926000 - 1061, 235926000 - 6605, (int) r) + p + "");
            } else {
                throw new RuntimeException(lookupString(-235926000 - 1062, 235926000 + 3430, (int) r) + ty.getName()
                        + lookupString(-235926000 - 1063, -235926000 - -19448, (int) r) + p);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static {
        // Derives the cache key from two constants by XOR and splits it into a high long and a low
        // int, the pair passed to the Cached constructor below.
        long keySeed = 0x7a3ebcf4b503L ^ 0x58e40217ad1fL;
        long cacheKey = keySeed >>> 32;
        int cacheKeyLow = (int) (keySeed << 32 >>> 32);
        // Exactly 13 slots, matching decodedStrings; count advances by one for every chunk decoded
        // across both passes.
        String[] decoded = new String[13];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u001a';
        int position = -1;
        // Each pass uses its own chunkKey, 17 for the first and 114 for the second, and that key
        // is mixed into every character of the pass.
        int chunkKey = 17;
        boolean lastBlob = false;
        while (true) {
            position++;
            // position starts at -1 and is incremented before each read, so the first chunk starts
            // at index 0. With chunkLength 26 it covers indices 0 to 25.
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                // The mask is chosen by the character's position modulo 7, so the same seven masks
                // repeat every seven characters within a chunk.
                switch (k % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 54;
                        break;
                    default:
                        mask = 20;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (chunkKey ^ mask));
                k++;
            } while (k < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            // each following chunk is prefixed by its length
            if ((position += chunkLength) < blobLength) {
                // After a chunk, the character at position holds the next chunk's length, and the
                // next increment steps past it. For example, a length character at index 26 makes
                // the next chunk start at 27.
                chunkLength = blob.charAt(position);
                continue;
            }
            // There are two passes in total. When the first blob runs out, the loop resets
            // position, length and chunkKey for a second blob and sets lastBlob, so running out a
            // second time ends the loop.
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '4';
            position = -1;
            chunkKey = 114;
            lastBlob = true;
        }
        // strings and decodedStrings are assigned before documentBuilders is built, so builder
        // creation triggered while the cache is constructed can already resolve constants through
        // lookupString.
        strings = decoded;
        decodedStrings = new String[13];
        documentBuilders = new Cached<>(1, cacheKey, cacheKeyLow, new DocumentBuilderCreator());
        // The 16 listed classes have distinct simple names, which toMap requires; the map's values
        // are the class objects themselves.
        primitiveTypes = Stream.of(new Class<?>[]{
                String.class,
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
                Date.class
        }).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
    }

    /**
     * Null in gives null out. Otherwise the text and a derived key go to an instance method
     * invoked on a static object read through ReflectionHelper, and its String result is returned
     * as it is.
     */
    private static String encodeString(String s, long seed) {
        try {
            long xmlMarker1 = seed ^ 0x8881817e41cL;

            if (s == null) {
                return null;
            }
            Object crypt = ReflectionHelper.field(-454703732618771055L, seed).get(null);
            Object[] encodeArgs = ReflectionHelper.args(s, xmlMarker1);
            Method encodeMethod = ReflectionHelper.method(-454624538494131542L, seed);
            try {
                return (String) encodeMethod.invoke(crypt, encodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Null in gives null out. Otherwise the text and a key derived from seed go to a method
     * invoked on a static object read through ReflectionHelper. The seed comes first here but
     * second in encodeString.
     */
    public static String decodeString(long seed, String encoded) {
        try {
            long xmlMarker1 = seed ^ 0x3daa3deed483L;
            if (encoded == null) {
                return null;
            }
            Object mapper = ReflectionHelper.field(-6340573551981390816L, seed).get(null);
            Object[] decodeArgs = ReflectionHelper.args(encoded, xmlMarker1);
            Method decodeMethod = ReflectionHelper.method(-6340948739743337675L, seed);
            try {
                return (String) decodeMethod.invoke(mapper, decodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Finds one String value in a raw response without building a DOM. It first tries a fixed tag
     * name from lookupString. If that tag is absent, it falls back to the single String-typed
     * field declared on AbstractResponse and looks up a tag named after that field. If there are
     * no such fields, or more than one, it returns null.
     */
    public static String findStringField(long seed, String response) {
        try {
            long extractKey = seed ^ 0x2671643e68c1L;
            Object[] directArgs = ReflectionHelper.args(response,
                    lookupString(2030798580 - 2075, 2030798580 - 11708, (int) seed), extractKey);
            Method extractor = ReflectionHelper.method(662698860370285627L, seed);
            String direct;
            try {
                direct = (String) extractor.invoke(null, directArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // Any non-null hit from the fixed tag is returned at once, even empty text, and the
            // field scan below is skipped.
            if (direct != null) {
                return direct;
            }

            String fieldName = null;
            // getDeclaredFields returns only the fields AbstractResponse declares itself, not
            // inherited ones, in no guaranteed order. The order does not matter here, because a
            // result is used only when exactly one String field exists.
            Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
            int length = declaredFields.length;
            for (int i = 0; i < length; i++) {
                Field field = declaredFields[i];
                Object[] typeArgs = ReflectionHelper.noArgs();
                Method typeGetter = ReflectionHelper.method(1046293013868888765L, seed);
                Class fieldType;
                try {
                    // The type getter is invoked on the Field with no arguments; its Class result
                    // is compared by equality, so a field typed as CharSequence or Object does not
                    // count.
                    fieldType = (Class) typeGetter.invoke(field, typeArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                if (!String.class.equals(fieldType)) {
                    continue;
                }
                // more than one String field leaves the tag ambiguous
                if (fieldName != null) {
                    return null;
                }
                Object[] nameArgs = ReflectionHelper.noArgs();
                Method nameGetter = ReflectionHelper.method(662741080610067755L, seed);
                try {
                    fieldName = (String) nameGetter.invoke(field, nameArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }

            // With no String fields this returns null. With exactly one field named, for example,
            // status, the text under the tag status is returned. A second String field has already
            // returned null above.
            if (fieldName == null) {
                return null;
            }
            // The second extraction uses the same static extractor and key as the first, with the
            // field's name as the tag.
            Object[] fieldArgs = ReflectionHelper.args(response, fieldName, extractKey);
            Method fieldExtractor = ReflectionHelper.method(662698860370285627L, seed);
            try {
                return (String) fieldExtractor.invoke(null, fieldArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Looks through AbstractResponse's declared fields for the first one whose type is
     * ResponseCode, extracts the text tagged with that field's name, and converts it with a static
     * method taking the code text. The first matching field decides the result, and no later
     * ResponseCode field is tried. Every failure, including an unknown code or a reflection error,
     * becomes null, so a missing code and an invalid one look the same to callers.
     */
    public static ResponseCode findResponseCode(long seed, int keyLow, String response) {
        // Packs seed into the high 32 bits and keyLow into the low 32, with the shift pair
        // stopping a negative keyLow from filling the high half. For example, seed 2 and keyLow -1
        // give 0x2_FFFFFFFF.
        long key = seed << 32 | (long) keyLow << 32 >>> 32;
        long extractKey = key ^ 0x5545b8c3de7eL;
        try {
            Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
            int length = declaredFields.length;
            for (int i = 0; i < length; i++) {
                Field field = declaredFields[i];
                Object[] typeArgs = ReflectionHelper.noArgs();
                Method typeGetter = ReflectionHelper.method(-5171717013250411518L, key);
                Class fieldType;
                try {
                    fieldType = (Class) typeGetter.invoke(field, typeArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                if (!ResponseCode.class.equals(fieldType)) {
                    continue;
                }
                Object[] nameArgs = ReflectionHelper.noArgs();
                Method nameGetter = ReflectionHelper.method(-4643786584616868972L, key);
                Object fieldName;
                try {
                    fieldName = nameGetter.invoke(field, nameArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                Object[] extractArgs = ReflectionHelper.args(response, fieldName, extractKey);
                Method extractor = ReflectionHelper.method(-4644035648052731260L, key);
                String code;
                try {
                    code = (String) extractor.invoke(null, extractArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                // A missing tag returns null straight away, without trying any other field.
                if (code == null) {
                    return null;
                }
                Object[] valueArgs = ReflectionHelper.args(code);
                // The code text goes to a static method taking one String, and its result is cast
                // to ResponseCode.
                Method valueOf = ReflectionHelper.method(-4643873678293278855L, key);
                try {
                    return (ResponseCode) valueOf.invoke(null, valueArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            // Reached only when AbstractResponse declares no field of type ResponseCode.
            return null;
        } catch (Throwable e) {
            // Catching Throwable also turns Errors and ClassCastExceptions into null.
            return null;
        }
    }

    /**
     * Creates a fresh, separately configured DocumentBuilder on each call, so builders share no
     * factory state. Comments are dropped from the DOM, which matters because readElement walks
     * raw child nodes. Ignoring element-content whitespace only takes effect when the parser
     * validates against a DTD, so whitespace text nodes can still appear between tags.
     */
    private static DocumentBuilder createDocumentBuilder(long seed) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setIgnoringComments(true);
        factory.setIgnoringElementContentWhitespace(true);

        try {
            // Five parser features are set using names returned by lookupString. An unsupported
            // name makes setFeature throw ParserConfigurationException, which aborts builder
            // creation below.
            factory.setFeature(lookupString(1936821390 + (char) -23979, 1936821390 + (char) -11589, (int) seed), true);
            factory.setFeature(lookupString(1936821390 + (char) -23980, -1936821390 + -(char) -26162, (int) seed), false);
            factory.setFeature(lookupString(1936821390 + (char) -23981, 1936821390 + 32206, (int) seed), false);
            factory.setFeature(lookupString(1936821390 + (char) -23982, 1936821390 + (char) -19337, (int) seed), true);
            factory.setFeature(lookupString(1936821390 + (char) -23975, -1936821390 - 32174, (int) seed), false);
            // XInclude processing is off, and entity references stay in the DOM as EntityReference
            // nodes instead of being replaced by their text.
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // Configuration failure becomes an unchecked IllegalStateException with the original
            // as its cause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the text between the first opening marker built around tag and the next closing
     * marker for the same tag after it, or null when either is missing. This is plain string
     * search, not XML parsing: a nested element with the same name ends the match early, and the
     * returned text is not unescaped.
     */
    private static String extractBetween(String text, String tag, long seed) {
        try {
            String openTag = "" + tag + "";
            int start = text.indexOf(openTag);
            if (start >= 0) {
                // The closing search starts right after the opening marker, so the opening marker
                // itself can never be taken as the close.
                int end = text.indexOf(lookupString(490070730 - (char) -13138, -490070730 - -(char) -23126, (int) seed)
                        + tag + "", start + openTag.length());
                if (end > start) {
                    return text.substring(start + openTag.length(), end);
                }
            }

            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the constant for a slot, decoding and caching it on first use. The slot is the low
     * 16 bits of index XOR key XOR 0x738c, and it must fall inside the 13-entry tables or the
     * array access throws ArrayIndexOutOfBoundsException. Callers pass the low 32 bits of their
     * long key, so a given call site with a given key always reaches the same slot.
     */
    private static String lookupString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x738c) & 0xffff;
        // The first decode of a slot fixes its cached value; later calls return that value
        // whatever seed and key they pass.
        if (decodedStrings[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int shift;
            // The low byte of the first character selects a shift from a 256-entry table, with the
            // default branch covering 255.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 132;
                    break;
                case 1:
                    shift = 171;
                    break;
                case 2:
                    shift = 167;
                    break;
                case 3:
                    shift = 137;
                    break;
                case 4:
                    shift = 55;
                    break;
                case 5:
                    shift = 65;
                    break;
                case 6:
                    shift = 36;
                    break;
                case 7:
                    shift = 207;
                    break;
                case 8:
                    shift = 136;
                    break;
                case 9:
                    shift = 3;
                    break;
                case 10:
                    shift = 87;
                    break;
                case 11:
                    shift = 129;
                    break;
                case 12:
                    shift = 124;
                    break;
                case 13:
                    shift = 219;
                    break;
                case 14:
                    shift = 70;
                    break;
                case 15:
                    shift = 169;
                    break;
                case 16:
                    shift = 216;
                    break;
                case 17:
                    shift = 217;
                    break;
                case 18:
                    shift = 224;
                    break;
                case 19:
                    shift = 42;
                    break;
                case 20:
                    shift = 252;
                    break;
                case 21:
                    shift = 101;
                    break;
                case 22:
                    shift = 254;
                    break;
                case 23:
                    shift = 113;
                    break;
                case 24:
                    shift = 118;
                    break;
                case 25:
                    shift = 215;
                    break;
                case 26:
                    shift = 19;
                    break;
                case 27:
                    shift = 134;
                    break;
                case 28:
                    shift = 107;
                    break;
                case 29:
                    shift = 41;
                    break;
                case 30:
                    shift = 108;
                    break;
                case 31:
                    shift = 80;
                    break;
                case 32:
                    shift = 247;
                    break;
                case 33:
                    shift = 213;
                    break;
                case 34:
                    shift = 253;
                    break;
                case 35:
                    shift = 234;
                    break;
                case 36:
                    shift = 177;
                    break;
                case 37:
                    shift = 26;
                    break;
                case 38:
                    shift = 53;
                    break;
                case 39:
                    shift = 11;
                    break;
                case 40:
                    shift = 79;
                    break;
                case 41:
                    shift = 57;
                    break;
                case 42:
                    shift = 209;
                    break;
                case 43:
                    shift = 81;
                    break;
                case 44:
                    shift = 231;
                    break;
                case 45:
                    shift = 21;
                    break;
                case 46:
                    shift = 24;
                    break;
                case 47:
                    shift = 110;
                    break;
                case 48:
                    shift = 235;
                    break;
                case 49:
                    shift = 72;
                    break;
                case 50:
                    shift = 160;
                    break;
                case 51:
                    shift = 104;
                    break;
                case 52:
                    shift = 222;
                    break;
                case 53:
                    shift = 248;
                    break;
                case 54:
                    shift = 127;
                    break;
                case 55:
                    shift = 211;
                    break;
                case 56:
                    shift = 168;
                    break;
                case 57:
                    shift = 228;
                    break;
                case 58:
                    shift = 98;
                    break;
                case 59:
                    shift = 116;
                    break;
                case 60:
                    shift = 38;
                    break;
                case 61:
                    shift = 190;
                    break;
                case 62:
                    shift = 68;
                    break;
                case 63:
                    shift = 155;
                    break;
                case 64:
                    shift = 246;
                    break;
                case 65:
                    shift = 4;
                    break;
                case 66:
                    shift = 176;
                    break;
                case 67:
                    shift = 92;
                    break;
                case 68:
                    shift = 75;
                    break;
                case 69:
                    shift = 199;
                    break;
                case 70:
                    shift = 205;
                    break;
                case 71:
                    shift = 232;
                    break;
                case 72:
                    shift = 218;
                    break;
                case 73:
                    shift = 63;
                    break;
                case 74:
                    shift = 119;
                    break;
                case 75:
                    shift = 130;
                    break;
                case 76:
                    shift = 121;
                    break;
                case 77:
                    shift = 103;
                    break;
                case 78:
                    shift = 117;
                    break;
                case 79:
                    shift = 73;
                    break;
                case 80:
                    shift = 223;
                    break;
                case 81:
                    shift = 178;
                    break;
                case 82:
                    shift = 233;
                    break;
                case 83:
                    shift = 47;
                    break;
                case 84:
                    shift = 32;
                    break;
                case 85:
                    shift = 105;
                    break;
                case 86:
                    shift = 153;
                    break;
                case 87:
                    shift = 159;
                    break;
                case 88:
                    shift = 249;
                    break;
                case 89:
                    shift = 122;
                    break;
                case 90:
                    shift = 230;
                    break;
                case 91:
                    shift = 16;
                    break;
                case 92:
                    shift = 186;
                    break;
                case 93:
                    shift = 111;
                    break;
                case 94:
                    shift = 51;
                    break;
                case 95:
                    shift = 182;
                    break;
                case 96:
                    shift = 43;
                    break;
                case 97:
                    shift = 187;
                    break;
                case 98:
                    shift = 35;
                    break;
                case 99:
                    shift = 14;
                    break;
                case 100:
                    shift = 165;
                    break;
                case 101:
                    shift = 226;
                    break;
                case 102:
                    shift = 152;
                    break;
                case 103:
                    shift = 95;
                    break;
                case 104:
                    shift = 174;
                    break;
                case 105:
                    shift = 62;
                    break;
                case 106:
                    shift = 123;
                    break;
                case 107:
                    shift = 131;
                    break;
                case 108:
                    shift = 0;
                    break;
                case 109:
                    shift = 114;
                    break;
                case 110:
                    shift = 162;
                    break;
                case 111:
                    shift = 17;
                    break;
                case 112:
                    shift = 251;
                    break;
                case 113:
                    shift = 5;
                    break;
                case 114:
                    shift = 221;
                    break;
                case 115:
                    shift = 175;
                    break;
                case 116:
                    shift = 145;
                    break;
                case 117:
                    shift = 8;
                    break;
                case 118:
                    shift = 192;
                    break;
                case 119:
                    shift = 157;
                    break;
                case 120:
                    shift = 48;
                    break;
                case 121:
                    shift = 197;
                    break;
                case 122:
                    shift = 10;
                    break;
                case 123:
                    shift = 2;
                    break;
                case 124:
                    shift = 243;
                    break;
                case 125:
                    shift = 94;
                    break;
                case 126:
                    shift = 18;
                    break;
                case 127:
                    shift = 139;
                    break;
                case 128:
                    shift = 240;
                    break;
                case 129:
                    shift = 39;
                    break;
                case 130:
                    shift = 194;
                    break;
                case 131:
                    shift = 208;
                    break;
                case 132:
                    shift = 66;
                    break;
                case 133:
                    shift = 144;
                    break;
                case 134:
                    shift = 61;
                    break;
                case 135:
                    shift = 148;
                    break;
                case 136:
                    shift = 83;
                    break;
                case 137:
                    shift = 202;
                    break;
                case 138:
                    shift = 56;
                    break;
                case 139:
                    shift = 214;
                    break;
                case 140:
                    shift = 179;
                    break;
                case 141:
                    shift = 99;
                    break;
                case 142:
                    shift = 156;
                    break;
                case 143:
                    shift = 7;
                    break;
                case 144:
                    shift = 109;
                    break;
                case 145:
                    shift = 90;
                    break;
                case 146:
                    shift = 6;
                    break;
                case 147:
                    shift = 59;
                    break;
                case 148:
                    shift = 33;
                    break;
                case 149:
                    shift = 242;
                    break;
                case 150:
                    shift = 166;
                    break;
                case 151:
                    shift = 112;
                    break;
                case 152:
                    shift = 172;
                    break;
                case 153:
                    shift = 93;
                    break;
                case 154:
                    shift = 188;
                    break;
                case 155:
                    shift = 135;
                    break;
                case 156:
                    shift = 82;
                    break;
                case 157:
                    shift = 195;
                    break;
                case 158:
                    shift = 22;
                    break;
                case 159:
                    shift = 143;
                    break;
                case 160:
                    shift = 84;
                    break;
                case 161:
                    shift = 46;
                    break;
                case 162:
                    shift = 229;
                    break;
                case 163:
                    shift = 49;
                    break;
                case 164:
                    shift = 71;
                    break;
                case 165:
                    shift = 236;
                    break;
                case 166:
                    shift = 244;
                    break;
                case 167:
                    shift = 212;
                    break;
                case 168:
                    shift = 140;
                    break;
                case 169:
                    shift = 12;
                    break;
                case 170:
                    shift = 77;
                    break;
                case 171:
                    shift = 250;
                    break;
                case 172:
                    shift = 30;
                    break;
                case 173:
                    shift = 1;
                    break;
                case 174:
                    shift = 34;
                    break;
                case 175:
                    shift = 85;
                    break;
                case 176:
                    shift = 86;
                    break;
                case 177:
                    shift = 78;
                    break;
                case 178:
                    shift = 97;
                    break;
                case 179:
                    shift = 173;
                    break;
                case 180:
                    shift = 91;
                    break;
                case 181:
                    shift = 74;
                    break;
                case 182:
                    shift = 13;
                    break;
                case 183:
                    shift = 31;
                    break;
                case 184:
                    shift = 146;
                    break;
                case 185:
                    shift = 203;
                    break;
                case 186:
                    shift = 40;
                    break;
                case 187:
                    shift = 60;
                    break;
                case 188:
                    shift = 196;
                    break;
                case 189:
                    shift = 147;
                    break;
                case 190:
                    shift = 200;
                    break;
                case 191:
                    shift = 100;
                    break;
                case 192:
                    shift = 241;
                    break;
                case 193:
                    shift = 204;
                    break;
                case 194:
                    shift = 164;
                    break;
                case 195:
                    shift = 142;
                    break;
                case 196:
                    shift = 193;
                    break;
                case 197:
                    shift = 120;
                    break;
                case 198:
                    shift = 69;
                    break;
                case 199:
                    shift = 54;
                    break;
                case 200:
                    shift = 37;
                    break;
                case 201:
                    shift = 25;
                    break;
                case 202:
                    shift = 125;
                    break;
                case 203:
                    shift = 27;
                    break;
                case 204:
                    shift = 161;
                    break;
                case 205:
                    shift = 115;
                    break;
                case 206:
                    shift = 191;
                    break;
                case 207:
                    shift = 184;
                    break;
                case 208:
                    shift = 58;
                    break;
                case 209:
                    shift = 181;
                    break;
                case 210:
                    shift = 238;
                    break;
                case 211:
                    shift = 20;
                    break;
                case 212:
                    shift = 28;
                    break;
                case 213:
                    shift = 50;
                    break;
                case 214:
                    shift = 126;
                    break;
                case 215:
                    shift = 67;
                    break;
                case 216:
                    shift = 133;
                    break;
                case 217:
                    shift = 88;
                    break;
                case 218:
                    shift = 9;
                    break;
                case 219:
                    shift = 64;
                    break;
                case 220:
                    shift = 102;
                    break;
                case 221:
                    shift = 23;
                    break;
                case 222:
                    shift = 150;
                    break;
                case 223:
                    shift = 141;
                    break;
                case 224:
                    shift = 52;
                    break;
                case 225:
                    shift = 198;
                    break;
                case 226:
                    shift = 183;
                    break;
                case 227:
                    shift = 239;
                    break;
                case 228:
                    shift = 151;
                    break;
                case 229:
                    shift = 106;
                    break;
                case 230:
                    shift = 201;
                    break;
                case 231:
                    shift = 185;
                    break;
                case 232:
                    shift = 245;
                    break;
                case 233:
                    shift = 76;
                    break;
                case 234:
                    shift = 189;
                    break;
                case 235:
                    shift = 128;
                    break;
                case 236:
                    shift = 149;
                    break;
                case 237:
                    shift = 210;
                    break;
                case 238:
                    shift = 220;
                    break;
                case 239:
                    shift = 237;
                    break;
                case 240:
                    shift = 29;
                    break;
                case 241:
                    shift = 225;
                    break;
                case 242:
                    shift = 154;
                    break;
                case 243:
                    shift = 180;
                    break;
                case 244:
                    shift = 227;
                    break;
                case 245:
                    shift = 44;
                    break;
                case 246:
                    shift = 255;
                    break;
                case 247:
                    shift = 158;
                    break;
                case 248:
                    shift = 170;
                    break;
                case 249:
                    shift = 163;
                    break;
                case 250:
                    shift = 206;
                    break;
                case 251:
                    shift = 89;
                    break;
                case 252:
                    shift = 15;
                    break;
                case 253:
                    shift = 96;
                    break;
                case 254:
                    shift = 138;
                    break;
                default:
                    shift = 45;
                    break;
            }

            // seed XOR key feeds both running keys: its low byte for even positions and its second
            // byte for odd ones, each reduced by shift and wrapped into 0 to 255. For example, a
            // low byte of 16 with a shift of 40 gives -24, and adding 256 yields 232.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // even and odd positions each run their own rolling key
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // After each character, the key is rotated right by 3 within 8 bits and XORed
                    // with the character just produced, so every output depends on all earlier
                    // characters of the same parity. For example, key 1 rotates to 32, and XOR
                    // with character 65 gives 97.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned before caching, so repeated lookups of a slot return the identical
            // instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Rethrows any throwable without wrapping it and without a throws clause on the caller. The
     * cast to T is unchecked and erased, so a checked exception leaves as itself. The method never
     * returns normally; its RuntimeException return type lets callers write throw sneakyThrow(t),
     * which tells the compiler the branch ends there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
