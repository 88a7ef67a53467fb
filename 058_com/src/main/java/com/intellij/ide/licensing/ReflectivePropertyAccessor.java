package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.intellij.jba.util.reflect.ReflectionException;
import org.jetbrains.annotations.Nullable;

class ReflectivePropertyAccessor implements JsonHandler {
   private final Object[] data;
   private boolean matched;
   private int arrayDepth;
   private int objectDepth;
   final DecodeKey[] properties;
   final DecodeKey productCode;
   private static final String[] encryptedStrings;
   private static final String[] decryptedStrings;

   // Decodes the packed string table; each chunk is prefixed by its length.
   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0004';
      int position = -1;

      while(true) {
         ++position;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int salt;
            switch(index % 7) {
            case 0:
               salt = 95;
               break;
            case 1:
               salt = 12;
               break;
            case 2:
               salt = 26;
               break;
            case 3:
               salt = 49;
               break;
            case 4:
               salt = 17;
               break;
            case 5:
               salt = 48;
               break;
            default:
               salt = 35;
            }

            chars[index] = (char)(chars[index] ^ (104 ^ salt));
            ++index;
         } while(index < chars.length);

         decoded[count++] = (new String(chars)).intern();
         position += chunkLength;
         if (position >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(position);
      }

      encryptedStrings = decoded;
      decryptedStrings = new String[3];
   }

   ReflectivePropertyAccessor(DecodeKey[] properties, DecodeKey productCode, long key) {
      try {
         this.properties = properties;
         this.productCode = productCode;
         this.data = new Object[((DecodeKey[])ReflectionHelper.field(-4873353355809542996L, key).get(this)).length];
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   Object getResult(long key) {
      try {
         String marker = BuildStrings.marker();

         try {
            boolean found = ReflectionHelper.field(-8142235815686840364L, key).getBoolean(this);
            int count;
            if (key < 0L || marker == null) {
               count = found ? 1 : 0;
            } else {
               if (!found) {
                  return null;
               }

               count = ((Object[])ReflectionHelper.field(-8142307159428591412L, key).get(this)).length;
            }

            // A single value is returned unwrapped.
            if (count == 1) {
               return ((Object[])ReflectionHelper.field(-8142307159428591412L, key).get(this))[0];
            }

            return (Object[])ReflectionHelper.field(-8142307159428591412L, key).get(this);
         } catch (ReflectionException e) {
            throw passThrough(e);
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public boolean setProperty(long key, String name, String value) {
      try {
         String marker = BuildStrings.marker();

         try {
            int depth = ReflectionHelper.field(1699334041276005911L, key).getInt(this);
            if (marker == null) {
               return (depth & 1) != 0;
            }

            if (depth != 1 || name == null) {
               return true;
            }

            depth = ReflectionHelper.field(1699364850886351492L, key).getInt(this);
            if (marker == null) {
               return (depth & 1) != 0;
            }

            if (depth != 2) {
               return true;
            }

            int index = name.equals(decrypt(-1473620010 - -(char) -5254, 1473488940 + (char) -702, (int)key)) ? 1 : 0;
            if (marker != null && index != 0) {
               Object productCodeValue = ReflectionHelper.field(1699443757529338198L, key).get(this);
               Object[] arguments = ReflectionHelper.arguments(value);
               Method matches = ReflectionHelper.method(1178657678663580996L, key);

               try {
                  index = (Boolean)matches.invoke(productCodeValue, arguments) ? 1 : 0;
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (marker != null) {
                  if (index != 0) {
                     ReflectionHelper.field(1700830646527739726L, key).setBoolean(this, true);
                  }

                  index = 0;
               }
            }

            // Store the value under every property whose key matches the name.
            do {
               if (index >= ((DecodeKey[])ReflectionHelper.field(1700799533996115816L, key).get(this)).length) {
                  break;
               }

               Object[] target = (DecodeKey[])ReflectionHelper.field(1700799533996115816L, key).get(this);
               String stored = marker;
               if (key > 0L) {
                  if (marker != null) {
                     DecodeKey property = (DecodeKey)target[index];
                     Object[] arguments = ReflectionHelper.arguments(name);
                     Method matches = ReflectionHelper.method(1178657678663580996L, key);

                     boolean propertyMatches;
                     try {
                        propertyMatches = (Boolean)matches.invoke(property, arguments);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     if (marker == null) {
                        return propertyMatches;
                     }

                     if (!propertyMatches) {
                        ++index;
                        continue;
                     }

                     target = (Object[])ReflectionHelper.field(1700901724585461846L, key).get(this);
                  }

                  stored = value;
               }

               target[index] = stored;
               ++index;
            } while(marker != null);

            return true;
         } catch (ReflectionException e) {
            throw passThrough(e);
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public boolean increment(long key, String name) {
      try {
         String marker = BuildStrings.marker();

         try {
            boolean equals = decrypt(1078968240 - (char) -5255, 1078837170 + (char) -1891, (int)key).equals(name);
            if (marker == null) {
               return equals;
            }

            if (!equals) {
               return false;
            }

            int depth = ReflectionHelper.field(-9154895932484376207L, key).getInt(this) + 1;
            ReflectionHelper.field(-9154895932484376207L, key).setInt(this, depth);
            return true;
         } catch (ReflectionException e) {
            throw passThrough(e);
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public boolean decrement(String name, long key) {
      try {
         String marker = BuildStrings.marker();

         try {
            boolean equals = decrypt(-117831930 - -9223, 117831930 - 25736, (int)key).equals(name);
            if (marker == null) {
               return equals;
            }

            if (!equals) {
               return true;
            }

            int depth = ReflectionHelper.field(9208270205123122760L, key).getInt(this) - 1;
            ReflectionHelper.field(9208270205123122760L, key).setInt(this, depth);
            return true;
         } catch (ReflectionException e) {
            throw passThrough(e);
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public boolean tryAcquire(int keyHigh, short keyMiddle, String name, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         String marker = BuildStrings.marker();

         try {
            if (marker != null) {
               int depth = ReflectionHelper.field(-2784565952558508982L, key).getInt(this) + 1;
               ReflectionHelper.field(-2784565952558508982L, key).setInt(this, depth);
               if (name != null) {
                  return false;
               }
            }

            int current = ReflectionHelper.field(-2784535056910389031L, key).getInt(this);
            int limit = 1;
            if (marker != null) {
               if (current > limit) {
                  return false;
               }

               current = ReflectionHelper.field(-2784565952558508982L, key).getInt(this);
               if (marker == null) {
                  return current != 0;
               }

               limit = 2;
            }

            return current <= limit;
         } catch (ReflectionException e) {
            throw passThrough(e);
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public boolean release(@Nullable String name, int keyHigh, short keyMiddle, int keyLow) {
      try {
         long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         String marker = BuildStrings.marker();
         int result = 1;
         boolean rejected = false;

         try {
            if (name == null) {
               int outerDepth = ReflectionHelper.field(1827064550208057561L, key).getInt(this);
               if (marker == null) {
                  result = outerDepth;
               } else if (outerDepth == 1) {
                  int innerDepth = ReflectionHelper.field(1827174597808460874L, key).getInt(this);
                  if (marker == null) {
                     result = innerDepth;
                  } else if (innerDepth == 2) {
                     boolean found = ReflectionHelper.field(1825267090563680640L, key).getBoolean(this);
                     if (marker != null && found) {
                        rejected = true;
                     } else {
                        // Clear the collected values before the next entry.
                        int index = found ? 1 : 0;

                        while(index < ((Object[])ReflectionHelper.field(1825338642279958168L, key).get(this)).length) {
                           ((Object[])ReflectionHelper.field(1825338642279958168L, key).get(this))[index] = null;
                           ++index;
                           if (marker == null) {
                              if (keyHigh >= 0) {
                                 return (index & 1) != 0;
                              }

                              while(true) {
                              }
                           }
                        }
                     }
                  }
               }
            }
         } catch (Throwable e) {
            int depth = ReflectionHelper.field(1827174597808460874L, key).getInt(this) - 1;
            ReflectionHelper.field(1827174597808460874L, key).setInt(this, depth);
            throw e;
         }

         int depth = ReflectionHelper.field(1827174597808460874L, key).getInt(this) - 1;
         ReflectionHelper.field(1827174597808460874L, key).setInt(this, depth);
         return !rejected && (result & 1) != 0;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   private static ReflectionException passThrough(ReflectionException e) {
      return e;
   }

   // Lazily decodes and caches the string at the index derived from the given keys.
   private static String decrypt(int id, int seed, int key) {
      int index = (id ^ key ^ 0x506d) & 0xffff;
      if (decryptedStrings[index] == null) {
         char[] chars = encryptedStrings[index].toCharArray();
         int base;
         switch(chars[0] & 0xff) {
         case 0:
            base = 255;
            break;
         case 1:
            base = 37;
            break;
         case 2:
            base = 201;
            break;
         case 3:
            base = 92;
            break;
         case 4:
            base = 82;
            break;
         case 5:
            base = 237;
            break;
         case 6:
            base = 233;
            break;
         case 7:
            base = 235;
            break;
         case 8:
            base = 78;
            break;
         case 9:
            base = 179;
            break;
         case 10:
            base = 180;
            break;
         case 11:
            base = 7;
            break;
         case 12:
            base = 98;
            break;
         case 13:
            base = 123;
            break;
         case 14:
            base = 169;
            break;
         case 15:
            base = 183;
            break;
         case 16:
            base = 95;
            break;
         case 17:
            base = 75;
            break;
         case 18:
            base = 66;
            break;
         case 19:
            base = 100;
            break;
         case 20:
            base = 194;
            break;
         case 21:
            base = 113;
            break;
         case 22:
            base = 38;
            break;
         case 23:
            base = 2;
            break;
         case 24:
            base = 131;
            break;
         case 25:
            base = 14;
            break;
         case 26:
            base = 134;
            break;
         case 27:
            base = 40;
            break;
         case 28:
            base = 186;
            break;
         case 29:
            base = 52;
            break;
         case 30:
            base = 155;
            break;
         case 31:
            base = 88;
            break;
         case 32:
            base = 121;
            break;
         case 33:
            base = 145;
            break;
         case 34:
            base = 152;
            break;
         case 35:
            base = 245;
            break;
         case 36:
            base = 209;
            break;
         case 37:
            base = 41;
            break;
         case 38:
            base = 64;
            break;
         case 39:
            base = 70;
            break;
         case 40:
            base = 3;
            break;
         case 41:
            base = 44;
            break;
         case 42:
            base = 171;
            break;
         case 43:
            base = 97;
            break;
         case 44:
            base = 239;
            break;
         case 45:
            base = 83;
            break;
         case 46:
            base = 124;
            break;
         case 47:
            base = 34;
            break;
         case 48:
            base = 28;
            break;
         case 49:
            base = 0;
            break;
         case 50:
            base = 196;
            break;
         case 51:
            base = 49;
            break;
         case 52:
            base = 106;
            break;
         case 53:
            base = 205;
            break;
         case 54:
            base = 101;
            break;
         case 55:
            base = 4;
            break;
         case 56:
            base = 108;
            break;
         case 57:
            base = 238;
            break;
         case 58:
            base = 200;
            break;
         case 59:
            base = 218;
            break;
         case 60:
            base = 176;
            break;
         case 61:
            base = 24;
            break;
         case 62:
            base = 229;
            break;
         case 63:
            base = 242;
            break;
         case 64:
            base = 140;
            break;
         case 65:
            base = 91;
            break;
         case 66:
            base = 222;
            break;
         case 67:
            base = 216;
            break;
         case 68:
            base = 80;
            break;
         case 69:
            base = 128;
            break;
         case 70:
            base = 60;
            break;
         case 71:
            base = 63;
            break;
         case 72:
            base = 107;
            break;
         case 73:
            base = 167;
            break;
         case 74:
            base = 132;
            break;
         case 75:
            base = 251;
            break;
         case 76:
            base = 214;
            break;
         case 77:
            base = 250;
            break;
         case 78:
            base = 241;
            break;
         case 79:
            base = 197;
            break;
         case 80:
            base = 203;
            break;
         case 81:
            base = 59;
            break;
         case 82:
            base = 104;
            break;
         case 83:
            base = 25;
            break;
         case 84:
            base = 122;
            break;
         case 85:
            base = 138;
            break;
         case 86:
            base = 157;
            break;
         case 87:
            base = 65;
            break;
         case 88:
            base = 223;
            break;
         case 89:
            base = 46;
            break;
         case 90:
            base = 225;
            break;
         case 91:
            base = 62;
            break;
         case 92:
            base = 43;
            break;
         case 93:
            base = 240;
            break;
         case 94:
            base = 215;
            break;
         case 95:
            base = 210;
            break;
         case 96:
            base = 195;
            break;
         case 97:
            base = 164;
            break;
         case 98:
            base = 11;
            break;
         case 99:
            base = 161;
            break;
         case 100:
            base = 190;
            break;
         case 101:
            base = 35;
            break;
         case 102:
            base = 94;
            break;
         case 103:
            base = 81;
            break;
         case 104:
            base = 165;
            break;
         case 105:
            base = 139;
            break;
         case 106:
            base = 102;
            break;
         case 107:
            base = 253;
            break;
         case 108:
            base = 221;
            break;
         case 109:
            base = 13;
            break;
         case 110:
            base = 119;
            break;
         case 111:
            base = 105;
            break;
         case 112:
            base = 54;
            break;
         case 113:
            base = 76;
            break;
         case 114:
            base = 36;
            break;
         case 115:
            base = 182;
            break;
         case 116:
            base = 148;
            break;
         case 117:
            base = 26;
            break;
         case 118:
            base = 12;
            break;
         case 119:
            base = 226;
            break;
         case 120:
            base = 178;
            break;
         case 121:
            base = 69;
            break;
         case 122:
            base = 72;
            break;
         case 123:
            base = 90;
            break;
         case 124:
            base = 249;
            break;
         case 125:
            base = 198;
            break;
         case 126:
            base = 202;
            break;
         case 127:
            base = 227;
            break;
         case 128:
            base = 252;
            break;
         case 129:
            base = 146;
            break;
         case 130:
            base = 224;
            break;
         case 131:
            base = 149;
            break;
         case 132:
            base = 79;
            break;
         case 133:
            base = 188;
            break;
         case 134:
            base = 154;
            break;
         case 135:
            base = 1;
            break;
         case 136:
            base = 247;
            break;
         case 137:
            base = 254;
            break;
         case 138:
            base = 84;
            break;
         case 139:
            base = 141;
            break;
         case 140:
            base = 110;
            break;
         case 141:
            base = 130;
            break;
         case 142:
            base = 231;
            break;
         case 143:
            base = 170;
            break;
         case 144:
            base = 10;
            break;
         case 145:
            base = 129;
            break;
         case 146:
            base = 135;
            break;
         case 147:
            base = 244;
            break;
         case 148:
            base = 211;
            break;
         case 149:
            base = 96;
            break;
         case 150:
            base = 68;
            break;
         case 151:
            base = 206;
            break;
         case 152:
            base = 158;
            break;
         case 153:
            base = 30;
            break;
         case 154:
            base = 85;
            break;
         case 155:
            base = 175;
            break;
         case 156:
            base = 93;
            break;
         case 157:
            base = 23;
            break;
         case 158:
            base = 16;
            break;
         case 159:
            base = 207;
            break;
         case 160:
            base = 144;
            break;
         case 161:
            base = 19;
            break;
         case 162:
            base = 53;
            break;
         case 163:
            base = 177;
            break;
         case 164:
            base = 71;
            break;
         case 165:
            base = 103;
            break;
         case 166:
            base = 163;
            break;
         case 167:
            base = 18;
            break;
         case 168:
            base = 193;
            break;
         case 169:
            base = 208;
            break;
         case 170:
            base = 109;
            break;
         case 171:
            base = 219;
            break;
         case 172:
            base = 61;
            break;
         case 173:
            base = 116;
            break;
         case 174:
            base = 17;
            break;
         case 175:
            base = 114;
            break;
         case 176:
            base = 151;
            break;
         case 177:
            base = 232;
            break;
         case 178:
            base = 57;
            break;
         case 179:
            base = 173;
            break;
         case 180:
            base = 136;
            break;
         case 181:
            base = 174;
            break;
         case 182:
            base = 248;
            break;
         case 183:
            base = 112;
            break;
         case 184:
            base = 162;
            break;
         case 185:
            base = 142;
            break;
         case 186:
            base = 212;
            break;
         case 187:
            base = 29;
            break;
         case 188:
            base = 22;
            break;
         case 189:
            base = 118;
            break;
         case 190:
            base = 74;
            break;
         case 191:
            base = 56;
            break;
         case 192:
            base = 5;
            break;
         case 193:
            base = 50;
            break;
         case 194:
            base = 9;
            break;
         case 195:
            base = 8;
            break;
         case 196:
            base = 143;
            break;
         case 197:
            base = 73;
            break;
         case 198:
            base = 42;
            break;
         case 199:
            base = 185;
            break;
         case 200:
            base = 181;
            break;
         case 201:
            base = 133;
            break;
         case 202:
            base = 137;
            break;
         case 203:
            base = 127;
            break;
         case 204:
            base = 199;
            break;
         case 205:
            base = 172;
            break;
         case 206:
            base = 39;
            break;
         case 207:
            base = 20;
            break;
         case 208:
            base = 187;
            break;
         case 209:
            base = 48;
            break;
         case 210:
            base = 189;
            break;
         case 211:
            base = 86;
            break;
         case 212:
            base = 160;
            break;
         case 213:
            base = 166;
            break;
         case 214:
            base = 51;
            break;
         case 215:
            base = 246;
            break;
         case 216:
            base = 150;
            break;
         case 217:
            base = 192;
            break;
         case 218:
            base = 115;
            break;
         case 219:
            base = 67;
            break;
         case 220:
            base = 156;
            break;
         case 221:
            base = 168;
            break;
         case 222:
            base = 213;
            break;
         case 223:
            base = 87;
            break;
         case 224:
            base = 234;
            break;
         case 225:
            base = 47;
            break;
         case 226:
            base = 230;
            break;
         case 227:
            base = 220;
            break;
         case 228:
            base = 27;
            break;
         case 229:
            base = 99;
            break;
         case 230:
            base = 6;
            break;
         case 231:
            base = 58;
            break;
         case 232:
            base = 228;
            break;
         case 233:
            base = 236;
            break;
         case 234:
            base = 32;
            break;
         case 235:
            base = 159;
            break;
         case 236:
            base = 243;
            break;
         case 237:
            base = 204;
            break;
         case 238:
            base = 184;
            break;
         case 239:
            base = 31;
            break;
         case 240:
            base = 21;
            break;
         case 241:
            base = 147;
            break;
         case 242:
            base = 55;
            break;
         case 243:
            base = 191;
            break;
         case 244:
            base = 33;
            break;
         case 245:
            base = 125;
            break;
         case 246:
            base = 117;
            break;
         case 247:
            base = 89;
            break;
         case 248:
            base = 45;
            break;
         case 249:
            base = 15;
            break;
         case 250:
            base = 77;
            break;
         case 251:
            base = 153;
            break;
         case 252:
            base = 111;
            break;
         case 253:
            base = 217;
            break;
         case 254:
            base = 126;
            break;
         default:
            base = 120;
         }

         int combined = seed ^ key;
         int evenKey = (combined & 0xff) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((combined & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for(int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char)(chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }

         decryptedStrings[index] = (new String(chars)).intern();
      }

      return decryptedStrings[index];
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
