package com.intellij.ide.M.C;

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

public class z extends P {
  private final com.intellij.ide.M.Q Q;
  private final com.intellij.ide.M.l O;
  private final com.intellij.ide.M.u s;
  private final BiConsumer<? super Project, Boolean> J;
  private final BiConsumer<? super Project, ? super LicensingFacade> H;
  private final Future<? extends Project> G;
  private final com.intellij.ide.M.X i;
  private final String I;
  private final File Y;
  private final Collection<com.intellij.ide.M.f.c> t;
  private final String p;
  private volatile boolean E;
  private static final String[] h;
  private static final String[] k;

  static {
    // the encoded string table is stored as length-prefixed parts in two blocks
    final String[] decoded = new String[13];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u0015';
    int position = -1;
    boolean lastBlock = false;
    while (true) {
      final char[] chars = data.substring(++position, position + partLength).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0: mask = 124; break;
          case 1: mask = 125; break;
          case 2: mask = 46; break;
          case 3: mask = 119; break;
          case 4: mask = 31; break;
          case 5: mask = 23; break;
          default: mask = 88; break;
        }
        chars[index] = (char) (chars[index] ^ (98 ^ mask));
      } while (++index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0006';
      position = -1;
      lastBlock = true;
    }
    h = decoded;
    k = new String[13];
  }

  public z(final com.intellij.ide.M.X host, final int evaluatedDays, final String productCode, final Collection plugins,
           final String installationDirectory, final long classKey, final Future projectFuture,
           final BiConsumer onCheckDone, @NotNull final BiConsumer onLicensed, @NotNull final File licenseFile) {
    super(classKey ^ 0x5c55c38ded37L, new nR(() -> null));
    final long configKey = classKey ^ 0x39b347340fd3L;
    final long stateKey = classKey ^ 0x60bcaffdb383L;
    final long buildKey = classKey ^ 0x6daf536dc41aL;
    final long sourceKey = classKey ^ 0x77059f0ec311L;
    final long sessionKey = classKey ^ 0x664fcdaa38c7L;
    try {
      // fields and methods are reached through keyed reflection lookups in vp
      vp.c(-7797017384830797697L, classKey).setBoolean(this, true);
      this.i = host;
      this.p = installationDirectory;
      final Object[] pluginArgs = vp.a(plugins);
      final Method pluginMethod = vp.d(-7797123782659319829L, classKey);
      Collection pluginEntries;
      try {
        pluginEntries = (Collection) pluginMethod.invoke(null, pluginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      t = pluginEntries;
      G = projectFuture;
      I = productCode;
      Y = licenseFile;
      O = new d((short) (configKey >>> 48), (int) (configKey << 16 >>> 32), (short) (configKey << 48 >>> 48), host,
          productCode, evaluatedDays);
      Q = new com.intellij.ide.M.Q((short) (stateKey >>> 48), (int) (stateKey << 16 >>> 32), host,
          (short) (stateKey << 48 >>> 48));
      final Object[] buildArgs = vp.a(buildKey);
      final Method buildMethod = vp.d(-7797822918679574809L, classKey);
      String buildNumber;
      try {
        buildNumber = (String) buildMethod.invoke(host, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.s = new com.intellij.ide.M.c.nI(sessionKey, new com.intellij.ide.M.f.M(buildNumber, sourceKey));
      J = onCheckDone;
      H = onLicensed;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  protected boolean L(final long classKey) {
    try {
      return vp.c(-2846742112126815286L, classKey).getBoolean(this);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  public com.intellij.ide.M.u n_3(final long classKey) {
    try {
      return (com.intellij.ide.M.u) vp.c(4837126984738552445L, classKey).get(this);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.M.Q n_13(final long classKey) {
    try {
      final com.intellij.ide.M.Q tmp = (com.intellij.ide.M.Q) vp.c(-9192995560615816568L, classKey).get(this);
      return tmp;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  public String M(final short staticHeader0, final int staticHeader1, final short staticHeader2) {
    try {
      final long classKey = (long) staticHeader0 << 48 | (long) staticHeader1 << 32 >>> 16 | (long) staticHeader2 << 48 >>> 48;
      final long formatKey = classKey ^ 0x749be4120359L;
      final Object[] args = vp.a((short) (formatKey >>> 48), c(892324560 - 13222, -892324560 - -1216, (int) classKey),
          (int) (formatKey << 16 >>> 32), (short) (formatKey << 48 >>> 48),
          new Object[] { (String) vp.c(6986109764289564725L, classKey).get(this)
              + c(892324560 - 13221, -892324560 - -11729, (int) classKey) });
      final Method method = vp.d(6986002095486156632L, classKey);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.M.l n_15(final long classKey) {
    try {
      final com.intellij.ide.M.l tmp = (com.intellij.ide.M.l) vp.c(-1741119641013593937L, classKey).get(this);
      return tmp;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  protected final boolean N(final short staticHeader0, final int staticHeader1, final short staticHeader2) {
    return false;
  }

  @Override
  public void n(@NotNull final com.intellij.ide.M.o ctx, final long classKey) {
    try {
      final long triggerKey = classKey ^ 0x60bfaac51efeL;
      final long registerKey = classKey ^ 0x4c213fed83edL;
      final long collectKey = classKey ^ 0x5c65c29504dfL;
      final long reportKey = classKey ^ 0x87863bd6bd9L;
      final long intervalKey = classKey ^ 0x2d66ee34caf7L;
      final long scheduleKey = classKey ^ 0x68d829088cc5L;
      final long resolveKey = classKey ^ 0x7edc01bafe6eL;
      final long dispatchKey = classKey ^ 0x2776031c3595L;
      final com.intellij.ide.M.d[] marker = P.n_18();
      try {
        final Object[] triggerArgs = vp.a((short) (triggerKey >>> 48), (int) (triggerKey << 16 >>> 32),
            (short) (triggerKey << 48 >>> 48));
        final Method triggerMethod = vp.d(-641214005946051545L, classKey);
        try {
          triggerMethod.invoke(ctx, triggerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        final Object[] registerArgs = vp.a(registerKey, (Iterable<Object>) () -> {
          try {
            final long iterableKey = 127611823020234L;
            final Object[] sourceArgs = vp.a(vp.c(6432146090542952565L, iterableKey).get(this),
                iterableKey ^ 0x59e7c6f2d0dfL);
            final Method sourceMethod = vp.d(6431231748959310522L, iterableKey);
            Object sources;
            try {
              sources = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            final Object[] mapArgs = vp.a(sources, (Function<com.intellij.ide.M.f.c, np>) source -> {
              try {
                final long sourceKey = 44408394651932L;
                return new np(sourceKey ^ 0x1a98a6152074L, this, source,
                    new com.intellij.ide.M.f.C(source, sourceKey ^ 0x7302b44ec87aL,
                        (String) vp.c(-7451583569978334625L, sourceKey).get(this),
                        (File) vp.c(-7451552106217556146L, sourceKey).get(this)));
              } catch (Throwable undeclared) {
                throw rethrow$(undeclared);
              }
            });
            final Method mapMethod = vp.d(6431159678948681838L, iterableKey);
            try {
              return (Iterator) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
          }
        });
        final Method registerMethod = vp.d(-641694726335433226L, classKey);
        try {
          registerMethod.invoke(this, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        final Object[] collectArgs = vp.a(collectKey, true, null);
        final Method collectMethod = vp.d(-641664008141215234L, classKey);
        Collection checks;
        try {
          checks = (Collection) collectMethod.invoke(this, collectArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        vp.c(-641452489750388984L, classKey).setBoolean(this, true);
        done: {
          Object candidate = checks;
          if (classKey > 0L) {
            if (marker == null) {
              final Object[] emptyArgs = vp.d();
              final Method emptyMethod = vp.d(-640928178943689534L, classKey);
              boolean empty;
              try {
                empty = (Boolean) emptyMethod.invoke(checks, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (empty) {
                final Object[] reportArgs = vp.a((short) (reportKey >>> 48), (int) (reportKey << 16 >>> 32),
                    (short) (reportKey << 48 >>> 48), vp.c(-641592430371010700L, classKey).get(null));
                final Method reportMethod = vp.d(-641542675655199631L, classKey);
                try {
                  reportMethod.invoke(this, reportArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                break done;
              }
              final Object scheduler = vp.c(-639758561417629629L, classKey).get(this);
              final Object[] intervalArgs = vp.a((short) (intervalKey >>> 48), (int) (intervalKey << 16 >>> 32),
                  (short) (intervalKey << 48 >>> 48));
              final Method intervalMethod = vp.d(-639711450847039099L, classKey);
              long interval;
              try {
                interval = (Long) intervalMethod.invoke(null, intervalArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              final Object[] scheduleArgs = vp.a(Math.min(Math.max(5000L, interval), 900000L), this, scheduleKey);
              final Method scheduleMethod = vp.d(-639593164526548631L, classKey);
              try {
                scheduleMethod.invoke(scheduler, scheduleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              final Object[] iteratorArgs = vp.d();
              final Method iteratorMethod = vp.d(-641353818279188580L, classKey);
              Object iterator;
              try {
                iterator = iteratorMethod.invoke(checks, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              final Object[] nextArgs = vp.d();
              final Method nextMethod = vp.d(-580831719300405887L, classKey);
              try {
                candidate = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            final np check = (np) candidate;
            final Object[] resolveArgs = vp.a(resolveKey);
            final Method resolveMethod = vp.d(-639575015041520766L, classKey);
            try {
              candidate = resolveMethod.invoke(check, resolveArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          final com.intellij.ide.M.X result = (com.intellij.ide.M.X) candidate;
          final Object[] dispatchArgs = vp.a(vp.c(-641144253998229566L, classKey).get(this),
              (com.intellij.ide.M.c.n3) application -> {
                try {
                  final long applyKey = 101362368977828L;
                  final Object[] applyArgs = vp.a(application, applyKey ^ 0x406e9b05c887L, result, null);
                  final Method applyMethod = vp.d(1886411468083627325L, applyKey);
                  try {
                    applyMethod.invoke(this, applyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable undeclared) {
                  throw rethrow$(undeclared);
                }
              }, (short) (dispatchKey >>> 48), (int) (dispatchKey << 16 >>> 32), (short) (dispatchKey << 48 >>> 48));
          final Method dispatchMethod = vp.d(-640051908054288037L, classKey);
          try {
            dispatchMethod.invoke(null, dispatchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  protected final void n_17(final long classKey) {
    try {
      final long callKey = classKey ^ 0x7b7c512a1de3L;
      final Object[] args = vp.a((short) (callKey >>> 48), (int) (callKey << 16 >>> 32), (short) (callKey << 48 >>> 48),
          false);
      final Method method = vp.d(2333771844729505524L, classKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  protected final void f_3(final long classKey) {
    try {
      final long callKey = classKey ^ 0x37a66b663a6aL;
      final Object[] args = vp.a((short) (callKey >>> 48), (int) (callKey << 16 >>> 32), (short) (callKey << 48 >>> 48),
          true);
      final Method method = vp.d(570398021660254589L, classKey);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  private void n(final short staticHeader0, final int staticHeader1, final short staticHeader2, final boolean v) {
    final long classKey = (long) staticHeader0 << 48 | (long) staticHeader1 << 32 >>> 16 | (long) staticHeader2 << 48 >>> 48;
    final com.intellij.ide.M.d[] marker = P.n_18();
    try {
      final Object future = vp.c(4433800938239417680L, classKey).get(this);
      final Object[] getArgs = vp.a(10L, TimeUnit.MILLISECONDS);
      final Method getMethod = vp.d(4433879551374924991L, classKey);
      Object value;
      try {
        value = getMethod.invoke(future, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Project project = (Project) value;
      if (marker == null && project == null) {
        return;
      }
      if (!project.isDisposed()) {
        final Application app = ApplicationManager.getApplication();
        Object[] invokeArgs = marker;
        if (staticHeader1 > 0) {
          if (marker == null && app == null) {
            return;
          }
          invokeArgs = vp.a((Runnable) () -> {
            try {
              final long lambdaKey = 115706348366811L;
              if (!project.isDisposed()) {
                final Object callback = vp.c(-1559250581592934634L, lambdaKey).get(this);
                final Object[] callbackArgs = vp.a(project, Boolean.valueOf(v));
                final Method method = vp.d(-1558849202213395404L, lambdaKey);
                try {
                  method.invoke(callback, callbackArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (Throwable undeclared) {
              throw rethrow$(undeclared);
            }
          }, ModalityState.nonModal());
        }
        final Method invokeMethod = vp.d(4422790570113339258L, classKey);
        try {
          invokeMethod.invoke(app, invokeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable dr) {
      // failures here are ignored
    }
  }

  @Override
  @NotNull
  public Deferred n_5(final short staticHeader0, final int staticHeader1, final short staticHeader2) {
    try {
      final long classKey = (long) staticHeader0 << 48 | (long) staticHeader1 << 32 >>> 16 | (long) staticHeader2 << 48 >>> 48;
      final long superKey = classKey ^ 0L;
      final long mapKey = classKey ^ 0x3e8cd5c3b563L;
      final com.intellij.ide.M.d[] marker = P.n_18();
      final Deferred result = super.n_5((short) (superKey >>> 48), (int) (superKey << 16 >>> 32),
          (short) (superKey << 48 >>> 48));
      final Object target = vp.c(-7521292826656082105L, classKey).get(this);
      final Object[] checkArgs = vp.d();
      final Method checkMethod = vp.d(-7522845623191090900L, classKey);
      boolean done;
      try {
        done = (Boolean) checkMethod.invoke(target, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker == null) {
        if (!done) {
          return result;
        }
        final Object secondTarget = vp.c(-7521292826656082105L, classKey).get(this);
        final Object[] secondArgs = vp.d();
        final Method secondMethod = vp.d(-7522840111429468708L, classKey);
        try {
          done = (Boolean) secondMethod.invoke(secondTarget, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (done) {
        return result;
      }
      final Object[] mapArgs = vp.a(mapKey, GlobalScope.INSTANCE, result, (Function<Object, Object>) license -> {
        try {
          final long lambdaKey = 89950283787751L;
          final com.intellij.ide.M.d[] lambdaMarker = P.n_18();
          if (lambdaMarker != null) {
            return license;
          }
          if (license instanceof LicensingFacade) {
            try {
              final Object projectFuture = vp.c(7811016366677658814L, lambdaKey).get(this);
              final Object[] getArgs = vp.d();
              final Method getMethod = vp.d(7811160981684297369L, lambdaKey);
              Object value;
              try {
                value = getMethod.invoke(projectFuture, getArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              final Project project = (Project) value;
              final Application application = ApplicationManager.getApplication();
              final Object[] invokeArgs = vp.a((Runnable) () -> {
                try {
                  final long runKey = 84193394411830L;
                  final Object callback = vp.c(-3985493077886626953L, runKey).get(this);
                  final Object[] callbackArgs = vp.a(project, (LicensingFacade) license);
                  final Method callbackMethod = vp.d(-3985405012007434535L, runKey);
                  try {
                    callbackMethod.invoke(callback, callbackArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable undeclared) {
                  throw rethrow$(undeclared);
                }
              }, ModalityState.any());
              final Method invokeMethod = vp.d(7822366492520210068L, lambdaKey);
              try {
                invokeMethod.invoke(application, invokeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable ignored) {
              // failures here are ignored
            }
          }
          return license;
        } catch (Throwable undeclared) {
          throw rethrow$(undeclared);
        }
      });
      final Method mapMethod = vp.d(-7522769321207362260L, classKey);
      try {
        final Deferred provider = (Deferred) mapMethod.invoke(null, mapArgs);
        return provider;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  protected void C_3(final long classKey) {
    try {
      final long releaseKey = classKey ^ 0x25b552486368L;
      final long superKey = classKey ^ 0L;
      try {
        vp.c(7546136482709144333L, classKey).setBoolean(this, false);
        final Object[] args = vp.a((short) (releaseKey >>> 48), vp.c(7545592777749409873L, classKey).get(this),
            (int) (releaseKey << 16 >>> 32), (short) (releaseKey << 48 >>> 48));
        final Method method = vp.d(7545561044004186686L, classKey);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        super.C_3(superKey);
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  // decodes and caches an entry of the string table
  private static String c(final int index, final int seed, final int key) {
    final int slot = (index ^ key ^ 0xfffff65c) & 0xffff;
    if (k[slot] == null) {
      final char[] chars = h[slot].toCharArray();
      final int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 180; break;
        case 1: offset = 63; break;
        case 2: offset = 189; break;
        case 3: offset = 8; break;
        case 4: offset = 150; break;
        case 5: offset = 245; break;
        case 6: offset = 103; break;
        case 7: offset = 160; break;
        case 8: offset = 191; break;
        case 9: offset = 243; break;
        case 10: offset = 123; break;
        case 11: offset = 136; break;
        case 12: offset = 67; break;
        case 13: offset = 42; break;
        case 14: offset = 199; break;
        case 15: offset = 229; break;
        case 16: offset = 209; break;
        case 17: offset = 233; break;
        case 18: offset = 168; break;
        case 19: offset = 122; break;
        case 20: offset = 166; break;
        case 21: offset = 117; break;
        case 22: offset = 34; break;
        case 23: offset = 32; break;
        case 24: offset = 141; break;
        case 25: offset = 175; break;
        case 26: offset = 248; break;
        case 27: offset = 33; break;
        case 28: offset = 89; break;
        case 29: offset = 16; break;
        case 30: offset = 201; break;
        case 31: offset = 215; break;
        case 32: offset = 11; break;
        case 33: offset = 139; break;
        case 34: offset = 47; break;
        case 35: offset = 154; break;
        case 36: offset = 96; break;
        case 37: offset = 71; break;
        case 38: offset = 17; break;
        case 39: offset = 151; break;
        case 40: offset = 95; break;
        case 41: offset = 134; break;
        case 42: offset = 162; break;
        case 43: offset = 227; break;
        case 44: offset = 240; break;
        case 45: offset = 100; break;
        case 46: offset = 111; break;
        case 47: offset = 101; break;
        case 48: offset = 125; break;
        case 49: offset = 179; break;
        case 50: offset = 207; break;
        case 51: offset = 112; break;
        case 52: offset = 194; break;
        case 53: offset = 49; break;
        case 54: offset = 81; break;
        case 55: offset = 203; break;
        case 56: offset = 200; break;
        case 57: offset = 55; break;
        case 58: offset = 127; break;
        case 59: offset = 94; break;
        case 60: offset = 6; break;
        case 61: offset = 14; break;
        case 62: offset = 220; break;
        case 63: offset = 173; break;
        case 64: offset = 109; break;
        case 65: offset = 20; break;
        case 66: offset = 108; break;
        case 67: offset = 3; break;
        case 68: offset = 186; break;
        case 69: offset = 48; break;
        case 70: offset = 196; break;
        case 71: offset = 91; break;
        case 72: offset = 80; break;
        case 73: offset = 50; break;
        case 74: offset = 153; break;
        case 75: offset = 104; break;
        case 76: offset = 113; break;
        case 77: offset = 185; break;
        case 78: offset = 137; break;
        case 79: offset = 156; break;
        case 80: offset = 149; break;
        case 81: offset = 54; break;
        case 82: offset = 145; break;
        case 83: offset = 28; break;
        case 84: offset = 58; break;
        case 85: offset = 52; break;
        case 86: offset = 177; break;
        case 87: offset = 222; break;
        case 88: offset = 204; break;
        case 89: offset = 110; break;
        case 90: offset = 198; break;
        case 91: offset = 231; break;
        case 92: offset = 66; break;
        case 93: offset = 232; break;
        case 94: offset = 138; break;
        case 95: offset = 99; break;
        case 96: offset = 130; break;
        case 97: offset = 9; break;
        case 98: offset = 23; break;
        case 99: offset = 212; break;
        case 100: offset = 21; break;
        case 101: offset = 24; break;
        case 102: offset = 238; break;
        case 103: offset = 236; break;
        case 104: offset = 62; break;
        case 105: offset = 181; break;
        case 106: offset = 223; break;
        case 107: offset = 172; break;
        case 108: offset = 169; break;
        case 109: offset = 126; break;
        case 110: offset = 44; break;
        case 111: offset = 142; break;
        case 112: offset = 86; break;
        case 113: offset = 39; break;
        case 114: offset = 37; break;
        case 115: offset = 85; break;
        case 116: offset = 114; break;
        case 117: offset = 84; break;
        case 118: offset = 226; break;
        case 119: offset = 144; break;
        case 120: offset = 252; break;
        case 121: offset = 170; break;
        case 122: offset = 2; break;
        case 123: offset = 18; break;
        case 124: offset = 148; break;
        case 125: offset = 216; break;
        case 126: offset = 239; break;
        case 127: offset = 251; break;
        case 128: offset = 159; break;
        case 129: offset = 36; break;
        case 130: offset = 5; break;
        case 131: offset = 92; break;
        case 132: offset = 72; break;
        case 133: offset = 250; break;
        case 134: offset = 214; break;
        case 135: offset = 183; break;
        case 136: offset = 87; break;
        case 137: offset = 152; break;
        case 138: offset = 192; break;
        case 139: offset = 19; break;
        case 140: offset = 60; break;
        case 141: offset = 12; break;
        case 142: offset = 118; break;
        case 143: offset = 241; break;
        case 144: offset = 249; break;
        case 145: offset = 76; break;
        case 146: offset = 73; break;
        case 147: offset = 45; break;
        case 148: offset = 163; break;
        case 149: offset = 206; break;
        case 150: offset = 155; break;
        case 151: offset = 0; break;
        case 152: offset = 176; break;
        case 153: offset = 27; break;
        case 154: offset = 205; break;
        case 155: offset = 221; break;
        case 156: offset = 224; break;
        case 157: offset = 77; break;
        case 158: offset = 131; break;
        case 159: offset = 74; break;
        case 160: offset = 247; break;
        case 161: offset = 124; break;
        case 162: offset = 93; break;
        case 163: offset = 235; break;
        case 164: offset = 82; break;
        case 165: offset = 178; break;
        case 166: offset = 164; break;
        case 167: offset = 255; break;
        case 168: offset = 225; break;
        case 169: offset = 65; break;
        case 170: offset = 208; break;
        case 171: offset = 57; break;
        case 172: offset = 253; break;
        case 173: offset = 133; break;
        case 174: offset = 129; break;
        case 175: offset = 79; break;
        case 176: offset = 171; break;
        case 177: offset = 119; break;
        case 178: offset = 30; break;
        case 179: offset = 167; break;
        case 180: offset = 128; break;
        case 181: offset = 70; break;
        case 182: offset = 184; break;
        case 183: offset = 69; break;
        case 184: offset = 213; break;
        case 185: offset = 242; break;
        case 186: offset = 59; break;
        case 187: offset = 56; break;
        case 188: offset = 1; break;
        case 189: offset = 120; break;
        case 190: offset = 106; break;
        case 191: offset = 140; break;
        case 192: offset = 25; break;
        case 193: offset = 68; break;
        case 194: offset = 182; break;
        case 195: offset = 135; break;
        case 196: offset = 53; break;
        case 197: offset = 88; break;
        case 198: offset = 78; break;
        case 199: offset = 197; break;
        case 200: offset = 143; break;
        case 201: offset = 244; break;
        case 202: offset = 29; break;
        case 203: offset = 98; break;
        case 204: offset = 105; break;
        case 205: offset = 246; break;
        case 206: offset = 115; break;
        case 207: offset = 46; break;
        case 208: offset = 38; break;
        case 209: offset = 188; break;
        case 210: offset = 161; break;
        case 211: offset = 187; break;
        case 212: offset = 146; break;
        case 213: offset = 40; break;
        case 214: offset = 219; break;
        case 215: offset = 234; break;
        case 216: offset = 41; break;
        case 217: offset = 121; break;
        case 218: offset = 190; break;
        case 219: offset = 22; break;
        case 220: offset = 157; break;
        case 221: offset = 193; break;
        case 222: offset = 102; break;
        case 223: offset = 64; break;
        case 224: offset = 51; break;
        case 225: offset = 174; break;
        case 226: offset = 61; break;
        case 227: offset = 31; break;
        case 228: offset = 83; break;
        case 229: offset = 107; break;
        case 230: offset = 116; break;
        case 231: offset = 147; break;
        case 232: offset = 75; break;
        case 233: offset = 90; break;
        case 234: offset = 228; break;
        case 235: offset = 43; break;
        case 236: offset = 35; break;
        case 237: offset = 165; break;
        case 238: offset = 217; break;
        case 239: offset = 237; break;
        case 240: offset = 26; break;
        case 241: offset = 254; break;
        case 242: offset = 195; break;
        case 243: offset = 211; break;
        case 244: offset = 210; break;
        case 245: offset = 4; break;
        case 246: offset = 202; break;
        case 247: offset = 7; break;
        case 248: offset = 218; break;
        case 249: offset = 10; break;
        case 250: offset = 97; break;
        case 251: offset = 13; break;
        case 252: offset = 132; break;
        case 253: offset = 230; break;
        case 254: offset = 158; break;
        default: offset = 15; break;
      }
      final int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        final char ch = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (ch ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (ch ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      k[slot] = new String(chars).intern();
    }
    return k[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(final Throwable thrown) throws T {
    throw (T) thrown;
  }
}
