/*
 * Walks a JSON byte array with a Jackson JsonParser and reports objects, arrays and scalar values
 * to a JsonHandler, and also offers helpers that run a reflectively looked-up static method over a
 * byte array. Nearly every step is reached through a Method returned by
 * ReflectionBridge.findMethod for a constant id and the current long key, then invoked
 * reflectively; the argument lists packed for these calls match the signatures of walkObject,
 * walkFields, walkValue, walkArray, handleToken and fail. Each step XORs the incoming key with its
 * own constant before passing it on, and some steps split the derived key into a byte and two ints
 * so it can travel as three parameters. The walkers leave the parser on the token after whatever
 * they consumed, and a false reply from a handler callback throws StopException, which parseInto
 * catches to end parsing early. A static string table is built once at class load and read through
 * decode with a per-slot cache.
 */
package com.intellij.ide.remote;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

@ApiStatus.Internal
public final class JsonDispatcher {
  /**
   * Raw table entries built by the static initializer; decode reads from this array and never
   * writes to it.
   */
  private static final String[] decodedStrings;
  /**
   * Per-slot cache of decode results, sized to match decodedStrings; a null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] stringCache;

  // Unpacks the encrypted string table used by decode.
  static {
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk, 17 chars; each later chunk's length is read from the char that
    // comes just before it in packed.
    char chunkLength = '\u0011';
    int position = -1;
    while (true) {
      // Advancing one position before taking the substring skips the length char just read, so the
      // chunk starts at the char after it.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats with period 7 over the position in the chunk, so chars 0 and 7 use the
        // same mask; each char is XORed with 18 ^ mask rather than with mask itself.
        switch (index % 7) {
          case 0: 
            mask = 71;
            break;
          case 1: 
            mask = 85;
            break;
          case 2: 
            mask = 63;
            break;
          case 3: 
            mask = 1;
            break;
          case 4: 
            mask = 11;
            break;
          case 5: 
            mask = 111;
            break;
          default: 
            mask = 94;
        }
        chars[index] = (char) (chars[index] ^ (18 ^ mask));
        index++;
      } while (index < chars.length);
      // intern() makes equal table entries share one String instance.
      strings[count++] = new String(chars).intern();
      // position now points at the char after the chunk; if that is still inside packed, the char
      // holds the next chunk's length, otherwise the table is complete.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      break;
    }
    decodedStrings = strings;
    stringCache = new String[2];
  }

  /**
   * Packs data, context and a derived key into an argument array, runs the looked-up static method
   * on it, and returns that method's result unchanged.
   */
  public static Object invokeWithBytes(byte[] data, long key, Context context) throws Throwable {
    // The packed key is the caller's key XORed with a fixed constant, so the method lookup and the
    // argument packing receive different key values.
    long argsKey = key ^ 0x8ef55ecb590L;
    Object[] args = ReflectionBridge.packArgs(data, context, argsKey, null);
    Method method = ReflectionBridge.findMethod(8275202053672339836L, key);
    try {
      Object result = method.invoke(null, args);
      return result;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }
  
  /**
   * Wraps text in a StringHolder, passes it with data to a looked-up static method, and reads a
   * String field from the StringHolder that method returns.
   */
  public static Object readString(byte[] data, Context context, long key, String text) throws Throwable {
    long argsKey = key ^ 0x4099b6ca3db8L;
    StringHolder holder = new StringHolder(text, key ^ 0x722fbefba571L, context);
    Object[] args = ReflectionBridge.packArgs(argsKey, data, holder);
    Method method = ReflectionBridge.findMethod(-4588223871684096263L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The cast throws ClassCastException if the invoked method returns anything other than a
    // StringHolder; a null result passes the cast but then fails in field.get with
    // NullPointerException.
    StringHolder parsed = (StringHolder) result;
    // The field is read from whatever StringHolder the method returned, which need not be the
    // holder built above.
    Field field = ReflectionBridge.findField(-4588143016906773739L, key);
    String value = (String) field.get(parsed);
    return value;
  }
  
  /**
   * Runs two reflective steps: a static call that receives a ParamHolder built from params and
   * context, then an instance call on the ParamHolder that the first call returns; the second
   * call's result is the method's result.
   */
  public static Object invokeWithParams(byte[] data, Context context, long key, Context... params) throws Throwable {
    // Three separate keys come from one caller key through different XOR constants: one for the
    // holder, one for the first call's arguments and one for the second call.
    long holderKey = key ^ 0x7b0197cb35ccL;
    long argsKey = key ^ 0x179b5b22465bL;
    long resultKey = key ^ 0x6f6fc6013da1L;
    ParamHolder holder = new ParamHolder(params, context, holderKey);
    Object[] args = ReflectionBridge.packArgs(argsKey, data, holder);
    Method method = ReflectionBridge.findMethod(-4922419341680102118L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The cast fails if the first call returns anything other than a ParamHolder.
    ParamHolder parsed = (ParamHolder) result;
    // The second call takes only the derived result key as its argument.
    Object[] resultArgs = ReflectionBridge.packArgs(resultKey);
    Method resultMethod = ReflectionBridge.findMethod(-4922239948829797675L, key);
    try {
      // parsed is the receiver here, so the second method runs on the holder that the first call
      // returned.
      Object value = resultMethod.invoke(parsed, resultArgs);
      return value;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }
  
  /**
   * Parses data and drives handler through the walk, returning the handler it was given unless an
   * exception other than StopException escapes.
   */
  public static JsonHandler parseInto(long key, byte[] data, JsonHandler handler) throws Throwable {
    // Key for the top-level walk; the packed arguments (null name, this key, parser, handler)
    // match walkObject, so the root value is reported with a null name.
    long objectKey = key ^ 0x16caee2e98ccL;
    // When the bypass flag is set no walk happens, but the parser is still created and closed and
    // handler comes back without any callbacks.
    boolean bypassed = RuntimeFlags.isBypassed();
    try {
      JsonFactory factory = new JsonFactory();
      JsonParser parser = factory.createParser(data);
      try {
        if (!bypassed) {
          // Moves the parser onto the first token; empty input gives null, and in that case
          // handler receives no callbacks.
          if (parser.nextToken() != null) {
            Object[] args = ReflectionBridge.packArgs(null, objectKey, parser, handler);
            Method method = ReflectionBridge.findMethod(-149647870895304073L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (Throwable e) {
        // On this failure path the parser is closed only when key is positive; an error while
        // closing is attached to the original throwable as suppressed, so the first error is the
        // one rethrown.
        if (key > 0L) {
          if (bypassed || parser != null) {
            try {
              parser.close();
            } catch (Throwable closeError) {
              e.addSuppressed(closeError);
            }
          }
        }
        // Rethrowing lets a StopException reach the outer catch and lets any other failure escape
        // to the caller.
        throw e;
      }
      // Normal path: the parser is closed after a complete walk.
      if (bypassed || parser != null) {
        parser.close();
      }
    } catch (StopException e) {
      // the handler stopped the parsing early
    }
    // Reached both after a full walk and after a StopException ended the walk early.
    return handler;
  }
  
  /**
   * Reports one JSON object: checks that the parser sits on START_OBJECT, asks handler whether to
   * enter it, walks or skips its contents, then reports the end and steps past END_OBJECT.
   */
  private static void walkObject(final String name, long key, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      long beginKey = key ^ 0x76ed580bf1e7L;
      // The derived key is split into bits 56-63, 24-55 and 0-23; for 0x0102030405060708 this
      // gives a high byte of 0x01, a middle of 0x02030405 and a low of 0x060708, which walkFields
      // puts back together.
      final byte beginKeyHigh = (byte) (beginKey >>> (7 << 3));
      final int beginKeyMiddle = (int) (beginKey << (4 << 1) >>> 32);
      final int beginKeyLow = (int) (beginKey << (5 << 3) >>> (5 << 3));
      long fieldsKey = key ^ 0x1935990f4c4fL;
      final byte fieldsKeyHigh = (byte) (fieldsKey >>> (7 << 3));
      final int fieldsKeyMiddle = (int) (fieldsKey << (4 << 1) >>> 32);
      final int fieldsKeyLow = (int) (fieldsKey << (5 << 3) >>> (5 << 3));
      long endKey = key ^ 0x2682b729c018L;
      long errorKey = key ^ 0x229d5a4cfb20L;
      boolean enabled = RuntimeFlags.isEnabled();
      JsonToken token = parser.currentToken();
      // A disabled flag, or any current token other than START_OBJECT, goes to the error call,
      // whose (key, token) arguments match handleToken, and the object is not walked.
      if (!enabled || token != JsonToken.START_OBJECT) {
        Object[] errorArgs = ReflectionBridge.packArgs(errorKey, token);
        Method errorMethod = ReflectionBridge.findMethod(7287254971142187925L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      // Begin callback on handler with the split key and the object's name; its Boolean reply
      // decides whether the contents are walked.
      Object[] beginArgs = ReflectionBridge.packArgs(beginKeyHigh, beginKeyMiddle, name, beginKeyLow);
      Method beginMethod = ReflectionBridge.findMethod(7287183848697164693L, key);
      boolean entered;
      try {
        entered = (Boolean) beginMethod.invoke(handler, beginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Entering moves the parser off START_OBJECT onto the first FIELD_NAME or onto END_OBJECT,
      // which is where walkFields expects to start.
      if (entered) {
        parser.nextToken();
        Object[] fieldsArgs = ReflectionBridge.packArgs(fieldsKeyHigh, parser, fieldsKeyMiddle, handler, fieldsKeyLow);
        Method fieldsMethod = ReflectionBridge.findMethod(7287129580317649993L, key);
        try {
          fieldsMethod.invoke(null, fieldsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // skipChildren leaves the parser on the matching END_OBJECT, so the end handling below
        // runs the same way as after a full walk.
        parser.skipChildren();
      }
      token = parser.currentToken();
      // With a non-positive key the method returns here, without the end callback and without
      // stepping past END_OBJECT.
      if (key <= 0L) {
        return;
      }
      // The end callback receives the name again, so handler can pair it with the begin callback.
      if (token == JsonToken.END_OBJECT) {
        Object[] endArgs = ReflectionBridge.packArgs(endKey, name);
        Method endMethod = ReflectionBridge.findMethod(7287340630350157937L, key);
        boolean accepted;
        try {
          accepted = (Boolean) endMethod.invoke(handler, endArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A false reply from the end callback aborts the whole parse; parseInto catches the
        // StopException.
        if (!accepted) {
          throw new StopException();
        }
        // Steps past END_OBJECT so the caller's loop sees the next field name, element or closing
        // token.
        parser.nextToken();
        return;
      }
      Object[] errorArgs = ReflectionBridge.packArgs(errorKey, token);
      Method errorMethod = ReflectionBridge.findMethod(7287254971142187925L, key);
      try {
        errorMethod.invoke(null, errorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow lets checked throwables from the reflective calls leave this method even though
      // only IOException is declared.
      throw rethrow(thrown);
    }
  }
  
  /**
   * Walks the fields of an object, one FIELD_NAME and its value at a time, until a closing token;
   * it expects the parser on the first token after START_OBJECT.
   */
  private static void walkFields(final byte keyHigh, JsonParser parser, final int keyMiddle, JsonHandler handler, final int keyLow) throws IOException {
    try {
      // Rebuilds the 64-bit key from the three parts that walkObject split off: the high byte goes
      // into bits 56-63, the middle int into bits 24-55 and the low 24 bits into bits 0-23.
      long key = (((long) keyHigh) << (7 << 3) | ((long) keyMiddle) << 32 >>> (1 << 3) | ((long) keyLow) << (5 << 3) >>> (5 << 3));
      long valueKey = key ^ 0x55df051425bL;
      final byte valueKeyHigh = (byte) (valueKey >>> (7 << 3));
      final int valueKeyMiddle = (int) (valueKey << (4 << 1) >>> 32);
      final int valueKeyLow = (int) (valueKey << (5 << 3) >>> (5 << 3));
      long errorKey = key ^ 0x3ba8c343b76fL;
      boolean enabled = RuntimeFlags.isEnabled();
      // The loop repeats only while the flag is enabled; with the flag disabled the body runs
      // once.
      do {
        JsonToken token = parser.currentToken();
        // The name must be read before nextToken, which moves the parser from the FIELD_NAME onto
        // the value.
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = parser.getCurrentName();
          parser.nextToken();
          // The value walker is expected to leave the parser on the token after the value, so the
          // next pass sees the next FIELD_NAME or a closing token.
          Object[] valueArgs = ReflectionBridge.packArgs(valueKeyHigh, fieldName, parser, handler, valueKeyMiddle, valueKeyLow);
          Method valueMethod = ReflectionBridge.findMethod(2985170649375693967L, key);
          try {
            valueMethod.invoke(null, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          JsonToken closing = JsonToken.END_OBJECT;
          // With a positive keyLow and the flag enabled, END_OBJECT returns first and closing then
          // becomes END_ARRAY, so both closing tokens end the loop; otherwise only END_OBJECT
          // does.
          if (keyLow > 0 && enabled) {
            if (token == closing) {
              return;
            }
            closing = JsonToken.END_ARRAY;
          }
          if (token == closing && enabled) {
            return;
          }
          // Any other token goes to the error call with the error key and that token, matching
          // handleToken's argument list.
          Object[] errorArgs = ReflectionBridge.packArgs(errorKey, token);
          Method errorMethod = ReflectionBridge.findMethod(2985498412451784666L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } while (enabled);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Dispatches one value by its current token: scalars go straight to handler, START_OBJECT and
   * START_ARRAY go to walker calls, and anything else produces an error message.
   */
  private static void walkValue(final byte keyHigh, final String name, JsonParser parser, JsonHandler handler, final int keyMiddle, final int keyLow) throws IOException {
    try {
      long key = (((long) keyHigh) << (7 << 3) | ((long) keyMiddle) << 32 >>> (1 << 3) | ((long) keyLow) << (5 << 3) >>> (5 << 3));
      // Split into parts the same way as walkObject's keys, so the scalar callback receives the
      // key as a byte and two ints.
      long scalarKey = key ^ 0x21aa7b5b84f6L;
      final byte scalarKeyHigh = (byte) (scalarKey >>> (7 << 3));
      final int scalarKeyMiddle = (int) (scalarKey << (4 << 1) >>> 32);
      final int scalarKeyLow = (int) (scalarKey << (5 << 3) >>> (5 << 3));
      long objectKey = key ^ 0x1c68695e0e14L;
      long arrayKey = key ^ 0x81820e8bd9bL;
      boolean enabled = RuntimeFlags.isEnabled();
      JsonToken token = parser.currentToken();
      // handler receives the scalar in the text form from getText, together with the field name,
      // which is null for array elements.
      if (enabled && token.isScalarValue()) {
        Object[] scalarArgs = ReflectionBridge.packArgs(name, scalarKeyHigh, parser.getText(), scalarKeyMiddle, scalarKeyLow);
        Method scalarMethod = ReflectionBridge.findMethod(7724835298317794095L, key);
        boolean accepted;
        try {
          accepted = (Boolean) scalarMethod.invoke(handler, scalarArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A false reply aborts the parse through StopException; true steps past the scalar so the
        // caller's loop sees the next token.
        if (!accepted) {
          throw new StopException();
        }
        parser.nextToken();
        return;
      }
      JsonToken expected = JsonToken.START_OBJECT;
      // With a non-negative keyMiddle and the flag enabled, START_OBJECT goes to a call whose
      // arguments (name, key, parser, handler) match walkObject.
      if (keyMiddle >= 0 && enabled) {
        if (token == JsonToken.START_OBJECT) {
          Object[] objectArgs = ReflectionBridge.packArgs(name, objectKey, parser, handler);
          Method objectMethod = ReflectionBridge.findMethod(7724890174073914543L, key);
          try {
            objectMethod.invoke(null, objectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        // When keyMiddle is exactly 0 and the token is not START_OBJECT, the method returns here
        // without consuming a token.
        if (keyMiddle <= 0) {
          return;
        }
        // For a positive keyMiddle the expected token becomes START_ARRAY; for a negative
        // keyMiddle or a disabled flag it stays START_OBJECT.
        expected = JsonToken.START_ARRAY;
      }
      // arrayArgs match walkArray's signature; after this call the method returns only when the
      // flag is enabled, otherwise it falls through to the error call.
      if (token == expected) {
        Object[] arrayArgs = ReflectionBridge.packArgs(name, arrayKey, parser, handler);
        Method arrayMethod = ReflectionBridge.findMethod(7725075917034632843L, key);
        try {
          arrayMethod.invoke(null, arrayArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (enabled) {
          return;
        }
      }
      String tokenName = token.name();
      // The message is a decoded table entry followed by the token's enum name; the single String
      // argument matches fail.
      Object[] errorArgs = ReflectionBridge.packArgs(decode(-1601806470 - -18944, 1601806470 - 19381, (int) key) + tokenName);
      Method errorMethod = ReflectionBridge.findMethod(7724983830417744266L, key);
      try {
        errorMethod.invoke(null, errorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Reports one JSON array the way walkObject reports an object, except that each element is
   * walked with a null name until END_ARRAY.
   */
  private static void walkArray(String name, long key, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      long beginKey = key ^ 0x30525fd8438fL;
      final byte beginKeyHigh = (byte) (beginKey >>> (7 << 3));
      final int beginKeyMiddle = (int) (beginKey << (4 << 1) >>> 32);
      final int beginKeyLow = (int) (beginKey << (5 << 3) >>> (5 << 3));
      // This constant is the same one walkValue XORs in for arrayKey, and XOR undoes itself, so a
      // key that arrived as walkValue's key ^ 0x81820e8bd9bL turns back into that walkValue key
      // for the elements.
      long valueKey = key ^ 0x81820e8bd9bL;
      final byte valueKeyHigh = (byte) (valueKey >>> (7 << 3));
      final int valueKeyMiddle = (int) (valueKey << (4 << 1) >>> 32);
      final int valueKeyLow = (int) (valueKey << (5 << 3) >>> (5 << 3));
      long endKey = key ^ 0x537ee2a9f286L;
      long errorKey = key ^ 0x36ed13fa48afL;
      boolean enabled = RuntimeFlags.isEnabled();
      JsonToken token = parser.currentToken();
      // Same guard as in walkObject: a disabled flag or a token other than START_ARRAY goes to the
      // error call and the array is not walked.
      if (!enabled || token != JsonToken.START_ARRAY) {
        Object[] errorArgs = ReflectionBridge.packArgs(errorKey, token);
        Method errorMethod = ReflectionBridge.findMethod(-2977279880077010918L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      // The begin callback here takes the key parts before the name, unlike the argument order in
      // walkObject.
      Object[] beginArgs = ReflectionBridge.packArgs(beginKeyHigh, beginKeyMiddle, beginKeyLow, name);
      Method beginMethod = ReflectionBridge.findMethod(-2977670757918155956L, key);
      boolean entered;
      try {
        entered = (Boolean) beginMethod.invoke(handler, beginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (entered) {
        parser.nextToken();
        // Each element walk must advance the parser, because the loop condition rereads the
        // current token and only END_ARRAY stops it.
        while (parser.currentToken() != JsonToken.END_ARRAY) {
          Object[] valueArgs = ReflectionBridge.packArgs(valueKeyHigh, null, parser, handler, valueKeyMiddle, valueKeyLow);
          Method valueMethod = ReflectionBridge.findMethod(-2977590023051009201L, key);
          try {
            valueMethod.invoke(null, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } else {
        // skipChildren leaves the parser on the matching END_ARRAY.
        parser.skipChildren();
      }
      token = parser.currentToken();
      // As in walkObject, a non-positive key returns before the end callback and before stepping
      // past END_ARRAY.
      if (key <= 0L) {
        return;
      }
      if (token == JsonToken.END_ARRAY) {
        Object[] endArgs = ReflectionBridge.packArgs(name, endKey);
        Method endMethod = ReflectionBridge.findMethod(-2977502264117483053L, key);
        boolean accepted;
        try {
          accepted = (Boolean) endMethod.invoke(handler, endArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A false reply aborts the parse; true steps past END_ARRAY for the caller.
        if (!accepted) {
          throw new StopException();
        }
        parser.nextToken();
        return;
      }
      Object[] errorArgs = ReflectionBridge.packArgs(errorKey, token);
      Method errorMethod = ReflectionBridge.findMethod(-2977279880077010918L, key);
      try {
        errorMethod.invoke(null, errorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Turns an unexpected token into an error message made of a decoded table entry followed by the
   * token's enum name, and passes it to a looked-up static method that takes one String.
   */
  private static void handleToken(long key, JsonToken token) throws IOException {
    try {
      String tokenName = token.name();
      Object[] args = ReflectionBridge.packArgs(decode(-1818989460 - 4125, -1818989460 - -4446, (int) key) + tokenName);
      Method method = ReflectionBridge.findMethod(-7061475817553046338L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Always throws UnsupportedException with the given message; it never returns normally.
   */
  private static void fail(String message) throws IOException {
    throw new UnsupportedException(message);
  }
  
  /**
   * Returns its argument unchanged.
   */
  private static Throwable passThrough(Throwable thrown) {
    return thrown;
  }
  
  // Decrypts an entry of the string table and caches the result.
  private static String decode(int slotKey, int seedKey, int key) {
    // The slot is the low 16 bits of slotKey ^ key ^ 0xffffc60a, so the caller's key takes part in
    // choosing the entry; indexing throws ArrayIndexOutOfBoundsException unless the result falls
    // inside the two-entry table.
    int slot = (slotKey ^ key ^ 0xffffc60a) & 0xffff;
    // Once a slot is filled, later calls return the cached string without decoding it again.
    if (stringCache[slot] == null) {
      char[] chars = decodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the entry's first char selects an offset from this switch, and the same
      // offset is applied to both stream keys below.
      switch (chars[0] & 255) {
        case 0: 
          offset = 186;
          break;
        case 1: 
          offset = 193;
          break;
        case 2: 
          offset = 210;
          break;
        case 3: 
          offset = 221;
          break;
        case 4: 
          offset = 51;
          break;
        case 5: 
          offset = 104;
          break;
        case 6: 
          offset = 179;
          break;
        case 7: 
          offset = 41;
          break;
        case 8: 
          offset = 81;
          break;
        case 9: 
          offset = 200;
          break;
        case 10: 
          offset = 44;
          break;
        case 11: 
          offset = 118;
          break;
        case 12: 
          offset = 59;
          break;
        case 13: 
          offset = 150;
          break;
        case 14: 
          offset = 245;
          break;
        case 15: 
          offset = 8;
          break;
        case 16: 
          offset = 144;
          break;
        case 17: 
          offset = 18;
          break;
        case 18: 
          offset = 46;
          break;
        case 19: 
          offset = 248;
          break;
        case 20: 
          offset = 97;
          break;
        case 21: 
          offset = 198;
          break;
        case 22: 
          offset = 130;
          break;
        case 23: 
          offset = 102;
          break;
        case 24: 
          offset = 242;
          break;
        case 25: 
          offset = 236;
          break;
        case 26: 
          offset = 22;
          break;
        case 27: 
          offset = 103;
          break;
        case 28: 
          offset = 216;
          break;
        case 29: 
          offset = 181;
          break;
        case 30: 
          offset = 219;
          break;
        case 31: 
          offset = 172;
          break;
        case 32: 
          offset = 100;
          break;
        case 33: 
          offset = 64;
          break;
        case 34: 
          offset = 127;
          break;
        case 35: 
          offset = 174;
          break;
        case 36: 
          offset = 178;
          break;
        case 37: 
          offset = 192;
          break;
        case 38: 
          offset = 110;
          break;
        case 39: 
          offset = 244;
          break;
        case 40: 
          offset = 26;
          break;
        case 41: 
          offset = 247;
          break;
        case 42: 
          offset = 137;
          break;
        case 43: 
          offset = 160;
          break;
        case 44: 
          offset = 55;
          break;
        case 45: 
          offset = 154;
          break;
        case 46: 
          offset = 153;
          break;
        case 47: 
          offset = 27;
          break;
        case 48: 
          offset = 220;
          break;
        case 49: 
          offset = 138;
          break;
        case 50: 
          offset = 215;
          break;
        case 51: 
          offset = 38;
          break;
        case 52: 
          offset = 4;
          break;
        case 53: 
          offset = 83;
          break;
        case 54: 
          offset = 7;
          break;
        case 55: 
          offset = 60;
          break;
        case 56: 
          offset = 21;
          break;
        case 57: 
          offset = 10;
          break;
        case 58: 
          offset = 47;
          break;
        case 59: 
          offset = 218;
          break;
        case 60: 
          offset = 11;
          break;
        case 61: 
          offset = 1;
          break;
        case 62: 
          offset = 125;
          break;
        case 63: 
          offset = 91;
          break;
        case 64: 
          offset = 169;
          break;
        case 65: 
          offset = 195;
          break;
        case 66: 
          offset = 107;
          break;
        case 67: 
          offset = 49;
          break;
        case 68: 
          offset = 74;
          break;
        case 69: 
          offset = 143;
          break;
        case 70: 
          offset = 119;
          break;
        case 71: 
          offset = 56;
          break;
        case 72: 
          offset = 163;
          break;
        case 73: 
          offset = 132;
          break;
        case 74: 
          offset = 229;
          break;
        case 75: 
          offset = 61;
          break;
        case 76: 
          offset = 13;
          break;
        case 77: 
          offset = 45;
          break;
        case 78: 
          offset = 243;
          break;
        case 79: 
          offset = 20;
          break;
        case 80: 
          offset = 194;
          break;
        case 81: 
          offset = 33;
          break;
        case 82: 
          offset = 6;
          break;
        case 83: 
          offset = 133;
          break;
        case 84: 
          offset = 234;
          break;
        case 85: 
          offset = 35;
          break;
        case 86: 
          offset = 116;
          break;
        case 87: 
          offset = 241;
          break;
        case 88: 
          offset = 89;
          break;
        case 89: 
          offset = 54;
          break;
        case 90: 
          offset = 185;
          break;
        case 91: 
          offset = 93;
          break;
        case 92: 
          offset = 101;
          break;
        case 93: 
          offset = 0;
          break;
        case 94: 
          offset = 79;
          break;
        case 95: 
          offset = 166;
          break;
        case 96: 
          offset = 189;
          break;
        case 97: 
          offset = 98;
          break;
        case 98: 
          offset = 145;
          break;
        case 99: 
          offset = 251;
          break;
        case 100: 
          offset = 112;
          break;
        case 101: 
          offset = 15;
          break;
        case 102: 
          offset = 42;
          break;
        case 103: 
          offset = 239;
          break;
        case 104: 
          offset = 90;
          break;
        case 105: 
          offset = 31;
          break;
        case 106: 
          offset = 85;
          break;
        case 107: 
          offset = 70;
          break;
        case 108: 
          offset = 149;
          break;
        case 109: 
          offset = 37;
          break;
        case 110: 
          offset = 201;
          break;
        case 111: 
          offset = 12;
          break;
        case 112: 
          offset = 148;
          break;
        case 113: 
          offset = 170;
          break;
        case 114: 
          offset = 122;
          break;
        case 115: 
          offset = 171;
          break;
        case 116: 
          offset = 136;
          break;
        case 117: 
          offset = 58;
          break;
        case 118: 
          offset = 71;
          break;
        case 119: 
          offset = 165;
          break;
        case 120: 
          offset = 217;
          break;
        case 121: 
          offset = 146;
          break;
        case 122: 
          offset = 191;
          break;
        case 123: 
          offset = 240;
          break;
        case 124: 
          offset = 254;
          break;
        case 125: 
          offset = 152;
          break;
        case 126: 
          offset = 69;
          break;
        case 127: 
          offset = 9;
          break;
        case 128: 
          offset = 156;
          break;
        case 129: 
          offset = 120;
          break;
        case 130: 
          offset = 53;
          break;
        case 131: 
          offset = 142;
          break;
        case 132: 
          offset = 88;
          break;
        case 133: 
          offset = 203;
          break;
        case 134: 
          offset = 43;
          break;
        case 135: 
          offset = 134;
          break;
        case 136: 
          offset = 128;
          break;
        case 137: 
          offset = 24;
          break;
        case 138: 
          offset = 40;
          break;
        case 139: 
          offset = 2;
          break;
        case 140: 
          offset = 25;
          break;
        case 141: 
          offset = 126;
          break;
        case 142: 
          offset = 207;
          break;
        case 143: 
          offset = 173;
          break;
        case 144: 
          offset = 77;
          break;
        case 145: 
          offset = 96;
          break;
        case 146: 
          offset = 212;
          break;
        case 147: 
          offset = 204;
          break;
        case 148: 
          offset = 140;
          break;
        case 149: 
          offset = 233;
          break;
        case 150: 
          offset = 228;
          break;
        case 151: 
          offset = 19;
          break;
        case 152: 
          offset = 214;
          break;
        case 153: 
          offset = 106;
          break;
        case 154: 
          offset = 176;
          break;
        case 155: 
          offset = 75;
          break;
        case 156: 
          offset = 17;
          break;
        case 157: 
          offset = 5;
          break;
        case 158: 
          offset = 94;
          break;
        case 159: 
          offset = 48;
          break;
        case 160: 
          offset = 238;
          break;
        case 161: 
          offset = 205;
          break;
        case 162: 
          offset = 36;
          break;
        case 163: 
          offset = 123;
          break;
        case 164: 
          offset = 199;
          break;
        case 165: 
          offset = 109;
          break;
        case 166: 
          offset = 208;
          break;
        case 167: 
          offset = 231;
          break;
        case 168: 
          offset = 227;
          break;
        case 169: 
          offset = 190;
          break;
        case 170: 
          offset = 34;
          break;
        case 171: 
          offset = 117;
          break;
        case 172: 
          offset = 87;
          break;
        case 173: 
          offset = 62;
          break;
        case 174: 
          offset = 213;
          break;
        case 175: 
          offset = 151;
          break;
        case 176: 
          offset = 16;
          break;
        case 177: 
          offset = 32;
          break;
        case 178: 
          offset = 121;
          break;
        case 179: 
          offset = 162;
          break;
        case 180: 
          offset = 225;
          break;
        case 181: 
          offset = 50;
          break;
        case 182: 
          offset = 164;
          break;
        case 183: 
          offset = 184;
          break;
        case 184: 
          offset = 255;
          break;
        case 185: 
          offset = 235;
          break;
        case 186: 
          offset = 113;
          break;
        case 187: 
          offset = 252;
          break;
        case 188: 
          offset = 250;
          break;
        case 189: 
          offset = 52;
          break;
        case 190: 
          offset = 111;
          break;
        case 191: 
          offset = 222;
          break;
        case 192: 
          offset = 253;
          break;
        case 193: 
          offset = 66;
          break;
        case 194: 
          offset = 30;
          break;
        case 195: 
          offset = 124;
          break;
        case 196: 
          offset = 39;
          break;
        case 197: 
          offset = 108;
          break;
        case 198: 
          offset = 158;
          break;
        case 199: 
          offset = 230;
          break;
        case 200: 
          offset = 232;
          break;
        case 201: 
          offset = 187;
          break;
        case 202: 
          offset = 99;
          break;
        case 203: 
          offset = 131;
          break;
        case 204: 
          offset = 188;
          break;
        case 205: 
          offset = 209;
          break;
        case 206: 
          offset = 57;
          break;
        case 207: 
          offset = 3;
          break;
        case 208: 
          offset = 157;
          break;
        case 209: 
          offset = 29;
          break;
        case 210: 
          offset = 197;
          break;
        case 211: 
          offset = 211;
          break;
        case 212: 
          offset = 168;
          break;
        case 213: 
          offset = 65;
          break;
        case 214: 
          offset = 177;
          break;
        case 215: 
          offset = 114;
          break;
        case 216: 
          offset = 167;
          break;
        case 217: 
          offset = 86;
          break;
        case 218: 
          offset = 246;
          break;
        case 219: 
          offset = 202;
          break;
        case 220: 
          offset = 80;
          break;
        case 221: 
          offset = 14;
          break;
        case 222: 
          offset = 183;
          break;
        case 223: 
          offset = 78;
          break;
        case 224: 
          offset = 147;
          break;
        case 225: 
          offset = 92;
          break;
        case 226: 
          offset = 161;
          break;
        case 227: 
          offset = 224;
          break;
        case 228: 
          offset = 249;
          break;
        case 229: 
          offset = 105;
          break;
        case 230: 
          offset = 115;
          break;
        case 231: 
          offset = 63;
          break;
        case 232: 
          offset = 28;
          break;
        case 233: 
          offset = 23;
          break;
        case 234: 
          offset = 237;
          break;
        case 235: 
          offset = 196;
          break;
        case 236: 
          offset = 206;
          break;
        case 237: 
          offset = 72;
          break;
        case 238: 
          offset = 135;
          break;
        case 239: 
          offset = 141;
          break;
        case 240: 
          offset = 175;
          break;
        case 241: 
          offset = 139;
          break;
        case 242: 
          offset = 180;
          break;
        case 243: 
          offset = 67;
          break;
        case 244: 
          offset = 223;
          break;
        case 245: 
          offset = 155;
          break;
        case 246: 
          offset = 82;
          break;
        case 247: 
          offset = 84;
          break;
        case 248: 
          offset = 73;
          break;
        case 249: 
          offset = 226;
          break;
        case 250: 
          offset = 95;
          break;
        case 251: 
          offset = 129;
          break;
        case 252: 
          offset = 68;
          break;
        case 253: 
          offset = 159;
          break;
        case 254: 
          offset = 76;
          break;
        default: 
          offset = 182;
      }
      // Only the low 16 bits of seedKey ^ key are used: the low byte seeds the even-position key
      // and the next byte seeds the odd-position key.
      int seed = seedKey ^ key;
      // The subtraction is reduced mod 256 by hand: a seed byte of 0x10 with an offset of 0x20
      // gives -16, which is corrected to 240.
      int evenKey = (seed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys, and each key is updated from the char just
      // produced, so every output char depends on all earlier chars of the same parity.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          // (k >>> 3 | k << 5) & 0xff rotates the 8-bit key right by 3, so 0x01 becomes 0x20, and
          // then the char just produced is XORed in.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning makes repeated decodes of equal text share one instance.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked, so the original throwable is thrown as it is; at the call sites T is
    // inferred as RuntimeException, which lets checked exceptions pass without a throws clause,
    // and the RuntimeException return type only allows callers to write throw rethrow(x).
    throw (T) thrown;
  }
}
