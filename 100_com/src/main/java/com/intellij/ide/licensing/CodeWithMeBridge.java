package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.CwmConnector;
import com.intellij.ide.licensing.CwmListener;
import com.intellij.ide.licensing.CwmSessionHandler;
import com.intellij.ide.licensing.CwmUpdateListener;
import com.intellij.ide.licensing.Frontend;
import com.intellij.ide.licensing.Settings;
import com.intellij.ide.dialogs.CwmCallback;
import com.intellij.ide.dialogs.ErrorDialogHandler;
import com.intellij.ide.remote.CwmConfig;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CodeWithMeBridge extends Settings {
  public static final Key<String> cwmKey;

  private CwmConnector connector;
  private Frontend frontend;
  private ErrorDialogHandler wrapper;
  private final ConcurrentMap<String, StringTable> cache;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Start value of the string decoder, picked by the low byte of the encoded string's first char.
  private static final int[] SEED_TABLE = {
      90, 51, 253, 185, 241, 57, 24, 201, 206, 83, 18, 236, 108, 64, 229, 232,
      85, 100, 87, 141, 121, 98, 1, 164, 153, 10, 203, 175, 129, 142, 220, 14,
      8, 222, 167, 208, 252, 225, 190, 243, 122, 86, 79, 28, 137, 61, 255, 70,
      5, 107, 132, 159, 26, 179, 160, 124, 117, 205, 237, 29, 211, 199, 154, 111,
      128, 163, 120, 133, 96, 145, 71, 219, 15, 52, 158, 94, 41, 37, 67, 106,
      43, 4, 214, 80, 97, 9, 66, 234, 55, 186, 162, 221, 165, 63, 78, 44,
      17, 210, 238, 173, 246, 134, 25, 192, 209, 166, 181, 161, 245, 144, 126, 230,
      39, 224, 180, 200, 109, 195, 56, 11, 169, 92, 95, 34, 226, 22, 233, 198,
      213, 19, 36, 197, 30, 93, 46, 183, 73, 54, 207, 3, 13, 99, 77, 84,
      156, 20, 27, 102, 215, 171, 212, 193, 12, 152, 191, 123, 235, 35, 189, 50,
      135, 148, 127, 105, 118, 23, 172, 104, 58, 40, 76, 240, 228, 91, 251, 65,
      218, 217, 254, 178, 33, 184, 139, 7, 49, 182, 170, 136, 247, 103, 45, 177,
      47, 150, 130, 155, 31, 146, 216, 223, 82, 194, 244, 72, 227, 53, 249, 149,
      204, 42, 112, 60, 131, 32, 113, 68, 0, 59, 89, 157, 75, 38, 101, 62,
      168, 196, 16, 140, 21, 250, 115, 116, 125, 231, 74, 248, 151, 242, 119, 110,
      187, 138, 147, 88, 174, 239, 2, 143, 69, 188, 48, 202, 176, 114, 81, 6
  };

  static {
    long key = 12185293693012L;
    String[] table = new String[13];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int offset = -1;
    int chunkKey = 26;
    boolean lastPart = false;
    // Two segments of length-prefixed chunks, each segment masked with its own key.
    while (true) {
      offset++;
      table[count++] = decodeChunk(data.substring(offset, offset + chunkLength), chunkKey);
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0007';
      offset = -1;
      chunkKey = 36;
      lastPart = true;
    }
    encodedStrings = table;
    decodedStrings = new String[13];
    cwmKey = Key.create(decrypt(471458790 + 13057, -471458790 + -(char) -29136, (int) key));
  }

  public CodeWithMeBridge() {
    try {
      long key = 74784445557672L;
      long productKey = key ^ 0x73ad379eec68L;
      long connectorKey = key ^ 0x89f19e95d77L;
      long frontendKey = key ^ 0x68a0f08fcf2fL;
      long nameKey = key ^ 0x10bd95f75b3bL;
      long configKey = key ^ 0x664cd31d300fL;
      long wrapperKey = key ^ 0xa826bedcbedL;
      cache = new ConcurrentHashMap<>();
      CwmModelHolder holder = new CwmModelHolder();
      CodeWithMeReflection.field(-1551858983845129587L, key).set(null, holder);
      String[] markers = StringTable.markers();
      ActionContext connectorBuilder = (ActionContext) invokeStaticMethod(
          CodeWithMeReflection.args(ApplicationNamesInfo.getInstance().getLowercaseProductName(), productKey),
          CodeWithMeReflection.method(-1604822742940041062L, key));
      if (markers != null) {
        return;
      }
      if (connectorBuilder == null) {
        connectorBuilder = (ActionContext) CodeWithMeReflection.field(-1604589169460378099L, key).get(null);
      }
      connector = new CwmConnectorImpl(connectorKey, connectorBuilder);
      frontend = new Frontend(frontendKey, connectorBuilder);
      String name = (String) invokeMethod(connectorBuilder,
          CodeWithMeReflection.args((char) (nameKey >>> 48), (int) (nameKey << 16 >>> 32), (short) (nameKey << 48 >>> 48)),
          CodeWithMeReflection.method(-1525556252171567048L, key));
      wrapper = new ErrorDialogHandler(
          new CwmConfig((char) (configKey >>> 48), (int) (configKey << 16 >>> 32), name, (short) (configKey << 48 >>> 48)),
          (char) (wrapperKey >>> 48), (int) (wrapperKey << 16 >>> 32), (short) (wrapperKey << 48 >>> 48));
      CodeWithMeReflection.field(-1550307787990766606L, key).setBoolean(this, true);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static synchronized CodeWithMeBridge init(long key) {
    try {
      long checkKey = key ^ 0x31440effbc3bL;
      long existingKey = key ^ 0x344f80bbe072L;
      long createKey = key ^ 0x71e90426e3d1L;
      String[] markers = StringTable.markers();
      Settings settings;
      boolean present = (Boolean) invokeStaticMethod(
          CodeWithMeReflection.args((char) (checkKey >>> 48), (int) (checkKey << 16 >>> 32), (short) (checkKey << 48 >>> 48)),
          CodeWithMeReflection.method(7485233521186685089L, key));
      if (present) {
        settings = (Settings) invokeStaticMethod(CodeWithMeReflection.args(existingKey),
            CodeWithMeReflection.method(7249070207471955375L, key));
      } else {
        settings = (Settings) invokeStaticMethod(CodeWithMeReflection.args(createKey, new CodeWithMeBridge()),
            CodeWithMeReflection.method(7485049550809726477L, key));
      }
      if (markers == null && !(settings instanceof CodeWithMeBridge)) {
        return null;
      }
      return (CodeWithMeBridge) settings;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public StringTable getOrCompute(String name, Function factory, long key) {
    try {
      Object tables = CodeWithMeReflection.field(-6325145416717001538L, key).get(this);
      Object[] args = CodeWithMeReflection.args(name, factory);
      Method method = CodeWithMeReflection.method(-6323789549446434690L, key);
      return (StringTable) invokeMethod(tables, args, method);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public StringTable lookup(long key, String name) {
    try {
      Object tables = CodeWithMeReflection.field(-5497244714151606477L, key).get(this);
      Object[] args = CodeWithMeReflection.args(name);
      Method method = CodeWithMeReflection.method(-5498663128050321789L, key);
      return (StringTable) invokeMethod(tables, args, method);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public StringTable lookupAndRefresh(String name, long key) {
    try {
      long refreshKey = key ^ 0x5ea6cf8a4b5fL;
      String[] markers = StringTable.markers();
      Object tables = CodeWithMeReflection.field(3685856928164743072L, key).get(this);
      Object[] args = CodeWithMeReflection.args(name);
      Method method = CodeWithMeReflection.method(3684996394366269002L, key);
      StringTable table = (StringTable) invokeMethod(tables, args, method);
      if (markers != null || table == null) {
        return table;
      }
      invokeMethod(table, CodeWithMeReflection.args(refreshKey), CodeWithMeReflection.method(3684581996124858036L, key));
      return table;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  @NotNull
  public Iterable getItems(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      List existingItems = (List) invokeStaticMethod(CodeWithMeReflection.noArgs(),
          CodeWithMeReflection.method(8816610333379553472L, key));
      if (keyHigh >= '\0' && existingItems == null) {
        invokeStaticMethod(CodeWithMeReflection.args(0), CodeWithMeReflection.method(8776106011103555269L, key));
      }
      return existingItems;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean isActive(long key) {
    try {
      String[] markers = StringTable.markers();
      Object tables = CodeWithMeReflection.field(5029056048392270156L, key).get(this);
      boolean result = (Boolean) invokeMethod(tables, CodeWithMeReflection.noArgs(),
          CodeWithMeReflection.method(5030013106213156123L, key));
      if (markers == null) {
        result = !result;
      }
      return result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void handleUpdate(@Nullable String cwmKnobLine, @Nullable String oldUrl, CwmUpdateListener listener, long key) {
  }

  @Override
  public void validate(@NotNull char keyHigh, @NotNull CwmListener listener, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      if (listener == null) {
        invokeStaticMethod(CodeWithMeReflection.args(1), CodeWithMeReflection.method(6675108405199063981L, key));
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public CwmSessionHandler createSession(long key) {
    try {
      Object[] args = CodeWithMeReflection.args(CodeWithMeReflection.field(-5061537500933494118L, key).get(this));
      Method method = CodeWithMeReflection.method(-5061588614654127744L, key);
      return (CwmSessionHandler) invokeMethod(this, args, method);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private CwmSessionHandler wrap(ErrorDialogHandler handler) {
    return new RemoteInvocationHandler(this, handler);
  }

  @NotNull
  @Override
  public Frontend getRoots(long key) {
    try {
      long tableKey = key ^ 0L;
      String[] markers = StringTable.markers();
      Object tables = CodeWithMeReflection.field(-4382645566174922837L, key).get(this);
      Object values = invokeMethod(tables, CodeWithMeReflection.noArgs(),
          CodeWithMeReflection.method(-4382496256502768263L, key));
      Iterator iterator = (Iterator) invokeMethod(values, CodeWithMeReflection.noArgs(),
          CodeWithMeReflection.method(-4580421683136023498L, key));
      // Only the first table is asked.
      Object first = iterator;
      Object[] hasNextArgs = markers;
      if (key < 0L || hasNextArgs == null) {
        if (key >= 0L) {
          hasNextArgs = CodeWithMeReflection.noArgs();
        }
        Method hasNext = CodeWithMeReflection.method(-4580613505930567149L, key);
        boolean hasMore = (Boolean) invokeMethod(iterator, hasNextArgs, hasNext);
        if (!hasMore) {
          Frontend fallback = (Frontend) CodeWithMeReflection.field(-4382462750183304645L, key).get(this);
          if (key >= 0L && fallback == null) {
            invokeStaticMethod(CodeWithMeReflection.args(3), CodeWithMeReflection.method(-4382621199660821470L, key));
          }
          return fallback;
        }
        first = invokeMethod(iterator, CodeWithMeReflection.noArgs(),
            CodeWithMeReflection.method(-4580571433248546718L, key));
      }
      StringTable table = (StringTable) first;
      Frontend next = (Frontend) invokeMethod(table, CodeWithMeReflection.args(tableKey),
          CodeWithMeReflection.method(-4575243356345395933L, key));
      if (key >= 0L && next == null) {
        invokeStaticMethod(CodeWithMeReflection.args(2), CodeWithMeReflection.method(-4382621199660821470L, key));
      }
      return next;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public String describe(long key) {
    try {
      long firstKey = key ^ 0x55ec39de67L;
      long secondKey = key ^ 0x7da8855069b3L;
      long thirdKey = key ^ 0x47f7b6329238L;
      Object first = invokeMethod(this, CodeWithMeReflection.args(firstKey),
          CodeWithMeReflection.method(2359643278189688439L, key));
      Object second = invokeMethod(first, CodeWithMeReflection.args(secondKey),
          CodeWithMeReflection.method(2527443407380296366L, key));
      String text = (String) invokeMethod(second,
          CodeWithMeReflection.args((char) (thirdKey >>> 48), (int) (thirdKey << 16 >>> 32), (short) (thirdKey << 48 >>> 48)),
          CodeWithMeReflection.method(2582662523831830843L, key));
      return text + decrypt(1065992310 + 21411, 1065992310 + (char) -19458, (int) key);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  @Override
  public CwmConnector getChildren(long key) {
    try {
      long tableKey = key ^ 0L;
      String[] markers = StringTable.markers();
      Object tables = CodeWithMeReflection.field(-81743700729607589L, key).get(this);
      Object values = invokeMethod(tables, CodeWithMeReflection.noArgs(),
          CodeWithMeReflection.method(-81593359189319543L, key));
      Iterator iterator = (Iterator) invokeMethod(values, CodeWithMeReflection.noArgs(),
          CodeWithMeReflection.method(-171362026004739642L, key));
      // Only the first table is asked.
      Object first = iterator;
      Object[] hasNextArgs = markers;
      if (key <= 0L || hasNextArgs == null) {
        if (key > 0L) {
          hasNextArgs = CodeWithMeReflection.noArgs();
        }
        Method hasNext = CodeWithMeReflection.method(-171622961282293789L, key);
        boolean hasMore = (Boolean) invokeMethod(iterator, hasNextArgs, hasNext);
        if (!hasMore) {
          CwmConnector fallback = (CwmConnector) CodeWithMeReflection.field(-81477728483391347L, key).get(this);
          if (key >= 0L && fallback == null) {
            invokeStaticMethod(CodeWithMeReflection.args(5), CodeWithMeReflection.method(-81649014846527022L, key));
          }
          return fallback;
        }
        first = invokeMethod(iterator, CodeWithMeReflection.noArgs(),
            CodeWithMeReflection.method(-171511622597468782L, key));
      }
      StringTable table = (StringTable) first;
      CwmConnector next = (CwmConnector) invokeMethod(table, CodeWithMeReflection.args(tableKey),
          CodeWithMeReflection.method(-183483444437153996L, key));
      if (key >= 0L && next == null) {
        invokeStaticMethod(CodeWithMeReflection.args(4), CodeWithMeReflection.method(-81649014846527022L, key));
      }
      return next;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  @Override
  public Deferred loadAsync(long key) {
    try {
      long taskKey = key ^ 0x706c52deb922L;
      Object[] taskArgs = CodeWithMeReflection.args(GlobalScope.INSTANCE,
          (char) (taskKey >>> 48), (int) (taskKey << 16 >>> 32), (short) (taskKey << 48 >>> 48),
          (Supplier<List>) () -> {
            try {
              long lambdaKey = 15766159379399L;
              long loadKey = lambdaKey ^ 0x6ba8512d8423L;
              long awaitKey = lambdaKey ^ 0x258d9ca914c1L;
              String[] markers = StringTable.markers();
              SmartList result = new SmartList();
              Object tables = CodeWithMeReflection.field(5320593685870902608L, lambdaKey).get(this);
              Object values = invokeMethod(tables, CodeWithMeReflection.noArgs(),
                  CodeWithMeReflection.method(5320160770919159682L, lambdaKey));
              Iterator iterator = (Iterator) invokeMethod(values, CodeWithMeReflection.noArgs(),
                  CodeWithMeReflection.method(5373971280176922317L, lambdaKey));
              while (true) {
                boolean hasMore = (Boolean) invokeMethod(iterator, CodeWithMeReflection.noArgs(),
                    CodeWithMeReflection.method(5374299168088025320L, lambdaKey));
                if (!hasMore) {
                  break;
                }
                StringTable table = (StringTable) invokeMethod(iterator, CodeWithMeReflection.noArgs(),
                    CodeWithMeReflection.method(5374402234708503193L, lambdaKey));
                Deferred deferred = (Deferred) invokeMethod(table, CodeWithMeReflection.args(loadKey),
                    CodeWithMeReflection.method(5343054042195525387L, lambdaKey));
                invokeStaticMethod(CodeWithMeReflection.args(awaitKey, deferred),
                    CodeWithMeReflection.method(5349422797988172508L, lambdaKey));
                if (markers != null) {
                  return result;
                }
                invokeMethod(result, CodeWithMeReflection.args(deferred.getCompleted()),
                    CodeWithMeReflection.method(5378232438417956479L, lambdaKey));
              }
              return result;
            } catch (Throwable e) {
              throw sneakyThrow(e);
            }
          });
      Deferred deferred = (Deferred) invokeStaticMethod(taskArgs, CodeWithMeReflection.method(-3605268016276446175L, key));
      if (key >= 0L && deferred == null) {
        invokeStaticMethod(CodeWithMeReflection.args(6), CodeWithMeReflection.method(-3605806318196761862L, key));
      }
      return deferred;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static void runLater(long key, @NotNull Future future, @NotNull CwmCallback callback) {
    try {
      if (key < 0L) {
        return;
      }
      if (callback == null) {
        invokeStaticMethod(CodeWithMeReflection.args(7), CodeWithMeReflection.method(-1524227349016609321L, key));
      }
      SwingUtilities.invokeLater(new CwmRunnable(future, callback));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static void error(int code) {
    long key = 44384843257011L;
    String[] markers = StringTable.markers();
    String format;
    switch (code) {
      case 1:
      case 7:
        format = decrypt(651286830 - (char) -2260, -651155760 + -(char) -22283, (int) key);
        break;
      default:
        format = decrypt(651286830 - (char) -2261, 651286830 - (char) -4979, (int) key);
        break;
    }
    int argCount;
    if (markers != null) {
      argCount = code;
    } else if (code == 1 || code == 7) {
      argCount = 3;
    } else {
      argCount = 2;
    }
    Object[] args = new Object[argCount];
    if (markers == null) {
      switch (code) {
        case 1:
        case 7:
          args[0] = decrypt(651286830 - (char) -2262, -651155760 + -(char) -6966, (int) key);
          break;
        default:
          args[0] = decrypt(651286830 - (char) -2263, -651286830 - -(char) -6539, (int) key);
          break;
      }
    }
    // With markers set, each case falls through to the next one.
    switch (code) {
      default:
        args[1] = decrypt(651286830 - (char) -2265, -651155760 + -(char) -16315, (int) key);
        if (markers == null) {
          break;
        }
      case 1:
      case 7:
        args[1] = decrypt(651286830 - (char) -2264, -651155760 + -(char) -17526, (int) key);
        if (markers == null) {
          break;
        }
      case 2:
      case 3:
        args[1] = decrypt(651286830 - (char) -2267, -651286830 - -(char) -1846, (int) key);
        if (markers == null) {
          break;
        }
      case 4:
      case 5:
        args[1] = decrypt(651286830 - (char) -2266, 651155760 + (char) -12971, (int) key);
        if (markers == null) {
          break;
        }
      case 6:
        args[1] = decrypt(651286830 - (char) -2269, -651286830 - -(char) -3665, (int) key);
    }
    switch (code) {
      default:
        if (markers == null) {
          break;
        }
      case 1:
        args[2] = decrypt(651286830 - (char) -2268, 651286830 - (char) -2989, (int) key);
        if (markers == null) {
          break;
        }
      case 7:
        args[2] = decrypt(651286830 - (char) -2271, 651286830 - (char) -2155, (int) key);
    }
    String message = String.format(format, args);
    switch (code) {
      case 1:
      case 7:
        throw new IllegalArgumentException(message);
      default:
        throw new IllegalStateException(message);
    }
  }

  private static String decodeChunk(String chunk, int chunkKey) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 70;
          break;
        case 1:
          mask = 12;
          break;
        case 2:
          mask = 125;
          break;
        case 3:
          mask = 34;
          break;
        case 4:
          mask = 35;
          break;
        case 5:
          mask = 31;
          break;
        default:
          mask = 79;
          break;
      }
      chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  private static String decrypt(int index, int mask, int key) {
    int slot = (index ^ key ^ 0x36b2) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed = SEED_TABLE[chars[0] & 0xff];
      int mixed = mask ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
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
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static Object invokeMethod(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static Object invokeStaticMethod(Object[] args, Method method) throws Throwable {
    return invokeMethod(null, args, method);
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
