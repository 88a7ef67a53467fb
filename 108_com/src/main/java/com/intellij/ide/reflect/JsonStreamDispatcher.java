/*
 * Walks a JSON byte stream with Jackson and reports objects, arrays and scalar values to a
 * JsonHandler, which decides for each object or array whether to enter it or skip it, and whether
 * to continue after it closes. Control passes between steps through reflective calls: each call
 * looks up a method from a constant and a long key, gives it a key derived by XOR, and sometimes
 * splits that key into char, int and short parts that the callee puts back together. Exceptions
 * from reflective calls are unwrapped from InvocationTargetException, and the private walkers
 * rethrow them unchecked. A ParseAbort raised anywhere in the walk ends parsing quietly at
 * parseDocument, which returns its root handler. Messages for unexpected tokens come from a small
 * string table that the static initializer unpacks and that is decoded lazily on first use.
 */
package com.intellij.ide.reflect;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Holds only static members, with the three public methods as entry points; each private method's
 * parameter list has the same shape as an argument array packed at one of the reflective call
 * sites.
 */
@ApiStatus.Internal
public final class JsonStreamDispatcher {
  /**
   * Packs the data, a key derived by XOR, the handler and a trailing null, then calls the resolved
   * method with a null receiver, so the target must be static; its return value is passed back
   * unchanged.
   */
  public static Object readAndInvoke(byte[] data, BoxHandler handler, long key) throws Throwable {
    Object[] args = ReflectionHelper.packArgs(data, key ^ 0x55ca56bf18b3L, handler, null);
    Method method = ReflectionHelper.resolveMethod(1772128290792517116L, key);
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException e) {
      // Rethrowing the target exception lets callers see the exception that was really thrown
      // instead of the reflection wrapper; the ParseAbort catch in parseDocument depends on this
      // unwrapping at every level of nesting.
      throw e.getTargetException();
    }
  }

  /**
   * Wraps the field name in a StringBox together with a derived key and the handler, and passes it
   * to a static call whose result must be a StringBox; otherwise the cast below throws
   * ClassCastException.
   */
  public static Object readStringField(byte[] data, long key, BoxHandler handler, String field) throws Throwable {
    Object[] args = ReflectionHelper.packArgs(data, new StringBox(field, key ^ 0x7123fdd42880L, handler), key ^ 0x23b34fdad38aL);
    Method method = ReflectionHelper.resolveMethod(568767383684279408L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    StringBox box = (StringBox) result;
    // Reads a reflectively resolved field of the returned box and casts it to String, so the
    // declared Object result is in fact a String or null.
    return (String) ReflectionHelper.resolveField(568939870634065889L, key).get(box);
  }

  /**
   * Works in two stages: a static call turns the fields array, the result handler and argsKey into
   * a CallArgs, and then a method is invoked on that CallArgs instance with callKey split into
   * parts; an empty fields varargs array is passed through as it is.
   */
  public static Object readWithArgs(long key, byte[] data, BoxHandler result, BoxHandler... fields) throws Throwable {
    long argsKey = key ^ 0x704887bcf9e7L;
    long readKey = key ^ 0x25c0e793c052L;
    long callKey = key ^ 0x39aec0388140L;
    // the derived key is passed on split into a char, an int and a short
    int callHigh = (int) (callKey >>> 48);
    // Shifting left by 16 drops the top 16 bits and the unsigned shift right by 32 keeps the next
    // 32; for callKey 0x0001_0000_0002_0003 this gives high 1, mid 2 and low 3.
    int callMid = (int) (callKey << 16 >>> 32);
    int callLow = (int) (callKey << 48 >>> 48);
    Object[] readArgs = ReflectionHelper.packArgs(data, new CallArgs(fields, result, argsKey), readKey);
    Method readMethod = ReflectionHelper.resolveMethod(1458230180947263400L, key);
    Object read;
    try {
      read = readMethod.invoke(null, readArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    CallArgs callArgs = (CallArgs) read;
    // The char cast keeps the high part as an unsigned 16-bit value and the short cast keeps the
    // low 16 bits, matching the way parseObjectFields puts a key back together.
    Object[] callParams = ReflectionHelper.packArgs((char) callHigh, callMid, (short) callLow);
    Method callMethod = ReflectionHelper.resolveMethod(1458372851303170417L, key);
    try {
      // Unlike the other reflective calls here, this one has a real receiver, the CallArgs
      // returned by the first stage, so the resolved method is an instance method.
      return callMethod.invoke(callArgs, callParams);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Takes a single String, the same shape as the one-element message arrays packed for unexpected
   * tokens in parseValue and reportUnexpectedToken.
   */
  private static void fail(String message) throws IOException {
    throw new ParseFailure(message);
  }

  /**
   * Parses the whole byte array with one parser; the root object is walked with a null field name,
   * and the argument shape matches parseObject.
   */
  private static JsonHandler parseDocument(byte[] data, JsonHandler root, long key) throws Throwable {
    long objectKey = key ^ 0x3eaaf1c01b4aL;
    String[] state = PluginHost.state();

    try {
      JsonParser parser = new JsonFactory().createParser(data);
      try {
        // A new Jackson parser is positioned before the first token, so nextToken is needed before
        // parseObject reads currentToken; an empty input gives null here and the walk is skipped.
        if (state != null && parser.nextToken() != null) {
          Object[] args = ReflectionHelper.packArgs(objectKey, null, parser, root);
          Method method = ReflectionHelper.resolveMethod(-3139018810818587163L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable e) {
        // Closes the parser before rethrowing, and attaches any close failure as suppressed so
        // that the original error stays the primary one; this cleanup runs only when key is
        // positive.
        if (key > 0L && (state == null || parser != null)) {
          try {
            parser.close();
          } catch (Throwable closeError) {
            e.addSuppressed(closeError);
          }
        }
        throw e;
      }

      // On normal completion the parser is closed here rather than in the failure handler above.
      if (state == null || parser != null) {
        parser.close();
      }
    } catch (ParseAbort ignored) {
      // an aborted parse still hands back the root handler
    }

    // Returns the same handler object the caller passed in, whether the walk completed, was
    // skipped or was aborted.
    return root;
  }

  /**
   * Expects the parser on START_OBJECT and asks the handler, as receiver, whether to enter the
   * object named fieldName. On true it walks the fields; on false it skips them. Either way the
   * parser must end on END_OBJECT, where a closing callback on the handler decides between moving
   * past the object and throwing ParseAbort. Any other token goes to the unexpected-token report.
   */
  private static void parseObject(long key, String fieldName, JsonParser parser, JsonHandler handler) throws IOException {
    try {
      // each derived key is passed on split into a char, an int and a short
      long beginKey = key ^ 0x3d7c5cf395b0L;
      int beginHigh = (int) (beginKey >>> 48);
      int beginMid = (int) (beginKey << 16 >>> 32);
      int beginLow = (int) (beginKey << 48 >>> 48);
      long fieldsKey = key ^ 0x5e8524e5e5bcL;
      int fieldsHigh = (int) (fieldsKey >>> 48);
      int fieldsMid = (int) (fieldsKey << 16 >>> 32);
      int fieldsLow = (int) (fieldsKey << 48 >>> 48);
      long endKey = key ^ 0x136e640e1865L;
      int endHigh = (int) (endKey >>> 48);
      int endMid = (int) (endKey << 16 >>> 32);
      int endLow = (int) (endKey << 48 >>> 48);
      long unexpectedKey = key ^ 0x7ac692c786deL;
      int unexpectedHigh = (int) (unexpectedKey >>> 48);
      int unexpectedMid = (int) (unexpectedKey << 16 >>> 32);
      int unexpectedLow = (int) (unexpectedKey << 48 >>> 48);
      // State is read fresh on each call; when it is null, every branch below that requires it is
      // skipped.
      String[] state = PluginHost.state();
      JsonToken token = parser.currentToken();
      if (state != null && token == JsonToken.START_OBJECT) {
        Object[] args = ReflectionHelper.packArgs((char) beginHigh, beginMid, fieldName, (short) beginLow);
        Method method = ReflectionHelper.resolveMethod(-3521008551215249693L, key);
        boolean accepted;
        try {
          accepted = (Boolean) method.invoke(handler, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (accepted) {
          // Moves from START_OBJECT to the first FIELD_NAME, or straight to END_OBJECT for {}, in
          // which case the field walk returns at once and the closing callback follows.
          parser.nextToken();
          // The argument shape matches parseObjectFields, with fieldsKey split so that the callee
          // can rebuild it.
          args = ReflectionHelper.packArgs((char) fieldsHigh, parser, fieldsMid, handler, (short) fieldsLow);
          method = ReflectionHelper.resolveMethod(-3521059609118837878L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // Jackson's skipChildren on START_OBJECT advances to the matching END_OBJECT, so the
          // closing callback below also runs for objects the handler declined.
          parser.skipChildren();
        }

        token = parser.currentToken();
        if (token == JsonToken.END_OBJECT) {
          args = ReflectionHelper.packArgs((char) endHigh, endMid, (short) endLow, fieldName);
          method = ReflectionHelper.resolveMethod(-3520867252454826509L, key);
          boolean closed;
          try {
            closed = (Boolean) method.invoke(handler, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (closed) {
            // Stepping past END_OBJECT leaves the parser on the token after the object, which the
            // enclosing field or element loop needs in order to make progress.
            parser.nextToken();
            return;
          }

          // A false closing callback stops the whole parse; ParseAbort passes up through each
          // unwrapping call site until parseDocument catches it.
          throw new ParseAbort();
        }
      }

      // Reached when the token is not START_OBJECT, when state is null, or when the fields did not
      // end on END_OBJECT; the argument shape matches reportUnexpectedToken.
      Object[] args = ReflectionHelper.packArgs((char) unexpectedHigh, unexpectedMid, token, (short) unexpectedLow);
      Method method = ReflectionHelper.resolveMethod(-3520961386590163077L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      // Rethrows whatever was caught unchanged, including checked exceptions other than
      // IOException, so no wrapper hides the original type.
      throw sneakyThrow(e);
    }
  }

  /**
   * Rebuilds the key from its three parts, then handles each FIELD_NAME by reading the name,
   * moving to the value and passing the name, parser and handler on in parseValue's argument
   * shape. It returns on END_OBJECT without consuming it, so the caller can run the closing check.
   */
  private static void parseObjectFields(char keyHigh, JsonParser parser, int keyMid, JsonHandler handler, short keyLow) throws IOException {
    try {
      // Each part is masked to its own bits: a keyMid of -1 is sign-extended, but the shift left
      // by 32 and unsigned shift right by 16 leave 0x0000_FFFF_FFFF_0000, and a keyLow of (short)
      // 0x8000 becomes 0x8000 without sign bits after the shift left by 48 and unsigned shift
      // right by 48.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long valueKey = key ^ 0x79f778ef934eL;
      int valueHigh = (int) (valueKey >>> 48);
      int valueMid = (int) (valueKey << 16 >>> 32);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long unexpectedKey = key ^ 0x2443b6226362L;
      int unexpectedHigh = (int) (unexpectedKey >>> 48);
      int unexpectedMid = (int) (unexpectedKey << 16 >>> 32);
      int unexpectedLow = (int) (unexpectedKey << 48 >>> 48);
      String[] state = PluginHost.state();

      do {
        // The loop never advances the parser itself; it moves forward only because each value call
        // leaves the parser on the token after the value, as parseValue's scalar path does with
        // nextToken.
        JsonToken token = parser.currentToken();
        handled: {
          if (token == JsonToken.FIELD_NAME) {
            String name = parser.currentName();
            // The name must be read before advancing, because afterwards the current token is the
            // value.
            parser.nextToken();
            Object[] args = ReflectionHelper.packArgs(name, (char) valueHigh, parser, valueMid, handler, (short) valueLow);
            Method method = ReflectionHelper.resolveMethod(3071370902119811857L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // With a non-negative keyMid and a null state, the walk stops after a single field.
            if (keyMid >= 0 && state == null) {
              return;
            }

            if (state != null) {
              break handled;
            }
          }

          // END_OBJECT is left as the current token so that parseObject can check it and call the
          // closing callback.
          if (token == JsonToken.END_OBJECT && state != null) {
            return;
          }

          // END_ARRAY is also accepted as a terminator when keyLow is non-negative and state is
          // non-null.
          if (keyLow >= 0 && token == JsonToken.END_ARRAY && state != null) {
            return;
          }

          // Any other token, for example a scalar where a field name is expected, is passed to the
          // unexpected-token report together with a derived key split into parts.
          Object[] args = ReflectionHelper.packArgs((char) unexpectedHigh, unexpectedMid, token, (short) unexpectedLow);
          Method method = ReflectionHelper.resolveMethod(3071268867222850247L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } while (state != null);

    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Dispatches on the current token: scalars go to a handler callback as text, objects and arrays
   * go to the walkers matching parseObject and parseArray, and anything else produces a message
   * built from the token name.
   */
  private static void parseValue(String fieldName, char keyHigh, JsonParser parser, int keyMid, JsonHandler handler, short keyLow) throws IOException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long scalarKey = key ^ 0x1bf6ea57469cL;
      long objectKey = key ^ 0x27725c0a76f2L;
      long arrayKey = key ^ 0x387177b56359L;
      String[] state = PluginHost.state();
      JsonToken token = parser.currentToken();
      // Jackson treats strings, numbers, true, false and null as scalar values, and getText
      // returns their text, so the handler receives, for example, "42", "true" or "null" rather
      // than typed values.
      if (state != null && token.isScalarValue()) {
        Object[] args = ReflectionHelper.packArgs(scalarKey, fieldName, parser.getText());
        Method method = ReflectionHelper.resolveMethod(-5055402764751218721L, key);
        boolean accepted;
        try {
          accepted = (Boolean) method.invoke(handler, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // An accepted scalar is consumed here, which moves the enclosing loop forward.
        if (accepted) {
          parser.nextToken();
          return;
        }

        // A false answer for a scalar ends the whole parse through ParseAbort.
        throw new ParseAbort();
      }

      JsonToken expected = JsonToken.START_OBJECT;
      // When keyMid is positive and state is non-null, START_OBJECT goes to the object walker and
      // the expected token becomes START_ARRAY; otherwise the expected token stays START_OBJECT
      // for the branch below.
      if (keyMid > 0 && state != null) {
        if (token == JsonToken.START_OBJECT) {
          Object[] args = ReflectionHelper.packArgs(objectKey, fieldName, parser, handler);
          Method method = ReflectionHelper.resolveMethod(-5055309421728892835L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }

        expected = JsonToken.START_ARRAY;
      }

      if (token == expected) {
        // The argument shape matches parseArray, which derives its element key with the same XOR
        // constant, so the key given to each element equals this method's key, because (k ^ c) ^ c
        // = k.
        Object[] args = ReflectionHelper.packArgs(fieldName, parser, handler, arrayKey);
        Method method = ReflectionHelper.resolveMethod(-5057432627531906664L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // With a null state the flow continues to the message call even after the array walk has
        // run.
        if (state != null) {
          return;
        }
      }

      // The message is the decoded prefix followed by the token name, for example
      // "VALUE_NUMBER_INT", passed as the only argument, which matches the shape of fail.
      String tokenName = token.name();
      // Only the low 32 bits of the key take part in decoding, because of the int cast.
      Object[] args = ReflectionHelper.packArgs(decodeString(-1896451830 - -23767, -1896451830 - -18185, (int) key) + tokenName);
      Method method = ReflectionHelper.resolveMethod(-5057476990753634247L, key);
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
   * Handles arrays the same way parseObject handles objects: an opening callback decides between
   * walking and skipping, and a closing callback on END_ARRAY decides between moving on and
   * throwing ParseAbort. Elements are passed with a null where parseValue takes a field name.
   */
  private static void parseArray(String fieldName, JsonParser parser, JsonHandler handler, long key) throws IOException {
    try {
      long beginKey = key ^ 0x396613615bd7L;
      long valueKey = key ^ 0x387177b56359L;
      int valueHigh = (int) (valueKey >>> 48);
      int valueMid = (int) (valueKey << 16 >>> 32);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long endKey = key ^ 0x273c95f7fe96L;
      long unexpectedKey = key ^ 0x65c5b9789375L;
      int unexpectedHigh = (int) (unexpectedKey >>> 48);
      int unexpectedMid = (int) (unexpectedKey << 16 >>> 32);
      int unexpectedLow = (int) (unexpectedKey << 48 >>> 48);
      String[] state = PluginHost.state();
      JsonToken token = parser.currentToken();
      if (state != null && token == JsonToken.START_ARRAY) {
        Object[] args = ReflectionHelper.packArgs(beginKey, fieldName);
        Method method = ReflectionHelper.resolveMethod(-2699753378122612116L, key);
        boolean accepted;
        try {
          accepted = (Boolean) method.invoke(handler, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (accepted) {
          parser.nextToken();
          // For [] the nextToken call lands directly on END_ARRAY and the loop body never runs;
          // otherwise each element call must move the parser past its element, or the loop would
          // not end.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            args = ReflectionHelper.packArgs(null, (char) valueHigh, parser, valueMid, handler, (short) valueLow);
            method = ReflectionHelper.resolveMethod(-2699641800220968186L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          // skipChildren on START_ARRAY advances to the matching END_ARRAY, so the closing
          // callback still runs for declined arrays.
          parser.skipChildren();
        }

        token = parser.currentToken();
        if (token == JsonToken.END_ARRAY) {
          args = ReflectionHelper.packArgs(fieldName, endKey);
          method = ReflectionHelper.resolveMethod(-2698941188505389095L, key);
          boolean closed;
          try {
            closed = (Boolean) method.invoke(handler, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (closed) {
            // Moving past END_ARRAY hands the following token back to the enclosing loop.
            parser.nextToken();
            return;
          }

          // A false closing answer aborts the parse in the same way as for objects.
          throw new ParseAbort();
        }
      }

      // Reached for a token that is not START_ARRAY, for a null state, or when the walk stopped
      // before END_ARRAY.
      Object[] args = ReflectionHelper.packArgs((char) unexpectedHigh, unexpectedMid, token, (short) unexpectedLow);
      Method method = ReflectionHelper.resolveMethod(-2699882390417687856L, key);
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
   * Rebuilds the key from its three parts, appends the token's enum name, for example START_ARRAY,
   * to a decoded prefix, and passes the resulting string as the only argument to a static call.
   */
  private static void reportUnexpectedToken(char keyHigh, int keyMid, JsonToken token, short keyLow) throws IOException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      String tokenName = token.name();
      Object[] args = ReflectionHelper.packArgs(decodeString(1077657540 - (char) -32264, -1077657540 - -(char) -19317, (int) key) + tokenName);
      Method method = ReflectionHelper.resolveMethod(5331249086142543893L, key);

      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because of erasure the cast to T is unchecked and emits no runtime check, so the original
    // throwable is thrown as it is; the RuntimeException return type only lets callers write throw
    // sneakyThrow(e) to end a branch.
    throw (T) thrown;
  }

  // decodes an entry of the string table on first use and caches it
  private static String decodeString(int selector, int salt, int key) {
    // Only the low 16 bits of selector ^ key ^ 0x7095 form the index, giving a range of 0 to
    // 65535.
    int index = (selector ^ key ^ 0x7095) & 0xffff;
    // A decoded entry is cached, so later calls with the same index skip decoding and return the
    // cached interned string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the first encoded character selects one of 256 seeds; cases 0 to 254 are
      // listed, so the default is reached only for 255.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 188;
          break;
        case 1:
          seed = 2;
          break;
        case 2:
          seed = 136;
          break;
        case 3:
          seed = 241;
          break;
        case 4:
          seed = 40;
          break;
        case 5:
          seed = 68;
          break;
        case 6:
          seed = 46;
          break;
        case 7:
          seed = 38;
          break;
        case 8:
          seed = 146;
          break;
        case 9:
          seed = 87;
          break;
        case 10:
          seed = 80;
          break;
        case 11:
          seed = 172;
          break;
        case 12:
          seed = 18;
          break;
        case 13:
          seed = 130;
          break;
        case 14:
          seed = 244;
          break;
        case 15:
          seed = 253;
          break;
        case 16:
          seed = 218;
          break;
        case 17:
          seed = 194;
          break;
        case 18:
          seed = 91;
          break;
        case 19:
          seed = 139;
          break;
        case 20:
          seed = 185;
          break;
        case 21:
          seed = 123;
          break;
        case 22:
          seed = 231;
          break;
        case 23:
          seed = 215;
          break;
        case 24:
          seed = 211;
          break;
        case 25:
          seed = 50;
          break;
        case 26:
          seed = 59;
          break;
        case 27:
          seed = 137;
          break;
        case 28:
          seed = 39;
          break;
        case 29:
          seed = 42;
          break;
        case 30:
          seed = 220;
          break;
        case 31:
          seed = 238;
          break;
        case 32:
          seed = 169;
          break;
        case 33:
          seed = 184;
          break;
        case 34:
          seed = 20;
          break;
        case 35:
          seed = 118;
          break;
        case 36:
          seed = 101;
          break;
        case 37:
          seed = 126;
          break;
        case 38:
          seed = 76;
          break;
        case 39:
          seed = 171;
          break;
        case 40:
          seed = 199;
          break;
        case 41:
          seed = 177;
          break;
        case 42:
          seed = 63;
          break;
        case 43:
          seed = 145;
          break;
        case 44:
          seed = 4;
          break;
        case 45:
          seed = 191;
          break;
        case 46:
          seed = 43;
          break;
        case 47:
          seed = 216;
          break;
        case 48:
          seed = 86;
          break;
        case 49:
          seed = 230;
          break;
        case 50:
          seed = 144;
          break;
        case 51:
          seed = 0;
          break;
        case 52:
          seed = 94;
          break;
        case 53:
          seed = 254;
          break;
        case 54:
          seed = 56;
          break;
        case 55:
          seed = 240;
          break;
        case 56:
          seed = 195;
          break;
        case 57:
          seed = 161;
          break;
        case 58:
          seed = 105;
          break;
        case 59:
          seed = 17;
          break;
        case 60:
          seed = 11;
          break;
        case 61:
          seed = 12;
          break;
        case 62:
          seed = 174;
          break;
        case 63:
          seed = 166;
          break;
        case 64:
          seed = 164;
          break;
        case 65:
          seed = 19;
          break;
        case 66:
          seed = 37;
          break;
        case 67:
          seed = 15;
          break;
        case 68:
          seed = 142;
          break;
        case 69:
          seed = 182;
          break;
        case 70:
          seed = 131;
          break;
        case 71:
          seed = 205;
          break;
        case 72:
          seed = 9;
          break;
        case 73:
          seed = 179;
          break;
        case 74:
          seed = 252;
          break;
        case 75:
          seed = 107;
          break;
        case 76:
          seed = 44;
          break;
        case 77:
          seed = 10;
          break;
        case 78:
          seed = 71;
          break;
        case 79:
          seed = 74;
          break;
        case 80:
          seed = 192;
          break;
        case 81:
          seed = 245;
          break;
        case 82:
          seed = 228;
          break;
        case 83:
          seed = 197;
          break;
        case 84:
          seed = 124;
          break;
        case 85:
          seed = 5;
          break;
        case 86:
          seed = 173;
          break;
        case 87:
          seed = 157;
          break;
        case 88:
          seed = 221;
          break;
        case 89:
          seed = 85;
          break;
        case 90:
          seed = 147;
          break;
        case 91:
          seed = 152;
          break;
        case 92:
          seed = 250;
          break;
        case 93:
          seed = 119;
          break;
        case 94:
          seed = 114;
          break;
        case 95:
          seed = 219;
          break;
        case 96:
          seed = 1;
          break;
        case 97:
          seed = 34;
          break;
        case 98:
          seed = 97;
          break;
        case 99:
          seed = 99;
          break;
        case 100:
          seed = 201;
          break;
        case 101:
          seed = 239;
          break;
        case 102:
          seed = 75;
          break;
        case 103:
          seed = 155;
          break;
        case 104:
          seed = 125;
          break;
        case 105:
          seed = 189;
          break;
        case 106:
          seed = 121;
          break;
        case 107:
          seed = 196;
          break;
        case 108:
          seed = 30;
          break;
        case 109:
          seed = 151;
          break;
        case 110:
          seed = 73;
          break;
        case 111:
          seed = 57;
          break;
        case 112:
          seed = 60;
          break;
        case 113:
          seed = 32;
          break;
        case 114:
          seed = 16;
          break;
        case 115:
          seed = 132;
          break;
        case 116:
          seed = 8;
          break;
        case 117:
          seed = 36;
          break;
        case 118:
          seed = 159;
          break;
        case 119:
          seed = 51;
          break;
        case 120:
          seed = 64;
          break;
        case 121:
          seed = 128;
          break;
        case 122:
          seed = 247;
          break;
        case 123:
          seed = 234;
          break;
        case 124:
          seed = 106;
          break;
        case 125:
          seed = 141;
          break;
        case 126:
          seed = 102;
          break;
        case 127:
          seed = 176;
          break;
        case 128:
          seed = 170;
          break;
        case 129:
          seed = 140;
          break;
        case 130:
          seed = 117;
          break;
        case 131:
          seed = 251;
          break;
        case 132:
          seed = 129;
          break;
        case 133:
          seed = 227;
          break;
        case 134:
          seed = 162;
          break;
        case 135:
          seed = 237;
          break;
        case 136:
          seed = 148;
          break;
        case 137:
          seed = 168;
          break;
        case 138:
          seed = 242;
          break;
        case 139:
          seed = 209;
          break;
        case 140:
          seed = 122;
          break;
        case 141:
          seed = 233;
          break;
        case 142:
          seed = 224;
          break;
        case 143:
          seed = 67;
          break;
        case 144:
          seed = 202;
          break;
        case 145:
          seed = 93;
          break;
        case 146:
          seed = 81;
          break;
        case 147:
          seed = 153;
          break;
        case 148:
          seed = 225;
          break;
        case 149:
          seed = 206;
          break;
        case 150:
          seed = 248;
          break;
        case 151:
          seed = 103;
          break;
        case 152:
          seed = 70;
          break;
        case 153:
          seed = 212;
          break;
        case 154:
          seed = 3;
          break;
        case 155:
          seed = 45;
          break;
        case 156:
          seed = 78;
          break;
        case 157:
          seed = 48;
          break;
        case 158:
          seed = 178;
          break;
        case 159:
          seed = 82;
          break;
        case 160:
          seed = 143;
          break;
        case 161:
          seed = 135;
          break;
        case 162:
          seed = 24;
          break;
        case 163:
          seed = 198;
          break;
        case 164:
          seed = 154;
          break;
        case 165:
          seed = 186;
          break;
        case 166:
          seed = 23;
          break;
        case 167:
          seed = 92;
          break;
        case 168:
          seed = 98;
          break;
        case 169:
          seed = 175;
          break;
        case 170:
          seed = 120;
          break;
        case 171:
          seed = 193;
          break;
        case 172:
          seed = 115;
          break;
        case 173:
          seed = 29;
          break;
        case 174:
          seed = 100;
          break;
        case 175:
          seed = 113;
          break;
        case 176:
          seed = 236;
          break;
        case 177:
          seed = 47;
          break;
        case 178:
          seed = 213;
          break;
        case 179:
          seed = 21;
          break;
        case 180:
          seed = 229;
          break;
        case 181:
          seed = 55;
          break;
        case 182:
          seed = 190;
          break;
        case 183:
          seed = 187;
          break;
        case 184:
          seed = 90;
          break;
        case 185:
          seed = 208;
          break;
        case 186:
          seed = 69;
          break;
        case 187:
          seed = 95;
          break;
        case 188:
          seed = 163;
          break;
        case 189:
          seed = 207;
          break;
        case 190:
          seed = 25;
          break;
        case 191:
          seed = 149;
          break;
        case 192:
          seed = 222;
          break;
        case 193:
          seed = 104;
          break;
        case 194:
          seed = 62;
          break;
        case 195:
          seed = 13;
          break;
        case 196:
          seed = 108;
          break;
        case 197:
          seed = 53;
          break;
        case 198:
          seed = 167;
          break;
        case 199:
          seed = 232;
          break;
        case 200:
          seed = 26;
          break;
        case 201:
          seed = 223;
          break;
        case 202:
          seed = 183;
          break;
        case 203:
          seed = 249;
          break;
        case 204:
          seed = 181;
          break;
        case 205:
          seed = 7;
          break;
        case 206:
          seed = 84;
          break;
        case 207:
          seed = 49;
          break;
        case 208:
          seed = 109;
          break;
        case 209:
          seed = 243;
          break;
        case 210:
          seed = 204;
          break;
        case 211:
          seed = 14;
          break;
        case 212:
          seed = 235;
          break;
        case 213:
          seed = 66;
          break;
        case 214:
          seed = 203;
          break;
        case 215:
          seed = 112;
          break;
        case 216:
          seed = 116;
          break;
        case 217:
          seed = 255;
          break;
        case 218:
          seed = 31;
          break;
        case 219:
          seed = 88;
          break;
        case 220:
          seed = 210;
          break;
        case 221:
          seed = 6;
          break;
        case 222:
          seed = 58;
          break;
        case 223:
          seed = 89;
          break;
        case 224:
          seed = 156;
          break;
        case 225:
          seed = 160;
          break;
        case 226:
          seed = 33;
          break;
        case 227:
          seed = 133;
          break;
        case 228:
          seed = 83;
          break;
        case 229:
          seed = 110;
          break;
        case 230:
          seed = 72;
          break;
        case 231:
          seed = 77;
          break;
        case 232:
          seed = 61;
          break;
        case 233:
          seed = 41;
          break;
        case 234:
          seed = 127;
          break;
        case 235:
          seed = 226;
          break;
        case 236:
          seed = 134;
          break;
        case 237:
          seed = 165;
          break;
        case 238:
          seed = 35;
          break;
        case 239:
          seed = 79;
          break;
        case 240:
          seed = 96;
          break;
        case 241:
          seed = 27;
          break;
        case 242:
          seed = 138;
          break;
        case 243:
          seed = 52;
          break;
        case 244:
          seed = 180;
          break;
        case 245:
          seed = 217;
          break;
        case 246:
          seed = 246;
          break;
        case 247:
          seed = 214;
          break;
        case 248:
          seed = 200;
          break;
        case 249:
          seed = 54;
          break;
        case 250:
          seed = 150;
          break;
        case 251:
          seed = 158;
          break;
        case 252:
          seed = 28;
          break;
        case 253:
          seed = 111;
          break;
        case 254:
          seed = 65;
          break;
        default:
          seed = 22;
          break;
      }

      // Two 8-bit starting keys come from salt ^ key, less the seed modulo 256: with mixed 0x1234
      // and a seed of 100, the low byte 52 gives 52 - 100 + 256 = 208 and the second byte 18 gives
      // 174.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        // Even and odd positions use separate keys; after each use the key is rotated right by 3
        // within 8 bits and XORed with the decoded character, so a key of 1 becomes 32 before the
        // XOR, and each output depends on the earlier characters of the same parity.
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      // Interning makes repeated decodes of equal text share one String instance.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Encoded string table filled by the static initializer and read only through decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Decode cache parallel to encodedStrings, with the same length; its entries start null and are
   * filled on first use.
   */
  private static final String[] decodedStrings;

  // unpacks the length-prefixed string table
  static {
    // The table size is fixed at two entries, and count fills them in the order the chunks are
    // read.
    String[] unpacked = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Only the first chunk length is given here, as 17; every later length is read from the packed
    // text itself.
    char chunkLength = '\u0011';
    // Starting at -1 means the increment at the top of the loop makes the first chunk begin at 0.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask repeats every seven positions within a chunk and restarts at zero for each
        // chunk, and each character is XORed with 77 ^ mask.
        switch (position % 7) {
          case 0:
            mask = 21;
            break;
          case 1:
            mask = 100;
            break;
          case 2:
            mask = 62;
            break;
          case 3:
            mask = 14;
            break;
          case 4:
            mask = 93;
            break;
          case 5:
            mask = 92;
            break;
          default:
            mask = 76;
            break;
        }
        chars[position] = (char) (chars[position] ^ (77 ^ mask));
        position++;
      } while (position < chars.length);

      unpacked[count++] = new String(chars).intern();
      // After a 17-character first chunk covering 0 to 16, offset becomes 17, the character there
      // gives the next length n, and the next pass's increment starts that chunk at 18, covering
      // 18 to 17 + n.
      if ((offset += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    encodedStrings = unpacked;
    // The decode cache is sized to match the unpacked table, so every index that is valid in one
    // array is also valid in the other.
    decodedStrings = new String[2];
  }
}
