package com.intellij.ide.g.W;

import com.intellij.BundleBase;
import com.intellij.g.g.d;
import com.intellij.ide.g.K;
import com.intellij.ide.licensing.M;
import com.intellij.ide.licensing.W8;
import com.intellij.ide.licensing.WN;
import com.intellij.ide.licensing.Wf;
import com.intellij.ide.licensing.Wv;
import com.intellij.ide.licensing.an;
import com.intellij.ide.licensing.gS;
import com.intellij.ide.licensing.rX;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class r implements q {
  @NotNull
  private final l context;
  private static final String[] strings;
  private static final String[] interned;

  // Splits the packed data into chunks and unmasks each one into the string table.
  static {
    String[] decoded = new String[33];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0018';
    int pos = -1;
    int key = 11;
    boolean secondPart = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 15;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 7;
            break;
          case 3:
            mask = 82;
            break;
          case 4:
            mask = 1;
            break;
          case 5:
            mask = 21;
            break;
          default:
            mask = 114;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\f';
      pos = -1;
      key = 23;
      secondPart = true;
    }
    strings = decoded;
    interned = new String[33];
  }

  public r(@NotNull l context, long seed) {
    if (context == null) {
      throwError(0);
    }
    this.context = context;
  }

  @Override
  @NlsSafe
  @NotNull
  public String g(@NotNull K information, long seed) {
    try {
      Object result = information;
      if (seed > 0L) {
        if (result == null) {
          call(an.a(1), an.d(8519886349865412445L, seed), null);
        }
        Object target = an.c(8503368787941175884L, seed).get(this);
        result = call(an.a(information), an.d(8634707363988816229L, seed), target);
      }
      String text = (String) result;
      if (seed > 0L && text == null) {
        call(an.a(2), an.d(8519886349865412445L, seed), null);
      }
      return text;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public String W(@NotNull long value, @NotNull K information) {
    try {
      long seed = value ^ 0x4f8af347cd34L;
      if (information == null) {
        call(an.a(3), an.d(3461257620832002409L, value), null);
      }
      Object target = an.c(3474075028969223288L, value).get(this);
      return (String) call(an.a(information, seed), an.d(3474034439043541660L, value), target);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public String i(@NotNull d element, byte leaf, int pos, int context) {
    try {
      long value = (long) leaf << 56 | (long) pos << 32 >>> 8 | (long) context << 40 >>> 40;
      long seed = value ^ 0x506af9db377aL;
      long seed2 = value ^ 0x5421828d3251L;
      long seed3 = value ^ 0x6102e3cae60dL;
      int kind = (int) (seed3 >>> 56);
      int index = (int) (seed3 << 8 >>> 32);
      int subIndex = (int) (seed3 << 40 >>> 40);
      long seed4 = value ^ 0x18e765aeb455L;
      String state = A.g();
      if (state != null && element == null) {
        call(an.a(4), an.d(-4611704680168509794L, value), null);
      }
      int visible = ((Boolean) call(an.a(seed, element), an.d(-4629693647345650308L, value), null)) ? 1 : 0;
      resolve: {
        direct: {
          if (context > 0) {
            if (state == null) {
              break resolve;
            }
            if (visible != 0) {
              break direct;
            }
            visible = ((Boolean) call(an.a(seed2, element), an.d(-4629423346298472667L, value), null)) ? 1 : 0;
            if (leaf < 0) {
              break resolve;
            }
          }
          if (state == null) {
            break resolve;
          }
          if (visible != 0) {
            break direct;
          }
          visible = ((Boolean) call(an.a(element, seed4), an.d(-4629509646195828447L, value), null)) ? 1 : 0;
          break resolve;
        }
        return (String) call(an.a((byte) kind, index,
            decryptString(-31194660 - -(char) -25455, -31194660 - -(char) -11677, (int) value), subIndex,
            new Object[0]), an.d(-4763274928742746300L, value), null);
      }
      if (context >= 0) {
        if (visible == 0) {
          return null;
        }
        visible = (byte) kind;
      }
      return (String) call(an.a((byte) visible, index,
          decryptString(-31194660 - -(char) -25456, -31194660 - -(char) -16524, (int) value), subIndex,
          new Object[0]), an.d(-4763274928742746300L, value), null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // The private helpers below are reached only through reflective lookups.
  private static boolean isVisible(@NotNull long seed, @NotNull d element) {
    try {
      long seed2 = seed ^ 0x18484901f707L;
      String state = A.g();
      if (state != null && element == null) {
        call(an.a(5), an.d(-8609264642065720860L, seed), null);
      }
      return (Boolean) call(an.a(seed2), an.d(-8448364553568524734L, seed), element);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean isActive(@NotNull long seed, @NotNull d element) {
    try {
      long seed2 = seed ^ 0x41463afb7783L;
      int kind = (int) (seed2 >>> 56);
      int index = (int) (seed2 << 8 >>> 32);
      int subIndex = (int) (seed2 << 40 >>> 40);
      String state = A.g();
      if (state != null && element == null) {
        call(an.a(6), an.d(-8237440890172236593L, seed), null);
      }
      return (Boolean) call(an.a((byte) kind, index, subIndex), an.d(-8327267173433280667L, seed), element);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean isDefault(@NotNull d element, long seed) {
    try {
      long seed2 = seed ^ 0x1e6fbed65da0L;
      long seed3 = seed ^ 0x4ddc82b74994L;
      String state = A.g();
      if (state != null && element == null) {
        call(an.a(7), an.d(840756828817201867L, seed), null);
      }
      if (state == null || element instanceof gS) {
        gS action = (gS) element;
        Object holder = call(an.a(seed2), an.d(691066687398488608L, seed), action);
        Object flag = call(an.a(seed3, new Wv()), an.d(691298724953100050L, seed), holder);
        boolean equals = Boolean.TRUE.equals(flag);
        if (state == null) {
          return equals;
        }
        if (equals) {
          return true;
        }
      }
      return false;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NlsSafe
  @NotNull
  public String W(@NotNull d element, long seed) {
    try {
      long seed2 = seed ^ 0x3d6fbc9938e2L;
      long seed3 = seed ^ 0x6edc80f82cd6L;
      long seed4 = seed ^ 0x74bee97156b8L;
      int kind = (int) (seed4 >>> 56);
      int index = (int) (seed4 << 8 >>> 32);
      int subIndex = (int) (seed4 << 40 >>> 40);
      long seed5 = seed ^ 0x5ae5842b371aL;
      int kind2 = (int) (seed5 >>> 56);
      int index2 = (int) (seed5 << 8 >>> 32);
      int subIndex2 = (int) (seed5 << 40 >>> 40);
      String state = A.g();
      if (state != null && element == null) {
        call(an.a(8), an.d(7991871604259651465L, seed), null);
      }
      String text;
      if (seed <= 0L) {
        text = (String) (Object) element;
      } else if (state != null && element instanceof gS) {
        gS action = (gS) element;
        WN holder = (WN) call(an.a(seed2), an.d(7842185860810362722L, seed), action);
        String name = String.valueOf(call(an.a(seed3, new rX()), an.d(7842420097398205008L, seed), holder));
        String separator = String.valueOf(call(an.a(seed3, new M()), an.d(7842420097398205008L, seed), holder));
        if (StringUtil.isEmpty(name)) {
          name = "";
        } else {
          name = decryptString(-1715182020 - -(char) -5828, 1715182020 - (char) -25662, (int) seed) + name;
        }
        text = separator + name;
      } else {
        text = (String) call(an.a((byte) kind, index, subIndex), an.d(7848154773963638094L, seed), element);
      }
      String result = decryptString(-1715182020 - -(char) -5827, 1715182020 - (char) -11471, (int) seed);
      if (seed > 0L) {
        int code = 1;
        if (state != null) {
          result = (String) call(an.a((byte) kind2, index2, result, subIndex2, new Object[]{text}),
              an.d(7850417738859308627L, seed), null);
          if (result != null) {
            return result;
          }
          code = 9;
        }
        call(an.a(code), an.d(7991871604259651465L, seed), null);
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NlsSafe
  @Nullable
  public String d(@NotNull byte date, @NotNull d element, int value, int seed) {
    try {
      long seed2 = (long) date << 56 | (long) value << 32 >>> 8 | (long) seed << 40 >>> 40;
      long seed3 = seed2 ^ 0x12a31a17f986L;
      long seed4 = seed2 ^ 0x6260de2ed270L;
      int kind = (int) (seed4 >>> 56);
      int index = (int) (seed4 << 8 >>> 32);
      int subIndex = (int) (seed4 << 40 >>> 40);
      long seed5 = seed2 ^ 0x79ea08eac778L;
      int kind2 = (int) (seed5 >>> 56);
      int index2 = (int) (seed5 << 8 >>> 32);
      int subIndex2 = (int) (seed5 << 40 >>> 40);
      String state = A.g();
      if (state != null && element == null) {
        call(an.a(10), an.d(-7022528067043291157L, seed2), null);
      }
      Date activeDate = (Date) call(an.a(seed3, element), an.d(-7022652992754597819L, seed2), null);
      Date defaultDate = (Date) call(an.a((byte) kind, element, index, subIndex),
          an.d(-7010582316861688692L, seed2), null);
      Object target = activeDate;
      if (date >= 0 && state != null) {
        if (target == null) {
          return null;
        }
        target = defaultDate;
      }
      if (state != null) {
        if (target == null) {
          return null;
        }
        target = new Date();
      }
      int flag = ((Boolean) call(an.a(defaultDate), an.d(-7177514437528893186L, seed2), target)) ? 1 : 0;
      if (date >= 0) {
        if (flag != 0) {
          return (String) call(an.a((byte) kind2, index2,
              decryptString(352578300 + (char) -11232, 352578300 + (char) -11837, (int) seed2), subIndex2,
              new Object[]{DateFormatUtil.formatDate(activeDate)}), an.d(-7165110078341409231L, seed2), null);
        }
        flag = 352578300 + (char) -11231;
      }
      return (String) call(an.a((byte) kind2, index2, decryptString(flag, 352578300 + (char) -845, (int) seed2),
          subIndex2, new Object[]{DateFormatUtil.formatDate(defaultDate)}), an.d(-7165110078341409231L, seed2), null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static Date resolveDate(@NotNull long seed, @NotNull d element) {
    try {
      long seed2 = seed ^ 0x2704f5e206beL;
      String state = A.g();
      if (state != null && element == null) {
        call(an.a(11), an.d(7425562004648851053L, seed), null);
      }
      return (Date) call(an.a(seed2), an.d(7407252700025291229L, seed), element);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static Date findDate(@NotNull byte date, @NotNull d element, int value, int seed) {
    try {
      long seed2 = (long) date << 56 | (long) value << 32 >>> 8 | (long) seed << 40 >>> 40;
      long seed3 = seed2 ^ 0x7c00ee761af0L;
      long seed4 = seed2 ^ 0x33f0e4c516dbL;
      int kind = (int) (seed4 >>> 56);
      int index = (int) (seed4 << 8 >>> 32);
      int subIndex = (int) (seed4 << 40 >>> 40);
      long seed5 = seed2 ^ 0x1116e90755e8L;
      int kind2 = (int) (seed5 >>> 56);
      int index2 = (int) (seed5 << 8 >>> 32);
      int subIndex2 = (int) (seed5 << 40 >>> 40);
      long seed6 = seed2 ^ 0x2fb3d2170ec4L;
      String state = A.g();
      if (element == null) {
        call(an.a(12), an.d(5546910331609177499L, seed2), null);
      }
      if (state != null && !(element instanceof gS)) {
        return null;
      }
      gS action = (gS) element;
      WN holder = (WN) call(an.a(seed3), an.d(5676588400079957360L, seed2), action);
      String name = (String) call(an.a((byte) kind, index, subIndex), an.d(5577385112614229478L, seed2), action);
      return (Date) call(an.a(seed6, new W8((byte) kind2, index2, subIndex2, name)),
          an.d(5676680575770085442L, seed2), holder);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NlsSafe
  @Nullable
  public String r(@NotNull byte date, int value, int seed, @NotNull d element) {
    try {
      long seed2 = (long) date << 56 | (long) value << 32 >>> 8 | (long) seed << 40 >>> 40;
      long seed3 = seed2 ^ 0x4e42fadb3ec7L;
      int kind = (int) (seed3 >>> 56);
      int index = (int) (seed3 << 8 >>> 32);
      int subIndex = (int) (seed3 << 40 >>> 40);
      String state = A.g();
      if (state != null && element == null) {
        call(an.a(13), an.d(5439755426112035356L, seed2), null);
      }
      return (String) call(an.a((byte) kind, index, subIndex), an.d(5374384636445993908L, seed2), element);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NlsSafe
  @Nullable
  public String g(@NotNull byte date, int value, @NotNull d element, int seed) {
    try {
      long seed2 = (long) date << 56 | (long) value << 32 >>> 8 | (long) seed << 40 >>> 40;
      long seed3 = seed2 ^ 0x28c6bcadb2bfL;
      long seed4 = seed2 ^ 0x7b7580cca68bL;
      long seed5 = seed2 ^ 0x4f4c841fbd47L;
      int kind = (int) (seed5 >>> 56);
      int index = (int) (seed5 << 8 >>> 32);
      int subIndex = (int) (seed5 << 40 >>> 40);
      String state = A.g();
      if (state != null && element == null) {
        call(an.a(14), an.d(-1966453144638851628L, seed2), null);
      }
      String value1;
      String pattern;
      select: {
        if (state == null || element instanceof gS) {
          gS action = (gS) element;
          WN holder = (WN) call(an.a(seed3), an.d(-1835181850075216577L, seed2), action);
          Object description = call(an.a(seed4, new Wf()), an.d(-1834994548884283379L, seed2), holder);
          value1 = (state != null && description == null) ? null : description.toString();
          pattern = state;
          if (seed <= 0) {
            break select;
          }
          if (pattern != null) {
            pattern = value1;
            break select;
          }
        }
        value1 = null;
        pattern = value1;
      }
      if (state != null) {
        if (pattern == null) {
          return null;
        }
        pattern = decryptString(-1712167410 + -(char) -24339, -1712167410 + -(char) -18446, (int) seed2);
      }
      return (String) call(an.a((byte) kind, index, pattern, subIndex, new Object[]{value1}),
          an.d(-1824137077682934770L, seed2), null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public String g(@NotNull d element, @NotNull K context, long seed) {
    try {
      long seed2 = seed ^ 0x553fa2db4400L;
      long seed3 = seed ^ 0x1e84a53f1258L;
      long seed4 = seed ^ 0x65d15c5d4868L;
      long seed5 = seed ^ 0x2d6d1d6ab729L;
      long seed6 = seed ^ 0x601cc39c905cL;
      int kind = (int) (seed6 >>> 56);
      int index = (int) (seed6 << 8 >>> 32);
      int subIndex = (int) (seed6 << 40 >>> 40);
      if (element == null) {
        call(an.a(15), an.d(-3913929235636758321L, seed), null);
      }
      Object enabled = context;
      if (seed > 0L) {
        if (enabled == null) {
          call(an.a(16), an.d(-3913929235636758321L, seed), null);
        }
        enabled = call(an.a(seed2, element), an.d(-3922077957653479052L, seed), null);
      }
      if ((Boolean) enabled) {
        Object provider = call(an.a(seed3), an.d(-3761905667634176647L, seed), null);
        Object holder = call(an.a(seed4), an.d(-3770964677757460919L, seed), provider);
        String label = (String) call(an.a(context, seed5, false), an.d(-4019620061839709199L, seed), holder);
        return (String) call(an.a((byte) kind, index,
            decryptString(-562945650 - -(char) -14675, 562945650 - (char) -16350, (int) seed), subIndex,
            new Object[]{BundleBase.replaceMnemonicAmpersand(label)}), an.d(-3768259795688767211L, seed), null);
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void throwError(int id) {
    long seed = 10901099968129L;
    String state = A.g();
    String format;
    switch (id) {
      case 2:
      case 9:
        format = decryptString(472900560 + (char) -3915, 472900560 + (char) -25513, (int) seed);
        break;
      default:
        format = decryptString(472900560 + (char) -3916, -472900560 + -(char) -11484, (int) seed);
        break;
    }
    int length;
    if (state == null) {
      length = id;
    } else {
      switch (id) {
        case 2:
        case 9:
          length = 2;
          break;
        default:
          length = 3;
          break;
      }
    }
    Object[] arg = new Object[length];
    if (state != null) {
      switch (id) {
        case 1:
        case 3:
          arg[0] = decryptString(472900560 + (char) -3913, 472900560 + (char) -8486, (int) seed);
          break;
        case 2:
        case 9:
          arg[0] = decryptString(472900560 + (char) -3920, 472900560 + (char) -11474, (int) seed);
          break;
        case 4:
        case 5:
        case 6:
        case 7:
        case 15:
          arg[0] = decryptString(472900560 + (char) -3919, -472900560 + -(char) -9422, (int) seed);
          break;
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          arg[0] = decryptString(472900560 + (char) -3918, 472900560 + (char) -25182, (int) seed);
          break;
        case 16:
          arg[0] = decryptString(472900560 + (char) -3917, 472900560 + (char) -1882, (int) seed);
          break;
        default:
          arg[0] = decryptString(472900560 + (char) -3914, 472900560 + (char) -10692, (int) seed);
          break;
      }
    }
    // Without a state the remaining cases fall through to the later ones.
    switch (id) {
      default:
        arg[1] = decryptString(472900560 + (char) -3892, -472900560 + -(char) -581, (int) seed);
        if (state != null) break;
      case 2:
        arg[1] = decryptString(472900560 + (char) -3891, -472900560 + -(char) -12011, (int) seed);
        if (state != null) break;
      case 9:
        arg[1] = decryptString(472900560 + (char) -3890, 472900560 + (char) -20000, (int) seed);
    }
    switch (id) {
      default:
        arg[2] = decryptString(472900560 + (char) -3889, 472900560 + (char) -17878, (int) seed);
        if (state != null) break;
      case 1:
        arg[2] = decryptString(472900560 + (char) -3896, -472900560 + -(char) -1950, (int) seed);
        if (state != null) break;
      case 2:
      case 9:
        if (state != null) break;
      case 3:
        arg[2] = decryptString(472900560 + (char) -3895, -472900560 + -(char) -24662, (int) seed);
        if (state != null) break;
      case 4:
        arg[2] = decryptString(472900560 + (char) -3894, -472900560 + -(char) -18706, (int) seed);
        if (state != null) break;
      case 5:
        arg[2] = decryptString(472900560 + (char) -3893, 472900560 + (char) -1345, (int) seed);
        if (state != null) break;
      case 6:
        arg[2] = decryptString(472900560 + (char) -3900, -472900560 + -(char) -1825, (int) seed);
        if (state != null) break;
      case 7:
        arg[2] = decryptString(472900560 + (char) -3899, 472900560 + (char) -12938, (int) seed);
        if (state != null) break;
      case 8:
        arg[2] = decryptString(472900560 + (char) -3898, 472900560 + (char) -25074, (int) seed);
        if (state != null) break;
      case 10:
        arg[2] = decryptString(472900560 + (char) -3897, 473031630 - (char) -4192, (int) seed);
        if (state != null) break;
      case 11:
        arg[2] = decryptString(472900560 + (char) -3904, 472900560 + (char) -2460, (int) seed);
        if (state != null) break;
      case 12:
        arg[2] = decryptString(472900560 + (char) -3903, -472900560 + -(char) -22501, (int) seed);
        if (state != null) break;
      case 13:
        arg[2] = decryptString(472900560 + (char) -3902, 473031630 - (char) -248, (int) seed);
        if (state != null) break;
      case 14:
        arg[2] = decryptString(472900560 + (char) -3901, 472900560 + (char) -11130, (int) seed);
        if (state != null) break;
      case 15:
      case 16:
        arg[2] = decryptString(472900560 + (char) -3876, 472900560 + (char) -7892, (int) seed);
    }
    String message = String.format(format, arg);
    RuntimeException error;
    switch (id) {
      case 2:
      case 9:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
        break;
    }
    throw error;
  }

  // Invokes a method resolved by the lookup table and rethrows whatever the method itself threw.
  private static Object call(Object[] args, Method method, Object target) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decryptString(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0x220d) & 0xffff;
    if (interned[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 31; break;
        case 1: offset = 86; break;
        case 2: offset = 242; break;
        case 3: offset = 54; break;
        case 4: offset = 165; break;
        case 5: offset = 205; break;
        case 6: offset = 134; break;
        case 7: offset = 95; break;
        case 8: offset = 149; break;
        case 9: offset = 41; break;
        case 10: offset = 229; break;
        case 11: offset = 42; break;
        case 12: offset = 162; break;
        case 13: offset = 166; break;
        case 14: offset = 11; break;
        case 15: offset = 106; break;
        case 16: offset = 143; break;
        case 17: offset = 43; break;
        case 18: offset = 121; break;
        case 19: offset = 58; break;
        case 20: offset = 155; break;
        case 21: offset = 204; break;
        case 22: offset = 38; break;
        case 23: offset = 116; break;
        case 24: offset = 236; break;
        case 25: offset = 60; break;
        case 26: offset = 173; break;
        case 27: offset = 193; break;
        case 28: offset = 210; break;
        case 29: offset = 153; break;
        case 30: offset = 56; break;
        case 31: offset = 81; break;
        case 32: offset = 199; break;
        case 33: offset = 113; break;
        case 34: offset = 2; break;
        case 35: offset = 197; break;
        case 36: offset = 175; break;
        case 37: offset = 22; break;
        case 38: offset = 91; break;
        case 39: offset = 73; break;
        case 40: offset = 159; break;
        case 41: offset = 237; break;
        case 42: offset = 71; break;
        case 43: offset = 232; break;
        case 44: offset = 144; break;
        case 45: offset = 122; break;
        case 46: offset = 198; break;
        case 47: offset = 44; break;
        case 48: offset = 163; break;
        case 49: offset = 5; break;
        case 50: offset = 25; break;
        case 51: offset = 96; break;
        case 52: offset = 179; break;
        case 53: offset = 241; break;
        case 54: offset = 107; break;
        case 55: offset = 76; break;
        case 56: offset = 75; break;
        case 57: offset = 255; break;
        case 58: offset = 8; break;
        case 59: offset = 104; break;
        case 60: offset = 105; break;
        case 61: offset = 186; break;
        case 62: offset = 221; break;
        case 63: offset = 254; break;
        case 64: offset = 169; break;
        case 65: offset = 192; break;
        case 66: offset = 244; break;
        case 67: offset = 67; break;
        case 68: offset = 117; break;
        case 69: offset = 243; break;
        case 70: offset = 99; break;
        case 71: offset = 128; break;
        case 72: offset = 158; break;
        case 73: offset = 82; break;
        case 74: offset = 164; break;
        case 75: offset = 201; break;
        case 76: offset = 190; break;
        case 77: offset = 132; break;
        case 78: offset = 125; break;
        case 79: offset = 57; break;
        case 80: offset = 110; break;
        case 81: offset = 249; break;
        case 82: offset = 123; break;
        case 83: offset = 39; break;
        case 84: offset = 14; break;
        case 85: offset = 40; break;
        case 86: offset = 59; break;
        case 87: offset = 30; break;
        case 88: offset = 77; break;
        case 89: offset = 219; break;
        case 90: offset = 131; break;
        case 91: offset = 29; break;
        case 92: offset = 195; break;
        case 93: offset = 218; break;
        case 94: offset = 223; break;
        case 95: offset = 103; break;
        case 96: offset = 18; break;
        case 97: offset = 19; break;
        case 98: offset = 170; break;
        case 99: offset = 136; break;
        case 100: offset = 69; break;
        case 101: offset = 160; break;
        case 102: offset = 35; break;
        case 103: offset = 84; break;
        case 104: offset = 115; break;
        case 105: offset = 119; break;
        case 106: offset = 202; break;
        case 107: offset = 36; break;
        case 108: offset = 66; break;
        case 109: offset = 139; break;
        case 110: offset = 181; break;
        case 111: offset = 23; break;
        case 112: offset = 85; break;
        case 113: offset = 130; break;
        case 114: offset = 185; break;
        case 115: offset = 161; break;
        case 116: offset = 46; break;
        case 117: offset = 138; break;
        case 118: offset = 194; break;
        case 119: offset = 145; break;
        case 120: offset = 100; break;
        case 121: offset = 7; break;
        case 122: offset = 78; break;
        case 123: offset = 21; break;
        case 124: offset = 34; break;
        case 125: offset = 228; break;
        case 126: offset = 154; break;
        case 127: offset = 70; break;
        case 128: offset = 180; break;
        case 129: offset = 196; break;
        case 130: offset = 188; break;
        case 131: offset = 171; break;
        case 132: offset = 252; break;
        case 133: offset = 176; break;
        case 134: offset = 238; break;
        case 135: offset = 150; break;
        case 136: offset = 27; break;
        case 137: offset = 94; break;
        case 138: offset = 250; break;
        case 139: offset = 127; break;
        case 140: offset = 83; break;
        case 141: offset = 6; break;
        case 142: offset = 148; break;
        case 143: offset = 129; break;
        case 144: offset = 50; break;
        case 145: offset = 17; break;
        case 146: offset = 33; break;
        case 147: offset = 118; break;
        case 148: offset = 214; break;
        case 149: offset = 157; break;
        case 150: offset = 177; break;
        case 151: offset = 211; break;
        case 152: offset = 225; break;
        case 153: offset = 224; break;
        case 154: offset = 142; break;
        case 155: offset = 135; break;
        case 156: offset = 13; break;
        case 157: offset = 53; break;
        case 158: offset = 12; break;
        case 159: offset = 226; break;
        case 160: offset = 189; break;
        case 161: offset = 212; break;
        case 162: offset = 183; break;
        case 163: offset = 213; break;
        case 164: offset = 246; break;
        case 165: offset = 206; break;
        case 166: offset = 215; break;
        case 167: offset = 47; break;
        case 168: offset = 65; break;
        case 169: offset = 64; break;
        case 170: offset = 172; break;
        case 171: offset = 200; break;
        case 172: offset = 51; break;
        case 173: offset = 111; break;
        case 174: offset = 4; break;
        case 175: offset = 3; break;
        case 176: offset = 235; break;
        case 177: offset = 109; break;
        case 178: offset = 227; break;
        case 179: offset = 98; break;
        case 180: offset = 187; break;
        case 181: offset = 182; break;
        case 182: offset = 168; break;
        case 183: offset = 141; break;
        case 184: offset = 230; break;
        case 185: offset = 133; break;
        case 186: offset = 102; break;
        case 187: offset = 112; break;
        case 188: offset = 146; break;
        case 189: offset = 233; break;
        case 190: offset = 120; break;
        case 191: offset = 156; break;
        case 192: offset = 10; break;
        case 193: offset = 26; break;
        case 194: offset = 178; break;
        case 195: offset = 137; break;
        case 196: offset = 114; break;
        case 197: offset = 24; break;
        case 198: offset = 55; break;
        case 199: offset = 167; break;
        case 200: offset = 72; break;
        case 201: offset = 45; break;
        case 202: offset = 245; break;
        case 203: offset = 93; break;
        case 204: offset = 16; break;
        case 205: offset = 152; break;
        case 206: offset = 68; break;
        case 207: offset = 234; break;
        case 208: offset = 92; break;
        case 209: offset = 108; break;
        case 210: offset = 52; break;
        case 211: offset = 79; break;
        case 212: offset = 126; break;
        case 213: offset = 0; break;
        case 214: offset = 220; break;
        case 215: offset = 174; break;
        case 216: offset = 49; break;
        case 217: offset = 61; break;
        case 218: offset = 1; break;
        case 219: offset = 208; break;
        case 220: offset = 240; break;
        case 221: offset = 140; break;
        case 222: offset = 248; break;
        case 223: offset = 147; break;
        case 224: offset = 63; break;
        case 225: offset = 74; break;
        case 226: offset = 87; break;
        case 227: offset = 251; break;
        case 228: offset = 247; break;
        case 229: offset = 90; break;
        case 230: offset = 207; break;
        case 231: offset = 216; break;
        case 232: offset = 217; break;
        case 233: offset = 80; break;
        case 234: offset = 89; break;
        case 235: offset = 253; break;
        case 236: offset = 203; break;
        case 237: offset = 48; break;
        case 238: offset = 191; break;
        case 239: offset = 32; break;
        case 240: offset = 88; break;
        case 241: offset = 37; break;
        case 242: offset = 222; break;
        case 243: offset = 124; break;
        case 244: offset = 9; break;
        case 245: offset = 20; break;
        case 246: offset = 184; break;
        case 247: offset = 62; break;
        case 248: offset = 97; break;
        case 249: offset = 151; break;
        case 250: offset = 28; break;
        case 251: offset = 231; break;
        case 252: offset = 239; break;
        case 253: offset = 15; break;
        case 254: offset = 101; break;
        default: offset = 209; break;
      }
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own rolling key.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      interned[slot] = new String(chars).intern();
    }
    return interned[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
