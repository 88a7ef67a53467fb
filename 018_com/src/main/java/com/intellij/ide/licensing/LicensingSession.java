package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ActionInfo;
import com.intellij.ide.licensing.ActivationRequest;
import com.intellij.ide.licensing.AppInfoService;
import com.intellij.ide.licensing.Cache;
import com.intellij.ide.licensing.ClientSession;
import com.intellij.ide.Y.x.Config;
import com.intellij.ide.Y.x.Descriptor;
import com.intellij.ide.Y.x.PluginSnapshotFactory;
import com.intellij.ide.codewithme.Action2;
import com.intellij.ide.codewithme.ErrorDialogPresenter;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class LicensingSession extends CacheFlags {
  private final Cache cache;
  private final AppInfoService storage;
  private final ClientSession client;
  private final BiConsumer<? super Project, Boolean> onFinished;
  private final BiConsumer<? super Project, ? super LicensingFacade> onFacadeReady;
  private final Future<? extends Project> projectFuture;
  private final ActionInfo owner;
  private final String licenseKey;
  private final File licenseFile;
  private final Collection<Descriptor> descriptors;
  private final String sessionId;
  private volatile boolean ready;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Key offsets used by decrypt, indexed by the low byte of an entry's first character.
  private static final int[] KEY_OFFSETS = {
      103, 80, 221, 18, 229, 143, 243, 164, 249, 127,
      1, 149, 252, 59, 109, 93, 76, 159, 177, 192,
      74, 202, 168, 186, 99, 203, 128, 150, 204, 112,
      53, 75, 188, 123, 54, 145, 92, 89, 205, 218,
      9, 210, 48, 64, 247, 27, 237, 161, 232, 68,
      138, 231, 174, 224, 37, 17, 196, 242, 126, 10,
      194, 104, 191, 213, 230, 135, 22, 79, 129, 52,
      70, 61, 255, 108, 141, 246, 175, 121, 240, 140,
      235, 57, 200, 223, 50, 179, 8, 122, 98, 244,
      222, 185, 207, 163, 115, 251, 193, 44, 116, 199,
      71, 152, 86, 32, 169, 66, 41, 227, 51, 146,
      120, 58, 201, 239, 15, 155, 190, 23, 153, 206,
      189, 131, 136, 208, 3, 12, 19, 254, 77, 110,
      56, 88, 67, 55, 253, 139, 219, 160, 101, 187,
      216, 72, 180, 5, 13, 107, 233, 130, 16, 62,
      170, 14, 134, 171, 63, 118, 111, 178, 181, 43,
      132, 91, 4, 83, 166, 31, 220, 142, 151, 184,
      167, 228, 38, 60, 215, 154, 198, 195, 26, 117,
      106, 245, 97, 30, 183, 114, 176, 147, 81, 119,
      157, 7, 36, 212, 225, 105, 124, 29, 33, 65,
      172, 165, 125, 24, 20, 0, 217, 133, 69, 90,
      144, 214, 40, 209, 148, 162, 87, 236, 197, 173,
      156, 28, 158, 250, 113, 47, 94, 34, 241, 25,
      96, 182, 226, 137, 248, 78, 46, 234, 45, 49,
      100, 84, 35, 73, 6, 42, 102, 95, 211, 82,
      39, 238, 21, 85, 11, 2
  };

  // Unpacks the string table: length-prefixed chunks, each XOR-masked with a per-part seed.
  static {
    String[] table = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0015';
    int position = -1;
    int seed = 55;
    boolean lastPart = false;
    int[] masks = {113, 5, 113, 91, 114, 17, 60};
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (seed ^ masks[index % 7]));
      } while (++index < chars.length);
      table[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      seed = 70;
      lastPart = true;
    }
    encryptedStrings = table;
    decryptedStrings = new String[13];
  }

  public LicensingSession(ActionInfo owner, int storageFlag, int keyHigh, String licenseKey, Collection descriptors,
      String sessionId, int keyMiddle, Future projectFuture, @NotNull BiConsumer onFinished, char keyLow,
      BiConsumer onFacadeReady, @NotNull File licenseFile) {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long superKey = key ^ 0x45e537931ef7L;
    long storageKey = key ^ 0x249af94b0c7dL;
    int storageKeyHigh = (int) (storageKey >>> 32);
    int storageKeyMiddle = (int) (storageKey << 32 >>> 48);
    int storageKeyLow = (int) (storageKey << 48 >>> 48);
    long cacheKey = key ^ 0x401275d34556L;
    long nameKey = key ^ 0x36e50c284e66L;
    long configKey = key ^ 0x3b84b2d58e73L;
    long clientKey = key ^ 0x4bc55798fc17L;
    int clientKeyHigh = (int) (clientKey >>> 32);
    int clientKeyMiddle = (int) (clientKey << 32 >>> 48);
    int clientKeyLow = (int) (clientKey << 48 >>> 48);
    if (licenseFile == null) {
      reportNull(0);
    }
    super(new LazyValue(() -> null), superKey);
    try {
      CodeWithMeReflection.field(-1959222170198639162L, key).setBoolean(this, true);
      this.owner = owner;
      this.sessionId = sessionId;
      this.descriptors = (Collection) invoke(CodeWithMeReflection.method(-1744752885095899143L, key), null,
          CodeWithMeReflection.args(descriptors));
      this.projectFuture = projectFuture;
      this.licenseKey = licenseKey;
      this.licenseFile = licenseFile;
      this.storage = new LicenseConfig(owner, storageKeyHigh, storageKeyMiddle, licenseKey, storageFlag,
          (char) storageKeyLow);
      this.cache = new Cache(owner, cacheKey);
      String name = (String) invoke(CodeWithMeReflection.method(-1736460469516591457L, key), owner,
          CodeWithMeReflection.args(nameKey));
      this.client = new ErrorDialogPresenter(new Config(configKey, name), clientKeyHigh, clientKeyMiddle,
          (char) clientKeyLow);
      this.onFinished = onFinished;
      this.onFacadeReady = onFacadeReady;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected boolean isActive(long key) {
    try {
      return CodeWithMeReflection.field(-9171775035004937794L, key).getBoolean(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public ClientSession getClient(long key) {
    try {
      return (ClientSession) CodeWithMeReflection.field(-4382234686536140059L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public Cache getCache(long key) {
    try {
      Cache value = (Cache) CodeWithMeReflection.field(425679487830361166L, key).get(this);
      if (key > 0L && value == null) {
        invoke(CodeWithMeReflection.method(426355850134358976L, key), null, CodeWithMeReflection.args(1));
      }
      return value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getDisplayName(long key) {
    try {
      Object[] arguments = CodeWithMeReflection.args(
          decrypt(-1491576600 - -18459, -1491576600 - -(char) -27541, (int) key), key ^ 0x4b0025d0ce6dL,
          new Object[]{});
      return (String) invoke(CodeWithMeReflection.method(-8557888511205990946L, key), null, arguments);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public AppInfoService getStorage(long key) {
    try {
      AppInfoService value = (AppInfoService) CodeWithMeReflection.field(7833711885281814168L, key).get(this);
      if (key > 0L && value == null) {
        invoke(CodeWithMeReflection.method(7833137494441091742L, key), null, CodeWithMeReflection.args(2));
      }
      return value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected final boolean isExternal(long key) {
    return false;
  }

  @Override
  public void activate(@NotNull ActivationRequest request, long key) {
    try {
      long pluginsKey = key ^ 0x5fa7b3aa10e5L;
      int pluginsKeyHigh = (int) (pluginsKey >>> 32);
      int pluginsKeyMiddle = (int) (pluginsKey << 32 >>> 48);
      int pluginsKeyLow = (int) (pluginsKey << 48 >>> 48);
      long clientsKey = key ^ 0x428e4ab9e159L;
      int clientsKeyHigh = (int) (clientsKey >>> 32);
      int clientsKeyMiddle = (int) (clientsKey << 32 >>> 48);
      int clientsKeyLow = (int) (clientsKey << 48 >>> 48);
      long emptyKey = key ^ 0x4fb8225f776aL;
      long delayKey = key ^ 0xe7e3e3fefafL;
      long scheduleKey = key ^ 0x5c021ace179dL;
      long actionKey = key ^ 0x56d63f6290e1L;
      long dispatchKey = key ^ 0x3785c5adece4L;
      boolean checks = CacheFlags.checksEnabled();
      if (checks && request == null) {
        invoke(CodeWithMeReflection.method(8092918530151710309L, key), null, CodeWithMeReflection.args(3));
      }
      Throwable failure = null;
      try {
        invoke(CodeWithMeReflection.method(8322622977288359235L, key), request, CodeWithMeReflection.emptyArgs());
      } catch (Throwable t) {
        failure = t;
      }
      // The remaining steps run whether or not the request call failed; a failure is rethrown afterwards.
      invoke(CodeWithMeReflection.method(8299606141879924526L, key), this,
          CodeWithMeReflection.args(pluginsKeyHigh, pluginsKeyMiddle, (char) pluginsKeyLow, (Iterable<Object>) () -> {
            try {
              long iteratorKey = 78156921919781L;
              Object source = invoke(CodeWithMeReflection.method(6398948587364455941L, iteratorKey), null,
                  CodeWithMeReflection.args(CodeWithMeReflection.field(6595894136757498294L, iteratorKey).get(this),
                      iteratorKey ^ 0x5412edc69fecL));
              Object[] mapArguments = CodeWithMeReflection.args(source,
                  (Function<Descriptor, ClientWrapper>) descriptor -> {
                    try {
                      long wrapperKey = 32397501843271L;
                      return new ClientWrapper(this, wrapperKey ^ 0x2ea7ee543525L, descriptor,
                          new PluginSnapshotFactory(wrapperKey ^ 0x53e60091f2e3L, descriptor,
                              (String) CodeWithMeReflection.field(-4185138221157493235L, wrapperKey).get(this),
                              (File) CodeWithMeReflection.field(-4185061771147774954L, wrapperKey).get(this)));
                    } catch (Throwable t) {
                      throw sneakyThrow(t);
                    }
                  });
              return (Iterator) invoke(CodeWithMeReflection.method(6378958605074095208L, iteratorKey), null,
                  mapArguments);
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }));
      Collection clients = (Collection) invoke(CodeWithMeReflection.method(8322568234752813389L, key), this,
          CodeWithMeReflection.args(clientsKeyHigh, clientsKeyMiddle, (char) clientsKeyLow, true, null));
      CodeWithMeReflection.field(8322399332649857565L, key).setBoolean(this, true);
      Object result = clients;
      if (failure == null ? key > 0L : key >= 0L) {
        if (checks) {
          boolean empty = (Boolean) invoke(CodeWithMeReflection.method(8317985224096591808L, key), clients,
              CodeWithMeReflection.emptyArgs());
          if (empty) {
            invoke(CodeWithMeReflection.method(8299799309714211696L, key), this,
                CodeWithMeReflection.args(CodeWithMeReflection.field(8318824801575273794L, key).get(null), emptyKey));
            if (failure != null) {
              throw failure;
            }
            return;
          }
          Object scheduler = CodeWithMeReflection.field(8321666911450133671L, key).get(this);
          long delay = (Long) invoke(CodeWithMeReflection.method(8321552656366954130L, key), null,
              CodeWithMeReflection.args(delayKey));
          invoke(CodeWithMeReflection.method(8315341672323801444L, key), scheduler,
              CodeWithMeReflection.args(Math.min(Math.max(5000L, delay), 900000L), this, scheduleKey));
          Object iterator = invoke(CodeWithMeReflection.method(8338734798783445894L, key), clients,
              CodeWithMeReflection.emptyArgs());
          result = invoke(CodeWithMeReflection.method(8337187916552349761L, key), iterator,
              CodeWithMeReflection.emptyArgs());
        }
        ClientWrapper wrapper = (ClientWrapper) result;
        result = invoke(CodeWithMeReflection.method(8318721944527489802L, key), wrapper,
            CodeWithMeReflection.args(actionKey));
      }
      ActionInfo action = (ActionInfo) result;
      invoke(CodeWithMeReflection.method(8287361134560482192L, key), null,
          CodeWithMeReflection.args(CodeWithMeReflection.field(8092871008511684771L, key).get(this), dispatchKey,
              (Action2) application -> {
                try {
                  long actionCallKey = 90014404165178L;
                  invoke(CodeWithMeReflection.method(-4617513660384526556L, actionCallKey), this,
                      CodeWithMeReflection.args(application, actionCallKey ^ 0x63cacd55058eL, action, null));
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }));
      if (failure != null) {
        throw failure;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected final void cancel(long key) {
    try {
      invoke(CodeWithMeReflection.method(8204638664040240754L, key), this,
          CodeWithMeReflection.args(key ^ 0x73062d765552L, false));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected final void complete(long key) {
    try {
      invoke(CodeWithMeReflection.method(-1449147257225130931L, key), this,
          CodeWithMeReflection.args(key ^ 0x505c6c26cf6dL, true));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void invokeLicensingUI(long key, boolean success) {
    boolean checks = CacheFlags.checksEnabled();
    try {
      Object future = CodeWithMeReflection.field(2633702423669122144L, key).get(this);
      Project project = (Project) invoke(CodeWithMeReflection.method(2864449713113679051L, key), future,
          CodeWithMeReflection.args(10L, TimeUnit.MILLISECONDS));
      if (checks && project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        if (key <= 0L) {
          return;
        }
        if (checks && application == null) {
          return;
        }
        Object[] arguments = CodeWithMeReflection.args((Runnable) () -> {
          try {
            long callbackKey = 13773850409203L;
            if (!project.isDisposed()) {
              Object callback = CodeWithMeReflection.field(-407014042246221987L, callbackKey).get(this);
              invoke(CodeWithMeReflection.method(-462445164607333633L, callbackKey), callback,
                  CodeWithMeReflection.args(project, Boolean.valueOf(success)));
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, ModalityState.nonModal());
        invoke(CodeWithMeReflection.method(2862431831293656587L, key), application, arguments);
      }
    } catch (Throwable ignored) {
      // Failures while scheduling the callback are ignored.
    }
  }

  @Override
  @NotNull
  public Deferred getLicenseFuture(long key) {
    try {
      long superKey = key ^ 0L;
      long asyncKey = key ^ 0x1112428b8a3cL;
      int asyncKeyHigh = (int) (asyncKey >>> 32);
      int asyncKeyMiddle = (int) (asyncKey << 32 >>> 48);
      int asyncKeyLow = (int) (asyncKey << 48 >>> 48);
      boolean bypass = CacheFlags.bypassEnabled();
      Deferred deferred = super.getLicenseFuture(superKey);
      Object state = CodeWithMeReflection.field(-5711142865273245615L, key).get(this);
      int flag = ((Boolean) invoke(CodeWithMeReflection.method(-5514642762564991326L, key), state,
          CodeWithMeReflection.emptyArgs())) ? 1 : 0;
      boolean useSuper = false;
      if (!bypass) {
        if (flag == 0) {
          useSuper = true;
        } else {
          Object currentState = CodeWithMeReflection.field(-5711142865273245615L, key).get(this);
          flag = ((Boolean) invoke(CodeWithMeReflection.method(-5477384717986278974L, key), currentState,
              CodeWithMeReflection.emptyArgs())) ? 1 : 0;
        }
      }
      if (!useSuper && key > 0L) {
        if (flag != 0) {
          useSuper = true;
        } else {
          flag = asyncKeyHigh;
        }
      }
      if (useSuper) {
        if (deferred == null) {
          invoke(CodeWithMeReflection.method(-5711263508732395881L, key), null, CodeWithMeReflection.args(4));
        }
        return deferred;
      }
      Object[] arguments = CodeWithMeReflection.args(flag, asyncKeyMiddle, GlobalScope.INSTANCE, deferred,
          (char) asyncKeyLow, (Function<Object, Object>) value -> {
            try {
              long facadeKey = 86362933351536L;
              boolean skip = CacheFlags.bypassEnabled();
              if (skip) {
                return value;
              }
              if (value instanceof LicensingFacade) {
                try {
                  Object projectHolder = CodeWithMeReflection.field(-2965145858722179531L, facadeKey).get(this);
                  Project project = (Project) invoke(CodeWithMeReflection.method(-3056385528541999494L, facadeKey),
                      projectHolder, CodeWithMeReflection.emptyArgs());
                  Application application = ApplicationManager.getApplication();
                  Object[] laterArguments = CodeWithMeReflection.args((Runnable) () -> {
                    try {
                      long notifyKey = 73003247970647L;
                      Object callback = CodeWithMeReflection.field(-6053430857231938568L, notifyKey).get(this);
                      invoke(CodeWithMeReflection.method(-6327172161137554597L, notifyKey), callback,
                          CodeWithMeReflection.args(project, (LicensingFacade) value));
                    } catch (Throwable t) {
                      throw sneakyThrow(t);
                    }
                  }, ModalityState.any());
                  invoke(CodeWithMeReflection.method(-3032044605613700002L, facadeKey), application, laterArguments);
                } catch (Throwable ignored) {
                  // Notification failures do not affect the result.
                }
              }
              return value;
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
      Deferred chained = (Deferred) invoke(CodeWithMeReflection.method(-5477362297092735380L, key), null, arguments);
      if (key >= 0L && chained == null) {
        invoke(CodeWithMeReflection.method(-5711263508732395881L, key), null, CodeWithMeReflection.args(5));
      }
      return chained;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void reset(long key) {
    try {
      long releaseKey = key ^ 0x538b8afad0ecL;
      long superKey = key ^ 0L;
      try {
        CodeWithMeReflection.field(8642164183464013542L, key).setBoolean(this, false);
        invoke(CodeWithMeReflection.method(8396503131537949751L, key), null,
            CodeWithMeReflection.args(releaseKey, CodeWithMeReflection.field(8421057478958568535L, key).get(this)));
      } finally {
        super.reset(superKey);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Throws the exception describing a null argument (kind 0 and 3) or a null result (kinds 1, 2, 4, 5).
  private static void reportNull(int kind) {
    try {
      long key = 93745969248994L;
      boolean checks = CacheFlags.checksEnabled();
      String format;
      switch (kind) {
        case 1:
        case 2:
        case 4:
        case 5:
          format = decrypt(-281931570 - -748, 281931570 - 11343, (int) key);
          break;
        default:
          format = decrypt(-281931570 - -749, 281931570 - 874, (int) key);
          break;
      }
      int size;
      if (!checks) {
        size = kind;
      } else {
        switch (kind) {
          case 1:
          case 2:
          case 4:
          case 5:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }
      Object[] formatArgs = new Object[size];
      if (checks) {
        switch (kind) {
          case 1:
          case 2:
          case 4:
          case 5:
            formatArgs[0] = decrypt(-281931570 - -750, 281931570 - 2063, (int) key);
            break;
          case 3:
            formatArgs[0] = decrypt(-281931570 - -753, 281931570 - 7572, (int) key);
            break;
          default:
            formatArgs[0] = decrypt(-281931570 - -751, -281931570 - -8216, (int) key);
            break;
        }
      }
      switch (kind) {
        default:
          formatArgs[1] = decrypt(-281931570 - -752, 281931570 - 25988, (int) key);
          if (checks) {
            break;
          }
          // falls through
        case 1:
          formatArgs[1] = decrypt(-281931570 - -739, -281931570 - 3406, (int) key);
          if (checks) {
            break;
          }
          // falls through
        case 2:
          formatArgs[1] = decrypt(-281931570 - -738, -281931570 - -16670, (int) key);
          if (checks) {
            break;
          }
          // falls through
        case 4:
        case 5:
          formatArgs[1] = decrypt(-281931570 - -741, 281931570 - 18735, (int) key);
          break;
      }
      switch (kind) {
        default:
          formatArgs[2] = decrypt(-281931570 - -740, -281931570 - -14530, (int) key);
          // falls through
        case 1:
        case 2:
        case 4:
        case 5:
          if (checks) {
            break;
          }
          // falls through
        case 3:
          formatArgs[2] = decrypt(-281931570 - -743, -281931570 - 1035, (int) key);
          break;
      }
      String message = String.format(format, formatArgs);
      RuntimeException exception;
      switch (kind) {
        case 1:
        case 2:
        case 4:
        case 5:
          exception = new IllegalStateException(message);
          break;
        default:
          exception = new IllegalArgumentException(message);
          break;
      }
      throw exception;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0x295b) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset = KEY_OFFSETS[chars[0] & 0xff];
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
