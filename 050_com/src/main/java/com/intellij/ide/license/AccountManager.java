package com.intellij.ide.license;

import com.intellij.ide.Prefs;
import com.intellij.ide.license.ActionContext2;
import com.intellij.ide.async.AssetInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.auth.client.RequestEnvironment;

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

// Fields and methods are resolved through MemberTable by numeric ids and invoked reflectively.
public final class AccountManager {
  private static final Charset charset;
  private static final byte[] decodedBytes;
  @NotNull private final AccountContext context;
  @NotNull private final Map<@NotNull String, @NotNull String> properties;
  @NotNull private volatile AssetInfo accountState;
  private static final String[] stringTable;
  private static final String[] stringCache;

  static {
    try {
      long key = 84723220556186L;
      String[] table = new String[25];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0007';
      int offset = -1;
      int seed = 72;
      boolean lastSection = false;
      while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        int index = 0;
        // a single-character chunk is decoded once before the length check
        do {
          int mask;
          switch (index % 7) {
            case 0: mask = 76; break;
            case 1: mask = 26; break;
            case 2: mask = 26; break;
            case 3: mask = 87; break;
            case 4: mask = 83; break;
            case 5: mask = 7; break;
            default: mask = 80; break;
          }
          chars[index] = (char) (chars[index] ^ (seed ^ mask));
          index++;
        }
        while (index < chars.length);
        table[count++] = new String(chars).intern();
        if ((offset += chunkLength) < packedLength) {
          chunkLength = packed.charAt(offset);
          continue;
        }
        if (lastSection) {
          break;
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0019';
        offset = -1;
        seed = 67;
        lastSection = true;
      }
      stringTable = table;
      stringCache = new String[25];
      charset = StandardCharsets.UTF_8;
      decodedBytes = decryptString(695719560 - (char) -26773, 695719560 - (char) -27174, (int) key)
        .getBytes((Charset) MemberTable.field(3078746363035589017L, key).get(null));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public AccountManager(@NotNull AccountContext context, long key) {
    try {
      long stateKey = key ^ 0x79e254398a48L;
      if (context == null) {
        throwError(0);
      }
      Object initialState = MemberTable.field(-2377687885702939974L, key).get(null);
      MemberTable.field(-2374683320840209636L, key).set(this, initialState);
      this.context = context;
      BuildNumber buildNumber = ApplicationInfoImpl.getShadowInstance().getBuild();
      Object[] mapArgs = MemberTable.args(decryptString(1524344100 + 9606, 1524344100 + 6750, (int) key), buildNumber.getProductCode(),
                                          decryptString(1524344100 + 9607, 1524344100 - 3020, (int) key), buildNumber.asStringWithoutProductCodeAndSnapshot());
      Method mapFactory = MemberTable.method(-2377707158160220877L, key);
      Map map;
      try {
        map = (Map) mapFactory.invoke(null, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.properties = map;
      Object[] stateArgs = MemberTable.args(stateKey);
      Method stateLoader = MemberTable.method(-2377531347102115899L, key);
      Object loadedState;
      try {
        loadedState = stateLoader.invoke(null, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MemberTable.field(-2374683320840209636L, key).set(this, loadedState);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static AssetInfo loadAccountState(long key) {
    try {
      long payloadKey = key ^ 0xa9e07a82515L;
      long decodePacked = key ^ 0x23750e938b94L;
      int decodeHigh = (int) (decodePacked >>> 32);
      int decodeMiddle = (int) (decodePacked << 32 >>> 48);
      int decodeLow = (int) (decodePacked << 48 >>> 48);
      long holderKey = key ^ 0x140739e297d6L;
      long fallbackKey = key ^ 0x278937a85b8cL;
      long defaultKey = key ^ 0x729e290ee9beL;
      long resolveKey = key ^ 0x7bea72944b82L;
      Object[] readArgs = MemberTable.args(payloadKey);
      Method read = MemberTable.method(6145965096518924352L, key);
      String storedPayload;
      try {
        storedPayload = (String) read.invoke(null, readArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current = storedPayload;
      if (key >= 0L) {
        if (current != null) {
          Object[] decodeArgs = MemberTable.args(decodeHigh, decodeMiddle, storedPayload, decodeLow);
          Method decode = MemberTable.method(6146026197158534671L, key);
          AssetInfo stored;
          try {
            stored = (AssetInfo) decode.invoke(null, decodeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          current = stored;
          if (current != null) {
            return new AccountStateHolder(holderKey, stored);
          }
        }
        Object[] fallbackArgs = MemberTable.args(fallbackKey);
        Method fallback = MemberTable.method(6146106365375119149L, key);
        try {
          current = fallback.invoke(null, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object first = current;
      Object[] defaultArgs = MemberTable.args(defaultKey);
      Method defaults = MemberTable.method(6146190176796261926L, key);
      Object second;
      try {
        second = defaults.invoke(null, defaultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resolveArgs = MemberTable.args(resolveKey, first, second);
      Method resolve = MemberTable.method(6146218015984004088L, key);
      AssetInfo resolved;
      try {
        resolved = (AssetInfo) resolve.invoke(null, resolveArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && resolved == null) {
        Object[] errorArgs = MemberTable.args(1);
        Method error = MemberTable.method(6143731204308654200L, key);
        try {
          error.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return resolved;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public AccountContext getContext(int high, int middle, int low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      AccountContext current = (AccountContext) MemberTable.field(-1451211691846325314L, key).get(this);
      if (current == null) {
        Object[] errorArgs = MemberTable.args(2);
        Method error = MemberTable.method(-1451605424197900576L, key);
        try {
          error.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return current;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean hasAccount(long key) {
    try {
      Object holder = MemberTable.field(372125919125233981L, key).get(this);
      Object[] noArgs = MemberTable.noArgs();
      Method getter = MemberTable.method(547423380657383389L, key);
      try {
        return (String) getter.invoke(holder, noArgs) != null;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public AssetInfo getAccountState(long key) {
    try {
      AssetInfo state = (AssetInfo) MemberTable.field(-233277063675963180L, key).get(this);
      if (key > 0L && state == null) {
        Object[] errorArgs = MemberTable.args(3);
        Method error = MemberTable.method(-233405710880574984L, key);
        try {
          error.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return state;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void setAccountState(@NotNull AssetInfo info, long key) {
    try {
      long dataKey = key ^ 0x1b6598001291L;
      long storePacked = key ^ 0x41f8ffb5716L;
      int storeHigh = (int) (storePacked >>> 32);
      int storeMiddle = (int) (storePacked << 32 >>> 48);
      int storeLow = (int) (storePacked << 48 >>> 48);
      int[] flags = ControlState.flags();
      AssetInfo target = info;
      if (flags == null) {
        if (target == null) {
          Object[] errorArgs = MemberTable.args(4);
          Method error = MemberTable.method(-6395464742895736316L, key);
          try {
            error.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        MemberTable.field(-6395318512094985432L, key).set(this, info);
        target = info;
      }
      Object[] dataArgs = MemberTable.args(dataKey, target);
      Method toData = MemberTable.method(-6397861018988034230L, key);
      JBAccountInfoService.JBAData data;
      try {
        data = (JBAccountInfoService.JBAData) toData.invoke(null, dataArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = MemberTable.args(data, storeHigh, storeMiddle, storeLow);
      Method store = MemberTable.method(-6397713341221238998L, key);
      try {
        store.invoke(null, storeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public CompletableFuture fetchAccountDataAsync(long key) {
    try {
      Object[] asyncArgs = MemberTable.args((Supplier<List>) () -> {
        try {
          long lambdaKey = 91922690666362L;
          long sourceKey = lambdaKey ^ 0x1bfad4cf4e76L;
          long listKey = lambdaKey ^ 0x4478ef956859L;
          try {
            Object[] sourceArgs = MemberTable.args(sourceKey);
            Method sourceGetter = MemberTable.method(-1337719300029848913L, lambdaKey);
            Object source;
            try {
              source = sourceGetter.invoke(null, sourceArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] listArgs = MemberTable.args(listKey);
            Method listGetter = MemberTable.method(-1409758254994903362L, lambdaKey);
            try {
              return (List) listGetter.invoke(source, listArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable failure) {
            Object[] noArgs = MemberTable.noArgs();
            Method fallback = MemberTable.method(-1235940886527849936L, lambdaKey);
            try {
              return (List) fallback.invoke(null, noArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supply = MemberTable.method(-5844935479502334273L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supply.invoke(null, asyncArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && future == null) {
        Object[] errorArgs = MemberTable.args(5);
        Method error = MemberTable.method(-6000260475809357440L, key);
        try {
          error.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return future;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public AccountInfo loadAccountInfo(int high, int middle, int low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long readKey = key ^ 0x6e10baa77a3fL;
      long timeoutKey = key ^ 0x66be47b8a509L;
      Object holder = MemberTable.field(-2013265065742041064L, key).get(this);
      Object[] readArgs = MemberTable.args(readKey);
      Method read = MemberTable.method(-1929609028429443957L, key);
      String stored;
      try {
        stored = (String) read.invoke(holder, readArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pending = stored;
      if (high > 0) {
        if (stored == null) {
          Object[] emptyArgs = MemberTable.args(null);
          Method emptyFactory = MemberTable.method(-1810504976134225648L, key);
          AccountInfo empty;
          try {
            empty = (AccountInfo) emptyFactory.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (empty != null) {
            return empty;
          }
          Object[] errorArgs = MemberTable.args(6);
          Method error = MemberTable.method(-2013514650640094924L, key);
          try {
            error.invoke(null, errorArgs);
            return empty;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] asyncArgs = MemberTable.args((Supplier<AccountInfo>) () -> {
          try {
            long lambdaKey = 110455720960321L;
            long requestPacked = lambdaKey ^ 0x58241b882bf5L;
            int requestHigh = (int) (requestPacked >>> 32);
            int requestMiddle = (int) (requestPacked << 32 >>> 48);
            int requestLow = (int) (requestPacked << 48 >>> 48);
            long requestKey = lambdaKey ^ 0x1dc5c7823248L;
            try {
              Object client = MemberTable.field(-2133278414150295033L, lambdaKey).get(this);
              Object[] requestArgs = MemberTable.args(requestHigh, requestMiddle, requestLow);
              Method requestFactory = MemberTable.method(-2133087574950633858L, lambdaKey);
              Object request;
              try {
                request = requestFactory.invoke(null, requestArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] fetchArgs = MemberTable.args(request, requestKey, stored);
              Method fetch = MemberTable.method(-2132818239934782538L, lambdaKey);
              try {
                return (AccountInfo) fetch.invoke(client, fetchArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable failure) {
              Object[] emptyArgs = MemberTable.args(null);
              Method emptyFactory = MemberTable.method(-2255519486296701059L, lambdaKey);
              try {
                return (AccountInfo) emptyFactory.invoke(null, emptyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, AppExecutorUtil.getAppExecutorService());
        Method supply = MemberTable.method(-1849048899848511989L, key);
        try {
          pending = supply.invoke(null, asyncArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture future = (CompletableFuture) pending;
      Object[] awaitArgs = MemberTable.args(future, timeoutKey, (Supplier<String>) () -> null);
      Method await = MemberTable.method(-2013327977230877373L, key);
      AccountInfo info;
      try {
        info = (AccountInfo) await.invoke(null, awaitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (middle >= 0 && info == null) {
        Object[] errorArgs = MemberTable.args(7);
        Method error = MemberTable.method(-2013514650640094924L, key);
        try {
          error.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return info;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public AccountInfo loadAccountInfoWith(
    @Nullable String payload,
    @NotNull int high,
    int middle,
    int low,
    @NotNull UpdateConfig config,
    Map parameters) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long timeoutKey = key ^ 0x3c2696bb5cb8L;
      if (config == null) {
        Object[] errorArgs = MemberTable.args(8);
        Method error = MemberTable.method(2143666758673666181L, key);
        try {
          error.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] asyncArgs = MemberTable.args((Supplier<TicketHolder>) () -> {
        try {
          long lambdaKey = 54784646979885L;
          long environmentKey = lambdaKey ^ 0x79b334f18021L;
          long requestPacked = lambdaKey ^ 0xd82eae6eb99L;
          int requestHigh = (int) (requestPacked >>> 32);
          int requestMiddle = (int) (requestPacked << 32 >>> 48);
          int requestLow = (int) (requestPacked << 48 >>> 48);
          long firstSettingKey = lambdaKey ^ 0x374e7a91379cL;
          long secondSettingKey = lambdaKey ^ 0x7ee814682006L;
          long thirdSettingKey = lambdaKey ^ 0x61aa3b724bdcL;
          long fourthSettingKey = lambdaKey ^ 0x317e7dcc8182L;
          long mergeKey = lambdaKey ^ 0x720c9d28cdfaL;
          long ticketKey = lambdaKey ^ 0x2b042b243f82L;
          long startKey = lambdaKey ^ 0x79d20bc8c9e7L;
          long errorKey = lambdaKey ^ 0x5a3e67c4fc04L;
          long failureKey = lambdaKey ^ 0x2fa48f113b39L;
          try {
            Object[] environmentArgs = MemberTable.args(environmentKey);
            Method environmentGetter = MemberTable.method(2537801667550096632L, lambdaKey);
            RequestEnvironment environment;
            try {
              environment = (RequestEnvironment) environmentGetter.invoke(null, environmentArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object client = MemberTable.field(2452569757740622443L, lambdaKey).get(this);
            Object[] requestArgs = MemberTable.args(requestHigh, requestMiddle, requestLow);
            Method requestFactory = MemberTable.method(2452655849154960914L, lambdaKey);
            Object request;
            try {
              request = requestFactory.invoke(null, requestArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstArgs = MemberTable.args(firstSettingKey);
            Method firstGetter = MemberTable.method(2452756492986835704L, lambdaKey);
            Object firstSetting;
            try {
              firstSetting = firstGetter.invoke(environment, firstArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = MemberTable.args(secondSettingKey);
            Method secondGetter = MemberTable.method(2537917050451885479L, lambdaKey);
            Object secondSetting;
            try {
              secondSetting = secondGetter.invoke(environment, secondArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdArgs = MemberTable.args(thirdSettingKey);
            Method thirdGetter = MemberTable.method(2452236531014825849L, lambdaKey);
            Object thirdSetting;
            try {
              thirdSetting = thirdGetter.invoke(environment, thirdArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthArgs = MemberTable.args(fourthSettingKey);
            Method fourthGetter = MemberTable.method(2452339636919708597L, lambdaKey);
            Object fourthSetting;
            try {
              fourthSetting = fourthGetter.invoke(environment, fourthArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer consumer = (Consumer<ProfileSource>) this::applyRequest;
            Object[] mergeArgs = MemberTable.args(parameters, mergeKey);
            Method merge = MemberTable.method(2452352664070447364L, lambdaKey);
            Object merged;
            try {
              merged = merge.invoke(this, mergeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] ticketArgs = MemberTable.args(request, firstSetting, secondSetting, thirdSetting, true, fourthSetting, ticketKey, payload,
                                                   consumer, config, merged);
            Method buildTicket = MemberTable.method(2452447140289973457L, lambdaKey);
            TicketHolder ticket;
            try {
              ticket = (TicketHolder) buildTicket.invoke(client, ticketArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] startArgs = MemberTable.args(startKey);
            Method start = MemberTable.method(2453179402689066124L, lambdaKey);
            try {
              start.invoke(ticket, startArgs);
              return ticket;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable failure) {
            Object[] profileArgs = MemberTable.args(errorKey, failure);
            Method profileFactory = MemberTable.method(2452517760535794480L, lambdaKey);
            AccountProfile profile;
            try {
              profile = (AccountProfile) profileFactory.invoke(null, profileArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new TicketHolder<>(profile, null, failureKey);
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supply = MemberTable.method(2298948290985600954L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supply.invoke(null, asyncArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] awaitArgs = MemberTable.args(future, timeoutKey, (Supplier<AccountProfile>) AccountProfile::empty);
      Method await = MemberTable.method(2143258534015386866L, key);
      Object completed;
      try {
        completed = await.invoke(null, awaitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = MemberTable.args(completed, (Function<AccountProfile, AccountProfile>) profile -> {
        try {
          long profileKey = 71441988012853L;
          Object[] convertArgs = MemberTable.args((Function<ProfileSource, AssetInfo>) source -> {
            try {
              long sourceKey = 25007440812682L;
              long sourcePacked = sourceKey ^ 0x147640087427L;
              int sourceHigh = (int) (sourcePacked >>> 32);
              int sourceMiddle = (int) (sourcePacked << 32 >>> 48);
              int sourceLow = (int) (sourcePacked << 48 >>> 48);
              int[] sourceFlags = ControlState.flags();
              if (sourceFlags == null && source == null) {
                return null;
              }
              Object[] stateArgs = MemberTable.args(sourceHigh, sourceMiddle, sourceLow);
              Method stateGetter = MemberTable.method(6459911897467911028L, sourceKey);
              try {
                return (AssetInfo) stateGetter.invoke(source, stateArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, profileKey ^ 0x102ba03ed536L);
          Method convert = MemberTable.method(5383236986070955787L, profileKey);
          try {
            return (AccountProfile) convert.invoke(profile, convertArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method toAccountInfo = MemberTable.method(2297513546200979261L, key);
      AccountInfo account;
      try {
        account = (AccountInfo) toAccountInfo.invoke(null, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (high > 0 && account == null) {
        Object[] errorArgs = MemberTable.args(9);
        Method error = MemberTable.method(2143666758673666181L, key);
        try {
          error.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return account;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public AccountInfo fetchAccountInfo(@Nullable long key, @Nullable @NotNull String payload, @NotNull UpdateConfig config, Map parameters) {
    try {
      long timeoutKey = key ^ 0x7efcffa38b64L;
      if (config == null) {
        Object[] errorArgs = MemberTable.args(10);
        Method error = MemberTable.method(7181211951754374802L, key);
        try {
          error.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] asyncArgs = MemberTable.args((Supplier<TicketHolder>) () -> {
        try {
          long lambdaKey = 9903627813853L;
          long environmentKey = lambdaKey ^ 0x416161aa62d1L;
          long requestPacked = lambdaKey ^ 0x3550bfbd0969L;
          int requestHigh = (int) (requestPacked >>> 32);
          int requestMiddle = (int) (requestPacked << 32 >>> 48);
          int requestLow = (int) (requestPacked << 48 >>> 48);
          long firstSettingKey = lambdaKey ^ 0xf9c2fcad56cL;
          long secondSettingKey = lambdaKey ^ 0x463a4133c2f6L;
          long thirdSettingKey = lambdaKey ^ 0x59786e29a92cL;
          long fourthSettingKey = lambdaKey ^ 0x9ac28976372L;
          long mergeKey = lambdaKey ^ 0x4adec8732f0aL;
          long ticketKey = lambdaKey ^ 0x13d67e7fdd72L;
          long mapKey = lambdaKey ^ 0x1a7fab29758dL;
          long errorKey = lambdaKey ^ 0x62ec329f1ef4L;
          long failureKey = lambdaKey ^ 0x1776da4ad9c9L;
          try {
            Object[] environmentArgs = MemberTable.args(environmentKey);
            Method environmentGetter = MemberTable.method(-4483282877585535480L, lambdaKey);
            RequestEnvironment environment;
            try {
              environment = (RequestEnvironment) environmentGetter.invoke(null, environmentArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object client = MemberTable.field(-4541458144451821413L, lambdaKey).get(this);
            Object[] requestArgs = MemberTable.args(requestHigh, requestMiddle, requestLow);
            Method requestFactory = MemberTable.method(-4541408180177879838L, lambdaKey);
            Object request;
            try {
              request = requestFactory.invoke(null, requestArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] firstArgs = MemberTable.args(firstSettingKey);
            Method firstGetter = MemberTable.method(-4541376808262008824L, lambdaKey);
            Object firstSetting;
            try {
              firstSetting = firstGetter.invoke(environment, firstArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = MemberTable.args(secondSettingKey);
            Method secondGetter = MemberTable.method(-4483255577651404969L, lambdaKey);
            Object secondSetting;
            try {
              secondSetting = secondGetter.invoke(environment, secondArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] thirdArgs = MemberTable.args(thirdSettingKey);
            Method thirdGetter = MemberTable.method(-4541843992982841975L, lambdaKey);
            Object thirdSetting;
            try {
              thirdSetting = thirdGetter.invoke(environment, thirdArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthArgs = MemberTable.args(fourthSettingKey);
            Method fourthGetter = MemberTable.method(-4541795311450961595L, lambdaKey);
            Object fourthSetting;
            try {
              fourthSetting = fourthGetter.invoke(environment, fourthArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Consumer consumer = (Consumer<ProfileSource>) this::applyRequest;
            Object[] mergeArgs = MemberTable.args(parameters, mergeKey);
            Method merge = MemberTable.method(-4541676731190410252L, lambdaKey);
            Object merged;
            try {
              merged = merge.invoke(this, mergeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] ticketArgs = MemberTable.args(request, firstSetting, secondSetting, thirdSetting, false, fourthSetting, ticketKey, payload,
                                                   consumer, config, merged);
            Method buildTicket = MemberTable.method(-4541616906633482719L, lambdaKey);
            Object started;
            try {
              started = buildTicket.invoke(client, ticketArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] mapArgs = MemberTable.args((Function<ProfileSource, AssetInfo>) source -> {
              try {
                long sourceKey = 4675937828250L;
                long sourcePacked = sourceKey ^ 0x6888c34d337L;
                int sourceHigh = (int) (sourcePacked >>> 32);
                int sourceMiddle = (int) (sourcePacked << 32 >>> 48);
                int sourceLow = (int) (sourcePacked << 48 >>> 48);
                int[] sourceFlags = ControlState.flags();
                if (sourceFlags == null && source == null) {
                  return null;
                }
                Object[] stateArgs = MemberTable.args(sourceHigh, sourceMiddle, sourceLow);
                Method stateGetter = MemberTable.method(-92845666239751068L, sourceKey);
                try {
                  return (AssetInfo) stateGetter.invoke(source, stateArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }, mapKey);
            Method map = MemberTable.method(-4540993446296976790L, lambdaKey);
            try {
              return (TicketHolder) map.invoke(started, mapArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable failure) {
            Object[] profileArgs = MemberTable.args(errorKey, failure);
            Method profileFactory = MemberTable.method(-4541546820533653056L, lambdaKey);
            AccountProfile profile;
            try {
              profile = (AccountProfile) profileFactory.invoke(null, profileArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return new TicketHolder<>(profile, null, failureKey);
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supply = MemberTable.method(7057315428030568877L, key);
      CompletableFuture future;
      try {
        future = (CompletableFuture) supply.invoke(null, asyncArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] awaitArgs = MemberTable.args(timeoutKey, future, (Supplier<TicketHolder>) () -> {
        try {
          long fallbackKey = 2480916069264L;
          long holderKey = fallbackKey ^ 0x1c36a663e184L;
          Object[] noArgs = MemberTable.noArgs();
          Method emptyProfile = MemberTable.method(-523140384804194252L, fallbackKey);
          AccountProfile profile;
          try {
            profile = (AccountProfile) emptyProfile.invoke(null, noArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new TicketHolder<>(profile, null, holderKey);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method await = MemberTable.method(7059304055815234287L, key);
      AccountInfo account;
      try {
        account = (AccountInfo) await.invoke(null, awaitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && account == null) {
        Object[] errorArgs = MemberTable.args(11);
        Method error = MemberTable.method(7181211951754374802L, key);
        try {
          error.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return account;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void applyRequest(ProfileSource source) {
    try {
      long key = 116019201656783L;
      long statePacked = key ^ 0x6b4cece56962L;
      int stateHigh = (int) (statePacked >>> 32);
      int stateMiddle = (int) (statePacked << 32 >>> 48);
      int stateLow = (int) (statePacked << 48 >>> 48);
      long updateKey = key ^ 0x742ee78dfe7cL;
      if (source != null) {
        Object[] stateArgs = MemberTable.args(stateHigh, stateMiddle, stateLow);
        Method stateGetter = MemberTable.method(4963891064781530673L, key);
        Object state;
        try {
          state = stateGetter.invoke(source, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] updateArgs = MemberTable.args(updateKey, state);
        Method update = MemberTable.method(4963857688032140715L, key);
        try {
          update.invoke(this, updateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void updateAccountState(long key, AssetInfo info) {
    try {
      long setKey = key ^ 0x4bd0f4441dafL;
      long firstKey = key ^ 0xb9085e15d94L;
      long secondKey = key ^ 0x1464de4424a0L;
      long recordKey = key ^ 0x57a2ee3aa898L;
      long checkPacked = key ^ 0x225c670549a3L;
      int checkHigh = (int) (checkPacked >>> 32);
      int checkMiddle = (int) (checkPacked << 32 >>> 48);
      int checkLow = (int) (checkPacked << 48 >>> 48);
      long contextPacked = key ^ 0x7813808af721L;
      int contextHigh = (int) (contextPacked >>> 32);
      int contextMiddle = (int) (contextPacked << 32 >>> 48);
      int contextLow = (int) (contextPacked << 48 >>> 48);
      long notifyKey = key ^ 0x27840eeb0695L;
      int[] flags = ControlState.flags();
      AssetInfo state = info;
      if (flags == null) {
        if (state == null) {
          return;
        }
        Object[] setArgs = MemberTable.args(info, setKey);
        Method set = MemberTable.method(-5002320534013569754L, key);
        try {
          set.invoke(this, setArgs);
          state = info;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] noArgs = MemberTable.noArgs();
      Method firstGetter = MemberTable.method(-5178347623167158169L, key);
      Object first;
      try {
        first = firstGetter.invoke(state, noArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = MemberTable.args(firstKey);
      Method secondGetter = MemberTable.method(-4925488526233560145L, key);
      Object second;
      try {
        second = secondGetter.invoke(info, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = MemberTable.args(secondKey);
      Method thirdGetter = MemberTable.method(-4924724969407983084L, key);
      Object third;
      try {
        third = thirdGetter.invoke(info, thirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] recordArgs = MemberTable.args(recordKey, first, second, third);
      Method record = MemberTable.method(-5002246776920952834L, key);
      try {
        record.invoke(null, recordArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = MemberTable.args(checkHigh, checkMiddle, checkLow);
      Method check = MemberTable.method(-5002178045350304788L, key);
      boolean enabled;
      try {
        enabled = (Boolean) check.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        Object[] contextArgs = MemberTable.args(contextHigh, contextMiddle, contextLow);
        Method contextGetter = MemberTable.method(-5167500618745644868L, key);
        ActionContext2 actionContext;
        try {
          actionContext = (ActionContext2) contextGetter.invoke(null, contextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key < 0L) {
          return;
        }
        if (flags == null && actionContext == null) {
          return;
        }
        Object[] notifyArgs = MemberTable.args(notifyKey);
        Method notify = MemberTable.method(-5187552949268482718L, key);
        try {
          notify.invoke(actionContext, notifyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void clearAccountPrefs(long key) {
    try {
      long loginKey = key ^ 0x675e1225f728L;
      long resetKey = key ^ 0x38ea3825ce27L;
      long firstPacked = key ^ 0x313a071486dfL;
      int firstHigh = (int) (firstPacked >>> 32);
      int firstMiddle = (int) (firstPacked << 32 >>> 48);
      int firstLow = (int) (firstPacked << 48 >>> 48);
      long secondPacked = key ^ 0x6f152fbf25f8L;
      int secondHigh = (int) (secondPacked >>> 32);
      int secondMiddle = (int) (secondPacked << 32 >>> 48);
      int secondLow = (int) (secondPacked << 48 >>> 48);
      long thirdKey = key ^ 0x51ea5066447cL;
      long removeKey = key ^ 0x2a5501808b23L;
      Object holder = MemberTable.field(7572938392606641423L, key).get(this);
      Object[] loginArgs = MemberTable.args(loginKey);
      Method loginGetter = MemberTable.method(7507412073535570332L, key);
      String login;
      try {
        login = (String) loginGetter.invoke(holder, loginArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetArgs = MemberTable.args(MemberTable.field(7571628729275223209L, key).get(null), resetKey);
      Method reset = MemberTable.method(7574030655199856302L, key);
      try {
        reset.invoke(this, resetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = MemberTable.args(firstHigh, firstMiddle, firstLow);
      Method firstName = MemberTable.method(7571180162078546684L, key);
      String firstPref;
      try {
        firstPref = (String) firstName.invoke(null, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(firstPref);
      Object[] secondArgs = MemberTable.args(secondHigh, secondMiddle, secondLow);
      Method secondName = MemberTable.method(7571342287461688832L, key);
      String secondPref;
      try {
        secondPref = (String) secondName.invoke(null, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(secondPref);
      Object[] thirdArgs = MemberTable.args(thirdKey);
      Method thirdName = MemberTable.method(7571285568290702649L, key);
      String thirdPref;
      try {
        thirdPref = (String) thirdName.invoke(null, thirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.remove(thirdPref);
      Object store = MemberTable.field(7574799968636217725L, key).get(this);
      Object[] removeArgs = MemberTable.args(removeKey, login);
      Method remove = MemberTable.method(7570916186039434781L, key);
      try {
        remove.invoke(store, removeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private static String readPreference(long key) {
    try {
      long namePacked = key ^ 0x243fee54422fL;
      int nameHigh = (int) (namePacked >>> 32);
      int nameMiddle = (int) (namePacked << 32 >>> 48);
      int nameLow = (int) (namePacked << 48 >>> 48);
      long decodeKey = key ^ 0x75ae8792897eL;
      Object[] nameArgs = MemberTable.args(nameHigh, nameMiddle, nameLow);
      Method nameGetter = MemberTable.method(1064402679019028951L, key);
      String name;
      try {
        name = (String) nameGetter.invoke(null, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = MemberTable.args(Prefs.get(name, null), decodeKey);
      Method decode = MemberTable.method(1063041916031341782L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private static String readSecondaryPreference(long key) {
    try {
      long namePacked = key ^ 0x2f07d859533aL;
      int nameHigh = (int) (namePacked >>> 32);
      int nameMiddle = (int) (namePacked << 32 >>> 48);
      int nameLow = (int) (namePacked << 48 >>> 48);
      long decodeKey = key ^ 0x20b999343b4cL;
      Object[] nameArgs = MemberTable.args(nameHigh, nameMiddle, nameLow);
      Method nameGetter = MemberTable.method(-4830354676830384359L, key);
      String name;
      try {
        name = (String) nameGetter.invoke(null, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = MemberTable.args(Prefs.get(name, null), decodeKey);
      Method decode = MemberTable.method(-4831522465278548252L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private static String readAccountPreference(long key) {
    try {
      long nameKey = key ^ 0x37d7a18d5d32L;
      long decodeKey = key ^ 0x58b9b792f7e7L;
      Object[] nameArgs = MemberTable.args(nameKey);
      Method nameGetter = MemberTable.method(8096621253351791735L, key);
      String name;
      try {
        name = (String) nameGetter.invoke(null, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] decodeArgs = MemberTable.args(Prefs.get(name, null), decodeKey);
      Method decode = MemberTable.method(8095646849348037199L, key);
      try {
        return (String) decode.invoke(null, decodeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void storePreferences(long key, String value, String secondValue, String thirdValue) {
    try {
      long firstPacked = key ^ 0x15a2254ffdcfL;
      int firstHigh = (int) (firstPacked >>> 32);
      int firstMiddle = (int) (firstPacked << 32 >>> 48);
      int firstLow = (int) (firstPacked << 48 >>> 48);
      long encodePacked = key ^ 0x3530b96f2dfaL;
      int encodeHigh = (int) (encodePacked >>> 32);
      int encodeMiddle = (int) (encodePacked << 32 >>> 48);
      int encodeLow = (int) (encodePacked << 48 >>> 48);
      long secondPacked = key ^ 0x4b8d0de45ee8L;
      int secondHigh = (int) (secondPacked >>> 32);
      int secondMiddle = (int) (secondPacked << 32 >>> 48);
      int secondLow = (int) (secondPacked << 48 >>> 48);
      long thirdKey = key ^ 0x7572723d3f6cL;
      int[] flags = ControlState.flags();
      Object[] firstNameArgs = MemberTable.args(firstHigh, firstMiddle, firstLow);
      Method firstNameGetter = MemberTable.method(1297626745917563372L, key);
      String firstName;
      try {
        firstName = (String) firstNameGetter.invoke(null, firstNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstEncodeArgs = MemberTable.args(encodeHigh, value, encodeMiddle, encodeLow);
      Method firstEncode = MemberTable.method(1299197919839764609L, key);
      String firstEncoded;
      try {
        firstEncoded = (String) firstEncode.invoke(null, firstEncodeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Prefs.put(firstName, firstEncoded);
      String target = secondValue;
      if (key > 0L && flags == null) {
        if (secondValue != null) {
          Object[] secondNameArgs = MemberTable.args(secondHigh, secondMiddle, secondLow);
          Method secondNameGetter = MemberTable.method(1297858209319968016L, key);
          String secondName;
          try {
            secondName = (String) secondNameGetter.invoke(null, secondNameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondEncodeArgs = MemberTable.args(encodeHigh, secondValue, encodeMiddle, encodeLow);
          Method secondEncode = MemberTable.method(1299197919839764609L, key);
          String secondEncoded;
          try {
            secondEncoded = (String) secondEncode.invoke(null, secondEncodeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Prefs.put(secondName, secondEncoded);
        }
        target = thirdValue;
      }
      if (flags == null) {
        if (target != null) {
          Object[] thirdNameArgs = MemberTable.args(thirdKey);
          Method thirdNameGetter = MemberTable.method(1297802519801052713L, key);
          String thirdName;
          try {
            thirdName = (String) thirdNameGetter.invoke(null, thirdNameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdEncodeArgs = MemberTable.args(encodeHigh, thirdValue, encodeMiddle, encodeLow);
          Method thirdEncode = MemberTable.method(1299197919839764609L, key);
          String thirdEncoded;
          try {
            thirdEncoded = (String) thirdEncode.invoke(null, thirdEncodeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Prefs.put(thirdName, thirdEncoded);
          return;
        }
        Object[] thirdNameArgs = MemberTable.args(thirdKey);
        Method thirdNameGetter = MemberTable.method(1297802519801052713L, key);
        try {
          target = (String) thirdNameGetter.invoke(null, thirdNameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Prefs.remove(target);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String lookupKey(int high, int middle, int low) {
    return decryptString(-4849590 - 1510, -4849590 - 21180,
                         (int) ((long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48));
  }

  private static String lookupValue(int high, int middle, int low) {
    return decryptString(-685889310 - -12384, 685889310 + 380,
                         (int) ((long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48));
  }

  private static String lookupText(long key) {
    return decryptString(-1463396550 - -(char) -7801, -1463265480 + -(char) -5450, (int) key);
  }

  private static String encodePayload(int high, String text, int middle, int low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long xorKey = key ^ 0x69c47aa80dc4L;
      int[] flags = ControlState.flags();
      if (flags != null) {
        return text;
      }
      if (text == null) {
        return null;
      }
      Object[] noArgs = MemberTable.noArgs();
      Method encoderGetter = MemberTable.method(4609744869269248955L, key);
      Object encoder;
      try {
        encoder = encoderGetter.invoke(null, noArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] xorArgs = MemberTable.args(text.getBytes((Charset) MemberTable.field(4607980350988160210L, key).get(null)), xorKey);
      Method xor = MemberTable.method(4607948764335700827L, key);
      byte[] mixed;
      try {
        mixed = (byte[]) xor.invoke(null, xorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] encodeArgs = MemberTable.args(mixed);
      Method encode = MemberTable.method(4609808960541242442L, key);
      byte[] encoded;
      try {
        encoded = (byte[]) encode.invoke(encoder, encodeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new String(encoded, (Charset) MemberTable.field(4607980350988160210L, key).get(null));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static String decodePayload(String cipherText, long key) {
    try {
      long xorKey = key ^ 0x46e8a7e5b587L;
      if (cipherText != null) {
        Object[] noArgs = MemberTable.noArgs();
        Method decoderGetter = MemberTable.method(-8791285709381612003L, key);
        Object decoder;
        try {
          decoder = decoderGetter.invoke(null, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] decodeArgs = MemberTable.args(cipherText.getBytes((Charset) MemberTable.field(-8668872260629777263L, key).get(null)));
        Method decode = MemberTable.method(-8791160522777695000L, key);
        byte[] decoded;
        try {
          decoded = (byte[]) decode.invoke(decoder, decodeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] xorArgs = MemberTable.args(decoded, xorKey);
        Method xor = MemberTable.method(-8668980886422666472L, key);
        byte[] plain;
        try {
          plain = (byte[]) xor.invoke(null, xorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new String(plain, (Charset) MemberTable.field(-8668872260629777263L, key).get(null));
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static byte[] xorBytes(byte[] data, long key) {
    try {
      byte[] keyBytes = (byte[]) MemberTable.field(3618668564743017418L, key).get(null);
      for (int i = 0; i < data.length; i++) {
        if (key < 0L) {
          return data;
        }
        data[i] ^= keyBytes[i % keyBytes.length];
      }
      return data;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private Map mergeProperties(Map map, long key) {
    try {
      int[] flags = ControlState.flags();
      Map result = map;
      if (key >= 0L && flags == null) {
        Object[] noArgs = MemberTable.noArgs();
        Method emptyCheck = MemberTable.method(-1354337157528386580L, key);
        boolean empty;
        try {
          empty = (Boolean) emptyCheck.invoke(result, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!empty) {
          HashMap merged = new HashMap<>(map);
          Object[] putArgs = MemberTable.args(MemberTable.field(-1156930834905290360L, key).get(this));
          Method putAll = MemberTable.method(-1156940531321596569L, key);
          try {
            putAll.invoke(merged, putArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] wrapArgs = MemberTable.args(merged);
          Method wrap = MemberTable.method(-1257035672414839401L, key);
          Map wrapped;
          try {
            wrapped = (Map) wrap.invoke(null, wrapArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key >= 0L && wrapped == null) {
            Object[] errorArgs = MemberTable.args(13);
            Method error = MemberTable.method(-1155829615606209841L, key);
            try {
              error.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return wrapped;
        }
        result = (Map) MemberTable.field(-1156930834905290360L, key).get(this);
      }
      if (key >= 0L && result == null) {
        Object[] errorArgs = MemberTable.args(12);
        Method error = MemberTable.method(-1155829615606209841L, key);
        try {
          error.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwError(int errorCode) {
    long key = 10966408584316L;
    String format;
    switch (errorCode) {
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
        format = decryptString(1357098780 - 25635, -1357098780 - -25013, (int) key);
        break;
      default:
        format = decryptString(1357098780 - 25636, 1357098780 - (char) -20893, (int) key);
    }

    int size;
    switch (errorCode) {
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
    }

    Object[] args = new Object[size];
    switch (errorCode) {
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
        args[0] = decryptString(1357098780 - 25637, -1357098780 - -(char) -31039, (int) key);
        break;
      case 4:
        args[0] = decryptString(1357098780 - 25640, 1357098780 - (char) -26434, (int) key);
        break;
      case 8:
      case 10:
        args[0] = decryptString(1357098780 - 25639, -1357098780 - -16720, (int) key);
        break;
      default:
        args[0] = decryptString(1357098780 - 25638, -1357098780 - -19157, (int) key);
    }

    switch (errorCode) {
      case 1:
        args[1] = decryptString(1357098780 - 25641, 1357098780 - (char) -29085, (int) key);
        break;
      case 2:
        args[1] = decryptString(1357098780 - 25644, -1357098780 - -15177, (int) key);
        break;
      case 3:
        args[1] = decryptString(1357098780 - 25643, 1357098780 - 22871, (int) key);
        break;
      case 5:
        args[1] = decryptString(1357098780 - 25646, -1357098780 - -(char) -29264, (int) key);
        break;
      case 6:
      case 7:
        args[1] = decryptString(1357098780 - 25645, -1357098780 - -(char) -23264, (int) key);
        break;
      case 9:
        args[1] = decryptString(1357098780 - 25648, 1357098780 - (char) -24028, (int) key);
        break;
      case 11:
        args[1] = decryptString(1357098780 - 25647, -1357098780 - -(char) -30112, (int) key);
        break;
      case 12:
      case 13:
        args[1] = decryptString(1357098780 - 25650, -1357098780 - -16779, (int) key);
        break;
      default:
        args[1] = decryptString(1357098780 - 25642, -1357098780 - -25176, (int) key);
    }

    switch (errorCode) {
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
        args[2] = decryptString(1357098780 - 25652, -1357098780 - -23852, (int) key);
        break;
      case 8:
        args[2] = decryptString(1357098780 - 25651, 1357098780 - 19297, (int) key);
        break;
      case 10:
        args[2] = decryptString(1357098780 - 25654, -1357098780 - -(char) -22599, (int) key);
        break;
      default:
        args[2] = decryptString(1357098780 - 25649, 1357098780 - 28108, (int) key);
    }

    String message = String.format(format, args);
    RuntimeException error;
    switch (errorCode) {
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
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
    }

    throw error;
  }

  private static String decryptString(int selector, int salt, int key) {
    int index = (selector ^ key ^ 0x1682) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 118; break;
        case 1: shift = 143; break;
        case 2: shift = 84; break;
        case 3: shift = 31; break;
        case 4: shift = 24; break;
        case 5: shift = 154; break;
        case 6: shift = 41; break;
        case 7: shift = 50; break;
        case 8: shift = 253; break;
        case 9: shift = 192; break;
        case 10: shift = 40; break;
        case 11: shift = 18; break;
        case 12: shift = 177; break;
        case 13: shift = 88; break;
        case 14: shift = 200; break;
        case 15: shift = 43; break;
        case 16: shift = 226; break;
        case 17: shift = 107; break;
        case 18: shift = 52; break;
        case 19: shift = 166; break;
        case 20: shift = 251; break;
        case 21: shift = 229; break;
        case 22: shift = 213; break;
        case 23: shift = 80; break;
        case 24: shift = 53; break;
        case 25: shift = 237; break;
        case 26: shift = 27; break;
        case 27: shift = 137; break;
        case 28: shift = 142; break;
        case 29: shift = 26; break;
        case 30: shift = 205; break;
        case 31: shift = 247; break;
        case 32: shift = 181; break;
        case 33: shift = 112; break;
        case 34: shift = 12; break;
        case 35: shift = 75; break;
        case 36: shift = 172; break;
        case 37: shift = 187; break;
        case 38: shift = 221; break;
        case 39: shift = 131; break;
        case 40: shift = 7; break;
        case 41: shift = 109; break;
        case 42: shift = 29; break;
        case 43: shift = 145; break;
        case 44: shift = 89; break;
        case 45: shift = 78; break;
        case 46: shift = 193; break;
        case 47: shift = 14; break;
        case 48: shift = 188; break;
        case 49: shift = 150; break;
        case 50: shift = 230; break;
        case 51: shift = 147; break;
        case 52: shift = 169; break;
        case 53: shift = 47; break;
        case 54: shift = 132; break;
        case 55: shift = 135; break;
        case 56: shift = 124; break;
        case 57: shift = 199; break;
        case 58: shift = 23; break;
        case 59: shift = 57; break;
        case 60: shift = 210; break;
        case 61: shift = 243; break;
        case 62: shift = 203; break;
        case 63: shift = 245; break;
        case 64: shift = 163; break;
        case 65: shift = 186; break;
        case 66: shift = 240; break;
        case 67: shift = 238; break;
        case 68: shift = 225; break;
        case 69: shift = 83; break;
        case 70: shift = 8; break;
        case 71: shift = 33; break;
        case 72: shift = 239; break;
        case 73: shift = 113; break;
        case 74: shift = 45; break;
        case 75: shift = 62; break;
        case 76: shift = 110; break;
        case 77: shift = 220; break;
        case 78: shift = 100; break;
        case 79: shift = 17; break;
        case 80: shift = 182; break;
        case 81: shift = 152; break;
        case 82: shift = 77; break;
        case 83: shift = 30; break;
        case 84: shift = 22; break;
        case 85: shift = 125; break;
        case 86: shift = 73; break;
        case 87: shift = 76; break;
        case 88: shift = 204; break;
        case 89: shift = 234; break;
        case 90: shift = 141; break;
        case 91: shift = 16; break;
        case 92: shift = 246; break;
        case 93: shift = 2; break;
        case 94: shift = 9; break;
        case 95: shift = 85; break;
        case 96: shift = 162; break;
        case 97: shift = 71; break;
        case 98: shift = 93; break;
        case 99: shift = 58; break;
        case 100: shift = 67; break;
        case 101: shift = 252; break;
        case 102: shift = 148; break;
        case 103: shift = 94; break;
        case 104: shift = 81; break;
        case 105: shift = 255; break;
        case 106: shift = 63; break;
        case 107: shift = 117; break;
        case 108: shift = 155; break;
        case 109: shift = 108; break;
        case 110: shift = 244; break;
        case 111: shift = 103; break;
        case 112: shift = 209; break;
        case 113: shift = 254; break;
        case 114: shift = 87; break;
        case 115: shift = 74; break;
        case 116: shift = 20; break;
        case 117: shift = 219; break;
        case 118: shift = 4; break;
        case 119: shift = 102; break;
        case 120: shift = 128; break;
        case 121: shift = 95; break;
        case 122: shift = 168; break;
        case 123: shift = 249; break;
        case 124: shift = 236; break;
        case 125: shift = 44; break;
        case 126: shift = 115; break;
        case 127: shift = 216; break;
        case 128: shift = 42; break;
        case 129: shift = 99; break;
        case 130: shift = 106; break;
        case 131: shift = 36; break;
        case 132: shift = 122; break;
        case 133: shift = 178; break;
        case 134: shift = 72; break;
        case 135: shift = 32; break;
        case 136: shift = 206; break;
        case 137: shift = 61; break;
        case 138: shift = 136; break;
        case 139: shift = 190; break;
        case 140: shift = 105; break;
        case 141: shift = 175; break;
        case 142: shift = 151; break;
        case 143: shift = 153; break;
        case 144: shift = 120; break;
        case 145: shift = 86; break;
        case 146: shift = 13; break;
        case 147: shift = 194; break;
        case 148: shift = 69; break;
        case 149: shift = 3; break;
        case 150: shift = 208; break;
        case 151: shift = 82; break;
        case 152: shift = 79; break;
        case 153: shift = 146; break;
        case 154: shift = 54; break;
        case 155: shift = 242; break;
        case 156: shift = 218; break;
        case 157: shift = 212; break;
        case 158: shift = 232; break;
        case 159: shift = 139; break;
        case 160: shift = 222; break;
        case 161: shift = 157; break;
        case 162: shift = 127; break;
        case 163: shift = 211; break;
        case 164: shift = 35; break;
        case 165: shift = 25; break;
        case 166: shift = 183; break;
        case 167: shift = 98; break;
        case 168: shift = 217; break;
        case 169: shift = 37; break;
        case 170: shift = 119; break;
        case 171: shift = 5; break;
        case 172: shift = 158; break;
        case 173: shift = 227; break;
        case 174: shift = 235; break;
        case 175: shift = 126; break;
        case 176: shift = 0; break;
        case 177: shift = 156; break;
        case 178: shift = 97; break;
        case 179: shift = 171; break;
        case 180: shift = 185; break;
        case 181: shift = 250; break;
        case 182: shift = 15; break;
        case 183: shift = 149; break;
        case 184: shift = 174; break;
        case 185: shift = 189; break;
        case 186: shift = 196; break;
        case 187: shift = 130; break;
        case 188: shift = 34; break;
        case 189: shift = 111; break;
        case 190: shift = 28; break;
        case 191: shift = 215; break;
        case 192: shift = 223; break;
        case 193: shift = 197; break;
        case 194: shift = 233; break;
        case 195: shift = 173; break;
        case 196: shift = 64; break;
        case 197: shift = 165; break;
        case 198: shift = 195; break;
        case 199: shift = 121; break;
        case 200: shift = 1; break;
        case 201: shift = 96; break;
        case 202: shift = 46; break;
        case 203: shift = 49; break;
        case 204: shift = 202; break;
        case 205: shift = 114; break;
        case 206: shift = 207; break;
        case 207: shift = 198; break;
        case 208: shift = 170; break;
        case 209: shift = 59; break;
        case 210: shift = 180; break;
        case 211: shift = 133; break;
        case 212: shift = 92; break;
        case 213: shift = 191; break;
        case 214: shift = 60; break;
        case 215: shift = 90; break;
        case 216: shift = 10; break;
        case 217: shift = 6; break;
        case 218: shift = 101; break;
        case 219: shift = 161; break;
        case 220: shift = 21; break;
        case 221: shift = 51; break;
        case 222: shift = 104; break;
        case 223: shift = 39; break;
        case 224: shift = 159; break;
        case 225: shift = 176; break;
        case 226: shift = 48; break;
        case 227: shift = 68; break;
        case 228: shift = 248; break;
        case 229: shift = 38; break;
        case 230: shift = 134; break;
        case 231: shift = 55; break;
        case 232: shift = 116; break;
        case 233: shift = 70; break;
        case 234: shift = 179; break;
        case 235: shift = 91; break;
        case 236: shift = 144; break;
        case 237: shift = 228; break;
        case 238: shift = 123; break;
        case 239: shift = 66; break;
        case 240: shift = 241; break;
        case 241: shift = 138; break;
        case 242: shift = 164; break;
        case 243: shift = 160; break;
        case 244: shift = 231; break;
        case 245: shift = 184; break;
        case 246: shift = 224; break;
        case 247: shift = 214; break;
        case 248: shift = 167; break;
        case 249: shift = 129; break;
        case 250: shift = 11; break;
        case 251: shift = 140; break;
        case 252: shift = 56; break;
        case 253: shift = 19; break;
        case 254: shift = 201; break;
        default: shift = 65; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded characters
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
