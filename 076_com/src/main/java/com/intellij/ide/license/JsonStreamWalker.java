/*
 * Walks a JSON document held in a byte array with a Jackson streaming parser and reports each
 * object, array and scalar to a handler through callbacks looked up by MemberResolver and invoked
 * reflectively. The public findValue and findValues methods build a handler, call parse, then read
 * the handler's result reflectively. parse hands the first token to walkValue, which dispatches to
 * walkObject, walkArray and walkFields; these recurse, and each returns with the parser on the
 * token after the value it consumed. A handler callback that returns false raises SkipSignal,
 * which parse catches to end the walk early. Every step derives its own long keys by XOR from the
 * one it was given.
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
 * Only static members; the walk state lives in the parser and the handler passed down the
 * recursion.
 */
@ApiStatus.Internal
public final class JsonStreamWalker {
  /**
   * Entries unpacked once by the static initializer; each is still encoded until decode transforms
   * it.
   */
  private static final String[] PACKED_STRINGS;
  /**
   * Decoded strings, filled lazily by decode at the same index as PACKED_STRINGS.
   */
  private static final String[] STRING_CACHE;

  // Unpacks the string table that decode() reads from.
  static {
    // Room for exactly two entries, which bounds how many segments the loop below can store.
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first segment's length is fixed at 17; every later segment is preceded by one char that
    // gives its length.
    char segmentLength = '\u0011';
    // Starts at -1 so the increment at the top of the loop lands on 0 first, and later steps past
    // the length char read at the bottom.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles every seven chars, so char 7 of a segment uses the same mask as char 0.
        switch (index % 7) {
          case 0:
            mask = 69;
            break;
          case 1:
            mask = 85;
            break;
          case 2:
            mask = 38;
            break;
          case 3:
            mask = 44;
            break;
          case 4:
            mask = 80;
            break;
          case 5:
            mask = 110;
            break;
          default:
            mask = 24;
            break;
        }
        chars[index] = (char) (chars[index] ^ (98 ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // Advancing by the segment length lands on the next length char; for example, after the
      // first segment offset becomes 17, the char there is read, and the increment at the top
      // moves to 18.
      if ((offset += segmentLength) < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    PACKED_STRINGS = strings;
    STRING_CACHE = new String[2];
  }

  // The key is passed split into its high bits and a low salt byte.
  public static Object findValue(long key, byte[] data, byte salt, JsonSelector selector) throws Throwable {
    // Rebuilds the key from its parts: key 0x12 with salt (byte) 0x34 gives 0x1234. The shift pair
    // keeps only the salt's low byte, so a negative salt such as (byte) 0x80 contributes 0x80, not
    // sign-extended ones.
    long fullKey = key << 8 | (long) salt << 56 >>> 56;
    // Passing null as the value delegates to the four-argument overload with no initial value.
    return findValue(data, fullKey ^ 0x65f12883d0d4L, selector, null);
  }

  public static Object findValue(byte[] data, long key, JsonSelector selector, String value) throws Throwable {
    // The handler receives the value and the selector and records what it matches during the walk;
    // parse returns the same handler instance, so the cast is safe.
    SingleValueHandler handler =
      (SingleValueHandler) parse(data, new SingleValueHandler(value, selector, key ^ 0x3f75db5b24e1L), key ^ 0x64145560193eL);
    // The result is read from a handler field resolved by MemberResolver and cast to String, so
    // callers get a String or null through an Object return type.
    return (String) MemberResolver.field(7346690698573161587L, key).get(handler);
  }

  /**
   * Like findValue, but the handler gets both the single selector and the varargs selectors, and
   * the result comes from a handler method rather than a field.
   */
  public static Object findValues(byte[] data, JsonSelector selector, long key, JsonSelector... selectors) throws Throwable {
    long handlerKey = key ^ 0x6538b134b99L;
    long parseKey = key ^ 0x40a487ed0c3fL;
    long resultKey = key ^ 0x76197c94238fL;
    // The result key is split into high bits and a low salt byte, the same form that the two-part
    // findValue overload and walkArray take.
    long resultKeyHigh = resultKey >>> 8;
    int resultSalt = (int) (resultKey << 56 >>> 56);
    MultiValueHandler handler = (MultiValueHandler) parse(data, new MultiValueHandler(selectors, selector, handlerKey), parseKey);
    Object[] args = MemberResolver.arguments(resultKeyHigh, (byte) resultSalt);
    Method method = MemberResolver.method(8139258369398204035L, key);
    try {
      return method.invoke(handler, args);
    } catch (InvocationTargetException e) {
      // Unwrapping rethrows the handler's own exception, so callers never see the reflective
      // wrapper.
      throw e.getTargetException();
    }
  }

  /**
   * Runs the whole walk over data and returns the given handler, in whatever state the walk left
   * it.
   */
  private static JsonHandler parse(byte[] data, JsonHandler handler, long key) throws Throwable {
    long valueKey = key ^ 0x2bb7c2375d2cL;
    // A fresh factory per call; try-with-resources closes the parser both on normal return and on
    // SkipSignal.
    try (JsonParser parser = new JsonFactory().createParser(data)) {
      // Empty input yields no first token, so the handler comes back without any callback having
      // run.
      if (parser.nextToken() != null) {
        walkValue(null, parser, handler, valueKey);
      }
    } catch (SkipSignal ignored) {
      // The handler asked to stop; whatever it collected so far is the result.
    }
    return handler;
  }

  /**
   * Precondition: the parser is on START_OBJECT. On normal return it is on the token after the
   * matching END_OBJECT, which lets walkFields and walkArray keep looping.
   */
  private static void walkObject(String name, JsonParser parser, JsonHandler handler, long key) throws IOException {
    try {
      long beginKey = key ^ 0x4494bc263fc4L;
      long fieldsKey = key ^ 0x40d6c0db6297L;
      long endKey = key ^ 0x59d38def3ad5L;
      long tokenKey = key ^ 0x6db8efe88b70L;
      long tokenKeyHigh = tokenKey >>> 8;
      int tokenSalt = (int) (tokenKey << 56 >>> 56);
      JsonToken token = parser.currentToken();
      // unexpectedToken always throws, so the return after it only satisfies the compiler's flow
      // checks.
      if (token != JsonToken.START_OBJECT) {
        unexpectedToken(tokenKeyHigh, (byte) tokenSalt, token);
        return;
      }
      Object[] args = MemberResolver.arguments(name, beginKey);
      Method method = MemberResolver.method(2441071052309583331L, key);
      boolean entered;
      try {
        // The begin callback gets the field name, or null for the root and for array elements, and
        // returns whether to descend into the object.
        entered = (Boolean) method.invoke(handler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (entered) {
        // Moves from START_OBJECT to the first FIELD_NAME, or straight to END_OBJECT for {}.
        parser.nextToken();
        walkFields(fieldsKey, parser, handler);
      } else {
        // Skipping leaves the parser on the matching END_OBJECT, so the check below holds for both
        // branches without visiting any children.
        parser.skipChildren();
      }
      token = parser.currentToken();
      if (token != JsonToken.END_OBJECT) {
        unexpectedToken(tokenKeyHigh, (byte) tokenSalt, token);
        return;
      }
      args = MemberResolver.arguments(endKey, name);
      method = MemberResolver.method(2441232145755176572L, key);
      boolean accepted;
      try {
        accepted = (Boolean) method.invoke(handler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A false end callback stops the walk; SkipSignal passes through every enclosing call until
      // parse catches it.
      if (!accepted) {
        throw new SkipSignal();
      }
      // Steps past END_OBJECT so the caller sees the next field name, element or closing token.
      parser.nextToken();
    } catch (Throwable t) {
      // Every Throwable, including JsonWalkException and checked exceptions from callbacks, is
      // rethrown unchanged despite the IOException-only signature.
      throw sneakyThrow(t);
    }
  }

  /**
   * Consumes name/value pairs until END_OBJECT or END_ARRAY, leaving that closing token for the
   * caller to check.
   */
  private static void walkFields(long key, JsonParser parser, JsonHandler handler) throws IOException {
    long valueKey = key ^ 0x1e87902fd67bL;
    long tokenKey = key ^ 0x2d6e2f33e9e7L;
    long tokenKeyHigh = tokenKey >>> 8;
    int tokenSalt = (int) (tokenKey << 56 >>> 56);
    while (true) {
      JsonToken token = parser.currentToken();
      if (token == JsonToken.FIELD_NAME) {
        String name = parser.currentName();
        // Advances from the name to its value, the position walkValue requires.
        parser.nextToken();
        walkValue(name, parser, handler, valueKey);
        // walkValue has already moved the parser past the value, so the next pass sees another
        // FIELD_NAME or the closing token.
        continue;
      }
      if (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY) {
        return;
      }
      // Any other token throws inside unexpectedToken, so the loop cannot spin on an unchanged
      // token.
      unexpectedToken(tokenKeyHigh, (byte) tokenSalt, token);
    }
  }

  /**
   * Dispatches on the current token: scalars go to a callback here, objects and arrays to their
   * own walkers; any other token fails the walk.
   */
  private static void walkValue(String name, JsonParser parser, JsonHandler handler, long key) throws IOException {
    try {
      long scalarKey = key ^ 0x3dec56f27a52L;
      long scalarKeyHigh = scalarKey >>> 8;
      int scalarSalt = (int) (scalarKey << 56 >>> 56);
      long objectKey = key ^ 0x5e5150f4b4ecL;
      long arrayKey = key ^ 0x38f16993c15eL;
      long arrayKeyHigh = arrayKey >>> 8;
      int arraySalt = (int) (arrayKey << 56 >>> 56);
      JsonToken token = parser.currentToken();
      // Strings, numbers, booleans and null all count as scalars and reach the callback as text
      // from getText.
      if (token.isScalarValue()) {
        Object[] args = MemberResolver.arguments(name, parser.getText(), scalarKeyHigh, (byte) scalarSalt);
        Method method = MemberResolver.method(-7706810736361864233L, key);
        boolean accepted;
        try {
          accepted = (Boolean) method.invoke(handler, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Returning false from the scalar callback ends the whole walk, not just this value.
        if (!accepted) {
          throw new SkipSignal();
        }
        parser.nextToken();
        return;
      }
      if (token == JsonToken.START_OBJECT) {
        walkObject(name, parser, handler, objectKey);
        return;
      }
      if (token == JsonToken.START_ARRAY) {
        // The array key goes in split form; walkArray rebuilds it and XORs it with the same
        // constant, so array elements are walked with this call's own key.
        walkArray(name, parser, handler, arrayKeyHigh, (byte) arraySalt);
        return;
      }
      String tokenName = token.name();
      // Reached for tokens that cannot start a value, such as END_OBJECT; the message is a decoded
      // string followed by the token name.
      fail(decode(-729011340 + -(char) -27364, -729011340 - 13192, (int) key) + tokenName);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same contract as walkObject, but for START_ARRAY through END_ARRAY, with begin and end
   * callbacks resolved against the rebuilt key.
   */
  private static void walkArray(String name, JsonParser parser, JsonHandler handler, long key, byte salt) throws IOException {
    try {
      long fullKey = key << 8 | (long) salt << 56 >>> 56;
      long beginKey = fullKey ^ 0x2d2f15d9243L;
      // Because walkValue built this key as its own key XOR the same constant, elementKey equals
      // that walkValue's key.
      long elementKey = fullKey ^ 0x38f16993c15eL;
      long endKey = fullKey ^ 0x347f4829f7d4L;
      long endKeyHigh = endKey >>> 8;
      int endSalt = (int) (endKey << 56 >>> 56);
      long tokenKey = fullKey ^ 0xb18d68ffec2L;
      long tokenKeyHigh = tokenKey >>> 8;
      int tokenSalt = (int) (tokenKey << 56 >>> 56);
      JsonToken token = parser.currentToken();
      if (token != JsonToken.START_ARRAY) {
        unexpectedToken(tokenKeyHigh, (byte) tokenSalt, token);
        return;
      }
      Object[] args = MemberResolver.arguments(name, beginKey);
      Method method = MemberResolver.method(6076450382599485087L, fullKey);
      boolean entered;
      try {
        entered = (Boolean) method.invoke(handler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (entered) {
        parser.nextToken();
        // Each walkValue call consumes one whole element, nested ones included, so the loop ends
        // exactly at this array's END_ARRAY; for [] it does not run.
        while (parser.currentToken() != JsonToken.END_ARRAY) {
          walkValue(null, parser, handler, elementKey);
        }
      } else {
        // Leaves the parser on the matching END_ARRAY, as the check below expects.
        parser.skipChildren();
      }
      token = parser.currentToken();
      if (token != JsonToken.END_ARRAY) {
        unexpectedToken(tokenKeyHigh, (byte) tokenSalt, token);
        return;
      }
      // Unlike the begin callback, the end callback receives its key split into high bits and a
      // salt byte.
      args = MemberResolver.arguments(name, endKeyHigh, (byte) endSalt);
      method = MemberResolver.method(6076403893409260130L, fullKey);
      boolean accepted;
      try {
        accepted = (Boolean) method.invoke(handler, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!accepted) {
        throw new SkipSignal();
      }
      // Moves past END_ARRAY so the enclosing loop sees the next element or field.
      parser.nextToken();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always throws: fail raises JsonWalkException with a decoded prefix followed by the unexpected
   * token's name.
   */
  private static void unexpectedToken(long key, byte salt, JsonToken token) throws IOException {
    long fullKey = key << 8 | (long) salt << 56 >>> 56;
    String tokenName = token.name();
    fail(decode(1805096040 + 5469, -1805096040 - 19414, (int) fullKey) + tokenName);
  }

  private static void fail(String message) throws IOException {
    // The only place the walk creates its own error; handler and parser exceptions pass through
    // unchanged.
    throw new JsonWalkException(message);
  }

  // Decodes an entry of the packed string table once and caches it.
  private static String decode(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x7f0) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = PACKED_STRINGS[slot].toCharArray();
      int shift;
      // The shift comes from the low byte of the entry's first char, so it is fixed for each entry
      // whatever id, seed and key are.
      switch (chars[0] & 0xff) {
        case 0: shift = 208; break;
        case 1: shift = 138; break;
        case 2: shift = 213; break;
        case 3: shift = 156; break;
        case 4: shift = 160; break;
        case 5: shift = 100; break;
        case 6: shift = 26; break;
        case 7: shift = 199; break;
        case 8: shift = 193; break;
        case 9: shift = 53; break;
        case 10: shift = 75; break;
        case 11: shift = 105; break;
        case 12: shift = 80; break;
        case 13: shift = 20; break;
        case 14: shift = 67; break;
        case 15: shift = 106; break;
        case 16: shift = 104; break;
        case 17: shift = 50; break;
        case 18: shift = 219; break;
        case 19: shift = 233; break;
        case 20: shift = 243; break;
        case 21: shift = 58; break;
        case 22: shift = 2; break;
        case 23: shift = 232; break;
        case 24: shift = 117; break;
        case 25: shift = 161; break;
        case 26: shift = 11; break;
        case 27: shift = 178; break;
        case 28: shift = 147; break;
        case 29: shift = 55; break;
        case 30: shift = 240; break;
        case 31: shift = 70; break;
        case 32: shift = 45; break;
        case 33: shift = 17; break;
        case 34: shift = 1; break;
        case 35: shift = 127; break;
        case 36: shift = 217; break;
        case 37: shift = 231; break;
        case 38: shift = 38; break;
        case 39: shift = 66; break;
        case 40: shift = 81; break;
        case 41: shift = 170; break;
        case 42: shift = 74; break;
        case 43: shift = 237; break;
        case 44: shift = 5; break;
        case 45: shift = 252; break;
        case 46: shift = 24; break;
        case 47: shift = 228; break;
        case 48: shift = 167; break;
        case 49: shift = 118; break;
        case 50: shift = 126; break;
        case 51: shift = 144; break;
        case 52: shift = 93; break;
        case 53: shift = 128; break;
        case 54: shift = 164; break;
        case 55: shift = 21; break;
        case 56: shift = 234; break;
        case 57: shift = 33; break;
        case 58: shift = 255; break;
        case 59: shift = 83; break;
        case 60: shift = 173; break;
        case 61: shift = 92; break;
        case 62: shift = 171; break;
        case 63: shift = 250; break;
        case 64: shift = 133; break;
        case 65: shift = 184; break;
        case 66: shift = 241; break;
        case 67: shift = 120; break;
        case 68: shift = 200; break;
        case 69: shift = 209; break;
        case 70: shift = 218; break;
        case 71: shift = 162; break;
        case 72: shift = 32; break;
        case 73: shift = 194; break;
        case 74: shift = 210; break;
        case 75: shift = 40; break;
        case 76: shift = 211; break;
        case 77: shift = 87; break;
        case 78: shift = 122; break;
        case 79: shift = 136; break;
        case 80: shift = 141; break;
        case 81: shift = 186; break;
        case 82: shift = 0; break;
        case 83: shift = 9; break;
        case 84: shift = 110; break;
        case 85: shift = 229; break;
        case 86: shift = 73; break;
        case 87: shift = 177; break;
        case 88: shift = 78; break;
        case 89: shift = 244; break;
        case 90: shift = 52; break;
        case 91: shift = 85; break;
        case 92: shift = 247; break;
        case 93: shift = 165; break;
        case 94: shift = 254; break;
        case 95: shift = 180; break;
        case 96: shift = 48; break;
        case 97: shift = 242; break;
        case 98: shift = 235; break;
        case 99: shift = 61; break;
        case 100: shift = 220; break;
        case 101: shift = 137; break;
        case 102: shift = 188; break;
        case 103: shift = 124; break;
        case 104: shift = 149; break;
        case 105: shift = 12; break;
        case 106: shift = 135; break;
        case 107: shift = 72; break;
        case 108: shift = 77; break;
        case 109: shift = 94; break;
        case 110: shift = 223; break;
        case 111: shift = 197; break;
        case 112: shift = 10; break;
        case 113: shift = 111; break;
        case 114: shift = 34; break;
        case 115: shift = 37; break;
        case 116: shift = 56; break;
        case 117: shift = 203; break;
        case 118: shift = 246; break;
        case 119: shift = 96; break;
        case 120: shift = 236; break;
        case 121: shift = 134; break;
        case 122: shift = 7; break;
        case 123: shift = 155; break;
        case 124: shift = 62; break;
        case 125: shift = 95; break;
        case 126: shift = 224; break;
        case 127: shift = 201; break;
        case 128: shift = 206; break;
        case 129: shift = 195; break;
        case 130: shift = 248; break;
        case 131: shift = 27; break;
        case 132: shift = 121; break;
        case 133: shift = 251; break;
        case 134: shift = 22; break;
        case 135: shift = 172; break;
        case 136: shift = 41; break;
        case 137: shift = 157; break;
        case 138: shift = 159; break;
        case 139: shift = 71; break;
        case 140: shift = 31; break;
        case 141: shift = 42; break;
        case 142: shift = 25; break;
        case 143: shift = 129; break;
        case 144: shift = 4; break;
        case 145: shift = 130; break;
        case 146: shift = 204; break;
        case 147: shift = 245; break;
        case 148: shift = 215; break;
        case 149: shift = 114; break;
        case 150: shift = 140; break;
        case 151: shift = 230; break;
        case 152: shift = 225; break;
        case 153: shift = 60; break;
        case 154: shift = 169; break;
        case 155: shift = 19; break;
        case 156: shift = 192; break;
        case 157: shift = 146; break;
        case 158: shift = 91; break;
        case 159: shift = 179; break;
        case 160: shift = 86; break;
        case 161: shift = 119; break;
        case 162: shift = 202; break;
        case 163: shift = 249; break;
        case 164: shift = 84; break;
        case 165: shift = 196; break;
        case 166: shift = 191; break;
        case 167: shift = 221; break;
        case 168: shift = 132; break;
        case 169: shift = 103; break;
        case 170: shift = 97; break;
        case 171: shift = 39; break;
        case 172: shift = 65; break;
        case 173: shift = 176; break;
        case 174: shift = 182; break;
        case 175: shift = 79; break;
        case 176: shift = 112; break;
        case 177: shift = 23; break;
        case 178: shift = 116; break;
        case 179: shift = 214; break;
        case 180: shift = 175; break;
        case 181: shift = 143; break;
        case 182: shift = 29; break;
        case 183: shift = 181; break;
        case 184: shift = 145; break;
        case 185: shift = 57; break;
        case 186: shift = 88; break;
        case 187: shift = 69; break;
        case 188: shift = 68; break;
        case 189: shift = 125; break;
        case 190: shift = 198; break;
        case 191: shift = 154; break;
        case 192: shift = 153; break;
        case 193: shift = 158; break;
        case 194: shift = 16; break;
        case 195: shift = 54; break;
        case 196: shift = 76; break;
        case 197: shift = 51; break;
        case 198: shift = 205; break;
        case 199: shift = 43; break;
        case 200: shift = 185; break;
        case 201: shift = 190; break;
        case 202: shift = 107; break;
        case 203: shift = 82; break;
        case 204: shift = 90; break;
        case 205: shift = 59; break;
        case 206: shift = 28; break;
        case 207: shift = 212; break;
        case 208: shift = 115; break;
        case 209: shift = 183; break;
        case 210: shift = 166; break;
        case 211: shift = 98; break;
        case 212: shift = 239; break;
        case 213: shift = 163; break;
        case 214: shift = 18; break;
        case 215: shift = 89; break;
        case 216: shift = 30; break;
        case 217: shift = 148; break;
        case 218: shift = 6; break;
        case 219: shift = 189; break;
        case 220: shift = 187; break;
        case 221: shift = 44; break;
        case 222: shift = 108; break;
        case 223: shift = 139; break;
        case 224: shift = 99; break;
        case 225: shift = 101; break;
        case 226: shift = 142; break;
        case 227: shift = 207; break;
        case 228: shift = 227; break;
        case 229: shift = 46; break;
        case 230: shift = 3; break;
        case 231: shift = 123; break;
        case 232: shift = 47; break;
        case 233: shift = 174; break;
        case 234: shift = 216; break;
        case 235: shift = 14; break;
        case 236: shift = 238; break;
        case 237: shift = 13; break;
        case 238: shift = 8; break;
        case 239: shift = 168; break;
        case 240: shift = 49; break;
        case 241: shift = 131; break;
        case 242: shift = 113; break;
        case 243: shift = 222; break;
        case 244: shift = 109; break;
        case 245: shift = 64; break;
        case 246: shift = 15; break;
        case 247: shift = 36; break;
        case 248: shift = 35; break;
        case 249: shift = 253; break;
        case 250: shift = 150; break;
        case 251: shift = 63; break;
        case 252: shift = 151; break;
        case 253: shift = 102; break;
        case 254: shift = 226; break;
        default: shift = 152; break;
      }
      // The low byte of seed XOR key keys the even positions and the next byte keys the odd ones;
      // for example, mixed 0x1234 with shift 0x10 gives evenKey 0x24 and oddKey 0x02.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      // Subtraction wraps modulo 256: with mixed 0x1234 and shift 0x40, 0x34 - 0x40 = -12 becomes
      // 244.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          // Rotates the byte right by three, so 0x24 becomes 0x84, then mixes in the char just
          // decoded; each key therefore depends on every earlier char at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Cached after the first call, so later calls for the same slot skip decoding and return the
      // same interned instance.
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  /**
   * Generic erasure makes the cast unchecked, so any Throwable leaves as it is without being
   * declared; the RuntimeException return type only lets callers write throw sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
