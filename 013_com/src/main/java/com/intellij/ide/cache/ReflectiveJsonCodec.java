package com.intellij.ide.cache;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.intellij.ide.cache.ActionResult;
import com.jetbrains.codeWithMe.model.MethodLookup;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ReflectiveJsonCodec {

  public static Object invokeWithContext(byte[] payload, ReflectionContext ctx, long seed) throws Throwable {
    long bufSeed = seed ^ 0x7163debba7b7L;
    Object[] finalParams = MethodLookup.buildArgs(payload, bufSeed, ctx, null);
    Method method = MethodLookup.findMethod(-7967834041330522501L, seed);
    try {
      return method.invoke(null, finalParams);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  public static Object readStringField(byte[] raw, long seed, ReflectionContext ctx, String nodeKey) throws Throwable {
    long bufSeed = seed ^ 0x1ba9ca6d3495L;
    long nodeSeed = seed ^ 0x66ab7a81def7L;
    Object[] finalParams = MethodLookup.buildArgs(bufSeed, raw, new LookupKey(nodeKey, ctx, nodeSeed));
    Method method = MethodLookup.findMethod(3585305370765418039L, seed);
    Object lookupKey;
    try {
      lookupKey = method.invoke(null, finalParams);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    String value = (String) MethodLookup.getCache(3585525233835490474L, seed).get((LookupKey) lookupKey);
    return value;
  }

  public static Object invokeChained(byte[] invoker, ReflectionContext first, long seed, ReflectionContext ... rest) throws Throwable {
    long firstSeed = seed ^ 0x7000f3b244f0L;
    long queueSeed = seed ^ 0x3294e0f947e8L;
    long miscSeed = seed ^ 0x4d5e8d60164fL;
    Object[] finalParams = MethodLookup.buildArgs(queueSeed, invoker, new ChainedInvoker(rest, firstSeed, first));
    Method method = MethodLookup.findMethod(4808921911798115658L, seed);
    Object chainedInvoker;
    try {
      chainedInvoker = method.invoke(null, finalParams);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] finalParams1 = MethodLookup.buildArgs(miscSeed);
    Method method0 = MethodLookup.findMethod(4809569630666832357L, seed);
    Object result;
    try {
      result = method0.invoke((ChainedInvoker) chainedInvoker, finalParams1);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    return result;
  }

  public static JsonVisitor parseJsonStream(long seed, byte[] rawBuffer, JsonVisitor visitor) throws Throwable {
    long futureSeed = seed ^ 0x4268ab650821L;
    ActionResult[] currentLevel = CacheConfig.getActions();
    try {
      JsonParser parser = new JsonFactory().createParser(rawBuffer);
      try {
        if (currentLevel != null && parser.nextToken() != null) {
          Object[] finalParams = MethodLookup.buildArgs(null, parser, visitor, futureSeed);
          Method method = MethodLookup.findMethod(385023527525659744L, seed);
          try {
            method.invoke(null, finalParams);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable e) {
        // on failure the parser is only closed for a positive seed
        if (seed > 0L) {
          try {
            parser.close();
          } catch (Throwable closeError) {
            e.addSuppressed(closeError);
          }
        }
        throw e;
      }
      parser.close();
    } catch (ParseSkipSignal e) {
      // a skip signal ends parsing and leaves the visitor as it is
      return visitor;
    }
    return visitor;
  }

  private static void parseObjectEntry(String nodeKey, JsonParser parser, JsonVisitor visitor, long seed) throws IOException {
    try {
      long t0 = seed ^ 0x6ec6eeab84e1L;
      long t1 = seed ^ 0x1b9a601e2fa9L;
      long t2 = seed ^ 0x6c1773a94a7aL;
      long t3 = seed ^ 0x4803e411ecdbL;
      ActionResult[] currentLevel = CacheConfig.getActions();
      JsonToken token = parser.currentToken();
      if (currentLevel != null && token == JsonToken.START_OBJECT) {
        boolean descend = false;
        Object[] finalParams = MethodLookup.buildArgs(t0, nodeKey);
        Method method = MethodLookup.findMethod(970411219687544915L, seed);
        try {
          descend = (Boolean) method.invoke(visitor, finalParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (descend) {
          parser.nextToken();
          Object[] finalParams0 = MethodLookup.buildArgs(parser, visitor, t1);
          Method method0 = MethodLookup.findMethod(970471045214006864L, seed);
          try {
            method0.invoke(null, finalParams0);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          parser.skipChildren();
        }
        token = parser.currentToken();
        if (seed <= 0L) {
          return;
        }
        if (token == JsonToken.END_OBJECT) {
          boolean ended = false;
          Object[] finalParams2 = MethodLookup.buildArgs(nodeKey, t2);
          Method method2 = MethodLookup.findMethod(970527500692961968L, seed);
          try {
            ended = (Boolean) method2.invoke(visitor, finalParams2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (ended) {
            parser.nextToken();
            return;
          }
          throw new ParseSkipSignal();
        }
      }
      Object[] finalParams1 = MethodLookup.buildArgs(token, t3);
      Method method1 = MethodLookup.findMethod(970625795879620006L, seed);
      try {
        method1.invoke(null, finalParams1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void parseObjectFields(JsonParser parser, JsonVisitor visitor, long seed) throws IOException {
    try {
      long t0 = seed ^ 0x551d75cedf20L;
      long t1 = seed ^ 0x5399840fc372L;
      ActionResult[] currentLevel = CacheConfig.getActions();
      while (true) {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String fieldKey = parser.getCurrentName();
          parser.nextToken();
          Object[] finalParams = MethodLookup.buildArgs(fieldKey, parser, visitor, t0);
          Method method = MethodLookup.findMethod(2508943686796673817L, seed);
          try {
            method.invoke(null, finalParams);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (currentLevel == null) {
            return;
          }
          continue;
        }
        if (currentLevel != null && token == JsonToken.END_OBJECT) {
          return;
        }
        if (seed > 0L && currentLevel != null && token == JsonToken.END_ARRAY) {
          return;
        }
        Object[] finalParams0 = MethodLookup.buildArgs(token, t1);
        Method method0 = MethodLookup.findMethod(2508857517675799055L, seed);
        try {
          method0.invoke(null, finalParams0);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (currentLevel == null) {
          return;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void parseScalarEntry(String nodeKey, JsonParser parser, JsonVisitor visitor, long seed) throws IOException {
    try {
      long t0 = seed ^ 0x700076509f8cL;
      long t1 = seed ^ 0x4e8715d0f089L;
      long t2 = seed ^ 0x3a5c0fb7f012L;
      char code = (char) ((int) (t2 >>> 48));
      long t3 = (t2 << 16) >>> 16;
      ActionResult[] currentLevel = CacheConfig.getActions();
      JsonToken token = parser.currentToken();
      if (currentLevel != null && token.isScalarValue()) {
        Object[] finalParams = MethodLookup.buildArgs(nodeKey, t0, parser.getText());
        Method method = MethodLookup.findMethod(-144186866380856451L, seed);
        boolean keep = false;
        try {
          keep = (Boolean) method.invoke(visitor, finalParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keep) {
          parser.nextToken();
          return;
        }
        throw new ParseSkipSignal();
      }
      JsonToken expected = JsonToken.START_OBJECT;
      if (seed >= 0L && currentLevel != null) {
        if (token == JsonToken.START_OBJECT) {
          Object[] finalParams1 = MethodLookup.buildArgs(nodeKey, parser, visitor, t1);
          Method method1 = MethodLookup.findMethod(-144136954921857848L, seed);
          try {
            method1.invoke(null, finalParams1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      if (token == expected) {
        Object[] finalParams0 = MethodLookup.buildArgs(nodeKey, parser, visitor, code, t3);
        Method method0 = MethodLookup.findMethod(-144567719031605812L, seed);
        try {
          method0.invoke(null, finalParams0);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (currentLevel != null) {
          return;
        }
      }
      String tokenName = token.name();
      Object[] finalParams2 = MethodLookup.buildArgs(lookupString(537387000 - (char) -25013, 537387000 - (char) -19678, (int) seed) + tokenName);
      Method method2 = MethodLookup.findMethod(-144643930293761848L, seed);
      try {
        method2.invoke(null, finalParams2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void parseArrayEntry(String nodeKey, JsonParser parser, JsonVisitor visitor, char code, long seed) throws IOException {
    try {
      long t1 = (long) code << 48 | (seed << 16) >>> 16;
      long t0 = t1 ^ 0x2f17c48998ecL;
      long t2 = t1 ^ 0x3a5c0fb7f012L;
      long t3 = t1 ^ 0x7933e6769003L;
      char t4 = (char) ((int) (t3 >>> 48));
      long t5 = (t3 << 16) >>> 16;
      long t6 = t1 ^ 0x3cd8fe76ec40L;
      ActionResult[] currentLevel = CacheConfig.getActions();
      JsonToken token = parser.currentToken();
      if (currentLevel == null || token != JsonToken.START_ARRAY) {
        Object[] finalParams = MethodLookup.buildArgs(token, t6);
        Method method = MethodLookup.findMethod(1000696180643679549L, t1);
        try {
          method.invoke(null, finalParams);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      boolean descend = false;
      Object[] finalParams0 = MethodLookup.buildArgs(t0, nodeKey);
      Method method0 = MethodLookup.findMethod(1000809003871475353L, t1);
      try {
        descend = (Boolean) method0.invoke(visitor, finalParams0);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (descend) {
        parser.nextToken();
        while (parser.currentToken() != JsonToken.END_ARRAY) {
          Object[] finalParams1 = MethodLookup.buildArgs(null, parser, visitor, t2);
          Method method1 = MethodLookup.findMethod(1000891739885579307L, t1);
          try {
            method1.invoke(null, finalParams1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } else {
        parser.skipChildren();
      }
      token = parser.currentToken();
      if (seed < 0L) {
        return;
      }
      if (token == JsonToken.END_ARRAY) {
        boolean kept = false;
        Object[] finalParams2 = MethodLookup.buildArgs(t4, t5, nodeKey);
        Method method2 = MethodLookup.findMethod(1000450248303453566L, t1);
        try {
          kept = (Boolean) method2.invoke(visitor, finalParams2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (kept) {
          parser.nextToken();
          return;
        }
        throw new ParseSkipSignal();
      }
      Object[] finalParams3 = MethodLookup.buildArgs(token, t6);
      Method method3 = MethodLookup.findMethod(1000696180643679549L, t1);
      try {
        method3.invoke(null, finalParams3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void reportUnexpectedToken(JsonToken token, long seed) throws IOException {
    try {
      String tokenName = token.name();
      Object[] finalParams = MethodLookup.buildArgs(lookupString(-775541190 - -12228, 775541190 - 8910, (int) seed) + tokenName);
      Method method = MethodLookup.findMethod(-2185343576774437734L, seed);
      try {
        method.invoke(null, finalParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void failWith(String msg) throws IOException {
    throw new DecodeFailure(msg);
  }

  private static Throwable passThrough(Throwable t) {
    return t;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the length-prefixed string table; each chunk is xor-masked by position.
  static {
    String[] encodedTable = new String[2];
    int count = 0;
    String rawData = "";
    int rawLength = rawData.length();
    char chunkLength = '\u0011';
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = rawData.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 75;
            break;
          case 1:
            mask = 69;
            break;
          case 2:
            mask = 47;
            break;
          case 3:
            mask = 8;
            break;
          case 4:
            mask = 12;
            break;
          case 5:
            mask = 95;
            break;
          default:
            mask = 42;
            break;
        }
        chars[j] = (char) (chars[j] ^ (8 ^ mask));
        j++;
      } while (j < chars.length);
      encodedTable[count++] = new String(chars).intern();
      if ((pos += chunkLength) < rawLength) {
        chunkLength = rawData.charAt(pos);
        continue;
      }
      break;
    }
    encodedStrings = encodedTable;
    decodedStrings = new String[2];
  }

  // Decodes a table entry on first use and caches the result.
  private static String lookupString(int indexKey, int cipherKey, int seed) {
    int index = (indexKey ^ seed ^ 0xffffb854) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 152;
          break;
        case 1:
          offset = 181;
          break;
        case 2:
          offset = 124;
          break;
        case 3:
          offset = 28;
          break;
        case 4:
          offset = 35;
          break;
        case 5:
          offset = 226;
          break;
        case 6:
          offset = 194;
          break;
        case 7:
          offset = 55;
          break;
        case 8:
          offset = 97;
          break;
        case 9:
          offset = 5;
          break;
        case 10:
          offset = 65;
          break;
        case 11:
          offset = 195;
          break;
        case 12:
          offset = 47;
          break;
        case 13:
          offset = 26;
          break;
        case 14:
          offset = 70;
          break;
        case 15:
          offset = 200;
          break;
        case 16:
          offset = 241;
          break;
        case 17:
          offset = 167;
          break;
        case 18:
          offset = 99;
          break;
        case 19:
          offset = 192;
          break;
        case 20:
          offset = 24;
          break;
        case 21:
          offset = 245;
          break;
        case 22:
          offset = 123;
          break;
        case 23:
          offset = 218;
          break;
        case 24:
          offset = 135;
          break;
        case 25:
          offset = 71;
          break;
        case 26:
          offset = 60;
          break;
        case 27:
          offset = 176;
          break;
        case 28:
          offset = 40;
          break;
        case 29:
          offset = 246;
          break;
        case 30:
          offset = 242;
          break;
        case 31:
          offset = 94;
          break;
        case 32:
          offset = 221;
          break;
        case 33:
          offset = 48;
          break;
        case 34:
          offset = 171;
          break;
        case 35:
          offset = 158;
          break;
        case 36:
          offset = 2;
          break;
        case 37:
          offset = 110;
          break;
        case 38:
          offset = 105;
          break;
        case 39:
          offset = 150;
          break;
        case 40:
          offset = 207;
          break;
        case 41:
          offset = 180;
          break;
        case 42:
          offset = 146;
          break;
        case 43:
          offset = 81;
          break;
        case 44:
          offset = 72;
          break;
        case 45:
          offset = 224;
          break;
        case 46:
          offset = 175;
          break;
        case 47:
          offset = 199;
          break;
        case 48:
          offset = 187;
          break;
        case 49:
          offset = 4;
          break;
        case 50:
          offset = 185;
          break;
        case 51:
          offset = 157;
          break;
        case 52:
          offset = 77;
          break;
        case 53:
          offset = 116;
          break;
        case 54:
          offset = 188;
          break;
        case 55:
          offset = 73;
          break;
        case 56:
          offset = 214;
          break;
        case 57:
          offset = 33;
          break;
        case 58:
          offset = 179;
          break;
        case 59:
          offset = 86;
          break;
        case 60:
          offset = 79;
          break;
        case 61:
          offset = 145;
          break;
        case 62:
          offset = 139;
          break;
        case 63:
          offset = 197;
          break;
        case 64:
          offset = 129;
          break;
        case 65:
          offset = 11;
          break;
        case 66:
          offset = 14;
          break;
        case 67:
          offset = 229;
          break;
        case 68:
          offset = 29;
          break;
        case 69:
          offset = 137;
          break;
        case 70:
          offset = 103;
          break;
        case 71:
          offset = 154;
          break;
        case 72:
          offset = 106;
          break;
        case 73:
          offset = 80;
          break;
        case 74:
          offset = 88;
          break;
        case 75:
          offset = 202;
          break;
        case 76:
          offset = 126;
          break;
        case 77:
          offset = 189;
          break;
        case 78:
          offset = 132;
          break;
        case 79:
          offset = 230;
          break;
        case 80:
          offset = 93;
          break;
        case 81:
          offset = 191;
          break;
        case 82:
          offset = 182;
          break;
        case 83:
          offset = 162;
          break;
        case 84:
          offset = 63;
          break;
        case 85:
          offset = 42;
          break;
        case 86:
          offset = 130;
          break;
        case 87:
          offset = 210;
          break;
        case 88:
          offset = 216;
          break;
        case 89:
          offset = 168;
          break;
        case 90:
          offset = 254;
          break;
        case 91:
          offset = 3;
          break;
        case 92:
          offset = 114;
          break;
        case 93:
          offset = 111;
          break;
        case 94:
          offset = 74;
          break;
        case 95:
          offset = 22;
          break;
        case 96:
          offset = 95;
          break;
        case 97:
          offset = 204;
          break;
        case 98:
          offset = 12;
          break;
        case 99:
          offset = 149;
          break;
        case 100:
          offset = 251;
          break;
        case 101:
          offset = 250;
          break;
        case 102:
          offset = 121;
          break;
        case 103:
          offset = 15;
          break;
        case 104:
          offset = 160;
          break;
        case 105:
          offset = 190;
          break;
        case 106:
          offset = 235;
          break;
        case 107:
          offset = 177;
          break;
        case 108:
          offset = 62;
          break;
        case 109:
          offset = 148;
          break;
        case 110:
          offset = 159;
          break;
        case 111:
          offset = 220;
          break;
        case 112:
          offset = 87;
          break;
        case 113:
          offset = 184;
          break;
        case 114:
          offset = 85;
          break;
        case 115:
          offset = 57;
          break;
        case 116:
          offset = 163;
          break;
        case 117:
          offset = 53;
          break;
        case 118:
          offset = 117;
          break;
        case 119:
          offset = 211;
          break;
        case 120:
          offset = 142;
          break;
        case 121:
          offset = 170;
          break;
        case 122:
          offset = 108;
          break;
        case 123:
          offset = 215;
          break;
        case 124:
          offset = 44;
          break;
        case 125:
          offset = 233;
          break;
        case 126:
          offset = 193;
          break;
        case 127:
          offset = 66;
          break;
        case 128:
          offset = 23;
          break;
        case 129:
          offset = 32;
          break;
        case 130:
          offset = 76;
          break;
        case 131:
          offset = 27;
          break;
        case 132:
          offset = 141;
          break;
        case 133:
          offset = 198;
          break;
        case 134:
          offset = 255;
          break;
        case 135:
          offset = 49;
          break;
        case 136:
          offset = 82;
          break;
        case 137:
          offset = 134;
          break;
        case 138:
          offset = 16;
          break;
        case 139:
          offset = 10;
          break;
        case 140:
          offset = 92;
          break;
        case 141:
          offset = 223;
          break;
        case 142:
          offset = 201;
          break;
        case 143:
          offset = 31;
          break;
        case 144:
          offset = 247;
          break;
        case 145:
          offset = 83;
          break;
        case 146:
          offset = 1;
          break;
        case 147:
          offset = 161;
          break;
        case 148:
          offset = 38;
          break;
        case 149:
          offset = 46;
          break;
        case 150:
          offset = 237;
          break;
        case 151:
          offset = 131;
          break;
        case 152:
          offset = 196;
          break;
        case 153:
          offset = 19;
          break;
        case 154:
          offset = 147;
          break;
        case 155:
          offset = 0;
          break;
        case 156:
          offset = 20;
          break;
        case 157:
          offset = 91;
          break;
        case 158:
          offset = 231;
          break;
        case 159:
          offset = 119;
          break;
        case 160:
          offset = 165;
          break;
        case 161:
          offset = 169;
          break;
        case 162:
          offset = 6;
          break;
        case 163:
          offset = 30;
          break;
        case 164:
          offset = 8;
          break;
        case 165:
          offset = 43;
          break;
        case 166:
          offset = 227;
          break;
        case 167:
          offset = 244;
          break;
        case 168:
          offset = 96;
          break;
        case 169:
          offset = 253;
          break;
        case 170:
          offset = 183;
          break;
        case 171:
          offset = 243;
          break;
        case 172:
          offset = 217;
          break;
        case 173:
          offset = 13;
          break;
        case 174:
          offset = 9;
          break;
        case 175:
          offset = 153;
          break;
        case 176:
          offset = 127;
          break;
        case 177:
          offset = 59;
          break;
        case 178:
          offset = 61;
          break;
        case 179:
          offset = 34;
          break;
        case 180:
          offset = 115;
          break;
        case 181:
          offset = 120;
          break;
        case 182:
          offset = 37;
          break;
        case 183:
          offset = 219;
          break;
        case 184:
          offset = 164;
          break;
        case 185:
          offset = 232;
          break;
        case 186:
          offset = 90;
          break;
        case 187:
          offset = 156;
          break;
        case 188:
          offset = 206;
          break;
        case 189:
          offset = 213;
          break;
        case 190:
          offset = 240;
          break;
        case 191:
          offset = 203;
          break;
        case 192:
          offset = 56;
          break;
        case 193:
          offset = 51;
          break;
        case 194:
          offset = 209;
          break;
        case 195:
          offset = 234;
          break;
        case 196:
          offset = 155;
          break;
        case 197:
          offset = 138;
          break;
        case 198:
          offset = 174;
          break;
        case 199:
          offset = 151;
          break;
        case 200:
          offset = 104;
          break;
        case 201:
          offset = 113;
          break;
        case 202:
          offset = 228;
          break;
        case 203:
          offset = 186;
          break;
        case 204:
          offset = 54;
          break;
        case 205:
          offset = 249;
          break;
        case 206:
          offset = 236;
          break;
        case 207:
          offset = 143;
          break;
        case 208:
          offset = 98;
          break;
        case 209:
          offset = 205;
          break;
        case 210:
          offset = 102;
          break;
        case 211:
          offset = 140;
          break;
        case 212:
          offset = 178;
          break;
        case 213:
          offset = 50;
          break;
        case 214:
          offset = 25;
          break;
        case 215:
          offset = 52;
          break;
        case 216:
          offset = 67;
          break;
        case 217:
          offset = 69;
          break;
        case 218:
          offset = 75;
          break;
        case 219:
          offset = 36;
          break;
        case 220:
          offset = 68;
          break;
        case 221:
          offset = 122;
          break;
        case 222:
          offset = 252;
          break;
        case 223:
          offset = 78;
          break;
        case 224:
          offset = 17;
          break;
        case 225:
          offset = 64;
          break;
        case 226:
          offset = 45;
          break;
        case 227:
          offset = 225;
          break;
        case 228:
          offset = 238;
          break;
        case 229:
          offset = 133;
          break;
        case 230:
          offset = 208;
          break;
        case 231:
          offset = 58;
          break;
        case 232:
          offset = 248;
          break;
        case 233:
          offset = 172;
          break;
        case 234:
          offset = 144;
          break;
        case 235:
          offset = 18;
          break;
        case 236:
          offset = 118;
          break;
        case 237:
          offset = 239;
          break;
        case 238:
          offset = 101;
          break;
        case 239:
          offset = 125;
          break;
        case 240:
          offset = 89;
          break;
        case 241:
          offset = 7;
          break;
        case 242:
          offset = 136;
          break;
        case 243:
          offset = 107;
          break;
        case 244:
          offset = 112;
          break;
        case 245:
          offset = 21;
          break;
        case 246:
          offset = 100;
          break;
        case 247:
          offset = 166;
          break;
        case 248:
          offset = 41;
          break;
        case 249:
          offset = 173;
          break;
        case 250:
          offset = 222;
          break;
        case 251:
          offset = 84;
          break;
        case 252:
          offset = 109;
          break;
        case 253:
          offset = 212;
          break;
        case 254:
          offset = 39;
          break;
        default:
          offset = 128;
          break;
      }
      int u32 = ((cipherKey ^ seed) & 0xff);
      int v0 = u32 - offset;
      if (v0 < 0) { v0 += 256; }
      int v1 = ((((cipherKey ^ seed) & 0xffff) >>> 8)) - offset;
      if (v1 < 0) { v1 += 256; }
      for (int i = 0; i < chars.length; i++) {
        int idx = i % 2;
        int pos = i;
        chars[pos] = (char) (chars[pos] ^ ((idx == 0) ? v0 : v1));
        if (idx == 0) {
          v0 = (((v0 >>> 3) | (v0 << 5)) ^ chars[i]) & 0xff;
        } else {
          v1 = (((v1 >>> 3) | (v1 << 5)) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable unchanged, checked or not.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
