/*
 * Builds a one-line text description of any object from its JavaBean properties: the class's
 * simple name followed by each readable property's name and value. describe gets the property list
 * through a reflected call whose arguments match getProperties; getProperties keeps one list per
 * class in a shared map and, on a miss, fills it through a call shaped like loadProperties, which
 * introspects the class and drops names that isExcluded reports. Static state (two concurrent
 * caches, a name set and two string tables) is built once in the static initializer. Every method
 * takes or derives a long key and resolves the fields and methods it uses through ReflectionHelper
 * from that key.
 */
package com.jetbrains.beaninfo;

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

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static state and static methods; the caches are shared by all callers and all
 * threads.
 */
public class BeanStringifier {
    /**
     * Maps a class to its PropertyInfo list. It is a ConcurrentHashMap, so concurrent lookups and
     * inserts need no extra locking.
     */
    private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache;
    /**
     * Maps a class to a MethodHandle found on it. Classes with no such handle get no entry.
     */
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
    /**
     * Set of property names. It is declared non-final, unlike the other static fields.
     */
    private static Set<String> excludedNames;
    /**
     * Encoded string table, filled once by the static initializer. Its length must cover every
     * index decodeString computes.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled decode results, indexed the same way as encodedStrings. A null slot means that
     * entry has not been decoded yet.
     */
    private static final String[] decodedStrings;

    static {
        // Any failure here is rethrown unchanged through sneakyThrow, so class initialization
        // fails and the class cannot be used afterwards.
        try {
            // Passed as an int, which keeps only its low 32 bits, to decodeString, and as a long
            // to ReflectionHelper.
            long key = 39480010010635L;
            // Ten slots, the same length as decodedStrings, because decodeString indexes both
            // arrays with the same value.
            String[] results = new String[10];
            int index = 0;
            String blob = "";
            int length = blob.length();
            // The first chunk has a fixed length. Each later chunk's length is stored in the
            // single character just before that chunk.
            int chunkLength = 22;
            // Starts at -1 so the increment at the top of the loop makes the first chunk begin at
            // 0. Later, the same increment skips the length character.
            int offset = -1;
            // Key for the first blob. The second blob uses 85.
            int charKey = 60;
            // The loop runs over at most two blobs. This flag makes it stop after the second one.
            boolean secondBlob = false;
            while (true) {
                offset++;
                char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
                int position = 0;
                // every character is xored with the blob key and a mask repeating every seven characters
                do {
                    int mask;
                    // The per-position mask cycles every seven characters. For example, positions
                    // 1 and 8 both use 14, so with charKey 60 the first character is xored with 60
                    // ^ 9 = 53.
                    switch (position % 7) {
                        case 0:
                            mask = 9;
                            break;
                        case 1:
                            mask = 14;
                            break;
                        case 2:
                            mask = 125;
                            break;
                        case 3:
                            mask = 47;
                            break;
                        case 4:
                            mask = 117;
                            break;
                        case 5:
                            mask = 73;
                            break;
                        default:
                            mask = 99;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (charKey ^ mask));
                    position++;
                } while (position < chars.length);
                // Interning lets the decoded strings compare by identity with equal literals.
                results[index++] = new String(chars).intern();
                // Moves offset past the chunk. If data remains, the character there gives the next
                // chunk's length, and the loop's increment then steps over it.
                if ((offset += chunkLength) < length) {
                    chunkLength = blob.charAt(offset);
                    continue;
                }
                if (secondBlob) {
                    break;
                }
                // The first blob is exhausted, so the loop switches once to the second blob with
                // its own first-chunk length and key. It keeps appending to the same results
                // array.
                secondBlob = true;
                blob = "";
                length = blob.length();
                chunkLength = 7;
                offset = -1;
                charKey = 85;
            }
            // The final arrays are assigned only after the loop completes, so no partial table is
            // ever published.
            encodedStrings = results;
            decodedStrings = new String[10];
            // The caches are created before the name set is stored, and before any static method
            // can run.
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();
            // Six decoded names go into a HashSet, so repeated names collapse to one entry.
            Set<String> excluded = new HashSet<>(Arrays.asList(new String[]{
                    decodeString(670554120 + (char) -13216, 670685190 - (char) -4963, (int) key),
                    decodeString(670554120 + (char) -13215, 670685190 - (char) -605, (int) key),
                    decodeString(670554120 + (char) -13214, 670554120 + (char) -21909, (int) key),
                    decodeString(670554120 + (char) -13213, 670554120 + (char) -22013, (int) key),
                    decodeString(670554120 + (char) -13220, 670554120 + (char) -10538, (int) key),
                    decodeString(670554120 + (char) -13219, -670554120 + -(char) -18539, (int) key)}));
            // Stores the set into a static field resolved from the key. It must come after the set
            // is fully built.
            ReflectionHelper.field(-917575054036846287L, key).set(null, excluded);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns true only for an exact, case-sensitive match against the set held in the static
     * field resolved from key. A null name returns false, because HashSet allows a null lookup and
     * no null is ever added to the set.
     */
    public static boolean isExcluded(String propertyName, long key) {
        try {
            // The field's value is used as a raw Set, so a value of any other type would fail the
            // cast here.
            return ((Set) ReflectionHelper.field(8456460446419730222L, key).get(null)).contains(propertyName);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the cached property list for type, loading and caching it on a miss. The three
     * numeric arguments are packed into one long key: classId in bits 48 to 63, instanceId in bits
     * 16 to 47, magicKey in bits 0 to 15.
     */
    public static List getProperties(short classId, Class type, int instanceId, int magicKey) {
        try {
            // For example, classId 1, instanceId 2 and magicKey 3 give 0x0001000000020003. The
            // shifts drop sign-extension bits, so magicKey -1 contributes 0xFFFF.
            long key = (long) classId << 48 | (long) instanceId << 32 >>> 16 | (long) magicKey << 48 >>> 48;
            // Derives the key for the load call and splits it back into three parts using the same
            // bit layout as above.
            long loadKey = key ^ 0x65305f0fcfebL;
            int loadClassId = (int) (loadKey >>> 48);
            int loadInstanceId = (int) (loadKey << 16 >>> 32);
            int loadMagicKey = (int) (loadKey << 48 >>> 48);
            String flag = FlowToken.get();
            List cached = (List) ((ConcurrentHashMap) ReflectionHelper.field(-2751097778997333592L, key)
                    .get(null)).get(type);
            // With a null flag the cached value is returned as is, even if it is null, and nothing
            // is loaded.
            if (flag == null) {
                return cached;
            }
            if (cached != null) {
                return cached;
            }
            // Argument order short, int, Class, int matches loadProperties.
            Object[] arguments = ReflectionHelper.args((short) loadClassId, loadInstanceId, type, loadMagicKey);
            Method loader = ReflectionHelper.method(-2750891798425978615L, key);
            List loaded;
            try {
                // A reflective call wraps the callee's exception. Unwrapping it lets the caller
                // see the original exception.
                loaded = (List) loader.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ConcurrentHashMap) ReflectionHelper.field(-2751097778997333592L, key).get(null)).put(type, loaded);
            return loaded;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Introspects type and builds one PropertyInfo per descriptor whose name is not excluded. Each
     * entry carries the property's type and its read and write methods, either of which may be
     * null. With a null flag the loop stops after the first descriptor without adding anything, so
     * the list is empty.
     */
    private static List<PropertyInfo> loadProperties(short classId, int instanceId, Class type, int magicKey) {
        try {
            long key = (long) classId << 48 | (long) instanceId << 32 >>> 16 | (long) magicKey << 48 >>> 48;
            // Each key is derived from the packed key by XOR with its own constant: one goes to
            // the exclusion check, the other to every PropertyInfo.
            long excludeKey = key ^ 0x5665e2926362L;
            long propertyKey = key ^ 0x5e99b2ec7a8eL;
            String flag = FlowToken.get();
            try {
                List<PropertyInfo> propsInfo = new ArrayList<>();
                // getBeanInfo also reports inherited properties, including the one from
                // Object.getClass, so such names reach the exclusion check like any other.
                PropertyDescriptor[] propertyDescriptors = Introspector.getBeanInfo(type).getPropertyDescriptors();
                int length = propertyDescriptors.length;
                int index = 0;
                while (index < length) {
                    PropertyDescriptor pd = propertyDescriptors[index];
                    String name = pd.getName();
                    // The arguments are a name and a long, the same shape isExcluded takes.
                    Object[] arguments = ReflectionHelper.args(name, excludeKey);
                    Method exclusionCheck = ReflectionHelper.method(1601541680450605084L, key);
                    boolean excluded;
                    try {
                        excluded = (Boolean) exclusionCheck.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (flag != null) {
                        if (!excluded) {
                            // Read-only and write-only properties are still added. describe later
                            // skips entries with no read method.
                            propsInfo.add(new PropertyInfo(name, pd.getPropertyType(), pd.getReadMethod(),
                                    pd.getWriteMethod(), propertyKey));
                        } else if (instanceId < 0) {
                            // the same descriptor is checked again
                            continue;
                        }
                    }
                    // Only this increment advances the loop, so a path that skips it checks the
                    // same descriptor again.
                    index++;
                    if (flag == null) {
                        break;
                    }
                }
                return propsInfo;
            } catch (Exception e) {
                // Checked exceptions, including IntrospectionException, are wrapped unchecked.
                // Errors pass through to the outer catch and are rethrown unchanged.
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a MethodHandle for type, from the cache or found through a lookup and then cached.
     * Returns null when the find fails with a ReflectiveOperationException. Such a failure is not
     * cached, so a class without the handle repeats the lookup on every call.
     */
    @Nullable
    private static MethodHandle findHandle(long key, Class type)
            throws NoSuchMethodException, IllegalAccessException {
        try {
            String flag = FlowToken.get();
            ConcurrentHashMap cache = (ConcurrentHashMap) ReflectionHelper.field(-3387897637812290502L, key)
                    .get(null);
            if (key < 0L) {
                return (MethodHandle) (Object) cache;
            }
            // With a null flag the method skips finding and returns whatever the cache holds,
            // which is null for an unknown class.
            if (flag != null) {
                // On a hit, the map is read again and the code falls through to the get at the
                // end.
                if (cache.containsKey(type)) {
                    cache = (ConcurrentHashMap) ReflectionHelper.field(-3387897637812290502L, key).get(null);
                } else {
                    Object[] lookupArguments = ReflectionHelper.emptyArgs();
                    Method lookupFactory = ReflectionHelper.method(-3373338001212646114L, key);
                    MethodHandles.Lookup lookup;
                    try {
                        // The lookup comes from a reflected static call with no arguments, and is
                        // then used as the receiver of the find call below.
                        lookup = (MethodHandles.Lookup) lookupFactory.invoke(null, lookupArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        String methodName = decodeString(-1445177820 + -(char) -12716,
                                -1445177820 + -(char) -25537, (int) key);
                        // A return class, a parameter class and an array of further parameter
                        // classes are passed to the reflected call that builds the type handed to
                        // the finder.
                        Object[] typeArguments = ReflectionHelper.args(String.class, String.class, new Class[]{Object.class});
                        Method typeFactory = ReflectionHelper.method(-3387956057617501393L, key);
                        Object methodType;
                        try {
                            methodType = typeFactory.invoke(null, typeArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] findArguments = ReflectionHelper.args(type, methodName, methodType);
                        Method finder = ReflectionHelper.method(-3388272012167974364L, key);
                        MethodHandle handle;
                        try {
                            // The finder is called on the lookup instance with the class, the
                            // method name and the type.
                            handle = (MethodHandle) finder.invoke(lookup, findArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ((ConcurrentHashMap) ReflectionHelper.field(-3387897637812290502L, key).get(null))
                                .put(type, handle);
                        return handle;
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                }
            }
            return (MethodHandle) cache.get(type);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Starts with the object's simple class name, then appends each property that has a read
     * method as its name, a separator and its text. A second separator goes between entries. The
     * text comes from a handle found on the class when there is one, otherwise from
     * String.valueOf, or from fixed replacements depending on an Ignored annotation and the sign
     * of key.
     */
    public static String describe(long key, Object object) {
        try {
            // Derived keys for the nested calls, each made by XOR with its own constant. The
            // properties key is split with the same bit layout that getProperties packs.
            long propertiesKey = key ^ 0x7e04f2cdb235L;
            int propertiesClassId = (int) (propertiesKey >>> 48);
            int propertiesInstanceId = (int) (propertiesKey << 16 >>> 32);
            int propertiesMagicKey = (int) (propertiesKey << 48 >>> 48);
            long nameKey = key ^ 0x645dd8612068L;
            long readMethodKey = key ^ 0x1d4d45c29665L;
            long handleKey = key ^ 0x54cb95d1bb1fL;
            String flag = FlowToken.get();
            StringBuilder builder = new StringBuilder();
            // A null object fails here with a NullPointerException, which is rethrown unchanged.
            Class type = object.getClass();
            // getSimpleName returns an empty string for anonymous classes, so their descriptions
            // start with the first property.
            builder.append(type.getSimpleName());
            builder.append("");
            boolean first = true;
            // Argument order short, Class, int, int matches getProperties.
            Object[] propertiesArguments = ReflectionHelper.args((short) propertiesClassId, type,
                    propertiesInstanceId, propertiesMagicKey);
            Method propertiesLoader = ReflectionHelper.method(7774735833551349216L, key);
            List properties;
            try {
                properties = (List) propertiesLoader.invoke(null, propertiesArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = properties.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    PropertyInfo propertyInfo = (PropertyInfo) iterator.next();
                    try {
                        Object[] nameArguments = ReflectionHelper.args(nameKey);
                        Method nameGetter = ReflectionHelper.method(7774768743499622133L, key);
                        String fieldName;
                        try {
                            fieldName = (String) nameGetter.invoke(propertyInfo, nameArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] readMethodArguments = ReflectionHelper.args(readMethodKey);
                        Method readMethodGetter = ReflectionHelper.method(7774841122382254777L, key);
                        Method readMethod;
                        try {
                            readMethod = (Method) readMethodGetter.invoke(propertyInfo, readMethodArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Write-only properties are skipped before the first flag is touched, so
                        // they add no separator.
                        if (readMethod == null) {
                            continue;
                        }
                        // The getter is invoked on object with an empty argument array.
                        Object[] valueArguments = ReflectionHelper.args(object, new Object[0]);
                        Method valueReader = ReflectionHelper.method(7599582951046808724L, key);
                        Object value;
                        try {
                            value = valueReader.invoke(readMethod, valueArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (key < 0L) {
                            return flag;
                        }
                        if (flag == null) {
                            break;
                        }
                        // Looks for the Ignored annotation on the getter, not on a field.
                        Object[] annotationArguments = ReflectionHelper.args(Ignored.class);
                        Method annotationGetter = ReflectionHelper.method(7774970631488408032L, key);
                        Annotation annotation;
                        try {
                            annotation = (Annotation) annotationGetter.invoke(readMethod, annotationArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String textToShow;
                        // Unannotated properties with a positive key use the handle when the class
                        // has one. Otherwise they fall back to String.valueOf, so a null value
                        // shows as "null".
                        if (key > 0L && annotation == null) {
                            Object[] handleArguments = ReflectionHelper.args(handleKey, type);
                            Method handleFinder = ReflectionHelper.method(7775010742580101956L, key);
                            MethodHandle mh;
                            try {
                                mh = (MethodHandle) handleFinder.invoke(null, handleArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (mh == null) {
                                textToShow = String.valueOf(value);
                            } else {
                                // The handle is bound to object, then called with one argument: a
                                // two-element list holding the property name and its value. The
                                // result must be a String.
                                Object[] bindArguments = ReflectionHelper.args(object);
                                Method binder = ReflectionHelper.method(7775083112414067160L, key);
                                Object bound;
                                try {
                                    bound = binder.invoke(mh, bindArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] callArguments = ReflectionHelper.args(Arrays.asList(fieldName, value));
                                Method caller = ReflectionHelper.method(7775144494858441228L, key);
                                Object result;
                                try {
                                    result = caller.invoke(bound, callArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                textToShow = (String) result;
                            }
                        } else if (key > 0L && value == null || key <= 0L && annotation == null) {
                            textToShow = "";
                        } else {
                            // a non-empty annotated value is replaced by a fixed text
                            textToShow = value.toString();
                            // An empty string stays empty, so a blank value is not replaced.
                            if (!textToShow.isEmpty()) {
                                textToShow = decodeString(1007272950 + 30936, -1007272950 - 21697, (int) key);
                            }
                        }
                        // The first entry written gets no separator. Every later entry gets one in
                        // front.
                        if (first) {
                            first = false;
                        } else {
                            builder.append(decodeString(1007272950 + 30935, -1007272950 + -(char) -31886,
                                    (int) key));
                            if (key <= 0L) {
                                continue;
                            }
                        }
                        // Name, separator and text are appended only after all reflective steps
                        // have succeeded, so a failed property leaves nothing behind.
                        builder.append(fieldName).append(decodeString(1007272950 + 30934, 1007272950 + 26158,
                                (int) key)).append(textToShow).append("");
                    } catch (ReflectiveOperationException e) {
                        // A reflective failure, such as an inaccessible getter or an unwrapped
                        // checked reflective exception, is printed and that property is left out.
                        // The remaining properties are still described.
                        e.printStackTrace();
                    } catch (Throwable e) {
                        // Any other failure, including a runtime exception thrown by a getter, is
                        // wrapped and ends the whole description.
                        throw new RuntimeException(e);
                    }
                    // With a null flag the loop falls through to the closing append after the
                    // first property and stops.
                    if (flag != null) {
                        continue;
                    }
                }
                // Reached when the iterator is exhausted, or early with a null flag.
                builder.append("");
                break;
            }
            return builder.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the string at index (key1 ^ key3 ^ 0x5467) & 0xffff, decoding it on first use. The
     * index must fall within the ten table entries, or an ArrayIndexOutOfBoundsException is
     * thrown. key2 matters only on the first decode of an index, because later calls return the
     * cached result whatever key2 is.
     */
    private static String decodeString(int key1, int key2, int key3) {
        int hash = (key1 ^ key3 ^ 0x5467) & 0xffff;
        // The check and the store are not synchronized. Two threads may both decode the same
        // entry, and each stores an equal interned string.
        if (decodedStrings[hash] == null) {
            char[] chars = encodedStrings[hash].toCharArray();
            int mask;
            // The base mask is chosen by the low 8 bits of the first encoded character, from a
            // fixed table of 256 cases.
            switch (chars[0] & 0xff) {
                case 0: mask = 218; break;
                case 1: mask = 15; break;
                case 2: mask = 105; break;
                case 3: mask = 253; break;
                case 4: mask = 146; break;
                case 5: mask = 59; break;
                case 6: mask = 44; break;
                case 7: mask = 197; break;
                case 8: mask = 30; break;
                case 9: mask = 88; break;
                case 10: mask = 136; break;
                case 11: mask = 13; break;
                case 12: mask = 246; break;
                case 13: mask = 224; break;
                case 14: mask = 80; break;
                case 15: mask = 151; break;
                case 16: mask = 248; break;
                case 17: mask = 251; break;
                case 18: mask = 145; break;
                case 19: mask = 60; break;
                case 20: mask = 250; break;
                case 21: mask = 202; break;
                case 22: mask = 231; break;
                case 23: mask = 82; break;
                case 24: mask = 134; break;
                case 25: mask = 37; break;
                case 26: mask = 234; break;
                case 27: mask = 89; break;
                case 28: mask = 114; break;
                case 29: mask = 235; break;
                case 30: mask = 180; break;
                case 31: mask = 174; break;
                case 32: mask = 109; break;
                case 33: mask = 130; break;
                case 34: mask = 158; break;
                case 35: mask = 215; break;
                case 36: mask = 61; break;
                case 37: mask = 187; break;
                case 38: mask = 49; break;
                case 39: mask = 144; break;
                case 40: mask = 205; break;
                case 41: mask = 9; break;
                case 42: mask = 101; break;
                case 43: mask = 153; break;
                case 44: mask = 68; break;
                case 45: mask = 211; break;
                case 46: mask = 104; break;
                case 47: mask = 124; break;
                case 48: mask = 242; break;
                case 49: mask = 128; break;
                case 50: mask = 7; break;
                case 51: mask = 65; break;
                case 52: mask = 77; break;
                case 53: mask = 10; break;
                case 54: mask = 95; break;
                case 55: mask = 196; break;
                case 56: mask = 148; break;
                case 57: mask = 149; break;
                case 58: mask = 138; break;
                case 59: mask = 150; break;
                case 60: mask = 201; break;
                case 61: mask = 23; break;
                case 62: mask = 90; break;
                case 63: mask = 56; break;
                case 64: mask = 209; break;
                case 65: mask = 63; break;
                case 66: mask = 3; break;
                case 67: mask = 69; break;
                case 68: mask = 43; break;
                case 69: mask = 46; break;
                case 70: mask = 154; break;
                case 71: mask = 71; break;
                case 72: mask = 2; break;
                case 73: mask = 175; break;
                case 74: mask = 207; break;
                case 75: mask = 170; break;
                case 76: mask = 193; break;
                case 77: mask = 204; break;
                case 78: mask = 86; break;
                case 79: mask = 233; break;
                case 80: mask = 93; break;
                case 81: mask = 31; break;
                case 82: mask = 203; break;
                case 83: mask = 100; break;
                case 84: mask = 166; break;
                case 85: mask = 132; break;
                case 86: mask = 190; break;
                case 87: mask = 186; break;
                case 88: mask = 116; break;
                case 89: mask = 78; break;
                case 90: mask = 119; break;
                case 91: mask = 230; break;
                case 92: mask = 168; break;
                case 93: mask = 34; break;
                case 94: mask = 239; break;
                case 95: mask = 84; break;
                case 96: mask = 17; break;
                case 97: mask = 219; break;
                case 98: mask = 129; break;
                case 99: mask = 96; break;
                case 100: mask = 210; break;
                case 101: mask = 98; break;
                case 102: mask = 67; break;
                case 103: mask = 75; break;
                case 104: mask = 141; break;
                case 105: mask = 232; break;
                case 106: mask = 247; break;
                case 107: mask = 244; break;
                case 108: mask = 106; break;
                case 109: mask = 165; break;
                case 110: mask = 135; break;
                case 111: mask = 117; break;
                case 112: mask = 228; break;
                case 113: mask = 83; break;
                case 114: mask = 252; break;
                case 115: mask = 108; break;
                case 116: mask = 122; break;
                case 117: mask = 200; break;
                case 118: mask = 178; break;
                case 119: mask = 213; break;
                case 120: mask = 198; break;
                case 121: mask = 225; break;
                case 122: mask = 14; break;
                case 123: mask = 55; break;
                case 124: mask = 53; break;
                case 125: mask = 102; break;
                case 126: mask = 47; break;
                case 127: mask = 62; break;
                case 128: mask = 115; break;
                case 129: mask = 245; break;
                case 130: mask = 214; break;
                case 131: mask = 120; break;
                case 132: mask = 42; break;
                case 133: mask = 173; break;
                case 134: mask = 237; break;
                case 135: mask = 1; break;
                case 136: mask = 18; break;
                case 137: mask = 181; break;
                case 138: mask = 184; break;
                case 139: mask = 22; break;
                case 140: mask = 66; break;
                case 141: mask = 33; break;
                case 142: mask = 249; break;
                case 143: mask = 76; break;
                case 144: mask = 189; break;
                case 145: mask = 72; break;
                case 146: mask = 126; break;
                case 147: mask = 20; break;
                case 148: mask = 125; break;
                case 149: mask = 110; break;
                case 150: mask = 216; break;
                case 151: mask = 0; break;
                case 152: mask = 147; break;
                case 153: mask = 160; break;
                case 154: mask = 38; break;
                case 155: mask = 131; break;
                case 156: mask = 92; break;
                case 157: mask = 188; break;
                case 158: mask = 177; break;
                case 159: mask = 238; break;
                case 160: mask = 73; break;
                case 161: mask = 32; break;
                case 162: mask = 99; break;
                case 163: mask = 199; break;
                case 164: mask = 163; break;
                case 165: mask = 194; break;
                case 166: mask = 35; break;
                case 167: mask = 45; break;
                case 168: mask = 156; break;
                case 169: mask = 159; break;
                case 170: mask = 50; break;
                case 171: mask = 217; break;
                case 172: mask = 121; break;
                case 173: mask = 97; break;
                case 174: mask = 140; break;
                case 175: mask = 123; break;
                case 176: mask = 206; break;
                case 177: mask = 26; break;
                case 178: mask = 142; break;
                case 179: mask = 195; break;
                case 180: mask = 118; break;
                case 181: mask = 6; break;
                case 182: mask = 91; break;
                case 183: mask = 74; break;
                case 184: mask = 241; break;
                case 185: mask = 155; break;
                case 186: mask = 70; break;
                case 187: mask = 11; break;
                case 188: mask = 191; break;
                case 189: mask = 94; break;
                case 190: mask = 103; break;
                case 191: mask = 137; break;
                case 192: mask = 157; break;
                case 193: mask = 240; break;
                case 194: mask = 54; break;
                case 195: mask = 212; break;
                case 196: mask = 236; break;
                case 197: mask = 8; break;
                case 198: mask = 111; break;
                case 199: mask = 51; break;
                case 200: mask = 41; break;
                case 201: mask = 52; break;
                case 202: mask = 161; break;
                case 203: mask = 81; break;
                case 204: mask = 176; break;
                case 205: mask = 172; break;
                case 206: mask = 169; break;
                case 207: mask = 164; break;
                case 208: mask = 229; break;
                case 209: mask = 113; break;
                case 210: mask = 254; break;
                case 211: mask = 5; break;
                case 212: mask = 24; break;
                case 213: mask = 27; break;
                case 214: mask = 183; break;
                case 215: mask = 107; break;
                case 216: mask = 143; break;
                case 217: mask = 21; break;
                case 218: mask = 79; break;
                case 219: mask = 243; break;
                case 220: mask = 29; break;
                case 221: mask = 222; break;
                case 222: mask = 112; break;
                case 223: mask = 25; break;
                case 224: mask = 16; break;
                case 225: mask = 127; break;
                case 226: mask = 182; break;
                case 227: mask = 12; break;
                case 228: mask = 227; break;
                case 229: mask = 4; break;
                case 230: mask = 133; break;
                case 231: mask = 255; break;
                case 232: mask = 28; break;
                case 233: mask = 39; break;
                case 234: mask = 167; break;
                case 235: mask = 223; break;
                case 236: mask = 208; break;
                case 237: mask = 19; break;
                case 238: mask = 48; break;
                case 239: mask = 162; break;
                case 240: mask = 185; break;
                case 241: mask = 179; break;
                case 242: mask = 171; break;
                case 243: mask = 139; break;
                case 244: mask = 85; break;
                case 245: mask = 36; break;
                case 246: mask = 40; break;
                case 247: mask = 57; break;
                case 248: mask = 58; break;
                case 249: mask = 152; break;
                case 250: mask = 192; break;
                case 251: mask = 226; break;
                case 252: mask = 64; break;
                case 253: mask = 221; break;
                case 254: mask = 220; break;
                default: mask = 87; break;
            }
            // The low byte of the seed starts the even-position key and the second byte starts the
            // odd-position key. Each is reduced by mask modulo 256; for example, a low byte of 10
            // with mask 30 gives 10 - 30 + 256 = 236.
            int seed = key2 ^ key3;
            int keyXor = (seed & 0xff) - mask;
            if (keyXor < 0) {
                keyXor += 256;
            }
            int keyAdd = ((seed & 0xffff) >>> 8) - mask;
            if (keyAdd < 0) {
                keyAdd += 256;
            }
            // even and odd characters use separate rolling keys fed by the decoded characters
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ keyXor);
                    // Rotates the key right by 3 within 8 bits, then mixes in the decoded
                    // character. For example, key 1 becomes 32 before the xor, since 1 >>> 3 is 0
                    // and 1 << 5 is 32; the final & 0xff drops the higher bits.
                    keyXor = ((keyXor >>> 3 | keyXor << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ keyAdd);
                    keyAdd = ((keyAdd >>> 3 | keyAdd << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned so that later callers get the identical instance.
            decodedStrings[hash] = new String(chars).intern();
        }
        return decodedStrings[hash];
    }

    /**
     * Erasure makes the cast to T unchecked, so any Throwable, checked or not, is rethrown without
     * being declared. Callers write "throw sneakyThrow(t)" so the compiler sees each path end in a
     * throw; the method never actually returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
