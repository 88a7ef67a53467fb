package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Account;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.Channel;
import com.intellij.ide.licensing.GuestRequestSource;
import com.intellij.ide.licensing.LicenseStore;
import com.intellij.ide.codewithme.LicenseEntry;
import com.intellij.ide.codewithme.LicenseInfo;
import com.intellij.ide.codewithme.LicenseRequest;
import com.intellij.ide.dialogs.ApplicationCallback;
import com.intellij.ide.dialogs.RemoteDialogProxy;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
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

public class LicenseInitializer extends SessionHost {

  private final Account licenseState;
  private final LicenseStore licenseStore;
  private final Channel config;
  private final BiConsumer<? super Project, Boolean> projectCallback;
  private final BiConsumer<? super Project, ? super LicensingFacade> facadeCallback;
  private final Future<? extends Project> projectFuture;
  private final ActionContext owner;
  private final String projectName;
  private final File licenseFile;
  private final Collection<LicenseEntry> entries;
  private final String agentId;
  private volatile boolean initialized;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the packed string table
  static {
    String[] table = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0015';
    int offset = -1;
    outer:
    while (true) {
      int xorKey = 61;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = xorKey;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            int remaining = limit;
            char[] bufferRef = buffer;
            int keyRef = key;
            limit = remaining;
            if (remaining <= position) {
              String decoded = new String(buffer).intern();
              int limitCopy = limit;
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decryptedStrings = new String[13];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              xorKey = 19;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int mixKeySource = key;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] out = target;
            int outIndex = index;
            int mixKey = mixKeySource;
            char original = target[index];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 6;
                break;
              case 1:
                salt = 65;
                break;
              case 2:
                salt = 25;
                break;
              case 3:
                salt = 112;
                break;
              case 4:
                salt = 93;
                break;
              case 5:
                salt = 122;
                break;
              default:
                salt = 124;
                break;
            }
            out[outIndex] = (char) (original ^ (mixKey ^ salt));
            position++;
            if (key != 0) {
              checkDone = 1;
              break;
            }
            mixKeySource = key;
            target = buffer;
            index = key;
          }
        }
      }
    }
  }

  public LicenseInitializer(ActionContext owner,
                            int storeFlags,
                            long key,
                            String projectName,
                            Collection entries,
                            String agentId,
                            Future projectFuture,
                            BiConsumer projectCallback,
                            @NotNull BiConsumer facadeCallback,
                            @NotNull File licenseFile) {
    long superKey = key ^ 0x15afa979e2e1L;
    long storeKey = key ^ 0x33fcaaf5a7beL;
    long accountKey = key ^ 0x6016666df5bL;
    int accountHigh = (int) (accountKey >>> 48);
    int accountMiddle = (int) (accountKey << 16 >>> 32);
    int accountLow = (int) (accountKey << 48 >>> 48);
    long ownerKey = key ^ 0x33f31de27fbcL;
    long requestKey = key ^ 0x11647d3f44cL;
    long proxyKey = key ^ 0x578eb76bcc38L;
    if (licenseFile == null) {
      reportError(0);
    }
    super(new LicenseSupplier(() -> null), superKey);
    try {
      ReflectionBridge.field(8295370115204244782L, key).setBoolean(this, true);
      this.owner = owner;
      this.agentId = agentId;
      Object[] copyArgs = ReflectionBridge.args(entries);
      Method copyMethod = ReflectionBridge.method(8077729704414339466L, key);
      Collection copiedEntries;
      try {
        copiedEntries = (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      this.entries = copiedEntries;
      this.projectFuture = projectFuture;
      this.projectName = projectName;
      this.licenseFile = licenseFile;
      this.licenseStore = new BridgeAdapter(owner, storeKey, projectName, storeFlags);
      this.licenseState = new Account((char) accountHigh, accountMiddle, owner, (short) accountLow);
      Object[] ownerArgs = ReflectionBridge.args(ownerKey);
      Method ownerMethod = ReflectionBridge.method(8084378045143995453L, key);
      String ownerValue;
      try {
        ownerValue = (String) ownerMethod.invoke(owner, ownerArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      this.config = new RemoteDialogProxy(new LicenseRequest(requestKey, ownerValue), proxyKey);
      this.projectCallback = projectCallback;
      this.facadeCallback = facadeCallback;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected boolean isActive(char keyHigh, int keyMiddle, short keyLow) {
    try {
      return ReflectionBridge.field(2566871816240739758L,
          (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Channel getConfig(long key) {
    try {
      return (Channel) ReflectionBridge.field(5020684533864130642L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Account getLicenseState(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      try {
        Account licenseState = (Account) ReflectionBridge.field(6620136162208561937L, key).get(this);
        if (licenseState == null) {
          Object[] args = ReflectionBridge.args(1);
          Method method = ReflectionBridge.method(6619640317330752142L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        return licenseState;
      } catch (IllegalArgumentException caught) {
        throw wrapException(caught);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getVersion(long key) {
    try {
      Object[] args = ReflectionBridge.args(decryptString(1351200630 - 23178, 1351200630 - (char) -27852, (int) key),
          key ^ 0x2dccc701cdf3L,
          new Object[]{});
      Method method = ReflectionBridge.method(1519418815155174914L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public LicenseStore getLicenseStore(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      try {
        LicenseStore licenseStore = (LicenseStore) ReflectionBridge.field(488506542434252154L, key).get(this);
        if (licenseStore == null) {
          Object[] args = ReflectionBridge.args(2);
          Method method = ReflectionBridge.method(487956885399396246L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        return licenseStore;
      } catch (IllegalArgumentException caught) {
        throw wrapException(caught);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected final boolean isReady(long key) {
    return false;
  }

  @Override
  public void initialize(@NotNull long key, @NotNull GuestRequestSource guestSource) {
    try {
      long tasksKey = key ^ 0x803cfecbf44L;
      long collectKey = key ^ 0x166dabf3dd3dL;
      long notifyKey = key ^ 0x57d99ff6171fL;
      long timeoutKey = key ^ 0x113bb693a10bL;
      long scheduleKey = key ^ 0x45f07477120eL;
      long selectKey = key ^ 0x6fa483be84ffL;
      int selectHigh = (int) (selectKey >>> 48);
      int selectMiddle = (int) (selectKey << 16 >>> 32);
      int selectLow = (int) (selectKey << 48 >>> 48);
      long dispatchKey = key ^ 0x4a5139e17535L;
      int flag = SessionHost.guardFlag();
      Throwable failure;
      failed:
      {
        GuestRequestSource source;
        sourceReady:
        {
          sourceValid:
          {
            IllegalArgumentException argumentError;
            try {
              source = guestSource;
              if (flag == 0) {
                break sourceReady;
              }
              try {
                if (source == null) {
                  Object[] args = ReflectionBridge.args(3);
                  Method method = ReflectionBridge.method(7176971162726873802L, key);
                  try {
                    method.invoke(null, args);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                }
                break sourceValid;
              } catch (IllegalArgumentException caught) {
                argumentError = caught;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw wrapException(caught);
              } catch (IllegalArgumentException rethrown) {
                argumentError = rethrown;
              }
            }
            throw wrapException(argumentError);
          }
          try {
            source = guestSource;
          } catch (Throwable caught) {
            failure = caught;
            break failed;
          }
        }
        try {
          Object[] args = ReflectionBridge.noArgs();
          Method method = ReflectionBridge.method(6965375074164445066L, key);
          GuestRequestSource target = source;
          try {
            method.invoke(target, args);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (Throwable caught) {
          failure = caught;
          break failed;
        }
        Object[] taskArgs = ReflectionBridge.args(tasksKey, (Iterable<Object>) () -> {
          try {
            long iteratorKey = 111071138269064L;
            Object[] entryArgs = ReflectionBridge.args(ReflectionBridge.field(-4241131270221746600L,
                iteratorKey).get(this), iteratorKey ^ 0x1979a8d2115eL);
            Method entryMethod = ReflectionBridge.method(-4151956440240914752L, iteratorKey);
            Object entrySource;
            try {
              entrySource = entryMethod.invoke(null, entryArgs);
            } catch (InvocationTargetException lambdaError) {
              throw lambdaError.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.args(entrySource,
                (Function<LicenseEntry, ProjectLicenseTask>) entry -> {
                  try {
                    long taskKey = 92496527517849L;
                    return new ProjectLicenseTask(this, taskKey ^ 0x771b24309bdfL, entry,
                        new LicenseInfo(entry,
                            (String) ReflectionBridge.field(7653069775188790087L, taskKey).get(this),
                            taskKey ^ 0x75ab62f8f725L,
                            (File) ReflectionBridge.field(7653265515994410866L, taskKey).get(this)));
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                });
            Method mapMethod = ReflectionBridge.method(-4166842260679463855L, iteratorKey);
            try {
              return (Iterator) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException lambdaError) {
              throw lambdaError.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method registerMethod = ReflectionBridge.method(6987481326639500742L, key);
        try {
          registerMethod.invoke(this, taskArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        Object[] collectArgs = ReflectionBridge.args(collectKey, true, null);
        Method collectMethod = ReflectionBridge.method(6965414216281873138L, key);
        Collection tasks;
        try {
          tasks = (Collection) collectMethod.invoke(this, collectArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        Object selection;
        InvocationTargetException invocationFailure;
        resolved:
        {
          selected:
          {
            IllegalArgumentException rejection;
            rejected:
            {
              scheduled:
              {
                IllegalArgumentException argumentError;
                try {
                  ReflectionBridge.field(6965285253049242665L, key).setBoolean(this, true);
                  selection = tasks;
                  if (key < 0L) {
                    break resolved;
                  }
                  if (flag == 0) {
                    break selected;
                  }
                  try {
                    Object[] emptyArgs = ReflectionBridge.noArgs();
                    Method emptyMethod = ReflectionBridge.method(6969710391698755501L, key);
                    Object receiver = selection;
                    boolean empty;
                    try {
                      empty = (Boolean) emptyMethod.invoke(receiver, emptyArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    if (empty) {
                      try {
                        Object[] notifyArgs = ReflectionBridge.args(ReflectionBridge.field(6963811854940970287L,
                            key).get(null), notifyKey);
                        Method notifyMethod = ReflectionBridge.method(6987547763231471188L, key);
                        try {
                          notifyMethod.invoke(this, notifyArgs);
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                        if (flag != 0) {
                          return;
                        }
                      } catch (IllegalArgumentException caught) {
                        rejection = caught;
                        break rejected;
                      }
                    }
                    break scheduled;
                  } catch (IllegalArgumentException caught) {
                    argumentError = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw wrapException(caught);
                  } catch (IllegalArgumentException rethrown) {
                    argumentError = rethrown;
                  }
                }
                try {
                  throw wrapException(argumentError);
                } catch (IllegalArgumentException rethrown) {
                  rejection = rethrown;
                  break rejected;
                }
              }
              try {
                Object scheduler = ReflectionBridge.field(6965475099312472583L, key).get(this);
                Object[] timeoutArgs = ReflectionBridge.args(timeoutKey);
                Method timeoutMethod = ReflectionBridge.method(6965535068562818961L, key);
                long timeout;
                try {
                  timeout = (Long) timeoutMethod.invoke(null, timeoutArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                // timeout is kept between 5 seconds and 15 minutes
                Object[] scheduleArgs = ReflectionBridge.args(Math.min(Math.max(5000L, timeout),
                    900000L), this, scheduleKey);
                Method scheduleMethod = ReflectionBridge.method(6967221679795372455L, key);
                try {
                  scheduleMethod.invoke(scheduler, scheduleArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                Object[] iteratorArgs = ReflectionBridge.noArgs();
                Method iteratorMethod = ReflectionBridge.method(6948927786705338129L, key);
                Object iterator;
                try {
                  iterator = iteratorMethod.invoke(tasks, iteratorArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                Object[] nextArgs = ReflectionBridge.noArgs();
                Method nextMethod = ReflectionBridge.method(6946279264769112277L, key);
                try {
                  selection = (Object) nextMethod.invoke(iterator, nextArgs);
                  break selected;
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                rejection = caught;
              }
            }
            throw wrapException(rejection);
          }
          ProjectLicenseTask task = (ProjectLicenseTask) selection;
          Object[] ownerArgs = ReflectionBridge.args((char) selectHigh, selectMiddle, (short) selectLow);
          Method ownerMethod = ReflectionBridge.method(6963850495219829593L, key);
          try {
            selection = ownerMethod.invoke(task, ownerArgs);
          } catch (InvocationTargetException caught) {
            invocationFailure = caught;
            throw invocationFailure.getTargetException();
          }
        }
        ActionContext taskOwner;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          taskOwner = (ActionContext) selection;
        } catch (InvocationTargetException caught) {
          invocationFailure = caught;
          throw invocationFailure.getTargetException();
        }
        Object[] dispatchArgs = ReflectionBridge.args(ReflectionBridge.field(7177011046452393282L,
            key).get(this), (ApplicationCallback) application -> {
          try {
            long callbackKey = 104475967704393L;
            Object[] callbackArgs = ReflectionBridge.args(application, taskOwner, callbackKey ^ 0x16d233ff0119L, null);
            Method callbackMethod = ReflectionBridge.method(5519225545879134904L, callbackKey);
            try {
              callbackMethod.invoke(this, callbackArgs);
              return;
            } catch (InvocationTargetException lambdaError) {
              throw lambdaError.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, dispatchKey);
        Method dispatchMethod = ReflectionBridge.method(6977546354623036284L, key);
        try {
          dispatchMethod.invoke(null, dispatchArgs);
          return;
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }
      Object[] taskArgs = ReflectionBridge.args(tasksKey, (Iterable<Object>) () -> {
        try {
          long iteratorKey = 111071138269064L;
          Object[] entryArgs = ReflectionBridge.args(ReflectionBridge.field(-4241131270221746600L,
              iteratorKey).get(this), iteratorKey ^ 0x1979a8d2115eL);
          Method entryMethod = ReflectionBridge.method(-4151956440240914752L, iteratorKey);
          Object entrySource;
          try {
            entrySource = entryMethod.invoke(null, entryArgs);
          } catch (InvocationTargetException lambdaError) {
            throw lambdaError.getTargetException();
          }
          Object[] mapArgs = ReflectionBridge.args(entrySource, (Function<LicenseEntry, ProjectLicenseTask>) entry -> {
            try {
              long taskKey = 92496527517849L;
              return new ProjectLicenseTask(this, taskKey ^ 0x771b24309bdfL, entry,
                  new LicenseInfo(entry,
                      (String) ReflectionBridge.field(7653069775188790087L, taskKey).get(this),
                      taskKey ^ 0x75ab62f8f725L,
                      (File) ReflectionBridge.field(7653265515994410866L, taskKey).get(this)));
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method mapMethod = ReflectionBridge.method(-4166842260679463855L, iteratorKey);
          try {
            return (Iterator) mapMethod.invoke(null, mapArgs);
          } catch (InvocationTargetException lambdaError) {
            throw lambdaError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method registerMethod = ReflectionBridge.method(6987481326639500742L, key);
      try {
        registerMethod.invoke(this, taskArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] collectArgs = ReflectionBridge.args(collectKey, true, null);
      Method collectMethod = ReflectionBridge.method(6965414216281873138L, key);
      Collection tasks;
      try {
        tasks = (Collection) collectMethod.invoke(this, collectArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      dispatched:
      {
        Object selection;
        InvocationTargetException invocationFailure;
        resolvedAgain:
        {
          selectedAgain:
          {
            IllegalArgumentException rejection;
            scheduleNow:
            {
              IllegalArgumentException argumentError;
              notifyFailed:
              {
                try {
                  ReflectionBridge.field(6965285253049242665L, key).setBoolean(this, true);
                  selection = tasks;
                  if (key < 0L) {
                    break resolvedAgain;
                  }
                  if (flag == 0) {
                    break selectedAgain;
                  }
                  Object[] emptyArgs = ReflectionBridge.noArgs();
                  Method emptyMethod = ReflectionBridge.method(6969710391698755501L, key);
                  Object receiver = selection;
                  boolean empty;
                  try {
                    empty = (Boolean) emptyMethod.invoke(receiver, emptyArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  if (!empty) {
                    break scheduleNow;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw wrapException(caught);
                  } catch (IllegalArgumentException rethrown) {
                    argumentError = rethrown;
                    break notifyFailed;
                  }
                }
                try {
                  try {
                    Object[] notifyArgs = ReflectionBridge.args(ReflectionBridge.field(6963811854940970287L,
                        key).get(null), notifyKey);
                    Method notifyMethod = ReflectionBridge.method(6987547763231471188L, key);
                    try {
                      notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    if (flag == 0) {
                      break scheduleNow;
                    }
                    break dispatched;
                  } catch (IllegalArgumentException caught) {
                    argumentError = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  rejection = caught;
                  throw wrapException(rejection);
                }
              }
              try {
                throw wrapException(argumentError);
              } catch (IllegalArgumentException caught) {
                rejection = caught;
                throw wrapException(rejection);
              }
            }
            try {
              Object scheduler = ReflectionBridge.field(6965475099312472583L, key).get(this);
              Object[] timeoutArgs = ReflectionBridge.args(timeoutKey);
              Method timeoutMethod = ReflectionBridge.method(6965535068562818961L, key);
              long timeout;
              try {
                timeout = (Long) timeoutMethod.invoke(null, timeoutArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              // timeout is kept between 5 seconds and 15 minutes
              Object[] scheduleArgs = ReflectionBridge.args(Math.min(Math.max(5000L, timeout),
                  900000L), this, scheduleKey);
              Method scheduleMethod = ReflectionBridge.method(6967221679795372455L, key);
              try {
                scheduleMethod.invoke(scheduler, scheduleArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object[] iteratorArgs = ReflectionBridge.noArgs();
              Method iteratorMethod = ReflectionBridge.method(6948927786705338129L, key);
              Object iterator;
              try {
                iterator = iteratorMethod.invoke(tasks, iteratorArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object[] nextArgs = ReflectionBridge.noArgs();
              Method nextMethod = ReflectionBridge.method(6946279264769112277L, key);
              try {
                selection = (Object) nextMethod.invoke(iterator, nextArgs);
                break selectedAgain;
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              rejection = caught;
            }
            throw wrapException(rejection);
          }
          ProjectLicenseTask task = (ProjectLicenseTask) selection;
          Object[] ownerArgs = ReflectionBridge.args((char) selectHigh, selectMiddle, (short) selectLow);
          Method ownerMethod = ReflectionBridge.method(6963850495219829593L, key);
          try {
            selection = ownerMethod.invoke(task, ownerArgs);
          } catch (InvocationTargetException caught) {
            invocationFailure = caught;
            throw invocationFailure.getTargetException();
          }
        }
        ActionContext taskOwner;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          taskOwner = (ActionContext) selection;
        } catch (InvocationTargetException caught) {
          invocationFailure = caught;
          throw invocationFailure.getTargetException();
        }
        Object[] dispatchArgs = ReflectionBridge.args(ReflectionBridge.field(7177011046452393282L,
            key).get(this), (ApplicationCallback) application -> {
          try {
            long callbackKey = 104475967704393L;
            Object[] callbackArgs = ReflectionBridge.args(application, taskOwner, callbackKey ^ 0x16d233ff0119L, null);
            Method callbackMethod = ReflectionBridge.method(5519225545879134904L, callbackKey);
            try {
              callbackMethod.invoke(this, callbackArgs);
              return;
            } catch (InvocationTargetException lambdaError) {
              throw lambdaError.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, dispatchKey);
        Method dispatchMethod = ReflectionBridge.method(6977546354623036284L, key);
        try {
          dispatchMethod.invoke(null, dispatchArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }
      throw failure;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected final void setReady(long key) {
    try {
      Object[] args = ReflectionBridge.args(false, key ^ 0x7bc39b9b81ecL);
      Method method = ReflectionBridge.method(5065142125400149740L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected final void markReady(long key) {
    try {
      Object[] args = ReflectionBridge.args(true, key ^ 0x566e3cd22736L);
      Method method = ReflectionBridge.method(-2265079436386867146L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void updateProject(boolean ready, long key) {
    int flag = SessionHost.guardFlag();
    try {
      Object future = ReflectionBridge.field(-4060935805999787649L, key).get(this);
      Object[] getArgs = ReflectionBridge.args(10L, TimeUnit.MILLISECONDS);
      Method getMethod = ReflectionBridge.method(-4258001351272041473L, key);
      Object result;
      try {
        result = getMethod.invoke(future, getArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Project project = (Project) result;
      Project checkedProject;
      try {
        checkedProject = project;
        if (flag != 0) {
          if (checkedProject == null) {
            return;
          }
          checkedProject = project;
        }
      } catch (Throwable caught) {
        throw wrapException(caught);
      }
      if (!checkedProject.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Application checkedApplication;
        try {
          checkedApplication = application;
          if (key <= 0L) {
            return;
          }
          if (flag != 0) {
            if (checkedApplication == null) {
              return;
            }
            checkedApplication = application;
          }
        } catch (Throwable caught) {
          throw wrapException(caught);
        }
        Object[] laterArgs = ReflectionBridge.args((Runnable) () -> {
          try {
            long callbackKey = 101726179945394L;
            try {
              if (!project.isDisposed()) {
                Object callback = ReflectionBridge.field(-1650418868695912286L, callbackKey).get(this);
                Object[] acceptArgs = ReflectionBridge.args(project, Boolean.valueOf(ready));
                Method acceptMethod = ReflectionBridge.method(-1525549463204674444L, callbackKey);
                try {
                  acceptMethod.invoke(callback, acceptArgs);
                } catch (InvocationTargetException lambdaError) {
                  throw lambdaError.getTargetException();
                }
              }
              return;
            } catch (IllegalArgumentException caught) {
              throw wrapException(caught);
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ModalityState.nonModal());
        Method laterMethod = ReflectionBridge.method(-4282395208637256765L, key);
        Application target = checkedApplication;
        try {
          laterMethod.invoke(target, laterArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }
    } catch (Throwable ignored) {
      // failures while notifying the project callback are ignored
    }
  }

  @Override
  @NotNull
  public Deferred getDeferredLicense(long key) {
    try {
      long superKey = key ^ 0L;
      long awaitKey = key ^ 0x4e1034163f0cL;
      int flag = SessionHost.guardFlag();
      Deferred deferred = super.getDeferredLicense(superKey);
      int flagCopy = flag;
      IllegalArgumentException failure;
      IllegalArgumentException rethrown;
      failed:
      {
        passThrough:
        {
          boolean state;
          checked:
          {
            IllegalArgumentException argumentError;
            try {
              Object store = ReflectionBridge.field(5324591902122925887L, key).get(this);
              Object[] args = ReflectionBridge.noArgs();
              Method method = ReflectionBridge.method(5341648883354134968L, key);
              try {
                state = (Boolean) method.invoke(store, args);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              if (flagCopy == 0) {
                break checked;
              }
              if (!state) {
                break passThrough;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw wrapException(caught);
              } catch (IllegalArgumentException again) {
                argumentError = again;
                throw wrapException(argumentError);
              }
            }
            try {
              Object store = ReflectionBridge.field(5324591902122925887L, key).get(this);
              Object[] args = ReflectionBridge.noArgs();
              Method method = ReflectionBridge.method(5378874293905128745L, key);
              try {
                state = (Boolean) method.invoke(store, args);
                break checked;
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              argumentError = caught;
            }
            throw wrapException(argumentError);
          }
          try {
            if (state) {
              break passThrough;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            break failed;
          }
          try {
            Object[] args = ReflectionBridge.args(awaitKey, GlobalScope.INSTANCE, deferred,
                (Function<Object, Object>) value -> {
                  try {
                    long facadeKey = 44396474654091L;
                    int facadeFlag = SessionHost.guardFlag();
                    Object current;
                    forward:
                    {
                      try {
                        current = value;
                        if (facadeFlag == 0) {
                          return current;
                        }
                        if (!(current instanceof LicensingFacade)) {
                          break forward;
                        }
                      } catch (Throwable caught) {
                        throw wrapException(caught);
                      }
                      try {
                        Object future = ReflectionBridge.field(-2368101304487720455L, facadeKey)
                            .get(this);
                        Object[] getArgs = ReflectionBridge.noArgs();
                        Method getMethod = ReflectionBridge.method(-2563378871154209345L, facadeKey);
                        Object result;
                        try {
                          result = getMethod.invoke(future, getArgs);
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                        Project project = (Project) result;
                        Application application = ApplicationManager.getApplication();
                        Object[] laterArgs = ReflectionBridge.args((Runnable) () -> {
                          try {
                            long consumerKey = 92829174545302L;
                            Object consumer = ReflectionBridge.field(4124382903844552484L, consumerKey)
                                .get(this);
                            Object[] acceptArgs = ReflectionBridge.args(project,
                                (LicensingFacade) value);
                            Method acceptMethod = ReflectionBridge.method(4246929843692573776L,
                                consumerKey);
                            try {
                              acceptMethod.invoke(consumer, acceptArgs);
                              return;
                            } catch (InvocationTargetException nestedError) {
                              throw nestedError.getTargetException();
                            }
                          } catch (Throwable nested) {
                            throw sneakyThrow(nested);
                          }
                        }, ModalityState.any());
                        Method laterMethod = ReflectionBridge.method(-2587432127712824507L, facadeKey);
                        try {
                          laterMethod.invoke(application, laterArgs);
                        } catch (InvocationTargetException invocationError) {
                          throw invocationError.getTargetException();
                        }
                      } catch (Throwable ignored) {
                        // failures while notifying the facade callback are ignored
                      }
                    }
                    current = value;
                    return current;
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                });
            Method method = ReflectionBridge.method(5378964723672062371L, key);
            Deferred mapped;
            try {
              mapped = (Deferred) method.invoke(null, args);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            if (key >= 0L && mapped == null) {
              Object[] errorArgs = ReflectionBridge.args(5);
              Method errorMethod = ReflectionBridge.method(5324561692240285879L, key);
              try {
                errorMethod.invoke(null, errorArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            }
            return mapped;
          } catch (IllegalArgumentException caught) {
            throw wrapException(caught);
          }
        }
        try {
          try {
            if (deferred != null) {
              return deferred;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            break failed;
          }
          Object[] args = ReflectionBridge.args(4);
          Method method = ReflectionBridge.method(5324561692240285879L, key);
          try {
            method.invoke(null, args);
            return deferred;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (IllegalArgumentException caught) {
          rethrown = caught;
          throw wrapException(rethrown);
        }
      }
      try {
        throw wrapException(failure);
      } catch (IllegalArgumentException caught) {
        rethrown = caught;
      }
      throw wrapException(rethrown);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void disposeInternal(long key) {
    try {
      long reportKey = key ^ 0x261e0436b71eL;
      int reportHigh = (int) (reportKey >>> 48);
      int reportMiddle = (int) (reportKey << 16 >>> 32);
      int reportLow = (int) (reportKey << 48 >>> 48);
      long superKey = key ^ 0L;
      try {
        ReflectionBridge.field(-3623919024773112956L, key).setBoolean(this, false);
        Object[] args = ReflectionBridge.args((char) reportHigh, reportMiddle, (short) reportLow,
            ReflectionBridge.field(-3565103738404952033L, key).get(this));
        Method method = ReflectionBridge.method(-3540877844426955402L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      } finally {
        super.disposeInternal(superKey);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws the error for the given failed not-null check
  private static void reportError(int code) {
    try {
      long key = 19315434399191L;
      int mode = SessionHost.branchFlag();
      String template;
      templateChosen:
      {
        try {
          switch (code) {
            case 1:
            case 2:
            case 4:
            case 5:
              break;
            default:
              template = decryptString(966510180 - 24857, 966510180 - 31285, (int) key);
              break templateChosen;
          }
        } catch (IllegalArgumentException caught) {
          throw wrapException(caught);
        }
        template = decryptString(966510180 - 24858, 966510180 - (char) -29097, (int) key);
      }
      int argCount;
      sized:
      {
        IllegalArgumentException failure;
        try {
          argCount = code;
          if (mode != 0) {
            break sized;
          }
          switch (argCount) {
            case 1:
            case 2:
            case 4:
            case 5:
              argCount = 2;
              break sized;
            default:
              break;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw wrapException(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw wrapException(failure);
          }
        }
        try {
          argCount = 3;
          break sized;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw wrapException(failure);
      }
      Object[] formatArgs;
      firstFilled:
      {
        IllegalArgumentException failure;
        firstForCase3:
        {
          IllegalArgumentException pending;
          firstFailed:
          {
            firstForCase1:
            {
              IllegalArgumentException argumentError;
              firstSwitchFailed:
              {
                try {
                  formatArgs = new Object[argCount];
                  if (mode != 0) {
                    break firstFilled;
                  }
                  switch (code) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                      break firstForCase1;
                    case 3:
                      break firstForCase3;
                    default:
                      break;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw wrapException(caught);
                  } catch (IllegalArgumentException rethrown) {
                    argumentError = rethrown;
                    break firstSwitchFailed;
                  }
                }
                try {
                  try {
                    formatArgs[0] = decryptString(966510180 - 24855, 966510180 - 26156, (int) key);
                    if (mode != 0) {
                      break firstForCase1;
                    }
                    break firstFilled;
                  } catch (IllegalArgumentException caught) {
                    argumentError = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  pending = caught;
                  break firstFailed;
                }
              }
              try {
                throw wrapException(argumentError);
              } catch (IllegalArgumentException caught) {
                pending = caught;
                break firstFailed;
              }
            }
            try {
              try {
                formatArgs[0] = decryptString(966510180 - 24856, 966510180 - (char) -20048, (int) key);
                if (mode != 0) {
                  break firstForCase3;
                }
                break firstFilled;
              } catch (IllegalArgumentException caught) {
                pending = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw wrapException(failure);
            }
          }
          try {
            throw wrapException(pending);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw wrapException(failure);
          }
        }
        try {
          formatArgs[0] = decryptString(966510180 - 24853, 966510180 - 27751, (int) key);
          break firstFilled;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw wrapException(failure);
      }
      secondFilled:
      {
        IllegalArgumentException failure;
        secondForCase4:
        {
          IllegalArgumentException pending;
          secondFailed:
          {
            secondForCase2:
            {
              IllegalArgumentException argumentError;
              secondSwitchFailed:
              {
                try {
                  switch (code) {
                    case 1:
                      break;
                    case 2:
                      break secondForCase2;
                    case 4:
                    case 5:
                      break secondForCase4;
                    default:
                      formatArgs[1] = decryptString(966510180 - 24854, 966510180 - (char) -32184, (int) key);
                      if (mode != 0) {
                        break;
                      }
                      break secondFilled;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw wrapException(caught);
                  } catch (IllegalArgumentException rethrown) {
                    argumentError = rethrown;
                    break secondSwitchFailed;
                  }
                }
                try {
                  try {
                    formatArgs[1] = decryptString(966510180 - 24867, 966510180 - 21713, (int) key);
                    if (mode != 0) {
                      break secondForCase2;
                    }
                    break secondFilled;
                  } catch (IllegalArgumentException caught) {
                    argumentError = caught;
                  }
                } catch (IllegalArgumentException caught) {
                  pending = caught;
                  break secondFailed;
                }
              }
              try {
                throw wrapException(argumentError);
              } catch (IllegalArgumentException caught) {
                pending = caught;
                break secondFailed;
              }
            }
            try {
              try {
                formatArgs[1] = decryptString(966510180 - 24868, 966510180 - (char) -30296, (int) key);
                if (mode != 0) {
                  break secondForCase4;
                }
                break secondFilled;
              } catch (IllegalArgumentException caught) {
                pending = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw wrapException(failure);
            }
          }
          try {
            throw wrapException(pending);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw wrapException(failure);
          }
        }
        try {
          formatArgs[1] = decryptString(966510180 - 24865, -966510180 - -23868, (int) key);
          break secondFilled;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw wrapException(failure);
      }
      thirdFilled:
      {
        IllegalArgumentException failure;
        thirdForCase3:
        {
          IllegalArgumentException pending;
          thirdSwitchFailed:
          {
            try {
              switch (code) {
                case 1:
                case 2:
                case 4:
                case 5:
                  break;
                case 3:
                  break thirdForCase3;
                default:
                  formatArgs[2] = decryptString(966510180 - 24866, 966510180 - (char) -31302, (int) key);
                  if (mode != 0) {
                    break;
                  }
                  break thirdFilled;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw wrapException(caught);
              } catch (IllegalArgumentException rethrown) {
                pending = rethrown;
                break thirdSwitchFailed;
              }
            }
            try {
              try {
                if (mode != 0) {
                  break thirdForCase3;
                }
                break thirdFilled;
              } catch (IllegalArgumentException caught) {
                pending = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw wrapException(failure);
            }
          }
          try {
            throw wrapException(pending);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw wrapException(failure);
          }
        }
        try {
          formatArgs[2] = decryptString(966510180 - 24863, -966510180 - -31761, (int) key);
          break thirdFilled;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw wrapException(failure);
      }
      RuntimeException error;
      built:
      {
        String message;
        try {
          message = String.format(template, formatArgs);
          switch (code) {
            case 1:
            case 2:
            case 4:
            case 5:
              break;
            default:
              error = new IllegalArgumentException(message);
              break built;
          }
        } catch (IllegalArgumentException caught) {
          throw wrapException(caught);
        }
        error = new IllegalStateException(message);
      }
      throw error;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Throwable wrapException(Throwable throwable) {
    return throwable;
  }

  // Decodes and caches an entry of the string table
  private static String decryptString(int id, int salt, int seed) {
    int index = (id ^ seed ^ 0x409e) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 201;
          break;
        case 1:
          shift = 47;
          break;
        case 2:
          shift = 110;
          break;
        case 3:
          shift = 70;
          break;
        case 4:
          shift = 212;
          break;
        case 5:
          shift = 101;
          break;
        case 6:
          shift = 108;
          break;
        case 7:
          shift = 156;
          break;
        case 8:
          shift = 19;
          break;
        case 9:
          shift = 8;
          break;
        case 10:
          shift = 235;
          break;
        case 11:
          shift = 243;
          break;
        case 12:
          shift = 0;
          break;
        case 13:
          shift = 142;
          break;
        case 14:
          shift = 39;
          break;
        case 15:
          shift = 37;
          break;
        case 16:
          shift = 30;
          break;
        case 17:
          shift = 22;
          break;
        case 18:
          shift = 58;
          break;
        case 19:
          shift = 232;
          break;
        case 20:
          shift = 95;
          break;
        case 21:
          shift = 231;
          break;
        case 22:
          shift = 217;
          break;
        case 23:
          shift = 99;
          break;
        case 24:
          shift = 91;
          break;
        case 25:
          shift = 114;
          break;
        case 26:
          shift = 218;
          break;
        case 27:
          shift = 104;
          break;
        case 28:
          shift = 15;
          break;
        case 29:
          shift = 54;
          break;
        case 30:
          shift = 166;
          break;
        case 31:
          shift = 14;
          break;
        case 32:
          shift = 130;
          break;
        case 33:
          shift = 133;
          break;
        case 34:
          shift = 177;
          break;
        case 35:
          shift = 18;
          break;
        case 36:
          shift = 255;
          break;
        case 37:
          shift = 76;
          break;
        case 38:
          shift = 89;
          break;
        case 39:
          shift = 116;
          break;
        case 40:
          shift = 248;
          break;
        case 41:
          shift = 97;
          break;
        case 42:
          shift = 44;
          break;
        case 43:
          shift = 247;
          break;
        case 44:
          shift = 173;
          break;
        case 45:
          shift = 210;
          break;
        case 46:
          shift = 32;
          break;
        case 47:
          shift = 94;
          break;
        case 48:
          shift = 120;
          break;
        case 49:
          shift = 244;
          break;
        case 50:
          shift = 174;
          break;
        case 51:
          shift = 56;
          break;
        case 52:
          shift = 145;
          break;
        case 53:
          shift = 162;
          break;
        case 54:
          shift = 55;
          break;
        case 55:
          shift = 35;
          break;
        case 56:
          shift = 17;
          break;
        case 57:
          shift = 31;
          break;
        case 58:
          shift = 163;
          break;
        case 59:
          shift = 208;
          break;
        case 60:
          shift = 135;
          break;
        case 61:
          shift = 79;
          break;
        case 62:
          shift = 185;
          break;
        case 63:
          shift = 234;
          break;
        case 64:
          shift = 198;
          break;
        case 65:
          shift = 209;
          break;
        case 66:
          shift = 82;
          break;
        case 67:
          shift = 92;
          break;
        case 68:
          shift = 24;
          break;
        case 69:
          shift = 157;
          break;
        case 70:
          shift = 139;
          break;
        case 71:
          shift = 59;
          break;
        case 72:
          shift = 7;
          break;
        case 73:
          shift = 38;
          break;
        case 74:
          shift = 180;
          break;
        case 75:
          shift = 152;
          break;
        case 76:
          shift = 186;
          break;
        case 77:
          shift = 131;
          break;
        case 78:
          shift = 161;
          break;
        case 79:
          shift = 51;
          break;
        case 80:
          shift = 197;
          break;
        case 81:
          shift = 45;
          break;
        case 82:
          shift = 52;
          break;
        case 83:
          shift = 240;
          break;
        case 84:
          shift = 96;
          break;
        case 85:
          shift = 146;
          break;
        case 86:
          shift = 227;
          break;
        case 87:
          shift = 250;
          break;
        case 88:
          shift = 137;
          break;
        case 89:
          shift = 245;
          break;
        case 90:
          shift = 83;
          break;
        case 91:
          shift = 179;
          break;
        case 92:
          shift = 147;
          break;
        case 93:
          shift = 171;
          break;
        case 94:
          shift = 254;
          break;
        case 95:
          shift = 138;
          break;
        case 96:
          shift = 61;
          break;
        case 97:
          shift = 63;
          break;
        case 98:
          shift = 222;
          break;
        case 99:
          shift = 65;
          break;
        case 100:
          shift = 53;
          break;
        case 101:
          shift = 50;
          break;
        case 102:
          shift = 149;
          break;
        case 103:
          shift = 122;
          break;
        case 104:
          shift = 117;
          break;
        case 105:
          shift = 246;
          break;
        case 106:
          shift = 176;
          break;
        case 107:
          shift = 129;
          break;
        case 108:
          shift = 84;
          break;
        case 109:
          shift = 225;
          break;
        case 110:
          shift = 98;
          break;
        case 111:
          shift = 85;
          break;
        case 112:
          shift = 34;
          break;
        case 113:
          shift = 160;
          break;
        case 114:
          shift = 205;
          break;
        case 115:
          shift = 252;
          break;
        case 116:
          shift = 102;
          break;
        case 117:
          shift = 25;
          break;
        case 118:
          shift = 81;
          break;
        case 119:
          shift = 72;
          break;
        case 120:
          shift = 202;
          break;
        case 121:
          shift = 23;
          break;
        case 122:
          shift = 181;
          break;
        case 123:
          shift = 251;
          break;
        case 124:
          shift = 169;
          break;
        case 125:
          shift = 10;
          break;
        case 126:
          shift = 3;
          break;
        case 127:
          shift = 100;
          break;
        case 128:
          shift = 214;
          break;
        case 129:
          shift = 87;
          break;
        case 130:
          shift = 206;
          break;
        case 131:
          shift = 170;
          break;
        case 132:
          shift = 239;
          break;
        case 133:
          shift = 75;
          break;
        case 134:
          shift = 144;
          break;
        case 135:
          shift = 16;
          break;
        case 136:
          shift = 220;
          break;
        case 137:
          shift = 68;
          break;
        case 138:
          shift = 36;
          break;
        case 139:
          shift = 77;
          break;
        case 140:
          shift = 228;
          break;
        case 141:
          shift = 216;
          break;
        case 142:
          shift = 78;
          break;
        case 143:
          shift = 86;
          break;
        case 144:
          shift = 69;
          break;
        case 145:
          shift = 159;
          break;
        case 146:
          shift = 103;
          break;
        case 147:
          shift = 28;
          break;
        case 148:
          shift = 213;
          break;
        case 149:
          shift = 204;
          break;
        case 150:
          shift = 118;
          break;
        case 151:
          shift = 5;
          break;
        case 152:
          shift = 4;
          break;
        case 153:
          shift = 153;
          break;
        case 154:
          shift = 154;
          break;
        case 155:
          shift = 242;
          break;
        case 156:
          shift = 27;
          break;
        case 157:
          shift = 111;
          break;
        case 158:
          shift = 33;
          break;
        case 159:
          shift = 187;
          break;
        case 160:
          shift = 249;
          break;
        case 161:
          shift = 211;
          break;
        case 162:
          shift = 20;
          break;
        case 163:
          shift = 164;
          break;
        case 164:
          shift = 13;
          break;
        case 165:
          shift = 48;
          break;
        case 166:
          shift = 200;
          break;
        case 167:
          shift = 2;
          break;
        case 168:
          shift = 175;
          break;
        case 169:
          shift = 188;
          break;
        case 170:
          shift = 183;
          break;
        case 171:
          shift = 26;
          break;
        case 172:
          shift = 88;
          break;
        case 173:
          shift = 148;
          break;
        case 174:
          shift = 215;
          break;
        case 175:
          shift = 113;
          break;
        case 176:
          shift = 172;
          break;
        case 177:
          shift = 226;
          break;
        case 178:
          shift = 182;
          break;
        case 179:
          shift = 106;
          break;
        case 180:
          shift = 125;
          break;
        case 181:
          shift = 141;
          break;
        case 182:
          shift = 219;
          break;
        case 183:
          shift = 189;
          break;
        case 184:
          shift = 168;
          break;
        case 185:
          shift = 151;
          break;
        case 186:
          shift = 238;
          break;
        case 187:
          shift = 140;
          break;
        case 188:
          shift = 90;
          break;
        case 189:
          shift = 43;
          break;
        case 190:
          shift = 6;
          break;
        case 191:
          shift = 71;
          break;
        case 192:
          shift = 237;
          break;
        case 193:
          shift = 57;
          break;
        case 194:
          shift = 221;
          break;
        case 195:
          shift = 74;
          break;
        case 196:
          shift = 241;
          break;
        case 197:
          shift = 203;
          break;
        case 198:
          shift = 158;
          break;
        case 199:
          shift = 60;
          break;
        case 200:
          shift = 121;
          break;
        case 201:
          shift = 9;
          break;
        case 202:
          shift = 230;
          break;
        case 203:
          shift = 194;
          break;
        case 204:
          shift = 105;
          break;
        case 205:
          shift = 29;
          break;
        case 206:
          shift = 128;
          break;
        case 207:
          shift = 67;
          break;
        case 208:
          shift = 195;
          break;
        case 209:
          shift = 196;
          break;
        case 210:
          shift = 165;
          break;
        case 211:
          shift = 46;
          break;
        case 212:
          shift = 124;
          break;
        case 213:
          shift = 167;
          break;
        case 214:
          shift = 192;
          break;
        case 215:
          shift = 207;
          break;
        case 216:
          shift = 184;
          break;
        case 217:
          shift = 73;
          break;
        case 218:
          shift = 191;
          break;
        case 219:
          shift = 150;
          break;
        case 220:
          shift = 11;
          break;
        case 221:
          shift = 109;
          break;
        case 222:
          shift = 62;
          break;
        case 223:
          shift = 119;
          break;
        case 224:
          shift = 223;
          break;
        case 225:
          shift = 229;
          break;
        case 226:
          shift = 1;
          break;
        case 227:
          shift = 132;
          break;
        case 228:
          shift = 193;
          break;
        case 229:
          shift = 42;
          break;
        case 230:
          shift = 190;
          break;
        case 231:
          shift = 41;
          break;
        case 232:
          shift = 123;
          break;
        case 233:
          shift = 224;
          break;
        case 234:
          shift = 64;
          break;
        case 235:
          shift = 93;
          break;
        case 236:
          shift = 134;
          break;
        case 237:
          shift = 127;
          break;
        case 238:
          shift = 178;
          break;
        case 239:
          shift = 199;
          break;
        case 240:
          shift = 236;
          break;
        case 241:
          shift = 136;
          break;
        case 242:
          shift = 115;
          break;
        case 243:
          shift = 12;
          break;
        case 244:
          shift = 80;
          break;
        case 245:
          shift = 143;
          break;
        case 246:
          shift = 66;
          break;
        case 247:
          shift = 21;
          break;
        case 248:
          shift = 253;
          break;
        case 249:
          shift = 155;
          break;
        case 250:
          shift = 49;
          break;
        case 251:
          shift = 233;
          break;
        case 252:
          shift = 112;
          break;
        case 253:
          shift = 107;
          break;
        case 254:
          shift = 126;
          break;
        default:
          shift = 40;
          break;
      }
      int base = shift;
      int mixed;
      int evenKey = ((mixed = salt ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int slot = position;
        char current = chars[slot];
        if (parity == 0) {
          chars[slot] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[slot] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
