/*
 * Walks a JSON byte array with Jackson's streaming parser and reports each object, array and
 * scalar field to a JsonVisitor through methods that ReflectiveAccess looks up, never building a
 * tree. decode, decodeAtPath and decodeAll wrap a target in a visitor, run parse, then read their
 * result back from that same visitor reflectively. parse, readObject, readObjectFields, readField
 * and readArray recurse over the token stream, and on success each leaves the parser on the token
 * after the value it consumed. A long key is XORed with constants at each step and passed down,
 * sometimes split into int and short pieces. Error messages come from a string table that is
 * decoded lazily.
 */
package com.intellij.ide.session2;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectiveAccess;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Streams JSON bytes through a {@link JsonVisitor} with the Jackson pull-parser.
 * The whole graph is never materialized as a tree.
 */
@ApiStatus.Internal
public final class JsonStreamCodec {
  /**
   * Table filled once by the static initializer; decrypt reads entries from it by slot.
   */
  private static final String[] ENCRYPTED;
  /**
   * Cache of decoded entries, parallel to ENCRYPTED; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] DECRYPTED;

  // Unpacks the length-prefixed string table.
  static {
    // Each chunk in packed is preceded by one char holding its length; the first length is fixed
    // at 17, and every later one is read from the char right after the previous chunk.
    String[] table = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0011';
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 29;
            break;
          case 1:
            mask = 13;
            break;
          case 2:
            mask = 50;
            break;
          case 3:
            mask = 105;
            break;
          case 4:
            mask = 119;
            break;
          case 5:
            mask = 35;
            break;
          default:
            mask = 10;
            break;
        }
        // Each char is XORed with 106 ^ mask, where mask cycles through seven values by position
        // within the chunk, so position 7 reuses the mask of position 0.
        chars[index] = (char) (chars[index] ^ (106 ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      // pos moves past the chunk; if input remains, the char there is the next chunk's length, and
      // the loop's pos++ then steps over it.
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      break;
    }
    ENCRYPTED = table;
    DECRYPTED = new String[2];
  }

  /**
   * Same as decodeAtPath with no path; only the key differs, XORed with a constant first.
   */
  public static Object decode(long key, byte[] bytes, JsonTarget target) throws Throwable {
    return decodeAtPath(bytes, target, null, key ^ 0x7aed771b900cL);
  }

  public static Object decodeAtPath(byte[] bytes, JsonTarget target, String path, long key) throws Throwable {
    long visitorKey = key ^ 0x64ef4ea26789L;
    // The long is split into its high 32 bits, middle 16 bits and low 16 bits for the visitor
    // constructor, the same layout readObject reassembles.
    PathValueVisitor visitor = (PathValueVisitor) parse(key ^ 0xd86c8ef4a73L, bytes,
        new PathValueVisitor((int) (visitorKey >>> 32), path, (short) (int) (visitorKey << 32 >>> 48), target,
            (int) (visitorKey << 48 >>> 48)));
    // The result is a field of the visitor, read after parsing ends, and cast to String, so a
    // non-null return is always a String.
    return (String) ReflectiveAccess.field(-3188753634447457191L, key).get(visitor);
  }

  /**
   * The first target and the varargs targets are both handed to one MultiTargetVisitor, and that
   * visitor produces the result after the whole input is parsed.
   */
  public static Object decodeAll(byte[] bytes, long key, JsonTarget target, JsonTarget... targets) throws Throwable {
    long visitorKey = key ^ 0x5558a94ea789L;
    long parseKey = key ^ 0x5b151a2614e5L;
    long resultKey = key ^ 0x1da0ea815eebL;
    int resultHigh = (int) (resultKey >>> 32);
    int resultMid = (int) (resultKey << 32 >>> 48);
    int resultLow = (int) (resultKey << 48 >>> 48);
    MultiTargetVisitor visitor = (MultiTargetVisitor) parse(parseKey, bytes,
        new MultiTargetVisitor(targets, visitorKey, target));
    Object[] args = ReflectiveAccess.arguments(resultHigh, (short) resultMid, resultLow);
    Method method = ReflectiveAccess.method(-8274826857581079362L, key);
    try {
      // Unwrapping InvocationTargetException lets the visitor's own exception reach the caller
      // instead of the reflection wrapper.
      return method.invoke(visitor, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Returns the same visitor instance it was given, which is why callers can cast the result back
   * to their own visitor type.
   */
  private static JsonVisitor parse(long key, byte[] bytes, JsonVisitor visitor) throws IOException {
    long objectKey = key ^ 0x12e5815f3f8cL;
    int objectHigh = (int) (objectKey >>> 32);
    int objectMid = (int) (objectKey << 32 >>> 48);
    int objectLow = (int) (objectKey << 48 >>> 48);
    try {
      // try-with-resources closes the parser both on normal return and when ParseStopSignal
      // escapes, before the outer catch swallows that signal.
      try (JsonParser parser = new JsonFactory().createParser(bytes)) {
        // A null first token means empty input: no visitor callbacks run and the visitor comes
        // back untouched.
        if (parser.nextToken() != null) {
          // The top level is read as an object with a null name; any other root token goes to
          // reportUnexpectedToken and fails.
          readObject(objectHigh, null, (short) objectMid, objectLow, parser, visitor);
        }
      }
    } catch (ParseStopSignal ignore) {
      // The visitor declined to close a frame; parsing stops here.
    }
    return visitor;
  }

  /**
   * Precondition: the parser sits on START_OBJECT. On success it leaves the parser on the token
   * after the matching END_OBJECT.
   */
  private static void readObject(int keyHigh, String name, short keyMid, int keyLow, JsonParser parser,
                                 JsonVisitor visitor) throws IOException {
    try {
      // Rebuilds the long from its pieces. Example: 0x123456789ABC splits into high 0x1234, mid
      // 0x5678 and low 0x9ABC, and this expression ORs them back to 0x123456789ABC. The shift left
      // by 48 drops any sign extension from the short.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long startKey = key ^ 0x27388b166c19L;
      long fieldsKey = key ^ 0x378da0d52513L;
      int fieldsHigh = (int) (fieldsKey >>> 32);
      int fieldsMid = (int) (fieldsKey << 32 >>> 48);
      int fieldsLow = (int) (fieldsKey << 48 >>> 48);
      long endKey = key ^ 0x7446e2130524L;
      long reportKey = key ^ 0x1de86d8cf62L;
      JsonToken token = parser.currentToken();
      if (token != JsonToken.START_OBJECT) {
        // reportUnexpectedToken always throws, so the return after it is not reached.
        reportUnexpectedToken(token, reportKey);
        return;
      }
      Object[] startArgs = ReflectiveAccess.arguments(startKey, name);
      Method start = ReflectiveAccess.method(-6466675684245483417L, key);
      boolean entered;
      try {
        // The visitor decides whether to descend; returning false skips the object's contents but
        // still triggers the end callback.
        entered = (Boolean) start.invoke(visitor, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (entered) {
        // Moves from START_OBJECT to the first FIELD_NAME or to END_OBJECT, which is the position
        // readObjectFields expects.
        parser.nextToken();
        readObjectFields(fieldsHigh, (short) fieldsMid, fieldsLow, parser, visitor);
      } else {
        // skipChildren leaves the parser on the matching END_OBJECT, so the check below holds on
        // both branches.
        parser.skipChildren();
      }
      token = parser.currentToken();
      if (token != JsonToken.END_OBJECT) {
        reportUnexpectedToken(token, reportKey);
        return;
      }
      Object[] endArgs = ReflectiveAccess.arguments(name, endKey);
      Method end = ReflectiveAccess.method(-6466523261207209087L, key);
      boolean closed;
      try {
        closed = (Boolean) end.invoke(visitor, endArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A false from the end callback aborts the whole parse; parse catches ParseStopSignal and
      // still returns the visitor.
      if (!closed) {
        throw new ParseStopSignal();
      }
      // Steps past END_OBJECT so the caller's loop sees the next field name or its own closing
      // token.
      parser.nextToken();
    } catch (Throwable t) {
      // Every Throwable, including ParseStopSignal and CodecException, is rethrown unchanged,
      // without wrapping.
      throw rethrow(t);
    }
  }

  /**
   * Loops until END_OBJECT and returns with the parser still on it, leaving readObject to consume
   * it. Each readField call must advance the parser past its value, or this loop would not end.
   */
  private static void readObjectFields(int keyHigh, short keyMid, int keyLow, JsonParser parser,
                                       JsonVisitor visitor) throws IOException {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long fieldKey = key ^ 0x7882ce52543dL;
    long reportKey = key ^ 0x3653260dea71L;
    while (true) {
      JsonToken t = parser.currentToken();
      if (t == JsonToken.FIELD_NAME) {
        String fieldName = parser.currentName();
        parser.nextToken();
        readField(fieldName, parser, visitor, fieldKey);
      } else if (t == JsonToken.END_OBJECT) {
        return;
      } else {
        // Any other token throws, so the loop cannot spin on a token it does not understand.
        reportUnexpectedToken(t, reportKey);
      }
    }
  }

  /**
   * fieldName is null for array elements. Scalars, objects and arrays each end with the parser
   * moved past the value.
   */
  private static void readField(String fieldName, JsonParser parser, JsonVisitor visitor, long key)
      throws IOException {
    try {
      long scalarKey = key ^ 0x348e8fa5f6ceL;
      long objectKey = key ^ 0x4f0f6e87712eL;
      int objectHigh = (int) (objectKey >>> 32);
      int objectMid = (int) (objectKey << 32 >>> 48);
      int objectLow = (int) (objectKey << 48 >>> 48);
      long arrayKey = key ^ 0x4f1e5847d543L;
      JsonToken t = parser.currentToken();
      // For scalar tokens, numbers, booleans and JSON null are passed to the visitor as their
      // text, so the visitor sees strings only.
      if (t.isScalarValue()) {
        Object[] args = ReflectiveAccess.arguments(fieldName, parser.getText(), scalarKey);
        Method method = ReflectiveAccess.method(-2922997380787538702L, key);
        boolean keep;
        try {
          keep = (Boolean) method.invoke(visitor, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A false from the visitor stops parsing in the same way as a declined end of object.
        if (!keep) {
          throw new ParseStopSignal();
        }
        parser.nextToken();
        return;
      }
      if (t == JsonToken.START_OBJECT) {
        readObject(objectHigh, fieldName, (short) objectMid, objectLow, parser, visitor);
        return;
      }
      if (t == JsonToken.START_ARRAY) {
        readArray(fieldName, parser, visitor, arrayKey);
        return;
      }
      // Tokens that cannot start a value fail with a message that ends in the token name.
      fail(decrypt(-2015201250 - 1118, 2015201250 + 861, (int) key) + t.name());
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void readArray(String fieldName, JsonParser parser, JsonVisitor visitor, long key)
      throws IOException {
    try {
      long startKey = key ^ 0x7df58c8e3db9L;
      // This constant matches the one readField uses for arrayKey, so elements get the key
      // readField received: K ^ C gives arrayKey, and arrayKey ^ C gives back K.
      long elementKey = key ^ 0x4f1e5847d543L;
      long endKey = key ^ 0x4ca6b03c74c6L;
      long reportKey = key ^ 0x1cfb0186b0fL;
      JsonToken t = parser.currentToken();
      if (t != JsonToken.START_ARRAY) {
        reportUnexpectedToken(t, reportKey);
        return;
      }
      Object[] startArgs = ReflectiveAccess.arguments(fieldName, startKey);
      Method start = ReflectiveAccess.method(157104783655947390L, key);
      boolean entered;
      try {
        entered = (Boolean) start.invoke(visitor, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the visitor accepts the array, each element is read until END_ARRAY; nested arrays
      // and objects recurse through readField.
      if (entered) {
        parser.nextToken();
        while (parser.currentToken() != JsonToken.END_ARRAY) {
          // Array elements carry no field name.
          readField(null, parser, visitor, elementKey);
        }
      } else {
        // Skipping lands on the matching END_ARRAY, so the end callback still runs for a declined
        // array.
        parser.skipChildren();
      }
      t = parser.currentToken();
      if (t != JsonToken.END_ARRAY) {
        reportUnexpectedToken(t, reportKey);
        return;
      }
      Object[] endArgs = ReflectiveAccess.arguments(fieldName, endKey);
      Method end = ReflectiveAccess.method(157163654883684673L, key);
      boolean closed;
      try {
        closed = (Boolean) end.invoke(visitor, endArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A false end callback aborts parsing through ParseStopSignal, the same as for objects.
      if (!closed) {
        throw new ParseStopSignal();
      }
      // Steps past END_ARRAY so the enclosing reader continues with the following token.
      parser.nextToken();
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void reportUnexpectedToken(JsonToken t, long key) throws IOException {
    // Always throws, through fail; the message is a decoded table entry followed by the token
    // name.
    fail(decrypt(1874694210 + 15691, -1874694210 - 2533, (int) key) + t.name());
  }

  /**
   * Declared as IOException so it fits the readers' signatures; it never returns normally.
   */
  private static void fail(String msg) throws IOException {
    throw new CodecException(msg);
  }

  /**
   * Decodes the table entry chosen by index and key and caches it; seed and key together set the
   * two starting masks.
   */
  private static String decrypt(int index, int seed, int key) {
    // Only the low 16 bits are kept, and the result must fall inside the two-entry cache.
    int slot = (index ^ key ^ 0xffffa026) & 0xffff;
    if (DECRYPTED[slot] == null) {
      char[] chars = ENCRYPTED[slot].toCharArray();
      // The starting offset comes from the low byte of the still-encoded first char, passed
      // through substitute.
      int offset = substitute(chars[0] & 0xff);
      int mixed = seed ^ key;
      // Each mask is one byte of seed ^ key minus the offset, wrapped into 0..255. Example: a byte
      // of 10 with offset 30 gives -20, and adding 256 makes 236.
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate masks, so each half of the string forms its own chain.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          // The mask is rotated right by 3 within 8 bits and then XORed with the decoded char; for
          // example, 1 becomes 32 before the XOR. Each later char therefore depends on the chars
          // before it at the same parity.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning and caching mean later calls for the same slot return the same String without
      // decoding it again.
      DECRYPTED[slot] = new String(chars).intern();
    }
    return DECRYPTED[slot];
  }

  // Byte substitution used to derive the starting masks of decrypt.
  private static int substitute(int value) {
    // Values 0 to 254 each have their own case; 255, and any other input, falls to the default.
    switch (value) {
      case 0: return 1;
      case 1: return 124;
      case 2: return 23;
      case 3: return 87;
      case 4: return 113;
      case 5: return 60;
      case 6: return 176;
      case 7: return 7;
      case 8: return 35;
      case 9: return 217;
      case 10: return 158;
      case 11: return 133;
      case 12: return 241;
      case 13: return 6;
      case 14: return 27;
      case 15: return 94;
      case 16: return 15;
      case 17: return 2;
      case 18: return 41;
      case 19: return 239;
      case 20: return 189;
      case 21: return 54;
      case 22: return 186;
      case 23: return 91;
      case 24: return 34;
      case 25: return 216;
      case 26: return 213;
      case 27: return 51;
      case 28: return 111;
      case 29: return 153;
      case 30: return 147;
      case 31: return 31;
      case 32: return 237;
      case 33: return 25;
      case 34: return 160;
      case 35: return 204;
      case 36: return 114;
      case 37: return 90;
      case 38: return 46;
      case 39: return 128;
      case 40: return 151;
      case 41: return 212;
      case 42: return 251;
      case 43: return 83;
      case 44: return 71;
      case 45: return 137;
      case 46: return 101;
      case 47: return 221;
      case 48: return 146;
      case 49: return 112;
      case 50: return 11;
      case 51: return 201;
      case 52: return 225;
      case 53: return 95;
      case 54: return 62;
      case 55: return 14;
      case 56: return 82;
      case 57: return 234;
      case 58: return 250;
      case 59: return 77;
      case 60: return 179;
      case 61: return 208;
      case 62: return 182;
      case 63: return 142;
      case 64: return 168;
      case 65: return 5;
      case 66: return 118;
      case 67: return 197;
      case 68: return 65;
      case 69: return 162;
      case 70: return 163;
      case 71: return 155;
      case 72: return 115;
      case 73: return 42;
      case 74: return 220;
      case 75: return 226;
      case 76: return 236;
      case 77: return 199;
      case 78: return 8;
      case 79: return 17;
      case 80: return 78;
      case 81: return 229;
      case 82: return 55;
      case 83: return 222;
      case 84: return 243;
      case 85: return 143;
      case 86: return 81;
      case 87: return 190;
      case 88: return 40;
      case 89: return 97;
      case 90: return 68;
      case 91: return 67;
      case 92: return 73;
      case 93: return 138;
      case 94: return 135;
      case 95: return 22;
      case 96: return 238;
      case 97: return 131;
      case 98: return 86;
      case 99: return 206;
      case 100: return 121;
      case 101: return 205;
      case 102: return 177;
      case 103: return 85;
      case 104: return 80;
      case 105: return 21;
      case 106: return 74;
      case 107: return 126;
      case 108: return 228;
      case 109: return 185;
      case 110: return 122;
      case 111: return 141;
      case 112: return 120;
      case 113: return 3;
      case 114: return 127;
      case 115: return 188;
      case 116: return 0;
      case 117: return 191;
      case 118: return 44;
      case 119: return 32;
      case 120: return 170;
      case 121: return 136;
      case 122: return 19;
      case 123: return 233;
      case 124: return 24;
      case 125: return 53;
      case 126: return 93;
      case 127: return 187;
      case 128: return 173;
      case 129: return 181;
      case 130: return 134;
      case 131: return 13;
      case 132: return 57;
      case 133: return 240;
      case 134: return 247;
      case 135: return 252;
      case 136: return 235;
      case 137: return 84;
      case 138: return 18;
      case 139: return 100;
      case 140: return 69;
      case 141: return 150;
      case 142: return 159;
      case 143: return 63;
      case 144: return 230;
      case 145: return 12;
      case 146: return 50;
      case 147: return 99;
      case 148: return 214;
      case 149: return 89;
      case 150: return 132;
      case 151: return 218;
      case 152: return 178;
      case 153: return 36;
      case 154: return 253;
      case 155: return 49;
      case 156: return 157;
      case 157: return 125;
      case 158: return 88;
      case 159: return 202;
      case 160: return 109;
      case 161: return 164;
      case 162: return 145;
      case 163: return 215;
      case 164: return 107;
      case 165: return 9;
      case 166: return 52;
      case 167: return 195;
      case 168: return 66;
      case 169: return 172;
      case 170: return 26;
      case 171: return 28;
      case 172: return 244;
      case 173: return 231;
      case 174: return 116;
      case 175: return 79;
      case 176: return 209;
      case 177: return 166;
      case 178: return 152;
      case 179: return 58;
      case 180: return 227;
      case 181: return 203;
      case 182: return 76;
      case 183: return 48;
      case 184: return 119;
      case 185: return 16;
      case 186: return 29;
      case 187: return 123;
      case 188: return 103;
      case 189: return 194;
      case 190: return 64;
      case 191: return 248;
      case 192: return 180;
      case 193: return 105;
      case 194: return 249;
      case 195: return 98;
      case 196: return 219;
      case 197: return 198;
      case 198: return 245;
      case 199: return 223;
      case 200: return 104;
      case 201: return 59;
      case 202: return 196;
      case 203: return 207;
      case 204: return 10;
      case 205: return 33;
      case 206: return 161;
      case 207: return 165;
      case 208: return 139;
      case 209: return 129;
      case 210: return 246;
      case 211: return 200;
      case 212: return 154;
      case 213: return 192;
      case 214: return 144;
      case 215: return 47;
      case 216: return 149;
      case 217: return 148;
      case 218: return 169;
      case 219: return 117;
      case 220: return 193;
      case 221: return 140;
      case 222: return 4;
      case 223: return 20;
      case 224: return 30;
      case 225: return 242;
      case 226: return 224;
      case 227: return 211;
      case 228: return 72;
      case 229: return 43;
      case 230: return 56;
      case 231: return 232;
      case 232: return 108;
      case 233: return 96;
      case 234: return 255;
      case 235: return 110;
      case 236: return 38;
      case 237: return 156;
      case 238: return 184;
      case 239: return 61;
      case 240: return 183;
      case 241: return 106;
      case 242: return 102;
      case 243: return 39;
      case 244: return 130;
      case 245: return 167;
      case 246: return 254;
      case 247: return 92;
      case 248: return 70;
      case 249: return 175;
      case 250: return 75;
      case 251: return 45;
      case 252: return 210;
      case 253: return 37;
      case 254: return 171;
      default: return 174;
    }
  }

  // Lets checked exceptions from reflective calls pass through methods that only declare IOException.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked, so the original Throwable is thrown as is. Callers write "throw
    // rethrow(t)" so the compiler sees the path end, and T is inferred as an unchecked type.
    throw (T) thrown;
  }
}
