package com.intellij.ide.license;

import com.intellij.ide.Prefs;
import com.intellij.ide.license.LicenseNotifier;
import com.intellij.ide.errors.LicenseText;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.jetbrains.license.server.ServerConfig;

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

public final class AccountManager {
  private static final Charset CHARSET;
  private static final byte[] XOR_KEY;
  private final @NotNull Account myAccount;
  private final @NotNull Map<@NotNull String, @NotNull String> mySettings;
  private volatile @NotNull LicenseText myProfile;
  private static final String[] CONSTANTS;
  private static final String[] CONSTANT_CACHE;

  // Unpacks the encoded constant table and derives the masking key from it.
  static {
    try {
      long seed = 43878682631590L;
      String[] decoded = new String[25];
      int count = 0;
      String packed = "";
      int packedLength = ""
        .length();
      char chunkLength = '\u0007';
      int position = -1;
      decode:
      while (true) {
        int chunkKey = 13;
        position++;
        String chunk = packed.substring(position, position + chunkLength);
        int pass = -1;
        while (true) {
          char[] chars = chunk.toCharArray();
          int index = 0;
          do {
            int mask;
            switch (index % 7) {
              case 0:
                mask = 96;
                break;
              case 1:
                mask = 72;
                break;
              case 2:
                mask = 90;
                break;
              case 3:
                mask = 30;
                break;
              case 4:
                mask = 67;
                break;
              case 5:
                mask = 16;
                break;
              default:
                mask = 99;
                break;
            }
            chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
            index++;
          } while (index < chars.length);
          decoded[count++] = new String(chars).intern();
          position += chunkLength;
          if (position < packedLength) {
            chunkLength = packed.charAt(position);
            if (pass != 0) {
              continue decode;
            }
          } else if (pass == 0) {
            CONSTANTS = decoded;
            CONSTANT_CACHE = new String[25];
            CHARSET = StandardCharsets.UTF_8;
            XOR_KEY = constant(1296806580 - (char) -4291, 1296806580 - (char) -15965, (int) seed)
              .getBytes((Charset) CodeWithMeReflection.field(-7009381795993222102L, seed).get(null));
            break decode;
          } else {
            packed = "";
            packedLength = ""
              .length();
            chunkLength = '\u0019';
            position = -1;
          }
          chunkKey = 105;
          position++;
          chunk = packed.substring(position, position + chunkLength);
          pass = 0;
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public AccountManager(@NotNull Account account, long key) {
    try {
      long profileKey = key ^ 0x6e3df007ca9aL;
      int profileKeyHigh = (int) (profileKey >>> 48);
      int profileKeyMid = (int) (profileKey << 16 >>> 32);
      int profileKeyLow = (int) (profileKey << 48 >>> 48);
      Object initialProfile = CodeWithMeReflection.field(-4870348239510235341L, key).get(null);
      CodeWithMeReflection.field(-4876728889696073270L, key).set(this, initialProfile);
      this.myAccount = account;
      BuildNumber number = ApplicationInfoImpl.getShadowInstance().getBuild();
      Object[] settingsArgs = CodeWithMeReflection.args(constant(1630248660 + 17093, 1630248660 + 24444, (int) key),
        number.getProductCode(), constant(1630248660 + 17092, -1630248660 - 5120, (int) key),
        number.asStringWithoutProductCodeAndSnapshot());
      Method createSettings = CodeWithMeReflection.method(-4870096578570144255L, key);
      Map settings;
      try {
        settings = (Map) createSettings.invoke(null, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      mySettings = settings;
      Object[] profileArgs = CodeWithMeReflection.args((char) profileKeyHigh, profileKeyMid, profileKeyLow);
      Method loadProfile = CodeWithMeReflection.method(-4870154251776796241L, key);
      Object profile;
      try {
        profile = loadProfile.invoke(null, profileArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CodeWithMeReflection.field(-4876728889696073270L, key).set(this, profile);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull LicenseText createProfile(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long storedKey = key ^ 0x3dc02e94c39cL;
      int storedKeyHigh = (int) (storedKey >>> 48);
      int storedKeyMid = (int) (storedKey << 16 >>> 32);
      int storedKeyLow = (int) (storedKey << 48 >>> 48);
      long parseKey = key ^ 0x39fc7f40434dL;
      int parseKeyHigh = (int) (parseKey >>> 48);
      int parseKeyMid = (int) (parseKey << 16 >>> 32);
      int parseKeyLow = (int) (parseKey << 48 >>> 48);
      long cacheKey = key ^ 0x60c7c046917L;
      long fallbackKey = key ^ 0x5ef055ca4f0aL;
      long defaultsKey = key ^ 0x3fd893d4ca56L;
      long resolveKey = key ^ 0x4ec3a5b1d7a1L;
      Object[] storedArgs = CodeWithMeReflection.args((char) storedKeyHigh, storedKeyMid, storedKeyLow);
      Method readStored = CodeWithMeReflection.method(8570803527820123736L, key);
      String stored;
      try {
        stored = (String) readStored.invoke(null, storedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source = stored;
      lookup:
      if (keyMid >= 0) {
        if (source != null) {
          Object[] parseArgs = CodeWithMeReflection.args((char) parseKeyHigh, stored, parseKeyMid, parseKeyLow);
          Method parse = CodeWithMeReflection.method(8570893980755583781L, key);
          LicenseText parsed;
          try {
            parsed = (LicenseText) parse.invoke(null, parseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          source = parsed;
          if (keyLow <= 0) {
            break lookup;
          }
          if (source != null) {
            return new CachedLicenseText(parsed, cacheKey);
          }
        }
        Object[] fallbackArgs = CodeWithMeReflection.args(fallbackKey);
        Method fallback = CodeWithMeReflection.method(8570351580414321508L, key);
        try {
          source = fallback.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] defaultsArgs = CodeWithMeReflection.args(defaultsKey);
      Method loadDefaults = CodeWithMeReflection.method(8570473465388871949L, key);
      Object defaults;
      try {
        defaults = loadDefaults.invoke(null, defaultsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resolveArgs = CodeWithMeReflection.args(source, defaults, resolveKey);
      Method resolve = CodeWithMeReflection.method(8570507192287552186L, key);
      LicenseText licenseText;
      try {
        licenseText = (LicenseText) resolve.invoke(null, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return licenseText;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull Account getAccount(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Account account = (Account) CodeWithMeReflection.field(-7543088225390916023L, key).get(this);
      return account;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean isLoggedIn(long key) {
    try {
      Object account = CodeWithMeReflection.field(241506303087638210L, key).get(this);
      Object[] noArgs = CodeWithMeReflection.noArgs();
      Method getToken = CodeWithMeReflection.method(77169187677248720L, key);
      try {
        return (String) getToken.invoke(account, noArgs) != null;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull LicenseText getProfile(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      LicenseText profile = (LicenseText) CodeWithMeReflection.field(-4244636480465620864L, key).get(this);
      return profile;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void updateProfile(@NotNull char keyHigh, @NotNull LicenseText profile, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long dataKey = key ^ 0x7bbffe32c0f1L;
      long publishKey = key ^ 0x217a80243402L;
      String[] flags = ControlFlags.current();
      LicenseText current = profile;
      if (flags == null) {
        CodeWithMeReflection.field(7853786827281930598L, key).set(this, profile);
        current = profile;
      }
      Object[] dataArgs = CodeWithMeReflection.args(dataKey, current);
      Method toAccountData = CodeWithMeReflection.method(7838349778644841400L, key);
      JBAccountInfoService.JBAData data;
      try {
        data = (JBAccountInfoService.JBAData) toAccountData.invoke(null, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] publishArgs = CodeWithMeReflection.args(data, publishKey);
      Method publish = CodeWithMeReflection.method(7838250417029750470L, key);
      try {
        publish.invoke(null, publishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull CompletableFuture loadItems(long key) {
    try {
      Object[] asyncArgs = CodeWithMeReflection.args((Supplier<List>) () -> {
        try {
          long itemsKey = 101144740276197L;
          long sourceKey = itemsKey ^ 0x19ce730638b7L;
          int sourceKeyHigh = (int) (sourceKey >>> 48);
          int sourceKeyMid = (int) (sourceKey << 16 >>> 32);
          int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
          long listKey = itemsKey ^ 0x1d3c8d168721L;
          int listKeyHigh = (int) (listKey >>> 48);
          int listKeyMid = (int) (listKey << 16 >>> 32);
          int listKeyLow = (int) (listKey << 48 >>> 48);
          try {
            Object[] sourceArgs = CodeWithMeReflection.args((char) sourceKeyHigh, sourceKeyMid, sourceKeyLow);
            Method getSource = CodeWithMeReflection.method(-6533244630103176189L, itemsKey);
            Object source;
            try {
              source = getSource.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] listArgs = CodeWithMeReflection.args((char) listKeyHigh, listKeyMid, listKeyLow);
            Method listItems = CodeWithMeReflection.method(-6573711174565887665L, itemsKey);
            try {
              return (List) listItems.invoke(source, listArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] emptyArgs = CodeWithMeReflection.noArgs();
            Method emptyList = CodeWithMeReflection.method(-6455532950993198625L, itemsKey);
            try {
              return (List) emptyList.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyAsync = CodeWithMeReflection.method(-9156985977841724122L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supplyAsync.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return future;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ComponentState loadData(long key) {
    try {
      long tokenKey = key ^ 0x6aa8aa265d16L;
      long timeoutKey = key ^ 0x64b848af170fL;
      Object account = CodeWithMeReflection.field(-3034249077856034692L, key).get(this);
      Object[] tokenArgs = CodeWithMeReflection.args(tokenKey);
      Method getToken = CodeWithMeReflection.method(-3146686764392758129L, key);
      String token;
      try {
        token = (String) getToken.invoke(account, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pending = token;
      if (key > 0L) {
        if (pending == null) {
          Object[] emptyArgs = CodeWithMeReflection.args(null);
          Method emptyState = CodeWithMeReflection.method(-2936276594693076566L, key);
          ComponentState componentState;
          try {
            componentState = (ComponentState) emptyState.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return componentState;
        }
        Object[] asyncArgs = CodeWithMeReflection.args((Supplier<ComponentState>) () -> {
          try {
            long dataKey = 7261093593257L;
            long clientKey = dataKey ^ 0x259ea6912014L;
            long requestKey = dataKey ^ 0x45ec83d74507L;
            try {
              Object client = CodeWithMeReflection.field(-8968465536186410351L, dataKey).get(this);
              Object[] clientArgs = CodeWithMeReflection.args(clientKey);
              Method getEndpoint = CodeWithMeReflection.method(-9057985939729433211L, dataKey);
              Object endpoint;
              try {
                endpoint = getEndpoint.invoke(null, clientArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] requestArgs = CodeWithMeReflection.args(endpoint, token, requestKey);
              Method request = CodeWithMeReflection.method(-8968195609408312648L, dataKey);
              try {
                return (ComponentState) request.invoke(client, requestArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable failure) {
              Object[] emptyArgs = CodeWithMeReflection.args(null);
              Method emptyState = CodeWithMeReflection.method(-9146238135517519880L, dataKey);
              try {
                return (ComponentState) emptyState.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method supplyAsync = CodeWithMeReflection.method(-2935847009360313716L, key);
        try {
          pending = supplyAsync.invoke(null, asyncArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture future = (CompletableFuture) pending;
      Object[] waitArgs = CodeWithMeReflection.args(future, (Supplier<String>) () -> null, timeoutKey);
      Method await = CodeWithMeReflection.method(-3034202375637864134L, key);
      ComponentState componentState;
      try {
        componentState = (ComponentState) await.invoke(null, waitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return componentState;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ComponentState requestData(@Nullable String idToken, @NotNull long key, @NotNull RequestOptions requestOptions, Map params) {
    try {
      long fallbackKey = key ^ 0x6046bfe76d73L;
      Object[] asyncArgs = CodeWithMeReflection.args((Supplier<ComponentHolder>) () -> {
        try {
          long requestKey = 65293540839461L;
          long configKey = requestKey ^ 0x7951bd184f77L;
          int configKeyHigh = (int) (configKey >>> 48);
          int configKeyMid = (int) (configKey << 16 >>> 32);
          int configKeyLow = (int) (configKey << 48 >>> 48);
          long sourceKey = requestKey ^ 0x18666a387098L;
          long firstKey = requestKey ^ 0x5371870c0f87L;
          long secondKey = requestKey ^ 0x9b8b3602f57L;
          long thirdKey = requestKey ^ 0xc9c7a27ab86L;
          long fourthKey = requestKey ^ 0x24e6aeb2903bL;
          int fourthKeyHigh = (int) (fourthKey >>> 48);
          int fourthKeyMid = (int) (fourthKey << 16 >>> 32);
          int fourthKeyLow = (int) (fourthKey << 48 >>> 48);
          long settingsKey = requestKey ^ 0x6cf493b2dcf7L;
          long holderKey = requestKey ^ 0x2c0594731ea2L;
          long startKey = requestKey ^ 0x54d3d0e218bL;
          long failureKey = requestKey ^ 0x2020213c9244L;
          int failureKeyHigh = (int) (failureKey >>> 48);
          int failureKeyMid = (int) (failureKey << 16 >>> 32);
          int failureKeyLow = (int) (failureKey << 48 >>> 48);
          long emptyHolderKey = requestKey ^ 0xd240676fd60L;
          try {
            Object[] configArgs = CodeWithMeReflection.args((char) configKeyHigh, configKeyMid, configKeyLow);
            Method getConfig = CodeWithMeReflection.method(-3272674368468632637L, requestKey);
            ServerConfig config;
            try {
              config = (ServerConfig) getConfig.invoke(null, configArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object client = CodeWithMeReflection.field(-3241006354790364643L, requestKey).get(this);
            Object[] sourceArgs = CodeWithMeReflection.args(sourceKey);
            Method getSource = CodeWithMeReflection.method(-3258446415619625719L, requestKey);
            Object source;
            try {
              source = getSource.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstArgs = CodeWithMeReflection.args(firstKey);
            Method getFirst = CodeWithMeReflection.method(-3240963710031438137L, requestKey);
            Object firstSetting;
            try {
              firstSetting = getFirst.invoke(config, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = CodeWithMeReflection.args(secondKey);
            Method getSecond = CodeWithMeReflection.method(-3272599209613397720L, requestKey);
            Object secondSetting;
            try {
              secondSetting = getSecond.invoke(config, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdArgs = CodeWithMeReflection.args(thirdKey);
            Method getThird = CodeWithMeReflection.method(-3241450720519840527L, requestKey);
            Object thirdSetting;
            try {
              thirdSetting = getThird.invoke(config, thirdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthArgs = CodeWithMeReflection.args((char) fourthKeyHigh, fourthKeyMid, fourthKeyLow);
            Method getFourth = CodeWithMeReflection.method(-3241392177217683893L, requestKey);
            Object fourthSetting;
            try {
              fourthSetting = getFourth.invoke(config, fourthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer consumer = (Consumer<Record>) this::applyRecord;
            Object[] settingsArgs = CodeWithMeReflection.args(params, settingsKey);
            Method merge = CodeWithMeReflection.method(-3241322643974713148L, requestKey);
            Object settings;
            try {
              settings = merge.invoke(this, settingsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] holderArgs = CodeWithMeReflection.args(holderKey, source, firstSetting, secondSetting, thirdSetting, true,
              fourthSetting, idToken, consumer, requestOptions, settings);
            Method createHolder = CodeWithMeReflection.method(-3241233355110982422L, requestKey);
            ComponentHolder holder;
            try {
              holder = (ComponentHolder) createHolder.invoke(client, holderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] startArgs = CodeWithMeReflection.args(startKey);
            Method start = CodeWithMeReflection.method(-3240523105052884981L, requestKey);
            try {
              start.invoke(holder, startArgs);
              return holder;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] failureArgs = CodeWithMeReflection.args((char) failureKeyHigh, failureKeyMid, failure, failureKeyLow);
            Method toFailure = CodeWithMeReflection.method(-3241086859193867596L, requestKey);
            ComponentContext failureContext;
            try {
              failureContext = (ComponentContext) toFailure.invoke(null, failureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new ComponentHolder<>(emptyHolderKey, failureContext, null);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyAsync = CodeWithMeReflection.method(-5963396692053591824L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supplyAsync.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = CodeWithMeReflection.args(future, (Supplier<ComponentContext>) ComponentContext::loadAsync, fallbackKey);
      Method withFallback = CodeWithMeReflection.method(-5793777579131598010L, key);
      Object contextFuture;
      try {
        contextFuture = withFallback.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = CodeWithMeReflection.args(contextFuture, (Function<ComponentContext, ComponentContext>) context -> {
        try {
          long mapKey = 86806591777245L;
          Object[] mapArgs = CodeWithMeReflection.args(mapKey ^ 0x71861c6a3894L,
            (Function<Record, LicenseText>) record -> {
              try {
                long recordKey = 32716192102264L;
                long profileKey = recordKey ^ 0x6f1dbde8cb64L;
                int profileKeyHigh = (int) (profileKey >>> 48);
                int profileKeyMid = (int) (profileKey << 16 >>> 32);
                int profileKeyLow = (int) (profileKey << 48 >>> 48);
                String[] flags = ControlFlags.current();
                Record source = record;
                if (flags == null) {
                  if (source == null) {
                    return null;
                  }
                  source = record;
                }
                Object[] profileArgs = CodeWithMeReflection.args((char) profileKeyHigh, profileKeyMid, profileKeyLow);
                Method getProfile = CodeWithMeReflection.method(3773987429777350044L, recordKey);
                try {
                  return (LicenseText) getProfile.invoke(source, profileArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          Method mapProfile = CodeWithMeReflection.method(3081318077468935258L, mapKey);
          try {
            return (ComponentContext) mapProfile.invoke(context, mapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method toState = CodeWithMeReflection.method(-5961177545534494523L, key);
      ComponentState componentState;
      try {
        componentState = (ComponentState) toState.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return componentState;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public @NotNull ComponentState requestDataWithFallback(@Nullable String idToken, @NotNull RequestOptions requestOptions, long key, Map params) {
    try {
      long timeoutKey = key ^ 0x65d3d9265ba9L;
      int timeoutKeyHigh = (int) (timeoutKey >>> 48);
      int timeoutKeyMid = (int) (timeoutKey << 16 >>> 32);
      int timeoutKeyLow = (int) (timeoutKey << 48 >>> 48);
      Object[] asyncArgs = CodeWithMeReflection.args((Supplier<ComponentHolder>) () -> {
        try {
          long requestKey = 117389161763000L;
          long configKey = requestKey ^ 0x28f0201f0feaL;
          int configKeyHigh = (int) (configKey >>> 48);
          int configKeyMid = (int) (configKey << 16 >>> 32);
          int configKeyLow = (int) (configKey << 48 >>> 48);
          long sourceKey = requestKey ^ 0x49c7f73f3005L;
          long firstKey = requestKey ^ 0x2d01a0b4f1aL;
          long secondKey = requestKey ^ 0x58192e676fcaL;
          long thirdKey = requestKey ^ 0x5d3de720eb1bL;
          long fourthKey = requestKey ^ 0x754733b5d0a6L;
          int fourthKeyHigh = (int) (fourthKey >>> 48);
          int fourthKeyMid = (int) (fourthKey << 16 >>> 32);
          int fourthKeyLow = (int) (fourthKey << 48 >>> 48);
          long settingsKey = requestKey ^ 0x3d550eb59c6aL;
          long holderKey = requestKey ^ 0x7da409745e3fL;
          long mapKey = requestKey ^ 0x34a6baf76883L;
          long failureKey = requestKey ^ 0x7181bc3bd2d9L;
          int failureKeyHigh = (int) (failureKey >>> 48);
          int failureKeyMid = (int) (failureKey << 16 >>> 32);
          int failureKeyLow = (int) (failureKey << 48 >>> 48);
          long emptyHolderKey = requestKey ^ 0x5c859b71bdfdL;
          try {
            Object[] configArgs = CodeWithMeReflection.args((char) configKeyHigh, configKeyMid, configKeyLow);
            Method getConfig = CodeWithMeReflection.method(-7923958604617352354L, requestKey);
            ServerConfig config;
            try {
              config = (ServerConfig) getConfig.invoke(null, configArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object client = CodeWithMeReflection.field(-7811229371059369344L, requestKey).get(this);
            Object[] sourceArgs = CodeWithMeReflection.args(sourceKey);
            Method getSource = CodeWithMeReflection.method(-7900723740678312556L, requestKey);
            Object source;
            try {
              source = getSource.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstArgs = CodeWithMeReflection.args(firstKey);
            Method getFirst = CodeWithMeReflection.method(-7811325273489301926L, requestKey);
            Object firstSetting;
            try {
              firstSetting = getFirst.invoke(config, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = CodeWithMeReflection.args(secondKey);
            Method getSecond = CodeWithMeReflection.method(-7924024196370026059L, requestKey);
            Object secondSetting;
            try {
              secondSetting = getSecond.invoke(config, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdArgs = CodeWithMeReflection.args(thirdKey);
            Method getThird = CodeWithMeReflection.method(-7811110787203965844L, requestKey);
            Object thirdSetting;
            try {
              thirdSetting = getThird.invoke(config, thirdArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthArgs = CodeWithMeReflection.args((char) fourthKeyHigh, fourthKeyMid, fourthKeyLow);
            Method getFourth = CodeWithMeReflection.method(-7811190790319571242L, requestKey);
            Object fourthSetting;
            try {
              fourthSetting = getFourth.invoke(config, fourthArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer consumer = (Consumer<Record>) this::applyRecord;
            Object[] settingsArgs = CodeWithMeReflection.args(params, settingsKey);
            Method merge = CodeWithMeReflection.method(-7810979415513214887L, requestKey);
            Object settings;
            try {
              settings = merge.invoke(this, settingsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] holderArgs = CodeWithMeReflection.args(holderKey, source, firstSetting, secondSetting, thirdSetting, false,
              fourthSetting, idToken, consumer, requestOptions, settings);
            Method createHolder = CodeWithMeReflection.method(-7811068256626598793L, requestKey);
            Object holder;
            try {
              holder = createHolder.invoke(client, holderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] mapArgs = CodeWithMeReflection.args(mapKey,
              (Function<Record, LicenseText>) record -> {
                try {
                  long recordKey = 132401596031028L;
                  long profileKey = recordKey ^ 0xab7cef39c28L;
                  int profileKeyHigh = (int) (profileKey >>> 48);
                  int profileKeyMid = (int) (profileKey << 16 >>> 32);
                  int profileKeyLow = (int) (profileKey << 48 >>> 48);
                  String[] flags = ControlFlags.current();
                  Record target = record;
                  if (flags == null) {
                    if (target == null) {
                      return null;
                    }
                    target = record;
                  }
                  Object[] profileArgs = CodeWithMeReflection.args((char) profileKeyHigh, profileKeyMid, profileKeyLow);
                  Method getProfile = CodeWithMeReflection.method(7139190812749875920L, recordKey);
                  try {
                    return (LicenseText) getProfile.invoke(target, profileArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
            Method mapProfile = CodeWithMeReflection.method(-7810842304738457430L, requestKey);
            try {
              return (ComponentHolder) mapProfile.invoke(holder, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] failureArgs = CodeWithMeReflection.args((char) failureKeyHigh, failureKeyMid, failure, failureKeyLow);
            Method toFailure = CodeWithMeReflection.method(-7811483598164893143L, requestKey);
            ComponentContext failureContext;
            try {
              failureContext = (ComponentContext) toFailure.invoke(null, failureArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new ComponentHolder<>(emptyHolderKey, failureContext, null);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyAsync = CodeWithMeReflection.method(-6229083677148644288L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supplyAsync.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] waitArgs = CodeWithMeReflection.args((char) timeoutKeyHigh, timeoutKeyMid, future, (Supplier<ComponentHolder>) () -> {
        try {
          long emptyKey = 50884672981990L;
          long holderKey = emptyKey ^ 0x1801d2e3a6a3L;
          Object[] emptyArgs = CodeWithMeReflection.noArgs();
          Method emptyContext = CodeWithMeReflection.method(-8551059230824840040L, emptyKey);
          ComponentContext context;
          try {
            context = (ComponentContext) emptyContext.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new ComponentHolder<>(holderKey, context, null);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, timeoutKeyLow);
      Method await = CodeWithMeReflection.method(-6231683020352663895L, key);
      ComponentState componentState;
      try {
        componentState = (ComponentState) await.invoke(null, waitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return componentState;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void applyRecord(Record record) {
    try {
      long key = 79308370576743L;
      long profileKey = key ^ 0x3afd83ab797bL;
      int profileKeyHigh = (int) (profileKey >>> 48);
      int profileKeyMid = (int) (profileKey << 16 >>> 32);
      int profileKeyLow = (int) (profileKey << 48 >>> 48);
      long saveKey = key ^ 0x7932d9226fb2L;
      if (record != null) {
        Object[] profileArgs = CodeWithMeReflection.args((char) profileKeyHigh, profileKeyMid, profileKeyLow);
        Method getProfile = CodeWithMeReflection.method(-8772818069020430461L, key);
        Object profile;
        try {
          profile = getProfile.invoke(record, profileArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] saveArgs = CodeWithMeReflection.args(profile, saveKey);
        Method save = CodeWithMeReflection.method(-8768711459571873909L, key);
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

  public void saveProfile(LicenseText profile, long key) {
    try {
      long updateKey = key ^ 0x6fa061478534L;
      int updateKeyHigh = (int) (updateKey >>> 48);
      int updateKeyMid = (int) (updateKey << 16 >>> 32);
      int updateKeyLow = (int) (updateKey << 48 >>> 48);
      long secondValueKey = key ^ 0x2ac56b1cb6dcL;
      int secondValueKeyHigh = (int) (secondValueKey >>> 48);
      int secondValueKeyMid = (int) (secondValueKey << 16 >>> 32);
      int secondValueKeyLow = (int) (secondValueKey << 48 >>> 48);
      long thirdValueKey = key ^ 0x6a00e4fc6138L;
      long storeKey = key ^ 0x25874ebd4ae9L;
      long enabledKey = key ^ 0x4e97093a9063L;
      long notifierKey = key ^ 0x453659c7f1fL;
      long notifyKey = key ^ 0x7f30fd26be7eL;
      String[] flags = ControlFlags.current();
      LicenseText current = profile;
      if (flags == null) {
        if (current == null) {
          return;
        }
        Object[] updateArgs = CodeWithMeReflection.args((char) updateKeyHigh, profile, updateKeyMid, updateKeyLow);
        Method update = CodeWithMeReflection.method(-1588012137532557235L, key);
        try {
          update.invoke(this, updateArgs);
          current = profile;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] firstArgs = CodeWithMeReflection.noArgs();
      Method getFirst = CodeWithMeReflection.method(-1476610692112288192L, key);
      Object firstValue;
      try {
        firstValue = getFirst.invoke(current, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = CodeWithMeReflection.args((char) secondValueKeyHigh, secondValueKeyMid, secondValueKeyLow);
      Method getSecond = CodeWithMeReflection.method(-1463511785021506169L, key);
      Object secondValue;
      try {
        secondValue = getSecond.invoke(profile, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = CodeWithMeReflection.args(thirdValueKey);
      Method getThird = CodeWithMeReflection.method(-1694838182670468959L, key);
      Object thirdValue;
      try {
        thirdValue = getThird.invoke(profile, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = CodeWithMeReflection.args(storeKey, firstValue, secondValue, thirdValue);
      Method store = CodeWithMeReflection.method(-1587950320727164295L, key);
      try {
        store.invoke(null, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enabledArgs = CodeWithMeReflection.args(enabledKey);
      Method isEnabled = CodeWithMeReflection.method(-1720954157180077377L, key);
      boolean enabled;
      try {
        enabled = (Boolean) isEnabled.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        Object[] notifierArgs = CodeWithMeReflection.args(notifierKey);
        Method getNotifier = CodeWithMeReflection.method(-1467652384616474193L, key);
        LicenseNotifier notifier;
        try {
          notifier = (LicenseNotifier) getNotifier.invoke(null, notifierArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        LicenseNotifier target = notifier;
        Object[] notifyArgs = flags;
        if (key >= 0L) {
          if (notifyArgs == null) {
            if (target == null) {
              return;
            }
            target = notifier;
          }
          notifyArgs = CodeWithMeReflection.args(notifyKey);
        }
        Method notifyMethod = CodeWithMeReflection.method(-1497012755405111385L, key);
        try {
          notifyMethod.invoke(target, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void clearStoredData(long key) {
    try {
      long accountKey = key ^ 0x5058b723bdbL;
      long resetKey = key ^ 0xa50ec9dfd7L;
      int resetKeyHigh = (int) (resetKey >>> 48);
      int resetKeyMid = (int) (resetKey << 16 >>> 32);
      int resetKeyLow = (int) (resetKey << 48 >>> 48);
      long firstPrefKey = key ^ 0x1254a8104783L;
      long secondPrefKey = key ^ 0x5e52342515d7L;
      int secondPrefKeyHigh = (int) (secondPrefKey >>> 48);
      int secondPrefKeyMid = (int) (secondPrefKey << 16 >>> 32);
      int secondPrefKeyLow = (int) (secondPrefKey << 48 >>> 48);
      long thirdPrefKey = key ^ 0x29989ffba6ddL;
      long logoutKey = key ^ 0x460965e71c92L;
      Object account = CodeWithMeReflection.field(-5536822630796900687L, key).get(this);
      Object[] accountArgs = CodeWithMeReflection.args(accountKey);
      Method getAccountValue = CodeWithMeReflection.method(-5577190670543216062L, key);
      String accountValue;
      try {
        accountValue = (String) getAccountValue.invoke(account, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetArgs = CodeWithMeReflection.args((char) resetKeyHigh,
        CodeWithMeReflection.field(-5543317776219957176L, key).get(null), resetKeyMid, resetKeyLow);
      Method reset = CodeWithMeReflection.method(-5542435416569634130L, key);
      try {
        reset.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstPrefArgs = CodeWithMeReflection.args(firstPrefKey);
      Method getFirstPref = CodeWithMeReflection.method(-5542977514013422885L, key);
      String firstPref;
      try {
        firstPref = (String) getFirstPref.invoke(null, firstPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(firstPref);
      Object[] secondPrefArgs = CodeWithMeReflection.args((char) secondPrefKeyHigh, secondPrefKeyMid, secondPrefKeyLow);
      Method getSecondPref = CodeWithMeReflection.method(-5543084947312250060L, key);
      String secondPref;
      try {
        secondPref = (String) getSecondPref.invoke(null, secondPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secondPref);
      Object[] thirdPrefArgs = CodeWithMeReflection.args(thirdPrefKey);
      Method getThirdPref = CodeWithMeReflection.method(-5542836549619490455L, key);
      String thirdPref;
      try {
        thirdPref = (String) getThirdPref.invoke(null, thirdPrefArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdPref);
      Object accountHolder = CodeWithMeReflection.field(-5542026165049578994L, key).get(this);
      Object[] logoutArgs = CodeWithMeReflection.args(logoutKey, accountValue);
      Method logout = CodeWithMeReflection.method(-5542922380349242380L, key);
      try {
        logout.invoke(accountHolder, logoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable String readStoredId(long key) {
    try {
      long nameKey = key ^ 0x4f512d2e9f3cL;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMid = (int) (nameKey << 16 >>> 32);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long decodeKey = key ^ 0x13e909997f87L;
      int decodeKeyHigh = (int) (decodeKey >>> 48);
      int decodeKeyMid = (int) (decodeKey << 16 >>> 32);
      int decodeKeyLow = (int) (decodeKey << 48 >>> 48);
      Object[] nameArgs = CodeWithMeReflection.args((char) nameKeyHigh, nameKeyMid, nameKeyLow);
      Method getName = CodeWithMeReflection.method(4177106903612586463L, key);
      String name;
      try {
        name = (String) getName.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = CodeWithMeReflection.args((char) decodeKeyHigh, Prefs.get(name, null), decodeKeyMid, decodeKeyLow);
      Method decode = CodeWithMeReflection.method(4176256260783768265L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable String readStoredToken(long key) {
    try {
      long nameKey = key ^ 0x627f77054834L;
      long decodeKey = key ^ 0x72c1cf87fadbL;
      int decodeKeyHigh = (int) (decodeKey >>> 48);
      int decodeKeyMid = (int) (decodeKey << 16 >>> 32);
      int decodeKeyLow = (int) (decodeKey << 48 >>> 48);
      Object[] nameArgs = CodeWithMeReflection.args(nameKey);
      Method getName = CodeWithMeReflection.method(-4853733081672743572L, key);
      String name;
      try {
        name = (String) getName.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = CodeWithMeReflection.args((char) decodeKeyHigh, Prefs.get(name, null), decodeKeyMid, decodeKeyLow);
      Method decode = CodeWithMeReflection.method(-4852228541529847915L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable String readStoredEmail(char keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long nameKey = key ^ 0x5babfdaea0a0L;
      long decodeKey = key ^ 0x70d972c7f311L;
      int decodeKeyHigh = (int) (decodeKey >>> 48);
      int decodeKeyMid = (int) (decodeKey << 16 >>> 32);
      int decodeKeyLow = (int) (decodeKey << 48 >>> 48);
      Object[] nameArgs = CodeWithMeReflection.args(nameKey);
      Method getName = CodeWithMeReflection.method(-5373197098399963372L, key);
      String name;
      try {
        name = (String) getName.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = CodeWithMeReflection.args((char) decodeKeyHigh, Prefs.get(name, null), decodeKeyMid, decodeKeyLow);
      Method decode = CodeWithMeReflection.method(-5376337251555209633L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void storePreference(long key, String first, String second, String third) {
    try {
      long firstNameKey = key ^ 0x58d689235789L;
      long encodeKey = key ^ 0x13cedef67fe7L;
      int encodeKeyHigh = (int) (encodeKey >>> 48);
      int encodeKeyMid = (int) (encodeKey << 16 >>> 32);
      int encodeKeyLow = (int) (encodeKey << 48 >>> 48);
      long secondNameKey = key ^ 0x14d0151605ddL;
      int secondNameKeyHigh = (int) (secondNameKey >>> 48);
      int secondNameKeyMid = (int) (secondNameKey << 16 >>> 32);
      int secondNameKeyLow = (int) (secondNameKey << 48 >>> 48);
      long thirdNameKey = key ^ 0x631abec8b6d7L;
      String[] flags = ControlFlags.current();
      Object[] firstNameArgs = CodeWithMeReflection.args(firstNameKey);
      Method getFirstName = CodeWithMeReflection.method(-6694273382638970159L, key);
      String firstName;
      try {
        firstName = (String) getFirstName.invoke(null, firstNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstValueArgs = CodeWithMeReflection.args((char) encodeKeyHigh, encodeKeyMid, first, encodeKeyLow);
      Method encodeFirst = CodeWithMeReflection.method(-6695584749511856151L, key);
      String firstValue;
      try {
        firstValue = (String) encodeFirst.invoke(null, firstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(firstName, firstValue);
      String pending = second;
      String[] currentFlags = flags;
      if (key > 0L) {
        if (currentFlags == null) {
          if (pending != null) {
            Object[] secondNameArgs = CodeWithMeReflection.args((char) secondNameKeyHigh, secondNameKeyMid, secondNameKeyLow);
            Method getSecondName = CodeWithMeReflection.method(-6694236797099023554L, key);
            String secondName;
            try {
              secondName = (String) getSecondName.invoke(null, secondNameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondValueArgs = CodeWithMeReflection.args((char) encodeKeyHigh, encodeKeyMid, second, encodeKeyLow);
            Method encodeSecond = CodeWithMeReflection.method(-6695584749511856151L, key);
            String secondValue;
            try {
              secondValue = (String) encodeSecond.invoke(null, secondValueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Prefs.put(secondName, secondValue);
          }
          pending = third;
        }
        currentFlags = flags;
      }
      if (currentFlags == null) {
        if (pending != null) {
          Object[] thirdNameArgs = CodeWithMeReflection.args(thirdNameKey);
          Method getThirdName = CodeWithMeReflection.method(-6694133534940728989L, key);
          String thirdName;
          try {
            thirdName = (String) getThirdName.invoke(null, thirdNameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdValueArgs = CodeWithMeReflection.args((char) encodeKeyHigh, encodeKeyMid, third, encodeKeyLow);
          Method encodeThird = CodeWithMeReflection.method(-6695584749511856151L, key);
          String thirdValue;
          try {
            thirdValue = (String) encodeThird.invoke(null, thirdValueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Prefs.put(thirdName, thirdValue);
          if (flags == null) {
            return;
          }
        }
        Object[] thirdNameArgs = CodeWithMeReflection.args(thirdNameKey);
        Method getThirdName = CodeWithMeReflection.method(-6694133534940728989L, key);
        try {
          pending = (String) getThirdName.invoke(null, thirdNameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Prefs.remove(pending);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decodeName(long key) {
    return constant(1979550210 + 8033, 1979550210 + 4267, (int) key);
  }

  private static String decodeKey(char keyHigh, int keyMid, int keyLow) {
    return constant(-372763080 - -(char) -6914, -372763080 - -(char) -14192,
      (int) ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48));
  }

  private static String decodeValue(long key) {
    return constant(1108721130 + (char) -30127, -1108721130 - 22371, (int) key);
  }

  // Masks the value and runs it through the codec before it is stored.
  private static String decryptString(char keyHigh, int keyMid, String value, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long maskKey = key ^ 0x40f57e91cf8aL;
      int maskKeyHigh = (int) (maskKey >>> 48);
      int maskKeyMid = (int) (maskKey << 16 >>> 32);
      int maskKeyLow = (int) (maskKey << 48 >>> 48);
      String[] flags = ControlFlags.current();
      String result = value;
      if (flags != null) {
        return result;
      }
      if (result == null) {
        return null;
      }
      Object[] codecArgs = CodeWithMeReflection.noArgs();
      Method getCodec = CodeWithMeReflection.method(-2522272847636523752L, key);
      Object codec;
      try {
        codec = getCodec.invoke(null, codecArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] maskArgs = CodeWithMeReflection.args(value.getBytes((Charset) CodeWithMeReflection.field(-2538749435993766313L,
        key).get(null)), (char) maskKeyHigh, maskKeyMid, maskKeyLow);
      Method mask = CodeWithMeReflection.method(-2538689216763687912L, key);
      byte[] masked;
      try {
        masked = (byte[]) mask.invoke(null, maskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] encodeArgs = CodeWithMeReflection.args(masked);
      Method encode = CodeWithMeReflection.method(-2524009090327601882L, key);
      byte[] encoded;
      try {
        encoded = (byte[]) encode.invoke(codec, encodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new String(encoded, (Charset) CodeWithMeReflection.field(-2538749435993766313L, key).get(null));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Reverses decryptString: runs the stored value through the codec, then unmasks it.
  static String decodeStoredString(char keyHigh, String value, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long maskKey = key ^ 0x1b5391c6550bL;
      int maskKeyHigh = (int) (maskKey >>> 48);
      int maskKeyMid = (int) (maskKey << 16 >>> 32);
      int maskKeyLow = (int) (maskKey << 48 >>> 48);
      if (value != null) {
        Object[] codecArgs = CodeWithMeReflection.noArgs();
        Method getCodec = CodeWithMeReflection.method(5155353762830178980L, key);
        Object codec;
        try {
          codec = getCodec.invoke(null, codecArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] decodeArgs = CodeWithMeReflection.args(value.getBytes((Charset) CodeWithMeReflection.field(5063690233469066454L,
          key).get(null)));
        Method decode = CodeWithMeReflection.method(4965149688102180758L, key);
        byte[] decoded;
        try {
          decoded = (byte[]) decode.invoke(codec, decodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] unmaskArgs = CodeWithMeReflection.args(decoded, (char) maskKeyHigh, maskKeyMid, maskKeyLow);
        Method unmask = CodeWithMeReflection.method(5063620745703724697L, key);
        byte[] plain;
        try {
          plain = (byte[]) unmask.invoke(null, unmaskArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new String(plain,
          (Charset) CodeWithMeReflection.field(5063690233469066454L, key).get(null));
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Xors the data in place with the shared key.
  private static byte[] xorBytes(byte[] data, char keyHigh, int keyMid, int keyLow) {
    try {
      byte[] xorKey = (byte[]) CodeWithMeReflection.field(1403309735254244854L,
        (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(null);
      for (int i = 0; i < data.length; i++) {
        if (keyMid < 0) {
          return data;
        }
        data[i] ^= xorKey[i % xorKey.length];
      }
      return data;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull Map mergeSettings(Map map, long key) {
    try {
      String[] flags = ControlFlags.current();
      Map result = map;
      if (key >= 0L && flags == null) {
        Object[] emptyArgs = CodeWithMeReflection.noArgs();
        Method isEmpty = CodeWithMeReflection.method(969713901285834511L, key);
        boolean empty;
        try {
          empty = (Boolean) isEmpty.invoke(map, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!empty) {
          HashMap merged = new HashMap<>(map);
          Object[] putAllArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(1148698812085180344L,
            key).get(this));
          Method putAll = CodeWithMeReflection.method(1148575796769264641L, key);
          try {
            putAll.invoke(merged, putAllArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] wrapArgs = CodeWithMeReflection.args(merged);
          Method wrap = CodeWithMeReflection.method(1052589551988592997L, key);
          Map wrapped;
          try {
            wrapped = (Map) wrap.invoke(null, wrapArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return wrapped;
        }
        result = (Map) CodeWithMeReflection.field(1148698812085180344L, key).get(this);
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes one entry of the constant table on first use and caches it.
  private static String constant(int selector, int mixer, int seed) {
    int index = (selector ^ seed ^ 0x5ed4) & 0xffff;
    if (CONSTANT_CACHE[index] == null) {
      char[] chars = CONSTANTS[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 250; break;
        case 1: offset = 57; break;
        case 2: offset = 96; break;
        case 3: offset = 182; break;
        case 4: offset = 184; break;
        case 5: offset = 169; break;
        case 6: offset = 24; break;
        case 7: offset = 155; break;
        case 8: offset = 29; break;
        case 9: offset = 108; break;
        case 10: offset = 199; break;
        case 11: offset = 92; break;
        case 12: offset = 84; break;
        case 13: offset = 137; break;
        case 14: offset = 17; break;
        case 15: offset = 32; break;
        case 16: offset = 203; break;
        case 17: offset = 36; break;
        case 18: offset = 77; break;
        case 19: offset = 112; break;
        case 20: offset = 118; break;
        case 21: offset = 140; break;
        case 22: offset = 103; break;
        case 23: offset = 23; break;
        case 24: offset = 238; break;
        case 25: offset = 125; break;
        case 26: offset = 44; break;
        case 27: offset = 104; break;
        case 28: offset = 97; break;
        case 29: offset = 133; break;
        case 30: offset = 49; break;
        case 31: offset = 180; break;
        case 32: offset = 75; break;
        case 33: offset = 136; break;
        case 34: offset = 247; break;
        case 35: offset = 237; break;
        case 36: offset = 129; break;
        case 37: offset = 145; break;
        case 38: offset = 69; break;
        case 39: offset = 244; break;
        case 40: offset = 111; break;
        case 41: offset = 196; break;
        case 42: offset = 94; break;
        case 43: offset = 126; break;
        case 44: offset = 147; break;
        case 45: offset = 195; break;
        case 46: offset = 59; break;
        case 47: offset = 88; break;
        case 48: offset = 254; break;
        case 49: offset = 234; break;
        case 50: offset = 30; break;
        case 51: offset = 37; break;
        case 52: offset = 22; break;
        case 53: offset = 135; break;
        case 54: offset = 200; break;
        case 55: offset = 2; break;
        case 56: offset = 153; break;
        case 57: offset = 183; break;
        case 58: offset = 110; break;
        case 59: offset = 227; break;
        case 60: offset = 159; break;
        case 61: offset = 171; break;
        case 62: offset = 55; break;
        case 63: offset = 120; break;
        case 64: offset = 158; break;
        case 65: offset = 209; break;
        case 66: offset = 154; break;
        case 67: offset = 127; break;
        case 68: offset = 166; break;
        case 69: offset = 13; break;
        case 70: offset = 160; break;
        case 71: offset = 38; break;
        case 72: offset = 151; break;
        case 73: offset = 144; break;
        case 74: offset = 62; break;
        case 75: offset = 35; break;
        case 76: offset = 46; break;
        case 77: offset = 210; break;
        case 78: offset = 240; break;
        case 79: offset = 119; break;
        case 80: offset = 58; break;
        case 81: offset = 124; break;
        case 82: offset = 93; break;
        case 83: offset = 215; break;
        case 84: offset = 107; break;
        case 85: offset = 105; break;
        case 86: offset = 27; break;
        case 87: offset = 229; break;
        case 88: offset = 239; break;
        case 89: offset = 7; break;
        case 90: offset = 14; break;
        case 91: offset = 40; break;
        case 92: offset = 0; break;
        case 93: offset = 99; break;
        case 94: offset = 121; break;
        case 95: offset = 87; break;
        case 96: offset = 175; break;
        case 97: offset = 45; break;
        case 98: offset = 106; break;
        case 99: offset = 78; break;
        case 100: offset = 31; break;
        case 101: offset = 116; break;
        case 102: offset = 15; break;
        case 103: offset = 193; break;
        case 104: offset = 223; break;
        case 105: offset = 177; break;
        case 106: offset = 201; break;
        case 107: offset = 225; break;
        case 108: offset = 109; break;
        case 109: offset = 185; break;
        case 110: offset = 81; break;
        case 111: offset = 131; break;
        case 112: offset = 3; break;
        case 113: offset = 42; break;
        case 114: offset = 212; break;
        case 115: offset = 190; break;
        case 116: offset = 178; break;
        case 117: offset = 52; break;
        case 118: offset = 4; break;
        case 119: offset = 249; break;
        case 120: offset = 174; break;
        case 121: offset = 25; break;
        case 122: offset = 53; break;
        case 123: offset = 76; break;
        case 124: offset = 101; break;
        case 125: offset = 189; break;
        case 126: offset = 235; break;
        case 127: offset = 67; break;
        case 128: offset = 113; break;
        case 129: offset = 65; break;
        case 130: offset = 56; break;
        case 131: offset = 134; break;
        case 132: offset = 82; break;
        case 133: offset = 232; break;
        case 134: offset = 243; break;
        case 135: offset = 95; break;
        case 136: offset = 202; break;
        case 137: offset = 70; break;
        case 138: offset = 19; break;
        case 139: offset = 162; break;
        case 140: offset = 173; break;
        case 141: offset = 224; break;
        case 142: offset = 230; break;
        case 143: offset = 80; break;
        case 144: offset = 61; break;
        case 145: offset = 170; break;
        case 146: offset = 47; break;
        case 147: offset = 64; break;
        case 148: offset = 26; break;
        case 149: offset = 11; break;
        case 150: offset = 242; break;
        case 151: offset = 253; break;
        case 152: offset = 74; break;
        case 153: offset = 8; break;
        case 154: offset = 152; break;
        case 155: offset = 130; break;
        case 156: offset = 219; break;
        case 157: offset = 188; break;
        case 158: offset = 172; break;
        case 159: offset = 241; break;
        case 160: offset = 214; break;
        case 161: offset = 163; break;
        case 162: offset = 205; break;
        case 163: offset = 5; break;
        case 164: offset = 12; break;
        case 165: offset = 245; break;
        case 166: offset = 138; break;
        case 167: offset = 192; break;
        case 168: offset = 54; break;
        case 169: offset = 157; break;
        case 170: offset = 73; break;
        case 171: offset = 255; break;
        case 172: offset = 139; break;
        case 173: offset = 6; break;
        case 174: offset = 161; break;
        case 175: offset = 98; break;
        case 176: offset = 9; break;
        case 177: offset = 222; break;
        case 178: offset = 100; break;
        case 179: offset = 86; break;
        case 180: offset = 90; break;
        case 181: offset = 33; break;
        case 182: offset = 28; break;
        case 183: offset = 102; break;
        case 184: offset = 148; break;
        case 185: offset = 16; break;
        case 186: offset = 217; break;
        case 187: offset = 191; break;
        case 188: offset = 146; break;
        case 189: offset = 231; break;
        case 190: offset = 50; break;
        case 191: offset = 213; break;
        case 192: offset = 220; break;
        case 193: offset = 167; break;
        case 194: offset = 21; break;
        case 195: offset = 218; break;
        case 196: offset = 117; break;
        case 197: offset = 216; break;
        case 198: offset = 1; break;
        case 199: offset = 142; break;
        case 200: offset = 198; break;
        case 201: offset = 164; break;
        case 202: offset = 141; break;
        case 203: offset = 10; break;
        case 204: offset = 114; break;
        case 205: offset = 41; break;
        case 206: offset = 60; break;
        case 207: offset = 179; break;
        case 208: offset = 176; break;
        case 209: offset = 149; break;
        case 210: offset = 48; break;
        case 211: offset = 228; break;
        case 212: offset = 128; break;
        case 213: offset = 246; break;
        case 214: offset = 89; break;
        case 215: offset = 206; break;
        case 216: offset = 168; break;
        case 217: offset = 221; break;
        case 218: offset = 85; break;
        case 219: offset = 39; break;
        case 220: offset = 207; break;
        case 221: offset = 252; break;
        case 222: offset = 18; break;
        case 223: offset = 83; break;
        case 224: offset = 208; break;
        case 225: offset = 91; break;
        case 226: offset = 63; break;
        case 227: offset = 43; break;
        case 228: offset = 143; break;
        case 229: offset = 123; break;
        case 230: offset = 211; break;
        case 231: offset = 156; break;
        case 232: offset = 20; break;
        case 233: offset = 51; break;
        case 234: offset = 66; break;
        case 235: offset = 186; break;
        case 236: offset = 248; break;
        case 237: offset = 115; break;
        case 238: offset = 34; break;
        case 239: offset = 194; break;
        case 240: offset = 204; break;
        case 241: offset = 181; break;
        case 242: offset = 165; break;
        case 243: offset = 233; break;
        case 244: offset = 68; break;
        case 245: offset = 122; break;
        case 246: offset = 187; break;
        case 247: offset = 72; break;
        case 248: offset = 71; break;
        case 249: offset = 132; break;
        case 250: offset = 226; break;
        case 251: offset = 150; break;
        case 252: offset = 251; break;
        case 253: offset = 197; break;
        case 254: offset = 236; break;
        default: offset = 79; break;
      }
      int mix = mixer ^ seed;
      int evenKey = (mix & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      CONSTANT_CACHE[index] = new String(chars).intern();
    }
    return CONSTANT_CACHE[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
