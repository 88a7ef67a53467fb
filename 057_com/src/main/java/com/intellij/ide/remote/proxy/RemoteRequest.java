package com.intellij.ide.remote.proxy;

import com.intellij.licensing.base.LicenseData;
import com.jetbrains.codeWithMe.model.MethodAccessor;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RemoteRequest extends LicenseData {
  private final @NotNull EncodedAsset asset;
  private final @NotNull License license;
  protected final String name;
  protected final String vendor;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table: two packed sources, each split into length-prefixed parts.
  static {
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char partLength = '>';
    int position = -1;
    int key = 30;
    boolean lastSource = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: {
            mask = 28;
            break;
          }
          case 1: {
            mask = 94;
            break;
          }
          case 2: {
            mask = 1;
            break;
          }
          case 3: {
            mask = 60;
            break;
          }
          case 4: {
            mask = 53;
            break;
          }
          case 5: {
            mask = 46;
            break;
          }
          default: {
            mask = 110;
            break;
          }
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      if (lastSource) {
        break;
      }
      lastSource = true;
      packed = "";
      packedLength = ""
          .length();
      partLength = '\t';
      position = -1;
      key = 35;
    }
    encodedStrings = strings;
    decodedStrings = new String[12];
  }

  public RemoteRequest(@NotNull final long key, @NotNull final String name, @NotNull final String vendor, @NotNull final EncodedAsset asset, @NotNull final License license) {
    if (name == null) {
      failNull(0);
    }
    if (asset == null) {
      failNull(1);
    }
    if (license == null) {
      failNull(2);
    }
    super();
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.vendor = vendor;
  }

  @NotNull
  public String getTitle(final long key) {
    try {
      long derived = key ^ 0x376a2f8bb870L;
      Object[] arguments = MethodAccessor.args(derived);
      Method method = MethodAccessor.method(1956809057602872609L, key);
      Object target;
      try {
        target = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] noArguments = MethodAccessor.emptyArgs();
      Method getter = MethodAccessor.method(1741541109589960690L, key);
      final String message;
      try {
        message = (String) getter.invoke(target, noArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && message == null) {
        Object[] reportArguments = MethodAccessor.args(3);
        Method report = MethodAccessor.method(2185666210465091242L, key);
        try {
          report.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return message;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @NotNull
  public EncodedAsset getAsset(final long key) {
    try {
      final EncodedAsset value = (EncodedAsset) MethodAccessor.field(6812894963551266281L, key).get(this);
      if (key > 0L && value == null) {
        Object[] reportArguments = MethodAccessor.args(4);
        Method report = MethodAccessor.method(6812886974798089843L, key);
        try {
          report.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return value;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @NotNull
  protected License getLicense(final long key) {
    try {
      final License value = (License) MethodAccessor.field(-6474561501031985692L, key).get(this);
      if (key > 0L && value == null) {
        Object[] reportArguments = MethodAccessor.args(5);
        Method report = MethodAccessor.method(-6474702108039629094L, key);
        try {
          report.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return value;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @Nullable
  public String getVendor(final long key) {
    try {
      return (String) MethodAccessor.field(8812489372819913933L, key).get(this);
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @NotNull
  public String getMessage(final long key) {
    try {
      final String value = (String) MethodAccessor.field(8015766637149717894L, key).get(this);
      if (key > 0L && value == null) {
        Object[] reportArguments = MethodAccessor.args(6);
        Method report = MethodAccessor.method(8015637959219478466L, key);
        try {
          report.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return value;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @Override
  public final String getNote(final long key) {
    return ""; // always empty
  }

  @Override
  public Date getDate(final long key) {
    return new Date();
  }

  @Override
  public boolean isKindL(final long key) {
    try {
      long derived = key ^ 0x5328c6578c53L;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 32);
      int low = (int) (derived << 48 >>> 48);
      int[] guard = FlowGuard.state();
      Object[] arguments = MethodAccessor.args((char) high, middle, low);
      Method method = MethodAccessor.method(4568420119743793354L, key);
      char type;
      try {
        type = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        type = type == 'L' ? '\u0001' : '\0';
      }
      return (type & 1) != 0;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  public char getGrade(final long key) {
    return 0; // always 0
  }

  public boolean isKindS(final long key) {
    try {
      long derived = key ^ 0x6911e7007e70L;
      int[] guard = FlowGuard.state();
      Object[] arguments = MethodAccessor.args(derived);
      Method method = MethodAccessor.method(-2805314249527030241L, key);
      char type;
      try {
        type = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        type = type == 'S' ? '\u0001' : '\0';
      }
      return (type & 1) != 0;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @Override
  public boolean isKindO(final char first, final int second, final int third) {
    try {
      long key = (long) first << 48 | (long) second << 32 >>> 16 | (long) third << 48 >>> 48;
      long derived = key ^ 0x62637b0167ffL;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 32);
      int low = (int) (derived << 48 >>> 48);
      int[] guard = FlowGuard.state();
      Object[] arguments = MethodAccessor.args((char) high, middle, low);
      Method method = MethodAccessor.method(-3113543498095828122L, key);
      char type;
      try {
        type = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        type = type == 'O' ? '\u0001' : '\0';
      }
      return (type & 1) != 0;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @Override
  public boolean isKindP(final long key) {
    try {
      long derived = key ^ 0x68df6c36c55fL;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 32);
      int low = (int) (derived << 48 >>> 48);
      int[] guard = FlowGuard.state();
      Object[] arguments = MethodAccessor.args((char) high, middle, low);
      Method method = MethodAccessor.method(8532757871487795654L, key);
      char type;
      try {
        type = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        type = type == 'P' ? '\u0001' : '\0';
      }
      return (type & 1) != 0;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @Override
  public boolean isKindF(final long key) {
    try {
      long derived = key ^ 0x595a259858baL;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 32);
      int low = (int) (derived << 48 >>> 48);
      int[] guard = FlowGuard.state();
      Object[] arguments = MethodAccessor.args((char) high, middle, low);
      Method method = MethodAccessor.method(-1472884241235944413L, key);
      char type;
      try {
        type = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        type = type == 'F' ? '\u0001' : '\0';
      }
      return (type & 1) != 0;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  public boolean isKindD(final long key) {
    try {
      long derived = key ^ 0x1a9be7165928L;
      int[] guard = FlowGuard.state();
      Object[] arguments = MethodAccessor.args(derived);
      Method method = MethodAccessor.method(-123297002140227257L, key);
      char type;
      try {
        type = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        type = type == 'D' ? '\u0001' : '\0';
      }
      return (type & 1) != 0;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @Override
  public boolean isKindE(final long key) {
    try {
      long derived = key ^ 0x71950e7edaebL;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 32);
      int low = (int) (derived << 48 >>> 48);
      int[] guard = FlowGuard.state();
      Object[] arguments = MethodAccessor.args((char) high, middle, low);
      Method method = MethodAccessor.method(7628652849852505714L, key);
      char type;
      try {
        type = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        type = type == 'E' ? '\u0001' : '\0';
      }
      return (type & 1) != 0;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  public boolean isKindA(final char first, final int second, final int third) {
    try {
      long key = (long) first << 48 | (long) second << 32 >>> 16 | (long) third << 48 >>> 48;
      long derived = key ^ 0x34b9b1e42e0cL;
      int[] guard = FlowGuard.state();
      Object[] arguments = MethodAccessor.args(derived);
      Method method = MethodAccessor.method(-8543935260474352029L, key);
      char type;
      try {
        type = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        type = type == 'A' ? '\u0001' : '\0';
      }
      return (type & 1) != 0;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  public boolean isAvailable(final long key) {
    try {
      long derived = key ^ 0x1163b6d35b0eL;
      int high = (int) (derived >>> 48);
      int middle = (int) (derived << 16 >>> 32);
      int low = (int) (derived << 48 >>> 48);
      int[] guard = FlowGuard.state();
      Object[] arguments = MethodAccessor.args((char) high, middle, low);
      Method method = MethodAccessor.method(-1712762384779092073L, key);
      char type;
      try {
        type = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        type = type == 'C' ? '\u0001' : '\0';
      }
      return (type & 1) != 0;
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  public char getMark(final char first, final int second, final int third) {
    return 0; // always 0
  }

  // Throws for a null argument (indices 0-2) or a null result (indices 3-6).
  private static void failNull(final int n) {
    long key = 60867020565607L;
    int[] guard = FlowGuard.state();
    String format;
    switch (n) {
      case 3:
      case 4:
      case 5:
      case 6: {
        format = decode(-1255912740 + -(char) -22805, -1255912740 + -(char) -18418, (int) key);
        break;
      }
      default: {
        format = decode(-1255912740 + -(char) -22804, 1255912740 + 30897, (int) key);
        break;
      }
    }
    final String format2 = format;
    int size = n;
    if (guard != null) {
      size = (n == 3 || n == 4 || n == 5 || n == 6) ? 2 : 3;
    }
    final Object[] array = new Object[size];
    if (guard != null) {
      switch (n) {
        case 1: {
          array[0] = decode(-1255912740 + -(char) -22807, -1255912740 - 21935, (int) key);
          break;
        }
        case 2: {
          array[0] = decode(-1255912740 + -(char) -22808, -1255912740 - 29376, (int) key);
          break;
        }
        case 3:
        case 4:
        case 5:
        case 6: {
          array[0] = decode(-1255912740 + -(char) -22809, -1255912740 + -(char) -30509, (int) key);
          break;
        }
        default: {
          array[0] = decode(-1255912740 + -(char) -22806, 1255912740 + (char) -17479, (int) key);
          break;
        }
      }
    }
    // Without a guard each entry falls through to the following ones.
    switch (n) {
      default: {
        array[1] = decode(-1255912740 + -(char) -22810, 1255912740 + 31835, (int) key);
        if (guard != null) {
          break;
        }
      }
      case 3: {
        array[1] = decode(-1255912740 + -(char) -22811, -1255912740 + -(char) -14003, (int) key);
        if (guard != null) {
          break;
        }
      }
      case 4: {
        array[1] = decode(-1255912740 + -(char) -22812, 1255912740 + 26934, (int) key);
        if (guard != null) {
          break;
        }
      }
      case 5: {
        array[1] = decode(-1255912740 + -(char) -22813, -1255912740 + -(char) -24455, (int) key);
        if (guard != null) {
          break;
        }
      }
      case 6: {
        array[1] = decode(-1255912740 + -(char) -22814, 1255912740 + 30887, (int) key);
        break;
      }
    }
    switch (n) {
      case 3:
      case 4:
      case 5:
      case 6: {
        break;
      }
      default: {
        array[2] = decode(-1255912740 + -(char) -22815, -1255912740 - 28331, (int) key);
        break;
      }
    }
    final String format3 = String.format(format2, array);
    RuntimeException exception;
    switch (n) {
      case 3:
      case 4:
      case 5:
      case 6: {
        exception = new IllegalStateException(format3);
        break;
      }
      default: {
        exception = new IllegalArgumentException(format3);
        break;
      }
    }
    throw exception;
  }

  // Decodes and caches one entry of the string table.
  private static String decode(final int n, final int n2, final int n3) {
    final int n4 = (n ^ n3 ^ 0xf97) & 0xffff;
    if (RemoteRequest.decodedStrings[n4] == null) {
      final char[] chars = encodedStrings[n4].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: {
          shift = 29;
          break;
        }
        case 1: {
          shift = 47;
          break;
        }
        case 2: {
          shift = 149;
          break;
        }
        case 3: {
          shift = 206;
          break;
        }
        case 4: {
          shift = 114;
          break;
        }
        case 5: {
          shift = 247;
          break;
        }
        case 6: {
          shift = 5;
          break;
        }
        case 7: {
          shift = 222;
          break;
        }
        case 8: {
          shift = 101;
          break;
        }
        case 9: {
          shift = 52;
          break;
        }
        case 10: {
          shift = 207;
          break;
        }
        case 11: {
          shift = 179;
          break;
        }
        case 12: {
          shift = 70;
          break;
        }
        case 13: {
          shift = 201;
          break;
        }
        case 14: {
          shift = 48;
          break;
        }
        case 15: {
          shift = 190;
          break;
        }
        case 16: {
          shift = 237;
          break;
        }
        case 17: {
          shift = 45;
          break;
        }
        case 18: {
          shift = 85;
          break;
        }
        case 19: {
          shift = 78;
          break;
        }
        case 20: {
          shift = 193;
          break;
        }
        case 21: {
          shift = 232;
          break;
        }
        case 22: {
          shift = 94;
          break;
        }
        case 23: {
          shift = 183;
          break;
        }
        case 24: {
          shift = 234;
          break;
        }
        case 25: {
          shift = 178;
          break;
        }
        case 26: {
          shift = 91;
          break;
        }
        case 27: {
          shift = 170;
          break;
        }
        case 28: {
          shift = 64;
          break;
        }
        case 29: {
          shift = 17;
          break;
        }
        case 30: {
          shift = 31;
          break;
        }
        case 31: {
          shift = 56;
          break;
        }
        case 32: {
          shift = 1;
          break;
        }
        case 33: {
          shift = 107;
          break;
        }
        case 34: {
          shift = 254;
          break;
        }
        case 35: {
          shift = 21;
          break;
        }
        case 36: {
          shift = 89;
          break;
        }
        case 37: {
          shift = 77;
          break;
        }
        case 38: {
          shift = 248;
          break;
        }
        case 39: {
          shift = 57;
          break;
        }
        case 40: {
          shift = 255;
          break;
        }
        case 41: {
          shift = 66;
          break;
        }
        case 42: {
          shift = 185;
          break;
        }
        case 43: {
          shift = 156;
          break;
        }
        case 44: {
          shift = 239;
          break;
        }
        case 45: {
          shift = 93;
          break;
        }
        case 46: {
          shift = 224;
          break;
        }
        case 47: {
          shift = 100;
          break;
        }
        case 48: {
          shift = 58;
          break;
        }
        case 49: {
          shift = 244;
          break;
        }
        case 50: {
          shift = 110;
          break;
        }
        case 51: {
          shift = 23;
          break;
        }
        case 52: {
          shift = 92;
          break;
        }
        case 53: {
          shift = 111;
          break;
        }
        case 54: {
          shift = 2;
          break;
        }
        case 55: {
          shift = 13;
          break;
        }
        case 56: {
          shift = 242;
          break;
        }
        case 57: {
          shift = 226;
          break;
        }
        case 58: {
          shift = 123;
          break;
        }
        case 59: {
          shift = 160;
          break;
        }
        case 60: {
          shift = 202;
          break;
        }
        case 61: {
          shift = 83;
          break;
        }
        case 62: {
          shift = 96;
          break;
        }
        case 63: {
          shift = 87;
          break;
        }
        case 64: {
          shift = 88;
          break;
        }
        case 65: {
          shift = 241;
          break;
        }
        case 66: {
          shift = 217;
          break;
        }
        case 67: {
          shift = 102;
          break;
        }
        case 68: {
          shift = 11;
          break;
        }
        case 69: {
          shift = 176;
          break;
        }
        case 70: {
          shift = 18;
          break;
        }
        case 71: {
          shift = 238;
          break;
        }
        case 72: {
          shift = 125;
          break;
        }
        case 73: {
          shift = 43;
          break;
        }
        case 74: {
          shift = 39;
          break;
        }
        case 75: {
          shift = 144;
          break;
        }
        case 76: {
          shift = 97;
          break;
        }
        case 77: {
          shift = 99;
          break;
        }
        case 78: {
          shift = 131;
          break;
        }
        case 79: {
          shift = 164;
          break;
        }
        case 80: {
          shift = 128;
          break;
        }
        case 81: {
          shift = 106;
          break;
        }
        case 82: {
          shift = 159;
          break;
        }
        case 83: {
          shift = 75;
          break;
        }
        case 84: {
          shift = 118;
          break;
        }
        case 85: {
          shift = 132;
          break;
        }
        case 86: {
          shift = 211;
          break;
        }
        case 87: {
          shift = 243;
          break;
        }
        case 88: {
          shift = 166;
          break;
        }
        case 89: {
          shift = 150;
          break;
        }
        case 90: {
          shift = 155;
          break;
        }
        case 91: {
          shift = 171;
          break;
        }
        case 92: {
          shift = 129;
          break;
        }
        case 93: {
          shift = 15;
          break;
        }
        case 94: {
          shift = 127;
          break;
        }
        case 95: {
          shift = 218;
          break;
        }
        case 96: {
          shift = 103;
          break;
        }
        case 97: {
          shift = 20;
          break;
        }
        case 98: {
          shift = 73;
          break;
        }
        case 99: {
          shift = 76;
          break;
        }
        case 100: {
          shift = 14;
          break;
        }
        case 101: {
          shift = 249;
          break;
        }
        case 102: {
          shift = 67;
          break;
        }
        case 103: {
          shift = 212;
          break;
        }
        case 104: {
          shift = 59;
          break;
        }
        case 105: {
          shift = 98;
          break;
        }
        case 106: {
          shift = 140;
          break;
        }
        case 107: {
          shift = 69;
          break;
        }
        case 108: {
          shift = 221;
          break;
        }
        case 109: {
          shift = 46;
          break;
        }
        case 110: {
          shift = 163;
          break;
        }
        case 111: {
          shift = 182;
          break;
        }
        case 112: {
          shift = 80;
          break;
        }
        case 113: {
          shift = 35;
          break;
        }
        case 114: {
          shift = 152;
          break;
        }
        case 115: {
          shift = 135;
          break;
        }
        case 116: {
          shift = 246;
          break;
        }
        case 117: {
          shift = 145;
          break;
        }
        case 118: {
          shift = 90;
          break;
        }
        case 119: {
          shift = 203;
          break;
        }
        case 120: {
          shift = 95;
          break;
        }
        case 121: {
          shift = 37;
          break;
        }
        case 122: {
          shift = 10;
          break;
        }
        case 123: {
          shift = 126;
          break;
        }
        case 124: {
          shift = 168;
          break;
        }
        case 125: {
          shift = 119;
          break;
        }
        case 126: {
          shift = 199;
          break;
        }
        case 127: {
          shift = 191;
          break;
        }
        case 128: {
          shift = 143;
          break;
        }
        case 129: {
          shift = 216;
          break;
        }
        case 130: {
          shift = 198;
          break;
        }
        case 131: {
          shift = 181;
          break;
        }
        case 132: {
          shift = 55;
          break;
        }
        case 133: {
          shift = 146;
          break;
        }
        case 134: {
          shift = 68;
          break;
        }
        case 135: {
          shift = 188;
          break;
        }
        case 136: {
          shift = 161;
          break;
        }
        case 137: {
          shift = 40;
          break;
        }
        case 138: {
          shift = 251;
          break;
        }
        case 139: {
          shift = 53;
          break;
        }
        case 140: {
          shift = 235;
          break;
        }
        case 141: {
          shift = 71;
          break;
        }
        case 142: {
          shift = 3;
          break;
        }
        case 143: {
          shift = 196;
          break;
        }
        case 144: {
          shift = 86;
          break;
        }
        case 145: {
          shift = 172;
          break;
        }
        case 146: {
          shift = 133;
          break;
        }
        case 147: {
          shift = 116;
          break;
        }
        case 148: {
          shift = 79;
          break;
        }
        case 149: {
          shift = 82;
          break;
        }
        case 150: {
          shift = 44;
          break;
        }
        case 151: {
          shift = 49;
          break;
        }
        case 152: {
          shift = 6;
          break;
        }
        case 153: {
          shift = 32;
          break;
        }
        case 154: {
          shift = 215;
          break;
        }
        case 155: {
          shift = 33;
          break;
        }
        case 156: {
          shift = 9;
          break;
        }
        case 157: {
          shift = 72;
          break;
        }
        case 158: {
          shift = 122;
          break;
        }
        case 159: {
          shift = 194;
          break;
        }
        case 160: {
          shift = 197;
          break;
        }
        case 161: {
          shift = 165;
          break;
        }
        case 162: {
          shift = 139;
          break;
        }
        case 163: {
          shift = 28;
          break;
        }
        case 164: {
          shift = 30;
          break;
        }
        case 165: {
          shift = 134;
          break;
        }
        case 166: {
          shift = 19;
          break;
        }
        case 167: {
          shift = 63;
          break;
        }
        case 168: {
          shift = 24;
          break;
        }
        case 169: {
          shift = 229;
          break;
        }
        case 170: {
          shift = 192;
          break;
        }
        case 171: {
          shift = 180;
          break;
        }
        case 172: {
          shift = 252;
          break;
        }
        case 173: {
          shift = 231;
          break;
        }
        case 174: {
          shift = 219;
          break;
        }
        case 175: {
          shift = 157;
          break;
        }
        case 176: {
          shift = 245;
          break;
        }
        case 177: {
          shift = 138;
          break;
        }
        case 178: {
          shift = 104;
          break;
        }
        case 179: {
          shift = 105;
          break;
        }
        case 180: {
          shift = 236;
          break;
        }
        case 181: {
          shift = 233;
          break;
        }
        case 182: {
          shift = 169;
          break;
        }
        case 183: {
          shift = 186;
          break;
        }
        case 184: {
          shift = 147;
          break;
        }
        case 185: {
          shift = 62;
          break;
        }
        case 186: {
          shift = 189;
          break;
        }
        case 187: {
          shift = 61;
          break;
        }
        case 188: {
          shift = 173;
          break;
        }
        case 189: {
          shift = 117;
          break;
        }
        case 190: {
          shift = 220;
          break;
        }
        case 191: {
          shift = 81;
          break;
        }
        case 192: {
          shift = 16;
          break;
        }
        case 193: {
          shift = 25;
          break;
        }
        case 194: {
          shift = 187;
          break;
        }
        case 195: {
          shift = 204;
          break;
        }
        case 196: {
          shift = 174;
          break;
        }
        case 197: {
          shift = 200;
          break;
        }
        case 198: {
          shift = 214;
          break;
        }
        case 199: {
          shift = 195;
          break;
        }
        case 200: {
          shift = 74;
          break;
        }
        case 201: {
          shift = 120;
          break;
        }
        case 202: {
          shift = 65;
          break;
        }
        case 203: {
          shift = 113;
          break;
        }
        case 204: {
          shift = 112;
          break;
        }
        case 205: {
          shift = 26;
          break;
        }
        case 206: {
          shift = 154;
          break;
        }
        case 207: {
          shift = 41;
          break;
        }
        case 208: {
          shift = 167;
          break;
        }
        case 209: {
          shift = 34;
          break;
        }
        case 210: {
          shift = 230;
          break;
        }
        case 211: {
          shift = 42;
          break;
        }
        case 212: {
          shift = 124;
          break;
        }
        case 213: {
          shift = 121;
          break;
        }
        case 214: {
          shift = 38;
          break;
        }
        case 215: {
          shift = 208;
          break;
        }
        case 216: {
          shift = 175;
          break;
        }
        case 217: {
          shift = 108;
          break;
        }
        case 218: {
          shift = 50;
          break;
        }
        case 219: {
          shift = 209;
          break;
        }
        case 220: {
          shift = 54;
          break;
        }
        case 221: {
          shift = 142;
          break;
        }
        case 222: {
          shift = 36;
          break;
        }
        case 223: {
          shift = 148;
          break;
        }
        case 224: {
          shift = 227;
          break;
        }
        case 225: {
          shift = 158;
          break;
        }
        case 226: {
          shift = 0;
          break;
        }
        case 227: {
          shift = 153;
          break;
        }
        case 228: {
          shift = 151;
          break;
        }
        case 229: {
          shift = 12;
          break;
        }
        case 230: {
          shift = 210;
          break;
        }
        case 231: {
          shift = 250;
          break;
        }
        case 232: {
          shift = 240;
          break;
        }
        case 233: {
          shift = 51;
          break;
        }
        case 234: {
          shift = 225;
          break;
        }
        case 235: {
          shift = 4;
          break;
        }
        case 236: {
          shift = 205;
          break;
        }
        case 237: {
          shift = 137;
          break;
        }
        case 238: {
          shift = 213;
          break;
        }
        case 239: {
          shift = 162;
          break;
        }
        case 240: {
          shift = 84;
          break;
        }
        case 241: {
          shift = 253;
          break;
        }
        case 242: {
          shift = 22;
          break;
        }
        case 243: {
          shift = 184;
          break;
        }
        case 244: {
          shift = 7;
          break;
        }
        case 245: {
          shift = 109;
          break;
        }
        case 246: {
          shift = 228;
          break;
        }
        case 247: {
          shift = 223;
          break;
        }
        case 248: {
          shift = 115;
          break;
        }
        case 249: {
          shift = 141;
          break;
        }
        case 250: {
          shift = 60;
          break;
        }
        case 251: {
          shift = 136;
          break;
        }
        case 252: {
          shift = 8;
          break;
        }
        case 253: {
          shift = 177;
          break;
        }
        case 254: {
          shift = 130;
          break;
        }
        default: {
          shift = 27;
          break;
        }
      }
      final int n6 = shift;
      int mixed;
      int evenKey = ((mixed = n2 ^ n3) & 0xff) - n6;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - n6;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      RemoteRequest.decodedStrings[n4] = new String(chars).intern();
    }
    return RemoteRequest.decodedStrings[n4];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
