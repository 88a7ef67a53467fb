/*
 * Walks a JSON byte array with a Jackson streaming parser and reports objects, field values,
 * scalar text and arrays to a JsonHandler, whose boolean answers decide whether to enter a
 * subtree, skip it or stop the whole parse. Every hop between methods goes through
 * ReflectionTable: a Method is resolved from a numeric id plus a long key, its arguments are
 * packed by ReflectionTable.args, and InvocationTargetException is unwrapped so the callee's own
 * throwable propagates. Each private method derives the keys it hands on by xoring its own key
 * with constants, and several split a key into an int, a short and an int that the callee
 * reassembles. Most steps also test ControlFlag.value(), and a null result changes which branches
 * run. Error messages are built from lookupString, which lazily decodes and caches entries of the
 * table filled by the static initializer.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class JsonMethodDispatcher {
  /**
   * Encoded strings filled by the static initializer, indexed by the slot that lookupString
   * computes.
   */
  private static final String[] encrypted;

  /**
   * Decoded cache parallel to encrypted; a null entry means that slot has not been decoded yet,
   * and a filled entry is returned as is on every later lookup.
   */
  private static final String[] decrypted;

  static {
    // Splits packed into chunks: the first chunk is chunkLength characters long, and each later
    // chunk's length is read from the single character that follows the previous chunk; every
    // chunk is decoded in place and stored in order.
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk, 17 characters.
    char chunkLength = '\u0011';
    // Starts at -1 because the loop increments offset before reading; on later passes that
    // increment steps over the length character read at the end of the previous pass.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      // each character is xored with 28 and a salt that repeats every seven characters
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 69;
            break;
          case 1:
            salt = 37;
            break;
          case 2:
            salt = 61;
            break;
          case 3:
            salt = 8;
            break;
          case 4:
            salt = 1;
            break;
          case 5:
            salt = 9;
            break;
          default:
            salt = 40;
            break;
        }
        // The same salt comes back every seven characters, so index 0 and index 7 are both xored
        // with 28 ^ 69.
        chars[index] = (char) (chars[index] ^ (28 ^ salt));
        index++;
      }
      while (index < chars.length);
      // Interned so the decoded text shares the pool instance; decoded has room for two entries.
      decoded[count++] = new String(chars).intern();
      // Moves offset to the character right after the chunk; if input remains, that character is
      // the next chunk's length, and the offset++ at the top of the loop skips past it.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    encrypted = decoded;
    // Left all null so lookupString decodes each slot only on first use.
    decrypted = new String[2];
  }

  /**
   * Packs data, decodeKey, a key derived from the caller's key and a trailing null, invokes the
   * static method resolved for this id under key, and returns that method's result unchanged; a
   * throwable raised inside the callee is rethrown as itself rather than wrapped.
   */
  public static Object decodeValue(byte[] data, long key, DecodeKey decodeKey) throws Throwable {
    Object[] args = ReflectionTable.args(data, decodeKey, key ^ 0x43d7842d669cL, null);
    Method method = ReflectionTable.method(7139111225615222934L, key);
    try {
      return (Object) method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Wraps s and decodeKey in a StringHolder built with a derived key, invokes the resolved static
   * method with it, then reads a reflectively resolved field from the returned holder; a result
   * that is not a StringHolder fails the cast with ClassCastException.
   */
  public static Object decodeString(byte[] data, DecodeKey decodeKey, long key, String s) throws Throwable {
    Object[] args = ReflectionTable.args(key ^ 0x5c87fdd2d663L, data, new StringHolder(key ^ 0x5d2c480f938eL, s, decodeKey));
    Method method = ReflectionTable.method(166467250089955701L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The result is expected to be a StringHolder; the string returned is whatever the resolved
    // field holds after the call.
    StringHolder holder = (StringHolder) result;
    return (String) ReflectionTable.field(166553822114712563L, key).get(holder);
  }

  /**
   * Two reflective steps: a static call receives data and a ReflectivePropertyAccessor built from
   * keys and decodeKey and returns an accessor, and then a resolved instance method is invoked on
   * that accessor with only a derived key, its result being returned.
   */
  public static Object decodeChain(byte[] data, DecodeKey decodeKey, long key, DecodeKey... keys) throws Throwable {
    // Three keys are derived up front from the caller's key, each passed to exactly one of the
    // calls below.
    long accessorKey = key ^ 0x8c1a5408b12L;
    long decodeArgsKey = key ^ 0x4225c3d0e364L;
    long valueArgsKey = key ^ 0x45c69b59b84cL;
    Object[] args = ReflectionTable.args(decodeArgsKey, data, new ReflectivePropertyAccessor(keys, decodeKey, accessorKey));
    Method method = ReflectionTable.method(3983565497237709938L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    ReflectivePropertyAccessor accessor = (ReflectivePropertyAccessor) result;
    Object[] valueArgs = ReflectionTable.args(valueArgsKey);
    Method valueMethod = ReflectionTable.method(3983676841520436301L, key);
    try {
      return (Object) valueMethod.invoke(accessor, valueArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Opens a parser over the whole byte array and, when a first token exists, invokes the resolved
   * method with arguments (null, parser, handler, objectKey), the same shape as parseObject's
   * parameters. The same handler instance is returned, holding whatever it was given before the
   * parse finished or was cut short.
   */
  private static JsonHandler parseDocument(long key, byte[] data, JsonHandler handler) throws Throwable {
    long objectKey = key ^ 0x3efeb39fc636L;
    String flag = ControlFlag.value();
    try {
      JsonParser parser = new JsonFactory().createParser(data);
      try {
        // nextToken positions the parser on the first token; an empty document yields null, so
        // nothing is invoked and the handler comes back untouched.
        if (flag != null && parser.nextToken() != null) {
          Object[] objectArgs = ReflectionTable.args(null, parser, handler, objectKey);
          Method parseObject = ReflectionTable.method(-3158319499745477128L, key);
          try {
            parseObject.invoke(null, objectArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (Throwable e) {
        // the parser is left open when the key is negative
        if (key >= 0L && (flag == null || parser != null)) {
          try {
            parser.close();
          }
          catch (Throwable closeError) {
            // A failure while closing is attached to the original throwable, so the first error is
            // still the one that propagates.
            e.addSuppressed(closeError);
          }
        }
        throw e;
      }
      // Closes the parser after the body finished without throwing.
      if (flag == null || parser != null) {
        parser.close();
      }
    }
    catch (AbortParseException ignored) {
    }
    // An AbortParseException raised by any nested call lands in the empty catch above, so a
    // handler that returns false ends parsing quietly and the handler is still returned.
    return handler;
  }

  /**
   * Handles one object: the current token must be START_OBJECT, the handler is asked whether to
   * enter it, the fields are walked or the subtree skipped, the closing token is checked, and the
   * handler is asked again at exit, a false answer there aborting the whole parse. Any other token
   * goes to the resolved error method. Every throwable leaves through sneakyThrow, so checked ones
   * need no wrapping.
   */
  private static void parseObject(String name, JsonParser parser, JsonHandler handler, long key) throws IOException {
    try {
      long enterKey = key ^ 0x39917636cb4aL;
      // Splits the key into bits 32-63, 16-31 and 0-15; for key 0x123456789ABC this gives 0x1234,
      // 0x5678 and 0x9ABC, which the callee reassembles into the same long.
      int enterHigh = (int) (enterKey >>> 32);
      int enterMiddle = (int) (enterKey << 32 >>> 48);
      int enterLow = (int) (enterKey << 48 >>> 48);
      long fieldsKey = key ^ 0x5a91f8c850fbL;
      long exitKey = key ^ 0x680822d10b4aL;
      int exitHigh = (int) (exitKey >>> 32);
      int exitMiddle = (int) (exitKey << 32 >>> 48);
      int exitLow = (int) (exitKey << 48 >>> 48);
      long errorKey = key ^ 0x610c36598a75L;
      String flag = ControlFlag.value();
      JsonToken token = parser.currentToken();
      if (flag != null && token == JsonToken.START_OBJECT) {
        Object[] enterArgs = ReflectionTable.args(enterHigh, (short) enterMiddle, name, enterLow);
        Method enter = ReflectionTable.method(1305024820419678709L, key);
        boolean entered;
        try {
          entered = (Boolean) enter.invoke(handler, enterArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (entered) {
          // Steps past START_OBJECT so the field walk starts on the first field name or directly
          // on END_OBJECT for an empty object; the arguments (parser, handler, fieldsKey) match
          // parseObjectFields' parameters.
          parser.nextToken();
          Object[] fieldsArgs = ReflectionTable.args(parser, handler, fieldsKey);
          Method parseFields = ReflectionTable.method(1304985653828179475L, key);
          try {
            parseFields.invoke(null, fieldsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // skipChildren leaves the parser on the matching END_OBJECT, so the closing check below
          // still passes for a skipped object.
          parser.skipChildren();
        }
        token = parser.currentToken();
        // With a negative key the method returns right after the body: no closing check, no exit
        // call, and the parser stays on the closing token.
        if (key < 0L) {
          return;
        }
        if (token != JsonToken.END_OBJECT) {
          // Arguments (errorKey, token) match unexpectedToken's parameters.
          Object[] errorArgs = ReflectionTable.args(errorKey, token);
          Method unexpected = ReflectionTable.method(1305123465383627801L, key);
          try {
            unexpected.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] exitArgs = ReflectionTable.args(name, exitHigh, (short) exitMiddle, exitLow);
        Method exit = ReflectionTable.method(1305142995491239341L, key);
        boolean exited;
        try {
          exited = (Boolean) exit.invoke(handler, exitArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!exited) {
          throw new AbortParseException();
        }
        // Moves past END_OBJECT so the caller sees the token that follows the object.
        parser.nextToken();
        return;
      }
      // Reached when the flag is null or the current token does not open an object.
      Object[] errorArgs = ReflectionTable.args(errorKey, token);
      Method unexpected = ReflectionTable.method(1305123465383627801L, key);
      try {
        unexpected.invoke(null, errorArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Walks the fields of one object: for each FIELD_NAME it reads the name, moves to the value and
   * invokes the resolved method with the key split in three plus name, parser and handler, the
   * order of parseValue's parameters. It returns while the parser sits on the closing token,
   * leaving that token for the caller's check. Any other token is handed to the resolved error
   * method.
   */
  private static void parseObjectFields(JsonParser parser, JsonHandler handler, long key) throws IOException {
    try {
      long valueKey = key ^ 0x7100b61869e2L;
      int valueHigh = (int) (valueKey >>> 32);
      int valueMiddle = (int) (valueKey << 32 >>> 48);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long errorKey = key ^ 0x3b9dce91da8eL;
      String flag = ControlFlag.value();
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = parser.currentName();
          // Advances from the field name to its value, so the value handler starts on the value's
          // first token.
          parser.nextToken();
          Object[] valueArgs = ReflectionTable.args(valueHigh, fieldName, (short) valueMiddle, valueLow, parser, handler);
          Method parseValue = ReflectionTable.method(4820016546488324391L, key);
          try {
            parseValue.invoke(null, valueArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // In a do-while, continue jumps to the while test, so with a null flag only a single
          // field is handled before the method returns.
          continue;
        }
        // END_ARRAY also ends the fields when the key is not negative
        if (flag != null && (token == JsonToken.END_OBJECT || key >= 0L && token == JsonToken.END_ARRAY)) {
          return;
        }
        // If the error call returns instead of throwing, the loop tests the same token again on
        // the next pass.
        Object[] errorArgs = ReflectionTable.args(errorKey, token);
        Method unexpected = ReflectionTable.method(4821068704324230370L, key);
        try {
          unexpected.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      while (flag != null);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Dispatches on the current token: scalar text goes to the handler, and objects and arrays are
   * passed to the matching structural call, with the chosen token depending on keyLow, keyMiddle
   * and the flag; anything left over builds a message from lookupString and the token name and
   * passes it to the resolved failure method.
   */
  private static void parseValue(int keyHigh, String name, short keyMiddle, int keyLow, JsonParser parser, JsonHandler handler)
    throws IOException {
    try {
      // Rebuilds the 64-bit key from the three parts: keyHigh fills bits 32-63, the sign-extended
      // short is shifted into bits 16-31 and keyLow's low 16 bits fill 0-15, so parts 0x1234,
      // 0x5678 and 0x9ABC give back 0x123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long acceptKey = key ^ 0x7550c8213c9dL;
      long objectKey = key ^ 0x2b914ed03919L;
      long arrayKey = key ^ 0x7657c14e23d5L;
      int arrayHigh = (int) (arrayKey >>> 32);
      int arrayMiddle = (int) (arrayKey << 32 >>> 48);
      int arrayLow = (int) (arrayKey << 48 >>> 48);
      String flag = ControlFlag.value();
      JsonToken token = parser.currentToken();
      // isScalarValue covers strings, numbers, booleans and JSON null; the handler receives the
      // field name, which is null for array elements, and the token's text, and a false answer
      // aborts the whole parse.
      if (flag != null && token.isScalarValue()) {
        Object[] acceptArgs = ReflectionTable.args(acceptKey, name, parser.getText());
        Method accept = ReflectionTable.method(3099628081662410579L, key);
        boolean accepted;
        try {
          accepted = (Boolean) accept.invoke(handler, acceptArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!accepted) {
          throw new AbortParseException();
        }
        // Steps past the scalar so the caller's loop sees the next field name or closing token.
        parser.nextToken();
        return;
      }
      // the token that leads to the array branch depends on the key
      JsonToken arrayStart = JsonToken.START_OBJECT;
      // With a positive keyLow and a set flag, START_OBJECT goes to a call shaped like
      // parseObject's parameters; for any other token a negative keyMiddle returns without
      // consuming it, and only otherwise does START_ARRAY become the array token. With keyLow at
      // zero or below, or a null flag, the array branch is taken on START_OBJECT instead.
      if (keyLow > 0 && flag != null) {
        if (token == JsonToken.START_OBJECT) {
          Object[] objectArgs = ReflectionTable.args(name, parser, handler, objectKey);
          Method parseObject = ReflectionTable.method(3099725906654315223L, key);
          try {
            parseObject.invoke(null, objectArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (keyMiddle < 0) {
          return;
        }
        arrayStart = JsonToken.START_ARRAY;
      }
      if (token == arrayStart) {
        // Arguments are in parseArray's parameter order, with the array key split into an int, a
        // short and an int.
        Object[] arrayArgs = ReflectionTable.args(name, parser, arrayHigh, (short) arrayMiddle, handler, arrayLow);
        Method parseArray = ReflectionTable.method(3099882957824747578L, key);
        try {
          parseArray.invoke(null, arrayArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a null flag the array call is followed by the failure path as well.
        if (flag != null) {
          return;
        }
      }
      String tokenName = token.name();
      // The id and seed are constant int expressions, and the low 32 bits of key both pick the
      // slot and feed the decoding key; the single String argument matches fail's parameter.
      Object[] failArgs = ReflectionTable.args(lookupString(1611243510 + (char) -16924, -1611243510 + -(char) -19549, (int) key) + tokenName);
      Method failMethod = ReflectionTable.method(3099762491633312813L, key);
      try {
        failMethod.invoke(null, failArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Handles one array like parseObject handles an object: START_ARRAY is required, the handler is
   * asked to enter, each element goes through a call shaped like parseValue with a null name, then
   * END_ARRAY is checked and the handler is asked at exit, a false answer aborting the parse.
   */
  private static void parseArray(String name, JsonParser parser, int keyHigh, short keyMiddle, JsonHandler handler, int keyLow)
    throws IOException {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long enterKey = key ^ 0x7aeee10a882eL;
      // This xor constant is the one parseValue used to form its array key, so xoring again
      // restores the key that parseValue itself had, and elements are parsed with the same key as
      // the value that held the array.
      long elementKey = key ^ 0x7657c14e23d5L;
      int elementHigh = (int) (elementKey >>> 32);
      int elementMiddle = (int) (elementKey << 32 >>> 48);
      int elementLow = (int) (elementKey << 48 >>> 48);
      long exitKey = key ^ 0x64bf59be7717L;
      long errorKey = key ^ 0x3ccab9c790b9L;
      String flag = ControlFlag.value();
      JsonToken token = parser.currentToken();
      if (flag != null && token == JsonToken.START_ARRAY) {
        Object[] enterArgs = ReflectionTable.args(enterKey, name);
        Method enter = ReflectionTable.method(635958973271918908L, key);
        boolean entered;
        try {
          entered = (Boolean) enter.invoke(handler, enterArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (entered) {
          parser.nextToken();
          // Every element call must move the parser forward; the loop ends only when the current
          // token is END_ARRAY.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            Object[] elementArgs = ReflectionTable.args(elementHigh, null, (short) elementMiddle, elementLow, parser, handler);
            Method parseValue = ReflectionTable.method(635892471911897872L, key);
            try {
              parseValue.invoke(null, elementArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        else {
          // skipChildren stops on the matching END_ARRAY, so a skipped array still meets the
          // closing check.
          parser.skipChildren();
        }
        token = parser.currentToken();
        // A keyLow of zero or below returns straight after the body, leaving the parser on the
        // closing token and skipping the exit call.
        if (keyLow <= 0) {
          return;
        }
        if (token != JsonToken.END_ARRAY) {
          Object[] errorArgs = ReflectionTable.args(errorKey, token);
          Method unexpected = ReflectionTable.method(635261701908453077L, key);
          try {
            unexpected.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] exitArgs = ReflectionTable.args(name, exitKey);
        Method exit = ReflectionTable.method(636024206846946214L, key);
        boolean exited;
        try {
          exited = (Boolean) exit.invoke(handler, exitArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!exited) {
          throw new AbortParseException();
        }
        // Moves past END_ARRAY so the caller continues with the next value or closing token.
        parser.nextToken();
        return;
      }
      // Reached when the flag is null or the current token does not open an array.
      Object[] errorArgs = ReflectionTable.args(errorKey, token);
      Method unexpected = ReflectionTable.method(635261701908453077L, key);
      try {
        unexpected.invoke(null, errorArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from a decoded prefix and the token's enum name, then invokes the resolved
   * method with that single String, the shape of fail's parameter.
   */
  private static void unexpectedToken(long key, JsonToken token) throws IOException {
    try {
      String tokenName = token.name();
      Object[] failArgs = ReflectionTable.args(lookupString(411297660 + 1851, -411297660 - -26425, (int) key) + tokenName);
      Method failMethod = ReflectionTable.method(-7464475531851098303L, key);
      try {
        failMethod.invoke(null, failArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Never returns normally; the return after each reflective failure call elsewhere is reached
   * only if the resolved method returns.
   */
  private static void fail(String message) throws IOException {
    throw new DecodeFailure(message);
  }

  /**
   * Returns the decoded text for a slot computed from id, key and a constant, decoding and caching
   * it on first use; the slot must fall within the two entries of the tables, or the array access
   * throws.
   */
  private static String lookupString(int id, int seed, int key) {
    // Only the low 16 bits of the mixed value are kept, so the slot is never negative.
    int slot = (id ^ key ^ 0x727a) & 0xffff;
    if (decrypted[slot] == null) {
      char[] chars = encrypted[slot].toCharArray();
      int rotation;
      // The first character's low byte picks a rotation from a table covering all 256 values, the
      // default branch being 255.
      switch (chars[0] & 0xff) {
        case 0: rotation = 76; break;
        case 1: rotation = 122; break;
        case 2: rotation = 157; break;
        case 3: rotation = 83; break;
        case 4: rotation = 228; break;
        case 5: rotation = 176; break;
        case 6: rotation = 237; break;
        case 7: rotation = 202; break;
        case 8: rotation = 212; break;
        case 9: rotation = 101; break;
        case 10: rotation = 172; break;
        case 11: rotation = 249; break;
        case 12: rotation = 30; break;
        case 13: rotation = 245; break;
        case 14: rotation = 167; break;
        case 15: rotation = 153; break;
        case 16: rotation = 195; break;
        case 17: rotation = 0; break;
        case 18: rotation = 92; break;
        case 19: rotation = 1; break;
        case 20: rotation = 40; break;
        case 21: rotation = 47; break;
        case 22: rotation = 185; break;
        case 23: rotation = 6; break;
        case 24: rotation = 142; break;
        case 25: rotation = 75; break;
        case 26: rotation = 169; break;
        case 27: rotation = 119; break;
        case 28: rotation = 229; break;
        case 29: rotation = 196; break;
        case 30: rotation = 32; break;
        case 31: rotation = 26; break;
        case 32: rotation = 78; break;
        case 33: rotation = 161; break;
        case 34: rotation = 234; break;
        case 35: rotation = 105; break;
        case 36: rotation = 152; break;
        case 37: rotation = 36; break;
        case 38: rotation = 186; break;
        case 39: rotation = 213; break;
        case 40: rotation = 216; break;
        case 41: rotation = 235; break;
        case 42: rotation = 154; break;
        case 43: rotation = 193; break;
        case 44: rotation = 203; break;
        case 45: rotation = 208; break;
        case 46: rotation = 97; break;
        case 47: rotation = 252; break;
        case 48: rotation = 147; break;
        case 49: rotation = 133; break;
        case 50: rotation = 164; break;
        case 51: rotation = 38; break;
        case 52: rotation = 35; break;
        case 53: rotation = 85; break;
        case 54: rotation = 183; break;
        case 55: rotation = 87; break;
        case 56: rotation = 68; break;
        case 57: rotation = 160; break;
        case 58: rotation = 204; break;
        case 59: rotation = 108; break;
        case 60: rotation = 39; break;
        case 61: rotation = 209; break;
        case 62: rotation = 163; break;
        case 63: rotation = 12; break;
        case 64: rotation = 199; break;
        case 65: rotation = 33; break;
        case 66: rotation = 73; break;
        case 67: rotation = 178; break;
        case 68: rotation = 201; break;
        case 69: rotation = 63; break;
        case 70: rotation = 134; break;
        case 71: rotation = 145; break;
        case 72: rotation = 17; break;
        case 73: rotation = 60; break;
        case 74: rotation = 149; break;
        case 75: rotation = 226; break;
        case 76: rotation = 241; break;
        case 77: rotation = 31; break;
        case 78: rotation = 197; break;
        case 79: rotation = 66; break;
        case 80: rotation = 131; break;
        case 81: rotation = 77; break;
        case 82: rotation = 244; break;
        case 83: rotation = 44; break;
        case 84: rotation = 106; break;
        case 85: rotation = 90; break;
        case 86: rotation = 123; break;
        case 87: rotation = 143; break;
        case 88: rotation = 109; break;
        case 89: rotation = 111; break;
        case 90: rotation = 24; break;
        case 91: rotation = 207; break;
        case 92: rotation = 120; break;
        case 93: rotation = 206; break;
        case 94: rotation = 162; break;
        case 95: rotation = 126; break;
        case 96: rotation = 49; break;
        case 97: rotation = 5; break;
        case 98: rotation = 158; break;
        case 99: rotation = 170; break;
        case 100: rotation = 181; break;
        case 101: rotation = 188; break;
        case 102: rotation = 107; break;
        case 103: rotation = 239; break;
        case 104: rotation = 168; break;
        case 105: rotation = 71; break;
        case 106: rotation = 69; break;
        case 107: rotation = 247; break;
        case 108: rotation = 174; break;
        case 109: rotation = 20; break;
        case 110: rotation = 16; break;
        case 111: rotation = 187; break;
        case 112: rotation = 65; break;
        case 113: rotation = 184; break;
        case 114: rotation = 255; break;
        case 115: rotation = 137; break;
        case 116: rotation = 52; break;
        case 117: rotation = 179; break;
        case 118: rotation = 110; break;
        case 119: rotation = 240; break;
        case 120: rotation = 223; break;
        case 121: rotation = 224; break;
        case 122: rotation = 79; break;
        case 123: rotation = 254; break;
        case 124: rotation = 225; break;
        case 125: rotation = 59; break;
        case 126: rotation = 151; break;
        case 127: rotation = 166; break;
        case 128: rotation = 124; break;
        case 129: rotation = 155; break;
        case 130: rotation = 200; break;
        case 131: rotation = 81; break;
        case 132: rotation = 233; break;
        case 133: rotation = 57; break;
        case 134: rotation = 64; break;
        case 135: rotation = 37; break;
        case 136: rotation = 115; break;
        case 137: rotation = 22; break;
        case 138: rotation = 159; break;
        case 139: rotation = 156; break;
        case 140: rotation = 103; break;
        case 141: rotation = 175; break;
        case 142: rotation = 248; break;
        case 143: rotation = 180; break;
        case 144: rotation = 53; break;
        case 145: rotation = 243; break;
        case 146: rotation = 2; break;
        case 147: rotation = 50; break;
        case 148: rotation = 88; break;
        case 149: rotation = 4; break;
        case 150: rotation = 117; break;
        case 151: rotation = 82; break;
        case 152: rotation = 230; break;
        case 153: rotation = 146; break;
        case 154: rotation = 177; break;
        case 155: rotation = 139; break;
        case 156: rotation = 219; break;
        case 157: rotation = 232; break;
        case 158: rotation = 191; break;
        case 159: rotation = 221; break;
        case 160: rotation = 45; break;
        case 161: rotation = 102; break;
        case 162: rotation = 218; break;
        case 163: rotation = 150; break;
        case 164: rotation = 42; break;
        case 165: rotation = 70; break;
        case 166: rotation = 246; break;
        case 167: rotation = 135; break;
        case 168: rotation = 238; break;
        case 169: rotation = 220; break;
        case 170: rotation = 148; break;
        case 171: rotation = 222; break;
        case 172: rotation = 121; break;
        case 173: rotation = 136; break;
        case 174: rotation = 95; break;
        case 175: rotation = 118; break;
        case 176: rotation = 242; break;
        case 177: rotation = 21; break;
        case 178: rotation = 192; break;
        case 179: rotation = 198; break;
        case 180: rotation = 43; break;
        case 181: rotation = 114; break;
        case 182: rotation = 205; break;
        case 183: rotation = 130; break;
        case 184: rotation = 10; break;
        case 185: rotation = 100; break;
        case 186: rotation = 210; break;
        case 187: rotation = 99; break;
        case 188: rotation = 116; break;
        case 189: rotation = 104; break;
        case 190: rotation = 58; break;
        case 191: rotation = 214; break;
        case 192: rotation = 72; break;
        case 193: rotation = 51; break;
        case 194: rotation = 132; break;
        case 195: rotation = 173; break;
        case 196: rotation = 7; break;
        case 197: rotation = 91; break;
        case 198: rotation = 231; break;
        case 199: rotation = 182; break;
        case 200: rotation = 18; break;
        case 201: rotation = 93; break;
        case 202: rotation = 165; break;
        case 203: rotation = 48; break;
        case 204: rotation = 14; break;
        case 205: rotation = 98; break;
        case 206: rotation = 27; break;
        case 207: rotation = 129; break;
        case 208: rotation = 236; break;
        case 209: rotation = 141; break;
        case 210: rotation = 23; break;
        case 211: rotation = 56; break;
        case 212: rotation = 8; break;
        case 213: rotation = 96; break;
        case 214: rotation = 171; break;
        case 215: rotation = 3; break;
        case 216: rotation = 67; break;
        case 217: rotation = 94; break;
        case 218: rotation = 125; break;
        case 219: rotation = 128; break;
        case 220: rotation = 9; break;
        case 221: rotation = 13; break;
        case 222: rotation = 11; break;
        case 223: rotation = 250; break;
        case 224: rotation = 211; break;
        case 225: rotation = 112; break;
        case 226: rotation = 28; break;
        case 227: rotation = 251; break;
        case 228: rotation = 190; break;
        case 229: rotation = 144; break;
        case 230: rotation = 189; break;
        case 231: rotation = 54; break;
        case 232: rotation = 41; break;
        case 233: rotation = 138; break;
        case 234: rotation = 25; break;
        case 235: rotation = 19; break;
        case 236: rotation = 61; break;
        case 237: rotation = 62; break;
        case 238: rotation = 89; break;
        case 239: rotation = 215; break;
        case 240: rotation = 127; break;
        case 241: rotation = 15; break;
        case 242: rotation = 86; break;
        case 243: rotation = 194; break;
        case 244: rotation = 29; break;
        case 245: rotation = 55; break;
        case 246: rotation = 74; break;
        case 247: rotation = 227; break;
        case 248: rotation = 253; break;
        case 249: rotation = 84; break;
        case 250: rotation = 46; break;
        case 251: rotation = 140; break;
        case 252: rotation = 217; break;
        case 253: rotation = 80; break;
        case 254: rotation = 34; break;
        default: rotation = 113; break;
      }
      int mixed;
      // mixed is seed xor key; its low byte minus the rotation is wrapped back into 0..255, so a
      // low byte of 10 with rotation 20 gives -10 + 256 = 246.
      int low = ((mixed = seed ^ key) & 0xff) - rotation;
      if (low < 0) {
        low += 256;
      }
      // The second byte of mixed is wrapped the same way to seed the odd positions.
      int high = ((mixed & 0xffff) >>> 8) - rotation;
      if (high < 0) {
        high += 256;
      }
      // even and odd characters use separate rolling keys fed by the decoded text
      for (int index = 0; index < chars.length; index++) {
        char c = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (c ^ low);
          // Rotates the 8-bit key right by three and xors in the character just decoded, with the
          // mask keeping it in 0..255; a key of 0x01 rotates to 0x20 before the xor.
          low = ((low >>> 3 | low << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (c ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[index]) & 0xff;
        }
      }
      // Stored so the work runs once per slot; later calls with a matching slot return this same
      // interned string.
      decrypted[slot] = new String(chars).intern();
    }
    return decrypted[slot];
  }

  /**
   * The cast to the type variable is unchecked and erased, so the original throwable is rethrown
   * without wrapping; call sites write throw sneakyThrow(...) so the compiler treats the method as
   * ending there, and T is inferred as RuntimeException, so no checked exception has to be
   * declared.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
