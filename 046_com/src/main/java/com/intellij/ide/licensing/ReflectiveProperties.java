package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

class ReflectiveProperties implements PropertyAccess {

  // one value slot per property
  private final Object[] myValues;

  private boolean myEncounteredModification;

  private int myDepth;

  private int myCount;

  final Property[] myProperties;

  final Property productCode;

  private static final String[] ENCODED_STRINGS;

  private static final String[] DECODED_STRINGS;

  // unpacks the obfuscated string constants; each chunk is prefixed by the length of the next one
  static {
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0004';
    int offset = -1;
    outer:
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      int phase = chars.length <= 1 ? 0 : 1;
      while (true) {
        if (phase == 0) {
          int mask;
          switch (pos % 7) {
            case 0:
              mask = 55;
              break;
            case 1:
              mask = 1;
              break;
            case 2:
              mask = 1;
              break;
            case 3:
              mask = 103;
              break;
            case 4:
              mask = 37;
              break;
            case 5:
              mask = 24;
              break;
            default:
              mask = 7;
              break;
          }
          chars[pos] = (char)(chars[pos] ^ (67 ^ mask));
          pos++;
          phase = 1;
          continue;
        }
        if (chars.length <= pos) {
          strings[count++] = new String(chars).intern();
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          ENCODED_STRINGS = strings;
          DECODED_STRINGS = new String[3];
          break outer;
        }
        phase = 0;
      }
    }
  }

  ReflectiveProperties(long base0, Property[] properties, Property productCode) {
    try {
      myProperties = properties;
      this.productCode = productCode;
      myValues = new Object[((Property[])ReflectionHelper.getField(3691248902926817511L, base0).get(this)).length];
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // the three ints are packed into the lookup key of the reflective handles
  Object resolveValue(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      boolean enabled = FeatureFlags.isEnabled();
      Object result;
      done:
      {
        lookup:
        {
          int count;
          check:
          {
            count = ReflectionHelper.getField(-1573191231127487840L, key).getBoolean(this) ? 1 : 0;
            if (!enabled) {
              break check;
            }
            if (count == 0) {
              return null;
            }
            result = this;
            if (keyMid <= 0) {
              break done;
            }
            if (!enabled) {
              break lookup;
            }
            count = ((Object[])ReflectionHelper.getField(-1573137745686148993L, key).get(result)).length;
          }
          if (count == 1) {
            return ((Object[])ReflectionHelper.getField(-1573137745686148993L, key).get(this))[0];
          }
          result = this;
        }
        result = ReflectionHelper.getField(-1573137745686148993L, key).get(result);
      }
      return (Object[])result;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean setProperty(String propertyName, long key, String value) {
    try {
      int enabled = FeatureFlags.isEnabled() ? 1 : 0;
      int state = ReflectionHelper.getField(5822620946302263673L, key).getInt(this);
      int expected = enabled;
      if (key >= 0L) {
        if (expected == 0) {
          return (state & 1) != 0;
        }
        expected = 1;
      }
      if (state != expected || propertyName == null) {
        return true;
      }
      state = ReflectionHelper.getField(5822863226050240634L, key).getInt(this);
      if (enabled == 0) {
        return (state & 1) != 0;
      }
      if (state != 2) {
        return true;
      }

      // a matching name is first checked with a single property before the list
      int index;
      start:
      {
        index = propertyName.equals(decode(862440600 + (char) -26022, -862440600 + -(char) -24276, (int)key)) ? 1 : 0;
        if (enabled == 0) {
          break start;
        }
        if (index != 0) {
          Object target = ReflectionHelper.getField(5822753903262015855L, key).get(this);
          Object[] args = ReflectionHelper.toArgs(value);
          Method matcher = ReflectionHelper.getMethod(6272601168911153929L, key);
          try {
            index = ((Boolean)matcher.invoke(target, args)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (enabled == 0) {
            break start;
          }
          if (index != 0) {
            ReflectionHelper.getField(5823024935327514693L, key).setBoolean(this, true);
          }
        }
        index = 0;
      }

      // store the value in the slot of every property that accepts the name
      do {
        if (index >= ((Property[])ReflectionHelper.getField(5823127833881262865L, key).get(this)).length) {
          break;
        }
        next:
        {
          Object target;
          int slot;
          store:
          {
            target = (Property[])ReflectionHelper.getField(5823127833881262865L, key).get(this);
            if (key >= 0L) {
              slot = index;
              if (enabled == 0) {
                break store;
              }
              Property property = ((Property[])target)[slot];
              Object[] args = ReflectionHelper.toArgs(propertyName);
              Method matcher = ReflectionHelper.getMethod(6272601168911153929L, key);
              try {
                target = matcher.invoke(property, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            state = ((Boolean)target).booleanValue() ? 1 : 0;
            if (enabled == 0) {
              return (state & 1) != 0;
            }
            if (key < 0L) {
              continue;
            }
            if (state == 0) {
              break next;
            }
            target = ReflectionHelper.getField(5822726834609779354L, key).get(this);
            slot = index;
          }
          ((Object[])target)[slot] = value;
        }
        index++;
        state = enabled;
      }
      while (state != 0);
      return true;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean incrementCount(long key, String eventName) {
    try {
      boolean active = FeatureFlags.isActive();
      boolean match = decode(1765119690 - 16042, 1765119690 - 8325, (int)key).equals(eventName);
      if (active) {
        return match;
      }
      if (!match) {
        return false;
      }
      int count = ReflectionHelper.getField(7934590485866569642L, key).getInt(this) + 1;
      ReflectionHelper.getField(7934590485866569642L, key).setInt(this, count);
      return true;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean decrementCount(long key, String eventName) {
    try {
      boolean active = FeatureFlags.isActive();
      boolean match = decode(1522902330 - (char) -5680, 1522902330 - (char) -21833, (int)key).equals(eventName);
      if (active) {
        return match;
      }
      if (!match) {
        return true;
      }
      int count = ReflectionHelper.getField(-8262885181385032477L, key).getInt(this) - 1;
      ReflectionHelper.getField(-8262885181385032477L, key).setInt(this, count);
      return true;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean enterNesting(long key, String eventName) {
    try {
      boolean enabled = FeatureFlags.isEnabled();
      done:
      {
        if (key >= 0L && enabled) {
          int depth = ReflectionHelper.getField(4317795935072455519L, key).getInt(this) + 1;
          ReflectionHelper.getField(4317795935072455519L, key).setInt(this, depth);
          if (eventName != null) {
            break done;
          }
        }
        int level = ReflectionHelper.getField(4317554704045181532L, key).getInt(this);
        int limit = 1;
        if (enabled) {
          if (level > limit) {
            break done;
          }
          level = ReflectionHelper.getField(4317795935072455519L, key).getInt(this);
          if (!enabled) {
            return level != 0;
          }
          limit = 2;
        }
        if (level <= limit) {
          return true;
        }
      }
      return false;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean reset(@Nullable String eventName, long key) {
    try {
      int active = FeatureFlags.isActive() ? 1 : 0;
      int index;
      int result;
      done:
      {
        int outcome;
        decremented:
        {
          refused:
          {
            try {
              check:
              {
                int start;
                clear:
                {
                  zero:
                  {
                    if (eventName != null) {
                      break check;
                    }
                    outcome = ReflectionHelper.getField(-8615539410329945640L, key).getInt(this);
                    if (active != 0) {
                      break decremented;
                    }
                    if (outcome != 1) {
                      break check;
                    }
                    outcome = ReflectionHelper.getField(-8615499148674254629L, key).getInt(this);
                    if (active != 0) {
                      break decremented;
                    }
                    if (outcome != 2) {
                      break check;
                    }
                    start = ReflectionHelper.getField(-8615698104981677852L, key).getBoolean(this) ? 1 : 0;
                    if (active != 0) {
                      break clear;
                    }
                    if (start != 0) {
                      break refused;
                    }
                  }
                  start = 0;
                }

                // cleanup persistent values
                index = start;
                scan:
                while (index < ((Object[])ReflectionHelper.getField(-8615644061183563205L, key).get(this)).length) {
                  ((Object[])ReflectionHelper.getField(-8615644061183563205L, key).get(this))[index] = null;
                  index++;
                  while (true) {
                    result = active;
                    if (key <= 0L) {
                      return (result & 1) != 0;
                    }
                    if (result != 0) {
                      break done;
                    }
                    if (active == 0) {
                      continue scan;
                    }
                    if (key >= 0L) {
                      break scan;
                    }
                  }
                }
              }
              outcome = 1;
              break decremented;
            }
            catch (Throwable e) {
              int level = ReflectionHelper.getField(-8615499148674254629L, key).getInt(this) - 1;
              ReflectionHelper.getField(-8615499148674254629L, key).setInt(this, level);
              throw e;
            }
          }
          boolean cleared = false;
          int level = ReflectionHelper.getField(-8615499148674254629L, key).getInt(this) - 1;
          ReflectionHelper.getField(-8615499148674254629L, key).setInt(this, level);
          return cleared;
        }
        index = outcome;
        int level = ReflectionHelper.getField(-8615499148674254629L, key).getInt(this) - 1;
        ReflectionHelper.getField(-8615499148674254629L, key).setInt(this, level);
      }
      result = index;
      return (result & 1) != 0;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // decodes a string constant once and caches it
  private static String decode(int index, int mask, int salt) {
    int slot = (index ^ salt ^ 0x329b) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 37;break;
        case 1:
          seed = 49;break;
        case 2:
          seed = 133;break;
        case 3:
          seed = 7;break;
        case 4:
          seed = 182;break;
        case 5:
          seed = 82;break;
        case 6:
          seed = 101;break;
        case 7:
          seed = 68;break;
        case 8:
          seed = 248;break;
        case 9:
          seed = 202;break;
        case 10:
          seed = 220;break;
        case 11:
          seed = 200;break;
        case 12:
          seed = 85;break;
        case 13:
          seed = 10;break;
        case 14:
          seed = 209;break;
        case 15:
          seed = 252;break;
        case 16:
          seed = 210;break;
        case 17:
          seed = 12;break;
        case 18:
          seed = 15;break;
        case 19:
          seed = 208;break;
        case 20:
          seed = 189;break;
        case 21:
          seed = 152;break;
        case 22:
          seed = 56;break;
        case 23:
          seed = 215;break;
        case 24:
          seed = 114;break;
        case 25:
          seed = 13;break;
        case 26:
          seed = 46;break;
        case 27:
          seed = 97;break;
        case 28:
          seed = 50;break;
        case 29:
          seed = 91;break;
        case 30:
          seed = 0;break;
        case 31:
          seed = 128;break;
        case 32:
          seed = 137;break;
        case 33:
          seed = 93;break;
        case 34:
          seed = 199;break;
        case 35:
          seed = 100;break;
        case 36:
          seed = 59;break;
        case 37:
          seed = 17;break;
        case 38:
          seed = 196;break;
        case 39:
          seed = 147;break;
        case 40:
          seed = 81;break;
        case 41:
          seed = 166;break;
        case 42:
          seed = 58;break;
        case 43:
          seed = 67;break;
        case 44:
          seed = 109;break;
        case 45:
          seed = 71;break;
        case 46:
          seed = 65;break;
        case 47:
          seed = 214;break;
        case 48:
          seed = 84;break;
        case 49:
          seed = 54;break;
        case 50:
          seed = 77;break;
        case 51:
          seed = 141;break;
        case 52:
          seed = 89;break;
        case 53:
          seed = 224;break;
        case 54:
          seed = 14;break;
        case 55:
          seed = 145;break;
        case 56:
          seed = 162;break;
        case 57:
          seed = 20;break;
        case 58:
          seed = 183;break;
        case 59:
          seed = 26;break;
        case 60:
          seed = 255;break;
        case 61:
          seed = 41;break;
        case 62:
          seed = 57;break;
        case 63:
          seed = 231;break;
        case 64:
          seed = 2;break;
        case 65:
          seed = 194;break;
        case 66:
          seed = 21;break;
        case 67:
          seed = 177;break;
        case 68:
          seed = 234;break;
        case 69:
          seed = 36;break;
        case 70:
          seed = 125;break;
        case 71:
          seed = 66;break;
        case 72:
          seed = 52;break;
        case 73:
          seed = 212;break;
        case 74:
          seed = 172;break;
        case 75:
          seed = 150;break;
        case 76:
          seed = 102;break;
        case 77:
          seed = 245;break;
        case 78:
          seed = 80;break;
        case 79:
          seed = 43;break;
        case 80:
          seed = 28;break;
        case 81:
          seed = 178;break;
        case 82:
          seed = 110;break;
        case 83:
          seed = 119;break;
        case 84:
          seed = 168;break;
        case 85:
          seed = 61;break;
        case 86:
          seed = 88;break;
        case 87:
          seed = 75;break;
        case 88:
          seed = 22;break;
        case 89:
          seed = 129;break;
        case 90:
          seed = 19;break;
        case 91:
          seed = 104;break;
        case 92:
          seed = 38;break;
        case 93:
          seed = 42;break;
        case 94:
          seed = 163;break;
        case 95:
          seed = 154;break;
        case 96:
          seed = 151;break;
        case 97:
          seed = 30;break;
        case 98:
          seed = 83;break;
        case 99:
          seed = 227;break;
        case 100:
          seed = 179;break;
        case 101:
          seed = 143;break;
        case 102:
          seed = 18;break;
        case 103:
          seed = 51;break;
        case 104:
          seed = 45;break;
        case 105:
          seed = 87;break;
        case 106:
          seed = 35;break;
        case 107:
          seed = 198;break;
        case 108:
          seed = 195;break;
        case 109:
          seed = 207;break;
        case 110:
          seed = 130;break;
        case 111:
          seed = 78;break;
        case 112:
          seed = 229;break;
        case 113:
          seed = 9;break;
        case 114:
          seed = 205;break;
        case 115:
          seed = 44;break;
        case 116:
          seed = 238;break;
        case 117:
          seed = 34;break;
        case 118:
          seed = 251;break;
        case 119:
          seed = 216;break;
        case 120:
          seed = 107;break;
        case 121:
          seed = 99;break;
        case 122:
          seed = 221;break;
        case 123:
          seed = 60;break;
        case 124:
          seed = 73;break;
        case 125:
          seed = 230;break;
        case 126:
          seed = 124;break;
        case 127:
          seed = 76;break;
        case 128:
          seed = 55;break;
        case 129:
          seed = 6;break;
        case 130:
          seed = 90;break;
        case 131:
          seed = 31;break;
        case 132:
          seed = 244;break;
        case 133:
          seed = 240;break;
        case 134:
          seed = 117;break;
        case 135:
          seed = 253;break;
        case 136:
          seed = 254;break;
        case 137:
          seed = 112;break;
        case 138:
          seed = 219;break;
        case 139:
          seed = 138;break;
        case 140:
          seed = 159;break;
        case 141:
          seed = 113;break;
        case 142:
          seed = 241;break;
        case 143:
          seed = 94;break;
        case 144:
          seed = 173;break;
        case 145:
          seed = 148;break;
        case 146:
          seed = 95;break;
        case 147:
          seed = 4;break;
        case 148:
          seed = 223;break;
        case 149:
          seed = 187;break;
        case 150:
          seed = 40;break;
        case 151:
          seed = 115;break;
        case 152:
          seed = 246;break;
        case 153:
          seed = 185;break;
        case 154:
          seed = 64;break;
        case 155:
          seed = 169;break;
        case 156:
          seed = 175;break;
        case 157:
          seed = 69;break;
        case 158:
          seed = 127;break;
        case 159:
          seed = 235;break;
        case 160:
          seed = 96;break;
        case 161:
          seed = 131;break;
        case 162:
          seed = 249;break;
        case 163:
          seed = 188;break;
        case 164:
          seed = 146;break;
        case 165:
          seed = 156;break;
        case 166:
          seed = 167;break;
        case 167:
          seed = 228;break;
        case 168:
          seed = 213;break;
        case 169:
          seed = 8;break;
        case 170:
          seed = 108;break;
        case 171:
          seed = 174;break;
        case 172:
          seed = 92;break;
        case 173:
          seed = 135;break;
        case 174:
          seed = 176;break;
        case 175:
          seed = 225;break;
        case 176:
          seed = 232;break;
        case 177:
          seed = 79;break;
        case 178:
          seed = 192;break;
        case 179:
          seed = 243;break;
        case 180:
          seed = 5;break;
        case 181:
          seed = 123;break;
        case 182:
          seed = 170;break;
        case 183:
          seed = 98;break;
        case 184:
          seed = 139;break;
        case 185:
          seed = 27;break;
        case 186:
          seed = 24;break;
        case 187:
          seed = 16;break;
        case 188:
          seed = 116;break;
        case 189:
          seed = 86;break;
        case 190:
          seed = 193;break;
        case 191:
          seed = 186;break;
        case 192:
          seed = 158;break;
        case 193:
          seed = 250;break;
        case 194:
          seed = 106;break;
        case 195:
          seed = 161;break;
        case 196:
          seed = 218;break;
        case 197:
          seed = 47;break;
        case 198:
          seed = 239;break;
        case 199:
          seed = 121;break;
        case 200:
          seed = 48;break;
        case 201:
          seed = 53;break;
        case 202:
          seed = 204;break;
        case 203:
          seed = 149;break;
        case 204:
          seed = 32;break;
        case 205:
          seed = 33;break;
        case 206:
          seed = 155;break;
        case 207:
          seed = 237;break;
        case 208:
          seed = 63;break;
        case 209:
          seed = 120;break;
        case 210:
          seed = 197;break;
        case 211:
          seed = 29;break;
        case 212:
          seed = 62;break;
        case 213:
          seed = 236;break;
        case 214:
          seed = 11;break;
        case 215:
          seed = 206;break;
        case 216:
          seed = 134;break;
        case 217:
          seed = 3;break;
        case 218:
          seed = 126;break;
        case 219:
          seed = 25;break;
        case 220:
          seed = 181;break;
        case 221:
          seed = 201;break;
        case 222:
          seed = 222;break;
        case 223:
          seed = 144;break;
        case 224:
          seed = 39;break;
        case 225:
          seed = 136;break;
        case 226:
          seed = 184;break;
        case 227:
          seed = 1;break;
        case 228:
          seed = 103;break;
        case 229:
          seed = 217;break;
        case 230:
          seed = 157;break;
        case 231:
          seed = 190;break;
        case 232:
          seed = 118;break;
        case 233:
          seed = 111;break;
        case 234:
          seed = 160;break;
        case 235:
          seed = 191;break;
        case 236:
          seed = 122;break;
        case 237:
          seed = 105;break;
        case 238:
          seed = 164;break;
        case 239:
          seed = 171;break;
        case 240:
          seed = 233;break;
        case 241:
          seed = 72;break;
        case 242:
          seed = 153;break;
        case 243:
          seed = 74;break;
        case 244:
          seed = 165;break;
        case 245:
          seed = 23;break;
        case 246:
          seed = 142;break;
        case 247:
          seed = 140;break;
        case 248:
          seed = 180;break;
        case 249:
          seed = 226;break;
        case 250:
          seed = 132;break;
        case 251:
          seed = 203;break;
        case 252:
          seed = 211;break;
        case 253:
          seed = 242;break;
        case 254:
          seed = 70;break;
        default:
          seed = 247;break;
      }
      int key = mask ^ salt;
      int evenKey = (key & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((key & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // rethrows checked exceptions from reflective access without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

}
