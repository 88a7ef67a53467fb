package com.intellij.ide.remote;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.ReflectionTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BridgeService extends com.intellij.ide.remote.ClientContext {
  public static final Key<String> SERVICE_KEY;
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  private com.intellij.ide.remote.RemoteItem repository;
  private com.intellij.ide.remote.BuildInfoSource connector;
  private com.intellij.ide.consent.ErrorReportDialogs channel;
  private final ConcurrentMap<String, FeatureFlags> sessions = new ConcurrentHashMap<>();

  // Builds the encoded string pool read by decode(...)
  static {
    long key = 64177483382141L;
    String[] pool = new String[16];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int position = -1;
    int salt = 4;
    boolean lastSection = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 59;
            break;
          case 1:
            mask = 65;
            break;
          case 2:
            mask = 1;
            break;
          case 3:
            mask = 113;
            break;
          case 4:
            mask = 9;
            break;
          case 5:
            mask = 2;
            break;
          default:
            mask = 10;
            break;
        }
        chars[i] = (char) (chars[i] ^ (salt ^ mask));
        i++;
      }
      while (i < chars.length);
      pool[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastSection) {
        break;
      }
      // second section of the pool, masked with another salt
      data = "";
      dataLength = "".length();
      chunkLength = '\u001c';
      position = -1;
      salt = 117;
      lastSection = true;
    }
    ENCODED_STRINGS = pool;
    DECODED_STRINGS = new String[16];
    SERVICE_KEY = Key.create(decode(2082046950 - 20955, -2082046950 - -2466, (int) key));
  }

  public BridgeService() {
    long key = 116200991023409L;
    long lookupKey = key ^ 0x6febf1cb9a8L;
    long connectorKey = key ^ 0x20d09f123489L;
    long repositoryKey = key ^ 0x6901b59caa9fL;
    long nameKey = key ^ 0x334c3061118fL;
    int nameKeyHigh = (int) (nameKey >>> 32);
    int nameKeyMiddle = (int) (nameKey << 32 >>> 48);
    int nameKeyLow = (int) (nameKey << 48 >>> 48);
    long descriptorKey = key ^ 0x7411197f101cL;
    long channelKey = key ^ 0x7f3d14a69d4aL;
    int channelKeyHigh = (int) (channelKey >>> 32);
    int channelKeyMiddle = (int) (channelKey << 32 >>> 48);
    int channelKeyLow = (int) (channelKey << 48 >>> 48);
    boolean active = FeatureFlags.isActive();
    try {
      BridgeRegistration registration = new BridgeRegistration();
      ReflectionTable.field(-2263239636611392931L, key).set(null, registration);
      Object[] lookupArgs = ReflectionTable.args(lookupKey,
        ApplicationNamesInfo.getInstance().getLowercaseProductName());
      Method lookupMethod = ReflectionTable.method(-2239264216867877533L, key);
      com.intellij.ide.remote.Channel platform;
      try {
        platform = (com.intellij.ide.remote.Channel) lookupMethod.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!active) {
        return;
      }
      if (platform == null) {
        platform = (com.intellij.ide.remote.Channel) ReflectionTable.field(-2238434109627620163L, key).get(null);
      }
      this.connector = new ChannelImpl(connectorKey, platform);
      this.repository = new com.intellij.ide.remote.RemoteItem(repositoryKey, platform);

      Object[] nameArgs = ReflectionTable.args(nameKeyHigh, (short) nameKeyMiddle, nameKeyLow);
      Method nameMethod = ReflectionTable.method(-2254800275828345112L, key);
      String serviceName;
      try {
        serviceName = (String) nameMethod.invoke(platform, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.channel = new com.intellij.ide.consent.ErrorReportDialogs(channelKeyHigh, (short) channelKeyMiddle,
        channelKeyLow, new com.intellij.ide.remote.model.ServiceDescriptor(serviceName, descriptorKey));
      ReflectionTable.field(-2258287483851984566L, key).setBoolean(this, true);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Returns the registered context, registering a new service when none exists yet
  public static synchronized BridgeService getInstance(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x11796689e0aaL;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMiddle = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long lookupKey = key ^ 0x7a7265eeb784L;
      long registerKey = key ^ 0x7d219eded478L;
      boolean active = FeatureFlags.isActive();
      com.intellij.ide.remote.ClientContext ref;
      Object[] checkArgs = ReflectionTable.args(checkKeyHigh, (short) checkKeyMiddle, checkKeyLow);
      Method checkMethod = ReflectionTable.method(5255118816549464938L, key);
      boolean registered;
      try {
        registered = (Boolean) checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (registered) {
        Object[] lookupArgs = ReflectionTable.args(lookupKey);
        Method lookupMethod = ReflectionTable.method(5207951290426346710L, key);
        try {
          ref = (com.intellij.ide.remote.ClientContext) lookupMethod.invoke(null, lookupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] registerArgs = ReflectionTable.args(registerKey, new BridgeService());
        Method registerMethod = ReflectionTable.method(5254924536764318277L, key);
        try {
          ref = (com.intellij.ide.remote.ClientContext) registerMethod.invoke(null, registerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (active && !(ref instanceof BridgeService)) {
        return null;
      }
      return (BridgeService) ref;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public FeatureFlags initialize(int keyHigh, short keyMiddle, int keyLow, String name, Function factory) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object target = ReflectionTable.field(-2084213605284614566L, key).get(this);
      Object[] callArgs = ReflectionTable.args(name, factory);
      Method callMethod = ReflectionTable.method(-2085082561468423732L, key);
      Object result;
      try {
        result = callMethod.invoke(target, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (FeatureFlags) result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public FeatureFlags get(long key, String name) {
    try {
      Object target = ReflectionTable.field(773577744366274549L, key).get(this);
      Object[] callArgs = ReflectionTable.args(name);
      Method callMethod = ReflectionTable.method(774509850787530973L, key);
      Object result;
      try {
        result = callMethod.invoke(target, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (FeatureFlags) result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public FeatureFlags set(long key, String name) {
    try {
      long releaseKey = key ^ 0x632dd1f5809dL;
      boolean strict = FeatureFlags.isStrict();
      Object target = ReflectionTable.field(2171341044837159787L, key).get(this);
      Object[] callArgs = ReflectionTable.args(name);
      Method callMethod = ReflectionTable.method(2171205697229645607L, key);
      Object result;
      try {
        result = callMethod.invoke(target, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      FeatureFlags session = (FeatureFlags) result;
      if (strict) {
        return session;
      }
      if (session == null) {
        return session;
      }
      Object[] releaseArgs = ReflectionTable.args(releaseKey);
      Method releaseMethod = ReflectionTable.method(2170260744920555285L, key);
      try {
        releaseMethod.invoke(session, releaseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return session;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Iterable getItems(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] listArgs = ReflectionTable.noArgs();
      Method listMethod = ReflectionTable.method(-8042405926666386992L, key);
      List snapshots;
      try {
        snapshots = (List) listMethod.invoke(null, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return snapshots;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isEnabled(long key) {
    try {
      boolean strict = FeatureFlags.isStrict();
      Object target = ReflectionTable.field(2369804796097965482L, key).get(this);
      Object[] callArgs = ReflectionTable.noArgs();
      Method callMethod = ReflectionTable.method(2368648218028361445L, key);
      boolean enabled;
      try {
        enabled = (Boolean) callMethod.invoke(target, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!strict) {
        enabled = !enabled;
      }
      return enabled;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void onChange(@Nullable final String nature, @Nullable final String note, long key,
                       final com.intellij.ide.remote.ChangeCallback delivery) {
  }

  @Override
  public void register(@NotNull com.intellij.ide.remote.ClientSession requester, long key) {
  }

  @Override
  public com.intellij.ide.remote.Handle createHandle(long key) {
    try {
      Object[] wrapArgs = ReflectionTable.args(ReflectionTable.field(-4775571209224146020L, key).get(this));
      Method wrapMethod = ReflectionTable.method(-4775606282584135800L, key);
      try {
        return (com.intellij.ide.remote.Handle) wrapMethod.invoke(this, wrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private com.intellij.ide.remote.Handle wrap(com.intellij.ide.consent.ErrorReportDialogs object) {
    return new RemoteServiceProxy(this, object);
  }

  @Override
  @NotNull
  public com.intellij.ide.remote.RemoteItem getRepository(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long sessionKey = key ^ 0L;
      int sessionKeyHigh = (int) (sessionKey >>> 32);
      int sessionKeyMiddle = (int) (sessionKey << 32 >>> 48);
      int sessionKeyLow = (int) (sessionKey << 48 >>> 48);
      boolean active = FeatureFlags.isActive();
      Object sessionMap = ReflectionTable.field(5522677749683962349L, key).get(this);
      Object[] valuesArgs = ReflectionTable.noArgs();
      Method valuesMethod = ReflectionTable.method(5522815838374474913L, key);
      Object values;
      try {
        values = valuesMethod.invoke(sessionMap, valuesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionTable.noArgs();
      Method iteratorMethod = ReflectionTable.method(5487501301603881108L, key);
      Iterator mappings;
      try {
        mappings = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current;
      // The first session supplies the repository; without one the service's own repository is returned
      fromSession:
      {
        ownRepository:
        {
          current = mappings;
          if (keyHigh >= 0) {
            if (!active) {
              break fromSession;
            }
            Object[] hasNextArgs = ReflectionTable.noArgs();
            Method hasNextMethod = ReflectionTable.method(5489276313590680145L, key);
            try {
              current = hasNextMethod.invoke(current, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (!(Boolean) current) {
            break ownRepository;
          }
          Object[] nextArgs = ReflectionTable.noArgs();
          Method nextMethod = ReflectionTable.method(5489351828675737565L, key);
          try {
            current = nextMethod.invoke(mappings, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break fromSession;
        }
        return (com.intellij.ide.remote.RemoteItem) ReflectionTable.field(5522850544763445853L, key).get(this);
      }
      FeatureFlags binding = (FeatureFlags) current;
      Object[] repositoryArgs = ReflectionTable.args(sessionKeyHigh, (short) sessionKeyMiddle, sessionKeyLow);
      Method repositoryMethod = ReflectionTable.method(5546303454255605758L, key);
      try {
        return (com.intellij.ide.remote.RemoteItem) repositoryMethod.invoke(binding, repositoryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String describe(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long firstKey = key ^ 0x3286ec973b74L;
      long secondKey = key ^ 0x2eae5466b024L;
      long textKey = key ^ 0x1e20549bda63L;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMiddle = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      Object[] firstArgs = ReflectionTable.args(firstKey);
      Method firstMethod = ReflectionTable.method(3099127446320201245L, key);
      Object first;
      try {
        first = firstMethod.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionTable.args(secondKey);
      Method secondMethod = ReflectionTable.method(3145778913939468304L, key);
      Object second;
      try {
        second = secondMethod.invoke(first, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = ReflectionTable.args(textKeyHigh, (short) textKeyMiddle, textKeyLow);
      Method textMethod = ReflectionTable.method(3123662455515299076L, key);
      String text;
      try {
        text = (String) textMethod.invoke(second, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return text + decode(1110425040 + (char) -22566, -1110425040 - 21937, (int) key);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.remote.BuildInfoSource getListener(long key) {
    try {
      long sessionKey = key ^ 0L;
      boolean strict = FeatureFlags.isStrict();
      Object sessionMap = ReflectionTable.field(1185918694384442684L, key).get(this);
      Object[] valuesArgs = ReflectionTable.noArgs();
      Method valuesMethod = ReflectionTable.method(1186064485847951472L, key);
      Object values;
      try {
        values = valuesMethod.invoke(sessionMap, valuesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionTable.noArgs();
      Method iteratorMethod = ReflectionTable.method(1222377378501463109L, key);
      Iterator mappings;
      try {
        mappings = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current;
      // The first session supplies the listener; without one the service's own connector is returned
      fromSession:
      {
        ownConnector:
        {
          current = mappings;
          if (key >= 0L) {
            if (strict) {
              break fromSession;
            }
            Object[] hasNextArgs = ReflectionTable.noArgs();
            Method hasNextMethod = ReflectionTable.method(1224019613689550464L, key);
            try {
              current = hasNextMethod.invoke(current, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (!(Boolean) current) {
            break ownConnector;
          }
          Object[] nextArgs = ReflectionTable.noArgs();
          Method nextMethod = ReflectionTable.method(1224799346927725324L, key);
          try {
            current = nextMethod.invoke(mappings, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break fromSession;
        }
        return (com.intellij.ide.remote.BuildInfoSource) ReflectionTable.field(1185621140583656729L, key).get(this);
      }
      FeatureFlags binding = (FeatureFlags) current;
      Object[] handleArgs = ReflectionTable.args(sessionKey);
      Method handleMethod = ReflectionTable.method(1215306465521800960L, key);
      try {
        return (com.intellij.ide.remote.BuildInfoSource) handleMethod.invoke(binding, handleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Deferred loadAllAsync(long key) {
    try {
      long asyncKey = key ^ 0x703a45e021b8L;
      Object[] asyncArgs = ReflectionTable.args(GlobalScope.INSTANCE, asyncKey, (Supplier<List>) () -> {
        try {
          long innerKey = 129213926431847L;
          long loadKey = innerKey ^ 0x2fd1fb60713aL;
          long awaitKey = innerKey ^ 0x1b3b52ba4ff0L;
          boolean active = FeatureFlags.isActive();
          SmartList collection = new SmartList();
          Object sessionMap = ReflectionTable.field(6754054762893660402L, innerKey).get(this);
          Object[] valuesArgs = ReflectionTable.noArgs();
          Method valuesMethod = ReflectionTable.method(6754199448653669822L, innerKey);
          Object values;
          try {
            values = valuesMethod.invoke(sessionMap, valuesArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionTable.noArgs();
          Method iteratorMethod = ReflectionTable.method(6717332692985561483L, innerKey);
          Iterator mappings;
          try {
            mappings = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionTable.noArgs();
            Method hasNextMethod = ReflectionTable.method(6715593391437765454L, innerKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(mappings, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = ReflectionTable.noArgs();
            Method nextMethod = ReflectionTable.method(6715253269650319042L, innerKey);
            Object next;
            try {
              next = nextMethod.invoke(mappings, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            FeatureFlags binding = (FeatureFlags) next;
            Object[] loadArgs = ReflectionTable.args(loadKey);
            Method loadMethod = ReflectionTable.method(6759818642736282918L, innerKey);
            Deferred pending;
            try {
              pending = (Deferred) loadMethod.invoke(binding, loadArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // waits until the session's load has completed
            Object[] awaitArgs = ReflectionTable.args(awaitKey, pending);
            Method awaitMethod = ReflectionTable.method(6747429136498460098L, innerKey);
            try {
              awaitMethod.invoke(null, awaitArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!active) {
              return collection;
            }
            Object[] addArgs = ReflectionTable.args(pending.getCompleted());
            Method addMethod = ReflectionTable.method(6757902815324947985L, innerKey);
            try {
              addMethod.invoke(collection, addArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!active) {
              break;
            }
          }
          return collection;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method asyncMethod = ReflectionTable.method(3207610998337455965L, key);
      Deferred deferred;
      try {
        deferred = (Deferred) asyncMethod.invoke(null, asyncArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return deferred;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void await(Future future, @NotNull long key, @NotNull com.intellij.ide.consent.ApplicationListener listener) {
    if (key <= 0L) {
      return;
    }
    SwingUtilities.invokeLater(new FutureCompletionTask(future, listener));
  }

  @NotNull
  static Iterator filterEnabledPlugins(@NotNull Collection collection, long key) {
    try {
      boolean strict = FeatureFlags.isStrict();
      Object source = collection;
      if (!strict) {
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] joinArgs = ReflectionTable.noArgs();
        Method joinMethod = ReflectionTable.method(8840762991663998216L, key);
        try {
          source = joinMethod.invoke(enabledPluginRawList, joinArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List enabledRawPlugins = (List) source;

      // plugin ids of the entries already in the collection
      Object[] streamArgs = ReflectionTable.noArgs();
      Method streamMethod = ReflectionTable.method(8842520294371429298L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(collection, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionTable.args((Function<com.intellij.ide.remote.model.PluginEntry, PluginId>) pluginEntry -> {
        try {
          long entryKey = 89957375447900L;
          Object[] idArgs = ReflectionTable.args(entryKey ^ 0x123c2716513cL);
          Method idMethod = ReflectionTable.method(-7881300073889831641L, entryKey);
          try {
            return (PluginId) idMethod.invoke(pluginEntry, idArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = ReflectionTable.method(8838194697726811978L, key);
      Object pluginIds;
      try {
        pluginIds = mapMethod.invoke(stream, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectorArgs = ReflectionTable.noArgs();
      Method collectorMethod = ReflectionTable.method(8844479973891143134L, key);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = ReflectionTable.args(collector);
      Method collectMethod = ReflectionTable.method(8838369321361644269L, key);
      Object collected;
      try {
        collected = collectMethod.invoke(pluginIds, collectArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Set presentPluginIds = (Set) collected;
      ArrayList plugins = new ArrayList<>(collection);
      Object[] iteratorArgs = ReflectionTable.noArgs();
      Method iteratorMethod = ReflectionTable.method(8806494936689562471L, key);
      Iterator allRawPlugins;
      try {
        allRawPlugins = (Iterator) iteratorMethod.invoke(enabledRawPlugins, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionTable.noArgs();
        Method hasNextMethod = ReflectionTable.method(8806088023673601097L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(allRawPlugins, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Iterator result = null;
        boolean exhausted;
        if (hasNext) {
          result = allRawPlugins;
          exhausted = false;
        }
        else {
          exhausted = true;
        }
        while (true) {
          if (exhausted) {
            Object[] resultArgs = ReflectionTable.noArgs();
            Method resultMethod = ReflectionTable.method(8806494936689562471L, key);
            try {
              result = (Iterator) resultMethod.invoke(plugins, resultArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (key <= 0L) {
              exhausted = false;
              continue;
            }
          }
          else if (key > 0L && !strict) {
            Object[] nextArgs = ReflectionTable.noArgs();
            Method nextMethod = ReflectionTable.method(8806307177421636037L, key);
            Object next;
            try {
              next = nextMethod.invoke(result, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            Object[] containsArgs = ReflectionTable.args(descriptor.getPluginId());
            Method containsMethod = ReflectionTable.method(8837031678493203036L, key);
            boolean present;
            try {
              present = (Boolean) containsMethod.invoke(presentPluginIds, containsArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!present) {
              String productCode = descriptor.getProductCode();
              // only paid plugins (with a product code) are added
              if (productCode != null) {
                Object[] convertArgs = ReflectionTable.args(descriptor);
                Method convertMethod = ReflectionTable.method(8839147933433405320L, key);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] addArgs = ReflectionTable.args(converted);
                Method addMethod = ReflectionTable.method(8849558095701434646L, key);
                try {
                  addMethod.invoke(plugins, addArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            if (strict) {
              exhausted = true;
              continue;
            }
            break;
          }
          return result;
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Lazily decodes and caches one entry of the string pool
  private static String decode(int id, int seed, int key) {
    int index = (id ^ key ^ 0x4f77) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int k;
      switch (chars[0] & 255) {
        case 0:
          k = 160;
          break;
        case 1:
          k = 250;
          break;
        case 2:
          k = 199;
          break;
        case 3:
          k = 104;
          break;
        case 4:
          k = 219;
          break;
        case 5:
          k = 116;
          break;
        case 6:
          k = 224;
          break;
        case 7:
          k = 204;
          break;
        case 8:
          k = 49;
          break;
        case 9:
          k = 147;
          break;
        case 10:
          k = 156;
          break;
        case 11:
          k = 28;
          break;
        case 12:
          k = 32;
          break;
        case 13:
          k = 203;
          break;
        case 14:
          k = 34;
          break;
        case 15:
          k = 188;
          break;
        case 16:
          k = 98;
          break;
        case 17:
          k = 127;
          break;
        case 18:
          k = 232;
          break;
        case 19:
          k = 27;
          break;
        case 20:
          k = 64;
          break;
        case 21:
          k = 143;
          break;
        case 22:
          k = 181;
          break;
        case 23:
          k = 88;
          break;
        case 24:
          k = 25;
          break;
        case 25:
          k = 77;
          break;
        case 26:
          k = 136;
          break;
        case 27:
          k = 114;
          break;
        case 28:
          k = 187;
          break;
        case 29:
          k = 123;
          break;
        case 30:
          k = 53;
          break;
        case 31:
          k = 237;
          break;
        case 32:
          k = 101;
          break;
        case 33:
          k = 80;
          break;
        case 34:
          k = 198;
          break;
        case 35:
          k = 251;
          break;
        case 36:
          k = 152;
          break;
        case 37:
          k = 112;
          break;
        case 38:
          k = 30;
          break;
        case 39:
          k = 56;
          break;
        case 40:
          k = 102;
          break;
        case 41:
          k = 73;
          break;
        case 42:
          k = 249;
          break;
        case 43:
          k = 177;
          break;
        case 44:
          k = 169;
          break;
        case 45:
          k = 211;
          break;
        case 46:
          k = 141;
          break;
        case 47:
          k = 74;
          break;
        case 48:
          k = 145;
          break;
        case 49:
          k = 235;
          break;
        case 50:
          k = 165;
          break;
        case 51:
          k = 14;
          break;
        case 52:
          k = 140;
          break;
        case 53:
          k = 193;
          break;
        case 54:
          k = 166;
          break;
        case 55:
          k = 86;
          break;
        case 56:
          k = 92;
          break;
        case 57:
          k = 106;
          break;
        case 58:
          k = 42;
          break;
        case 59:
          k = 255;
          break;
        case 60:
          k = 138;
          break;
        case 61:
          k = 206;
          break;
        case 62:
          k = 220;
          break;
        case 63:
          k = 154;
          break;
        case 64:
          k = 228;
          break;
        case 65:
          k = 71;
          break;
        case 66:
          k = 0;
          break;
        case 67:
          k = 22;
          break;
        case 68:
          k = 21;
          break;
        case 69:
          k = 200;
          break;
        case 70:
          k = 23;
          break;
        case 71:
          k = 99;
          break;
        case 72:
          k = 89;
          break;
        case 73:
          k = 162;
          break;
        case 74:
          k = 167;
          break;
        case 75:
          k = 236;
          break;
        case 76:
          k = 179;
          break;
        case 77:
          k = 75;
          break;
        case 78:
          k = 175;
          break;
        case 79:
          k = 118;
          break;
        case 80:
          k = 109;
          break;
        case 81:
          k = 55;
          break;
        case 82:
          k = 222;
          break;
        case 83:
          k = 129;
          break;
        case 84:
          k = 131;
          break;
        case 85:
          k = 11;
          break;
        case 86:
          k = 146;
          break;
        case 87:
          k = 223;
          break;
        case 88:
          k = 231;
          break;
        case 89:
          k = 243;
          break;
        case 90:
          k = 137;
          break;
        case 91:
          k = 41;
          break;
        case 92:
          k = 82;
          break;
        case 93:
          k = 130;
          break;
        case 94:
          k = 38;
          break;
        case 95:
          k = 126;
          break;
        case 96:
          k = 226;
          break;
        case 97:
          k = 103;
          break;
        case 98:
          k = 246;
          break;
        case 99:
          k = 149;
          break;
        case 100:
          k = 61;
          break;
        case 101:
          k = 94;
          break;
        case 102:
          k = 240;
          break;
        case 103:
          k = 135;
          break;
        case 104:
          k = 174;
          break;
        case 105:
          k = 9;
          break;
        case 106:
          k = 218;
          break;
        case 107:
          k = 221;
          break;
        case 108:
          k = 242;
          break;
        case 109:
          k = 150;
          break;
        case 110:
          k = 190;
          break;
        case 111:
          k = 19;
          break;
        case 112:
          k = 79;
          break;
        case 113:
          k = 60;
          break;
        case 114:
          k = 52;
          break;
        case 115:
          k = 2;
          break;
        case 116:
          k = 66;
          break;
        case 117:
          k = 139;
          break;
        case 118:
          k = 161;
          break;
        case 119:
          k = 180;
          break;
        case 120:
          k = 105;
          break;
        case 121:
          k = 172;
          break;
        case 122:
          k = 59;
          break;
        case 123:
          k = 189;
          break;
        case 124:
          k = 78;
          break;
        case 125:
          k = 217;
          break;
        case 126:
          k = 173;
          break;
        case 127:
          k = 254;
          break;
        case 128:
          k = 208;
          break;
        case 129:
          k = 253;
          break;
        case 130:
          k = 148;
          break;
        case 131:
          k = 155;
          break;
        case 132:
          k = 117;
          break;
        case 133:
          k = 37;
          break;
        case 134:
          k = 85;
          break;
        case 135:
          k = 227;
          break;
        case 136:
          k = 48;
          break;
        case 137:
          k = 90;
          break;
        case 138:
          k = 214;
          break;
        case 139:
          k = 43;
          break;
        case 140:
          k = 35;
          break;
        case 141:
          k = 65;
          break;
        case 142:
          k = 1;
          break;
        case 143:
          k = 128;
          break;
        case 144:
          k = 213;
          break;
        case 145:
          k = 163;
          break;
        case 146:
          k = 197;
          break;
        case 147:
          k = 239;
          break;
        case 148:
          k = 212;
          break;
        case 149:
          k = 176;
          break;
        case 150:
          k = 119;
          break;
        case 151:
          k = 248;
          break;
        case 152:
          k = 216;
          break;
        case 153:
          k = 95;
          break;
        case 154:
          k = 205;
          break;
        case 155:
          k = 115;
          break;
        case 156:
          k = 151;
          break;
        case 157:
          k = 4;
          break;
        case 158:
          k = 29;
          break;
        case 159:
          k = 84;
          break;
        case 160:
          k = 178;
          break;
        case 161:
          k = 26;
          break;
        case 162:
          k = 113;
          break;
        case 163:
          k = 110;
          break;
        case 164:
          k = 142;
          break;
        case 165:
          k = 70;
          break;
        case 166:
          k = 210;
          break;
        case 167:
          k = 58;
          break;
        case 168:
          k = 170;
          break;
        case 169:
          k = 33;
          break;
        case 170:
          k = 121;
          break;
        case 171:
          k = 93;
          break;
        case 172:
          k = 6;
          break;
        case 173:
          k = 247;
          break;
        case 174:
          k = 122;
          break;
        case 175:
          k = 158;
          break;
        case 176:
          k = 96;
          break;
        case 177:
          k = 10;
          break;
        case 178:
          k = 164;
          break;
        case 179:
          k = 83;
          break;
        case 180:
          k = 13;
          break;
        case 181:
          k = 46;
          break;
        case 182:
          k = 16;
          break;
        case 183:
          k = 81;
          break;
        case 184:
          k = 185;
          break;
        case 185:
          k = 215;
          break;
        case 186:
          k = 8;
          break;
        case 187:
          k = 108;
          break;
        case 188:
          k = 54;
          break;
        case 189:
          k = 7;
          break;
        case 190:
          k = 238;
          break;
        case 191:
          k = 252;
          break;
        case 192:
          k = 31;
          break;
        case 193:
          k = 18;
          break;
        case 194:
          k = 124;
          break;
        case 195:
          k = 168;
          break;
        case 196:
          k = 100;
          break;
        case 197:
          k = 202;
          break;
        case 198:
          k = 207;
          break;
        case 199:
          k = 229;
          break;
        case 200:
          k = 191;
          break;
        case 201:
          k = 72;
          break;
        case 202:
          k = 47;
          break;
        case 203:
          k = 159;
          break;
        case 204:
          k = 153;
          break;
        case 205:
          k = 133;
          break;
        case 206:
          k = 184;
          break;
        case 207:
          k = 234;
          break;
        case 208:
          k = 194;
          break;
        case 209:
          k = 171;
          break;
        case 210:
          k = 63;
          break;
        case 211:
          k = 76;
          break;
        case 212:
          k = 20;
          break;
        case 213:
          k = 97;
          break;
        case 214:
          k = 241;
          break;
        case 215:
          k = 132;
          break;
        case 216:
          k = 183;
          break;
        case 217:
          k = 144;
          break;
        case 218:
          k = 67;
          break;
        case 219:
          k = 209;
          break;
        case 220:
          k = 186;
          break;
        case 221:
          k = 15;
          break;
        case 222:
          k = 44;
          break;
        case 223:
          k = 12;
          break;
        case 224:
          k = 3;
          break;
        case 225:
          k = 50;
          break;
        case 226:
          k = 230;
          break;
        case 227:
          k = 195;
          break;
        case 228:
          k = 182;
          break;
        case 229:
          k = 233;
          break;
        case 230:
          k = 5;
          break;
        case 231:
          k = 196;
          break;
        case 232:
          k = 134;
          break;
        case 233:
          k = 68;
          break;
        case 234:
          k = 120;
          break;
        case 235:
          k = 40;
          break;
        case 236:
          k = 39;
          break;
        case 237:
          k = 125;
          break;
        case 238:
          k = 62;
          break;
        case 239:
          k = 91;
          break;
        case 240:
          k = 17;
          break;
        case 241:
          k = 245;
          break;
        case 242:
          k = 107;
          break;
        case 243:
          k = 24;
          break;
        case 244:
          k = 87;
          break;
        case 245:
          k = 51;
          break;
        case 246:
          k = 69;
          break;
        case 247:
          k = 244;
          break;
        case 248:
          k = 45;
          break;
        case 249:
          k = 225;
          break;
        case 250:
          k = 57;
          break;
        case 251:
          k = 157;
          break;
        case 252:
          k = 111;
          break;
        case 253:
          k = 192;
          break;
        case 254:
          k = 201;
          break;
        default:
          k = 36;
      }
      int mixed = seed ^ key;
      int k1 = (mixed & 0xff) - k;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((mixed & 0xffff) >>> 8) - k;
      if (k2 < 0) {
        k2 += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ k1);
          k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ k2);
          k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
