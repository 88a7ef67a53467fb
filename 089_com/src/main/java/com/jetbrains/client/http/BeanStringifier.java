/*
 * Renders an object as text: its simple class name, then a name and value pair for each bean
 * property that has a getter. Property lists come from java.beans introspection, filtered by a
 * per-name check and cached per class in a shared concurrent map. A per-class method handle, also
 * cached, can format a value from its name and value. Getters for which a lookup with
 * Exposed.class yields an annotation have any non-empty value replaced by fixed text. Fields and
 * methods are fetched from ReflectionUtil by numeric id and key, and literal text comes from an
 * eight-entry table that decodeString decodes lazily, so each public method needs the caller's key
 * and passes derived keys down.
 */
package com.jetbrains.client.http;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.jetbrains.codeWithMe.model.ReflectionUtil;
import org.jetbrains.annotations.Nullable;

/**
 * All state and behaviour is static. The two maps, the name set and the string tables are filled
 * once by the static initializer and then shared by every thread that calls in.
 */
public class BeanStringifier {
    /**
     * Maps a class to its filtered property list. As a ConcurrentHashMap it allows lock-free reads
     * from many threads, but it rejects null keys and null values, so a list can only be stored
     * once it has been built.
     */
    private static final ConcurrentHashMap<Class, List<Property>> propertyCache;
    /**
     * Maps a class to its formatting handle. Classes without such a method get no entry, because a
     * ConcurrentHashMap cannot hold a null value.
     */
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
    /**
     * Left non-final; nothing in this class assigns it by a plain assignment.
     */
    private static Set<String> knownNames;
    /**
     * Raw table entries that decodeString indexes from 0 to 7; they are read and never changed
     * after initialization.
     */
    private static final String[] encodedStrings;
    /**
     * Same length as encodedStrings. A null slot means that entry has not been decoded yet; the
     * first decodeString call fills it and later calls reuse it.
     */
    private static final String[] decodedStrings;

    static {
        // An exception escaping a static initializer reaches callers as
        // ExceptionInInitializerError, after which every use of the class fails. rethrow only
        // passes the original throwable on unwrapped.
        try {
            long key = 106820344483702L;
            // Fixed at eight slots to match the size of decodedStrings; count advances once per
            // chunk stored.
            String[] strings = new String[8];
            int count = 0;
            String data = "";
            int dataLength = "".length();
            char chunkLength = '\u0016';
            int position = -1;
            // Chunks are length-prefixed: after each chunk, the char at the new position gives the
            // length of the next one. Each chunk is XOR-unmasked and stored in order.
            decrypt:
            while (true) {
                int xorKey = 50;
                position++;
                String chunk = data.substring(position, position + chunkLength);
                int mode = -1;
                while (true) {
                    char[] chars = chunk.toCharArray();
                    int charIndex = 0;
                    do {
                        int mask;
                        // The mask repeats with period seven over character positions, so position
                        // 7 uses the same mask as position 0, position 8 the same as position 1,
                        // and so on.
                        switch (charIndex % 7) {
                            case 0:
                                mask = 64;
                                break;
                            case 1:
                                mask = 40;
                                break;
                            case 2:
                                mask = 55;
                                break;
                            case 3:
                                mask = 53;
                                break;
                            case 4:
                                mask = 82;
                                break;
                            case 5:
                                mask = 12;
                                break;
                            default:
                                mask = 39;
                                break;
                        }
                        // Each char is XORed with the chunk key and the position mask together;
                        // because XOR is its own inverse, applying the same pair again would give
                        // back the input.
                        chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ mask));
                        charIndex++;
                    } while (charIndex < chars.length);
                    // Interning makes equal results share one String instance.
                    String decoded = new String(chars).intern();
                    // mode starts at -1 for the first chunk read and is set to 0 for the chunks
                    // read by the inner loop; the two branches differ only in what they do once
                    // the position passes the end of the data.
                    if (mode == 0) {
                        strings[count++] = decoded;
                        if ((position += chunkLength) >= dataLength) {
                            break decrypt;
                        }
                        chunkLength = data.charAt(position);
                    } else {
                        strings[count++] = decoded;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue decrypt;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\t';
                        position = -1;
                    }
                    // From here on the inner loop reads chunks with a different XOR key from the
                    // one used for the first chunk.
                    xorKey = 121;
                    position++;
                    chunk = data.substring(position, position + chunkLength);
                    mode = 0;
                }
            }
            // The tables and maps are assigned only after the loop has finished, so decodeString
            // never runs before encodedStrings is in place.
            encodedStrings = strings;
            decodedStrings = new String[8];
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();
            // The four names are decoded with the low 32 bits of the constant key. Each id must
            // map to a table index from 0 to 7, or decodeString throws
            // ArrayIndexOutOfBoundsException.
            HashSet<String> names = new HashSet<>(Arrays.asList(new String[]{
                    decodeString(212857680 + 22796, -212857680 - 20723, (int) key),
                    decodeString(212857680 + 22797, -212857680 - 25234, (int) key),
                    decodeString(212857680 + 22798, 212857680 + 14261, (int) key),
                    decodeString(212857680 + 22799, 212857680 + 16037, (int) key)}));
            // The set is stored through a Field that ReflectionUtil looks up by id, not through a
            // direct assignment.
            ReflectionUtil.field(896875569660936114L, key).set(null, names);
        } catch (Throwable ptTr) {
            throw rethrow(ptTr);
        }
    }

    /**
     * Returns whether name is in the Set held by the static field that ReflectionUtil resolves
     * from the id and key. The field is looked up again on every call.
     */
    public static boolean isKnownName(long key, String name) {
        try {
            return ((Set) ReflectionUtil.field(6390688485344930672L, key).get(null)).contains(name);
        } catch (Throwable ptTr) {
            throw rethrow(ptTr);
        }
    }

    /**
     * Builds a new list on every call; caching happens in getProperties. getBeanInfo(type) also
     * reports inherited properties, among them the one from getClass, and each descriptor is kept
     * only if the reflective exclusion check returns false for its name. Checked failures such as
     * IntrospectionException are wrapped in RuntimeException.
     */
    private static List collectProperties(Class type, long key) {
        try {
            // XOR with a fixed constant, so the exclusion check receives its own key and not the
            // caller's.
            long derivedKey = key ^ 0x557545425b8bL;
            String guard = ControlFlag.get();
            try {
                ArrayList props = new ArrayList<>();
                // The list keeps the order of the descriptor array that the Introspector returns.
                PropertyDescriptor[] pds = Introspector.getBeanInfo(type).getPropertyDescriptors();
                int length = pds.length;
                int index = 0;
                String flag;
                do {
                    if (index >= length) {
                        return props;
                    }
                    PropertyDescriptor pd = pds[index];
                    String name = pd.getName();
                    Object[] arguments = ReflectionUtil.args(derivedKey, name);
                    // The check is resolved again for each descriptor, which costs one
                    // ReflectionUtil lookup per property.
                    Method method = ReflectionUtil.method(233035773381105506L, key);
                    boolean excluded;
                    try {
                        excluded = (Boolean) method.invoke(null, arguments);
                    } catch (InvocationTargetException exc) {
                        // Unwrapping lets the check's own exception surface. If it is an
                        // Exception, the catch below wraps it in RuntimeException; an Error goes
                        // past that catch to the outer one.
                        throw exc.getTargetException();
                    }
                    if (guard == null) {
                        if (!excluded) {
                            // Either accessor may be null, for example when a property is
                            // read-only or write-only. describe later skips properties whose read
                            // method is null.
                            props.add(new Property(name, pd.getPropertyType(), pd.getReadMethod(), pd.getWriteMethod()));
                        } else if (key <= 0L) {
                            // retries the same descriptor
                            flag = guard;
                            continue;
                        }
                    }
                    // Advances to the next descriptor; the loop ends when index reaches the array
                    // length and returns the list.
                    index++;
                    flag = guard;
                } while (flag == null);
                return props;
            } catch (Exception exc) {
                // Wraps checked exceptions so that the method needs no throws clause; the outer
                // catch then passes the RuntimeException on unchanged.
                throw new RuntimeException(exc);
            }
        } catch (Throwable ptTr) {
            throw rethrow(ptTr);
        }
    }

    /**
     * Returns the cached list for type, or builds it and caches it. For example, the first call
     * for a class builds its list and stores it, and every later call gets that same list
     * instance, so a change made through one caller's list is seen by all others.
     */
    public static List getProperties(Class type, long key) {
        try {
            long derivedKey = key ^ 0x14dd6d09b50bL;
            String guard = ControlFlag.get();
            // The map comes from a static field that ReflectionUtil resolves by id. A null type
            // makes ConcurrentHashMap.get throw NullPointerException.
            List props = (List) ((ConcurrentHashMap) ReflectionUtil.field(-5318628992927711548L, key).get(null))
                    .get(type);
            // A cached list is returned without rebuilding.
            if (guard != null || props != null) {
                return props;
            }
            // The builder receives a key derived with its own constant, as described above.
            Object[] arguments = ReflectionUtil.args(type, derivedKey);
            Method method = ReflectionUtil.method(-5318582818667818659L, key);
            try {
                props = (List) method.invoke(null, arguments);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            ((ConcurrentHashMap) ReflectionUtil.field(-5318628992927711548L, key).get(null)).put(type, props);
            return props;
        } catch (Throwable ptTr) {
            throw rethrow(ptTr);
        }
    }

    /**
     * Returns the cached handle for type, or looks one up and caches it. When the lookup fails,
     * the method returns null and stores nothing, because the map cannot hold null. So for a class
     * without the method the lookup runs again on every call, and describe calls this once per
     * unmarked property.
     */
    @Nullable
    private static MethodHandle findHandle(Class type, long key) throws NoSuchMethodException, IllegalAccessException {
        try {
            String guard = ControlFlag.get();
            Object handles = (ConcurrentHashMap) ReflectionUtil.field(-583373163547433363L, key).get(null);
            if (key <= 0L) {
                return (MethodHandle) handles;
            }
            if (guard == null) {
                // Only a cache miss triggers a lookup; a hit reads the map again below.
                if (!((ConcurrentHashMap) handles).containsKey(type)) {
                    Object[] lookupArgs = ReflectionUtil.noArgs();
                    Method lookupMethod = ReflectionUtil.method(-722719134713220820L, key);
                    MethodHandles.Lookup lookup;
                    try {
                        // A Lookup object is obtained from a no-argument method, then used to find
                        // a method on type.
                        lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, lookupArgs);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                    try {
                        // The target method's name comes from the string table.
                        String methodName = decodeString(1125235950 + (char) -1316, 1125235950 + (char) -8532,
                                (int) key);
                        // The signature is built from String.class, String.class and Object.class.
                        // It must match the call in describe, which binds the handle to the
                        // object, passes the property name and value, and casts the result to
                        // String.
                        Object[] signatureArgs = ReflectionUtil.args(String.class, String.class, new Class[]{Object.class});
                        Method signatureMethod = ReflectionUtil.method(-583345190006697263L, key);
                        Object signature;
                        try {
                            signature = signatureMethod.invoke(null, signatureArgs);
                        } catch (InvocationTargetException exc) {
                            throw exc.getTargetException();
                        }
                        Object[] findArgs = ReflectionUtil.args(type, methodName, signature);
                        Method findMethod = ReflectionUtil.method(-583264974442469829L, key);
                        MethodHandle handle;
                        try {
                            // The find method runs on the Lookup with the class, the method name
                            // and the signature; an unwrapped NoSuchMethodException or
                            // IllegalAccessException ends up in the catch below.
                            handle = (MethodHandle) findMethod.invoke(lookup, findArgs);
                        } catch (InvocationTargetException exc) {
                            throw exc.getTargetException();
                        }
                        ((ConcurrentHashMap) ReflectionUtil.field(-583373163547433363L, key).get(null))
                                .put(type, handle);
                        return handle;
                    } catch (ReflectiveOperationException ignored) {
                        // A missing or inaccessible method is not an error here: describe then
                        // formats the value with String.valueOf.
                        return null;
                    }
                }
                handles = (ConcurrentHashMap) ReflectionUtil.field(-583373163547433363L, key).get(null);
            }
            return (MethodHandle) ((ConcurrentHashMap) handles).get(type);
        } catch (Throwable ptTr) {
            throw rethrow(ptTr);
        }
    }

    /**
     * Each helper gets its own key, derived by XOR with a distinct constant, while the unchanged
     * key resolves every ReflectionUtil id. For an object with properties a=1 and a marked
     * property b="x", the result is the simple class name, then a, its separator and 1, then the
     * pair separator, then b, its separator and the fixed masking text.
     */
    public static String describe(Object object, long key) {
        try {
            long propertiesKey = key ^ 0x1154b6871e72L;
            long nameKey = key ^ 0x205b8f32ace0L;
            long getterKey = key ^ 0x3142668c4760L;
            long handleKey = key ^ 0x2291971a5fa2L;
            StringBuilder builder = new StringBuilder();
            // A null object throws NullPointerException here, and rethrow passes it on to the
            // caller.
            Class type = object.getClass();
            builder.append(type.getSimpleName());
            builder.append("");
            // Set to false after the first property is written, so the pair separator goes only
            // between entries.
            Boolean first = true;
            String guard = ControlFlag.get();
            Object[] propertiesArgs = ReflectionUtil.args(type, propertiesKey);
            Method propertiesMethod = ReflectionUtil.method(-6204075373145307050L, key);
            List properties;
            try {
                properties = (List) propertiesMethod.invoke(null, propertiesArgs);
            } catch (InvocationTargetException exc) {
                throw exc.getTargetException();
            }
            // Properties are visited in the order of the list that getProperties returns.
            Iterator iterator = properties.iterator();
            while (iterator.hasNext()) {
                Property property = (Property) iterator.next();
                try {
                    Object[] nameArgs = ReflectionUtil.args(nameKey);
                    Method nameMethod = ReflectionUtil.method(-6203993354785382565L, key);
                    String name;
                    try {
                        // The name and the getter are read from each Property through methods that
                        // ReflectionUtil looks up by id.
                        name = (String) nameMethod.invoke(property, nameArgs);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                    Object[] getterArgs = ReflectionUtil.args(getterKey);
                    Method getterMethod = ReflectionUtil.method(-6203931187338596109L, key);
                    Method getter;
                    try {
                        getter = (Method) getterMethod.invoke(property, getterArgs);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                    // Properties without a read method are skipped entirely: they add neither text
                    // nor a separator, and first stays unchanged.
                    if (getter == null) {
                        continue;
                    }
                    // The getter runs on the object with an empty argument array, since bean
                    // getters take no parameters.
                    Object[] valueArgs = ReflectionUtil.args(object, new Object[0]);
                    Method invokeMethod = ReflectionUtil.method(-6243326719182891838L, key);
                    Object rawValue;
                    try {
                        rawValue = invokeMethod.invoke(getter, valueArgs);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                    if (key <= 0L) {
                        return guard;
                    }
                    if (guard != null) {
                        break;
                    }
                    // The lookup is passed Exposed.class and returns an annotation or null, which
                    // picks between masking the value and normal formatting.
                    Object[] markerArgs = ReflectionUtil.args(Exposed.class);
                    Method markerMethod = ReflectionUtil.method(-6321819977938910669L, key);
                    Annotation marker;
                    try {
                        marker = (Annotation) markerMethod.invoke(getter, markerArgs);
                    } catch (InvocationTargetException exc) {
                        throw exc.getTargetException();
                    }
                    String valueText;
                    if (marker != null) {
                        // A null value in a marked property becomes empty text and stays empty;
                        // any other value ends up replaced, so its real content never reaches the
                        // output.
                        valueText = rawValue == null ? "" : rawValue.toString();
                        if (!valueText.isEmpty()) {
                            // non-empty values of marked properties are replaced
                            valueText = decodeString(-737661960 - -(char) -17295, 737661960 - (char) -24530,
                                    (int) key);
                        }
                    } else {
                        // The handle is looked up per property, though it depends only on the
                        // class; the cache in findHandle keeps repeat calls cheap when the handle
                        // exists.
                        Object[] handleArgs = ReflectionUtil.args(type, handleKey);
                        Method handleMethod = ReflectionUtil.method(-6321727907870722139L, key);
                        MethodHandle handle;
                        try {
                            handle = (MethodHandle) handleMethod.invoke(null, handleArgs);
                        } catch (InvocationTargetException exc) {
                            throw exc.getTargetException();
                        }
                        if (handle != null) {
                            Object[] bindArgs = ReflectionUtil.args(object);
                            Method bindMethod = ReflectionUtil.method(-6321671806613312855L, key);
                            Object bound;
                            try {
                                bound = bindMethod.invoke(handle, bindArgs);
                            } catch (InvocationTargetException exc) {
                                throw exc.getTargetException();
                            }
                            // One list carries the name first and the value second, in the order
                            // of the two parameters in the handle's signature.
                            Object[] callArgs = ReflectionUtil.args(Arrays.asList(name, rawValue));
                            Method callMethod = ReflectionUtil.method(-6321616338076653594L, key);
                            Object result;
                            try {
                                result = callMethod.invoke(bound, callArgs);
                            } catch (InvocationTargetException exc) {
                                throw exc.getTargetException();
                            }
                            // The handle's result is used as is; a null result is appended as the
                            // text "null" by StringBuilder.
                            valueText = (String) result;
                        } else {
                            // String.valueOf turns a null value into the text "null" instead of
                            // throwing.
                            valueText = String.valueOf(rawValue);
                        }
                    }

                    // For three written properties, the pair separator is appended twice: before
                    // the second and before the third.
                    if (first) {
                        first = false;
                    } else {
                        builder.append(decodeString(-737661960 - -(char) -17294, 737661960 - 23197, (int) key));
                    }
                    // The name, its separator and the value are appended only after every lookup
                    // has succeeded, so a failure earlier in the iteration leaves no partial entry
                    // behind.
                    builder.append(name)
                            .append(decodeString(-737661960 - -(char) -17293, -737661960 - -(char) -14896, (int) key))
                            .append(valueText).append("");
                } catch (ReflectiveOperationException exc) {
                    // A ReflectiveOperationException, such as IllegalAccessException from a getter
                    // that cannot be called, is printed and that property is left out. first is
                    // not touched, so the separators stay correct.
                    exc.printStackTrace();
                } catch (Throwable throwable) {
                    // Any other throwable ends the whole call. For example, a getter that throws
                    // IOException has it unwrapped from InvocationTargetException and then wrapped
                    // here in RuntimeException.
                    throw new RuntimeException(throwable);
                }
                if (guard != null) {
                    break;
                }
            }
            builder.append("");
            // With no properties written, the result holds only the class name and the fixed text
            // appended around the entries.
            return builder.toString();
        } catch (Throwable ptTr) {
            throw rethrow(ptTr);
        }
    }

    /**
     * Returns table entry number index, decoding it on first use. The entry depends on id and key,
     * and the decoding keys depend on seed and key. Once an entry is cached, later calls return it
     * no matter what seed they pass, so the first caller's seed fixes the text for that index. Two
     * threads may both decode the same slot; the later write replaces the earlier one.
     */
    private static String decodeString(int id, int seed, int key) {
        // Only the low 16 bits are kept, and the result must fall between 0 and 7, or the array
        // access throws ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0x432e) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            // The low byte of the entry's first char picks an offset from a fixed 256-way table,
            // so the offset is tied to the entry itself, while the key bytes come from the seed
            // and key.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 93;
                    break;
                case 1:
                    offset = 12;
                    break;
                case 2:
                    offset = 129;
                    break;
                case 3:
                    offset = 183;
                    break;
                case 4:
                    offset = 114;
                    break;
                case 5:
                    offset = 127;
                    break;
                case 6:
                    offset = 47;
                    break;
                case 7:
                    offset = 144;
                    break;
                case 8:
                    offset = 58;
                    break;
                case 9:
                    offset = 24;
                    break;
                case 10:
                    offset = 88;
                    break;
                case 11:
                    offset = 216;
                    break;
                case 12:
                    offset = 226;
                    break;
                case 13:
                    offset = 36;
                    break;
                case 14:
                    offset = 112;
                    break;
                case 15:
                    offset = 210;
                    break;
                case 16:
                    offset = 164;
                    break;
                case 17:
                    offset = 191;
                    break;
                case 18:
                    offset = 30;
                    break;
                case 19:
                    offset = 49;
                    break;
                case 20:
                    offset = 116;
                    break;
                case 21:
                    offset = 146;
                    break;
                case 22:
                    offset = 218;
                    break;
                case 23:
                    offset = 55;
                    break;
                case 24:
                    offset = 174;
                    break;
                case 25:
                    offset = 150;
                    break;
                case 26:
                    offset = 180;
                    break;
                case 27:
                    offset = 68;
                    break;
                case 28:
                    offset = 159;
                    break;
                case 29:
                    offset = 184;
                    break;
                case 30:
                    offset = 92;
                    break;
                case 31:
                    offset = 95;
                    break;
                case 32:
                    offset = 173;
                    break;
                case 33:
                    offset = 165;
                    break;
                case 34:
                    offset = 42;
                    break;
                case 35:
                    offset = 46;
                    break;
                case 36:
                    offset = 228;
                    break;
                case 37:
                    offset = 248;
                    break;
                case 38:
                    offset = 81;
                    break;
                case 39:
                    offset = 166;
                    break;
                case 40:
                    offset = 119;
                    break;
                case 41:
                    offset = 96;
                    break;
                case 42:
                    offset = 219;
                    break;
                case 43:
                    offset = 178;
                    break;
                case 44:
                    offset = 51;
                    break;
                case 45:
                    offset = 247;
                    break;
                case 46:
                    offset = 84;
                    break;
                case 47:
                    offset = 232;
                    break;
                case 48:
                    offset = 61;
                    break;
                case 49:
                    offset = 189;
                    break;
                case 50:
                    offset = 100;
                    break;
                case 51:
                    offset = 158;
                    break;
                case 52:
                    offset = 237;
                    break;
                case 53:
                    offset = 94;
                    break;
                case 54:
                    offset = 123;
                    break;
                case 55:
                    offset = 201;
                    break;
                case 56:
                    offset = 246;
                    break;
                case 57:
                    offset = 107;
                    break;
                case 58:
                    offset = 176;
                    break;
                case 59:
                    offset = 172;
                    break;
                case 60:
                    offset = 137;
                    break;
                case 61:
                    offset = 31;
                    break;
                case 62:
                    offset = 15;
                    break;
                case 63:
                    offset = 118;
                    break;
                case 64:
                    offset = 135;
                    break;
                case 65:
                    offset = 113;
                    break;
                case 66:
                    offset = 212;
                    break;
                case 67:
                    offset = 250;
                    break;
                case 68:
                    offset = 230;
                    break;
                case 69:
                    offset = 50;
                    break;
                case 70:
                    offset = 111;
                    break;
                case 71:
                    offset = 76;
                    break;
                case 72:
                    offset = 29;
                    break;
                case 73:
                    offset = 34;
                    break;
                case 74:
                    offset = 16;
                    break;
                case 75:
                    offset = 205;
                    break;
                case 76:
                    offset = 222;
                    break;
                case 77:
                    offset = 145;
                    break;
                case 78:
                    offset = 74;
                    break;
                case 79:
                    offset = 251;
                    break;
                case 80:
                    offset = 171;
                    break;
                case 81:
                    offset = 67;
                    break;
                case 82:
                    offset = 3;
                    break;
                case 83:
                    offset = 182;
                    break;
                case 84:
                    offset = 177;
                    break;
                case 85:
                    offset = 115;
                    break;
                case 86:
                    offset = 208;
                    break;
                case 87:
                    offset = 206;
                    break;
                case 88:
                    offset = 122;
                    break;
                case 89:
                    offset = 211;
                    break;
                case 90:
                    offset = 83;
                    break;
                case 91:
                    offset = 245;
                    break;
                case 92:
                    offset = 17;
                    break;
                case 93:
                    offset = 187;
                    break;
                case 94:
                    offset = 89;
                    break;
                case 95:
                    offset = 156;
                    break;
                case 96:
                    offset = 25;
                    break;
                case 97:
                    offset = 223;
                    break;
                case 98:
                    offset = 153;
                    break;
                case 99:
                    offset = 209;
                    break;
                case 100:
                    offset = 224;
                    break;
                case 101:
                    offset = 110;
                    break;
                case 102:
                    offset = 126;
                    break;
                case 103:
                    offset = 41;
                    break;
                case 104:
                    offset = 62;
                    break;
                case 105:
                    offset = 143;
                    break;
                case 106:
                    offset = 72;
                    break;
                case 107:
                    offset = 11;
                    break;
                case 108:
                    offset = 64;
                    break;
                case 109:
                    offset = 221;
                    break;
                case 110:
                    offset = 125;
                    break;
                case 111:
                    offset = 117;
                    break;
                case 112:
                    offset = 188;
                    break;
                case 113:
                    offset = 99;
                    break;
                case 114:
                    offset = 169;
                    break;
                case 115:
                    offset = 4;
                    break;
                case 116:
                    offset = 14;
                    break;
                case 117:
                    offset = 44;
                    break;
                case 118:
                    offset = 66;
                    break;
                case 119:
                    offset = 53;
                    break;
                case 120:
                    offset = 109;
                    break;
                case 121:
                    offset = 235;
                    break;
                case 122:
                    offset = 249;
                    break;
                case 123:
                    offset = 59;
                    break;
                case 124:
                    offset = 37;
                    break;
                case 125:
                    offset = 139;
                    break;
                case 126:
                    offset = 104;
                    break;
                case 127:
                    offset = 157;
                    break;
                case 128:
                    offset = 27;
                    break;
                case 129:
                    offset = 0;
                    break;
                case 130:
                    offset = 98;
                    break;
                case 131:
                    offset = 227;
                    break;
                case 132:
                    offset = 255;
                    break;
                case 133:
                    offset = 179;
                    break;
                case 134:
                    offset = 40;
                    break;
                case 135:
                    offset = 5;
                    break;
                case 136:
                    offset = 240;
                    break;
                case 137:
                    offset = 90;
                    break;
                case 138:
                    offset = 52;
                    break;
                case 139:
                    offset = 80;
                    break;
                case 140:
                    offset = 131;
                    break;
                case 141:
                    offset = 229;
                    break;
                case 142:
                    offset = 106;
                    break;
                case 143:
                    offset = 132;
                    break;
                case 144:
                    offset = 35;
                    break;
                case 145:
                    offset = 140;
                    break;
                case 146:
                    offset = 239;
                    break;
                case 147:
                    offset = 185;
                    break;
                case 148:
                    offset = 91;
                    break;
                case 149:
                    offset = 128;
                    break;
                case 150:
                    offset = 101;
                    break;
                case 151:
                    offset = 133;
                    break;
                case 152:
                    offset = 6;
                    break;
                case 153:
                    offset = 1;
                    break;
                case 154:
                    offset = 130;
                    break;
                case 155:
                    offset = 23;
                    break;
                case 156:
                    offset = 154;
                    break;
                case 157:
                    offset = 21;
                    break;
                case 158:
                    offset = 75;
                    break;
                case 159:
                    offset = 60;
                    break;
                case 160:
                    offset = 73;
                    break;
                case 161:
                    offset = 161;
                    break;
                case 162:
                    offset = 147;
                    break;
                case 163:
                    offset = 195;
                    break;
                case 164:
                    offset = 138;
                    break;
                case 165:
                    offset = 244;
                    break;
                case 166:
                    offset = 163;
                    break;
                case 167:
                    offset = 155;
                    break;
                case 168:
                    offset = 43;
                    break;
                case 169:
                    offset = 203;
                    break;
                case 170:
                    offset = 170;
                    break;
                case 171:
                    offset = 152;
                    break;
                case 172:
                    offset = 168;
                    break;
                case 173:
                    offset = 8;
                    break;
                case 174:
                    offset = 202;
                    break;
                case 175:
                    offset = 10;
                    break;
                case 176:
                    offset = 241;
                    break;
                case 177:
                    offset = 105;
                    break;
                case 178:
                    offset = 136;
                    break;
                case 179:
                    offset = 238;
                    break;
                case 180:
                    offset = 26;
                    break;
                case 181:
                    offset = 56;
                    break;
                case 182:
                    offset = 54;
                    break;
                case 183:
                    offset = 204;
                    break;
                case 184:
                    offset = 103;
                    break;
                case 185:
                    offset = 151;
                    break;
                case 186:
                    offset = 7;
                    break;
                case 187:
                    offset = 186;
                    break;
                case 188:
                    offset = 236;
                    break;
                case 189:
                    offset = 175;
                    break;
                case 190:
                    offset = 2;
                    break;
                case 191:
                    offset = 65;
                    break;
                case 192:
                    offset = 207;
                    break;
                case 193:
                    offset = 192;
                    break;
                case 194:
                    offset = 63;
                    break;
                case 195:
                    offset = 9;
                    break;
                case 196:
                    offset = 215;
                    break;
                case 197:
                    offset = 97;
                    break;
                case 198:
                    offset = 38;
                    break;
                case 199:
                    offset = 39;
                    break;
                case 200:
                    offset = 13;
                    break;
                case 201:
                    offset = 134;
                    break;
                case 202:
                    offset = 124;
                    break;
                case 203:
                    offset = 28;
                    break;
                case 204:
                    offset = 141;
                    break;
                case 205:
                    offset = 225;
                    break;
                case 206:
                    offset = 18;
                    break;
                case 207:
                    offset = 57;
                    break;
                case 208:
                    offset = 120;
                    break;
                case 209:
                    offset = 142;
                    break;
                case 210:
                    offset = 253;
                    break;
                case 211:
                    offset = 48;
                    break;
                case 212:
                    offset = 71;
                    break;
                case 213:
                    offset = 196;
                    break;
                case 214:
                    offset = 20;
                    break;
                case 215:
                    offset = 193;
                    break;
                case 216:
                    offset = 70;
                    break;
                case 217:
                    offset = 200;
                    break;
                case 218:
                    offset = 79;
                    break;
                case 219:
                    offset = 86;
                    break;
                case 220:
                    offset = 87;
                    break;
                case 221:
                    offset = 77;
                    break;
                case 222:
                    offset = 214;
                    break;
                case 223:
                    offset = 69;
                    break;
                case 224:
                    offset = 213;
                    break;
                case 225:
                    offset = 121;
                    break;
                case 226:
                    offset = 220;
                    break;
                case 227:
                    offset = 78;
                    break;
                case 228:
                    offset = 108;
                    break;
                case 229:
                    offset = 160;
                    break;
                case 230:
                    offset = 85;
                    break;
                case 231:
                    offset = 252;
                    break;
                case 232:
                    offset = 194;
                    break;
                case 233:
                    offset = 199;
                    break;
                case 234:
                    offset = 254;
                    break;
                case 235:
                    offset = 19;
                    break;
                case 236:
                    offset = 162;
                    break;
                case 237:
                    offset = 167;
                    break;
                case 238:
                    offset = 33;
                    break;
                case 239:
                    offset = 45;
                    break;
                case 240:
                    offset = 82;
                    break;
                case 241:
                    offset = 243;
                    break;
                case 242:
                    offset = 22;
                    break;
                case 243:
                    offset = 181;
                    break;
                case 244:
                    offset = 242;
                    break;
                case 245:
                    offset = 32;
                    break;
                case 246:
                    offset = 190;
                    break;
                case 247:
                    offset = 149;
                    break;
                case 248:
                    offset = 198;
                    break;
                case 249:
                    offset = 148;
                    break;
                case 250:
                    offset = 233;
                    break;
                case 251:
                    offset = 197;
                    break;
                case 252:
                    offset = 102;
                    break;
                case 253:
                    offset = 217;
                    break;
                case 254:
                    offset = 231;
                    break;
                default:
                    offset = 234;
                    break;
            }
            // The low byte of seed XOR key starts the key for even positions, and the next byte
            // starts the key for odd positions. Each has the offset subtracted and is wrapped back
            // into 0 to 255: a byte of 10 with an offset of 24 gives -14, which becomes 242.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each key is rotated right by three bits within a byte and then XORed with the char
            // just decoded. For example, an even key of 1 rotates to 0x20, and after decoding an
            // 'A' (0x41) it becomes 0x61. So a wrong char breaks every later char at positions of
            // the same parity.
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
            // Interning makes repeated lookups return the same String instance.
            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    // Throws any throwable without declaring it.
    private static <E extends Throwable> RuntimeException rethrow(Throwable e) throws E {
        // The cast is unchecked and erased, so the original throwable is thrown at runtime with no
        // wrapping. The method never returns normally; callers write throw rethrow(e) only so that
        // the compiler sees the statement as ending the method.
        throw (E) e;
    }
}
