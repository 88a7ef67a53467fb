/*
 * Walks a JSON document held in a byte array with a Jackson streaming parser and reports each
 * object, array and scalar value to a JsonHandler, and also offers public entry points that
 * forward byte data and CallArgs to methods looked up at run time. Calls between steps go through
 * ReflectionHelper: a numeric id plus a 64-bit key select a Method, ReflectionHelper.pack builds
 * its argument array, and InvocationTargetException is unwrapped so the callee's own throwable
 * surfaces. The visitors derive the next step's keys by XOR with constants, and keys often travel
 * split into a 16-bit high char, a 16-bit middle char and a 32-bit low int. A handler callback
 * returning false raises JsonStopException, which parseJson catches to end the walk early. Message
 * text comes from a static string table that decodeString decodes on first use.
 */
package com.intellij.ide.account;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Holds only static members; both arrays below are set up once when the class is initialized,
 * before any entry point can run.
 */
@ApiStatus.Internal
public final class JsonDispatcher {
  /**
   * Built during class initialization by loadStrings; its length fixes the size of stringCache, so
   * a slot index is valid in both arrays or in neither.
   */
  private static final String[] strings = loadStrings();
  /**
   * Filled lazily by decodeString; a null entry means that slot has not been decoded yet.
   */
  private static final String[] stringCache = new String[strings.length];

  // Decrypts the packed string table; every chunk after the first is preceded by its length.
  private static String[] loadStrings() {
    // The table has room for two entries, and count gives the next free slot as chunks are decoded
    // in order.
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length is fixed here at 0x11 characters; each later length is read from
    // the packed data itself.
    char chunkLength = '\u0011';
    // Starts at -1 because every pass increments offset first; on later passes that increment
    // steps over the length character read at the end of the previous pass.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over character positions, and each character is XORed
        // with 51 XOR the mask, so running the same step twice restores the input.
        switch (index % 7) {
          case 0:
            mask = 22;
            break;
          case 1:
            mask = 56;
            break;
          case 2:
            mask = 5;
            break;
          case 3:
            mask = 58;
            break;
          case 4:
            mask = 24;
            break;
          case 5:
            mask = 15;
            break;
          default:
            mask = 123;
            break;
        }
        chars[index] = (char) (chars[index] ^ (51 ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal table entries share one String instance.
      strings[count++] = new String(chars).intern();
      // After the chunk, offset points at the next length character if data remains; reaching
      // packedLength ends the loop and returns the table.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
      } else {
        return strings;
      }
    }
  }

  /**
   * Rebuilds one 64-bit key from its three parts, derives a second key by XOR, and passes that
   * second key split the same way, together with data, callArgs and a null, to the static method
   * resolved for the first key. The packed argument order matches lookupText's parameter list
   * (byte[], CallArgs, String, char, char, int). The callee's result is returned unchanged.
   */
  public static Object dispatchByKey(char keyHigh, char keyMid, int keyLow, byte[] data, CallArgs callArgs) throws Throwable {
    // Example: keyHigh 0x0001, keyMid 0x0002, keyLow 3 give 0x0001000200000003. The middle char
    // lands in bits 32 to 47, and the shifts zero-extend keyLow, so a negative keyLow does not
    // fill the upper 32 bits with ones.
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    long innerKey = key ^ 0x46144615f5cdL;
    Object[] args = ReflectionHelper.pack(data, callArgs, null, (char) (int) (innerKey >>> 48),
        (char) (int) (innerKey << 16 >>> 48), (int) (innerKey << 32 >>> 32));
    Method method = ReflectionHelper.resolveMethod(6353151164736294191L, key);
    try {
      // The null target means the resolved method is invoked as a static method.
      return method.invoke(null, args);
    } catch (InvocationTargetException e) {
      // Unwrapping lets callers catch the callee's real exception instead of the reflection
      // wrapper.
      throw e.getTargetException();
    }
  }

  /**
   * Wraps text, callArgs and a derived key in a DecodeState, hands it with data and another
   * derived key to the resolved static method, and then reads the String result out of a field of
   * the DecodeState that the call returns.
   */
  public static Object lookupText(byte[] data, CallArgs callArgs, String text, char keyHigh, char keyMid, int keyLow) throws Throwable {
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    Object[] args = ReflectionHelper.pack(key ^ 0x64bda3e4f4e0L, data, new DecodeState(text, callArgs, key ^ 0x79a31b2e2550L));
    Method method = ReflectionHelper.resolveMethod(-6185829905941110731L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The cast assumes the callee returns a DecodeState; any other object raises
    // ClassCastException here.
    DecodeState decodeState = (DecodeState) result;
    // The field is looked up by its own id and the same key and read reflectively; a null field
    // value makes this method return null.
    return (String) ReflectionHelper.resolveField(-6185751847550203184L, key).get(decodeState);
  }

  /**
   * Makes two reflective calls: a static one that receives data and a ChainedCall built from chain
   * and callArgs, then an instance method on the ChainedCall that call returns, whose result
   * becomes this method's return value.
   */
  public static Object invokeChained(long key, byte[] data, CallArgs callArgs, CallArgs... chain) throws Throwable {
    // All three keys come from the one input key, each with its own XOR constant, so changing the
    // input key changes every downstream key.
    long chainKey = key ^ 0x618683a47a1L;
    long packKey = key ^ 0x481d6af926e6L;
    long resultKey = key ^ 0x3c417bd58db3L;
    // When no extra CallArgs are given, chain is an empty array rather than null, as Java varargs
    // guarantee.
    Object[] args = ReflectionHelper.pack(packKey, data, new ChainedCall(chain, chainKey, callArgs));
    Method method = ReflectionHelper.resolveMethod(8656385611939820083L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The cast assumes the first call returns a ChainedCall; any other object raises
    // ClassCastException.
    ChainedCall chainedCall = (ChainedCall) result;
    Object[] resultArgs = ReflectionHelper.pack(resultKey);
    Method resultMethod = ReflectionHelper.resolveMethod(8655983651213076005L, key);
    try {
      // The second call gets only resultKey, and is dispatched on the returned ChainedCall, so it
      // sees whatever state the first call left there.
      return resultMethod.invoke(chainedCall, resultArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Parses data and drives the visitors from the root value, returning the same handler it was
   * given so the caller can read the handler's state, whether the walk completed or was stopped by
   * JsonStopException.
   */
  private static JsonHandler parseJson(long key, byte[] data, JsonHandler handler) throws Throwable {
    long rootKey = key ^ 0x37660059e7d9L;
    // The walk runs only when ControlFlags.get() returns null; otherwise the parser is just
    // created and closed.
    String[] flags = ControlFlags.get();
    try {
      // For byte input Jackson detects the character encoding itself, so no charset is passed.
      JsonParser parser = new JsonFactory().createParser(data);
      JsonParser closing;
      try {
        closing = parser;
        if (flags == null) {
          // The first nextToken moves onto the root token; null means the input held no token,
          // such as empty or whitespace-only data, and then nothing is visited.
          if (closing.nextToken() != null) {
            // The root is visited as an unnamed value, with arguments in the same order as
            // visitScalarValue takes (name, key, parser, handler).
            Object[] args = ReflectionHelper.pack(null, rootKey, parser, handler);
            Method method = ReflectionHelper.resolveMethod(6829160189981993581L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          closing = parser;
        }
      } catch (Throwable t) {
        // On failure the parser is closed here only when key is positive, and then the original
        // throwable is rethrown.
        if (key > 0L) {
          JsonParser toClose = parser;
          if (flags != null || toClose != null) {
            try {
              toClose.close();
            } catch (Throwable suppressed) {
              // Attaching the close failure as suppressed keeps the original throwable as the one
              // the caller sees.
              t.addSuppressed(suppressed);
            }
          }
        }
        throw t;
      }
      if (flags == null) {
        if (closing == null) {
          return handler;
        }
        closing = parser;
      }
      // Closes the parser on the normal path once the walk returns.
      closing.close();
    } catch (JsonStopException e) {
      // the handler stopped the walk early
    }
    // Reached both after a normal close and after an early stop, so the handler is returned in
    // either case.
    return handler;
  }

  /**
   * Handles a value expected to be an object: asks the handler whether to enter it, walks or skips
   * its members, then gives the handler the end callback and advances past END_OBJECT. Any other
   * starting token, or an object not left on END_OBJECT, goes to the error method.
   */
  private static void visitObject(String fieldName, long key, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      long startKey = key ^ 0x43c859520f9dL;
      long fieldsKey = key ^ 0x2f5cae4c850bL;
      long endKey = key ^ 0x79d14ba2f8a3L;
      // The error key is split ahead of time because the error method takes it as (char,
      // JsonToken, char, int), the same order as throwUnexpectedToken.
      long errorKey = key ^ 0x39e0d3ad656L;
      int errorHigh = (int) (errorKey >>> 48);
      int errorMid = (int) (errorKey << 16 >>> 48);
      int errorLow = (int) (errorKey << 32 >>> 32);
      String[] flags = ControlFlags.get();
      JsonToken token = parser.currentToken();
      // Only a START_OBJECT token continues here; every other token falls through to the error
      // call below.
      if (flags == null && token == JsonToken.START_OBJECT) {
        Object[] startArgs = ReflectionHelper.pack(startKey, fieldName);
        Method startMethod = ReflectionHelper.resolveMethod(-5109294885292359103L, key);
        boolean entered;
        try {
          // The handler's Boolean decides whether to enter the object; a null return would fail
          // when unboxed.
          entered = (Boolean) startMethod.invoke(handler, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (entered) {
          // Moves onto the first FIELD_NAME, or onto END_OBJECT directly for an empty object.
          parser.nextToken();
          // Arguments are in the order visitObjectFields takes them (parser, handler, key).
          Object[] fieldsArgs = ReflectionHelper.pack(parser, handler, fieldsKey);
          Method fieldsMethod = ReflectionHelper.resolveMethod(-5109074406698422494L, key);
          try {
            fieldsMethod.invoke(null, fieldsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // skipChildren leaves the parser on the matching END_OBJECT, so a skipped object still
          // gets its end callback.
          parser.skipChildren();
        }
        // Re-read because walking the members moved the parser.
        token = parser.currentToken();
        if (token == JsonToken.END_OBJECT) {
          Object[] endArgs = ReflectionHelper.pack(fieldName, endKey);
          Method endMethod = ReflectionHelper.resolveMethod(-5109144667574369745L, key);
          boolean ended;
          try {
            ended = (Boolean) endMethod.invoke(handler, endArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (ended) {
            // Advancing past END_OBJECT keeps the rule the visitors share: each returns with the
            // parser on the token after the value it handled.
            parser.nextToken();
            return;
          }
          // JsonStopException passes through rethrow unchanged and unwinds every visitor up to
          // parseJson.
          throw new JsonStopException();
        }
      }
      // The current token is passed along so the error message can name it.
      Object[] errorArgs = ReflectionHelper.pack((char) errorHigh, token, (char) errorMid, errorLow);
      Method errorMethod = ReflectionHelper.resolveMethod(-5108929460176507902L, key);
      try {
        errorMethod.invoke(null, errorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // rethrow lets a checked throwable from the reflective calls leave a method that declares
      // only IOException.
      throw rethrow(t);
    }
  }

  /**
   * Loops over the members of an object whose first member token is current, handing each field
   * name and its value to the value visitor, and returns with the parser left on END_OBJECT so
   * visitObject can fire the end callback.
   */
  private static void visitObjectFields(JsonParser parser, JsonHandler handler, long key) throws IOException {
    try {
      long valueKey = key ^ 0x35f80be4384dL;
      long errorKey = key ^ 0x2cc2a376535dL;
      int errorHigh = (int) (errorKey >>> 48);
      int errorMid = (int) (errorKey << 16 >>> 48);
      int errorLow = (int) (errorKey << 32 >>> 32);
      String[] flags = ControlFlags.get();
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          // The name is read before nextToken because after advancing, the current token is the
          // value, not the name.
          String fieldName = parser.currentName();
          parser.nextToken();
          // The value visitor must leave the parser on the token after the value; otherwise this
          // loop would see the value's token again on its next pass.
          Object[] valueArgs = ReflectionHelper.pack(fieldName, valueKey, parser, handler);
          Method valueMethod = ReflectionHelper.resolveMethod(4328582496927337893L, key);
          try {
            valueMethod.invoke(null, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key > 0L && flags != null) {
            return;
          }
          // continue goes to the loop condition, which stays true while flags is null.
          continue;
        }
        JsonToken expected = JsonToken.END_OBJECT;
        if (key > 0L && flags == null) {
          if (token == expected) {
            // Returning without advancing leaves END_OBJECT current for visitObject.
            return;
          }
          expected = JsonToken.END_ARRAY;
        }
        if (token == expected && flags == null) {
          return;
        }
        // Any token that is neither a field name nor an accepted closing token goes to the error
        // method with the token.
        Object[] errorArgs = ReflectionHelper.pack((char) errorHigh, token, (char) errorMid, errorLow);
        Method errorMethod = ReflectionHelper.resolveMethod(4328593547535722761L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flags == null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Dispatches one value on its current token: scalars go to the handler with their text,
   * START_OBJECT to the object visitor, START_ARRAY to the array visitor, and anything else to an
   * error built from a decoded prefix and the token name.
   */
  private static void visitScalarValue(String fieldName, long key, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      long scalarKey = key ^ 0x5ffb67cf8dc5L;
      long objectKey = key ^ 0x1aa4a5a8bd46L;
      long arrayKey = key ^ 0x2177554b8648L;
      int arrayHigh = (int) (arrayKey >>> 48);
      int arrayMid = (int) (arrayKey << 16 >>> 48);
      int arrayLow = (int) (arrayKey << 32 >>> 32);
      String[] flags = ControlFlags.get();
      JsonToken token = parser.currentToken();
      // Jackson's isScalarValue is true for string, number, true, false and null tokens.
      if (flags == null && token.isScalarValue()) {
        // getText gives the token's textual form, so numbers and literals reach the handler as
        // text such as "42", "true" or "null".
        Object[] scalarArgs = ReflectionHelper.pack(fieldName, scalarKey, parser.getText());
        Method scalarMethod = ReflectionHelper.resolveMethod(313550413020304866L, key);
        boolean accepted;
        try {
          accepted = (Boolean) scalarMethod.invoke(handler, scalarArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Accepting advances past the scalar, as the member and element loops require.
        if (accepted) {
          parser.nextToken();
          return;
        }
        // A false from the handler stops the whole walk.
        throw new JsonStopException();
      }
      JsonToken expected = JsonToken.START_OBJECT;
      if (key > 0L && flags == null) {
        if (token == expected) {
          // Arguments are in the order visitObject takes them (name, key, parser, handler), so the
          // object keeps this value's field name.
          Object[] objectArgs = ReflectionHelper.pack(fieldName, objectKey, parser, handler);
          Method objectMethod = ReflectionHelper.resolveMethod(313317658150629618L, key);
          try {
            objectMethod.invoke(null, objectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      if (token == expected) {
        // The array key travels split, in the order of visitArray's parameters (name, char, char,
        // parser, int, handler).
        Object[] arrayArgs = ReflectionHelper.pack(fieldName, (char) arrayHigh, (char) arrayMid, parser, arrayLow, handler);
        Method arrayMethod = ReflectionHelper.resolveMethod(313436219038513121L, key);
        try {
          arrayMethod.invoke(null, arrayArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          return;
        }
      }
      // The token's enum name is appended to a table entry decoded with the low 32 bits of key.
      String tokenName = token.name();
      Object[] errorArgs = ReflectionHelper.pack(decodeString(384297240 + 23410, -384297240 + -(char) -27717, (int) key) + tokenName);
      Method errorMethod = ReflectionHelper.resolveMethod(314789880959264490L, key);
      try {
        errorMethod.invoke(null, errorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Handles a value expected to be an array: asks the handler whether to enter it, visits each
   * element as an unnamed value until END_ARRAY, then gives the handler the end callback and
   * advances past END_ARRAY. Other starting tokens go to the error method.
   */
  private static void visitArray(String fieldName, char keyHigh, char keyMid, JsonParser parser, int keyLow, JsonHandler handler) throws IOException {
    try {
      // Rebuilt the same way as in dispatchByKey, from the three parts visitScalarValue passed.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long startKey = key ^ 0x271a3a1726bL;
      long elementKey = key ^ 0x2177554b8648L;
      long endKey = key ^ 0x7a7838e4bf81L;
      long errorKey = key ^ 0x384dfdd9ed58L;
      int errorHigh = (int) (errorKey >>> 48);
      int errorMid = (int) (errorKey << 16 >>> 48);
      int errorLow = (int) (errorKey << 32 >>> 32);
      String[] flags = ControlFlags.get();
      JsonToken token = parser.currentToken();
      // Only a START_ARRAY token continues here; every other token falls through to the error call
      // below.
      if (flags == null && token == JsonToken.START_ARRAY) {
        Object[] startArgs = ReflectionHelper.pack(startKey, fieldName);
        Method startMethod = ReflectionHelper.resolveMethod(-9072549837057160262L, key);
        boolean entered;
        try {
          // The handler's Boolean decides whether to enter the array; a null return would fail
          // when unboxed.
          entered = (Boolean) startMethod.invoke(handler, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (entered) {
          // Moves onto the first element, or onto END_ARRAY directly for an empty array, in which
          // case the loop body never runs.
          parser.nextToken();
          // Each element visit must consume its element and advance the parser; the loop only ends
          // once END_ARRAY becomes current.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            // array elements are visited as unnamed values
            Object[] elementArgs = ReflectionHelper.pack(null, elementKey, parser, handler);
            Method elementMethod = ReflectionHelper.resolveMethod(-9072745165093047392L, key);
            try {
              elementMethod.invoke(null, elementArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          // skipChildren leaves the parser on the matching END_ARRAY, so a skipped array still
          // gets its end callback.
          parser.skipChildren();
        }
        token = parser.currentToken();
        if (token == JsonToken.END_ARRAY) {
          Object[] endArgs = ReflectionHelper.pack(fieldName, endKey);
          Method endMethod = ReflectionHelper.resolveMethod(-9072586166697664535L, key);
          boolean ended;
          try {
            ended = (Boolean) endMethod.invoke(handler, endArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (ended) {
            // Advancing past END_ARRAY leaves the caller on the token after the array.
            parser.nextToken();
            return;
          }
          // A false end callback stops the whole walk through parseJson.
          throw new JsonStopException();
        }
      }
      Object[] errorArgs = ReflectionHelper.pack((char) errorHigh, token, (char) errorMid, errorLow);
      Method errorMethod = ReflectionHelper.resolveMethod(-9072690107533388020L, key);
      try {
        errorMethod.invoke(null, errorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds the key from its three parts, forms a message from a decoded prefix plus the token's
   * enum name, and passes that single message to the static method resolved for the key.
   */
  private static void throwUnexpectedToken(char keyHigh, JsonToken token, char keyMid, int keyLow) throws IOException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      String tokenName = token.name();
      // The low 32 bits of the rebuilt key select and decode the prefix, so the message depends on
      // the key the caller split.
      Object[] args = ReflectionHelper.pack(decodeString(-1099284090 - 4587, 1099284090 + 5702, (int) key) + tokenName);
      Method method = ReflectionHelper.resolveMethod(8020421104753741306L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Always throws, as InvalidJsonException carrying the given message; it takes one String, the
   * shape of the single message the error paths pack.
   */
  private static void throwParseError(String s) throws IOException {
    throw new InvalidJsonException(s);
  }

  /**
   * Returns the throwable it is given, unchanged.
   */
  private static Throwable unwrapThrowable(Throwable a) {
    return a;
  }

  // Decrypts and caches an entry of the string table on first use.
  private static String decodeString(int index, int seed, int key) {
    // The slot is index XOR key XOR 0x4470, masked to 16 bits, and must fall inside the table's
    // length. Example: index 0x4471 with key 0 selects slot 1.
    int slot = (index ^ key ^ 0x4470) & 0xffff;
    // A slot is decoded once; later calls with the same slot return the cached String without
    // decoding.
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      // The shift comes from a 256-entry table indexed by the low byte of the first stored
      // character; the default branch covers the one value, 255, not listed.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 107;
          break;
        case 1:
          shift = 55;
          break;
        case 2:
          shift = 59;
          break;
        case 3:
          shift = 157;
          break;
        case 4:
          shift = 203;
          break;
        case 5:
          shift = 223;
          break;
        case 6:
          shift = 186;
          break;
        case 7:
          shift = 245;
          break;
        case 8:
          shift = 246;
          break;
        case 9:
          shift = 6;
          break;
        case 10:
          shift = 58;
          break;
        case 11:
          shift = 143;
          break;
        case 12:
          shift = 26;
          break;
        case 13:
          shift = 184;
          break;
        case 14:
          shift = 193;
          break;
        case 15:
          shift = 164;
          break;
        case 16:
          shift = 60;
          break;
        case 17:
          shift = 171;
          break;
        case 18:
          shift = 40;
          break;
        case 19:
          shift = 207;
          break;
        case 20:
          shift = 191;
          break;
        case 21:
          shift = 23;
          break;
        case 22:
          shift = 194;
          break;
        case 23:
          shift = 19;
          break;
        case 24:
          shift = 179;
          break;
        case 25:
          shift = 29;
          break;
        case 26:
          shift = 162;
          break;
        case 27:
          shift = 46;
          break;
        case 28:
          shift = 126;
          break;
        case 29:
          shift = 76;
          break;
        case 30:
          shift = 161;
          break;
        case 31:
          shift = 150;
          break;
        case 32:
          shift = 96;
          break;
        case 33:
          shift = 11;
          break;
        case 34:
          shift = 155;
          break;
        case 35:
          shift = 129;
          break;
        case 36:
          shift = 125;
          break;
        case 37:
          shift = 218;
          break;
        case 38:
          shift = 196;
          break;
        case 39:
          shift = 216;
          break;
        case 40:
          shift = 79;
          break;
        case 41:
          shift = 2;
          break;
        case 42:
          shift = 82;
          break;
        case 43:
          shift = 118;
          break;
        case 44:
          shift = 57;
          break;
        case 45:
          shift = 24;
          break;
        case 46:
          shift = 182;
          break;
        case 47:
          shift = 64;
          break;
        case 48:
          shift = 27;
          break;
        case 49:
          shift = 138;
          break;
        case 50:
          shift = 38;
          break;
        case 51:
          shift = 201;
          break;
        case 52:
          shift = 123;
          break;
        case 53:
          shift = 53;
          break;
        case 54:
          shift = 149;
          break;
        case 55:
          shift = 221;
          break;
        case 56:
          shift = 25;
          break;
        case 57:
          shift = 101;
          break;
        case 58:
          shift = 159;
          break;
        case 59:
          shift = 87;
          break;
        case 60:
          shift = 62;
          break;
        case 61:
          shift = 237;
          break;
        case 62:
          shift = 92;
          break;
        case 63:
          shift = 73;
          break;
        case 64:
          shift = 106;
          break;
        case 65:
          shift = 22;
          break;
        case 66:
          shift = 114;
          break;
        case 67:
          shift = 85;
          break;
        case 68:
          shift = 91;
          break;
        case 69:
          shift = 45;
          break;
        case 70:
          shift = 28;
          break;
        case 71:
          shift = 71;
          break;
        case 72:
          shift = 108;
          break;
        case 73:
          shift = 140;
          break;
        case 74:
          shift = 238;
          break;
        case 75:
          shift = 210;
          break;
        case 76:
          shift = 65;
          break;
        case 77:
          shift = 190;
          break;
        case 78:
          shift = 180;
          break;
        case 79:
          shift = 172;
          break;
        case 80:
          shift = 130;
          break;
        case 81:
          shift = 124;
          break;
        case 82:
          shift = 81;
          break;
        case 83:
          shift = 183;
          break;
        case 84:
          shift = 18;
          break;
        case 85:
          shift = 200;
          break;
        case 86:
          shift = 188;
          break;
        case 87:
          shift = 89;
          break;
        case 88:
          shift = 10;
          break;
        case 89:
          shift = 214;
          break;
        case 90:
          shift = 197;
          break;
        case 91:
          shift = 253;
          break;
        case 92:
          shift = 137;
          break;
        case 93:
          shift = 175;
          break;
        case 94:
          shift = 219;
          break;
        case 95:
          shift = 132;
          break;
        case 96:
          shift = 240;
          break;
        case 97:
          shift = 156;
          break;
        case 98:
          shift = 176;
          break;
        case 99:
          shift = 13;
          break;
        case 100:
          shift = 56;
          break;
        case 101:
          shift = 95;
          break;
        case 102:
          shift = 136;
          break;
        case 103:
          shift = 21;
          break;
        case 104:
          shift = 105;
          break;
        case 105:
          shift = 151;
          break;
        case 106:
          shift = 232;
          break;
        case 107:
          shift = 102;
          break;
        case 108:
          shift = 231;
          break;
        case 109:
          shift = 70;
          break;
        case 110:
          shift = 51;
          break;
        case 111:
          shift = 160;
          break;
        case 112:
          shift = 0;
          break;
        case 113:
          shift = 39;
          break;
        case 114:
          shift = 1;
          break;
        case 115:
          shift = 228;
          break;
        case 116:
          shift = 165;
          break;
        case 117:
          shift = 88;
          break;
        case 118:
          shift = 254;
          break;
        case 119:
          shift = 35;
          break;
        case 120:
          shift = 222;
          break;
        case 121:
          shift = 110;
          break;
        case 122:
          shift = 116;
          break;
        case 123:
          shift = 205;
          break;
        case 124:
          shift = 33;
          break;
        case 125:
          shift = 44;
          break;
        case 126:
          shift = 204;
          break;
        case 127:
          shift = 166;
          break;
        case 128:
          shift = 202;
          break;
        case 129:
          shift = 109;
          break;
        case 130:
          shift = 255;
          break;
        case 131:
          shift = 103;
          break;
        case 132:
          shift = 77;
          break;
        case 133:
          shift = 128;
          break;
        case 134:
          shift = 72;
          break;
        case 135:
          shift = 9;
          break;
        case 136:
          shift = 12;
          break;
        case 137:
          shift = 247;
          break;
        case 138:
          shift = 152;
          break;
        case 139:
          shift = 30;
          break;
        case 140:
          shift = 213;
          break;
        case 141:
          shift = 36;
          break;
        case 142:
          shift = 32;
          break;
        case 143:
          shift = 99;
          break;
        case 144:
          shift = 111;
          break;
        case 145:
          shift = 168;
          break;
        case 146:
          shift = 17;
          break;
        case 147:
          shift = 63;
          break;
        case 148:
          shift = 146;
          break;
        case 149:
          shift = 225;
          break;
        case 150:
          shift = 5;
          break;
        case 151:
          shift = 127;
          break;
        case 152:
          shift = 233;
          break;
        case 153:
          shift = 148;
          break;
        case 154:
          shift = 98;
          break;
        case 155:
          shift = 139;
          break;
        case 156:
          shift = 93;
          break;
        case 157:
          shift = 178;
          break;
        case 158:
          shift = 235;
          break;
        case 159:
          shift = 104;
          break;
        case 160:
          shift = 131;
          break;
        case 161:
          shift = 189;
          break;
        case 162:
          shift = 208;
          break;
        case 163:
          shift = 50;
          break;
        case 164:
          shift = 75;
          break;
        case 165:
          shift = 181;
          break;
        case 166:
          shift = 147;
          break;
        case 167:
          shift = 174;
          break;
        case 168:
          shift = 244;
          break;
        case 169:
          shift = 52;
          break;
        case 170:
          shift = 252;
          break;
        case 171:
          shift = 7;
          break;
        case 172:
          shift = 215;
          break;
        case 173:
          shift = 192;
          break;
        case 174:
          shift = 112;
          break;
        case 175:
          shift = 20;
          break;
        case 176:
          shift = 251;
          break;
        case 177:
          shift = 121;
          break;
        case 178:
          shift = 66;
          break;
        case 179:
          shift = 230;
          break;
        case 180:
          shift = 113;
          break;
        case 181:
          shift = 142;
          break;
        case 182:
          shift = 86;
          break;
        case 183:
          shift = 100;
          break;
        case 184:
          shift = 84;
          break;
        case 185:
          shift = 187;
          break;
        case 186:
          shift = 242;
          break;
        case 187:
          shift = 80;
          break;
        case 188:
          shift = 167;
          break;
        case 189:
          shift = 8;
          break;
        case 190:
          shift = 211;
          break;
        case 191:
          shift = 239;
          break;
        case 192:
          shift = 42;
          break;
        case 193:
          shift = 49;
          break;
        case 194:
          shift = 94;
          break;
        case 195:
          shift = 212;
          break;
        case 196:
          shift = 250;
          break;
        case 197:
          shift = 227;
          break;
        case 198:
          shift = 68;
          break;
        case 199:
          shift = 141;
          break;
        case 200:
          shift = 158;
          break;
        case 201:
          shift = 198;
          break;
        case 202:
          shift = 74;
          break;
        case 203:
          shift = 195;
          break;
        case 204:
          shift = 54;
          break;
        case 205:
          shift = 185;
          break;
        case 206:
          shift = 133;
          break;
        case 207:
          shift = 199;
          break;
        case 208:
          shift = 169;
          break;
        case 209:
          shift = 177;
          break;
        case 210:
          shift = 117;
          break;
        case 211:
          shift = 135;
          break;
        case 212:
          shift = 47;
          break;
        case 213:
          shift = 224;
          break;
        case 214:
          shift = 170;
          break;
        case 215:
          shift = 220;
          break;
        case 216:
          shift = 243;
          break;
        case 217:
          shift = 69;
          break;
        case 218:
          shift = 206;
          break;
        case 219:
          shift = 31;
          break;
        case 220:
          shift = 248;
          break;
        case 221:
          shift = 154;
          break;
        case 222:
          shift = 234;
          break;
        case 223:
          shift = 241;
          break;
        case 224:
          shift = 145;
          break;
        case 225:
          shift = 144;
          break;
        case 226:
          shift = 41;
          break;
        case 227:
          shift = 97;
          break;
        case 228:
          shift = 134;
          break;
        case 229:
          shift = 249;
          break;
        case 230:
          shift = 14;
          break;
        case 231:
          shift = 61;
          break;
        case 232:
          shift = 67;
          break;
        case 233:
          shift = 229;
          break;
        case 234:
          shift = 153;
          break;
        case 235:
          shift = 16;
          break;
        case 236:
          shift = 3;
          break;
        case 237:
          shift = 173;
          break;
        case 238:
          shift = 226;
          break;
        case 239:
          shift = 120;
          break;
        case 240:
          shift = 48;
          break;
        case 241:
          shift = 209;
          break;
        case 242:
          shift = 119;
          break;
        case 243:
          shift = 4;
          break;
        case 244:
          shift = 163;
          break;
        case 245:
          shift = 236;
          break;
        case 246:
          shift = 83;
          break;
        case 247:
          shift = 15;
          break;
        case 248:
          shift = 37;
          break;
        case 249:
          shift = 78;
          break;
        case 250:
          shift = 34;
          break;
        case 251:
          shift = 217;
          break;
        case 252:
          shift = 90;
          break;
        case 253:
          shift = 43;
          break;
        case 254:
          shift = 115;
          break;
        default:
          shift = 122;
          break;
      }
      // Example: mixed 0x1234 and shift 0x40 give evenMask 0x34 − 0x40 = −12, raised to 244, and
      // oddMask 0x12 − 0x40 = −46, raised to 210; adding 256 keeps both masks within 0 to 255.
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate masks. After each character its mask is rotated right
      // three bits within a byte and XORed with the decoded character, so each output depends on
      // all earlier characters of the same parity. Example: mask 0x81 rotates to 0x30.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning makes every caller of this slot share one String instance.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  /**
   * The cast to T has no effect at run time, so any throwable, checked or not, leaves as it is and
   * the method never returns normally; the RuntimeException return type lets callers write throw
   * rethrow(t), which satisfies Java's reachability rules at the end of a catch block.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
