/*
 * Resolves classes, fields and methods from text descriptors addressed by a pair of long keys, and
 * packs call arguments into Object arrays. Each key pair goes through decodeString to an index
 * shared by two parallel tables: names holds the descriptor text, and entries holds either a
 * String, meaning not yet resolved, or the Class, Field or Method already found for that slot.
 * Field and method descriptors name their owner and types by base-36 ids that are passed back into
 * resolveClass, so class resolution is the base step the other two build on. Every resolver writes
 * its result into entries, so later calls with the same keys skip parsing and searching. The
 * packArgs family autoboxes primitives into arrays of the shape that reflective calls take.
 */
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class EncodedStringTable {
    /**
     * Per-index cache: a String entry counts as unresolved, and the resolvers overwrite it with
     * the Class, Field or Method they find; any other entry is cast straight back to the requested
     * type.
     */
    private static final Object[] entries;
    /**
     * Descriptor text read at the same index as entries: a class name for resolveClass, or a
     * '\b'-separated descriptor for resolveField and resolveMethod.
     */
    private static final String[] names;
    private static final String[] classNames;
    private static final String[] decodedStrings;

    private static Class resolveClass(long l, long l1) {
        int index = decodeString(l, l1);
        Object o = entries[index];
        Class c;
        try {
            if (o instanceof String) {
                // Class.forName takes the name from names, not the String held in entries; the
                // loaded Class then replaces the entry so later lookups skip loading.
                c = Class.forName(names[index]);
                entries[index] = c;
                return c;
            }
        } catch (Exception e) {
            // Any load failure, such as ClassNotFoundException, is rethrown unchecked with only
            // its toString text, so the original exception is not attached as a cause.
            throw new RuntimeException(e.toString());
        }
        // Reached when the entry is already resolved; an entry that is neither a String nor a
        // Class makes this cast throw ClassCastException outside the try.
        c = (Class)o;
        return c;
    }

    /**
     * Looks only at fields declared directly on klass, private ones included; the type must be the
     * identical Class object, so a field typed as a subtype or supertype of fieldType does not
     * match, and null comes back when nothing fits.
     */
    private static Field findDeclaredField(Class klass, String fieldName, Class fieldType) {
        Field[] fields = klass.getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equals(fieldName) && field.getType() == fieldType) {
                return field;
            }
        }
        return null;
    }

    /**
     * Depth-first search of currentClass and then each of its interfaces and their
     * super-interfaces in declaration order; superclasses are not visited here, because the caller
     * walks those itself.
     */
    private static Field findField(Class currentClass, String fieldName, Class fieldType) {
        Field f = findDeclaredField(currentClass, fieldName, fieldType);
        if (f != null)
            return f;
        Class[] ifaces = currentClass.getInterfaces();
        if (ifaces != null)
            for (int i = 0; i < ifaces.length; i++) {
                f = findField(ifaces[i], fieldName, fieldType);
                if (f != null)
                    return f;
            }
        return null;
    }

    // Descriptor layout: owner class id (base 36) '\b' field name '\b' field type id (base 36)
    public static Field resolveField(long l, long l1) {
        int index = decodeString(l, l1);
        Object o = entries[index];
        // Cached hit: a non-String entry is returned as a Field without parsing the descriptor.
        if (!(o instanceof String)) return (Field)o;
        String name = names[index];
        int start = 0;
        // Worked example: for descriptor 1b\bcount\b2s the first '\b' is at 2, so the owner id is
        // parseLong("1b", 36) = 36 + 11 = 47, the field name is count, and the type id is
        // parseLong("2s", 36) = 72 + 28 = 100; each id goes to resolveClass with 0 as its second
        // argument.
        int len = name.indexOf('\b');
        Class topClass = resolveClass(Long.parseLong(name.substring(start, len), 36), 0);
        start = len + 1;
        // A descriptor with no second '\b' makes indexOf return -1, and the substring call below
        // then throws StringIndexOutOfBoundsException.
        len = name.indexOf('\b', start);
        String fieldName = name.substring(start, len);
        start = len + 1;
        Class fieldType = resolveClass(Long.parseLong(name.substring(start), 36), 0);
        Class currentClass = topClass;
        // Search order at each level: fields declared on the class, then fields reachable through
        // its interfaces, then the superclass; the first match is cached and returned, so a field
        // on a nearer class shadows one with the same name and type further up.
        while(true) {
            Field f = findDeclaredField(currentClass, fieldName, fieldType);
            if (f != null) {
                entries[index] = f;
                return f;
            }
            Class[] ifaces = currentClass.getInterfaces();
            if (ifaces != null)
                for (int i = 0; i < ifaces.length; i++) {
                    f = findField(ifaces[i], fieldName, fieldType);
                    if (f != null) {
                        entries[index] = f;
                        return f;
                    }
                }

            // Reaching a class named java.lang.Object with no match ends the search in an
            // unchecked exception whose message lists the owner, the field type and the field
            // name.
            if (currentClass.getName().equals("java.lang.Object")) {
                StringBuffer sb = new StringBuffer();
                sb.append("NoSuchFieldException").append(" in ").append(topClass.getName()).append(" ").append(fieldType.getName()).append(" ").append(fieldName);
                throw new RuntimeException(sb.toString());
            }
            currentClass = currentClass.getSuperclass();
            // getSuperclass gives null for interfaces and primitive types, so the walk continues
            // from the class resolved from a fixed id instead of stopping; the loop ends only on a
            // match or at a class named java.lang.Object.
            if (currentClass == null)
                currentClass = resolveClass(132302455349951L, 0);
        }
    }

    /**
     * Matches on name, identical return type, parameter count and identical parameter types in
     * order; with paramTypesLen 0 the inner loop never runs and i stays 0, so any same-named
     * method with no parameters and that return type matches.
     */
    private static Method findDeclaredMethod(Class klass, String methodName, Class retType, int paramTypesLen, Class[] paramTypes) {
        Method[] methods = klass.getDeclaredMethods();
        for (Method method : methods) {
            if (method.getName().equals(methodName) && method.getReturnType() == retType) {
                Class[] methodParamTypes = method.getParameterTypes();
                if (methodParamTypes.length == paramTypesLen) {
                    int i = 0;
                    for (; i < paramTypesLen; ++i) {
                        if (methodParamTypes[i] != paramTypes[i])
                            break;
                    }
                    // i equals paramTypesLen only when the loop finished without a break, that is,
                    // when every parameter type matched.
                    if (i == paramTypesLen)
                        return method;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first order as findField: declared methods of currentClass first, then each
     * interface and its super-interfaces, with no superclass walk.
     */
    private static Method findMethod(Class currentClass, String methodName, Class retType, int paramTypesLen, Class[] paramTypes) {
        Method m = findDeclaredMethod(currentClass, methodName, retType, paramTypesLen, paramTypes);
        if (m != null)
            return m;
        Class[] ifaces = currentClass.getInterfaces();
        if (ifaces != null)
            for (int i = 0; i < ifaces.length; i++) {
                m = findMethod(ifaces[i], methodName, retType, paramTypesLen, paramTypes);
                if (m != null)
                    return m;
            }
        return null;
    }

    // Descriptor layout: owner class id '\b' method name '\b' parameter type ids... '\b' return type id '\b'
    public static Method resolveMethod(long l, long l1) {
        int index = decodeString(l, l1);
        Object o = entries[index];
        // Cached hit: a non-String entry is returned as a Method without parsing the descriptor.
        if (!(o instanceof String)) return (Method)o;
        String name = names[index];
        int start = 0;
        int len = name.indexOf('\b');
        Class topClass = resolveClass(Long.parseLong(name.substring(start, len), 36), 0);
        start = len + 1;
        len = name.indexOf('\b', start);
        String methodName = name.substring(start, len);
        // Counts the '\b' separators after the method name: for 1b\brun\b2s\b3k\b4a\b, pos starts
        // at the separator after run, and three more are found before indexOf returns -1, leaving
        // cntParams at 3, one per type id.
        int cntParams = -1;
        int pos = len;
        do {
            ++cntParams;
            ++pos;
            pos = name.indexOf('\b', pos);
        } while (pos > -1);
        // The last type id is the return type, so only cntParams - 1 are parameters, two in the
        // example; a descriptor ending right after the name's separator leaves cntParams at 0, and
        // this allocation then throws NegativeArraySizeException.
        Class[] paramTypes = new Class[cntParams - 1];
        Class ret = null;
        start = len + 1;
        // Ids are resolved left to right; ret keeps the last one, the return type, while the
        // earlier ones fill paramTypes. The trailing '\b' is required, since without it the final
        // indexOf returns -1 and substring throws.
        for (int i = 0; i < cntParams; ++i) {
            len = name.indexOf('\b', start);
            ret = resolveClass(Long.parseLong(name.substring(start, len), 36), 0);
            if (i < paramTypes.length)
                paramTypes[i] = ret;
            start = len + 1;
        }
        Class currentClass = topClass;
        // First pass: only methods declared on classes in the superclass chain, so a declaration
        // on a class is found before anything reachable only through an interface.
        while(true) {
            Method m = findDeclaredMethod(currentClass, methodName, ret, paramTypes.length, paramTypes);
            if (m != null) {
                entries[index] = m;
                return m;
            }
            if (currentClass.getName().equals("java.lang.Object"))
                break;
            currentClass = currentClass.getSuperclass();
            if (currentClass == null) {
                resolveClass(132302455349951L, 0);
                break;
            }
        }
        currentClass = topClass;
        // Second pass, restarting at topClass: for each class in the chain, its interfaces and
        // their super-interfaces are searched depth first, with the same fixed-id fallback as
        // resolveField when getSuperclass returns null.
        while(true) {
            Class[] ifaces = currentClass.getInterfaces();
            if (ifaces != null) {
                for (int i = 0; i < ifaces.length; i++) {
                    Method m = findMethod(ifaces[i], methodName, ret, paramTypes.length, paramTypes);
                    if (m != null) {
                        entries[index] = m;
                        return m;
                    }
                }
            }
            if (currentClass.getName().equals("java.lang.Object"))
                break;
            currentClass = currentClass.getSuperclass();
            if (currentClass == null)
                currentClass = resolveClass(132302455349951L, 0);
        }
        // No match in either pass: the message lists the owner, return type, name and
        // comma-separated parameter types; ret is non-null because at least one type id had to be
        // parsed to get here.
        StringBuffer sb = new StringBuffer();
        sb.append("NoSuchMethodException").append(" in ").append(topClass.getName()).append(" ").append(ret.getName()).append(" ").append(methodName).append('(');
        for (int i = 0; i < paramTypes.length; ++i) {
            sb.append(paramTypes[i].getName());
            if (i + 1 < paramTypes.length)
                sb.append(", ");
        }
        sb.append(')');
        throw new RuntimeException(sb.toString());
    }

    /**
     * Each packArgs method returns a new array holding its arguments in declared order, with
     * primitives autoboxed: packArgsObject(x) yields {x}, and a long or int argument elsewhere
     * becomes a Long or Integer.
     */
    public static Object[] packArgsObject(Object p0) {
        return new Object[]{p0};
    }
    /**
     * The char is boxed as Character and the ints as Integer, so packArgsCharObjectIntInt('x', s,
     * 1, 2) yields {Character 'x', s, Integer 1, Integer 2}.
     */
    public static Object[] packArgsCharObjectIntInt(char p0, Object p1, int p2, int p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsLongObject(long p0, Object p1) {
        return new Object[]{p0,p1};
    }
    public static Object[] packArgsLong(long p0) {
        return new Object[]{p0};
    }
    /**
     * Returns a new zero-length array on each call, for targets that take no arguments.
     */
    public static Object[] packArgsNone() {
        return new Object[]{};
    }
    public static Object[] packArgsObjectObject(Object p0, Object p1) {
        return new Object[]{p0,p1};
    }
    public static Object[] packArgsInt(int p0) {
        return new Object[]{p0};
    }
    /**
     * A boolean becomes a Boolean, so packArgsBoolean(true) yields {Boolean.TRUE}.
     */
    public static Object[] packArgsBoolean(boolean p0) {
        return new Object[]{p0};
    }
    public static Object[] packArgsCharIntIntObject(char p0, int p1, int p2, Object p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    /**
     * Six slots: the long in second position becomes a Long, and the Object arguments are stored
     * as given, null included.
     */
    public static Object[] packArgsObjectLongObjectObjectObjectObject(Object p0, long p1, Object p2, Object p3, Object p4, Object p5) {
        return new Object[]{p0,p1,p2,p3,p4,p5};
    }
    public static Object[] packArgsObjectObjectLongObject(Object p0, Object p1, long p2, Object p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsCharIntInt(char p0, int p1, int p2) {
        return new Object[]{p0,p1,p2};
    }
    public static Object[] packArgsObjectObjectLong(Object p0, Object p1, long p2) {
        return new Object[]{p0,p1,p2};
    }
    public static Object[] packArgsLongLong(long p0, long p1) {
        return new Object[]{p0,p1};
    }
    public static Object[] packArgsObjectLong(Object p0, long p1) {
        return new Object[]{p0,p1};
    }
    public static Object[] packArgsCharIntObjectObjectInt(char p0, int p1, Object p2, Object p3, int p4) {
        return new Object[]{p0,p1,p2,p3,p4};
    }
    public static Object[] packArgsLongObjectObjectObject(long p0, Object p1, Object p2, Object p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsObjectLongObject(Object p0, long p1, Object p2) {
        return new Object[]{p0,p1,p2};
    }
    public static Object[] packArgsCharIntObjectIntObject(char p0, int p1, Object p2, int p3, Object p4) {
        return new Object[]{p0,p1,p2,p3,p4};
    }
    public static Object[] packArgsBooleanLong(boolean p0, long p1) {
        return new Object[]{p0,p1};
    }
    public static Object[] packArgsObjectBoolean(Object p0, boolean p1) {
        return new Object[]{p0,p1};
    }
    public static Object[] packArgsObjectIntObject(Object p0, int p1, Object p2) {
        return new Object[]{p0,p1,p2};
    }
    public static Object[] packArgsCharObjectObjectIntInt(char p0, Object p1, Object p2, int p3, int p4) {
        return new Object[]{p0,p1,p2,p3,p4};
    }
    public static Object[] packArgsObjectObjectCharIntInt(Object p0, Object p1, char p2, int p3, int p4) {
        return new Object[]{p0,p1,p2,p3,p4};
    }
    public static Object[] packArgsObjectLongObjectObject(Object p0, long p1, Object p2, Object p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsObjectObjectCharObjectIntObjectInt(Object p0, Object p1, char p2, Object p3, int p4, Object p5, int p6) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6};
    }
    public static Object[] packArgsCharIntObjectInt(char p0, int p1, Object p2, int p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsLongObjectLong(long p0, Object p1, long p2) {
        return new Object[]{p0,p1,p2};
    }
    public static Object[] packArgsCharBooleanIntInt(char p0, boolean p1, int p2, int p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsObjectCharObjectIntObjectIntObject(Object p0, char p1, Object p2, int p3, Object p4, int p5, Object p6) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6};
    }
    public static Object[] packArgsObjectBooleanLongBoolean(Object p0, boolean p1, long p2, boolean p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsObjectObjectLongObjectObject(Object p0, Object p1, long p2, Object p3, Object p4) {
        return new Object[]{p0,p1,p2,p3,p4};
    }
    public static Object[] packArgsObjectLongBoolean(Object p0, long p1, boolean p2) {
        return new Object[]{p0,p1,p2};
    }
    public static Object[] packArgsObjectLongBooleanBoolean(Object p0, long p1, boolean p2, boolean p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsLongBoolean(long p0, boolean p1) {
        return new Object[]{p0,p1};
    }
    public static Object[] packArgsCharIntObjectBooleanInt(char p0, int p1, Object p2, boolean p3, int p4) {
        return new Object[]{p0,p1,p2,p3,p4};
    }
    public static Object[] packArgsObjectCharIntInt(Object p0, char p1, int p2, int p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    /**
     * Same shape as the packArgs methods despite the shorter name: pack(5L, a, b) yields {Long 5,
     * a, b}.
     */
    public static Object[] pack(long p0, Object p1, Object p2) {
        return new Object[]{p0,p1,p2};
    }
    public static Object[] packArgsBooleanObjectLong(boolean p0, Object p1, long p2) {
        return new Object[]{p0,p1,p2};
    }
    public static Object[] packArgsObjectBooleanLong(Object p0, boolean p1, long p2) {
        return new Object[]{p0,p1,p2};
    }
    public static Object[] packArgsLongObjectBoolean(long p0, Object p1, boolean p2) {
        return new Object[]{p0,p1,p2};
    }
    public static Object[] packArgsCharIntIntObjectObjectObject(char p0, int p1, int p2, Object p3, Object p4, Object p5) {
        return new Object[]{p0,p1,p2,p3,p4,p5};
    }
    public static Object[] packArgsCharObjectObjectObjectIntInt(char p0, Object p1, Object p2, Object p3, int p4, int p5) {
        return new Object[]{p0,p1,p2,p3,p4,p5};
    }
    public static Object[] packArgsObjectIntObjectCharIntLongInt(Object p0, int p1, Object p2, char p3, int p4, long p5, int p6) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6};
    }
    /**
     * One of three nine-argument packers: the longs at indexes 2 and 7 become Long and the boolean
     * at index 8 becomes Boolean.
     */
    public static Object[] packArgsObjectObjectLongObjectObjectObjectObjectLongBoolean(Object p0, Object p1, long p2, Object p3, Object p4, Object p5, Object p6, long p7, boolean p8) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6,p7,p8};
    }
    public static Object[] packArgsObjectLongObjectIntObjectLongObject(Object p0, long p1, Object p2, int p3, Object p4, long p5, Object p6) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6};
    }
    public static Object[] packArgsObjectObjectLongIntObjectLongObjectObject(Object p0, Object p1, long p2, int p3, Object p4, long p5, Object p6, Object p7) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6,p7};
    }
    public static Object[] packArgsCharIntObjectObjectIntObjectInt(char p0, int p1, Object p2, Object p3, int p4, Object p5, int p6) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6};
    }
    public static Object[] packArgsObjectObjectLongBooleanObject(Object p0, Object p1, long p2, boolean p3, Object p4) {
        return new Object[]{p0,p1,p2,p3,p4};
    }
    public static Object[] packArgsObjectObjectObjectObjectObjectLongObject(Object p0, Object p1, Object p2, Object p3, Object p4, long p5, Object p6) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6};
    }
    public static Object[] packArgsObjectCharObjectIntIntObject(Object p0, char p1, Object p2, int p3, int p4, Object p5) {
        return new Object[]{p0,p1,p2,p3,p4,p5};
    }
    public static Object[] packArgsObjectObjectLongInt(Object p0, Object p1, long p2, int p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsObjectLongObjectObjectObjectInt(Object p0, long p1, Object p2, Object p3, Object p4, int p5) {
        return new Object[]{p0,p1,p2,p3,p4,p5};
    }
    public static Object[] packArgsObjectObjectObjectLong(Object p0, Object p1, Object p2, long p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsObjectIntLong(Object p0, int p1, long p2) {
        return new Object[]{p0,p1,p2};
    }
    public static Object[] packArgsCharIntObjectIntObjectObject(char p0, int p1, Object p2, int p3, Object p4, Object p5) {
        return new Object[]{p0,p1,p2,p3,p4,p5};
    }
    public static Object[] packArgsObjectObjectIntCharObjectLongIntIntInt(Object p0, Object p1, int p2, char p3, Object p4, long p5, int p6, int p7, int p8) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6,p7,p8};
    }
    public static Object[] packArgsObjectObjectIntLongObjectLongObject(Object p0, Object p1, int p2, long p3, Object p4, long p5, Object p6) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6};
    }
    public static Object[] packArgsLongObjectObjectObjectObjectObjectObject(long p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6};
    }
    public static Object[] packArgsObjectCharIntIntObjectObject(Object p0, char p1, int p2, int p3, Object p4, Object p5) {
        return new Object[]{p0,p1,p2,p3,p4,p5};
    }
    /**
     * Three booleans and an int yield {Boolean, Boolean, Boolean, Integer} in that order.
     */
    public static Object[] packArgsBooleanBooleanBooleanInt(boolean p0, boolean p1, boolean p2, int p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsObjectObjectObjectObject(Object p0, Object p1, Object p2, Object p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsCharObjectIntIntObject(char p0, Object p1, int p2, int p3, Object p4) {
        return new Object[]{p0,p1,p2,p3,p4};
    }
    public static Object[] packArgsObjectCharObjectIntInt(Object p0, char p1, Object p2, int p3, int p4) {
        return new Object[]{p0,p1,p2,p3,p4};
    }
    public static Object[] packArgsBooleanCharIntInt(boolean p0, char p1, int p2, int p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsCharObjectObjectIntIntLongObjectObject(char p0, Object p1, Object p2, int p3, int p4, long p5, Object p6, Object p7) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6,p7};
    }
    public static Object[] packArgsObjectObjectLongLongObjectObjectLongObject(Object p0, Object p1, long p2, long p3, Object p4, Object p5, long p6, Object p7) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6,p7};
    }
    public static Object[] packArgsObjectLongLongObjectObjectIntObjectObjectObject(Object p0, long p1, long p2, Object p3, Object p4, int p5, Object p6, Object p7, Object p8) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6,p7,p8};
    }
    public static Object[] packArgsObjectInt(Object p0, int p1) {
        return new Object[]{p0,p1};
    }
    public static Object[] packArgsObjectLongLongObject(Object p0, long p1, long p2, Object p3) {
        return new Object[]{p0,p1,p2,p3};
    }
    public static Object[] packArgsObjectLongLong(Object p0, long p1, long p2) {
        return new Object[]{p0,p1,p2};
    }
    public static Object[] packArgsObjectObjectObjectObjectObjectLong(Object p0, Object p1, Object p2, Object p3, Object p4, long p5) {
        return new Object[]{p0,p1,p2,p3,p4,p5};
    }
    public static Object[] packArgsObjectObjectLongBooleanObjectObjectObject(Object p0, Object p1, long p2, boolean p3, Object p4, Object p5, Object p6) {
        return new Object[]{p0,p1,p2,p3,p4,p5,p6};
    }
    public static Object[] packArgsLongObjectBooleanObjectObject(long p0, Object p1, boolean p2, Object p3, Object p4) {
        return new Object[]{p0,p1,p2,p3,p4};
    }
    public static Object[] packArgsCharObjectIntObjectInt(char p0, Object p1, int p2, Object p3, int p4) {
        return new Object[]{p0,p1,p2,p3,p4};
    }
    /**
     * packArgsLongInt(7L, 3) yields {Long 7, Integer 3}; the two boxes keep their distinct wrapper
     * types.
     */
    public static Object[] packArgsLongInt(long p0, int p1) {
        return new Object[]{p0,p1};
    }
}
