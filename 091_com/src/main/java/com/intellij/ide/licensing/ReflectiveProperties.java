/*
 * Holds an array of ParseContext entries, a second ParseContext and an Object array with one slot
 * per entry, and answers JsonHandler callbacks from them. Each field access goes through
 * Reflect.findField with a constant id and the caller's seed or pid, so which field a call touches
 * is decided by Reflect. The sign of that seed, together with RemoteService.isPrimary or
 * isSecondary, picks the branch in every callback. invokeMethod asks entries about a name and
 * stores a value in the slots of those that agree, getValues hands back the array or its first
 * slot, and releaseValues clears slots and lowers a counter. String constants come from
 * decodeString, which decrypts entries of a table that the static block fills and caches each
 * result.
 */
package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.intellij.jba.util.errors.CryptoException;
import com.jetbrains.codeWithMe.model.Reflect;
import org.jetbrains.annotations.Nullable;

class ReflectiveProperties implements JsonHandler {
  final ParseContext[] properties;
  final ParseContext productCode;
  /**
   * Final and created once in the constructor, so its length is fixed for the object's life and
   * only its slots can change.
   */
  private final Object[] values;
  private int accessCount, pending;
  private boolean initialized;

  /**
   * The length for values is read from a ParseContext array field of this object through Reflect,
   * so properties and productCode are assigned first; any failure in that read is passed on
   * unchecked by rethrow.
   */
  ReflectiveProperties(long seed, ParseContext[] ctx, ParseContext extra) {
    try {
      properties = ctx;
      productCode = extra;
      values = new Object[((ParseContext[]) Reflect.findField(8110234780658673895L, seed).get(this)).length];
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null, slot 0 of an Object array field, or that whole array, by comparing a current and
   * an expected number chosen from the seed sign, isPrimary and a boolean field.
   */
  Object getValues(long seed) {
    try {
      boolean primary = RemoteService.isPrimary();
      boolean initializedFlag = Reflect.findField(-2243795269617961260L, seed).getBoolean(this);
      int current;
      int expected;

      // A negative seed compares the boolean field with the primary answer, so both true or both
      // false picks slot 0.
      if (seed < 0L) {
        current = initializedFlag ? 1 : 0;
        expected = primary ? 1 : 0;
      } else if (!primary) {
        current = initializedFlag ? 1 : 0;
        expected = 1;
      } else {
        // On a primary host with a non-negative seed an unset flag ends the call with null before
        // the array is read at all.
        if (!initializedFlag) {
          return null;
        }

        current = ((Object[]) Reflect.findField(-2243729108413003634L, seed).get(this)).length;
        expected = 1;
      }

      // Equal numbers pick slot 0, otherwise the whole array is returned; for example primary,
      // seed 5, flag set and three slots gives current 3 against expected 1, so the array comes
      // back.
      if (current == expected) {
        return ((Object[]) Reflect.findField(-2243729108413003634L, seed).get(this))[0];
      }

      return (Object[]) Reflect.findField(-2243729108413003634L, seed).get(this);
    } catch (CryptoException cex) {
      throw unwrap(cex);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Gates on two int fields, optionally records a result from a reflectively found method in a
   * boolean field, then offers methodName to each entry and always returns true once it gets
   * through the loop.
   */
  @Override public boolean invokeMethod(String methodName, long seed, String value) {
    try {
      boolean secondary = RemoteService.isSecondary();
      int state = Reflect.findField(-5350002454302510965L, seed).getInt(this);
      int expected = secondary ? 1 : 0;

      // A non-negative seed on a secondary host returns the low bit of the first int field and
      // does nothing else; otherwise it demands that field be 1.
      if (seed >= 0L) {
        if (secondary) {
          return (state & 1) != 0;
        }

        expected = 1;
      }

      // A state mismatch or a null name returns true with no side effect.
      if (state != expected || methodName == null) {
        return true;
      }

      // A secondary host only reaches this with a negative seed and again answers with the low
      // bit; the primary path needs this second field to equal 2.
      state = Reflect.findField(-5349930839301984425L, seed).getInt(this);

      if (secondary) {
        return (state & 1) != 0;
      }

      if (state != 2) {
        return true;
      }

      // methodName is known to be non-null here, so equals cannot throw.
      if (methodName.equals(decodeString(1491102540, -1491102411, (int) seed))) {
        Object target = Reflect.findField(-5349873271816591632L, seed).get(this);
        Object[] args = Reflect.packArgs(value);
        Method m = Reflect.findMethod(-5469407633341967194L, seed);
        boolean accepted;

        // InvocationTargetException is unwrapped so the caller sees the invoked method's own
        // exception.
        try {
          accepted = (Boolean) m.invoke(target, args);
        }
        catch (InvocationTargetException e) { throw e.getTargetException(); }

        // Only a true answer sets the boolean field; false leaves it as it was, so this call never
        // clears it.
        if (accepted) {
          Reflect.findField(-5350151863055785016L, seed).setBoolean(this, true);
        }
      }

      int i = 0;

      // The array field is fetched again on every pass, so the bound follows whatever that field
      // holds at the time.
      while (i < ((ParseContext[]) Reflect.findField(-5350215144211452502L, seed).get(this)).length) {
        Object result = (ParseContext[]) Reflect.findField(-5350215144211452502L, seed).get(this);

        // Only a non-negative seed asks the entry, calling the method found by the same id with
        // methodName as its single argument and taking its Boolean answer as result.
        if (seed >= 0L) {
          ParseContext property = ((ParseContext[]) result)[i];
          Object[] args = Reflect.packArgs(methodName);
          Method m = Reflect.findMethod(-5469407633341967194L, seed);

          try {
            result = m.invoke(property, args);
          }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }

        boolean matched = (Boolean) result;

        // a non-positive seed retries the same index until a property matches
        if (seed <= 0L) {
          if (matched) {
            break;
          }

          continue;
        }

        // With a positive seed every agreeing entry gets value at the same index of an Object
        // array field; for entries answering false, true, true, slots 1 and 2 receive value and
        // slot 0 keeps its content.
        if (matched) {
          ((Object[]) Reflect.findField(-5350085666384077422L, seed).get(this))[i] = value;
        }

        i++;
      }

      return true;
    } catch (CryptoException cex) {
      throw unwrap(cex);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Compares identifier with a decoded constant, keyed by the low 32 bits of value; a null
   * identifier never matches.
   */
  @Override public boolean incrementCount(String identifier, long value) {
    try {
      boolean primary = RemoteService.isPrimary();
      boolean matches = decodeString(470449384, -470430419, (int) value).equals(identifier);

      // A non-primary host only reports the match and leaves all fields untouched.
      if (!primary) {
        return matches;
      }

      if (!matches) {
        return false;
      }

      // On a match the int field is read and written back one higher through two separate
      // reflective calls.
      int v = Reflect.findField(-6744792498431940818L, value).getInt(this);

      Reflect.findField(-6744792498431940818L, value).setInt(this, v + 1);

      return true;
    } catch (CryptoException cex) {
      throw unwrap(cex);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override public boolean decrementCount(char identifier, int mask, String value, int seed) {
    try {
      // packs the char into the top 16 bits, the int into the middle 32 and the low 16 bits of seed below
      long key = (long) identifier << 48 | (long) mask << 32 >>> 16 | (long) seed << 48 >>> 48;
      boolean primary = RemoteService.isPrimary();
      // Only the low 32 bits of key reach decodeString, that is the low 16 bits of mask over the
      // low 16 of seed; for mask 1 and seed 0x12345 that int is 0x00012345.
      boolean matches = decodeString(290297284, -290312231, (int) key).equals(value);

      if (!primary) {
        return matches;
      }

      // Unlike incrementCount, a mismatch on a primary host still returns true, with no change.
      if (!matches) {
        return true;
      }

      // Field lookup uses the full 64-bit key, so identifier affects which field Reflect resolves
      // but not the string compared.
      int v = Reflect.findField(5425297763505622529L, key).getInt(this);

      Reflect.findField(5425297763505622529L, key).setInt(this, v - 1);

      return true;
    } catch (CryptoException cex) {
      throw unwrap(cex);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Bumps one counter on a primary path and tests two counters against limits of 1 and 2.
   */
  @Override public boolean checkCount(String value, long pid) {
    try {
      boolean secondary = RemoteService.isSecondary();

      // The bump happens before the value test, so a non-null value still counts once and then
      // returns false.
      if (pid > 0L && !secondary) {
        Reflect.findField(-740421309231517905L, pid).setInt(this, Reflect.findField(-740421309231517905L, pid).getInt(this) + 1);

        if (value != null) {
          return false;
        }
      }

      // This field must stay at or below 1; on a host that is not secondary the bumped counter
      // must also stay at or below 2.
      int count = Reflect.findField(-740633644572610317L, pid).getInt(this);
      int limit = 1;

      // Example: not secondary, pid 7, value null, first counter 0, second counter 1 before the
      // call; it becomes 2, both checks pass and true is returned, while the next such call raises
      // it to 3 and gets false.
      if (!secondary) {
        if (count > limit) {
          return false;
        }

        count = Reflect.findField(-740421309231517905L, pid).getInt(this);
        limit = 2;
      }

      return count <= limit;
    } catch (CryptoException cex) {
      throw unwrap(cex);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Works only when name is null, and in every case that does not return early lowers an int
   * counter field by one before answering with the low bit of result, which starts at 1.
   */
  @Override public boolean releaseValues(@Nullable long pid, @Nullable String name) {
    try {
      boolean secondary = RemoteService.isSecondary();
      int result = 1;

      // The inner try exists so the counter is lowered exactly once whether the body finishes or
      // throws.
      try {
        if (name == null) {
          int state = Reflect.findField(-5437570083248033342L, pid).getInt(this);

          if (secondary) {
            result = state;
          } else if (state == 1 && Reflect.findField(-5438063617463390690L, pid).getInt(this) == 2) {
            if (Reflect.findField(-5437719458140691839L, pid).getBoolean(this)) {
              result = 0;
            } else {
              // Sets each slot of the Object array field to null, but a negative pid stops after
              // slot 0 and returns false at once.
              for (int i = 0; i < ((Object[]) Reflect.findField(-5437662646010274597L, pid).get(this)).length; i++) {
                ((Object[]) Reflect.findField(-5437662646010274597L, pid).get(this))[i] = null;

                if (pid < 0L) {
                  return false;
                }
              }
            }
          }
        }
      }
      catch (Throwable e) {
        // Lowers the counter on the failure path and rethrows the same Throwable, so the outer
        // catches still see it.
        Reflect.findField(-5438063617463390690L, pid).setInt(this, Reflect.findField(-5438063617463390690L, pid).getInt(this) - 1);
        throw e;
      }

      Reflect.findField(-5438063617463390690L, pid).setInt(this, Reflect.findField(-5438063617463390690L, pid).getInt(this) - 1);

      // Returns true for the default 1 or for any odd state copied on a secondary host, false for
      // 0 or an even state.
      return (result & 1) != 0;
    } catch (CryptoException cex) {
      throw unwrap(cex);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns its argument unchanged, so callers can write throw unwrap(cex) and rethrow the
   * exception as itself.
   */
  private static CryptoException unwrap(CryptoException ex) { return ex; }

  // decrypts a string constant once and caches it
  private static String decodeString(int seed, int key, int pos) {
    // The slot index mixes seed, pos and a constant, keeping the low 16 bits; only values below
    // the table size, three here, are in range.
    int index = (seed ^ pos ^ 0xffffddc0) & 0xffff;

    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;

      // The low byte of the first encoded char selects a shift from this table, and every byte
      // from 0 to 255 maps to exactly one case.
      switch (chars[0] & 0xff) {
        case 0: shift = 65; break;
        case 1: shift = 81; break;
        case 2: shift = 147; break;
        case 3: shift = 245; break;
        case 4: shift = 121; break;
        case 5: shift = 14; break;
        case 6: shift = 132; break;
        case 7: shift = 170; break;
        case 8: shift = 124; break;
        case 9: shift = 139; break;
        case 10: shift = 119; break;
        case 11: shift = 62; break;
        case 12: shift = 45; break;
        case 13: shift = 176; break;
        case 14: shift = 40; break;
        case 15: shift = 155; break;
        case 16: shift = 204; break;
        case 17: shift = 103; break;
        case 18: shift = 241; break;
        case 19: shift = 133; break;
        case 20: shift = 89; break;
        case 21: shift = 148; break;
        case 22: shift = 214; break;
        case 23: shift = 15; break;
        case 24: shift = 224; break;
        case 25: shift = 41; break;
        case 26: shift = 194; break;
        case 27: shift = 172; break;
        case 28: shift = 22; break;
        case 29: shift = 249; break;
        case 30: shift = 3; break;
        case 31: shift = 53; break;
        case 32: shift = 82; break;
        case 33: shift = 222; break;
        case 34: shift = 255; break;
        case 35: shift = 96; break;
        case 36: shift = 199; break;
        case 37: shift = 123; break;
        case 38: shift = 125; break;
        case 39: shift = 25; break;
        case 40: shift = 226; break;
        case 41: shift = 239; break;
        case 42: shift = 24; break;
        case 43: shift = 56; break;
        case 44: shift = 159; break;
        case 45: shift = 138; break;
        case 46: shift = 85; break;
        case 47: shift = 206; break;
        case 48: shift = 55; break;
        case 49: shift = 57; break;
        case 50: shift = 250; break;
        case 51: shift = 115; break;
        case 52: shift = 98; break;
        case 53: shift = 228; break;
        case 54: shift = 107; break;
        case 55: shift = 54; break;
        case 56: shift = 254; break;
        case 57: shift = 195; break;
        case 58: shift = 48; break;
        case 59: shift = 181; break;
        case 60: shift = 217; break;
        case 61: shift = 157; break;
        case 62: shift = 58; break;
        case 63: shift = 5; break;
        case 64: shift = 153; break;
        case 65: shift = 26; break;
        case 66: shift = 203; break;
        case 67: shift = 211; break;
        case 68: shift = 33; break;
        case 69: shift = 144; break;
        case 70: shift = 251; break;
        case 71: shift = 213; break;
        case 72: shift = 1; break;
        case 73: shift = 35; break;
        case 74: shift = 52; break;
        case 75: shift = 233; break;
        case 76: shift = 202; break;
        case 77: shift = 112; break;
        case 78: shift = 114; break;
        case 79: shift = 29; break;
        case 80: shift = 192; break;
        case 81: shift = 77; break;
        case 82: shift = 73; break;
        case 83: shift = 108; break;
        case 84: shift = 143; break;
        case 85: shift = 169; break;
        case 86: shift = 141; break;
        case 87: shift = 146; break;
        case 88: shift = 128; break;
        case 89: shift = 210; break;
        case 90: shift = 91; break;
        case 91: shift = 209; break;
        case 92: shift = 182; break;
        case 93: shift = 161; break;
        case 94: shift = 230; break;
        case 95: shift = 118; break;
        case 96: shift = 165; break;
        case 97: shift = 7; break;
        case 98: shift = 9; break;
        case 99: shift = 21; break;
        case 100: shift = 223; break;
        case 101: shift = 32; break;
        case 102: shift = 13; break;
        case 103: shift = 236; break;
        case 104: shift = 231; break;
        case 105: shift = 137; break;
        case 106: shift = 173; break;
        case 107: shift = 189; break;
        case 108: shift = 64; break;
        case 109: shift = 188; break;
        case 110: shift = 220; break;
        case 111: shift = 69; break;
        case 112: shift = 60; break;
        case 113: shift = 136; break;
        case 114: shift = 205; break;
        case 115: shift = 39; break;
        case 116: shift = 229; break;
        case 117: shift = 215; break;
        case 118: shift = 76; break;
        case 119: shift = 42; break;
        case 120: shift = 168; break;
        case 121: shift = 37; break;
        case 122: shift = 134; break;
        case 123: shift = 212; break;
        case 124: shift = 216; break;
        case 125: shift = 129; break;
        case 126: shift = 49; break;
        case 127: shift = 158; break;
        case 128: shift = 102; break;
        case 129: shift = 27; break;
        case 130: shift = 66; break;
        case 131: shift = 68; break;
        case 132: shift = 51; break;
        case 133: shift = 36; break;
        case 134: shift = 234; break;
        case 135: shift = 113; break;
        case 136: shift = 197; break;
        case 137: shift = 238; break;
        case 138: shift = 110; break;
        case 139: shift = 174; break;
        case 140: shift = 219; break;
        case 141: shift = 187; break;
        case 142: shift = 20; break;
        case 143: shift = 208; break;
        case 144: shift = 90; break;
        case 145: shift = 38; break;
        case 146: shift = 160; break;
        case 147: shift = 142; break;
        case 148: shift = 67; break;
        case 149: shift = 150; break;
        case 150: shift = 74; break;
        case 151: shift = 111; break;
        case 152: shift = 252; break;
        case 153: shift = 84; break;
        case 154: shift = 164; break;
        case 155: shift = 18; break;
        case 156: shift = 151; break;
        case 157: shift = 149; break;
        case 158: shift = 92; break;
        case 159: shift = 253; break;
        case 160: shift = 70; break;
        case 161: shift = 46; break;
        case 162: shift = 243; break;
        case 163: shift = 207; break;
        case 164: shift = 79; break;
        case 165: shift = 163; break;
        case 166: shift = 93; break;
        case 167: shift = 183; break;
        case 168: shift = 191; break;
        case 169: shift = 44; break;
        case 170: shift = 17; break;
        case 171: shift = 167; break;
        case 172: shift = 248; break;
        case 173: shift = 152; break;
        case 174: shift = 30; break;
        case 175: shift = 201; break;
        case 176: shift = 126; break;
        case 177: shift = 140; break;
        case 178: shift = 196; break;
        case 179: shift = 75; break;
        case 180: shift = 235; break;
        case 181: shift = 12; break;
        case 182: shift = 4; break;
        case 183: shift = 16; break;
        case 184: shift = 50; break;
        case 185: shift = 131; break;
        case 186: shift = 244; break;
        case 187: shift = 88; break;
        case 188: shift = 104; break;
        case 189: shift = 127; break;
        case 190: shift = 227; break;
        case 191: shift = 19; break;
        case 192: shift = 105; break;
        case 193: shift = 246; break;
        case 194: shift = 31; break;
        case 195: shift = 109; break;
        case 196: shift = 186; break;
        case 197: shift = 237; break;
        case 198: shift = 43; break;
        case 199: shift = 242; break;
        case 200: shift = 83; break;
        case 201: shift = 47; break;
        case 202: shift = 61; break;
        case 203: shift = 94; break;
        case 204: shift = 122; break;
        case 205: shift = 240; break;
        case 206: shift = 232; break;
        case 207: shift = 200; break;
        case 208: shift = 23; break;
        case 209: shift = 117; break;
        case 210: shift = 59; break;
        case 211: shift = 8; break;
        case 212: shift = 178; break;
        case 213: shift = 221; break;
        case 214: shift = 97; break;
        case 215: shift = 130; break;
        case 216: shift = 166; break;
        case 217: shift = 101; break;
        case 218: shift = 28; break;
        case 219: shift = 95; break;
        case 220: shift = 116; break;
        case 221: shift = 247; break;
        case 222: shift = 135; break;
        case 223: shift = 175; break;
        case 224: shift = 63; break;
        case 225: shift = 10; break;
        case 226: shift = 180; break;
        case 227: shift = 145; break;
        case 228: shift = 99; break;
        case 229: shift = 198; break;
        case 230: shift = 184; break;
        case 231: shift = 162; break;
        case 232: shift = 2; break;
        case 233: shift = 71; break;
        case 234: shift = 6; break;
        case 235: shift = 11; break;
        case 236: shift = 80; break;
        case 237: shift = 179; break;
        case 238: shift = 78; break;
        case 239: shift = 190; break;
        case 240: shift = 100; break;
        case 241: shift = 193; break;
        case 242: shift = 225; break;
        case 243: shift = 171; break;
        case 244: shift = 120; break;
        case 245: shift = 34; break;
        case 246: shift = 156; break;
        case 247: shift = 72; break;
        case 248: shift = 218; break;
        case 249: shift = 154; break;
        case 250: shift = 185; break;
        case 251: shift = 177; break;
        case 252: shift = 0; break;
        case 253: shift = 86; break;
        case 254: shift = 106; break;
        default: shift = 87; break;
      }

      // Each key byte is a byte of key xor pos minus the shift, wrapped into 0 to 255.
      int mixed = key ^ pos;
      int byteKey1 = (mixed & 0xff) - shift;

      if (byteKey1 < 0) {
        byteKey1 += 256;
      }

      // Example: mixed 0x1234 and shift 0x40 give byteKey1 0x34 minus 0x40, which is negative and
      // becomes 244, and byteKey2 0x12 minus 0x40, which becomes 210.
      int byteKey2 = ((mixed & 0xffff) >>> 8) - shift;

      if (byteKey2 < 0) {
        byteKey2 += 256;
      }

      // Even positions use the first key and odd ones the second; after each char its key is
      // rotated right by 3 within eight bits and xored with the decoded char, so each output
      // depends on earlier chars of its lane.
      for (int n = 0; n < chars.length; n++) {
        if (n % 2 == 0) {
          chars[n] = (char) (chars[n] ^ byteKey1);
          byteKey1 = ((byteKey1 >>> 3 | byteKey1 << 5) ^ chars[n]) & 0xff;
        }
        else {
          chars[n] = (char) (chars[n] ^ byteKey2);
          byteKey2 = ((byteKey2 >>> 3 | byteKey2 << 5) ^ chars[n]) & 0xff;
        }
      }

      // Interned and stored, so later calls with the same index return this instance without
      // decoding again.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * The cast to a type parameter is erased, so t is thrown as is, checked or not; the
   * RuntimeException return type only lets callers write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // unpacks the length-prefixed, xor-masked string constants
  static {
    // The table has three slots, so at most three chunks can be stored before an index overflow.
    String[] arr = new String[3];

    int arrIndex = 0;
    String str = "";
    int length = str.length();
    char start = 4;
    int intIndex = -1;

    while (true) {
      // The leading increment steps over the length char: the first chunk covers positions 0 to 3,
      // the char at 4 gives the next length n, and the second chunk covers 5 to 4 plus n.
      char[] charArr = str.substring(++intIndex, intIndex + start).toCharArray();
      int index = 0;

      do {
        int mask;

        switch (index % 7) {
          case 0: mask = 1; break;
          case 1: mask = 84; break;
          case 2: mask = 101; break;
          case 3: mask = 66; break;
          case 4: mask = 123; break;
          case 5: mask = 61; break;
          default: mask = 106; break;
        }

        // Each char is xored with 58 xor a mask that cycles through seven values by its position
        // within the chunk.
        charArr[index] = (char) (charArr[index] ^ (58 ^ mask));
        index++;
      } while (index < charArr.length);

      arr[arrIndex++] = new String(charArr).intern();

      // Reading stops when the next position reaches the end of str; otherwise the char found
      // there sets the next chunk's length.
      if ((intIndex += start) < length) {
        start = str.charAt(intIndex);
        continue;
      }

      break;
    }

    encodedStrings = arr;
    // The cache gets the same length as the table and starts empty; decodeString fills it slot by
    // slot on first use.
    decodedStrings = new String[3];
  }
}
