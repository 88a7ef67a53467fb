/*
 * Backs a subscription options panel. The constructor asks the handler for a stored context and an
 * enabled state, creates an AsyncRunner, loads a list of OptionItem tips, seeds a false flag for
 * each tip id and then writes derived property values, so every final field is set before any
 * property is written. refreshSubscription turns the flags that are true into a list of names,
 * records a property, and starts one of two runner requests while holding a lock on the handler.
 * It attaches a callback that writes the outcome or the error back into properties. Nearly every
 * field access and call goes through ReflectionHelper, keyed by a long that methods either pack
 * from three int-like parameters or take as a fixed constant, and checked exceptions from those
 * calls are rethrown unchecked via sneakyThrow.
 */
package com.intellij.ide.actions.focus;

import com.intellij.ide.licensing.ActivationState;
import com.intellij.ide.licensing.LicenseContext;
import com.intellij.ide.async.ActionHandler;
import com.intellij.ide.async.AsyncRunner;
import com.intellij.ide.licensing.async.SessionContext;
import com.intellij.ide.consent.CardKind;
import com.intellij.ide.consent.Descriptor;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.status.ResultKind;
import com.intellij.jba.auth.ConfirmResult;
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

// Members are reached through ReflectionHelper, which resolves fields and methods by numeric keys.
public final class SubscriptionController extends BasePanel implements OptionsModel {
  /**
   * Assigned only at the very end of the static initializer, after the string table has been
   * filled.
   */
  private static final Logger log;
  /**
   * True when the constructor's context equals the LicenseContext the handler returns; compared
   * with equals, not identity, and fixed for the life of the instance.
   */
  private final boolean matchesStored;
  /**
   * Copy of the Boolean the handler returns for the constructor's context; the unboxing means a
   * null answer stops construction with a NullPointerException.
   */
  private final boolean enabled;
  /**
   * Kept from the constructor argument and never reassigned in this class.
   */
  @NotNull
  private final Executor executor;
  /**
   * Never assigned by name in this class; the only AsyncRunner created here is written through a
   * reflectively resolved field in the constructor.
   */
  @NotNull
  private AsyncRunner client;
  /**
   * Kept from the constructor argument; loadTips obtains an ApplicationInfoEx through a
   * reflectively resolved field to read the subscription form id and tip availability.
   */
  @NotNull
  private final ApplicationInfoEx appInfo;
  /**
   * LinkedHashMap iterates in first-insertion order, so any list built from its entries keeps the
   * order in which keys were first added.
   */
  private final Map<String, Boolean> flags = new LinkedHashMap<>();
  /**
   * Holds the result of loadTips, assigned before the step that seeds one flag per OptionItem.
   */
  private final List<OptionItem> tips;
  /**
   * Set once in the constructor from a static method given the context and the handler.
   */
  private final boolean tipsAvailable;
  /**
   * Filled by the static initializer with 22 entries; decodeString reads an entry only to produce
   * and cache its plain form.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  /**
   * locale, state and retries are not used as values here; they are only packed into the access
   * key from which every reflective lookup in the constructor derives. Any failure of a reflective
   * call, including an exception thrown inside the called method, escapes unchecked and aborts
   * construction.
   */
  public SubscriptionController(@NotNull ActivationState activationState, @NotNull LicenseContext context,
      @NotNull int locale, @NotNull short state, @NotNull int retries, @NotNull ActionHandler handler,
      @NotNull Descriptor descriptor, @NotNull Executor executor, @NotNull ApplicationInfoEx appInfo,
      @NotNull SessionContext sessionContext) {
    // The packed key has to be computed inline here because the super call must be the first
    // statement; the next statement repeats the same packing for the rest of the constructor.
    super(((long) locale << 32 | (long) state << 48 >>> 32 | (long) retries << 48 >>> 48) ^ 0x6192a20e682cL,
        activationState, context, handler, descriptor, sessionContext);
    // Puts locale in bits 32 and up, the low 16 bits of state in bits 16 to 31, and the low 16
    // bits of retries in bits 0 to 15. For example, locale 1, state 2 and retries 3 give
    // 0x100020003. Shifting left by 48 before the unsigned right shift removes the sign extension
    // of a negative state or retries.
    long accessKey = (long) locale << 32 | (long) state << 48 >>> 32 | (long) retries << 48 >>> 48;
    long storedContextKey = accessKey ^ 0x2d4810c6759cL;
    long enabledKey = accessKey ^ 0x120581020ffbL;
    long runnerKey = accessKey ^ 0x5e5b5cd8026L;
    long tipsKey = accessKey ^ 0x74100f95db9L;
    // Splits tipsKey back into its three parts. loadTips repacks them with the same formula, so
    // its access key equals tipsKey exactly: the middle and low parts are 16 bits each, and the
    // short cast keeps those bits.
    int tipsLocale = (int) (tipsKey >>> 32);
    int tipsState = (int) (tipsKey << 32 >>> 48);
    int tipsRetries = (int) (tipsKey << 48 >>> 48);
    long dialogModeKey = accessKey ^ 0x1bdda59a898fL;
    long refreshKey = accessKey ^ 0x33b85b760665L;
    // Same split for refreshFlags, whose own packing reproduces refreshKey.
    int refreshLocale = (int) (refreshKey >>> 32);
    int refreshState = (int) (refreshKey << 32 >>> 48);
    int refreshRetries = (int) (refreshKey << 48 >>> 48);
    try {
      Object[] storedContextArgs = ReflectionHelper.args(storedContextKey);
      Method storedContextMethod = ReflectionHelper.method(-97615407147624786L, accessKey);
      LicenseContext storedContext;
      try {
        storedContext = (LicenseContext) storedContextMethod.invoke(handler, storedContextArgs);
      } catch (InvocationTargetException e) {
        // The reflective call wraps any exception thrown by the target method, and unwrapping it
        // here lets the outer catch rethrow the original exception instead of the wrapper. Every
        // reflective call in this class follows this pattern.
        throw e.getTargetException();
      }
      this.matchesStored = context.equals(storedContext);
      Object[] enabledArgs = ReflectionHelper.args(context, enabledKey);
      Method enabledMethod = ReflectionHelper.method(-7904733156112191L, accessKey);
      boolean descriptorEnabled;
      try {
        descriptorEnabled = (Boolean) enabledMethod.invoke(handler, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.enabled = descriptorEnabled;
      this.executor = executor;
      // The runner is built from the same descriptor, handler and context as the panel, plus its
      // own derived key.
      AsyncRunner runner = new AsyncRunner(descriptor, handler, context, runnerKey);
      // Written through ReflectionHelper rather than by name; refreshSubscription and storeFlag
      // later obtain a runner object through reflective field reads as well.
      ReflectionHelper.field(-8867487169247934L, accessKey).set(this, runner);
      this.appInfo = appInfo;
      // The argument order matches loadTips' parameter list: locale, state, context, retries,
      // handler.
      Object[] tipsArgs = ReflectionHelper.args(tipsLocale, (short) tipsState, context, tipsRetries, handler);
      Method tipsMethod = ReflectionHelper.method(-7959214644272860L, accessKey);
      List loadedTips;
      try {
        // Invoked on this instance so loadTips can read instance fields. At this point
        // matchesStored, enabled, executor, the runner and appInfo are already set, while tips and
        // tipsAvailable are not yet.
        loadedTips = (List) tipsMethod.invoke(this, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.tips = loadedTips;
      ((List) ReflectionHelper.field(-8847179029098627L, accessKey).get(this)).forEach((Consumer<OptionItem>) item -> {
        try {
          // The lambda derives its lookups from its own fixed key instead of the constructor's
          // access key.
          long itemKey = 7826393245011L;
          Object flagMap = ReflectionHelper.field(-6463669409353902489L, itemKey).get(this);
          Object[] idArgs = ReflectionHelper.noArgs();
          Method idMethod = ReflectionHelper.method(-6463646539749673062L, itemKey);
          Object itemId;
          try {
            itemId = idMethod.invoke(item, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] putArgs = ReflectionHelper.args(itemId, Boolean.valueOf(false));
          Method putMethod = ReflectionHelper.method(-6617368939396564786L, itemKey);
          try {
            putMethod.invoke(flagMap, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // Consumer.accept cannot declare checked exceptions, so anything thrown here is rethrown
          // unchecked.
          throw sneakyThrow(thrown);
        }
      });
      Object[] dialogModeArgs = ReflectionHelper.args(context, handler, dialogModeKey);
      Method dialogModeMethod = ReflectionHelper.method(-90198203270581848L, accessKey);
      boolean dialogMode;
      try {
        // The null receiver means the resolved method is static.
        dialogMode = (Boolean) dialogModeMethod.invoke(null, dialogModeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Assigned before refreshFlags runs, so any reflective read of it there sees the final
      // value.
      this.tipsAvailable = dialogMode;
      Object[] refreshArgs = ReflectionHelper.args(refreshLocale, (short) refreshState, refreshRetries);
      Method refreshMethod = ReflectionHelper.method(-8361112218526475L, accessKey);
      try {
        // Runs last, after every final field is assigned, because refreshFlags reads boolean
        // fields of this through ReflectionHelper and writes properties based on them.
        refreshMethod.invoke(this, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Lets checked exceptions from reflection leave the constructor without a throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes three property values through the same resolved instance method. Each call passes a
   * property read from a static field, flagKey and a value. The first value comes from converting
   * a field of this with a static method; the other two come from boolean fields, in a form that
   * depends on PropertyKey.mode().
   */
  private void refreshFlags(int locale, short state, int retries) {
    try {
      long accessKey = (long) locale << 32 | (long) state << 48 >>> 32 | (long) retries << 48 >>> 48;
      long flagKey = accessKey ^ 0x584292fcf414L;
      // Read once, so all three writes use the same mode.
      int mode = PropertyKey.mode();
      // A static field, hence the null target.
      Object firstProperty = ReflectionHelper.field(-466602490511883588L, accessKey).get(null);
      Object[] convertArgs = ReflectionHelper.args(ReflectionHelper.field(-466788651674449640L, accessKey).get(this));
      Method convertMethod = ReflectionHelper.method(-536267892671667572L, accessKey);
      Object firstValue;
      try {
        firstValue = convertMethod.invoke(null, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(firstProperty, flagKey, firstValue);
      Method firstMethod = ReflectionHelper.method(-535227326581437088L, accessKey);
      try {
        firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PropertyKey secondProperty = (PropertyKey) ReflectionHelper.field(-558077076172093861L, accessKey).get(null);
      boolean secondFlag = ReflectionHelper.field(-467117699696328515L, accessKey).getBoolean(this);
      Integer secondValue;
      // In mode 0 the value is 30 when the flag is set and null otherwise; in any other mode it is
      // 1 or 0. For example, a set flag gives 30 in mode 0 and 1 in mode 2.
      if (mode == 0) {
        secondValue = secondFlag ? 30 : null;
      } else {
        secondValue = secondFlag ? 1 : 0;
      }
      Object[] secondArgs = ReflectionHelper.args(secondProperty, flagKey, secondValue);
      Method secondMethod = ReflectionHelper.method(-535227326581437088L, accessKey);
      try {
        secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PropertyKey thirdProperty = (PropertyKey) ReflectionHelper.field(-466619330168378648L, accessKey).get(null);
      // Reads the same field key as secondFlag, so it starts equal to it; only in mode 0 does a
      // false value fall back to a second boolean field.
      boolean thirdValue = ReflectionHelper.field(-467117699696328515L, accessKey).getBoolean(this);
      if (mode == 0 && !thirdValue) {
        thirdValue = ReflectionHelper.field(-467208303871336930L, accessKey).getBoolean(this);
      }
      Object[] thirdArgs = ReflectionHelper.args(thirdProperty, flagKey, Boolean.valueOf(thirdValue));
      Method thirdMethod = ReflectionHelper.method(-535227326581437088L, accessKey);
      try {
        thirdMethod.invoke(this, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns what a resolved method yields when called on the request future with the outcome
   * callback, not the request future itself. A pending subscription makes the call throw
   * IllegalStateException directly instead of returning a failed stage.
   */
  @Override
  public CompletionStage<Void> refreshSubscription() {
    try {
      // Fixed key: this method takes no parameters to pack, so all its lookups derive from this
      // constant.
      long accessKey = 112213534274293L;
      long subscriptionKey = accessKey ^ 0x1165ad4acd10L;
      int subscriptionLocale = (int) (subscriptionKey >>> 32);
      int subscriptionState = (int) (subscriptionKey << 32 >>> 48);
      int subscriptionRetries = (int) (subscriptionKey << 48 >>> 48);
      long pendingKey = accessKey ^ 0x7fa69760d93fL;
      long storeKey = accessKey ^ 0x41aae8f07c45L;
      long stateKey = accessKey ^ 0x411fbec4499cL;
      long consentKey = accessKey ^ 0x52f2259d49d5L;
      long validateKey = accessKey ^ 0xd8b42223b9fL;
      // Obtains SubscriptionData by calling an instance method with a static field value and the
      // three parts split from subscriptionKey.
      Object[] subscriptionArgs = ReflectionHelper.args(
          ReflectionHelper.field(8085743685185126330L, accessKey).get(null),
          subscriptionLocale, (short) subscriptionState, subscriptionRetries);
      Method subscriptionMethod = ReflectionHelper.method(8099385654566631635L, accessKey);
      Object subscriptionResult;
      try {
        subscriptionResult = subscriptionMethod.invoke(this, subscriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SubscriptionData subscription = (SubscriptionData) subscriptionResult;
      Object[] pendingArgs = ReflectionHelper.args(pendingKey);
      Method pendingMethod = ReflectionHelper.method(8089473746451202724L, accessKey);
      boolean pending;
      try {
        // Unboxed, so the resolved method must return a non-null Boolean.
        pending = (Boolean) pendingMethod.invoke(subscription, pendingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A pending subscription stops the refresh. The message from the string table is logged as
      // an error and becomes the exception text, and no property is stored, no lock is taken and
      // no request is started.
      if (pending) {
        String error = decodeString(-1076215770 + -(char) -3746, 1076215770 + (char) -14237, (int) accessKey);
        ((Logger) ReflectionHelper.field(8202238916804893090L, accessKey).get(null)).error(error);
        throw new IllegalStateException(error);
      }

      // Collects the names of all flags that are currently set
      Object flagMap = ReflectionHelper.field(8208390843885420993L, accessKey).get(this);
      Object[] entriesArgs = ReflectionHelper.noArgs();
      Method entriesMethod = ReflectionHelper.method(8293258761112776337L, accessKey);
      Object entries;
      try {
        entries = entriesMethod.invoke(flagMap, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.noArgs();
      Method streamMethod = ReflectionHelper.method(8092768901109254481L, accessKey);
      Object stream;
      try {
        stream = streamMethod.invoke(entries, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Keeps only entries whose value is true; the Boolean returned from the entry is unboxed on
      // return, so a null value would throw.
      Object[] filterArgs = ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
        try {
          long valueKey = 42869193376891L;
          Object[] valueArgs = ReflectionHelper.noArgs();
          Method valueMethod = ReflectionHelper.method(403516851855671433L, valueKey);
          Object value;
          try {
            value = valueMethod.invoke(entry, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Boolean) value;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method filterMethod = ReflectionHelper.method(8122688952587061473L, accessKey);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each kept entry to its key as a String, so the resulting list holds flag names in the
      // map's iteration order.
      Object[] mapArgs = ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
        try {
          long nameKey = 86548694574302L;
          Object[] nameArgs = ReflectionHelper.noArgs();
          Method nameMethod = ReflectionHelper.method(2682524765272967169L, nameKey);
          Object name;
          try {
            name = nameMethod.invoke(entry, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (String) name;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = ReflectionHelper.method(8304984341142643284L, accessKey);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.noArgs();
      Method listMethod = ReflectionHelper.method(8122379359667633574L, accessKey);
      List levels;
      try {
        // Empty when no flag is set; it is still passed to the second request in that case.
        levels = (List) listMethod.invoke(mapped, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Stores a property whose value comes from a static no-argument method. This happens before
      // either request starts, so it stays stored even when the request later fails.
      Object property = ReflectionHelper.field(8088930897125718097L, accessKey).get(null);
      Object[] propertyValueArgs = ReflectionHelper.noArgs();
      Method propertyValueMethod = ReflectionHelper.method(8090976238406459945L, accessKey);
      Object propertyValue;
      try {
        propertyValue = propertyValueMethod.invoke(null, propertyValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = ReflectionHelper.args(property, storeKey, propertyValue);
      Method storeMethod = ReflectionHelper.method(8125448642736981297L, accessKey);
      try {
        storeMethod.invoke(this, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionHelper.args(stateKey);
      Method stateMethod = ReflectionHelper.method(8088595189366453918L, accessKey);
      Object subscriptionStatus;
      try {
        subscriptionStatus = stateMethod.invoke(subscription, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reference comparison against a static CardKind constant. alive decides both which request
      // runs and which ResultKind the callback records; it is final so the callback lambda can
      // capture it.
      final boolean alive =
          subscriptionStatus == (CardKind) ReflectionHelper.field(8102811243755881505L, accessKey).get(null);

      CompletableFuture future;
      // The lock is held only while the request is started and the callback attached, not while
      // the request runs; other code synchronizing on the same handler object cannot interleave
      // with these steps.
      synchronized ((ActionHandler) ReflectionHelper.field(8088647785311231258L, accessKey).get(this)) {
        CompletableFuture requestFuture;
        // When alive, the request gets only consentKey; otherwise the other request also receives
        // the collected flag names.
        if (alive) {
          Object runner = ReflectionHelper.field(8202274560624593782L, accessKey).get(this);
          Object[] consentArgs = ReflectionHelper.args(consentKey);
          Method consentMethod = ReflectionHelper.method(8087757177666464434L, accessKey);
          try {
            requestFuture = (CompletableFuture) consentMethod.invoke(runner, consentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object runner = ReflectionHelper.field(8202274560624593782L, accessKey).get(this);
          Object[] validateArgs = ReflectionHelper.args(validateKey, levels);
          Method validateMethod = ReflectionHelper.method(8084675147222687755L, accessKey);
          try {
            requestFuture = (CompletableFuture) validateMethod.invoke(runner, validateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The callback receives the request's result and error. It is passed together with a
        // second value read from a field of this.
        Object[] handleArgs = ReflectionHelper.args((BiFunction<ConfirmResult, Throwable, Void>) (result, error) -> {
          try {
            long handlerKey = 127418350949428L;
            long kindKey = handlerKey ^ 0x4b132f421333L;
            long resultStoreKey = handlerKey ^ 0x5446b2a2da84L;
            long resetKey = handlerKey ^ 0x596ec34df70fL;
            long errorKey = handlerKey ^ 0xc3d902d3ad5L;
            // Read once per callback run. When it is 0, the callback skips every result write and
            // goes straight to storing the error value, even when error is null.
            int guard = PropertyKey.guard();
            if (guard != 0) {
              // Success path: records a ResultKind, stores the converted result, then writes a
              // property with a null value, and returns.
              if (error == null) {
                ResultKind kind;
                // alive selects one static ResultKind constant; the other request outcome selects
                // a different one.
                if (alive) {
                  kind = (ResultKind) ReflectionHelper.field(-2955008333154039945L, handlerKey).get(null);
                } else {
                  kind = (ResultKind) ReflectionHelper.field(-2957393364483827982L, handlerKey).get(null);
                }
                Object[] kindArgs = ReflectionHelper.args(kindKey, kind);
                Method kindMethod = ReflectionHelper.method(-2987081602265152750L, handlerKey);
                try {
                  kindMethod.invoke(this, kindArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultProperty = ReflectionHelper.field(-2990194270296695152L, handlerKey).get(null);
                Object[] convertArgs = ReflectionHelper.args(result);
                Method convertMethod = ReflectionHelper.method(-2989737455860929787L, handlerKey);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionHelper.args(resultProperty, resultStoreKey, converted);
                Method resultMethod = ReflectionHelper.method(-3025731131294735376L, handlerKey);
                try {
                  resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The argument order here is property, null, key, unlike the other writes, which
                // pass the key second.
                Object[] resetArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-2988023751695349293L, handlerKey).get(null), null, resetKey);
                Method resetMethod = ReflectionHelper.method(-2957657528839416461L, handlerKey);
                try {
                  resetMethod.invoke(this, resetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return null;
              }
              // Error with a nonzero guard: first stores the conversion of null into the result
              // property, then falls through to store the error as well.
              Object resultProperty = ReflectionHelper.field(-2990194270296695152L, handlerKey).get(null);
              Object[] convertArgs = ReflectionHelper.args(null);
              Method convertMethod = ReflectionHelper.method(-2989737455860929787L, handlerKey);
              Object converted;
              try {
                converted = convertMethod.invoke(null, convertArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resultArgs = ReflectionHelper.args(resultProperty, resultStoreKey, converted);
              Method resultMethod = ReflectionHelper.method(-3025731131294735376L, handlerKey);
              try {
                resultMethod.invoke(this, resultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached by the error case and by every guard-0 run. The error is converted by a
            // static method together with errorKey and written with the same store key and method
            // as the result.
            Object errorProperty = ReflectionHelper.field(-2988023751695349293L, handlerKey).get(null);
            Object[] errorArgs = ReflectionHelper.args(errorKey, error);
            Method errorMethod = ReflectionHelper.method(-2987085241902196563L, handlerKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorStoreArgs = ReflectionHelper.args(errorProperty, resultStoreKey, errorValue);
            Method errorStoreMethod = ReflectionHelper.method(-3025731131294735376L, handlerKey);
            try {
              errorStoreMethod.invoke(this, errorStoreArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The callback always returns null, matching its Void type.
            return null;
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ReflectionHelper.field(8202406232201717998L, accessKey).get(this));
        Method handleMethod = ReflectionHelper.method(8090782103229248637L, accessKey);
        try {
          future = (CompletableFuture) handleMethod.invoke(requestFuture, handleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Assigned inside the synchronized block and returned after the lock is released.
      return future;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The caller supplies the access key directly instead of three packed parts. The key and the
   * boxed value are handed to a resolved method on the runner object read from a field.
   */
  @Override
  public void storeFlag(long accessKey, String key, boolean value) {
    try {
      Object runner = ReflectionHelper.field(6589915079043394399L, accessKey).get(this);
      Object[] storeArgs = ReflectionHelper.args(key, Boolean.valueOf(value));
      Method storeMethod = ReflectionHelper.method(6418219017624454646L, accessKey);
      try {
        storeMethod.invoke(runner, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up key in a map read from a field and returns true only when the stored value equals
   * Boolean.TRUE; a missing key, a null value or false all give false.
   */
  @Override
  public boolean hasFlag(int locale, short state, int retries, String key) {
    try {
      long accessKey = (long) locale << 32 | (long) state << 48 >>> 32 | (long) retries << 48 >>> 48;
      Boolean expected = Boolean.TRUE;
      Object flagMap = ReflectionHelper.field(-1348166635512816287L, accessKey).get(this);
      Object[] getArgs = ReflectionHelper.args(key);
      Method getMethod = ReflectionHelper.method(-1185235479781886489L, accessKey);
      Object wasAdded;
      try {
        wasAdded = getMethod.invoke(flagMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(wasAdded);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses stateAsLong itself as the lookup key, so the caller must pass an already packed key.
   */
  @Override
  public boolean isTipsShown(long stateAsLong) {
    try {
      return ReflectionHelper.field(7742647528060685549L, stateAsLong).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns one of four things: a list from a static no-argument method, a list built by a static
   * method from both tips, the object found in the form id branch, or a new ArrayList holding
   * zero, one or two tips. The guard, two boolean fields of this, the form id and the signs of
   * locale, state and retries select the branch.
   */
  @NotNull
  private List loadTips(@NotNull int locale, @NotNull short state, @NotNull LicenseContext context, int retries,
      @NotNull ActionHandler handler) {
    try {
      long accessKey = (long) locale << 32 | (long) state << 48 >>> 32 | (long) retries << 48 >>> 48;
      // Split into three parts and passed to the static formatting method for both tip texts.
      long formatKey = accessKey ^ 0x27bba8d060b4L;
      int formatLocale = (int) (formatKey >>> 32);
      int formatState = (int) (formatKey << 32 >>> 48);
      int formatRetries = (int) (formatKey << 48 >>> 48);
      // Read once; a value of 0 skips the first branch block and leaves the final list empty.
      int guard = PropertyKey.guard();

      // Both tips are built before any branch, so the handler's message call and both formatting
      // calls run even when a default list is returned.
      String firstTitle = decodeString(-1638243930 - -15262, 1638243930 - 27551, (int) accessKey);
      short firstFormatState = (short) formatState;
      String firstPattern = decodeString(-1638243930 - -15265, -1638243930 - -13977, (int) accessKey);
      Object[] firstFormatValues = new Object[1];
      // The handler supplies the single value substituted into the first pattern.
      Object[] messageArgs = ReflectionHelper.args(context);
      Method messageMethod = ReflectionHelper.method(-6701354363291299315L, accessKey);
      String message;
      try {
        message = (String) messageMethod.invoke(handler, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      firstFormatValues[0] = message;
      Object[] firstFormatArgs =
          ReflectionHelper.args(formatLocale, firstFormatState, formatRetries, firstPattern, firstFormatValues);
      Method firstFormatMethod = ReflectionHelper.method(-6846262555202578268L, accessKey);
      String firstText;
      try {
        firstText = (String) firstFormatMethod.invoke(null, firstFormatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final OptionItem tip1 = new OptionItem(firstTitle, firstText);

      String secondTitle = decodeString(-1638243930 - -15264, -1638243930 - -11075, (int) accessKey);
      // The second text is formatted with an empty value array.
      Object[] secondFormatArgs = ReflectionHelper.args(formatLocale, (short) formatState, formatRetries,
          decodeString(-1638243930 - -15259, 1638243930 - 18136, (int) accessKey), new Object[0]);
      Method secondFormatMethod = ReflectionHelper.method(-6846262555202578268L, accessKey);
      String secondText;
      try {
        secondText = (String) secondFormatMethod.invoke(null, secondFormatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final OptionItem tip2 = new OptionItem(secondTitle, secondText);

      boolean flag = ReflectionHelper.field(-6748571387767366815L, accessKey).getBoolean(this);
      boolean recheck = false;
      // With a nonzero guard, a set first flag marks recheck. Otherwise the second flag is read,
      // and when state is zero or negative, either the default list returns (second flag false) or
      // recheck is marked (second flag true). For example, guard 1, both flags false and state 0
      // return the default list.
      if (guard != 0) {
        if (flag) {
          recheck = true;
        } else {
          flag = ReflectionHelper.field(-6748625913762708030L, accessKey).getBoolean(this);
          if (state <= 0) {
            if (!flag) {
              Object[] defaultArgs = ReflectionHelper.noArgs();
              Method defaultMethod = ReflectionHelper.method(-6855636651937367719L, accessKey);
              List defaultTips;
              try {
                defaultTips = (List) defaultMethod.invoke(null, defaultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return defaultTips;
            }
            recheck = true;
          }
        }
      }

      Object holder = this;
      // Entered unless recheck is set while state is zero or positive. A recheck rereads the first
      // flag. If the current flag is false, the static method combining tip1 and tip2 supplies the
      // result; otherwise holder becomes the object read from a field.
      if (!recheck || state < 0) {
        if (recheck) {
          flag = ReflectionHelper.field(-6748571387767366815L, accessKey).getBoolean(holder);
        }
        if (!flag) {
          Object[] combinedArgs = ReflectionHelper.args(tip1, tip2);
          Method combinedMethod = ReflectionHelper.method(-6744221440460219891L, accessKey);
          List combinedTips;
          try {
            combinedTips = (List) combinedMethod.invoke(null, combinedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return combinedTips;
        }
        holder = ReflectionHelper.field(-6748475755346650147L, accessKey).get(holder);
      }

      // holder is cast to ApplicationInfoEx here, and the form id is read from it.
      Object subscriptionFormId = ((ApplicationInfoEx) holder).getSubscriptionFormId();
      // A non-negative locale with no form id yields the default list from the static no-argument
      // method.
      if (locale < 0 || subscriptionFormId == null) {
        if (locale >= 0) {
          Object[] defaultArgs = ReflectionHelper.noArgs();
          Method defaultMethod = ReflectionHelper.method(-6855636651937367719L, accessKey);
          try {
            subscriptionFormId = defaultMethod.invoke(null, defaultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        List formTips = (List) subscriptionFormId;
        return formTips;
      }

      ArrayList tips = new ArrayList<>();
      // Read from the field on this directly, not from holder.
      boolean subscriptionTipsAvailable =
          ((ApplicationInfoEx) ReflectionHelper.field(-6748475755346650147L, accessKey).get(this))
              .areSubscriptionTipsAvailable();
      // Tips are added only when retries is non-negative and the guard is nonzero; otherwise an
      // empty list returns. In that case tip2 is always added and tip1 only when subscription tips
      // are available, so the list holds tip1 then tip2, or just tip2.
      if (retries >= 0 && guard != 0) {
        if (subscriptionTipsAvailable) {
          Object[] addArgs = ReflectionHelper.args(tip1);
          Method addMethod = ReflectionHelper.method(-6857083285540419402L, accessKey);
          try {
            addMethod.invoke(tips, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] addArgs = ReflectionHelper.args(tip2);
        Method addMethod = ReflectionHelper.method(-6857083285540419402L, accessKey);
        try {
          ((Boolean) addMethod.invoke(tips, addArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return tips;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes the packed string table into encodedStrings
  static {
    // 22 slots, matching the size of decodedStrings.
    String[] strings = new String[22];
    int index = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // Initial chunk length; after each chunk, the character following it gives the length of the
    // next chunk.
    char chunkLength = '5';
    int position = -1;
    outer:
    while (true) {
      // Seed for the first source; the second source uses 24.
      int seed = 45;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= charIndex) {
              String value = new String(chars).intern();
              switch (currentPass) {
                case 0:
                  strings[index++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  // Reached after the last chunk of the second source: the three statics are
                  // assigned together and the loop exits, so log is available only once the table
                  // is complete.
                  encodedStrings = strings;
                  decodedStrings = new String[22];
                  log = Logger.getInstance(SubscriptionController.class);
                  break outer;
                default:
                  strings[index++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue outer;
                  }
                  // When the first source runs out, the loop switches to a second source with its
                  // own first length and seed.
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u0015';
                  position = -1;
                  break;
              }
              seed = 24;
              position++;
              chunk = source.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int target = charIndex;
          while (true) {
            int mask;
            // The mask cycles through seven values by character position and is combined with the
            // seed before the XOR with each character.
            switch (charIndex % 7) {
              case 0:
                mask = 103;
                break;
              case 1:
                mask = 99;
                break;
              case 2:
                mask = 39;
                break;
              case 3:
                mask = 81;
                break;
              case 4:
                mask = 32;
                break;
              case 5:
                mask = 15;
                break;
              default:
                mask = 92;
                break;
            }
            chars[target] = (char) (chars[target] ^ (seed ^ mask));
            charIndex++;
            if (seed != 0) {
              checkEnd = true;
              break;
            }
            target = seed;
          }
        }
      }
    }
  }

  /**
   * Returns the cached plain text for a table slot, decoding it on first use. The slot is the low
   * 16 bits of key1 XOR key3 XOR a constant, and it must fall inside the 22-entry table or an
   * ArrayIndexOutOfBoundsException results. key2 XOR key3 seeds the two rolling bytes.
   */
  private static String decodeString(int key1, int key2, int key3) {
    int slot = (key1 ^ key3 ^ 0x3c3d) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] arr = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first stored character picks an offset from a fixed table of 256
      // entries, 255 cases plus the default.
      switch (arr[0] & 0xff) {
        case 0: offset = 24; break;
        case 1: offset = 239; break;
        case 2: offset = 15; break;
        case 3: offset = 23; break;
        case 4: offset = 91; break;
        case 5: offset = 179; break;
        case 6: offset = 77; break;
        case 7: offset = 55; break;
        case 8: offset = 48; break;
        case 9: offset = 198; break;
        case 10: offset = 47; break;
        case 11: offset = 119; break;
        case 12: offset = 34; break;
        case 13: offset = 5; break;
        case 14: offset = 186; break;
        case 15: offset = 255; break;
        case 16: offset = 247; break;
        case 17: offset = 88; break;
        case 18: offset = 231; break;
        case 19: offset = 169; break;
        case 20: offset = 132; break;
        case 21: offset = 74; break;
        case 22: offset = 95; break;
        case 23: offset = 113; break;
        case 24: offset = 152; break;
        case 25: offset = 83; break;
        case 26: offset = 80; break;
        case 27: offset = 163; break;
        case 28: offset = 85; break;
        case 29: offset = 185; break;
        case 30: offset = 145; break;
        case 31: offset = 43; break;
        case 32: offset = 121; break;
        case 33: offset = 71; break;
        case 34: offset = 6; break;
        case 35: offset = 181; break;
        case 36: offset = 29; break;
        case 37: offset = 97; break;
        case 38: offset = 2; break;
        case 39: offset = 16; break;
        case 40: offset = 142; break;
        case 41: offset = 157; break;
        case 42: offset = 53; break;
        case 43: offset = 221; break;
        case 44: offset = 93; break;
        case 45: offset = 211; break;
        case 46: offset = 168; break;
        case 47: offset = 20; break;
        case 48: offset = 217; break;
        case 49: offset = 9; break;
        case 50: offset = 28; break;
        case 51: offset = 98; break;
        case 52: offset = 248; break;
        case 53: offset = 143; break;
        case 54: offset = 12; break;
        case 55: offset = 13; break;
        case 56: offset = 33; break;
        case 57: offset = 11; break;
        case 58: offset = 178; break;
        case 59: offset = 122; break;
        case 60: offset = 26; break;
        case 61: offset = 61; break;
        case 62: offset = 243; break;
        case 63: offset = 133; break;
        case 64: offset = 27; break;
        case 65: offset = 108; break;
        case 66: offset = 232; break;
        case 67: offset = 72; break;
        case 68: offset = 79; break;
        case 69: offset = 103; break;
        case 70: offset = 81; break;
        case 71: offset = 100; break;
        case 72: offset = 199; break;
        case 73: offset = 202; break;
        case 74: offset = 86; break;
        case 75: offset = 188; break;
        case 76: offset = 242; break;
        case 77: offset = 111; break;
        case 78: offset = 240; break;
        case 79: offset = 62; break;
        case 80: offset = 165; break;
        case 81: offset = 254; break;
        case 82: offset = 155; break;
        case 83: offset = 203; break;
        case 84: offset = 230; break;
        case 85: offset = 107; break;
        case 86: offset = 46; break;
        case 87: offset = 187; break;
        case 88: offset = 96; break;
        case 89: offset = 252; break;
        case 90: offset = 65; break;
        case 91: offset = 210; break;
        case 92: offset = 246; break;
        case 93: offset = 233; break;
        case 94: offset = 41; break;
        case 95: offset = 14; break;
        case 96: offset = 35; break;
        case 97: offset = 251; break;
        case 98: offset = 56; break;
        case 99: offset = 140; break;
        case 100: offset = 131; break;
        case 101: offset = 92; break;
        case 102: offset = 135; break;
        case 103: offset = 244; break;
        case 104: offset = 234; break;
        case 105: offset = 114; break;
        case 106: offset = 101; break;
        case 107: offset = 184; break;
        case 108: offset = 215; break;
        case 109: offset = 201; break;
        case 110: offset = 173; break;
        case 111: offset = 94; break;
        case 112: offset = 42; break;
        case 113: offset = 224; break;
        case 114: offset = 21; break;
        case 115: offset = 166; break;
        case 116: offset = 238; break;
        case 117: offset = 73; break;
        case 118: offset = 220; break;
        case 119: offset = 69; break;
        case 120: offset = 216; break;
        case 121: offset = 67; break;
        case 122: offset = 45; break;
        case 123: offset = 144; break;
        case 124: offset = 129; break;
        case 125: offset = 167; break;
        case 126: offset = 151; break;
        case 127: offset = 3; break;
        case 128: offset = 39; break;
        case 129: offset = 237; break;
        case 130: offset = 172; break;
        case 131: offset = 164; break;
        case 132: offset = 10; break;
        case 133: offset = 118; break;
        case 134: offset = 1; break;
        case 135: offset = 75; break;
        case 136: offset = 104; break;
        case 137: offset = 170; break;
        case 138: offset = 52; break;
        case 139: offset = 137; break;
        case 140: offset = 76; break;
        case 141: offset = 227; break;
        case 142: offset = 200; break;
        case 143: offset = 190; break;
        case 144: offset = 117; break;
        case 145: offset = 149; break;
        case 146: offset = 116; break;
        case 147: offset = 225; break;
        case 148: offset = 139; break;
        case 149: offset = 7; break;
        case 150: offset = 128; break;
        case 151: offset = 222; break;
        case 152: offset = 219; break;
        case 153: offset = 89; break;
        case 154: offset = 146; break;
        case 155: offset = 40; break;
        case 156: offset = 223; break;
        case 157: offset = 25; break;
        case 158: offset = 36; break;
        case 159: offset = 30; break;
        case 160: offset = 134; break;
        case 161: offset = 70; break;
        case 162: offset = 58; break;
        case 163: offset = 196; break;
        case 164: offset = 31; break;
        case 165: offset = 241; break;
        case 166: offset = 174; break;
        case 167: offset = 8; break;
        case 168: offset = 147; break;
        case 169: offset = 44; break;
        case 170: offset = 213; break;
        case 171: offset = 123; break;
        case 172: offset = 249; break;
        case 173: offset = 236; break;
        case 174: offset = 106; break;
        case 175: offset = 49; break;
        case 176: offset = 57; break;
        case 177: offset = 195; break;
        case 178: offset = 158; break;
        case 179: offset = 171; break;
        case 180: offset = 214; break;
        case 181: offset = 126; break;
        case 182: offset = 235; break;
        case 183: offset = 90; break;
        case 184: offset = 127; break;
        case 185: offset = 68; break;
        case 186: offset = 136; break;
        case 187: offset = 153; break;
        case 188: offset = 51; break;
        case 189: offset = 218; break;
        case 190: offset = 150; break;
        case 191: offset = 63; break;
        case 192: offset = 207; break;
        case 193: offset = 177; break;
        case 194: offset = 138; break;
        case 195: offset = 194; break;
        case 196: offset = 209; break;
        case 197: offset = 19; break;
        case 198: offset = 60; break;
        case 199: offset = 197; break;
        case 200: offset = 38; break;
        case 201: offset = 176; break;
        case 202: offset = 212; break;
        case 203: offset = 102; break;
        case 204: offset = 0; break;
        case 205: offset = 18; break;
        case 206: offset = 84; break;
        case 207: offset = 208; break;
        case 208: offset = 125; break;
        case 209: offset = 204; break;
        case 210: offset = 183; break;
        case 211: offset = 193; break;
        case 212: offset = 226; break;
        case 213: offset = 59; break;
        case 214: offset = 110; break;
        case 215: offset = 175; break;
        case 216: offset = 82; break;
        case 217: offset = 180; break;
        case 218: offset = 99; break;
        case 219: offset = 17; break;
        case 220: offset = 253; break;
        case 221: offset = 54; break;
        case 222: offset = 115; break;
        case 223: offset = 32; break;
        case 224: offset = 124; break;
        case 225: offset = 120; break;
        case 226: offset = 66; break;
        case 227: offset = 87; break;
        case 228: offset = 161; break;
        case 229: offset = 229; break;
        case 230: offset = 78; break;
        case 231: offset = 141; break;
        case 232: offset = 162; break;
        case 233: offset = 105; break;
        case 234: offset = 148; break;
        case 235: offset = 22; break;
        case 236: offset = 64; break;
        case 237: offset = 109; break;
        case 238: offset = 160; break;
        case 239: offset = 206; break;
        case 240: offset = 228; break;
        case 241: offset = 130; break;
        case 242: offset = 159; break;
        case 243: offset = 191; break;
        case 244: offset = 154; break;
        case 245: offset = 205; break;
        case 246: offset = 250; break;
        case 247: offset = 37; break;
        case 248: offset = 192; break;
        case 249: offset = 182; break;
        case 250: offset = 112; break;
        case 251: offset = 4; break;
        case 252: offset = 189; break;
        case 253: offset = 245; break;
        case 254: offset = 156; break;
        default: offset = 50; break;
      }

      int mixed;
      // The low byte of key2 XOR key3, minus the offset, wrapped into 0 to 255; for example, a
      // byte of 10 with offset 24 gives 242.
      int even = ((mixed = key2 ^ key3) & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      // The high byte of the low 16 bits of the same mix, wrapped the same way.
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }

      // Even positions use one rolling byte and odd positions the other. After each character,
      // that byte is rotated right by 3 within 8 bits and XORed with the decoded character, so
      // each output depends on all earlier ones of the same parity. For example, a rolling byte of
      // 0x01 rotates to 0x20.
      for (int i = 0; i < arr.length; i++) {
        char c = arr[i];
        if ((i % 2) == 0) {
          arr[i] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ arr[i]) & 0xff;
        } else {
          arr[i] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ arr[i]) & 0xff;
        }
      }

      // Interned and cached, so later calls for the same slot return this same String instance
      // without decoding again.
      decodedStrings[slot] = new String(arr).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so callers can throw checked exceptions
    // without declaring them. The method never returns normally, and the declared return type lets
    // callers write throw sneakyThrow(x) so Java's return and assignment checks treat that path as
    // ending.
    throw (T) thrown;
  }
}
