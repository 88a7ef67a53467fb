/*
 * Builds an Object[] from a fixed list of typed arguments by autoboxing each int, long, boolean,
 * char or byte to its wrapper and storing each reference as given, in parameter order. The
 * overloads share no state and call nothing else, so each call is independent and returns its own
 * array. The compiler picks the overload at each call site from the static argument types, trying
 * widening before boxing. So the caller's types decide which wrapper lands in each slot, and some
 * argument mixes fit two overloads equally and do not compile.
 */
package com.intellij.ide.strings;

/**
 * Packs primitive and object arguments, in the given order, into a new {@code Object[]}.
 * There is one overload for each combination of argument types in use.
 */
public class ArgPacker {

  private static Object[] values;

  /**
   * Nine slots: indices 0, 1, 4 and 7 hold Integer, index 6 holds Long, and the references at 2,
   * 3, 5 and 8 are stored unchanged, null included. For example pack(1, 2, a, b, 3, c, 4L, 5, d)
   * gives {1, 2, a, b, 3, c, Long 4, 5, d}.
   */
  public static Object[] pack(int p0, int p1, Object p2, Object p3, int p4, Object p5, long p6, int p7, Object p8) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6, p7, p8};
  }

  /**
   * An int passed for p4 or p6 is widened to long before boxing. So pack(a, b, 1, c, 2, d, 3, e)
   * stores Integer 1 at index 2 but Long 2 and Long 3 at indices 4 and 6, and
   * Long.equals(Integer.valueOf(2)) is false for a reader expecting Integer.
   */
  public static Object[] pack(Object p0, Object p1, int p2, Object p3, long p4, Object p5, long p6, Object p7) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6, p7};
  }

  public static Object[] pack(Object p0, int p1, int p2, Object p3, Object p4, int p5, int p6) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6};
  }

  /**
   * The boolean at index 3 is boxed through Boolean.valueOf, which returns the shared TRUE or
   * FALSE constant, so identity checks on that slot hold across calls.
   */
  public static Object[] pack(Object p0, Object p1, long p2, boolean p3, Object p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  /**
   * pack("a", 1, "b", 2) also resolves here, because boxing is only tried when no overload fits by
   * widening alone, and this one fits by widening 1 to long; index 1 then holds Long 1, not
   * Integer 1.
   */
  public static Object[] pack(Object p0, long p1, Object p2, int p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(Object p0, int p1, Object p2, Object p3, int p4, int p5, Object p6, int p7) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6, p7};
  }

  public static Object[] pack(int p0, Object p1, Object p2, Object p3, int p4, int p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(int p0, int p1, int p2, Object p3, Object p4, Object p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  /**
   * pack(o, 1, 2) goes to the (Object, int, int) overload instead, since int is more specific than
   * long. This one is picked for pack(o, 7L, 2), giving {o, Long 7, Integer 2}.
   */
  public static Object[] pack(Object p0, long p1, int p2) {
    return new Object[]{p0, p1, p2};
  }

  public static Object[] pack(Object p0, Object p1, Object p2, long p3, Object p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(Object p0, int p1, int p2, int p3, Object p4, int p5, Object p6, long p7, int p8) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6, p7, p8};
  }

  public static Object[] pack(Object p0, Object p1, int p2, long p3, Object p4, long p5, Object p6) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6};
  }

  /**
   * Every slot is a reference, so a primitive routed here is boxed at the call site to its own
   * wrapper type; a short argument, for instance, arrives as Short, not Integer.
   */
  public static Object[] pack(Object p0, Object p1, Object p2, Object p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(Object p0, long p1, boolean p2) {
    return new Object[]{p0, p1, p2};
  }

  public static Object[] pack(int p0, int p1, Object p2, int p3, boolean p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(long p0, Object p1, Object p2, Object p3, Object p4, Object p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(Object p0, int p1, int p2, int p3, Object p4, Object p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(Object p0, int p1, int p2, Object p3, Object p4, int p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(Object p0, Object p1, boolean p2, Object p3, Object p4, Object p5, int p6, int p7, int p8) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6, p7, p8};
  }

  public static Object[] pack(long p0, boolean p1, Object p2) {
    return new Object[]{p0, p1, p2};
  }

  public static Object[] pack(long p0, Object p1, boolean p2, Object p3, Object p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  /**
   * Autoboxing goes through Integer.valueOf, which caches -128 to 127, so small values may be
   * shared objects and larger ones are not guaranteed to be; compare the array's elements with
   * equals, not ==.
   */
  public static Object[] pack(int p0, int p1, int p2, int p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(Object p0, Object p1, long p2, int p3, boolean p4, boolean p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(int p0, Object p1) {
    return new Object[]{p0, p1};
  }

  public static Object[] pack(Object p0, Object p1, boolean p2, long p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  /**
   * pack(true, false) gives {Boolean.TRUE, Boolean.FALSE}, the shared constants that boolean
   * autoboxing returns.
   */
  public static Object[] pack(boolean p0, boolean p1) {
    return new Object[]{p0, p1};
  }

  public static Object[] pack(int p0, Object p1, int p2, Object p3, Object p4, long p5, boolean p6, int p7) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6, p7};
  }

  public static Object[] pack(boolean p0, boolean p1, long p2) {
    return new Object[]{p0, p1, p2};
  }

  public static Object[] pack(long p0, boolean p1, boolean p2) {
    return new Object[]{p0, p1, p2};
  }

  public static Object[] pack(int p0, Object p1, boolean p2, Object p3, int p4, int p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(Object p0, Object p1, Object p2, long p3, boolean p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(int p0, Object p1, int p2, Object p3, Object p4, int p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(int p0, int p1, Object p2, int p3, Object p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(Object p0, Object p1, Object p2, boolean p3, long p4, Object p5, boolean p6, Object p7, boolean p8) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6, p7, p8};
  }

  public static Object[] pack(Object p0, Object p1, Object p2, Object p3, int p4, boolean p5, Object p6) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6};
  }

  public static Object[] pack(boolean p0, long p1, boolean p2, Object p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  /**
   * The widest overload, returning an array of length 11. Only index 4 (Boolean) and index 6
   * (Long) are boxed; the other nine slots hold the caller's references as passed.
   */
  public static Object[] pack(Object p0, Object p1, Object p2, Object p3, boolean p4, Object p5, long p6, Object p7, Object p8, Object p9, Object p10) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10};
  }

  public static Object[] pack(Object p0, Object p1, Object p2, long p3, Object p4, boolean p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(long p0, Object p1, boolean p2) {
    return new Object[]{p0, p1, p2};
  }

  public static Object[] pack(int p0, int p1, int p2, Object p3, boolean p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(long p0, Object p1, Object p2, boolean p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(Object p0, long p1, Object p2, boolean p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(Object p0, int p1, int p2) {
    return new Object[]{p0, p1, p2};
  }

  public static Object[] pack(Object p0, Object p1, Object p2, boolean p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  /**
   * The only ten-argument form: reference and int alternate from index 0 to 7, then a reference at
   * 8 and a long at 9. pack(a, 1, b, 2, c, 3, d, 4, e, 5) widens the final 5, so index 9 holds
   * Long 5 while indices 1, 3, 5 and 7 hold Integer.
   */
  public static Object[] pack(Object p0, int p1, Object p2, int p3, Object p4, int p5, Object p6, int p7, Object p8, long p9) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6, p7, p8, p9};
  }

  public static Object[] pack(Object p0, int p1, int p2, int p3, long p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(Object p0, Object p1, boolean p2, Object p3, long p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(long p0, Object p1, Object p2, boolean p3, Object p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(Object p0, Object p1, Object p2, boolean p3, long p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(Object p0, Object p1, long p2, Object p3, Object p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(Object p0, long p1, Object p2, boolean p3, Object p4, Object p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(Object p0, long p1, boolean p2, Object p3, boolean p4, Object p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(Object p0, boolean p1, Object p2, long p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(Object p0, boolean p1, Object p2, Object p3, int p4, int p5, boolean p6, int p7, Object p8) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6, p7, p8};
  }

  /**
   * pack(true, 0, false, true) widens 0 to long, so index 1 holds Long 0 and the three boolean
   * slots hold the shared Boolean constants.
   */
  public static Object[] pack(boolean p0, long p1, boolean p2, boolean p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(boolean p0, int p1, int p2, int p3, Object p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(boolean p0, long p1, Object p2, Object p3, Object p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(boolean p0, long p1, Object p2) {
    return new Object[]{p0, p1, p2};
  }

  /**
   * The array stores the caller's references, not copies, so later changes to a mutable argument
   * show through the returned array; null arguments stay null.
   */
  public static Object[] pack(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(boolean p0, Object p1, long p2, Object p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(Object p0, long p1, Object p2, Object p3, Object p4, Object p5, Object p6, boolean p7) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6, p7};
  }

  public static Object[] pack(int p0, int p1, Object p2, Object p3, Object p4, Object p5, int p6) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6};
  }

  public static Object[] pack(Object p0, Object p1, long p2, Object p3, Object p4, Object p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(Object p0, Object p1, Object p2, Object p3, Object p4, long p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(Object p0, Object p1, int p2, Object p3, int p4, int p5, Object p6, boolean p7) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6, p7};
  }

  public static Object[] pack(Object p0, Object p1, int p2, int p3, boolean p4, Object p5, long p6) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6};
  }

  public static Object[] pack(int p0, int p1, int p2, Object p3, int p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  /**
   * pack(3L, o, 'x') stores Character 'x' at index 2; a char sent to an int slot elsewhere would
   * instead be widened and stored as Integer 120.
   */
  public static Object[] pack(long p0, Object p1, char p2) {
    return new Object[]{p0, p1, p2};
  }

  public static Object[] pack(Object p0, int p1, long p2, int p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(int p0, int p1, Object p2, int p3, int p4, int p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  /**
   * pack(9L, 'a') resolves here rather than to (long, int), because char is more specific than
   * int, giving {Long 9, Character 'a'}.
   */
  public static Object[] pack(long p0, char p1) {
    return new Object[]{p0, p1};
  }

  public static Object[] pack(Object p0, int p1, long p2) {
    return new Object[]{p0, p1, p2};
  }

  /**
   * An int literal does not narrow to byte in a method call, so the caller must pass a byte-typed
   * value, as in pack(o, (byte) 5), which gives {o, Byte 5}.
   */
  public static Object[] pack(Object p0, byte p1) {
    return new Object[]{p0, p1};
  }

  /**
   * pack(o, 1, 2, (byte) 3) yields {o, Integer 1, Integer 2, Byte 3}; without the cast the last
   * argument does not match this overload.
   */
  public static Object[] pack(Object p0, int p1, int p2, byte p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(Object p0, int p1, int p2, int p3, int p4, int p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(long p0, Object p1, int p2, int p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(Object p0, long p1, int p2, int p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(int p0, int p1, int p2, int p3, Object p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(int p0, int p1, Object p2, int p3, int p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(int p0, Object p1, long p2) {
    return new Object[]{p0, p1, p2};
  }

  public static Object[] pack(int p0, Object p1, int p2, int p3, int p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(int p0, Object p1, boolean p2, int p3, int p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(int p0, int p1, Object p2, Object p3, Object p4, int p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(int p0, Object p1, Object p2) {
    return new Object[]{p0, p1, p2};
  }

  public static Object[] pack(Object p0, int p1, int p2, boolean p3, int p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(Object p0, int p1, int p2, int p3, int p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(Object p0, int p1, int p2, long p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(long p0, Object p1, int p2) {
    return new Object[]{p0, p1, p2};
  }

  /**
   * This overload and the next (long, int) each accept two ints by widening one of them, and
   * neither is more specific, so pack(1, 2) does not compile; pack(1, 2L) gives {Integer 1, Long
   * 2}.
   */
  public static Object[] pack(int p0, long p1) {
    return new Object[]{p0, p1};
  }

  /**
   * pack(2L, 1) gives {Long 2, Integer 1}; see the previous overload for why two plain ints fit
   * neither.
   */
  public static Object[] pack(long p0, int p1) {
    return new Object[]{p0, p1};
  }

  public static Object[] pack(int p0, int p1, int p2, boolean p3, boolean p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(long p0, int p1, Object p2, Object p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  /**
   * pack(1, 2, 3, 4, o) resolves to (int, int, int, int, Object) instead, which is more specific,
   * so reaching this form needs a long-typed third argument, as in pack(1, 2, 3L, 4, o).
   */
  public static Object[] pack(int p0, int p1, long p2, int p3, Object p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(int p0, Object p1, Object p2, Object p3, long p4, int p5, Object p6) {
    return new Object[]{p0, p1, p2, p3, p4, p5, p6};
  }

  public static Object[] pack(long p0, int p1, Object p2, Object p3, Object p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(int p0, int p1, Object p2, long p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(int p0, int p1, Object p2, long p3, Object p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(int p0, int p1, int p2, Object p3, int p4, Object p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(int p0, Object p1, long p2, int p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(int p0, long p1, Object p2, int p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(int p0, int p1, int p2, long p3, Object p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(int p0, Object p1, Object p2, long p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(int p0, long p1, int p2, int p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  public static Object[] pack(Object p0, Object p1, int p2, Object p3, int p4, int p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(int p0, int p1, Object p2, int p3, Object p4, Object p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  public static Object[] pack(Object p0, Object p1, int p2, int p3, Object p4, int p5) {
    return new Object[]{p0, p1, p2, p3, p4, p5};
  }

  /**
   * pack('a', 1L) picks this over (int, long) because char is more specific than int, keeping
   * index 0 as Character 'a' rather than Integer 97.
   */
  public static Object[] pack(char p0, long p1) {
    return new Object[]{p0, p1};
  }

  public static Object[] pack(int p0, long p1, int p2) {
    return new Object[]{p0, p1, p2};
  }

  public static Object[] pack(boolean p0, int p1, int p2, Object p3, int p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(boolean p0, int p1, int p2, int p3, int p4) {
    return new Object[]{p0, p1, p2, p3, p4};
  }

  public static Object[] pack(long p0, boolean p1, int p2, Object p3) {
    return new Object[]{p0, p1, p2, p3};
  }

  /**
   * pack(o, 1, 2L) lands on (Object, int, long) instead, since it is more specific, so this form
   * stores two Longs only when the second argument is itself long.
   */
  public static Object[] pack(Object p0, long p1, long p2) {
    return new Object[]{p0, p1, p2};
  }

  /**
   * pack(1, o, 2) resolves here over (int, Object, long) and (long, Object, int), since exact int
   * matches are most specific. A long third argument moves the call to (int, Object, long),
   * storing Long at index 2.
   */
  public static Object[] pack(int p0, Object p1, int p2) {
    return new Object[]{p0, p1, p2};
  }

  /**
   * pack(5L, a, b, 6) gives {Long 5, a, b, Integer 6}. pack(5, a, b, 6), with an int first, does
   * not compile: this overload and (int, Object, Object, long) each fit by one widening and
   * neither is more specific, so the caller must make one end long.
   */
  public static Object[] pack(long p0, Object p1, Object p2, int p3) {
    return new Object[]{p0, p1, p2, p3};
  }
}
