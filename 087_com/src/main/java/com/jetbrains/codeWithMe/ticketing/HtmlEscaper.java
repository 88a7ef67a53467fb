package com.jetbrains.codeWithMe.ticketing;

import com.jetbrains.codeWithMe.model.ReflectiveAccess;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Escapes and unescapes character entity references. Most calls go through
 * fields and methods resolved reflectively from long keys.
 */
class HtmlEscaper {
   private static final String[][] PRIMARY_ENTRIES;
   private static final String[][] EXTRA_ENTRIES;
   public static final HtmlEscaper INSTANCE;
   EscaperHolder delegate;
   private static final String[] strings;
   private static final String[] stringCache;

   static {
      try {
         long key = 122183277982230L;
         long entriesKey = key ^ 0x17dcb664fadeL;
         String[] decoded = new String[11];
         int count = 0;
         String packed = "";
         int packedLength = "".length();
         char chunkLength = '\u0002';
         int offset = -1;
         int xorKey = 118;
         boolean secondPass = false;
         // each chunk is prefixed by its length and decoded with a rolling XOR mask
         while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
               int mask;
               switch (position % 7) {
                  case 0:
                     mask = 37;
                     break;
                  case 1:
                     mask = 77;
                     break;
                  case 2:
                     mask = 111;
                     break;
                  case 3:
                     mask = 117;
                     break;
                  case 4:
                     mask = 115;
                     break;
                  case 5:
                     mask = 86;
                     break;
                  default:
                     mask = 76;
                     break;
               }
               chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
               position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
               chunkLength = packed.charAt(offset);
               continue;
            }
            if (secondPass) {
               break;
            }
            // the remaining strings use another packed text and key
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0004';
            offset = -1;
            xorKey = 121;
            secondPass = true;
         }
         strings = decoded;
         stringCache = new String[11];
         PRIMARY_ENTRIES = new String[][]{{lookupString(-48364830 - -12605, 48364830 - 7167, (int) key),
                 lookupString(-48364830 - -12602, 48364830 - 4125, (int) key)},
                 {lookupString(-48364830 - -12603, 48364830 - 27150, (int) key),
                 lookupString(-48364830 - -12600, -48364830 - -12100, (int) key)},
                 {lookupString(-48364830 - -12601, -48364830 - -19068, (int) key),
                 lookupString(-48364830 - -12598, -48364830 - -18479, (int) key)},
                 {lookupString(-48364830 - -12599, 48364830 - 3452, (int) key),
                 lookupString(-48364830 - -12596, -48364830 - -8787, (int) key)}};
         EXTRA_ENTRIES = new String[][]{{lookupString(-48364830 - -12597, 48364830 - 13942, (int) key),
                 lookupString(-48364830 - -12594, -48364830 - -27241, (int) key)}};
         INSTANCE = new HtmlEscaper();
         // both entry tables are passed to a reflectively resolved method of the shared instance
         Object instance = ReflectiveAccess.field(-5306779727214752393L, key).get(null);
         Object[] arguments = ReflectiveAccess.args((String[][]) ReflectiveAccess.field(-5227205369636571148L,
                 key).get(null), entriesKey);
         Method method = ReflectiveAccess.method(-5227031681278812989L, key);
         try {
            method.invoke(instance, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object sameInstance = ReflectiveAccess.field(-5306779727214752393L, key).get(null);
         Object[] extraArguments = ReflectiveAccess.args((String[][]) ReflectiveAccess.field(-5227078478652487685L,
                 key).get(null), entriesKey);
         Method extraMethod = ReflectiveAccess.method(-5227031681278812989L, key);
         try {
            extraMethod.invoke(sameInstance, extraArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   HtmlEscaper() {
      try {
         long key = 73724910781974L;
         EscapeHelper helper = new EscapeHelper();
         ReflectiveAccess.field(4861255416101625762L, key).set(this, helper);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public void invokeEntries(String[][] entries, long key) {
      try {
         long mixedKey = key ^ 0x1156406271e3L;
         int high = (int) (mixedKey >>> 32);
         int middle = (int) (mixedKey << 32 >>> 48);
         int low = (int) (mixedKey << 48 >>> 48);
         String[][] table = entries;
         int length = table.length;
         int index = 0;

         while (index < length) {
            String[] entry = table[index];
            Object[] arguments = ReflectiveAccess.args(entry[0], Integer.parseInt(entry[1]), high, (short) middle, low);
            Method method = ReflectiveAccess.method(5596167651868111295L, key);
            try {
               method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            index++;
            if (key < 0L) {
               break;
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public void emit(String name, int value, int keyHigh, short keyMiddle, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long mixedKey = key ^ 0x4a38217ee292L;
         int high = (int) (mixedKey >>> 32);
         int middle = (int) (mixedKey << 32 >>> 48);
         int low = (int) (mixedKey << 48 >>> 48);
         Object target = ReflectiveAccess.field(4344720939663433887L, key).get(this);
         Object[] arguments = ReflectiveAccess.args(high, (short) middle, low, name, value);
         Method method = ReflectiveAccess.method(4344417549182267284L, key);
         try {
            method.invoke(target, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public String resolveName(int value, int keyHigh, short keyMiddle, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long mixedKey = key ^ 0x66b64a60b43dL;
         Object target = ReflectiveAccess.field(2597617188966578392L, key).get(this);
         Object[] arguments = ReflectiveAccess.args(mixedKey, value);
         Method method = ReflectiveAccess.method(2597737478839527895L, key);
         try {
            return (String) method.invoke(target, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public int findIndex(String name, long key) {
      try {
         long mixedKey = key ^ 0x4a5d1b42c477L;
         int high = (int) (mixedKey >>> 32);
         int middle = (int) (mixedKey << 32 >>> 48);
         int low = (int) (mixedKey << 48 >>> 48);
         Object target = ReflectiveAccess.field(-1256053509349510587L, key).get(this);
         Object[] arguments = ReflectiveAccess.args(name, high, (short) middle, low);
         Method method = ReflectiveAccess.method(-1256260220362204562L, key);
         try {
            return (Integer) method.invoke(target, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public String escape(String text, long key) {
      try {
         long writerKey = key ^ 0x26514d68488dL;
         Object[] arguments = ReflectiveAccess.args(text);
         Method method = ReflectiveAccess.method(-3621350867733968563L, key);
         StringWriter writer;
         try {
            writer = (StringWriter) method.invoke(this, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         try {
            Object[] writeArguments = ReflectiveAccess.args(writer, text, writerKey);
            Method writeMethod = ReflectiveAccess.method(-3621421200758784660L, key);
            try {
               writeMethod.invoke(this, writeArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (IOException e) {
            // ignored
         }
         return writer.toString();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public void writeEscaped(Writer writer, String text, long key) throws IOException {
      try {
         long mixedKey = key ^ 0x19f5c6eda13dL;
         int high = (int) (mixedKey >>> 32);
         int middle = (int) (mixedKey << 32 >>> 48);
         int low = (int) (mixedKey << 48 >>> 48);
         int length = text.length();
         boolean flag = BridgeException.escapeFlag();
         int index = 0;

         while (index < length) {
            char c = text.charAt(index);
            Object[] arguments = ReflectiveAccess.args(c, high, (short) middle, low);
            Method method = ReflectiveAccess.method(-8848524453162593596L, key);
            String entityName;
            try {
               entityName = (String) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (!flag) {
               writer.write(59);
               break;
            }
            if (entityName == null) {
               if (key < 0L) {
                  if (c == 0) {
                     break;
                  }
                  continue;
               }
               if (key > 0L) {
                  if (c > 127) {
                     // numeric character reference
                     int codePoint = text.codePointAt(index);
                     writer.write(lookupString(1072676880 - (char) -17993, 1072676880 - 30697, (int) key));
                     writer.write(Integer.toString(codePoint, 10));
                     writer.write(59);
                     index += Character.charCount(codePoint) - 1;
                  } else {
                     writer.write(c);
                  }
                  index++;
                  continue;
               }
               if (c != 0) {
                  index++;
                  continue;
               }
            }
            writer.write(38);
            writer.write(entityName);
            writer.write(59);
            index++;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public String unescape(String text, long key) {
      try {
         long writerKey = key ^ 0x7e8e8936e728L;
         int firstAmpersand = text.indexOf(38);
         if (firstAmpersand < 0) {
            return text;
         }
         Object[] arguments = ReflectiveAccess.args(text);
         Method method = ReflectiveAccess.method(-5925581043231463113L, key);
         StringWriter writer;
         try {
            writer = (StringWriter) method.invoke(this, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         try {
            Object[] writeArguments = ReflectiveAccess.args(writer, text, writerKey, firstAmpersand);
            Method writeMethod = ReflectiveAccess.method(-5925430794907515440L, key);
            try {
               writeMethod.invoke(this, writeArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (IOException e) {
            // ignored
         }
         return writer.toString();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private StringWriter createWriter(String text) {
      return new StringWriter((int) (text.length() + text.length() * 0.1));
   }

   private void writeUnescaped(Writer writer, String text, long key, int firstAmpersand) throws IOException {
      try {
         long nameKey = key ^ 0x3439dbe4a47fL;
         writer.write(text, 0, firstAmpersand);
         boolean flag = BridgeException.unescapeFlag();
         int length = text.length();
         int index = firstAmpersand;

         while (index < length) {
            char c = text.charAt(index);
            int nameStart;
            if (key <= 0L) {
               nameStart = c;
            } else if (flag) {
               nameStart = c + 38;
            } else if (c == 38) {
               nameStart = index + 1;
            } else {
               writer.write(c);
               index++;
               continue;
            }
            int semicolon = text.indexOf(59, nameStart);
            if (key > 0L && !flag) {
               if (semicolon == -1) {
                  writer.write(c);
                  index++;
                  continue;
               }
               // another '&' before the ';' means this one starts no reference
               int nextAmpersand = text.indexOf(38, index + 1);
               if (nextAmpersand != -1 && nextAmpersand < semicolon) {
                  writer.write(c);
                  index++;
                  continue;
               }
            } else if (key <= 0L && semicolon == (flag ? 1 : 0)) {
               writer.write(c);
               if (flag) {
                  break;
               }
               continue;
            }
            String entityContent = text.substring(nameStart, semicolon);
            int entityValue = -1;
            int contentLength = entityContent.length();
            if (!flag && contentLength > 0) {
               char first = entityContent.charAt(0);
               if (key < 0L) {
                  entityValue = first;
               } else if (first == 35) {
                  if (contentLength > 1) {
                     char second = entityContent.charAt(1);
                     try {
                        switch (second) {
                           case 88:
                           case 120:
                              entityValue = Integer.parseInt(entityContent.substring(2), 16);
                              break;
                           default:
                              entityValue = Integer.parseInt(entityContent.substring(1), 10);
                              break;
                        }
                        if (entityValue > (key > 0L ? 65535 : 0)) {
                           entityValue = -1;
                        }
                     } catch (NumberFormatException e) {
                        entityValue = -1;
                     }
                  }
               } else {
                  Object[] arguments = ReflectiveAccess.args(entityContent, nameKey);
                  Method method = ReflectiveAccess.method(5399065966706118688L, key);
                  try {
                     entityValue = (Integer) method.invoke(this, arguments);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            }
            if (!flag && entityValue == -1) {
               // unknown reference is copied unchanged
               writer.write(38);
               writer.write(entityContent);
               writer.write(59);
               if (key <= 0L) {
                  continue;
               }
               index = semicolon;
            } else {
               writer.write(entityValue);
               index = semicolon;
               if (key <= 0L) {
                  if (flag) {
                     break;
                  }
                  continue;
               }
               if (flag) {
                  writer.write(c);
                  index++;
                  break;
               }
            }
            index++;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static String lookupString(int id, int salt, int key) {
      int index = (id ^ key ^ 0xffff8608) & 0xffff;
      if (stringCache[index] == null) {
         char[] chars = strings[index].toCharArray();
         int seed;
         switch (chars[0] & 0xff) {
            case 0:
               seed = 42;
               break;
            case 1:
               seed = 246;
               break;
            case 2:
               seed = 134;
               break;
            case 3:
               seed = 88;
               break;
            case 4:
               seed = 224;
               break;
            case 5:
               seed = 205;
               break;
            case 6:
               seed = 248;
               break;
            case 7:
               seed = 138;
               break;
            case 8:
               seed = 148;
               break;
            case 9:
               seed = 179;
               break;
            case 10:
               seed = 153;
               break;
            case 11:
               seed = 82;
               break;
            case 12:
               seed = 210;
               break;
            case 13:
               seed = 122;
               break;
            case 14:
               seed = 215;
               break;
            case 15:
               seed = 97;
               break;
            case 16:
               seed = 70;
               break;
            case 17:
               seed = 220;
               break;
            case 18:
               seed = 147;
               break;
            case 19:
               seed = 166;
               break;
            case 20:
               seed = 1;
               break;
            case 21:
               seed = 14;
               break;
            case 22:
               seed = 30;
               break;
            case 23:
               seed = 100;
               break;
            case 24:
               seed = 62;
               break;
            case 25:
               seed = 76;
               break;
            case 26:
               seed = 218;
               break;
            case 27:
               seed = 242;
               break;
            case 28:
               seed = 221;
               break;
            case 29:
               seed = 154;
               break;
            case 30:
               seed = 214;
               break;
            case 31:
               seed = 175;
               break;
            case 32:
               seed = 102;
               break;
            case 33:
               seed = 3;
               break;
            case 34:
               seed = 80;
               break;
            case 35:
               seed = 46;
               break;
            case 36:
               seed = 165;
               break;
            case 37:
               seed = 61;
               break;
            case 38:
               seed = 27;
               break;
            case 39:
               seed = 225;
               break;
            case 40:
               seed = 112;
               break;
            case 41:
               seed = 169;
               break;
            case 42:
               seed = 128;
               break;
            case 43:
               seed = 162;
               break;
            case 44:
               seed = 230;
               break;
            case 45:
               seed = 241;
               break;
            case 46:
               seed = 186;
               break;
            case 47:
               seed = 60;
               break;
            case 48:
               seed = 180;
               break;
            case 49:
               seed = 81;
               break;
            case 50:
               seed = 12;
               break;
            case 51:
               seed = 194;
               break;
            case 52:
               seed = 213;
               break;
            case 53:
               seed = 37;
               break;
            case 54:
               seed = 150;
               break;
            case 55:
               seed = 171;
               break;
            case 56:
               seed = 247;
               break;
            case 57:
               seed = 207;
               break;
            case 58:
               seed = 191;
               break;
            case 59:
               seed = 170;
               break;
            case 60:
               seed = 145;
               break;
            case 61:
               seed = 131;
               break;
            case 62:
               seed = 195;
               break;
            case 63:
               seed = 45;
               break;
            case 64:
               seed = 89;
               break;
            case 65:
               seed = 86;
               break;
            case 66:
               seed = 228;
               break;
            case 67:
               seed = 164;
               break;
            case 68:
               seed = 16;
               break;
            case 69:
               seed = 193;
               break;
            case 70:
               seed = 67;
               break;
            case 71:
               seed = 143;
               break;
            case 72:
               seed = 92;
               break;
            case 73:
               seed = 149;
               break;
            case 74:
               seed = 144;
               break;
            case 75:
               seed = 238;
               break;
            case 76:
               seed = 187;
               break;
            case 77:
               seed = 250;
               break;
            case 78:
               seed = 17;
               break;
            case 79:
               seed = 18;
               break;
            case 80:
               seed = 15;
               break;
            case 81:
               seed = 198;
               break;
            case 82:
               seed = 192;
               break;
            case 83:
               seed = 72;
               break;
            case 84:
               seed = 158;
               break;
            case 85:
               seed = 5;
               break;
            case 86:
               seed = 26;
               break;
            case 87:
               seed = 140;
               break;
            case 88:
               seed = 120;
               break;
            case 89:
               seed = 98;
               break;
            case 90:
               seed = 239;
               break;
            case 91:
               seed = 53;
               break;
            case 92:
               seed = 219;
               break;
            case 93:
               seed = 55;
               break;
            case 94:
               seed = 106;
               break;
            case 95:
               seed = 124;
               break;
            case 96:
               seed = 116;
               break;
            case 97:
               seed = 36;
               break;
            case 98:
               seed = 96;
               break;
            case 99:
               seed = 66;
               break;
            case 100:
               seed = 176;
               break;
            case 101:
               seed = 107;
               break;
            case 102:
               seed = 183;
               break;
            case 103:
               seed = 40;
               break;
            case 104:
               seed = 167;
               break;
            case 105:
               seed = 90;
               break;
            case 106:
               seed = 173;
               break;
            case 107:
               seed = 156;
               break;
            case 108:
               seed = 168;
               break;
            case 109:
               seed = 125;
               break;
            case 110:
               seed = 87;
               break;
            case 111:
               seed = 209;
               break;
            case 112:
               seed = 155;
               break;
            case 113:
               seed = 71;
               break;
            case 114:
               seed = 223;
               break;
            case 115:
               seed = 177;
               break;
            case 116:
               seed = 31;
               break;
            case 117:
               seed = 77;
               break;
            case 118:
               seed = 49;
               break;
            case 119:
               seed = 74;
               break;
            case 120:
               seed = 0;
               break;
            case 121:
               seed = 123;
               break;
            case 122:
               seed = 141;
               break;
            case 123:
               seed = 119;
               break;
            case 124:
               seed = 38;
               break;
            case 125:
               seed = 190;
               break;
            case 126:
               seed = 84;
               break;
            case 127:
               seed = 253;
               break;
            case 128:
               seed = 43;
               break;
            case 129:
               seed = 136;
               break;
            case 130:
               seed = 19;
               break;
            case 131:
               seed = 59;
               break;
            case 132:
               seed = 83;
               break;
            case 133:
               seed = 199;
               break;
            case 134:
               seed = 130;
               break;
            case 135:
               seed = 21;
               break;
            case 136:
               seed = 115;
               break;
            case 137:
               seed = 94;
               break;
            case 138:
               seed = 157;
               break;
            case 139:
               seed = 35;
               break;
            case 140:
               seed = 91;
               break;
            case 141:
               seed = 212;
               break;
            case 142:
               seed = 245;
               break;
            case 143:
               seed = 204;
               break;
            case 144:
               seed = 142;
               break;
            case 145:
               seed = 10;
               break;
            case 146:
               seed = 52;
               break;
            case 147:
               seed = 29;
               break;
            case 148:
               seed = 231;
               break;
            case 149:
               seed = 47;
               break;
            case 150:
               seed = 54;
               break;
            case 151:
               seed = 249;
               break;
            case 152:
               seed = 85;
               break;
            case 153:
               seed = 152;
               break;
            case 154:
               seed = 101;
               break;
            case 155:
               seed = 121;
               break;
            case 156:
               seed = 9;
               break;
            case 157:
               seed = 127;
               break;
            case 158:
               seed = 255;
               break;
            case 159:
               seed = 25;
               break;
            case 160:
               seed = 161;
               break;
            case 161:
               seed = 227;
               break;
            case 162:
               seed = 118;
               break;
            case 163:
               seed = 135;
               break;
            case 164:
               seed = 233;
               break;
            case 165:
               seed = 58;
               break;
            case 166:
               seed = 20;
               break;
            case 167:
               seed = 160;
               break;
            case 168:
               seed = 78;
               break;
            case 169:
               seed = 252;
               break;
            case 170:
               seed = 236;
               break;
            case 171:
               seed = 163;
               break;
            case 172:
               seed = 132;
               break;
            case 173:
               seed = 222;
               break;
            case 174:
               seed = 28;
               break;
            case 175:
               seed = 8;
               break;
            case 176:
               seed = 41;
               break;
            case 177:
               seed = 197;
               break;
            case 178:
               seed = 105;
               break;
            case 179:
               seed = 99;
               break;
            case 180:
               seed = 110;
               break;
            case 181:
               seed = 65;
               break;
            case 182:
               seed = 159;
               break;
            case 183:
               seed = 103;
               break;
            case 184:
               seed = 174;
               break;
            case 185:
               seed = 172;
               break;
            case 186:
               seed = 229;
               break;
            case 187:
               seed = 182;
               break;
            case 188:
               seed = 232;
               break;
            case 189:
               seed = 226;
               break;
            case 190:
               seed = 206;
               break;
            case 191:
               seed = 117;
               break;
            case 192:
               seed = 114;
               break;
            case 193:
               seed = 201;
               break;
            case 194:
               seed = 237;
               break;
            case 195:
               seed = 185;
               break;
            case 196:
               seed = 234;
               break;
            case 197:
               seed = 64;
               break;
            case 198:
               seed = 93;
               break;
            case 199:
               seed = 109;
               break;
            case 200:
               seed = 24;
               break;
            case 201:
               seed = 108;
               break;
            case 202:
               seed = 51;
               break;
            case 203:
               seed = 216;
               break;
            case 204:
               seed = 13;
               break;
            case 205:
               seed = 208;
               break;
            case 206:
               seed = 137;
               break;
            case 207:
               seed = 44;
               break;
            case 208:
               seed = 196;
               break;
            case 209:
               seed = 63;
               break;
            case 210:
               seed = 151;
               break;
            case 211:
               seed = 129;
               break;
            case 212:
               seed = 251;
               break;
            case 213:
               seed = 139;
               break;
            case 214:
               seed = 32;
               break;
            case 215:
               seed = 39;
               break;
            case 216:
               seed = 211;
               break;
            case 217:
               seed = 2;
               break;
            case 218:
               seed = 181;
               break;
            case 219:
               seed = 235;
               break;
            case 220:
               seed = 23;
               break;
            case 221:
               seed = 56;
               break;
            case 222:
               seed = 95;
               break;
            case 223:
               seed = 184;
               break;
            case 224:
               seed = 33;
               break;
            case 225:
               seed = 68;
               break;
            case 226:
               seed = 22;
               break;
            case 227:
               seed = 202;
               break;
            case 228:
               seed = 178;
               break;
            case 229:
               seed = 203;
               break;
            case 230:
               seed = 50;
               break;
            case 231:
               seed = 200;
               break;
            case 232:
               seed = 243;
               break;
            case 233:
               seed = 11;
               break;
            case 234:
               seed = 254;
               break;
            case 235:
               seed = 244;
               break;
            case 236:
               seed = 73;
               break;
            case 237:
               seed = 75;
               break;
            case 238:
               seed = 48;
               break;
            case 239:
               seed = 69;
               break;
            case 240:
               seed = 217;
               break;
            case 241:
               seed = 6;
               break;
            case 242:
               seed = 146;
               break;
            case 243:
               seed = 4;
               break;
            case 244:
               seed = 79;
               break;
            case 245:
               seed = 113;
               break;
            case 246:
               seed = 133;
               break;
            case 247:
               seed = 188;
               break;
            case 248:
               seed = 34;
               break;
            case 249:
               seed = 126;
               break;
            case 250:
               seed = 189;
               break;
            case 251:
               seed = 7;
               break;
            case 252:
               seed = 57;
               break;
            case 253:
               seed = 240;
               break;
            case 254:
               seed = 111;
               break;
            default:
               seed = 104;
               break;
         }
         int mixed = salt ^ key;
         int evenKey = (mixed & 0xff) - seed;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - seed;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // even and odd positions use separate rolling keys
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         stringCache[index] = new String(chars).intern();
      }
      return stringCache[index];
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
