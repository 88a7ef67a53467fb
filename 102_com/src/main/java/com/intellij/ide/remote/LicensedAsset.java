package com.intellij.ide.remote;

import com.intellij.ide.licensing.ClientSettings;
import com.intellij.licensing.core.BaseLicense;
import com.jetbrains.codeWithMe.model.ReflectionSupport;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAsset extends BaseLicense {
  @NotNull
  private final EncodedAsset asset;
  @NotNull
  private final License license;
  protected final String name;
  protected final String description;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decoded lazily by decodeString
  static {
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '>';
    int offset = -1;
    int key = 82;
    int section = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 42;
            break;
          case 1:
            mask = 64;
            break;
          case 2:
            mask = 79;
            break;
          case 3:
            mask = 91;
            break;
          case 4:
            mask = 28;
            break;
          case 5:
            mask = 89;
            break;
          default:
            mask = 116;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (section == 0) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\t';
      offset = -1;
      key = 41;
      section = 0;
    }
    encodedStrings = strings;
    decodedStrings = new String[12];
  }

  public LicensedAsset(@NotNull String name, int clazz, @NotNull String description, @NotNull EncodedAsset asset, long qwerty, @NotNull License license) {
    super();
    long key = (long) clazz << 32 | qwerty << 32 >>> 32;
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.description = description;
  }

  public @NotNull String getDescription(long salt) {
    try {
      long key = salt ^ 0x2f353ec5ef87L;
      int high = (int) (key >>> 32);
      long low = key << 32 >>> 32;
      try {
        Object[] arguments = ReflectionSupport.arguments(high, low);
        Method method = ReflectionSupport.method(1533077456267054875L, salt);
        Object target;
        try {
          target = method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArguments = ReflectionSupport.noArguments();
        Method getter = ReflectionSupport.method(1578537158475940074L, salt);
        String result;
        try {
          result = (String) getter.invoke(target, noArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (salt > 0L && result == null) {
          Object[] reportArguments = ReflectionSupport.reportArguments(3);
          Method report = ReflectionSupport.method(1424366197805028220L, salt);
          try {
            report.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public @NotNull EncodedAsset getAsset(long qwerty) {
    try {
      try {
        EncodedAsset result = (EncodedAsset) ReflectionSupport.field(-887223165815243732L, qwerty).get(this);
        if (qwerty > 0L && result == null) {
          Object[] reportArguments = ReflectionSupport.reportArguments(4);
          Method report = ReflectionSupport.method(-887465663313939689L, qwerty);
          try {
            report.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  protected @NotNull License getLicense(int kind, long qwerty) {
    try {
      long key = (long) kind << 32 | qwerty << 32 >>> 32;
      try {
        License result = (License) ReflectionSupport.field(-269133976320692452L, key).get(this);
        if (result == null) {
          Object[] reportArguments = ReflectionSupport.reportArguments(5);
          Method report = ReflectionSupport.method(-269245419773756165L, key);
          try {
            report.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public @Nullable String getOptionalString(long salt) {
    try {
      return (String) ReflectionSupport.field(-5227702757220888348L, salt).get(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public @NotNull String getTitle(long salt) {
    try {
      try {
        String result = (String) ReflectionSupport.field(1052552445008742010L, salt).get(this);
        if (salt >= 0L && result == null) {
          Object[] reportArguments = ReflectionSupport.reportArguments(6);
          Method report = ReflectionSupport.method(1052217103299972642L, salt);
          try {
            report.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public Date getDate(int kind, long qwerty) {
    return new Date();
  }

  public char getDefaultChar(long salt) {
    return 0;
  }

  public boolean isCommercial(long salt) {
    try {
      long key = salt ^ 0x6c20e4f85b21L;
      ClientSettings[] flags = Guard.settings();
      try {
        Object[] arguments = ReflectionSupport.keyArguments(key);
        Method method = ReflectionSupport.method(459528908333385930L, salt);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          value = value == 'C' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean isPerpetual(long salt) {
    try {
      long key = salt ^ 0x389f6de52394L;
      ClientSettings[] flags = Guard.settings();
      try {
        Object[] arguments = ReflectionSupport.keyArguments(key);
        Method method = ReflectionSupport.method(9139430526143262847L, salt);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          value = value == 'P' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean isEnterprise(int kind, long salt) {
    try {
      long combined = (long) kind << 32 | salt << 32 >>> 32;
      long key = combined ^ 0x49b8b02ed5d1L;
      ClientSettings[] flags = Guard.settings();
      try {
        Object[] arguments = ReflectionSupport.keyArguments(key);
        Method method = ReflectionSupport.method(-8606178210559130054L, combined);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          value = value == 'E' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean isOnline(int kind, long salt) {
    try {
      long combined = (long) kind << 32 | salt << 32 >>> 32;
      long key = combined ^ 0x4284a1e8ff80L;
      ClientSettings[] flags = Guard.settings();
      try {
        Object[] arguments = ReflectionSupport.keyArguments(key);
        Method method = ReflectionSupport.method(-6718880537732404117L, combined);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          value = value == 'O' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean isLifetime(long salt) {
    try {
      long key = salt ^ 0x61e7c149c6ebL;
      ClientSettings[] flags = Guard.settings();
      try {
        Object[] arguments = ReflectionSupport.keyArguments(key);
        Method method = ReflectionSupport.method(-7229791581299174144L, salt);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          value = value == 'L' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean isFloating(long salt) {
    try {
      long key = salt ^ 0x198903eeba96L;
      ClientSettings[] flags = Guard.settings();
      try {
        Object[] arguments = ReflectionSupport.keyArguments(key);
        Method method = ReflectionSupport.method(-1740669077062751875L, salt);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          value = value == 'F' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public char getTier(long salt) {
    return 0;
  }

  public boolean isAcademic(long salt) {
    try {
      long key = salt ^ 0x1b4d6101a951L;
      ClientSettings[] flags = Guard.settings();
      try {
        Object[] arguments = ReflectionSupport.keyArguments(key);
        Method method = ReflectionSupport.method(-6463542420387471452L, salt);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          value = value == 'A' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public boolean isDemo(long salt) {
    try {
      long key = salt ^ 0x140042141dfbL;
      ClientSettings[] flags = Guard.settings();
      try {
        Object[] arguments = ReflectionSupport.keyArguments(key);
        Method method = ReflectionSupport.method(1362036679845047054L, salt);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          value = value == 'D' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public boolean isSubscription(long salt) {
    try {
      long key = salt ^ 0x2fb192e3dbb2L;
      ClientSettings[] flags = Guard.settings();
      try {
        Object[] arguments = ReflectionSupport.keyArguments(key);
        Method method = ReflectionSupport.method(-3121040081142371001L, salt);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags != null) {
          value = value == 'S' ? '\u0001' : '\0';
        }
        return (value & 1) != 0;
      } catch (IllegalArgumentException e) {
        throw rethrown(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public final String getPlanName(int kind, long qwerty) {
    return "";
  }

  // Builds and throws the error for a null argument or a null return value; indices 3 to 6 are return values
  private static void reportNull(int index) {
    long key = 82711475499127L;
    ClientSettings[] flags = Guard.settings();
    String format;
    try {
      switch (index) {
        case 3:
        case 4:
        case 5:
        case 6:
          format = decodeString(1004651550 + (char) -18066, 1004651550 + (char) -18353, (int) key);
          break;
        default:
          format = decodeString(1004651550 + (char) -18065, -1004651550 - 17547, (int) key);
          break;
      }
    } catch (IllegalArgumentException e) {
      throw rethrown(e);
    }
    int length = index;
    if (flags != null) {
      switch (index) {
        case 3:
        case 4:
        case 5:
        case 6:
          length = 2;
          break;
        default:
          length = 3;
          break;
      }
    }
    Object[] args = new Object[length];
    try {
      if (flags != null) {
        switch (index) {
          default:
            args[0] = decodeString(1004651550 + (char) -18063, 1004651550 + 29458, (int) key);
            if (flags != null) {
              break;
            }
          case 1:
            args[0] = decodeString(1004651550 + (char) -18064, -1004651550 - 21138, (int) key);
            if (flags != null) {
              break;
            }
          case 2:
            args[0] = decodeString(1004651550 + (char) -18069, 1004651550 + 28621, (int) key);
            if (flags != null) {
              break;
            }
          case 3:
          case 4:
          case 5:
          case 6:
            args[0] = decodeString(1004651550 + (char) -18070, -1004651550 - 30203, (int) key);
        }
      }
      switch (index) {
        default:
          args[1] = decodeString(1004651550 + (char) -18067, -1004651550 + -(char) -32494, (int) key);
          if (flags != null) {
            break;
          }
        case 3:
          args[1] = decodeString(1004651550 + (char) -18068, -1004651550 - 23796, (int) key);
          if (flags != null) {
            break;
          }
        case 4:
          args[1] = decodeString(1004651550 + (char) -18073, 1004651550 + (char) -29523, (int) key);
          if (flags != null) {
            break;
          }
        case 5:
          args[1] = decodeString(1004651550 + (char) -18074, 1004651550 + 19110, (int) key);
          if (flags != null) {
            break;
          }
        case 6:
          args[1] = decodeString(1004651550 + (char) -18071, -1004651550 + -(char) -28703, (int) key);
      }
      switch (index) {
        case 3:
        case 4:
        case 5:
        case 6:
          break;
        default:
          args[2] = decodeString(1004651550 + (char) -18072, 1004651550 + (char) -21854, (int) key);
          break;
      }
    } catch (IllegalArgumentException e) {
      throw rethrown(e);
    }
    RuntimeException exception;
    String message;
    try {
      message = String.format(format, args);
    } catch (IllegalArgumentException e) {
      throw rethrown(e);
    }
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
    throw exception;
  }

  private static IllegalArgumentException rethrown(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it
  private static String decodeString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xffffcdfa) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 56; break;
        case 1: shift = 198; break;
        case 2: shift = 205; break;
        case 3: shift = 112; break;
        case 4: shift = 23; break;
        case 5: shift = 210; break;
        case 6: shift = 7; break;
        case 7: shift = 117; break;
        case 8: shift = 74; break;
        case 9: shift = 246; break;
        case 10: shift = 240; break;
        case 11: shift = 37; break;
        case 12: shift = 206; break;
        case 13: shift = 16; break;
        case 14: shift = 35; break;
        case 15: shift = 79; break;
        case 16: shift = 55; break;
        case 17: shift = 19; break;
        case 18: shift = 47; break;
        case 19: shift = 155; break;
        case 20: shift = 6; break;
        case 21: shift = 89; break;
        case 22: shift = 15; break;
        case 23: shift = 2; break;
        case 24: shift = 199; break;
        case 25: shift = 254; break;
        case 26: shift = 239; break;
        case 27: shift = 241; break;
        case 28: shift = 189; break;
        case 29: shift = 237; break;
        case 30: shift = 127; break;
        case 31: shift = 124; break;
        case 32: shift = 59; break;
        case 33: shift = 102; break;
        case 34: shift = 190; break;
        case 35: shift = 87; break;
        case 36: shift = 143; break;
        case 37: shift = 32; break;
        case 38: shift = 99; break;
        case 39: shift = 172; break;
        case 40: shift = 202; break;
        case 41: shift = 250; break;
        case 42: shift = 243; break;
        case 43: shift = 215; break;
        case 44: shift = 230; break;
        case 45: shift = 128; break;
        case 46: shift = 232; break;
        case 47: shift = 228; break;
        case 48: shift = 181; break;
        case 49: shift = 44; break;
        case 50: shift = 149; break;
        case 51: shift = 168; break;
        case 52: shift = 33; break;
        case 53: shift = 1; break;
        case 54: shift = 88; break;
        case 55: shift = 159; break;
        case 56: shift = 156; break;
        case 57: shift = 97; break;
        case 58: shift = 176; break;
        case 59: shift = 236; break;
        case 60: shift = 85; break;
        case 61: shift = 204; break;
        case 62: shift = 90; break;
        case 63: shift = 72; break;
        case 64: shift = 219; break;
        case 65: shift = 5; break;
        case 66: shift = 235; break;
        case 67: shift = 80; break;
        case 68: shift = 57; break;
        case 69: shift = 184; break;
        case 70: shift = 191; break;
        case 71: shift = 221; break;
        case 72: shift = 11; break;
        case 73: shift = 53; break;
        case 74: shift = 154; break;
        case 75: shift = 163; break;
        case 76: shift = 151; break;
        case 77: shift = 130; break;
        case 78: shift = 122; break;
        case 79: shift = 34; break;
        case 80: shift = 75; break;
        case 81: shift = 101; break;
        case 82: shift = 165; break;
        case 83: shift = 174; break;
        case 84: shift = 142; break;
        case 85: shift = 78; break;
        case 86: shift = 45; break;
        case 87: shift = 107; break;
        case 88: shift = 182; break;
        case 89: shift = 217; break;
        case 90: shift = 129; break;
        case 91: shift = 113; break;
        case 92: shift = 25; break;
        case 93: shift = 179; break;
        case 94: shift = 148; break;
        case 95: shift = 69; break;
        case 96: shift = 186; break;
        case 97: shift = 133; break;
        case 98: shift = 115; break;
        case 99: shift = 220; break;
        case 100: shift = 118; break;
        case 101: shift = 114; break;
        case 102: shift = 71; break;
        case 103: shift = 36; break;
        case 104: shift = 188; break;
        case 105: shift = 138; break;
        case 106: shift = 50; break;
        case 107: shift = 160; break;
        case 108: shift = 196; break;
        case 109: shift = 137; break;
        case 110: shift = 111; break;
        case 111: shift = 31; break;
        case 112: shift = 173; break;
        case 113: shift = 247; break;
        case 114: shift = 105; break;
        case 115: shift = 48; break;
        case 116: shift = 64; break;
        case 117: shift = 100; break;
        case 118: shift = 248; break;
        case 119: shift = 17; break;
        case 120: shift = 185; break;
        case 121: shift = 200; break;
        case 122: shift = 212; break;
        case 123: shift = 27; break;
        case 124: shift = 4; break;
        case 125: shift = 238; break;
        case 126: shift = 81; break;
        case 127: shift = 83; break;
        case 128: shift = 233; break;
        case 129: shift = 195; break;
        case 130: shift = 175; break;
        case 131: shift = 136; break;
        case 132: shift = 178; break;
        case 133: shift = 42; break;
        case 134: shift = 68; break;
        case 135: shift = 66; break;
        case 136: shift = 84; break;
        case 137: shift = 224; break;
        case 138: shift = 10; break;
        case 139: shift = 22; break;
        case 140: shift = 21; break;
        case 141: shift = 180; break;
        case 142: shift = 251; break;
        case 143: shift = 18; break;
        case 144: shift = 207; break;
        case 145: shift = 104; break;
        case 146: shift = 193; break;
        case 147: shift = 167; break;
        case 148: shift = 183; break;
        case 149: shift = 146; break;
        case 150: shift = 103; break;
        case 151: shift = 49; break;
        case 152: shift = 73; break;
        case 153: shift = 147; break;
        case 154: shift = 62; break;
        case 155: shift = 91; break;
        case 156: shift = 12; break;
        case 157: shift = 192; break;
        case 158: shift = 201; break;
        case 159: shift = 131; break;
        case 160: shift = 39; break;
        case 161: shift = 51; break;
        case 162: shift = 125; break;
        case 163: shift = 20; break;
        case 164: shift = 93; break;
        case 165: shift = 9; break;
        case 166: shift = 108; break;
        case 167: shift = 245; break;
        case 168: shift = 8; break;
        case 169: shift = 229; break;
        case 170: shift = 94; break;
        case 171: shift = 106; break;
        case 172: shift = 135; break;
        case 173: shift = 52; break;
        case 174: shift = 223; break;
        case 175: shift = 120; break;
        case 176: shift = 194; break;
        case 177: shift = 13; break;
        case 178: shift = 162; break;
        case 179: shift = 98; break;
        case 180: shift = 24; break;
        case 181: shift = 231; break;
        case 182: shift = 54; break;
        case 183: shift = 209; break;
        case 184: shift = 211; break;
        case 185: shift = 82; break;
        case 186: shift = 139; break;
        case 187: shift = 67; break;
        case 188: shift = 214; break;
        case 189: shift = 86; break;
        case 190: shift = 58; break;
        case 191: shift = 244; break;
        case 192: shift = 166; break;
        case 193: shift = 227; break;
        case 194: shift = 225; break;
        case 195: shift = 171; break;
        case 196: shift = 218; break;
        case 197: shift = 208; break;
        case 198: shift = 170; break;
        case 199: shift = 41; break;
        case 200: shift = 126; break;
        case 201: shift = 132; break;
        case 202: shift = 152; break;
        case 203: shift = 70; break;
        case 204: shift = 123; break;
        case 205: shift = 213; break;
        case 206: shift = 76; break;
        case 207: shift = 187; break;
        case 208: shift = 134; break;
        case 209: shift = 65; break;
        case 210: shift = 30; break;
        case 211: shift = 203; break;
        case 212: shift = 177; break;
        case 213: shift = 95; break;
        case 214: shift = 119; break;
        case 215: shift = 110; break;
        case 216: shift = 158; break;
        case 217: shift = 249; break;
        case 218: shift = 109; break;
        case 219: shift = 92; break;
        case 220: shift = 140; break;
        case 221: shift = 96; break;
        case 222: shift = 3; break;
        case 223: shift = 161; break;
        case 224: shift = 0; break;
        case 225: shift = 255; break;
        case 226: shift = 252; break;
        case 227: shift = 169; break;
        case 228: shift = 14; break;
        case 229: shift = 145; break;
        case 230: shift = 77; break;
        case 231: shift = 116; break;
        case 232: shift = 222; break;
        case 233: shift = 234; break;
        case 234: shift = 29; break;
        case 235: shift = 63; break;
        case 236: shift = 226; break;
        case 237: shift = 43; break;
        case 238: shift = 197; break;
        case 239: shift = 153; break;
        case 240: shift = 164; break;
        case 241: shift = 121; break;
        case 242: shift = 157; break;
        case 243: shift = 242; break;
        case 244: shift = 28; break;
        case 245: shift = 26; break;
        case 246: shift = 46; break;
        case 247: shift = 141; break;
        case 248: shift = 144; break;
        case 249: shift = 150; break;
        case 250: shift = 61; break;
        case 251: shift = 253; break;
        case 252: shift = 216; break;
        case 253: shift = 38; break;
        case 254: shift = 60; break;
        default: shift = 40; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
