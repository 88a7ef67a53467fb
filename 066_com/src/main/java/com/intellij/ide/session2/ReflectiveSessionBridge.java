package com.intellij.ide.session2;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.services.ApplicationServices;
import com.intellij.ide.services.ClientEvent;
import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.ClientSession;
import com.intellij.ide.services.EntityService;
import com.intellij.ide.services.ScopeProvider;
import com.intellij.ide.services.ServiceProvider;
import com.intellij.ide.services.license.ClientEntry;
import com.intellij.ide.license.ClientRef;
import com.intellij.ide.proxy.AppCallback;
import com.intellij.ide.proxy.DialogActions;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import com.jetbrains.codeWithMe.model.CallHelper;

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

/**
 * Session whose members are resolved and invoked reflectively through encoded ids.
 */
public class ReflectiveSessionBridge extends ClientSession {
  private DialogActions remoteEndpoint;
  private ServiceProvider clientConfig;
  private ApplicationServices applicationServices;
  private final ConcurrentMap<String, CodecState> pendingLookups;

  public static final Key<String> sessionKey;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table and creates the session key.
  static {
    long keySeed = 104637190269360L;
    String[] decoded = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0005';
    int position = -1;
    int mask = 109;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
        case 0:
          salt = 109;
          break;
        case 1:
          salt = 105;
          break;
        case 2:
          salt = 17;
          break;
        case 3:
          salt = 93;
          break;
        case 4:
          salt = 69;
          break;
        case 5:
          salt = 17;
          break;
        default:
          salt = 18;
          break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001c';
      position = -1;
      mask = 106;
      lastBlock = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[16];
    sessionKey = Key.create(decodeString(-1097973390 - 14193, 1097973390 - 14209, (int) keySeed));
  }

  public ReflectiveSessionBridge() {
    long seed = 71000692959931L;
    long productKey = seed ^ 0x39f5952d239eL;
    long bindingKey = seed ^ 0x572cf81b781aL;
    long servicesKey = seed ^ 0x653482faa22L;
    long nameKey = seed ^ 0x17e1b414563fL;
    int nameHigh = (int) (nameKey >>> 32);
    int nameMid = (int) (nameKey << 32 >>> 48);
    int nameLow = (int) (nameKey << 48 >>> 48);
    long refKey = seed ^ 0x58bf575c5075L;
    long endpointKey = seed ^ 0xeb67efa8fd0L;
    try {
      pendingLookups = new ConcurrentHashMap<>();
      int flag = CodecState.branchFlag();
      SessionStub stub = new SessionStub();
      CallHelper.field(3106711527229324772L, seed).set(null, stub);
      Object[] clientArgs = CallHelper.args(productKey,
          ApplicationNamesInfo.getInstance().getLowercaseProductName());
      Method clientMethod = CallHelper.method(3127378488433760700L, seed);
      ClientId2 clientId2;
      try {
        clientId2 = (ClientId2) clientMethod.invoke(null, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == 0) {
        return;
      }
      if (clientId2 == null) {
        clientId2 = (ClientId2) CallHelper.field(3127002369038611355L, seed).get(null);
      }

      this.clientConfig = new ServiceBinding(clientId2, bindingKey);
      this.applicationServices = new ApplicationServices(servicesKey, clientId2);
      Object[] nameArgs = CallHelper.args(nameHigh, (short) nameMid, nameLow);
      Method nameMethod = CallHelper.method(3116327219691487140L, seed);
      String endpointName;
      try {
        endpointName = (String) nameMethod.invoke(clientId2, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.remoteEndpoint = new DialogActions(new ClientRef(endpointName, refKey), endpointKey);
      CallHelper.field(3108267147311098905L, seed).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static synchronized ReflectiveSessionBridge getInstance(int seed, short extra, int expected) {
    try {
      long key = (long) seed << 32 | (long) extra << 48 >>> 32 | (long) expected << 48 >>> 48;
      long checkKey = key ^ 0x435e184c3f0dL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long factoryKey = key ^ 0x82be44090cfL;
      int factoryHigh = (int) (factoryKey >>> 32);
      int factoryMid = (int) (factoryKey << 32 >>> 48);
      int factoryLow = (int) (factoryKey << 48 >>> 48);
      long registerKey = key ^ 0x1159fd595d1cL;
      int registerHigh = (int) (registerKey >>> 32);
      int registerMid = (int) (registerKey << 32 >>> 48);
      int registerLow = (int) (registerKey << 48 >>> 48);
      int flag = CodecState.pathFlag();

      Object[] checkArgs = CallHelper.args(checkHigh, (short) checkMid, checkLow);
      Method checkMethod = CallHelper.method(1884339730778563279L, key);
      boolean sessionExists;
      try {
        sessionExists = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ClientSession result;
      if (sessionExists) {
        Object[] factoryArgs = CallHelper.args(factoryHigh, (short) factoryMid, factoryLow);
        Method factoryMethod = CallHelper.method(1913238606021514491L, key);
        try {
          result = (ClientSession) factoryMethod.invoke(null, factoryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] registerArgs = CallHelper.args(registerHigh, new ReflectiveSessionBridge(), (short) registerMid,
            registerLow);
        Method registerMethod = CallHelper.method(1884304840719338071L, key);
        try {
          result = (ClientSession) registerMethod.invoke(null, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (flag == 0 && !(result instanceof ReflectiveSessionBridge)) {
        return null;
      }
      return (ReflectiveSessionBridge) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CodecState getOrCreate(String key, long seed, Function function) {
    try {
      Object lookups = CallHelper.field(-5138538808524617509L, seed).get(this);
      Object[] callArgs = CallHelper.args(key, function);
      Method callMethod = CallHelper.method(-5137734899952631100L, seed);
      Object result;
      try {
        result = callMethod.invoke(lookups, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (CodecState) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CodecState lookup(long seed, String name) {
    try {
      Object lookups = CallHelper.field(-224592567229576055L, seed).get(this);
      Object[] callArgs = CallHelper.args(name);
      Method callMethod = CallHelper.method(-224644562422022459L, seed);
      Object result;
      try {
        result = callMethod.invoke(lookups, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (CodecState) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CodecState find(long seed, String name) {
    try {
      long stateKey = seed ^ 0x2ec87e137bb2L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      int flag = CodecState.pathFlag();
      Object lookups = CallHelper.field(-1287376782302732727L, seed).get(this);
      Object[] callArgs = CallHelper.args(name);
      Method callMethod = CallHelper.method(-1287486651883169851L, seed);
      Object found;
      try {
        found = callMethod.invoke(lookups, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CodecState result = (CodecState) found;
      if (flag != 0) {
        return result;
      }
      if (result == null) {
        return result;
      }

      Object[] updateArgs = CallHelper.args(stateHigh, (short) stateMid, stateLow);
      Method updateMethod = CallHelper.method(-1288573788155685678L, seed);
      try {
        updateMethod.invoke(result, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Iterable listEntries(long seed) {
    try {
      Object[] callArgs = CallHelper.noArgs();
      Method callMethod = CallHelper.method(4333561203589861357L, seed);
      List result;
      try {
        result = (List) callMethod.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isActive(long seed) {
    try {
      int flag = CodecState.branchFlag();
      Object hosted = CallHelper.field(8125925580231147694L, seed).get(this);
      Object[] callArgs = CallHelper.noArgs();
      Method callMethod = CallHelper.method(8140538691024173193L, seed);
      boolean active;
      try {
        active = (Boolean) callMethod.invoke(hosted, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag != 0) {
        active = !active;
      }
      return active;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void notifyChange(@Nullable String name, @Nullable String value, ClientEvent event, long seed) {
  }

  @Override
  public void setScope(@NotNull int seed, @NotNull ScopeProvider provider, short extra, int expected) {
  }

  @Override
  public EntityService getEntity(long seed) {
    try {
      Object[] callArgs = CallHelper.args(CallHelper.field(3982006779294843872L, seed).get(this));
      Method callMethod = CallHelper.method(3981941092973627656L, seed);
      try {
        return (EntityService) callMethod.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private EntityService wrapListener(DialogActions endpoint) {
    return new ProxyClientServiceImpl(this, endpoint);
  }

  @Override
  @NotNull
  public ApplicationServices getAppServices(int seed, short extra, int expected) {
    try {
      long key = (long) seed << 32 | (long) extra << 48 >>> 32 | (long) expected << 48 >>> 48;
      long stateKey = key ^ 0L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      int flag = CodecState.branchFlag();
      Object lookups = CallHelper.field(-2252517838520151850L, key).get(this);
      Object[] valuesArgs = CallHelper.noArgs();
      Method valuesMethod = CallHelper.method(-2252421647250941356L, key);
      Object values;
      try {
        values = valuesMethod.invoke(lookups, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = CallHelper.noArgs();
      Method iteratorMethod = CallHelper.method(-2288183244265942263L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Uses the first pending state if there is one, otherwise the stored services.
      Object next;
      lookup: {
        Object hasNext = iterator;
        if (extra <= 0) {
          if (flag == 0) {
            next = hasNext;
            break lookup;
          }
          Object[] hasNextArgs = CallHelper.noArgs();
          Method hasNextMethod = CallHelper.method(-2290974633135228122L, key);
          try {
            hasNext = hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean more = (Boolean) hasNext;
        if (!more) {
          return (ApplicationServices) CallHelper.field(-2252904962893982232L, key).get(this);
        }
        Object[] nextArgs = CallHelper.noArgs();
        Method nextMethod = CallHelper.method(-2290318331929471588L, key);
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      CodecState state = (CodecState) next;
      Object[] servicesArgs = CallHelper.args(stateHigh, (short) stateMid, stateLow);
      Method servicesMethod = CallHelper.method(-2242425205474729463L, key);
      try {
        return (ApplicationServices) servicesMethod.invoke(state, servicesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getDate(long seed) {
    try {
      long providerKey = seed ^ 0x1a01f9911723L;
      long valueKey = seed ^ 0x3fd049c55d1cL;
      long textKey = seed ^ 0x22984dbd73d2L;
      int textHigh = (int) (textKey >>> 32);
      int textMid = (int) (textKey << 32 >>> 48);
      int textLow = (int) (textKey << 48 >>> 48);
      Object[] providerArgs = CallHelper.args(providerKey);
      Method providerMethod = CallHelper.method(1047504256032615196L, seed);
      Object provider;
      try {
        provider = providerMethod.invoke(this, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = CallHelper.args(valueKey);
      Method valueMethod = CallHelper.method(1018700085912338238L, seed);
      Object value;
      try {
        value = valueMethod.invoke(provider, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = CallHelper.args(textHigh, (short) textMid, textLow);
      Method textMethod = CallHelper.method(1068019834966399561L, seed);
      String formatted;
      try {
        formatted = (String) textMethod.invoke(value, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return formatted + decodeString(-625203900 - -18338, 625203900 + 9210, (int) seed);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public ServiceProvider getProvider(long seed) {
    try {
      long providerKey = seed ^ 0L;
      int flag = CodecState.pathFlag();
      Object lookups = CallHelper.field(1849044800518711746L, seed).get(this);
      Object[] valuesArgs = CallHelper.noArgs();
      Method valuesMethod = CallHelper.method(1849177299161768768L, seed);
      Object values;
      try {
        values = valuesMethod.invoke(lookups, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = CallHelper.noArgs();
      Method iteratorMethod = CallHelper.method(1813525616942836253L, seed);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Uses the first pending state if there is one, otherwise the stored provider.
      Object next;
      lookup: {
        Object hasNext = iterator;
        if (seed > 0L) {
          if (flag != 0) {
            next = hasNext;
            break lookup;
          }
          Object[] hasNextArgs = CallHelper.noArgs();
          Method hasNextMethod = CallHelper.method(1810588008059945522L, seed);
          try {
            hasNext = hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean more = (Boolean) hasNext;
        if (!more) {
          return (ServiceProvider) CallHelper.field(1848782323212537896L, seed).get(this);
        }
        Object[] nextArgs = CallHelper.noArgs();
        Method nextMethod = CallHelper.method(1811420230848785544L, seed);
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      CodecState state = (CodecState) next;
      Object[] providerArgs = CallHelper.args(providerKey);
      Method providerMethod = CallHelper.method(1801874220838084456L, seed);
      try {
        return (ServiceProvider) providerMethod.invoke(state, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Deferred loadAsync(long seed) {
    try {
      long asyncKey = seed ^ 0x27d77117c337L;
      Object[] asyncArgs = CallHelper.args(GlobalScope.INSTANCE, asyncKey, (Supplier<List>) () -> {
        try {
          long innerSeed = 139246998902653L;
          long loadKey = innerSeed ^ 0x3d9e083b4c3bL;
          long awaitKey = innerSeed ^ 0x4a3f01c1f1L;
          int awaitHigh = (int) (awaitKey >>> 32);
          int awaitMid = (int) (awaitKey << 32 >>> 48);
          int awaitLow = (int) (awaitKey << 48 >>> 48);
          int flag = CodecState.pathFlag();
          SmartList results = new SmartList();
          Object lookups = CallHelper.field(-2981047340942907702L, innerSeed).get(this);
          Object[] valuesArgs = CallHelper.noArgs();
          Method valuesMethod = CallHelper.method(-2980950041561519032L, innerSeed);
          Object values;
          try {
            values = valuesMethod.invoke(lookups, valuesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = CallHelper.noArgs();
          Method iteratorMethod = CallHelper.method(-3016568702075656939L, innerSeed);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Waits for every pending state and collects the completed values.
          while (true) {
            Object[] hasNextArgs = CallHelper.noArgs();
            Method hasNextMethod = CallHelper.method(-3014999986175472326L, innerSeed);
            boolean more;
            try {
              more = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!more) {
              break;
            }
            Object[] nextArgs = CallHelper.noArgs();
            Method nextMethod = CallHelper.method(-3014205206902054016L, innerSeed);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            CodecState state = (CodecState) next;
            Object[] loadArgs = CallHelper.args(loadKey);
            Method loadMethod = CallHelper.method(-2966264123101523498L, innerSeed);
            Deferred pending;
            try {
              pending = (Deferred) loadMethod.invoke(state, loadArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] awaitArgs = CallHelper.args(awaitHigh, (short) awaitMid, pending, awaitLow);
            Method awaitMethod = CallHelper.method(-2974170859104972011L, innerSeed);
            try {
              awaitMethod.invoke(null, awaitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag != 0) {
              return results;
            }
            Object[] addArgs = CallHelper.args(pending.getCompleted());
            Method addMethod = CallHelper.method(-2967052269354648615L, innerSeed);
            try {
              addMethod.invoke(results, addArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return results;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method asyncMethod = CallHelper.method(-7306885166552001123L, seed);
      try {
        return (Deferred) asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void runOnEdt(long seed, @NotNull Future future, @NotNull AppCallback callback) {
    if (seed < 0L) {
      return;
    }

    SwingUtilities.invokeLater(new EdtRunnable(future, callback));
  }

  @NotNull
  static Iterator filterEnabledPlugins(@NotNull Collection collection, long seed) {
    try {
      int flag = CodecState.branchFlag();
      Object plugins = collection;
      if (flag != 0) {
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        Object[] getArgs = CallHelper.noArgs();
        Method getMethod = CallHelper.method(-1062929860165478131L, seed);
        try {
          plugins = getMethod.invoke(enabledPluginRawList, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List pluginList = (List) plugins;

      Object[] streamArgs = CallHelper.noArgs();
      Method streamMethod = CallHelper.method(-1064545031618314372L, seed);
      Object stream;
      try {
        stream = streamMethod.invoke(collection, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = CallHelper.args((Function<ClientEntry, PluginId>) entry -> {
        try {
          long entrySeed = 94467118647535L;
          Object[] idArgs = CallHelper.args(entrySeed ^ 0x32b51815875eL);
          Method idMethod = CallHelper.method(-3950523809567539676L, entrySeed);
          try {
            return (PluginId) idMethod.invoke(entry, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = CallHelper.method(-1069443054360683100L, seed);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectorArgs = CallHelper.noArgs();
      Method collectorMethod = CallHelper.method(-1066532699745326879L, seed);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = CallHelper.args(collector);
      Method collectMethod = CallHelper.method(-1069845311031168124L, seed);
      Object collected;
      try {
        collected = collectMethod.invoke(mapped, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set knownIds = (Set) collected;
      ArrayList entries = new ArrayList<>(collection);

      Object[] iteratorArgs = CallHelper.noArgs();
      Method iteratorMethod = CallHelper.method(-1028528583918633913L, seed);
      Iterator pluginIterator;
      try {
        pluginIterator = (Iterator) iteratorMethod.invoke(pluginList, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Adds an entry for every enabled plugin with a product code that is not listed yet.
      while (true) {
        Object[] hasNextArgs = CallHelper.noArgs();
        Method hasNextMethod = CallHelper.method(-1028336273461335384L, seed);
        boolean more;
        try {
          more = (Boolean) hasNextMethod.invoke(pluginIterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!more) {
          Object[] entriesArgs = CallHelper.noArgs();
          Method entriesMethod = CallHelper.method(-1028528583918633913L, seed);
          try {
            return (Iterator) entriesMethod.invoke(entries, entriesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!(seed > 0L && flag != 0)) {
          return pluginIterator;
        }

        Object[] nextArgs = CallHelper.noArgs();
        Method nextMethod = CallHelper.method(-1028675923899300846L, seed);
        Object next;
        try {
          next = nextMethod.invoke(pluginIterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
        Object[] containsArgs = CallHelper.args(descriptor.getPluginId());
        Method containsMethod = CallHelper.method(-1068405453010812459L, seed);
        boolean known;
        try {
          known = (Boolean) containsMethod.invoke(knownIds, containsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!known) {
          String productCode = descriptor.getProductCode();
          if (productCode != null) {
            Object[] entryArgs = CallHelper.args(descriptor);
            Method entryMethod = CallHelper.method(-1070227053836950799L, seed);
            Object entry;
            try {
              entry = entryMethod.invoke(null, entryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addArgs = CallHelper.args(entry);
            Method addMethod = CallHelper.method(-1062597409095459765L, seed);
            try {
              addMethod.invoke(entries, addArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decodeString(int index, int keyBits, int seed) {
    int slot = index ^ seed ^ 25520;
    if (decodedStrings[slot &= 65535] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch(chars[0] & 255) {
      case 0:
        shift = 42;
        break;
      case 1:
        shift = 44;
        break;
      case 2:
        shift = 244;
        break;
      case 3:
        shift = 223;
        break;
      case 4:
        shift = 175;
        break;
      case 5:
        shift = 97;
        break;
      case 6:
        shift = 80;
        break;
      case 7:
        shift = 174;
        break;
      case 8:
        shift = 225;
        break;
      case 9:
        shift = 4;
        break;
      case 10:
        shift = 131;
        break;
      case 11:
        shift = 152;
        break;
      case 12:
        shift = 114;
        break;
      case 13:
        shift = 115;
        break;
      case 14:
        shift = 61;
        break;
      case 15:
        shift = 92;
        break;
      case 16:
        shift = 150;
        break;
      case 17:
        shift = 177;
        break;
      case 18:
        shift = 88;
        break;
      case 19:
        shift = 220;
        break;
      case 20:
        shift = 98;
        break;
      case 21:
        shift = 142;
        break;
      case 22:
        shift = 247;
        break;
      case 23:
        shift = 148;
        break;
      case 24:
        shift = 111;
        break;
      case 25:
        shift = 28;
        break;
      case 26:
        shift = 76;
        break;
      case 27:
        shift = 112;
        break;
      case 28:
        shift = 240;
        break;
      case 29:
        shift = 14;
        break;
      case 30:
        shift = 121;
        break;
      case 31:
        shift = 0;
        break;
      case 32:
        shift = 149;
        break;
      case 33:
        shift = 178;
        break;
      case 34:
        shift = 58;
        break;
      case 35:
        shift = 127;
        break;
      case 36:
        shift = 95;
        break;
      case 37:
        shift = 29;
        break;
      case 38:
        shift = 252;
        break;
      case 39:
        shift = 78;
        break;
      case 40:
        shift = 36;
        break;
      case 41:
        shift = 246;
        break;
      case 42:
        shift = 245;
        break;
      case 43:
        shift = 63;
        break;
      case 44:
        shift = 146;
        break;
      case 45:
        shift = 85;
        break;
      case 46:
        shift = 94;
        break;
      case 47:
        shift = 25;
        break;
      case 48:
        shift = 69;
        break;
      case 49:
        shift = 46;
        break;
      case 50:
        shift = 196;
        break;
      case 51:
        shift = 10;
        break;
      case 52:
        shift = 206;
        break;
      case 53:
        shift = 243;
        break;
      case 54:
        shift = 207;
        break;
      case 55:
        shift = 104;
        break;
      case 56:
        shift = 203;
        break;
      case 57:
        shift = 213;
        break;
      case 58:
        shift = 198;
        break;
      case 59:
        shift = 195;
        break;
      case 60:
        shift = 119;
        break;
      case 61:
        shift = 190;
        break;
      case 62:
        shift = 90;
        break;
      case 63:
        shift = 86;
        break;
      case 64:
        shift = 239;
        break;
      case 65:
        shift = 99;
        break;
      case 66:
        shift = 32;
        break;
      case 67:
        shift = 118;
        break;
      case 68:
        shift = 126;
        break;
      case 69:
        shift = 16;
        break;
      case 70:
        shift = 2;
        break;
      case 71:
        shift = 171;
        break;
      case 72:
        shift = 156;
        break;
      case 73:
        shift = 133;
        break;
      case 74:
        shift = 226;
        break;
      case 75:
        shift = 34;
        break;
      case 76:
        shift = 141;
        break;
      case 77:
        shift = 202;
        break;
      case 78:
        shift = 170;
        break;
      case 79:
        shift = 38;
        break;
      case 80:
        shift = 209;
        break;
      case 81:
        shift = 143;
        break;
      case 82:
        shift = 77;
        break;
      case 83:
        shift = 249;
        break;
      case 84:
        shift = 248;
        break;
      case 85:
        shift = 235;
        break;
      case 86:
        shift = 13;
        break;
      case 87:
        shift = 229;
        break;
      case 88:
        shift = 183;
        break;
      case 89:
        shift = 51;
        break;
      case 90:
        shift = 107;
        break;
      case 91:
        shift = 147;
        break;
      case 92:
        shift = 221;
        break;
      case 93:
        shift = 60;
        break;
      case 94:
        shift = 100;
        break;
      case 95:
        shift = 205;
        break;
      case 96:
        shift = 232;
        break;
      case 97:
        shift = 160;
        break;
      case 98:
        shift = 251;
        break;
      case 99:
        shift = 217;
        break;
      case 100:
        shift = 129;
        break;
      case 101:
        shift = 125;
        break;
      case 102:
        shift = 22;
        break;
      case 103:
        shift = 101;
        break;
      case 104:
        shift = 208;
        break;
      case 105:
        shift = 193;
        break;
      case 106:
        shift = 39;
        break;
      case 107:
        shift = 200;
        break;
      case 108:
        shift = 57;
        break;
      case 109:
        shift = 236;
        break;
      case 110:
        shift = 27;
        break;
      case 111:
        shift = 116;
        break;
      case 112:
        shift = 37;
        break;
      case 113:
        shift = 201;
        break;
      case 114:
        shift = 33;
        break;
      case 115:
        shift = 9;
        break;
      case 116:
        shift = 67;
        break;
      case 117:
        shift = 227;
        break;
      case 118:
        shift = 55;
        break;
      case 119:
        shift = 230;
        break;
      case 120:
        shift = 45;
        break;
      case 121:
        shift = 238;
        break;
      case 122:
        shift = 6;
        break;
      case 123:
        shift = 182;
        break;
      case 124:
        shift = 75;
        break;
      case 125:
        shift = 215;
        break;
      case 126:
        shift = 162;
        break;
      case 127:
        shift = 186;
        break;
      case 128:
        shift = 233;
        break;
      case 129:
        shift = 3;
        break;
      case 130:
        shift = 43;
        break;
      case 131:
        shift = 40;
        break;
      case 132:
        shift = 7;
        break;
      case 133:
        shift = 144;
        break;
      case 134:
        shift = 134;
        break;
      case 135:
        shift = 108;
        break;
      case 136:
        shift = 120;
        break;
      case 137:
        shift = 140;
        break;
      case 138:
        shift = 48;
        break;
      case 139:
        shift = 154;
        break;
      case 140:
        shift = 188;
        break;
      case 141:
        shift = 179;
        break;
      case 142:
        shift = 66;
        break;
      case 143:
        shift = 122;
        break;
      case 144:
        shift = 231;
        break;
      case 145:
        shift = 169;
        break;
      case 146:
        shift = 68;
        break;
      case 147:
        shift = 31;
        break;
      case 148:
        shift = 5;
        break;
      case 149:
        shift = 72;
        break;
      case 150:
        shift = 41;
        break;
      case 151:
        shift = 165;
        break;
      case 152:
        shift = 189;
        break;
      case 153:
        shift = 102;
        break;
      case 154:
        shift = 255;
        break;
      case 155:
        shift = 139;
        break;
      case 156:
        shift = 138;
        break;
      case 157:
        shift = 113;
        break;
      case 158:
        shift = 59;
        break;
      case 159:
        shift = 17;
        break;
      case 160:
        shift = 50;
        break;
      case 161:
        shift = 185;
        break;
      case 162:
        shift = 191;
        break;
      case 163:
        shift = 103;
        break;
      case 164:
        shift = 216;
        break;
      case 165:
        shift = 71;
        break;
      case 166:
        shift = 163;
        break;
      case 167:
        shift = 173;
        break;
      case 168:
        shift = 89;
        break;
      case 169:
        shift = 168;
        break;
      case 170:
        shift = 204;
        break;
      case 171:
        shift = 87;
        break;
      case 172:
        shift = 132;
        break;
      case 173:
        shift = 237;
        break;
      case 174:
        shift = 145;
        break;
      case 175:
        shift = 219;
        break;
      case 176:
        shift = 91;
        break;
      case 177:
        shift = 49;
        break;
      case 178:
        shift = 234;
        break;
      case 179:
        shift = 64;
        break;
      case 180:
        shift = 224;
        break;
      case 181:
        shift = 35;
        break;
      case 182:
        shift = 241;
        break;
      case 183:
        shift = 161;
        break;
      case 184:
        shift = 187;
        break;
      case 185:
        shift = 254;
        break;
      case 186:
        shift = 128;
        break;
      case 187:
        shift = 184;
        break;
      case 188:
        shift = 65;
        break;
      case 189:
        shift = 153;
        break;
      case 190:
        shift = 70;
        break;
      case 191:
        shift = 194;
        break;
      case 192:
        shift = 155;
        break;
      case 193:
        shift = 105;
        break;
      case 194:
        shift = 26;
        break;
      case 195:
        shift = 12;
        break;
      case 196:
        shift = 62;
        break;
      case 197:
        shift = 20;
        break;
      case 198:
        shift = 158;
        break;
      case 199:
        shift = 135;
        break;
      case 200:
        shift = 124;
        break;
      case 201:
        shift = 157;
        break;
      case 202:
        shift = 81;
        break;
      case 203:
        shift = 250;
        break;
      case 204:
        shift = 242;
        break;
      case 205:
        shift = 19;
        break;
      case 206:
        shift = 110;
        break;
      case 207:
        shift = 11;
        break;
      case 208:
        shift = 82;
        break;
      case 209:
        shift = 52;
        break;
      case 210:
        shift = 218;
        break;
      case 211:
        shift = 15;
        break;
      case 212:
        shift = 192;
        break;
      case 213:
        shift = 24;
        break;
      case 214:
        shift = 137;
        break;
      case 215:
        shift = 228;
        break;
      case 216:
        shift = 181;
        break;
      case 217:
        shift = 167;
        break;
      case 218:
        shift = 53;
        break;
      case 219:
        shift = 214;
        break;
      case 220:
        shift = 1;
        break;
      case 221:
        shift = 96;
        break;
      case 222:
        shift = 176;
        break;
      case 223:
        shift = 197;
        break;
      case 224:
        shift = 8;
        break;
      case 225:
        shift = 30;
        break;
      case 226:
        shift = 47;
        break;
      case 227:
        shift = 73;
        break;
      case 228:
        shift = 109;
        break;
      case 229:
        shift = 117;
        break;
      case 230:
        shift = 164;
        break;
      case 231:
        shift = 83;
        break;
      case 232:
        shift = 79;
        break;
      case 233:
        shift = 130;
        break;
      case 234:
        shift = 199;
        break;
      case 235:
        shift = 23;
        break;
      case 236:
        shift = 151;
        break;
      case 237:
        shift = 123;
        break;
      case 238:
        shift = 172;
        break;
      case 239:
        shift = 253;
        break;
      case 240:
        shift = 84;
        break;
      case 241:
        shift = 136;
        break;
      case 242:
        shift = 106;
        break;
      case 243:
        shift = 21;
        break;
      case 244:
        shift = 74;
        break;
      case 245:
        shift = 222;
        break;
      case 246:
        shift = 54;
        break;
      case 247:
        shift = 56;
        break;
      case 248:
        shift = 159;
        break;
      case 249:
        shift = 18;
        break;
      case 250:
        shift = 211;
        break;
      case 251:
        shift = 210;
        break;
      case 252:
        shift = 212;
        break;
      case 253:
        shift = 93;
        break;
      case 254:
        shift = 180;
        break;
      case 255:
        shift = 166;
        break;
      default:
        shift = 166;
      }

      int offset = shift;
      int evenKey = (keyBits ^ seed) & 255;
      evenKey -= offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((keyBits ^ seed) & 65535) >>> 8;
      oddKey -= offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for(int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[position];
          evenKey &= 255;
        } else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[position];
          oddKey &= 255;
        }
      }

      decodedStrings[slot] = (new String(chars)).intern();
    }

    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
