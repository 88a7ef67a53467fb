/*
 * Builds the tip entries for a session participant, keeps a map from names to booleans, and asks a
 * remote service for tips, sending each outcome to reporting calls. Most collaborators are found
 * by numeric id through CodeWithMeReflection, and per-step keys come from XOR of one long
 * parameter with fixed constants. After each reflective invoke, InvocationTargetException is
 * unwrapped so the callee's own exception surfaces, and every Throwable is rethrown unchecked
 * through sneakyThrow. The constructor assigns the fields, puts a false entry for each listed tip,
 * then runs initialize. Its strings come from a table that the static block unpacks and
 * decodeString decodes on demand.
 */
package com.intellij.ide.codewithme.session;

import com.intellij.account.model.ActionResult;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.consent.ClientSettings;
import com.intellij.ide.consent.ConsentChoice;
import com.intellij.ide.dialogs.Callback;
import com.intellij.ide.dialogs.ClientFactory;
import com.intellij.ide.dialogs.RemoteInvocationService;
import com.intellij.ide.statistics.EventOptions;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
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
 * Joins the connector base with HostParticipant. Construction does all of its setup, and the
 * public methods read and write fields of this instance through reflective field and method
 * lookups.
 */
public final class SubscriptionTipsController
    extends AbstractConnector
    implements HostParticipant {
  private static final Logger LOG = Logger.getInstance(SubscriptionTipsController.class);
  /**
   * True when the actionContext passed in equals the context that the first reflective call on
   * callback returns. A null result gives false, because equals is called on the non-null
   * argument.
   */
  private final boolean isLocalClient;
  /**
   * Holds the Boolean that a reflective call on callback returns for the action context. It is
   * unboxed on assignment, so a null result throws NullPointerException while construction is
   * still running.
   */
  private final boolean isSupported;
  /**
   * Kept exactly as the caller passed it. It is the only field of type Executor declared in this
   * class.
   */
  @NotNull
  private final Executor executor;
  /**
   * No plain assignment to this field appears in the constructor. The RemoteInvocationService
   * built there is stored with a reflective Field.set on this instance instead.
   */
  @NotNull
  private RemoteInvocationService sessionContext;
  /**
   * From the second constructor this value comes from findApplicationInfo, which returns null when
   * no application exists and the channel is disabled.
   */
  @NotNull
  private final ApplicationInfoEx appInfo;
  /**
   * A LinkedHashMap keeps insertion order, so anything that walks its entries sees names in the
   * order they were first put. A later put under the same name replaces the value but keeps the
   * entry's original position.
   */
  private final Map<String, Boolean> propertyCache = new LinkedHashMap<>();
  /**
   * Holds the list that the reflective tip-collection call returns during construction. That list
   * can be empty, a fresh ArrayList, or a two-element list, depending on the branch collectTips
   * takes.
   */
  private final List<TipEntry>
      tips;
  /**
   * Holds the Boolean from a static reflective call that gets the action context, its key and the
   * callback. A null result throws NullPointerException on unboxing.
   */
  private final boolean isTipsDisabled;

  
  /**
   * Runs a fixed sequence: the context check, the support check, creating the service, collecting
   * tips, seeding the map, the disabled check, and finally initialize. Each step gets its own key
   * from keyParameter, and every findMethod or findField also receives keyParameter itself. If any
   * step throws, the outer catch rethrows the exception and the caller never receives an instance.
   */
  public SubscriptionTipsController(
      @NotNull ActionContext actionContext,
      @NotNull Callback callback,
      @NotNull ClientSettings clientSettings,
      @NotNull long keyParameter,
      @NotNull Executor executor,
      @NotNull ApplicationInfoEx appInfo,
      @NotNull ClientFactory clientFactory) {
    // The base constructor gets a key derived by XOR with a constant that differs from every
    // per-step constant below, so its key never equals any of those step keys.
    super(
        actionContext,
        callback,
        clientSettings,
        clientFactory,
        keyParameter ^ 0x7c4372e2add7L);
    // XOR with a fixed constant is its own inverse and maps different constants to different
    // results. The same keyParameter therefore always yields the same six step keys, and those six
    // keys are all distinct.
    long contextKey = keyParameter ^ 0x7e930b62a652L;
    long supportKey = keyParameter ^ 0x75d0ff669d0dL;
    long serviceKey = keyParameter ^ 0x1a96fdf6f2e2L;
    long tipsKey = keyParameter ^ 0x2295c1804f5fL;
    long disabledKey = keyParameter ^ 0x3671327fc5f3L;
    long initKey = keyParameter ^ 0x6b4463258d09L;
    // Catching Throwable and passing it to sneakyThrow lets checked reflection exceptions such as
    // IllegalAccessException escape a constructor that declares no throws clause.
    try {
      // Packs only contextKey as the argument. The method found by id is then invoked on callback,
      // not on this.
      Object[] contextArgs = CodeWithMeReflection.args(contextKey);
      Method contextMethod = CodeWithMeReflection.findMethod(
          2586628720456658705L,
          keyParameter);
      ActionContext primaryContext;
      try {
        // The result is cast to ActionContext, so a value of any other type fails with
        // ClassCastException. A null result passes the cast and leads to isLocalClient being
        // false.
        primaryContext = (ActionContext) contextMethod.invoke(callback, contextArgs);
      } catch (InvocationTargetException e) {
        // getTargetException gives the exception thrown inside the invoked method, so the caller
        // sees that exception and not the reflection wrapper. Every invoke in this class repeats
        // the same unwrap.
        throw e.getTargetException();
      }
      this.isLocalClient = actionContext.equals(primaryContext);
      // The support check receives the action context along with its key, so the answer can differ
      // for each participant.
      Object[] supportArgs = CodeWithMeReflection.args(supportKey, actionContext);
      Method supportMethod = CodeWithMeReflection.findMethod(
          2321183096286293168L,
          keyParameter);
      boolean supported;
      try {
        // The cast to Boolean is followed by auto-unboxing, so a null result fails with
        // NullPointerException here. The outer catch then rethrows that exception.
        supported = (Boolean) supportMethod.invoke(callback, supportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.isSupported = supported;
      this.executor = executor;
      // The service gets the client settings, the callback, the action context and serviceKey. No
      // reflective call has run on it yet at this point.
      RemoteInvocationService service = new RemoteInvocationService(
          clientSettings,
          callback,
          actionContext,
          serviceKey);
      // Writes the new service into a field of this instance through Field.set. The write happens
      // before the tip collection and initialize, so both of those run with the service already
      // stored.
      CodeWithMeReflection.findField(
          2341053808251784775L,
          keyParameter)
        .set(this, service);
      // Assigned before the tip collection runs, because collectTips reads an ApplicationInfoEx
      // through a field of this and calls getSubscriptionFormId on it.
      this.appInfo = appInfo;
      // The arguments come in the same order collectTips declares: context, then callback, then
      // key. The resolved method is invoked on this.
      Object[] tipsArgs = CodeWithMeReflection.args(actionContext, callback, tipsKey);
      Method tipsMethod = CodeWithMeReflection.findMethod(
          2340908215624956587L,
          keyParameter);
      List collectedTips;
      try {
        // A raw List cast, so the element type is never checked here. A wrong element type fails
        // only when an element is later used as a TipEntry.
        collectedTips = (List) tipsMethod.invoke(this, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This assignment comes before the loop below, which reads a List from a field of this and
      // walks over it.
      this.tips = collectedTips;
      // Every known tip starts out as not shown.
      ((List) CodeWithMeReflection.findField(
          2341257248010968889L,
          keyParameter)
        .get(this))
        .forEach((Consumer<TipEntry>) tip -> {
          // Consumer.accept cannot declare checked exceptions, so every Throwable inside the
          // lambda goes through sneakyThrow. One failing entry stops the forEach, and the
          // constructor's catch then rethrows the error.
          try {
            // This key is a fixed constant and does not depend on keyParameter, so the lookups
            // inside the lambda resolve the same way for every instance.
            long tipKey = 13345461622658L;
            // Reads the map object again for each element rather than once before the loop. Each
            // tip then costs one field lookup plus two method lookups.
            Object cache = CodeWithMeReflection.findField(
                -3066813952101639157L,
                tipKey)
              .get(this);
            Object[] nameArgs = CodeWithMeReflection.emptyArgs();
            Method nameMethod = CodeWithMeReflection.findMethod(
                -3066787510532949621L,
                tipKey);
            Object tipName;
            try {
              // A no-argument call on the tip object gives the value used as the map key. Nothing
              // here checks whether that value is null.
              tipName = nameMethod.invoke(tip, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Boolean.valueOf(false) returns the shared Boolean.FALSE instance, so every seeded
            // entry refers to the same object.
            Object[] putArgs = CodeWithMeReflection.args(tipName, Boolean.valueOf(false));
            Method putMethod = CodeWithMeReflection.findMethod(
                -3018104828224125407L,
                tipKey);
            try {
              putMethod.invoke(cache, putArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      // The argument order here is context, key, callback, which differs from the order used for
      // the tip collection. The array must match the parameter order of the resolved method.
      Object[] disabledArgs = CodeWithMeReflection.args(actionContext, disabledKey, callback);
      Method disabledMethod = CodeWithMeReflection.findMethod(
          2586349256606754216L,
          keyParameter);
      boolean disabled;
      try {
        // A null receiver works only for a static method, so the resolved method must be static.
        // The Boolean result is unboxed, and null would throw.
        disabled = (Boolean) disabledMethod.invoke(null, disabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.isTipsDisabled = disabled;
      // Runs last, with the single key argument that initialize takes. initialize reads boolean
      // fields of this, and those fields are only assigned in the steps above.
      Object[] initArgs = CodeWithMeReflection.args(initKey);
      Method initMethod = CodeWithMeReflection.findMethod(
          2340977917851041572L,
          keyParameter);
      try {
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Rebuilds a 64-bit key from three parts: a char for bits 48 to 63, an int for bits 16 to 47 and
   * a short for bits 0 to 15. It then XORs that key with one constant for the main constructor and
   * another for findApplicationInfo.
   */
  public SubscriptionTipsController(
      @NotNull ActionContext actionContext,
      @NotNull
      char keyHigh,
      @NotNull Callback callback,
      @NotNull ClientSettings clientSettings,
      @NotNull Executor executor,
      @NotNull ClientFactory clientFactory,
      int keyMiddle,
      short keyLow) {
    // Shifts bind tighter than |. The int is shifted left 32 and then right 16 without sign, and
    // the short is shifted left 48 and then right 48 without sign, which drops sign extension. For
    // example, 0x0001, 0x00020003 and (short)0x0004 give 0x0001000200030004, and (short)-1 in the
    // low part yields 0xFFFF, not all ones.
    this(
        actionContext,
        callback,
        clientSettings,
        (((long)(keyHigh) << 48) | ((long)(keyMiddle) << 32) >>> 16 | ((long)(keyLow) << 48) >>> 48) ^ 
                  0x9283f164a48L,
        executor,
        findApplicationInfo(
          (((long)(keyHigh) << 48) | ((long)(keyMiddle) << 32) >>> 16 | ((long)(keyLow) << 48) >>> 48)
                  ^ 
                0x7097d2bbd944L),
        clientFactory);
  }

  /**
   * Makes three calls to the same resolved method on this. Each call passes a static channel
   * object, the same valueKey and a value: first an id, then a limit, then a flag.
   */
  private void initialize(
      long key) {
    try {
      // One valueKey is shared by all three calls, so they differ only in the channel object and
      // the value.
      long valueKey = key ^ 0x4beae65eee1L;
      // Read once at entry, so the limit and flag steps below both see the same value even if it
      // changes during the call.
      boolean enabled = ChannelKey.isEnabled();
      // Reading a field with a null receiver works only for a static field. The value is passed
      // along as an Object without a cast.
      Object firstChannel = CodeWithMeReflection.findField(
          -5947747569873773824L,
          key)
        .get(null);
      // Packs the value of an instance field of this as the only argument for the static id call
      // below.
      Object[] invocationArgs = CodeWithMeReflection.args(CodeWithMeReflection.findField(
          -5947924336288132560L,
          key)
        .get(this));
      Method invocationMethod = CodeWithMeReflection.findMethod(
          -5971089315428604589L,
          key);
      Object invocationId;
      try {
        invocationId = invocationMethod.invoke(null, invocationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first call sends the id just computed. The resolved method's return value is ignored.
      Object[] firstArgs = CodeWithMeReflection.args(firstChannel, valueKey, invocationId);
      Method firstMethod = CodeWithMeReflection.findMethod(
          -5846268610129698345L,
          key);
      try {
        firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ChannelKey secondChannel = (ChannelKey) CodeWithMeReflection.findField(
          -5977262858214641430L,
          key)
        .get(null);
      // Turns a boolean field of this into 1 or 0. This same field is read again for the third
      // call.
      int flag = CodeWithMeReflection.findField(
          -5948272783428459961L,
          key)
        .getBoolean(this) ? 1 : 0;
      // With enabled set, flag 0 gives null and flag 1 gives 30. With enabled clear, the limit is
      // the flag itself, boxed as Integer 0 or 1. So the second call gets null, 30, 0 or 1.
      Integer limit;
      if (enabled) {
        if (flag == 0) {
          limit = null;
        } else {
          limit = 30;
        }
      } else {
        limit = flag;
      }
      Object[] secondArgs = CodeWithMeReflection.args(secondChannel, valueKey, limit);
      Method secondMethod = CodeWithMeReflection.findMethod(
          -5846268610129698345L,
          key);
      try {
        secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The third channel object also comes from a static field, read just before its call, in the
      // same way as the second.
      ChannelKey thirdChannel = (ChannelKey) CodeWithMeReflection.findField(
          -5947842425262626531L,
          key)
        .get(null);
      // Same field id as the flag above, so active starts with the same value unless the field
      // changed between the two reads.
      boolean active = CodeWithMeReflection.findField(
          -5948272783428459961L,
          key)
        .getBoolean(this);
      // When enabled is set, active also becomes true if a second boolean field is true. The ||
      // short-circuits, so that field is read only when the first one is false.
      if (enabled) {
        active = active || CodeWithMeReflection.findField(
            -5948360689364219087L,
            key)
          .getBoolean(this);
      }
      // Boxed through Boolean.valueOf, so the call receives Boolean.TRUE or Boolean.FALSE.
      Object[] thirdArgs = CodeWithMeReflection.args(thirdChannel, valueKey, Boolean.valueOf(active));
      Method thirdMethod = CodeWithMeReflection.findMethod(
          -5846268610129698345L,
          key);
      try {
        thirdMethod.invoke(this, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Gets a Deferred object and stops if it reports blocked. Otherwise it builds a list of names
   * whose entries pass a Boolean test, records a state value, checks consent, and under a lock
   * starts either a cached request or a request carrying that list. A handler attached to the
   * returned future reports either the result or the error.
   */
  @Override
  public CompletionStage<Void> fetchSubscriptionTips() {
    try {
      // A fixed base key, so every key derived below is the same for every call and every
      // instance.
      long key = 53986557920738L;
      long deferredKey = key ^ 0x346bd0924d3eL;
      long blockedKey = key ^ 0x12dcf2440702L;
      long stateKey = key ^ 0x6e7ec5aec483L;
      long choiceKey = key ^ 0x3a67be384570L;
      // Splits choiceKey into a 16-bit high part, a 32-bit middle and a 16-bit low part, which is
      // the layout the second constructor puts back together. For 0x0001000200030004 the parts are
      // 1, 0x00020003 and 4.
      int choiceKeyHigh = (int) (choiceKey >>> 48);
      int choiceKeyMiddle = (int) (choiceKey << 16 >>> 32);
      int choiceKeyLow = (int) (choiceKey << 48 >>> 48);
      long cachedKey = key ^ 0x50a3cc378886L;
      int cachedKeyHigh = (int) (cachedKey >>> 48);
      int cachedKeyMiddle = (int) (cachedKey << 16 >>> 32);
      int cachedKeyLow = (int) (cachedKey << 48 >>> 48);
      long requestKey = key ^ 0x3931e043a36aL;
      int requestKeyHigh = (int) (requestKey >>> 48);
      int requestKeyMiddle = (int) (requestKey << 16 >>> 32);
      int requestKeyLow = (int) (requestKey << 48 >>> 48);
      // The Deferred value comes from a method on this that gets deferredKey and the value of a
      // static field.
      Object[] deferredArgs = CodeWithMeReflection.args(deferredKey, CodeWithMeReflection.findField(
          -8678256161032196787L,
          key)
        .get(null));
      Method deferredMethod = CodeWithMeReflection.findMethod(
          -8907831425190016386L,
          key);
      Object deferredValue;
      try {
        deferredValue = deferredMethod.invoke(this, deferredArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This unchecked cast fails with ClassCastException if the method returns a different type.
      Deferred deferred = (Deferred) deferredValue;
      Object[] blockedArgs = CodeWithMeReflection.args(blockedKey);
      Method blockedMethod = CodeWithMeReflection.findMethod(
          -8681629851920085350L,
          key);
      boolean blocked;
      try {
        // Asked on the Deferred object itself, with only blockedKey as the argument. The Boolean
        // result is unboxed.
        blocked = (Boolean) blockedMethod.invoke(deferred, blockedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When blocked, the message is logged at error level and then thrown as
      // IllegalStateException. It is thrown synchronously from this method, not returned as a
      // failed CompletionStage, and the outer catch passes it through unchanged.
      if (blocked) {
        // The index and seed arguments are fixed integer expressions. Only the low 32 bits of key
        // reach decodeString.
        String message = decodeString(1180940700 + 20892, -1180940700 + -(char)-24287, (int) key);
        ((Logger) CodeWithMeReflection.findField(
            -8712664154588866659L,
            key)
          .get(null)).error(message);
        throw new IllegalStateException(message);
      }
      // From here, an object read from a field of this goes through four no-argument or
      // one-argument calls: entries, stream, filter, map, and a final collecting call.
      Object cache = CodeWithMeReflection.findField(
          -8714392921343701397L,
          key)
        .get(this);
      Object[] entriesArgs = CodeWithMeReflection.emptyArgs();
      Method entriesMethod = CodeWithMeReflection.findMethod(
          -8899528751873252629L,
          key);
      Object entries;
      try {
        entries = entriesMethod.invoke(cache, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = CodeWithMeReflection.emptyArgs();
      Method streamMethod = CodeWithMeReflection.findMethod(
          -8679655102664100094L,
          key);
      Object stream;
      try {
        stream = streamMethod.invoke(entries, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For each entry, the predicate makes a no-argument reflective call and returns the result
      // as Boolean. Predicate.test unboxes it, so a null value throws NullPointerException from
      // inside the lambda.
      Object[] filterArgs = CodeWithMeReflection.args((Predicate<Map.Entry>) entry -> {
        try {
          long entryKey = 55096384188770L;
          Object[] entryArgs = CodeWithMeReflection.emptyArgs();
          Method entryMethod = CodeWithMeReflection.findMethod(
              8142027996158298669L,
              entryKey);
          Object entryValue;
          try {
            entryValue = entryMethod.invoke(entry, entryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Boolean) entryValue;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method filterMethod = CodeWithMeReflection.findMethod(
          -8653217816840747009L,
          key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each entry that passed to the String returned by another no-argument call. A value of
      // any other type fails the cast with ClassCastException.
      Object[] mapArgs = CodeWithMeReflection.args((Function<Map.Entry, String>) entry -> {
        try {
          long entryKey = 6483718479555L;
          Object[] entryArgs = CodeWithMeReflection.emptyArgs();
          Method entryMethod = CodeWithMeReflection.findMethod(
              -6963285653959191369L,
              entryKey);
          Object entryValue;
          try {
            entryValue = entryMethod.invoke(entry, entryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (String) entryValue;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method mapMethod = CodeWithMeReflection.findMethod(
          -8927184253122679975L,
          key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The final call turns the mapped sequence into a List. That list later goes to the service
      // only on the path without consent.
      Object[] listArgs = CodeWithMeReflection.emptyArgs();
      Method listMethod = CodeWithMeReflection.findMethod(
          -8651853611876304901L,
          key);
      List shownTips;
      try {
        shownTips = (List) listMethod.invoke(mapped, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Records a state value: a static field value and the result of a static no-argument call
      // are passed, with stateKey, to a method on this. This happens before the consent check, so
      // it runs on both request paths.
      Object stateField = CodeWithMeReflection.findField(
          -8681039871212581367L,
          key)
        .get(null);
      Object[] stateValueArgs = CodeWithMeReflection.emptyArgs();
      Method stateValueMethod = CodeWithMeReflection.findMethod(
          -8678656574031668602L,
          key);
      Object stateValue;
      try {
        stateValue = stateValueMethod.invoke(null, stateValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = CodeWithMeReflection.args(stateField, stateKey, stateValue);
      Method stateMethod = CodeWithMeReflection.findMethod(
          -8881226640211260491L,
          key);
      try {
        stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The choice query gets the split choiceKey as a char, an int and a short, in that order.
      // Passing a plain int where a char or short is expected would fail to match the parameter
      // types.
      Object[] choiceArgs = CodeWithMeReflection.args((char) choiceKeyHigh, choiceKeyMiddle, (short) choiceKeyLow);
      Method choiceMethod = CodeWithMeReflection.findMethod(
          -8680946173541845697L,
          key);
      Object choice;
      try {
        choice = choiceMethod.invoke(deferred, choiceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Compared by identity (==) with a ConsentChoice read from a static field, not with equals.
      boolean consented = choice == (ConsentChoice) CodeWithMeReflection.findField(
          -8885754360669937099L,
          key)
        .get(null);
      CompletableFuture future;
      // Locks on a Callback read from a field of this, so for one callback, choosing the request
      // and attaching the handler never interleave between threads. The future itself completes
      // later, outside the lock. A null field value would throw NullPointerException here.
      synchronized ((Callback) CodeWithMeReflection.findField(
          -8680706065589230645L,
          key)
        .get(this)) {
        CompletableFuture pending;
        // With consent, a cached request is made that takes only the split cachedKey. Without
        // consent, the request also carries the list built above.
        if (consented) {
          Object service = CodeWithMeReflection.findField(
              -8712748335586154196L,
              key)
            .get(this);
          Object[] cachedArgs = CodeWithMeReflection.args((char) cachedKeyHigh, cachedKeyMiddle, (short) cachedKeyLow);
          Method cachedMethod = CodeWithMeReflection.findMethod(
              -8674008168104979070L,
              key);
          try {
            pending = (CompletableFuture) cachedMethod.invoke(service, cachedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object service = CodeWithMeReflection.findField(
              -8712748335586154196L,
              key)
            .get(this);
          // The list sits between the char and the int arguments. This order must match the
          // resolved method's parameters exactly.
          Object[] requestArgs = CodeWithMeReflection.args(
              (char) requestKeyHigh,
              shownTips,
              requestKeyMiddle,
              (short) requestKeyLow);
          Method requestMethod = CodeWithMeReflection.findMethod(
              -8674094902685870955L,
              key);
          try {
            pending = (CompletableFuture) requestMethod.invoke(service, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The handler receives the result and the throwable and returns null as Void. It is passed
        // together with an object read from a field of this, and executor is the only Executor
        // field declared in this class.
        Object[] handlerArgs = CodeWithMeReflection.args((BiFunction<ActionResult, Throwable, Void>) (result, throwable) -> {
          try {
            // The handler's keys come from a fixed base constant, independent of the outer key.
            long handlerKey = 98854032338844L;
            long optionsKey = handlerKey ^ 0x69c15f18511fL;
            long reportKey = handlerKey ^ 0x68f434e2efdL;
            long eventKey = handlerKey ^ 0x5fc81a8e2f36L;
            int eventKeyHigh = (int) (eventKey >>> 48);
            int eventKeyMiddle = (int) (eventKey << 16 >>> 32);
            int eventKeyLow = (int) (eventKey << 48 >>> 48);
            long errorKey = handlerKey ^ 0x3dd4589621c6L;
            // Read once for each completion. The success path, the failure path and the error
            // report below all branch on this one value.
            boolean ready = ChannelKey.isReady();
            if (!ready) {
              // The path is chosen by ready and throwable. With ready clear and no throwable,
              // options, the result and an event are reported, then the handler returns. With
              // ready clear and a throwable, a null result is reported and then the error. With
              // ready set, only the error report runs, with a throwable that may be null.
              if (throwable == null) {
                EventOptions options;
                // consented is captured from the enclosing method. It keeps the value it had when
                // the request was started.
                if (consented) {
                  options = (EventOptions) CodeWithMeReflection.findField(
                      7918013604451493231L,
                      handlerKey)
                    .get(null);
                } else {
                  options = (EventOptions) CodeWithMeReflection.findField(
                      7920873263594858178L,
                      handlerKey)
                    .get(null);
                }
                // Passes the chosen options, with optionsKey, to a method on this before the
                // result is reported.
                Object[] optionsArgs = CodeWithMeReflection.args(optionsKey, options);
                Method optionsMethod = CodeWithMeReflection.findMethod(
                    7922783140666974844L,
                    handlerKey);
                try {
                  optionsMethod.invoke(this, optionsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultField = CodeWithMeReflection.findField(
                    7924269132944499831L,
                    handlerKey)
                  .get(null);
                // Converts the result through a static call. The converted value is then reported
                // under a static field with reportKey.
                Object[] resultArgs = CodeWithMeReflection.args(result);
                Method resultMethod = CodeWithMeReflection.findMethod(
                    7924732516099968201L,
                    handlerKey);
                Object resultValue;
                try {
                  resultValue = resultMethod.invoke(null, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reportArgs = CodeWithMeReflection.args(resultField, reportKey, resultValue);
                Method reportMethod = CodeWithMeReflection.findMethod(
                    7980910279914955211L,
                    handlerKey);
                try {
                  reportMethod.invoke(this, reportArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The event call receives the high part of the split key, the middle part, a
                // static field value, a null, and then the low part, in that order.
                Object[] eventArgs = CodeWithMeReflection.args(
                    (char) eventKeyHigh,
                    eventKeyMiddle,
                    CodeWithMeReflection.findField(
                        7924064558640559828L,
                        handlerKey)
                      .get(null),
                    null,
                    (short) eventKeyLow);
                Method eventMethod = CodeWithMeReflection.findMethod(
                    7922906836662139560L,
                    handlerKey);
                try {
                  eventMethod.invoke(this, eventArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Inside this branch ready is already false, so this check always passes. The
                // success path returns null here and never reaches the error report below.
                if (!ready) {
                  return null;
                }
              }
              // Failed request: clear the stored result before recording the error.
              Object resultField = CodeWithMeReflection.findField(
                  7924269132944499831L,
                  handlerKey)
                .get(null);
              Object[] resultArgs = CodeWithMeReflection.args(null);
              Method resultMethod = CodeWithMeReflection.findMethod(
                  7924732516099968201L,
                  handlerKey);
              Object resultValue;
              try {
                resultValue = resultMethod.invoke(null, resultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] reportArgs = CodeWithMeReflection.args(resultField, reportKey, resultValue);
              Method reportMethod = CodeWithMeReflection.findMethod(
                  7980910279914955211L,
                  handlerKey);
              try {
                reportMethod.invoke(this, reportArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached when ready is set, or when ready is clear and throwable is not null. When
            // ready is set, throwable may be null, and it is converted and reported anyway.
            Object errorField = CodeWithMeReflection.findField(
                7924064558640559828L,
                handlerKey)
              .get(null);
            Object[] errorArgs = CodeWithMeReflection.args(throwable, errorKey);
            Method errorMethod = CodeWithMeReflection.findMethod(
                7922704650992403788L,
                handlerKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The converted error is reported through the same method and reportKey as the result,
            // but under a different static field.
            Object[] errorReportArgs = CodeWithMeReflection.args(errorField, reportKey, errorValue);
            Method errorReportMethod = CodeWithMeReflection.findMethod(
                7980910279914955211L,
                handlerKey);
            try {
              errorReportMethod.invoke(this, errorReportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Completes the handled stage with null. A Throwable raised inside the handler is
            // rethrown and so becomes that stage's exceptional outcome.
            return null;
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, CodeWithMeReflection.findField(
            -8712621357141762584L,
            key)
          .get(this));
        // Called on the pending future with the handler and the extra argument. The future it
        // returns completes only after the handler has run.
        Method handleMethod = CodeWithMeReflection.findMethod(
            -8678783253959788955L,
            key);
        try {
          future = (CompletableFuture) handleMethod.invoke(pending, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returned after the lock is released. Callers get the handled future, not the pending
      // request.
      return future;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Puts the property name and a boxed value into an object read from a field of this, through a
   * resolved two-argument method. The key only selects which field and method are looked up.
   */
  @Override
  public void setPropertyValue(
      String property,
      long key,
      boolean value) {
    try {
      Object cache = CodeWithMeReflection.findField(
          4769722002800085834L,
          key)
        .get(this);
      // Boolean.valueOf returns one of the two shared Boolean instances, so equal values are
      // stored as the same object.
      Object[] putArgs = CodeWithMeReflection.args(property, Boolean.valueOf(value));
      Method putMethod = CodeWithMeReflection.findMethod(
          4709781904785264992L,
          key);
      try {
        putMethod.invoke(cache, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Returns true only when the value looked up for the property equals Boolean.TRUE.
   */
  @Override
  public boolean isPropertyEnabled(
      String property,
      long key) {
    try {
      Boolean expected = Boolean.TRUE;
      Object cache = CodeWithMeReflection.findField(
          346227789529992629L,
          key)
        .get(this);
      Object[] getArgs = CodeWithMeReflection.args(property);
      Method getMethod = CodeWithMeReflection.findMethod(
          546190552982832471L,
          key);
      Object value;
      try {
        value = getMethod.invoke(cache, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Calling equals on Boolean.TRUE, not on the looked-up value, means a missing entry (null)
      // or false gives false without a NullPointerException.
      return expected.equals(value);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Returns a boolean field of this chosen by id through the key. Field.getBoolean throws
   * IllegalArgumentException if the field found is not boolean or Boolean.
   */
  @Override
  public boolean isInitialized(
      long key) {
    try {
      return CodeWithMeReflection.findField(
          2500730828914002979L,
          key)
        .getBoolean(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Builds two TipEntry objects, a formatted one and a plain one. Depending on ready, two boolean
   * fields, the sign of key and the application info, it returns an empty list, a list with both,
   * or an ArrayList holding the second tip and possibly the first.
   */
  @NotNull
  private List collectTips(
      @NotNull ActionContext actionContext,
      @NotNull Callback callback,
      long key) {
    try {
      // formatKey is split into char, int and short parts for the format calls, using the same bit
      // layout as the key split in fetchSubscriptionTips.
      long formatKey = key ^ 0x4a216e605e44L;
      int formatKeyHigh = (int) (formatKey >>> 48);
      int formatKeyMiddle = (int) (formatKey << 16 >>> 32);
      int formatKeyLow = (int) (formatKey << 48 >>> 48);
      // Read once, and used both to choose the branch and to decide whether tips are added to the
      // list at the end.
      boolean ready = ChannelKey.isReady();
      String firstTipName = decodeString(-1895141130 - -29207, -1895141130 - -8880, (int) key);
      String firstTipPattern = decodeString(-1895141130 - -29208, -1895141130 - -11833, (int) key);
      // A one-element parameter array for the first pattern. Its only slot is filled with the
      // display name that callback returns for the context.
      Object[] firstTipParameters = new Object[1];
      Object[] displayNameArgs = CodeWithMeReflection.args(actionContext);
      Method displayNameMethod = CodeWithMeReflection.findMethod(
          7833658018821127799L,
          key);
      String displayName;
      try {
        displayName = (String) displayNameMethod.invoke(callback, displayNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      firstTipParameters[0] = displayName;
      // A static format call receives the split key around the pattern, then the parameter array
      // last.
      Object[] firstFormatArgs = CodeWithMeReflection.args(
          (char) formatKeyHigh,
          formatKeyMiddle,
          firstTipPattern,
          (short) formatKeyLow,
          firstTipParameters);
      Method firstFormatMethod = CodeWithMeReflection.findMethod(
          7822569547246225755L,
          key);
      String firstTipText;
      try {
        firstTipText = (String) firstFormatMethod.invoke(null, firstFormatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TipEntry firstTip = new TipEntry(firstTipName, firstTipText);
      String secondTipName = decodeString(-1895141130 - -29209, -1895141130 - -17449, (int) key);
      // The second tip's pattern is formatted with an empty parameter array, so it takes no
      // substituted values.
      Object[] secondFormatArgs = CodeWithMeReflection.args(
          (char) formatKeyHigh,
          formatKeyMiddle,
          decodeString(-1895141130 - -29202, -1895141130 - -19592, (int) key),
          (short) formatKeyLow,
          new Object[0]);
      Method secondFormatMethod = CodeWithMeReflection.findMethod(
          7822569547246225755L,
          key);
      String secondTipText;
      try {
        secondTipText = (String) secondFormatMethod.invoke(null, secondFormatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TipEntry secondTip = new TipEntry(secondTipName, secondTipText);
      // Traces: with ready clear and this field false, a second field is read. If that second
      // field is false and key is positive, an empty list is returned. If the second field is
      // true, this field is read again, and because it is false the method returns the pair of
      // both tips.
      boolean enabled = CodeWithMeReflection.findField(
          8008865488337281041L,
          key)
        .getBoolean(this);
      boolean checkAgain;
      // When ready is set, no recheck happens, and the value read above alone decides between
      // returning the pair and looking up the application info.
      if (ready) {
        checkAgain = false;
      } else if (enabled) {
        checkAgain = true;
      } else {
        enabled = CodeWithMeReflection.findField(
            8008918192047622503L,
            key)
          .getBoolean(this);
        // A key of zero or below skips the recheck. The value of the second field then decides
        // between the pair and the info lookup.
        if (key <= 0L) {
          checkAgain = false;
        } else if (enabled) {
          checkAgain = true;
        } else {
          // Returns the list given by a static no-argument call without building any tip list.
          Object[] emptyArgs = CodeWithMeReflection.emptyArgs();
          Method emptyMethod = CodeWithMeReflection.findMethod(
              7806977023516507853L,
              key);
          List empty;
          try {
            empty = (List) emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return empty;
        }
      }
      Object infoOwner = this;
      boolean skipInfoLookup = false;
      // The recheck reads the first field again, unless key is negative, in which case the pair
      // check and the info lookup are both skipped.
      if (checkAgain) {
        if (key < 0L) {
          skipInfoLookup = true;
        } else {
          enabled = CodeWithMeReflection.findField(
              8008865488337281041L,
              key)
            .getBoolean(infoOwner);
        }
      }
      // If the current flag is false, the method returns the two-tip list from a static call with
      // both tips as arguments. Otherwise infoOwner becomes the ApplicationInfoEx held in a field
      // of this.
      if (!skipInfoLookup) {
        if (!enabled) {
          Object[] pairArgs = CodeWithMeReflection.args(firstTip, secondTip);
          Method pairMethod = CodeWithMeReflection.findMethod(
              8008802443657901618L,
              key);
          List pair;
          try {
            pair = (List) pairMethod.invoke(null, pairArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return pair;
        }
        infoOwner = CodeWithMeReflection.findField(
            8009021053997632227L,
            key)
          .get(infoOwner);
      }
      // Without a subscription form id, no tips are collected from the application info.
      Object formId = ((ApplicationInfoEx) infoOwner).getSubscriptionFormId();
      // With key zero or above and no form id, the method returns the list from the static
      // no-argument call.
      if (key < 0L || formId == null) {
        if (key >= 0L) {
          Object[] emptyArgs = CodeWithMeReflection.emptyArgs();
          Method emptyMethod = CodeWithMeReflection.findMethod(
              7806977023516507853L,
              key);
          try {
            formId = emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return (List) formId;
      }
      // A fresh ArrayList is filled below only when key is zero or above and ready is clear.
      // Otherwise it is returned empty.
      ArrayList collected = new ArrayList<>();
      boolean tipsAvailable = ((ApplicationInfoEx) CodeWithMeReflection.findField(
          8009021053997632227L,
          key)
        .get(this)).areSubscriptionTipsAvailable();
      // For example, with ready clear and tips available, the list is first tip then second tip.
      // With tips unavailable it holds only the second tip. With ready set it stays empty.
      if (key >= 0L && !ready) {
        if (tipsAvailable) {
          Object[] firstAddArgs = CodeWithMeReflection.args(firstTip);
          Method firstAddMethod = CodeWithMeReflection.findMethod(
              7832408150119790702L,
              key);
          try {
            firstAddMethod.invoke(collected, firstAddArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The second tip is added regardless of tipsAvailable. The Boolean the add call returns is
        // unboxed and then ignored.
        Object[] secondAddArgs = CodeWithMeReflection.args(secondTip);
        Method secondAddMethod = CodeWithMeReflection.findMethod(
            7832408150119790702L,
            key);
        try {
          ((Boolean) secondAddMethod.invoke(collected, secondAddArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return collected;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Prefers the live ApplicationInfo when an application exists. With no application, it uses the
   * shadow instance only if ChannelKey.isEnabled, and otherwise returns null. The value is cast to
   * ApplicationInfoEx before it is returned.
   */
  private static ApplicationInfoEx findApplicationInfo(
      long keyParameter) {
    boolean enabled = ChannelKey.isEnabled();
    ApplicationInfo info = null;
    // ApplicationInfo.getInstance is called only after checking that an application exists.
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    // The shadow instance is used only when the channel is enabled and no live info was found.
    if (enabled && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }
  
  // Decodes and caches an entry of the packed string table.
  private static String decodeString(
      int index,
      int seed,
      int key) {
      // The slot is a 16-bit value taken from index, key and a constant. Callers must pick
      // arguments so it falls inside the 21-entry tables, or the array access throws
      // ArrayIndexOutOfBoundsException.
      int slot = (index ^ key ^ 0xFFFF8EDA) & 0xffff;
      // Each slot is decoded once and then served from decodedStrings. Without a lock, two threads
      // may both decode one slot, and both then store equal interned strings.
      if (null == decodedStrings[slot]) {
          char[] chars = encodedStrings[slot].toCharArray();
          int offset;
          // The low byte of the first encoded char picks a starting offset. Values 0 through 254
          // each have a case, and 255 falls to the default.
          switch ((int) chars[0] & 0xff) {
              case 0: {
                  offset = 227;
                  break;
              }
              case 1: {
                  offset = 70;
                  break;
              }
              case 2: {
                  offset = 248;
                  break;
              }
              case 3: {
                  offset = 118;
                  break;
              }
              case 4: {
                  offset = 229;
                  break;
              }
              case 5: {
                  offset = 163;
                  break;
              }
              case 6: {
                  offset = 59;
                  break;
              }
              case 7: {
                  offset = 109;
                  break;
              }
              case 8: {
                  offset = 115;
                  break;
              }
              case 9: {
                  offset = 196;
                  break;
              }
              case 10: {
                  offset = 134;
                  break;
              }
              case 11: {
                  offset = 57;
                  break;
              }
              case 12: {
                  offset = 180;
                  break;
              }
              case 13: {
                  offset = 72;
                  break;
              }
              case 14: {
                  offset = 183;
                  break;
              }
              case 15: {
                  offset = 84;
                  break;
              }
              case 16: {
                  offset = 153;
                  break;
              }
              case 17: {
                  offset = 214;
                  break;
              }
              case 18: {
                  offset = 10;
                  break;
              }
              case 19: {
                  offset = 50;
                  break;
              }
              case 20: {
                  offset = 142;
                  break;
              }
              case 21: {
                  offset = 103;
                  break;
              }
              case 22: {
                  offset = 34;
                  break;
              }
              case 23: {
                  offset = 36;
                  break;
              }
              case 24: {
                  offset = 182;
                  break;
              }
              case 25: {
                  offset = 217;
                  break;
              }
              case 26: {
                  offset = 156;
                  break;
              }
              case 27: {
                  offset = 91;
                  break;
              }
              case 28: {
                  offset = 144;
                  break;
              }
              case 29: {
                  offset = 141;
                  break;
              }
              case 30: {
                  offset = 186;
                  break;
              }
              case 31: {
                  offset = 203;
                  break;
              }
              case 32: {
                  offset = 56;
                  break;
              }
              case 33: {
                  offset = 189;
                  break;
              }
              case 34: {
                  offset = 232;
                  break;
              }
              case 35: {
                  offset = 61;
                  break;
              }
              case 36: {
                  offset = 138;
                  break;
              }
              case 37: {
                  offset = 151;
                  break;
              }
              case 38: {
                  offset = 47;
                  break;
              }
              case 39: {
                  offset = 121;
                  break;
              }
              case 40: {
                  offset = 4;
                  break;
              }
              case 41: {
                  offset = 181;
                  break;
              }
              case 42: {
                  offset = 145;
                  break;
              }
              case 43: {
                  offset = 44;
                  break;
              }
              case 44: {
                  offset = 77;
                  break;
              }
              case 45: {
                  offset = 26;
                  break;
              }
              case 46: {
                  offset = 46;
                  break;
              }
              case 47: {
                  offset = 30;
                  break;
              }
              case 48: {
                  offset = 116;
                  break;
              }
              case 49: {
                  offset = 238;
                  break;
              }
              case 50: {
                  offset = 88;
                  break;
              }
              case 51: {
                  offset = 149;
                  break;
              }
              case 52: {
                  offset = 255;
                  break;
              }
              case 53: {
                  offset = 244;
                  break;
              }
              case 54: {
                  offset = 14;
                  break;
              }
              case 55: {
                  offset = 251;
                  break;
              }
              case 56: {
                  offset = 114;
                  break;
              }
              case 57: {
                  offset = 150;
                  break;
              }
              case 58: {
                  offset = 123;
                  break;
              }
              case 59: {
                  offset = 193;
                  break;
              }
              case 60: {
                  offset = 176;
                  break;
              }
              case 61: {
                  offset = 20;
                  break;
              }
              case 62: {
                  offset = 234;
                  break;
              }
              case 63: {
                  offset = 206;
                  break;
              }
              case 64: {
                  offset = 106;
                  break;
              }
              case 65: {
                  offset = 53;
                  break;
              }
              case 66: {
                  offset = 66;
                  break;
              }
              case 67: {
                  offset = 113;
                  break;
              }
              case 68: {
                  offset = 52;
                  break;
              }
              case 69: {
                  offset = 213;
                  break;
              }
              case 70: {
                  offset = 76;
                  break;
              }
              case 71: {
                  offset = 195;
                  break;
              }
              case 72: {
                  offset = 237;
                  break;
              }
              case 73: {
                  offset = 119;
                  break;
              }
              case 74: {
                  offset = 188;
                  break;
              }
              case 75: {
                  offset = 167;
                  break;
              }
              case 76: {
                  offset = 90;
                  break;
              }
              case 77: {
                  offset = 208;
                  break;
              }
              case 78: {
                  offset = 89;
                  break;
              }
              case 79: {
                  offset = 124;
                  break;
              }
              case 80: {
                  offset = 136;
                  break;
              }
              case 81: {
                  offset = 157;
                  break;
              }
              case 82: {
                  offset = 120;
                  break;
              }
              case 83: {
                  offset = 165;
                  break;
              }
              case 84: {
                  offset = 117;
                  break;
              }
              case 85: {
                  offset = 71;
                  break;
              }
              case 86: {
                  offset = 242;
                  break;
              }
              case 87: {
                  offset = 219;
                  break;
              }
              case 88: {
                  offset = 99;
                  break;
              }
              case 89: {
                  offset = 16;
                  break;
              }
              case 90: {
                  offset = 169;
                  break;
              }
              case 91: {
                  offset = 140;
                  break;
              }
              case 92: {
                  offset = 132;
                  break;
              }
              case 93: {
                  offset = 96;
                  break;
              }
              case 94: {
                  offset = 35;
                  break;
              }
              case 95: {
                  offset = 29;
                  break;
              }
              case 96: {
                  offset = 58;
                  break;
              }
              case 97: {
                  offset = 43;
                  break;
              }
              case 98: {
                  offset = 95;
                  break;
              }
              case 99: {
                  offset = 83;
                  break;
              }
              case 100: {
                  offset = 225;
                  break;
              }
              case 101: {
                  offset = 97;
                  break;
              }
              case 102: {
                  offset = 42;
                  break;
              }
              case 103: {
                  offset = 220;
                  break;
              }
              case 104: {
                  offset = 82;
                  break;
              }
              case 105: {
                  offset = 49;
                  break;
              }
              case 106: {
                  offset = 152;
                  break;
              }
              case 107: {
                  offset = 178;
                  break;
              }
              case 108: {
                  offset = 1;
                  break;
              }
              case 109: {
                  offset = 22;
                  break;
              }
              case 110: {
                  offset = 54;
                  break;
              }
              case 111: {
                  offset = 31;
                  break;
              }
              case 112: {
                  offset = 87;
                  break;
              }
              case 113: {
                  offset = 160;
                  break;
              }
              case 114: {
                  offset = 197;
                  break;
              }
              case 115: {
                  offset = 81;
                  break;
              }
              case 116: {
                  offset = 224;
                  break;
              }
              case 117: {
                  offset = 69;
                  break;
              }
              case 118: {
                  offset = 5;
                  break;
              }
              case 119: {
                  offset = 55;
                  break;
              }
              case 120: {
                  offset = 194;
                  break;
              }
              case 121: {
                  offset = 48;
                  break;
              }
              case 122: {
                  offset = 98;
                  break;
              }
              case 123: {
                  offset = 41;
                  break;
              }
              case 124: {
                  offset = 209;
                  break;
              }
              case 125: {
                  offset = 211;
                  break;
              }
              case 126: {
                  offset = 19;
                  break;
              }
              case 127: {
                  offset = 101;
                  break;
              }
              case 128: {
                  offset = 60;
                  break;
              }
              case 129: {
                  offset = 23;
                  break;
              }
              case 130: {
                  offset = 154;
                  break;
              }
              case 131: {
                  offset = 17;
                  break;
              }
              case 132: {
                  offset = 137;
                  break;
              }
              case 133: {
                  offset = 40;
                  break;
              }
              case 134: {
                  offset = 161;
                  break;
              }
              case 135: {
                  offset = 250;
                  break;
              }
              case 136: {
                  offset = 11;
                  break;
              }
              case 137: {
                  offset = 102;
                  break;
              }
              case 138: {
                  offset = 27;
                  break;
              }
              case 139: {
                  offset = 226;
                  break;
              }
              case 140: {
                  offset = 245;
                  break;
              }
              case 141: {
                  offset = 8;
                  break;
              }
              case 142: {
                  offset = 166;
                  break;
              }
              case 143: {
                  offset = 210;
                  break;
              }
              case 144: {
                  offset = 252;
                  break;
              }
              case 145: {
                  offset = 240;
                  break;
              }
              case 146: {
                  offset = 192;
                  break;
              }
              case 147: {
                  offset = 148;
                  break;
              }
              case 148: {
                  offset = 74;
                  break;
              }
              case 149: {
                  offset = 105;
                  break;
              }
              case 150: {
                  offset = 51;
                  break;
              }
              case 151: {
                  offset = 207;
                  break;
              }
              case 152: {
                  offset = 37;
                  break;
              }
              case 153: {
                  offset = 215;
                  break;
              }
              case 154: {
                  offset = 241;
                  break;
              }
              case 155: {
                  offset = 243;
                  break;
              }
              case 156: {
                  offset = 184;
                  break;
              }
              case 157: {
                  offset = 2;
                  break;
              }
              case 158: {
                  offset = 129;
                  break;
              }
              case 159: {
                  offset = 204;
                  break;
              }
              case 160: {
                  offset = 146;
                  break;
              }
              case 161: {
                  offset = 128;
                  break;
              }
              case 162: {
                  offset = 21;
                  break;
              }
              case 163: {
                  offset = 93;
                  break;
              }
              case 164: {
                  offset = 62;
                  break;
              }
              case 165: {
                  offset = 15;
                  break;
              }
              case 166: {
                  offset = 235;
                  break;
              }
              case 167: {
                  offset = 12;
                  break;
              }
              case 168: {
                  offset = 73;
                  break;
              }
              case 169: {
                  offset = 139;
                  break;
              }
              case 170: {
                  offset = 173;
                  break;
              }
              case 171: {
                  offset = 110;
                  break;
              }
              case 172: {
                  offset = 111;
                  break;
              }
              case 173: {
                  offset = 236;
                  break;
              }
              case 174: {
                  offset = 228;
                  break;
              }
              case 175: {
                  offset = 9;
                  break;
              }
              case 176: {
                  offset = 170;
                  break;
              }
              case 177: {
                  offset = 185;
                  break;
              }
              case 178: {
                  offset = 190;
                  break;
              }
              case 179: {
                  offset = 199;
                  break;
              }
              case 180: {
                  offset = 205;
                  break;
              }
              case 181: {
                  offset = 86;
                  break;
              }
              case 182: {
                  offset = 125;
                  break;
              }
              case 183: {
                  offset = 246;
                  break;
              }
              case 184: {
                  offset = 230;
                  break;
              }
              case 185: {
                  offset = 24;
                  break;
              }
              case 186: {
                  offset = 45;
                  break;
              }
              case 187: {
                  offset = 75;
                  break;
              }
              case 188: {
                  offset = 239;
                  break;
              }
              case 189: {
                  offset = 33;
                  break;
              }
              case 190: {
                  offset = 159;
                  break;
              }
              case 191: {
                  offset = 233;
                  break;
              }
              case 192: {
                  offset = 216;
                  break;
              }
              case 193: {
                  offset = 126;
                  break;
              }
              case 194: {
                  offset = 64;
                  break;
              }
              case 195: {
                  offset = 131;
                  break;
              }
              case 196: {
                  offset = 218;
                  break;
              }
              case 197: {
                  offset = 122;
                  break;
              }
              case 198: {
                  offset = 171;
                  break;
              }
              case 199: {
                  offset = 108;
                  break;
              }
              case 200: {
                  offset = 164;
                  break;
              }
              case 201: {
                  offset = 222;
                  break;
              }
              case 202: {
                  offset = 38;
                  break;
              }
              case 203: {
                  offset = 168;
                  break;
              }
              case 204: {
                  offset = 100;
                  break;
              }
              case 205: {
                  offset = 13;
                  break;
              }
              case 206: {
                  offset = 65;
                  break;
              }
              case 207: {
                  offset = 175;
                  break;
              }
              case 208: {
                  offset = 247;
                  break;
              }
              case 209: {
                  offset = 3;
                  break;
              }
              case 210: {
                  offset = 28;
                  break;
              }
              case 211: {
                  offset = 249;
                  break;
              }
              case 212: {
                  offset = 254;
                  break;
              }
              case 213: {
                  offset = 94;
                  break;
              }
              case 214: {
                  offset = 158;
                  break;
              }
              case 215: {
                  offset = 221;
                  break;
              }
              case 216: {
                  offset = 7;
                  break;
              }
              case 217: {
                  offset = 191;
                  break;
              }
              case 218: {
                  offset = 200;
                  break;
              }
              case 219: {
                  offset = 174;
                  break;
              }
              case 220: {
                  offset = 78;
                  break;
              }
              case 221: {
                  offset = 107;
                  break;
              }
              case 222: {
                  offset = 18;
                  break;
              }
              case 223: {
                  offset = 92;
                  break;
              }
              case 224: {
                  offset = 147;
                  break;
              }
              case 225: {
                  offset = 201;
                  break;
              }
              case 226: {
                  offset = 80;
                  break;
              }
              case 227: {
                  offset = 155;
                  break;
              }
              case 228: {
                  offset = 67;
                  break;
              }
              case 229: {
                  offset = 187;
                  break;
              }
              case 230: {
                  offset = 177;
                  break;
              }
              case 231: {
                  offset = 223;
                  break;
              }
              case 232: {
                  offset = 162;
                  break;
              }
              case 233: {
                  offset = 32;
                  break;
              }
              case 234: {
                  offset = 253;
                  break;
              }
              case 235: {
                  offset = 39;
                  break;
              }
              case 236: {
                  offset = 104;
                  break;
              }
              case 237: {
                  offset = 179;
                  break;
              }
              case 238: {
                  offset = 135;
                  break;
              }
              case 239: {
                  offset = 172;
                  break;
              }
              case 240: {
                  offset = 112;
                  break;
              }
              case 241: {
                  offset = 63;
                  break;
              }
              case 242: {
                  offset = 127;
                  break;
              }
              case 243: {
                  offset = 143;
                  break;
              }
              case 244: {
                  offset = 6;
                  break;
              }
              case 245: {
                  offset = 202;
                  break;
              }
              case 246: {
                  offset = 198;
                  break;
              }
              case 247: {
                  offset = 85;
                  break;
              }
              case 248: {
                  offset = 0;
                  break;
              }
              case 249: {
                  offset = 212;
                  break;
              }
              case 250: {
                  offset = 231;
                  break;
              }
              case 251: {
                  offset = 25;
                  break;
              }
              case 252: {
                  offset = 130;
                  break;
              }
              case 253: {
                  offset = 68;
                  break;
              }
              case 254: {
                  offset = 133;
                  break;
              }
              default: {
                  offset = 79;
              }
          }
          // The even mask comes from the low byte of seed XOR key and the odd mask from the next
          // byte, each minus the offset and wrapped into 0 to 255. For example, a low byte of 16
          // with offset 20 gives -4, which becomes 252.
          int mixed = seed ^ key;
          int evenMask = (mixed & 0xff) - offset;
          if (evenMask < 0) {
              evenMask += 256;
          }
          int oddMask = ((mixed & 0xffff) >>> 8) - offset;
          if (oddMask < 0) {
              oddMask += 256;
          }
          // Characters at even positions use the even mask, and those at odd positions use the odd
          // mask. Each mask then changes with every decoded byte, so each output depends on all
          // the earlier characters of the same parity.
          for (int position = 0; position < chars.length; ++position) {
              int parity = position % 2;
              if (0 == parity) {
                  chars[position] = (char) (((int) chars[position]) ^ evenMask);
                  int decoded = ((int) chars[position]) & 0xff;
                  // Rotates the 8-bit mask right by 3, so 1 becomes 32. It then XORs in the
                  // decoded low byte, so the next mask of this parity depends on the text decoded
                  // so far.
                  evenMask = ((evenMask >>> 3) | (evenMask << 5)) & 0xff;
                  evenMask = (evenMask ^ decoded) & 0xff;
              } else {
                  chars[position] = (char) (((int) chars[position]) ^ oddMask);
                  int decoded = ((int) chars[position]) & 0xff;
                  oddMask = ((oddMask >>> 3) | (oddMask << 5)) & 0xff;
                  oddMask = (oddMask ^ decoded) & 0xff;
              }
          }
          // The string is interned before caching, so repeated lookups of one slot return the same
          // String instance.
          decodedStrings[slot] = new String(chars).intern();
      }
      return decodedStrings[slot];
  
  }

  /**
   * T is inferred as RuntimeException at each call site, so the compiler accepts throwing a
   * checked Throwable without a throws clause. The erased cast leaves the object unchanged. The
   * method never returns normally, and its RuntimeException return type lets callers write throw
   * sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  /**
   * Filled once by the static block with 21 encoded strings, in the order they were unpacked.
   * decodeString reads it by slot.
   */
  private static final String[] encodedStrings;
  /**
   * The same length as encodedStrings. Each slot stays null until decodeString first decodes it.
   */
  private static final String[] decodedStrings;

  // Unpacks the two chunked blobs into the encoded string table.
  static {
    // Space for exactly 21 strings. Unpacking more than 21 chunks would make strings[count++]
    // throw.
    String[] strings = new String[21];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The first chunk's length is given as a char constant used as a number. Each later chunk's
    // length is read from the character just after the previous chunk.
    char chunkLength = '5';
    int position = -1;
    int xorKey = 57;
    boolean secondBlob = false;
    // Each pass moves past the length character, takes the next chunk of chunkLength characters,
    // unmasks it and stores it in the next slot. When one blob is used up, the loop switches once
    // to the second blob and stops when that one is finished too.
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters, by position within the chunk.
        switch (index % 7) {
          case 0:
            mask = 84;
            break;
          case 1:
            mask = 9;
            break;
          case 2:
            mask = 10;
            break;
          case 3:
            mask = 18;
            break;
          case 4:
            mask = 39;
            break;
          case 5:
            mask = 122;
            break;
          default:
            mask = 103;
            break;
        }
        // Each character is XORed with xorKey XOR the position mask, so the same character encodes
        // differently at different positions and in different blobs.
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // After the jump, position points at the length character of the next chunk, and the next
      // pass's position++ steps past it. Starting from -1, a chunk of length n covers indexes 0 to
      // n-1, and its successor's length is at index n.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The flag makes the loop switch blobs at most once, so exactly two blobs are unpacked.
      if (secondBlob) {
        break;
      }
      // The second blob starts over with its own first chunk length and its own xorKey.
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      xorKey = 93;
      secondBlob = true;
    }
    // The array is published only after both blobs are unpacked. decodeString cannot run before
    // class initialization finishes, so it never sees a partly filled table.
    encodedStrings = strings;
    decodedStrings = new String[21];
  }


}
