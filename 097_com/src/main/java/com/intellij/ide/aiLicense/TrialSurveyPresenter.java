package com.intellij.ide.aiLicense;

import com.intellij.account.info.AccountInfo;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.ConfirmDialog;
import com.intellij.ide.license.Context2;
import com.intellij.ide.license.Marker;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.consent.ActionContext2;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.statistics.DialogOptions;
import com.intellij.ide.consent2.AppContext;
import com.intellij.ide.consent2.AsyncTaskRunner;
import com.intellij.ide.consent2.LicenseSettings;
import com.intellij.ide.consent2.PluginEntry;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class TrialSurveyPresenter extends LicenseBase implements SurveyContract {
  private static final Logger LOG;
  private final List<KeyProvider> entries;
  private final AsyncTaskRunner state;
  private final Executor executor;
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  // Unpacks the string table read by decodeString: two packed parts, each split into length-prefixed chunks.
  static {
    String[] decoded = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001b';
    int position = -1;
    int key = 73;
    boolean lastPart = false;
    while (true) {
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int i = 0;
      do {
        int mix;
        switch (i % 7) {
          case 0 -> mix = 48;
          case 1 -> mix = 21;
          case 2 -> mix = 117;
          case 3 -> mix = 58;
          case 4 -> mix = 110;
          case 5 -> mix = 117;
          default -> mix = 27;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mix));
        i++;
      }
      while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 46;
      lastPart = true;
    }
    ENCODED_STRINGS = decoded;
    DECODED_STRINGS = new String[22];
    LOG = Logger.getInstance(TrialSurveyPresenter.class);
  }

  public TrialSurveyPresenter(@NotNull Marker das, @NotNull Context2 context, @NotNull AppContext appContext,
                              @NotNull ActionContext2 actionContext, @NotNull BasePanel basePanel, @NotNull long seed,
                              @NotNull List keys, @NotNull Executor executor) throws IllegalAccessException {
    super(das, context, appContext, seed ^ 0x18276dffe150L, actionContext,
          (LicenseSettings) ReflectionHelper.getField(-1722218753497822540L, seed).get(null));
    long validationKey = seed ^ 0x14ac5e06052dL;
    long listenerKey = seed ^ 0x5b37044f06c8L;
    long handlerKey = seed ^ 0x5b37044f06c8L;
    long runnerKey = seed ^ 0x59735788bb61L;
    long queueKey = seed ^ 0x52030b1616f5L;
    int[] guard = StackGuard.check();
    try {
      this.executor = executor;
      Object[] validateArgs = ReflectionHelper.wrapArgs(keys, validationKey);
      Method validateMethod = ReflectionHelper.getMethod(-1726624626061903994L, seed);
      try {
        validateMethod.invoke(null, validateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.entries = new ArrayList<>();
      Object[] panelListenerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-1722126283637741958L, seed).get(null), (Consumer<ActionGroupItem>) (item) -> {
        try {
          long innerSeed = 24194877352810L;
          Object[] innerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-1608104174072846387L, innerSeed).get(null), item, innerSeed ^ 0x18e7c6413540L);
          Method innerMethod = ReflectionHelper.getMethod(-1601082222147696638L, innerSeed);
          try {
            innerMethod.invoke(basePanel, innerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }, listenerKey);
      Method subscribeMethod = ReflectionHelper.getMethod(-1706423421504423295L, seed);
      try {
        subscribeMethod.invoke(this, panelListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presenterListenerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-1722126283637741958L, seed).get(null), (Consumer<ActionGroupItem>) (item) -> {
        try {
          long innerSeed = 137241396959525L;
          Object[] innerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-2602597807324424830L, innerSeed).get(null), item, innerSeed ^ 0x723489e6070fL);
          Method innerMethod = ReflectionHelper.getMethod(-2660707488076381473L, innerSeed);
          try {
            innerMethod.invoke(this, innerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }, handlerKey);
      Method panelSubscribeMethod = ReflectionHelper.getMethod(-1697451257587047124L, seed);
      try {
        panelSubscribeMethod.invoke(basePanel, presenterListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holder = ReflectionHelper.getField(-1727076284172247427L, seed).get(this);
      Object[] panelArgs = ReflectionHelper.wrapArgs(basePanel);
      Method attachPanelMethod = ReflectionHelper.getMethod(-1480611017042239942L, seed);
      try {
        attachPanelMethod.invoke(holder, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object sameHolder = ReflectionHelper.getField(-1727076284172247427L, seed).get(this);
      Object[] keysArgs = ReflectionHelper.wrapArgs(keys);
      Method attachKeysMethod = ReflectionHelper.getMethod(-1504614096029637911L, seed);
      try {
        attachKeysMethod.invoke(sameHolder, keysArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.state = new AsyncTaskRunner(actionContext, appContext, context, runnerKey);
      Object[] queueArgs = ReflectionHelper.wrapArgs(queueKey, context);
      Method queueMethod = ReflectionHelper.getMethod(-1727008443943904429L, seed);
      try {
        queueMethod.invoke(this, queueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.emptyArgs();
      Method iteratorMethod = ReflectionHelper.getMethod(-1465186001213342009L, seed);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(keys, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.emptyArgs();
        Method hasNextMethod = ReflectionHelper.getMethod(-1461941247549069664L, seed);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.emptyArgs();
        Method nextMethod = ReflectionHelper.getMethod(-1461880294385562121L, seed);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        KeyProvider provider = (KeyProvider) next;
        Object[] optionListenerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-1699588245648958507L, seed).get(null), (Consumer<ConfirmOption>) (option) -> {
          try {
            long innerSeed = 113332680920760L;
            Object[] innerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(868265564377972656L, innerSeed).get(null), option, innerSeed ^ 0x69f5db60d092L);
            Method innerMethod = ReflectionHelper.getMethod(904765456831386946L, innerSeed);
            try {
              innerMethod.invoke(this, innerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        }, handlerKey);
        Method optionSubscribeMethod = ReflectionHelper.getMethod(-1697451257587047124L, seed);
        try {
          optionSubscribeMethod.invoke(provider, optionListenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] itemListenerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-1722126283637741958L, seed).get(null), (Consumer<ActionGroupItem>) (item) -> {
          try {
            long innerSeed = 18291453575136L;
            Object[] innerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-4817484472023321785L, innerSeed).get(null), item, innerSeed ^ 0x1e4446c761caL);
            Method innerMethod = ReflectionHelper.getMethod(-4767578272196385766L, innerSeed);
            try {
              innerMethod.invoke(this, innerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        }, handlerKey);
        Method itemSubscribeMethod = ReflectionHelper.getMethod(-1697451257587047124L, seed);
        try {
          itemSubscribeMethod.invoke(provider, itemListenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] dialogListenerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-1695716652764330444L, seed).get(null), (Consumer<DialogOptions>) (dialogOptions) -> {
          try {
            long innerSeed = 129219955664881L;
            Object[] innerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(2691995571516033816L, innerSeed).get(null), dialogOptions, innerSeed ^ 0x7b60d4def9dbL);
            Method innerMethod = ReflectionHelper.getMethod(2722230221490404363L, innerSeed);
            try {
              innerMethod.invoke(this, innerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        }, handlerKey);
        Method dialogSubscribeMethod = ReflectionHelper.getMethod(-1697451257587047124L, seed);
        try {
          dialogSubscribeMethod.invoke(provider, dialogListenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (seed >= 0L && guard != null) {
          return;
        }
        if (guard != null) {
          break;
        }
      }
      Object[] pluginListenerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-1696149804177954919L, seed).get(null), (Consumer<PluginEntry>) (pluginEntry) -> {
        try {
          long innerSeed = 113125982247613L;
          long settingsKey = innerSeed ^ 0x212157dccad2L;
          long pluginKey = innerSeed ^ 0x6805b8ac4497L;
          Object[] innerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-7460751677162882203L, innerSeed).get(null), settingsKey, (Supplier<LicenseSettings>) () -> {
            try {
              return (LicenseSettings) ReflectionHelper.getField(4213813437728348375L, 8067446356158L).get(null);
            }
            catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          });
          Method innerMethod = ReflectionHelper.getMethod(-7487562286534067554L, innerSeed);
          try {
            innerMethod.invoke(pluginEntry, innerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pluginArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-7487662237209159687L, innerSeed).get(null), pluginEntry, pluginKey);
          Method pluginMethod = ReflectionHelper.getMethod(-7489309357279217195L, innerSeed);
          try {
            pluginMethod.invoke(basePanel, pluginArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          keys.forEach((Consumer<KeyProvider>) (entry) -> {
            try {
              long itemSeed = 31344836201987L;
              Object[] itemArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-3699706282653662393L, itemSeed).get(null), pluginEntry, itemSeed ^ 0x126480831029L);
              Method itemMethod = ReflectionHelper.getMethod(-3697777790642049685L, itemSeed);
              try {
                itemMethod.invoke(entry, itemArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw rethrowUnchecked(thrown);
            }
          });
        }
        catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }, listenerKey);
      Method pluginSubscribeMethod = ReflectionHelper.getMethod(-1706423421504423295L, seed);
      try {
        pluginSubscribeMethod.invoke(this, pluginListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static void validateEntries(List providers, long key) {
    try {
      int[] guard = StackGuard.check();
      Object[] checkArgs = ReflectionHelper.emptyArgs();
      Method checkMethod = ReflectionHelper.getMethod(-1273206174449068383L, key);
      boolean result;
      try {
        result = (Boolean) checkMethod.invoke(providers, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard == null) {
        if (result) {
          throw new IllegalArgumentException(decodeString(353364720 + 22928, 353364720 + (char) -31438, (int) key));
        }
        result = ContainerUtil.exists(providers, (entry) -> entry instanceof LicenseContext);
      }
      if (!result) {
        throw new IllegalStateException(decodeString(353364720 + 22929, -353364720 + -(char) -30519, (int) key));
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private void queueEntries(long key, Context2 context) {
    try {
      long actionKey = key ^ 0x6f8c777f6a8L;
      long selectKey = key ^ 0x506636af2202L;
      Object[] actionArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-80249021153887211L, key).get(null), ReflectionHelper.getField(-76727936562365310L, key).get(null), actionKey, (Function<KeyProvider, Runnable>) (provider) -> {
        if (provider instanceof BasePanel) {
          return null;
        }
        return () -> {
          try {
            long innerSeed = 111855119719553L;
            Object[] innerArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(6793208771923106859L, innerSeed).get(null), (KeyProvider) ContainerUtil.find((List) ReflectionHelper.getField(6797155035356456993L, innerSeed).get(this), (entry) -> entry instanceof BasePanel), innerSeed ^ 0x6b5dc5fd82abL);
            Method innerMethod = ReflectionHelper.getMethod(6825026889814886267L, innerSeed);
            try {
              innerMethod.invoke(this, innerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        };
      });
      Method actionMethod = ReflectionHelper.getMethod(-72236813448191050L, key);
      try {
        actionMethod.invoke(this, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-101521707548956958L, key).get(null), context, selectKey);
      Method contextMethod = ReflectionHelper.getMethod(-135557756610058286L, key);
      try {
        contextMethod.invoke(this, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] panelArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-76727936562365310L, key).get(null), (KeyProvider) ContainerUtil.find((List) ReflectionHelper.getField(-72792866283370360L, key).get(this), (entry) -> entry instanceof BasePanel), selectKey);
      Method panelMethod = ReflectionHelper.getMethod(-135557756610058286L, key);
      try {
        panelMethod.invoke(this, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  static List selectEntries(@NotNull long key, @NotNull SurveyContract presenter, List providers) {
    try {
      long messageKey = key ^ 0x143b6ce8a018L;
      long taskKey = key ^ 0x283d7007c847L;
      int[] guard = StackGuard.check();
      ArrayList tasks = new ArrayList<>();
      Object[] iteratorArgs = ReflectionHelper.emptyArgs();
      Method iteratorMethod = ReflectionHelper.getMethod(818722133387468337L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(providers, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.emptyArgs();
        Method hasNextMethod = ReflectionHelper.getMethod(810672428481660502L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object next = null;
        boolean finished;
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.emptyArgs();
          Method nextMethod = ReflectionHelper.getMethod(810764442848701697L, key);
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          finished = false;
        }
        else {
          finished = true;
        }
        while (true) {
          if (finished) {
            next = tasks;
            if (key > 0L) {
              return (List) next;
            }
            finished = false;
            continue;
          }
          KeyProvider provider = (KeyProvider) next;
          boolean matches = provider instanceof SurveyEntry;
          if (key > 0L && guard == null) {
            if (matches) {
              Object[] titleArgs = ReflectionHelper.wrapArgs(messageKey, decodeString(1116978540 + (char) -7187, -1117109610 - -(char) -16751, (int) key), new Object[0]);
              Method titleMethod = ReflectionHelper.getMethod(841730640323295373L, key);
              Object title;
              try {
                title = titleMethod.invoke(null, titleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] checkArgs = ReflectionHelper.wrapArgs(presenter);
              Method checkMethod = ReflectionHelper.getMethod(577643433544090800L, key);
              try {
                checkMethod.invoke(null, checkArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] taskArgs = ReflectionHelper.wrapArgs(title, taskKey, (Supplier<CompletionStage>) () -> presenter.prepareSurvey());
              Method taskMethod = ReflectionHelper.getMethod(648218829458060398L, key);
              Object task;
              try {
                task = taskMethod.invoke(null, taskArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addArgs = ReflectionHelper.wrapArgs(task);
              Method addMethod = ReflectionHelper.getMethod(830318706766134988L, key);
              try {
                addMethod.invoke(tasks, addArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            matches = provider instanceof TrialEntry;
          }
          if (key > 0L && guard == null) {
            if (matches) {
              Object[] titleArgs = ReflectionHelper.wrapArgs(messageKey, decodeString(1116978540 + (char) -7188, 1117109610 - (char) -6078, (int) key), new Object[0]);
              Method titleMethod = ReflectionHelper.getMethod(841730640323295373L, key);
              Object title;
              try {
                title = titleMethod.invoke(null, titleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] descriptionArgs = ReflectionHelper.wrapArgs(messageKey, decodeString(1116978540 + (char) -7181, -1116978540 + -(char) -221, (int) key), new Object[0]);
              Method descriptionMethod = ReflectionHelper.getMethod(841730640323295373L, key);
              Object description;
              try {
                description = descriptionMethod.invoke(null, descriptionArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] checkArgs = ReflectionHelper.wrapArgs(presenter);
              Method checkMethod = ReflectionHelper.getMethod(577643433544090800L, key);
              try {
                checkMethod.invoke(null, checkArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] taskArgs = ReflectionHelper.wrapArgs(title, description, (Supplier<CompletionStage>) () -> presenter.startTrialSurvey());
              Method taskMethod = ReflectionHelper.getMethod(647729304523015690L, key);
              Object task;
              try {
                task = taskMethod.invoke(null, taskArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addArgs = ReflectionHelper.wrapArgs(task);
              Method addMethod = ReflectionHelper.getMethod(830318706766134988L, key);
              try {
                addMethod.invoke(tasks, addArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            matches = provider instanceof LicenseContext;
          }
          if (guard == null && matches) {
            Object[] titleArgs = ReflectionHelper.wrapArgs(messageKey, decodeString(1116978540 + (char) -7182, -1117109610 - -(char) -13742, (int) key), new Object[0]);
            Method titleMethod = ReflectionHelper.getMethod(841730640323295373L, key);
            Object title;
            try {
              title = titleMethod.invoke(null, titleArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] checkArgs = ReflectionHelper.wrapArgs(presenter);
            Method checkMethod = ReflectionHelper.getMethod(577643433544090800L, key);
            try {
              checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] taskArgs = ReflectionHelper.wrapArgs(title, taskKey, (Supplier<CompletionStage>) () -> presenter.confirmSurvey());
            Method taskMethod = ReflectionHelper.getMethod(648218829458060398L, key);
            Object task;
            try {
              task = taskMethod.invoke(null, taskArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addArgs = ReflectionHelper.wrapArgs(task);
            Method addMethod = ReflectionHelper.getMethod(830318706766134988L, key);
            try {
              ((Boolean) addMethod.invoke(tasks, addArgs)).booleanValue();
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (guard != null) {
            finished = true;
            continue;
          }
          break;
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public CompletionStage<Void> confirmSurvey() {
    try {
      long seed = 40039646827733L;
      long selectKey = seed ^ 0x2a8cfdbdcaffL;
      long optionKey = seed ^ 0x5339c70c3d5dL;
      long statusKey = seed ^ 0x3417f3e1581bL;
      long statusKeyHigh = statusKey >>> 16;
      int statusKeyLow = (int) (statusKey << 48 >>> 48);
      long applyKey = seed ^ 0x7046af87ae19L;
      long applyKeyHigh = applyKey >>> 16;
      int applyKeyLow = (int) (applyKey << 48 >>> 48);
      int[] guard = StackGuard.check();
      LicenseContext licenseContext = (LicenseContext) ContainerUtil.find((List) ReflectionHelper.getField(1585295299082821749L, seed).get(this), (entry) -> entry instanceof LicenseContext);
      Object[] selectArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(1590354182446716031L, seed).get(null), licenseContext, selectKey);
      Method selectMethod = ReflectionHelper.getMethod(1649192788919029551L, seed);
      try {
        selectMethod.invoke(this, selectArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean apply = true;
      if (guard == null) {
        Object[] optionArgs = ReflectionHelper.wrapArgs(optionKey, ReflectionHelper.getField(1591509098439902263L, seed).get(null));
        Method optionMethod = ReflectionHelper.getMethod(1620406053934336302L, seed);
        Object optionResult;
        try {
          optionResult = optionMethod.invoke(licenseContext, optionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ConfirmOption option = (ConfirmOption) optionResult;
        Object[] statusArgs = ReflectionHelper.wrapArgs(statusKeyHigh, (short) statusKeyLow);
        Method statusMethod = ReflectionHelper.getMethod(1612305181509903610L, seed);
        Object status;
        try {
          status = statusMethod.invoke(option, statusArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        apply = status == (ActionContext) ReflectionHelper.getField(1608565428676480018L, seed).get(null);
      }
      if (apply) {
        Object[] applyArgs = ReflectionHelper.wrapArgs(applyKeyHigh, (short) applyKeyLow);
        Method applyMethod = ReflectionHelper.getMethod(1593346429015130763L, seed);
        try {
          applyMethod.invoke(licenseContext, applyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionHelper.wrapArgs(null);
      Method resultMethod = ReflectionHelper.getMethod(1639887089034444885L, seed);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public CompletionStage<Void> prepareSurvey() {
    try {
      long seed = 110404588050635L;
      long messageKey = seed ^ 0x4eb843c332f8L;
      long reportKey = seed ^ 0x1c4888c8a097L;
      long selectKey = seed ^ 0x6a8f1b1046e1L;
      int[] guard = StackGuard.check();
      KeyProvider provider = (KeyProvider) ContainerUtil.find((List) ReflectionHelper.getField(-7341331733419119509L, seed).get(this), (entry) -> entry instanceof SurveyEntry);
      if (guard == null) {
        if (provider == null) {
          Object[] messageArgs = ReflectionHelper.wrapArgs(messageKey, decodeString(1841271360 - 24195, 1841271360 - 28698, (int) seed), new Object[0]);
          Method messageMethod = ReflectionHelper.getMethod(-7399916604820837779L, seed);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] reportArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-7316255918471474426L, seed).get(null), reportKey, message, new ActionItem[0]);
          Method reportMethod = ReflectionHelper.getMethod(-7316215826274837284L, seed);
          try {
            reportMethod.invoke(this, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failedArgs = ReflectionHelper.wrapArgs(new IllegalArgumentException(message));
          Method failedMethod = ReflectionHelper.getMethod(-7341677431562354476L, seed);
          try {
            return (CompletableFuture) failedMethod.invoke(null, failedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] selectArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(-7346405976122681247L, seed).get(null), provider, selectKey);
        Method selectMethod = ReflectionHelper.getMethod(-7278560158521097423L, seed);
        try {
          selectMethod.invoke(this, selectArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionHelper.wrapArgs(null);
      Method resultMethod = ReflectionHelper.getMethod(-7287865857331934133L, seed);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public CompletionStage<Void> startTrialSurvey() {
    try {
      long seed = 5022693069495L;
      long settingsKey = seed ^ 0x4a77a4ceb567L;
      long eventKey = seed ^ 0xa77e686cc9dL;
      long optionKey = seed ^ 0x73c2dc373b3fL;
      long statusKey = seed ^ 0x14ece8da5e79L;
      long statusKeyHigh = statusKey >>> 16;
      int statusKeyLow = (int) (statusKey << 48 >>> 48);
      long trialKey = seed ^ 0x983882dcafL;
      long trialKeyHigh = trialKey >>> 16;
      int trialKeyLow = (int) (trialKey << 48 >>> 48);
      long fallbackKey = seed ^ 0x6dc74debfe73L;
      int[] guard = StackGuard.check();
      Object status = null;
      boolean statusKnown = false;
      if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
        Object[] settingsArgs = ReflectionHelper.wrapArgs(settingsKey);
        Method settingsMethod = ReflectionHelper.getMethod(1184519138292217151L, seed);
        try {
          status = (LicenseSettings) settingsMethod.invoke(this, settingsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (guard != null) {
          statusKnown = true;
        }
        else if (status == (LicenseSettings) ReflectionHelper.getField(1185426615010652894L, seed).get(null)) {
          TrialEntry trialEntry = (TrialEntry) ContainerUtil.find((List) ReflectionHelper.getField(1180569101485385239L, seed).get(this), (entry) -> entry instanceof TrialEntry);
          Object[] eventArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(1184501990926848541L, seed).get(null), trialEntry, eventKey);
          Method eventMethod = ReflectionHelper.getMethod(1189298716194670925L, seed);
          try {
            eventMethod.invoke(this, eventArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] doneArgs = ReflectionHelper.wrapArgs(null);
          Method doneMethod = ReflectionHelper.getMethod(1198006315039770167L, seed);
          try {
            return (CompletableFuture) doneMethod.invoke(null, doneArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (!statusKnown) {
        Object[] optionArgs = ReflectionHelper.wrapArgs(optionKey, ReflectionHelper.getField(1185587912900280917L, seed).get(null));
        Method optionMethod = ReflectionHelper.getMethod(1163232831107340431L, seed);
        Object optionResult;
        try {
          optionResult = optionMethod.invoke(this, optionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ConfirmOption option = (ConfirmOption) optionResult;
        Object[] statusArgs = ReflectionHelper.wrapArgs(statusKeyHigh, (short) statusKeyLow);
        Method statusMethod = ReflectionHelper.getMethod(1153537223439704728L, seed);
        try {
          status = statusMethod.invoke(option, statusArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean matched = status == (ActionContext) ReflectionHelper.getField(1166684396678761072L, seed).get(null);
      if (guard == null) {
        Object eventType = ReflectionHelper.getField(1153996191501247423L, seed).get(null);
        Object[] eventDataArgs = ReflectionHelper.emptyArgs();
        Method eventDataMethod = ReflectionHelper.getMethod(1155894357110135091L, seed);
        Object eventData;
        try {
          eventData = eventDataMethod.invoke(null, eventDataArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] eventArgs = ReflectionHelper.wrapArgs(eventType, eventData, eventKey);
        Method eventMethod = ReflectionHelper.getMethod(1189298716194670925L, seed);
        try {
          eventMethod.invoke(this, eventArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture future;
      if (guard == null && matched) {
        Object runner = ReflectionHelper.getField(1180397686508613498L, seed).get(this);
        Object[] trialContextArgs = ReflectionHelper.emptyArgs();
        Method trialContextMethod = ReflectionHelper.getMethod(1374916835228121519L, seed);
        Object trialContext;
        try {
          trialContext = trialContextMethod.invoke(null, trialContextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] trialArgs = ReflectionHelper.wrapArgs(trialKeyHigh, (short) trialKeyLow, trialContext);
        Method trialMethod = ReflectionHelper.getMethod(1184698201428674236L, seed);
        try {
          future = (CompletableFuture) trialMethod.invoke(runner, trialArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object runner = ReflectionHelper.getField(1180397686508613498L, seed).get(this);
        Object[] fallbackArgs = ReflectionHelper.wrapArgs(fallbackKey);
        Method fallbackMethod = ReflectionHelper.getMethod(1188688608040992982L, seed);
        try {
          future = (CompletableFuture) fallbackMethod.invoke(runner, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] handleArgs = ReflectionHelper.wrapArgs((BiFunction<AccountInfo, Throwable, Void>) (info, error) -> {
        try {
          long innerSeed = 73359901413235L;
          long outcomeKey = innerSeed ^ 0x75198f705757L;
          long logKey = innerSeed ^ 0x4c5ee78d9159L;
          long resetKey = innerSeed ^ 0x15c717ae4d56L;
          long failureKey = innerSeed ^ 0x47f5128f2b24L;
          long failureKeyHigh = failureKey >>> 16;
          int failureKeyLow = (int) (failureKey << 48 >>> 48);
          int[] innerGuard = StackGuard.check();
          if (innerGuard == null) {
            if (error == null) {
              DialogOptions outcome;
              if (matched) {
                outcome = (DialogOptions) ReflectionHelper.getField(5598587048613946852L, innerSeed).get(null);
              }
              else {
                outcome = (DialogOptions) ReflectionHelper.getField(5600946995058516423L, innerSeed).get(null);
              }
              Object[] outcomeArgs = ReflectionHelper.wrapArgs(outcomeKey, outcome);
              Method outcomeMethod = ReflectionHelper.getMethod(5606135553921020425L, innerSeed);
              try {
                outcomeMethod.invoke(this, outcomeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object completionEvent = ReflectionHelper.getField(5604614584089362043L, innerSeed).get(null);
              Object[] infoArgs = ReflectionHelper.wrapArgs(info);
              Method infoMethod = ReflectionHelper.getMethod(5603977341174026157L, innerSeed);
              Object infoData;
              try {
                infoData = infoMethod.invoke(null, infoArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] logArgs = ReflectionHelper.wrapArgs(completionEvent, infoData, logKey);
              Method logMethod = ReflectionHelper.getMethod(5567991516268844169L, innerSeed);
              try {
                logMethod.invoke(this, logArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resetArgs = ReflectionHelper.wrapArgs(ReflectionHelper.getField(5606795515157365950L, innerSeed).get(null), resetKey, null);
              Method resetMethod = ReflectionHelper.getMethod(5598934816822185356L, innerSeed);
              try {
                resetMethod.invoke(this, resetArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return null;
            }
            Object emptyEvent = ReflectionHelper.getField(5604614584089362043L, innerSeed).get(null);
            Object[] emptyInfoArgs = ReflectionHelper.wrapArgs(null);
            Method emptyInfoMethod = ReflectionHelper.getMethod(5603977341174026157L, innerSeed);
            Object emptyInfo;
            try {
              emptyInfo = emptyInfoMethod.invoke(null, emptyInfoArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] emptyLogArgs = ReflectionHelper.wrapArgs(emptyEvent, emptyInfo, logKey);
            Method emptyLogMethod = ReflectionHelper.getMethod(5567991516268844169L, innerSeed);
            try {
              emptyLogMethod.invoke(this, emptyLogArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object failureEvent = ReflectionHelper.getField(5606795515157365950L, innerSeed).get(null);
          Object[] failureArgs = ReflectionHelper.wrapArgs(failureKeyHigh, (short) failureKeyLow, error);
          Method failureMethod = ReflectionHelper.getMethod(5606043334557515014L, innerSeed);
          Object failureData;
          try {
            failureData = failureMethod.invoke(null, failureArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failureLogArgs = ReflectionHelper.wrapArgs(failureEvent, failureData, logKey);
          Method failureLogMethod = ReflectionHelper.getMethod(5567991516268844169L, innerSeed);
          try {
            failureLogMethod.invoke(this, failureLogArgs);
            return null;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      }, ReflectionHelper.getField(1180447990382935330L, seed).get(this));
      Method handleMethod = ReflectionHelper.getMethod(1155867666476850588L, seed);
      try {
        return (CompletableFuture) handleMethod.invoke(future, handleArgs);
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
  private static ActionItem2 createTask(String name, long key, Supplier action) {
    try {
      Object[] taskArgs = ReflectionHelper.wrapArgs(name, name, action);
      Method taskMethod = ReflectionHelper.getMethod(-4559302657793896883L, key);
      ActionItem2 task;
      try {
        task = (ActionItem2) taskMethod.invoke(null, taskArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return task;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static ActionItem2 newTask(String name, String description, Supplier<CompletionStage<Void>> action) {
    return new ActionItemImpl(action, name, description);
  }

  @Override
  public void openSurveyUrl(long keyHigh, short keyLow) {
    try {
      long seed = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long dialogKey = seed ^ 0x55a2c9f676aeL;
      long contextKey = seed ^ 0x2d931af8f26cL;
      long urlKey = seed ^ 0x729d95f89198L;
      Object dialogProvider = ReflectionHelper.getField(-2786895201799977308L, seed).get(this);
      Object[] dialogArgs = ReflectionHelper.wrapArgs(dialogKey);
      Method dialogMethod = ReflectionHelper.getMethod(-2702258578429850162L, seed);
      ConfirmDialog confirm;
      try {
        confirm = (ConfirmDialog) dialogMethod.invoke(dialogProvider, dialogArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.wrapArgs(contextKey, ReflectionHelper.getField(-2784536512934739666L, seed).get(null));
      Method contextMethod = ReflectionHelper.getMethod(-2776473254520008228L, seed);
      Object surveyContext;
      try {
        surveyContext = contextMethod.invoke(this, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.wrapArgs(urlKey, (Context2) surveyContext, false);
      Method urlMethod = ReflectionHelper.getMethod(-2746370598548133152L, seed);
      String url;
      try {
        url = (String) urlMethod.invoke(confirm, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int indexPart, int keyPart, int mask) {
    int index = (indexPart ^ mask ^ 0xffffab70) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int key;
      switch (chars[0] & 0xff) {
        case 0 -> key = 79;
        case 1 -> key = 219;
        case 2 -> key = 45;
        case 3 -> key = 118;
        case 4 -> key = 6;
        case 5 -> key = 72;
        case 6 -> key = 242;
        case 7 -> key = 91;
        case 8 -> key = 100;
        case 9 -> key = 158;
        case 10 -> key = 110;
        case 11 -> key = 234;
        case 12 -> key = 190;
        case 13 -> key = 95;
        case 14 -> key = 86;
        case 15 -> key = 98;
        case 16 -> key = 218;
        case 17 -> key = 120;
        case 18 -> key = 76;
        case 19 -> key = 29;
        case 20 -> key = 22;
        case 21 -> key = 246;
        case 22 -> key = 215;
        case 23 -> key = 132;
        case 24 -> key = 105;
        case 25 -> key = 153;
        case 26 -> key = 97;
        case 27 -> key = 24;
        case 28 -> key = 164;
        case 29 -> key = 59;
        case 30 -> key = 232;
        case 31 -> key = 167;
        case 32 -> key = 184;
        case 33 -> key = 112;
        case 34 -> key = 180;
        case 35 -> key = 155;
        case 36 -> key = 183;
        case 37 -> key = 121;
        case 38 -> key = 43;
        case 39 -> key = 196;
        case 40 -> key = 238;
        case 41 -> key = 195;
        case 42 -> key = 77;
        case 43 -> key = 220;
        case 44 -> key = 106;
        case 45 -> key = 4;
        case 46 -> key = 187;
        case 47 -> key = 82;
        case 48 -> key = 42;
        case 49 -> key = 191;
        case 50 -> key = 237;
        case 51 -> key = 143;
        case 52 -> key = 47;
        case 53 -> key = 68;
        case 54 -> key = 125;
        case 55 -> key = 185;
        case 56 -> key = 84;
        case 57 -> key = 134;
        case 58 -> key = 177;
        case 59 -> key = 146;
        case 60 -> key = 249;
        case 61 -> key = 199;
        case 62 -> key = 204;
        case 63 -> key = 17;
        case 64 -> key = 252;
        case 65 -> key = 186;
        case 66 -> key = 235;
        case 67 -> key = 51;
        case 68 -> key = 25;
        case 69 -> key = 74;
        case 70 -> key = 188;
        case 71 -> key = 162;
        case 72 -> key = 102;
        case 73 -> key = 145;
        case 74 -> key = 136;
        case 75 -> key = 179;
        case 76 -> key = 248;
        case 77 -> key = 165;
        case 78 -> key = 223;
        case 79 -> key = 109;
        case 80 -> key = 92;
        case 81 -> key = 52;
        case 82 -> key = 171;
        case 83 -> key = 62;
        case 84 -> key = 57;
        case 85 -> key = 176;
        case 86 -> key = 46;
        case 87 -> key = 168;
        case 88 -> key = 116;
        case 89 -> key = 78;
        case 90 -> key = 253;
        case 91 -> key = 30;
        case 92 -> key = 56;
        case 93 -> key = 111;
        case 94 -> key = 224;
        case 95 -> key = 23;
        case 96 -> key = 247;
        case 97 -> key = 35;
        case 98 -> key = 73;
        case 99 -> key = 36;
        case 100 -> key = 231;
        case 101 -> key = 0;
        case 102 -> key = 138;
        case 103 -> key = 75;
        case 104 -> key = 222;
        case 105 -> key = 239;
        case 106 -> key = 174;
        case 107 -> key = 206;
        case 108 -> key = 61;
        case 109 -> key = 27;
        case 110 -> key = 107;
        case 111 -> key = 7;
        case 112 -> key = 205;
        case 113 -> key = 193;
        case 114 -> key = 85;
        case 115 -> key = 130;
        case 116 -> key = 60;
        case 117 -> key = 66;
        case 118 -> key = 94;
        case 119 -> key = 26;
        case 120 -> key = 2;
        case 121 -> key = 154;
        case 122 -> key = 1;
        case 123 -> key = 181;
        case 124 -> key = 175;
        case 125 -> key = 117;
        case 126 -> key = 124;
        case 127 -> key = 160;
        case 128 -> key = 151;
        case 129 -> key = 119;
        case 130 -> key = 122;
        case 131 -> key = 19;
        case 132 -> key = 226;
        case 133 -> key = 201;
        case 134 -> key = 225;
        case 135 -> key = 169;
        case 136 -> key = 126;
        case 137 -> key = 200;
        case 138 -> key = 53;
        case 139 -> key = 15;
        case 140 -> key = 8;
        case 141 -> key = 197;
        case 142 -> key = 207;
        case 143 -> key = 12;
        case 144 -> key = 213;
        case 145 -> key = 192;
        case 146 -> key = 131;
        case 147 -> key = 144;
        case 148 -> key = 208;
        case 149 -> key = 240;
        case 150 -> key = 89;
        case 151 -> key = 217;
        case 152 -> key = 80;
        case 153 -> key = 38;
        case 154 -> key = 137;
        case 155 -> key = 227;
        case 156 -> key = 250;
        case 157 -> key = 194;
        case 158 -> key = 128;
        case 159 -> key = 210;
        case 160 -> key = 31;
        case 161 -> key = 203;
        case 162 -> key = 54;
        case 163 -> key = 9;
        case 164 -> key = 163;
        case 165 -> key = 123;
        case 166 -> key = 156;
        case 167 -> key = 37;
        case 168 -> key = 170;
        case 169 -> key = 33;
        case 170 -> key = 148;
        case 171 -> key = 67;
        case 172 -> key = 44;
        case 173 -> key = 209;
        case 174 -> key = 104;
        case 175 -> key = 182;
        case 176 -> key = 93;
        case 177 -> key = 28;
        case 178 -> key = 127;
        case 179 -> key = 99;
        case 180 -> key = 166;
        case 181 -> key = 221;
        case 182 -> key = 150;
        case 183 -> key = 198;
        case 184 -> key = 16;
        case 185 -> key = 10;
        case 186 -> key = 32;
        case 187 -> key = 244;
        case 188 -> key = 211;
        case 189 -> key = 13;
        case 190 -> key = 113;
        case 191 -> key = 159;
        case 192 -> key = 114;
        case 193 -> key = 108;
        case 194 -> key = 243;
        case 195 -> key = 58;
        case 196 -> key = 212;
        case 197 -> key = 11;
        case 198 -> key = 81;
        case 199 -> key = 251;
        case 200 -> key = 202;
        case 201 -> key = 49;
        case 202 -> key = 229;
        case 203 -> key = 140;
        case 204 -> key = 141;
        case 205 -> key = 255;
        case 206 -> key = 21;
        case 207 -> key = 129;
        case 208 -> key = 228;
        case 209 -> key = 90;
        case 210 -> key = 88;
        case 211 -> key = 20;
        case 212 -> key = 65;
        case 213 -> key = 69;
        case 214 -> key = 149;
        case 215 -> key = 103;
        case 216 -> key = 14;
        case 217 -> key = 147;
        case 218 -> key = 178;
        case 219 -> key = 71;
        case 220 -> key = 245;
        case 221 -> key = 172;
        case 222 -> key = 3;
        case 223 -> key = 101;
        case 224 -> key = 70;
        case 225 -> key = 50;
        case 226 -> key = 34;
        case 227 -> key = 5;
        case 228 -> key = 64;
        case 229 -> key = 48;
        case 230 -> key = 133;
        case 231 -> key = 241;
        case 232 -> key = 157;
        case 233 -> key = 230;
        case 234 -> key = 18;
        case 235 -> key = 83;
        case 236 -> key = 161;
        case 237 -> key = 189;
        case 238 -> key = 236;
        case 239 -> key = 41;
        case 240 -> key = 96;
        case 241 -> key = 55;
        case 242 -> key = 254;
        case 243 -> key = 216;
        case 244 -> key = 87;
        case 245 -> key = 63;
        case 246 -> key = 135;
        case 247 -> key = 152;
        case 248 -> key = 39;
        case 249 -> key = 115;
        case 250 -> key = 214;
        case 251 -> key = 139;
        case 252 -> key = 173;
        case 253 -> key = 233;
        case 254 -> key = 40;
        default -> key = 142;
      }
      int mixed = keyPart ^ mask;
      int evenKey = (mixed & 0xff) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
