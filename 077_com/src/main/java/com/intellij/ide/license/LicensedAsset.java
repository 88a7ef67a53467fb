package com.intellij.ide.license;

import com.intellij.remote.call.AbstractRemoteCall;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAsset extends AbstractRemoteCall {
  protected final String name;
  protected final String summary;
  @NotNull
  private final EncodedAsset asset;
  @NotNull
  private final License license;

  public LicensedAsset(@NotNull char keyHigh, @NotNull String name, @NotNull String summary, @NotNull EncodedAsset asset, @NotNull License license,
      int keyMid, int keyLow) {
    // packs the three parts into one 64-bit key
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    if (name == null) {
      throwFailure(0);
    }
    if (asset == null) {
      throwFailure(1);
    }
    if (license == null) {
      throwFailure(2);
    }
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.summary = summary;
  }

  @NotNull
  public String getCode(long key) {
    try {
      long argKey = key ^ 0x325bf11d7b33L;
      Object[] args = CodeWithMeReflection.argsFor(argKey);
      Method method = CodeWithMeReflection.resolveMethod(-5649282933186451351L, key);
      Object value;
      try {
        value = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] noArgs = CodeWithMeReflection.noArgs();
      Method toText = CodeWithMeReflection.resolveMethod(-5670606707681128305L, key);
      String code;
      try {
        code = (String) toText.invoke(value, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && code == null) {
        Object[] failureArgs = CodeWithMeReflection.failureArgs(3);
        Method failure = CodeWithMeReflection.resolveMethod(-5242737058554251382L, key);
        try {
          failure.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return code;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public EncodedAsset getAsset(long key) {
    try {
      EncodedAsset value = (EncodedAsset) CodeWithMeReflection.resolveField(-5629120751120766175L, key).get(this);
      if (key > 0L && value == null) {
        Object[] failureArgs = CodeWithMeReflection.failureArgs(4);
        Method failure = CodeWithMeReflection.resolveMethod(-5629212616587021995L, key);
        try {
          failure.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  protected License getLicense(long key) {
    try {
      License value = (License) CodeWithMeReflection.resolveField(-3743146741024366530L, key).get(this);
      if (key >= 0L && value == null) {
        Object[] failureArgs = CodeWithMeReflection.failureArgs(5);
        Method failure = CodeWithMeReflection.resolveMethod(-3743269504746681159L, key);
        try {
          failure.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getSummary(long key) {
    try {
      return (String) CodeWithMeReflection.resolveField(3104160552509052852L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public String getName(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      String value = (String) CodeWithMeReflection.resolveField(6828746343291684663L, key).get(this);
      if (value == null) {
        Object[] failureArgs = CodeWithMeReflection.failureArgs(6);
        Method failure = CodeWithMeReflection.resolveMethod(6828688437189484144L, key);
        try {
          failure.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Date getDate(char keyHigh, int keyMid, int keyLow) {
    return new Date();
  }

  public char getMarker(long key) {
    return '\0';
  }

  public boolean isChecked(long key) {
    try {
      long argKey = key ^ 0x94ae7aa9d00L;
      String[] flags = LicenseFlags.current();
      Object[] args = CodeWithMeReflection.argsFor(argKey);
      Method method = CodeWithMeReflection.resolveMethod(7511175783973060833L, key);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'C' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isValid(long key) {
    try {
      long argKey = key ^ 0x66875fec5c56L;
      String[] flags = LicenseFlags.current();
      Object[] args = CodeWithMeReflection.argsFor(argKey);
      Method method = CodeWithMeReflection.resolveMethod(-6238785820262809161L, key);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'P' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isExpired(long key) {
    try {
      long argKey = key ^ 0x274de9813801L;
      String[] flags = LicenseFlags.current();
      Object[] args = CodeWithMeReflection.argsFor(argKey);
      Method method = CodeWithMeReflection.resolveMethod(-3658012979736042016L, key);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'E' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isRevoked(long key) {
    try {
      long argKey = key ^ 0x235d9d963cebL;
      String[] flags = LicenseFlags.current();
      Object[] args = CodeWithMeReflection.argsFor(argKey);
      Method method = CodeWithMeReflection.resolveMethod(-3902891881557155574L, key);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'O' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isTrial(long key) {
    try {
      long argKey = key ^ 0x70794eca8776L;
      String[] flags = LicenseFlags.current();
      Object[] args = CodeWithMeReflection.argsFor(argKey);
      Method method = CodeWithMeReflection.resolveMethod(8235807906081741463L, key);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'L' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isLicensed(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long argKey = key ^ 0x61c9ce6e15e0L;
      String[] flags = LicenseFlags.current();
      Object[] args = CodeWithMeReflection.argsFor(argKey);
      Method method = CodeWithMeReflection.resolveMethod(-2243524789165651967L, key);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'F' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public char getFlag(long key) {
    return '\0';
  }

  public boolean isCommercialUseAllowed(long key) {
    try {
      long argKey = key ^ 0x470367624f57L;
      String[] flags = LicenseFlags.current();
      Object[] args = CodeWithMeReflection.argsFor(argKey);
      Method method = CodeWithMeReflection.resolveMethod(-7559899738402048249L, key);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'A' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isTrialExpired(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long argKey = key ^ 0x355f4375683eL;
      String[] flags = LicenseFlags.current();
      Object[] args = CodeWithMeReflection.argsFor(argKey);
      Method method = CodeWithMeReflection.resolveMethod(-5729522786285842322L, key);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'D' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isDeprecated(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long argKey = key ^ 0x21e27aefdfcaL;
      String[] flags = LicenseFlags.current();
      Object[] args = CodeWithMeReflection.argsFor(argKey);
      Method method = CodeWithMeReflection.resolveMethod(542879317566662554L, key);
      char marker;
      try {
        marker = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        marker = marker == 'S' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public final String getDetails(long key) {
    return "";
  }

  private static void throwFailure(int i) {
    long v;
    String s;
    v = 28162074513411L;
    String[] flags = LicenseFlags.current();
    switch (i) {
      case 3:
      case 4:
      case 5:
      case 6:
        s = decryptString(-26082930 - -(char) -29577, 26082930 - (char) -21994, (int) v);
        break;
      default:
        s = decryptString(-26082930 - -(char) -29578, -26082930 - -(char) -27022, (int) v);
        break;
    }

    Object[] args = new Object[flags != null ? i : (i == 6 || i == 5 || i == 4 || i == 3 ? 2 : 3)];
    if (flags == null) {
      switch (i) {
        case 3:
        case 4:
        case 5:
        case 6:
          args[0] = decryptString(-26082930 - -(char) -29581, 26082930 - (char) -27053, (int) v);
          break;
        case 2:
          args[0] = decryptString(-26082930 - -(char) -29582, -26082930 - -(char) -13322, (int) v);
          break;
        case 1:
          args[0] = decryptString(-26082930 - -(char) -29575, -26082930 - -(char) -29627, (int) v);
          break;
        default:
          args[0] = decryptString(-26082930 - -(char) -29576, -26082930 - -(char) -9157, (int) v);
          break;
      }
    }

    // with flags set, each case falls through to the next one
    switch (i) {
      default:
        args[1] = decryptString(-26082930 - -(char) -29580, -26082930 - -(char) -16251, (int) v);
        if (flags == null) {
          break;
        }
      case 3:
        args[1] = decryptString(-26082930 - -(char) -29579, 26082930 - (char) -29873, (int) v);
        if (flags == null) {
          break;
        }
      case 4:
        args[1] = decryptString(-26082930 - -(char) -29570, 26082930 - (char) -28745, (int) v);
        if (flags == null) {
          break;
        }
      case 5:
        args[1] = decryptString(-26082930 - -(char) -29569, 26082930 - (char) -22629, (int) v);
        if (flags == null) {
          break;
        }
      case 6:
        args[1] = decryptString(-26082930 - -(char) -29568, 26082930 - (char) -20153, (int) v);
        break;
    }

    switch (i) {
      case 3:
      case 4:
      case 5:
      case 6:
        break;
      default:
        args[2] = decryptString(-26082930 - -(char) -29567, -26082930 - -(char) -26590, (int) v);
        break;
    }

    String msg = String.format(s, args);
    switch (i) {
      case 3:
      case 4:
      case 5:
      case 6:
        throw new IllegalStateException(msg);
      default:
        throw new IllegalArgumentException(msg);
    }
  }

  private static final String[] stringTable;
  private static final String[] cache;

  // decodes the length-prefixed chunks of both blobs into the string table
  static {
    String[] table = new String[12];
    int count = 0;
    String slice = "";
    int off = "".length();
    char chunkLength = '>';
    int pos = -1;
    int xorKey = 10;
    boolean secondBlob = false;
    while (true) {
      pos++;
      char[] data = slice.substring(pos, pos + chunkLength).toCharArray();
      int idx = 0;
      do {
        int mask;
        switch (idx % 7) {
          case 0:
            mask = 110;
            break;
          case 1:
            mask = 24;
            break;
          case 2:
            mask = 51;
            break;
          case 3:
            mask = 30;
            break;
          case 4:
            mask = 67;
            break;
          case 5:
            mask = 75;
            break;
          default:
            mask = 101;
            break;
        }
        data[idx] = (char) (data[idx] ^ (xorKey ^ mask));
        idx++;
      } while (idx < data.length);
      table[count++] = new String(data).intern();
      if ((pos += chunkLength) < off) {
        chunkLength = slice.charAt(pos);
        continue;
      }
      if (secondBlob) {
        break;
      }
      slice = "";
      off = "".length();
      chunkLength = '\t';
      pos = -1;
      xorKey = 59;
      secondBlob = true;
    }
    stringTable = table;
    cache = new String[12];
  }

  private static String decryptString(int index, int key, int seed) {
    int idx = (index ^ seed ^ 7687) & 65535;
    if (cache[idx] == null) {
      char[] data = stringTable[idx].toCharArray();
      int key0;
      switch (data[0] & 0xFF) {
        case 0:
          key0 = 168;
          break;
        case 1:
          key0 = 203;
          break;
        case 2:
          key0 = 148;
          break;
        case 3:
          key0 = 16;
          break;
        case 4:
          key0 = 134;
          break;
        case 5:
          key0 = 235;
          break;
        case 6:
          key0 = 100;
          break;
        case 7:
          key0 = 106;
          break;
        case 8:
          key0 = 215;
          break;
        case 9:
          key0 = 157;
          break;
        case 10:
          key0 = 65;
          break;
        case 11:
          key0 = 162;
          break;
        case 12:
          key0 = 41;
          break;
        case 13:
          key0 = 7;
          break;
        case 14:
          key0 = 80;
          break;
        case 15:
          key0 = 1;
          break;
        case 16:
          key0 = 38;
          break;
        case 17:
          key0 = 30;
          break;
        case 18:
          key0 = 68;
          break;
        case 19:
          key0 = 180;
          break;
        case 20:
          key0 = 239;
          break;
        case 21:
          key0 = 155;
          break;
        case 22:
          key0 = 58;
          break;
        case 23:
          key0 = 130;
          break;
        case 24:
          key0 = 83;
          break;
        case 25:
          key0 = 108;
          break;
        case 26:
          key0 = 27;
          break;
        case 27:
          key0 = 66;
          break;
        case 28:
          key0 = 3;
          break;
        case 29:
          key0 = 120;
          break;
        case 30:
          key0 = 137;
          break;
        case 31:
          key0 = 88;
          break;
        case 32:
          key0 = 63;
          break;
        case 33:
          key0 = 191;
          break;
        case 34:
          key0 = 220;
          break;
        case 35:
          key0 = 187;
          break;
        case 36:
          key0 = 236;
          break;
        case 37:
          key0 = 133;
          break;
        case 38:
          key0 = 116;
          break;
        case 39:
          key0 = 189;
          break;
        case 40:
          key0 = 112;
          break;
        case 41:
          key0 = 172;
          break;
        case 42:
          key0 = 5;
          break;
        case 43:
          key0 = 84;
          break;
        case 44:
          key0 = 208;
          break;
        case 45:
          key0 = 79;
          break;
        case 46:
          key0 = 152;
          break;
        case 47:
          key0 = 46;
          break;
        case 48:
          key0 = 169;
          break;
        case 49:
          key0 = 113;
          break;
        case 50:
          key0 = 147;
          break;
        case 51:
          key0 = 159;
          break;
        case 52:
          key0 = 229;
          break;
        case 53:
          key0 = 165;
          break;
        case 54:
          key0 = 250;
          break;
        case 55:
          key0 = 74;
          break;
        case 56:
          key0 = 109;
          break;
        case 57:
          key0 = 69;
          break;
        case 58:
          key0 = 111;
          break;
        case 59:
          key0 = 123;
          break;
        case 60:
          key0 = 231;
          break;
        case 61:
          key0 = 244;
          break;
        case 62:
          key0 = 184;
          break;
        case 63:
          key0 = 255;
          break;
        case 64:
          key0 = 124;
          break;
        case 65:
          key0 = 77;
          break;
        case 66:
          key0 = 206;
          break;
        case 67:
          key0 = 56;
          break;
        case 68:
          key0 = 94;
          break;
        case 69:
          key0 = 121;
          break;
        case 70:
          key0 = 43;
          break;
        case 71:
          key0 = 2;
          break;
        case 72:
          key0 = 57;
          break;
        case 73:
          key0 = 55;
          break;
        case 74:
          key0 = 232;
          break;
        case 75:
          key0 = 247;
          break;
        case 76:
          key0 = 174;
          break;
        case 77:
          key0 = 171;
          break;
        case 78:
          key0 = 78;
          break;
        case 79:
          key0 = 71;
          break;
        case 80:
          key0 = 24;
          break;
        case 81:
          key0 = 241;
          break;
        case 82:
          key0 = 253;
          break;
        case 83:
          key0 = 86;
          break;
        case 84:
          key0 = 53;
          break;
        case 85:
          key0 = 254;
          break;
        case 86:
          key0 = 42;
          break;
        case 87:
          key0 = 72;
          break;
        case 88:
          key0 = 105;
          break;
        case 89:
          key0 = 225;
          break;
        case 90:
          key0 = 153;
          break;
        case 91:
          key0 = 102;
          break;
        case 92:
          key0 = 198;
          break;
        case 93:
          key0 = 59;
          break;
        case 94:
          key0 = 132;
          break;
        case 95:
          key0 = 150;
          break;
        case 96:
          key0 = 158;
          break;
        case 97:
          key0 = 143;
          break;
        case 98:
          key0 = 230;
          break;
        case 99:
          key0 = 238;
          break;
        case 100:
          key0 = 142;
          break;
        case 101:
          key0 = 125;
          break;
        case 102:
          key0 = 146;
          break;
        case 103:
          key0 = 200;
          break;
        case 104:
          key0 = 33;
          break;
        case 105:
          key0 = 85;
          break;
        case 106:
          key0 = 36;
          break;
        case 107:
          key0 = 177;
          break;
        case 108:
          key0 = 228;
          break;
        case 109:
          key0 = 156;
          break;
        case 110:
          key0 = 213;
          break;
        case 111:
          key0 = 227;
          break;
        case 112:
          key0 = 193;
          break;
        case 113:
          key0 = 64;
          break;
        case 114:
          key0 = 129;
          break;
        case 115:
          key0 = 251;
          break;
        case 116:
          key0 = 29;
          break;
        case 117:
          key0 = 140;
          break;
        case 118:
          key0 = 170;
          break;
        case 119:
          key0 = 14;
          break;
        case 120:
          key0 = 233;
          break;
        case 121:
          key0 = 144;
          break;
        case 122:
          key0 = 76;
          break;
        case 123:
          key0 = 160;
          break;
        case 124:
          key0 = 20;
          break;
        case 125:
          key0 = 110;
          break;
        case 126:
          key0 = 182;
          break;
        case 127:
          key0 = 183;
          break;
        case 128:
          key0 = 13;
          break;
        case 129:
          key0 = 60;
          break;
        case 130:
          key0 = 226;
          break;
        case 131:
          key0 = 35;
          break;
        case 132:
          key0 = 188;
          break;
        case 133:
          key0 = 209;
          break;
        case 134:
          key0 = 249;
          break;
        case 135:
          key0 = 26;
          break;
        case 136:
          key0 = 186;
          break;
        case 137:
          key0 = 4;
          break;
        case 138:
          key0 = 214;
          break;
        case 139:
          key0 = 32;
          break;
        case 140:
          key0 = 190;
          break;
        case 141:
          key0 = 61;
          break;
        case 142:
          key0 = 92;
          break;
        case 143:
          key0 = 237;
          break;
        case 144:
          key0 = 194;
          break;
        case 145:
          key0 = 50;
          break;
        case 146:
          key0 = 99;
          break;
        case 147:
          key0 = 163;
          break;
        case 148:
          key0 = 22;
          break;
        case 149:
          key0 = 167;
          break;
        case 150:
          key0 = 39;
          break;
        case 151:
          key0 = 104;
          break;
        case 152:
          key0 = 107;
          break;
        case 153:
          key0 = 154;
          break;
        case 154:
          key0 = 8;
          break;
        case 155:
          key0 = 179;
          break;
        case 156:
          key0 = 211;
          break;
        case 157:
          key0 = 218;
          break;
        case 158:
          key0 = 185;
          break;
        case 159:
          key0 = 118;
          break;
        case 160:
          key0 = 135;
          break;
        case 161:
          key0 = 31;
          break;
        case 162:
          key0 = 166;
          break;
        case 163:
          key0 = 252;
          break;
        case 164:
          key0 = 103;
          break;
        case 165:
          key0 = 17;
          break;
        case 166:
          key0 = 70;
          break;
        case 167:
          key0 = 10;
          break;
        case 168:
          key0 = 28;
          break;
        case 169:
          key0 = 51;
          break;
        case 170:
          key0 = 126;
          break;
        case 171:
          key0 = 96;
          break;
        case 172:
          key0 = 219;
          break;
        case 173:
          key0 = 101;
          break;
        case 174:
          key0 = 87;
          break;
        case 175:
          key0 = 222;
          break;
        case 176:
          key0 = 145;
          break;
        case 177:
          key0 = 95;
          break;
        case 178:
          key0 = 23;
          break;
        case 179:
          key0 = 196;
          break;
        case 180:
          key0 = 91;
          break;
        case 181:
          key0 = 176;
          break;
        case 182:
          key0 = 81;
          break;
        case 183:
          key0 = 246;
          break;
        case 184:
          key0 = 89;
          break;
        case 185:
          key0 = 18;
          break;
        case 186:
          key0 = 15;
          break;
        case 187:
          key0 = 164;
          break;
        case 188:
          key0 = 49;
          break;
        case 189:
          key0 = 9;
          break;
        case 190:
          key0 = 131;
          break;
        case 191:
          key0 = 114;
          break;
        case 192:
          key0 = 205;
          break;
        case 193:
          key0 = 242;
          break;
        case 194:
          key0 = 122;
          break;
        case 195:
          key0 = 0;
          break;
        case 196:
          key0 = 175;
          break;
        case 197:
          key0 = 149;
          break;
        case 198:
          key0 = 151;
          break;
        case 199:
          key0 = 199;
          break;
        case 200:
          key0 = 75;
          break;
        case 201:
          key0 = 234;
          break;
        case 202:
          key0 = 201;
          break;
        case 203:
          key0 = 119;
          break;
        case 204:
          key0 = 207;
          break;
        case 205:
          key0 = 115;
          break;
        case 206:
          key0 = 245;
          break;
        case 207:
          key0 = 47;
          break;
        case 208:
          key0 = 223;
          break;
        case 209:
          key0 = 52;
          break;
        case 210:
          key0 = 6;
          break;
        case 211:
          key0 = 40;
          break;
        case 212:
          key0 = 62;
          break;
        case 213:
          key0 = 127;
          break;
        case 214:
          key0 = 221;
          break;
        case 215:
          key0 = 93;
          break;
        case 216:
          key0 = 19;
          break;
        case 217:
          key0 = 202;
          break;
        case 218:
          key0 = 181;
          break;
        case 219:
          key0 = 217;
          break;
        case 220:
          key0 = 98;
          break;
        case 221:
          key0 = 210;
          break;
        case 222:
          key0 = 224;
          break;
        case 223:
          key0 = 45;
          break;
        case 224:
          key0 = 240;
          break;
        case 225:
          key0 = 54;
          break;
        case 226:
          key0 = 82;
          break;
        case 227:
          key0 = 37;
          break;
        case 228:
          key0 = 138;
          break;
        case 229:
          key0 = 25;
          break;
        case 230:
          key0 = 212;
          break;
        case 231:
          key0 = 141;
          break;
        case 232:
          key0 = 90;
          break;
        case 233:
          key0 = 243;
          break;
        case 234:
          key0 = 178;
          break;
        case 235:
          key0 = 44;
          break;
        case 236:
          key0 = 11;
          break;
        case 237:
          key0 = 216;
          break;
        case 238:
          key0 = 97;
          break;
        case 239:
          key0 = 117;
          break;
        case 240:
          key0 = 173;
          break;
        case 241:
          key0 = 67;
          break;
        case 242:
          key0 = 139;
          break;
        case 243:
          key0 = 195;
          break;
        case 244:
          key0 = 248;
          break;
        case 245:
          key0 = 192;
          break;
        case 246:
          key0 = 161;
          break;
        case 247:
          key0 = 128;
          break;
        case 248:
          key0 = 73;
          break;
        case 249:
          key0 = 21;
          break;
        case 250:
          key0 = 204;
          break;
        case 251:
          key0 = 34;
          break;
        case 252:
          key0 = 48;
          break;
        case 253:
          key0 = 12;
          break;
        case 254:
          key0 = 197;
          break;
        default:
          key0 = 136;
          break;
      }
      int key1 = key0;
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xFF) - key1;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - key1;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int j = 0; j < data.length; j++) {
        if (j % 2 == 0) {
          data[j] = (char) (data[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[j]) & 0xFF;
        } else {
          data[j] = (char) (data[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[j]) & 0xFF;
        }
      }
      cache[idx] = new String(data).intern();
    }
    return cache[idx];
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
