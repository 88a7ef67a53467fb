/*
 * Each public static overload takes two to eleven arguments in a fixed mix of Object, int, long,
 * byte, boolean and char parameters. It returns a newly allocated Object array whose length equals
 * its parameter count and whose slots keep the argument order. Primitive arguments are autoboxed
 * to their wrapper types as the array initializer runs, and Object arguments are stored as the
 * same references. The methods call nothing else and touch no shared state, so they can be called
 * in any order. The caller's static argument types fix which overload runs at compile time, so the
 * wrapper type in each slot follows from that choice, not from the runtime values.
 */
package com.intellij.ide.strings;

// Overloaded helpers that each pack their arguments into a new Object array.
public class ArgPacker {
    private static Object[] argBuffer;

    /**
     * Slots 0 to 2 and 4 hold the caller's references, slots 3, 5 and 7 hold Integer, and slot 6
     * holds Byte; a caller passing an int literal for arg7 must cast it, e.g. (byte) 3, because
     * method invocation never narrows an int constant to byte.
     */
    public static Object[] pack(Object arg1, Object arg2, Object arg3, int arg4, Object arg5, int arg6, byte arg7, int arg8) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
    }

    /**
     * pack(o, 1, 2L) resolves here and yields {o, Integer 1, Long 2}, but pack(o, 1, 2) with two
     * int literals resolves to pack(Object, int, int), which is more specific than this one and
     * pack(Object, long, int), so its third slot becomes Integer 2 rather than Long 2.
     */
    public static Object[] pack(Object arg1, int arg2, long arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, Object arg4, long arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    /**
     * A byte argument stays a Byte in slot 2 and is not widened to Integer, so code reading that
     * slot must cast to Byte or Number; a cast to Integer throws ClassCastException.
     */
    public static Object[] pack(Object arg1, int arg2, byte arg3, int arg4, Object arg5, Object arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(Object arg1, Object arg2, long arg3, int arg4, Object arg5, long arg6, int arg7) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
    }

    public static Object[] pack(Object arg1, Object arg2, long arg3, int arg4, Object arg5, long arg6, Object arg7) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, Object arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    /**
     * pack(7, "x", true) with an int first argument still lands here, since widening int to long
     * fits without boxing while the other three-argument candidates would need boxing; the result
     * is {Long 7, "x", Boolean.TRUE}, where booleans box to the shared Boolean.TRUE or
     * Boolean.FALSE.
     */
    public static Object[] pack(long arg1, Object arg2, boolean arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    public static Object[] pack(Object arg1, int arg2, boolean arg3, byte arg4, int arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(Object arg1, long arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    /**
     * Null is accepted only by the Object parameters and is stored as a null slot; passing an
     * Integer variable that holds null as arg1 throws NullPointerException while unboxing, before
     * this array is created.
     */
    public static Object[] pack(int arg1, Object arg2, Object arg3, boolean arg4, Object arg5, byte arg6, int arg7, Object arg8, Object arg9) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9};
    }

    public static Object[] pack(Object arg1, boolean arg2, long arg3, Object arg4, Object arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    /**
     * Two int arguments fit both this overload and pack(int, long) by widening, and neither is
     * more specific, so a call like pack(1, 2) does not compile; pack(1L, 2) selects this one and
     * yields {Long 1, Integer 2}.
     */
    public static Object[] pack(long arg1, int arg2) {
        return new Object[]{arg1, arg2};
    }

    public static Object[] pack(long arg1, Object arg2, Object arg3, int arg4, boolean arg5, boolean arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(int arg1, Object arg2, Object arg3, byte arg4, int arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(int arg1, Object arg2) {
        return new Object[]{arg1, arg2};
    }

    public static Object[] pack(long arg1, Object arg2, Object arg3, boolean arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    /**
     * The runtime array type is Object[], so later writes of any reference into it never throw
     * ArrayStoreException, and because each call allocates a fresh array, changing one result
     * leaves every other result unchanged.
     */
    public static Object[] pack(boolean arg1, boolean arg2) {
        return new Object[]{arg1, arg2};
    }

    public static Object[] pack(int arg1, byte arg2, int arg3, boolean arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, long arg4, Object arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(int arg1, Object arg2, Object arg3, Object arg4, long arg5, boolean arg6, byte arg7, int arg8) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
    }

    public static Object[] pack(int arg1, byte arg2, Object arg3, Object arg4, int arg5, Object arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(Object arg1, Object arg2, long arg3, Object arg4, Object arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    /**
     * This overload and the next differ only in where the long sits, so pack(true, false, 3L) and
     * pack(true, 3L, false) reach different methods, and each result keeps its own argument order.
     */
    public static Object[] pack(boolean arg1, boolean arg2, long arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    public static Object[] pack(boolean arg1, long arg2, boolean arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    public static Object[] pack(Object arg1, boolean arg2, long arg3, Object arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(int arg1, Object arg2, byte arg3, Object arg4, int arg5, Object arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(int arg1, Object arg2, byte arg3, int arg4, Object arg5, Object arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(int arg1, byte arg2, int arg3, int arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(Object arg1, boolean arg2, int arg3, byte arg4, int arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, long arg4, boolean arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    /**
     * None of these overloads is varargs, so an Object[] passed as one Object argument stays a
     * single element: passing a two-element array as arg1 leaves that array in slot 0, and the
     * result length is still nine.
     */
    public static Object[] pack(Object arg1, Object arg2, Object arg3, long arg4, boolean arg5, Object arg6, boolean arg7, Object arg8, boolean arg9) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, Object arg4, int arg5, boolean arg6, Object arg7) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
    }

    public static Object[] pack(Object arg1, Object arg2, long arg3, Object arg4, Object arg5, Object arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(boolean arg1, long arg2, boolean arg3, Object arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    /**
     * The largest overload has eleven slots, indices 0 to 10; the Boolean is at index 4, the Long
     * at index 9, and every other slot holds the caller's reference unchanged, including null.
     */
    public static Object[] pack(Object arg1, Object arg2, Object arg3, Object arg4, boolean arg5, Object arg6, Object arg7, Object arg8, Object arg9, long arg10, Object arg11) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, int arg4, byte arg5, int arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, long arg4, Object arg5, boolean arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(int arg1, Object arg2, byte arg3, boolean arg4, int arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(int arg1, byte arg2, int arg3, Object arg4, Object arg5, Object arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(int arg1, byte arg2, Object arg3, int arg4, boolean arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(Object arg1, Object arg2, boolean arg3, long arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(int arg1, byte arg2, Object arg3, int arg4, Object arg5, Object arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(Object arg1, Object arg2, long arg3, boolean arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(int arg1, Object arg2, byte arg3, Object arg4, Object arg5, int arg6, Object arg7) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
    }

    public static Object[] pack(Object arg1, int arg2, Object arg3, byte arg4, Object arg5, int arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(Object arg1, int arg2, Object arg3, byte arg4, int arg5, Object arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    /**
     * Boxing int values from -128 to 127 reuses cached Integer instances, so slots from different
     * calls may hold the same Integer object while larger values may not; compare slot values with
     * equals, not ==.
     */
    public static Object[] pack(Object arg1, int arg2, int arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, boolean arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, Object arg4, long arg5, int arg6, Object arg7, long arg8) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
    }

    public static Object[] pack(long arg1, Object arg2, Object arg3, boolean arg4, Object arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(Object arg1, Object arg2, long arg3, boolean arg4, Object arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(long arg1, Object arg2, Object arg3, Object arg4, boolean arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, int arg4, byte arg5, int arg6, Object arg7) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
    }

    public static Object[] pack(Object arg1, Object arg2, int arg3, byte arg4, boolean arg5, int arg6, Object arg7, Object arg8) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
    }

    public static Object[] pack(Object arg1, boolean arg2, Object arg3, long arg4, boolean arg5, Object arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(Object arg1, boolean arg2, Object arg3, long arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(Object arg1, boolean arg2, Object arg3, long arg4, Object arg5, boolean arg6, Object arg7) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
    }

    /**
     * Slot 3 holds a Long, and Long.valueOf(5).equals(Integer.valueOf(5)) is false, so a consumer
     * comparing this slot with a constant must use a long value such as 5L.
     */
    public static Object[] pack(boolean arg1, boolean arg2, boolean arg3, long arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(int arg1, byte arg2, boolean arg3, int arg4, Object arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(boolean arg1, Object arg2, Object arg3, Object arg4, long arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(int arg1, boolean arg2, Object arg3, byte arg4, int arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(boolean arg1, Object arg2, Object arg3, long arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(Object arg1, Object arg2, boolean arg3, long arg4, Object arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(int arg1, byte arg2, Object arg3, int arg4, Object arg5, boolean arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(Object arg1, Object arg2, long arg3, Object arg4, Object arg5, Object arg6, Object arg7, boolean arg8) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, long arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(Object arg1, Object arg2, int arg3, Object arg4, Object arg5, byte arg6, int arg7) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, long arg4, Object arg5, Object arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(Object arg1, Object arg2, Object arg3, Object arg4, long arg5, boolean arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(Object arg1, Object arg2, long arg3, int arg4, int arg5, boolean arg6, Object arg7) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
    }

    public static Object[] pack(int arg1, Object arg2, Object arg3, byte arg4, int arg5, Object arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(int arg1, Object arg2, int arg3, byte arg4, int arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(int arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, byte arg7, int arg8) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
    }

    public static Object[] pack(int arg1, byte arg2, int arg3, Object arg4, Object arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    /**
     * The char boxes to Character, not to a number: pack(o, 3L, 'a') gives {o, Long 3, Character
     * 'a'}, and Character is not a Number, so reading slot 2 as Integer or Number fails.
     */
    public static Object[] pack(Object arg1, long arg2, char arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    public static Object[] pack(int arg1, Object arg2, byte arg3, Object arg4, Object arg5, Object arg6, int arg7, Object arg8) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
    }

    public static Object[] pack(Object arg1, int arg2, byte arg3, Object arg4, Object arg5, int arg6, Object arg7) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
    }

    public static Object[] pack(Object arg1, long arg2, int arg3, int arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(boolean arg1, long arg2, Object arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    public static Object[] pack(Object arg1, int arg2, int arg3, byte arg4, int arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(long arg1, Object arg2, int arg3, int arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(long arg1, char arg2) {
        return new Object[]{arg1, arg2};
    }

    public static Object[] pack(Object arg1, int arg2, Object arg3, int arg4, int arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(Object arg1, long arg2, int arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    /**
     * With a first argument of static type Object, this is the only two-argument overload that
     * applies, and it needs a byte: pack(o, (byte) 1) gives {o, Byte 1}, while an uncast int
     * literal in its place does not compile.
     */
    public static Object[] pack(Object arg1, byte arg2) {
        return new Object[]{arg1, arg2};
    }

    public static Object[] pack(Object arg1, int arg2, int arg3, byte arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(int arg1, byte arg2, int arg3, Object arg4, boolean arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(int arg1, Object arg2, long arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    public static Object[] pack(long arg1, int arg2, Object arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    public static Object[] pack(int arg1, int arg2, Object arg3, byte arg4, int arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(int arg1, long arg2, Object arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    public static Object[] pack(int arg1, Object arg2, byte arg3, Object arg4, Object arg5, int arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(int arg1, Object arg2, Object arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    public static Object[] pack(Object arg1, int arg2, long arg3, int arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    /**
     * pack(1, 2L) resolves only here, since a long cannot narrow to int for pack(long, int) or to
     * char for pack(long, char), and yields {Integer 1, Long 2}.
     */
    public static Object[] pack(int arg1, long arg2) {
        return new Object[]{arg1, arg2};
    }

    public static Object[] pack(long arg1, boolean arg2, boolean arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    public static Object[] pack(int arg1, long arg2, Object arg3, Object arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(int arg1, int arg2, int arg3, byte arg4, int arg5, Object arg6, int arg7) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
    }

    public static Object[] pack(int arg1, Object arg2, Object arg3, long arg4, Object arg5, int arg6, Object arg7) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
    }

    public static Object[] pack(int arg1, Object arg2, Object arg3, long arg4, Object arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(int arg1, int arg2, Object arg3, long arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(long arg1, int arg2, int arg3, Object arg4, Object arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(int arg1, Object arg2, Object arg3, long arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(long arg1, int arg2, Object arg3, int arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(int arg1, byte arg2, int arg3, int arg4, Object arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] pack(int arg1, Object arg2, int arg3, byte arg4, int arg5, int arg6) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] pack(int arg1, int arg2, int arg3, int arg4, byte arg5, Object arg6, int arg7) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
    }

    public static Object[] pack(int arg1, int arg2, byte arg3, int arg4, Object arg5) {
        return new Object[]{arg1, arg2, arg3, arg4, arg5};
    }

    /**
     * pack(1, 2, 3, 4) with four int literals resolves here, because this is the only
     * four-argument overload that fits by widening alone without boxing; slot 2 therefore comes
     * out as Long 3 while the other slots are Integer.
     */
    public static Object[] pack(int arg1, int arg2, long arg3, int arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(int arg1, int arg2, byte arg3, int arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(int arg1, int arg2, int arg3, Object arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    /**
     * pack('a', 5L) fits both this overload and pack(int, long), and this one is more specific
     * because char widens to int, so slot 0 is Character 'a'; passing (int) 'a' instead yields
     * Integer 97 in slot 0.
     */
    public static Object[] pack(char arg1, long arg2) {
        return new Object[]{arg1, arg2};
    }

    public static Object[] pack(long arg1, int arg2, int arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    public static Object[] pack(Object arg1, int arg2, int arg3, long arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }

    public static Object[] pack(boolean arg1, int arg2, long arg3) {
        return new Object[]{arg1, arg2, arg3};
    }

    /**
     * pack(false, 2, null, 9L) resolves here without boxing, since null fits the Object parameter
     * directly, and yields {Boolean.FALSE, Integer 2, null, Long 9}; pack(boolean, Object, Object,
     * long) would need the int boxed, so it is never chosen for that call.
     */
    public static Object[] pack(boolean arg1, int arg2, Object arg3, long arg4) {
        return new Object[]{arg1, arg2, arg3, arg4};
    }
}
