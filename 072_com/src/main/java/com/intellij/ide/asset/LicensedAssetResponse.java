package com.intellij.ide.asset;

import com.intellij.remote.proxy.DateServiceBase;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAssetResponse extends DateServiceBase {

  protected final String name;
  protected final String description;
  @NotNull
  private final EncodedAsset asset;
  @NotNull
  private final License license;

  private static final String[] strings;
  private static final String[] stringCache;

  // Per-position masks used while unpacking the string table
  private static final int[] SEGMENT_MASKS = {108, 56, 54, 79, 90, 78, 2};

  // Key derived from the first character of an encoded entry
  private static final int[] KEY_PERMUTATION = {
      82, 61, 58, 19, 190, 42, 240, 215, 217, 70,
      229, 179, 106, 194, 113, 77, 182, 157, 149, 48,
      24, 156, 228, 16, 18, 198, 105, 147, 176, 193,
      6, 150, 153, 227, 158, 50, 246, 73, 31, 99,
      145, 54, 32, 83, 55, 96, 146, 251, 212, 171,
      219, 253, 91, 102, 235, 56, 128, 207, 45, 126,
      121, 52, 177, 191, 178, 118, 60, 74, 183, 2,
      110, 223, 100, 63, 20, 36, 155, 166, 164, 243,
      80, 163, 208, 30, 144, 53, 35, 206, 173, 201,
      225, 133, 29, 125, 210, 202, 247, 134, 214, 86,
      71, 66, 84, 161, 89, 26, 199, 185, 196, 120,
      0, 116, 140, 136, 224, 130, 10, 81, 135, 216,
      15, 103, 168, 5, 17, 21, 172, 167, 162, 68,
      114, 88, 254, 59, 104, 248, 117, 220, 160, 111,
      51, 124, 4, 169, 49, 239, 94, 33, 192, 175,
      165, 62, 238, 37, 221, 244, 181, 1, 34, 22,
      174, 255, 38, 119, 151, 47, 154, 245, 213, 101,
      109, 12, 14, 200, 72, 65, 170, 143, 115, 234,
      209, 187, 127, 67, 203, 46, 129, 41, 204, 69,
      93, 222, 242, 137, 28, 211, 218, 107, 108, 241,
      39, 159, 189, 205, 98, 230, 3, 186, 141, 85,
      27, 138, 132, 123, 11, 64, 180, 92, 122, 249,
      40, 43, 131, 195, 139, 188, 152, 237, 79, 25,
      184, 232, 75, 142, 236, 7, 231, 197, 97, 250,
      233, 90, 95, 112, 148, 78, 87, 57, 13, 252,
      76, 226, 23, 8, 44, 9
  };

  public LicensedAssetResponse(@NotNull String name,
                               String description,
                               @NotNull long flags,
                               @NotNull EncodedAsset asset,
                               @NotNull License license) {
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.description = description;
  }

  @NotNull
  public String lookupString(long key, int flag) {
    try {
      long combined = key << 32 | (long) flag << 32 >>> 32;
      long argumentKey = combined ^ 0x27fdaaa3e240L;
      try {
        Object[] arguments = ReflectionTable.argumentsFor(argumentKey);
        Method method = ReflectionTable.findMethod(7207819355088779505L, combined);
        Object target;
        try {
          target = method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] noArguments = ReflectionTable.noArguments();
        Method valueMethod = ReflectionTable.findMethod(7365808162878167906L, combined);
        String result;
        try {
          result = (String) valueMethod.invoke(target, noArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (flag > 0 && result == null) {
          Object[] reportArguments = ReflectionTable.reportArguments(3);
          Method reportMethod = ReflectionTable.findMethod(7015593091329321243L, combined);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException ex) {
        throw LicensedAssetResponse.unwrap(ex);
      }
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  @NotNull
  public EncodedAsset getAsset(long key) {
    try {
      try {
        EncodedAsset result = (EncodedAsset) ReflectionTable.findField(-2778105574235989029L, key).get(this);
        if (key > 0L && result == null) {
          Object[] reportArguments = ReflectionTable.reportArguments(4);
          Method reportMethod = ReflectionTable.findMethod(-2778039164013588171L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException ex) {
        throw LicensedAssetResponse.unwrap(ex);
      }
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  @NotNull
  protected License getLicense(long key) {
    try {
      try {
        License result = (License) ReflectionTable.findField(-8999075706703621873L, key).get(this);
        if (key > 0L && result == null) {
          Object[] reportArguments = ReflectionTable.reportArguments(5);
          Method reportMethod = ReflectionTable.findMethod(-8999244001492235429L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException ex) {
        throw LicensedAssetResponse.unwrap(ex);
      }
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  @Nullable
  public String readStringField(long key) {
    try {
      return (String) ReflectionTable.findField(-166284845365205092L, key).get(this);
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  @NotNull
  public String requireStringField(long key) {
    try {
      try {
        String result = (String) ReflectionTable.findField(3531887364480613865L, key).get(this);
        if (key > 0L && result == null) {
          Object[] reportArguments = ReflectionTable.reportArguments(6);
          Method reportMethod = ReflectionTable.findMethod(3531716709749700932L, key);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException ex) {
        throw LicensedAssetResponse.unwrap(ex);
      }
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  @Override
  public Date getDateOf(long key, int flag) {
    return new Date();
  }

  public char defaultChar(long key) {
    return '\0';
  }

  public boolean hasFlag(long key, int flag) {
    try {
      long combined = key << 32 | (long) flag << 32 >>> 32;
      long argumentKey = combined ^ 0x18696c44cc72L;
      int mode = RuntimeFlags.primary();
      try {
        Object[] arguments = ReflectionTable.argumentsFor(argumentKey);
        Method method = ReflectionTable.findMethod(4762917584661300649L, combined);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        int expected = mode;
        if (flag >= 0) {
          if (expected == 0) {
            return (value & 1) != 0;
          }
          expected = 67;
        }
        value = value == expected ? '\u0001' : '\0';
        return (value & 1) != 0;
      } catch (IllegalArgumentException ex) {
        throw LicensedAssetResponse.unwrap(ex);
      }
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  @Override
  public boolean isExpired(long key) {
    try {
      long argumentKey = key ^ 0x7c2def55dacbL;
      int mode = RuntimeFlags.primary();
      try {
        Object[] arguments = ReflectionTable.argumentsFor(argumentKey);
        Method method = ReflectionTable.findMethod(6097922318718456592L, key);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        int expected = mode;
        if (key > 0L) {
          if (expected == 0) {
            return (value & 1) != 0;
          }
          expected = 80;
        }
        value = value == expected ? '\u0001' : '\0';
        return (value & 1) != 0;
      } catch (IllegalArgumentException ex) {
        throw LicensedAssetResponse.unwrap(ex);
      }
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  @Override
  public boolean isLocked(long key) {
    try {
      long argumentKey = key ^ 0x48f1ff12465fL;
      int mode = RuntimeFlags.primary();
      try {
        Object[] arguments = ReflectionTable.argumentsFor(argumentKey);
        Method method = ReflectionTable.findMethod(-4020561257862770812L, key);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        int expected = mode;
        if (key > 0L) {
          if (expected == 0) {
            return (value & 1) != 0;
          }
          expected = 69;
        }
        value = value == expected ? '\u0001' : '\0';
        return (value & 1) != 0;
      } catch (IllegalArgumentException ex) {
        throw LicensedAssetResponse.unwrap(ex);
      }
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  @Override
  public boolean isReady(long key) {
    try {
      long argumentKey = key ^ 0x394f270fd40fL;
      int mode = RuntimeFlags.secondary();
      try {
        Object[] arguments = ReflectionTable.argumentsFor(argumentKey);
        Method method = ReflectionTable.findMethod(6513446859224767956L, key);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        int expected = mode;
        if (key > 0L) {
          if (expected != 0) {
            return (value & 1) != 0;
          }
          expected = 79;
        }
        value = value == expected ? '\u0001' : '\0';
        return (value & 1) != 0;
      } catch (IllegalArgumentException ex) {
        throw LicensedAssetResponse.unwrap(ex);
      }
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  @Override
  public boolean isActive(long key) {
    try {
      long argumentKey = key ^ 0x366b4efa4b06L;
      int mode = RuntimeFlags.secondary();
      try {
        Object[] arguments = ReflectionTable.argumentsFor(argumentKey);
        Method method = ReflectionTable.findMethod(-4220604795774549283L, key);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        int expected = mode;
        if (key > 0L) {
          if (expected != 0) {
            return (value & 1) != 0;
          }
          expected = 76;
        }
        value = value == expected ? '\u0001' : '\0';
        return (value & 1) != 0;
      } catch (IllegalArgumentException ex) {
        throw LicensedAssetResponse.unwrap(ex);
      }
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  @Override
  public boolean isHidden(long key) {
    try {
      long argumentKey = key ^ 0xd0666881889L;
      int mode = RuntimeFlags.secondary();
      try {
        Object[] arguments = ReflectionTable.argumentsFor(argumentKey);
        Method method = ReflectionTable.findMethod(-7574389223160147630L, key);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        int expected = mode;
        if (key >= 0L) {
          if (expected != 0) {
            return (value & 1) != 0;
          }
          expected = 70;
        }
        value = value == expected ? '\u0001' : '\0';
        return (value & 1) != 0;
      } catch (IllegalArgumentException ex) {
        throw LicensedAssetResponse.unwrap(ex);
      }
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  public char defaultMarker(long key) {
    return '\0';
  }

  public boolean isEnabled2(long key) {
    try {
      long argumentKey = key ^ 0xd8199c0d35dL;
      int mode = RuntimeFlags.primary();
      try {
        Object[] arguments = ReflectionTable.argumentsFor(argumentKey);
        Method method = ReflectionTable.findMethod(-1382087795488970395L, key);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        int expected = mode;
        if (key >= 0L) {
          if (expected == 0) {
            return (value & 1) != 0;
          }
          expected = 65;
        }
        value = value == expected ? '\u0001' : '\0';
        return (value & 1) != 0;
      } catch (IllegalArgumentException ex) {
        throw LicensedAssetResponse.unwrap(ex);
      }
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  public boolean isVisible(long key) {
    try {
      long argumentKey = key ^ 0x6a8d04af9d37L;
      int mode = RuntimeFlags.primary();
      try {
        Object[] arguments = ReflectionTable.argumentsFor(argumentKey);
        Method method = ReflectionTable.findMethod(-6720582905533995249L, key);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        int expected = mode;
        if (key > 0L) {
          if (expected == 0) {
            return (value & 1) != 0;
          }
          expected = 68;
        }
        value = value == expected ? '\u0001' : '\0';
        return (value & 1) != 0;
      } catch (IllegalArgumentException ex) {
        throw LicensedAssetResponse.unwrap(ex);
      }
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  public boolean isReadOnly(long key) {
    try {
      long argumentKey = key ^ 0x451264ff8181L;
      int mode = RuntimeFlags.primary();
      try {
        Object[] arguments = ReflectionTable.argumentsFor(argumentKey);
        Method method = ReflectionTable.findMethod(-4751967299646948423L, key);
        char value;
        try {
          value = (Character) method.invoke(this, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        int expected = mode;
        if (key >= 0L) {
          if (expected == 0) {
            return (value & 1) != 0;
          }
          expected = 83;
        }
        value = value == expected ? '\u0001' : '\0';
        return (value & 1) != 0;
      } catch (IllegalArgumentException ex) {
        throw LicensedAssetResponse.unwrap(ex);
      }
    } catch (Throwable throwable) {
      throw LicensedAssetResponse.rethrowUnchecked(throwable);
    }
  }

  @Override
  public final String getName(long key) {
    return "";
  }

  // Builds the message for a null argument (codes 0-2) or a null result (codes 3-6) and throws it
  private static void throwFormatted(int code) {
    long seed = 13362949480935L;
    int mode = RuntimeFlags.primary();

    String format;
    switch (code) {
      case 3:
      case 4:
      case 5:
      case 6:
        format = LicensedAssetResponse.decodeString(1306243620 - 15970, 1306243620 - 12936, (int) seed);
        break;
      default:
        format = LicensedAssetResponse.decodeString(1306243620 - 15969, 1306243620 - 31310, (int) seed);
        break;
    }

    int arraySize;
    if (mode == 0) {
      arraySize = code;
    } else {
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
          arraySize = 2;
          break;
        default:
          arraySize = 3;
          break;
      }
    }
    Object[] args = new Object[arraySize];

    if (mode != 0) {
      switch (code) {
        case 1:
          args[0] = LicensedAssetResponse.decodeString(1306243620 - 15972, -1306243620 - -29678, (int) seed);
          break;
        case 2:
          args[0] = LicensedAssetResponse.decodeString(1306243620 - 15965, 1306243620 - 19474, (int) seed);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
          args[0] = LicensedAssetResponse.decodeString(1306243620 - 15966, 1306243620 - 21038, (int) seed);
          break;
        default:
          args[0] = LicensedAssetResponse.decodeString(1306243620 - 15971, 1306243620 - 20430, (int) seed);
          break;
      }
    }

    switch (code) {
      default:
        args[1] = LicensedAssetResponse.decodeString(1306243620 - 15967, 1306243620 - 18264, (int) seed);
        if (mode != 0) {
          break;
        }
      case 3:
        args[1] = LicensedAssetResponse.decodeString(1306243620 - 15968, 1306243620 - 17522, (int) seed);
        if (mode != 0) {
          break;
        }
      case 4:
        args[1] = LicensedAssetResponse.decodeString(1306243620 - 15961, -1306243620 - -14318, (int) seed);
        if (mode != 0) {
          break;
        }
      case 5:
        args[1] = LicensedAssetResponse.decodeString(1306243620 - 15962, 1306243620 - 25006, (int) seed);
        if (mode != 0) {
          break;
        }
      case 6:
        args[1] = LicensedAssetResponse.decodeString(1306243620 - 15963, -1306243620 - -(char) -25366, (int) seed);
        break;
    }

    switch (code) {
      case 3:
      case 4:
      case 5:
      case 6:
        break;
      default:
        args[2] = LicensedAssetResponse.decodeString(1306243620 - 15964, 1306243620 - (char) -20329, (int) seed);
        break;
    }

    String message = String.format(format, args);
    RuntimeException exception;
    switch (code) {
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

  private static IllegalArgumentException unwrap(IllegalArgumentException ex) {
    return ex;
  }

  // Decodes an entry of the string table once and caches the result
  private static String decodeString(int seed1, int seed2, int seed3) {
    int slot = (seed1 ^ seed3 ^ 0x1224) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift = KEY_PERMUTATION[chars[0] & 0xff];
      int mixed = seed2 ^ seed3;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> java.lang.RuntimeException rethrowUnchecked(java.lang.Throwable throwable)
      throws T {
    throw (T) throwable;
  }

  // Unpacks the length-prefixed string table: first block with key 126, second block with key 34
  static {
    String[] values = new String[12];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int segmentLength = '>';
    int key = 126;
    boolean secondBlock = false;
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (key ^ SEGMENT_MASKS[index % 7]));
        index++;
      } while (index < chars.length);
      values[count++] = new String(chars).intern();
      offset += segmentLength;
      if (offset < dataLength) {
        segmentLength = data.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      segmentLength = '\t';
      key = 34;
      secondBlock = true;
      offset = -1;
    }
    strings = values;
    stringCache = new String[12];
  }
}
