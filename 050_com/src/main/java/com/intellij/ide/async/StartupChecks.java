package com.intellij.ide.async;

import com.intellij.account.agreement.AgreementComponent;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.ContextCondition;
import com.intellij.ide.license.Item;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.statlog.Metadata;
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
  public static final ActionContext helper;
  private static final String[] decodedStrings;
  private static final String[] decodeCache;

  static {
    try {
      long key = 44898794424773L;
      long mixedKey = key ^ 0x5757bebff7f0L;
      int part1 = (int) (mixedKey >>> 32);
      int part2 = (int) (mixedKey << 32 >>> 48);
      int part3 = (int) (mixedKey << 48 >>> 48);
      String[] strings = new String[26];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      char chunkLength = '\u0004';
      int position = -1;
      int xorKey = 39;
      boolean lastBlob = false;
      // Each chunk is XOR-decoded; the first blob uses key 39, the second key 99.
      while (true) {
        position++;
        String chunk = blob.substring(position, position + chunkLength);
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0: {
              mask = 43;
              break;
            }
            case 1: {
              mask = 125;
              break;
            }
            case 2: {
              mask = 61;
              break;
            }
            case 3: {
              mask = 57;
              break;
            }
            case 4: {
              mask = 35;
              break;
            }
            case 5: {
              mask = 104;
              break;
            }
            default: {
              mask = 76;
            }
          }
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
          index++;
        } while (index < chars.length);
        strings[count++] = new String(chars).intern();
        if ((position += chunkLength) < blobLength) {
          chunkLength = blob.charAt(position);
          continue;
        }
        if (lastBlob) {
          break;
        }
        blob = "";
        blobLength = "".length();
        chunkLength = '\u0018';
        position = -1;
        xorKey = 99;
        lastBlob = true;
      }
      decodedStrings = strings;
      decodeCache = new String[26];
      Object[] args = ReflectionHelper.args(part1, part2, part3,
          decodeString(-793628850 + -(char) -9964, 793628850 + (char) -8928, (int) key),
          decodeString(-793628850 + -(char) -9959, 793628850 + (char) -2432, (int) key));
      Method method = ReflectionHelper.method(5362969704943820307L, key);
      ActionContext context;
      try {
        context = (ActionContext) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      helper = context;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static void configure(int keyPart1, int keyPart2, int keyPart3, ActionNameResolver resolver) {
    try {
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      long stateKey = key ^ 0x5749ed103846L;
      long runKey = key ^ 0x10ea8a3fa2c3L;
      long releaseKey = key ^ 0x28c74d6e9795L;
      int releasePart1 = (int) (releaseKey >>> 32);
      int releasePart2 = (int) (releaseKey << 32 >>> 48);
      int releasePart3 = (int) (releaseKey << 48 >>> 48);
      Object[] stateArgs = ReflectionHelper.args(stateKey);
      Method stateMethod = ReflectionHelper.method(-2360484895192490001L, key);
      try {
        stateMethod.invoke(null, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String expected = decodeString(-1222227750 - -30867, 1222227750 - (char) -18814, (int) key);
        Object[] propertyArgs = ReflectionHelper.args(decodeString(-1222227750 - -30866, 1222227750 - (char) -30324, (int) key));
        Method propertyMethod = ReflectionHelper.method(-2313627747490189552L, key);
        String actual;
        try {
          actual = (String) propertyMethod.invoke(null, propertyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object configurer = expected.equalsIgnoreCase(actual) ? new OverrideConfigurer() : new DefaultConfigurer();
        Object[] runArgs = ReflectionHelper.args(resolver, runKey);
        Method runMethod = ReflectionHelper.method(-2508434962095079387L, key);
        try {
          runMethod.invoke(configurer, runArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      finally {
        Object[] lookupArgs = ReflectionHelper.args(stateKey);
        Method lookupMethod = ReflectionHelper.method(-2360484895192490001L, key);
        Object state;
        try {
          state = lookupMethod.invoke(null, lookupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] releaseArgs = ReflectionHelper.args(releasePart1, releasePart2, releasePart3);
        Method releaseMethod = ReflectionHelper.method(-2360832533241518049L, key);
        try {
          releaseMethod.invoke(state, releaseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static boolean hasVisibleWindow(long key) {
    Window[] windows = Window.getWindows();
    int flag = NotificationHelper.getState();
    int length = windows.length;
    int index = 0;
    while (index < length) {
      Window window = windows[index];
      if (key >= 0L && flag == 0) {
        if (window instanceof Frame && window.isVisible()) {
          return true;
        }
      }
      index++;
      if (flag != 0) {
        break;
      }
    }
    return false;
  }

  public static boolean isNewUser() {
    return InitialConfigImportState.isNewUser();
  }

  public static boolean isCurrentInstance(@NotNull ActionContext context, long key) {
    try {
      int flag = NotificationHelper.getState();
      try {
        if (key > 0L && flag == 0 && context == null) {
          Object[] reportArgs = ReflectionHelper.args(0);
          Method reportMethod = ReflectionHelper.method(-3281704820854400982L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return context == (ActionContext) ReflectionHelper.field(-3280597657398464968L, key).get(null);
      }
      catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static boolean shouldShowConsent(@NotNull long key, @NotNull ActionContext context, @NotNull ActionNameResolver resolver) {
    try {
      long checkKey = key ^ 0x69bd81a0d9ecL;
      int flag = NotificationHelper.getState();
      if (context == null) {
        Object[] reportArgs = ReflectionHelper.args(1);
        Method reportMethod = ReflectionHelper.method(163936065005979673L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && resolver == null) {
        Object[] reportArgs = ReflectionHelper.args(2);
        Method reportMethod = ReflectionHelper.method(163936065005979673L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String expected = decodeString(441836970 + 14447, 441836970 + 24988, (int) key);
      Object[] propertyArgs = ReflectionHelper.args(decodeString(441836970 + 14446, 441836970 + (char) -26783, (int) key));
      Method propertyMethod = ReflectionHelper.method(41197342630408294L, key);
      String actual;
      try {
        actual = (String) propertyMethod.invoke(null, propertyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = expected.equalsIgnoreCase(actual);
      if (flag != 0) {
        return matches;
      }
      if (matches) {
        return true;
      }
      Object[] checkArgs = ReflectionHelper.args(context, checkKey, resolver);
      Method checkMethod = ReflectionHelper.method(249902314967231372L, key);
      try {
        return (Boolean) checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static boolean isEqualAfterCall(@NotNull ActionContext context, @NotNull long key, @NotNull ActionNameResolver resolver) {
    try {
      long contextKey = key ^ 0x36baec4e2a9dL;
      long compareKey = key ^ 0x7b51552bf74L;
      int flag = NotificationHelper.getStatusCode();
      if (context == null) {
        Object[] reportArgs = ReflectionHelper.args(3);
        Method reportMethod = ReflectionHelper.method(-2618276634025897483L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && resolver == null) {
        Object[] reportArgs = ReflectionHelper.args(4);
        Method reportMethod = ReflectionHelper.method(-2618276634025897483L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-2707532654682641489L, key);
      ActionContext current;
      try {
        current = (ActionContext) contextMethod.invoke(resolver, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equals = context.equals(current);
      if (key > 0L && flag != 0) {
        if (equals) {
          return false;
        }
        Object[] compareArgs = ReflectionHelper.args(compareKey, context);
        Method compareMethod = ReflectionHelper.method(-2653040419741014948L, key);
        try {
          equals = (Boolean) compareMethod.invoke(resolver, compareArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag == 0) {
        return equals;
      }
      return !equals;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static boolean isAccepted(@NotNull ActionContext context, @NotNull long key, @NotNull ActionNameResolver resolver) {
    try {
      long itemKey = key ^ 0xfe63e784dedL;
      int itemPart1 = (int) (itemKey >>> 32);
      int itemPart2 = (int) (itemKey << 32 >>> 48);
      int itemPart3 = (int) (itemKey << 48 >>> 48);
      long acceptKey = key ^ 0x636622f2dc76L;
      int acceptPart1 = (int) (acceptKey >>> 32);
      int acceptPart2 = (int) (acceptKey << 32 >>> 48);
      int acceptPart3 = (int) (acceptKey << 48 >>> 48);
      int flag = NotificationHelper.getStatusCode();
      if (context == null) {
        Object[] reportArgs = ReflectionHelper.args(5);
        Method reportMethod = ReflectionHelper.method(-663064247061807981L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int itemPart = flag;
      if (key > 0L) {
        if (flag != 0 && resolver == null) {
          Object[] reportArgs = ReflectionHelper.args(6);
          Method reportMethod = ReflectionHelper.method(-663064247061807981L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        itemPart = itemPart1;
      }
      Object[] itemArgs = ReflectionHelper.args(itemPart, itemPart2, itemPart3, context);
      Method itemMethod = ReflectionHelper.method(-644629148907535900L, key);
      Item item;
      try {
        item = (Item) itemMethod.invoke(resolver, itemArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int acceptPart = flag;
      if (key >= 0L) {
        if (flag != 0 && item == null) {
          return false;
        }
        acceptPart = acceptPart1;
      }
      Object[] acceptArgs = ReflectionHelper.args(acceptPart, acceptPart2, acceptPart3);
      Method acceptMethod = ReflectionHelper.method(-618704619890240383L, key);
      try {
        return (Boolean) acceptMethod.invoke(item, acceptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  static Metadata getMetadata(@NotNull long key, @NotNull ActionNameResolver resolver) {
    try {
      long contextKey = key ^ 0x392009d3493aL;
      long itemKey = key ^ 0x51ae4055032cL;
      int itemPart1 = (int) (itemKey >>> 32);
      int itemPart2 = (int) (itemKey << 32 >>> 48);
      int itemPart3 = (int) (itemKey << 48 >>> 48);
      long checkKey = key ^ 0x669ff5704ae6L;
      long componentKey = key ^ 0x4e2fb92a12f9L;
      long matchKey = key ^ 0x5ec9e2b4f981L;
      int matchPart1 = (int) (matchKey >>> 32);
      int matchPart2 = (int) (matchKey << 32 >>> 48);
      int matchPart3 = (int) (matchKey << 48 >>> 48);
      long firstStepKey = key ^ 0x250ed7cb046eL;
      long secondStepKey = key ^ 0xd743a7d607eL;
      long thirdStepKey = key ^ 0x714875776a77L;
      long fourthStepKey = key ^ 0x61fb56cf7211L;
      int flag = NotificationHelper.getState();
      if (flag == 0 && resolver == null) {
        Object[] reportArgs = ReflectionHelper.args(7);
        Method reportMethod = ReflectionHelper.method(-5184473453030067630L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.method(-5058695770605910008L, key);
      ActionContext context;
      try {
        context = (ActionContext) contextMethod.invoke(resolver, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object found = context;
      if (key >= 0L) {
        if (context == null) {
          Metadata status = (Metadata) ReflectionHelper.field(-5184305591343210969L, key).get(null);
          if (status != null) {
            return status;
          }
          Object[] reportArgs = ReflectionHelper.args(8);
          Method reportMethod = ReflectionHelper.method(-5184473453030067630L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return status;
        }
        Object[] itemArgs = ReflectionHelper.args(itemPart1, itemPart2, itemPart3, context);
        Method itemMethod = ReflectionHelper.method(-5058510518006034651L, key);
        try {
          found = itemMethod.invoke(resolver, itemArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Item item = (Item) found;
      if (key > 0L && flag == 0 && item == null) {
        Metadata status = (Metadata) ReflectionHelper.field(-5184305591343210969L, key).get(null);
        if (status != null) {
          return status;
        }
        Object[] reportArgs = ReflectionHelper.args(9);
        Method reportMethod = ReflectionHelper.method(-5184473453030067630L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return status;
      }
      if (flag == 0) {
        Object[] checkArgs = ReflectionHelper.args(checkKey);
        Method checkMethod = ReflectionHelper.method(-5067392447485173260L, key);
        boolean checked;
        try {
          checked = (Boolean) checkMethod.invoke(item, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (checked) {
          Metadata status = (Metadata) ReflectionHelper.field(-5184071750011399192L, key).get(null);
          if (status != null) {
            return status;
          }
          Object[] reportArgs = ReflectionHelper.args(10);
          Method reportMethod = ReflectionHelper.method(-5184473453030067630L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return status;
        }
      }
      Object[] componentArgs = ReflectionHelper.args(componentKey);
      Method componentMethod = ReflectionHelper.method(-5041788322119310490L, key);
      Object componentObject;
      try {
        componentObject = componentMethod.invoke(item, componentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AgreementComponent component = (AgreementComponent) componentObject;
      int matchPart = flag;
      if (key >= 0L) {
        if (flag == 0 && component == null) {
          Metadata status = (Metadata) ReflectionHelper.field(-5184305591343210969L, key).get(null);
          if (status != null) {
            return status;
          }
          Object[] reportArgs = ReflectionHelper.args(11);
          Method reportMethod = ReflectionHelper.method(-5184473453030067630L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return status;
        }
        matchPart = matchPart1;
      }
      Object[] matchArgs = ReflectionHelper.args(matchPart, matchPart2, matchPart3);
      Method matchMethod = ReflectionHelper.method(-5011609710101150215L, key);
      boolean matched;
      try {
        matched = (Boolean) matchMethod.invoke(component, matchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && flag == 0) {
        if (matched) {
          Metadata status = (Metadata) ReflectionHelper.field(-5184192957048771901L, key).get(null);
          if (status != null) {
            return status;
          }
          Object[] reportArgs = ReflectionHelper.args(12);
          Method reportMethod = ReflectionHelper.method(-5184473453030067630L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return status;
        }
        Object[] stepArgs = ReflectionHelper.args(firstStepKey);
        Method stepMethod = ReflectionHelper.method(-5046757185741792565L, key);
        try {
          matched = (Boolean) stepMethod.invoke(component, stepArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && flag == 0) {
        if (matched) {
          Metadata status = (Metadata) ReflectionHelper.field(-5183801709555683247L, key).get(null);
          if (status != null) {
            return status;
          }
          Object[] reportArgs = ReflectionHelper.args(13);
          Method reportMethod = ReflectionHelper.method(-5184473453030067630L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return status;
        }
        Object[] stepArgs = ReflectionHelper.args(secondStepKey);
        Method stepMethod = ReflectionHelper.method(-5046830960725686550L, key);
        try {
          matched = (Boolean) stepMethod.invoke(component, stepArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && flag == 0) {
        if (matched) {
          Metadata status = (Metadata) ReflectionHelper.field(-5184056208345202636L, key).get(null);
          if (status != null) {
            return status;
          }
          Object[] reportArgs = ReflectionHelper.args(14);
          Method reportMethod = ReflectionHelper.method(-5184473453030067630L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return status;
        }
        Object[] stepArgs = ReflectionHelper.args(thirdStepKey);
        Method stepMethod = ReflectionHelper.method(-5047384776633765724L, key);
        try {
          matched = (Boolean) stepMethod.invoke(component, stepArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag == 0) {
        if (matched) {
          Metadata status = (Metadata) ReflectionHelper.field(-5183877805999853323L, key).get(null);
          if (status != null) {
            return status;
          }
          Object[] reportArgs = ReflectionHelper.args(15);
          Method reportMethod = ReflectionHelper.method(-5184473453030067630L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return status;
        }
        Object[] stepArgs = ReflectionHelper.args(fourthStepKey);
        Method stepMethod = ReflectionHelper.method(-5046585667856075402L, key);
        try {
          matched = (Boolean) stepMethod.invoke(component, stepArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (matched) {
        Metadata status = (Metadata) ReflectionHelper.field(-5183699171590002241L, key).get(null);
        if (status != null) {
          return status;
        }
        Object[] reportArgs = ReflectionHelper.args(16);
        Method reportMethod = ReflectionHelper.method(-5184473453030067630L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return status;
      }
      Metadata status = (Metadata) ReflectionHelper.field(-5183935714494357242L, key).get(null);
      if (key >= 0L && status == null) {
        Object[] reportArgs = ReflectionHelper.args(17);
        Method reportMethod = ReflectionHelper.method(-5184473453030067630L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return status;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static boolean isInternalMode(int keyPart1, int keyPart2, int keyPart3) {
    try {
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      long levelKey = key ^ 0x5ba2601d0516L;
      int levelPart1 = (int) (levelKey >>> 32);
      int levelPart2 = (int) (levelKey << 32 >>> 48);
      int levelPart3 = (int) (levelKey << 48 >>> 48);
      int flag = NotificationHelper.getStatusCode();
      Application application = ApplicationManager.getApplication();
      Object[] noArgs = ReflectionHelper.emptyArgs();
      Method modeMethod = ReflectionHelper.method(-5443780349931968405L, key);
      boolean enabled;
      try {
        enabled = (Boolean) modeMethod.invoke(application, noArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == 0) {
        return enabled;
      }
      if (!enabled) {
        return true;
      }
      Object[] levelArgs = ReflectionHelper.args(levelPart1, levelPart2, levelPart3);
      Method levelMethod = ReflectionHelper.method(-5298531397864176666L, key);
      int level;
      try {
        level = (Integer) levelMethod.invoke(null, levelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return level != 0;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static boolean isFlagged(@NotNull long key, @NotNull ActionContext context) {
    try {
      long lookupKey = key ^ 0x22663c561ac7L;
      int lookupPart1 = (int) (lookupKey >>> 32);
      int lookupPart2 = (int) (lookupKey << 32 >>> 48);
      int lookupPart3 = (int) (lookupKey << 48 >>> 48);
      long checkKey = key ^ 0x4b41f54c709eL;
      int checkPart1 = (int) (checkKey >>> 32);
      int checkPart2 = (int) (checkKey << 32 >>> 48);
      int checkPart3 = (int) (checkKey << 48 >>> 48);
      if (context == null) {
        Object[] reportArgs = ReflectionHelper.args(18);
        Method reportMethod = ReflectionHelper.method(6336569417803292079L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] lookupArgs = ReflectionHelper.args(lookupPart1, lookupPart2, lookupPart3);
      Method lookupMethod = ReflectionHelper.method(6174157897972389210L, key);
      Object value;
      try {
        value = lookupMethod.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = ReflectionHelper.args(checkPart1, value, checkPart2, context, checkPart3);
      Method checkMethod = ReflectionHelper.method(6240340806882197191L, key);
      try {
        return (Boolean) checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static boolean checkAndApply(int keyPart1, @Nullable ContextCondition condition, int keyPart2,
      @NotNull ActionContext context, int keyPart3) {
    try {
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      long contextKey = key ^ 0x6f2288a9debL;
      int contextPart1 = (int) (contextKey >>> 32);
      int contextPart2 = (int) (contextKey << 32 >>> 48);
      int contextPart3 = (int) (contextKey << 48 >>> 48);
      long conditionKey = key ^ 0x7c4bcef8c273L;
      int conditionPart1 = (int) (conditionKey >>> 32);
      int conditionPart2 = (int) (conditionKey << 32 >>> 48);
      int conditionPart3 = (int) (conditionKey << 48 >>> 48);
      int flag = NotificationHelper.getState();
      if (flag == 0 && context == null) {
        Object[] reportArgs = ReflectionHelper.args(19);
        Method reportMethod = ReflectionHelper.method(2841295353369111857L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] contextArgs = ReflectionHelper.args(contextPart1, contextPart2, contextPart3);
      Method contextMethod = ReflectionHelper.method(2838227646201079225L, key);
      boolean applicable;
      try {
        applicable = (Boolean) contextMethod.invoke(context, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag != 0) {
        return applicable;
      }
      if (!applicable) {
        return false;
      }
      int conditionPart = flag;
      if (keyPart3 > 0) {
        if (condition == null) {
          return false;
        }
        conditionPart = conditionPart1;
      }
      Object[] conditionArgs = ReflectionHelper.args(conditionPart, conditionPart2, conditionPart3);
      Method conditionMethod = ReflectionHelper.method(2684647378710279828L, key);
      boolean satisfied;
      try {
        satisfied = (Boolean) conditionMethod.invoke(condition, conditionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return !satisfied;
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Nls
  @NotNull
  static String getVersionString(@NotNull ActionNameResolver resolver, long key) {
    try {
      long valueKey = key ^ 0x7aefa1c6f447L;
      long formatKey = key ^ 0x7c6fc1e2d9feL;
      int flag = NotificationHelper.getState();
      Object versionName = resolver;
      if (flag == 0) {
        if (resolver == null) {
          Object[] reportArgs = ReflectionHelper.args(20);
          Method reportMethod = ReflectionHelper.method(391900111755972399L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] valueArgs = ReflectionHelper.args(valueKey);
        Method valueMethod = ReflectionHelper.method(339640447596377461L, key);
        Object value;
        try {
          value = valueMethod.invoke(resolver, valueArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] optionalArgs = ReflectionHelper.args(value);
        Method optionalMethod = ReflectionHelper.method(310642253078955092L, key);
        Object optional;
        try {
          optional = optionalMethod.invoke(null, optionalArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] mapArgs = ReflectionHelper.args((Function<ActionContext, String>) mapped -> {
          try {
            long lambdaKey = 80644956635136L;
            Object[] nameArgs = ReflectionHelper.args(mapped);
            Method nameMethod = ReflectionHelper.method(4789521465884263959L, lambdaKey);
            try {
              return (String) nameMethod.invoke(resolver, nameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        });
        Method mapMethod = ReflectionHelper.method(310685626880254356L, key);
        Object mappedName;
        try {
          mappedName = mapMethod.invoke(optional, mapArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArgs = ReflectionHelper.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
        Method fallbackMethod = ReflectionHelper.method(391966374283723957L, key);
        try {
          versionName = fallbackMethod.invoke(mappedName, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String version = (String) versionName;
      int length = StringUtil.isEmptyOrSpaces(version) ? 1 : 0;
      int limit = flag;
      if (key > 0L) {
        if (flag == 0 && length != 0) {
          String message = decodeString(-696374910 - 4185, -696374910 - 5352, (int) key);
          Object[] messageArgs = ReflectionHelper.args(message, formatKey, new Object[0]);
          Method messageMethod = ReflectionHelper.method(526935780917845632L, key);
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (message != null) {
            return message;
          }
          Object[] reportArgs = ReflectionHelper.args(21);
          Method reportMethod = ReflectionHelper.method(391900111755972399L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return message;
        }
        if (flag == 0) {
          length = version.length();
        }
        limit = 25;
      }
      // The same two values then select the message to decode.
      if (key >= 0L) {
        if (length > limit) {
          version = version.substring(0, 24) + decodeString(-696374910 - 4186, 696374910 + 8445, (int) key);
        }
        length = -696374910 - 4183;
        limit = 696374910 + 993;
      }
      String message = decodeString(length, limit, (int) key);
      if (key <= 0L) {
        return message;
      }
      int reportIndex = 1;
      if (flag == 0) {
        Object[] messageArgs = ReflectionHelper.args(message, formatKey, new Object[]{version});
        Method messageMethod = ReflectionHelper.method(526935780917845632L, key);
        try {
          message = (String) messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (message != null) {
          return message;
        }
        reportIndex = 22;
      }
      Object[] reportArgs = ReflectionHelper.args(reportIndex);
      Method reportMethod = ReflectionHelper.method(391900111755972399L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return message;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  public static @Unmodifiable List getEnabledPlugins(long key) {
    try {
      try {
        List plugins = ContainerUtil.filter(PluginManager.getPlugins(), descriptor -> hasProductCode(descriptor));
        if (key >= 0L && plugins == null) {
          Object[] reportArgs = ReflectionHelper.args(23);
          Method reportMethod = ReflectionHelper.method(-594980807611744799L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return plugins;
      }
      catch (IllegalArgumentException e) {
        throw unwrapError(e);
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static void updateTraceConsent(long key) {
    int flag = NotificationHelper.getStatusCode();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    try {
      if (key > 0L && flag != 0 && manager == null) {
        return;
      }
      if (manager.canCollectTraceConsent()) {
        LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
      }
    }
    catch (IllegalArgumentException e) {
      throw unwrapError(e);
    }
  }

  private static boolean hasProductCode(IdeaPluginDescriptor descriptor) {
    int flag = NotificationHelper.getStatusCode();
    try {
      if (flag != 0 && descriptor.isEnabled()) {
        return false;
      }
      return descriptor.getProductCode() != null;
    }
    catch (IllegalArgumentException e) {
      throw unwrapError(e);
    }
  }

  /**
   * Formats the message for the given index and throws it.
   */
  private static void logMessage(int index) {
    long key = 114808181369296L;
    int flag = NotificationHelper.getStatusCode();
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
        format = decodeString(-589421790 - -4864, 589421790 + 8848, (int) key);
        break;
      default:
        format = decodeString(-589421790 - -4863, -589421790 - -15082, (int) key);
        break;
    }
    int size;
    if (flag == 0) {
      size = index;
    } else {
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
    if (flag != 0) {
      switch (index) {
        case 2:
        case 4:
        case 6:
        case 7:
        case 20:
          args[0] = decodeString(-589421790 - -4866, 589421790 - 11379, (int) key);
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
          args[0] = decodeString(-589421790 - -4867, 589421790 - 2186, (int) key);
          break;
        case 18:
        case 19:
          args[0] = decodeString(-589421790 - -4868, 589421790 - 9450, (int) key);
          break;
        default:
          args[0] = decodeString(-589421790 - -4865, 589421790 - 15212, (int) key);
          break;
      }
    }
    // Without the flag each case falls through to the next one.
    switch (index) {
      default:
        args[1] = decodeString(-589421790 - -4869, -589421790 - 3756, (int) key);
        if (flag != 0) {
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
        args[1] = decodeString(-589421790 - -4886, -589421790 - 6253, (int) key);
        if (flag != 0) {
          break;
        }
      case 21:
      case 22:
        args[1] = decodeString(-589421790 - -4887, 589421790 - 6548, (int) key);
        if (flag != 0) {
          break;
        }
      case 23:
        args[1] = decodeString(-589421790 - -4888, -589421790 - -22930, (int) key);
    }
    switch (index) {
      default:
        args[2] = decodeString(-589421790 - -4889, 589421790 + 7844, (int) key);
        if (flag != 0) {
          break;
        }
      case 1:
      case 2:
        args[2] = decodeString(-589421790 - -4890, 589421790 - 23244, (int) key);
        if (flag != 0) {
          break;
        }
      case 3:
      case 4:
        args[2] = decodeString(-589421790 - -4891, -589421790 - -12361, (int) key);
        if (flag != 0) {
          break;
        }
      case 5:
      case 6:
        args[2] = decodeString(-589421790 - -4892, -589421790 - -20317, (int) key);
        if (flag != 0) {
          break;
        }
      case 7:
        args[2] = decodeString(-589421790 - -4893, -589421790 - 2989, (int) key);
        if (flag != 0) {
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
        if (flag != 0) {
          break;
        }
      case 18:
      case 19:
        args[2] = decodeString(-589421790 - -4878, -589421790 - -14321, (int) key);
        if (flag != 0) {
          break;
        }
      case 20:
        args[2] = decodeString(-589421790 - -4879, -589421790 - -19546, (int) key);
    }
    String message = String.format(format, args);
    RuntimeException exception;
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
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  private static IllegalArgumentException unwrapError(IllegalArgumentException exception) {
    return exception;
  }

  private static String decodeString(int index, int mask, int key) {
    int slot = (index ^ key ^ 0x1ff8) & 0xffff;
    if (decodeCache[slot] == null) {
      char[] chars = decodedStrings[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: {
          seed = 163;
          break;
        }
        case 1: {
          seed = 67;
          break;
        }
        case 2: {
          seed = 12;
          break;
        }
        case 3: {
          seed = 7;
          break;
        }
        case 4: {
          seed = 199;
          break;
        }
        case 5: {
          seed = 35;
          break;
        }
        case 6: {
          seed = 73;
          break;
        }
        case 7: {
          seed = 173;
          break;
        }
        case 8: {
          seed = 244;
          break;
        }
        case 9: {
          seed = 152;
          break;
        }
        case 10: {
          seed = 190;
          break;
        }
        case 11: {
          seed = 140;
          break;
        }
        case 12: {
          seed = 84;
          break;
        }
        case 13: {
          seed = 36;
          break;
        }
        case 14: {
          seed = 110;
          break;
        }
        case 15: {
          seed = 243;
          break;
        }
        case 16: {
          seed = 250;
          break;
        }
        case 17: {
          seed = 132;
          break;
        }
        case 18: {
          seed = 198;
          break;
        }
        case 19: {
          seed = 208;
          break;
        }
        case 20: {
          seed = 25;
          break;
        }
        case 21: {
          seed = 104;
          break;
        }
        case 22: {
          seed = 1;
          break;
        }
        case 23: {
          seed = 204;
          break;
        }
        case 24: {
          seed = 18;
          break;
        }
        case 25: {
          seed = 200;
          break;
        }
        case 26: {
          seed = 229;
          break;
        }
        case 27: {
          seed = 239;
          break;
        }
        case 28: {
          seed = 222;
          break;
        }
        case 29: {
          seed = 226;
          break;
        }
        case 30: {
          seed = 41;
          break;
        }
        case 31: {
          seed = 97;
          break;
        }
        case 32: {
          seed = 55;
          break;
        }
        case 33: {
          seed = 120;
          break;
        }
        case 34: {
          seed = 33;
          break;
        }
        case 35: {
          seed = 224;
          break;
        }
        case 36: {
          seed = 146;
          break;
        }
        case 37: {
          seed = 227;
          break;
        }
        case 38: {
          seed = 124;
          break;
        }
        case 39: {
          seed = 171;
          break;
        }
        case 40: {
          seed = 247;
          break;
        }
        case 41: {
          seed = 5;
          break;
        }
        case 42: {
          seed = 60;
          break;
        }
        case 43: {
          seed = 248;
          break;
        }
        case 44: {
          seed = 62;
          break;
        }
        case 45: {
          seed = 27;
          break;
        }
        case 46: {
          seed = 80;
          break;
        }
        case 47: {
          seed = 162;
          break;
        }
        case 48: {
          seed = 150;
          break;
        }
        case 49: {
          seed = 240;
          break;
        }
        case 50: {
          seed = 137;
          break;
        }
        case 51: {
          seed = 184;
          break;
        }
        case 52: {
          seed = 175;
          break;
        }
        case 53: {
          seed = 83;
          break;
        }
        case 54: {
          seed = 164;
          break;
        }
        case 55: {
          seed = 117;
          break;
        }
        case 56: {
          seed = 77;
          break;
        }
        case 57: {
          seed = 223;
          break;
        }
        case 58: {
          seed = 6;
          break;
        }
        case 59: {
          seed = 87;
          break;
        }
        case 60: {
          seed = 216;
          break;
        }
        case 61: {
          seed = 172;
          break;
        }
        case 62: {
          seed = 89;
          break;
        }
        case 63: {
          seed = 210;
          break;
        }
        case 64: {
          seed = 139;
          break;
        }
        case 65: {
          seed = 66;
          break;
        }
        case 66: {
          seed = 72;
          break;
        }
        case 67: {
          seed = 159;
          break;
        }
        case 68: {
          seed = 221;
          break;
        }
        case 69: {
          seed = 241;
          break;
        }
        case 70: {
          seed = 196;
          break;
        }
        case 71: {
          seed = 185;
          break;
        }
        case 72: {
          seed = 125;
          break;
        }
        case 73: {
          seed = 213;
          break;
        }
        case 74: {
          seed = 145;
          break;
        }
        case 75: {
          seed = 234;
          break;
        }
        case 76: {
          seed = 65;
          break;
        }
        case 77: {
          seed = 15;
          break;
        }
        case 78: {
          seed = 99;
          break;
        }
        case 79: {
          seed = 214;
          break;
        }
        case 80: {
          seed = 51;
          break;
        }
        case 81: {
          seed = 102;
          break;
        }
        case 82: {
          seed = 180;
          break;
        }
        case 83: {
          seed = 45;
          break;
        }
        case 84: {
          seed = 151;
          break;
        }
        case 85: {
          seed = 94;
          break;
        }
        case 86: {
          seed = 202;
          break;
        }
        case 87: {
          seed = 245;
          break;
        }
        case 88: {
          seed = 13;
          break;
        }
        case 89: {
          seed = 230;
          break;
        }
        case 90: {
          seed = 75;
          break;
        }
        case 91: {
          seed = 101;
          break;
        }
        case 92: {
          seed = 205;
          break;
        }
        case 93: {
          seed = 195;
          break;
        }
        case 94: {
          seed = 189;
          break;
        }
        case 95: {
          seed = 206;
          break;
        }
        case 96: {
          seed = 32;
          break;
        }
        case 97: {
          seed = 56;
          break;
        }
        case 98: {
          seed = 149;
          break;
        }
        case 99: {
          seed = 129;
          break;
        }
        case 100: {
          seed = 14;
          break;
        }
        case 101: {
          seed = 46;
          break;
        }
        case 102: {
          seed = 58;
          break;
        }
        case 103: {
          seed = 133;
          break;
        }
        case 104: {
          seed = 194;
          break;
        }
        case 105: {
          seed = 70;
          break;
        }
        case 106: {
          seed = 91;
          break;
        }
        case 107: {
          seed = 148;
          break;
        }
        case 108: {
          seed = 31;
          break;
        }
        case 109: {
          seed = 19;
          break;
        }
        case 110: {
          seed = 3;
          break;
        }
        case 111: {
          seed = 134;
          break;
        }
        case 112: {
          seed = 115;
          break;
        }
        case 113: {
          seed = 122;
          break;
        }
        case 114: {
          seed = 167;
          break;
        }
        case 115: {
          seed = 88;
          break;
        }
        case 116: {
          seed = 63;
          break;
        }
        case 117: {
          seed = 54;
          break;
        }
        case 118: {
          seed = 242;
          break;
        }
        case 119: {
          seed = 138;
          break;
        }
        case 120: {
          seed = 174;
          break;
        }
        case 121: {
          seed = 98;
          break;
        }
        case 122: {
          seed = 24;
          break;
        }
        case 123: {
          seed = 188;
          break;
        }
        case 124: {
          seed = 106;
          break;
        }
        case 125: {
          seed = 71;
          break;
        }
        case 126: {
          seed = 157;
          break;
        }
        case 127: {
          seed = 76;
          break;
        }
        case 128: {
          seed = 186;
          break;
        }
        case 129: {
          seed = 108;
          break;
        }
        case 130: {
          seed = 232;
          break;
        }
        case 131: {
          seed = 105;
          break;
        }
        case 132: {
          seed = 147;
          break;
        }
        case 133: {
          seed = 251;
          break;
        }
        case 134: {
          seed = 96;
          break;
        }
        case 135: {
          seed = 170;
          break;
        }
        case 136: {
          seed = 215;
          break;
        }
        case 137: {
          seed = 161;
          break;
        }
        case 138: {
          seed = 68;
          break;
        }
        case 139: {
          seed = 79;
          break;
        }
        case 140: {
          seed = 183;
          break;
        }
        case 141: {
          seed = 78;
          break;
        }
        case 142: {
          seed = 158;
          break;
        }
        case 143: {
          seed = 52;
          break;
        }
        case 144: {
          seed = 165;
          break;
        }
        case 145: {
          seed = 17;
          break;
        }
        case 146: {
          seed = 26;
          break;
        }
        case 147: {
          seed = 153;
          break;
        }
        case 148: {
          seed = 86;
          break;
        }
        case 149: {
          seed = 22;
          break;
        }
        case 150: {
          seed = 90;
          break;
        }
        case 151: {
          seed = 109;
          break;
        }
        case 152: {
          seed = 169;
          break;
        }
        case 153: {
          seed = 4;
          break;
        }
        case 154: {
          seed = 40;
          break;
        }
        case 155: {
          seed = 197;
          break;
        }
        case 156: {
          seed = 29;
          break;
        }
        case 157: {
          seed = 225;
          break;
        }
        case 158: {
          seed = 236;
          break;
        }
        case 159: {
          seed = 82;
          break;
        }
        case 160: {
          seed = 237;
          break;
        }
        case 161: {
          seed = 249;
          break;
        }
        case 162: {
          seed = 20;
          break;
        }
        case 163: {
          seed = 103;
          break;
        }
        case 164: {
          seed = 246;
          break;
        }
        case 165: {
          seed = 9;
          break;
        }
        case 166: {
          seed = 126;
          break;
        }
        case 167: {
          seed = 49;
          break;
        }
        case 168: {
          seed = 141;
          break;
        }
        case 169: {
          seed = 69;
          break;
        }
        case 170: {
          seed = 28;
          break;
        }
        case 171: {
          seed = 107;
          break;
        }
        case 172: {
          seed = 123;
          break;
        }
        case 173: {
          seed = 220;
          break;
        }
        case 174: {
          seed = 100;
          break;
        }
        case 175: {
          seed = 112;
          break;
        }
        case 176: {
          seed = 59;
          break;
        }
        case 177: {
          seed = 42;
          break;
        }
        case 178: {
          seed = 119;
          break;
        }
        case 179: {
          seed = 118;
          break;
        }
        case 180: {
          seed = 53;
          break;
        }
        case 181: {
          seed = 48;
          break;
        }
        case 182: {
          seed = 11;
          break;
        }
        case 183: {
          seed = 228;
          break;
        }
        case 184: {
          seed = 155;
          break;
        }
        case 185: {
          seed = 235;
          break;
        }
        case 186: {
          seed = 43;
          break;
        }
        case 187: {
          seed = 176;
          break;
        }
        case 188: {
          seed = 74;
          break;
        }
        case 189: {
          seed = 128;
          break;
        }
        case 190: {
          seed = 219;
          break;
        }
        case 191: {
          seed = 191;
          break;
        }
        case 192: {
          seed = 50;
          break;
        }
        case 193: {
          seed = 92;
          break;
        }
        case 194: {
          seed = 10;
          break;
        }
        case 195: {
          seed = 113;
          break;
        }
        case 196: {
          seed = 231;
          break;
        }
        case 197: {
          seed = 233;
          break;
        }
        case 198: {
          seed = 218;
          break;
        }
        case 199: {
          seed = 95;
          break;
        }
        case 200: {
          seed = 143;
          break;
        }
        case 201: {
          seed = 85;
          break;
        }
        case 202: {
          seed = 211;
          break;
        }
        case 203: {
          seed = 130;
          break;
        }
        case 204: {
          seed = 178;
          break;
        }
        case 205: {
          seed = 201;
          break;
        }
        case 206: {
          seed = 154;
          break;
        }
        case 207: {
          seed = 177;
          break;
        }
        case 208: {
          seed = 160;
          break;
        }
        case 209: {
          seed = 93;
          break;
        }
        case 210: {
          seed = 193;
          break;
        }
        case 211: {
          seed = 39;
          break;
        }
        case 212: {
          seed = 8;
          break;
        }
        case 213: {
          seed = 2;
          break;
        }
        case 214: {
          seed = 81;
          break;
        }
        case 215: {
          seed = 181;
          break;
        }
        case 216: {
          seed = 114;
          break;
        }
        case 217: {
          seed = 116;
          break;
        }
        case 218: {
          seed = 144;
          break;
        }
        case 219: {
          seed = 127;
          break;
        }
        case 220: {
          seed = 238;
          break;
        }
        case 221: {
          seed = 136;
          break;
        }
        case 222: {
          seed = 255;
          break;
        }
        case 223: {
          seed = 182;
          break;
        }
        case 224: {
          seed = 37;
          break;
        }
        case 225: {
          seed = 61;
          break;
        }
        case 226: {
          seed = 252;
          break;
        }
        case 227: {
          seed = 253;
          break;
        }
        case 228: {
          seed = 57;
          break;
        }
        case 229: {
          seed = 121;
          break;
        }
        case 230: {
          seed = 111;
          break;
        }
        case 231: {
          seed = 187;
          break;
        }
        case 232: {
          seed = 21;
          break;
        }
        case 233: {
          seed = 254;
          break;
        }
        case 234: {
          seed = 166;
          break;
        }
        case 235: {
          seed = 168;
          break;
        }
        case 236: {
          seed = 23;
          break;
        }
        case 237: {
          seed = 135;
          break;
        }
        case 238: {
          seed = 30;
          break;
        }
        case 239: {
          seed = 34;
          break;
        }
        case 240: {
          seed = 47;
          break;
        }
        case 241: {
          seed = 217;
          break;
        }
        case 242: {
          seed = 131;
          break;
        }
        case 243: {
          seed = 142;
          break;
        }
        case 244: {
          seed = 38;
          break;
        }
        case 245: {
          seed = 44;
          break;
        }
        case 246: {
          seed = 179;
          break;
        }
        case 247: {
          seed = 212;
          break;
        }
        case 248: {
          seed = 64;
          break;
        }
        case 249: {
          seed = 192;
          break;
        }
        case 250: {
          seed = 16;
          break;
        }
        case 251: {
          seed = 156;
          break;
        }
        case 252: {
          seed = 209;
          break;
        }
        case 253: {
          seed = 207;
          break;
        }
        case 254: {
          seed = 203;
          break;
        }
        default: {
          seed = 0;
        }
      }
      int combined = mask ^ key;
      int evenKey = (combined & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodeCache[slot] = new String(chars).intern();
    }
    return decodeCache[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
