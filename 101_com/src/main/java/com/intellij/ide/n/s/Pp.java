package com.intellij.ide.n.s;

import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through keyed reflective lookups in ji; the key travels either as one long
// or split into (short, int, short).
public abstract class Pp extends com.intellij.n.u.s {
  protected final String u;
  protected final String s;

  @NotNull
  private final EncodedAsset i;
  @NotNull private final License P;

  private static final String[] b;
  private static final String[] c;

  public Pp(
    @NotNull short hint,
    @NotNull String title,
    @NotNull int shift,
    @NotNull String summary,
    @NotNull EncodedAsset asset,
    @NotNull License license,
    short offset
  ) {
    long mixedSalt = (long)hint << 48 | (long)shift << 32 >>> 16 | (long)offset << 48 >>> 48;
    this.i = asset;
    P = license;
    this.u = title;
    s = summary;
  }

  @NotNull
  public String l_3(long seed) {
    try {
      long salt = seed ^ 0x76d2b7eae536L;
      int hint = (int)(salt >>> 48);
      int shift = (int)(salt << 16 >>> 32);
      int offset = (int)(salt << 48 >>> 48);
      try {
        Object[] args = ji.a((short) hint, shift, (short) offset);
        Method method = ji.d(1922474398039256244L, seed);
        Object owner;
        try {
          owner = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArgs = ji.d();
        Method getter = ji.d(1770571707960776557L, seed);
        String result;
        try {
          result = (String) getter.invoke(owner, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (seed >= 0L && result == null) {
          Object[] reportArgs = ji.a(3);
          Method reporter = ji.d(2302753084281569994L, seed);
          try {
            reporter.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public EncodedAsset n_6(long salt) {
    try {
      try {
        EncodedAsset asset = (EncodedAsset) ji.c(5869495723469967503L, salt).get(this);
        if (salt >= 0L && asset == null) {
          Object[] args = ji.a(4);
          Method method = ji.d(5869447026328439883L, salt);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return asset;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  protected License n_7(short hint, int shift, short offset) {
    try {
      long mixedSalt = (long)hint << 48 | (long)shift << 32 >>> 16 | (long)offset << 48 >>> 48;
      try {
        License license = (License) ji.c(-377229088557719264L, mixedSalt).get(this);
        if (license == null) {
          Object[] args = ji.a(5);
          Method method = ji.d(-377331051143157764L, mixedSalt);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return license;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public String y(short hint, int shift, short offset) {
    try {
      return (String) ji.c(7359846743417525444L, (long)hint << 48 | (long)shift << 32 >>> 16 | (long)offset << 48 >>> 48)
        .get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public String R(short packedA, int packedB, short packedC) {
    try {
      long blob = ((long)packedA << 48) | ((long)packedB << 32 >>> 16) | ((long)packedC << 48 >>> 48);
      try {
        String localSummary = (String) ji.c(-3073056383596403103L, blob).get(this);
        if (localSummary == null) {
          Object[] args = ji.a(6);
          Method method = ji.d(-3073420389780092826L, blob);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return localSummary;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public Date P(long seed) {
    return new Date();
  }

  public char n_8(long seed) {
    return '\u0000';
  }

  public boolean d(long seed) {
    try {
      long salt = seed ^ 0x6e59f9be2ef7L;
      int[] cf = uW.u();
      try {
        Object[] args = ji.a(salt);
        Method method = ji.d(-8821793175268472922L, seed);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // with the flag array present the marker char is mapped to 0/1
        if (cf != null) {
          result = result == 'C' ? '\u0001' : '\u0000';
        }
        return (result & '\u0001') != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException inner) {
          throw a(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean s(short hint, int shift, short offset) {
    try {
      long mixedSalt = (long)hint << 48 | (long)shift << 32 >>> 16 | (long)offset << 48 >>> 48;
      long salt = mixedSalt ^ 0x21c1d321356L;
      int[] cf = uW.u();
      try {
        Object[] args = ji.a(salt);
        Method method = ji.d(-5173547879622215161L, mixedSalt);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (cf != null) {
          result = result == 'P' ? '\u0001' : '\u0000';
        }
        return (result & '\u0001') != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException inner) {
          throw a(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean y(long seed) {
    try {
      long salt = seed ^ 0x6f66c24c9e39L;
      int[] cf = uW.u();
      try {
        Object[] args = ji.a(salt);
        Method method = ji.d(3845142691974936424L, seed);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (cf != null) {
          result = result == 'E' ? '\u0001' : '\u0000';
        }
        return (result & '\u0001') != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException inner) {
          throw a(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean i(long seed) {
    try {
      long salt = seed ^ 0x6885b5749dL;
      int[] cf = uW.u();
      try {
        Object[] args = ji.a(salt);
        Method method = ji.d(-2307848614285468212L, seed);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (cf != null) {
          result = result == 'O' ? '\u0001' : '\u0000';
        }
        return (result & '\u0001') != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException inner) {
          throw a(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean n_5(long seed) {
    try {
      long salt = seed ^ 0xbcdf32273deL;
      int[] cf = uW.u();
      try {
        Object[] args = ji.a(salt);
        Method method = ji.d(-2829434514353939825L, seed);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (cf != null) {
          result = result == 'L' ? '\u0001' : '\u0000';
        }
        return (result & '\u0001') != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException inner) {
          throw a(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public boolean P(short hint, int shift, short offset) {
    try {
      long mixedSalt = (long)hint << 48 | (long)shift << 32 >>> 16 | (long)offset << 48 >>> 48;
      long salt = mixedSalt ^ 0x551ef0ae52a8L;
      int[] cf = uW.u();
      try {
        Object[] args = ji.a(salt);
        Method method = ji.d(-446548368857482247L, mixedSalt);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (cf != null) {
          result = result == 'F' ? '\u0001' : '\u0000';
        }
        return (result & '\u0001') != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException inner) {
          throw a(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public char u_4(long seed) {
    return '\u0000';
  }

  public boolean R(long seed) {
    try {
      long salt = seed ^ 0x43842c5cdb59L;
      int[] cf = uW.u();
      try {
        Object[] args = ji.a(salt);
        Method method = ji.d(-5398260531361452946L, seed);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (cf != null) {
          result = result == 'A' ? '\u0001' : '\u0000';
        }
        return (result & '\u0001') != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException inner) {
          throw a(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public boolean O(long seed) {
    try {
      long salt = seed ^ 0x7aebba3bb0aL;
      int[] cf = uW.u();
      try {
        Object[] args = ji.a(salt);
        Method method = ji.d(-3078559374603514819L, seed);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (cf != null) {
          result = result == 'D' ? '\u0001' : '\u0000';
        }
        return (result & '\u0001') != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException inner) {
          throw a(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public boolean C(long seed) {
    try {
      long salt = seed ^ 0x4116d6208071L;
      int[] cf = uW.u();
      try {
        Object[] args = ji.a(salt);
        Method method = ji.d(-1279721346719533242L, seed);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (cf != null) {
          result = result == 'S' ? '\u0001' : '\u0000';
        }
        return (result & '\u0001') != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException inner) {
          throw a(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public final String i_3(long param)
  {
    return "";
  }

  // Builds a message from pooled strings and throws it: IllegalStateException for codes 3..6,
  // IllegalArgumentException otherwise.
  private static void n(int code) {
    long seed = 8012322404157L;
    int[] cf = uW.u();
    String template;
    switch (code) {
      default:
        template = a(2086634400 - (char) -4145, 2086634400 - (char) -30209, (int) seed);
        break;
      case 3:
      case 4:
      case 5:
      case 6:
        template = a(2086634400 - (char) -4144, 2086634400 - (char) -9083, (int) seed);
        break;
    }
    int size = code;
    if (cf != null) {
      switch (code) {
        default:
          size = 3;
          break;
        case 3:
        case 4:
        case 5:
        case 6:
          size = 2;
          break;
      }
    }
    Object[] args = new Object[size];
    if (cf != null) {
      switch (code) {
        default:
          args[0] = a(2086634400 - (char) -4147, 2086634400 - (char) -31739, (int) seed);
          break;
        case 1:
          args[0] = a(2086634400 - (char) -4146, -2086634400 - -(char) -18563, (int) seed);
          break;
        case 2:
          args[0] = a(2086634400 - (char) -4149, 2086634400 - (char) -16489, (int) seed);
          break;
        case 3:
        case 4:
        case 5:
        case 6:
          args[0] = a(2086634400 - (char) -4148, 2086634400 - (char) -13642, (int) seed);
          break;
      }
    }
    // without the flag array every entry falls through to the next one
    switch (code) {
      default:
        args[1] = a(2086634400 - (char) -4151, -2086634400 - -(char) -24861, (int) seed);
        if (cf != null) {
          break;
        }
      case 3:
        args[1] = a(2086634400 - (char) -4150, 2086634400 - (char) -29105, (int) seed);
        if (cf != null) {
          break;
        }
      case 4:
        args[1] = a(2086634400 - (char) -4153, -2086634400 - -(char) -22737, (int) seed);
        if (cf != null) {
          break;
        }
      case 5:
        args[1] = a(2086634400 - (char) -4152, 2086634400 - (char) -1951, (int) seed);
        if (cf != null) {
          break;
        }
      case 6:
        args[1] = a(2086634400 - (char) -4155, 2086634400 - (char) -11803, (int) seed);
        break;
    }
    switch (code) {
      default:
        args[2] = a(2086634400 - (char) -4154, -2086634400 - -(char) -3779, (int) seed);
        break;
      case 3:
      case 4:
      case 5:
      case 6:
        break;
    }
    String message = String.format(template, args);
    switch (code) {
      default:
        throw new IllegalArgumentException(message);
      case 3:
      case 4:
      case 5:
      case 6:
        throw new IllegalStateException(message);
    }
  }

  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Decodes the pooled strings: two parts, each a run of length-prefixed chunks with its own key.
  static {
    String[] pool = new String[12];
    int poolIdx = 0;

    String data = "";
    int dataLen = "".length();
    char rot = '>';
    int pos = -1;
    int key = 103;
    boolean lastPart = false;
    while (true) {
      pos++;
      String raw = data.substring(pos, pos + rot);

      char[] arr = raw.toCharArray();
      int counter = 0;
      // the first char is decoded before the length is checked
      do
      {
        int mask;
        switch (counter % 7)
        {
        case 0:
          mask = 12;
          break;
        case 1:
          mask = 16;
          break;
        case 2:
          mask = 32;
          break;
        case 3:
          mask = 62;
          break;
        case 4:
          mask = 121;
          break;
        case 5:
          mask = 99;
          break;
        default:
          mask = 23;
          break;
        }
        arr[counter] = (char)(arr[counter] ^ (key ^ mask));
        counter++;
      } while (counter < arr.length);

      String interned = new String(arr).intern();
      pool[(poolIdx++)] = interned;
      if ((pos += rot) < dataLen) {
        rot = data.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLen = "".length();
      rot = '\t';
      pos = -1;
      key = 114;
      lastPart = true;
    }

    b = pool;
    c = new String[12];
  }

  // Decodes pooled string number (param1 ^ param3 ^ 0xffffe4ec) once and caches it.
  private static String a(int param1, int param2, int param3)
  {
    int index = (param1 ^ param3 ^ 0xFFFFE4EC) & 0xFFFF;
    if (c[index] == null)
    {
      char[] chars = b[index].toCharArray();

      int key1 = 0;
      switch (chars[0] & 0xFF)
      {
      case 0: 
        key1 = 149; break;
      case 1: 
        key1 = 26; break;
      case 2: 
        key1 = 9; break;
      case 3: 
        key1 = 237; break;
      case 4: 
        key1 = 61; break;
      case 5: 
        key1 = 10; break;
      case 6: 
        key1 = 122; break;
      case 7: 
        key1 = 163; break;
      case 8: 
        key1 = 239; break;
      case 9: 
        key1 = 6; break;
      case 10: 
        key1 = 27; break;
      case 11: 
        key1 = 39; break;
      case 12: 
        key1 = 162; break;
      case 13: 
        key1 = 49; break;
      case 14: 
        key1 = 227; break;
      case 15: 
        key1 = 165; break;
      case 16: 
        key1 = 245; break;
      case 17: 
        key1 = 88; break;
      case 18: 
        key1 = 3; break;
      case 19: 
        key1 = 73; break;
      case 20: 
        key1 = 25; break;
      case 21: 
        key1 = 151; break;
      case 22: 
        key1 = 192; break;
      case 23: 
        key1 = 32; break;
      case 24: 
        key1 = 59; break;
      case 25: 
        key1 = 173; break;
      case 26: 
        key1 = 139; break;
      case 27: 
        key1 = 80; break;
      case 28: 
        key1 = 196; break;
      case 29: 
        key1 = 74; break;
      case 30: 
        key1 = 170; break;
      case 31: 
        key1 = 124; break;
      case 32: 
        key1 = 146; break;
      case 33: 
        key1 = 187; break;
      case 34: 
        key1 = 223; break;
      case 35: 
        key1 = 172; break;
      case 36: 
        key1 = 8; break;
      case 37: 
        key1 = 243; break;
      case 38: 
        key1 = 108; break;
      case 39: 
        key1 = 158; break;
      case 40: 
        key1 = 96; break;
      case 41: 
        key1 = 24; break;
      case 42: 
        key1 = 43; break;
      case 43: 
        key1 = 169; break;
      case 44: 
        key1 = 84; break;
      case 45: 
        key1 = 186; break;
      case 46: 
        key1 = 46; break;
      case 47: 
        key1 = 180; break;
      case 48: 
        key1 = 207; break;
      case 49: 
        key1 = 217; break;
      case 50: 
        key1 = 203; break;
      case 51: 
        key1 = 247; break;
      case 52: 
        key1 = 225; break;
      case 53: 
        key1 = 166; break;
      case 54: 
        key1 = 38; break;
      case 55: 
        key1 = 205; break;
      case 56: 
        key1 = 209; break;
      case 57: 
        key1 = 244; break;
      case 58: 
        key1 = 168; break;
      case 59: 
        key1 = 213; break;
      case 60: 
        key1 = 178; break;
      case 61: 
        key1 = 132; break;
      case 62: 
        key1 = 12; break;
      case 63: 
        key1 = 93; break;
      case 64: 
        key1 = 111; break;
      case 65: 
        key1 = 220; break;
      case 66: 
        key1 = 44; break;
      case 67: 
        key1 = 236; break;
      case 68: 
        key1 = 68; break;
      case 69: 
        key1 = 123; break;
      case 70: 
        key1 = 148; break;
      case 71: 
        key1 = 86; break;
      case 72: 
        key1 = 56; break;
      case 73: 
        key1 = 29; break;
      case 74: 
        key1 = 224; break;
      case 75: 
        key1 = 62; break;
      case 76: 
        key1 = 63; break;
      case 77: 
        key1 = 121; break;
      case 78: 
        key1 = 98; break;
      case 79: 
        key1 = 189; break;
      case 80: 
        key1 = 66; break;
      case 81: 
        key1 = 214; break;
      case 82: 
        key1 = 127; break;
      case 83: 
        key1 = 15; break;
      case 84: 
        key1 = 240; break;
      case 85: 
        key1 = 201; break;
      case 86: 
        key1 = 177; break;
      case 87: 
        key1 = 197; break;
      case 88: 
        key1 = 16; break;
      case 89: 
        key1 = 2; break;
      case 90: 
        key1 = 147; break;
      case 91: 
        key1 = 155; break;
      case 92: 
        key1 = 156; break;
      case 93: 
        key1 = 153; break;
      case 94: 
        key1 = 218; break;
      case 95: 
        key1 = 161; break;
      case 96: 
        key1 = 33; break;
      case 97: 
        key1 = 54; break;
      case 98: 
        key1 = 157; break;
      case 99: 
        key1 = 182; break;
      case 100: 
        key1 = 193; break;
      case 101: 
        key1 = 116; break;
      case 102: 
        key1 = 230; break;
      case 103: 
        key1 = 23; break;
      case 104: 
        key1 = 248; break;
      case 105: 
        key1 = 164; break;
      case 106: 
        key1 = 252; break;
      case 107: 
        key1 = 69; break;
      case 108: 
        key1 = 238; break;
      case 109: 
        key1 = 120; break;
      case 110: 
        key1 = 50; break;
      case 111: 
        key1 = 87; break;
      case 112: 
        key1 = 222; break;
      case 113: 
        key1 = 82; break;
      case 114: 
        key1 = 75; break;
      case 115: 
        key1 = 53; break;
      case 116: 
        key1 = 85; break;
      case 117: 
        key1 = 191; break;
      case 118: 
        key1 = 105; break;
      case 119: 
        key1 = 140; break;
      case 120: 
        key1 = 30; break;
      case 121: 
        key1 = 249; break;
      case 122: 
        key1 = 35; break;
      case 123: 
        key1 = 67; break;
      case 124: 
        key1 = 159; break;
      case 125: 
        key1 = 179; break;
      case 126: 
        key1 = 81; break;
      case 127: 
        key1 = 22; break;
      case 128: 
        key1 = 204; break;
      case 129: 
        key1 = 7; break;
      case 130: 
        key1 = 219; break;
      case 131: 
        key1 = 18; break;
      case 132: 
        key1 = 215; break;
      case 133: 
        key1 = 76; break;
      case 134: 
        key1 = 51; break;
      case 135: 
        key1 = 242; break;
      case 136: 
        key1 = 45; break;
      case 137: 
        key1 = 110; break;
      case 138: 
        key1 = 101; break;
      case 139: 
        key1 = 254; break;
      case 140: 
        key1 = 221; break;
      case 141: 
        key1 = 4; break;
      case 142: 
        key1 = 134; break;
      case 143: 
        key1 = 234; break;
      case 144: 
        key1 = 42; break;
      case 145: 
        key1 = 199; break;
      case 146: 
        key1 = 117; break;
      case 147: 
        key1 = 143; break;
      case 148: 
        key1 = 183; break;
      case 149: 
        key1 = 176; break;
      case 150: 
        key1 = 94; break;
      case 151: 
        key1 = 181; break;
      case 152: 
        key1 = 83; break;
      case 153: 
        key1 = 118; break;
      case 154: 
        key1 = 212; break;
      case 155: 
        key1 = 115; break;
      case 156: 
        key1 = 20; break;
      case 157: 
        key1 = 109; break;
      case 158: 
        key1 = 99; break;
      case 159: 
        key1 = 142; break;
      case 160: 
        key1 = 152; break;
      case 161: 
        key1 = 40; break;
      case 162: 
        key1 = 174; break;
      case 163: 
        key1 = 70; break;
      case 164: 
        key1 = 95; break;
      case 165: 
        key1 = 216; break;
      case 166: 
        key1 = 229; break;
      case 167: 
        key1 = 28; break;
      case 168: 
        key1 = 77; break;
      case 169: 
        key1 = 190; break;
      case 170: 
        key1 = 55; break;
      case 171: 
        key1 = 21; break;
      case 172: 
        key1 = 37; break;
      case 173: 
        key1 = 52; break;
      case 174: 
        key1 = 175; break;
      case 175: 
        key1 = 13; break;
      case 176: 
        key1 = 185; break;
      case 177: 
        key1 = 253; break;
      case 178: 
        key1 = 90; break;
      case 179: 
        key1 = 113; break;
      case 180: 
        key1 = 106; break;
      case 181: 
        key1 = 208; break;
      case 182: 
        key1 = 91; break;
      case 183: 
        key1 = 31; break;
      case 184: 
        key1 = 126; break;
      case 185: 
        key1 = 107; break;
      case 186: 
        key1 = 198; break;
      case 187: 
        key1 = 11; break;
      case 188: 
        key1 = 195; break;
      case 189: 
        key1 = 167; break;
      case 190: 
        key1 = 17; break;
      case 191: 
        key1 = 184; break;
      case 192: 
        key1 = 241; break;
      case 193: 
        key1 = 138; break;
      case 194: 
        key1 = 144; break;
      case 195: 
        key1 = 251; break;
      case 196: 
        key1 = 141; break;
      case 197: 
        key1 = 226; break;
      case 198: 
        key1 = 128; break;
      case 199: 
        key1 = 34; break;
      case 200: 
        key1 = 206; break;
      case 201: 
        key1 = 104; break;
      case 202: 
        key1 = 202; break;
      case 203: 
        key1 = 47; break;
      case 204: 
        key1 = 135; break;
      case 205: 
        key1 = 130; break;
      case 206: 
        key1 = 5; break;
      case 207: 
        key1 = 97; break;
      case 208: 
        key1 = 136; break;
      case 209: 
        key1 = 131; break;
      case 210: 
        key1 = 188; break;
      case 211: 
        key1 = 103; break;
      case 212: 
        key1 = 235; break;
      case 213: 
        key1 = 194; break;
      case 214: 
        key1 = 171; break;
      case 215: 
        key1 = 200; break;
      case 216: 
        key1 = 41; break;
      case 217: 
        key1 = 102; break;
      case 218: 
        key1 = 36; break;
      case 219: 
        key1 = 210; break;
      case 220: 
        key1 = 160; break;
      case 221: 
        key1 = 79; break;
      case 222: 
        key1 = 48; break;
      case 223: 
        key1 = 119; break;
      case 224: 
        key1 = 92; break;
      case 225: 
        key1 = 150; break;
      case 226: 
        key1 = 71; break;
      case 227: 
        key1 = 65; break;
      case 228: 
        key1 = 228; break;
      case 229: 
        key1 = 231; break;
      case 230: 
        key1 = 233; break;
      case 231: 
        key1 = 0; break;
      case 232: 
        key1 = 211; break;
      case 233: 
        key1 = 100; break;
      case 234: 
        key1 = 137; break;
      case 235: 
        key1 = 58; break;
      case 236: 
        key1 = 19; break;
      case 237: 
        key1 = 89; break;
      case 238: 
        key1 = 232; break;
      case 239: 
        key1 = 14; break;
      case 240: 
        key1 = 129; break;
      case 241: 
        key1 = 246; break;
      case 242: 
        key1 = 154; break;
      case 243: 
        key1 = 133; break;
      case 244: 
        key1 = 114; break;
      case 245: 
        key1 = 112; break;
      case 246: 
        key1 = 1; break;
      case 247: 
        key1 = 78; break;
      case 248: 
        key1 = 60; break;
      case 249: 
        key1 = 255; break;
      case 250: 
        key1 = 145; break;
      case 251: 
        key1 = 125; break;
      case 252: 
        key1 = 57; break;
      case 253: 
        key1 = 72; break;
      case 254: 
        key1 = 64; break;
      default: 
        key1 = 250;
      }
      int key1c = key1;
      int key2c = param2 ^ param3;
      int i = (key2c & 0xFF) - key1c;
      if (i < 0) {
        i += 256;
      }
      int j = ((key2c & 0xFFFF) >>> 8) - key1c;
      if (j < 0) {
        j += 256;
      }
      // even and odd positions use separate rolling keys
      for (int idx = 0; idx < chars.length; idx++) {
        if (idx % 2 == 0)
        {
          chars[idx] = (char)(chars[idx] ^ i);
          i = ((i >>> 3 | i << 5) ^ chars[idx]) & 0xFF;
        }
        else
        {
          chars[idx] = (char)(chars[idx] ^ j);
          j = ((j >>> 3 | j << 5) ^ chars[idx]) & 0xFF;
        }
      }
      c[index] = new String(chars).intern();
    }
    return c[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
