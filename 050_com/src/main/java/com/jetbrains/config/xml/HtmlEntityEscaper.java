package com.jetbrains.config.xml;

import com.intellij.ide.license.ReflectionHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class HtmlEntityEscaper {

  private static final String[][] entityTable;
  private static final String[][] unescapeTable;

  public static final HtmlEntityEscaper INSTANCE;
  EscaperDelegate delegate = new ReflectionAccessor();

  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  static {
    try {
      long key = 88290518424525L;
      long mixed = key ^ 0xff97138831dL;
      int keyHigh = (int) (mixed >>> 32);
      int keyMiddle = (int) (mixed << 32 >>> 48);
      int keyLow = (int) (mixed << 48 >>> 48);

      // unpacks the encoded string table, chunk by chunk
      String[] strings = new String[11];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int chunkLength = 2;
      int chunkKey = 56;
      int position = -1;
      boolean lastPart = false;
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int k = 0;
        do {
          int mask;
          switch (k % 7) {
            case 0:
              mask = 9;
              break;
            case 1:
              mask = 78;
              break;
            case 2:
              mask = 49;
              break;
            case 3:
              mask = 90;
              break;
            case 4:
              mask = 7;
              break;
            case 5:
              mask = 12;
              break;
            default:
              mask = 5;
          }
          chars[k] = (char) (chars[k] ^ (chunkKey ^ mask));
          k++;
        } while (k < chars.length);
        strings[count++] = new String(chars).intern();
        if ((position += chunkLength) < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        if (lastPart) {
          break;
        }
        packed = "";
        packedLength = "".length();
        chunkLength = 4;
        chunkKey = 114;
        position = -1;
        lastPart = true;
      }
      encodedStrings = strings;
      decodedCache = new String[11];

      entityTable = new String[][]{
        {decodeString(-1124282732, -1124271377, (int) key), decodeString(-1124282729, -1124301978, (int) key)}, {
        decodeString(-1124282730, 1124285560, (int) key), decodeString(-1124282735, -1124300745, (int) key)
      }, {decodeString(-1124282736, 1124293539, (int) key), decodeString(-1124282733, 1124287805, (int) key)}, {
        decodeString(-1124282734, 1124301565, (int) key), decodeString(-1124282723, 1124270230, (int) key)
      }};
      unescapeTable = new String[][]{{decodeString(-1124282724, 1124273742, (int) key), decodeString(-1124282721, -1124282216, (int) key)}};

      INSTANCE = new HtmlEntityEscaper();

      // adds both tables through reflective lookups
      Object target = ReflectionHelper.field(-2330223837721825813L, key).get(null);
      Object[] tableArgs = ReflectionHelper.args(keyHigh, keyMiddle,
          (String[][]) ReflectionHelper.field(-2442016778570219693L, key).get(null), keyLow);
      Method addMethod = ReflectionHelper.method(-2441849551840463347L, key);
      try {
        addMethod.invoke(target, tableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object secondTarget = ReflectionHelper.field(-2330223837721825813L, key).get(null);
      Object[] secondTableArgs = ReflectionHelper.args(keyHigh, keyMiddle,
          (String[][]) ReflectionHelper.field(-2441899984766884319L, key).get(null), keyLow);
      Method secondAddMethod = ReflectionHelper.method(-2441849551840463347L, key);
      try {
        secondAddMethod.invoke(secondTarget, secondTableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void addEntities(int keyHigh, int keyMiddle, String[][] entries, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long mixed = key ^ 0x4d7f7414734fL;
      String[][] rows = entries;
      int count = rows.length;

      for (int index = 0; index < count; ++index) {
        String[] entry = rows[index];
        Object[] entryArgs = ReflectionHelper.args(mixed, entry[0], Integer.parseInt(entry[1]));
        Method addMethod = ReflectionHelper.method(6710282446630478752L, key);
        try {
          addMethod.invoke(this, entryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyLow <= 0) {
          return;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void addEntity(long key, String name, int value) {
    try {
      long mixed = key ^ 0x33d180b597e6L;
      Object target = ReflectionHelper.field(3337697336207130457L, key).get(this);
      Object[] entityArgs = ReflectionHelper.args(name, value, mixed);
      Method addMethod = ReflectionHelper.method(3337190047947393051L, key);
      try {
        addMethod.invoke(target, entityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public String entityName(int value, int keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long mixed = key ^ 0x26270415f158L;
      Object target = ReflectionHelper.field(-1379606864106455598L, key).get(this);
      Object[] nameArgs = ReflectionHelper.args(mixed, value);
      Method nameMethod = ReflectionHelper.method(-1379466101911927552L, key);
      try {
        return (String) nameMethod.invoke(target, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public int entityValue(String name, long key) {
    try {
      long mixed = key ^ 0x74c1058bbbd2L;
      Object target = ReflectionHelper.field(3398469026809167393L, key).get(this);
      Object[] valueArgs = ReflectionHelper.args(mixed, name);
      Method valueMethod = ReflectionHelper.method(3398116358523217821L, key);
      try {
        return (Integer) valueMethod.invoke(target, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public String escape(long key, String s) {
    try {
      long mixed = key ^ 0x770f4d75a4f9L;
      Object[] writerArgs = ReflectionHelper.args(s);
      Method writerMethod = ReflectionHelper.method(5838088031032854817L, key);
      StringWriter writer;
      try {
        writer = (StringWriter) writerMethod.invoke(this, writerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        Object[] escapeArgs = ReflectionHelper.args(writer, s, mixed);
        Method escapeMethod = ReflectionHelper.method(5838212368037205592L, key);
        try {
          escapeMethod.invoke(this, escapeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException ignored) {
      }

      return writer.toString();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void writeEscaped(Writer writer, String s, long key) throws IOException {
    try {
      long mixed = key ^ 0x21249c301938L;
      int keyHigh = (int) (mixed >>> 32);
      int keyMiddle = (int) (mixed << 32 >>> 48);
      int keyLow = (int) (mixed << 48 >>> 48);
      int flag = FlowFlags.escapeFlag();
      int length = s.length();

      int index = 0;
      while (index < length) {
        char ch = s.charAt(index);
        Object[] nameArgs = ReflectionHelper.args(ch, keyHigh, keyMiddle, keyLow);
        Method nameMethod = ReflectionHelper.method(-721539168655685093L, key);
        String name;
        try {
          name = (String) nameMethod.invoke(this, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int state;
        if (flag == 0) {
          writer.write(59);
          index++;
          state = flag;
        } else if (name != null) {
          writer.write(38);
          writer.write(name);
          writer.write(59);
          index++;
          state = flag;
        } else if (key < 0L) {
          // stays on the same character
          state = ch;
        } else if (ch > 127) {
          // numeric character reference
          writer.write(decodeString(-289741452, 289756114, (int) key));
          writer.write(Integer.toString(ch, 10));
          writer.write(59);
          index++;
          state = flag;
        } else {
          writer.write(ch);
          state = flag;
          if (key > 0L) {
            index++;
          }
        }

        if (state == 0) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public String unescape(String s, long key) {
    try {
      long mixed = key ^ 0x3e47d03318a7L;
      int firstAmp = s.indexOf(38);
      if (firstAmp < 0) {
        return s;
      }

      Object[] writerArgs = ReflectionHelper.args(s);
      Method writerMethod = ReflectionHelper.method(2541808660299987810L, key);
      StringWriter writer;
      try {
        writer = (StringWriter) writerMethod.invoke(this, writerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        Object[] unescapeArgs = ReflectionHelper.args(writer, mixed, s, firstAmp);
        Method unescapeMethod = ReflectionHelper.method(2541981133195726105L, key);
        try {
          unescapeMethod.invoke(this, unescapeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException ignored) {
      }

      return writer.toString();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private StringWriter createStringWriter(String s) {
    return new StringWriter((int) ((double) s.length() + (double) s.length() * 0.1D));
  }

  private void writeUnescaped(Writer writer, long key, String s, int firstAmp) throws IOException {
    try {
      long mixed = key ^ 0x5880b07514d6L;
      writer.write(s, 0, firstAmp);
      int flag = FlowFlags.unescapeFlag();
      int length = s.length();

      int index = firstAmp;
      while (index < length) {
        char ch = s.charAt(index);
        step:
        {
          int start;
          if (key <= 0L) {
            start = ch;
          } else if (flag != 0) {
            start = ch + 38;
          } else if (ch == 38) {
            start = index + 1;
          } else {
            writer.write(ch);
            index++;
            break step;
          }

          int semicolon = s.indexOf(59, start);
          if (key < 0L || flag == 0) {
            if (semicolon == (key < 0L ? flag : -1)) {
              writer.write(ch);
              if (key >= 0L) {
                index++;
              }
              break step;
            }
            int nextAmp = s.indexOf(38, index + 1);
            if (key >= 0L && nextAmp != -1 && nextAmp < semicolon) {
              // another '&' comes before the ';'
              writer.write(ch);
              index++;
              break step;
            }
          }

          String name = s.substring(start, semicolon);
          int value = -1;
          int nameLength = name.length();
          int probe = value;
          int missing = -1;
          if (flag != 0) {
            probe = nameLength;
          } else if (nameLength > 0) {
            char first = name.charAt(0);
            if (key < 0L) {
              value = first;
              probe = value;
            } else if (first == 35) {
              if (key == 0L) {
                probe = nameLength;
                missing = 1;
              } else if (nameLength > 1) {
                // numeric reference, hexadecimal after 'x' or 'X'
                char second = name.charAt(1);
                try {
                  switch (second) {
                    case 88:
                    case 120:
                      value = Integer.parseInt(name.substring(2), 16);
                      break;
                    default:
                      value = Integer.parseInt(name.substring(1), 10);
                      break;
                  }
                  if (value > 65535) {
                    value = -1;
                  }
                } catch (NumberFormatException e) {
                  value = -1;
                }
                probe = value;
              }
            } else {
              Object[] valueArgs = ReflectionHelper.args(name, mixed);
              Method valueMethod = ReflectionHelper.method(4314579482176808427L, key);
              try {
                value = (Integer) valueMethod.invoke(this, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              probe = value;
            }
          }

          if (probe != missing) {
            writer.write(value);
            index = semicolon;
          } else {
            // unknown entity is copied as written
            writer.write(38);
            writer.write(name);
            writer.write(59);
            if (key > 0L) {
              if (flag != 0) {
                writer.write(value);
              }
              index = semicolon;
            }
          }

          if (key >= 0L) {
            if (flag != 0) {
              writer.write(ch);
            }
            index++;
          }
        }

        if (flag != 0) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String decodeString(int id, int salt, int key) {
    int slot = (id ^ key ^ 0x1558) & 0xffff;
    if (decodedCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      switch (chars[0] & 255) {
        case 0:
          seed = 50;
          break;
        case 1:
          seed = 15;
          break;
        case 2:
          seed = 178;
          break;
        case 3:
          seed = 196;
          break;
        case 4:
          seed = 146;
          break;
        case 5:
          seed = 208;
          break;
        case 6:
          seed = 66;
          break;
        case 7:
          seed = 179;
          break;
        case 8:
          seed = 108;
          break;
        case 9:
          seed = 159;
          break;
        case 10:
          seed = 129;
          break;
        case 11:
          seed = 173;
          break;
        case 12:
          seed = 157;
          break;
        case 13:
          seed = 97;
          break;
        case 14:
          seed = 111;
          break;
        case 15:
          seed = 94;
          break;
        case 16:
          seed = 79;
          break;
        case 17:
          seed = 226;
          break;
        case 18:
          seed = 141;
          break;
        case 19:
          seed = 187;
          break;
        case 20:
          seed = 133;
          break;
        case 21:
          seed = 27;
          break;
        case 22:
          seed = 245;
          break;
        case 23:
          seed = 47;
          break;
        case 24:
          seed = 191;
          break;
        case 25:
          seed = 14;
          break;
        case 26:
          seed = 71;
          break;
        case 27:
          seed = 77;
          break;
        case 28:
          seed = 124;
          break;
        case 29:
          seed = 54;
          break;
        case 30:
          seed = 199;
          break;
        case 31:
          seed = 34;
          break;
        case 32:
          seed = 106;
          break;
        case 33:
          seed = 53;
          break;
        case 34:
          seed = 117;
          break;
        case 35:
          seed = 89;
          break;
        case 36:
          seed = 135;
          break;
        case 37:
          seed = 229;
          break;
        case 38:
          seed = 113;
          break;
        case 39:
          seed = 80;
          break;
        case 40:
          seed = 243;
          break;
        case 41:
          seed = 171;
          break;
        case 42:
          seed = 74;
          break;
        case 43:
          seed = 92;
          break;
        case 44:
          seed = 48;
          break;
        case 45:
          seed = 100;
          break;
        case 46:
          seed = 202;
          break;
        case 47:
          seed = 35;
          break;
        case 48:
          seed = 252;
          break;
        case 49:
          seed = 145;
          break;
        case 50:
          seed = 102;
          break;
        case 51:
          seed = 155;
          break;
        case 52:
          seed = 237;
          break;
        case 53:
          seed = 76;
          break;
        case 54:
          seed = 193;
          break;
        case 55:
          seed = 1;
          break;
        case 56:
          seed = 99;
          break;
        case 57:
          seed = 16;
          break;
        case 58:
          seed = 31;
          break;
        case 59:
          seed = 233;
          break;
        case 60:
          seed = 204;
          break;
        case 61:
          seed = 140;
          break;
        case 62:
          seed = 38;
          break;
        case 63:
          seed = 26;
          break;
        case 64:
          seed = 61;
          break;
        case 65:
          seed = 57;
          break;
        case 66:
          seed = 13;
          break;
        case 67:
          seed = 55;
          break;
        case 68:
          seed = 194;
          break;
        case 69:
          seed = 115;
          break;
        case 70:
          seed = 148;
          break;
        case 71:
          seed = 52;
          break;
        case 72:
          seed = 147;
          break;
        case 73:
          seed = 200;
          break;
        case 74:
          seed = 175;
          break;
        case 75:
          seed = 217;
          break;
        case 76:
          seed = 110;
          break;
        case 77:
          seed = 192;
          break;
        case 78:
          seed = 21;
          break;
        case 79:
          seed = 109;
          break;
        case 80:
          seed = 5;
          break;
        case 81:
          seed = 45;
          break;
        case 82:
          seed = 221;
          break;
        case 83:
          seed = 101;
          break;
        case 84:
          seed = 22;
          break;
        case 85:
          seed = 85;
          break;
        case 86:
          seed = 116;
          break;
        case 87:
          seed = 234;
          break;
        case 88:
          seed = 172;
          break;
        case 89:
          seed = 81;
          break;
        case 90:
          seed = 169;
          break;
        case 91:
          seed = 41;
          break;
        case 92:
          seed = 4;
          break;
        case 93:
          seed = 219;
          break;
        case 94:
          seed = 33;
          break;
        case 95:
          seed = 23;
          break;
        case 96:
          seed = 25;
          break;
        case 97:
          seed = 30;
          break;
        case 98:
          seed = 251;
          break;
        case 99:
          seed = 62;
          break;
        case 100:
          seed = 84;
          break;
        case 101:
          seed = 183;
          break;
        case 102:
          seed = 7;
          break;
        case 103:
          seed = 9;
          break;
        case 104:
          seed = 230;
          break;
        case 105:
          seed = 250;
          break;
        case 106:
          seed = 59;
          break;
        case 107:
          seed = 121;
          break;
        case 108:
          seed = 149;
          break;
        case 109:
          seed = 156;
          break;
        case 110:
          seed = 212;
          break;
        case 111:
          seed = 255;
          break;
        case 112:
          seed = 195;
          break;
        case 113:
          seed = 123;
          break;
        case 114:
          seed = 249;
          break;
        case 115:
          seed = 125;
          break;
        case 116:
          seed = 132;
          break;
        case 117:
          seed = 130;
          break;
        case 118:
          seed = 253;
          break;
        case 119:
          seed = 73;
          break;
        case 120:
          seed = 181;
          break;
        case 121:
          seed = 32;
          break;
        case 122:
          seed = 83;
          break;
        case 123:
          seed = 91;
          break;
        case 124:
          seed = 98;
          break;
        case 125:
          seed = 78;
          break;
        case 126:
          seed = 60;
          break;
        case 127:
          seed = 174;
          break;
        case 128:
          seed = 104;
          break;
        case 129:
          seed = 210;
          break;
        case 130:
          seed = 11;
          break;
        case 131:
          seed = 238;
          break;
        case 132:
          seed = 201;
          break;
        case 133:
          seed = 152;
          break;
        case 134:
          seed = 209;
          break;
        case 135:
          seed = 246;
          break;
        case 136:
          seed = 40;
          break;
        case 137:
          seed = 216;
          break;
        case 138:
          seed = 151;
          break;
        case 139:
          seed = 198;
          break;
        case 140:
          seed = 131;
          break;
        case 141:
          seed = 63;
          break;
        case 142:
          seed = 87;
          break;
        case 143:
          seed = 12;
          break;
        case 144:
          seed = 49;
          break;
        case 145:
          seed = 90;
          break;
        case 146:
          seed = 136;
          break;
        case 147:
          seed = 6;
          break;
        case 148:
          seed = 222;
          break;
        case 149:
          seed = 134;
          break;
        case 150:
          seed = 214;
          break;
        case 151:
          seed = 103;
          break;
        case 152:
          seed = 46;
          break;
        case 153:
          seed = 105;
          break;
        case 154:
          seed = 93;
          break;
        case 155:
          seed = 128;
          break;
        case 156:
          seed = 166;
          break;
        case 157:
          seed = 239;
          break;
        case 158:
          seed = 168;
          break;
        case 159:
          seed = 197;
          break;
        case 160:
          seed = 68;
          break;
        case 161:
          seed = 247;
          break;
        case 162:
          seed = 232;
          break;
        case 163:
          seed = 122;
          break;
        case 164:
          seed = 189;
          break;
        case 165:
          seed = 203;
          break;
        case 166:
          seed = 19;
          break;
        case 167:
          seed = 75;
          break;
        case 168:
          seed = 20;
          break;
        case 169:
          seed = 167;
          break;
        case 170:
          seed = 170;
          break;
        case 171:
          seed = 65;
          break;
        case 172:
          seed = 180;
          break;
        case 173:
          seed = 207;
          break;
        case 174:
          seed = 118;
          break;
        case 175:
          seed = 142;
          break;
        case 176:
          seed = 67;
          break;
        case 177:
          seed = 144;
          break;
        case 178:
          seed = 177;
          break;
        case 179:
          seed = 43;
          break;
        case 180:
          seed = 215;
          break;
        case 181:
          seed = 158;
          break;
        case 182:
          seed = 112;
          break;
        case 183:
          seed = 96;
          break;
        case 184:
          seed = 254;
          break;
        case 185:
          seed = 64;
          break;
        case 186:
          seed = 162;
          break;
        case 187:
          seed = 56;
          break;
        case 188:
          seed = 248;
          break;
        case 189:
          seed = 161;
          break;
        case 190:
          seed = 160;
          break;
        case 191:
          seed = 18;
          break;
        case 192:
          seed = 58;
          break;
        case 193:
          seed = 114;
          break;
        case 194:
          seed = 0;
          break;
        case 195:
          seed = 213;
          break;
        case 196:
          seed = 2;
          break;
        case 197:
          seed = 72;
          break;
        case 198:
          seed = 211;
          break;
        case 199:
          seed = 88;
          break;
        case 200:
          seed = 182;
          break;
        case 201:
          seed = 235;
          break;
        case 202:
          seed = 241;
          break;
        case 203:
          seed = 29;
          break;
        case 204:
          seed = 224;
          break;
        case 205:
          seed = 154;
          break;
        case 206:
          seed = 150;
          break;
        case 207:
          seed = 120;
          break;
        case 208:
          seed = 10;
          break;
        case 209:
          seed = 244;
          break;
        case 210:
          seed = 165;
          break;
        case 211:
          seed = 164;
          break;
        case 212:
          seed = 70;
          break;
        case 213:
          seed = 240;
          break;
        case 214:
          seed = 42;
          break;
        case 215:
          seed = 218;
          break;
        case 216:
          seed = 242;
          break;
        case 217:
          seed = 3;
          break;
        case 218:
          seed = 184;
          break;
        case 219:
          seed = 51;
          break;
        case 220:
          seed = 39;
          break;
        case 221:
          seed = 69;
          break;
        case 222:
          seed = 188;
          break;
        case 223:
          seed = 163;
          break;
        case 224:
          seed = 137;
          break;
        case 225:
          seed = 190;
          break;
        case 226:
          seed = 44;
          break;
        case 227:
          seed = 143;
          break;
        case 228:
          seed = 206;
          break;
        case 229:
          seed = 225;
          break;
        case 230:
          seed = 138;
          break;
        case 231:
          seed = 227;
          break;
        case 232:
          seed = 186;
          break;
        case 233:
          seed = 185;
          break;
        case 234:
          seed = 205;
          break;
        case 235:
          seed = 126;
          break;
        case 236:
          seed = 28;
          break;
        case 237:
          seed = 231;
          break;
        case 238:
          seed = 95;
          break;
        case 239:
          seed = 86;
          break;
        case 240:
          seed = 36;
          break;
        case 241:
          seed = 176;
          break;
        case 242:
          seed = 236;
          break;
        case 243:
          seed = 8;
          break;
        case 244:
          seed = 17;
          break;
        case 245:
          seed = 223;
          break;
        case 246:
          seed = 119;
          break;
        case 247:
          seed = 228;
          break;
        case 248:
          seed = 107;
          break;
        case 249:
          seed = 37;
          break;
        case 250:
          seed = 139;
          break;
        case 251:
          seed = 153;
          break;
        case 252:
          seed = 127;
          break;
        case 253:
          seed = 24;
          break;
        case 254:
          seed = 82;
          break;
        default:
          seed = 220;
      }

      int mixed = salt ^ key;
      int evenDiff;
      int evenKey = (evenDiff = (mixed & 255) - seed) < 0 ? evenDiff + 256 : evenDiff;
      int oddDiff;
      int oddKey = (oddDiff = ((mixed & 0xffff) >>> 8) - seed) < 0 ? oddDiff + 256 : oddDiff;

      for (int k = 0; k < chars.length; ++k) {
        if (k % 2 == 0) {
          chars[k] ^= (char) evenKey;
          evenKey = (chars[k] ^ (evenKey >>> 3 | evenKey << 5)) & 255;
        } else {
          chars[k] ^= (char) oddKey;
          oddKey = (chars[k] ^ (oddKey >>> 3 | oddKey << 5)) & 255;
        }
      }

      decodedCache[slot] = (new String(chars)).intern();
    }

    return decodedCache[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
