/*
 * Resolves Class, Field and Method objects lazily from numbered slots in a shared cache, and
 * decodes strings from an encoded table the first time each is asked for. Each cache slot starts
 * as a String whose text sits at the same index in decodedValues. The first resolve call for a
 * slot parses that text, searches the owner class, its superclasses and its interfaces, and
 * overwrites the slot with the object it found, so later calls return it directly. Field and
 * method descriptors name their classes by base-36 ids, which are resolved through loadClass, so
 * one lookup can fill several slots. The packArgs overloads wrap values into Object arrays, and
 * decryptString fills decodedStrings one entry at a time.
 */
package app.lookup;

import com.intellij.ide.j.Q.nt;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// Cached reflective lookups of classes, fields and methods, the argument
// packers, and the string decryption table.
public class MemberLookup {
    /**
     * Each slot holds either a String, meaning not yet resolved, or the Class, Field or Method
     * already found for it. The resolvers replace the String in place and return the cached object
     * on every later call. No lock guards the slots, so two threads can resolve the same slot at
     * once, and the later write wins.
     */
    private static final Object[] cache;
    /**
     * Source text for each cache slot, at the same index: a class name for loadClass, or a
     * descriptor separated by char 8 for resolveField and resolveMethod.
     */
    private static final String[] decodedValues;
    private static final long seed = nt.a(-3759967340823665856L, 3358541020145024387L, null).a(245532036645169L);
    /**
     * Encoded form of each string decryptString can return. The low byte of the first char selects
     * the base value used to derive that string's two keys.
     */
    private static final String[] encodedStrings;
    /**
     * Runs parallel to encodedStrings. An entry stays null until decryptString first decodes that
     * index, and from then on it holds the interned result.
     */
    private static final String[] decodedStrings;

    /**
     * Returns the Class for a slot and calls Class.forName only the first time that slot is used.
     * The descriptor parsers call it with spin 0 and pass the parsed base-36 class id as the
     * index.
     */
    private static Class loadClass(long index, long spin) {
        int i = decodeEntry(index, spin);
        // The slot number comes from passing both arguments through decodeEntry, so the caller's
        // raw index is not used directly.
        Object cached = cache[i];
        Class loaded;
        try {
            // A String marks an unresolved slot. The class name is read from decodedValues at the
            // same index, not from the cached String itself.
            if (cached instanceof String) {
                loaded = Class.forName(decodedValues[i]);
                // The loaded Class replaces the String, so the slot skips Class.forName from now
                // on.
                cache[i] = loaded;
                return loaded;
            }
        } catch (Exception e) {
            // Any Exception from the load surfaces as an unchecked RuntimeException that carries
            // only the original's toString text, so the cause and its stack trace are not kept.
            // Errors thrown by Class.forName are not caught here and pass straight through.
            throw new RuntimeException(e.toString());
        }
        // Reached only when the slot already holds a resolved object. That object must be a Class
        // for this cast to succeed.
        loaded = (Class) cached;
        return loaded;
    }

    /**
     * Scans only the class's own declared fields, in the order getDeclaredFields returns them.
     * Both the name and the exact field type must match. A Class object is unique for a class
     * within its loader, so the identity check means a field typed as a subtype or supertype of
     * the requested type is not matched. Returns null on no match, and the caller widens the
     * search.
     */
    private static Field findDeclaredField(Class clazz, String name, Class type) {
        Field[] fields = clazz.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().equals(name) && fields[i].getType() == type) {
                return fields[i];
            }
        }
        // Null tells the caller to go on to interfaces or superclasses.
        return null;
    }

    private static Field findField(Class clazz, String name, Class type) {
        Field field = findDeclaredField(clazz, name, type);
        if (field != null) {
            return field;
        }
        // An empty interface array simply makes the loop run zero times.
        Class[] interfaces = clazz.getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                // The recursion ends because interface hierarchies are finite and contain no
                // cycles. The first interface branch that yields a field wins over later ones.
                Field inherited = findField(interfaces[i], name, type);
                if (inherited != null) {
                    return inherited;
                }
            }
        }
        return null;
    }

    // The descriptor holds the owner class id, the field name and the type class id,
    // separated by char 8; class ids are base-36 numbers.
    public static Field resolveField(long index, long spin) {
        // The slot is chosen by decodeEntry from both arguments.
        int i = decodeEntry(index, spin);
        Object cached = cache[i];
        // Fast path: the slot already holds a resolved Field.
        if (!(cached instanceof String)) {
            return (Field) cached;
        }
        String descriptor = decodedValues[i];
        // Example descriptor "a", char 8, "count", char 8, "z". firstSep is 1, so the owner id is
        // Long.parseLong("a", 36) = 10. secondSep is 7, so the name is "count". The type id is
        // Long.parseLong("z", 36) = 35. With no separator at all, substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        int firstSep = descriptor.indexOf(8);
        Class owner = loadClass(Long.parseLong(descriptor.substring(0, firstSep), 36), 0);
        int secondSep = descriptor.indexOf(8, firstSep + 1);
        String name = descriptor.substring(firstSep + 1, secondSep);
        // The type id runs to the end of the string, so field descriptors carry no trailing
        // separator, unlike method descriptors.
        Class type = loadClass(Long.parseLong(descriptor.substring(secondSep + 1), 36), 0);
        // Walks upward from the owner. At each class it checks the class's own fields, then its
        // interfaces recursively, then moves to the superclass. A field declared lower in the
        // chain therefore hides one of the same name and type declared higher up or in an
        // interface.
        Class current = owner;
        while (true) {
            Field field = findDeclaredField(current, name, type);
            if (field != null) {
                // Caching the Field in the slot means later calls take the fast path above.
                cache[i] = field;
                return field;
            }
            Class[] interfaces = current.getInterfaces();
            if (interfaces != null) {
                for (int j = 0; j < interfaces.length; j++) {
                    Field inherited = findField(interfaces[j], name, type);
                    if (inherited != null) {
                        cache[i] = inherited;
                        return inherited;
                    }
                }
            }
            // The walk ends after java.lang.Object itself has been searched.
            if (current.getName().equals("java.lang.Object")) {
                break;
            }
            current = current.getSuperclass();
            // getSuperclass gives null for interfaces and primitive types. In that case the walk
            // continues from the class held in a fixed cache slot instead of stopping.
            if (current == null) {
                current = loadClass(126777920484812L, 0);
            }
        }
        // Builds a message such as "NoSuchFieldException in p.Owner int count" and throws it as an
        // unchecked RuntimeException, not as the checked NoSuchFieldException.
        StringBuffer buffer = new StringBuffer();
        buffer.append("NoSuchFieldException").append(" in ").append(owner.getName());
        buffer.append(' ').append(type.getName());
        buffer.append(' ').append(name);
        throw new RuntimeException(buffer.toString());
    }

    /**
     * Matches the name and the return type, then each parameter type by Class identity, in
     * declaration order. parameterTypes must hold at least parameterCount entries. When
     * parameterCount is 0, the first same-named method with that return type and no parameters is
     * returned at once. Overloads that differ only in their parameter types are told apart this
     * way.
     */
    private static Method findDeclaredMethod(Class clazz, String name, Class returnType, int parameterCount, Class[] parameterTypes) {
        Method[] methods = clazz.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getReturnType() == returnType) {
                Class[] actual = methods[i].getParameterTypes();
                // The length check comes first, so a method with extra or fewer parameters is
                // rejected before any per-parameter comparison.
                if (actual.length == parameterCount) {
                    int j = 0;
                    while (true) {
                        // Every parameter up to parameterCount matched, so this method is the one.
                        if (j >= parameterCount) {
                            return methods[i];
                        }
                        // The first mismatching parameter type abandons this candidate and moves
                        // on to the next declared method.
                        if (actual[j] != parameterTypes[j]) {
                            break;
                        }
                        j++;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same search as findField, applied to methods: first clazz's own methods, then each interface
     * depth first. Superclass chains are walked by resolveMethod, not here.
     */
    private static Method findMethod(Class clazz, String name, Class returnType, int parameterCount, Class[] parameterTypes) {
        Method method = findDeclaredMethod(clazz, name, returnType, parameterCount, parameterTypes);
        if (method != null) {
            return method;
        }
        Class[] interfaces = clazz.getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                // The first interface branch that produces a match wins.
                Method inherited = findMethod(interfaces[i], name, returnType, parameterCount, parameterTypes);
                if (inherited != null) {
                    return inherited;
                }
            }
        }
        return null;
    }

    // The descriptor holds the owner class id, the method name, the parameter type ids
    // and finally the return type id, each followed by char 8.
    public static Method resolveMethod(long index, long spin) {
        // The slot is chosen by decodeEntry, and a resolved Method is returned straight from the
        // cache.
        int i = decodeEntry(index, spin);
        Object cached = cache[i];
        if (!(cached instanceof String)) {
            return (Method) cached;
        }
        // Layout: the owner id and the name, each followed by char 8, then every parameter type id
        // and finally the return type id, each also followed by char 8.
        String descriptor = decodedValues[i];
        int firstSep = descriptor.indexOf(8);
        Class owner = loadClass(Long.parseLong(descriptor.substring(0, firstSep), 36), 0);
        int secondSep = descriptor.indexOf(8, firstSep + 1);
        String name = descriptor.substring(firstSep + 1, secondSep);
        // Counts the separators after secondSep. Example "a", sep, "get", sep, "b", sep, "c", sep
        // has separators at 1, 5, 7 and 9, so secondSep is 5. The loop finds 7 and then 9, leaving
        // count 2, and parameterCount becomes 1.
        int count = -1;
        int nextSep = secondSep;
        do {
            count++;
            nextSep++;
        } while ((nextSep = descriptor.indexOf(8, nextSep)) > -1);
        // The last id is the return type, so one less than the id count is the number of
        // parameters.
        int parameterCount = count - 1;
        Class[] parameterTypes = new Class[parameterCount];
        Class returnType = null;
        int offset = secondSep + 1;
        // Each id is loaded into returnType, and the first parameterCount of them are also copied
        // into parameterTypes, so after the loop returnType holds the last id's class. In the
        // example, offset 6 reads "b" as parameter 0, then offset 8 reads "c" as the return type.
        // Every id, including the last, must be followed by char 8, or indexOf returns -1 and
        // substring throws.
        for (int j = 0; j < count; j++) {
            int next = descriptor.indexOf(8, offset);
            returnType = loadClass(Long.parseLong(descriptor.substring(offset, next), 36), 0);
            if (j < parameterCount) {
                parameterTypes[j] = returnType;
            }
            offset = next + 1;
        }
        // First pass: only methods declared by the owner and its superclasses. Interfaces are
        // searched in a separate second pass, so a method declared anywhere in the class chain
        // wins over an interface method with the same signature.
        Class current = owner;
        while (true) {
            Method method = findDeclaredMethod(current, name, returnType, parameterCount, parameterTypes);
            if (method != null) {
                cache[i] = method;
                return method;
            }
            // The pass ends after java.lang.Object has been searched.
            if (current.getName().equals("java.lang.Object")) {
                break;
            }
            current = current.getSuperclass();
            // The superclass chain ended without reaching java.lang.Object, so this pass stops.
            // current is reset to owner just below in any case.
            if (current == null) {
                current = loadClass(126777920484812L, 0);
                break;
            }
        }
        // Second pass: walks the same chain again and searches each class's interfaces recursively
        // with findMethod.
        current = owner;
        while (true) {
            Class[] interfaces = current.getInterfaces();
            if (interfaces != null) {
                for (int k = 0; k < interfaces.length; k++) {
                    Method inherited = findMethod(interfaces[k], name, returnType, parameterCount, parameterTypes);
                    if (inherited != null) {
                        cache[i] = inherited;
                        return inherited;
                    }
                }
            }
            if (current.getName().equals("java.lang.Object")) {
                break;
            }
            current = current.getSuperclass();
            // In this pass a null superclass does not end the walk; it continues from the class in
            // the fixed cache slot.
            if (current == null) {
                current = loadClass(126777920484812L, 0);
            }
        }
        // Builds a message such as "NoSuchMethodException in p.Owner int get(java.lang.String,
        // int)" and throws it as an unchecked RuntimeException.
        StringBuffer buffer = new StringBuffer();
        buffer.append("NoSuchMethodException").append(" in ").append(owner.getName());
        buffer.append(' ').append(returnType.getName());
        buffer.append(' ').append(name);
        buffer.append('(');
        int l = 0;
        while (l < parameterCount) {
            buffer.append(parameterTypes[l].getName());
            // Puts ", " between parameter names but not after the last one, so an empty list
            // prints as "()".
            if (++l < parameterCount) {
                buffer.append(", ");
            }
        }
        buffer.append(')');
        throw new RuntimeException(buffer.toString());
    }

    /**
     * Wraps one reference in a new one-element array. A null argument gives an array holding one
     * null element, which differs from the empty array returned by packArgs().
     */
    public static Object[] packArgs(Object arg) {
        return new Object[]{ arg };
    }

    /**
     * Returns a new empty array on each call.
     */
    public static Object[] packArgs() {
        return new Object[0];
    }

    /**
     * Each overload that takes primitives boxes them with the wrapper constructors, so every call
     * makes fresh wrapper objects. Two calls with the same int give arrays whose Integer elements
     * are equal but not identical.
     */
    public static Object[] packArgs(int arg) {
        return new Object[]{ new Integer(arg) };
    }

    /**
     * The boolean is boxed as a new Boolean. Elements always follow the parameter order.
     */
    public static Object[] packArgs(boolean arg) {
        return new Object[]{ new Boolean(arg) };
    }

    /**
     * Keeps the three references in the order given.
     */
    public static Object[] packArgs(Object first, Object second, Object third) {
        return new Object[]{ first, second, third };
    }

    /**
     * The reference comes first, then the int boxed as Integer.
     */
    public static Object[] packArgs(Object obj, int arg) {
        return new Object[]{ obj, new Integer(arg) };
    }

    /**
     * Both ints are boxed separately, in parameter order.
     */
    public static Object[] packArgs(int first, int second) {
        return new Object[]{ new Integer(first), new Integer(second) };
    }

    public static Object[] packArgs(Object first, Object second) {
        return new Object[]{ first, second };
    }

    /**
     * Boxes the long as a Long in a one-element array.
     */
    public static Object[] packLong(long arg) {
        return new Object[]{ new Long(arg) };
    }

    /**
     * Four elements: the first reference, the two longs boxed as Long, then the last reference.
     */
    public static Object[] packArgs(Object first, long second, long third, Object fourth) {
        return new Object[]{ first, new Long(second), new Long(third), fourth };
    }

    /**
     * The three booleans become Boolean and the int becomes Integer, in parameter order.
     */
    public static Object[] packArgs(boolean first, boolean second, boolean third, int fourth) {
        return new Object[]{ new Boolean(first), new Boolean(second), new Boolean(third), new Integer(fourth) };
    }

    /**
     * The long in the middle is boxed as Long; both references are stored as given.
     */
    public static Object[] packArgs(Object obj, long arg, Object textureBytesObj) {
        return new Object[]{ obj, new Long(arg), textureBytesObj };
    }

    /**
     * Keeps the four references in parameter order.
     */
    public static Object[] packArgs(Object first, Object second, Object third, Object fourth) {
        return new Object[]{ first, second, third, fourth };
    }

    /**
     * The long is boxed as Long ahead of the reference.
     */
    public static Object[] packArgs(long first, Object second) {
        return new Object[]{ new Long(first), second };
    }

    /**
     * The int is boxed as Integer ahead of the reference.
     */
    public static Object[] packArgs(int first, Object second) {
        return new Object[]{ new Integer(first), second };
    }

    /**
     * Both booleans are boxed in parameter order.
     */
    public static Object[] packArgs(boolean first, boolean second) {
        return new Object[]{ new Boolean(first), new Boolean(second) };
    }

    /**
     * Keeps the six references in parameter order.
     */
    public static Object[] packArgs(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        return new Object[]{ first, second, third, fourth, fifth, sixth };
    }

    /**
     * The shorts are boxed as Short and the int as Integer, so each element's wrapper type follows
     * its declared primitive type.
     */
    public static Object[] packArgs(short first, int second, short third) {
        return new Object[]{ new Short(first), new Integer(second), new Short(third) };
    }

    /**
     * Like the long variant above, except the middle value is boxed as Integer.
     */
    public static Object[] packArgs(Object obj, int arg, Object textureBytesObj) {
        return new Object[]{ obj, new Integer(arg), textureBytesObj };
    }

    /**
     * The reference comes first, then the boolean boxed as Boolean.
     */
    public static Object[] packArgs(Object obj, boolean arg) {
        return new Object[]{ obj, new Boolean(arg) };
    }

    /**
     * The reference comes first, then the long boxed as Long.
     */
    public static Object[] packArgs(Object obj, long arg) {
        return new Object[]{ obj, new Long(arg) };
    }

    /**
     * Decodes and caches the string at a slot derived from index and initialState, using a key
     * derived from key and initialState together. Equal arguments always reach the same slot, and
     * the string is decoded only once.
     */
    private static String decryptString(int index, int key, int initialState) {
        // Keeps the low 16 bits of the three-way XOR. The low half of the mask is 0xc7b0, so an
        // index and initialState whose XOR is 0xc7b0 select slot 0. The result must lie within the
        // arrays' length, or the lookup throws ArrayIndexOutOfBoundsException.
        int decryptedIndex = (index ^ initialState ^ 0xffffc7b0) & 0xFFFF;
        // Only the first request for a slot decodes it. No lock is held, so concurrent first calls
        // can both decode and store.
        if (decodedStrings[decryptedIndex] == null) {
            // The encoded string must be non-empty, or reading buffer[0] throws
            // ArrayIndexOutOfBoundsException.
            char[] buffer = encodedStrings[decryptedIndex].toCharArray();
            int base;
            // Picks a per-string base from the low byte of the first char. Cases 0 to 254 are
            // listed and default covers 255, so every possible byte gets exactly one base.
            switch (buffer[0] & 0xFF) {
                case 0:
                    base = 75;
                    break;
                case 1:
                    base = 96;
                    break;
                case 2:
                    base = 33;
                    break;
                case 3:
                    base = 163;
                    break;
                case 4:
                    base = 13;
                    break;
                case 5:
                    base = 228;
                    break;
                case 6:
                    base = 154;
                    break;
                case 7:
                    base = 177;
                    break;
                case 8:
                    base = 193;
                    break;
                case 9:
                    base = 137;
                    break;
                case 10:
                    base = 182;
                    break;
                case 11:
                    base = 220;
                    break;
                case 12:
                    base = 46;
                    break;
                case 13:
                    base = 93;
                    break;
                case 14:
                    base = 71;
                    break;
                case 15:
                    base = 169;
                    break;
                case 16:
                    base = 108;
                    break;
                case 17:
                    base = 134;
                    break;
                case 18:
                    base = 116;
                    break;
                case 19:
                    base = 255;
                    break;
                case 20:
                    base = 218;
                    break;
                case 21:
                    base = 217;
                    break;
                case 22:
                    base = 214;
                    break;
                case 23:
                    base = 78;
                    break;
                case 24:
                    base = 223;
                    break;
                case 25:
                    base = 5;
                    break;
                case 26:
                    base = 91;
                    break;
                case 27:
                    base = 153;
                    break;
                case 28:
                    base = 145;
                    break;
                case 29:
                    base = 83;
                    break;
                case 30:
                    base = 28;
                    break;
                case 31:
                    base = 130;
                    break;
                case 32:
                    base = 120;
                    break;
                case 33:
                    base = 24;
                    break;
                case 34:
                    base = 253;
                    break;
                case 35:
                    base = 20;
                    break;
                case 36:
                    base = 59;
                    break;
                case 37:
                    base = 173;
                    break;
                case 38:
                    base = 225;
                    break;
                case 39:
                    base = 48;
                    break;
                case 40:
                    base = 7;
                    break;
                case 41:
                    base = 188;
                    break;
                case 42:
                    base = 197;
                    break;
                case 43:
                    base = 155;
                    break;
                case 44:
                    base = 156;
                    break;
                case 45:
                    base = 146;
                    break;
                case 46:
                    base = 152;
                    break;
                case 47:
                    base = 9;
                    break;
                case 48:
                    base = 229;
                    break;
                case 49:
                    base = 6;
                    break;
                case 50:
                    base = 14;
                    break;
                case 51:
                    base = 138;
                    break;
                case 52:
                    base = 22;
                    break;
                case 53:
                    base = 179;
                    break;
                case 54:
                    base = 202;
                    break;
                case 55:
                    base = 73;
                    break;
                case 56:
                    base = 224;
                    break;
                case 57:
                    base = 161;
                    break;
                case 58:
                    base = 234;
                    break;
                case 59:
                    base = 190;
                    break;
                case 60:
                    base = 105;
                    break;
                case 61:
                    base = 198;
                    break;
                case 62:
                    base = 232;
                    break;
                case 63:
                    base = 19;
                    break;
                case 64:
                    base = 60;
                    break;
                case 65:
                    base = 29;
                    break;
                case 66:
                    base = 35;
                    break;
                case 67:
                    base = 206;
                    break;
                case 68:
                    base = 208;
                    break;
                case 69:
                    base = 135;
                    break;
                case 70:
                    base = 51;
                    break;
                case 71:
                    base = 32;
                    break;
                case 72:
                    base = 221;
                    break;
                case 73:
                    base = 122;
                    break;
                case 74:
                    base = 62;
                    break;
                case 75:
                    base = 112;
                    break;
                case 76:
                    base = 107;
                    break;
                case 77:
                    base = 0;
                    break;
                case 78:
                    base = 87;
                    break;
                case 79:
                    base = 61;
                    break;
                case 80:
                    base = 37;
                    break;
                case 81:
                    base = 103;
                    break;
                case 82:
                    base = 34;
                    break;
                case 83:
                    base = 45;
                    break;
                case 84:
                    base = 175;
                    break;
                case 85:
                    base = 210;
                    break;
                case 86:
                    base = 170;
                    break;
                case 87:
                    base = 58;
                    break;
                case 88:
                    base = 94;
                    break;
                case 89:
                    base = 209;
                    break;
                case 90:
                    base = 65;
                    break;
                case 91:
                    base = 211;
                    break;
                case 92:
                    base = 101;
                    break;
                case 93:
                    base = 252;
                    break;
                case 94:
                    base = 109;
                    break;
                case 95:
                    base = 195;
                    break;
                case 96:
                    base = 76;
                    break;
                case 97:
                    base = 114;
                    break;
                case 98:
                    base = 254;
                    break;
                case 99:
                    base = 30;
                    break;
                case 100:
                    base = 144;
                    break;
                case 101:
                    base = 40;
                    break;
                case 102:
                    base = 181;
                    break;
                case 103:
                    base = 21;
                    break;
                case 104:
                    base = 31;
                    break;
                case 105:
                    base = 66;
                    break;
                case 106:
                    base = 168;
                    break;
                case 107:
                    base = 212;
                    break;
                case 108:
                    base = 247;
                    break;
                case 109:
                    base = 67;
                    break;
                case 110:
                    base = 56;
                    break;
                case 111:
                    base = 142;
                    break;
                case 112:
                    base = 39;
                    break;
                case 113:
                    base = 88;
                    break;
                case 114:
                    base = 141;
                    break;
                case 115:
                    base = 123;
                    break;
                case 116:
                    base = 129;
                    break;
                case 117:
                    base = 1;
                    break;
                case 118:
                    base = 199;
                    break;
                case 119:
                    base = 100;
                    break;
                case 120:
                    base = 230;
                    break;
                case 121:
                    base = 160;
                    break;
                case 122:
                    base = 16;
                    break;
                case 123:
                    base = 97;
                    break;
                case 124:
                    base = 2;
                    break;
                case 125:
                    base = 235;
                    break;
                case 126:
                    base = 178;
                    break;
                case 127:
                    base = 10;
                    break;
                case 128:
                    base = 104;
                    break;
                case 129:
                    base = 140;
                    break;
                case 130:
                    base = 69;
                    break;
                case 131:
                    base = 44;
                    break;
                case 132:
                    base = 186;
                    break;
                case 133:
                    base = 207;
                    break;
                case 134:
                    base = 15;
                    break;
                case 135:
                    base = 172;
                    break;
                case 136:
                    base = 68;
                    break;
                case 137:
                    base = 47;
                    break;
                case 138:
                    base = 215;
                    break;
                case 139:
                    base = 52;
                    break;
                case 140:
                    base = 11;
                    break;
                case 141:
                    base = 111;
                    break;
                case 142:
                    base = 226;
                    break;
                case 143:
                    base = 80;
                    break;
                case 144:
                    base = 196;
                    break;
                case 145:
                    base = 204;
                    break;
                case 146:
                    base = 236;
                    break;
                case 147:
                    base = 242;
                    break;
                case 148:
                    base = 133;
                    break;
                case 149:
                    base = 191;
                    break;
                case 150:
                    base = 70;
                    break;
                case 151:
                    base = 245;
                    break;
                case 152:
                    base = 3;
                    break;
                case 153:
                    base = 149;
                    break;
                case 154:
                    base = 248;
                    break;
                case 155:
                    base = 90;
                    break;
                case 156:
                    base = 64;
                    break;
                case 157:
                    base = 92;
                    break;
                case 158:
                    base = 251;
                    break;
                case 159:
                    base = 238;
                    break;
                case 160:
                    base = 113;
                    break;
                case 161:
                    base = 41;
                    break;
                case 162:
                    base = 53;
                    break;
                case 163:
                    base = 250;
                    break;
                case 164:
                    base = 241;
                    break;
                case 165:
                    base = 50;
                    break;
                case 166:
                    base = 151;
                    break;
                case 167:
                    base = 148;
                    break;
                case 168:
                    base = 240;
                    break;
                case 169:
                    base = 132;
                    break;
                case 170:
                    base = 239;
                    break;
                case 171:
                    base = 26;
                    break;
                case 172:
                    base = 184;
                    break;
                case 173:
                    base = 43;
                    break;
                case 174:
                    base = 166;
                    break;
                case 175:
                    base = 55;
                    break;
                case 176:
                    base = 110;
                    break;
                case 177:
                    base = 115;
                    break;
                case 178:
                    base = 86;
                    break;
                case 179:
                    base = 150;
                    break;
                case 180:
                    base = 128;
                    break;
                case 181:
                    base = 99;
                    break;
                case 182:
                    base = 139;
                    break;
                case 183:
                    base = 136;
                    break;
                case 184:
                    base = 127;
                    break;
                case 185:
                    base = 219;
                    break;
                case 186:
                    base = 63;
                    break;
                case 187:
                    base = 231;
                    break;
                case 188:
                    base = 174;
                    break;
                case 189:
                    base = 57;
                    break;
                case 190:
                    base = 201;
                    break;
                case 191:
                    base = 243;
                    break;
                case 192:
                    base = 176;
                    break;
                case 193:
                    base = 42;
                    break;
                case 194:
                    base = 192;
                    break;
                case 195:
                    base = 244;
                    break;
                case 196:
                    base = 180;
                    break;
                case 197:
                    base = 77;
                    break;
                case 198:
                    base = 158;
                    break;
                case 199:
                    base = 183;
                    break;
                case 200:
                    base = 159;
                    break;
                case 201:
                    base = 106;
                    break;
                case 202:
                    base = 147;
                    break;
                case 203:
                    base = 72;
                    break;
                case 204:
                    base = 194;
                    break;
                case 205:
                    base = 54;
                    break;
                case 206:
                    base = 162;
                    break;
                case 207:
                    base = 167;
                    break;
                case 208:
                    base = 89;
                    break;
                case 209:
                    base = 79;
                    break;
                case 210:
                    base = 8;
                    break;
                case 211:
                    base = 18;
                    break;
                case 212:
                    base = 102;
                    break;
                case 213:
                    base = 25;
                    break;
                case 214:
                    base = 249;
                    break;
                case 215:
                    base = 27;
                    break;
                case 216:
                    base = 49;
                    break;
                case 217:
                    base = 200;
                    break;
                case 218:
                    base = 118;
                    break;
                case 219:
                    base = 84;
                    break;
                case 220:
                    base = 187;
                    break;
                case 221:
                    base = 233;
                    break;
                case 222:
                    base = 17;
                    break;
                case 223:
                    base = 171;
                    break;
                case 224:
                    base = 157;
                    break;
                case 225:
                    base = 126;
                    break;
                case 226:
                    base = 38;
                    break;
                case 227:
                    base = 95;
                    break;
                case 228:
                    base = 222;
                    break;
                case 229:
                    base = 216;
                    break;
                case 230:
                    base = 205;
                    break;
                case 231:
                    base = 36;
                    break;
                case 232:
                    base = 121;
                    break;
                case 233:
                    base = 119;
                    break;
                case 234:
                    base = 98;
                    break;
                case 235:
                    base = 185;
                    break;
                case 236:
                    base = 12;
                    break;
                case 237:
                    base = 246;
                    break;
                case 238:
                    base = 23;
                    break;
                case 239:
                    base = 189;
                    break;
                case 240:
                    base = 117;
                    break;
                case 241:
                    base = 4;
                    break;
                case 242:
                    base = 164;
                    break;
                case 243:
                    base = 213;
                    break;
                case 244:
                    base = 143;
                    break;
                case 245:
                    base = 74;
                    break;
                case 246:
                    base = 237;
                    break;
                case 247:
                    base = 165;
                    break;
                case 248:
                    base = 203;
                    break;
                case 249:
                    base = 125;
                    break;
                case 250:
                    base = 227;
                    break;
                case 251:
                    base = 81;
                    break;
                case 252:
                    base = 82;
                    break;
                case 253:
                    base = 131;
                    break;
                case 254:
                    base = 124;
                    break;
                default:
                    base = 85;
                    break;
            }
            // The base adjusts both halves of the combined key, as traced below.
            int state = base;
            // initialState enters both the slot choice and the key, so a caller must pass the same
            // value for both.
            int mixedKey = key ^ initialState;
            // Takes the low byte of mixedKey minus the base, wrapped into 0 to 255. For example,
            // mixedKey 0x1234 and base 0x50 give 0x34 - 0x50 = 52 - 80 = -28, which becomes 228.
            int keyLow = (mixedKey & 0xFF) - state;
            if (keyLow < 0) {
                keyLow += 256;
            }
            // Takes the second byte the same way. With the same example, 0x12 - 0x50 = 18 - 80 =
            // -62, which becomes 194.
            int keyHigh = ((mixedKey & 0xFFFF) >>> 8) - state;
            if (keyHigh < 0) {
                keyHigh += 256;
            }
            // Even and odd characters are decoded with two separate rolling keys.
            for (int bufferIndex = 0; bufferIndex < buffer.length; bufferIndex++) {
                if (bufferIndex % 2 == 0) {
                    // XOR with a key of at most 255 changes only the low byte of each char; any
                    // higher bits pass through unchanged.
                    buffer[bufferIndex] = (char) (buffer[bufferIndex] ^ keyLow);
                    // Rotates the 8-bit key right by 3 and then mixes in the just-decoded char, so
                    // each key depends on the plaintext decoded before it. For example, 228
                    // rotates to 28 | 128 = 156, and decoding 'A' (65) next gives 156 ^ 65 = 221.
                    keyLow = ((keyLow >>> 3) | (keyLow << 5)) ^ buffer[bufferIndex];
                    // The mask keeps the key in 0 to 255, since the shift left and the char can
                    // set higher bits.
                    keyLow &= 255;
                } else {
                    buffer[bufferIndex] = (char) (buffer[bufferIndex] ^ keyHigh);
                    // Same rotation and feedback as the even stream, applied to keyHigh for odd
                    // positions.
                    keyHigh = ((keyHigh >>> 3) | (keyHigh << 5)) ^ buffer[bufferIndex];
                    keyHigh &= 255;
                }
            }
            // The decoded text is interned before caching, so equal strings share one instance and
            // later calls return that same object.
            decodedStrings[decryptedIndex] = new String(buffer).intern();
        }
        // Returns the cached entry, whether it was decoded just now or earlier.
        return decodedStrings[decryptedIndex];
    }
}
