package com.intellij.ide.z.I;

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

public class ZX extends Zm {
  private final File F;
  private final Future<? extends Project> M;
  private final BiConsumer<? super Project, ? super LicensingFacade> x;
  private final Collection<com.intellij.ide.storage.H> g;
  private final String E;
  private final BiConsumer<? super Project, Boolean> y;
  private volatile boolean R;
  private final com.intellij.ide.z.E J;
  private final com.intellij.ide.z.A a;
  private final com.intellij.ide.z.x n;
  private final String P;
  private final com.intellij.ide.z.L m;
  private static final String[] d;
  private static final String[] k;

  public ZX(
          com.intellij.ide.z.L owner,
          int code,
          String label,
          long seed,
          Collection items,
          String token,
          Future projectFuture,
          BiConsumer projectConsumer,
          @NotNull BiConsumer licenseConsumer,
          @NotNull File cacheFile
  ) {
    super(seed ^ 0x3be3052b4b89L, new zM(() -> null));
    if (cacheFile == null) {
      o(0);
    }
    long key3 = seed ^ 0x16d410b79ea0L;
    long key4 = seed ^ 0x3dace46b65f4L;
    long key5 = seed ^ 0x14b6778aa550L;
    long key6 = seed ^ 0x407a6ba1aafbL;
    long key7 = key6 >>> 32;
    int index1 = (int) (key6 << 32 >>> 32);
    long key8 = seed ^ 0x4c71a426381cL;
    try {
      ms.c(-8109671668369353828L, seed).setBoolean(this, true);
      this.m = owner;
      this.E = token;
      Object[] itemArgs = ms.a(items);
      Method copyMethod = ms.d(-8108924156656224846L, seed);
      Collection copy;
      try {
        copy = (Collection) copyMethod.invoke(null, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.g = copy;
      this.M = projectFuture;
      this.P = label;
      this.F = cacheFile;
      this.J = new za(
              owner,
              key3,
              label,
              code
      );
      this.a = new com.intellij.ide.z.A(key4, owner);
      Object[] nameArgs = ms.a(key5);
      Method method = ms.d(-8109620778259185773L, seed);
      String name;
      try {
        name = (String) method.invoke(owner, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.n = new com.intellij.ide.z.v.l(
              new com.intellij.ide.storage.I(key7, name, index1),
              key8
      );
      this.y = projectConsumer;
      this.x = licenseConsumer;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected boolean f(long seed, int low) {
    try {
      return ms.c(-2681415277988624863L, seed << 32 | (long) low << 32 >>> 32)
              .getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public com.intellij.ide.z.x Z_4(long seed, int low) {
    try {
      return (com.intellij.ide.z.x) ms.c(5793732714206144409L, seed << 32 | (long) low << 32 >>> 32)
              .get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.z.A Z_3(long seed, int low) {
    try {
      long key2 = seed << 32 | (long) low << 32 >>> 32;
      com.intellij.ide.z.A result = (com.intellij.ide.z.A) ms.c(8296670926449774936L, key2).get(this);
      if (result == null) {
        Object[] reportArgs = ms.a(1);
        Method report = ms.d(8298252121110094045L, key2);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String Z_5(long seed, int low) {
    try {
      long key2 = seed << 32 | (long) low << 32 >>> 32;
      long key3 = key2 ^ 0x1b9b966844aeL;
      Object[] args = ms.a(
              key3 >>> 32,
              c(587980020 - 10316, 587980020 + 5255, (int) key2),
              (int) (key3 << 32 >>> 32),
              new Object[]{(String) ms.c(-5492329538038524127L, key2).get(this)
                      + c(587980020 - 10315, -587980020 - -2994, (int) key2)}
      );
      Method method = ms.d(-5492351150476424621L, key2);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.z.E Z_7(long seed, int low) {
    try {
      long key2 = seed << 32 | (long) low << 32 >>> 32;
      com.intellij.ide.z.E result = (com.intellij.ide.z.E) ms.c(-5742693916884499111L, key2).get(this);
      if (result == null) {
        Object[] reportArgs = ms.a(2);
        Method report = ms.d(-5744524633854385229L, key2);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final boolean H(long seed) {
    return false;
  }

  @Override
  public void Z(@NotNull com.intellij.ide.z.a sink, long seed, int low) {
    try {
      long key2 = seed << 32 | (long) low << 32 >>> 32;
      long key3 = key2 ^ 0x114f07c0107dL;
      long key4 = key2 ^ 0x425cbb18de25L;
      long key5 = key2 ^ 0x18b7d78ab83cL;
      long key6 = key2 ^ 0x1c47fc15465eL;
      long key7 = key2 ^ 0x51df702c0cc4L;
      long key8 = key7 >>> 32;
      int index1 = (int) (key7 << 32 >>> 32);
      long key9 = key2 ^ 0x3c1146e76d39L;
      long key10 = key9 >>> 32;
      int index2 = (int) (key9 << 32 >>> 32);
      long key11 = key2 ^ 0x7d4f828fe575L;
      long key12 = key11 >>> 32;
      int index3 = (int) (key11 << 32 >>> 32);
      long key13 = key2 ^ 0x2059ab4d09f1L;
      boolean check = Zm.K();
      if (check && sink == null) {
        Object[] reportArgs = ms.a(3);
        Method report = ms.d(-3885911280030475802L, key2);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The steps below also run when the sink call fails; that failure is rethrown afterwards.
      Throwable failure = null;
      try {
        Object[] sendArgs = ms.a(key3);
        Method send = ms.d(-3885858411620522963L, key2);
        try {
          send.invoke(sink, sendArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        failure = e;
      }
      Object[] subscribeArgs = ms.a(
              (Iterable<Object>) () -> {
                try {
                  long iteratorKey = 90280782119256L;
                  Object[] sourceArgs = ms.a(
                          ms.c(-4552609111015925941L, iteratorKey).get(this),
                          iteratorKey ^ 0x3fe07dd83c6eL
                  );
                  Method source = ms.d(-4552689625924725621L, iteratorKey);
                  Object elements;
                  try {
                    elements = source.invoke(null, sourceArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] mapArgs = ms.a(
                          elements,
                          (Function<com.intellij.ide.storage.H, h>) entry -> {
                            try {
                              long wrapperKey = 8992957806156L;
                              long fileKey = wrapperKey ^ 0x3e6675ce4c41L;
                              long itemKey = wrapperKey ^ 0xd5e453525cbL;
                              return new h(
                                      this,
                                      entry,
                                      itemKey >>> 32,
                                      (int) (itemKey << 32 >>> 32),
                                      new com.intellij.ide.z.z.v(
                                              entry,
                                              (String) ms.c(4019010635704121876L, wrapperKey)
                                                      .get(this), fileKey,
                                              (File) ms.c(4019080590489342950L, wrapperKey)
                                                      .get(this)
                                      )
                              );
                            } catch (Throwable t) {
                              throw rethrow(t);
                            }
                          }
                  );
                  Method map = ms.d(-4552472895012505051L, iteratorKey);
                  try {
                    return (Iterator) map.invoke(null, mapArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              }, key4
      );
      Method subscribe = ms.d(-3885768680829945096L, key2);
      try {
        subscribe.invoke(this, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = ms.a(key5, true, null);
      Method collect = ms.d(-3885757414497885138L, key2);
      Collection<?> collection;
      try {
        collection = (Collection<?>) collect.invoke(this, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ms.c(-3886097006394878314L, key2).setBoolean(this, true);
      Object current = collection;
      if (failure == null ? low <= 0 : low < 0) {
        if (check) {
          Object[] emptyArgs = ms.d();
          Method isEmpty = ms.d(-3886164846382417918L, key2);
          boolean empty;
          try {
            empty = (Boolean) isEmpty.invoke(current, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (empty) {
            Object[] idleArgs = ms.a(key6, ms.c(-3885628977111579729L, key2).get(null));
            Method idle = ms.d(-3885595846993280878L, key2);
            try {
              idle.invoke(this, idleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (check) {
              if (failure != null) {
                throw failure;
              }
              return;
            }
          }
          Object scheduler = ms.c(-3885529958367730419L, key2).get(this);
          Object[] delayArgs = ms.a(key8, index1);
          Method delayMethod = ms.d(-3885452858538559264L, key2);
          long delay;
          try {
            delay = (Long) delayMethod.invoke(null, delayArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] scheduleArgs = ms.a(Math.min(Math.max(5000L, delay), 900000L), key10, this, index2);
          Method schedule = ms.d(-3885356323830117591L, key2);
          try {
            schedule.invoke(scheduler, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ms.d();
          Method iteratorMethod = ms.d(-3885995900934673791L, key2);
          Object iterator;
          try {
            iterator = iteratorMethod.invoke(collection, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nextArgs = ms.d();
          Method next = ms.d(-3820426552462460789L, key2);
          try {
            current = next.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        h item = (h) current;
        Object[] resolveArgs = ms.a(key12, index3);
        Method resolve = ms.d(-3885277591111638275L, key2);
        try {
          current = resolve.invoke(item, resolveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.z.L license = (com.intellij.ide.z.L) current;
      Object[] dispatchArgs = ms.a(
              ms.c(-3886332446167672566L, key2).get(this),
              (com.intellij.ide.startup.F) application -> {
                try {
                  long handlerKey = 17030367685L;
                  Object[] handlerArgs = ms.a(application, handlerKey ^ 0x17df56e943c4L, license, null);
                  Method handler = ms.d(-4013711363764761927L, handlerKey);
                  try {
                    handler.invoke(this, handlerArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              }, key13
      );
      Method dispatch = ms.d(-3885223355498160171L, key2);
      try {
        dispatch.invoke(null, dispatchArgs);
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
  protected final void z_4(long seed) {
    try {
      Object[] args = ms.a(seed ^ 0x4bcead580c83L, false);
      Method method = ms.d(-8065553634874080751L, seed);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final void I(long seed, int low) {
    try {
      long key2 = seed << 32 | (long) low << 32 >>> 32;
      Object[] args = ms.a(key2 ^ 0x5a3945f58a9eL, true);
      Method method = ms.d(1588772604713747468L, key2);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void Z(long seed, boolean state) {
    boolean check = Zm.N();
    try {
      Object future = ms.c(-7161902155969097855L, seed).get(this);
      Object[] getArgs = ms.a(10L, TimeUnit.MILLISECONDS);
      Method get = ms.d(-7162411091498782697L, seed);
      Object resolved;
      try {
        resolved = get.invoke(future, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) resolved;
      if (project != null && !project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        if (seed >= 0L) {
          if (check || application != null) {
            Object[] laterArgs = ms.a(
                    (Runnable) () -> {
                      try {
                        long consumerKey = 68730955695148L;
                        if (!project.isDisposed()) {
                          Object consumer = ms.c(408376612419005869L, consumerKey).get(this);
                          Object[] consumerArgs = ms.a(project, Boolean.valueOf(state));
                          Method accept = ms.d(408211708141263371L, consumerKey);
                          try {
                            accept.invoke(consumer, consumerArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                      } catch (Throwable t) {
                        throw rethrow(t);
                      }
                    }, ModalityState.nonModal()
            );
            Method invokeLater = ms.d(-7173476149405328000L, seed);
            try {
              invokeLater.invoke(application, laterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
    } catch (Throwable ignored) {}
  }

  @Override
  @NotNull
  public Deferred Z_9(long seed) {
    try {
      long launchKey = seed ^ 0x62d7a30499L;
      boolean check = Zm.K();
      Deferred deferred = super.Z_9(seed);
      Object state = ms.c(5335284737340889360L, seed).get(this);
      Object[] firstArgs = ms.d();
      Method first = ms.d(5336033707953891936L, seed);
      boolean flag;
      try {
        flag = (Boolean) first.invoke(state, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean keepExisting;
      if (!check) {
        keepExisting = flag;
      } else if (!flag) {
        keepExisting = true;
      } else {
        Object stateAgain = ms.c(5335284737340889360L, seed).get(this);
        Object[] secondArgs = ms.d();
        Method second = ms.d(5335926441097756723L, seed);
        try {
          keepExisting = (Boolean) second.invoke(stateAgain, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keepExisting) {
        if (deferred != null) {
          return deferred;
        }
        Object[] reportArgs = ms.a(4);
        Method report = ms.d(5334580069136603644L, seed);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return deferred;
      }
      Object[] launchArgs = ms.a(
              launchKey, GlobalScope.INSTANCE,
              deferred, (Function<Object, Object>) (value) -> {
                try {
                  long lambdaKey = 82441209671032L;
                  boolean bypass = Zm.N();
                  if (bypass) {
                    return value;
                  }
                  if (value instanceof LicensingFacade) {
                    try {
                      Object future = ms.c(7852178736991010786L, lambdaKey).get(this);
                      Object[] getArgs = ms.d();
                      Method get = ms.d(7852321170557019187L, lambdaKey);
                      Object resolved;
                      try {
                        resolved = get.invoke(future, getArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Project project = (Project) resolved;
                      Application application = ApplicationManager.getApplication();
                      Object[] laterArgs = ms.a((Runnable) () -> {
                        try {
                          long consumerKey = 56623115800078L;
                          Object consumer = ms.c(1119328162182313512L, consumerKey).get(this);
                          Object[] consumerArgs = ms.a(project, (LicensingFacade) value);
                          Method accept = ms.d(1119232055820767273L, consumerKey);
                          try {
                            accept.invoke(consumer, consumerArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (Throwable t) {
                          throw rethrow(t);
                        }
                      }, ModalityState.any());
                      Method invokeLater = ms.d(7787273961227136483L, lambdaKey);
                      try {
                        invokeLater.invoke(application, laterArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable ignored) {}
                  }
                  return value;
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              }
      );
      Method launch = ms.d(5336191257360726890L, seed);
      Deferred result;
      try {
        result = (Deferred) launch.invoke(null, launchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (seed >= 0L && result == null) {
        Object[] reportArgs = ms.a(5);
        Method report = ms.d(5334580069136603644L, seed);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected void v_3(long seed) {
    try {
      long key2 = seed ^ 0x3ac8af3d2ae3L;
      long keyHigh = key2 >>> 32;
      int keyLow = (int) (key2 << 32 >>> 32);
      long superKey = seed ^ 0L;
      try {
        ms.c(-2892773128428860622L, seed).setBoolean(this, false);
        Object[] args = ms.a(keyHigh, keyLow, ms.c(-2893344088018281945L, seed).get(this));
        Method method = ms.d(-2893791910599311194L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        super.v_3(superKey);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Throws the exception that reports a null value for the given check index.
  private static void o(int index) {
    long key = 114249050433688L;

    boolean check = Zm.N();
    String format;
    if (index != 1 && index != 2 && index != 4 && index != 5) {
      format = c(
              -1374662160 - -(char) -9088,
              1374662160 - (char) -10120, (int) key
      );
    } else {
      format = c(
              -1374662160 - -(char) -9087,
              -1374662160 - -(char) -11752, (int) key
      );
    }

    int size;
    if (check) {
      size = index;
    } else {
      switch (index) {
        case 1:
        case 2:
        case 4:
        case 5:
          size = 2;
          break;
        default:
          size = 3;
      }
    }

    Object[] args = new Object[size];
    if (!check) {
      switch (index) {
        case 1:
        case 2:
        case 4:
        case 5:
          args[0] = c(
                  -1374662160 - -(char) -9081, 1374662160 - (char) -13189,
                  (int) key
          );
          break;
        case 3:
          args[0] = c(
                  -1374662160 - -(char) -9084, 1374531090 + (char) -6543,
                  (int) key
          );
          break;
        default:
          args[0] = c(
                  -1374662160 - -(char) -9082, 1374662160 - (char) -12593,
                  (int) key
          );
      }
    }

    switch (index) {
      default:
        args[1] = c(
                -1374662160 - -(char) -9083,
                1374531090 + (char) -6078, (int) key
        );
        if (!check) {
          break;
        }
      case 1:
        args[1] = c(
                -1374662160 - -(char) -9078,
                -1374531090 + -(char) -5535, (int) key
        );
        if (!check) {
          break;
        }
      case 2:
        args[1] = c(
                -1374662160 - -(char) -9077,
                1374662160 - (char) -18973, (int) key
        );
        if (!check) {
          break;
        }
      case 4:
      case 5:
        args[1] = c(
                -1374662160 - -(char) -9080,
                1374662160 - (char) -5158, (int) key
        );
    }

    switch (index) {
      default:
        args[2] = c(
                -1374662160 - -(char) -9079,
                -1374662160 - -(char) -13405, (int) key
        );
        if (!check) {
          break;
        }
      case 1:
      case 2:
      case 4:
      case 5:
        if (!check) {
          break;
        }
      case 3:
        args[2] = c(
                -1374662160 - -(char) -9074,
                1374531090 + (char) -9088, (int) key
        );
    }

    String message = String.format(format, args);
    switch (index) {
      case 1:
      case 2:
      case 4:
      case 5:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }

  }

  // Returns the string table entry picked by the arguments, decoding and caching it on first use.
  private static String c(int id, int key, int salt) {
    int slot = (id ^ salt ^ 0x6ea) & 0xffff;
    if (k[slot] == null) {
      char[] chars = d[slot].toCharArray();
      int mask;
      switch (chars[0] & 255) {
        case 0:
          mask = 161;
          break;
        case 1:
          mask = 149;
          break;
        case 2:
          mask = 118;
          break;
        case 3:
          mask = 116;
          break;
        case 4:
          mask = 13;
          break;
        case 5:
          mask = 184;
          break;
        case 6:
          mask = 94;
          break;
        case 7:
          mask = 125;
          break;
        case 8:
          mask = 72;
          break;
        case 9:
          mask = 197;
          break;
        case 10:
          mask = 31;
          break;
        case 11:
          mask = 0;
          break;
        case 12:
          mask = 64;
          break;
        case 13:
          mask = 183;
          break;
        case 14:
          mask = 22;
          break;
        case 15:
          mask = 87;
          break;
        case 16:
          mask = 30;
          break;
        case 17:
          mask = 32;
          break;
        case 18:
          mask = 241;
          break;
        case 19:
          mask = 225;
          break;
        case 20:
          mask = 88;
          break;
        case 21:
          mask = 175;
          break;
        case 22:
          mask = 171;
          break;
        case 23:
          mask = 205;
          break;
        case 24:
          mask = 239;
          break;
        case 25:
          mask = 76;
          break;
        case 26:
          mask = 11;
          break;
        case 27:
          mask = 177;
          break;
        case 28:
          mask = 68;
          break;
        case 29:
          mask = 107;
          break;
        case 30:
          mask = 199;
          break;
        case 31:
          mask = 20;
          break;
        case 32:
          mask = 75;
          break;
        case 33:
          mask = 46;
          break;
        case 34:
          mask = 206;
          break;
        case 35:
          mask = 19;
          break;
        case 36:
          mask = 92;
          break;
        case 37:
          mask = 74;
          break;
        case 38:
          mask = 132;
          break;
        case 39:
          mask = 192;
          break;
        case 40:
          mask = 55;
          break;
        case 41:
          mask = 85;
          break;
        case 42:
          mask = 108;
          break;
        case 43:
          mask = 99;
          break;
        case 44:
          mask = 47;
          break;
        case 45:
          mask = 142;
          break;
        case 46:
          mask = 187;
          break;
        case 47:
          mask = 83;
          break;
        case 48:
          mask = 150;
          break;
        case 49:
          mask = 157;
          break;
        case 50:
          mask = 115;
          break;
        case 51:
          mask = 57;
          break;
        case 52:
          mask = 56;
          break;
        case 53:
          mask = 232;
          break;
        case 54:
          mask = 112;
          break;
        case 55:
          mask = 246;
          break;
        case 56:
          mask = 53;
          break;
        case 57:
          mask = 147;
          break;
        case 58:
          mask = 207;
          break;
        case 59:
          mask = 21;
          break;
        case 60:
          mask = 25;
          break;
        case 61:
          mask = 97;
          break;
        case 62:
          mask = 168;
          break;
        case 63:
          mask = 230;
          break;
        case 64:
          mask = 213;
          break;
        case 65:
          mask = 148;
          break;
        case 66:
          mask = 217;
          break;
        case 67:
          mask = 120;
          break;
        case 68:
          mask = 36;
          break;
        case 69:
          mask = 126;
          break;
        case 70:
          mask = 188;
          break;
        case 71:
          mask = 204;
          break;
        case 72:
          mask = 44;
          break;
        case 73:
          mask = 211;
          break;
        case 74:
          mask = 154;
          break;
        case 75:
          mask = 79;
          break;
        case 76:
          mask = 109;
          break;
        case 77:
          mask = 222;
          break;
        case 78:
          mask = 26;
          break;
        case 79:
          mask = 228;
          break;
        case 80:
          mask = 58;
          break;
        case 81:
          mask = 121;
          break;
        case 82:
          mask = 2;
          break;
        case 83:
          mask = 111;
          break;
        case 84:
          mask = 212;
          break;
        case 85:
          mask = 240;
          break;
        case 86:
          mask = 39;
          break;
        case 87:
          mask = 152;
          break;
        case 88:
          mask = 160;
          break;
        case 89:
          mask = 233;
          break;
        case 90:
          mask = 173;
          break;
        case 91:
          mask = 8;
          break;
        case 92:
          mask = 181;
          break;
        case 93:
          mask = 164;
          break;
        case 94:
          mask = 191;
          break;
        case 95:
          mask = 166;
          break;
        case 96:
          mask = 136;
          break;
        case 97:
          mask = 249;
          break;
        case 98:
          mask = 229;
          break;
        case 99:
          mask = 18;
          break;
        case 100:
          mask = 227;
          break;
        case 101:
          mask = 67;
          break;
        case 102:
          mask = 15;
          break;
        case 103:
          mask = 138;
          break;
        case 104:
          mask = 65;
          break;
        case 105:
          mask = 124;
          break;
        case 106:
          mask = 42;
          break;
        case 107:
          mask = 202;
          break;
        case 108:
          mask = 91;
          break;
        case 109:
          mask = 82;
          break;
        case 110:
          mask = 193;
          break;
        case 111:
          mask = 27;
          break;
        case 112:
          mask = 167;
          break;
        case 113:
          mask = 247;
          break;
        case 114:
          mask = 245;
          break;
        case 115:
          mask = 234;
          break;
        case 116:
          mask = 103;
          break;
        case 117:
          mask = 159;
          break;
        case 118:
          mask = 43;
          break;
        case 119:
          mask = 156;
          break;
        case 120:
          mask = 81;
          break;
        case 121:
          mask = 122;
          break;
        case 122:
          mask = 248;
          break;
        case 123:
          mask = 172;
          break;
        case 124:
          mask = 189;
          break;
        case 125:
          mask = 158;
          break;
        case 126:
          mask = 162;
          break;
        case 127:
          mask = 10;
          break;
        case 128:
          mask = 255;
          break;
        case 129:
          mask = 231;
          break;
        case 130:
          mask = 129;
          break;
        case 131:
          mask = 93;
          break;
        case 132:
          mask = 143;
          break;
        case 133:
          mask = 101;
          break;
        case 134:
          mask = 186;
          break;
        case 135:
          mask = 54;
          break;
        case 136:
          mask = 134;
          break;
        case 137:
          mask = 218;
          break;
        case 138:
          mask = 114;
          break;
        case 139:
          mask = 38;
          break;
        case 140:
          mask = 51;
          break;
        case 141:
          mask = 224;
          break;
        case 142:
          mask = 208;
          break;
        case 143:
          mask = 69;
          break;
        case 144:
          mask = 179;
          break;
        case 145:
          mask = 35;
          break;
        case 146:
          mask = 151;
          break;
        case 147:
          mask = 153;
          break;
        case 148:
          mask = 104;
          break;
        case 149:
          mask = 203;
          break;
        case 150:
          mask = 110;
          break;
        case 151:
          mask = 24;
          break;
        case 152:
          mask = 163;
          break;
        case 153:
          mask = 29;
          break;
        case 154:
          mask = 252;
          break;
        case 155:
          mask = 196;
          break;
        case 156:
          mask = 220;
          break;
        case 157:
          mask = 190;
          break;
        case 158:
          mask = 9;
          break;
        case 159:
          mask = 195;
          break;
        case 160:
          mask = 242;
          break;
        case 161:
          mask = 253;
          break;
        case 162:
          mask = 14;
          break;
        case 163:
          mask = 176;
          break;
        case 164:
          mask = 86;
          break;
        case 165:
          mask = 131;
          break;
        case 166:
          mask = 236;
          break;
        case 167:
          mask = 165;
          break;
        case 168:
          mask = 52;
          break;
        case 169:
          mask = 98;
          break;
        case 170:
          mask = 139;
          break;
        case 171:
          mask = 243;
          break;
        case 172:
          mask = 169;
          break;
        case 173:
          mask = 71;
          break;
        case 174:
          mask = 223;
          break;
        case 175:
          mask = 130;
          break;
        case 176:
          mask = 48;
          break;
        case 177:
          mask = 84;
          break;
        case 178:
          mask = 100;
          break;
        case 179:
          mask = 237;
          break;
        case 180:
          mask = 127;
          break;
        case 181:
          mask = 3;
          break;
        case 182:
          mask = 210;
          break;
        case 183:
          mask = 144;
          break;
        case 184:
          mask = 145;
          break;
        case 185:
          mask = 7;
          break;
        case 186:
          mask = 95;
          break;
        case 187:
          mask = 5;
          break;
        case 188:
          mask = 96;
          break;
        case 189:
          mask = 66;
          break;
        case 190:
          mask = 174;
          break;
        case 191:
          mask = 102;
          break;
        case 192:
          mask = 61;
          break;
        case 193:
          mask = 221;
          break;
        case 194:
          mask = 198;
          break;
        case 195:
          mask = 6;
          break;
        case 196:
          mask = 41;
          break;
        case 197:
          mask = 133;
          break;
        case 198:
          mask = 254;
          break;
        case 199:
          mask = 180;
          break;
        case 200:
          mask = 59;
          break;
        case 201:
          mask = 235;
          break;
        case 202:
          mask = 45;
          break;
        case 203:
          mask = 215;
          break;
        case 204:
          mask = 73;
          break;
        case 205:
          mask = 63;
          break;
        case 206:
          mask = 244;
          break;
        case 207:
          mask = 214;
          break;
        case 208:
          mask = 37;
          break;
        case 209:
          mask = 155;
          break;
        case 210:
          mask = 23;
          break;
        case 211:
          mask = 4;
          break;
        case 212:
          mask = 128;
          break;
        case 213:
          mask = 34;
          break;
        case 214:
          mask = 141;
          break;
        case 215:
          mask = 117;
          break;
        case 216:
          mask = 219;
          break;
        case 217:
          mask = 113;
          break;
        case 218:
          mask = 200;
          break;
        case 219:
          mask = 209;
          break;
        case 220:
          mask = 90;
          break;
        case 221:
          mask = 251;
          break;
        case 222:
          mask = 80;
          break;
        case 223:
          mask = 178;
          break;
        case 224:
          mask = 16;
          break;
        case 225:
          mask = 119;
          break;
        case 226:
          mask = 33;
          break;
        case 227:
          mask = 140;
          break;
        case 228:
          mask = 135;
          break;
        case 229:
          mask = 105;
          break;
        case 230:
          mask = 123;
          break;
        case 231:
          mask = 182;
          break;
        case 232:
          mask = 12;
          break;
        case 233:
          mask = 250;
          break;
        case 234:
          mask = 185;
          break;
        case 235:
          mask = 70;
          break;
        case 236:
          mask = 89;
          break;
        case 237:
          mask = 28;
          break;
        case 238:
          mask = 216;
          break;
        case 239:
          mask = 50;
          break;
        case 240:
          mask = 49;
          break;
        case 241:
          mask = 170;
          break;
        case 242:
          mask = 106;
          break;
        case 243:
          mask = 78;
          break;
        case 244:
          mask = 1;
          break;
        case 245:
          mask = 17;
          break;
        case 246:
          mask = 146;
          break;
        case 247:
          mask = 194;
          break;
        case 248:
          mask = 137;
          break;
        case 249:
          mask = 60;
          break;
        case 250:
          mask = 238;
          break;
        case 251:
          mask = 226;
          break;
        case 252:
          mask = 201;
          break;
        case 253:
          mask = 40;
          break;
        case 254:
          mask = 62;
          break;
        default:
          mask = 77;
          break;
      }
      int combined = key ^ salt;
      int evenKey = (combined & 255) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & '\uffff') >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= (char) evenKey;
          evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[i];
          evenKey &= 255;
        } else {
          chars[i] ^= (char) oddKey;
          oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[i];
          oddKey &= 255;
        }
      }
      k[slot] = (new String(chars)).intern();
    }
    return k[slot];
  }

  // Throws a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes the packed string table read by c().
  static {
    String[] strings = new String[13];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char segmentLength = (char) 21;
    int key = 101;
    boolean lastBlob = false;
    int index = -1;
    while (true) {
      index++;
      char[] chars = blob.substring(index, index + segmentLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0: mask = 0x06; break;
          case 1: mask = 0x62; break;
          case 2: mask = 0x2d; break;
          case 3: mask = 0x1a; break;
          case 4: mask = 0x55; break;
          case 5: mask = 0x17; break;
          default: mask = 0x15;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = (new String(chars)).intern();
      index += segmentLength;
      if (index < blobLength) {
        segmentLength = blob.charAt(index);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      segmentLength = (char) 6;
      index = -1;
      key = 1;
      lastBlob = true;
    }
    d = strings;
    k = new String[13];
  }
}
