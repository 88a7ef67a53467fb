package com.intellij.ide.licensing;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.intellij.ide.licensing.Application2;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Streaming JSON reader that walks the Jackson token stream and reports every value to a
 * {@link JsonHandler}. Calls between the members are dispatched reflectively through
 * {@link Reflect}, selected by the {@code long} keys passed along.
 */
@ApiStatus.Internal
public final class JsonStreamDecoder {
  private static final String[] ENCODED;
  private static final String[] CACHE;

  /** Start offsets of the string cipher, selected by the first character of an entry. */
  private static final int[] SHIFTS = {
    93, 32, 41, 83, 202, 85, 53, 255, 3, 233,
    226, 227, 176, 177, 251, 38, 77, 149, 28, 216,
    52, 200, 174, 123, 249, 10, 201, 159, 179, 82,
    79, 103, 220, 158, 16, 145, 60, 12, 193, 45,
    171, 47, 228, 13, 90, 133, 196, 44, 37, 100,
    240, 66, 27, 172, 0, 185, 39, 160, 101, 95,
    175, 115, 134, 132, 116, 168, 231, 117, 34, 190,
    247, 54, 49, 76, 112, 218, 71, 67, 230, 234,
    198, 143, 213, 162, 242, 99, 157, 182, 126, 98,
    129, 125, 19, 170, 214, 246, 153, 18, 24, 63,
    183, 108, 64, 219, 6, 139, 105, 104, 87, 124,
    131, 61, 187, 161, 184, 235, 78, 252, 223, 17,
    80, 22, 26, 239, 173, 169, 59, 40, 163, 165,
    84, 225, 109, 91, 94, 128, 75, 9, 217, 114,
    192, 136, 253, 232, 188, 88, 111, 73, 5, 212,
    191, 156, 237, 229, 96, 150, 15, 221, 208, 55,
    110, 2, 121, 58, 4, 148, 144, 189, 30, 130,
    33, 203, 72, 138, 56, 241, 20, 180, 205, 35,
    224, 194, 210, 178, 250, 48, 243, 14, 204, 11,
    140, 97, 46, 50, 127, 74, 181, 1, 166, 122,
    238, 57, 195, 69, 248, 137, 120, 92, 151, 70,
    209, 118, 29, 244, 51, 215, 21, 147, 68, 146,
    8, 152, 142, 23, 106, 31, 211, 102, 164, 86,
    207, 25, 141, 206, 43, 107, 135, 254, 36, 65,
    199, 186, 7, 89, 154, 222, 236, 155, 113, 42,
    197, 81, 245, 119, 62, 167
  };

  // Unpacks the length-prefixed chunks of the encrypted string table.
  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0011';
    int offset = -1;
    int[] mask = {16, 15, 112, 101, 18, 64, 48};
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        chars[pos] = (char) (chars[pos] ^ (54 ^ mask[pos % 7]));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    ENCODED = decoded;
    CACHE = new String[2];
  }

  /** Parses {@code data} with the given spec through the reflectively selected entry point. */
  public static Object decode(byte[] data, byte keyHigh, int keyMid, int keyLow, FieldSpec spec) throws Throwable {
    long k = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
    Object[] args = Reflect.args(data, spec, k ^ 0x10659b1d5f02L, null);
    Method method = Reflect.method(2682359001645670260L, k);
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /** Parses {@code data} into a {@link StringCollector} and returns the string it collected. */
  public static Object readString(byte[] data, FieldSpec spec, long k, String path) throws Throwable {
    Object[] args = Reflect.args(data, new StringCollector(path, k ^ 0x4f712f1a7ebaL, spec), k ^ 0x548905a8d87eL);
    Method method = Reflect.method(9078002963807026998L, k);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    StringCollector collector = (StringCollector) result;
    return (String) Reflect.field(9078086816131020537L, k).get(collector);
  }

  /** Parses {@code data} into an {@link ObjectCollector} built from the specs and returns its result. */
  public static Object decodeObject(long k, byte[] data, FieldSpec spec, FieldSpec... specs) throws Throwable {
    long k1 = k ^ 0x21072d2cad7eL;
    long k2 = k ^ 0x4075a4d2fa92L;
    long k3 = k ^ 0x8af475425c8L;
    Object[] args = Reflect.args(data, new ObjectCollector(k1, specs, spec), k2);
    Method method = Reflect.method(6852120616469994970L, k);
    Object result;
    try {
      result = method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    ObjectCollector collector = (ObjectCollector) result;
    Object[] resultArgs = Reflect.args(k3);
    Method resultMethod = Reflect.method(6851730002316034490L, k);
    try {
      return resultMethod.invoke(collector, resultArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /** Walks the payload byte array via {@code JsonParser} and notifies {@code handler}. */
  private static JsonHandler parse(byte[] data, JsonHandler handler, long k) throws Throwable {
    long k1 = k ^ 0x492986c0b185L;
    Application2[] flags = Context.state();
    try {
      JsonParser parser = new JsonFactory().createParser(data);
      try {
        if (flags != null && parser.nextToken() != null) {
          Object[] args = Reflect.args(k1, null, parser, handler);
          Method method = Reflect.method(-6520027190871346550L, k);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable e) {
        if (k > 0L) {
          try {
            parser.close();
          } catch (Throwable closeError) {
            e.addSuppressed(closeError);
          }
        }
        throw e;
      }
      parser.close();
    } catch (EventBuilder ignored) {
    }
    return handler;
  }

  private static void handleObject(long k, String key, JsonParser parser, JsonHandler h) throws IOException {
    try {
      long k1 = k ^ 0x1fb47cf0cd99L;
      long k2 = k ^ 0x3f7c9906554fL;
      long k3 = k ^ 0x6da358370a29L;
      int endHigh = (int) (k3 >>> 56);
      int endMid = (int) (k3 << 8 >>> 32);
      int endLow = (int) (k3 << 40 >>> 40);
      long k4 = k ^ 0x1f1f1d35774eL;
      Application2[] flags = Context.state();
      JsonToken token = parser.currentToken();
      if (flags != null && token == JsonToken.START_OBJECT) {
        Object[] startArgs = Reflect.args(key, k1);
        Method startMethod = Reflect.method(1442919624569044105L, k);
        boolean accepted;
        try {
          accepted = (Boolean) startMethod.invoke(h, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          parser.nextToken();
          Object[] walkArgs = Reflect.args(parser, h, k2);
          Method walkMethod = Reflect.method(1443010020806572173L, k);
          try {
            walkMethod.invoke(null, walkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          parser.skipChildren();
        }
        token = parser.currentToken();
        if (k <= 0L) {
          return;
        }
        if (token == JsonToken.END_OBJECT) {
          Object[] endArgs = Reflect.args((byte) endHigh, key, endMid, endLow);
          Method endMethod = Reflect.method(1443101463082846993L, k);
          boolean closed;
          try {
            closed = (Boolean) endMethod.invoke(h, endArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (closed) {
            parser.nextToken();
            return;
          }
          throw new EventBuilder();
        }
      }
      Object[] args = Reflect.args(token, k4);
      Method method = Reflect.method(1443177115994234513L, k);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void walkObject(JsonParser parser, JsonHandler h, long k) throws IOException {
    try {
      long k1 = k ^ 0x69cc4714346aL;
      int fieldHigh = (int) (k1 >>> 56);
      int fieldMid = (int) (k1 << 8 >>> 32);
      int fieldLow = (int) (k1 << 40 >>> 40);
      long k2 = k ^ 0x206384332201L;
      Application2[] flags = Context.state();
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String name = parser.currentName();
          parser.nextToken();
          Object[] fieldArgs = Reflect.args((byte) fieldHigh, name, fieldMid, fieldLow, parser, h);
          Method fieldMethod = Reflect.method(4704085070013132028L, k);
          try {
            fieldMethod.invoke(null, fieldArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (k >= 0L && flags == null) {
            return;
          }
          continue;
        }
        if (k >= 0L && flags != null) {
          if (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY) {
            return;
          }
        } else if (token == JsonToken.END_OBJECT && flags != null) {
          return;
        }
        Object[] args = Reflect.args(token, k2);
        Method method = Reflect.method(4704025806518176734L, k);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flags != null);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void handleScalar(byte path, String key, int cap, int depth, JsonParser parser, JsonHandler h) throws IOException {
    try {
      long k = (long) path << 56 | (long) cap << 32 >>> 8 | (long) depth << 40 >>> 40;
      long k1 = k ^ 0x33f2a419de06L;
      long k2 = k ^ 0x56b0de126125L;
      long k3 = k ^ 0x1ec25279d7b3L;
      Application2[] flags = Context.state();
      JsonToken token = parser.currentToken();
      if (flags != null && token.isScalarValue()) {
        Object[] valueArgs = Reflect.args(key, parser.getText(), k1);
        Method valueMethod = Reflect.method(8441114101255409174L, k);
        boolean accepted;
        try {
          accepted = (Boolean) valueMethod.invoke(h, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          parser.nextToken();
          return;
        }
        throw new EventBuilder();
      }
      JsonToken expected = JsonToken.START_OBJECT;
      if (path >= 0 && flags != null) {
        if (token == JsonToken.START_OBJECT) {
          Object[] objectArgs = Reflect.args(k2, key, parser, h);
          Method objectMethod = Reflect.method(8440918098292990506L, k);
          try {
            objectMethod.invoke(null, objectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      if (token == expected) {
        Object[] arrayArgs = Reflect.args(key, parser, k3, h);
        Method arrayMethod = Reflect.method(8441059568116310140L, k);
        try {
          arrayMethod.invoke(null, arrayArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          return;
        }
      }
      String tokenName = token.name();
      Object[] args = Reflect.args(decodeString(-849726810 + -(char) -27689, 849726810 + (char) -28971, (int) k) + tokenName);
      Method method = Reflect.method(8440680802585260162L, k);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void walkArray(String key, JsonParser parser, long k, JsonHandler h) throws IOException {
    try {
      long k1 = k ^ 0x28b973e3334eL;
      int startHigh = (int) (k1 >>> 56);
      int startMid = (int) (k1 << 8 >>> 32);
      int startLow = (int) (k1 << 40 >>> 40);
      long k2 = k ^ 0x1ec25279d7b3L;
      int itemHigh = (int) (k2 >>> 56);
      int itemMid = (int) (k2 << 8 >>> 32);
      int itemLow = (int) (k2 << 40 >>> 40);
      long k3 = k ^ 0x36aed5be581eL;
      long k4 = k ^ 0x576d915ec1d8L;
      Application2[] flags = Context.state();
      JsonToken token = parser.currentToken();
      if (flags != null && token == JsonToken.START_ARRAY) {
        Object[] startArgs = Reflect.args((byte) startHigh, startMid, startLow, key);
        Method startMethod = Reflect.method(-6732377113558693839L, k);
        boolean accepted;
        try {
          accepted = (Boolean) startMethod.invoke(h, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          parser.nextToken();
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            Object[] itemArgs = Reflect.args((byte) itemHigh, null, itemMid, itemLow, parser, h);
            Method itemMethod = Reflect.method(-6732543357283463387L, k);
            try {
              itemMethod.invoke(null, itemArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          parser.skipChildren();
        }
        token = parser.currentToken();
        if (k <= 0L) {
          return;
        }
        if (token == JsonToken.END_ARRAY) {
          Object[] endArgs = Reflect.args(k3, key);
          Method endMethod = Reflect.method(-6732394640971794622L, k);
          boolean closed;
          try {
            closed = (Boolean) endMethod.invoke(h, endArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (closed) {
            parser.nextToken();
            return;
          }
          throw new EventBuilder();
        }
      }
      Object[] args = Reflect.args(token, k4);
      Method method = Reflect.method(-6732466367101622265L, k);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void reportToken(JsonToken token, long k) throws IOException {
    try {
      String tokenName = token.name();
      Object[] args = Reflect.args(decodeString(243134850 + (char) -26845, 243265920 - (char) -1936, (int) k) + tokenName);
      Method method = Reflect.method(7153998622196672233L, k);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void throwError(String message) throws IOException {
    throw new JsonFormatException(message);
  }

  /** Decrypts an entry of the string table once and caches it. */
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffef48) & 0xffff;
    if (CACHE[slot] == null) {
      char[] chars = ENCODED[slot].toCharArray();
      int shift = SHIFTS[chars[0] & 0xff];
      int mixed = seed ^ key;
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
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      CACHE[slot] = new String(chars).intern();
    }
    return CACHE[slot];
  }

  /** Rethrows any throwable without declaring it. */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
