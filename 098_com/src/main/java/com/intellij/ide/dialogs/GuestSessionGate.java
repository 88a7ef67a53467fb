package com.intellij.ide.dialogs;

import com.intellij.ide.dialogs.ComponentModel;
import com.intellij.ide.dialogs.SessionRecord;
import com.intellij.platform.ide.bootstrap.StartupUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.jetbrains.codeWithMe.model.ReflectionAccessor;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

public final class GuestSessionGate {

  private static final String[] decodedStrings;
  private static final String[] cache;

  private static void failWithFormattedMessage(int category) {
    long key = 42607364697445L;
    boolean enabled = FeatureFlags.isEnabled();
    String fmt = decodeString(-1289073450 + -(char) -32364, -1289073450 + -(char) -28254, (int) key);
    Object[] params = new Object[3];

    if (enabled) {
      switch (category) {
        case 1:
        case 3:
        case 5:
          params[0] = decodeString(-1289073450 + -(char) -32366, -1289073450 - 25978, (int) key);
          break;
        default:
          params[0] = decodeString(-1289073450 + -(char) -32367, 1289073450 + (char) -24592, (int) key);
          break;
      }
    }

    params[1] = decodeString(-1289073450 + -(char) -32369, -1289073450 + -(char) -15731, (int) key);
    if (enabled) {
      switch (category) {
        case 2:
        case 3:
          params[2] = decodeString(-1289073450 + -(char) -32371, 1289073450 + 26512, (int) key);
          break;
        case 4:
        case 5:
          params[2] = decodeString(-1289073450 + -(char) -32370, 1289073450 + 30104, (int) key);
          break;
        default:
          params[2] = decodeString(-1289073450 + -(char) -32368, 1289073450 + (char) -19171, (int) key);
          break;
      }
    }

    String formattedMessage = String.format(fmt, params);
    throw new IllegalArgumentException(formattedMessage);
  }

  // Unpacks the string table in two passes; each entry is a length-prefixed chunk XORed with a rolling key.
  static {
    String[] decoded = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0019';
    int position = -1;

    outer:
    while (true) {
      int seed = 127;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int chunkSeed = seed;
        int pending = charCount <= 1 ? 0 : 1;
        while (true) {
          if (pending != 0) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  decodedStrings = decoded;
                  cache = new String[10];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u000e';
                  position = -1;
                  break;
              }
              seed = 36;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int offset = index;
          while (true) {
            char original = chars[offset];
            int mix = switch (index % 7) {
              case 0 -> 106;
              case 1 -> 15;
              case 2 -> 45;
              case 3 -> 46;
              case 4 -> 52;
              case 5 -> 37;
              default -> 45;
            };
            chars[offset] = (char) (original ^ (chunkSeed ^ mix));
            index++;
            if (chunkSeed != 0) {
              pending = 1;
              break;
            }
            offset = chunkSeed;
          }
        }
      }
    }
  }

  // Decodes a string-table entry on first use and caches it.
  private static String decodeString(int selector, int salt, int key) {
    int slotIdx = (selector ^ key ^ 0xffffa624) & 0xffff;

    if (cache[slotIdx] == null) {
      char[] r = decodedStrings[slotIdx].toCharArray();

      int shift = switch (r[0] & 0xff) {
        case 0 -> 55;
        case 1 -> 150;
        case 2 -> 86;
        case 3 -> 82;
        case 4 -> 25;
        case 5 -> 30;
        case 6 -> 13;
        case 7 -> 95;
        case 8 -> 6;
        case 9 -> 194;
        case 10 -> 72;
        case 11 -> 243;
        case 12 -> 207;
        case 13 -> 151;
        case 14 -> 156;
        case 15 -> 20;
        case 16 -> 23;
        case 17 -> 40;
        case 18 -> 104;
        case 19 -> 117;
        case 20 -> 27;
        case 21 -> 166;
        case 22 -> 190;
        case 23 -> 153;
        case 24 -> 101;
        case 25 -> 135;
        case 26 -> 251;
        case 27 -> 162;
        case 28 -> 8;
        case 29 -> 195;
        case 30 -> 152;
        case 31 -> 145;
        case 32 -> 116;
        case 33 -> 248;
        case 34 -> 219;
        case 35 -> 202;
        case 36 -> 154;
        case 37 -> 97;
        case 38 -> 76;
        case 39 -> 197;
        case 40 -> 245;
        case 41 -> 147;
        case 42 -> 252;
        case 43 -> 216;
        case 44 -> 233;
        case 45 -> 184;
        case 46 -> 99;
        case 47 -> 79;
        case 48 -> 220;
        case 49 -> 59;
        case 50 -> 26;
        case 51 -> 35;
        case 52 -> 24;
        case 53 -> 229;
        case 54 -> 70;
        case 55 -> 218;
        case 56 -> 119;
        case 57 -> 191;
        case 58 -> 52;
        case 59 -> 210;
        case 60 -> 133;
        case 61 -> 250;
        case 62 -> 211;
        case 63 -> 199;
        case 64 -> 255;
        case 65 -> 139;
        case 66 -> 130;
        case 67 -> 163;
        case 68 -> 66;
        case 69 -> 140;
        case 70 -> 85;
        case 71 -> 157;
        case 72 -> 198;
        case 73 -> 38;
        case 74 -> 60;
        case 75 -> 138;
        case 76 -> 50;
        case 77 -> 124;
        case 78 -> 118;
        case 79 -> 223;
        case 80 -> 4;
        case 81 -> 149;
        case 82 -> 126;
        case 83 -> 200;
        case 84 -> 238;
        case 85 -> 115;
        case 86 -> 113;
        case 87 -> 89;
        case 88 -> 183;
        case 89 -> 111;
        case 90 -> 158;
        case 91 -> 209;
        case 92 -> 247;
        case 93 -> 49;
        case 94 -> 33;
        case 95 -> 192;
        case 96 -> 1;
        case 97 -> 167;
        case 98 -> 62;
        case 99 -> 31;
        case 100 -> 227;
        case 101 -> 188;
        case 102 -> 246;
        case 103 -> 177;
        case 104 -> 129;
        case 105 -> 88;
        case 106 -> 83;
        case 107 -> 206;
        case 108 -> 14;
        case 109 -> 100;
        case 110 -> 178;
        case 111 -> 54;
        case 112 -> 94;
        case 113 -> 242;
        case 114 -> 205;
        case 115 -> 165;
        case 116 -> 181;
        case 117 -> 47;
        case 118 -> 222;
        case 119 -> 114;
        case 120 -> 109;
        case 121 -> 91;
        case 122 -> 169;
        case 123 -> 168;
        case 124 -> 224;
        case 125 -> 5;
        case 126 -> 160;
        case 127 -> 57;
        case 128 -> 64;
        case 129 -> 164;
        case 130 -> 108;
        case 131 -> 96;
        case 132 -> 186;
        case 133 -> 231;
        case 134 -> 120;
        case 135 -> 159;
        case 136 -> 98;
        case 137 -> 53;
        case 138 -> 214;
        case 139 -> 42;
        case 140 -> 253;
        case 141 -> 51;
        case 142 -> 90;
        case 143 -> 237;
        case 144 -> 87;
        case 145 -> 172;
        case 146 -> 29;
        case 147 -> 7;
        case 148 -> 196;
        case 149 -> 240;
        case 150 -> 73;
        case 151 -> 93;
        case 152 -> 143;
        case 153 -> 15;
        case 154 -> 48;
        case 155 -> 112;
        case 156 -> 34;
        case 157 -> 213;
        case 158 -> 65;
        case 159 -> 142;
        case 160 -> 212;
        case 161 -> 61;
        case 162 -> 228;
        case 163 -> 189;
        case 164 -> 21;
        case 165 -> 203;
        case 166 -> 22;
        case 167 -> 84;
        case 168 -> 43;
        case 169 -> 9;
        case 170 -> 232;
        case 171 -> 110;
        case 172 -> 137;
        case 173 -> 69;
        case 174 -> 175;
        case 175 -> 249;
        case 176 -> 161;
        case 177 -> 134;
        case 178 -> 234;
        case 179 -> 67;
        case 180 -> 16;
        case 181 -> 2;
        case 182 -> 148;
        case 183 -> 254;
        case 184 -> 236;
        case 185 -> 80;
        case 186 -> 103;
        case 187 -> 217;
        case 188 -> 77;
        case 189 -> 12;
        case 190 -> 225;
        case 191 -> 92;
        case 192 -> 71;
        case 193 -> 121;
        case 194 -> 81;
        case 195 -> 187;
        case 196 -> 201;
        case 197 -> 28;
        case 198 -> 3;
        case 199 -> 208;
        case 200 -> 146;
        case 201 -> 44;
        case 202 -> 185;
        case 203 -> 131;
        case 204 -> 63;
        case 205 -> 193;
        case 206 -> 230;
        case 207 -> 78;
        case 208 -> 39;
        case 209 -> 244;
        case 210 -> 11;
        case 211 -> 127;
        case 212 -> 204;
        case 213 -> 144;
        case 214 -> 180;
        case 215 -> 125;
        case 216 -> 171;
        case 217 -> 173;
        case 218 -> 182;
        case 219 -> 45;
        case 220 -> 36;
        case 221 -> 128;
        case 222 -> 107;
        case 223 -> 241;
        case 224 -> 75;
        case 225 -> 179;
        case 226 -> 0;
        case 227 -> 17;
        case 228 -> 136;
        case 229 -> 19;
        case 230 -> 221;
        case 231 -> 141;
        case 232 -> 32;
        case 233 -> 123;
        case 234 -> 174;
        case 235 -> 10;
        case 236 -> 74;
        case 237 -> 226;
        case 238 -> 132;
        case 239 -> 41;
        case 240 -> 102;
        case 241 -> 170;
        case 242 -> 56;
        case 243 -> 68;
        case 244 -> 239;
        case 245 -> 37;
        case 246 -> 235;
        case 247 -> 122;
        case 248 -> 46;
        case 249 -> 106;
        case 250 -> 155;
        case 251 -> 18;
        case 252 -> 176;
        case 253 -> 105;
        case 254 -> 58;
        default -> 215;
      };

      int mixed = salt ^ key;
      int k0a = (mixed & 0xff) - shift;
      if (k0a < 0) {
        k0a += 256;
      }
      int k1 = ((mixed & 0xffff) >>> 8) - shift;
      if (k1 < 0) {
        k1 += 256;
      }

      for (int i = 0; i < r.length; i++) {
        int hsA = i % 2;
        int ci = i;
        char original = r[ci];

        if (hsA == 0) {
          r[ci] = (char) (original ^ k0a);
          k0a = ((k0a >>> 3 | k0a << 5) ^ r[i]) & 0xff;
        } else {
          r[ci] = (char) (original ^ k1);
          k1 = ((k1 >>> 3 | k1 << 5) ^ r[i]) & 0xff;
        }
      }

      cache[slotIdx] = new String(r).intern();
    }
    return cache[slotIdx];
  }

  // Calls are dispatched reflectively through handles derived from the packed key.
  public static void startSession(char keyHigh, int keyMiddle, int keyLow, ComponentContext context) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long beginKey = key ^ 0x3e2238ab5b43L;
      long runKey = key ^ 0x30dc5dae32e0L;
      long endKey = key ^ 0x77e35b95aa5cL;
      Object[] args = ReflectionAccessor.pack(beginKey);
      Method method = ReflectionAccessor.resolve(-4281204388609631763L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] lookupArgs = ReflectionAccessor.pack(
            decodeString(-144045930 - -23179, -144045930 - -29746, (int) key));
        Method lookup = ReflectionAccessor.resolve(-4076363075871497517L, key);
        String configured;
        try {
          configured = (String) lookup.invoke(null, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object step;
        if (configured != null) {
          step = new ConfiguredLaunchStep();
        } else {
          step = new DefaultLaunchStep();
        }
        Object[] runArgs = ReflectionAccessor.pack(runKey, context);
        Method run = ReflectionAccessor.resolve(-4152419491032996273L, key);
        try {
          run.invoke(step, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        Object[] instanceArgs = ReflectionAccessor.pack(beginKey);
        Method instanceMethod = ReflectionAccessor.resolve(-4281204388609631763L, key);
        Object instance;
        try {
          instance = instanceMethod.invoke(null, instanceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] endArgs = ReflectionAccessor.pack(endKey);
        Method end = ReflectionAccessor.resolve(-4280963995007780975L, key);
        try {
          end.invoke(instance, endArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean isStartupInProgress(char keyHigh, int keyMiddle, int keyLow) {
    long scope = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;

    boolean switched = FeatureFlags.isSwitched();
    CompletableDeferred<?> deferred = StartupUtil.isInitialStart;
    if (!switched && deferred == null) {
      return false;
    }
    boolean completed = deferred.isCompleted();
    if (switched) {
      return completed;
    }
    if (!completed) {
      return true;
    }
    return false;
  }

  public static boolean isEnabledFor(@NotNull SessionRecord sessionRecord, @NotNull long key, @NotNull ComponentContext context) {
    try {
      long lookupKey = key ^ 0xca024e840eaL;
      long checkKey = key ^ 0x38f02e7b0621L;
      int checkKeyHigh = (int) (checkKey >>> 48);
      int checkKeyMiddle = (int) (checkKey << 16 >>> 32);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      int enabled = FeatureFlags.isEnabled() ? 1 : 0;

      if (sessionRecord == null) {
        Object[] args = ReflectionAccessor.pack(4);
        Method method = ReflectionAccessor.resolve(-3975593251406074733L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object target = context;
      if (key >= 0L) {
        if (enabled != 0 && target == null) {
          Object[] args = ReflectionAccessor.pack(5);
          Method method = ReflectionAccessor.resolve(-3975593251406074733L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = ReflectionAccessor.pack(sessionRecord, lookupKey);
        Method method = ReflectionAccessor.resolve(-3863472116024497405L, key);
        try {
          target = method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ComponentModel m = (ComponentModel) target;
      int tag = enabled;
      if (key > 0L) {
        if (enabled != 0 && m == null) {
          return false;
        }
        tag = (char) checkKeyHigh;
      }

      Object[] args = ReflectionAccessor.pack((char) tag, checkKeyMiddle, checkKeyLow);
      Method method = ReflectionAccessor.resolve(-3820741775302682903L, key);
      boolean ok;
      try {
        ok = (Boolean) method.invoke(m, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled == 0) {
        return ok;
      }
      if (!ok) {
        return false;
      }
      return true;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean matchesRecord(@NotNull char keyHigh, @NotNull SessionRecord sessionRecord, @NotNull ComponentContext context, int keyMiddle, int keyLow) {
    try {
      long n = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long lookupKey = n ^ 0x66b6b0710f0fL;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long compareKey = n ^ 0x27681afc48b4L;
      int compareHigh = (int) (compareKey >>> 48);
      int compareMiddle = (int) (compareKey << 16 >>> 32);
      int compareLow = (int) (compareKey << 48 >>> 48);

      boolean switched = FeatureFlags.isSwitched();

      if (sessionRecord == null) {
        Object[] args = ReflectionAccessor.pack(2);
        Method method = ReflectionAccessor.resolve(-609768804921240631L, n);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyHigh >= '\0' && context == null) {
        Object[] args = ReflectionAccessor.pack(3);
        Method method = ReflectionAccessor.resolve(-609768804921240631L, n);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] args = ReflectionAccessor.pack((char) lookupHigh, lookupMiddle, lookupLow);
      Method method = ReflectionAccessor.resolve(-776121623153469262L, n);
      SessionRecord current;
      try {
        current = (SessionRecord) method.invoke(context, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = sessionRecord.equals(current);

      if (keyHigh >= '\0' && !switched) {
        if (matches) {
          return false;
        }
        Object[] compareArgs = ReflectionAccessor.pack((char) compareHigh, sessionRecord, compareMiddle, compareLow);
        Method compare = ReflectionAccessor.resolve(-688021575735489847L, n);
        try {
          matches = (Boolean) compare.invoke(context, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (switched) {
        return matches;
      }
      if (matches) {
        return false;
      }
      return true;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean matchesSession(@NotNull long mid, @NotNull SessionRecord sessionRecord, @NotNull ComponentContext context) {
    try {
      long n = mid ^ 0x2a833bd22aceL;
      int recordKeyHigh = (int) (n >>> 48);
      int recordKeyMiddle = (int) (n << 16 >>> 32);
      int recordKeyLow = (int) (n << 48 >>> 48);

      boolean switched = FeatureFlags.isSwitched();

      if (sessionRecord == null) {
        Object[] args = ReflectionAccessor.pack(0);
        Method method = ReflectionAccessor.resolve(-2501890315185800953L, mid);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (mid > 0L && context == null) {
        Object[] args = ReflectionAccessor.pack(1);
        Method method = ReflectionAccessor.resolve(-2501890315185800953L, mid);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String expect = decodeString(-868600890 - -17522, 868600890 + 7722, (int) mid);
      Object[] lookupArgs = ReflectionAccessor.pack(decodeString(-868600890 - -17525, -868600890 - -18570,
          (int) mid));
      Method lookup = ReflectionAccessor.resolve(-2560990177908934197L, mid);
      String actual;
      try {
        actual = (String) lookup.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean ok = expect.equalsIgnoreCase(actual);
      if (switched) {
        return ok;
      }
      if (ok) {
        return true;
      }

      Object[] args = ReflectionAccessor.pack((char) recordKeyHigh, sessionRecord, context, recordKeyMiddle, recordKeyLow);
      Method method = ReflectionAccessor.resolve(-2576312083075957935L, mid);
      try {
        ok = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (switched) {
        return ok;
      }
      if (ok) {
        return true;
      }
      return false;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean hasVisibleFrame(long d) {
    boolean switched = FeatureFlags.isSwitched();
    Window[] windows = Window.getWindows();
    int length = windows.length;
    int index = 0;
    while (index < length) {
      Window w = windows[index];
      boolean stop = switched;
      if (d > 0L) {
        if (!stop) {
          boolean isFrame = w instanceof Frame;
          if (switched) {
            return isFrame;
          }
          if (isFrame) {
            boolean visible = w.isVisible();
            if (switched) {
              return visible;
            }
            if (visible) {
              return true;
            }
          }
        }
        stop = switched;
      }
      index++;
      if (stop) {
        break;
      }
    }
    return false;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
