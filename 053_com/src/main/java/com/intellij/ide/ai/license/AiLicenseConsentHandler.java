/*
 * Fills a license prompt with link actions and flag properties, then refreshes its state from a
 * remote request, making most calls through java.lang.reflect.Method handles that ReflectionHelper
 * resolves from a numeric id and a long key. The constructor checks its arguments, gives
 * LicenseHandlerBase a derived key, creates a RemoteInvoker through the factory and then runs the
 * prompt step. The prompt step builds link actions from looked-up texts and from the joined
 * messages and details of ErrorState values. refresh works out the ids to request, the visibility
 * and a state value, then, while holding the AppSettings monitor, sends the request and attaches a
 * callback that records the returned owner or error. Texts come from decryptString, which decodes
 * entries of a table built by the static initializer and caches each one after first use.
 */
package com.intellij.ide.ai.license;

import com.intellij.account.client.CommandOwner;
import com.intellij.icons.AllIcons;
import com.intellij.ide.ai.Config;
import com.intellij.ide.ai.LicenseContext;
import com.intellij.ide.consent.ConsentCallback;
import com.intellij.ide.dialogs.AppSettings;
import com.intellij.ide.dialogs.CheckerFactory;
import com.intellij.ide.dialogs.ErrorState;
import com.intellij.ide.dialogs.RemoteInvoker;
import com.intellij.ide.ai.license.RemoteInvokerFactory;
import com.intellij.ide.P.security.ReflectionHelper;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Each reflective call in this class catches InvocationTargetException and throws its target
 * exception. Callers therefore see the exception the called method threw, not the reflection
 * wrapper, and rethrow lets checked ones pass without being declared.
 */
final class AiLicenseConsentHandler extends LicenseHandlerBase implements Provider {
  private final @NotNull Executor executor;
  /**
   * Holds whatever the reflected factory call returned, cast to RemoteInvoker. It is set once in
   * the constructor and never replaced.
   */
  private final @NotNull RemoteInvoker service;
  private final @NotNull Consumer<Boolean> consentCallback;
  /**
   * Encoded text table built by the static initializer; decryptString reads one entry per slot.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings; a null slot means that entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  AiLicenseConsentHandler(@NotNull Config config, @NotNull LicenseContext context, @NotNull AppSettings appSettings, @NotNull long key, @NotNull ConsentCallback callback, @NotNull Executor executor, @NotNull RemoteInvokerFactory invokerFactory, @NotNull Consumer<Boolean> consumer, @NotNull CheckerFactory checkerFactory) {
    // Each derived key is the incoming key XORed with its own constant, so one key yields separate
    // values for the superclass, the factory call and the prompt call.
    final long superKey = key ^ 0x70EE492A45DEL;
    // Derived keys are split into the int/short/int parts the target methods take
    final long serviceKey = key ^ 0x13BF49988BE0L;
    // The 48-bit derived key is split into bits 32 to 47, 16 to 31 and 0 to 15. For example,
    // 0x1234_5678_9ABC gives high 0x1234, middle 0x5678 and low 0x9ABC.
    final int serviceKeyHigh = (int) (serviceKey >>> 32);
    final int serviceKeyMiddle = (int) ((serviceKey << 32) >>> 48);
    final int serviceKeyLow = (int) ((serviceKey << 48) >>> 48);
    final long promptKey = key ^ 0x9D8AE3A81DEL;
    final int promptKeyHigh = (int) (promptKey >>> 32);
    final int promptKeyMiddle = (int) ((promptKey << 32) >>> 48);
    final int promptKeyLow = (int) ((promptKey << 48) >>> 48);
    // Arguments are checked in declaration order before super runs, so the first null one picks
    // the index passed on. throwInvalidArgument throws on every path, so no later check and no
    // super call follows it.
    if (config == null) {
      throwInvalidArgument(0);
    }
    if (context == null) {
      throwInvalidArgument(1);
    }
    if (appSettings == null) {
      throwInvalidArgument(2);
    }
    if (callback == null) {
      throwInvalidArgument(3);
    }
    if (executor == null) {
      throwInvalidArgument(4);
    }
    if (invokerFactory == null) {
      throwInvalidArgument(5);
    }
    if (consumer == null) {
      throwInvalidArgument(6);
    }
    if (checkerFactory == null) {
      throwInvalidArgument(7);
    }
    // The superclass receives the derived superKey, not the raw key the caller passed.
    super(superKey, config, context, appSettings, callback, checkerFactory);
    // From here on, any Throwable, including a checked one from a reflective target, leaves the
    // constructor unchanged through rethrow.
    try {
      this.executor = executor;
      // The packed order (callback, settings, high, context, middle as short, low) must match the
      // parameters of the resolved method; Method.invoke throws IllegalArgumentException on a
      // count or type mismatch.
      final Object[] serviceArgs = ReflectionHelper.args(callback, appSettings, serviceKeyHigh, context, (short) serviceKeyMiddle, serviceKeyLow);
      // Lookup uses the raw key given to the constructor, not one of the derived keys.
      final Method createMethod = ReflectionHelper.method(-5000607287491136870L, key);
      final RemoteInvoker invoker;
      try {
        // The factory method runs on invokerFactory and its result is cast to RemoteInvoker, so a
        // result of another type fails here with ClassCastException.
        invoker = (RemoteInvoker) createMethod.invoke(invokerFactory, serviceArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // service is assigned only after the factory call returns; if it throws, construction fails
      // before this point.
      this.service = invoker;
      this.consentCallback = consumer;
      // The prompt key travels as int, short, int, the same shape as showLicensePrompt's
      // parameters, which rebuild it into one long.
      final Object[] promptArgs = ReflectionHelper.args(promptKeyHigh, (short) promptKeyMiddle, promptKeyLow);
      final Method promptMethod = ReflectionHelper.method(-4886682352808461467L, key);
      try {
        // The prompt step runs on this as the last step of construction, after every final field
        // of this class has been assigned.
        promptMethod.invoke(this, promptArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Writes the prompt's properties in a fixed order: the first link and a flag set false, a link
   * carrying the joined ErrorState messages, a non-commercial flag and a cleared details value,
   * then a details link carrying the joined ErrorState details. Every property write goes through
   * the same reflected method id, given propertyKey, a property object read from a static field,
   * and the value.
   */
  private void showLicensePrompt(int keyHigh, short keyMiddle, int keyLow) {
    try {
      // The middle part is shifted left 48 and back right 32, so a negative short loses its sign
      // bits. For example, middle 0x9ABC is the short -0x6544, which becomes 0x9ABC_0000, and with
      // high 0x1234 and low 0x5678 the result is 0x1234_9ABC_5678.
      final long key = (long) keyHigh << 32 | ((long) keyMiddle << 48) >>> 32 | ((long) keyLow << 48) >>> 48;
      // messageKey goes to every message lookup, actionKey to every LicenseLinkAction and
      // propertyKey to every property write below.
      final long messageKey = key ^ 0x20300D731318L;
      final long actionKey = key ^ 0x125476455644L;
      final long propertyKey = key ^ 0x5B8873C5E00DL;
      final long statesKey = key ^ 0x9CCFC5871E1L;
      // Split the same way as in the constructor, so the states call receives int, short, int.
      final int statesKeyHigh = (int) (statesKey >>> 32);
      final int statesKeyMiddle = (int) ((statesKey << 32) >>> 48);
      final int statesKeyLow = (int) ((statesKey << 48) >>> 48);
      // flags is only tested for null further down. Null lets the non-commercial check run;
      // non-null skips that check and leaves the flag at false.
      final String[] flags = StringTable.get();
      // A static field is read with get(null); its value names the property that the first link is
      // stored under.
      final Object firstLinkProperty = ReflectionHelper.field(4182805296629565670L, key).get(null);
      // The text lookup is a static call, since it is invoked on null. It takes a decoded id,
      // messageKey and an empty parameter array.
      final Object[] firstMessageArgs = ReflectionHelper.args(decryptString(-1844154900 + -(char) -16056, -1844154900 + -(char) -24282, (int) key), messageKey, new Object[0]);
      final Method firstMessageMethod = ReflectionHelper.method(4068559470918712848L, key);
      final String firstLinkText;
      try {
        firstLinkText = (String) firstMessageMethod.invoke(null, firstMessageArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The link action combines the looked-up text, the external-link arrow icon, actionKey and a
      // second decoded string as its fourth argument.
      final Object[] firstLinkArgs = ReflectionHelper.args(propertyKey, firstLinkProperty, new LicenseLinkAction(firstLinkText, AllIcons.Ide.External_link_arrow, actionKey, decryptString(-1844154900 + -(char) -16057, 1844154900 + (char) -26735, (int) key)));
      final Method setFirstLinkMethod = ReflectionHelper.method(4307347768509782960L, key);
      try {
        setFirstLinkMethod.invoke(this, firstLinkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The flag tied to the first link is written as false before the error messages are
      // gathered.
      final Object[] firstFlagArgs = ReflectionHelper.args(propertyKey, ReflectionHelper.field(4182869847504908521L, key).get(null), false);
      final Method setFirstFlagMethod = ReflectionHelper.method(4307347768509782960L, key);
      try {
        setFirstFlagMethod.invoke(this, firstFlagArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The states come from an instance field of this, through a reflected call that takes the
      // split statesKey.
      final Object statesSource = ReflectionHelper.field(4271195761741187553L, key).get(this);
      final Object[] statesArgs = ReflectionHelper.args(statesKeyHigh, (short) statesKeyMiddle, statesKeyLow);
      final Method statesMethod = ReflectionHelper.method(4182994358201569315L, key);
      final Object states;
      try {
        states = statesMethod.invoke(statesSource, statesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The states pass through a static call, then a map with ErrorState::getMessage, then a
      // join. The final result is cast to String, so that last call must return one.
      final Object[] streamArgs = ReflectionHelper.args(states);
      final Method streamMethod = ReflectionHelper.method(4281200915276335851L, key);
      final Object stream;
      try {
        stream = streamMethod.invoke(null, streamArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      final Object[] mapArgs = ReflectionHelper.args((Function<ErrorState, String>) ErrorState::getMessage);
      final Method mapMethod = ReflectionHelper.method(4280706197342822543L, key);
      final Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      final Object[] joinArgs = ReflectionHelper.args("");
      final Method joinMethod = ReflectionHelper.method(4262958433754611827L, key);
      final Object joined;
      try {
        joined = joinMethod.invoke(mapped, joinArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      final String messages = (String) joined;
      // Only IllegalArgumentException is caught here. passThrough hands it back unchanged, so it
      // reaches the outer catch as the same object.
      try {
        final Object secondLinkProperty = ReflectionHelper.field(4463941490226942290L, key).get(null);
        final Object[] secondMessageArgs = ReflectionHelper.args(decryptString(-1844154900 + -(char) -16058, 1844154900 + (char) -18981, (int) key), messageKey, new Object[0]);
        final Method secondMessageMethod = ReflectionHelper.method(4068559470918712848L, key);
        final String secondLinkText;
        try {
          secondLinkText = (String) secondMessageMethod.invoke(null, secondMessageArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        final Object[] secondLinkArgs = ReflectionHelper.args(propertyKey, secondLinkProperty, new LicenseLinkAction(secondLinkText, AllIcons.Ide.External_link_arrow, actionKey, messages));
        final Method setSecondLinkMethod = ReflectionHelper.method(4307347768509782960L, key);
        try {
          setSecondLinkMethod.invoke(this, secondLinkArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The non-commercial property is reset to false and the details property to null before
        // the decision below. A return from that decision therefore leaves both in this state.
        final Object[] nonCommercialOffArgs = ReflectionHelper.args(propertyKey, ReflectionHelper.field(4463995733279512836L, key).get(null), false);
        final Method setNonCommercialOffMethod = ReflectionHelper.method(4307347768509782960L, key);
        try {
          setNonCommercialOffMethod.invoke(this, nonCommercialOffArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        final Object[] clearDetailsArgs = ReflectionHelper.args(propertyKey, ReflectionHelper.field(4464082886956642427L, key).get(null), null);
        final Method clearDetailsMethod = ReflectionHelper.method(4307347768509782960L, key);
        try {
          clearDetailsMethod.invoke(this, clearDetailsArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // With flags null and no non-commercial license available, the method returns at once and
        // the details link below is never written. When a license is available the property
        // becomes true and the method goes on.
        if (flags == null) {
          if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
            return;
          }
          final Object[] nonCommercialOnArgs = ReflectionHelper.args(propertyKey, ReflectionHelper.field(4463995733279512836L, key).get(null), true);
          final Method setNonCommercialOnMethod = ReflectionHelper.method(4307347768509782960L, key);
          try {
            setNonCommercialOnMethod.invoke(this, nonCommercialOnArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      // The states are read and joined again here instead of reusing the earlier stream, since a
      // stream can be consumed only once.
      final Object detailsProperty = ReflectionHelper.field(4464082886956642427L, key).get(null);
      final Object[] detailsMessageArgs = ReflectionHelper.args(decryptString(-1844154900 + -(char) -16059, 1844154900 + (char) -26107, (int) key), messageKey, new Object[0]);
      final Method detailsMessageMethod = ReflectionHelper.method(4068559470918712848L, key);
      final String detailsText;
      try {
        detailsText = (String) detailsMessageMethod.invoke(null, detailsMessageArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      final Icon icon = AllIcons.Ide.External_link_arrow;
      final Object detailsSource = ReflectionHelper.field(4271195761741187553L, key).get(this);
      final Object[] detailsStatesArgs = ReflectionHelper.args(statesKeyHigh, (short) statesKeyMiddle, statesKeyLow);
      final Method detailsStatesMethod = ReflectionHelper.method(4182994358201569315L, key);
      final Object detailsStates;
      try {
        detailsStates = detailsStatesMethod.invoke(detailsSource, detailsStatesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      final Object[] detailsStreamArgs = ReflectionHelper.args(detailsStates);
      final Method detailsStreamMethod = ReflectionHelper.method(4281200915276335851L, key);
      final Object detailsStream;
      try {
        detailsStream = detailsStreamMethod.invoke(null, detailsStreamArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // ErrorState::getDetails takes the place of getMessage; the rest of the pipeline matches the
      // message step above.
      final Object[] detailsMapArgs = ReflectionHelper.args((Function<ErrorState, String>) ErrorState::getDetails);
      final Method detailsMapMethod = ReflectionHelper.method(4280706197342822543L, key);
      final Object detailsMapped;
      try {
        detailsMapped = detailsMapMethod.invoke(detailsStream, detailsMapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      final Object[] detailsJoinArgs = ReflectionHelper.args("");
      final Method detailsJoinMethod = ReflectionHelper.method(4262958433754611827L, key);
      final Object details;
      try {
        details = detailsJoinMethod.invoke(detailsMapped, detailsJoinArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The joined details are cast to String and become the link action's fourth argument.
      final Object[] detailsLinkArgs = ReflectionHelper.args(propertyKey, detailsProperty, new LicenseLinkAction(detailsText, icon, actionKey, (String) details));
      final Method setDetailsLinkMethod = ReflectionHelper.method(4307347768509782960L, key);
      try {
        setDetailsLinkMethod.invoke(this, detailsLinkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs on each refresh with a fixed key. It checks a condition to pick the ids, sets a
   * component's visibility and a state value, and then sends the request. The completion callback
   * attached to that request records the owner on success or the error on failure.
   */
  @Override
  public void refresh() {
    try {
      // refresh ignores the constructor's key; every sub-key and lookup here derives from this
      // fixed value.
      final long key = 22273055375760L;
      final long checkKey = key ^ 0x4D843FF9EBA2L;
      final long settingsKey = key ^ 0x59BEC7A4186EL;
      final long requestKey = key ^ 0x669B3DB5CF3DL;
      final int requestKeyHigh = (int) (requestKey >>> 32);
      final int requestKeyMiddle = (int) ((requestKey << 32) >>> 48);
      final int requestKeyLow = (int) ((requestKey << 48) >>> 48);
      // The check reads a static property object and passes checkKey. Its boolean result chooses
      // how the id list is built.
      final Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(-4436173449603774326L, key).get(null), checkKey);
      final Method checkMethod = ReflectionHelper.method(-4394640319347879799L, key);
      final Object enabled;
      try {
        enabled = checkMethod.invoke(this, checkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      final List<String> ids;
      // Unboxing the reflective result fails with NullPointerException on null and
      // ClassCastException on a non-Boolean. When true, the ids come from a static call given one
      // decoded string; otherwise from a static call with no arguments.
      if ((boolean) enabled) {
        final Object[] singleArgs = ReflectionHelper.args(decryptString(644995470 + 31541, -644995470 - 21164, (int) key));
        final Method singleMethod = ReflectionHelper.method(-4388701373355833461L, key);
        try {
          ids = (List<String>) singleMethod.invoke(null, singleArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } else {
        final Object[] emptyArgs = ReflectionHelper.noArgs();
        final Method emptyMethod = ReflectionHelper.method(-4597165561610624962L, key);
        try {
          ids = (List<String>) emptyMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Visibility reuses the check method from above with a different static property, and the
      // result is applied to a component read from an instance field.
      final Object component = ReflectionHelper.field(-4210606136863735238L, key).get(this);
      final Object[] visibleCheckArgs = ReflectionHelper.args(ReflectionHelper.field(-4210779608689286809L, key).get(null), checkKey);
      final Method visibleCheckMethod = ReflectionHelper.method(-4394640319347879799L, key);
      final Object visible;
      try {
        visible = visibleCheckMethod.invoke(this, visibleCheckArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      final Object[] visibleArgs = ReflectionHelper.args((boolean) visible);
      final Method setVisibleMethod = ReflectionHelper.method(-4581838754242482313L, key);
      try {
        setVisibleMethod.invoke(component, visibleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The state value comes from a static no-argument call and is written under settingsKey.
      final Object stateProperty = ReflectionHelper.field(-4385293248774181757L, key).get(null);
      final Object[] stateValueArgs = ReflectionHelper.noArgs();
      final Method stateValueMethod = ReflectionHelper.method(-4382818093568555482L, key);
      final Object stateValue;
      try {
        stateValue = stateValueMethod.invoke(null, stateValueArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      final Object[] stateArgs = ReflectionHelper.args(settingsKey, stateProperty, stateValue);
      final Method setStateMethod = ReflectionHelper.method(-4348850169685924909L, key);
      try {
        setStateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The request and the attaching of its callback both happen while holding the monitor of the
      // AppSettings object read from a field of this. Another refresh on the same settings
      // instance waits until both are done.
      synchronized ((AppSettings) ReflectionHelper.field(-4385002056199622270L, key).get(this)) {
        final Object client = ReflectionHelper.field(-4210560505281683698L, key).get(this);
        // ids sits between the split request key parts, in the order the resolved request method
        // expects.
        final Object[] requestArgs = ReflectionHelper.args(requestKeyHigh, ids, (short) requestKeyMiddle, requestKeyLow);
        final Method requestMethod = ReflectionHelper.method(-4210492950358788887L, key);
        final Object future;
        try {
          future = requestMethod.invoke(client, requestArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The callback receives the CommandOwner result and a Throwable, at least one of which is
        // expected to be null.
        final Object[] completionArgs = ReflectionHelper.args((BiConsumer<CommandOwner, Throwable>) ((owner, error) -> {
          try {
            // The callback has its own fixed base key, and the lookups inside it use callbackKey,
            // not refresh's key.
            final long callbackKey = 139247086561713L;
            final long resetKey = callbackKey ^ 0x76BD634ABE96L;
            final long notifyKey = callbackKey ^ 0x3B36A8F8A381L;
            final long stateKey = callbackKey ^ 0x335BE308B04FL;
            final long updateKey = callbackKey ^ 0x5C2674994A7BL;
            final int updateKeyHigh = (int) (updateKey >>> 32);
            final int updateKeyMiddle = (int) ((updateKey << 32) >>> 48);
            final int updateKeyLow = (int) ((updateKey << 48) >>> 48);
            final long errorKey = callbackKey ^ 0x4FD3A71CAC85L;
            final String[] flags = StringTable.get();
            // With flags null and no error, the success steps run and the callback returns. With
            // flags null and an error, the owner state is written from a null owner and then the
            // error is recorded. With flags non-null, only the error write at the end runs.
            if (flags == null) {
              if (error == null) {
                try {
                  // Success steps run in order: a static reset, a notify on this with a static
                  // property, the owner state from owner, an update with a null argument, and last
                  // a done flag set to true.
                  final Object[] resetArgs = ReflectionHelper.args(resetKey);
                  final Method resetMethod = ReflectionHelper.method(7903983131084817748L, callbackKey);
                  try {
                    resetMethod.invoke(null, resetArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  final Object[] notifyArgs = ReflectionHelper.args(notifyKey, ReflectionHelper.field(7742139114610455886L, callbackKey).get(null));
                  final Method notifyMethod = ReflectionHelper.method(7714235624504944369L, callbackKey);
                  try {
                    notifyMethod.invoke(this, notifyArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  // owner is converted by a static call before it is written under stateKey.
                  final Object ownerProperty = ReflectionHelper.field(7711611595478647970L, callbackKey).get(null);
                  final Object[] ownerArgs = ReflectionHelper.args(owner);
                  final Method ownerValueMethod = ReflectionHelper.method(7711544418212060171L, callbackKey);
                  final Object ownerValue;
                  try {
                    ownerValue = ownerValueMethod.invoke(null, ownerArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  final Object[] ownerStateArgs = ReflectionHelper.args(stateKey, ownerProperty, ownerValue);
                  final Method setOwnerStateMethod = ReflectionHelper.method(7747507658958408690L, callbackKey);
                  try {
                    setOwnerStateMethod.invoke(this, ownerStateArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  // The update takes a static property, the split updateKey and a null in its
                  // fourth position.
                  final Object[] updateArgs = ReflectionHelper.args(ReflectionHelper.field(7713211325623640728L, callbackKey).get(null), updateKeyHigh, (short) updateKeyMiddle, null, updateKeyLow);
                  final Method updateMethod = ReflectionHelper.method(7714357301517387179L, callbackKey);
                  try {
                    updateMethod.invoke(this, updateArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  final Object[] doneArgs = ReflectionHelper.args(stateKey, ReflectionHelper.field(7743198335639488704L, callbackKey).get(null), true);
                  final Method setDoneMethod = ReflectionHelper.method(7747507658958408690L, callbackKey);
                  try {
                    setDoneMethod.invoke(this, doneArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  // flags is the same local already checked for null above, so this return is
                  // taken on every success and the error write below never runs then.
                  if (flags == null) {
                    return;
                  }
                } catch (IllegalArgumentException ex) {
                  throw passThrough(ex);
                }
              }
              // Reached only when an error was passed: the owner state is written from a null
              // owner before the error is recorded.
              try {
                final Object ownerProperty = ReflectionHelper.field(7711611595478647970L, callbackKey).get(null);
                final Object[] ownerArgs = ReflectionHelper.args((Object) null);
                final Method ownerValueMethod = ReflectionHelper.method(7711544418212060171L, callbackKey);
                final Object ownerValue;
                try {
                  ownerValue = ownerValueMethod.invoke(null, ownerArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                final Object[] ownerStateArgs = ReflectionHelper.args(stateKey, ownerProperty, ownerValue);
                final Method setOwnerStateMethod = ReflectionHelper.method(7747507658958408690L, callbackKey);
                try {
                  setOwnerStateMethod.invoke(this, ownerStateArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
              }
            }
            // error is converted by a static call together with errorKey and written under
            // stateKey; on the non-null flags path this happens even when error is null.
            final Object errorProperty = ReflectionHelper.field(7713211325623640728L, callbackKey).get(null);
            final Object[] errorArgs = ReflectionHelper.args(error, errorKey);
            final Method errorValueMethod = ReflectionHelper.method(7714139158011806222L, callbackKey);
            final Object errorValue;
            try {
              errorValue = errorValueMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            final Object[] errorStateArgs = ReflectionHelper.args(stateKey, errorProperty, errorValue);
            final Method setErrorStateMethod = ReflectionHelper.method(7747507658958408690L, callbackKey);
            try {
              setErrorStateMethod.invoke(this, errorStateArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }), ReflectionHelper.field(-4210377961017825401L, key).get(this));
        final Method completionMethod = ReflectionHelper.method(-4382650744809028286L, key);
        try {
          // The callback is attached to whatever object the request call returned.
          completionMethod.invoke(future, completionArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns its argument unchanged; the throw at each call site rethrows it.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes an entry of the string table on first use and caches it
  private static String decryptString(int id, int seedKey, int salt) {
    // The slot is the low 16 bits of id XOR salt XOR a constant. Callers pass (int) key as salt,
    // so the same id reaches a different slot under a different key.
    final int index = (id ^ salt ^ 0xFFFF9557) & 0xFFFF;
    // Each slot is decoded at most once when calls come one at a time; later calls return the
    // cached string without reading the table.
    if (decodedStrings[index] == null) {
      final int seed;
      final char[] decoded = encodedStrings[index].toCharArray();
      // The low byte of the first encoded char picks a starting value from a fixed table. Bytes 0
      // to 254 have their own case and 255 takes the default.
      final int key = switch (decoded[0] & 0xFF) {
        default -> 144;
        case 0 -> 139;
        case 1 -> 101;
        case 2 -> 37;
        case 3 -> 27;
        case 4 -> 244;
        case 5 -> 157;
        case 6 -> 165;
        case 7 -> 115;
        case 8 -> 20;
        case 9 -> 175;
        case 10 -> 240;
        case 11 -> 167;
        case 12 -> 178;
        case 13 -> 208;
        case 14 -> 74;
        case 15 -> 196;
        case 16 -> 190;
        case 17 -> 192;
        case 18 -> 224;
        case 19 -> 156;
        case 20 -> 107;
        case 21 -> 118;
        case 22 -> 121;
        case 23 -> 137;
        case 24 -> 185;
        case 25 -> 78;
        case 26 -> 236;
        case 27 -> 163;
        case 28 -> 184;
        case 29 -> 145;
        case 30 -> 16;
        case 31 -> 62;
        case 32 -> 8;
        case 33 -> 104;
        case 34 -> 135;
        case 35 -> 34;
        case 36 -> 147;
        case 37 -> 42;
        case 38 -> 183;
        case 39 -> 70;
        case 40 -> 76;
        case 41 -> 4;
        case 42 -> 170;
        case 43 -> 38;
        case 44 -> 226;
        case 45 -> 174;
        case 46 -> 63;
        case 47 -> 214;
        case 48 -> 191;
        case 49 -> 87;
        case 50 -> 160;
        case 51 -> 250;
        case 52 -> 92;
        case 53 -> 162;
        case 54 -> 225;
        case 55 -> 228;
        case 56 -> 130;
        case 57 -> 93;
        case 58 -> 255;
        case 59 -> 204;
        case 60 -> 47;
        case 61 -> 132;
        case 62 -> 25;
        case 63 -> 60;
        case 64 -> 227;
        case 65 -> 119;
        case 66 -> 168;
        case 67 -> 212;
        case 68 -> 140;
        case 69 -> 41;
        case 70 -> 234;
        case 71 -> 100;
        case 72 -> 108;
        case 73 -> 223;
        case 74 -> 221;
        case 75 -> 61;
        case 76 -> 249;
        case 77 -> 124;
        case 78 -> 222;
        case 79 -> 177;
        case 80 -> 102;
        case 81 -> 150;
        case 82 -> 182;
        case 83 -> 80;
        case 84 -> 50;
        case 85 -> 180;
        case 86 -> 194;
        case 87 -> 89;
        case 88 -> 29;
        case 89 -> 200;
        case 90 -> 215;
        case 91 -> 143;
        case 92 -> 88;
        case 93 -> 79;
        case 94 -> 68;
        case 95 -> 114;
        case 96 -> 91;
        case 97 -> 231;
        case 98 -> 31;
        case 99 -> 10;
        case 100 -> 211;
        case 101 -> 56;
        case 102 -> 198;
        case 103 -> 55;
        case 104 -> 136;
        case 105 -> 220;
        case 106 -> 152;
        case 107 -> 248;
        case 108 -> 164;
        case 109 -> 2;
        case 110 -> 201;
        case 111 -> 235;
        case 112 -> 117;
        case 113 -> 188;
        case 114 -> 146;
        case 115 -> 84;
        case 116 -> 66;
        case 117 -> 233;
        case 118 -> 48;
        case 119 -> 210;
        case 120 -> 161;
        case 121 -> 127;
        case 122 -> 24;
        case 123 -> 141;
        case 124 -> 94;
        case 125 -> 9;
        case 126 -> 95;
        case 127 -> 82;
        case 128 -> 129;
        case 129 -> 36;
        case 130 -> 133;
        case 131 -> 7;
        case 132 -> 46;
        case 133 -> 111;
        case 134 -> 105;
        case 135 -> 90;
        case 136 -> 22;
        case 137 -> 154;
        case 138 -> 166;
        case 139 -> 26;
        case 140 -> 151;
        case 141 -> 40;
        case 142 -> 209;
        case 143 -> 71;
        case 144 -> 171;
        case 145 -> 5;
        case 146 -> 49;
        case 147 -> 17;
        case 148 -> 81;
        case 149 -> 30;
        case 150 -> 116;
        case 151 -> 113;
        case 152 -> 19;
        case 153 -> 131;
        case 154 -> 173;
        case 155 -> 6;
        case 156 -> 86;
        case 157 -> 205;
        case 158 -> 51;
        case 159 -> 186;
        case 160 -> 169;
        case 161 -> 3;
        case 162 -> 97;
        case 163 -> 239;
        case 164 -> 53;
        case 165 -> 45;
        case 166 -> 120;
        case 167 -> 181;
        case 168 -> 99;
        case 169 -> 158;
        case 170 -> 33;
        case 171 -> 206;
        case 172 -> 59;
        case 173 -> 195;
        case 174 -> 230;
        case 175 -> 58;
        case 176 -> 218;
        case 177 -> 197;
        case 178 -> 125;
        case 179 -> 28;
        case 180 -> 83;
        case 181 -> 35;
        case 182 -> 199;
        case 183 -> 85;
        case 184 -> 202;
        case 185 -> 247;
        case 186 -> 229;
        case 187 -> 12;
        case 188 -> 245;
        case 189 -> 77;
        case 190 -> 193;
        case 191 -> 203;
        case 192 -> 153;
        case 193 -> 11;
        case 194 -> 23;
        case 195 -> 253;
        case 196 -> 0;
        case 197 -> 110;
        case 198 -> 179;
        case 199 -> 52;
        case 200 -> 96;
        case 201 -> 213;
        case 202 -> 112;
        case 203 -> 109;
        case 204 -> 106;
        case 205 -> 65;
        case 206 -> 69;
        case 207 -> 72;
        case 208 -> 254;
        case 209 -> 155;
        case 210 -> 251;
        case 211 -> 44;
        case 212 -> 122;
        case 213 -> 54;
        case 214 -> 98;
        case 215 -> 207;
        case 216 -> 1;
        case 217 -> 246;
        case 218 -> 123;
        case 219 -> 142;
        case 220 -> 216;
        case 221 -> 13;
        case 222 -> 149;
        case 223 -> 138;
        case 224 -> 242;
        case 225 -> 172;
        case 226 -> 32;
        case 227 -> 75;
        case 228 -> 67;
        case 229 -> 18;
        case 230 -> 176;
        case 231 -> 43;
        case 232 -> 126;
        case 233 -> 134;
        case 234 -> 14;
        case 235 -> 128;
        case 236 -> 73;
        case 237 -> 64;
        case 238 -> 219;
        case 239 -> 159;
        case 240 -> 148;
        case 241 -> 187;
        case 242 -> 243;
        case 243 -> 241;
        case 244 -> 238;
        case 245 -> 237;
        case 246 -> 15;
        case 247 -> 189;
        case 248 -> 39;
        case 249 -> 252;
        case 250 -> 21;
        case 251 -> 57;
        case 252 -> 217;
        case 253 -> 103;
        case 254 -> 232;
      };
      // Even positions start from the low byte of seedKey XOR salt and odd positions from the next
      // byte, each minus the table value and wrapped into 0 to 255. For example, a byte of 10 with
      // table value 30 gives 10 - 30 + 256 = 236.
      int evenShift = ((seed = seedKey ^ salt) & 0xFF) - key;
      if (evenShift < 0) {
        evenShift += 256;
      }
      int oddShift = ((seed & 0xFFFF) >>> 8) - key;
      if (oddShift < 0) {
        oddShift += 256;
      }
      // Each char is XORed with its lane's current value. The lane's next value is the decoded
      // char XORed with the old value rotated right by 3 within 8 bits, so for example a value of
      // 1 rotates to 32. Every char thus depends on all earlier chars of the same parity.
      for (int i = 0; i < decoded.length; ++i) {
        switch (i % 2) {
        case 0 -> {
          decoded[i] ^= evenShift;
          evenShift = ((decoded[i] ^ (evenShift >>> 3 | evenShift << 5)) & 0xFF);
        }
        default -> {
          decoded[i] ^= oddShift;
          oddShift = ((decoded[i] ^ (oddShift >>> 3 | oddShift << 5)) & 0xFF);
        }
        }
      }
      // Interning lets repeated lookups of equal text share one String instance.
      decodedStrings[index] = new String(decoded).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The cast to the type parameter is unchecked, so any Throwable, checked or not, leaves a method
   * that declares none. The RuntimeException return type is never produced; it only lets callers
   * write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Always ends with IllegalArgumentException, whose text is a decoded format filled with three
   * decoded parts. index chooses only the first part, and when StringTable.get() is non-null that
   * part stays null.
   */
  private static void throwInvalidArgument(int index) {
    final long key = 53155966835300L;
    final String[] flags = StringTable.get();
    final String format = decryptString(-1451600250 - -30896, -1451600250 - -10821, (int) key);
    final Object[] args = new Object[3];
    if (flags == null) {
      // Index 0 and any value outside 1 to 7 share the default entry.
      switch (index) {
      case 1 -> args[0] = decryptString(-1451600250 - -30894, -1451600250 - -26662, (int) key);
      case 2 -> args[0] = decryptString(-1451600250 - -30901, 1451600250 - 13844, (int) key);
      case 3 -> args[0] = decryptString(-1451600250 - -30900, 1451600250 - 29207, (int) key);
      case 4 -> args[0] = decryptString(-1451600250 - -30899, 1451600250 - 20212, (int) key);
      case 5 -> args[0] = decryptString(-1451600250 - -30898, 1451600250 - 27710, (int) key);
      case 6 -> args[0] = decryptString(-1451600250 - -30905, 1451600250 - (char) -26831, (int) key);
      case 7 -> args[0] = decryptString(-1451600250 - -30904, 1451600250 - 23725, (int) key);
      default -> args[0] = decryptString(-1451600250 - -30895, 1451600250 - 25331, (int) key);
      }
    }
    args[1] = decryptString(-1451600250 - -30903, -1451600250 - -(char) -28360, (int) key);
    args[2] = decryptString(-1451600250 - -30902, 1451600250 - (char) -22369, (int) key);
    // The format and all three parts are decoded under a fixed key, so the message does not depend
    // on the constructor's key.
    final String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  static {
    // Each blob holds a run of segments, and each segment is preceded by a char giving its length;
    // the first segment's length comes from segmentLength instead. Every segment becomes one table
    // entry, and count tracks the next free slot.
    final String[] strings = new String[16];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The char '2' is used as the number 50, the length of the first segment.
    int segmentLength = '2';
    int position = -1;
    int key = 45;
    boolean lastBlob = false;
    while (true) {
      ++position;
      final char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int i = 0;
      do {
        // The masks repeat every 7 chars and are combined with the blob's key. For example, with
        // key 45 the first char is XORed with 45 ^ 78 = 99.
        final int mask = switch (i % 7) {
          case 0 -> 78;
          case 1 -> 39;
          case 2 -> 84;
          case 3 -> 125;
          case 4 -> 60;
          case 5 -> 20;
          default -> 47;
        };
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        ++i;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      // After a segment, position lands on the next length char and the loop's ++position steps
      // past it, so length chars never end up in an entry.
      if ((position += segmentLength) < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      // lastBlob stops the loop after the second blob is used up instead of loading it again.
      if (lastBlob) {
        break;
      }
      // The second blob is read the same way with its own first segment length and key
      blob = "";
      blobLength = "".length();
      segmentLength = '\u0018';
      position = -1;
      key = 36;
      lastBlob = true;
    }
    // encodedStrings is assigned only here. decodedStrings starts as an empty cache with 16 slots,
    // the same count as the table array.
    encodedStrings = strings;
    decodedStrings = new String[16];
  }
}
