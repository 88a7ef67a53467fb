package com.intellij.ide.reflect;

import com.intellij.dates.DateProviderBase;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAsset extends DateProviderBase {
  protected final String name;
  protected final String description;
  @NotNull
  private final EncodedAsset asset;
  @NotNull
  private final License license;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table used by decode()
  static {
    String[] decoded = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int segmentLength = '>';
    int pos = -1;
    int seed = 86;
    boolean lastPart = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int ii = 0;
      do {
        int mask;
        switch (ii % 7) {
          case 0:
            mask = 27;
            break;
          case 1:
            mask = 38;
            break;
          case 2:
            mask = 95;
            break;
          case 3:
            mask = 5;
            break;
          case 4:
            mask = 48;
            break;
          case 5:
            mask = 42;
            break;
          default:
            mask = 103;
            break;
        }
        chars[ii] = (char) (chars[ii] ^ (seed ^ mask));
        ii++;
      } while (ii < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += segmentLength) < packedLength) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the second packed block uses another seed
      lastPart = true;
      packed = "";
      packedLength = "".length();
      segmentLength = '\t';
      pos = -1;
      seed = 31;
    }
    encodedStrings = decoded;
    decodedStrings = new String[12];
  }

  public LicensedAsset(@NotNull String name, long signature, @NotNull String description, @NotNull EncodedAsset asset, @NotNull License license) {
    if (name == null) {
      throwError(0);
    }
    if (asset == null) {
      throwError(1);
    }
    if (license == null) {
      throwError(2);
    }
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.description = description;
  }

  @NotNull
  public String readText(int isLaunchOnly, int productCode, short date) {
    try {
      long key = (long) isLaunchOnly << 32 | (long) productCode << 48 >>> 32 | (long) date << 48 >>> 48;
      long assetKey = key ^ 0x16d2c4fdc0f0L;
      int high = (int) (assetKey >>> 32);
      int mid = (int) (assetKey << 32 >>> 48);
      int low = (int) (assetKey << 48 >>> 48);
      Object[] assetArgs = MemberCache.args(high, mid, (short) low);
      Method getter = MemberCache.method(-1545733276603519508L, key);
      Object value;
      try {
        value = getter.invoke(this, assetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] readerArgs = MemberCache.noArgs();
      Method reader = MemberCache.method(-1678844784032006936L, key);
      String text;
      try {
        text = (String) reader.invoke(value, readerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (date <= 0 && text == null) {
        Object[] errorArgs = MemberCache.args(3);
        Method reporter = MemberCache.method(-1164495164378590358L, key);
        try {
          reporter.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return text;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public EncodedAsset getAsset(int isLaunchOnly, int productCode, short date) {
    try {
      long key = (long) isLaunchOnly << 32 | (long) productCode << 48 >>> 32 | (long) date << 48 >>> 48;
      EncodedAsset value = (EncodedAsset) MemberCache.field(2474258547674130483L, key).get(this);
      if (value == null) {
        Object[] errorArgs = MemberCache.args(4);
        Method reporter = MemberCache.method(2474612063223226091L, key);
        try {
          reporter.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  protected License getLicense(int isLaunchOnly, int productCode, short date) {
    try {
      long key = (long) isLaunchOnly << 32 | (long) productCode << 48 >>> 32 | (long) date << 48 >>> 48;
      License value = (License) MemberCache.field(3397773939757488914L, key).get(this);
      if (value == null) {
        Object[] errorArgs = MemberCache.args(5);
        Method reporter = MemberCache.method(3397674563779171226L, key);
        try {
          reporter.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getName(int isLaunchOnly, int productCode, short date) {
    try {
      return (String) MemberCache.field(2385420308994865062L, (long) isLaunchOnly << 32 | (long) productCode << 48 >>> 32 | (long) date << 48 >>> 48)
          .get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public String getDescription(long time) {
    try {
      String value = (String) MemberCache.field(267049353522707632L, time).get(this);
      if (time >= 0L && value == null) {
        Object[] errorArgs = MemberCache.args(6);
        Method reporter = MemberCache.method(267379696724754185L, time);
        try {
          reporter.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Date toCalendarDate(long time) {
    return new Date();
  }

  public char getMarker(long time) {
    return '\0';
  }

  public boolean isActive(long time) {
    try {
      long markerKey = time ^ 0x61aafbbb34a1L;
      String flag = FlowGuard.state();
      Object[] markerArgs = MemberCache.args(markerKey);
      Method getter = MemberCache.method(-1394649298622951884L, time);
      char marker;
      try {
        marker = (Character) getter.invoke(this, markerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        marker = marker == 'C' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isExpired(long time) {
    try {
      long markerKey = time ^ 0x6beb21245c97L;
      String flag = FlowGuard.state();
      Object[] markerArgs = MemberCache.args(markerKey);
      Method getter = MemberCache.method(-8893694899949689342L, time);
      char marker;
      try {
        marker = (Character) getter.invoke(this, markerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        marker = marker == 'P' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isValidTime(long time) {
    try {
      long markerKey = time ^ 0x6341e283fa88L;
      String flag = FlowGuard.state();
      Object[] markerArgs = MemberCache.args(markerKey);
      Method getter = MemberCache.method(2489425378568568861L, time);
      char marker;
      try {
        marker = (Character) getter.invoke(this, markerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        marker = marker == 'E' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isLocked(long time) {
    try {
      long markerKey = time ^ 0x1f1d63c10ad9L;
      String flag = FlowGuard.state();
      Object[] markerArgs = MemberCache.args(markerKey);
      Method getter = MemberCache.method(-3252360421261250484L, time);
      char marker;
      try {
        marker = (Character) getter.invoke(this, markerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        marker = marker == 'O' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isPending(long time) {
    try {
      long markerKey = time ^ 0x8ef6d389502L;
      String flag = FlowGuard.state();
      Object[] markerArgs = MemberCache.args(markerKey);
      Method getter = MemberCache.method(5550225431834619799L, time);
      char marker;
      try {
        marker = (Character) getter.invoke(this, markerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        marker = marker == 'L' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean hasEvent(long time) {
    try {
      long markerKey = time ^ 0x7d7cc4713958L;
      String flag = FlowGuard.state();
      Object[] markerArgs = MemberCache.args(markerKey);
      Method getter = MemberCache.method(-2207844585288318003L, time);
      char marker;
      try {
        marker = (Character) getter.invoke(this, markerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        marker = marker == 'F' ? '\u0001' : '\0';
      }
      return (marker & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public char getKind(int isLaunchOnly, int productCode, short date) {
    return '\0';
  }

  public boolean isAllowed(long time) {
    try {
      long kindKey = time ^ 0x157a9db27752L;
      int high = (int) (kindKey >>> 32);
      int mid = (int) (kindKey << 32 >>> 48);
      int low = (int) (kindKey << 48 >>> 48);
      String flag = FlowGuard.state();
      Object[] kindArgs = MemberCache.args(high, mid, (short) low);
      Method getter = MemberCache.method(3853503514291822317L, time);
      char kind;
      try {
        kind = (Character) getter.invoke(this, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        kind = kind == 'A' ? '\u0001' : '\0';
      }
      return (kind & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isDirty(long time) {
    try {
      long kindKey = time ^ 0x18ab79efb5d7L;
      int high = (int) (kindKey >>> 32);
      int mid = (int) (kindKey << 32 >>> 48);
      int low = (int) (kindKey << 48 >>> 48);
      String flag = FlowGuard.state();
      Object[] kindArgs = MemberCache.args(high, mid, (short) low);
      Method getter = MemberCache.method(-576626957164700568L, time);
      char kind;
      try {
        kind = (Character) getter.invoke(this, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        kind = kind == 'D' ? '\u0001' : '\0';
      }
      return (kind & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isStale(long time) {
    try {
      long kindKey = time ^ 0x2e3dc88ebcb1L;
      int high = (int) (kindKey >>> 32);
      int mid = (int) (kindKey << 32 >>> 48);
      int low = (int) (kindKey << 48 >>> 48);
      String flag = FlowGuard.state();
      Object[] kindArgs = MemberCache.args(high, mid, (short) low);
      Method getter = MemberCache.method(-100945883991272178L, time);
      char kind;
      try {
        kind = (Character) getter.invoke(this, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        kind = kind == 'S' ? '\u0001' : '\0';
      }
      return (kind & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public final String formatDate(int isLaunchOnly, int productCode, short date) {
    return "";
  }

  // Reports a null argument (codes 0-2) or a null return value (codes 3-6)
  private static void throwError(int errorCode) {
    long key = 95931849246863L;
    String flag = FlowGuard.state();
    final String errorMessages;
    switch (errorCode) {
      case 3: case 4: case 5: case 6:
        errorMessages = decode(540270540 - 8495, 540270540 - 11067, (int) key);
        break;
      default:
        errorMessages = decode(540270540 - 8496, -540270540 - -21549, (int) key);
        break;
    }

    int size = errorCode;
    if (flag == null) {
      switch (errorCode) {
        case 3: case 4: case 5: case 6:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    final Object[] args = new Object[size];

    if (flag == null) {
      switch (errorCode) {
        case 1:
          args[0] = decode(540270540 - 8493, 540270540 + 4008, (int) key);
          break;
        case 2:
          args[0] = decode(540270540 - 8500, -540270540 - -8041, (int) key);
          break;
        case 3: case 4: case 5: case 6:
          args[0] = decode(540270540 - 8499, 540270540 - 13647, (int) key);
          break;
        default:
          args[0] = decode(540270540 - 8494, 540270540 - 17914, (int) key);
          break;
      }
    }

    // the cases only fall through into each other while the flow flag is set
    switch (errorCode) {
      default:
        args[1] = decode(540270540 - 8498, -540270540 - -14051, (int) key);
        if (flag == null) {
          break;
        }
      case 3:
        args[1] = decode(540270540 - 8497, -540270540 - -1359, (int) key);
        if (flag == null) {
          break;
        }
      case 4:
        args[1] = decode(540270540 - 8504, -540270540 - 5620, (int) key);
        if (flag == null) {
          break;
        }
      case 5:
        args[1] = decode(540270540 - 8503, 540270540 - 12701, (int) key);
        if (flag == null) {
          break;
        }
      case 6:
        args[1] = decode(540270540 - 8502, -540270540 - -208, (int) key);
        break;
    }

    switch (errorCode) {
      case 3: case 4: case 5: case 6:
        break;
      default:
        args[2] = decode(540270540 - 8501, 540270540 - 11801, (int) key);
        break;
    }

    final String msg = String.format(errorMessages, args);

    switch (errorCode) {
      case 3: case 4: case 5: case 6:
        throw new IllegalStateException(msg);
      default:
        throw new IllegalArgumentException(msg);
    }
  }

  // Decrypts an entry of the string table and caches the result
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffb613) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int keyStart;
      switch (chars[0] & 0xff) {
        case 0x00:
          keyStart = 222;
          break;
        case 0x01:
          keyStart = 253;
          break;
        case 0x02:
          keyStart = 207;
          break;
        case 0x03:
          keyStart = 115;
          break;
        case 0x04:
          keyStart = 170;
          break;
        case 0x05:
          keyStart = 208;
          break;
        case 0x06:
          keyStart = 169;
          break;
        case 0x07:
          keyStart = 235;
          break;
        case 0x08:
          keyStart = 49;
          break;
        case 0x09:
          keyStart = 7;
          break;
        case 0x0A:
          keyStart = 108;
          break;
        case 0x0B:
          keyStart = 113;
          break;
        case 0x0C:
          keyStart = 195;
          break;
        case 0x0D:
          keyStart = 84;
          break;
        case 0x0E:
          keyStart = 103;
          break;
        case 0x0F:
          keyStart = 167;
          break;
        case 0x10:
          keyStart = 199;
          break;
        case 0x11:
          keyStart = 178;
          break;
        case 0x12:
          keyStart = 19;
          break;
        case 0x13:
          keyStart = 224;
          break;
        case 0x14:
          keyStart = 255;
          break;
        case 0x15:
          keyStart = 168;
          break;
        case 0x16:
          keyStart = 125;
          break;
        case 0x17:
          keyStart = 92;
          break;
        case 0x18:
          keyStart = 201;
          break;
        case 0x19:
          keyStart = 241;
          break;
        case 0x1A:
          keyStart = 162;
          break;
        case 0x1B:
          keyStart = 176;
          break;
        case 0x1C:
          keyStart = 221;
          break;
        case 0x1D:
          keyStart = 18;
          break;
        case 0x1E:
          keyStart = 151;
          break;
        case 0x1F:
          keyStart = 6;
          break;
        case 0x20:
          keyStart = 154;
          break;
        case 0x21:
          keyStart = 238;
          break;
        case 0x22:
          keyStart = 50;
          break;
        case 0x23:
          keyStart = 86;
          break;
        case 0x24:
          keyStart = 45;
          break;
        case 0x25:
          keyStart = 129;
          break;
        case 0x26:
          keyStart = 111;
          break;
        case 0x27:
          keyStart = 230;
          break;
        case 0x28:
          keyStart = 163;
          break;
        case 0x29:
          keyStart = 229;
          break;
        case 0x2A:
          keyStart = 110;
          break;
        case 0x2B:
          keyStart = 88;
          break;
        case 0x2C:
          keyStart = 185;
          break;
        case 0x2D:
          keyStart = 248;
          break;
        case 0x2E:
          keyStart = 131;
          break;
        case 0x2F:
          keyStart = 203;
          break;
        case 0x30:
          keyStart = 132;
          break;
        case 0x31:
          keyStart = 234;
          break;
        case 0x32:
          keyStart = 36;
          break;
        case 0x33:
          keyStart = 137;
          break;
        case 0x34:
          keyStart = 96;
          break;
        case 0x35:
          keyStart = 21;
          break;
        case 0x36:
          keyStart = 214;
          break;
        case 0x37:
          keyStart = 182;
          break;
        case 0x38:
          keyStart = 239;
          break;
        case 0x39:
          keyStart = 246;
          break;
        case 0x3A:
          keyStart = 254;
          break;
        case 0x3B:
          keyStart = 27;
          break;
        case 0x3C:
          keyStart = 29;
          break;
        case 0x3D:
          keyStart = 105;
          break;
        case 0x3E:
          keyStart = 61;
          break;
        case 0x3F:
          keyStart = 72;
          break;
        case 0x40:
          keyStart = 134;
          break;
        case 0x41:
          keyStart = 161;
          break;
        case 0x42:
          keyStart = 117;
          break;
        case 0x43:
          keyStart = 144;
          break;
        case 0x44:
          keyStart = 71;
          break;
        case 0x45:
          keyStart = 180;
          break;
        case 0x46:
          keyStart = 179;
          break;
        case 0x47:
          keyStart = 237;
          break;
        case 0x48:
          keyStart = 109;
          break;
        case 0x49:
          keyStart = 4;
          break;
        case 0x4A:
          keyStart = 14;
          break;
        case 0x4B:
          keyStart = 153;
          break;
        case 0x4C:
          keyStart = 145;
          break;
        case 0x4D:
          keyStart = 52;
          break;
        case 0x4E:
          keyStart = 127;
          break;
        case 0x4F:
          keyStart = 5;
          break;
        case 0x50:
          keyStart = 39;
          break;
        case 0x51:
          keyStart = 97;
          break;
        case 0x52:
          keyStart = 26;
          break;
        case 0x53:
          keyStart = 212;
          break;
        case 0x54:
          keyStart = 149;
          break;
        case 0x55:
          keyStart = 193;
          break;
        case 0x56:
          keyStart = 173;
          break;
        case 0x57:
          keyStart = 250;
          break;
        case 0x58:
          keyStart = 55;
          break;
        case 0x59:
          keyStart = 25;
          break;
        case 0x5A:
          keyStart = 47;
          break;
        case 0x5B:
          keyStart = 112;
          break;
        case 0x5C:
          keyStart = 100;
          break;
        case 0x5D:
          keyStart = 243;
          break;
        case 0x5E:
          keyStart = 33;
          break;
        case 0x5F:
          keyStart = 24;
          break;
        case 0x60:
          keyStart = 44;
          break;
        case 0x61:
          keyStart = 23;
          break;
        case 0x62:
          keyStart = 85;
          break;
        case 0x63:
          keyStart = 133;
          break;
        case 0x64:
          keyStart = 116;
          break;
        case 0x65:
          keyStart = 156;
          break;
        case 0x66:
          keyStart = 40;
          break;
        case 0x67:
          keyStart = 204;
          break;
        case 0x68:
          keyStart = 177;
          break;
        case 0x69:
          keyStart = 209;
          break;
        case 0x6A:
          keyStart = 218;
          break;
        case 0x6B:
          keyStart = 91;
          break;
        case 0x6C:
          keyStart = 141;
          break;
        case 0x6D:
          keyStart = 142;
          break;
        case 0x6E:
          keyStart = 216;
          break;
        case 0x6F:
          keyStart = 252;
          break;
        case 0x70:
          keyStart = 43;
          break;
        case 0x71:
          keyStart = 124;
          break;
        case 0x72:
          keyStart = 16;
          break;
        case 0x73:
          keyStart = 58;
          break;
        case 0x74:
          keyStart = 68;
          break;
        case 0x75:
          keyStart = 37;
          break;
        case 0x76:
          keyStart = 181;
          break;
        case 0x77:
          keyStart = 184;
          break;
        case 0x78:
          keyStart = 228;
          break;
        case 0x79:
          keyStart = 28;
          break;
        case 0x7A:
          keyStart = 160;
          break;
        case 0x7B:
          keyStart = 196;
          break;
        case 0x7C:
          keyStart = 104;
          break;
        case 0x7D:
          keyStart = 219;
          break;
        case 0x7E:
          keyStart = 51;
          break;
        case 0x7F:
          keyStart = 64;
          break;
        case 0x80:
          keyStart = 240;
          break;
        case 0x81:
          keyStart = 200;
          break;
        case 0x82:
          keyStart = 232;
          break;
        case 0x83:
          keyStart = 63;
          break;
        case 0x84:
          keyStart = 146;
          break;
        case 0x85:
          keyStart = 10;
          break;
        case 0x86:
          keyStart = 244;
          break;
        case 0x87:
          keyStart = 93;
          break;
        case 0x88:
          keyStart = 143;
          break;
        case 0x89:
          keyStart = 106;
          break;
        case 0x8A:
          keyStart = 188;
          break;
        case 0x8B:
          keyStart = 171;
          break;
        case 0x8C:
          keyStart = 41;
          break;
        case 0x8D:
          keyStart = 3;
          break;
        case 0x8E:
          keyStart = 102;
          break;
        case 0x8F:
          keyStart = 75;
          break;
        case 0x90:
          keyStart = 67;
          break;
        case 0x91:
          keyStart = 53;
          break;
        case 0x92:
          keyStart = 166;
          break;
        case 0x93:
          keyStart = 236;
          break;
        case 0x94:
          keyStart = 42;
          break;
        case 0x95:
          keyStart = 87;
          break;
        case 0x96:
          keyStart = 1;
          break;
        case 0x97:
          keyStart = 11;
          break;
        case 0x98:
          keyStart = 13;
          break;
        case 0x99:
          keyStart = 9;
          break;
        case 0x9A:
          keyStart = 147;
          break;
        case 0x9B:
          keyStart = 223;
          break;
        case 0x9C:
          keyStart = 139;
          break;
        case 0x9D:
          keyStart = 202;
          break;
        case 0x9E:
          keyStart = 164;
          break;
        case 0x9F:
          keyStart = 73;
          break;
        case 0xA0:
          keyStart = 172;
          break;
        case 0xA1:
          keyStart = 123;
          break;
        case 0xA2:
          keyStart = 90;
          break;
        case 0xA3:
          keyStart = 138;
          break;
        case 0xA4:
          keyStart = 120;
          break;
        case 0xA5:
          keyStart = 59;
          break;
        case 0xA6:
          keyStart = 128;
          break;
        case 0xA7:
          keyStart = 119;
          break;
        case 0xA8:
          keyStart = 76;
          break;
        case 0xA9:
          keyStart = 126;
          break;
        case 0xAA:
          keyStart = 57;
          break;
        case 0xAB:
          keyStart = 22;
          break;
        case 0xAC:
          keyStart = 140;
          break;
        case 0xAD:
          keyStart = 99;
          break;
        case 0xAE:
          keyStart = 206;
          break;
        case 0xAF:
          keyStart = 101;
          break;
        case 0xB0:
          keyStart = 251;
          break;
        case 0xB1:
          keyStart = 249;
          break;
        case 0xB2:
          keyStart = 17;
          break;
        case 0xB3:
          keyStart = 2;
          break;
        case 0xB4:
          keyStart = 231;
          break;
        case 0xB5:
          keyStart = 159;
          break;
        case 0xB6:
          keyStart = 8;
          break;
        case 0xB7:
          keyStart = 56;
          break;
        case 0xB8:
          keyStart = 186;
          break;
        case 0xB9:
          keyStart = 135;
          break;
        case 0xBA:
          keyStart = 175;
          break;
        case 0xBB:
          keyStart = 189;
          break;
        case 0xBC:
          keyStart = 70;
          break;
        case 0xBD:
          keyStart = 226;
          break;
        case 0xBE:
          keyStart = 15;
          break;
        case 0xBF:
          keyStart = 205;
          break;
        case 0xC0:
          keyStart = 242;
          break;
        case 0xC1:
          keyStart = 114;
          break;
        case 0xC2:
          keyStart = 191;
          break;
        case 0xC3:
          keyStart = 194;
          break;
        case 0xC4:
          keyStart = 46;
          break;
        case 0xC5:
          keyStart = 80;
          break;
        case 0xC6:
          keyStart = 30;
          break;
        case 0xC7:
          keyStart = 54;
          break;
        case 0xC8:
          keyStart = 12;
          break;
        case 0xC9:
          keyStart = 66;
          break;
        case 0xCA:
          keyStart = 213;
          break;
        case 0xCB:
          keyStart = 150;
          break;
        case 0xCC:
          keyStart = 121;
          break;
        case 0xCD:
          keyStart = 220;
          break;
        case 0xCE:
          keyStart = 197;
          break;
        case 0xCF:
          keyStart = 34;
          break;
        case 0xD0:
          keyStart = 148;
          break;
        case 0xD1:
          keyStart = 157;
          break;
        case 0xD2:
          keyStart = 78;
          break;
        case 0xD3:
          keyStart = 130;
          break;
        case 0xD4:
          keyStart = 122;
          break;
        case 0xD5:
          keyStart = 32;
          break;
        case 0xD6:
          keyStart = 198;
          break;
        case 0xD7:
          keyStart = 217;
          break;
        case 0xD8:
          keyStart = 79;
          break;
        case 0xD9:
          keyStart = 48;
          break;
        case 0xDA:
          keyStart = 98;
          break;
        case 0xDB:
          keyStart = 155;
          break;
        case 0xDC:
          keyStart = 227;
          break;
        case 0xDD:
          keyStart = 62;
          break;
        case 0xDE:
          keyStart = 210;
          break;
        case 0xDF:
          keyStart = 20;
          break;
        case 0xE0:
          keyStart = 190;
          break;
        case 0xE1:
          keyStart = 74;
          break;
        case 0xE2:
          keyStart = 215;
          break;
        case 0xE3:
          keyStart = 69;
          break;
        case 0xE4:
          keyStart = 225;
          break;
        case 0xE5:
          keyStart = 211;
          break;
        case 0xE6:
          keyStart = 95;
          break;
        case 0xE7:
          keyStart = 174;
          break;
        case 0xE8:
          keyStart = 152;
          break;
        case 0xE9:
          keyStart = 82;
          break;
        case 0xEA:
          keyStart = 77;
          break;
        case 0xEB:
          keyStart = 31;
          break;
        case 0xEC:
          keyStart = 233;
          break;
        case 0xED:
          keyStart = 89;
          break;
        case 0xEE:
          keyStart = 187;
          break;
        case 0xEF:
          keyStart = 0;
          break;
        case 0xF0:
          keyStart = 165;
          break;
        case 0xF1:
          keyStart = 107;
          break;
        case 0xF2:
          keyStart = 136;
          break;
        case 0xF3:
          keyStart = 118;
          break;
        case 0xF4:
          keyStart = 60;
          break;
        case 0xF5:
          keyStart = 247;
          break;
        case 0xF6:
          keyStart = 245;
          break;
        case 0xF7:
          keyStart = 183;
          break;
        case 0xF8:
          keyStart = 38;
          break;
        case 0xF9:
          keyStart = 81;
          break;
        case 0xFA:
          keyStart = 35;
          break;
        case 0xFB:
          keyStart = 65;
          break;
        case 0xFC:
          keyStart = 158;
          break;
        case 0xFD:
          keyStart = 192;
          break;
        case 0xFE:
          keyStart = 83;
          break;
        default:
          keyStart = 94;
          break;
      }
      int mixed = seed ^ key;
      int key1 = (mixed & 0xff) - keyStart;
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = ((mixed & 0xffff) >>> 8) - keyStart;
      if (key2 < 0) {
        key2 += 256;
      }
      for (int ii = 0; ii < chars.length; ii++) {
        int keyIndex = ii % 2;
        if (keyIndex == 0) {
          chars[ii] = (char) (chars[ii] ^ key1);
          key1 = ((key1 << 5) | (key1 >>> 3));
          key1 = (key1 ^ chars[ii]) & 0xff;
        }
        else {
          chars[ii] = (char) (chars[ii] ^ key2);
          key2 = ((key2 << 5) | (key2 >>> 3));
          key2 = (key2 ^ chars[ii]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
