/*
 * Turns any object into a one-line text made of its runtime class's simple name followed by
 * name/value pairs for its readable bean properties. describe gets the class's property list from
 * getProperties, which builds it once per class with java.beans introspection, filters it through
 * isSkipped and keeps it in propertyCache. Each value comes from the getter and is rendered as a
 * replacement text for getters annotated with SkipProperty, or by a per-class (String, Object) ->
 * String method handle that findStringHandle finds and keeps in handleCache, or by String.valueOf.
 * Separators and other literal texts come from decodeString, which unmasks entries of a ten-slot
 * string table on first use and caches them in decodedStrings. The static block must run in its
 * order: it fills encodedStrings, creates decodedStrings and both caches, and only then decodes
 * the names it stores into a static field through reflection; every public method passes its
 * callees its own long key XORed with a fixed constant.
 */
package com.jetbrains.beans;

import com.intellij.ide.P.d.ii;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

/**
 * Enumerates bean properties and creates string representations of beans.
 */
public class BeanSupport {
    /**
     * Per-class cache of introspected property lists, filled by getProperties; this class never
     * removes entries, so each class is introspected once and its list is reused by every later
     * describe.
     */
    private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache;
    /**
     * Per-class cache of the (String, Object) -> String virtual handle found by findStringHandle;
     * a class without such a method gets no entry, because a ConcurrentHashMap cannot hold a null
     * value.
     */
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;

    /**
     * Returns the property info for a class.
     *
     * @param type Type to be introspected.
     * @return List of property infos.
     */
    public static List<PropertyInfo> getProperties(Class type, long key) {
        // Fast path: a cached list is returned as is, the same list object for every caller. A
        // null type makes ConcurrentHashMap.get throw NullPointerException.
        List<PropertyInfo> properties = propertyCache.get(type);
        if (properties != null)
            return properties;

        // On a miss the list is built from scratch; two threads that miss at once may both
        // introspect, and the later put simply replaces the earlier list.
        properties = introspectProperties(key ^ 0x2432135d5ff1L, type);

        propertyCache.put(type, properties);

        return properties;
    }

    /**
     * Builds the list from java.beans introspection of type and its superclasses, which for an
     * ordinary class includes the class property coming from Object.getClass, in the order
     * getPropertyDescriptors returns them; names that isSkipped accepts are left out.
     */
    private static List<PropertyInfo> introspectProperties(long key, Class type) {
        try {
            final List<PropertyInfo> props = new ArrayList<>();

            // IntrospectionException thrown here is one of the checked exceptions the outer catch
            // wraps.
            final BeanInfo beanInfo = Introspector.getBeanInfo(type);
            for (PropertyDescriptor d : beanInfo.getPropertyDescriptors()) {
                String name = d.getName();
                // A skipped name never reaches a PropertyInfo, so neither getProperties callers
                // nor describe see it.
                if (isSkipped(name, key ^ 0x655cf92f83a0L) != false)
                    continue;
                // getReadMethod returns null for a property without a getter and getWriteMethod
                // returns null for one without a setter; PropertyInfo receives both as they are.
                props.add(new PropertyInfo(name, key ^ 0x546e31efb3d6L, d.getPropertyType(), d.getReadMethod(), d.getWriteMethod()));
            }

            return props;
        } catch (Exception ex) {
            // Every exception, checked or unchecked, leaves as a RuntimeException with the
            // original as cause, and nothing is cached for the type, so the next getProperties
            // call introspects again.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Has no initializer in this class; isSkipped needs it to hold a set before the first
     * introspection, and the static block assigns a static field through reflection.
     */
    private static Set<String> skippedNames;

    /**
     * Answers only from skippedNames, so while that field is null this throws
     * NullPointerException, which introspectProperties wraps in a RuntimeException.
     */
    public static boolean isSkipped(String name, long key) {
        return skippedNames.contains(name);
    }

    /**
     * Returns null instead of throwing when type has no accessible method of the looked-up name
     * taking (String, Object) and returning String; NoSuchMethodException and
     * IllegalAccessException are both ReflectiveOperationException and end in the catch below.
     */
    @Nullable
    private static MethodHandle findStringHandle(Class type, long key) throws NoSuchMethodException, IllegalAccessException {
        MethodHandle handle = handleCache.get(type);

        if (handle != null)
            return handle;

        // The lookup belongs to BeanSupport, so findVirtual finds only methods this class may
        // access; any other match leads to null.
        MethodHandles.Lookup lookup = MethodHandles.lookup();

        try {
            // findVirtual also finds inherited methods, so the handle accepts any instance of
            // type; the method name comes from decodeString with the low 32 bits of this method's
            // key.
            handle = lookup.findVirtual(type, decodeString(1628413680 - 13224, 1628413680 - 23617, (int) key),
                    MethodType.methodType(String.class, String.class, new Class[]{Object.class}));
        } catch (ReflectiveOperationException ex) {
            // Nothing is stored for a miss, so the lookup is repeated on each describe call and
            // the caller falls back to String.valueOf.
            return null;
        }

        // Stored only after a successful lookup; concurrent first calls may each look up and store
        // a handle for the same class.
        handleCache.put(type, handle);

        return handle;
    }

    /**
     * A null obj throws NullPointerException at getClass. A getter or lookup failing with
     * ReflectiveOperationException drops only that property after printing its stack trace, while
     * any other throwable aborts the whole call as a RuntimeException.
     */
    public static String describe(final Object obj, long key) {
        StringBuilder sb = new StringBuilder();

        // The runtime class, not the declared type, selects both the property list and the string
        // handle, so a subclass is described with its own properties.
        Class c = obj.getClass();

        // getSimpleName is empty for an anonymous class, so the text for such an object starts
        // with no class name.
        sb.append(c.getSimpleName()).append("");

        // Cleared only after a property's value has been fully computed, so a property dropped by
        // an exception adds no separator.
        boolean first = true;

        // Each helper receives this call's key XORed with its own fixed constant, the same scheme
        // the calls below follow.
        for (PropertyInfo pi : getProperties(c, key ^ 0x608ba11aff34L)) {
            try {
                // The name serves both as output text and as the first argument passed to the
                // string handle.
                final String propName = pi.getName(key ^ 0x5445cfbf0833L);

                // A property whose getter comes back null is skipped before anything is written
                // for it.
                Method getter = pi.getGetter(key ^ 0x582c979344d3L);

                if (getter == null)
                    continue;

                // Invoked reflectively with no arguments; an exception thrown inside the getter
                // arrives as InvocationTargetException and drops only this property.
                Object value = getter.invoke(obj);

                String propValue;
                // The annotation is read from the getter method, so it takes effect only where the
                // read method itself carries it.
                if (getter.getAnnotation(SkipProperty.class) != null) {
                    // annotated values are replaced by a fixed text unless they are null or empty
                    if (value == null || value.toString().isEmpty())
                        propValue = "";
                    else
                        propValue = decodeString(-292810380 + -(char) -18712, -292810380 + -(char) -24714, (int) key);
                } else {
                    // Looked up on the runtime class for each property; after the first success
                    // the handle comes from handleCache.
                    MethodHandle mh = findStringHandle(c, key ^ 0x126f8f8431c5L);

                    // When present, the handle is bound to obj and called with the property name
                    // and raw value; a property count holding 3 calls obj's method with ("count",
                    // 3) and uses the returned string. Without a handle, String.valueOf gives the
                    // word null for a null value.
                    if (mh != null)
                        propValue = (String) mh.bindTo(obj).invokeWithArguments(Arrays.asList(propName, value));
                    else
                        propValue = String.valueOf(value);
                }

                // Separator text goes before every pair except the first; it is decoded once and
                // then served from decodedStrings.
                if (!first)
                    sb.append(decodeString(-292810380 + -(char) -18715, 292810380 + (char) -22420, (int) key));

                first = false;

                // Name and value are joined by another decoded text; all appends happen after the
                // value is known, so a failing property never leaves a partial pair behind.
                sb.append(propName).append(decodeString(-292810380 + -(char) -18714, -292810380 + -(char) -7887, (int) key))
                        .append(propValue).append("");
            } catch (ReflectiveOperationException ex) {
                // Reported and swallowed: the loop continues with the next property and the output
                // simply lacks this one.
                ex.printStackTrace();
            } catch (Throwable ex) {
                // Everything else, such as a throwable raised by the handle's target method or a
                // RuntimeException from the value's toString, stops describe; errors are wrapped
                // as well.
                throw new RuntimeException(ex);
            }
        }

        sb.append("");

        return sb.toString();
    }

    /**
     * Ten masked pieces built by the static block and indexed by the slot decodeString computes;
     * each piece must hold at least one char, since decodeString reads its first char.
     */
    private final static String[] encodedStrings;
    /**
     * Lazily filled cache parallel to encodedStrings; once a slot is set, every later call that
     * selects it gets the same string, whatever stringIndex or key that call passes.
     */
    private final static String[] decodedStrings;

    static {
        try {
            // Only the low 32 bits of this constant reach decodeString, through the (int) casts
            // below.
            long key = 52068111121280L;
            {
                // splits the two packed strings into length-prefixed pieces and unmasks each piece
                String[] pieces = new String[10];
                // Number of pieces stored so far; both sections together must fit the ten slots of
                // pieces.
                int count = 0;
                // Packed text of the current section: a run of pieces, each after the first
                // preceded by one char holding its length.
                String s = "";
                // Section length; the loop reads another piece only while the position after the
                // last piece is below it.
                int step = "".length();
                // Length of the first piece of the first section; later lengths are read from the
                // packed text.
                char arrayIndex = 22;
                // Starts at -1 because the loop pre-increments it, which also steps over each
                // length char: after a 22-char piece at 0..21 the next length is read at 22 and
                // the next piece starts at 23.
                int index = -1;
                // Section key mixed into every per-position mask.
                int chunkKey = 61;
                // False during the first section and set to true when the second one begins, so
                // the loop stops after the second.
                boolean lastString = false;
                while (true) {
                    index++;
                    // A substring that runs past the section end throws
                    // StringIndexOutOfBoundsException, which surfaces as
                    // ExceptionInInitializerError.
                    char[] chars = s.substring(index, index + arrayIndex).toCharArray();
                    int j = 0;
                    // The do-while masks chars[0] before checking the length, so a zero-length
                    // piece would throw here.
                    do {
                        int mask;
                        // Masks repeat every seven positions: positions 0, 7 and 14 use the same
                        // table entry, each combined with chunkKey.
                        switch (j % 7) {
                            case 0:
                                mask = 67;
                                break;
                            case 1:
                                mask = 32;
                                break;
                            case 2:
                                mask = 84;
                                break;
                            case 3:
                                mask = 9;
                                break;
                            case 4:
                                mask = 23;
                                break;
                            case 5:
                                mask = 105;
                                break;
                            default:
                                mask = 89;
                                break;
                        }
                        // Each char is XORed with a value fixed by its position modulo 7 and the
                        // section key; the same XOR applied twice restores a char.
                        chars[j] = (char) (chars[j] ^ (chunkKey ^ mask));
                        j++;
                    } while (j < chars.length);

                    // Pieces are interned and stored in order, first section first.
                    pieces[count++] = new String(chars).intern();

                    // Advances past the piece; if text remains, the char there is the next length
                    // and the loop resumes at the char after it.
                    if ((index += arrayIndex) < step) {
                        arrayIndex = s.charAt(index);
                        continue;
                    }
                    // End of a section: stop after the second, otherwise switch to it.
                    if (lastString) {
                        break;
                    }
                    // Second section setup, with its own first length and key, and index back at
                    // -1 so its first piece begins at position 0.
                    s = "";
                    step = "".length();
                    arrayIndex = 7;
                    index = -1;
                    chunkKey = 45;
                    lastString = true;
                }

                // Assigned once after both sections so the final field receives the complete
                // array.
                encodedStrings = pieces;
            }

            // Must exist before any decodeString call, including the ones just below.
            decodedStrings = new String[10];

            // Both caches are created inside the try, so a failure anywhere in setup ends as a
            // single ExceptionInInitializerError.
            propertyCache = new ConcurrentHashMap();
            handleCache = new ConcurrentHashMap();

            // Six decoded names, collected in a HashSet so duplicates collapse and lookups go by
            // equals.
            Set sn = new HashSet(Arrays.asList(
                    decodeString(222556860 + 23132, 222556860 + 13902, (int) key),
                    decodeString(222556860 + 23133, -222556860 - 23352, (int) key),
                    decodeString(222556860 + 23134, 222556860 + 14113, (int) key),
                    decodeString(222556860 + 23135, 222556860 + 8954, (int) key),
                    decodeString(222556860 + 23128, -222556860 - 24807, (int) key),
                    decodeString(222556860 + 23129, 222556860 + 25457, (int) key)
            ));

            // ii.c receives a fixed long and the static block's key and yields a Field.
            Field skippedNamesField = ii.c(9163292316567528675L, key);

            // A null target works with Field.set only for a static field; the set becomes that
            // field's value. A final or inaccessible field makes set throw IllegalAccessException,
            // caught below.
            skippedNamesField.set(null, sn);
        } catch (Exception ex) {
            // Any failure leaves the class unusable: after this error the JVM answers further uses
            // of BeanSupport with NoClassDefFoundError.
            throw new ExceptionInInitializerError(ex);
        }
    }

    // lazily unmasks and caches one entry of the string table
    private static String decodeString(int lineCode, int stringIndex, int key) {
        // The low 16 bits of lineCode ^ key ^ 0x369C pick the slot: if that XOR came to
        // 0x12340003, the slot would be 3. The result must be below 10, or the array access
        // throws.
        int pieceIndex = (lineCode ^ key ^ 0x369C) & 0xFFFF;
        int index2 = pieceIndex;

        // Decodes only on the first request for a slot; later calls go straight to the cached
        // string.
        if (decodedStrings[index2] == null) {
            // toCharArray returns a fresh array, so decoding in place leaves encodedStrings
            // unchanged and concurrent calls share no buffer.
            char[] stringPiece = encodedStrings[index2].toCharArray();

            // The low byte of the still-masked first char selects a replacement offset through the
            // switch; since that byte is in 0..255, cases 0 to 254 are listed and default covers
            // 255.
            int offset = stringPiece[0] & 255;

            switch (offset) {
                case 0: {
                    offset = 223;
                    break;
                }

                case 1: {
                    offset = 222;
                    break;
                }

                case 2: {
                    offset = 111;
                    break;
                }

                case 3: {
                    offset = 235;
                    break;
                }

                case 4: {
                    offset = 49;
                    break;
                }

                case 5: {
                    offset = 28;
                    break;
                }

                case 6: {
                    offset = 24;
                    break;
                }

                case 7: {
                    offset = 247;
                    break;
                }

                case 8: {
                    offset = 6;
                    break;
                }

                case 9: {
                    offset = 142;
                    break;
                }

                case 10: {
                    offset = 23;
                    break;
                }

                case 11: {
                    offset = 35;
                    break;
                }

                case 12: {
                    offset = 139;
                    break;
                }

                case 13: {
                    offset = 37;
                    break;
                }

                case 14: {
                    offset = 131;
                    break;
                }

                case 15: {
                    offset = 5;
                    break;
                }

                case 16: {
                    offset = 91;
                    break;
                }

                case 17: {
                    offset = 141;
                    break;
                }

                case 18: {
                    offset = 255;
                    break;
                }

                case 19: {
                    offset = 88;
                    break;
                }

                case 20: {
                    offset = 225;
                    break;
                }

                case 21: {
                    offset = 14;
                    break;
                }

                case 22: {
                    offset = 214;
                    break;
                }

                case 23: {
                    offset = 94;
                    break;
                }

                case 24: {
                    offset = 169;
                    break;
                }

                case 25: {
                    offset = 42;
                    break;
                }

                case 26: {
                    offset = 59;
                    break;
                }

                case 27: {
                    offset = 76;
                    break;
                }

                case 28: {
                    offset = 53;
                    break;
                }

                case 29: {
                    offset = 9;
                    break;
                }

                case 30: {
                    offset = 22;
                    break;
                }

                case 31: {
                    offset = 39;
                    break;
                }

                case 32: {
                    offset = 73;
                    break;
                }

                case 33: {
                    offset = 96;
                    break;
                }

                case 34: {
                    offset = 246;
                    break;
                }

                case 35: {
                    offset = 80;
                    break;
                }

                case 36: {
                    offset = 2;
                    break;
                }

                case 37: {
                    offset = 130;
                    break;
                }

                case 38: {
                    offset = 58;
                    break;
                }

                case 39: {
                    offset = 221;
                    break;
                }

                case 40: {
                    offset = 187;
                    break;
                }

                case 41: {
                    offset = 228;
                    break;
                }

                case 42: {
                    offset = 211;
                    break;
                }

                case 43: {
                    offset = 19;
                    break;
                }

                case 44: {
                    offset = 83;
                    break;
                }

                case 45: {
                    offset = 168;
                    break;
                }

                case 46: {
                    offset = 93;
                    break;
                }

                case 47: {
                    offset = 160;
                    break;
                }

                case 48: {
                    offset = 194;
                    break;
                }

                case 49: {
                    offset = 90;
                    break;
                }

                case 50: {
                    offset = 63;
                    break;
                }

                case 51: {
                    offset = 215;
                    break;
                }

                case 52: {
                    offset = 87;
                    break;
                }

                case 53: {
                    offset = 145;
                    break;
                }

                case 54: {
                    offset = 179;
                    break;
                }

                case 55: {
                    offset = 254;
                    break;
                }

                case 56: {
                    offset = 164;
                    break;
                }

                case 57: {
                    offset = 25;
                    break;
                }

                case 58: {
                    offset = 233;
                    break;
                }

                case 59: {
                    offset = 64;
                    break;
                }

                case 60: {
                    offset = 38;
                    break;
                }

                case 61: {
                    offset = 50;
                    break;
                }

                case 62: {
                    offset = 31;
                    break;
                }

                case 63: {
                    offset = 157;
                    break;
                }

                case 64: {
                    offset = 45;
                    break;
                }

                case 65: {
                    offset = 156;
                    break;
                }

                case 66: {
                    offset = 172;
                    break;
                }

                case 67: {
                    offset = 250;
                    break;
                }

                case 68: {
                    offset = 44;
                    break;
                }

                case 69: {
                    offset = 165;
                    break;
                }

                case 70: {
                    offset = 60;
                    break;
                }

                case 71: {
                    offset = 84;
                    break;
                }

                case 72: {
                    offset = 249;
                    break;
                }

                case 73: {
                    offset = 98;
                    break;
                }

                case 74: {
                    offset = 155;
                    break;
                }

                case 75: {
                    offset = 182;
                    break;
                }

                case 76: {
                    offset = 113;
                    break;
                }

                case 77: {
                    offset = 85;
                    break;
                }

                case 78: {
                    offset = 184;
                    break;
                }

                case 79: {
                    offset = 245;
                    break;
                }

                case 80: {
                    offset = 112;
                    break;
                }

                case 81: {
                    offset = 21;
                    break;
                }

                case 82: {
                    offset = 206;
                    break;
                }

                case 83: {
                    offset = 237;
                    break;
                }

                case 84: {
                    offset = 177;
                    break;
                }

                case 85: {
                    offset = 78;
                    break;
                }

                case 86: {
                    offset = 140;
                    break;
                }

                case 87: {
                    offset = 202;
                    break;
                }

                case 88: {
                    offset = 137;
                    break;
                }

                case 89: {
                    offset = 66;
                    break;
                }

                case 90: {
                    offset = 162;
                    break;
                }

                case 91: {
                    offset = 227;
                    break;
                }

                case 92: {
                    offset = 229;
                    break;
                }

                case 93: {
                    offset = 126;
                    break;
                }

                case 94: {
                    offset = 109;
                    break;
                }

                case 95: {
                    offset = 82;
                    break;
                }

                case 96: {
                    offset = 124;
                    break;
                }

                case 97: {
                    offset = 200;
                    break;
                }

                case 98: {
                    offset = 115;
                    break;
                }

                case 99: {
                    offset = 13;
                    break;
                }

                case 100: {
                    offset = 232;
                    break;
                }

                case 101: {
                    offset = 152;
                    break;
                }

                case 102: {
                    offset = 219;
                    break;
                }

                case 103: {
                    offset = 191;
                    break;
                }

                case 104: {
                    offset = 117;
                    break;
                }

                case 105: {
                    offset = 163;
                    break;
                }

                case 106: {
                    offset = 148;
                    break;
                }

                case 107: {
                    offset = 40;
                    break;
                }

                case 108: {
                    offset = 65;
                    break;
                }

                case 109: {
                    offset = 178;
                    break;
                }

                case 110: {
                    offset = 226;
                    break;
                }

                case 111: {
                    offset = 97;
                    break;
                }

                case 112: {
                    offset = 77;
                    break;
                }

                case 113: {
                    offset = 18;
                    break;
                }

                case 114: {
                    offset = 99;
                    break;
                }

                case 115: {
                    offset = 242;
                    break;
                }

                case 116: {
                    offset = 220;
                    break;
                }

                case 117: {
                    offset = 241;
                    break;
                }

                case 118: {
                    offset = 151;
                    break;
                }

                case 119: {
                    offset = 123;
                    break;
                }

                case 120: {
                    offset = 253;
                    break;
                }

                case 121: {
                    offset = 183;
                    break;
                }

                case 122: {
                    offset = 134;
                    break;
                }

                case 123: {
                    offset = 218;
                    break;
                }

                case 124: {
                    offset = 171;
                    break;
                }

                case 125: {
                    offset = 186;
                    break;
                }

                case 126: {
                    offset = 30;
                    break;
                }

                case 127: {
                    offset = 81;
                    break;
                }

                case 128: {
                    offset = 3;
                    break;
                }

                case 129: {
                    offset = 104;
                    break;
                }

                case 130: {
                    offset = 95;
                    break;
                }

                case 131: {
                    offset = 4;
                    break;
                }

                case 132: {
                    offset = 127;
                    break;
                }

                case 133: {
                    offset = 20;
                    break;
                }

                case 134: {
                    offset = 122;
                    break;
                }

                case 135: {
                    offset = 10;
                    break;
                }

                case 136: {
                    offset = 204;
                    break;
                }

                case 137: {
                    offset = 132;
                    break;
                }

                case 138: {
                    offset = 56;
                    break;
                }

                case 139: {
                    offset = 153;
                    break;
                }

                case 140: {
                    offset = 197;
                    break;
                }

                case 141: {
                    offset = 118;
                    break;
                }

                case 142: {
                    offset = 175;
                    break;
                }

                case 143: {
                    offset = 150;
                    break;
                }

                case 144: {
                    offset = 193;
                    break;
                }

                case 145: {
                    offset = 167;
                    break;
                }

                case 146: {
                    offset = 106;
                    break;
                }

                case 147: {
                    offset = 0;
                    break;
                }

                case 148: {
                    offset = 67;
                    break;
                }

                case 149: {
                    offset = 196;
                    break;
                }

                case 150: {
                    offset = 79;
                    break;
                }

                case 151: {
                    offset = 92;
                    break;
                }

                case 152: {
                    offset = 29;
                    break;
                }

                case 153: {
                    offset = 212;
                    break;
                }

                case 154: {
                    offset = 154;
                    break;
                }

                case 155: {
                    offset = 36;
                    break;
                }

                case 156: {
                    offset = 195;
                    break;
                }

                case 157: {
                    offset = 119;
                    break;
                }

                case 158: {
                    offset = 61;
                    break;
                }

                case 159: {
                    offset = 170;
                    break;
                }

                case 160: {
                    offset = 181;
                    break;
                }

                case 161: {
                    offset = 198;
                    break;
                }

                case 162: {
                    offset = 57;
                    break;
                }

                case 163: {
                    offset = 47;
                    break;
                }

                case 164: {
                    offset = 71;
                    break;
                }

                case 165: {
                    offset = 205;
                    break;
                }

                case 166: {
                    offset = 43;
                    break;
                }

                case 167: {
                    offset = 216;
                    break;
                }

                case 168: {
                    offset = 234;
                    break;
                }

                case 169: {
                    offset = 46;
                    break;
                }

                case 170: {
                    offset = 231;
                    break;
                }

                case 171: {
                    offset = 224;
                    break;
                }

                case 172: {
                    offset = 201;
                    break;
                }

                case 173: {
                    offset = 48;
                    break;
                }

                case 174: {
                    offset = 100;
                    break;
                }

                case 175: {
                    offset = 120;
                    break;
                }

                case 176: {
                    offset = 7;
                    break;
                }

                case 177: {
                    offset = 192;
                    break;
                }

                case 178: {
                    offset = 208;
                    break;
                }

                case 179: {
                    offset = 161;
                    break;
                }

                case 180: {
                    offset = 185;
                    break;
                }

                case 181: {
                    offset = 11;
                    break;
                }

                case 182: {
                    offset = 107;
                    break;
                }

                case 183: {
                    offset = 144;
                    break;
                }

                case 184: {
                    offset = 62;
                    break;
                }

                case 185: {
                    offset = 135;
                    break;
                }

                case 186: {
                    offset = 116;
                    break;
                }

                case 187: {
                    offset = 149;
                    break;
                }

                case 188: {
                    offset = 89;
                    break;
                }

                case 189: {
                    offset = 32;
                    break;
                }

                case 190: {
                    offset = 114;
                    break;
                }

                case 191: {
                    offset = 236;
                    break;
                }

                case 192: {
                    offset = 51;
                    break;
                }

                case 193: {
                    offset = 199;
                    break;
                }

                case 194: {
                    offset = 143;
                    break;
                }

                case 195: {
                    offset = 129;
                    break;
                }

                case 196: {
                    offset = 55;
                    break;
                }

                case 197: {
                    offset = 230;
                    break;
                }

                case 198: {
                    offset = 207;
                    break;
                }

                case 199: {
                    offset = 110;
                    break;
                }

                case 200: {
                    offset = 174;
                    break;
                }

                case 201: {
                    offset = 69;
                    break;
                }

                case 202: {
                    offset = 190;
                    break;
                }

                case 203: {
                    offset = 52;
                    break;
                }

                case 204: {
                    offset = 158;
                    break;
                }

                case 205: {
                    offset = 133;
                    break;
                }

                case 206: {
                    offset = 176;
                    break;
                }

                case 207: {
                    offset = 121;
                    break;
                }

                case 208: {
                    offset = 108;
                    break;
                }

                case 209: {
                    offset = 125;
                    break;
                }

                case 210: {
                    offset = 1;
                    break;
                }

                case 211: {
                    offset = 75;
                    break;
                }

                case 212: {
                    offset = 166;
                    break;
                }

                case 213: {
                    offset = 244;
                    break;
                }

                case 214: {
                    offset = 101;
                    break;
                }

                case 215: {
                    offset = 8;
                    break;
                }

                case 216: {
                    offset = 102;
                    break;
                }

                case 217: {
                    offset = 210;
                    break;
                }

                case 218: {
                    offset = 15;
                    break;
                }

                case 219: {
                    offset = 54;
                    break;
                }

                case 220: {
                    offset = 136;
                    break;
                }

                case 221: {
                    offset = 103;
                    break;
                }

                case 222: {
                    offset = 180;
                    break;
                }

                case 223: {
                    offset = 251;
                    break;
                }

                case 224: {
                    offset = 16;
                    break;
                }

                case 225: {
                    offset = 189;
                    break;
                }

                case 226: {
                    offset = 203;
                    break;
                }

                case 227: {
                    offset = 138;
                    break;
                }

                case 228: {
                    offset = 12;
                    break;
                }

                case 229: {
                    offset = 188;
                    break;
                }

                case 230: {
                    offset = 68;
                    break;
                }

                case 231: {
                    offset = 239;
                    break;
                }

                case 232: {
                    offset = 128;
                    break;
                }

                case 233: {
                    offset = 105;
                    break;
                }

                case 234: {
                    offset = 27;
                    break;
                }

                case 235: {
                    offset = 74;
                    break;
                }

                case 236: {
                    offset = 147;
                    break;
                }

                case 237: {
                    offset = 72;
                    break;
                }

                case 238: {
                    offset = 41;
                    break;
                }

                case 239: {
                    offset = 243;
                    break;
                }

                case 240: {
                    offset = 86;
                    break;
                }

                case 241: {
                    offset = 146;
                    break;
                }

                case 242: {
                    offset = 209;
                    break;
                }

                case 243: {
                    offset = 159;
                    break;
                }

                case 244: {
                    offset = 17;
                    break;
                }

                case 245: {
                    offset = 240;
                    break;
                }

                case 246: {
                    offset = 217;
                    break;
                }

                case 247: {
                    offset = 238;
                    break;
                }

                case 248: {
                    offset = 70;
                    break;
                }

                case 249: {
                    offset = 173;
                    break;
                }

                case 250: {
                    offset = 252;
                    break;
                }

                case 251: {
                    offset = 213;
                    break;
                }

                case 252: {
                    offset = 26;
                    break;
                }

                case 253: {
                    offset = 33;
                    break;
                }

                case 254: {
                    offset = 34;
                    break;
                }

                default: {
                    offset = 248;
                    break;
                }
            }

            // Only the low 16 bits of stringIndex ^ key matter below: bits 0-7 seed the
            // even-position mask and bits 8-15 the odd-position one.
            int total = stringIndex ^ key;

            int index = total & 255;

            // Subtraction modulo 256: a low byte of 10 with offset 30 gives -20, which the check
            // below turns into 236.
            int evenMask = index - offset;

            if (evenMask < 0) {
                evenMask += 256;
            }

            // The same correction for the high byte, reusing index as the odd-position mask.
            index = ((total & '\uffff') >>> 8) - offset;

            if (index < 0) {
                index += 256;
            }

            // Even and odd positions keep separate running masks, so each mask depends only on
            // chars of its own parity decoded before it.
            for (int i = 0; i < stringPiece.length; ++i) {
                if (i % 2 == 0) {
                    // The mask is below 256, so only the low byte of each char changes and the
                    // high byte passes through.
                    stringPiece[i] ^= evenMask;
                    // Together with the &255 below this is an 8-bit rotate right by 3: a mask of 1
                    // becomes 32 before the char is mixed in.
                    evenMask = evenMask >>> 3 | evenMask << 5;
                    // Mixes in the just-decoded char, so each mask depends on the text decoded so
                    // far and a piece can only be decoded from its start, in order.
                    evenMask ^= stringPiece[i];
                    evenMask &= 255;
                } else {
                    // Odd positions follow the same steps with their own mask.
                    stringPiece[i] ^= index;
                    index = index >>> 3 | index << 5;
                    index ^= stringPiece[i];
                    index &= 255;
                }
            }

            // Interned like the pieces; once stored, stringIndex and key of later calls no longer
            // affect this slot.
            String result = (new String(stringPiece)).intern();
            decodedStrings[index2] = result;
        }

        return decodedStrings[index2];
    }
}
