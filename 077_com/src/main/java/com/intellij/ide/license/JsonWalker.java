/*
 * Walks a JSON byte array with Jackson and reports its structure to a Listener, carrying a 48-bit
 * key split into char, int and int parts that each method rejoins. parseJson opens the parser and
 * hands the first token on. walkObject, walkFields, walkScalar and walkArray then step through
 * objects, fields, values and array elements. Each hop is a reflective call resolved from a
 * constant id and the current key, and its arguments line up with the next walker's parameters. A
 * listener callback that answers false stops the walk by throwing EventRecord, which parseJson
 * swallows before returning the listener. readStringProperty, invokeWithArgs and invokeDecoded
 * supply a Carrier or Dispatcher as that listener and read a result back from it.
 */
package com.intellij.ide.license;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class JsonWalker {

  /**
   * Rebuilds the key and derives the key for the top-level object walk. When FlowState.current()
   * is null and the input has a first token, it passes the parser and listener on with a null
   * name, in walkObject's parameter order. It returns the listener it was given, also when the
   * walk stopped early.
   */
  public static Listener parseJson(char keyHigh, int keyMiddle, byte[] in, Listener listener, int keyLow) throws Throwable {
    // keyHigh fills bits 48 to 63, keyMiddle bits 16 to 47 and keyLow bits 0 to 15; for parts
    // 0x0001, 0x00000002 and 0x0003 the key is 0x0001000000020003, and a negative keyLow
    // contributes only its low 16 bits.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long objectKey = key ^ 0x7156b7d866b7L;
    // Splits the derived key back into the char, int, int shape the object walker takes; the same
    // three shifts appear wherever a key is handed down.
    int objectHigh = (int) (objectKey >>> 48);
    int objectMiddle = (int) (objectKey << 16 >>> 32);
    int objectLow = (int) (objectKey << 48 >>> 48);
    // parseJson starts no walk when this is non-null, and the walkers below test it the same way
    // before their main paths.
    String[] flow = FlowState.current();
    try {
      JsonParser p = new JsonFactory().createParser(in);
      try {
        // nextToken moves onto the first token so the object walker can test currentToken; empty
        // input gives null and nothing is walked.
        if (flow == null && p.nextToken() != null) {
          Object[] args = CodeWithMeReflection.args(null, (char) objectHigh, objectMiddle, objectLow, p, listener);
          Method method = CodeWithMeReflection.method(-3609415891876746192L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            // Method.invoke wraps whatever the target throws; unwrapping rethrows the original, so
            // an EventRecord from deep in the walk reaches the outer catch and other failures
            // reach the caller as their own type.
            throw e.getTargetException();
          }
        }
      }
      catch (Throwable t) {
        // close the parser, keeping a failed close as a suppressed exception
        if (keyMiddle > 0 && (flow != null || p != null)) {
          try {
            p.close();
          }
          catch (Throwable closeError) {
            t.addSuppressed(closeError);
          }
        }
        // asThrowable returns its argument unchanged, so the original failure is rethrown after
        // the close attempt.
        throw asThrowable(t);
      }
      // On the normal path the parser is closed here, once the walk has finished.
      if (flow != null || p != null) {
        p.close();
      }
    }
    catch (EventRecord ignored) {
    }
    // Also reached after an early stop: the EventRecord passes through the inner catch, which
    // closes the parser when keyMiddle is positive, and is then swallowed by the outer catch.
    return listener;
  }

  /**
   * Handles one object whose START_OBJECT is the current token: it asks the listener whether to
   * enter it, walks or skips the fields, then reports the end and leaves the parser on the token
   * after END_OBJECT. Any other current token goes to the call shaped like throwUnexpectedToken.
   */
  private static void walkObject(String name, char keyHigh, int keyMiddle, int keyLow, JsonParser p, Listener listener) throws IOException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Each child key is this key XORed with its own constant, so the callee can rebuild the key
      // its own reflective lookups need.
      long startKey = key ^ 0x6e30228d9c6cL;
      long fieldsKey = key ^ 0x5df20657ddd1L;
      long endKey = key ^ 0x5e3c2ff2c5c2L;
      long unexpectedKey = key ^ 0x2adafa39e2ddL;
      String[] flow = FlowState.current();
      JsonToken token = p.currentToken();
      if (flow == null && token == JsonToken.START_OBJECT) {
        Object[] args = CodeWithMeReflection.args(startKey, name);
        Method method = CodeWithMeReflection.method(-6079687983690309487L, key);
        boolean started;
        try {
          // The listener call with the start key and the name answers whether the object's
          // contents should be delivered.
          started = (Boolean) method.invoke(listener, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (started) {
          // Steps past START_OBJECT so the field walk starts on the first FIELD_NAME or, for {},
          // directly on END_OBJECT.
          p.nextToken();
          args = CodeWithMeReflection.args(p, fieldsKey, listener);
          method = CodeWithMeReflection.method(-6079636210351536871L, key);
          try {
            // Arguments match walkFields, which returns with END_OBJECT as the current token when
            // the object closes normally.
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // skipChildren moves to the matching END_OBJECT without reporting anything, so both
          // branches meet on the same token.
          p.skipChildren();
        }
        token = p.currentToken();
        // The end check runs only for a positive keyMiddle; otherwise the method returns with
        // END_OBJECT still current.
        if (keyMiddle > 0) {
          if (token == JsonToken.END_OBJECT) {
            args = CodeWithMeReflection.args(name, endKey);
            method = CodeWithMeReflection.method(-6079509357836354942L, key);
            boolean ended;
            try {
              ended = (Boolean) method.invoke(listener, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A true answer moves past END_OBJECT for the caller; false stops the whole walk
            // through EventRecord, caught in parseJson.
            if (ended) {
              p.nextToken();
              return;
            }
            throw new EventRecord();
          }
          // Any token other than END_OBJECT here, such as END_ARRAY ending the field walk, is
          // reported with the unexpected-token key.
          args = CodeWithMeReflection.args(token, unexpectedKey);
          method = CodeWithMeReflection.method(-6079491909429883678L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      }
      Object[] args = CodeWithMeReflection.args(token, unexpectedKey);
      Method method = CodeWithMeReflection.method(-6079491909429883678L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // Catching Throwable and rethrowing through sneakyThrow lets unwrapped target exceptions of
      // any type leave a method that declares only IOException.
      throw sneakyThrow(t);
    }
  }

  /**
   * Loops over name/value pairs until the object closes: each FIELD_NAME is read, the parser moves
   * to its value, and a call shaped like walkScalar handles the value and leaves the parser on the
   * next token.
   */
  private static void walkFields(JsonParser p, long key, Listener listener) throws IOException {
    try {
      long valueKey = key ^ 0x3c7ea5445b7L;
      long unexpectedKey = key ^ 0x7728fc6e3f0cL;
      String[] flow = FlowState.current();
      do {
        JsonToken token = p.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = p.getCurrentName();
          // Moving to the value first means the value walker sees the value's own first token as
          // current.
          p.nextToken();
          Object[] args = CodeWithMeReflection.args(fieldName, valueKey, p, listener);
          Method method = CodeWithMeReflection.method(8534587988136430621L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a non-null flow the loop body runs only once.
          if (flow != null) {
            return;
          }
          continue;
        }
        // END_OBJECT is left current so walkObject can run its end check.
        if (token == JsonToken.END_OBJECT && flow == null) {
          return;
        }
        // END_ARRAY ends the loop only for a non-negative key.
        if (key >= 0L && flow == null && token == JsonToken.END_ARRAY) {
          return;
        }
        // Any other token goes to the unexpected-token call with this method's derived key.
        Object[] args = CodeWithMeReflection.args(token, unexpectedKey);
        Method method = CodeWithMeReflection.method(8534342887448891699L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      while (flow == null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Dispatches one value on its current token: scalars go to the listener as text, START_OBJECT to
   * an object walk and START_ARRAY to an array walk, each branch with its own derived key.
   * Anything else becomes a message made of a table string plus the token name, passed to a call
   * shaped like throwParseError.
   */
  private static void walkScalar(String name, long key, JsonParser p, Listener listener) throws IOException {
    try {
      long scalarKey = key ^ 0x12fe88e2cc5bL;
      int scalarHigh = (int) (scalarKey >>> 48);
      int scalarMiddle = (int) (scalarKey << 16 >>> 32);
      int scalarLow = (int) (scalarKey << 48 >>> 48);
      long objectKey = key ^ 0x5e35ec039866L;
      int objectHigh = (int) (objectKey >>> 48);
      int objectMiddle = (int) (objectKey << 16 >>> 32);
      int objectLow = (int) (objectKey << 48 >>> 48);
      long arrayKey = key ^ 0x38f6b03373f3L;
      int arrayHigh = (int) (arrayKey >>> 48);
      int arrayMiddle = (int) (arrayKey << 16 >>> 32);
      int arrayLow = (int) (arrayKey << 48 >>> 48);
      String[] flow = FlowState.current();
      JsonToken token = p.currentToken();
      // isScalarValue covers strings, numbers, booleans and null, and getText gives each as text,
      // so true arrives as "true".
      if (flow == null && token.isScalarValue()) {
        Object[] args = CodeWithMeReflection.args(name, (char) scalarHigh, p.getText(), scalarMiddle, scalarLow);
        Method method = CodeWithMeReflection.method(3691160218648642941L, key);
        boolean accepted;
        try {
          accepted = (Boolean) method.invoke(listener, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An accepted value moves the parser on; a false answer stops the walk with EventRecord.
        if (accepted) {
          p.nextToken();
          return;
        }
        throw new EventRecord();
      }
      // With a non-negative key and a null flow, START_OBJECT is walked as an object and the array
      // test below switches to START_ARRAY; otherwise the array call is tested against
      // START_OBJECT.
      JsonToken expected = JsonToken.START_OBJECT;
      if (key >= 0L && flow == null) {
        if (token == JsonToken.START_OBJECT) {
          Object[] args = CodeWithMeReflection.args(name, (char) objectHigh, objectMiddle, objectLow, p, listener);
          Method method = CodeWithMeReflection.method(3691236722421699297L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      if (token == expected) {
        Object[] args = CodeWithMeReflection.args(name, p, (char) arrayHigh, arrayMiddle, arrayLow, listener);
        Method method = CodeWithMeReflection.method(3730782557687193930L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a null flow the array walk ends the method here; otherwise execution falls through
        // to the message below.
        if (flow == null) {
          return;
        }
      }
      // The token's enum name is appended to the looked-up prefix, so an unexpected END_OBJECT
      // ends the message with "END_OBJECT".
      String tokenName = token.name();
      Object[] args = CodeWithMeReflection.args(lookupString(-881576820 - -(char) -18757, -881576820 - -30774,
              (int) key) + tokenName);
      Method method = CodeWithMeReflection.method(3730675127771461280L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Handles one array whose START_ARRAY is current: it asks the listener to enter it, then either
   * walks each element with a null name until END_ARRAY or skips the array. It then reports the
   * end and leaves the parser after END_ARRAY.
   */
  private static void walkArray(String name, JsonParser p, char keyHigh, int keyMiddle, int keyLow, Listener listener) throws IOException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long startKey = key ^ 0x6812e36b8cecL;
      int startHigh = (int) (startKey >>> 48);
      int startMiddle = (int) (startKey << 16 >>> 32);
      int startLow = (int) (startKey << 48 >>> 48);
      long elementKey = key ^ 0x38f6b03373f3L;
      long endKey = key ^ 0x3c3158b103c6L;
      long unexpectedKey = key ^ 0x4c19a6090948L;
      String[] flow = FlowState.current();
      JsonToken token = p.currentToken();
      if (flow == null && token == JsonToken.START_ARRAY) {
        // The start call gets the name and the start key split into char, int and int.
        Object[] args = CodeWithMeReflection.args(name, (char) startHigh, startMiddle, startLow);
        Method method = CodeWithMeReflection.method(4626498375257500383L, key);
        boolean started;
        try {
          started = (Boolean) method.invoke(listener, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (started) {
          p.nextToken();
          // currentToken is tested again after each element call, so [] makes no element calls,
          // and each element call must move the parser on for the loop to advance.
          while (p.currentToken() != JsonToken.END_ARRAY) {
            // Elements pass a null name because array entries carry none.
            args = CodeWithMeReflection.args(null, elementKey, p, listener);
            method = CodeWithMeReflection.method(4626544542669552217L, key);
            try {
              method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        else {
          p.skipChildren();
        }
        token = p.currentToken();
        // As in walkObject the end check is gated, here on a positive keyLow.
        if (keyLow > 0) {
          if (token == JsonToken.END_ARRAY) {
            args = CodeWithMeReflection.args(name, endKey);
            method = CodeWithMeReflection.method(4627271437712386779L, key);
            boolean ended;
            try {
              ended = (Boolean) method.invoke(listener, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (ended) {
              p.nextToken();
              return;
            }
            throw new EventRecord();
          }
          args = CodeWithMeReflection.args(token, unexpectedKey);
          method = CodeWithMeReflection.method(4626367329035544439L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      }
      Object[] args = CodeWithMeReflection.args(token, unexpectedKey);
      Method method = CodeWithMeReflection.method(4626367329035544439L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a message from a table string plus the token's enum name and passes it to a call shaped
   * like throwParseError.
   */
  private static void throwUnexpectedToken(JsonToken token, long key) throws IOException {
    try {
      String tokenName = token.name();
      // Only the low 32 bits of key reach lookupString as oid.
      Object[] args = CodeWithMeReflection.args(lookupString(-582081870 - -28491, 582081870 - (char) -10392, (int) key)
              + tokenName);
      Method method = CodeWithMeReflection.method(5295513721832573979L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Throws ParseError carrying the given message; reflective callers rethrow it unwrapped.
   */
  private static void throwParseError(String message) throws IOException {
    throw new ParseError(message);
  }

  /**
   * Runs a parse with a new Carrier, holding the property name and handler, as the listener, in
   * parseJson's argument order. It then reads one field of the returned Carrier reflectively and
   * returns it as a String.
   */
  public static Object readStringProperty(byte[] in, Handler handler, String name, long key) throws Throwable {
    long carrierKey = key ^ 0x5910f768e016L;
    int carrierHigh = (int) (carrierKey >>> 48);
    int carrierMiddle = (int) (carrierKey << 16 >>> 32);
    int carrierLow = (int) (carrierKey << 48 >>> 48);
    long argsKey = key ^ 0x7e01056f29f6L;
    Object[] args = CodeWithMeReflection.args((char) (int) (argsKey >>> 48), (int) (argsKey << 16 >>> 32), in,
            new Carrier((char) carrierHigh, carrierMiddle, name, handler, carrierLow), (int) (argsKey << 48 >>> 48));
    Method method = CodeWithMeReflection.method(-2008628909709583916L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The cast relies on the parse call handing back the listener it received, as parseJson does.
    Carrier carrier = (Carrier) result;
    return (String) CodeWithMeReflection.field(-2009133780309059659L, key).get(carrier);
  }

  /**
   * Works like readStringProperty but with a Dispatcher built from the handler and the extra
   * handlers. After the parse, a method of the returned Dispatcher is invoked with a derived key,
   * and its result is returned.
   */
  public static Object invokeWithArgs(byte[] data, long key, Handler handler, Handler... handlers) throws Throwable {
    long dispatcherKey = key ^ 0x1b0e83421b9cL;
    long argsKey = key ^ 0xac39b45ab58L;
    int argsHigh = (int) (argsKey >>> 48);
    int argsMiddle = (int) (argsKey << 16 >>> 32);
    int argsLow = (int) (argsKey << 48 >>> 48);
    long callKey = key ^ 0x67777cd71ce0L;
    Object[] args = CodeWithMeReflection.args((char) argsHigh, argsMiddle, data,
            new Dispatcher(dispatcherKey, handlers, handler), argsLow);
    Method method = CodeWithMeReflection.method(7399869817379134330L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Dispatcher dispatcher = (Dispatcher) result;
    Object[] callArgs = CodeWithMeReflection.args(callKey);
    Method call = CodeWithMeReflection.method(7399446712800050776L, key);
    try {
      return call.invoke(dispatcher, callArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Rebuilds the key and forwards input and handler with a null name and a derived key, in
   * readStringProperty's argument order.
   */
  public static Object invokeDecoded(char keyHigh, int keyMiddle, int keyLow, byte[] in, Handler handler) throws Throwable {
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    Object[] args = CodeWithMeReflection.args(in, handler, null, key ^ 0x32587714ef3cL);
    Method method = CodeWithMeReflection.method(869169316940117118L, key);
    try {
      return method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Holds the table strings after the static initializer's pass; lookupString applies a second,
   * per-entry decoding.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings; an entry stays null until lookupString first decodes it, and
   * later lookups return the cached interned string.
   */
  private static final String[] decodedCache;

  private static Throwable asThrowable(Throwable error) {return error;}

  // decodes the string table: chunks whose lengths follow each chunk
  static {
    // Two slots; the loop fills one per chunk.
    String[] table = new String[2];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk length is fixed; each later length is read from the char that follows the
    // previous chunk.
    char chunkLength = '\u0011';
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 68;
            break;
          case 1:
            mask = 118;
            break;
          case 2:
            mask = 15;
            break;
          case 3:
            mask = 72;
            break;
          case 4:
            mask = 21;
            break;
          case 5:
            mask = 35;
            break;
          default:
            mask = 100;
            break;
        }
        // Each char is XORed with 52 XOR a mask that repeats every seven positions, so index 7
        // uses the same mask as index 0.
        chars[index] = (char) (chars[index] ^ (52 ^ mask));
        index++;
      }
      while (index < chars.length);
      table[count++] = new String(chars).intern();
      // The offset jumps past the chunk, and reaching the data length ends the loop; otherwise the
      // char there is the next length, and the pre-increment above skips over it.
      if ((offset += chunkLength) >= dataLength) {
        break;
      }
      chunkLength = data.charAt(offset);
    }
    encodedStrings = table;
    decodedCache = new String[2];
  }

  // decodes one entry of the string table on first use and caches it
  private static String lookupString(int codeHigh, int codeLow, int oid) {
    // The index is the low 16 bits of codeHigh, oid and a fixed constant XORed together.
    int n = (codeHigh ^ oid ^ 0xffffdc01) & 0xffff;
    if (decodedCache[n] == null) {
      char[] chars = encodedStrings[n].toCharArray();
      int[] arr7 = new int[]{
        3, 228, 77, 131, 94, 34, 25, 176, 253, 184, 85, 126, 112, 14,
        28, 82, 50, 108, 118, 122, 226, 102, 96, 53, 223, 59, 88, 138,
        81, 75, 99, 192, 124, 141, 207, 130, 144, 136, 229, 163, 29, 133,
        149, 186, 191, 121, 93, 41, 116, 54, 235, 215, 125, 69, 151, 47,
        154, 189, 242, 146, 89, 251, 60, 55, 167, 227, 45, 198, 181, 203,
        128, 153, 243, 12, 162, 49, 237, 206, 140, 164, 15, 148, 250, 142,
        143, 134, 95, 42, 220, 115, 35, 185, 20, 177, 26, 157, 199, 213,
        196, 204, 158, 117, 208, 56, 101, 252, 156, 247, 137, 9, 172, 155,
        236, 80, 160, 194, 245, 210, 83, 224, 233, 46, 11, 63, 214, 178,
        38, 62, 119, 127, 30, 61, 105, 234, 73, 44, 0, 217, 66, 132,
        111, 6, 32, 110, 180, 22, 40, 114, 24, 212, 10, 195, 21, 159,
        48, 135, 64, 168, 174, 200, 84, 249, 254, 129, 36, 197, 187, 255,
        4, 13, 71, 97, 58, 86, 16, 166, 216, 106, 91, 87, 8, 107,
        78, 5, 2, 123, 31, 152, 202, 18, 238, 57, 65, 43, 74, 17,
        68, 221, 209, 92, 7, 19, 225, 104, 51, 70, 67, 175, 147, 244,
        33, 246, 169, 171, 201, 27, 23, 52, 231, 241, 37, 139, 205, 218,
        211, 120, 76, 188, 170, 182, 150, 145, 232, 100, 230, 222, 179, 190,
        183, 103, 219, 173, 239, 72, 98, 193, 113, 109, 240, 79, 161, 90, 1, 165, 248, 39
      };
      // The low byte of the first encoded char picks a shift from this 256-entry table, so any
      // char value stays in range.
      int shift = arr7[chars[0] & 0xff];
      int mixed = codeLow ^ oid;
      // Even positions start from the low byte of codeLow ^ oid and odd ones from the next byte,
      // each minus the shift and wrapped into 0..255; a low byte of 10 with shift 20 gives -10,
      // then 246.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // After each char the key is rotated right by three within eight bits and XORed with the
          // decoded char, so 0x81 rotates to 0x30; each output therefore depends on every earlier
          // char of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedCache[n] = new String(chars).intern();
    }
    return decodedCache[n];
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The declared RuntimeException is never returned; it lets callers write throw sneakyThrow(t)
    // so the compiler treats the path as ended, and the erased cast lets checked exceptions pass
    // without being declared.
    throw (T) thrown;
  }
}
