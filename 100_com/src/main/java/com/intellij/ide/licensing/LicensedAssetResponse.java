package com.intellij.ide.licensing;

import com.intellij.licensing.core.LicenseDescriptor;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAssetResponse extends LicenseDescriptor {
  protected final String name;
  protected final String location;

  @NotNull
  private final EncodedAsset asset;
  @NotNull
  private final License license;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the string table used by reportNull.
  static {
    String[] decoded = new String[12];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int chunkLength = '>';
    int position = -1;
    int xorKey = 35;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 25;
            break;
          case 1:
            mask = 108;
            break;
          case 2:
            mask = 112;
            break;
          case 3:
            mask = 25;
            break;
          case 4:
            mask = 32;
            break;
          case 5:
            mask = 7;
            break;
          default:
            mask = 12;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\t';
      position = -1;
      xorKey = 13;
      secondBlob = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[12];
  }

  public LicensedAssetResponse(@NotNull long key, @NotNull String name, @NotNull String location, @NotNull EncodedAsset asset, @NotNull License license) {
    if (name == null) {
      reportNull(0);
    }
    if (asset == null) {
      reportNull(1);
    }
    if (license == null) {
      reportNull(2);
    }
    super();
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.location = location;
  }

  @NotNull
  public String readString(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long innerKey = key ^ 0x752f217a0a4bL;
      Object[] args = CodeWithMeReflection.arguments(innerKey);
      Method getter = CodeWithMeReflection.method(1568305779107968238L, key);
      Object target;
      try {
        target = getter.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] noArgs = CodeWithMeReflection.noArguments();
      Method reader = CodeWithMeReflection.method(1543917683654943362L, key);
      String result;
      try {
        result = (String) reader.invoke(target, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyLow > 0 && result == null) {
        Object[] reportArgs = CodeWithMeReflection.arguments(3);
        Method report = CodeWithMeReflection.method(1387652694580335182L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public EncodedAsset getAsset(long key) {
    try {
      EncodedAsset result = (EncodedAsset) CodeWithMeReflection.field(3117785966837108317L, key).get(this);
      if (key > 0L && result == null) {
        Object[] reportArgs = CodeWithMeReflection.arguments(4);
        Method report = CodeWithMeReflection.method(3117831575032310347L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  protected License getLicense(long key) {
    try {
      License result = (License) CodeWithMeReflection.field(1804567331570861610L, key).get(this);
      if (key >= 0L && result == null) {
        Object[] reportArgs = CodeWithMeReflection.arguments(5);
        Method report = CodeWithMeReflection.method(1804426026506852357L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public String getDescription(long key) {
    try {
      return (String) CodeWithMeReflection.field(-7097716669190315582L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public String getVersion(long key) {
    try {
      String result = (String) CodeWithMeReflection.field(-2908910265953925951L, key).get(this);
      if (key >= 0L && result == null) {
        Object[] reportArgs = CodeWithMeReflection.arguments(6);
        Method report = CodeWithMeReflection.method(-2909150137801189713L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Date getDate(long key) {
    return new Date();
  }

  public char readChar(char keyHigh, int keyMiddle, short keyLow) {
    return '\0';
  }

  public boolean isHidden(long key) {
    try {
      long innerKey = key ^ 0x2f783bde73deL;
      int high = (int) (innerKey >>> 48);
      int middle = (int) (innerKey << 16 >>> 32);
      int low = (int) (innerKey << 48 >>> 48);
      String[] table = StringTable.entries();
      Object[] args = CodeWithMeReflection.arguments((char) high, middle, (short) low);
      Method check = CodeWithMeReflection.method(-3197951661781788772L, key);
      char result;
      try {
        result = (Character) check.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (table == null) {
        result = result == 'C' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isPermitted(long key) {
    try {
      long innerKey = key ^ 0x10db5c30414eL;
      int high = (int) (innerKey >>> 48);
      int middle = (int) (innerKey << 16 >>> 32);
      int low = (int) (innerKey << 48 >>> 48);
      String[] table = StringTable.entries();
      Object[] args = CodeWithMeReflection.arguments((char) high, middle, (short) low);
      Method check = CodeWithMeReflection.method(-2229659724061711092L, key);
      char result;
      try {
        result = (Character) check.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (table == null) {
        result = result == 'P' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isReady(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long innerKey = key ^ 0x314da972e6abL;
      int high = (int) (innerKey >>> 48);
      int middle = (int) (innerKey << 16 >>> 32);
      int low = (int) (innerKey << 48 >>> 48);
      String[] table = StringTable.entries();
      Object[] args = CodeWithMeReflection.arguments((char) high, middle, (short) low);
      Method check = CodeWithMeReflection.method(5110329787215037161L, key);
      char result;
      try {
        result = (Character) check.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (table == null) {
        result = result == 'E' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isOwner(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long innerKey = key ^ 0x72c48f35827fL;
      int high = (int) (innerKey >>> 48);
      int middle = (int) (innerKey << 16 >>> 32);
      int low = (int) (innerKey << 48 >>> 48);
      String[] table = StringTable.entries();
      Object[] args = CodeWithMeReflection.arguments((char) high, middle, (short) low);
      Method check = CodeWithMeReflection.method(2467913585134380605L, key);
      char result;
      try {
        result = (Character) check.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (table == null) {
        result = result == 'O' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isLocked(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long innerKey = key ^ 0x171e8e25cbf8L;
      int high = (int) (innerKey >>> 48);
      int middle = (int) (innerKey << 16 >>> 32);
      int low = (int) (innerKey << 48 >>> 48);
      String[] table = StringTable.entries();
      Object[] args = CodeWithMeReflection.arguments((char) high, middle, (short) low);
      Method check = CodeWithMeReflection.method(7762146984397107130L, key);
      char result;
      try {
        result = (Character) check.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (table == null) {
        result = result == 'L' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isFlagged(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long innerKey = key ^ 0x318760ebd88aL;
      int high = (int) (innerKey >>> 48);
      int middle = (int) (innerKey << 16 >>> 32);
      int low = (int) (innerKey << 48 >>> 48);
      String[] table = StringTable.entries();
      Object[] args = CodeWithMeReflection.arguments((char) high, middle, (short) low);
      Method check = CodeWithMeReflection.method(8703919963562704072L, key);
      char result;
      try {
        result = (Character) check.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (table == null) {
        result = result == 'F' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public char getSeparator(long key) {
    return '\0';
  }

  public boolean isAvailable(long key) {
    try {
      long innerKey = key ^ 0x5e2ea406c4c0L;
      String[] table = StringTable.entries();
      Object[] args = CodeWithMeReflection.arguments(innerKey);
      Method check = CodeWithMeReflection.method(1511600237825893858L, key);
      char result;
      try {
        result = (Character) check.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (table == null) {
        result = result == 'A' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean isEditable(long key) {
    try {
      long innerKey = key ^ 0xb6847c03d52L;
      String[] table = StringTable.entries();
      Object[] args = CodeWithMeReflection.arguments(innerKey);
      Method check = CodeWithMeReflection.method(-1339788802754552720L, key);
      char result;
      try {
        result = (Character) check.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (table == null) {
        result = result == 'D' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean isEnabled(long key) {
    try {
      long innerKey = key ^ 0x3e90121cfb0eL;
      String[] table = StringTable.entries();
      Object[] args = CodeWithMeReflection.arguments(innerKey);
      Method check = CodeWithMeReflection.method(3113158145834752556L, key);
      char result;
      try {
        result = (Character) check.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (table == null) {
        result = result == 'S' ? '\u0001' : '\0';
      }
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final String getType(long key) {
    return "";
  }

  // Throws the exception for a null argument (0..2) or a null result (3..6).
  private static void reportNull(int index) {
    long key = 22512641509979L;
    String[] table = StringTable.entries();
    String format;
    switch (index) {
      case 3:
      case 4:
      case 5:
      case 6:
        format = decodeString(-1577034240 - 2409, 1577034240 - 204, (int) key);
        break;
      default:
        format = decodeString(-1577034240 - 2410, 1577034240 + 3839, (int) key);
        break;
    }
    int size;
    if (table != null) {
      size = index;
    } else {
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
    Object[] args = new Object[size];
    if (table == null) {
      switch (index) {
        case 1:
          args[0] = decodeString(-1577034240 - 2411, -1577034240 - 11742, (int) key);
          break;
        case 2:
          args[0] = decodeString(-1577034240 - 2414, -1577034240 - 10030, (int) key);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
          args[0] = decodeString(-1577034240 - 2413, 1577034240 + 6815, (int) key);
          break;
        default:
          args[0] = decodeString(-1577034240 - 2412, -1577034240 - 14411, (int) key);
          break;
      }
    }
    // With a table present, every branch falls through to the ones below it.
    switch (index) {
      default:
        args[1] = decodeString(-1577034240 - 2416, 1577034240 + 4001, (int) key);
        if (table == null) {
          break;
        }
      case 3:
        args[1] = decodeString(-1577034240 - 2415, 1577034240 + 15818, (int) key);
        if (table == null) {
          break;
        }
      case 4:
        args[1] = decodeString(-1577034240 - 2402, -1577034240 - 20458, (int) key);
        if (table == null) {
          break;
        }
      case 5:
        args[1] = decodeString(-1577034240 - 2401, -1577034240 - 3695, (int) key);
        if (table == null) {
          break;
        }
      case 6:
        args[1] = decodeString(-1577034240 - 2404, -1577034240 - 6188, (int) key);
    }
    switch (index) {
      case 3:
      case 4:
      case 5:
      case 6:
        break;
      default:
        args[2] = decodeString(-1577034240 - 2403, -1577034240 - 19080, (int) key);
        break;
    }
    String message = String.format(format, args);
    RuntimeException exception;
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

  // Decodes and caches one entry of the string table.
  private static String decodeString(int indexKey, int maskKey, int sharedKey) {
    int index = (indexKey ^ sharedKey ^ 0x5ecd) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int substitute;
      switch (chars[0] & 0xff) {
        case 0: substitute = 99; break;
        case 1: substitute = 23; break;
        case 2: substitute = 181; break;
        case 3: substitute = 40; break;
        case 4: substitute = 223; break;
        case 5: substitute = 205; break;
        case 6: substitute = 98; break;
        case 7: substitute = 21; break;
        case 8: substitute = 175; break;
        case 9: substitute = 70; break;
        case 10: substitute = 230; break;
        case 11: substitute = 78; break;
        case 12: substitute = 221; break;
        case 13: substitute = 176; break;
        case 14: substitute = 240; break;
        case 15: substitute = 100; break;
        case 16: substitute = 249; break;
        case 17: substitute = 210; break;
        case 18: substitute = 129; break;
        case 19: substitute = 33; break;
        case 20: substitute = 250; break;
        case 21: substitute = 49; break;
        case 22: substitute = 73; break;
        case 23: substitute = 32; break;
        case 24: substitute = 54; break;
        case 25: substitute = 161; break;
        case 26: substitute = 15; break;
        case 27: substitute = 148; break;
        case 28: substitute = 31; break;
        case 29: substitute = 154; break;
        case 30: substitute = 219; break;
        case 31: substitute = 163; break;
        case 32: substitute = 178; break;
        case 33: substitute = 6; break;
        case 34: substitute = 85; break;
        case 35: substitute = 195; break;
        case 36: substitute = 160; break;
        case 37: substitute = 25; break;
        case 38: substitute = 102; break;
        case 39: substitute = 137; break;
        case 40: substitute = 42; break;
        case 41: substitute = 208; break;
        case 42: substitute = 61; break;
        case 43: substitute = 69; break;
        case 44: substitute = 228; break;
        case 45: substitute = 128; break;
        case 46: substitute = 190; break;
        case 47: substitute = 162; break;
        case 48: substitute = 103; break;
        case 49: substitute = 105; break;
        case 50: substitute = 168; break;
        case 51: substitute = 14; break;
        case 52: substitute = 2; break;
        case 53: substitute = 126; break;
        case 54: substitute = 62; break;
        case 55: substitute = 90; break;
        case 56: substitute = 134; break;
        case 57: substitute = 216; break;
        case 58: substitute = 76; break;
        case 59: substitute = 56; break;
        case 60: substitute = 173; break;
        case 61: substitute = 64; break;
        case 62: substitute = 0; break;
        case 63: substitute = 166; break;
        case 64: substitute = 246; break;
        case 65: substitute = 169; break;
        case 66: substitute = 191; break;
        case 67: substitute = 109; break;
        case 68: substitute = 202; break;
        case 69: substitute = 122; break;
        case 70: substitute = 1; break;
        case 71: substitute = 66; break;
        case 72: substitute = 27; break;
        case 73: substitute = 77; break;
        case 74: substitute = 36; break;
        case 75: substitute = 170; break;
        case 76: substitute = 194; break;
        case 77: substitute = 68; break;
        case 78: substitute = 171; break;
        case 79: substitute = 63; break;
        case 80: substitute = 135; break;
        case 81: substitute = 9; break;
        case 82: substitute = 87; break;
        case 83: substitute = 233; break;
        case 84: substitute = 111; break;
        case 85: substitute = 247; break;
        case 86: substitute = 93; break;
        case 87: substitute = 47; break;
        case 88: substitute = 143; break;
        case 89: substitute = 125; break;
        case 90: substitute = 59; break;
        case 91: substitute = 39; break;
        case 92: substitute = 75; break;
        case 93: substitute = 155; break;
        case 94: substitute = 86; break;
        case 95: substitute = 80; break;
        case 96: substitute = 227; break;
        case 97: substitute = 132; break;
        case 98: substitute = 182; break;
        case 99: substitute = 138; break;
        case 100: substitute = 144; break;
        case 101: substitute = 30; break;
        case 102: substitute = 165; break;
        case 103: substitute = 179; break;
        case 104: substitute = 207; break;
        case 105: substitute = 7; break;
        case 106: substitute = 89; break;
        case 107: substitute = 183; break;
        case 108: substitute = 254; break;
        case 109: substitute = 114; break;
        case 110: substitute = 20; break;
        case 111: substitute = 35; break;
        case 112: substitute = 92; break;
        case 113: substitute = 130; break;
        case 114: substitute = 231; break;
        case 115: substitute = 222; break;
        case 116: substitute = 45; break;
        case 117: substitute = 206; break;
        case 118: substitute = 139; break;
        case 119: substitute = 243; break;
        case 120: substitute = 96; break;
        case 121: substitute = 10; break;
        case 122: substitute = 212; break;
        case 123: substitute = 146; break;
        case 124: substitute = 121; break;
        case 125: substitute = 215; break;
        case 126: substitute = 180; break;
        case 127: substitute = 18; break;
        case 128: substitute = 116; break;
        case 129: substitute = 79; break;
        case 130: substitute = 217; break;
        case 131: substitute = 149; break;
        case 132: substitute = 189; break;
        case 133: substitute = 19; break;
        case 134: substitute = 101; break;
        case 135: substitute = 94; break;
        case 136: substitute = 218; break;
        case 137: substitute = 236; break;
        case 138: substitute = 167; break;
        case 139: substitute = 213; break;
        case 140: substitute = 46; break;
        case 141: substitute = 214; break;
        case 142: substitute = 220; break;
        case 143: substitute = 172; break;
        case 144: substitute = 123; break;
        case 145: substitute = 48; break;
        case 146: substitute = 196; break;
        case 147: substitute = 81; break;
        case 148: substitute = 55; break;
        case 149: substitute = 133; break;
        case 150: substitute = 152; break;
        case 151: substitute = 17; break;
        case 152: substitute = 251; break;
        case 153: substitute = 253; break;
        case 154: substitute = 244; break;
        case 155: substitute = 13; break;
        case 156: substitute = 16; break;
        case 157: substitute = 248; break;
        case 158: substitute = 188; break;
        case 159: substitute = 200; break;
        case 160: substitute = 153; break;
        case 161: substitute = 74; break;
        case 162: substitute = 12; break;
        case 163: substitute = 34; break;
        case 164: substitute = 177; break;
        case 165: substitute = 91; break;
        case 166: substitute = 192; break;
        case 167: substitute = 72; break;
        case 168: substitute = 211; break;
        case 169: substitute = 184; break;
        case 170: substitute = 234; break;
        case 171: substitute = 108; break;
        case 172: substitute = 83; break;
        case 173: substitute = 142; break;
        case 174: substitute = 71; break;
        case 175: substitute = 29; break;
        case 176: substitute = 38; break;
        case 177: substitute = 106; break;
        case 178: substitute = 198; break;
        case 179: substitute = 43; break;
        case 180: substitute = 174; break;
        case 181: substitute = 199; break;
        case 182: substitute = 164; break;
        case 183: substitute = 209; break;
        case 184: substitute = 115; break;
        case 185: substitute = 255; break;
        case 186: substitute = 53; break;
        case 187: substitute = 113; break;
        case 188: substitute = 151; break;
        case 189: substitute = 8; break;
        case 190: substitute = 65; break;
        case 191: substitute = 3; break;
        case 192: substitute = 201; break;
        case 193: substitute = 145; break;
        case 194: substitute = 136; break;
        case 195: substitute = 185; break;
        case 196: substitute = 203; break;
        case 197: substitute = 157; break;
        case 198: substitute = 120; break;
        case 199: substitute = 11; break;
        case 200: substitute = 140; break;
        case 201: substitute = 225; break;
        case 202: substitute = 5; break;
        case 203: substitute = 150; break;
        case 204: substitute = 110; break;
        case 205: substitute = 226; break;
        case 206: substitute = 67; break;
        case 207: substitute = 156; break;
        case 208: substitute = 95; break;
        case 209: substitute = 57; break;
        case 210: substitute = 187; break;
        case 211: substitute = 147; break;
        case 212: substitute = 24; break;
        case 213: substitute = 117; break;
        case 214: substitute = 58; break;
        case 215: substitute = 50; break;
        case 216: substitute = 118; break;
        case 217: substitute = 22; break;
        case 218: substitute = 52; break;
        case 219: substitute = 26; break;
        case 220: substitute = 60; break;
        case 221: substitute = 84; break;
        case 222: substitute = 204; break;
        case 223: substitute = 197; break;
        case 224: substitute = 119; break;
        case 225: substitute = 193; break;
        case 226: substitute = 82; break;
        case 227: substitute = 41; break;
        case 228: substitute = 186; break;
        case 229: substitute = 51; break;
        case 230: substitute = 97; break;
        case 231: substitute = 124; break;
        case 232: substitute = 131; break;
        case 233: substitute = 252; break;
        case 234: substitute = 241; break;
        case 235: substitute = 88; break;
        case 236: substitute = 229; break;
        case 237: substitute = 239; break;
        case 238: substitute = 127; break;
        case 239: substitute = 107; break;
        case 240: substitute = 112; break;
        case 241: substitute = 37; break;
        case 242: substitute = 44; break;
        case 243: substitute = 242; break;
        case 244: substitute = 237; break;
        case 245: substitute = 104; break;
        case 246: substitute = 4; break;
        case 247: substitute = 158; break;
        case 248: substitute = 238; break;
        case 249: substitute = 245; break;
        case 250: substitute = 141; break;
        case 251: substitute = 28; break;
        case 252: substitute = 224; break;
        case 253: substitute = 235; break;
        case 254: substitute = 232; break;
        default: substitute = 159; break;
      }
      int mask = maskKey ^ sharedKey;
      int evenMask = (mask & 0xff) - substitute;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mask & 0xffff) >>> 8) - substitute;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
