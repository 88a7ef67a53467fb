package com.intellij.ide.account;

import com.intellij.licensing.core.LicenseInfo;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAssetBase extends LicenseInfo {
  protected final String name;
  protected final String label;
  @NotNull
  private final EncodedAsset asset;
  @NotNull
  private final License license;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table in chunks, each prefixed by its length.
  static {
    String[] table = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '>';
    int pos = -1;
    outer:
    while (true) {
      int mask = 13;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int salt;
          switch (index % 7) {
            case 0:
              salt = 87;
              break;
            case 1:
              salt = 122;
              break;
            case 2:
              salt = 47;
              break;
            case 3:
              salt = 46;
              break;
            case 4:
              salt = 84;
              break;
            case 5:
              salt = 91;
              break;
            default:
              salt = 88;
              break;
          }
          chars[index] = (char) (chars[index] ^ (mask ^ salt));
          index++;
        } while (index < chars.length);
        String decoded = new String(chars).intern();
        switch (stage) {
          case 0:
            table[count++] = decoded;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              break;
            }
            encodedStrings = table;
            decodedStrings = new String[12];
            break outer;
          default:
            table[count++] = decoded;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\t';
            pos = -1;
            break;
        }
        mask = 35;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

  public LicensedAssetBase(@NotNull String name, String label, @NotNull EncodedAsset asset, @NotNull long key, @NotNull License license) {
    if (name == null) {
      throwError(0);
    }
    if (asset == null) {
      throwError(1);
    }
    if (license == null) {
      throwError(2);
    }
    super();
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.label = label;
  }

  public @NotNull String invokeStringMethod(char part1, char part2, int part3) {
    try {
      // The three parameters carry one packed 64-bit key.
      long key = (long) part1 << 48 | (long) part2 << 48 >>> 16 | (long) part3 << 32 >>> 32;
      long argsKey = key ^ 0x5bb326b7cbf4L;
      try {
        Object[] args = ReflectionHelper.keyArgs(argsKey);
        Method declaredMethod = ReflectionHelper.method(6420199761831512336L, key);
        Object invoke;
        try {
          invoke = declaredMethod.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArgs = ReflectionHelper.noArgs();
        Method declaredMethod2 = ReflectionHelper.method(6568037280827336001L, key);
        String str;
        try {
          str = (String) declaredMethod2.invoke(invoke, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (part2 > '\0' && str == null) {
          Object[] errorArgs = ReflectionHelper.codeArgs(3);
          Method errorMethod = ReflectionHelper.method(6648349469957254656L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return str;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull EncodedAsset getAsset(long key) {
    try {
      try {
        EncodedAsset obj = (EncodedAsset) ReflectionHelper.field(-8777937358673411984L, key).get(this);
        if (key > 0L && obj == null) {
          Object[] errorArgs = ReflectionHelper.codeArgs(4);
          Method errorMethod = ReflectionHelper.method(-8777837572583410579L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return obj;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  protected @NotNull License getLicense(long key) {
    try {
      try {
        License license1 = (License) ReflectionHelper.field(-7514738761658055910L, key).get(this);
        if (key >= 0L && license1 == null) {
          Object[] errorArgs = ReflectionHelper.codeArgs(5);
          Method errorMethod = ReflectionHelper.method(-7514267877646359052L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return license1;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @Nullable String getName(long key0) {
    try {
      return (String) ReflectionHelper.field(7743608468479991853L, key0).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull String getLabel(char part1, char part2, int part3) {
    try {
      long key = (long) part1 << 48 | (long) part2 << 48 >>> 16 | (long) part3 << 32 >>> 32;
      try {
        String label1 = (String) ReflectionHelper.field(8320706648055086101L, key).get(this);
        if (label1 == null) {
          Object[] errorArgs = ReflectionHelper.codeArgs(6);
          Method errorMethod = ReflectionHelper.method(8320646506883268923L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return label1;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Date createTimestamp(char firstChar, char suffix, int termValue) {
    return new Date();
  }

  public char getDefaultChar(long startSeed) {
    return '\0';
  }

  public boolean isActive(long key0) {
    try {
      long key2 = key0 ^ 0x3737c8a6701dL;
      String[] table = StringTable.current();
      try {
        Object[] args = ReflectionHelper.keyArgs(key2);
        Method method = ReflectionHelper.method(-1640525940793067119L, key0);
        char active;
        try {
          active = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (table == null) {
          active = active == 'C' ? '\u0001' : '\0';
        }
        return (active & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isPending(long key0) {
    try {
      long key2 = key0 ^ 0x2ed0a8dea8b9L;
      String[] table = StringTable.current();
      try {
        Object[] args = ReflectionHelper.keyArgs(key2);
        Method method = ReflectionHelper.method(3575778656469901621L, key0);
        char pending;
        try {
          pending = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (table == null) {
          pending = pending == 'P' ? '\u0001' : '\0';
        }
        return (pending & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isExpired(char firstChar, char suffix, int name) {
    try {
      long key = (long) firstChar << 48 | (long) suffix << 48 >>> 16 | (long) name << 32 >>> 32;
      long key2 = key ^ 0xf1ee2ccd313L;
      String[] table = StringTable.current();
      try {
        Object[] args = ReflectionHelper.keyArgs(key2);
        Method method = ReflectionHelper.method(5347345542170909343L, key);
        char expired;
        try {
          expired = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (table == null) {
          expired = expired == 'E' ? '\u0001' : '\0';
        }
        return (expired & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isRevoked(long key0) {
    try {
      long key2 = key0 ^ 0x5a58ab50f9aaL;
      String[] table = StringTable.current();
      try {
        Object[] args = ReflectionHelper.keyArgs(key2);
        Method method = ReflectionHelper.method(6957150161709674534L, key0);
        char revoked;
        try {
          revoked = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (table == null) {
          revoked = revoked == 'O' ? '\u0001' : '\0';
        }
        return (revoked & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isTrial(char param1, char param2, int param3) {
    try {
      long key = (long) param1 << 48 | (long) param2 << 48 >>> 16 | (long) param3 << 32 >>> 32;
      long key2 = key ^ 0x4ae004701ac6L;
      String[] table = StringTable.current();
      try {
        Object[] args = ReflectionHelper.keyArgs(key2);
        Method method = ReflectionHelper.method(-8943916250788965558L, key);
        char trial;
        try {
          trial = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (table == null) {
          trial = trial == 'L' ? '\u0001' : '\0';
        }
        return (trial & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isLocked(long key0) {
    try {
      long key2 = key0 ^ 0x5435868baf1bL;
      String[] table = StringTable.current();
      try {
        Object[] args = ReflectionHelper.keyArgs(key2);
        Method method = ReflectionHelper.method(3908505842489157271L, key0);
        char locked;
        try {
          locked = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (table == null) {
          locked = locked == 'F' ? '\u0001' : '\0';
        }
        return (locked & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public char getPlaceholderChar(long startSeed) {
    return '\0';
  }

  public boolean isHidden(long key0) {
    try {
      long key2 = key0 ^ 0x4950e9120d4L;
      String[] table = StringTable.current();
      try {
        Object[] args = ReflectionHelper.keyArgs(key2);
        Method method = ReflectionHelper.method(2679938996149123182L, key0);
        char hidden;
        try {
          hidden = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (table == null) {
          hidden = hidden == 'A' ? '\u0001' : '\0';
        }
        return (hidden & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isReadOnly(char param1, char param2, int param3) {
    try {
      long key = (long) param1 << 48 | (long) param2 << 48 >>> 16 | (long) param3 << 32 >>> 32;
      long key2 = key ^ 0x460a221cc0b2L;
      String[] table = StringTable.current();
      try {
        Object[] args = ReflectionHelper.keyArgs(key2);
        Method method = ReflectionHelper.method(-4226825276515772408L, key);
        char readOnly;
        try {
          readOnly = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (table == null) {
          readOnly = readOnly == 'D' ? '\u0001' : '\0';
        }
        return (readOnly & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isSigned(long startSeed) {
    try {
      long key2 = startSeed ^ 0x6801dd94f74cL;
      String[] table = StringTable.current();
      try {
        Object[] args = ReflectionHelper.keyArgs(key2);
        Method method = ReflectionHelper.method(-961128444028342282L, startSeed);
        char signed;
        try {
          signed = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (table == null) {
          signed = signed == 'S' ? '\u0001' : '\0';
        }
        return (signed & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public final String getSuffix(long startSeed) {
    return "";
  }

  private static void throwError(int code) {
    long seed = 107567852471769L;
    String[] table = StringTable.current();
    String wholeString = (code == 3 || code == 4 || code == 5 || code == 6)
        ? decodeString(396486750 + (char) -11213, 396486750 + (char) -2107, (int) seed)
        : decodeString(396486750 + (char) -11214, 396617820 - (char) -800, (int) seed);
    int size = table != null ? code : (code == 3 || code == 4 || code == 5 || code == 6) ? 2 : 3;
    Object[] args = new Object[size];
    if (table == null) {
      args[0] = code == 1 ? decodeString(396486750 + (char) -11211, -396486750 + -(char) -15471, (int) seed)
          : code == 2 ? decodeString(396486750 + (char) -11210, 396486750 + (char) -1898, (int) seed)
          : (code == 3 || code == 4 || code == 5 || code == 6) ? decodeString(396486750 + (char) -11209, 396486750 + (char) -24169, (int) seed)
          : decodeString(396486750 + (char) -11212, -396486750 + -(char) -1555, (int) seed);
    }
    // Without a string table every following entry is decoded in turn and the last one wins.
    switch (code) {
      default:
        args[1] = decodeString(396486750 + (char) -11208, 396486750 + (char) -6473, (int) seed);
        if (table == null) {
          break;
        }
      case 3:
        args[1] = decodeString(396486750 + (char) -11207, 396617820 - (char) -383, (int) seed);
        if (table == null) {
          break;
        }
      case 4:
        args[1] = decodeString(396486750 + (char) -11206, -396486750 + -(char) -26064, (int) seed);
        if (table == null) {
          break;
        }
      case 5:
        args[1] = decodeString(396486750 + (char) -11205, -396617820 - -(char) -824, (int) seed);
        if (table == null) {
          break;
        }
      case 6:
        args[1] = decodeString(396486750 + (char) -11204, 396486750 + (char) -17958, (int) seed);
        break;
    }
    if (code != 3 && code != 4 && code != 5 && code != 6) {
      args[2] = decodeString(396486750 + (char) -11203, 396486750 + (char) -26624, (int) seed);
    }
    String msg = String.format(wholeString, args);
    throw (code == 3 || code == 4 || code == 5 || code == 6) ? new IllegalStateException(msg) : new IllegalArgumentException(msg);
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException param) {
    return param;
  }

  private static String decodeString(int key, int key2, int seed) {
    int slot = (key ^ seed ^ 0x7949) & 0xffff;
    String[] strings = decodedStrings;
    if (strings[slot] == null) {
      char[] charsToDecode = encodedStrings[slot].toCharArray();
      int xorMode = switch (charsToDecode[0] & 0xff) {
        case 0 -> 130;
        case 1 -> 10;
        case 2 -> 153;
        case 3 -> 167;
        case 4 -> 11;
        case 5 -> 233;
        case 6 -> 236;
        case 7 -> 93;
        case 8 -> 4;
        case 9 -> 219;
        case 10 -> 195;
        case 11 -> 138;
        case 12 -> 151;
        case 13 -> 218;
        case 14 -> 16;
        case 15 -> 12;
        case 16 -> 13;
        case 17 -> 36;
        case 18 -> 183;
        case 19 -> 50;
        case 20 -> 255;
        case 21 -> 70;
        case 22 -> 112;
        case 23 -> 9;
        case 24 -> 0;
        case 25 -> 231;
        case 26 -> 202;
        case 27 -> 238;
        case 28 -> 174;
        case 29 -> 159;
        case 30 -> 214;
        case 31 -> 68;
        case 32 -> 125;
        case 33 -> 33;
        case 34 -> 158;
        case 35 -> 114;
        case 36 -> 53;
        case 37 -> 137;
        case 38 -> 251;
        case 39 -> 54;
        case 40 -> 22;
        case 41 -> 199;
        case 42 -> 51;
        case 43 -> 193;
        case 44 -> 59;
        case 45 -> 30;
        case 46 -> 38;
        case 47 -> 144;
        case 48 -> 84;
        case 49 -> 126;
        case 50 -> 176;
        case 51 -> 27;
        case 52 -> 253;
        case 53 -> 109;
        case 54 -> 62;
        case 55 -> 185;
        case 56 -> 212;
        case 57 -> 29;
        case 58 -> 198;
        case 59 -> 200;
        case 60 -> 83;
        case 61 -> 88;
        case 62 -> 67;
        case 63 -> 145;
        case 64 -> 44;
        case 65 -> 87;
        case 66 -> 63;
        case 67 -> 17;
        case 68 -> 141;
        case 69 -> 232;
        case 70 -> 173;
        case 71 -> 123;
        case 72 -> 42;
        case 73 -> 210;
        case 74 -> 104;
        case 75 -> 8;
        case 76 -> 6;
        case 77 -> 117;
        case 78 -> 90;
        case 79 -> 169;
        case 80 -> 162;
        case 81 -> 96;
        case 82 -> 80;
        case 83 -> 252;
        case 84 -> 209;
        case 85 -> 164;
        case 86 -> 107;
        case 87 -> 2;
        case 88 -> 247;
        case 89 -> 66;
        case 90 -> 124;
        case 91 -> 111;
        case 92 -> 223;
        case 93 -> 40;
        case 94 -> 127;
        case 95 -> 99;
        case 96 -> 228;
        case 97 -> 156;
        case 98 -> 128;
        case 99 -> 58;
        case 100 -> 15;
        case 101 -> 72;
        case 102 -> 69;
        case 103 -> 101;
        case 104 -> 246;
        case 105 -> 165;
        case 106 -> 131;
        case 107 -> 86;
        case 108 -> 49;
        case 109 -> 239;
        case 110 -> 191;
        case 111 -> 35;
        case 112 -> 57;
        case 113 -> 213;
        case 114 -> 240;
        case 115 -> 85;
        case 116 -> 92;
        case 117 -> 89;
        case 118 -> 166;
        case 119 -> 203;
        case 120 -> 230;
        case 121 -> 190;
        case 122 -> 121;
        case 123 -> 103;
        case 124 -> 118;
        case 125 -> 135;
        case 126 -> 197;
        case 127 -> 106;
        case 128 -> 147;
        case 129 -> 211;
        case 130 -> 25;
        case 131 -> 98;
        case 132 -> 222;
        case 133 -> 32;
        case 134 -> 75;
        case 135 -> 170;
        case 136 -> 249;
        case 137 -> 140;
        case 138 -> 150;
        case 139 -> 41;
        case 140 -> 115;
        case 141 -> 196;
        case 142 -> 134;
        case 143 -> 45;
        case 144 -> 129;
        case 145 -> 216;
        case 146 -> 122;
        case 147 -> 186;
        case 148 -> 55;
        case 149 -> 201;
        case 150 -> 47;
        case 151 -> 34;
        case 152 -> 139;
        case 153 -> 226;
        case 154 -> 208;
        case 155 -> 97;
        case 156 -> 215;
        case 157 -> 132;
        case 158 -> 14;
        case 159 -> 76;
        case 160 -> 64;
        case 161 -> 91;
        case 162 -> 73;
        case 163 -> 7;
        case 164 -> 161;
        case 165 -> 136;
        case 166 -> 149;
        case 167 -> 39;
        case 168 -> 188;
        case 169 -> 100;
        case 170 -> 245;
        case 171 -> 244;
        case 172 -> 60;
        case 173 -> 133;
        case 174 -> 248;
        case 175 -> 254;
        case 176 -> 171;
        case 177 -> 19;
        case 178 -> 224;
        case 179 -> 95;
        case 180 -> 205;
        case 181 -> 43;
        case 182 -> 168;
        case 183 -> 172;
        case 184 -> 46;
        case 185 -> 94;
        case 186 -> 28;
        case 187 -> 250;
        case 188 -> 52;
        case 189 -> 5;
        case 190 -> 220;
        case 191 -> 77;
        case 192 -> 21;
        case 193 -> 227;
        case 194 -> 182;
        case 195 -> 79;
        case 196 -> 243;
        case 197 -> 108;
        case 198 -> 178;
        case 199 -> 24;
        case 200 -> 180;
        case 201 -> 37;
        case 202 -> 225;
        case 203 -> 241;
        case 204 -> 146;
        case 205 -> 148;
        case 206 -> 155;
        case 207 -> 157;
        case 208 -> 204;
        case 209 -> 177;
        case 210 -> 206;
        case 211 -> 3;
        case 212 -> 113;
        case 213 -> 65;
        case 214 -> 20;
        case 215 -> 105;
        case 216 -> 102;
        case 217 -> 143;
        case 218 -> 163;
        case 219 -> 192;
        case 220 -> 31;
        case 221 -> 234;
        case 222 -> 120;
        case 223 -> 152;
        case 224 -> 242;
        case 225 -> 160;
        case 226 -> 184;
        case 227 -> 229;
        case 228 -> 175;
        case 229 -> 74;
        case 230 -> 189;
        case 231 -> 81;
        case 232 -> 142;
        case 233 -> 217;
        case 234 -> 110;
        case 235 -> 71;
        case 236 -> 78;
        case 237 -> 18;
        case 238 -> 181;
        case 239 -> 221;
        case 240 -> 237;
        case 241 -> 56;
        case 242 -> 116;
        case 243 -> 179;
        case 244 -> 82;
        case 245 -> 61;
        case 246 -> 48;
        case 247 -> 23;
        case 248 -> 194;
        case 249 -> 207;
        case 250 -> 119;
        case 251 -> 1;
        case 252 -> 26;
        case 253 -> 235;
        case 254 -> 187;
        default -> 154;
      };
      int mixed = key2 ^ seed;
      int evenByte = (mixed & 0xff) - xorMode;
      if (evenByte < 0) {
        evenByte += 256;
      }
      int oddByte = ((mixed & 0xffff) >>> 8) - xorMode;
      if (oddByte < 0) {
        oddByte += 256;
      }
      int pos = 0;
      // Even and odd positions each use their own rolling key.
      while (pos < charsToDecode.length) {
        if (pos % 2 == 0) {
          charsToDecode[pos] = (char) (charsToDecode[pos] ^ evenByte);
          evenByte = ((evenByte >>> 3 | evenByte << 5) ^ charsToDecode[pos]) & 0xff;
        } else {
          charsToDecode[pos] = (char) (charsToDecode[pos] ^ oddByte);
          oddByte = ((oddByte >>> 3 | oddByte << 5) ^ charsToDecode[pos]) & 0xff;
        }
        pos++;
      }
      decodedStrings[slot] = new String(charsToDecode).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
