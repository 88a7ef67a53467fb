/*
 * Walks a JSON byte array with a Jackson streaming parser and reports each object, array, field
 * and scalar to an accessor, which can accept a value or reject it. The public entry points unpack
 * or rebuild a long key and reach the walk through ReflectionBridge lookups, and each private step
 * reaches the next one the same way. Each step passes a key derived from its own by XOR with a
 * constant, often split into a char, a short and an int. Tokens that fit no branch are reported as
 * failures, and a rejection raises SkipSignal, which walkBytes catches to stop the walk without an
 * error.
 */
package com.intellij.ide.dynamicplugins;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Internal entry point for the walk; every method is static and the only state is the pair of
 * string tables built once in the static initializer.
 */
@ApiStatus.Internal
public final class JsonWalker {
  /**
   * Encoded string table filled by the static initializer; decode reads an entry and never changes
   * it.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache beside encodedStrings at the same indexes; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    String[] names = new String[2];
    int index = 0;
    // Each chunk in this text is preceded by a char giving its length, and chunkLength starts with
    // the first chunk's length.
    String text = "";
    int textLength = "".length();
    char chunkLength = '\u0011';
    int start = -1;
    chunks:
    while (true) {
      // start is advanced past the length char before the chunk is cut, so each substring begins
      // on the chunk's first data char.
      start++;
      char[] buffer = text.substring(start, start + chunkLength).toCharArray();
      int limit = buffer.length;
      int pos = 0;
      // The seed stays fixed, so the inner loop always breaks after one character and each pass of
      // state 0 decodes exactly one position.
      int seed = 57;
      // state 0 decodes the next character, state 1 checks whether the chunk is done
      int state;
      if (limit <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int key = seed;
          char[] target = buffer;
          int at = pos;
          while (true) {
            char current = target[at];
            // The mask cycles with period 7 over the position in the chunk, so positions 0, 7, 14
            // and so on share a mask.
            int mask = switch (pos % 7) {
              case 0 -> 18;
              case 1 -> 107;
              case 2 -> 101;
              case 3 -> 81;
              case 4 -> 56;
              case 5 -> 51;
              default -> 107;
            };
            target[at] = (char) (current ^ (key ^ mask));
            pos++;
            if (seed != 0) {
              break;
            }
            key = seed;
            target = buffer;
            at = seed;
          }
          state = 1;
          continue;
        }
        if (limit <= pos) {
          // A finished chunk is interned and stored in the next slot of names; names holds two
          // slots, so the text is expected to contain two chunks.
          names[index++] = new String(buffer).intern();
          // After the chunk, start points at the next length char; reading it here sets the size
          // of the next substring.
          if ((start += chunkLength) < textLength) {
            chunkLength = text.charAt(start);
            break;
          }
          // Both tables are assigned only once the last chunk is stored, so decode never sees a
          // partly filled table.
          encodedStrings = names;
          decodedStrings = new String[2];
          break chunks;
        }
        state = 0;
      }
    }
  }

  /**
   * Derives a key from the caller's key, splits it into a 16-bit char, a 16-bit short and a 32-bit
   * int, and dispatches reflectively; the argument order matches readNamedValue with a null name.
   */
  public static Object readValue(
    byte[] data,
    CallTarget target,
    long key
  ) throws Throwable {
    long derived = key ^ 0x6fd6b0ac33bL;
    // The split keeps bits 48–63 in the char, bits 32–47 in the short and bits 0–31 in the int;
    // for 0x0001_0002_0000_0003 the parts are 1, 2 and 3.
    Object[] args = ReflectionBridge.packArgs((char) (int) (derived >>> 48), data, (short) (int) (derived << 16 >>> 48), target, null,
      (int) (derived << 32 >>> 32));
    Method method = ReflectionBridge.findMethod(8592430737056852877L, key);
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException e) {
      // Method.invoke wraps anything the target throws, so the cause is rethrown to give callers
      // the original exception type.
      throw e.getTargetException();
    }
  }

  /**
   * Rebuilds the long key from three parts, runs the resolved method on the data with a ValueBox
   * holding the name and target, then reads a String field from the box that comes back.
   */
  public static Object readNamedValue(
    char keyHigh,
    byte[] data,
    short keyMid,
    CallTarget target,
    String name,
    int keyLow
  ) throws Throwable {
    // The parts are masked back into place: the short is sign-extended, shifted left 48 to drop
    // the extension, then right 16 into bits 32–47; the int is zero-extended the same way, so the
    // split in readValue round-trips exactly.
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    // The argument order data, long, holder matches walkBytes, which returns the holder it was
    // given.
    Object[] args = ReflectionBridge.packArgs(data, key ^ 0x1ca3b397b00cL, new ValueBox(name, key ^ 0x45e55fa90128L, target));
    Method method = ReflectionBridge.findMethod(-5492846222172997437L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

    ValueBox box = (ValueBox) result;
    // The cast assumes the resolved field holds a String; a different type fails here with
    // ClassCastException.
    return (String) ReflectionBridge.findField(-5492822455240960205L, key).get(box);
  }

  /**
   * Passes the data through the resolved walk with a PropertyBinding over the targets, then
   * invokes a second resolved method on the binding to produce the result.
   */
  public static Object readBinding(
    long key,
    byte[] data,
    CallTarget target,
    CallTarget... targets
  ) throws Throwable {
    // Three keys come from one input through different constants, so the binding, the walk and the
    // result call each get their own value.
    long bindingKey = key ^ 0x49dc58806cdL;
    long walkKey = key ^ 0x121065cced1dL;
    long resultKey = key ^ 0x75766a33333eL;
    Object[] args = ReflectionBridge.packArgs(data, walkKey, new PropertyBinding(targets, target, bindingKey));
    Method method = ReflectionBridge.findMethod(-1237236706335037998L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

    PropertyBinding binding = (PropertyBinding) result;
    Object[] resultArgs = ReflectionBridge.packArgs(resultKey);
    Method resultMethod = ReflectionBridge.findMethod(-1237146934788890366L, key);
    try {
      // The second call is an instance call on the returned binding, not a static one, and takes
      // only resultKey.
      return resultMethod.invoke(binding, resultArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Opens a parser over the bytes, starts the walk at the first token if the primary flag is on,
   * closes the parser, and returns the accessor that was passed in.
   */
  private static Accessor walkBytes(byte[] data, long key, Accessor accessor) throws Throwable {
    // The split parts match walkObject's char, short and int parameters; the call also passes a
    // null name, since the root value has no field name.
    long objectKey = key ^ 0x66f006d021b9L;
    int objectHigh = (int) (objectKey >>> 48);
    int objectMid = (int) (objectKey << 16 >>> 48);
    int objectLow = (int) (objectKey << 32 >>> 32);
    boolean primary = FeatureFlags.isPrimaryEnabled();
    try {
      JsonParser parser = new JsonFactory().createParser(data);
      if (primary) {
        try {
          // A null first token means empty input, so nothing is dispatched and the parser is only
          // closed.
          if (parser.nextToken() != null) {
            Object[] args = ReflectionBridge.packArgs((char) objectHigh, null, (short) objectMid, objectLow, parser, accessor);
            Method method = ReflectionBridge.findMethod(274202177704003387L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable e) {
          // close the parser without hiding the original failure
          if (key >= 0L) {
            try {
              parser.close();
            } catch (Throwable closeFailure) {
              e.addSuppressed(closeFailure);
            }
          }
          throw e;
        }
      }

      // This close also runs when the primary flag is off, so the parser is closed on every normal
      // exit.
      parser.close();
    } catch (SkipSignal signal) {
      // a rejected value ends the walk early
    }
    return accessor;
  }

  /**
   * Handles a value at START_OBJECT: asks the accessor whether to enter, walks the fields or skips
   * them, then asks it to confirm the exit; any other token goes to the token report.
   */
  private static void walkObject(
    char keyHigh,
    String name,
    short keyMid,
    int keyLow,
    JsonParser parser,
    Accessor accessor
  ) throws IOException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long enterKey = key ^ 0x4050ad8bd151L;
      long fieldsKey = key ^ 0x3c9580370406L;
      long exitKey = key ^ 0x407f1817e5b0L;
      long tokenKey = key ^ 0x32c79bc2715L;
      boolean primary = FeatureFlags.isPrimaryEnabled();
      JsonToken token = parser.currentToken();
      // When the primary flag is off, the whole object branch is skipped and even START_OBJECT is
      // reported as an unexpected token.
      if (primary && token == JsonToken.START_OBJECT) {
        Object[] enterArgs = ReflectionBridge.packArgs(name, enterKey);
        Method enter = ReflectionBridge.findMethod(2483276995918143311L, key);
        boolean entered;
        try {
          entered = (Boolean) enter.invoke(accessor, enterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // If the accessor declines, skipChildren leaves the parser on the matching END_OBJECT, so
        // the exit check below still runs for skipped objects.
        if (entered) {
          parser.nextToken();
          // The argument order parser, key, accessor matches walkFields, which is expected to
          // return with the parser on END_OBJECT.
          Object[] fieldArgs = ReflectionBridge.packArgs(parser, fieldsKey, accessor);
          Method fields = ReflectionBridge.findMethod(2483201147977306955L, key);
          try {
            fields.invoke(null, fieldArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          parser.skipChildren();
        }

        token = parser.currentToken();
        // If the field walk stops on some other token, control falls through to the token report.
        if (token == JsonToken.END_OBJECT) {
          Object[] exitArgs = ReflectionBridge.packArgs(name, exitKey);
          Method exit = ReflectionBridge.findMethod(2483422356825501865L, key);
          boolean exited;
          try {
            exited = (Boolean) exit.invoke(accessor, exitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Accepting the exit advances past END_OBJECT so the caller sees the next token;
          // rejecting it ends the whole walk through SkipSignal.
          if (exited) {
            parser.nextToken();
            return;
          }
          throw new SkipSignal();
        }
      }

      // The arguments match reportToken, which builds an error message from the token.
      Object[] args = ReflectionBridge.packArgs(tokenKey, token);
      Method method = ReflectionBridge.findMethod(2483330268872095614L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      // rethrow passes the original throwable through unchanged, including checked ones, instead
      // of wrapping it.
      throw rethrow(error);
    }
  }

  /**
   * Loops over the members of an object; for each FIELD_NAME it steps onto the value and
   * dispatches with a signature that matches walkValue, which must advance the parser past that
   * value.
   */
  private static void walkFields(
    JsonParser parser,
    long key,
    Accessor accessor
  ) throws IOException {
    try {
      long valueKey = key ^ 0x3656b86ed1beL;
      int valueHigh = (int) (valueKey >>> 48);
      int valueMid = (int) (valueKey << 16 >>> 48);
      int valueLow = (int) (valueKey << 32 >>> 32);
      long tokenKey = key ^ 0x3fb9f98b2313L;
      // With the secondary flag on, done becomes true after the first iteration, so at most one
      // member or token is handled.
      boolean secondary = FeatureFlags.isSecondaryEnabled();
      boolean done;
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = parser.currentName();
          // The name is read before advancing, since currentName changes once the parser moves to
          // the value.
          parser.nextToken();
          Object[] args = ReflectionBridge.packArgs(fieldName, (char) valueHigh, (short) valueMid, parser, valueLow, accessor);
          Method method = ReflectionBridge.findMethod(2770666867936804443L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // In a do-while, continue jumps to the condition, so with the flag off the loop goes
          // back to test the next token.
          done = secondary;
          if (key >= 0L && done) {
            return;
          }
          continue;
        }

        // Which closing tokens end the loop depends on the key's sign and the flag: a positive key
        // with the flag off stops on END_OBJECT or END_ARRAY; otherwise END_OBJECT stops only with
        // the flag off.
        if (key <= 0L || secondary) {
          if (token == JsonToken.END_OBJECT && !secondary) {
            return;
          }
        } else {
          if (token == JsonToken.END_OBJECT) {
            return;
          }
          if (token == JsonToken.END_ARRAY) {
            return;
          }
        }

        // Any other token is reported, and the report is expected to throw.
        Object[] args = ReflectionBridge.packArgs(tokenKey, token);
        Method method = ReflectionBridge.findMethod(2769910778435711864L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        done = secondary;
      } while (!done);
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  /**
   * Dispatches one value by token type: scalars go to the accessor, objects and arrays go to their
   * own walkers, and anything else is reported as an error.
   */
  private static void walkValue(
    String name,
    char keyHigh,
    short keyMid,
    JsonParser parser,
    int keyLow,
    Accessor accessor
  ) throws IOException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long scalarKey = key ^ 0xe9580f71be6L;
      // This key and arrayKey are derived so the nested walkers can recover their own keys by XOR.
      long objectKey = key ^ 0xac33859d5b8L;
      int objectHigh = (int) (objectKey >>> 48);
      int objectMid = (int) (objectKey << 16 >>> 48);
      int objectLow = (int) (objectKey << 32 >>> 32);
      // walkArray builds its element key with this same constant, so the two XORs cancel and array
      // elements are walked under this method's key; for example k ^ C ^ C = k.
      long arrayKey = key ^ 0x244b11d4059eL;
      boolean secondary = FeatureFlags.isSecondaryEnabled();
      JsonToken token = parser.currentToken();
      // The accessor sees the scalar's raw text from getText, not a typed number or boolean.
      if (!secondary && token.isScalarValue()) {
        Object[] scalarArgs = ReflectionBridge.packArgs(scalarKey, name, parser.getText());
        Method scalar = ReflectionBridge.findMethod(-590204694263152757L, key);
        boolean accepted;
        try {
          accepted = (Boolean) scalar.invoke(accessor, scalarArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // An accepted scalar advances the parser past itself; a rejected one stops the whole walk.
        if (accepted) {
          parser.nextToken();
          return;
        }
        throw new SkipSignal();
      }

      // expected starts at START_OBJECT and moves to START_ARRAY only with the secondary flag off;
      // with the flag on, the later check still compares against START_OBJECT.
      JsonToken expected = JsonToken.START_OBJECT;
      if (!secondary) {
        if (token == expected) {
          Object[] objectArgs = ReflectionBridge.packArgs((char) objectHigh, name, (short) objectMid, objectLow, parser, accessor);
          Method object = ReflectionBridge.findMethod(-590176753043475654L, key);
          try {
            object.invoke(null, objectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        expected = JsonToken.START_ARRAY;
      }

      if (token == expected) {
        // The argument order name, parser, accessor, key matches walkArray.
        Object[] arrayArgs = ReflectionBridge.packArgs(name, parser, accessor, arrayKey);
        Method array = ReflectionBridge.findMethod(-589991168532416832L, key);
        try {
          array.invoke(null, arrayArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With the flag on, control falls through to the error report even after the array
        // dispatch.
        if (!secondary) {
          return;
        }
      }

      String tokenName = token.name();
      // The message is a decoded prefix plus the token name, passed to a method that takes a
      // single String, a shape that matches fail.
      Object[] args = ReflectionBridge.packArgs(decode(1720031610 - 14638, -1720031610 - -15704, (int) key) + tokenName);
      Method method = ReflectionBridge.findMethod(-590094960090269338L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  /**
   * Handles a value at START_ARRAY: asks the accessor whether to enter, walks each element with a
   * null name until END_ARRAY, then asks it to confirm the exit.
   */
  private static void walkArray(
    String name,
    JsonParser parser,
    Accessor accessor,
    long key
  ) throws IOException {
    try {
      long enterKey = key ^ 0x3c0a010e2a8aL;
      int enterHigh = (int) (enterKey >>> 48);
      int enterMid = (int) (enterKey << 16 >>> 48);
      int enterLow = (int) (enterKey << 32 >>> 32);
      long valueKey = key ^ 0x244b11d4059eL;
      int valueHigh = (int) (valueKey >>> 48);
      int valueMid = (int) (valueKey << 16 >>> 48);
      int valueLow = (int) (valueKey << 32 >>> 32);
      long exitKey = key ^ 0x12a3d188368fL;
      int exitHigh = (int) (exitKey >>> 48);
      int exitMid = (int) (exitKey << 16 >>> 48);
      int exitLow = (int) (exitKey << 32 >>> 32);
      long tokenKey = key ^ 0x2da45031f733L;
      boolean secondary = FeatureFlags.isSecondaryEnabled();
      JsonToken token = parser.currentToken();
      // With the secondary flag on, even START_ARRAY goes straight to the token report.
      if (!secondary && token == JsonToken.START_ARRAY) {
        Object[] enterArgs = ReflectionBridge.packArgs(name, (char) enterHigh, (short) enterMid, enterLow);
        Method enter = ReflectionBridge.findMethod(-985403915930466482L, key);
        boolean entered;
        try {
          entered = (Boolean) enter.invoke(accessor, enterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (entered) {
          parser.nextToken();
          // Each element dispatch must move the parser forward; a call that left the token
          // unchanged would keep this loop running.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            // Elements pass a null name, which is how the accessor can tell array items from
            // object fields.
            Object[] valueArgs = ReflectionBridge.packArgs(null, (char) valueHigh, (short) valueMid, parser, valueLow, accessor);
            Method value = ReflectionBridge.findMethod(-985319873600296325L, key);
            try {
              value.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          // skipChildren leaves the parser on the matching END_ARRAY, so the exit check still
          // applies to declined arrays.
          parser.skipChildren();
        }

        token = parser.currentToken();
        // For a negative key the method returns here without calling the exit check or advancing
        // past END_ARRAY.
        if (key < 0L) {
          return;
        }

        if (token == JsonToken.END_ARRAY) {
          Object[] exitArgs = ReflectionBridge.packArgs((char) exitHigh, name, (short) exitMid, exitLow);
          Method exit = ReflectionBridge.findMethod(-985217882221616847L, key);
          boolean exited;
          try {
            exited = (Boolean) exit.invoke(accessor, exitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Accepting advances past END_ARRAY; rejecting ends the walk through SkipSignal.
          if (exited) {
            parser.nextToken();
            return;
          }
          throw new SkipSignal();
        }
      }

      // Any token that reaches here is passed on for reporting, the same way as in walkObject.
      Object[] args = ReflectionBridge.packArgs(tokenKey, token);
      Method method = ReflectionBridge.findMethod(-986111087615842472L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  /**
   * Builds an error message from a decoded prefix and the token name, then dispatches it to a
   * one-String method, a shape that matches fail.
   */
  private static void reportToken(long key, JsonToken token) throws IOException {
    try {
      String tokenName = token.name();
      Object[] args = ReflectionBridge.packArgs(decode(660592800 + (char) -17856, 660592800 + (char) -18464, (int) key) + tokenName);
      Method method = ReflectionBridge.findMethod(388020049530047435L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  /**
   * Always throws ParseFailure with the message, so a call to it never returns normally.
   */
  private static void fail(String message) throws IOException {
    throw new ParseFailure(message);
  }

  /**
   * Returns the throwable unchanged and does not wrap it.
   */
  private static Throwable wrapError(Throwable error) {
    return error;
  }

  /**
   * Returns the table entry chosen by slot XOR key XOR a constant, masked to 16 bits, decoding it
   * on first use and serving the cached copy afterwards.
   */
  private static String decode(int slot, int mix, int key) {
    // Masking to 16 bits keeps the index non-negative, but it must still fall inside the two-entry
    // tables or the lookup throws ArrayIndexOutOfBoundsException.
    int index = (slot ^ key ^ 0xffff9327) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] buffer = encodedStrings[index].toCharArray();
      // The seed comes from a fixed lookup on the low byte of the entry's first char.
      int seed = switch (buffer[0] & 0xff) {
        case 0 -> 231;
        case 1 -> 22;
        case 2 -> 222;
        case 3 -> 35;
        case 4 -> 116;
        case 5 -> 13;
        case 6 -> 63;
        case 7 -> 47;
        case 8 -> 159;
        case 9 -> 235;
        case 10 -> 7;
        case 11 -> 75;
        case 12 -> 81;
        case 13 -> 243;
        case 14 -> 177;
        case 15 -> 51;
        case 16 -> 101;
        case 17 -> 2;
        case 18 -> 122;
        case 19 -> 245;
        case 20 -> 27;
        case 21 -> 34;
        case 22 -> 175;
        case 23 -> 10;
        case 24 -> 238;
        case 25 -> 209;
        case 26 -> 199;
        case 27 -> 112;
        case 28 -> 90;
        case 29 -> 59;
        case 30 -> 85;
        case 31 -> 1;
        case 32 -> 0;
        case 33 -> 236;
        case 34 -> 211;
        case 35 -> 20;
        case 36 -> 223;
        case 37 -> 143;
        case 38 -> 49;
        case 39 -> 224;
        case 40 -> 251;
        case 41 -> 111;
        case 42 -> 213;
        case 43 -> 196;
        case 44 -> 167;
        case 45 -> 9;
        case 46 -> 110;
        case 47 -> 203;
        case 48 -> 84;
        case 49 -> 173;
        case 50 -> 204;
        case 51 -> 91;
        case 52 -> 78;
        case 53 -> 113;
        case 54 -> 253;
        case 55 -> 66;
        case 56 -> 26;
        case 57 -> 61;
        case 58 -> 23;
        case 59 -> 137;
        case 60 -> 38;
        case 61 -> 138;
        case 62 -> 140;
        case 63 -> 21;
        case 64 -> 70;
        case 65 -> 56;
        case 66 -> 54;
        case 67 -> 98;
        case 68 -> 229;
        case 69 -> 28;
        case 70 -> 40;
        case 71 -> 220;
        case 72 -> 162;
        case 73 -> 93;
        case 74 -> 135;
        case 75 -> 156;
        case 76 -> 171;
        case 77 -> 62;
        case 78 -> 221;
        case 79 -> 227;
        case 80 -> 74;
        case 81 -> 57;
        case 82 -> 212;
        case 83 -> 228;
        case 84 -> 244;
        case 85 -> 15;
        case 86 -> 6;
        case 87 -> 183;
        case 88 -> 86;
        case 89 -> 208;
        case 90 -> 185;
        case 91 -> 250;
        case 92 -> 166;
        case 93 -> 108;
        case 94 -> 119;
        case 95 -> 52;
        case 96 -> 71;
        case 97 -> 248;
        case 98 -> 216;
        case 99 -> 14;
        case 100 -> 88;
        case 101 -> 106;
        case 102 -> 165;
        case 103 -> 170;
        case 104 -> 94;
        case 105 -> 19;
        case 106 -> 179;
        case 107 -> 127;
        case 108 -> 157;
        case 109 -> 150;
        case 110 -> 255;
        case 111 -> 181;
        case 112 -> 168;
        case 113 -> 215;
        case 114 -> 194;
        case 115 -> 82;
        case 116 -> 147;
        case 117 -> 246;
        case 118 -> 42;
        case 119 -> 187;
        case 120 -> 55;
        case 121 -> 3;
        case 122 -> 107;
        case 123 -> 169;
        case 124 -> 41;
        case 125 -> 65;
        case 126 -> 114;
        case 127 -> 191;
        case 128 -> 67;
        case 129 -> 80;
        case 130 -> 142;
        case 131 -> 129;
        case 132 -> 36;
        case 133 -> 96;
        case 134 -> 202;
        case 135 -> 37;
        case 136 -> 73;
        case 137 -> 249;
        case 138 -> 103;
        case 139 -> 218;
        case 140 -> 8;
        case 141 -> 151;
        case 142 -> 115;
        case 143 -> 155;
        case 144 -> 87;
        case 145 -> 172;
        case 146 -> 92;
        case 147 -> 24;
        case 148 -> 254;
        case 149 -> 128;
        case 150 -> 210;
        case 151 -> 195;
        case 152 -> 104;
        case 153 -> 200;
        case 154 -> 16;
        case 155 -> 50;
        case 156 -> 237;
        case 157 -> 53;
        case 158 -> 100;
        case 159 -> 29;
        case 160 -> 234;
        case 161 -> 219;
        case 162 -> 45;
        case 163 -> 145;
        case 164 -> 198;
        case 165 -> 39;
        case 166 -> 189;
        case 167 -> 72;
        case 168 -> 230;
        case 169 -> 160;
        case 170 -> 141;
        case 171 -> 174;
        case 172 -> 247;
        case 173 -> 144;
        case 174 -> 11;
        case 175 -> 180;
        case 176 -> 240;
        case 177 -> 252;
        case 178 -> 176;
        case 179 -> 97;
        case 180 -> 134;
        case 181 -> 95;
        case 182 -> 58;
        case 183 -> 149;
        case 184 -> 197;
        case 185 -> 89;
        case 186 -> 18;
        case 187 -> 68;
        case 188 -> 232;
        case 189 -> 4;
        case 190 -> 60;
        case 191 -> 226;
        case 192 -> 48;
        case 193 -> 146;
        case 194 -> 207;
        case 195 -> 225;
        case 196 -> 64;
        case 197 -> 83;
        case 198 -> 186;
        case 199 -> 158;
        case 200 -> 118;
        case 201 -> 188;
        case 202 -> 33;
        case 203 -> 99;
        case 204 -> 12;
        case 205 -> 133;
        case 206 -> 206;
        case 207 -> 136;
        case 208 -> 201;
        case 209 -> 214;
        case 210 -> 5;
        case 211 -> 109;
        case 212 -> 44;
        case 213 -> 79;
        case 214 -> 130;
        case 215 -> 148;
        case 216 -> 242;
        case 217 -> 205;
        case 218 -> 43;
        case 219 -> 125;
        case 220 -> 154;
        case 221 -> 32;
        case 222 -> 76;
        case 223 -> 132;
        case 224 -> 131;
        case 225 -> 126;
        case 226 -> 31;
        case 227 -> 239;
        case 228 -> 192;
        case 229 -> 25;
        case 230 -> 17;
        case 231 -> 178;
        case 232 -> 123;
        case 233 -> 102;
        case 234 -> 69;
        case 235 -> 163;
        case 236 -> 182;
        case 237 -> 105;
        case 238 -> 217;
        case 239 -> 164;
        case 240 -> 121;
        case 241 -> 139;
        case 242 -> 124;
        case 243 -> 193;
        case 244 -> 233;
        case 245 -> 190;
        case 246 -> 46;
        case 247 -> 152;
        case 248 -> 153;
        case 249 -> 241;
        case 250 -> 120;
        case 251 -> 184;
        case 252 -> 30;
        case 253 -> 77;
        case 254 -> 161;
        default -> 117;
      };
      int mixed = mix ^ key;
      // The even key is the low byte of mix XOR key minus the seed, wrapped into 0–255; for
      // example 16 minus a seed of 20 gives -4, then 252.
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }

      // The odd key does the same with the second byte.
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // even and odd positions use separate rolling keys
      for (int pos = 0; pos < buffer.length; pos++) {
        char current = buffer[pos];
        if (pos % 2 == 0) {
          buffer[pos] = (char) (current ^ evenKey);
          // After each char the key is rotated right by 3 within 8 bits and XORed with the decoded
          // char; a key of 1 rotates to 32 before the XOR, so each output depends on all earlier
          // ones at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ buffer[pos]) & 0xff;
        } else {
          buffer[pos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ buffer[pos]) & 0xff;
        }
      }

      // Interning the result means each decoded entry is shared as one canonical String instance.
      decodedStrings[index] = new String(buffer).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Because of type erasure, the cast to T is never checked, so the original throwable, checked or
   * not, propagates unchanged; the RuntimeException return type only lets callers write throw
   * rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
