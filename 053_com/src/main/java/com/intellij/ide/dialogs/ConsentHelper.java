package com.intellij.ide.dialogs;

import com.intellij.account.command.CommandOwner;
import com.intellij.ide.consent.ConsentRecord;
import com.intellij.ide.consent.ConsentState;
import com.intellij.ide.consent.ConsentTarget;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.ide.statistics.ConsentPlugin;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.InitialConfigImportState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class ConsentHelper {
  @NotNull
  public static final ConsentRecord DEFAULT_RECORD;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    try {
      long seed = 68473455312160L;
      long defaultKey = seed ^ 0x4028d90eba43L;
      String[] strings = new String[26];
      int count = 0;
      // Two blocks of length-prefixed chunks, each masked with its own key
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0004';
      int key = 12;
      boolean lastBlock = false;
      int index = -1;
      while (true) {
        index++;
        char[] chars = data.substring(index, index + chunkLength).toCharArray();
        int position = 0;
        do {
          int mask;
          switch (position % 7) {
            case 0:
              mask = 111;
              break;
            case 1:
              mask = 96;
              break;
            case 2:
              mask = 45;
              break;
            case 3:
              mask = 46;
              break;
            case 4:
              mask = 118;
              break;
            case 5:
              mask = 112;
              break;
            default:
              mask = 37;
              break;
          }
          chars[position] = (char) (chars[position] ^ (key ^ mask));
          position++;
        } while (position < chars.length);
        strings[count++] = new String(chars).intern();
        if ((index += chunkLength) < dataLength) {
          chunkLength = data.charAt(index);
          continue;
        }
        if (lastBlock) {
          break;
        }
        data = "";
        dataLength = "".length();
        chunkLength = '\u0018';
        key = 87;
        index = -1;
        lastBlock = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[26];
      Object[] args = ReflectionHelper.pack(decrypt(-1208334330 - -15679, 1208334330 - 16521, (int) seed),
              decrypt(-1208334330 - -15684, -1208334330 - -28141, (int) seed), defaultKey);
      DEFAULT_RECORD = (ConsentRecord) invoke(ReflectionHelper.findMethod(-105696848036648268L, seed), null, args);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static void startConsentDialog(long l, AppSettings settings) {
    try {
      long ownerKey = l ^ 0x69d812df1b68L;
      int high = (int) (ownerKey >>> 32);
      int middle = (int) (ownerKey << 32 >>> 48);
      int low = (int) (ownerKey << 48 >>> 48);
      long flowKey = l ^ 0x4cad8e8e81adL;
      long releaseKey = l ^ 0x323a9141d027L;
      invoke(ReflectionHelper.findMethod(322015938628040863L, l), null, ReflectionHelper.pack(high, (short) middle, low));
      try {
        String expected = decrypt(683792190 + (char) -22923, 683792190 + 24464, (int) l);
        String actual = (String) invoke(ReflectionHelper.findMethod(333462459609905043L, l), null,
                ReflectionHelper.pack(decrypt(683792190 + (char) -22924, -683792190 - 31725, (int) l)));
        Object flow = expected.equalsIgnoreCase(actual) ? new AlternativeConsentFlow() : new DefaultConsentFlow();
        invoke(ReflectionHelper.findMethod(465136372602647786L, l), flow, ReflectionHelper.pack(flowKey, settings));
      } finally {
        Object owner = invoke(ReflectionHelper.findMethod(322015938628040863L, l), null,
                ReflectionHelper.pack(high, (short) middle, low));
        invoke(ReflectionHelper.findMethod(322286458280072440L, l), owner, ReflectionHelper.pack(releaseKey));
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static boolean hasVisibleFrame(long l) {
    Window[] windows = Window.getWindows();
    String key = InProductNotifier.getKey();
    int i = 0;
    while (i < windows.length) {
      Window window = windows[i];
      if (l < 0L || key == null) {
        if (key == null) {
          break;
        }
        i++;
        continue;
      }
      if (window instanceof Frame && window.isVisible()) {
        return true;
      }
      i++;
    }
    return false;
  }

  public static boolean isNewUser() {
    return InitialConfigImportState.isNewUser();
  }

  public static boolean isCurrentInstance(@NotNull long l, @NotNull ConsentRecord record) {
    try {
      String key = InProductNotifier.getKey();
      Object current = key;
      if (l > 0L) {
        if (key != null && record == null) {
          invoke(ReflectionHelper.findMethod(7068564499913343549L, l), null, ReflectionHelper.pack(0));
        }
        current = ReflectionHelper.findField(7067790717897801747L, l).get(null);
      }
      return record == (ConsentRecord) current;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static boolean matchesConfig(@NotNull ConsentRecord record, @NotNull long l, @NotNull AppSettings settings) {
    try {
      long configKey = l ^ 0x7c4a50f80269L;
      String key = InProductNotifier.getKey();
      if (record == null) {
        invoke(ReflectionHelper.findMethod(-3652499642113905302L, l), null, ReflectionHelper.pack(1));
      }
      if (l >= 0L && settings == null) {
        invoke(ReflectionHelper.findMethod(-3652499642113905302L, l), null, ReflectionHelper.pack(2));
      }
      String expected = decrypt(-389802180 - 24754, -389802180 - 29505, (int) l);
      String actual = (String) invoke(ReflectionHelper.findMethod(-3486998890711335768L, l), null,
              ReflectionHelper.pack(decrypt(-389802180 - 24753, -389802180 - 14367, (int) l)));
      boolean matches = expected.equalsIgnoreCase(actual);
      if (key == null || matches) {
        return matches;
      }
      return (Boolean) invoke(ReflectionHelper.findMethod(-3711243192778224542L, l), null,
              ReflectionHelper.pack(configKey, record, settings));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static boolean isEnabledFor(@NotNull long l, @NotNull ConsentRecord record, @NotNull AppSettings settings) {
    try {
      long recordKey = l ^ 0x6c67d33c691fL;
      int high = (int) (recordKey >>> 32);
      int middle = (int) (recordKey << 32 >>> 48);
      int low = (int) (recordKey << 48 >>> 48);
      long matchKey = l ^ 0x35eaab3df54fL;
      String key = InProductNotifier.getKey();
      if (record == null) {
        invoke(ReflectionHelper.findMethod(-3519903239305220349L, l), null, ReflectionHelper.pack(3));
      }
      if (l >= 0L && settings == null) {
        invoke(ReflectionHelper.findMethod(-3519903239305220349L, l), null, ReflectionHelper.pack(4));
      }
      ConsentRecord current = (ConsentRecord) invoke(ReflectionHelper.findMethod(-3539654077901062420L, l), settings,
              ReflectionHelper.pack(high, (short) middle, low));
      boolean matches = record.equals(current);
      if (l >= 0L && key != null) {
        if (matches) {
          return false;
        }
        matches = (Boolean) invoke(ReflectionHelper.findMethod(-3485389441189896579L, l), settings,
                ReflectionHelper.pack(record, matchKey));
      }
      if (key == null) {
        return matches;
      }
      return !matches;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static boolean checkConsentState(@NotNull long l, @NotNull ConsentRecord record, @NotNull AppSettings settings) {
    try {
      long stateKey = l ^ 0x316a28580435L;
      long checkKey = l ^ 0x603c82555b3cL;
      String key = InProductNotifier.getKey();
      if (record == null) {
        invoke(ReflectionHelper.findMethod(-1192463535671734442L, l), null, ReflectionHelper.pack(5));
      }
      Object value = settings;
      if (l > 0L) {
        if (key != null && settings == null) {
          invoke(ReflectionHelper.findMethod(-1192463535671734442L, l), null, ReflectionHelper.pack(6));
        }
        value = invoke(ReflectionHelper.findMethod(-1246639802204008301L, l), settings,
                ReflectionHelper.pack(record, stateKey));
      }
      ConsentState state = (ConsentState) value;
      Object flag = state;
      if (l >= 0L) {
        if (key != null && state == null) {
          return false;
        }
        flag = invoke(ReflectionHelper.findMethod(-1236495593483516312L, l), state, ReflectionHelper.pack(checkKey));
      }
      return (Boolean) flag;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  static ConsentPlugin findConsentTarget(@NotNull long l, @NotNull AppSettings settings) {
    try {
      long recordKey = l ^ 0x39f36aa7c411L;
      int recordHigh = (int) (recordKey >>> 32);
      int recordMiddle = (int) (recordKey << 32 >>> 48);
      int recordLow = (int) (recordKey << 48 >>> 48);
      long stateKey = l ^ 0x2ae2d41a896eL;
      long checkKey = l ^ 0xf9cfb22b9edL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long ownerKey = l ^ 0x17df64fdd124L;
      long firstKey = l ^ 0x6423298dfa48L;
      long secondKey = l ^ 0x1bdac0825bc6L;
      long thirdKey = l ^ 0x10e87a45805dL;
      long fourthKey = l ^ 0x63fed027476cL;
      long fifthKey = l ^ 0x6bb586b91020L;
      String key = InProductNotifier.getKey();
      if (key != null && settings == null) {
        invoke(ReflectionHelper.findMethod(7073078258474713613L, l), null, ReflectionHelper.pack(7));
      }
      ConsentRecord record = (ConsentRecord) invoke(ReflectionHelper.findMethod(7200915823201489890L, l), settings,
              ReflectionHelper.pack(recordHigh, (short) recordMiddle, recordLow));
      Object value = record;
      if (l >= 0L) {
        if (record == null) {
          ConsentPlugin result = (ConsentPlugin) ReflectionHelper.findField(7073795578168070190L, l).get(null);
          if (result == null) {
            invoke(ReflectionHelper.findMethod(7073078258474713613L, l), null, ReflectionHelper.pack(8));
          }
          return result;
        }
        value = invoke(ReflectionHelper.findMethod(7199021856627023304L, l), settings,
                ReflectionHelper.pack(record, stateKey));
      }
      ConsentState state = (ConsentState) value;
      if (l > 0L && key != null && state == null) {
        ConsentPlugin result = (ConsentPlugin) ReflectionHelper.findField(7073795578168070190L, l).get(null);
        if (result == null) {
          invoke(ReflectionHelper.findMethod(7073078258474713613L, l), null, ReflectionHelper.pack(9));
        }
        return result;
      }
      if (key != null && (Boolean) invoke(ReflectionHelper.findMethod(7172188333813282859L, l), state,
              ReflectionHelper.pack(checkHigh, (short) checkMiddle, checkLow))) {
        ConsentPlugin result = (ConsentPlugin) ReflectionHelper.findField(7073865585783888584L, l).get(null);
        if (result == null) {
          invoke(ReflectionHelper.findMethod(7073078258474713613L, l), null, ReflectionHelper.pack(10));
        }
        return result;
      }
      CommandOwner owner = (CommandOwner) invoke(ReflectionHelper.findMethod(6927357351777231975L, l), state,
              ReflectionHelper.pack(ownerKey));
      Object flag = owner;
      if (l > 0L) {
        if (key != null && owner == null) {
          ConsentPlugin result = (ConsentPlugin) ReflectionHelper.findField(7073795578168070190L, l).get(null);
          if (result == null) {
            invoke(ReflectionHelper.findMethod(7073078258474713613L, l), null, ReflectionHelper.pack(11));
          }
          return result;
        }
        flag = invoke(ReflectionHelper.findMethod(6941906887594540021L, l), owner, ReflectionHelper.pack(firstKey));
      }
      boolean matched = (Boolean) flag;
      if (l >= 0L && key != null) {
        if (matched) {
          ConsentPlugin result = (ConsentPlugin) ReflectionHelper.findField(7073939455439729760L, l).get(null);
          if (result == null) {
            invoke(ReflectionHelper.findMethod(7073078258474713613L, l), null, ReflectionHelper.pack(12));
          }
          return result;
        }
        matched = (Boolean) invoke(ReflectionHelper.findMethod(7193204317090558819L, l), owner,
                ReflectionHelper.pack(secondKey));
      }
      if (l >= 0L && key != null) {
        if (matched) {
          ConsentPlugin result = (ConsentPlugin) ReflectionHelper.findField(7073575600880691672L, l).get(null);
          if (result == null) {
            invoke(ReflectionHelper.findMethod(7073078258474713613L, l), null, ReflectionHelper.pack(13));
          }
          return result;
        }
        matched = (Boolean) invoke(ReflectionHelper.findMethod(7193235970011202819L, l), owner,
                ReflectionHelper.pack(thirdKey));
      }
      if (l > 0L && key != null) {
        if (matched) {
          ConsentPlugin result = (ConsentPlugin) ReflectionHelper.findField(7073504814027953785L, l).get(null);
          if (result == null) {
            invoke(ReflectionHelper.findMethod(7073078258474713613L, l), null, ReflectionHelper.pack(14));
          }
          return result;
        }
        matched = (Boolean) invoke(ReflectionHelper.findMethod(7192685237486917057L, l), owner,
                ReflectionHelper.pack(fourthKey));
      }
      if (key != null) {
        if (matched) {
          ConsentPlugin result = (ConsentPlugin) ReflectionHelper.findField(7073668308937039259L, l).get(null);
          if (result == null) {
            invoke(ReflectionHelper.findMethod(7073078258474713613L, l), null, ReflectionHelper.pack(15));
          }
          return result;
        }
        matched = (Boolean) invoke(ReflectionHelper.findMethod(7193343320287700561L, l), owner,
                ReflectionHelper.pack(fifthKey));
      }
      if (matched) {
        ConsentPlugin result = (ConsentPlugin) ReflectionHelper.findField(7073689117511729213L, l).get(null);
        if (result == null) {
          invoke(ReflectionHelper.findMethod(7073078258474713613L, l), null, ReflectionHelper.pack(16));
        }
        return result;
      }
      ConsentPlugin result = (ConsentPlugin) ReflectionHelper.findField(7074024952791321026L, l).get(null);
      if (l > 0L && result == null) {
        invoke(ReflectionHelper.findMethod(7073078258474713613L, l), null, ReflectionHelper.pack(17));
      }
      return result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static boolean isConsentRequired(long l) {
    try {
      long countKey = l ^ 0x4eb7fdf64cabL;
      int high = (int) (countKey >>> 32);
      int middle = (int) (countKey << 32 >>> 48);
      int low = (int) (countKey << 48 >>> 48);
      String key = InProductNotifier.getKey();
      Application application = ApplicationManager.getApplication();
      boolean flag = ((Boolean) invoke(ReflectionHelper.findMethod(-6983254312075716338L, l), application,
              ReflectionHelper.emptyArgs())).booleanValue();
      if (key == null) {
        return flag;
      }
      if (!flag) {
        return true;
      }
      int count = (Integer) invoke(ReflectionHelper.findMethod(-7126296887759050829L, l), null,
              ReflectionHelper.pack(high, (short) middle, low));
      return count != 0;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static boolean hasConsent(@NotNull long l, @NotNull ConsentRecord record) {
    try {
      long sourceKey = l ^ 0x675bbdb13f7bL;
      long checkKey = l ^ 0x5d9b347a943aL;
      if (record == null) {
        invoke(ReflectionHelper.findMethod(3238080897407503562L, l), null, ReflectionHelper.pack(18));
      }
      Object source = invoke(ReflectionHelper.findMethod(3364435251288259965L, l), null, ReflectionHelper.pack(sourceKey));
      return (Boolean) invoke(ReflectionHelper.findMethod(3280283600668508936L, l), null,
              ReflectionHelper.pack(checkKey, source, record));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static boolean isAllowed(@Nullable long l, @Nullable @NotNull ConsentTarget target, @NotNull ConsentRecord record) {
    try {
      long recordKey = l ^ 0x59379b841fd6L;
      long targetKey = l ^ 0x1994c8a60d37L;
      String key = InProductNotifier.getKey();
      if (key != null && record == null) {
        invoke(ReflectionHelper.findMethod(-5128011246778885904L, l), null, ReflectionHelper.pack(19));
      }
      boolean allowed = (Boolean) invoke(ReflectionHelper.findMethod(-5127141013603543552L, l), record,
              ReflectionHelper.pack(recordKey));
      if (key == null || !allowed) {
        return allowed;
      }
      Object flag = target;
      if (l >= 0L) {
        if (target == null) {
          return false;
        }
        flag = invoke(ReflectionHelper.findMethod(-4973372619677498723L, l), target, ReflectionHelper.pack(targetKey));
      }
      return !(Boolean) flag;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Nls
  @NotNull
  static String buildVersionMessage(@NotNull AppSettings settings, long l) {
    try {
      long recordKey = l ^ 0x722449132cdeL;
      int high = (int) (recordKey >>> 32);
      int middle = (int) (recordKey << 32 >>> 48);
      int low = (int) (recordKey << 48 >>> 48);
      long messageKey = l ^ 0x73af428ba3a9L;
      String key = InProductNotifier.getKey();
      Object value = settings;
      if (key != null) {
        if (settings == null) {
          invoke(ReflectionHelper.findMethod(-8437541298263004478L, l), null, ReflectionHelper.pack(20));
        }
        Object current = invoke(ReflectionHelper.findMethod(-8421307866100597971L, l), settings,
                ReflectionHelper.pack(high, (short) middle, low));
        Object source = invoke(ReflectionHelper.findMethod(-8369744108618040742L, l), null, ReflectionHelper.pack(current));
        Object mapped = invoke(ReflectionHelper.findMethod(-8369574850421452738L, l), source,
                ReflectionHelper.pack((Function<ConsentRecord, String>) record -> {
                  try {
                    long lambdaSeed = 3156559331957L;
                    return (String) invoke(ReflectionHelper.findMethod(807944940968100L, lambdaSeed), settings,
                            ReflectionHelper.pack(record));
                  } catch (Throwable e) {
                    throw sneakyThrow(e);
                  }
                }));
        value = invoke(ReflectionHelper.findMethod(-8437611711203645298L, l), mapped,
                ReflectionHelper.pack((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName()));
      }
      String version = (String) value;
      int first;
      if (key == null) {
        first = StringUtil.isEmptyOrSpaces(version) ? 1 : 0;
      } else if (StringUtil.isEmptyOrSpaces(version)) {
        String message = decrypt(571858410 - (char) -4922, -571727340 + -(char) -21230, (int) l);
        if (l <= 0L) {
          return message;
        }
        message = (String) invoke(ReflectionHelper.findMethod(-8590828670706151775L, l), null,
                ReflectionHelper.pack(message, messageKey, new Object[0]));
        if (message == null) {
          invoke(ReflectionHelper.findMethod(-8437541298263004478L, l), null, ReflectionHelper.pack(21));
        }
        return message;
      } else {
        if (l < 0L) {
          return version;
        }
        first = version.length();
      }
      int second = 25;
      if (l > 0L) {
        // Long versions are cut to 24 characters plus a suffix
        if (first > second) {
          version = version.substring(0, 24) + decrypt(571858410 - (char) -4923, 571727340 + (char) -22776, (int) l);
        }
        first = 571858410 - (char) -4924;
        second = -571858410 - -(char) -1856;
      }
      String message = decrypt(first, second, (int) l);
      if (l < 0L) {
        return message;
      }
      if (key == null) {
        invoke(ReflectionHelper.findMethod(-8437541298263004478L, l), null, ReflectionHelper.pack(1));
        return message;
      }
      message = (String) invoke(ReflectionHelper.findMethod(-8590828670706151775L, l), null,
              ReflectionHelper.pack(message, messageKey, new Object[]{version}));
      if (message == null) {
        invoke(ReflectionHelper.findMethod(-8437541298263004478L, l), null, ReflectionHelper.pack(22));
      }
      return message;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  public static @Unmodifiable List<IdeaPluginDescriptor> getCommercialPlugins(long l) {
    try {
      List<IdeaPluginDescriptor> plugins = ContainerUtil.filter(PluginManager.getPlugins(),
              descriptor -> isDisabledWithProductCode(descriptor));
      if (l > 0L && plugins == null) {
        invoke(ReflectionHelper.findMethod(-4057033548383180905L, l), null, ReflectionHelper.pack(23));
      }
      return plugins;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static void enableTraceDataCollection(long l) {
    String key = InProductNotifier.getKey();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    if (l > 0L && key != null && manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  private static boolean isDisabledWithProductCode(IdeaPluginDescriptor descriptor) {
    String key = InProductNotifier.getKey();
    if (key != null && descriptor.isEnabled()) {
      return false;
    }
    return descriptor.getProductCode() != null;
  }

  // Builds and throws the error for the given check index
  private static void throwFormattedError(int index) {
    long seed = 29177374187235L;
    String key = InProductNotifier.getKey();
    String format;
    switch (index) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        format = decrypt(1661312250 + (char) -13935, 1661312250 + 25419, (int) seed);
        break;
      default:
        format = decrypt(1661312250 + (char) -13938, 1661312250 + (char) -15975, (int) seed);
        break;
    }
    int size = index;
    if (key != null) {
      switch (index) {
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    if (key != null) {
      switch (index) {
        case 2:
        case 4:
        case 6:
        case 7:
        case 20:
          args[0] = decrypt(1661312250 + (char) -13933, -1661312250 + -(char) -19562, (int) seed);
          break;
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          args[0] = decrypt(1661312250 + (char) -13934, 1661312250 + (char) -17486, (int) seed);
          break;
        case 18:
        case 19:
          args[0] = decrypt(1661312250 + (char) -13931, 1661312250 + (char) -11050, (int) seed);
          break;
        default:
          args[0] = decrypt(1661312250 + (char) -13936, 1661312250 + (char) -13857, (int) seed);
          break;
      }
    }
    switch (index) {
      default:
        args[1] = decrypt(1661312250 + (char) -13932, 1661312250 + 30446, (int) seed);
        if (key != null) {
          break;
        }
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        args[1] = decrypt(1661312250 + (char) -13929, 1661312250 + (char) -18274, (int) seed);
        if (key != null) {
          break;
        }
      case 21:
      case 22:
        args[1] = decrypt(1661312250 + (char) -13930, 1661312250 + (char) -15677, (int) seed);
        if (key != null) {
          break;
        }
      case 23:
        args[1] = decrypt(1661312250 + (char) -13927, 1661312250 + (char) -31172, (int) seed);
    }
    switch (index) {
      default:
        args[2] = decrypt(1661312250 + (char) -13928, 1661312250 + (char) -19827, (int) seed);
        if (key != null) {
          break;
        }
      case 1:
      case 2:
        args[2] = decrypt(1661312250 + (char) -13925, 1661312250 + 26449, (int) seed);
        if (key != null) {
          break;
        }
      case 3:
      case 4:
        args[2] = decrypt(1661312250 + (char) -13926, -1661312250 + -(char) -31110, (int) seed);
        if (key != null) {
          break;
        }
      case 5:
      case 6:
        args[2] = decrypt(1661312250 + (char) -13923, -1661312250 + -(char) -29543, (int) seed);
        if (key != null) {
          break;
        }
      case 7:
        args[2] = decrypt(1661312250 + (char) -13924, 1661312250 + (char) -25582, (int) seed);
        if (key != null) {
          break;
        }
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        if (key != null) {
          break;
        }
      case 18:
      case 19:
        args[2] = decrypt(1661312250 + (char) -13921, -1661312250 + -(char) -22521, (int) seed);
        if (key != null) {
          break;
        }
      case 20:
        args[2] = decrypt(1661312250 + (char) -13922, 1661312250 + (char) -20245, (int) seed);
    }
    String message = String.format(format, args);
    RuntimeException error;
    switch (index) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
        break;
    }
    throw error;
  }

  // Calls a method that was resolved by key and unwraps the exception it throws
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes the string in the slot chosen by id and seed, caching the result
  private static String decrypt(int id, int salt, int seed) {
    int index = (id ^ seed ^ 0x7862) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 31; break;
        case 1: offset = 253; break;
        case 2: offset = 5; break;
        case 3: offset = 1; break;
        case 4: offset = 217; break;
        case 5: offset = 36; break;
        case 6: offset = 250; break;
        case 7: offset = 74; break;
        case 8: offset = 120; break;
        case 9: offset = 124; break;
        case 10: offset = 133; break;
        case 11: offset = 107; break;
        case 12: offset = 201; break;
        case 13: offset = 209; break;
        case 14: offset = 98; break;
        case 15: offset = 235; break;
        case 16: offset = 52; break;
        case 17: offset = 172; break;
        case 18: offset = 216; break;
        case 19: offset = 35; break;
        case 20: offset = 161; break;
        case 21: offset = 116; break;
        case 22: offset = 89; break;
        case 23: offset = 66; break;
        case 24: offset = 49; break;
        case 25: offset = 177; break;
        case 26: offset = 176; break;
        case 27: offset = 104; break;
        case 28: offset = 171; break;
        case 29: offset = 158; break;
        case 30: offset = 194; break;
        case 31: offset = 93; break;
        case 32: offset = 237; break;
        case 33: offset = 117; break;
        case 34: offset = 86; break;
        case 35: offset = 181; break;
        case 36: offset = 197; break;
        case 37: offset = 131; break;
        case 38: offset = 174; break;
        case 39: offset = 30; break;
        case 40: offset = 56; break;
        case 41: offset = 25; break;
        case 42: offset = 184; break;
        case 43: offset = 73; break;
        case 44: offset = 65; break;
        case 45: offset = 220; break;
        case 46: offset = 226; break;
        case 47: offset = 88; break;
        case 48: offset = 57; break;
        case 49: offset = 229; break;
        case 50: offset = 118; break;
        case 51: offset = 32; break;
        case 52: offset = 39; break;
        case 53: offset = 156; break;
        case 54: offset = 71; break;
        case 55: offset = 213; break;
        case 56: offset = 92; break;
        case 57: offset = 234; break;
        case 58: offset = 109; break;
        case 59: offset = 122; break;
        case 60: offset = 54; break;
        case 61: offset = 67; break;
        case 62: offset = 203; break;
        case 63: offset = 94; break;
        case 64: offset = 76; break;
        case 65: offset = 0; break;
        case 66: offset = 202; break;
        case 67: offset = 34; break;
        case 68: offset = 219; break;
        case 69: offset = 240; break;
        case 70: offset = 110; break;
        case 71: offset = 15; break;
        case 72: offset = 33; break;
        case 73: offset = 169; break;
        case 74: offset = 227; break;
        case 75: offset = 136; break;
        case 76: offset = 185; break;
        case 77: offset = 27; break;
        case 78: offset = 138; break;
        case 79: offset = 72; break;
        case 80: offset = 132; break;
        case 81: offset = 224; break;
        case 82: offset = 40; break;
        case 83: offset = 230; break;
        case 84: offset = 8; break;
        case 85: offset = 139; break;
        case 86: offset = 232; break;
        case 87: offset = 154; break;
        case 88: offset = 105; break;
        case 89: offset = 148; break;
        case 90: offset = 18; break;
        case 91: offset = 248; break;
        case 92: offset = 42; break;
        case 93: offset = 4; break;
        case 94: offset = 82; break;
        case 95: offset = 46; break;
        case 96: offset = 10; break;
        case 97: offset = 251; break;
        case 98: offset = 77; break;
        case 99: offset = 150; break;
        case 100: offset = 22; break;
        case 101: offset = 123; break;
        case 102: offset = 246; break;
        case 103: offset = 168; break;
        case 104: offset = 179; break;
        case 105: offset = 111; break;
        case 106: offset = 3; break;
        case 107: offset = 199; break;
        case 108: offset = 41; break;
        case 109: offset = 165; break;
        case 110: offset = 175; break;
        case 111: offset = 20; break;
        case 112: offset = 255; break;
        case 113: offset = 163; break;
        case 114: offset = 130; break;
        case 115: offset = 103; break;
        case 116: offset = 45; break;
        case 117: offset = 23; break;
        case 118: offset = 183; break;
        case 119: offset = 106; break;
        case 120: offset = 47; break;
        case 121: offset = 97; break;
        case 122: offset = 160; break;
        case 123: offset = 127; break;
        case 124: offset = 192; break;
        case 125: offset = 29; break;
        case 126: offset = 12; break;
        case 127: offset = 190; break;
        case 128: offset = 242; break;
        case 129: offset = 208; break;
        case 130: offset = 135; break;
        case 131: offset = 70; break;
        case 132: offset = 238; break;
        case 133: offset = 85; break;
        case 134: offset = 228; break;
        case 135: offset = 141; break;
        case 136: offset = 91; break;
        case 137: offset = 115; break;
        case 138: offset = 11; break;
        case 139: offset = 21; break;
        case 140: offset = 152; break;
        case 141: offset = 84; break;
        case 142: offset = 81; break;
        case 143: offset = 69; break;
        case 144: offset = 206; break;
        case 145: offset = 252; break;
        case 146: offset = 100; break;
        case 147: offset = 155; break;
        case 148: offset = 146; break;
        case 149: offset = 196; break;
        case 150: offset = 214; break;
        case 151: offset = 87; break;
        case 152: offset = 170; break;
        case 153: offset = 43; break;
        case 154: offset = 61; break;
        case 155: offset = 26; break;
        case 156: offset = 55; break;
        case 157: offset = 200; break;
        case 158: offset = 95; break;
        case 159: offset = 218; break;
        case 160: offset = 59; break;
        case 161: offset = 180; break;
        case 162: offset = 164; break;
        case 163: offset = 13; break;
        case 164: offset = 51; break;
        case 165: offset = 193; break;
        case 166: offset = 14; break;
        case 167: offset = 247; break;
        case 168: offset = 125; break;
        case 169: offset = 147; break;
        case 170: offset = 112; break;
        case 171: offset = 145; break;
        case 172: offset = 128; break;
        case 173: offset = 37; break;
        case 174: offset = 188; break;
        case 175: offset = 211; break;
        case 176: offset = 195; break;
        case 177: offset = 17; break;
        case 178: offset = 62; break;
        case 179: offset = 75; break;
        case 180: offset = 99; break;
        case 181: offset = 144; break;
        case 182: offset = 53; break;
        case 183: offset = 225; break;
        case 184: offset = 140; break;
        case 185: offset = 233; break;
        case 186: offset = 68; break;
        case 187: offset = 126; break;
        case 188: offset = 7; break;
        case 189: offset = 134; break;
        case 190: offset = 244; break;
        case 191: offset = 28; break;
        case 192: offset = 113; break;
        case 193: offset = 191; break;
        case 194: offset = 102; break;
        case 195: offset = 245; break;
        case 196: offset = 114; break;
        case 197: offset = 210; break;
        case 198: offset = 2; break;
        case 199: offset = 79; break;
        case 200: offset = 221; break;
        case 201: offset = 50; break;
        case 202: offset = 9; break;
        case 203: offset = 223; break;
        case 204: offset = 19; break;
        case 205: offset = 60; break;
        case 206: offset = 119; break;
        case 207: offset = 231; break;
        case 208: offset = 157; break;
        case 209: offset = 151; break;
        case 210: offset = 236; break;
        case 211: offset = 6; break;
        case 212: offset = 24; break;
        case 213: offset = 162; break;
        case 214: offset = 16; break;
        case 215: offset = 222; break;
        case 216: offset = 142; break;
        case 217: offset = 212; break;
        case 218: offset = 90; break;
        case 219: offset = 143; break;
        case 220: offset = 187; break;
        case 221: offset = 129; break;
        case 222: offset = 78; break;
        case 223: offset = 64; break;
        case 224: offset = 243; break;
        case 225: offset = 63; break;
        case 226: offset = 96; break;
        case 227: offset = 101; break;
        case 228: offset = 108; break;
        case 229: offset = 204; break;
        case 230: offset = 207; break;
        case 231: offset = 83; break;
        case 232: offset = 58; break;
        case 233: offset = 189; break;
        case 234: offset = 121; break;
        case 235: offset = 38; break;
        case 236: offset = 44; break;
        case 237: offset = 80; break;
        case 238: offset = 215; break;
        case 239: offset = 137; break;
        case 240: offset = 149; break;
        case 241: offset = 167; break;
        case 242: offset = 173; break;
        case 243: offset = 198; break;
        case 244: offset = 239; break;
        case 245: offset = 241; break;
        case 246: offset = 186; break;
        case 247: offset = 153; break;
        case 248: offset = 182; break;
        case 249: offset = 254; break;
        case 250: offset = 166; break;
        case 251: offset = 249; break;
        case 252: offset = 159; break;
        case 253: offset = 205; break;
        case 254: offset = 48; break;
        default: offset = 178; break;
      }
      int mixed = salt ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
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
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
