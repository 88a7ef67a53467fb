/*
 * Resolves classes, fields and methods from pairs of long keys, caches each result in the slot it
 * came from, and decodes keyed strings into a second cache. A key pair goes through decodeString
 * to an index into encodedStrings. While that slot still holds a String, the entry at the same
 * index in decodedStrings is parsed. loadClass reads it as a class name, and resolveField and
 * resolveMethod read it as a descriptor separated by '\b'. The slot is then overwritten with the
 * resolved Class, Field or Method, so later calls just cast it. Type keys inside a descriptor are
 * base-36 numbers passed back to loadClass with a zero second key, and decryptString works on its
 * own pair of arrays.
 */
package app.reflect;

import com.intellij.ide.H.G.dh;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LookupTable {

    /**
     * Slots indexed by decodeString results; each starts as a String and is replaced in place by
     * the resolved Class, Field or Method, so the element type tells whether a slot is resolved.
     */
    private static final Object[] encodedStrings;

    /**
     * Text parsed for the slot at the same index of encodedStrings; it is read only while that
     * slot still holds a String.
     */
    private static final String[] decodedStrings;

    private static final long seed = dh.a(-2611453818222588684L, -5850805291409233507L, null).a(125565747841289L);

    /**
     * Encoded text for decryptString, indexed by a 16-bit slot number.
     */
    private static final String[] encodedStrings2;

    /**
     * Cache of decryptString results at the same slot; a null entry means the slot has not been
     * decoded yet.
     */
    private static final String[] decodedStrings2;


    /**
     * Returns the Class for a key pair, loading it by name with Class.forName on first use and
     * returning the cached Class afterwards. Any loading failure becomes a RuntimeException that
     * carries only the text of the original exception.
     */
    private static Class loadClass(long encodedClassNameKey, long decodeKey2) {
        int i = decodeString(encodedClassNameKey, decodeKey2);
        Object obj = encodedStrings[i];

        Class res;

        try {
            if (obj instanceof String) {
                res = Class.forName(decodedStrings[i]);

                // cache class
                encodedStrings[i] = res;

                return res;
            }
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }

        // The slot was resolved on an earlier call, so it already holds a Class.
        res = (Class) obj;

        return res;
    }

    /**
     * Matches only fields declared directly on cl with an equal name and the identical type Class;
     * a subtype or supertype does not match, and null means no match.
     */
    private static Field findDeclaredField(Class cl, String fieldName, Class type) {
        Field[] fields = cl.getDeclaredFields();

        for (Field field : fields) {
            if (field.getName().equals(fieldName) && field.getType() == type) {
                return field;
            }
        }

        return null;
    }

    /**
     * Checks cl's own fields, then each superinterface depth-first in declaration order, returning
     * the first match or null; superclasses are not searched here, because resolveField walks them
     * itself.
     */
    private static Field findField(Class cl, String fieldName, Class type) {
        Field field = findDeclaredField(cl, fieldName, type);

        if (field != null) {
            return field;
        }

        Class[] c = cl.getInterfaces();

        if (c != null) {
            for (int i = 0; i < c.length; i++) {
                field = findField(c[i], fieldName, type);

                if (field != null) {
                    return field;
                }
            }
        }

        return null;
    }

    /**
     * Returns the Field described in the key's slot and caches it. A descriptor is a class key,
     * '\b', a field name, '\b' and a type key; for example "1z\bcount\b2s" gives class key 71
     * (1*36+35), field "count" and type key 100 (2*36+28).
     */
    public static Field resolveField(long decodeKey1, long decodeKey2) {
        int i = decodeString(decodeKey1, decodeKey2);
        Object obj = encodedStrings[i];

        if (obj instanceof String) {
            Field field = null;

            String s = decodedStrings[i];

            int j = s.indexOf('\b');
            Class cl = loadClass(Long.parseLong(s.substring(0, j), 36), 0L);

            j++;
            int k = s.indexOf('\b', j);

            String fieldName = s.substring(j, k);
            k++;

            // The type key runs to the end of the string, so the descriptor must not end with a
            // separator.
            Class type = loadClass(Long.parseLong(s.substring(k), 36), 0L);

            Class parent = cl;
            // Each pass checks one class in the chain, first its declared fields and then its
            // interfaces recursively, before moving on to its superclass.
            while (true) {
                // find in declared fields
                field = findDeclaredField(parent, fieldName, type);

                if (field != null) {
                    // Caches a field handler.
                    encodedStrings[i] = field;

                    return field;
                }

                // find in interfaces
                Class[] c = parent.getInterfaces();

                if (c != null) {
                    for (int n = 0; n < c.length; n++) {
                        field = findField(c[n], fieldName, type);

                        if (field != null) {
                            // Caches a field handler.
                            encodedStrings[i] = field;

                            return field;
                        }
                    }
                }

                // Reaching Object without a match ends the search with an exception naming the
                // starting class, the type and the field.
                if (parent.getName().equals("java.lang.Object")) {
                    StringBuffer sb = new StringBuffer();

                    sb.append("NoSuchFieldException in ").append(cl.getName()).append(' ').append(type.getName()).append(' ').append(fieldName);

                    throw new RuntimeException(sb.toString());
                }

                parent = parent.getSuperclass();

                // A null superclass, as an interface has, switches the walk to the class resolved
                // from a fixed key instead of stopping.
                if (parent == null) {
                    parent = loadClass(353563326205267L, 0L);
                }
            }
        }

        return (Field) obj;
    }

    /**
     * Matches by name, identical return type, a parameter count equal to size and identical
     * parameter types in order; the inner loop leaves j at size only when every parameter matched.
     */
    private static Method findDeclaredMethod(Class cl, String methodName, Class type, int size, Class[] paramsClasses) {
        Method[] methods = cl.getDeclaredMethods();

        for (Method method : methods) {
            if (method.getName().equals(methodName) && method.getReturnType() == type) {
                Class params[] = method.getParameterTypes();

                if (params.length == size) {
                    int j = 0;

                    for (; j < size; j++) {
                        if (params[j] != paramsClasses[j]) {
                            break;
                        }
                    }

                    if (j == size) {
                        return method;
                    }
                }
            }
        }

        return null;
    }

    /**
     * The same depth-first search as findField, but for methods: cl's declared methods first, then
     * each superinterface recursively.
     */
    private static Method findMethod(Class cl, String methodName, Class type, int size, Class[] paramsClasses) {
        Method method = findDeclaredMethod(cl, methodName, type, size, paramsClasses);

        if (method != null) {
            return method;
        }

        // find in interfaces
        Class[] c = cl.getInterfaces();

        if (c != null) {
            for (int i = 0; i < c.length; i++) {
                method = findMethod(c[i], methodName, type, size, paramsClasses);
                if (method != null) {
                    return method;
                }
            }
        }

        return null;
    }

    /**
     * Finds a method by the given lookup keys and caches it.
     */
    public static Method resolveMethod(long decodeKey1, long decodeKey2) {
        int i = decodeString(decodeKey1, decodeKey2);
        Object obj = encodedStrings[i];

        if (obj instanceof String) {
            Method method = null;

            String s = decodedStrings[i];

            int j1 = s.indexOf('\b');

            Class cl = loadClass(Long.parseLong(s.substring(0, j1), 36), 0L);
            j1++;
            int j2 = s.indexOf('\b', j1);

            String method_name = s.substring(j1, j2);
            j1 = j2 + 1;

            int j;
            // Counts the separators after the one that ends the name. Every type entry ends with
            // '\b', so j is the number of type entries; for "c\bm\bp\bq\br\b", j is 3, meaning
            // parameters p and q plus return type r.
            for (j = 0; (j2 = s.indexOf('\b', j2 + 1)) > -1; j++) {
            }

            // the last type entry is the return type, the others are the parameters
            Class params[] = new Class[j - 1];
            Class type = null;

            // Each pass reads one type key up to its separator, so after the loop type holds the
            // last entry, the return type. A descriptor with no type entries makes j - 1 negative,
            // and the array allocation above throws.
            for (int n = 0; n < j; n++) {
                j2 = s.indexOf('\b', j1);
                type = loadClass(Long.parseLong(s.substring(j1, j2), 36), 0L);

                if (n < j - 1) {
                    params[n] = type;
                }

                j1 = j2 + 1;
            }

            // The first pass walks the superclass chain checking only declared methods, so a
            // method on a class wins over an interface method with the same signature.
            Class parent = cl;
            while (true) {
                // find in declared methods...
                method = findDeclaredMethod(parent, method_name, type, j - 1, params);

                if (method != null) {
                    // Caches a method handler.
                    encodedStrings[i] = method;

                    return method;
                }

                if (parent.getName().equals("java.lang.Object")) {
                    break;
                }

                // When the chain ends without reaching Object, the class for the fixed key is
                // loaded and this pass stops.
                if ((parent = parent.getSuperclass()) == null) {
                    loadClass(353563326205267L, 0L);
                    break;
                }
            }

            // The second pass walks the chain again and searches each class's interfaces
            // recursively; a null superclass continues from the class for the fixed key, as in
            // resolveField.
            parent = cl;
            while (true) {
                Class[] c = parent.getInterfaces();

                if (c != null) {
                    for (int n = 0; n < c.length; n++) {
                        method = findMethod(c[n], method_name, type, j - 1, params);

                        if (method != null) {
                            // Caches a method handler.
                            encodedStrings[i] = method;

                            return method;
                        }
                    }
                }

                if (parent.getName().equals("java.lang.Object")) {
                    break;
                }

                if ((parent = parent.getSuperclass()) == null) {
                    parent = loadClass(353563326205267L, 0L);
                }
            }

            // Method not found. Build exception message...
            StringBuffer sb = new StringBuffer();

            // Builds a message such as "NoSuchMethodException in C R m(P1, P2)" from the starting
            // class, return type, name and parameter types, with commas only between parameters.
            sb.append("NoSuchMethodException in ").append(cl.getName()).append(' ').append(type.getName()).append(' ').append(method_name).append('(');

            int n = 0;

            while (n < j - 1) {
                sb.append(params[n].getName());

                if (++n < j - 1) {
                    sb.append(", ");
                }
            }

            sb.append(')');

            throw new RuntimeException(sb.toString());
        }

        return (Method) obj;
    }

    /**
     * Each packArgs overload puts its arguments into a new Object array in the order given, boxing
     * primitives into wrapper objects, which is the form Method.invoke takes.
     */
    public static Object[] packArgs(Object arg0) {
        return new Object[]{arg0};
    }

    /**
     * Returns an empty array for a call with no arguments.
     */
    public static Object[] packArgs() {
        return new Object[]{};
    }

    public static Object[] packArgs(Object arg0, Object arg1) {
        return new Object[]{arg0, arg1};
    }

    public static Object[] packArgs(long arg0, Object arg1) {
        return new Object[]{new Long(arg0), arg1};
    }

    public static Object[] packArgs(boolean arg0, boolean arg1, boolean arg2, int arg3) {
        return new Object[]{new Boolean(arg0), new Boolean(arg1), new Boolean(arg2), new Integer(arg3)};
    }

    public static Object[] packArgs(boolean arg0) {
        return new Object[]{new Boolean(arg0)};
    }

    public static Object[] packArgs(long arg0) {
        return new Object[]{new Long(arg0)};
    }

    public static Object[] packArgs(Object arg0, long arg1, Object arg2) {
        return new Object[]{arg0, new Long(arg1), arg2};
    }

    public static Object[] packArgs(int arg0) {
        return new Object[]{new Integer(arg0)};
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(Object arg0, int arg1) {
        return new Object[]{arg0, new Integer(arg1)};
    }

    public static Object[] packArgs(Object arg0, long arg1, long arg2, Object arg3) {
        return new Object[]{arg0, new Long(arg1), new Long(arg2), arg3};
    }

    public static Object[] packArgs(int arg0, Object arg1) {
        return new Object[]{new Integer(arg0), arg1};
    }

    public static Object[] packArgs(boolean arg0, boolean arg1) {
        return new Object[]{new Boolean(arg0), new Boolean(arg1)};
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    /**
     * The short is boxed as a Short rather than widened, so it keeps its exact wrapper type.
     */
    public static Object[] packArgs(long arg0, short arg1) {
        return new Object[]{new Long(arg0), new Short(arg1)};
    }

    public static Object[] packArgs(Object arg0, long arg1) {
        return new Object[]{arg0, new Long(arg1)};
    }

    public static Object[] packArgs(int arg0, int arg1) {
        return new Object[]{new Integer(arg0), new Integer(arg1)};
    }

    public static Object[] packArgs(Object arg0, int arg1, Object arg2) {
        return new Object[]{arg0, new Integer(arg1), arg2};
    }

    public static Object[] packArgs(Object arg0, boolean arg1) {
        return new Object[]{arg0, new Boolean(arg1)};
    }

    public static Object[] packArgs(long arg0, Object arg1, short arg2) {
        return new Object[]{new Long(arg0), arg1, new Short(arg2)};
    }

    /**
     * Decodes the string in the slot chosen by the keys and caches it.
     */
    private static String decryptString(int slotKey, int cipherKey, int sharedKey) {
        // Folds both keys and a constant into a slot from 0 to 65535, so different key pairs can
        // map to the same cached string.
        int slot = (slotKey ^ sharedKey ^ 0x6a45) & 0xffff;

        // Each slot is decoded once; later calls return the stored interned string directly.
        if (decodedStrings2[slot] == null) {
            char[] chars = encodedStrings2[slot].toCharArray();

            // the low byte of the first char selects the base key
            int[] keyTable = {
                    114, 49, 190, 207, 234, 178, 23, 56, 164, 228,
                    162, 224, 184, 148, 229, 93, 62, 3, 214, 71,
                    193, 181, 12, 154, 51, 209, 67, 9, 94, 251,
                    103, 195, 238, 69, 80, 160, 66, 76, 64, 33,
                    179, 36, 204, 115, 83, 173, 131, 90, 145, 196,
                    42, 120, 254, 142, 123, 89, 213, 20, 21, 37,
                    26, 198, 244, 55, 38, 5, 101, 240, 218, 46,
                    197, 99, 117, 140, 202, 247, 104, 73, 167, 253,
                    53, 19, 98, 158, 107, 210, 52, 137, 65, 168,
                    17, 112, 118, 227, 47, 183, 143, 113, 199, 7,
                    96, 231, 59, 29, 30, 169, 77, 50, 174, 175,
                    68, 129, 185, 139, 201, 221, 191, 27, 8, 233,
                    245, 116, 165, 63, 149, 152, 28, 32, 25, 246,
                    200, 250, 163, 72, 220, 133, 215, 86, 242, 206,
                    212, 60, 126, 138, 43, 6, 87, 151, 241, 255,
                    171, 2, 203, 232, 48, 41, 97, 217, 170, 84,
                    192, 106, 15, 14, 186, 248, 132, 141, 147, 216,
                    156, 146, 187, 121, 105, 70, 110, 57, 176, 109,
                    157, 177, 249, 122, 159, 31, 91, 78, 108, 1,
                    150, 61, 100, 24, 92, 239, 155, 205, 35, 127,
                    235, 134, 189, 236, 211, 188, 18, 88, 222, 13,
                    11, 180, 111, 0, 128, 219, 74, 230, 44, 34,
                    95, 226, 208, 82, 102, 252, 182, 243, 136, 22,
                    124, 16, 130, 135, 153, 172, 79, 40, 58, 75,
                    54, 81, 166, 194, 119, 45, 237, 39, 85, 225,
                    125, 144, 223, 4, 10, 161
            };
            // Only the low byte of the first encoded char picks the base, so the index always
            // falls inside the 256-entry table.
            int base = keyTable[chars[0] & 0xff];

            // Two running keys come from this value: its low byte minus base for even positions
            // and its second byte minus base for odd positions, each wrapped into 0..255. With
            // mixed 0x1234 and base 0x40, evenKey is 0x34 - 0x40 + 256 = 244 and oddKey is 0x12 -
            // 0x40 + 256 = 210.
            int mixed = cipherKey ^ sharedKey;

            int evenKey = (mixed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Each char is XORed with the key for its parity, which changes only its low byte
            // because keys stay below 256. The key then rotates right three bits within a byte and
            // is XORed with the decoded char, so 244 becomes 158 before that XOR, and each output
            // depends on the earlier decoded chars of the same parity.
            for (int n = 0; n < chars.length; n++) {
                char ch = chars[n];

                if (n % 2 == 0) {
                    chars[n] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
                } else {
                    chars[n] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
                }
            }

            // Interning lets equal decoded strings share one instance.
            decodedStrings2[slot] = new String(chars).intern();
        }

        return decodedStrings2[slot];
    }

}
