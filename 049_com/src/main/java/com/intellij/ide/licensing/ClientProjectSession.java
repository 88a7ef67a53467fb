package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ClientProject;
import com.intellij.ide.licensing.Handler;
import com.intellij.ide.licensing.LicenseListener;
import com.intellij.ide.licensing.LicenseSession;
import com.intellij.ide.licensing.LicenseSettings;
import com.intellij.ide.licensing.ParticipantSnapshot;
import com.intellij.ide.guest.session.ClientHandler;
import com.intellij.ide.licensing.handler.TransportDescriptor;
import com.intellij.ide.licensing.support.ApplicationTask;
import com.intellij.ide.licensing.support.DelegatingSettings;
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

import com.jetbrains.codeWithMe.model.ReflectiveClock;

/**
 * Session of a client project. Fields and methods are reached through {@link ReflectiveClock}
 * with encoded member keys derived from the {@code key} arguments.
 */
public class ClientProjectSession extends BaseSession {
  private final ParticipantSnapshot state;
  private final LicenseSession connection;
  private final LicenseSettings transport;
  private final BiConsumer<? super Project, Boolean> projectListener;
  private final BiConsumer<? super Project, ? super LicensingFacade> licenseListener;
  private final Future<? extends Project> projectFuture;
  private final ClientProject host;
  private final String hostName;
  private final File cacheFile;
  private final Collection<ClientHandler> handlers;
  private final String clientId;
  private volatile boolean initialized;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] delta = new String[12];
    int count = 0;
    String temp = "";
    int len = "".length();
    char c = '\u0015';
    int index = -1;
    outer:
    while (true) {
      int k = 123;
      index++;
      String encoded = temp.substring(index, index + c);
      int a = -1;
      while (true) {
        int b = a;
        int i = a;
        char[] arr = encoded.toCharArray();
        int l = arr.length;
        int j = 0;
        int limit = l;
        char[] charArr = arr;
        int xorSeed = k;
        int checkEnd;
        if (l <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int limitCopy = limit;
            char[] bufferCopy = charArr;
            int seedCopy = xorSeed;
            limit = limitCopy;
            if (limitCopy <= j) {
              String decoded = new String(charArr).intern();
              int limitSnapshot = limit;
              switch (b) {
                case 0:
                  delta[count++] = decoded;
                  if ((index += c) < len) {
                    c = temp.charAt(index);
                    break;
                  }
                  encodedStrings = delta;
                  decodedStrings = new String[12];
                  break outer;
                default:
                  delta[count++] = decoded;
                  if ((index += c) < len) {
                    c = temp.charAt(index);
                    continue outer;
                  }
                  temp = "";
                  len = "".length();
                  c = '\u0006';
                  index = -1;
                  break;
              }
              k = 82;
              index++;
              encoded = temp.substring(index, index + c);
              a = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int mixSeed = xorSeed;
          char[] work = charArr;
          int at = j;
          while (true) {
            char[] target = work;
            int position = at;
            int mix = mixSeed;
            char ch = work[at];
            int salt;
            switch (j % 7) {
              case 0:
                salt = 123;
                break;
              case 1:
                salt = 20;
                break;
              case 2:
                salt = 91;
                break;
              case 3:
                salt = 66;
                break;
              case 4:
                salt = 125;
                break;
              case 5:
                salt = 98;
                break;
              default:
                salt = 96;
                break;
            }
            target[position] = (char) (ch ^ (mix ^ salt));
            j++;
            if (xorSeed != 0) {
              checkEnd = 1;
              break;
            }
            mixSeed = xorSeed;
            work = charArr;
            at = xorSeed;
          }
        }
      }
    }
  }

  public ClientProjectSession(final ClientProject host, final int id, final String hostname, final Collection handlers,
                              final long key, final SessionContext context, final String clientId, final Future future,
                              final BiConsumer projectListener, @NotNull final BiConsumer licenseListener,
                              @NotNull final File cache) {
    super((char) (int) ((key ^ 0x6566eb695caL) >>> 48), (char) (int) ((key ^ 0x6566eb695caL) << 16 >>> 48),
        new LazySupplier(() -> null), (int) ((key ^ 0x6566eb695caL) << 32 >>> 32), context);
    long connectionKey = key ^ 0x5d0cd4287025L;
    long stateKey = key ^ 0x5da88e0c2d81L;
    long nameKey = key ^ 0x6610b97fd96cL;
    long descriptorKey = key ^ 0x6ab833c1ea3fL;
    int descriptorHi = (int) (descriptorKey >>> 48);
    int descriptorMid = (int) (descriptorKey << 16 >>> 48);
    int descriptorLo = (int) (descriptorKey << 32 >>> 32);
    long transportKey = key ^ 0x5a4f21abec19L;
    try {
      ReflectiveClock.field(-56095484341264002L, key).setBoolean(this, true);
      this.host = host;
      this.clientId = clientId;
      Object[] copyArgs = ReflectiveClock.args(handlers);
      Method copyMethod = ReflectiveClock.method(-55647678608044955L, key);
      Collection handlerCopy;
      try {
        handlerCopy = (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.handlers = handlerCopy;
      this.projectFuture = future;
      this.hostName = hostname;
      this.cacheFile = cache;
      this.connection = new ConnectionHandler(host, connectionKey, hostname, id);
      this.state = new ParticipantSnapshot(stateKey, host);
      Object[] nameArgs = ReflectiveClock.args(nameKey);
      Method nameMethod = ReflectiveClock.method(-58224507159377638L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(host, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.transport = new DelegatingSettings(new TransportDescriptor((char) descriptorHi, (char) descriptorMid, name, descriptorLo),
          transportKey);
      this.projectListener = projectListener;
      this.licenseListener = licenseListener;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected boolean isInitialized(long key) {
    try {
      return ReflectiveClock.field(-5802984833713196751L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public LicenseSettings getTransport(long key) {
    try {
      return (LicenseSettings) ReflectiveClock.field(5527533832978231588L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public ParticipantSnapshot getState(long key) {
    try {
      try {
        ParticipantSnapshot snapshot = (ParticipantSnapshot) ReflectiveClock.field(-1387717675306779994L, key).get(this);
        return snapshot;
      } catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String getSessionId(long key) {
    try {
      Object[] idArgs = ReflectiveClock.args(decode(1585815930 - (char) -27306, 1585815930 - 14662, (int) key),
          key ^ 0x6dac01b662f5L,
          new Object[]{});
      Method idMethod = ReflectiveClock.method(-7221862624559203784L, key);
      try {
        return (String) idMethod.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public LicenseSession getConnection(long key) {
    try {
      return (LicenseSession) ReflectiveClock.field(-3746921282894903262L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void attachHandler(@NotNull long key, @NotNull LicenseListener listener) {
    try {
      long entryKey = key ^ 0x1f2c626d8ff8L;
      long reportKey = key ^ 0x5e65264feeabL;
      long collectKey = key ^ 0x2b08e3eefa82L;
      long notifyKey = key ^ 0x67358f0ad8c1L;
      long delayKey = key ^ 0x2826affc3edeL;
      int delayHi = (int) (delayKey >>> 48);
      int delayMid = (int) (delayKey << 16 >>> 48);
      int delayLo = (int) (delayKey << 32 >>> 32);
      long scheduleKey = key ^ 0x36876b530912L;
      long hostKey = key ^ 0x429aea1e1093L;
      int hostHi = (int) (hostKey >>> 48);
      int hostMid = (int) (hostKey << 16 >>> 48);
      int hostLo = (int) (hostKey << 32 >>> 32);
      long invokeKey = key ^ 0x211a29f2c942L;
      String guard = Environment.current();
      Object handlerSource = ReflectiveClock.field(706414418319712866L, key).get(this);
      Object[] iteratorArgs = ReflectiveClock.noArgs();
      Method iteratorMethod = ReflectiveClock.method(706248283942480730L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(handlerSource, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectiveClock.noArgs();
        Method hasNextMethod = ReflectiveClock.method(705379304491129450L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object result;
        InvocationTargetException failure;
        gathered: {
          reported: {
            listened: {
              if (hasNext) {
                Object[] nextArgs = ReflectiveClock.noArgs();
                Method nextMethod = ReflectiveClock.method(705496574571290608L, key);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                ClientHandler handler = (ClientHandler) next;
                try {
                  Object snapshot = ReflectiveClock.field(706487629979101791L, key).get(this);
                  Object[] addArgs = ReflectiveClock.args(new EntryHandler(this, entryKey, handler,
                      (String) ReflectiveClock.field(705948873315591919L, key).get(this),
                      (File) ReflectiveClock.field(706059359891159704L, key).get(this)));
                  Method addMethod = ReflectiveClock.method(707128867044514348L, key);
                  try {
                    addMethod.invoke(snapshot, addArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  result = guard;
                  if (key < 0L) {
                    break gathered;
                  }
                  if (result != null) {
                    break reported;
                  }
                  if (guard == null) {
                    continue;
                  }
                } catch (IllegalArgumentException e) {
                  throw wrapException(e);
                }
                if (key < 0L) {
                  break listened;
                }
              }
              try {
                Object[] listenerArgs = ReflectiveClock.noArgs();
                Method listenerMethod = ReflectiveClock.method(706127434707963286L, key);
                try {
                  listenerMethod.invoke(listener, listenerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable listenerError) {
                Object[] reporterArgs = ReflectiveClock.noArgs();
                Method reporterMethod = ReflectiveClock.method(705591053898160034L, key);
                Object reporter;
                try {
                  reporter = reporterMethod.invoke(null, reporterArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reportArgs = ReflectiveClock.args(reporter, reportKey);
                Method reportMethod = ReflectiveClock.method(706150498970305310L, key);
                try {
                  reportMethod.invoke(this, reportArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] collectArgs = ReflectiveClock.args(true, null, collectKey);
                Method collectMethod = ReflectiveClock.method(706791034155709581L, key);
                Collection pending;
                try {
                  pending = (Collection) collectMethod.invoke(this, collectArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                errorDone: {
                  Object errorValue;
                  InvocationTargetException errorInvoke;
                  errorResolved: {
                    errorEntry: {
                      IllegalArgumentException errorCause;
                      errorSchedule: {
                        IllegalArgumentException errorWrapped;
                        errorWrap: {
                          try {
                            ReflectiveClock.field(705575349163492418L, key).setBoolean(this, true);
                            errorValue = pending;
                            if (key < 0L) {
                              break errorResolved;
                            }
                            if (guard != null) {
                              break errorEntry;
                            }
                            Object[] emptyArgs = ReflectiveClock.noArgs();
                            Method emptyMethod = ReflectiveClock.method(706896568894288247L, key);
                            Object emptyTarget = errorValue;
                            boolean empty;
                            try {
                              empty = (Boolean) emptyMethod.invoke(emptyTarget, emptyArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (!empty) {
                              break errorSchedule;
                            }
                          } catch (IllegalArgumentException e) {
                            try {
                              throw wrapException(e);
                            } catch (IllegalArgumentException wrapped) {
                              errorWrapped = wrapped;
                              break errorWrap;
                            }
                          }
                          try {
                            try {
                              Object[] notifyArgs = ReflectiveClock.args(notifyKey,
                                  ReflectiveClock.field(706984931104401666L, key).get(null));
                              Method notifyMethod = ReflectiveClock.method(707048433342612131L, key);
                              try {
                                notifyMethod.invoke(this, notifyArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              if (guard != null) {
                                break errorSchedule;
                              }
                              break errorDone;
                            } catch (IllegalArgumentException e) {
                              errorWrapped = e;
                            }
                          } catch (IllegalArgumentException e) {
                            errorCause = e;
                            throw wrapException(errorCause);
                          }
                        }
                        try {
                          throw wrapException(errorWrapped);
                        } catch (IllegalArgumentException e) {
                          errorCause = e;
                          throw wrapException(errorCause);
                        }
                      }
                      try {
                        Object scheduler = ReflectiveClock.field(706551189660412335L, key).get(this);
                        Object[] delayArgs = ReflectiveClock.args((char) delayHi, (char) delayMid, delayLo);
                        Method delayMethod = ReflectiveClock.method(706585286821282892L, key);
                        long delay;
                        try {
                          delay = (Long) delayMethod.invoke(null, delayArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // delay is clamped to 5 seconds .. 15 minutes
                        Object[] scheduleArgs = ReflectiveClock.args(Math.min(Math.max(5000L, delay), 900000L), this,
                            scheduleKey);
                        Method scheduleMethod = ReflectiveClock.method(706687673060876862L, key);
                        try {
                          scheduleMethod.invoke(scheduler, scheduleArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] entriesArgs = ReflectiveClock.noArgs();
                        Method entriesMethod = ReflectiveClock.method(706248283942480730L, key);
                        Object entries;
                        try {
                          entries = entriesMethod.invoke(pending, entriesArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] firstArgs = ReflectiveClock.noArgs();
                        Method firstMethod = ReflectiveClock.method(705496574571290608L, key);
                        try {
                          errorValue = (Object) firstMethod.invoke(entries, firstArgs);
                          break errorEntry;
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      } catch (IllegalArgumentException e) {
                        errorCause = e;
                      }
                      throw wrapException(errorCause);
                    }
                    EntryHandler entry = (EntryHandler) errorValue;
                    Object[] hostArgs = ReflectiveClock.args((char) hostHi, (char) hostMid, hostLo);
                    Method hostMethod = ReflectiveClock.method(706782324201841320L, key);
                    try {
                      errorValue = hostMethod.invoke(entry, hostArgs);
                    } catch (InvocationTargetException e) {
                      errorInvoke = e;
                      throw errorInvoke.getTargetException();
                    }
                  }
                  ClientProject entryHost;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    entryHost = (ClientProject) errorValue;
                  } catch (InvocationTargetException e) {
                    errorInvoke = e;
                    throw errorInvoke.getTargetException();
                  }
                  Object[] invokeArgs = ReflectiveClock.args(ReflectiveClock.field(702862673615309473L,
                      key).get(this), (ApplicationTask) application -> {
                    try {
                      long taskKey = 127842463663359L;
                      Object[] taskArgs = ReflectiveClock.args(application, entryHost, null,
                          taskKey ^ 0xc208a24b682L);
                      Method taskMethod = ReflectiveClock.method(5035857952828570168L,
                          taskKey);
                      try {
                        taskMethod.invoke(this, taskArgs);
                        return;
                      } catch (InvocationTargetException taskError) {
                        throw taskError.getTargetException();
                      }
                    } catch (Throwable taskThrown) {
                      throw rethrow(taskThrown);
                    }
                  }, invokeKey);
                  Method invokeMethod = ReflectiveClock.method(702913807655954833L, key);
                  try {
                    invokeMethod.invoke(null, invokeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                throw listenerError;
              }
            }
            Object[] reporterArgs = ReflectiveClock.noArgs();
            Method reporterMethod = ReflectiveClock.method(705591053898160034L, key);
            Object reporter;
            try {
              reporter = reporterMethod.invoke(null, reporterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reportArgs = ReflectiveClock.args(reporter, reportKey);
            Method reportMethod = ReflectiveClock.method(706150498970305310L, key);
            try {
              reportMethod.invoke(this, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] collectArgs = ReflectiveClock.args(true, null, collectKey);
          Method collectMethod = ReflectiveClock.method(706791034155709581L, key);
          try {
            result = collectMethod.invoke(this, collectArgs);
          } catch (InvocationTargetException e) {
            failure = e;
            throw failure.getTargetException();
          }
        }
        Collection pending;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          pending = (Collection) result;
        } catch (InvocationTargetException e) {
          failure = e;
          throw failure.getTargetException();
        }
        Object resolved;
        InvocationTargetException resolveFailure;
        resolve: {
          firstEntry: {
            IllegalArgumentException scheduleError;
            scheduleFailed: {
              schedule: {
                IllegalArgumentException wrapError;
                try {
                  ReflectiveClock.field(705575349163492418L, key).setBoolean(this, true);
                  resolved = pending;
                  if (key < 0L) {
                    break resolve;
                  }
                  if (guard != null) {
                    break firstEntry;
                  }
                  try {
                    Object[] emptyArgs = ReflectiveClock.noArgs();
                    Method emptyMethod = ReflectiveClock.method(706896568894288247L, key);
                    Object emptyTarget = resolved;
                    boolean empty;
                    try {
                      empty = (Boolean) emptyMethod.invoke(emptyTarget, emptyArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (empty) {
                      try {
                        Object[] notifyArgs = ReflectiveClock.args(notifyKey,
                            ReflectiveClock.field(706984931104401666L, key)
                                .get(null));
                        Method notifyMethod = ReflectiveClock.method(707048433342612131L,
                            key);
                        try {
                          notifyMethod.invoke(this, notifyArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (guard == null) {
                          return;
                        }
                      } catch (IllegalArgumentException e) {
                        scheduleError = e;
                        break scheduleFailed;
                      }
                    }
                    break schedule;
                  } catch (IllegalArgumentException e) {
                    wrapError = e;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw wrapException(e);
                  } catch (IllegalArgumentException wrapped) {
                    wrapError = wrapped;
                  }
                }
                try {
                  throw wrapException(wrapError);
                } catch (IllegalArgumentException e) {
                  scheduleError = e;
                  break scheduleFailed;
                }
              }
              try {
                Object scheduler = ReflectiveClock.field(706551189660412335L, key).get(this);
                Object[] delayArgs = ReflectiveClock.args((char) delayHi, (char) delayMid, delayLo);
                Method delayMethod = ReflectiveClock.method(706585286821282892L, key);
                long delay;
                try {
                  delay = (Long) delayMethod.invoke(null, delayArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] scheduleArgs = ReflectiveClock.args(Math.min(Math.max(5000L, delay),
                    900000L), this, scheduleKey);
                Method scheduleMethod = ReflectiveClock.method(706687673060876862L, key);
                try {
                  scheduleMethod.invoke(scheduler, scheduleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] entriesArgs = ReflectiveClock.noArgs();
                Method entriesMethod = ReflectiveClock.method(706248283942480730L, key);
                Object entries;
                try {
                  entries = entriesMethod.invoke(pending, entriesArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] firstArgs = ReflectiveClock.noArgs();
                Method firstMethod = ReflectiveClock.method(705496574571290608L, key);
                try {
                  resolved = (Object) firstMethod.invoke(entries, firstArgs);
                  break firstEntry;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                scheduleError = e;
              }
            }
            throw wrapException(scheduleError);
          }
          EntryHandler entry = (EntryHandler) resolved;
          Object[] hostArgs = ReflectiveClock.args((char) hostHi, (char) hostMid, hostLo);
          Method hostMethod = ReflectiveClock.method(706782324201841320L, key);
          try {
            resolved = hostMethod.invoke(entry, hostArgs);
          } catch (InvocationTargetException e) {
            resolveFailure = e;
            throw resolveFailure.getTargetException();
          }
        }
        ClientProject entryHost;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          entryHost = (ClientProject) resolved;
        } catch (InvocationTargetException e) {
          resolveFailure = e;
          throw resolveFailure.getTargetException();
        }
        Object[] invokeArgs = ReflectiveClock.args(ReflectiveClock.field(702862673615309473L,
            key).get(this), (ApplicationTask) application -> {
          try {
            long taskKey = 127842463663359L;
            Object[] taskArgs = ReflectiveClock.args(application, entryHost, null, taskKey ^ 0xc208a24b682L);
            Method taskMethod = ReflectiveClock.method(5035857952828570168L, taskKey);
            try {
              taskMethod.invoke(this, taskArgs);
              return;
            } catch (InvocationTargetException taskError) {
              throw taskError.getTargetException();
            }
          } catch (Throwable taskThrown) {
            throw rethrow(taskThrown);
          }
        }, invokeKey);
        Method invokeMethod = ReflectiveClock.method(702913807655954833L, key);
        try {
          invokeMethod.invoke(null, invokeArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected final void deactivate(long key) {
    try {
      Object[] notifyArgs = ReflectiveClock.args(false, key ^ 0x6a22eda3787dL);
      Method notifyMethod = ReflectiveClock.method(4877180163400966635L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected final void initialize(char subject, char predicate, int object) {
    try {
      long key = (long) subject << 48 | (long) predicate << 48 >>> 16 | (long) object << 32 >>> 32;
      Object[] notifyArgs = ReflectiveClock.args(true, key ^ 0x4f4aae2435afL);
      Method notifyMethod = ReflectiveClock.method(1044022492494031929L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void notifyProjectReady(boolean readyState, long key) {
    String guard = Environment.current();
    try {
      Object future = ReflectiveClock.field(4311939554074753207L, key).get(this);
      Object[] getArgs = ReflectiveClock.args(10L, TimeUnit.MILLISECONDS);
      Method getMethod = ReflectiveClock.method(4311542809177277326L, key);
      Object value;
      try {
        value = getMethod.invoke(future, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project activeProject = (Project) value;
      Project current;
      try {
        current = activeProject;
        if (guard == null) {
          if (current == null) {
            return;
          }
          current = activeProject;
        }
      } catch (Throwable e) {
        throw wrapException(e);
      }
      if (!current.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Application target;
        try {
          target = application;
          if (key < 0L) {
            return;
          }
          if (guard == null) {
            if (target == null) {
              return;
            }
            target = application;
          }
        } catch (Throwable e) {
          throw wrapException(e);
        }
        Object[] laterArgs = ReflectiveClock.args((Runnable) () -> {
          try {
            long listenerKey = 21084267498673L;
            try {
              if (!activeProject.isDisposed()) {
                Object consumer = ReflectiveClock.field(5596493080711084045L, listenerKey).get(this);
                Object[] acceptArgs = ReflectiveClock.args(activeProject, Boolean.valueOf(readyState));
                Method acceptMethod = ReflectiveClock.method(5596343322283404137L, listenerKey);
                try {
                  acceptMethod.invoke(consumer, acceptArgs);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              return;
            } catch (IllegalArgumentException e1) {
              throw wrapException(e1);
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ModalityState.nonModal());
        Method laterMethod = ReflectiveClock.method(4311457256023499607L, key);
        Application receiver = target;
        try {
          laterMethod.invoke(receiver, laterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable e) {}
  }

  @Override
  @NotNull
  public Deferred fetchLicenseAsync(long key) {
    try {
      long superKey = key ^ 0L;
      long asyncKey = key ^ 0x203358b50688L;
      String guard = Environment.current();
      Deferred future = super.fetchLicenseAsync(superKey);
      String guardCopy = guard;
      IllegalArgumentException failure;
      IllegalArgumentException wrapped;
      failed: {
        plain: {
          boolean ready;
          checked: {
            IllegalArgumentException checkError;
            try {
              Object snapshot = ReflectiveClock.field(-3712934338256826599L, key).get(this);
              Object[] firstArgs = ReflectiveClock.noArgs();
              Method firstMethod = ReflectiveClock.method(-3712377935842751486L, key);
              try {
                ready = (Boolean) firstMethod.invoke(snapshot, firstArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (guardCopy != null) {
                break checked;
              }
              if (!ready) {
                break plain;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw wrapException(e);
              } catch (IllegalArgumentException inner) {
                checkError = inner;
                throw wrapException(checkError);
              }
            }
            try {
              Object snapshot = ReflectiveClock.field(-3712934338256826599L, key).get(this);
              Object[] secondArgs = ReflectiveClock.noArgs();
              Method secondMethod = ReflectiveClock.method(-3711748039733281343L, key);
              try {
                ready = (Boolean) secondMethod.invoke(snapshot, secondArgs);
                break checked;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException e) {
              checkError = e;
            }
            throw wrapException(checkError);
          }
          try {
            if (ready) {
              break plain;
            }
          } catch (IllegalArgumentException e) {
            failure = e;
            break failed;
          }
          try {
            Object[] asyncArgs = ReflectiveClock.args(GlobalScope.INSTANCE, future,
                (Function<Object, Object>) value -> {
              try {
                long lambdaKey = 22912891930534L;
                String lambdaGuard = Environment.current();
                Object outcome;
                apply: {
                  try {
                    outcome = value;
                    if (lambdaGuard != null) {
                      return outcome;
                    }
                    if (!(outcome instanceof LicensingFacade)) {
                      break apply;
                    }
                  } catch (Throwable e) {
                    throw wrapException(e);
                  }
                  try {
                    Object projectSource = ReflectiveClock.field(-4125802779366980130L, lambdaKey)
                        .get(this);
                    Object[] getArgs = ReflectiveClock.noArgs();
                    Method getMethod = ReflectiveClock.method(-4126162624384034365L, lambdaKey);
                    Object resolvedProject;
                    try {
                      resolvedProject = getMethod.invoke(projectSource, getArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Project project = (Project) resolvedProject;
                    Application application = ApplicationManager.getApplication();
                    Object[] laterArgs = ReflectiveClock.args((Runnable) () -> {
                      try {
                        long listenerKey = 122042534612956L;
                        Object consumer = ReflectiveClock.field(5676569514042763745L, listenerKey)
                            .get(this);
                        Object[] acceptArgs = ReflectiveClock.args(project,
                            (LicensingFacade) value);
                        Method acceptMethod = ReflectiveClock.method(5676586445964240900L,
                            listenerKey);
                        try {
                          acceptMethod.invoke(consumer, acceptArgs);
                          return;
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      } catch (Throwable thrown) {
                        throw rethrow(thrown);
                      }
                    }, ModalityState.any());
                    Method laterMethod = ReflectiveClock.method(-4126285038627561922L, lambdaKey);
                    try {
                      laterMethod.invoke(application, laterArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable e) {}
                }
                outcome = value;
                return outcome;
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }, asyncKey);
            Method asyncMethod = ReflectiveClock.method(-3711714579580269556L, key);
            Deferred result;
            try {
              result = (Deferred) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return result;
          } catch (IllegalArgumentException e) {
            throw wrapException(e);
          }
        }
        return future;
      }
      try {
        throw wrapException(failure);
      } catch (IllegalArgumentException e) {
        wrapped = e;
      }
      throw wrapException(wrapped);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void release(long key) {
    try {
      long entryKey = key ^ 0x2d88f411a4e7L;
      int entryHi = (int) (entryKey >>> 48);
      int entryMid = (int) (entryKey << 16 >>> 48);
      int entryLo = (int) (entryKey << 32 >>> 32);
      long disposeKey = key ^ 0x322837d1afc2L;
      long superKey = key ^ 0L;
      String guard = Environment.current();
      try {
        ReflectiveClock.field(4080524386963105510L, key).setBoolean(this, false);
        Object source = ReflectiveClock.field(4083904732681116478L, key).get(this);
        Object[] iteratorArgs = ReflectiveClock.noArgs();
        Method iteratorMethod = ReflectiveClock.method(4080404077577783847L, key);
        Iterator iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(source, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        entries:
        while (true) {
          Object[] hasNextArgs = ReflectiveClock.noArgs();
          Method hasNextMethod = ReflectiveClock.method(4083359460225526539L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            break;
          }
          Object[] nextArgs = ReflectiveClock.noArgs();
          Method nextMethod = ReflectiveClock.method(4083478517532176017L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          group:
          while (true) {
            HandlerEntry entry = (HandlerEntry) next;
            Object collection = guard;
            if (key >= 0L) {
              if (collection != null) {
                return;
              }
              Object[] listArgs = ReflectiveClock.args((char) entryHi, (char) entryMid, entryLo);
              Method listMethod = ReflectiveClock.method(4080568984485884843L, key);
              try {
                collection = listMethod.invoke(entry, listArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] handlerIteratorArgs = ReflectiveClock.noArgs();
            Method handlerIteratorMethod = ReflectiveClock.method(4083667981593008699L, key);
            Object iterable = collection;
            Iterator handlerIterator;
            try {
              handlerIterator = (Iterator) handlerIteratorMethod.invoke(iterable, handlerIteratorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            while (true) {
              Object[] handlerHasNextArgs = ReflectiveClock.noArgs();
              Method handlerHasNextMethod = ReflectiveClock.method(4083359460225526539L, key);
              boolean handlerHasNext;
              try {
                handlerHasNext = (Boolean) handlerHasNextMethod.invoke(handlerIterator, handlerHasNextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object item = null;
              int exhausted;
              if (handlerHasNext) {
                Object[] handlerNextArgs = ReflectiveClock.noArgs();
                Method handlerNextMethod = ReflectiveClock.method(4083478517532176017L, key);
                try {
                  item = handlerNextMethod.invoke(handlerIterator, handlerNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                exhausted = 0;
              } else {
                exhausted = 1;
              }
              while (true) {
                if (exhausted == 0) {
                  Handler handler = (Handler) item;
                  Object[] disposeArgs = ReflectiveClock.args(disposeKey);
                  Method disposeMethod = ReflectiveClock.method(4080644183385463622L, key);
                  try {
                    disposeMethod.invoke(handler, disposeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (guard == null) {
                    next = guard;
                    if (key >= 0L) {
                      if (next != null) {
                        exhausted = 1;
                        continue;
                      }
                      break;
                    }
                    continue group;
                  }
                  continue entries;
                }
                item = guard;
                if (key > 0L) {
                  if (item != null) {
                    break group;
                  }
                  continue entries;
                }
                exhausted = 0;
              }
            }
          }
          break;
        }
      } catch (Throwable e) {
        super.release(superKey);
        throw e;
      }
      super.release(superKey);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Throwable wrapException(Throwable $this$wrapException) {
    return $this$wrapException;
  }

  // Decrypts an entry of the string table once and caches it.
  private static String decode(int offset, int mask, int value) {
    int token = (offset ^ value ^ 0xffff96fb) & 0xffff;
    if (decodedStrings[token] == null) {
      char[] seeds = encodedStrings[token].toCharArray();
      int key;
      switch (seeds[0] & 0xff) {
        case 0:
          key = 205;
          break;
        case 1:
          key = 171;
          break;
        case 2:
          key = 179;
          break;
        case 3:
          key = 184;
          break;
        case 4:
          key = 249;
          break;
        case 5:
          key = 77;
          break;
        case 6:
          key = 113;
          break;
        case 7:
          key = 97;
          break;
        case 8:
          key = 21;
          break;
        case 9:
          key = 227;
          break;
        case 10:
          key = 14;
          break;
        case 11:
          key = 128;
          break;
        case 12:
          key = 35;
          break;
        case 13:
          key = 214;
          break;
        case 14:
          key = 206;
          break;
        case 15:
          key = 236;
          break;
        case 16:
          key = 57;
          break;
        case 17:
          key = 223;
          break;
        case 18:
          key = 119;
          break;
        case 19:
          key = 117;
          break;
        case 20:
          key = 151;
          break;
        case 21:
          key = 155;
          break;
        case 22:
          key = 221;
          break;
        case 23:
          key = 238;
          break;
        case 24:
          key = 116;
          break;
        case 25:
          key = 152;
          break;
        case 26:
          key = 32;
          break;
        case 27:
          key = 80;
          break;
        case 28:
          key = 230;
          break;
        case 29:
          key = 144;
          break;
        case 30:
          key = 76;
          break;
        case 31:
          key = 96;
          break;
        case 32:
          key = 81;
          break;
        case 33:
          key = 173;
          break;
        case 34:
          key = 41;
          break;
        case 35:
          key = 7;
          break;
        case 36:
          key = 72;
          break;
        case 37:
          key = 99;
          break;
        case 38:
          key = 0;
          break;
        case 39:
          key = 139;
          break;
        case 40:
          key = 19;
          break;
        case 41:
          key = 162;
          break;
        case 42:
          key = 245;
          break;
        case 43:
          key = 6;
          break;
        case 44:
          key = 181;
          break;
        case 45:
          key = 203;
          break;
        case 46:
          key = 149;
          break;
        case 47:
          key = 226;
          break;
        case 48:
          key = 209;
          break;
        case 49:
          key = 83;
          break;
        case 50:
          key = 165;
          break;
        case 51:
          key = 124;
          break;
        case 52:
          key = 208;
          break;
        case 53:
          key = 215;
          break;
        case 54:
          key = 3;
          break;
        case 55:
          key = 112;
          break;
        case 56:
          key = 48;
          break;
        case 57:
          key = 193;
          break;
        case 58:
          key = 218;
          break;
        case 59:
          key = 89;
          break;
        case 60:
          key = 8;
          break;
        case 61:
          key = 120;
          break;
        case 62:
          key = 233;
          break;
        case 63:
          key = 134;
          break;
        case 64:
          key = 222;
          break;
        case 65:
          key = 234;
          break;
        case 66:
          key = 228;
          break;
        case 67:
          key = 232;
          break;
        case 68:
          key = 154;
          break;
        case 69:
          key = 142;
          break;
        case 70:
          key = 211;
          break;
        case 71:
          key = 137;
          break;
        case 72:
          key = 28;
          break;
        case 73:
          key = 104;
          break;
        case 74:
          key = 49;
          break;
        case 75:
          key = 85;
          break;
        case 76:
          key = 118;
          break;
        case 77:
          key = 166;
          break;
        case 78:
          key = 78;
          break;
        case 79:
          key = 110;
          break;
        case 80:
          key = 156;
          break;
        case 81:
          key = 170;
          break;
        case 82:
          key = 47;
          break;
        case 83:
          key = 250;
          break;
        case 84:
          key = 105;
          break;
        case 85:
          key = 242;
          break;
        case 86:
          key = 90;
          break;
        case 87:
          key = 197;
          break;
        case 88:
          key = 169;
          break;
        case 89:
          key = 202;
          break;
        case 90:
          key = 163;
          break;
        case 91:
          key = 67;
          break;
        case 92:
          key = 64;
          break;
        case 93:
          key = 26;
          break;
        case 94:
          key = 143;
          break;
        case 95:
          key = 82;
          break;
        case 96:
          key = 213;
          break;
        case 97:
          key = 153;
          break;
        case 98:
          key = 198;
          break;
        case 99:
          key = 91;
          break;
        case 100:
          key = 147;
          break;
        case 101:
          key = 196;
          break;
        case 102:
          key = 43;
          break;
        case 103:
          key = 158;
          break;
        case 104:
          key = 24;
          break;
        case 105:
          key = 50;
          break;
        case 106:
          key = 140;
          break;
        case 107:
          key = 37;
          break;
        case 108:
          key = 33;
          break;
        case 109:
          key = 70;
          break;
        case 110:
          key = 55;
          break;
        case 111:
          key = 254;
          break;
        case 112:
          key = 103;
          break;
        case 113:
          key = 225;
          break;
        case 114:
          key = 68;
          break;
        case 115:
          key = 129;
          break;
        case 116:
          key = 92;
          break;
        case 117:
          key = 17;
          break;
        case 118:
          key = 88;
          break;
        case 119:
          key = 191;
          break;
        case 120:
          key = 192;
          break;
        case 121:
          key = 53;
          break;
        case 122:
          key = 178;
          break;
        case 123:
          key = 175;
          break;
        case 124:
          key = 177;
          break;
        case 125:
          key = 18;
          break;
        case 126:
          key = 125;
          break;
        case 127:
          key = 185;
          break;
        case 128:
          key = 34;
          break;
        case 129:
          key = 93;
          break;
        case 130:
          key = 102;
          break;
        case 131:
          key = 86;
          break;
        case 132:
          key = 101;
          break;
        case 133:
          key = 30;
          break;
        case 134:
          key = 229;
          break;
        case 135:
          key = 74;
          break;
        case 136:
          key = 100;
          break;
        case 137:
          key = 194;
          break;
        case 138:
          key = 219;
          break;
        case 139:
          key = 146;
          break;
        case 140:
          key = 20;
          break;
        case 141:
          key = 189;
          break;
        case 142:
          key = 141;
          break;
        case 143:
          key = 160;
          break;
        case 144:
          key = 145;
          break;
        case 145:
          key = 135;
          break;
        case 146:
          key = 95;
          break;
        case 147:
          key = 187;
          break;
        case 148:
          key = 247;
          break;
        case 149:
          key = 243;
          break;
        case 150:
          key = 246;
          break;
        case 151:
          key = 244;
          break;
        case 152:
          key = 52;
          break;
        case 153:
          key = 190;
          break;
        case 154:
          key = 1;
          break;
        case 155:
          key = 94;
          break;
        case 156:
          key = 65;
          break;
        case 157:
          key = 51;
          break;
        case 158:
          key = 9;
          break;
        case 159:
          key = 87;
          break;
        case 160:
          key = 127;
          break;
        case 161:
          key = 58;
          break;
        case 162:
          key = 36;
          break;
        case 163:
          key = 27;
          break;
        case 164:
          key = 180;
          break;
        case 165:
          key = 79;
          break;
        case 166:
          key = 210;
          break;
        case 167:
          key = 71;
          break;
        case 168:
          key = 75;
          break;
        case 169:
          key = 150;
          break;
        case 170:
          key = 69;
          break;
        case 171:
          key = 157;
          break;
        case 172:
          key = 46;
          break;
        case 173:
          key = 16;
          break;
        case 174:
          key = 66;
          break;
        case 175:
          key = 38;
          break;
        case 176:
          key = 122;
          break;
        case 177:
          key = 63;
          break;
        case 178:
          key = 237;
          break;
        case 179:
          key = 73;
          break;
        case 180:
          key = 13;
          break;
        case 181:
          key = 148;
          break;
        case 182:
          key = 131;
          break;
        case 183:
          key = 239;
          break;
        case 184:
          key = 252;
          break;
        case 185:
          key = 255;
          break;
        case 186:
          key = 11;
          break;
        case 187:
          key = 235;
          break;
        case 188:
          key = 207;
          break;
        case 189:
          key = 216;
          break;
        case 190:
          key = 224;
          break;
        case 191:
          key = 126;
          break;
        case 192:
          key = 40;
          break;
        case 193:
          key = 168;
          break;
        case 194:
          key = 121;
          break;
        case 195:
          key = 25;
          break;
        case 196:
          key = 200;
          break;
        case 197:
          key = 61;
          break;
        case 198:
          key = 136;
          break;
        case 199:
          key = 10;
          break;
        case 200:
          key = 161;
          break;
        case 201:
          key = 84;
          break;
        case 202:
          key = 182;
          break;
        case 203:
          key = 123;
          break;
        case 204:
          key = 204;
          break;
        case 205:
          key = 241;
          break;
        case 206:
          key = 183;
          break;
        case 207:
          key = 248;
          break;
        case 208:
          key = 188;
          break;
        case 209:
          key = 199;
          break;
        case 210:
          key = 106;
          break;
        case 211:
          key = 212;
          break;
        case 212:
          key = 12;
          break;
        case 213:
          key = 220;
          break;
        case 214:
          key = 4;
          break;
        case 215:
          key = 132;
          break;
        case 216:
          key = 22;
          break;
        case 217:
          key = 115;
          break;
        case 218:
          key = 138;
          break;
        case 219:
          key = 253;
          break;
        case 220:
          key = 54;
          break;
        case 221:
          key = 42;
          break;
        case 222:
          key = 111;
          break;
        case 223:
          key = 107;
          break;
        case 224:
          key = 5;
          break;
        case 225:
          key = 60;
          break;
        case 226:
          key = 164;
          break;
        case 227:
          key = 251;
          break;
        case 228:
          key = 2;
          break;
        case 229:
          key = 98;
          break;
        case 230:
          key = 172;
          break;
        case 231:
          key = 167;
          break;
        case 232:
          key = 240;
          break;
        case 233:
          key = 174;
          break;
        case 234:
          key = 39;
          break;
        case 235:
          key = 109;
          break;
        case 236:
          key = 231;
          break;
        case 237:
          key = 195;
          break;
        case 238:
          key = 201;
          break;
        case 239:
          key = 133;
          break;
        case 240:
          key = 56;
          break;
        case 241:
          key = 114;
          break;
        case 242:
          key = 15;
          break;
        case 243:
          key = 59;
          break;
        case 244:
          key = 217;
          break;
        case 245:
          key = 23;
          break;
        case 246:
          key = 130;
          break;
        case 247:
          key = 108;
          break;
        case 248:
          key = 159;
          break;
        case 249:
          key = 44;
          break;
        case 250:
          key = 186;
          break;
        case 251:
          key = 176;
          break;
        case 252:
          key = 31;
          break;
        case 253:
          key = 45;
          break;
        case 254:
          key = 62;
          break;
        default:
          key = 29;
          break;
      }
      int base = key;
      int mixed;
      int lowKey = ((mixed = mask ^ value) & 0xff) - base;
      if (lowKey < 0) {
        lowKey += 256;
      }
      int highKey = ((mixed & 0xffff) >>> 8) - base;
      if (highKey < 0) {
        highKey += 256;
      }
      for (int i = 0; i < seeds.length; i++) {
        int parity = i % 2;
        int index = i;
        char ch = seeds[index];
        if (parity == 0) {
          seeds[index] = (char) (ch ^ lowKey);
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ seeds[i]) & 0xff;
        } else {
          seeds[index] = (char) (ch ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ seeds[i]) & 0xff;
        }
      }
      decodedStrings[token] = new String(seeds).intern();
    }
    return decodedStrings[token];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
