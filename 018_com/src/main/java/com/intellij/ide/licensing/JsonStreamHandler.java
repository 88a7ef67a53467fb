/*
 * Walks a JSON byte payload with a Jackson streaming parser and feeds objects, arrays and scalar
 * values to a JsonListener. Each step to the next handler looks up a method with
 * CodeWithMeReflection.findMethod from a numeric id and the seed, and packs its arguments with
 * CodeWithMeReflection.pack. Each handler derives its children's keys by XORing the seed with
 * fixed constants, and some pass a 64-bit key split into int, int and char parts that the receiver
 * joins back together. The listener stops the walk by returning false, which raises StopSignal;
 * parseJson catches it and still returns the listener.
 */
package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Reads a JSON payload and dispatches its objects, arrays and scalar values into a JsonListener
 * through reflectively resolved handlers.
 */
@ApiStatus.Internal
public final class JsonStreamHandler {

  /**
   * Packs the payload, the block, a null slot and a key derived from seed, then calls the static
   * method found for seed and returns its result untouched. Unwrapping InvocationTargetException
   * makes the handler's own exception reach the caller instead of the reflection wrapper.
   */
  public static Object invokeStatic(byte[] data, long seed, final ProductProperty block) throws Throwable {
    Object[] args = CodeWithMeReflection.pack(data, block, null, seed ^ 0x26C907E40DA8L);
    Method m = CodeWithMeReflection.findMethod(-2566941089830270759L, seed);
    try {
      return m.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Wraps the field name, the block and a seed-derived nonce in a FieldLookup2 and lets the
   * looked-up static handler process the payload against it. It then reads a reflectively found
   * field from the object the handler returns. That object must be a FieldLookup2 and the field
   * must hold a String, or the casts throw ClassCastException.
   */
  public static Object readStringField(byte[] data, final ProductProperty block, final String fieldName, final long seed) throws Throwable {
    long nonce = seed ^ 0x518A323A4B68L;
    Object[] args = CodeWithMeReflection.pack(data, new FieldLookup2(fieldName, nonce, block), seed ^ 0x38B07707D2B8L);
    Method m = CodeWithMeReflection.findMethod(-3019764046391928786L, seed);
    Object result;
    try {
      result = m.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    FieldLookup2 lookup = (FieldLookup2) result;
    return (String) CodeWithMeReflection.findField(-3019529933835426799L, seed).get(lookup);
  }

  /**
   * Makes two calls. The first handler receives a ModelPropertyProxy built from the fallbacks, the
   * block and a nonce, and must return a ModelPropertyProxy. A second method is then invoked on
   * that returned instance with readKey, and its result is returned. All three keys come from the
   * one seed, so a different seed changes both lookups and the values passed.
   */
  public static Object invokeChained(final long seed, byte[] data, ProductProperty block, ProductProperty... fallbacks) throws Throwable {
    long nonce = seed ^ 0x1DB0F175EF95L;
    long proxyKey = seed ^ 0x41D1B86EF824L;
    long readKey = seed ^ 0x460ED7A52B5DL;
    Object[] args = CodeWithMeReflection.pack(data, new ModelPropertyProxy(fallbacks, nonce, block), proxyKey);
    Method m = CodeWithMeReflection.findMethod(-248861294311427406L, seed);
    Object result;
    try {
      result = m.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    ModelPropertyProxy proxy = (ModelPropertyProxy) result;
    Object[] readArgs = CodeWithMeReflection.pack(readKey);
    Method read = CodeWithMeReflection.findMethod(-250998423951183220L, seed);
    try {
      return read.invoke(proxy, readArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Creates a new Jackson parser over the whole byte array and moves to the first token. It then
   * dispatches with the argument shape (long, String, JsonParser, JsonListener), which matches
   * visitObjectField, using a null field name for the root. It returns the listener it was given,
   * so callers read the collected state from it.
   */
  private static JsonListener parseJson(byte[] data, JsonListener listener, final long seed) throws Throwable {
    long objectKey = seed ^ 0x74C31A8A7195L;
    final boolean inverted = CacheFlags.isInverted();
    try {
      JsonParser mapper = new JsonFactory().createParser(data);
      try {
        // nextToken returns null for an empty or whitespace-only payload. In that case, or when
        // CacheFlags.isInverted() is true, no handler runs and the listener comes back unchanged.
        if (!inverted && mapper.nextToken() != null) {
          Object[] args = CodeWithMeReflection.pack(objectKey, null, mapper, listener);
          Method m = CodeWithMeReflection.findMethod(333483667686613044L, seed);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable err) {
        // close the parser before the failure propagates
        if (seed >= 0L && (inverted || mapper != null)) {
          try {
            mapper.close();
          } catch (Throwable closeErr) {
            err.addSuppressed(closeErr);
          }
        }
        throw err;
      }
      if (inverted || mapper != null) {
        mapper.close();
      }
    } catch (StopSignal stop) {
      // the listener ended the walk early
    }
    return listener;
  }

  /**
   * Handles a value that must be a JSON object. It asks the listener whether to enter, then either
   * walks the members or skips them, and finally reports the closing brace. Any other token, or a
   * token other than END_OBJECT after the members, goes to a handler called with the shape (long,
   * JsonToken), which is the shape of reportToken.
   */
  private static void visitObjectField(long seed, String fieldName, JsonParser mapper, JsonListener listener) throws IOException {
    try {
      long sentinel = seed ^ 0x1094CFE19DF2L;
      long membersKey = seed ^ 0x7770CBA83606L;
      long endKey = seed ^ 0x33F9CA99D9C2L;
      long supplier = seed ^ 0x3465FDC52FACL;
      final boolean inverted = CacheFlags.isInverted();
      JsonToken token = mapper.currentToken();
      if (!inverted && token == JsonToken.START_OBJECT) {
        Object[] startArgs = CodeWithMeReflection.pack(sentinel, fieldName);
        Method start = CodeWithMeReflection.findMethod(8445537240642701747L, seed);
        boolean accepted;
        try {
          accepted = (Boolean) start.invoke(listener, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          // Moves past START_OBJECT so that the member loop starts on the first FIELD_NAME, or on
          // END_OBJECT for {}. The member handler takes the shape (JsonParser, long,
          // JsonListener), which matches visitObject.
          mapper.nextToken();
          Object[] args = CodeWithMeReflection.pack(mapper, membersKey, listener);
          Method m = CodeWithMeReflection.findMethod(8445641455057788778L, seed);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // skipChildren leaves the parser on the matching END_OBJECT, so a rejected object still
          // gets its end callback below.
          mapper.skipChildren();
        }
        token = mapper.currentToken();
        // A negative seed returns here before the end callback and leaves the parser on
        // END_OBJECT.
        if (seed < 0L) {
          return;
        }
        if (token == JsonToken.END_OBJECT) {
          Object[] endArgs = CodeWithMeReflection.pack(endKey, fieldName);
          Method end = CodeWithMeReflection.findMethod(8446267303188972718L, seed);
          boolean closed;
          try {
            closed = (Boolean) end.invoke(listener, endArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A false reply from the end callback aborts the whole walk. Otherwise the parser moves
          // past END_OBJECT so that the caller sees the next sibling token.
          if (!closed) {
            throw new StopSignal();
          }
          mapper.nextToken();
          return;
        }
      }
      // unexpected token
      Object[] args = CodeWithMeReflection.pack(supplier, token);
      Method m = CodeWithMeReflection.findMethod(8446298455489845768L, seed);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable err) {
      // rethrow$ throws err itself, so StopSignal and checked exceptions keep their type; the
      // throw keyword only tells the compiler that the method ends.
      throw rethrow$(err);
    }
  }

  /**
   * Loops over the members of an object whose opening brace is already consumed. The key obj is
   * split into three parts in the parameter order of visitScalarField: bits 32-63 as an int, bits
   * 16-31 as an int and bits 0-15 as a char. For example, 0x123456789ABC splits into 0x1234,
   * 0x5678 and 0x9ABC.
   */
  private static void visitObject(final JsonParser mapper, long seed, JsonListener listener) throws IOException {
    try {
      long obj = seed ^ 0x17BB8A412830L;
      int fmt = (int) (obj >>> 32);
      int prefix = (int) (obj << 32 >>> 48);
      int radix = (int) (obj << 48 >>> 48);
      long op = seed ^ 0x4315366D19AAL;
      final boolean active = CacheFlags.isEnabled();
      do {
        JsonToken token = mapper.currentToken();
        // The name is read before advancing, so the value handler starts on the value token. That
        // handler must consume the whole value so that the next pass sees a FIELD_NAME or a
        // closing token.
        if (token == JsonToken.FIELD_NAME) {
          String name = mapper.currentName();
          mapper.nextToken();
          Object[] args = CodeWithMeReflection.pack(fmt, prefix, name, mapper, listener, (char) radix);
          Method m = CodeWithMeReflection.findMethod(4841927914472526253L, seed);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With CacheFlags.isEnabled() false, only one member is handled in any case, because the
          // loop condition is that same flag.
          if (seed >= 0L && !active) {
            return;
          }
        } else {
          JsonToken expected = JsonToken.END_OBJECT;
          // With a positive seed and the flag set, either END_OBJECT or END_ARRAY ends the loop;
          // otherwise only END_OBJECT does. The parser stays on the closing token for the caller
          // to check. Any other non-field token goes to the reporting handler.
          if (seed > 0L && active) {
            if (token == expected) {
              return;
            }
            expected = JsonToken.END_ARRAY;
          }
          if (token == expected && active) {
            return;
          }
          // unexpected token
          Object[] args = CodeWithMeReflection.pack(op, token);
          Method m = CodeWithMeReflection.findMethod(4841704680588258318L, seed);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } while (active);
    } catch (Throwable err) {
      throw rethrow$(err);
    }
  }

  /**
   * Handles one value at the current token, either a named member or an array element with a null
   * name. It first rebuilds the seed: fmtByte fills bits 32-63, the low 16 bits of prefixVal fill
   * bits 16-31 and radixChar fills bits 0-15. For example, 0x1234, 0x5678 and 0x9ABC give
   * 0x123456789ABC, which undoes the split in visitObject.
   */
  private static void visitScalarField(int fmtByte, int prefixVal, String fieldIdentifier, JsonParser mapper, JsonListener listener, char radixChar) throws IOException {
    try {
      long seed = (long) fmtByte << 32 | (long) prefixVal << 48 >>> 32 | (long) radixChar << 48 >>> 48;
      long sentinel = seed ^ 0x5B6A486AFF78L;
      int prefixByte = (int) (sentinel >>> 32);
      int radixByte = (int) (sentinel << 32 >>> 48);
      int sentinelCode = (int) (sentinel << 48 >>> 48);
      long prefix = seed ^ 0x60CB41E91E36L;
      long radix = seed ^ 0x288417D57186L;
      int prefixByteRadix = (int) (radix >>> 32);
      int radixByteRadix = (int) (radix << 32 >>> 48);
      int sentinelCodeRadix = (int) (radix << 48 >>> 48);
      final boolean switchingBranch = CacheFlags.isEnabled();
      JsonToken token = mapper.currentToken();
      // Scalar tokens (strings, numbers, booleans, null) go to the listener as text together with
      // the field name. A false reply raises StopSignal, and a true reply advances past the
      // scalar.
      if (switchingBranch && token.isScalarValue()) {
        Object[] args = CodeWithMeReflection.pack(prefixByte, radixByte, fieldIdentifier, mapper.getText(), (char) sentinelCode);
        Method m = CodeWithMeReflection.findMethod(7711184506637089005L, seed);
        boolean accepted;
        try {
          accepted = (Boolean) m.invoke(listener, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!accepted) {
          throw new StopSignal();
        }
        mapper.nextToken();
        return;
      }

      JsonToken expected = JsonToken.START_OBJECT;
      // A START_OBJECT value is passed on in the shape (long, String, JsonParser, JsonListener),
      // the shape of visitObjectField, and that handler advances past the object itself. A
      // non-positive prefixVal returns here without handling an array or reporting anything.
      if (radixChar > '\0' && switchingBranch) {
        if (token == expected) {
          Object[] args = CodeWithMeReflection.pack(prefix, fieldIdentifier, mapper, listener);
          Method m = CodeWithMeReflection.findMethod(7711237509253533591L, seed);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (prefixVal <= 0) {
          return;
        }
        expected = JsonToken.START_ARRAY;
      }

      if (token == expected) {
        // The arguments (int, String, JsonParser, int, char, JsonListener) match visitArray, with
        // the radix key split into the same three parts.
        Object[] args = CodeWithMeReflection.pack(prefixByteRadix, fieldIdentifier, mapper, radixByteRadix, (char) sentinelCodeRadix, listener);
        Method m = CodeWithMeReflection.findMethod(7710836631267556865L, seed);
        try {
          m.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (switchingBranch) {
          return;
        }
      }

      // unexpected token
      String tokenName = token.name();
      // The message is a table entry from decodeString followed by the token's name. It is passed
      // in the shape (String), which matches fail.
      Object[] args = CodeWithMeReflection.pack(decodeString(939902970 + 26169, 939902970 + 26773, (int) seed) + tokenName);
      Method m = CodeWithMeReflection.findMethod(7710780849631734410L, seed);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable err) {
      throw rethrow$(err);
    }
  }

  /**
   * Handles a value that must be a JSON array. The seed is rebuilt as in visitScalarField, here
   * from fmtByte, prefixByte and radixChar. Each element is dispatched in the shape of
   * visitScalarField with a null field name, and the elementKey constant is the one
   * visitScalarField uses for its array key.
   */
  private static void visitArray(int fmtByte, String fieldIdentifier, final JsonParser mapper, int prefixByte, char radixChar, final JsonListener listener) throws IOException {
    try {
      long seed = (long) fmtByte << 32 | (long) prefixByte << 48 >>> 32 | (long) radixChar << 48 >>> 48;
      long nonce = seed ^ 0x5B8B01A8EA4BL;
      long elementKey = seed ^ 0x288417D57186L;
      int elementFmt = (int) (elementKey >>> 32);
      int elementPrefix = (int) (elementKey << 32 >>> 48);
      int elementRadix = (int) (elementKey << 48 >>> 48);
      long ps = seed ^ 0x73DEEBAB93D4L;
      long reportKey = seed ^ 0x7C2AABF9401CL;
      final boolean active = CacheFlags.isEnabled();
      JsonToken token = mapper.currentToken();
      if (active && token == JsonToken.START_ARRAY) {
        Object[] startArgs = CodeWithMeReflection.pack(nonce, fieldIdentifier);
        Method start = CodeWithMeReflection.findMethod(1911655653237219733L, seed);
        boolean accepted;
        try {
          accepted = (Boolean) start.invoke(listener, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          mapper.nextToken();
          // The loop ends only when an element handler moves the parser on to END_ARRAY. If an
          // element leaves the parser where it was, the same element is handled again.
          while (mapper.currentToken() != JsonToken.END_ARRAY) {
            Object[] args = CodeWithMeReflection.pack(elementFmt, elementPrefix, null, mapper, listener, (char) elementRadix);
            Method m = CodeWithMeReflection.findMethod(1911713133181437979L, seed);
            try {
              m.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          // skipChildren leaves the parser on the matching END_ARRAY, so a rejected array still
          // reaches the end callback.
          mapper.skipChildren();
        }
        token = mapper.currentToken();
        // A negative prefixByte returns here before the end callback and leaves the parser on
        // END_ARRAY.
        if (prefixByte < 0) {
          return;
        }
        if (token == JsonToken.END_ARRAY) {
          Object[] endArgs = CodeWithMeReflection.pack(fieldIdentifier, ps);
          Method end = CodeWithMeReflection.findMethod(1911305679097320072L, seed);
          boolean closed;
          try {
            closed = (Boolean) end.invoke(listener, endArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A false reply aborts the walk. Otherwise the parser moves past END_ARRAY for the
          // caller.
          if (!closed) {
            throw new StopSignal();
          }
          mapper.nextToken();
          return;
        }
      }
      // unexpected token
      Object[] args = CodeWithMeReflection.pack(reportKey, token);
      Method m = CodeWithMeReflection.findMethod(1911514153464067512L, seed);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable err) {
      throw rethrow$(err);
    }
  }

  /**
   * Builds a message from a table entry and the unexpected token's name, and passes it to a
   * handler of shape (String), the same shape that fail takes.
   */
  private static void reportToken(long seed, final JsonToken token) throws IOException {
    try {
      String tokenName = token.name();
      Object[] args = CodeWithMeReflection.pack(decodeString(-2077590570 - 23598, 2077590570 + 29522, (int) seed) + tokenName);
      Method m = CodeWithMeReflection.findMethod(6528080887945566992L, seed);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable err) {
      throw rethrow$(err);
    }
  }

  /**
   * Always throws, so a handler that reaches this point never returns normally.
   */
  private static void fail(String message) throws IOException {
    throw new JsonParseError(message);
  }

  private static Throwable unwrapError(Throwable err) {
    return err;
  }

  /**
   * strings holds the chunks read in the static block, in order. decodedCache has the same number
   * of slots, two, and decodeString fills each slot on first use.
   */
  private static final String[] strings;
  private static final String[] decodedCache;

  // Decodes the string table from length-prefixed chunks.
  static {
    // Reads chunks from encoded: the first chunk is 17 chars long, and each later chunk's length
    // is the char that follows the previous chunk. Each char is XORed with 70 XOR a key that
    // cycles through seven values by position within the chunk.
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int defLen = "".length();
    char delim = (char) 17;
    int idx = -1;
    while (true) {
      idx++;
      char[] chars = encoded.substring(idx, idx + delim).toCharArray();
      int i = 0;
      do {
        int key = switch (i % 7) {
          case 0 -> 114;
          case 1 -> 119;
          case 2 -> 106;
          case 3 -> 75;
          case 4 -> 120;
          case 5 -> 38;
          default -> 40;
        };
        chars[i] = (char) (chars[i] ^ (70 ^ key));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      // Stops once the index passes defLen, the length of the encoded table.
      if ((idx += delim) >= defLen) {
        break;
      }
      delim = encoded.charAt(idx);
    }
    strings = decoded;
    decodedCache = new String[2];
  }

  // Lazily decodes and caches an entry of the string table.
  private static String decodeString(final int offset, final int opcode, int seed) {
    // slot is the low 16 bits of offset^seed^16824, and it must land on 0 or 1 or the array access
    // throws. After the first decode, calls with the same slot return the cached string whatever
    // opcode is given.
    int slot = (offset ^ seed ^ 16824) & 65535;
    if (decodedCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      // The low byte of the first char selects keyLow from this fixed table.
      int keyLow = switch (chars[0] & 255) {
        case 0 -> 164; case 1 -> 234; case 2 -> 195; case 3 -> 1; case 4 -> 102; case 5 -> 201; case 6 -> 154; case 7 -> 140;
        case 8 -> 90; case 9 -> 159; case 10 -> 126; case 11 -> 36; case 12 -> 182; case 13 -> 177; case 14 -> 33; case 15 -> 165;
        case 16 -> 122; case 17 -> 110; case 18 -> 117; case 19 -> 227; case 20 -> 115; case 21 -> 114; case 22 -> 229; case 23 -> 176;
        case 24 -> 241; case 25 -> 197; case 26 -> 222; case 27 -> 2; case 28 -> 220; case 29 -> 158; case 30 -> 169; case 31 -> 106;
        case 32 -> 97; case 33 -> 87; case 34 -> 85; case 35 -> 233; case 36 -> 58; case 37 -> 28; case 38 -> 88; case 39 -> 3;
        case 40 -> 54; case 41 -> 118; case 42 -> 198; case 43 -> 52; case 44 -> 249; case 45 -> 11; case 46 -> 246; case 47 -> 74;
        case 48 -> 94; case 49 -> 108; case 50 -> 123; case 51 -> 32; case 52 -> 245; case 53 -> 191; case 54 -> 170; case 55 -> 120;
        case 56 -> 116; case 57 -> 105; case 58 -> 99; case 59 -> 181; case 60 -> 73; case 61 -> 213; case 62 -> 160; case 63 -> 190;
        case 64 -> 92; case 65 -> 235; case 66 -> 239; case 67 -> 42; case 68 -> 225; case 69 -> 240; case 70 -> 89; case 71 -> 23;
        case 72 -> 131; case 73 -> 200; case 74 -> 57; case 75 -> 174; case 76 -> 166; case 77 -> 209; case 78 -> 50; case 79 -> 244;
        case 80 -> 31; case 81 -> 210; case 82 -> 180; case 83 -> 83; case 84 -> 76; case 85 -> 82; case 86 -> 155; case 87 -> 231;
        case 88 -> 178; case 89 -> 18; case 90 -> 232; case 91 -> 67; case 92 -> 39; case 93 -> 171; case 94 -> 145; case 95 -> 4;
        case 96 -> 251; case 97 -> 24; case 98 -> 29; case 99 -> 237; case 100 -> 168; case 101 -> 25; case 102 -> 133; case 103 -> 34;
        case 104 -> 151; case 105 -> 20; case 106 -> 38; case 107 -> 149; case 108 -> 16; case 109 -> 219; case 110 -> 230; case 111 -> 238;
        case 112 -> 136; case 113 -> 44; case 114 -> 26; case 115 -> 152; case 116 -> 167; case 117 -> 86; case 118 -> 79; case 119 -> 64;
        case 120 -> 65; case 121 -> 248; case 122 -> 62; case 123 -> 53; case 124 -> 63; case 125 -> 48; case 126 -> 132; case 127 -> 77;
        case 128 -> 187; case 129 -> 185; case 130 -> 119; case 131 -> 216; case 132 -> 124; case 133 -> 127; case 134 -> 143; case 135 -> 250;
        case 136 -> 15; case 137 -> 163; case 138 -> 138; case 139 -> 161; case 140 -> 10; case 141 -> 107; case 142 -> 61; case 143 -> 148;
        case 144 -> 103; case 145 -> 121; case 146 -> 134; case 147 -> 202; case 148 -> 217; case 149 -> 135; case 150 -> 254; case 151 -> 8;
        case 152 -> 49; case 153 -> 5; case 154 -> 101; case 155 -> 129; case 156 -> 224; case 157 -> 128; case 158 -> 179; case 159 -> 46;
        case 160 -> 162; case 161 -> 109; case 162 -> 156; case 163 -> 215; case 164 -> 255; case 165 -> 226; case 166 -> 0; case 167 -> 141;
        case 168 -> 104; case 169 -> 19; case 170 -> 72; case 171 -> 55; case 172 -> 9; case 173 -> 7; case 174 -> 203; case 175 -> 95;
        case 176 -> 253; case 177 -> 51; case 178 -> 27; case 179 -> 188; case 180 -> 142; case 181 -> 59; case 182 -> 189; case 183 -> 192;
        case 184 -> 66; case 185 -> 130; case 186 -> 196; case 187 -> 214; case 188 -> 12; case 189 -> 41; case 190 -> 78; case 191 -> 93;
        case 192 -> 45; case 193 -> 223; case 194 -> 157; case 195 -> 194; case 196 -> 206; case 197 -> 22; case 198 -> 147; case 199 -> 21;
        case 200 -> 211; case 201 -> 47; case 202 -> 175; case 203 -> 221; case 204 -> 139; case 205 -> 84; case 206 -> 69; case 207 -> 208;
        case 208 -> 71; case 209 -> 183; case 210 -> 242; case 211 -> 40; case 212 -> 81; case 213 -> 252; case 214 -> 80; case 215 -> 75;
        case 216 -> 153; case 217 -> 13; case 218 -> 173; case 219 -> 137; case 220 -> 144; case 221 -> 14; case 222 -> 43; case 223 -> 56;
        case 224 -> 218; case 225 -> 236; case 226 -> 184; case 227 -> 207; case 228 -> 199; case 229 -> 70; case 230 -> 60; case 231 -> 243;
        case 232 -> 98; case 233 -> 186; case 234 -> 35; case 235 -> 68; case 236 -> 193; case 237 -> 212; case 238 -> 37; case 239 -> 96;
        case 240 -> 113; case 241 -> 146; case 242 -> 204; case 243 -> 172; case 244 -> 205; case 245 -> 17; case 246 -> 30; case 247 -> 150;
        case 248 -> 6; case 249 -> 247; case 250 -> 112; case 251 -> 125; case 252 -> 100; case 253 -> 228; case 254 -> 111;
        default -> 91;
      };
      // The two starting keys come from the low byte and the second byte of opcode^seed, each
      // reduced by keyLow modulo 256. For example, pair 0x0305 with keyLow 1 gives keyHigh 4 and
      // keyLow2 2.
      int pair = opcode ^ seed;
      int keyHigh = (pair & 255) - keyLow & 255;
      int keyLow2 = (pair & 65535) >>> 8;
      keyLow2 = keyLow2 - keyLow & 255;
      // Chars at even positions use keyHigh and chars at odd positions use keyLow2. After each
      // char, its key is rotated right by 3 within a byte and XORed with the decoded char, so 8
      // becomes 1 before that XOR. Each key therefore depends on every earlier char of the same
      // parity.
      for (int i = 0; i < chars.length; i += 1) {
        if ((i % 2) == 0) {
          chars[i] = (char) (chars[i] ^ keyHigh);
          keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char) (chars[i] ^ keyLow2);
          keyLow2 = ((keyLow2 >>> 3 | keyLow2 << 5) ^ chars[i]) & 255;
        }
      }
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }

  /**
   * T is erased, so the cast does nothing at runtime and err is thrown as it is, even if checked.
   * Callers write throw rethrow$(err) so that the compiler sees the method end.
   */
  private static <T extends Throwable> RuntimeException rethrow$(final Throwable err) throws T {
    throw (T) err;
  }
}
