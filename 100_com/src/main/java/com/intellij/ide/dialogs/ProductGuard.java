package com.intellij.ide.dialogs;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;

import com.intellij.ide.guard.ActionContext;
import com.intellij.ide.guard.ActionState;
import com.intellij.ide.statistics.EventPayload;
import com.intellij.account.results.ActionResult;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public final class ProductGuard {
  @NotNull public static final ActionContext delegate;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table in two parts, then creates the shared context.
  static {
    try {
      long seed = 78847855449220L;
      long delegateKey = seed ^ 0x53e79e9433d9L;
      String[] strings = new String[24];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0004';
      int key = 80;
      int offset = -1;
      boolean secondPart = false;
      while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        int j = 0;
        do {
          int mask;
          switch (j % 7) {
            case 0: mask = 29; break;
            case 1: mask = 38; break;
            case 2: mask = 38; break;
            case 3: mask = 51; break;
            case 4: mask = 104; break;
            case 5: mask = 46; break;
            default: mask = 119; break;
          }
          chars[j] = (char)(chars[j] ^ (key ^ mask));
          j++;
        } while (j < chars.length);
        strings[count++] = new String(chars).intern();
        if ((offset += chunkLength) < packedLength) {
          chunkLength = packed.charAt(offset);
          continue;
        }
        if (secondPart) {
          break;
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0015';
        offset = -1;
        key = 76;
        secondPart = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[24];
      Object[] args = CodeWithMeReflection.args(delegateKey, decodeString(-845794710 - 21760, 845794710 + 24937, (int)seed),
                                                decodeString(-845794710 - 21765, -845794710 - 16813, (int)seed));
      Method method = CodeWithMeReflection.method(6213646480146942437L, seed);
      ActionContext created;
      try {
        created = (ActionContext)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      delegate = created;
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static void initialize(long product, Callback callback) {
    try {
      long guardKey = product ^ 0x299fc7dc007L;
      long initKey = product ^ 0x2b254e7d3804L;
      long releaseKey = product ^ 0x32a16a88ff2cL;
      Object[] guardArgs = CodeWithMeReflection.args(guardKey);
      Method guardMethod = CodeWithMeReflection.method(-3807292175879876630L, product);
      try {
        guardMethod.invoke(null, guardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // the release below runs on both the normal and the failing path
      try {
        String id = decodeString(1408216080 + (char)-26823, -1408216080 + -(char)-23347, (int)product);
        Object[] propertyArgs = CodeWithMeReflection.args(decodeString(1408216080 + (char)-26824, -1408216080 - 32669, (int)product));
        Method propertyMethod = CodeWithMeReflection.method(-3792087453453820136L, product);
        String actual;
        try {
          actual = (String)propertyMethod.invoke(null, propertyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object initializer = id.equalsIgnoreCase(actual) ? new PrimaryInitializer() : new FallbackInitializer();
        Object[] initArgs = CodeWithMeReflection.args(callback, initKey);
        Method initMethod = CodeWithMeReflection.method(-4027220283324289128L, product);
        try {
          initMethod.invoke(initializer, initArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable t) {
        Object[] releaseArgs = CodeWithMeReflection.args(guardKey);
        Method releaseMethod = CodeWithMeReflection.method(-3807292175879876630L, product);
        Object guard;
        try {
          guard = releaseMethod.invoke(null, releaseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] unlockArgs = CodeWithMeReflection.args(releaseKey);
        Method unlockMethod = CodeWithMeReflection.method(-3800959541343917107L, product);
        try {
          unlockMethod.invoke(guard, unlockArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw t;
      }
      Object[] releaseArgs = CodeWithMeReflection.args(guardKey);
      Method releaseMethod = CodeWithMeReflection.method(-3807292175879876630L, product);
      Object guard;
      try {
        guard = releaseMethod.invoke(null, releaseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] unlockArgs = CodeWithMeReflection.args(releaseKey);
      Method unlockMethod = CodeWithMeReflection.method(-3800959541343917107L, product);
      try {
        unlockMethod.invoke(guard, unlockArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static boolean hasVisibleFrame(char c1, int c2, short c3) {
    long guardId = (long)c1 << 48 | (long)c2 << 32 >>> 16 | (long)c3 << 48 >>> 48;
    Window[] windows = Window.getWindows();
    boolean flag = FeatureFlags.isLegacyMode();
    int index = 0;
    while (index < windows.length) {
      Window window = windows[index];
      if (flag) {
        break;
      }
      if (c2 < 0) {
        index++;
        continue;
      }
      if (window instanceof Frame && window.isVisible()) {
        return true;
      }
      index++;
    }
    return false;
  }

  public static boolean isInitialStartCompleted(long guard) {
    boolean strict = FeatureFlags.isStrictMode();
    CompletableDeferred initialStart = StartupUtil.isInitialStart;
    if (guard >= 0L && strict && initialStart == null) {
      return false;
    }
    boolean completed = initialStart.isCompleted();
    return strict ? !completed : completed;
  }

  public static boolean isCurrentInstance(@NotNull long id, @NotNull ActionContext instance) {
    try {
      boolean flag = FeatureFlags.isLegacyMode();
      if (id > 0L && !flag && instance == null) {
        Object[] args = CodeWithMeReflection.args(0);
        Method method = CodeWithMeReflection.method(3190036843619317857L, id);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return instance == (ActionContext)CodeWithMeReflection.field(3190433061187757014L, id).get(null);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static boolean matchesInstance(@NotNull ActionContext delegate, @NotNull long product, @NotNull Callback callback) {
    try {
      long compareKey = product ^ 0x3d7a15a1ebebL;
      int compareHigh = (int)(compareKey >>> 48);
      int compareMiddle = (int)(compareKey << 16 >>> 32);
      int compareLow = (int)(compareKey << 48 >>> 48);
      boolean strict = FeatureFlags.isStrictMode();
      if (delegate == null) {
        Object[] args = CodeWithMeReflection.args(1);
        Method method = CodeWithMeReflection.method(-1889710377633664542L, product);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (product >= 0L && callback == null) {
        Object[] args = CodeWithMeReflection.args(2);
        Method method = CodeWithMeReflection.method(-1889710377633664542L, product);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String id = decodeString(2096464650 - 5241, 2096464650 - 21438, (int)product);
      Object[] propertyArgs = CodeWithMeReflection.args(decodeString(2096464650 - 5242, 2096464650 - (char)-32253, (int)product));
      Method propertyMethod = CodeWithMeReflection.method(-1835876880395373886L, product);
      String actual;
      try {
        actual = (String)propertyMethod.invoke(null, propertyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = id.equalsIgnoreCase(actual);
      if (!strict || matches) {
        return matches;
      }
      Object[] compareArgs = CodeWithMeReflection.args((char)compareHigh, compareMiddle, delegate, callback, (short)compareLow);
      Method compareMethod = CodeWithMeReflection.method(-1802318473719452759L, product);
      try {
        return (Boolean)compareMethod.invoke(null, compareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static boolean compareInstances(@NotNull char c1, @NotNull int c2, @NotNull ActionContext delegate, @NotNull Callback callback, short c3) {
    try {
      long guardId = (long)c1 << 48 | (long)c2 << 32 >>> 16 | (long)c3 << 48 >>> 48;
      long currentKey = guardId ^ 0x75982cbc884aL;
      long checkKey = guardId ^ 0x7edbd8b8b315L;
      boolean flag = FeatureFlags.isLegacyMode();
      if (delegate == null) {
        Object[] args = CodeWithMeReflection.args(3);
        Method method = CodeWithMeReflection.method(1021572842164541961L, guardId);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (c2 >= 0 && callback == null) {
        Object[] args = CodeWithMeReflection.args(4);
        Method method = CodeWithMeReflection.method(1021572842164541961L, guardId);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] currentArgs = CodeWithMeReflection.args(currentKey);
      Method currentMethod = CodeWithMeReflection.method(1008109323994939657L, guardId);
      ActionContext current;
      try {
        current = (ActionContext)currentMethod.invoke(callback, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = delegate.equals(current);
      if (flag) {
        return matches;
      }
      if (matches) {
        return false;
      }
      Object[] checkArgs = CodeWithMeReflection.args(checkKey, delegate);
      Method checkMethod = CodeWithMeReflection.method(1021882471149929128L, guardId);
      try {
        matches = (Boolean)checkMethod.invoke(callback, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return !matches;
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static boolean isEnabledFor(@NotNull ActionContext instance, @NotNull long product, @NotNull Callback callback) {
    try {
      long stateKey = product ^ 0x52a63d7a6925L;
      int stateHigh = (int)(stateKey >>> 48);
      int stateMiddle = (int)(stateKey << 16 >>> 32);
      int stateLow = (int)(stateKey << 48 >>> 48);
      long enabledKey = product ^ 0x14ed43661fc1L;
      int enabledHigh = (int)(enabledKey >>> 48);
      int enabledMiddle = (int)(enabledKey << 16 >>> 32);
      int enabledLow = (int)(enabledKey << 48 >>> 48);
      int flag = FeatureFlags.isLegacyMode() ? 1 : 0;
      if (instance == null) {
        Object[] args = CodeWithMeReflection.args(5);
        Method method = CodeWithMeReflection.method(9128279977954519690L, product);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int stateChar = flag;
      if (product >= 0L) {
        if (flag == 0 && callback == null) {
          Object[] args = CodeWithMeReflection.args(6);
          Method method = CodeWithMeReflection.method(9128279977954519690L, product);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        stateChar = (char)stateHigh;
      }
      Object[] stateArgs = CodeWithMeReflection.args((char)stateChar, stateMiddle, instance, (short)stateLow);
      Method stateMethod = CodeWithMeReflection.method(9048429423275813894L, product);
      ActionState state;
      try {
        state = (ActionState)stateMethod.invoke(callback, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int enabledChar = flag;
      if (product > 0L) {
        if (flag == 0 && state == null) {
          return false;
        }
        enabledChar = (char)enabledHigh;
      }
      Object[] enabledArgs = CodeWithMeReflection.args((char)enabledChar, enabledMiddle, (short)enabledLow);
      Method enabledMethod = CodeWithMeReflection.method(9056132038606078022L, product);
      try {
        return (Boolean)enabledMethod.invoke(state, enabledArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  static EventPayload findHandler(@NotNull long product, @NotNull Callback callback) {
    try {
      long contextKey = product ^ 0x98adc09867aL;
      long stateKey = product ^ 0x5fe414e21796L;
      int stateHigh = (int)(stateKey >>> 48);
      int stateMiddle = (int)(stateKey << 16 >>> 32);
      int stateLow = (int)(stateKey << 48 >>> 48);
      long pendingKey = product ^ 0x3bd1256ba91dL;
      long resultKey = product ^ 0x10bb077ff193L;
      long firstKey = product ^ 0xa10a9d40cdL;
      int firstHigh = (int)(firstKey >>> 48);
      int firstMiddle = (int)(firstKey << 16 >>> 32);
      int firstLow = (int)(firstKey << 48 >>> 48);
      long secondKey = product ^ 0x26f22dca6d9eL;
      int secondHigh = (int)(secondKey >>> 48);
      int secondMiddle = (int)(secondKey << 16 >>> 32);
      int secondLow = (int)(secondKey << 48 >>> 48);
      long thirdKey = product ^ 0x43282cda2419L;
      int thirdHigh = (int)(thirdKey >>> 48);
      int thirdMiddle = (int)(thirdKey << 16 >>> 32);
      int thirdLow = (int)(thirdKey << 48 >>> 48);
      long fourthKey = product ^ 0x2137ffdfe728L;
      long fifthKey = product ^ 0x6bc3047eecL;
      int fifthHigh = (int)(fifthKey >>> 48);
      int fifthMiddle = (int)(fifthKey << 16 >>> 32);
      int fifthLow = (int)(fifthKey << 48 >>> 48);
      int flag = FeatureFlags.isLegacyMode() ? 1 : 0;
      if (flag == 0 && callback == null) {
        Object[] args = CodeWithMeReflection.args(7);
        Method method = CodeWithMeReflection.method(8205674904441913L, product);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] contextArgs = CodeWithMeReflection.args(contextKey);
      Method contextMethod = CodeWithMeReflection.method(274150048362614585L, product);
      ActionContext context;
      try {
        context = (ActionContext)contextMethod.invoke(callback, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = context;
      if (product > 0L) {
        if (context == null) {
          EventPayload payload = (EventPayload)CodeWithMeReflection.field(8369391572317215L, product).get(null);
          if (payload != null) {
            return payload;
          }
          Object[] args = CodeWithMeReflection.args(8);
          Method method = CodeWithMeReflection.method(8205674904441913L, product);
          try {
            method.invoke(null, args);
            return payload;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] stateArgs = CodeWithMeReflection.args((char)stateHigh, stateMiddle, context, (short)stateLow);
        Method stateMethod = CodeWithMeReflection.method(225593245337670325L, product);
        try {
          value = stateMethod.invoke(callback, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActionState state = (ActionState)value;
      if (product > 0L && flag == 0 && state == null) {
        EventPayload payload = (EventPayload)CodeWithMeReflection.field(8369391572317215L, product).get(null);
        if (payload != null) {
          return payload;
        }
        Object[] args = CodeWithMeReflection.args(9);
        Method method = CodeWithMeReflection.method(8205674904441913L, product);
        try {
          method.invoke(null, args);
          return payload;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag == 0) {
        Object[] pendingArgs = CodeWithMeReflection.args(pendingKey);
        Method pendingMethod = CodeWithMeReflection.method(245166565472829905L, product);
        boolean pending;
        try {
          pending = (Boolean)pendingMethod.invoke(state, pendingArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (pending) {
          EventPayload payload = (EventPayload)CodeWithMeReflection.field(8016516620189971L, product).get(null);
          if (payload != null) {
            return payload;
          }
          Object[] args = CodeWithMeReflection.args(10);
          Method method = CodeWithMeReflection.method(8205674904441913L, product);
          try {
            method.invoke(null, args);
            return payload;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] resultArgs = CodeWithMeReflection.args(resultKey);
      Method resultMethod = CodeWithMeReflection.method(225413772730264785L, product);
      ActionResult result;
      try {
        result = (ActionResult)resultMethod.invoke(state, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int firstChar = flag;
      if (product >= 0L) {
        if (flag == 0 && result == null) {
          EventPayload payload = (EventPayload)CodeWithMeReflection.field(8369391572317215L, product).get(null);
          if (payload != null) {
            return payload;
          }
          Object[] args = CodeWithMeReflection.args(11);
          Method method = CodeWithMeReflection.method(8205674904441913L, product);
          try {
            method.invoke(null, args);
            return payload;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        firstChar = (char)firstHigh;
      }
      Object[] firstArgs = CodeWithMeReflection.args((char)firstChar, firstMiddle, (short)firstLow);
      Method firstMethod = CodeWithMeReflection.method(63830849619937005L, product);
      boolean matched;
      try {
        matched = (Boolean)firstMethod.invoke(result, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (product >= 0L && flag == 0) {
        if (matched) {
          EventPayload payload = (EventPayload)CodeWithMeReflection.field(7923747564721842L, product).get(null);
          if (payload != null) {
            return payload;
          }
          Object[] args = CodeWithMeReflection.args(12);
          Method method = CodeWithMeReflection.method(8205674904441913L, product);
          try {
            method.invoke(null, args);
            return payload;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] secondArgs = CodeWithMeReflection.args((char)secondHigh, secondMiddle, (short)secondLow);
        Method secondMethod = CodeWithMeReflection.method(63748426491944367L, product);
        try {
          matched = (Boolean)secondMethod.invoke(result, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (product > 0L && flag == 0) {
        if (matched) {
          EventPayload payload = (EventPayload)CodeWithMeReflection.field(8843415508263813L, product).get(null);
          if (payload != null) {
            return payload;
          }
          Object[] args = CodeWithMeReflection.args(13);
          Method method = CodeWithMeReflection.method(8205674904441913L, product);
          try {
            method.invoke(null, args);
            return payload;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] thirdArgs = CodeWithMeReflection.args((char)thirdHigh, thirdMiddle, (short)thirdLow);
        Method thirdMethod = CodeWithMeReflection.method(63642810871708426L, product);
        try {
          matched = (Boolean)thirdMethod.invoke(result, thirdArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (product > 0L && flag == 0) {
        if (matched) {
          EventPayload payload = (EventPayload)CodeWithMeReflection.field(8089343496298151L, product).get(null);
          if (payload != null) {
            return payload;
          }
          Object[] args = CodeWithMeReflection.args(14);
          Method method = CodeWithMeReflection.method(8205674904441913L, product);
          try {
            method.invoke(null, args);
            return payload;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] fourthArgs = CodeWithMeReflection.args(fourthKey);
        Method fourthMethod = CodeWithMeReflection.method(63067615381809673L, product);
        try {
          matched = (Boolean)fourthMethod.invoke(result, fourthArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag == 0) {
        if (matched) {
          EventPayload payload = (EventPayload)CodeWithMeReflection.field(8747685909540771L, product).get(null);
          if (payload != null) {
            return payload;
          }
          Object[] args = CodeWithMeReflection.args(15);
          Method method = CodeWithMeReflection.method(8205674904441913L, product);
          try {
            method.invoke(null, args);
            return payload;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] fifthArgs = CodeWithMeReflection.args((char)fifthHigh, fifthMiddle, (short)fifthLow);
        Method fifthMethod = CodeWithMeReflection.method(63803982934371452L, product);
        try {
          matched = (Boolean)fifthMethod.invoke(result, fifthArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (matched) {
        EventPayload payload = (EventPayload)CodeWithMeReflection.field(8971855849564232L, product).get(null);
        if (payload != null) {
          return payload;
        }
        Object[] args = CodeWithMeReflection.args(16);
        Method method = CodeWithMeReflection.method(8205674904441913L, product);
        try {
          method.invoke(null, args);
          return payload;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      EventPayload payload = (EventPayload)CodeWithMeReflection.field(8102532750748889L, product).get(null);
      if (product >= 0L && payload == null) {
        Object[] args = CodeWithMeReflection.args(17);
        Method method = CodeWithMeReflection.method(8205674904441913L, product);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return payload;
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  public static boolean checkApplicationState(char c1, int c2, short c3) {
    try {
      long guardId = (long)c1 << 48 | (long)c2 << 32 >>> 16 | (long)c3 << 48 >>> 48;
      long countKey = guardId ^ 0x638cdc2c37b3L;
      boolean flag = FeatureFlags.isLegacyMode();
      Application application = ApplicationManager.getApplication();
      Object[] stateArgs = CodeWithMeReflection.noArgs();
      Method stateMethod = CodeWithMeReflection.method(-7068162808344948330L, guardId);
      boolean ready;
      try {
        ready = (Boolean)stateMethod.invoke(application, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag) {
        return ready;
      }
      if (!ready) {
        return true;
      }
      Object[] countArgs = CodeWithMeReflection.args(countKey);
      Method countMethod = CodeWithMeReflection.method(-7025186785948434667L, guardId);
      int count;
      try {
        count = (Integer)countMethod.invoke(null, countArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return count != 0;
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Nls
  @NotNull
  static String getProductVersion(@NotNull long product, @NotNull Callback callback) {
    try {
      long sourceKey = product ^ 0x4c80bd7065abL;
      long messageKey = product ^ 0x5aa719f2d2e2L;
      int messageHigh = (int)(messageKey >>> 48);
      int messageMiddle = (int)(messageKey << 16 >>> 32);
      int messageLow = (int)(messageKey << 48 >>> 48);
      int flag = FeatureFlags.isLegacyMode() ? 1 : 0;
      Object value = callback;
      if (flag == 0) {
        if (callback == null) {
          Object[] args = CodeWithMeReflection.args(18);
          Method method = CodeWithMeReflection.method(-2032141515544086552L, product);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] sourceArgs = CodeWithMeReflection.args(sourceKey);
        Method sourceMethod = CodeWithMeReflection.method(-2297751641560535832L, product);
        Object source;
        try {
          source = sourceMethod.invoke(callback, sourceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] wrapArgs = CodeWithMeReflection.args(source);
        Method wrapMethod = CodeWithMeReflection.method(-2242778627225074103L, product);
        Object wrapped;
        try {
          wrapped = wrapMethod.invoke(null, wrapArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = CodeWithMeReflection.args((Function<ActionContext, String>)context -> {
          try {
            long guard = 40737643039762L;
            Object[] nameArgs = CodeWithMeReflection.args(context);
            Method nameMethod = CodeWithMeReflection.method(968987993227550643L, guard);
            try {
              return (String)nameMethod.invoke(callback, nameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrowUnchecked(t);
          }
        });
        Method mapMethod = CodeWithMeReflection.method(-2242679479192009331L, product);
        Object mapped;
        try {
          mapped = mapMethod.invoke(wrapped, mapArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArgs = CodeWithMeReflection.args((Supplier<String>)() -> ApplicationInfoImpl.getShadowInstance()
          .getVersionName());
        Method fallbackMethod = CodeWithMeReflection.method(-2032106737986030327L, product);
        try {
          value = fallbackMethod.invoke(mapped, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String version = (String)value;
      boolean blank = StringUtil.isEmptyOrSpaces(version);
      int index = blank ? 1 : 0;
      int mask = flag;
      if (product >= 0L) {
        if (flag == 0 && blank) {
          String message = decodeString(-124254360 - -24885, -124254360 - -18862, (int)product);
          if (product <= 0L) {
            return message;
          }
          Object[] formatArgs = new Object[0];
          Object[] messageArgs = CodeWithMeReflection.args((char)messageHigh, messageMiddle, message, (short)messageLow, formatArgs);
          Method messageMethod = CodeWithMeReflection.method(-2294222233205946883L, product);
          try {
            message = (String)messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (message != null) {
            return message;
          }
          Object[] args = CodeWithMeReflection.args(19);
          Method method = CodeWithMeReflection.method(-2032141515544086552L, product);
          try {
            method.invoke(null, args);
            return message;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flag == 0) {
          index = version.length();
        }
        mask = 25;
      }
      if (product > 0L) {
        if (index > mask) {
          version = version.substring(0, 24) + decodeString(-124254360 - -24884, 124254360 + 1146, (int)product);
        }
        index = -124254360 - -24887;
        mask = -124254360 - -17691;
      }
      String message = decodeString(index, mask, (int)product);
      if (product < 0L) {
        return message;
      }
      int code = 1;
      if (flag == 0) {
        Object[] formatArgs = new Object[1];
        formatArgs[0] = version;
        Object[] messageArgs = CodeWithMeReflection.args((char)messageHigh, messageMiddle, message, (short)messageLow, formatArgs);
        Method messageMethod = CodeWithMeReflection.method(-2294222233205946883L, product);
        try {
          message = (String)messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (message != null) {
          return message;
        }
        code = 20;
      }
      Object[] args = CodeWithMeReflection.args(code);
      Method method = CodeWithMeReflection.method(-2032141515544086552L, product);
      try {
        method.invoke(null, args);
        return message;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @NotNull
  public static @Unmodifiable List getPluginsWithProductCode(long product) {
    try {
      List plugins = ContainerUtil.filter(PluginManager.getPlugins(), descriptor -> hasProductCode(descriptor));
      if (product > 0L && plugins == null) {
        Object[] args = CodeWithMeReflection.args(21);
        Method method = CodeWithMeReflection.method(2431494275119019418L, product);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return plugins;
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private static boolean hasProductCode(IdeaPluginDescriptor descriptor) {
    long guard = 42924984016758L;
    boolean flag = FeatureFlags.isLegacyMode();
    if (!flag && descriptor.isEnabled()) {
      return false;
    }
    return descriptor.getProductCode() != null;
  }

  private static void fail(int id) {
    long product = 115853374317033L;
    boolean strict = FeatureFlags.isStrictMode();
    String message;
    switch (id) {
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
      case 19:
      case 20:
      case 21:
        message = decodeString(-926402760 + -(char)-12498, 926402760 + (char)-11061, (int)product);
        break;
      default:
        message = decodeString(-926402760 + -(char)-12497, -926533830 - -(char)-2149, (int)product);
        break;
    }
    int size = id;
    if (strict) {
      switch (id) {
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
        case 19:
        case 20:
        case 21:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    if (strict) {
      switch (id) {
        case 2:
        case 4:
        case 6:
        case 7:
        case 18:
          args[0] = decodeString(-926402760 + -(char)-12500, -926402760 + -(char)-5757, (int)product);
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
        case 19:
        case 20:
        case 21:
          args[0] = decodeString(-926402760 + -(char)-12501, -926402760 + -(char)-247, (int)product);
          break;
        default:
          args[0] = decodeString(-926402760 + -(char)-12499, 926402760 + (char)-15938, (int)product);
          break;
      }
    }
    // without the strict flag each case falls through to the next one
    switch (id) {
      default:
        args[1] = decodeString(-926402760 + -(char)-12502, 926533830 - (char)-13306, (int)product);
        if (strict) {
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
        args[1] = decodeString(-926402760 + -(char)-12503, 926402760 + (char)-9463, (int)product);
        if (strict) {
          break;
        }
      case 19:
      case 20:
        args[1] = decodeString(-926402760 + -(char)-12504, 926402760 + (char)-13982, (int)product);
        if (strict) {
          break;
        }
      case 21:
        args[1] = decodeString(-926402760 + -(char)-12505, -926402760 + -(char)-17110, (int)product);
    }
    switch (id) {
      default:
        args[2] = decodeString(-926402760 + -(char)-12506, 926402760 + (char)-74, (int)product);
        if (strict) {
          break;
        }
      case 1:
      case 2:
        args[2] = decodeString(-926402760 + -(char)-12507, 926402760 + (char)-3409, (int)product);
        if (strict) {
          break;
        }
      case 3:
      case 4:
        args[2] = decodeString(-926402760 + -(char)-12508, -926533830 - -(char)-3840, (int)product);
        if (strict) {
          break;
        }
      case 5:
      case 6:
        args[2] = decodeString(-926402760 + -(char)-12509, 926533830 - (char)-3289, (int)product);
        if (strict) {
          break;
        }
      case 7:
        args[2] = decodeString(-926402760 + -(char)-12510, 926402760 + (char)-4856, (int)product);
        if (strict) {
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
      case 19:
      case 20:
      case 21:
        if (strict) {
          break;
        }
      case 18:
        args[2] = decodeString(-926402760 + -(char)-12511, -926402760 + -(char)-9647, (int)product);
    }
    message = String.format(message, args);
    RuntimeException exception;
    switch (id) {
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
      case 19:
      case 20:
      case 21:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(int idx, int key1, int key2) {
    int i = (idx ^ key2 ^ 0xFFFF89E9) & 0xFFFF;
    if (decodedStrings[i] == null) {
      char[] chars = encodedStrings[i].toCharArray();
      int h;
      switch (chars[0] & 0xFF) {
        case 0: h = 143; break;
        case 1: h = 51; break;
        case 2: h = 148; break;
        case 3: h = 98; break;
        case 4: h = 141; break;
        case 5: h = 156; break;
        case 6: h = 226; break;
        case 7: h = 244; break;
        case 8: h = 253; break;
        case 9: h = 28; break;
        case 10: h = 245; break;
        case 11: h = 209; break;
        case 12: h = 30; break;
        case 13: h = 144; break;
        case 14: h = 44; break;
        case 15: h = 117; break;
        case 16: h = 39; break;
        case 17: h = 99; break;
        case 18: h = 165; break;
        case 19: h = 56; break;
        case 20: h = 60; break;
        case 21: h = 13; break;
        case 22: h = 158; break;
        case 23: h = 104; break;
        case 24: h = 94; break;
        case 25: h = 230; break;
        case 26: h = 3; break;
        case 27: h = 234; break;
        case 28: h = 68; break;
        case 29: h = 168; break;
        case 30: h = 90; break;
        case 31: h = 149; break;
        case 32: h = 240; break;
        case 33: h = 192; break;
        case 34: h = 123; break;
        case 35: h = 2; break;
        case 36: h = 216; break;
        case 37: h = 19; break;
        case 38: h = 199; break;
        case 39: h = 241; break;
        case 40: h = 175; break;
        case 41: h = 93; break;
        case 42: h = 224; break;
        case 43: h = 1; break;
        case 44: h = 154; break;
        case 45: h = 164; break;
        case 46: h = 231; break;
        case 47: h = 26; break;
        case 48: h = 22; break;
        case 49: h = 80; break;
        case 50: h = 81; break;
        case 51: h = 29; break;
        case 52: h = 138; break;
        case 53: h = 69; break;
        case 54: h = 169; break;
        case 55: h = 107; break;
        case 56: h = 14; break;
        case 57: h = 53; break;
        case 58: h = 43; break;
        case 59: h = 182; break;
        case 60: h = 200; break;
        case 61: h = 155; break;
        case 62: h = 122; break;
        case 63: h = 18; break;
        case 64: h = 233; break;
        case 65: h = 201; break;
        case 66: h = 191; break;
        case 67: h = 21; break;
        case 68: h = 111; break;
        case 69: h = 119; break;
        case 70: h = 24; break;
        case 71: h = 71; break;
        case 72: h = 52; break;
        case 73: h = 6; break;
        case 74: h = 49; break;
        case 75: h = 15; break;
        case 76: h = 251; break;
        case 77: h = 109; break;
        case 78: h = 229; break;
        case 79: h = 8; break;
        case 80: h = 34; break;
        case 81: h = 196; break;
        case 82: h = 59; break;
        case 83: h = 135; break;
        case 84: h = 103; break;
        case 85: h = 250; break;
        case 86: h = 62; break;
        case 87: h = 197; break;
        case 88: h = 86; break;
        case 89: h = 95; break;
        case 90: h = 76; break;
        case 91: h = 129; break;
        case 92: h = 205; break;
        case 93: h = 190; break;
        case 94: h = 89; break;
        case 95: h = 41; break;
        case 96: h = 72; break;
        case 97: h = 83; break;
        case 98: h = 140; break;
        case 99: h = 25; break;
        case 100: h = 239; break;
        case 101: h = 37; break;
        case 102: h = 115; break;
        case 103: h = 125; break;
        case 104: h = 33; break;
        case 105: h = 36; break;
        case 106: h = 189; break;
        case 107: h = 219; break;
        case 108: h = 128; break;
        case 109: h = 23; break;
        case 110: h = 170; break;
        case 111: h = 105; break;
        case 112: h = 133; break;
        case 113: h = 172; break;
        case 114: h = 236; break;
        case 115: h = 178; break;
        case 116: h = 102; break;
        case 117: h = 208; break;
        case 118: h = 171; break;
        case 119: h = 126; break;
        case 120: h = 35; break;
        case 121: h = 183; break;
        case 122: h = 27; break;
        case 123: h = 218; break;
        case 124: h = 121; break;
        case 125: h = 120; break;
        case 126: h = 242; break;
        case 127: h = 96; break;
        case 128: h = 40; break;
        case 129: h = 42; break;
        case 130: h = 195; break;
        case 131: h = 85; break;
        case 132: h = 114; break;
        case 133: h = 198; break;
        case 134: h = 67; break;
        case 135: h = 79; break;
        case 136: h = 238; break;
        case 137: h = 215; break;
        case 138: h = 145; break;
        case 139: h = 203; break;
        case 140: h = 20; break;
        case 141: h = 185; break;
        case 142: h = 47; break;
        case 143: h = 137; break;
        case 144: h = 221; break;
        case 145: h = 88; break;
        case 146: h = 106; break;
        case 147: h = 210; break;
        case 148: h = 202; break;
        case 149: h = 212; break;
        case 150: h = 225; break;
        case 151: h = 180; break;
        case 152: h = 157; break;
        case 153: h = 142; break;
        case 154: h = 50; break;
        case 155: h = 58; break;
        case 156: h = 243; break;
        case 157: h = 167; break;
        case 158: h = 213; break;
        case 159: h = 0; break;
        case 160: h = 63; break;
        case 161: h = 181; break;
        case 162: h = 101; break;
        case 163: h = 97; break;
        case 164: h = 130; break;
        case 165: h = 150; break;
        case 166: h = 38; break;
        case 167: h = 174; break;
        case 168: h = 223; break;
        case 169: h = 112; break;
        case 170: h = 211; break;
        case 171: h = 132; break;
        case 172: h = 131; break;
        case 173: h = 206; break;
        case 174: h = 54; break;
        case 175: h = 116; break;
        case 176: h = 78; break;
        case 177: h = 186; break;
        case 178: h = 7; break;
        case 179: h = 87; break;
        case 180: h = 64; break;
        case 181: h = 32; break;
        case 182: h = 46; break;
        case 183: h = 184; break;
        case 184: h = 252; break;
        case 185: h = 160; break;
        case 186: h = 61; break;
        case 187: h = 118; break;
        case 188: h = 217; break;
        case 189: h = 152; break;
        case 190: h = 65; break;
        case 191: h = 235; break;
        case 192: h = 179; break;
        case 193: h = 100; break;
        case 194: h = 193; break;
        case 195: h = 204; break;
        case 196: h = 12; break;
        case 197: h = 82; break;
        case 198: h = 17; break;
        case 199: h = 207; break;
        case 200: h = 73; break;
        case 201: h = 70; break;
        case 202: h = 48; break;
        case 203: h = 108; break;
        case 204: h = 232; break;
        case 205: h = 77; break;
        case 206: h = 161; break;
        case 207: h = 166; break;
        case 208: h = 5; break;
        case 209: h = 249; break;
        case 210: h = 153; break;
        case 211: h = 187; break;
        case 212: h = 45; break;
        case 213: h = 113; break;
        case 214: h = 237; break;
        case 215: h = 110; break;
        case 216: h = 222; break;
        case 217: h = 194; break;
        case 218: h = 31; break;
        case 219: h = 124; break;
        case 220: h = 247; break;
        case 221: h = 220; break;
        case 222: h = 9; break;
        case 223: h = 254; break;
        case 224: h = 246; break;
        case 225: h = 146; break;
        case 226: h = 255; break;
        case 227: h = 84; break;
        case 228: h = 55; break;
        case 229: h = 74; break;
        case 230: h = 134; break;
        case 231: h = 57; break;
        case 232: h = 127; break;
        case 233: h = 248; break;
        case 234: h = 151; break;
        case 235: h = 147; break;
        case 236: h = 177; break;
        case 237: h = 10; break;
        case 238: h = 176; break;
        case 239: h = 139; break;
        case 240: h = 163; break;
        case 241: h = 16; break;
        case 242: h = 136; break;
        case 243: h = 173; break;
        case 244: h = 11; break;
        case 245: h = 92; break;
        case 246: h = 75; break;
        case 247: h = 162; break;
        case 248: h = 4; break;
        case 249: h = 228; break;
        case 250: h = 66; break;
        case 251: h = 159; break;
        case 252: h = 188; break;
        case 253: h = 227; break;
        case 254: h = 91; break;
        default: h = 214; break;
      }
      int key = key1 ^ key2;
      int even = (key & 0xFF) - h;
      if (even < 0) {
        even += 256;
      }
      int odd = ((key & 0xFFFF) >>> 8) - h;
      if (odd < 0) {
        odd += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char)(chars[j] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[j]) & 0xFF;
        }
        else {
          chars[j] = (char)(chars[j] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[j]) & 0xFF;
        }
      }
      decodedStrings[i] = new String(chars).intern();
    }
    return decodedStrings[i];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
    throw (T)e;
  }
}
