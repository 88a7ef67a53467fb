/*
 * Walks a Jackson JsonParser over a byte array and reports objects, arrays and scalar values to a
 * JsonHandler, descending from the top-level object into fields, values and nested arrays. Each
 * step between the readers, and each handler callback, goes through a method that
 * ReflectionSupport resolves from a constant and a 64-bit key, and the argument lists match the
 * readers below. Every caller derives the callee's key by XOR-ing its own key with a fixed
 * constant, and passes it either whole or split into int, char and int parts. A callback that
 * returns false ends the parse with ParseAbortException, which read absorbs. Message prefixes come
 * from a string table that the static block unmasks once and decode finishes lazily.
 */
package com.intellij.ide.cache;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Streams JSON tokens from a byte buffer into a {@link JsonHandler}. Nested reads and handler
 * callbacks are dispatched reflectively; each call derives its keys from the caller's key.
 */
@ApiStatus.Internal
public final class JsonReflectiveParser {
  /**
   * Unmasked chunks produced by the static block. decode indexes into this table, and each entry
   * still needs decode's second, key-dependent pass before it is readable.
   */
  private static final String[] stringTable;

  /**
   * Lazily filled results of decode, one slot per stringTable index. A null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] decodedCache;

  static {
    // Splits a packed string into length-prefixed chunks. The first width is the initial value of
    // width, and each later width is the char right after the previous chunk. Each chunk is XOR-ed
    // with a mask that cycles every 7 positions and is then stored in tmp.
    String[] tmp = new String[2];
    int k = 0;
    String blob = "";
    int total = blob.length();
    char width = '\u0011';
    int off = -1;
    while (true) {
      off++;
      // off is pre-incremented at the top of the loop, so the first chunk starts at index 0. After
      // that, each increment steps over the width char that was read at the bottom of the loop.
      char[] chars = blob.substring(off, off + width).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask depends only on the position within the chunk, cycling through seven values,
        // and it is combined with 111 before the XOR. Position 7 therefore reuses position 0's
        // mask.
        switch (i % 7) {
          case 0: {
            mask = 115;
            break;
          }
          case 1: {
            mask = 86;
            break;
          }
          case 2: {
            mask = 78;
            break;
          }
          case 3: {
            mask = 38;
            break;
          }
          case 4: {
            mask = 40;
            break;
          }
          case 5: {
            mask = 69;
            break;
          }
          default: {
            mask = 65;
            break;
          }
        }
        chars[i] = (char) (chars[i] ^ (111 ^ mask));
        i++;
      } while (i < chars.length);
      // Interning makes every chunk share the canonical String instance for its text.
      String data = new String(chars).intern();
      tmp[k++] = data;
      off += width;
      if (off >= total) {
        break;
      }
      // The char just past a chunk gives the next chunk's length, and the increment at the loop
      // top then skips over that length char.
      width = blob.charAt(off);
    }
    stringTable = tmp;
    // Same size as stringTable, so decode can use one index for both arrays.
    decodedCache = new String[2];
  }

  public static Object parse(long key, byte[] data, ParseSpec spec) throws Throwable {
    // Splitting a long key into parts works like this: for 0x00001234ABCD5678, the high part is
    // 0x1234 (bits 32 and up), the middle char is 0xABCD (bits 16 to 31) and the low part is
    // 0x5678 (bits 0 to 15).
    long textKey = key ^ 0x2b816c11f27fL;
    // The trailing null is passed in the last slot of parseText's parameter list, so a plain parse
    // runs with no path.
    Object[] args = ReflectionSupport.args(data, spec, (int) (textKey >>> 32), (char) (int) (textKey << 32 >>> 48),
                                           (int) (textKey << 48 >>> 48), null);
    Method method = ReflectionSupport.method(-4457934540791055804L, key);
    try {
      // InvocationTargetException is unwrapped so callers see the exception the target threw, not
      // the reflection wrapper.
      return method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  public static Object parseText(byte[] data, ParseSpec spec, int keyHigh, char keyMid, int keyLow, String path)
    throws Throwable {
    // Rebuilds the 64-bit key from its three parts. The shifts place keyMid in bits 16 to 31, and
    // `<< 48 >>> 48` keeps only the low 16 bits of keyLow. With parts 0x1234, 0xABCD and 0x5678
    // this gives 0x00001234ABCD5678.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // handlerKey goes into the TextHandler, and readKey is split to drive the reflective read.
    // Both are derived from the same rebuilt key, so a wrong part changes both.
    long handlerKey = key ^ 0x72e8823a9d4eL;
    long readKey = key ^ 0x71a6a7ed8f5eL;
    Object[] args = ReflectionSupport.args(data, new TextHandler(path, spec, handlerKey), (int) (readKey >>> 32),
                                           (char) (int) (readKey << 32 >>> 48), (int) (readKey << 48 >>> 48));
    Method method = ReflectionSupport.method(4007391080841223887L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The reflective call must return the TextHandler it was given. Any other result fails here
    // with ClassCastException.
    TextHandler handler = (TextHandler) result;
    // Reads a field of the filled handler through reflection and casts it to String. That string
    // is the result of parseText.
    return (String) ReflectionSupport.field(4007471609101360144L, key).get(handler);
  }

  public static Object parseComposite(long key, byte[] data, ParseSpec spec, ParseSpec... specs) throws Throwable {
    // Three keys are derived: handlerKey is split into the CompositeHandler's constructor
    // arguments, readKey drives the read, and resultKey is passed to the call that extracts the
    // result from the handler.
    long handlerKey = key ^ 0x7e8740b5b30aL;
    int handlerHigh = (int) (handlerKey >>> 32);
    int handlerMid = (int) (handlerKey << 32 >>> 48);
    int handlerLow = (int) (handlerKey << 48 >>> 48);
    long readKey = key ^ 0x2797c868a7faL;
    int readHigh = (int) (readKey >>> 32);
    int readMid = (int) (readKey << 32 >>> 48);
    int readLow = (int) (readKey << 48 >>> 48);
    long resultKey = key ^ 0x3b56cb4a661L;
    // In the constructor call, specs comes before spec and the low part comes last. This order
    // differs from this method's own parameter order.
    Object[] args = ReflectionSupport.args(data, new CompositeHandler(handlerHigh, (char) handlerMid, specs, spec, handlerLow),
                                           readHigh, (char) readMid, readLow);
    Method method = ReflectionSupport.method(2249911702409262699L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The handler filled by the read is the target of a second reflective call, and that call's
    // return value is what parseComposite returns.
    CompositeHandler handler = (CompositeHandler) result;
    Object[] resultArgs = ReflectionSupport.args(resultKey);
    Method resultMethod = ReflectionSupport.method(2250088357118604650L, key);
    try {
      return resultMethod.invoke(handler, resultArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static JsonHandler read(byte[] data, JsonHandler handler, int keyHigh, char keyMid, int keyLow) throws Throwable {
    // Creates the Jackson parser over the whole buffer. try-with-resources closes it on every
    // exit, including an abort, before the catch below runs.
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long objectKey = key ^ 0x2bbea86b3c93L;
    try (JsonParser parser = new JsonFactory().createParser(data)) {
      // A null first token means the input holds no tokens. In that case nothing is read and the
      // handler comes back untouched.
      if (parser.nextToken() != null) {
        // The top-level object gets a null name, so the handler's begin and end callbacks see null
        // for the root.
        Object[] args = ReflectionSupport.args(null, objectKey, parser, handler);
        Method method = ReflectionSupport.method(-5133118008798554389L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (ParseAbortException ex) {
      // parse stopped by the handler
    }
    // Returns the handler on normal completion and after an abort alike. Whatever the handler
    // collected before a callback returned false stays in it.
    return handler;
  }

  /**
   * Precondition: the current token is START_OBJECT. On normal return the parser stands on the
   * token after the matching END_OBJECT, so readFields can keep looping over its siblings.
   */
  private static void readObject(String name, long key, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      long beginKey = key ^ 0x64961c2e383aL;
      long fieldsKey = key ^ 0x38c20067fe7fL;
      long endKey = key ^ 0x62a01e7c9e75L;
      long errorKey = key ^ 0x51879cd618feL;
      int errorHigh = (int) (errorKey >>> 32);
      int errorMid = (int) (errorKey << 32 >>> 48);
      int errorLow = (int) (errorKey << 48 >>> 48);
      JsonToken token = parser.currentToken();
      // A non-object token is passed to the error method, and this method returns without calling
      // any handler method.
      if (token != JsonToken.START_OBJECT) {
        Object[] args = ReflectionSupport.args(errorHigh, (char) errorMid, errorLow, token);
        Method method = ReflectionSupport.method(-8910721124900770674L, key);
        try {
          method.invoke(null, args);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] beginArgs = ReflectionSupport.args(name, beginKey);
      Method beginMethod = ReflectionSupport.method(-8910502640345056511L, key);
      boolean accepted;
      try {
        // The begin callback must return a non-null Boolean. Unboxing a null result throws
        // NullPointerException.
        accepted = (Boolean) beginMethod.invoke(handler, beginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (accepted) {
        // Advances from START_OBJECT to the first FIELD_NAME, or to END_OBJECT for an empty
        // object. readFields expects to start there.
        parser.nextToken();
        Object[] args = ReflectionSupport.args(fieldsKey, parser, handler);
        Method method = ReflectionSupport.method(-8910825328890091074L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // If the handler declines the object, skipChildren jumps to the matching END_OBJECT. The
        // check below and the end callback still run for a skipped object.
        parser.skipChildren();
      }
      // Both paths should leave END_OBJECT as the current token. readFields stops on END_OBJECT or
      // END_ARRAY, so this check catches the END_ARRAY case.
      token = parser.currentToken();
      if (token != JsonToken.END_OBJECT) {
        Object[] args = ReflectionSupport.args(errorHigh, (char) errorMid, errorLow, token);
        Method method = ReflectionSupport.method(-8910721124900770674L, key);
        try {
          method.invoke(null, args);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The end callback takes the key first and then the name, which is the reverse of the begin
      // callback's order.
      Object[] endArgs = ReflectionSupport.args(endKey, name);
      Method endMethod = ReflectionSupport.method(-8910901205589634448L, key);
      boolean ended;
      try {
        ended = (Boolean) endMethod.invoke(handler, endArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (ended) {
        // Moves past END_OBJECT, so the caller's loop sees the next sibling token.
        parser.nextToken();
        return;
      }
      // A false result from the end callback stops the whole parse. The exception passes up
      // through each reflective frame until read catches it.
      throw new ParseAbortException();
    } catch (Throwable throwable) {
      // Every Throwable, including ParseAbortException and the errors unwrapped above, is rethrown
      // unchanged despite the IOException-only signature. Callers higher up can therefore unwrap
      // it back to its original type.
      throw sneakyThrow(throwable);
    }
  }

  private static void readFields(long key, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      long valueKey = key ^ 0x6d6f78868306L;
      int valueHigh = (int) (valueKey >>> 32);
      int valueMid = (int) (valueKey << 32 >>> 48);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long errorKey = key ^ 0x69459cb1e681L;
      int errorHigh = (int) (errorKey >>> 32);
      int errorMid = (int) (errorKey << 32 >>> 48);
      int errorLow = (int) (errorKey << 48 >>> 48);
      // Starts on the token after START_OBJECT and returns with END_OBJECT or END_ARRAY as the
      // current token. readObject then checks which of the two it is.
      while (true) {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = parser.currentName();
          // Moves from FIELD_NAME to the value. The value reader leaves the parser on the token
          // after the value, normally the next FIELD_NAME or END_OBJECT.
          parser.nextToken();
          Object[] args = ReflectionSupport.args(fieldName, parser, valueHigh, (char) valueMid, valueLow, handler);
          Method method = ReflectionSupport.method(8802757639518700695L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          continue;
        }
        // Neither end token is consumed, because readObject verifies and advances past it.
        if (token == JsonToken.END_OBJECT) {
          return;
        }
        if (token == JsonToken.END_ARRAY) {
          return;
        }
        // Any other token, such as a stray scalar, is handed to the error method with this
        // method's error key parts.
        Object[] args = ReflectionSupport.args(errorHigh, (char) errorMid, errorLow, token);
        Method method = ReflectionSupport.method(8802842490599084785L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static void readValue(String name, JsonParser parser, int keyHigh, char keyMid, int keyLow, JsonHandler handler)
    throws IOException {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long scalarKey = key ^ 0x9e1bcb6920aL;
      long objectKey = key ^ 0x55ad78e17d79L;
      // The readArray code XORs this same constant back in to get its element key: (key ^ C) ^ C =
      // key. Array elements are therefore read with the same key as the readValue call that found
      // the array.
      long arrayKey = key ^ 0x1dda16b02115L;
      JsonToken token = parser.currentToken();
      // Scalars are strings, numbers, booleans and null. Each one is passed to the handler as text
      // from getText, so a number arrives as its literal text, for example "12.5".
      if (token.isScalarValue()) {
        Object[] args = ReflectionSupport.args(scalarKey, name, parser.getText());
        Method method = ReflectionSupport.method(-491401811077117766L, key);
        boolean accepted;
        try {
          accepted = (Boolean) method.invoke(handler, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Accepting a scalar moves the parser onto the next field name or closing token. A false
        // result aborts the whole parse instead.
        if (accepted) {
          parser.nextToken();
          return;
        }
        throw new ParseAbortException();
      }
      // Objects and arrays are delegated, and each delegate leaves the parser past the closing
      // token.
      if (token == JsonToken.START_OBJECT) {
        Object[] args = ReflectionSupport.args(name, objectKey, parser, handler);
        Method method = ReflectionSupport.method(-492583073797597439L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      if (token == JsonToken.START_ARRAY) {
        Object[] args = ReflectionSupport.args(arrayKey, name, parser, handler);
        Method method = ReflectionSupport.method(-491314591644420553L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      String tokenName = token.name();
      // Any other token (FIELD_NAME, END_OBJECT or END_ARRAY, for example) is reported as a
      // decoded prefix followed by the token's enum name.
      Object[] args = ReflectionSupport.args(decode(1724619060 - (char) -29427, 1724619060 - 10462, (int) key) + tokenName);
      Method method = ReflectionSupport.method(-491276891449523061L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static void readArray(long key, String name, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      long beginKey = key ^ 0x7e2ff29aa3c7L;
      // Cancels the constant readValue applied, so valueKey equals the key of the readValue call
      // that dispatched here.
      long valueKey = key ^ 0x1dda16b02115L;
      int valueHigh = (int) (valueKey >>> 32);
      int valueMid = (int) (valueKey << 32 >>> 48);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long endKey = key ^ 0x1619ac897abdL;
      long errorKey = key ^ 0x19f0f2874492L;
      int errorHigh = (int) (errorKey >>> 32);
      int errorMid = (int) (errorKey << 32 >>> 48);
      int errorLow = (int) (errorKey << 48 >>> 48);
      JsonToken token = parser.currentToken();
      // A non-array token is sent to the error method, and this method returns without calling any
      // handler method.
      if (token != JsonToken.START_ARRAY) {
        Object[] args = ReflectionSupport.args(errorHigh, (char) errorMid, errorLow, token);
        Method method = ReflectionSupport.method(-2865826280548781854L, key);
        try {
          method.invoke(null, args);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] beginArgs = ReflectionSupport.args(name, beginKey);
      Method beginMethod = ReflectionSupport.method(-2866244766463344842L, key);
      boolean accepted;
      try {
        accepted = (Boolean) beginMethod.invoke(handler, beginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Elements are read with a null name. Each value reader consumes one element, including
      // nested objects and arrays, so the loop ends when it reaches the array's END_ARRAY.
      if (accepted) {
        parser.nextToken();
        while (parser.currentToken() != JsonToken.END_ARRAY) {
          Object[] args = ReflectionSupport.args(null, parser, valueHigh, (char) valueMid, valueLow, handler);
          Method method = ReflectionSupport.method(-2865734283196569980L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } else {
        // A declined array is skipped to its matching END_ARRAY, and the end callback still runs.
        parser.skipChildren();
      }
      token = parser.currentToken();
      if (token != JsonToken.END_ARRAY) {
        Object[] args = ReflectionSupport.args(errorHigh, (char) errorMid, errorLow, token);
        Method method = ReflectionSupport.method(-2865826280548781854L, key);
        try {
          method.invoke(null, args);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Unlike readObject, the array end callback takes the name first and then the key.
      Object[] endArgs = ReflectionSupport.args(name, endKey);
      Method endMethod = ReflectionSupport.method(-2866126499067733283L, key);
      boolean ended;
      try {
        ended = (Boolean) endMethod.invoke(handler, endArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (ended) {
        // Moves past END_ARRAY so the enclosing field or element loop continues from the next
        // token.
        parser.nextToken();
        return;
      }
      throw new ParseAbortException();
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static void reportUnexpectedToken(int keyHigh, char keyMid, int keyLow, JsonToken token) throws IOException {
    try {
      // Rebuilds the key from its parts in the same way as the other readers. Only its low 32 bits
      // reach decode.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      String tokenName = token.name();
      // The message is a decoded prefix followed by the token's enum name. It is passed to a
      // method resolved from this key, and that method is expected to throw.
      Object[] args = ReflectionSupport.args(decode(-2097382140 - 4963, 2097382140 + 15527, (int) key) + tokenName);
      Method method = ReflectionSupport.method(-7158007133785792244L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Turns a message into a DecodeException. Because the method never returns normally, its
   * caller's flow ends here.
   */
  private static void fail(String s) throws IOException {
    throw new DecodeException(s);
  }

  private static String decode(int id, int seedBase, int key) {
    // Picks a table slot from the id XOR-ed with the key and a fixed mask, keeping the low 16
    // bits. The same id with a different key selects a different slot.
    int index = (id ^ key ^ 0xfffff1ad) & 0xffff;
    // Each slot is decoded at most once by a single caller. Later calls return the cached,
    // interned string.
    if (decodedCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int shift;
      // The low byte of the first char selects a per-string offset from a fixed 256-entry table.
      // Values above 254 fall to the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 246; break;
        case 1: shift = 40; break;
        case 2: shift = 97; break;
        case 3: shift = 232; break;
        case 4: shift = 51; break;
        case 5: shift = 214; break;
        case 6: shift = 5; break;
        case 7: shift = 156; break;
        case 8: shift = 233; break;
        case 9: shift = 4; break;
        case 10: shift = 119; break;
        case 11: shift = 34; break;
        case 12: shift = 93; break;
        case 13: shift = 102; break;
        case 14: shift = 20; break;
        case 15: shift = 241; break;
        case 16: shift = 16; break;
        case 17: shift = 153; break;
        case 18: shift = 200; break;
        case 19: shift = 215; break;
        case 20: shift = 149; break;
        case 21: shift = 237; break;
        case 22: shift = 60; break;
        case 23: shift = 127; break;
        case 24: shift = 52; break;
        case 25: shift = 17; break;
        case 26: shift = 10; break;
        case 27: shift = 98; break;
        case 28: shift = 159; break;
        case 29: shift = 54; break;
        case 30: shift = 124; break;
        case 31: shift = 114; break;
        case 32: shift = 64; break;
        case 33: shift = 99; break;
        case 34: shift = 170; break;
        case 35: shift = 95; break;
        case 36: shift = 143; break;
        case 37: shift = 49; break;
        case 38: shift = 192; break;
        case 39: shift = 94; break;
        case 40: shift = 67; break;
        case 41: shift = 130; break;
        case 42: shift = 152; break;
        case 43: shift = 220; break;
        case 44: shift = 80; break;
        case 45: shift = 77; break;
        case 46: shift = 29; break;
        case 47: shift = 121; break;
        case 48: shift = 23; break;
        case 49: shift = 101; break;
        case 50: shift = 253; break;
        case 51: shift = 147; break;
        case 52: shift = 134; break;
        case 53: shift = 19; break;
        case 54: shift = 85; break;
        case 55: shift = 103; break;
        case 56: shift = 186; break;
        case 57: shift = 195; break;
        case 58: shift = 73; break;
        case 59: shift = 18; break;
        case 60: shift = 37; break;
        case 61: shift = 70; break;
        case 62: shift = 197; break;
        case 63: shift = 136; break;
        case 64: shift = 252; break;
        case 65: shift = 150; break;
        case 66: shift = 193; break;
        case 67: shift = 104; break;
        case 68: shift = 245; break;
        case 69: shift = 203; break;
        case 70: shift = 191; break;
        case 71: shift = 221; break;
        case 72: shift = 71; break;
        case 73: shift = 240; break;
        case 74: shift = 14; break;
        case 75: shift = 158; break;
        case 76: shift = 249; break;
        case 77: shift = 6; break;
        case 78: shift = 128; break;
        case 79: shift = 154; break;
        case 80: shift = 63; break;
        case 81: shift = 62; break;
        case 82: shift = 176; break;
        case 83: shift = 141; break;
        case 84: shift = 2; break;
        case 85: shift = 55; break;
        case 86: shift = 57; break;
        case 87: shift = 56; break;
        case 88: shift = 180; break;
        case 89: shift = 189; break;
        case 90: shift = 30; break;
        case 91: shift = 198; break;
        case 92: shift = 225; break;
        case 93: shift = 227; break;
        case 94: shift = 142; break;
        case 95: shift = 199; break;
        case 96: shift = 202; break;
        case 97: shift = 155; break;
        case 98: shift = 87; break;
        case 99: shift = 167; break;
        case 100: shift = 39; break;
        case 101: shift = 179; break;
        case 102: shift = 162; break;
        case 103: shift = 229; break;
        case 104: shift = 105; break;
        case 105: shift = 13; break;
        case 106: shift = 116; break;
        case 107: shift = 122; break;
        case 108: shift = 107; break;
        case 109: shift = 248; break;
        case 110: shift = 181; break;
        case 111: shift = 75; break;
        case 112: shift = 254; break;
        case 113: shift = 44; break;
        case 114: shift = 100; break;
        case 115: shift = 171; break;
        case 116: shift = 140; break;
        case 117: shift = 84; break;
        case 118: shift = 32; break;
        case 119: shift = 242; break;
        case 120: shift = 50; break;
        case 121: shift = 157; break;
        case 122: shift = 109; break;
        case 123: shift = 188; break;
        case 124: shift = 118; break;
        case 125: shift = 151; break;
        case 126: shift = 61; break;
        case 127: shift = 35; break;
        case 128: shift = 66; break;
        case 129: shift = 83; break;
        case 130: shift = 244; break;
        case 131: shift = 234; break;
        case 132: shift = 223; break;
        case 133: shift = 177; break;
        case 134: shift = 110; break;
        case 135: shift = 226; break;
        case 136: shift = 168; break;
        case 137: shift = 204; break;
        case 138: shift = 68; break;
        case 139: shift = 239; break;
        case 140: shift = 166; break;
        case 141: shift = 11; break;
        case 142: shift = 46; break;
        case 143: shift = 217; break;
        case 144: shift = 96; break;
        case 145: shift = 1; break;
        case 146: shift = 3; break;
        case 147: shift = 42; break;
        case 148: shift = 7; break;
        case 149: shift = 133; break;
        case 150: shift = 21; break;
        case 151: shift = 24; break;
        case 152: shift = 22; break;
        case 153: shift = 111; break;
        case 154: shift = 88; break;
        case 155: shift = 31; break;
        case 156: shift = 161; break;
        case 157: shift = 247; break;
        case 158: shift = 137; break;
        case 159: shift = 65; break;
        case 160: shift = 210; break;
        case 161: shift = 216; break;
        case 162: shift = 208; break;
        case 163: shift = 9; break;
        case 164: shift = 194; break;
        case 165: shift = 132; break;
        case 166: shift = 76; break;
        case 167: shift = 201; break;
        case 168: shift = 78; break;
        case 169: shift = 213; break;
        case 170: shift = 196; break;
        case 171: shift = 175; break;
        case 172: shift = 231; break;
        case 173: shift = 117; break;
        case 174: shift = 211; break;
        case 175: shift = 8; break;
        case 176: shift = 185; break;
        case 177: shift = 145; break;
        case 178: shift = 224; break;
        case 179: shift = 205; break;
        case 180: shift = 82; break;
        case 181: shift = 206; break;
        case 182: shift = 182; break;
        case 183: shift = 0; break;
        case 184: shift = 131; break;
        case 185: shift = 125; break;
        case 186: shift = 148; break;
        case 187: shift = 33; break;
        case 188: shift = 238; break;
        case 189: shift = 251; break;
        case 190: shift = 48; break;
        case 191: shift = 36; break;
        case 192: shift = 115; break;
        case 193: shift = 207; break;
        case 194: shift = 178; break;
        case 195: shift = 183; break;
        case 196: shift = 255; break;
        case 197: shift = 15; break;
        case 198: shift = 222; break;
        case 199: shift = 26; break;
        case 200: shift = 90; break;
        case 201: shift = 58; break;
        case 202: shift = 108; break;
        case 203: shift = 69; break;
        case 204: shift = 53; break;
        case 205: shift = 243; break;
        case 206: shift = 172; break;
        case 207: shift = 123; break;
        case 208: shift = 47; break;
        case 209: shift = 89; break;
        case 210: shift = 212; break;
        case 211: shift = 144; break;
        case 212: shift = 138; break;
        case 213: shift = 190; break;
        case 214: shift = 79; break;
        case 215: shift = 219; break;
        case 216: shift = 41; break;
        case 217: shift = 135; break;
        case 218: shift = 74; break;
        case 219: shift = 112; break;
        case 220: shift = 174; break;
        case 221: shift = 126; break;
        case 222: shift = 163; break;
        case 223: shift = 86; break;
        case 224: shift = 113; break;
        case 225: shift = 81; break;
        case 226: shift = 228; break;
        case 227: shift = 164; break;
        case 228: shift = 43; break;
        case 229: shift = 91; break;
        case 230: shift = 38; break;
        case 231: shift = 25; break;
        case 232: shift = 27; break;
        case 233: shift = 230; break;
        case 234: shift = 59; break;
        case 235: shift = 160; break;
        case 236: shift = 169; break;
        case 237: shift = 106; break;
        case 238: shift = 28; break;
        case 239: shift = 187; break;
        case 240: shift = 184; break;
        case 241: shift = 146; break;
        case 242: shift = 12; break;
        case 243: shift = 209; break;
        case 244: shift = 139; break;
        case 245: shift = 120; break;
        case 246: shift = 92; break;
        case 247: shift = 173; break;
        case 248: shift = 236; break;
        case 249: shift = 72; break;
        case 250: shift = 235; break;
        case 251: shift = 250; break;
        case 252: shift = 45; break;
        case 253: shift = 165; break;
        case 254: shift = 218; break;
        default: shift = 129; break;
      }
      // The seed's two low bytes become the starting keys for even and odd positions, each reduced
      // by the offset modulo 256.
      int seed = seedBase ^ key;
      // Subtraction can go negative, and adding 256 wraps it into 0 to 255. For example, a low
      // byte of 16 with offset 40 gives 16 - 40 = -24, which becomes 232.
      int evenKey = (seed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded chars
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // Rotates the 8-bit key right by 3 and XORs in the decoded char, so each output char
          // affects the key for the next char at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded text is interned and cached under the same index that selected the source
      // entry.
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  /**
   * The type parameter is inferred as RuntimeException at each call site, so checked exceptions
   * get past the compiler without being declared.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so the original throwable is rethrown as is. The method never
    // returns, and its return type lets callers write `throw sneakyThrow(...)`.
    throw (T) thrown;
  }
}
