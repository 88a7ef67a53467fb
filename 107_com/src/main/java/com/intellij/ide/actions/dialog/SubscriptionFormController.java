/*
 * Drives a subscription options form. The constructor queries the action handler about the event
 * source, builds a dispatcher and a list of option items, stores false for each item's id and then
 * writes form properties. Nearly every member access and call goes through ReflectionHelper, which
 * resolves a Method or Field from a long key paired with a second long. Each reflective call
 * unwraps InvocationTargetException, so the target's own exception surfaces, and sneakyThrow
 * passes checked ones on. setFlag and isFlagSet work on a per-id store held in a field resolved by
 * key; loadSubscriptionForm later gathers the ids whose value is true, submits them or a
 * predefined request through a dispatcher under a lock, and writes the outcome or error back into
 * form properties when the returned future completes. Literal strings come from decryptString,
 * backed by a table the static initializer fills once.
 */
package com.intellij.ide.actions.dialog;

import com.intellij.account.api.ActionResult;
import com.intellij.ide.subscription.ActionEventSource;
import com.intellij.ide.subscription.Marker;
import com.intellij.ide.subscription.cache.ReflectionHelper;
import com.intellij.ide.consent.ActionRegistry;
import com.intellij.ide.dialogs.ActionHandler;
import com.intellij.ide.dialogs.LicenseContext;
import com.intellij.ide.dialogs.ReflectiveDispatcher;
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
 * Implements SubscriptionForm through four overridden public methods: loadSubscriptionForm,
 * setFlag, isFlagSet and isSuppressed. The private methods hold the construction and refresh
 * logic. Declared final, so none of this behaviour can be changed by subclassing.
 */
public final class SubscriptionFormController extends BaseSubscriptionForm implements SubscriptionForm {
  /**
   * Assigned as the very last step of the static initializer. loadSubscriptionForm logs through a
   * static Logger field, which it resolves reflectively, before it throws on an invalid state.
   */
  private static final Logger LOG;

  /**
   * True when the caller-supplied event source equals the one the action handler reports. Fixed at
   * construction for the object's life.
   */
  private final boolean isSameUser;
  /**
   * Answer of an availability query made on the action handler with the event source during
   * construction. Never recomputed afterwards.
   */
  private final boolean isAvailable;
  /**
   * Kept exactly as passed to the constructor and not used directly by any of the shown methods.
   */
  private final @NotNull Executor executor;
  /**
   * The only non-final instance field apart from the collections, so it can be reassigned after
   * construction; its type is the dispatcher the constructor builds.
   */
  private @NotNull ReflectiveDispatcher subscriptionSettings;
  private final @NotNull ApplicationInfoEx appInfo;

  /**
   * LinkedHashMap keeps insertion order, so iterating it follows the order in which ids were first
   * put.
   */
  private final Map<String, Boolean> pendingFlags = new LinkedHashMap<>();
  /**
   * Holds the list returned by the reflective item loader in the constructor, assigned as
   * returned.
   */
  private final List<OptionItem> loadedItems;
  /**
   * Result of a static check made once in the constructor.
   */
  private final boolean tipsAvailable;
  /**
   * Order matters here. The handler's own event source and the availability answer are read first.
   * The dispatcher and items are set up next, then a false entry is stored for each item and the
   * static tips check runs. The refresh call comes last, after every field above is assigned. Any
   * exception from a reflective target leaves the constructor unchanged.
   */
  public SubscriptionFormController(@NotNull Marker marker,
                                    long flags,
                                    @NotNull ActionEventSource eventSource,
                                    @NotNull ActionHandler actionHandler,
                                    @NotNull ActionRegistry actionRegistry,
                                    @NotNull Executor executor,
                                    @NotNull ApplicationInfoEx applicationInfo,
                                    @NotNull LicenseContext licenseContext) {
    // XORs flags with a constant and splits the 64-bit result into three parts: bits 63-48 as a
    // short, bits 47-16 as an int and bits 15-0 as a short. For example, a result of
    // 0x0001_00000002_0003 gives 1, 2 and 3. A top part at or above 0x8000 becomes a negative
    // short.
    super((short) ((flags ^ 0x226a144563faL) >>> 48),
          (int) ((flags ^ 0x226a144563faL) << 16 >>> 32),
          marker, eventSource, actionHandler, actionRegistry, licenseContext,
          (short) ((flags ^ 0x226a144563faL) << 48 >>> 48));
    try {
      // ReflectionHelper.args packs the arguments for the next invoke. Here the only argument is
      // flags XORed with another constant.
      Object[] sourceArgs = ReflectionHelper.args(flags ^ 0x3f1d266bff4cL);
      // The Method is resolved from a fixed key together with this call's flags, then invoked on
      // actionHandler.
      Method sourceGetter = ReflectionHelper.method(-8248900346145110949L, flags);
      ActionEventSource handlerSource;
      try {
        handlerSource = (ActionEventSource) sourceGetter.invoke(actionHandler, sourceArgs);
      }
      catch (InvocationTargetException e) {
        // Rethrowing the target exception means callers see the real cause instead of the
        // reflective wrapper. Every invoke in this class follows the same pattern.
        throw e.getTargetException();
      }
      // equals is called on the non-null caller-supplied eventSource, so a null handler source
      // gives false rather than an exception.
      this.isSameUser = eventSource.equals(handlerSource);

      Object[] availabilityArgs = ReflectionHelper.args(flags ^ 0x767d67905db3L, eventSource);
      Method availabilityCheck = ReflectionHelper.method(-8304357929688485740L, flags);
      boolean available;
      try {
        // The cast unboxes a Boolean. A null return from the target would throw
        // NullPointerException here and abort construction.
        available = (Boolean) availabilityCheck.invoke(actionHandler, availabilityArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.isAvailable = available;
      this.executor = executor;
      // The dispatcher gets the registry, the handler, the event source and a key of its own
      // derived from flags. loadSubscriptionForm later submits requests through a dispatcher read
      // from a field.
      ReflectiveDispatcher dispatcher = new ReflectiveDispatcher(actionRegistry, actionHandler, flags ^ 0x6dde7bd6972aL, eventSource);
      // Stored with a reflective Field.set instead of a plain assignment. The target field is
      // resolved from the key.
      ReflectionHelper.field(-8303669760137395270L, flags).set(this, dispatcher);
      this.appInfo = applicationInfo;

      Object[] itemArgs = ReflectionHelper.args(eventSource, flags ^ 0x78f74ec1e5d1L, actionHandler);
      Method itemLoader = ReflectionHelper.method(-8304487881833702556L, flags);
      List loadedItems;
      try {
        // Invoked on this with the event source, a derived key and the handler. The raw List
        // result is then assigned without any check.
        loadedItems = (List) itemLoader.invoke(this, itemArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.loadedItems = loadedItems;
      // Every loaded item starts out unselected.
      ((List) ReflectionHelper.field(-8303623238535711762L, flags).get(this)).forEach((Consumer<OptionItem>) item -> {
        try {
          // The lambda receives only the item, so it resolves its members with a fixed key of its
          // own instead of the constructor's flags.
          long lambdaKey = 112701681777142L;
          Object flagSlots = ReflectionHelper.field(4244964930238648077L, lambdaKey).get(this);
          Object[] idArgs = ReflectionHelper.noArgs();
          Method idGetter = ReflectionHelper.method(4245193728105766276L, lambdaKey);
          Object id;
          try {
            id = idGetter.invoke(item, idArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Boolean.valueOf(false) yields the shared FALSE instance. That value is stored under
          // the id read from the item.
          Object[] slotArgs = ReflectionHelper.args(id, Boolean.valueOf(false));
          Method slotSetter = ReflectionHelper.method(4075530359216484497L, lambdaKey);
          try {
            slotSetter.invoke(flagSlots, slotArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          // Consumer.accept declares no checked exceptions, so sneakyThrow lets them escape.
          // forEach stops at the first failing item, and the items before it have already been
          // written.
          throw sneakyThrow(thrown);
        }
      });

      // tipsKey is split the same way as the super arguments (short, int, short), but its parts
      // are interleaved with the event source and handler in the argument list.
      long tipsKey = flags ^ 0x10dceba26d30L;
      Object[] tipsArgs = ReflectionHelper.args((short) (tipsKey >>> 48), (int) (tipsKey << 16 >>> 32), eventSource,
                                                (short) (tipsKey << 48 >>> 48), actionHandler);
      Method tipsCheck = ReflectionHelper.method(-8242556349204819295L, flags);
      boolean tips;
      try {
        // invoke(null, …) means the check is a static method. Its Boolean result is unboxed, so
        // null would throw.
        tips = (Boolean) tipsCheck.invoke(null, tipsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.tipsAvailable = tips;

      Object[] refreshArgs = ReflectionHelper.args(flags ^ 0x68faad08dfadL);
      Method refresh = ReflectionHelper.method(-8304237080434663034L, flags);
      try {
        // Runs after every field above is assigned, so any field it reads already holds its value.
        // It receives a key derived from flags.
        refresh.invoke(this, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Checked exceptions escape the constructor undeclared. Construction then fails, so no
      // partly built object reaches the caller.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes three form properties. Each write calls the setter method with the same key on this,
   * passing a static property object, the shared propertyKey and a value. It reads only fields of
   * this and static fields.
   */
  private void refreshFormState(long enabledFlags) {
    try {
      // All three setter calls get this one derived key, so a different enabledFlags changes it
      // for every property at once.
      long propertyKey = enabledFlags ^ 0x5accc37d1838L;

      // get(null) reads a static field. Here that field is the property object being set.
      Object firstProperty = ReflectionHelper.field(6011482749089122275L, enabledFlags).get(null);
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(6012008987047668803L, enabledFlags).get(this));
      Method converter = ReflectionHelper.method(5937306856731395645L, enabledFlags);
      Object firstValue;
      try {
        // The first value is a static conversion applied to a field of this.
        firstValue = converter.invoke(null, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(firstProperty, propertyKey, firstValue);
      Method firstSetter = ReflectionHelper.method(5942802179500625271L, enabledFlags);
      try {
        firstSetter.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object secondProperty = ReflectionHelper.field(5956591249769641489L, enabledFlags).get(null);
      // The property gets 30 when the boolean field is true and null otherwise, not some default.
      // For example, true gives 30 and false gives null.
      Integer secondValue = ReflectionHelper.field(6012051744970411308L, enabledFlags).getBoolean(this) ? Integer.valueOf(30) : null;
      Object[] secondArgs = ReflectionHelper.args(secondProperty, propertyKey, secondValue);
      Method secondSetter = ReflectionHelper.method(5942802179500625271L, enabledFlags);
      try {
        secondSetter.invoke(this, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object thirdProperty = ReflectionHelper.field(6011568350429475463L, enabledFlags).get(null);
      // || short-circuits, so the second field is read only when the first is false. The first
      // field is the same one that chose 30 above, so whenever the second property is 30 this one
      // is true.
      boolean thirdValue = ReflectionHelper.field(6012051744970411308L, enabledFlags).getBoolean(this)
                           || ReflectionHelper.field(6012117725235535338L, enabledFlags).getBoolean(this);
      Object[] thirdArgs = ReflectionHelper.args(thirdProperty, propertyKey, Boolean.valueOf(thirdValue));
      Method thirdSetter = ReflectionHelper.method(5942802179500625271L, enabledFlags);
      try {
        thirdSetter.invoke(this, thirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks the current state and gathers the selected ids. It then replaces one property with a
   * fresh value and submits either a predefined request or one carrying those ids, depending on
   * the state's mode. It returns the stage produced by attaching a completion handler, which
   * writes the result or the error into form properties. The method itself never waits for
   * completion.
   */
  @Override
  public CompletionStage<Void> loadSubscriptionForm() {
    try {
      // Every key below is derived from this fixed value by XOR, so none of them depends on caller
      // input.
      long key = 63059837974999L;
      long stateKey = key ^ 0x59ab14d64209L;
      long checkKey = key ^ 0x1ce6ed8db142L;
      long propertyKey = key ^ 0x760b8929b1a0L;
      long modeKey = key ^ 0x355c27de0f38L;
      long predefinedKey = key ^ 0x486e397d15fdL;
      long detailedKey = key ^ 0x25849f1919bdL;

      // The state comes from an instance method given stateKey and the value of a static field.
      Object[] stateArgs = ReflectionHelper.args(stateKey, ReflectionHelper.field(-354628220721608326L, key).get(null));
      Method stateGetter = ReflectionHelper.method(-341001700568281380L, key);
      Object state;
      try {
        state = stateGetter.invoke(this, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // checkKey is split into short, int and short like the other split keys. The check is
      // invoked on the state object itself.
      Object[] checkArgs = ReflectionHelper.args((short) (checkKey >>> 48), (int) (checkKey << 16 >>> 32), (short) (checkKey << 48 >>> 48));
      Method stateCheck = ReflectionHelper.method(-332726965978276535L, key);
      boolean invalidState;
      try {
        invalidState = (Boolean) stateCheck.invoke(state, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // On an invalid state, the same message is logged as an error and used for the exception.
      // Nothing is submitted and no future is returned.
      if (invalidState) {
        String message = decryptString(1128119490 - 3820, -1128119490 - -4682, (int) key);
        ((Logger) ReflectionHelper.field(-363017220391280939L, key).get(null)).error(message);
        throw new IllegalStateException(message);
      }

      // Collects the ids of all selected flags.
      Object flagSlots = ReflectionHelper.field(-375915574400299220L, key).get(this);
      Object[] entriesArgs = ReflectionHelper.noArgs();
      Method entriesGetter = ReflectionHelper.method(-561317678785863991L, key);
      Object entries;
      try {
        entries = entriesGetter.invoke(flagSlots, entriesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.noArgs();
      Method streamGetter = ReflectionHelper.method(-329579397678647775L, key);
      Object stream;
      try {
        stream = streamGetter.invoke(entries, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The predicate's Boolean is unboxed on return. An entry whose value is null throws
      // NullPointerException, a non-Boolean value throws ClassCastException, and either one fails
      // the whole call.
      Object[] filterArgs = ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
        try {
          long lambdaKey = 121630760300687L;
          Object[] selectedArgs = ReflectionHelper.noArgs();
          Method selectedGetter = ReflectionHelper.method(-1049905771350582589L, lambdaKey);
          Object selected;
          try {
            selected = selectedGetter.invoke(entry, selectedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Boolean) selected;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method filter = ReflectionHelper.method(-316407127824614479L, key);
      Object filtered;
      try {
        filtered = filter.invoke(stream, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each kept entry yields a value cast to String. A non-String value would throw
      // ClassCastException.
      Object[] mapArgs = ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
        try {
          long lambdaKey = 8226025173638L;
          Object[] idArgs = ReflectionHelper.noArgs();
          Method idGetter = ReflectionHelper.method(-909047594863589128L, lambdaKey);
          Object id;
          try {
            id = idGetter.invoke(entry, idArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (String) id;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapper = ReflectionHelper.method(-548513366217792419L, key);
      Object mapped;
      try {
        mapped = mapper.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = ReflectionHelper.noArgs();
      Method collector = ReflectionHelper.method(-316905226172830587L, key);
      List categories;
      try {
        // The collected List is the payload of the non-predefined request. It is submitted even
        // when it is empty, which happens when no id is true.
        categories = (List) collector.invoke(mapped, collectArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Before anything is submitted, this property gets a value from a static no-argument
      // factory. Its earlier value is replaced even if the request later fails.
      Object propertyField = ReflectionHelper.field(-332196705994599491L, key).get(null);
      Object[] valueArgs = ReflectionHelper.noArgs();
      Method valueFactory = ReflectionHelper.method(-330301376465432965L, key);
      Object propertyValue;
      try {
        propertyValue = valueFactory.invoke(null, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] propertyArgs = ReflectionHelper.args(propertyField, propertyKey, propertyValue);
      Method propertySetter = ReflectionHelper.method(-296885870100093713L, key);
      try {
        propertySetter.invoke(this, propertyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The mode is read from the same state object that passed the check, using the split
      // modeKey.
      Object[] modeArgs = ReflectionHelper.args((short) (modeKey >>> 48), (int) (modeKey << 16 >>> 32), (short) (modeKey << 48 >>> 48));
      Method modeGetter = ReflectionHelper.method(-332694623823819650L, key);
      Object mode;
      try {
        mode = modeGetter.invoke(state, modeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This is a reference comparison with a static field's value, so isPredefined is true only
      // for that exact instance. The handler below captures it to choose the status.
      boolean isPredefined = mode == ReflectionHelper.field(-337582762682849824L, key).get(null);

      CompletableFuture future;
      // Submission and attaching the handler both happen while holding the monitor of an object
      // read from a field of this, so concurrent calls cannot interleave these two steps. If that
      // field held null, synchronized would throw NullPointerException.
      synchronized (ReflectionHelper.field(-332485642079805361L, key).get(this)) {
        CompletableFuture submitted;
        // Predefined mode sends only its key. The ids gathered above are ignored in this branch.
        if (isPredefined) {
          Object dispatcher = ReflectionHelper.field(-363045111937370737L, key).get(this);
          Object[] submitArgs = ReflectionHelper.args(predefinedKey);
          Method submit = ReflectionHelper.method(-351523727987799178L, key);
          try {
            submitted = (CompletableFuture) submit.invoke(dispatcher, submitArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object dispatcher = ReflectionHelper.field(-363045111937370737L, key).get(this);
          // Other modes send the gathered ids with detailedKey, through a different dispatcher
          // method than the predefined branch.
          Object[] submitArgs = ReflectionHelper.args(categories, detailedKey);
          Method submit = ReflectionHelper.method(-355552347222401510L, key);
          try {
            submitted = (CompletableFuture) submit.invoke(dispatcher, submitArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The handler receives a result and an error. It tests the error first, so a non-null
        // error takes the failure branch whatever the result is.
        Object[] handleArgs = ReflectionHelper.args((BiFunction<ActionResult, Throwable, Void>) (result, error) -> {
          try {
            long lambdaKey = 85092441443514L;
            long statusKey = lambdaKey ^ 0x52c1cbbef2a0L;
            long valueKey = lambdaKey ^ 0x235eaaa84cdL;
            long resetKey = lambdaKey ^ 0x22a5c7d51436L;
            long errorKey = lambdaKey ^ 0x319dbb0cf2a4L;
            // Failure branch: the result property is set to the conversion of null, then the error
            // property gets a description built from the exception and errorKey. The status is not
            // touched here.
            if (error != null) {
              Object property = ReflectionHelper.field(-3598735756452944176L, lambdaKey).get(null);
              Object[] convertArgs = ReflectionHelper.args(null);
              Method converter = ReflectionHelper.method(-3599366039720881837L, lambdaKey);
              Object converted;
              try {
                converted = converter.invoke(null, convertArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] clearArgs = ReflectionHelper.args(property, valueKey, converted);
              Method clearSetter = ReflectionHelper.method(-3563389772626210430L, lambdaKey);
              try {
                clearSetter.invoke(this, clearArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object errorProperty = ReflectionHelper.field(-3601052069556370928L, lambdaKey).get(null);
              Object[] describeArgs = ReflectionHelper.args(error, errorKey);
              Method describer = ReflectionHelper.method(-3601274492398731185L, lambdaKey);
              Object description;
              try {
                description = describer.invoke(null, describeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] errorArgs = ReflectionHelper.args(errorProperty, valueKey, description);
              Method errorSetter = ReflectionHelper.method(-3563389772626210430L, lambdaKey);
              try {
                errorSetter.invoke(this, errorArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Both branches return null, matching the Void result type of the BiFunction.
              return null;
            }
            Object status;
            // isPredefined, captured from the enclosing call, picks which of two static status
            // values is written.
            if (isPredefined) {
              status = ReflectionHelper.field(-3570342095558871553L, lambdaKey).get(null);
            }
            else {
              status = ReflectionHelper.field(-3568193912976773808L, lambdaKey).get(null);
            }
            Object[] statusArgs = ReflectionHelper.args(statusKey, status);
            Method statusSetter = ReflectionHelper.method(-3601192212441949621L, lambdaKey);
            try {
              statusSetter.invoke(this, statusArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Success branch, after the status: the converted result goes into the same property
            // the failure branch fills with the conversion of null.
            Object property = ReflectionHelper.field(-3598735756452944176L, lambdaKey).get(null);
            Object[] convertArgs = ReflectionHelper.args(result);
            Method converter = ReflectionHelper.method(-3599366039720881837L, lambdaKey);
            Object converted;
            try {
              converted = converter.invoke(null, convertArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = ReflectionHelper.args(property, valueKey, converted);
            Method resultSetter = ReflectionHelper.method(-3563389772626210430L, lambdaKey);
            try {
              resultSetter.invoke(this, resultArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Passes the error property that the failure branch fills, with a null value, to a
            // separate method under resetKey. This step runs only on success, after the result is
            // stored.
            Object[] resetArgs = ReflectionHelper.args(ReflectionHelper.field(-3601052069556370928L, lambdaKey).get(null), resetKey, null);
            Method resetter = ReflectionHelper.method(-3568451320618281172L, lambdaKey);
            try {
              resetter.invoke(this, resetArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return null;
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ReflectionHelper.field(-362924688061400053L, key).get(this));
        Method handle = ReflectionHelper.method(-330352234988405528L, key);
        try {
          // The caller gets the stage produced from submitted by this call, not submitted itself.
          future = (CompletableFuture) handle.invoke(submitted, handleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return future;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stores active under flagId in a per-id store read from a field of this. The parameter order
   * (id, flags, active) differs from isFlagSet's (flags, id), so callers must not swap them.
   */
  @Override
  public void setFlag(String flagId, long flags, boolean active) {
    try {
      Object flagSlots = ReflectionHelper.field(9182577519485831819L, flags).get(this);
      // Boolean.valueOf returns the shared TRUE or FALSE instance rather than a new object.
      Object[] slotArgs = ReflectionHelper.args(flagId, Boolean.valueOf(active));
      Method slotSetter = ReflectionHelper.method(9009738862356231447L, flags);
      try {
        slotSetter.invoke(flagSlots, slotArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks flagId up and compares the value with Boolean.TRUE.equals. An absent id, a null value
   * and false all give false; only a stored true gives true.
   */
  @Override
  public boolean isFlagSet(long flags, String flagId) {
    try {
      Boolean activeFlag = Boolean.TRUE;
      Object flagSlots = ReflectionHelper.field(-7554783411385916724L, flags).get(this);
      Object[] slotArgs = ReflectionHelper.args(flagId);
      Method slotGetter = ReflectionHelper.method(-7642780348262392676L, flags);
      Object selected;
      try {
        selected = slotGetter.invoke(flagSlots, slotArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return activeFlag.equals(selected);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a boolean field of this, resolved from the key. Field.getBoolean throws
   * IllegalArgumentException if the resolved field cannot be read as a boolean.
   */
  @Override
  public boolean isSuppressed(long flags) {
    try {
      return ReflectionHelper.field(5072266346824186508L, flags).getBoolean(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds up to two option items and decides which to return from two boolean fields of this and
   * the application info. Both texts are formatted before any branch, so the format calls always
   * run, even when an empty list results.
   */
  @NotNull
  private List loadSubscriptionTips(@NotNull ActionEventSource eventSource,
                                    long flags,
                                    @NotNull ActionHandler actionHandler) {
    try {
      // messageKey is split into short, int and short for both format calls.
      long messageKey = flags ^ 0x798dc462081cL;
      String constantA = decryptString(-358607520 - -10451, 358607520 - 6265, (int) flags);
      String constantB = decryptString(-358607520 - -10448, 358607520 - 17919, (int) flags);
      Object[] messageParams = new Object[1];
      Object[] nameArgs = ReflectionHelper.args(eventSource);
      // The first text's only parameter is the name the handler reports for the event source.
      Method nameGetter = ReflectionHelper.method(7515201673098423430L, flags);
      String name;
      try {
        name = (String) nameGetter.invoke(actionHandler, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      messageParams[0] = name;
      // Argument order is short, text key, int, short, then the parameter array. The second call
      // uses the same order.
      Object[] firstMessageArgs = ReflectionHelper.args((short) (messageKey >>> 48), constantB, (int) (messageKey << 16 >>> 32),
                                                        (short) (messageKey << 48 >>> 48), messageParams);
      Method firstFormatter = ReflectionHelper.method(7761477810549830685L, flags);
      String firstText;
      try {
        firstText = (String) firstFormatter.invoke(null, firstMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionItem item1 = new OptionItem(constantA, firstText);
      String constantC = decryptString(-358607520 - -10449, 358607520 - 57, (int) flags);
      // The second text is formatted with an empty parameter array, so it takes no placeholders
      // from this code.
      Object[] secondMessageArgs = ReflectionHelper.args((short) (messageKey >>> 48),
                                                         decryptString(-358607520 - -10454, 358607520 - 8395, (int) flags),
                                                         (int) (messageKey << 16 >>> 32), (short) (messageKey << 48 >>> 48),
                                                         new Object[0]);
      Method secondFormatter = ReflectionHelper.method(7761477810549830685L, flags);
      String secondText;
      try {
        secondText = (String) secondFormatter.invoke(null, secondMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionItem item2 = new OptionItem(constantC, secondText);

      // Call the first boolean field A and the second B. If A and B are both false, the result is
      // an empty list. If A is false and B is true, both items come back in order. If A is true,
      // the method continues below. For example, A=false and B=true returns [item1, item2].
      if (!ReflectionHelper.field(7571405537178531664L, flags).getBoolean(this)
          && !ReflectionHelper.field(7571471515354883990L, flags).getBoolean(this)) {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyFactory = ReflectionHelper.method(7750843737502053660L, flags);
        try {
          return (List) emptyFactory.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reached only when A or B is true, so A being false here means B is true.
      if (!ReflectionHelper.field(7571405537178531664L, flags).getBoolean(this)) {
        Object[] pairArgs = ReflectionHelper.args(item1, item2);
        Method pairFactory = ReflectionHelper.method(7578685784230444425L, flags);
        try {
          return (List) pairFactory.invoke(null, pairArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null subscription form id from the application info yields an empty list, even though A
      // is true.
      Object subscriptionFormId = ((ApplicationInfoEx) ReflectionHelper.field(7571616873051019244L, flags).get(this)).getSubscriptionFormId();
      if (subscriptionFormId == null) {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyFactory = ReflectionHelper.method(7750843737502053660L, flags);
        try {
          return (List) emptyFactory.invoke(null, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Only this path returns a freshly allocated ArrayList. The other paths return whatever the
      // static factories produce.
      ArrayList items = new ArrayList<>();
      boolean areSubscriptionTipsAvailable =
        ((ApplicationInfoEx) ReflectionHelper.field(7571616873051019244L, flags).get(this)).areSubscriptionTipsAvailable();
      // item1 is added only when the application info reports tips as available, while item2 is
      // always added. This path therefore yields [item1, item2] or [item2].
      if (areSubscriptionTipsAvailable) {
        Object[] firstAddArgs = ReflectionHelper.args(item1);
        Method firstAdder = ReflectionHelper.method(7754602647067958347L, flags);
        try {
          firstAdder.invoke(items, firstAddArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] secondAddArgs = ReflectionHelper.args(item2);
      Method secondAdder = ReflectionHelper.method(7754602647067958347L, flags);
      try {
        ((Boolean) secondAdder.invoke(items, secondAddArgs)).booleanValue();
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return items;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the string for one table slot, decoding it at most once and caching the interned
   * result. storeRef and contextHash pick the slot; methodRef and contextHash seed the two running
   * keys.
   */
  private static String decryptString(int storeRef, int methodRef, int contextHash) {
    // The slot is the low 16 bits of storeRef ^ contextHash ^ 0x5401. Only 22 slots exist, so any
    // value outside 0..21 throws ArrayIndexOutOfBoundsException.
    int storeIndex = (storeRef ^ contextHash ^ 0x5401) & 0xFFFF;
    // A null slot means the string is not decoded yet. Later calls that land on the same slot
    // return the cached string without recomputing.
    if (decryptedStrings[storeIndex] == null) {
      char[] characters = encryptedStrings[storeIndex].toCharArray();
      // The low byte of the first character selects a base key from the fixed table below. The
      // loop still transforms that first character like all the others.
      int code = characters[0] & 0xFF;
      char baseKey;

      switch (code) {
        case 0 -> baseKey = (char) 204;
        case 1 -> baseKey = (char) 52;
        case 2 -> baseKey = (char) 40;
        case 254 -> baseKey = (char) 49;
        case 253 -> baseKey = (char) 94;
        case 252 -> baseKey = (char) 183;
        case 251 -> baseKey = (char) 34;
        case 250 -> baseKey = (char) 58;
        case 249 -> baseKey = (char) 148;
        case 248 -> baseKey = (char) 64;
        case 247 -> baseKey = (char) 138;
        case 246 -> baseKey = (char) 91;
        case 245 -> baseKey = (char) 27;
        case 244 -> baseKey = (char) 105;
        case 243 -> baseKey = (char) 83;
        case 242 -> baseKey = (char) 98;
        case 241 -> baseKey = (char) 122;
        case 240 -> baseKey = (char) 184;
        case 239 -> baseKey = (char) 197;
        case 238 -> baseKey = (char) 205;
        case 237 -> baseKey = (char) 76;
        case 236 -> baseKey = (char) 85;
        case 235 -> baseKey = (char) 124;
        case 234 -> baseKey = (char) 248;
        case 233 -> baseKey = (char) 88;
        case 232 -> baseKey = (char) 170;
        case 231 -> baseKey = (char) 15;
        case 230 -> baseKey = (char) 165;
        case 229 -> baseKey = (char) 131;
        case 228 -> baseKey = (char) 255;
        case 227 -> baseKey = (char) 152;
        case 226 -> baseKey = (char) 74;
        case 225 -> baseKey = (char) 100;
        case 224 -> baseKey = (char) 181;
        case 223 -> baseKey = (char) 51;
        case 222 -> baseKey = (char) 3;
        case 221 -> baseKey = (char) 99;
        case 220 -> baseKey = (char) 46;
        case 219 -> baseKey = (char) 16;
        case 218 -> baseKey = (char) 57;
        case 217 -> baseKey = (char) 35;
        case 216 -> baseKey = (char) 186;
        case 215 -> baseKey = (char) 226;
        case 214 -> baseKey = (char) 97;
        case 213 -> baseKey = (char) 67;
        case 212 -> baseKey = (char) 216;
        case 211 -> baseKey = (char) 178;
        case 210 -> baseKey = (char) 24;
        case 209 -> baseKey = (char) 139;
        case 208 -> baseKey = (char) 45;
        case 207 -> baseKey = (char) 73;
        case 206 -> baseKey = (char) 128;
        case 205 -> baseKey = (char) 48;
        case 204 -> baseKey = (char) 211;
        case 203 -> baseKey = (char) 218;
        case 202 -> baseKey = (char) 151;
        case 201 -> baseKey = (char) 233;
        case 200 -> baseKey = (char) 251;
        case 199 -> baseKey = (char) 175;
        case 198 -> baseKey = (char) 71;
        case 197 -> baseKey = (char) 81;
        case 196 -> baseKey = (char) 208;
        case 195 -> baseKey = (char) 123;
        case 194 -> baseKey = (char) 86;
        case 193 -> baseKey = (char) 50;
        case 192 -> baseKey = (char) 130;
        case 191 -> baseKey = (char) 101;
        case 190 -> baseKey = (char) 78;
        case 189 -> baseKey = (char) 41;
        case 188 -> baseKey = (char) 246;
        case 187 -> baseKey = (char) 125;
        case 186 -> baseKey = (char) 114;
        case 185 -> baseKey = (char) 22;
        case 184 -> baseKey = (char) 253;
        case 183 -> baseKey = (char) 190;
        case 182 -> baseKey = (char) 68;
        case 181 -> baseKey = (char) 230;
        case 180 -> baseKey = (char) 254;
        case 179 -> baseKey = (char) 245;
        case 178 -> baseKey = (char) 7;
        case 177 -> baseKey = (char) 164;
        case 176 -> baseKey = (char) 89;
        case 175 -> baseKey = (char) 54;
        case 174 -> baseKey = (char) 23;
        case 173 -> baseKey = (char) 28;
        case 172 -> baseKey = (char) 143;
        case 171 -> baseKey = (char) 222;
        case 170 -> baseKey = (char) 102;
        case 169 -> baseKey = (char) 231;
        case 168 -> baseKey = (char) 238;
        case 167 -> baseKey = (char) 191;
        case 166 -> baseKey = (char) 182;
        case 165 -> baseKey = (char) 127;
        case 164 -> baseKey = (char) 244;
        case 163 -> baseKey = (char) 112;
        case 162 -> baseKey = (char) 207;
        case 161 -> baseKey = (char) 250;
        case 160 -> baseKey = (char) 154;
        case 159 -> baseKey = (char) 75;
        case 158 -> baseKey = (char) 38;
        case 157 -> baseKey = (char) 8;
        case 156 -> baseKey = (char) 187;
        case 155 -> baseKey = (char) 225;
        case 154 -> baseKey = (char) 11;
        case 153 -> baseKey = (char) 203;
        case 152 -> baseKey = (char) 201;
        case 151 -> baseKey = (char) 221;
        case 150 -> baseKey = (char) 126;
        case 149 -> baseKey = (char) 147;
        case 148 -> baseKey = (char) 179;
        case 147 -> baseKey = (char) 235;
        case 146 -> baseKey = (char) 119;
        case 145 -> baseKey = (char) 56;
        case 144 -> baseKey = (char) 65;
        case 143 -> baseKey = (char) 1;
        case 142 -> baseKey = (char) 145;
        case 141 -> baseKey = (char) 149;
        case 140 -> baseKey = (char) 84;
        case 139 -> baseKey = (char) 141;
        case 138 -> baseKey = (char) 202;
        case 137 -> baseKey = (char) 200;
        case 136 -> baseKey = (char) 106;
        case 135 -> baseKey = (char) 6;
        case 134 -> baseKey = (char) 129;
        case 133 -> baseKey = (char) 224;
        case 132 -> baseKey = (char) 4;
        case 131 -> baseKey = (char) 14;
        case 130 -> baseKey = (char) 62;
        case 129 -> baseKey = (char) 237;
        case 128 -> baseKey = (char) 212;
        case 127 -> baseKey = (char) 47;
        case 126 -> baseKey = (char) 132;
        case 125 -> baseKey = (char) 0;
        case 124 -> baseKey = (char) 44;
        case 123 -> baseKey = (char) 53;
        case 122 -> baseKey = (char) 234;
        case 121 -> baseKey = (char) 39;
        case 120 -> baseKey = (char) 192;
        case 119 -> baseKey = (char) 60;
        case 118 -> baseKey = (char) 18;
        case 117 -> baseKey = (char) 136;
        case 116 -> baseKey = (char) 209;
        case 115 -> baseKey = (char) 157;
        case 114 -> baseKey = (char) 214;
        case 113 -> baseKey = (char) 240;
        case 112 -> baseKey = (char) 117;
        case 111 -> baseKey = (char) 229;
        case 110 -> baseKey = (char) 166;
        case 109 -> baseKey = (char) 96;
        case 108 -> baseKey = (char) 29;
        case 107 -> baseKey = (char) 30;
        case 106 -> baseKey = (char) 161;
        case 105 -> baseKey = (char) 90;
        case 104 -> baseKey = (char) 243;
        case 103 -> baseKey = (char) 195;
        case 102 -> baseKey = (char) 189;
        case 101 -> baseKey = (char) 167;
        case 100 -> baseKey = (char) 31;
        case 99 -> baseKey = (char) 140;
        case 98 -> baseKey = (char) 108;
        case 97 -> baseKey = (char) 92;
        case 96 -> baseKey = (char) 193;
        case 95 -> baseKey = (char) 2;
        case 94 -> baseKey = (char) 247;
        case 93 -> baseKey = (char) 155;
        case 92 -> baseKey = (char) 160;
        case 91 -> baseKey = (char) 228;
        case 90 -> baseKey = (char) 162;
        case 89 -> baseKey = (char) 180;
        case 88 -> baseKey = (char) 79;
        case 87 -> baseKey = (char) 63;
        case 86 -> baseKey = (char) 66;
        case 85 -> baseKey = (char) 232;
        case 84 -> baseKey = (char) 171;
        case 83 -> baseKey = (char) 113;
        case 82 -> baseKey = (char) 172;
        case 81 -> baseKey = (char) 43;
        case 80 -> baseKey = (char) 159;
        case 79 -> baseKey = (char) 33;
        case 78 -> baseKey = (char) 9;
        case 77 -> baseKey = (char) 156;
        case 76 -> baseKey = (char) 95;
        case 75 -> baseKey = (char) 115;
        case 74 -> baseKey = (char) 249;
        case 73 -> baseKey = (char) 177;
        case 72 -> baseKey = (char) 169;
        case 71 -> baseKey = (char) 198;
        case 70 -> baseKey = (char) 252;
        case 69 -> baseKey = (char) 55;
        case 68 -> baseKey = (char) 185;
        case 67 -> baseKey = (char) 82;
        case 66 -> baseKey = (char) 215;
        case 65 -> baseKey = (char) 217;
        case 64 -> baseKey = (char) 150;
        case 63 -> baseKey = (char) 174;
        case 62 -> baseKey = (char) 176;
        case 61 -> baseKey = (char) 104;
        case 60 -> baseKey = (char) 188;
        case 59 -> baseKey = (char) 199;
        case 58 -> baseKey = (char) 21;
        case 57 -> baseKey = (char) 80;
        case 56 -> baseKey = (char) 133;
        case 55 -> baseKey = (char) 196;
        case 54 -> baseKey = (char) 12;
        case 53 -> baseKey = (char) 146;
        case 52 -> baseKey = (char) 107;
        case 51 -> baseKey = (char) 13;
        case 50 -> baseKey = (char) 42;
        case 49 -> baseKey = (char) 242;
        case 48 -> baseKey = (char) 36;
        case 47 -> baseKey = (char) 120;
        case 46 -> baseKey = (char) 93;
        case 45 -> baseKey = (char) 59;
        case 44 -> baseKey = (char) 61;
        case 43 -> baseKey = (char) 137;
        case 42 -> baseKey = (char) 223;
        case 41 -> baseKey = (char) 20;
        case 40 -> baseKey = (char) 144;
        case 39 -> baseKey = (char) 219;
        case 38 -> baseKey = (char) 210;
        case 37 -> baseKey = (char) 163;
        case 36 -> baseKey = (char) 135;
        case 35 -> baseKey = (char) 110;
        case 34 -> baseKey = (char) 168;
        case 33 -> baseKey = (char) 158;
        case 32 -> baseKey = (char) 236;
        case 31 -> baseKey = (char) 227;
        case 30 -> baseKey = (char) 77;
        case 29 -> baseKey = (char) 213;
        case 28 -> baseKey = (char) 10;
        case 27 -> baseKey = (char) 26;
        case 26 -> baseKey = (char) 121;
        case 25 -> baseKey = (char) 25;
        case 24 -> baseKey = (char) 103;
        case 23 -> baseKey = (char) 109;
        case 22 -> baseKey = (char) 111;
        case 21 -> baseKey = (char) 5;
        case 20 -> baseKey = (char) 173;
        case 19 -> baseKey = (char) 32;
        case 18 -> baseKey = (char) 134;
        case 17 -> baseKey = (char) 206;
        case 16 -> baseKey = (char) 239;
        case 15 -> baseKey = (char) 17;
        case 14 -> baseKey = (char) 220;
        case 13 -> baseKey = (char) 70;
        case 12 -> baseKey = (char) 194;
        case 11 -> baseKey = (char) 241;
        case 10 -> baseKey = (char) 87;
        case 9 -> baseKey = (char) 153;
        case 8 -> baseKey = (char) 118;
        case 7 -> baseKey = (char) 116;
        case 6 -> baseKey = (char) 37;
        case 5 -> baseKey = (char) 19;
        case 4 -> baseKey = (char) 72;
        case 3 -> baseKey = (char) 142;
        default -> baseKey = (char) 69;
      }

      // The two key bytes are the low byte and the second byte of methodRef ^ contextHash, each
      // minus the base key and wrapped into 0..255. For instance, 0x1234 with base 0x40 gives
      // 0x34-0x40 = -12, wrapped to 244, and 0x12-0x40 = -46, wrapped to 210.
      int mixedKey = methodRef ^ contextHash;
      int low = (mixedKey & 0xFF) - baseKey;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixedKey & 0xFFFF) >>> 8) - baseKey;
      if (high < 0) {
        high += 256;
      }

      // Even positions use the low key and odd positions the high key, so the two keys advance
      // independently.
      for (int characterIndex = 0; characterIndex < characters.length; characterIndex++) {
        if (characterIndex % 2 == 0) {
          characters[characterIndex] = (char) (characters[characterIndex] ^ low);
          // After each character, the key is rotated left by five bits within a byte and XORed
          // with the character just produced. Each output therefore depends on every earlier one
          // in the same position class.
          low = (low << 5 | low >>> 3) ^ characters[characterIndex];
          // The mask keeps the key in 0..255 even when the produced character is above 0xFF.
          low &= 0xFF;
        }
        else {
          characters[characterIndex] = (char) (characters[characterIndex] ^ high);
          high = (high << 5 | high >>> 3) ^ characters[characterIndex];
          high &= 0xFF;
        }
      }

      // Interning makes equal results share one instance, and that instance is what later calls
      // return.
      decryptedStrings[storeIndex] = new String(characters).intern();
    }
    return decryptedStrings[storeIndex];
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original Throwable is thrown unchanged. The
    // RuntimeException return type only lets callers write throw sneakyThrow(t); the method never
    // returns normally.
    throw (T) thrown;
  }

  /**
   * Filled once by the static initializer. The slot indexes computed in decryptString refer to
   * this array.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache with one slot for each entry of encryptedStrings; both arrays are 22 long.
   */
  private static final String[] decryptedStrings;

  // Unpacks the two length-prefixed string tables.
  static {
    // Room for exactly 22 strings, and each chunk read below fills the next entry in order.
    String[] decoded = new String[22];
    int count = 0;
    String buffer = "";
    int base = "".length();
    // offset is the length of the next chunk. After the first chunk, each length is read from the
    // character that follows the previous chunk.
    char offset = '5';
    int counter = -1;
    int localKey = 40;

    while (true) {
      counter++;
      // counter starts at -1, so the increment makes the first chunk start at 0. Later increments
      // skip the length character just read.
      char[] chunk = buffer.substring(counter, counter + offset).toCharArray();
      int index = 0;
      do {
        // Each character is XORed with localKey ^ salt. The salt cycles through seven values by
        // position within the chunk, restarting at every chunk.
        int salt = switch (index % 7) {
          case 0 -> 50;
          case 1 -> 7;
          case 2 -> 104;
          case 3 -> 70;
          case 4 -> 23;
          case 5 -> 90;
          default -> 119;
        };
        chunk[index] = (char) (chunk[index] ^ (localKey ^ salt));
        index++;
      }
      while (index < chunk.length);
      decoded[count++] = new String(chunk).intern();

      // When counter reaches base the current pass ends. Otherwise the character at counter gives
      // the next chunk's length.
      if ((counter += offset) < base) {
        offset = buffer.charAt(counter);
        continue;
      }
      // A localKey of 110 marks the second pass, so reaching the end a second time stops the loop.
      if (localKey == 110) {
        break;
      }
      // Switches to the second buffer: the first chunk length becomes 21, localKey becomes 110 and
      // counter goes back to -1.
      buffer = "";
      base = "".length();
      offset = '\u0015';
      counter = -1;
      localKey = 110;
    }

    // Both tables are assigned only after the loop finishes, so decryptString never sees a
    // half-filled table.
    encryptedStrings = decoded;
    decryptedStrings = new String[22];
    // The last static assignment, made once both tables exist.
    LOG = Logger.getInstance(SubscriptionFormController.class);
  }
}
