/*
 * Walks a JSON document held in a byte array with a Jackson streaming parser and reports objects,
 * arrays and scalar values to a JsonVisitor, which can accept or refuse each part. Calls between
 * these methods, and into the visitor, go through Method objects that ReflectionHelper.method
 * looks up from a long constant and the caller's key. Each method derives the keys for its callees
 * by XORing its own key with fixed constants. A visitor callback that returns false raises
 * StopParsingException, which parseDocument catches before returning the visitor. Message text
 * comes from a two-stage string table that the static block fills once, with decodeString decoding
 * each entry lazily.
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
public final class JsonStreamDecoder {
  /**
   * First-stage table built by the static initializer. Its entries are still encoded and are read
   * only by decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings. A null slot means that entry has not been decoded yet.
   */
  private static final String[] internedStrings;

  // Decrypts the string table; after the first chunk, each chunk is preceded by a char holding its length.
  static {
    // Has room for two chunks, so the packed data may hold at most two entries before count
    // overruns the array.
    String[] decoded = new String[2];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk, which has no length char in front of it. Later lengths are read
    // from the data itself.
    char chunkLength = '\u0011';
    int offset = -1;
    while (true) {
      // Starts at -1 so this increment yields 0 on the first pass. On later passes it steps over
      // the length char read at the previous offset.
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Mask cycles with period seven over the chunk. The char is XORed with 24 ^ mask, so index
        // 9 gives 9 % 7 = 2, mask 127 and an XOR of 103.
        switch (index % 7) {
          case 0 -> mask = 51;
          case 1 -> mask = 29;
          case 2 -> mask = 127;
          case 3 -> mask = 71;
          case 4 -> mask = 100;
          case 5 -> mask = 127;
          default -> mask = 121;
        }
        chars[index] = (char) (chars[index] ^ (24 ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes the stored strings canonical instances, so equal values share one object.
      decoded[count++] = new String(chars).intern();
      // Moves offset to the char after the chunk. If that position is still inside the data, it
      // holds the next chunk's length.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      break;
    }
    encodedStrings = decoded;
    internedStrings = new String[2];
  }

  // Decrypts one entry of the string table on first use and caches it.
  private static String decodeString(int slotKey, int seedKey, int callKey) {
    // Both keys enter the slot index, so the same slotKey selects a different entry under a
    // different callKey. The result must be 0 or 1, or the table lookup throws
    // ArrayIndexOutOfBoundsException.
    int index = (slotKey ^ callKey ^ 4203) & 0xffff;
    if (internedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int key;
      // Only the low byte of the entry's first char selects the base. The default branch covers
      // value 255, so every byte gets a base.
      switch (chars[0] & 255) {
        case 0 -> key = 236;
        case 1 -> key = 19;
        case 2 -> key = 115;
        case 3 -> key = 142;
        case 4 -> key = 14;
        case 5 -> key = 7;
        case 6 -> key = 177;
        case 7 -> key = 87;
        case 8 -> key = 249;
        case 9 -> key = 62;
        case 10 -> key = 143;
        case 11 -> key = 144;
        case 12 -> key = 40;
        case 13 -> key = 245;
        case 14 -> key = 51;
        case 15 -> key = 67;
        case 16 -> key = 92;
        case 17 -> key = 122;
        case 18 -> key = 105;
        case 19 -> key = 206;
        case 20 -> key = 48;
        case 21 -> key = 231;
        case 22 -> key = 74;
        case 23 -> key = 163;
        case 24 -> key = 205;
        case 25 -> key = 139;
        case 26 -> key = 57;
        case 27 -> key = 68;
        case 28 -> key = 208;
        case 29 -> key = 134;
        case 30 -> key = 148;
        case 31 -> key = 106;
        case 32 -> key = 201;
        case 33 -> key = 251;
        case 34 -> key = 197;
        case 35 -> key = 147;
        case 36 -> key = 207;
        case 37 -> key = 111;
        case 38 -> key = 103;
        case 39 -> key = 64;
        case 40 -> key = 176;
        case 41 -> key = 60;
        case 42 -> key = 192;
        case 43 -> key = 80;
        case 44 -> key = 137;
        case 45 -> key = 61;
        case 46 -> key = 63;
        case 47 -> key = 211;
        case 48 -> key = 11;
        case 49 -> key = 156;
        case 50 -> key = 72;
        case 51 -> key = 229;
        case 52 -> key = 136;
        case 53 -> key = 243;
        case 54 -> key = 91;
        case 55 -> key = 66;
        case 56 -> key = 50;
        case 57 -> key = 165;
        case 58 -> key = 237;
        case 59 -> key = 234;
        case 60 -> key = 223;
        case 61 -> key = 26;
        case 62 -> key = 55;
        case 63 -> key = 154;
        case 64 -> key = 71;
        case 65 -> key = 100;
        case 66 -> key = 83;
        case 67 -> key = 27;
        case 68 -> key = 130;
        case 69 -> key = 38;
        case 70 -> key = 116;
        case 71 -> key = 88;
        case 72 -> key = 188;
        case 73 -> key = 33;
        case 74 -> key = 76;
        case 75 -> key = 89;
        case 76 -> key = 140;
        case 77 -> key = 70;
        case 78 -> key = 18;
        case 79 -> key = 153;
        case 80 -> key = 239;
        case 81 -> key = 227;
        case 82 -> key = 120;
        case 83 -> key = 29;
        case 84 -> key = 241;
        case 85 -> key = 9;
        case 86 -> key = 178;
        case 87 -> key = 168;
        case 88 -> key = 159;
        case 89 -> key = 200;
        case 90 -> key = 221;
        case 91 -> key = 138;
        case 92 -> key = 36;
        case 93 -> key = 160;
        case 94 -> key = 45;
        case 95 -> key = 53;
        case 96 -> key = 5;
        case 97 -> key = 210;
        case 98 -> key = 247;
        case 99 -> key = 39;
        case 100 -> key = 113;
        case 101 -> key = 202;
        case 102 -> key = 13;
        case 103 -> key = 75;
        case 104 -> key = 97;
        case 105 -> key = 107;
        case 106 -> key = 6;
        case 107 -> key = 2;
        case 108 -> key = 28;
        case 109 -> key = 235;
        case 110 -> key = 222;
        case 111 -> key = 43;
        case 112 -> key = 77;
        case 113 -> key = 127;
        case 114 -> key = 166;
        case 115 -> key = 25;
        case 116 -> key = 214;
        case 117 -> key = 183;
        case 118 -> key = 114;
        case 119 -> key = 82;
        case 120 -> key = 15;
        case 121 -> key = 85;
        case 122 -> key = 135;
        case 123 -> key = 30;
        case 124 -> key = 190;
        case 125 -> key = 230;
        case 126 -> key = 218;
        case 127 -> key = 198;
        case 128 -> key = 12;
        case 129 -> key = 174;
        case 130 -> key = 181;
        case 131 -> key = 246;
        case 132 -> key = 182;
        case 133 -> key = 44;
        case 134 -> key = 46;
        case 135 -> key = 101;
        case 136 -> key = 95;
        case 137 -> key = 54;
        case 138 -> key = 213;
        case 139 -> key = 194;
        case 140 -> key = 212;
        case 141 -> key = 219;
        case 142 -> key = 32;
        case 143 -> key = 37;
        case 144 -> key = 42;
        case 145 -> key = 3;
        case 146 -> key = 90;
        case 147 -> key = 119;
        case 148 -> key = 152;
        case 149 -> key = 73;
        case 150 -> key = 252;
        case 151 -> key = 10;
        case 152 -> key = 56;
        case 153 -> key = 216;
        case 154 -> key = 224;
        case 155 -> key = 47;
        case 156 -> key = 173;
        case 157 -> key = 253;
        case 158 -> key = 58;
        case 159 -> key = 0;
        case 160 -> key = 238;
        case 161 -> key = 133;
        case 162 -> key = 225;
        case 163 -> key = 86;
        case 164 -> key = 20;
        case 165 -> key = 121;
        case 166 -> key = 16;
        case 167 -> key = 98;
        case 168 -> key = 129;
        case 169 -> key = 79;
        case 170 -> key = 149;
        case 171 -> key = 4;
        case 172 -> key = 158;
        case 173 -> key = 1;
        case 174 -> key = 131;
        case 175 -> key = 41;
        case 176 -> key = 248;
        case 177 -> key = 109;
        case 178 -> key = 179;
        case 179 -> key = 193;
        case 180 -> key = 169;
        case 181 -> key = 196;
        case 182 -> key = 244;
        case 183 -> key = 254;
        case 184 -> key = 220;
        case 185 -> key = 93;
        case 186 -> key = 59;
        case 187 -> key = 255;
        case 188 -> key = 155;
        case 189 -> key = 96;
        case 190 -> key = 162;
        case 191 -> key = 124;
        case 192 -> key = 187;
        case 193 -> key = 204;
        case 194 -> key = 228;
        case 195 -> key = 104;
        case 196 -> key = 172;
        case 197 -> key = 34;
        case 198 -> key = 157;
        case 199 -> key = 240;
        case 200 -> key = 189;
        case 201 -> key = 23;
        case 202 -> key = 250;
        case 203 -> key = 81;
        case 204 -> key = 118;
        case 205 -> key = 132;
        case 206 -> key = 17;
        case 207 -> key = 52;
        case 208 -> key = 195;
        case 209 -> key = 126;
        case 210 -> key = 233;
        case 211 -> key = 191;
        case 212 -> key = 171;
        case 213 -> key = 164;
        case 214 -> key = 123;
        case 215 -> key = 49;
        case 216 -> key = 31;
        case 217 -> key = 167;
        case 218 -> key = 226;
        case 219 -> key = 24;
        case 220 -> key = 35;
        case 221 -> key = 94;
        case 222 -> key = 21;
        case 223 -> key = 108;
        case 224 -> key = 128;
        case 225 -> key = 242;
        case 226 -> key = 186;
        case 227 -> key = 215;
        case 228 -> key = 232;
        case 229 -> key = 22;
        case 230 -> key = 175;
        case 231 -> key = 125;
        case 232 -> key = 151;
        case 233 -> key = 209;
        case 234 -> key = 217;
        case 235 -> key = 145;
        case 236 -> key = 69;
        case 237 -> key = 141;
        case 238 -> key = 65;
        case 239 -> key = 112;
        case 240 -> key = 150;
        case 241 -> key = 146;
        case 242 -> key = 110;
        case 243 -> key = 170;
        case 244 -> key = 199;
        case 245 -> key = 161;
        case 246 -> key = 99;
        case 247 -> key = 8;
        case 248 -> key = 84;
        case 249 -> key = 102;
        case 250 -> key = 78;
        case 251 -> key = 203;
        case 252 -> key = 117;
        case 253 -> key = 180;
        case 254 -> key = 184;
        default -> key = 185;
      }
      int base = key;
      // Both per-parity starting keys come from seedKey ^ callKey, so they depend on the caller's
      // key.
      int seed = seedKey ^ callKey;
      // Subtraction wraps into 0..255. For example, seed low byte 10 and base 20 give -10, which
      // becomes 246.
      int evenKey = (seed & 255) - base;
      if (evenKey < 0) evenKey += 256;
      // Takes bits 8 to 15 of the seed, which become the starting key for odd positions.
      int oddKey = ((seed & 0xffff) >>> 8) - base;
      if (oddKey < 0) oddKey += 256;

      // Even and odd positions use separate running keys. After each char is decoded, its own key
      // is rotated and mixed with that decoded char, so every char depends on all earlier chars of
      // the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The shift-or pair is an 8-bit rotate right by three, so a key of 1 becomes 32 before
          // the XOR. The & 255 keeps the key one byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }

      // Stores the decoded entry so later calls with the same index skip decoding and return the
      // cached instance.
      internedStrings[index] = new String(chars).intern();
    }
    return internedStrings[index];
  }

  /**
   * Packs the bytes and handler with a derived key, runs a looked-up static method, and returns
   * its result unchanged.
   */
  public static Object invokeStatic(long key, byte[] data, JsonHandler handler) throws Throwable {
    Object[] args = ReflectionHelper.args(data, handler, null, key ^ 0x53268e35aeeL);
    Method method = ReflectionHelper.method(-6658771995094645197L, key);
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException e) {
      // Rethrowing the target's own exception hides the reflection wrapper, so callers see, for
      // example, the original IOException.
      throw e.getTargetException();
    }
  }

  /**
   * Wraps the handler and field name in a FieldHolder with a derived key. After the static call,
   * it reads a String field from the returned holder.
   */
  public static Object invokeForString(byte[] data, JsonHandler handler, String staticFieldName, long key) throws Throwable {
    Object[] args = ReflectionHelper.args(data, new FieldHolder(key ^ 0x1f1783fdb666L, staticFieldName, handler), key ^ 0x5567802cda34L);
    Method method = ReflectionHelper.method(-91929793506705705L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // A ClassCastException follows if the invoked method returns anything other than a
    // FieldHolder.
    FieldHolder holder = (FieldHolder) result;
    // The field is looked up by constant and key, then read from the holder instance. The declared
    // return type is Object, but the value is cast to String first.
    return (String) ReflectionHelper.field(-91890118708016174L, key).get(holder);
  }

  /**
   * Wraps the extra handlers and the main handler in a ChainedHandler and passes them through a
   * static call. It then calls a second method on the ChainedHandler that comes back.
   */
  public static Object invokeChained(long key, byte[] data, JsonHandler handler, JsonHandler... handlers) throws Throwable {
    // Three separate keys are derived from the one caller key: one for the handler wrapper, one
    // for the first call's arguments and one for the second call.
    long handlerKey = key ^ 0x3e1af06604fbL;
    long argsKey = key ^ 0x72814db0c3fbL;
    long resultKey = key ^ 0x2be37554bb0aL;
    Object[] args = ReflectionHelper.args(data, new ChainedHandler(handlers, handler, handlerKey), argsKey);
    Method method = ReflectionHelper.method(-1768153571802618088L, key);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    ChainedHandler chained = (ChainedHandler) result;
    // The second call's arguments are built from resultKey alone.
    Object[] resultArgs = ReflectionHelper.args(resultKey);
    Method resultMethod = ReflectionHelper.method(-1767997748263743674L, key);
    try {
      // Unlike the first call, this one is an instance call on the returned ChainedHandler.
      return resultMethod.invoke(chained, resultArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Entry point of the walk. It opens a parser on the bytes, hands the first token to a looked-up
   * static method together with the visitor, and closes the parser afterwards.
   */
  private static JsonVisitor parseDocument(byte[] data, JsonVisitor visitor, long key) throws Throwable {
    long rootKey = key ^ 0x16ab7adbdceaL;
    // When ControlFlow.state() returns null, the first token is never read and no visit happens.
    int[] flags = ControlFlow.state();
    try {
      JsonParser parser = new JsonFactory().createParser(data);
      try {
        // On empty input, nextToken returns null, so nothing is visited and the visitor comes back
        // untouched.
        if (flags != null && parser.nextToken() != null) {
          Object[] args = ReflectionHelper.args(null, rootKey, parser, visitor);
          Method method = ReflectionHelper.method(2633007835894936206L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable t) {
        // On failure, the parser is closed only when key is non-negative. An error from close is
        // attached as suppressed, so the first failure stays the one thrown.
        if (key >= 0L && (flags == null || parser != null)) {
          try {
            parser.close();
          } catch (Throwable suppressed) {
            t.addSuppressed(suppressed);
          }
        }
        // unwrapThrowable returns its argument as is, so the original throwable propagates,
        // including a StopParsingException caught just below.
        throw unwrapThrowable(t);
      }
      // Closes the parser on normal completion. The failure path above handles its own closing.
      if (flags == null || parser != null) {
        parser.close();
      }
    } catch (StopParsingException ignored) {
    }
    // Reached both after a full walk and after a visitor callback ended it early, so callers
    // always get the visitor back with whatever it gathered.
    return visitor;
  }

  /**
   * Handles a value that should be an object. If the visitor accepts the start, the fields are
   * walked; otherwise the object is skipped. The method then checks that the parser sits on
   * END_OBJECT.
   */
  private static void visitObjectMember(String fieldName, long key, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      long startKey = key ^ 0x11694b597f5cL;
      long fieldsKey = key ^ 0x1998179cc737L;
      long endKey = key ^ 0x24c4d9982ea6L;
      long tokenKey = key ^ 0x3a6d7d946368L;
      int[] flags = ControlFlow.state();
      JsonToken token = parser.currentToken();

      // Any token other than START_OBJECT, or a null state, falls through to the final invocation
      // below, which receives the token.
      if (flags != null && token == JsonToken.START_OBJECT) {
        Object[] startArgs = ReflectionHelper.args(fieldName, startKey);
        Method startMethod = ReflectionHelper.method(-549034118801294136L, key);
        boolean accepted;
        try {
          accepted = (Boolean) startMethod.invoke(visitor, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          // Steps past START_OBJECT so the field walker starts on the first FIELD_NAME, or on
          // END_OBJECT for an empty object.
          parser.nextToken();
          Object[] fieldArgs = ReflectionHelper.args(parser, fieldsKey, visitor);
          Method fieldsMethod = ReflectionHelper.method(-549124661551402308L, key);
          try {
            fieldsMethod.invoke(null, fieldArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // skipChildren leaves the parser on the matching END_OBJECT, so the end check below sees
          // the same token as after a full walk.
          parser.skipChildren();
        }

        token = parser.currentToken();
        // For a key of zero or below, the end check is skipped and the method returns without
        // moving off the closing token.
        if (key > 0L) {
          if (token == JsonToken.END_OBJECT) {
            Object[] endArgs = ReflectionHelper.args(fieldName, endKey);
            Method endMethod = ReflectionHelper.method(-548879488776115523L, key);
            boolean ended;
            try {
              ended = (Boolean) endMethod.invoke(visitor, endArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (ended) {
              // Moves past END_OBJECT so the caller resumes at the token after this object.
              parser.nextToken();
              return;
            }
            // A refused end stops the whole walk. parseDocument catches this exception and returns
            // normally.
            throw new StopParsingException();
          }

          // Reached when the walk leaves the parser on something other than END_OBJECT. The token
          // goes to the same looked-up method used for non-object input.
          Object[] tokenArgs = ReflectionHelper.args(token, tokenKey);
          Method tokenMethod = ReflectionHelper.method(-548962090099791160L, key);
          try {
            tokenMethod.invoke(null, tokenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      }

      Object[] args = ReflectionHelper.args(token, tokenKey);
      Method method = ReflectionHelper.method(-548962090099791160L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Passes any throwable on unchanged, including checked ones that the IOException clause does
      // not cover.
      throw rethrow(t);
    }
  }

  /**
   * Loops over the fields of an object, starting at the token after START_OBJECT, and stops at the
   * closing token.
   */
  private static void visitObjectFields(JsonParser parser, long key, JsonVisitor visitor) throws IOException {
    try {
      long memberKey = key ^ 0x5b7813e1943eL;
      long tokenKey = key ^ 0x23f56a08a45fL;
      int[] flags = ControlFlow.state();

      // The loop condition is state alone, so with a null state the body runs at most once.
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = parser.currentName();
          // Advances from the name to its value before the member call. That callee must consume
          // the value so the next pass sees the following FIELD_NAME or the end token.
          parser.nextToken();
          Object[] memberArgs = ReflectionHelper.args(fieldName, memberKey, parser, visitor);
          Method memberMethod = ReflectionHelper.method(4563635545636097361L, key);
          try {
            memberMethod.invoke(null, memberArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a positive key and null state, the method returns after the first field.
          if (key > 0L && flags == null) {
            return;
          }
          continue;
        }

        JsonToken expected = JsonToken.END_OBJECT;
        // For a positive key with state present, END_OBJECT returns here, and END_ARRAY is then
        // also accepted as a closing token on the next check.
        if (key > 0L && flags != null) {
          if (token == expected) {
            return;
          }
          expected = JsonToken.END_ARRAY;
        }
        // With a key of zero or below, only END_OBJECT ends the loop, and only when state is
        // present.
        if (token == expected && flags != null) {
          return;
        }

        // Any other token goes to a looked-up static method. If that call returns, the loop
        // re-reads the parser's current token.
        Object[] args = ReflectionHelper.args(token, tokenKey);
        Method method = ReflectionHelper.method(4564020519425207807L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flags != null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Dispatches one value by its current token: scalars go to the visitor directly, while objects
   * and arrays go to looked-up walkers. Any other token produces a message with the token's name.
   */
  private static void visitScalarValue(String fieldName, long key, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      long scalarKey = key ^ 0xad8ba45a00dL;
      long objectKey = key ^ 0x42e0047d5309L;
      long arrayKey = key ^ 0x175bbbeb535dL;
      int[] flags = ControlFlow.state();
      JsonToken token = parser.currentToken();

      // getText gives the scalar as text, so numbers, booleans and null all reach the visitor as
      // strings.
      if (flags != null && token.isScalarValue()) {
        Object[] scalarArgs = ReflectionHelper.args(fieldName, parser.getText(), scalarKey);
        Method scalarMethod = ReflectionHelper.method(-6095216834891756162L, key);
        boolean accepted;
        try {
          accepted = (Boolean) scalarMethod.invoke(visitor, scalarArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          // Moves past the scalar so the caller continues at the next token.
          parser.nextToken();
          return;
        }
        throw new StopParsingException();
      }

      JsonToken expected = JsonToken.START_OBJECT;
      // Object values are routed here only for a non-negative key with state present. Otherwise
      // expected stays START_OBJECT, and the array branch below receives an object token.
      if (key >= 0L && flags != null) {
        if (token == expected) {
          Object[] objectArgs = ReflectionHelper.args(fieldName, objectKey, parser, visitor);
          Method objectMethod = ReflectionHelper.method(-6095333034348708499L, key);
          try {
            objectMethod.invoke(null, objectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        // Inside this branch the key is non-negative, so this exits only for a key of exactly
        // zero.
        if (key <= 0L) {
          return;
        }
        expected = JsonToken.START_ARRAY;
      }

      if (token == expected) {
        // arrayKey uses the same XOR constant as elementKey in visitArrayElements.
        Object[] arrayArgs = ReflectionHelper.args(fieldName, arrayKey, parser, visitor);
        Method arrayMethod = ReflectionHelper.method(-6095176576903308151L, key);
        try {
          arrayMethod.invoke(null, arrayArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a null state, the method continues to the message call even after the array call
        // returns.
        if (flags != null) {
          return;
        }
      }

      String tokenName = token.name();
      // The decoded table entry is prepended to the token's enum name, and the combined text is
      // the only argument.
      Object[] args = ReflectionHelper.args(decodeString(-833080920 - -(char) -29186, 833080920 - (char) -13609, (int) key) + tokenName);
      Method method = ReflectionHelper.method(-6095088993963392140L, key);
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
   * Handles a value that should be an array. It calls the visitor on start, walks the elements
   * with a null field name, and calls the visitor on end.
   */
  private static void visitArrayElements(String fieldName, long key, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      long startKey = key ^ 0x44d52af1aa99L;
      long elementKey = key ^ 0x175bbbeb535dL;
      long endKey = key ^ 0x5a190863813bL;
      long tokenKey = key ^ 0x6fd6c202633cL;
      int[] flags = ControlFlow.state();
      JsonToken token = parser.currentToken();

      if (flags != null && token == JsonToken.START_ARRAY) {
        Object[] startArgs = ReflectionHelper.args(fieldName, startKey);
        Method startMethod = ReflectionHelper.method(-561122304858688153L, key);
        boolean accepted;
        try {
          accepted = (Boolean) startMethod.invoke(visitor, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          parser.nextToken();
          // Loops until END_ARRAY, so each element call must advance the parser, or the same token
          // is revisited. The field name is null because array elements are unnamed.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            Object[] elementArgs = ReflectionHelper.args(null, elementKey, parser, visitor);
            Method elementMethod = ReflectionHelper.method(-561253978915567054L, key);
            try {
              elementMethod.invoke(null, elementArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          // skipChildren leaves the parser on the matching END_ARRAY, so the end check sees the
          // same token as after a full walk.
          parser.skipChildren();
        }

        token = parser.currentToken();
        // This check runs for a key of zero too, unlike the object path, which needs a positive
        // key.
        if (key >= 0L) {
          if (token == JsonToken.END_ARRAY) {
            Object[] endArgs = ReflectionHelper.args(fieldName, endKey);
            Method endMethod = ReflectionHelper.method(-561082862402626932L, key);
            boolean ended;
            try {
              ended = (Boolean) endMethod.invoke(visitor, endArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (ended) {
              parser.nextToken();
              return;
            }
            // A refused end stops the whole walk, just as in the object path.
            throw new StopParsingException();
          }

          // Reached when the parser is not on END_ARRAY after the walk. The token goes to the same
          // method used for a non-array token.
          Object[] tokenArgs = ReflectionHelper.args(token, tokenKey);
          Method tokenMethod = ReflectionHelper.method(-561291509649626468L, key);
          try {
            tokenMethod.invoke(null, tokenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      }

      Object[] args = ReflectionHelper.args(token, tokenKey);
      Method method = ReflectionHelper.method(-561291509649626468L, key);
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
   * Builds the text from a decoded table entry and the token's name, then passes it to a looked-up
   * static method.
   */
  private static void unexpectedToken(JsonToken token, long key) throws IOException {
    try {
      String tokenName = token.name();
      Object[] args = ReflectionHelper.args(decodeString(-1213052850 + -(char) -18296, -1213052850 + -(char) -19677, (int) key) + tokenName);
      Method method = ReflectionHelper.method(-7275393300247186667L, key);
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
   * Always throws, so a call to this method never returns normally.
   */
  private static void failParse(String message) throws IOException {
    throw new ReaderException(message);
  }

  /**
   * Identity function, so the throwable passed in is the one rethrown.
   */
  private static Throwable unwrapThrowable(Throwable e) {
    return e;
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the throw sites. Because the cast is unchecked and
    // erased, the original throwable leaves as is, and the return type lets callers write throw so
    // the compiler treats the path as ended.
    throw (T) thrown;
  }
}
