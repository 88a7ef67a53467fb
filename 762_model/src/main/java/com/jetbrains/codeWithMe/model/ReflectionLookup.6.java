/*
 * Builds Object arrays from fixed mixes of primitive and reference arguments, and decodes entries
 * of an encoded string table on demand. Each pack or packArgs overload stores its arguments in
 * parameter order, boxing primitives by their declared parameter type, so the runtime class of
 * every slot is fixed by which overload the compiler picks. decodeString maps an id to a table
 * slot and derives two 8-bit keys from the salt and a table seed chosen by the first encoded char.
 * It then decodes even and odd positions with two separate rolling XOR keys and caches the
 * interned result in decodedStrings for later calls.
 */
package com.jetbrains.codeWithMe.model;

// This excerpt from the ReflectionLookup class holds argument-packing helpers
// that build Object arrays, plus a routine that decodes cached strings.
public class ReflectionLookup {
  private static final Object[] cache;
  private static final String[] names;
  // encoded strings, indexed like decodedStrings
  private static final String[] classNames;

  /**
   * Starts with null entries and is filled one slot at a time by decodeString; a non-null entry is
   * returned as-is, so each slot is decoded at most once per successful first call.
   */
  private static final String[] decodedStrings;

  /**
   * Pack the args into an Object array.
   */
  public static Object[] packArgs(long n, Object o, final int n2, Object o2, boolean b) {
    // Slots 0, 2 and 4 hold a Long, an Integer and a Boolean from autoboxing; slots 1 and 3 hold
    // the given references, including null, without any conversion.
    return new Object[]{n, o, n2, o2, b};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, Object o2, Object o3, Object o4, Object o5, Object o6, boolean b, long n) {
    // The boolean and long come last, so result[6] is a Boolean and result[7] a Long; an int
    // passed for n is widened to long before boxing.
    return new Object[]{o, o2, o3, o4, o5, o6, b, n};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, final Object o, Object o2, Object o3, final int n2, Object o4, Object o5) {
    // Seven slots; position 0 holds a Long and position 4 an Integer, so readers must cast those
    // slots to the matching wrapper class, not to the other.
    return new Object[]{n, o, o2, o3, n2, o4, o5};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, Object o2, Object o3, Object o4, long n) {
    // The single primitive is boxed last as a Long, and the four references keep their order in
    // slots 0 to 3.
    return new Object[]{o, o2, o3, o4, n};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, Object o2, final Object o3, long n, Object o4, int n2, Object o5) {
    // Differs from the overload below only by where the long sits, so callers must match the exact
    // order to get a Long at index 3 and an Integer at index 5.
    return new Object[]{o, o2, o3, n, o4, n2, o5};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, final long n, Object o2, Object o3, Object o4, int n2, Object o5) {
    // Here the Long is at index 1 and the Integer at index 5; a call whose second argument is an
    // int widens it to long and still selects this layout when no closer overload fits.
    return new Object[]{o, n, o2, o3, o4, n2, o5};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, final Object o2, Object o3, long n, Object o4, final boolean b) {
    // The final slot is a Boolean; the long at index 3 arrives boxed as a Long even if the caller
    // passed an int.
    return new Object[]{o, o2, o3, n, o4, b};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, long n, Object o2, int n2, int n3, final boolean b, int n4, Object o3) {
    // Eight slots mixing two numeric types: index 1 is a Long, indexes 3, 4 and 6 are Integers,
    // and index 5 is a Boolean.
    return new Object[]{o, n, o2, n2, n3, b, n4, o3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, int n, long n2, int n3) {
    // Calling pack(o, 1, 2, 3) with int literals widens the 2 to long, so the array is {o, Integer
    // 1, Long 2, Integer 3}.
    return new Object[]{o, n, n2, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] packArgs(final Object o, final Object o2, final Object o3, final Object o4, final int n, final boolean b, final Object o5) {
    // Uses the name packArgs, so it never competes in overload resolution with the pack method
    // that has the same arity; the int and boolean land at indexes 4 and 5.
    return new Object[]{o, o2, o3, o4, n, b, o5};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, Object o, Object o2, Object o3, Object o4, Object o5) {
    // A leading long followed by five references; only slot 0 is boxed.
    return new Object[]{n, o, o2, o3, o4, o5};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, final long n, final int n2, final char c) {
    // The char is boxed to a Character, so the last slot cannot be cast to Integer even though
    // char is a numeric type.
    return new Object[]{o, n, n2, c};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, long n, Object o2, Object o3, Object o4, Object o5) {
    // Same arity as the overload above it but with the long second, so the Long is at index 1
    // rather than 0.
    return new Object[]{o, n, o2, o3, o4, o5};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, int n, int n2, long n3, int n4) {
    // Only index 3 is a Long; indexes 1, 2 and 4 are Integers.
    return new Object[]{o, n, n2, n3, n4};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, char c) {
    // A call such as pack(5L, 'x') resolves here, while pack('x', 5) with an int literal resolves
    // to pack(char, long) because int cannot be narrowed to char in a method call.
    return new Object[]{n, c};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(final Object o, Object o2, int n, int n2, int n3, final int n4) {
    // Four int arguments become four separate Integer objects at indexes 2 to 5.
    return new Object[]{o, o2, n, n2, n3, n4};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, int n, Object o2, int n2, int n3) {
    // References sit at 0 and 2 and Integers at 1, 3 and 4.
    return new Object[]{o, n, o2, n2, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, byte b) {
    // A plain int literal does not match the byte parameter, because method invocation does not
    // narrow constants; callers need a byte-typed expression or a cast, and the slot then holds a
    // Byte.
    return new Object[]{o, b};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, int n, int n2, byte b) {
    // As with the two-argument byte overload, the last argument must already be a byte, and it is
    // stored as a Byte after the two Integers.
    return new Object[]{o, n, n2, b};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(final Object o, final int n, long n2, int n3, int n4) {
    // Same shape as pack(Object, int, int, long, int) except that the long is third here, so index
    // 2 is the Long.
    return new Object[]{o, n, n2, n3, n4};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, int n, int n2, long n3) {
    // The long is last here; compared with the five-argument overload just above, there is no
    // trailing int.
    return new Object[]{o, n, n2, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, long n2, Object o) {
    // result[0] is an Integer and result[1] a Long, so casting result[1] to Integer throws
    // ClassCastException.
    return new Object[]{n, n2, o};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, Object o, long n2) {
    // Mirrors the overload above with the two trailing arguments swapped, so the Long ends up at
    // index 2.
    return new Object[]{n, o, n2};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, Object o, boolean b, int n2) {
    // Slot order is Long, reference, Boolean, Integer.
    return new Object[]{n, o, b, n2};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, long n, final Object o2, Object o3, int n2) {
    // The two references at indexes 2 and 3 are stored as given; the trailing int becomes an
    // Integer.
    return new Object[]{o, n, o2, o3, n2};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, Object o, Object o2) {
    // Only slot 0 is boxed; the two references follow unchanged.
    return new Object[]{n, o, o2};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, int n2, int n3) {
    // Calling pack(1L, 2, 3) picks this overload over pack(long, long, int), because long, int,
    // int is the more specific match.
    return new Object[]{n, n2, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, Object o, Object o2, boolean b) {
    // A Long first and a Boolean last, with two references in between.
    return new Object[]{n, o, o2, b};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, int n2, Object o, int n3) {
    // The Long is at index 0 and Integers at indexes 1 and 3.
    return new Object[]{n, n2, o, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(final int n, final Object o, Object o2, long n2, int n3) {
    // Leading int and trailing int around two references and a Long at index 3.
    return new Object[]{n, o, o2, n2, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, int n2, long n3, int n4, Object o) {
    // The reference is last; the Long sits at index 2 between Integers.
    return new Object[]{n, n2, n3, n4, o};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, Object o, Object o2, Object o3, int n2, Object o4, long n3) {
    // Seven slots with the Long last at index 6 and Integers at 0 and 4.
    return new Object[]{n, o, o2, o3, n2, o4, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, long n2, Object o, Object o2, Object o3) {
    // The Long is at index 1, followed by three references in order.
    return new Object[]{n, n2, o, o2, o3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, int n2, Object o, long n3) {
    // Two Integers, then the reference, then the Long at index 3.
    return new Object[]{n, n2, o, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, long n2, int n3, Object o, Object o2) {
    // The int, long, int prefix boxes to Integer, Long, Integer before the two references.
    return new Object[]{n, n2, n3, o, o2};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(final int n, final Object o, int n2, long n3) {
    // Compared with the overload just below, the int and long at the end are swapped, giving
    // Integer at 2 and Long at 3.
    return new Object[]{n, o, n2, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(final int n, Object o, long n2, int n3) {
    // Here index 2 is the Long and index 3 the Integer.
    return new Object[]{n, o, n2, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, long n2, int n3, Object o, int n4) {
    // Only index 3 holds a reference; the other four slots are boxed numbers.
    return new Object[]{n, n2, n3, o, n4};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, long n2, int n3, int n4, int n5, Object o) {
    // Six slots: Integer, Long, three Integers, then the reference.
    return new Object[]{n, n2, n3, n4, n5, o};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, long n2, Object o, int n3, Object o2) {
    // References alternate with numbers from index 2 onward: reference, Integer, reference.
    return new Object[]{n, n2, o, n3, o2};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, int n2, int n3, int n4, int n5) {
    // A single Long followed by four Integers.
    return new Object[]{n, n2, n3, n4, n5};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, int n2, int n3, Object o) {
    // Three Integers precede the reference at index 3.
    return new Object[]{n, n2, n3, o};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, char c, int n2) {
    // The Character sits between the Long and the Integer.
    return new Object[]{n, c, n2};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(boolean b, int n, long n2) {
    // Starts with a Boolean; a call with an int literal for the last argument widens it to long,
    // yielding a Long at index 2.
    return new Object[]{b, n, n2};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, boolean b, int n2, Object o) {
    // Slot order is Long, Boolean, Integer, reference.
    return new Object[]{n, b, n2, o};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, long n2, int n3) {
    // pack(1, 2L, 3) resolves here; the result is {Integer 1, Long 2, Integer 3}.
    return new Object[]{n, n2, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, Object o, int n2, final int n3, final int n4) {
    // The Long is first and three Integers follow the reference.
    return new Object[]{n, o, n2, n3, n4};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(char c, long n) {
    // The char-first order makes the first slot a Character and the second a Long.
    return new Object[]{c, n};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, Object o, int n2) {
    // The reference sits between two Integers.
    return new Object[]{n, o, n2};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, int n2, Object o, byte b) {
    // The last argument must be byte-typed and is boxed to a Byte at index 3.
    return new Object[]{n, n2, o, b};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(final boolean b, final int n, Object o, long n2, int n3, int n4, byte b2) {
    // Mixes four wrapper types: Boolean at 0, Integers at 1, 4 and 5, Long at 3, and Byte at 6.
    return new Object[]{b, n, o, n2, n3, n4, b2};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(boolean b, long n, int n2) {
    // Differs from pack(boolean, int, long) only in order, so index 1 is the Long here.
    return new Object[]{b, n, n2};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, Object o, int n2, int n3) {
    // A Long, a reference, then two Integers.
    return new Object[]{n, o, n2, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(byte b, long n) {
    // A byte-typed first argument is boxed to Byte; an int there fails to match, as int cannot
    // narrow to byte in a call.
    return new Object[]{b, n};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, long n2, int n3) {
    // pack(1L, 2L, 3) needs this overload, since a long second argument cannot narrow to int.
    return new Object[]{n, n2, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, int n2, int n3) {
    // With three int arguments this is the most specific overload, so every slot is an Integer.
    return new Object[]{n, n2, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, Object o, long n2, int n3) {
    // Two Longs at indexes 0 and 2 around a reference, then an Integer.
    return new Object[]{n, o, n2, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(final Object o, final int n, final int n2, final Object o2, long n3) {
    // The long comes last, after two Integers and two references.
    return new Object[]{o, n, n2, o2, n3};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(Object o, long n, int n2, int n3, Object o2, int n4) {
    // Only index 1 is a Long; indexes 2, 3 and 5 are Integers.
    return new Object[]{o, n, n2, n3, o2, n4};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(long n, Object o, char c) {
    // The Character is last, after a Long and a reference.
    return new Object[]{n, o, c};
  }

  /**
   * Pack the args into an Object array.
   */
  public static Object[] pack(int n, Object o, Object o2, Object o3) {
    // Only slot 0 is boxed; the three references follow in the given order.
    return new Object[]{n, o, o2, o3};
  }

  /**
   * Returns the decoded string for the slot picked by id; salt only affects the result on the call
   * that first fills that slot, because later calls return the cached value whatever salt they
   * pass.
   */
  private static String decodeString(int id, final int salt) {
    // XOR with 0xFFFFDEF0 then masking keeps the low 16 bits of id XOR 0xDEF0, giving a slot in 0
    // to 65535; for example id 0xFFFFDEF3 gives slot 3, and a slot beyond the array length throws
    // ArrayIndexOutOfBoundsException.
    final int classId = (id ^ 0xFFFFDEF0) & 0xFFFF;
    if (decodedStrings[classId] == null) {
      // toCharArray returns a new array, so the in-place XOR below leaves the classNames entry
      // itself unchanged; an empty entry makes chars[0] throw, and a null one throws
      // NullPointerException.
      char[] chars = classNames[classId].toCharArray();

      int seed1;
      // The seed comes from only the low 8 bits of the first encoded char, so chars above 255
      // share a case with their low byte; explicit cases cover 0 to 254 and the value 255 falls to
      // the default.
      switch (chars[0] & 0xFF) {
        case 0: {
          seed1 = 164;
          break;
        }
        case 1: {
          seed1 = 138;
          break;
        }
        case 2: {
          seed1 = 253;
          break;
        }
        case 3: {
          seed1 = 40;
          break;
        }
        case 4: {
          seed1 = 254;
          break;
        }
        case 5: {
          seed1 = 150;
          break;
        }
        case 6: {
          seed1 = 65;
          break;
        }
        case 7: {
          seed1 = 246;
          break;
        }
        case 8: {
          seed1 = 27;
          break;
        }
        case 9: {
          seed1 = 199;
          break;
        }
        case 10: {
          seed1 = 66;
          break;
        }
        case 11: {
          seed1 = 207;
          break;
        }
        case 12: {
          seed1 = 103;
          break;
        }
        case 13: {
          seed1 = 30;
          break;
        }
        case 14: {
          seed1 = 70;
          break;
        }
        case 15: {
          seed1 = 33;
          break;
        }
        case 16: {
          seed1 = 53;
          break;
        }
        case 17: {
          seed1 = 194;
          break;
        }
        case 18: {
          seed1 = 142;
          break;
        }
        case 19: {
          seed1 = 187;
          break;
        }
        case 20: {
          seed1 = 122;
          break;
        }
        case 21: {
          seed1 = 140;
          break;
        }
        case 22: {
          seed1 = 17;
          break;
        }
        case 23: {
          seed1 = 144;
          break;
        }
        case 24: {
          seed1 = 222;
          break;
        }
        case 25: {
          seed1 = 76;
          break;
        }
        case 26: {
          seed1 = 16;
          break;
        }
        case 27: {
          seed1 = 97;
          break;
        }
        case 28: {
          seed1 = 192;
          break;
        }
        case 29: {
          seed1 = 23;
          break;
        }
        case 30: {
          seed1 = 2;
          break;
        }
        case 31: {
          seed1 = 44;
          break;
        }
        case 32: {
          seed1 = 21;
          break;
        }
        case 33: {
          seed1 = 185;
          break;
        }
        case 34: {
          seed1 = 163;
          break;
        }
        case 35: {
          seed1 = 58;
          break;
        }
        case 36: {
          seed1 = 91;
          break;
        }
        case 37: {
          seed1 = 56;
          break;
        }
        case 38: {
          seed1 = 14;
          break;
        }
        case 39: {
          seed1 = 250;
          break;
        }
        case 40: {
          seed1 = 196;
          break;
        }
        case 41: {
          seed1 = 120;
          break;
        }
        case 42: {
          seed1 = 191;
          break;
        }
        case 43: {
          seed1 = 181;
          break;
        }
        case 44: {
          seed1 = 148;
          break;
        }
        case 45: {
          seed1 = 47;
          break;
        }
        case 46: {
          seed1 = 109;
          break;
        }
        case 47: {
          seed1 = 3;
          break;
        }
        case 48: {
          seed1 = 35;
          break;
        }
        case 49: {
          seed1 = 72;
          break;
        }
        case 50: {
          seed1 = 113;
          break;
        }
        case 51: {
          seed1 = 210;
          break;
        }
        case 52: {
          seed1 = 149;
          break;
        }
        case 53: {
          seed1 = 237;
          break;
        }
        case 54: {
          seed1 = 50;
          break;
        }
        case 55: {
          seed1 = 95;
          break;
        }
        case 56: {
          seed1 = 139;
          break;
        }
        case 57: {
          seed1 = 98;
          break;
        }
        case 58: {
          seed1 = 157;
          break;
        }
        case 59: {
          seed1 = 34;
          break;
        }
        case 60: {
          seed1 = 168;
          break;
        }
        case 61: {
          seed1 = 67;
          break;
        }
        case 62: {
          seed1 = 206;
          break;
        }
        case 63: {
          seed1 = 46;
          break;
        }
        case 64: {
          seed1 = 189;
          break;
        }
        case 65: {
          seed1 = 171;
          break;
        }
        case 66: {
          seed1 = 25;
          break;
        }
        case 67: {
          seed1 = 126;
          break;
        }
        case 68: {
          seed1 = 5;
          break;
        }
        case 69: {
          seed1 = 62;
          break;
        }
        case 70: {
          seed1 = 146;
          break;
        }
        case 71: {
          seed1 = 4;
          break;
        }
        case 72: {
          seed1 = 19;
          break;
        }
        case 73: {
          seed1 = 29;
          break;
        }
        case 74: {
          seed1 = 39;
          break;
        }
        case 75: {
          seed1 = 22;
          break;
        }
        case 76: {
          seed1 = 88;
          break;
        }
        case 77: {
          seed1 = 1;
          break;
        }
        case 78: {
          seed1 = 203;
          break;
        }
        case 79: {
          seed1 = 84;
          break;
        }
        case 80: {
          seed1 = 133;
          break;
        }
        case 81: {
          seed1 = 240;
          break;
        }
        case 82: {
          seed1 = 123;
          break;
        }
        case 83: {
          seed1 = 51;
          break;
        }
        case 84: {
          seed1 = 112;
          break;
        }
        case 85: {
          seed1 = 153;
          break;
        }
        case 86: {
          seed1 = 233;
          break;
        }
        case 87: {
          seed1 = 209;
          break;
        }
        case 88: {
          seed1 = 244;
          break;
        }
        case 89: {
          seed1 = 180;
          break;
        }
        case 90: {
          seed1 = 7;
          break;
        }
        case 91: {
          seed1 = 106;
          break;
        }
        case 92: {
          seed1 = 32;
          break;
        }
        case 93: {
          seed1 = 85;
          break;
        }
        case 94: {
          seed1 = 239;
          break;
        }
        case 95: {
          seed1 = 6;
          break;
        }
        case 96: {
          seed1 = 173;
          break;
        }
        case 97: {
          seed1 = 96;
          break;
        }
        case 98: {
          seed1 = 211;
          break;
        }
        case 99: {
          seed1 = 235;
          break;
        }
        case 100: {
          seed1 = 110;
          break;
        }
        case 101: {
          seed1 = 137;
          break;
        }
        case 102: {
          seed1 = 116;
          break;
        }
        case 103: {
          seed1 = 188;
          break;
        }
        case 104: {
          seed1 = 107;
          break;
        }
        case 105: {
          seed1 = 18;
          break;
        }
        case 106: {
          seed1 = 121;
          break;
        }
        case 107: {
          seed1 = 36;
          break;
        }
        case 108: {
          seed1 = 221;
          break;
        }
        case 109: {
          seed1 = 31;
          break;
        }
        case 110: {
          seed1 = 161;
          break;
        }
        case 111: {
          seed1 = 186;
          break;
        }
        case 112: {
          seed1 = 243;
          break;
        }
        case 113: {
          seed1 = 162;
          break;
        }
        case 114: {
          seed1 = 182;
          break;
        }
        case 115: {
          seed1 = 190;
          break;
        }
        case 116: {
          seed1 = 176;
          break;
        }
        case 117: {
          seed1 = 249;
          break;
        }
        case 118: {
          seed1 = 151;
          break;
        }
        case 119: {
          seed1 = 118;
          break;
        }
        case 120: {
          seed1 = 208;
          break;
        }
        case 121: {
          seed1 = 57;
          break;
        }
        case 122: {
          seed1 = 20;
          break;
        }
        case 123: {
          seed1 = 132;
          break;
        }
        case 124: {
          seed1 = 43;
          break;
        }
        case 125: {
          seed1 = 86;
          break;
        }
        case 126: {
          seed1 = 175;
          break;
        }
        case 127: {
          seed1 = 48;
          break;
        }
        case 128: {
          seed1 = 230;
          break;
        }
        case 129: {
          seed1 = 201;
          break;
        }
        case 130: {
          seed1 = 136;
          break;
        }
        case 131: {
          seed1 = 94;
          break;
        }
        case 132: {
          seed1 = 216;
          break;
        }
        case 133: {
          seed1 = 8;
          break;
        }
        case 134: {
          seed1 = 193;
          break;
        }
        case 135: {
          seed1 = 231;
          break;
        }
        case 136: {
          seed1 = 10;
          break;
        }
        case 137: {
          seed1 = 92;
          break;
        }
        case 138: {
          seed1 = 99;
          break;
        }
        case 139: {
          seed1 = 26;
          break;
        }
        case 140: {
          seed1 = 220;
          break;
        }
        case 141: {
          seed1 = 114;
          break;
        }
        case 142: {
          seed1 = 167;
          break;
        }
        case 143: {
          seed1 = 117;
          break;
        }
        case 144: {
          seed1 = 28;
          break;
        }
        case 145: {
          seed1 = 248;
          break;
        }
        case 146: {
          seed1 = 195;
          break;
        }
        case 147: {
          seed1 = 238;
          break;
        }
        case 148: {
          seed1 = 160;
          break;
        }
        case 149: {
          seed1 = 229;
          break;
        }
        case 150: {
          seed1 = 119;
          break;
        }
        case 151: {
          seed1 = 141;
          break;
        }
        case 152: {
          seed1 = 15;
          break;
        }
        case 153: {
          seed1 = 217;
          break;
        }
        case 154: {
          seed1 = 170;
          break;
        }
        case 155: {
          seed1 = 11;
          break;
        }
        case 156: {
          seed1 = 218;
          break;
        }
        case 157: {
          seed1 = 165;
          break;
        }
        case 158: {
          seed1 = 174;
          break;
        }
        case 159: {
          seed1 = 198;
          break;
        }
        case 160: {
          seed1 = 100;
          break;
        }
        case 161: {
          seed1 = 169;
          break;
        }
        case 162: {
          seed1 = 213;
          break;
        }
        case 163: {
          seed1 = 156;
          break;
        }
        case 164: {
          seed1 = 251;
          break;
        }
        case 165: {
          seed1 = 37;
          break;
        }
        case 166: {
          seed1 = 80;
          break;
        }
        case 167: {
          seed1 = 78;
          break;
        }
        case 168: {
          seed1 = 172;
          break;
        }
        case 169: {
          seed1 = 101;
          break;
        }
        case 170: {
          seed1 = 108;
          break;
        }
        case 171: {
          seed1 = 234;
          break;
        }
        case 172: {
          seed1 = 41;
          break;
        }
        case 173: {
          seed1 = 59;
          break;
        }
        case 174: {
          seed1 = 73;
          break;
        }
        case 175: {
          seed1 = 13;
          break;
        }
        case 176: {
          seed1 = 82;
          break;
        }
        case 177: {
          seed1 = 131;
          break;
        }
        case 178: {
          seed1 = 81;
          break;
        }
        case 179: {
          seed1 = 12;
          break;
        }
        case 180: {
          seed1 = 247;
          break;
        }
        case 181: {
          seed1 = 226;
          break;
        }
        case 182: {
          seed1 = 38;
          break;
        }
        case 183: {
          seed1 = 228;
          break;
        }
        case 184: {
          seed1 = 71;
          break;
        }
        case 185: {
          seed1 = 184;
          break;
        }
        case 186: {
          seed1 = 178;
          break;
        }
        case 187: {
          seed1 = 134;
          break;
        }
        case 188: {
          seed1 = 166;
          break;
        }
        case 189: {
          seed1 = 212;
          break;
        }
        case 190: {
          seed1 = 242;
          break;
        }
        case 191: {
          seed1 = 93;
          break;
        }
        case 192: {
          seed1 = 55;
          break;
        }
        case 193: {
          seed1 = 204;
          break;
        }
        case 194: {
          seed1 = 252;
          break;
        }
        case 195: {
          seed1 = 159;
          break;
        }
        case 196: {
          seed1 = 87;
          break;
        }
        case 197: {
          seed1 = 236;
          break;
        }
        case 198: {
          seed1 = 61;
          break;
        }
        case 199: {
          seed1 = 152;
          break;
        }
        case 200: {
          seed1 = 68;
          break;
        }
        case 201: {
          seed1 = 241;
          break;
        }
        case 202: {
          seed1 = 255;
          break;
        }
        case 203: {
          seed1 = 124;
          break;
        }
        case 204: {
          seed1 = 69;
          break;
        }
        case 205: {
          seed1 = 147;
          break;
        }
        case 206: {
          seed1 = 83;
          break;
        }
        case 207: {
          seed1 = 52;
          break;
        }
        case 208: {
          seed1 = 155;
          break;
        }
        case 209: {
          seed1 = 232;
          break;
        }
        case 210: {
          seed1 = 75;
          break;
        }
        case 211: {
          seed1 = 115;
          break;
        }
        case 212: {
          seed1 = 125;
          break;
        }
        case 213: {
          seed1 = 227;
          break;
        }
        case 214: {
          seed1 = 224;
          break;
        }
        case 215: {
          seed1 = 79;
          break;
        }
        case 216: {
          seed1 = 105;
          break;
        }
        case 217: {
          seed1 = 179;
          break;
        }
        case 218: {
          seed1 = 154;
          break;
        }
        case 219: {
          seed1 = 64;
          break;
        }
        case 220: {
          seed1 = 177;
          break;
        }
        case 221: {
          seed1 = 130;
          break;
        }
        case 222: {
          seed1 = 9;
          break;
        }
        case 223: {
          seed1 = 90;
          break;
        }
        case 224: {
          seed1 = 24;
          break;
        }
        case 225: {
          seed1 = 225;
          break;
        }
        case 226: {
          seed1 = 0;
          break;
        }
        case 227: {
          seed1 = 214;
          break;
        }
        case 228: {
          seed1 = 183;
          break;
        }
        case 229: {
          seed1 = 158;
          break;
        }
        case 230: {
          seed1 = 145;
          break;
        }
        case 231: {
          seed1 = 197;
          break;
        }
        case 232: {
          seed1 = 45;
          break;
        }
        case 233: {
          seed1 = 42;
          break;
        }
        case 234: {
          seed1 = 127;
          break;
        }
        case 235: {
          seed1 = 49;
          break;
        }
        case 236: {
          seed1 = 77;
          break;
        }
        case 237: {
          seed1 = 129;
          break;
        }
        case 238: {
          seed1 = 205;
          break;
        }
        case 239: {
          seed1 = 54;
          break;
        }
        case 240: {
          seed1 = 60;
          break;
        }
        case 241: {
          seed1 = 215;
          break;
        }
        case 242: {
          seed1 = 128;
          break;
        }
        case 243: {
          seed1 = 202;
          break;
        }
        case 244: {
          seed1 = 74;
          break;
        }
        case 245: {
          seed1 = 63;
          break;
        }
        case 246: {
          seed1 = 223;
          break;
        }
        case 247: {
          seed1 = 89;
          break;
        }
        case 248: {
          seed1 = 102;
          break;
        }
        case 249: {
          seed1 = 245;
          break;
        }
        case 250: {
          seed1 = 104;
          break;
        }
        case 251: {
          seed1 = 111;
          break;
        }
        case 252: {
          seed1 = 143;
          break;
        }
        case 253: {
          seed1 = 219;
          break;
        }
        case 254: {
          seed1 = 135;
          break;
        }
        default: {
          seed1 = 200;
        }
      }

      // All values the switch assigns lie in 0 to 255, which keeps the subtractions below within
      // one wrap of that range.
      int seed10 = seed1;
      // The even-position key is the low byte of salt minus the seed; for salt 0x1234 and seed 80
      // this is 52 minus 80, which is -28 before the wrap below.
      int part1 = (salt & 0xFF) - seed10;

      if (part1 < 0) {
        // Adding 256 once is enough because both operands are in 0 to 255, so -28 becomes 228 and
        // the key stays an 8-bit value.
        part1 += (0xFF + 0x01);
      }

      // The odd-position key uses bits 8 to 15 of salt; with salt 0x1234 and seed 80 this is 18
      // minus 80, which is -62, wrapped below to 194.
      int part2 = ((salt & 0xFFFF) >>> 8) - seed10;

      if (part2 < 0) {
        part2 += (0xFF + 0x01);
      }

      // Decoding is sequential: each key is updated from the char just decoded at its parity, so a
      // change to any earlier char at that parity alters every later one, and positions cannot be
      // decoded independently.
      for (int i = 0; i < chars.length; i++) {
        if ((i % 2) == 0) {
          // The compound XOR casts back to char, and since the key never exceeds 255 only the low
          // 8 bits of the char change.
          chars[i] ^= part1;
          // Rotates the 8-bit key right by 3 and mixes in the decoded char; for key 228 the
          // rotation gives 156, and with a decoded 'a' (97) the next key is 156 XOR 97, which is
          // 253, masked to 8 bits.
          part1 = (((part1 >>> 3) | (part1 << 5)) ^ chars[i]) & 0xFF;
        } else {
          chars[i] ^= part2;
          // Same rotate-and-mix step as the even branch, but on the separate odd-position key, so
          // the two halves of the string evolve independently.
          part2 = (((part2 >>> 3) | (part2 << 5)) ^ chars[i]) & 0xFF;
        }
      }
      // Interning makes equal decoded strings from different slots share one instance, and storing
      // it here turns later calls for this slot into a plain array read.
      decodedStrings[classId] = new String(chars).intern();
    }
    // Reads the slot again rather than a local, so the value returned is the one stored in the
    // cache.
    return decodedStrings[classId];
  }
}
