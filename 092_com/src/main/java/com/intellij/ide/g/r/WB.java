package com.intellij.ide.g.r;

import com.intellij.ide.Prefs;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WB {
  private static final Charset d;
  private static final byte[] g;
  @NotNull
  private final gz i;
  @NotNull
  private final Map<@NotNull String, @NotNull String> W;
  @NotNull
  private volatile com.intellij.ide.g.W.t r;
  private static final String[] a;
  private static final String[] b;

  // Unpacks the encrypted string table and derives the XOR mask
  static {
    try {
      long seed = 7130573052908L;
      String[] decoded = new String[25];
      int count = 0;
      String packed = "";
      int packedLength = ""
        .length();
      char chunkLength = '\u0007';
      int offset = -1;
      outer:
      while (true) {
        int xorKey = 39;
        offset++;
        String chunk = packed.substring(offset, offset + chunkLength);
        int mode = -1;
        while (true) {
          int currentMode = mode;
          int unusedMode = mode;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int remaining = charCount;
          char[] buffer = chars;
          int key = xorKey;
          int decoding;
          if (charCount <= 1) {
            decoding = 0;
          } else {
            decoding = 1;
          }
          while (true) {
            if (decoding != 0) {
              int remainingSnapshot = remaining;
              char[] bufferSnapshot = buffer;
              int keySnapshot = key;
              remaining = remainingSnapshot;
              if (remainingSnapshot <= index) {
                String value = new String(buffer).intern();
                int remainingCopy = remaining;
                switch (currentMode) {
                  case 0:
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      break;
                    }
                    a = decoded;
                    b = new String[25];
                    d = StandardCharsets.UTF_8;
                    g = a(-927320250 - 28688, -927320250 + -(char) -21700, (int) seed)
                      .getBytes((Charset) an.c(1787802448566991250L, seed).get(null));
                    break outer;
                  default:
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      continue outer;
                    }
                    packed = "";
                    packedLength = ""
                      .length();
                    chunkLength = '\u0019';
                    offset = -1;
                    break;
                }
                xorKey = 26;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                mode = 0;
                break;
              }
              decoding = 0;
              continue;
            }
            int keyCopy = key;
            char[] target = buffer;
            int position = index;
            while (true) {
              char[] targetCopy = target;
              int positionCopy = position;
              int keyValue = keyCopy;
              char current = target[position];
              int mask;
              switch (index % 7) {
                case 0:
                  mask = 87;
                  break;
                case 1:
                  mask = 4;
                  break;
                case 2:
                  mask = 80;
                  break;
                case 3:
                  mask = 121;
                  break;
                case 4:
                  mask = 53;
                  break;
                case 5:
                  mask = 90;
                  break;
                default:
                  mask = 36;
                  break;
              }
              targetCopy[positionCopy] = (char) (current ^ (keyValue ^ mask));
              index++;
              if (key != 0) {
                decoding = 1;
                break;
              }
              keyCopy = key;
              target = buffer;
              position = key;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public WB(@NotNull long key, @NotNull gz owner) {
    try {
      long derived = key ^ 0x20a96d56ae36L;
      int keyHigh = (int) (derived >>> 56);
      int keyMiddle = (int) (derived << 8 >>> 32);
      int keyLow = (int) (derived << 40 >>> 40);
      if (owner == null) {
        g(0);
      }
      Object initialTarget = an.c(6745542433072824622L, key).get(null);
      an.c(6743985528359046496L, key).set(this, initialTarget);
      this.i = owner;
      BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
      Object[] args = an.a(a(500949540 + (char) -24505, -500949540 + -(char) -21811, (int) key),
        build.getProductCode(), a(500949540 + (char) -24506, 500949540 + (char) -6295, (int) key),
        build.asStringWithoutProductCodeAndSnapshot());
      Method method = an.d(6745453294014612693L, key);
      Map map;
      try {
        map = (Map) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      W = map;
      Object[] resolveArgs = an.a((byte) keyHigh, keyMiddle, keyLow);
      Method resolve = an.d(6745666400264538230L, key);
      Object target;
      try {
        target = resolve.invoke(null, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      an.c(6743985528359046496L, key).set(this, target);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private static com.intellij.ide.g.W.t g(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long readKey = key ^ 0x5e92d970cb6fL;
      long createKey = key ^ 0x4128e768d1dfL;
      long wrapKey = key ^ 0x2955be387257L;
      long fallbackKey = key ^ 0x385d5da5ccfcL;
      long argumentKey = key ^ 0x722d39612a27L;
      long resolveKey = key ^ 0x6eb9dd9a0d1dL;
      Object[] args = an.a(readKey);
      Method method = an.d(-889294785764785509L, key);
      String value;
      try {
        value = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String stageName = value;
      Object source = stageName;
      IllegalArgumentException error;
      resolved:
      {
        if (keyLow > 0) {
          if (source != null) {
            Object[] createArgs = an.a(stageName, createKey);
            Method create = an.d(-889088957953639881L, key);
            com.intellij.ide.g.W.t created;
            try {
              created = (com.intellij.ide.g.W.t) create.invoke(null, createArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              source = created;
              if (keyHigh < 0) {
                break resolved;
              }
              if (source != null) {
                return new Wl(created, wrapKey);
              }
            } catch (IllegalArgumentException e) {
              throw a(e);
            }
          }
          try {
            Object[] fallbackArgs = an.a(fallbackKey);
            Method fallback = an.d(-889115301273710863L, key);
            try {
              source = fallback.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            error = e;
            throw a(error);
          }
        }
      }
      try {
        Object[] argumentArgs = an.a(argumentKey);
        Method argumentMethod = an.d(-888923260120873491L, key);
        Object argument;
        try {
          argument = argumentMethod.invoke(null, argumentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resolveArgs = an.a(source, resolveKey, argument);
        Method resolve = an.d(-889030400369960380L, key);
        com.intellij.ide.g.W.t resolvedTarget;
        try {
          resolvedTarget = (com.intellij.ide.g.W.t) resolve.invoke(null, resolveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyLow >= 0 && resolvedTarget == null) {
          Object[] reportArgs = an.a(1);
          Method report = an.d(-891520327305996296L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return resolvedTarget;
      } catch (IllegalArgumentException e) {
        error = e;
      }
      throw a(error);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public gz g_3(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      try {
        gz owner = (gz) an.c(-6419835279528680510L, key).get(this);
        if (owner == null) {
          Object[] args = an.a(2);
          Method method = an.d(-6418036834677325130L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return owner;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public boolean g(long key) {
    try {
      try {
        Object holder = an.c(7277312419339727881L, key).get(this);
        Object[] args = an.d();
        Method method = an.d(7371521816518064314L, key);
        try {
          return (String) method.invoke(holder, args) != null;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public com.intellij.ide.g.W.t W(long key) {
    try {
      try {
        com.intellij.ide.g.W.t target = (com.intellij.ide.g.W.t) an.c(1345506935430644315L, key).get(this);
        if (key > 0L && target == null) {
          Object[] args = an.a(3);
          Method method = an.d(1345958516537964277L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return target;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void W(@NotNull com.intellij.ide.g.W.t target, long key) {
    try {
      long lookupKey = key ^ 0x4339fc6746L;
      long applyKey = key ^ 0x11b1e71d5709L;
      com.intellij.ide.g.I[] guard = g7.g();
      com.intellij.ide.g.W.t current;
      store:
      {
        checked:
        {
          IllegalArgumentException error;
          try {
            current = target;
            if (guard == null) {
              break store;
            }
            if (current != null) {
              break checked;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw a(e);
            } catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw a(error);
            }
          }
          try {
            Object[] reportArgs = an.a(4);
            Method report = an.d(4533921911710358195L, key);
            try {
              report.invoke(null, reportArgs);
              break checked;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw a(error);
        }
        an.c(4533511543095569949L, key).set(this, target);
        current = target;
      }
      Object[] args = an.a(lookupKey, current);
      Method method = an.d(4531523300531311014L, key);
      JBAccountInfoService.JBAData accountData;
      try {
        accountData = (JBAccountInfoService.JBAData) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = an.a(accountData, applyKey);
      Method apply = an.d(4531747058507433777L, key);
      try {
        apply.invoke(null, applyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public CompletableFuture g_4(long key) {
    try {
      try {
        Object[] args = an.a((Supplier<List>) () -> {
          try {
            long lambdaKey = 36941328822601L;
            long sourceKey = lambdaKey ^ 0x19b549e0b76bL;
            long listKey = lambdaKey ^ 0x7b4278e91baL;
            try {
              Object[] sourceArgs = an.a(sourceKey);
              Method sourceMethod = an.d(3700872350679931740L, lambdaKey);
              Object source;
              try {
                source = sourceMethod.invoke(null, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] listArgs = an.a(listKey);
              Method listMethod = an.d(3629041020859522196L, lambdaKey);
              try {
                return (List) listMethod.invoke(source, listArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable failure) {
              Object[] emptyArgs = an.d();
              Method emptyMethod = an.d(3524738161129373619L, lambdaKey);
              try {
                return (List) emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method method = an.d(-6034882019427503472L, key);
        CompletableFuture future;
        try {
          future = (CompletableFuture) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && future == null) {
          Object[] reportArgs = an.a(5);
          Method report = an.d(-5879539517274879425L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public h g_5(long key) {
    try {
      long stageKey = key ^ 0x1de26aac9a80L;
      long waitKey = key ^ 0x7bac6d33636fL;
      int waitHigh = (int) (waitKey >>> 56);
      int waitMiddle = (int) (waitKey << 8 >>> 32);
      int waitLow = (int) (waitKey << 40 >>> 40);
      Object holder = an.c(929798941675428880L, key).get(this);
      Object[] args = an.a(stageKey);
      Method method = an.d(995437220284998112L, key);
      String stageName;
      try {
        stageName = (String) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pending;
      InvocationTargetException invocationError;
      submitted:
      {
        missing:
        {
          h handle;
          IllegalArgumentException error;
          try {
            pending = stageName;
            if (key <= 0L) {
              break submitted;
            }
            if (pending != null) {
              break missing;
            }
            Object[] emptyArgs = an.a(null);
            Method empty = an.d(1024524447006752578L, key);
            try {
              handle = (h) empty.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (handle != null) {
              return handle;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw a(e);
            } catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw a(error);
            }
          }
          try {
            Object[] reportArgs = an.a(6);
            Method report = an.d(929626603218675902L, key);
            try {
              report.invoke(null, reportArgs);
              return handle;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw a(error);
        }
        Object[] supplyArgs = an.a((Supplier<h>) () -> {
          try {
            long lambdaKey = 38845538518862L;
            long readerKey = lambdaKey ^ 0x3b3952de8c1cL;
            long fetchKey = lambdaKey ^ 0x56d291a092faL;
            try {
              Object owner = an.c(4929878467674292544L, lambdaKey).get(this);
              Object[] readerArgs = an.a(readerKey);
              Method readerMethod = an.d(4929905507448818025L, lambdaKey);
              Object reader;
              try {
                reader = readerMethod.invoke(null, readerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] fetchArgs = an.a(fetchKey, reader, stageName);
              Method fetchMethod = an.d(4929729911176456154L, lambdaKey);
              try {
                return (h) fetchMethod.invoke(owner, fetchArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable failure) {
              Object[] emptyArgs = an.a(null);
              Method emptyMethod = an.d(5097428255414237128L, lambdaKey);
              try {
                return (h) emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method supply = an.d(1062521078692057105L, key);
        try {
          pending = supply.invoke(null, supplyArgs);
        } catch (InvocationTargetException e) {
          invocationError = e;
          throw invocationError.getTargetException();
        }
      }
      CompletableFuture future;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        future = (CompletableFuture) pending;
      } catch (InvocationTargetException e) {
        invocationError = e;
        throw invocationError.getTargetException();
      }
      try {
        Object[] waitArgs = an.a(future, (byte) waitHigh, (Supplier<String>) () -> null, waitMiddle, waitLow);
        Method awaitMethod = an.d(929743072720694006L, key);
        h handle;
        try {
          handle = (h) awaitMethod.invoke(null, waitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && handle == null) {
          Object[] reportArgs = an.a(7);
          Method report = an.d(929626603218675902L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return handle;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public h W(@Nullable String message, @NotNull z context, Map reason, long key) {
    try {
      long waitKey = key ^ 0x6ac5f2ee2888L;
      int waitHigh = (int) (waitKey >>> 56);
      int waitMiddle = (int) (waitKey << 8 >>> 32);
      int waitLow = (int) (waitKey << 40 >>> 40);
      try {
        if (context == null) {
          Object[] reportArgs = an.a(8);
          Method report = an.d(5116549949328679769L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object[] args = an.a((Supplier<x>) () -> {
        try {
          long lambdaKey = 18294040644085L;
          long settingsKey = lambdaKey ^ 0x288f32e3cfd7L;
          long factoryKey = lambdaKey ^ 0x8ce559382a7L;
          long firstSettingKey = lambdaKey ^ 0x4085c4f17733L;
          long secondSettingKey = lambdaKey ^ 0x5602f38150f8L;
          long thirdSettingKey = lambdaKey ^ 0x1e6c4d3282f8L;
          long fourthSettingKey = lambdaKey ^ 0x73a0da481164L;
          int fourthHigh = (int) (fourthSettingKey >>> 56);
          int fourthMiddle = (int) (fourthSettingKey << 8 >>> 32);
          int fourthLow = (int) (fourthSettingKey << 40 >>> 40);
          long propertiesKey = lambdaKey ^ 0x69f8cfdc26b4L;
          long createKey = lambdaKey ^ 0x3b882db16ef9L;
          long startKey = lambdaKey ^ 0x559fed6b3b2dL;
          long failureKey = lambdaKey ^ 0x3b1ab212f896L;
          long resultKey = lambdaKey ^ 0x2d59143867c8L;
          try {
            Object[] settingsArgs = an.a(settingsKey);
            Method settingsMethod = an.d(5467390774030427104L, lambdaKey);
            com.jetbrains.g.W.d loaded;
            try {
              loaded = (com.jetbrains.g.W.d) settingsMethod.invoke(null, settingsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.jetbrains.g.W.d settings = loaded;
            Object owner = an.c(5391162452117278715L, lambdaKey).get(this);
            Object[] factoryArgs = an.a(factoryKey);
            Method factoryMethod = an.d(5391293670617483218L, lambdaKey);
            Object factory;
            try {
              factory = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstArgs = an.a(firstSettingKey);
            Method firstMethod = an.d(5391317071079179224L, lambdaKey);
            Object firstSetting;
            try {
              firstSetting = firstMethod.invoke(settings, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = an.a(secondSettingKey);
            Method secondMethod = an.d(5467453333506081165L, lambdaKey);
            Object secondSetting;
            try {
              secondSetting = secondMethod.invoke(settings, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdArgs = an.a(thirdSettingKey);
            Method thirdMethod = an.d(5390818305091373166L, lambdaKey);
            Object thirdSetting;
            try {
              thirdSetting = thirdMethod.invoke(settings, thirdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthArgs = an.a((byte) fourthHigh, fourthMiddle, fourthLow);
            Method fourthMethod = an.d(5390893309252744388L, lambdaKey);
            Object fourthSetting;
            try {
              fourthSetting = fourthMethod.invoke(settings, fourthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer consumer = (Consumer<g3>) this::g;
            Object[] propertiesArgs = an.a(reason, propertiesKey);
            Method propertiesMethod = an.d(5390966690488178510L, lambdaKey);
            Object properties;
            try {
              properties = propertiesMethod.invoke(this, propertiesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] createArgs = an.a(factory, firstSetting, secondSetting, thirdSetting, true, fourthSetting, message,
              consumer, createKey, context, properties);
            Method createMethod = an.d(5391070649833327691L, lambdaKey);
            x created;
            try {
              created = (x) createMethod.invoke(owner, createArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            x request = created;
            Object[] startArgs = an.a(startKey);
            Method startMethod = an.d(5391727898498750924L, lambdaKey);
            try {
              startMethod.invoke(request, startArgs);
              return request;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] failureArgs = an.a(failureKey, failure);
            Method failureMethod = an.d(5391106056047679847L, lambdaKey);
            WK failed;
            try {
              failed = (WK) failureMethod.invoke(null, failureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new x<>(failed, resultKey, null);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method method = an.d(4997240917121522678L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] waitArgs = an.a(future, (byte) waitHigh, (Supplier<WK>) WK::g_4, waitMiddle, waitLow);
        Method awaitMethod = an.d(5116103537221755153L, key);
        Object waited;
        try {
          waited = awaitMethod.invoke(null, waitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] transformArgs = an.a(waited, (Function<WK, WK>) result -> {
          try {
            long mapKey = 92797505550739L;
            Object[] mapArgs = an.a(mapKey ^ 0x2065c4410c01L, (Function<g3, com.intellij.ide.g.W.t>) response -> {
              try {
                long targetKey = 122411079400382L;
                long readKey = targetKey ^ 0x679a55d9fe09L;
                com.intellij.ide.g.I[] guard = g7.g();
                g3 checked;
                try {
                  checked = response;
                  if (guard != null) {
                    if (checked == null) {
                      return null;
                    }
                    checked = response;
                  }
                } catch (IllegalArgumentException e) {
                  throw a(e);
                }
                Object[] readArgs = an.a(readKey);
                Method readMethod = an.d(8688096556082009527L, targetKey);
                g3 source = checked;
                try {
                  return (com.intellij.ide.g.W.t) readMethod.invoke(source, readArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow$(thrown);
              }
            });
            Method mapMethod = an.d(-5182781825592664317L, mapKey);
            try {
              return (WK) mapMethod.invoke(result, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
        Method transformMethod = an.d(4997936574053969207L, key);
        h handle;
        try {
          handle = (h) transformMethod.invoke(null, transformArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && handle == null) {
          Object[] reportArgs = an.a(9);
          Method report = an.d(5116549949328679769L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return handle;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public h g(@Nullable String message, @NotNull z context, Map reason, long key) {
    try {
      long waitKey = key ^ 0x163a7b644df5L;
      try {
        if (context == null) {
          Object[] reportArgs = an.a(10);
          Method report = an.d(-8173891157474563384L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object[] args = an.a((Supplier<x>) () -> {
        try {
          long lambdaKey = 19231470207764L;
          long settingsKey = lambdaKey ^ 0x2951f7dbc536L;
          long factoryKey = lambdaKey ^ 0x91090ab8846L;
          long firstSettingKey = lambdaKey ^ 0x415b01c97dd2L;
          long secondSettingKey = lambdaKey ^ 0x57dc36b95a19L;
          long thirdSettingKey = lambdaKey ^ 0x1fb2880a8819L;
          long fourthSettingKey = lambdaKey ^ 0x727e1f701b85L;
          int fourthHigh = (int) (fourthSettingKey >>> 56);
          int fourthMiddle = (int) (fourthSettingKey << 8 >>> 32);
          int fourthLow = (int) (fourthSettingKey << 40 >>> 40);
          long propertiesKey = lambdaKey ^ 0x68260ae42c55L;
          long createKey = lambdaKey ^ 0x3a56e8896418L;
          long mapKey = lambdaKey ^ 0x54376b8e494dL;
          int mapHigh = (int) (mapKey >>> 56);
          int mapMiddle = (int) (mapKey << 8 >>> 32);
          int mapLow = (int) (mapKey << 40 >>> 40);
          long failureKey = lambdaKey ^ 0x3ac4772af277L;
          long resultKey = lambdaKey ^ 0x2c87d1006d29L;
          try {
            Object[] settingsArgs = an.a(settingsKey);
            Method settingsMethod = an.d(4684046183305111809L, lambdaKey);
            com.jetbrains.g.W.d loaded;
            try {
              loaded = (com.jetbrains.g.W.d) settingsMethod.invoke(null, settingsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.jetbrains.g.W.d settings = loaded;
            Object owner = an.c(4625267671416947994L, lambdaKey).get(this);
            Object[] factoryArgs = an.a(factoryKey);
            Method factoryMethod = an.d(4625400062440082739L, lambdaKey);
            Object factory;
            try {
              factory = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstArgs = an.a(firstSettingKey);
            Method firstMethod = an.d(4625425039122270521L, lambdaKey);
            Object firstSetting;
            try {
              firstSetting = firstMethod.invoke(settings, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = an.a(secondSettingKey);
            Method secondMethod = an.d(4684106485874019180L, lambdaKey);
            Object secondSetting;
            try {
              secondSetting = secondMethod.invoke(settings, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdArgs = an.a(thirdSettingKey);
            Method thirdMethod = an.d(4625488673467335311L, lambdaKey);
            Object thirdSetting;
            try {
              thirdSetting = thirdMethod.invoke(settings, thirdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthArgs = an.a((byte) fourthHigh, fourthMiddle, fourthLow);
            Method fourthMethod = an.d(4625563203071524389L, lambdaKey);
            Object fourthSetting;
            try {
              fourthSetting = fourthMethod.invoke(settings, fourthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer consumer = (Consumer<g3>) this::g;
            Object[] propertiesArgs = an.a(reason, propertiesKey);
            Method propertiesMethod = an.d(4625634949938732463L, lambdaKey);
            Object properties;
            try {
              properties = propertiesMethod.invoke(this, propertiesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] createArgs = an.a(factory, firstSetting, secondSetting, thirdSetting, false, fourthSetting, message,
              consumer, createKey, context, properties);
            Method createMethod = an.d(4625742104870618794L, lambdaKey);
            Object builder;
            try {
              builder = createMethod.invoke(owner, createArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] mapArgs = an.a((byte) mapHigh, mapMiddle, mapLow, (Function<g3, com.intellij.ide.g.W.t>) response -> {
              try {
                long targetKey = 102215915963405L;
                long readKey = targetKey ^ 0x5439a66201baL;
                com.intellij.ide.g.I[] guard = g7.g();
                g3 checked;
                try {
                  checked = response;
                  if (guard != null) {
                    if (checked == null) {
                      return null;
                    }
                    checked = response;
                  }
                } catch (IllegalArgumentException e) {
                  throw a(e);
                }
                Object[] readArgs = an.a(readKey);
                Method readMethod = an.d(-8709571993928996348L, targetKey);
                g3 source = checked;
                try {
                  return (com.intellij.ide.g.W.t) readMethod.invoke(source, readArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow$(thrown);
              }
            });
            Method mapMethod = an.d(4625784705877797388L, lambdaKey);
            try {
              return (x) mapMethod.invoke(builder, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] failureArgs = an.a(failureKey, failure);
            Method failureMethod = an.d(4625214116566782854L, lambdaKey);
            WK failed;
            try {
              failed = (WK) failureMethod.invoke(null, failureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new x<>(failed, resultKey, null);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method method = an.d(-8302132482584505753L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] waitArgs = an.a(future, (Supplier<x>) () -> {
          try {
            long lambdaKey = 64783768579155L;
            long resultKey = lambdaKey ^ 0x711d870426eL;
            Object[] timeoutArgs = an.d();
            Method timeoutMethod = an.d(8033935063598639028L, lambdaKey);
            WK timeout;
            try {
              timeout = (WK) timeoutMethod.invoke(null, timeoutArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new x<>(timeout, resultKey, null);
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, waitKey);
        Method awaitMethod = an.d(-8300199610379716290L, key);
        h handle;
        try {
          handle = (h) awaitMethod.invoke(null, waitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && handle == null) {
          Object[] reportArgs = an.a(11);
          Method report = an.d(-8173891157474563384L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return handle;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private void g(g3 response) {
    try {
      long key = 115634025370365L;
      long readKey = key ^ 0x61e47c3f174aL;
      long storeKey = key ^ 0x77cd37f4e69eL;
      try {
        if (response != null) {
          Object[] args = an.a(readKey);
          Method method = an.d(-7939468222733550348L, key);
          Object target;
          try {
            target = method.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] storeArgs = an.a(target, storeKey);
          Method store = an.d(-7939509348356153849L, key);
          try {
            store.invoke(this, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void g(com.intellij.ide.g.W.t target, long key) {
    try {
      long storeKey = key ^ 0x524d3bb949aaL;
      long secondValueKey = key ^ 0x1baa39c7e524L;
      int secondHigh = (int) (secondValueKey >>> 56);
      int secondMiddle = (int) (secondValueKey << 8 >>> 32);
      int secondLow = (int) (secondValueKey << 40 >>> 40);
      long thirdValueKey = key ^ 0x4423c954e127L;
      long saveKey = key ^ 0x4c14fc0f2e5bL;
      int saveHigh = (int) (saveKey >>> 56);
      int saveMiddle = (int) (saveKey << 8 >>> 32);
      int saveLow = (int) (saveKey << 40 >>> 40);
      long flagKey = key ^ 0x1f287cbd1c44L;
      long instanceKey = key ^ 0x62ab69b8ac0aL;
      long refreshKey = key ^ 0x356f37f7fa2eL;
      int refreshHigh = (int) (refreshKey >>> 56);
      int refreshMiddle = (int) (refreshKey << 8 >>> 32);
      int refreshLow = (int) (refreshKey << 40 >>> 40);
      com.intellij.ide.g.I[] guard = g7.g();
      com.intellij.ide.g.W.t current;
      stored:
      {
        IllegalArgumentException error;
        try {
          current = target;
          if (guard == null) {
            break stored;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw a(e);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw a(error);
          }
        }
        try {
          Object[] storeArgs = an.a(target, storeKey);
          Method store = an.d(8593995302693748994L, key);
          try {
            store.invoke(this, storeArgs);
            current = target;
            break stored;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          error = e;
        }
        throw a(error);
      }
      Object[] args = an.d();
      Method method = an.d(8499079645053905668L, key);
      com.intellij.ide.g.W.t source = current;
      Object firstValue;
      try {
        firstValue = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = an.a((byte) secondHigh, secondMiddle, secondLow);
      Method secondMethod = an.d(8535739224115934719L, key);
      Object secondValue;
      try {
        secondValue = secondMethod.invoke(target, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = an.a(thirdValueKey);
      Method thirdMethod = an.d(8536530354808445511L, key);
      Object thirdValue;
      try {
        thirdValue = thirdMethod.invoke(target, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] saveArgs = an.a(firstValue, secondValue, (byte) saveHigh, saveMiddle, thirdValue, saveLow);
      Method save = an.d(8594076684892646485L, key);
      try {
        save.invoke(null, saveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = an.a(flagKey);
      Method flagMethod = an.d(8594171737149674242L, key);
      boolean enabled;
      try {
        enabled = (Boolean) flagMethod.invoke(null, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        Object[] instanceArgs = an.a(instanceKey);
        Method instanceMethod = an.d(8473938957575742251L, key);
        com.intellij.ide.g.I instance;
        try {
          instance = (com.intellij.ide.g.I) instanceMethod.invoke(null, instanceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.g.I receiver;
        Object[] refreshArgs;
        refresh:
        {
          try {
            receiver = instance;
            refreshArgs = guard;
            if (key < 0L) {
              break refresh;
            }
            if (refreshArgs != null) {
              if (receiver == null) {
                return;
              }
              receiver = instance;
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
          refreshArgs = an.a((byte) refreshHigh, refreshMiddle, refreshLow);
        }
        Method refreshMethod = an.d(8489912282523012764L, key);
        com.intellij.ide.g.I refreshTarget = receiver;
        Object[] refreshArguments = refreshArgs;
        try {
          refreshMethod.invoke(refreshTarget, refreshArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void g_6(long key) {
    try {
      long readKey = key ^ 0x3cd7a62b29d2L;
      long resetKey = key ^ 0x2ab954c6815fL;
      long firstPrefKey = key ^ 0x525f008e514bL;
      long secondPrefKey = key ^ 0x544871653631L;
      long thirdPrefKey = key ^ 0x1471cd7127b3L;
      long releaseKey = key ^ 0xd3b092748bcL;
      Object holder = an.c(-4632675679234773182L, key).get(this);
      Object[] args = an.a(readKey);
      Method method = an.d(-4719031521253682510L, key);
      String value;
      try {
        value = (String) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String stageName = value;
      Object[] resetArgs = an.a(an.c(-4630010466816974068L, key).get(null), resetKey);
      Method reset = an.d(-4633788652205372937L, key);
      try {
        reset.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = an.a(firstPrefKey);
      Method firstMethod = an.d(-4629972485068020339L, key);
      String firstPref;
      try {
        firstPref = (String) firstMethod.invoke(null, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(firstPref);
      Object[] secondArgs = an.a(secondPrefKey);
      Method secondMethod = an.d(-4629750549489547918L, key);
      String secondPref;
      try {
        secondPref = (String) secondMethod.invoke(null, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secondPref);
      Object[] thirdArgs = an.a(thirdPrefKey);
      Method thirdMethod = an.d(-4629834805314843065L, key);
      String thirdPref;
      try {
        thirdPref = (String) thirdMethod.invoke(null, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdPref);
      Object owner = an.c(-4633580461122241896L, key).get(this);
      Object[] releaseArgs = an.a(stageName, releaseKey);
      Method release = an.d(-4630721340424099976L, key);
      try {
        release.invoke(owner, releaseArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  private static String i(long key) {
    try {
      long nameKey = key ^ 0x51a4de3fb6d9L;
      long decodeKey = key ^ 0x16ddfc9bd8cfL;
      Object[] args = an.a(nameKey);
      Method method = an.d(4564353740242093466L, key);
      String prefName;
      try {
        prefName = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = an.a(decodeKey, Prefs.get(prefName, null));
      Method decode = an.d(4562961854972381301L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  private static String r(long key) {
    try {
      long nameKey = key ^ 0x1dc3cb103778L;
      long decodeKey = key ^ 0x5cad985f3e14L;
      Object[] args = an.a(nameKey);
      Method method = an.d(-2770761523940932674L, key);
      String prefName;
      try {
        prefName = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = an.a(decodeKey, Prefs.get(prefName, null));
      Method decode = an.d(-2771490780038189394L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  private static String W_3(long key) {
    try {
      long nameKey = key ^ 0x7752e6fea0c8L;
      long decodeKey = key ^ 0x7012784edf5cL;
      Object[] args = an.a(nameKey);
      Method method = an.d(4090648234659645756L, key);
      String prefName;
      try {
        prefName = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = an.a(decodeKey, Prefs.get(prefName, null));
      Method decode = an.d(4089694445863981030L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static void g(String firstValue, String secondValue, byte keyHigh, int keyMiddle, String thirdValue, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long firstNameKey = key ^ 0x66bf93feb7e5L;
      long encodeKey = key ^ 0xada4e871515L;
      long secondNameKey = key ^ 0x60a8e215d09fL;
      long thirdNameKey = key ^ 0x20915e01c11dL;
      com.intellij.ide.g.I[] guard = g7.g();
      Object[] args = an.a(firstNameKey);
      Method method = an.d(6417977389820724003L, key);
      String firstName;
      try {
        firstName = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] encodeArgs = an.a(firstValue, encodeKey);
      Method encode = an.d(6418925816406510411L, key);
      String encoded;
      try {
        encoded = (String) encode.invoke(null, encodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(firstName, encoded);
      com.intellij.ide.g.I[] activeGuard = guard;
      IllegalArgumentException error;
      IllegalArgumentException lastError;
      failed:
      {
        IllegalArgumentException pendingError;
        rethrow:
        {
          String current;
          com.intellij.ide.g.I[] currentGuard;
          checkThird:
          {
            guardMissing:
            {
              secondDone:
              {
                IllegalArgumentException secondError;
                try {
                  current = secondValue;
                  currentGuard = activeGuard;
                  if (keyMiddle < 0) {
                    break checkThird;
                  }
                  if (currentGuard == null) {
                    break guardMissing;
                  }
                  if (current == null) {
                    break secondDone;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw a(e);
                  } catch (IllegalArgumentException rethrown) {
                    secondError = rethrown;
                    throw a(secondError);
                  }
                }
                try {
                  Object[] secondArgs = an.a(secondNameKey);
                  Method secondMethod = an.d(6418164411616289756L, key);
                  String secondName;
                  try {
                    secondName = (String) secondMethod.invoke(null, secondArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] secondEncodeArgs = an.a(secondValue, encodeKey);
                  Method secondEncode = an.d(6418925816406510411L, key);
                  String secondEncoded;
                  try {
                    secondEncoded = (String) secondEncode.invoke(null, secondEncodeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Prefs.put(secondName, secondEncoded);
                  break secondDone;
                } catch (IllegalArgumentException e) {
                  secondError = e;
                }
                throw a(secondError);
              }
              current = thirdValue;
            }
            try {
              currentGuard = activeGuard;
            } catch (IllegalArgumentException e) {
              pendingError = e;
              break rethrow;
            }
          }
          removeThird:
          {
            fetchThirdName:
            {
              try {
                if (currentGuard == null) {
                  break removeThird;
                }
                if (current == null) {
                  break fetchThirdName;
                }
              } catch (IllegalArgumentException e) {
                pendingError = e;
                break rethrow;
              }
              try {
                try {
                  Object[] thirdArgs = an.a(thirdNameKey);
                  Method thirdMethod = an.d(6418105724354226409L, key);
                  String thirdName;
                  try {
                    thirdName = (String) thirdMethod.invoke(null, thirdArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] thirdEncodeArgs = an.a(thirdValue, encodeKey);
                  Method thirdEncode = an.d(6418925816406510411L, key);
                  String thirdEncoded;
                  try {
                    thirdEncoded = (String) thirdEncode.invoke(null, thirdEncodeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Prefs.put(thirdName, thirdEncoded);
                  if (activeGuard != null) {
                    return;
                  }
                } catch (IllegalArgumentException e) {
                  error = e;
                  break failed;
                }
              } catch (IllegalArgumentException e) {
                lastError = e;
                throw a(lastError);
              }
            }
            try {
              Object[] thirdArgs = an.a(thirdNameKey);
              Method thirdMethod = an.d(6418105724354226409L, key);
              try {
                current = (String) thirdMethod.invoke(null, thirdArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException e) {
              lastError = e;
              throw a(lastError);
            }
          }
          Prefs.remove(current);
          return;
        }
        try {
          throw a(pendingError);
        } catch (IllegalArgumentException e) {
          error = e;
        }
      }
      try {
        throw a(error);
      } catch (IllegalArgumentException e) {
        lastError = e;
      }
      throw a(lastError);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static String K(long key) {
    return a(-2097513210 - -(char) -19462, 2097513210 - (char) -6824, (int) key);
  }

  private static String d(long key) {
    return a(-217051920 - -18827, -217051920 - -24281, (int) key);
  }

  private static String g_7(long key) {
    return a(1325641980 + (char) -26878, -1325641980 + -(char) -25236, (int) key);
  }

  private static String W(String value, long key) {
    try {
      long maskKey = key ^ 0x6ef47f10b52bL;
      int maskHigh = (int) (maskKey >>> 56);
      int maskMiddle = (int) (maskKey << 8 >>> 32);
      int maskLow = (int) (maskKey << 40 >>> 40);
      com.intellij.ide.g.I[] guard = g7.g();
      IllegalArgumentException error;
      try {
        String result = value;
        if (guard == null) {
          return result;
        }
        if (result == null) {
          result = null;
          return result;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException rethrown) {
          error = rethrown;
          throw a(error);
        }
      }
      try {
        Object[] args = an.d();
        Method method = an.d(5477824494745837252L, key);
        Object codec;
        try {
          codec = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] maskArgs = an.a(value.getBytes((Charset) an.c(5480549305030012243L, key).get(null)), (byte) maskHigh,
          maskMiddle, maskLow);
        Method mask = an.d(5480512681448790714L, key);
        byte[] masked;
        try {
          masked = (byte[]) mask.invoke(null, maskArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] transformArgs = an.a(masked);
        Method transform = an.d(5477893631227856366L, key);
        byte[] transformed;
        try {
          transformed = (byte[]) transform.invoke(codec, transformArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new String(transformed, (Charset) an.c(5480549305030012243L, key).get(null));
      } catch (IllegalArgumentException e) {
        error = e;
      }
      throw a(error);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  static String g(long key, String value) {
    try {
      long maskKey = key ^ 0x43fff1261eb7L;
      int maskHigh = (int) (maskKey >>> 56);
      int maskMiddle = (int) (maskKey << 8 >>> 32);
      int maskLow = (int) (maskKey << 40 >>> 40);
      try {
        if (value != null) {
          Object[] args = an.d();
          Method method = an.d(-1883600930775233669L, key);
          Object codec;
          try {
            codec = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] transformArgs = an.a(value.getBytes((Charset) an.c(-1760063554257074481L, key).get(null)));
          Method transform = an.d(-1883458594150597801L, key);
          byte[] transformed;
          try {
            transformed = (byte[]) transform.invoke(codec, transformArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] maskArgs = an.a(transformed, (byte) maskHigh, maskMiddle, maskLow);
          Method mask = an.d(-1760172754462445274L, key);
          byte[] masked;
          try {
            masked = (byte[]) mask.invoke(null, maskArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new String(masked, (Charset) an.c(-1760063554257074481L, key).get(null));
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // XORs the data in place with the stored mask
  private static byte[] g(byte[] data, byte keyHigh, int keyMiddle, int keyLow) {
    try {
      byte[] mask = (byte[]) an.c(-492249148746657774L,
        (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40).get(null);
      int index = 0;
      byte[] result;
      try {
        for (; index < data.length; index++) {
          result = data;
          if (keyMiddle <= 0) {
            return result;
          }
          result[index] ^= mask[index % mask.length];
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      result = data;
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  private Map g(Map extra, long key) {
    try {
      com.intellij.ide.g.I[] guard = g7.g();
      Map result;
      done:
      {
        merge:
        {
          IllegalArgumentException error;
          try {
            result = extra;
            if (key < 0L || guard == null) {
              break done;
            }
            Object[] args = an.d();
            Method method = an.d(7972059523430816833L, key);
            Map receiver = result;
            boolean useStored;
            try {
              useStored = (Boolean) method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!useStored) {
              break merge;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw a(e);
            } catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw a(error);
            }
          }
          try {
            result = (Map) an.c(7811432213263201382L, key).get(this);
            break done;
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw a(error);
        }
        HashMap merged = new HashMap<>(extra);
        try {
          Object[] args = an.a(an.c(7811432213263201382L, key).get(this));
          Method method = an.d(7811399483419111380L, key);
          try {
            method.invoke(merged, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] wrapArgs = an.a(merged);
          Method wrap = an.d(7861093313215301941L, key);
          Map wrapped;
          try {
            wrapped = (Map) wrap.invoke(null, wrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key >= 0L && wrapped == null) {
            Object[] reportArgs = an.a(13);
            Method report = an.d(7810240129569671227L, key);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return wrapped;
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
      }
      try {
        if (key > 0L && result == null) {
          Object[] reportArgs = an.a(12);
          Method report = an.d(7810240129569671227L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Throws for a null argument or a null result
  private static void g(int index) {
    long seed = 102220752914157L;
    String pattern;
    chosen:
    {
      try {
        switch (index) {
          case 1:
          case 2:
          case 3:
          case 5:
          case 6:
          case 7:
          case 9:
          case 11:
          case 12:
          case 13:
            break;
          default:
            pattern = a(-531226710 + -(char) -14986, 531226710 + (char) -17636, (int) seed);
            break chosen;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      pattern = a(-531226710 + -(char) -14987, 531357780 - (char) -6870, (int) seed);
    }
    int argCount;
    try {
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 7:
        case 9:
        case 11:
        case 12:
        case 13:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
    } catch (IllegalArgumentException e) {
      throw a(e);
    }
    Object[] params;
    firstArg:
    {
      stateCases:
      {
        case4:
        {
          try {
            params = new Object[argCount];
            switch (index) {
              case 1:
              case 2:
              case 3:
              case 5:
              case 6:
              case 7:
              case 9:
              case 11:
              case 12:
              case 13:
                break stateCases;
              case 4:
                break case4;
              case 8:
              case 10:
                break;
              default:
                params[0] = a(-531226710 + -(char) -14992, -531357780 - -(char) -395, (int) seed);
                break firstArg;
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
          params[0] = a(-531226710 + -(char) -14991, -531226710 + -(char) -22560, (int) seed);
          break firstArg;
        }
        params[0] = a(-531226710 + -(char) -14990, -531226710 + -(char) -15571, (int) seed);
        break firstArg;
      }
      params[0] = a(-531226710 + -(char) -14993, 531357780 - (char) -7370, (int) seed);
    }
    secondArg:
    {
      case1:
      {
        case2:
        {
          case3:
          {
            case5:
            {
              case6or7:
              {
                case9:
                {
                  case11:
                  {
                    try {
                      switch (index) {
                        case 1:
                          break case1;
                        case 2:
                          break case2;
                        case 3:
                          break case3;
                        case 5:
                          break case5;
                        case 6:
                        case 7:
                          break case6or7;
                        case 9:
                          break case9;
                        case 11:
                          break case11;
                        case 12:
                        case 13:
                          break;
                        default:
                          params[1] = a(-531226710 + -(char) -14996, -531226710 + -(char) -9178,
                            (int) seed);
                          break secondArg;
                      }
                    } catch (IllegalArgumentException e) {
                      throw a(e);
                    }
                    params[1] = a(-531226710 + -(char) -14972, -531226710 + -(char) -19815, (int) seed);
                    break secondArg;
                  }
                  params[1] = a(-531226710 + -(char) -14967, 531226710 + (char) -14684, (int) seed);
                  break secondArg;
                }
                params[1] = a(-531226710 + -(char) -14966, -531226710 + -(char) -20433, (int) seed);
                break secondArg;
              }
              params[1] = a(-531226710 + -(char) -14969, -531226710 + -(char) -20649, (int) seed);
              break secondArg;
            }
            params[1] = a(-531226710 + -(char) -14968, -531226710 + -(char) -2843, (int) seed);
            break secondArg;
          }
          params[1] = a(-531226710 + -(char) -14995, 531226710 + (char) -8956, (int) seed);
          break secondArg;
        }
        params[1] = a(-531226710 + -(char) -14994, -531226710 + -(char) -16536, (int) seed);
        break secondArg;
      }
      params[1] = a(-531226710 + -(char) -14997, -531226710 + -(char) -14851, (int) seed);
    }
    thirdArg:
    {
      case4Third:
      {
        case8:
        {
          try {
            switch (index) {
              case 1:
              case 2:
              case 3:
              case 5:
              case 6:
              case 7:
              case 9:
              case 11:
              case 12:
              case 13:
                break thirdArg;
              case 4:
                break case4Third;
              case 8:
                break case8;
              case 10:
                break;
              default:
                params[2] = a(-531226710 + -(char) -14973, -531357780 - -(char) -5444, (int) seed);
                break thirdArg;
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
          params[2] = a(-531226710 + -(char) -14976, 531357780 - (char) -1028, (int) seed);
          break thirdArg;
        }
        params[2] = a(-531226710 + -(char) -14971, 531357780 - (char) -868, (int) seed);
        break thirdArg;
      }
      params[2] = a(-531226710 + -(char) -14970, -531226710 + -(char) -24428, (int) seed);
    }
    RuntimeException exception;
    created:
    {
      String text;
      try {
        text = String.format(pattern, params);
        switch (index) {
          case 1:
          case 2:
          case 3:
          case 5:
          case 6:
          case 7:
          case 9:
          case 11:
          case 12:
          case 13:
            break;
          default:
            exception = new IllegalArgumentException(text);
            break created;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      exception = new IllegalStateException(text);
    }
    throw exception;
  }

  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // Decodes and caches one entry of the string table
  private static String a(int id, int salt, int key) {
    int slot = (id ^ key ^ 0xffffdcdf) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 94;
          break;
        case 1:
          shift = 111;
          break;
        case 2:
          shift = 169;
          break;
        case 3:
          shift = 110;
          break;
        case 4:
          shift = 142;
          break;
        case 5:
          shift = 2;
          break;
        case 6:
          shift = 168;
          break;
        case 7:
          shift = 206;
          break;
        case 8:
          shift = 232;
          break;
        case 9:
          shift = 127;
          break;
        case 10:
          shift = 67;
          break;
        case 11:
          shift = 137;
          break;
        case 12:
          shift = 237;
          break;
        case 13:
          shift = 86;
          break;
        case 14:
          shift = 79;
          break;
        case 15:
          shift = 229;
          break;
        case 16:
          shift = 185;
          break;
        case 17:
          shift = 164;
          break;
        case 18:
          shift = 248;
          break;
        case 19:
          shift = 231;
          break;
        case 20:
          shift = 5;
          break;
        case 21:
          shift = 217;
          break;
        case 22:
          shift = 152;
          break;
        case 23:
          shift = 85;
          break;
        case 24:
          shift = 72;
          break;
        case 25:
          shift = 144;
          break;
        case 26:
          shift = 202;
          break;
        case 27:
          shift = 46;
          break;
        case 28:
          shift = 170;
          break;
        case 29:
          shift = 226;
          break;
        case 30:
          shift = 61;
          break;
        case 31:
          shift = 7;
          break;
        case 32:
          shift = 34;
          break;
        case 33:
          shift = 63;
          break;
        case 34:
          shift = 223;
          break;
        case 35:
          shift = 150;
          break;
        case 36:
          shift = 33;
          break;
        case 37:
          shift = 65;
          break;
        case 38:
          shift = 101;
          break;
        case 39:
          shift = 76;
          break;
        case 40:
          shift = 18;
          break;
        case 41:
          shift = 239;
          break;
        case 42:
          shift = 222;
          break;
        case 43:
          shift = 141;
          break;
        case 44:
          shift = 246;
          break;
        case 45:
          shift = 177;
          break;
        case 46:
          shift = 42;
          break;
        case 47:
          shift = 99;
          break;
        case 48:
          shift = 167;
          break;
        case 49:
          shift = 43;
          break;
        case 50:
          shift = 31;
          break;
        case 51:
          shift = 159;
          break;
        case 52:
          shift = 228;
          break;
        case 53:
          shift = 11;
          break;
        case 54:
          shift = 165;
          break;
        case 55:
          shift = 95;
          break;
        case 56:
          shift = 250;
          break;
        case 57:
          shift = 240;
          break;
        case 58:
          shift = 125;
          break;
        case 59:
          shift = 204;
          break;
        case 60:
          shift = 160;
          break;
        case 61:
          shift = 103;
          break;
        case 62:
          shift = 77;
          break;
        case 63:
          shift = 69;
          break;
        case 64:
          shift = 23;
          break;
        case 65:
          shift = 22;
          break;
        case 66:
          shift = 234;
          break;
        case 67:
          shift = 241;
          break;
        case 68:
          shift = 210;
          break;
        case 69:
          shift = 236;
          break;
        case 70:
          shift = 173;
          break;
        case 71:
          shift = 36;
          break;
        case 72:
          shift = 136;
          break;
        case 73:
          shift = 59;
          break;
        case 74:
          shift = 147;
          break;
        case 75:
          shift = 80;
          break;
        case 76:
          shift = 56;
          break;
        case 77:
          shift = 74;
          break;
        case 78:
          shift = 176;
          break;
        case 79:
          shift = 174;
          break;
        case 80:
          shift = 230;
          break;
        case 81:
          shift = 157;
          break;
        case 82:
          shift = 28;
          break;
        case 83:
          shift = 102;
          break;
        case 84:
          shift = 179;
          break;
        case 85:
          shift = 8;
          break;
        case 86:
          shift = 131;
          break;
        case 87:
          shift = 186;
          break;
        case 88:
          shift = 64;
          break;
        case 89:
          shift = 121;
          break;
        case 90:
          shift = 10;
          break;
        case 91:
          shift = 70;
          break;
        case 92:
          shift = 48;
          break;
        case 93:
          shift = 238;
          break;
        case 94:
          shift = 135;
          break;
        case 95:
          shift = 120;
          break;
        case 96:
          shift = 73;
          break;
        case 97:
          shift = 189;
          break;
        case 98:
          shift = 39;
          break;
        case 99:
          shift = 87;
          break;
        case 100:
          shift = 195;
          break;
        case 101:
          shift = 119;
          break;
        case 102:
          shift = 129;
          break;
        case 103:
          shift = 253;
          break;
        case 104:
          shift = 49;
          break;
        case 105:
          shift = 66;
          break;
        case 106:
          shift = 244;
          break;
        case 107:
          shift = 235;
          break;
        case 108:
          shift = 242;
          break;
        case 109:
          shift = 192;
          break;
        case 110:
          shift = 40;
          break;
        case 111:
          shift = 172;
          break;
        case 112:
          shift = 89;
          break;
        case 113:
          shift = 51;
          break;
        case 114:
          shift = 224;
          break;
        case 115:
          shift = 148;
          break;
        case 116:
          shift = 252;
          break;
        case 117:
          shift = 83;
          break;
        case 118:
          shift = 213;
          break;
        case 119:
          shift = 19;
          break;
        case 120:
          shift = 30;
          break;
        case 121:
          shift = 35;
          break;
        case 122:
          shift = 199;
          break;
        case 123:
          shift = 55;
          break;
        case 124:
          shift = 93;
          break;
        case 125:
          shift = 198;
          break;
        case 126:
          shift = 41;
          break;
        case 127:
          shift = 196;
          break;
        case 128:
          shift = 190;
          break;
        case 129:
          shift = 214;
          break;
        case 130:
          shift = 155;
          break;
        case 131:
          shift = 133;
          break;
        case 132:
          shift = 161;
          break;
        case 133:
          shift = 233;
          break;
        case 134:
          shift = 44;
          break;
        case 135:
          shift = 24;
          break;
        case 136:
          shift = 20;
          break;
        case 137:
          shift = 107;
          break;
        case 138:
          shift = 92;
          break;
        case 139:
          shift = 251;
          break;
        case 140:
          shift = 145;
          break;
        case 141:
          shift = 211;
          break;
        case 142:
          shift = 188;
          break;
        case 143:
          shift = 84;
          break;
        case 144:
          shift = 146;
          break;
        case 145:
          shift = 53;
          break;
        case 146:
          shift = 205;
          break;
        case 147:
          shift = 57;
          break;
        case 148:
          shift = 38;
          break;
        case 149:
          shift = 187;
          break;
        case 150:
          shift = 143;
          break;
        case 151:
          shift = 3;
          break;
        case 152:
          shift = 249;
          break;
        case 153:
          shift = 140;
          break;
        case 154:
          shift = 218;
          break;
        case 155:
          shift = 191;
          break;
        case 156:
          shift = 82;
          break;
        case 157:
          shift = 114;
          break;
        case 158:
          shift = 255;
          break;
        case 159:
          shift = 21;
          break;
        case 160:
          shift = 156;
          break;
        case 161:
          shift = 13;
          break;
        case 162:
          shift = 243;
          break;
        case 163:
          shift = 182;
          break;
        case 164:
          shift = 215;
          break;
        case 165:
          shift = 245;
          break;
        case 166:
          shift = 151;
          break;
        case 167:
          shift = 100;
          break;
        case 168:
          shift = 178;
          break;
        case 169:
          shift = 220;
          break;
        case 170:
          shift = 98;
          break;
        case 171:
          shift = 221;
          break;
        case 172:
          shift = 78;
          break;
        case 173:
          shift = 97;
          break;
        case 174:
          shift = 68;
          break;
        case 175:
          shift = 162;
          break;
        case 176:
          shift = 122;
          break;
        case 177:
          shift = 183;
          break;
        case 178:
          shift = 130;
          break;
        case 179:
          shift = 118;
          break;
        case 180:
          shift = 27;
          break;
        case 181:
          shift = 12;
          break;
        case 182:
          shift = 193;
          break;
        case 183:
          shift = 15;
          break;
        case 184:
          shift = 158;
          break;
        case 185:
          shift = 184;
          break;
        case 186:
          shift = 180;
          break;
        case 187:
          shift = 139;
          break;
        case 188:
          shift = 16;
          break;
        case 189:
          shift = 200;
          break;
        case 190:
          shift = 201;
          break;
        case 191:
          shift = 128;
          break;
        case 192:
          shift = 116;
          break;
        case 193:
          shift = 104;
          break;
        case 194:
          shift = 113;
          break;
        case 195:
          shift = 91;
          break;
        case 196:
          shift = 50;
          break;
        case 197:
          shift = 197;
          break;
        case 198:
          shift = 212;
          break;
        case 199:
          shift = 25;
          break;
        case 200:
          shift = 108;
          break;
        case 201:
          shift = 209;
          break;
        case 202:
          shift = 163;
          break;
        case 203:
          shift = 207;
          break;
        case 204:
          shift = 96;
          break;
        case 205:
          shift = 175;
          break;
        case 206:
          shift = 14;
          break;
        case 207:
          shift = 181;
          break;
        case 208:
          shift = 123;
          break;
        case 209:
          shift = 247;
          break;
        case 210:
          shift = 0;
          break;
        case 211:
          shift = 149;
          break;
        case 212:
          shift = 112;
          break;
        case 213:
          shift = 106;
          break;
        case 214:
          shift = 17;
          break;
        case 215:
          shift = 105;
          break;
        case 216:
          shift = 4;
          break;
        case 217:
          shift = 81;
          break;
        case 218:
          shift = 153;
          break;
        case 219:
          shift = 6;
          break;
        case 220:
          shift = 219;
          break;
        case 221:
          shift = 47;
          break;
        case 222:
          shift = 138;
          break;
        case 223:
          shift = 134;
          break;
        case 224:
          shift = 208;
          break;
        case 225:
          shift = 171;
          break;
        case 226:
          shift = 227;
          break;
        case 227:
          shift = 45;
          break;
        case 228:
          shift = 60;
          break;
        case 229:
          shift = 109;
          break;
        case 230:
          shift = 29;
          break;
        case 231:
          shift = 124;
          break;
        case 232:
          shift = 194;
          break;
        case 233:
          shift = 58;
          break;
        case 234:
          shift = 54;
          break;
        case 235:
          shift = 37;
          break;
        case 236:
          shift = 32;
          break;
        case 237:
          shift = 166;
          break;
        case 238:
          shift = 254;
          break;
        case 239:
          shift = 88;
          break;
        case 240:
          shift = 203;
          break;
        case 241:
          shift = 216;
          break;
        case 242:
          shift = 52;
          break;
        case 243:
          shift = 26;
          break;
        case 244:
          shift = 90;
          break;
        case 245:
          shift = 115;
          break;
        case 246:
          shift = 132;
          break;
        case 247:
          shift = 71;
          break;
        case 248:
          shift = 117;
          break;
        case 249:
          shift = 75;
          break;
        case 250:
          shift = 62;
          break;
        case 251:
          shift = 154;
          break;
        case 252:
          shift = 126;
          break;
        case 253:
          shift = 1;
          break;
        case 254:
          shift = 225;
          break;
        default:
          shift = 9;
          break;
      }
      int offset = shift;
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
