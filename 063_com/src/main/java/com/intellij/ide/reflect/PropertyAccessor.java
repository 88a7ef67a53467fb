package com.intellij.ide.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

class PropertyAccessor implements JsonTarget {

  private static final String[] encryptedStrings;
  private static final String[] stringCache;

  // Unpacks the encrypted string table; entries are decoded lazily by decodeString.
  static {
    String[] encodedStrings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0004';
    int offset = -1;
    while (true) {
      offset++;
      char[] charArray = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0: {
            mask = 93;
            break;
          }
          case 1: {
            mask = 57;
            break;
          }
          case 2: {
            mask = 82;
            break;
          }
          case 3: {
            mask = 105;
            break;
          }
          case 4: {
            mask = 14;
            break;
          }
          case 5: {
            mask = 121;
            break;
          }
          default: {
            mask = 60;
            break;
          }
        }
        charArray[pos] = ((char) (charArray[pos] ^ (107 ^ mask)));
        pos++;
      } while (pos < charArray.length);
      encodedStrings[count++] = new String(charArray).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
      } else {
        break;
      }
    }
    encryptedStrings = encodedStrings;
    stringCache = new String[3];
  }

  final JsonHandler[] properties;
  final JsonHandler productCode;
  // The following fields are only accessed reflectively through ReflectionHelper.
  private final Object[] values;
  private int pendingCount;
  private int refCount;
  private boolean active;

  PropertyAccessor(long clientFlags, JsonHandler[] properties, JsonHandler productCode) {
    try {
      this.properties = properties;
      this.productCode = productCode;
      this.values = new Object[((JsonHandler[]) ReflectionHelper.field(-6877503379917806742L, clientFlags).get(this)).length];
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean applyValue(String property, long fingerprint, String text) {
    try {
      int flag = Flags.check() ? 1 : 0;
      int state = ReflectionHelper.field(-6259755792755337056L, fingerprint).getInt(this);
      int expected = flag;
      if (fingerprint > 0L) {
        if (expected == 0) {
          return (state & 1) != 0;
        }
        expected = 1;
      }
      if (state != expected || property == null) {
        return true;
      }
      state = ReflectionHelper.field(-6255777695352069293L, fingerprint).getInt(this);
      if (flag == 0) {
        return (state & 1) != 0;
      }
      if (state != 2) {
        return true;
      }
      if (property.equals(decodeString(793104570 + (char) -15493, 793235640 - (char) -5041, (int) fingerprint))) {
        Object target = ReflectionHelper.field(-6255645556197232128L, fingerprint).get(this);
        Object[] args = ReflectionHelper.args(text);
        Method method = ReflectionHelper.method(-5845389178630036694L, fingerprint);
        boolean accepted;
        try {
          accepted = ((Boolean) method.invoke(target, args)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          ReflectionHelper.field(-6259865304836761838L, fingerprint).setBoolean(this, true);
        }
      }
      int index = 0;
      int result;
      do {
        if (index >= ((JsonHandler[]) ReflectionHelper.field(-6259944772343338300L, fingerprint).get(this)).length) {
          break;
        }
        Object target = (JsonHandler[]) ReflectionHelper.field(-6259944772343338300L, fingerprint).get(this);
        if (fingerprint >= 0L) {
          JsonHandler handler = ((JsonHandler[]) target)[index];
          Object[] args = ReflectionHelper.args(property);
          Method method = ReflectionHelper.method(-5845389178630036694L, fingerprint);
          try {
            target = method.invoke(handler, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        result = ((Boolean) target).booleanValue() ? 1 : 0;
        if (fingerprint <= 0L) {
          continue;
        }
        if (result != 0) {
          target = (Object[]) ReflectionHelper.field(-6259822891679980537L, fingerprint).get(this);
          ((Object[]) target)[index] = text;
        }
        index++;
        result = flag;
      } while (result != 0);
      return true;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean acquire(char active, String property, int pendingCount, char refCount) {
    try {
      long refFlags = (long) active << 48 | (long) pendingCount << 32 >>> 16 | (long) refCount << 48 >>> 48;
      boolean flag = Flags.check();
      boolean matches = decodeString(736744470 + 15346, -736744470 - 21067, (int) refFlags).equals(property);
      if (!flag) {
        return matches;
      }
      if (!matches) {
        return false;
      }
      ReflectionHelper.field(3250704373775555740L, refFlags).setInt(this, ReflectionHelper.field(3250704373775555740L, refFlags).getInt(this) + 1);
      return true;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean clearValues(@Nullable long fingerprint, @Nullable String operation) {
    try {
      boolean flag = Flags.check();
      int status = 1;
      boolean alreadySet = false;
      try {
        if (operation == null) {
          status = ReflectionHelper.field(3377369563452628830L, fingerprint).getInt(this);
          if (flag) {
            if (status == 1) {
              status = ReflectionHelper.field(3373532195018433709L, fingerprint).getInt(this);
              if (status == 2) {
                alreadySet = ReflectionHelper.field(3377224006120313068L, fingerprint).getBoolean(this);
                if (!alreadySet) {
                  int i = 0;
                  while (i < ((Object[]) ReflectionHelper.field(3377302530548491257L, fingerprint).get(this)).length) {
                    ((Object[]) ReflectionHelper.field(3377302530548491257L, fingerprint).get(this))[i] = null;
                    i++;
                    // returns without releasing the counter
                    if (fingerprint <= 0L) {
                      return true;
                    }
                  }
                }
              }
            }
            status = 1;
          }
        }
      } catch (Throwable e) {
        ReflectionHelper.field(3373532195018433709L, fingerprint).setInt(this, ReflectionHelper.field(3373532195018433709L, fingerprint).getInt(this) - 1);
        throw e;
      }
      ReflectionHelper.field(3373532195018433709L, fingerprint).setInt(this, ReflectionHelper.field(3373532195018433709L, fingerprint).getInt(this) - 1);
      if (alreadySet) {
        return false;
      }
      return (status & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isFree(long fingerprint, String operation) {
    try {
      boolean probe = Flags.probe();
      if (fingerprint >= 0L && !probe) {
        ReflectionHelper.field(3592561704562326439L, fingerprint).setInt(this, ReflectionHelper.field(3592561704562326439L, fingerprint).getInt(this) + 1);
        if (operation != null) {
          return false;
        }
      }
      int count = ReflectionHelper.field(3590694669236715604L, fingerprint).getInt(this);
      int limit = 1;
      if (!probe) {
        if (count > limit) {
          return false;
        }
        count = ReflectionHelper.field(3592561704562326439L, fingerprint).getInt(this);
        limit = 2;
      }
      return count <= limit;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean release(String product, long refFlags) {
    try {
      boolean flag = Flags.check();
      boolean matches = decodeString(-1000326240 - 31427, 1000326240 + 18959, (int) refFlags).equals(product);
      if (!flag) {
        return matches;
      }
      if (!matches) {
        return true;
      }
      ReflectionHelper.field(-159069047600280502L, refFlags).setInt(this, ReflectionHelper.field(-159069047600280502L, refFlags).getInt(this) - 1);
      return true;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  Object getValues(char keyHigh, int keyMid, char keyLow) {
    try {
      long fingerprint = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      boolean flag = Flags.check();
      int count = ReflectionHelper.field(-5478270532121424437L, fingerprint).getBoolean(this) ? 1 : 0;
      if (flag) {
        if (count == 0) {
          return null;
        }
        count = ((Object[]) ReflectionHelper.field(-5478175479778345250L, fingerprint).get(this)).length;
      }
      // a single value is returned unwrapped
      if (count == 1) {
        return ((Object[]) ReflectionHelper.field(-5478175479778345250L, fingerprint).get(this))[0];
      }
      return (Object[]) ReflectionHelper.field(-5478175479778345250L, fingerprint).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decodeString(int id, int seed, int salt) {
    int decodeKey = (id ^ salt ^ 0x39b2) & 65535;
    if (stringCache[decodeKey] == null) {
      char[] charArray = encryptedStrings[decodeKey].toCharArray();
      int offset;
      switch (charArray[0] & 255) {
        case 0:
          offset = 219;
          break;
        case 1:
          offset = 165;
          break;
        case 2:
          offset = 224;
          break;
        case 3:
          offset = 142;
          break;
        case 4:
          offset = 182;
          break;
        case 5:
          offset = 171;
          break;
        case 6:
          offset = 21;
          break;
        case 7:
          offset = 26;
          break;
        case 8:
          offset = 191;
          break;
        case 9:
          offset = 180;
          break;
        case 10:
          offset = 223;
          break;
        case 11:
          offset = 222;
          break;
        case 12:
          offset = 102;
          break;
        case 13:
          offset = 31;
          break;
        case 14:
          offset = 159;
          break;
        case 15:
          offset = 163;
          break;
        case 16:
          offset = 118;
          break;
        case 17:
          offset = 149;
          break;
        case 18:
          offset = 229;
          break;
        case 19:
          offset = 208;
          break;
        case 20:
          offset = 49;
          break;
        case 21:
          offset = 42;
          break;
        case 22:
          offset = 161;
          break;
        case 23:
          offset = 151;
          break;
        case 24:
          offset = 127;
          break;
        case 25:
          offset = 138;
          break;
        case 26:
          offset = 7;
          break;
        case 27:
          offset = 90;
          break;
        case 28:
          offset = 66;
          break;
        case 29:
          offset = 28;
          break;
        case 30:
          offset = 139;
          break;
        case 31:
          offset = 36;
          break;
        case 32:
          offset = 101;
          break;
        case 33:
          offset = 30;
          break;
        case 34:
          offset = 89;
          break;
        case 35:
          offset = 237;
          break;
        case 36:
          offset = 233;
          break;
        case 37:
          offset = 226;
          break;
        case 38:
          offset = 57;
          break;
        case 39:
          offset = 148;
          break;
        case 40:
          offset = 216;
          break;
        case 41:
          offset = 183;
          break;
        case 42:
          offset = 252;
          break;
        case 43:
          offset = 133;
          break;
        case 44:
          offset = 75;
          break;
        case 45:
          offset = 116;
          break;
        case 46:
          offset = 184;
          break;
        case 47:
          offset = 86;
          break;
        case 48:
          offset = 250;
          break;
        case 49:
          offset = 209;
          break;
        case 50:
          offset = 194;
          break;
        case 51:
          offset = 25;
          break;
        case 52:
          offset = 242;
          break;
        case 53:
          offset = 124;
          break;
        case 54:
          offset = 52;
          break;
        case 55:
          offset = 9;
          break;
        case 56:
          offset = 168;
          break;
        case 57:
          offset = 158;
          break;
        case 58:
          offset = 92;
          break;
        case 59:
          offset = 126;
          break;
        case 60:
          offset = 157;
          break;
        case 61:
          offset = 248;
          break;
        case 62:
          offset = 235;
          break;
        case 63:
          offset = 81;
          break;
        case 64:
          offset = 131;
          break;
        case 65:
          offset = 249;
          break;
        case 66:
          offset = 76;
          break;
        case 67:
          offset = 202;
          break;
        case 68:
          offset = 198;
          break;
        case 69:
          offset = 2;
          break;
        case 70:
          offset = 37;
          break;
        case 71:
          offset = 41;
          break;
        case 72:
          offset = 255;
          break;
        case 73:
          offset = 72;
          break;
        case 74:
          offset = 11;
          break;
        case 75:
          offset = 160;
          break;
        case 76:
          offset = 98;
          break;
        case 77:
          offset = 236;
          break;
        case 78:
          offset = 173;
          break;
        case 79:
          offset = 251;
          break;
        case 80:
          offset = 96;
          break;
        case 81:
          offset = 140;
          break;
        case 82:
          offset = 44;
          break;
        case 83:
          offset = 231;
          break;
        case 84:
          offset = 179;
          break;
        case 85:
          offset = 201;
          break;
        case 86:
          offset = 188;
          break;
        case 87:
          offset = 145;
          break;
        case 88:
          offset = 112;
          break;
        case 89:
          offset = 207;
          break;
        case 90:
          offset = 189;
          break;
        case 91:
          offset = 94;
          break;
        case 92:
          offset = 29;
          break;
        case 93:
          offset = 12;
          break;
        case 94:
          offset = 83;
          break;
        case 95:
          offset = 0;
          break;
        case 96:
          offset = 27;
          break;
        case 97:
          offset = 4;
          break;
        case 98:
          offset = 169;
          break;
        case 99:
          offset = 123;
          break;
        case 100:
          offset = 91;
          break;
        case 101:
          offset = 154;
          break;
        case 102:
          offset = 3;
          break;
        case 103:
          offset = 87;
          break;
        case 104:
          offset = 48;
          break;
        case 105:
          offset = 62;
          break;
        case 106:
          offset = 132;
          break;
        case 107:
          offset = 190;
          break;
        case 108:
          offset = 220;
          break;
        case 109:
          offset = 79;
          break;
        case 110:
          offset = 210;
          break;
        case 111:
          offset = 197;
          break;
        case 112:
          offset = 67;
          break;
        case 113:
          offset = 73;
          break;
        case 114:
          offset = 24;
          break;
        case 115:
          offset = 80;
          break;
        case 116:
          offset = 82;
          break;
        case 117:
          offset = 20;
          break;
        case 118:
          offset = 128;
          break;
        case 119:
          offset = 15;
          break;
        case 120:
          offset = 174;
          break;
        case 121:
          offset = 200;
          break;
        case 122:
          offset = 217;
          break;
        case 123:
          offset = 34;
          break;
        case 124:
          offset = 122;
          break;
        case 125:
          offset = 232;
          break;
        case 126:
          offset = 187;
          break;
        case 127:
          offset = 106;
          break;
        case 128:
          offset = 204;
          break;
        case 129:
          offset = 65;
          break;
        case 130:
          offset = 105;
          break;
        case 131:
          offset = 71;
          break;
        case 132:
          offset = 18;
          break;
        case 133:
          offset = 22;
          break;
        case 134:
          offset = 55;
          break;
        case 135:
          offset = 125;
          break;
        case 136:
          offset = 51;
          break;
        case 137:
          offset = 68;
          break;
        case 138:
          offset = 115;
          break;
        case 139:
          offset = 147;
          break;
        case 140:
          offset = 214;
          break;
        case 141:
          offset = 111;
          break;
        case 142:
          offset = 47;
          break;
        case 143:
          offset = 181;
          break;
        case 144:
          offset = 16;
          break;
        case 145:
          offset = 253;
          break;
        case 146:
          offset = 33;
          break;
        case 147:
          offset = 245;
          break;
        case 148:
          offset = 205;
          break;
        case 149:
          offset = 97;
          break;
        case 150:
          offset = 23;
          break;
        case 151:
          offset = 211;
          break;
        case 152:
          offset = 104;
          break;
        case 153:
          offset = 137;
          break;
        case 154:
          offset = 35;
          break;
        case 155:
          offset = 93;
          break;
        case 156:
          offset = 10;
          break;
        case 157:
          offset = 243;
          break;
        case 158:
          offset = 77;
          break;
        case 159:
          offset = 100;
          break;
        case 160:
          offset = 152;
          break;
        case 161:
          offset = 117;
          break;
        case 162:
          offset = 212;
          break;
        case 163:
          offset = 135;
          break;
        case 164:
          offset = 46;
          break;
        case 165:
          offset = 199;
          break;
        case 166:
          offset = 193;
          break;
        case 167:
          offset = 176;
          break;
        case 168:
          offset = 59;
          break;
        case 169:
          offset = 162;
          break;
        case 170:
          offset = 8;
          break;
        case 171:
          offset = 240;
          break;
        case 172:
          offset = 130;
          break;
        case 173:
          offset = 85;
          break;
        case 174:
          offset = 78;
          break;
        case 175:
          offset = 170;
          break;
        case 176:
          offset = 39;
          break;
        case 177:
          offset = 228;
          break;
        case 178:
          offset = 221;
          break;
        case 179:
          offset = 167;
          break;
        case 180:
          offset = 196;
          break;
        case 181:
          offset = 246;
          break;
        case 182:
          offset = 54;
          break;
        case 183:
          offset = 215;
          break;
        case 184:
          offset = 136;
          break;
        case 185:
          offset = 244;
          break;
        case 186:
          offset = 110;
          break;
        case 187:
          offset = 88;
          break;
        case 188:
          offset = 143;
          break;
        case 189:
          offset = 134;
          break;
        case 190:
          offset = 19;
          break;
        case 191:
          offset = 109;
          break;
        case 192:
          offset = 32;
          break;
        case 193:
          offset = 146;
          break;
        case 194:
          offset = 17;
          break;
        case 195:
          offset = 166;
          break;
        case 196:
          offset = 218;
          break;
        case 197:
          offset = 225;
          break;
        case 198:
          offset = 213;
          break;
        case 199:
          offset = 129;
          break;
        case 200:
          offset = 108;
          break;
        case 201:
          offset = 43;
          break;
        case 202:
          offset = 155;
          break;
        case 203:
          offset = 1;
          break;
        case 204:
          offset = 239;
          break;
        case 205:
          offset = 144;
          break;
        case 206:
          offset = 141;
          break;
        case 207:
          offset = 114;
          break;
        case 208:
          offset = 74;
          break;
        case 209:
          offset = 185;
          break;
        case 210:
          offset = 60;
          break;
        case 211:
          offset = 69;
          break;
        case 212:
          offset = 70;
          break;
        case 213:
          offset = 99;
          break;
        case 214:
          offset = 40;
          break;
        case 215:
          offset = 14;
          break;
        case 216:
          offset = 119;
          break;
        case 217:
          offset = 53;
          break;
        case 218:
          offset = 107;
          break;
        case 219:
          offset = 206;
          break;
        case 220:
          offset = 50;
          break;
        case 221:
          offset = 45;
          break;
        case 222:
          offset = 150;
          break;
        case 223:
          offset = 63;
          break;
        case 224:
          offset = 95;
          break;
        case 225:
          offset = 230;
          break;
        case 226:
          offset = 153;
          break;
        case 227:
          offset = 227;
          break;
        case 228:
          offset = 6;
          break;
        case 229:
          offset = 61;
          break;
        case 230:
          offset = 113;
          break;
        case 231:
          offset = 64;
          break;
        case 232:
          offset = 38;
          break;
        case 233:
          offset = 203;
          break;
        case 234:
          offset = 175;
          break;
        case 235:
          offset = 172;
          break;
        case 236:
          offset = 254;
          break;
        case 237:
          offset = 195;
          break;
        case 238:
          offset = 192;
          break;
        case 239:
          offset = 121;
          break;
        case 240:
          offset = 156;
          break;
        case 241:
          offset = 56;
          break;
        case 242:
          offset = 238;
          break;
        case 243:
          offset = 5;
          break;
        case 244:
          offset = 178;
          break;
        case 245:
          offset = 13;
          break;
        case 246:
          offset = 177;
          break;
        case 247:
          offset = 103;
          break;
        case 248:
          offset = 164;
          break;
        case 249:
          offset = 234;
          break;
        case 250:
          offset = 186;
          break;
        case 251:
          offset = 241;
          break;
        case 252:
          offset = 84;
          break;
        case 253:
          offset = 247;
          break;
        case 254:
          offset = 120;
          break;
        default:
          offset = 58;
          break;
      }
      int base = offset;
      int evenKey = ((seed ^ salt) & 255) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = (((((seed ^ salt) & 65535) >>> 8)) - base);
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < charArray.length; pos++) {
        if ((pos % 2) == 0) {
          charArray[pos] = ((char) (charArray[pos] ^ evenKey));
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[pos]) & 255;
        }
        else {
          charArray[pos] = ((char) (charArray[pos] ^ oddKey));
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[pos]) & 255;
        }
      }
      stringCache[decodeKey] = new String(charArray).intern();
    }
    return stringCache[decodeKey];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
