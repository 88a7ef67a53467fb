package com.jetbrains.security.codec;

import com.intellij.ide.licensing.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ByteValue extends ValueBase implements HexFormattable, ByteSource {
   byte[] data;
   static final Lookup LOOKUP;
   private static final char[] HEX_DIGITS;
   private static final String[] ENCODED_STRINGS;
   private static final String[] DECODED_STRINGS;

   // Unpacks the encoded string table read by decode()
   static {
      long seed = 0x70633376f8ddL ^ 0xc01e3a98f06L;
      String[] decoded = new String[8];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char partLength = '\u0015';
      int salt = 38;
      boolean secondBlock = false;
      int position = -1;

      while (true) {
         String part = packed.substring(++position, position + partLength);
         char[] chars = part.toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
            case 0:
               mask = 96;
               break;
            case 1:
               mask = 92;
               break;
            case 2:
               mask = 27;
               break;
            case 3:
               mask = 58;
               break;
            case 4:
               mask = 54;
               break;
            case 5:
               mask = 80;
               break;
            default:
               mask = 34;
               break;
            }
            chars[index] = (char) (chars[index] ^ (salt ^ mask));
            index++;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((position += partLength) < packedLength) {
            partLength = packed.charAt(position);
            continue;
         }

         if (secondBlock) {
            break;
         }

         packed = "";
         packedLength = packed.length();
         partLength = '0';
         position = -1;
         salt = 19;
         secondBlock = true;
      }

      ENCODED_STRINGS = decoded;
      DECODED_STRINGS = new String[8];
      LOOKUP = new MethodLookup(ByteValue.class, 3, seed);
      HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
   }

   ByteValue(long seed, byte[] bytes, int padBits) {
      super();
      try {
         long argKey = seed ^ 0x63fc44c6db0cL;
         String[] state = FlowGuard.state();

         try {
            if (state == null && bytes == null) {
               throw new NullPointerException(decode(-1072283670 + -(char) -24576, 1072283670 + 18218, (int) seed));
            }

            int length = bytes.length;
            if (state == null) {
               if (length == 0 && seed > 0L && padBits != 0) {
                  throw new IllegalArgumentException(decode(-1072283670 + -(char) -24577,
                        -1072283670 + -(char) -31719, (int) seed));
               }

               if ((length == 0 || seed > 0L) && padBits > 7) {
                  throw new IllegalArgumentException(decode(-1072283670 + -(char) -24574, 1072283670 + 27512, (int) seed));
               }

               if (padBits < 0) {
                  throw new IllegalArgumentException(decode(-1072283670 + -(char) -24574, 1072283670 + 27512, (int) seed));
               }
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }

         Object[] args = ReflectionHelper.pack(bytes, argKey, (byte) padBits);
         Method method = ReflectionHelper.findMethod(-9212557158635855363L, seed);
         byte[] result;
         try {
            result = (byte[]) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         this.data = result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   ByteValue(int keyHigh, char keyMid, short keyLow, byte[] bytes, boolean validate) {
      super();
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         String[] state = FlowGuard.state();

         if (state == null) {
            if (validate) {
               try {
                  if (null == bytes) {
                     throw new NullPointerException(decode(722457840 + 27349, -722457840 - 24051, (int) key));
                  }

                  int padBits = bytes.length;
                  if (keyHigh >= 0) {
                     if (padBits < 1) {
                        throw new IllegalArgumentException(decode(722457840 + 27346, -722457840 - 20950, (int) key));
                     }

                     padBits = bytes[0] & 255;
                  }

                  if (padBits > 0) {
                     if (keyHigh >= 0) {
                        if (bytes.length < 2) {
                           throw new IllegalArgumentException(decode(722457840 + 27347, 722457840 + 30423, (int) key));
                        }

                        if (padBits > 7) {
                           throw new IllegalArgumentException(decode(722457840 + 27344, 722457840 + 19090, (int) key));
                        }
                     } else if (bytes.length > 2) {
                        throw new IllegalArgumentException(decode(722457840 + 27344, 722457840 + 19090, (int) key));
                     }
                  }
               } catch (IllegalArgumentException e) {
                  throw passThrough(e);
               }
            }

            this.data = bytes;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public String formatHex(int keyHigh, char keyMid, short keyLow) throws IllegalAccessException {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long argKey = key ^ 0x475a6b572a75L;
         long errorKey = key ^ 0x6bae68d671b5L;
         String[] state = FlowGuard.state();
         byte[] bytes;

         try {
            Object[] args = ReflectionHelper.pack(argKey);
            Method method = ReflectionHelper.findMethod(1781989324038234204L, key);
            try {
               bytes = (byte[]) method.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (IOException e) {
            throw new CodecException(decode(1748604870 + 28587, -1748604870 + -(char) -13796, (int) key) + e.getMessage(), e, errorKey);
         }

         StringBuffer buffer = new StringBuffer(1 + bytes.length * 2);
         buffer.append('#');
         int index = 0;
         while (index != bytes.length) {
            byte value = bytes[index];
            buffer.append(((char[]) ReflectionHelper.findField(1781930593913512945L, key).get(null))[value >>> 4 & 0xf]);
            if (keyLow > 0) {
               buffer.append(((char[]) ReflectionHelper.findField(1781930593913512945L, key).get(null))[value & 0xf]);
               if (state != null) {
                  break;
               }

               index++;
            }

            if (state != null) {
               break;
            }
         }

         return buffer.toString();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public String toString() {
      try {
         long key = 115552996490318L;
         long argKey = key ^ 0x3732f74e118L;
         Object[] args = ReflectionHelper.pack((int) (argKey >>> 32), (char) (int) (argKey << 32 >>> 48), (short) (int) (argKey << 48 >>> 48));
         Method method = ReflectionHelper.findMethod(-458419872187645343L, key);

         try {
            return (String) method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public int hashCode() {
      try {
         long key = 67743598736133L;
         long argKey = key ^ 0x57c7c97551e1L;
         String[] state = FlowGuard.state();

         int value = ((byte[]) ReflectionHelper.findField(8568211766588825038L, key).get(this)).length;
         int mask = 2;
         if (state == null) {
            if (value < mask) {
               return 1;
            }

            value = ((byte[]) ReflectionHelper.findField(8568211766588825038L, key).get(this))[0];
            mask = 255;
         }

         int padBits = value & mask;
         int last = ((byte[]) ReflectionHelper.findField(8568211766588825038L, key).get(this)).length - 1;
         byte lastMasked = (byte) (((byte[]) ReflectionHelper.findField(8568211766588825038L, key).get(this))[last] & 255 << padBits);
         Object[] args = ReflectionHelper.pack(argKey, (byte[]) ReflectionHelper.findField(8568211766588825038L, key).get(this), 0, last);
         Method method = ReflectionHelper.findMethod(8568291314814215645L, key);
         int hash;

         try {
            hash = (Integer) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return hash * 257 ^ lastMasked;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   boolean matches(int keyHigh, char keyMid, ValueBase other, short keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         String[] state = FlowGuard.state();

         if (state == null && !(other instanceof ByteValue)) {
            return false;
         }

         ByteValue that = (ByteValue) other;
         byte[] bytes = (byte[]) ReflectionHelper.findField(-4512781077925860743L, key).get(this);
         byte[] otherBytes = (byte[]) ReflectionHelper.findField(-4512781077925860743L, key).get(that);
         int length = bytes.length;
         int compared = otherBytes.length;
         int offset = length;

         if (state == null) {
            if (keyHigh > 0) {
               if (compared != offset) {
                  return false;
               }

               compared = length;
               offset = 1;
            }

            if (compared == offset) {
               return true;
            }

            compared = length;
            offset = 1;
         }

         int last = compared - offset;
         int index = 0;
         while (index < last) {
            byte mine = bytes[index];
            if (state != null) {
               return (mine & 1) != 0;
            }

            if (mine != otherBytes[index]) {
               return false;
            }

            index++;
         }

         // The final byte is compared without its unused pad bits
         int padBits = bytes[0] & 0xff;
         byte lastByte = bytes[last];
         int mask = 255;
         if (keyHigh <= 0) {
            if (state == null && lastByte != mask) {
               return false;
            }
         } else {
            mask <<= padBits;
         }

         byte mineMasked = (byte) (lastByte & mask);
         byte otherMasked = (byte) (otherBytes[last] & 255 << padBits);
         byte result = mineMasked;
         if (state == null) {
            result = mineMasked == otherMasked ? (byte) 1 : (byte) 0;
         }

         return (result & 1) != 0;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   ValueBase withSeed(long seed) {
      try {
         return new ByteValueArray(seed ^ 0x3b8dc0c88cbdL, (byte[]) ReflectionHelper.findField(-3886761779828039383L, seed).get(this), false);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   ValueBase withNonce(long seed) {
      try {
         return new ByteValueHexFormat((byte[]) ReflectionHelper.findField(-1615275578040597837L, seed).get(this), seed ^ 0x7c84b20efb8cL, false);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static Exception passThrough(Exception e) {
      return e;
   }

   // Decodes and caches an entry of the string table
   private static String decode(int id, int salt, int seed) {
      int slot = (id ^ seed ^ 0x1a20) & 0xffff;
      if (DECODED_STRINGS[slot] == null) {
         char[] chars = ENCODED_STRINGS[slot].toCharArray();
         int base;
         switch (chars[0] & 0xff) {
         case 0:
            base = 123;
            break;
         case 1:
            base = 129;
            break;
         case 2:
            base = 119;
            break;
         case 3:
            base = 221;
            break;
         case 4:
            base = 169;
            break;
         case 5:
            base = 219;
            break;
         case 6:
            base = 247;
            break;
         case 7:
            base = 128;
            break;
         case 8:
            base = 82;
            break;
         case 9:
            base = 134;
            break;
         case 10:
            base = 12;
            break;
         case 11:
            base = 38;
            break;
         case 12:
            base = 66;
            break;
         case 13:
            base = 203;
            break;
         case 14:
            base = 132;
            break;
         case 15:
            base = 27;
            break;
         case 16:
            base = 229;
            break;
         case 17:
            base = 239;
            break;
         case 18:
            base = 175;
            break;
         case 19:
            base = 191;
            break;
         case 20:
            base = 181;
            break;
         case 21:
            base = 116;
            break;
         case 22:
            base = 121;
            break;
         case 23:
            base = 46;
            break;
         case 24:
            base = 52;
            break;
         case 25:
            base = 159;
            break;
         case 26:
            base = 205;
            break;
         case 27:
            base = 49;
            break;
         case 28:
            base = 163;
            break;
         case 29:
            base = 89;
            break;
         case 30:
            base = 225;
            break;
         case 31:
            base = 130;
            break;
         case 32:
            base = 112;
            break;
         case 33:
            base = 179;
            break;
         case 34:
            base = 86;
            break;
         case 35:
            base = 192;
            break;
         case 36:
            base = 138;
            break;
         case 37:
            base = 14;
            break;
         case 38:
            base = 180;
            break;
         case 39:
            base = 196;
            break;
         case 40:
            base = 201;
            break;
         case 41:
            base = 226;
            break;
         case 42:
            base = 64;
            break;
         case 43:
            base = 171;
            break;
         case 44:
            base = 166;
            break;
         case 45:
            base = 54;
            break;
         case 46:
            base = 207;
            break;
         case 47:
            base = 106;
            break;
         case 48:
            base = 153;
            break;
         case 49:
            base = 177;
            break;
         case 50:
            base = 210;
            break;
         case 51:
            base = 211;
            break;
         case 52:
            base = 176;
            break;
         case 53:
            base = 59;
            break;
         case 54:
            base = 156;
            break;
         case 55:
            base = 8;
            break;
         case 56:
            base = 98;
            break;
         case 57:
            base = 234;
            break;
         case 58:
            base = 140;
            break;
         case 59:
            base = 212;
            break;
         case 60:
            base = 218;
            break;
         case 61:
            base = 84;
            break;
         case 62:
            base = 204;
            break;
         case 63:
            base = 188;
            break;
         case 64:
            base = 48;
            break;
         case 65:
            base = 242;
            break;
         case 66:
            base = 152;
            break;
         case 67:
            base = 223;
            break;
         case 68:
            base = 79;
            break;
         case 69:
            base = 0;
            break;
         case 70:
            base = 238;
            break;
         case 71:
            base = 161;
            break;
         case 72:
            base = 139;
            break;
         case 73:
            base = 245;
            break;
         case 74:
            base = 117;
            break;
         case 75:
            base = 141;
            break;
         case 76:
            base = 100;
            break;
         case 77:
            base = 126;
            break;
         case 78:
            base = 236;
            break;
         case 79:
            base = 33;
            break;
         case 80:
            base = 105;
            break;
         case 81:
            base = 158;
            break;
         case 82:
            base = 103;
            break;
         case 83:
            base = 243;
            break;
         case 84:
            base = 42;
            break;
         case 85:
            base = 208;
            break;
         case 86:
            base = 145;
            break;
         case 87:
            base = 253;
            break;
         case 88:
            base = 55;
            break;
         case 89:
            base = 174;
            break;
         case 90:
            base = 214;
            break;
         case 91:
            base = 4;
            break;
         case 92:
            base = 10;
            break;
         case 93:
            base = 16;
            break;
         case 94:
            base = 197;
            break;
         case 95:
            base = 107;
            break;
         case 96:
            base = 248;
            break;
         case 97:
            base = 194;
            break;
         case 98:
            base = 162;
            break;
         case 99:
            base = 83;
            break;
         case 100:
            base = 113;
            break;
         case 101:
            base = 120;
            break;
         case 102:
            base = 80;
            break;
         case 103:
            base = 136;
            break;
         case 104:
            base = 76;
            break;
         case 105:
            base = 29;
            break;
         case 106:
            base = 172;
            break;
         case 107:
            base = 5;
            break;
         case 108:
            base = 227;
            break;
         case 109:
            base = 146;
            break;
         case 110:
            base = 28;
            break;
         case 111:
            base = 200;
            break;
         case 112:
            base = 17;
            break;
         case 113:
            base = 110;
            break;
         case 114:
            base = 94;
            break;
         case 115:
            base = 217;
            break;
         case 116:
            base = 111;
            break;
         case 117:
            base = 60;
            break;
         case 118:
            base = 21;
            break;
         case 119:
            base = 135;
            break;
         case 120:
            base = 173;
            break;
         case 121:
            base = 63;
            break;
         case 122:
            base = 206;
            break;
         case 123:
            base = 95;
            break;
         case 124:
            base = 45;
            break;
         case 125:
            base = 35;
            break;
         case 126:
            base = 118;
            break;
         case 127:
            base = 195;
            break;
         case 128:
            base = 43;
            break;
         case 129:
            base = 249;
            break;
         case 130:
            base = 240;
            break;
         case 131:
            base = 144;
            break;
         case 132:
            base = 72;
            break;
         case 133:
            base = 233;
            break;
         case 134:
            base = 185;
            break;
         case 135:
            base = 235;
            break;
         case 136:
            base = 31;
            break;
         case 137:
            base = 101;
            break;
         case 138:
            base = 187;
            break;
         case 139:
            base = 73;
            break;
         case 140:
            base = 77;
            break;
         case 141:
            base = 44;
            break;
         case 142:
            base = 68;
            break;
         case 143:
            base = 13;
            break;
         case 144:
            base = 255;
            break;
         case 145:
            base = 168;
            break;
         case 146:
            base = 213;
            break;
         case 147:
            base = 125;
            break;
         case 148:
            base = 244;
            break;
         case 149:
            base = 39;
            break;
         case 150:
            base = 199;
            break;
         case 151:
            base = 186;
            break;
         case 152:
            base = 193;
            break;
         case 153:
            base = 15;
            break;
         case 154:
            base = 155;
            break;
         case 155:
            base = 115;
            break;
         case 156:
            base = 127;
            break;
         case 157:
            base = 231;
            break;
         case 158:
            base = 230;
            break;
         case 159:
            base = 71;
            break;
         case 160:
            base = 61;
            break;
         case 161:
            base = 24;
            break;
         case 162:
            base = 189;
            break;
         case 163:
            base = 178;
            break;
         case 164:
            base = 91;
            break;
         case 165:
            base = 88;
            break;
         case 166:
            base = 20;
            break;
         case 167:
            base = 190;
            break;
         case 168:
            base = 133;
            break;
         case 169:
            base = 56;
            break;
         case 170:
            base = 69;
            break;
         case 171:
            base = 160;
            break;
         case 172:
            base = 165;
            break;
         case 173:
            base = 108;
            break;
         case 174:
            base = 222;
            break;
         case 175:
            base = 57;
            break;
         case 176:
            base = 70;
            break;
         case 177:
            base = 147;
            break;
         case 178:
            base = 150;
            break;
         case 179:
            base = 215;
            break;
         case 180:
            base = 122;
            break;
         case 181:
            base = 198;
            break;
         case 182:
            base = 22;
            break;
         case 183:
            base = 250;
            break;
         case 184:
            base = 92;
            break;
         case 185:
            base = 75;
            break;
         case 186:
            base = 37;
            break;
         case 187:
            base = 3;
            break;
         case 188:
            base = 74;
            break;
         case 189:
            base = 143;
            break;
         case 190:
            base = 30;
            break;
         case 191:
            base = 170;
            break;
         case 192:
            base = 90;
            break;
         case 193:
            base = 102;
            break;
         case 194:
            base = 32;
            break;
         case 195:
            base = 93;
            break;
         case 196:
            base = 67;
            break;
         case 197:
            base = 87;
            break;
         case 198:
            base = 41;
            break;
         case 199:
            base = 47;
            break;
         case 200:
            base = 216;
            break;
         case 201:
            base = 26;
            break;
         case 202:
            base = 104;
            break;
         case 203:
            base = 81;
            break;
         case 204:
            base = 252;
            break;
         case 205:
            base = 99;
            break;
         case 206:
            base = 209;
            break;
         case 207:
            base = 131;
            break;
         case 208:
            base = 224;
            break;
         case 209:
            base = 53;
            break;
         case 210:
            base = 50;
            break;
         case 211:
            base = 62;
            break;
         case 212:
            base = 18;
            break;
         case 213:
            base = 2;
            break;
         case 214:
            base = 97;
            break;
         case 215:
            base = 78;
            break;
         case 216:
            base = 237;
            break;
         case 217:
            base = 151;
            break;
         case 218:
            base = 96;
            break;
         case 219:
            base = 220;
            break;
         case 220:
            base = 149;
            break;
         case 221:
            base = 65;
            break;
         case 222:
            base = 58;
            break;
         case 223:
            base = 202;
            break;
         case 224:
            base = 51;
            break;
         case 225:
            base = 25;
            break;
         case 226:
            base = 137;
            break;
         case 227:
            base = 228;
            break;
         case 228:
            base = 40;
            break;
         case 229:
            base = 124;
            break;
         case 230:
            base = 114;
            break;
         case 231:
            base = 246;
            break;
         case 232:
            base = 182;
            break;
         case 233:
            base = 36;
            break;
         case 234:
            base = 241;
            break;
         case 235:
            base = 85;
            break;
         case 236:
            base = 7;
            break;
         case 237:
            base = 142;
            break;
         case 238:
            base = 9;
            break;
         case 239:
            base = 183;
            break;
         case 240:
            base = 232;
            break;
         case 241:
            base = 109;
            break;
         case 242:
            base = 23;
            break;
         case 243:
            base = 11;
            break;
         case 244:
            base = 184;
            break;
         case 245:
            base = 157;
            break;
         case 246:
            base = 19;
            break;
         case 247:
            base = 6;
            break;
         case 248:
            base = 1;
            break;
         case 249:
            base = 154;
            break;
         case 250:
            base = 167;
            break;
         case 251:
            base = 251;
            break;
         case 252:
            base = 34;
            break;
         case 253:
            base = 148;
            break;
         case 254:
            base = 254;
            break;
         default:
            base = 164;
            break;
         }

         int offset = base;
         int mixed;
         int evenKey = ((mixed = salt ^ seed) & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int index = 0; index < chars.length; index++) {
            int parity = index % 2;
            char current = chars[index];
            if (parity == 0) {
               chars[index] = (char) (current ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
            } else {
               chars[index] = (char) (current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
            }
         }

         DECODED_STRINGS[slot] = new String(chars).intern();
      }

      return DECODED_STRINGS[slot];
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
