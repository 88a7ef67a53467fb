/*
 * Builds fixed-length Object arrays from argument lists that mix primitive and reference types,
 * with one static overload per parameter shape. Each method allocates a new array, stores its
 * arguments in declaration order, and lets autoboxing turn every int, long, byte, boolean or char
 * into its wrapper object. No method reads or changes shared state, so calls are independent and
 * can come in any order. Which overload runs is fixed at compile time by the static types of the
 * caller's arguments.
 */
package com.jetbrains.codeWithMe.model;

/**
 * All methods are static and hold no per-instance data, so callers use them on the class directly;
 * each returned array is new, mutable, and unrelated to any other result.
 */
public class StringPool {
  private static Object[] cache;

  /**
   * Returns six slots whose last four are a Long, an Integer and two Booleans; for example
   * packArgs(a, b, 9L, 3, true, false) gives {a, b, 9L, 3, TRUE, FALSE}. Reference arguments are
   * stored as the same references, and null is kept as null.
   */
  public static Object[] packArgs(Object arg0, Object arg1, long arg2, int arg3, boolean arg4, boolean arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  /**
   * Slot 1 holds a Byte. An int literal cannot be passed for it without an explicit (byte) cast,
   * because method invocation never narrows constants the way an assignment does.
   */
  public static Object[] pack(int arg0, byte arg1, int arg2, long arg3, Object arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  /**
   * Element 0 is an Integer made by boxing. For values from -128 to 127 the language guarantees a
   * shared cached instance, so an identity comparison between two such elements can succeed for
   * small values and fail for larger equal ones.
   */
  public static Object[] pack(int arg0, Object arg1) {
    return new Object[]{arg0, arg1};
  }

  /**
   * Readers must cast element 1 to Long. Casting it to Integer throws ClassCastException at run
   * time, even when the stored value fits in an int.
   */
  public static Object[] pack(Object arg0, long arg1, Object arg2, boolean arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  /**
   * Slot 3 holds a Byte, and slots 1 and 5 hold Integers; a caller that reads them back must unbox
   * each one with the wrapper type that matches its position.
   */
  public static Object[] pack(Object arg0, int arg1, Object arg2, byte arg3, Object arg4, int arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  /**
   * Boxing a boolean always yields one of the two shared Boolean constants, so the only object
   * this call allocates is the two-element array.
   */
  public static Object[] pack(boolean arg0, boolean arg1) {
    return new Object[]{arg0, arg1};
  }

  public static Object[] pack(int arg0, byte arg1, int arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
  }

  /**
   * If a caller passes an Integer variable to an int slot, it is unboxed at the call site. A null
   * Integer therefore throws NullPointerException before this method runs and before any array
   * exists.
   */
  public static Object[] packArgs(boolean arg0, int arg1, byte arg2, int arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(Object arg0, long arg1, Object arg2, Object arg3, Object arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  /**
   * An int argument passed to either long slot (positions 3 and 5) widens to long first, so the
   * stored element is a Long even when the caller held an int.
   */
  public static Object[] pack(Object arg0, Object arg1, Object arg2, long arg3, boolean arg4, long arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(int arg0, byte arg1, Object arg2, int arg3, Object arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg0, int arg1, byte arg2, Object arg3, int arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg0, byte arg1, boolean arg2, boolean arg3, int arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  /**
   * Element 0 is always a Long; pack(7, true, false) also resolves here because 7 widens to long,
   * and it yields {7L, TRUE, FALSE}.
   */
  public static Object[] pack(long arg0, boolean arg1, boolean arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(Object arg0, long arg1, boolean arg2, Object arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(int arg0, Object arg1, byte arg2, int arg3, Object arg4, Object arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  /**
   * A call such as pack(5, (byte) 1) resolves here without any boxing, since 5 widens to long and
   * the byte widens to int. It yields {5L, 1} as a Long and an Integer, not an Integer and a Byte.
   */
  public static Object[] pack(long arg0, int arg1) {
    return new Object[]{arg0, arg1};
  }

  public static Object[] pack(Object arg0, Object arg1, Object arg2, int arg3, byte arg4, int arg5, boolean arg6) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg0, Object arg1, Object arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(Object arg0, Object arg1, int arg2, byte arg3, int arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  /**
   * Nine slots: elements 3, 5 and 8 are Booleans, element 6 is a Long, and the other five are the
   * caller's references, unchanged.
   */
  public static Object[] pack(Object arg0, Object arg1, Object arg2, boolean arg3, Object arg4, boolean arg5, long arg6, Object arg7, boolean arg8) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
  }

  public static Object[] pack(long arg0, Object arg1, long arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(int arg0, byte arg1, int arg2, long arg3, long arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg0, long arg1, byte arg2, int arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  /**
   * Each of the three values is boxed separately into its own Long element; int arguments widen
   * before boxing.
   */
  public static Object[] pack(long arg0, long arg1, long arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(Object arg0, Object arg1, Object arg2, Object arg3, long arg4, int arg5, Object arg6, long arg7) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7};
  }

  public static Object[] pack(Object arg0, Object arg1, boolean arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(Object arg0, int arg1, byte arg2, Object arg3, boolean arg4, Object arg5, int arg6) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
  }

  /**
   * The array's runtime type is Object[], so callers may later store any object into any slot
   * without an ArrayStoreException.
   */
  public static Object[] pack(Object arg0, Object arg1, long arg2, boolean arg3, Object arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(long arg0, Object arg1, Object arg2, Object arg3, boolean arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg0, Object arg1, Object arg2, Object arg3, byte arg4, Object arg5, int arg6) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(int arg0, byte arg1, Object arg2, Object arg3, boolean arg4, int arg5, Object arg6, Object arg7) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7};
  }

  public static Object[] pack(Object arg0, boolean arg1, Object arg2, boolean arg3, long arg4, Object arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg0, boolean arg1, long arg2, Object arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(Object arg0, boolean arg1, Object arg2, Object arg3, boolean arg4, Object arg5, long arg6) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(boolean arg0, int arg1, byte arg2, int arg3, boolean arg4, Object arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(int arg0, boolean arg1, boolean arg2, boolean arg3, byte arg4, int arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  /**
   * For pack(true, 5, "a") this is the only three-argument overload starting with boolean that
   * accepts a String last. The 5 therefore widens to long, and element 1 comes back as a Long
   * rather than an Integer.
   */
  public static Object[] pack(boolean arg0, long arg1, Object arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(boolean arg0, long arg1, Object arg2, Object arg3, Object arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] packArgs(Object arg0, long arg1, Object arg2, Object arg3, Object arg4, boolean arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg0, int arg1, Object arg2, Object arg3, int arg4, Object arg5, byte arg6, int arg7, long arg8) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
  }

  public static Object[] pack(Object arg0, boolean arg1, Object arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  /**
   * This is the widest shape, with eleven slots: position 4 holds a Boolean, position 9 holds a
   * Long, and the rest are the caller's references.
   */
  public static Object[] pack(Object arg0, Object arg1, Object arg2, Object arg3, boolean arg4, Object arg5, Object arg6, Object arg7, Object arg8, long arg9, Object arg10) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10};
  }

  public static Object[] pack(int arg0, Object arg1, Object arg2, byte arg3, boolean arg4, int arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  /**
   * Here pack("x", 1, 2L) resolves to this overload, because a long argument cannot narrow to the
   * int slot of the other three-slot shapes; it yields {"x", 1, 2L}.
   */
  public static Object[] pack(Object arg0, int arg1, long arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(Object arg0, int arg1, int arg2, byte arg3, int arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  /**
   * A call pack("x", 1, 2) picks this overload over the (Object, int, long) and (Object, long,
   * int) shapes because int is more specific than long. Both numbers come back as Integer.
   */
  public static Object[] pack(Object arg0, int arg1, int arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(Object arg0, Object arg1, Object arg2, boolean arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(Object arg0, int arg1, Object arg2, byte arg3, int arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  /**
   * When overload resolution picks this all-Object shape for primitive arguments, they are boxed
   * at the call site, and the array holds those wrappers unchanged.
   */
  public static Object[] pack(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(boolean arg0, long arg1, Object arg2, Object arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(int arg0, Object arg1, byte arg2, Object arg3, int arg4, Object arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg0, Object arg1, boolean arg2, long arg3, Object arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg0, Object arg1, boolean arg2, long arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(int arg0, Object arg1, Object arg2, byte arg3, Object arg4, int arg5, Object arg6, Object arg7, Object arg8, boolean arg9) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9};
  }

  public static Object[] pack(Object arg0, Object arg1, int arg2, byte arg3, Object arg4, Object arg5, int arg6) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg0, Object arg1, Object arg2, long arg3, Object arg4, Object arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg0, Object arg1, Object arg2, Object arg3, boolean arg4, long arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg0, Object arg1, int arg2, long arg3, int arg4, boolean arg5, Object arg6) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg0, Object arg1, Object arg2, int arg3, byte arg4, int arg5, Object arg6) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg0, Object arg1, Object arg2, Object arg3, int arg4, boolean arg5, Object arg6) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg0, char arg1, long arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, long arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg0, Object arg1, Object arg2, Object arg3, long arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(long arg0, Object arg1, int arg2, int arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(Object arg0, int arg1, long arg2, int arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  /**
   * Element 0 is a Character and element 1 is a Long; an int passed second widens to long before
   * boxing.
   */
  public static Object[] pack(char arg0, long arg1) {
    return new Object[]{arg0, arg1};
  }

  public static Object[] pack(Object arg0, Object arg1, int arg2, int arg3, int arg4, int arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg0, int arg1, Object arg2, int arg3, int arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  /**
   * Every byte value boxes to a cached Byte, so repeated calls with the same byte share one
   * wrapper in element 1.
   */
  public static Object[] pack(Object arg0, byte arg1) {
    return new Object[]{arg0, arg1};
  }

  public static Object[] pack(Object arg0, int arg1, int arg2, byte arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(int arg0, byte arg1, int arg2, Object arg3, boolean arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg0, long arg1, int arg2, int arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(Object arg0, int arg1, int arg2, long arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(int arg0, Object arg1, long arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(int arg0, int arg1, Object arg2, byte arg3, int arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg0, long arg1, Object arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(Object arg0, int arg1, byte arg2, int arg3, int arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg0, byte arg1, Object arg2, Object arg3, Object arg4, int arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg0, Object arg1, Object arg2, int arg3, byte arg4, int arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(int arg0, Object arg1, Object arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(long arg0, Object arg1, Object arg2, boolean arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(Object arg0, int arg1, byte arg2, int arg3, boolean arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg0, Object arg1, boolean arg2, byte arg3, int arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  /**
   * The Byte at slot 3 sits between Integers, so reading the elements positionally with one
   * wrapper type for all numbers fails with ClassCastException at index 3.
   */
  public static Object[] pack(int arg0, Object arg1, int arg2, byte arg3, int arg4, int arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg0, int arg1, int arg2, byte arg3, int arg4, int arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(long arg0, int arg1, Object arg2, Object arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(int arg0, int arg1, byte arg2, int arg3, int arg4, int arg5, Object arg6) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(int arg0, Object arg1, Object arg2, Object arg3, int arg4, Object arg5, long arg6) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(int arg0, Object arg1, Object arg2, long arg3, Object arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg0, int arg1, long arg2, Object arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(int arg0, int arg1, int arg2, byte arg3, int arg4, Object arg5, Object arg6) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(int arg0, int arg1, byte arg2, Object arg3, Object arg4, int arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(int arg0, long arg1, Object arg2, int arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(long arg0, int arg1, Object arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(int arg0, Object arg1, int arg2, long arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(long arg0, int arg1, int arg2, int arg3, Object arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg0, int arg1, byte arg2, Object arg3, int arg4, Object arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(long arg0, int arg1, int arg2, int arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(int arg0, int arg1, int arg2, Object arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  /**
   * The four slots come back as four different wrapper types in order: Integer, Byte, Character,
   * Integer.
   */
  public static Object[] pack(int arg0, byte arg1, char arg2, int arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  /**
   * A call pack(false, 2, 3) does not compile. Both this overload and the (boolean, long, int) one
   * match by widening alone, and neither is more specific, so the caller must write a long literal
   * to choose one.
   */
  public static Object[] pack(boolean arg0, int arg1, long arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(boolean arg0, int arg1, Object arg2, long arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  public static Object[] pack(int arg0, long arg1, int arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(int arg0, Object arg1, int arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  /**
   * Here pack("x", 1L, 2) resolves to this overload, because the long in the second slot cannot
   * narrow to int for the other three-slot shapes.
   */
  public static Object[] pack(Object arg0, long arg1, int arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  public static Object[] pack(Object arg0, int arg1, Object arg2, byte arg3, int arg4, int arg5) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(int arg0, byte arg1, Object arg2, boolean arg3, int arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg0, byte arg1, int arg2, Object arg3, int arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg0, Object arg1, int arg2, byte arg3, int arg4) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(long arg0, Object arg1, Object arg2, int arg3) {
    return new Object[]{arg0, arg1, arg2, arg3};
  }

  /**
   * Element 2 is a Byte; a caller must cast an int value to byte to reach this overload.
   */
  public static Object[] pack(long arg0, Object arg1, byte arg2) {
    return new Object[]{arg0, arg1, arg2};
  }

  /**
   * Nine slots with Bytes at positions 4 and 7 and Integers at 1, 2, 5, 6 and 8, so positions
   * matter when reading the values back.
   */
  public static Object[] pack(boolean arg0, int arg1, int arg2, Object arg3, byte arg4, int arg5, int arg6, byte arg7, int arg8) {
    return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
  }

  /**
   * Writing pack(false, 2L, 3) selects this overload, since 2L cannot narrow to the int slot of
   * pack(boolean, int, long). The result is {FALSE, 2L, 3}.
   */
  public static Object[] pack(boolean arg0, long arg1, int arg2) {
    return new Object[]{arg0, arg1, arg2};
  }
}
