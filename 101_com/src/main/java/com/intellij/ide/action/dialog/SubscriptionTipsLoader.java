/*
 * Builds the state behind a subscription consent panel: a list of option tips, a map from link
 * strings to checked flags, and an asynchronous step that loads the subscription form and records
 * its outcome as dialog properties. The constructor fills the final fields in order: the license
 * and trial checks, a LinkBrowserHandler, the tip list, all tips set to false in the map, the
 * offline check, and then a first property refresh. setFlag and isFlagSet read and write that map.
 * loadSubscriptionFormAsync gathers the links that are checked and starts either an options dialog
 * or a page load under a lock on the component host. Almost every call is made reflectively
 * through ReflectionHelper, using a numeric id plus a long key, so the target of most calls is
 * only known by its argument shape. Every InvocationTargetException is unwrapped, and the original
 * throwable is rethrown unchecked.
 */
package com.intellij.ide.action.dialog;

import com.intellij.ide.action.AppState;
import com.intellij.ide.action.Environment;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.dialogs.ComponentHost;
import com.intellij.ide.dialogs.LinkBrowserHandler;
import com.intellij.ide.eventlog.DialogState;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.dialog.Owner;
import com.intellij.ide.action.state.ViewKind;
import com.intellij.license.ui.BrowserAction;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;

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
 * Both an AbstractConsentPanel and a ConfigModel: the overrides below serve the model side, and
 * the constructor chains into the panel with key parts cut from the caller's key.
 */
public final class SubscriptionTipsLoader extends AbstractConsentPanel implements ConfigModel {
  /**
   * Assigned as the final step of the static initializer, after the string tables exist;
   * loadSubscriptionFormAsync reads it through a reflective static field lookup when it meets a
   * terminal transition.
   */
  private static final Logger LOGGER;
  /**
   * True when the Environment passed to the constructor equals the Environment returned by the
   * reflective call made on the component host.
   */
  private final boolean hasValidLicense;
  /**
   * Copied from the Boolean returned by a reflective call on the component host with the
   * environment and a derived key. An unboxing failure on null would surface from the constructor.
   */
  private final boolean isTrialAvailable;
  @NotNull
  private final Executor executor;
  @NotNull
  private LinkBrowserHandler state;
  @NotNull
  private final ApplicationInfoEx appInfo;
  /**
   * Insertion order is kept, so iterating its entries walks links in the order they were first
   * put. A later put for the same link replaces the value and keeps the original position.
   */
  private final Map<String, Boolean> flags = new LinkedHashMap<>();
  /**
   * Holds the list returned by the reflective tip-collection call in the constructor. That list
   * can be an immutable empty or pair list rather than a mutable ArrayList.
   */
  private final List<OptionItem> tips;
  /**
   * Fixed in the constructor from a static reflective call that takes the environment, a derived
   * key and the component host.
   */
  private final boolean isOffline;

  /**
   * The long key is the single input from which every per-call key is derived by XOR with a
   * constant. For example, key parts for a callee are cut as high 16 bits, middle 32 bits and low
   * 16 bits, so 0x0001_00000002_0003 becomes short 1, int 2 and short 3. The steps run in a fixed
   * order because later steps read fields that earlier ones set.
   */
  public SubscriptionTipsLoader(@NotNull AppState appState,
                                @NotNull Environment environment,
                                @NotNull long key,
                                @NotNull ComponentHost componentHost,
                                @NotNull Owner owner,
                                @NotNull Executor executor,
                                @NotNull ApplicationInfoEx appInfo,
                                @NotNull ActionRegistry actionRegistry) {
    // derived keys are passed on split into short/int/short parts
    super(appState, environment, componentHost, (short) ((key ^ 0x434b36d49b5bL) >>> 48),
          (int) ((key ^ 0x434b36d49b5bL) << 16 >>> 32), owner, actionRegistry,
          (short) ((key ^ 0x434b36d49b5bL) << 48 >>> 48));
    // Each XOR constant gives a distinct key for one downstream call. Changing a constant changes
    // which reflective target or decoded value that call resolves to.
    long replacementKey = key ^ 0x2c945ff0ad76L;
    int replacementKeyHigh = (int) (replacementKey >>> 48);
    int replacementKeyMiddle = (int) (replacementKey << 16 >>> 32);
    int replacementKeyLow = (int) (replacementKey << 48 >>> 48);
    // Passed whole rather than split, because the trial-check target takes a long after the
    // environment.
    long trialKey = key ^ 0x268fda239056L;
    long handlerKey = key ^ 0x1ab825bd6c7fL;
    int handlerKeyHigh = (int) (handlerKey >>> 48);
    int handlerKeyMiddle = (int) (handlerKey << 16 >>> 32);
    int handlerKeyLow = (int) (handlerKey << 48 >>> 48);
    long tipsKey = key ^ 0x308b1566928cL;
    int tipsKeyHigh = (int) (tipsKey >>> 48);
    int tipsKeyMiddle = (int) (tipsKey << 16 >>> 32);
    int tipsKeyLow = (int) (tipsKey << 48 >>> 48);
    // The offline and refresh keys also stay whole longs; the refresh target takes a single long,
    // matching the refreshState(long) shape.
    long offlineKey = key ^ 0x65d036192a43L;
    long refreshKey = key ^ 0x273abfa052c3L;
    try {
      // The argument order short, int, short must match the split-key shape the reflective target
      // expects, or invoke fails with an argument mismatch.
      Object[] replacementArgs = ReflectionHelper.args((short) replacementKeyHigh, replacementKeyMiddle, (short) replacementKeyLow);
      Method replacementMethod = ReflectionHelper.method(8454238482699571284L, key);
      Environment replacement;
      try {
        // Invoked on the component host. The result is cast to Environment, so a different return
        // type throws ClassCastException, which the outer catch passes on.
        replacement = (Environment) replacementMethod.invoke(componentHost, replacementArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping makes the callee's own exception the one that escapes, rather than the
        // reflection wrapper. Each reflective call site below does the same.
        throw e.getTargetException();
      }
      // Compared with equals on the constructor argument, so a null replacement yields false
      // rather than throwing.
      hasValidLicense = environment.equals(replacement);
      // The environment comes first and the derived trial key second; the Boolean result is
      // unboxed straight into a primitive.
      Object[] trialArgs = ReflectionHelper.args(environment, trialKey);
      Method trialMethod = ReflectionHelper.method(8364771236460321688L, key);
      boolean trialAvailable;
      try {
        trialAvailable = (Boolean) trialMethod.invoke(componentHost, trialArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Assigned only after the reflective call succeeds, so a throwing check leaves the object
      // unconstructed rather than half-initialized with a default.
      isTrialAvailable = trialAvailable;
      this.executor = executor;
      // The handler gets its own split key, built from the handler XOR constant, in the same
      // short/int/short layout that the super call uses.
      LinkBrowserHandler handler = new LinkBrowserHandler(owner, componentHost, (short) handlerKeyHigh, handlerKeyMiddle,
                                                          (short) handlerKeyLow, environment);
      // Field.set is used with this as the receiver. The field id and key decide which field
      // receives the handler; on a final field the assignment depends on reflective access being
      // allowed.
      ReflectionHelper.field(8364906956028645093L, key).set(this, handler);
      this.appInfo = appInfo;
      // Argument shape short, Environment, ComponentHost, int, short matches collectTips, which
      // rebuilds the full key from the three parts before using it.
      Object[] tipsArgs = ReflectionHelper.args((short) tipsKeyHigh, environment, componentHost, tipsKeyMiddle, (short) tipsKeyLow);
      Method tipsMethod = ReflectionHelper.method(8364857786049813293L, key);
      List collected;
      try {
        // Invoked on this instance. The raw List result is stored without copying, so the tips
        // field and the list later iterated may be the same object.
        collected = (List) tipsMethod.invoke(this, tipsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This assignment must come before the forEach below, which reads a list field reflectively
      // and expects it to be filled.
      tips = collected;

      // every collected tip starts out unchecked
      ((List) ReflectionHelper.field(8365151214669262229L, key).get(this)).forEach((Consumer<OptionItem>) item -> {
        // Uses its own fixed key, independent of the constructor key, because a lambda body cannot
        // rely on the surrounding derived locals being suited to these ids.
        try {
          long itemKey = 107289245047878L;
          // Read afresh for every item. The map object is the receiver for the reflective store
          // below.
          Object flagMap = ReflectionHelper.field(-2352812445694850514L, itemKey).get(this);
          Object[] nameArgs = ReflectionHelper.noArgs();
          Method nameMethod = ReflectionHelper.method(-2352607817357419192L, itemKey);
          Object name;
          try {
            // Called with no arguments on the item itself; its result becomes the map key for that
            // item.
            name = nameMethod.invoke(item, nameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Boolean.valueOf(false) boxes to the shared FALSE instance. Two items with the same
          // name leave a single entry, still false.
          Object[] putArgs = ReflectionHelper.args(name, Boolean.valueOf(false));
          Method putMethod = ReflectionHelper.method(-2504257204401270852L, itemKey);
          try {
            putMethod.invoke(flagMap, putArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          // A failure for any item stops the forEach at that point, so later items get no entry
          // and the constructor fails.
          throw rethrow(thrown);
        }
      });

      // Static call (null receiver) with environment, the whole offline key and the component
      // host; a null Boolean result would throw on unboxing.
      Object[] offlineArgs = ReflectionHelper.args(environment, offlineKey, componentHost);
      Method offlineMethod = ReflectionHelper.method(8451540075735528551L, key);
      boolean offline;
      try {
        offline = (Boolean) offlineMethod.invoke(null, offlineArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      isOffline = offline;

      // Runs last so that the property refresh sees the final license, trial, tip and offline
      // state.
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      Method refreshMethod = ReflectionHelper.method(8364329343821951870L, key);
      try {
        // Invoked on this with one long, matching refreshState, which pushes three dialog
        // properties through a reflective setter.
        refreshMethod.invoke(this, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // rethrow lets any Throwable, checked ones included, leave the constructor without a throws
      // clause, with its original type intact.
      throw rethrow(thrown);
    }
  }

  /**
   * Pushes three properties in order: a converted value, a numeric value and a boolean. Each goes
   * through the same setter id with one shared setter key. If any step throws, the properties
   * after it keep their old values.
   */
  private void refreshState(long key) {
    try {
      long setterKey = key ^ 0xa4f443470fL;
      // Whether this array is null decides between two encodings for the numeric and boolean
      // properties below.
      String[] flowFlags = DialogProperty.flags();
      // The property object is read from a static field, so the receiver is null.
      Object convertedProperty = ReflectionHelper.field(2798458214080305997L, key).get(null);
      Object[] convertArgs = ReflectionHelper.args(ReflectionHelper.field(2798384151469342550L, key).get(this));
      Method convertMethod = ReflectionHelper.method(2872922156530667123L, key);
      Object convertedValue;
      try {
        // Static conversion of an instance field value; its result is the value handed to the
        // setter.
        convertedValue = convertMethod.invoke(null, convertArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order is property, value, key. The setter key is the caller's key XORed with a
      // constant, so every setter call in this method shares it.
      Object[] convertedArgs = ReflectionHelper.args(convertedProperty, convertedValue, setterKey);
      Method convertedSetter = ReflectionHelper.method(2864865153088862690L, key);
      try {
        convertedSetter.invoke(this, convertedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The numeric property and the boolean read next come from reflectively resolved fields; the
      // boolean is read with getBoolean, so a non-boolean field throws.
      DialogProperty numericProperty = (DialogProperty) ReflectionHelper.field(2815069023413127862L, key).get(null);
      boolean numericFlag = ReflectionHelper.field(2797899895303517928L, key).getBoolean(this);
      Integer numericValue;
      // With no flags, the numeric property holds 1 or 0.
      if (flowFlags == null) {
        numericValue = numericFlag ? 1 : 0;
      }
      else {
        // With flags, a true field gives 30 and a false field gives null, so the property is
        // cleared rather than set to zero.
        numericValue = numericFlag ? 30 : null;
      }
      Object[] numericArgs = ReflectionHelper.args(numericProperty, numericValue, setterKey);
      Method numericSetter = ReflectionHelper.method(2864865153088862690L, key);
      try {
        numericSetter.invoke(this, numericArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The same boolean field is read again here rather than reused, so a change between the two
      // reads is picked up.
      DialogProperty flagProperty = (DialogProperty) ReflectionHelper.field(2798505415959435668L, key).get(null);
      boolean flagValue = ReflectionHelper.field(2797899895303517928L, key).getBoolean(this);
      // A fallback applies only when flags exist and the first boolean is false. For example,
      // first false and second true sends true; with no flags the first value is sent as it
      // stands.
      if (flowFlags != null && !flagValue) {
        flagValue = ReflectionHelper.field(2797934260873258331L, key).getBoolean(this);
      }
      // The value is boxed with Boolean.valueOf so that the reflective setter receives an object.
      Object[] flagArgs = ReflectionHelper.args(flagProperty, Boolean.valueOf(flagValue), setterKey);
      Method flagSetter = ReflectionHelper.method(2864865153088862690L, key);
      try {
        flagSetter.invoke(this, flagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the future produced by attaching a completion handler to the browser action. Failures
   * thrown synchronously before that point, including the terminal-state check, escape directly
   * instead of completing the future exceptionally.
   */
  @Override
  public CompletionStage<Void> loadSubscriptionFormAsync() {
    try {
      // A fixed key, so the ids resolved in this method do not depend on constructor state; the
      // six derived keys each serve one reflective call.
      long key = 52613803986217L;
      long transitionKey = key ^ 0x6c78097f1472L;
      long terminalKey = key ^ 0x36b094349e86L;
      long propertyKey = key ^ 0x25d13e7dafd2L;
      long kindKey = key ^ 0x126234a39586L;
      long optionsKey = key ^ 0x4563bea9a19fL;
      long pageKey = key ^ 0x4bea1c63ab49L;
      // The argument is a static field value paired with the transition key; the call on this
      // yields the object that is then treated as a LinkBrowser.
      Object[] transitionArgs = ReflectionHelper.args(ReflectionHelper.field(-3464925841720092077L, key).get(null), transitionKey);
      Method transitionMethod = ReflectionHelper.method(-3478265521377806216L, key);
      Object transition;
      try {
        transition = transitionMethod.invoke(this, transitionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A wrong runtime type fails here with ClassCastException, before any state check runs.
      LinkBrowser linkBrowser = (LinkBrowser) transition;
      Object[] terminalArgs = ReflectionHelper.args(terminalKey);
      Method terminalMethod = ReflectionHelper.method(-3485796013422554320L, key);
      boolean terminal;
      try {
        // A no-argument check on the link browser, apart from the key, whose Boolean result
        // decides whether to abort.
        terminal = (Boolean) terminalMethod.invoke(linkBrowser, terminalArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // On a terminal state the message is logged as an error and the same message is thrown, so
      // the failure is both recorded and seen by the caller, and no form load starts.
      if (terminal) {
        String message = decodeString(-454550760 + -(char) -9672, -454550760 + -(char) -6033, (int) key);
        ((Logger) ReflectionHelper.field(-3600492893281993472L, key).get(null)).error(message);
        // Thrown synchronously, not as a failed future, so callers must expect a direct exception
        // as well as a failed stage.
        throw new IllegalStateException(message);
      }

      // Builds a list through reflective entrySet, stream, filter, map and collect steps. With a
      // LinkedHashMap source, the list keeps the map's iteration order.
      Object flagMap = ReflectionHelper.field(-3587557157002568895L, key).get(this);
      Object[] entrySetArgs = ReflectionHelper.noArgs();
      Method entrySetMethod = ReflectionHelper.method(-3689614369907390365L, key);
      Object entrySet;
      try {
        entrySet = entrySetMethod.invoke(flagMap, entrySetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.noArgs();
      Method streamMethod = ReflectionHelper.method(-3489426821838815482L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(entrySet, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An entry passes when its no-argument accessor returns Boolean TRUE. A null result would
      // throw on unboxing inside the stream.
      Object[] filterArgs = ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
        try {
          long entryKey = 89978940641208L;
          Object[] checkedArgs = ReflectionHelper.noArgs();
          Method checkedMethod = ReflectionHelper.method(5646047644399530928L, entryKey);
          Object checked;
          try {
            checked = checkedMethod.invoke(entry, checkedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A cast to Boolean followed by auto-unboxing; any non-Boolean result throws
          // ClassCastException out of the stream.
          return (Boolean) checked;
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method filterMethod = ReflectionHelper.method(-3502152714327987861L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each kept entry is turned into a String through another no-argument accessor, so the list
      // holds link strings only.
      Object[] mapArgs = ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
        try {
          long entryKey = 97187294323339L;
          Object[] linkArgs = ReflectionHelper.noArgs();
          Method linkMethod = ReflectionHelper.method(-6670083991219969084L, entryKey);
          Object link;
          try {
            link = linkMethod.invoke(entry, linkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (String) link;
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The mapping step is applied to the filtered stream, so entries that were dropped never
      // reach the mapper.
      Method mapMethod = ReflectionHelper.method(-3702717624064542763L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = ReflectionHelper.noArgs();
      Method collectMethod = ReflectionHelper.method(-3502625380728433697L, key);
      List values;
      try {
        // The terminal collect step, called with no arguments; the result is cast to the raw List
        // handed to the page branch later.
        values = (List) collectMethod.invoke(mapped, collectArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A static property paired with a value from a static no-argument call; both are stored
      // through a reflective method on this.
      Object property = ReflectionHelper.field(-3486410355861466070L, key).get(null);
      Object[] propertyValueArgs = ReflectionHelper.noArgs();
      Method propertyValueMethod = ReflectionHelper.method(-3488964848995064658L, key);
      Object propertyValue;
      try {
        propertyValue = propertyValueMethod.invoke(null, propertyValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Property, value and the property key, in the same order that the other setter calls in
      // this class use.
      Object[] propertyArgs = ReflectionHelper.args(property, propertyValue, propertyKey);
      Method propertyMethod = ReflectionHelper.method(-3522044876831108801L, key);
      try {
        propertyMethod.invoke(this, propertyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The view kind is queried on the same link browser after the property has been stored.
      Object[] kindArgs = ReflectionHelper.args(kindKey);
      Method kindMethod = ReflectionHelper.method(-3486899954491529528L, key);
      Object kind;
      try {
        kind = kindMethod.invoke(linkBrowser, kindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An identity comparison with a static ViewKind constant; a kind that is equal but a
      // different instance would still count as false.
      boolean hasOptions = kind == (ViewKind) ReflectionHelper.field(-3481635654728571799L, key).get(null);

      CompletableFuture future;
      // The lock is the component-host object read from a field. Choosing the branch and attaching
      // the handler both happen while it is held, so two loads on the same host do not interleave
      // those steps.
      synchronized ((ComponentHost) ReflectionHelper.field(-3486693865299236392L, key).get(this)) {
        CompletableFuture browserAction;
        // The options branch ignores the collected links; only the page branch passes them on.
        if (hasOptions) {
          Object host = ReflectionHelper.field(-3600596283190496005L, key).get(this);
          Object[] dialogArgs = ReflectionHelper.args(optionsKey);
          Method dialogMethod = ReflectionHelper.method(-3467425991172613624L, key);
          try {
            browserAction = (CompletableFuture) dialogMethod.invoke(host, dialogArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // The same host field as in the other branch, read again. The values list and the page
          // key are passed together.
          Object host = ReflectionHelper.field(-3600596283190496005L, key).get(this);
          Object[] pageArgs = ReflectionHelper.args(values, pageKey);
          Method pageMethod = ReflectionHelper.method(-3463569890725407665L, key);
          try {
            browserAction = (CompletableFuture) pageMethod.invoke(host, pageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The handler runs when the browser action completes, with action non-null on success and
        // error non-null on failure. It always returns null to satisfy the Void result type.
        Object[] handleArgs = ReflectionHelper.args((BiFunction<BrowserAction, Throwable, Void>) (action, error) -> {
          try {
            long actionKey = 32859694830846L;
            long stateKey = actionKey ^ 0x4ad0d505e914L;
            int stateKeyHigh = (int) (stateKey >>> 48);
            int stateKeyMiddle = (int) (stateKey << 16 >>> 32);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            long resultKey = actionKey ^ 0x17e99b157605L;
            long resetKey = actionKey ^ 0x44f5ef2909daL;
            long failureKey = actionKey ^ 0x60d7d5736018L;
            int failureKeyHigh = (int) (failureKey >>> 48);
            int failureKeyMiddle = (int) (failureKey << 16 >>> 32);
            int failureKeyLow = (int) (failureKey << 48 >>> 48);
            // Read again when the handler runs, not when it is built, so the branch reflects the
            // flags at completion time.
            String[] flowFlags = DialogProperty.flags();
            if (flowFlags != null) {
              // Success with flags: record a dialog state, store the converted action as the
              // result, then clear a property by setting null, and return.
              if (error == null) {
                DialogState dialogState;
                // hasOptions is captured from the enclosing method, so the handler records the
                // state that matches the branch that was started.
                if (hasOptions) {
                  dialogState = (DialogState) ReflectionHelper.field(1601008238683775953L, actionKey).get(null);
                }
                else {
                  dialogState = (DialogState) ReflectionHelper.field(1603105550042595754L, actionKey).get(null);
                }
                // Split key first, then the chosen DialogState; the order must match the
                // reflective target's parameters.
                Object[] stateArgs = ReflectionHelper.args((short) stateKeyHigh, stateKeyMiddle, (short) stateKeyLow, dialogState);
                Method stateMethod = ReflectionHelper.method(1603747481051342648L, actionKey);
                try {
                  stateMethod.invoke(this, stateArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The result property is set from a static conversion of the completed action.
                Object resultProperty = ReflectionHelper.field(1606371612172127741L, actionKey).get(null);
                Object[] resultConvertArgs = ReflectionHelper.args(action);
                Method resultConvertMethod = ReflectionHelper.method(1605580657633047940L, actionKey);
                Object resultValue;
                try {
                  resultValue = resultConvertMethod.invoke(null, resultConvertArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionHelper.args(resultProperty, resultValue, resultKey);
                Method resultSetter = ReflectionHelper.method(1641593816804198632L, actionKey);
                try {
                  resultSetter.invoke(this, resultArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The same property later used for failures is reset to null with its own key once
                // a run succeeds.
                Object[] resetArgs = ReflectionHelper.args(ReflectionHelper.field(1603882532575056936L, actionKey).get(null), null, resetKey);
                Method resetMethod = ReflectionHelper.method(1602731894754926918L, actionKey);
                try {
                  resetMethod.invoke(this, resetArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // An early return on success skips the failure recording that follows.
                return null;
              }
              // Failure with flags: the result property is set from converting null, and control
              // then falls through to record the error.
              Object resultProperty = ReflectionHelper.field(1606371612172127741L, actionKey).get(null);
              Object[] resultConvertArgs = ReflectionHelper.args((Object) null);
              Method resultConvertMethod = ReflectionHelper.method(1605580657633047940L, actionKey);
              Object resultValue;
              try {
                resultValue = resultConvertMethod.invoke(null, resultConvertArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resultArgs = ReflectionHelper.args(resultProperty, resultValue, resultKey);
              Method resultSetter = ReflectionHelper.method(1641593816804198632L, actionKey);
              try {
                resultSetter.invoke(this, resultArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached on any failure, and also on success when flags are null; in that case error
            // is null and the failure value is computed from null.
            Object failureProperty = ReflectionHelper.field(1603882532575056936L, actionKey).get(null);
            // The error sits between the short and the int parts of the split key; the static
            // target derives the value to store from it.
            Object[] failureArgs = ReflectionHelper.args((short) failureKeyHigh, error, failureKeyMiddle, (short) failureKeyLow);
            Method failureMethod = ReflectionHelper.method(1603841972423936541L, actionKey);
            Object failureValue;
            try {
              failureValue = failureMethod.invoke(null, failureArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Stored with the result key, not a separate failure key, through the same setter id
            // as the result.
            Object[] failureSetArgs = ReflectionHelper.args(failureProperty, failureValue, resultKey);
            Method failureSetter = ReflectionHelper.method(1641593816804198632L, actionKey);
            try {
              failureSetter.invoke(this, failureSetArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Returning null makes the derived future complete with null whichever path was taken.
            return null;
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ReflectionHelper.field(-3600439837773306226L, key).get(this));
        // Invoked on the browser action with the handler and the executor read from a field. The
        // handler therefore runs on that executor, and the call returns a new future.
        Method handleMethod = ReflectionHelper.method(-3489024164772166085L, key);
        try {
          future = (CompletableFuture) handleMethod.invoke(browserAction, handleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returned outside the synchronized block; completion happens later, and the handler does
      // not take the host lock.
      return future;
    }
    catch (Throwable thrown) {
      // Synchronous failures, including the terminal-state exception, escape here with their
      // original type.
      throw rethrow(thrown);
    }
  }

  /**
   * A reflective put of the boxed value under the given link into the map field. An unknown link
   * adds a new entry rather than failing.
   */
  @Override
  public void setFlag(String link, boolean value, long key) {
    try {
      // The map field is read on each call, so changes to that field are picked up.
      Object flagMap = ReflectionHelper.field(2559235730268649203L, key).get(this);
      Object[] putArgs = ReflectionHelper.args(link, Boolean.valueOf(value));
      Method putMethod = ReflectionHelper.method(2441528837321323361L, key);
      try {
        putMethod.invoke(flagMap, putArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the long key from its three parts before resolving anything, so callers pass it
   * split.
   */
  @Override
  public boolean isFlagSet(String link, short keyHigh, int keyMiddle, short keyLow) {
    try {
      // Reverses the split: high<<48, the middle int sign-extended then shifted <<32>>>16 into
      // bits 16 to 47, and the low short masked to 16 bits. For example, 1, 2 and 3 give
      // 0x0001_00000002_0003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Boolean expected = Boolean.TRUE;
      Object flagMap = ReflectionHelper.field(946345226935359573L, key).get(this);
      Object[] getArgs = ReflectionHelper.args(link);
      Method getMethod = ReflectionHelper.method(1145392451911877566L, key);
      Object value;
      try {
        value = getMethod.invoke(flagMap, getArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boolean.TRUE.equals gives false for a missing link (null), for an explicit false and for
      // any non-Boolean value.
      return expected.equals(value);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a boolean field on this, chosen by id and key; the key decides which field is read.
   */
  @Override
  public boolean isEnabled(long key) {
    try {
      // getBoolean throws if the resolved field is not boolean-typed; rethrow passes that on
      // unchanged.
      return ReflectionHelper.field(3001096887583266593L, key).getBoolean(this);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns one of the following: an empty list, a pair list (token, login), the form-id object,
   * or an ArrayList holding up to two tips. Which one depends on two boolean fields, whether flags
   * exist, and the signs of the key parts.
   */
  @NotNull
  private List collectTips(@NotNull short keyHigh, @NotNull Environment environment, @NotNull ComponentHost componentHost,
                           int keyMiddle, short keyLow) {
    try {
      // Reassembles the long key from its split parts, as isFlagSet does, before any reflective
      // lookup.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0xc5fd3b7520eL;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      // Whether this is null selects between the simple and the flag-aware paths for the enabled
      // checks and the final tip list.
      String[] flowFlags = DialogProperty.flags();
      // The token tip's name and message pattern both come from the cached string table, looked up
      // by an index mixed with the key's low 32 bits.
      String tokenName = decodeString(-2078376990 - -(char) -4975, 2078376990 - (char) -2641, (int) key);
      String tokenPattern = decodeString(-2078376990 - -(char) -4978, 2078245920 + (char) -452, (int) key);
      Object[] tokenParams = new Object[1];
      Object[] hostNameArgs = ReflectionHelper.args(environment);
      Method hostNameMethod = ReflectionHelper.method(-1746416549961635082L, key);
      String hostName;
      try {
        hostName = (String) hostNameMethod.invoke(componentHost, hostNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The host name comes from the component host for this environment; it is the one format
      // parameter of the token message.
      tokenParams[0] = hostName;
      Object[] tokenMessageArgs = ReflectionHelper.args(tokenPattern, (short) messageKeyHigh, messageKeyMiddle, (short) messageKeyLow, tokenParams);
      Method tokenMessageMethod = ReflectionHelper.method(-2000063978494835400L, key);
      String tokenText;
      try {
        tokenText = (String) tokenMessageMethod.invoke(null, tokenMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both option items are built up front, because several exits below return them as a pair.
      OptionItem token = new OptionItem(tokenName, tokenText);
      String loginName = decodeString(-2078376990 - -(char) -4977, -2078376990 - -(char) -26843, (int) key);
      Object[] loginMessageArgs = ReflectionHelper.args(decodeString(-2078376990 - -(char) -4972, -2078376990 - -(char) -12689, (int) key),
                                                        (short) messageKeyHigh, messageKeyMiddle, (short) messageKeyLow, new Object[0]);
      Method loginMessageMethod = ReflectionHelper.method(-2000063978494835400L, key);
      String loginText;
      try {
        loginText = (String) loginMessageMethod.invoke(null, loginMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The login message uses an empty parameter array, so its pattern takes no placeholders.
      OptionItem loginOption = new OptionItem(loginName, loginText);

      // The first enabled field. With flags it may be replaced by a second field and then re-read,
      // depending on keyMiddle.
      boolean enabled = ReflectionHelper.field(-1829811029804190041L, key).getBoolean(this);
      boolean checkEnabled = true;
      Object source = this;
      // Example: flags present, first field false, second field true, keyMiddle 5. Then reread is
      // true, the first field is read again (still false), checkEnabled stays true, and the pair
      // is returned.
      if (flowFlags != null) {
        boolean reread = enabled;
        // Only a false first field consults the second field.
        if (!enabled) {
          enabled = ReflectionHelper.field(-1829774456873540332L, key).getBoolean(this);
          // A positive keyMiddle makes an all-false state return an empty list at once; otherwise
          // the method moves on to the re-read.
          if (keyMiddle > 0) {
            if (!enabled) {
              Object[] emptyArgs = ReflectionHelper.noArgs();
              Method emptyMethod = ReflectionHelper.method(-2010660537361429976L, key);
              List empty;
              try {
                empty = (List) emptyMethod.invoke(null, emptyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Early exit: both enabled fields are false and keyMiddle is positive.
              return empty;
            }
            reread = true;
          }
        }
        // reread is true when the first field was true, or when the fallback path with a positive
        // keyMiddle was taken.
        if (reread) {
          if (keyMiddle <= 0) {
            checkEnabled = false;
          }
          else {
            enabled = ReflectionHelper.field(-1829811029804190041L, key).getBoolean(this);
          }
        }
      }
      // When checkEnabled is still true, a false enabled returns the pair. Otherwise the form id
      // is read from the application-info field instead of this.
      if (checkEnabled) {
        if (!enabled) {
          // A static call builds the list from exactly the two option items, in token-then-login
          // order.
          Object[] pairArgs = ReflectionHelper.args(token, loginOption);
          Method pairMethod = ReflectionHelper.method(-1827101868906529823L, key);
          List pair;
          try {
            pair = (List) pairMethod.invoke(null, pairArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return pair;
        }
        // Replaces this as the source, so getSubscriptionFormId is called on the stored
        // ApplicationInfoEx.
        source = ReflectionHelper.field(-1829609890785743531L, key).get(this);
      }

      Object subscriptionFormId = ((ApplicationInfoEx) source).getSubscriptionFormId();
      if (keyHigh < 0) {
        return (List) subscriptionFormId;
      }
      // No form id means no tips; a static no-argument call supplies the empty list.
      if (subscriptionFormId == null) {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyMethod = ReflectionHelper.method(-2010660537361429976L, key);
        Object empty;
        try {
          empty = emptyMethod.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (List) empty;
      }

      // Starts empty and is filled only when keyLow is at most zero and flags exist; otherwise an
      // empty mutable list is returned.
      ArrayList tips = new ArrayList<>();
      // Read from the stored application info, whatever source was used for the form id.
      boolean tipsAvailable = ((ApplicationInfoEx) ReflectionHelper.field(-1829609890785743531L, key).get(this)).areSubscriptionTipsAvailable();
      // The token is added only when tips are available; the login item is added whenever this
      // block runs, so the list holds one or two items.
      if (keyLow <= 0 && flowFlags != null) {
        if (tipsAvailable) {
          Object[] addTokenArgs = ReflectionHelper.args(token);
          Method addTokenMethod = ReflectionHelper.method(-2011463417355778842L, key);
          try {
            addTokenMethod.invoke(tips, addTokenArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The Boolean result of the add call is unboxed and discarded; only the side effect on the
        // list matters.
        Object[] addLoginArgs = ReflectionHelper.args(loginOption);
        Method addLoginMethod = ReflectionHelper.method(-2011463417355778842L, key);
        try {
          ((Boolean) addLoginMethod.invoke(tips, addLoginArgs)).booleanValue();
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returned as a fresh ArrayList; the constructor stores it in tips without copying.
      return tips;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the string for a slot chosen from field and salt, decoding it only on first use. Later
   * calls with an index that maps to the same slot return the same interned instance.
   */
  private static String decodeString(final int field, final int prefix, final int salt) {
    // Only the low 16 bits of the mixed value form the index. It must fall within the 22-slot
    // table, or an ArrayIndexOutOfBoundsException follows.
    final int fixedIndex = ((field ^ salt) ^ 0xffff8dc9) & 0xffff;
    // A null slot means not yet decoded. Decoded strings are never null, so each slot is decoded
    // at most once when calls do not overlap.
    if (decryptedStrings[fixedIndex] == null) {
      final char[] characters = encodedStrings[fixedIndex].toCharArray();
      int key;
      // The low byte of the first encoded character selects a base value from a fixed 256-entry
      // table. Every byte value 0 to 255 has an entry, and the default covers 255.
      switch (characters[0] & 0xff) {
        case 0:
          key = 0xc3;
          break;
        case 1:
          key = 0x72;
          break;
        case 2:
          key = 0x91;
          break;
        case 3:
          key = 0x7b;
          break;
        case 4:
          key = 0xf5;
          break;
        case 5:
          key = 0x6d;
          break;
        case 6:
          key = 0x83;
          break;
        case 7:
          key = 0xc4;
          break;
        case 8:
          key = 0x9f;
          break;
        case 9:
          key = 0x08;
          break;
        case 10:
          key = 0x7c;
          break;
        case 11:
          key = 0x7a;
          break;
        case 12:
          key = 0xb9;
          break;
        case 13:
          key = 0x24;
          break;
        case 14:
          key = 0x6f;
          break;
        case 15:
          key = 0x9c;
          break;
        case 16:
          key = 0x94;
          break;
        case 17:
          key = 0xa8;
          break;
        case 18:
          key = 0x19;
          break;
        case 19:
          key = 0x64;
          break;
        case 20:
          key = 0xde;
          break;
        case 21:
          key = 0x2a;
          break;
        case 22:
          key = 0x27;
          break;
        case 23:
          key = 0x7e;
          break;
        case 24:
          key = 0x0d;
          break;
        case 25:
          key = 0x8d;
          break;
        case 26:
          key = 0xff;
          break;
        case 27:
          key = 0xb1;
          break;
        case 28:
          key = 0x80;
          break;
        case 29:
          key = 0xcd;
          break;
        case 30:
          key = 0x13;
          break;
        case 31:
          key = 0x84;
          break;
        case 32:
          key = 0xfd;
          break;
        case 33:
          key = 0xe1;
          break;
        case 34:
          key = 0x8a;
          break;
        case 35:
          key = 0x1a;
          break;
        case 36:
          key = 0xe8;
          break;
        case 37:
          key = 0x6b;
          break;
        case 38:
          key = 0x99;
          break;
        case 39:
          key = 0x38;
          break;
        case 40:
          key = 0xbe;
          break;
        case 41:
          key = 0xf8;
          break;
        case 42:
          key = 0x39;
          break;
        case 43:
          key = 0x78;
          break;
        case 44:
          key = 0xd2;
          break;
        case 45:
          key = 0x4b;
          break;
        case 46:
          key = 0x95;
          break;
        case 47:
          key = 0xb0;
          break;
        case 48:
          key = 0x42;
          break;
        case 49:
          key = 0x69;
          break;
        case 50:
          key = 0x48;
          break;
        case 51:
          key = 0xd0;
          break;
        case 52:
          key = 0xad;
          break;
        case 53:
          key = 0x51;
          break;
        case 54:
          key = 0xbc;
          break;
        case 55:
          key = 0x02;
          break;
        case 56:
          key = 0xa1;
          break;
        case 57:
          key = 0x3f;
          break;
        case 58:
          key = 0xbf;
          break;
        case 59:
          key = 0x2b;
          break;
        case 60:
          key = 0x0e;
          break;
        case 61:
          key = 0x4d;
          break;
        case 62:
          key = 0xd9;
          break;
        case 63:
          key = 0x3d;
          break;
        case 64:
          key = 0xa5;
          break;
        case 65:
          key = 0x75;
          break;
        case 66:
          key = 0x14;
          break;
        case 67:
          key = 0x4c;
          break;
        case 68:
          key = 0x53;
          break;
        case 69:
          key = 0xf6;
          break;
        case 70:
          key = 0x0b;
          break;
        case 71:
          key = 0x15;
          break;
        case 72:
          key = 0xf0;
          break;
        case 73:
          key = 0x6a;
          break;
        case 74:
          key = 0x11;
          break;
        case 75:
          key = 0xe7;
          break;
        case 76:
          key = 0x40;
          break;
        case 77:
          key = 0x23;
          break;
        case 78:
          key = 0xd8;
          break;
        case 79:
          key = 0xf4;
          break;
        case 80:
          key = 0x71;
          break;
        case 81:
          key = 0x3c;
          break;
        case 82:
          key = 0x37;
          break;
        case 83:
          key = 0xf7;
          break;
        case 84:
          key = 0x1d;
          break;
        case 85:
          key = 0xf3;
          break;
        case 86:
          key = 0xba;
          break;
        case 87:
          key = 0x61;
          break;
        case 88:
          key = 0x3e;
          break;
        case 89:
          key = 0xc2;
          break;
        case 90:
          key = 0x03;
          break;
        case 91:
          key = 0x1b;
          break;
        case 92:
          key = 0x36;
          break;
        case 93:
          key = 0xcb;
          break;
        case 94:
          key = 0xac;
          break;
        case 95:
          key = 0x70;
          break;
        case 96:
          key = 0x05;
          break;
        case 97:
          key = 0x46;
          break;
        case 98:
          key = 0xb7;
          break;
        case 99:
          key = 0x49;
          break;
        case 100:
          key = 0xec;
          break;
        case 101:
          key = 0xd6;
          break;
        case 102:
          key = 0xf2;
          break;
        case 103:
          key = 0x98;
          break;
        case 104:
          key = 0x9d;
          break;
        case 105:
          key = 0x7f;
          break;
        case 106:
          key = 0xa6;
          break;
        case 107:
          key = 0x3a;
          break;
        case 108:
          key = 0x18;
          break;
        case 109:
          key = 0xc5;
          break;
        case 110:
          key = 0xdc;
          break;
        case 111:
          key = 0xea;
          break;
        case 112:
          key = 0x2f;
          break;
        case 113:
          key = 0xf1;
          break;
        case 114:
          key = 0x81;
          break;
        case 115:
          key = 0xce;
          break;
        case 116:
          key = 0x5d;
          break;
        case 117:
          key = 0x44;
          break;
        case 118:
          key = 0x52;
          break;
        case 119:
          key = 0x43;
          break;
        case 120:
          key = 0x4f;
          break;
        case 121:
          key = 0x04;
          break;
        case 122:
          key = 0x06;
          break;
        case 123:
          key = 0x22;
          break;
        case 124:
          key = 0x32;
          break;
        case 125:
          key = 0x68;
          break;
        case 126:
          key = 0xb4;
          break;
        case 127:
          key = 0xc8;
          break;
        case 128:
          key = 0x16;
          break;
        case 129:
          key = 0x3b;
          break;
        case 130:
          key = 0xd5;
          break;
        case 131:
          key = 0xca;
          break;
        case 132:
          key = 0xaf;
          break;
        case 133:
          key = 0x41;
          break;
        case 134:
          key = 0x01;
          break;
        case 135:
          key = 0x55;
          break;
        case 136:
          key = 0xe4;
          break;
        case 137:
          key = 0xd3;
          break;
        case 138:
          key = 0xa9;
          break;
        case 139:
          key = 0x5a;
          break;
        case 140:
          key = 0x1e;
          break;
        case 141:
          key = 0xa7;
          break;
        case 142:
          key = 0xd1;
          break;
        case 143:
          key = 0x5b;
          break;
        case 144:
          key = 0x12;
          break;
        case 145:
          key = 0xb6;
          break;
        case 146:
          key = 0x65;
          break;
        case 147:
          key = 0x87;
          break;
        case 148:
          key = 0x1f;
          break;
        case 149:
          key = 0xda;
          break;
        case 150:
          key = 0x09;
          break;
        case 151:
          key = 0x5c;
          break;
        case 152:
          key = 0xe3;
          break;
        case 153:
          key = 0xdd;
          break;
        case 154:
          key = 0x88;
          break;
        case 155:
          key = 0x9e;
          break;
        case 156:
          key = 0x77;
          break;
        case 157:
          key = 0x0c;
          break;
        case 158:
          key = 0x0a;
          break;
        case 159:
          key = 0xee;
          break;
        case 160:
          key = 0xa4;
          break;
        case 161:
          key = 0xfe;
          break;
        case 162:
          key = 0x85;
          break;
        case 163:
          key = 0xae;
          break;
        case 164:
          key = 0x45;
          break;
        case 165:
          key = 0x76;
          break;
        case 166:
          key = 0xc7;
          break;
        case 167:
          key = 0xe0;
          break;
        case 168:
          key = 0xf9;
          break;
        case 169:
          key = 0x93;
          break;
        case 170:
          key = 0x31;
          break;
        case 171:
          key = 0xeb;
          break;
        case 172:
          key = 0x00;
          break;
        case 173:
          key = 0xfa;
          break;
        case 174:
          key = 0x54;
          break;
        case 175:
          key = 0xed;
          break;
        case 176:
          key = 0xb2;
          break;
        case 177:
          key = 0x5e;
          break;
        case 178:
          key = 0x4e;
          break;
        case 179:
          key = 0x07;
          break;
        case 180:
          key = 0x20;
          break;
        case 181:
          key = 0x96;
          break;
        case 182:
          key = 0xd7;
          break;
        case 183:
          key = 0x2d;
          break;
        case 184:
          key = 0x97;
          break;
        case 185:
          key = 0x9b;
          break;
        case 186:
          key = 0xb3;
          break;
        case 187:
          key = 0xe9;
          break;
        case 188:
          key = 0x6c;
          break;
        case 189:
          key = 0x0f;
          break;
        case 190:
          key = 0xe5;
          break;
        case 191:
          key = 0x66;
          break;
        case 192:
          key = 0x30;
          break;
        case 193:
          key = 0x26;
          break;
        case 194:
          key = 0x57;
          break;
        case 195:
          key = 0x79;
          break;
        case 196:
          key = 0x58;
          break;
        case 197:
          key = 0xaa;
          break;
        case 198:
          key = 0x6e;
          break;
        case 199:
          key = 0xfb;
          break;
        case 200:
          key = 0x34;
          break;
        case 201:
          key = 0xc1;
          break;
        case 202:
          key = 0x92;
          break;
        case 203:
          key = 0xab;
          break;
        case 204:
          key = 0x8e;
          break;
        case 205:
          key = 0xb5;
          break;
        case 206:
          key = 0x73;
          break;
        case 207:
          key = 0x5f;
          break;
        case 208:
          key = 0x2e;
          break;
        case 209:
          key = 0x35;
          break;
        case 210:
          key = 0x7d;
          break;
        case 211:
          key = 0x28;
          break;
        case 212:
          key = 0x8b;
          break;
        case 213:
          key = 0x8c;
          break;
        case 214:
          key = 0x1c;
          break;
        case 215:
          key = 0xa2;
          break;
        case 216:
          key = 0xb8;
          break;
        case 217:
          key = 0xdf;
          break;
        case 218:
          key = 0xa0;
          break;
        case 219:
          key = 0xe2;
          break;
        case 220:
          key = 0xef;
          break;
        case 221:
          key = 0x90;
          break;
        case 222:
          key = 0xbd;
          break;
        case 223:
          key = 0x33;
          break;
        case 224:
          key = 0x8f;
          break;
        case 225:
          key = 0xa3;
          break;
        case 226:
          key = 0xdb;
          break;
        case 227:
          key = 0xc9;
          break;
        case 228:
          key = 0x9a;
          break;
        case 229:
          key = 0x74;
          break;
        case 230:
          key = 0x60;
          break;
        case 231:
          key = 0x10;
          break;
        case 232:
          key = 0x29;
          break;
        case 233:
          key = 0xe6;
          break;
        case 234:
          key = 0x59;
          break;
        case 235:
          key = 0x50;
          break;
        case 236:
          key = 0x47;
          break;
        case 237:
          key = 0xcf;
          break;
        case 238:
          key = 0x63;
          break;
        case 239:
          key = 0x89;
          break;
        case 240:
          key = 0x86;
          break;
        case 241:
          key = 0xcc;
          break;
        case 242:
          key = 0xfc;
          break;
        case 243:
          key = 0xc6;
          break;
        case 244:
          key = 0x2c;
          break;
        case 245:
          key = 0xd4;
          break;
        case 246:
          key = 0x17;
          break;
        case 247:
          key = 0xc0;
          break;
        case 248:
          key = 0x25;
          break;
        case 249:
          key = 0x62;
          break;
        case 250:
          key = 0x4a;
          break;
        case 251:
          key = 0x56;
          break;
        case 252:
          key = 0x21;
          break;
        case 253:
          key = 0x67;
          break;
        case 254:
          key = 0x82;
          break;
        default:
          key = 0xbb;
          break;
      }
      // prefix XOR salt supplies two starting bytes: the low byte seeds the even-position key and
      // the second byte seeds the odd-position key.
      int mixed = prefix ^ salt;
      // Subtracting the table value and adding 256 when negative keeps k in 0 to 255. For example,
      // 0x10 minus 0x30 gives -32, which becomes 224.
      int k = (mixed & 0xff) - key;
      if (k < 0) {
        k += 256;
      }
      // The odd-position key is built the same way from bits 8 to 15 of the mixed value.
      int v = ((mixed & 0xffff) >>> 8) - key;
      if (v < 0) {
        v += 256;
      }
      // Even and odd positions each use their own running key, so each chain advances only on its
      // own characters.
      for (int i = 0, len = characters.length; i < len; i++) {
        if (i % 2 == 0) {
          characters[i] ^= k;
          // After XOR, the next key is the decoded character XOR the key rotated right by 3 within
          // 8 bits, masked to a byte. Each output therefore depends on the earlier decoded
          // characters in its chain.
          k = (characters[i] ^ (k >>> 3 | k << 5)) & 0xff;
        }
        else {
          characters[i] ^= v;
          v = (characters[i] ^ (v >>> 3 | v << 5)) & 0xff;
        }
      }
      // Interning makes repeated lookups share one String instance, which is then cached in the
      // slot.
      decryptedStrings[fixedIndex] = new String(characters).intern();
    }
    // Also reached on cached hits, with no further decoding work.
    return decryptedStrings[fixedIndex];
  }

  /**
   * An unchecked cast to a type parameter is erased at runtime, so the given throwable is thrown
   * as it is. Because the declared return type is RuntimeException, callers can write throw
   * rethrow(e) and the compiler treats that path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Never returns normally; every call ends in a throw of the argument itself.
    throw (T) thrown;
  }

  /**
   * Filled by the static initializer with 22 encoded entries; decodeString indexes it with its
   * 16-bit slot index.
   */
  private static final String[] encodedStrings;
  /**
   * A lazily filled cache the same size as encodedStrings; a null entry means not yet decoded.
   */
  private static final String[] decryptedStrings;

  static {
    // two blobs of length-prefixed chunks, each character masked by the blob key and its position
    String[] decoded = new String[22];
    // Counts the chunks written so far; it also indexes the 22-entry decoded array.
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The first chunk's length is given directly; each later length is read from the character
    // that follows the previous chunk.
    char chunkLength = '5';
    int offset = -1;
    int mask = 94;
    boolean secondBlob = false;
    // Loops over the chunks of the current blob, then switches once to the second blob and stops
    // after it.
    while (true) {
      offset++;
      // Starts one past the previous length character, so chunks and their length prefixes
      // alternate.
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int positionKey;
        // The position key cycles through seven values, so positions 0 and 7 use the same one.
        switch (position % 7) {
          case 0:
            positionKey = 73;
            break;
          case 1:
            positionKey = 126;
            break;
          case 2:
            positionKey = 34;
            break;
          case 3:
            positionKey = 78;
            break;
          case 4:
            positionKey = 111;
            break;
          case 5:
            positionKey = 71;
            break;
          default:
            positionKey = 10;
            break;
        }
        // Each character is XORed with the blob mask combined with the position key, so the same
        // byte decodes differently by blob and position.
        chars[position] = (char) (chars[position] ^ (mask ^ positionKey));
        position++;
      }
      while (position < chars.length);
      // Interned, so an equal string elsewhere shares the instance.
      decoded[count++] = new String(chars).intern();
      // Moves the offset to the next length character; the next pass first adds one to skip past
      // it.
      offset += chunkLength;
      // A remaining character after the chunk is the next chunk's length; the loop continues
      // within the same blob.
      if (offset < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      // After the second blob is used up the loop ends; the first blob's end triggers the switch
      // instead.
      if (secondBlob) {
        break;
      }
      // The second blob has its own first chunk length and mask, and the offset is reset to -1 so
      // the next pass starts at index 0.
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0015';
      offset = -1;
      mask = 4;
      secondBlob = true;
    }
    // Assigned only after both blobs are fully processed, so decodeString never sees a partly
    // filled table.
    encodedStrings = decoded;
    // Sized to match encodedStrings, with every slot starting as null.
    decryptedStrings = new String[22];
    // Comes after the tables so that the logger setup happens once the string data is ready.
    LOGGER = Logger.getInstance(SubscriptionTipsLoader.class);
  }
}
