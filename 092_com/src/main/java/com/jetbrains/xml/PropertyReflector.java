/*
 * Discovers an object's JavaBean properties through Introspector, caches the per-class property
 * list and a per-class MethodHandle in two concurrent maps, and renders the object's class name
 * and properties as one string. The static block unpacks a small string table, creates both caches
 * and stores a set of names to leave out. Most calls run through ReflectionHelper, which looks up
 * methods and static fields by numeric id; each public or private method derives sub-keys from its
 * own key by XOR and passes them on. describeObject fetches the property list, reads each getter,
 * and then masks the value, formats it through a handle or prints it directly. Every method passes
 * failures to rethrow, which throws the original Throwable unchanged.
 */
package com.jetbrains.xml;

import com.intellij.ide.licensing.ReflectionHelper;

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

import org.jetbrains.annotations.Nullable;

/**
 * Shared utility for reflection-based property discovery via {@link Introspector}.
 * Provides bean property introspection, skip-filtering, cached MethodHandle
 * construction, and reflective value formatting.
 */
public class PropertyReflector {

    /**
     * Per-class property lists; getCachedProperties reads it and, on a miss, stores the collected
     * list with a plain put, so two concurrent misses both collect and the later put wins.
     */
    private static final ConcurrentHashMap<Class<?>, List<BeanProperty>> propertyCache;

    /**
     * Per-class MethodHandle cache read and filled by findHandle; a failed lookup stores nothing,
     * so the lookup is tried again on the next call.
     */
    private static final ConcurrentHashMap<Class<?>, MethodHandle> handleCache;

    /**
     * Not final, so it can be assigned at run time; the static block writes a static field and
     * isSkippedName reads one, both only through ReflectionHelper.field by numeric id.
     */
    private static Set<String> SKIP_PROPERTIES;

    /**
     * Packed entries produced by the static block; decodeString reads the entry at a computed
     * index and decodes it.
     */
    private static final String[] encodedStrings;
    /**
     * Same length as encodedStrings; decodeString stores each decoded entry here at the same
     * index, so any index is decoded at most once and later calls return the stored text.
     */
    private static final String[] decodedStrings;

    static {
        // A failure anywhere in class initialisation is rethrown unchanged and makes the class
        // unusable.
        try {
            // Its low 32 bits are passed to every decodeString call below and the full value to
            // the field lookup.
            long key = 120871214533929L;
            // Ten slots, the same count as decodedStrings, so the two arrays share indexes.
            String[] strings = new String[10];
            int count = 0;
            String packed = "";
            int packedLength = packed.length();
            int chunkLength = 22;
            // Starts at -1 because each pass increments offset first; in later passes that
            // increment steps over the length character that precedes every chunk.
            int offset = -1;
            int seed = 71;
            boolean lastBlock = false;
            while (true) {
                offset++;
                char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
                int j = 0;
                do {
                    // The mask repeats every seven characters and is combined with the block's
                    // seed; XOR is its own inverse, so the same step both packs and unpacks.
                    int mask = switch (j % 7) {
                        case 0 -> 68;
                        case 1 -> 91;
                        case 2 -> 51;
                        case 3 -> 30;
                        case 4 -> 84;
                        case 5 -> 22;
                        default -> 38;
                    };
                    chars[j] = (char) (chars[j] ^ (seed ^ mask));
                    j++;
                } while (j < chars.length);
                // Entries are stored in unpack order, first block then second, and count advances
                // once per chunk.
                strings[count++] = new String(chars).intern();
                // each chunk is followed by the length of the next one
                if ((offset += chunkLength) < packedLength) {
                    // The character's numeric value is the next chunk's length; with offset now on
                    // that character, the next pass's increment moves past it before reading.
                    chunkLength = packed.charAt(offset);
                    continue;
                }
                // Two blocks are unpacked in turn; the first time the input runs out, the loop
                // restarts on the second block with seed 78 and a first chunk length of 7, and the
                // second time it stops.
                if (lastBlock) {
                    break;
                }
                // the second block is unpacked with its own seed
                lastBlock = true;
                packed = "";
                packedLength = packed.length();
                chunkLength = 7;
                offset = -1;
                seed = 78;
            }
            // Both string arrays are assigned only after the loop ends, so the decodeString calls
            // just below already see the table.
            encodedStrings = strings;
            decodedStrings = new String[10];
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();
            // Six names are decoded from the table; each id selects an index only after
            // decodeString XORs it with the key, so id and key must be changed together.
            HashSet<String> set = new HashSet<>(Arrays.asList(new String[] {
                    decodeString(2050065870 + 22912, 2050065870 + 26043, (int) key),
                    decodeString(2050065870 + 22913, 2050065870 + 7582, (int) key),
                    decodeString(2050065870 + 22910, -2050065870 - 29308, (int) key),
                    decodeString(2050065870 + 22911, -2050065870 - 20202, (int) key),
                    decodeString(2050065870 + 22900, 2050065870 + 2239, (int) key),
                    decodeString(2050065870 + 22901, -2050065870 - 22828, (int) key)
            }));
            // Stores the set into a static field found by numeric id using the same key as the
            // decoding above.
            ReflectionHelper.field(5297106977797395211L, key).set(null, set);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Whether the given property name should be excluded from descriptor output.
     */
    public static boolean isSkippedName(String name, long key) {
        try {
            // The caller's key selects the static field; the raw Set cast means any Set there is
            // used for the membership check.
            return ((Set) ReflectionHelper.field(6660897057793066744L, key).get(null)).contains(name);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns the JavaBean properties for the given class,
     * collecting them on first call and caching the result.
     */
    public static List<BeanProperty> getCachedProperties(long key, Class<?> clazz) {
        try {
            // Derived key handed on to the collecting method as its first argument.
            long collectKey = key ^ 0x79dd8117ea5aL;
            boolean flag = FeatureFlags.primary();
            // Reads the cache map through a field lookup rather than the propertyCache name, using
            // the caller's key.
            List<BeanProperty> result = (List) ((ConcurrentHashMap) ReflectionHelper.field(-1818908162943424203L, key).get(null)).get(clazz);
            // When the primary flag is off, the cached entry is returned as is, which is null for
            // a class not yet collected; nothing is computed or stored.
            if (!flag) {
                return result;
            }
            if (result != null) {
                return result;
            }
            // Arguments are in (long, Class) order, matching collectProperties' parameters.
            Object[] args = ReflectionHelper.args(collectKey, clazz);
            Method method = ReflectionHelper.method(-1818976306687946013L, key);

            Object invoke;
            try {
                // Static call; unwrapping InvocationTargetException lets the callee's own
                // exception reach the caller instead of the reflective wrapper.
                invoke = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            result = (List) invoke;
            ((ConcurrentHashMap) ReflectionHelper.field(-1818908162943424203L, key).get(null)).put(clazz, result);

            // On a miss the freshly collected list is both cached and returned, so a second call
            // for the same class gets the same list object unless another thread's put replaced
            // it.
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Introspects the given class and returns all accessible bean properties,
     * leaving out names rejected by the skip check.
     */
    private static List<BeanProperty> collectProperties(long key, Class<?> clazz) {
        try {
            // Passed with the name in (String, long) order, matching isSkippedName's parameters.
            long skipKey = key ^ 0x1e1d910b50ebL;
            long propertyKey = key ^ 0x3d97b6a0798cL;
            boolean flag = FeatureFlags.primary();
            try {
                List<BeanProperty> props = new ArrayList<>();
                // With no stop class Introspector also reports properties inherited from Object,
                // such as class from getClass, so those names reach the skip check too.
                PropertyDescriptor[] descriptors = Introspector.getBeanInfo(clazz).getPropertyDescriptors();
                int i = 0;
                boolean more;
                do {
                    // Only exit when the flag is on; an empty descriptor array returns an empty
                    // list at once.
                    if (i >= descriptors.length) {
                        return props;
                    }
                    PropertyDescriptor pd = descriptors[i];
                    String name = pd.getName();
                    Object[] args = ReflectionHelper.args(name, skipKey);
                    Method method = ReflectionHelper.method(908092457686455681L, key);

                    Object invoke;
                    try {
                        invoke = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    boolean booleanValue = (Boolean) invoke;
                    // With the primary flag off nothing is added, more becomes false after the
                    // first descriptor, and an empty list is returned.
                    if (flag) {
                        if (booleanValue) {
                            more = flag;
                            if (key <= 0L) {
                                // a non-positive key does not advance past a skipped name
                                continue;
                            }
                        } else {
                            // Read and write methods come straight from the descriptor, so either
                            // may be null for a write-only or read-only property; only names the
                            // skip check rejected are left out.
                            props.add(new BeanProperty(name, pd.getPropertyType(), pd.getReadMethod(), propertyKey, pd.getWriteMethod()));
                        }
                    }
                    i++;
                    more = flag;
                } while (more);

                return props;
            } catch (Exception e) {
                // Checked failures such as IntrospectionException are wrapped in a
                // RuntimeException; rethrow then passes that on unchanged.
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds and caches a {@link MethodHandle} looked up on the given class.
     * Returns {@code null} if the lookup fails.
     */
    @Nullable
    private static MethodHandle findHandle(Class<?> clazz, long key) throws NoSuchMethodException, IllegalAccessException {
        try {
            // Only when this flag is off does the method look up or build anything; when it is on,
            // it just reads the map at the end.
            boolean flag = FeatureFlags.secondary();
            Object obj = (ConcurrentHashMap) ReflectionHelper.field(-5915247269676386343L, key).get(null);
            if (key < 0L) {
                return (MethodHandle) obj;
            }

            Class<?> clsToCheck = clazz;

            if (!flag) {
                // Builds a handle only on a cache miss; a hit falls through to the map read below.
                if (!((ConcurrentHashMap) obj).containsKey(clsToCheck)) {
                    Object[] args = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(-6153392123587565741L, key);
                    MethodHandles.Lookup lookup;

                    try {
                        // The Lookup comes from a static no-argument method found by id.
                        lookup = (MethodHandles.Lookup) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    try {
                        // The decoded text is passed as the second argument of the lookup call
                        // below, between the class and the built value.
                        String str = decodeString(737006610 + 26384, -737006610 - 12448, (int) key);

                        // String.class, String.class and a one-element Object.class array go to a
                        // static method found by id; its result is used as the third argument of
                        // the lookup call.
                        args = ReflectionHelper.args(String.class, String.class, new Class[] {Object.class});
                        method = ReflectionHelper.method(-5915269845867524014L, key);

                        Object invoke;

                        try {
                            invoke = method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        args = ReflectionHelper.args(clazz, str, invoke);
                        method = ReflectionHelper.method(-5914554013744627333L, key);

                        try {
                            // Called on the Lookup object itself with the target class, the
                            // decoded text and the value built above.
                            invoke = method.invoke(lookup, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        MethodHandle handle1 = (MethodHandle) invoke;
                        ((ConcurrentHashMap) ReflectionHelper.field(-5915247269676386343L, key).get(null)).put(clazz, handle1);
                        // The new handle is stored before returning, so later calls for this class
                        // take the cache path.
                        return handle1;
                    } catch (ReflectiveOperationException e) {
                        // A failed lookup yields null and is not cached; describeObject then falls
                        // back to String.valueOf.
                        return null;
                    }
                }
                // Re-reads the map on a hit so the final get reads the current map field.
                obj = (ConcurrentHashMap) ReflectionHelper.field(-5915247269676386343L, key).get(null);
                clsToCheck = clazz;
            }

            return (MethodHandle) ((ConcurrentHashMap) obj).get(clsToCheck);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a reflective description string for an object from its
     * {@link Introspector}-discovered properties. Values of getters annotated
     * with {@link Masked} are replaced by a fixed text; other values are
     * formatted through a per-class {@link MethodHandle} when one exists.
     */
    public static String describeObject(Object obj, long key) {
        try {
            long propertiesKey = key ^ 0x33d24257baaeL;
            long nameKey = key ^ 0x5590a996ee8eL;
            long getterKey = key ^ 0x37a8f87475c4L;
            // The next three lines split getterKey into its top 8 bits, bits 24 to 55, and its low
            // 24 bits; for getterKey 0x0102030405060708 they give 0x01, 0x02030405 and 0x060708.
            int getterKeyHigh = (int) (getterKey >>> 56);
            int getterKeyMiddle = (int) (getterKey << 8 >>> 32);
            int getterKeyLow = (int) (getterKey << 40 >>> 40);
            long handleKey = key ^ 0x1508607cf184L;
            boolean flag = FeatureFlags.primary();
            StringBuilder result = new StringBuilder();
            // obj must not be null; getClass on null throws NullPointerException, which is
            // rethrown.
            Class<?> clazz = obj.getClass();
            result.append(clazz.getSimpleName());
            result.append("");
            boolean first = true;

            // Arguments are in (long, Class) order, matching getCachedProperties, so the list
            // comes from the shared cache.
            Object[] args = ReflectionHelper.args(propertiesKey, clazz);
            Method method = ReflectionHelper.method(6587545048943494272L, key);
            List<?> props;
            try {
                props = (List<?>) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Iterator<?> iterator = props.iterator();
            while (iterator.hasNext()) {
                BeanProperty prop = (BeanProperty) iterator.next();
                try {
                    args = ReflectionHelper.args(nameKey);
                    method = ReflectionHelper.method(6587216658998599272L, key);

                    String name;
                    try {
                        name = (String) method.invoke(prop, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // The top part is narrowed to a byte, so only its low 8 bits are passed along
                    // with the other two parts.
                    args = ReflectionHelper.args((byte) getterKeyHigh, getterKeyMiddle, getterKeyLow);
                    method = ReflectionHelper.method(6587083068035794522L, key);

                    Method getter;
                    try {
                        getter = (Method) method.invoke(prop, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A property without a getter is skipped entirely: no separator is written and
                    // first stays unchanged.
                    if (getter == null) {
                        continue;
                    }

                    // Invokes the getter on obj with no arguments.
                    args = ReflectionHelper.args(obj, new Object[0]);
                    method = ReflectionHelper.method(6529531599653064274L, key);

                    Object value;
                    try {
                        value = method.invoke(getter, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // With the primary flag off, only the class name is returned, after the first
                    // getter has been called.
                    if (!flag) {
                        return result.toString();
                    }

                    args = ReflectionHelper.args(Masked.class);
                    method = ReflectionHelper.method(6660204072114441420L, key);

                    Annotation annotation;
                    try {
                        // Looks for the Masked annotation on the getter method itself, not on the
                        // field or setter.
                        annotation = (Annotation) method.invoke(getter, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    String stringRes;
                    if (annotation != null) {
                        // For masked getters, a null value under a positive key and an empty
                        // string both print as empty; any other value prints as the fixed decoded
                        // text.
                        if (key > 0L && value == null) {
                            stringRes = "";
                        } else {
                            String strVal = value.toString();
                            // a non-empty annotated value is never shown as is
                            stringRes = strVal.isEmpty()
                                    ? ""
                                    : decodeString(1267971180 - (char) -5691, 1267971180 - (char) -3963, (int) key);
                        }
                    } else if (key >= 0L) {
                        // Arguments are in (Class, long) order, matching findHandle, so each
                        // class's handle is looked up once and then cached.
                        args = ReflectionHelper.args(clazz, handleKey);
                        method = ReflectionHelper.method(6660180799007224921L, key);

                        MethodHandle handle;
                        try {
                            handle = (MethodHandle) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        if (handle != null) {
                            args = ReflectionHelper.args(obj);
                            method = ReflectionHelper.method(6659810505523933441L, key);

                            Object bound;
                            try {
                                // The handle is bound to obj first; the bound result is then
                                // called with a two-element list of the name and the value, which
                                // may contain a null value.
                                bound = method.invoke(handle, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            args = ReflectionHelper.args(Arrays.asList(name, value));
                            method = ReflectionHelper.method(6659708966145064332L, key);

                            Object formatted;
                            try {
                                formatted = method.invoke(bound, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            stringRes = (String) formatted;
                        } else {
                            // Without a handle the value prints directly, a null value as the text
                            // null.
                            stringRes = String.valueOf(value);
                        }
                    } else {
                        // A negative key under an unmasked getter prints an empty value.
                        stringRes = "";
                    }

                    // entries are only separated for positive keys
                    if (key > 0L && !first) {
                        result.append(decodeString(1267971180 - (char) -5688, -1267971180 - -(char) -2110, (int) key));
                    }
                    // Cleared only after a property is written, so the first written property gets
                    // no separator even if earlier ones were skipped.
                    first = false;

                    // Each entry is the name, a decoded separator and the value text.
                    result.append(name)
                            .append(decodeString(1267971180 - (char) -5689, 1267971180 - (char) -13075, (int) key))
                            .append(stringRes)
                            .append("");
                } catch (ReflectiveOperationException e) {
                    // A reflective failure for one property is printed and the loop moves on; all
                    // appends come after the reflective calls, so that property leaves nothing in
                    // the output.
                    e.printStackTrace();
                } catch (Throwable e) {
                    // Any other failure, including an unwrapped exception thrown by a getter,
                    // aborts the whole description.
                    throw new RuntimeException(e);
                }

                if (!flag) {
                    break;
                }
            }

            result.append("");
            return result.toString();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns the table entry for id, decoding and storing it on first use; the caller's key must
     * match the one the ids were computed for.
     */
    private static String decodeString(int id, int seed, int key) {
        // Only the low 16 bits of id XOR key XOR the constant count, and the result must lie
        // between 0 and 9 or the array access throws.
        int index = (id ^ key ^ 0xffff9263) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            // The encoded first character's low byte selects a shift from a fixed 256-entry table,
            // read before that character is decoded.
            int shift = switch (chars[0] & 0xff) {
                case 0 -> 134; case 1 -> 16; case 2 -> 241; case 3 -> 49; case 4 -> 208; case 5 -> 12; case 6 -> 150; case 7 -> 44;
                case 8 -> 220; case 9 -> 98; case 10 -> 233; case 11 -> 46; case 12 -> 154; case 13 -> 30; case 14 -> 114; case 15 -> 168;
                case 16 -> 14; case 17 -> 199; case 18 -> 106; case 19 -> 24; case 20 -> 76; case 21 -> 63; case 22 -> 221; case 23 -> 242;
                case 24 -> 250; case 25 -> 61; case 26 -> 82; case 27 -> 0; case 28 -> 48; case 29 -> 198; case 30 -> 184; case 31 -> 79;
                case 32 -> 128; case 33 -> 139; case 34 -> 206; case 35 -> 129; case 36 -> 25; case 37 -> 74; case 38 -> 217; case 39 -> 50;
                case 40 -> 68; case 41 -> 80; case 42 -> 32; case 43 -> 23; case 44 -> 57; case 45 -> 240; case 46 -> 157; case 47 -> 42;
                case 48 -> 22; case 49 -> 146; case 50 -> 113; case 51 -> 45; case 52 -> 66; case 53 -> 163; case 54 -> 28; case 55 -> 141;
                case 56 -> 125; case 57 -> 67; case 58 -> 205; case 59 -> 47; case 60 -> 120; case 61 -> 209; case 62 -> 247; case 63 -> 234;
                case 64 -> 255; case 65 -> 222; case 66 -> 127; case 67 -> 4; case 68 -> 92; case 69 -> 72; case 70 -> 164; case 71 -> 181;
                case 72 -> 43; case 73 -> 244; case 74 -> 144; case 75 -> 193; case 76 -> 91; case 77 -> 191; case 78 -> 6; case 79 -> 200;
                case 80 -> 151; case 81 -> 115; case 82 -> 172; case 83 -> 145; case 84 -> 100; case 85 -> 159; case 86 -> 160; case 87 -> 110;
                case 88 -> 119; case 89 -> 155; case 90 -> 248; case 91 -> 105; case 92 -> 18; case 93 -> 165; case 94 -> 182; case 95 -> 189;
                case 96 -> 162; case 97 -> 219; case 98 -> 207; case 99 -> 9; case 100 -> 142; case 101 -> 27; case 102 -> 138; case 103 -> 227;
                case 104 -> 183; case 105 -> 2; case 106 -> 95; case 107 -> 81; case 108 -> 194; case 109 -> 1; case 110 -> 203; case 111 -> 188;
                case 112 -> 118; case 113 -> 211; case 114 -> 64; case 115 -> 251; case 116 -> 111; case 117 -> 131; case 118 -> 19; case 119 -> 238;
                case 120 -> 235; case 121 -> 197; case 122 -> 215; case 123 -> 38; case 124 -> 52; case 125 -> 101; case 126 -> 26; case 127 -> 229;
                case 128 -> 204; case 129 -> 11; case 130 -> 31; case 131 -> 228; case 132 -> 158; case 133 -> 88; case 134 -> 147; case 135 -> 96;
                case 136 -> 29; case 137 -> 148; case 138 -> 103; case 139 -> 173; case 140 -> 93; case 141 -> 167; case 142 -> 152; case 143 -> 179;
                case 144 -> 140; case 145 -> 83; case 146 -> 180; case 147 -> 236; case 148 -> 216; case 149 -> 123; case 150 -> 69; case 151 -> 195;
                case 152 -> 40; case 153 -> 56; case 154 -> 54; case 155 -> 231; case 156 -> 176; case 157 -> 178; case 158 -> 107; case 159 -> 246;
                case 160 -> 35; case 161 -> 78; case 162 -> 130; case 163 -> 112; case 164 -> 90; case 165 -> 104; case 166 -> 174; case 167 -> 177;
                case 168 -> 252; case 169 -> 161; case 170 -> 99; case 171 -> 7; case 172 -> 10; case 173 -> 156; case 174 -> 210; case 175 -> 170;
                case 176 -> 249; case 177 -> 232; case 178 -> 65; case 179 -> 59; case 180 -> 186; case 181 -> 39; case 182 -> 169; case 183 -> 84;
                case 184 -> 185; case 185 -> 70; case 186 -> 213; case 187 -> 190; case 188 -> 226; case 189 -> 58; case 190 -> 85; case 191 -> 17;
                case 192 -> 137; case 193 -> 143; case 194 -> 239; case 195 -> 202; case 196 -> 20; case 197 -> 175; case 198 -> 237; case 199 -> 254;
                case 200 -> 71; case 201 -> 214; case 202 -> 126; case 203 -> 15; case 204 -> 75; case 205 -> 212; case 206 -> 243; case 207 -> 230;
                case 208 -> 41; case 209 -> 94; case 210 -> 108; case 211 -> 253; case 212 -> 116; case 213 -> 225; case 214 -> 133; case 215 -> 136;
                case 216 -> 192; case 217 -> 122; case 218 -> 132; case 219 -> 109; case 220 -> 53; case 221 -> 34; case 222 -> 218; case 223 -> 171;
                case 224 -> 37; case 225 -> 245; case 226 -> 62; case 227 -> 196; case 228 -> 121; case 229 -> 3; case 230 -> 55; case 231 -> 149;
                case 232 -> 87; case 233 -> 8; case 234 -> 60; case 235 -> 86; case 236 -> 73; case 237 -> 223; case 238 -> 135; case 239 -> 77;
                case 240 -> 153; case 241 -> 201; case 242 -> 124; case 243 -> 89; case 244 -> 166; case 245 -> 117; case 246 -> 51; case 247 -> 36;
                case 248 -> 224; case 249 -> 187; case 250 -> 5; case 251 -> 102; case 252 -> 33; case 253 -> 21; case 254 -> 13;
                default -> 97;
            };
            // The low byte of seed XOR key seeds even positions and the next byte seeds odd ones,
            // each minus shift and wrapped into 0 to 255; a low byte of 16 with shift 30 gives
            // -14, stored as 242.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each character is XORed with its parity's running key, which is then rotated right
            // by 3 within 8 bits and XORed with the decoded character, so each result depends on
            // all earlier ones of the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    /**
     * Declared to return RuntimeException so callers can write throw rethrow(t); it never returns,
     * and because T is inferred as an unchecked type, checked exceptions pass through without
     * wrapping or a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
