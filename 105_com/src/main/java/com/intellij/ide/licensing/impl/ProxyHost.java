package com.intellij.ide.licensing.impl;

import com.intellij.ide.licensing.ActionHandler;
import com.intellij.ide.licensing.ClientContext;
import com.intellij.ide.licensing.ClientEvent;
import com.intellij.ide.licensing.ClientInstance;
import com.intellij.ide.licensing.Connection;
import com.intellij.ide.licensing.Controller;
import com.intellij.ide.licensing.FeedbackTask;
import com.intellij.ide.q.s.ChannelState;
import com.intellij.ide.licensing.channel.PluginEntry;
import com.intellij.ide.codewithme.ErrorReportDialogs;
import com.intellij.ide.licensing.session.ResultCallback;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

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

public class ProxyHost extends ClientContext {
  public static final Key<String> DATA_KEY;
  private Connection listener;
  private FeedbackTask settings;
  private ErrorReportDialogs channel;
  private final ConcurrentMap<String, ProxyKeys> cache;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Decodes the encrypted string table chunk by chunk.
  static {
    long key = 13046153850820L;
    String[] chunks = new String[16];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int position = -1;
    int chunkKey = 117;
    boolean lastPass = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 80;
            break;
          case 1:
            mask = 105;
            break;
          case 2:
            mask = 76;
            break;
          case 3:
            mask = 125;
            break;
          case 4:
            mask = 120;
            break;
          case 5:
            mask = 95;
            break;
          default:
            mask = 92;
            break;
        }
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);
      chunks[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPass) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u001c';
      position = -1;
      chunkKey = 58;
      lastPass = true;
    }
    encryptedStrings = chunks;
    decodedStrings = new String[16];
    DATA_KEY = Key.create(decodeString(-1956744030 + -(char) -11393, 1956744030 + (char) -25839, (int) key));
  }

  public ProxyHost() {
    super();
    long key = 120663262369072L;
    long productKey = key ^ 0x10aed51ea1b1L;
    long settingsKey = key ^ 0x54f53cb40560L;
    long listenerKey = key ^ 0x553b0a52a7a7L;
    long nameKey = key ^ 0x290578508cd5L;
    long stateKey = key ^ 0xf7ecd35c217L;
    long channelKey = key ^ 0x3d6551459bd3L;
    int[] flags = ProxyKeys.controlFlags();
    try {
      cache = new ConcurrentHashMap<>();
      HostState state = new HostState();
      ReflectionAccess.field(1483289102859481448L, key).set(null, state);
      ClientInstance instance = (ClientInstance) invoke(null,
          ReflectionAccess.args(productKey, ApplicationNamesInfo.getInstance().getLowercaseProductName()),
          1508077144582590061L, key);
      if (flags == null) {
        return;
      }
      if (instance == null) {
        instance = (ClientInstance) ReflectionAccess.field(1508032494368470046L, key).get(null);
      }
      settings = new SessionContext(instance, settingsKey);
      listener = new Connection(instance, listenerKey);
      String name = (String) invoke(instance, ReflectionAccess.args(nameKey), 1491723136107582967L, key);
      channel = new ErrorReportDialogs(channelKey, new ChannelState(stateKey, name));
      ReflectionAccess.field(1488781518924003820L, key).setBoolean(this, true);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static synchronized ProxyHost getInstance(long key) {
    try {
      long checkKey = key ^ 0x2acdd1e4e8b4L;
      long lookupKey = key ^ 0x7845ff6cef26L;
      long registerKey = key ^ 0x793925b2922bL;
      int keyHigh = (int) (registerKey >>> 32);
      int keyMid = (int) (registerKey << 32 >>> 56);
      int keyLow = (int) (registerKey << 40 >>> 40);
      int[] flags = ProxyKeys.controlFlags();
      ClientContext context;
      boolean exists = (Boolean) invoke(null, ReflectionAccess.args(checkKey), 8204714831952974705L, key);
      if (exists) {
        context = (ClientContext) invoke(null, ReflectionAccess.args(lookupKey), 8176154625836693640L, key);
      } else {
        context = (ClientContext) invoke(null,
            ReflectionAccess.args(keyHigh, (byte) keyMid, keyLow, new ProxyHost()), 8204832451518871349L, key);
      }
      if (flags != null && !(context instanceof ProxyHost)) {
        return null;
      }
      return (ProxyHost) context;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public ProxyKeys getOrCreate(String id, long key, Function factory) {
    try {
      Object entries = ReflectionAccess.field(7208906003079521897L, key).get(this);
      return (ProxyKeys) invoke(entries, ReflectionAccess.args(id, factory), 7208038151982679185L, key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public ProxyKeys lookupEntry(long key, String id) {
    try {
      Object entries = ReflectionAccess.field(-8770076085861120984L, key).get(this);
      return (ProxyKeys) invoke(entries, ReflectionAccess.args(id), -8770477878192085871L, key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public ProxyKeys removeEntry(long key, String id) {
    try {
      long releaseKey = key ^ 0x6ec25e61983bL;
      int[] flags = ProxyKeys.controlFlags();
      Object entries = ReflectionAccess.field(7979106055022603481L, key).get(this);
      ProxyKeys entry = (ProxyKeys) invoke(entries, ReflectionAccess.args(id), 7978385574041230950L, key);
      if (flags == null) {
        return entry;
      }
      if (entry == null) {
        return entry;
      }
      invoke(entry, ReflectionAccess.args(releaseKey), 7978322183330451730L, key);
      return entry;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public Iterable getEntries(long key) {
    try {
      List entries = (List) invoke(null, ReflectionAccess.noArgs(), 5255170980384336894L, key);
      if (key > 0L && entries == null) {
        invoke(null, ReflectionAccess.args(0), 5228980031909700962L, key);
      }
      return entries;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isAvailable(long key) {
    try {
      int[] flags = ProxyKeys.controlFlags();
      Object entries = ReflectionAccess.field(4240790826868291768L, key).get(this);
      boolean available = (Boolean) invoke(entries, ReflectionAccess.noArgs(), 4244210510292184393L, key);
      if (flags != null) {
        available = !available;
      }
      return available;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void handleEvent(@Nullable String sessionId, @Nullable int keyHigh, @Nullable String details, ClientEvent event,
      byte keyMid, int keyLow) {
  }

  @Override
  public void onStateChanged(@NotNull int keyHigh, @NotNull ActionHandler action, byte keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      if (action == null) {
        invoke(null, ReflectionAccess.args(1), 3111208609164084958L, key);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Controller createView(long key) {
    try {
      Object[] viewArgs = ReflectionAccess.args(ReflectionAccess.field(-4806678386408234593L, key).get(this));
      return (Controller) invoke(this, viewArgs, -4806527971787647103L, key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private Controller createHandler(ErrorReportDialogs dialogs) {
    return new ReflectiveRemoteProxy(this, dialogs);
  }

  @Override
  @NotNull
  public Connection findFirstItem(long key) {
    try {
      long entryKey = key ^ 0L;
      int[] flags = ProxyKeys.controlFlags();
      Object entries = ReflectionAccess.field(1312278883102888020L, key).get(this);
      Object values = invoke(entries, ReflectionAccess.noArgs(), 1312379467940308979L, key);
      Iterator iterator = (Iterator) invoke(values, ReflectionAccess.noArgs(), 1348101272579994925L, key);
      Object next;
      found: {
        next = iterator;
        if (key > 0L) {
          if (flags == null) {
            break found;
          }
          next = invoke(next, ReflectionAccess.noArgs(), 1350975167962329183L, key);
        }
        if (!(Boolean) next) {
          Connection fallback = (Connection) ReflectionAccess.field(1312480705867362405L, key).get(this);
          if (key >= 0L && fallback == null) {
            invoke(null, ReflectionAccess.args(3), 1312327443775422405L, key);
          }
          return fallback;
        }
        next = invoke(iterator, ReflectionAccess.noArgs(), 1351077028468587144L, key);
      }
      ProxyKeys entry = (ProxyKeys) next;
      Connection connection = (Connection) invoke(entry, ReflectionAccess.args(entryKey), 1326925274191313541L, key);
      if (key >= 0L && connection == null) {
        invoke(null, ReflectionAccess.args(2), 1312327443775422405L, key);
      }
      return connection;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getDescription(long key) {
    try {
      long firstKey = key ^ 0x118199fc3c86L;
      long secondKey = key ^ 0x656ac8ce541eL;
      long thirdKey = key ^ 0x5841ec91198eL;
      Object first = invoke(this, ReflectionAccess.args(firstKey), -9100142324029211483L, key);
      Object second = invoke(first, ReflectionAccess.args(secondKey), -9142815070222969320L, key);
      String text = (String) invoke(second, ReflectionAccess.args(thirdKey), -9085771397289148244L, key);
      return text + decodeString(-1910083110 + -(char) -7347, 1910083110 + 29996, (int) key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public FeedbackTask findCurrentItem(long key) {
    try {
      long entryKey = key ^ 0L;
      int[] flags = ProxyKeys.controlFlags();
      Object entries = ReflectionAccess.field(-4814024824973770925L, key).get(this);
      Object values = invoke(entries, ReflectionAccess.noArgs(), -4813924207253026572L, key);
      Iterator iterator = (Iterator) invoke(values, ReflectionAccess.noArgs(), -4777640069655733718L, key);
      Object next;
      found: {
        next = iterator;
        if (key >= 0L) {
          if (flags == null) {
            break found;
          }
          next = invoke(next, ReflectionAccess.noArgs(), -4775887507892330664L, key);
        }
        if (!(Boolean) next) {
          FeedbackTask fallback = (FeedbackTask) ReflectionAccess.field(-4814304211836148571L, key).get(this);
          if (key > 0L && fallback == null) {
            invoke(null, ReflectionAccess.args(5), -4813976886333648702L, key);
          }
          return fallback;
        }
        next = invoke(iterator, ReflectionAccess.noArgs(), -4775787878622833265L, key);
      }
      ProxyKeys entry = (ProxyKeys) next;
      FeedbackTask task = (FeedbackTask) invoke(entry, ReflectionAccess.args(entryKey), -4784594130925365139L, key);
      if (key >= 0L && task == null) {
        invoke(null, ReflectionAccess.args(4), -4813976886333648702L, key);
      }
      return task;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public Deferred loadPluginsAsync(int keyHigh, byte keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long asyncKey = key ^ 0x64a31128a236L;
      Object[] asyncArgs = ReflectionAccess.args(GlobalScope.INSTANCE, (Supplier<List>) () -> {
        try {
          long lambdaKey = 100904215642687L;
          long loadKey = lambdaKey ^ 0x574464cd3148L;
          int loadHigh = (int) (loadKey >>> 32);
          int loadMid = (int) (loadKey << 32 >>> 56);
          int loadLow = (int) (loadKey << 40 >>> 40);
          long awaitKey = lambdaKey ^ 0x2930c28dcb67L;
          int awaitHigh = (int) (awaitKey >>> 32);
          int awaitMid = (int) (awaitKey << 32 >>> 56);
          int awaitLow = (int) (awaitKey << 40 >>> 40);
          SmartList results = new SmartList();
          int[] flags = ProxyKeys.controlFlags();
          Object entries = ReflectionAccess.field(280194406167937409L, lambdaKey).get(this);
          Object values = invoke(entries, ReflectionAccess.noArgs(), 280304885133489702L, lambdaKey);
          Iterator iterator = (Iterator) invoke(values, ReflectionAccess.noArgs(), 243263743319401720L, lambdaKey);
          while (true) {
            boolean hasNext = (Boolean) invoke(iterator, ReflectionAccess.noArgs(), 246278660400456074L, lambdaKey);
            if (!hasNext) {
              break;
            }
            ProxyKeys entry = (ProxyKeys) invoke(iterator, ReflectionAccess.noArgs(), 246194417825114973L, lambdaKey);
            Deferred pending = (Deferred) invoke(entry, ReflectionAccess.args(loadHigh, (byte) loadMid, loadLow),
                258925080549748582L, lambdaKey);
            invoke(null, ReflectionAccess.args(awaitHigh, (byte) awaitMid, awaitLow, pending),
                287066177486248033L, lambdaKey);
            if (flags == null) {
              return results;
            }
            invoke(results, ReflectionAccess.args(pending.getCompleted()), 256742307963706904L, lambdaKey);
            if (flags == null) {
              break;
            }
          }
          return results;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, asyncKey);
      Deferred deferred = (Deferred) invoke(null, asyncArgs, 3650595126724859197L, key);
      if (keyMid < 0 && deferred == null) {
        invoke(null, ReflectionAccess.args(6), 3651100424504532824L, key);
      }
      return deferred;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void runOnEdt(int keyHigh, @NotNull byte keyMid, Future future, @NotNull ResultCallback callback,
      int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      if (callback == null) {
        invoke(null, ReflectionAccess.args(7), -621660390251619668L, key);
      }
      SwingUtilities.invokeLater(new CallbackRunner(future, callback));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  static Iterator filterPlugins(@NotNull int keyHigh, @NotNull Collection validPlugins, byte keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      int[] flags = ProxyKeys.controlFlags();
      Object source;
      loaded: {
        checked: {
          source = validPlugins;
          if (flags == null) {
            break loaded;
          }
          if (source != null) {
            break checked;
          }
          invoke(null, ReflectionAccess.args(8), -176098370808311683L, key);
        }
        CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        source = invoke(enabledPluginRawList, ReflectionAccess.noArgs(), -179425093493642946L, key);
      }
      List enabledPlugins = (List) source;
      Object stream = invoke(validPlugins, ReflectionAccess.noArgs(), -178889597707150052L, key);
      Object pluginIds = invoke(stream, ReflectionAccess.args((Function<PluginEntry, PluginId>) pluginEntry -> {
        try {
          long mapKey = 102195114301586L;
          return (PluginId) invoke(pluginEntry, ReflectionAccess.args(mapKey ^ 0x75e9d313cf04L),
              6435992701842446559L, mapKey);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }), -174033948444239283L, key);
      Object collector = invoke(null, ReflectionAccess.noArgs(), -175801450395929344L, key);
      Set receivedIds = (Set) invoke(pluginIds, ReflectionAccess.args(collector), -172775602139601852L, key);
      ArrayList result = new ArrayList<>(validPlugins);
      Iterator iterator = (Iterator) invoke(enabledPlugins, ReflectionAccess.noArgs(), -214962376687608409L, key);
      while (true) {
        boolean hasNext = (Boolean) invoke(iterator, ReflectionAccess.noArgs(), -214011775835938841L, key);
        Iterator current = null;
        boolean exhausted;
        if (hasNext) {
          current = iterator;
          exhausted = false;
        } else {
          exhausted = true;
        }
        while (true) {
          if (exhausted) {
            current = (Iterator) invoke(result, ReflectionAccess.noArgs(), -214962376687608409L, key);
            if (keyMid >= 0) {
              exhausted = false;
              continue;
            }
          } else if (keyLow >= 0 && flags != null) {
            IdeaPluginDescriptor descriptor =
                (IdeaPluginDescriptor) invoke(current, ReflectionAccess.noArgs(), -213937699465751248L, key);
            boolean received = (Boolean) invoke(receivedIds, ReflectionAccess.args(descriptor.getPluginId()),
                -175385260914959710L, key);
            if (!received) {
              String productCode = descriptor.getProductCode();
              if (productCode != null) {
                Object converted = invoke(null, ReflectionAccess.args(descriptor), -173269956915400416L, key);
                invoke(result, ReflectionAccess.args(converted), -144825972152311691L, key);
              }
            }
            if (flags == null) {
              exhausted = true;
              continue;
            }
            break;
          }
          if (keyHigh > 0 && current == null) {
            invoke(null, ReflectionAccess.args(9), -176098370808311683L, key);
          }
          return current;
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void throwFormatError(int code) {
    long key = 122782334368304L;
    int[] flags = ProxyKeys.controlFlags();
    String format;
    switch (code) {
      case 1:
      case 7:
      case 8:
        format = decodeString(2104328850 - (char) -12867, -2104328850 - -(char) -5192, (int) key);
        break;
      default:
        format = decodeString(2104328850 - (char) -12866, -2104328850 - -(char) -10804, (int) key);
        break;
    }
    int size;
    sized: {
      size = code;
      if (flags == null) {
        break sized;
      }
      switch (code) {
        case 1:
        case 7:
        case 8:
          size = 3;
          break sized;
        default:
          break;
      }
      size = 2;
    }
    Object[] formatArgs = new Object[size];
    firstFilled: {
      caseEight: {
        caseOneSeven: {
          if (flags == null) {
            break firstFilled;
          }
          switch (code) {
            case 1:
            case 7:
              break caseOneSeven;
            case 8:
              break caseEight;
            default:
              break;
          }
          formatArgs[0] = decodeString(2104328850 - (char) -12864, -2104328850 - -(char) -31843, (int) key);
          if (flags != null) {
            break firstFilled;
          }
        }
        formatArgs[0] = decodeString(2104328850 - (char) -12865, -2104328850 - -(char) -31179, (int) key);
        if (flags != null) {
          break firstFilled;
        }
      }
      formatArgs[0] = decodeString(2104328850 - (char) -12862, 2104328850 - (char) -15890, (int) key);
    }
    secondFilled: {
      caseNine: {
        caseSix: {
          caseFourFive: {
            caseTwoThree: {
              switch (code) {
                case 1:
                case 7:
                case 8:
                  break;
                case 2:
                case 3:
                  break caseTwoThree;
                case 4:
                case 5:
                  break caseFourFive;
                case 6:
                  break caseSix;
                case 9:
                  break caseNine;
                default:
                  formatArgs[1] = decodeString(2104328850 - (char) -12863, -2104328850 - -(char) -8925, (int) key);
                  if (flags == null) {
                    break;
                  }
                  break secondFilled;
              }
              formatArgs[1] = decodeString(2104328850 - (char) -12876, 2104328850 - (char) -25473, (int) key);
              if (flags != null) {
                break secondFilled;
              }
            }
            formatArgs[1] = decodeString(2104328850 - (char) -12877, -2104328850 - -(char) -12035, (int) key);
            if (flags != null) {
              break secondFilled;
            }
          }
          formatArgs[1] = decodeString(2104328850 - (char) -12874, 2104328850 - (char) -29011, (int) key);
          if (flags != null) {
            break secondFilled;
          }
        }
        formatArgs[1] = decodeString(2104328850 - (char) -12875, 2104328850 - (char) -16849, (int) key);
        if (flags != null) {
          break secondFilled;
        }
      }
      formatArgs[1] = decodeString(2104328850 - (char) -12872, 2104328850 - (char) -15903, (int) key);
    }
    thirdFilled: {
      caseEight: {
        caseSeven: {
          switch (code) {
            case 1:
              break;
            case 7:
              break caseSeven;
            case 8:
              break caseEight;
            default:
              if (flags == null) {
                break;
              }
              break thirdFilled;
          }
          formatArgs[2] = decodeString(2104328850 - (char) -12873, -2104328850 - -(char) -26223, (int) key);
          if (flags != null) {
            break thirdFilled;
          }
        }
        formatArgs[2] = decodeString(2104328850 - (char) -12870, -2104328850 - -(char) -29373, (int) key);
        if (flags != null) {
          break thirdFilled;
        }
      }
      formatArgs[2] = decodeString(2104328850 - (char) -12871, 2104328850 - (char) -4376, (int) key);
    }
    RuntimeException exception;
    String message = String.format(format, formatArgs);
    switch (code) {
      case 1:
      case 7:
      case 8:
        exception = new IllegalArgumentException(message);
        break;
      default:
        exception = new IllegalStateException(message);
        break;
    }
    throw exception;
  }

  // Resolves a method by its encoded id and calls it, rethrowing the exception the target itself threw.
  private static Object invoke(Object target, Object[] args, long methodId, long key) throws Throwable {
    Method method = ReflectionAccess.method(methodId, key);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xee6) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 46; break;
        case 1: shift = 11; break;
        case 2: shift = 255; break;
        case 3: shift = 71; break;
        case 4: shift = 66; break;
        case 5: shift = 124; break;
        case 6: shift = 185; break;
        case 7: shift = 79; break;
        case 8: shift = 8; break;
        case 9: shift = 202; break;
        case 10: shift = 189; break;
        case 11: shift = 151; break;
        case 12: shift = 53; break;
        case 13: shift = 211; break;
        case 14: shift = 4; break;
        case 15: shift = 117; break;
        case 16: shift = 54; break;
        case 17: shift = 234; break;
        case 18: shift = 83; break;
        case 19: shift = 214; break;
        case 20: shift = 122; break;
        case 21: shift = 243; break;
        case 22: shift = 245; break;
        case 23: shift = 68; break;
        case 24: shift = 229; break;
        case 25: shift = 1; break;
        case 26: shift = 90; break;
        case 27: shift = 21; break;
        case 28: shift = 34; break;
        case 29: shift = 239; break;
        case 30: shift = 187; break;
        case 31: shift = 112; break;
        case 32: shift = 91; break;
        case 33: shift = 188; break;
        case 34: shift = 180; break;
        case 35: shift = 126; break;
        case 36: shift = 230; break;
        case 37: shift = 138; break;
        case 38: shift = 221; break;
        case 39: shift = 100; break;
        case 40: shift = 236; break;
        case 41: shift = 146; break;
        case 42: shift = 162; break;
        case 43: shift = 172; break;
        case 44: shift = 190; break;
        case 45: shift = 210; break;
        case 46: shift = 63; break;
        case 47: shift = 69; break;
        case 48: shift = 2; break;
        case 49: shift = 41; break;
        case 50: shift = 147; break;
        case 51: shift = 173; break;
        case 52: shift = 199; break;
        case 53: shift = 137; break;
        case 54: shift = 203; break;
        case 55: shift = 166; break;
        case 56: shift = 132; break;
        case 57: shift = 110; break;
        case 58: shift = 128; break;
        case 59: shift = 194; break;
        case 60: shift = 244; break;
        case 61: shift = 135; break;
        case 62: shift = 101; break;
        case 63: shift = 232; break;
        case 64: shift = 181; break;
        case 65: shift = 204; break;
        case 66: shift = 116; break;
        case 67: shift = 12; break;
        case 68: shift = 45; break;
        case 69: shift = 196; break;
        case 70: shift = 73; break;
        case 71: shift = 163; break;
        case 72: shift = 44; break;
        case 73: shift = 125; break;
        case 74: shift = 28; break;
        case 75: shift = 111; break;
        case 76: shift = 103; break;
        case 77: shift = 3; break;
        case 78: shift = 168; break;
        case 79: shift = 82; break;
        case 80: shift = 78; break;
        case 81: shift = 224; break;
        case 82: shift = 123; break;
        case 83: shift = 241; break;
        case 84: shift = 49; break;
        case 85: shift = 50; break;
        case 86: shift = 67; break;
        case 87: shift = 242; break;
        case 88: shift = 0; break;
        case 89: shift = 148; break;
        case 90: shift = 237; break;
        case 91: shift = 247; break;
        case 92: shift = 30; break;
        case 93: shift = 240; break;
        case 94: shift = 23; break;
        case 95: shift = 158; break;
        case 96: shift = 15; break;
        case 97: shift = 13; break;
        case 98: shift = 64; break;
        case 99: shift = 131; break;
        case 100: shift = 47; break;
        case 101: shift = 85; break;
        case 102: shift = 51; break;
        case 103: shift = 32; break;
        case 104: shift = 254; break;
        case 105: shift = 97; break;
        case 106: shift = 57; break;
        case 107: shift = 178; break;
        case 108: shift = 80; break;
        case 109: shift = 94; break;
        case 110: shift = 114; break;
        case 111: shift = 99; break;
        case 112: shift = 121; break;
        case 113: shift = 119; break;
        case 114: shift = 18; break;
        case 115: shift = 141; break;
        case 116: shift = 226; break;
        case 117: shift = 195; break;
        case 118: shift = 10; break;
        case 119: shift = 88; break;
        case 120: shift = 246; break;
        case 121: shift = 17; break;
        case 122: shift = 104; break;
        case 123: shift = 89; break;
        case 124: shift = 43; break;
        case 125: shift = 87; break;
        case 126: shift = 5; break;
        case 127: shift = 75; break;
        case 128: shift = 81; break;
        case 129: shift = 207; break;
        case 130: shift = 157; break;
        case 131: shift = 33; break;
        case 132: shift = 84; break;
        case 133: shift = 142; break;
        case 134: shift = 145; break;
        case 135: shift = 74; break;
        case 136: shift = 115; break;
        case 137: shift = 52; break;
        case 138: shift = 139; break;
        case 139: shift = 93; break;
        case 140: shift = 58; break;
        case 141: shift = 228; break;
        case 142: shift = 184; break;
        case 143: shift = 152; break;
        case 144: shift = 98; break;
        case 145: shift = 19; break;
        case 146: shift = 108; break;
        case 147: shift = 182; break;
        case 148: shift = 118; break;
        case 149: shift = 215; break;
        case 150: shift = 55; break;
        case 151: shift = 177; break;
        case 152: shift = 250; break;
        case 153: shift = 165; break;
        case 154: shift = 29; break;
        case 155: shift = 106; break;
        case 156: shift = 213; break;
        case 157: shift = 209; break;
        case 158: shift = 77; break;
        case 159: shift = 25; break;
        case 160: shift = 133; break;
        case 161: shift = 22; break;
        case 162: shift = 102; break;
        case 163: shift = 176; break;
        case 164: shift = 218; break;
        case 165: shift = 153; break;
        case 166: shift = 249; break;
        case 167: shift = 149; break;
        case 168: shift = 7; break;
        case 169: shift = 35; break;
        case 170: shift = 175; break;
        case 171: shift = 140; break;
        case 172: shift = 223; break;
        case 173: shift = 150; break;
        case 174: shift = 40; break;
        case 175: shift = 206; break;
        case 176: shift = 159; break;
        case 177: shift = 37; break;
        case 178: shift = 72; break;
        case 179: shift = 219; break;
        case 180: shift = 193; break;
        case 181: shift = 170; break;
        case 182: shift = 62; break;
        case 183: shift = 16; break;
        case 184: shift = 205; break;
        case 185: shift = 192; break;
        case 186: shift = 95; break;
        case 187: shift = 113; break;
        case 188: shift = 38; break;
        case 189: shift = 171; break;
        case 190: shift = 197; break;
        case 191: shift = 186; break;
        case 192: shift = 238; break;
        case 193: shift = 27; break;
        case 194: shift = 109; break;
        case 195: shift = 31; break;
        case 196: shift = 134; break;
        case 197: shift = 212; break;
        case 198: shift = 253; break;
        case 199: shift = 251; break;
        case 200: shift = 235; break;
        case 201: shift = 61; break;
        case 202: shift = 24; break;
        case 203: shift = 20; break;
        case 204: shift = 70; break;
        case 205: shift = 59; break;
        case 206: shift = 208; break;
        case 207: shift = 169; break;
        case 208: shift = 127; break;
        case 209: shift = 231; break;
        case 210: shift = 220; break;
        case 211: shift = 42; break;
        case 212: shift = 174; break;
        case 213: shift = 48; break;
        case 214: shift = 227; break;
        case 215: shift = 164; break;
        case 216: shift = 39; break;
        case 217: shift = 105; break;
        case 218: shift = 216; break;
        case 219: shift = 144; break;
        case 220: shift = 130; break;
        case 221: shift = 129; break;
        case 222: shift = 201; break;
        case 223: shift = 200; break;
        case 224: shift = 143; break;
        case 225: shift = 225; break;
        case 226: shift = 160; break;
        case 227: shift = 86; break;
        case 228: shift = 217; break;
        case 229: shift = 76; break;
        case 230: shift = 120; break;
        case 231: shift = 65; break;
        case 232: shift = 26; break;
        case 233: shift = 183; break;
        case 234: shift = 92; break;
        case 235: shift = 161; break;
        case 236: shift = 96; break;
        case 237: shift = 167; break;
        case 238: shift = 198; break;
        case 239: shift = 6; break;
        case 240: shift = 155; break;
        case 241: shift = 156; break;
        case 242: shift = 136; break;
        case 243: shift = 9; break;
        case 244: shift = 36; break;
        case 245: shift = 56; break;
        case 246: shift = 248; break;
        case 247: shift = 191; break;
        case 248: shift = 154; break;
        case 249: shift = 233; break;
        case 250: shift = 60; break;
        case 251: shift = 179; break;
        case 252: shift = 252; break;
        case 253: shift = 14; break;
        case 254: shift = 107; break;
        default: shift = 222; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int n = 0; n < chars.length; n++) {
        char c = chars[n];
        if (n % 2 == 0) {
          chars[n] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
        } else {
          chars[n] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
