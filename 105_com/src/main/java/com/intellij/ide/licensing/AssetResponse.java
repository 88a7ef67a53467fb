package com.intellij.ide.licensing;

import com.intellij.account.core.LicenseDescriptor;
import com.jetbrains.codeWithMe.model.ReflectionLookup;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AssetResponse extends LicenseDescriptor {
  protected final String name;
  protected final String version;
  private final @NotNull EncodedAsset asset;
  private final @NotNull License license;
  private static final String[] stringTableVersion0;
  private static final String[] stringCacheVersion0;

  static {
    String[] table = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '>';
    int offset = -1;
    int key = 90;
    boolean lastPart = false;
    // the table is packed in two parts, each a run of length-prefixed chunks
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask = switch (pos % 7) {
          case 0 -> 61;
          case 1 -> 21;
          case 2 -> 23;
          case 3 -> 55;
          case 4 -> 107;
          case 5 -> 120;
          default -> 8;
        };
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      table[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\t';
      offset = -1;
      key = 104;
      lastPart = true;
    }
    stringTableVersion0 = table;
    stringCacheVersion0 = new String[12];
  }

  public AssetResponse(@NotNull String name, String version, @NotNull EncodedAsset asset, @NotNull License license, long trace_id) {
    if (name == null) {
      reportError(0);
    }
    if (asset == null) {
      reportError(1);
    }
    if (license == null) {
      reportError(2);
    }
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.version = version;
  }

  public @NotNull String getName(long trace_id) {
    try {
      long argKey = trace_id ^ 0x4dc0feb0d606L;
      try {
        Object[] args = ReflectionLookup.argsOfLong(argKey);
        Method holderGetter = ReflectionLookup.findMethod(-12215973875936070L, trace_id);
        Object holder;
        try {
          holder = holderGetter.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArgs = ReflectionLookup.noArgs();
        Method nameGetter = ReflectionLookup.findMethod(-227363174949384709L, trace_id);
        String result;
        try {
          result = (String) nameGetter.invoke(holder, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (trace_id > 0L && result == null) {
          Object[] errorArgs = ReflectionLookup.argsOfInt(3);
          Method errorReporter = ReflectionLookup.findMethod(-385985552524893866L, trace_id);
          try {
            errorReporter.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public @NotNull EncodedAsset getAsset(long trace_id) {
    try {
      try {
        EncodedAsset result = (EncodedAsset) ReflectionLookup.findField(4032694278017130387L, trace_id).get(this);
        if (trace_id > 0L && result == null) {
          Object[] errorArgs = ReflectionLookup.argsOfInt(4);
          Method errorReporter = ReflectionLookup.findMethod(4032671698316291076L, trace_id);
          try {
            errorReporter.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  protected @NotNull License getLicense(long trace_id) {
    try {
      try {
        License result = (License) ReflectionLookup.findField(3216517424938381258L, trace_id).get(this);
        if (trace_id > 0L && result == null) {
          Object[] errorArgs = ReflectionLookup.argsOfInt(5);
          Method errorReporter = ReflectionLookup.findMethod(3216407891538016080L, trace_id);
          try {
            errorReporter.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public @Nullable String getDescription(int sequenceid, byte messagetype, int timeoutseconds) {
    try {
      long key = (long) sequenceid << 32 | (long) messagetype << 56 >>> 32 | (long) timeoutseconds << 40 >>> 40;
      return (String) ReflectionLookup.findField(-6941504860164798721L, key).get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public @NotNull String getSource(long trace_id) {
    try {
      try {
        String result = (String) ReflectionLookup.findField(8781147514306012363L, trace_id).get(this);
        if (trace_id > 0L && result == null) {
          Object[] errorArgs = ReflectionLookup.argsOfInt(6);
          Method errorReporter = ReflectionLookup.findMethod(8781383264843047471L, trace_id);
          try {
            errorReporter.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public Date getCreatedDate(int sequenceid, byte messagetype, int timeoutseconds) {
    return new Date();
  }

  public char getMarker(long trace_id) {
    return '\u0000';
  }

  public boolean isCached(long trace_id) {
    try {
      long argKey = trace_id ^ 0x199A50E55F3AL;
      int[] flowState = FlowState.current();
      try {
        Object[] args = ReflectionLookup.argsOfLong(argKey);
        Method markerGetter = ReflectionLookup.findMethod(-3277425955859761468L, trace_id);
        char marker;
        try {
          marker = (Character) markerGetter.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flowState != null) {
          marker = marker == 'C' ? '\u0001' : '\0';
        }
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public boolean isPersistent(long trace_id) {
    try {
      long argKey = trace_id ^ 0x5AFFB3DDD46AL;
      int[] flowState = FlowState.current();
      try {
        Object[] args = ReflectionLookup.argsOfLong(argKey);
        Method markerGetter = ReflectionLookup.findMethod(6472936075473845652L, trace_id);
        char marker;
        try {
          marker = (Character) markerGetter.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flowState != null) {
          marker = marker == 'P' ? '\u0001' : '\0';
        }
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public boolean isEnabled(int sequenceid, byte messagetype, int timeoutseconds) {
    try {
      long key = (long) sequenceid << 32 | (long) messagetype << 56 >>> 32 | (long) timeoutseconds << 40 >>> 40;
      long argKey = key ^ 0x174F0AB482FEL;
      int[] flowState = FlowState.current();
      try {
        Object[] args = ReflectionLookup.argsOfLong(argKey);
        Method markerGetter = ReflectionLookup.findMethod(1098931774727432960L, key);
        char marker;
        try {
          marker = (Character) markerGetter.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flowState != null) {
          marker = marker == 'E' ? '\u0001' : '\0';
        }
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public boolean isOptional(long trace_id) {
    try {
      long argKey = trace_id ^ 0x459198B8A1EAL;
      int[] flowState = FlowState.current();
      try {
        Object[] args = ReflectionLookup.argsOfLong(argKey);
        Method markerGetter = ReflectionLookup.findMethod(3194286332826912788L, trace_id);
        char marker;
        try {
          marker = (Character) markerGetter.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flowState != null) {
          marker = marker == 'O' ? '\u0001' : '\0';
        }
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public boolean isLocked(long trace_id) {
    try {
      long argKey = trace_id ^ 0x2496A0D72108L;
      int[] flowState = FlowState.current();
      try {
        Object[] args = ReflectionLookup.argsOfLong(argKey);
        Method markerGetter = ReflectionLookup.findMethod(-6001605631517718282L, trace_id);
        char marker;
        try {
          marker = (Character) markerGetter.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flowState != null) {
          marker = marker == 'L' ? '\u0001' : '\0';
        }
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public boolean isFloating(int sequenceid, byte messagetype, int timeoutseconds) {
    try {
      long key = (long) sequenceid << 32 | (long) messagetype << 56 >>> 32 | (long) timeoutseconds << 40 >>> 40;
      long argKey = key ^ 0x7076E69CF82CL;
      int[] flowState = FlowState.current();
      try {
        Object[] args = ReflectionLookup.argsOfLong(argKey);
        Method markerGetter = ReflectionLookup.findMethod(8471930166315897298L, key);
        char marker;
        try {
          marker = (Character) markerGetter.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flowState != null) {
          marker = marker == 'F' ? '\u0001' : '\0';
        }
        return (marker & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public char getKind(int sequenceid, byte messagetype, int timeoutseconds) {
    return '\u0000';
  }

  public boolean isAvailable(long trace_id) {
    try {
      long argKey = trace_id ^ 0x4BBFAC2EC8B0L;
      int high = (int) (argKey >>> 32);
      byte middle = (byte) ((int) (argKey << 32 >>> 56));
      int low = (int) (argKey << 40 >>> 40);
      int[] flowState = FlowState.current();
      try {
        Object[] args = ReflectionLookup.argsOfKey(high, middle, low);
        Method kindGetter = ReflectionLookup.findMethod(343763538291086306L, trace_id);
        char kind;
        try {
          kind = (Character) kindGetter.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flowState != null) {
          kind = kind == 'A' ? '\u0001' : '\0';
        }
        return (kind & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public boolean isDeprecated(long trace_id) {
    try {
      long argKey = trace_id ^ 0x68CB9AAA0C8CL;
      int high = (int) (argKey >>> 32);
      byte middle = (byte) ((int) (argKey << 32 >>> 56));
      int low = (int) (argKey << 40 >>> 40);
      int[] flowState = FlowState.current();
      try {
        Object[] args = ReflectionLookup.argsOfKey(high, middle, low);
        Method kindGetter = ReflectionLookup.findMethod(-4541483945487329314L, trace_id);
        char kind;
        try {
          kind = (Character) kindGetter.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flowState != null) {
          kind = kind == 'D' ? '\u0001' : '\0';
        }
        return (kind & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public boolean isSealed(int sequenceid, byte messagetype, int timeoutseconds) {
    try {
      long key = (long) sequenceid << 32 | (long) messagetype << 56 >>> 32 | (long) timeoutseconds << 40 >>> 40;
      long argKey = key ^ 0x2F5470442252L;
      int high = (int) (argKey >>> 32);
      byte middle = (byte) ((int) (argKey << 32 >>> 56));
      int low = (int) (argKey << 40 >>> 40);
      int[] flowState = FlowState.current();
      try {
        Object[] args = ReflectionLookup.argsOfKey(high, middle, low);
        Method kindGetter = ReflectionLookup.findMethod(-1286006433926039296L, key);
        char kind;
        try {
          kind = (Character) kindGetter.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flowState != null) {
          kind = kind == 'S' ? '\u0001' : '\0';
        }
        return (kind & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public final String getPrefix(long trace_id) {
    return "";
  }

  private static void reportError(int errorCode) {
    long salt = 139690543421546L;
    int[] flowState = FlowState.current();
    String pattern;
    switch (errorCode) {
      case 3:
      case 4:
      case 5:
      case 6:
        pattern = decodeString(-1027064520 - 21458, -1027064520 - 29527, (int) salt);
        break;
      default:
        pattern = decodeString(-1027064520 - 21457, -1027064520 + -(char) -17780, (int) salt);
    }
    int argCount = errorCode;
    if (flowState != null) {
      argCount = switch (errorCode) {
        case 3, 4, 5, 6 -> 2;
        default -> 3;
      };
    }

    Object[] args = new Object[argCount];
    if (flowState != null) {
      switch (errorCode) {
        case 0 -> args[0] = decodeString(-1027064520 - 21459, 1027064520 + (char) -31823, (int) salt);
        case 1 -> args[0] = decodeString(-1027064520 - 21460, -1027064520 + -(char) -26961, (int) salt);
        case 2 -> args[0] = decodeString(-1027064520 - 21461, 1027064520 + 24817, (int) salt);
        case 3, 4, 5, 6 -> args[0] = decodeString(-1027064520 - 21462, 1027064520 + 18892, (int) salt);
        default -> args[0] = decodeString(-1027064520 - 21459, 1027064520 + (char) -31823, (int) salt);
      }
    }
    // without a flow state each branch falls through into the next one
    switch (errorCode) {
      default:
        args[1] = decodeString(-1027064520 - 21463, -1027064520 + -(char) -18697, (int) salt);
        if (flowState != null) {
          break;
        }
      case 3:
        args[1] = decodeString(-1027064520 - 21464, -1027064520 + -(char) -18702, (int) salt);
        if (flowState != null) {
          break;
        }
      case 4:
        args[1] = decodeString(-1027064520 - 21449, 1027064520 + (char) -23929, (int) salt);
        if (flowState != null) {
          break;
        }
      case 5:
        args[1] = decodeString(-1027064520 - 21450, 1027064520 + 24480, (int) salt);
        if (flowState != null) {
          break;
        }
      case 6:
        args[1] = decodeString(-1027064520 - 21451, 1027064520 + (char) -17973, (int) salt);
    }
    switch (errorCode) {
      case 3, 4, 5, 6 -> {
      }
      default -> args[2] = decodeString(-1027064520 - 21452, -1027064520 + -(char) -17694, (int) salt);
    }

    String message = String.format(pattern, args);

    throw switch (errorCode) {
      case 3,4,5,6 -> new IllegalStateException(message);
      default -> new IllegalArgumentException(message);
    };
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // strings are decoded on first use and cached afterwards
  private static String decodeString(int slot, int seed, int salt) {
    int index = (slot ^ salt ^ 0xfffff10d) & 0xffff;
    if (stringCacheVersion0[index] == null) {
      char[] chars = stringTableVersion0[index].toCharArray();
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 172;
        case 1 -> 156;
        case 2 -> 197;
        case 3 -> 219;
        case 4 -> 183;
        case 5 -> 175;
        case 6 -> 92;
        case 7 -> 65;
        case 8 -> 166;
        case 9 -> 182;
        case 10 -> 77;
        case 11 -> 16;
        case 12 -> 109;
        case 13 -> 221;
        case 14 -> 181;
        case 15 -> 102;
        case 16 -> 143;
        case 17 -> 226;
        case 18 -> 137;
        case 19 -> 39;
        case 20 -> 74;
        case 21 -> 78;
        case 22 -> 232;
        case 23 -> 6;
        case 24 -> 229;
        case 25 -> 64;
        case 26 -> 174;
        case 27 -> 66;
        case 28 -> 243;
        case 29 -> 60;
        case 30 -> 192;
        case 31 -> 132;
        case 32 -> 42;
        case 33 -> 82;
        case 34 -> 104;
        case 35 -> 117;
        case 36 -> 250;
        case 37 -> 15;
        case 38 -> 145;
        case 39 -> 179;
        case 40 -> 234;
        case 41 -> 20;
        case 42 -> 103;
        case 43 -> 148;
        case 44 -> 115;
        case 45 -> 231;
        case 46 -> 245;
        case 47 -> 125;
        case 48 -> 244;
        case 49 -> 133;
        case 50 -> 97;
        case 51 -> 44;
        case 52 -> 59;
        case 53 -> 105;
        case 54 -> 123;
        case 55 -> 162;
        case 56 -> 204;
        case 57 -> 18;
        case 58 -> 101;
        case 59 -> 136;
        case 60 -> 254;
        case 61 -> 177;
        case 62 -> 236;
        case 63 -> 54;
        case 64 -> 19;
        case 65 -> 100;
        case 66 -> 154;
        case 67 -> 224;
        case 68 -> 210;
        case 69 -> 164;
        case 70 -> 107;
        case 71 -> 91;
        case 72 -> 31;
        case 73 -> 188;
        case 74 -> 187;
        case 75 -> 119;
        case 76 -> 168;
        case 77 -> 161;
        case 78 -> 180;
        case 79 -> 158;
        case 80 -> 235;
        case 81 -> 1;
        case 82 -> 80;
        case 83 -> 237;
        case 84 -> 193;
        case 85 -> 23;
        case 86 -> 242;
        case 87 -> 53;
        case 88 -> 194;
        case 89 -> 215;
        case 90 -> 144;
        case 91 -> 7;
        case 92 -> 108;
        case 93 -> 4;
        case 94 -> 70;
        case 95 -> 76;
        case 96 -> 207;
        case 97 -> 51;
        case 98 -> 11;
        case 99 -> 173;
        case 100 -> 41;
        case 101 -> 233;
        case 102 -> 248;
        case 103 -> 249;
        case 104 -> 94;
        case 105 -> 253;
        case 106 -> 205;
        case 107 -> 138;
        case 108 -> 126;
        case 109 -> 146;
        case 110 -> 88;
        case 111 -> 33;
        case 112 -> 139;
        case 113 -> 217;
        case 114 -> 225;
        case 115 -> 208;
        case 116 -> 176;
        case 117 -> 206;
        case 118 -> 170;
        case 119 -> 83;
        case 120 -> 131;
        case 121 -> 121;
        case 122 -> 247;
        case 123 -> 110;
        case 124 -> 167;
        case 125 -> 199;
        case 126 -> 25;
        case 127 -> 34;
        case 128 -> 196;
        case 129 -> 22;
        case 130 -> 30;
        case 131 -> 142;
        case 132 -> 186;
        case 133 -> 84;
        case 134 -> 122;
        case 135 -> 63;
        case 136 -> 13;
        case 137 -> 62;
        case 138 -> 216;
        case 139 -> 10;
        case 140 -> 29;
        case 141 -> 155;
        case 142 -> 35;
        case 143 -> 227;
        case 144 -> 46;
        case 145 -> 48;
        case 146 -> 157;
        case 147 -> 201;
        case 148 -> 130;
        case 149 -> 128;
        case 150 -> 120;
        case 151 -> 8;
        case 152 -> 238;
        case 153 -> 36;
        case 154 -> 69;
        case 155 -> 228;
        case 156 -> 190;
        case 157 -> 223;
        case 158 -> 149;
        case 159 -> 27;
        case 160 -> 99;
        case 161 -> 189;
        case 162 -> 220;
        case 163 -> 111;
        case 164 -> 3;
        case 165 -> 209;
        case 166 -> 90;
        case 167 -> 160;
        case 168 -> 241;
        case 169 -> 93;
        case 170 -> 37;
        case 171 -> 184;
        case 172 -> 9;
        case 173 -> 49;
        case 174 -> 203;
        case 175 -> 38;
        case 176 -> 127;
        case 177 -> 153;
        case 178 -> 140;
        case 179 -> 40;
        case 180 -> 32;
        case 181 -> 159;
        case 182 -> 246;
        case 183 -> 24;
        case 184 -> 202;
        case 185 -> 71;
        case 186 -> 43;
        case 187 -> 151;
        case 188 -> 0;
        case 189 -> 169;
        case 190 -> 81;
        case 191 -> 211;
        case 192 -> 86;
        case 193 -> 52;
        case 194 -> 213;
        case 195 -> 112;
        case 196 -> 255;
        case 197 -> 124;
        case 198 -> 28;
        case 199 -> 178;
        case 200 -> 26;
        case 201 -> 165;
        case 202 -> 17;
        case 203 -> 240;
        case 204 -> 2;
        case 205 -> 68;
        case 206 -> 252;
        case 207 -> 251;
        case 208 -> 185;
        case 209 -> 98;
        case 210 -> 95;
        case 211 -> 106;
        case 212 -> 14;
        case 213 -> 72;
        case 214 -> 135;
        case 215 -> 56;
        case 216 -> 212;
        case 217 -> 198;
        case 218 -> 171;
        case 219 -> 152;
        case 220 -> 222;
        case 221 -> 85;
        case 222 -> 116;
        case 223 -> 195;
        case 224 -> 89;
        case 225 -> 87;
        case 226 -> 73;
        case 227 -> 96;
        case 228 -> 200;
        case 229 -> 45;
        case 230 -> 113;
        case 231 -> 114;
        case 232 -> 129;
        case 233 -> 57;
        case 234 -> 67;
        case 235 -> 118;
        case 236 -> 191;
        case 237 -> 21;
        case 238 -> 147;
        case 239 -> 75;
        case 240 -> 134;
        case 241 -> 5;
        case 242 -> 50;
        case 243 -> 163;
        case 244 -> 79;
        case 245 -> 61;
        case 246 -> 150;
        case 247 -> 218;
        case 248 -> 12;
        case 249 -> 141;
        case 250 -> 55;
        case 251 -> 230;
        case 252 -> 58;
        case 253 -> 239;
        case 254 -> 47;
        default -> 214;
      };
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char current = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      stringCacheVersion0[index] = new String(chars).intern();
    }
    return stringCacheVersion0[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
