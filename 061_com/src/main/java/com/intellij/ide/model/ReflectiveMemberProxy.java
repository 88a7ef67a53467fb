package com.intellij.ide.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

import com.intellij.guard.access.failure.AccessFailure;

class ReflectiveMemberProxy implements MemberAccessor {
  final ProductProperty[] properties;
  final ProductProperty productCode;
  private int index;
  private int refCount;
  private boolean initialized;
  private final Object[] values;

  ReflectiveMemberProxy(ProductProperty[] properties, long key, ProductProperty productCode) {
    try {
      this.properties = properties;
      this.productCode = productCode;
      this.values = new Object[((ProductProperty[]) ReflectionHelper.field(9206731240468526238L, key).get(this)).length];
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  Object getValue(long key) {
    try {
      int primary = FeatureFlags.isPrimaryMode() ? 1 : 0;
      int state = ReflectionHelper.field(8927331033789797810L, key).getBoolean(this) ? 1 : 0;
      int expected = primary;
      if (key >= 0L) {
        if (primary == 0) {
          if (state == 0) {
            return null;
          }
          if (key <= 0L) {
            return (Object[]) (Object) this;
          }
          state = ((Object[]) ReflectionHelper.field(8927286047966705327L, key).get(this)).length;
        }
        expected = 1;
      }

      // A single stored value is returned on its own, otherwise the whole array
      if (state == expected) {
        return ((Object[]) ReflectionHelper.field(8927286047966705327L, key).get(this))[0];
      }
      return (Object[]) ReflectionHelper.field(8927286047966705327L, key).get(this);
    } catch (AccessFailure failure) {
      throw wrapFailure(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean setValue(String productCode, long key, String value) {
    try {
      int secondary = FeatureFlags.isSecondaryMode() ? 1 : 0;
      int state = ReflectionHelper.field(-5819555910212086964L, key).getInt(this);
      int expected = secondary;
      if (key >= 0L) {
        if (secondary == 0) {
          return (state & 1) != 0;
        }
        expected = 1;
      }
      if (state != expected || productCode == null) {
        return true;
      }

      state = ReflectionHelper.field(-5819606492589935884L, key).getInt(this);
      if (secondary == 0) {
        return (state & 1) != 0;
      }
      if (state != 2) {
        return true;
      }

      if (productCode.equals(decode(285863670 - (char) -21389, -285863670 - -(char) -22233, (int) key))) {
        Object owner = ReflectionHelper.field(-5822216121955504186L, key).get(this);
        Object[] arguments = ReflectionHelper.arguments(value);
        Method matcher = ReflectionHelper.method(-6269429492682386240L, key);
        boolean matches;
        try {
          matches = ((Boolean) matcher.invoke(owner, arguments)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) {
          ReflectionHelper.field(-5819699257668189846L, key).setBoolean(this, true);
        }
      }

      // Store the value for every property that matches the product code
      for (int position = 0;
           position < ((ProductProperty[]) ReflectionHelper.field(-5819322545465990041L, key).get(this)).length;
           position++) {
        Object result = (ProductProperty[]) ReflectionHelper.field(-5819322545465990041L, key).get(this);
        if (key > 0L) {
          ProductProperty property = ((ProductProperty[]) result)[position];
          Object[] arguments = ReflectionHelper.arguments(productCode);
          Method matcher = ReflectionHelper.method(-6269429492682386240L, key);
          try {
            result = matcher.invoke(property, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (((Boolean) result).booleanValue()) {
          ((Object[]) ReflectionHelper.field(-5819757643789311369L, key).get(this))[position] = value;
        }
      }
      return true;
    } catch (AccessFailure failure) {
      throw wrapFailure(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean acquire(long key, String productCode) {
    try {
      boolean primary = FeatureFlags.isPrimaryMode();
      boolean matches = decode(774492630 + (char) -2885, -774492630 + -(char) -10444, (int) key).equals(productCode);
      if (primary) {
        return matches;
      }
      if (!matches) {
        return false;
      }

      int count = ReflectionHelper.field(3111881676023338847L, key).getInt(this) + 1;
      ReflectionHelper.field(3111881676023338847L, key).setInt(this, count);
      return true;
    } catch (AccessFailure failure) {
      throw wrapFailure(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean release(long key, String productCode) {
    try {
      boolean primary = FeatureFlags.isPrimaryMode();
      boolean matches = decode(411035520 - (char) -25816, 411035520 - (char) -24706, (int) key).equals(productCode);
      if (primary) {
        return matches;
      }
      if (!matches) {
        return true;
      }

      int count = ReflectionHelper.field(-6780737855426749035L, key).getInt(this) - 1;
      ReflectionHelper.field(-6780737855426749035L, key).setInt(this, count);
      return true;
    } catch (AccessFailure failure) {
      throw wrapFailure(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean checkState(char id, int status, String productCode, short time) {
    try {
      long key = (long) id << 48 | (long) status << 32 >>> 16 | (long) time << 48 >>> 48;
      boolean secondary = FeatureFlags.isSecondaryMode();
      if (secondary) {
        int count = ReflectionHelper.field(5499072261870735768L, key).getInt(this) + 1;
        ReflectionHelper.field(5499072261870735768L, key).setInt(this, count);
        if (productCode != null) {
          return false;
        }
      }

      int current = ReflectionHelper.field(5499162425579302944L, key).getInt(this);
      int limit = 1;
      if (secondary) {
        if (current > limit) {
          return false;
        }
        current = ReflectionHelper.field(5499072261870735768L, key).getInt(this);
        limit = 2;
      }
      return current <= limit;
    } catch (AccessFailure failure) {
      throw wrapFailure(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean reset(@Nullable long key, @Nullable String productCode) {
    try {
      boolean primary = FeatureFlags.isPrimaryMode();
      int outcome;
      try {
        outcome = 1;
        if (productCode == null) {
          int owner = ReflectionHelper.field(-2740791226599479930L, key).getInt(this);
          if (primary) {
            outcome = owner;
          } else if (owner == 1 && ReflectionHelper.field(-2740841799306066882L, key).getInt(this) == 2) {
            if (ReflectionHelper.field(-2740917532220573792L, key).getBoolean(this)) {
              outcome = 0;
            } else {
              for (int position = 0;
                   position < ((Object[]) ReflectionHelper.field(-2740975711646018371L, key).get(this)).length;
                   position++) {
                ((Object[]) ReflectionHelper.field(-2740975711646018371L, key).get(this))[position] = null;
                if (key <= 0L) {
                  return false;
                }
              }
            }
          }
        }
      } catch (Throwable e) {
        int depth = ReflectionHelper.field(-2740841799306066882L, key).getInt(this) - 1;
        ReflectionHelper.field(-2740841799306066882L, key).setInt(this, depth);
        throw e;
      }

      int depth = ReflectionHelper.field(-2740841799306066882L, key).getInt(this) - 1;
      ReflectionHelper.field(-2740841799306066882L, key).setInt(this, depth);
      return (outcome & 1) != 0;
    } catch (AccessFailure failure) {
      throw wrapFailure(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static AccessFailure wrapFailure(AccessFailure failure) {
    return failure;
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes an entry of the string table once and caches the result
  private static String decode(int selector, int seed, int key) {
    int slot = (selector ^ key ^ 0xffffe918) & '\uffff';
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 255) {
        case 0:
          shift = 222;
          break;
        case 1:
          shift = 143;
          break;
        case 2:
          shift = 52;
          break;
        case 3:
          shift = 26;
          break;
        case 4:
          shift = 130;
          break;
        case 5:
          shift = 9;
          break;
        case 6:
          shift = 218;
          break;
        case 7:
          shift = 244;
          break;
        case 8:
          shift = 231;
          break;
        case 9:
          shift = 157;
          break;
        case 10:
          shift = 79;
          break;
        case 11:
          shift = 96;
          break;
        case 12:
          shift = 90;
          break;
        case 13:
          shift = 119;
          break;
        case 14:
          shift = 213;
          break;
        case 15:
          shift = 22;
          break;
        case 16:
          shift = 247;
          break;
        case 17:
          shift = 95;
          break;
        case 18:
          shift = 183;
          break;
        case 19:
          shift = 227;
          break;
        case 20:
          shift = 230;
          break;
        case 21:
          shift = 98;
          break;
        case 22:
          shift = 63;
          break;
        case 23:
          shift = 152;
          break;
        case 24:
          shift = 194;
          break;
        case 25:
          shift = 179;
          break;
        case 26:
          shift = 225;
          break;
        case 27:
          shift = 209;
          break;
        case 28:
          shift = 149;
          break;
        case 29:
          shift = 105;
          break;
        case 30:
          shift = 136;
          break;
        case 31:
          shift = 31;
          break;
        case 32:
          shift = 142;
          break;
        case 33:
          shift = 77;
          break;
        case 34:
          shift = 180;
          break;
        case 35:
          shift = 192;
          break;
        case 36:
          shift = 122;
          break;
        case 37:
          shift = 174;
          break;
        case 38:
          shift = 109;
          break;
        case 39:
          shift = 69;
          break;
        case 40:
          shift = 164;
          break;
        case 41:
          shift = 204;
          break;
        case 42:
          shift = 68;
          break;
        case 43:
          shift = 11;
          break;
        case 44:
          shift = 252;
          break;
        case 45:
          shift = 60;
          break;
        case 46:
          shift = 255;
          break;
        case 47:
          shift = 49;
          break;
        case 48:
          shift = 67;
          break;
        case 49:
          shift = 20;
          break;
        case 50:
          shift = 36;
          break;
        case 51:
          shift = 232;
          break;
        case 52:
          shift = 155;
          break;
        case 53:
          shift = 165;
          break;
        case 54:
          shift = 163;
          break;
        case 55:
          shift = 226;
          break;
        case 56:
          shift = 51;
          break;
        case 57:
          shift = 177;
          break;
        case 58:
          shift = 188;
          break;
        case 59:
          shift = 198;
          break;
        case 60:
          shift = 131;
          break;
        case 61:
          shift = 1;
          break;
        case 62:
          shift = 202;
          break;
        case 63:
          shift = 78;
          break;
        case 64:
          shift = 185;
          break;
        case 65:
          shift = 39;
          break;
        case 66:
          shift = 148;
          break;
        case 67:
          shift = 245;
          break;
        case 68:
          shift = 205;
          break;
        case 69:
          shift = 221;
          break;
        case 70:
          shift = 111;
          break;
        case 71:
          shift = 106;
          break;
        case 72:
          shift = 173;
          break;
        case 73:
          shift = 140;
          break;
        case 74:
          shift = 99;
          break;
        case 75:
          shift = 101;
          break;
        case 76:
          shift = 132;
          break;
        case 77:
          shift = 44;
          break;
        case 78:
          shift = 201;
          break;
        case 79:
          shift = 167;
          break;
        case 80:
          shift = 171;
          break;
        case 81:
          shift = 0;
          break;
        case 82:
          shift = 246;
          break;
        case 83:
          shift = 199;
          break;
        case 84:
          shift = 108;
          break;
        case 85:
          shift = 54;
          break;
        case 86:
          shift = 61;
          break;
        case 87:
          shift = 58;
          break;
        case 88:
          shift = 214;
          break;
        case 89:
          shift = 153;
          break;
        case 90:
          shift = 6;
          break;
        case 91:
          shift = 151;
          break;
        case 92:
          shift = 117;
          break;
        case 93:
          shift = 15;
          break;
        case 94:
          shift = 13;
          break;
        case 95:
          shift = 8;
          break;
        case 96:
          shift = 17;
          break;
        case 97:
          shift = 141;
          break;
        case 98:
          shift = 107;
          break;
        case 99:
          shift = 162;
          break;
        case 100:
          shift = 208;
          break;
        case 101:
          shift = 138;
          break;
        case 102:
          shift = 12;
          break;
        case 103:
          shift = 158;
          break;
        case 104:
          shift = 196;
          break;
        case 105:
          shift = 220;
          break;
        case 106:
          shift = 100;
          break;
        case 107:
          shift = 7;
          break;
        case 108:
          shift = 24;
          break;
        case 109:
          shift = 23;
          break;
        case 110:
          shift = 41;
          break;
        case 111:
          shift = 18;
          break;
        case 112:
          shift = 170;
          break;
        case 113:
          shift = 223;
          break;
        case 114:
          shift = 94;
          break;
        case 115:
          shift = 38;
          break;
        case 116:
          shift = 139;
          break;
        case 117:
          shift = 2;
          break;
        case 118:
          shift = 175;
          break;
        case 119:
          shift = 76;
          break;
        case 120:
          shift = 115;
          break;
        case 121:
          shift = 229;
          break;
        case 122:
          shift = 235;
          break;
        case 123:
          shift = 195;
          break;
        case 124:
          shift = 50;
          break;
        case 125:
          shift = 48;
          break;
        case 126:
          shift = 64;
          break;
        case 127:
          shift = 84;
          break;
        case 128:
          shift = 59;
          break;
        case 129:
          shift = 234;
          break;
        case 130:
          shift = 53;
          break;
        case 131:
          shift = 70;
          break;
        case 132:
          shift = 178;
          break;
        case 133:
          shift = 125;
          break;
        case 134:
          shift = 156;
          break;
        case 135:
          shift = 34;
          break;
        case 136:
          shift = 3;
          break;
        case 137:
          shift = 65;
          break;
        case 138:
          shift = 74;
          break;
        case 139:
          shift = 14;
          break;
        case 140:
          shift = 254;
          break;
        case 141:
          shift = 176;
          break;
        case 142:
          shift = 47;
          break;
        case 143:
          shift = 56;
          break;
        case 144:
          shift = 146;
          break;
        case 145:
          shift = 249;
          break;
        case 146:
          shift = 219;
          break;
        case 147:
          shift = 243;
          break;
        case 148:
          shift = 216;
          break;
        case 149:
          shift = 43;
          break;
        case 150:
          shift = 124;
          break;
        case 151:
          shift = 217;
          break;
        case 152:
          shift = 240;
          break;
        case 153:
          shift = 55;
          break;
        case 154:
          shift = 82;
          break;
        case 155:
          shift = 137;
          break;
        case 156:
          shift = 10;
          break;
        case 157:
          shift = 83;
          break;
        case 158:
          shift = 57;
          break;
        case 159:
          shift = 237;
          break;
        case 160:
          shift = 86;
          break;
        case 161:
          shift = 186;
          break;
        case 162:
          shift = 110;
          break;
        case 163:
          shift = 116;
          break;
        case 164:
          shift = 184;
          break;
        case 165:
          shift = 5;
          break;
        case 166:
          shift = 212;
          break;
        case 167:
          shift = 134;
          break;
        case 168:
          shift = 91;
          break;
        case 169:
          shift = 104;
          break;
        case 170:
          shift = 207;
          break;
        case 171:
          shift = 81;
          break;
        case 172:
          shift = 168;
          break;
        case 173:
          shift = 42;
          break;
        case 174:
          shift = 30;
          break;
        case 175:
          shift = 239;
          break;
        case 176:
          shift = 75;
          break;
        case 177:
          shift = 200;
          break;
        case 178:
          shift = 71;
          break;
        case 179:
          shift = 40;
          break;
        case 180:
          shift = 102;
          break;
        case 181:
          shift = 241;
          break;
        case 182:
          shift = 88;
          break;
        case 183:
          shift = 147;
          break;
        case 184:
          shift = 92;
          break;
        case 185:
          shift = 236;
          break;
        case 186:
          shift = 159;
          break;
        case 187:
          shift = 150;
          break;
        case 188:
          shift = 250;
          break;
        case 189:
          shift = 187;
          break;
        case 190:
          shift = 145;
          break;
        case 191:
          shift = 32;
          break;
        case 192:
          shift = 21;
          break;
        case 193:
          shift = 191;
          break;
        case 194:
          shift = 29;
          break;
        case 195:
          shift = 210;
          break;
        case 196:
          shift = 123;
          break;
        case 197:
          shift = 127;
          break;
        case 198:
          shift = 238;
          break;
        case 199:
          shift = 203;
          break;
        case 200:
          shift = 16;
          break;
        case 201:
          shift = 89;
          break;
        case 202:
          shift = 27;
          break;
        case 203:
          shift = 154;
          break;
        case 204:
          shift = 62;
          break;
        case 205:
          shift = 45;
          break;
        case 206:
          shift = 248;
          break;
        case 207:
          shift = 160;
          break;
        case 208:
          shift = 93;
          break;
        case 209:
          shift = 182;
          break;
        case 210:
          shift = 253;
          break;
        case 211:
          shift = 189;
          break;
        case 212:
          shift = 172;
          break;
        case 213:
          shift = 85;
          break;
        case 214:
          shift = 133;
          break;
        case 215:
          shift = 113;
          break;
        case 216:
          shift = 80;
          break;
        case 217:
          shift = 206;
          break;
        case 218:
          shift = 190;
          break;
        case 219:
          shift = 135;
          break;
        case 220:
          shift = 228;
          break;
        case 221:
          shift = 197;
          break;
        case 222:
          shift = 251;
          break;
        case 223:
          shift = 128;
          break;
        case 224:
          shift = 87;
          break;
        case 225:
          shift = 211;
          break;
        case 226:
          shift = 97;
          break;
        case 227:
          shift = 161;
          break;
        case 228:
          shift = 181;
          break;
        case 229:
          shift = 224;
          break;
        case 230:
          shift = 72;
          break;
        case 231:
          shift = 73;
          break;
        case 232:
          shift = 215;
          break;
        case 233:
          shift = 66;
          break;
        case 234:
          shift = 37;
          break;
        case 235:
          shift = 46;
          break;
        case 236:
          shift = 28;
          break;
        case 237:
          shift = 4;
          break;
        case 238:
          shift = 233;
          break;
        case 239:
          shift = 121;
          break;
        case 240:
          shift = 242;
          break;
        case 241:
          shift = 126;
          break;
        case 242:
          shift = 114;
          break;
        case 243:
          shift = 193;
          break;
        case 244:
          shift = 103;
          break;
        case 245:
          shift = 166;
          break;
        case 246:
          shift = 144;
          break;
        case 247:
          shift = 112;
          break;
        case 248:
          shift = 19;
          break;
        case 249:
          shift = 120;
          break;
        case 250:
          shift = 25;
          break;
        case 251:
          shift = 169;
          break;
        case 252:
          shift = 35;
          break;
        case 253:
          shift = 129;
          break;
        case 254:
          shift = 33;
          break;
        default:
          shift = 118;
      }

      int mixed = seed ^ key;
      int evenKey = (mixed & 255) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & '\uffff') >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
        }
      }

      decodedStrings[slot] = (new String(chars)).intern();
    }

    return decodedStrings[slot];
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the length-prefixed encoded string table
  static {
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0004';
    int position = -1;

    while (true) {
      ++position;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int charIndex = 0;

      do {
        int mask;
        switch (charIndex % 7) {
          case 0:
            mask = 80;
            break;
          case 1:
            mask = 83;
            break;
          case 2:
            mask = 6;
            break;
          case 3:
            mask = 33;
            break;
          case 4:
            mask = 85;
            break;
          case 5:
            mask = 52;
            break;
          default:
            mask = 24;
        }

        chars[charIndex] = (char) (chars[charIndex] ^ (55 ^ mask));
        ++charIndex;
      } while (charIndex < chars.length);

      strings[count++] = (new String(chars)).intern();
      if ((position += chunkLength) >= packedLength) {
        break;
      }

      chunkLength = packed.charAt(position);
    }

    encodedStrings = strings;
    decodedStrings = new String[3];
  }
}
