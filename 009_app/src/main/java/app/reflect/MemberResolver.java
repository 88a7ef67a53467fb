/*
 * Turns pairs of numeric ids into loaded classes, fields and methods for reflective use, and turns
 * stored character data back into strings. Each pair goes through resolveString to an index into
 * the parallel arrays encoded and decoded. A slot holds a String until its first resolution and is
 * then overwritten with the resulting Class, Field or Method, so later calls with the same pair
 * return the cached object without searching again. Field and method entries in decoded are
 * '\b'-separated descriptors whose base-36 class ids are fed back through loadClass, so one
 * resolution can fill several slots. The packArgs overloads box arguments into Object arrays, and
 * decodeString undoes a rolling per-character XOR over encodedStrings, caching results in
 * decodedStrings with no locking.
 */
package app.reflect;

import com.intellij.ide.U.P.ae;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Every member is static, so the four arrays are shared by all callers of the class and stay
 * filled while the class stays loaded; a slot, once resolved, is never put back into its String
 * form.
 */
public class MemberResolver {

    /**
     * Per-slot state: a String element means the slot has not been resolved yet, and resolution
     * replaces it with a Class, Field or Method, so the runtime type of the element doubles as the
     * resolved flag. Each slot must only be resolved by the one method matching its kind, because
     * the cached object is cast back to that kind.
     */
    private static final Object[] encoded;
    /**
     * Text for each slot at the same index as encoded: a class name for loadClass, or a
     * '\b'-separated descriptor for resolveField and resolveMethod. It is read only while the
     * matching encoded slot still holds a String.
     */
    private static final String[] decoded;

    /**
     * Computed once while the class is initialized, from a chain of two calls on ae; an exception
     * thrown there fails initialization of the whole class.
     */
    private static final long key = ae.a(-8220322214304803430L, 5901293207746747983L, null).a(232216079398294L);

    /**
     * Stored character data for decodeString, indexed by a 16-bit value, so the array must be long
     * enough for every index callers can produce, up to 65536 entries. Entries are never changed,
     * because decoding works on a copy of their characters.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: null means the entry has not been decoded yet, and a
     * filled entry holds the interned result that every later call returns as-is.
     */
    private static final String[] decodedStrings;

    /**
     * Loads the class named by the {@link String} stored at the index derived from <code>id</code>
     * and <code>seed</code> in the <code>decoded</code> array.
     * A reference to the loaded {@link Class} is also stored at that position in the
     * <code>encoded</code> array for future use.
     *
     * @param id
     * @param seed
     * @return the {@link Class}.
     */
    private static Class loadClass(long id, long seed) {

        Class clazz;
        // The pair (id, seed) only picks the slot; the class name itself comes from decoded at
        // that slot. resolveField and resolveMethod call this with seed 0 and an id parsed from
        // their descriptors.
        int index = resolveString(id, seed);

        // The slot is read once into o so the String check and the later cast see the same value
        // even if another thread writes the slot meanwhile; with no locking, two threads may both
        // load the class and each store it.
        Object o = encoded[index];
        try {
            if (o instanceof String) {
                // Class.forName with one argument uses the class loader that defined this class
                // and initializes the target, so static initializers of the loaded class run
                // during the first resolution of its slot.
                clazz = Class.forName(decoded[index]);

                // Save for future use
                encoded[index] = clazz;
                // After the store, later calls with the same pair skip Class.forName and take the
                // cached path below.
                return clazz;
            }
        }
        catch (Exception e) {
            // Only Exceptions such as ClassNotFoundException are caught, and they are rethrown
            // with just their toString text, so the original stack trace and cause are dropped;
            // Errors such as NoClassDefFoundError or ExceptionInInitializerError are not
            // Exceptions and pass through unwrapped.
            throw new RuntimeException(e.toString());
        }

        // use previous value
        clazz = (Class) o;
        // Reached when the slot was already replaced by a Class. A slot holding a Field or Method
        // instead fails this cast with ClassCastException, so class ids must never share a slot
        // with member descriptors.
        return clazz;
    }

    /**
     * Searches for a {@link java.lang.reflect.Field} with the name <code>name</code> that may be declared
     * in <code>clazz</code> and has type <code>type</code>.
     *
     * @param clazz
     * @param name
     * @param type
     * @return the <code>Field</code> object, <code>null</code> if the <code>clazz</code> doesn't declare a
     * <code>Field</code> the name <code>name</code> and type <code>type</code>.
     */
    private static Field findDeclaredField(Class clazz, String name, Class type) {

        // Iterate over the Field array to check if the required field is declared
        // and return it if found.
        Field[] fields = clazz.getDeclaredFields();
        // getDeclaredFields covers every access level but nothing inherited; inheritance is
        // handled by the callers walking interfaces and superclasses. The array order is not
        // specified, which does not matter because a class cannot declare two fields with the same
        // name and type.
        for (Field field : fields) {
            // The type is compared with == on Class objects, so it must be the exact declared
            // type: int.class does not match Integer, and a subtype of the declared type does not
            // match either. Comparing the type as well as the name keeps the lookup exact for
            // class files that declare two fields with one name and different types.
            if ((field.getName().equals(name)) && (field.getType() == type)) {
                return field;
            }
        }
        // null is the not-found signal that findField and resolveField use to move on to the next
        // place to look.
        return null;
    }

    /**
     * Searches for a {@link java.lang.reflect.Field} declared in <code>clazz</code> or in
     * the interfaces of <code>clazz</code> (recursively) that has the
     * name <code>name</code> and the type <code>type</code>.
     *
     * @param clazz
     * @param name
     * @param type
     * @return the <code>Field</code> object, <code>null</code> if neither <code>clazz</code> nor any of
     * its interfaces declares a <code>Field</code> the name <code>name</code> and type <code>type</code>.
     */
    private static Field findField(Class clazz, String name, Class type) {

        Field field;

        // check the current class first
        if ((field = findDeclaredField(clazz, name, type)) != null) {
            // A field declared directly on clazz wins over any field of the same name and type on
            // its interfaces.
            return field;
        }

        Class[] ifaces;

        // check the interfaces
        if ((ifaces = clazz.getInterfaces()) != null) {
            // getInterfaces returns the directly implemented or extended interfaces in declaration
            // order, or an empty array when there are none, in which case the loop does nothing.
            // The search is depth first: the first listed interface and all its superinterfaces
            // are searched before the second listed interface.
            for (int i = 0; i < ifaces.length; i++) {
                // Recursion ends because the interface graph has no cycles; an interface reached
                // along two paths is simply searched twice. Fields found here are interface
                // constants, which are always static.
                if ((field = findField(ifaces[i], name, type)) != null)
                    return field;
            }
        }

        // Superclasses are not searched here; resolveField walks them itself and calls this only
        // on interfaces.
        return null;
    }

    /**
     * Resolves the {@link java.lang.reflect.Field} described by the entry at the index derived from
     * the two arguments. The entry holds the declaring class id, the field name and the field type id,
     * separated by '\b'. The declaring class, its interfaces and its superclasses are searched, and
     * the result is cached.
     *
     * @param encodedClass
     * @param encodedNameAndTypes
     * @return the <code>Field</code> object.
     * @throws RuntimeException if no matching field is found.
     */
    public static Field resolveField(long encodedClass, long encodedNameAndTypes) {

        Field field;
        // encodedClass and encodedNameAndTypes only select the slot; everything about the field is
        // read from the descriptor text in decoded.
        int index = resolveString(encodedClass, encodedNameAndTypes);

        // As in loadClass, the slot is read once and its runtime type chooses between first
        // resolution and returning the cached Field.
        Object o = encoded[index];
        if (o instanceof String) {

            // Descriptor layout is classId\bfieldName\btypeId with ids written in base 36; for
            // example the entry a\bcount\bz names field count on class id 10 with type id 35.
            String nameAndTypes = decoded[index];

            // Find the first delimiter
            int start = 0;
            // A descriptor without this delimiter makes indexOf return -1, and the substring below
            // then throws StringIndexOutOfBoundsException; the same happens when the second
            // delimiter is missing.
            int end = nameAndTypes.indexOf('\b');

            // Declaring class
            String s = nameAndTypes.substring(start, end);
            // Long.parseLong with radix 36 reads digits 0-9 and letters a-z in either case, so a
            // is 10 and 10 is 36; any other character throws NumberFormatException. The declaring
            // class is loaded before the field type, so class initialization runs in that order.
            Class declaringClass = loadClass(Long.parseLong(s, 36), 0);
            // declaringClass stays fixed for the error message while clazz moves up the superclass
            // chain.
            Class clazz = declaringClass;

            // Field name
            start = end + 1;
            end = nameAndTypes.indexOf('\b', start);
            // The name is whatever text lies between the first and second delimiters and is
            // compared exactly, case included.
            String fieldName = nameAndTypes.substring(start, end);

            // Type of the field
            start = end + 1;
            // Everything after the second delimiter is taken as the type id, so a trailing
            // delimiter here would become part of the number and make parseLong throw.
            s = nameAndTypes.substring(start);
            Class fieldType = loadClass(Long.parseLong(s, 36), 0);

            Class[] ifaces;

            // Each pass searches one class of the chain in the order Java uses for field lookup:
            // fields declared on the class, then its interfaces and their superinterfaces, then
            // the superclass on the next pass. For class C extends B that is C, C's interfaces, B,
            // B's interfaces, and finally Object. The loop only ends by returning a Field or by
            // the throw at java.lang.Object.
            do {

                // check the current class first
                if ((field = findDeclaredField(clazz, fieldName, fieldType)) != null) {
                    // Caching the Field in the slot means later calls for this pair skip parsing
                    // the descriptor and both loadClass calls above.
                    encoded[index] = field;
                    return field;
                }

                // Interfaces
                if ((ifaces = clazz.getInterfaces()) != null) {
                    // findField recurses into superinterfaces, so a constant inherited through
                    // several interface levels is still found here.
                    for (int i = 0; i < ifaces.length; i++) {
                        if ((field = findField(ifaces[i], fieldName, fieldType)) != null) {
                            encoded[index] = field;
                            return field;
                        }
                    }
                }

                // Stop at java.lang.Object
                if (clazz.getName().equals("java.lang.Object")) {

                    // Object itself was searched before this check, so reaching here means no
                    // class in the chain and none of their interfaces declared the field.
                    StringBuffer sb = new StringBuffer();
                    // The message is NoSuchFieldException in, then the declaring class, field type
                    // and field name separated by spaces; it is a plain RuntimeException, not
                    // java.lang.NoSuchFieldException, so callers catching that checked type will
                    // not see it.
                    sb.append("NoSuchFieldException in ").append(declaringClass.getName()).append(' ').
                            append(fieldType.getName()).append(' ').append(fieldName);
                    throw new RuntimeException((sb.toString()));
                }

                // Get superclass of the current class
                clazz = clazz.getSuperclass();

                // No superclass: continue from a fixed class loaded by its id
                if (clazz == null) {
                    // getSuperclass returns null for interfaces and primitive types, which never
                    // reach Object through the chain, so the walk continues from the class in the
                    // slot with this fixed id; that class is then searched on the next pass like
                    // any other.
                    clazz = loadClass(1971380790310681L, 0);
                }
            }
            while (true);
        }

        // Already resolved and cached.
        return (Field) o;
    }

    /**
     * Searches for a {@link java.lang.reflect.Method} with the name <code>name</code> that may be
     * declared in <code>clazz</code> and has its return type
     * as <code>rType</code>, <code>pCount</code> parameters whose type match the corresponding
     * parameter in <code>pTypes</code>.
     *
     * @param clazz
     * @param name
     * @param rType
     * @param pCount
     * @param pTypes
     * @return the <code>Method</code> object, <code>null</code> if the <code>clazz</code> doesn't
     * declare a <code>Method</code> the name <code>name</code> with <code>pCount</code> parameters
     * that match the corresponding parameter in <code>pTypes</code>.
     */
    private static Method findDeclaredMethod(Class clazz, String name, Class rType, int pCount, Class[] pTypes) {

        // Iterate over the Method array to check if the required method is declared
        // and return it if found.
        Method[] methods = clazz.getDeclaredMethods();
        // getDeclaredMethods covers all access levels but neither inherited methods nor
        // constructors. Because the return type is compared exactly, a class declaring two methods
        // with one name and parameter list but different return types, as with covariant
        // overrides, is matched to the one whose return type equals rType.
        for (Method method : methods) {

            // Match method name
            if (method.getName().equals(name)) {

                // Match return type
                if (method.getReturnType() == rType) {

                    // Get parameter information
                    Class[] parameterTypes = method.getParameterTypes();

                    // Match parameter count
                    if (parameterTypes.length == pCount) {

                        // Match parameter types
                        int i;
                        // pTypes must hold at least pCount entries; each parameter is compared by
                        // identity, so Object does not match String and int.class does not match
                        // Integer. The loop stops at the first mismatch, leaving i below pCount.
                        for (i = 0; i < pCount; i++) {
                            if (parameterTypes[i] != pTypes[i])
                                break;
                        }

                        // Return the Method object if all the conditions have been met.
                        if (i == pCount)
                            return method;
                    }
                }
            }
        }
        // null lets findMethod and resolveMethod move on; with pCount 0, the first method of that
        // name and return type taking no parameters matches at once.
        return null;
    }

    /**
     * Searches for a {@link java.lang.reflect.Method} declared in <code>clazz</code> or in
     * the interfaces of <code>clazz</code> (recursively) that has the
     * name <code>name</code>, return type <code>rType</code>, <code>pCount</code> parameters whose
     * type match the corresponding parameter in <code>pTypes</code>.
     *
     * @param clazz
     * @param name
     * @param rType
     * @param pCount
     * @param pTypes
     * @return the <code>Method</code> object, <code>null</code> if neither <code>clazz</code> nor any of
     * its interfaces declares a <code>Method</code> the name <code>name</code> with <code>pCount</code>
     * parameters that match the corresponding parameter in <code>pTypes</code>.
     */
    private static Method findMethod(Class clazz, String name, Class rType, int pCount, Class[] pTypes) {

        Method method;

        // check the current class first
        if ((method = findDeclaredMethod(clazz, name, rType, pCount, pTypes)) != null) {
            // A method declared on clazz itself wins over one declared on any of its interfaces.
            return method;
        }

        // check the interfaces
        Class[] ifaces;
        if ((ifaces = clazz.getInterfaces()) != null) {
            // Walks the directly implemented interfaces in declaration order; getInterfaces gives
            // an empty array when there are none.
            for (int j = 0; j < ifaces.length; j++) {
                // Each interface and all its superinterfaces are searched before the next sibling,
                // so the first match in that depth-first order is returned even if an interface
                // later in the list also declares the method.
                if ((method = findMethod(ifaces[j], name, rType, pCount, pTypes)) != null) {
                    return method;
                }
            }
        }

        // Superclasses are left to resolveMethod, which calls this for each class of the chain.
        return null;
    }

    /**
     * Resolves the {@link java.lang.reflect.Method} described by the entry at the index derived from
     * the two arguments. The entry holds the declaring class id, the method name, the parameter type ids
     * and the return type id, separated by '\b'. The declaring class and its superclasses are searched
     * first, then their interfaces, and the result is cached.
     *
     * @param encodedClass
     * @param encodedMethodDesc
     * @return the <code>Method</code> object.
     * @throws RuntimeException if no matching method is found.
     */
    public static Method resolveMethod(long encodedClass, long encodedMethodDesc) {

        Method method;
        // As in resolveField, the pair selects the slot and the method is described entirely by
        // the text in decoded.
        int index = resolveString(encodedClass, encodedMethodDesc);

        Object o = encoded[index];
        if (o instanceof String) {

            // Descriptor layout is classId\bname\b, then for each parameter its type id followed
            // by \b, then the return type id followed by a final \b; all ids are base 36 and go
            // through loadClass.
            String methodDesc = decoded[index];

            // Find the first delimiter
            int start = 0;
            // A missing first or second delimiter makes substring throw
            // StringIndexOutOfBoundsException, as in resolveField.
            int end = methodDesc.indexOf('\b');

            // Declaring class
            String s = methodDesc.substring(start, end);
            // Loading the declaring class first means its static initializer runs before any
            // parameter or return type class is loaded.
            Class declaringClass = loadClass(Long.parseLong(s, 36), 0);
            Class clazz = declaringClass;

            // Method name
            start = end + 1;
            end = methodDesc.indexOf('\b', start);
            String methodName = methodDesc.substring(start, end);
            // nameEnd keeps the position of the delimiter after the name, so the type ids can be
            // read in a second pass after the counting loop leaves end at -1.
            int nameEnd = end;

            // count the number of '\b's after the method name
            int numberOfDelimiters = -1;
            // Counts the delimiters after the name: each pass moves start past the previous
            // delimiter and looks for the next. Traced on c\bget\b1\b2\b, the name ends at index
            // 5, delimiters are found at 7 and 9, and the search from 10 fails, giving 2.
            do {
                start = end + 1;
                // Starts at -1 because the body runs once before the first search, so that first
                // increment counts nothing found yet.
                numberOfDelimiters++;
            }
            while ((end = methodDesc.indexOf('\b', start)) > -1);

            // get the return type and the parameter count
            int pCount = numberOfDelimiters - 1;
            // pCount is one less than the delimiter count because the last id is the return type;
            // the trace above gives one parameter. A descriptor with nothing after the name yields
            // 0 delimiters and pCount -1, and this allocation throws NegativeArraySizeException; a
            // method without parameters is written classId\bname\breturnId\b.
            Class[] pTypes = new Class[pCount];
            // rType receives every id in turn and keeps only the last, which is the return type.
            Class rType = null;
            start = nameEnd + 1;
            // Second pass over the same delimiters, starting again just after the name.
            for (int i = 0; i < numberOfDelimiters; i++) {

                // Parameter types first, the last one is the return type
                end = methodDesc.indexOf('\b', start);
                // Every id is read up to the delimiter that follows it, so an id with no \b after
                // it is never read at all.
                s = methodDesc.substring(start, end);
                // Parameter classes are loaded in order before the return type, each through its
                // own slot, so resolving one method can initialize several classes.
                rType = loadClass(Long.parseLong(s, 36), 0);

                if (i < pCount) {
                    // Only the first pCount ids go into pTypes; the class from the last iteration
                    // stays in rType alone.
                    pTypes[i] = rType;
                }

                // Skip to the next list
                start = end + 1;
            }

            // First phase: methods declared on the declaring class and then on each superclass up
            // to Object, without any interface. Because this phase finishes before interfaces are
            // searched, an implementation anywhere in the superclass chain wins over a matching
            // interface method, default methods on the declaring class's own interfaces included.
            do {

                // check the current class first
                if ((method = findDeclaredMethod(clazz, methodName, rType, pCount, pTypes)) != null) {
                    // The Method is cached in the slot, so later calls skip parsing, class loading
                    // and both search phases.
                    encoded[index] = method;
                    return method;
                }

                // Stop at java.lang.Object
                if (clazz.getName().equals("java.lang.Object")) {
                    // Object has now been searched, so the class phase is over and the interface
                    // phase starts.
                    break;
                }

                // Get superclass of the current class
                clazz = clazz.getSuperclass();

                // No superclass: load the fixed class by its id and stop
                if (clazz == null) {
                    // An interface or primitive declaring type has no superclass; the fixed class
                    // id is loaded here, but break leaves at once, so that class is not searched
                    // in this phase and the only effect is filling its slot.
                    clazz = loadClass(1971380790310681L, 0);
                    break;
                }
            }
            while (true);

            // check the interfaces
            clazz = declaringClass;
            // Second phase restarts from the declaring class and, for each class in the chain,
            // searches its interfaces depth first through findMethod, which also recurses into
            // superinterfaces.
            Class[] ifaces;
            // The interfaces of a class are tried before those of its superclass, so a closer
            // interface wins when two declare the same signature.
            do {

                if ((ifaces = clazz.getInterfaces()) != null) {
                    for (int i = 0; i < ifaces.length; i++) {
                        // findMethod applies the same exact name, return type and parameter
                        // comparison as the first phase.
                        if ((method = findMethod(ifaces[i], methodName, rType, pCount, pTypes)) != null) {
                            encoded[index] = method;
                            return method;
                        }
                    }
                }

                // Stop at java.lang.Object
                if (clazz.getName().equals("java.lang.Object")) {
                    // Reaching Object here means no class and no interface in the chain matched,
                    // and control falls through to the exception.
                    break;
                }

                // Get superclass
                clazz = clazz.getSuperclass();
                if (clazz == null) {
                    // Unlike the first phase, the walk continues from the fixed class id loaded
                    // here, so its interfaces are searched on the next pass.
                    clazz = loadClass(1971380790310681L, 0);
                }
            }
            while (true);

            // Unable to find the declared method, construct the error message and
            // throw a RuntimeException
            StringBuffer sb = new StringBuffer();
            // The message has the form NoSuchMethodException in Decl Ret name(P1, P2) built from
            // Class.getName, so array types show in their binary form such as [I; as with fields,
            // it is a plain RuntimeException, not java.lang.NoSuchMethodException.
            sb.append("NoSuchMethodException in ").append(declaringClass.getName()).append(' ').
                    append(rType.getName()).append(' ').append(methodName).append('(');

            int i = 0;
            // The pre-increment test adds a separator only when another name follows, so one
            // parameter prints as name(P1) and none as name().
            while (i < pCount) {
                sb.append(pTypes[i].getName());
                if (++i < pCount) {
                    sb.append(", ");
                }
            }
            sb.append(')');

            throw new RuntimeException((sb.toString()));
        }

        // Already resolved and cached.
        return (Method) o;
    }

    /**
     * 0 args.
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs() {

        // A fresh zero-length array on each call, so callers may keep or change it without
        // affecting other calls.
        Object[] args = new Object[0];

        return args;
    }

    /**
     * 1 primitive arg.
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(long l0) {

        Object[] args = new Object[1];

        // new Long always creates a distinct box, so the element equals, but is never the same
        // object as, Long.valueOf of the same value.
        args[0] = new Long(l0);

        return args;
    }

    /**
     * 1 primitive arg.
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(int i0) {

        Object[] args = new Object[1];

        // A byte, short or char argument widens to int and lands here as an Integer; an Integer
        // object selects the Object overload instead, since matching by subtyping is tried before
        // unboxing.
        args[0] = new Integer(i0);

        return args;
    }

    /**
     * 1 primitive arg.
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(boolean b0) {

        Object[] args = new Object[1];

        // A fresh Boolean, not Boolean.TRUE or Boolean.FALSE, so == against those constants is
        // false even when the value matches.
        args[0] = new Boolean(b0);

        return args;
    }

    /**
     * 1 object arg.
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(Object o0) {

        Object[] args = new Object[1];

        // The reference is stored as given, null included, and arrays or other mutable objects are
        // not copied.
        args[0] = o0;

        return args;
    }

    /**
     * 2 primitive args.
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(boolean b0, boolean b1) {

        Object[] args = new Object[2];

        // Element order follows parameter order, each flag in its own new Boolean.
        args[0] = new Boolean(b0);
        args[1] = new Boolean(b1);

        return args;
    }

    /**
     * 2 primitive args.
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(int i0, int i1) {

        Object[] args = new Object[2];

        // Two independent boxes, even when i0 equals i1.
        args[0] = new Integer(i0);
        args[1] = new Integer(i1);

        return args;
    }

    /**
     * 1 primitive arg and 1 object arg
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(int i0, Object o1) {

        Object[] args = new Object[2];

        // Position 0 holds the boxed int and position 1 the reference unchanged, matching the
        // parameter order.
        args[0] = new Integer(i0);
        args[1] = o1;

        return args;
    }

    /**
     * 1 primitive arg and 1 object arg
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(long l0, Object o1) {

        Object[] args = new Object[2];

        // l0 stays a Long even when its value would fit in an int, so a receiving method must take
        // long or Long at this position.
        args[0] = new Long(l0);
        args[1] = o1;

        return args;
    }

    /**
     * 1 object arg and 1 primitive arg
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(Object o0, int i0) {

        Object[] args = new Object[2];

        // Here the reference comes first and the Integer second; the parameter name i0 does not
        // mean position 0.
        args[0] = o0;
        args[1] = new Integer(i0);

        return args;
    }

    /**
     * 1 object arg and 1 primitive arg
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(Object o0, boolean b0) {

        Object[] args = new Object[2];

        args[0] = o0;
        // The boolean is boxed into position 1, after the reference.
        args[1] = new Boolean(b0);

        return args;
    }

    /**
     * 1 object arg and 1 primitive arg
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(Object o0, long l0) {

        Object[] args = new Object[2];

        args[0] = o0;
        // The long is boxed into position 1, after the reference; an int argument in that position
        // selects the (Object, int) overload instead.
        args[1] = new Long(l0);

        return args;
    }

    /**
     * 2 object args
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(Object o0, Object o1) {

        Object[] args = new Object[2];

        // Both references are stored unchanged; a call with two int arguments selects
        // packArgs(int, int) rather than this overload.
        args[0] = o0;
        args[1] = o1;

        return args;
    }

    /**
     * 3 object args
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(Object o0, Object o1, Object o2) {

        Object[] args = new Object[3];

        // No overload takes three primitives, so primitive arguments reach this one as ordinary
        // autoboxed values, which may reuse cached instances unlike the explicit boxing elsewhere
        // here.
        args[0] = o0;
        args[1] = o1;
        args[2] = o2;

        return args;
    }

    /**
     * 4 object args
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(Object o0, Object o1, Object o2, Object o3) {

        Object[] args = new Object[4];

        // Length is fixed at four; unlike a varargs method, each argument count needs its own
        // overload.
        args[0] = o0;
        args[1] = o1;
        args[2] = o2;
        args[3] = o3;

        return args;
    }

    /**
     * 6 object args
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(Object o0, Object o1, Object o2, Object o3, Object o4, Object o5) {

        Object[] args = new Object[6];

        // There is no five-argument overload, so a five-argument call does not compile rather than
        // selecting this one.
        args[0] = o0;
        args[1] = o1;
        args[2] = o2;
        args[3] = o3;
        args[4] = o4;
        args[5] = o5;

        return args;
    }

    /**
     * 4 primitive args
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(boolean b0, boolean b1, boolean b2, int i3) {

        Object[] args = new Object[4];

        // The three booleans fill positions 0 to 2 and the int goes last at position 3.
        args[0] = new Boolean(b0);
        args[1] = new Boolean(b1);
        args[2] = new Boolean(b2);
        args[3] = new Integer(i3);

        return args;
    }

    /**
     * 3 args (Object, long, Object)
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(Object o0, long l1, Object o2) {

        Object[] args = new Object[3];

        args[0] = o0;
        // The middle long is boxed while the references at positions 0 and 2 are stored unchanged.
        args[1] = new Long(l1);
        args[2] = o2;

        return args;
    }

    /**
     * 3 args (Object, int, Object)
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(Object o0, int i1, Object o2) {

        Object[] args = new Object[3];

        args[0] = o0;
        // An int in the middle becomes an Integer; a long argument in that position selects the
        // (Object, long, Object) overload instead.
        args[1] = new Integer(i1);
        args[2] = o2;

        return args;
    }

    /**
     * 4 args (Object, long, long, Object)
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(Object o0, long l1, long l2, Object o3) {

        Object[] args = new Object[4];

        args[0] = o0;
        // Both longs get separate Long boxes at positions 1 and 2.
        args[1] = new Long(l1);
        args[2] = new Long(l2);
        args[3] = o3;

        return args;
    }

    /**
     * 2 args (long, short)
     *
     * @return Object array containing all the argument objects.
     */
    public static Object[] packArgs(long l0, short s1) {

        Object[] args = new Object[2];

        args[0] = new Long(l0);
        // The short keeps its own box type, Short, rather than becoming an Integer; an int literal
        // as the second argument does not select this overload, since invocation does not narrow,
        // and boxes into packArgs(long, Object) instead.
        args[1] = new Short(s1);

        return args;
    }

    /**
     * Decodes the string at the index derived from <code>keyIndex</code> and <code>seed</code>
     * and caches the result.
     *
     * @param keyIndex value combined with <code>seed</code> to get the string index.
     * @param key value combined with <code>seed</code> to get the two starting keys.
     * @param seed
     * @return the decoded <code>String</code>
     */
    private static String decodeString(int keyIndex, int key, int seed) {
        // keyIndex, seed and a fixed constant are XORed and masked to the low 16 bits, so the
        // index is always in 0-65535 whatever the signs of the inputs; a value of -1 before
        // masking becomes 65535.
        keyIndex = (keyIndex ^ seed ^ 0xFFFFC190) & 65535;
        // Without locking, two threads can both see null here and both decode the entry, each
        // storing an equal interned String.
        if (decodedStrings[keyIndex] == null) {
            // seed is folded into key as well, so the same key with another seed gives different
            // starting values.
            key = key ^ seed;

            // Low byte of the key
            int key1 = key & 255;

            // High byte of the 16 bit(short) version of key
            int key2 = (key & 65535) >>> 8;

            // toCharArray returns a new array, so the XOR below writes into that copy and
            // encodedStrings keeps its stored form. An empty entry has no element 0 and throws
            // ArrayIndexOutOfBoundsException in the switch.
            char[] encodedString = encodedStrings[keyIndex].toCharArray();

            // Offset chosen by the first character
            int seedValue, count1, count2;
            // Only the low 8 bits of the first character choose the table value, read before the
            // loop below changes that character; values 0 to 254 have their own case and 255 falls
            // to default, so every character picks exactly one value.
            switch (encodedString[0] & 255) {
                case 0:
                    seedValue = 174;
                    break;
                case 1:
                    seedValue = 76;
                    break;
                case 2:
                    seedValue = 199;
                    break;
                case 3:
                    seedValue = 3;
                    break;
                case 4:
                    seedValue = 105;
                    break;
                case 5:
                    seedValue = 99;
                    break;
                case 6:
                    seedValue = 125;
                    break;
                case 7:
                    seedValue = 249;
                    break;
                case 8:
                    seedValue = 145;
                    break;
                case 9:
                    seedValue = 104;
                    break;
                case 10:
                    seedValue = 201;
                    break;
                case 11:
                    seedValue = 55;
                    break;
                case 12:
                    seedValue = 177;
                    break;
                case 13:
                    seedValue = 169;
                    break;
                case 14:
                    seedValue = 228;
                    break;
                case 15:
                    seedValue = 63;
                    break;
                case 16:
                    seedValue = 84;
                    break;
                case 17:
                    seedValue = 152;
                    break;
                case 18:
                    seedValue = 19;
                    break;
                case 19:
                    seedValue = 136;
                    break;
                case 20:
                    seedValue = 220;
                    break;
                case 21:
                    seedValue = 92;
                    break;
                case 22:
                    seedValue = 193;
                    break;
                case 23:
                    seedValue = 107;
                    break;
                case 24:
                    seedValue = 194;
                    break;
                case 25:
                    seedValue = 139;
                    break;
                case 26:
                    seedValue = 189;
                    break;
                case 27:
                    seedValue = 47;
                    break;
                case 28:
                    seedValue = 37;
                    break;
                case 29:
                    seedValue = 173;
                    break;
                case 30:
                    seedValue = 154;
                    break;
                case 31:
                    seedValue = 248;
                    break;
                case 32:
                    seedValue = 48;
                    break;
                case 33:
                    seedValue = 89;
                    break;
                case 34:
                    seedValue = 73;
                    break;
                case 35:
                    seedValue = 179;
                    break;
                case 36:
                    seedValue = 252;
                    break;
                case 37:
                    seedValue = 117;
                    break;
                case 38:
                    seedValue = 12;
                    break;
                case 39:
                    seedValue = 215;
                    break;
                case 40:
                    seedValue = 59;
                    break;
                case 41:
                    seedValue = 77;
                    break;
                case 42:
                    seedValue = 227;
                    break;
                case 43:
                    seedValue = 148;
                    break;
                case 44:
                    seedValue = 140;
                    break;
                case 45:
                    seedValue = 49;
                    break;
                case 46:
                    seedValue = 50;
                    break;
                case 47:
                    seedValue = 67;
                    break;
                case 48:
                    seedValue = 82;
                    break;
                case 49:
                    seedValue = 221;
                    break;
                case 50:
                    seedValue = 180;
                    break;
                case 51:
                    seedValue = 158;
                    break;
                case 52:
                    seedValue = 22;
                    break;
                case 53:
                    seedValue = 58;
                    break;
                case 54:
                    seedValue = 18;
                    break;
                case 55:
                    seedValue = 223;
                    break;
                case 56:
                    seedValue = 255;
                    break;
                case 57:
                    seedValue = 40;
                    break;
                case 58:
                    seedValue = 44;
                    break;
                case 59:
                    seedValue = 61;
                    break;
                case 60:
                    seedValue = 187;
                    break;
                case 61:
                    seedValue = 243;
                    break;
                case 62:
                    seedValue = 126;
                    break;
                case 63:
                    seedValue = 226;
                    break;
                case 64:
                    seedValue = 195;
                    break;
                case 65:
                    seedValue = 157;
                    break;
                case 66:
                    seedValue = 120;
                    break;
                case 67:
                    seedValue = 74;
                    break;
                case 68:
                    seedValue = 165;
                    break;
                case 69:
                    seedValue = 137;
                    break;
                case 70:
                    seedValue = 45;
                    break;
                case 71:
                    seedValue = 101;
                    break;
                case 72:
                    seedValue = 6;
                    break;
                case 73:
                    seedValue = 35;
                    break;
                case 74:
                    seedValue = 205;
                    break;
                case 75:
                    seedValue = 5;
                    break;
                case 76:
                    seedValue = 239;
                    break;
                case 77:
                    seedValue = 232;
                    break;
                case 78:
                    seedValue = 7;
                    break;
                case 79:
                    seedValue = 80;
                    break;
                case 80:
                    seedValue = 191;
                    break;
                case 81:
                    seedValue = 9;
                    break;
                case 82:
                    seedValue = 43;
                    break;
                case 83:
                    seedValue = 4;
                    break;
                case 84:
                    seedValue = 176;
                    break;
                case 85:
                    seedValue = 11;
                    break;
                case 86:
                    seedValue = 162;
                    break;
                case 87:
                    seedValue = 28;
                    break;
                case 88:
                    seedValue = 131;
                    break;
                case 89:
                    seedValue = 31;
                    break;
                case 90:
                    seedValue = 21;
                    break;
                case 91:
                    seedValue = 222;
                    break;
                case 92:
                    seedValue = 98;
                    break;
                case 93:
                    seedValue = 185;
                    break;
                case 94:
                    seedValue = 242;
                    break;
                case 95:
                    seedValue = 8;
                    break;
                case 96:
                    seedValue = 160;
                    break;
                case 97:
                    seedValue = 90;
                    break;
                case 98:
                    seedValue = 217;
                    break;
                case 99:
                    seedValue = 130;
                    break;
                case 100:
                    seedValue = 250;
                    break;
                case 101:
                    seedValue = 32;
                    break;
                case 102:
                    seedValue = 196;
                    break;
                case 103:
                    seedValue = 46;
                    break;
                case 104:
                    seedValue = 51;
                    break;
                case 105:
                    seedValue = 41;
                    break;
                case 106:
                    seedValue = 164;
                    break;
                case 107:
                    seedValue = 231;
                    break;
                case 108:
                    seedValue = 149;
                    break;
                case 109:
                    seedValue = 241;
                    break;
                case 110:
                    seedValue = 225;
                    break;
                case 111:
                    seedValue = 128;
                    break;
                case 112:
                    seedValue = 141;
                    break;
                case 113:
                    seedValue = 190;
                    break;
                case 114:
                    seedValue = 244;
                    break;
                case 115:
                    seedValue = 108;
                    break;
                case 116:
                    seedValue = 54;
                    break;
                case 117:
                    seedValue = 91;
                    break;
                case 118:
                    seedValue = 111;
                    break;
                case 119:
                    seedValue = 115;
                    break;
                case 120:
                    seedValue = 13;
                    break;
                case 121:
                    seedValue = 143;
                    break;
                case 122:
                    seedValue = 178;
                    break;
                case 123:
                    seedValue = 57;
                    break;
                case 124:
                    seedValue = 17;
                    break;
                case 125:
                    seedValue = 218;
                    break;
                case 126:
                    seedValue = 238;
                    break;
                case 127:
                    seedValue = 133;
                    break;
                case 128:
                    seedValue = 38;
                    break;
                case 129:
                    seedValue = 253;
                    break;
                case 130:
                    seedValue = 247;
                    break;
                case 131:
                    seedValue = 86;
                    break;
                case 132:
                    seedValue = 71;
                    break;
                case 133:
                    seedValue = 204;
                    break;
                case 134:
                    seedValue = 42;
                    break;
                case 135:
                    seedValue = 213;
                    break;
                case 136:
                    seedValue = 214;
                    break;
                case 137:
                    seedValue = 27;
                    break;
                case 138:
                    seedValue = 79;
                    break;
                case 139:
                    seedValue = 211;
                    break;
                case 140:
                    seedValue = 33;
                    break;
                case 141:
                    seedValue = 122;
                    break;
                case 142:
                    seedValue = 94;
                    break;
                case 143:
                    seedValue = 183;
                    break;
                case 144:
                    seedValue = 119;
                    break;
                case 145:
                    seedValue = 234;
                    break;
                case 146:
                    seedValue = 15;
                    break;
                case 147:
                    seedValue = 106;
                    break;
                case 148:
                    seedValue = 210;
                    break;
                case 149:
                    seedValue = 25;
                    break;
                case 150:
                    seedValue = 114;
                    break;
                case 151:
                    seedValue = 198;
                    break;
                case 152:
                    seedValue = 251;
                    break;
                case 153:
                    seedValue = 118;
                    break;
                case 154:
                    seedValue = 146;
                    break;
                case 155:
                    seedValue = 85;
                    break;
                case 156:
                    seedValue = 150;
                    break;
                case 157:
                    seedValue = 224;
                    break;
                case 158:
                    seedValue = 186;
                    break;
                case 159:
                    seedValue = 237;
                    break;
                case 160:
                    seedValue = 103;
                    break;
                case 161:
                    seedValue = 156;
                    break;
                case 162:
                    seedValue = 202;
                    break;
                case 163:
                    seedValue = 216;
                    break;
                case 164:
                    seedValue = 75;
                    break;
                case 165:
                    seedValue = 123;
                    break;
                case 166:
                    seedValue = 163;
                    break;
                case 167:
                    seedValue = 192;
                    break;
                case 168:
                    seedValue = 81;
                    break;
                case 169:
                    seedValue = 121;
                    break;
                case 170:
                    seedValue = 10;
                    break;
                case 171:
                    seedValue = 203;
                    break;
                case 172:
                    seedValue = 116;
                    break;
                case 173:
                    seedValue = 29;
                    break;
                case 174:
                    seedValue = 236;
                    break;
                case 175:
                    seedValue = 88;
                    break;
                case 176:
                    seedValue = 72;
                    break;
                case 177:
                    seedValue = 87;
                    break;
                case 178:
                    seedValue = 30;
                    break;
                case 179:
                    seedValue = 100;
                    break;
                case 180:
                    seedValue = 182;
                    break;
                case 181:
                    seedValue = 112;
                    break;
                case 182:
                    seedValue = 233;
                    break;
                case 183:
                    seedValue = 60;
                    break;
                case 184:
                    seedValue = 97;
                    break;
                case 185:
                    seedValue = 26;
                    break;
                case 186:
                    seedValue = 16;
                    break;
                case 187:
                    seedValue = 235;
                    break;
                case 188:
                    seedValue = 168;
                    break;
                case 189:
                    seedValue = 172;
                    break;
                case 190:
                    seedValue = 113;
                    break;
                case 191:
                    seedValue = 56;
                    break;
                case 192:
                    seedValue = 129;
                    break;
                case 193:
                    seedValue = 138;
                    break;
                case 194:
                    seedValue = 53;
                    break;
                case 195:
                    seedValue = 144;
                    break;
                case 196:
                    seedValue = 147;
                    break;
                case 197:
                    seedValue = 245;
                    break;
                case 198:
                    seedValue = 127;
                    break;
                case 199:
                    seedValue = 207;
                    break;
                case 200:
                    seedValue = 78;
                    break;
                case 201:
                    seedValue = 246;
                    break;
                case 202:
                    seedValue = 188;
                    break;
                case 203:
                    seedValue = 68;
                    break;
                case 204:
                    seedValue = 95;
                    break;
                case 205:
                    seedValue = 24;
                    break;
                case 206:
                    seedValue = 66;
                    break;
                case 207:
                    seedValue = 166;
                    break;
                case 208:
                    seedValue = 197;
                    break;
                case 209:
                    seedValue = 161;
                    break;
                case 210:
                    seedValue = 64;
                    break;
                case 211:
                    seedValue = 124;
                    break;
                case 212:
                    seedValue = 142;
                    break;
                case 213:
                    seedValue = 206;
                    break;
                case 214:
                    seedValue = 2;
                    break;
                case 215:
                    seedValue = 109;
                    break;
                case 216:
                    seedValue = 155;
                    break;
                case 217:
                    seedValue = 200;
                    break;
                case 218:
                    seedValue = 132;
                    break;
                case 219:
                    seedValue = 167;
                    break;
                case 220:
                    seedValue = 70;
                    break;
                case 221:
                    seedValue = 181;
                    break;
                case 222:
                    seedValue = 240;
                    break;
                case 223:
                    seedValue = 230;
                    break;
                case 224:
                    seedValue = 151;
                    break;
                case 225:
                    seedValue = 39;
                    break;
                case 226:
                    seedValue = 65;
                    break;
                case 227:
                    seedValue = 34;
                    break;
                case 228:
                    seedValue = 159;
                    break;
                case 229:
                    seedValue = 110;
                    break;
                case 230:
                    seedValue = 135;
                    break;
                case 231:
                    seedValue = 93;
                    break;
                case 232:
                    seedValue = 83;
                    break;
                case 233:
                    seedValue = 0;
                    break;
                case 234:
                    seedValue = 52;
                    break;
                case 235:
                    seedValue = 175;
                    break;
                case 236:
                    seedValue = 62;
                    break;
                case 237:
                    seedValue = 184;
                    break;
                case 238:
                    seedValue = 23;
                    break;
                case 239:
                    seedValue = 1;
                    break;
                case 240:
                    seedValue = 208;
                    break;
                case 241:
                    seedValue = 219;
                    break;
                case 242:
                    seedValue = 153;
                    break;
                case 243:
                    seedValue = 212;
                    break;
                case 244:
                    seedValue = 96;
                    break;
                case 245:
                    seedValue = 102;
                    break;
                case 246:
                    seedValue = 69;
                    break;
                case 247:
                    seedValue = 134;
                    break;
                case 248:
                    seedValue = 229;
                    break;
                case 249:
                    seedValue = 20;
                    break;
                case 250:
                    seedValue = 170;
                    break;
                case 251:
                    seedValue = 209;
                    break;
                case 252:
                    seedValue = 14;
                    break;
                case 253:
                    seedValue = 36;
                    break;
                case 254:
                    seedValue = 254;
                    break;
                // Only the low byte 255 reaches here, because the switch operand is masked to
                // 0-255 and 0-254 are listed above.
                default:
                    seedValue = 171;
                    break;
            }
            // count1 is key1 minus the table value, wrapped into 0-255: key1 3 with a table value
            // of 200 gives -197, and adding 256 gives 59.
            if ((count1 = key1 - seedValue) < 0) {
                count1 = count1 + 256;
            }
            // count2 is derived the same way from key2, bits 8-15 of key, so the two rolling keys
            // start from different bytes.
            if ((count2 = key2 - seedValue) < 0) {
                count2 = count2 + 256;
            }
            // The labeled outer loop runs its body only once; the inner loop leaves both loops
            // through the labeled break after the last character.
            candidateLoop_2:
            for (; ; ) {
                // loop2 walks the characters from index 0; a one-character entry is handled
                // entirely by count1.
                int loop2 = 0;
                while (true) {
                    // Even and odd positions use separate rolling keys.
                    if (loop2 >= encodedString.length) {
                        // Leaves once every character has been processed, which for an array of
                        // length n happens when loop2 reaches n.
                        break candidateLoop_2;
                    }
                    // Even indexes use count1 and odd indexes count2, so the characters form two
                    // interleaved streams, each with its own state.
                    if (loop2 % 2 == 0) {
                        // count1 never exceeds 255, so only the low byte of the 16-bit char
                        // changes and the high byte passes through unchanged.
                        encodedString[loop2] = (char) (encodedString[loop2] ^ count1);
                        // decode counter 1
                        int count1Mask1, count1Mask2;
                        // These shifts and the mask below form an 8-bit rotate right by 3: for
                        // count1 0x01, >>>3 gives 0 and <<5 gives 0x20, so the rotated value is
                        // 0x20.
                        count1Mask2 = count1 >>> 3;
                        count1Mask1 = count1 << 5;
                        // The rotated value is XORed with the character just produced, so each
                        // next key depends on every earlier character of the same stream;
                        // continuing the example, a produced character 0x41 turns 0x20 into 0x61.
                        count1 = (count1Mask2 | count1Mask1) ^ encodedString[loop2];
                        // The mask drops bits that <<5 pushed above bit 7 and any high byte of the
                        // character, keeping count1 within 0-255 for the next XOR.
                        count1 = count1 & 255;
                    } else {
                        // Odd positions repeat the same steps with count2.
                        encodedString[loop2] = (char) (encodedString[loop2] ^ count2);
                        // decode counter 2
                        int count2Mask1, count2Mask2;
                        count2Mask2 = count2 >>> 3;
                        count2Mask1 = count2 << 5;
                        // count2 is fed back only from odd-position characters, independently of
                        // count1.
                        count2 = (count2Mask2 | count2Mask1) ^ encodedString[loop2];
                        count2 = count2 & 255;
                    }
                    loop2++;
                }
            }
            // intern returns the canonical instance, so the cached result is identical (==) to any
            // equal string literal and equal results share one object.
            decodedStrings[keyIndex] = new String(encodedString).intern();
        }
        // Returns the entry for this index, whether just decoded or filled by an earlier call; a
        // later call reaching the same index with another key or seed gets that earlier result
        // unchanged.
        return decodedStrings[keyIndex];
    }
}
