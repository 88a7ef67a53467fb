package com.intellij.ide.license;

import com.intellij.licensing.data.LicenseData;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAsset extends LicenseData {
  private static final String[] strings;

  private static final String[] stringCache;

  protected final String name;

  @NotNull
  private final EncodedAsset asset;

  @NotNull
  private final License license;

  protected final String version;

  public LicensedAsset(@NotNull String name, String version, @NotNull long key, @NotNull EncodedAsset asset,
                       @NotNull License license) {
    if (name == null) {
      throwFormatted(0);
    }
    if (asset == null) {
      throwFormatted(1);
    }
    if (license == null) {
      throwFormatted(2);
    }
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.version = version;
  }

  @NotNull
  public String getDescription(long key) {
    try {
      long mixed = key ^ 0xed2c994d547L;
      // Members are resolved through the key-dependent member table
      Object[] args = MemberResolver.arguments(mixed);
      Method method = MemberResolver.method(6674132113756213165L, key);
      Object target;
      try {
        target = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] noArgs = MemberResolver.noArguments();
      Method getter = MemberResolver.method(6818519500959844238L, key);
      String description;
      try {
        description = (String) getter.invoke(target, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && description == null) {
        Object[] reportArgs = MemberResolver.arguments(3);
        Method report = MemberResolver.method(6468834571451257867L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return description;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public EncodedAsset getAsset(long key) {
    try {
      EncodedAsset asset = (EncodedAsset) MemberResolver.field(4233054981300099226L, key).get(this);
      if (key >= 0L && asset == null) {
        Object[] reportArgs = MemberResolver.arguments(4);
        Method report = MemberResolver.method(4232979983858284400L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return asset;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  protected License getLicense(long key) {
    try {
      License license = (License) MemberResolver.field(-8321698962374864624L, key).get(this);
      if (key >= 0L && license == null) {
        Object[] reportArgs = MemberResolver.arguments(5);
        Method report = MemberResolver.method(-8321838377220800180L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return license;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public String getVersion(long key) {
    try {
      return (String) MemberResolver.field(-7524715426402397072L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public String getName(long key) {
    try {
      String name = (String) MemberResolver.field(5863756972994140061L, key).get(this);
      if (key > 0L && name == null) {
        Object[] reportArgs = MemberResolver.arguments(6);
        Method report = MemberResolver.method(5864217442260114607L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return name;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Date getDate(long key) {
    return new Date();
  }

  public char flagCode(byte keyByte, long key) {
    return '\0';
  }

  public boolean isValid(long key) {
    try {
      long mixed = key ^ 0x72cce6172c4dL;
      int high = (int) (mixed >>> 56);
      long low = mixed << 8 >>> 8;
      int[] flags = FlowGuard.flags();
      Object[] args = MemberResolver.arguments((byte) high, low);
      Method method = MemberResolver.method(-4584179794781115976L, key);
      char result;
      try {
        result = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        result = result == 'C' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isEnabled(byte keyByte, long key) {
    try {
      long combined = (long) keyByte << 56 | key << 8 >>> 8;
      long mixed = combined ^ 0x50bedcd0c6d6L;
      int high = (int) (mixed >>> 56);
      long low = mixed << 8 >>> 8;
      int[] flags = FlowGuard.flags();
      Object[] args = MemberResolver.arguments((byte) high, low);
      Method method = MemberResolver.method(3096957782986556195L, combined);
      char result;
      try {
        result = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        result = result == 'P' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isAvailable(long key) {
    try {
      long mixed = key ^ 0x1ce1641987c9L;
      int high = (int) (mixed >>> 56);
      long low = mixed << 8 >>> 8;
      int[] flags = FlowGuard.flags();
      Object[] args = MemberResolver.arguments((byte) high, low);
      Method method = MemberResolver.method(7774856650548232764L, key);
      char result;
      try {
        result = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        result = result == 'E' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isActive(byte keyByte, long key) {
    try {
      long combined = (long) keyByte << 56 | key << 8 >>> 8;
      long mixed = combined ^ 0x6b3a21f4a908L;
      int high = (int) (mixed >>> 56);
      long low = mixed << 8 >>> 8;
      int[] flags = FlowGuard.flags();
      Object[] args = MemberResolver.arguments((byte) high, low);
      Method method = MemberResolver.method(4982284336891948285L, combined);
      char result;
      try {
        result = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        result = result == 'O' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isReady(long key) {
    try {
      long mixed = key ^ 0x32fef3c01c4cL;
      int high = (int) (mixed >>> 56);
      long low = mixed << 8 >>> 8;
      int[] flags = FlowGuard.flags();
      Object[] args = MemberResolver.arguments((byte) high, low);
      Method method = MemberResolver.method(-1125626189309060679L, key);
      char result;
      try {
        result = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        result = result == 'L' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isAllowed(byte keyByte, long key) {
    try {
      long combined = (long) keyByte << 56 | key << 8 >>> 8;
      long mixed = combined ^ 0x2dcc3bf8bdbeL;
      int high = (int) (mixed >>> 56);
      long low = mixed << 8 >>> 8;
      int[] flags = FlowGuard.flags();
      Object[] args = MemberResolver.arguments((byte) high, low);
      Method method = MemberResolver.method(5878015288852871243L, combined);
      char result;
      try {
        result = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        result = result == 'F' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public char stateCode(long key) {
    return '\0';
  }

  public boolean isAccepted(long key) {
    try {
      long mixed = key ^ 0x3853c1cfa892L;
      int[] flags = FlowGuard.flags();
      Object[] args = MemberResolver.arguments(mixed);
      Method method = MemberResolver.method(-314596663589942975L, key);
      char result;
      try {
        result = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        result = result == 'A' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isPermitted(byte keyByte, long key) {
    try {
      long combined = (long) keyByte << 56 | key << 8 >>> 8;
      long mixed = combined ^ 0x2704ed775778L;
      int[] flags = FlowGuard.flags();
      Object[] args = MemberResolver.arguments(mixed);
      Method method = MemberResolver.method(308579413648881323L, combined);
      char result;
      try {
        result = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        result = result == 'D' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isSupported(long key) {
    try {
      long mixed = key ^ 0x5b19162d69d2L;
      int[] flags = FlowGuard.flags();
      Object[] args = MemberResolver.arguments(mixed);
      Method method = MemberResolver.method(4243014592131762177L, key);
      char result;
      try {
        result = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        result = result == 'S' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public final String getSummary(long key) {
    return "";
  }

  // Throws for a null constructor argument (0-2) or a null return value (3-6)
  private static void throwFormatted(int i) {
    long salt = 60016864828195L;
    int[] flags = FlowGuard.flags();
    String format;
    switch (i) {
      case 3:
      case 4:
      case 5:
      case 6:
        format = decodeString(1008190440 - 20585, 1008190440 - 24069, (int) salt);
        break;
      default:
        format = decodeString(1008190440 - 20586, -1008190440 - -(char) -28615, (int) salt);
    }
    int size;
    if (flags != null) {
      size = i;
    } else {
      switch (i) {
        case 3:
        case 4:
        case 5:
        case 6:
          size = 2;
          break;
        default:
          size = 3;
      }
    }
    Object[] args = new Object[size];
    if (flags == null) {
      switch (i) {
        case 1:
          args[0] = decodeString(1008190440 - 20587, -1008190440 - -(char) -25622, (int) salt);
          break;
        case 2:
          args[0] = decodeString(1008190440 - 20590, 1008190440 - (char) -22014, (int) salt);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
          args[0] = decodeString(1008190440 - 20589, -1008190440 - -(char) -19044, (int) salt);
          break;
        default:
          args[0] = decodeString(1008190440 - 20588, 1008190440 - 23771, (int) salt);
      }
    }
    switch (i) {
      default:
        args[1] = decodeString(1008190440 - 20592, 1008190440 - 19685, (int) salt);
        if (flags == null) {
          break;
        }
      case 3:
        args[1] = decodeString(1008190440 - 20591, 1008190440 - 21330, (int) salt);
        if (flags == null) {
          break;
        }
      case 4:
        args[1] = decodeString(1008190440 - 20594, 1008190440 - 20068, (int) salt);
        if (flags == null) {
          break;
        }
      case 5:
        args[1] = decodeString(1008190440 - 20593, 1008190440 - (char) -21914, (int) salt);
        if (flags == null) {
          break;
        }
      case 6:
        args[1] = decodeString(1008190440 - 20596, -1008190440 - -26727, (int) salt);
    }
    switch (i) {
      case 3:
      case 4:
      case 5:
      case 6:
        break;
      default:
        args[2] = decodeString(1008190440 - 20595, -1008190440 - -(char) -25193, (int) salt);
    }
    String message = String.format(format, args);
    switch (i) {
      case 3:
      case 4:
      case 5:
      case 6:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  // Decodes an entry of the string table once and caches it
  private static String decodeString(int index, int keySeed, int salt) {
    int slot = index ^ salt;
    slot ^= 0xFFFFE85D;
    slot &= 65535;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xFF) {
        case 0:
          shift = 176;
          break;
        case 1:
          shift = 79;
          break;
        case 2:
          shift = 233;
          break;
        case 3:
          shift = 183;
          break;
        case 4:
          shift = 211;
          break;
        case 5:
          shift = 134;
          break;
        case 6:
          shift = 241;
          break;
        case 7:
          shift = 215;
          break;
        case 8:
          shift = 74;
          break;
        case 9:
          shift = 7;
          break;
        case 10:
          shift = 234;
          break;
        case 11:
          shift = 65;
          break;
        case 12:
          shift = 102;
          break;
        case 13:
          shift = 169;
          break;
        case 14:
          shift = 83;
          break;
        case 15:
          shift = 119;
          break;
        case 16:
          shift = 48;
          break;
        case 17:
          shift = 166;
          break;
        case 18:
          shift = 68;
          break;
        case 19:
          shift = 207;
          break;
        case 20:
          shift = 131;
          break;
        case 21:
          shift = 46;
          break;
        case 22:
          shift = 66;
          break;
        case 23:
          shift = 93;
          break;
        case 24:
          shift = 62;
          break;
        case 25:
          shift = 100;
          break;
        case 26:
          shift = 16;
          break;
        case 27:
          shift = 12;
          break;
        case 28:
          shift = 224;
          break;
        case 29:
          shift = 225;
          break;
        case 30:
          shift = 122;
          break;
        case 31:
          shift = 132;
          break;
        case 32:
          shift = 14;
          break;
        case 33:
          shift = 156;
          break;
        case 34:
          shift = 247;
          break;
        case 35:
          shift = 195;
          break;
        case 36:
          shift = 40;
          break;
        case 37:
          shift = 171;
          break;
        case 38:
          shift = 227;
          break;
        case 39:
          shift = 163;
          break;
        case 40:
          shift = 213;
          break;
        case 41:
          shift = 64;
          break;
        case 42:
          shift = 196;
          break;
        case 43:
          shift = 106;
          break;
        case 44:
          shift = 107;
          break;
        case 45:
          shift = 181;
          break;
        case 46:
          shift = 109;
          break;
        case 47:
          shift = 129;
          break;
        case 48:
          shift = 136;
          break;
        case 49:
          shift = 216;
          break;
        case 50:
          shift = 202;
          break;
        case 51:
          shift = 10;
          break;
        case 52:
          shift = 199;
          break;
        case 53:
          shift = 75;
          break;
        case 54:
          shift = 33;
          break;
        case 55:
          shift = 42;
          break;
        case 56:
          shift = 152;
          break;
        case 57:
          shift = 89;
          break;
        case 58:
          shift = 142;
          break;
        case 59:
          shift = 153;
          break;
        case 60:
          shift = 49;
          break;
        case 61:
          shift = 246;
          break;
        case 62:
          shift = 73;
          break;
        case 63:
          shift = 87;
          break;
        case 64:
          shift = 238;
          break;
        case 65:
          shift = 175;
          break;
        case 66:
          shift = 55;
          break;
        case 67:
          shift = 143;
          break;
        case 68:
          shift = 99;
          break;
        case 69:
          shift = 144;
          break;
        case 70:
          shift = 80;
          break;
        case 71:
          shift = 254;
          break;
        case 72:
          shift = 43;
          break;
        case 73:
          shift = 139;
          break;
        case 74:
          shift = 52;
          break;
        case 75:
          shift = 141;
          break;
        case 76:
          shift = 50;
          break;
        case 77:
          shift = 200;
          break;
        case 78:
          shift = 158;
          break;
        case 79:
          shift = 125;
          break;
        case 80:
          shift = 182;
          break;
        case 81:
          shift = 160;
          break;
        case 82:
          shift = 84;
          break;
        case 83:
          shift = 21;
          break;
        case 84:
          shift = 185;
          break;
        case 85:
          shift = 187;
          break;
        case 86:
          shift = 91;
          break;
        case 87:
          shift = 201;
          break;
        case 88:
          shift = 138;
          break;
        case 89:
          shift = 128;
          break;
        case 90:
          shift = 178;
          break;
        case 91:
          shift = 78;
          break;
        case 92:
          shift = 220;
          break;
        case 93:
          shift = 150;
          break;
        case 94:
          shift = 97;
          break;
        case 95:
          shift = 105;
          break;
        case 96:
          shift = 217;
          break;
        case 97:
          shift = 244;
          break;
        case 98:
          shift = 127;
          break;
        case 99:
          shift = 157;
          break;
        case 100:
          shift = 118;
          break;
        case 101:
          shift = 170;
          break;
        case 102:
          shift = 82;
          break;
        case 103:
          shift = 2;
          break;
        case 104:
          shift = 32;
          break;
        case 105:
          shift = 26;
          break;
        case 106:
          shift = 242;
          break;
        case 107:
          shift = 198;
          break;
        case 108:
          shift = 112;
          break;
        case 109:
          shift = 252;
          break;
        case 110:
          shift = 147;
          break;
        case 111:
          shift = 186;
          break;
        case 112:
          shift = 145;
          break;
        case 113:
          shift = 149;
          break;
        case 114:
          shift = 184;
          break;
        case 115:
          shift = 63;
          break;
        case 116:
          shift = 44;
          break;
        case 117:
          shift = 203;
          break;
        case 118:
          shift = 4;
          break;
        case 119:
          shift = 81;
          break;
        case 120:
          shift = 124;
          break;
        case 121:
          shift = 164;
          break;
        case 122:
          shift = 231;
          break;
        case 123:
          shift = 250;
          break;
        case 124:
          shift = 191;
          break;
        case 125:
          shift = 123;
          break;
        case 126:
          shift = 88;
          break;
        case 127:
          shift = 194;
          break;
        case 128:
          shift = 54;
          break;
        case 129:
          shift = 13;
          break;
        case 130:
          shift = 103;
          break;
        case 131:
          shift = 1;
          break;
        case 132:
          shift = 18;
          break;
        case 133:
          shift = 165;
          break;
        case 134:
          shift = 172;
          break;
        case 135:
          shift = 23;
          break;
        case 136:
          shift = 243;
          break;
        case 137:
          shift = 180;
          break;
        case 138:
          shift = 117;
          break;
        case 139:
          shift = 5;
          break;
        case 140:
          shift = 248;
          break;
        case 141:
          shift = 212;
          break;
        case 142:
          shift = 111;
          break;
        case 143:
          shift = 154;
          break;
        case 144:
          shift = 36;
          break;
        case 145:
          shift = 101;
          break;
        case 146:
          shift = 249;
          break;
        case 147:
          shift = 108;
          break;
        case 148:
          shift = 137;
          break;
        case 149:
          shift = 214;
          break;
        case 150:
          shift = 205;
          break;
        case 151:
          shift = 219;
          break;
        case 152:
          shift = 110;
          break;
        case 153:
          shift = 104;
          break;
        case 154:
          shift = 240;
          break;
        case 155:
          shift = 8;
          break;
        case 156:
          shift = 77;
          break;
        case 157:
          shift = 41;
          break;
        case 158:
          shift = 67;
          break;
        case 159:
          shift = 245;
          break;
        case 160:
          shift = 94;
          break;
        case 161:
          shift = 0;
          break;
        case 162:
          shift = 208;
          break;
        case 163:
          shift = 86;
          break;
        case 164:
          shift = 31;
          break;
        case 165:
          shift = 155;
          break;
        case 166:
          shift = 174;
          break;
        case 167:
          shift = 140;
          break;
        case 168:
          shift = 177;
          break;
        case 169:
          shift = 251;
          break;
        case 170:
          shift = 192;
          break;
        case 171:
          shift = 115;
          break;
        case 172:
          shift = 19;
          break;
        case 173:
          shift = 237;
          break;
        case 174:
          shift = 20;
          break;
        case 175:
          shift = 159;
          break;
        case 176:
          shift = 60;
          break;
        case 177:
          shift = 239;
          break;
        case 178:
          shift = 121;
          break;
        case 179:
          shift = 85;
          break;
        case 180:
          shift = 232;
          break;
        case 181:
          shift = 92;
          break;
        case 182:
          shift = 148;
          break;
        case 183:
          shift = 35;
          break;
        case 184:
          shift = 59;
          break;
        case 185:
          shift = 226;
          break;
        case 186:
          shift = 47;
          break;
        case 187:
          shift = 188;
          break;
        case 188:
          shift = 193;
          break;
        case 189:
          shift = 236;
          break;
        case 190:
          shift = 71;
          break;
        case 191:
          shift = 51;
          break;
        case 192:
          shift = 98;
          break;
        case 193:
          shift = 253;
          break;
        case 194:
          shift = 53;
          break;
        case 195:
          shift = 56;
          break;
        case 196:
          shift = 3;
          break;
        case 197:
          shift = 126;
          break;
        case 198:
          shift = 197;
          break;
        case 199:
          shift = 6;
          break;
        case 200:
          shift = 11;
          break;
        case 201:
          shift = 22;
          break;
        case 202:
          shift = 168;
          break;
        case 203:
          shift = 228;
          break;
        case 204:
          shift = 255;
          break;
        case 205:
          shift = 38;
          break;
        case 206:
          shift = 29;
          break;
        case 207:
          shift = 114;
          break;
        case 208:
          shift = 116;
          break;
        case 209:
          shift = 133;
          break;
        case 210:
          shift = 70;
          break;
        case 211:
          shift = 72;
          break;
        case 212:
          shift = 210;
          break;
        case 213:
          shift = 90;
          break;
        case 214:
          shift = 179;
          break;
        case 215:
          shift = 17;
          break;
        case 216:
          shift = 162;
          break;
        case 217:
          shift = 222;
          break;
        case 218:
          shift = 218;
          break;
        case 219:
          shift = 135;
          break;
        case 220:
          shift = 229;
          break;
        case 221:
          shift = 189;
          break;
        case 222:
          shift = 24;
          break;
        case 223:
          shift = 95;
          break;
        case 224:
          shift = 235;
          break;
        case 225:
          shift = 173;
          break;
        case 226:
          shift = 57;
          break;
        case 227:
          shift = 167;
          break;
        case 228:
          shift = 45;
          break;
        case 229:
          shift = 151;
          break;
        case 230:
          shift = 69;
          break;
        case 231:
          shift = 96;
          break;
        case 232:
          shift = 161;
          break;
        case 233:
          shift = 28;
          break;
        case 234:
          shift = 206;
          break;
        case 235:
          shift = 39;
          break;
        case 236:
          shift = 146;
          break;
        case 237:
          shift = 25;
          break;
        case 238:
          shift = 204;
          break;
        case 239:
          shift = 61;
          break;
        case 240:
          shift = 190;
          break;
        case 241:
          shift = 15;
          break;
        case 242:
          shift = 76;
          break;
        case 243:
          shift = 30;
          break;
        case 244:
          shift = 34;
          break;
        case 245:
          shift = 113;
          break;
        case 246:
          shift = 209;
          break;
        case 247:
          shift = 230;
          break;
        case 248:
          shift = 223;
          break;
        case 249:
          shift = 120;
          break;
        case 250:
          shift = 58;
          break;
        case 251:
          shift = 27;
          break;
        case 252:
          shift = 221;
          break;
        case 253:
          shift = 37;
          break;
        case 254:
          shift = 130;
          break;
        default:
          shift = 9;
      }
      int evenKey = (keySeed ^ salt) & 0xFF;
      evenKey -= shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((keySeed ^ salt) & 0xFFFF) >>> 8;
      oddKey -= shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = (evenKey << 5 | evenKey >>> 3) ^ chars[position];
          evenKey &= 255;
        } else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = (oddKey << 5 | oddKey >>> 3) ^ chars[position];
          oddKey &= 255;
        }
      }
      stringCache[slot] = (new String(chars)).intern();
    }
    return stringCache[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Splits the two encoded blobs into length-prefixed chunks and decodes each into the string table
  static {
    String[] decoded = new String[12];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '>';
    int offset = -1;
    int key = 62;
    boolean secondBlob = false;
    while (true) {
      offset++;
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 11;
            break;
          case 1:
            mask = 57;
            break;
          case 2:
            mask = 11;
            break;
          case 3:
            mask = 112;
            break;
          case 4:
            mask = 117;
            break;
          case 5:
            mask = 17;
            break;
          default:
            mask = 72;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\t';
      offset = -1;
      key = 100;
      secondBlob = true;
    }
    strings = decoded;
    stringCache = new String[12];
  }
}
