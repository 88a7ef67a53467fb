/*
 * Reads a JSON byte buffer with Jackson and walks it token by token. Each step to a reader, to the
 * filter or to a caller's target goes through a Method that is looked up from a fixed constant and
 * a 64-bit key and then invoked by reflection. parseInto opens the parser, and readObjectField,
 * readObjectFields, readValue and readArrayField each build argument arrays in the parameter order
 * of another of these readers, deriving the keys they forward by XORing their own key with fixed
 * constants. A SkipSignal raised after a refused filter check is caught in parseInto. Message
 * texts come from a two-entry string table that is unpacked once and decoded lazily.
 */
package com.intellij.ide.remote;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Every member is static, so instances carry no state of their own.
 */
@ApiStatus.Internal
public final class JsonDispatcher {
  /**
   * Raw table entries filled by the static initializer, one per unpacked chunk, still encoded for
   * decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a null slot means that entry has not been decoded yet,
   * and decodeString fills it on first use and returns the cached string afterwards.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: each chunk is prefixed by its length and masked per character.
  static {
    // Room for exactly two entries, so the packed data must hold no more than two chunks or the
    // store below runs past the array.
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk; each later length is read from the packed string itself, from the
    // character just before that chunk.
    char chunkLength = '\u0011';
    // Starts one before the data, so the increment at the top of each pass lands on the first
    // chunk; on later passes the same increment steps over the length character just read.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        // The mask cycles with period seven over the chunk's positions and restarts at every
        // chunk, because index resets to zero.
        int mask = switch (index % 7) {
          case 0 -> 18;
          case 1 -> 60;
          case 2 -> 72;
          case 3 -> 88;
          case 4 -> 15;
          case 5 -> 80;
          default -> 42;
        };
        // The effective XOR is 56 ^ mask, for example 56 ^ 18 = 42 at positions 0, 7 and 14, and
        // 56 ^ 60 = 4 at position 1; XOR is its own inverse, so one pass with the same masks
        // restores the text.
        chars[index] = (char) (chars[index] ^ (56 ^ mask));
        index++;
      } while (index < chars.length);
      // Entries are stored in chunk order, so table slot n holds the n-th chunk.
      strings[count++] = new String(chars).intern();
      // Offset now points at the next chunk's length character; reaching or passing the end stops
      // the loop.
      if ((offset += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    // decodedStrings gets the same size, so decodeString can index both arrays with one slot
    // number.
    encodedStrings = strings;
    decodedStrings = new String[2];
  }

  /**
   * Builds the argument array from the payload, the context, a null slot and a key derived from
   * the caller's key, then calls the looked-up method with a null receiver, so the target has to
   * be static. The caller's key also goes to findMethod next to a constant fixed for this call
   * site.
   */
  public static Object invokeStatic(long key, byte[] data, CallContext context) throws Throwable {
    Object[] args = ReflectionBridge.args(data, context, null, key ^ 0x684861f14ccdL);
    Method method = ReflectionBridge.findMethod(-2408574771488034037L, key);
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException e) {
      // Rethrowing the target exception instead of the reflective wrapper lets callers see the
      // callee's own exception type; every reflective call in this class follows the same pattern.
      throw e.getTargetException();
    }
  }

  /**
   * Wraps text and context in a StringBox keyed by boxKey and passes it, with data and the three
   * parts of argsKey, to a static method. The returned value is treated as a StringBox, and one of
   * its fields is read reflectively and returned as a String. A result of any other type ends in
   * ClassCastException.
   */
  public static Object readString(byte[] data, CallContext context, String text, long key) throws Throwable {
    long boxKey = key ^ 0x5f24ab29c0a4L;
    long argsKey = key ^ 0x5e598a6e1084L;
    // The split takes the high 32 bits as an int, bits 24 to 31 as a byte and the low 24 bits as
    // an int; for 0x1AB123456 this gives 1, (byte) 0xAB and 0x123456.
    Object[] args = ReflectionBridge.args((int) (argsKey >>> 32), data, new StringBox(boxKey, text, context),
      (byte) (int) (argsKey << 32 >>> 56), (int) (argsKey << 40 >>> 40));
    Method method = ReflectionBridge.findMethod(-7673658107544748490L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    StringBox box = (StringBox) result;
    return (String) ReflectionBridge.findField(-7670099851277195450L, key).get(box);
  }

  /**
   * Works in two reflective steps. A static call builds a VarargsCall from the contexts, the
   * single context and callKey. A second call then runs a method on that VarargsCall as receiver,
   * with resultKey as its only argument, and its return value becomes the result.
   */
  public static Object invokeVarargs(
    int high, byte[] data, byte middle, int low, CallContext context, CallContext... contexts
  ) throws Throwable {
    // The three parts form one 64-bit key.
    long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
    long callKey = key ^ 0x32e3cae49611L;
    long argsKey = key ^ 0x10b44954bfebL;
    // The derived argsKey is split back into the same three parts that the argument array expects.
    int argsHigh = (int) (argsKey >>> 32);
    int argsMiddle = (int) (argsKey << 32 >>> 56);
    int argsLow = (int) (argsKey << 40 >>> 40);
    long resultKey = key ^ 0x970176798cfL;
    Object[] args = ReflectionBridge.args(argsHigh, data, new VarargsCall(contexts, context, callKey),
      (byte) argsMiddle, argsLow);
    Method method = ReflectionBridge.findMethod(4246611283040080217L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // A first result that is not a VarargsCall fails here with ClassCastException, before the
    // second lookup.
    VarargsCall call = (VarargsCall) result;
    Object[] resultArgs = ReflectionBridge.args(resultKey);
    Method resultMethod = ReflectionBridge.findMethod(4242744927835417260L, key);
    try {
      // With a non-null receiver, this lookup has to name an instance method that applies to
      // VarargsCall.
      return resultMethod.invoke(call, resultArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Parses data as JSON. When the first token exists and PluginCacheEntry.state() is null, it
   * hands the parser to a static reader with a null name, the filter and readKey. The same filter
   * object is returned whatever the reader did to it. Empty input yields no first token, so
   * nothing is read.
   */
  private static FieldFilter parseInto(
    int high, byte[] data, FieldFilter filter, byte middle, int low
  ) throws Throwable {
    // high fills bits 32 to 63, middle bits 24 to 31 and low bits 0 to 23; the shifts drop
    // middle's sign extension and low's top byte, so high 1, middle (byte) 0xAB and low 0x123456
    // give 0x1AB123456.
    long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
    long readKey = key ^ 0x50f0ba9683d7L;
    int[] state = PluginCacheEntry.state();
    try {
      // A parser over a byte array lets Jackson detect the encoding; it starts before the first
      // token, so nextToken below moves onto it.
      JsonParser parser = new JsonFactory().createParser(data);
      try {
        if (state == null && parser.nextToken() != null) {
          Object[] args = ReflectionBridge.args(null, parser, filter, readKey);
          Method method = ReflectionBridge.findMethod(-8860062494848423310L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable e) {
        // On failure the parser is closed before rethrowing, and an error from close is attached
        // as suppressed so the original exception stays primary.
        if (high > 0 && parser != null) {
          try {
            parser.close();
          } catch (Throwable closeError) {
            e.addSuppressed(closeError);
          }
        }
        throw e;
      }
      // A normal exit closes the parser here instead.
      if (state != null || parser != null) {
        parser.close();
      }
    } catch (SkipSignal ignored) {
    }
    // A SkipSignal from the read is swallowed after the close above, so a refused filter check
    // still hands the filter back to the caller.
    return filter;
  }

  /**
   * Handles a value expected to be an object. The filter's instance method decides from the name
   * whether to descend: if it does, the parser moves past START_OBJECT and the fields are read; if
   * not, skipChildren jumps over the object. Any token other than START_OBJECT goes to the
   * reporter in reportToken's parameter order.
   */
  private static void readObjectField(
    String name, JsonParser parser, FieldFilter filter, long key
  ) throws IOException {
    try {
      long enterKey = key ^ 0x2f0ddaed4016L;
      long fieldsKey = key ^ 0x102475f08063L;
      long exitKey = key ^ 0x1ba0efc72ddL;
      long reportKey = key ^ 0x435d0670eaa2L;
      int[] state = PluginCacheEntry.state();
      JsonToken token = parser.currentToken();
      if (state == null && token == JsonToken.START_OBJECT) {
        Object[] args = ReflectionBridge.args(name, enterKey);
        Method method = ReflectionBridge.findMethod(494535574335491944L, key);
        boolean entered;
        try {
          entered = (Boolean) method.invoke(filter, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (entered) {
          parser.nextToken();
          Object[] fieldsArgs = ReflectionBridge.args(parser, filter, fieldsKey);
          Method fieldsMethod = ReflectionBridge.findMethod(494461717131888542L, key);
          try {
            fieldsMethod.invoke(null, fieldsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // skipChildren leaves the parser on the END_OBJECT that matches the current
          // START_OBJECT, so the closing check below sees it.
          parser.skipChildren();
        }
        token = parser.currentToken();
        // A non-positive key returns here without the exit check, leaving END_OBJECT as the
        // current token for the caller.
        if (key <= 0L) {
          return;
        }
        // The filter is told the object is done: a refusal ends the read through SkipSignal, and
        // acceptance advances past END_OBJECT to the next sibling token.
        if (token == JsonToken.END_OBJECT) {
          Object[] exitArgs = ReflectionBridge.args(exitKey, name);
          Method exitMethod = ReflectionBridge.findMethod(495213518013094210L, key);
          boolean exited;
          try {
            exited = (Boolean) exitMethod.invoke(filter, exitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!exited) {
            throw new SkipSignal();
          }
          parser.nextToken();
          return;
        }
      }
      // Reached for a non-object token, or when the object did not end on END_OBJECT under a
      // positive key.
      Object[] args = ReflectionBridge.args(reportKey, token);
      Method method = ReflectionBridge.findMethod(495140806351372884L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      // The catch-all rethrows through sneakyThrow, so checked exceptions from reflective targets
      // pass through unwrapped although the signature declares only IOException.
      throw sneakyThrow(e);
    }
  }

  /**
   * Walks the fields of an object whose START_OBJECT was already consumed. For each FIELD_NAME the
   * name is read, the parser moves to the value, and the value goes to a static reader in
   * readValue's parameter order. The loop then reads the current token again, so that reader has
   * to move past the value. END_OBJECT returns without being consumed, leaving the closing check
   * to the caller.
   */
  private static void readObjectFields(JsonParser parser, FieldFilter filter, long key) throws IOException {
    try {
      long valueKey = key ^ 0x18690f901635L;
      long reportKey = key ^ 0x537973806ac1L;
      int[] state = PluginCacheEntry.state();
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String name = parser.currentName();
          parser.nextToken();
          Object[] args = ReflectionBridge.args(name, parser, valueKey, filter);
          Method method = ReflectionBridge.findMethod(-8737867576243760507L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // In a do-while, continue jumps to the loop condition, so the next field is handled only
          // while state is null.
          continue;
        }
        if (state == null) {
          if (token == JsonToken.END_OBJECT) {
            return;
          }
          // With a positive key, END_ARRAY also ends the field list.
          if (key > 0L && token == JsonToken.END_ARRAY) {
            return;
          }
        }
        // Any other token is reported; this method does not advance the parser past it.
        Object[] args = ReflectionBridge.args(reportKey, token);
        Method method = ReflectionBridge.findMethod(-8738100566373219785L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (state == null);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Dispatches one value by its current token. A scalar goes to the filter together with its text.
   * START_OBJECT and START_ARRAY go to static readers in readObjectField's and readArrayField's
   * parameter order. Anything else builds a message from a decoded table string plus the token's
   * name.
   */
  private static void readValue(String name, JsonParser parser, long key, FieldFilter filter) throws IOException {
    try {
      long scalarKey = key ^ 0x5a522aa6601eL;
      long objectKey = key ^ 0x84d7a609656L;
      long arrayKey = key ^ 0x35802c98ed6bL;
      int[] state = PluginCacheEntry.state();
      JsonToken token = parser.currentToken();
      if (state == null && token.isScalarValue()) {
        Object[] args = ReflectionBridge.args(name, parser.getText(), scalarKey);
        Method method = ReflectionBridge.findMethod(-8031168487247878821L, key);
        boolean accepted;
        try {
          accepted = (Boolean) method.invoke(filter, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A refused scalar ends the read through SkipSignal; an accepted one advances past the
        // scalar so the caller sees the next token.
        if (!accepted) {
          throw new SkipSignal();
        }
        parser.nextToken();
        return;
      }
      if (state == null && key > 0L && token == JsonToken.START_OBJECT) {
        Object[] args = ReflectionBridge.args(name, parser, filter, objectKey);
        Method method = ReflectionBridge.findMethod(-8031074103463346189L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Returning right after the call leaves moving past the object to the object reader.
        return;
      }
      // Without a positive key the array reader is matched against START_OBJECT.
      JsonToken arrayStart = state == null && key > 0L ? JsonToken.START_ARRAY : JsonToken.START_OBJECT;
      if (token == arrayStart) {
        Object[] args = ReflectionBridge.args(name, parser, filter, arrayKey);
        Method method = ReflectionBridge.findMethod(-8031533793898182022L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state == null) {
          return;
        }
      }
      String typeName = token.name();
      // decodeString gets two constant expressions and the low 32 bits of key, so the chosen table
      // slot depends on the caller's key; the token's enum name, such as END_OBJECT, is appended.
      Object[] args = ReflectionBridge.args(decodeString(-1944947730 - -4742, 1944947730 - 22128, (int) key) + typeName);
      Method method = ReflectionBridge.findMethod(-8031590672265221467L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Follows the same shape as readObjectField, but for arrays. The filter decides by name whether
   * to descend. If it does, each element goes with a null name to a static reader in readValue's
   * parameter order until END_ARRAY is current; otherwise skipChildren jumps to the matching
   * END_ARRAY.
   */
  private static void readArrayField(
    String name, JsonParser parser, FieldFilter filter, long key
  ) throws IOException {
    try {
      long enterKey = key ^ 0x4002083564dL;
      // This is the same constant as readValue's arrayKey, so when this method receives k ^
      // 0x35802c98ed6bL, the elements get k back.
      long elementKey = key ^ 0x35802c98ed6bL;
      long exitKey = key ^ 0x393687260fbfL;
      // exitKey is split into a high int, a middle byte and the low 24 bits, the order in which
      // the exit check receives them after the name.
      int exitHigh = (int) (exitKey >>> 32);
      int exitMiddle = (int) (exitKey << 32 >>> 56);
      int exitLow = (int) (exitKey << 40 >>> 40);
      long reportKey = key ^ 0x7e905088919fL;
      int[] state = PluginCacheEntry.state();
      JsonToken token = parser.currentToken();
      if (state == null && token == JsonToken.START_ARRAY) {
        Object[] args = ReflectionBridge.args(name, enterKey);
        Method method = ReflectionBridge.findMethod(9070992747007367352L, key);
        boolean entered;
        try {
          entered = (Boolean) method.invoke(filter, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (entered) {
          parser.nextToken();
          // The token is read again after each element, so the element reader has to move past its
          // value; for an empty array END_ARRAY follows START_ARRAY at once and no element is
          // read.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            Object[] elementArgs = ReflectionBridge.args(null, parser, elementKey, filter);
            Method elementMethod = ReflectionBridge.findMethod(9071083445158848987L, key);
            try {
              elementMethod.invoke(null, elementArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          parser.skipChildren();
        }
        token = parser.currentToken();
        // A non-positive key returns with END_ARRAY current and skips the exit check.
        if (key <= 0L) {
          return;
        }
        // The exit rule matches the one for objects: a refusal throws SkipSignal, and acceptance
        // advances past END_ARRAY.
        if (token == JsonToken.END_ARRAY) {
          Object[] exitArgs = ReflectionBridge.args(name, exitHigh, (byte) exitMiddle, exitLow);
          Method exitMethod = ReflectionBridge.findMethod(9071168436343363915L, key);
          boolean exited;
          try {
            exited = (Boolean) exitMethod.invoke(filter, exitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!exited) {
            throw new SkipSignal();
          }
          parser.nextToken();
          return;
        }
      }
      // Reached for a non-array token, or when the array did not end on END_ARRAY under a positive
      // key.
      Object[] args = ReflectionBridge.args(reportKey, token);
      Method method = ReflectionBridge.findMethod(9070859045030050153L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a message from a decoded table string followed by the token's enum name and hands it to
   * a static method; whatever that method throws leaves through sneakyThrow without wrapping.
   */
  private static void reportToken(long key, JsonToken token) throws IOException {
    try {
      String typeName = token.name();
      // Only the low 32 bits of key take part in choosing the table slot.
      Object[] args = ReflectionBridge.args(decodeString(-268300290 - -(char) -5501, -268300290 - -(char) -17777,
        (int) key) + typeName);
      Method method = ReflectionBridge.findMethod(-1405609315739756975L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Always throws; the type name becomes the ParseFailure's argument.
   */
  private static void fail(String type) throws IOException {
    throw new ParseFailure(type);
  }

  /**
   * Returns its argument unchanged.
   */
  private static Throwable unwrap(Throwable th) {
    return th;
  }

  // Decodes the table entry selected by the keys and caches the result.
  private static String decodeString(int key, int dictKey, int from) {
    // The slot is the low 16 bits of key ^ from ^ 0x1277 and must be 0 or 1 for the two-entry
    // tables; for example, key ^ from = 0x1276 gives slot 1.
    int index = (key ^ from ^ 0x1277) & 0xffff;
    // Decoding runs only while the slot is empty; later calls return the cached string.
    if (decodedStrings[index] == null) {
      char[] buf = encodedStrings[index].toCharArray();
      // The low byte of the first encoded character selects key1 from the fixed switch; 255 has no
      // case and keeps the starting value 97.
      int k = buf[0] & 0xff;
      int key1 = 97;
      key1 = switch (k) {
        case 0:
          yield 12;
        case 1:
          yield 180;
        case 2:
          yield 21;
        case 3:
          yield 105;
        case 4:
          yield 224;
        case 5:
          yield 27;
        case 6:
          yield 19;
        case 7:
          yield 111;
        case 8:
          yield 179;
        case 9:
          yield 197;
        case 10:
          yield 68;
        case 11:
          yield 140;
        case 12:
          yield 173;
        case 13:
          yield 226;
        case 14:
          yield 237;
        case 15:
          yield 184;
        case 16:
          yield 65;
        case 17:
          yield 210;
        case 18:
          yield 40;
        case 19:
          yield 95;
        case 20:
          yield 241;
        case 21:
          yield 75;
        case 22:
          yield 235;
        case 23:
          yield 54;
        case 24:
          yield 123;
        case 25:
          yield 240;
        case 26:
          yield 218;
        case 27:
          yield 110;
        case 28:
          yield 234;
        case 29:
          yield 131;
        case 30:
          yield 13;
        case 31:
          yield 116;
        case 32:
          yield 232;
        case 33:
          yield 181;
        case 34:
          yield 209;
        case 35:
          yield 155;
        case 36:
          yield 134;
        case 37:
          yield 216;
        case 38:
          yield 163;
        case 39:
          yield 51;
        case 40:
          yield 78;
        case 41:
          yield 148;
        case 42:
          yield 96;
        case 43:
          yield 217;
        case 44:
          yield 211;
        case 45:
          yield 102;
        case 46:
          yield 227;
        case 47:
          yield 31;
        case 48:
          yield 215;
        case 49:
          yield 124;
        case 50:
          yield 104;
        case 51:
          yield 22;
        case 52:
          yield 151;
        case 53:
          yield 160;
        case 54:
          yield 186;
        case 55:
          yield 214;
        case 56:
          yield 142;
        case 57:
          yield 11;
        case 58:
          yield 37;
        case 59:
          yield 36;
        case 60:
          yield 143;
        case 61:
          yield 56;
        case 62:
          yield 170;
        case 63:
          yield 9;
        case 64:
          yield 93;
        case 65:
          yield 253;
        case 66:
          yield 146;
        case 67:
          yield 106;
        case 68:
          yield 100;
        case 69:
          yield 220;
        case 70:
          yield 145;
        case 71:
          yield 39;
        case 72:
          yield 29;
        case 73:
          yield 108;
        case 74:
          yield 25;
        case 75:
          yield 122;
        case 76:
          yield 58;
        case 77:
          yield 207;
        case 78:
          yield 4;
        case 79:
          yield 59;
        case 80:
          yield 200;
        case 81:
          yield 252;
        case 82:
          yield 63;
        case 83:
          yield 46;
        case 84:
          yield 198;
        case 85:
          yield 144;
        case 86:
          yield 236;
        case 87:
          yield 233;
        case 88:
          yield 17;
        case 89:
          yield 222;
        case 90:
          yield 213;
        case 91:
          yield 20;
        case 92:
          yield 167;
        case 93:
          yield 243;
        case 94:
          yield 175;
        case 95:
          yield 191;
        case 96:
          yield 178;
        case 97:
          yield 244;
        case 98:
          yield 48;
        case 99:
          yield 84;
        case 100:
          yield 94;
        case 101:
          yield 255;
        case 102:
          yield 112;
        case 103:
          yield 182;
        case 104:
          yield 10;
        case 105:
          yield 98;
        case 106:
          yield 165;
        case 107:
          yield 208;
        case 108:
          yield 82;
        case 109:
          yield 89;
        case 110:
          yield 230;
        case 111:
          yield 81;
        case 112:
          yield 38;
        case 113:
          yield 125;
        case 114:
          yield 164;
        case 115:
          yield 77;
        case 116:
          yield 199;
        case 117:
          yield 154;
        case 118:
          yield 115;
        case 119:
          yield 120;
        case 120:
          yield 61;
        case 121:
          yield 79;
        case 122:
          yield 129;
        case 123:
          yield 176;
        case 124:
          yield 66;
        case 125:
          yield 139;
        case 126:
          yield 24;
        case 127:
          yield 194;
        case 128:
          yield 174;
        case 129:
          yield 254;
        case 130:
          yield 225;
        case 131:
          yield 247;
        case 132:
          yield 202;
        case 133:
          yield 52;
        case 134:
          yield 157;
        case 135:
          yield 60;
        case 136:
          yield 15;
        case 137:
          yield 103;
        case 138:
          yield 245;
        case 139:
          yield 109;
        case 140:
          yield 85;
        case 141:
          yield 119;
        case 142:
          yield 72;
        case 143:
          yield 62;
        case 144:
          yield 205;
        case 145:
          yield 127;
        case 146:
          yield 35;
        case 147:
          yield 156;
        case 148:
          yield 86;
        case 149:
          yield 159;
        case 150:
          yield 99;
        case 151:
          yield 71;
        case 152:
          yield 114;
        case 153:
          yield 121;
        case 154:
          yield 80;
        case 155:
          yield 206;
        case 156:
          yield 193;
        case 157:
          yield 1;
        case 158:
          yield 201;
        case 159:
          yield 14;
        case 160:
          yield 204;
        case 161:
          yield 113;
        case 162:
          yield 221;
        case 163:
          yield 153;
        case 164:
          yield 137;
        case 165:
          yield 42;
        case 166:
          yield 147;
        case 167:
          yield 55;
        case 168:
          yield 76;
        case 169:
          yield 70;
        case 170:
          yield 44;
        case 171:
          yield 188;
        case 172:
          yield 0;
        case 173:
          yield 162;
        case 174:
          yield 83;
        case 175:
          yield 28;
        case 176:
          yield 7;
        case 177:
          yield 64;
        case 178:
          yield 67;
        case 179:
          yield 3;
        case 180:
          yield 133;
        case 181:
          yield 30;
        case 182:
          yield 166;
        case 183:
          yield 228;
        case 184:
          yield 185;
        case 185:
          yield 171;
        case 186:
          yield 149;
        case 187:
          yield 18;
        case 188:
          yield 248;
        case 189:
          yield 91;
        case 190:
          yield 74;
        case 191:
          yield 2;
        case 192:
          yield 141;
        case 193:
          yield 88;
        case 194:
          yield 33;
        case 195:
          yield 136;
        case 196:
          yield 23;
        case 197:
          yield 223;
        case 198:
          yield 177;
        case 199:
          yield 117;
        case 200:
          yield 250;
        case 201:
          yield 126;
        case 202:
          yield 107;
        case 203:
          yield 49;
        case 204:
          yield 183;
        case 205:
          yield 101;
        case 206:
          yield 45;
        case 207:
          yield 57;
        case 208:
          yield 135;
        case 209:
          yield 189;
        case 210:
          yield 190;
        case 211:
          yield 161;
        case 212:
          yield 34;
        case 213:
          yield 26;
        case 214:
          yield 169;
        case 215:
          yield 150;
        case 216:
          yield 5;
        case 217:
          yield 172;
        case 218:
          yield 69;
        case 219:
          yield 41;
        case 220:
          yield 239;
        case 221:
          yield 192;
        case 222:
          yield 238;
        case 223:
          yield 187;
        case 224:
          yield 212;
        case 225:
          yield 138;
        case 226:
          yield 73;
        case 227:
          yield 249;
        case 228:
          yield 6;
        case 229:
          yield 50;
        case 230:
          yield 53;
        case 231:
          yield 130;
        case 232:
          yield 168;
        case 233:
          yield 132;
        case 234:
          yield 152;
        case 235:
          yield 92;
        case 236:
          yield 246;
        case 237:
          yield 251;
        case 238:
          yield 158;
        case 239:
          yield 16;
        case 240:
          yield 90;
        case 241:
          yield 43;
        case 242:
          yield 196;
        case 243:
          yield 231;
        case 244:
          yield 32;
        case 245:
          yield 203;
        case 246:
          yield 229;
        case 247:
          yield 195;
        case 248:
          yield 118;
        case 249:
          yield 242;
        case 250:
          yield 128;
        case 251:
          yield 87;
        case 252:
          yield 8;
        case 253:
          yield 219;
        case 254:
          yield 47;
        default:
          yield key1;
      };
      // dictKey ^ from supplies two key bytes: bits 0 to 7 seed kl and bits 8 to 15 seed kh, each
      // lowered by key1 modulo 256; for mixed 0x0510 and key1 100, kl = 16 - 100 + 256 = 172 and
      // kh = 5 - 100 + 256 = 161.
      int mixed = dictKey ^ from;
      int kl = (mixed & 0xff) - key1;
      if (kl < 0) {
        kl += 256;
      }
      int kh = ((mixed & 0xffff) >>> 8) - key1;
      if (kh < 0) {
        kh += 256;
      }
      // Even positions use kl and odd positions use kh. After each XOR, the key just used is
      // rotated right by three bits within a byte and mixed with the decoded character, so each
      // output character depends on all earlier ones of the same parity.
      for (int i = 0; i < buf.length; i++) {
        if ((i % 2) == 0) {
          buf[i] ^= (char) kl;
          kl = ((kl >>> 3 | kl << 5) ^ buf[i]) & 0xff;
        } else {
          buf[i] ^= (char) kh;
          kh = ((kh >>> 3 | kh << 5) ^ buf[i]) & 0xff;
        }
      }
      // Interning lets equal decoded strings share one instance.
      decodedStrings[index] = new String(buf).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Erasure makes the cast to T unchecked, so any Throwable, checked ones included, is rethrown as
   * it is without a throws clause for it; the RuntimeException return type only lets callers write
   * throw sneakyThrow(e), and the method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
