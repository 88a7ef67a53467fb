/*
 * Builds small Object arrays from fixed mixes of primitive and reference arguments, with one
 * static overload per parameter-type sequence. Each overload copies its parameters in declared
 * order into a fresh array whose length equals its parameter count. Java boxing turns each char,
 * int, long, boolean or byte argument into a Character, Integer, Long, Boolean or Byte element.
 * The pack methods read and write no fields and never call one another, so no call order matters.
 * The static types of the caller's arguments fix which overload runs at compile time, so adding or
 * changing a signature can silently reroute existing calls.
 */
package com.jetbrains.codeWithMe.model;

/**
 * Helper methods that each pack their arguments, in order, into a new Object array.
 */
public class EncodedStringTable {

  private static final Object[] entries;

  /**
   * The char in the third slot is stored as a Character, not as its numeric code, so a reader of
   * index 2 must cast to Character; a cast to Integer throws ClassCastException.
   */
  public static Object[] pack(Object $1, Object $2, char $3, Object $4, int $5, int $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  /**
   * Indices 4 and 5 hold Booleans, which boxing takes from Boolean.TRUE and Boolean.FALSE, so ==
   * and equals agree for those two elements.
   */
  public static Object[] pack(Object $1, Object $2, int $3, char $4, boolean $5, boolean $6, int $7, int $8) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7, $8};
  }

  /**
   * Both leading longs also accept ints by widening, but pack(1, 2, "x") matches the (long, int,
   * Object) and (int, long, Object) overloads as well and is ambiguous, so it does not compile;
   * pack(1L, 2L, "x") lands here and stores {Long 1, Long 2, "x"}.
   */
  public static Object[] pack(long $1, long $2, Object $3) {
    return new Object[]{$1, $2, $3};
  }

  /**
   * The int is boxed to Integer, and values from -128 to 127 come from the boxing cache and share
   * identity, so compare the stored element with equals rather than ==.
   */
  public static Object[] pack(int $1, Object $2) {
    return new Object[]{$1, $2};
  }

  public static Object[] pack(Object $1, long $2, Object $3, boolean $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(Object $1, char $2, int $3, int $4, Object $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  /**
   * A Boolean variable holding null, passed here, throws NullPointerException during unboxing at
   * the call, before any array exists.
   */
  public static Object[] pack(boolean $1, boolean $2) {
    return new Object[]{$1, $2};
  }

  public static Object[] pack(char $1, int $2, int $3, Object $4, Object $5, Object $6, Object $7) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7};
  }

  public static Object[] pack(char $1, int $2, int $3, boolean $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  /**
   * With four references first, an int given as the fifth argument widens to long, so index 4
   * holds Long 7 for an argument of 7, not Integer 7.
   */
  public static Object[] pack(Object $1, Object $2, Object $3, Object $4, long $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(Object $1, Object $2, long $3, Object $4, long $5, boolean $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  public static Object[] pack(Object $1, char $2, int $3, Object $4, int $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(char $1, Object $2, Object $3, int $4, Object $5, Object $6, int $7) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7};
  }

  public static Object[] pack(long $1, boolean $2, boolean $3) {
    return new Object[]{$1, $2, $3};
  }

  public static Object[] pack(char $1, int $2, Object $3, boolean $4, int $5, Object $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  public static Object[] pack(Object $1, Object $2, Object $3, long $4, boolean $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  /**
   * Each parameter is a reference, so primitive arguments are boxed by the caller; pack(1, 2, 3)
   * still never reaches this overload, because phases without boxing are tried first.
   */
  public static Object[] pack(Object $1, Object $2, Object $3) {
    return new Object[]{$1, $2, $3};
  }

  public static Object[] pack(long $1, Object $2, Object $3, Object $4, Object $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(char $1, int $2, Object $3, Object $4, int $5, Object $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  public static Object[] pack(Object $1, char $2, int $3, Object $4, int $5, Object $6, Object $7) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7};
  }

  public static Object[] pack(char $1, int $2, int $3, Object $4, Object $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  /**
   * Nine elements: index 0 is a Long, indices 4, 6 and 8 are Booleans, and the other indices hold
   * the caller's references, null included.
   */
  public static Object[] pack(long $1, Object $2, Object $3, Object $4, boolean $5, Object $6, boolean $7, Object $8, boolean $9) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7, $8, $9};
  }

  public static Object[] pack(char $1, Object $2, int $3, int $4, boolean $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(Object $1, Object $2, Object $3, char $4, int $5, Object $6, int $7) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7};
  }

  /**
   * pack(1, 2, 3) fits here by widening, but (long, int, int) is more specific and wins, giving
   * {Long 1, Integer 2, Integer 3}; a long-typed value in position two or three steers the call
   * here.
   */
  public static Object[] pack(long $1, long $2, long $3) {
    return new Object[]{$1, $2, $3};
  }

  public static Object[] pack(char $1, int $2, long $3, int $4, long $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(Object $1, Object $2, Object $3, Object $4, long $5, int $6, Object $7, long $8) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7, $8};
  }

  public static Object[] pack(long $1, Object $2, boolean $3, boolean $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(Object $1, Object $2, boolean $3) {
    return new Object[]{$1, $2, $3};
  }

  public static Object[] pack(Object $1, Object $2, char $3, boolean $4, int $5, Object $6, int $7) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7};
  }

  public static Object[] pack(Object $1, long $2, Object $3, Object $4, boolean $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(char $1, Object $2, int $3, Object $4, boolean $5, Object $6, int $7, Object $8) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7, $8};
  }

  public static Object[] pack(Object $1, char $2, int $3, boolean $4, Object $5, boolean $6, int $7, Object $8) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7, $8};
  }

  /**
   * Index 1 is a Boolean and index 3 a Long; an int passed last widens and is stored as a Long.
   */
  public static Object[] pack(Object $1, boolean $2, Object $3, long $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(Object $1, boolean $2, Object $3, Object $4, long $5, boolean $6, Object $7) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7};
  }

  public static Object[] pack(char $1, int $2, boolean $3, boolean $4, Object $5, int $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  /**
   * Index 2 is the only numeric slot and always holds a Long, even for an int argument.
   */
  public static Object[] pack(boolean $1, boolean $2, long $3, boolean $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(boolean $1, long $2, Object $3) {
    return new Object[]{$1, $2, $3};
  }

  public static Object[] pack(boolean $1, Object $2, long $3, Object $4, Object $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(long $1, boolean $2, Object $3) {
    return new Object[]{$1, $2, $3};
  }

  public static Object[] pack(Object $1, Object $2, Object $3, Object $4, long $5, boolean $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  public static Object[] pack(Object $1, Object $2, Object $3, int $4, long $5, Object $6, long $7) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7};
  }

  public static Object[] pack(Object $1, boolean $2, Object $3) {
    return new Object[]{$1, $2, $3};
  }

  /**
   * The largest overload, with eleven elements; index 1 is a Long, index 5 a Boolean, and each
   * other index holds the caller's reference as passed.
   */
  public static Object[] pack(Object $1, long $2, Object $3, Object $4, Object $5, boolean $6, Object $7, Object $8, Object $9, Object $10, Object $11) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7, $8, $9, $10, $11};
  }

  public static Object[] pack(Object $1, Object $2, char $3, int $4, Object $5, int $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  public static Object[] pack(char $1, Object $2, boolean $3, int $4, int $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(Object $1, Object $2, boolean $3, long $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(Object $1, Object $2, long $3, boolean $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(Object $1, Object $2, Object $3, long $4, Object $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(char $1, int $2, Object $3, int $4, int $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(char $1, int $2, int $3, Object $4, int $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  /**
   * pack(1, 2) also fits (int, long) by widening, but (int, int) is more specific and wins, so
   * both elements are Integers.
   */
  public static Object[] pack(int $1, int $2) {
    return new Object[]{$1, $2};
  }

  public static Object[] pack(Object $1, int $2, int $3) {
    return new Object[]{$1, $2, $3};
  }

  public static Object[] pack(Object $1, Object $2, Object $3, boolean $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  /**
   * Because each parameter is Object, an array argument is stored as one element and is not spread
   * across the result.
   */
  public static Object[] pack(Object $1, Object $2, Object $3, Object $4, Object $5, Object $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  public static Object[] pack(boolean $1, long $2, Object $3, Object $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(Object $1, Object $2, char $3, int $4, int $5, Object $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  public static Object[] pack(Object $1, long $2, Object $3, boolean $4, Object $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(long $1, Object $2, Object $3, Object $4, Object $5, Object $6, Object $7, boolean $8) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7, $8};
  }

  public static Object[] pack(Object $1, long $2, Object $3, Object $4, Object $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(Object $1, Object $2, Object $3, char $4, int $5, int $6, Object $7, Object $8) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7, $8};
  }

  public static Object[] pack(Object $1, Object $2, Object $3, Object $4, long $5, Object $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  public static Object[] pack(char $1, int $2, Object $3, int $4, Object $5, Object $6, Object $7, boolean $8) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7, $8};
  }

  public static Object[] pack(Object $1, Object $2, int $3, long $4, int $5, boolean $6, Object $7) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7};
  }

  public static Object[] pack(Object $1, Object $2, Object $3, Object $4, int $5, boolean $6, Object $7) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7};
  }

  public static Object[] pack(char $1, Object $2, Object $3, int $4, int $5, Object $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  public static Object[] pack(Object $1, long $2, char $3) {
    return new Object[]{$1, $2, $3};
  }

  public static Object[] pack(Object $1, char $2, int $3, Object $4, int $5, Object $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  public static Object[] pack(char $1, Object $2, Object $3, int $4, int $5, Object $6, Object $7) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7};
  }

  public static Object[] pack(char $1, int $2, boolean $3, int $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  /**
   * A leading int widens to long, so index 0 is a Long while indices 2 and 3 stay Integers.
   */
  public static Object[] pack(long $1, Object $2, int $3, int $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(Object $1, long $2, int $3, int $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  /**
   * pack('a', 'b', 1, 2) resolves here over the (char, int, int, int) and (int, char, int, int)
   * overloads as most specific, and stores Characters 'a' and 'b' rather than the codes 97 and 98.
   */
  public static Object[] pack(char $1, char $2, int $3, int $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(Object $1, Object $2, int $3, int $4, int $5, int $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  public static Object[] pack(Object $1, int $2, Object $3, int $4, int $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  /**
   * The middle slot takes int arguments by widening and then holds a Long, while index 2 holds an
   * Integer.
   */
  public static Object[] pack(Object $1, long $2, int $3) {
    return new Object[]{$1, $2, $3};
  }

  /**
   * An int literal does not narrow to byte in a method call, so the caller needs a byte-typed
   * value or a cast such as (byte) 5, which is stored as a Byte.
   */
  public static Object[] pack(Object $1, byte $2) {
    return new Object[]{$1, $2};
  }

  /**
   * The same byte rule holds for the last slot: only a byte-typed fourth argument selects this
   * overload.
   */
  public static Object[] pack(Object $1, int $2, int $3, byte $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(Object $1, int $2, long $3, int $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(int $1, char $2, int $3, Object $4, int $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(int $1, Object $2, long $3) {
    return new Object[]{$1, $2, $3};
  }

  public static Object[] pack(int $1, char $2, Object $3, int $4, int $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(long $1, int $2, Object $3) {
    return new Object[]{$1, $2, $3};
  }

  public static Object[] pack(char $1, Object $2, int $3, int $4, int $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(char $1, int $2, Object $3, Object $4, Object $5, int $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  /**
   * The first element is an Integer, and the two references follow unchanged.
   */
  public static Object[] pack(int $1, Object $2, Object $3) {
    return new Object[]{$1, $2, $3};
  }

  public static Object[] pack(int $1, char $2, int $3, int $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(char $1, Object $2, Object $3, int $4, boolean $5, int $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  public static Object[] pack(char $1, int $2, int $3, Object $4, boolean $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(Object $1, int $2, char $3, int $4, int $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(char $1, Object $2, int $3, int $4, int $5, int $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  /**
   * pack(1, 'a') skips this overload: the char widens to int, and (int, int) is the most specific
   * match, storing Integer 1 and Integer 97.
   */
  public static Object[] pack(int $1, long $2) {
    return new Object[]{$1, $2};
  }

  public static Object[] pack(char $1, int $2, int $3, boolean $4, boolean $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(char $1, int $2, int $3, Object $4, Object $5, int $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  /**
   * Three leading Integers, a reference, then a Long; an int given last still becomes a Long.
   */
  public static Object[] pack(int $1, int $2, int $3, Object $4, long $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(int $1, Object $2, Object $3, Object $4, int $5, Object $6, long $7) {
    return new Object[]{$1, $2, $3, $4, $5, $6, $7};
  }

  public static Object[] pack(int $1, Object $2, Object $3, long $4, Object $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(long $1, int $2, int $3, Object $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  /**
   * Index 0 is a Long, indices 1 and 2 are Integers, and indices 3 and 4 are the references.
   */
  public static Object[] pack(long $1, int $2, int $3, Object $4, Object $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(long $1, int $2, Object $3, Object $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(int $1, Object $2, int $3, long $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  /**
   * pack('c', 1, 2, 3) resolves here rather than to (int, int, long, int), because char is more
   * specific than int; index 0 then holds Character 'c'.
   */
  public static Object[] pack(char $1, int $2, int $3, int $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(long $1, int $2, int $3, int $4, Object $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  public static Object[] pack(int $1, Object $2, Object $3, long $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(int $1, long $2, Object $3) {
    return new Object[]{$1, $2, $3};
  }

  /**
   * pack(1, 2, 3, 4) reaches this overload, since none of the char-first or char-second forms
   * accepts an int there, and it yields {Integer 1, Integer 2, Long 3, Integer 4}.
   */
  public static Object[] pack(int $1, int $2, long $3, int $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(int $1, int $2, int $3, Object $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  /**
   * The first and last elements are Characters, and only the middle two are Integers.
   */
  public static Object[] pack(char $1, int $2, int $3, char $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  /**
   * Returns {Long, Boolean, Integer} in that order, so readers must cast each index to its own
   * wrapper type.
   */
  public static Object[] pack(long $1, boolean $2, int $3) {
    return new Object[]{$1, $2, $3};
  }

  public static Object[] pack(long $1, boolean $2, int $3, Object $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  public static Object[] pack(char $1, int $2, int $3, boolean $4, Object $5) {
    return new Object[]{$1, $2, $3, $4, $5};
  }

  /**
   * pack('x', 5L) matches both this and (int, long); char is more specific than int, so this one
   * runs and index 0 holds Character 'x'.
   */
  public static Object[] pack(char $1, long $2) {
    return new Object[]{$1, $2};
  }

  public static Object[] pack(long $1, int $2, int $3) {
    return new Object[]{$1, $2, $3};
  }

  /**
   * The int arguments sit at indices 0 and 2 as Integers, with the reference between them.
   */
  public static Object[] pack(int $1, Object $2, int $3) {
    return new Object[]{$1, $2, $3};
  }

  public static Object[] pack(Object $1, char $2, int $3, int $4, Object $5, int $6) {
    return new Object[]{$1, $2, $3, $4, $5, $6};
  }

  public static Object[] pack(Object $1, long $2, Object $3, int $4) {
    return new Object[]{$1, $2, $3, $4};
  }

  /**
   * The final slot needs a byte-typed argument and stores a Byte, after a Long and the reference.
   */
  public static Object[] pack(long $1, Object $2, byte $3) {
    return new Object[]{$1, $2, $3};
  }
}
