package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.Nullable;

class PropertyHolder implements JsonHandler {
  private final Object[] values;
  private boolean dirty;
  private int depth;
  private int version;
  final RemoteVm[] properties;
  final RemoteVm productCode;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the length-prefixed string table
  static {
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0004';
    int index = -1;
    while(true) {
      index++;
      char[] chars = packed.substring(index, index + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch(pos % 7) {
        case 0:
          mask = 92;
          break;
        case 1:
          mask = 68;
          break;
        case 2:
          mask = 79;
          break;
        case 3:
          mask = 103;
          break;
        case 4:
          mask = 102;
          break;
        case 5:
          mask = 127;
          break;
        default:
          mask = 22;
          break;
        }
        chars[pos] = (char)(chars[pos] ^ (81 ^ mask));
        pos++;
      } while(pos < chars.length);
      strings[count++] = new String(chars).intern();
      if((index += chunkLength) < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      encodedStrings = strings;
      decodedStrings = new String[3];
      break;
    }
  }

  PropertyHolder(long key, RemoteVm[] properties, char hardKey, RemoteVm productCode) {
    try {
      key = key << 16 | (long)hardKey << 48 >>> 48;
      this.properties = properties;
      this.productCode = productCode;
      values = new Object[((RemoteVm[])ReflectionBridge.field(5921989665181745058L, key).get(this)).length];
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  Object getValue(long key, char hardKey) {
    try {
      long fullKey = key << 16 | (long)hardKey << 48 >>> 48;
      boolean testMode = FeatureFlags.isTestMode();
      int count = ReflectionBridge.field(-892650950290834137L, fullKey).getBoolean(this) ? 1 : 0;
      if(testMode) {
        if(count == 0) {
          return null;
        }
        if(key < 0L) {
          // not an array, fails with ClassCastException
          return (Object[])(Object)this;
        }
        count = ((Object[])ReflectionBridge.field(-892591914841515452L, fullKey).get(this)).length;
      }
      if(count == 1) {
        return ((Object[])ReflectionBridge.field(-892591914841515452L, fullKey).get(this))[0];
      }
      return (Object[])ReflectionBridge.field(-892591914841515452L, fullKey).get(this);
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean invokeSetter(long key, String name, char hardKey, String value) {
    try {
      long fullKey = key << 16 | (long)hardKey << 48 >>> 48;
      boolean debugMode = FeatureFlags.isDebugMode();
      int state = ReflectionBridge.field(-3404700729108616296L, fullKey).getInt(this);
      if(debugMode) {
        return (state & 1) != 0;
      }
      if(state != 1 || name == null) {
        return true;
      }
      state = ReflectionBridge.field(-3404595291332746242L, fullKey).getInt(this);
      if(state != 2) {
        return true;
      }
      if(name.equals(decode(-1874038860 - -7578, 1874038860 - 25911, (int)fullKey))) {
        Object target = ReflectionBridge.field(-3404538555048256875L, fullKey).get(this);
        Object[] arguments = ReflectionBridge.arguments(value);
        Method matcher = ReflectionBridge.method(-3338582830133306779L, fullKey);
        boolean accepted;
        try {
          accepted = ((Boolean)matcher.invoke(target, arguments)).booleanValue();
        } catch(InvocationTargetException e) {
          throw e.getTargetException();
        }
        if(accepted) {
          ReflectionBridge.field(-3404295331452428678L, fullKey).setBoolean(this, true);
        }
      }

      int i = 0;
      while(i < ((RemoteVm[])ReflectionBridge.field(-3404310181178852020L, fullKey).get(this)).length) {
        Object result = (RemoteVm[])ReflectionBridge.field(-3404310181178852020L, fullKey).get(this);
        if(hardKey > '\0') {
          RemoteVm property = ((RemoteVm[])result)[i];
          Object[] nameArguments = ReflectionBridge.arguments(name);
          Method matcher = ReflectionBridge.method(-3338582830133306779L, fullKey);
          try {
            result = matcher.invoke(property, nameArguments);
          } catch(InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean matched = ((Boolean)result).booleanValue();
        if(key <= 0L) {
          if(matched) {
            break;
          }
          // retries the same property without advancing
          continue;
        }
        if(matched) {
          ((Object[])ReflectionBridge.field(-3404218018601731815L, fullKey).get(this))[i] = value;
        }
        i++;
      }
      return true;
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean incrementIfEqual(long key, String name) {
    try {
      boolean testMode = FeatureFlags.isTestMode();
      boolean equal = decode(1107803640 - (char)-16771, -1107672570 + -(char)-777, (int)key).equals(name);
      if(!testMode) {
        return equal;
      }
      if(!equal) {
        return false;
      }
      ReflectionBridge.field(-6704709527943652948L, key).setInt(this, ReflectionBridge.field(-6704709527943652948L, key).getInt(this) + 1);
      return true;
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean decrementIfEqual(String name, long key, char hardKey) {
    try {
      key = key << 16 | (long)hardKey << 48 >>> 48;
      boolean testMode = FeatureFlags.isTestMode();
      boolean equal = decode(533192760 + (char)-20644, 533192760 + (char)-11873, (int)key).equals(name);
      if(!testMode) {
        return equal;
      }
      if(!equal) {
        return true;
      }
      ReflectionBridge.field(-3307753239189673664L, key).setInt(this, ReflectionBridge.field(-3307753239189673664L, key).getInt(this) - 1);
      return true;
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isDepthExceeded(String name, long key, char hardKey) {
    try {
      key = key << 16 | (long)hardKey << 48 >>> 48;
      boolean debugMode = FeatureFlags.isDebugMode();
      if(debugMode) {
        return ReflectionBridge.field(5633757462953801079L, key).getInt(this) <= 1;
      }
      ReflectionBridge.field(5633792815478766865L, key).setInt(this, ReflectionBridge.field(5633792815478766865L, key).getInt(this) + 1);
      if(name != null) {
        return false;
      }
      if(ReflectionBridge.field(5633757462953801079L, key).getInt(this) > 1) {
        return false;
      }
      return ReflectionBridge.field(5633792815478766865L, key).getInt(this) <= 2;
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean releaseValues(@Nullable String testVariable, long key) {
    try {
      boolean testMode = FeatureFlags.isTestMode();
      boolean result;
      try {
        result = true;
        if(testVariable == null) {
          int state = ReflectionBridge.field(2913042806399783733L, key).getInt(this);
          if(!testMode) {
            result = (state & 1) != 0;
          } else if(state == 1 && ReflectionBridge.field(2913077823354968915L, key).getInt(this) == 2) {
            if(ReflectionBridge.field(2912884652807104215L, key).getBoolean(this)) {
              result = false;
            } else {
              int i = 0;
              while(i < ((Object[])ReflectionBridge.field(2912966915070788020L, key).get(this)).length) {
                ((Object[])ReflectionBridge.field(2912966915070788020L, key).get(this))[i] = null;
                i++;
                if(key < 0L) {
                  return true;
                }
              }
            }
          }
        }
      } catch(Throwable thrown) {
        ReflectionBridge.field(2913077823354968915L, key).setInt(this, ReflectionBridge.field(2913077823354968915L, key).getInt(this) - 1);
        throw thrown;
      }
      ReflectionBridge.field(2913077823354968915L, key).setInt(this, ReflectionBridge.field(2913077823354968915L, key).getInt(this) - 1);
      return result;
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes a string of the table once and caches it
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x5e95) & 0xffff;
    if(decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch(chars[0]&255) {
      case 0:
        offset = 213;
        break;
      case 1:
        offset = 129;
        break;
      case 2:
        offset = 254;
        break;
      case 3:
        offset = 194;
        break;
      case 4:
        offset = 29;
        break;
      case 5:
        offset = 125;
        break;
      case 6:
        offset = 184;
        break;
      case 7:
        offset = 106;
        break;
      case 8:
        offset = 45;
        break;
      case 9:
        offset = 61;
        break;
      case 10:
        offset = 88;
        break;
      case 11:
        offset = 167;
        break;
      case 12:
        offset = 243;
        break;
      case 13:
        offset = 140;
        break;
      case 14:
        offset = 36;
        break;
      case 15:
        offset = 51;
        break;
      case 16:
        offset = 232;
        break;
      case 17:
        offset = 95;
        break;
      case 18:
        offset = 50;
        break;
      case 19:
        offset = 212;
        break;
      case 20:
        offset = 221;
        break;
      case 21:
        offset = 86;
        break;
      case 22:
        offset = 62;
        break;
      case 23:
        offset = 133;
        break;
      case 24:
        offset = 240;
        break;
      case 25:
        offset = 153;
        break;
      case 26:
        offset = 60;
        break;
      case 27:
        offset = 143;
        break;
      case 28:
        offset = 75;
        break;
      case 29:
        offset = 177;
        break;
      case 30:
        offset = 123;
        break;
      case 31:
        offset = 100;
        break;
      case 32:
        offset = 12;
        break;
      case 33:
        offset = 130;
        break;
      case 34:
        offset = 136;
        break;
      case 35:
        offset = 242;
        break;
      case 36:
        offset = 193;
        break;
      case 37:
        offset = 233;
        break;
      case 38:
        offset = 124;
        break;
      case 39:
        offset = 109;
        break;
      case 40:
        offset = 170;
        break;
      case 41:
        offset = 239;
        break;
      case 42:
        offset = 137;
        break;
      case 43:
        offset = 83;
        break;
      case 44:
        offset = 121;
        break;
      case 45:
        offset = 85;
        break;
      case 46:
        offset = 155;
        break;
      case 47:
        offset = 23;
        break;
      case 48:
        offset = 219;
        break;
      case 49:
        offset = 228;
        break;
      case 50:
        offset = 224;
        break;
      case 51:
        offset = 108;
        break;
      case 52:
        offset = 166;
        break;
      case 53:
        offset = 94;
        break;
      case 54:
        offset = 150;
        break;
      case 55:
        offset = 24;
        break;
      case 56:
        offset = 43;
        break;
      case 57:
        offset = 25;
        break;
      case 58:
        offset = 79;
        break;
      case 59:
        offset = 237;
        break;
      case 60:
        offset = 84;
        break;
      case 61:
        offset = 26;
        break;
      case 62:
        offset = 112;
        break;
      case 63:
        offset = 81;
        break;
      case 64:
        offset = 187;
        break;
      case 65:
        offset = 176;
        break;
      case 66:
        offset = 13;
        break;
      case 67:
        offset = 35;
        break;
      case 68:
        offset = 241;
        break;
      case 69:
        offset = 229;
        break;
      case 70:
        offset = 71;
        break;
      case 71:
        offset = 89;
        break;
      case 72:
        offset = 139;
        break;
      case 73:
        offset = 91;
        break;
      case 74:
        offset = 204;
        break;
      case 75:
        offset = 56;
        break;
      case 76:
        offset = 220;
        break;
      case 77:
        offset = 210;
        break;
      case 78:
        offset = 132;
        break;
      case 79:
        offset = 6;
        break;
      case 80:
        offset = 127;
        break;
      case 81:
        offset = 245;
        break;
      case 82:
        offset = 142;
        break;
      case 83:
        offset = 154;
        break;
      case 84:
        offset = 255;
        break;
      case 85:
        offset = 55;
        break;
      case 86:
        offset = 175;
        break;
      case 87:
        offset = 171;
        break;
      case 88:
        offset = 120;
        break;
      case 89:
        offset = 198;
        break;
      case 90:
        offset = 205;
        break;
      case 91:
        offset = 18;
        break;
      case 92:
        offset = 181;
        break;
      case 93:
        offset = 122;
        break;
      case 94:
        offset = 87;
        break;
      case 95:
        offset = 147;
        break;
      case 96:
        offset = 236;
        break;
      case 97:
        offset = 216;
        break;
      case 98:
        offset = 119;
        break;
      case 99:
        offset = 33;
        break;
      case 100:
        offset = 206;
        break;
      case 101:
        offset = 244;
        break;
      case 102:
        offset = 128;
        break;
      case 103:
        offset = 111;
        break;
      case 104:
        offset = 1;
        break;
      case 105:
        offset = 93;
        break;
      case 106:
        offset = 156;
        break;
      case 107:
        offset = 202;
        break;
      case 108:
        offset = 110;
        break;
      case 109:
        offset = 49;
        break;
      case 110:
        offset = 173;
        break;
      case 111:
        offset = 78;
        break;
      case 112:
        offset = 144;
        break;
      case 113:
        offset = 199;
        break;
      case 114:
        offset = 92;
        break;
      case 115:
        offset = 217;
        break;
      case 116:
        offset = 44;
        break;
      case 117:
        offset = 186;
        break;
      case 118:
        offset = 5;
        break;
      case 119:
        offset = 28;
        break;
      case 120:
        offset = 183;
        break;
      case 121:
        offset = 115;
        break;
      case 122:
        offset = 107;
        break;
      case 123:
        offset = 222;
        break;
      case 124:
        offset = 72;
        break;
      case 125:
        offset = 16;
        break;
      case 126:
        offset = 97;
        break;
      case 127:
        offset = 164;
        break;
      case 128:
        offset = 65;
        break;
      case 129:
        offset = 46;
        break;
      case 130:
        offset = 64;
        break;
      case 131:
        offset = 209;
        break;
      case 132:
        offset = 134;
        break;
      case 133:
        offset = 114;
        break;
      case 134:
        offset = 53;
        break;
      case 135:
        offset = 215;
        break;
      case 136:
        offset = 21;
        break;
      case 137:
        offset = 31;
        break;
      case 138:
        offset = 54;
        break;
      case 139:
        offset = 22;
        break;
      case 140:
        offset = 246;
        break;
      case 141:
        offset = 158;
        break;
      case 142:
        offset = 69;
        break;
      case 143:
        offset = 197;
        break;
      case 144:
        offset = 117;
        break;
      case 145:
        offset = 0;
        break;
      case 146:
        offset = 141;
        break;
      case 147:
        offset = 2;
        break;
      case 148:
        offset = 138;
        break;
      case 149:
        offset = 96;
        break;
      case 150:
        offset = 235;
        break;
      case 151:
        offset = 131;
        break;
      case 152:
        offset = 179;
        break;
      case 153:
        offset = 11;
        break;
      case 154:
        offset = 225;
        break;
      case 155:
        offset = 189;
        break;
      case 156:
        offset = 226;
        break;
      case 157:
        offset = 195;
        break;
      case 158:
        offset = 188;
        break;
      case 159:
        offset = 30;
        break;
      case 160:
        offset = 48;
        break;
      case 161:
        offset = 8;
        break;
      case 162:
        offset = 231;
        break;
      case 163:
        offset = 249;
        break;
      case 164:
        offset = 118;
        break;
      case 165:
        offset = 146;
        break;
      case 166:
        offset = 37;
        break;
      case 167:
        offset = 7;
        break;
      case 168:
        offset = 32;
        break;
      case 169:
        offset = 80;
        break;
      case 170:
        offset = 15;
        break;
      case 171:
        offset = 218;
        break;
      case 172:
        offset = 248;
        break;
      case 173:
        offset = 165;
        break;
      case 174:
        offset = 38;
        break;
      case 175:
        offset = 103;
        break;
      case 176:
        offset = 4;
        break;
      case 177:
        offset = 200;
        break;
      case 178:
        offset = 63;
        break;
      case 179:
        offset = 149;
        break;
      case 180:
        offset = 74;
        break;
      case 181:
        offset = 126;
        break;
      case 182:
        offset = 211;
        break;
      case 183:
        offset = 70;
        break;
      case 184:
        offset = 214;
        break;
      case 185:
        offset = 47;
        break;
      case 186:
        offset = 185;
        break;
      case 187:
        offset = 207;
        break;
      case 188:
        offset = 250;
        break;
      case 189:
        offset = 223;
        break;
      case 190:
        offset = 178;
        break;
      case 191:
        offset = 208;
        break;
      case 192:
        offset = 105;
        break;
      case 193:
        offset = 163;
        break;
      case 194:
        offset = 145;
        break;
      case 195:
        offset = 238;
        break;
      case 196:
        offset = 252;
        break;
      case 197:
        offset = 182;
        break;
      case 198:
        offset = 172;
        break;
      case 199:
        offset = 160;
        break;
      case 200:
        offset = 17;
        break;
      case 201:
        offset = 113;
        break;
      case 202:
        offset = 162;
        break;
      case 203:
        offset = 227;
        break;
      case 204:
        offset = 161;
        break;
      case 205:
        offset = 101;
        break;
      case 206:
        offset = 169;
        break;
      case 207:
        offset = 192;
        break;
      case 208:
        offset = 151;
        break;
      case 209:
        offset = 159;
        break;
      case 210:
        offset = 39;
        break;
      case 211:
        offset = 157;
        break;
      case 212:
        offset = 57;
        break;
      case 213:
        offset = 59;
        break;
      case 214:
        offset = 14;
        break;
      case 215:
        offset = 40;
        break;
      case 216:
        offset = 168;
        break;
      case 217:
        offset = 148;
        break;
      case 218:
        offset = 68;
        break;
      case 219:
        offset = 58;
        break;
      case 220:
        offset = 201;
        break;
      case 221:
        offset = 73;
        break;
      case 222:
        offset = 99;
        break;
      case 223:
        offset = 180;
        break;
      case 224:
        offset = 174;
        break;
      case 225:
        offset = 90;
        break;
      case 226:
        offset = 34;
        break;
      case 227:
        offset = 251;
        break;
      case 228:
        offset = 3;
        break;
      case 229:
        offset = 234;
        break;
      case 230:
        offset = 76;
        break;
      case 231:
        offset = 247;
        break;
      case 232:
        offset = 67;
        break;
      case 233:
        offset = 27;
        break;
      case 234:
        offset = 66;
        break;
      case 235:
        offset = 104;
        break;
      case 236:
        offset = 203;
        break;
      case 237:
        offset = 42;
        break;
      case 238:
        offset = 10;
        break;
      case 239:
        offset = 253;
        break;
      case 240:
        offset = 230;
        break;
      case 241:
        offset = 77;
        break;
      case 242:
        offset = 191;
        break;
      case 243:
        offset = 20;
        break;
      case 244:
        offset = 98;
        break;
      case 245:
        offset = 9;
        break;
      case 246:
        offset = 41;
        break;
      case 247:
        offset = 135;
        break;
      case 248:
        offset = 82;
        break;
      case 249:
        offset = 52;
        break;
      case 250:
        offset = 190;
        break;
      case 251:
        offset = 116;
        break;
      case 252:
        offset = 196;
        break;
      case 253:
        offset = 19;
        break;
      case 254:
        offset = 102;
        break;
      default:
        offset = 152;
        break;
      }

      int mixed = seed ^ key;
      int low = (mixed & 0xff) - offset;
      if(low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - offset;
      if(high < 0) {
        high += 256;
      }

      for(int i = 0; i < chars.length; i++) {
        if(i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char)(chars[i] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }

      decodedStrings[slot] = new String(chars).intern();
    }

    return decodedStrings[slot];
  }

  // Throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
