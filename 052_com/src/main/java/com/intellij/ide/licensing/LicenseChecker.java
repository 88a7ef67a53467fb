package com.intellij.ide.licensing;

import com.intellij.ide.consent.ConfirmModel;
import com.intellij.ide.consent.ConsentResult;
import com.intellij.ide.consent.FeedbackAttachment;
import com.intellij.ide.consent.FeedbackStateInput;
import com.intellij.ide.consent.Item;
import com.intellij.ide.browser.ApplicationListener;
import com.intellij.ide.browser.ErrorReporter;
import com.intellij.ide.license.Config;
import com.intellij.ide.consent.license.Descriptor;
import com.intellij.ide.consent.license.LicenseInfo;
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

/**
 * Carrier of the current application license status, provides the following features:
 * <ul>
 * <li>Access to current license info</li>
 * <li>Access to feedback settings associated with the license</li>
 * <li>Periodic checks of license</li>
 * </ul>
 */
public class LicenseChecker extends StringTable {

  // Inherent state
  private final Item item;
  private final Collection<Descriptor> entries;
  private final String groupName;
  private final String displayName;
  private final FeedbackStateInput state;
  private final Future<? extends Project> projectFuture;

  // Operational state
  private final ConsentResult settings;
  private final ConfirmModel info;
  private volatile boolean running;

  // Event Listeners
  private final BiConsumer<? super Project, Boolean> onChecked;
  private final BiConsumer<? super Project, ? super LicensingFacade> onLicensed;
  private final File file;

  // Encoded string table and the cache of its decoded entries
  private static final String[] STRINGS;
  private static final String[] STRING_CACHE;

  static {
    String[] strings = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0015';
    int position = -1;
    chunks:
    while (true) {
      int seed = 44;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int end = chars.length;
        int index = 0;
        int currentSeed = seed;
        boolean checkEnd = end > 1;
        while (true) {
          if (checkEnd) {
            if (end <= index) {
              String value = new String(chars).intern();
              switch (currentMode) {
                case 0:
                  strings[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  STRINGS = strings;
                  STRING_CACHE = new String[13];
                  break chunks;
                default:
                  strings[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              seed = 77;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int mask = currentSeed;
          char[] target = chars;
          int targetIndex = index;
          while (true) {
            char current = target[targetIndex];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 59;
                break;
              case 1:
                salt = 91;
                break;
              case 2:
                salt = 3;
                break;
              case 3:
                salt = 97;
                break;
              case 4:
                salt = 81;
                break;
              case 5:
                salt = 23;
                break;
              default:
                salt = 103;
                break;
            }
            target[targetIndex] = (char) (current ^ (mask ^ salt));
            index++;
            if (currentSeed != 0) {
              checkEnd = true;
              break;
            }
            mask = currentSeed;
            target = chars;
            targetIndex = currentSeed;
          }
        }
      }
    }
  }

  /**
   * Constructor.
   *
   * @param item          Item the license belongs to
   * @param entries       Descriptors of the checked entries
   * @param projectFuture Project that receives the notifications
   * @param onChecked     Called with the project and the result of a check
   * @param onLicensed    Called with the project and the licensing facade once it is available
   */
  public LicenseChecker(Item item,
                        int version,
                        String groupName,
                        Collection entries,
                        String displayName,
                        int delayMs,
                        final Future projectFuture,
                        BiConsumer onChecked,
                        @NotNull short serviceType,
                        BiConsumer onLicensed,
                        int timeoutMs,
                        @NotNull final File file) {

    super(new LazyValue(() -> null), ((long) delayMs << 32 | (long) serviceType << 48 >>> 32 | (long) timeoutMs << 48 >>> 48) ^ 0x6276a3adac97L);
    long key = (long) delayMs << 32 | (long) serviceType << 48 >>> 32 | (long) timeoutMs << 48 >>> 48;
    long stateKey = key ^ 0x67d46d57937dL;
    long settingsKey = key ^ 0x1358fbc3a45aL;
    long expiryKey = key ^ 0x2064ea33d69L;
    long configKey = key ^ 0xa63bb75eb6cL;
    long infoKey = key ^ 0x35d5ee99548dL;
    int infoKeyHigh = (int) (infoKey >>> 32);
    int infoKeyMid = (int) (infoKey << 32 >>> 48);
    int infoKeyLow = (int) (infoKey << 48 >>> 48);
    try {
      ReflectionHelper.field(2105473835060875938L, key).setBoolean(this, true);
      this.item = item;
      this.displayName = displayName;
      Object[] copyArgs = ReflectionHelper.args(entries);
      Method copyMethod = ReflectionHelper.method(2105571733488680518L, key);
      Collection entriesCopy;
      try {
        entriesCopy = (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.entries = entriesCopy;
      this.projectFuture = projectFuture;
      this.groupName = groupName;
      this.file = file;

      this.state = new Delegate(item, stateKey, groupName, version);
      this.settings = new ConsentResult(settingsKey, item);
      Object[] expiryArgs = ReflectionHelper.args(expiryKey);
      Method expiryMethod = ReflectionHelper.method(2106535463967911636L, key);
      String expiry;
      try {
        expiry = (String) expiryMethod.invoke(item, expiryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.info = new ErrorReporter(infoKeyHigh, new Config(configKey, expiry), (short) infoKeyMid, infoKeyLow);

      this.onChecked = onChecked;
      this.onLicensed = onLicensed;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected boolean isLicensed(long timeoutMs) {
    try {
      return ReflectionHelper.field(-1677172564565088477L, timeoutMs).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public ConfirmModel getInfo(int serviceType, short timeoutMs, int onLicensed) {
    try {
      return (ConfirmModel) ReflectionHelper.field(5491198615035446520L,
        (long) serviceType << 32 | (long) timeoutMs << 48 >>> 32 | (long) onLicensed << 48 >>> 48).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public ConsentResult getSettings(int serviceType, short timeoutMs, int onLicensed) {
    try {
      long key = (long) serviceType << 32 | (long) timeoutMs << 48 >>> 32 | (long) onLicensed << 48 >>> 48;
      return (ConsentResult) ReflectionHelper.field(3726101213465203155L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public FeedbackStateInput getState(long timeoutMs) {
    try {
      return (FeedbackStateInput) ReflectionHelper.field(4305829352625572671L, timeoutMs).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getDisplayName(long timeoutMs) {
    try {
      Object[] args = ReflectionHelper.args(timeoutMs ^ 0x580b251565dcL,
        decode(-776458680 - -(char) -20363, -776458680 - -(char) -30346, (int) timeoutMs),
        new Object[]{(String) ReflectionHelper.field(-957046906469637452L, timeoutMs).get(this)
          + decode(-776458680 - -(char) -20364, 776458680 - (char) -15274, (int) timeoutMs)});
      Method method = ReflectionHelper.method(-957273555510713337L, timeoutMs);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected final boolean isEnabled(int serviceType, short timeoutMs, int onLicense) {
    return false;
  }

  @Override
  public void check(@NotNull FeedbackAttachment visitor, long timeoutMs) {
    try {
      long visitKey = timeoutMs ^ 0x3d53d31e4aacL;
      int visitKeyHigh = (int) (visitKey >>> 32);
      int visitKeyMid = (int) (visitKey << 32 >>> 48);
      int visitKeyLow = (int) (visitKey << 48 >>> 48);
      long registerKey = timeoutMs ^ 0x65233aa4d5a8L;
      long collectKey = timeoutMs ^ 0x5f68a88be9d2L;
      long emptyKey = timeoutMs ^ 0x5f0411137959L;
      long intervalKey = timeoutMs ^ 0x45f81ed502a5L;
      long scheduleKey = timeoutMs ^ 0xc6592240ebdL;
      int scheduleKeyHigh = (int) (scheduleKey >>> 32);
      int scheduleKeyMid = (int) (scheduleKey << 32 >>> 48);
      int scheduleKeyLow = (int) (scheduleKey << 48 >>> 48);
      long itemKey = timeoutMs ^ 0x3931406c9443L;
      long listenKey = timeoutMs ^ 0x1e81de882120L;
      int listenKeyHigh = (int) (listenKey >>> 32);
      int listenKeyMid = (int) (listenKey << 32 >>> 48);
      int listenKeyLow = (int) (listenKey << 48 >>> 48);
      String[] flags = StringTable.flowFlags();
      try {
        Object[] visitArgs = ReflectionHelper.args(visitKeyHigh, (short) visitKeyMid, visitKeyLow);
        Method visitMethod = ReflectionHelper.method(7004468321117528151L, timeoutMs);
        try {
          visitMethod.invoke(visitor, visitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        Object[] registerArgs = ReflectionHelper.args(registerKey, (Iterable<Object>) () -> {
          try {
            long lambdaKey = 140501965255543L;
            Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(-5548841558624701707L, lambdaKey).get(this),
              lambdaKey ^ 0x42246f27ef64L);
            Method sourceMethod = ReflectionHelper.method(-5549145060278405557L, lambdaKey);
            Object source;
            try {
              source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args(source, (Function<Descriptor, FeedbackProjectEntry>) descriptor -> {
              try {
                long entryKey = 22447788220927L;
                return new FeedbackProjectEntry(entryKey ^ 0xed0076145e3L, this, descriptor,
                  new LicenseInfo(entryKey ^ 0x20e0be77ad27L, descriptor,
                    (String) ReflectionHelper.field(6950613674698966668L, entryKey).get(this),
                    (File) ReflectionHelper.field(6950724216450832542L, entryKey).get(this)));
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            Method mapMethod = ReflectionHelper.method(-5549256752880528578L, lambdaKey);
            try {
              return (Iterator) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method registerMethod = ReflectionHelper.method(7004540289348936098L, timeoutMs);
        try {
          registerMethod.invoke(this, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] collectArgs = ReflectionHelper.args(true, collectKey, null);
        Method collectMethod = ReflectionHelper.method(7004604507586514747L, timeoutMs);
        Collection collection;
        try {
          collection = (Collection) collectMethod.invoke(this, collectArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ReflectionHelper.field(7004228539243070734L, timeoutMs).setBoolean(this, true);
        Object result = collection;
        done:
        {
          toItem:
          {
            toEntry:
            {
              if (timeoutMs <= 0L) {
                break toItem;
              }
              if (flags != null) {
                break toEntry;
              }
              Object[] emptyArgs = ReflectionHelper.noArgs();
              Method isEmptyMethod = ReflectionHelper.method(7005285093762702536L, timeoutMs);
              boolean empty;
              try {
                empty = (Boolean) isEmptyMethod.invoke(collection, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (empty) {
                Object[] noEntriesArgs = ReflectionHelper.args(emptyKey,
                  ReflectionHelper.field(7004707185436595861L, timeoutMs).get(null));
                Method noEntriesMethod = ReflectionHelper.method(7004759842838714504L, timeoutMs);
                try {
                  noEntriesMethod.invoke(this, noEntriesArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags == null) {
                  break done;
                }
              }
              Object scheduler = ReflectionHelper.field(7003685863168067481L, timeoutMs).get(this);
              Object[] intervalArgs = ReflectionHelper.args(intervalKey);
              Method intervalMethod = ReflectionHelper.method(7003754144125566187L, timeoutMs);
              long interval;
              try {
                interval = (Long) intervalMethod.invoke(null, intervalArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // interval clamped to 5 s .. 15 min
              Object[] scheduleArgs = ReflectionHelper.args(scheduleKeyHigh, Math.min(Math.max(5000L, interval), 900000L), this,
                (short) scheduleKeyMid, scheduleKeyLow);
              Method scheduleMethod = ReflectionHelper.method(7003867131229021351L, timeoutMs);
              try {
                scheduleMethod.invoke(scheduler, scheduleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] iteratorArgs = ReflectionHelper.noArgs();
              Method iteratorMethod = ReflectionHelper.method(7004321810680325159L, timeoutMs);
              Object iterator;
              try {
                iterator = iteratorMethod.invoke(collection, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nextArgs = ReflectionHelper.noArgs();
              Method nextMethod = ReflectionHelper.method(7051907831918088595L, timeoutMs);
              try {
                result = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            FeedbackProjectEntry entry = (FeedbackProjectEntry) result;
            Object[] itemArgs = ReflectionHelper.args(itemKey);
            Method itemMethod = ReflectionHelper.method(7003887326992385919L, timeoutMs);
            try {
              result = itemMethod.invoke(entry, itemArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Item firstItem = (Item) result;
          Object[] listenArgs = ReflectionHelper.args(listenKeyHigh, ReflectionHelper.field(7005103724675046797L, timeoutMs).get(this),
            (short) listenKeyMid, listenKeyLow, (ApplicationListener) application -> {
              try {
                long lambdaKey = 8079005061337L;
                Object[] handleArgs = ReflectionHelper.args(application, lambdaKey ^ 0x318bd1b96b03L, firstItem, null);
                Method handleMethod = ReflectionHelper.method(1247665669604139607L, lambdaKey);
                try {
                  handleMethod.invoke(this, handleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          Method listenMethod = ReflectionHelper.method(7003951936861006272L, timeoutMs);
          try {
            listenMethod.invoke(null, listenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected final void stopChecking(long timeoutMs) {
    try {
      Object[] args = ReflectionHelper.args(timeoutMs ^ 0xbef01411296L, false);
      Method method = ReflectionHelper.method(-3556134169742318354L, timeoutMs);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected final void startChecking(long timeoutMs) {
    try {
      Object[] args = ReflectionHelper.args(timeoutMs ^ 0x307a84da0eeL, true);
      Method method = ReflectionHelper.method(8997657937647097494L, timeoutMs);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void notifyChecked(long timeoutMs, boolean iterator2) {
    String[] flags = StringTable.flowFlags();
    try {
      Object futureProject = ReflectionHelper.field(-2578211578862821246L, timeoutMs).get(this);
      Object[] getArgs = ReflectionHelper.args(10L, TimeUnit.MILLISECONDS);
      Method getMethod = ReflectionHelper.method(-2578263248034177195L, timeoutMs);
      Object result;
      try {
        result = getMethod.invoke(futureProject, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) result;
      if (flags == null && project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Object[] invokeArgs = flags;
        if (timeoutMs >= 0L) {
          if (flags == null && application == null) {
            return;
          }
          invokeArgs = ReflectionHelper.args((Runnable) () -> {
            try {
              long lambdaKey = 111679793949277L;
              if (!project.isDisposed()) {
                Object listener = ReflectionHelper.field(7771628744327035327L, lambdaKey).get(this);
                Object[] acceptArgs = ReflectionHelper.args(project, Boolean.valueOf(iterator2));
                Method acceptMethod = ReflectionHelper.method(7772049355986087065L, lambdaKey);
                try {
                  acceptMethod.invoke(listener, acceptArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, ModalityState.nonModal());
        }
        Method invokeMethod = ReflectionHelper.method(-2535357184016604690L, timeoutMs);
        try {
          invokeMethod.invoke(application, invokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable ignored) {
      // failures while notifying are ignored
    }
  }

  @Override
  @NotNull
  public Deferred checkAsync(long timeoutMs) {
    try {
      long superKey = timeoutMs ^ 0L;
      long mapKey = timeoutMs ^ 0x208acf394ed6L;
      String[] flags = StringTable.flowFlags();
      Deferred future = super.checkAsync(superKey);
      Object holder = ReflectionHelper.field(-5893759522324000113L, timeoutMs).get(this);
      Object[] firstArgs = ReflectionHelper.noArgs();
      Method firstMethod = ReflectionHelper.method(-5894256643445639071L, timeoutMs);
      boolean matches;
      try {
        matches = (Boolean) firstMethod.invoke(holder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        if (!matches) {
          return future;
        }
        Object secondHolder = ReflectionHelper.field(-5893759522324000113L, timeoutMs).get(this);
        Object[] secondArgs = ReflectionHelper.noArgs();
        Method secondMethod = ReflectionHelper.method(-5894180189067947129L, timeoutMs);
        try {
          matches = (Boolean) secondMethod.invoke(secondHolder, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (matches) {
        return future;
      }
      Object[] mapArgs = ReflectionHelper.args(GlobalScope.INSTANCE, mapKey, future, (Function<Object, Object>) result -> {
        try {
          long lambdaKey = 21838549789061L;
          String[] lambdaFlags = StringTable.flowFlags();
          if (lambdaFlags != null) {
            return result;
          }
          if (result instanceof LicensingFacade) {
            try {
              Object projectHolder = ReflectionHelper.field(-6339942147958876994L, lambdaKey).get(this);
              Object[] projectArgs = ReflectionHelper.noArgs();
              Method projectMethod = ReflectionHelper.method(-6339755113300135574L, lambdaKey);
              Object projectValue;
              try {
                projectValue = projectMethod.invoke(projectHolder, projectArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Project project = (Project) projectValue;
              Application application = ApplicationManager.getApplication();
              Object[] invokeArgs = ReflectionHelper.args((Runnable) () -> {
                try {
                  long innerKey = 121290368113328L;
                  Object listener = ReflectionHelper.field(6572600846497326866L, innerKey).get(this);
                  Object[] acceptArgs = ReflectionHelper.args(project, (LicensingFacade) result);
                  Method acceptMethod = ReflectionHelper.method(6572676501901581428L, innerKey);
                  try {
                    acceptMethod.invoke(listener, acceptArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, ModalityState.any());
              Method invokeMethod = ReflectionHelper.method(-6274428951733217838L, lambdaKey);
              try {
                invokeMethod.invoke(application, invokeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable ignored) {
              // failures while notifying are ignored
            }
          }
          return result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = ReflectionHelper.method(-5894133934328644283L, timeoutMs);
      try {
        return (Deferred) mapMethod.invoke(null, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void reset(int serviceType, short timeoutMs, int onLicensed) {
    try {
      long key = (long) serviceType << 32 | (long) timeoutMs << 48 >>> 32 | (long) onLicensed << 48 >>> 48;
      long clearKey = key ^ 0x1e2c2db44256L;
      long superKey = key ^ 0L;
      int superKeyHigh = (int) (superKey >>> 32);
      int superKeyMid = (int) (superKey << 32 >>> 48);
      int superKeyLow = (int) (superKey << 48 >>> 48);
      try {
        ReflectionHelper.field(-3939967630054193464L, key).setBoolean(this, false);
        Object[] args = ReflectionHelper.args(clearKey, ReflectionHelper.field(-3937137547110274154L, key).get(this));
        Method method = ReflectionHelper.method(-3937219504064779445L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        super.reset(superKeyHigh, (short) superKeyMid, superKeyLow);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decode(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x2d8f) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = STRINGS[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 198; break;
        case 1: shift = 85; break;
        case 2: shift = 50; break;
        case 3: shift = 115; break;
        case 4: shift = 51; break;
        case 5: shift = 97; break;
        case 6: shift = 10; break;
        case 7: shift = 39; break;
        case 8: shift = 200; break;
        case 9: shift = 60; break;
        case 10: shift = 236; break;
        case 11: shift = 244; break;
        case 12: shift = 158; break;
        case 13: shift = 92; break;
        case 14: shift = 109; break;
        case 15: shift = 7; break;
        case 16: shift = 34; break;
        case 17: shift = 222; break;
        case 18: shift = 70; break;
        case 19: shift = 234; break;
        case 20: shift = 180; break;
        case 21: shift = 33; break;
        case 22: shift = 160; break;
        case 23: shift = 80; break;
        case 24: shift = 55; break;
        case 25: shift = 5; break;
        case 26: shift = 8; break;
        case 27: shift = 219; break;
        case 28: shift = 101; break;
        case 29: shift = 145; break;
        case 30: shift = 91; break;
        case 31: shift = 40; break;
        case 32: shift = 59; break;
        case 33: shift = 182; break;
        case 34: shift = 20; break;
        case 35: shift = 251; break;
        case 36: shift = 229; break;
        case 37: shift = 38; break;
        case 38: shift = 82; break;
        case 39: shift = 32; break;
        case 40: shift = 235; break;
        case 41: shift = 213; break;
        case 42: shift = 13; break;
        case 43: shift = 248; break;
        case 44: shift = 96; break;
        case 45: shift = 174; break;
        case 46: shift = 130; break;
        case 47: shift = 87; break;
        case 48: shift = 56; break;
        case 49: shift = 239; break;
        case 50: shift = 24; break;
        case 51: shift = 28; break;
        case 52: shift = 105; break;
        case 53: shift = 241; break;
        case 54: shift = 189; break;
        case 55: shift = 75; break;
        case 56: shift = 217; break;
        case 57: shift = 250; break;
        case 58: shift = 233; break;
        case 59: shift = 108; break;
        case 60: shift = 4; break;
        case 61: shift = 6; break;
        case 62: shift = 159; break;
        case 63: shift = 47; break;
        case 64: shift = 183; break;
        case 65: shift = 0; break;
        case 66: shift = 155; break;
        case 67: shift = 117; break;
        case 68: shift = 100; break;
        case 69: shift = 62; break;
        case 70: shift = 214; break;
        case 71: shift = 242; break;
        case 72: shift = 35; break;
        case 73: shift = 104; break;
        case 74: shift = 1; break;
        case 75: shift = 9; break;
        case 76: shift = 195; break;
        case 77: shift = 252; break;
        case 78: shift = 49; break;
        case 79: shift = 176; break;
        case 80: shift = 98; break;
        case 81: shift = 151; break;
        case 82: shift = 95; break;
        case 83: shift = 124; break;
        case 84: shift = 69; break;
        case 85: shift = 153; break;
        case 86: shift = 188; break;
        case 87: shift = 12; break;
        case 88: shift = 61; break;
        case 89: shift = 54; break;
        case 90: shift = 18; break;
        case 91: shift = 84; break;
        case 92: shift = 225; break;
        case 93: shift = 243; break;
        case 94: shift = 41; break;
        case 95: shift = 138; break;
        case 96: shift = 30; break;
        case 97: shift = 126; break;
        case 98: shift = 187; break;
        case 99: shift = 19; break;
        case 100: shift = 79; break;
        case 101: shift = 89; break;
        case 102: shift = 71; break;
        case 103: shift = 238; break;
        case 104: shift = 36; break;
        case 105: shift = 129; break;
        case 106: shift = 31; break;
        case 107: shift = 218; break;
        case 108: shift = 52; break;
        case 109: shift = 255; break;
        case 110: shift = 201; break;
        case 111: shift = 172; break;
        case 112: shift = 162; break;
        case 113: shift = 44; break;
        case 114: shift = 185; break;
        case 115: shift = 17; break;
        case 116: shift = 224; break;
        case 117: shift = 103; break;
        case 118: shift = 94; break;
        case 119: shift = 152; break;
        case 120: shift = 227; break;
        case 121: shift = 150; break;
        case 122: shift = 220; break;
        case 123: shift = 127; break;
        case 124: shift = 237; break;
        case 125: shift = 166; break;
        case 126: shift = 253; break;
        case 127: shift = 184; break;
        case 128: shift = 212; break;
        case 129: shift = 144; break;
        case 130: shift = 186; break;
        case 131: shift = 120; break;
        case 132: shift = 57; break;
        case 133: shift = 78; break;
        case 134: shift = 209; break;
        case 135: shift = 119; break;
        case 136: shift = 137; break;
        case 137: shift = 15; break;
        case 138: shift = 208; break;
        case 139: shift = 210; break;
        case 140: shift = 106; break;
        case 141: shift = 157; break;
        case 142: shift = 191; break;
        case 143: shift = 93; break;
        case 144: shift = 179; break;
        case 145: shift = 226; break;
        case 146: shift = 146; break;
        case 147: shift = 16; break;
        case 148: shift = 254; break;
        case 149: shift = 22; break;
        case 150: shift = 232; break;
        case 151: shift = 111; break;
        case 152: shift = 90; break;
        case 153: shift = 132; break;
        case 154: shift = 64; break;
        case 155: shift = 81; break;
        case 156: shift = 114; break;
        case 157: shift = 29; break;
        case 158: shift = 2; break;
        case 159: shift = 141; break;
        case 160: shift = 74; break;
        case 161: shift = 196; break;
        case 162: shift = 43; break;
        case 163: shift = 53; break;
        case 164: shift = 249; break;
        case 165: shift = 76; break;
        case 166: shift = 169; break;
        case 167: shift = 199; break;
        case 168: shift = 181; break;
        case 169: shift = 123; break;
        case 170: shift = 116; break;
        case 171: shift = 173; break;
        case 172: shift = 221; break;
        case 173: shift = 170; break;
        case 174: shift = 110; break;
        case 175: shift = 134; break;
        case 176: shift = 193; break;
        case 177: shift = 168; break;
        case 178: shift = 133; break;
        case 179: shift = 245; break;
        case 180: shift = 231; break;
        case 181: shift = 215; break;
        case 182: shift = 23; break;
        case 183: shift = 203; break;
        case 184: shift = 139; break;
        case 185: shift = 21; break;
        case 186: shift = 58; break;
        case 187: shift = 223; break;
        case 188: shift = 161; break;
        case 189: shift = 154; break;
        case 190: shift = 26; break;
        case 191: shift = 66; break;
        case 192: shift = 102; break;
        case 193: shift = 113; break;
        case 194: shift = 211; break;
        case 195: shift = 206; break;
        case 196: shift = 125; break;
        case 197: shift = 148; break;
        case 198: shift = 228; break;
        case 199: shift = 77; break;
        case 200: shift = 67; break;
        case 201: shift = 202; break;
        case 202: shift = 147; break;
        case 203: shift = 14; break;
        case 204: shift = 48; break;
        case 205: shift = 165; break;
        case 206: shift = 204; break;
        case 207: shift = 142; break;
        case 208: shift = 177; break;
        case 209: shift = 164; break;
        case 210: shift = 247; break;
        case 211: shift = 65; break;
        case 212: shift = 205; break;
        case 213: shift = 207; break;
        case 214: shift = 3; break;
        case 215: shift = 45; break;
        case 216: shift = 143; break;
        case 217: shift = 131; break;
        case 218: shift = 171; break;
        case 219: shift = 88; break;
        case 220: shift = 46; break;
        case 221: shift = 230; break;
        case 222: shift = 122; break;
        case 223: shift = 149; break;
        case 224: shift = 128; break;
        case 225: shift = 99; break;
        case 226: shift = 197; break;
        case 227: shift = 73; break;
        case 228: shift = 140; break;
        case 229: shift = 112; break;
        case 230: shift = 25; break;
        case 231: shift = 42; break;
        case 232: shift = 121; break;
        case 233: shift = 175; break;
        case 234: shift = 107; break;
        case 235: shift = 246; break;
        case 236: shift = 178; break;
        case 237: shift = 118; break;
        case 238: shift = 156; break;
        case 239: shift = 83; break;
        case 240: shift = 86; break;
        case 241: shift = 192; break;
        case 242: shift = 68; break;
        case 243: shift = 163; break;
        case 244: shift = 167; break;
        case 245: shift = 216; break;
        case 246: shift = 63; break;
        case 247: shift = 135; break;
        case 248: shift = 194; break;
        case 249: shift = 11; break;
        case 250: shift = 136; break;
        case 251: shift = 37; break;
        case 252: shift = 27; break;
        case 253: shift = 190; break;
        case 254: shift = 72; break;
        default: shift = 240; break;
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
      for (int index = 0; index < chars.length; index++) {
        char current = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
