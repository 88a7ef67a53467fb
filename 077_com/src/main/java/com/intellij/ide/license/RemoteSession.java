package com.intellij.ide.license;

import com.intellij.ide.license.CacheContext;
import com.intellij.ide.license.CacheKey;
import com.intellij.ide.license.Connection;
import com.intellij.ide.license.Controller;
import com.intellij.ide.license.Descriptor;
import com.intellij.ide.errors.ApplicationAction;
import com.intellij.ide.errors.ErrorDialogs;
import com.intellij.ide.lease.Label;
import com.intellij.ide.lease.Participant;
import com.intellij.ide.lease.ProjectLease;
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

import static com.jetbrains.codeWithMe.model.CodeWithMeReflection.args;
import static com.jetbrains.codeWithMe.model.CodeWithMeReflection.field;
import static com.jetbrains.codeWithMe.model.CodeWithMeReflection.method;
import static com.jetbrains.codeWithMe.model.CodeWithMeReflection.noArgs;

public class RemoteSession extends AssetContext {
  private final Connection connection;
  private final Descriptor descriptor;
  private final Controller controller;

  private final BiConsumer<? super Project, Boolean> projectListener;
  private final BiConsumer<? super Project, ? super LicensingFacade> licensingListener;

  private final Future<? extends Project> projectFuture;
  private final CacheKey owner;
  private final String label;
  private final File directory;
  private final Collection<Participant> items;
  private final String token;

  private volatile boolean initialized;

  public RemoteSession(long invasionKey, CacheKey owner,
                       int role,
                       String label, Collection items, String token, Future future,
                       BiConsumer projectListener,
                       @NotNull BiConsumer licensingListener,
                       @NotNull File directory) {
    super((char) ((invasionKey ^ 0x308f0010732aL) >>> 48), (int) ((invasionKey ^ 0x308f0010732aL) << 16 >>> 32),
          new ValueHolder(() -> null), (int) ((invasionKey ^ 0x308f0010732aL) << 48 >>> 48));
    try {
      long controllerKey = invasionKey ^ 0x325ffa0021a5L;
      field(79582550896403175L, invasionKey).setBoolean(this, true);

      this.owner = owner;
      this.token = token;
      Object[] itemArgs = args(items);
      Method copyItems = method(163853116280472659L, invasionKey);
      Collection<Participant> copiedItems;
      try {
        copiedItems = (Collection<Participant>) copyItems.invoke(null, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.items = copiedItems;
      this.projectFuture = future;

      this.label = label;
      this.directory = directory;

      this.descriptor = new SessionDescriptor(invasionKey ^ 0x4c9c04c633bdL, owner, label, role);
      this.connection = new Connection(invasionKey ^ 0x75daf63c207cL, owner);
      Object[] ownerArgs = args(invasionKey ^ 0x2cd4dbdee9L);
      Method ownerNameMethod = method(157865929545887495L, invasionKey);
      String ownerName;
      try {
        ownerName = (String) ownerNameMethod.invoke(owner, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.controller = new ErrorDialogs((char) (controllerKey >>> 48), (int) (controllerKey << 16 >>> 32),
                                         (int) (controllerKey << 48 >>> 48),
                                         new Label(ownerName, invasionKey ^ 0x65f6e498606dL));
      this.projectListener = projectListener;
      this.licensingListener = licensingListener;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected boolean isReady(long l) {
    try {
      return field(-4163105812874189372L, l).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Controller getTransport(long l) {
    try {
      return (Controller) field(-8611198785736502342L, l).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @NotNull Connection getStateHolder(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long keyCode = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Connection result = (Connection) field(-1276542540989322106L, keyCode).get(this);
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String getLabel(long l) {
    try {
      Object[] formatArgs = args(decode(-500294190 + -(char) 0xDAE2, 500294190 + (char) 0xA9E2, (int) l),
                                 l ^ 0x523994dd5143L, new Object[]{});
      Method format = method(-3400920544009688268L, l);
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
  public @NotNull Descriptor getHandler(long l) {
    try {
      Descriptor result = (Descriptor) field(-573549513767014528L, l).get(this);
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final boolean canRetry(long l) {
    return false;
  }

  @Override
  public void dispatch(@NotNull CacheContext cacheContext, char keyHigh, int keyMiddle, int keyLow) {
    try {
      long keyCode = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long registerKey = keyCode ^ 0x5d943de84eccL;
      long keyCode1 = keyCode ^ 0x50e7e3d7eeaeL;
      long emptyKey = keyCode ^ 0x52298c543271L;
      long delayKey = keyCode ^ 0x75d739b51ea6L;
      long keyCode2 = keyCode ^ 0xa0fb361671aL;
      long ownerKey = keyCode ^ 0x5544f8b21347L;
      long submitKey = keyCode ^ 0x3157de2e4f2aL;
      try {
        Object[] contextArgs = noArgs();
        Method contextCall = method(4184276370362806596L, keyCode);
        try {
          contextCall.invoke(cacheContext, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        // Runs whether or not the context call above failed; a failure is rethrown afterwards.
        Object[] leaseArgs = args((char) (registerKey >>> 48), (int) (registerKey << 16 >>> 32),
                                  (int) (registerKey << 48 >>> 48), (Iterable<Object>) () -> {
          try {
            long lambdaKey = 63577146245404L;
            Object source = field(-4345895555671055611L, lambdaKey).get(this);
            Object[] sourceArgs = noArgs();
            Method sourceMethod = method(-4593317389823914766L, lambdaKey);
            Object sequence;
            try {
              sequence = sourceMethod.invoke(source, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] mapArgs = args(sequence, (Function<Participant, NodeItem>) participant -> {
              try {
                long itemKey = 42805517458628L;
                return new NodeItem(this, participant, itemKey ^ 0x4249a5edadd2L,
                                    new ProjectLease(participant,
                                                     (String) field(-7031608649288567599L, itemKey).get(this),
                                                     (File) field(-7031559675017804595L, itemKey).get(this),
                                                     itemKey ^ 0x750c25ec80ccL));
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
            Method mapMethod = method(-4542826725202304635L, lambdaKey);
            try {
              return (Iterator) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method register = method(4162694782959030518L, keyCode);
        try {
          register.invoke(this, leaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] restoreArgs = args(keyCode1, true, null);
        Method restore = method(4192368595357959096L, keyCode);
        Collection restoredLeases;
        try {
          restoredLeases = (Collection) restore.invoke(this, restoreArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        field(4184344007949955232L, keyCode).setBoolean(this, true);
        Object[] emptyArgs = noArgs();
        Method isEmpty = method(4187341521862155398L, keyCode);
        boolean empty;
        try {
          empty = (Boolean) isEmpty.invoke(restoredLeases, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (empty) {
          Object[] lockArgs = args((char) (emptyKey >>> 48), (int) (emptyKey << 16 >>> 32),
                                   field(4185218879163239887L, keyCode).get(null), (int) (emptyKey << 48 >>> 48));
          Method lock = method(4162650381361702862L, keyCode);
          try {
            lock.invoke(this, lockArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object scheduler = field(4192301086480431970L, keyCode).get(this);
          Object[] delayArgs = args(delayKey);
          Method delayMethod = method(4192520921799512669L, keyCode);
          long delay;
          try {
            delay = (Long) delayMethod.invoke(null, delayArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] scheduleArgs = args(Math.min(Math.max(5000L, delay), 900000L), this, keyCode2);
          Method schedule = method(4182029533149347672L, keyCode);
          try {
            schedule.invoke(scheduler, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = noArgs();
          Method iteratorMethod = method(4220767023828448800L, keyCode);
          Object iterator;
          try {
            iterator = iteratorMethod.invoke(restoredLeases, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nextArgs = noArgs();
          Method next = method(4220620518874905338L, keyCode);
          Object first;
          try {
            first = next.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          NodeItem item = (NodeItem) first;
          Object[] itemArgs = args(ownerKey);
          Method ownerMethod = method(4185168090591494045L, keyCode);
          Object itemOwner;
          try {
            itemOwner = ownerMethod.invoke(item, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          CacheKey cacheKey = (CacheKey) itemOwner;
          Object[] submitArgs = args((char) (submitKey >>> 48), (int) (submitKey << 16 >>> 32),
                                     (int) (submitKey << 48 >>> 48), field(4134980740094990342L, keyCode).get(this),
                                     (ApplicationAction) application -> {
            try {
              long actionKey = 109271356145252L;
              long actionKey1 = actionKey ^ 0x70da9d2c4448L;
              Object[] actionArgs = args((char) (actionKey1 >>> 48), (int) (actionKey1 << 16 >>> 32), application,
                                         cacheKey, (int) (actionKey1 << 48 >>> 48), null);
              Method action = method(-254953376861687895L, actionKey);
              try {
                action.invoke(this, actionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
          Method submit = method(4173470233043635268L, keyCode);
          try {
            submit.invoke(null, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final void deactivate(long l) {
    try {
      long keyCode = l ^ 0x638d5090e0fbL;
      Object[] failureArgs = args((char) (keyCode >>> 48), (int) (keyCode << 16 >>> 32),
                                  (int) (keyCode << 48 >>> 48), false);
      Method target = method(4418061508842276277L, l);
      try {
        target.invoke(this, failureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final void activate(long l) {
    try {
      long keyCode = l ^ 0x3164ab12d60fL;
      Object[] failureArgs = args((char) (keyCode >>> 48), (int) (keyCode << 16 >>> 32),
                                  (int) (keyCode << 48 >>> 48), true);
      Method target = method(838876112462082881L, l);
      try {
        target.invoke(this, failureArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void failures(char keyHigh, int keyMiddle, int keyLow, boolean active) {
    long keyCode = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    try {
      Object projectFuture = field(-2474388660874806067L, keyCode).get(this);
      Object[] getArgs = args(10L, TimeUnit.MILLISECONDS);
      Method get = method(-2408105585073028180L, keyCode);
      Object result;
      try {
        result = get.invoke(projectFuture, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) result;
      if (project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        if (application == null) {
          return;
        }
        Object[] runArgs = args((Runnable) () -> {
          try {
            long runKey = 56748096302256L;
            if (!project.isDisposed()) {
              Object listener = field(3322887928353092365L, runKey).get(this);
              Object[] listenerArgs = args(project, Boolean.valueOf(active));
              Method accept = method(3259579474921034940L, runKey);
              try {
                accept.invoke(listener, listenerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, ModalityState.nonModal());
        Method run = method(-2384758503497245043L, keyCode);
        try {
          run.invoke(application, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  public @NotNull Deferred startLicensingAsync(long l) {
    try {
      long keyCode = l ^ 0x0L;
      long keyCode1 = l ^ 0x7b6b4abd12a5L;
      Deferred deferred = super.startLicensingAsync(keyCode);
      Object connector = field(6199064113282479971L, l).get(this);
      Object[] checkArgs = noArgs();
      Method firstCheck = method(6129701428092650456L, l);
      boolean check;
      try {
        check = (Boolean) firstCheck.invoke(connector, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (check) {
        Object connector1 = field(6199064113282479971L, l).get(this);
        Object[] checkArgs1 = noArgs();
        Method secondCheck = method(6233831215434678762L, l);
        try {
          check = (Boolean) secondCheck.invoke(connector1, checkArgs1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!check) {
          Object[] wrapArgs = args(GlobalScope.INSTANCE, deferred, keyCode1, (Function<Object, Object>) o -> {
            long lambdaKey = 79119913958321L;
            if (o instanceof LicensingFacade) {
              try {
                Object holder = field(-5107796517036877703L, lambdaKey).get(this);
                Object[] projectArgs = noArgs();
                Method projectMethod = method(-5073474274109982606L, lambdaKey);
                Object projectValue;
                try {
                  projectValue = projectMethod.invoke(holder, projectArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Project project = (Project) projectValue;
                Application application = ApplicationManager.getApplication();
                Object[] runArgs = args((Runnable) () -> {
                  try {
                    long runKey = 29297314725892L;
                    Object listener = field(-9031684819018995575L, runKey).get(this);
                    Object[] listenerArgs = args(project, (LicensingFacade) o);
                    Method accept = method(-9112906874708805624L, runKey);
                    try {
                      accept.invoke(listener, listenerArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable t) {
                    throw rethrow(t);
                  }
                }, ModalityState.any());
                Method run = method(-5020422351126054343L, lambdaKey);
                try {
                  run.invoke(application, runArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable ignored) {
              }
            }
            return o;
          });
          Method wrap = method(6234072390406185724L, l);
          try {
            return (Deferred) wrap.invoke(null, wrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      return deferred;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected void release(long l) {
    try {
      long keyCode = l ^ 0x6dc952f73c5dL;
      long keyCode1 = l ^ 0x0L;
      try {
        field(-5948993084497768819L, l).setBoolean(this, false);
        Object[] releaseArgs = args(keyCode, field(-5907854561793391462L, l).get(this));
        Method target = method(-5919478679813318587L, l);
        try {
          target.invoke(null, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        super.release(keyCode1);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  private static final String[] strings;
  private static final String[] cache;

  // Decrypts an entry of the string table once and caches it.
  private static String decode(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffff935e) & 0xffff;
    if (cache[index] == null) {
      char[] chars = strings[index].toCharArray();

      int keyCode = 2;
      switch (chars[0] & 0xff) {
        default: {
          keyCode = 0xe9;
          break;
        }
        case 0: {
          keyCode = 0x6e;
          break;
        }
        case 1: {
          keyCode = 0x45;
          break;
        }
        case 2: {
          keyCode = 0x2a;
          break;
        }
        case 3: {
          keyCode = 0xb7;
          break;
        }
        case 4: {
          keyCode = 0x1b;
          break;
        }
        case 5: {
          keyCode = 0xb8;
          break;
        }
        case 6: {
          keyCode = 0x64;
          break;
        }
        case 7: {
          keyCode = 0xd;
          break;
        }
        case 8: {
          keyCode = 0xa0;
          break;
        }
        case 9: {
          keyCode = 0xbf;
          break;
        }
        case 10: {
          keyCode = 0x19;
          break;
        }
        case 11: {
          keyCode = 0x11;
          break;
        }
        case 12: {
          keyCode = 0x39;
          break;
        }
        case 13: {
          keyCode = 0x5d;
          break;
        }
        case 14: {
          keyCode = 0x46;
          break;
        }
        case 15: {
          keyCode = 0x21;
          break;
        }
        case 16: {
          keyCode = 0xe5;
          break;
        }
        case 17: {
          keyCode = 0x71;
          break;
        }
        case 18: {
          keyCode = 0x15;
          break;
        }
        case 19: {
          keyCode = 0x9b;
          break;
        }
        case 20: {
          keyCode = 0x37;
          break;
        }
        case 21: {
          keyCode = 0x65;
          break;
        }
        case 22: {
          keyCode = 0xb6;
          break;
        }
        case 23: {
          keyCode = 0x84;
          break;
        }
        case 24: {
          keyCode = 0xc8;
          break;
        }
        case 25: {
          keyCode = 0x48;
          break;
        }
        case 26: {
          keyCode = 0x8e;
          break;
        }
        case 27: {
          keyCode = 0x2b;
          break;
        }
        case 28: {
          keyCode = 0x5f;
          break;
        }
        case 29: {
          keyCode = 0x5c;
          break;
        }
        case 30: {
          keyCode = 0xac;
          break;
        }
        case 31: {
          keyCode = 0x3;
          break;
        }
        case 32: {
          keyCode = 0xd1;
          break;
        }
        case 33: {
          keyCode = 0x7b;
          break;
        }
        case 34: {
          keyCode = 0x17;
          break;
        }
        case 35: {
          keyCode = 0x42;
          break;
        }
        case 36: {
          keyCode = 0xc6;
          break;
        }
        case 37: {
          keyCode = 0x3b;
          break;
        }
        case 38: {
          keyCode = 0xf0;
          break;
        }
        case 39: {
          keyCode = 0x9f;
          break;
        }
        case 40: {
          keyCode = 0xe3;
          break;
        }
        case 41: {
          keyCode = 0xd4;
          break;
        }
        case 42: {
          keyCode = 0x4e;
          break;
        }
        case 43: {
          keyCode = 0xd6;
          break;
        }
        case 44: {
          keyCode = 0x59;
          break;
        }
        case 45: {
          keyCode = 0x54;
          break;
        }
        case 46: {
          keyCode = 0x1e;
          break;
        }
        case 47: {
          keyCode = 0xa2;
          break;
        }
        case 48: {
          keyCode = 0x52;
          break;
        }
        case 49: {
          keyCode = 0xa7;
          break;
        }
        case 50: {
          keyCode = 0xd3;
          break;
        }
        case 51: {
          keyCode = 0x33;
          break;
        }
        case 52: {
          keyCode = 0x87;
          break;
        }
        case 53: {
          keyCode = 0x74;
          break;
        }
        case 54: {
          keyCode = 0xb5;
          break;
        }
        case 55: {
          keyCode = 0xf1;
          break;
        }
        case 56: {
          keyCode = 0xc4;
          break;
        }
        case 57: {
          keyCode = 0xdc;
          break;
        }
        case 58: {
          keyCode = 0x70;
          break;
        }
        case 59: {
          keyCode = 0xc5;
          break;
        }
        case 60: {
          keyCode = 0x26;
          break;
        }
        case 61: {
          keyCode = 0x77;
          break;
        }
        case 62: {
          keyCode = 0x2;
          break;
        }
        case 63: {
          keyCode = 0x4c;
          break;
        }
        case 64: {
          keyCode = 0x97;
          break;
        }
        case 65: {
          keyCode = 0x8f;
          break;
        }
        case 66: {
          keyCode = 0xe7;
          break;
        }
        case 67: {
          keyCode = 0xf8;
          break;
        }
        case 68: {
          keyCode = 0xe0;
          break;
        }
        case 69: {
          keyCode = 0x4a;
          break;
        }
        case 70: {
          keyCode = 0xcd;
          break;
        }
        case 71: {
          keyCode = 0xc7;
          break;
        }
        case 72: {
          keyCode = 0x51;
          break;
        }
        case 73: {
          keyCode = 0xaf;
          break;
        }
        case 74: {
          keyCode = 0x3a;
          break;
        }
        case 75: {
          keyCode = 0xb2;
          break;
        }
        case 76: {
          keyCode = 0x2f;
          break;
        }
        case 77: {
          keyCode = 0x3c;
          break;
        }
        case 78: {
          keyCode = 0xd7;
          break;
        }
        case 79: {
          keyCode = 0x24;
          break;
        }
        case 80: {
          keyCode = 0x86;
          break;
        }
        case 81: {
          keyCode = 0xba;
          break;
        }
        case 82: {
          keyCode = 0xcb;
          break;
        }
        case 83: {
          keyCode = 0xc1;
          break;
        }
        case 84: {
          keyCode = 0xf6;
          break;
        }
        case 85: {
          keyCode = 0x1d;
          break;
        }
        case 86: {
          keyCode = 0x76;
          break;
        }
        case 87: {
          keyCode = 0xfb;
          break;
        }
        case 88: {
          keyCode = 0x7c;
          break;
        }
        case 89: {
          keyCode = 0xaa;
          break;
        }
        case 90: {
          keyCode = 0xa4;
          break;
        }
        case 91: {
          keyCode = 0xae;
          break;
        }
        case 92: {
          keyCode = 0xdf;
          break;
        }
        case 93: {
          keyCode = 0x50;
          break;
        }
        case 94: {
          keyCode = 0x23;
          break;
        }
        case 95: {
          keyCode = 0xa3;
          break;
        }
        case 96: {
          keyCode = 0xea;
          break;
        }
        case 97: {
          keyCode = 0x27;
          break;
        }
        case 98: {
          keyCode = 0x40;
          break;
        }
        case 99: {
          keyCode = 0xee;
          break;
        }
        case 100: {
          keyCode = 0xc;
          break;
        }
        case 101: {
          keyCode = 0xeb;
          break;
        }
        case 102: {
          keyCode = 0xb1;
          break;
        }
        case 103: {
          keyCode = 0xe2;
          break;
        }
        case 104: {
          keyCode = 0xa;
          break;
        }
        case 105: {
          keyCode = 0x41;
          break;
        }
        case 106: {
          keyCode = 0x4f;
          break;
        }
        case 107: {
          keyCode = 0x36;
          break;
        }
        case 108: {
          keyCode = 0xb3;
          break;
        }
        case 109: {
          keyCode = 0x85;
          break;
        }
        case 110: {
          keyCode = 0x4b;
          break;
        }
        case 111: {
          keyCode = 0x1c;
          break;
        }
        case 112: {
          keyCode = 0x7e;
          break;
        }
        case 113: {
          keyCode = 0x62;
          break;
        }
        case 114: {
          keyCode = 0x5b;
          break;
        }
        case 115: {
          keyCode = 0x5a;
          break;
        }
        case 116: {
          keyCode = 0x55;
          break;
        }
        case 117: {
          keyCode = 0x99;
          break;
        }
        case 118: {
          keyCode = 0xc3;
          break;
        }
        case 119: {
          keyCode = 0x61;
          break;
        }
        case 120: {
          keyCode = 0x6f;
          break;
        }
        case 121: {
          keyCode = 0x22;
          break;
        }
        case 122: {
          keyCode = 0x58;
          break;
        }
        case 123: {
          keyCode = 0xff;
          break;
        }
        case 124: {
          keyCode = 0x4;
          break;
        }
        case 125: {
          keyCode = 0x6b;
          break;
        }
        case 126: {
          keyCode = 0x8b;
          break;
        }
        case 127: {
          keyCode = 0x9;
          break;
        }
        case 128: {
          keyCode = 0x56;
          break;
        }
        case 129: {
          keyCode = 0x13;
          break;
        }
        case 130: {
          keyCode = 0x6c;
          break;
        }
        case 131: {
          keyCode = 0x93;
          break;
        }
        case 132: {
          keyCode = 0x30;
          break;
        }
        case 133: {
          keyCode = 0xdb;
          break;
        }
        case 134: {
          keyCode = 0xe8;
          break;
        }
        case 135: {
          keyCode = 0x9c;
          break;
        }
        case 136: {
          keyCode = 0x31;
          break;
        }
        case 137: {
          keyCode = 0xbb;
          break;
        }
        case 138: {
          keyCode = 0xf5;
          break;
        }
        case 139: {
          keyCode = 0x12;
          break;
        }
        case 140: {
          keyCode = 0x8a;
          break;
        }
        case 141: {
          keyCode = 0xc0;
          break;
        }
        case 142: {
          keyCode = 0x29;
          break;
        }
        case 143: {
          keyCode = 0xd0;
          break;
        }
        case 144: {
          keyCode = 0xf7;
          break;
        }
        case 145: {
          keyCode = 0x88;
          break;
        }
        case 146: {
          keyCode = 0x66;
          break;
        }
        case 147: {
          keyCode = 0x2d;
          break;
        }
        case 148: {
          keyCode = 0xab;
          break;
        }
        case 149: {
          keyCode = 0x63;
          break;
        }
        case 150: {
          keyCode = 0xce;
          break;
        }
        case 151: {
          keyCode = 0xf3;
          break;
        }
        case 152: {
          keyCode = 0x14;
          break;
        }
        case 153: {
          keyCode = 0x69;
          break;
        }
        case 154: {
          keyCode = 0xfe;
          break;
        }
        case 155: {
          keyCode = 0xec;
          break;
        }
        case 156: {
          keyCode = 0x47;
          break;
        }
        case 157: {
          keyCode = 0x78;
          break;
        }
        case 158: {
          keyCode = 0x79;
          break;
        }
        case 159: {
          keyCode = 0x73;
          break;
        }
        case 160: {
          keyCode = 0xbd;
          break;
        }
        case 161: {
          keyCode = 0x16;
          break;
        }
        case 162: {
          keyCode = 0x2c;
          break;
        }
        case 163: {
          keyCode = 0x8d;
          break;
        }
        case 164: {
          keyCode = 0xb9;
          break;
        }
        case 165: {
          keyCode = 0x7d;
          break;
        }
        case 166: {
          keyCode = 0xf;
          break;
        }
        case 167: {
          keyCode = 0x83;
          break;
        }
        case 168: {
          keyCode = 0x9d;
          break;
        }
        case 169: {
          keyCode = 0xc2;
          break;
        }
        case 170: {
          keyCode = 0xed;
          break;
        }
        case 171: {
          keyCode = 0x20;
          break;
        }
        case 172: {
          keyCode = 0x6d;
          break;
        }
        case 173: {
          keyCode = 0x7a;
          break;
        }
        case 174: {
          keyCode = 0x3e;
          break;
        }
        case 175: {
          keyCode = 0x6a;
          break;
        }
        case 176: {
          keyCode = 0xbe;
          break;
        }
        case 177: {
          keyCode = 0xb;
          break;
        }
        case 178: {
          keyCode = 0x60;
          break;
        }
        case 179: {
          keyCode = 0x5e;
          break;
        }
        case 180: {
          keyCode = 0x35;
          break;
        }
        case 181: {
          keyCode = 0x3f;
          break;
        }
        case 182: {
          keyCode = 0x90;
          break;
        }
        case 183: {
          keyCode = 0xfa;
          break;
        }
        case 184: {
          keyCode = 0x72;
          break;
        }
        case 185: {
          keyCode = 0xa6;
          break;
        }
        case 186: {
          keyCode = 0xfd;
          break;
        }
        case 187: {
          keyCode = 0x10;
          break;
        }
        case 188: {
          keyCode = 0x81;
          break;
        }
        case 189: {
          keyCode = 0x75;
          break;
        }
        case 190: {
          keyCode = 0x49;
          break;
        }
        case 191: {
          keyCode = 0x57;
          break;
        }
        case 192: {
          keyCode = 0x7f;
          break;
        }
        case 193: {
          keyCode = 0xc9;
          break;
        }
        case 194: {
          keyCode = 0x32;
          break;
        }
        case 195: {
          keyCode = 0xca;
          break;
        }
        case 196: {
          keyCode = 0xa5;
          break;
        }
        case 197: {
          keyCode = 0xbc;
          break;
        }
        case 198: {
          keyCode = 0xfc;
          break;
        }
        case 199: {
          keyCode = 0x80;
          break;
        }
        case 200: {
          keyCode = 0x68;
          break;
        }
        case 201: {
          keyCode = 0x28;
          break;
        }
        case 202: {
          keyCode = 0x1;
          break;
        }
        case 203: {
          keyCode = 0xa8;
          break;
        }
        case 204: {
          keyCode = 0x18;
          break;
        }
        case 205: {
          keyCode = 0x2e;
          break;
        }
        case 206: {
          keyCode = 0xe6;
          break;
        }
        case 207: {
          keyCode = 0xa9;
          break;
        }
        case 208: {
          keyCode = 0x1f;
          break;
        }
        case 209: {
          keyCode = 0x25;
          break;
        }
        case 210: {
          keyCode = 0x3d;
          break;
        }
        case 211: {
          keyCode = 0xcf;
          break;
        }
        case 212: {
          keyCode = 0xef;
          break;
        }
        case 213: {
          keyCode = 0x82;
          break;
        }
        case 214: {
          keyCode = 0x0;
          break;
        }
        case 215: {
          keyCode = 0xe;
          break;
        }
        case 216: {
          keyCode = 0xd2;
          break;
        }
        case 217: {
          keyCode = 0xd8;
          break;
        }
        case 218: {
          keyCode = 0x67;
          break;
        }
        case 219: {
          keyCode = 0xcc;
          break;
        }
        case 220: {
          keyCode = 0xe4;
          break;
        }
        case 221: {
          keyCode = 0x44;
          break;
        }
        case 222: {
          keyCode = 0xb0;
          break;
        }
        case 223: {
          keyCode = 0x94;
          break;
        }
        case 224: {
          keyCode = 0x95;
          break;
        }
        case 225: {
          keyCode = 0xb4;
          break;
        }
        case 226: {
          keyCode = 0x89;
          break;
        }
        case 227: {
          keyCode = 0x43;
          break;
        }
        case 228: {
          keyCode = 0x7;
          break;
        }
        case 229: {
          keyCode = 0x5;
          break;
        }
        case 230: {
          keyCode = 0x34;
          break;
        }
        case 231: {
          keyCode = 0xd9;
          break;
        }
        case 232: {
          keyCode = 0xf9;
          break;
        }
        case 233: {
          keyCode = 0xf2;
          break;
        }
        case 234: {
          keyCode = 0x4d;
          break;
        }
        case 235: {
          keyCode = 0x9e;
          break;
        }
        case 236: {
          keyCode = 0xe1;
          break;
        }
        case 237: {
          keyCode = 0x98;
          break;
        }
        case 238: {
          keyCode = 0xda;
          break;
        }
        case 239: {
          keyCode = 0x38;
          break;
        }
        case 240: {
          keyCode = 0xf4;
          break;
        }
        case 241: {
          keyCode = 0x91;
          break;
        }
        case 242: {
          keyCode = 0xde;
          break;
        }
        case 243: {
          keyCode = 0x92;
          break;
        }
        case 244: {
          keyCode = 0x1a;
          break;
        }
        case 245: {
          keyCode = 0xd5;
          break;
        }
        case 246: {
          keyCode = 0x96;
          break;
        }
        case 247: {
          keyCode = 0x9a;
          break;
        }
        case 248: {
          keyCode = 0xa1;
          break;
        }
        case 249: {
          keyCode = 0x6;
          break;
        }
        case 250: {
          keyCode = 0xad;
          break;
        }
        case 251: {
          keyCode = 0x8;
          break;
        }
        case 252: {
          keyCode = 0x8c;
          break;
        }
        case 253: {
          keyCode = 0x53;
          break;
        }
        case 254: {
          keyCode = 0xdd;
          break;
        }
      }
      int keyByte = keyCode;
      int mixed = (salt ^ key);
      int evenKey = ((mixed & 0xff) - keyByte);
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - keyByte;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3) | (evenKey << 5)) ^ chars[i];
          evenKey = evenKey & 0xff;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3) | (oddKey << 5)) ^ chars[i];
          oddKey = oddKey & 0xff;
        }
      }
      cache[index] = new String(chars).intern();
    }
    return cache[index];
  }

  // Decrypts the string table from two length-prefixed sources, each with its own salt.
  static {
    String[] decoded = new String[13];
    int count = 0;
    String source = "";
    int length = source.length();
    char partLength = 0x15;
    int strIndex = -1;
    int salt = 0x35;
    boolean secondSource = false;
    while (true) {
      String encoded = source.substring(++strIndex, strIndex + partLength);

      char[] chars = encoded.toCharArray();
      int keyIndex = 0;
      do {
        int keyCode;
        switch (keyIndex % 7) {
          case 0:
            keyCode = 0x53;
            break;

          case 1:
            keyCode = 0x9;
            break;

          case 2:
            keyCode = 0x49;
            break;

          case 3:
            keyCode = 0x52;
            break;

          case 4:
            keyCode = 0x2e;
            break;

          case 5:
            keyCode = 0x14;
            break;

          default:
            keyCode = 0x39;
        }

        chars[keyIndex] ^= salt ^ keyCode;
        ++keyIndex;
      } while (keyIndex < chars.length);

      decoded[count++] = (new String(chars)).intern();
      if ((strIndex += partLength) < length) {
        partLength = source.charAt(strIndex);
        continue;
      }
      if (secondSource) {
        break;
      }

      source = "";
      length = source.length();
      partLength = '\u0006';
      strIndex = -1;
      salt = 0x2e;
      secondSource = true;
    }
    strings = decoded;
    cache = new String[13];
  }
}
