package com.intellij.ide.licensing;

import com.intellij.licensing.model.AssetInfo;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base class to keep meta-info about each asset returned by a license server.
 */
public abstract class AssetResponse extends AssetInfo {
  protected final String name;
  protected final String description;
  @NotNull private final EncodedAsset asset;
  @NotNull private final License license;
  private static final String[] stringTable;
  private static final String[] stringCache;

  // Unpacks the string table that decodeString reads from.
  static {
    String[] decoded = new String[12];
    int index = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '>';
    int position = -1;
    outer:
    while (true) {
      int key = 78;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int batch = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int n = 0;
        do {
          int mask;
          switch (n % 7) {
            case 0:
              mask = 20;
              break;
            case 1:
              mask = 100;
              break;
            case 2:
              mask = 13;
              break;
            case 3:
              mask = 45;
              break;
            case 4:
              mask = 24;
              break;
            case 5:
              mask = 11;
              break;
            default:
              mask = 96;
              break;
          }
          chars[n] = (char) (chars[n] ^ (key ^ mask));
          n++;
        } while (n < chars.length);
        String value = new String(chars).intern();
        switch (batch) {
          case 0:
            decoded[index++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              break;
            }
            stringTable = decoded;
            stringCache = new String[12];
            break outer;
          default:
            decoded[index++] = value;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\t';
            position = -1;
            break;
        }
        key = 111;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        batch = 0;
      }
    }
  }

  public AssetResponse(@NotNull String name, String description, @NotNull long acting, @NotNull EncodedAsset acting2, @NotNull License acting3) {
    super();
    this.asset = acting2;
    this.license = acting3;
    this.name = name;
    this.description = description;
  }

  @NotNull
  public String getTitle(long acting) {
    try {
      long mixed = acting ^ 0x5420b3ece6a0L;
      int high = (int) (mixed >>> 32);
      int middle = (int) (mixed << 32 >>> 48);
      int low = (int) (mixed << 48 >>> 48);
      try {
        Object[] args = MemberCache.packedArgs(high, (short) middle, low);
        Method method = MemberCache.method(-2560465848985420243L, acting);
        Object target;
        try {
          target = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArgs = MemberCache.noArgs();
        Method getter = MemberCache.method(-2429504662050697595L, acting);
        String title;
        try {
          title = (String) getter.invoke(target, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (acting > 0L && title == null) {
          Object[] reportArgs = MemberCache.codeArgs(3);
          Method report = MemberCache.method(-2797322413435929098L, acting);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return title;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public EncodedAsset getAsset(int asset, short kind, int acting) {
    try {
      long key = (long) asset << 32 | (long) kind << 48 >>> 32 | (long) acting << 48 >>> 48;
      try {
        EncodedAsset s = (EncodedAsset) MemberCache.field(-5657815508673281575L, key).get(this);
        if (s == null) {
          Object[] reportArgs = MemberCache.codeArgs(4);
          Method report = MemberCache.method(-5658024193877879391L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return s;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  protected License getLicense(int asset, short kind, int acting) {
    try {
      long key = (long) asset << 32 | (long) kind << 48 >>> 32 | (long) acting << 48 >>> 48;
      try {
        License s = (License) MemberCache.field(4579096253642423073L, key).get(this);
        if (s == null) {
          Object[] reportArgs = MemberCache.codeArgs(5);
          Method report = MemberCache.method(4579525532206848854L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return s;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public String getSummary(long acting) {
    try {
      return (String) MemberCache.field(-8052501516608136976L, acting).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public String getUrl(long acting) {
    try {
      try {
        final String s = (String) MemberCache.field(-4193713211699877021L, acting).get(this);
        if (acting > 0L && s == null) {
          Object[] reportArgs = MemberCache.codeArgs(6);
          Method report = MemberCache.method(-4193543549323665130L, acting);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return s;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Date getDate(long acting) {
    return new Date();
  }

  public char getSeparator(long acting) {
    return '\0';
  }

  public boolean isCompressed(long acting) {
    try {
      long mixed = acting ^ 0x75f17abd323dL;
      String[] flags = ControlState.flags();
      try {
        Object[] args = MemberCache.longArgs(mixed);
        Method method = MemberCache.method(-2832998093231354860L, acting);
        char charResult;
        try {
          charResult = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null)
          charResult = charResult == 'C' ? '\u0001' : '\0';
        return (charResult & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isPrivate(long acting) {
    try {
      long mixed = acting ^ 0x12eca16f5634L;
      String[] flags = ControlState.flags();
      try {
        Object[] args = MemberCache.longArgs(mixed);
        Method method = MemberCache.method(-4853107832548726755L, acting);
        char marker;
        try {
          marker = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null)
          marker = marker == 'P' ? '\u0001' : '\0';
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isEnabled(long acting) {
    try {
      long mixed = acting ^ 0x26d4f6033d71L;
      String[] flags = ControlState.flags();
      try {
        Object[] args = MemberCache.longArgs(mixed);
        Method method = MemberCache.method(-2890334474335681704L, acting);
        char marker;
        try {
          marker = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null)
          marker = marker == 'E' ? '\u0001' : '\0';
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isOptional(long acting) {
    try {
      long mixed = acting ^ 0x5d497a17271fL;
      String[] flags = ControlState.flags();
      try {
        Object[] args = MemberCache.longArgs(mixed);
        Method method = MemberCache.method(-3635245448090085066L, acting);
        char marker;
        try {
          marker = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null)
          marker = marker == 'O' ? '\u0001' : '\0';
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isLocal(long acting) {
    try {
      long mixed = acting ^ 0x6b45e962e60dL;
      String[] flags = ControlState.flags();
      try {
        Object[] args = MemberCache.longArgs(mixed);
        Method method = MemberCache.method(909504520471042084L, acting);
        char marker;
        try {
          marker = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null)
          marker = marker == 'L' ? '\u0001' : '\0';
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isFinal(long acting) {
    try {
      long mixed = acting ^ 0x1905cb5f34d0L;
      String[] flags = ControlState.flags();
      try {
        Object[] args = MemberCache.longArgs(mixed);
        Method method = MemberCache.method(-2431301912521078023L, acting);
        char marker;
        try {
          marker = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null)
          marker = marker == 'F' ? '\u0001' : '\0';
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public char getMarker(int asset, short kind, int acting) {
    return '\0';
  }

  public boolean isAsync(int asset, short kind, int acting) {
    try {
      long acting2 = (long) asset << 32 | (long) kind << 48 >>> 32 | (long) acting << 48 >>> 48;
      long mixed = acting2 ^ 0x1331529650a0L;
      int high = (int) (mixed >>> 32);
      int middle = (int) (mixed << 32 >>> 48);
      int low = (int) (mixed << 48 >>> 48);
      String[] flags = ControlState.flags();
      try {
        Object[] args = MemberCache.packedArgs(high, (short) middle, low);
        Method method = MemberCache.method(3494358000176539299L, acting2);
        char marker;
        try {
          marker = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null)
          marker = marker == 'A' ? '\u0001' : '\0';
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isDirectory(long acting) {
    try {
      long mixed = acting ^ 0x6809e76376a5L;
      int high = (int) (mixed >>> 32);
      int middle = (int) (mixed << 32 >>> 48);
      int low = (int) (mixed << 48 >>> 48);
      String[] flags = ControlState.flags();
      try {
        Object[] args = MemberCache.packedArgs(high, (short) middle, low);
        Method method = MemberCache.method(1619905185027719334L, acting);
        char marker;
        try {
          marker = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null)
          marker = marker == 'D' ? '\u0001' : '\0';
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isSecure(long acting) {
    try {
      long mixed = acting ^ 0x72bfabd042c7L;
      int high = (int) (mixed >>> 32);
      int middle = (int) (mixed << 32 >>> 48);
      int low = (int) (mixed << 48 >>> 48);
      String[] flags = ControlState.flags();
      try {
        Object[] args = MemberCache.packedArgs(high, (short) middle, low);
        Method method = MemberCache.method(2457018817236645060L, acting);
        char marker;
        try {
          marker = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null)
          marker = marker == 'S' ? '\u0001' : '\0';
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public final String getPrefix(int asset, short kind, int acting) {
    return "";
  }

  /**
   * Throws for a null where a non-null value is required: codes 0 to 2 stand for constructor
   * arguments, codes 3 to 6 for returned values.
   */
  private static void reportNull(int arg) {
    final long seed = 70252012173890L;
    String[] flags = ControlState.flags();
    String format;
    switch (arg) {
      case 3:
      case 4:
      case 5:
      case 6:
        format = decodeString(-767939130 - -29422, -767939130 - -(char) -13560, (int) seed);
        break;
      default:
        format = decodeString(-767939130 - -29423, 767939130 - 22739, (int) seed);
        break;
    }
    int size = arg;
    if (flags == null) {
      switch (arg) {
        case 3:
        case 4:
        case 5:
        case 6:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    if (flags == null) {
      switch (arg) {
        case 1:
          args[0] = decodeString(-767939130 - -29424, 767939130 - 22429, (int) seed);
          break;
        case 2:
          args[0] = decodeString(-767939130 - -29419, 767939130 - 28822, (int) seed);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
          args[0] = decodeString(-767939130 - -29418, -767939130 - -29208, (int) seed);
          break;
        default:
          args[0] = decodeString(-767939130 - -29425, -767939130 - -(char) -14714, (int) seed);
          break;
      }
    }
    // Without flags every branch falls through into the next one.
    switch (arg) {
      default:
        args[1] = decodeString(-767939130 - -29421, 767939130 - (char) -12946, (int) seed);
        if (flags == null)
          break;
      case 3:
        args[1] = decodeString(-767939130 - -29420, 767939130 - 21608, (int) seed);
        if (flags == null)
          break;
      case 4:
        args[1] = decodeString(-767939130 - -29431, -767939130 - -(char) -30188, (int) seed);
        if (flags == null)
          break;
      case 5:
        args[1] = decodeString(-767939130 - -29430, 767939130 - (char) -13644, (int) seed);
        if (flags == null)
          break;
      case 6:
        args[1] = decodeString(-767939130 - -29433, -767939130 - -24550, (int) seed);
        break;
    }
    switch (arg) {
      case 3:
      case 4:
      case 5:
      case 6:
        break;
      default:
        args[2] = decodeString(-767939130 - -29432, 767939130 - (char) -24614, (int) seed);
        break;
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (arg) {
      case 3:
      case 4:
      case 5:
      case 6:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  /**
   * Returns the given exception unchanged.
   *
   * @param e an exception.
   *
   * @return the same exception.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  private static String decodeString(int i,int j,int k) {
    int slot=(i^k^23287)&65535;
    if(stringCache[slot]==null) {
      char[]chars=stringTable[slot].toCharArray();
      int base;
      switch(chars[0]&255){
        case 0:
          base=106;
          break;
        case 1:
          base=39;
          break;
        case 2:
          base=61;
          break;
        case 3:
          base=78;
          break;
        case 4:
          base=23;
          break;
        case 5:
          base=92;
          break;
        case 6:
          base=71;
          break;
        case 7:
          base=45;
          break;
        case 8:
          base=11;
          break;
        case 9:
          base=98;
          break;
        case 10:
          base=64;
          break;
        case 11:
          base=197;
          break;
        case 12:
          base=17;
          break;
        case 13:
          base=50;
          break;
        case 14:
          base=192;
          break;
        case 15:
          base=181;
          break;
        case 16:
          base=137;
          break;
        case 17:
          base=110;
          break;
        case 18:
          base=201;
          break;
        case 19:
          base=238;
          break;
        case 20:
          base=154;
          break;
        case 21:
          base=158;
          break;
        case 22:
          base=171;
          break;
        case 23:
          base=34;
          break;
        case 24:
          base=65;
          break;
        case 25:
          base=188;
          break;
        case 26:
          base=219;
          break;
        case 27:
          base=189;
          break;
        case 28:
          base=199;
          break;
        case 29:
          base=202;
          break;
        case 30:
          base=8;
          break;
        case 31:
          base=96;
          break;
        case 32:
          base=2;
          break;
        case 33:
          base=19;
          break;
        case 34:
          base=136;
          break;
        case 35:
          base=117;
          break;
        case 36:
          base=35;
          break;
        case 37:
          base=212;
          break;
        case 38:
          base=49;
          break;
        case 39:
          base=13;
          break;
        case 40:
          base=28;
          break;
        case 41:
          base=233;
          break;
        case 42:
          base=60;
          break;
        case 43:
          base=104;
          break;
        case 44:
          base=129;
          break;
        case 45:
          base=169;
          break;
        case 46:
          base=224;
          break;
        case 47:
          base=18;
          break;
        case 48:
          base=209;
          break;
        case 49:
          base=70;
          break;
        case 50:
          base=145;
          break;
        case 51:
          base=234;
          break;
        case 52:
          base=184;
          break;
        case 53:
          base=172;
          break;
        case 54:
          base=123;
          break;
        case 55:
          base=128;
          break;
        case 56:
          base=21;
          break;
        case 57:
          base=47;
          break;
        case 58:
          base=228;
          break;
        case 59:
          base=229;
          break;
        case 60:
          base=163;
          break;
        case 61:
          base=150;
          break;
        case 62:
          base=162;
          break;
        case 63:
          base=243;
          break;
        case 64:
          base=105;
          break;
        case 65:
          base=249;
          break;
        case 66:
          base=133;
          break;
        case 67:
          base=242;
          break;
        case 68:
          base=93;
          break;
        case 69:
          base=16;
          break;
        case 70:
          base=84;
          break;
        case 71:
          base=44;
          break;
        case 72:
          base=22;
          break;
        case 73:
          base=210;
          break;
        case 74:
          base=99;
          break;
        case 75:
          base=126;
          break;
        case 76:
          base=195;
          break;
        case 77:
          base=168;
          break;
        case 78:
          base=254;
          break;
        case 79:
          base=118;
          break;
        case 80:
          base=43;
          break;
        case 81:
          base=245;
          break;
        case 82:
          base=9;
          break;
        case 83:
          base=102;
          break;
        case 84:
          base=111;
          break;
        case 85:
          base=167;
          break;
        case 86:
          base=226;
          break;
        case 87:
          base=159;
          break;
        case 88:
          base=100;
          break;
        case 89:
          base=51;
          break;
        case 90:
          base=114;
          break;
        case 91:
          base=248;
          break;
        case 92:
          base=113;
          break;
        case 93:
          base=90;
          break;
        case 94:
          base=175;
          break;
        case 95:
          base=183;
          break;
        case 96:
          base=153;
          break;
        case 97:
          base=247;
          break;
        case 98:
          base=97;
          break;
        case 99:
          base=152;
          break;
        case 100:
          base=54;
          break;
        case 101:
          base=140;
          break;
        case 102:
          base=200;
          break;
        case 103:
          base=124;
          break;
        case 104:
          base=112;
          break;
        case 105:
          base=155;
          break;
        case 106:
          base=139;
          break;
        case 107:
          base=38;
          break;
        case 108:
          base=223;
          break;
        case 109:
          base=26;
          break;
        case 110:
          base=29;
          break;
        case 111:
          base=24;
          break;
        case 112:
          base=52;
          break;
        case 113:
          base=204;
          break;
        case 114:
          base=174;
          break;
        case 115:
          base=85;
          break;
        case 116:
          base=125;
          break;
        case 117:
          base=227;
          break;
        case 118:
          base=135;
          break;
        case 119:
          base=72;
          break;
        case 120:
          base=27;
          break;
        case 121:
          base=62;
          break;
        case 122:
          base=122;
          break;
        case 123:
          base=88;
          break;
        case 124:
          base=101;
          break;
        case 125:
          base=246;
          break;
        case 126:
          base=73;
          break;
        case 127:
          base=57;
          break;
        case 128:
          base=194;
          break;
        case 129:
          base=131;
          break;
        case 130:
          base=205;
          break;
        case 131:
          base=76;
          break;
        case 132:
          base=253;
          break;
        case 133:
          base=0;
          break;
        case 134:
          base=109;
          break;
        case 135:
          base=221;
          break;
        case 136:
          base=176;
          break;
        case 137:
          base=157;
          break;
        case 138:
          base=149;
          break;
        case 139:
          base=213;
          break;
        case 140:
          base=86;
          break;
        case 141:
          base=178;
          break;
        case 142:
          base=12;
          break;
        case 143:
          base=143;
          break;
        case 144:
          base=77;
          break;
        case 145:
          base=156;
          break;
        case 146:
          base=138;
          break;
        case 147:
          base=14;
          break;
        case 148:
          base=66;
          break;
        case 149:
          base=132;
          break;
        case 150:
          base=58;
          break;
        case 151:
          base=4;
          break;
        case 152:
          base=108;
          break;
        case 153:
          base=241;
          break;
        case 154:
          base=46;
          break;
        case 155:
          base=1;
          break;
        case 156:
          base=160;
          break;
        case 157:
          base=134;
          break;
        case 158:
          base=151;
          break;
        case 159:
          base=127;
          break;
        case 160:
          base=41;
          break;
        case 161:
          base=206;
          break;
        case 162:
          base=190;
          break;
        case 163:
          base=33;
          break;
        case 164:
          base=215;
          break;
        case 165:
          base=222;
          break;
        case 166:
          base=94;
          break;
        case 167:
          base=69;
          break;
        case 168:
          base=36;
          break;
        case 169:
          base=250;
          break;
        case 170:
          base=193;
          break;
        case 171:
          base=116;
          break;
        case 172:
          base=216;
          break;
        case 173:
          base=75;
          break;
        case 174:
          base=230;
          break;
        case 175:
          base=120;
          break;
        case 176:
          base=177;
          break;
        case 177:
          base=147;
          break;
        case 178:
          base=211;
          break;
        case 179:
          base=5;
          break;
        case 180:
          base=235;
          break;
        case 181:
          base=67;
          break;
        case 182:
          base=182;
          break;
        case 183:
          base=82;
          break;
        case 184:
          base=10;
          break;
        case 185:
          base=218;
          break;
        case 186:
          base=231;
          break;
        case 187:
          base=31;
          break;
        case 188:
          base=30;
          break;
        case 189:
          base=20;
          break;
        case 190:
          base=220;
          break;
        case 191:
          base=25;
          break;
        case 192:
          base=68;
          break;
        case 193:
          base=198;
          break;
        case 194:
          base=240;
          break;
        case 195:
          base=196;
          break;
        case 196:
          base=166;
          break;
        case 197:
          base=15;
          break;
        case 198:
          base=146;
          break;
        case 199:
          base=170;
          break;
        case 200:
          base=95;
          break;
        case 201:
          base=55;
          break;
        case 202:
          base=141;
          break;
        case 203:
          base=107;
          break;
        case 204:
          base=217;
          break;
        case 205:
          base=187;
          break;
        case 206:
          base=214;
          break;
        case 207:
          base=81;
          break;
        case 208:
          base=148;
          break;
        case 209:
          base=225;
          break;
        case 210:
          base=144;
          break;
        case 211:
          base=115;
          break;
        case 212:
          base=3;
          break;
        case 213:
          base=87;
          break;
        case 214:
          base=207;
          break;
        case 215:
          base=165;
          break;
        case 216:
          base=179;
          break;
        case 217:
          base=208;
          break;
        case 218:
          base=6;
          break;
        case 219:
          base=119;
          break;
        case 220:
          base=63;
          break;
        case 221:
          base=7;
          break;
        case 222:
          base=164;
          break;
        case 223:
          base=236;
          break;
        case 224:
          base=89;
          break;
        case 225:
          base=79;
          break;
        case 226:
          base=191;
          break;
        case 227:
          base=32;
          break;
        case 228:
          base=232;
          break;
        case 229:
          base=37;
          break;
        case 230:
          base=237;
          break;
        case 231:
          base=59;
          break;
        case 232:
          base=53;
          break;
        case 233:
          base=121;
          break;
        case 234:
          base=203;
          break;
        case 235:
          base=74;
          break;
        case 236:
          base=48;
          break;
        case 237:
          base=161;
          break;
        case 238:
          base=239;
          break;
        case 239:
          base=180;
          break;
        case 240:
          base=56;
          break;
        case 241:
          base=186;
          break;
        case 242:
          base=142;
          break;
        case 243:
          base=252;
          break;
        case 244:
          base=80;
          break;
        case 245:
          base=173;
          break;
        case 246:
          base=42;
          break;
        case 247:
          base=91;
          break;
        case 248:
          base=251;
          break;
        case 249:
          base=244;
          break;
        case 250:
          base=130;
          break;
        case 251:
          base=40;
          break;
        case 252:
          base=83;
          break;
        case 253:
          base=103;
          break;
        case 254:
          base=255;
          break;
        default:
          base=185;
      }
      int mixed;
      int low=((mixed=j^k)&255)-base;
      if(low<0)
        low+=256;
      int high=((mixed&65535)>>>8)-base;
      if(high<0){
        high+=256;
      }
      for(int n=0;n<chars.length;n++){
        if(n%2==0){
          chars[n]^=low;
          low=((low>>>3|low<<5)^chars[n])&255;
        } else {
          chars[n]^=high;
          high=((high>>>3|high<<5)^chars[n])&255;
        }
      }
      stringCache[slot]=new String(chars).intern();
    }
    return stringCache[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
