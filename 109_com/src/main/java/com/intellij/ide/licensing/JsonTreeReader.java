/*
 * Streams a JSON document through a Jackson parser, walking objects, arrays and scalars and asking
 * a Counter whether each named value, object or array should be read, skipped or should end the
 * whole parse. Each step is reached by reflection: ReflectionHelper.findMethod resolves a method
 * from a fixed id together with the caller's long key, and every key passed on is that key XORed
 * with a per-call constant. The value readers share one rule: each must leave the parser on the
 * token after the value it handled, because the loops over fields and array elements never advance
 * the parser themselves. A Counter stops the parse by making a callback return false, which throws
 * StopParsing, and readDocument catches it and returns the consumer. Error text is built from
 * decode, which caches strings from the constants table by slot.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Streaming JSON reader on top of the Jackson parser.
 * <p>
 * Walks objects, arrays and scalar values and reports field names and values
 * to a {@link Counter}, which decides whether a value is read or skipped.
 */
@ApiStatus.Internal
public final class JsonTreeReader {
  /**
   * Strings built once by the static initializer; decode reads them by slot, and the array holds
   * two entries.
   */
  private static final String[] constants;
  /**
   * Per-slot memo of decode results, the same length as constants, filled lazily on the first call
   * for each slot.
   */
  private static final String[] decodedCache;

  /**
   * Packs the key bytes, a derived key and the Invocable into an argument array and calls the
   * static method resolved for this key.
   */
  public static Object read(long others, byte[] key, Invocable type) throws Throwable {
    // The long passed on is never the raw key but the key XORed with a fixed constant, so each
    // callee receives its own derived key.
    Object[] args = ReflectionHelper.packArgs(key, others ^ 0x1caf6a7e4194L, type, null);
    Method method = ReflectionHelper.findMethod(-1084752898887339166L, others);
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException e) {
      // Unwrapping the InvocationTargetException surfaces the callee's own exception, not the
      // reflection wrapper, so callers can catch the real type.
      throw e.getTargetException();
    }

  }

  /**
   * Reads the data into an InvocationState holding the given name and returns
   * the string field of that state.
   */
  public static Object readString(byte[] key, long others, Invocable type, String productName) throws Throwable {
    // Two derived keys: the first goes into the InvocationState, and the second is split into high
    // and low ints that wrap the key bytes in the argument list.
    long others1 = others ^ 0x63123264daa9L;
    long others2 = others ^ 0x536ceaa5991cL;
    // The split keeps the high 32 bits in the first int and the zero-extended low 32 bits in the
    // second; for 0x0000000500000007 that gives 5 and 7, and readDocument joins them back into one
    // long.
    Object[] args = ReflectionHelper.packArgs((int) (others2 >>> 32), key, new InvocationState(others1, productName, type), (int) (others2 << 32 >>> 32));
    Method method = ReflectionHelper.findMethod(-5285489988253778893L, others);
    Object obj;
    try {
      obj = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

    // The reflected call must return the same InvocationState type that was passed in, or this
    // cast throws ClassCastException.
    InvocationState state = (InvocationState) obj;
    // The field is resolved by id and the same key, then read from the returned state; a value
    // that is not a String fails the cast.
    return (String) ReflectionHelper.findField(-5285432221730122735L, others).get(state);
  }

  /**
   * Reads the data through a ProductPropertyAccessor built from the given codes, then calls an
   * instance method on the returned accessor and passes its result back.
   */
  public static Object readProperty(byte[] key, Invocable type, long others, Invocable... codes) throws Throwable {
    long others1 = others ^ 0x134ecfebe558L;
    long others2 = others ^ 0x32829718ff61L;
    // The key is XORed and split into high and low ints twice: once for the reading call and once
    // for the call on the accessor.
    int readHigh = (int) (others2 >>> 32);
    int readLow = (int) (others2 << 32 >>> 32);
    long others3 = others ^ 0x57def420dedL;
    int resultHigh = (int) (others3 >>> 32);
    int resultLow = (int) (others3 << 32 >>> 32);
    Object[] args = ReflectionHelper.packArgs(readHigh, key, new ProductPropertyAccessor(others1, codes, type), readLow);
    Method method = ReflectionHelper.findMethod(-3397038813661193650L, others);
    Object obj;
    try {
      obj = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

    // The accessor that comes back is the receiver of the second reflected call, so the first call
    // must return a ProductPropertyAccessor.
    ProductPropertyAccessor accessor = (ProductPropertyAccessor) obj;
    Object[] args1 = ReflectionHelper.packArgs(resultHigh, resultLow);
    Method method1 = ReflectionHelper.findMethod(-3396890575588279742L, others);
    try {
      // Unlike the earlier calls, this one is invoked on an instance, not statically, and its
      // result is returned unchanged.
      return method1.invoke(accessor, args1);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

  }

  /**
   * Parses the given JSON bytes and reads the top-level value into the consumer.
   * Parsing stopped by {@link StopParsing} still returns the consumer.
   */
  private static Counter readDocument(int keyHigh, byte[] key, Counter consumer, int keyLow) throws Throwable {
    // Rebuilds one long from the two ints; the low int is zero-extended by the shift pair, so
    // keyHigh 1 and keyLow -1 give 0x00000001FFFFFFFF and not a sign-filled value.
    long others = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    long others1 = others ^ 0x3e510b08655L;
    // Environment.marker() gates the parse: the walk runs only when it returns null, and otherwise
    // the parser is created and closed without being read.
    String flag = Environment.marker();
    try {
      JsonParser parser = new JsonFactory().createParser(key);
      try {
        // nextToken moves the parser onto the first token, which the value readers expect as the
        // current token; an empty input gives null and nothing is reported to the consumer.
        if (flag == null && parser.nextToken() != null) {
          Object[] args = ReflectionHelper.packArgs(null, parser, others1, consumer);
          Method method = ReflectionHelper.findMethod(3439263231434892845L, others);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

        }
      } catch (Throwable e) {
        // On a failure the parser is closed before the rethrow only when keyHigh is positive, and
        // any error from close is attached as suppressed so the first failure stays the one
        // thrown.
        if (keyHigh > 0) {
          try {
            parser.close();
          } catch (Throwable closeError) {
            e.addSuppressed(closeError);
          }
        }
        throw wrapError(e);
      }
      // Reached only when parsing finished without an exception; a StopParsing from the walk skips
      // this close and goes straight to the empty catch.
      parser.close();
    } catch (StopParsing stop) {
    }

    // The consumer is returned whether the document was fully read or cut short by StopParsing, so
    // callers read its collected state either way.
    return consumer;
  }

  /**
   * Reads a JSON object value. Its fields are read when the consumer accepts the
   * name, otherwise the object is skipped.
   */
  private static void readObjectValue(String name, JsonParser parser, long others, Counter consumer) throws IOException {
    try {
      // Derived keys: one for the accept callback, one for the field reader, one split into two
      // ints for the end callback, and one for the unexpected-token report.
      long others1 = others ^ 0x1da1c2233f60L;
      long others2 = others ^ 0x422864dfe5cL;
      long others3 = others ^ 0x58071c8356bL;
      int endHigh = (int) (others3 >>> 32);
      int endLow = (int) (others3 << 32 >>> 32);
      long others4 = others ^ 0x18ce4c3f888aL;
      String flag = Environment.marker();
      JsonToken token = parser.currentToken();
      // Only a START_OBJECT current token is handled here; any other token, or a non-null marker,
      // goes straight to the unexpected-token call at the end.
      if (flag == null && token == JsonToken.START_OBJECT) {
        Object[] args = ReflectionHelper.packArgs(others1, name);
        Method method = ReflectionHelper.findMethod(-6203523304720648449L, others);
        boolean accepted;
        try {
          // The consumer decides through a reflected call with the field name whether the object's
          // fields are walked; a null name arrives when the object is an array element.
          accepted = (Boolean) method.invoke(consumer, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (accepted) {
          // Moves past START_OBJECT so the field reader starts on the first FIELD_NAME, or on
          // END_OBJECT for an empty object.
          parser.nextToken();
          Object[] args1 = ReflectionHelper.packArgs(parser, others2, consumer);
          Method method1 = ReflectionHelper.findMethod(-6203308224695412108L, others);
          try {
            method1.invoke(null, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

        } else {
          // skipChildren leaves the parser on the matching END_OBJECT, so the end check below runs
          // the same way for skipped and read objects.
          parser.skipChildren();
        }

        token = parser.currentToken();
        // A negative key returns here with the parser still on END_OBJECT, without the end
        // callback and without advancing.
        if (others < 0L) {
          return;
        }
        if (token == JsonToken.END_OBJECT) {
          Object[] args2 = ReflectionHelper.packArgs(endHigh, endLow, name);
          Method method2 = ReflectionHelper.findMethod(-6203369718693413662L, others);
          boolean finished;
          try {
            finished = (Boolean) method2.invoke(consumer, args2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // True from the end callback moves past END_OBJECT to keep the after-the-value rule;
          // false throws StopParsing, which ends the whole parse at readDocument.
          if (finished) {
            parser.nextToken();
            return;
          }
          throw new StopParsing();
        }
      }

      // Reached when the token was not START_OBJECT, or when the object did not end on END_OBJECT;
      // the token is handed to the reflected reporter.
      Object[] args3 = ReflectionHelper.packArgs(others4, token);
      Method method3 = ReflectionHelper.findMethod(-6203199316214445797L, others);
      try {
        method3.invoke(null, args3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

    } catch (Throwable t) {
      // rethrow passes any Throwable on unchanged, checked or not, so the IOException signature
      // does not force wrapping.
      throw rethrow(t);
    }

  }

  /**
   * Read JSON object fields, delegating each field to the value reader.
   */
  private static void readFields(JsonParser parser, long others, Counter consumer) throws IOException {
    try {
      long others1 = others ^ 0x41b1e8d5166L;
      long others2 = others ^ 0x1cecca7276d6L;
      String flag = Environment.marker();
      do {
        // The current token is read again on each pass, because the value reader has moved the
        // parser past the previous value.
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = parser.currentName();
          // Advances from FIELD_NAME onto the value so the value reader starts on its first token,
          // as it expects.
          parser.nextToken();
          Object[] args = ReflectionHelper.packArgs(fieldName, parser, consumer, others1);
          Method method = ReflectionHelper.findMethod(6320144737481851869L, others);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The loop itself never calls nextToken after a value, so a value reader that left the
          // parser in place would make this loop read the same token again.
          if (others > 0L && flag != null) {
            return;
          }
          // The continue goes to the loop condition, so with a null marker the next pass reads the
          // token after the value.
          if (others < 0L || flag == null) {
            continue;
          }
        }

        // With a positive key, either END_OBJECT or END_ARRAY ends the loop; otherwise only
        // END_OBJECT does, and the parser is left on that token for readObjectValue's end check.
        if (others > 0L && flag == null) {
          if (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY) {
            return;
          }
        } else if (token == JsonToken.END_OBJECT && flag == null) {
          return;
        }

        // Any token that is neither a field name nor an accepted end token is passed to the
        // reflected reporter with the derived key.
        Object[] args1 = ReflectionHelper.packArgs(others2, token);
        Method method1 = ReflectionHelper.findMethod(6320181080449775431L, others);
        try {
          method1.invoke(null, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

      } while (flag == null);
    } catch (Throwable t) {
      throw rethrow(t);
    }

  }

  /**
   * Read a single value: a scalar, an object or an array.
   */
  private static void readValue(String name, JsonParser parser, Counter consumer, long others) throws IOException {
    try {
      long others1 = others ^ 0x8fe70e3e9d9L;
      long others2 = others ^ 0x3998c0af3aL;
      long others3 = others ^ 0x75d5870a9e72L;
      String flag = Environment.marker();
      JsonToken token = parser.currentToken();
      // Scalars of any kind, strings, numbers, booleans and null alike, reach the consumer as
      // parser.getText() together with the name.
      if (flag == null && token.isScalarValue()) {
        Object[] args = ReflectionHelper.packArgs(others1, name, parser.getText());
        Method method = ReflectionHelper.findMethod(491569666357057708L, others);
        boolean accepted;
        try {
          accepted = (Boolean) method.invoke(consumer, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // An accepted scalar moves the parser past itself, keeping the rule that each value reader
        // leaves the parser after its value; a refusal throws StopParsing, which ends the whole
        // parse.
        if (accepted) {
          parser.nextToken();
          return;
        }
        throw new StopParsing();
      }

      // With a positive key, START_OBJECT and START_ARRAY each go to their own reflected reader,
      // and both return at once, since those readers advance the parser themselves.
      if (others > 0L && flag == null) {
        if (token == JsonToken.START_OBJECT) {
          Object[] args1 = ReflectionHelper.packArgs(name, parser, others2, consumer);
          Method method1 = ReflectionHelper.findMethod(492498141737455426L, others);
          try {
            method1.invoke(null, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          return;
        }
        if (token == JsonToken.START_ARRAY) {
          Object[] args2 = ReflectionHelper.packArgs(name, parser, consumer, others3);
          Method method2 = ReflectionHelper.findMethod(491521755914338724L, others);
          try {
            method2.invoke(null, args2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          return;
        }
      } else if (token == JsonToken.START_OBJECT) {
        Object[] args2 = ReflectionHelper.packArgs(name, parser, consumer, others3);
        Method method2 = ReflectionHelper.findMethod(491521755914338724L, others);
        try {
          method2.invoke(null, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (flag == null) {
          return;
        }
      }

      // Every token not handled above, such as an END token met where a value was expected, leads
      // to a message made from a decoded prefix and the token's enum name, passed to a reflected
      // static method.
      String typeName = token.name();
      // The first two arguments of decode are constant int expressions, and the key's low 32 bits
      // are the index, so the slot and the key mix depend on the caller's key.
      Object[] args3 = ReflectionHelper.packArgs(decode(1519101300 + (char) -27167, -1519101300 + -(char) -23493, (int) others) + typeName);
      Method method3 = ReflectionHelper.findMethod(491693814656669659L, others);
      try {
        method3.invoke(null, args3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

    } catch (Throwable t) {
      throw rethrow(t);
    }

  }

  /**
   * Read a JSON array field. Its elements are read when the consumer accepts the
   * name, otherwise the array is skipped.
   */
  private static void readArray(String name, JsonParser parser, Counter consumer, long others) throws IOException {
    try {
      // Derived keys: one for the accept callback, one for the element reader, one for the end
      // callback and one for the unexpected-token report.
      long others1 = others ^ 0x79a1741f710bL;
      long others2 = others ^ 0x75d5870a9e72L;
      long others3 = others ^ 0x2f1016ab9e47L;
      long others4 = others ^ 0x6d2253f5b9c2L;
      String flag = Environment.marker();
      JsonToken token = parser.currentToken();
      // Only START_ARRAY is handled; other tokens or a non-null marker fall through to the
      // unexpected-token call.
      if (flag == null && token == JsonToken.START_ARRAY) {
        Object[] args = ReflectionHelper.packArgs(name, others1);
        Method method = ReflectionHelper.findMethod(-7448346833053392365L, others);
        boolean accepted;
        try {
          accepted = (Boolean) method.invoke(consumer, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (accepted) {
          // Moves past START_ARRAY so that an empty array ends the loop at once on END_ARRAY.
          parser.nextToken();
          // Elements have no field name, so each goes to the element reader with a null name, and
          // the loop relies on each call to move the parser past its element.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            Object[] args1 = ReflectionHelper.packArgs(null, parser, consumer, others2);
            Method method1 = ReflectionHelper.findMethod(-7448430511981146935L, others);
            try {
              method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

          }
        } else {
          // skipChildren leaves the parser on the matching END_ARRAY, so skipped and read arrays
          // reach the same end check.
          parser.skipChildren();
        }

        token = parser.currentToken();
        // A zero or negative key returns here with the parser still on END_ARRAY, unlike
        // readObjectValue, which returns early only for negative keys.
        if (others <= 0L) {
          return;
        }
        if (token == JsonToken.END_ARRAY) {
          Object[] args2 = ReflectionHelper.packArgs(name, others3);
          Method method2 = ReflectionHelper.findMethod(-7448267327972688017L, others);
          boolean finished;
          try {
            finished = (Boolean) method2.invoke(consumer, args2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // True advances past END_ARRAY; false throws StopParsing, so the consumer can stop the
          // parse once an array it needs is done.
          if (finished) {
            parser.nextToken();
            return;
          }
          throw new StopParsing();
        }
      }

      // Reached for a non-array token or when the array did not end on END_ARRAY.
      Object[] args3 = ReflectionHelper.packArgs(others4, token);
      Method method3 = ReflectionHelper.findMethod(-7448466724147578797L, others);
      try {
        method3.invoke(null, args3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

    } catch (Throwable t) {
      throw rethrow(t);
    }

  }

  /**
   * Throw error for unexpected token.
   */
  private static void unexpectedToken(long others, JsonToken token) throws IOException {
    // Builds a message from a decoded prefix and the token's enum name and passes it to a
    // reflected static method; a null token makes token.name() throw NullPointerException, which
    // rethrow passes on.
    try {
      String typeName = token.name();
      Object[] args1 = ReflectionHelper.packArgs(decode(-1905102450 - -(char) -21674, 1905102450 - (char) -2124, (int) others) + typeName);
      Method method1 = ReflectionHelper.findMethod(2405696379811868779L, others);
      try {
        method1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

    } catch (Throwable t) {
      throw rethrow(t);
    }

  }

  static {
    String[] parts = new String[2];
    int partIndex = 0;
    String source = "";
    int sourceLength = source.length();
    int chunkSize = 17;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = source.substring(pos, pos + chunkSize).toCharArray();
      int len = chars.length;
      for (int j = 0; len > j; j++) {
        int k2;
        switch (j % 7) {
          case 0:
            k2 = 78;
            break;
          case 1:
            k2 = 8;
            break;
          case 2:
            k2 = 95;
            break;
          case 3:
            k2 = 14;
            break;
          case 4:
            k2 = 100;
            break;
          case 5:
            k2 = 10;
            break;
          default:
            k2 = 59;
            break;
        }
        chars[j] = (char) (chars[j] ^ (k2 ^ 127));
      }
      String decoded = new String(chars).intern();
      parts[partIndex++] = decoded;
      pos += chunkSize;
      if (pos >= sourceLength) break;
      chunkSize = source.charAt(pos);
    }

    // The arrays are only assigned after the loop, so decode can run only once class
    // initialization has finished.
    constants = parts;
    decodedCache = new String[2];
  }

  /**
   * Raises a JsonFormatException carrying the given message.
   */
  private static void fail(String message) throws IOException {
    throw new JsonFormatException(message);
  }

  /**
   * Returns the error as is; readDocument throws whatever this gives back.
   */
  private static Throwable wrapError(Throwable e) {
    return e;
  }

  /**
   * Returns a string from the constants table for a slot, memoized in decodedCache, so each slot
   * is decoded once and interned.
   */
  private static String decode(int fieldKey, int typeKey, int index) {
    // The slot comes from fieldKey, the index and a fixed mask, cut to 16 bits; both arrays hold
    // two entries, so any slot other than 0 or 1 throws ArrayIndexOutOfBoundsException.
    int slot = (fieldKey ^ index ^ 0x3923) & 0xffff;
    // The cache is keyed only by slot, so once a slot is filled, later calls ignore typeKey and
    // get the first result.
    if (decodedCache[slot] == null) {
      char[] chars = constants[slot].toCharArray();
      int key1;
      // The low byte of the stored string's first char selects key1; an empty stored string would
      // throw at chars[0].
      switch (chars[0] & 0xff) {
        case 0:
          key1 = 176;
          break;
        case 1:
          key1 = 204;
          break;
        case 2:
          key1 = 99;
          break;
        case 3:
          key1 = 82;
          break;
        case 4:
          key1 = 12;
          break;
        case 5:
          key1 = 64;
          break;
        case 6:
          key1 = 133;
          break;
        case 7:
          key1 = 94;
          break;
        case 8:
          key1 = 84;
          break;
        case 9:
          key1 = 143;
          break;
        case 10:
          key1 = 236;
          break;
        case 11:
          key1 = 52;
          break;
        case 12:
          key1 = 182;
          break;
        case 13:
          key1 = 146;
          break;
        case 14:
          key1 = 123;
          break;
        case 15:
          key1 = 234;
          break;
        case 16:
          key1 = 197;
          break;
        case 17:
          key1 = 249;
          break;
        case 18:
          key1 = 152;
          break;
        case 19:
          key1 = 121;
          break;
        case 20:
          key1 = 42;
          break;
        case 21:
          key1 = 132;
          break;
        case 22:
          key1 = 16;
          break;
        case 23:
          key1 = 168;
          break;
        case 24:
          key1 = 22;
          break;
        case 25:
          key1 = 104;
          break;
        case 26:
          key1 = 157;
          break;
        case 27:
          key1 = 72;
          break;
        case 28:
          key1 = 46;
          break;
        case 29:
          key1 = 103;
          break;
        case 30:
          key1 = 160;
          break;
        case 31:
          key1 = 115;
          break;
        case 32:
          key1 = 90;
          break;
        case 33:
          key1 = 164;
          break;
        case 34:
          key1 = 145;
          break;
        case 35:
          key1 = 188;
          break;
        case 36:
          key1 = 154;
          break;
        case 37:
          key1 = 20;
          break;
        case 38:
          key1 = 215;
          break;
        case 39:
          key1 = 75;
          break;
        case 40:
          key1 = 235;
          break;
        case 41:
          key1 = 0;
          break;
        case 42:
          key1 = 137;
          break;
        case 43:
          key1 = 239;
          break;
        case 44:
          key1 = 193;
          break;
        case 45:
          key1 = 233;
          break;
        case 46:
          key1 = 199;
          break;
        case 47:
          key1 = 10;
          break;
        case 48:
          key1 = 247;
          break;
        case 49:
          key1 = 241;
          break;
        case 50:
          key1 = 39;
          break;
        case 51:
          key1 = 210;
          break;
        case 52:
          key1 = 62;
          break;
        case 53:
          key1 = 153;
          break;
        case 54:
          key1 = 201;
          break;
        case 55:
          key1 = 78;
          break;
        case 56:
          key1 = 57;
          break;
        case 57:
          key1 = 30;
          break;
        case 58:
          key1 = 179;
          break;
        case 59:
          key1 = 186;
          break;
        case 60:
          key1 = 28;
          break;
        case 61:
          key1 = 175;
          break;
        case 62:
          key1 = 5;
          break;
        case 63:
          key1 = 165;
          break;
        case 64:
          key1 = 251;
          break;
        case 65:
          key1 = 107;
          break;
        case 66:
          key1 = 112;
          break;
        case 67:
          key1 = 246;
          break;
        case 68:
          key1 = 77;
          break;
        case 69:
          key1 = 144;
          break;
        case 70:
          key1 = 122;
          break;
        case 71:
          key1 = 252;
          break;
        case 72:
          key1 = 88;
          break;
        case 73:
          key1 = 73;
          break;
        case 74:
          key1 = 17;
          break;
        case 75:
          key1 = 206;
          break;
        case 76:
          key1 = 171;
          break;
        case 77:
          key1 = 8;
          break;
        case 78:
          key1 = 162;
          break;
        case 79:
          key1 = 50;
          break;
        case 80:
          key1 = 195;
          break;
        case 81:
          key1 = 33;
          break;
        case 82:
          key1 = 220;
          break;
        case 83:
          key1 = 221;
          break;
        case 84:
          key1 = 49;
          break;
        case 85:
          key1 = 136;
          break;
        case 86:
          key1 = 21;
          break;
        case 87:
          key1 = 217;
          break;
        case 88:
          key1 = 68;
          break;
        case 89:
          key1 = 65;
          break;
        case 90:
          key1 = 209;
          break;
        case 91:
          key1 = 237;
          break;
        case 92:
          key1 = 150;
          break;
        case 93:
          key1 = 105;
          break;
        case 94:
          key1 = 110;
          break;
        case 95:
          key1 = 15;
          break;
        case 96:
          key1 = 177;
          break;
        case 97:
          key1 = 36;
          break;
        case 98:
          key1 = 48;
          break;
        case 99:
          key1 = 191;
          break;
        case 100:
          key1 = 117;
          break;
        case 101:
          key1 = 25;
          break;
        case 102:
          key1 = 155;
          break;
        case 103:
          key1 = 240;
          break;
        case 104:
          key1 = 187;
          break;
        case 105:
          key1 = 196;
          break;
        case 106:
          key1 = 101;
          break;
        case 107:
          key1 = 181;
          break;
        case 108:
          key1 = 66;
          break;
        case 109:
          key1 = 76;
          break;
        case 110:
          key1 = 38;
          break;
        case 111:
          key1 = 212;
          break;
        case 112:
          key1 = 149;
          break;
        case 113:
          key1 = 169;
          break;
        case 114:
          key1 = 31;
          break;
        case 115:
          key1 = 43;
          break;
        case 116:
          key1 = 202;
          break;
        case 117:
          key1 = 224;
          break;
        case 118:
          key1 = 248;
          break;
        case 119:
          key1 = 55;
          break;
        case 120:
          key1 = 80;
          break;
        case 121:
          key1 = 113;
          break;
        case 122:
          key1 = 134;
          break;
        case 123:
          key1 = 218;
          break;
        case 124:
          key1 = 44;
          break;
        case 125:
          key1 = 125;
          break;
        case 126:
          key1 = 238;
          break;
        case 127:
          key1 = 223;
          break;
        case 128:
          key1 = 213;
          break;
        case 129:
          key1 = 255;
          break;
        case 130:
          key1 = 139;
          break;
        case 131:
          key1 = 129;
          break;
        case 132:
          key1 = 229;
          break;
        case 133:
          key1 = 120;
          break;
        case 134:
          key1 = 114;
          break;
        case 135:
          key1 = 91;
          break;
        case 136:
          key1 = 163;
          break;
        case 137:
          key1 = 118;
          break;
        case 138:
          key1 = 69;
          break;
        case 139:
          key1 = 174;
          break;
        case 140:
          key1 = 219;
          break;
        case 141:
          key1 = 244;
          break;
        case 142:
          key1 = 61;
          break;
        case 143:
          key1 = 70;
          break;
        case 144:
          key1 = 189;
          break;
        case 145:
          key1 = 108;
          break;
        case 146:
          key1 = 74;
          break;
        case 147:
          key1 = 166;
          break;
        case 148:
          key1 = 6;
          break;
        case 149:
          key1 = 100;
          break;
        case 150:
          key1 = 180;
          break;
        case 151:
          key1 = 102;
          break;
        case 152:
          key1 = 225;
          break;
        case 153:
          key1 = 60;
          break;
        case 154:
          key1 = 51;
          break;
        case 155:
          key1 = 254;
          break;
        case 156:
          key1 = 63;
          break;
        case 157:
          key1 = 56;
          break;
        case 158:
          key1 = 183;
          break;
        case 159:
          key1 = 232;
          break;
        case 160:
          key1 = 7;
          break;
        case 161:
          key1 = 89;
          break;
        case 162:
          key1 = 161;
          break;
        case 163:
          key1 = 53;
          break;
        case 164:
          key1 = 131;
          break;
        case 165:
          key1 = 1;
          break;
        case 166:
          key1 = 227;
          break;
        case 167:
          key1 = 34;
          break;
        case 168:
          key1 = 83;
          break;
        case 169:
          key1 = 222;
          break;
        case 170:
          key1 = 14;
          break;
        case 171:
          key1 = 135;
          break;
        case 172:
          key1 = 4;
          break;
        case 173:
          key1 = 128;
          break;
        case 174:
          key1 = 194;
          break;
        case 175:
          key1 = 211;
          break;
        case 176:
          key1 = 138;
          break;
        case 177:
          key1 = 167;
          break;
        case 178:
          key1 = 198;
          break;
        case 179:
          key1 = 87;
          break;
        case 180:
          key1 = 11;
          break;
        case 181:
          key1 = 29;
          break;
        case 182:
          key1 = 119;
          break;
        case 183:
          key1 = 190;
          break;
        case 184:
          key1 = 192;
          break;
        case 185:
          key1 = 2;
          break;
        case 186:
          key1 = 228;
          break;
        case 187:
          key1 = 159;
          break;
        case 188:
          key1 = 147;
          break;
        case 189:
          key1 = 27;
          break;
        case 190:
          key1 = 92;
          break;
        case 191:
          key1 = 148;
          break;
        case 192:
          key1 = 23;
          break;
        case 193:
          key1 = 45;
          break;
        case 194:
          key1 = 216;
          break;
        case 195:
          key1 = 59;
          break;
        case 196:
          key1 = 40;
          break;
        case 197:
          key1 = 13;
          break;
        case 198:
          key1 = 140;
          break;
        case 199:
          key1 = 47;
          break;
        case 200:
          key1 = 126;
          break;
        case 201:
          key1 = 41;
          break;
        case 202:
          key1 = 243;
          break;
        case 203:
          key1 = 205;
          break;
        case 204:
          key1 = 96;
          break;
        case 205:
          key1 = 250;
          break;
        case 206:
          key1 = 97;
          break;
        case 207:
          key1 = 58;
          break;
        case 208:
          key1 = 24;
          break;
        case 209:
          key1 = 178;
          break;
        case 210:
          key1 = 9;
          break;
        case 211:
          key1 = 253;
          break;
        case 212:
          key1 = 18;
          break;
        case 213:
          key1 = 106;
          break;
        case 214:
          key1 = 226;
          break;
        case 215:
          key1 = 214;
          break;
        case 216:
          key1 = 85;
          break;
        case 217:
          key1 = 141;
          break;
        case 218:
          key1 = 173;
          break;
        case 219:
          key1 = 130;
          break;
        case 220:
          key1 = 203;
          break;
        case 221:
          key1 = 207;
          break;
        case 222:
          key1 = 184;
          break;
        case 223:
          key1 = 37;
          break;
        case 224:
          key1 = 242;
          break;
        case 225:
          key1 = 35;
          break;
        case 226:
          key1 = 200;
          break;
        case 227:
          key1 = 127;
          break;
        case 228:
          key1 = 111;
          break;
        case 229:
          key1 = 116;
          break;
        case 230:
          key1 = 151;
          break;
        case 231:
          key1 = 156;
          break;
        case 232:
          key1 = 170;
          break;
        case 233:
          key1 = 231;
          break;
        case 234:
          key1 = 158;
          break;
        case 235:
          key1 = 71;
          break;
        case 236:
          key1 = 208;
          break;
        case 237:
          key1 = 79;
          break;
        case 238:
          key1 = 32;
          break;
        case 239:
          key1 = 98;
          break;
        case 240:
          key1 = 142;
          break;
        case 241:
          key1 = 109;
          break;
        case 242:
          key1 = 185;
          break;
        case 243:
          key1 = 93;
          break;
        case 244:
          key1 = 3;
          break;
        case 245:
          key1 = 230;
          break;
        case 246:
          key1 = 124;
          break;
        case 247:
          key1 = 86;
          break;
        case 248:
          key1 = 245;
          break;
        case 249:
          key1 = 67;
          break;
        case 250:
          key1 = 81;
          break;
        case 251:
          key1 = 19;
          break;
        case 252:
          key1 = 172;
          break;
        case 253:
          key1 = 26;
          break;
        case 254:
          key1 = 95;
          break;
        default:
          key1 = 54;
          break;
      }
      int key1Final = key1;
      // The two starting keys come from the low and second bytes of typeKey XOR index, each
      // reduced by key1 and wrapped into 0..255.
      int mixed = typeKey ^ index;
      int keyPos1 = (mixed & 255) - key1Final;
      int keyPos2 = ((mixed & '\uffff') >>> 8) - key1Final;
      // Wraps a negative difference into 0..255; with mixed 0x1234 and key1 0x40, keyPos1 is
      // 0x34-0x40 = -12, which becomes 244, and keyPos2 is 0x12-0x40 = -46, which becomes 210.
      if (keyPos1 < 0) {
        keyPos1 += 256;
      }
      if (keyPos2 < 0) {
        keyPos2 += 256;
      }
      // Even positions use keyPos1 and odd ones keyPos2, and each key changes after every use, so
      // the output depends on every earlier char at the same parity.
      for (int i = 0; i < chars.length; i++) {
        switch (i % 2) {
          case 0:
            chars[i] = (char) (chars[i] ^ keyPos1);
            // The key is rotated within a byte, shifted left five and right three, then XORed with
            // the char just produced and masked back to 0..255.
            keyPos1 = ((keyPos1 << 5 | keyPos1 >>> 3) ^ chars[i]) & 255;
            break;
          default:
            chars[i] = (char) (chars[i] ^ keyPos2);
            keyPos2 = ((keyPos2 << 5 | keyPos2 >>> 3) ^ chars[i]) & 255;
            break;
        }
      }
      // Interning means equal results from different slots share one String instance.
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }

  /**
   * Throws any Throwable without wrapping: the cast to the type variable is erased and not
   * checked, so checked exceptions pass through, and the RuntimeException return type lets callers
   * write throw rethrow(t) so the compiler sees the block end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
