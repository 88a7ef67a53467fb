package com.intellij.ide.license;

import com.intellij.ide.Prefs;
import com.intellij.ide.license.PostLoginAction;
import com.intellij.ide.bootstrap.ElementProvider;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.client.info.ClientInfo;
import com.jetbrains.codeWithMe.model.CallDispatcher;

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

public final class ConnectionContext {
  private static final Charset charset;
  private static final byte[] keyBytes;
  @NotNull
  private final AccountSession session;
  @NotNull
  private final Map<@NotNull String, @NotNull String> mergedProperties;
  @NotNull
  private volatile ElementProvider lastPreparedClient;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table.
  static {
    try {
      long seed = 6781996434354L;
      String[] strings = new String[25];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      char chunkLength = '\u0007';
      int offset = -1;
      decode:
      while (true) {
        int xorKey = 35;
        offset++;
        String chunk = packed.substring(offset, offset + chunkLength);
        int phase = -1;
        while (true) {
          int currentPhase = phase;
          int phaseCopy = phase;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int limit = charCount;
          char[] buffer = chars;
          int key = xorKey;
          int ready;
          if (charCount <= 1) {
            ready = 0;
          } else {
            ready = 1;
          }
          while (true) {
            if (ready != 0) {
              int limitCopy = limit;
              char[] bufferCopy = buffer;
              int keyCopy = key;
              limit = limitCopy;
              if (limitCopy <= index) {
                String value = new String(buffer).intern();
                int limitSnapshot = limit;
                switch (currentPhase) {
                  case 0:
                    strings[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      break;
                    }
                    encodedStrings = strings;
                    decodedStrings = new String[25];
                    charset = StandardCharsets.UTF_8;
                    keyBytes = decodeStringTable(243134850 - (char) -12068, -243134850 - -(char) -21717, (int) seed)
                        .getBytes((Charset) CallDispatcher.field(48851955356610385L, seed).get(null));
                    break decode;
                  default:
                    strings[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      continue decode;
                    }
                    packed = "";
                    packedLength = ""
                        .length();
                    chunkLength = '\u0019';
                    offset = -1;
                    break;
                }
                xorKey = 69;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                phase = 0;
                break;
              }
              ready = 0;
              continue;
            }
            int keyValue = key;
            char[] target = buffer;
            int position = index;
            while (true) {
              char[] targetRef = target;
              int targetIndex = position;
              int keyRef = keyValue;
              char original = target[position];
              int mask;
              switch (index % 7) {
                case 0:
                  mask = 64;
                  break;
                case 1:
                  mask = 100;
                  break;
                case 2:
                  mask = 61;
                  break;
                case 3:
                  mask = 85;
                  break;
                case 4:
                  mask = 49;
                  break;
                case 5:
                  mask = 97;
                  break;
                default:
                  mask = 115;
                  break;
              }
              targetRef[targetIndex] = (char) (original ^ (keyRef ^ mask));
              index++;
              if (key != 0) {
                ready = 1;
                break;
              }
              keyValue = key;
              target = buffer;
              position = key;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public ConnectionContext(@NotNull long seed, @NotNull AccountSession session) {
    try {
      long derived = seed ^ 0x33a245aa7b92L;
      long derivedHigh = derived >>> 32;
      int derivedLow = (int) (derived << 32 >>> 32);
      if (session == null) {
        throwFormatted(0);
      }
      Object initialValue = CallDispatcher.field(-4441275410885262672L, seed).get(null);
      CallDispatcher.field(-4438803647579327970L, seed).set(this, initialValue);
      this.session = session;
      BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
      Object[] propertyArgs = CallDispatcher.args(decodeStringTable(-1008583650 - 22966, -1008583650 + -(char) -26461,
          (int) seed), build.getProductCode(), decodeStringTable(-1008583650 - 22965, -1008583650 - 17542, (int) seed),
          build.asStringWithoutProductCodeAndSnapshot());
      Method propertiesMethod = CallDispatcher.method(-4441213913203855292L, seed);
      Map properties;
      try {
        properties = (Map) propertiesMethod.invoke(null, propertyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.mergedProperties = properties;
      Object[] loadArgs = CallDispatcher.args(derivedHigh, derivedLow);
      Method loadMethod = CallDispatcher.method(-4441149827980922618L, seed);
      Object loaded;
      try {
        loaded = loadMethod.invoke(null, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CallDispatcher.field(-4438803647579327970L, seed).set(this, loaded);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  private static ElementProvider loadStored(long high, int low) {
    try {
      long seed = high << 32 | (long) low << 32 >>> 32;
      long readSeed = seed ^ 0x1c93e6f9d96aL;
      long parseSeed = seed ^ 0x4871de8bde83L;
      long wrapSeed = seed ^ 0x6e5ac5dac0c1L;
      long fallbackSeed = seed ^ 0x1d0e76eaa899L;
      long defaultSeed = seed ^ 0x4664980278d1L;
      long combineSeed = seed ^ 0x31aba7ee1cd5L;
      Object[] readArgs = CallDispatcher.args(readSeed);
      Method readMethod = CallDispatcher.method(-5058234073586328946L, seed);
      String stored;
      try {
        stored = (String) readMethod.invoke(null, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String storedValue = stored;
      Object source = storedValue;
      IllegalArgumentException failure;
      lookup: {
        if (low <= 0) {
          if (source != null) {
            Object[] parseArgs = CallDispatcher.args(storedValue, parseSeed);
            Method parseMethod = CallDispatcher.method(-5058118527372416842L, seed);
            ElementProvider parsed;
            try {
              parsed = (ElementProvider) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              source = parsed;
              if (high < 0L) {
                break lookup;
              }
              if (source != null) {
                return new StoredElementProvider(parsed, wrapSeed);
              }
            } catch (IllegalArgumentException e) {
              throw wrapIllegalArgument(e);
            }
          }
          try {
            Object[] fallbackArgs = CallDispatcher.args(fallbackSeed);
            Method fallbackMethod = CallDispatcher.method(-5058660689330706070L, seed);
            try {
              source = fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
            throw wrapIllegalArgument(failure);
          }
        }
      }
      try {
        Object[] defaultArgs = CallDispatcher.args(defaultSeed);
        Method defaultMethod = CallDispatcher.method(-5058553873834409646L, seed);
        Object defaults;
        try {
          defaults = defaultMethod.invoke(null, defaultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] combineArgs = CallDispatcher.args(source, defaults, combineSeed);
        Method combineMethod = CallDispatcher.method(-5058477898021342778L, seed);
        ElementProvider result;
        try {
          result = (ElementProvider) combineMethod.invoke(null, combineArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (low < 0 && result == null) {
          Object[] errorArgs = CallDispatcher.args(1);
          Method errorMethod = CallDispatcher.method(-5046854919371261438L, seed);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw wrapIllegalArgument(failure);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  public AccountSession getSession(long seed) {
    try {
      try {
        AccountSession current = (AccountSession) CallDispatcher.field(2909840434557053593L, seed).get(this);
        if (seed > 0L && current == null) {
          Object[] errorArgs = CallDispatcher.args(2);
          Method errorMethod = CallDispatcher.method(2909245462932220840L, seed);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return current;
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public boolean hasPendingInfo(long high, int low) {
    try {
      long seed = high << 32 | (long) low << 32 >>> 32;
      try {
        Object holder = CallDispatcher.field(-1473210493046203402L, seed).get(this);
        Object[] emptyArgs = CallDispatcher.noArgs();
        Method readMethod = CallDispatcher.method(-1601534193033945120L, seed);
        try {
          return (String) readMethod.invoke(holder, emptyArgs) != null;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  public ElementProvider getElementProvider(long high, int low) {
    try {
      long seed = high << 32 | (long) low << 32 >>> 32;
      try {
        ElementProvider current = (ElementProvider) CallDispatcher.field(-1206949309787775176L,
            seed).get(this);
        if (current == null) {
          Object[] errorArgs = CallDispatcher.args(3);
          Method errorMethod = CallDispatcher.method(-1206412796800389962L, seed);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return current;
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private void applyElementProvider(@NotNull ElementProvider provider, long seed) {
    try {
      long dataSeed = seed ^ 0x7ccf1adae554L;
      long publishSeed = seed ^ 0x4352819477d4L;
      String[] flags = FlowGuard.state();
      ElementProvider current;
      store: {
        check: {
          IllegalArgumentException failure;
          try {
            current = provider;
            if (flags != null) {
              break store;
            }
            if (current != null) {
              break check;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw wrapIllegalArgument(e);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw wrapIllegalArgument(failure);
            }
          }
          try {
            Object[] errorArgs = CallDispatcher.args(4);
            Method errorMethod = CallDispatcher.method(7139024278634078437L, seed);
            try {
              errorMethod.invoke(null, errorArgs);
              break check;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw wrapIllegalArgument(failure);
        }
        CallDispatcher.field(7139068296243434347L, seed).set(this, provider);
        current = provider;
      }
      Object[] dataArgs = CallDispatcher.args(dataSeed, current);
      Method dataMethod = CallDispatcher.method(7145572744294604967L, seed);
      JBAccountInfoService.JBAData data;
      try {
        data = (JBAccountInfoService.JBAData) dataMethod.invoke(null, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] publishArgs = CallDispatcher.args(data, publishSeed);
      Method publishMethod = CallDispatcher.method(7145615351785951277L, seed);
      try {
        publishMethod.invoke(null, publishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  public CompletableFuture loadListAsync(long seed) {
    try {
      try {
        Object[] asyncArgs = CallDispatcher.args((Supplier<List>) () -> {
          try {
            long innerSeed = 32007689460911L;
            long sourceSeed = innerSeed ^ 0x2af4def6e4e5L;
            long listSeed = innerSeed ^ 0x74c4ab019ac8L;
            try {
              Object[] sourceArgs = CallDispatcher.args(sourceSeed);
              Method sourceMethod = CallDispatcher.method(-2441192906060660890L, innerSeed);
              Object source;
              try {
                source = sourceMethod.invoke(null, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] listArgs = CallDispatcher.args(listSeed);
              Method listMethod = CallDispatcher.method(-2337633089143106405L, innerSeed);
              try {
                return (List) listMethod.invoke(source, listArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable e) {
              Object[] emptyArgs = CallDispatcher.noArgs();
              Method emptyMethod = CallDispatcher.method(-2512104508823592550L, innerSeed);
              try {
                return (List) emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException inner) {
                throw inner.getTargetException();
              }
            }
          } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method asyncMethod = CallDispatcher.method(7177041230720844959L, seed);
        CompletableFuture future;
        try {
          future = (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (seed >= 0L && future == null) {
          Object[] errorArgs = CallDispatcher.args(5);
          Method errorMethod = CallDispatcher.method(7006974776964719306L, seed);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return future;
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  public LoginResult restoreLogin(long seed) {
    try {
      long readSeed = seed ^ 0x24ac6f80c17dL;
      long waitSeed = seed ^ 0x130f471ba975L;
      long waitHigh = waitSeed >>> 32;
      int waitLow = (int) (waitSeed << 32 >>> 32);
      Object holder = CallDispatcher.field(1022932241231101514L, seed).get(this);
      Object[] readArgs = CallDispatcher.args(readSeed);
      Method readMethod = CallDispatcher.method(1117635799946834739L, seed);
      String token;
      try {
        token = (String) readMethod.invoke(holder, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pending;
      InvocationTargetException invocationFailure;
      resolve: {
        start: {
          LoginResult result;
          IllegalArgumentException failure;
          try {
            pending = token;
            if (seed < 0L) {
              break resolve;
            }
            if (pending != null) {
              break start;
            }
            Object[] emptyArgs = CallDispatcher.args(null);
            Method emptyMethod = CallDispatcher.method(906932660877680217L, seed);
            try {
              result = (LoginResult) emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (result != null) {
              return result;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw wrapIllegalArgument(e);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw wrapIllegalArgument(failure);
            }
          }
          try {
            Object[] errorArgs = CallDispatcher.args(6);
            Method errorMethod = CallDispatcher.method(1023398482848239044L, seed);
            try {
              errorMethod.invoke(null, errorArgs);
              return result;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw wrapIllegalArgument(failure);
        }
        Object[] asyncArgs = CallDispatcher.args((Supplier<LoginResult>) () -> {
          try {
            long innerSeed = 15821950536355L;
            long contextSeed = innerSeed ^ 0x774131282124L;
            long contextHigh = contextSeed >>> 32;
            int contextLow = (int) (contextSeed << 32 >>> 32);
            long restoreSeed = innerSeed ^ 0x6949344a1e9bL;
            try {
              Object service = CallDispatcher.field(-3926143851358745733L, innerSeed).get(this);
              Object[] contextArgs = CallDispatcher.args(contextHigh, contextLow);
              Method contextMethod = CallDispatcher.method(-4016727015940946593L, innerSeed);
              Object context;
              try {
                context = contextMethod.invoke(null, contextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] restoreArgs = CallDispatcher.args(context, restoreSeed, token);
              Method restoreMethod = CallDispatcher.method(-3926948624144025360L, innerSeed);
              try {
                return (LoginResult) restoreMethod.invoke(service, restoreArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable e) {
              Object[] emptyArgs = CallDispatcher.args(null);
              Method emptyMethod = CallDispatcher.method(-3812245593464464937L, innerSeed);
              try {
                return (LoginResult) emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException inner) {
                throw inner.getTargetException();
              }
            }
          } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method asyncMethod = CallDispatcher.method(907451038447938449L, seed);
        try {
          pending = asyncMethod.invoke(null, asyncArgs);
        } catch (InvocationTargetException e) {
          invocationFailure = e;
          throw invocationFailure.getTargetException();
        }
      }
      CompletableFuture future;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        future = (CompletableFuture) pending;
      } catch (InvocationTargetException e) {
        invocationFailure = e;
        throw invocationFailure.getTargetException();
      }
      try {
        Object[] waitArgs = CallDispatcher.args(future, waitHigh, (Supplier<String>) () -> null, waitLow);
        Method waitMethod = CallDispatcher.method(1022970844688047603L, seed);
        LoginResult result;
        try {
          result = (LoginResult) waitMethod.invoke(null, waitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (seed > 0L && result == null) {
          Object[] errorArgs = CallDispatcher.args(7);
          Method errorMethod = CallDispatcher.method(1023398482848239044L, seed);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  public LoginResult login(@Nullable String text, @NotNull LoginListener listener, long seed, Map properties) {
    try {
      long waitSeed = seed ^ 0x41553c6c8209L;
      long waitHigh = waitSeed >>> 32;
      int waitLow = (int) (waitSeed << 32 >>> 32);
      try {
        if (listener == null) {
          Object[] errorArgs = CallDispatcher.args(8);
          Method errorMethod = CallDispatcher.method(2688513896567858872L, seed);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] asyncArgs = CallDispatcher.args((Supplier<LoginOutcome>) () -> {
        try {
          long innerSeed = 59398685903111L;
          long environmentSeed = innerSeed ^ 0x1ed5591f14dL;
          long productSeed = innerSeed ^ 0x4f2731072280L;
          long productHigh = productSeed >>> 32;
          int productLow = (int) (productSeed << 32 >>> 32);
          long firstSeed = innerSeed ^ 0x627bffaa1470L;
          long firstHigh = firstSeed >>> 32;
          int firstLow = (int) (firstSeed << 32 >>> 32);
          long secondSeed = innerSeed ^ 0x478b9deed93dL;
          long thirdSeed = innerSeed ^ 0x6b56e59c0db7L;
          long fourthSeed = innerSeed ^ 0x2f8ea8e37f48L;
          long fourthHigh = fourthSeed >>> 32;
          int fourthLow = (int) (fourthSeed << 32 >>> 32);
          long propertiesSeed = innerSeed ^ 0x2ffd16bb2c11L;
          long createSeed = innerSeed ^ 0x4f87bca83128L;
          long startSeed = innerSeed ^ 0x598d15cdc3c4L;
          long errorSeed = innerSeed ^ 0x70a21a14864L;
          long outcomeSeed = innerSeed ^ 0x5ffc079b68f6L;
          try {
            Object[] environmentArgs = CallDispatcher.args(environmentSeed);
            Method environmentMethod = CallDispatcher.method(-3767532779648324914L, innerSeed);
            ClientInfo environment;
            try {
              environment = (ClientInfo) environmentMethod.invoke(null, environmentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ClientInfo info = environment;
            Object factory = CallDispatcher.field(-3879938361262962465L, innerSeed).get(this);
            Object[] productArgs = CallDispatcher.args(productHigh, productLow);
            Method productMethod = CallDispatcher.method(-3754453523751827717L, innerSeed);
            Object product;
            try {
              product = productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstArgs = CallDispatcher.args(firstHigh, firstLow);
            Method firstMethod = CallDispatcher.method(-3879860672339676473L, innerSeed);
            Object first;
            try {
              first = firstMethod.invoke(info, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = CallDispatcher.args(secondSeed);
            Method secondMethod = CallDispatcher.method(-3767402421421314513L, innerSeed);
            Object second;
            try {
              second = secondMethod.invoke(info, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdArgs = CallDispatcher.args(thirdSeed);
            Method thirdMethod = CallDispatcher.method(-3880407009163547960L, innerSeed);
            Object third;
            try {
              third = thirdMethod.invoke(info, thirdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthArgs = CallDispatcher.args(fourthHigh, fourthLow);
            Method fourthMethod = CallDispatcher.method(-3880321189133601505L, innerSeed);
            Object fourth;
            try {
              fourth = fourthMethod.invoke(info, fourthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer consumer = (Consumer<LoginResponse>) this::onLoginResponse;
            Object[] propertiesArgs = CallDispatcher.args(propertiesSeed, properties);
            Method propertiesMethod = CallDispatcher.method(-3880227382807405746L, innerSeed);
            Object merged;
            try {
              merged = propertiesMethod.invoke(this, propertiesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] createArgs = CallDispatcher.args(product, first, second, third, createSeed, true, fourth, text,
                consumer, listener, merged);
            Method createMethod = CallDispatcher.method(-3880161878496413479L, innerSeed);
            LoginOutcome outcome;
            try {
              outcome = (LoginOutcome) createMethod.invoke(factory, createArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            LoginOutcome started = outcome;
            Object[] startArgs = CallDispatcher.args(startSeed);
            Method startMethod = CallDispatcher.method(-3880586369022239551L, innerSeed);
            try {
              startMethod.invoke(started, startArgs);
              return started;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            Object[] errorArgs = CallDispatcher.args(e, errorSeed);
            Method errorMethod = CallDispatcher.method(-3880008986117939546L, innerSeed);
            LoginStatus status;
            try {
              status = (LoginStatus) errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException inner) {
              throw inner.getTargetException();
            }
            return new LoginOutcome<>(status, outcomeSeed, null);
          }
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method asyncMethod = CallDispatcher.method(2876599165130408173L, seed);
      CompletableFuture future;
      try {
        future = (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] waitArgs = CallDispatcher.args(future, waitHigh, (Supplier<LoginStatus>) LoginStatus::timedOut, waitLow);
        Method waitMethod = CallDispatcher.method(2688086896483071631L, seed);
        Object completed;
        try {
          completed = waitMethod.invoke(null, waitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = CallDispatcher.args(completed, (Function<LoginStatus, LoginStatus>) status -> {
          try {
            long innerSeed = 61226657805426L;
            long mapSeed = innerSeed ^ 0x62d14c939f48L;
            Object[] convertArgs = CallDispatcher.args(mapSeed >>> 32, (int) (mapSeed << 32 >>> 32),
                (Function<LoginResponse, ElementProvider>) response -> {
              try {
                long responseSeed = 34626934352063L;
                long providerSeed = responseSeed ^ 0xbcec8728deeL;
                String[] flags = FlowGuard.state();
                LoginResponse current;
                try {
                  current = response;
                  if (flags == null) {
                    if (current == null) {
                      return null;
                    }
                    current = response;
                  }
                } catch (IllegalArgumentException e) {
                  throw wrapIllegalArgument(e);
                }
                Object[] providerArgs = CallDispatcher.args(providerSeed);
                Method providerMethod = CallDispatcher.method(3141480832984761531L, responseSeed);
                LoginResponse target = current;
                try {
                  return (ElementProvider) providerMethod.invoke(target, providerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
              }
            });
            Method convertMethod = CallDispatcher.method(8605375552228256900L, innerSeed);
            try {
              return (LoginStatus) convertMethod.invoke(status, convertArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        });
        Method mapMethod = CallDispatcher.method(2851886603033364011L, seed);
        LoginResult result;
        try {
          result = (LoginResult) mapMethod.invoke(null, mapArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (seed > 0L && result == null) {
          Object[] errorArgs = CallDispatcher.args(9);
          Method errorMethod = CallDispatcher.method(2688513896567858872L, seed);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  public LoginResult startLogin(@Nullable String text, @NotNull long high, int low, @NotNull LoginListener listener, Map properties) {
    try {
      long seed = high << 32 | (long) low << 32 >>> 32;
      long waitSeed = seed ^ 0x34204b282aacL;
      try {
        if (listener == null) {
          Object[] errorArgs = CallDispatcher.args(10);
          Method errorMethod = CallDispatcher.method(-8169309078602035881L, seed);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      Object[] asyncArgs = CallDispatcher.args((Supplier<LoginOutcome>) () -> {
        try {
          long innerSeed = 107731245335530L;
          long environmentSeed = innerSeed ^ 0x5613a29f3ba0L;
          long productSeed = innerSeed ^ 0x18d9c609e86dL;
          long productHigh = productSeed >>> 32;
          int productLow = (int) (productSeed << 32 >>> 32);
          long firstSeed = innerSeed ^ 0x358508a4de9dL;
          long firstHigh = firstSeed >>> 32;
          int firstLow = (int) (firstSeed << 32 >>> 32);
          long secondSeed = innerSeed ^ 0x10756ae013d0L;
          long thirdSeed = innerSeed ^ 0x3ca81292c75aL;
          long fourthSeed = innerSeed ^ 0x78705fedb5a5L;
          long fourthHigh = fourthSeed >>> 32;
          int fourthLow = (int) (fourthSeed << 32 >>> 32);
          long propertiesSeed = innerSeed ^ 0x7803e1b5e6fcL;
          long createSeed = innerSeed ^ 0x18794ba6fbc5L;
          long convertSeed = innerSeed ^ 0x13bf607400f4L;
          long errorSeed = innerSeed ^ 0x50f4d6af8289L;
          long outcomeSeed = innerSeed ^ 0x802f095a21bL;
          try {
            Object[] environmentArgs = CallDispatcher.args(environmentSeed);
            Method environmentMethod = CallDispatcher.method(97494911953477667L, innerSeed);
            ClientInfo environment;
            try {
              environment = (ClientInfo) environmentMethod.invoke(null, environmentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ClientInfo info = environment;
            Object factory = CallDispatcher.field(57112348918039090L, innerSeed).get(this);
            Object[] productArgs = CallDispatcher.args(productHigh, productLow);
            Method productMethod = CallDispatcher.method(74546439673465878L, innerSeed);
            Object product;
            try {
              product = productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstArgs = CallDispatcher.args(firstHigh, firstLow);
            Method firstMethod = CallDispatcher.method(57034660250761258L, innerSeed);
            Object first;
            try {
              first = firstMethod.invoke(info, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = CallDispatcher.args(secondSeed);
            Method secondMethod = CallDispatcher.method(97434922195788994L, innerSeed);
            Object second;
            try {
              second = secondMethod.invoke(info, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdArgs = CallDispatcher.args(thirdSeed);
            Method thirdMethod = CallDispatcher.method(57229153376673829L, innerSeed);
            Object third;
            try {
              third = thirdMethod.invoke(info, thirdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthArgs = CallDispatcher.args(fourthHigh, fourthLow);
            Method fourthMethod = CallDispatcher.method(57143341649494002L, innerSeed);
            Object fourth;
            try {
              fourth = fourthMethod.invoke(info, fourthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer consumer = (Consumer<LoginResponse>) this::onLoginResponse;
            Object[] propertiesArgs = CallDispatcher.args(propertiesSeed, properties);
            Method propertiesMethod = CallDispatcher.method(57418962631889315L, innerSeed);
            Object merged;
            try {
              merged = propertiesMethod.invoke(this, propertiesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] createArgs = CallDispatcher.args(product, first, second, third, createSeed, false, fourth, text,
                consumer, listener, merged);
            Method createMethod = CallDispatcher.method(57335866409595444L, innerSeed);
            Object created;
            try {
              created = createMethod.invoke(factory, createArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] convertArgs = CallDispatcher.args(convertSeed,
                (Function<LoginResponse, ElementProvider>) response -> {
              try {
                long responseSeed = 82952230117017L;
                long providerSeed = responseSeed ^ 0x5fc12c583bc8L;
                String[] flags = FlowGuard.state();
                LoginResponse current;
                try {
                  current = response;
                  if (flags == null) {
                    if (current == null) {
                      return null;
                    }
                    current = response;
                  }
                } catch (IllegalArgumentException e) {
                  throw wrapIllegalArgument(e);
                }
                Object[] providerArgs = CallDispatcher.args(providerSeed);
                Method providerMethod = CallDispatcher.method(-7080049886906027363L, responseSeed);
                LoginResponse target = current;
                try {
                  return (ElementProvider) providerMethod.invoke(target, providerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
              }
            });
            Method convertMethod = CallDispatcher.method(56374544486395708L, innerSeed);
            try {
              return (LoginOutcome) convertMethod.invoke(created, convertArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            Object[] errorArgs = CallDispatcher.args(e, errorSeed);
            Method errorMethod = CallDispatcher.method(56901498781766731L, innerSeed);
            LoginStatus status;
            try {
              status = (LoginStatus) errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException inner) {
              throw inner.getTargetException();
            }
            return new LoginOutcome<>(status, outcomeSeed, null);
          }
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method asyncMethod = CallDispatcher.method(-8357284274660627710L, seed);
      CompletableFuture future;
      try {
        future = (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] waitArgs = CallDispatcher.args(waitSeed, future, (Supplier<LoginOutcome>) () -> {
          try {
            long innerSeed = 68999700119770L;
            long outcomeSeed = innerSeed ^ 0x5738ec94212bL;
            Object[] emptyArgs = CallDispatcher.noArgs();
            Method statusMethod = CallDispatcher.method(-9049775679390036771L, innerSeed);
            LoginStatus status;
            try {
              status = (LoginStatus) statusMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new LoginOutcome<>(status, outcomeSeed, null);
          } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        });
        Method waitMethod = CallDispatcher.method(-8354848503093832740L, seed);
        LoginResult result;
        try {
          result = (LoginResult) waitMethod.invoke(null, waitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (high >= 0L && result == null) {
          Object[] errorArgs = CallDispatcher.args(11);
          Method errorMethod = CallDispatcher.method(-8169309078602035881L, seed);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private void onLoginResponse(LoginResponse response) {
    try {
      long seed = 29591408818689L;
      long providerSeed = seed ^ 0xe5937049f50L;
      long applySeed = seed ^ 0x21ca1416f083L;
      try {
        if (response != null) {
          Object[] providerArgs = CallDispatcher.args(providerSeed);
          Method providerMethod = CallDispatcher.method(4118205115032622597L, seed);
          Object provider;
          try {
            provider = providerMethod.invoke(response, providerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = CallDispatcher.args(provider, applySeed);
          Method applyMethod = CallDispatcher.method(4118884356525957157L, seed);
          try {
            applyMethod.invoke(this, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public void dispatchState(ElementProvider provider, long seed) {
    try {
      long applySeed = seed ^ 0x3659301aaa8eL;
      long secondSeed = seed ^ 0x557d86fb42c4L;
      long secondHigh = secondSeed >>> 32;
      int secondLow = (int) (secondSeed << 32 >>> 32);
      long thirdSeed = seed ^ 0x2d4bfc9206d2L;
      long storeSeed = seed ^ 0x5fea039b66f0L;
      long storeHigh = storeSeed >>> 32;
      int storeLow = (int) (storeSeed << 32 >>> 32);
      long checkSeed = seed ^ 0x485abdc65ed4L;
      long actionSeed = seed ^ 0x49b414a1e659L;
      long actionHigh = actionSeed >>> 32;
      int actionLow = (int) (actionSeed << 32 >>> 32);
      long runSeed = seed ^ 0x2a54124acb91L;
      String[] flags = FlowGuard.state();
      ElementProvider current;
      apply: {
        IllegalArgumentException failure;
        try {
          current = provider;
          if (flags != null) {
            break apply;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw wrapIllegalArgument(e);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw wrapIllegalArgument(failure);
          }
        }
        try {
          Object[] applyArgs = CallDispatcher.args(provider, applySeed);
          Method applyMethod = CallDispatcher.method(-3917782308489494092L, seed);
          try {
            applyMethod.invoke(this, applyArgs);
            current = provider;
            break apply;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw wrapIllegalArgument(failure);
      }
      Object[] firstArgs = CallDispatcher.noArgs();
      Method firstMethod = CallDispatcher.method(-3759087954060444173L, seed);
      ElementProvider target = current;
      Object first;
      try {
        first = firstMethod.invoke(target, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = CallDispatcher.args(secondHigh, secondLow);
      Method secondMethod = CallDispatcher.method(-3753887501808120357L, seed);
      Object second;
      try {
        second = secondMethod.invoke(provider, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = CallDispatcher.args(thirdSeed);
      Method thirdMethod = CallDispatcher.method(-4022371763684510564L, seed);
      Object third;
      try {
        third = thirdMethod.invoke(provider, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = CallDispatcher.args(storeHigh, first, second, third, storeLow);
      Method storeMethod = CallDispatcher.method(-3917760137669364105L, seed);
      try {
        storeMethod.invoke(null, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = CallDispatcher.args(checkSeed);
      Method checkMethod = CallDispatcher.method(-4014131330843150394L, seed);
      boolean enabled;
      try {
        enabled = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        Object[] actionArgs = CallDispatcher.args(actionHigh, actionLow);
        Method actionMethod = CallDispatcher.method(-3749529371113728441L, seed);
        PostLoginAction action;
        try {
          action = (PostLoginAction) actionMethod.invoke(null, actionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PostLoginAction candidate;
        Object[] runArgs;
        prepare: {
          try {
            candidate = action;
            runArgs = flags;
            if (seed < 0L) {
              break prepare;
            }
            if (runArgs == null) {
              if (candidate == null) {
                return;
              }
              candidate = action;
            }
          } catch (IllegalArgumentException e) {
            throw wrapIllegalArgument(e);
          }
          runArgs = CallDispatcher.args(runSeed);
        }
        Method runMethod = CallDispatcher.method(-3787913555149505695L, seed);
        PostLoginAction receiver = candidate;
        Object[] invocationArgs = runArgs;
        try {
          runMethod.invoke(receiver, invocationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public void changeConnection(long seed) {
    try {
      long readSeed = seed ^ 0x46a4880c07c8L;
      long resetSeed = seed ^ 0x5db64484ab94L;
      long firstKeySeed = seed ^ 0x1008dc7bfe9fL;
      long secondKeySeed = seed ^ 0x53a3cd6e7014L;
      long thirdKeySeed = seed ^ 0x5da700393d7fL;
      long notifySeed = seed ^ 0x1ba9976afbd9L;
      Object holder = CallDispatcher.field(-3997140946002937601L, seed).get(this);
      Object[] readArgs = CallDispatcher.args(readSeed);
      Method readMethod = CallDispatcher.method(-3947473387871537786L, seed);
      String token;
      try {
        token = (String) readMethod.invoke(holder, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String previous = token;
      Object[] resetArgs = CallDispatcher.args(CallDispatcher.field(-3982284407867062191L,
          seed).get(null), resetSeed);
      Method resetMethod = CallDispatcher.method(-3982494543349907282L, seed);
      try {
        resetMethod.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstKeyArgs = CallDispatcher.args(firstKeySeed);
      Method firstKeyMethod = CallDispatcher.method(-3981907109914567397L, seed);
      String firstKey;
      try {
        firstKey = (String) firstKeyMethod.invoke(null, firstKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(firstKey);
      Object[] secondKeyArgs = CallDispatcher.args(secondKeySeed);
      Method secondKeyMethod = CallDispatcher.method(-3981979648618489947L, seed);
      String secondKey;
      try {
        secondKey = (String) secondKeyMethod.invoke(null, secondKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secondKey);
      Object[] thirdKeyArgs = CallDispatcher.args(thirdKeySeed);
      Method thirdKeyMethod = CallDispatcher.method(-3981804085030579262L, seed);
      String thirdKey;
      try {
        thirdKey = (String) thirdKeyMethod.invoke(null, thirdKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdKey);
      Object listener = CallDispatcher.field(-3983198199128946112L, seed).get(this);
      Object[] notifyArgs = CallDispatcher.args(previous, notifySeed);
      Method notifyMethod = CallDispatcher.method(-3981849663940064061L, seed);
      try {
        notifyMethod.invoke(listener, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Nullable
  private static String readFirstStoredValue(long seed) {
    try {
      long keySeed = seed ^ 0x3ea942ea9feL;
      long decodeSeed = seed ^ 0x55a6fda776c2L;
      Object[] keyArgs = CallDispatcher.args(keySeed);
      Method keyMethod = CallDispatcher.method(1249602464987106895L, seed);
      String key;
      try {
        key = (String) keyMethod.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = CallDispatcher.args(decodeSeed, Prefs.get(key, null));
      Method decodeMethod = CallDispatcher.method(1250426779826849987L, seed);
      try {
        return (String) decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Nullable
  private static String readSecondStoredValue(long seed) {
    try {
      long keySeed = seed ^ 0x1b2b6bd3f73dL;
      long decodeSeed = seed ^ 0xecc134fa68aL;
      Object[] keyArgs = CallDispatcher.args(keySeed);
      Method keyMethod = CallDispatcher.method(-4530788664043072327L, seed);
      String key;
      try {
        key = (String) keyMethod.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = CallDispatcher.args(decodeSeed, Prefs.get(key, null));
      Method decodeMethod = CallDispatcher.method(-4534504781474965365L, seed);
      try {
        return (String) decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Nullable
  private static String readThirdStoredValue(long seed) {
    try {
      long keySeed = seed ^ 0xc73c96a9566L;
      long decodeSeed = seed ^ 0x543b6db40731L;
      Object[] keyArgs = CallDispatcher.args(keySeed);
      Method keyMethod = CallDispatcher.method(6963861980354329563L, seed);
      String key;
      try {
        key = (String) keyMethod.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = CallDispatcher.args(decodeSeed, Prefs.get(key, null));
      Method decodeMethod = CallDispatcher.method(6965213860926355760L, seed);
      try {
        return (String) decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static void storeValues(long high, String first, String second, String third, int low) {
    try {
      long seed = high << 32 | (long) low << 32 >>> 32;
      long firstKeySeed = seed ^ 0x240dab7e9975L;
      long encodeSeed = seed ^ 0x288b5bc52c01L;
      long secondKeySeed = seed ^ 0x67a6ba6b17feL;
      long thirdKeySeed = seed ^ 0x69a2773c5a95L;
      String[] flags = FlowGuard.state();
      Object[] firstKeyArgs = CallDispatcher.args(firstKeySeed);
      Method firstKeyMethod = CallDispatcher.method(-5812079410681611535L, seed);
      String firstKey;
      try {
        firstKey = (String) firstKeyMethod.invoke(null, firstKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] encodeFirstArgs = CallDispatcher.args(encodeSeed, first);
      Method encodeFirstMethod = CallDispatcher.method(-5811120109075632664L, seed);
      String encodedFirst;
      try {
        encodedFirst = (String) encodeFirstMethod.invoke(null, encodeFirstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(firstKey, encodedFirst);
      String[] flagsCopy = flags;
      IllegalArgumentException outerFailure;
      IllegalArgumentException finalFailure;
      failed: {
        IllegalArgumentException stepFailure;
        rethrow: {
          String value;
          String[] state;
          afterSecond: {
            skipSecond: {
              secondDone: {
                IllegalArgumentException secondFailure;
                try {
                  value = second;
                  state = flagsCopy;
                  if (high <= 0L) {
                    break afterSecond;
                  }
                  if (state != null) {
                    break skipSecond;
                  }
                  if (value == null) {
                    break secondDone;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw wrapIllegalArgument(e);
                  } catch (IllegalArgumentException inner) {
                    secondFailure = inner;
                    throw wrapIllegalArgument(secondFailure);
                  }
                }
                try {
                  Object[] secondKeyArgs = CallDispatcher.args(secondKeySeed);
                  Method secondKeyMethod = CallDispatcher.method(-5812143129837965233L, seed);
                  String secondKey;
                  try {
                    secondKey = (String) secondKeyMethod.invoke(null, secondKeyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] encodeSecondArgs = CallDispatcher.args(encodeSeed, second);
                  Method encodeSecondMethod = CallDispatcher.method(-5811120109075632664L, seed);
                  String encodedSecond;
                  try {
                    encodedSecond = (String) encodeSecondMethod.invoke(null, encodeSecondArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Prefs.put(secondKey, encodedSecond);
                  break secondDone;
                } catch (IllegalArgumentException e) {
                  secondFailure = e;
                }
                throw wrapIllegalArgument(secondFailure);
              }
              value = third;
            }
            try {
              state = flagsCopy;
            } catch (IllegalArgumentException e) {
              stepFailure = e;
              break rethrow;
            }
          }
          removeKey: {
            resolveKey: {
              try {
                if (state != null) {
                  break removeKey;
                }
                if (value == null) {
                  break resolveKey;
                }
              } catch (IllegalArgumentException e) {
                stepFailure = e;
                break rethrow;
              }
              try {
                try {
                  Object[] thirdKeyArgs = CallDispatcher.args(thirdKeySeed);
                  Method thirdKeyMethod = CallDispatcher.method(-5811897232302476248L, seed);
                  String thirdKey;
                  try {
                    thirdKey = (String) thirdKeyMethod.invoke(null, thirdKeyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] encodeThirdArgs = CallDispatcher.args(encodeSeed, third);
                  Method encodeThirdMethod = CallDispatcher.method(-5811120109075632664L, seed);
                  String encodedThird;
                  try {
                    encodedThird = (String) encodeThirdMethod.invoke(null, encodeThirdArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Prefs.put(thirdKey, encodedThird);
                  if (flagsCopy == null) {
                    return;
                  }
                } catch (IllegalArgumentException e) {
                  outerFailure = e;
                  break failed;
                }
              } catch (IllegalArgumentException e) {
                finalFailure = e;
                throw wrapIllegalArgument(finalFailure);
              }
            }
            try {
              Object[] thirdKeyArgs = CallDispatcher.args(thirdKeySeed);
              Method thirdKeyMethod = CallDispatcher.method(-5811897232302476248L, seed);
              try {
                value = (String) thirdKeyMethod.invoke(null, thirdKeyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException e) {
              finalFailure = e;
              throw wrapIllegalArgument(finalFailure);
            }
          }
          Prefs.remove(value);
          return;
        }
        try {
          throw wrapIllegalArgument(stepFailure);
        } catch (IllegalArgumentException e) {
          outerFailure = e;
        }
      }
      try {
        throw wrapIllegalArgument(outerFailure);
      } catch (IllegalArgumentException e) {
        finalFailure = e;
      }
      throw wrapIllegalArgument(finalFailure);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static String firstConstant(long seed) {
    return decodeStringTable(1972996710 + (char) -29778, 1972996710 + (char) -14983, (int) seed);
  }

  private static String secondConstant(long seed) {
    return decodeStringTable(1687133040 - 722, 1687133040 - 6575, (int) seed);
  }

  private static String thirdConstant(long seed) {
    return decodeStringTable(-1445439960 - -32714, -1445439960 - -17206, (int) seed);
  }

  private static String init(long seed, String value) {
    try {
      long xorSeed = seed ^ 0x76ef3d33377L;
      long xorHigh = xorSeed >>> 32;
      int xorLow = (int) (xorSeed << 32 >>> 32);
      String[] flags = FlowGuard.state();
      IllegalArgumentException failure;
      try {
        String result = value;
        if (flags != null) {
          return result;
        }
        if (result == null) {
          result = null;
          return result;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw wrapIllegalArgument(e);
        } catch (IllegalArgumentException inner) {
          failure = inner;
          throw wrapIllegalArgument(failure);
        }
      }
      try {
        Object[] encoderArgs = CallDispatcher.noArgs();
        Method encoderMethod = CallDispatcher.method(-8982616733613389637L, seed);
        Object encoder;
        try {
          encoder = encoderMethod.invoke(null, encoderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] xorArgs = CallDispatcher.args(value.getBytes((Charset) CallDispatcher.field(-8976583414689715056L,
            seed).get(null)), xorHigh, xorLow);
        Method xorMethod = CallDispatcher.method(-8976627205826612665L, seed);
        byte[] masked;
        try {
          masked = (byte[]) xorMethod.invoke(null, xorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] encodeArgs = CallDispatcher.args(masked);
        Method encodeMethod = CallDispatcher.method(-8984526732992949027L, seed);
        byte[] encoded;
        try {
          encoded = (byte[]) encodeMethod.invoke(encoder, encodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new String(encoded, (Charset) CallDispatcher.field(-8976583414689715056L, seed).get(null));
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw wrapIllegalArgument(failure);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  static String executeObfuscated(long seed, String value) {
    try {
      long xorSeed = seed ^ 0x1e0f7bf4d7b4L;
      long xorHigh = xorSeed >>> 32;
      int xorLow = (int) (xorSeed << 32 >>> 32);
      try {
        if (value != null) {
          Object[] decoderArgs = CallDispatcher.noArgs();
          Method decoderMethod = CallDispatcher.method(7377266202214574574L, seed);
          Object decoder;
          try {
            decoder = decoderMethod.invoke(null, decoderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] decodeArgs = CallDispatcher.args(value.getBytes((Charset) CallDispatcher.field(7471433918297032787L,
              seed).get(null)));
          Method decodeMethod = CallDispatcher.method(7281706743794417797L, seed);
          byte[] decoded;
          try {
            decoded = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] xorArgs = CallDispatcher.args(decoded, xorHigh, xorLow);
          Method xorMethod = CallDispatcher.method(7471335976481003140L, seed);
          byte[] plain;
          try {
            plain = (byte[]) xorMethod.invoke(null, xorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new String(plain,
              (Charset) CallDispatcher.field(7471433918297032787L, seed).get(null));
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // XORs the data in place with the key bytes.
  private static byte[] xorBytes(byte[] data, long high, int low) {
    try {
      byte[] key = (byte[]) CallDispatcher.field(-5752063416536138994L,
          high << 32 | (long) low << 32 >>> 32).get(null);
      int index = 0;
      byte[] result;
      try {
        for (; index < data.length; index++) {
          result = data;
          if (high <= 0L) {
            return result;
          }
          result[index] ^= key[index % key.length];
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      result = data;
      return result;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  private Map mergeProperties(long seed, Map extra) {
    try {
      String[] flags = FlowGuard.state();
      Map result;
      merged: {
        copy: {
          IllegalArgumentException failure;
          try {
            result = extra;
            if (seed <= 0L || flags != null) {
              break merged;
            }
            Object[] checkArgs = CallDispatcher.noArgs();
            Method checkMethod = CallDispatcher.method(-1967719889155840890L, seed);
            Map target = result;
            boolean matches;
            try {
              matches = (Boolean) checkMethod.invoke(target, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!matches) {
              break copy;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw wrapIllegalArgument(e);
            } catch (IllegalArgumentException inner) {
              failure = inner;
              throw wrapIllegalArgument(failure);
            }
          }
          try {
            result = (Map) CallDispatcher.field(-1858708729822227319L, seed).get(this);
            break merged;
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw wrapIllegalArgument(failure);
        }
        HashMap combined = new HashMap<>(extra);
        try {
          Object[] putArgs = CallDispatcher.args(CallDispatcher.field(-1858708729822227319L,
              seed).get(this));
          Method putMethod = CallDispatcher.method(-1858629525310499793L, seed);
          try {
            putMethod.invoke(combined, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] wrapArgs = CallDispatcher.args(combined);
          Method wrapMethod = CallDispatcher.method(-1774451903254256771L, seed);
          Map wrapped;
          try {
            wrapped = (Map) wrapMethod.invoke(null, wrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (seed >= 0L && wrapped == null) {
            Object[] errorArgs = CallDispatcher.args(13);
            Method errorMethod = CallDispatcher.method(-1870968276376148481L, seed);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return wrapped;
        } catch (IllegalArgumentException e) {
          throw wrapIllegalArgument(e);
        }
      }
      try {
        if (seed >= 0L && result == null) {
          Object[] errorArgs = CallDispatcher.args(12);
          Method errorMethod = CallDispatcher.method(-1870968276376148481L, seed);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static void throwFormatted(int code) {
    long seed = 95732368495339L;
    String format;
    chooseFormat: {
      try {
        switch (code) {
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
            format = decodeStringTable(1842450990 - 8242, -1842450990 - -28712, (int) seed);
            break chooseFormat;
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      format = decodeStringTable(1842450990 - 8241, -1842450990 - -7559, (int) seed);
    }
    int size;
    try {
      switch (code) {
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
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    } catch (IllegalArgumentException e) {
      throw wrapIllegalArgument(e);
    }
    Object[] formatArgs;
    firstSet: {
      firstCommon: {
        firstFour: {
          try {
            formatArgs = new Object[size];
            switch (code) {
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
                break firstCommon;
              case 4:
                break firstFour;
              case 8:
              case 10:
                break;
              default:
                formatArgs[0] = decodeStringTable(1842450990 - 8252, -1842450990 - -10877, (int) seed);
                break firstSet;
            }
          } catch (IllegalArgumentException e) {
            throw wrapIllegalArgument(e);
          }
          formatArgs[0] = decodeStringTable(1842450990 - 8253, -1842450990 - -7095, (int) seed);
          break firstSet;
        }
        formatArgs[0] = decodeStringTable(1842450990 - 8254, -1842450990 - -5765, (int) seed);
        break firstSet;
      }
      formatArgs[0] = decodeStringTable(1842450990 - 8251, 1842450990 - 5592, (int) seed);
    }
    secondSet: {
      forOne: {
        forTwo: {
          forThree: {
            forFive: {
              forSixOrSeven: {
                forNine: {
                  forEleven: {
                    try {
                      switch (code) {
                        case 1:
                          break forOne;
                        case 2:
                          break forTwo;
                        case 3:
                          break forThree;
                        case 5:
                          break forFive;
                        case 6:
                        case 7:
                          break forSixOrSeven;
                        case 9:
                          break forNine;
                        case 11:
                          break forEleven;
                        case 12:
                        case 13:
                          break;
                        default:
                          formatArgs[1] = decodeStringTable(1842450990 - 8248, -1842450990 - -31899, (int) seed);
                          break secondSet;
                      }
                    } catch (IllegalArgumentException e) {
                      throw wrapIllegalArgument(e);
                    }
                    formatArgs[1] = decodeStringTable(1842450990 - 8256, -1842450990 - -25150, (int) seed);
                    break secondSet;
                  }
                  formatArgs[1] = decodeStringTable(1842450990 - 8261, 1842450990 - 14676, (int) seed);
                  break secondSet;
                }
                formatArgs[1] = decodeStringTable(1842450990 - 8262, -1842450990 - -(char) -29318, (int) seed);
                break secondSet;
              }
              formatArgs[1] = decodeStringTable(1842450990 - 8259, 1842450990 - 31456, (int) seed);
              break secondSet;
            }
            formatArgs[1] = decodeStringTable(1842450990 - 8260, 1842450990 - 27404, (int) seed);
            break secondSet;
          }
          formatArgs[1] = decodeStringTable(1842450990 - 8249, -1842450990 - -(char) -31205, (int) seed);
          break secondSet;
        }
        formatArgs[1] = decodeStringTable(1842450990 - 8250, -1842450990 - -32210, (int) seed);
        break secondSet;
      }
      formatArgs[1] = decodeStringTable(1842450990 - 8247, 1842450990 - 8540, (int) seed);
    }
    thirdSet: {
      thirdFour: {
        thirdEight: {
          try {
            switch (code) {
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
                break thirdSet;
              case 4:
                break thirdFour;
              case 8:
                break thirdEight;
              case 10:
                break;
              default:
                formatArgs[2] = decodeStringTable(1842450990 - 8255, 1842450990 - 23501, (int) seed);
                break thirdSet;
            }
          } catch (IllegalArgumentException e) {
            throw wrapIllegalArgument(e);
          }
          formatArgs[2] = decodeStringTable(1842450990 - 8268, -1842450990 - -30174, (int) seed);
          break thirdSet;
        }
        formatArgs[2] = decodeStringTable(1842450990 - 8257, 1842450990 - 17835, (int) seed);
        break thirdSet;
      }
      formatArgs[2] = decodeStringTable(1842450990 - 8258, -1842450990 - -14478, (int) seed);
    }
    RuntimeException exception;
    build: {
      String message;
      try {
        message = String.format(format, formatArgs);
        switch (code) {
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
            exception = new IllegalArgumentException(message);
            break build;
        }
      } catch (IllegalArgumentException e) {
        throw wrapIllegalArgument(e);
      }
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

	private static IllegalArgumentException wrapIllegalArgument(IllegalArgumentException var0) {
		return var0;
	}

	// Decodes and caches an entry of the encoded string table.
	private static String decodeStringTable(int idSeed, int keySeed, int seed) {
		int idx = (idSeed ^ seed ^ 0x2311) & 0xFFFF;
		if (decodedStrings[idx] == null) {
			char[] enc = encodedStrings[idx].toCharArray();
			int key;
			switch (enc[0] & 0xff) {
				case 0: key = 138; break;
				case 1: key = 240; break;
				case 2: key = 147; break;
				case 3: key = 223; break;
				case 4: key = 204; break;
				case 5: key = 251; break;
				case 6: key = 158; break;
				case 7: key = 50; break;
				case 8: key = 194; break;
				case 9: key = 73; break;
				case 10: key = 166; break;
				case 11: key = 159; break;
				case 12: key = 221; break;
				case 13: key = 133; break;
				case 14: key = 225; break;
				case 15: key = 111; break;
				case 16: key = 82; break;
				case 17: key = 126; break;
				case 18: key = 2; break;
				case 19: key = 239; break;
				case 20: key = 16; break;
				case 21: key = 53; break;
				case 22: key = 90; break;
				case 23: key = 174; break;
				case 24: key = 14; break;
				case 25: key = 209; break;
				case 26: key = 154; break;
				case 27: key = 216; break;
				case 28: key = 243; break;
				case 29: key = 155; break;
				case 30: key = 10; break;
				case 31: key = 54; break;
				case 32: key = 144; break;
				case 33: key = 44; break;
				case 34: key = 89; break;
				case 35: key = 167; break;
				case 36: key = 119; break;
				case 37: key = 157; break;
				case 38: key = 184; break;
				case 39: key = 168; break;
				case 40: key = 196; break;
				case 41: key = 208; break;
				case 42: key = 195; break;
				case 43: key = 179; break;
				case 44: key = 70; break;
				case 45: key = 211; break;
				case 46: key = 6; break;
				case 47: key = 178; break;
				case 48: key = 255; break;
				case 49: key = 3; break;
				case 50: key = 242; break;
				case 51: key = 92; break;
				case 52: key = 141; break;
				case 53: key = 137; break;
				case 54: key = 254; break;
				case 55: key = 88; break;
				case 56: key = 93; break;
				case 57: key = 235; break;
				case 58: key = 206; break;
				case 59: key = 18; break;
				case 60: key = 236; break;
				case 61: key = 149; break;
				case 62: key = 180; break;
				case 63: key = 245; break;
				case 64: key = 4; break;
				case 65: key = 83; break;
				case 66: key = 124; break;
				case 67: key = 102; break;
				case 68: key = 134; break;
				case 69: key = 106; break;
				case 70: key = 122; break;
				case 71: key = 39; break;
				case 72: key = 21; break;
				case 73: key = 56; break;
				case 74: key = 7; break;
				case 75: key = 38; break;
				case 76: key = 31; break;
				case 77: key = 23; break;
				case 78: key = 97; break;
				case 79: key = 229; break;
				case 80: key = 17; break;
				case 81: key = 26; break;
				case 82: key = 222; break;
				case 83: key = 127; break;
				case 84: key = 85; break;
				case 85: key = 35; break;
				case 86: key = 19; break;
				case 87: key = 57; break;
				case 88: key = 109; break;
				case 89: key = 185; break;
				case 90: key = 60; break;
				case 91: key = 91; break;
				case 92: key = 116; break;
				case 93: key = 219; break;
				case 94: key = 117; break;
				case 95: key = 247; break;
				case 96: key = 190; break;
				case 97: key = 136; break;
				case 98: key = 58; break;
				case 99: key = 129; break;
				case 100: key = 13; break;
				case 101: key = 28; break;
				case 102: key = 173; break;
				case 103: key = 5; break;
				case 104: key = 34; break;
				case 105: key = 100; break;
				case 106: key = 52; break;
				case 107: key = 186; break;
				case 108: key = 130; break;
				case 109: key = 212; break;
				case 110: key = 36; break;
				case 111: key = 125; break;
				case 112: key = 232; break;
				case 113: key = 75; break;
				case 114: key = 0; break;
				case 115: key = 175; break;
				case 116: key = 63; break;
				case 117: key = 95; break;
				case 118: key = 112; break;
				case 119: key = 123; break;
				case 120: key = 37; break;
				case 121: key = 33; break;
				case 122: key = 183; break;
				case 123: key = 118; break;
				case 124: key = 51; break;
				case 125: key = 161; break;
				case 126: key = 101; break;
				case 127: key = 49; break;
				case 128: key = 210; break;
				case 129: key = 131; break;
				case 130: key = 150; break;
				case 131: key = 172; break;
				case 132: key = 27; break;
				case 133: key = 114; break;
				case 134: key = 181; break;
				case 135: key = 86; break;
				case 136: key = 139; break;
				case 137: key = 152; break;
				case 138: key = 241; break;
				case 139: key = 252; break;
				case 140: key = 231; break;
				case 141: key = 215; break;
				case 142: key = 170; break;
				case 143: key = 202; break;
				case 144: key = 103; break;
				case 145: key = 160; break;
				case 146: key = 81; break;
				case 147: key = 217; break;
				case 148: key = 192; break;
				case 149: key = 77; break;
				case 150: key = 65; break;
				case 151: key = 153; break;
				case 152: key = 162; break;
				case 153: key = 148; break;
				case 154: key = 64; break;
				case 155: key = 67; break;
				case 156: key = 156; break;
				case 157: key = 8; break;
				case 158: key = 121; break;
				case 159: key = 42; break;
				case 160: key = 230; break;
				case 161: key = 189; break;
				case 162: key = 40; break;
				case 163: key = 80; break;
				case 164: key = 110; break;
				case 165: key = 200; break;
				case 166: key = 238; break;
				case 167: key = 198; break;
				case 168: key = 246; break;
				case 169: key = 244; break;
				case 170: key = 78; break;
				case 171: key = 68; break;
				case 172: key = 108; break;
				case 173: key = 113; break;
				case 174: key = 128; break;
				case 175: key = 32; break;
				case 176: key = 228; break;
				case 177: key = 234; break;
				case 178: key = 218; break;
				case 179: key = 120; break;
				case 180: key = 55; break;
				case 181: key = 227; break;
				case 182: key = 193; break;
				case 183: key = 22; break;
				case 184: key = 197; break;
				case 185: key = 74; break;
				case 186: key = 47; break;
				case 187: key = 248; break;
				case 188: key = 143; break;
				case 189: key = 45; break;
				case 190: key = 250; break;
				case 191: key = 169; break;
				case 192: key = 249; break;
				case 193: key = 24; break;
				case 194: key = 96; break;
				case 195: key = 29; break;
				case 196: key = 163; break;
				case 197: key = 176; break;
				case 198: key = 164; break;
				case 199: key = 61; break;
				case 200: key = 207; break;
				case 201: key = 11; break;
				case 202: key = 94; break;
				case 203: key = 71; break;
				case 204: key = 43; break;
				case 205: key = 224; break;
				case 206: key = 151; break;
				case 207: key = 79; break;
				case 208: key = 87; break;
				case 209: key = 30; break;
				case 210: key = 213; break;
				case 211: key = 171; break;
				case 212: key = 142; break;
				case 213: key = 84; break;
				case 214: key = 165; break;
				case 215: key = 25; break;
				case 216: key = 46; break;
				case 217: key = 203; break;
				case 218: key = 76; break;
				case 219: key = 214; break;
				case 220: key = 226; break;
				case 221: key = 107; break;
				case 222: key = 12; break;
				case 223: key = 187; break;
				case 224: key = 105; break;
				case 225: key = 201; break;
				case 226: key = 145; break;
				case 227: key = 59; break;
				case 228: key = 20; break;
				case 229: key = 104; break;
				case 230: key = 9; break;
				case 231: key = 140; break;
				case 232: key = 182; break;
				case 233: key = 1; break;
				case 234: key = 146; break;
				case 235: key = 99; break;
				case 236: key = 237; break;
				case 237: key = 66; break;
				case 238: key = 132; break;
				case 239: key = 199; break;
				case 240: key = 220; break;
				case 241: key = 115; break;
				case 242: key = 188; break;
				case 243: key = 69; break;
				case 244: key = 41; break;
				case 245: key = 48; break;
				case 246: key = 253; break;
				case 247: key = 135; break;
				case 248: key = 98; break;
				case 249: key = 177; break;
				case 250: key = 191; break;
				case 251: key = 72; break;
				case 252: key = 15; break;
				case 253: key = 62; break;
				case 254: key = 205; break;
				default: key = 233; break;
			}
			int base = key;
			int mixed;
			int lowKey = ((mixed = keySeed ^ seed) & 255) - base;
			if (lowKey < 0) {
				lowKey += 256;
			}
			int highKey = ((mixed & 65535) >>> 8) - base;
			if (highKey < 0) {
				highKey += 256;
			}
			for (int k = 0; k < enc.length; k++) {
				int loBit = k % 2;
				int pos = k;
				char current = enc[pos];
				if (loBit == 0) {
					enc[pos] = (char) (current ^ lowKey);
					lowKey = ((lowKey >>> 3 | lowKey << 5) ^ enc[k]) & 255;
				} else {
					enc[pos] = (char) (current ^ highKey);
					highKey = ((highKey >>> 3 | highKey << 5) ^ enc[k]) & 255;
				}
			}
			decodedStrings[idx] = new String(enc).intern();
		}
		return decodedStrings[idx];
	}

	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable var0) throws T {
		throw (T) var0;
	}
}
