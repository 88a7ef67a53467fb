package com.intellij.ide.licensing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

class ReflectiveProductStore implements JsonHandler {
  final ProductProperty[] properties;
  final ProductProperty productCode;
  private final Object[] values;
  private boolean modified;
  private int activeCount;
  private int depth;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0004';
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      // each chunk is masked with a repeating seven-entry key
      do {
        int mask;
        switch (position % 7) {
          case 0: {
            mask = 30;
            break;
          }
          case 1: {
            mask = 1;
            break;
          }
          case 2: {
            mask = 121;
            break;
          }
          case 3: {
            mask = 17;
            break;
          }
          case 4: {
            mask = 20;
            break;
          }
          case 5: {
            mask = 98;
            break;
          }
          default: {
            mask = 17;
            break;
          }
        }
        chars[position] = (char) (chars[position] ^ (127 ^ mask));
        position++;
      } while (position < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset >= packedLength) {
        break;
      }
      // every following chunk is prefixed with its length
      chunkLength = packed.charAt(offset);
    }
    encodedStrings = decoded;
    decodedStrings = new String[3];
  }

  ReflectiveProductStore(long secretKey, ProductProperty[] properties, ProductProperty productCode) {
    this.properties = properties;
    this.productCode = productCode;
    try {
      values = new Object[((ProductProperty[]) ReflectionHelper.field(-6732313955543188876L, secretKey).get(this)).length];
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  Object readValues(long secretKey) {
    try {
      boolean flag = FeatureFlags.isActive();
      int actual = ReflectionHelper.field(8149573150105416681L, secretKey).getBoolean(this) ? 1 : 0;
      int expected;
      if (secretKey < 0L) {
        expected = flag ? 1 : 0;
      } else {
        if (!flag) {
          if (actual == 0) {
            return null;
          }
          actual = ((Object[]) ReflectionHelper.field(8149774408975155745L, secretKey).get(this)).length;
        }
        expected = 1;
      }
      if (actual == expected) {
        return ((Object[]) ReflectionHelper.field(8149774408975155745L, secretKey).get(this))[0];
      }
      return (Object[]) ReflectionHelper.field(8149774408975155745L, secretKey).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean applyChange(long value, int keyLow, String index, String updatedValue) {
    try {
      long combined = value << 32 | (long) keyLow << 32 >>> 32;
      boolean flag = FeatureFlags.isActive();
      int state = ReflectionHelper.field(1841842711415203674L, combined).getInt(this);
      if (flag) {
        return (state & 1) != 0;
      }
      if (state != 1 || index == null) {
        return true;
      }
      if (ReflectionHelper.field(1837559032007386558L, combined).getInt(this) != 2) {
        return true;
      }
      if (index.equals(ReflectiveProductStore.decodeString(-1295889090 - 12411, -1295889090 - 8474, (int) combined))) {
        Object target = ReflectionHelper.field(1837517437712212006L, combined).get(this);
        Object[] arguments = ReflectionHelper.args(updatedValue);
        Method method = ReflectionHelper.method(2183782668286318713L, combined);
        boolean accepted;
        try {
          accepted = ((Boolean) method.invoke(target, arguments)).booleanValue();
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          ReflectionHelper.field(1841710081738234751L, combined).setBoolean(this, true);
        }
      }
      int position = 0;
      while (position < ((ProductProperty[]) ReflectionHelper.field(1841765271415996777L, combined).get(this)).length) {
        Object result = (ProductProperty[]) ReflectionHelper.field(1841765271415996777L, combined).get(this);
        // the property is only queried when the low key half is negative
        if (keyLow < 0) {
          ProductProperty property = ((ProductProperty[]) result)[position];
          Object[] arguments = ReflectionHelper.args(index);
          Method method = ReflectionHelper.method(2183782668286318713L, combined);
          try {
            result = method.invoke(property, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean matched = ((Boolean) result).booleanValue();
        if (value <= 0L) {
          if (matched) {
            break;
          }
          continue;
        }
        if (matched) {
          ((Object[]) ReflectionHelper.field(1841929025406364343L, combined).get(this))[position] = updatedValue;
        }
        position++;
      }
      return true;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean matchAndIncrement(String code, long secretKey, int keyLow) {
    try {
      boolean updatedValue;
      long combined = secretKey << 32 | (long) keyLow << 32 >>> 32;
      boolean flag = FeatureFlags.isActive();
      if (decodeString(-932825190 - -18487, 932825190 - 4824, (int) combined).equals(code)) {
        if (!flag) {
          ReflectionHelper.field(8835166287344682057L, combined).setInt(this, ReflectionHelper.field(8835166287344682057L, combined).getInt(this) + 1);
          updatedValue = true;
          return (updatedValue &= true) != false;
        }
        updatedValue = true;
        return (updatedValue &= true) != false;
      }
      updatedValue = false;
      return (updatedValue &= true) != false;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean matchAndDecrement(String code, long prodCode) {
    try {
      boolean updatedValue;
      boolean flag = FeatureFlags.isActive();
      updatedValue = decodeString(-440526270 - -18753, 440526270 - 21791, (int) prodCode).equals(code);
      if (flag) {
        return updatedValue;
      }
      if (updatedValue) {
        ReflectionHelper.field(7407836937898678296L, prodCode).setInt(this, ReflectionHelper.field(7407836937898678296L, prodCode).getInt(this) - 1);
      }
      return true;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean checkAndIncrement(String secretKey, long updatedValue) {
    try {
      boolean flag = FeatureFlags.isActive();
      if (updatedValue > 0L && !flag) {
        int incremented = ReflectionHelper.field(2714120773957474708L, updatedValue).getInt(this) + 1;
        ReflectionHelper.field(2714120773957474708L, updatedValue).setInt(this, incremented);
        if (secretKey != null) {
          return false;
        }
      }
      int outer = ReflectionHelper.field(2712757363137944432L, updatedValue).getInt(this);
      if (flag) {
        return outer <= 1;
      }
      if (outer > 1) {
        return false;
      }
      return ReflectionHelper.field(2714120773957474708L, updatedValue).getInt(this) <= 2;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean resetValues(@Nullable long secretKey, @Nullable String code, int keyLow) {
    try {
      long combined = secretKey << 32 | (long) keyLow << 32 >>> 32;
      boolean flag = FeatureFlags.isActive();
      boolean result;
      try {
        result = true;
        if (code == null) {
          int state = ReflectionHelper.field(-2811227145541032407L, combined).getInt(this);
          if (flag) {
            result = (state & 1) != 0;
          } else if (state == 1 && ReflectionHelper.field(-2813804418741263155L, combined).getInt(this) == 2) {
            if (ReflectionHelper.field(-2811345189541537268L, combined).getBoolean(this)) {
              result = false;
            } else {
              int position = 0;
              while (position < ((Object[]) ReflectionHelper.field(-2811141931465233468L, combined).get(this)).length) {
                ((Object[]) ReflectionHelper.field(-2811141931465233468L, combined).get(this))[position] = null;
                position++;
                // returns without touching the nesting counter
                if (keyLow > 0) {
                  return false;
                }
              }
            }
          }
        }
      }
      catch (Throwable e) {
        int decremented = ReflectionHelper.field(-2813804418741263155L, combined).getInt(this) - 1;
        ReflectionHelper.field(-2813804418741263155L, combined).setInt(this, decremented);
        throw e;
      }
      int decremented = ReflectionHelper.field(-2813804418741263155L, combined).getInt(this) - 1;
      ReflectionHelper.field(-2813804418741263155L, combined).setInt(this, decremented);
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decodeString(int slotSeed, int keySeed, int salt) {
    int slot = (slotSeed ^ salt ^ 0x1EB) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xFF) {
        case 0: {
          shift = 56;
          break;
        }
        case 1: {
          shift = 80;
          break;
        }
        case 2: {
          shift = 117;
          break;
        }
        case 3: {
          shift = 114;
          break;
        }
        case 4: {
          shift = 105;
          break;
        }
        case 5: {
          shift = 184;
          break;
        }
        case 6: {
          shift = 255;
          break;
        }
        case 7: {
          shift = 43;
          break;
        }
        case 8: {
          shift = 192;
          break;
        }
        case 9: {
          shift = 146;
          break;
        }
        case 10: {
          shift = 75;
          break;
        }
        case 11: {
          shift = 19;
          break;
        }
        case 12: {
          shift = 73;
          break;
        }
        case 13: {
          shift = 8;
          break;
        }
        case 14: {
          shift = 15;
          break;
        }
        case 15: {
          shift = 45;
          break;
        }
        case 16: {
          shift = 49;
          break;
        }
        case 17: {
          shift = 176;
          break;
        }
        case 18: {
          shift = 136;
          break;
        }
        case 19: {
          shift = 202;
          break;
        }
        case 20: {
          shift = 50;
          break;
        }
        case 21: {
          shift = 200;
          break;
        }
        case 22: {
          shift = 168;
          break;
        }
        case 23: {
          shift = 77;
          break;
        }
        case 24: {
          shift = 231;
          break;
        }
        case 25: {
          shift = 115;
          break;
        }
        case 26: {
          shift = 147;
          break;
        }
        case 27: {
          shift = 90;
          break;
        }
        case 28: {
          shift = 104;
          break;
        }
        case 29: {
          shift = 65;
          break;
        }
        case 30: {
          shift = 227;
          break;
        }
        case 31: {
          shift = 245;
          break;
        }
        case 32: {
          shift = 225;
          break;
        }
        case 33: {
          shift = 199;
          break;
        }
        case 34: {
          shift = 171;
          break;
        }
        case 35: {
          shift = 59;
          break;
        }
        case 36: {
          shift = 14;
          break;
        }
        case 37: {
          shift = 157;
          break;
        }
        case 38: {
          shift = 20;
          break;
        }
        case 39: {
          shift = 84;
          break;
        }
        case 40: {
          shift = 150;
          break;
        }
        case 41: {
          shift = 208;
          break;
        }
        case 42: {
          shift = 9;
          break;
        }
        case 43: {
          shift = 182;
          break;
        }
        case 44: {
          shift = 83;
          break;
        }
        case 45: {
          shift = 26;
          break;
        }
        case 46: {
          shift = 174;
          break;
        }
        case 47: {
          shift = 74;
          break;
        }
        case 48: {
          shift = 251;
          break;
        }
        case 49: {
          shift = 164;
          break;
        }
        case 50: {
          shift = 248;
          break;
        }
        case 51: {
          shift = 72;
          break;
        }
        case 52: {
          shift = 250;
          break;
        }
        case 53: {
          shift = 63;
          break;
        }
        case 54: {
          shift = 85;
          break;
        }
        case 55: {
          shift = 252;
          break;
        }
        case 56: {
          shift = 103;
          break;
        }
        case 57: {
          shift = 181;
          break;
        }
        case 58: {
          shift = 81;
          break;
        }
        case 59: {
          shift = 46;
          break;
        }
        case 60: {
          shift = 148;
          break;
        }
        case 61: {
          shift = 79;
          break;
        }
        case 62: {
          shift = 211;
          break;
        }
        case 63: {
          shift = 254;
          break;
        }
        case 64: {
          shift = 159;
          break;
        }
        case 65: {
          shift = 44;
          break;
        }
        case 66: {
          shift = 220;
          break;
        }
        case 67: {
          shift = 34;
          break;
        }
        case 68: {
          shift = 193;
          break;
        }
        case 69: {
          shift = 12;
          break;
        }
        case 70: {
          shift = 93;
          break;
        }
        case 71: {
          shift = 10;
          break;
        }
        case 72: {
          shift = 97;
          break;
        }
        case 73: {
          shift = 163;
          break;
        }
        case 74: {
          shift = 167;
          break;
        }
        case 75: {
          shift = 3;
          break;
        }
        case 76: {
          shift = 217;
          break;
        }
        case 77: {
          shift = 28;
          break;
        }
        case 78: {
          shift = 223;
          break;
        }
        case 79: {
          shift = 178;
          break;
        }
        case 80: {
          shift = 125;
          break;
        }
        case 81: {
          shift = 119;
          break;
        }
        case 82: {
          shift = 186;
          break;
        }
        case 83: {
          shift = 154;
          break;
        }
        case 84: {
          shift = 67;
          break;
        }
        case 85: {
          shift = 205;
          break;
        }
        case 86: {
          shift = 145;
          break;
        }
        case 87: {
          shift = 135;
          break;
        }
        case 88: {
          shift = 38;
          break;
        }
        case 89: {
          shift = 134;
          break;
        }
        case 90: {
          shift = 210;
          break;
        }
        case 91: {
          shift = 219;
          break;
        }
        case 92: {
          shift = 247;
          break;
        }
        case 93: {
          shift = 47;
          break;
        }
        case 94: {
          shift = 120;
          break;
        }
        case 95: {
          shift = 58;
          break;
        }
        case 96: {
          shift = 206;
          break;
        }
        case 97: {
          shift = 109;
          break;
        }
        case 98: {
          shift = 144;
          break;
        }
        case 99: {
          shift = 141;
          break;
        }
        case 100: {
          shift = 195;
          break;
        }
        case 101: {
          shift = 241;
          break;
        }
        case 102: {
          shift = 99;
          break;
        }
        case 103: {
          shift = 111;
          break;
        }
        case 104: {
          shift = 190;
          break;
        }
        case 105: {
          shift = 131;
          break;
        }
        case 106: {
          shift = 33;
          break;
        }
        case 107: {
          shift = 61;
          break;
        }
        case 108: {
          shift = 106;
          break;
        }
        case 109: {
          shift = 152;
          break;
        }
        case 110: {
          shift = 185;
          break;
        }
        case 111: {
          shift = 139;
          break;
        }
        case 112: {
          shift = 101;
          break;
        }
        case 113: {
          shift = 204;
          break;
        }
        case 114: {
          shift = 124;
          break;
        }
        case 115: {
          shift = 183;
          break;
        }
        case 116: {
          shift = 151;
          break;
        }
        case 117: {
          shift = 127;
          break;
        }
        case 118: {
          shift = 95;
          break;
        }
        case 119: {
          shift = 226;
          break;
        }
        case 120: {
          shift = 118;
          break;
        }
        case 121: {
          shift = 39;
          break;
        }
        case 122: {
          shift = 18;
          break;
        }
        case 123: {
          shift = 30;
          break;
        }
        case 124: {
          shift = 55;
          break;
        }
        case 125: {
          shift = 23;
          break;
        }
        case 126: {
          shift = 69;
          break;
        }
        case 127: {
          shift = 153;
          break;
        }
        case 128: {
          shift = 96;
          break;
        }
        case 129: {
          shift = 110;
          break;
        }
        case 130: {
          shift = 88;
          break;
        }
        case 131: {
          shift = 166;
          break;
        }
        case 132: {
          shift = 51;
          break;
        }
        case 133: {
          shift = 64;
          break;
        }
        case 134: {
          shift = 76;
          break;
        }
        case 135: {
          shift = 48;
          break;
        }
        case 136: {
          shift = 229;
          break;
        }
        case 137: {
          shift = 233;
          break;
        }
        case 138: {
          shift = 242;
          break;
        }
        case 139: {
          shift = 94;
          break;
        }
        case 140: {
          shift = 113;
          break;
        }
        case 141: {
          shift = 243;
          break;
        }
        case 142: {
          shift = 230;
          break;
        }
        case 143: {
          shift = 66;
          break;
        }
        case 144: {
          shift = 172;
          break;
        }
        case 145: {
          shift = 16;
          break;
        }
        case 146: {
          shift = 1;
          break;
        }
        case 147: {
          shift = 237;
          break;
        }
        case 148: {
          shift = 130;
          break;
        }
        case 149: {
          shift = 239;
          break;
        }
        case 150: {
          shift = 62;
          break;
        }
        case 151: {
          shift = 235;
          break;
        }
        case 152: {
          shift = 27;
          break;
        }
        case 153: {
          shift = 224;
          break;
        }
        case 154: {
          shift = 87;
          break;
        }
        case 155: {
          shift = 196;
          break;
        }
        case 156: {
          shift = 214;
          break;
        }
        case 157: {
          shift = 156;
          break;
        }
        case 158: {
          shift = 191;
          break;
        }
        case 159: {
          shift = 221;
          break;
        }
        case 160: {
          shift = 91;
          break;
        }
        case 161: {
          shift = 17;
          break;
        }
        case 162: {
          shift = 100;
          break;
        }
        case 163: {
          shift = 82;
          break;
        }
        case 164: {
          shift = 179;
          break;
        }
        case 165: {
          shift = 201;
          break;
        }
        case 166: {
          shift = 4;
          break;
        }
        case 167: {
          shift = 213;
          break;
        }
        case 168: {
          shift = 126;
          break;
        }
        case 169: {
          shift = 158;
          break;
        }
        case 170: {
          shift = 54;
          break;
        }
        case 171: {
          shift = 138;
          break;
        }
        case 172: {
          shift = 218;
          break;
        }
        case 173: {
          shift = 78;
          break;
        }
        case 174: {
          shift = 40;
          break;
        }
        case 175: {
          shift = 41;
          break;
        }
        case 176: {
          shift = 2;
          break;
        }
        case 177: {
          shift = 71;
          break;
        }
        case 178: {
          shift = 0;
          break;
        }
        case 179: {
          shift = 24;
          break;
        }
        case 180: {
          shift = 207;
          break;
        }
        case 181: {
          shift = 102;
          break;
        }
        case 182: {
          shift = 53;
          break;
        }
        case 183: {
          shift = 32;
          break;
        }
        case 184: {
          shift = 253;
          break;
        }
        case 185: {
          shift = 116;
          break;
        }
        case 186: {
          shift = 188;
          break;
        }
        case 187: {
          shift = 121;
          break;
        }
        case 188: {
          shift = 122;
          break;
        }
        case 189: {
          shift = 155;
          break;
        }
        case 190: {
          shift = 240;
          break;
        }
        case 191: {
          shift = 232;
          break;
        }
        case 192: {
          shift = 140;
          break;
        }
        case 193: {
          shift = 92;
          break;
        }
        case 194: {
          shift = 215;
          break;
        }
        case 195: {
          shift = 160;
          break;
        }
        case 196: {
          shift = 29;
          break;
        }
        case 197: {
          shift = 142;
          break;
        }
        case 198: {
          shift = 162;
          break;
        }
        case 199: {
          shift = 137;
          break;
        }
        case 200: {
          shift = 198;
          break;
        }
        case 201: {
          shift = 143;
          break;
        }
        case 202: {
          shift = 222;
          break;
        }
        case 203: {
          shift = 249;
          break;
        }
        case 204: {
          shift = 52;
          break;
        }
        case 205: {
          shift = 21;
          break;
        }
        case 206: {
          shift = 123;
          break;
        }
        case 207: {
          shift = 234;
          break;
        }
        case 208: {
          shift = 108;
          break;
        }
        case 209: {
          shift = 212;
          break;
        }
        case 210: {
          shift = 170;
          break;
        }
        case 211: {
          shift = 112;
          break;
        }
        case 212: {
          shift = 89;
          break;
        }
        case 213: {
          shift = 165;
          break;
        }
        case 214: {
          shift = 86;
          break;
        }
        case 215: {
          shift = 11;
          break;
        }
        case 216: {
          shift = 7;
          break;
        }
        case 217: {
          shift = 98;
          break;
        }
        case 218: {
          shift = 187;
          break;
        }
        case 219: {
          shift = 68;
          break;
        }
        case 220: {
          shift = 129;
          break;
        }
        case 221: {
          shift = 209;
          break;
        }
        case 222: {
          shift = 6;
          break;
        }
        case 223: {
          shift = 25;
          break;
        }
        case 224: {
          shift = 173;
          break;
        }
        case 225: {
          shift = 238;
          break;
        }
        case 226: {
          shift = 216;
          break;
        }
        case 227: {
          shift = 42;
          break;
        }
        case 228: {
          shift = 36;
          break;
        }
        case 229: {
          shift = 244;
          break;
        }
        case 230: {
          shift = 5;
          break;
        }
        case 231: {
          shift = 161;
          break;
        }
        case 232: {
          shift = 194;
          break;
        }
        case 233: {
          shift = 175;
          break;
        }
        case 234: {
          shift = 189;
          break;
        }
        case 235: {
          shift = 169;
          break;
        }
        case 236: {
          shift = 177;
          break;
        }
        case 237: {
          shift = 57;
          break;
        }
        case 238: {
          shift = 133;
          break;
        }
        case 239: {
          shift = 203;
          break;
        }
        case 240: {
          shift = 128;
          break;
        }
        case 241: {
          shift = 149;
          break;
        }
        case 242: {
          shift = 107;
          break;
        }
        case 243: {
          shift = 13;
          break;
        }
        case 244: {
          shift = 35;
          break;
        }
        case 245: {
          shift = 31;
          break;
        }
        case 246: {
          shift = 60;
          break;
        }
        case 247: {
          shift = 246;
          break;
        }
        case 248: {
          shift = 180;
          break;
        }
        case 249: {
          shift = 228;
          break;
        }
        case 250: {
          shift = 22;
          break;
        }
        case 251: {
          shift = 197;
          break;
        }
        case 252: {
          shift = 236;
          break;
        }
        case 253: {
          shift = 132;
          break;
        }
        case 254: {
          shift = 70;
          break;
        }
        default: {
          shift = 37;
          break;
        }
      }
      int mixed = keySeed ^ salt;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded chars
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
