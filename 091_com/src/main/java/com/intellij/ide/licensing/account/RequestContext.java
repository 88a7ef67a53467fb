package com.intellij.ide.licensing.account;

import com.intellij.ide.Prefs;
import com.intellij.ide.licensing.ConsentFactory;
import com.intellij.ide.consent.ConnectionState;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.license.session.ProviderSet;
import com.jetbrains.license.session.SessionEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through Reflect, which resolves them from mixed long keys.
final public class RequestContext {
  private static final Charset CHARSET;
  private static final byte[] KEY_BYTES;
  private final @NotNull ExecutorHolder state;
  private volatile @NotNull ConnectionState account;
  private static final String[] STRINGS;
  private static final String[] STRING_CACHE;

  static {
    try {
      long key = 64483069804119L;
      String[] decoded = new String[22];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char segmentLength = '\u001b';
      int position = -1;
      int mask = 69;
      boolean lastPart = false;
      // Two packed blocks, each split into length-prefixed segments and xor-scrambled.
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + segmentLength).toCharArray();
        int index = 0;
        do {
          int salt;
          switch (index % 7) {
            case 0:
              salt = 83;
              break;
            case 1:
              salt = 10;
              break;
            case 2:
              salt = 99;
              break;
            case 3:
              salt = 106;
              break;
            case 4:
              salt = 62;
              break;
            case 5:
              salt = 72;
              break;
            default:
              salt = 47;
              break;
          }
          chars[index] = (char) (chars[index] ^ (mask ^ salt));
          index++;
        } while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((position += segmentLength) < packedLength) {
          segmentLength = packed.charAt(position);
          continue;
        }
        if (lastPart) {
          break;
        }
        packed = "";
        packedLength = "".length();
        segmentLength = '\u0019';
        position = -1;
        mask = 20;
        lastPart = true;
      }
      STRINGS = decoded;
      STRING_CACHE = new String[22];
      CHARSET = StandardCharsets.UTF_8;
      KEY_BYTES = lookupString(1569170040 + 20754, 1569170040 - 7125, (int) key)
          .getBytes((Charset) Reflect.field(4334863481817469094L, key).get(null));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public RequestContext(@NotNull char prefix, int code, int edition, @NotNull ExecutorHolder state) {
    try {
      long key = (long) prefix << 48 | (long) code << 32 >>> 16 | (long) edition << 48 >>> 48;
      long resolveKey = key ^ 0x2c9d953917dbL;
      long applyKey = key ^ 0x3d18a89a11f9L;
      Object initialAccount = Reflect.field(1198154834454177962L, key).get(null);
      Reflect.field(1199439796596873244L, key).set(this, initialAccount);
      this.state = state;
      Object[] resolveArgs = Reflect.args(resolveKey);
      Method resolve = Reflect.method(1198228854335223028L, key);
      Object resolved;
      try {
        resolved = resolve.invoke(null, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = Reflect.args(resolved, applyKey);
      Method apply = Reflect.method(1198357511054415159L, key);
      try {
        apply.invoke(this, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull ConnectionState resolveAccount(long key) {
    try {
      long tokenKey = key ^ 0x713a0aa8f4b1L;
      long parseKey = key ^ 0x33c84f327500L;
      long defaultKey = key ^ 0x5bd16ffff0c3L;
      long partsKey = key ^ 0x71be4f6af141L;
      int prefix = (int) (partsKey >>> 48);
      int code = (int) (partsKey << 16 >>> 32);
      int edition = (int) (partsKey << 48 >>> 48);
      long createKey = key ^ 0x216104fe9a74L;
      int flag = Clock.ticked() ? 1 : 0;
      Object[] tokenArgs = Reflect.args(tokenKey);
      Method readToken = Reflect.method(538668831858681216L, key);
      String stored;
      try {
        stored = (String) readToken.invoke(null, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConnectionState result;
      done: {
        String value;
        int selector;
        create: {
          withPrefix: {
            readDefault: {
              value = stored;
              selector = flag;
              if (key < 0L) {
                break create;
              }
              if (selector != 0) {
                break withPrefix;
              }
              if (value == null) {
                break readDefault;
              }
              Object[] parseArgs = Reflect.args(stored, parseKey);
              Method parse = Reflect.method(562401085639577212L, key);
              ConnectionState parsed;
              try {
                parsed = (ConnectionState) parse.invoke(null, parseArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = parsed;
              if (key <= 0L || flag != 0) {
                break done;
              }
              if (result == null) {
                break readDefault;
              }
              return parsed;
            }
            Object[] defaultArgs = Reflect.args(defaultKey);
            Method readDefaultValue = Reflect.method(538719823897811634L, key);
            try {
              value = (String) readDefaultValue.invoke(null, defaultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          selector = (char) prefix;
        }
        Object[] keyArgs = Reflect.args((char) selector, code, edition);
        Method makeKey = Reflect.method(537662638272251013L, key);
        Object accountKey;
        try {
          accountKey = makeKey.invoke(null, keyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] createArgs = Reflect.args(value, accountKey, createKey);
        Method create = Reflect.method(537729911630509572L, key);
        try {
          result = (ConnectionState) create.invoke(null, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ExecutorHolder getSettings(long l) {
    try {
      return (ExecutorHolder) Reflect.field(-1936608736872784854L, l).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean hasCachedInfo(char prefix, int code, int edition) {
    try {
      long key = (long) prefix << 48 | (long) code << 32 >>> 16 | (long) edition << 48 >>> 48;
      Object holder = Reflect.field(3951151779279781484L, key).get(this);
      Object[] readArgs = Reflect.noArgs();
      Method read = Reflect.method(3847338137385079195L, key);
      try {
        return (String) read.invoke(holder, readArgs) != null;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ConnectionState getAccount(long l) {
    try {
      return (ConnectionState) Reflect.field(5265109811852657064L, l).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void setAccount(@NotNull ConnectionState state, long l) {
    try {
      long dataKey = l ^ 0x7c62eeda50f6L;
      long publishKey = l ^ 0x548d43a387cL;
      boolean started = Clock.started();
      if (started) {
        Reflect.field(98086588168636901L, l).set(this, state);
      }
      Object[] dataArgs = Reflect.args(state, dataKey);
      Method toData = Reflect.method(97687654946727906L, l);
      JBAccountInfoService.JBAData data;
      try {
        data = (JBAccountInfoService.JBAData) toData.invoke(null, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] publishArgs = Reflect.args(data, publishKey);
      Method publish = Reflect.method(97798685578121432L, l);
      try {
        publish.invoke(null, publishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull CompletableFuture loadAccountsAsync(long l) {
    try {
      Object[] supplyArgs = Reflect.args((Supplier<List>) () -> {
        try {
          long base = 27843360199891L;
          long sourceKey = base ^ 0x7194f03f296cL;
          long listKey = base ^ 0x349fe88c164cL;
          try {
            Object[] sourceArgs = Reflect.args(sourceKey);
            Method sourceLookup = Reflect.method(1608408395316545494L, base);
            Object source;
            try {
              source = sourceLookup.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] listArgs = Reflect.args(listKey);
            Method list = Reflect.method(1608425369418927828L, base);
            try {
              return (List) list.invoke(source, listArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] emptyArgs = Reflect.noArgs();
            Method empty = Reflect.method(1581429543988711966L, base);
            try {
              return (List) empty.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supply = Reflect.method(-8694369459386070099L, l);
      try {
        return (CompletableFuture) supply.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ConsentService findOrLoadInfo(long l) {
    try {
      long tokenKey = l ^ 0x27cdc73f4727L;
      long resultKey = l ^ 0x122a20d1e62eL;
      Object holder = Reflect.field(-5285995130486964707L, l).get(this);
      Object[] tokenArgs = Reflect.args(tokenKey);
      Method readToken = Reflect.method(-5285901452133872783L, l);
      String token;
      try {
        token = (String) readToken.invoke(holder, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pending;
      loaded: {
        pending = token;
        if (l <= 0L) {
          break loaded;
        }
        if (pending == null) {
          Object[] emptyArgs = Reflect.args(null);
          Method empty = Reflect.method(-5337124257225202586L, l);
          try {
            return (ConsentService) empty.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] loadArgs = Reflect.args((Supplier<ConsentService>) () -> {
          try {
            long base = 52266787877461L;
            long sourceKey = base ^ 0x5c22adbe3ab4L;
            long requestKey = base ^ 0x38e70af1c3deL;
            try {
              Object owner = Reflect.field(3518678878970530273L, base).get(this);
              Object[] sourceArgs = Reflect.args(sourceKey);
              Method sourceLookup = Reflect.method(3519308259388184445L, base);
              Object source;
              try {
                source = sourceLookup.invoke(null, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] requestArgs = Reflect.args(source, requestKey, token);
              Method request = Reflect.method(3517380930912495231L, base);
              try {
                return (ConsentService) request.invoke(owner, requestArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable failure) {
              Object[] emptyArgs = Reflect.args(null);
              Method empty = Reflect.method(3719861786635280919L, base);
              try {
                return (ConsentService) empty.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method load = Reflect.method(-5337328036152084204L, l);
        try {
          pending = load.invoke(null, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture future = (CompletableFuture) pending;
      Object[] awaitArgs = Reflect.args(future, resultKey, (Supplier<String>) () -> null);
      Method await = Reflect.method(-5285887879439733720L, l);
      try {
        return (ConsentService) await.invoke(null, awaitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ConsentService createSession(
          @Nullable char partnerId,
          @Nullable ProviderSet providers,
          int projectId,
          int packageId,
          @NotNull ConsentKey consent) {
    try {
      long key = (long) partnerId << 48 | (long) projectId << 32 >>> 16 | (long) packageId << 48 >>> 48;
      long fallbackKey = key ^ 0x6b19c8d0c322L;
      Object[] supplyArgs = Reflect.args((Supplier<RemoteTask>) () -> {
        try {
          long base = 39183064005871L;
          long environmentKey = base ^ 0x4b653d3b4150L;
          long sourceKey = base ^ 0x5008e671740eL;
          long firstKey = base ^ 0x4b7637730d2bL;
          long secondKey = base ^ 0x4143e6cb4e1aL;
          long thirdKey = base ^ 0x29b1a5ff94bL;
          long fourthKey = base ^ 0x2f519888112bL;
          long sessionParts = base ^ 0xeabada4c6e2L;
          int sessionPrefix = (int) (sessionParts >>> 48);
          int sessionCode = (int) (sessionParts << 16 >>> 32);
          int sessionEdition = (int) (sessionParts << 48 >>> 48);
          long startKey = base ^ 0x4892f2ba000aL;
          long errorKey = base ^ 0x6bbcb242a4c6L;
          long failureParts = base ^ 0x7373b11fab31L;
          int failurePrefix = (int) (failureParts >>> 48);
          int failureCode = (int) (failureParts << 16 >>> 32);
          int failureEdition = (int) (failureParts << 48 >>> 48);
          try {
            Object[] environmentArgs = Reflect.args(environmentKey);
            Method environmentLookup = Reflect.method(9110232394469552106L, base);
            SessionEnvironment environment;
            try {
              environment = (SessionEnvironment) environmentLookup.invoke(null, environmentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object builder = Reflect.field(9110456481080805211L, base).get(this);
            Object[] sourceArgs = Reflect.args(sourceKey);
            Method sourceLookup = Reflect.method(9109959737975314887L, base);
            Object source;
            try {
              source = sourceLookup.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstArgs = Reflect.args(firstKey);
            Method firstLookup = Reflect.method(9110045106354241152L, base);
            Object first;
            try {
              first = firstLookup.invoke(environment, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = Reflect.args(secondKey);
            Method secondLookup = Reflect.method(9110091695066179933L, base);
            Object second;
            try {
              second = secondLookup.invoke(environment, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdArgs = Reflect.args(thirdKey);
            Method thirdLookup = Reflect.method(9110154841380780238L, base);
            Object third;
            try {
              third = thirdLookup.invoke(environment, thirdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            char sessionChar = (char) sessionPrefix;
            Object[] fourthArgs = Reflect.args(fourthKey);
            Method fourthLookup = Reflect.method(9109706069947396476L, base);
            Object fourth;
            try {
              fourth = fourthLookup.invoke(environment, fourthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buildArgs = Reflect.args(source, first, second, third, sessionChar, true, fourth, providers,
                (Consumer<SessionToken>) this::applyFrom, sessionCode, consent, sessionEdition);
            Method build = Reflect.method(9109791677688917031L, base);
            RemoteTask task;
            try {
              task = (RemoteTask) build.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] startArgs = Reflect.args(startKey);
            Method start = Reflect.method(9109874795917079341L, base);
            try {
              start.invoke(task, startArgs);
              return task;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] errorArgs = Reflect.args(failure, errorKey);
            Method toResult = Reflect.method(9110381544414423641L, base);
            ConsentResult result;
            try {
              result = (ConsentResult) toResult.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new RemoteTask<>(result, null, (char) failurePrefix, failureCode, failureEdition);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supply = Reflect.method(-8006703742417445864L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supply.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = Reflect.args(future, fallbackKey, (Supplier<ConsentResult>) ConsentResult::defaultResult);
      Method withFallback = Reflect.method(-7806785679640065756L, key);
      Object guarded;
      try {
        guarded = withFallback.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = Reflect.args(guarded, (Function<ConsentResult, ConsentResult>) result -> {
        try {
          long base = 69659181422735L;
          Object[] convertArgs = Reflect.args(base ^ 0x24b6b053ec83L,
              (Function<SessionToken, ConnectionState>) token -> {
            try {
              long tokenBase = 92941509823825L;
              long stateKey = tokenBase ^ 0x54de9f43ae70L;
              boolean started = Clock.started();
              if (started && token == null) {
                return null;
              }
              Object[] stateArgs = Reflect.args(stateKey);
              Method toState = Reflect.method(-8081164989752681357L, tokenBase);
              try {
                return (ConnectionState) toState.invoke(token, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
          Method convert = Reflect.method(-7346709823289378775L, base);
          try {
            return (ConsentResult) convert.invoke(result, convertArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method map = Reflect.method(-8002767245745621706L, key);
      try {
        return (ConsentService) map.invoke(null, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ConsentService openSession(long partnerId,
      @Nullable ProviderSet providers,
      @NotNull ConsentKey consent) {
    try {
      long keyParts = partnerId ^ 0x4451068caf60L;
      int keyPrefix = (int) (keyParts >>> 48);
      int keyCode = (int) (keyParts << 16 >>> 32);
      int keyEdition = (int) (keyParts << 48 >>> 48);
      Object[] supplyArgs = Reflect.args((Supplier<RemoteTask>) () -> {
        try {
          long base = 48765166152761L;
          long environmentKey = base ^ 0x449c3fc0d186L;
          long sourceKey = base ^ 0x5ff1e48ae4d8L;
          long firstKey = base ^ 0x448f35889dfdL;
          long secondKey = base ^ 0x4ebae430deccL;
          long thirdKey = base ^ 0xd6218a4699dL;
          long fourthKey = base ^ 0x20a89a7381fdL;
          long sessionParts = base ^ 0x152af5f5634L;
          int sessionPrefix = (int) (sessionParts >>> 48);
          int sessionCode = (int) (sessionParts << 16 >>> 32);
          int sessionEdition = (int) (sessionParts << 48 >>> 48);
          long convertKey = base ^ 0x6eeaecf8a52dL;
          long errorKey = base ^ 0x6445b0b93410L;
          long failureParts = base ^ 0x7c8ab3e43be7L;
          int failurePrefix = (int) (failureParts >>> 48);
          int failureCode = (int) (failureParts << 16 >>> 32);
          int failureEdition = (int) (failureParts << 48 >>> 48);
          try {
            Object[] environmentArgs = Reflect.args(environmentKey);
            Method environmentLookup = Reflect.method(-1245241031001718980L, base);
            SessionEnvironment environment;
            try {
              environment = (SessionEnvironment) environmentLookup.invoke(null, environmentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object builder = Reflect.field(-1245007667257043059L, base).get(this);
            Object[] sourceArgs = Reflect.args(sourceKey);
            Method sourceLookup = Reflect.method(-1244370203977283311L, base);
            Object source;
            try {
              source = sourceLookup.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstArgs = Reflect.args(firstKey);
            Method firstLookup = Reflect.method(-1244279681633735082L, base);
            Object first;
            try {
              first = firstLookup.invoke(environment, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = Reflect.args(secondKey);
            Method secondLookup = Reflect.method(-1244255907876144757L, base);
            Object second;
            try {
              second = secondLookup.invoke(environment, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdArgs = Reflect.args(thirdKey);
            Method thirdLookup = Reflect.method(-1244178261673121768L, base);
            Object third;
            try {
              third = thirdLookup.invoke(environment, thirdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            char sessionChar = (char) sessionPrefix;
            Object[] fourthArgs = Reflect.args(fourthKey);
            Method fourthLookup = Reflect.method(-1244644281766600278L, base);
            Object fourth;
            try {
              fourth = fourthLookup.invoke(environment, fourthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buildArgs = Reflect.args(source, first, second, third, sessionChar, false, fourth, providers,
                (Consumer<SessionToken>) this::applyFrom, sessionCode, consent, sessionEdition);
            Method build = Reflect.method(-1244554001101439759L, base);
            Object built;
            try {
              built = build.invoke(builder, buildArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] convertArgs = Reflect.args(convertKey,
                (Function<SessionToken, ConnectionState>) token -> {
              try {
                long tokenBase = 90012520558138L;
                long stateKey = tokenBase ^ 0x518492be0d1bL;
                boolean ticked = Clock.ticked();
                if (!ticked && token == null) {
                  return null;
                }
                Object[] stateArgs = Reflect.args(stateKey);
                Method toState = Reflect.method(3220894089428500248L, tokenBase);
                try {
                  return (ConnectionState) toState.invoke(token, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            Method convert = Reflect.method(-1244493486696463084L, base);
            try {
              return (RemoteTask) convert.invoke(built, convertArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] errorArgs = Reflect.args(failure, errorKey);
            Method toResult = Reflect.method(-1245073464287348081L, base);
            ConsentResult result;
            try {
              result = (ConsentResult) toResult.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new RemoteTask<>(result, null, (char) failurePrefix, failureCode, failureEdition);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supply = Reflect.method(185251086753091176L, partnerId);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supply.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = Reflect.args(future, (char) keyPrefix, (Supplier<RemoteTask>) () -> {
        try {
          long base = 29641441879790L;
          long fallbackParts = base ^ 0x4a25da1ef130L;
          int fallbackPrefix = (int) (fallbackParts >>> 48);
          int fallbackCode = (int) (fallbackParts << 16 >>> 32);
          int fallbackEdition = (int) (fallbackParts << 48 >>> 48);
          Object[] defaultArgs = Reflect.noArgs();
          Method defaultLookup = Reflect.method(2636456980990207315L, base);
          ConsentResult result;
          try {
            result = (ConsentResult) defaultLookup.invoke(null, defaultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new RemoteTask<>(result, null, (char) fallbackPrefix, fallbackCode, fallbackEdition);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, keyCode, keyEdition);
      Method withFallback = Reflect.method(185316021684344548L, partnerId);
      try {
        return (ConsentService) withFallback.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void applyFrom(SessionToken pc) {
    try {
      long base = 66901266464008L;
      long stateKey = base ^ 0x3c8194d6de29L;
      long saveKey = base ^ 0x43c008c4194fL;
      if (pc != null) {
        Object[] stateArgs = Reflect.args(stateKey);
        Method toState = Reflect.method(-35880229840704470L, base);
        Object state;
        try {
          state = toState.invoke(pc, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] saveArgs = Reflect.args(saveKey, state);
        Method save = Reflect.method(-35814670753248817L, base);
        try {
          save.invoke(this, saveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void saveAccount(long l, ConnectionState account) {
    try {
      long applyKey = l ^ 0x55900a41e79bL;
      long secondKey = l ^ 0x25f8e98303aL;
      long thirdKey = l ^ 0x5409d29a1744L;
      long storeKey = l ^ 0x6c13c0e34cb9L;
      long checkKey = l ^ 0x23e3b8972daeL;
      long factoryParts = l ^ 0x28b6d72b2e41L;
      int factoryPrefix = (int) (factoryParts >>> 48);
      int factoryCode = (int) (factoryParts << 16 >>> 32);
      int factoryEdition = (int) (factoryParts << 48 >>> 48);
      long snapshotKey = l ^ 0x3ffba447731cL;
      boolean ticked = Clock.ticked();
      ConnectionState current = account;
      if (!ticked) {
        if (current == null) {
          return;
        }
        Object[] applyArgs = Reflect.args(account, applyKey);
        Method apply = Reflect.method(-1818606225302346923L, l);
        try {
          apply.invoke(this, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        current = account;
      }
      Object[] firstArgs = Reflect.noArgs();
      Method firstLookup = Reflect.method(-1912307360307789431L, l);
      Object first;
      try {
        first = firstLookup.invoke(current, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = Reflect.args(secondKey);
      Method secondLookup = Reflect.method(-1912071881723386350L, l);
      Object second;
      try {
        second = secondLookup.invoke(account, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = Reflect.args(thirdKey);
      Method thirdLookup = Reflect.method(-1817264681330173166L, l);
      Object third;
      try {
        third = thirdLookup.invoke(account, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = Reflect.args(first, second, third, storeKey);
      Method store = Reflect.method(-1818370110387150029L, l);
      try {
        store.invoke(null, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = Reflect.args(checkKey);
      Method check = Reflect.method(-1818402260600926346L, l);
      boolean enabled;
      try {
        enabled = (Boolean) check.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        Object[] factoryArgs = Reflect.args((char) factoryPrefix, factoryCode, factoryEdition);
        Method factoryLookup = Reflect.method(-1940416953795891780L, l);
        ConsentFactory factory;
        try {
          factory = (ConsentFactory) factoryLookup.invoke(null, factoryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (l <= 0L) {
          return;
        }
        if (!ticked && factory == null) {
          return;
        }
        Object[] snapshotArgs = Reflect.args(snapshotKey);
        Method snapshot = Reflect.method(-1944485773308647856L, l);
        try {
          snapshot.invoke(factory, snapshotArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void clearStoredState(long l) {
    try {
      long tokenKey = l ^ 0x23bfe0b586eeL;
      long resetKey = l ^ 0x2226386e7631L;
      long keyParts = l ^ 0x334d7c895039L;
      int keyPrefix = (int) (keyParts >>> 48);
      int keyCode = (int) (keyParts << 16 >>> 32);
      int keyEdition = (int) (keyParts << 48 >>> 48);
      long tokenNameKey = l ^ 0xe7bb9191f9dL;
      long storedNameKey = l ^ 0x1ed0317f54c5L;
      long notifyParts = l ^ 0x61f28d48449aL;
      int notifyPrefix = (int) (notifyParts >>> 48);
      int notifyCode = (int) (notifyParts << 16 >>> 32);
      int notifyEdition = (int) (notifyParts << 48 >>> 48);
      Object holder = Reflect.field(8605634644385988564L, l).get(this);
      Object[] tokenArgs = Reflect.args(tokenKey);
      Method readToken = Reflect.method(8605728873534720696L, l);
      String token;
      try {
        token = (String) readToken.invoke(holder, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetArgs = Reflect.args(Reflect.field(8604316512749784930L, l).get(null), resetKey);
      Method reset = Reflect.method(8604537138025181951L, l);
      try {
        reset.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] keyArgs = Reflect.args((char) keyPrefix, keyCode, keyEdition);
      Method keyLookup = Reflect.method(8605022669272721801L, l);
      String keyName;
      try {
        keyName = (String) keyLookup.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(keyName);
      Object[] tokenNameArgs = Reflect.args(tokenNameKey);
      Method tokenNameLookup = Reflect.method(8605083483936173693L, l);
      String tokenName;
      try {
        tokenName = (String) tokenNameLookup.invoke(null, tokenNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(tokenName);
      Object[] storedNameArgs = Reflect.args(storedNameKey);
      Method storedNameLookup = Reflect.method(8605172814507773861L, l);
      String storedName;
      try {
        storedName = (String) storedNameLookup.invoke(null, storedNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(storedName);
      Object listener = Reflect.field(8605531078208589401L, l).get(this);
      Object[] notifyArgs = Reflect.args((char) notifyPrefix, notifyCode, token, notifyEdition);
      Method notify = Reflect.method(8605241203420419699L, l);
      try {
        notify.invoke(listener, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable String getStoredValue(long l) {
    try {
      long nameKey = l ^ 0x6609d32b9f4dL;
      long decryptKey = l ^ 0x7bf130f87d57L;
      Object[] nameArgs = Reflect.args(nameKey);
      Method nameLookup = Reflect.method(-595867526988419411L, l);
      String name;
      try {
        name = (String) nameLookup.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decryptArgs = Reflect.args(Prefs.get(name, null), decryptKey);
      Method decryptLookup = Reflect.method(-597748620827787949L, l);
      try {
        return (String) decryptLookup.invoke(null, decryptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable String readStoredKey(char prefix, int code, int edition) {
    try {
      long key = (long) prefix << 48 | (long) code << 32 >>> 16 | (long) edition << 48 >>> 48;
      long nameParts = key ^ 0x7150362ed16bL;
      int namePrefix = (int) (nameParts >>> 48);
      int nameCode = (int) (nameParts << 16 >>> 32);
      int nameEdition = (int) (nameParts << 48 >>> 48);
      long decryptKey = key ^ 0x519e106d7cd5L;
      Object[] nameArgs = Reflect.args((char) namePrefix, nameCode, nameEdition);
      Method nameLookup = Reflect.method(-704412449628444453L, key);
      String name;
      try {
        name = (String) nameLookup.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decryptArgs = Reflect.args(Prefs.get(name, null), decryptKey);
      Method decryptLookup = Reflect.method(-705248039651935023L, key);
      try {
        return (String) decryptLookup.invoke(null, decryptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable String readStoredToken(long key) {
    try {
      long nameKey = key ^ 0x5c493e1ad067L;
      long decryptKey = key ^ 0x511a55af7925L;
      Object[] nameArgs = Reflect.args(nameKey);
      Method nameLookup = Reflect.method(-879902269843174649L, key);
      String name;
      try {
        name = (String) nameLookup.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decryptArgs = Reflect.args(Prefs.get(name, null), decryptKey);
      Method decryptLookup = Reflect.method(-880888993166427871L, key);
      try {
        return (String) decryptLookup.invoke(null, decryptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void savePreferences(String value, String secondValue, String thirdValue, long l) {
    try {
      long nameParts = l ^ 0x28e88e458d2aL;
      int namePrefix = (int) (nameParts >>> 48);
      int nameCode = (int) (nameParts << 16 >>> 32);
      int nameEdition = (int) (nameParts << 48 >>> 48);
      long encryptKey = l ^ 0x6dc6d0267ea7L;
      long secondNameKey = l ^ 0x15de4bd5c28eL;
      long thirdNameKey = l ^ 0x575c3b389d6L;
      boolean started = Clock.started();
      Object[] nameArgs = Reflect.args((char) namePrefix, nameCode, nameEdition);
      Method nameLookup = Reflect.method(-6163117664326388582L, l);
      String name;
      try {
        name = (String) nameLookup.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] encryptArgs = Reflect.args(value, encryptKey);
      Method encryptLookup = Reflect.method(-6163343493805747091L, l);
      String encrypted;
      try {
        encrypted = (String) encryptLookup.invoke(null, encryptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(name, encrypted);
      String current = secondValue;
      boolean flag = started;
      checked: {
        flagReset: {
          secondStored: {
            if (l < 0L) {
              break checked;
            }
            if (!flag) {
              break flagReset;
            }
            if (current == null) {
              break secondStored;
            }
            Object[] secondNameArgs = Reflect.args(secondNameKey);
            Method secondNameLookup = Reflect.method(-6163037054711860370L, l);
            String secondName;
            try {
              secondName = (String) secondNameLookup.invoke(null, secondNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondEncryptArgs = Reflect.args(secondValue, encryptKey);
            Method secondEncrypt = Reflect.method(-6163343493805747091L, l);
            String secondEncrypted;
            try {
              secondEncrypted = (String) secondEncrypt.invoke(null, secondEncryptArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Prefs.put(secondName, secondEncrypted);
          }
          current = thirdValue;
        }
        flag = started;
      }
      removal: {
        if (!flag) {
          break removal;
        }
        if (current != null) {
          Object[] thirdNameArgs = Reflect.args(thirdNameKey);
          Method thirdNameLookup = Reflect.method(-6162986214562901322L, l);
          String thirdName;
          try {
            thirdName = (String) thirdNameLookup.invoke(null, thirdNameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdEncryptArgs = Reflect.args(thirdValue, encryptKey);
          Method thirdEncrypt = Reflect.method(-6163343493805747091L, l);
          String thirdEncrypted;
          try {
            thirdEncrypted = (String) thirdEncrypt.invoke(null, thirdEncryptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Prefs.put(thirdName, thirdEncrypted);
          if (started) {
            return;
          }
        }
        Object[] thirdNameArgs = Reflect.args(thirdNameKey);
        Method thirdNameLookup = Reflect.method(-6162986214562901322L, l);
        try {
          current = (String) thirdNameLookup.invoke(null, thirdNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Prefs.remove(current);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String md5Key(char prefix, int code, int edition) {
    return lookupString(329641050 - 1104, -329641050 - -23695,
        (int) ((long) prefix << 48 | (long) code << 32 >>> 16 | (long) edition << 48 >>> 48));
  }

  private static String md5Key(long token) {
    return lookupString(-701093430 + -(char) -32229, -701093430 + -(char) -25420, (int) token);
  }

  private static String storageKey(long token) {
    return lookupString(1582539180 + 19272, 1582539180 + 5336, (int) token);
  }

  @Nullable
  private static String decrypt(String str, long l) {
    try {
      long maskKey = l ^ 0x49477a52a2b6L;
      boolean ticked = Clock.ticked();
      if (ticked) {
        return str;
      }
      if (str == null) {
        return null;
      }
      Object[] decoderArgs = Reflect.noArgs();
      Method decoderLookup = Reflect.method(-2905602987062621366L, l);
      Object decoder;
      try {
        decoder = decoderLookup.invoke(null, decoderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] maskArgs = Reflect.args(maskKey,
          str.getBytes((Charset) Reflect.field(-3159623449445730136L, l).get(null)));
      Method mask = Reflect.method(-3159695630120191146L, l);
      byte[] masked;
      try {
        masked = (byte[]) mask.invoke(null, maskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = Reflect.args(masked);
      Method decode = Reflect.method(-3108577062729176862L, l);
      byte[] decoded;
      try {
        decoded = (byte[]) decode.invoke(decoder, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new String(decoded, (Charset) Reflect.field(-3159623449445730136L, l).get(null));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static String encrypt(String str, long l) {
    try {
      long maskKey = l ^ 0x2ca70272fc85L;
      boolean ticked = Clock.ticked();
      if (ticked) {
        return str;
      }
      if (str == null) {
        return null;
      }
      Object[] encoderArgs = Reflect.noArgs();
      Method encoderLookup = Reflect.method(-8515383412919529488L, l);
      Object encoder;
      try {
        encoder = encoderLookup.invoke(null, encoderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] encodeArgs = Reflect.args(str.getBytes((Charset) Reflect.field(-8496701679752010085L, l).get(null)));
      Method encode = Reflect.method(-8522153069024470748L, l);
      byte[] encoded;
      try {
        encoded = (byte[]) encode.invoke(encoder, encodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] maskArgs = Reflect.args(maskKey, encoded);
      Method mask = Reflect.method(-8496633948914014875L, l);
      byte[] masked;
      try {
        masked = (byte[]) mask.invoke(null, maskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new String(masked, (Charset) Reflect.field(-8496701679752010085L, l).get(null));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static byte[] xorBytes(long l, byte[] xor) {
    try {
      int flag = Clock.started() ? 1 : 0;
      byte[] mask = (byte[]) Reflect.field(8531669789175761972L, l).get(null);
      int index = 0;
      outer:
      while (index < xor.length) {
        do {
          int target = flag;
          if (l > 0L) {
            if (target == 0) {
              return xor;
            }
            target = index;
          }
          xor[target] ^= mask[index % mask.length];
          index++;
          if (flag != 0) {
            continue outer;
          }
        } while (l < 0L);
        break;
      }
      return xor;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes and caches one entry of the scrambled string table.
  private static String lookupString(int first, int second, int key) {
    int index = (first ^ key ^ 0xffffcdde) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 20; break;
        case 1: shift = 93; break;
        case 2: shift = 218; break;
        case 3: shift = 32; break;
        case 4: shift = 169; break;
        case 5: shift = 36; break;
        case 6: shift = 180; break;
        case 7: shift = 149; break;
        case 8: shift = 158; break;
        case 9: shift = 43; break;
        case 10: shift = 136; break;
        case 11: shift = 48; break;
        case 12: shift = 112; break;
        case 13: shift = 87; break;
        case 14: shift = 56; break;
        case 15: shift = 155; break;
        case 16: shift = 133; break;
        case 17: shift = 152; break;
        case 18: shift = 141; break;
        case 19: shift = 45; break;
        case 20: shift = 222; break;
        case 21: shift = 213; break;
        case 22: shift = 172; break;
        case 23: shift = 132; break;
        case 24: shift = 134; break;
        case 25: shift = 12; break;
        case 26: shift = 197; break;
        case 27: shift = 231; break;
        case 28: shift = 75; break;
        case 29: shift = 34; break;
        case 30: shift = 84; break;
        case 31: shift = 162; break;
        case 32: shift = 121; break;
        case 33: shift = 253; break;
        case 34: shift = 14; break;
        case 35: shift = 101; break;
        case 36: shift = 62; break;
        case 37: shift = 195; break;
        case 38: shift = 67; break;
        case 39: shift = 147; break;
        case 40: shift = 238; break;
        case 41: shift = 249; break;
        case 42: shift = 61; break;
        case 43: shift = 138; break;
        case 44: shift = 246; break;
        case 45: shift = 69; break;
        case 46: shift = 0; break;
        case 47: shift = 96; break;
        case 48: shift = 219; break;
        case 49: shift = 7; break;
        case 50: shift = 140; break;
        case 51: shift = 6; break;
        case 52: shift = 105; break;
        case 53: shift = 108; break;
        case 54: shift = 17; break;
        case 55: shift = 99; break;
        case 56: shift = 131; break;
        case 57: shift = 122; break;
        case 58: shift = 212; break;
        case 59: shift = 51; break;
        case 60: shift = 33; break;
        case 61: shift = 205; break;
        case 62: shift = 50; break;
        case 63: shift = 83; break;
        case 64: shift = 95; break;
        case 65: shift = 113; break;
        case 66: shift = 55; break;
        case 67: shift = 125; break;
        case 68: shift = 115; break;
        case 69: shift = 60; break;
        case 70: shift = 243; break;
        case 71: shift = 35; break;
        case 72: shift = 77; break;
        case 73: shift = 223; break;
        case 74: shift = 120; break;
        case 75: shift = 70; break;
        case 76: shift = 198; break;
        case 77: shift = 89; break;
        case 78: shift = 102; break;
        case 79: shift = 21; break;
        case 80: shift = 241; break;
        case 81: shift = 74; break;
        case 82: shift = 151; break;
        case 83: shift = 38; break;
        case 84: shift = 199; break;
        case 85: shift = 193; break;
        case 86: shift = 73; break;
        case 87: shift = 210; break;
        case 88: shift = 23; break;
        case 89: shift = 91; break;
        case 90: shift = 19; break;
        case 91: shift = 186; break;
        case 92: shift = 78; break;
        case 93: shift = 207; break;
        case 94: shift = 94; break;
        case 95: shift = 46; break;
        case 96: shift = 252; break;
        case 97: shift = 221; break;
        case 98: shift = 201; break;
        case 99: shift = 148; break;
        case 100: shift = 176; break;
        case 101: shift = 214; break;
        case 102: shift = 245; break;
        case 103: shift = 182; break;
        case 104: shift = 230; break;
        case 105: shift = 103; break;
        case 106: shift = 52; break;
        case 107: shift = 175; break;
        case 108: shift = 168; break;
        case 109: shift = 100; break;
        case 110: shift = 196; break;
        case 111: shift = 49; break;
        case 112: shift = 174; break;
        case 113: shift = 124; break;
        case 114: shift = 227; break;
        case 115: shift = 185; break;
        case 116: shift = 59; break;
        case 117: shift = 216; break;
        case 118: shift = 226; break;
        case 119: shift = 206; break;
        case 120: shift = 39; break;
        case 121: shift = 111; break;
        case 122: shift = 232; break;
        case 123: shift = 104; break;
        case 124: shift = 184; break;
        case 125: shift = 144; break;
        case 126: shift = 153; break;
        case 127: shift = 170; break;
        case 128: shift = 127; break;
        case 129: shift = 65; break;
        case 130: shift = 126; break;
        case 131: shift = 156; break;
        case 132: shift = 233; break;
        case 133: shift = 82; break;
        case 134: shift = 123; break;
        case 135: shift = 215; break;
        case 136: shift = 15; break;
        case 137: shift = 116; break;
        case 138: shift = 177; break;
        case 139: shift = 119; break;
        case 140: shift = 142; break;
        case 141: shift = 42; break;
        case 142: shift = 244; break;
        case 143: shift = 159; break;
        case 144: shift = 71; break;
        case 145: shift = 92; break;
        case 146: shift = 114; break;
        case 147: shift = 183; break;
        case 148: shift = 53; break;
        case 149: shift = 40; break;
        case 150: shift = 220; break;
        case 151: shift = 86; break;
        case 152: shift = 41; break;
        case 153: shift = 200; break;
        case 154: shift = 236; break;
        case 155: shift = 137; break;
        case 156: shift = 191; break;
        case 157: shift = 97; break;
        case 158: shift = 240; break;
        case 159: shift = 163; break;
        case 160: shift = 146; break;
        case 161: shift = 72; break;
        case 162: shift = 26; break;
        case 163: shift = 81; break;
        case 164: shift = 171; break;
        case 165: shift = 194; break;
        case 166: shift = 54; break;
        case 167: shift = 1; break;
        case 168: shift = 31; break;
        case 169: shift = 166; break;
        case 170: shift = 192; break;
        case 171: shift = 188; break;
        case 172: shift = 211; break;
        case 173: shift = 27; break;
        case 174: shift = 150; break;
        case 175: shift = 129; break;
        case 176: shift = 109; break;
        case 177: shift = 228; break;
        case 178: shift = 5; break;
        case 179: shift = 167; break;
        case 180: shift = 11; break;
        case 181: shift = 250; break;
        case 182: shift = 143; break;
        case 183: shift = 187; break;
        case 184: shift = 202; break;
        case 185: shift = 161; break;
        case 186: shift = 4; break;
        case 187: shift = 3; break;
        case 188: shift = 98; break;
        case 189: shift = 117; break;
        case 190: shift = 247; break;
        case 191: shift = 37; break;
        case 192: shift = 58; break;
        case 193: shift = 157; break;
        case 194: shift = 2; break;
        case 195: shift = 225; break;
        case 196: shift = 110; break;
        case 197: shift = 203; break;
        case 198: shift = 10; break;
        case 199: shift = 235; break;
        case 200: shift = 118; break;
        case 201: shift = 8; break;
        case 202: shift = 16; break;
        case 203: shift = 237; break;
        case 204: shift = 224; break;
        case 205: shift = 57; break;
        case 206: shift = 234; break;
        case 207: shift = 13; break;
        case 208: shift = 165; break;
        case 209: shift = 28; break;
        case 210: shift = 135; break;
        case 211: shift = 68; break;
        case 212: shift = 181; break;
        case 213: shift = 229; break;
        case 214: shift = 209; break;
        case 215: shift = 47; break;
        case 216: shift = 18; break;
        case 217: shift = 242; break;
        case 218: shift = 22; break;
        case 219: shift = 80; break;
        case 220: shift = 85; break;
        case 221: shift = 251; break;
        case 222: shift = 44; break;
        case 223: shift = 106; break;
        case 224: shift = 24; break;
        case 225: shift = 64; break;
        case 226: shift = 66; break;
        case 227: shift = 90; break;
        case 228: shift = 179; break;
        case 229: shift = 204; break;
        case 230: shift = 29; break;
        case 231: shift = 255; break;
        case 232: shift = 190; break;
        case 233: shift = 76; break;
        case 234: shift = 173; break;
        case 235: shift = 208; break;
        case 236: shift = 217; break;
        case 237: shift = 164; break;
        case 238: shift = 254; break;
        case 239: shift = 128; break;
        case 240: shift = 9; break;
        case 241: shift = 88; break;
        case 242: shift = 107; break;
        case 243: shift = 178; break;
        case 244: shift = 239; break;
        case 245: shift = 79; break;
        case 246: shift = 130; break;
        case 247: shift = 30; break;
        case 248: shift = 154; break;
        case 249: shift = 25; break;
        case 250: shift = 63; break;
        case 251: shift = 145; break;
        case 252: shift = 248; break;
        case 253: shift = 139; break;
        case 254: shift = 160; break;
        default: shift = 189; break;
      }
      int mixed = second ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
