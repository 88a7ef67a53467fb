/*
 * Holds an array of Invocable properties and a parallel store of values, and implements the
 * PropertyHolder operations that update, count, register and clear them. Each of the six
 * operations first reads a flag from ExecutionFlags and then reaches instance state through
 * ReflectionCache.field and ReflectionCache.method lookups keyed by fixed constants plus a
 * caller-supplied long, so which fields a call touches depends on that long. Names passed in are
 * compared with strings that the static initializer unpacks into a table and decodeString decodes
 * lazily and caches by index. updateValue writes values into slots whose property accepts the
 * name, getValues hands them back as one object or the whole array, and release can null them out.
 * ReflectiveCallException is rethrown as itself; any other throwable leaves unchanged through
 * sneakyThrow.
 */
package com.intellij.ide.remote.properties;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.intellij.account.core.reflect.ReflectiveCallException;
import com.jetbrains.codeWithMe.model.ReflectionCache;
import org.jetbrains.annotations.Nullable;

/**
 * Package-private; none of the methods below names an instance field directly, since every read
 * and write goes through ReflectionCache lookups.
 */
@SuppressWarnings("all")
class ArgumentBundle implements PropertyHolder {

  /**
   * Assigned once by the constructor from its argument; nothing in this class reads it back by
   * name.
   */
  final Invocable productCode;
  /**
   * The Invocable array passed to the constructor, assigned before the reflective read that sizes
   * values.
   */
  final Invocable[] properties;
  /**
   * Sized once in the constructor to the length of an Invocable array read reflectively; its slots
   * start as null.
   */
  private final Object[] values;
  /**
   * Like the two int counters below, never named directly in this class's methods.
   */
  private boolean flagged;
  private int activeCount;
  private int totalCount;

  /**
   * Filled once by the static initializer with three interned strings, each still in its packed
   * form.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: an entry stays null until decodeString first decodes
   * that index, and then holds the interned result.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table.
  static {
    // Three slots, so the packed data must yield no more than three chunks; a fourth would run
    // past the end of result.
    String[] result = new String[3];
    int next = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk is four chars long; every later chunk's length is read from the single char
    // just before it.
    char chunkLength = 4;
    // Starts at -1 because the loop increments before reading, so the first chunk begins at 0 and
    // each later pass steps over the length char.
    int cursor = -1;
    while (true) {
      cursor++;
      char[] chars = packed.substring(cursor, cursor + chunkLength).toCharArray();
      int charIndex = 0;
      do {
        int mask;
        // The mask cycles with period seven by position and restarts with every chunk; each char
        // is XORed with 19 ^ mask, so applying the same step twice restores the char.
        switch (charIndex % 7) {
          case 0:
            mask = 127;
            break;
          case 1:
            mask = 6;
            break;
          case 2:
            mask = 122;
            break;
          case 3:
            mask = 27;
            break;
          case 4:
            mask = 24;
            break;
          case 5:
            mask = 67;
            break;
          default:
            mask = 94;
            break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (19 ^ mask));
        charIndex++;
      } while (charIndex < chars.length);
      result[next++] = new String(chars).intern();
      // After the add, cursor points at the char following the chunk, e.g. a first chunk at 0..3
      // leaves it at 4; if that index is inside the data its char is the next length, and the
      // loop's increment moves past it to 5.
      if ((cursor += chunkLength) < packedLength) {
        chunkLength = packed.charAt(cursor);
        continue;
      }
      break;
    }
    encodedStrings = result;
    // All three decoded entries start null and are filled on demand by decodeString.
    decodedStrings = new String[3];
  }

  /**
   * Any throwable from the reflective lookup, including a null or non-array result, leaves
   * unchanged through sneakyThrow.
   */
  ArgumentBundle(Invocable[] properties, Invocable productCode, long key) {
    try {
      // These two assignments come before the reflective read, so a lookup that reaches either
      // field sees the passed value rather than null.
      this.properties = properties;
      this.productCode = productCode;
      this.values = new Object[((Invocable[]) ReflectionCache.field(-1385299511197039836L, key).get(this)).length];
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns either the first element of a reflectively read Object array or the whole array,
   * chosen by comparing a state number with an expected one; with a positive key on a non-primary
   * run, a false boolean field yields null before any array is read.
   */
  @SuppressWarnings("all")
  Object getValues(long key) {
    try {
      boolean primary = ExecutionFlags.isPrimary();
      // state starts as the boolean field mapped to 0 or 1, and expected follows
      // ExecutionFlags.isPrimary() the same way.
      int state = ReflectionCache.field(-6325782937197139283L, key).getBoolean(this) ? 1 : 0;
      int expected = primary ? 1 : 0;
      // With a positive key, expected becomes 1, and on a non-primary run state becomes the array
      // length, e.g. a length of 1 returns element 0 while a length of 3 returns the whole array.
      if (key > 0L) {
        if (!primary) {
          if (state == 0) {
            return null;
          }
          state = ((Object[]) ReflectionCache.field(-6325665505163411147L, key).get(this)).length;
        }
        expected = 1;
      }
      // A single stored value is handed out on its own
      if (state == expected) {
        // With a key of zero or less no length is checked, only the flag against the primary flag,
        // e.g. flag true on a primary run gives 1 == 1 and element 0 is returned, which needs the
        // array to be non-empty.
        return ((Object[]) ReflectionCache.field(-6325665505163411147L, key).get(this))[0];
      }
      // The array itself comes back typed as Object, so callers have to check which of the two
      // shapes they received.
      return (Object[]) ReflectionCache.field(-6325665505163411147L, key).get(this);
    } catch (ReflectiveCallException cause) {
      throw unwrapException(cause);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes nothing unless both state gates pass on a secondary run; when they do, it may set a
   * boolean field and then stores value in each slot whose property accepts name, returning true.
   */
  @Override
  public boolean updateValue(String name, String value, long key) {
    try {
      boolean secondary = ExecutionFlags.isSecondary();
      int state = ReflectionCache.field(726124305668809598L, key).getInt(this);
      int expected = secondary ? 1 : 0;
      // With a non-negative key on a non-secondary run the answer is just the low bit of the first
      // int field, e.g. 3 gives true and 2 gives false; secondary runs require that field to equal
      // 1, and with a negative key it must equal 1 on secondary runs and 0 otherwise.
      if (key >= 0L) {
        if (!secondary) {
          return (state & 1) != 0;
        }
        expected = 1;
      }
      // A null name stops here with true, so the equals calls below never receive null.
      if (state != expected || name == null) {
        return true;
      }
      // The second gate reads another int field: non-secondary runs again return its low bit,
      // secondary runs continue only when it equals exactly 2.
      state = ReflectionCache.field(725780820147639804L, key).getInt(this);
      if (!secondary) {
        return (state & 1) != 0;
      }
      if (state != 2) {
        return true;
      }
      // The string compared here comes from decodeString using the low 32 bits of key, so the key
      // affects both which table entry is used and how it is decoded.
      if (name.equals(decodeString(1751226270 - (char) -11784,
              1751226270 - (char) -13762, (int) key))) {
        Object target = ReflectionCache.field(725678568766365141L, key).get(this);
        // value is wrapped into an argument array for the reflectively found method, which runs on
        // the reflectively read target; its Boolean result decides whether the boolean field is
        // set.
        Object[] arguments = ReflectionCache.arguments(value);
        Method matcher = ReflectionCache.method(991963745300668445L, key);
        boolean accepted;
        try {
          accepted = ((Boolean) matcher.invoke(target, arguments)).booleanValue();
        } catch (InvocationTargetException cause) {
          // Unwrapping lets the invoked method's own exception leave through the outer handlers
          // instead of the reflective wrapper.
          throw cause.getTargetException();
        }
        // The flag is only ever set to true here; this method never clears it.
        if (accepted) {
          ReflectionCache.field(725939937600702600L, key).setBoolean(this, true);
        }
      }
      // Store the value at every property that accepts the name
      for (int index = 0; index < ((Invocable[]) ReflectionCache.field(726023813204731377L, key).get(this)).length; index++) {
        Object current = (Invocable[]) ReflectionCache.field(726023813204731377L, key).get(this);
        // For a positive key the same method is invoked on each property with name as argument and
        // its Boolean result replaces current, e.g. properties answering true, false, true fill
        // slots 0 and 2 with value.
        if (key > 0L) {
          Invocable property = ((Invocable[]) current)[index];
          Object[] arguments = ReflectionCache.arguments(name);
          Method matcher = ReflectionCache.method(991963745300668445L, key);
          try {
            current = matcher.invoke(property, arguments);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
        }
        // A true result writes value at the same index of a reflectively read Object array, so
        // that array must be at least as long as the property array.
        if (((Boolean) current).booleanValue()) {
          ((Object[]) ReflectionCache.field(726200857554428688L, key).get(this))[index] = value;
        }
      }
      return true;
    } catch (ReflectiveCallException cause) {
      throw unwrapException(cause);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Counts a matching name: on a secondary run an int field goes up by one and true is returned;
   * otherwise the result is only whether name equals the decoded string.
   */
  @Override
  public boolean increment(int keyHigh, String name, short keyMiddle, int keyLow) {
    try {
      // keyHigh fills bits 32 to 63, the 16 bits of keyMiddle fill bits 16 to 31 with its sign
      // extension shifted away, and the low 16 bits of keyLow fill bits 0 to 15, e.g. 1, 2 and 3
      // give 0x0000000100020003, and a keyLow of -1 contributes only 0xFFFF.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      boolean secondary = ExecutionFlags.isSecondary();
      // equals is called on the decoded string, so a null name simply fails to match.
      boolean matches = decodeString(170653140 + 12899, 170653140 + 29616, (int) key).equals(name);
      if (!secondary) {
        return matches;
      }
      // A miss on a secondary run returns false and leaves the counter unchanged.
      if (!matches) {
        return false;
      }
      // A plain int add, so at Integer.MAX_VALUE the stored count wraps to Integer.MIN_VALUE.
      int keyKey = 1 + ReflectionCache.field(-1764288774337573138L, key).getInt(this);
      ReflectionCache.field(-1764288774337573138L, key).setInt(this, keyKey);
      return true;
    } catch (ReflectiveCallException cause) {
      throw unwrapException(cause);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Follows increment but takes the key directly; on a secondary run a matching name lowers an int
   * field by one, and the result is true there whether or not the name matched.
   */
  @Override
  public boolean decrement(String name, long key) {
    try {
      boolean secondary = ExecutionFlags.isSecondary();
      boolean matches = decodeString(-1592631570 - -(char) -5473, 1592500500 + (char) -5859,
              (int) key).equals(name);
      if (!secondary) {
        return matches;
      }
      // Unlike increment, a miss on a secondary run still reports true, without touching the
      // counter.
      if (!matches) {
        return true;
      }
      // Read, subtract one, write back; there is no lower bound, so 0 becomes -1.
      int value = ReflectionCache.field(-8774534525144715433L, key).getInt(this) - 1;
      ReflectionCache.field(-8774534525144715433L, key).setInt(this, value);
      return true;
    } catch (ReflectiveCallException cause) {
      throw unwrapException(cause);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * On a primary run the answer is whether one int field is at most 1; otherwise a second counter,
   * bumped on entry when batchSize is positive, must also be at most 2.
   */
  @Override
  @SuppressWarnings("all")
  public boolean register(long batchSize, String name) {
    try {
      boolean primary = ExecutionFlags.isPrimary();
      // The counter is bumped before any check, so every such call counts even when it returns
      // false, and a non-null name returns false right after counting.
      if (batchSize > 0L && !primary) {
        // batchSize doubles as the key that selects each field looked up here.
        int registeredCount = ReflectionCache.field(-4283422128614220960L, batchSize).getInt(this) + 1;
        ReflectionCache.field(-4283422128614220960L, batchSize).setInt(this, registeredCount);
        if (name != null) {
          return false;
        }
      }
      int count = ReflectionCache.field(-4282938921329005086L, batchSize).getInt(this);
      int limit = 1;
      // Non-primary runs apply both limits, e.g. with the first field at 0 and the counter
      // starting at 0, three calls with batchSize 5 and a null name return true, true, then false
      // once the counter reaches 3.
      if (!primary) {
        if (count > limit) {
          return false;
        }
        count = ReflectionCache.field(-4283422128614220960L, batchSize).getInt(this);
        limit = 2;
      }
      // On a primary run limit stays 1, so a field value of 0 or 1 passes and 2 fails.
      return count <= limit;
    } catch (ReflectiveCallException cause) {
      throw unwrapException(cause);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * With a null name it may clear the slots of a reflectively read Object array; on every path out
   * of the inner block, normal or by exception, except the early return inside the loop, an int
   * counter field is lowered by one.
   */
  @Override
  @SuppressWarnings("all")
  public boolean release(@Nullable String name, long key) {
    try {
      boolean secondary = ExecutionFlags.isSecondary();
      // result stays true unless a branch below changes it, so a non-null name only lowers the
      // counter and returns true.
      boolean result = true;
      try {
        if (name == null) {
          int state = ReflectionCache.field(2586089774445136526L, key).getInt(this);
          // On a non-secondary run the result is the low bit of the state field and nothing is
          // cleared.
          if (!secondary) {
            result = (state & 1) != 0;
          } else if (state == 1 && ReflectionCache.field(2585744620428803084L, key).getInt(this) == 2) {
            // A set boolean field blocks clearing and makes the call return false.
            if (ReflectionCache.field(2585939478083117432L, key).getBoolean(this)) {
              result = false;
            } else {
              // The array is re-read on every pass, so each null goes into whatever array the
              // field holds at that moment.
              for (int nullIndex = 0;
                   nullIndex < ((Object[]) ReflectionCache.field(2586173475305917152L, key).get(this)).length; ) {
                ((Object[]) ReflectionCache.field(2586173475305917152L, key).get(this))[nullIndex] = null;
                nullIndex++;
                // With a key of zero or less only slot 0 is cleared before the method returns.
                if (key <= 0L) {
                  // Leaves without releasing the counter below
                  return true;
                }
              }
            }
          }
        }
      } catch (Throwable e) {
        // The handler lowers the same counter before rethrowing, so a failure inside the block
        // leaves it one lower, just as the normal path does.
        int releaseCount = ReflectionCache.field(2585744620428803084L, key).getInt(this) - 1;
        ReflectionCache.field(2585744620428803084L, key).setInt(this, releaseCount);
        throw e;
      }
      int releaseCount = ReflectionCache.field(2585744620428803084L, key).getInt(this) - 1;
      ReflectionCache.field(2585744620428803084L, key).setInt(this, releaseCount);
      return result;
    } catch (ReflectiveCallException cause) {
      throw unwrapException(cause);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged; callers throw the result so that ReflectiveCallException
   * propagates as itself rather than through sneakyThrow.
   */
  private static ReflectiveCallException unwrapException(final ReflectiveCallException r) {
    return r;
  }

  // Decodes one entry of the string table and caches it.
  private static String decodeString(final int partIndex, int key1, final int key2) {
    // The index is the low 16 bits of partIndex ^ key2 ^ 0xffffcb39 and must land in 0..2, the
    // size of both arrays, or the lookup throws ArrayIndexOutOfBoundsException.
    final int key1xorKey2 = (partIndex ^ key2 ^ 0xffffcb39) & 0xffff;
    // A cached entry is returned as is, and since the index ignores key1, later calls with the
    // same index get the first decoding whatever key1 they pass.
    if (decodedStrings[key1xorKey2] == null) {
      final char[] hash = encodedStrings[key1xorKey2].toCharArray();
      int seed;
      // The low byte of the still-encoded first char picks the seed: values 0 to 254 have their
      // own case and 255 falls to the default.
      switch (hash[0] & 0xff) {
        case 0:
          seed = 154;
          break;
        case 1:
          seed = 129;
          break;
        case 2:
          seed = 18;
          break;
        case 3:
          seed = 222;
          break;
        case 4:
          seed = 57;
          break;
        case 5:
          seed = 116;
          break;
        case 6:
          seed = 51;
          break;
        case 7:
          seed = 201;
          break;
        case 8:
          seed = 127;
          break;
        case 9:
          seed = 238;
          break;
        case 10:
          seed = 226;
          break;
        case 11:
          seed = 91;
          break;
        case 12:
          seed = 7;
          break;
        case 13:
          seed = 173;
          break;
        case 14:
          seed = 98;
          break;
        case 15:
          seed = 159;
          break;
        case 16:
          seed = 119;
          break;
        case 17:
          seed = 60;
          break;
        case 18:
          seed = 112;
          break;
        case 19:
          seed = 195;
          break;
        case 20:
          seed = 30;
          break;
        case 21:
          seed = 25;
          break;
        case 22:
          seed = 136;
          break;
        case 23:
          seed = 244;
          break;
        case 24:
          seed = 100;
          break;
        case 25:
          seed = 104;
          break;
        case 26:
          seed = 54;
          break;
        case 27:
          seed = 133;
          break;
        case 28:
          seed = 242;
          break;
        case 29:
          seed = 198;
          break;
        case 30:
          seed = 48;
          break;
        case 31:
          seed = 68;
          break;
        case 32:
          seed = 172;
          break;
        case 33:
          seed = 47;
          break;
        case 34:
          seed = 105;
          break;
        case 35:
          seed = 23;
          break;
        case 36:
          seed = 179;
          break;
        case 37:
          seed = 153;
          break;
        case 38:
          seed = 137;
          break;
        case 39:
          seed = 170;
          break;
        case 40:
          seed = 246;
          break;
        case 41:
          seed = 61;
          break;
        case 42:
          seed = 240;
          break;
        case 43:
          seed = 124;
          break;
        case 44:
          seed = 20;
          break;
        case 45:
          seed = 38;
          break;
        case 46:
          seed = 16;
          break;
        case 47:
          seed = 14;
          break;
        case 48:
          seed = 202;
          break;
        case 49:
          seed = 152;
          break;
        case 50:
          seed = 86;
          break;
        case 51:
          seed = 35;
          break;
        case 52:
          seed = 26;
          break;
        case 53:
          seed = 84;
          break;
        case 54:
          seed = 65;
          break;
        case 55:
          seed = 72;
          break;
        case 56:
          seed = 160;
          break;
        case 57:
          seed = 243;
          break;
        case 58:
          seed = 248;
          break;
        case 59:
          seed = 103;
          break;
        case 60:
          seed = 11;
          break;
        case 61:
          seed = 125;
          break;
        case 62:
          seed = 194;
          break;
        case 63:
          seed = 85;
          break;
        case 64:
          seed = 234;
          break;
        case 65:
          seed = 2;
          break;
        case 66:
          seed = 64;
          break;
        case 67:
          seed = 6;
          break;
        case 68:
          seed = 143;
          break;
        case 69:
          seed = 156;
          break;
        case 70:
          seed = 87;
          break;
        case 71:
          seed = 77;
          break;
        case 72:
          seed = 212;
          break;
        case 73:
          seed = 88;
          break;
        case 74:
          seed = 220;
          break;
        case 75:
          seed = 184;
          break;
        case 76:
          seed = 241;
          break;
        case 77:
          seed = 3;
          break;
        case 78:
          seed = 145;
          break;
        case 79:
          seed = 110;
          break;
        case 80:
          seed = 185;
          break;
        case 81:
          seed = 135;
          break;
        case 82:
          seed = 148;
          break;
        case 83:
          seed = 108;
          break;
        case 84:
          seed = 8;
          break;
        case 85:
          seed = 107;
          break;
        case 86:
          seed = 139;
          break;
        case 87:
          seed = 207;
          break;
        case 88:
          seed = 63;
          break;
        case 89:
          seed = 230;
          break;
        case 90:
          seed = 96;
          break;
        case 91:
          seed = 93;
          break;
        case 92:
          seed = 5;
          break;
        case 93:
          seed = 69;
          break;
        case 94:
          seed = 218;
          break;
        case 95:
          seed = 174;
          break;
        case 96:
          seed = 74;
          break;
        case 97:
          seed = 79;
          break;
        case 98:
          seed = 188;
          break;
        case 99:
          seed = 94;
          break;
        case 100:
          seed = 49;
          break;
        case 101:
          seed = 206;
          break;
        case 102:
          seed = 197;
          break;
        case 103:
          seed = 227;
          break;
        case 104:
          seed = 123;
          break;
        case 105:
          seed = 59;
          break;
        case 106:
          seed = 228;
          break;
        case 107:
          seed = 186;
          break;
        case 108:
          seed = 190;
          break;
        case 109:
          seed = 252;
          break;
        case 110:
          seed = 28;
          break;
        case 111:
          seed = 213;
          break;
        case 112:
          seed = 17;
          break;
        case 113:
          seed = 237;
          break;
        case 114:
          seed = 196;
          break;
        case 115:
          seed = 82;
          break;
        case 116:
          seed = 118;
          break;
        case 117:
          seed = 97;
          break;
        case 118:
          seed = 193;
          break;
        case 119:
          seed = 161;
          break;
        case 120:
          seed = 249;
          break;
        case 121:
          seed = 130;
          break;
        case 122:
          seed = 187;
          break;
        case 123:
          seed = 50;
          break;
        case 124:
          seed = 22;
          break;
        case 125:
          seed = 70;
          break;
        case 126:
          seed = 239;
          break;
        case 127:
          seed = 58;
          break;
        case 128:
          seed = 183;
          break;
        case 129:
          seed = 138;
          break;
        case 130:
          seed = 117;
          break;
        case 131:
          seed = 254;
          break;
        case 132:
          seed = 134;
          break;
        case 133:
          seed = 67;
          break;
        case 134:
          seed = 232;
          break;
        case 135:
          seed = 40;
          break;
        case 136:
          seed = 81;
          break;
        case 137:
          seed = 39;
          break;
        case 138:
          seed = 253;
          break;
        case 139:
          seed = 19;
          break;
        case 140:
          seed = 9;
          break;
        case 141:
          seed = 229;
          break;
        case 142:
          seed = 141;
          break;
        case 143:
          seed = 214;
          break;
        case 144:
          seed = 155;
          break;
        case 145:
          seed = 255;
          break;
        case 146:
          seed = 42;
          break;
        case 147:
          seed = 53;
          break;
        case 148:
          seed = 15;
          break;
        case 149:
          seed = 146;
          break;
        case 150:
          seed = 224;
          break;
        case 151:
          seed = 101;
          break;
        case 152:
          seed = 1;
          break;
        case 153:
          seed = 182;
          break;
        case 154:
          seed = 144;
          break;
        case 155:
          seed = 36;
          break;
        case 156:
          seed = 176;
          break;
        case 157:
          seed = 216;
          break;
        case 158:
          seed = 236;
          break;
        case 159:
          seed = 31;
          break;
        case 160:
          seed = 41;
          break;
        case 161:
          seed = 4;
          break;
        case 162:
          seed = 177;
          break;
        case 163:
          seed = 189;
          break;
        case 164:
          seed = 169;
          break;
        case 165:
          seed = 114;
          break;
        case 166:
          seed = 140;
          break;
        case 167:
          seed = 225;
          break;
        case 168:
          seed = 37;
          break;
        case 169:
          seed = 233;
          break;
        case 170:
          seed = 75;
          break;
        case 171:
          seed = 245;
          break;
        case 172:
          seed = 13;
          break;
        case 173:
          seed = 168;
          break;
        case 174:
          seed = 92;
          break;
        case 175:
          seed = 132;
          break;
        case 176:
          seed = 62;
          break;
        case 177:
          seed = 95;
          break;
        case 178:
          seed = 46;
          break;
        case 179:
          seed = 99;
          break;
        case 180:
          seed = 27;
          break;
        case 181:
          seed = 142;
          break;
        case 182:
          seed = 205;
          break;
        case 183:
          seed = 166;
          break;
        case 184:
          seed = 162;
          break;
        case 185:
          seed = 29;
          break;
        case 186:
          seed = 120;
          break;
        case 187:
          seed = 209;
          break;
        case 188:
          seed = 171;
          break;
        case 189:
          seed = 32;
          break;
        case 190:
          seed = 215;
          break;
        case 191:
          seed = 191;
          break;
        case 192:
          seed = 250;
          break;
        case 193:
          seed = 12;
          break;
        case 194:
          seed = 55;
          break;
        case 195:
          seed = 21;
          break;
        case 196:
          seed = 106;
          break;
        case 197:
          seed = 78;
          break;
        case 198:
          seed = 235;
          break;
        case 199:
          seed = 157;
          break;
        case 200:
          seed = 122;
          break;
        case 201:
          seed = 163;
          break;
        case 202:
          seed = 126;
          break;
        case 203:
          seed = 10;
          break;
        case 204:
          seed = 151;
          break;
        case 205:
          seed = 203;
          break;
        case 206:
          seed = 76;
          break;
        case 207:
          seed = 210;
          break;
        case 208:
          seed = 56;
          break;
        case 209:
          seed = 128;
          break;
        case 210:
          seed = 223;
          break;
        case 211:
          seed = 199;
          break;
        case 212:
          seed = 113;
          break;
        case 213:
          seed = 111;
          break;
        case 214:
          seed = 115;
          break;
        case 215:
          seed = 147;
          break;
        case 216:
          seed = 211;
          break;
        case 217:
          seed = 231;
          break;
        case 218:
          seed = 181;
          break;
        case 219:
          seed = 178;
          break;
        case 220:
          seed = 175;
          break;
        case 221:
          seed = 150;
          break;
        case 222:
          seed = 164;
          break;
        case 223:
          seed = 109;
          break;
        case 224:
          seed = 71;
          break;
        case 225:
          seed = 0;
          break;
        case 226:
          seed = 52;
          break;
        case 227:
          seed = 83;
          break;
        case 228:
          seed = 121;
          break;
        case 229:
          seed = 43;
          break;
        case 230:
          seed = 45;
          break;
        case 231:
          seed = 149;
          break;
        case 232:
          seed = 180;
          break;
        case 233:
          seed = 90;
          break;
        case 234:
          seed = 217;
          break;
        case 235:
          seed = 158;
          break;
        case 236:
          seed = 192;
          break;
        case 237:
          seed = 66;
          break;
        case 238:
          seed = 80;
          break;
        case 239:
          seed = 204;
          break;
        case 240:
          seed = 24;
          break;
        case 241:
          seed = 200;
          break;
        case 242:
          seed = 131;
          break;
        case 243:
          seed = 89;
          break;
        case 244:
          seed = 34;
          break;
        case 245:
          seed = 33;
          break;
        case 246:
          seed = 167;
          break;
        case 247:
          seed = 208;
          break;
        case 248:
          seed = 102;
          break;
        case 249:
          seed = 44;
          break;
        case 250:
          seed = 73;
          break;
        case 251:
          seed = 165;
          break;
        case 252:
          seed = 251;
          break;
        case 253:
          seed = 219;
          break;
        case 254:
          seed = 221;
          break;
        default:
          seed = 247;
          break;
      }

      // keyA comes from the low byte of key1 ^ key2 and keyB from its second byte, each minus seed
      // and brought back into 0..255, e.g. a low byte of 16 with seed 20 gives -4 and then 252.
      int combined = key1 ^ key2;
      int keyA = (combined & 0xff) - seed;
      if (keyA < 0) {
        keyA += 256;
      }
      int keyB = ((combined & 0xffff) >>> 8) - seed;
      if (keyB < 0) {
        keyB += 256;
      }
      // Even positions use keyA and odd ones keyB; after each char its key is rotated and XORed
      // with the char just produced, so each key depends on all earlier output of its parity and
      // one wrong key byte garbles everything after it.
      for (int i = 0; i < hash.length; i++) {
        if (i % 2 == 0) {
          hash[i] = (char) (hash[i] ^ keyA);
          // The & 0xff keeps the rotate-right-by-three within eight bits, e.g. keyA 1 becomes 32
          // as bit 0 moves to bit 5, before the XOR with the new char.
          keyA = ((keyA >>> 3 | keyA << 5) ^ hash[i]) & 0xff;
        } else {
          hash[i] = (char) (hash[i] ^ keyB);
          keyB = ((keyB >>> 3 | keyB << 5) ^ hash[i]) & 0xff;
        }
      }

      // Stored interned, so repeated lookups return the same String instance.
      decodedStrings[key1xorKey2] = new String(hash).intern();
    }

    return decodedStrings[key1xorKey2];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at run time, so the throwable leaves unchanged and
    // checked exceptions need no throws clause; callers write throw sneakyThrow(...) so the
    // compiler sees the path end, and no RuntimeException is ever actually returned.
    throw (T) thrown;
  }
}
