/*
 * Turns numeric references into reflective Class, Field and Method objects, and packs mixed
 * primitive and object values into Object arrays. Two long seeds select an index shared by cache
 * and names. While cache holds a String at that index, the descriptor in names is parsed, and its
 * type references are resolved through resolveClass as base-36 numbers. The member found then
 * replaces the String, so later calls return it directly. Field and method searches walk the
 * owner's class chain and interfaces, matching exact types, and throw RuntimeException on failure;
 * the packArgs overloads box primitives in argument order.
 */
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// Resolves encoded references to classes, fields and methods, caching each result once it is found.
public class StringPool {

    /**
     * Holds one slot per index: a String until the entry is first resolved, then the Class, Field
     * or Method found for it. The resolvers use the String check to tell an unresolved slot from a
     * resolved one.
     */
    private static final Object[] cache;
    /**
     * Holds descriptor text per index, read only while the matching cache slot is still a String.
     * For resolveClass it is a class name; for getField and getMethod it is backspace-separated
     * parts.
     */
    private static final String[] names;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    /**
     * Maps the seeds to a slot with decodeStringIndex and loads names[index] with Class.forName on
     * first use, so each slot loads its class once. The descriptor parsers always pass a base-36
     * number as seedHigh and 0 as seedLow.
     */
    private static Class resolveClass(long seedHigh, long seedLow) {
        int index = decodeStringIndex(seedHigh, seedLow);
        Object value = cache[index];
        Class resolved;
        try {
            if (value instanceof String) {
                resolved = Class.forName(names[index]);
                cache[index] = resolved;
                return resolved;
            }
        } catch (Exception e) {
            // Any load failure, such as ClassNotFoundException, is rethrown as RuntimeException
            // carrying only the exception's text, not the exception as its cause.
            throw new RuntimeException(e.toString());
        }
        // Reached when the slot already holds a non-String value, which is cast to Class and
        // returned without reloading.
        resolved = (Class) value;
        return resolved;
    }

    /**
     * Checks only fields declared directly on owner, including private ones, and requires the
     * field's type to be the identical Class object, so a field typed as a subclass or a boxed
     * type does not match. Returns the first match in getDeclaredFields order, or null.
     */
    private static Field findDeclaredField(Class owner, String fieldName, Class fieldType) {
        Field[] fields = owner.getDeclaredFields();
        for (Field field : fields) {
            String name = field.getName();
            if (name.equals(fieldName) && field.getType() == fieldType) {
                return field;
            }
        }
        return null;
    }

    /**
     * Searches depth first: owner's own fields, then each superinterface in getInterfaces order,
     * recursing into their superinterfaces. Superclasses are not visited here because getField
     * walks them itself.
     */
    private static Field findField(Class owner, String fieldName, Class fieldType) {
        Field result = findDeclaredField(owner, fieldName, fieldType);
        if (result != null) {
            return result;
        }
        Class[] interfaces = owner.getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                result = findField(interfaces[i], fieldName, fieldType);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    public static Field getField(long seedHigh, long seedLow) {
        int index = decodeStringIndex(seedHigh, seedLow);
        Object value = cache[index];
        if (value instanceof String) {
            // Entries are separated by backspace characters; type references are base-36 numbers.
            char separator = (char) 8;
            String encoded = names[index];
            // The descriptor must contain two separators between owner, name and type; with fewer,
            // indexOf returns -1 and substring throws. Example: for the text 1z•count•a, where •
            // is the separator, split1 = 2, owner 1z = 1*36 + 35 = 71, split2 = 8, fieldName is
            // count and type a = 10, so slots 71 and 10 are resolved as classes.
            int split1 = encoded.indexOf(separator);
            String owner = encoded.substring(0, split1);
            Class ownerClass = resolveClass(Long.parseLong(owner, 36), 0L);
            int split2 = encoded.indexOf(separator, split1 + 1);
            String fieldName = encoded.substring(split1 + 1, split2);
            String fieldType = encoded.substring(split2 + 1);
            Class typeClass = resolveClass(Long.parseLong(fieldType, 36), 0L);
            // Walks the chain from the owner, checking at each level its declared fields, then its
            // interfaces, then moving to the superclass. A match on a subclass or its interfaces
            // therefore wins over one with the same name and type higher up.
            Class current = ownerClass;
            while (true) {
                Field result = findDeclaredField(current, fieldName, typeClass);
                if (result != null) {
                    cache[index] = result;
                    return result;
                }
                Class[] interfaces = current.getInterfaces();
                if (interfaces != null) {
                    for (int i = 0; i < interfaces.length; i++) {
                        result = findField(interfaces[i], fieldName, typeClass);
                        if (result != null) {
                            cache[index] = result;
                            return result;
                        }
                    }
                }
                // The loop ends only after a class whose name is java.lang.Object has been
                // searched; the test compares names, not Class identity.
                if (current.getName().equals("java.lang.Object")) {
                    break;
                }
                current = current.getSuperclass();
                // getSuperclass returns null for interfaces, primitives and Object itself; here
                // the search continues with the class held in a fixed slot instead of stopping.
                if (current == null) {
                    current = resolveClass(86412512575955L, 0L);
                }
            }
            // Message format: owner name, field type name and field name separated by spaces, for
            // example NoSuchFieldException in a.B int count.
            StringBuffer message = new StringBuffer();
            message.append("NoSuchFieldException in ");
            message.append(ownerClass.getName());
            message.append(' ');
            message.append(typeClass.getName());
            message.append(' ');
            message.append(fieldName);
            throw new RuntimeException(message.toString());
        }
        return (Field) value;
    }

    /**
     * Matches on name, the identical return type and the identical parameter classes in order.
     * paramTypes must hold at least paramCount entries. The parameter loop stops at the first
     * mismatch, so overloads that differ only in parameter types are told apart.
     */
    private static Method findDeclaredMethod(Class owner, String methodName, Class returnType, int paramCount, Class[] paramTypes) {
        Method[] methods = owner.getDeclaredMethods();
        for (Method method : methods) {
            String name = method.getName();
            if (name.equals(methodName) && method.getReturnType() == returnType) {
                Class[] params = method.getParameterTypes();
                if (params.length == paramCount) {
                    boolean matches = true;
                    for (int i = 0; i < paramCount; i++) {
                        if (params[i] != paramTypes[i]) {
                            matches = false;
                            break;
                        }
                    }
                    if (matches) {
                        return method;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Applies the same depth-first interface search as findField to methods: owner's declared
     * methods first, then each superinterface recursively.
     */
    private static Method findMethod(Class owner, String methodName, Class returnType, int paramCount, Class[] paramTypes) {
        Method result = findDeclaredMethod(owner, methodName, returnType, paramCount, paramTypes);
        if (result != null) {
            return result;
        }
        Class[] interfaces = owner.getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                result = findMethod(interfaces[i], methodName, returnType, paramCount, paramTypes);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    public static Method getMethod(long seedHigh, long seedLow) {
        int index = decodeStringIndex(seedHigh, seedLow);
        Object value = cache[index];
        if (value instanceof String) {
            // Entries are separated by backspace characters; type references are base-36 numbers,
            // the last one being the return type.
            char separator = (char) 8;
            String encoded = names[index];
            int split1 = encoded.indexOf(separator);
            String owner = encoded.substring(0, split1);
            Class ownerClass = resolveClass(Long.parseLong(owner, 36), 0L);
            int split2 = encoded.indexOf(separator, split1 + 1);
            String methodName = encoded.substring(split1 + 1, split2);
            // Counts the separators after the name, so parts becomes the number of type entries,
            // each of which must end with a separator. Example: for 1z•run•a•b•, split2 = 6 and
            // separators follow at 8 and 10, so parts = 2.
            int parts = -1;
            int from = split2;
            do {
                parts++;
                from++;
                from = encoded.indexOf(separator, from);
            } while (from > -1);
            // All type entries but the last are parameters, so parts must be at least 1. With no
            // type entries the size is -1 and the array construction throws
            // NegativeArraySizeException.
            Class[] paramTypes = new Class[parts - 1];
            Class returnType = null;
            int cursor = split2 + 1;
            // Each entry is read up to its closing separator and resolved as a class; the last
            // value resolved stays in returnType. In the example, a = 10 becomes paramTypes[0] and
            // b = 11 the return type.
            for (int i = 0; i < parts; i++) {
                int next = encoded.indexOf(separator, cursor);
                String entry = encoded.substring(cursor, next);
                returnType = resolveClass(Long.parseLong(entry, 36), 0L);
                if (i < parts - 1) {
                    paramTypes[i] = returnType;
                }
                cursor = next + 1;
            }
            // The first pass checks declared methods on the owner and each superclass. A
            // class-hierarchy method is therefore preferred over any interface method with the
            // same signature.
            Class current = ownerClass;
            Method result;
            while (true) {
                result = findDeclaredMethod(current, methodName, returnType, parts - 1, paramTypes);
                if (result != null) {
                    cache[index] = result;
                    return result;
                }
                if (current.getName().equals("java.lang.Object")) {
                    break;
                }
                current = current.getSuperclass();
                // When the chain ends without reaching a class named java.lang.Object, the fixed
                // slot is resolved into the cache, but its class is not searched in this pass; the
                // loop just stops.
                if (current == null) {
                    resolveClass(86412512575955L, 0L);
                    break;
                }
            }
            // The second pass starts from the owner again and searches the interfaces of each
            // class in the chain recursively through findMethod. Unlike the first pass, a null
            // superclass continues with the fixed slot's class.
            current = ownerClass;
            while (true) {
                Class[] interfaces = current.getInterfaces();
                if (interfaces != null) {
                    for (int i = 0; i < interfaces.length; i++) {
                        result = findMethod(interfaces[i], methodName, returnType, parts - 1, paramTypes);
                        if (result != null) {
                            cache[index] = result;
                            return result;
                        }
                    }
                }
                if (current.getName().equals("java.lang.Object")) {
                    break;
                }
                current = current.getSuperclass();
                if (current == null) {
                    current = resolveClass(86412512575955L, 0L);
                }
            }
            // Message lists owner, return type, name and the comma-separated parameter class
            // names, for example NoSuchMethodException in a.B void run(int).
            StringBuffer message = new StringBuffer();
            message.append("NoSuchMethodException in ");
            message.append(ownerClass.getName());
            message.append(' ');
            message.append(returnType.getName());
            message.append(' ');
            message.append(methodName);
            message.append('(');
            for (int i = 0; i < parts - 1; i++) {
                message.append(paramTypes[i].getName());
                if (i + 1 < parts - 1) {
                    message.append(", ");
                }
            }
            message.append(')');
            throw new RuntimeException(message.toString());
        }
        return (Method) value;
    }

    /**
     * Wraps one reference unchanged in a new one-element array; a null argument gives an array
     * holding null.
     */
    public static Object[] packArgs(Object arg0) {
        return (new Object[]{arg0});
    }

    /**
     * Long.valueOf boxes the primitive as its own wrapper type, so index 1 holds a Long, never an
     * Integer. Values from -128 to 127 come from the wrapper's shared cache.
     */
    public static Object[] packArgs(Object arg0, long arg1) {
        return (new Object[]{arg0, Long.valueOf(arg1)});
    }

    public static Object[] packArgs(long arg0, Object arg1) {
        return (new Object[]{Long.valueOf(arg0), arg1});
    }

    /**
     * Overload choice follows Java's rules: packArgs(5) picks the int version, packArgs(5L) this
     * one, and a Long object the Object version, since matches without boxing come first.
     */
    public static Object[] packArgs(long arg0) {
        return (new Object[]{Long.valueOf(arg0)});
    }

    /**
     * Returns a new zero-length array on each call rather than a shared constant.
     */
    public static Object[] emptyArgs() {
        return (new Object[0]);
    }

    public static Object[] packArgs(Object arg0, Object arg1) {
        return (new Object[]{arg0, arg1});
    }

    /**
     * Integer.valueOf returns a cached instance for -128 to 127 and a new Integer otherwise.
     */
    public static Object[] packArgs(int arg0) {
        return (new Object[]{Integer.valueOf(arg0)});
    }

    /**
     * Boolean.valueOf always yields one of the shared constants Boolean.TRUE or Boolean.FALSE.
     */
    public static Object[] packArgs(boolean arg0) {
        return (new Object[]{Boolean.valueOf(arg0)});
    }

    /**
     * Positions are preserved, so the long argument ends up at index 4 as a Long.
     */
    public static Object[] pack(Object arg0, Object arg1, Object arg2, Object arg3, long arg4, Object arg5) {
        return (new Object[]{arg0, arg1, arg2, arg3, Long.valueOf(arg4), arg5});
    }

    public static Object[] packArgs(Object arg0, long arg1, Object arg2, Object arg3) {
        return (new Object[]{arg0, Long.valueOf(arg1), arg2, arg3});
    }

    /**
     * Byte.valueOf boxes the byte, so index 2 holds a Byte, not an Integer; every Byte value comes
     * from the shared cache.
     */
    public static Object[] packArgs(Object arg0, int arg1, byte arg2, int arg3) {
        return (new Object[]{arg0, Integer.valueOf(arg1), Byte.valueOf(arg2), Integer.valueOf(arg3)});
    }

    public static Object[] packArgs(Object arg0, long arg1, Object arg2) {
        return (new Object[]{arg0, Long.valueOf(arg1), arg2});
    }

    /**
     * Boxes both longs in order. Two int arguments pick packArgs(int, int) instead, because an
     * exact primitive match is more specific than widening to long.
     */
    public static Object[] getMethodArgs(long arg0, long arg1) {
        return (new Object[]{Long.valueOf(arg0), Long.valueOf(arg1)});
    }

    public static Object[] packArgs(long arg0, Object arg1, Object arg2) {
        return (new Object[]{Long.valueOf(arg0), arg1, arg2});
    }

    public static Object[] packArgs(int arg0, byte arg1, int arg2) {
        return (new Object[]{Integer.valueOf(arg0), Byte.valueOf(arg1), Integer.valueOf(arg2)});
    }

    /**
     * Differs from packArgs(int, byte, int, Object) only in where the Object sits. An int literal
     * such as 1 in the byte position needs a cast, because method invocation does not narrow int
     * constants to byte.
     */
    public static Object[] pack(int arg0, byte arg1, Object arg2, int arg3) {
        return (new Object[]{Integer.valueOf(arg0), Byte.valueOf(arg1), arg2, Integer.valueOf(arg3)});
    }

    public static Object[] packArgs(long arg0, Object arg1, Object arg2, Object arg3) {
        return (new Object[]{Long.valueOf(arg0), arg1, arg2, arg3});
    }

    public static Object[] packArgs(long arg0, boolean arg1) {
        return (new Object[]{Long.valueOf(arg0), Boolean.valueOf(arg1)});
    }

    public static Object[] packArgs(Object arg0, boolean arg1) {
        return (new Object[]{arg0, Boolean.valueOf(arg1)});
    }

    public static Object[] packArgs(int arg0, Object arg1, byte arg2, int arg3) {
        return (new Object[]{Integer.valueOf(arg0), arg1, Byte.valueOf(arg2), Integer.valueOf(arg3)});
    }

    public static Object[] packArgs(Object arg0, int arg1, Object arg2) {
        return (new Object[]{arg0, Integer.valueOf(arg1), arg2});
    }

    public static Object[] packArgs(Object arg0, Object arg1, long arg2) {
        return (new Object[]{arg0, arg1, Long.valueOf(arg2)});
    }

    public static Object[] packArgs(int arg0, byte arg1, Object arg2, Object arg3, int arg4) {
        return (new Object[]{Integer.valueOf(arg0), Byte.valueOf(arg1), arg2, arg3, Integer.valueOf(arg4)});
    }

    public static Object[] packArgs(int arg0, Object arg1, byte arg2, int arg3, Object arg4) {
        return (new Object[]{Integer.valueOf(arg0), arg1, Byte.valueOf(arg2), Integer.valueOf(arg3), arg4});
    }

    public static Object[] packArgs(Object arg0, Object arg1, long arg2, Object arg3) {
        return (new Object[]{arg0, arg1, Long.valueOf(arg2), arg3});
    }

    public static Object[] packArgs(Object arg0, Object arg1, long arg2, Object arg3, Object arg4) {
        return (new Object[]{arg0, arg1, Long.valueOf(arg2), arg3, arg4});
    }

    public static Object[] packArgs(int arg0, long arg1, byte arg2, Object arg3, int arg4) {
        return (new Object[]{Integer.valueOf(arg0), Long.valueOf(arg1), Byte.valueOf(arg2), arg3, Integer.valueOf(arg4)});
    }

    public static Object[] packArgs(int arg0, boolean arg1, byte arg2, int arg3) {
        return (new Object[]{Integer.valueOf(arg0), Boolean.valueOf(arg1), Byte.valueOf(arg2), Integer.valueOf(arg3)});
    }

    /**
     * Six values with the two trailing booleans stored as the shared Boolean constants at indexes
     * 4 and 5.
     */
    public static Object[] packArgs(int arg0, byte arg1, int arg2, Object arg3, boolean arg4, boolean arg5) {
        return (new Object[]{Integer.valueOf(arg0), Byte.valueOf(arg1), Integer.valueOf(arg2), arg3, Boolean.valueOf(arg4), Boolean.valueOf(arg5)});
    }

    public static Object[] packArgs(long arg0, Object arg1, Object arg2, Object arg3, Object arg4) {
        return (new Object[]{Long.valueOf(arg0), arg1, arg2, arg3, arg4});
    }

    public static Object[] packArgs(Object arg0, boolean arg1, long arg2) {
        return (new Object[]{arg0, Boolean.valueOf(arg1), Long.valueOf(arg2)});
    }

    public static Object[] packArgs(int arg0, byte arg1, boolean arg2, int arg3) {
        return (new Object[]{Integer.valueOf(arg0), Byte.valueOf(arg1), Boolean.valueOf(arg2), Integer.valueOf(arg3)});
    }

    public static Object[] packArgs(long arg0, Object arg1, boolean arg2, boolean arg3) {
        return (new Object[]{Long.valueOf(arg0), arg1, Boolean.valueOf(arg2), Boolean.valueOf(arg3)});
    }

    public static Object[] packArgs(boolean arg0, long arg1) {
        return (new Object[]{Boolean.valueOf(arg0), Long.valueOf(arg1)});
    }

    public static Object[] packArgs(long arg0, Object arg1, boolean arg2) {
        return (new Object[]{Long.valueOf(arg0), arg1, Boolean.valueOf(arg2)});
    }

    public static Object[] packArgs(int arg0, byte arg1, int arg2, Object arg3) {
        return (new Object[]{Integer.valueOf(arg0), Byte.valueOf(arg1), Integer.valueOf(arg2), arg3});
    }

    public static Object[] packArgs(Object arg0, Object arg1, long arg2, Object arg3, Object arg4, Object arg5) {
        return (new Object[]{arg0, arg1, Long.valueOf(arg2), arg3, arg4, arg5});
    }

    public static Object[] packArgs(Object arg0, int arg1, byte arg2, int arg3, Object arg4) {
        return (new Object[]{arg0, Integer.valueOf(arg1), Byte.valueOf(arg2), Integer.valueOf(arg3), arg4});
    }

    public static Object[] packArgs(boolean arg0, Object arg1, long arg2) {
        return (new Object[]{Boolean.valueOf(arg0), arg1, Long.valueOf(arg2)});
    }

    /**
     * packArgs(1, 2) lands here; packArgs(1, 2L) goes to packArgs(int, long).
     */
    public static Object[] packArgs(int arg0, int arg1) {
        return (new Object[]{Integer.valueOf(arg0), Integer.valueOf(arg1)});
    }

    public static Object[] packArgs(Object arg0, long arg1, boolean arg2) {
        return (new Object[]{arg0, Long.valueOf(arg1), Boolean.valueOf(arg2)});
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, long arg3) {
        return (new Object[]{arg0, arg1, arg2, Long.valueOf(arg3)});
    }

    public static Object[] packArgs(Object arg0, long arg1, int arg2, Object arg3, long arg4) {
        return (new Object[]{arg0, Long.valueOf(arg1), Integer.valueOf(arg2), arg3, Long.valueOf(arg4)});
    }

    public static Object[] packArgs(int arg0, byte arg1, int arg2, Object arg3, Object arg4, Object arg5) {
        return (new Object[]{Integer.valueOf(arg0), Byte.valueOf(arg1), Integer.valueOf(arg2), arg3, arg4, arg5});
    }

    /**
     * Eleven values, the widest overload here. Each primitive is boxed at the index it was passed
     * at: Integer at 5 and 9, Byte at 7, Long at 8, Boolean at 10.
     */
    public static Object[]
    packArgs(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, int arg5, Object arg6, byte arg7, long arg8, int arg9, boolean arg10) {
        return (new Object[]{arg0, arg1, arg2, arg3, arg4, Integer.valueOf(arg5), arg6, Byte.valueOf(arg7), Long.valueOf(arg8), Integer.valueOf(arg9), Boolean.valueOf(arg10)});
    }

    public static Object[]
    packArgs(Object arg0, Object arg1, int arg2, long arg3, Object arg4, long arg5, Object arg6) {
        return (new Object[]{arg0, arg1, Integer.valueOf(arg2), Long.valueOf(arg3), arg4, Long.valueOf(arg5), arg6});
    }

    public static Object[]
    packArgs(Object arg0, long arg1, Object arg2, int arg3, Object arg4, long arg5, Object arg6, Object arg7) {
        return (new Object[]{arg0, Long.valueOf(arg1), arg2, Integer.valueOf(arg3), arg4, Long.valueOf(arg5), arg6, arg7});
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, long arg3, int arg4) {
        return (new Object[]{arg0, arg1, arg2, Long.valueOf(arg3), Integer.valueOf(arg4)});
    }

    public static Object[] packArgs(Object arg0, long arg1, Object arg2, boolean arg3, Object arg4) {
        return (new Object[]{arg0, Long.valueOf(arg1), arg2, Boolean.valueOf(arg3), arg4});
    }

    public static Object[] packArgs(Object arg0, long arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
        return (new Object[]{arg0, Long.valueOf(arg1), arg2, arg3, arg4, arg5, arg6});
    }

    public static Object[] packArgs(Object arg0, Object arg1, int arg2, byte arg3, int arg4, int arg5) {
        return (new Object[]{arg0, arg1, Integer.valueOf(arg2), Byte.valueOf(arg3), Integer.valueOf(arg4), Integer.valueOf(arg5)});
    }

    /**
     * Eight values, with the four references first and the int, byte, int, int boxed at indexes 4
     * to 7.
     */
    public static Object[] pack(Object arg0, Object arg1, Object arg2, Object arg3, int arg4, byte arg5, int arg6, int arg7) {
        return (new Object[]{arg0, arg1, arg2, arg3, Integer.valueOf(arg4), Byte.valueOf(arg5), Integer.valueOf(arg6), Integer.valueOf(arg7)});
    }

    public static Object[] packArgs(long arg0, Object arg1, int arg2) {
        return (new Object[]{Long.valueOf(arg0), arg1, Integer.valueOf(arg2)});
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, long arg3, Object arg4) {
        return (new Object[]{arg0, arg1, arg2, Long.valueOf(arg3), arg4});
    }

    public static Object[] packArgs(Object arg0, long arg1, Object arg2, int arg3, Object arg4, long arg5, int arg6) {
        return (new Object[]{arg0, Long.valueOf(arg1), arg2, Integer.valueOf(arg3), arg4, Long.valueOf(arg5), Integer.valueOf(arg6)});
    }

    public static Object[] packArgs(Object arg0, Object arg1, int arg2, Object arg3, long arg4, Object arg5, long arg6) {
        return (new Object[]{arg0, arg1, Integer.valueOf(arg2), arg3, Long.valueOf(arg4), arg5, Long.valueOf(arg6)});
    }

    public static Object[] packArgs(Object arg0, int arg1, byte arg2, Object arg3, Object arg4, Object arg5, int arg6, Object arg7) {
        return (new Object[]{arg0, Integer.valueOf(arg1), Byte.valueOf(arg2), arg3, arg4, arg5, Integer.valueOf(arg6), arg7});
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, long arg3, Object arg4, Object arg5, Object arg6) {
        return (new Object[]{arg0, arg1, arg2, Long.valueOf(arg3), arg4, arg5, arg6});
    }

    /**
     * Three booleans become shared Boolean constants at indexes 0 to 2; only the int at index 3
     * may produce a new object.
     */
    public static Object[] packArgs(boolean arg0, boolean arg1, boolean arg2, int arg3) {
        return (new Object[]{Boolean.valueOf(arg0), Boolean.valueOf(arg1), Boolean.valueOf(arg2), Integer.valueOf(arg3)});
    }

    public static Object[] packArgs(int arg0, byte arg1, int arg2, Object arg3, Object arg4) {
        return (new Object[]{Integer.valueOf(arg0), Byte.valueOf(arg1), Integer.valueOf(arg2), arg3, arg4});
    }

    /**
     * Four references copied into a new array with no boxing.
     */
    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3) {
        return (new Object[]{arg0, arg1, arg2, arg3});
    }

    public static Object[] packArgs(Object arg0, boolean arg1, int arg2, byte arg3, int arg4) {
        return (new Object[]{arg0, Boolean.valueOf(arg1), Integer.valueOf(arg2), Byte.valueOf(arg3), Integer.valueOf(arg4)});
    }

    public static Object[] packArgs(Object arg0, Object arg1, long arg2, Object arg3, long arg4, Object arg5) {
        return (new Object[]{arg0, arg1, Long.valueOf(arg2), arg3, Long.valueOf(arg4), arg5});
    }

    public static Object[] packArgs(Object arg0, Object arg1, long arg2, long arg3, Object arg4, long arg5, Object arg6, Object arg7) {
        return (new Object[]{arg0, arg1, Long.valueOf(arg2), Long.valueOf(arg3), arg4, Long.valueOf(arg5), arg6, arg7});
    }

    /**
     * Nine values; the two longs become Long objects at indexes 1 and 2 and the int an Integer at
     * index 5.
     */
    public static Object[] packArgs(Object arg0, long arg1, long arg2, Object arg3, Object arg4, int arg5, Object arg6, Object arg7, Object arg8) {
        return (new Object[]{arg0, Long.valueOf(arg1), Long.valueOf(arg2), arg3, arg4, Integer.valueOf(arg5), arg6, arg7, arg8});
    }

    public static Object[] packArgs(int arg0, Object arg1, Object arg2, byte arg3, int arg4) {
        return (new Object[]{Integer.valueOf(arg0), arg1, arg2, Byte.valueOf(arg3), Integer.valueOf(arg4)});
    }

    /**
     * packArgs(obj, 3) selects this overload over packArgs(Object, long) because int is the exact
     * match.
     */
    public static Object[] packArgs(Object arg0, int arg1) {
        return (new Object[]{arg0, Integer.valueOf(arg1)});
    }

    public static Object[] packArgs(Object arg0, long arg1, long arg2, Object arg3) {
        return (new Object[]{arg0, Long.valueOf(arg1), Long.valueOf(arg2), arg3});
    }

    public static Object[] packArgs(Object arg0, long arg1, long arg2) {
        return (new Object[]{arg0, Long.valueOf(arg1), Long.valueOf(arg2)});
    }

    public static Object[] packArgs(Object arg0, int arg1, Object arg2, Object arg3, byte arg4, int arg5) {
        return (new Object[]{arg0, Integer.valueOf(arg1), arg2, arg3, Byte.valueOf(arg4), Integer.valueOf(arg5)});
    }

    public static Object[] packArgs(long arg0, Object arg1, Object arg2, boolean arg3, Object arg4, Object arg5, Object arg6) {
        return (new Object[]{Long.valueOf(arg0), arg1, arg2, Boolean.valueOf(arg3), arg4, arg5, arg6});
    }

    public static Object[] packArgs(long arg0, boolean arg1, Object arg2) {
        return (new Object[]{Long.valueOf(arg0), Boolean.valueOf(arg1), arg2});
    }

    public static Object[] packArgs(Object arg0, boolean arg1, Object arg2, long arg3, Object arg4) {
        return (new Object[]{arg0, Boolean.valueOf(arg1), arg2, Long.valueOf(arg3), arg4});
    }

    public static Object[] packArgs(int arg0, byte arg1, int arg2, boolean arg3) {
        return (new Object[]{Integer.valueOf(arg0), Byte.valueOf(arg1), Integer.valueOf(arg2), Boolean.valueOf(arg3)});
    }

    /**
     * An int then a long, so packArgs(1, 2L) lands here, while packArgs(1, 2) picks packArgs(int,
     * int).
     */
    public static Object[] packArgs(int arg0, long arg1) {
        return (new Object[]{Integer.valueOf(arg0), Long.valueOf(arg1)});
    }
}
