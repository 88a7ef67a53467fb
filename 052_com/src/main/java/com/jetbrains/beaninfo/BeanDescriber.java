/*
 * Builds a one-line text description of an object: its simple class name followed by a name and a
 * value for each readable bean property. Properties come from java.beans.Introspector, each name
 * passes a Boolean check before it is kept, and the resulting lists are cached per class in a
 * shared ConcurrentHashMap. A second shared map caches per-class MethodHandles that format values
 * whose read method has no Masked annotation. Almost every internal step is a reflective call in
 * which ReflectionHelper resolves a numeric id plus the caller's token to a field or method, and
 * each entry point XORs its token with fixed constants to derive the keys it passes on. Text
 * constants are unpacked into a table by the static initializer and turned into strings on demand
 * by decodeString, which caches one result per slot. The sign of the token and whether
 * GuardState.get() returns null select branches throughout.
 */
package com.jetbrains.beaninfo;

import com.intellij.ide.licensing.util.ReflectionHelper;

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
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class BeanDescriber {
    /**
     * Per-class cache of introspected property lists, shared by all threads; getProperties reads
     * it and fills it, and nothing in this class removes entries.
     */
    private static final ConcurrentHashMap<Class, List<ParentNode>> propertyCache;
    /**
     * Per-class cache of formatting handles filled by getMethodHandle; a class whose lookup failed
     * gets no entry, so its lookup is retried on every call.
     */
    private static final ConcurrentHashMap<Class, MethodHandle> methodHandleCache;
    private static Set<String> ignoredNames;
    /**
     * Raw chunks unpacked by the static initializer; decodeString reads them by slot, so the
     * initializer must assign this before any decodeString call.
     */
    private static final String[] stringTable;
    /**
     * Lazily filled results of decodeString, one per slot; its length of 10 bounds the slot
     * indexes that decodeString accepts.
     */
    private final static String[] decodedStrings = new String[10];

    static {
        try {
            // Only the low 32 bits of this value, via (int) key, reach decodeString below, while
            // the full long goes to ReflectionHelper.field.
            long key = 61808112648958L;
            String[] strings = new String[10];
            int k = 0;
            String string = "";
            int strLength = string.length();
            // Length of the first chunk of the first source; each later chunk's length is read
            // from the char that follows the previous chunk.
            int byteCount = 22;
            // Starts at -1 because the loop pre-increments offset before taking each chunk, so the
            // first chunk begins at index 0.
            int offset = -1;
            // XOR component that applies to every char of the current source; the second source
            // uses a different one.
            int pc = 45;
            // -1 marks the first source and 0 marks the second; the loop ends only after the
            // second source is exhausted.
            int mod = -1;
            // Unpacks the encoded string tables chunk by chunk; every chunk is decoded at least once
            while (true) {
                offset++;
                // Trace: the first chunk is [0, 22); offset then becomes 22, the char there gives
                // the next length n, and the pre-increment skips that length char so the next
                // chunk is [23, 23 + n).
                String currentString = string.substring(offset, offset + byteCount);
                char[] chars = currentString.toCharArray();
                int i = 0;
                do {
                    int decodeKey = 0;
                    // The per-position key cycles through seven values by i mod 7, so chars 0, 7,
                    // 14 and so on share a key.
                    if ((i % 7) == 0) {
                        decodeKey = 29;
                    }
                    if ((i % 7) == 1) {
                        decodeKey = 72;
                    }
                    if ((i % 7) == 2) {
                        decodeKey = 39;
                    }
                    if ((i % 7) == 3) {
                        decodeKey = 124;
                    }
                    if ((i % 7) == 4) {
                        decodeKey = 58;
                    }
                    if ((i % 7) == 5) {
                        decodeKey = 9;
                    }
                    if ((i % 7) == 6) {
                        decodeKey = 45;
                    }
                    // The effective key is pc XOR the positional key; for example, with pc 45 at
                    // position 0 it is 45 ^ 29 = 48, and XOR with the same value reverses itself.
                    chars[i] = ((char) (chars[i] ^ (pc ^ decodeKey)));
                    i = i + 1;
                } while (i < chars.length);
                // k counts chunks across both sources into a 10-slot array, so together the two
                // sources must yield at most 10 chunks; each one is interned as it is stored.
                strings[k++] = new String(chars).intern();
                offset += byteCount;
                // More input remains in the current source, so the char at offset is read as the
                // next chunk length and the loop continues.
                if (offset < strLength) {
                    byteCount = string.charAt(offset);
                    continue;
                }
                // The current source is exhausted; after the second one, mod is 0 and unpacking
                // stops.
                if (mod == 0) {
                    break;
                }
                // Loads the second source, with its own first-chunk length and XOR component, and
                // resets offset so the next pre-increment starts at its first char.
                string = "";
                strLength = "".length();
                byteCount = 7;
                offset = -1;
                pc = 79;
                mod = 0;
            }
            // The table is published here, before the decodeString calls below that read it;
            // moving those calls above this line would make decodeString read a null table.
            stringTable = strings;
            propertyCache = (new ConcurrentHashMap<Class, List<ParentNode>>());
            methodHandleCache = (new ConcurrentHashMap<Class, MethodHandle>());
            // Six decoded strings go into a HashSet, so duplicates collapse, and the set is stored
            // in a static field that ReflectionHelper resolves from the id and key; each slot
            // index comes from decodeString XORing its first argument with (int) key.
            Set<String> collectionEntries = new HashSet<>(Arrays.asList(
                    BeanDescriber.decodeString((761647770 + (char) -6697), 761647770 + (char) -6385, (int) key),
                    BeanDescriber.decodeString((761647770 + (char) -6698), -761647770 + -(char) -15512, (int) key),
                    BeanDescriber.decodeString((761647770 + (char) -6695), 761778840 - (char) -1772, (int) key),
                    BeanDescriber.decodeString((761647770 + (char) -6696), -761778840 - -(char) -10111, (int) key),
                    BeanDescriber.decodeString((761647770 + (char) -6685), 761647770 + (char) -13226, (int) key),
                    BeanDescriber.decodeString((761647770 + (char) -6686), -761778840 - -(char) -6288, (int) key)));
            (ReflectionHelper.field(5067863645627130290L, key)).set(null, collectionEntries);
        } catch (Throwable throwable) {
            // Any failure, checked or not, leaves unchanged; because it escapes a static
            // initializer, the JVM wraps a non-Error in ExceptionInInitializerError and the class
            // is not usable afterwards.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Answers membership in a static Set that ReflectionHelper locates from a fixed id and the
     * caller's token; the result depends entirely on which field that pair resolves to.
     */
    public static boolean isIgnored(String propertyName, long token) {
        try {
            return ((Set) ReflectionHelper.field(3303638806665873982L, token).get(null)).contains(propertyName);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns the cached property list for objectType, or computes, stores and returns it; the
     * list is shared, so callers receive the same instance on later calls.
     */
    public static List getProperties(Class objectType, long token) {
        try {
            // Derives the key for the reflective introspection call by XOR with a constant, so the
            // callee receives a value different from the caller's token.
            long property_level_key = token ^ 0x8a501dbcf2cL;
            int[] state = GuardState.get();
            List props = (List) ((ConcurrentHashMap) ReflectionHelper.field(2041799903699686950L, token).get(null)).get(objectType);
            // A cached list is returned without computing; when GuardState.get() is null and
            // nothing is cached, the result is null rather than a fresh list.
            if (state == null || props != null) {
                return props;
            }
            // The get and the put are separate steps, so two threads missing at once may both
            // introspect; the later put replaces the earlier list.
            props = (List) call(ReflectionHelper.method(2041301403569728595L, token), null, ReflectionHelper.args(objectType, property_level_key));
            ((ConcurrentHashMap) ReflectionHelper.field(2041799903699686950L, token).get(null)).put(objectType, props);
            return props;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Walks the Introspector descriptors for objectType and keeps each property that the
     * reflective Boolean check does not reject, wrapping it as a ParentNode.
     */
    private static List introspectProperties(Class objectType, long token) {
        try {
            // Two independent keys are derived from the token: one goes to the per-name check, the
            // other is stored in each ParentNode.
            long property_level_key = token ^ 0x468a0a86fea1L;
            long method_level_key = token ^ 0x2a2bd0748bd0L;
            int[] state = GuardState.get();
            try {
                List<ParentNode> props = new ArrayList<ParentNode>();
                // Introspector also reports properties inherited up the class chain, such as the
                // read-only "class" property coming from Object.getClass.
                PropertyDescriptor[] descriptors = Introspector.getBeanInfo(objectType).getPropertyDescriptors();

                for (PropertyDescriptor propertyDescriptor : descriptors) {
                    String name = propertyDescriptor.getName();
                    // The check receives the property name plus the derived key, and its Boolean
                    // result is unboxed, so a null return would throw a NullPointerException.
                    boolean ignored = (Boolean) call(ReflectionHelper.method(-3208677071965156900L, token), null, ReflectionHelper.args(name, property_level_key));
                    // With GuardState.get() null the loop stops after the first check, before
                    // anything is added, so the method returns an empty list.
                    if (state == null) {
                        break;
                    }
                    // with a negative token an ignored property is checked again until it is no longer ignored
                    while (ignored && token < 0L) {
                        ignored = (Boolean) call(ReflectionHelper.method(-3208677071965156900L, token), null, ReflectionHelper.args(name, property_level_key));
                    }
                    if (!ignored) {
                        // The ParentNode receives name, type, read method, derived key and write
                        // method; either accessor may be null for write-only or read-only
                        // properties.
                        props.add(new ParentNode(name, propertyDescriptor.getPropertyType(), propertyDescriptor.getReadMethod(), method_level_key, propertyDescriptor.getWriteMethod()));
                    }
                }
                return props;
            } catch (Exception e) {
                // Checked failures such as IntrospectionException are wrapped here; the outer
                // catch then rethrows the wrapper unchanged.
                throw new RuntimeException(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns the formatting handle for objectClass, using the shared cache first and otherwise
     * building the handle through reflective lookup calls; returns null when building fails.
     */
    @Nullable
    private static MethodHandle getMethodHandle(long token, Class objectClass) throws NoSuchMethodException, IllegalAccessException {
        try {
            int[] state = GuardState.get();
            // The cache object is read before any branch, so every path resolves the field through
            // ReflectionHelper with this token.
            ConcurrentHashMap cache = (ConcurrentHashMap) ReflectionHelper.field(-7355311557160302754L, token).get(null);
            if (token < 0L) {
                return (MethodHandle) (Object) cache;
            }
            // With GuardState.get() null only the cache is consulted, and a miss returns null
            // without trying a lookup.
            if (state == null) {
                return (MethodHandle) cache.get(objectClass);
            }
            // The field is resolved a second time on a hit; both reads refer to the same id and
            // token.
            if (cache.containsKey(objectClass)) {
                return (MethodHandle) ((ConcurrentHashMap) ReflectionHelper.field(-7355311557160302754L, token).get(null)).get(objectClass);
            }
            // Obtains a MethodHandles.Lookup from a reflective no-argument static call; what it
            // may access is decided by that callee.
            MethodHandles.Lookup lookup = (MethodHandles.Lookup) call(ReflectionHelper.method(-7017012621200242685L, token), null, ReflectionHelper.noArgs());
            try {
                // The method name is a decoded constant, so its slot follows from the first
                // argument XORed with the low 32 bits of the token.
                String methodName = decodeString(-1049084280 + -(char) -10566, -1049215350 - -(char) -1880, (int) token);
                // Builds the type object passed to the lookup from String.class, String.class and
                // an array holding Object.class.
                Object methodType = call(ReflectionHelper.method(-7354554394778232281L, token), null, ReflectionHelper.args(String.class, String.class, new Class[]{Object.class}));
                // Resolves the handle on objectClass by name and type; call rethrows the callee's
                // own exception, so a failed lookup surfaces as a ReflectiveOperationException.
                MethodHandle handle = (MethodHandle) call(ReflectionHelper.method(-7354631956721938541L, token), lookup, ReflectionHelper.args(objectClass, methodName, methodType));
                ((ConcurrentHashMap) ReflectionHelper.field(-7355311557160302754L, token).get(null)).put(objectClass, handle);
                return handle;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Produces the description for object: its simple class name, then an entry for each property
     * whose read method is non-null, built from the name, a decoded separator and a value chosen
     * by token sign and annotation.
     */
    public static String describe(Object object, long token) {
        try {
            long property_level_key = token ^ 0x6b8133b22f6L;
            long name_key = token ^ 0x571e881e3c5L;
            // Splits name_key into 32, 16 and 16 bits; for 0x0000_1234_5678_9ABC this gives high
            // 0x1234, middle 0x5678 and low 0x9ABC.
            int name_key_high = (int) (name_key >>> 32);
            // Shifting left by 32 and then logically right by 48 keeps bits 16 to 31; the later
            // cast to short turns values of 0x8000 and above negative.
            int name_key_middle = (int) (name_key << 32 >>> 48);
            int name_key_low = (int) (name_key << 48 >>> 48);
            long map_key = token ^ 0x63e4858a935fL;
            long method_handle_key = token ^ 0x6ef9ba4ca74cL;
            StringBuilder builder = new StringBuilder();
            // A null object fails here with a NullPointerException, which the outer catch
            // rethrows.
            Class objectType = object.getClass();
            int[] state = GuardState.get();
            builder.append(objectType.getSimpleName());
            builder.append("");
            boolean first = true;
            // Property lists come through a reflective call with a derived key, so they may be
            // served from the shared per-class cache.
            List properties = (List) call(ReflectionHelper.method(4154048329421394719L, token), null, ReflectionHelper.args(objectType, property_level_key));
            for (Object property : properties) {
                ParentNode propertyNode = (ParentNode) property;
                try {
                    // The property name is fetched from the node with the three split key parts
                    // rather than read directly.
                    String name = (String) call(ReflectionHelper.method(4154129473211683419L, token), propertyNode, ReflectionHelper.args(name_key_high, (short) name_key_middle, name_key_low));
                    Method readMethod = (Method) call(ReflectionHelper.method(4154168438463767248L, token), propertyNode, ReflectionHelper.args(map_key));
                    // Properties without a read method are skipped entirely; this continue also
                    // bypasses the GuardState check at the bottom of the loop.
                    if (readMethod == null) {
                        continue;
                    }
                    // Invokes the getter on object with no arguments, and a getter's own exception
                    // is rethrown by call.
                    Object pre_value = call(ReflectionHelper.method(4057773447932409593L, token), readMethod, ReflectionHelper.args(object, new Object[0]));
                    // With a non-negative token and no GuardState, the loop stops after reading
                    // the first value and before appending anything for it.
                    if (token >= 0L && state == null) {
                        break;
                    }
                    // A non-negative token looks up Masked on the read method; a negative token
                    // reuses the state array cast to Annotation instead.
                    Annotation annotation = token >= 0L
                            ? (Annotation) call(ReflectionHelper.method(4513107313171187537L, token), readMethod, ReflectionHelper.args(Masked.class))
                            : (Annotation) (Object) state;
                    String string_value;
                    // For a negative token the value is the annotation's toString, and no entry
                    // separator is written, so entries run together.
                    if (token < 0L) {
                        string_value = annotation.toString();
                    } else if (annotation == null) {
                        // An unannotated property with a positive token is formatted through the
                        // class's handle: it is bound to object, then given the list of name and
                        // value; a zero token yields an empty value.
                        if (token > 0L) {
                            MethodHandle mh = (MethodHandle) call(ReflectionHelper.method(4512620672425655361L, token), null, ReflectionHelper.args(method_handle_key, objectType));
                            if (mh != null) {
                                // Binding fixes object as the handle's first argument, so the
                                // remaining call supplies only the name and value list.
                                Object bound = call(ReflectionHelper.method(4512685807005113471L, token), mh, ReflectionHelper.args(object));
                                string_value = (String) call(ReflectionHelper.method(4512813949615199705L, token), bound, ReflectionHelper.args(Arrays.asList(name, pre_value)));
                            } else {
                                // Without a handle the raw value is used, and String.valueOf
                                // renders a null value as "null".
                                string_value = String.valueOf(pre_value);
                            }
                        } else {
                            string_value = "";
                        }
                    } else if (token > 0L && pre_value == null) {
                        string_value = "";
                    } else {
                        // values of annotated properties are replaced unless they are empty
                        string_value = pre_value.toString().isEmpty() ? "" : decodeString(2067498180 + 15295, -2067498180 - 20542, (int) token);
                    }
                    // Separators are written only between entries and only for a positive token;
                    // first ensures none precedes the first written entry.
                    if (token > 0L) {
                        if (!first) {
                            builder.append(decodeString(2067498180 + 15292, 2067498180 + 16350, (int) token));
                        }
                        first = false;
                    }
                    // Every call that can fail happens before these appends, so a property whose
                    // reflection fails adds nothing and leaves first unchanged.
                    builder.append(name).append(decodeString(2067498180 + 15293, 2067498180 + 26820, (int) token)).append(string_value)
                            .append("");

                } catch (ReflectiveOperationException e) {
                    // A reflective failure for one property is printed and the loop moves to the
                    // next property.
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    // Any other failure is wrapped here and then rethrown by the outer catch,
                    // which ends the whole description.
                    throw new RuntimeException(throwable);
                }
                // Without GuardState at most one property is processed, whatever the token.
                if (state == null) {
                    break;
                }
            }
            builder.append("");
            return builder.toString();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Turns one stored chunk into text and caches it by slot; the cache key is the slot alone, so
     * the first caller's i and k fix the cached text, and later calls with the same slot get it
     * whatever their i and k.
     */
    private static String decodeString(int e, int i, int k) {

        // The slot is e XOR k XOR a fixed mask, limited to 16 bits; it must fall within 0 to 9, or
        // the array access throws.
        int index = (e ^ k ^ 0xFFFFFA8B) & 0xFFFF;
        // Unsynchronized: two threads may decode the same slot at once, and the later write
        // replaces the earlier one.
        if (decodedStrings[index] == null) {
            char[] chars = stringTable[index].toCharArray();
            int k2;
            // The chunk's first char, masked to 8 bits, picks a base value from a fixed 256-entry
            // substitution; the default covers 255.
            switch (chars[0] & 0xFF) {
                case 0:
                    k2 = 71;
                    break;
                case 1:
                    k2 = 202;
                    break;
                case 2:
                    k2 = 246;
                    break;
                case 3:
                    k2 = 237;
                    break;
                case 4:
                    k2 = 54;
                    break;
                case 5:
                    k2 = 133;
                    break;
                case 6:
                    k2 = 124;
                    break;
                case 7:
                    k2 = 227;
                    break;
                case 8:
                    k2 = 112;
                    break;
                case 9:
                    k2 = 16;
                    break;
                case 10:
                    k2 = 110;
                    break;
                case 11:
                    k2 = 253;
                    break;
                case 12:
                    k2 = 24;
                    break;
                case 13:
                    k2 = 22;
                    break;
                case 14:
                    k2 = 121;
                    break;
                case 15:
                    k2 = 29;
                    break;
                case 16:
                    k2 = 9;
                    break;
                case 17:
                    k2 = 233;
                    break;
                case 18:
                    k2 = 0;
                    break;
                case 19:
                    k2 = 10;
                    break;
                case 20:
                    k2 = 192;
                    break;
                case 21:
                    k2 = 191;
                    break;
                case 22:
                    k2 = 111;
                    break;
                case 23:
                    k2 = 245;
                    break;
                case 24:
                    k2 = 212;
                    break;
                case 25:
                    k2 = 115;
                    break;
                case 26:
                    k2 = 171;
                    break;
                case 27:
                    k2 = 221;
                    break;
                case 28:
                    k2 = 57;
                    break;
                case 29:
                    k2 = 147;
                    break;
                case 30:
                    k2 = 137;
                    break;
                case 31:
                    k2 = 156;
                    break;
                case 32:
                    k2 = 145;
                    break;
                case 33:
                    k2 = 106;
                    break;
                case 34:
                    k2 = 235;
                    break;
                case 35:
                    k2 = 11;
                    break;
                case 36:
                    k2 = 134;
                    break;
                case 37:
                    k2 = 140;
                    break;
                case 38:
                    k2 = 169;
                    break;
                case 39:
                    k2 = 146;
                    break;
                case 40:
                    k2 = 142;
                    break;
                case 41:
                    k2 = 43;
                    break;
                case 42:
                    k2 = 138;
                    break;
                case 43:
                    k2 = 174;
                    break;
                case 44:
                    k2 = 180;
                    break;
                case 45:
                    k2 = 33;
                    break;
                case 46:
                    k2 = 249;
                    break;
                case 47:
                    k2 = 204;
                    break;
                case 48:
                    k2 = 102;
                    break;
                case 49:
                    k2 = 120;
                    break;
                case 50:
                    k2 = 206;
                    break;
                case 51:
                    k2 = 4;
                    break;
                case 52:
                    k2 = 186;
                    break;
                case 53:
                    k2 = 85;
                    break;
                case 54:
                    k2 = 62;
                    break;
                case 55:
                    k2 = 73;
                    break;
                case 56:
                    k2 = 223;
                    break;
                case 57:
                    k2 = 226;
                    break;
                case 58:
                    k2 = 193;
                    break;
                case 59:
                    k2 = 210;
                    break;
                case 60:
                    k2 = 69;
                    break;
                case 61:
                    k2 = 116;
                    break;
                case 62:
                    k2 = 19;
                    break;
                case 63:
                    k2 = 181;
                    break;
                case 64:
                    k2 = 105;
                    break;
                case 65:
                    k2 = 84;
                    break;
                case 66:
                    k2 = 161;
                    break;
                case 67:
                    k2 = 108;
                    break;
                case 68:
                    k2 = 163;
                    break;
                case 69:
                    k2 = 34;
                    break;
                case 70:
                    k2 = 172;
                    break;
                case 71:
                    k2 = 209;
                    break;
                case 72:
                    k2 = 76;
                    break;
                case 73:
                    k2 = 31;
                    break;
                case 74:
                    k2 = 107;
                    break;
                case 75:
                    k2 = 21;
                    break;
                case 76:
                    k2 = 159;
                    break;
                case 77:
                    k2 = 230;
                    break;
                case 78:
                    k2 = 113;
                    break;
                case 79:
                    k2 = 81;
                    break;
                case 80:
                    k2 = 39;
                    break;
                case 81:
                    k2 = 132;
                    break;
                case 82:
                    k2 = 55;
                    break;
                case 83:
                    k2 = 83;
                    break;
                case 84:
                    k2 = 80;
                    break;
                case 85:
                    k2 = 184;
                    break;
                case 86:
                    k2 = 127;
                    break;
                case 87:
                    k2 = 139;
                    break;
                case 88:
                    k2 = 232;
                    break;
                case 89:
                    k2 = 254;
                    break;
                case 90:
                    k2 = 182;
                    break;
                case 91:
                    k2 = 65;
                    break;
                case 92:
                    k2 = 178;
                    break;
                case 93:
                    k2 = 205;
                    break;
                case 94:
                    k2 = 38;
                    break;
                case 95:
                    k2 = 229;
                    break;
                case 96:
                    k2 = 214;
                    break;
                case 97:
                    k2 = 109;
                    break;
                case 98:
                    k2 = 203;
                    break;
                case 99:
                    k2 = 129;
                    break;
                case 100:
                    k2 = 148;
                    break;
                case 101:
                    k2 = 247;
                    break;
                case 102:
                    k2 = 197;
                    break;
                case 103:
                    k2 = 82;
                    break;
                case 104:
                    k2 = 183;
                    break;
                case 105:
                    k2 = 208;
                    break;
                case 106:
                    k2 = 79;
                    break;
                case 107:
                    k2 = 45;
                    break;
                case 108:
                    k2 = 44;
                    break;
                case 109:
                    k2 = 213;
                    break;
                case 110:
                    k2 = 240;
                    break;
                case 111:
                    k2 = 155;
                    break;
                case 112:
                    k2 = 58;
                    break;
                case 113:
                    k2 = 5;
                    break;
                case 114:
                    k2 = 86;
                    break;
                case 115:
                    k2 = 99;
                    break;
                case 116:
                    k2 = 243;
                    break;
                case 117:
                    k2 = 143;
                    break;
                case 118:
                    k2 = 93;
                    break;
                case 119:
                    k2 = 14;
                    break;
                case 120:
                    k2 = 170;
                    break;
                case 121:
                    k2 = 61;
                    break;
                case 122:
                    k2 = 53;
                    break;
                case 123:
                    k2 = 125;
                    break;
                case 124:
                    k2 = 91;
                    break;
                case 125:
                    k2 = 23;
                    break;
                case 126:
                    k2 = 94;
                    break;
                case 127:
                    k2 = 17;
                    break;
                case 128:
                    k2 = 117;
                    break;
                case 129:
                    k2 = 150;
                    break;
                case 130:
                    k2 = 52;
                    break;
                case 131:
                    k2 = 97;
                    break;
                case 132:
                    k2 = 122;
                    break;
                case 133:
                    k2 = 64;
                    break;
                case 134:
                    k2 = 70;
                    break;
                case 135:
                    k2 = 219;
                    break;
                case 136:
                    k2 = 72;
                    break;
                case 137:
                    k2 = 75;
                    break;
                case 138:
                    k2 = 47;
                    break;
                case 139:
                    k2 = 152;
                    break;
                case 140:
                    k2 = 128;
                    break;
                case 141:
                    k2 = 63;
                    break;
                case 142:
                    k2 = 77;
                    break;
                case 143:
                    k2 = 201;
                    break;
                case 144:
                    k2 = 88;
                    break;
                case 145:
                    k2 = 234;
                    break;
                case 146:
                    k2 = 168;
                    break;
                case 147:
                    k2 = 151;
                    break;
                case 148:
                    k2 = 160;
                    break;
                case 149:
                    k2 = 236;
                    break;
                case 150:
                    k2 = 200;
                    break;
                case 151:
                    k2 = 66;
                    break;
                case 152:
                    k2 = 175;
                    break;
                case 153:
                    k2 = 199;
                    break;
                case 154:
                    k2 = 238;
                    break;
                case 155:
                    k2 = 153;
                    break;
                case 156:
                    k2 = 51;
                    break;
                case 157:
                    k2 = 130;
                    break;
                case 158:
                    k2 = 126;
                    break;
                case 159:
                    k2 = 6;
                    break;
                case 160:
                    k2 = 18;
                    break;
                case 161:
                    k2 = 100;
                    break;
                case 162:
                    k2 = 8;
                    break;
                case 163:
                    k2 = 195;
                    break;
                case 164:
                    k2 = 136;
                    break;
                case 165:
                    k2 = 211;
                    break;
                case 166:
                    k2 = 176;
                    break;
                case 167:
                    k2 = 185;
                    break;
                case 168:
                    k2 = 12;
                    break;
                case 169:
                    k2 = 252;
                    break;
                case 170:
                    k2 = 222;
                    break;
                case 171:
                    k2 = 141;
                    break;
                case 172:
                    k2 = 131;
                    break;
                case 173:
                    k2 = 189;
                    break;
                case 174:
                    k2 = 244;
                    break;
                case 175:
                    k2 = 144;
                    break;
                case 176:
                    k2 = 15;
                    break;
                case 177:
                    k2 = 68;
                    break;
                case 178:
                    k2 = 95;
                    break;
                case 179:
                    k2 = 114;
                    break;
                case 180:
                    k2 = 26;
                    break;
                case 181:
                    k2 = 190;
                    break;
                case 182:
                    k2 = 50;
                    break;
                case 183:
                    k2 = 1;
                    break;
                case 184:
                    k2 = 36;
                    break;
                case 185:
                    k2 = 165;
                    break;
                case 186:
                    k2 = 32;
                    break;
                case 187:
                    k2 = 25;
                    break;
                case 188:
                    k2 = 30;
                    break;
                case 189:
                    k2 = 118;
                    break;
                case 190:
                    k2 = 225;
                    break;
                case 191:
                    k2 = 59;
                    break;
                case 192:
                    k2 = 248;
                    break;
                case 193:
                    k2 = 241;
                    break;
                case 194:
                    k2 = 157;
                    break;
                case 195:
                    k2 = 20;
                    break;
                case 196:
                    k2 = 27;
                    break;
                case 197:
                    k2 = 188;
                    break;
                case 198:
                    k2 = 119;
                    break;
                case 199:
                    k2 = 198;
                    break;
                case 200:
                    k2 = 194;
                    break;
                case 201:
                    k2 = 224;
                    break;
                case 202:
                    k2 = 90;
                    break;
                case 203:
                    k2 = 13;
                    break;
                case 204:
                    k2 = 28;
                    break;
                case 205:
                    k2 = 48;
                    break;
                case 206:
                    k2 = 158;
                    break;
                case 207:
                    k2 = 251;
                    break;
                case 208:
                    k2 = 187;
                    break;
                case 209:
                    k2 = 179;
                    break;
                case 210:
                    k2 = 220;
                    break;
                case 211:
                    k2 = 67;
                    break;
                case 212:
                    k2 = 231;
                    break;
                case 213:
                    k2 = 74;
                    break;
                case 214:
                    k2 = 103;
                    break;
                case 215:
                    k2 = 135;
                    break;
                case 216:
                    k2 = 196;
                    break;
                case 217:
                    k2 = 101;
                    break;
                case 218:
                    k2 = 242;
                    break;
                case 219:
                    k2 = 37;
                    break;
                case 220:
                    k2 = 7;
                    break;
                case 221:
                    k2 = 89;
                    break;
                case 222:
                    k2 = 56;
                    break;
                case 223:
                    k2 = 250;
                    break;
                case 224:
                    k2 = 255;
                    break;
                case 225:
                    k2 = 2;
                    break;
                case 226:
                    k2 = 217;
                    break;
                case 227:
                    k2 = 167;
                    break;
                case 228:
                    k2 = 215;
                    break;
                case 229:
                    k2 = 218;
                    break;
                case 230:
                    k2 = 98;
                    break;
                case 231:
                    k2 = 149;
                    break;
                case 232:
                    k2 = 154;
                    break;
                case 233:
                    k2 = 78;
                    break;
                case 234:
                    k2 = 60;
                    break;
                case 235:
                    k2 = 228;
                    break;
                case 236:
                    k2 = 42;
                    break;
                case 237:
                    k2 = 104;
                    break;
                case 238:
                    k2 = 92;
                    break;
                case 239:
                    k2 = 35;
                    break;
                case 240:
                    k2 = 40;
                    break;
                case 241:
                    k2 = 177;
                    break;
                case 242:
                    k2 = 41;
                    break;
                case 243:
                    k2 = 87;
                    break;
                case 244:
                    k2 = 216;
                    break;
                case 245:
                    k2 = 173;
                    break;
                case 246:
                    k2 = 46;
                    break;
                case 247:
                    k2 = 96;
                    break;
                case 248:
                    k2 = 166;
                    break;
                case 249:
                    k2 = 164;
                    break;
                case 250:
                    k2 = 123;
                    break;
                case 251:
                    k2 = 49;
                    break;
                case 252:
                    k2 = 207;
                    break;
                case 253:
                    k2 = 162;
                    break;
                case 254:
                    k2 = 3;
                    break;
                default:
                    k2 = 239;
                    break;
            }
            int base = k2;
            // Subtracts the base from the low byte of i XOR k, wrapping into 0 to 255; with i XOR
            // k = 0x1234 and a base of 60, 52 - 60 = -8 becomes 248.
            k2 = ((i ^ k) & 0xFF) - base;
            if (k2 < 0) {
                k2 += 256;
            }
            // Takes the second byte of i XOR k, minus the same base; for 0x1234 that is 18 - 60 =
            // -42, which becomes 214.
            int oddKey = ((i ^ k) & 0xFFFF) >>> 8;
            oddKey -= base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, so each stream's key depends only
            // on earlier chars in the same stream.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) ((k2) ^ chars[j]);
                    // After each char the key is rotated right by 3 within 8 bits and mixed with
                    // the char just produced; for instance key 1 becomes 32 before that XOR.
                    k2 = ((((k2 >>> 3) | (k2 << 5)) ^ chars[j]) & 0xFF);
                } else {
                    chars[j] = (char) ((oddKey) ^ chars[j]);
                    oddKey = ((((oddKey >>> 3) | (oddKey << 5)) ^ chars[j]) & 0xFF);
                }
            }
            // Interned before caching, so equal decoded texts share one instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Invokes reflectively and rethrows the exception thrown by the invoked method itself
    private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * T is inferred as RuntimeException at each call site, so checked throwables pass through
     * without being declared; the unchecked cast is erased and rethrows the original object, and
     * the return type lets callers write throw sneakyThrow(...) to end a path.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
