package com.intellij.ide.license;

import com.intellij.licensing.core.LicenseData;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAsset extends LicenseData {
  protected final String name;
  protected final String extra;


  @NotNull
  private final EncodedAsset asset;
  @NotNull
  private final License license;
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] STRING_CACHE;

  static {
    String[] strings = new String[12];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    int partLength = '>';
    int position = -1;
    // Each part is followed by the length of the next part
    while (true) {
      position++;
      strings[count++] = decodeChunk(blob.substring(position, position + partLength), 8);
      position += partLength;
      if (position >= blobLength) {
        break;
      }
      partLength = blob.charAt(position);
    }
    blob = "";
    blobLength = ""
        .length();
    partLength = '\t';
    position = -1;
    while (true) {
      position++;
      strings[count++] = decodeChunk(blob.substring(position, position + partLength), 68);
      position += partLength;
      if (position >= blobLength) {
        break;
      }
      partLength = blob.charAt(position);
    }
    ENCRYPTED_STRINGS = strings;
    STRING_CACHE = new String[12];
  }

  public LicensedAsset(@NotNull String name, String extra, @NotNull final EncodedAsset asset, @NotNull final License license, long key) {
    if (name == null) {
      reportNull(0);
    }
    if (asset == null) {
      reportNull(1);
    }
    if (license == null) {
      reportNull(2);
    }
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.extra = extra;
  }

  @NotNull
  public String resolveString(long key) {
    try {
      Object[] args = MemberResolver.argsForKey(key ^ 0x4e923ad568b1L);
      Method method = MemberResolver.method(807969308213707411L, key);
      Object holder;
      try {
        holder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] noArgs = MemberResolver.noArgs();
      Method getter = MemberResolver.method(651364440765250123L, key);
      String result;
      try {
        result = (String) getter.invoke(holder, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && result == null) {
        Object[] reportArgs = MemberResolver.argsForIndex(3);
        Method report = MemberResolver.method(1039590827690633177L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public EncodedAsset getAsset(long key) {
    try {
      EncodedAsset result = (EncodedAsset) MemberResolver.field(1269879876319615325L, key).get(this);
      if (key > 0L && result == null) {
        Object[] reportArgs = MemberResolver.argsForIndex(4);
        Method report = MemberResolver.method(1269871728604362795L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  protected License getLicense(long key) {
    try {
      License result = (License) MemberResolver.field(7411940663531996179L, key).get(this);
      if (key > 0L && result == null) {
        Object[] reportArgs = MemberResolver.argsForIndex(5);
        Method report = MemberResolver.method(7411817553872572264L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public String getExtra(short x, short y, int z) {
    try {
      return (String) MemberResolver.field(8558888204447740415L, (long) x << 48 | (long) y << 48 >>> 16 | (long) z << 32 >>> 32)
          .get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  public String getDescription(long key) {
    try {
      String result = (String) MemberResolver.field(6428114201122082463L, key).get(this);
      if (key >= 0L && result == null) {
        Object[] reportArgs = MemberResolver.argsForIndex(6);
        Method report = MemberResolver.method(6428464548619055234L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Date getDate(short x, short y, int z) {return new Date();}
  public char getSeparator(short x, short y, int z) {return '\0';}

  public boolean isCompact(short x, short y, int z) {
    try {
      long key = (long) x << 48 | (long) y << 48 >>> 16 | (long) z << 32 >>> 32;
      long derived = key ^ 0x284b9b995d52L;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 48);
      int low = (int) (derived << 32 >>> 32);
      String flag = RuntimeFlags.mode();
      Object[] args = MemberResolver.argsForKeyParts((short) high, (short) middle, low);
      Method method = MemberResolver.method(-6102986384800696786L, key);
      char value;
      try {
        value = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        value = value == 'C' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isPersonal(long key) {
    try {
      long derived = key ^ 0x3a937a3feb94L;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 48);
      int low = (int) (derived << 32 >>> 32);
      String flag = RuntimeFlags.mode();
      Object[] args = MemberResolver.argsForKeyParts((short) high, (short) middle, low);
      Method method = MemberResolver.method(2129011780466114792L, key);
      char value;
      try {
        value = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        value = value == 'P' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isEvaluation(short x, short y, int z) {
    try {
      long key = (long) x << 48 | (long) y << 48 >>> 16 | (long) z << 32 >>> 32;
      long derived = key ^ 0x1cc5f5dbfa5dL;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 48);
      int low = (int) (derived << 32 >>> 32);
      String flag = RuntimeFlags.mode();
      Object[] args = MemberResolver.argsForKeyParts((short) high, (short) middle, low);
      Method method = MemberResolver.method(883517764313682209L, key);
      char value;
      try {
        value = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        value = value == 'E' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isOpen(short x, short y, int z) {
    try {
      long key = (long) x << 48 | (long) y << 48 >>> 16 | (long) z << 32 >>> 32;
      long derived = key ^ 0x6c3a7f3cd707L;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 48);
      int low = (int) (derived << 32 >>> 32);
      String flag = RuntimeFlags.mode();
      Object[] args = MemberResolver.argsForKeyParts((short) high, (short) middle, low);
      Method method = MemberResolver.method(2384816832915520635L, key);
      char value;
      try {
        value = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        value = value == 'O' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isLimited(long key) {
    try {
      long derived = key ^ 0x6d176ea5e6bcL;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 48);
      int low = (int) (derived << 32 >>> 32);
      String flag = RuntimeFlags.mode();
      Object[] args = MemberResolver.argsForKeyParts((short) high, (short) middle, low);
      Method method = MemberResolver.method(1198964014216121792L, key);
      char value;
      try {
        value = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        value = value == 'L' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isFree(short x, short y, int z) {
    try {
      long key = (long) x << 48 | (long) y << 48 >>> 16 | (long) z << 32 >>> 32;
      long derived = key ^ 0x379204ae4b20L;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 48);
      int low = (int) (derived << 32 >>> 32);
      String flag = RuntimeFlags.mode();
      Object[] args = MemberResolver.argsForKeyParts((short) high, (short) middle, low);
      Method method = MemberResolver.method(-4809903851628945316L, key);
      char value;
      try {
        value = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        value = value == 'F' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public char getMarker(long key) {return '\0';}

  public boolean isAllowed(short x, short y, int z) {
    try {
      long key = (long) x << 48 | (long) y << 48 >>> 16 | (long) z << 32 >>> 32;
      long derived = key ^ 0x1d1edd2e582cL;
      String flag = RuntimeFlags.mode();
      Object[] args = MemberResolver.argsForKey(derived);
      Method method = MemberResolver.method(-8088478514260130360L, key);
      char value;
      try {
        value = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        value = value == 'A' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isDebug(long key) {
    try {
      long derived = key ^ 0x63b71477307L;
      String flag = RuntimeFlags.mode();
      Object[] args = MemberResolver.argsForKey(derived);
      Method method = MemberResolver.method(-6587384714384085277L, key);
      char value;
      try {
        value = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        value = value == 'D' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isSigned(long key) {
    try {
      long derived = key ^ 0x6f46ff602cb0L;
      String flag = RuntimeFlags.mode();
      Object[] args = MemberResolver.argsForKey(derived);
      Method method = MemberResolver.method(-350293420324212396L, key);
      char value;
      try {
        value = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        value = value == 'S' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public final String getLabel(short x, short y, int z) {return "";}

  // Indices 0-2 report a null argument, 3-6 a null return value
  private static void reportNull(int index) {
    long key = 137756034300042L;
    String flag = RuntimeFlags.mode();
    String format;
    switch (index) {
      case 3:
      case 4:
      case 5:
      case 6:
        format = decrypt(-746705790 + -(char) -3279, 746705790 + (char) -9839, (int) key);
        break;
      default:
        format = decrypt(-746705790 + -(char) -3278, -746836860 - -(char) -231, (int) key);
        break;
    }
    int size = index;
    if (flag == null) {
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
    if (flag == null) {
      switch (index) {
        case 1:
          args[0] = decrypt(-746705790 + -(char) -3281, -746705790 + -(char) -18289, (int) key);
          break;
        case 2:
          args[0] = decrypt(-746705790 + -(char) -3282, 746836860 - (char) -6515, (int) key);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
          args[0] = decrypt(-746705790 + -(char) -3283, 746705790 + (char) -10246, (int) key);
          break;
        default:
          args[0] = decrypt(-746705790 + -(char) -3280, 746705790 + (char) -7546, (int) key);
          break;
      }
    }
    // Without the flag each case stops after its own entry, otherwise it falls through
    switch (index) {
      default:
        args[1] = decrypt(-746705790 + -(char) -3284, 746705790 + (char) -10624, (int) key);
        if (flag == null) {
          break;
        }
      case 3:
        args[1] = decrypt(-746705790 + -(char) -3285, -746705790 + -(char) -20909, (int) key);
        if (flag == null) {
          break;
        }
      case 4:
        args[1] = decrypt(-746705790 + -(char) -3286, 746836860 - (char) -3290, (int) key);
        if (flag == null) {
          break;
        }
      case 5:
        args[1] = decrypt(-746705790 + -(char) -3287, -746836860 - -(char) -8633, (int) key);
        if (flag == null) {
          break;
        }
      case 6:
        args[1] = decrypt(-746705790 + -(char) -3288, -746705790 + -(char) -20667, (int) key);
        break;
    }
    switch (index) {
      case 3:
      case 4:
      case 5:
      case 6:
        break;
      default:
        args[2] = decrypt(-746705790 + -(char) -3289, -746836860 - -(char) -4210, (int) key);
        break;
    }
    String message = String.format(format, args);
    switch (index) {
      case 3:
      case 4:
      case 5:
      case 6:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  private static String decodeChunk(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 73;
          break;
        case 1:
          mask = 88;
          break;
        case 2:
          mask = 30;
          break;
        case 3:
          mask = 12;
          break;
        case 4:
          mask = 77;
          break;
        case 5:
          mask = 30;
          break;
        default:
          mask = 17;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  private static String decrypt(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x41da) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 6; break;
        case 1: shift = 56; break;
        case 2: shift = 132; break;
        case 3: shift = 235; break;
        case 4: shift = 82; break;
        case 5: shift = 223; break;
        case 6: shift = 76; break;
        case 7: shift = 32; break;
        case 8: shift = 180; break;
        case 9: shift = 86; break;
        case 10: shift = 136; break;
        case 11: shift = 144; break;
        case 12: shift = 205; break;
        case 13: shift = 52; break;
        case 14: shift = 126; break;
        case 15: shift = 15; break;
        case 16: shift = 220; break;
        case 17: shift = 165; break;
        case 18: shift = 160; break;
        case 19: shift = 79; break;
        case 20: shift = 254; break;
        case 21: shift = 55; break;
        case 22: shift = 164; break;
        case 23: shift = 154; break;
        case 24: shift = 242; break;
        case 25: shift = 232; break;
        case 26: shift = 102; break;
        case 27: shift = 22; break;
        case 28: shift = 27; break;
        case 29: shift = 73; break;
        case 30: shift = 169; break;
        case 31: shift = 122; break;
        case 32: shift = 7; break;
        case 33: shift = 143; break;
        case 34: shift = 92; break;
        case 35: shift = 125; break;
        case 36: shift = 178; break;
        case 37: shift = 105; break;
        case 38: shift = 83; break;
        case 39: shift = 195; break;
        case 40: shift = 190; break;
        case 41: shift = 48; break;
        case 42: shift = 33; break;
        case 43: shift = 166; break;
        case 44: shift = 246; break;
        case 45: shift = 99; break;
        case 46: shift = 77; break;
        case 47: shift = 251; break;
        case 48: shift = 176; break;
        case 49: shift = 193; break;
        case 50: shift = 74; break;
        case 51: shift = 231; break;
        case 52: shift = 128; break;
        case 53: shift = 186; break;
        case 54: shift = 70; break;
        case 55: shift = 226; break;
        case 56: shift = 145; break;
        case 57: shift = 53; break;
        case 58: shift = 146; break;
        case 59: shift = 123; break;
        case 60: shift = 167; break;
        case 61: shift = 228; break;
        case 62: shift = 171; break;
        case 63: shift = 197; break;
        case 64: shift = 181; break;
        case 65: shift = 12; break;
        case 66: shift = 49; break;
        case 67: shift = 157; break;
        case 68: shift = 85; break;
        case 69: shift = 147; break;
        case 70: shift = 155; break;
        case 71: shift = 191; break;
        case 72: shift = 199; break;
        case 73: shift = 252; break;
        case 74: shift = 212; break;
        case 75: shift = 41; break;
        case 76: shift = 13; break;
        case 77: shift = 150; break;
        case 78: shift = 80; break;
        case 79: shift = 115; break;
        case 80: shift = 59; break;
        case 81: shift = 151; break;
        case 82: shift = 103; break;
        case 83: shift = 236; break;
        case 84: shift = 18; break;
        case 85: shift = 57; break;
        case 86: shift = 156; break;
        case 87: shift = 50; break;
        case 88: shift = 230; break;
        case 89: shift = 168; break;
        case 90: shift = 137; break;
        case 91: shift = 148; break;
        case 92: shift = 245; break;
        case 93: shift = 187; break;
        case 94: shift = 162; break;
        case 95: shift = 26; break;
        case 96: shift = 202; break;
        case 97: shift = 158; break;
        case 98: shift = 172; break;
        case 99: shift = 60; break;
        case 100: shift = 110; break;
        case 101: shift = 113; break;
        case 102: shift = 214; break;
        case 103: shift = 116; break;
        case 104: shift = 25; break;
        case 105: shift = 210; break;
        case 106: shift = 106; break;
        case 107: shift = 200; break;
        case 108: shift = 239; break;
        case 109: shift = 118; break;
        case 110: shift = 54; break;
        case 111: shift = 35; break;
        case 112: shift = 97; break;
        case 113: shift = 67; break;
        case 114: shift = 44; break;
        case 115: shift = 207; break;
        case 116: shift = 194; break;
        case 117: shift = 93; break;
        case 118: shift = 17; break;
        case 119: shift = 37; break;
        case 120: shift = 119; break;
        case 121: shift = 4; break;
        case 122: shift = 141; break;
        case 123: shift = 244; break;
        case 124: shift = 19; break;
        case 125: shift = 204; break;
        case 126: shift = 140; break;
        case 127: shift = 120; break;
        case 128: shift = 69; break;
        case 129: shift = 31; break;
        case 130: shift = 28; break;
        case 131: shift = 124; break;
        case 132: shift = 71; break;
        case 133: shift = 192; break;
        case 134: shift = 109; break;
        case 135: shift = 1; break;
        case 136: shift = 134; break;
        case 137: shift = 211; break;
        case 138: shift = 177; break;
        case 139: shift = 0; break;
        case 140: shift = 213; break;
        case 141: shift = 94; break;
        case 142: shift = 112; break;
        case 143: shift = 64; break;
        case 144: shift = 10; break;
        case 145: shift = 68; break;
        case 146: shift = 206; break;
        case 147: shift = 129; break;
        case 148: shift = 66; break;
        case 149: shift = 21; break;
        case 150: shift = 170; break;
        case 151: shift = 188; break;
        case 152: shift = 45; break;
        case 153: shift = 96; break;
        case 154: shift = 58; break;
        case 155: shift = 250; break;
        case 156: shift = 240; break;
        case 157: shift = 241; break;
        case 158: shift = 189; break;
        case 159: shift = 91; break;
        case 160: shift = 40; break;
        case 161: shift = 253; break;
        case 162: shift = 51; break;
        case 163: shift = 152; break;
        case 164: shift = 174; break;
        case 165: shift = 100; break;
        case 166: shift = 175; break;
        case 167: shift = 179; break;
        case 168: shift = 47; break;
        case 169: shift = 98; break;
        case 170: shift = 237; break;
        case 171: shift = 224; break;
        case 172: shift = 149; break;
        case 173: shift = 2; break;
        case 174: shift = 238; break;
        case 175: shift = 111; break;
        case 176: shift = 247; break;
        case 177: shift = 221; break;
        case 178: shift = 183; break;
        case 179: shift = 104; break;
        case 180: shift = 39; break;
        case 181: shift = 46; break;
        case 182: shift = 14; break;
        case 183: shift = 139; break;
        case 184: shift = 87; break;
        case 185: shift = 34; break;
        case 186: shift = 23; break;
        case 187: shift = 38; break;
        case 188: shift = 84; break;
        case 189: shift = 218; break;
        case 190: shift = 16; break;
        case 191: shift = 29; break;
        case 192: shift = 163; break;
        case 193: shift = 130; break;
        case 194: shift = 36; break;
        case 195: shift = 42; break;
        case 196: shift = 65; break;
        case 197: shift = 90; break;
        case 198: shift = 159; break;
        case 199: shift = 233; break;
        case 200: shift = 243; break;
        case 201: shift = 184; break;
        case 202: shift = 117; break;
        case 203: shift = 234; break;
        case 204: shift = 209; break;
        case 205: shift = 121; break;
        case 206: shift = 11; break;
        case 207: shift = 75; break;
        case 208: shift = 249; break;
        case 209: shift = 89; break;
        case 210: shift = 8; break;
        case 211: shift = 217; break;
        case 212: shift = 198; break;
        case 213: shift = 216; break;
        case 214: shift = 208; break;
        case 215: shift = 127; break;
        case 216: shift = 5; break;
        case 217: shift = 101; break;
        case 218: shift = 201; break;
        case 219: shift = 142; break;
        case 220: shift = 185; break;
        case 221: shift = 196; break;
        case 222: shift = 133; break;
        case 223: shift = 229; break;
        case 224: shift = 255; break;
        case 225: shift = 72; break;
        case 226: shift = 62; break;
        case 227: shift = 88; break;
        case 228: shift = 182; break;
        case 229: shift = 219; break;
        case 230: shift = 78; break;
        case 231: shift = 215; break;
        case 232: shift = 227; break;
        case 233: shift = 135; break;
        case 234: shift = 131; break;
        case 235: shift = 107; break;
        case 236: shift = 9; break;
        case 237: shift = 3; break;
        case 238: shift = 161; break;
        case 239: shift = 81; break;
        case 240: shift = 63; break;
        case 241: shift = 203; break;
        case 242: shift = 61; break;
        case 243: shift = 138; break;
        case 244: shift = 248; break;
        case 245: shift = 153; break;
        case 246: shift = 108; break;
        case 247: shift = 43; break;
        case 248: shift = 173; break;
        case 249: shift = 225; break;
        case 250: shift = 114; break;
        case 251: shift = 222; break;
        case 252: shift = 20; break;
        case 253: shift = 30; break;
        case 254: shift = 95; break;
        default: shift = 24; break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions each use their own rolling mask
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
