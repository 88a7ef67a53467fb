package com.intellij.ide.reflect;

import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAsset extends com.intellij.account.license.LicenseInfo {
  @NotNull
  private final License license;
  @NotNull
  private final EncodedAsset asset;
  protected final String name;
  protected final String description;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public LicensedAsset(@NotNull String name, String description, @NotNull EncodedAsset asset, @NotNull int keyHigh, short keyMid, short keyLow, @NotNull License license) {
    // the three key parts packed into one value
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    if (name == null) fail(0);
    if (asset == null) fail(1);
    if (license == null) fail(2);

    super();
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.description = description;
  }

  public @NotNull String resolveName(int keyHigh, short keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long argumentKey = key ^ 0x6a6e6cc49674L;
      try {
        Object[] arguments = ReflectionHelper.keyedArguments(argumentKey);
        Method method = ReflectionHelper.findMethod(1062427004231379305L, key);
        Object target;
        try {
          target = method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] noArguments = ReflectionHelper.noArguments();
        Method nameMethod = ReflectionHelper.findMethod(901174188642479072L, key);
        String state;
        try {
          state = (String) nameMethod.invoke(target, noArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (keyMid > 0 && state == null) {
          Object[] failureArguments = ReflectionHelper.failureArguments(3);
          Method failMethod = ReflectionHelper.findMethod(857080042392213643L, key);
          try {
            failMethod.invoke(null, failureArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return state;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @NotNull EncodedAsset getAsset(long key) {
    try {
      try {
        EncodedAsset value = (EncodedAsset) ReflectionHelper.findField(-8258383057007843893L, key).get(this);
        if (key > 0L && value == null) {
          Object[] failureArguments = ReflectionHelper.failureArguments(4);
          Method failMethod = ReflectionHelper.findMethod(-8257997615532220918L, key);
          try {
            failMethod.invoke(null, failureArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  protected @NotNull License getLicense(long key) {
    try {
      try {
        License value = (License) ReflectionHelper.findField(-7092864095812155036L, key).get(this);
        if (key > 0L && value == null) {
          Object[] failureArguments = ReflectionHelper.failureArguments(5);
          Method failMethod = ReflectionHelper.findMethod(-7092993836957708545L, key);
          try {
            failMethod.invoke(null, failureArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @Nullable String getDescription(long key) {
    try {
      return (String) ReflectionHelper.findField(5538528040786446652L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public @NotNull String getName(long key) {
    try {
      try {
        String value = (String) ReflectionHelper.findField(-6759939680605183640L, key).get(this);
        if (key > 0L && value == null) {
          Object[] failureArguments = ReflectionHelper.failureArguments(6);
          Method failMethod = ReflectionHelper.findMethod(-6760303473672195775L, key);
          try {
            failMethod.invoke(null, failureArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Date createTimestamp(long key) {
    return new Date();
  }

  public char getMarker(long key) {
    return '\u0000';
  }

  public boolean isCommercial(long key) {
    try {
      long argumentKey = key ^ 0x196d1776f5c4L;
      String[] flags = Config.getFlags();
      try {
        Object[] arguments = ReflectionHelper.keyedArguments(argumentKey);
        Method method = ReflectionHelper.findMethod(8430515405268669047L, key);
        char status;
        try {
          status = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          status = status == 'C' ? '\u0001' : '\0';
        }
        return (status & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException rethrown) {
          throw unwrap(rethrown);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isPermitted(long key) {
    try {
      long argumentKey = key ^ 0x5c4357cb3eb3L;
      String[] flags = Config.getFlags();
      try {
        Object[] arguments = ReflectionHelper.keyedArguments(argumentKey);
        Method method = ReflectionHelper.findMethod(-4645339636711646976L, key);
        char status;
        try {
          status = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          status = status == 'P' ? '\u0001' : '\0';
        }
        return (status & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException rethrown) {
          throw unwrap(rethrown);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isExpired(long key) {
    try {
      long argumentKey = key ^ 0x7fb252debfbbL;
      String[] flags = Config.getFlags();
      try {
        Object[] arguments = ReflectionHelper.keyedArguments(argumentKey);
        Method method = ReflectionHelper.findMethod(4503691743175579656L, key);
        char status;
        try {
          status = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          status = status == 'E' ? '\u0001' : '\0';
        }
        return (status & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException rethrown) {
          throw unwrap(rethrown);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isRevoked(long key) {
    try {
      long argumentKey = key ^ 0x62dd1075cd50L;
      String[] flags = Config.getFlags();
      try {
        Object[] arguments = ReflectionHelper.keyedArguments(argumentKey);
        Method method = ReflectionHelper.findMethod(5506581453447391971L, key);
        char status;
        try {
          status = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          status = status == 'O' ? '\u0001' : '\0';
        }
        return (status & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException rethrown) {
          throw unwrap(rethrown);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isActive(long key) {
    try {
      long argumentKey = key ^ 0x275be0146381L;
      String[] flags = Config.getFlags();
      try {
        Object[] arguments = ReflectionHelper.keyedArguments(argumentKey);
        Method method = ReflectionHelper.findMethod(-2109361179731311566L, key);
        char status;
        try {
          status = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          status = status == 'L' ? '\u0001' : '\0';
        }
        return (status & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException rethrown) {
          throw unwrap(rethrown);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isDeprecated(long key) {
    try {
      long argumentKey = key ^ 0x1fd0bc07e92bL;
      String[] flags = Config.getFlags();
      try {
        Object[] arguments = ReflectionHelper.keyedArguments(argumentKey);
        Method method = ReflectionHelper.findMethod(7498550165734575768L, key);
        char status;
        try {
          status = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          status = status == 'F' ? '\u0001' : '\0';
        }
        return (status & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException rethrown) {
          throw unwrap(rethrown);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public char getFlag(long key) {
    return '\u0000';
  }

  public boolean isHidden(long key) {
    try {
      long argumentKey = key ^ 0x19e9a8abc3d3L;
      String[] flags = Config.getFlags();
      try {
        Object[] arguments = ReflectionHelper.keyedArguments(argumentKey);
        Method method = ReflectionHelper.findMethod(776386702965413826L, key);
        char status;
        try {
          status = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          status = status == 'A' ? '\u0001' : '\0';
        }
        return (status & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException rethrown) {
          throw unwrap(rethrown);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isReadOnly(long key) {
    try {
      long argumentKey = key ^ 0x79213dc92fe2L;
      String[] flags = Config.getFlags();
      try {
        Object[] arguments = ReflectionHelper.keyedArguments(argumentKey);
        Method method = ReflectionHelper.findMethod(-1803929835354588173L, key);
        char status;
        try {
          status = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          status = status == 'D' ? '\u0001' : '\0';
        }
        return (status & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException rethrown) {
          throw unwrap(rethrown);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isLocked(long key) {
    try {
      long argumentKey = key ^ 0x5819a7dc22e5L;
      String[] flags = Config.getFlags();
      try {
        Object[] arguments = ReflectionHelper.keyedArguments(argumentKey);
        Method method = ReflectionHelper.findMethod(-1445648437547567372L, key);
        char status;
        try {
          status = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          status = status == 'S' ? '\u0001' : '\0';
        }
        return (status & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException rethrown) {
          throw unwrap(rethrown);
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public final String getSuffix(long key) {
    return "";
  }

  // Throws the failure for a null check; indices 3 to 6 are null results, the others null arguments.
  private static void fail(int index) {
    long key = 92548572595725L;
    String[] flags = Config.getFlags();
    String format;
    try {
      switch (index) {
        case 3:
        case 4:
        case 5:
        case 6:
          format = decode(617339700 - (char) -28486, 617339700 - 32086, (int) key);
          break;
        default:
          format = decode(617339700 - (char) -28487, 617339700 - (char) -11084, (int) key);
          break;
      }
    } catch (IllegalArgumentException e) {
      throw unwrap(e);
    }

    int size = index;
    if (flags != null) {
      switch (index) {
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

    Object[] arguments = new Object[size];
    if (flags != null) {
      switch (index) {
        case 1:
          arguments[0] = decode(617339700 - (char) -28484, -617339700 - -(char) -17977, (int) key);
          break;
        case 2:
          arguments[0] = decode(617339700 - (char) -28491, 617339700 - (char) -19425, (int) key);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
          arguments[0] = decode(617339700 - (char) -28490, 617339700 - (char) -18732, (int) key);
          break;
        default:
          arguments[0] = decode(617339700 - (char) -28485, 617339700 - (char) -9560, (int) key);
          break;
      }
    }

    // without flags every following case runs as well
    try {
      switch (index) {
        default:
          arguments[1] = decode(617339700 - (char) -28489, 617339700 - (char) -31148, (int) key);
          if (flags != null) {
            break;
          }
        case 3:
          arguments[1] = decode(617339700 - (char) -28488, -617339700 - -25512, (int) key);
          if (flags != null) {
            break;
          }
        case 4:
          arguments[1] = decode(617339700 - (char) -28479, 617339700 - (char) -22758, (int) key);
          if (flags != null) {
            break;
          }
        case 5:
          arguments[1] = decode(617339700 - (char) -28478, 617339700 - (char) -21933, (int) key);
          if (flags != null) {
            break;
          }
        case 6:
          arguments[1] = decode(617339700 - (char) -28477, -617339700 - -(char) -32522, (int) key);
          break;
      }
    } catch (IllegalArgumentException e) {
      throw unwrap(e);
    }

    try {
      switch (index) {
        case 3:
        case 4:
        case 5:
        case 6:
          break;
        default:
          arguments[2] = decode(617339700 - (char) -28476, 617339700 - (char) -16940, (int) key);
          break;
      }
    } catch (IllegalArgumentException e) {
      throw unwrap(e);
    }

    RuntimeException exception;
    try {
      String message = String.format(format, arguments);
      switch (index) {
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
    } catch (IllegalArgumentException e) {
      throw unwrap(e);
    }
    throw exception;
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decode(int key1, int key2, int code) {
    int index = (key1 ^ code ^ 0xC76) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xFF) {
        case 0: {
          seed = 3;
          break;
        }
        case 1: {
          seed = 81;
          break;
        }
        case 2: {
          seed = 4;
          break;
        }
        case 3: {
          seed = 107;
          break;
        }
        case 4: {
          seed = 10;
          break;
        }
        case 5: {
          seed = 157;
          break;
        }
        case 6: {
          seed = 188;
          break;
        }
        case 7: {
          seed = 7;
          break;
        }
        case 8: {
          seed = 213;
          break;
        }
        case 9: {
          seed = 91;
          break;
        }
        case 10: {
          seed = 11;
          break;
        }
        case 11: {
          seed = 241;
          break;
        }
        case 12: {
          seed = 52;
          break;
        }
        case 13: {
          seed = 32;
          break;
        }
        case 14: {
          seed = 118;
          break;
        }
        case 15: {
          seed = 65;
          break;
        }
        case 16: {
          seed = 185;
          break;
        }
        case 17: {
          seed = 199;
          break;
        }
        case 18: {
          seed = 94;
          break;
        }
        case 19: {
          seed = 251;
          break;
        }
        case 20: {
          seed = 217;
          break;
        }
        case 21: {
          seed = 249;
          break;
        }
        case 22: {
          seed = 176;
          break;
        }
        case 23: {
          seed = 211;
          break;
        }
        case 24: {
          seed = 78;
          break;
        }
        case 25: {
          seed = 222;
          break;
        }
        case 26: {
          seed = 69;
          break;
        }
        case 27: {
          seed = 227;
          break;
        }
        case 28: {
          seed = 246;
          break;
        }
        case 29: {
          seed = 178;
          break;
        }
        case 30: {
          seed = 158;
          break;
        }
        case 31: {
          seed = 205;
          break;
        }
        case 32: {
          seed = 93;
          break;
        }
        case 33: {
          seed = 100;
          break;
        }
        case 34: {
          seed = 68;
          break;
        }
        case 35: {
          seed = 193;
          break;
        }
        case 36: {
          seed = 149;
          break;
        }
        case 37: {
          seed = 19;
          break;
        }
        case 38: {
          seed = 190;
          break;
        }
        case 39: {
          seed = 133;
          break;
        }
        case 40: {
          seed = 182;
          break;
        }
        case 41: {
          seed = 88;
          break;
        }
        case 42: {
          seed = 123;
          break;
        }
        case 43: {
          seed = 45;
          break;
        }
        case 44: {
          seed = 141;
          break;
        }
        case 45: {
          seed = 82;
          break;
        }
        case 46: {
          seed = 196;
          break;
        }
        case 47: {
          seed = 80;
          break;
        }
        case 48: {
          seed = 28;
          break;
        }
        case 49: {
          seed = 34;
          break;
        }
        case 50: {
          seed = 163;
          break;
        }
        case 51: {
          seed = 104;
          break;
        }
        case 52: {
          seed = 238;
          break;
        }
        case 53: {
          seed = 9;
          break;
        }
        case 54: {
          seed = 242;
          break;
        }
        case 55: {
          seed = 25;
          break;
        }
        case 56: {
          seed = 105;
          break;
        }
        case 57: {
          seed = 164;
          break;
        }
        case 58: {
          seed = 64;
          break;
        }
        case 59: {
          seed = 247;
          break;
        }
        case 60: {
          seed = 189;
          break;
        }
        case 61: {
          seed = 29;
          break;
        }
        case 62: {
          seed = 191;
          break;
        }
        case 63: {
          seed = 186;
          break;
        }
        case 64: {
          seed = 201;
          break;
        }
        case 65: {
          seed = 143;
          break;
        }
        case 66: {
          seed = 184;
          break;
        }
        case 67: {
          seed = 116;
          break;
        }
        case 68: {
          seed = 226;
          break;
        }
        case 69: {
          seed = 47;
          break;
        }
        case 70: {
          seed = 60;
          break;
        }
        case 71: {
          seed = 90;
          break;
        }
        case 72: {
          seed = 37;
          break;
        }
        case 73: {
          seed = 138;
          break;
        }
        case 74: {
          seed = 139;
          break;
        }
        case 75: {
          seed = 135;
          break;
        }
        case 76: {
          seed = 2;
          break;
        }
        case 77: {
          seed = 13;
          break;
        }
        case 78: {
          seed = 174;
          break;
        }
        case 79: {
          seed = 142;
          break;
        }
        case 80: {
          seed = 27;
          break;
        }
        case 81: {
          seed = 151;
          break;
        }
        case 82: {
          seed = 161;
          break;
        }
        case 83: {
          seed = 99;
          break;
        }
        case 84: {
          seed = 110;
          break;
        }
        case 85: {
          seed = 162;
          break;
        }
        case 86: {
          seed = 22;
          break;
        }
        case 87: {
          seed = 73;
          break;
        }
        case 88: {
          seed = 56;
          break;
        }
        case 89: {
          seed = 38;
          break;
        }
        case 90: {
          seed = 171;
          break;
        }
        case 91: {
          seed = 67;
          break;
        }
        case 92: {
          seed = 198;
          break;
        }
        case 93: {
          seed = 194;
          break;
        }
        case 94: {
          seed = 159;
          break;
        }
        case 95: {
          seed = 153;
          break;
        }
        case 96: {
          seed = 58;
          break;
        }
        case 97: {
          seed = 17;
          break;
        }
        case 98: {
          seed = 95;
          break;
        }
        case 99: {
          seed = 219;
          break;
        }
        case 100: {
          seed = 35;
          break;
        }
        case 101: {
          seed = 108;
          break;
        }
        case 102: {
          seed = 233;
          break;
        }
        case 103: {
          seed = 168;
          break;
        }
        case 104: {
          seed = 128;
          break;
        }
        case 105: {
          seed = 240;
          break;
        }
        case 106: {
          seed = 50;
          break;
        }
        case 107: {
          seed = 215;
          break;
        }
        case 108: {
          seed = 137;
          break;
        }
        case 109: {
          seed = 195;
          break;
        }
        case 110: {
          seed = 140;
          break;
        }
        case 111: {
          seed = 15;
          break;
        }
        case 112: {
          seed = 16;
          break;
        }
        case 113: {
          seed = 202;
          break;
        }
        case 114: {
          seed = 30;
          break;
        }
        case 115: {
          seed = 173;
          break;
        }
        case 116: {
          seed = 255;
          break;
        }
        case 117: {
          seed = 129;
          break;
        }
        case 118: {
          seed = 212;
          break;
        }
        case 119: {
          seed = 224;
          break;
        }
        case 120: {
          seed = 26;
          break;
        }
        case 121: {
          seed = 119;
          break;
        }
        case 122: {
          seed = 210;
          break;
        }
        case 123: {
          seed = 243;
          break;
        }
        case 124: {
          seed = 160;
          break;
        }
        case 125: {
          seed = 1;
          break;
        }
        case 126: {
          seed = 101;
          break;
        }
        case 127: {
          seed = 79;
          break;
        }
        case 128: {
          seed = 5;
          break;
        }
        case 129: {
          seed = 115;
          break;
        }
        case 130: {
          seed = 8;
          break;
        }
        case 131: {
          seed = 218;
          break;
        }
        case 132: {
          seed = 125;
          break;
        }
        case 133: {
          seed = 83;
          break;
        }
        case 134: {
          seed = 206;
          break;
        }
        case 135: {
          seed = 145;
          break;
        }
        case 136: {
          seed = 179;
          break;
        }
        case 137: {
          seed = 235;
          break;
        }
        case 138: {
          seed = 59;
          break;
        }
        case 139: {
          seed = 75;
          break;
        }
        case 140: {
          seed = 21;
          break;
        }
        case 141: {
          seed = 156;
          break;
        }
        case 142: {
          seed = 134;
          break;
        }
        case 143: {
          seed = 76;
          break;
        }
        case 144: {
          seed = 20;
          break;
        }
        case 145: {
          seed = 175;
          break;
        }
        case 146: {
          seed = 48;
          break;
        }
        case 147: {
          seed = 166;
          break;
        }
        case 148: {
          seed = 6;
          break;
        }
        case 149: {
          seed = 131;
          break;
        }
        case 150: {
          seed = 43;
          break;
        }
        case 151: {
          seed = 127;
          break;
        }
        case 152: {
          seed = 98;
          break;
        }
        case 153: {
          seed = 114;
          break;
        }
        case 154: {
          seed = 122;
          break;
        }
        case 155: {
          seed = 146;
          break;
        }
        case 156: {
          seed = 39;
          break;
        }
        case 157: {
          seed = 89;
          break;
        }
        case 158: {
          seed = 53;
          break;
        }
        case 159: {
          seed = 23;
          break;
        }
        case 160: {
          seed = 51;
          break;
        }
        case 161: {
          seed = 177;
          break;
        }
        case 162: {
          seed = 223;
          break;
        }
        case 163: {
          seed = 245;
          break;
        }
        case 164: {
          seed = 121;
          break;
        }
        case 165: {
          seed = 31;
          break;
        }
        case 166: {
          seed = 24;
          break;
        }
        case 167: {
          seed = 0;
          break;
        }
        case 168: {
          seed = 208;
          break;
        }
        case 169: {
          seed = 120;
          break;
        }
        case 170: {
          seed = 97;
          break;
        }
        case 171: {
          seed = 33;
          break;
        }
        case 172: {
          seed = 117;
          break;
        }
        case 173: {
          seed = 92;
          break;
        }
        case 174: {
          seed = 61;
          break;
        }
        case 175: {
          seed = 221;
          break;
        }
        case 176: {
          seed = 187;
          break;
        }
        case 177: {
          seed = 113;
          break;
        }
        case 178: {
          seed = 62;
          break;
        }
        case 179: {
          seed = 49;
          break;
        }
        case 180: {
          seed = 204;
          break;
        }
        case 181: {
          seed = 254;
          break;
        }
        case 182: {
          seed = 152;
          break;
        }
        case 183: {
          seed = 225;
          break;
        }
        case 184: {
          seed = 147;
          break;
        }
        case 185: {
          seed = 124;
          break;
        }
        case 186: {
          seed = 232;
          break;
        }
        case 187: {
          seed = 181;
          break;
        }
        case 188: {
          seed = 130;
          break;
        }
        case 189: {
          seed = 18;
          break;
        }
        case 190: {
          seed = 55;
          break;
        }
        case 191: {
          seed = 85;
          break;
        }
        case 192: {
          seed = 70;
          break;
        }
        case 193: {
          seed = 84;
          break;
        }
        case 194: {
          seed = 57;
          break;
        }
        case 195: {
          seed = 170;
          break;
        }
        case 196: {
          seed = 236;
          break;
        }
        case 197: {
          seed = 106;
          break;
        }
        case 198: {
          seed = 154;
          break;
        }
        case 199: {
          seed = 200;
          break;
        }
        case 200: {
          seed = 86;
          break;
        }
        case 201: {
          seed = 167;
          break;
        }
        case 202: {
          seed = 165;
          break;
        }
        case 203: {
          seed = 214;
          break;
        }
        case 204: {
          seed = 230;
          break;
        }
        case 205: {
          seed = 87;
          break;
        }
        case 206: {
          seed = 40;
          break;
        }
        case 207: {
          seed = 253;
          break;
        }
        case 208: {
          seed = 192;
          break;
        }
        case 209: {
          seed = 66;
          break;
        }
        case 210: {
          seed = 144;
          break;
        }
        case 211: {
          seed = 71;
          break;
        }
        case 212: {
          seed = 234;
          break;
        }
        case 213: {
          seed = 46;
          break;
        }
        case 214: {
          seed = 14;
          break;
        }
        case 215: {
          seed = 216;
          break;
        }
        case 216: {
          seed = 112;
          break;
        }
        case 217: {
          seed = 63;
          break;
        }
        case 218: {
          seed = 136;
          break;
        }
        case 219: {
          seed = 197;
          break;
        }
        case 220: {
          seed = 228;
          break;
        }
        case 221: {
          seed = 74;
          break;
        }
        case 222: {
          seed = 183;
          break;
        }
        case 223: {
          seed = 207;
          break;
        }
        case 224: {
          seed = 41;
          break;
        }
        case 225: {
          seed = 77;
          break;
        }
        case 226: {
          seed = 42;
          break;
        }
        case 227: {
          seed = 148;
          break;
        }
        case 228: {
          seed = 150;
          break;
        }
        case 229: {
          seed = 169;
          break;
        }
        case 230: {
          seed = 244;
          break;
        }
        case 231: {
          seed = 126;
          break;
        }
        case 232: {
          seed = 109;
          break;
        }
        case 233: {
          seed = 132;
          break;
        }
        case 234: {
          seed = 36;
          break;
        }
        case 235: {
          seed = 180;
          break;
        }
        case 236: {
          seed = 72;
          break;
        }
        case 237: {
          seed = 12;
          break;
        }
        case 238: {
          seed = 96;
          break;
        }
        case 239: {
          seed = 237;
          break;
        }
        case 240: {
          seed = 252;
          break;
        }
        case 241: {
          seed = 103;
          break;
        }
        case 242: {
          seed = 155;
          break;
        }
        case 243: {
          seed = 203;
          break;
        }
        case 244: {
          seed = 209;
          break;
        }
        case 245: {
          seed = 44;
          break;
        }
        case 246: {
          seed = 239;
          break;
        }
        case 247: {
          seed = 248;
          break;
        }
        case 248: {
          seed = 172;
          break;
        }
        case 249: {
          seed = 250;
          break;
        }
        case 250: {
          seed = 231;
          break;
        }
        case 251: {
          seed = 102;
          break;
        }
        case 252: {
          seed = 54;
          break;
        }
        case 253: {
          seed = 220;
          break;
        }
        case 254: {
          seed = 111;
          break;
        }
        default: {
          seed = 229;
        }
      }
      int offset = seed;
      int mixed = key2 ^ code;
      int evenKey = (mixed & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      int i = 0;
      while (i < chars.length) {
        int parity = i % 2;
        int slot = i;
        char c = chars[slot];
        if (parity == 0) {
          chars[slot] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[slot] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
        ++i;
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  // Unpacks the encoded string table in two passes with different xor keys.
  static {
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '>';
    int position = -1;
    outer:
    while (true) {
      int xorKey = 105;
      position++;
      String segment = packed.substring(position, position + segmentLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = segment.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int keyByte = xorKey;
        boolean checkDone = charCount > 1;
        while (true) {
          if (checkDone) {
            if (charCount <= charIndex) {
              String value = new String(chars).intern();
              switch (currentPhase) {
                case 0:
                  strings[count++] = value;
                  if ((position += segmentLength) < packedLength) {
                    segmentLength = packed.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[12];
                  break outer;
                default:
                  strings[count++] = value;
                  if ((position += segmentLength) < packedLength) {
                    segmentLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  segmentLength = '\t';
                  position = -1;
                  break;
              }
              xorKey = 104;
              position++;
              segment = packed.substring(position, position + segmentLength);
              phase = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          int target = charIndex;
          while (true) {
            int mask;
            switch (charIndex % 7) {
              case 0: {
                mask = 5;
                break;
              }
              case 1: {
                mask = 86;
                break;
              }
              case 2: {
                mask = 38;
                break;
              }
              case 3: {
                mask = 102;
                break;
              }
              case 4: {
                mask = 33;
                break;
              }
              case 5: {
                mask = 56;
                break;
              }
              default: {
                mask = 80;
              }
            }
            chars[target] = (char)(chars[target] ^ (keyByte ^ mask));
            ++charIndex;
            if (keyByte != 0) {
              checkDone = true;
              break;
            }
            target = keyByte;
          }
        }
      }
    }
  }
}
