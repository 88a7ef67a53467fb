/*
 * Builds a readable description of a Java bean as its simple class name followed by name and value
 * pairs for its readable properties, and caches property lists and method handles per class. Most
 * steps reach their target through ReflectionBridge, which returns static fields, Methods and
 * argument arrays from a numeric id and a long key. Each call site therefore passes a key derived
 * from its own input by XOR or bit packing. describe gets a class's PropertyInfo list and reads
 * each value through its getter. It replaces values whose getter carries a Keys annotation with
 * fixed text, and formats the others through a resolved method handle or with String.valueOf. The
 * static initializer unmasks up to nine string constants that decode later turns into literals on
 * demand, and it stores a set of names in a static field; failures are rethrown unchecked through
 * sneakyThrow, with InvocationTargetException unwrapped to its cause.
 */
package com.jetbrains.codec;

import java.beans.BeanInfo;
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

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.Nullable;

/**
 * Every member is static, so the caches and the decoded constants are shared by all callers that
 * load this class.
 */
public class PropertyReflector {
    /**
     * Per-class cache of scanned property lists; ConcurrentHashMap allows reads and inserts from
     * many threads without a lock and rejects null keys and values.
     */
    private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache = new ConcurrentHashMap<>();
    /**
     * Per-class cache of method handles; since the map cannot hold null, only classes for which a
     * handle was found can have an entry.
     */
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache = new ConcurrentHashMap<>();

    // Filled in by the static initializer; properties with these names are skipped
    private static Set<String> allowedNames;

    /**
     * Reports whether key is in the Set held by the static field that ReflectionBridge resolves
     * from the fixed id and i; the field is read with a null target, so it must be static. A
     * ClassCastException for a non-Set value, or any other failure, is rethrown unchanged through
     * sneakyThrow.
     */
    public static boolean isAllowed(long i, String key) {
        try {
            return ((Set) ReflectionBridge.field(1846081459614142909L, i).get(null)).contains(key);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Get properties for class via cache
     * */
    public static List<PropertyInfo> getProperties(Class<?> clazz, long i) {
        try {
            // scanKey is i XOR a fixed mask, so the scanning call receives a key different from i;
            // XOR undoes itself, so scanKey ^ 0x48211bc2e68fL gives back i.
            long scanKey = i ^ 0x48211bc2e68fL;
            // A null result means the class has not been scanned yet. The lookup and the later put
            // are separate steps, so concurrent first calls for one class can each scan, and the
            // map keeps whichever list is put last.
            List<PropertyInfo> properties = (List<PropertyInfo>) ((ConcurrentHashMap) ReflectionBridge
                    .field(9114593779908742629L, i).get(null)).get(clazz);
            if (properties == null) {
                // The scanning Method is invoked statically with the class and scanKey; once a
                // list is stored, later calls for the class skip this block.
                Object[] scanArgs = ReflectionBridge.args(clazz, scanKey);
                Method scan = ReflectionBridge.method(9114251714374379207L, i);
                try {
                    properties = (List<PropertyInfo>) scan.invoke(null, scanArgs);
                } catch (InvocationTargetException e) {
                    // Rethrowing the target instead of the wrapper keeps the original exception
                    // type, and the outer catch passes it on without wrapping.
                    throw e.getTargetException();
                }
                ((ConcurrentHashMap) ReflectionBridge.field(9114593779908742629L, i).get(null)).put(clazz, properties);
            }
            // On a hit this is the very list object stored in the map, so every caller for a class
            // shares one list.
            return properties;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds the property list from JavaBeans introspection, keeping each descriptor whose name
     * the resolved filter Method does not report as listed. Introspector includes inherited
     * properties, including the class property from getClass, so that name reaches the filter like
     * any other.
     */
    private static List<PropertyInfo> scanProperties(Class<?> clazz, long i) {
        try {
            // filterKey is i XOR a fixed mask and becomes the first argument of every filter call.
            long filterKey = i ^ 0x4998f06816cL;
            try {
                List<PropertyInfo> properties = new ArrayList<>();
                // getBeanInfo throws the checked IntrospectionException for a class it cannot
                // analyse, which the catch below wraps in a RuntimeException.
                BeanInfo beanInfo = Introspector.getBeanInfo(clazz);

                for (PropertyDescriptor pd : beanInfo.getPropertyDescriptors()) {
                    String name = pd.getName();

                    // The argument array and the filter Method are rebuilt for every descriptor,
                    // so each property costs two ReflectionBridge lookups besides the call itself.
                    Object[] filterArgs = ReflectionBridge.args(filterKey, name);
                    Method filter = ReflectionBridge.method(-7425470988895433042L, i);
                    boolean listed;
                    try {
                        // The result is unboxed from Boolean, so a null return raises
                        // NullPointerException here, which the inner catch wraps.
                        listed = (Boolean) filter.invoke(null, filterArgs);
                    } catch (InvocationTargetException e) {
                        // An Exception thrown by the filter is caught by the inner catch and
                        // wrapped in a RuntimeException, while an Error skips that catch and
                        // reaches sneakyThrow as it is.
                        throw e.getTargetException();
                    }

                    // Names found in the set are left out
                    if (!listed) {
                        // Read and write methods come straight from the descriptor; either is null
                        // for a property that has no getter or no setter.
                        properties.add(new PropertyInfo(
                                name,
                                pd.getPropertyType(),
                                pd.getReadMethod(),
                                pd.getWriteMethod()
                        ));
                    }
                }
                // Kept properties appear in the order in which the descriptors were returned.
                return properties;
            } catch (Exception e) {
                // Checked exceptions are wrapped here, and the outer catch rethrows that
                // RuntimeException unchanged.
                throw new RuntimeException(e);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Making method handle for the class, cached per class
     * */
    @Nullable
    private static MethodHandle findHandle(Class<?> clazz, long i, char salt) throws NoSuchMethodException, IllegalAccessException {
        // Returns the stored handle for the class when there is one; otherwise it searches through
        // a Lookup, stores the handle found and returns it. Null means the search failed, and
        // since nothing is stored then, the next call for that class searches again.
        try {
            // Packs i into the upper bits and salt into the low 16; the shift pair keeps only
            // salt's 16 bits. For example i = 3 and salt = 5 give 3 << 16 | 5 = 0x30005. Bits of i
            // above bit 47 are shifted out of the long.
            long key = i << 16 | (long) salt << 48 >>> 48;
            // containsKey and get are two separate reads of the map.
            if (((ConcurrentHashMap) ReflectionBridge.field(-6585771329104951247L, key).get(null)).containsKey(clazz)) {
                return (MethodHandle) ((ConcurrentHashMap) ReflectionBridge.field(-6585771329104951247L, key).get(null))
                        .get(clazz);
            }

            // The Lookup comes from a static no-argument Method; a failure here lies outside the
            // ReflectiveOperationException catch below, so it is rethrown instead of becoming
            // null.
            Object[] lookupArgs = ReflectionBridge.noArgs();
            Method lookupFactory = ReflectionBridge.method(-6439190621298244644L, key);
            MethodHandles.Lookup lookup;
            try {
                lookup = (MethodHandles.Lookup) lookupFactory.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // The method name is one of the decoded constants, chosen by the two computed ints
                // and the low 32 bits of key.
                String methodName = decode(-988661010 - -(char) -5547, -988661010 - -(char) -2035, (int) key);
                // The type factory receives two Class arguments and a one-element Class array
                // holding Object.class, and its result is used as the type for the search.
                Object[] typeArgs = ReflectionBridge.args(String.class, String.class, new Class[]{Object.class});
                Method typeFactory = ReflectionBridge.method(-6586102958534496500L, key);
                Object type;
                try {
                    type = typeFactory.invoke(null, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] findArgs = ReflectionBridge.args(clazz, methodName, type);
                // The finder is an instance Method invoked on the Lookup just obtained, with the
                // class, the name and the type as its arguments.
                Method finder = ReflectionBridge.method(-6586229749618835971L, key);
                MethodHandle handle;
                try {
                    handle = (MethodHandle) finder.invoke(lookup, findArgs);
                } catch (InvocationTargetException e) {
                    // A NoSuchMethodException or IllegalAccessException from the finder is
                    // unwrapped here and, being a ReflectiveOperationException, reaches the catch
                    // that returns null.
                    throw e.getTargetException();
                }

                ((ConcurrentHashMap) ReflectionBridge.field(-6585771329104951247L, key).get(null)).put(clazz, handle);
                // Only a successful search reaches the put above, so a miss is never recorded.
                return handle;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Produces the class's simple name followed by a pair for each property that has a getter,
     * with separators taken from the decoded constants. obj must not be null: getClass would
     * throw, and that exception is rethrown unchanged.
     */
    public static String describe(long i, Object obj) {
        try {
            // Each step gets its own key from i XOR a different fixed mask, so one i yields four
            // distinct keys.
            long propertiesKey = i ^ 0x38430d558bf3L;
            long nameKey = i ^ 0x3ae973983a53L;
            long getterKey = i ^ 0x9cde55a7896L;
            long handleSeed = i ^ 0x766d0685117L;
            // handleSeed is split into its bits above 16 and its low 16 bits. For example 0x30005
            // gives handleKey 3 and handleChar 5, and handleKey << 16 | handleChar rebuilds
            // handleSeed exactly.
            long handleKey = handleSeed >>> 16;
            char handleChar = (char) (handleSeed << 48 >>> 48);

            StringBuilder sb = new StringBuilder();
            // The runtime class is used, so a subclass instance is described by the subclass's
            // name and properties.
            Class clazz = obj.getClass();
            sb.append(clazz.getSimpleName()).append("");

            // Skipped properties leave first set, so the separator is suppressed before the first
            // property actually written.
            boolean first = true;

            // The property list comes from a static Method called with the runtime class and
            // propertiesKey.
            Object[] propertiesArgs = ReflectionBridge.args(clazz, propertiesKey);
            Method propertiesGetter = ReflectionBridge.method(-841170453504489735L, i);
            List<PropertyInfo> properties;
            try {
                properties = (List<PropertyInfo>) propertiesGetter.invoke(null, propertiesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Each property has its own try, so a ReflectiveOperationException skips only that
            // property and the loop goes on.
            for (PropertyInfo prop : properties) {
                try {
                    // The name getter is an instance Method invoked on prop with nameKey as its
                    // only argument.
                    Object[] nameArgs = ReflectionBridge.args(nameKey);
                    Method nameGetter = ReflectionBridge.method(-840954316505230688L, i);
                    String name;
                    try {
                        name = (String) nameGetter.invoke(prop, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] readMethodArgs = ReflectionBridge.args(getterKey);
                    Method readMethodGetter = ReflectionBridge.method(-841025713264782667L, i);
                    Method getter;
                    try {
                        getter = (Method) readMethodGetter.invoke(prop, readMethodArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A property without a getter cannot be read, so it is left out and first
                    // stays as it was.
                    if (getter == null) {
                        continue;
                    }

                    // The getter is called on obj with an empty argument array; an exception it
                    // throws is unwrapped below and, unless it is a ReflectiveOperationException,
                    // ends the whole call wrapped in a RuntimeException.
                    Object[] valueArgs = ReflectionBridge.args(obj, new Object[0]);
                    Method valueReader = ReflectionBridge.method(-822040849080821841L, i);
                    Object value;
                    try {
                        value = valueReader.invoke(getter, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // The annotation lookup is invoked on the getter Method with Keys.class, and a
                    // non-null result selects the fixed replacement text.
                    Object[] annotationArgs = ReflectionBridge.args(Keys.class);
                    Method annotationGetter = ReflectionBridge.method(-753029187092878190L, i);
                    Annotation annotation;
                    try {
                        annotation = (Annotation) annotationGetter.invoke(getter, annotationArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    String valueStr;
                    if (annotation != null) {
                        // Annotated values are shown as a fixed text unless empty
                        if (value == null) {
                            // A null value under the annotation yields empty text rather than the
                            // word null.
                            valueStr = "";
                        }
                        else {
                            valueStr = value.toString();
                            // Only a non-empty toString result is replaced, so an empty one is
                            // kept as it is.
                            if (!valueStr.isEmpty()) {
                                valueStr = decode(360442500 - 30255, 360442500 - (char) -12196, (int) i);
                            }
                        }
                    }
                    else {
                        // The handle finder is a static Method receiving the runtime class with
                        // handleKey and handleChar.
                        Object[] handleArgs = ReflectionBridge.args(clazz, handleKey, handleChar);
                        Method handleFinder = ReflectionBridge.method(-752831690869097271L, i);
                        MethodHandle handle;
                        try {
                            handle = (MethodHandle) handleFinder.invoke(null, handleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        // With a handle, a resolved Method is first invoked on it with obj, and
                        // the result is then invoked with a list of the name and the raw value.
                        // That final result must be a String, or the cast throws
                        // ClassCastException, which ends the call.
                        if (handle != null) {
                            Object[] bindArgs = ReflectionBridge.args(obj);
                            Method binder = ReflectionBridge.method(-752918176547969456L, i);
                            Object bound;
                            try {
                                bound = binder.invoke(handle, bindArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Arrays.asList gives a fixed-size list in name, value order, and it
                            // accepts a null value.
                            Object[] callArgs = ReflectionBridge.args(Arrays.asList(name, value));
                            Method caller = ReflectionBridge.method(-752719552702470583L, i);
                            Object result;
                            try {
                                result = caller.invoke(bound, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            valueStr = (String) result;
                        }
                        else {
                            // String.valueOf turns a null value into the text null instead of
                            // throwing.
                            valueStr = String.valueOf(value);
                        }
                    }

                    // The separator check reads first before it is cleared; swapping the two
                    // blocks would put a separator before the first entry as well.
                    if (!first) {
                        sb.append(decode(360442500 - 30254, 360442500 - (char) -31085, (int) i));
                    }

                    if (first) {
                        first = false;
                    }

                    // Each entry is the name, a decoded separator, then the value text. All
                    // appends for a property come after its reflective calls succeed, so a skipped
                    // property leaves nothing partial behind.
                    sb.append(name).append(decode(360442500 - 30253, -360442500 - -(char) -30523, (int) i))
                            .append(valueStr).append("");

                } catch (ReflectiveOperationException e) {
                    // The stack trace is printed and the loop goes on to the next property.
                    e.printStackTrace();
                } catch (Throwable e) {
                    // Any other failure is wrapped here and, through the outer catch, ends the
                    // call.
                    throw new RuntimeException(e);
                }
            }

            sb.append("");
            // If every property was skipped, the result holds only what was appended before and
            // after the loop.
            return sb.toString();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so callers need not declare checked
        // exceptions, and the erased cast throws the original object. The method never returns;
        // its return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }



    static {
        // Only the low 32 bits of key reach decode, through the int casts below.
        final long key = 19409449246879L;
        // s holds at most nine chunks; a tenth would throw ArrayIndexOutOfBoundsException.
        final String[] s = new String[9];
        int count = 0;

        // Two encoded blocks of length-prefixed chunks, each chunk xor-masked
        String data = "";
        int dataLength = data.length();
        // The first chunk's length is fixed; each later length is read from the character after
        // the previous chunk.
        char chunkLength = '\u0016';
        // salt enters every character's mask and differs between the two blocks.
        int salt = 48;
        boolean lastBlock = false;
        // i starts at -1 so the increment at the top lands on 0, and later that increment steps
        // past the length character. For example a 22-character chunk at 0 covers indexes 0 to 21,
        // the next length is read at 22, and the next chunk starts at 23.
        int i = -1;
        while (true) {
            i++;
            char[] chars = data.substring(i, i + chunkLength).toCharArray();
            int c = 0;
            do {
                // Each character is XORed with salt and the value chosen by c % 7, so the mask
                // repeats every seven characters. The do-while touches chars[0] before testing, so
                // a zero-length chunk would throw.
                chars[c] ^= salt ^ new int[]{45, 103, 41, 125, 103, 120, 107}[c % 7];
                c++;
            } while (c < chars.length);
            // intern returns the canonical copy, so equal constants share one String object.
            String ss = new String(chars).intern();
            s[count++] = ss;

            i += chunkLength;
            // More data left means another chunk in the same block.
            if (i < dataLength) {
                chunkLength = data.charAt(i);
                continue;
            }
            // The end of the second block ends the loop; the end of the first switches to the
            // second block with its own first length and salt, and resets i to -1.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\t';
            i = -1;
            salt = 91;
            lastBlock = true;
        }
        // Both arrays must be set before the decode calls below, which read them; decodedStrings
        // starts with every slot null.
        encodedStrings = s;
        decodedStrings = new String[9];


        // HashSet drops duplicates, so the set can hold fewer than five names.
        HashSet<String> names = new HashSet<>(Arrays.asList(
                decode(-492036780 - -17675, 492036780 - 4035, (int) key),
                decode(-492036780 - -17674, -492036780 - 5866, (int) key),
                decode(-492036780 - -17673, 492036780 - 14340, (int) key),
                decode(-492036780 - -17672, -492036780 - -6662, (int) key),
                decode(-492036780 - -17663, -492036780 - -23377, (int) key)
        ));
        try {
            // The set goes into a static field, hence the null target; an exception here fails
            // class initialization with ExceptionInInitializerError.
            ReflectionBridge.field(-2053166861612569694L, key).set(null, names);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Decodes one of the encoded string constants and caches the result
    private static String decode(int index, int key, int seed) {
        // The slot is index XOR seed XOR a fixed mask, kept to 16 bits, and it must land within
        // the nine array slots. For example index 5 with seed 0 gives (5 ^ 0xffff82c4) & 65535 =
        // 0x82c1, far outside, so only an index and seed whose XOR cancels the mask's upper bits
        // select a slot.
        int k = (index ^ seed ^ 0xffff82c4) & 65535;
        // A filled slot is returned at once; the work below runs the first time a slot is
        // requested.
        if (decodedStrings[k] == null) {
            int s;
            // The low byte of the chunk's first character picks a value from the 256-way table,
            // which lowers both starting keys.
            switch (encodedStrings[k].toCharArray()[0] & 255) {
                case 0:
                    s = 44;
                    break;
                case 1:
                    s = 32;
                    break;
                case 2:
                    s = 254;
                    break;
                case 3:
                    s = 67;
                    break;
                case 4:
                    s = 1;
                    break;
                case 5:
                    s = 64;
                    break;
                case 6:
                    s = 98;
                    break;
                case 7:
                    s = 232;
                    break;
                case 8:
                    s = 55;
                    break;
                case 9:
                    s = 24;
                    break;
                case 10:
                    s = 182;
                    break;
                case 11:
                    s = 45;
                    break;
                case 12:
                    s = 238;
                    break;
                case 13:
                    s = 180;
                    break;
                case 14:
                    s = 178;
                    break;
                case 15:
                    s = 74;
                    break;
                case 16:
                    s = 37;
                    break;
                case 17:
                    s = 76;
                    break;
                case 18:
                    s = 252;
                    break;
                case 19:
                    s = 103;
                    break;
                case 20:
                    s = 161;
                    break;
                case 21:
                    s = 101;
                    break;
                case 22:
                    s = 234;
                    break;
                case 23:
                    s = 10;
                    break;
                case 24:
                    s = 188;
                    break;
                case 25:
                    s = 27;
                    break;
                case 26:
                    s = 152;
                    break;
                case 27:
                    s = 68;
                    break;
                case 28:
                    s = 144;
                    break;
                case 29:
                    s = 85;
                    break;
                case 30:
                    s = 97;
                    break;
                case 31:
                    s = 94;
                    break;
                case 32:
                    s = 83;
                    break;
                case 33:
                    s = 113;
                    break;
                case 34:
                    s = 253;
                    break;
                case 35:
                    s = 204;
                    break;
                case 36:
                    s = 77;
                    break;
                case 37:
                    s = 110;
                    break;
                case 38:
                    s = 104;
                    break;
                case 39:
                    s = 26;
                    break;
                case 40:
                    s = 175;
                    break;
                case 41:
                    s = 226;
                    break;
                case 42:
                    s = 102;
                    break;
                case 43:
                    s = 173;
                    break;
                case 44:
                    s = 189;
                    break;
                case 45:
                    s = 2;
                    break;
                case 46:
                    s = 194;
                    break;
                case 47:
                    s = 20;
                    break;
                case 48:
                    s = 36;
                    break;
                case 49:
                    s = 197;
                    break;
                case 50:
                    s = 255;
                    break;
                case 51:
                    s = 247;
                    break;
                case 52:
                    s = 198;
                    break;
                case 53:
                    s = 171;
                    break;
                case 54:
                    s = 42;
                    break;
                case 55:
                    s = 39;
                    break;
                case 56:
                    s = 202;
                    break;
                case 57:
                    s = 225;
                    break;
                case 58:
                    s = 118;
                    break;
                case 59:
                    s = 159;
                    break;
                case 60:
                    s = 16;
                    break;
                case 61:
                    s = 229;
                    break;
                case 62:
                    s = 214;
                    break;
                case 63:
                    s = 166;
                    break;
                case 64:
                    s = 75;
                    break;
                case 65:
                    s = 41;
                    break;
                case 66:
                    s = 51;
                    break;
                case 67:
                    s = 47;
                    break;
                case 68:
                    s = 56;
                    break;
                case 69:
                    s = 89;
                    break;
                case 70:
                    s = 4;
                    break;
                case 71:
                    s = 200;
                    break;
                case 72:
                    s = 33;
                    break;
                case 73:
                    s = 50;
                    break;
                case 74:
                    s = 15;
                    break;
                case 75:
                    s = 203;
                    break;
                case 76:
                    s = 192;
                    break;
                case 77:
                    s = 211;
                    break;
                case 78:
                    s = 61;
                    break;
                case 79:
                    s = 183;
                    break;
                case 80:
                    s = 80;
                    break;
                case 81:
                    s = 115;
                    break;
                case 82:
                    s = 112;
                    break;
                case 83:
                    s = 6;
                    break;
                case 84:
                    s = 107;
                    break;
                case 85:
                    s = 216;
                    break;
                case 86:
                    s = 114;
                    break;
                case 87:
                    s = 119;
                    break;
                case 88:
                    s = 121;
                    break;
                case 89:
                    s = 206;
                    break;
                case 90:
                    s = 148;
                    break;
                case 91:
                    s = 19;
                    break;
                case 92:
                    s = 9;
                    break;
                case 93:
                    s = 187;
                    break;
                case 94:
                    s = 176;
                    break;
                case 95:
                    s = 242;
                    break;
                case 96:
                    s = 174;
                    break;
                case 97:
                    s = 169;
                    break;
                case 98:
                    s = 93;
                    break;
                case 99:
                    s = 124;
                    break;
                case 100:
                    s = 235;
                    break;
                case 101:
                    s = 179;
                    break;
                case 102:
                    s = 92;
                    break;
                case 103:
                    s = 106;
                    break;
                case 104:
                    s = 5;
                    break;
                case 105:
                    s = 133;
                    break;
                case 106:
                    s = 23;
                    break;
                case 107:
                    s = 13;
                    break;
                case 108:
                    s = 128;
                    break;
                case 109:
                    s = 30;
                    break;
                case 110:
                    s = 181;
                    break;
                case 111:
                    s = 86;
                    break;
                case 112:
                    s = 25;
                    break;
                case 113:
                    s = 22;
                    break;
                case 114:
                    s = 231;
                    break;
                case 115:
                    s = 212;
                    break;
                case 116:
                    s = 12;
                    break;
                case 117:
                    s = 223;
                    break;
                case 118:
                    s = 34;
                    break;
                case 119:
                    s = 151;
                    break;
                case 120:
                    s = 233;
                    break;
                case 121:
                    s = 162;
                    break;
                case 122:
                    s = 219;
                    break;
                case 123:
                    s = 185;
                    break;
                case 124:
                    s = 168;
                    break;
                case 125:
                    s = 52;
                    break;
                case 126:
                    s = 207;
                    break;
                case 127:
                    s = 11;
                    break;
                case 128:
                    s = 153;
                    break;
                case 129:
                    s = 129;
                    break;
                case 130:
                    s = 123;
                    break;
                case 131:
                    s = 218;
                    break;
                case 132:
                    s = 78;
                    break;
                case 133:
                    s = 167;
                    break;
                case 134:
                    s = 82;
                    break;
                case 135:
                    s = 73;
                    break;
                case 136:
                    s = 49;
                    break;
                case 137:
                    s = 172;
                    break;
                case 138:
                    s = 215;
                    break;
                case 139:
                    s = 95;
                    break;
                case 140:
                    s = 125;
                    break;
                case 141:
                    s = 84;
                    break;
                case 142:
                    s = 126;
                    break;
                case 143:
                    s = 127;
                    break;
                case 144:
                    s = 244;
                    break;
                case 145:
                    s = 147;
                    break;
                case 146:
                    s = 105;
                    break;
                case 147:
                    s = 79;
                    break;
                case 148:
                    s = 130;
                    break;
                case 149:
                    s = 249;
                    break;
                case 150:
                    s = 141;
                    break;
                case 151:
                    s = 222;
                    break;
                case 152:
                    s = 195;
                    break;
                case 153:
                    s = 165;
                    break;
                case 154:
                    s = 136;
                    break;
                case 155:
                    s = 213;
                    break;
                case 156:
                    s = 245;
                    break;
                case 157:
                    s = 40;
                    break;
                case 158:
                    s = 217;
                    break;
                case 159:
                    s = 140;
                    break;
                case 160:
                    s = 230;
                    break;
                case 161:
                    s = 63;
                    break;
                case 162:
                    s = 227;
                    break;
                case 163:
                    s = 21;
                    break;
                case 164:
                    s = 17;
                    break;
                case 165:
                    s = 240;
                    break;
                case 166:
                    s = 158;
                    break;
                case 167:
                    s = 111;
                    break;
                case 168:
                    s = 91;
                    break;
                case 169:
                    s = 57;
                    break;
                case 170:
                    s = 138;
                    break;
                case 171:
                    s = 87;
                    break;
                case 172:
                    s = 62;
                    break;
                case 173:
                    s = 170;
                    break;
                case 174:
                    s = 88;
                    break;
                case 175:
                    s = 184;
                    break;
                case 176:
                    s = 7;
                    break;
                case 177:
                    s = 186;
                    break;
                case 178:
                    s = 137;
                    break;
                case 179:
                    s = 96;
                    break;
                case 180:
                    s = 139;
                    break;
                case 181:
                    s = 3;
                    break;
                case 182:
                    s = 154;
                    break;
                case 183:
                    s = 164;
                    break;
                case 184:
                    s = 248;
                    break;
                case 185:
                    s = 205;
                    break;
                case 186:
                    s = 38;
                    break;
                case 187:
                    s = 150;
                    break;
                case 188:
                    s = 90;
                    break;
                case 189:
                    s = 156;
                    break;
                case 190:
                    s = 59;
                    break;
                case 191:
                    s = 109;
                    break;
                case 192:
                    s = 250;
                    break;
                case 193:
                    s = 66;
                    break;
                case 194:
                    s = 190;
                    break;
                case 195:
                    s = 35;
                    break;
                case 196:
                    s = 149;
                    break;
                case 197:
                    s = 28;
                    break;
                case 198:
                    s = 224;
                    break;
                case 199:
                    s = 71;
                    break;
                case 200:
                    s = 228;
                    break;
                case 201:
                    s = 43;
                    break;
                case 202:
                    s = 18;
                    break;
                case 203:
                    s = 221;
                    break;
                case 204:
                    s = 209;
                    break;
                case 205:
                    s = 155;
                    break;
                case 206:
                    s = 145;
                    break;
                case 207:
                    s = 60;
                    break;
                case 208:
                    s = 120;
                    break;
                case 209:
                    s = 99;
                    break;
                case 210:
                    s = 246;
                    break;
                case 211:
                    s = 243;
                    break;
                case 212:
                    s = 208;
                    break;
                case 213:
                    s = 237;
                    break;
                case 214:
                    s = 65;
                    break;
                case 215:
                    s = 108;
                    break;
                case 216:
                    s = 241;
                    break;
                case 217:
                    s = 177;
                    break;
                case 218:
                    s = 14;
                    break;
                case 219:
                    s = 142;
                    break;
                case 220:
                    s = 46;
                    break;
                case 221:
                    s = 220;
                    break;
                case 222:
                    s = 122;
                    break;
                case 223:
                    s = 48;
                    break;
                case 224:
                    s = 70;
                    break;
                case 225:
                    s = 81;
                    break;
                case 226:
                    s = 100;
                    break;
                case 227:
                    s = 132;
                    break;
                case 228:
                    s = 54;
                    break;
                case 229:
                    s = 196;
                    break;
                case 230:
                    s = 239;
                    break;
                case 231:
                    s = 131;
                    break;
                case 232:
                    s = 160;
                    break;
                case 233:
                    s = 117;
                    break;
                case 234:
                    s = 53;
                    break;
                case 235:
                    s = 143;
                    break;
                case 236:
                    s = 31;
                    break;
                case 237:
                    s = 58;
                    break;
                case 238:
                    s = 201;
                    break;
                case 239:
                    s = 8;
                    break;
                case 240:
                    s = 163;
                    break;
                case 241:
                    s = 29;
                    break;
                case 242:
                    s = 0;
                    break;
                case 243:
                    s = 146;
                    break;
                case 244:
                    s = 116;
                    break;
                case 245:
                    s = 134;
                    break;
                case 246:
                    s = 157;
                    break;
                case 247:
                    s = 72;
                    break;
                case 248:
                    s = 135;
                    break;
                case 249:
                    s = 69;
                    break;
                case 250:
                    s = 191;
                    break;
                case 251:
                    s = 251;
                    break;
                case 252:
                    s = 199;
                    break;
                case 253:
                    s = 210;
                    break;
                case 254:
                    s = 193;
                    break;
                default:
                    s = 236;
            }
            int d = s;
            int mix = key ^ seed;
            // mix combines key and seed; firstKey is its low byte minus d, brought back into 0 to
            // 255. For example a low byte of 10 with d = 44 gives -34, plus 256 = 222.
            int firstKey = (mix & 255) - d;
            if (firstKey < 0) firstKey += 256;
            // secondKey does the same with the second byte of mix.
            int secondKey = ((mix & 65535) >>> 8) - d;
            if (secondKey < 0) secondKey += 256;
            char[] chars = encodedStrings[k].toCharArray();
            // Even positions use firstKey and odd ones secondKey. After each character its key is
            // rotated left by 5 within the byte and XORed with the character just produced, so
            // each output depends on every earlier one of the same parity; for example key 1
            // rotates to 32 before that XOR.
            for (int q = 0; q < chars.length; q++) {
                if (q % 2 == 0) {
                    chars[q] ^= firstKey;
                    firstKey = (((firstKey << 5) | (firstKey >>> 3)) ^ chars[q]) & 255;
                } else {
                    chars[q] ^= secondKey;
                    secondKey = (((secondKey << 5) | (secondKey >>> 3)) ^ chars[q]) & 255;
                }
            }
            // The result is interned and kept in the slot, so later calls return the same String
            // object.
            decodedStrings[k] = new String(chars).intern();
        }
        return decodedStrings[k];
    }

    /**
     * Unmasked chunks from the static block, which decode reads and never changes; the block may
     * assign them above this declaration because it uses the simple name.
     */
    private static final String[] encodedStrings;
    /**
     * Slots start null and are filled by decode on first request.
     */
    private static final String[] decodedStrings;
}
