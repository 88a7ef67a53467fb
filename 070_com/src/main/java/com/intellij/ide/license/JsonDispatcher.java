/*
 * Walks a JSON byte array with Jackson's streaming parser and reports its structure to a visitor
 * by recursive descent: an object step, a field loop, a value step and an array step hand off to
 * each other, and every hand-off and every visitor callback is a Method looked up by
 * ReflectionHelper.resolveMethod from a numeric id and the current key. Each step either rebuilds
 * a 64-bit key from a (short, short, int) triple or XORs its long key with a constant before
 * passing it on, so the key travels down the whole descent. Each step starts with the parser on
 * the first token of its value and leaves it on the token after that value. Boolean visitor
 * callbacks decide whether a subtree is entered or skipped, and a false at the end of a value
 * throws JsonSkipSignal, which parseInto catches so the partly filled visitor is still returned.
 * The public entry points wrap a handler in a holder object, run the parse reflectively and read
 * the result back from that holder.
 */
package com.intellij.ide.license;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * JSON dispatch with visitor-style callbacks (switch on token type).
 */
@ApiStatus.Internal
public final class JsonDispatcher {
  /**
   * Filled once by the static initializer and never written again; decodeString indexes into it.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazily filled cache with the same length as ENCODED_STRINGS; a null slot means that entry has
   * not been decoded yet.
   */
  private static final String[] DECODED_STRINGS;

  public static Object invokeWithHandler(byte[] data, long key, JsonCallback handler) throws Throwable {
    // The packed list is the data, a key derived from the caller's key, the handler and a trailing
    // null, in that order.
    Object[] args = ReflectionHelper.packArgs(data, key ^ 0x358BB0E86C8AL, handler, null);
    Method method = ReflectionHelper.resolveMethod(6629427904947338523L, key);
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException ex) {
      // Rethrows the exception raised inside the invoked method rather than the reflection
      // wrapper, so callers see its real type.
      throw ex.getTargetException();
    }
  }

  /**
   * Wraps the field name and handler in a ValueHolder, runs the parse with that holder as the
   * visitor, then reads one field of the holder and returns it as a String.
   */
  public static Object readStringValue(byte[] jsonData, long key, JsonCallback handler, String fieldName) throws Throwable {
    // The argument order (data, short, short, visitor, int) matches parseInto's parameters; the
    // three numeric pieces split key ^ constant so parseInto can rebuild it exactly.
    Object[] args = ReflectionHelper.packArgs(jsonData, (short)(int)((key ^ 0x1A5DB964A72DL) >>> 48),
        (short)(int)((key ^ 0x1A5DB964A72DL) << 16 >>> 48),
        new ValueHolder(fieldName, key ^ 0x1B2FB1FF45C0L, handler),
        (int)((key ^ 0x1A5DB964A72DL) << 32 >>> 32));
    Method parseMethod = ReflectionHelper.resolveMethod(3984120016121230537L, key);
    Object context;
    try {
      context = parseMethod.invoke(null, args);
    } catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }

    // The invoked method hands back the object that was passed in, so the cast recovers the same
    // ValueHolder built above.
    ValueHolder holder = (ValueHolder)context;
    // The field is looked up by id and key rather than by name, and its value is cast to String
    // for the caller.
    return (String)ReflectionHelper.resolveField(3984176311286111108L, key).get(holder);
  }

  /**
   * Runs the parse with a PropertyAccessor as the visitor, then calls an instance method on that
   * accessor and returns whatever it produces.
   */
  public static Object dispatchChain(short keyHigh, short keyMid, int keyLow, byte[] jsonData, JsonCallback handler, JsonCallback... extraHandlers) throws Throwable {
    // Rebuilds a 64-bit key from its parts: keyHigh fills bits 63–48, keyMid bits 47–32 and keyLow
    // bits 31–0; the shifts discard sign extension, so (0x0001, 0x0002, 0x00000003) gives
    // 0x0001000200000003 even when keyMid or keyLow is negative.
    long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;

    Object ctx;
    // The triple is the inverse of the packing above: >>>48 yields the top 16 bits, <<16>>>48 the
    // next 16, and <<32>>>32 the low 32, so the callee's recombination gives back key ^ constant.
    Object[] args = ReflectionHelper.packArgs(jsonData, (short)
            (int)((key ^ 0x74B4E5544064L) >>> 48),
        (short)(int)(((key ^ 0x74B4E5544064L) << 16 >>> 48)),
        new PropertyAccessor(
            (key ^ 0x6BE03735A8EFL),
            extraHandlers, handler),
        (int)((key ^ 0x74B4E5544064L) << 32 >>> 32));
    Method parseMethod = ReflectionHelper.resolveMethod(-3457886129064438912L, key);
    try {
      ctx = parseMethod.invoke(null, args);
    } catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }

    // The invocation result is the accessor that was passed in, now populated by the visitor
    // callbacks made during the parse.
    PropertyAccessor accessor = (PropertyAccessor)ctx;
    // The second call gets its own derived key, split into the same three pieces.
    Object[] extractArgs = ReflectionHelper.packArgs((short)(int)((key ^ 0x74C99F3C41C6L) >>> 48),
        (short)(int)((key ^ 0x74C99F3C41C6L) << 16 >>> 48),
        (int)((key ^ 0x74C99F3C41C6L) << 32 >>> 32));
    Method extractMethod = ReflectionHelper.resolveMethod(-3457771222150723211L, key);
    try {
      return extractMethod.invoke(accessor, extractArgs);
    } catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
  }

  /**
   * Parses the whole input into out and returns out, which may be only partly filled if a callback
   * stopped the parse.
   */
  private static JsonVisitor parseInto(
      byte[] data, short keyH, short keyM, JsonVisitor out, int keyL)
      throws Throwable {
    long key = (long)keyH << 48 | (long)keyM << 48 >>> 16 | (long)keyL << 32 >>> 32;
    short argHigh = (short)(int)((key ^ 0x74839EDBC66DL) >>> 48);
    short argMid = (short)(int)((key ^ 0x74839EDBC66DL) << 16 >>> 48);
    int argLow = (int)((key ^ 0x74839EDBC66DL) << 32 >>> 32);
    boolean asserts = StringHelper.marker() != null;

    // Try-with-resources closes the parser on every exit, including the early stop signalled by
    // JsonSkipSignal.
    try (JsonParser p = new JsonFactory().createParser(data)) {
      // An empty document yields no first token, so no callbacks run and out is returned
      // untouched.
      if (!asserts && p.nextToken() != null) {
        // The null first argument and the order (String, short, short, parser, int, visitor) match
        // parseObjectEntries, so the root object is entered with no field name.
        Object[] args = ReflectionHelper.packArgs(null, argHigh, argMid, p, argLow, out);
        Method m = ReflectionHelper.resolveMethod(-8043426638559662890L, key);
        try {
          m.invoke(null, args);
        } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      }
    } catch (JsonSkipSignal sig) {}

    // Reached both after a full parse and after a JsonSkipSignal, which ends the parse without an
    // error.
    return out;
  }

  /**
   * Handles one object value: expects START_OBJECT, asks the visitor whether to enter, walks or
   * skips the fields, then expects END_OBJECT and tells the visitor the object ended.
   */
  private static void parseObjectEntries(
      String fieldName, short keyH, short keyM, JsonParser parser, int keyL, JsonVisitor out)
      throws IOException {
    try {
      long key = (long)keyH << 48 | (long)keyM << 48 >>> 16 | (long)keyL << 32 >>> 32;

      short argHigh = (short)(int)((key ^ 0x1F680F3805F1L) >>> 48);
      short argMid = (short)(int)((key ^ 0x1F680F3805F1L) << 16 >>> 48);
      int argLow = (int)((key ^ 0x1F680F3805F1L) << 32 >>> 32);
      long fieldsKey = key ^ 0x3C9478427376L;
      long endKey = key ^ 0x1150CFCC47EL;
      long errorKey = key ^ 0x67A2F8CE8BBFL;

      boolean asserts = StringHelper.marker() != null;
      JsonToken token = parser.currentToken();

      // Any token other than START_OBJECT is handed, with its token, to the error routine whose
      // (long, JsonToken) arguments match describeToken.
      if (asserts || token != JsonToken.START_OBJECT) {
        Object[] args = ReflectionHelper.packArgs(errorKey, token);
        Method m2 = ReflectionHelper.resolveMethod(6200517610676992603L, key);
        try {
          m2.invoke(null, args);
        } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        return;
      }

      // The opening callback gets the field name (null for the root) and the key split into three
      // pieces; its Boolean reply decides whether the fields are visited.
      Object[] args = ReflectionHelper.packArgs(fieldName, argHigh, argMid, argLow);
      Method m = ReflectionHelper.resolveMethod(6200466849796616658L, key);
      boolean shouldEnter;
      try {
        shouldEnter = (Boolean)m.invoke(out, args);
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }

      if (shouldEnter) {
        // Steps past START_OBJECT so the field loop starts on the first FIELD_NAME or on
        // END_OBJECT for an empty object.
        parser.nextToken();
        args = ReflectionHelper.packArgs(parser, fieldsKey, out);
        m = ReflectionHelper.resolveMethod(6200338796955602151L, key);
        try {
          m.invoke(null, args);
        } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
      } else {
        // Skipping leaves the parser on the matching END_OBJECT, so the check below holds for both
        // branches.
        parser.skipChildren();
      }

      token = parser.currentToken();
      if (keyL < 0) {
        return;
      }

      // After the fields the parser must sit on END_OBJECT; anything else is reported as an error.
      if (token != JsonToken.END_OBJECT) {
        args = ReflectionHelper.packArgs(errorKey, token);
        Method m2 = ReflectionHelper.resolveMethod(6200517610676992603L, key);
        try {
          m2.invoke(null, args);
        } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        return;
      }

      // The closing callback gets the field name and a key derived for the end event.
      args = ReflectionHelper.packArgs(fieldName, endKey);
      m = ReflectionHelper.resolveMethod(6200581759578847014L, key);
      try {
        shouldEnter = (Boolean)m.invoke(out, args);
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }

      if (shouldEnter) {
        // Moving past END_OBJECT keeps the rule that each step leaves the parser on the token
        // after its value.
        parser.nextToken();
      } else {
        // A false reply stops the whole parse; parseInto catches this signal and returns the
        // visitor as it stands.
        throw new JsonSkipSignal();
      }
    } catch (Throwable thrown) {
      // Rethrows any Throwable, checked or not, without wrapping, so the signal and parse errors
      // reach parseInto unchanged.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Loops over the fields of an object, one FIELD_NAME and value per iteration, and returns with
   * the parser on the closing token.
   */
  private static void parseFields(
      JsonParser parser, long key, JsonVisitor out) throws IOException {
    try {
      long skey = key ^ 0x3C907E260687L;
      long errorKey = key ^ 0x5B36808CF8C9L;
      boolean asserts = StringHelper.marker() != null;

      do {
        JsonToken token = parser.currentToken();
        Method m;

        if (token == JsonToken.FIELD_NAME) {
          // The name is read before advancing, because after nextToken the current token is the
          // value.
          String fieldName = parser.currentName();
          parser.nextToken();
          // The order (name, parser, visitor, long) matches parseValue, which consumes the value
          // and leaves the parser on the next FIELD_NAME or the closing token.
          Object[] args = ReflectionHelper.packArgs(fieldName, parser, out, skey);
          m = ReflectionHelper.resolveMethod(2700291784510991351L, key);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } else if (!asserts && (token == JsonToken.END_OBJECT || key >= 0L && token == JsonToken.END_ARRAY)) {
          return;
        } else {
          // A token that is neither a field name nor a closing token is reported through the
          // (long, JsonToken) error routine.
          Object[] args = ReflectionHelper.packArgs(errorKey, token);
          m = ReflectionHelper.resolveMethod(2700635296029395245L, key);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        }
      } while (!asserts);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Dispatches one value by token type: scalars go straight to the visitor, objects to the object
   * step, arrays to the array step, and any other token is an error.
   */
  private static void parseValue(
      String fieldName, JsonParser parser, JsonVisitor out, long key)
      throws IOException {
    try {
      long scalarKey = key ^ 0x69A69EECD39FL;
      long skey = key ^ 0x4066475F1L;
      short argHigh = (short)(int)(skey >>> 48);
      short argMid = (short)(int)(skey << 16 >>> 48);
      int argLow = (int)(skey << 32 >>> 32);
      // The array step XORs this key with the same constant again, so array elements are
      // dispatched with the very key this method received.
      long arrayKey = key ^ 0x780821FE58B6L;
      boolean asserts = StringHelper.marker() != null;
      JsonToken token = parser.currentToken();

      // Jackson's scalar tokens are strings, numbers, true, false and null.
      if (!asserts && token.isScalarValue()) {
        // The value is passed as the parser's raw token text, so numbers and booleans reach the
        // visitor as text.
        Object[] args = ReflectionHelper.packArgs(scalarKey, fieldName, parser.getText());
        Method m2 = ReflectionHelper.resolveMethod(2592947552287018810L, key);
        boolean accepted;
        try {
          accepted = (Boolean)m2.invoke(out, args);
        } catch (InvocationTargetException ex) { throw ex.getTargetException(); }

        // Rejecting a scalar ends the whole parse, not just this field.
        if (!accepted) {
          throw new JsonSkipSignal();
        }
        // Moving past the scalar leaves the parser on the next FIELD_NAME, array element or
        // closing token.
        parser.nextToken();
        return;
      }

      // token that hands the value over to array parsing
      JsonToken arrayToken = JsonToken.START_OBJECT;
      if (key >= 0L && !asserts) {
        if (token == JsonToken.START_OBJECT) {
          // The key pieces split skey, which the object step recombines; the field name tells the
          // visitor which field holds the object.
          Object[] args = ReflectionHelper.packArgs(fieldName, argHigh, argMid, parser, argLow, out);
          Method m = ReflectionHelper.resolveMethod(2593077850986979146L, key);
          try {
            m.invoke(null, args);
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
          return;
        }
        arrayToken = JsonToken.START_ARRAY;
      }

      if (token == arrayToken) {
        // The field name goes along so the visitor can tell which field the array belongs to.
        Object[] args = ReflectionHelper.packArgs(fieldName, parser, out, arrayKey);
        Method m2 = ReflectionHelper.resolveMethod(2593193280528601462L, key);
        try {
          m2.invoke(null, args);
        } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        if (!asserts) {
          return;
        }
      }

      // The message is a decoded prefix followed by the token's enum name.
      String tokenName = token.name();
      Object[] args = ReflectionHelper.packArgs(
          decodeString(1943505960 + (char) -23987, -1943505960 + -(char) -4225, (int) key) + tokenName);
      Method m2 = ReflectionHelper.resolveMethod(2593121399738369958L, key);
      try {
        m2.invoke(null, args);
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Handles one array value: expects START_ARRAY, asks the visitor whether to enter, visits or
   * skips each element, then expects END_ARRAY and reports the end.
   */
  private static void parseArray(String fieldName, JsonParser parser, JsonVisitor out, long key)
      throws IOException {
    try {
      long startKey = key ^ 0x477D1AD67626L;
      long valueKey = key ^ 0x780821FE58B6L;
      short argHigh = (short)(int)((key ^ 0x46281FF0A094L) >>> 48);
      short argMid = (short)(int)((key ^ 0x46281FF0A094L) << 16 >>> 48);
      int argLow = (int)((key ^ 0x46281FF0A094L) << 32 >>> 32);
      long errorKey = key ^ 0x1FAEDF54A6F8L;

      boolean asserts = StringHelper.marker() != null;
      JsonToken token = parser.currentToken();
      Method m2;

      // Any token other than START_ARRAY is handed, with its token, to the (long, JsonToken) error
      // routine.
      if (asserts || token != JsonToken.START_ARRAY) {
        Object[] args = ReflectionHelper.packArgs(errorKey, token);
        m2 = ReflectionHelper.resolveMethod(8884425477308978972L, key);
        try {
          m2.invoke(null, args);
        } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        return;
      }

      // The opening callback gets a key derived for array starts plus the field name; its Boolean
      // reply decides whether elements are visited.
      Object[] args = ReflectionHelper.packArgs(startKey, fieldName);
      Method m = ReflectionHelper.resolveMethod(8883476693169195928L, key);
      boolean shouldEnter;
      try {
        shouldEnter = (Boolean)m.invoke(out, args);
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }

      if (shouldEnter) {
        parser.nextToken();
        // Each element is dispatched with a null field name; the value step advances past it, so
        // the loop moves forward until END_ARRAY, and an empty array runs no iterations.
        while (parser.currentToken() != JsonToken.END_ARRAY) {
          args = ReflectionHelper.packArgs(null, parser, out, valueKey);
          m2 = ReflectionHelper.resolveMethod(8883378347136431558L, key);
          try {
            m2.invoke(null, args);
          } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        }
      } else {
        // Skipping leaves the parser on the matching END_ARRAY, so the end check below holds for
        // both branches.
        parser.skipChildren();
      }

      token = parser.currentToken();
      if (key < 0L) {
        return;
      }

      if (token != JsonToken.END_ARRAY) {
        args = ReflectionHelper.packArgs(errorKey, token);
        m2 = ReflectionHelper.resolveMethod(8884425477308978972L, key);
        try {
          m2.invoke(null, args);
        } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        return;
      }

      // The closing callback gets the field name and the key split into three pieces.
      args = ReflectionHelper.packArgs(fieldName, argHigh, argMid, argLow);
      m = ReflectionHelper.resolveMethod(8883556083022432884L, key);
      try {
        shouldEnter = (Boolean)m.invoke(out, args);
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }

      if (!shouldEnter) {
        // A false reply stops the whole parse, as in the object step.
        throw new JsonSkipSignal();
      }
      // Stepping past END_ARRAY leaves the parser on the token after the array.
      parser.nextToken();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an error message from a decoded prefix and the offending token's name and passes it to
   * a routine whose single String parameter matches failWith.
   */
  private static void describeToken(long key, JsonToken token) throws IOException {
    try {
      String tokenName = token.name();
      Object[] args = ReflectionHelper.packArgs(
          decodeString(-1921879410 - -23980, -1921879410 - -14784, (int)key) + tokenName);
      Method m = ReflectionHelper.resolveMethod(-2471638872552605208L, key);
      try {
        m.invoke(null, args);
      } catch (InvocationTargetException ex) { throw ex.getTargetException(); }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Never returns normally; each call throws a JsonException carrying the given message.
   */
  private static void failWith(String message) throws IOException {
    throw new JsonException(message);
  }

  static {
    // Decodes the packed entries into ENCODED_STRINGS, then publishes both arrays when the read
    // position reaches the end of the input.
    String[] encoded = new String[2];
    int idx = 0;

    String data = "";
    int chunkLen = "".length();
    // Length of the first entry; after each entry the next char of the input gives the length of
    // the following one.
    char delim = '\u0011';
    int pos = -1;

    do {
      // fixed key for each string entry
      int keyHi = 123;
      pos++;
      // Takes the next entry of delim chars; pos is bumped first to step over the length char that
      // preceded it.
      String part1 = data.substring(pos, pos + delim);
      int offset = 0;
      char[] chars = part1.toCharArray();
      do {
        // Each char is XORed with 123 XOR one of seven chars picked by its offset mod 7, so the
        // mask repeats every seven positions.
        chars[offset] ^=
                (char)(((keyHi ^ switch (offset % 7) {
                  case 0 -> 'B';
                  case 1 -> 's';
                  case 2 -> '\r';
                  case 3 -> 'w';
                  case 4 -> '\004';
                  case 5 -> '\017';
                  default -> 'G';
                })));
        ++offset;
      } while (offset < chars.length);

      // Interning lets equal decoded entries share one String instance.
      encoded[idx++] = new String(chars).intern();
      pos += delim;
      // When the position passes the end of the input, the two static finals are assigned and the
      // loop ends.
      if (pos >= chunkLen) {
        ENCODED_STRINGS = encoded;
        DECODED_STRINGS = new String[2];
        break;
      }

      delim = data.charAt(pos);
    } while (true);
  }

  /**
   * Decodes entry number (indexSeed ^ salt ^ 2349) & 0xFFFF on first use and caches it, so later
   * calls with the same index skip the work.
   */
  private static String decodeString(int indexSeed, int keySeed, int salt) {
    int idx = (indexSeed ^ salt ^ 2349) & 65535;
    if (DECODED_STRINGS[idx] == null) {
      char[] chars = ENCODED_STRINGS[idx].toCharArray();
      // The low byte of the first encoded char selects a per-entry offset s that is subtracted
      // from both starting keys.
      int s = switch (chars[0] & 255) {
        case 0 -> 24;
        case 1 -> 12;
        case 2 -> 93;
        case 3 -> 43;
        case 4 -> 40;
        case 5 -> 189;
        case 6 -> 88;
        case 7 -> 9;
        case 8 -> 169;
        case 9 -> 238;
        case 10 -> 105;
        case 11 -> 104;
        case 12 -> 199;
        case 13 -> 146;
        case 14 -> 71;
        case 15 -> 215;
        case 16 -> 112;
        case 17 -> 182;
        case 18 -> 196;
        case 19 -> 157;
        case 20 -> 95;
        case 21 -> 103;
        case 22 -> 250;
        case 23 -> 248;
        case 24 -> 253;
        case 25 -> 20;
        case 26 -> 254;
        case 27 -> 54;
        case 28 -> 32;
        case 29 -> 58;
        case 30 -> 115;
        case 31 -> 242;
        case 32 -> 185;
        case 33 -> 206;
        case 34 -> 18;
        case 35 -> 45;
        case 36 -> 217;
        case 37 -> 163;
        case 38 -> 14;
        case 39 -> 187;
        case 40 -> 119;
        case 41 -> 251;
        case 42 -> 134;
        case 43 -> 224;
        case 44 -> 39;
        case 45 -> 234;
        case 46 -> 57;
        case 47 -> 241;
        case 48 -> 198;
        case 49 -> 159;
        case 50 -> 232;
        case 51 -> 173;
        case 52 -> 191;
        case 53 -> 130;
        case 54 -> 213;
        case 55 -> 113;
        case 56 -> 89;
        case 57 -> 197;
        case 58 -> 34;
        case 59 -> 184;
        case 60 -> 27;
        case 61 -> 214;
        case 62 -> 35;
        case 63 -> 50;
        case 64 -> 100;
        case 65 -> 205;
        case 66 -> 122;
        case 67 -> 245;
        case 68 -> 51;
        case 69 -> 230;
        case 70 -> 152;
        case 71 -> 143;
        case 72 -> 96;
        case 73 -> 176;
        case 74 -> 3;
        case 75 -> 222;
        case 76 -> 167;
        case 77 -> 153;
        case 78 -> 56;
        case 79 -> 91;
        case 80 -> 7;
        case 81 -> 4;
        case 82 -> 101;
        case 83 -> 145;
        case 84 -> 161;
        case 85 -> 162;
        case 86 -> 74;
        case 87 -> 150;
        case 88 -> 216;
        case 89 -> 175;
        case 90 -> 147;
        case 91 -> 218;
        case 92 -> 154;
        case 93 -> 137;
        case 94 -> 61;
        case 95 -> 73;
        case 96 -> 65;
        case 97 -> 0;
        case 98 -> 17;
        case 99 -> 110;
        case 100 -> 120;
        case 101 -> 108;
        case 102 -> 67;
        case 103 -> 148;
        case 104 -> 164;
        case 105 -> 84;
        case 106 -> 181;
        case 107 -> 133;
        case 108 -> 178;
        case 109 -> 41;
        case 110 -> 172;
        case 111 -> 107;
        case 112 -> 124;
        case 113 -> 109;
        case 114 -> 94;
        case 115 -> 166;
        case 116 -> 128;
        case 117 -> 121;
        case 118 -> 170;
        case 119 -> 237;
        case 120 -> 70;
        case 121 -> 21;
        case 122 -> 82;
        case 123 -> 136;
        case 124 -> 144;
        case 125 -> 131;
        case 126 -> 158;
        case 127 -> 23;
        case 128 -> 174;
        case 129 -> 69;
        case 130 -> 141;
        case 131 -> 44;
        case 132 -> 36;
        case 133 -> 221;
        case 134 -> 201;
        case 135 -> 207;
        case 136 -> 19;
        case 137 -> 200;
        case 138 -> 90;
        case 139 -> 244;
        case 140 -> 142;
        case 141 -> 78;
        case 142 -> 236;
        case 143 -> 180;
        case 144 -> 38;
        case 145 -> 249;
        case 146 -> 135;
        case 147 -> 77;
        case 148 -> 116;
        case 149 -> 81;
        case 150 -> 83;
        case 151 -> 243;
        case 152 -> 26;
        case 153 -> 151;
        case 154 -> 59;
        case 155 -> 252;
        case 156 -> 42;
        case 157 -> 25;
        case 158 -> 190;
        case 159 -> 203;
        case 160 -> 22;
        case 161 -> 204;
        case 162 -> 30;
        case 163 -> 192;
        case 164 -> 239;
        case 165 -> 49;
        case 166 -> 92;
        case 167 -> 132;
        case 168 -> 193;
        case 169 -> 75;
        case 170 -> 188;
        case 171 -> 220;
        case 172 -> 231;
        case 173 -> 212;
        case 174 -> 46;
        case 175 -> 5;
        case 176 -> 129;
        case 177 -> 111;
        case 178 -> 165;
        case 179 -> 227;
        case 180 -> 68;
        case 181 -> 138;
        case 182 -> 33;
        case 183 -> 255;
        case 184 -> 60;
        case 185 -> 86;
        case 186 -> 66;
        case 187 -> 52;
        case 188 -> 76;
        case 189 -> 37;
        case 190 -> 179;
        case 191 -> 228;
        case 192 -> 235;
        case 193 -> 106;
        case 194 -> 155;
        case 195 -> 126;
        case 196 -> 15;
        case 197 -> 210;
        case 198 -> 223;
        case 199 -> 48;
        case 200 -> 194;
        case 201 -> 118;
        case 202 -> 97;
        case 203 -> 156;
        case 204 -> 171;
        case 205 -> 85;
        case 206 -> 219;
        case 207 -> 226;
        case 208 -> 247;
        case 209 -> 117;
        case 210 -> 80;
        case 211 -> 99;
        case 212 -> 211;
        case 213 -> 183;
        case 214 -> 160;
        case 215 -> 8;
        case 216 -> 225;
        case 217 -> 11;
        case 218 -> 63;
        case 219 -> 168;
        case 220 -> 140;
        case 221 -> 202;
        case 222 -> 47;
        case 223 -> 139;
        case 224 -> 31;
        case 225 -> 98;
        case 226 -> 10;
        case 227 -> 125;
        case 228 -> 195;
        case 229 -> 102;
        case 230 -> 1;
        case 231 -> 177;
        case 232 -> 72;
        case 233 -> 53;
        case 234 -> 16;
        case 235 -> 123;
        case 236 -> 246;
        case 237 -> 64;
        case 238 -> 127;
        case 239 -> 209;
        case 240 -> 114;
        case 241 -> 149;
        case 242 -> 186;
        case 243 -> 6;
        case 244 -> 79;
        case 245 -> 2;
        case 246 -> 62;
        case 247 -> 28;
        case 248 -> 240;
        case 249 -> 29;
        case 250 -> 229;
        case 251 -> 13;
        case 252 -> 233;
        case 253 -> 208;
        case 254 -> 87;
        default -> 55;
      };

      int scale = keySeed ^ salt;
      // The even-position key starts from the low byte of keySeed ^ salt minus s, wrapped into
      // 0..255: a low byte of 10 with s = 24 gives -14, then 242.
      int hiKey = (scale & 255) - s;
      if (hiKey < 0) {
        hiKey += 256;
      }

      // The odd-position key is built the same way from bits 8–15 of keySeed ^ salt.
      int loKey = ((scale & '\uffff') >>> 8) - s;
      if (loKey < 0) {
        loKey += 256;
      }

      int n = chars.length;

      // Even and odd positions use separate running keys, so each key depends only on chars of its
      // own parity.
      for (int i = 0; i < n; ++i) {
        if (i % 2 == 0) {
          chars[i] ^= (char)hiKey;
          // After each char, its key is rotated right by three bits within one byte and XORed with
          // the just-decoded char: a key of 0x01 rotates to 0x20.
          hiKey = ((hiKey >>> 3 | hiKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] ^= (char)loKey;
          loKey = ((loKey >>> 3 | loKey << 5) ^ chars[i]) & 255;
        }
      }

      // The decoded result is interned and stored, so later calls return the same instance.
      DECODED_STRINGS[idx] = new String(chars).intern();
    }

    return DECODED_STRINGS[idx];
  }

  /**
   * Java erases T, so the cast never checks and the original Throwable escapes without a throws
   * clause; the RuntimeException return type lets callers write throw sneakyThrow(t) so the
   * compiler treats that path as ending there.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
