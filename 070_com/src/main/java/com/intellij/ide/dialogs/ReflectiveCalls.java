package com.intellij.ide.dialogs;

import com.intellij.shared.assets.Asset;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.AppContainer;
import com.intellij.ide.license.ComponentRegistry;
import com.intellij.ide.eventlog.EventKind;
import com.intellij.ide.license.ReflectionHelper;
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

public final class ReflectiveCalls {
  public static final @NotNull ActionContext service;
  private static final String[] strings;
  private static final String[] decodedCache;

  static {
    try {
      long key = 50593076424382L;
      long serviceKey = key ^ 0x3dcea6a1f782L;
      // Unpacks the encoded string table: two packed parts, each with its own salt.
      String[] decoded = new String[26];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char partLength = '\u0004';
      int index = -1;
      int salt = 35;
      boolean lastPart = false;
      int[] mask = {11, 45, 126, 20, 121, 82, 43};
      while (true) {
        index++;
        char[] chars = packed.substring(index, index + partLength).toCharArray();
        int position = 0;
        do {
          chars[position] = (char) (chars[position] ^ (salt ^ mask[position % 7]));
          position++;
        } while (position < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((index += partLength) < packedLength) {
          partLength = packed.charAt(index);
          continue;
        }
        if (lastPart) {
          break;
        }
        packed = "";
        packedLength = packed.length();
        partLength = '\u0018';
        index = -1;
        salt = 77;
        lastPart = true;
      }
      strings = decoded;
      decodedCache = new String[26];
      Object[] serviceArguments = ReflectionHelper.args(
        decodeString(1638243930 + (char) -4255, 1638375000 - (char) -6762, (int) key), serviceKey,
        decodeString(1638243930 + (char) -4262, -1638375000 - -(char) -20227, (int) key));
      Method serviceMethod = ReflectionHelper.method(3249016166292140529L, key);
      ActionContext instance;
      try {
        instance = (ActionContext) serviceMethod.invoke(null, serviceArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      service = instance;
    }
    catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public static void invokeVoid(long key, DialogController controller) {
    try {
      long instanceKey = key ^ 0x477ccae71f8eL;
      long handlerKey = key ^ 0x433037e3c35aL;
      long callKey = key ^ 0x1215f1f552e4L;
      int callHigh = (int) (callKey >>> 48);
      int callMiddle = (int) (callKey << 16 >>> 48);
      int callLow = (int) (callKey << 32 >>> 32);
      Method instanceMethod = ReflectionHelper.method(1972138174850017672L, key);
      try {
        instanceMethod.invoke(null, ReflectionHelper.args(instanceKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String expected = decodeString(1987545480 - (char) -12397, 1987545480 - (char) -4609, (int) key);
        Object[] propertyArguments =
          ReflectionHelper.args(decodeString(1987545480 - (char) -12396, -1987545480 - -(char) -21195, (int) key));
        Method propertyMethod = ReflectionHelper.method(1983503984268751466L, key);
        String actual;
        try {
          actual = (String) propertyMethod.invoke(null, propertyArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object handler = expected.equalsIgnoreCase(actual) ? new ShutdownHelper() : new LegacyConsentDialog();
        Method handlerMethod = ReflectionHelper.method(1824711475562190658L, key);
        try {
          handlerMethod.invoke(handler, ReflectionHelper.args(handlerKey, controller));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      finally {
        Method finalInstanceMethod = ReflectionHelper.method(1972138174850017672L, key);
        Object instance;
        try {
          instance = finalInstanceMethod.invoke(null, ReflectionHelper.args(instanceKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Method callMethod = ReflectionHelper.method(1972186223084101969L, key);
        try {
          callMethod.invoke(instance, ReflectionHelper.args((short) callHigh, (short) callMiddle, callLow));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public static boolean hasVisibleFrame(long key) {
    Window[] windows = Window.getWindows();
    String flag = ConfigText.value();
    int index = 0;
    while (index < windows.length) {
      Window window = windows[index];
      if (key > 0L && flag != null) {
        if (window instanceof Frame && window.isVisible()) {
          return true;
        }
        index++;
      }
      if (flag == null) {
        break;
      }
    }
    return false;
  }

  public static boolean isNewUser() {
    return InitialConfigImportState.isNewUser();
  }

  public static boolean matchesStaticField(@NotNull ActionContext context, long key) {
    try {
      String flag = ConfigText.value();
      Object value = flag;
      if (key >= 0L) {
        if (flag != null && context == null) {
          Method reportMethod = ReflectionHelper.method(-3267548248877118563L, key);
          try {
            reportMethod.invoke(null, ReflectionHelper.args(0));
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        value = ReflectionHelper.field(-3267336625615428692L, key).get(null);
      }
      return context == (ActionContext) value;
    }
    catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public static boolean isNameMatch(@NotNull ActionContext context, @NotNull long key, @NotNull DialogController controller) {
    try {
      long matchKey = key ^ 0x45e6f7d30b42L;
      String flag = ConfigText.value();
      if (context == null) {
        Method reportMethod = ReflectionHelper.method(-5778295213875415307L, key);
        try {
          reportMethod.invoke(null, ReflectionHelper.args(1));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && controller == null) {
        Method reportMethod = ReflectionHelper.method(-5778295213875415307L, key);
        try {
          reportMethod.invoke(null, ReflectionHelper.args(2));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String expected = decodeString(2071430280 - 29983, 2071430280 - 18363, (int) key);
      Object[] propertyArguments = ReflectionHelper.args(decodeString(2071430280 - 29984, 2071430280 - 32160, (int) key));
      Method propertyMethod = ReflectionHelper.method(-5973784626615253772L, key);
      String actual;
      try {
        actual = (String) propertyMethod.invoke(null, propertyArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = expected.equalsIgnoreCase(actual);
      if (flag == null || matches) {
        return matches;
      }
      Method matchMethod = ReflectionHelper.method(-5837564632685437458L, key);
      try {
        matches = (Boolean) matchMethod.invoke(null, ReflectionHelper.args(context, controller, matchKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return matches;
    }
    catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public static boolean isEqualTo(@NotNull ActionContext context, @NotNull DialogController controller, long key) {
    try {
      long currentKey = key ^ 0x61fbc03d486bL;
      long compareKey = key ^ 0x359913fcbdbL;
      String flag = ConfigText.value();
      if (context == null) {
        Method reportMethod = ReflectionHelper.method(-6589581023723471433L, key);
        try {
          reportMethod.invoke(null, ReflectionHelper.args(3));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && controller == null) {
        Method reportMethod = ReflectionHelper.method(-6589581023723471433L, key);
        try {
          reportMethod.invoke(null, ReflectionHelper.args(4));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Method currentMethod = ReflectionHelper.method(-6534924489257047498L, key);
      ActionContext current;
      try {
        current = (ActionContext) currentMethod.invoke(controller, ReflectionHelper.args(currentKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equal = context.equals(current);
      if (key >= 0L && flag != null) {
        if (equal) {
          return false;
        }
        Method compareMethod = ReflectionHelper.method(-6626564810635399237L, key);
        try {
          equal = (Boolean) compareMethod.invoke(controller, ReflectionHelper.args(context, compareKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag == null) {
        return equal;
      }
      return !equal;
    }
    catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public static boolean checkEnabledState(@NotNull short high, @NotNull short middle, @NotNull ActionContext context, int low, @NotNull DialogController controller) {
    try {
      long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      long registryKey = key ^ 0x6544b94eff0cL;
      long stateKey = key ^ 0x1457f6c327f4L;
      int stateHigh = (int) (stateKey >>> 48);
      int stateMiddle = (int) (stateKey << 16 >>> 48);
      int stateLow = (int) (stateKey << 32 >>> 32);
      String flag = ConfigText.value();
      if (context == null) {
        Method reportMethod = ReflectionHelper.method(5877571131796441259L, key);
        try {
          reportMethod.invoke(null, ReflectionHelper.args(5));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object registryValue = controller;
      if (low > 0) {
        if (flag != null && controller == null) {
          Method reportMethod = ReflectionHelper.method(5877571131796441259L, key);
          try {
            reportMethod.invoke(null, ReflectionHelper.args(6));
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Method registryMethod = ReflectionHelper.method(5787943936279678045L, key);
        try {
          registryValue = registryMethod.invoke(controller, ReflectionHelper.args(context, registryKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ComponentRegistry registry = (ComponentRegistry) registryValue;
      Object enabledValue = registry;
      if (middle >= 0) {
        if (flag != null && registry == null) {
          return false;
        }
        Method stateMethod = ReflectionHelper.method(5779825616060261074L, key);
        try {
          enabledValue = stateMethod.invoke(registry, ReflectionHelper.args((short) stateHigh, (short) stateMiddle, stateLow));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean) enabledValue;
    }
    catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  static @NotNull EventKind resolveEventKind(@NotNull DialogController controller, long key) {
    try {
      long contextKey = key ^ 0x2cfc82e56071L;
      long registryKey = key ^ 0x61769109220aL;
      long ownerKey = key ^ 0x3aff5043c24aL;
      int ownerHigh = (int) (ownerKey >>> 48);
      int ownerMiddle = (int) (ownerKey << 16 >>> 48);
      int ownerLow = (int) (ownerKey << 32 >>> 32);
      long assetKey = key ^ 0x6f471c413be7L;
      long assetCheckKey = key ^ 0x162453b48791L;
      int assetCheckHigh = (int) (assetCheckKey >>> 48);
      int assetCheckMiddle = (int) (assetCheckKey << 16 >>> 48);
      int assetCheckLow = (int) (assetCheckKey << 32 >>> 32);
      long assetQueryKey = key ^ 0x67f6c8ca9b70L;
      long assetTestKey = key ^ 0x66dbd953aacbL;
      int assetTestHigh = (int) (assetTestKey >>> 48);
      int assetTestMiddle = (int) (assetTestKey << 16 >>> 48);
      int assetTestLow = (int) (assetTestKey << 32 >>> 32);
      long assetProbeKey = key ^ 0x3072dc509658L;
      long assetMatchKey = key ^ 0x3d73a2c136ecL;
      int assetMatchHigh = (int) (assetMatchKey >>> 48);
      int assetMatchMiddle = (int) (assetMatchKey << 16 >>> 48);
      int assetMatchLow = (int) (assetMatchKey << 32 >>> 32);
      String flag = ConfigText.value();
      if (flag != null && controller == null) {
        Method reportMethod = ReflectionHelper.method(-8316081431695157843L, key);
        try {
          reportMethod.invoke(null, ReflectionHelper.args(7));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Method contextMethod = ReflectionHelper.method(-8262691569001496020L, key);
      ActionContext context;
      try {
        context = (ActionContext) contextMethod.invoke(controller, ReflectionHelper.args(contextKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object registryValue = context;
      if (key > 0L) {
        if (context == null) {
          EventKind kind = (EventKind) ReflectionHelper.field(-8315904367904718012L, key).get(null);
          if (kind == null) {
            Method reportMethod = ReflectionHelper.method(-8316081431695157843L, key);
            try {
              reportMethod.invoke(null, ReflectionHelper.args(8));
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return kind;
        }
        Method registryMethod = ReflectionHelper.method(-8262719475408416421L, key);
        try {
          registryValue = registryMethod.invoke(controller, ReflectionHelper.args(context, registryKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ComponentRegistry registry = (ComponentRegistry) registryValue;
      Object assetValue = registry;
      if (key >= 0L && flag != null && registry == null) {
        EventKind kind = (EventKind) ReflectionHelper.field(-8315904367904718012L, key).get(null);
        if (kind == null) {
          Method reportMethod = ReflectionHelper.method(-8316081431695157843L, key);
          try {
            reportMethod.invoke(null, ReflectionHelper.args(9));
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return kind;
      }
      if (key != 0L) {
        if (flag != null) {
          Method ownerMethod = ReflectionHelper.method(-8271776161842984412L, key);
          boolean owned;
          try {
            owned = (Boolean) ownerMethod.invoke(registry, ReflectionHelper.args((short) ownerHigh, (short) ownerMiddle, ownerLow));
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (owned) {
            EventKind kind = (EventKind) ReflectionHelper.field(-8315986664172283592L, key).get(null);
            if (kind == null) {
              Method reportMethod = ReflectionHelper.method(-8316081431695157843L, key);
              try {
                reportMethod.invoke(null, ReflectionHelper.args(10));
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return kind;
          }
        }
        Method assetMethod = ReflectionHelper.method(-8169927375006206201L, key);
        try {
          assetValue = assetMethod.invoke(registry, ReflectionHelper.args(assetKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Asset asset = (Asset) assetValue;
      Object checkValue = asset;
      if (key > 0L) {
        if (flag != null && asset == null) {
          EventKind kind = (EventKind) ReflectionHelper.field(-8315904367904718012L, key).get(null);
          if (kind == null) {
            Method reportMethod = ReflectionHelper.method(-8316081431695157843L, key);
            try {
              reportMethod.invoke(null, ReflectionHelper.args(11));
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return kind;
        }
        Method checkMethod = ReflectionHelper.method(-8148489638059313097L, key);
        try {
          checkValue = checkMethod.invoke(asset, ReflectionHelper.args((short) assetCheckHigh, (short) assetCheckMiddle, assetCheckLow));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean matched = (Boolean) checkValue;
      if (key > 0L && flag != null) {
        if (matched) {
          EventKind kind = (EventKind) ReflectionHelper.field(-8316355746786816137L, key).get(null);
          if (kind == null) {
            Method reportMethod = ReflectionHelper.method(-8316081431695157843L, key);
            try {
              reportMethod.invoke(null, ReflectionHelper.args(12));
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return kind;
        }
        Method queryMethod = ReflectionHelper.method(-8255228307553612111L, key);
        try {
          matched = (Boolean) queryMethod.invoke(asset, ReflectionHelper.args(assetQueryKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && flag != null) {
        if (matched) {
          EventKind kind = (EventKind) ReflectionHelper.field(-8316313537092517857L, key).get(null);
          if (kind == null) {
            Method reportMethod = ReflectionHelper.method(-8316081431695157843L, key);
            try {
              reportMethod.invoke(null, ReflectionHelper.args(13));
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return kind;
        }
        Method testMethod = ReflectionHelper.method(-8255531063237403357L, key);
        try {
          matched = (Boolean) testMethod.invoke(asset, ReflectionHelper.args((short) assetTestHigh, (short) assetTestMiddle, assetTestLow));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && flag != null) {
        if (matched) {
          EventKind kind = (EventKind) ReflectionHelper.field(-8316181019314434275L, key).get(null);
          if (kind == null) {
            Method reportMethod = ReflectionHelper.method(-8316081431695157843L, key);
            try {
              reportMethod.invoke(null, ReflectionHelper.args(14));
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return kind;
        }
        Method probeMethod = ReflectionHelper.method(-8256114410646420252L, key);
        try {
          matched = (Boolean) probeMethod.invoke(asset, ReflectionHelper.args(assetProbeKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag != null) {
        if (matched) {
          EventKind kind = (EventKind) ReflectionHelper.field(-8315489410651169223L, key).get(null);
          if (kind == null) {
            Method reportMethod = ReflectionHelper.method(-8316081431695157843L, key);
            try {
              reportMethod.invoke(null, ReflectionHelper.args(15));
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return kind;
        }
        Method matchMethod = ReflectionHelper.method(-8255626865302190523L, key);
        try {
          matched = (Boolean) matchMethod.invoke(asset, ReflectionHelper.args((short) assetMatchHigh, (short) assetMatchMiddle, assetMatchLow));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (matched) {
        EventKind kind = (EventKind) ReflectionHelper.field(-8315545878268388870L, key).get(null);
        if (kind == null) {
          Method reportMethod = ReflectionHelper.method(-8316081431695157843L, key);
          try {
            reportMethod.invoke(null, ReflectionHelper.args(16));
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return kind;
      }
      EventKind kind = (EventKind) ReflectionHelper.field(-8316432262243205583L, key).get(null);
      if (key >= 0L && kind == null) {
        Method reportMethod = ReflectionHelper.method(-8316081431695157843L, key);
        try {
          reportMethod.invoke(null, ReflectionHelper.args(17));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return kind;
    }
    catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public static boolean isApplicationReady(long key) {
    try {
      long countKey = key ^ 0x52e16bff6ab6L;
      String flag = ConfigText.value();
      Application application = ApplicationManager.getApplication();
      Object[] readyArguments = ReflectionHelper.emptyArgs();
      Method readyMethod = ReflectionHelper.method(2412470042615650690L, key);
      boolean ready;
      try {
        ready = (Boolean) readyMethod.invoke(application, readyArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        return ready;
      }
      if (!ready) {
        return true;
      }
      Method countMethod = ReflectionHelper.method(2555363718473853455L, key);
      int count;
      try {
        count = (Integer) countMethod.invoke(null, ReflectionHelper.args(countKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return count != 0;
    }
    catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public static boolean isRegistered(@NotNull long key, @NotNull ActionContext context) {
    try {
      long sourceKey = key ^ 0x4eb4772f43ebL;
      long checkKey = key ^ 0x1b27e3dc179bL;
      if (context == null) {
        Method reportMethod = ReflectionHelper.method(6616969511912096494L, key);
        try {
          reportMethod.invoke(null, ReflectionHelper.args(18));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Method sourceMethod = ReflectionHelper.method(6451661323763371477L, key);
      Object source;
      try {
        source = sourceMethod.invoke(null, ReflectionHelper.args(sourceKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method checkMethod = ReflectionHelper.method(6530828974500947935L, key);
      try {
        return (Boolean) checkMethod.invoke(null, ReflectionHelper.args(source, context, checkKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public static boolean isPermitted(@Nullable AppContainer container, @NotNull ActionContext context, long key) {
    try {
      long permissionKey = key ^ 0x6241bc14b861L;
      long containerKey = key ^ 0x298b0796f163L;
      int containerHigh = (int) (containerKey >>> 48);
      int containerMiddle = (int) (containerKey << 16 >>> 48);
      int containerLow = (int) (containerKey << 32 >>> 32);
      String flag = ConfigText.value();
      if (flag != null && context == null) {
        Method reportMethod = ReflectionHelper.method(5498659375419512181L, key);
        try {
          reportMethod.invoke(null, ReflectionHelper.args(19));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Method permissionMethod = ReflectionHelper.method(5494421194407322830L, key);
      boolean allowed;
      try {
        allowed = (Boolean) permissionMethod.invoke(context, ReflectionHelper.args(permissionKey));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        return allowed;
      }
      if (!allowed) {
        return false;
      }
      Object blocked = container;
      if (key >= 0L) {
        if (container == null) {
          return false;
        }
        Method containerMethod = ReflectionHelper.method(5648081702534652659L, key);
        try {
          blocked = containerMethod.invoke(container, ReflectionHelper.args((short) containerHigh, (short) containerMiddle, containerLow));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return !(Boolean) blocked;
    }
    catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  static @Nls @NotNull String getVersionedName(@NotNull short high, short middle, int low, @NotNull DialogController controller) {
    try {
      long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      long nameKey = key ^ 0x450e16de1a77L;
      long messageKey = key ^ 0xf0d30ad7699L;
      String flag = ConfigText.value();
      Object nameValue = controller;
      if (flag != null) {
        if (controller == null) {
          Method reportMethod = ReflectionHelper.method(-679693843189338197L, key);
          try {
            reportMethod.invoke(null, ReflectionHelper.args(20));
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Method itemsMethod = ReflectionHelper.method(-625036930245560278L, key);
        Object items;
        try {
          items = itemsMethod.invoke(controller, ReflectionHelper.args(nameKey));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Method streamMethod = ReflectionHelper.method(-600025986360711104L, key);
        Object stream;
        try {
          stream = streamMethod.invoke(null, ReflectionHelper.args(items));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArguments = ReflectionHelper.args((Function<ActionContext, String>) item -> {
          try {
            long lambdaKey = 63400150203734L;
            Object[] itemArguments = ReflectionHelper.args(item);
            Method itemMethod = ReflectionHelper.method(9164381260789913267L, lambdaKey);
            try {
              return (String) itemMethod.invoke(controller, itemArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
          }
        });
        Method mapMethod = ReflectionHelper.method(-599961409858517517L, key);
        Object mapped;
        try {
          mapped = mapMethod.invoke(stream, mapArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArguments = ReflectionHelper.args(
          (Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
        Method fallbackMethod = ReflectionHelper.method(-679687711083513976L, key);
        try {
          nameValue = fallbackMethod.invoke(mapped, fallbackArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String name = (String) nameValue;
      int first;
      if (flag != null) {
        if (StringUtil.isEmptyOrSpaces(name)) {
          String message = decodeString(1514644920 - 20359, 1514644920 - 10993, (int) key);
          if (high < 0) {
            return message;
          }
          Object[] messageArguments = ReflectionHelper.args(message, messageKey, new Object[0]);
          Method messageMethod = ReflectionHelper.method(-814465129345256862L, key);
          try {
            message = (String) messageMethod.invoke(null, messageArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (message == null) {
            Method reportMethod = ReflectionHelper.method(-679693843189338197L, key);
            try {
              reportMethod.invoke(null, ReflectionHelper.args(21));
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return message;
        }
        if (high < 0) {
          return name;
        }
        first = name.length();
      }
      else {
        first = StringUtil.isEmptyOrSpaces(name) ? 1 : 0;
      }
      int second = 25;
      if (low <= 0) {
        if (first > second) {
          name = name.substring(0, 24) + decodeString(1514644920 - 20360, -1514644920 - -18565, (int) key);
        }
        first = 1514644920 - 20357;
        second = -1514644920 - -31345;
      }
      String result = decodeString(first, second, (int) key);
      if (high < 0) {
        return result;
      }
      if (flag == null) {
        Method reportMethod = ReflectionHelper.method(-679693843189338197L, key);
        try {
          reportMethod.invoke(null, ReflectionHelper.args(1));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return result;
      }
      Object[] resultArguments = ReflectionHelper.args(result, messageKey, new Object[]{name});
      Method resultMethod = ReflectionHelper.method(-814465129345256862L, key);
      try {
        result = (String) resultMethod.invoke(null, resultArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (result == null) {
        Method reportMethod = ReflectionHelper.method(-679693843189338197L, key);
        try {
          reportMethod.invoke(null, ReflectionHelper.args(22));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  @NotNull
  public static @Unmodifiable List getPluginsWithProductCode(short high, short middle, int low) {
    try {
      long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      List plugins = ContainerUtil.filter(PluginManager.getPlugins(), (IdeaPluginDescriptor descriptor) -> {
        String flag = ConfigText.value();
        if (flag != null && descriptor.isEnabled()) {
          return false;
        }
        return descriptor.getProductCode() != null;
      });
      if (plugins == null) {
        Method reportMethod = ReflectionHelper.method(4934372485139815744L, key);
        try {
          reportMethod.invoke(null, ReflectionHelper.args(23));
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return plugins;
    }
    catch (Throwable thrown) {
      throw sneakyRethrow(thrown);
    }
  }

  public static void applyTraceConsent(long key) {
    String flag = ConfigText.value();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    if (key > 0L && flag != null && manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  // Builds the message for the given check index and throws it.
  private static void throwFormatted(int index) {
    long key = 105743298055011L;
    String flag = ConfigText.value();
    String format;
    switch (index) {
      case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23 ->
        format = decodeString(-1203222600 - -8371, 1203222600 - 1189, (int) key);
      default -> format = decodeString(-1203222600 - -8368, -1203222600 - -12985, (int) key);
    }
    int size;
    if (flag == null) {
      size = index;
    }
    else {
      switch (index) {
        case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23 -> size = 2;
        default -> size = 3;
      }
    }
    Object[] formatArguments = new Object[size];
    if (flag != null) {
      switch (index) {
        case 2, 4, 6, 7, 20 ->
          formatArguments[0] = decodeString(-1203222600 - -8373, 1203222600 - 6364, (int) key);
        case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23 ->
          formatArguments[0] = decodeString(-1203222600 - -8372, 1203222600 - 12387, (int) key);
        case 18, 19 ->
          formatArguments[0] = decodeString(-1203222600 - -8375, -1203222600 - 14445, (int) key);
        default -> formatArguments[0] = decodeString(-1203222600 - -8370, 1203222600 + 4742, (int) key);
      }
    }
    // Without the flag every case falls through to the following ones.
    switch (index) {
      default:
        formatArguments[1] = decodeString(-1203222600 - -8374, 1203222600 - 11135, (int) key);
        if (flag != null) {
          break;
        }
      case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17:
        formatArguments[1] = decodeString(-1203222600 - -8377, 1203222600 + 16795, (int) key);
        if (flag != null) {
          break;
        }
      case 21, 22:
        formatArguments[1] = decodeString(-1203222600 - -8376, -1203222600 - 12494, (int) key);
        if (flag != null) {
          break;
        }
      case 23:
        formatArguments[1] = decodeString(-1203222600 - -8379, -1203222600 - 5534, (int) key);
    }
    switch (index) {
      default:
        formatArguments[2] = decodeString(-1203222600 - -8378, 1203222600 - 6561, (int) key);
        if (flag != null) {
          break;
        }
      case 1, 2:
        formatArguments[2] = decodeString(-1203222600 - -8381, 1203222600 + 1037, (int) key);
        if (flag != null) {
          break;
        }
      case 3, 4:
        formatArguments[2] = decodeString(-1203222600 - -8380, 1203222600 - 1406, (int) key);
        if (flag != null) {
          break;
        }
      case 5, 6:
        formatArguments[2] = decodeString(-1203222600 - -8383, 1203222600 - 7797, (int) key);
        if (flag != null) {
          break;
        }
      case 7:
        formatArguments[2] = decodeString(-1203222600 - -8382, 1203222600 + 9657, (int) key);
        if (flag != null) {
          break;
        }
      case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23:
        if (flag != null) {
          break;
        }
      case 18, 19:
        formatArguments[2] = decodeString(-1203222600 - -8385, 1203222600 - 11597, (int) key);
        if (flag != null) {
          break;
        }
      case 20:
        formatArguments[2] = decodeString(-1203222600 - -8384, -1203222600 - -5102, (int) key);
    }
    String message = String.format(format, formatArguments);
    RuntimeException exception;
    switch (index) {
      case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23 -> exception = new IllegalStateException(message);
      default -> exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffa302) & 0xffff;
    if (decodedCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0 -> offset = 0x24;
        case 1 -> offset = 0xff;
        case 2 -> offset = 0x3b;
        case 3 -> offset = 0x1c;
        case 4 -> offset = 0xc9;
        case 5 -> offset = 0x9d;
        case 6 -> offset = 0xc7;
        case 7 -> offset = 0x53;
        case 8 -> offset = 0xb5;
        case 9 -> offset = 0x54;
        case 10 -> offset = 0x18;
        case 11 -> offset = 0x35;
        case 12 -> offset = 0xe9;
        case 13 -> offset = 0xd2;
        case 14 -> offset = 0x66;
        case 15 -> offset = 0x7c;
        case 16 -> offset = 0x48;
        case 17 -> offset = 0xa;
        case 18 -> offset = 0x4b;
        case 19 -> offset = 0xd;
        case 20 -> offset = 0xdf;
        case 21 -> offset = 0x2c;
        case 22 -> offset = 0x72;
        case 23 -> offset = 0x8;
        case 24 -> offset = 0x55;
        case 25 -> offset = 0x70;
        case 26 -> offset = 0x6b;
        case 27 -> offset = 0x23;
        case 28 -> offset = 0x8a;
        case 29 -> offset = 0x21;
        case 30 -> offset = 0xaa;
        case 31 -> offset = 0x6c;
        case 32 -> offset = 0x22;
        case 33 -> offset = 0xe5;
        case 34 -> offset = 0x13;
        case 35 -> offset = 0x1d;
        case 36 -> offset = 0xa4;
        case 37 -> offset = 0xd7;
        case 38 -> offset = 0xb4;
        case 39 -> offset = 0xec;
        case 40 -> offset = 0x1;
        case 41 -> offset = 0x2b;
        case 42 -> offset = 0xc8;
        case 43 -> offset = 0xdc;
        case 44 -> offset = 0x92;
        case 45 -> offset = 0xb3;
        case 46 -> offset = 0x7e;
        case 47 -> offset = 0xdd;
        case 48 -> offset = 0x50;
        case 49 -> offset = 0x64;
        case 50 -> offset = 0x78;
        case 51 -> offset = 0xa9;
        case 52 -> offset = 0x6d;
        case 53 -> offset = 0xe8;
        case 54 -> offset = 0x8b;
        case 55 -> offset = 0x87;
        case 56 -> offset = 0xee;
        case 57 -> offset = 0xeb;
        case 58 -> offset = 0xf3;
        case 59 -> offset = 0x52;
        case 60 -> offset = 0xfd;
        case 61 -> offset = 0x9;
        case 62 -> offset = 0xc2;
        case 63 -> offset = 0xa0;
        case 64 -> offset = 0x1f;
        case 65 -> offset = 0x91;
        case 66 -> offset = 0x89;
        case 67 -> offset = 0x1e;
        case 68 -> offset = 0x43;
        case 69 -> offset = 0x69;
        case 70 -> offset = 0xd1;
        case 71 -> offset = 0xad;
        case 72 -> offset = 0x98;
        case 73 -> offset = 0x61;
        case 74 -> offset = 0x37;
        case 75 -> offset = 0x81;
        case 76 -> offset = 0x56;
        case 77 -> offset = 0x75;
        case 78 -> offset = 0x34;
        case 79 -> offset = 0x16;
        case 80 -> offset = 0x32;
        case 81 -> offset = 0x8c;
        case 82 -> offset = 0xe6;
        case 83 -> offset = 0x6;
        case 84 -> offset = 0x4;
        case 85 -> offset = 0xb;
        case 86 -> offset = 0x59;
        case 87 -> offset = 0xcd;
        case 88 -> offset = 0x26;
        case 89 -> offset = 0xbb;
        case 90 -> offset = 0xf7;
        case 91 -> offset = 0x3e;
        case 92 -> offset = 0xf9;
        case 93 -> offset = 0x30;
        case 94 -> offset = 0xb2;
        case 95 -> offset = 0xb9;
        case 96 -> offset = 0x5f;
        case 97 -> offset = 0xbe;
        case 98 -> offset = 0x74;
        case 99 -> offset = 0xf6;
        case 100 -> offset = 0x82;
        case 101 -> offset = 0xf1;
        case 102 -> offset = 0xf4;
        case 103 -> offset = 0x5b;
        case 104 -> offset = 0x7a;
        case 105 -> offset = 0x3c;
        case 106 -> offset = 0x5;
        case 107 -> offset = 0xd3;
        case 108 -> offset = 0xb6;
        case 109 -> offset = 0x20;
        case 110 -> offset = 0xce;
        case 111 -> offset = 0xb7;
        case 112 -> offset = 0x68;
        case 113 -> offset = 0x63;
        case 114 -> offset = 0x83;
        case 115 -> offset = 0x8f;
        case 116 -> offset = 0x4a;
        case 117 -> offset = 0x5c;
        case 118 -> offset = 0x5d;
        case 119 -> offset = 0x49;
        case 120 -> offset = 0x86;
        case 121 -> offset = 0x4e;
        case 122 -> offset = 0x31;
        case 123 -> offset = 0xde;
        case 124 -> offset = 0x5a;
        case 125 -> offset = 0x51;
        case 126 -> offset = 0xf5;
        case 127 -> offset = 0xa6;
        case 128 -> offset = 0xa8;
        case 129 -> offset = 0x17;
        case 130 -> offset = 0x2d;
        case 131 -> offset = 0x0;
        case 132 -> offset = 0xda;
        case 133 -> offset = 0x73;
        case 134 -> offset = 0xea;
        case 135 -> offset = 0x76;
        case 136 -> offset = 0xae;
        case 137 -> offset = 0x8d;
        case 138 -> offset = 0xa5;
        case 139 -> offset = 0x4d;
        case 140 -> offset = 0xc3;
        case 141 -> offset = 0x88;
        case 142 -> offset = 0x99;
        case 143 -> offset = 0xd9;
        case 144 -> offset = 0xe2;
        case 145 -> offset = 0xaf;
        case 146 -> offset = 0x12;
        case 147 -> offset = 0x9c;
        case 148 -> offset = 0xd4;
        case 149 -> offset = 0xc5;
        case 150 -> offset = 0x3a;
        case 151 -> offset = 0x1a;
        case 152 -> offset = 0x14;
        case 153 -> offset = 0x45;
        case 154 -> offset = 0xd6;
        case 155 -> offset = 0x28;
        case 156 -> offset = 0xe1;
        case 157 -> offset = 0xe3;
        case 158 -> offset = 0x11;
        case 159 -> offset = 0x39;
        case 160 -> offset = 0x7;
        case 161 -> offset = 0xc1;
        case 162 -> offset = 0x7d;
        case 163 -> offset = 0xcf;
        case 164 -> offset = 0x2;
        case 165 -> offset = 0x62;
        case 166 -> offset = 0x4f;
        case 167 -> offset = 0x47;
        case 168 -> offset = 0x36;
        case 169 -> offset = 0x97;
        case 170 -> offset = 0xc6;
        case 171 -> offset = 0xa3;
        case 172 -> offset = 0x25;
        case 173 -> offset = 0xc;
        case 174 -> offset = 0xd0;
        case 175 -> offset = 0xe0;
        case 176 -> offset = 0x41;
        case 177 -> offset = 0x2f;
        case 178 -> offset = 0x7b;
        case 179 -> offset = 0x38;
        case 180 -> offset = 0x84;
        case 181 -> offset = 0x6f;
        case 182 -> offset = 0x9e;
        case 183 -> offset = 0x27;
        case 184 -> offset = 0x71;
        case 185 -> offset = 0x19;
        case 186 -> offset = 0x85;
        case 187 -> offset = 0x90;
        case 188 -> offset = 0x29;
        case 189 -> offset = 0xd5;
        case 190 -> offset = 0xb1;
        case 191 -> offset = 0x40;
        case 192 -> offset = 0x3f;
        case 193 -> offset = 0x94;
        case 194 -> offset = 0xed;
        case 195 -> offset = 0x3d;
        case 196 -> offset = 0xcb;
        case 197 -> offset = 0xbd;
        case 198 -> offset = 0xcc;
        case 199 -> offset = 0x9b;
        case 200 -> offset = 0x96;
        case 201 -> offset = 0x5e;
        case 202 -> offset = 0xe7;
        case 203 -> offset = 0xa2;
        case 204 -> offset = 0x4c;
        case 205 -> offset = 0xfe;
        case 206 -> offset = 0x44;
        case 207 -> offset = 0xe4;
        case 208 -> offset = 0xfc;
        case 209 -> offset = 0xf8;
        case 210 -> offset = 0xb0;
        case 211 -> offset = 0x7f;
        case 212 -> offset = 0xfa;
        case 213 -> offset = 0x58;
        case 214 -> offset = 0x10;
        case 215 -> offset = 0x15;
        case 216 -> offset = 0xe;
        case 217 -> offset = 0xfb;
        case 218 -> offset = 0x80;
        case 219 -> offset = 0x60;
        case 220 -> offset = 0xf;
        case 221 -> offset = 0x9a;
        case 222 -> offset = 0xc4;
        case 223 -> offset = 0xba;
        case 224 -> offset = 0xca;
        case 225 -> offset = 0xbc;
        case 226 -> offset = 0xbf;
        case 227 -> offset = 0xf2;
        case 228 -> offset = 0x2e;
        case 229 -> offset = 0x1b;
        case 230 -> offset = 0x93;
        case 231 -> offset = 0xa7;
        case 232 -> offset = 0x57;
        case 233 -> offset = 0xab;
        case 234 -> offset = 0x46;
        case 235 -> offset = 0x65;
        case 236 -> offset = 0x6a;
        case 237 -> offset = 0xdb;
        case 238 -> offset = 0xb8;
        case 239 -> offset = 0xef;
        case 240 -> offset = 0xc0;
        case 241 -> offset = 0xf0;
        case 242 -> offset = 0x42;
        case 243 -> offset = 0x79;
        case 244 -> offset = 0x3;
        case 245 -> offset = 0x8e;
        case 246 -> offset = 0x95;
        case 247 -> offset = 0xa1;
        case 248 -> offset = 0x77;
        case 249 -> offset = 0x9f;
        case 250 -> offset = 0x67;
        case 251 -> offset = 0x6e;
        case 252 -> offset = 0x33;
        case 253 -> offset = 0xd8;
        case 254 -> offset = 0x2a;
        default -> offset = 0xac;
      }
      int mixed = seed ^ key;
      int low = (mixed & 0xff) - offset;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - offset;
      if (high < 0) {
        high += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
