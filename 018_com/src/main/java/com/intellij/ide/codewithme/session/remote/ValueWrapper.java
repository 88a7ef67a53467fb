/*
 * Presents option tips for one action and drives a remote session request whose outcome is written
 * back into stored settings. The constructor derives per-call keys from its key argument by XOR,
 * resolves members through CodeWithMeReflection, and computes profile, enabled and default flags.
 * It also creates a RemoteSessionClient, builds the tip list, seeds each tip's id with false in a
 * map, and then refreshes stored settings. setOption and isOptionSet write and read a
 * name-to-Boolean map. start collects the names set to true and sends one of two requests under a
 * lock, with a handler that stores outcome, asset and error values. Message and tip strings come
 * from a static table that decrypt decodes lazily.
 */
package com.intellij.ide.codewithme.session.remote;

import com.intellij.ide.codewithme.ActionInfo;
import com.intellij.ide.codewithme.ProjectContext;
import com.intellij.ide.codewithme.consent.SettingsStore;
import com.intellij.ide.codewithme.consent.StoreState;
import com.intellij.ide.codewithme.ApplicationContext;
import com.intellij.ide.codewithme.ItemFactory;
import com.intellij.ide.codewithme.RemoteSessionClient;
import com.intellij.ide.codewithme.status.Outcome;
import com.intellij.license.data.Asset;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Implements TipsPresenter through start, setOption, isOptionSet and isAvailable. The base
 * BaseAction is built with a key derived from the one given here.
 */
public final class ValueWrapper extends BaseAction implements TipsPresenter {
  /**
   * Assigned last in the static initializer, after both string tables have been filled.
   */
  private static final Logger LOG;
  /**
   * True when the ActionInfo returned by the first reflective query on the application context
   * equals the constructor's action. A null result gives false, because equals is called on the
   * non-null action.
   */
  private final boolean isDefaultProfile;
  /**
   * Holds the Boolean answer of a reflective query on the application context; the arguments are
   * the action and a key split into int, int and char parts.
   */
  private final boolean isEnabled;
  @NotNull private final Executor executor;
  /**
   * Declared non-final, unlike the other instance state, and no direct assignment to it appears in
   * this class.
   */
  @NotNull private RemoteSessionClient client;
  @NotNull private final ApplicationInfoEx appInfo;
  /**
   * A LinkedHashMap, so iteration follows the order in which names were first put; putting an
   * existing name again replaces its value and keeps its position.
   */
  private final Map<String, Boolean> featureFlags = new LinkedHashMap<>();
  /**
   * Holds whatever list the constructor's reflective tips call returned; its mutability depends on
   * which branch produced it.
   */
  private final List<OptionItem> tips;
  private final boolean isEnabledByDefault;
  /**
   * Filled once by the static initializer with 22 interned entries; decrypt indexes it by the slot
   * it computes.
   */
  private static final String[] encryptedStrings;
  /**
   * Same length as encryptedStrings; a null slot means that entry has not been decoded yet, and
   * decrypt fills slots on first request.
   */
  private static final String[] decryptedStrings;

  // Members are resolved by key through CodeWithMeReflection and invoked reflectively.
  public ValueWrapper(@NotNull ProjectContext projectContext,
                      @NotNull ActionInfo actionInfo,
                      @NotNull ApplicationContext applicationContext,
                      @NotNull SettingsStore settingsStore,
                      @NotNull Executor executor,
                      @NotNull ApplicationInfoEx appInfo,
                      @NotNull long key,
                      @NotNull ItemFactory itemFactory) {
    // Each consumer of key gets its own value by XOR with a fixed constant. XOR is reversible, so
    // k ^ c ^ c == k and the receiver can recover the original from its derived key.
    super(projectContext, actionInfo, applicationContext, settingsStore, itemFactory, key ^ 0x698756449ce8L);
    long profileKey = key ^ 0x1794cc8a835eL;
    long enabledKey = key ^ 0x77b7590fb4feL;
    // The three parts carry one long through parameters typed int, int and char. For enabledKey
    // 0x0000ABCD12345678, the high part is 0xABCD (bits 32 and up), the middle part is 0x1234
    // (bits 16 to 31, zero-extended to 0..65535) and the low part is 0x5678 (bits 0 to 15).
    int enabledKeyHigh = (int) (enabledKey >>> 32);
    int enabledKeyMiddle = (int) (enabledKey << 32 >>> 48);
    int enabledKeyLow = (int) (enabledKey << 48 >>> 48);
    long clientKey = key ^ 0x7e627c352595L;
    long tipsKey = key ^ 0x12853986c35bL;
    // Split the same way as enabledKey; collectTips rebuilds the long from exactly these three
    // pieces, so the shift amounts on both sides must stay in step.
    int tipsKeyHigh = (int) (tipsKey >>> 32);
    int tipsKeyMiddle = (int) (tipsKey << 32 >>> 48);
    int tipsKeyLow = (int) (tipsKey << 48 >>> 48);
    long defaultKey = key ^ 0x523b8e892decL;
    long updateKey = key ^ 0x60c2ed86ff38L;
    try {
      // Each reflective step follows the same pattern: build an argument array from a key, resolve
      // a Method by a numeric id plus the key, invoke it, and unwrap failures.
      Object[] profileArgs = CodeWithMeReflection.args(profileKey);
      Method profileMethod = CodeWithMeReflection.method(-4639922144384122551L, key);
      ActionInfo profile;
      try {
        profile = (ActionInfo) profileMethod.invoke(applicationContext, profileArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException lets the exception thrown by the target method
        // propagate, rather than the reflection wrapper; the outer catch then rethrows it
        // unchanged.
        throw e.getTargetException();
      }
      this.isDefaultProfile = actionInfo.equals(profile);
      // The char cast keeps only the low 16 bits of enabledKeyLow, which already fit because of
      // the shift above.
      Object[] enabledArgs = CodeWithMeReflection.args(enabledKeyHigh, enabledKeyMiddle, actionInfo, (char) enabledKeyLow);
      Method enabledMethod = CodeWithMeReflection.method(-4658082315691271113L, key);
      boolean enabled;
      try {
        // Casting to Boolean and unboxing means a null result from the invoked method ends in a
        // NullPointerException, which leaves the constructor through sneakyThrow.
        enabled = (Boolean) enabledMethod.invoke(applicationContext, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.isEnabled = enabled;
      this.executor = executor;
      // The client gets its own key derived from key, separate from those used for reflection
      // lookups.
      RemoteSessionClient sessionClient = new RemoteSessionClient(settingsStore, applicationContext, actionInfo, clientKey);
      // The new client is stored through a field handle resolved by id; the handle's set writes
      // directly into this instance.
      CodeWithMeReflection.field(-4713671378212981493L, key).set(this, sessionClient);
      this.appInfo = appInfo;
      // The arguments follow collectTips' parameter order: action, high int, middle int,
      // application context, low char. Because the target is invoked on this, it may read instance
      // fields already assigned above.
      Object[] tipsArgs = CodeWithMeReflection.args(actionInfo, tipsKeyHigh, tipsKeyMiddle, applicationContext, (char) tipsKeyLow);
      Method tipsMethod = CodeWithMeReflection.method(-4712123126855474816L, key);
      List collected;
      try {
        // The raw List comes back unchecked, so the element type is only enforced when the forEach
        // below casts each element to OptionItem.
        collected = (List) tipsMethod.invoke(this, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.tips = collected;
      ((List) CodeWithMeReflection.field(-4713905221347799494L, key).get(this)).forEach((Consumer<OptionItem>) tip -> {
        try {
          // The lambda uses its own fixed key rather than one derived from the constructor's key,
          // because it resolves members independently of the surrounding call.
          long tipKey = 96837189147876L;
          Object flagsMap = CodeWithMeReflection.field(-6921642190700083655L, tipKey).get(this);
          Object[] idArgs = CodeWithMeReflection.noArgs();
          Method idMethod = CodeWithMeReflection.method(-6921730952304497265L, tipKey);
          Object tipId;
          try {
            tipId = idMethod.invoke(tip, idArgs);
          } catch (InvocationTargetException tipError) {
            throw tipError.getTargetException();
          }
          Object[] putArgs = CodeWithMeReflection.args(tipId, Boolean.valueOf(false));
          Method putMethod = CodeWithMeReflection.method(-7083371774731644726L, tipKey);
          try {
            putMethod.invoke(flagsMap, putArgs);
          } catch (InvocationTargetException tipError) {
            throw tipError.getTargetException();
          }
        } catch (Throwable tipThrown) {
          // A Consumer cannot throw checked exceptions, so any failure inside the lambda is
          // rethrown through sneakyThrow and ends forEach at that tip.
          throw sneakyThrow(tipThrown);
        }
      });
      Object[] defaultArgs = CodeWithMeReflection.args(defaultKey, actionInfo, applicationContext);
      Method defaultMethod = CodeWithMeReflection.method(-4629926054395527946L, key);
      boolean enabledByDefault;
      try {
        // The null target means the resolved method is static; it receives its derived key, the
        // action and the application context.
        enabledByDefault = (Boolean) defaultMethod.invoke(null, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.isEnabledByDefault = enabledByDefault;
      Object[] updateArgs = CodeWithMeReflection.args(updateKey);
      Method updateMethod = CodeWithMeReflection.method(-4711910016559585282L, key);
      try {
        // Invoked last, after every final field has been assigned. Since the target reads instance
        // fields reflectively, calling it earlier would see default values such as false or null.
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves the constructor as it was thrown, without a wrapping
      // exception.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Refreshes three stored settings through one store method resolved by the same id each time,
   * passing a setting object, a derived key and a value. Its branches depend on whether
   * SettingKey.controlFlags returns null.
   */
  private void updateState(long key) {
    try {
      long settingKey = key ^ 0x7a2473c34a06L;
      // A null result selects the simpler branches below; a non-null array turns on the interval
      // constant and the fallback flag.
      String[] flags = SettingKey.controlFlags();
      // The get(null) call reads a static field, so the first setting does not depend on instance
      // state.
      Object appSetting = CodeWithMeReflection.field(4732379410918459489L, key).get(null);
      Object[] valueArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(4732360648807313666L, key).get(this));
      Method valueMethod = CodeWithMeReflection.method(4612046087056968652L, key);
      Object value;
      try {
        // A static method converts the value of an instance field, and its result becomes the
        // first stored value.
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = CodeWithMeReflection.args(appSetting, settingKey, value);
      Method storeMethod = CodeWithMeReflection.method(4650944203156361113L, key);
      try {
        storeMethod.invoke(this, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SettingKey clientSetting = (SettingKey) CodeWithMeReflection.field(4619014474518208275L, key).get(null);
      // The boolean field is turned into 1 or 0 so it can feed the interval decision below.
      int enabledValue = CodeWithMeReflection.field(4732984382138587041L, key).getBoolean(this) ? 1 : 0;
      Integer interval;
      // Interval table: with no flags, interval is 1 when the field is true and 0 when it is
      // false. With flags, it is 30 when true and null when false. For example, flags present and
      // field true stores 30.
      if (flags == null) {
        interval = enabledValue;
      } else if (enabledValue == 0) {
        interval = null;
      } else {
        interval = 30;
      }
      Object[] intervalArgs = CodeWithMeReflection.args(clientSetting, settingKey, interval);
      Method intervalMethod = CodeWithMeReflection.method(4650944203156361113L, key);
      try {
        // The interval store uses the same method id as the first store, differing only in its
        // setting and value.
        intervalMethod.invoke(this, intervalArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SettingKey tipsSetting = (SettingKey) CodeWithMeReflection.field(4729625094851151652L, key).get(null);
      boolean tipsEnabled = CodeWithMeReflection.field(4732984382138587041L, key).getBoolean(this);
      // With flags present, a false primary field falls back to a second boolean field, so either
      // field being true stores true. Without flags, only the primary field counts.
      if (flags != null && !tipsEnabled) {
        tipsEnabled = CodeWithMeReflection.field(4732443338018479633L, key).getBoolean(this);
      }
      Object[] tipsArgs = CodeWithMeReflection.args(tipsSetting, settingKey, Boolean.valueOf(tipsEnabled));
      Method tipsMethod = CodeWithMeReflection.method(4650944203156361113L, key);
      try {
        tipsMethod.invoke(this, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Failures from any of the three stores propagate unchanged, so a failure in the first store
      // skips the other two.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Starts one request for the current state and returns a future that completes after its handler
   * has stored results. It throws IllegalStateException if the state reports that it is already
   * running, before it changes anything.
   */
  @Override
  public CompletionStage<Void> start() {
    try {
      // A fixed local key seeds the derived keys for the state, running, update, status and two
      // request calls.
      long key = 65575284692538L;
      long stateKey = key ^ 0x14e290440af8L;
      long runningKey = key ^ 0x3080c2ed5f9eL;
      long updateKey = key ^ 0x69e1e223de87L;
      long statusKey = key ^ 0x4595bc973374L;
      int statusKeyHigh = (int) (statusKey >>> 32);
      int statusKeyMiddle = (int) (statusKey << 32 >>> 48);
      int statusKeyLow = (int) (statusKey << 48 >>> 48);
      long defaultRequestKey = key ^ 0xc2fe3660a91L;
      long tipsRequestKey = key ^ 0x6a2ed0a6cdcfL;
      // The state is produced by a method on this, given a derived key and a static field's value.
      Object[] stateArgs = CodeWithMeReflection.args(stateKey, CodeWithMeReflection.field(-3150316846579157985L, key).get(null));
      Method stateMethod = CodeWithMeReflection.method(-3137555774465448059L, key);
      Object stateResult;
      try {
        stateResult = stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      FlowState state = (FlowState) stateResult;
      Object[] runningArgs = CodeWithMeReflection.args(runningKey);
      Method runningMethod = CodeWithMeReflection.method(-3149214134484434978L, key);
      boolean alreadyRunning;
      try {
        alreadyRunning = (Boolean) runningMethod.invoke(state, runningArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The running check comes before the option names are gathered or a timestamp is stored, so
      // a refused start leaves settings untouched.
      if (alreadyRunning) {
        // The message text comes from the decoded string table, using the low 32 bits of the local
        // key; the same text is logged and used for the exception.
        String msg = decrypt(-276033420 - -(char) -18807, 276033420 - (char) -7748, (int) key);
        ((Logger) CodeWithMeReflection.field(-3085766191509314853L, key).get(null)).error(msg);
        throw new IllegalStateException(msg);
      }
      // The chain below takes a map field's entry set, streams it, keeps entries whose value is
      // true, maps each entry to its String name and collects a list.
      Object flagsMap = CodeWithMeReflection.field(-3085246494459474713L, key).get(this);
      Object[] entriesArgs = CodeWithMeReflection.noArgs();
      Method entriesMethod = CodeWithMeReflection.method(-2925526297090066631L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(flagsMap, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = CodeWithMeReflection.noArgs();
      Method streamMethod = CodeWithMeReflection.method(-3148328402462019567L, key);
      Object entryStream;
      try {
        entryStream = streamMethod.invoke(entries, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = CodeWithMeReflection.args((Predicate<Map.Entry>) entry -> {
        try {
          long entryKey = 36844083917632L;
          Object[] valueArgs = CodeWithMeReflection.noArgs();
          Method valueMethod = CodeWithMeReflection.method(-5612647322032277705L, entryKey);
          Object value;
          try {
            value = valueMethod.invoke(entry, valueArgs);
          } catch (InvocationTargetException entryError) {
            throw entryError.getTargetException();
          }
          // Returning the value as a Boolean from a Predicate unboxes it, so a null map value
          // would throw. setOption stores Boolean.valueOf results, which are never null.
          return (Boolean) value;
        } catch (Throwable entryThrown) {
          throw sneakyThrow(entryThrown);
        }
      });
      Method filterMethod = CodeWithMeReflection.method(-2886867289579943926L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(entryStream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = CodeWithMeReflection.args((Function<Map.Entry, String>) entry -> {
        try {
          long entryKey = 130001238558778L;
          Object[] nameArgs = CodeWithMeReflection.noArgs();
          Method nameMethod = CodeWithMeReflection.method(677320845745536610L, entryKey);
          Object name;
          try {
            name = nameMethod.invoke(entry, nameArgs);
          } catch (InvocationTargetException entryError) {
            throw entryError.getTargetException();
          }
          // Each surviving entry is reduced to a String; a non-String name would fail here with a
          // ClassCastException.
          return (String) name;
        } catch (Throwable entryThrown) {
          throw sneakyThrow(entryThrown);
        }
      });
      Method mapMethod = CodeWithMeReflection.method(-2882979475113416646L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = CodeWithMeReflection.noArgs();
      Method listMethod = CodeWithMeReflection.method(-2887746998601262442L, key);
      List selectedOptions;
      try {
        // selectedOptions holds only names whose value was true; it is empty when no option has
        // been set, and only the second request below uses it.
        selectedOptions = (List) listMethod.invoke(mapped, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object updateSetting = CodeWithMeReflection.field(-3146402438313928719L, key).get(null);
      Object[] timeArgs = CodeWithMeReflection.noArgs();
      Method timeMethod = CodeWithMeReflection.method(-3151820264508096441L, key);
      Object time;
      try {
        // A no-argument static call supplies the timestamp-like value stored under the update
        // setting.
        time = timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = CodeWithMeReflection.args(updateSetting, updateKey, time);
      Method updateMethod = CodeWithMeReflection.method(-3167601903455659240L, key);
      try {
        // The update store happens before the request is sent, so it is recorded even if the
        // request later fails.
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statusArgs = CodeWithMeReflection.args(statusKeyHigh, statusKeyMiddle, (char) statusKeyLow);
      Method statusMethod = CodeWithMeReflection.method(-3146329905956326145L, key);
      Object status;
      try {
        // The status is read from the same state object that passed the running check.
        status = statusMethod.invoke(state, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The status is compared by identity with a static StoreState constant, not with equals. The
      // result chooses both the request and, later, the outcome recorded by the handler.
      boolean statusMatches = status == (StoreState) CodeWithMeReflection.field(-3134873769465293620L, key).get(null);
      CompletableFuture future;
      // Creating the request and attaching its handler both happen while holding the monitor of
      // the object in a context field, so a concurrent start on the same object cannot interleave
      // those two steps.
      synchronized ((ApplicationContext) CodeWithMeReflection.field(-3149551322569073258L, key).get(this)) {
        CompletableFuture request;
        // A matching status sends a request that carries only its key; otherwise the request also
        // carries the selected option names.
        if (statusMatches) {
          Object sessionClient = CodeWithMeReflection.field(-3085845506692866382L, key).get(this);
          Object[] requestArgs = CodeWithMeReflection.args(defaultRequestKey);
          Method requestMethod = CodeWithMeReflection.method(-3118443175862433120L, key);
          try {
            request = (CompletableFuture) requestMethod.invoke(sessionClient, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object sessionClient = CodeWithMeReflection.field(-3085845506692866382L, key).get(this);
          Object[] requestArgs = CodeWithMeReflection.args(tipsRequestKey, selectedOptions);
          Method requestMethod = CodeWithMeReflection.method(-3118485155325533586L, key);
          try {
            request = (CompletableFuture) requestMethod.invoke(sessionClient, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The handler receives the asset and any error from the request and returns null, so the
        // returned future completes with null once the handler finishes.
        Object[] handlerArgs = CodeWithMeReflection.args((BiFunction<Asset, Throwable, Void>) (asset, error) -> {
          try {
            long handlerKey = 37064350696826L;
            long outcomeKey = handlerKey ^ 0x748c2978b92cL;
            long settingKey = handlerKey ^ 0x73f7bada0dc7L;
            long resetKey = handlerKey ^ 0x3656e0159dbbL;
            long errorKey = handlerKey ^ 0x366a6a9653e7L;
            String[] flags = SettingKey.controlFlags();
            // Success path, with flags present and no error: record an outcome that depends on the
            // status match, store a value derived from the asset, and reset another setting to
            // null. It then returns without the error store below.
            if (flags != null && error == null) {
              Outcome outcome;
              // The same boolean that chose the request also chooses which static Outcome is
              // recorded, so the outcome always matches the request that was sent.
              if (statusMatches) {
                outcome = (Outcome) CodeWithMeReflection.field(576132726174596430L, handlerKey).get(null);
              } else {
                outcome = (Outcome) CodeWithMeReflection.field(506094695771251863L, handlerKey).get(null);
              }
              Object[] outcomeArgs = CodeWithMeReflection.args(outcomeKey, outcome);
              Method outcomeMethod = CodeWithMeReflection.method(504474661237029818L, handlerKey);
              try {
                outcomeMethod.invoke(this, outcomeArgs);
              } catch (InvocationTargetException handlerError) {
                throw handlerError.getTargetException();
              }
              Object assetSetting = CodeWithMeReflection.field(510491915684791473L, handlerKey).get(null);
              Object[] assetArgs = CodeWithMeReflection.args(asset);
              Method assetMethod = CodeWithMeReflection.method(507472292197458186L, handlerKey);
              Object assetValue;
              try {
                assetValue = assetMethod.invoke(null, assetArgs);
              } catch (InvocationTargetException handlerError) {
                throw handlerError.getTargetException();
              }
              Object[] storeArgs = CodeWithMeReflection.args(assetSetting, settingKey, assetValue);
              Method storeMethod = CodeWithMeReflection.method(525356343626123352L, handlerKey);
              try {
                storeMethod.invoke(this, storeArgs);
              } catch (InvocationTargetException handlerError) {
                throw handlerError.getTargetException();
              }
              // The reset passes null as the value for a static setting, clearing whatever an
              // earlier run stored there.
              Object[] resetArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(508005633961114466L, handlerKey).get(null), resetKey, null);
              Method resetMethod = CodeWithMeReflection.method(504627841501631703L, handlerKey);
              try {
                resetMethod.invoke(this, resetArgs);
              } catch (InvocationTargetException handlerError) {
                throw handlerError.getTargetException();
              }
              return null;
            }
            // Failure path with flags present: the asset-derived setting is rewritten from a null
            // asset, so a stale asset value from an earlier run does not remain.
            if (flags != null) {
              Object assetSetting = CodeWithMeReflection.field(510491915684791473L, handlerKey).get(null);
              Object[] assetArgs = CodeWithMeReflection.args(null);
              Method assetMethod = CodeWithMeReflection.method(507472292197458186L, handlerKey);
              Object assetValue;
              try {
                assetValue = assetMethod.invoke(null, assetArgs);
              } catch (InvocationTargetException handlerError) {
                throw handlerError.getTargetException();
              }
              Object[] storeArgs = CodeWithMeReflection.args(assetSetting, settingKey, assetValue);
              Method storeMethod = CodeWithMeReflection.method(525356343626123352L, handlerKey);
              try {
                storeMethod.invoke(this, storeArgs);
              } catch (InvocationTargetException handlerError) {
                throw handlerError.getTargetException();
              }
            }
            // This point is reached on any error, and also when there are no flags even if there
            // was no error. In the second case a null error is passed to the conversion.
            Object errorSetting = CodeWithMeReflection.field(508005633961114466L, handlerKey).get(null);
            Object[] errorArgs = CodeWithMeReflection.args(error, errorKey);
            Method errorMethod = CodeWithMeReflection.method(504578921936244910L, handlerKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException handlerError) {
              throw handlerError.getTargetException();
            }
            Object[] errorStoreArgs = CodeWithMeReflection.args(errorSetting, settingKey, errorValue);
            Method errorStoreMethod = CodeWithMeReflection.method(525356343626123352L, handlerKey);
            try {
              errorStoreMethod.invoke(this, errorStoreArgs);
            } catch (InvocationTargetException handlerError) {
              throw handlerError.getTargetException();
            }
            return null;
          } catch (Throwable handlerThrown) {
            throw sneakyThrow(handlerThrown);
          }
        }, CodeWithMeReflection.field(-3085673955145668406L, key).get(this));
        Method handleMethod = CodeWithMeReflection.method(-3151929354383267648L, key);
        try {
          future = (CompletableFuture) handleMethod.invoke(request, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The future is assigned inside the synchronized block and returned after the lock has been
      // released.
      return future;
    } catch (Throwable thrown) {
      // Checked failures from reflection or the handler leave start unwrapped through sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Puts the name with Boolean.valueOf(value) into a map field resolved with the caller's key. An
   * existing name is overwritten, so the last call wins.
   */
  @Override
  public void setOption(String name, long key, boolean value) {
    try {
      Object options = CodeWithMeReflection.field(3817982557294341428L, key).get(this);
      Object[] putArgs = CodeWithMeReflection.args(name, Boolean.valueOf(value));
      Method putMethod = CodeWithMeReflection.method(3945046722648619975L, key);
      try {
        putMethod.invoke(options, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Compares Boolean.TRUE with the stored value, so an absent name, a null value and false all
   * give false without throwing.
   */
  @Override
  public boolean isOptionSet(String name, long key) {
    try {
      Boolean expected = Boolean.TRUE;
      Object options = CodeWithMeReflection.field(-6271702543315291842L, key).get(this);
      Object[] getArgs = CodeWithMeReflection.args(name);
      Method getMethod = CodeWithMeReflection.method(-6160832051063479436L, key);
      Object value;
      try {
        value = getMethod.invoke(options, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(value);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a boolean instance field by id on every call; no value is cached here.
   */
  @Override
  public boolean isAvailable(long key) {
    try {
      return CodeWithMeReflection.field(4741976727067848621L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds up to two OptionItem tips, one whose text is formatted with the action's name and one
   * with fixed text, and decides from flags, two boolean fields and the key parts which list to
   * return. Early exits return the result of a no-argument static call, or a pair list of both
   * tips.
   */
  @NotNull
  private List collectTips(@NotNull ActionInfo actionInfo,
                           @NotNull int keyHigh,
                           int keyMiddle,
                           @NotNull ApplicationContext applicationContext,
                           char keyLow) {
    try {
      // The long is rebuilt from the constructor's split. For high 0xABCD, middle 0x1234 and low
      // 0x5678, the parts OR together to 0x0000ABCD12345678; the shifts on middle and low clear
      // any sign extension.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // formatKey is handed to both format calls, which take a template, this key and an argument
      // array.
      long formatKey = key ^ 0x445d28a438edL;
      String[] flags = SettingKey.controlFlags();
      // Tip ids and templates are taken from the decoded string table, using the low 32 bits of
      // the rebuilt key.
      String firstTipId = decrypt(-1435740780 - -6282, 1435740780 + 3062, (int) key);
      String firstTemplate = decrypt(-1435740780 - -6281, -1435740780 - 1347, (int) key);
      Object[] templateArgs = new Object[1];
      Object[] nameArgs = CodeWithMeReflection.args(actionInfo);
      Method nameMethod = CodeWithMeReflection.method(9001080322558654767L, key);
      String actionName;
      try {
        actionName = (String) nameMethod.invoke(applicationContext, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      templateArgs[0] = actionName;
      // The first template gets one argument, the action name obtained from the application
      // context for this action.
      Object[] firstFormatArgs = CodeWithMeReflection.args(firstTemplate, formatKey, templateArgs);
      Method firstFormatMethod = CodeWithMeReflection.method(9204314066844085086L, key);
      String firstText;
      try {
        firstText = (String) firstFormatMethod.invoke(null, firstFormatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionItem firstTip = new OptionItem(firstTipId, firstText);
      String secondTipId = decrypt(-1435740780 - -6280, 1435740780 - 6765, (int) key);
      // The second text uses an empty argument array, so its template is formatted with nothing
      // substituted.
      Object[] secondFormatArgs = CodeWithMeReflection.args(decrypt(-1435740780 - -6279, 1435740780 + 1651, (int) key), formatKey, new Object[0]);
      Method secondFormatMethod = CodeWithMeReflection.method(9204314066844085086L, key);
      String secondText;
      try {
        secondText = (String) secondFormatMethod.invoke(null, secondFormatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionItem secondTip = new OptionItem(secondTipId, secondText);

      // enabled starts from a boolean field of this; source starts as this and is later replaced
      // by a field value if readAppInfo stays true.
      boolean enabled = CodeWithMeReflection.field(9065045110375820226L, key).getBoolean(this);
      Object source = this;
      boolean readAppInfo = true;
      // Without flags this block is skipped, so enabled stays as read and readAppInfo stays true.
      if (flags != null) {
        boolean recheck = enabled;
        // If the first field is false, the second field is consulted. When keyMiddle is
        // non-negative and both fields are false, the method returns early; otherwise recheck
        // forces the step below.
        if (!enabled) {
          enabled = CodeWithMeReflection.field(9065313270306529906L, key).getBoolean(this);
          // keyMiddle passed from the constructor comes from a 16-bit shift and lies in 0..65535.
          if (keyMiddle >= 0) {
            if (!enabled) {
              Object[] emptyArgs = CodeWithMeReflection.noArgs();
              Method emptyMethod = CodeWithMeReflection.method(9185953787853889054L, key);
              try {
                return (List) emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            recheck = true;
          }
        }
        if (recheck) {
          // A negative keyHigh (top bit of the rebuilt high part set) stops the application info
          // field from being read; a non-negative one re-reads the first boolean field into
          // enabled.
          if (keyHigh < 0) {
            readAppInfo = false;
          } else {
            enabled = CodeWithMeReflection.field(9065045110375820226L, key).getBoolean(source);
          }
        }
      }
      if (readAppInfo) {
        // Trace: with flags present, first field false, second field true and non-negative
        // keyHigh, the re-read sets enabled to false again, so the pair of both tips is returned
        // here.
        if (!enabled) {
          Object[] pairArgs = CodeWithMeReflection.args(firstTip, secondTip);
          Method pairMethod = CodeWithMeReflection.method(9065176141154763424L, key);
          try {
            return (List) pairMethod.invoke(null, pairArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // source becomes a field of this that the next line uses as an ApplicationInfoEx.
        source = CodeWithMeReflection.field(9065457285389122782L, key).get(source);
      }

      Object subscriptionFormId = ((ApplicationInfoEx) source).getSubscriptionFormId();
      if (keyHigh >= 0) {
        // With non-negative keyHigh, a missing subscription form id returns the static empty
        // result instead of building a list.
        if (subscriptionFormId == null) {
          Object[] emptyArgs = CodeWithMeReflection.noArgs();
          Method emptyMethod = CodeWithMeReflection.method(9185953787853889054L, key);
          try {
            return (List) emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } else {
        return (List) subscriptionFormId;
      }

      ArrayList list = new ArrayList<>();
      // The tip availability check reads the same field again from this, not from source.
      boolean tipsAvailable = ((ApplicationInfoEx) CodeWithMeReflection.field(9065457285389122782L, key)
        .get(this)).areSubscriptionTipsAvailable();
      // Tips are added only when the low key part is non-zero and flags are present; otherwise the
      // new list is returned empty. The second tip is added whether or not subscription tips are
      // available.
      if (keyLow > '\0' && flags != null) {
        if (tipsAvailable) {
          Object[] firstAddArgs = CodeWithMeReflection.args(firstTip);
          Method firstAddMethod = CodeWithMeReflection.method(9184841991921139251L, key);
          try {
            firstAddMethod.invoke(list, firstAddArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The list is built locally, so the returned ArrayList is a new mutable list on each call
        // that reaches this point.
        Object[] secondAddArgs = CodeWithMeReflection.args(secondTip);
        Method secondAddMethod = CodeWithMeReflection.method(9184841991921139251L, key);
        try {
          ((Boolean) secondAddMethod.invoke(list, secondAddArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return list;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds the encoded string table used by decrypt.
  static {
    // The table holds 22 slots, which matches the size of decryptedStrings and the range decrypt
    // can index.
    String[] table = new String[22];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // The first chunk length is the char '5', which is 53 as a number; later lengths are read from
    // the data itself, one char before each chunk.
    char chunkLength = '5';
    int position = -1;
    // xorKey is 127 for the first segment and 38 for the second; each char is XORed with xorKey
    // combined with a mask that cycles through seven values by position.
    int xorKey = 127;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven chars. For example, the char at index 0 in the first
        // segment is XORed with 127 ^ 54, which is 73.
        switch (index % 7) {
          case 0:
            mask = 54;
            break;
          case 1:
            mask = 123;
            break;
          case 2:
            mask = 85;
            break;
          case 3:
            mask = 73;
            break;
          case 4:
            mask = 108;
            break;
          case 5:
            mask = 66;
            break;
          default:
            mask = 97;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      table[count++] = new String(chars).intern();
      // After a chunk, position points at the next length char; the loop's increment then steps
      // past it before the next substring.
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Only two segments are read: lastPart switches to true when the second begins, and the loop
      // ends once that segment is used up.
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0015';
      position = -1;
      xorKey = 38;
      lastPart = true;
    }
    encryptedStrings = table;
    decryptedStrings = new String[22];
    LOG = Logger.getInstance(ValueWrapper.class);
  }

  // Decodes an entry of the string table on first use.
  private static String decrypt(int index, int seed, int key) {
    // The slot is the low 16 bits of index ^ key ^ 4295. Callers must pass an index and key whose
    // combination lands in 0..21, or the array access throws.
    int switcher = (index ^ key ^ 4295) & 65535;
    // Decoding happens once per slot; later calls return the cached interned string.
    if (decryptedStrings[switcher] == null) {
      char[] chars = encryptedStrings[switcher].toCharArray();
      // The low byte of the first stored char picks an offset from a 256-entry switch, and that
      // offset shifts both starting tokens below.
      int leadByte = (chars[0] & 255);
      int tableValue;
      switch (leadByte) {
        case 0:
          tableValue = 77;
          break;
        case 1:
          tableValue = 246;
          break;
        case 2:
          tableValue = 28;
          break;
        case 3:
          tableValue = 147;
          break;
        case 4:
          tableValue = 65;
          break;
        case 5:
          tableValue = 238;
          break;
        case 6:
          tableValue = 243;
          break;
        case 7:
          tableValue = 51;
          break;
        case 8:
          tableValue = 207;
          break;
        case 9:
          tableValue = 126;
          break;
        case 10:
          tableValue = 102;
          break;
        case 11:
          tableValue = 150;
          break;
        case 12:
          tableValue = 139;
          break;
        case 13:
          tableValue = 248;
          break;
        case 14:
          tableValue = 134;
          break;
        case 15:
          tableValue = 43;
          break;
        case 16:
          tableValue = 21;
          break;
        case 17:
          tableValue = 206;
          break;
        case 18:
          tableValue = 73;
          break;
        case 19:
          tableValue = 105;
          break;
        case 20:
          tableValue = 85;
          break;
        case 21:
          tableValue = 3;
          break;
        case 22:
          tableValue = 179;
          break;
        case 23:
          tableValue = 254;
          break;
        case 24:
          tableValue = 218;
          break;
        case 25:
          tableValue = 67;
          break;
        case 26:
          tableValue = 129;
          break;
        case 27:
          tableValue = 217;
          break;
        case 28:
          tableValue = 91;
          break;
        case 29:
          tableValue = 93;
          break;
        case 30:
          tableValue = 53;
          break;
        case 31:
          tableValue = 127;
          break;
        case 32:
          tableValue = 95;
          break;
        case 33:
          tableValue = 37;
          break;
        case 34:
          tableValue = 183;
          break;
        case 35:
          tableValue = 24;
          break;
        case 36:
          tableValue = 251;
          break;
        case 37:
          tableValue = 19;
          break;
        case 38:
          tableValue = 125;
          break;
        case 39:
          tableValue = 68;
          break;
        case 40:
          tableValue = 74;
          break;
        case 41:
          tableValue = 157;
          break;
        case 42:
          tableValue = 162;
          break;
        case 43:
          tableValue = 178;
          break;
        case 44:
          tableValue = 59;
          break;
        case 45:
          tableValue = 90;
          break;
        case 46:
          tableValue = 97;
          break;
        case 47:
          tableValue = 96;
          break;
        case 48:
          tableValue = 167;
          break;
        case 49:
          tableValue = 80;
          break;
        case 50:
          tableValue = 177;
          break;
        case 51:
          tableValue = 142;
          break;
        case 52:
          tableValue = 241;
          break;
        case 53:
          tableValue = 124;
          break;
        case 54:
          tableValue = 185;
          break;
        case 55:
          tableValue = 98;
          break;
        case 56:
          tableValue = 44;
          break;
        case 57:
          tableValue = 176;
          break;
        case 58:
          tableValue = 236;
          break;
        case 59:
          tableValue = 49;
          break;
        case 60:
          tableValue = 235;
          break;
        case 61:
          tableValue = 171;
          break;
        case 62:
          tableValue = 209;
          break;
        case 63:
          tableValue = 180;
          break;
        case 64:
          tableValue = 69;
          break;
        case 65:
          tableValue = 173;
          break;
        case 66:
          tableValue = 245;
          break;
        case 67:
          tableValue = 155;
          break;
        case 68:
          tableValue = 11;
          break;
        case 69:
          tableValue = 81;
          break;
        case 70:
          tableValue = 108;
          break;
        case 71:
          tableValue = 212;
          break;
        case 72:
          tableValue = 148;
          break;
        case 73:
          tableValue = 58;
          break;
        case 74:
          tableValue = 215;
          break;
        case 75:
          tableValue = 233;
          break;
        case 76:
          tableValue = 14;
          break;
        case 77:
          tableValue = 170;
          break;
        case 78:
          tableValue = 72;
          break;
        case 79:
          tableValue = 189;
          break;
        case 80:
          tableValue = 128;
          break;
        case 81:
          tableValue = 234;
          break;
        case 82:
          tableValue = 221;
          break;
        case 83:
          tableValue = 244;
          break;
        case 84:
          tableValue = 123;
          break;
        case 85:
          tableValue = 210;
          break;
        case 86:
          tableValue = 161;
          break;
        case 87:
          tableValue = 186;
          break;
        case 88:
          tableValue = 84;
          break;
        case 89:
          tableValue = 112;
          break;
        case 90:
          tableValue = 20;
          break;
        case 91:
          tableValue = 4;
          break;
        case 92:
          tableValue = 239;
          break;
        case 93:
          tableValue = 92;
          break;
        case 94:
          tableValue = 154;
          break;
        case 95:
          tableValue = 152;
          break;
        case 96:
          tableValue = 175;
          break;
        case 97:
          tableValue = 38;
          break;
        case 98:
          tableValue = 113;
          break;
        case 99:
          tableValue = 54;
          break;
        case 100:
          tableValue = 36;
          break;
        case 101:
          tableValue = 255;
          break;
        case 102:
          tableValue = 83;
          break;
        case 103:
          tableValue = 114;
          break;
        case 104:
          tableValue = 40;
          break;
        case 105:
          tableValue = 116;
          break;
        case 106:
          tableValue = 229;
          break;
        case 107:
          tableValue = 172;
          break;
        case 108:
          tableValue = 99;
          break;
        case 109:
          tableValue = 168;
          break;
        case 110:
          tableValue = 231;
          break;
        case 111:
          tableValue = 121;
          break;
        case 112:
          tableValue = 219;
          break;
        case 113:
          tableValue = 1;
          break;
        case 114:
          tableValue = 200;
          break;
        case 115:
          tableValue = 132;
          break;
        case 116:
          tableValue = 27;
          break;
        case 117:
          tableValue = 151;
          break;
        case 118:
          tableValue = 117;
          break;
        case 119:
          tableValue = 119;
          break;
        case 120:
          tableValue = 89;
          break;
        case 121:
          tableValue = 71;
          break;
        case 122:
          tableValue = 5;
          break;
        case 123:
          tableValue = 197;
          break;
        case 124:
          tableValue = 201;
          break;
        case 125:
          tableValue = 110;
          break;
        case 126:
          tableValue = 103;
          break;
        case 127:
          tableValue = 87;
          break;
        case 128:
          tableValue = 122;
          break;
        case 129:
          tableValue = 166;
          break;
        case 130:
          tableValue = 60;
          break;
        case 131:
          tableValue = 25;
          break;
        case 132:
          tableValue = 0;
          break;
        case 133:
          tableValue = 17;
          break;
        case 134:
          tableValue = 33;
          break;
        case 135:
          tableValue = 75;
          break;
        case 136:
          tableValue = 8;
          break;
        case 137:
          tableValue = 144;
          break;
        case 138:
          tableValue = 205;
          break;
        case 139:
          tableValue = 216;
          break;
        case 140:
          tableValue = 224;
          break;
        case 141:
          tableValue = 66;
          break;
        case 142:
          tableValue = 220;
          break;
        case 143:
          tableValue = 30;
          break;
        case 144:
          tableValue = 94;
          break;
        case 145:
          tableValue = 227;
          break;
        case 146:
          tableValue = 130;
          break;
        case 147:
          tableValue = 111;
          break;
        case 148:
          tableValue = 56;
          break;
        case 149:
          tableValue = 64;
          break;
        case 150:
          tableValue = 18;
          break;
        case 151:
          tableValue = 13;
          break;
        case 152:
          tableValue = 240;
          break;
        case 153:
          tableValue = 82;
          break;
        case 154:
          tableValue = 181;
          break;
        case 155:
          tableValue = 16;
          break;
        case 156:
          tableValue = 10;
          break;
        case 157:
          tableValue = 32;
          break;
        case 158:
          tableValue = 55;
          break;
        case 159:
          tableValue = 138;
          break;
        case 160:
          tableValue = 6;
          break;
        case 161:
          tableValue = 70;
          break;
        case 162:
          tableValue = 120;
          break;
        case 163:
          tableValue = 190;
          break;
        case 164:
          tableValue = 45;
          break;
        case 165:
          tableValue = 153;
          break;
        case 166:
          tableValue = 78;
          break;
        case 167:
          tableValue = 23;
          break;
        case 168:
          tableValue = 222;
          break;
        case 169:
          tableValue = 15;
          break;
        case 170:
          tableValue = 34;
          break;
        case 171:
          tableValue = 169;
          break;
        case 172:
          tableValue = 158;
          break;
        case 173:
          tableValue = 249;
          break;
        case 174:
          tableValue = 131;
          break;
        case 175:
          tableValue = 63;
          break;
        case 176:
          tableValue = 184;
          break;
        case 177:
          tableValue = 88;
          break;
        case 178:
          tableValue = 237;
          break;
        case 179:
          tableValue = 137;
          break;
        case 180:
          tableValue = 195;
          break;
        case 181:
          tableValue = 213;
          break;
        case 182:
          tableValue = 188;
          break;
        case 183:
          tableValue = 252;
          break;
        case 184:
          tableValue = 62;
          break;
        case 185:
          tableValue = 226;
          break;
        case 186:
          tableValue = 191;
          break;
        case 187:
          tableValue = 86;
          break;
        case 188:
          tableValue = 223;
          break;
        case 189:
          tableValue = 46;
          break;
        case 190:
          tableValue = 50;
          break;
        case 191:
          tableValue = 204;
          break;
        case 192:
          tableValue = 79;
          break;
        case 193:
          tableValue = 106;
          break;
        case 194:
          tableValue = 76;
          break;
        case 195:
          tableValue = 149;
          break;
        case 196:
          tableValue = 160;
          break;
        case 197:
          tableValue = 48;
          break;
        case 198:
          tableValue = 101;
          break;
        case 199:
          tableValue = 174;
          break;
        case 200:
          tableValue = 31;
          break;
        case 201:
          tableValue = 136;
          break;
        case 202:
          tableValue = 146;
          break;
        case 203:
          tableValue = 225;
          break;
        case 204:
          tableValue = 198;
          break;
        case 205:
          tableValue = 29;
          break;
        case 206:
          tableValue = 42;
          break;
        case 207:
          tableValue = 199;
          break;
        case 208:
          tableValue = 26;
          break;
        case 209:
          tableValue = 52;
          break;
        case 210:
          tableValue = 115;
          break;
        case 211:
          tableValue = 159;
          break;
        case 212:
          tableValue = 143;
          break;
        case 213:
          tableValue = 196;
          break;
        case 214:
          tableValue = 193;
          break;
        case 215:
          tableValue = 182;
          break;
        case 216:
          tableValue = 242;
          break;
        case 217:
          tableValue = 22;
          break;
        case 218:
          tableValue = 214;
          break;
        case 219:
          tableValue = 39;
          break;
        case 220:
          tableValue = 194;
          break;
        case 221:
          tableValue = 57;
          break;
        case 222:
          tableValue = 2;
          break;
        case 223:
          tableValue = 12;
          break;
        case 224:
          tableValue = 187;
          break;
        case 225:
          tableValue = 165;
          break;
        case 226:
          tableValue = 163;
          break;
        case 227:
          tableValue = 109;
          break;
        case 228:
          tableValue = 250;
          break;
        case 229:
          tableValue = 203;
          break;
        case 230:
          tableValue = 228;
          break;
        case 231:
          tableValue = 100;
          break;
        case 232:
          tableValue = 47;
          break;
        case 233:
          tableValue = 133;
          break;
        case 234:
          tableValue = 7;
          break;
        case 235:
          tableValue = 118;
          break;
        case 236:
          tableValue = 232;
          break;
        case 237:
          tableValue = 140;
          break;
        case 238:
          tableValue = 164;
          break;
        case 239:
          tableValue = 208;
          break;
        case 240:
          tableValue = 9;
          break;
        case 241:
          tableValue = 156;
          break;
        case 242:
          tableValue = 202;
          break;
        case 243:
          tableValue = 145;
          break;
        case 244:
          tableValue = 211;
          break;
        case 245:
          tableValue = 135;
          break;
        case 246:
          tableValue = 247;
          break;
        case 247:
          tableValue = 104;
          break;
        case 248:
          tableValue = 107;
          break;
        case 249:
          tableValue = 61;
          break;
        case 250:
          tableValue = 35;
          break;
        case 251:
          tableValue = 230;
          break;
        case 252:
          tableValue = 253;
          break;
        case 253:
          tableValue = 41;
          break;
        case 254:
          tableValue = 192;
          break;
        // The default arm covers the one remaining byte value, 255, so each lead byte has an
        // offset.
        default:
          tableValue = 141;
      }

      int offset = tableValue;
      // mixed combines the caller's seed and key. Its low byte seeds the even-position token and
      // its second byte seeds the odd-position token.
      int mixed = seed ^ key;
      int evenToken = (mixed & 255) - offset;
      // Wrapping keeps the token in 0..255. For example, a low byte of 5 with an offset of 16
      // gives -11, which becomes 245.
      if (evenToken < 0) {
        evenToken += 256;
      }

      int oddToken = ((mixed & 65535) >>> 8) - offset;
      if (oddToken < 0) {
        oddToken += 256;
      }

      // Even and odd positions use separate tokens. After each char is XORed, its token is rotated
      // right by three bits within eight bits and mixed with the decoded char. For example, token
      // 0x81 rotates to 0x30 before that mixing.
      for (int position = 0; position < chars.length; position++) {
        switch (position % 2) {
          case 0:
            chars[position] = (char) ((int) chars[position] ^ evenToken);
            evenToken = ((evenToken >>> 3 | evenToken << 5) ^ chars[position]) & 255;
            break;
          default:
            chars[position] = (char) ((int) chars[position] ^ oddToken);
            oddToken = ((oddToken >>> 3 | oddToken << 5) ^ chars[position]) & 255;
        }
      }

      // The decoded text is interned and cached, so each slot is decoded at most once.
      decryptedStrings[switcher] = new String(chars).intern();
    }

    return decryptedStrings[switcher];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased at run time, so the original throwable propagates without
    // being wrapped. It never returns, and its RuntimeException return type lets callers write
    // throw sneakyThrow(...) so the compiler treats the branch as ending.
    throw (T) thrown;
  }
}
