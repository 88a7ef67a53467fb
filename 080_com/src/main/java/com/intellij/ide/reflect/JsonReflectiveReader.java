/*
 * Reads JSON bytes with Jackson's streaming parser and reports objects, arrays and scalar values
 * to a JsonVisitor as it walks the tokens. The public entry points pack their arguments with a
 * per-call long key and invoke a Method that ReflectionHelper.findMethod resolves from a fixed id
 * and that key. The private readers hand work to each other the same way, with argument lists
 * shaped like their own parameters. Each step derives its callees' keys by XORing its own key with
 * a constant, and some keys are split into int and short pieces that the receiver puts back
 * together. A visitor callback returning false throws StopSignal, which parse catches to end the
 * read quietly.
 */
package com.intellij.ide.reflect;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class JsonReflectiveReader {
  /**
   * Packed string entries, filled once by the static initializer; decode reads the slot it is
   * asked for.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazily filled cache, the same length as ENCODED_STRINGS; a null slot means decode has not run
   * for that entry yet.
   */
  private static final String[] DECODED_STRINGS;

  // Unpacks the encoded string table; each chunk is prefixed by its length.
  static {
    // Room for exactly two entries, so the packed data must hold at most two chunks or
    // strings[count++] overflows.
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk; each later length is the single character stored right after the
    // previous chunk.
    char chunkLength = '\u0011';
    int offset = -1;
    while (true) {
      // Steps over the length character; starting at -1 lets the first pass begin at index 0,
      // where there is no length prefix.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Picks one of seven masks by position, so the pattern repeats every seven characters of a
        // chunk.
        switch (index % 7) {
          case 0:
            mask = 54;
            break;
          case 1:
            mask = 58;
            break;
          case 2:
            mask = 46;
            break;
          case 3:
            mask = 3;
            break;
          case 4:
            mask = 76;
            break;
          case 5:
            mask = 91;
            break;
          default:
            mask = 33;
            break;
        }
        // Each character is XORed with the mask combined with 23; XOR is its own inverse, so the
        // same step turns packed text back into plain text.
        chars[index] = (char) (chars[index] ^ (23 ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // Moves the offset past the chunk; if data remains, the character there is the next chunk's
      // length, and the loop's offset++ then skips it.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[2];
  }

  /**
   * Packs data, callerKey and a derived key into an argument array and invokes the method resolved
   * from the fixed id and key as a static call.
   */
  public static Object dispatchTo(byte[] data, CallerKey callerKey, long key) throws Throwable {
    Object[] args = ReflectionHelper.packArgs(data, callerKey, key ^ 0x5a42ba082dfL, null);
    Method method = ReflectionHelper.findMethod(6069935181657032164L, key);
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException e) {
      // Unwraps the reflective wrapper so the caller sees the exception thrown by the invoked
      // method itself.
      throw e.getTargetException();
    }
  }

  /**
   * Wraps text, callerKey and a derived reader key in a PayloadReader, passes it through the
   * resolved method, then reads a String field from the PayloadReader that comes back.
   */
  public static Object dispatchToString(byte[] data, CallerKey callerKey, long key, String text) throws Throwable {
    long readerKey = key ^ 0xa29d3bb256dL;
    long parseKey = key ^ 0x73f9198dd605L;
    // parseKey is split into its top 32 bits, bits 31..16 and bits 15..0, matching parse's (int,
    // short, byte[], short, visitor) order; parse rebuilds the same long from these pieces.
    Object[] args = ReflectionHelper.packArgs((int) (parseKey >>> 32), (short) (int) (parseKey << 32 >>> 48), data,
        (short) (int) (parseKey << 48 >>> 48), new PayloadReader(text, callerKey, readerKey));
    Method method = ReflectionHelper.findMethod(-3376692395625289478L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The invoked method must return a PayloadReader, otherwise this cast throws
    // ClassCastException.
    PayloadReader reader = (PayloadReader) result;
    // The field is resolved by id and key like the methods are; its value is cast to String and
    // returned as the result.
    return (String) ReflectionHelper.findField(-3377051707002934440L, key).get(reader);
  }

  /**
   * Two reflective calls: the first takes the data and an ArgumentHolder built from the caller
   * keys, the second is invoked on the holder it returns to produce the final result.
   */
  public static Object dispatchVarargs(long key, byte[] data, CallerKey callerKey, CallerKey... callerKeys) throws Throwable {
    long holderKey = key ^ 0x17b921d3df91L;
    // Splits holderKey into three pieces, for example 0x0000000112345678 gives high 1, middle
    // 0x1234 and low 0x5678.
    int holderHigh = (int) (holderKey >>> 32);
    int holderMiddle = (int) (holderKey << 32 >>> 48);
    int holderLow = (int) (holderKey << 48 >>> 48);
    long parseKey = key ^ 0x15d814e193dbL;
    int parseHigh = (int) (parseKey >>> 32);
    int parseMiddle = (int) (parseKey << 32 >>> 48);
    int parseLow = (int) (parseKey << 48 >>> 48);
    long resultKey = key ^ 0x1b63077a207eL;
    // Middle and low pieces are narrowed to short; a piece above 0x7FFF turns negative, and the
    // receiver must mask it back to 16 bits.
    Object[] args = ReflectionHelper.packArgs(parseHigh, (short) parseMiddle, data, (short) parseLow,
        new ArgumentHolder(holderHigh, callerKeys, callerKey, (short) holderMiddle, (short) holderLow));
    Method method = ReflectionHelper.findMethod(-7710740866124370652L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    ArgumentHolder holder = (ArgumentHolder) result;
    // The result call gets only its own derived key; all other state it needs must already be
    // inside the holder.
    Object[] resultArgs = ReflectionHelper.packArgs(resultKey);
    Method resultMethod = ReflectionHelper.findMethod(-7711208893425677774L, key);
    try {
      // Invoked on the holder instance, not statically, so the resolved method must be an instance
      // method of the holder's class.
      return resultMethod.invoke(holder, resultArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Entry of the read: creates a parser over the bytes, hands it to the resolved reader on the
   * first token, closes it, and returns the same visitor it was given.
   */
  private static JsonVisitor parse(int keyHigh, short keyMiddle, byte[] data, short keyLow, JsonVisitor visitor) throws Throwable {
    // Rebuilds the 64-bit key; the short pieces are shifted left by 48 and then right without
    // sign, which drops their sign extension. Example: keyHigh 1, keyMiddle -1 (0xFFFF), keyLow 2
    // gives 0x00000001FFFF0002.
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long readKey = key ^ 0x4fdb9650e0aL;
    // A null result skips the whole read below and only closes the parser.
    String[] flags = Config.currentFlags();
    try {
      JsonParser parser = new JsonFactory().createParser(data);
      if (flags != null) {
        try {
          // The parser starts before any token, so nextToken must run first; empty input returns
          // null and nothing is dispatched.
          if (parser.nextToken() != null) {
            Object[] args = ReflectionHelper.packArgs(null, readKey, parser, visitor);
            Method method = ReflectionHelper.findMethod(515590477079208119L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable e) {
          // close the parser without hiding the original failure
          if (keyLow >= 0 && parser != null) {
            try {
              parser.close();
            } catch (Throwable closeError) {
              e.addSuppressed(closeError);
            }
          }
          throw e;
        }
      }
      if (flags == null || parser != null) {
        // Closes the parser after a read that finished without throwing.
        parser.close();
      }
    } catch (StopSignal stop) {
      // a visitor that rejects a value ends the read
    }
    return visitor;
  }

  /**
   * Expects the parser on START_OBJECT; reports the object to the visitor, reads its fields, and
   * leaves the parser on the token after END_OBJECT.
   */
  private static void readObject(String name, long key, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      long beginKey = key ^ 0x38d82dad5733L;
      long fieldsKey = key ^ 0x41e0d911cddeL;
      long endKey = key ^ 0x44f600afd4dfL;
      long errorKey = key ^ 0x6f0137da0b66L;
      String[] flags = Config.currentFlags();
      JsonToken token = parser.currentToken();
      // Any other token, or null flags, falls through to the error call at the end of the method.
      if (flags != null && token == JsonToken.START_OBJECT) {
        Object[] beginArgs = ReflectionHelper.packArgs(beginKey, name);
        Method beginMethod = ReflectionHelper.findMethod(660497108061525881L, key);
        boolean accepted;
        try {
          // The begin callback decides whether the object's contents are visited; a null return
          // would fail on unboxing.
          accepted = (Boolean) beginMethod.invoke(visitor, beginArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          // Moves from START_OBJECT onto the first FIELD_NAME or straight onto END_OBJECT for an
          // empty object.
          parser.nextToken();
          Object[] fieldsArgs = ReflectionHelper.packArgs(fieldsKey, parser, visitor);
          Method fieldsMethod = ReflectionHelper.findMethod(660615803976687875L, key);
          try {
            fieldsMethod.invoke(null, fieldsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // skipChildren leaves the parser on the matching END_OBJECT, so the end check below sees
          // the same token as after a full read.
          parser.skipChildren();
        }
        token = parser.currentToken();
        // Only a non-negative key performs the end check; otherwise the method returns with the
        // parser still on the closing token.
        if (key >= 0L) {
          if (token == JsonToken.END_OBJECT) {
            Object[] endArgs = ReflectionHelper.packArgs(name, endKey);
            Method endMethod = ReflectionHelper.findMethod(660634066246327835L, key);
            boolean closed;
            try {
              closed = (Boolean) endMethod.invoke(visitor, endArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!closed) {
              // A visitor that refuses the end of the object stops the whole read; parse catches
              // this signal.
              throw new StopSignal();
            }
            // Steps past END_OBJECT so the caller finds the next sibling or closing token.
            parser.nextToken();
            return;
          }
          Object[] errorArgs = ReflectionHelper.packArgs(token, errorKey);
          Method errorMethod = ReflectionHelper.findMethod(660693079988194971L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      }
      Object[] errorArgs = ReflectionHelper.packArgs(token, errorKey);
      Method errorMethod = ReflectionHelper.findMethod(660693079988194971L, key);
      try {
        errorMethod.invoke(null, errorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  /**
   * Loops over FIELD_NAME tokens until the object's END_OBJECT, passing each value to the resolved
   * value reader; any other token goes to the error call.
   */
  private static void readFields(long key, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      long valueKey = key ^ 0x4ff5f56dd4fL;
      long errorKey = key ^ 0x2ee1eecbc6b8L;
      String[] flags = Config.currentFlags();
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          // The name is read before advancing, because after nextToken the parser sits on the
          // value.
          String fieldName = parser.currentName();
          parser.nextToken();
          Object[] valueArgs = ReflectionHelper.packArgs(fieldName, parser, visitor, valueKey);
          Method valueMethod = ReflectionHelper.findMethod(-4254232416557125414L, key);
          try {
            // The value reader must leave the parser on the token after the value, so the next
            // pass sees the following FIELD_NAME or END_OBJECT.
            valueMethod.invoke(null, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a positive key and null flags the loop ends after the first field.
          if (key > 0L && flags == null) {
            return;
          }
          if (key < 0L || flags != null) {
            continue;
          }
        }
        // Branching on key sign and flags decides which closing tokens end the loop; END_ARRAY is
        // only accepted when the key is positive and flags are set.
        if (key < 0L || flags == null) {
          if (token == JsonToken.END_OBJECT && flags != null) {
            return;
          }
        } else {
          if (token == JsonToken.END_OBJECT) {
            return;
          }
          if (key <= 0L) {
            continue;
          }
          if (token == JsonToken.END_ARRAY) {
            return;
          }
        }
        // Reached for a token that none of the checks above accepted; the resolved method receives
        // the token and an error key.
        Object[] errorArgs = ReflectionHelper.packArgs(token, errorKey);
        Method errorMethod = ReflectionHelper.findMethod(-4254492916655815867L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flags != null);
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  /**
   * Dispatches on the current token: scalars go to the visitor with their text, objects and arrays
   * to their readers, anything else becomes a failure message.
   */
  private static void readValue(String name, JsonParser parser, JsonVisitor visitor, long key) throws IOException {
    try {
      long scalarKey = key ^ 0x38894bab4c6eL;
      long objectKey = key ^ 0x451f86471091L;
      long arrayKey = key ^ 0x38dff5e3fe74L;
      String[] flags = Config.currentFlags();
      JsonToken token = parser.currentToken();
      // isScalarValue covers strings, numbers, true, false and null; each is passed as
      // parser.getText().
      if (flags != null && token.isScalarValue()) {
        Object[] scalarArgs = ReflectionHelper.packArgs(name, parser.getText(), scalarKey);
        Method scalarMethod = ReflectionHelper.findMethod(1854542725044451587L, key);
        boolean accepted;
        try {
          accepted = (Boolean) scalarMethod.invoke(visitor, scalarArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!accepted) {
          // A rejected scalar ends the whole read through parse's StopSignal handler.
          throw new StopSignal();
        }
        // Moves past the scalar so the caller sees the next field or closing token.
        parser.nextToken();
        return;
      }
      if (key >= 0L && flags != null) {
        if (token == JsonToken.START_OBJECT) {
          Object[] objectArgs = ReflectionHelper.packArgs(name, objectKey, parser, visitor);
          Method objectMethod = ReflectionHelper.findMethod(1854637713643503148L, key);
          try {
            objectMethod.invoke(null, objectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        // A zero key returns here without reading an array.
        if (key <= 0L) {
          return;
        }
        if (token == JsonToken.START_ARRAY) {
          Object[] arrayArgs = ReflectionHelper.packArgs(name, parser, arrayKey, visitor);
          Method arrayMethod = ReflectionHelper.findMethod(1854166656979849670L, key);
          try {
            arrayMethod.invoke(null, arrayArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      } else if (token == JsonToken.START_OBJECT) {
        Object[] arrayArgs = ReflectionHelper.packArgs(name, parser, arrayKey, visitor);
        Method arrayMethod = ReflectionHelper.findMethod(1854166656979849670L, key);
        try {
          arrayMethod.invoke(null, arrayArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          return;
        }
      }
      String tokenName = token.name();
      // Builds the message from a table entry chosen by the seeds and the key's low 32 bits,
      // followed by the token's enum name.
      Object[] failArgs = ReflectionHelper.packArgs(decode(1974700620 - 9349, -1974700620 - -5299, (int) key) + tokenName);
      Method failMethod = ReflectionHelper.findMethod(1854076796456808663L, key);
      try {
        failMethod.invoke(null, failArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  /**
   * Expects the parser on START_ARRAY; reports the array to the visitor, reads each element with a
   * null name, and leaves the parser on the token after END_ARRAY.
   */
  private static void readArray(String name, JsonParser parser, long key, JsonVisitor visitor) throws IOException {
    try {
      long beginKey = key ^ 0x1f8015548d2bL;
      long elementKey = key ^ 0x38dff5e3fe74L;
      long endKey = key ^ 0x577566e16546L;
      // endKey is split like the other keys so the end callback receives it as an int and two
      // shorts.
      int endHigh = (int) (endKey >>> 32);
      int endMiddle = (int) (endKey << 32 >>> 48);
      int endLow = (int) (endKey << 48 >>> 48);
      long errorKey = key ^ 0x12c1447ee583L;
      String[] flags = Config.currentFlags();
      JsonToken token = parser.currentToken();
      if (flags != null && token == JsonToken.START_ARRAY) {
        Object[] beginArgs = ReflectionHelper.packArgs(name, beginKey);
        Method beginMethod = ReflectionHelper.findMethod(-1743281753449142440L, key);
        boolean accepted;
        try {
          accepted = (Boolean) beginMethod.invoke(visitor, beginArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          parser.nextToken();
          // Each element call must move the parser past its value, because the loop only re-checks
          // the current token; a call that leaves it in place repeats forever.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            // Elements have no name, so the value reader gets null where a field name would go.
            Object[] elementArgs = ReflectionHelper.packArgs(null, parser, visitor, elementKey);
            Method elementMethod = ReflectionHelper.findMethod(-1743225071367089183L, key);
            try {
              elementMethod.invoke(null, elementArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          // Leaves the parser on the matching END_ARRAY without visiting the elements.
          parser.skipChildren();
        }
        token = parser.currentToken();
        // Only a positive key performs the end check; a zero or negative key returns with the
        // parser on the closing token.
        if (key > 0L) {
          if (token == JsonToken.END_ARRAY) {
            Object[] endArgs = ReflectionHelper.packArgs(name, endHigh, (short) endMiddle, (short) endLow);
            Method endMethod = ReflectionHelper.findMethod(-1743635561235452257L, key);
            boolean closed;
            try {
              closed = (Boolean) endMethod.invoke(visitor, endArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!closed) {
              // A visitor that refuses the end of the array stops the whole read.
              throw new StopSignal();
            }
            // Steps past END_ARRAY so the caller finds the next token.
            parser.nextToken();
            return;
          }
          Object[] errorArgs = ReflectionHelper.packArgs(token, errorKey);
          Method errorMethod = ReflectionHelper.findMethod(-1743388817929953154L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      }
      Object[] errorArgs = ReflectionHelper.packArgs(token, errorKey);
      Method errorMethod = ReflectionHelper.findMethod(-1743388817929953154L, key);
      try {
        errorMethod.invoke(null, errorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  /**
   * Builds a message from a table entry and the token's name and passes it to the resolved method.
   */
  private static void unexpectedToken(JsonToken token, long key) throws IOException {
    try {
      String tokenName = token.name();
      // The key is truncated to int and used as the salt that selects the table slot.
      Object[] args = ReflectionHelper.packArgs(decode(-1003602990 - -16991, 1003602990 - 13185, (int) key) + tokenName);
      Method method = ReflectionHelper.findMethod(165554682721676064L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  private static void fail(String message) throws IOException {
    // Reports malformed input as a DecodeException carrying the given message.
    throw new DecodeException(message);
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decode(int slotSeed, int keySeed, int salt) {
    // The slot comes from the seed, the salt and a constant, masked to 16 bits; with a two-entry
    // table it must come out as 0 or 1 or the array access throws.
    int slot = (slotSeed ^ salt ^ 0x78d8) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int shift;
      // The low byte of the entry's first character picks a shift from a fixed 256-value table;
      // every byte value has a case.
      switch (chars[0] & 0xff) {
        case 0: shift = 214; break;
        case 1: shift = 6; break;
        case 2: shift = 105; break;
        case 3: shift = 110; break;
        case 4: shift = 96; break;
        case 5: shift = 25; break;
        case 6: shift = 190; break;
        case 7: shift = 220; break;
        case 8: shift = 67; break;
        case 9: shift = 40; break;
        case 10: shift = 194; break;
        case 11: shift = 221; break;
        case 12: shift = 164; break;
        case 13: shift = 92; break;
        case 14: shift = 227; break;
        case 15: shift = 14; break;
        case 16: shift = 248; break;
        case 17: shift = 55; break;
        case 18: shift = 244; break;
        case 19: shift = 177; break;
        case 20: shift = 213; break;
        case 21: shift = 79; break;
        case 22: shift = 153; break;
        case 23: shift = 32; break;
        case 24: shift = 185; break;
        case 25: shift = 77; break;
        case 26: shift = 155; break;
        case 27: shift = 122; break;
        case 28: shift = 219; break;
        case 29: shift = 154; break;
        case 30: shift = 157; break;
        case 31: shift = 46; break;
        case 32: shift = 19; break;
        case 33: shift = 148; break;
        case 34: shift = 59; break;
        case 35: shift = 8; break;
        case 36: shift = 95; break;
        case 37: shift = 215; break;
        case 38: shift = 147; break;
        case 39: shift = 197; break;
        case 40: shift = 2; break;
        case 41: shift = 27; break;
        case 42: shift = 116; break;
        case 43: shift = 62; break;
        case 44: shift = 239; break;
        case 45: shift = 238; break;
        case 46: shift = 37; break;
        case 47: shift = 131; break;
        case 48: shift = 166; break;
        case 49: shift = 138; break;
        case 50: shift = 163; break;
        case 51: shift = 118; break;
        case 52: shift = 245; break;
        case 53: shift = 89; break;
        case 54: shift = 243; break;
        case 55: shift = 49; break;
        case 56: shift = 180; break;
        case 57: shift = 237; break;
        case 58: shift = 18; break;
        case 59: shift = 63; break;
        case 60: shift = 74; break;
        case 61: shift = 140; break;
        case 62: shift = 35; break;
        case 63: shift = 159; break;
        case 64: shift = 73; break;
        case 65: shift = 145; break;
        case 66: shift = 162; break;
        case 67: shift = 120; break;
        case 68: shift = 104; break;
        case 69: shift = 233; break;
        case 70: shift = 51; break;
        case 71: shift = 130; break;
        case 72: shift = 78; break;
        case 73: shift = 68; break;
        case 74: shift = 217; break;
        case 75: shift = 255; break;
        case 76: shift = 133; break;
        case 77: shift = 187; break;
        case 78: shift = 12; break;
        case 79: shift = 229; break;
        case 80: shift = 160; break;
        case 81: shift = 108; break;
        case 82: shift = 182; break;
        case 83: shift = 253; break;
        case 84: shift = 136; break;
        case 85: shift = 7; break;
        case 86: shift = 175; break;
        case 87: shift = 254; break;
        case 88: shift = 170; break;
        case 89: shift = 149; break;
        case 90: shift = 184; break;
        case 91: shift = 103; break;
        case 92: shift = 134; break;
        case 93: shift = 97; break;
        case 94: shift = 174; break;
        case 95: shift = 126; break;
        case 96: shift = 88; break;
        case 97: shift = 84; break;
        case 98: shift = 246; break;
        case 99: shift = 121; break;
        case 100: shift = 172; break;
        case 101: shift = 124; break;
        case 102: shift = 83; break;
        case 103: shift = 66; break;
        case 104: shift = 93; break;
        case 105: shift = 230; break;
        case 106: shift = 9; break;
        case 107: shift = 156; break;
        case 108: shift = 90; break;
        case 109: shift = 115; break;
        case 110: shift = 76; break;
        case 111: shift = 48; break;
        case 112: shift = 204; break;
        case 113: shift = 252; break;
        case 114: shift = 225; break;
        case 115: shift = 0; break;
        case 116: shift = 137; break;
        case 117: shift = 202; break;
        case 118: shift = 81; break;
        case 119: shift = 86; break;
        case 120: shift = 56; break;
        case 121: shift = 85; break;
        case 122: shift = 16; break;
        case 123: shift = 17; break;
        case 124: shift = 143; break;
        case 125: shift = 47; break;
        case 126: shift = 41; break;
        case 127: shift = 249; break;
        case 128: shift = 189; break;
        case 129: shift = 57; break;
        case 130: shift = 100; break;
        case 131: shift = 70; break;
        case 132: shift = 75; break;
        case 133: shift = 242; break;
        case 134: shift = 102; break;
        case 135: shift = 247; break;
        case 136: shift = 203; break;
        case 137: shift = 135; break;
        case 138: shift = 44; break;
        case 139: shift = 80; break;
        case 140: shift = 168; break;
        case 141: shift = 169; break;
        case 142: shift = 211; break;
        case 143: shift = 209; break;
        case 144: shift = 171; break;
        case 145: shift = 216; break;
        case 146: shift = 196; break;
        case 147: shift = 36; break;
        case 148: shift = 165; break;
        case 149: shift = 11; break;
        case 150: shift = 226; break;
        case 151: shift = 117; break;
        case 152: shift = 195; break;
        case 153: shift = 71; break;
        case 154: shift = 222; break;
        case 155: shift = 161; break;
        case 156: shift = 128; break;
        case 157: shift = 178; break;
        case 158: shift = 61; break;
        case 159: shift = 167; break;
        case 160: shift = 188; break;
        case 161: shift = 28; break;
        case 162: shift = 151; break;
        case 163: shift = 72; break;
        case 164: shift = 207; break;
        case 165: shift = 21; break;
        case 166: shift = 193; break;
        case 167: shift = 191; break;
        case 168: shift = 132; break;
        case 169: shift = 192; break;
        case 170: shift = 224; break;
        case 171: shift = 42; break;
        case 172: shift = 13; break;
        case 173: shift = 29; break;
        case 174: shift = 91; break;
        case 175: shift = 33; break;
        case 176: shift = 22; break;
        case 177: shift = 31; break;
        case 178: shift = 43; break;
        case 179: shift = 15; break;
        case 180: shift = 250; break;
        case 181: shift = 64; break;
        case 182: shift = 45; break;
        case 183: shift = 113; break;
        case 184: shift = 205; break;
        case 185: shift = 65; break;
        case 186: shift = 1; break;
        case 187: shift = 234; break;
        case 188: shift = 23; break;
        case 189: shift = 10; break;
        case 190: shift = 119; break;
        case 191: shift = 123; break;
        case 192: shift = 112; break;
        case 193: shift = 98; break;
        case 194: shift = 30; break;
        case 195: shift = 144; break;
        case 196: shift = 101; break;
        case 197: shift = 150; break;
        case 198: shift = 251; break;
        case 199: shift = 127; break;
        case 200: shift = 236; break;
        case 201: shift = 54; break;
        case 202: shift = 179; break;
        case 203: shift = 50; break;
        case 204: shift = 106; break;
        case 205: shift = 141; break;
        case 206: shift = 34; break;
        case 207: shift = 240; break;
        case 208: shift = 129; break;
        case 209: shift = 39; break;
        case 210: shift = 201; break;
        case 211: shift = 235; break;
        case 212: shift = 200; break;
        case 213: shift = 212; break;
        case 214: shift = 114; break;
        case 215: shift = 152; break;
        case 216: shift = 82; break;
        case 217: shift = 20; break;
        case 218: shift = 69; break;
        case 219: shift = 38; break;
        case 220: shift = 99; break;
        case 221: shift = 232; break;
        case 222: shift = 198; break;
        case 223: shift = 208; break;
        case 224: shift = 142; break;
        case 225: shift = 218; break;
        case 226: shift = 210; break;
        case 227: shift = 228; break;
        case 228: shift = 111; break;
        case 229: shift = 125; break;
        case 230: shift = 94; break;
        case 231: shift = 139; break;
        case 232: shift = 158; break;
        case 233: shift = 176; break;
        case 234: shift = 53; break;
        case 235: shift = 3; break;
        case 236: shift = 4; break;
        case 237: shift = 24; break;
        case 238: shift = 52; break;
        case 239: shift = 173; break;
        case 240: shift = 58; break;
        case 241: shift = 60; break;
        case 242: shift = 241; break;
        case 243: shift = 199; break;
        case 244: shift = 186; break;
        case 245: shift = 5; break;
        case 246: shift = 231; break;
        case 247: shift = 107; break;
        case 248: shift = 183; break;
        case 249: shift = 87; break;
        case 250: shift = 206; break;
        case 251: shift = 146; break;
        case 252: shift = 181; break;
        case 253: shift = 223; break;
        case 254: shift = 109; break;
        default: shift = 26; break;
      }
      // Both running keys start from the key seed XORed with the salt: the even key from its low
      // byte, the odd key from its second byte.
      int mixed = keySeed ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      // Wraps the difference back into 0..255, for example low byte 10 and shift 40 give -30,
      // which becomes 226.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each half of the characters is
      // decoded as its own stream.
      for (int index = 0; index < chars.length; index++) {
        char c = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (c ^ evenKey);
          // After each character its key is rotated right by 3 within 8 bits and mixed with the
          // decoded character, for example key 1 rotates to 32 before the XOR, so each key depends
          // on every earlier character on its side.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Cached after the first decode, so later calls with the same slot return the stored string
      // without decoding again.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
