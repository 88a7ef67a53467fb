package com.intellij.ide.dialogs;

import com.intellij.activation.model.ActivationDetails;
import com.intellij.ide.activation.ActivationClient;
import com.intellij.ide.activation.ActivationHost;
import com.intellij.ide.activation.ConsentState;
import com.intellij.ide.statistics.events.ConsentOptions2;
import com.intellij.ide.reflect.ReflectionHelper;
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

public final class StartupChecks {
  @NotNull
  public static final ActivationClient consentHandler;

  public static boolean hasVisibleWindow(long key) {
    ActivationHost[] hosts = Observer.getHosts();
    Window[] windows = Window.getWindows();
    int length = windows.length;
    int i = 0;
    while (i < length) {
      Window window = windows[i];
      if (key > 0L && hosts == null) {
        boolean isFrame = window instanceof Frame;
        if (isFrame && window.isVisible()) {
          return true;
        }
      }
      i++;
      if (hosts != null) {
        break;
      }
    }
    return false;
  }

  public static boolean isNewUser() {
    return InitialConfigImportState.isNewUser();
  }

  static {
    try {
      long key = 53294157121792L;
      long derivedKey = key ^ 0x48a3dcd74b8dL;
      String[] strings = new String[26];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0004';
      int position = -1;
      int mask = 91;
      boolean lastPart = false;
      // the name table is stored in two packed parts, each chunk prefixed by its length
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int salt;
          switch (index % 7) {
            case 0: {
              salt = 57;
              break;
            }
            case 1: {
              salt = 53;
              break;
            }
            case 2: {
              salt = 57;
              break;
            }
            case 3: {
              salt = 74;
              break;
            }
            case 4: {
              salt = 101;
              break;
            }
            case 5: {
              salt = 69;
              break;
            }
            default: {
              salt = 105;
              break;
            }
          }
          chars[index] = (char) (chars[index] ^ (mask ^ salt));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();
        if ((position += chunkLength) < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        if (lastPart) {
          break;
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0018';
        position = -1;
        mask = 100;
        lastPart = true;
      }
      encryptedNames = strings;
      decodedNames = new String[26];

      Object[] args = ReflectionHelper.args(decodeString(2092008270 + (char) -14508, 2092008270 + (char) -11608, (int) key),
          decodeString(2092008270 + (char) -14497, -2092008270 + -(char) -15924, (int) key), derivedKey);
      Method method = ReflectionHelper.method(-3843699517726049046L, key);
      ActivationClient handler;
      try {
        handler = (ActivationClient) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      consentHandler = handler;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static void invokeConsentAction(long key, Binding binding) {
    try {
      long startKey = key ^ 0x6fe2b556a01bL;
      long bindingKey = key ^ 0x56e12f040892L;
      long endKey = key ^ 0x71d6f4502a6aL;
      Object[] args = ReflectionHelper.args(startKey);
      Method method = ReflectionHelper.method(-413082569988041953L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String expected = decodeString(-1490003760 + -(char) -8056, 1490134830 - (char) -12253, (int) key);
        Object[] propertyArgs = ReflectionHelper.args(decodeString(-1490003760 + -(char) -8057, 1490134830 - (char) -22525, (int) key));
        Method propertyMethod = ReflectionHelper.method(-388211140217981541L, key);
        String actual;
        try {
          actual = (String) propertyMethod.invoke(null, propertyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object dialogs = expected.equalsIgnoreCase(actual) ? new ProductDialogs() : new StandardDialogs();
        Object[] showArgs = ReflectionHelper.args(binding, bindingKey);
        Method showMethod = ReflectionHelper.method(-556128433059908653L, key);
        try {
          showMethod.invoke(dialogs, showArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable failure) {
        Object[] targetArgs = ReflectionHelper.args(startKey);
        Method targetMethod = ReflectionHelper.method(-413082569988041953L, key);
        Object target;
        try {
          target = targetMethod.invoke(null, targetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] endArgs = ReflectionHelper.args(endKey);
        Method endMethod = ReflectionHelper.method(-413063310475427672L, key);
        try {
          endMethod.invoke(target, endArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      Object[] targetArgs = ReflectionHelper.args(startKey);
      Method targetMethod = ReflectionHelper.method(-413082569988041953L, key);
      Object target;
      try {
        target = targetMethod.invoke(null, targetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] endArgs = ReflectionHelper.args(endKey);
      Method endMethod = ReflectionHelper.method(-413063310475427672L, key);
      try {
        endMethod.invoke(target, endArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static boolean isConsentHandler(@NotNull long key, @NotNull ActivationClient handler) {
    try {
      ActivationHost[] hosts = Observer.getHosts();
      ActivationClient candidate = handler;
      Object expected = hosts;
      try {
        if (key >= 0L) {
          if (hosts == null && candidate == null) {
            Object[] args = ReflectionHelper.args(0);
            Method method = ReflectionHelper.method(7739872953299850216L, key);
            try {
              method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          expected = ReflectionHelper.field(7738565410047099527L, key).get(null);
        }
        return candidate == (ActivationClient) expected;
      }
      catch (IllegalArgumentException e) {
        throw unwrapException(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static boolean isSupportedConsent(@NotNull ActivationClient handler, @NotNull long key, @NotNull Binding binding) {
    try {
      long checkKey = key ^ 0x615763678bd2L;
      ActivationHost[] hosts = Observer.getHosts();
      if (handler == null) {
        Object[] errorArgs = ReflectionHelper.args(1);
        Method errorMethod = ReflectionHelper.method(-2729274091450277218L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && binding == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method errorMethod = ReflectionHelper.method(-2729274091450277218L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String expected = decodeString(-323873970 - -18127, -323873970 - 3858, (int) key);
      Object[] propertyArgs = ReflectionHelper.args(decodeString(-323873970 - -18126, -323873970 - -4176, (int) key));
      Method propertyMethod = ReflectionHelper.method(-2824960969931221044L, key);
      String actual;
      try {
        actual = (String) propertyMethod.invoke(null, propertyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean supported = expected.equalsIgnoreCase(actual);
      if (hosts != null) {
        return supported;
      }
      if (supported) {
        return true;
      }
      Object[] checkArgs = ReflectionHelper.args(handler, checkKey, binding);
      Method checkMethod = ReflectionHelper.method(-2652854067557265794L, key);
      try {
        supported = (Boolean) checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (hosts != null) {
        return supported;
      }
      if (supported) {
        return true;
      }
      return false;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static boolean checkConsentState(@NotNull ActivationClient handler, @NotNull long key, @NotNull Binding binding) {
    try {
      long clientKey = key ^ 0x34d0a3869635L;
      long matchKey = key ^ 0x6602248f46edL;
      int matchHigh = (int) (matchKey >>> 32);
      int matchMiddle = (int) (matchKey << 32 >>> 48);
      int matchLow = (int) (matchKey << 48 >>> 48);
      ActivationHost[] hosts = Observer.getHosts();
      if (handler == null) {
        Object[] errorArgs = ReflectionHelper.args(3);
        Method errorMethod = ReflectionHelper.method(5894590670828104012L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && binding == null) {
        Object[] errorArgs = ReflectionHelper.args(4);
        Method errorMethod = ReflectionHelper.method(5894590670828104012L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] clientArgs = ReflectionHelper.args(clientKey);
      Method clientMethod = ReflectionHelper.method(5767847194731001167L, key);
      ActivationClient current;
      try {
        current = (ActivationClient) clientMethod.invoke(binding, clientArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equality = handler.equals(current);
      if (key > 0L && hosts == null) {
        if (equality) {
          return false;
        }
        Object[] matchArgs = ReflectionHelper.args(matchHigh, handler, matchMiddle, (short) matchLow);
        Method matchMethod = ReflectionHelper.method(5857628320086829980L, key);
        try {
          equality = (Boolean) matchMethod.invoke(binding, matchArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (hosts != null) {
        return equality;
      }
      if (equality) {
        return false;
      }
      return true;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static boolean checkConsentStatus(@NotNull int keyHigh, @NotNull int keyMiddle, @NotNull ActivationClient handler, @NotNull Binding binding, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long stateKey = key ^ 0xf9c6e313bd3L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMiddle = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long checkKey = key ^ 0x4a7f5eadcc0eL;
      ActivationHost[] hosts = Observer.getHosts();
      if (handler == null) {
        Object[] errorArgs = ReflectionHelper.args(5);
        Method errorMethod = ReflectionHelper.method(2486758472080038403L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] stateArgs = hosts;
      if (keyHigh > 0) {
        if (hosts == null && binding == null) {
          Object[] errorArgs = ReflectionHelper.args(6);
          Method errorMethod = ReflectionHelper.method(2486758472080038403L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        stateArgs = ReflectionHelper.args(stateHigh, stateMiddle, (short) stateLow, handler);
      }
      Method stateMethod = ReflectionHelper.method(2540646872417258640L, key);
      ConsentState state;
      try {
        state = (ConsentState) stateMethod.invoke(binding, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = hosts;
      if (keyLow > 0) {
        if (hosts == null && state == null) {
          return false;
        }
        checkArgs = ReflectionHelper.args(checkKey);
      }
      Method checkMethod = ReflectionHelper.method(2532732828698734585L, key);
      boolean passed;
      try {
        passed = (Boolean) checkMethod.invoke(state, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (hosts != null) {
        return passed;
      }
      if (!passed) {
        return false;
      }
      return true;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  static ConsentOptions2 resolveConsentHandler(@NotNull long key, @NotNull Binding binding) {
    try {
      long clientKey = key ^ 0x67d0133af33fL;
      long stateKey = key ^ 0x2bc083012d96L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMiddle = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long firstCheckKey = key ^ 0x6d815dfae252L;
      long detailsKey = key ^ 0x6d8685971018L;
      long secondCheckKey = key ^ 0x1367f396110cL;
      long thirdCheckKey = key ^ 0x78c97c2d7e86L;
      long fourthCheckKey = key ^ 0x6f3b72d4e15dL;
      long fifthCheckKey = key ^ 0x1bcd3031b713L;
      long sixthCheckKey = key ^ 0xd5ad564d2dcL;
      ActivationHost[] hosts = Observer.getHosts();
      if (hosts == null && binding == null) {
        Object[] errorArgs = ReflectionHelper.args(7);
        Method errorMethod = ReflectionHelper.method(3803177714856627270L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] clientArgs = ReflectionHelper.args(clientKey);
      Method clientMethod = ReflectionHelper.method(3819564265469169733L, key);
      ActivationClient client;
      try {
        client = (ActivationClient) clientMethod.invoke(binding, clientArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object stateObject = client;
      if (key > 0L) {
        if (client == null) {
          ConsentOptions2 result = (ConsentOptions2) ReflectionHelper.field(3802187560498967484L, key).get(null);
          if (result != null) {
            return result;
          }
          Object[] errorArgs = ReflectionHelper.args(8);
          Method errorMethod = ReflectionHelper.method(3803177714856627270L, key);
          try {
            errorMethod.invoke(null, errorArgs);
            return result;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] stateArgs = ReflectionHelper.args(stateHigh, stateMiddle, (short) stateLow, client);
        Method stateMethod = ReflectionHelper.method(3821045359423216341L, key);
        try {
          stateObject = stateMethod.invoke(binding, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ConsentState state = (ConsentState) stateObject;
      Object[] detailsArgs = hosts;
      if (key > 0L) {
        if (hosts == null) {
          if (state == null) {
            ConsentOptions2 result = (ConsentOptions2) ReflectionHelper.field(3802187560498967484L, key).get(null);
            if (result != null) {
              return result;
            }
            Object[] errorArgs = ReflectionHelper.args(9);
            Method errorMethod = ReflectionHelper.method(3803177714856627270L, key);
            try {
              errorMethod.invoke(null, errorArgs);
              return result;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] checkArgs = ReflectionHelper.args(firstCheckKey);
          Method checkMethod = ReflectionHelper.method(3848254170324133392L, key);
          boolean matches;
          try {
            matches = (Boolean) checkMethod.invoke(state, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            ConsentOptions2 result = (ConsentOptions2) ReflectionHelper.field(3802268415312862723L, key).get(null);
            if (result != null) {
              return result;
            }
            Object[] errorArgs = ReflectionHelper.args(10);
            Method errorMethod = ReflectionHelper.method(3803177714856627270L, key);
            try {
              errorMethod.invoke(null, errorArgs);
              return result;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        detailsArgs = ReflectionHelper.args(detailsKey);
      }
      Method detailsMethod = ReflectionHelper.method(3949033794738677226L, key);
      ActivationDetails details;
      try {
        details = (ActivationDetails) detailsMethod.invoke(state, detailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = hosts;
      if (key > 0L) {
        if (hosts == null && details == null) {
          ConsentOptions2 result = (ConsentOptions2) ReflectionHelper.field(3802187560498967484L, key).get(null);
          if (result != null) {
            return result;
          }
          Object[] errorArgs = ReflectionHelper.args(11);
          Method errorMethod = ReflectionHelper.method(3803177714856627270L, key);
          try {
            errorMethod.invoke(null, errorArgs);
            return result;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        flagArgs = ReflectionHelper.args(secondCheckKey);
      }
      Method flagMethod = ReflectionHelper.method(3943358446912440265L, key);
      boolean flag;
      try {
        flag = (Boolean) flagMethod.invoke(details, flagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && hosts == null) {
        if (flag) {
          ConsentOptions2 result = (ConsentOptions2) ReflectionHelper.field(3802361126868654714L, key).get(null);
          if (result != null) {
            return result;
          }
          Object[] errorArgs = ReflectionHelper.args(12);
          Method errorMethod = ReflectionHelper.method(3803177714856627270L, key);
          try {
            errorMethod.invoke(null, errorArgs);
            return result;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] checkArgs = ReflectionHelper.args(thirdCheckKey);
        Method checkMethod = ReflectionHelper.method(3836026300785131603L, key);
        try {
          flag = (Boolean) checkMethod.invoke(details, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && hosts == null) {
        if (flag) {
          ConsentOptions2 result = (ConsentOptions2) ReflectionHelper.field(3802539851247856853L, key).get(null);
          if (result != null) {
            return result;
          }
          Object[] errorArgs = ReflectionHelper.args(13);
          Method errorMethod = ReflectionHelper.method(3803177714856627270L, key);
          try {
            errorMethod.invoke(null, errorArgs);
            return result;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] checkArgs = ReflectionHelper.args(fourthCheckKey);
        Method checkMethod = ReflectionHelper.method(3836089688349174340L, key);
        try {
          flag = (Boolean) checkMethod.invoke(details, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && hosts == null) {
        if (flag) {
          ConsentOptions2 result = (ConsentOptions2) ReflectionHelper.field(3802460498163754107L, key).get(null);
          if (result != null) {
            return result;
          }
          Object[] errorArgs = ReflectionHelper.args(14);
          Method errorMethod = ReflectionHelper.method(3803177714856627270L, key);
          try {
            errorMethod.invoke(null, errorArgs);
            return result;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] checkArgs = ReflectionHelper.args(fifthCheckKey);
        Method checkMethod = ReflectionHelper.method(3836695634685893925L, key);
        try {
          flag = (Boolean) checkMethod.invoke(details, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (hosts == null) {
        if (flag) {
          ConsentOptions2 result = (ConsentOptions2) ReflectionHelper.field(3802647715861811304L, key).get(null);
          if (result != null) {
            return result;
          }
          Object[] errorArgs = ReflectionHelper.args(15);
          Method errorMethod = ReflectionHelper.method(3803177714856627270L, key);
          try {
            errorMethod.invoke(null, errorArgs);
            return result;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] checkArgs = ReflectionHelper.args(sixthCheckKey);
        Method checkMethod = ReflectionHelper.method(3836184386620908813L, key);
        try {
          flag = (Boolean) checkMethod.invoke(details, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag) {
        ConsentOptions2 result = (ConsentOptions2) ReflectionHelper.field(3802717184558534258L, key).get(null);
        if (result != null) {
          return result;
        }
        Object[] errorArgs = ReflectionHelper.args(16);
        Method errorMethod = ReflectionHelper.method(3803177714856627270L, key);
        try {
          errorMethod.invoke(null, errorArgs);
          return result;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ConsentOptions2 result = (ConsentOptions2) ReflectionHelper.field(3802436979645684340L, key).get(null);
      if (key >= 0L && result == null) {
        Object[] errorArgs = ReflectionHelper.args(17);
        Method errorMethod = ReflectionHelper.method(3803177714856627270L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static boolean isApplicationNotHeadless(long key) {
    try {
      long countKey = key ^ 0x44e8543240c1L;
      ActivationHost[] hosts = Observer.getHosts();
      int state;
      Application application = ApplicationManager.getApplication();
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-7063758606214162132L, key);
      try {
        state = ((Boolean) method.invoke(application, args)).booleanValue() ? 1 : 0;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (hosts != null) {
        return state != 0;
      }
      if (state == 0) {
        return true;
      }
      Object[] countArgs = ReflectionHelper.args(countKey);
      Method countMethod = ReflectionHelper.method(-6920818056592352671L, key);
      try {
        state = (Integer) countMethod.invoke(null, countArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (hosts != null) {
        return state != 0;
      }
      if (state != 0) {
        return true;
      }
      return false;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static boolean isConsentRequired(@NotNull ActivationClient handler, long key) {
    try {
      long sourceKey = key ^ 0x204d475d4edcL;
      long checkKey = key ^ 0x1569971e9c85L;
      if (handler == null) {
        Object[] errorArgs = ReflectionHelper.args(18);
        Method errorMethod = ReflectionHelper.method(2101675251744187819L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] sourceArgs = ReflectionHelper.args(sourceKey);
      Method sourceMethod = ReflectionHelper.method(2266902571257259743L, key);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = ReflectionHelper.args(checkKey, source, handler);
      Method checkMethod = ReflectionHelper.method(2035824802596539858L, key);
      try {
        return (Boolean) checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static final String[] encryptedNames;

  private static final String[] decodedNames;

  public static boolean isConsentAccepted(@Nullable long key, @Nullable @NotNull ActivationHost host, @NotNull ActivationClient handler) {
    try {
      long clientKey = key ^ 0x63cf5c24e42aL;
      long hostKey = key ^ 0x5571b7fbb08eL;
      int hostHigh = (int) (hostKey >>> 32);
      int hostMiddle = (int) (hostKey << 32 >>> 48);
      int hostLow = (int) (hostKey << 48 >>> 48);
      ActivationHost[] hosts = Observer.getHosts();
      if (hosts == null && handler == null) {
        Object[] errorArgs = ReflectionHelper.args(19);
        Method errorMethod = ReflectionHelper.method(-9101858512703604434L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] clientArgs = ReflectionHelper.args(clientKey);
      Method clientMethod = ReflectionHelper.method(-9105523514608539129L, key);
      boolean consist;
      try {
        consist = (Boolean) clientMethod.invoke(handler, clientArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (hosts != null) {
        return consist;
      }
      if (!consist) {
        return false;
      }
      Object[] hostArgs = hosts;
      if (key > 0L) {
        if (hosts == null && host == null) {
          return false;
        }
        hostArgs = ReflectionHelper.args(hostHigh, hostMiddle, (short) hostLow);
      }
      Method hostMethod = ReflectionHelper.method(-8970865058373125877L, key);
      try {
        consist = (Boolean) hostMethod.invoke(host, hostArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (hosts != null) {
        return consist;
      }
      if (consist) {
        return false;
      }
      return true;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Nls
  @NotNull
  static String getProductVersion(@NotNull Binding binding, long key) {
    try {
      long sourceKey = key ^ 0x3d257007499eL;
      long messageKey = key ^ 0x992988eaf1fL;
      ActivationHost[] hosts = Observer.getHosts();
      Object result = binding;
      if (hosts == null) {
        if (binding == null) {
          Object[] errorArgs = ReflectionHelper.args(20);
          Method errorMethod = ReflectionHelper.method(-8185640807189203225L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] sourceArgs = ReflectionHelper.args(sourceKey);
        Method sourceMethod = ReflectionHelper.method(-8097318735067649308L, key);
        Object source;
        try {
          source = sourceMethod.invoke(binding, sourceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] wrapArgs = ReflectionHelper.args(source);
        Method wrapMethod = ReflectionHelper.method(-8117306015494325872L, key);
        Object wrapped;
        try {
          wrapped = wrapMethod.invoke(null, wrapArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = ReflectionHelper.args((Function<ActivationClient, String>) client -> {
          try {
            long lambdaKey = 6352244348948L;
            Object[] nameArgs = ReflectionHelper.args(client);
            Method nameMethod = ReflectionHelper.method(-7321784468309243206L, lambdaKey);
            try {
              return (String) nameMethod.invoke(binding, nameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        });
        Method mapMethod = ReflectionHelper.method(-8117634506796419905L, key);
        Object mapped;
        try {
          mapped = mapMethod.invoke(wrapped, mapArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArgs = ReflectionHelper.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
        Method fallbackMethod = ReflectionHelper.method(-8185698377395838596L, key);
        try {
          result = fallbackMethod.invoke(mapped, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String version = (String) result;
      String message;
      int code;
      report: {
        checked: {
          int value = StringUtil.isEmptyOrSpaces(version) ? 1 : 0;
          if (hosts == null) {
            if (value != 0) {
              String fallback = decodeString(1548985260 + 27318, -1548985260 + -(char) -13564, (int) key);
              if (key < 0L) {
                return fallback;
              }
              int number = 0;
              if (hosts == null) {
                Object[] formatArgs = ReflectionHelper.args(messageKey, fallback, new Object[number]);
                Method formatMethod = ReflectionHelper.method(-8338934570509573462L, key);
                try {
                  fallback = (String) formatMethod.invoke(null, formatArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (fallback != null) {
                  return fallback;
                }
                number = 21;
              }
              Object[] errorArgs = ReflectionHelper.args(number);
              Method errorMethod = ReflectionHelper.method(-8185640807189203225L, key);
              try {
                errorMethod.invoke(null, errorArgs);
                return fallback;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            message = version;
            if (key <= 0L || hosts != null) {
              break checked;
            }
            value = message.length();
          }
          int limit = 25;
          if (key > 0L) {
            // long versions are cut to 24 characters plus a suffix
            if (value > limit) {
              version = version.substring(0, 24) + decodeString(1548985260 + 27319, 1548985260 + (char) -31200, (int) key);
            }
            value = 1548985260 + 27316;
            limit = 1548985260 + 30908;
          }
          message = decodeString(value, limit, (int) key);
          if (key >= 0L) {
            code = 1;
            if (hosts == null) {
              Object[] values = new Object[code];
              values[0] = version;
              Object[] formatArgs = ReflectionHelper.args(messageKey, message, values);
              Method formatMethod = ReflectionHelper.method(-8338934570509573462L, key);
              try {
                message = (String) formatMethod.invoke(null, formatArgs);
                break checked;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            break report;
          }
          return message;
        }
        if (message != null) {
          return message;
        }
        code = 22;
      }
      Object[] errorArgs = ReflectionHelper.args(code);
      Method errorMethod = ReflectionHelper.method(-8185640807189203225L, key);
      try {
        errorMethod.invoke(null, errorArgs);
        return message;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @NotNull
  public static @Unmodifiable List getEnabledPlugins(long key) {
    try {
      List plugins = ContainerUtil.filter(PluginManager.getPlugins(), (IdeaPluginDescriptor descriptor) -> {
        long lambdaKey = 103766039134477L;
        ActivationHost[] hosts = Observer.getHosts();
        if (hosts == null) {
          if (descriptor.isEnabled()) {
            return false;
          }
        }
        return descriptor.getProductCode() != null;
      });
      if (key > 0L && plugins == null) {
        Object[] errorArgs = ReflectionHelper.args(23);
        Method errorMethod = ReflectionHelper.method(-7313320875121073664L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return plugins;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  public static void enableTraceConsent(long key) {
    ActivationHost[] hosts = Observer.getHosts();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    if (key >= 0L && hosts == null) {
      if (manager == null) {
        return;
      }
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  private static void throwConsentError(int code) {
    long key = 37165116054872L;
    ActivationHost[] hosts = Observer.getHosts();
    String format;
    // codes 8-17 and 21-23 come from null results, the others from null arguments
    switch (code) {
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
      case 23: {
        format = decodeString(-764007030 - 20115, -764007030 - 16660, (int) key);
        break;
      }
      default: {
        format = decodeString(-764007030 - 20118, 764007030 + (char) -30039, (int) key);
        break;
      }
    }
    int size = code;
    if (hosts == null) {
      switch (code) {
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
        case 23: {
          size = 2;
          break;
        }
        default: {
          size = 3;
          break;
        }
      }
    }
    Object[] args = new Object[size];
    if (hosts == null) {
      switch (code) {
        default:
          args[0] = decodeString(-764007030 - 20116, 764007030 + 24618, (int) key);
          if (hosts == null) {
            break;
          }
        case 2:
        case 4:
        case 6:
        case 7:
        case 20:
          args[0] = decodeString(-764007030 - 20121, -764007030 - 19401, (int) key);
          if (hosts == null) {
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
          args[0] = decodeString(-764007030 - 20122, 764007030 + 31621, (int) key);
          if (hosts == null) {
            break;
          }
        case 18:
        case 19:
          args[0] = decodeString(-764007030 - 20119, -764007030 + -(char) -31564, (int) key);
      }
    }
    switch (code) {
      default:
        args[1] = decodeString(-764007030 - 20120, 764007030 + (char) -31500, (int) key);
        if (hosts == null) {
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
        args[1] = decodeString(-764007030 - 20125, 764007030 + (char) -22821, (int) key);
        if (hosts == null) {
          break;
        }
      case 21:
      case 22:
        args[1] = decodeString(-764007030 - 20126, -764007030 - 26848, (int) key);
        if (hosts == null) {
          break;
        }
      case 23:
        args[1] = decodeString(-764007030 - 20123, 764007030 + (char) -32276, (int) key);
    }
    switch (code) {
      default:
        args[2] = decodeString(-764007030 - 20124, -764007030 - 16830, (int) key);
        if (hosts == null) {
          break;
        }
      case 1:
      case 2:
        args[2] = decodeString(-764007030 - 20129, -764007030 + -(char) -28587, (int) key);
        if (hosts == null) {
          break;
        }
      case 3:
      case 4:
        args[2] = decodeString(-764007030 - 20130, -764007030 - 20471, (int) key);
        if (hosts == null) {
          break;
        }
      case 5:
      case 6:
        args[2] = decodeString(-764007030 - 20127, 764007030 + 20120, (int) key);
        if (hosts == null) {
          break;
        }
      case 7:
        args[2] = decodeString(-764007030 - 20128, 764007030 + (char) -28972, (int) key);
        if (hosts == null) {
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
        if (hosts == null) {
          break;
        }
      case 18:
      case 19:
        args[2] = decodeString(-764007030 - 20133, 764007030 + 19489, (int) key);
        if (hosts == null) {
          break;
        }
      case 20:
        args[2] = decodeString(-764007030 - 20134, 764007030 + 23865, (int) key);
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (code) {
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
      case 23: {
        exception = new IllegalStateException(message);
        break;
      }
      default: {
        exception = new IllegalArgumentException(message);
        break;
      }
    }
    throw exception;
  }

  private static IllegalArgumentException unwrapException(IllegalArgumentException exception) {
    return exception;
  }

  private static String decodeString(int id, int seed, int mask) {
    int index = (id ^ mask ^ 0xffff83a5) & 0xffff;
    // decoded strings are cached by index
    if (decodedNames[index] == null) {
      char[] chars = encryptedNames[index].toCharArray();
      int key;
      switch (chars[0] & 0xFF) {
        case 0: {
          key = 112;
          break;
        }
        case 1: {
          key = 241;
          break;
        }
        case 2: {
          key = 30;
          break;
        }
        case 3: {
          key = 29;
          break;
        }
        case 4: {
          key = 37;
          break;
        }
        case 5: {
          key = 159;
          break;
        }
        case 6: {
          key = 101;
          break;
        }
        case 7: {
          key = 71;
          break;
        }
        case 8: {
          key = 48;
          break;
        }
        case 9: {
          key = 210;
          break;
        }
        case 10: {
          key = 203;
          break;
        }
        case 11: {
          key = 44;
          break;
        }
        case 12: {
          key = 145;
          break;
        }
        case 13: {
          key = 1;
          break;
        }
        case 14: {
          key = 209;
          break;
        }
        case 15: {
          key = 160;
          break;
        }
        case 16: {
          key = 46;
          break;
        }
        case 17: {
          key = 106;
          break;
        }
        case 18: {
          key = 199;
          break;
        }
        case 19: {
          key = 70;
          break;
        }
        case 20: {
          key = 233;
          break;
        }
        case 21: {
          key = 25;
          break;
        }
        case 22: {
          key = 76;
          break;
        }
        case 23: {
          key = 136;
          break;
        }
        case 24: {
          key = 144;
          break;
        }
        case 25: {
          key = 38;
          break;
        }
        case 26: {
          key = 83;
          break;
        }
        case 27: {
          key = 225;
          break;
        }
        case 28: {
          key = 139;
          break;
        }
        case 29: {
          key = 243;
          break;
        }
        case 30: {
          key = 122;
          break;
        }
        case 31: {
          key = 64;
          break;
        }
        case 32: {
          key = 28;
          break;
        }
        case 33: {
          key = 50;
          break;
        }
        case 34: {
          key = 249;
          break;
        }
        case 35: {
          key = 240;
          break;
        }
        case 36: {
          key = 150;
          break;
        }
        case 37: {
          key = 69;
          break;
        }
        case 38: {
          key = 178;
          break;
        }
        case 39: {
          key = 89;
          break;
        }
        case 40: {
          key = 202;
          break;
        }
        case 41: {
          key = 174;
          break;
        }
        case 42: {
          key = 3;
          break;
        }
        case 43: {
          key = 45;
          break;
        }
        case 44: {
          key = 93;
          break;
        }
        case 45: {
          key = 81;
          break;
        }
        case 46: {
          key = 149;
          break;
        }
        case 47: {
          key = 197;
          break;
        }
        case 48: {
          key = 205;
          break;
        }
        case 49: {
          key = 155;
          break;
        }
        case 50: {
          key = 162;
          break;
        }
        case 51: {
          key = 39;
          break;
        }
        case 52: {
          key = 60;
          break;
        }
        case 53: {
          key = 10;
          break;
        }
        case 54: {
          key = 90;
          break;
        }
        case 55: {
          key = 18;
          break;
        }
        case 56: {
          key = 104;
          break;
        }
        case 57: {
          key = 135;
          break;
        }
        case 58: {
          key = 2;
          break;
        }
        case 59: {
          key = 154;
          break;
        }
        case 60: {
          key = 33;
          break;
        }
        case 61: {
          key = 126;
          break;
        }
        case 62: {
          key = 141;
          break;
        }
        case 63: {
          key = 59;
          break;
        }
        case 64: {
          key = 236;
          break;
        }
        case 65: {
          key = 51;
          break;
        }
        case 66: {
          key = 227;
          break;
        }
        case 67: {
          key = 95;
          break;
        }
        case 68: {
          key = 23;
          break;
        }
        case 69: {
          key = 181;
          break;
        }
        case 70: {
          key = 128;
          break;
        }
        case 71: {
          key = 187;
          break;
        }
        case 72: {
          key = 164;
          break;
        }
        case 73: {
          key = 176;
          break;
        }
        case 74: {
          key = 168;
          break;
        }
        case 75: {
          key = 129;
          break;
        }
        case 76: {
          key = 53;
          break;
        }
        case 77: {
          key = 214;
          break;
        }
        case 78: {
          key = 194;
          break;
        }
        case 79: {
          key = 119;
          break;
        }
        case 80: {
          key = 140;
          break;
        }
        case 81: {
          key = 78;
          break;
        }
        case 82: {
          key = 99;
          break;
        }
        case 83: {
          key = 61;
          break;
        }
        case 84: {
          key = 238;
          break;
        }
        case 85: {
          key = 248;
          break;
        }
        case 86: {
          key = 92;
          break;
        }
        case 87: {
          key = 36;
          break;
        }
        case 88: {
          key = 118;
          break;
        }
        case 89: {
          key = 213;
          break;
        }
        case 90: {
          key = 103;
          break;
        }
        case 91: {
          key = 221;
          break;
        }
        case 92: {
          key = 43;
          break;
        }
        case 93: {
          key = 96;
          break;
        }
        case 94: {
          key = 27;
          break;
        }
        case 95: {
          key = 54;
          break;
        }
        case 96: {
          key = 24;
          break;
        }
        case 97: {
          key = 66;
          break;
        }
        case 98: {
          key = 146;
          break;
        }
        case 99: {
          key = 67;
          break;
        }
        case 100: {
          key = 15;
          break;
        }
        case 101: {
          key = 19;
          break;
        }
        case 102: {
          key = 196;
          break;
        }
        case 103: {
          key = 239;
          break;
        }
        case 104: {
          key = 21;
          break;
        }
        case 105: {
          key = 121;
          break;
        }
        case 106: {
          key = 193;
          break;
        }
        case 107: {
          key = 251;
          break;
        }
        case 108: {
          key = 35;
          break;
        }
        case 109: {
          key = 255;
          break;
        }
        case 110: {
          key = 79;
          break;
        }
        case 111: {
          key = 206;
          break;
        }
        case 112: {
          key = 134;
          break;
        }
        case 113: {
          key = 183;
          break;
        }
        case 114: {
          key = 226;
          break;
        }
        case 115: {
          key = 253;
          break;
        }
        case 116: {
          key = 143;
          break;
        }
        case 117: {
          key = 88;
          break;
        }
        case 118: {
          key = 158;
          break;
        }
        case 119: {
          key = 17;
          break;
        }
        case 120: {
          key = 56;
          break;
        }
        case 121: {
          key = 137;
          break;
        }
        case 122: {
          key = 191;
          break;
        }
        case 123: {
          key = 184;
          break;
        }
        case 124: {
          key = 9;
          break;
        }
        case 125: {
          key = 171;
          break;
        }
        case 126: {
          key = 151;
          break;
        }
        case 127: {
          key = 80;
          break;
        }
        case 128: {
          key = 177;
          break;
        }
        case 129: {
          key = 0;
          break;
        }
        case 130: {
          key = 32;
          break;
        }
        case 131: {
          key = 231;
          break;
        }
        case 132: {
          key = 229;
          break;
        }
        case 133: {
          key = 228;
          break;
        }
        case 134: {
          key = 6;
          break;
        }
        case 135: {
          key = 16;
          break;
        }
        case 136: {
          key = 68;
          break;
        }
        case 137: {
          key = 212;
          break;
        }
        case 138: {
          key = 246;
          break;
        }
        case 139: {
          key = 116;
          break;
        }
        case 140: {
          key = 222;
          break;
        }
        case 141: {
          key = 201;
          break;
        }
        case 142: {
          key = 63;
          break;
        }
        case 143: {
          key = 105;
          break;
        }
        case 144: {
          key = 245;
          break;
        }
        case 145: {
          key = 200;
          break;
        }
        case 146: {
          key = 152;
          break;
        }
        case 147: {
          key = 169;
          break;
        }
        case 148: {
          key = 7;
          break;
        }
        case 149: {
          key = 166;
          break;
        }
        case 150: {
          key = 130;
          break;
        }
        case 151: {
          key = 244;
          break;
        }
        case 152: {
          key = 20;
          break;
        }
        case 153: {
          key = 125;
          break;
        }
        case 154: {
          key = 250;
          break;
        }
        case 155: {
          key = 47;
          break;
        }
        case 156: {
          key = 207;
          break;
        }
        case 157: {
          key = 22;
          break;
        }
        case 158: {
          key = 165;
          break;
        }
        case 159: {
          key = 77;
          break;
        }
        case 160: {
          key = 186;
          break;
        }
        case 161: {
          key = 198;
          break;
        }
        case 162: {
          key = 113;
          break;
        }
        case 163: {
          key = 179;
          break;
        }
        case 164: {
          key = 195;
          break;
        }
        case 165: {
          key = 224;
          break;
        }
        case 166: {
          key = 230;
          break;
        }
        case 167: {
          key = 132;
          break;
        }
        case 168: {
          key = 223;
          break;
        }
        case 169: {
          key = 5;
          break;
        }
        case 170: {
          key = 173;
          break;
        }
        case 171: {
          key = 41;
          break;
        }
        case 172: {
          key = 108;
          break;
        }
        case 173: {
          key = 172;
          break;
        }
        case 174: {
          key = 87;
          break;
        }
        case 175: {
          key = 167;
          break;
        }
        case 176: {
          key = 34;
          break;
        }
        case 177: {
          key = 219;
          break;
        }
        case 178: {
          key = 237;
          break;
        }
        case 179: {
          key = 147;
          break;
        }
        case 180: {
          key = 55;
          break;
        }
        case 181: {
          key = 85;
          break;
        }
        case 182: {
          key = 13;
          break;
        }
        case 183: {
          key = 124;
          break;
        }
        case 184: {
          key = 62;
          break;
        }
        case 185: {
          key = 204;
          break;
        }
        case 186: {
          key = 40;
          break;
        }
        case 187: {
          key = 52;
          break;
        }
        case 188: {
          key = 8;
          break;
        }
        case 189: {
          key = 215;
          break;
        }
        case 190: {
          key = 163;
          break;
        }
        case 191: {
          key = 100;
          break;
        }
        case 192: {
          key = 218;
          break;
        }
        case 193: {
          key = 133;
          break;
        }
        case 194: {
          key = 109;
          break;
        }
        case 195: {
          key = 190;
          break;
        }
        case 196: {
          key = 86;
          break;
        }
        case 197: {
          key = 192;
          break;
        }
        case 198: {
          key = 115;
          break;
        }
        case 199: {
          key = 65;
          break;
        }
        case 200: {
          key = 74;
          break;
        }
        case 201: {
          key = 182;
          break;
        }
        case 202: {
          key = 170;
          break;
        }
        case 203: {
          key = 73;
          break;
        }
        case 204: {
          key = 247;
          break;
        }
        case 205: {
          key = 217;
          break;
        }
        case 206: {
          key = 107;
          break;
        }
        case 207: {
          key = 161;
          break;
        }
        case 208: {
          key = 42;
          break;
        }
        case 209: {
          key = 120;
          break;
        }
        case 210: {
          key = 142;
          break;
        }
        case 211: {
          key = 254;
          break;
        }
        case 212: {
          key = 57;
          break;
        }
        case 213: {
          key = 94;
          break;
        }
        case 214: {
          key = 4;
          break;
        }
        case 215: {
          key = 185;
          break;
        }
        case 216: {
          key = 127;
          break;
        }
        case 217: {
          key = 26;
          break;
        }
        case 218: {
          key = 49;
          break;
        }
        case 219: {
          key = 138;
          break;
        }
        case 220: {
          key = 234;
          break;
        }
        case 221: {
          key = 211;
          break;
        }
        case 222: {
          key = 242;
          break;
        }
        case 223: {
          key = 220;
          break;
        }
        case 224: {
          key = 12;
          break;
        }
        case 225: {
          key = 175;
          break;
        }
        case 226: {
          key = 189;
          break;
        }
        case 227: {
          key = 117;
          break;
        }
        case 228: {
          key = 235;
          break;
        }
        case 229: {
          key = 157;
          break;
        }
        case 230: {
          key = 102;
          break;
        }
        case 231: {
          key = 75;
          break;
        }
        case 232: {
          key = 14;
          break;
        }
        case 233: {
          key = 156;
          break;
        }
        case 234: {
          key = 180;
          break;
        }
        case 235: {
          key = 11;
          break;
        }
        case 236: {
          key = 216;
          break;
        }
        case 237: {
          key = 110;
          break;
        }
        case 238: {
          key = 148;
          break;
        }
        case 239: {
          key = 114;
          break;
        }
        case 240: {
          key = 82;
          break;
        }
        case 241: {
          key = 31;
          break;
        }
        case 242: {
          key = 232;
          break;
        }
        case 243: {
          key = 131;
          break;
        }
        case 244: {
          key = 153;
          break;
        }
        case 245: {
          key = 97;
          break;
        }
        case 246: {
          key = 208;
          break;
        }
        case 247: {
          key = 98;
          break;
        }
        case 248: {
          key = 123;
          break;
        }
        case 249: {
          key = 188;
          break;
        }
        case 250: {
          key = 91;
          break;
        }
        case 251: {
          key = 72;
          break;
        }
        case 252: {
          key = 84;
          break;
        }
        case 253: {
          key = 252;
          break;
        }
        case 254: {
          key = 58;
          break;
        }
        default: {
          key = 111;
          break;
        }
      }
      int offset = key;
      int combined;
      int evenKey = ((combined = seed ^ mask) & 255) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 65535) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; ++i) {
        int parity = i % 2;
        int position = i;
        char ch = chars[i];
        if (parity == 0) {
          chars[position] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        }
        else {
          chars[position] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }
      decodedNames[index] = new String(chars).intern();
    }
    return decodedNames[index];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
