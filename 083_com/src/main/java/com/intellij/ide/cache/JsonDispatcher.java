package com.intellij.ide.cache;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class JsonDispatcher {
   private static final String[] strings;
   private static final String[] cache;

   // Unpacks the encrypted string table; entries are decoded lazily by decode()
   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u0011';
      int index = -1;
      while (true) {
         index++;
         char[] chars = packed.substring(index, index + chunkLength).toCharArray();
         int pos = 0;
         do {
            int mask;
            switch (pos % 7) {
            case 0:
               mask = 11;
               break;
            case 1:
               mask = 72;
               break;
            case 2:
               mask = 101;
               break;
            case 3:
               mask = 69;
               break;
            case 4:
               mask = 17;
               break;
            case 5:
               mask = 12;
               break;
            default:
               mask = 105;
               break;
            }
            chars[pos] = (char) (chars[pos] ^ (10 ^ mask));
            pos++;
         } while (pos < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((index += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(index);
      }
      strings = decoded;
      cache = new String[2];
   }

   public static Object invoke(long key, byte[] data, Operand operand) throws Throwable {
      long mixed = key ^ 0x4b24b16d2bdaL;
      Object[] args = ReflectionHelper.args((int) (mixed >>> 32), (short) (int) (mixed << 32 >>> 48), data, operand, null, (int) (mixed << 48 >>> 48));
      Method method = ReflectionHelper.method(-5663214851514001532L, key);
      try {
         return method.invoke(null, args);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   public static Object readString(int keyHigh, short keyMid, byte[] data, Operand operand, String value, int keyLow) throws Throwable {
      // Reassembles the 48-bit call key from its three parts
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] args = ReflectionHelper.args(data, new ArgHolder(key ^ 0x6e0802dc9430L, value, operand), key ^ 0x11524f50e5f3L);
      Method method = ReflectionHelper.method(-7101481541336749282L, key);
      Object result;
      try {
         result = method.invoke(null, args);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      ArgHolder holder = (ArgHolder) result;
      return (String) ReflectionHelper.field(-7101428576126927353L, key).get(holder);
   }

   public static Object invokeVarargs(long key, byte[] data, Operand operand, Operand... operands) throws Throwable {
      long bundleKey = key ^ 0x3e658d916795L;
      long parseKey = key ^ 0x1ef5dd45537cL;
      long resultKey = key ^ 0x65a4e6dba991L;
      Object[] args = ReflectionHelper.args(data, new ArgBundle(operands, bundleKey, operand), parseKey);
      Method method = ReflectionHelper.method(3169821165710777745L, key);
      Object result;
      try {
         result = method.invoke(null, args);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      ArgBundle bundle = (ArgBundle) result;
      Object[] resultArgs = ReflectionHelper.args(resultKey);
      Method resultMethod = ReflectionHelper.method(3169948139307232648L, key);
      try {
         return resultMethod.invoke(bundle, resultArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   private static JsonHandler parseJson(byte[] data, JsonHandler handler, long key) throws Throwable {
      long valueKey = key ^ 0x46c956d9dab3L;
      String[] flags = LicenseUtils.checks();
      try {
         JsonParser parser = new JsonFactory().createParser(data);
         if (flags != null) {
            try {
               if (parser.nextToken() != null) {
                  Object[] args = ReflectionHelper.args(null, parser, handler, valueKey);
                  Method method = ReflectionHelper.method(8684662765053849131L, key);
                  try {
                     method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (Throwable e) {
               if (key > 0L && parser != null) {
                  try {
                     parser.close();
                  } catch (Throwable suppressed) {
                     e.addSuppressed(suppressed);
                  }
               }
               throw e;
            }
            if (parser == null) {
               return handler;
            }
         }
         parser.close();
      } catch (JsonSkipException ignored) {
      }
      return handler;
   }

   private static void parseObject(String name, JsonParser parser, JsonHandler handler, long key) throws IOException {
      try {
         long beginKey = key ^ 0x7d67e54cf2feL;
         long fieldsKey = key ^ 0x64af7f2b6504L;
         int fieldsHigh = (int) (fieldsKey >>> 32);
         int fieldsMid = (int) (fieldsKey << 32 >>> 48);
         int fieldsLow = (int) (fieldsKey << 48 >>> 48);
         long endKey = key ^ 0x11cb8d9c1d1dL;
         long errorKey = key ^ 0x52fc2f8ba031L;
         int errorHigh = (int) (errorKey >>> 32);
         int errorMid = (int) (errorKey << 32 >>> 48);
         int errorLow = (int) (errorKey << 48 >>> 48);
         String[] flags = LicenseUtils.checks();
         JsonToken token = parser.currentToken();
         if (flags != null && token == JsonToken.START_OBJECT) {
            Object[] beginArgs = ReflectionHelper.args(beginKey, name);
            Method beginMethod = ReflectionHelper.method(-6758699868079968421L, key);
            boolean accepted;
            try {
               accepted = (Boolean) beginMethod.invoke(handler, beginArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (accepted) {
               parser.nextToken();
               Object[] fieldsArgs = ReflectionHelper.args(parser, fieldsHigh, (short) fieldsMid, fieldsLow, handler);
               Method fieldsMethod = ReflectionHelper.method(-6758773970893305517L, key);
               try {
                  fieldsMethod.invoke(null, fieldsArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } else {
               parser.skipChildren();
            }
            token = parser.currentToken();
            if (token == JsonToken.END_OBJECT) {
               Object[] endArgs = ReflectionHelper.args(endKey, name);
               Method endMethod = ReflectionHelper.method(-6758528775621450101L, key);
               boolean ended;
               try {
                  ended = (Boolean) endMethod.invoke(handler, endArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (!ended) {
                  throw new JsonSkipException();
               }
               parser.nextToken();
               return;
            }
         }
         // Reports the token that does not fit an object
         Object[] errorArgs = ReflectionHelper.args(errorHigh, (short) errorMid, token, errorLow);
         Method errorMethod = ReflectionHelper.method(-6758568152028857364L, key);
         try {
            errorMethod.invoke(null, errorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static void parseFields(JsonParser parser, int keyHigh, short keyMid, int keyLow, JsonHandler handler) throws IOException {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long valueKey = key ^ 0x282f3f9c1db1L;
         long errorKey = key ^ 0x365350a0c535L;
         int errorHigh = (int) (errorKey >>> 32);
         int errorMid = (int) (errorKey << 32 >>> 48);
         int errorLow = (int) (errorKey << 48 >>> 48);
         String[] flags = LicenseUtils.checks();
         String[] state;
         do {
            JsonToken token = parser.currentToken();
            if (token == JsonToken.FIELD_NAME) {
               String fieldName = parser.currentName();
               parser.nextToken();
               Object[] valueArgs = ReflectionHelper.args(fieldName, parser, valueKey, handler);
               Method valueMethod = ReflectionHelper.method(-4092865867280394469L, key);
               try {
                  valueMethod.invoke(null, valueArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               state = flags;
               if (keyMid <= 0 && state == null) {
                  return;
               }
               if (keyLow <= 0 || state != null) {
                  continue;
               }
            }
            if (keyHigh > 0 && flags != null) {
               if (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY) {
                  return;
               }
            } else if (token == JsonToken.END_OBJECT && flags != null) {
               return;
            }
            Object[] errorArgs = ReflectionHelper.args(errorHigh, (short) errorMid, token, errorLow);
            Method errorMethod = ReflectionHelper.method(-4093531553795776792L, key);
            try {
               errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            state = flags;
         } while (state != null);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static void parseScalar(String name, JsonParser parser, long key, JsonHandler handler) throws IOException {
      try {
         long scalarKey = key ^ 0x771fc63f2859L;
         long objectKey = key ^ 0x4c8040b778b5L;
         long arrayKey = key ^ 0x7aa856ffd8fdL;
         int arrayHigh = (int) (arrayKey >>> 32);
         int arrayMid = (int) (arrayKey << 32 >>> 48);
         int arrayLow = (int) (arrayKey << 48 >>> 48);
         String[] flags = LicenseUtils.checks();
         JsonToken token = parser.currentToken();
         if (flags != null && token.isScalarValue()) {
            Object[] scalarArgs = ReflectionHelper.args(scalarKey, name, parser.getText());
            Method scalarMethod = ReflectionHelper.method(-2702031615460563149L, key);
            boolean accepted;
            try {
               accepted = (Boolean) scalarMethod.invoke(handler, scalarArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (!accepted) {
               throw new JsonSkipException();
            }
            parser.nextToken();
            return;
         }
         JsonToken arrayStart = JsonToken.START_OBJECT;
         if (key >= 0L && flags != null) {
            if (token == JsonToken.START_OBJECT) {
               Object[] objectArgs = ReflectionHelper.args(name, parser, handler, objectKey);
               Method objectMethod = ReflectionHelper.method(-2702137182353224659L, key);
               try {
                  objectMethod.invoke(null, objectArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               return;
            }
            arrayStart = JsonToken.START_ARRAY;
         }
         if (token == arrayStart) {
            Object[] arrayArgs = ReflectionHelper.args(arrayHigh, name, (short) arrayMid, arrayLow, parser, handler);
            Method arrayMethod = ReflectionHelper.method(-2702009476252477441L, key);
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
         Object[] failArgs = ReflectionHelper.args(decode(201192450 - 31874, 201192450 - (char) -11517, (int) key) + tokenName);
         Method failMethod = ReflectionHelper.method(-2701907866975247498L, key);
         try {
            failMethod.invoke(null, failArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static void parseArray(int keyHigh, String name, short keyMid, int keyLow, JsonParser parser, JsonHandler handler) throws IOException {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long beginKey = key ^ 0x79258f96f1f6L;
         long elementKey = key ^ 0x7aa856ffd8fdL;
         long endKey = key ^ 0x30479e37fd47L;
         long errorKey = key ^ 0x64d439c30079L;
         int errorHigh = (int) (errorKey >>> 32);
         int errorMid = (int) (errorKey << 32 >>> 48);
         int errorLow = (int) (errorKey << 48 >>> 48);
         String[] flags = LicenseUtils.checks();
         JsonToken token = parser.currentToken();
         if (flags != null && token == JsonToken.START_ARRAY) {
            Object[] beginArgs = ReflectionHelper.args(beginKey, name);
            Method beginMethod = ReflectionHelper.method(179901489572635238L, key);
            boolean accepted;
            try {
               accepted = (Boolean) beginMethod.invoke(handler, beginArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (accepted) {
               parser.nextToken();
               while (parser.currentToken() != JsonToken.END_ARRAY) {
                  Object[] elementArgs = ReflectionHelper.args(null, parser, elementKey, handler);
                  Method elementMethod = ReflectionHelper.method(179979792019198551L, key);
                  try {
                     elementMethod.invoke(null, elementArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } else {
               parser.skipChildren();
            }
            token = parser.currentToken();
            if (token == JsonToken.END_ARRAY) {
               Object[] endArgs = ReflectionHelper.args(endKey, name);
               Method endMethod = ReflectionHelper.method(180101808783091427L, key);
               boolean ended;
               try {
                  ended = (Boolean) endMethod.invoke(handler, endArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (!ended) {
                  throw new JsonSkipException();
               }
               parser.nextToken();
               return;
            }
         }
         // Reports the token that does not fit an array
         Object[] errorArgs = ReflectionHelper.args(errorHigh, (short) errorMid, token, errorLow);
         Method errorMethod = ReflectionHelper.method(179167871807888292L, key);
         try {
            errorMethod.invoke(null, errorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static void unexpectedToken(int keyHigh, short keyMid, JsonToken token, int keyLow) throws IOException {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         String tokenName = token.name();
         Object[] args = ReflectionHelper.args(decode(1690409790 + 5063, -1690409790 - 15048, (int) key) + tokenName);
         Method method = ReflectionHelper.method(145517479096466418L, key);
         try {
            method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static void fail(String message) throws IOException {
      throw new JsonDecodeException(message);
   }

   private static Throwable unwrap(Throwable e) {
      return e;
   }

   private static String decode(int index, int seed, int key) {
      int slot = (index ^ key ^ 0xffffa9a4) & 0xffff;
      if (cache[slot] == null) {
         char[] chars = strings[slot].toCharArray();
         int offset;
         switch (chars[0] & 0xff) {
         case 0:
            offset = 134;
            break;
         case 1:
            offset = 250;
            break;
         case 2:
            offset = 51;
            break;
         case 3:
            offset = 19;
            break;
         case 4:
            offset = 52;
            break;
         case 5:
            offset = 57;
            break;
         case 6:
            offset = 120;
            break;
         case 7:
            offset = 104;
            break;
         case 8:
            offset = 196;
            break;
         case 9:
            offset = 251;
            break;
         case 10:
            offset = 210;
            break;
         case 11:
            offset = 220;
            break;
         case 12:
            offset = 182;
            break;
         case 13:
            offset = 171;
            break;
         case 14:
            offset = 201;
            break;
         case 15:
            offset = 100;
            break;
         case 16:
            offset = 82;
            break;
         case 17:
            offset = 68;
            break;
         case 18:
            offset = 216;
            break;
         case 19:
            offset = 132;
            break;
         case 20:
            offset = 167;
            break;
         case 21:
            offset = 185;
            break;
         case 22:
            offset = 175;
            break;
         case 23:
            offset = 248;
            break;
         case 24:
            offset = 169;
            break;
         case 25:
            offset = 29;
            break;
         case 26:
            offset = 8;
            break;
         case 27:
            offset = 81;
            break;
         case 28:
            offset = 245;
            break;
         case 29:
            offset = 140;
            break;
         case 30:
            offset = 59;
            break;
         case 31:
            offset = 99;
            break;
         case 32:
            offset = 35;
            break;
         case 33:
            offset = 164;
            break;
         case 34:
            offset = 108;
            break;
         case 35:
            offset = 54;
            break;
         case 36:
            offset = 10;
            break;
         case 37:
            offset = 254;
            break;
         case 38:
            offset = 109;
            break;
         case 39:
            offset = 224;
            break;
         case 40:
            offset = 154;
            break;
         case 41:
            offset = 15;
            break;
         case 42:
            offset = 197;
            break;
         case 43:
            offset = 121;
            break;
         case 44:
            offset = 136;
            break;
         case 45:
            offset = 21;
            break;
         case 46:
            offset = 203;
            break;
         case 47:
            offset = 92;
            break;
         case 48:
            offset = 239;
            break;
         case 49:
            offset = 238;
            break;
         case 50:
            offset = 137;
            break;
         case 51:
            offset = 125;
            break;
         case 52:
            offset = 6;
            break;
         case 53:
            offset = 163;
            break;
         case 54:
            offset = 87;
            break;
         case 55:
            offset = 247;
            break;
         case 56:
            offset = 64;
            break;
         case 57:
            offset = 194;
            break;
         case 58:
            offset = 88;
            break;
         case 59:
            offset = 23;
            break;
         case 60:
            offset = 215;
            break;
         case 61:
            offset = 208;
            break;
         case 62:
            offset = 126;
            break;
         case 63:
            offset = 41;
            break;
         case 64:
            offset = 198;
            break;
         case 65:
            offset = 12;
            break;
         case 66:
            offset = 2;
            break;
         case 67:
            offset = 147;
            break;
         case 68:
            offset = 128;
            break;
         case 69:
            offset = 156;
            break;
         case 70:
            offset = 17;
            break;
         case 71:
            offset = 119;
            break;
         case 72:
            offset = 204;
            break;
         case 73:
            offset = 56;
            break;
         case 74:
            offset = 65;
            break;
         case 75:
            offset = 14;
            break;
         case 76:
            offset = 28;
            break;
         case 77:
            offset = 230;
            break;
         case 78:
            offset = 69;
            break;
         case 79:
            offset = 115;
            break;
         case 80:
            offset = 184;
            break;
         case 81:
            offset = 174;
            break;
         case 82:
            offset = 102;
            break;
         case 83:
            offset = 11;
            break;
         case 84:
            offset = 217;
            break;
         case 85:
            offset = 138;
            break;
         case 86:
            offset = 58;
            break;
         case 87:
            offset = 234;
            break;
         case 88:
            offset = 32;
            break;
         case 89:
            offset = 63;
            break;
         case 90:
            offset = 170;
            break;
         case 91:
            offset = 155;
            break;
         case 92:
            offset = 27;
            break;
         case 93:
            offset = 78;
            break;
         case 94:
            offset = 199;
            break;
         case 95:
            offset = 145;
            break;
         case 96:
            offset = 205;
            break;
         case 97:
            offset = 86;
            break;
         case 98:
            offset = 206;
            break;
         case 99:
            offset = 212;
            break;
         case 100:
            offset = 235;
            break;
         case 101:
            offset = 95;
            break;
         case 102:
            offset = 22;
            break;
         case 103:
            offset = 3;
            break;
         case 104:
            offset = 186;
            break;
         case 105:
            offset = 124;
            break;
         case 106:
            offset = 50;
            break;
         case 107:
            offset = 74;
            break;
         case 108:
            offset = 143;
            break;
         case 109:
            offset = 71;
            break;
         case 110:
            offset = 160;
            break;
         case 111:
            offset = 111;
            break;
         case 112:
            offset = 103;
            break;
         case 113:
            offset = 16;
            break;
         case 114:
            offset = 34;
            break;
         case 115:
            offset = 209;
            break;
         case 116:
            offset = 188;
            break;
         case 117:
            offset = 75;
            break;
         case 118:
            offset = 76;
            break;
         case 119:
            offset = 144;
            break;
         case 120:
            offset = 246;
            break;
         case 121:
            offset = 70;
            break;
         case 122:
            offset = 38;
            break;
         case 123:
            offset = 162;
            break;
         case 124:
            offset = 177;
            break;
         case 125:
            offset = 90;
            break;
         case 126:
            offset = 31;
            break;
         case 127:
            offset = 91;
            break;
         case 128:
            offset = 159;
            break;
         case 129:
            offset = 0;
            break;
         case 130:
            offset = 142;
            break;
         case 131:
            offset = 165;
            break;
         case 132:
            offset = 130;
            break;
         case 133:
            offset = 116;
            break;
         case 134:
            offset = 200;
            break;
         case 135:
            offset = 227;
            break;
         case 136:
            offset = 150;
            break;
         case 137:
            offset = 135;
            break;
         case 138:
            offset = 46;
            break;
         case 139:
            offset = 241;
            break;
         case 140:
            offset = 49;
            break;
         case 141:
            offset = 72;
            break;
         case 142:
            offset = 243;
            break;
         case 143:
            offset = 161;
            break;
         case 144:
            offset = 18;
            break;
         case 145:
            offset = 83;
            break;
         case 146:
            offset = 73;
            break;
         case 147:
            offset = 168;
            break;
         case 148:
            offset = 24;
            break;
         case 149:
            offset = 33;
            break;
         case 150:
            offset = 148;
            break;
         case 151:
            offset = 40;
            break;
         case 152:
            offset = 225;
            break;
         case 153:
            offset = 37;
            break;
         case 154:
            offset = 152;
            break;
         case 155:
            offset = 123;
            break;
         case 156:
            offset = 202;
            break;
         case 157:
            offset = 229;
            break;
         case 158:
            offset = 47;
            break;
         case 159:
            offset = 195;
            break;
         case 160:
            offset = 249;
            break;
         case 161:
            offset = 97;
            break;
         case 162:
            offset = 228;
            break;
         case 163:
            offset = 221;
            break;
         case 164:
            offset = 240;
            break;
         case 165:
            offset = 176;
            break;
         case 166:
            offset = 180;
            break;
         case 167:
            offset = 25;
            break;
         case 168:
            offset = 13;
            break;
         case 169:
            offset = 233;
            break;
         case 170:
            offset = 166;
            break;
         case 171:
            offset = 190;
            break;
         case 172:
            offset = 79;
            break;
         case 173:
            offset = 223;
            break;
         case 174:
            offset = 67;
            break;
         case 175:
            offset = 39;
            break;
         case 176:
            offset = 226;
            break;
         case 177:
            offset = 141;
            break;
         case 178:
            offset = 89;
            break;
         case 179:
            offset = 77;
            break;
         case 180:
            offset = 189;
            break;
         case 181:
            offset = 253;
            break;
         case 182:
            offset = 43;
            break;
         case 183:
            offset = 149;
            break;
         case 184:
            offset = 211;
            break;
         case 185:
            offset = 20;
            break;
         case 186:
            offset = 107;
            break;
         case 187:
            offset = 244;
            break;
         case 188:
            offset = 96;
            break;
         case 189:
            offset = 106;
            break;
         case 190:
            offset = 60;
            break;
         case 191:
            offset = 62;
            break;
         case 192:
            offset = 183;
            break;
         case 193:
            offset = 26;
            break;
         case 194:
            offset = 80;
            break;
         case 195:
            offset = 214;
            break;
         case 196:
            offset = 5;
            break;
         case 197:
            offset = 207;
            break;
         case 198:
            offset = 129;
            break;
         case 199:
            offset = 110;
            break;
         case 200:
            offset = 131;
            break;
         case 201:
            offset = 173;
            break;
         case 202:
            offset = 242;
            break;
         case 203:
            offset = 153;
            break;
         case 204:
            offset = 36;
            break;
         case 205:
            offset = 179;
            break;
         case 206:
            offset = 133;
            break;
         case 207:
            offset = 158;
            break;
         case 208:
            offset = 219;
            break;
         case 209:
            offset = 55;
            break;
         case 210:
            offset = 85;
            break;
         case 211:
            offset = 139;
            break;
         case 212:
            offset = 157;
            break;
         case 213:
            offset = 44;
            break;
         case 214:
            offset = 178;
            break;
         case 215:
            offset = 118;
            break;
         case 216:
            offset = 218;
            break;
         case 217:
            offset = 255;
            break;
         case 218:
            offset = 84;
            break;
         case 219:
            offset = 237;
            break;
         case 220:
            offset = 61;
            break;
         case 221:
            offset = 9;
            break;
         case 222:
            offset = 112;
            break;
         case 223:
            offset = 105;
            break;
         case 224:
            offset = 252;
            break;
         case 225:
            offset = 66;
            break;
         case 226:
            offset = 7;
            break;
         case 227:
            offset = 192;
            break;
         case 228:
            offset = 42;
            break;
         case 229:
            offset = 191;
            break;
         case 230:
            offset = 48;
            break;
         case 231:
            offset = 53;
            break;
         case 232:
            offset = 101;
            break;
         case 233:
            offset = 4;
            break;
         case 234:
            offset = 113;
            break;
         case 235:
            offset = 94;
            break;
         case 236:
            offset = 114;
            break;
         case 237:
            offset = 181;
            break;
         case 238:
            offset = 231;
            break;
         case 239:
            offset = 1;
            break;
         case 240:
            offset = 93;
            break;
         case 241:
            offset = 193;
            break;
         case 242:
            offset = 122;
            break;
         case 243:
            offset = 151;
            break;
         case 244:
            offset = 98;
            break;
         case 245:
            offset = 172;
            break;
         case 246:
            offset = 222;
            break;
         case 247:
            offset = 30;
            break;
         case 248:
            offset = 236;
            break;
         case 249:
            offset = 45;
            break;
         case 250:
            offset = 117;
            break;
         case 251:
            offset = 146;
            break;
         case 252:
            offset = 232;
            break;
         case 253:
            offset = 213;
            break;
         case 254:
            offset = 127;
            break;
         default:
            offset = 187;
            break;
         }

         int mixed = seed ^ key;
         int evenKey = (mixed & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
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

         cache[slot] = new String(chars).intern();
      }
      return cache[slot];
   }

   // Throws any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
