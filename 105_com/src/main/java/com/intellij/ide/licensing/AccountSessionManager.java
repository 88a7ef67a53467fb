package com.intellij.ide.licensing;

import com.intellij.ide.Prefs;
import com.intellij.ide.licensing.ClientContext;
import com.intellij.ide.codewithme.ActionHandler;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.codec.XmlConfig;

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

public final class AccountSessionManager {
  private static final Charset utf8Charset;
  private static final byte[] keyBytes;

  private final @NotNull AccountHost owner;
  private final @NotNull Map<@NotNull String, @NotNull String> settings;
  private volatile @NotNull ActionHandler state;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    try {
      long key = 28190547300352L;
      String[] table = new String[25];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0007';
      int position = -1;
      int xorKey = 88;
      boolean lastPart = false;
      // Each chunk is XOR-decoded; the char after a chunk holds the length of the next one.
      while (true) {
        position++;
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 118;
              break;
            case 1:
              mask = 91;
              break;
            case 2:
              mask = 28;
              break;
            case 3:
              mask = 12;
              break;
            case 4:
              mask = 12;
              break;
            case 5:
              mask = 91;
              break;
            default:
              mask = 69;
              break;
          }
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
          index++;
        } while (index < chars.length);
        table[count++] = new String(chars).intern();
        if ((position += chunkLength) < dataLength) {
          chunkLength = data.charAt(position);
          continue;
        }
        if (lastPart) {
          break;
        }
        data = "";
        dataLength = "".length();
        chunkLength = '\u0019';
        position = -1;
        xorKey = 97;
        lastPart = true;
      }
      encodedStrings = table;
      decodedStrings = new String[25];
      utf8Charset = StandardCharsets.UTF_8;
      keyBytes = decodeString(-1618059150 - -25534, -1618059150 - -(char) -31993, (int) key)
        .getBytes((Charset) ReflectionAccess.resolveField(-3232447233341270543L, key).get(null));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public AccountSessionManager(@NotNull AccountHost owner, long key) {
    try {
      long loadKey = key ^ 0x52307f29a5b5L;
      int loadHigh = (int) (loadKey >>> 32);
      int loadMiddle = (int) (loadKey << 32 >>> 56);
      int loadLow = (int) (loadKey << 40 >>> 40);
      if (owner == null) throwFailure(0);

      Object initial = ReflectionAccess.resolveField(-6489721896117818362L, key).get(null);
      ReflectionAccess.resolveField(-6492898448687271796L, key).set(this, initial);
      this.owner = owner;

      BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
      Object[] settingsArgs = ReflectionAccess.packArgs(
        decodeString(-566746680 - 28374, 566746680 + 10070, (int) key),
        build.getProductCode(),
        decodeString(-566746680 - 28373, 566746680 + (char) -32162, (int) key),
        build.asStringWithoutProductCodeAndSnapshot()
      );
      Map allSettings = (Map) invoke(ReflectionAccess.resolveMethod(-6490187491614027640L, key), null, settingsArgs);
      settings = allSettings;

      Object loaded = invoke(
        ReflectionAccess.resolveMethod(-6490152865334275524L, key), null,
        ReflectionAccess.packArgs(loadHigh, (byte) loadMiddle, loadLow)
      );
      ReflectionAccess.resolveField(-6492898448687271796L, key).set(this, loaded);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @NotNull ActionHandler createState(int high, byte middle, int low) {
    try {
      // The three parts together form the call key.
      long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
      long readKey = key ^ 0x169497d0217L;
      long parseKey = key ^ 0x59c8d836fc6dL;
      int parseHigh = (int) (parseKey >>> 32);
      int parseMiddle = (int) (parseKey << 32 >>> 56);
      int parseLow = (int) (parseKey << 40 >>> 40);
      long wrapKey = key ^ 0x6f968b8c3008L;
      int wrapHigh = (int) (wrapKey >>> 32);
      int wrapMiddle = (int) (wrapKey << 32 >>> 56);
      int wrapLow = (int) (wrapKey << 40 >>> 40);
      long fallbackKey = key ^ 0x1f501213cfdbL;
      long sourceKey = key ^ 0x1605d1a5abebL;
      long mergeKey = key ^ 0x5312d014d466L;

      String stored = (String) invoke(
        ReflectionAccess.resolveMethod(25191363364803167L, key), null, ReflectionAccess.packArgs(readKey)
      );
      Object value = stored;
      lookup:
      if (middle < 0) {
        if (value != null) {
          ActionHandler parsed = (ActionHandler) invoke(
            ReflectionAccess.resolveMethod(25110761863360381L, key), null,
            ReflectionAccess.packArgs(stored, parseHigh, (byte) parseMiddle, parseLow)
          );
          value = parsed;
          if (high < 0) {
            break lookup;
          }
          if (value != null) {
            return new PersistedActionHandler(wrapHigh, (byte) wrapMiddle, wrapLow, parsed);
          }
        }
        value = invoke(
          ReflectionAccess.resolveMethod(25329779542393906L, key), null, ReflectionAccess.packArgs(fallbackKey)
        );
      }
      Object source = invoke(
        ReflectionAccess.resolveMethod(25249572934379596L, key), null, ReflectionAccess.packArgs(sourceKey)
      );
      ActionHandler result = (ActionHandler) invoke(
        ReflectionAccess.resolveMethod(26569632003192398L, key), null,
        ReflectionAccess.packArgs(value, source, mergeKey)
      );
      if (middle < 0 && result == null) {
        invoke(ReflectionAccess.resolveMethod(22833508399163294L, key), null, ReflectionAccess.packArgs(1));
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public @NotNull AccountHost getSession(int high, byte middle, int low) {
    try {
      long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
      AccountHost host = (AccountHost) ReflectionAccess.resolveField(-4932784371853550871L, key).get(this);
      if (host == null) {
        invoke(ReflectionAccess.resolveMethod(-4932213852075582398L, key), null, ReflectionAccess.packArgs(2));
      }
      return host;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean hasToken(long key) {
    try {
      Object holder = ReflectionAccess.resolveField(-4220734565381304316L, key).get(this);
      return (String) invoke(
        ReflectionAccess.resolveMethod(-4044439535907028993L, key), holder, ReflectionAccess.emptyArgs()
      ) != null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public @NotNull ActionHandler getState(long key) {
    try {
      ActionHandler current = (ActionHandler) ReflectionAccess.resolveField(3164500665106824834L, key).get(this);
      if (key >= 0L && current == null) {
        invoke(ReflectionAccess.resolveMethod(3164424227693562917L, key), null, ReflectionAccess.packArgs(3));
      }
      return current;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void storeState(final @NotNull ActionHandler state, final long key) {
    try {
      long dataKey = key ^ 0x3dd5792addc0L;
      int dataHigh = (int) (dataKey >>> 32);
      int dataMiddle = (int) (dataKey << 32 >>> 56);
      int dataLow = (int) (dataKey << 40 >>> 40);
      long saveKey = key ^ 0x467b1a12e43bL;
      int[] flags = FlowState.flags();
      if (flags != null) {
        if (state == null) {
          invoke(ReflectionAccess.resolveMethod(-1171693103705667470L, key), null, ReflectionAccess.packArgs(4));
        }
        ReflectionAccess.resolveField(-1171616692096976171L, key).set(this, state);
      }
      JBAccountInfoService.JBAData data = (JBAccountInfoService.JBAData) invoke(
        ReflectionAccess.resolveMethod(-1174153393582197700L, key), null,
        ReflectionAccess.packArgs(dataHigh, (byte) dataMiddle, dataLow, state)
      );
      invoke(ReflectionAccess.resolveMethod(-1174035210470988791L, key), null, ReflectionAccess.packArgs(saveKey, data));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public @NotNull CompletableFuture loadAccountsAsync(final long key) {
    try {
      Object[] args = ReflectionAccess.packArgs((Supplier<List>) () -> {
        try {
          long innerKey = 77646484437643L;
          long sourceKey = innerKey ^ 0x33919e956084L;
          int sourceHigh = (int) (sourceKey >>> 32);
          int sourceMiddle = (int) (sourceKey << 32 >>> 56);
          int sourceLow = (int) (sourceKey << 40 >>> 40);
          long listKey = innerKey ^ 0x408ff6487689L;
          try {
            Object source = invoke(
              ReflectionAccess.resolveMethod(8657648513495161408L, innerKey), null,
              ReflectionAccess.packArgs(sourceHigh, (byte) sourceMiddle, sourceLow)
            );
            return (List) invoke(
              ReflectionAccess.resolveMethod(8768492361199011219L, innerKey), source, ReflectionAccess.packArgs(listKey)
            );
          } catch (Throwable e) {
            return (List) invoke(
              ReflectionAccess.resolveMethod(8874367159657814072L, innerKey), null, ReflectionAccess.emptyArgs()
            );
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      CompletableFuture future = (CompletableFuture) invoke(
        ReflectionAccess.resolveMethod(-7727114238675241438L, key), null, args
      );

      if (key > 0L && future == null) {
        invoke(ReflectionAccess.resolveMethod(-7598681791022681789L, key), null, ReflectionAccess.packArgs(5));
      }
      return future;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public @NotNull PendingResult resolveAccountAsync(final long key) {
    try {
      long tokenKey = key ^ 0x4dc7aaebb473L;
      long awaitKey = key ^ 0x660906b3622dL;
      Object holder = ReflectionAccess.resolveField(-8194953037715055827L, key).get(this);
      String token = (String) invoke(
        ReflectionAccess.resolveMethod(-8085386234506512728L, key), holder, ReflectionAccess.packArgs(tokenKey)
      );
      Object pending = token;
      if (key > 0L) {
        if (pending == null) {
          PendingResult empty = (PendingResult) invoke(
            ReflectionAccess.resolveMethod(-8355625862093267442L, key), null, ReflectionAccess.packArgs(null)
          );
          if (empty != null) {
            return empty;
          }
          invoke(ReflectionAccess.resolveMethod(-8195014039026194038L, key), null, ReflectionAccess.packArgs(6));
          return empty;
        }
        Object[] args = ReflectionAccess.packArgs((Supplier<PendingResult>) () -> {
          try {
            long innerKey = 70985852035443L;
            long requestKey = innerKey ^ 0x54e2dd42142dL;
            long resolveKey = innerKey ^ 0x4ca315aca4d3L;
            try {
              Object service = ReflectionAccess.resolveField(-6749102413834157260L, innerKey).get(this);
              Object request = invoke(
                ReflectionAccess.resolveMethod(-6659958359517440231L, innerKey), null,
                ReflectionAccess.packArgs(requestKey)
              );
              return (PendingResult) invoke(
                ReflectionAccess.resolveMethod(-6747691615402687505L, innerKey), service,
                ReflectionAccess.packArgs(request, resolveKey, token)
              );
            } catch (Throwable e) {
              return (PendingResult) invoke(
                ReflectionAccess.resolveMethod(-6908653032839892453L, innerKey), null, ReflectionAccess.packArgs(null)
              );
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, AppExecutorUtil.getAppExecutorService());
        pending = invoke(ReflectionAccess.resolveMethod(-8355655571575525653L, key), null, args);
      }
      CompletableFuture future = (CompletableFuture) pending;
      PendingResult resolved = (PendingResult) invoke(
        ReflectionAccess.resolveMethod(-8194925850513703378L, key), null,
        ReflectionAccess.packArgs(future, awaitKey, (Supplier<String>) () -> null)
      );
      if (key >= 0L && resolved == null) {
        invoke(ReflectionAccess.resolveMethod(-8195014039026194038L, key), null, ReflectionAccess.packArgs(7));
      }
      return resolved;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public @NotNull PendingResult startSession(
    final @Nullable String accountId,
    final @NotNull FeedbackRequest reason,
    final Map banner,
    final long key
  ) {
    try {
      long awaitKey = key ^ 0x5d8258dca06L;
      if (reason == null) {
        invoke(ReflectionAccess.resolveMethod(2769174974328439201L, key), null, ReflectionAccess.packArgs(8));
      }

      Object[] args = ReflectionAccess.packArgs((Supplier<RemoteModel>) () -> {
        try {
          long innerKey = 41056779497834L;
          long configKey = innerKey ^ 0x5058a34beb65L;
          int configHigh = (int) (configKey >>> 32);
          int configMiddle = (int) (configKey << 32 >>> 56);
          int configLow = (int) (configKey << 40 >>> 40);
          long argumentKey = innerKey ^ 0x313a35fd4434L;
          long firstValueKey = innerKey ^ 0x5707fcbef5cbL;
          int firstHigh = (int) (firstValueKey >>> 32);
          int firstMiddle = (int) (firstValueKey << 32 >>> 56);
          int firstLow = (int) (firstValueKey << 40 >>> 40);
          long secondValueKey = innerKey ^ 0xe10fd11e498L;
          int secondHigh = (int) (secondValueKey >>> 32);
          int secondMiddle = (int) (secondValueKey << 32 >>> 56);
          int secondLow = (int) (secondValueKey << 40 >>> 40);
          long thirdValueKey = innerKey ^ 0x5c237c96e1d9L;
          long fourthValueKey = innerKey ^ 0x1f696843b2f7L;
          int fourthHigh = (int) (fourthValueKey >>> 32);
          int fourthMiddle = (int) (fourthValueKey << 32 >>> 56);
          int fourthLow = (int) (fourthValueKey << 40 >>> 40);
          long bannerKey = innerKey ^ 0x3477bdf8ee63L;
          long createKey = innerKey ^ 0x31cb1419ba45L;
          long startKey = innerKey ^ 0x1aee08fc2d03L;
          long failureKey = innerKey ^ 0x58b4c262bb96L;
          long resultKey = innerKey ^ 0x153473dfcfb8L;
          try {
            XmlConfig config = (XmlConfig) invoke(
              ReflectionAccess.resolveMethod(-880657433946500703L, innerKey), null,
              ReflectionAccess.packArgs(configHigh, (byte) configMiddle, configLow)
            );
            Object factory = ReflectionAccess.resolveField(-986505179646897363L, innerKey).get(this);
            Object argument = invoke(
              ReflectionAccess.resolveMethod(-897774399947634944L, innerKey), null,
              ReflectionAccess.packArgs(argumentKey)
            );
            Object firstValue = invoke(
              ReflectionAccess.resolveMethod(-986467596572981938L, innerKey), config,
              ReflectionAccess.packArgs(firstHigh, (byte) firstMiddle, firstLow)
            );
            Object secondValue = invoke(
              ReflectionAccess.resolveMethod(-880534258526225776L, innerKey), config,
              ReflectionAccess.packArgs(secondHigh, (byte) secondMiddle, secondLow)
            );
            Object thirdValue = invoke(
              ReflectionAccess.resolveMethod(-986399733686381508L, innerKey), config,
              ReflectionAccess.packArgs(thirdValueKey)
            );
            Object fourthValue = invoke(
              ReflectionAccess.resolveMethod(-986342033192020687L, innerKey), config,
              ReflectionAccess.packArgs(fourthHigh, (byte) fourthMiddle, fourthLow)
            );
            Consumer consumer = (Consumer<SessionToken>) this::applyAccount;
            Object bannerCopy = invoke(
              ReflectionAccess.resolveMethod(-987391808825200772L, innerKey), this,
              ReflectionAccess.packArgs(bannerKey, banner)
            );
            RemoteModel model = (RemoteModel) invoke(
              ReflectionAccess.resolveMethod(-987283969919252803L, innerKey), factory,
              ReflectionAccess.packArgs(argument, firstValue, secondValue, thirdValue, true, fourthValue,
                                        accountId, consumer, reason, createKey, bannerCopy)
            );
            invoke(ReflectionAccess.resolveMethod(-987176446584734083L, innerKey), model,
                   ReflectionAccess.packArgs(startKey));
            return model;
          } catch (Throwable e) {
            Outcome outcome = (Outcome) invoke(
              ReflectionAccess.resolveMethod(-986632558266547400L, innerKey), null,
              ReflectionAccess.packArgs(e, failureKey)
            );
            return new RemoteModel<>(outcome, null, resultKey);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      CompletableFuture future = (CompletableFuture) invoke(
        ReflectionAccess.resolveMethod(2603604322554250944L, key), null, args
      );

      Object awaited = invoke(
        ReflectionAccess.resolveMethod(2769332835759707653L, key), null,
        ReflectionAccess.packArgs(future, awaitKey, (Supplier<Outcome>) Outcome::fallback)
      );
      PendingResult resolved = (PendingResult) invoke(
        ReflectionAccess.resolveMethod(2609874675278918737L, key), null,
        ReflectionAccess.packArgs(awaited, (Function<Outcome, Outcome>) outcome -> {
          try {
            long innerKey = 111276149358736L;
            Object[] mapArgs = ReflectionAccess.packArgs((Function<SessionToken, ActionHandler>) token -> {
              try {
                long tokenKey = 75793081869708L;
                long stateKey = tokenKey ^ 0x2a77e15c9463L;
                int[] flags = FlowState.flags();
                if (flags != null && token == null) {
                  return null;
                }
                return (ActionHandler) invoke(
                  ReflectionAccess.resolveMethod(-6440115445670347302L, tokenKey), token,
                  ReflectionAccess.packArgs(stateKey)
                );
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }, innerKey ^ 0x1f712b62fc83L);
            return (Outcome) invoke(ReflectionAccess.resolveMethod(-4345199750587164063L, innerKey), outcome, mapArgs);
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        })
      );
      if (key >= 0L && resolved == null) {
        invoke(ReflectionAccess.resolveMethod(2769174974328439201L, key), null, ReflectionAccess.packArgs(9));
      }
      return resolved;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public @NotNull PendingResult startAuthorization(
    final @Nullable String accountId,
    final @NotNull long key,
    final @NotNull FeedbackRequest reason,
    final Map banner
  ) {
    try {
      long awaitKey = key ^ 0x7d514cd34529L;
      if (reason == null) {
        invoke(ReflectionAccess.resolveMethod(-6767462864048683558L, key), null, ReflectionAccess.packArgs(10));
      }
      Object[] args = ReflectionAccess.packArgs((Supplier<RemoteModel>) () -> {
        try {
          long innerKey = 108588668105253L;
          long configKey = innerKey ^ 0x17cd2177282aL;
          int configHigh = (int) (configKey >>> 32);
          int configMiddle = (int) (configKey << 32 >>> 56);
          int configLow = (int) (configKey << 40 >>> 40);
          long argumentKey = innerKey ^ 0x76afb7c1877bL;
          long firstValueKey = innerKey ^ 0x10927e823684L;
          int firstHigh = (int) (firstValueKey >>> 32);
          int firstMiddle = (int) (firstValueKey << 32 >>> 56);
          int firstLow = (int) (firstValueKey << 40 >>> 40);
          long secondValueKey = innerKey ^ 0x49857f2d27d7L;
          int secondHigh = (int) (secondValueKey >>> 32);
          int secondMiddle = (int) (secondValueKey << 32 >>> 56);
          int secondLow = (int) (secondValueKey << 40 >>> 40);
          long thirdValueKey = innerKey ^ 0x1bb6feaa2296L;
          long fourthValueKey = innerKey ^ 0x58fcea7f71b8L;
          int fourthHigh = (int) (fourthValueKey >>> 32);
          int fourthMiddle = (int) (fourthValueKey << 32 >>> 56);
          int fourthLow = (int) (fourthValueKey << 40 >>> 40);
          long bannerKey = innerKey ^ 0x73e23fc42d2cL;
          long createKey = innerKey ^ 0x765e9625790aL;
          long mapKey = innerKey ^ 0x528f707a9e7bL;
          long failureKey = innerKey ^ 0x1f21405e78d9L;
          long resultKey = innerKey ^ 0x52a1f1e30cf7L;
          try {
            XmlConfig config = (XmlConfig) invoke(
              ReflectionAccess.resolveMethod(3497046413419942638L, innerKey), null,
              ReflectionAccess.packArgs(configHigh, (byte) configMiddle, configLow)
            );
            Object factory = ReflectionAccess.resolveField(3530959897056022626L, innerKey).get(this);
            Object argument = invoke(
              ReflectionAccess.resolveMethod(3514269394506237007L, innerKey), null,
              ReflectionAccess.packArgs(argumentKey)
            );
            Object firstValue = invoke(
              ReflectionAccess.resolveMethod(3530852237220333057L, innerKey), config,
              ReflectionAccess.packArgs(firstHigh, (byte) firstMiddle, firstLow)
            );
            Object secondValue = invoke(
              ReflectionAccess.resolveMethod(3497310455104780767L, innerKey), config,
              ReflectionAccess.packArgs(secondHigh, (byte) secondMiddle, secondLow)
            );
            Object thirdValue = invoke(
              ReflectionAccess.resolveMethod(3531065368785819507L, innerKey), config,
              ReflectionAccess.packArgs(thirdValueKey)
            );
            Object fourthValue = invoke(
              ReflectionAccess.resolveMethod(3530972397600593534L, innerKey), config,
              ReflectionAccess.packArgs(fourthHigh, (byte) fourthMiddle, fourthLow)
            );
            Consumer consumer = (Consumer<SessionToken>) this::applyAccount;
            Object bannerCopy = invoke(
              ReflectionAccess.resolveMethod(3531758840744455219L, innerKey), this,
              ReflectionAccess.packArgs(bannerKey, banner)
            );
            Object created = invoke(
              ReflectionAccess.resolveMethod(3531721372318975474L, innerKey), factory,
              ReflectionAccess.packArgs(argument, firstValue, secondValue, thirdValue, false, fourthValue,
                                        accountId, consumer, reason, createKey, bannerCopy)
            );
            Object[] mapArgs = ReflectionAccess.packArgs(mapKey, (Function<SessionToken, ActionHandler>) token -> {
              try {
                long tokenKey = 82695581994079L;
                long stateKey = tokenKey ^ 0x25af022e3db0L;
                int[] flags = FlowState.flags();
                if (flags != null && token == null) {
                  return null;
                }
                return (ActionHandler) invoke(
                  ReflectionAccess.resolveMethod(1113254180798944265L, tokenKey), token,
                  ReflectionAccess.packArgs(stateKey)
                );
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            return (RemoteModel) invoke(ReflectionAccess.resolveMethod(3531931094860922924L, innerKey), created, mapArgs);
          } catch (Throwable e) {
            Outcome outcome = (Outcome) invoke(
              ReflectionAccess.resolveMethod(3531245969231102071L, innerKey), null,
              ReflectionAccess.packArgs(e, failureKey)
            );
            return new RemoteModel<>(outcome, null, resultKey);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      CompletableFuture future = (CompletableFuture) invoke(
        ReflectionAccess.resolveMethod(-6891934867064356165L, key), null, args
      );
      PendingResult resolved = (PendingResult) invoke(
        ReflectionAccess.resolveMethod(-6894298923588145832L, key), null,
        ReflectionAccess.packArgs(awaitKey, future, (Supplier<RemoteModel>) () -> {
          try {
            long innerKey = 28660263516836L;
            long resultKey = innerKey ^ 0x2a73c9cd4476L;
            Outcome outcome = (Outcome) invoke(
              ReflectionAccess.resolveMethod(8650262116427467581L, innerKey), null, ReflectionAccess.emptyArgs()
            );
            return new RemoteModel<>(outcome, null, resultKey);
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        })
      );
      if (key > 0L && resolved == null) {
        invoke(ReflectionAccess.resolveMethod(-6767462864048683558L, key), null, ReflectionAccess.packArgs(11));
      }
      return resolved;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void applyAccount(final SessionToken user) {
    try {
      long key = 106319419683025L;
      long readKey = key ^ 0xe2b79da013eL;
      long mergeKey = key ^ 0x1f81b92e5a53L;
      if (user != null) {
        Object account = invoke(
          ReflectionAccess.resolveMethod(3746213425182238855L, key), user, ReflectionAccess.packArgs(readKey)
        );
        invoke(ReflectionAccess.resolveMethod(3746424373869672260L, key), this,
               ReflectionAccess.packArgs(mergeKey, account));
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void refreshState(final long key, final ActionHandler snapshot) {
    try {
      long mergeKey = key ^ 0x54e979cc861cL;
      long updateKey = key ^ 0x785bd34236beL;
      long resizableKey = key ^ 0x205c267f5397L;
      long saveKey = key ^ 0x1e6a0a664128L;
      long checkKey = key ^ 0x15877e7edc85L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 56);
      int checkLow = (int) (checkKey << 40 >>> 40);
      long contextKey = key ^ 0x6ae1dbdcf5a7L;
      long applyKey = key ^ 0x73b2213359f5L;
      int applyHigh = (int) (applyKey >>> 32);
      int applyMiddle = (int) (applyKey << 32 >>> 56);
      int applyLow = (int) (applyKey << 40 >>> 40);
      int[] flags = FlowState.flags();
      if (flags != null) {
        if (snapshot == null) {
          return;
        }
        invoke(ReflectionAccess.resolveMethod(7612703661510939991L, key), this,
               ReflectionAccess.packArgs(snapshot, mergeKey));
      }
      Object status = invoke(
        ReflectionAccess.resolveMethod(7715356482633700146L, key), snapshot, ReflectionAccess.emptyArgs()
      );
      Object updateTs = invoke(
        ReflectionAccess.resolveMethod(7725556898519264825L, key), snapshot, ReflectionAccess.packArgs(updateKey)
      );
      Object resizable = invoke(
        ReflectionAccess.resolveMethod(7507110893641208140L, key), snapshot, ReflectionAccess.packArgs(resizableKey)
      );
      invoke(ReflectionAccess.resolveMethod(7612701359718615145L, key), null,
             ReflectionAccess.packArgs(saveKey, status, updateTs, resizable));
      boolean available = (Boolean) invoke(
        ReflectionAccess.resolveMethod(7513319778831323651L, key), null,
        ReflectionAccess.packArgs(checkHigh, (byte) checkMiddle, checkLow)
      );
      if (available) {
        ClientContext account = (ClientContext) invoke(
          ReflectionAccess.resolveMethod(7779576878621893129L, key), null, ReflectionAccess.packArgs(contextKey)
        );
        if (key <= 0L) {
          return;
        }
        if (flags != null && account == null) {
          return;
        }
        invoke(ReflectionAccess.resolveMethod(7722202263445637083L, key), account,
               ReflectionAccess.packArgs(applyHigh, (byte) applyMiddle, applyLow));
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void clearPreferences(final long key) {
    try {
      long tokenKey = key ^ 0x17cf907a7f5dL;
      long storeKey = key ^ 0x637acfc9aad6L;
      long firstNameKey = key ^ 0x2375525374c1L;
      long secondNameKey = key ^ 0x7408717d34b9L;
      long thirdNameKey = key ^ 0x4a45226467c1L;
      long resetKey = key ^ 0xc9ce7554393L;
      Object holder = ReflectionAccess.resolveField(5002364119457566723L, key).get(this);
      String token = (String) invoke(
        ReflectionAccess.resolveMethod(4964279636024769926L, key), holder, ReflectionAccess.packArgs(tokenKey)
      );
      invoke(ReflectionAccess.resolveMethod(5003488426086496669L, key), this,
             ReflectionAccess.packArgs(ReflectionAccess.resolveField(4999137128923286665L, key).get(null), storeKey));
      String firstName = (String) invoke(
        ReflectionAccess.resolveMethod(4999556727637239609L, key), null, ReflectionAccess.packArgs(firstNameKey)
      );
      Prefs.remove(firstName);
      String secondName = (String) invoke(
        ReflectionAccess.resolveMethod(4999421004182037558L, key), null, ReflectionAccess.packArgs(secondNameKey)
      );
      Prefs.remove(secondName);
      String thirdName = (String) invoke(
        ReflectionAccess.resolveMethod(4999664397233752573L, key), null, ReflectionAccess.packArgs(thirdNameKey)
      );
      Prefs.remove(thirdName);
      Object target = ReflectionAccess.resolveField(5002750638384538639L, key).get(this);
      invoke(ReflectionAccess.resolveMethod(4999611889678359797L, key), target,
             ReflectionAccess.packArgs(token, resetKey));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @Nullable String readPreferenceA(final long key) {
    try {
      long nameKey = key ^ 0x5982a665be58L;
      long decodeKey = key ^ 0x7a8c0372677eL;
      int decodeHigh = (int) (decodeKey >>> 32);
      int decodeMiddle = (int) (decodeKey << 32 >>> 56);
      int decodeLow = (int) (decodeKey << 40 >>> 40);
      String raw = (String) invoke(
        ReflectionAccess.resolveMethod(-3494600481370722601L, key), null, ReflectionAccess.packArgs(nameKey)
      );
      String encoded = Prefs.get(raw, null);
      return (String) invoke(
        ReflectionAccess.resolveMethod(-3493227659618320247L, key), null,
        ReflectionAccess.packArgs(encoded, decodeHigh, (byte) decodeMiddle, decodeLow)
      );
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @Nullable String readPreferenceB(final long key) {
    try {
      long nameKey = key ^ 0x7aa46fd9a10L;
      long decodeKey = key ^ 0x73d9c0c4034eL;
      int decodeHigh = (int) (decodeKey >>> 32);
      int decodeMiddle = (int) (decodeKey << 32 >>> 56);
      int decodeLow = (int) (decodeKey << 40 >>> 40);
      String raw = (String) invoke(
        ReflectionAccess.resolveMethod(-6075115628437075480L, key), null, ReflectionAccess.packArgs(nameKey)
      );
      String encoded = Prefs.get(raw, null);
      return (String) invoke(
        ReflectionAccess.resolveMethod(-6073800473451174727L, key), null,
        ReflectionAccess.packArgs(encoded, decodeHigh, (byte) decodeMiddle, decodeLow)
      );
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @Nullable String readPreferenceC(final long key) {
    try {
      long nameKey = key ^ 0x79f6ae1220ecL;
      long decodeKey = key ^ 0x64b5581caab2L;
      int decodeHigh = (int) (decodeKey >>> 32);
      int decodeMiddle = (int) (decodeKey << 32 >>> 56);
      int decodeLow = (int) (decodeKey << 40 >>> 40);
      String raw = (String) invoke(
        ReflectionAccess.resolveMethod(166444019298029264L, key), null, ReflectionAccess.packArgs(nameKey)
      );
      String encoded = Prefs.get(raw, null);
      return (String) invoke(
        ReflectionAccess.resolveMethod(164823161627430213L, key), null,
        ReflectionAccess.packArgs(encoded, decodeHigh, (byte) decodeMiddle, decodeLow)
      );
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void savePreferences(
    final long key,
    final String v,
    final String w,
    final String x
  ) {
    try {
      long firstNameKey = key ^ 0xa8cee301923L;
      long encodeKey = key ^ 0x754b185df9f0L;
      long secondNameKey = key ^ 0x5df1cd1e595bL;
      long thirdNameKey = key ^ 0x63bc9e070a23L;
      int[] flags = FlowState.flags();
      String firstName = (String) invoke(
        ReflectionAccess.resolveMethod(2919414080111905499L, key), null, ReflectionAccess.packArgs(firstNameKey)
      );
      String firstValue = (String) invoke(
        ReflectionAccess.resolveMethod(2920388556742824837L, key), null, ReflectionAccess.packArgs(v, encodeKey)
      );
      Prefs.put(firstName, firstValue);
      String pending = w;
      if (key >= 0L && flags != null) {
        if (w != null) {
          String secondName = (String) invoke(
            ReflectionAccess.resolveMethod(2919365085594307028L, key), null, ReflectionAccess.packArgs(secondNameKey)
          );
          String secondValue = (String) invoke(
            ReflectionAccess.resolveMethod(2920388556742824837L, key), null, ReflectionAccess.packArgs(w, encodeKey)
          );
          Prefs.put(secondName, secondValue);
        }
        pending = x;
      }
      if (flags == null) {
        Prefs.remove(pending);
        return;
      }
      if (pending != null) {
        String thirdName = (String) invoke(
          ReflectionAccess.resolveMethod(2918413639283794975L, key), null, ReflectionAccess.packArgs(thirdNameKey)
        );
        String thirdValue = (String) invoke(
          ReflectionAccess.resolveMethod(2920388556742824837L, key), null, ReflectionAccess.packArgs(x, encodeKey)
        );
        Prefs.put(thirdName, thirdValue);
        return;
      }
      pending = (String) invoke(
        ReflectionAccess.resolveMethod(2918413639283794975L, key), null, ReflectionAccess.packArgs(thirdNameKey)
      );
      Prefs.remove(pending);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static String keyNameA(final long key) {
    return decodeString(910543290 + 23812, 910543290 + 28719, (int) key);
  }

  private static String keyNameB(final long key) {
    return decodeString(359131800 + 31791, 359131800 + 20986, (int) key);
  }

  private static String keyNameC(final long key) {
    return decodeString(1181858190 - (char) -31786, -1181858190 - -(char) -20793, (int) key);
  }

  private static String encryptText(final String raw, final long key) {
    try {
      long xorKey = key ^ 0x777b10e390ccL;
      int[] flags = FlowState.flags();
      if (flags == null) {
        return raw;
      }
      if (raw == null) {
        return null;
      }
      Object codec = invoke(
        ReflectionAccess.resolveMethod(-3354474112334091937L, key), null, ReflectionAccess.emptyArgs()
      );
      byte[] masked = (byte[]) invoke(
        ReflectionAccess.resolveMethod(-3351102064478048089L, key), null,
        ReflectionAccess.packArgs(xorKey,
          raw.getBytes((Charset) ReflectionAccess.resolveField(-3351232348382636117L, key).get(null)))
      );
      byte[] units = (byte[]) invoke(
        ReflectionAccess.resolveMethod(-3354493630507937131L, key), codec, ReflectionAccess.packArgs(masked)
      );
      return new String(units, (Charset) ReflectionAccess.resolveField(-3351232348382636117L, key).get(null));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static String decryptText(final String encoded, final int high, final byte middle, final int low) {
    try {
      long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
      long xorKey = key ^ 0x7ccf60b7e941L;
      if (encoded != null) {
        Object codec = invoke(
          ReflectionAccess.resolveMethod(-6262228605463507920L, key), null, ReflectionAccess.emptyArgs()
        );
        byte[] raw = encoded.getBytes((Charset) ReflectionAccess.resolveField(-6272656270032982490L, key).get(null));
        byte[] decoded = (byte[]) invoke(
          ReflectionAccess.resolveMethod(-6144994342258508009L, key), codec, ReflectionAccess.packArgs(raw)
        );
        byte[] clear = (byte[]) invoke(
          ReflectionAccess.resolveMethod(-6272540280845416150L, key), null, ReflectionAccess.packArgs(xorKey, decoded)
        );
        return new String(clear, (Charset) ReflectionAccess.resolveField(-6272656270032982490L, key).get(null));
      }
      return null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static byte[] xorBytes(final long key, final byte[] data) {
    try {
      byte[] mask = (byte[]) ReflectionAccess.resolveField(4736442158456357463L, key).get(null);
      for (int i = 0; i < data.length; i++) {
        if (key <= 0L) {
          return data;
        }
        data[i] ^= mask[i % mask.length];
      }
      return data;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private @NotNull Map copyMap(final long key, final Map source) {
    try {
      int[] flags = FlowState.flags();
      Map result = source;
      if (key >= 0L && flags != null) {
        boolean empty = (Boolean) invoke(
          ReflectionAccess.resolveMethod(2191311334362936816L, key), source, ReflectionAccess.emptyArgs()
        );
        if (!empty) {
          HashMap merged = new HashMap<>(source);
          invoke(ReflectionAccess.resolveMethod(2030646196105858189L, key), merged,
                 ReflectionAccess.packArgs(ReflectionAccess.resolveField(2030616972129184581L, key).get(this)));
          Map copy = (Map) invoke(
            ReflectionAccess.resolveMethod(2090928105728872915L, key), null, ReflectionAccess.packArgs(merged)
          );
          if (key >= 0L && copy == null) {
            invoke(ReflectionAccess.resolveMethod(2029563973061098469L, key), null, ReflectionAccess.packArgs(13));
          }
          return copy;
        }
        result = (Map) ReflectionAccess.resolveField(2030616972129184581L, key).get(this);
      }
      if (key > 0L && result == null) {
        invoke(ReflectionAccess.resolveMethod(2029563973061098469L, key), null, ReflectionAccess.packArgs(12));
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the message for a failed contract check and throws it.
  private static void throwFailure(int code) {
    long key = 41875555830678L;
    String format;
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
        format = decodeString(-375253410 + -(char) -18758, -375253410 + -(char) -17500, (int) key);
        break;
      default:
        format = decodeString(-375253410 + -(char) -18759, 375253410 + (char) -22289, (int) key);
        break;
    }

    int size;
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
    Object[] args = new Object[size];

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
        args[0] = decodeString(-375253410 + -(char) -18764, 375253410 + (char) -23895, (int) key);
        break;
      case 4:
        args[0] = decodeString(-375253410 + -(char) -18763, -375253410 + -(char) -2896, (int) key);
        break;
      case 8:
      case 10:
        args[0] = decodeString(-375253410 + -(char) -18762, -375253410 + -(char) -21202, (int) key);
        break;
      default:
        args[0] = decodeString(-375253410 + -(char) -18765, 375253410 + (char) -25606, (int) key);
        break;
    }

    switch (code) {
      case 1:
        args[1] = decodeString(-375253410 + -(char) -18768, -375253410 + -(char) -4199, (int) key);
        break;
      case 2:
        args[1] = decodeString(-375253410 + -(char) -18767, -375253410 + -(char) -26784, (int) key);
        break;
      case 3:
        args[1] = decodeString(-375253410 + -(char) -18766, 375253410 + (char) -22858, (int) key);
        break;
      case 5:
        args[1] = decodeString(-375253410 + -(char) -18773, -375253410 + -(char) -17412, (int) key);
        break;
      case 6:
      case 7:
        args[1] = decodeString(-375253410 + -(char) -18772, 375253410 + (char) -18135, (int) key);
        break;
      case 9:
        args[1] = decodeString(-375253410 + -(char) -18771, -375253410 + -(char) -23388, (int) key);
        break;
      case 11:
        args[1] = decodeString(-375253410 + -(char) -18770, -375253410 + -(char) -14806, (int) key);
        break;
      case 12:
      case 13:
        args[1] = decodeString(-375253410 + -(char) -18777, 375253410 + (char) -2013, (int) key);
        break;
      default:
        args[1] = decodeString(-375253410 + -(char) -18769, -375253410 + -(char) -1792, (int) key);
        break;
    }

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
      case 4:
        args[2] = decodeString(-375253410 + -(char) -18775, -375253410 + -(char) -23052, (int) key);
        break;
      case 8:
        args[2] = decodeString(-375253410 + -(char) -18774, 375384480 - (char) -5500, (int) key);
        break;
      case 10:
        args[2] = decodeString(-375253410 + -(char) -18781, 375253410 + (char) -23504, (int) key);
        break;
      default:
        args[2] = decodeString(-375253410 + -(char) -18776, 375253410 + (char) -14789, (int) key);
        break;
    }

    String message = String.format(format, args);
    RuntimeException failure;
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
        failure = new IllegalStateException(message);
        break;
      default:
        failure = new IllegalArgumentException(message);
        break;
    }
    throw failure;
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x1435) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 105;
          break;
        case 1:
          shift = 101;
          break;
        case 2:
          shift = 66;
          break;
        case 3:
          shift = 99;
          break;
        case 4:
          shift = 20;
          break;
        case 5:
          shift = 55;
          break;
        case 6:
          shift = 236;
          break;
        case 7:
          shift = 108;
          break;
        case 8:
          shift = 72;
          break;
        case 9:
          shift = 115;
          break;
        case 10:
          shift = 2;
          break;
        case 11:
          shift = 131;
          break;
        case 12:
          shift = 228;
          break;
        case 13:
          shift = 187;
          break;
        case 14:
          shift = 64;
          break;
        case 15:
          shift = 81;
          break;
        case 16:
          shift = 67;
          break;
        case 17:
          shift = 11;
          break;
        case 18:
          shift = 196;
          break;
        case 19:
          shift = 235;
          break;
        case 20:
          shift = 213;
          break;
        case 21:
          shift = 23;
          break;
        case 22:
          shift = 239;
          break;
        case 23:
          shift = 103;
          break;
        case 24:
          shift = 89;
          break;
        case 25:
          shift = 240;
          break;
        case 26:
          shift = 156;
          break;
        case 27:
          shift = 50;
          break;
        case 28:
          shift = 191;
          break;
        case 29:
          shift = 150;
          break;
        case 30:
          shift = 146;
          break;
        case 31:
          shift = 93;
          break;
        case 32:
          shift = 56;
          break;
        case 33:
          shift = 248;
          break;
        case 34:
          shift = 111;
          break;
        case 35:
          shift = 14;
          break;
        case 36:
          shift = 194;
          break;
        case 37:
          shift = 244;
          break;
        case 38:
          shift = 13;
          break;
        case 39:
          shift = 120;
          break;
        case 40:
          shift = 10;
          break;
        case 41:
          shift = 39;
          break;
        case 42:
          shift = 71;
          break;
        case 43:
          shift = 144;
          break;
        case 44:
          shift = 79;
          break;
        case 45:
          shift = 232;
          break;
        case 46:
          shift = 163;
          break;
        case 47:
          shift = 179;
          break;
        case 48:
          shift = 41;
          break;
        case 49:
          shift = 6;
          break;
        case 50:
          shift = 90;
          break;
        case 51:
          shift = 171;
          break;
        case 52:
          shift = 87;
          break;
        case 53:
          shift = 116;
          break;
        case 54:
          shift = 8;
          break;
        case 55:
          shift = 167;
          break;
        case 56:
          shift = 135;
          break;
        case 57:
          shift = 178;
          break;
        case 58:
          shift = 19;
          break;
        case 59:
          shift = 51;
          break;
        case 60:
          shift = 33;
          break;
        case 61:
          shift = 96;
          break;
        case 62:
          shift = 193;
          break;
        case 63:
          shift = 247;
          break;
        case 64:
          shift = 160;
          break;
        case 65:
          shift = 145;
          break;
        case 66:
          shift = 119;
          break;
        case 67:
          shift = 175;
          break;
        case 68:
          shift = 200;
          break;
        case 69:
          shift = 24;
          break;
        case 70:
          shift = 246;
          break;
        case 71:
          shift = 130;
          break;
        case 72:
          shift = 18;
          break;
        case 73:
          shift = 32;
          break;
        case 74:
          shift = 46;
          break;
        case 75:
          shift = 182;
          break;
        case 76:
          shift = 4;
          break;
        case 77:
          shift = 168;
          break;
        case 78:
          shift = 220;
          break;
        case 79:
          shift = 129;
          break;
        case 80:
          shift = 75;
          break;
        case 81:
          shift = 74;
          break;
        case 82:
          shift = 217;
          break;
        case 83:
          shift = 77;
          break;
        case 84:
          shift = 69;
          break;
        case 85:
          shift = 31;
          break;
        case 86:
          shift = 62;
          break;
        case 87:
          shift = 148;
          break;
        case 88:
          shift = 30;
          break;
        case 89:
          shift = 94;
          break;
        case 90:
          shift = 22;
          break;
        case 91:
          shift = 9;
          break;
        case 92:
          shift = 122;
          break;
        case 93:
          shift = 37;
          break;
        case 94:
          shift = 204;
          break;
        case 95:
          shift = 91;
          break;
        case 96:
          shift = 155;
          break;
        case 97:
          shift = 214;
          break;
        case 98:
          shift = 233;
          break;
        case 99:
          shift = 185;
          break;
        case 100:
          shift = 184;
          break;
        case 101:
          shift = 83;
          break;
        case 102:
          shift = 47;
          break;
        case 103:
          shift = 202;
          break;
        case 104:
          shift = 225;
          break;
        case 105:
          shift = 226;
          break;
        case 106:
          shift = 104;
          break;
        case 107:
          shift = 149;
          break;
        case 108:
          shift = 28;
          break;
        case 109:
          shift = 186;
          break;
        case 110:
          shift = 54;
          break;
        case 111:
          shift = 132;
          break;
        case 112:
          shift = 255;
          break;
        case 113:
          shift = 252;
          break;
        case 114:
          shift = 250;
          break;
        case 115:
          shift = 139;
          break;
        case 116:
          shift = 209;
          break;
        case 117:
          shift = 35;
          break;
        case 118:
          shift = 95;
          break;
        case 119:
          shift = 251;
          break;
        case 120:
          shift = 203;
          break;
        case 121:
          shift = 198;
          break;
        case 122:
          shift = 42;
          break;
        case 123:
          shift = 147;
          break;
        case 124:
          shift = 140;
          break;
        case 125:
          shift = 58;
          break;
        case 126:
          shift = 159;
          break;
        case 127:
          shift = 212;
          break;
        case 128:
          shift = 68;
          break;
        case 129:
          shift = 12;
          break;
        case 130:
          shift = 82;
          break;
        case 131:
          shift = 17;
          break;
        case 132:
          shift = 1;
          break;
        case 133:
          shift = 234;
          break;
        case 134:
          shift = 117;
          break;
        case 135:
          shift = 80;
          break;
        case 136:
          shift = 170;
          break;
        case 137:
          shift = 237;
          break;
        case 138:
          shift = 5;
          break;
        case 139:
          shift = 142;
          break;
        case 140:
          shift = 241;
          break;
        case 141:
          shift = 70;
          break;
        case 142:
          shift = 34;
          break;
        case 143:
          shift = 112;
          break;
        case 144:
          shift = 36;
          break;
        case 145:
          shift = 97;
          break;
        case 146:
          shift = 222;
          break;
        case 147:
          shift = 169;
          break;
        case 148:
          shift = 243;
          break;
        case 149:
          shift = 59;
          break;
        case 150:
          shift = 107;
          break;
        case 151:
          shift = 126;
          break;
        case 152:
          shift = 85;
          break;
        case 153:
          shift = 76;
          break;
        case 154:
          shift = 21;
          break;
        case 155:
          shift = 173;
          break;
        case 156:
          shift = 0;
          break;
        case 157:
          shift = 124;
          break;
        case 158:
          shift = 125;
          break;
        case 159:
          shift = 25;
          break;
        case 160:
          shift = 249;
          break;
        case 161:
          shift = 128;
          break;
        case 162:
          shift = 114;
          break;
        case 163:
          shift = 110;
          break;
        case 164:
          shift = 100;
          break;
        case 165:
          shift = 229;
          break;
        case 166:
          shift = 88;
          break;
        case 167:
          shift = 61;
          break;
        case 168:
          shift = 26;
          break;
        case 169:
          shift = 151;
          break;
        case 170:
          shift = 158;
          break;
        case 171:
          shift = 195;
          break;
        case 172:
          shift = 166;
          break;
        case 173:
          shift = 134;
          break;
        case 174:
          shift = 223;
          break;
        case 175:
          shift = 201;
          break;
        case 176:
          shift = 242;
          break;
        case 177:
          shift = 210;
          break;
        case 178:
          shift = 73;
          break;
        case 179:
          shift = 183;
          break;
        case 180:
          shift = 221;
          break;
        case 181:
          shift = 161;
          break;
        case 182:
          shift = 218;
          break;
        case 183:
          shift = 224;
          break;
        case 184:
          shift = 208;
          break;
        case 185:
          shift = 153;
          break;
        case 186:
          shift = 192;
          break;
        case 187:
          shift = 219;
          break;
        case 188:
          shift = 141;
          break;
        case 189:
          shift = 188;
          break;
        case 190:
          shift = 86;
          break;
        case 191:
          shift = 211;
          break;
        case 192:
          shift = 38;
          break;
        case 193:
          shift = 15;
          break;
        case 194:
          shift = 40;
          break;
        case 195:
          shift = 60;
          break;
        case 196:
          shift = 63;
          break;
        case 197:
          shift = 162;
          break;
        case 198:
          shift = 231;
          break;
        case 199:
          shift = 157;
          break;
        case 200:
          shift = 53;
          break;
        case 201:
          shift = 102;
          break;
        case 202:
          shift = 253;
          break;
        case 203:
          shift = 65;
          break;
        case 204:
          shift = 152;
          break;
        case 205:
          shift = 7;
          break;
        case 206:
          shift = 205;
          break;
        case 207:
          shift = 207;
          break;
        case 208:
          shift = 27;
          break;
        case 209:
          shift = 44;
          break;
        case 210:
          shift = 197;
          break;
        case 211:
          shift = 121;
          break;
        case 212:
          shift = 98;
          break;
        case 213:
          shift = 138;
          break;
        case 214:
          shift = 16;
          break;
        case 215:
          shift = 238;
          break;
        case 216:
          shift = 92;
          break;
        case 217:
          shift = 254;
          break;
        case 218:
          shift = 181;
          break;
        case 219:
          shift = 172;
          break;
        case 220:
          shift = 143;
          break;
        case 221:
          shift = 227;
          break;
        case 222:
          shift = 52;
          break;
        case 223:
          shift = 106;
          break;
        case 224:
          shift = 109;
          break;
        case 225:
          shift = 177;
          break;
        case 226:
          shift = 118;
          break;
        case 227:
          shift = 127;
          break;
        case 228:
          shift = 176;
          break;
        case 229:
          shift = 216;
          break;
        case 230:
          shift = 154;
          break;
        case 231:
          shift = 245;
          break;
        case 232:
          shift = 48;
          break;
        case 233:
          shift = 189;
          break;
        case 234:
          shift = 113;
          break;
        case 235:
          shift = 78;
          break;
        case 236:
          shift = 3;
          break;
        case 237:
          shift = 123;
          break;
        case 238:
          shift = 174;
          break;
        case 239:
          shift = 199;
          break;
        case 240:
          shift = 165;
          break;
        case 241:
          shift = 230;
          break;
        case 242:
          shift = 180;
          break;
        case 243:
          shift = 84;
          break;
        case 244:
          shift = 45;
          break;
        case 245:
          shift = 206;
          break;
        case 246:
          shift = 215;
          break;
        case 247:
          shift = 29;
          break;
        case 248:
          shift = 136;
          break;
        case 249:
          shift = 133;
          break;
        case 250:
          shift = 49;
          break;
        case 251:
          shift = 164;
          break;
        case 252:
          shift = 190;
          break;
        case 253:
          shift = 43;
          break;
        case 254:
          shift = 137;
          break;
        default:
          shift = 57;
          break;
      }

      int mixed = seed ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Calls a reflectively resolved method and rethrows what the target itself threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
