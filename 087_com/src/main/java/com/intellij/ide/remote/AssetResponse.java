package com.intellij.ide.remote;

import com.intellij.account.consent.ConsentStateImpl;
import com.jetbrains.codeWithMe.model.ReflectionCache;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AssetResponse extends ConsentStateImpl {
  protected final String name;
  protected final String description;
  @NotNull
  private final EncodedAsset asset;
  @NotNull
  private final License license;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '>';
    int position = -1;
    int xorKey = 75;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      // every chunk has at least one character, so the first one is decoded unconditionally
      do {
        int mask;
        switch (j % 7) {
        case 0: {
          mask = 62;
          break;
        }
        case 1: {
          mask = 12;
          break;
        }
        case 2: {
          mask = 107;
          break;
        }
        case 3: {
          mask = 37;
          break;
        }
        case 4: {
          mask = 17;
          break;
        }
        case 5: {
          mask = 85;
          break;
        }
        default: {
          mask = 25;
        }
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\t';
      position = -1;
      xorKey = 47;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[12];
  }

  public AssetResponse(@NotNull long key,
                       @NotNull String name,
                       @NotNull String description,
                       @NotNull EncodedAsset asset,
                       @NotNull License license) {
    if (name == null) fail(0);
    if (asset == null) fail(1);
    if (license == null) fail(2);
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.description = description;
  }

  @NotNull
  public String resolveString(long key) {
    try {
      long argumentKey = key ^ 0x21afe3114838L;
      try {
        Object[] arguments = ReflectionCache.keyArguments(argumentKey);
        Method method = ReflectionCache.method(-2332524085499850507L, key);
        Object target;
        try {
          target = method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArguments = ReflectionCache.emptyArguments();
        Method getter = ReflectionCache.method(-2545366240031889913L, key);
        String value;
        try {
          value = (String) getter.invoke(target, noArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && value == null) {
          Object[] failArguments = ReflectionCache.intArguments(3);
          Method failMethod = ReflectionCache.method(-2689203241228523192L, key);
          try {
            failMethod.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public EncodedAsset getAsset(long key) {
    try {
      try {
        EncodedAsset value = (EncodedAsset) ReflectionCache.field(6172191220048209302L, key).get(this);
        if (key >= 0L && value == null) {
          Object[] failArguments = ReflectionCache.intArguments(4);
          Method failMethod = ReflectionCache.method(6172307236390053454L, key);
          try {
            failMethod.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  protected License getLicense(long key) {
    try {
      try {
        License value = (License) ReflectionCache.field(-7883912922244845434L, key).get(this);
        if (key >= 0L && value == null) {
          Object[] failArguments = ReflectionCache.intArguments(5);
          Method failMethod = ReflectionCache.method(-7884072000297115280L, key);
          try {
            failMethod.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public String getOptionalValue(long key) {
    try {
      return (String) ReflectionCache.field(-968977706957633558L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public String getTitle(long key) {
    try {
      try {
        String value = (String) ReflectionCache.field(-93749375753931000L, key).get(this);
        if (key >= 0L && value == null) {
          Object[] failArguments = ReflectionCache.intArguments(6);
          Method failMethod = ReflectionCache.method(-93965016627966636L, key);
          try {
            failMethod.invoke(null, failArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Date getDate(long key) {
    return new Date();
  }

  public char getMarker(long key) {
    return '\0';
  }

  public boolean isEnabled(long key) {
    try {
      long argumentKey = key ^ 0x6ff1f4830105L;
      int flag = FeatureFlags.isActive() ? 1 : 0;
      try {
        Object[] arguments = ReflectionCache.keyArguments(argumentKey);
        Method method = ReflectionCache.method(-9158890443896261868L, key);
        char result;
        try {
          result = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key >= 0L) {
          if (expected != 0) {
            return (result & 1) != 0;
          }
          expected = 67;
        }
        result = result == expected ? '\u0001' : '\0';
        return (result & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isSupported(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long argumentKey = key ^ 0x2d0364b6b126L;
      int flag = FeatureFlags.isReady() ? 1 : 0;
      try {
        Object[] arguments = ReflectionCache.keyArguments(argumentKey);
        Method method = ReflectionCache.method(3514592596202767159L, key);
        char result;
        try {
          result = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (keyMiddle > 0) {
          if (expected == 0) {
            return (result & 1) != 0;
          }
          expected = 80;
        }
        result = result == expected ? '\u0001' : '\0';
        return (result & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isVisible(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long argumentKey = key ^ 0x2e2cde7f5ad2L;
      int flag = FeatureFlags.isActive() ? 1 : 0;
      try {
        Object[] arguments = ReflectionCache.keyArguments(argumentKey);
        Method method = ReflectionCache.method(-2651964356729001789L, key);
        char result;
        try {
          result = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (keyMiddle <= 0) {
          if (expected != 0) {
            return (result & 1) != 0;
          }
          expected = 69;
        }
        result = result == expected ? '\u0001' : '\0';
        return (result & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isEditable(long key) {
    try {
      long argumentKey = key ^ 0x53606b196b42L;
      int flag = FeatureFlags.isReady() ? 1 : 0;
      try {
        Object[] arguments = ReflectionCache.keyArguments(argumentKey);
        Method method = ReflectionCache.method(-1539622787796330157L, key);
        char result;
        try {
          result = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key > 0L) {
          if (expected == 0) {
            return (result & 1) != 0;
          }
          expected = 79;
        }
        result = result == expected ? '\u0001' : '\0';
        return (result & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isReadOnly(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long argumentKey = key ^ 0x1e1fba49f6a1L;
      int flag = FeatureFlags.isReady() ? 1 : 0;
      try {
        Object[] arguments = ReflectionCache.keyArguments(argumentKey);
        Method method = ReflectionCache.method(8593259809436665008L, key);
        char result;
        try {
          result = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (keyMiddle < 0) {
          if (expected == 0) {
            return (result & 1) != 0;
          }
          expected = 76;
        }
        result = result == expected ? '\u0001' : '\0';
        return (result & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isSelected(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long argumentKey = key ^ 0x4f055635bd89L;
      int flag = FeatureFlags.isReady() ? 1 : 0;
      try {
        Object[] arguments = ReflectionCache.keyArguments(argumentKey);
        Method method = ReflectionCache.method(4353069194424700824L, key);
        char result;
        try {
          result = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (keyLow >= 0) {
          if (expected == 0) {
            return (result & 1) != 0;
          }
          expected = 70;
        }
        result = result == expected ? '\u0001' : '\0';
        return (result & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public char getFlag(long key) {
    return '\0';
  }

  public boolean isHidden(long key) {
    try {
      long argumentKey = key ^ 0x703a07f1aa5dL;
      int flag = FeatureFlags.isActive() ? 1 : 0;
      try {
        Object[] arguments = ReflectionCache.keyArguments(argumentKey);
        Method method = ReflectionCache.method(-7867859469591020147L, key);
        char result;
        try {
          result = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key > 0L) {
          if (expected != 0) {
            return (result & 1) != 0;
          }
          expected = 65;
        }
        result = result == expected ? '\u0001' : '\0';
        return (result & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isLocked(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long argumentKey = key ^ 0x21f007642fbcL;
      int flag = FeatureFlags.isReady() ? 1 : 0;
      try {
        Object[] arguments = ReflectionCache.keyArguments(argumentKey);
        Method method = ReflectionCache.method(1670534975184762988L, key);
        char result;
        try {
          result = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (keyLow > 0) {
          if (expected == 0) {
            return (result & 1) != 0;
          }
          expected = 68;
        }
        result = result == expected ? '\u0001' : '\0';
        return (result & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isExpired(long key) {
    try {
      long argumentKey = key ^ 0x60e880ff569fL;
      int flag = FeatureFlags.isActive() ? 1 : 0;
      try {
        Object[] arguments = ReflectionCache.keyArguments(argumentKey);
        Method method = ReflectionCache.method(7930187676489843023L, key);
        char result;
        try {
          result = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key > 0L) {
          if (expected != 0) {
            return (result & 1) != 0;
          }
          expected = 83;
        }
        result = result == expected ? '\u0001' : '\0';
        return (result & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public final String getSuffix(long key) {
    return "";
  }

  private static void fail(int localong) {
    long key = 100277841802498L;
    boolean flag = FeatureFlags.isReady();
    final String msg;
    switch (localong) {
    case 3:
    case 4:
    case 5:
    case 6: {
      msg = decode(-1054589220 - 30060, 1054589220 + (char) -28880, (int) key);
      break;
    }
    default: {
      msg = decode(-1054589220 - 30059, 1054589220 + 28272, (int) key);
    }
    }

    int size;
    if (!flag) {
      size = localong;
    }
    else {
      switch (localong) {
      case 3:
      case 4:
      case 5:
      case 6: {
        size = 2;
        break;
      }
      default: {
        size = 3;
      }
      }
    }

    final Object[] data = new Object[size];
    if (flag) {
      switch (localong) {
      case 1: {
        data[0] = decode(-1054589220 - 30058, 1054589220 + 29669, (int) key);
        break;
      }
      case 2: {
        data[0] = decode(-1054589220 - 30055, -1054589220 - 21797, (int) key);
        break;
      }
      case 3:
      case 4:
      case 5:
      case 6: {
        data[0] = decode(-1054589220 - 30056, 1054589220 + (char) -25806, (int) key);
        break;
      }
      default: {
        data[0] = decode(-1054589220 - 30057, 1054589220 + 21497, (int) key);
      }
      }
    }

    // without the flag every case falls through to the last assignment
    switch (localong) {
    default:
      data[1] = decode(-1054589220 - 30053, 1054589220 + (char) -17811, (int) key);
      if (flag) {
        break;
      }
    case 3:
      data[1] = decode(-1054589220 - 30054, 1054589220 + 20812, (int) key);
      if (flag) {
        break;
      }
    case 4:
      data[1] = decode(-1054589220 - 30051, -1054589220 - 29383, (int) key);
      if (flag) {
        break;
      }
    case 5:
      data[1] = decode(-1054589220 - 30052, -1054589220 - 16978, (int) key);
      if (flag) {
        break;
      }
    case 6:
      data[1] = decode(-1054589220 - 30049, 1054589220 + 16621, (int) key);
    }

    switch (localong) {
    case 3:
    case 4:
    case 5:
    case 6: {
      break;
    }
    default: {
      data[2] = decode(-1054589220 - 30050, -1054589220 - 26955, (int) key);
    }
    }

    final String s = String.format(msg, data);
    switch (localong) {
    case 3:
    case 4:
    case 5:
    case 6: {
      throw new IllegalStateException(s);
    }
    default: {
      throw new IllegalArgumentException(s);
    }
    }
  }

  private static IllegalArgumentException propagate(IllegalArgumentException e) {
    return e;
  }

  private static String decode(int index, int seed, int aHashKey) {
    final int slot = (index ^ aHashKey ^ 0x7c73) & 0xffff;
    if (decodedStrings[slot] == null) {
      final char[] chars = encodedStrings[slot].toCharArray();
      int key;
      switch (chars[0] & 0xff) {
      case 0: {
        key = 53;
        break;
      }
      case 1: {
        key = 77;
        break;
      }
      case 2: {
        key = 151;
        break;
      }
      case 3: {
        key = 160;
        break;
      }
      case 4: {
        key = 156;
        break;
      }
      case 5: {
        key = 169;
        break;
      }
      case 6: {
        key = 194;
        break;
      }
      case 7: {
        key = 142;
        break;
      }
      case 8: {
        key = 17;
        break;
      }
      case 9: {
        key = 20;
        break;
      }
      case 10: {
        key = 210;
        break;
      }
      case 11: {
        key = 132;
        break;
      }
      case 12: {
        key = 127;
        break;
      }
      case 13: {
        key = 13;
        break;
      }
      case 14: {
        key = 201;
        break;
      }
      case 15: {
        key = 99;
        break;
      }
      case 16: {
        key = 86;
        break;
      }
      case 17: {
        key = 54;
        break;
      }
      case 18: {
        key = 196;
        break;
      }
      case 19: {
        key = 94;
        break;
      }
      case 20: {
        key = 133;
        break;
      }
      case 21: {
        key = 101;
        break;
      }
      case 22: {
        key = 124;
        break;
      }
      case 23: {
        key = 245;
        break;
      }
      case 24: {
        key = 24;
        break;
      }
      case 25: {
        key = 57;
        break;
      }
      case 26: {
        key = 141;
        break;
      }
      case 27: {
        key = 172;
        break;
      }
      case 28: {
        key = 112;
        break;
      }
      case 29: {
        key = 203;
        break;
      }
      case 30: {
        key = 184;
        break;
      }
      case 31: {
        key = 216;
        break;
      }
      case 32: {
        key = 91;
        break;
      }
      case 33: {
        key = 11;
        break;
      }
      case 34: {
        key = 248;
        break;
      }
      case 35: {
        key = 202;
        break;
      }
      case 36: {
        key = 36;
        break;
      }
      case 37: {
        key = 29;
        break;
      }
      case 38: {
        key = 37;
        break;
      }
      case 39: {
        key = 50;
        break;
      }
      case 40: {
        key = 93;
        break;
      }
      case 41: {
        key = 195;
        break;
      }
      case 42: {
        key = 192;
        break;
      }
      case 43: {
        key = 155;
        break;
      }
      case 44: {
        key = 33;
        break;
      }
      case 45: {
        key = 39;
        break;
      }
      case 46: {
        key = 143;
        break;
      }
      case 47: {
        key = 250;
        break;
      }
      case 48: {
        key = 174;
        break;
      }
      case 49: {
        key = 90;
        break;
      }
      case 50: {
        key = 158;
        break;
      }
      case 51: {
        key = 161;
        break;
      }
      case 52: {
        key = 70;
        break;
      }
      case 53: {
        key = 251;
        break;
      }
      case 54: {
        key = 43;
        break;
      }
      case 55: {
        key = 97;
        break;
      }
      case 56: {
        key = 3;
        break;
      }
      case 57: {
        key = 61;
        break;
      }
      case 58: {
        key = 186;
        break;
      }
      case 59: {
        key = 197;
        break;
      }
      case 60: {
        key = 154;
        break;
      }
      case 61: {
        key = 102;
        break;
      }
      case 62: {
        key = 188;
        break;
      }
      case 63: {
        key = 59;
        break;
      }
      case 64: {
        key = 189;
        break;
      }
      case 65: {
        key = 6;
        break;
      }
      case 66: {
        key = 67;
        break;
      }
      case 67: {
        key = 27;
        break;
      }
      case 68: {
        key = 225;
        break;
      }
      case 69: {
        key = 219;
        break;
      }
      case 70: {
        key = 232;
        break;
      }
      case 71: {
        key = 231;
        break;
      }
      case 72: {
        key = 137;
        break;
      }
      case 73: {
        key = 255;
        break;
      }
      case 74: {
        key = 12;
        break;
      }
      case 75: {
        key = 164;
        break;
      }
      case 76: {
        key = 139;
        break;
      }
      case 77: {
        key = 111;
        break;
      }
      case 78: {
        key = 206;
        break;
      }
      case 79: {
        key = 237;
        break;
      }
      case 80: {
        key = 152;
        break;
      }
      case 81: {
        key = 104;
        break;
      }
      case 82: {
        key = 48;
        break;
      }
      case 83: {
        key = 38;
        break;
      }
      case 84: {
        key = 230;
        break;
      }
      case 85: {
        key = 168;
        break;
      }
      case 86: {
        key = 60;
        break;
      }
      case 87: {
        key = 228;
        break;
      }
      case 88: {
        key = 148;
        break;
      }
      case 89: {
        key = 170;
        break;
      }
      case 90: {
        key = 15;
        break;
      }
      case 91: {
        key = 103;
        break;
      }
      case 92: {
        key = 56;
        break;
      }
      case 93: {
        key = 247;
        break;
      }
      case 94: {
        key = 55;
        break;
      }
      case 95: {
        key = 88;
        break;
      }
      case 96: {
        key = 58;
        break;
      }
      case 97: {
        key = 243;
        break;
      }
      case 98: {
        key = 193;
        break;
      }
      case 99: {
        key = 252;
        break;
      }
      case 100: {
        key = 165;
        break;
      }
      case 101: {
        key = 171;
        break;
      }
      case 102: {
        key = 117;
        break;
      }
      case 103: {
        key = 249;
        break;
      }
      case 104: {
        key = 167;
        break;
      }
      case 105: {
        key = 72;
        break;
      }
      case 106: {
        key = 123;
        break;
      }
      case 107: {
        key = 178;
        break;
      }
      case 108: {
        key = 78;
        break;
      }
      case 109: {
        key = 128;
        break;
      }
      case 110: {
        key = 130;
        break;
      }
      case 111: {
        key = 149;
        break;
      }
      case 112: {
        key = 51;
        break;
      }
      case 113: {
        key = 8;
        break;
      }
      case 114: {
        key = 242;
        break;
      }
      case 115: {
        key = 144;
        break;
      }
      case 116: {
        key = 92;
        break;
      }
      case 117: {
        key = 234;
        break;
      }
      case 118: {
        key = 207;
        break;
      }
      case 119: {
        key = 214;
        break;
      }
      case 120: {
        key = 66;
        break;
      }
      case 121: {
        key = 98;
        break;
      }
      case 122: {
        key = 138;
        break;
      }
      case 123: {
        key = 65;
        break;
      }
      case 124: {
        key = 23;
        break;
      }
      case 125: {
        key = 47;
        break;
      }
      case 126: {
        key = 19;
        break;
      }
      case 127: {
        key = 22;
        break;
      }
      case 128: {
        key = 208;
        break;
      }
      case 129: {
        key = 52;
        break;
      }
      case 130: {
        key = 238;
        break;
      }
      case 131: {
        key = 28;
        break;
      }
      case 132: {
        key = 246;
        break;
      }
      case 133: {
        key = 220;
        break;
      }
      case 134: {
        key = 122;
        break;
      }
      case 135: {
        key = 180;
        break;
      }
      case 136: {
        key = 10;
        break;
      }
      case 137: {
        key = 5;
        break;
      }
      case 138: {
        key = 226;
        break;
      }
      case 139: {
        key = 229;
        break;
      }
      case 140: {
        key = 183;
        break;
      }
      case 141: {
        key = 79;
        break;
      }
      case 142: {
        key = 25;
        break;
      }
      case 143: {
        key = 215;
        break;
      }
      case 144: {
        key = 213;
        break;
      }
      case 145: {
        key = 253;
        break;
      }
      case 146: {
        key = 218;
        break;
      }
      case 147: {
        key = 217;
        break;
      }
      case 148: {
        key = 254;
        break;
      }
      case 149: {
        key = 81;
        break;
      }
      case 150: {
        key = 115;
        break;
      }
      case 151: {
        key = 227;
        break;
      }
      case 152: {
        key = 85;
        break;
      }
      case 153: {
        key = 26;
        break;
      }
      case 154: {
        key = 110;
        break;
      }
      case 155: {
        key = 205;
        break;
      }
      case 156: {
        key = 16;
        break;
      }
      case 157: {
        key = 0;
        break;
      }
      case 158: {
        key = 131;
        break;
      }
      case 159: {
        key = 187;
        break;
      }
      case 160: {
        key = 162;
        break;
      }
      case 161: {
        key = 190;
        break;
      }
      case 162: {
        key = 147;
        break;
      }
      case 163: {
        key = 7;
        break;
      }
      case 164: {
        key = 44;
        break;
      }
      case 165: {
        key = 62;
        break;
      }
      case 166: {
        key = 69;
        break;
      }
      case 167: {
        key = 153;
        break;
      }
      case 168: {
        key = 105;
        break;
      }
      case 169: {
        key = 129;
        break;
      }
      case 170: {
        key = 30;
        break;
      }
      case 171: {
        key = 46;
        break;
      }
      case 172: {
        key = 71;
        break;
      }
      case 173: {
        key = 140;
        break;
      }
      case 174: {
        key = 31;
        break;
      }
      case 175: {
        key = 157;
        break;
      }
      case 176: {
        key = 113;
        break;
      }
      case 177: {
        key = 150;
        break;
      }
      case 178: {
        key = 68;
        break;
      }
      case 179: {
        key = 63;
        break;
      }
      case 180: {
        key = 83;
        break;
      }
      case 181: {
        key = 191;
        break;
      }
      case 182: {
        key = 76;
        break;
      }
      case 183: {
        key = 199;
        break;
      }
      case 184: {
        key = 176;
        break;
      }
      case 185: {
        key = 239;
        break;
      }
      case 186: {
        key = 159;
        break;
      }
      case 187: {
        key = 108;
        break;
      }
      case 188: {
        key = 177;
        break;
      }
      case 189: {
        key = 120;
        break;
      }
      case 190: {
        key = 211;
        break;
      }
      case 191: {
        key = 45;
        break;
      }
      case 192: {
        key = 163;
        break;
      }
      case 193: {
        key = 241;
        break;
      }
      case 194: {
        key = 212;
        break;
      }
      case 195: {
        key = 49;
        break;
      }
      case 196: {
        key = 100;
        break;
      }
      case 197: {
        key = 89;
        break;
      }
      case 198: {
        key = 119;
        break;
      }
      case 199: {
        key = 107;
        break;
      }
      case 200: {
        key = 106;
        break;
      }
      case 201: {
        key = 179;
        break;
      }
      case 202: {
        key = 75;
        break;
      }
      case 203: {
        key = 125;
        break;
      }
      case 204: {
        key = 126;
        break;
      }
      case 205: {
        key = 1;
        break;
      }
      case 206: {
        key = 136;
        break;
      }
      case 207: {
        key = 209;
        break;
      }
      case 208: {
        key = 74;
        break;
      }
      case 209: {
        key = 18;
        break;
      }
      case 210: {
        key = 118;
        break;
      }
      case 211: {
        key = 146;
        break;
      }
      case 212: {
        key = 34;
        break;
      }
      case 213: {
        key = 181;
        break;
      }
      case 214: {
        key = 173;
        break;
      }
      case 215: {
        key = 134;
        break;
      }
      case 216: {
        key = 9;
        break;
      }
      case 217: {
        key = 40;
        break;
      }
      case 218: {
        key = 35;
        break;
      }
      case 219: {
        key = 235;
        break;
      }
      case 220: {
        key = 14;
        break;
      }
      case 221: {
        key = 84;
        break;
      }
      case 222: {
        key = 182;
        break;
      }
      case 223: {
        key = 2;
        break;
      }
      case 224: {
        key = 73;
        break;
      }
      case 225: {
        key = 135;
        break;
      }
      case 226: {
        key = 114;
        break;
      }
      case 227: {
        key = 64;
        break;
      }
      case 228: {
        key = 87;
        break;
      }
      case 229: {
        key = 121;
        break;
      }
      case 230: {
        key = 185;
        break;
      }
      case 231: {
        key = 116;
        break;
      }
      case 232: {
        key = 200;
        break;
      }
      case 233: {
        key = 42;
        break;
      }
      case 234: {
        key = 109;
        break;
      }
      case 235: {
        key = 236;
        break;
      }
      case 236: {
        key = 21;
        break;
      }
      case 237: {
        key = 204;
        break;
      }
      case 238: {
        key = 175;
        break;
      }
      case 239: {
        key = 82;
        break;
      }
      case 240: {
        key = 240;
        break;
      }
      case 241: {
        key = 198;
        break;
      }
      case 242: {
        key = 145;
        break;
      }
      case 243: {
        key = 41;
        break;
      }
      case 244: {
        key = 223;
        break;
      }
      case 245: {
        key = 4;
        break;
      }
      case 246: {
        key = 96;
        break;
      }
      case 247: {
        key = 80;
        break;
      }
      case 248: {
        key = 95;
        break;
      }
      case 249: {
        key = 222;
        break;
      }
      case 250: {
        key = 224;
        break;
      }
      case 251: {
        key = 166;
        break;
      }
      case 252: {
        key = 244;
        break;
      }
      case 253: {
        key = 233;
        break;
      }
      case 254: {
        key = 32;
        break;
      }
      default: {
        key = 221;
      }
      }

      int mixed = seed ^ aHashKey;
      int dynKey1 = (mixed & 0xff) - key;
      if (dynKey1 < 0) {
        dynKey1 += 256;
      }
      int dynKey2 = ((mixed & 0xffff) >>> 8) - key;
      if (dynKey2 < 0) {
        dynKey2 += 256;
      }
      for (int index2 = 0; index2 < chars.length; ++index2) {
        if (index2 % 2 == 0) {
          chars[index2] = (char) (chars[index2] ^ dynKey1);
          dynKey1 = ((dynKey1 >>> 3 | dynKey1 << 5) ^ chars[index2]) & 0xff;
        }
        else {
          chars[index2] = (char) (chars[index2] ^ dynKey2);
          dynKey2 = ((dynKey2 >>> 3 | dynKey2 << 5) ^ chars[index2]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
