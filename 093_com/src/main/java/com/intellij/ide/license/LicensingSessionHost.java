package com.intellij.ide.license;

import com.intellij.ide.license.ClientBridge;
import com.intellij.ide.license.LicenseContext;
import com.intellij.ide.license.ProjectLifecycle;
import com.intellij.ide.license.SessionListener;
import com.intellij.ide.license.SessionState;
import com.intellij.ide.license.impl.ApplicationCallback;
import com.intellij.ide.license.impl.ClientBridgeImpl;
import com.intellij.ide.license.remote.RemoteEndpoint;
import com.intellij.ide.license.remote.RemoteServer;
import com.intellij.ide.license.remote.RemoteServerSession;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.jetbrains.codeWithMe.model.ReflectionSupport;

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

public class LicensingSessionHost extends StringTable {
  private final SessionState sessionState;
  private final ProjectLifecycle projectLifecycle;
  private final ClientBridge clientBridge;
  private final BiConsumer<? super Project, Boolean> onProjectOpened;
  private final BiConsumer<? super Project, ? super LicensingFacade> onLicenseChanged;
  private final Future<? extends Project> projectFuture;
  private final LicenseContext actionEvent;
  private final String clientId;
  private final File storageDir;
  private final Collection<RemoteServer> participants;
  private final String serverId;
  private volatile boolean connected;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the packed string table used by decrypt
  static {
    String[] decoded = new String[13];
    int decodedCount = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\u0015';
    int position = -1;
    outer:
    while (true) {
      int partKey = 44;
      position++;
      String part = packed.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = part.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int currentKey = partKey;
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[decodedCount++] = value;
                  if ((position += partLength) < packedLength) {
                    partLength = packed.charAt(position);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[13];
                  break outer;
                default:
                  decoded[decodedCount++] = value;
                  if ((position += partLength) < packedLength) {
                    partLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  partLength = '\u0006';
                  position = -1;
                  break;
              }
              partKey = 108;
              position++;
              part = packed.substring(position, position + partLength);
              stage = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int key = currentKey;
          int target = index;
          while (true) {
            char original = chars[target];
            int salt = switch (index % 7) {
              case 0 -> 74;
              case 1 -> 105;
              case 2 -> 61;
              case 3 -> 16;
              case 4 -> 13;
              case 5 -> 106;
              default -> 2;
            };
            chars[target] = (char) (original ^ (key ^ salt));
            index++;
            if (currentKey != 0) {
              checkEnd = true;
              break;
            }
            key = currentKey;
            target = currentKey;
          }
        }
      }
    }
  }

  public LicensingSessionHost(long seedHigh, LicenseContext licenseContext, int mode, String clientId,
      Collection participants, String serverId, Future projectFuture, BiConsumer onProjectOpened,
      @NotNull int seedLow, BiConsumer onLicenseChanged, @NotNull File storageDir) {
    long key = seedHigh << 32 | (long) seedLow << 32 >>> 32;
    long superKey = key ^ 0x62af3350940L;
    long superKeyHigh = superKey >>> 32;
    int superKeyLow = (int) (superKey << 32 >>> 32);
    long lifecycleKey = key ^ 0x53a960e13624L;
    long stateKey = key ^ 0x594e63064a18L;
    long nameKey = key ^ 0x465ede2de781L;
    long endpointKey = key ^ 0xf1a3fad2b7cL;
    long bridgeKey = key ^ 0x4f847206517cL;
    if (storageDir == null) {
      throwLicensingError(0);
    }
    super(superKeyHigh, superKeyLow, new LazyValue(() -> null));
    try {
      ReflectionSupport.field(8123048763978654161L, key).setBoolean(this, true);
      this.actionEvent = licenseContext;
      this.serverId = serverId;
      Object[] copyArgs = ReflectionSupport.args(participants);
      Method copy = ReflectionSupport.method(8351489454150048100L, key);
      Collection participantsCopy;
      try {
        participantsCopy = (Collection) copy.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.participants = participantsCopy;
      this.projectFuture = projectFuture;
      this.clientId = clientId;
      this.storageDir = storageDir;
      this.projectLifecycle = new ProjectLifecycleImpl(licenseContext, lifecycleKey, clientId, mode);
      this.sessionState = new SessionState(licenseContext, stateKey);
      Object[] nameArgs = ReflectionSupport.args(nameKey);
      Method readName = ReflectionSupport.method(8327353160956177146L, key);
      String name;
      try {
        name = (String) readName.invoke(licenseContext, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.clientBridge = new ClientBridgeImpl(new RemoteEndpoint(endpointKey, name), bridgeKey);
      this.onProjectOpened = onProjectOpened;
      this.onLicenseChanged = onLicenseChanged;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected boolean isConnected(long key) {
    try {
      return ReflectionSupport.field(-498890109025572744L, key).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ClientBridge getClientBridge(long key) {
    try {
      return (ClientBridge) ReflectionSupport.field(1653066492892732228L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  public SessionState getSessionState(long key) {
    try {
      SessionState state = (SessionState) ReflectionSupport.field(4617029478744038324L, key).get(this);
      if (key >= 0L && state == null) {
        Object[] reportArgs = ReflectionSupport.args(1);
        Method report = ReflectionSupport.method(4617579464639247309L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return state;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String getClientName(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Object[] formatArgs = ReflectionSupport.args(key ^ 0x4ba1b8b9b692L,
          decrypt(1504159320 + 2026, 1504159320 + 11687, (int) key),
          new Object[]{});
      Method format = ReflectionSupport.method(8032694913107326806L, key);
      try {
        return (String) format.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  public ProjectLifecycle getProjectLifecycle(long key) {
    try {
      ProjectLifecycle lifecycle = (ProjectLifecycle) ReflectionSupport.field(-5200676922178113957L, key).get(this);
      if (key >= 0L && lifecycle == null) {
        Object[] reportArgs = ReflectionSupport.args(2);
        Method report = ReflectionSupport.method(-5199826868841151473L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return lifecycle;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final boolean isDisposing(long key) {
    return false;
  }

  @Override
  public void attachListener(@NotNull SessionListener listener, long key) {
    try {
      long iterateKey = key ^ 0xef81a0f44e4L;
      long collectKey = key ^ 0x2b24ad82daa6L;
      long emptyKey = key ^ 0x202833a2b41cL;
      long timeoutKey = key ^ 0x29a44dc032acL;
      long timeoutKeyHigh = timeoutKey >>> 32;
      int timeoutKeyLow = (int) (timeoutKey << 32 >>> 32);
      long scheduleKey = key ^ 0x7e19c739231fL;
      long pairKey = key ^ 0x770faec4604dL;
      long runKey = key ^ 0x452ad794c580L;
      long runKeyHigh = runKey >>> 32;
      int runKeyLow = (int) (runKey << 32 >>> 32);
      String[] flags = StringTable.flowFlags();
      if (flags == null && listener == null) {
        Object[] reportArgs = ReflectionSupport.args(3);
        Method report = ReflectionSupport.method(7745340922194548901L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The registration below also runs when starting the listener fails; that failure is rethrown afterwards
      Throwable failure = null;
      try {
        Object[] startArgs = ReflectionSupport.noArgs();
        Method start = ReflectionSupport.method(7496455666967798297L, key);
        try {
          start.invoke(listener, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        failure = e;
      }
      Object[] registerArgs = ReflectionSupport.args((Iterable<Object>) () -> {
        try {
          long lambdaKey = 11997050363050L;
          Object source = ReflectionSupport.field(-2448147993941156875L, lambdaKey).get(this);
          Object[] elementArgs = ReflectionSupport.noArgs();
          Method readElements = ReflectionSupport.method(-2452366521526577239L, lambdaKey);
          Object elements;
          try {
            elements = readElements.invoke(source, elementArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] mapArgs = ReflectionSupport.args(elements,
              (Function<RemoteServer, SessionModelPair>) server -> {
                try {
                  long serverKey = 124846735240315L;
                  long sessionKey = serverKey ^ 0x2d895794466cL;
                  long sessionKeyHigh = sessionKey >>> 32;
                  int sessionKeyLow = (int) (sessionKey << 32 >>> 32);
                  long modelKey = serverKey ^ 0x72bf7a475f5cL;
                  return new SessionModelPair(this, modelKey >>> 32, server, (int) (modelKey << 32 >>> 32),
                      new RemoteServerSession(server,
                          (String) ReflectionSupport.field(3374860148485882796L, serverKey).get(this),
                          (File) ReflectionSupport.field(3374748686341785708L, serverKey).get(this),
                          sessionKeyHigh, sessionKeyLow));
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              });
          Method toIterator = ReflectionSupport.method(-2503259542443766524L, lambdaKey);
          try {
            return (Iterator) toIterator.invoke(null, mapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, iterateKey);
      Method register = ReflectionSupport.method(7772535472652403279L, key);
      try {
        register.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = ReflectionSupport.args(true, null, collectKey);
      Method collect = ReflectionSupport.method(7509525564538999934L, key);
      Collection collection;
      try {
        collection = (Collection) collect.invoke(this, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionSupport.field(7496434551616354235L, key).setBoolean(this, true);
      Object selected = collection;
      // after a failed start a zero key skips the selection as well
      if (failure == null ? key >= 0L : key > 0L) {
        if (flags == null) {
          Object[] emptyArgs = ReflectionSupport.noArgs();
          Method isEmpty = ReflectionSupport.method(7495442638171628717L, key);
          boolean empty;
          try {
            empty = (Boolean) isEmpty.invoke(selected, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (empty) {
            Object[] noServerArgs = ReflectionSupport.args(emptyKey,
                ReflectionSupport.field(7497855855743523958L, key).get(null));
            Method reportNoServers = ReflectionSupport.method(7772626367997454014L, key);
            try {
              reportNoServers.invoke(this, noServerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (failure != null) {
              throw failure;
            }
            return;
          }
          Object scheduler = ReflectionSupport.field(7509574931817288623L, key).get(this);
          Object[] timeoutArgs = ReflectionSupport.args(timeoutKeyHigh, timeoutKeyLow);
          Method readTimeout = ReflectionSupport.method(7509672884841176220L, key);
          long timeout;
          try {
            timeout = (Long) readTimeout.invoke(null, timeoutArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] scheduleArgs = ReflectionSupport.args(Math.min(Math.max(5000L, timeout), 900000L),
              scheduleKey, this);
          Method schedule = ReflectionSupport.method(7498747417486256362L, key);
          try {
            schedule.invoke(scheduler, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionSupport.noArgs();
          Method openIterator = ReflectionSupport.method(7532943734051480276L, key);
          Object iterator;
          try {
            iterator = openIterator.invoke(collection, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nextArgs = ReflectionSupport.noArgs();
          Method next = ReflectionSupport.method(7533388082149599739L, key);
          try {
            selected = next.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        SessionModelPair pair = (SessionModelPair) selected;
        Object[] pairArgs = ReflectionSupport.args(pairKey);
        Method readLicense = ReflectionSupport.method(7497870152095948882L, key);
        try {
          selected = readLicense.invoke(pair, pairArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LicenseContext license = (LicenseContext) selected;
      Object[] runArgs = ReflectionSupport.args(ReflectionSupport.field(7744819399406520225L, key).get(this),
          runKeyHigh, runKeyLow, (ApplicationCallback) application -> {
            try {
              long lambdaKey = 136780537318508L;
              Object[] callArgs = ReflectionSupport.args(application, lambdaKey ^ 0x2c5e1beff451L, license, null);
              Method call = ReflectionSupport.method(-3567403600709909375L, lambdaKey);
              try {
                call.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
      Method run = ReflectionSupport.method(7778353427303589264L, key);
      try {
        run.invoke(null, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (failure != null) {
        throw failure;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final void setRemoteFlagFalse(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Object[] updateArgs = ReflectionSupport.args(key ^ 0x3f7bd57e982fL, false);
      Method update = ReflectionSupport.method(-6201433056418134815L, key);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final void setRemoteFlagTrue(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      Object[] updateArgs = ReflectionSupport.args(key ^ 0x1da4ca60e9caL, true);
      Method update = ReflectionSupport.method(-2876331613874326268L, key);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void disposeProjectAsync(long key, boolean remote) {
    String[] flags = StringTable.flowFlags();
    try {
      Object future = ReflectionSupport.field(3593101194288192775L, key).get(this);
      Object[] waitArgs = ReflectionSupport.args(10L, TimeUnit.MILLISECONDS);
      Method getWithTimeout = ReflectionSupport.method(3666204582474790584L, key);
      Object resolved;
      try {
        resolved = getWithTimeout.invoke(future, waitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) resolved;
      if (flags == null && project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Object[] laterArgs = flags;
        if (key > 0L) {
          if (laterArgs == null && application == null) {
            return;
          }
          laterArgs = ReflectionSupport.args((Runnable) () -> {
            try {
              long lambdaKey = 128183920841349L;
              if (!project.isDisposed()) {
                Object callback = ReflectionSupport.field(5775901275236851865L, lambdaKey).get(this);
                Object[] callbackArgs = ReflectionSupport.args(project, Boolean.valueOf(remote));
                Method accept = ReflectionSupport.method(5983344435255856384L, lambdaKey);
                try {
                  accept.invoke(callback, callbackArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, ModalityState.nonModal());
        }
        Method invokeLater = ReflectionSupport.method(3644506790048349996L, key);
        try {
          invokeLater.invoke(application, laterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  @NotNull
  public Deferred resolveLicensingFacade(long key) {
    try {
      long superKey = key ^ 0L;
      long mapKey = key ^ 0x6217ff335a4cL;
      String[] flags = StringTable.flowFlags();
      Deferred deferred = super.resolveLicensingFacade(superKey);
      Object lifecycle = ReflectionSupport.field(269985515393675109L, key).get(this);
      Object[] activeArgs = ReflectionSupport.noArgs();
      Method isActive = ReflectionSupport.method(47698123556223246L, key);
      boolean active;
      try {
        active = (Boolean) isActive.invoke(lifecycle, activeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean keepOriginal;
      if (flags != null) {
        keepOriginal = active;
      } else if (!active) {
        keepOriginal = true;
      } else {
        Object currentLifecycle = ReflectionSupport.field(269985515393675109L, key).get(this);
        Object[] resolvedArgs = ReflectionSupport.noArgs();
        Method isResolved = ReflectionSupport.method(232854900210943666L, key);
        try {
          keepOriginal = (Boolean) isResolved.invoke(currentLifecycle, resolvedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!keepOriginal) {
        Object[] mapArgs = ReflectionSupport.args(GlobalScope.INSTANCE, deferred,
            (Function<Object, Object>) value -> {
              try {
                long lambdaKey = 91045978962240L;
                String[] lambdaFlags = StringTable.flowFlags();
                if (lambdaFlags != null) {
                  return value;
                }
                if (value instanceof LicensingFacade) {
                  try {
                    Object source = ReflectionSupport.field(-293739080409901258L, lambdaKey).get(this);
                    Object[] projectArgs = ReflectionSupport.noArgs();
                    Method readProject = ReflectionSupport.method(-331457517297305698L, lambdaKey);
                    Object hostProject;
                    try {
                      hostProject = readProject.invoke(source, projectArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Project project = (Project) hostProject;
                    Application application = ApplicationManager.getApplication();
                    Object[] laterArgs = ReflectionSupport.args((Runnable) () -> {
                      try {
                        long innerKey = 135858466081951L;
                        Object callback = ReflectionSupport.field(5634646329104484441L, innerKey).get(this);
                        Object[] callbackArgs = ReflectionSupport.args(project, (LicensingFacade) value);
                        Method accept = ReflectionSupport.method(5553803747310785306L, innerKey);
                        try {
                          accept.invoke(callback, callbackArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      } catch (Throwable t) {
                        throw rethrow(t);
                      }
                    }, ModalityState.any());
                    Method invokeLater = ReflectionSupport.method(-530637236559645411L, lambdaKey);
                    try {
                      invokeLater.invoke(application, laterArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable ignored) {
                  }
                }
                return value;
              } catch (Throwable t) {
                throw rethrow(t);
              }
            }, mapKey);
        Method map = ReflectionSupport.method(232964734347834684L, key);
        Deferred mapped;
        try {
          mapped = (Deferred) map.invoke(null, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && mapped == null) {
          Object[] reportArgs = ReflectionSupport.args(5);
          Method report = ReflectionSupport.method(268233389987311713L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return mapped;
      }
      if (deferred != null) {
        return deferred;
      }
      Object[] reportArgs = ReflectionSupport.args(4);
      Method report = ReflectionSupport.method(268233389987311713L, key);
      try {
        report.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return deferred;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected void disposeSession(long key) {
    try {
      long releaseKey = key ^ 0x62c5158fb67cL;
      long superKey = key ^ 0L;
      try {
        ReflectionSupport.field(5951736527335425011L, key).setBoolean(this, false);
        Object[] releaseArgs = ReflectionSupport.args(ReflectionSupport.field(5902838021173361756L, key).get(this),
            releaseKey);
        Method release = ReflectionSupport.method(5922776332912184928L, key);
        try {
          release.invoke(null, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        super.disposeSession(superKey);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void throwLicensingError(int code) {
    try {
      long key = 31662566865671L;
      String[] flags = StringTable.flowFlags();
      String format;
      switch (code) {
        case 1:
        case 2:
        case 4:
        case 5:
          format = decrypt(-67894260 + -(char) -14160, 67894260 + (char) -29670, (int) key);
          break;
        default:
          format = decrypt(-67894260 + -(char) -14161, -67894260 + -(char) -17633, (int) key);
          break;
      }
      int argCount = code;
      if (flags == null) {
        switch (code) {
          case 1:
          case 2:
          case 4:
          case 5:
            argCount = 2;
            break;
          default:
            argCount = 3;
            break;
        }
      }
      Object[] params = new Object[argCount];
      if (flags == null) {
        switch (code) {
          case 1:
          case 2:
          case 4:
          case 5:
            params[0] = decrypt(-67894260 + -(char) -14158, -67894260 + -(char) -14433, (int) key);
            break;
          case 3:
            params[0] = decrypt(-67894260 + -(char) -14157, 67894260 + (char) -9431, (int) key);
            break;
          default:
            params[0] = decrypt(-67894260 + -(char) -14159, -67894260 + -(char) -4059, (int) key);
            break;
        }
      }
      // with flow flags set, each entry falls through to the next one
      switch (code) {
        default:
          params[1] = decrypt(-67894260 + -(char) -14156, 67894260 + (char) -22226, (int) key);
          if (flags == null) {
            break;
          }
        case 1:
          params[1] = decrypt(-67894260 + -(char) -14155, -67894260 + -(char) -28117, (int) key);
          if (flags == null) {
            break;
          }
        case 2:
          params[1] = decrypt(-67894260 + -(char) -14154, -68025330 - -(char) -944, (int) key);
          if (flags == null) {
            break;
          }
        case 4:
        case 5:
          params[1] = decrypt(-67894260 + -(char) -14153, -67894260 + -(char) -26866, (int) key);
      }
      switch (code) {
        default:
          params[2] = decrypt(-67894260 + -(char) -14152, -67894260 + -(char) -20580, (int) key);
        case 1:
        case 2:
        case 4:
        case 5:
          if (flags == null) {
            break;
          }
        case 3:
          params[2] = decrypt(-67894260 + -(char) -14151, 67894260 + (char) -11947, (int) key);
      }
      String message = String.format(format, params);
      RuntimeException error;
      switch (code) {
        case 1:
        case 2:
        case 4:
        case 5:
          error = new IllegalStateException(message);
          break;
        default:
          error = new IllegalArgumentException(message);
          break;
      }
      throw error;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decrypt(int slotKey, int charKey, int key) {
    int slot = (slotKey ^ key ^ 0xffffc058) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset = switch (chars[0] & 0xFF) { case 0 -> 139; case 1 -> 162; case 2 -> 231; case 3 -> 53; case 4 -> 197; case 5 -> 241; case 6 -> 76; case 7 -> 2; case 8 -> 176; case 9 -> 46; case 10 -> 48; case 11 -> 244; case 12 -> 68; case 13 -> 52; case 14 -> 253; case 15 -> 121; case 16 -> 79; case 17 -> 183; case 18 -> 164; case 19 -> 222; case 20 -> 3; case 21 -> 114; case 22 -> 106; case 23 -> 171; case 24 -> 34; case 25 -> 159; case 26 -> 242; case 27 -> 129; case 28 -> 11; case 29 -> 15; case 30 -> 18; case 31 -> 86; case 32 -> 30; case 33 -> 75; case 34 -> 235; case 35 -> 103; case 36 -> 246; case 37 -> 240; case 38 -> 148; case 39 -> 239; case 40 -> 21; case 41 -> 54; case 42 -> 226; case 43 -> 87; case 44 -> 173; case 45 -> 167; case 46 -> 218; case 47 -> 144; case 48 -> 182; case 49 -> 63; case 50 -> 187; case 51 -> 137; case 52 -> 56; case 53 -> 142; case 54 -> 141; case 55 -> 9; case 56 -> 124; case 57 -> 177; case 58 -> 32; case 59 -> 216; case 60 -> 110; case 61 -> 10; case 62 -> 67; case 63 -> 7; case 64 -> 206; case 65 -> 134; case 66 -> 212; case 67 -> 88; case 68 -> 175; case 69 -> 4; case 70 -> 38; case 71 -> 230; case 72 -> 13; case 73 -> 179; case 74 -> 5; case 75 -> 232; case 76 -> 130; case 77 -> 91; case 78 -> 168; case 79 -> 196; case 80 -> 157; case 81 -> 45; case 82 -> 22; case 83 -> 184; case 84 -> 132; case 85 -> 102; case 86 -> 57; case 87 -> 207; case 88 -> 92; case 89 -> 220; case 90 -> 186; case 91 -> 126; case 92 -> 178; case 93 -> 27; case 94 -> 252; case 95 -> 65; case 96 -> 155; case 97 -> 200; case 98 -> 131; case 99 -> 111; case 100 -> 64; case 101 -> 233; case 102 -> 44; case 103 -> 217; case 104 -> 28; case 105 -> 194; case 106 -> 228; case 107 -> 50; case 108 -> 199; case 109 -> 237; case 110 -> 193; case 111 -> 147; case 112 -> 153; case 113 -> 189; case 114 -> 214; case 115 -> 156; case 116 -> 136; case 117 -> 40; case 118 -> 143; case 119 -> 223; case 120 -> 112; case 121 -> 66; case 122 -> 113; case 123 -> 12; case 124 -> 198; case 125 -> 83; case 126 -> 188; case 127 -> 47; case 128 -> 69; case 129 -> 248; case 130 -> 195; case 131 -> 161; case 132 -> 62; case 133 -> 135; case 134 -> 225; case 135 -> 100; case 136 -> 125; case 137 -> 109; case 138 -> 51; case 139 -> 234; case 140 -> 211; case 141 -> 229; case 142 -> 36; case 143 -> 151; case 144 -> 107; case 145 -> 172; case 146 -> 20; case 147 -> 190; case 148 -> 97; case 149 -> 37; case 150 -> 77; case 151 -> 213; case 152 -> 118; case 153 -> 71; case 154 -> 224; case 155 -> 123; case 156 -> 145; case 157 -> 236; case 158 -> 1; case 159 -> 17; case 160 -> 245; case 161 -> 152; case 162 -> 254; case 163 -> 247; case 164 -> 0; case 165 -> 104; case 166 -> 205; case 167 -> 180; case 168 -> 210; case 169 -> 49; case 170 -> 249; case 171 -> 191; case 172 -> 127; case 173 -> 82; case 174 -> 204; case 175 -> 203; case 176 -> 25; case 177 -> 90; case 178 -> 72; case 179 -> 41; case 180 -> 208; case 181 -> 115; case 182 -> 29; case 183 -> 98; case 184 -> 8; case 185 -> 116; case 186 -> 150; case 187 -> 163; case 188 -> 201; case 189 -> 185; case 190 -> 209; case 191 -> 255; case 192 -> 70; case 193 -> 39; case 194 -> 181; case 195 -> 73; case 196 -> 140; case 197 -> 227; case 198 -> 165; case 199 -> 6; case 200 -> 16; case 201 -> 122; case 202 -> 43; case 203 -> 60; case 204 -> 59; case 205 -> 31; case 206 -> 251; case 207 -> 250; case 208 -> 119; case 209 -> 149; case 210 -> 169; case 211 -> 80; case 212 -> 93; case 213 -> 33; case 214 -> 89; case 215 -> 174; case 216 -> 215; case 217 -> 81; case 218 -> 95; case 219 -> 108; case 220 -> 101; case 221 -> 221; case 222 -> 94; case 223 -> 117; case 224 -> 35; case 225 -> 85; case 226 -> 23; case 227 -> 192; case 228 -> 219; case 229 -> 158; case 230 -> 58; case 231 -> 61; case 232 -> 138; case 233 -> 154; case 234 -> 128; case 235 -> 133; case 236 -> 202; case 237 -> 243; case 238 -> 238; case 239 -> 96; case 240 -> 74; case 241 -> 120; case 242 -> 14; case 243 -> 105; case 244 -> 166; case 245 -> 170; case 246 -> 19; case 247 -> 55; case 248 -> 99; case 249 -> 26; case 250 -> 146; case 251 -> 24; case 252 -> 84; case 253 -> 160; case 254 -> 42; default -> 78; };
      int mixed;
      int evenKey = ((mixed = charKey ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
