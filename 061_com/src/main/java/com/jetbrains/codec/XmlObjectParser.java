package com.jetbrains.codec;

import com.intellij.ide.model.vi;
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

public class XmlObjectParser {
    private static final ObjectPool<DocumentBuilder> documentBuilder;
    private static final Map<String, Class<?>> typeByName;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    static {
        long poolKey = 0x6601817076adL ^ 0x3650a7928c43L;
        String[] strings = new String[13];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u001a';
        int position = -1;
        int chunkKey = 84;
        boolean lastBlob = false;
        // each blob holds length-prefixed chunks, each chunk is xor-encoded
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 118;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 91;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '4';
            position = -1;
            chunkKey = 67;
            lastBlob = true;
        }
        encryptedStrings = strings;
        decryptedStrings = new String[13];
        documentBuilder = new ObjectPool<>(poolKey, 1, new NotificationField());
        typeByName = Stream.of(new Class<?>[]{String.class, long.class, Long.class, int.class, Integer.class,
                        short.class, Short.class, float.class, Float.class, double.class, Double.class, byte.class,
                        Byte.class, boolean.class, Boolean.class, Date.class})
                .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
    }

    public static Object invokeStatic(String xml, long key) {
        try {
            Object[] args = vi.a(key ^ 0x17af27349e2aL, xml,
                    decryptString(309325200 - (char) -4909, 309325200 - (char) -9698, (int) key));
            Method method = vi.d(-5380329110714738935L, key);
            try {
                return method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Object parseXmlObject(long key, String xml, String packageName) {
        try {
            long acquireKey = key ^ 0x3b172dbeaefeL;
            long builderKey = key ^ 0x1b75931d8c6dL;
            long releaseKey = key ^ 0x1c78141449feL;
            long parseKey = key ^ 0x4e25488683b6L;
            try {
                Object pool = vi.c(3134354206661460708L, key).get(null);
                Object[] acquireArgs = vi.a(acquireKey);
                Method acquireMethod = vi.d(3134378861729961495L, key);
                PooledEntry entry;
                try {
                    entry = (PooledEntry) acquireMethod.invoke(pool, acquireArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Document document;
                try {
                    Object[] builderArgs = vi.a(builderKey);
                    Method builderMethod = vi.d(3134448619244490963L, key);
                    Object builder;
                    try {
                        builder = builderMethod.invoke(entry, builderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    document = ((DocumentBuilder) builder).parse(new InputSource(new StringReader(xml)));
                } finally {
                    Object[] releaseArgs = vi.a(releaseKey);
                    Method releaseMethod = vi.d(3133396081937603081L, key);
                    try {
                        releaseMethod.invoke(entry, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] parseArgs = vi.a(parseKey, document.getDocumentElement(), packageName);
                Method parseMethod = vi.d(3133038826614649661L, key);
                try {
                    return parseMethod.invoke(null, parseArgs);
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

    private static Object parseElement(long key, Element element, String packageName) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        try {
            long simpleTypeKey = key ^ 0x4bc286e60d01L;
            int simpleTypeHigh = (int) (simpleTypeKey >>> 48);
            int simpleTypeMiddle = (int) (simpleTypeKey << 16 >>> 32);
            int simpleTypeLow = (int) (simpleTypeKey << 48 >>> 48);
            long lookupKey = key ^ 0x14788c7f2677L;
            long convertKey = key ^ 0x55f3c0240226L;
            long fieldsKey = key ^ 0x1edb5bd8fa5bL;
            long xmlNameKey = key ^ 0x3ddf2f28214bL;
            long collectionKey = key ^ 0x2321e90c1034L;
            long childKey = key ^ 0L;
            long fieldTypeKey = key ^ 0x7515d9994e44L;
            long setterKey = key ^ 0x50444ba9976L;
            int flag = CipherException.flag();
            String nodeName = element.getNodeName();
            Class type;
            Map types = (Map) vi.c(-6283286775716941423L, key).get(null);
            if (flag == 0 && !types.containsKey(nodeName)) {
                Object[] args = vi.a(nodeName, packageName);
                Method method = vi.d(-6283305202744702490L, key);
                String className;
                try {
                    className = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                type = Class.forName(className);
            } else {
                if (flag == 0) {
                    types = (Map) vi.c(-6283286775716941423L, key).get(null);
                }
                type = (Class) types.get(nodeName);
            }
            Object instance = type;
            if (flag == 0) {
                Object[] args = vi.a((char) simpleTypeHigh, type, simpleTypeMiddle, (short) simpleTypeLow);
                Method method = vi.d(-6283091676830489653L, key);
                boolean simpleType;
                try {
                    simpleType = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (simpleType) {
                    Object[] lookupArgs = vi.a(element.getTextContent(), lookupKey);
                    Method lookupMethod = vi.d(-6283171695531624479L, key);
                    Object text;
                    try {
                        text = lookupMethod.invoke(null, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] convertArgs = vi.a(convertKey, text, type);
                    Method convertMethod = vi.d(-6283007080248528606L, key);
                    try {
                        return convertMethod.invoke(null, convertArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                instance = type.newInstance();
            }
            Object[] fieldsArgs = vi.a(type, fieldsKey);
            Method fieldsMethod = vi.d(-5835706159230679611L, key);
            List fields;
            try {
                fields = (List) fieldsMethod.invoke(null, fieldsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = fields.iterator();
            while (iterator.hasNext()) {
                FieldDescriptor field = (FieldDescriptor) iterator.next();
                Node firstChild = element.getFirstChild();
                if (flag != 0) {
                    return firstChild;
                }
                // find the child element named after the field
                Object match = null;
                Node child = firstChild;
                while (child != null) {
                    // a non-positive key never gets past this point
                    while (key <= 0L) {
                    }
                    String childName = child.getNodeName();
                    Object[] nameArgs = vi.a(xmlNameKey);
                    Method nameMethod = vi.d(-5835753788665666439L, key);
                    String xmlName;
                    try {
                        xmlName = (String) nameMethod.invoke(field, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (childName.equals(xmlName)) {
                        match = child;
                        break;
                    }
                    child = child.getNextSibling();
                }
                Object collectionCheck = match;
                if (key > 0L) {
                    if (match == null) {
                        continue;
                    }
                    Object[] collectionArgs = vi.a(field, collectionKey);
                    Method collectionMethod = vi.d(-6283027812451900541L, key);
                    try {
                        collectionCheck = collectionMethod.invoke(null, collectionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                boolean collection = (Boolean) collectionCheck;
                Object value;
                if (collection) {
                    ArrayList items = new ArrayList<>();
                    Node item = ((Node) match).getFirstChild();
                    while (item != null) {
                        if (item instanceof Element) {
                            Object[] childArgs = vi.a(childKey, (Element) item, packageName);
                            Method childMethod = vi.d(-6283502159202226037L, key);
                            Object parsed;
                            try {
                                parsed = childMethod.invoke(null, childArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            items.add(parsed);
                        }
                        item = item.getNextSibling();
                    }
                    value = items;
                } else {
                    Object[] typeArgs = vi.a(fieldTypeKey);
                    Method typeMethod = vi.d(-6282851949005811885L, key);
                    Object fieldType;
                    try {
                        fieldType = typeMethod.invoke(field, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] simpleArgs = vi.a((char) simpleTypeHigh, fieldType, simpleTypeMiddle,
                            (short) simpleTypeLow);
                    Method simpleMethod = vi.d(-6283091676830489653L, key);
                    boolean simpleType;
                    try {
                        simpleType = (Boolean) simpleMethod.invoke(null, simpleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (simpleType) {
                        Object[] lookupArgs = vi.a(((Node) match).getTextContent(), lookupKey);
                        Method lookupMethod = vi.d(-6283171695531624479L, key);
                        String text;
                        try {
                            text = (String) lookupMethod.invoke(null, lookupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] targetTypeArgs = vi.a(fieldTypeKey);
                        Method targetTypeMethod = vi.d(-6282851949005811885L, key);
                        Object targetType;
                        try {
                            targetType = targetTypeMethod.invoke(field, targetTypeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] convertArgs = vi.a(convertKey, text, targetType);
                        Method convertMethod = vi.d(-6283007080248528606L, key);
                        try {
                            value = convertMethod.invoke(null, convertArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object nested = ((Node) match).getChildNodes().item(0);
                        if (nested == null) {
                            throw new RuntimeException(decryptString(2111668770 - 25858, -2111668770 - -30769,
                                    (int) key) + (Node) match);
                        }
                        Object[] nestedArgs = vi.a(childKey, (Element) ((Node) match).getChildNodes().item(0),
                                packageName);
                        Method nestedMethod = vi.d(-6283502159202226037L, key);
                        try {
                            value = nestedMethod.invoke(null, nestedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                Object[] setterArgs = vi.a(setterKey);
                Method setterMethod = vi.d(-6282924826982858051L, key);
                Object setter;
                try {
                    setter = setterMethod.invoke(field, setterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] invokeArgs = vi.a(instance, new Object[]{value});
                Method invokeMethod = vi.d(-5839687241398646513L, key);
                try {
                    invokeMethod.invoke(setter, invokeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return instance;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String formatObject(long key, Object value) {
        try {
            long formatKey = key ^ 0xf5972ca8416L;
            Object[] args = vi.a(value, vi.c(-4279154998791957998L, key).get(null), (char) (int) (formatKey >>> 48),
                    (int) (formatKey << 16 >>> 32), (short) (int) (formatKey << 48 >>> 48));
            Method method = vi.d(-4279105552527932739L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String formatValue(Object value, PropertyAccessor propertyAccessor, char keyHigh, int keyMiddle,
            short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Object[] args = vi.a(key ^ 0x64d8d27ba3L, value, propertyAccessor);
            Method method = vi.d(4651686197822450411L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String toXml(long key, Object source, PropertyAccessor accessor) {
        try {
            long simpleTypeKey = key ^ 0x2df5390a9ee3L;
            int simpleTypeHigh = (int) (simpleTypeKey >>> 48);
            int simpleTypeMiddle = (int) (simpleTypeKey << 16 >>> 32);
            int simpleTypeLow = (int) (simpleTypeKey << 48 >>> 48);
            long textKey = key ^ 0x648068c100c0L;
            int textHigh = (int) (textKey >>> 48);
            int textMiddle = (int) (textKey << 16 >>> 32);
            int textLow = (int) (textKey << 48 >>> 48);
            long escapeKey = key ^ 0x6df78cc41c95L;
            int escapeHigh = (int) (escapeKey >>> 48);
            int escapeMiddle = (int) (escapeKey << 16 >>> 32);
            int escapeLow = (int) (escapeKey << 48 >>> 48);
            long fieldsKey = key ^ 0x78ece43469b9L;
            long getterKey = key ^ 0x3aa0f3c96b35L;
            long xmlNameKey = key ^ 0x5be890c4b2a9L;
            long collectionKey = key ^ 0x451656e083d6L;
            long childKey = key ^ 0L;
            long fieldTypeKey = key ^ 0x13226675dda6L;
            int state = CipherException.state();
            try {
                StringBuilder builder = new StringBuilder();
                Class type = source.getClass();
                Object[] nameArgs = vi.a(type.getName());
                Method nameMethod = vi.d(4264185699305506352L, key);
                String name;
                try {
                    name = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                builder.append("").append(name).append("");
                Object fields = source.getClass();
                boolean simpleValue = false;
                if (key > 0L) {
                    if (state != 0) {
                        Object[] simpleArgs = vi.a((char) simpleTypeHigh, fields, simpleTypeMiddle,
                                (short) simpleTypeLow);
                        Method simpleMethod = vi.d(4264802602524520489L, key);
                        boolean simpleType;
                        try {
                            simpleType = (Boolean) simpleMethod.invoke(null, simpleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (simpleType) {
                            Object[] textArgs = vi.a((char) textHigh, textMiddle, source, (short) textLow);
                            Method textMethod = vi.d(4264227676716281962L, key);
                            Object text;
                            try {
                                text = textMethod.invoke(null, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] escapeArgs = vi.a((char) escapeHigh, escapeMiddle, text, (short) escapeLow);
                            Method escapeMethod = vi.d(4264319889611628375L, key);
                            String escaped;
                            try {
                                escaped = (String) escapeMethod.invoke(null, escapeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            builder.append(escaped);
                            simpleValue = true;
                        } else {
                            fields = type;
                        }
                    }
                    if (!simpleValue) {
                        Object[] fieldsArgs = vi.a(fields, fieldsKey);
                        Method fieldsMethod = vi.d(4386803031808906791L, key);
                        try {
                            fields = fieldsMethod.invoke(null, fieldsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                if (!simpleValue) {
                    List list = (List) fields;
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        FieldDescriptor field = (FieldDescriptor) iterator.next();
                        if (state == 0) {
                            return builder.toString();
                        }
                        Object[] acceptArgs = vi.a(field);
                        Method acceptMethod = vi.d(4263271475373220594L, key);
                        boolean accepted;
                        try {
                            accepted = (Boolean) acceptMethod.invoke(accessor, acceptArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!accepted) {
                            continue;
                        }
                        Object[] getterArgs = vi.a(getterKey);
                        Method getterMethod = vi.d(4386983889908595383L, key);
                        Object getter;
                        try {
                            getter = getterMethod.invoke(field, getterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] getArgs = vi.a(source, new Object[0]);
                        Method getMethod = vi.d(4402028200916490989L, key);
                        Object value;
                        try {
                            value = getMethod.invoke(getter, getArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (value == null || value instanceof Class) {
                            continue;
                        }
                        StringBuilder openTag = builder.append("");
                        Object[] xmlNameArgs = vi.a(xmlNameKey);
                        Method xmlNameMethod = vi.d(4386887492735727515L, key);
                        String xmlName;
                        try {
                            xmlName = (String) xmlNameMethod.invoke(field, xmlNameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        openTag.append(xmlName).append("");
                        Object[] collectionArgs = vi.a(field, collectionKey);
                        Method collectionMethod = vi.d(4263876723177369697L, key);
                        boolean collection;
                        try {
                            collection = (Boolean) collectionMethod.invoke(null, collectionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (collection) {
                            for (Object item : (Collection) value) {
                                Object[] childArgs = vi.a(childKey, item, accessor);
                                Method childMethod = vi.d(4264094759072108872L, key);
                                String childXml;
                                try {
                                    childXml = (String) childMethod.invoke(null, childArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                builder.append(childXml);
                            }
                        } else {
                            Object[] fieldTypeArgs = vi.a(fieldTypeKey);
                            Method fieldTypeMethod = vi.d(4263982263841053873L, key);
                            Object fieldType;
                            try {
                                fieldType = fieldTypeMethod.invoke(field, fieldTypeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] simpleArgs = vi.a((char) simpleTypeHigh, fieldType, simpleTypeMiddle,
                                    (short) simpleTypeLow);
                            Method simpleMethod = vi.d(4264802602524520489L, key);
                            boolean simpleType;
                            try {
                                simpleType = (Boolean) simpleMethod.invoke(null, simpleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (simpleType) {
                                Object[] textArgs = vi.a((char) textHigh, textMiddle, value, (short) textLow);
                                Method textMethod = vi.d(4264227676716281962L, key);
                                Object text;
                                try {
                                    text = textMethod.invoke(null, textArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] escapeArgs = vi.a((char) escapeHigh, escapeMiddle, text, (short) escapeLow);
                                Method escapeMethod = vi.d(4264319889611628375L, key);
                                String escaped;
                                try {
                                    escaped = (String) escapeMethod.invoke(null, escapeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                builder.append(escaped);
                            } else {
                                Object[] childArgs = vi.a(childKey, value, accessor);
                                Method childMethod = vi.d(4264094759072108872L, key);
                                String childXml;
                                try {
                                    childXml = (String) childMethod.invoke(null, childArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                builder.append(childXml);
                            }
                        }
                        StringBuilder closeTag = builder.append(decryptString(-1036894770 + -(char) -20723,
                                -1036894770 + -(char) -17951, (int) key));
                        Object[] closeNameArgs = vi.a(xmlNameKey);
                        Method closeNameMethod = vi.d(4386887492735727515L, key);
                        String closeName;
                        try {
                            closeName = (String) closeNameMethod.invoke(field, closeNameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        closeTag.append(closeName).append("");
                    }
                }
                builder.append(decryptString(-1036894770 + -(char) -20722, -1036894770 + -(char) -32625, (int) key))
                        .append(name).append("");
                return builder.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean isCollection(FieldDescriptor field, long key) {
        try {
            long typeKey = key ^ 0x563430955e70L;
            Class collectionType = Collection.class;
            Object[] args = vi.a(typeKey);
            Method method = vi.d(-5117513794491293849L, key);
            Class fieldType;
            try {
                fieldType = (Class) method.invoke(field, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return collectionType.isAssignableFrom(fieldType);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String shortName(String className) {
        return className.substring(className.lastIndexOf("") + 1);
    }

    private static String qualifiedName(String name, String packageName) {
        return packageName + "" + name;
    }

    private static boolean isSimpleType(char keyHigh, Class type, int keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            int state = CipherException.state();
            boolean simple = type.isEnum();
            if (state == 0 || simple) {
                return simple;
            }
            return ((Map) vi.c(-6499806739463046000L, key).get(null)).containsValue(type);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String valueToString(@NotNull char keyHigh, int keyMiddle, @NotNull Object value, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            int flag = CipherException.flag();
            if (flag == 0 && value instanceof Date) {
                return com.jetbrains.ls.x.f().format(value);
            }
            return value.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Object convertToType(long key, String s, Class clazz) {
        try {
            int flag = CipherException.flag();
            boolean match = String.class.equals(clazz);
            if (key >= 0L && flag == 0) {
                if (match) {
                    return s;
                }
                match = clazz.isEnum();
            }
            if (key > 0L && flag == 0) {
                if (match) {
                    return Enum.valueOf(clazz, s);
                }
                match = long.class.equals(clazz);
            }
            if (key > 0L && flag == 0) {
                if (match) {
                    return Long.parseLong(s);
                }
                match = Long.class.equals(clazz);
            }
            if (key >= 0L && flag == 0) {
                if (match) {
                    return Long.parseLong(s);
                }
                match = int.class.equals(clazz);
            }
            if (flag != 0) {
                return match ? 1 : 0;
            }
            if (match) {
                return Integer.parseInt(s);
            }
            match = Integer.class.equals(clazz);
            if (key >= 0L) {
                if (match) {
                    return Integer.parseInt(s);
                }
                match = short.class.equals(clazz);
            }
            if (match) {
                return Short.parseShort(s);
            }
            match = Short.class.equals(clazz);
            if (key > 0L) {
                if (match) {
                    return Short.parseShort(s);
                }
                match = float.class.equals(clazz);
            }
            if (key >= 0L) {
                if (match) {
                    return Float.parseFloat(s);
                }
                match = Float.class.equals(clazz);
            }
            if (key >= 0L) {
                if (match) {
                    return Float.parseFloat(s);
                }
                match = double.class.equals(clazz);
            }
            if (key > 0L) {
                if (match) {
                    return Double.parseDouble(s);
                }
                match = Double.class.equals(clazz);
            }
            if (key >= 0L) {
                if (match) {
                    return Double.parseDouble(s);
                }
                match = byte.class.equals(clazz);
            }
            if (match) {
                return Byte.parseByte(s);
            }
            match = Byte.class.equals(clazz);
            if (key > 0L) {
                if (match) {
                    return Byte.parseByte(s);
                }
                match = boolean.class.equals(clazz);
            }
            if (match) {
                return Boolean.parseBoolean(s);
            }
            match = Boolean.class.equals(clazz);
            if (key > 0L) {
                if (match) {
                    return Boolean.parseBoolean(s);
                }
                match = Date.class.equals(clazz);
            }
            if (match) {
                try {
                    return com.jetbrains.ls.x.f().parse(s);
                } catch (ParseException e) {
                }
                throw new RuntimeException(decryptString(-1107803640 - -(char) -8965, 1107803640 - (char) -8162,
                        (int) key) + s + "");
            }
            String name = clazz.getName();
            throw new RuntimeException(decryptString(-1107803640 - -(char) -8966, 1107803640 - (char) -3618,
                    (int) key) + name + decryptString(-1107803640 - -(char) -8967, 1107672570 + (char) -2409,
                    (int) key) + s);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String escape(char keyHigh, int keyMiddle, String text, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long escapeKey = key ^ 0x2ccb6133a0c4L;
            if (text == null) {
                return null;
            }
            Object target = vi.c(2864072580690408832L, key).get(null);
            Object[] args = vi.a(text, escapeKey);
            Method method = vi.d(2864274840952931755L, key);
            try {
                return (String) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String lookup(String text, long key) {
        try {
            long lookupKey = key ^ 0x6662d4bc9083L;
            if (text == null) {
                return null;
            }
            Object target = vi.c(-8160762841877750656L, key).get(null);
            Object[] args = vi.a(lookupKey, text);
            Method method = vi.d(-8160610305572516223L, key);
            try {
                return (String) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String findFieldValue(char keyHigh, String xml, int keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long tagKey = key ^ 0x702e5c55458aL;
            int tagHigh = (int) (tagKey >>> 48);
            int tagMiddle = (int) (tagKey << 16 >>> 32);
            int tagLow = (int) (tagKey << 48 >>> 48);
            int state = CipherException.state();
            Object[] args = vi.a((char) tagHigh, xml,
                    decryptString(282980130 + (char) -4118, 282980130 + (char) -1596, (int) key), tagMiddle,
                    (short) tagLow);
            Method method = vi.d(7702872869177636328L, key);
            String value;
            try {
                value = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (state == 0 || value != null) {
                return value;
            }
            // the only String field of AbstractResponse names the tag to read
            String fieldName = null;
            Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
            for (Field field : declaredFields) {
                // a non-positive key part never gets past this point
                while (keyMiddle <= 0) {
                }
                Class stringType = String.class;
                Object[] typeArgs = vi.d();
                Method typeMethod = vi.d(7877023569856021990L, key);
                Class fieldType;
                try {
                    fieldType = (Class) typeMethod.invoke(field, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (stringType.equals(fieldType)) {
                    if (fieldName != null) {
                        return null;
                    }
                    Object[] nameArgs = vi.d();
                    Method nameMethod = vi.d(7702964026231396569L, key);
                    try {
                        fieldName = (String) nameMethod.invoke(field, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (keyLow <= 0 || fieldName == null) {
                return fieldName;
            }
            Object[] tagArgs = vi.a((char) tagHigh, xml, fieldName, tagMiddle, (short) tagLow);
            Method tagMethod = vi.d(7702872869177636328L, key);
            try {
                return (String) tagMethod.invoke(null, tagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static ResponseCode findResponseCode(String xml, long key) {
        long tagKey = key ^ 0x67fdf626cb5fL;
        int tagHigh = (int) (tagKey >>> 48);
        int tagMiddle = (int) (tagKey << 16 >>> 32);
        int tagLow = (int) (tagKey << 48 >>> 48);
        int state = CipherException.state();
        try {
            Field[] declaredFields = AbstractResponse.class.getDeclaredFields();
            for (Field field : declaredFields) {
                if (state == 0) {
                    return null;
                }
                // a negative key never gets past this point
                while (key < 0L) {
                }
                Class codeType = ResponseCode.class;
                Object[] typeArgs = vi.d();
                Method typeMethod = vi.d(-2051995596686472397L, key);
                Class fieldType;
                try {
                    fieldType = (Class) typeMethod.invoke(field, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!codeType.equals(fieldType)) {
                    continue;
                }
                char high = (char) tagHigh;
                Object[] nameArgs = vi.d();
                Method nameMethod = vi.d(-2003121980620859892L, key);
                Object name;
                try {
                    name = nameMethod.invoke(field, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] tagArgs = vi.a(high, xml, name, tagMiddle, (short) tagLow);
                Method tagMethod = vi.d(-2003242275007612099L, key);
                String value;
                try {
                    value = (String) tagMethod.invoke(null, tagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (value == null) {
                    return null;
                }
                Object[] codeArgs = vi.a(value);
                Method codeMethod = vi.d(-2003114716394817850L, key);
                Object code;
                try {
                    code = codeMethod.invoke(null, codeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return (ResponseCode) code;
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static DocumentBuilder createDocumentBuilder(char keyHigh, int keyMiddle, short keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setIgnoringComments(true);
        factory.setIgnoringElementContentWhitespace(true);
        try {
            factory.setFeature(decryptString(1500358290 - 20385, -1500358290 - -19209, (int) key), true);
            factory.setFeature(decryptString(1500358290 - 20386, -1500358290 - -16497, (int) key), false);
            factory.setFeature(decryptString(1500358290 - 20383, -1500358290 - -(char) -31954, (int) key), false);
            factory.setFeature(decryptString(1500358290 - 20384, 1500358290 - (char) -31891, (int) key), true);
            factory.setFeature(decryptString(1500358290 - 20381, 1500358290 - (char) -32005, (int) key), false);
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String extractTag(char keyHigh, String xml, String tag, int keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            String openTag = "" + tag + "";
            int start = xml.indexOf(openTag);
            if (start >= 0) {
                int end = xml.indexOf(decryptString(1284223860 - 6386, 1284223860 - 2551, (int) key) + tag + "",
                        start + openTag.length());
                if (end > start) {
                    return xml.substring(start + openTag.length(), end);
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decryptString(int id, int salt, int keyPart) {
        int index = (id ^ keyPart ^ 0xffffb18d) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0: seed = 128; break;
                case 1: seed = 168; break;
                case 2: seed = 26; break;
                case 3: seed = 58; break;
                case 4: seed = 109; break;
                case 5: seed = 175; break;
                case 6: seed = 202; break;
                case 7: seed = 230; break;
                case 8: seed = 150; break;
                case 9: seed = 68; break;
                case 10: seed = 177; break;
                case 11: seed = 56; break;
                case 12: seed = 195; break;
                case 13: seed = 108; break;
                case 14: seed = 235; break;
                case 15: seed = 2; break;
                case 16: seed = 57; break;
                case 17: seed = 152; break;
                case 18: seed = 243; break;
                case 19: seed = 60; break;
                case 20: seed = 178; break;
                case 21: seed = 65; break;
                case 22: seed = 73; break;
                case 23: seed = 61; break;
                case 24: seed = 238; break;
                case 25: seed = 125; break;
                case 26: seed = 213; break;
                case 27: seed = 87; break;
                case 28: seed = 236; break;
                case 29: seed = 46; break;
                case 30: seed = 83; break;
                case 31: seed = 123; break;
                case 32: seed = 102; break;
                case 33: seed = 69; break;
                case 34: seed = 51; break;
                case 35: seed = 229; break;
                case 36: seed = 251; break;
                case 37: seed = 24; break;
                case 38: seed = 201; break;
                case 39: seed = 127; break;
                case 40: seed = 224; break;
                case 41: seed = 47; break;
                case 42: seed = 55; break;
                case 43: seed = 222; break;
                case 44: seed = 4; break;
                case 45: seed = 166; break;
                case 46: seed = 194; break;
                case 47: seed = 119; break;
                case 48: seed = 79; break;
                case 49: seed = 184; break;
                case 50: seed = 240; break;
                case 51: seed = 130; break;
                case 52: seed = 149; break;
                case 53: seed = 25; break;
                case 54: seed = 116; break;
                case 55: seed = 171; break;
                case 56: seed = 227; break;
                case 57: seed = 117; break;
                case 58: seed = 174; break;
                case 59: seed = 121; break;
                case 60: seed = 67; break;
                case 61: seed = 140; break;
                case 62: seed = 146; break;
                case 63: seed = 120; break;
                case 64: seed = 78; break;
                case 65: seed = 196; break;
                case 66: seed = 17; break;
                case 67: seed = 106; break;
                case 68: seed = 188; break;
                case 69: seed = 223; break;
                case 70: seed = 167; break;
                case 71: seed = 54; break;
                case 72: seed = 86; break;
                case 73: seed = 99; break;
                case 74: seed = 242; break;
                case 75: seed = 77; break;
                case 76: seed = 39; break;
                case 77: seed = 18; break;
                case 78: seed = 113; break;
                case 79: seed = 215; break;
                case 80: seed = 138; break;
                case 81: seed = 95; break;
                case 82: seed = 179; break;
                case 83: seed = 0; break;
                case 84: seed = 75; break;
                case 85: seed = 16; break;
                case 86: seed = 118; break;
                case 87: seed = 19; break;
                case 88: seed = 72; break;
                case 89: seed = 134; break;
                case 90: seed = 156; break;
                case 91: seed = 70; break;
                case 92: seed = 234; break;
                case 93: seed = 50; break;
                case 94: seed = 38; break;
                case 95: seed = 59; break;
                case 96: seed = 82; break;
                case 97: seed = 139; break;
                case 98: seed = 249; break;
                case 99: seed = 14; break;
                case 100: seed = 248; break;
                case 101: seed = 28; break;
                case 102: seed = 43; break;
                case 103: seed = 221; break;
                case 104: seed = 161; break;
                case 105: seed = 3; break;
                case 106: seed = 103; break;
                case 107: seed = 80; break;
                case 108: seed = 199; break;
                case 109: seed = 205; break;
                case 110: seed = 44; break;
                case 111: seed = 165; break;
                case 112: seed = 105; break;
                case 113: seed = 22; break;
                case 114: seed = 219; break;
                case 115: seed = 76; break;
                case 116: seed = 32; break;
                case 117: seed = 132; break;
                case 118: seed = 84; break;
                case 119: seed = 162; break;
                case 120: seed = 94; break;
                case 121: seed = 210; break;
                case 122: seed = 226; break;
                case 123: seed = 27; break;
                case 124: seed = 144; break;
                case 125: seed = 107; break;
                case 126: seed = 148; break;
                case 127: seed = 129; break;
                case 128: seed = 85; break;
                case 129: seed = 34; break;
                case 130: seed = 81; break;
                case 131: seed = 172; break;
                case 132: seed = 218; break;
                case 133: seed = 207; break;
                case 134: seed = 164; break;
                case 135: seed = 253; break;
                case 136: seed = 30; break;
                case 137: seed = 182; break;
                case 138: seed = 217; break;
                case 139: seed = 244; break;
                case 140: seed = 12; break;
                case 141: seed = 90; break;
                case 142: seed = 187; break;
                case 143: seed = 142; break;
                case 144: seed = 36; break;
                case 145: seed = 15; break;
                case 146: seed = 147; break;
                case 147: seed = 23; break;
                case 148: seed = 169; break;
                case 149: seed = 97; break;
                case 150: seed = 186; break;
                case 151: seed = 176; break;
                case 152: seed = 214; break;
                case 153: seed = 206; break;
                case 154: seed = 153; break;
                case 155: seed = 42; break;
                case 156: seed = 40; break;
                case 157: seed = 190; break;
                case 158: seed = 63; break;
                case 159: seed = 91; break;
                case 160: seed = 37; break;
                case 161: seed = 35; break;
                case 162: seed = 233; break;
                case 163: seed = 159; break;
                case 164: seed = 237; break;
                case 165: seed = 10; break;
                case 166: seed = 203; break;
                case 167: seed = 220; break;
                case 168: seed = 31; break;
                case 169: seed = 254; break;
                case 170: seed = 157; break;
                case 171: seed = 101; break;
                case 172: seed = 141; break;
                case 173: seed = 145; break;
                case 174: seed = 241; break;
                case 175: seed = 110; break;
                case 176: seed = 9; break;
                case 177: seed = 92; break;
                case 178: seed = 13; break;
                case 179: seed = 89; break;
                case 180: seed = 53; break;
                case 181: seed = 1; break;
                case 182: seed = 231; break;
                case 183: seed = 250; break;
                case 184: seed = 181; break;
                case 185: seed = 232; break;
                case 186: seed = 88; break;
                case 187: seed = 11; break;
                case 188: seed = 98; break;
                case 189: seed = 212; break;
                case 190: seed = 115; break;
                case 191: seed = 66; break;
                case 192: seed = 180; break;
                case 193: seed = 131; break;
                case 194: seed = 114; break;
                case 195: seed = 192; break;
                case 196: seed = 135; break;
                case 197: seed = 64; break;
                case 198: seed = 247; break;
                case 199: seed = 211; break;
                case 200: seed = 228; break;
                case 201: seed = 170; break;
                case 202: seed = 111; break;
                case 203: seed = 193; break;
                case 204: seed = 245; break;
                case 205: seed = 255; break;
                case 206: seed = 7; break;
                case 207: seed = 52; break;
                case 208: seed = 143; break;
                case 209: seed = 155; break;
                case 210: seed = 93; break;
                case 211: seed = 5; break;
                case 212: seed = 200; break;
                case 213: seed = 124; break;
                case 214: seed = 198; break;
                case 215: seed = 160; break;
                case 216: seed = 197; break;
                case 217: seed = 21; break;
                case 218: seed = 151; break;
                case 219: seed = 29; break;
                case 220: seed = 137; break;
                case 221: seed = 6; break;
                case 222: seed = 41; break;
                case 223: seed = 158; break;
                case 224: seed = 191; break;
                case 225: seed = 49; break;
                case 226: seed = 208; break;
                case 227: seed = 122; break;
                case 228: seed = 185; break;
                case 229: seed = 100; break;
                case 230: seed = 173; break;
                case 231: seed = 133; break;
                case 232: seed = 74; break;
                case 233: seed = 163; break;
                case 234: seed = 33; break;
                case 235: seed = 48; break;
                case 236: seed = 20; break;
                case 237: seed = 71; break;
                case 238: seed = 239; break;
                case 239: seed = 45; break;
                case 240: seed = 225; break;
                case 241: seed = 8; break;
                case 242: seed = 183; break;
                case 243: seed = 112; break;
                case 244: seed = 104; break;
                case 245: seed = 252; break;
                case 246: seed = 189; break;
                case 247: seed = 96; break;
                case 248: seed = 154; break;
                case 249: seed = 204; break;
                case 250: seed = 246; break;
                case 251: seed = 209; break;
                case 252: seed = 216; break;
                case 253: seed = 62; break;
                case 254: seed = 126; break;
                default: seed = 136; break;
            }
            int mixed = salt ^ keyPart;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
