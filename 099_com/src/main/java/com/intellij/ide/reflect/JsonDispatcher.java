/*
 * Walks a JSON byte array with a Jackson streaming parser and reports each object, array and
 * scalar to a JsonSink, routing every step through reflective calls. ReflectionHelper.findMethod
 * picks each call from a numeric id and the current key. The private visitors take the parser
 * positioned on the token they handle and leave it just past what they consumed. Sink callbacks
 * return a boolean: false at the start of a container skips its children, and false at its end or
 * on a scalar throws StopSignal, which parseTokens catches so the walk ends early and the sink is
 * still returned. Each key passed on is the caller's key XORed with a per-site constant, and some
 * keys travel as an int, short and int triple that is rebuilt on the receiving side.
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
public final class JsonDispatcher {
  /**
   * Per-slot strings produced by the static initializer, still in encoded form; decodeString reads
   * one slot at a time.
   */
  private static final String[] decodedStrings;
  /**
   * Cache of finished strings, the same size as decodedStrings; a slot stays null until
   * decodeString first fills it, and later calls return the cached value.
   */
  private static final String[] internedStrings;

  static {
    String[] decoded = new String[2];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = 17;
    int pos = -1;
    // Splits data into chunks. The first chunk starts at index 0 with a length of 17. After that,
    // the char that follows each chunk gives the length of the next chunk.
    while (true) {
      // Steps over the length char, or from -1 to 0 on the first pass, so substring starts at the
      // chunk's first char.
      pos += 1;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int n = chars.length;
      int k = 0;
      // a chunk of at most one character is decoded before its length is checked
      boolean decodeFirst = n <= 1;
      while (decodeFirst || k < n) {
        int x;
        // The mask for each char depends only on its position modulo 7, so the pattern repeats
        // every seven chars.
        switch (k % 7) {
          case 0:
            x = 25;
            break;
          case 1:
            x = 18;
            break;
          case 2:
            x = 4;
            break;
          case 3:
            x = 111;
            break;
          case 4:
            x = 87;
            break;
          case 5:
            x = 114;
            break;
          default:
            x = 15;
            break;
        }
        // The effective mask is 114 XOR the table value; position 9, for example, gives 9 % 7 = 2,
        // so x is 4 and the mask is 114 ^ 4 = 118.
        chars[k] = (char) (chars[k] ^ (114 ^ x));
        k += 1;
        decodeFirst = false;
      }
      // Interning makes equal decoded strings share one instance, and each chunk fills the next
      // slot in order.
      decoded[count++] = new String(chars).intern();
      // Moves pos onto the char right after the chunk just read; once pos reaches the end of data,
      // no further chunk is read.
      pos += chunkLength;
      if (pos >= dataLength) break;
      // A length char of 5 here, for example, makes the next chunk the five chars that follow it.
      chunkLength = data.charAt(pos);
    }

    decodedStrings = decoded;
    internedStrings = new String[2];
  }

  /**
   * Rebuilds one 64-bit key from three parts and calls the method found for it with the data,
   * scope and derived key. With keyHigh 1, keyMid 2 and keyLow 3, the key is 0x0000000100020003.
   * The `<< 48 >>> 32` on keyMid and the `<< 48 >>> 48` on keyLow drop sign extension and any bits
   * above 16, so a keyMid of -1 contributes exactly 0xFFFF0000.
   */
  public static Object visitFieldsInvoke(byte[] data, Scope scope, int keyHigh, short keyMid, int keyLow) throws Throwable {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long parseKey = key ^ 0x2cc81649b10bL;
    Object[] args = ReflectionHelper.packArgs(data, scope, parseKey, null);
    Method m = ReflectionHelper.findMethod(-3365753032914454854L, key);
    try {
      return m.invoke(null, args);
    } catch (InvocationTargetException e) {
      // Unwraps the reflective wrapper so callers see the callee's own exception rather than
      // InvocationTargetException.
      throw e.getTargetException();
    }
  }

  /**
   * Packs name, scope and a derived key into a CallArgs request, runs the call found for this key
   * over data, and then reads one field of the returned CallArgs by reflection. That field's
   * value, cast to String, is the result. The returned object must be a CallArgs, or the cast
   * throws ClassCastException.
   */
  public static Object readStringField(byte[] data, Scope scope, long key, String name) throws Throwable {
    long requestKey = key ^ 0x8b46937c897L;
    long packKey = key ^ 0x370006bad5e5L;
    // requestKey travels as a triple: its top 32 bits, then bits 16 to 31 as a short, then bits 0
    // to 15. Together these rebuild the full 64 bits the way visitFieldsInvoke reassembles its
    // parameters.
    CallArgs request = new CallArgs(name, (int) (requestKey >>> 32), scope, (short) (int) (requestKey << 32 >>> 48), (int) (requestKey << 48 >>> 48));
    Object[] args = ReflectionHelper.packArgs(packKey, data, request);
    Method m = ReflectionHelper.findMethod(7458344021558845693L, key);
    Object output;
    try {
      output = m.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    CallArgs rc = (CallArgs) output;
    return (String) ReflectionHelper.findField(7458397183394427487L, key).get(rc);
  }

  /**
   * Makes two reflective calls in sequence. A static call over data receives a CallChain built
   * from first and rest, and must return a CallChain. A second method is then invoked on that
   * returned instance with only resultKey, and its return value is the result.
   */
  public static Object invokeChain(byte[] data, long key, Scope first, Scope... rest) throws Throwable {
    long chainKey = key ^ 0x1414785cc7ceL;
    long resultKey = key ^ 0x3a716a969043L;
    CallChain request = new CallChain(chainKey, rest, first);
    Object[] args = ReflectionHelper.packArgs(key ^ 0xd94070ef919L, data, request);
    Method m = ReflectionHelper.findMethod(5439616947536284673L, key);
    Object output;
    try {
      output = m.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    CallChain cc = (CallChain) output;
    Object[] args0 = ReflectionHelper.packArgs(resultKey);
    Method mInvoke = ReflectionHelper.findMethod(5439735857338093336L, key);
    try {
      return mInvoke.invoke(cc, args0);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Creates a parser over the whole byte array and, if there is a first token, hands it on with a
   * null name, because the root value has no field name. The arguments are packed in the order of
   * visitObject's parameters: name, parser, key, sink. Input with no tokens dispatches nothing, so
   * the sink comes back unchanged.
   */
  private static JsonSink parseTokens(long key, byte[] data, JsonSink sink) throws Throwable {
    long visitKey = key ^ 0x2528707a2a69L;
    int state = RuntimeFlags.currentState();
    try {
      JsonParser parser = new JsonFactory().createParser(data);
      try {
        if (state == 0 && parser.nextToken() != null) {
          Object[] args = ReflectionHelper.packArgs(null, parser, visitKey, sink);
          Method m = ReflectionHelper.findMethod(-5592616272198649704L, key);

          try {
            m.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable t) {
        if (key >= 0L && (state != 0 || parser != null)) {
          try {
            parser.close();
          } catch (Throwable suppressed) {
            t.addSuppressed(suppressed);
          }
        }
        // passThrough returns t unchanged, so the exception that leaves here is the same one that
        // was caught.
        throw passThrough(t);
      }

      // On the normal path the parser is closed here, because the catch block above runs only on
      // failure.
      if (state != 0 || parser != null) {
        parser.close();
      }
    } catch (StopSignal ignored) {
    }
    return sink;
  }

  /**
   * Visits one JSON object: it reports an unexpected token if the parser is not on START_OBJECT,
   * otherwise asks the sink via its begin callback whether to enter. Entering advances past
   * START_OBJECT and hands the fields on as the fieldsKey triple. Declining calls skipChildren,
   * which leaves the parser on the matching END_OBJECT. Either way the object must then end on
   * END_OBJECT before the end callback runs.
   */
  private static void visitObject(String name, JsonParser parser, long key, JsonSink sink) throws IOException {
    try {
      long beginKey = key ^ 0x48a3192d4a22L;
      long fieldsKey = key ^ 0x1a4816e185eaL;
      // fieldsKey is split into the high 32 bits, bits 16 to 31 and bits 0 to 15, so the receiver
      // can rebuild all 64 bits from the int, short and int it receives.
      int fieldsHigh = (int) (fieldsKey >>> 32);
      int fieldsMid = (int) (fieldsKey << 32 >>> 48);
      int fieldsLow = (int) (fieldsKey << 48 >>> 48);
      long endKey = key ^ 0x1e65b531a27eL;
      long unexpectedKey = key ^ 0x71c0c5ba094bL;
      int state = RuntimeFlags.currentState();

      JsonToken token = parser.currentToken();
      if (state != 0 || token != JsonToken.START_OBJECT) {
        Object[] reportArgs = ReflectionHelper.packArgs(token, unexpectedKey);
        Method report = ReflectionHelper.findMethod(-7490623904667791482L, key);
        try {
          report.invoke(null, reportArgs);
          // After reporting, the visit stops without consuming any token.
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The begin callback is invoked on sink itself, not statically, and its Boolean result
      // chooses between descending and skipping.
      Object[] args = ReflectionHelper.packArgs(name, beginKey);
      Method m = ReflectionHelper.findMethod(-7490884174064764036L, key);

      boolean output;
      try {
        output = (Boolean) m.invoke(sink, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (output) {
        parser.nextToken();
        // Packed in the order of visitFields' parameters: parser, int, sink, short, int.
        Object[] args0 = ReflectionHelper.packArgs(parser, fieldsHigh, sink, (short) fieldsMid, fieldsLow);
        Method m0 = ReflectionHelper.findMethod(-7490794082914841480L, key);

        try {
          m0.invoke(null, args0);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        parser.skipChildren();
      }

      token = parser.currentToken();
      if (key < 0L) return;

      if (token != JsonToken.END_OBJECT) {
        Object[] args1 = ReflectionHelper.packArgs(token, unexpectedKey);
        Method m1 = ReflectionHelper.findMethod(-7490623904667791482L, key);
        try {
          m1.invoke(null, args1);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] endArgs = ReflectionHelper.packArgs(name, endKey);
      Method end = ReflectionHelper.findMethod(-7490724550986996677L, key);

      boolean output0;
      try {
        output0 = (Boolean) end.invoke(sink, endArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A false end callback aborts the whole walk; parseTokens catches the StopSignal.
      if (!output0) {
        throw new StopSignal();
      }

      // Moves past END_OBJECT so the caller continues with the token after this object.
      parser.nextToken();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Loops over an object's fields while the parser sits on FIELD_NAME. It reads each name and
   * advances to the value, then dispatches with the value, name and fieldKey. The dispatched visit
   * must move the parser past the whole value, or the same token is seen again.
   */
  private static void visitFields(JsonParser parser, int keyHigh, JsonSink sink, short keyMid, int keyLow) throws IOException {
    try {
      // Same reassembly as in visitFieldsInvoke: keyHigh fills bits 32 to 63, keyMid bits 16 to 31
      // and the low 16 bits of keyLow bits 0 to 15.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long fieldKey = key ^ 0x440bc0118952L;
      long unexpectedKey = key ^ 0x6b88d35b8ca1L;

      int mode = RuntimeFlags.currentMode();
      do {
        JsonToken jt = parser.currentToken();

        if (jt == JsonToken.FIELD_NAME) {
          String fieldName = parser.currentName();
          parser.nextToken();
          // Packed in the order of visitScalar's parameters: long key, name, parser, sink.
          Object[] args0 = ReflectionHelper.packArgs(fieldKey, fieldName, parser, sink);
          Method m = ReflectionHelper.findMethod(2153319626832661036L, key);

          try {
            m.invoke(null, args0);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          continue;
        }

        if (keyMid > 0 || mode == 0) {
          // Returning on END_OBJECT leaves the parser on it, so visitObject can check it and call
          // the end callback.
          if (jt == JsonToken.END_OBJECT && mode != 0) return;
        } else {
          if (jt == JsonToken.END_OBJECT) return;
          if (keyHigh < 0) continue;
          if (jt == JsonToken.END_ARRAY) return;
        }

        // A token that is neither a field name nor a handled end is passed to the reporting call
        // with unexpectedKey.
        Object[] args = ReflectionHelper.packArgs(jt, unexpectedKey);
        Method m = ReflectionHelper.findMethod(2153265391220787820L, key);
        try {
          m.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (mode != 0);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Handles any value by its token. A scalar goes straight to the sink as text, a START_OBJECT or
   * START_ARRAY is handed to the matching container visit, and anything else is reported with a
   * decoded prefix followed by the token name.
   */
  private static void visitScalar(long key, String name, JsonParser parser, JsonSink sink) throws IOException {
    try {
      long scalarKey = key ^ 0x537c9415b8aL;
      long objectKey = key ^ 0x5e43d6f00cb8L;
      long arrayKey = key ^ 0x12db03d36cbfL;

      int state = RuntimeFlags.currentState();
      JsonToken token = parser.currentToken();

      if (state == 0 && token.isScalarValue()) {
        // parser.getText() gives every scalar kind as text, so the sink receives numbers, booleans
        // and null in the same form as strings.
        Object[] args = ReflectionHelper.packArgs(name, parser.getText(), scalarKey);
        Method m = ReflectionHelper.findMethod(-7732076429683473754L, key);

        boolean output;
        try {
          output = (Boolean) m.invoke(sink, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (!output) {
          throw new StopSignal();
        }

        // Advances past the scalar, so the caller sees the next field or element.
        parser.nextToken();
        return;
      }

      // match starts as START_OBJECT and is switched to START_ARRAY once the object case has been
      // ruled out, so one comparison below serves the array case.
      JsonToken match = JsonToken.START_OBJECT;
      if (key >= 0L && state == 0) {
        if (token == match) {
          // Packed in the order of visitObject's parameters: name, parser, key, sink.
          Object[] args = ReflectionHelper.packArgs(name, parser, objectKey, sink);
          Method m = ReflectionHelper.findMethod(-7731991948020572599L, key);

          try {
            m.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }

        match = JsonToken.START_ARRAY;
      }

      if (token == match) {
        // Packed in the order of visitArray's parameters: name, key, parser, sink.
        Object[] args = ReflectionHelper.packArgs(name, arrayKey, parser, sink);
        Method m = ReflectionHelper.findMethod(-7731856039531107633L, key);
        try {
          m.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (state == 0) return;
      }

      // The token name is appended to a string decoded from a fixed slot, so the message ends with
      // the unexpected token's name.
      String tokenName = token.name();
      Object[] args = ReflectionHelper.packArgs(decodeString(-106559910 - -1412, 106559910 - 15696, (int) key) + tokenName);
      Method m = ReflectionHelper.findMethod(-7731922119366624308L, key);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Visits one JSON array. After START_ARRAY it asks the sink, through the enter callback, whether
   * to descend. Descending dispatches each element until END_ARRAY, and declining skips to the
   * matching END_ARRAY. The leave callback then gets name and leaveKey as an int, short and int
   * triple.
   */
  private static void visitArray(String name, long key, JsonParser parser, JsonSink sink) throws IOException {
    try {
      long enterKey = key ^ 0x75f090f5af1eL;
      // This XORs with the same constant visitScalar uses for arrayKey. A key that arrived as K ^
      // 0x12db03d36cbfL therefore goes out to the elements as K.
      long elementKey = key ^ 0x12db03d36cbfL;
      long leaveKey = key ^ 0x83cf72c4a5bL;
      int leaveHigh = (int) (leaveKey >>> 32);
      int leaveMid = (int) (leaveKey << 32 >>> 48);
      int leaveLow = (int) (leaveKey << 48 >>> 48);
      long unexpectedKey = key ^ 0x3d581099694cL;

      int mode = RuntimeFlags.currentMode();

      JsonToken token = parser.currentToken();

      if (mode == 0 || token != JsonToken.START_ARRAY) {
        Object[] reportArgs = ReflectionHelper.packArgs(token, unexpectedKey);
        Method report = ReflectionHelper.findMethod(-572878928942108799L, key);
        try {
          report.invoke(null, reportArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] args = ReflectionHelper.packArgs(enterKey, name);
      Method m = ReflectionHelper.findMethod(-572176192170507418L, key);

      boolean keepGoing;
      try {
        keepGoing = (Boolean) m.invoke(sink, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (keepGoing) {
        parser.nextToken();

        // Each element must move the parser forward, or this loop sees the same token again; the
        // scalar and container visits all end past their value.
        while (parser.currentToken() != JsonToken.END_ARRAY) {
          // Array elements have no field name, so null is passed where visitScalar takes one.
          Object[] args1 = ReflectionHelper.packArgs(elementKey, null, parser, sink);
          Method m1 = ReflectionHelper.findMethod(-572108771615166527L, key);
          try {
            m1.invoke(null, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } else {
        // skipChildren leaves the parser on the matching END_ARRAY, the same position the element
        // loop ends on.
        parser.skipChildren();
      }

      token = parser.currentToken();
      if (key <= 0L) return;

      if (token != JsonToken.END_ARRAY) {
        Object[] args3 = ReflectionHelper.packArgs(token, unexpectedKey);
        Method m3 = ReflectionHelper.findMethod(-572878928942108799L, key);
        try {
          m3.invoke(null, args3);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // leaveKey goes out split into its top 32 bits, bits 16 to 31 as a short, and bits 0 to 15.
      Object[] args2 = ReflectionHelper.packArgs(leaveHigh, name, (short) leaveMid, leaveLow);
      Method m2 = ReflectionHelper.findMethod(-571962162153644932L, key);
      boolean output;
      try {
        output = (Boolean) m2.invoke(sink, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A false leave callback ends the whole walk through StopSignal, as in visitObject.
      if (!output) {
        throw new StopSignal();
      }

      // Moves past END_ARRAY so the caller resumes with the next token.
      parser.nextToken();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds a message from a decoded prefix plus the token's name and passes it, alone, to the
   * static call found for this key. That single-string argument matches the shape of fail.
   */
  private static void reportToken(JsonToken token, long key) throws IOException {
    try {
      String tokenName = token.name();
      Object[] args = ReflectionHelper.packArgs(decodeString(-353626860 - 1768, -353626860 - -19447, (int) key) + tokenName);
      Method m = ReflectionHelper.findMethod(-7979923001118245313L, key);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Turns a message into a ParseFailure, which is thrown to end parsing.
   */
  private static void fail(String message) throws IOException {
    throw new ParseFailure(message);
  }

  /**
   * Returns its argument unchanged, so `throw passThrough(t)` throws t itself.
   */
  private static Throwable passThrough(Throwable t) {
    return t;
  }

  /**
   * Returns the string for one slot, decoding it at most once and caching the result in
   * internedStrings. The slot is the low 16 bits of index ^ key ^ 0xffff9bc8, and seed ^ key then
   * supplies the two starting masks for that slot.
   */
  private static String decodeString(int index, int seed, int key) {
    int f = (index ^ key ^ 0xffff9bc8) & 0xffff;
    if (internedStrings[f] != null) return internedStrings[f];

    char[] cbuf = decodedStrings[f].toCharArray();

    int base;
    // The stored first char, read before any char is changed, picks base from a fixed 256-entry
    // table; its low byte always hits a case, with 255 covered by default.
    switch (cbuf[0] & 0xff) {
      case 0:
        base = 181;
        break;
      case 1:
        base = 170;
        break;
      case 2:
        base = 10;
        break;
      case 3:
        base = 88;
        break;
      case 4:
        base = 175;
        break;
      case 5:
        base = 218;
        break;
      case 6:
        base = 69;
        break;
      case 7:
        base = 186;
        break;
      case 8:
        base = 22;
        break;
      case 9:
        base = 25;
        break;
      case 10:
        base = 172;
        break;
      case 11:
        base = 144;
        break;
      case 12:
        base = 12;
        break;
      case 13:
        base = 34;
        break;
      case 14:
        base = 48;
        break;
      case 15:
        base = 209;
        break;
      case 16:
        base = 82;
        break;
      case 17:
        base = 222;
        break;
      case 18:
        base = 24;
        break;
      case 19:
        base = 135;
        break;
      case 20:
        base = 9;
        break;
      case 21:
        base = 6;
        break;
      case 22:
        base = 101;
        break;
      case 23:
        base = 140;
        break;
      case 24:
        base = 161;
        break;
      case 25:
        base = 145;
        break;
      case 26:
        base = 61;
        break;
      case 27:
        base = 78;
        break;
      case 28:
        base = 27;
        break;
      case 29:
        base = 252;
        break;
      case 30:
        base = 42;
        break;
      case 31:
        base = 220;
        break;
      case 32:
        base = 254;
        break;
      case 33:
        base = 75;
        break;
      case 34:
        base = 200;
        break;
      case 35:
        base = 40;
        break;
      case 36:
        base = 51;
        break;
      case 37:
        base = 91;
        break;
      case 38:
        base = 241;
        break;
      case 39:
        base = 14;
        break;
      case 40:
        base = 219;
        break;
      case 41:
        base = 234;
        break;
      case 42:
        base = 52;
        break;
      case 43:
        base = 158;
        break;
      case 44:
        base = 232;
        break;
      case 45:
        base = 110;
        break;
      case 46:
        base = 100;
        break;
      case 47:
        base = 3;
        break;
      case 48:
        base = 191;
        break;
      case 49:
        base = 120;
        break;
      case 50:
        base = 105;
        break;
      case 51:
        base = 150;
        break;
      case 52:
        base = 242;
        break;
      case 53:
        base = 194;
        break;
      case 54:
        base = 164;
        break;
      case 55:
        base = 243;
        break;
      case 56:
        base = 126;
        break;
      case 57:
        base = 214;
        break;
      case 58:
        base = 16;
        break;
      case 59:
        base = 57;
        break;
      case 60:
        base = 62;
        break;
      case 61:
        base = 162;
        break;
      case 62:
        base = 188;
        break;
      case 63:
        base = 87;
        break;
      case 64:
        base = 237;
        break;
      case 65:
        base = 18;
        break;
      case 66:
        base = 122;
        break;
      case 67:
        base = 4;
        break;
      case 68:
        base = 125;
        break;
      case 69:
        base = 247;
        break;
      case 70:
        base = 156;
        break;
      case 71:
        base = 38;
        break;
      case 72:
        base = 11;
        break;
      case 73:
        base = 153;
        break;
      case 74:
        base = 159;
        break;
      case 75:
        base = 2;
        break;
      case 76:
        base = 13;
        break;
      case 77:
        base = 138;
        break;
      case 78:
        base = 67;
        break;
      case 79:
        base = 249;
        break;
      case 80:
        base = 83;
        break;
      case 81:
        base = 111;
        break;
      case 82:
        base = 66;
        break;
      case 83:
        base = 213;
        break;
      case 84:
        base = 112;
        break;
      case 85:
        base = 239;
        break;
      case 86:
        base = 113;
        break;
      case 87:
        base = 165;
        break;
      case 88:
        base = 1;
        break;
      case 89:
        base = 98;
        break;
      case 90:
        base = 236;
        break;
      case 91:
        base = 233;
        break;
      case 92:
        base = 129;
        break;
      case 93:
        base = 207;
        break;
      case 94:
        base = 185;
        break;
      case 95:
        base = 117;
        break;
      case 96:
        base = 35;
        break;
      case 97:
        base = 96;
        break;
      case 98:
        base = 123;
        break;
      case 99:
        base = 204;
        break;
      case 100:
        base = 58;
        break;
      case 101:
        base = 53;
        break;
      case 102:
        base = 65;
        break;
      case 103:
        base = 49;
        break;
      case 104:
        base = 245;
        break;
      case 105:
        base = 227;
        break;
      case 106:
        base = 184;
        break;
      case 107:
        base = 50;
        break;
      case 108:
        base = 119;
        break;
      case 109:
        base = 134;
        break;
      case 110:
        base = 210;
        break;
      case 111:
        base = 33;
        break;
      case 112:
        base = 79;
        break;
      case 113:
        base = 192;
        break;
      case 114:
        base = 103;
        break;
      case 115:
        base = 21;
        break;
      case 116:
        base = 248;
        break;
      case 117:
        base = 70;
        break;
      case 118:
        base = 93;
        break;
      case 119:
        base = 45;
        break;
      case 120:
        base = 244;
        break;
      case 121:
        base = 171;
        break;
      case 122:
        base = 157;
        break;
      case 123:
        base = 149;
        break;
      case 124:
        base = 71;
        break;
      case 125:
        base = 97;
        break;
      case 126:
        base = 44;
        break;
      case 127:
        base = 151;
        break;
      case 128:
        base = 148;
        break;
      case 129:
        base = 253;
        break;
      case 130:
        base = 60;
        break;
      case 131:
        base = 177;
        break;
      case 132:
        base = 5;
        break;
      case 133:
        base = 56;
        break;
      case 134:
        base = 77;
        break;
      case 135:
        base = 115;
        break;
      case 136:
        base = 106;
        break;
      case 137:
        base = 127;
        break;
      case 138:
        base = 136;
        break;
      case 139:
        base = 118;
        break;
      case 140:
        base = 224;
        break;
      case 141:
        base = 107;
        break;
      case 142:
        base = 196;
        break;
      case 143:
        base = 80;
        break;
      case 144:
        base = 55;
        break;
      case 145:
        base = 206;
        break;
      case 146:
        base = 139;
        break;
      case 147:
        base = 28;
        break;
      case 148:
        base = 133;
        break;
      case 149:
        base = 217;
        break;
      case 150:
        base = 63;
        break;
      case 151:
        base = 141;
        break;
      case 152:
        base = 84;
        break;
      case 153:
        base = 147;
        break;
      case 154:
        base = 228;
        break;
      case 155:
        base = 187;
        break;
      case 156:
        base = 178;
        break;
      case 157:
        base = 68;
        break;
      case 158:
        base = 114;
        break;
      case 159:
        base = 86;
        break;
      case 160:
        base = 199;
        break;
      case 161:
        base = 0;
        break;
      case 162:
        base = 246;
        break;
      case 163:
        base = 109;
        break;
      case 164:
        base = 174;
        break;
      case 165:
        base = 32;
        break;
      case 166:
        base = 163;
        break;
      case 167:
        base = 173;
        break;
      case 168:
        base = 229;
        break;
      case 169:
        base = 142;
        break;
      case 170:
        base = 154;
        break;
      case 171:
        base = 29;
        break;
      case 172:
        base = 212;
        break;
      case 173:
        base = 30;
        break;
      case 174:
        base = 152;
        break;
      case 175:
        base = 131;
        break;
      case 176:
        base = 128;
        break;
      case 177:
        base = 180;
        break;
      case 178:
        base = 47;
        break;
      case 179:
        base = 73;
        break;
      case 180:
        base = 203;
        break;
      case 181:
        base = 225;
        break;
      case 182:
        base = 8;
        break;
      case 183:
        base = 102;
        break;
      case 184:
        base = 90;
        break;
      case 185:
        base = 215;
        break;
      case 186:
        base = 31;
        break;
      case 187:
        base = 235;
        break;
      case 188:
        base = 183;
        break;
      case 189:
        base = 46;
        break;
      case 190:
        base = 43;
        break;
      case 191:
        base = 81;
        break;
      case 192:
        base = 64;
        break;
      case 193:
        base = 121;
        break;
      case 194:
        base = 94;
        break;
      case 195:
        base = 17;
        break;
      case 196:
        base = 39;
        break;
      case 197:
        base = 41;
        break;
      case 198:
        base = 108;
        break;
      case 199:
        base = 23;
        break;
      case 200:
        base = 176;
        break;
      case 201:
        base = 223;
        break;
      case 202:
        base = 167;
        break;
      case 203:
        base = 216;
        break;
      case 204:
        base = 85;
        break;
      case 205:
        base = 130;
        break;
      case 206:
        base = 95;
        break;
      case 207:
        base = 72;
        break;
      case 208:
        base = 250;
        break;
      case 209:
        base = 255;
        break;
      case 210:
        base = 132;
        break;
      case 211:
        base = 197;
        break;
      case 212:
        base = 59;
        break;
      case 213:
        base = 37;
        break;
      case 214:
        base = 19;
        break;
      case 215:
        base = 230;
        break;
      case 216:
        base = 160;
        break;
      case 217:
        base = 89;
        break;
      case 218:
        base = 54;
        break;
      case 219:
        base = 20;
        break;
      case 220:
        base = 169;
        break;
      case 221:
        base = 99;
        break;
      case 222:
        base = 240;
        break;
      case 223:
        base = 211;
        break;
      case 224:
        base = 193;
        break;
      case 225:
        base = 205;
        break;
      case 226:
        base = 124;
        break;
      case 227:
        base = 168;
        break;
      case 228:
        base = 238;
        break;
      case 229:
        base = 146;
        break;
      case 230:
        base = 231;
        break;
      case 231:
        base = 179;
        break;
      case 232:
        base = 202;
        break;
      case 233:
        base = 182;
        break;
      case 234:
        base = 226;
        break;
      case 235:
        base = 251;
        break;
      case 236:
        base = 155;
        break;
      case 237:
        base = 26;
        break;
      case 238:
        base = 92;
        break;
      case 239:
        base = 74;
        break;
      case 240:
        base = 198;
        break;
      case 241:
        base = 195;
        break;
      case 242:
        base = 116;
        break;
      case 243:
        base = 36;
        break;
      case 244:
        base = 143;
        break;
      case 245:
        base = 201;
        break;
      case 246:
        base = 137;
        break;
      case 247:
        base = 208;
        break;
      case 248:
        base = 189;
        break;
      case 249:
        base = 76;
        break;
      case 250:
        base = 15;
        break;
      case 251:
        base = 7;
        break;
      case 252:
        base = 221;
        break;
      case 253:
        base = 166;
        break;
      case 254:
        base = 104;
        break;
      default:
        base = 190;
        break;
    }

    int s1 = seed ^ key;
    // Both masks are a byte of s1 minus base, wrapped into 0 to 255. A low byte of 16 with base
    // 22, for example, gives -6, which becomes 250.
    int key0 = (s1 & 0xff) - base;
    if (key0 < 0) key0 += 256;
    // Masking with 0xffff and shifting right by 8 isolates bits 8 to 15 of s1 as the second byte.
    int key1 = ((s1 & 0xffff) >>> 8) - base;
    if (key1 < 0) key1 += 256;

    int i = 0;
    while (i < cbuf.length) {
      // Even positions use key0 and odd positions use key1, so the two mask streams never mix.
      if ((i % 2) == 0) {
        cbuf[i] = (char) (cbuf[i] ^ key0);
        // Rotates key0 right by 3 within 8 bits and XORs in the char just decoded, so each mask
        // depends on the previous result at the same parity. A key0 of 1 becomes 0x20 before the
        // XOR.
        key0 = ((key0 >>> 3 | key0 << 5) ^ cbuf[i]) & 0xff;
      } else {
        cbuf[i] = (char) (cbuf[i] ^ key1);
        key1 = ((key1 >>> 3 | key1 << 5) ^ cbuf[i]) & 0xff;
      }
      i += 1;
    }

    // Storing the interned result makes later calls for this slot return it directly, without
    // decoding again.
    internedStrings[f] = new String(cbuf).intern();
    return internedStrings[f];
  }

  /**
   * Throws t unchanged while the compiler treats it as unchecked. T is inferred as
   * RuntimeException at the call sites and the cast is erased at run time, so checked exceptions
   * pass without being declared or wrapped. Callers write `throw rethrow(t)` so the compiler sees
   * the statement end abruptly, and the method never actually returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

}
