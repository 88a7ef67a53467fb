package com.intellij.ide.remote;

import com.intellij.ide.licensing.ClientId2;
import com.intellij.ide.licensing.Entity;
import com.intellij.ide.licensing.ItemHandle;
import com.intellij.ide.licensing.LicenseSource;
import com.intellij.ide.licensing.LicenseState;
import com.intellij.ide.licensing.data.LicenseData;
import com.intellij.ide.license.LicenseHost;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.feedback.ApplicationTask;
import com.intellij.ide.licensing.support.CachedLicenseSource;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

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

public class LicenseUiController extends FeatureFlags {
  private final Entity settings;
  private final LicenseState licenseState;
  private final LicenseSource licenseInfo;
  private final BiConsumer<? super Project, Boolean> onProjectUpdate;
  private final BiConsumer<? super Project, ? super LicensingFacade> onFacadeReady;
  private final Future<? extends Project> projectFuture;
  private final ClientId2 owner;
  private final String productCode;
  private final File licenseFile;
  private final Collection<LicenseHost> licenses;
  private final String token;
  private volatile boolean initialized;
  private static final String[] STRINGS;
  private static final String[] STRING_CACHE;

  // Decodes the encrypted string table used by decryptString.
  static {
    String[] decoded = new String[13];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u0015';
    int pos = -1;
    int key = 74;
    int stage = -1;
    pos++;
    String part = data.substring(pos, pos + partLength);
    while (true) {
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int pad;
        switch (index % 7) {
          case 0:
            pad = 24;
            break;
          case 1:
            pad = 50;
            break;
          case 2:
            pad = 22;
            break;
          case 3:
            pad = 88;
            break;
          case 4:
            pad = 22;
            break;
          case 5:
            pad = 92;
            break;
          default:
            pad = 55;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ pad));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      if (pos < dataLength) {
        partLength = data.charAt(pos);
        pos++;
        part = data.substring(pos, pos + partLength);
        continue;
      }
      if (stage == 0) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0006';
      pos = -1;
      key = 57;
      stage = 0;
      pos++;
      part = data.substring(pos, pos + partLength);
    }
    STRINGS = decoded;
    STRING_CACHE = new String[13];
  }

  public LicenseUiController(ClientId2 owner, int agentId, String productCode, Collection<LicenseHost> hosts, String token,
                             long key, Future<? extends Project> projectFuture,
                             BiConsumer<? super Project, Boolean> onProjectUpdate,
                             @NotNull BiConsumer<? super Project, ? super LicensingFacade> onFacadeReady,
                             @NotNull File licenseFile) {
    super(key ^ 0x32d687ab4db3L, new ResultHolder(() -> null));
    long stateKey = key ^ 0x28103b664219L;
    long settingsKey = key ^ 0x4471effb3e87L;
    long nameKey = key ^ 0x7b1627d8dd15L;
    int nameHigh = (int) (nameKey >>> 32);
    int nameMiddle = (int) (nameKey << 32 >>> 48);
    int nameLow = (int) (nameKey << 48 >>> 48);
    long dataKey = key ^ 0x7ca924d7e42eL;
    long sourceKey = key ^ 0x355f967d56cbL;
    try {
      ReflectionBridge.field(7375086503174233162L, key).setBoolean(this, true);
      this.owner = owner;
      this.token = token;
      Object[] copyArgs = ReflectionBridge.args(hosts);
      Method copy = ReflectionBridge.method(7294331861556680421L, key);
      Collection copied;
      try {
        copied = (Collection) copy.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      licenses = copied;
      this.projectFuture = projectFuture;
      this.productCode = productCode;
      this.licenseFile = licenseFile;
      licenseState = new JobRunner(owner, stateKey, productCode, agentId);
      settings = new Entity(owner, settingsKey);
      Object[] nameArgs = ReflectionBridge.args(nameHigh, (short) nameMiddle, nameLow);
      Method nameMethod = ReflectionBridge.method(7323423972991325130L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(owner, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      licenseInfo = new CachedLicenseSource(sourceKey, new LicenseData(name, dataKey));
      this.onProjectUpdate = onProjectUpdate;
      this.onFacadeReady = onFacadeReady;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected boolean isActive(long key) {
    try {
      return ReflectionBridge.field(1738869594794238514L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public LicenseSource getLicenseSource(long key) {
    try {
      return (LicenseSource) ReflectionBridge.field(3853307710085631653L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Entity getSettings(long key) {
    try {
      try {
        return (Entity) ReflectionBridge.field(-3416010263039715241L, key).get(this);
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getDisplayName(long key) {
    try {
      Object[] messageArgs = ReflectionBridge.args(decryptString(313388370 + 5820, -313388370 - 19799, (int) key),
                                                   key ^ 0xd4eeb7e77f1L,
                                                   new Object[]{});
      Method message = ReflectionBridge.method(-6287507099276370035L, key);
      try {
        return (String) message.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public LicenseState getLicenseState(long key) {
    try {
      try {
        return (LicenseState) ReflectionBridge.field(4394186502430599849L, key).get(this);
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected final boolean isAutoActivate(long key) {
    return false;
  }

  @Override
  public void refresh(@NotNull long key, @NotNull ItemHandle handle) {
    try {
      long nodesKey = key ^ 0x295215df932L;
      long chooserKey = key ^ 0x3f8a39b66342L;
      int chooserHigh = (int) (chooserKey >>> 32);
      int chooserMiddle = (int) (chooserKey << 32 >>> 48);
      int chooserLow = (int) (chooserKey << 48 >>> 48);
      long emptyKey = key ^ 0x606e3d6cc44dL;
      long timeoutKey = key ^ 0x18c2be4c71d1L;
      long scheduleKey = key ^ 0x4b6c5ebaf1e0L;
      int scheduleHigh = (int) (scheduleKey >>> 32);
      int scheduleMiddle = (int) (scheduleKey << 32 >>> 48);
      int scheduleLow = (int) (scheduleKey << 48 >>> 48);
      long selectKey = key ^ 0x10487cfa685fL;
      long bindKey = key ^ 0x396edfdb90c1L;
      int bindHigh = (int) (bindKey >>> 32);
      int bindMiddle = (int) (bindKey << 32 >>> 48);
      int bindLow = (int) (bindKey << 48 >>> 48);
      int flag = FeatureFlags.controlFlag();
      try {
        Object[] startArgs = ReflectionBridge.noArgs();
        Method start = ReflectionBridge.method(-8234008590660624767L, key);
        try {
          start.invoke(handle, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        Object[] nodesArgs = ReflectionBridge.args(nodesKey, (Iterable<Object>) () -> {
          try {
            long iterableKey = 45286899866522L;
            Object hosts = ReflectionBridge.field(6421413086480747797L, iterableKey).get(this);
            Object[] streamArgs = ReflectionBridge.noArgs();
            Method stream = ReflectionBridge.method(6541769963658046333L, iterableKey);
            Object hostStream;
            try {
              hostStream = stream.invoke(hosts, streamArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.args(hostStream,
                                                     (Function<LicenseHost, RemoteNode>) host -> {
              try {
                long nodeKey = 112699337303982L;
                return new RemoteNode(this, nodeKey ^ 0x4d45044155d3L, host,
                                      new LicenseInfo(host, nodeKey ^ 0x4107d591f089L,
                                                      (String) ReflectionBridge.field(7289050777415188767L, nodeKey).get(this),
                                                      (File) ReflectionBridge.field(7288992691997199826L, nodeKey).get(this)));
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            Method map = ReflectionBridge.method(6505194128696788756L, iterableKey);
            try {
              return (Iterator) map.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method setNodes = ReflectionBridge.method(-8245632106538475490L, key);
        try {
          setNodes.invoke(this, nodesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] chooserArgs = ReflectionBridge.args(true, chooserHigh, (short) chooserMiddle, null, chooserLow);
        Method setupChooser = ReflectionBridge.method(-8233941608975794052L, key);
        Collection choosers;
        try {
          choosers = (Collection) setupChooser.invoke(this, chooserArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ReflectionBridge.field(-8234067137198048105L, key).setBoolean(this, true);
        Object selected = choosers;
        boolean finished = false;
        if (key >= 0L) {
          if (flag == 0) {
            Object[] emptyArgs = ReflectionBridge.noArgs();
            Method isEmpty = ReflectionBridge.method(-8237263367400575623L, key);
            boolean empty;
            try {
              empty = (Boolean) isEmpty.invoke(choosers, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (empty) {
              Object[] noChooserArgs = ReflectionBridge.args(emptyKey,
                                                             ReflectionBridge.field(-8239468429136701070L, key).get(null));
              Method onNoChoosers = ReflectionBridge.method(-8245533588645420681L, key);
              try {
                onNoChoosers.invoke(this, noChooserArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              finished = true;
            } else {
              Object scheduler = ReflectionBridge.field(-8233911186040372232L, key).get(this);
              Object[] timeoutArgs = ReflectionBridge.args(timeoutKey);
              Method timeoutMethod = ReflectionBridge.method(-8233780476454601241L, key);
              long timeout;
              try {
                timeout = (Long) timeoutMethod.invoke(null, timeoutArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The delay is kept between 5 seconds and 15 minutes.
              Object[] scheduleArgs = ReflectionBridge.args(Math.min(Math.max(5000L, timeout), 900000L),
                                                            scheduleHigh, (short) scheduleMiddle, scheduleLow, this);
              Method schedule = ReflectionBridge.method(-8226521580040226394L, key);
              try {
                schedule.invoke(scheduler, scheduleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] iteratorArgs = ReflectionBridge.noArgs();
              Method iteratorMethod = ReflectionBridge.method(-8270012206868743025L, key);
              Object iterator;
              try {
                iterator = iteratorMethod.invoke(choosers, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nextArgs = ReflectionBridge.noArgs();
              Method next = ReflectionBridge.method(-8270135686502555452L, key);
              try {
                selected = next.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          if (!finished) {
            RemoteNode node = (RemoteNode) selected;
            Object[] selectArgs = ReflectionBridge.args(selectKey);
            Method select = ReflectionBridge.method(-8239339943353627236L, key);
            try {
              selected = select.invoke(node, selectArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (!finished) {
          ClientId2 client = (ClientId2) selected;
          Object[] bindArgs = ReflectionBridge.args(bindHigh, (short) bindMiddle,
                                                    ReflectionBridge.field(-8147280392859339832L, key).get(this),
                                                    (ApplicationTask) application -> {
            try {
              long taskKey = 36993529338441L;
              Object[] taskArgs = ReflectionBridge.args(application, client, null, taskKey ^ 0x4f8a8bb1c2baL);
              Method task = ReflectionBridge.method(-2862019912402336792L, taskKey);
              try {
                task.invoke(this, taskArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, bindLow);
          Method bind = ReflectionBridge.method(-8179590337814648502L, key);
          try {
            bind.invoke(null, bindArgs);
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
  protected final void setProcessing(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] notifyArgs = ReflectionBridge.args(key ^ 0x259506fdd5c4L, false);
      Method notify = ReflectionBridge.method(8831657140438270453L, key);
      try {
        notify.invoke(this, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected final void markReady(long key) {
    try {
      Object[] notifyArgs = ReflectionBridge.args(key ^ 0x4bd865658619L, true);
      Method notify = ReflectionBridge.method(2976095599105266216L, key);
      try {
        notify.invoke(this, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void notifyProjectChanged(long key, boolean isLoaded) {
    int flag = FeatureFlags.controlFlag();
    try {
      Object future = ReflectionBridge.field(-5811310636668743043L, key).get(this);
      Object[] getArgs = ReflectionBridge.args(10L, TimeUnit.MILLISECONDS);
      Method get = ReflectionBridge.method(-6027305865314408875L, key);
      Object result;
      try {
        result = get.invoke(future, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) result;
      if (flag == 0 && project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        if (key <= 0L) {
          return;
        }
        if (flag == 0 && application == null) {
          return;
        }
        Object[] invokeArgs = ReflectionBridge.args((Runnable) () -> {
          try {
            long runnableKey = 121148049917755L;
            try {
              if (!project.isDisposed()) {
                Object listener = ReflectionBridge.field(410719295866660621L, runnableKey).get(this);
                Object[] acceptArgs = ReflectionBridge.args(project, Boolean.valueOf(isLoaded));
                Method accept = ReflectionBridge.method(484505771843895759L, runnableKey);
                try {
                  accept.invoke(listener, acceptArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalArgumentException e) {
              throw unwrap(e);
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ModalityState.nonModal());
        Method invoke = ReflectionBridge.method(-6049745200332889496L, key);
        try {
          invoke.invoke(application, invokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable e) {
    }
  }

  @Override
  @NotNull
  public Deferred getLicenseAsync(long key) {
    try {
      long superKey = key ^ 0L;
      long asyncKey = key ^ 0x14afbc1c57e6L;
      int flag = FeatureFlags.branchFlag();
      Deferred deferred = super.getLicenseAsync(superKey);
      boolean ready;
      Object state = ReflectionBridge.field(1834424652133868626L, key).get(this);
      Object[] firstArgs = ReflectionBridge.noArgs();
      Method first = ReflectionBridge.method(1899251233345688009L, key);
      try {
        ready = (Boolean) first.invoke(state, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag != 0) {
        if (!ready) {
          return deferred;
        }
        Object current = ReflectionBridge.field(1834424652133868626L, key).get(this);
        Object[] secondArgs = ReflectionBridge.noArgs();
        Method second = ReflectionBridge.method(1865838796530816292L, key);
        try {
          ready = (Boolean) second.invoke(current, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (ready) {
        return deferred;
      }
      Object[] asyncArgs = ReflectionBridge.args(GlobalScope.INSTANCE, deferred, asyncKey,
                                                 (Function<Object, Object>) result -> {
        try {
          long callbackKey = 85218404964582L;
          int callbackFlag = FeatureFlags.branchFlag();
          if (callbackFlag == 0) {
            return result;
          }
          if (result instanceof LicensingFacade) {
            try {
              Object future = ReflectionBridge.field(-7322459648717412538L, callbackKey).get(this);
              Object[] getArgs = ReflectionBridge.noArgs();
              Method get = ReflectionBridge.method(-7281463549238959818L, callbackKey);
              Object value;
              try {
                value = get.invoke(future, getArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Project project = (Project) value;
              Application application = ApplicationManager.getApplication();
              Object[] invokeArgs = ReflectionBridge.args((Runnable) () -> {
                try {
                  long runnableKey = 48231419820551L;
                  Object listener = ReflectionBridge.field(4075509616864278800L, runnableKey).get(this);
                  Object[] acceptArgs = ReflectionBridge.args(project, (LicensingFacade) result);
                  Method accept = ReflectionBridge.method(4288845891927801075L, runnableKey);
                  try {
                    accept.invoke(listener, acceptArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, ModalityState.any());
              Method invoke = ReflectionBridge.method(-7407987396929611949L, callbackKey);
              try {
                invoke.invoke(application, invokeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable e) {
            }
          }
          return result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method async = ReflectionBridge.method(1865940707326136886L, key);
      try {
        return (Deferred) async.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void dispose(long key) {
    try {
      long releaseKey = key ^ 0x64f0d8cb2f7aL;
      long superKey = key ^ 0L;
      try {
        ReflectionBridge.field(7582328232705676074L, key).setBoolean(this, false);
        Object[] releaseArgs = ReflectionBridge.args(releaseKey,
                                                     ReflectionBridge.field(7669616874465955746L, key).get(this));
        Method release = ReflectionBridge.method(7658508817449031710L, key);
        try {
          release.invoke(null, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        super.dispose(superKey);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Throwable unwrap(Throwable e) {
    return e;
  }

  // Decrypts and caches an entry of the string table.
  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffade9) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = STRINGS[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 24; break;
        case 1: offset = 85; break;
        case 2: offset = 147; break;
        case 3: offset = 41; break;
        case 4: offset = 241; break;
        case 5: offset = 120; break;
        case 6: offset = 234; break;
        case 7: offset = 102; break;
        case 8: offset = 226; break;
        case 9: offset = 22; break;
        case 10: offset = 122; break;
        case 11: offset = 71; break;
        case 12: offset = 150; break;
        case 13: offset = 124; break;
        case 14: offset = 114; break;
        case 15: offset = 215; break;
        case 16: offset = 20; break;
        case 17: offset = 237; break;
        case 18: offset = 46; break;
        case 19: offset = 183; break;
        case 20: offset = 69; break;
        case 21: offset = 106; break;
        case 22: offset = 107; break;
        case 23: offset = 207; break;
        case 24: offset = 210; break;
        case 25: offset = 130; break;
        case 26: offset = 72; break;
        case 27: offset = 47; break;
        case 28: offset = 216; break;
        case 29: offset = 205; break;
        case 30: offset = 104; break;
        case 31: offset = 185; break;
        case 32: offset = 181; break;
        case 33: offset = 35; break;
        case 34: offset = 161; break;
        case 35: offset = 108; break;
        case 36: offset = 88; break;
        case 37: offset = 232; break;
        case 38: offset = 81; break;
        case 39: offset = 172; break;
        case 40: offset = 67; break;
        case 41: offset = 173; break;
        case 42: offset = 143; break;
        case 43: offset = 206; break;
        case 44: offset = 8; break;
        case 45: offset = 142; break;
        case 46: offset = 141; break;
        case 47: offset = 116; break;
        case 48: offset = 175; break;
        case 49: offset = 139; break;
        case 50: offset = 243; break;
        case 51: offset = 199; break;
        case 52: offset = 131; break;
        case 53: offset = 180; break;
        case 54: offset = 89; break;
        case 55: offset = 155; break;
        case 56: offset = 190; break;
        case 57: offset = 78; break;
        case 58: offset = 77; break;
        case 59: offset = 184; break;
        case 60: offset = 165; break;
        case 61: offset = 58; break;
        case 62: offset = 178; break;
        case 63: offset = 21; break;
        case 64: offset = 55; break;
        case 65: offset = 13; break;
        case 66: offset = 82; break;
        case 67: offset = 212; break;
        case 68: offset = 86; break;
        case 69: offset = 220; break;
        case 70: offset = 29; break;
        case 71: offset = 32; break;
        case 72: offset = 186; break;
        case 73: offset = 163; break;
        case 74: offset = 255; break;
        case 75: offset = 123; break;
        case 76: offset = 38; break;
        case 77: offset = 254; break;
        case 78: offset = 231; break;
        case 79: offset = 227; break;
        case 80: offset = 12; break;
        case 81: offset = 240; break;
        case 82: offset = 236; break;
        case 83: offset = 42; break;
        case 84: offset = 7; break;
        case 85: offset = 70; break;
        case 86: offset = 121; break;
        case 87: offset = 132; break;
        case 88: offset = 5; break;
        case 89: offset = 23; break;
        case 90: offset = 6; break;
        case 91: offset = 14; break;
        case 92: offset = 57; break;
        case 93: offset = 223; break;
        case 94: offset = 138; break;
        case 95: offset = 168; break;
        case 96: offset = 119; break;
        case 97: offset = 49; break;
        case 98: offset = 154; break;
        case 99: offset = 135; break;
        case 100: offset = 174; break;
        case 101: offset = 188; break;
        case 102: offset = 34; break;
        case 103: offset = 28; break;
        case 104: offset = 128; break;
        case 105: offset = 164; break;
        case 106: offset = 247; break;
        case 107: offset = 18; break;
        case 108: offset = 189; break;
        case 109: offset = 219; break;
        case 110: offset = 127; break;
        case 111: offset = 10; break;
        case 112: offset = 112; break;
        case 113: offset = 62; break;
        case 114: offset = 37; break;
        case 115: offset = 192; break;
        case 116: offset = 244; break;
        case 117: offset = 83; break;
        case 118: offset = 136; break;
        case 119: offset = 110; break;
        case 120: offset = 50; break;
        case 121: offset = 156; break;
        case 122: offset = 26; break;
        case 123: offset = 94; break;
        case 124: offset = 214; break;
        case 125: offset = 59; break;
        case 126: offset = 19; break;
        case 127: offset = 39; break;
        case 128: offset = 90; break;
        case 129: offset = 15; break;
        case 130: offset = 27; break;
        case 131: offset = 159; break;
        case 132: offset = 129; break;
        case 133: offset = 204; break;
        case 134: offset = 202; break;
        case 135: offset = 158; break;
        case 136: offset = 109; break;
        case 137: offset = 64; break;
        case 138: offset = 126; break;
        case 139: offset = 225; break;
        case 140: offset = 0; break;
        case 141: offset = 65; break;
        case 142: offset = 101; break;
        case 143: offset = 179; break;
        case 144: offset = 96; break;
        case 145: offset = 217; break;
        case 146: offset = 134; break;
        case 147: offset = 166; break;
        case 148: offset = 97; break;
        case 149: offset = 194; break;
        case 150: offset = 157; break;
        case 151: offset = 61; break;
        case 152: offset = 3; break;
        case 153: offset = 249; break;
        case 154: offset = 113; break;
        case 155: offset = 2; break;
        case 156: offset = 248; break;
        case 157: offset = 80; break;
        case 158: offset = 169; break;
        case 159: offset = 250; break;
        case 160: offset = 51; break;
        case 161: offset = 60; break;
        case 162: offset = 149; break;
        case 163: offset = 167; break;
        case 164: offset = 245; break;
        case 165: offset = 68; break;
        case 166: offset = 238; break;
        case 167: offset = 118; break;
        case 168: offset = 171; break;
        case 169: offset = 239; break;
        case 170: offset = 17; break;
        case 171: offset = 211; break;
        case 172: offset = 209; break;
        case 173: offset = 140; break;
        case 174: offset = 242; break;
        case 175: offset = 93; break;
        case 176: offset = 153; break;
        case 177: offset = 253; break;
        case 178: offset = 25; break;
        case 179: offset = 177; break;
        case 180: offset = 201; break;
        case 181: offset = 144; break;
        case 182: offset = 224; break;
        case 183: offset = 213; break;
        case 184: offset = 228; break;
        case 185: offset = 100; break;
        case 186: offset = 252; break;
        case 187: offset = 246; break;
        case 188: offset = 221; break;
        case 189: offset = 30; break;
        case 190: offset = 92; break;
        case 191: offset = 230; break;
        case 192: offset = 11; break;
        case 193: offset = 98; break;
        case 194: offset = 52; break;
        case 195: offset = 56; break;
        case 196: offset = 9; break;
        case 197: offset = 251; break;
        case 198: offset = 170; break;
        case 199: offset = 66; break;
        case 200: offset = 182; break;
        case 201: offset = 105; break;
        case 202: offset = 137; break;
        case 203: offset = 191; break;
        case 204: offset = 76; break;
        case 205: offset = 99; break;
        case 206: offset = 148; break;
        case 207: offset = 63; break;
        case 208: offset = 48; break;
        case 209: offset = 160; break;
        case 210: offset = 91; break;
        case 211: offset = 229; break;
        case 212: offset = 40; break;
        case 213: offset = 208; break;
        case 214: offset = 145; break;
        case 215: offset = 162; break;
        case 216: offset = 43; break;
        case 217: offset = 233; break;
        case 218: offset = 195; break;
        case 219: offset = 74; break;
        case 220: offset = 75; break;
        case 221: offset = 84; break;
        case 222: offset = 16; break;
        case 223: offset = 115; break;
        case 224: offset = 176; break;
        case 225: offset = 133; break;
        case 226: offset = 31; break;
        case 227: offset = 197; break;
        case 228: offset = 87; break;
        case 229: offset = 79; break;
        case 230: offset = 95; break;
        case 231: offset = 125; break;
        case 232: offset = 103; break;
        case 233: offset = 146; break;
        case 234: offset = 187; break;
        case 235: offset = 111; break;
        case 236: offset = 44; break;
        case 237: offset = 218; break;
        case 238: offset = 117; break;
        case 239: offset = 193; break;
        case 240: offset = 200; break;
        case 241: offset = 222; break;
        case 242: offset = 33; break;
        case 243: offset = 235; break;
        case 244: offset = 196; break;
        case 245: offset = 1; break;
        case 246: offset = 4; break;
        case 247: offset = 151; break;
        case 248: offset = 54; break;
        case 249: offset = 152; break;
        case 250: offset = 36; break;
        case 251: offset = 198; break;
        case 252: offset = 53; break;
        case 253: offset = 203; break;
        case 254: offset = 45; break;
        default: offset = 73; break;
      }
      int mixed;
      int low = ((mixed = seed ^ key) & 0xff) - offset;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - offset;
      if (high < 0) {
        high += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char ch = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (ch ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[pos]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
