package com.intellij.ide.license;

import com.intellij.licensing.model.LicenseEntry;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAssetResponse extends LicenseEntry {

  @NotNull private final EncodedAsset asset;
  @NotNull private final License license;
  protected final String name;
  protected final String locale;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table that decodeString later decrypts on demand.
  static {
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '>';
    int position = -1;
    int seed = 86;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mix;
        switch (j % 7) {
          case 0:
            mix = 71;
            break;
          case 1:
            mix = 58;
            break;
          case 2:
            mix = 54;
            break;
          case 3:
            mix = 11;
            break;
          case 4:
            mix = 29;
            break;
          case 5:
            mix = 109;
            break;
          default:
            mix = 84;
            break;
        }
        chars[j] = (char) (chars[j] ^ (seed ^ mix));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\t';
      position = -1;
      seed = 67;
      secondBlock = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[12];
  }

  public LicensedAssetResponse(long key, @NotNull String name, @NotNull String locale, @NotNull EncodedAsset asset, @NotNull License license) {
    super();
    if (name == null) reportNull(0);
    if (asset == null) reportNull(1);
    if (license == null) reportNull(2);
    this.asset = asset;
    this.license = license;
    this.name = name;
    this.locale = locale;
  }

  @NotNull
  public String getTitle(long key) {
    try {
      Object[] arguments = MemberLookup.longArgs(key ^ 0xc8635e1bb3eL);
      Method method = MemberLookup.method(-1828388867768745669L, key);
      Object target;
      try {
        target = method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] getterArguments = MemberLookup.noArgs();
      Method getter = MemberLookup.method(-1972839285478011311L, key);
      String title;
      try {
        title = (String) getter.invoke(target, getterArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && title == null) {
        Object[] reportArguments = MemberLookup.intArgs(3);
        Method reporter = MemberLookup.method(-2019063255111269460L, key);
        try {
          reporter.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return title;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  public EncodedAsset getAsset(long key) {
    try {
      EncodedAsset result = (EncodedAsset) MemberLookup.field(1038563130158141517L, key).get(this);
      if (key > 0L && result == null) {
        Object[] reportArguments = MemberLookup.intArgs(4);
        Method reporter = MemberLookup.method(1038572680006168127L, key);
        try {
          reporter.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  protected License getLicense(long key) {
    try {
      License result = (License) MemberLookup.field(6396648171744753693L, key).get(this);
      if (key >= 0L && result == null) {
        Object[] reportArguments = MemberLookup.intArgs(5);
        Method reporter = MemberLookup.method(6396470658530621586L, key);
        try {
          reporter.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Nullable
  public String getName(long key) {
    try {
      return (String) MemberLookup.field(5037458579532086090L, key).get(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  public String getDescription(long key, byte keyByte) {
    try {
      long combined = key << 8 | (long) keyByte << 56 >>> 56;
      String description = (String) MemberLookup.field(-1617841264148588707L, combined).get(this);
      if (description == null) {
        Object[] reportArguments = MemberLookup.intArgs(6);
        Method reporter = MemberLookup.method(-1617437155866211877L, combined);
        try {
          reporter.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return description;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public Date getDate(long key, byte keyByte) {
    return new Date();
  }

  public char getMarker(long key) {
    return 0;
  }

  // The flag methods below read an encoded char result and map it back to a boolean.
  public boolean isEnabled(long key, byte keyByte) {
    try {
      long combined = key << 8 | (long) keyByte << 56 >>> 56;
      long argument = combined ^ 0x1f420bf6204fL;
      String[] state = FlowState.current();
      Object[] arguments = MemberLookup.longArgs(argument);
      Method method = MemberLookup.method(8172803250721584541L, combined);
      char value;
      try {
        value = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null) {
        value = value == 'C' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean isLicensed(long key) {
    try {
      long argument = key ^ 0x36e64a93a239L;
      String[] state = FlowState.current();
      Object[] arguments = MemberLookup.longArgs(argument);
      Method method = MemberLookup.method(-928435430719784981L, key);
      char value;
      try {
        value = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null) {
        value = value == 'P' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean isCompatible(long key, byte keyByte) {
    try {
      long combined = key << 8 | (long) keyByte << 56 >>> 56;
      long argument = combined ^ 0x17d423e667acL;
      String[] state = FlowState.current();
      Object[] arguments = MemberLookup.longArgs(argument);
      Method method = MemberLookup.method(3929577417818681982L, combined);
      char value;
      try {
        value = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null) {
        value = value == 'E' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean isActive(long key) {
    try {
      long argument = key ^ 0x161deba86f8L;
      String[] state = FlowState.current();
      Object[] arguments = MemberLookup.longArgs(argument);
      Method method = MemberLookup.method(-2892226430783565014L, key);
      char value;
      try {
        value = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null) {
        value = value == 'O' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean isUpdateAllowed(long key, byte keyByte) {
    try {
      long combined = key << 8 | (long) keyByte << 56 >>> 56;
      long argument = combined ^ 0x35aaae5aa4dL;
      String[] state = FlowState.current();
      Object[] arguments = MemberLookup.longArgs(argument);
      Method method = MemberLookup.method(-330524903600455777L, combined);
      char value;
      try {
        value = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null) {
        value = value == 'L' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public boolean isFree(long key) {
    try {
      long argument = key ^ 0x53b5070c0e76L;
      String[] state = FlowState.current();
      Object[] arguments = MemberLookup.longArgs(argument);
      Method method = MemberLookup.method(6868813749219810212L, key);
      char value;
      try {
        value = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null) {
        value = value == 'F' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public char getSeparator(long key, byte keyByte) {
    return 0;
  }

  public boolean isVisible(long key) {
    try {
      long mixed = key ^ 0x6d219d529164L;
      long high = mixed >>> 8;
      int low = (int) (mixed << 56 >>> 56);
      String[] state = FlowState.current();
      Object[] arguments = MemberLookup.longByteArgs(high, (byte) low);
      Method method = MemberLookup.method(-7614632306833720722L, key);
      char value;
      try {
        value = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null) {
        value = value == 'A' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public boolean isExpandable(long key) {
    try {
      long mixed = key ^ 0x7fb88a4e0451L;
      long high = mixed >>> 8;
      int low = (int) (mixed << 56 >>> 56);
      String[] state = FlowState.current();
      Object[] arguments = MemberLookup.longByteArgs(high, (byte) low);
      Method method = MemberLookup.method(245013916347461467L, key);
      char value;
      try {
        value = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null) {
        value = value == 'D' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public boolean isSelectable(long key) {
    try {
      long mixed = key ^ 0x2ce6c5534c76L;
      long high = mixed >>> 8;
      int low = (int) (mixed << 56 >>> 56);
      String[] state = FlowState.current();
      Object[] arguments = MemberLookup.longByteArgs(high, (byte) low);
      Method method = MemberLookup.method(5422656682041255804L, key);
      char value;
      try {
        value = (Character) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == null) {
        value = value == 'S' ? '\u0001' : '\0';
      }
      return (value & 1) != 0;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public final String getDetails(long key) {
    return "";
  }

  // Builds and throws the exception for a null argument or a null return value.
  private static void reportNull(int reason) {
    long salt = 86289132323248L;
    String[] state = FlowState.current();
    String pattern;
    switch (reason) {
      case 3:
      case 4:
      case 5:
      case 6:
        pattern = decodeString(1055637780 - 19255, -1055637780 - -31508, (int) salt);
        break;
      default:
        pattern = decodeString(1055637780 - 19256, 1055637780 - (char) -17373, (int) salt);
    }
    int size;
    if (state != null) {
      size = reason;
    } else {
      switch (reason) {
        case 3:
        case 4:
        case 5:
        case 6:
          size = 2;
          break;
        default:
          size = 3;
      }
    }
    Object[] arguments = new Object[size];
    if (state == null) {
      switch (reason) {
        case 1:
          arguments[0] = decodeString(1055637780 - 19253, -1055637780 - -19815, (int) salt);
          break;
        case 2:
          arguments[0] = decodeString(1055637780 - 19260, 1055637780 - (char) -18271, (int) salt);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
          arguments[0] = decodeString(1055637780 - 19259, -1055637780 - -(char) -22441, (int) salt);
          break;
        default:
          arguments[0] = decodeString(1055637780 - 19254, 1055637780 - 23482, (int) salt);
      }
    }
    switch (reason) {
      default:
        arguments[1] = decodeString(1055637780 - 19258, 1055637780 - 21943, (int) salt);
        if (state == null) break;
      case 3:
        arguments[1] = decodeString(1055637780 - 19257, 1055637780 - (char) -23733, (int) salt);
        if (state == null) break;
      case 4:
        arguments[1] = decodeString(1055637780 - 19264, -1055637780 - -23114, (int) salt);
        if (state == null) break;
      case 5:
        arguments[1] = decodeString(1055637780 - 19263, 1055637780 - 29072, (int) salt);
        if (state == null) break;
      case 6:
        arguments[1] = decodeString(1055637780 - 19262, -1055637780 - -(char) -19676, (int) salt);
    }
    switch (reason) {
      case 3:
      case 4:
      case 5:
      case 6:
        break;
      default:
        arguments[2] = decodeString(1055637780 - 19261, -1055637780 - -(char) -26003, (int) salt);
    }
    String message = String.format(pattern, arguments);
    RuntimeException exception;
    switch (reason) {
      case 3:
      case 4:
      case 5:
      case 6:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  // Decrypts one entry of the string table and caches the result.
  private static String decodeString(int slot, int mask, int salt) {
    int index = (slot ^ salt ^ 0xfffff46c) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int key = 168;
      key = (chars[0] & 0xFF) != 0 ? key : 115;
      key = (chars[0] & 0xFF) != 1 ? key : 84;
      key = (chars[0] & 0xFF) != 2 ? key : 38;
      key = (chars[0] & 0xFF) != 3 ? key : 170;
      key = (chars[0] & 0xFF) != 4 ? key : 141;
      key = (chars[0] & 0xFF) != 5 ? key : 122;
      key = (chars[0] & 0xFF) != 6 ? key : 4;
      key = (chars[0] & 0xFF) != 7 ? key : 169;
      key = (chars[0] & 0xFF) != 8 ? key : 113;
      key = (chars[0] & 0xFF) != 9 ? key : 184;
      key = (chars[0] & 0xFF) != 10 ? key : 44;
      key = (chars[0] & 0xFF) != 11 ? key : 101;
      key = (chars[0] & 0xFF) != 12 ? key : 42;
      key = (chars[0] & 0xFF) != 13 ? key : 10;
      key = (chars[0] & 0xFF) != 14 ? key : 1;
      key = (chars[0] & 0xFF) != 15 ? key : 88;
      key = (chars[0] & 0xFF) != 16 ? key : 159;
      key = (chars[0] & 0xFF) != 17 ? key : 31;
      key = (chars[0] & 0xFF) != 18 ? key : 200;
      key = (chars[0] & 0xFF) != 19 ? key : 189;
      key = (chars[0] & 0xFF) != 20 ? key : 185;
      key = (chars[0] & 0xFF) != 21 ? key : 235;
      key = (chars[0] & 0xFF) != 22 ? key : 239;
      key = (chars[0] & 0xFF) != 23 ? key : 214;
      key = (chars[0] & 0xFF) != 24 ? key : 181;
      key = (chars[0] & 0xFF) != 25 ? key : 93;
      key = (chars[0] & 0xFF) != 26 ? key : 55;
      key = (chars[0] & 0xFF) != 27 ? key : 248;
      key = (chars[0] & 0xFF) != 28 ? key : 152;
      key = (chars[0] & 0xFF) != 29 ? key : 178;
      key = (chars[0] & 0xFF) != 30 ? key : 146;
      key = (chars[0] & 0xFF) != 31 ? key : 158;
      key = (chars[0] & 0xFF) != 32 ? key : 50;
      key = (chars[0] & 0xFF) != 33 ? key : 125;
      key = (chars[0] & 0xFF) != 34 ? key : 216;
      key = (chars[0] & 0xFF) != 35 ? key : 45;
      key = (chars[0] & 0xFF) != 36 ? key : 17;
      key = (chars[0] & 0xFF) != 37 ? key : 251;
      key = (chars[0] & 0xFF) != 38 ? key : 118;
      key = (chars[0] & 0xFF) != 39 ? key : 144;
      key = (chars[0] & 0xFF) != 40 ? key : 179;
      key = (chars[0] & 0xFF) != 41 ? key : 12;
      key = (chars[0] & 0xFF) != 42 ? key : 117;
      key = (chars[0] & 0xFF) != 43 ? key : 98;
      key = (chars[0] & 0xFF) != 44 ? key : 212;
      key = (chars[0] & 0xFF) != 45 ? key : 237;
      key = (chars[0] & 0xFF) != 46 ? key : 167;
      key = (chars[0] & 0xFF) != 47 ? key : 129;
      key = (chars[0] & 0xFF) != 48 ? key : 165;
      key = (chars[0] & 0xFF) != 49 ? key : 155;
      key = (chars[0] & 0xFF) != 50 ? key : 221;
      key = (chars[0] & 0xFF) != 51 ? key : 20;
      key = (chars[0] & 0xFF) != 52 ? key : 26;
      key = (chars[0] & 0xFF) != 53 ? key : 112;
      key = (chars[0] & 0xFF) != 54 ? key : 198;
      key = (chars[0] & 0xFF) != 55 ? key : 60;
      key = (chars[0] & 0xFF) != 56 ? key : 53;
      key = (chars[0] & 0xFF) != 57 ? key : 6;
      key = (chars[0] & 0xFF) != 58 ? key : 49;
      key = (chars[0] & 0xFF) != 59 ? key : 244;
      key = (chars[0] & 0xFF) != 60 ? key : 111;
      key = (chars[0] & 0xFF) != 61 ? key : 196;
      key = (chars[0] & 0xFF) != 62 ? key : 206;
      key = (chars[0] & 0xFF) != 63 ? key : 36;
      key = (chars[0] & 0xFF) != 64 ? key : 43;
      key = (chars[0] & 0xFF) != 65 ? key : 35;
      key = (chars[0] & 0xFF) != 66 ? key : 97;
      key = (chars[0] & 0xFF) != 67 ? key : 33;
      key = (chars[0] & 0xFF) != 68 ? key : 249;
      key = (chars[0] & 0xFF) != 69 ? key : 69;
      key = (chars[0] & 0xFF) != 70 ? key : 207;
      key = (chars[0] & 0xFF) != 71 ? key : 107;
      key = (chars[0] & 0xFF) != 72 ? key : 13;
      key = (chars[0] & 0xFF) != 73 ? key : 255;
      key = (chars[0] & 0xFF) != 74 ? key : 193;
      key = (chars[0] & 0xFF) != 75 ? key : 81;
      key = (chars[0] & 0xFF) != 76 ? key : 85;
      key = (chars[0] & 0xFF) != 77 ? key : 204;
      key = (chars[0] & 0xFF) != 78 ? key : 210;
      key = (chars[0] & 0xFF) != 79 ? key : 95;
      key = (chars[0] & 0xFF) != 80 ? key : 208;
      key = (chars[0] & 0xFF) != 81 ? key : 90;
      key = (chars[0] & 0xFF) != 82 ? key : 222;
      key = (chars[0] & 0xFF) != 83 ? key : 94;
      key = (chars[0] & 0xFF) != 84 ? key : 104;
      key = (chars[0] & 0xFF) != 85 ? key : 41;
      key = (chars[0] & 0xFF) != 86 ? key : 190;
      key = (chars[0] & 0xFF) != 87 ? key : 199;
      key = (chars[0] & 0xFF) != 88 ? key : 128;
      key = (chars[0] & 0xFF) != 89 ? key : 119;
      key = (chars[0] & 0xFF) != 90 ? key : 24;
      key = (chars[0] & 0xFF) != 91 ? key : 32;
      key = (chars[0] & 0xFF) != 92 ? key : 5;
      key = (chars[0] & 0xFF) != 93 ? key : 205;
      key = (chars[0] & 0xFF) != 94 ? key : 254;
      key = (chars[0] & 0xFF) != 95 ? key : 56;
      key = (chars[0] & 0xFF) != 96 ? key : 187;
      key = (chars[0] & 0xFF) != 97 ? key : 123;
      key = (chars[0] & 0xFF) != 98 ? key : 92;
      key = (chars[0] & 0xFF) != 99 ? key : 82;
      key = (chars[0] & 0xFF) != 100 ? key : 127;
      key = (chars[0] & 0xFF) != 101 ? key : 14;
      key = (chars[0] & 0xFF) != 102 ? key : 102;
      key = (chars[0] & 0xFF) != 103 ? key : 245;
      key = (chars[0] & 0xFF) != 104 ? key : 124;
      key = (chars[0] & 0xFF) != 105 ? key : 175;
      key = (chars[0] & 0xFF) != 106 ? key : 52;
      key = (chars[0] & 0xFF) != 107 ? key : 225;
      key = (chars[0] & 0xFF) != 108 ? key : 96;
      key = (chars[0] & 0xFF) != 109 ? key : 30;
      key = (chars[0] & 0xFF) != 110 ? key : 140;
      key = (chars[0] & 0xFF) != 111 ? key : 74;
      key = (chars[0] & 0xFF) != 112 ? key : 103;
      key = (chars[0] & 0xFF) != 113 ? key : 77;
      key = (chars[0] & 0xFF) != 114 ? key : 37;
      key = (chars[0] & 0xFF) != 115 ? key : 70;
      key = (chars[0] & 0xFF) != 116 ? key : 229;
      key = (chars[0] & 0xFF) != 117 ? key : 228;
      key = (chars[0] & 0xFF) != 118 ? key : 29;
      key = (chars[0] & 0xFF) != 119 ? key : 213;
      key = (chars[0] & 0xFF) != 120 ? key : 136;
      key = (chars[0] & 0xFF) != 121 ? key : 61;
      key = (chars[0] & 0xFF) != 122 ? key : 154;
      key = (chars[0] & 0xFF) != 123 ? key : 7;
      key = (chars[0] & 0xFF) != 124 ? key : 201;
      key = (chars[0] & 0xFF) != 125 ? key : 18;
      key = (chars[0] & 0xFF) != 126 ? key : 2;
      key = (chars[0] & 0xFF) != 127 ? key : 223;
      key = (chars[0] & 0xFF) != 128 ? key : 19;
      key = (chars[0] & 0xFF) != 129 ? key : 66;
      key = (chars[0] & 0xFF) != 130 ? key : 217;
      key = (chars[0] & 0xFF) != 131 ? key : 23;
      key = (chars[0] & 0xFF) != 132 ? key : 236;
      key = (chars[0] & 0xFF) != 133 ? key : 59;
      key = (chars[0] & 0xFF) != 134 ? key : 240;
      key = (chars[0] & 0xFF) != 135 ? key : 202;
      key = (chars[0] & 0xFF) != 136 ? key : 233;
      key = (chars[0] & 0xFF) != 137 ? key : 162;
      key = (chars[0] & 0xFF) != 138 ? key : 108;
      key = (chars[0] & 0xFF) != 139 ? key : 105;
      key = (chars[0] & 0xFF) != 140 ? key : 230;
      key = (chars[0] & 0xFF) != 141 ? key : 46;
      key = (chars[0] & 0xFF) != 142 ? key : 157;
      key = (chars[0] & 0xFF) != 143 ? key : 40;
      key = (chars[0] & 0xFF) != 144 ? key : 48;
      key = (chars[0] & 0xFF) != 145 ? key : 191;
      key = (chars[0] & 0xFF) != 146 ? key : 39;
      key = (chars[0] & 0xFF) != 147 ? key : 109;
      key = (chars[0] & 0xFF) != 148 ? key : 130;
      key = (chars[0] & 0xFF) != 149 ? key : 219;
      key = (chars[0] & 0xFF) != 150 ? key : 116;
      key = (chars[0] & 0xFF) != 151 ? key : 9;
      key = (chars[0] & 0xFF) != 152 ? key : 0;
      key = (chars[0] & 0xFF) != 153 ? key : 224;
      key = (chars[0] & 0xFF) != 154 ? key : 83;
      key = (chars[0] & 0xFF) != 155 ? key : 79;
      key = (chars[0] & 0xFF) != 156 ? key : 62;
      key = (chars[0] & 0xFF) != 157 ? key : 246;
      key = (chars[0] & 0xFF) != 158 ? key : 73;
      key = (chars[0] & 0xFF) != 159 ? key : 161;
      key = (chars[0] & 0xFF) != 160 ? key : 133;
      key = (chars[0] & 0xFF) != 161 ? key : 226;
      key = (chars[0] & 0xFF) != 162 ? key : 72;
      key = (chars[0] & 0xFF) != 163 ? key : 68;
      key = (chars[0] & 0xFF) != 164 ? key : 139;
      key = (chars[0] & 0xFF) != 165 ? key : 194;
      key = (chars[0] & 0xFF) != 166 ? key : 80;
      key = (chars[0] & 0xFF) != 167 ? key : 186;
      key = (chars[0] & 0xFF) != 168 ? key : 114;
      key = (chars[0] & 0xFF) != 169 ? key : 160;
      key = (chars[0] & 0xFF) != 170 ? key : 67;
      key = (chars[0] & 0xFF) != 171 ? key : 15;
      key = (chars[0] & 0xFF) != 172 ? key : 22;
      key = (chars[0] & 0xFF) != 173 ? key : 234;
      key = (chars[0] & 0xFF) != 174 ? key : 176;
      key = (chars[0] & 0xFF) != 175 ? key : 78;
      key = (chars[0] & 0xFF) != 176 ? key : 163;
      key = (chars[0] & 0xFF) != 177 ? key : 188;
      key = (chars[0] & 0xFF) != 178 ? key : 132;
      key = (chars[0] & 0xFF) != 179 ? key : 34;
      key = (chars[0] & 0xFF) != 180 ? key : 86;
      key = (chars[0] & 0xFF) != 181 ? key : 89;
      key = (chars[0] & 0xFF) != 182 ? key : 247;
      key = (chars[0] & 0xFF) != 183 ? key : 145;
      key = (chars[0] & 0xFF) != 184 ? key : 182;
      key = (chars[0] & 0xFF) != 185 ? key : 195;
      key = (chars[0] & 0xFF) != 186 ? key : 57;
      key = (chars[0] & 0xFF) != 187 ? key : 3;
      key = (chars[0] & 0xFF) != 188 ? key : 250;
      key = (chars[0] & 0xFF) != 189 ? key : 121;
      key = (chars[0] & 0xFF) != 190 ? key : 99;
      key = (chars[0] & 0xFF) != 191 ? key : 150;
      key = (chars[0] & 0xFF) != 192 ? key : 156;
      key = (chars[0] & 0xFF) != 193 ? key : 149;
      key = (chars[0] & 0xFF) != 194 ? key : 51;
      key = (chars[0] & 0xFF) != 195 ? key : 76;
      key = (chars[0] & 0xFF) != 196 ? key : 151;
      key = (chars[0] & 0xFF) != 197 ? key : 241;
      key = (chars[0] & 0xFF) != 198 ? key : 177;
      key = (chars[0] & 0xFF) != 199 ? key : 147;
      key = (chars[0] & 0xFF) != 200 ? key : 91;
      key = (chars[0] & 0xFF) != 201 ? key : 131;
      key = (chars[0] & 0xFF) != 202 ? key : 153;
      key = (chars[0] & 0xFF) != 203 ? key : 64;
      key = (chars[0] & 0xFF) != 204 ? key : 8;
      key = (chars[0] & 0xFF) != 205 ? key : 87;
      key = (chars[0] & 0xFF) != 206 ? key : 218;
      key = (chars[0] & 0xFF) != 207 ? key : 238;
      key = (chars[0] & 0xFF) != 208 ? key : 110;
      key = (chars[0] & 0xFF) != 209 ? key : 231;
      key = (chars[0] & 0xFF) != 210 ? key : 126;
      key = (chars[0] & 0xFF) != 211 ? key : 21;
      key = (chars[0] & 0xFF) != 212 ? key : 215;
      key = (chars[0] & 0xFF) != 213 ? key : 100;
      key = (chars[0] & 0xFF) != 214 ? key : 183;
      key = (chars[0] & 0xFF) != 215 ? key : 16;
      key = (chars[0] & 0xFF) != 216 ? key : 11;
      key = (chars[0] & 0xFF) != 217 ? key : 120;
      key = (chars[0] & 0xFF) != 218 ? key : 28;
      key = (chars[0] & 0xFF) != 219 ? key : 148;
      key = (chars[0] & 0xFF) != 220 ? key : 54;
      key = (chars[0] & 0xFF) != 221 ? key : 242;
      key = (chars[0] & 0xFF) != 222 ? key : 220;
      key = (chars[0] & 0xFF) != 223 ? key : 232;
      key = (chars[0] & 0xFF) != 224 ? key : 203;
      key = (chars[0] & 0xFF) != 225 ? key : 65;
      key = (chars[0] & 0xFF) != 226 ? key : 71;
      key = (chars[0] & 0xFF) != 227 ? key : 172;
      key = (chars[0] & 0xFF) != 228 ? key : 135;
      key = (chars[0] & 0xFF) != 229 ? key : 180;
      key = (chars[0] & 0xFF) != 230 ? key : 171;
      key = (chars[0] & 0xFF) != 231 ? key : 106;
      key = (chars[0] & 0xFF) != 232 ? key : 143;
      key = (chars[0] & 0xFF) != 233 ? key : 252;
      key = (chars[0] & 0xFF) != 234 ? key : 192;
      key = (chars[0] & 0xFF) != 235 ? key : 164;
      key = (chars[0] & 0xFF) != 236 ? key : 227;
      key = (chars[0] & 0xFF) != 237 ? key : 166;
      key = (chars[0] & 0xFF) != 238 ? key : 25;
      key = (chars[0] & 0xFF) != 239 ? key : 211;
      key = (chars[0] & 0xFF) != 240 ? key : 137;
      key = (chars[0] & 0xFF) != 241 ? key : 47;
      key = (chars[0] & 0xFF) != 242 ? key : 197;
      key = (chars[0] & 0xFF) != 243 ? key : 173;
      key = (chars[0] & 0xFF) != 244 ? key : 58;
      key = (chars[0] & 0xFF) != 245 ? key : 174;
      key = (chars[0] & 0xFF) != 246 ? key : 209;
      key = (chars[0] & 0xFF) != 247 ? key : 27;
      key = (chars[0] & 0xFF) != 248 ? key : 75;
      key = (chars[0] & 0xFF) != 249 ? key : 142;
      key = (chars[0] & 0xFF) != 250 ? key : 243;
      key = (chars[0] & 0xFF) != 251 ? key : 138;
      key = (chars[0] & 0xFF) != 252 ? key : 253;
      key = (chars[0] & 0xFF) != 253 ? key : 63;
      key = (chars[0] & 0xFF) != 254 ? key : 134;
      int y = (mask ^ salt) & 0xFF;
      y -= key;
      if (y < 0) {
        y += 256;
      }
      int x = ((mask ^ salt) & 0xFFFF) >>> 8;
      x -= key;
      if (x < 0) {
        x += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ y);
          y = ((y << 5 | (y >>> 3)) ^ (chars[pos])) & 0xFF;
        } else {
          chars[pos] = (char) (chars[pos] ^ x);
          x = ((x << 5 | (x >>> 3)) ^ (chars[pos])) & 0xFF;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
