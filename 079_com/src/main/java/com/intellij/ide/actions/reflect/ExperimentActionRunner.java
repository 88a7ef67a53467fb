/*
 * Runs a panel-hosted sequence of LicenseInfo steps as an ActionQueue. The constructor checks the
 * step list and links this panel, the CardData state and the steps through consumers in both
 * directions. It also registers handlers for action results and card events. runAsync picks a
 * start path from an A/B option, a panel type and a consent status, then posts an outcome, a
 * result or an error once the started future completes. The control methods find the first step of
 * one type and pass it on, and createQueue turns steps into tasks bound to those methods. Members
 * are reached through ReflectionHelper lookups keyed by numbers, and invoke and sneakyThrow carry
 * exceptions out unchanged.
 */
package com.intellij.ide.actions.reflect;

import com.intellij.ide.flow.FlowConfig;
import com.intellij.ide.flow.FlowContext;
import com.intellij.ide.flow.MessageProvider;
import com.intellij.ide.flow.config.Configurator;
import com.intellij.ide.flow.config.ConsentStatus;
import com.intellij.ide.ai.ActionResult;
import com.intellij.ide.ai.ConfirmCallback;
import com.intellij.ide.flow.dialog.PanelType;
import com.intellij.ide.ai.RemoteCallDispatcher;
import com.intellij.ide.flow.outcome.StepOutcome;
import com.intellij.platform.experiment.ab.impl.ABExperimentOption;
import com.intellij.shared.model.AcceptCall;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

import static com.intellij.ide.reflect.ReflectionHelper.args;
import static com.intellij.ide.reflect.ReflectionHelper.field;
import static com.intellij.ide.reflect.ReflectionHelper.method;
import static com.intellij.ide.reflect.ReflectionHelper.noArgs;

/**
 * Panel that is also an ActionQueue; runAsync, cancel, pause, resume and finish are the members
 * that createQueue binds into suppliers and runnables for its tasks.
 */
class ExperimentActionRunner extends BasePanel implements ActionQueue {
  /**
   * Set to a new empty list in the constructor; the constructor's own actions parameter, not this
   * list, is what the constructor iterates and what the result consumer fans out to.
   */
  private final List<LicenseInfo> actions;

  private final @NotNull FlowHost owner;
  private final @NotNull Executor executor;
  /**
   * Created empty at construction and final, so every field lookup that reads it gets this same
   * deque; enqueue adds values to it and scheduleNext takes them back out.
   */
  private final @NotNull Deque<LicenseInfo> pendingActions = new ArrayDeque<>();
  /**
   * Built in the constructor from the configurator, callback and config, plus a seed and a 16-bit
   * suffix split from one derived key.
   */
  private final @NotNull RemoteCallDispatcher listener;

  ExperimentActionRunner(@NotNull FlowContext context,
                         @NotNull FlowConfig config,
                         final @NotNull ConfirmCallback callback,
                         final @NotNull Configurator configurator,
                         @NotNull FlowHost owner,
                         @NotNull CardData state,
                         @NotNull List<LicenseInfo> actions,
                         @NotNull long key,
                         @NotNull Executor executor) throws IllegalAccessException {
    // The key is XORed with a constant and split in two: the bits above the low 16 go as a long
    // and the low 16 go as a short. For example, a mixed value of 0x000100020003 gives 0x00010002
    // and 0x0003; shifting left and then unsigned right by 48 keeps only the low 16 bits.
    super(context, config, (key ^ 0x20bc7779e129L) >>> 16, callback, configurator,
        (short) ((key ^ 0x20bc7779e129L) << 48 >>> 48),
        (PanelType) field(7351331880394095793L, key).get(null));
    try {
      // Each derived key is the incoming key XORed with its own constant, so one caller-supplied
      // key gives a separate value for each call below; registerKey and subscribeKey use the same
      // constant and therefore hold the same value.
      long checkKey = key ^ 0x3fb632c9b3L;
      long dispatcherKey = key ^ 0x5bee8ceb43eaL;
      // dispatcherSeed keeps every bit above the low 16 and dispatcherSuffix only the low 16, the
      // same split used for the super call.
      long dispatcherSeed = dispatcherKey >>> 16;
      int dispatcherSuffix = (int) (dispatcherKey << 48 >>> 48);
      long registerKey = key ^ 0x52d99805ff47L;
      long subscribeKey = key ^ 0x52d99805ff47L;
      long configureKey = key ^ 0x4221008a7b86L;
      long finishedKey = key ^ 0x23b82a6bd844L;
      long eventKey = key ^ 0x619746819fd3L;
      long callKey = key ^ 0x71efbe7b0b06L;
      // The alternate flag is read once as 0 or 1, and the loop and the final block of this
      // constructor test this snapshot; the event consumer registered later reads FlowFlags again
      // each time it runs.
      int alternate = FlowFlags.isAlternate() ? 1 : 0;

      // owner and executor come straight from the arguments, while listener and the actions field
      // are set further down; all four are final, so each normal exit must have assigned them.
      this.owner = owner;
      this.executor = executor;

      // A static call receives checkKey and the step list before the dispatcher or any consumer
      // exists, so an exception it raises stops construction with nothing subscribed.
      invoke(method(7351113582424198166L, key), null, args(checkKey, actions));

      listener = new RemoteCallDispatcher(configurator, dispatcherSeed, callback, config, (short) dispatcherSuffix);

      this.actions = new ArrayList<>();

      // Hands this panel a consumer that passes each ConsentState on to state; the subscription on
      // state below passes values the other way, so a consent change on either side reaches the
      // other.
      invoke(method(7412294835594943412L, key), this, args(field(7351443664013082050L, key).get(null), registerKey,
          (Consumer<ConsentState>) consent -> {
            try {
              // Each lambda carries its own fixed seed and derives its lookups and key from it, so
              // it does not depend on the constructor's key when it runs later.
              long seed = 45609145378902L;
              invoke(method(-6142352299999220859L, seed), state,
                  args(field(-6126898478665404097L, seed).get(null), seed ^ 0x52e3a5e414b9L, consent));
            }
            catch (Throwable t) {
              // Consumer.accept cannot declare checked exceptions, so a failure of the call is
              // rethrown unchanged through sneakyThrow rather than wrapped.
              throw sneakyThrow(t);
            }
          }));

      // Gives state a consumer that passes each ConsentState back to this panel, pairing with the
      // registration above.
      invoke(method(7367058513440994188L, key), state, args(field(7351443664013082050L, key).get(null), subscribeKey,
          (Consumer<ConsentState>) consent -> {
            try {
              long seed = 118029162893791L;
              invoke(method(-3170704405930821734L, seed), this,
                  args(field(-3210608689073420106L, seed).get(null), seed ^ 0x10c05f5f6d30L, consent));
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }));

      // State and then the step list are handed to an object read from a field of this, in that
      // order, before a call on this with config and configureKey.
      invoke(method(7294957076862631035L, key), field(7351006586022231843L, key).get(this), args(state));
      invoke(method(7279949989798060836L, key), field(7351006586022231843L, key).get(this), args(actions));
      invoke(method(7351258188184345146L, key), this, args(config, configureKey));

      // Walks the constructor's step list through an iterator that is obtained and advanced by
      // calls; the Boolean taken from it at each turn decides whether another step is handled.
      Iterator<?> iterator = (Iterator<?>) invoke(method(7334965675075183887L, key), actions, noArgs());
      while (true) {
        boolean hasNext = (Boolean) invoke(method(7347828666227754788L, key), iterator, noArgs());
        if (hasNext) {
          LicenseInfo step = (LicenseInfo) invoke(method(7349673924634890597L, key), iterator, noArgs());
          // Each step first receives finishedKey and false for one property, then four consumers
          // that forward its CardEvent, Boolean, ConsentState and StepOutcome values to members of
          // this panel.
          invoke(method(7366915355629971320L, key), step,
              args(field(7351544925233175598L, key).get(null), finishedKey, false));
          // All four subscriptions share subscribeKey and differ only in the type value read from
          // a static field, which selects which kind of value the consumer receives.
          invoke(method(7367058513440994188L, key), step, args(field(7364985705238691956L, key).get(null), subscribeKey,
              (Consumer<CardEvent>) event -> {
                try {
                  long seed = 26737019577767L;
                  invoke(method(-1763416343737793566L, seed), this,
                      args(field(-1785132943371435656L, seed).get(null), seed ^ 0x63c9a3815948L, event));
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }));
          invoke(method(7367058513440994188L, key), step, args(field(7351544925233175598L, key).get(null), subscribeKey,
              (Consumer<Boolean>) flag -> {
                try {
                  long seed = 61616126697114L;
                  invoke(method(2070026861407238367L, seed), this,
                      args(field(2032406572464219679L, seed).get(null), seed ^ 0x43928e54a275L, flag));
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }));
          invoke(method(7367058513440994188L, key), step, args(field(7351443664013082050L, key).get(null), subscribeKey,
              (Consumer<ConsentState>) consent -> {
                try {
                  long seed = 54667777924709L;
                  invoke(method(-2574581497443764192L, seed), this,
                      args(field(-2536658498811918580L, seed).get(null), seed ^ 0x4a20c477628aL, consent));
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }));
          invoke(method(7367058513440994188L, key), step, args(field(7367831621881315290L, key).get(null), subscribeKey,
              (Consumer<StepOutcome>) outcome -> {
                try {
                  long seed = 91286737719448L;
                  invoke(method(1348930870244472541L, seed), this,
                      args(field(1300626547577998313L, seed).get(null), seed ^ 0x289ec89fac77L, outcome));
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }));
          // With alternate at 0, every step is handled and the loop continues until the iterator
          // is exhausted, then falls to the registration below and breaks. With alternate at 1,
          // the loop ends after the first step: a positive key breaks at once and skips the
          // registration; otherwise stopFlag stays 1, so control falls through to the registration
          // and then breaks.
          int stopFlag = alternate;
          if (key > 0L) {
            if (stopFlag != 0) {
              break;
            }
            stopFlag = alternate;
          }
          if (stopFlag == 0) {
            continue;
          }
        }
        // Registers one ActionResult consumer. Each result is handed to a member with a seed, a
        // 16-bit suffix and a PanelType supplier, then to state with notifyKey, and then to every
        // step in the constructor's list, in list order.
        invoke(method(7412294835594943412L, key), this, args(field(7367397584863221683L, key).get(null), registerKey,
            (Consumer<ActionResult>) result -> {
              try {
                long seed = 44388436498307L;
                // panelSeed and panelSuffix are the same split of a derived key into its upper
                // bits and its low 16 bits as in the super call.
                long panelKey = seed ^ 0x67e94e9acf68L;
                long panelSeed = panelKey >>> 16;
                int panelSuffix = (int) (panelKey << 48 >>> 48);
                long notifyKey = seed ^ 0x53c66df1eb6cL;
                invoke(method(6131272193117164376L, seed), result,
                    args(field(6140211955766328774L, seed).get(null), panelSeed, (short) panelSuffix,
                        (Supplier<PanelType>) () -> {
                          try {
                            return (PanelType) field(4086196490792051201L, 109173162916379L).get(null);
                          }
                          catch (Throwable t) {
                            throw sneakyThrow(t);
                          }
                        }));
                invoke(method(6130799895246525520L, seed), state,
                    args(field(6131142299738825883L, seed).get(null), notifyKey, result));
                // Uses the captured constructor parameter, so results reach the steps passed in,
                // even though the actions field holds a new empty list.
                actions.forEach((Consumer<LicenseInfo>) item -> {
                  try {
                    long itemSeed = 138307342758655L;
                    invoke(method(-1123455067746307796L, itemSeed), item,
                        args(field(-1122974126941126169L, itemSeed).get(null), itemSeed ^ 0x652a1044e10L, result));
                  }
                  catch (Throwable t) {
                    throw sneakyThrow(t);
                  }
                });
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }));
        break;
      }

      // Takes the panel's current CardEvent and reduces it to the AcceptCall it carries. In
      // alternate mode the event object itself is cast, a null event gives null, and otherwise a
      // call with callKey extracts the AcceptCall.
      CardEvent currentEvent = (CardEvent) invoke(method(7410342315302450121L, key), this,
          args(eventKey, field(7364985705238691956L, key).get(null)));
      Object value = currentEvent;
      AcceptCall call;
      if (alternate != 0) {
        call = (AcceptCall) value;
      }
      else if (value == null) {
        call = null;
      }
      else {
        call = (AcceptCall) invoke(method(7364621928867551900L, key), currentEvent, args(callKey));
      }
      // Copied into an effectively final local so that the event consumer below can compare later
      // calls against this starting one.
      AcceptCall initialCall = call;

      // Registers a CardEvent consumer that sets the panel's busy flag when a different call shows
      // up while a step of the expected kind is current.
      invoke(method(7412294835594943412L, key), this, args(field(7364985705238691956L, key).get(null), registerKey,
          (Consumer<CardEvent>) event -> {
            try {
              long seed = 120418612893867L;
              long stepKey = seed ^ 0x5432d943a3d3L;
              long readyKey = seed ^ 0x4707c7211f53L;
              long eventCallKey = seed ^ 0x444a21b93706L;
              long busyKey = seed ^ 0x161db5a9e444L;
              boolean alternateMode = FlowFlags.isAlternate();
              // Fetches the current step from this panel; the consumer acts only when that step is
              // a LicenseController or, in normal mode, a CardData.
              LicenseInfo current = (LicenseInfo) invoke(method(6545672783834632137L, seed), this,
                  args(stepKey, field(6492614726972047664L, seed).get(null)));
              Object eventValue = event;
              AcceptCall eventCall;
              if (alternateMode) {
                eventCall = (AcceptCall) eventValue;
              }
              else if (eventValue == null
                       || (Boolean) invoke(method(6488474464832224235L, seed), eventValue, args(readyKey))) {
                eventCall = null;
              }
              else {
                eventCall = (AcceptCall) invoke(method(6499909473513105052L, seed), event, args(eventCallKey));
              }
              boolean matches = current instanceof LicenseController;
              if (!alternateMode && !matches) {
                matches = current instanceof CardData;
              }
              if (!matches) {
                return;
              }
              // In normal mode a missing call ends handling; in alternate mode a null call still
              // reaches the comparison.
              if (!alternateMode && eventCall == null) {
                return;
              }
              // Identity comparison: the busy flag is set to true only when the call is a
              // different object from initialCall, so an event carrying the starting call leaves
              // it alone. In alternate mode, a null eventCall differs from a non-null initialCall
              // and also sets it.
              if (eventCall != initialCall) {
                invoke(method(6524418409467002606L, seed), this,
                    args(field(6486831138850168878L, seed).get(null), busyKey, true));
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }));

      // With a positive key and a context mode of 0, the constructor returns without touching the
      // primary flag. With a positive key and a nonzero mode, primary becomes true exactly when
      // alternate is 0. With a key of 0 or below the mode is used directly: 0 sets primary true,
      // and anything else sets it false.
      int contextMode = FlowContext.currentMode();
      if (key > 0L) {
        if (contextMode == 0) {
          return;
        }
        contextMode = alternate;
      }
      FlowFlags.setPrimary(contextMode == 0);
    }
    catch (Throwable t) {
      // Rethrows any failure, checked or not, unchanged to whoever constructs the panel.
      throw sneakyThrow(t);
    }
  }

  /**
   * Starts the panel's flow and returns a stage that completes after the outcome or error has been
   * posted. It resolves a status first, then starts the runner read from a field of this in one of
   * two ways, and finally attaches a completion handler.
   */
  @Override
  public CompletionStage<Void> runAsync() {
    try {
      long key = 40896401840888L;
      long panelKey = key ^ 0x6c3e70add849L;
      long stepKey = key ^ 0x5ea97e8da617L;
      long eventKey = key ^ 0x1c861267e180L;
      long statusKey = key ^ 0xcfeea9d7555L;
      long startKey = key ^ 0x17cb6e6e842eL;
      long runKey = key ^ 0x76b294c7ccc9L;
      boolean alternate = FlowFlags.isAlternate();
      // status starts as the A/B option itself; in alternate mode it stays that object, so the
      // comparison after the block tests the option against a ConsentStatus constant.
      Object status = ABExperimentOption.SHOW_TRIAL_SURVEY;
      resolved:
      {
        if (alternate) {
          break resolved;
        }
        // The panel type is consulted only when the option is enabled. If it equals one specific
        // PanelType, the first SurveyStep in the step list (null when there is none) is handed to
        // this panel and the future from a static call with a null argument is returned at once,
        // so the runner is never started.
        if (((ABExperimentOption) status).isEnabled()) {
          status = (PanelType) invoke(method(1750014403873005225L, key), this, args(panelKey));
          if (alternate) {
            break resolved;
          }
          if (status == (PanelType) field(1753677564993503970L, key).get(null)) {
            SurveyStep survey = (SurveyStep) ContainerUtil.find(
              (List<LicenseInfo>) field(1754003190112518512L, key).get(this), step -> step instanceof SurveyStep);
            invoke(method(1790228463562063037L, key), this,
                args(field(1749980529950180195L, key).get(null), stepKey, survey));
            return (CompletableFuture) invoke(method(1799493711806655033L, key), null, args(null));
          }
        }
        // Otherwise the status comes from the panel's current CardEvent; every non-alternate path
        // that does not return ends here.
        CardEvent event = (CardEvent) invoke(method(1767009759460035994L, key), this,
            args(eventKey, field(1753352153327223179L, key).get(null)));
        status = invoke(method(1758402279936206031L, key), event, args(statusKey));
      }
      // Reference comparison against one ConsentStatus constant; the result chooses both how the
      // runner starts and which StepOutcome is posted on success.
      boolean statusMatches = status == (ConsentStatus) field(1768207110361337780L, key).get(null);
      CompletableFuture future;
      started:
      {
        // In normal mode, a step value and the result of a no-argument static call are posted to
        // this panel first. A matching status then starts the runner with an extra argument and
        // startKey; every other case, including alternate mode, starts it with runKey only.
        if (!alternate) {
          Object stepValue = field(1758324061881204263L, key).get(null);
          Object stepArgument = invoke(method(1756300439426068921L, key), null, noArgs());
          invoke(method(1790228463562063037L, key), this, args(stepValue, stepKey, stepArgument));
          if (statusMatches) {
            Object runner = field(1750119261299010425L, key).get(this);
            Object argument = invoke(method(1978286299088832386L, key), null, noArgs());
            future = (CompletableFuture) invoke(method(1750157234051490333L, key), runner, args(argument, startKey));
            break started;
          }
        }
        future = (CompletableFuture) invoke(method(1750229402917893836L, key),
            field(1750119261299010425L, key).get(this), args(runKey));
      }

      // Attaches a handler that receives either the AcceptCall or the Throwable of the started
      // future, together with an object read from a field of this; the handler returns null on
      // every path that does not throw, so the returned stage carries Void.
      return (CompletableFuture) invoke(method(1756214368213627743L, key), future, args(
        (BiFunction<AcceptCall, Throwable, Void>) (call, error) -> {
          try {
            long seed = 25639148759517L;
            long outcomeKey = seed ^ 0x26f481db100aL;
            long outcomeSeed = outcomeKey >>> 16;
            int outcomeSuffix = (int) (outcomeKey << 48 >>> 48);
            long resultKey = seed ^ 0x6cc905561532L;
            long resetKey = seed ^ 0x2b099ffee260L;
            long errorKey = seed ^ 0x78bb90879188L;
            long errorSeed = errorKey >>> 16;
            int errorSuffix = (int) (errorKey << 48 >>> 48);
            // Read when the handler runs, not when runAsync starts, so a change to the flag in
            // between changes which branch is taken.
            boolean primary = FlowFlags.isPrimary();
            completed:
            {
              // When the primary flag is off, the handler goes straight to posting the error
              // value, even when error is null. When it is on and there is no error, it posts the
              // outcome, a result built from call and a null reset, then returns. When it is on
              // and there is an error, it first posts a result built from null and then the error
              // value.
              if (!primary) {
                break completed;
              }
              if (error == null) {
                StepOutcome outcome = statusMatches
                                      ? (StepOutcome) field(-6091556946992596773L, seed).get(null)
                                      : (StepOutcome) field(-6093667361752623343L, seed).get(null);
                // The outcome is posted with a seed and a 16-bit suffix split from outcomeKey, the
                // same split into upper bits and low 16 bits used throughout.
                invoke(method(-6092092131710424072L, seed), this, args(outcome, outcomeSeed, (short) outcomeSuffix));
                Object resultType = field(-6105790330061665022L, seed).get(null);
                Object result = invoke(method(-6089660867424509900L, seed), null, args(call));
                invoke(method(-6053654642805223528L, seed), this, args(resultType, resultKey, result));
                // The reset uses the same type value that the error path posts under, and here the
                // value is null.
                invoke(method(-6091376922250388238L, seed), this,
                    args(field(-6090248505160345884L, seed).get(null), null, resetKey));
                if (primary) {
                  return null;
                }
              }
              Object resultType = field(-6105790330061665022L, seed).get(null);
              Object result = invoke(method(-6089660867424509900L, seed), null, args(null));
              invoke(method(-6053654642805223528L, seed), this, args(resultType, resultKey, result));
            }
            Object errorType = field(-6090248505160345884L, seed).get(null);
            // The error value is built from errorSeed, its 16-bit suffix and the Throwable, and is
            // posted under the same resultKey as a successful result.
            Object errorValue = invoke(method(-6092000653014779138L, seed), null,
                args(errorSeed, (short) errorSuffix, error));
            invoke(method(-6053654642805223528L, seed), this, args(errorType, resultKey, errorValue));
            return null;
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, field(1750307549537390834L, key).get(this)));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Finds the first ActionTarget among the steps, or null, and passes it with a text from
   * decodeString to a static call; the value that call returns goes to this panel with cancelKey.
   */
  @Override
  public void cancel() {
    try {
      long key = 18134520569194L;
      long cancelKey = key ^ 0x237477a28e99L;
      Object target = invoke(method(2294872501096063589L, key), null, args(
        (LicenseInfo) ContainerUtil.find((List<LicenseInfo>) field(2289321558845818594L, key).get(this),
                                         step -> step instanceof ActionTarget),
        decodeString(1168620120 + (char) -30377, 1168620120 + (char) -20081, (int) key)));
      invoke(method(2294942194709416668L, key), this, args((LicenseInfo) target, cancelKey));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same pattern as cancel, for the first Filter step; the key is fixed, so every call derives the
   * same pauseKey.
   */
  @Override
  public void pause() {
    try {
      long key = 102551549574930L;
      long pauseKey = key ^ 0x6e4f16a46ce1L;
      Object target = invoke(method(-170772457024503779L, key), null, args(
        (LicenseInfo) ContainerUtil.find((List<LicenseInfo>) field(-162972983095139174L, key).get(this),
                                         step -> step instanceof Filter),
        decodeString(615373650 + (char) -14722, 615373650 + (char) -985, (int) key)));
      invoke(method(-170845418635974492L, key), this, args((LicenseInfo) target, pauseKey));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same pattern as cancel, for the first ResumeTarget step and resumeKey.
   */
  @Override
  public void resume() {
    try {
      long key = 28993142392796L;
      long resumeKey = key ^ 0x29544ffe942fL;
      Object target = invoke(method(391545168886020307L, key), null, args(
        (LicenseInfo) ContainerUtil.find((List<LicenseInfo>) field(392736706546768980L, key).get(this),
                                         step -> step instanceof ResumeTarget),
        decodeString(2113110540 + (char) -10477, 2113110540 + (char) -19929, (int) key)));
      invoke(method(391619535153254506L, key), this, args((LicenseInfo) target, resumeKey));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Unlike the other controls, the caller's reason is used directly as the lookup key, so it
   * selects the members called as well as deriving skipKey; the first NotificationItem step is the
   * one passed on.
   */
  @Override
  public void skip(final long reason) {
    try {
      long skipKey = reason ^ 0x5946905a9bc3L;
      Object notification = invoke(method(757585860120852287L, reason), null, args(
        (LicenseInfo) ContainerUtil.find((List<LicenseInfo>) field(765391926758085560L, reason).get(this),
                                         step -> step instanceof NotificationItem),
        decodeString(-1571791440 - 1728, -1571791440 - -3992, (int) reason)));
      invoke(method(757519491080773510L, reason), this, args((LicenseInfo) notification, skipKey));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a message from a provider obtained from one field, the panel's current FlowConfig and
   * false, and passes it to an object read from another field.
   */
  @Override
  public void finish() {
    try {
      long key = 105711887933105L;
      long providerKey = key ^ 0x37a7349a1087L;
      long configKey = key ^ 0x59930a61a5c9L;
      long textKey = key ^ 0x361fc1899e38L;
      Object target = field(6630416254223403516L, key).get(this);
      Object source = field(6634303273769519619L, key).get(this);
      Object provider = invoke(method(6860619048521987399L, key), source, args(providerKey));
      Object currentConfig = invoke(method(6686978029602064851L, key), this,
          args(configKey, field(6636193798723677174L, key).get(null)));
      Object message = invoke(method(6697415387771916393L, key), provider,
          args(textKey, (FlowConfig) currentConfig, false));
      invoke(method(6630339057712549697L, key), target, args(message));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void process(final long messageId, final short subscriptionId) {
    try {
      // messageId and subscriptionId are joined back into one key: messageId fills the bits above
      // the low 16 and subscriptionId fills the low 16. For example, 0x12 and 0x0034 give
      // 0x120034; a subscriptionId of -1 contributes 0xFFFF, because the shift pair removes the
      // sign extension.
      long key = messageId << 16 | (long) subscriptionId << 48 >>> 48;
      long acceptKey = key ^ 0x44ce9c5512f5L;
      long eventKey = key ^ 0x4e7353b97a7eL;
      long statusKey = key ^ 0x5e0bab43eeabL;
      long postKey = key ^ 0x6cf1cfd5481fL;
      boolean primary = FlowFlags.isPrimary();

      LicenseController controller = (LicenseController) invoke(method(-8956144689064231415L, key), null, args(
        (LicenseController) ContainerUtil.find((List<LicenseInfo>) field(-8959583327576024434L, key).get(this),
                                               step -> step instanceof LicenseController),
        decodeString(-1369419360 - 29145, -1369419360 + -(char) -14264, (int) key)));

      // The first LicenseController, after a static call that also receives a decodeString text,
      // always receives acceptKey; everything after this runs only for a negative subscriptionId.
      invoke(method(-8956214356236675408L, key), this, args(controller, acceptKey));
      // A short is negative when its low 16 bits lie from 0x8000 to 0xFFFF; every other id returns
      // here.
      if (subscriptionId >= 0) {
        return;
      }
      // With the primary flag set, the post below also needs the controller's current event status
      // to equal one ConsentStatus constant; with the flag off, the post happens unconditionally.
      if (primary) {
        CardEvent event = (CardEvent) invoke(method(-8965111535288412140L, key), controller,
            args(eventKey, field(-8958932295618471307L, key).get(null)));
        Object status = invoke(method(-8964050587858813135L, key), event, args(statusKey));
        if (status != (ConsentStatus) field(-8973496977623428022L, key).get(null)) {
          return;
        }
      }
      invoke(method(-8956038326987290810L, key), controller, args(postKey));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Follows the same sequence as finish, but the caller's key drives the lookups and the
   * provider's result is cast to String before it reaches the target object.
   */
  @Override
  public void showMessage(long key) {
    try {
      long providerKey = key ^ 0x5480b5c12fc8L;
      long configKey = key ^ 0x3ab48b3a9a86L;
      long textKey = key ^ 0x57f5dd67357L;
      Object source = field(7160341374144181580L, key).get(this);
      MessageProvider provider = (MessageProvider) invoke(method(6952066386247371272L, key), source, args(providerKey));
      Object currentConfig = invoke(method(7170724776713844380L, key), this,
          args(configKey, field(7158221185623790777L, key).get(null)));
      String text = (String) invoke(method(6921633567014446587L, key), provider,
          args(textKey, (FlowConfig) currentConfig, false));
      Object target = field(7155264691599406771L, key).get(this);
      invoke(method(7155323817349476366L, key), target, args(text));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Turns the step list into tasks bound to the given queue. A SurveyStep gives a task that starts
   * queue.runAsync, an ActionTarget one that calls cancel, a Filter one that calls pause, and a
   * ResumeTarget one that calls resume; a step of several kinds gives several tasks, in that
   * order. This holds for a positive key with the primary flag set; with the flag off, the
   * returned list is empty.
   */
  static List createQueue(@NotNull long key, @NotNull ActionQueue queue, List<LicenseInfo> steps) {
    try {
      long textKey = key ^ 0x31fd0b336cb3L;
      long actionKey = key ^ 0x3caa948c980bL;
      long taskKey = key ^ 0x5670c2bd3071L;
      boolean primary = FlowFlags.isPrimary();

      ArrayList tasks = new ArrayList<>();
      // Becomes true once a ResumeTarget task is queued, and a later step without one skips the
      // assignment below, so it stays true; at the end it decides whether a finishing task is
      // added.
      boolean resumeFound = false;

      Iterator<?> iterator = (Iterator<?>) invoke(method(-8778337719517133079L, key), steps, noArgs());
      while (true) {
        boolean hasNext = (Boolean) invoke(method(-8782398553013164862L, key), iterator, noArgs());
        boolean matched;
        boolean checkFinal;
        finalTask:
        {
          reset:
          {
            exhausted:
            {
              if (hasNext) {
                LicenseInfo step = (LicenseInfo) invoke(method(-8783895799217081725L, key), iterator, noArgs());
                boolean enabled;
                surveyHandled:
                {
                  actionPending:
                  {
                    // With a positive key and primary set, none of the early exits fire and the
                    // step passes through every type check in turn; with primary off, the first
                    // exit leaves through reset and the method returns the empty list.
                    matched = step instanceof SurveyStep;
                    checkFinal = primary;
                    if (key < 0L) {
                      break finalTask;
                    }
                    if (!checkFinal) {
                      break reset;
                    }
                    enabled = primary;
                    if (key <= 0L) {
                      break surveyHandled;
                    }
                    if (!enabled) {
                      break actionPending;
                    }
                    if (matched) {
                      // Two texts are fetched with textKey, and the supplier passes
                      // queue.runAsync, so running the survey task starts the whole asynchronous
                      // flow.
                      Object firstText = invoke(method(-8781044363606814580L, key), null,
                          args(decodeString(2015987670 + 20909, 2015987670 + 15349, (int) key), textKey, new Object[0]));
                      Object secondText = invoke(method(-8781044363606814580L, key), null,
                          args(decodeString(2015987670 + 20908, -2015987670 - 25764, (int) key), textKey, new Object[0]));
                      Object task = invoke(method(-8791794810166032394L, key), null,
                          args(firstText, secondText, (Supplier<CompletionStage>) queue::runAsync));
                      invoke(method(-8729391156266229859L, key), tasks, args(task));
                    }
                    matched = step instanceof ActionTarget;
                  }
                  enabled = primary;
                }
                pauseHandled:
                {
                  pausePending:
                  {
                    actionSkipped:
                    {
                      if (key <= 0L) {
                        break pauseHandled;
                      }
                      if (!enabled) {
                        break pausePending;
                      }
                      if (!matched) {
                        break actionSkipped;
                      }
                      ActionTarget target = (ActionTarget) step;
                      // The cancel task's text comes from the ActionTarget step itself, while the
                      // other tasks take theirs from decodeString.
                      Object text = invoke(method(-8791814263281997419L, key), target, args(actionKey));
                      Object task = invoke(method(-8791608437877652436L, key), null,
                          args(text, taskKey, (Runnable) queue::cancel));
                      invoke(method(-8729391156266229859L, key), tasks, args(task));
                    }
                    matched = step instanceof Filter;
                  }
                  enabled = primary;
                }
                resumeHandled:
                {
                  resumePending:
                  {
                    pauseSkipped:
                    {
                      if (key < 0L) {
                        break resumeHandled;
                      }
                      if (!enabled) {
                        break resumePending;
                      }
                      if (!matched) {
                        break pauseSkipped;
                      }
                      Object text = invoke(method(-8781044363606814580L, key), null,
                          args(decodeString(2015987670 + 20907, -2015987670 - 2163, (int) key), textKey, new Object[0]));
                      Object task = invoke(method(-8791608437877652436L, key), null,
                          args(text, taskKey, (Runnable) queue::pause));
                      invoke(method(-8729391156266229859L, key), tasks, args(task));
                    }
                    matched = step instanceof ResumeTarget;
                  }
                  enabled = primary;
                }
                resumeRecorded:
                {
                  resumeAdded:
                  {
                    if (!enabled) {
                      break resumeAdded;
                    }
                    if (!matched) {
                      break resumeRecorded;
                    }
                    Object text = invoke(method(-8781044363606814580L, key), null,
                        args(decodeString(2015987670 + 20906, -2015987670 - 13368, (int) key), textKey, new Object[0]));
                    Object task = invoke(method(-8791608437877652436L, key), null,
                        args(text, taskKey, (Runnable) queue::resume));
                    invoke(method(-8729391156266229859L, key), tasks, args(task));
                    matched = true;
                  }
                  // Reached only when the step is a ResumeTarget or the primary flag is off, so a
                  // later step of another kind cannot turn resumeFound back to false.
                  resumeFound = matched;
                }
                // With primary set, the loop moves on to the next step; otherwise it leaves with
                // matched as last assigned.
                if (!primary) {
                  break exhausted;
                }
                continue;
              }
            }
            // Iterator exhausted: a key of 0 or below returns what was built; otherwise whether a
            // resume task was queued decides the final step.
            if (key <= 0L) {
              return tasks;
            }
            matched = resumeFound;
          }
          checkFinal = primary;
        }
        if (!checkFinal || matched) {
          return tasks;
        }
        // no resume step was queued, so a closing task is appended
        Object text = invoke(method(-8781044363606814580L, key), null,
            args(decodeString(2015987670 + 20913, 2015987670 + 4786, (int) key), textKey, new Object[0]));
        // The finishing task carries a text and queue.finish; the Boolean returned by the list add
        // is unboxed and discarded.
        Object task = invoke(method(-8791668006386949153L, key), null, args(text, (Runnable) queue::finish));
        ((Boolean) invoke(method(-8729391156266229859L, key), tasks, args(task))).booleanValue();
        return tasks;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Wraps the supplier, name and details in a SupplierTask; no stage is requested from the
   * supplier here.
   */
  private static FlowTask createTask(String name, String details, Supplier<CompletionStage<Void>> paramSupplier) {
    return new SupplierTask(paramSupplier, name, details);
  }

  private static FlowTask createRunnableTask(@NotNull String paramString, @NotNull long reason, @NotNull Runnable paramRunnable) {
    return new RunnableTask(paramRunnable, paramString);
  }

  private static FlowTask createNamedTask(@Nls String paramString, Runnable paramRunnable) {
    return new NamedRunnableTask(paramRunnable, paramString);
  }

  /**
   * With a positive key in normal mode, three checks run in order: a true result from the first
   * Boolean check on steps throws IllegalArgumentException, a list with no ActionTarget throws
   * IllegalStateException, and a list with no LicenseController throws IllegalStateException. In
   * alternate mode the type checks are skipped and only a false initial result throws.
   */
  private static void checkSteps(long key, List<LicenseInfo> steps) {
    try {
      boolean alternate = FlowFlags.isAlternate();
      boolean result = (Boolean) invoke(method(-6010871662702068341L, key), steps, noArgs());
      boolean skipChecks = alternate;
      checked:
      {
        if (key > 0L) {
          if (!skipChecks) {
            if (result) {
              throw new IllegalArgumentException(decodeString(223736490 + 308, 223736490 - 906, (int) key));
            }
            result = ContainerUtil.exists(steps, step -> step instanceof ActionTarget);
          }
          if (key <= 0L) {
            break checked;
          }
          skipChecks = alternate;
        }
        if (skipChecks) {
          break checked;
        }
        if (!result) {
          throw new IllegalStateException(decodeString(223736490 + 309, 223736490 - 2486, (int) key));
        }
        // Reached only in normal mode after the ActionTarget check has passed; the outcome of this
        // search is what the final test below judges.
        result = ContainerUtil.exists(steps, step -> step instanceof LicenseController);
      }
      if (!result) {
        throw new IllegalStateException(decodeString(223736490 + 306, 223736490 - 22621, (int) key));
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Sets three properties on this panel with one setKey: false, the given config, and the first
   * CardData in the step list read from a field, or null when there is none.
   */
  private void configure(FlowConfig context, long paramLong) {
    try {
      long setKey = paramLong ^ 0x61992ae1a3c2L;
      invoke(method(2093351929454590312L, paramLong), this,
          args(field(2126733706609764264L, paramLong).get(null), setKey, false));
      invoke(method(2093351929454590312L, paramLong), this,
          args(field(2126830683006003818L, paramLong).get(null), setKey, context));
      invoke(method(2093351929454590312L, paramLong), this, args(field(2133599244943869622L, paramLong).get(null), setKey,
        (LicenseInfo) ContainerUtil.find((List<LicenseInfo>) field(2126340777828353189L, paramLong).get(this),
                                         step -> step instanceof CardData)));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Saves a value on the pending deque and then posts the new action. With a positive key and
   * primary set, a Boolean check on the deque first decides whether a Runnable that calls a member
   * with its own derived key is posted; with primary off, that check is skipped.
   */
  private void enqueue(@NotNull LicenseInfo action, long paramLong) {
    try {
      long postKey = paramLong ^ 0x4892a3062f1cL;
      long nextKey = paramLong ^ 0xabdcfec688bL;
      boolean primary = FlowFlags.isPrimary();
      Object pending;
      queued:
      {
        pending = (Deque<?>) field(-7978372518132014997L, paramLong).get(this);
        if (paramLong > 0L) {
          if (!primary) {
            break queued;
          }
          pending = invoke(method(-7978316407928466359L, paramLong), pending, noArgs());
        }
        if ((Boolean) pending) {
          invoke(method(-7938934138275138122L, paramLong), this,
              args(field(-7978266556747628604L, paramLong).get(null), postKey, (Runnable) () -> {
                try {
                  long seed = 39817986689587L;
                  invoke(method(-3997311962125805931L, seed), this, args(seed ^ 0x247a902ccd89L));
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }));
        }
        // The deque is read again because pending may now hold the Boolean from the check rather
        // than the deque.
        pending = (Deque<?>) field(-7978372518132014997L, paramLong).get(this);
      }
      // The value read under one field type goes onto the deque before action is posted under that
      // same field type, so the deque keeps the value that was there before.
      LicenseInfo next = (LicenseInfo) invoke(method(-7958220938732370799L, paramLong), this,
          args(nextKey, field(-7979753746679969176L, paramLong).get(null)));
      invoke(method(-7978134626269871689L, paramLong), pending, args(next));
      invoke(method(-7938934138275138122L, paramLong), this,
          args(field(-7979753746679969176L, paramLong).get(null), postKey, action));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Takes one entry from the pending deque and posts it under a step-type field with postKey. With
   * a non-negative key it then posts null under another field: in normal mode only when a Boolean
   * check on the deque returns true, and in alternate mode without the check.
   */
  private void scheduleNext(long paramLong) {
    try {
      long postKey = paramLong ^ 0x7bd4d9d3bb55L;
      boolean alternate = FlowFlags.isAlternate();
      Object stepType = field(363396807320526369L, paramLong).get(null);
      Object pending = field(364249721873970210L, paramLong).get(this);
      Object next = invoke(method(364519536917468567L, paramLong), pending, noArgs());
      invoke(method(403650719451111935L, paramLong), this, args(stepType, postKey, (LicenseInfo) next));
      if (paramLong < 0L) {
        return;
      }
      if (!alternate) {
        boolean conditionMet = (Boolean) invoke(method(364334418012487680L, paramLong),
            field(364249721873970210L, paramLong).get(this), noArgs());
        if (!conditionMet) {
          return;
        }
      }
      invoke(method(403650719451111935L, paramLong), this,
          args(field(364426051515329421L, paramLong).get(null), postKey, null));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the cached text for a slot, computing it only on first use; the slot comes from
   * keyHash, index and a constant, masked to 16 bits.
   */
  private static String decodeString(int keyHash, int keyConstant, int index) {
    int slot = (keyHash ^ index ^ 0x5ec6) & 0xFFFF;
    if (decodedStrings[slot] == null) {

      String encodedString = encodedStrings[slot];
      char[] encodedCharacters = encodedString.toCharArray();

      int stringDecode = 0;

      // The low byte of the first stored char selects an offset from a fixed 256-entry table, and
      // both rolling keys below start from this offset.
      switch (encodedCharacters[0] & 0xFF) {
      case 0:
        stringDecode = 1;
        break;
      case 1:
        stringDecode = 222;
        break;
      case 2:
        stringDecode = 14;
        break;
      case 3:
        stringDecode = 55;
        break;
      case 4:
        stringDecode = 216;
        break;
      case 5:
        stringDecode = 126;
        break;
      case 6:
        stringDecode = 237;
        break;
      case 7:
        stringDecode = 21;
        break;
      case 8:
        stringDecode = 177;
        break;
      case 9:
        stringDecode = 107;
        break;
      case 10:
        stringDecode = 255;
        break;
      case 11:
        stringDecode = 213;
        break;
      case 12:
        stringDecode = 224;
        break;
      case 13:
        stringDecode = 154;
        break;
      case 14:
        stringDecode = 227;
        break;
      case 15:
        stringDecode = 17;
        break;
      case 16:
        stringDecode = 2;
        break;
      case 17:
        stringDecode = 96;
        break;
      case 18:
        stringDecode = 9;
        break;
      case 19:
        stringDecode = 134;
        break;
      case 20:
        stringDecode = 128;
        break;
      case 21:
        stringDecode = 102;
        break;
      case 22:
        stringDecode = 219;
        break;
      case 23:
        stringDecode = 190;
        break;
      case 24:
        stringDecode = 65;
        break;
      case 25:
        stringDecode = 44;
        break;
      case 26:
        stringDecode = 176;
        break;
      case 27:
        stringDecode = 99;
        break;
      case 28:
        stringDecode = 123;
        break;
      case 29:
        stringDecode = 136;
        break;
      case 30:
        stringDecode = 78;
        break;
      case 31:
        stringDecode = 245;
        break;
      case 32:
        stringDecode = 45;
        break;
      case 33:
        stringDecode = 5;
        break;
      case 34:
        stringDecode = 225;
        break;
      case 35:
        stringDecode = 74;
        break;
      case 36:
        stringDecode = 196;
        break;
      case 37:
        stringDecode = 92;
        break;
      case 38:
        stringDecode = 214;
        break;
      case 39:
        stringDecode = 41;
        break;
      case 40:
        stringDecode = 212;
        break;
      case 41:
        stringDecode = 254;
        break;
      case 42:
        stringDecode = 253;
        break;
      case 43:
        stringDecode = 83;
        break;
      case 44:
        stringDecode = 199;
        break;
      case 45:
        stringDecode = 27;
        break;
      case 46:
        stringDecode = 240;
        break;
      case 47:
        stringDecode = 181;
        break;
      case 48:
        stringDecode = 192;
        break;
      case 49:
        stringDecode = 201;
        break;
      case 50:
        stringDecode = 220;
        break;
      case 51:
        stringDecode = 114;
        break;
      case 52:
        stringDecode = 161;
        break;
      case 53:
        stringDecode = 153;
        break;
      case 54:
        stringDecode = 0;
        break;
      case 55:
        stringDecode = 19;
        break;
      case 56:
        stringDecode = 10;
        break;
      case 57:
        stringDecode = 66;
        break;
      case 58:
        stringDecode = 152;
        break;
      case 59:
        stringDecode = 82;
        break;
      case 60:
        stringDecode = 12;
        break;
      case 61:
        stringDecode = 252;
        break;
      case 62:
        stringDecode = 139;
        break;
      case 63:
        stringDecode = 182;
        break;
      case 64:
        stringDecode = 24;
        break;
      case 65:
        stringDecode = 32;
        break;
      case 66:
        stringDecode = 159;
        break;
      case 67:
        stringDecode = 68;
        break;
      case 68:
        stringDecode = 169;
        break;
      case 69:
        stringDecode = 163;
        break;
      case 70:
        stringDecode = 242;
        break;
      case 71:
        stringDecode = 98;
        break;
      case 72:
        stringDecode = 16;
        break;
      case 73:
        stringDecode = 235;
        break;
      case 74:
        stringDecode = 172;
        break;
      case 75:
        stringDecode = 47;
        break;
      case 76:
        stringDecode = 209;
        break;
      case 77:
        stringDecode = 70;
        break;
      case 78:
        stringDecode = 138;
        break;
      case 79:
        stringDecode = 101;
        break;
      case 80:
        stringDecode = 56;
        break;
      case 81:
        stringDecode = 100;
        break;
      case 82:
        stringDecode = 94;
        break;
      case 83:
        stringDecode = 3;
        break;
      case 84:
        stringDecode = 109;
        break;
      case 85:
        stringDecode = 119;
        break;
      case 86:
        stringDecode = 184;
        break;
      case 87:
        stringDecode = 57;
        break;
      case 88:
        stringDecode = 131;
        break;
      case 89:
        stringDecode = 165;
        break;
      case 90:
        stringDecode = 71;
        break;
      case 91:
        stringDecode = 53;
        break;
      case 92:
        stringDecode = 191;
        break;
      case 93:
        stringDecode = 251;
        break;
      case 94:
        stringDecode = 151;
        break;
      case 95:
        stringDecode = 105;
        break;
      case 96:
        stringDecode = 188;
        break;
      case 97:
        stringDecode = 54;
        break;
      case 98:
        stringDecode = 244;
        break;
      case 99:
        stringDecode = 18;
        break;
      case 100:
        stringDecode = 166;
        break;
      case 101:
        stringDecode = 238;
        break;
      case 102:
        stringDecode = 183;
        break;
      case 103:
        stringDecode = 20;
        break;
      case 104:
        stringDecode = 215;
        break;
      case 105:
        stringDecode = 189;
        break;
      case 106:
        stringDecode = 200;
        break;
      case 107:
        stringDecode = 124;
        break;
      case 108:
        stringDecode = 249;
        break;
      case 109:
        stringDecode = 79;
        break;
      case 110:
        stringDecode = 162;
        break;
      case 111:
        stringDecode = 175;
        break;
      case 112:
        stringDecode = 186;
        break;
      case 113:
        stringDecode = 197;
        break;
      case 114:
        stringDecode = 129;
        break;
      case 115:
        stringDecode = 37;
        break;
      case 116:
        stringDecode = 93;
        break;
      case 117:
        stringDecode = 156;
        break;
      case 118:
        stringDecode = 229;
        break;
      case 119:
        stringDecode = 228;
        break;
      case 120:
        stringDecode = 110;
        break;
      case 121:
        stringDecode = 103;
        break;
      case 122:
        stringDecode = 195;
        break;
      case 123:
        stringDecode = 170;
        break;
      case 124:
        stringDecode = 63;
        break;
      case 125:
        stringDecode = 221;
        break;
      case 126:
        stringDecode = 243;
        break;
      case 127:
        stringDecode = 50;
        break;
      case 128:
        stringDecode = 232;
        break;
      case 129:
        stringDecode = 233;
        break;
      case 130:
        stringDecode = 75;
        break;
      case 131:
        stringDecode = 118;
        break;
      case 132:
        stringDecode = 80;
        break;
      case 133:
        stringDecode = 130;
        break;
      case 134:
        stringDecode = 13;
        break;
      case 135:
        stringDecode = 11;
        break;
      case 136:
        stringDecode = 48;
        break;
      case 137:
        stringDecode = 146;
        break;
      case 138:
        stringDecode = 72;
        break;
      case 139:
        stringDecode = 211;
        break;
      case 140:
        stringDecode = 230;
        break;
      case 141:
        stringDecode = 8;
        break;
      case 142:
        stringDecode = 23;
        break;
      case 143:
        stringDecode = 127;
        break;
      case 144:
        stringDecode = 203;
        break;
      case 145:
        stringDecode = 168;
        break;
      case 146:
        stringDecode = 81;
        break;
      case 147:
        stringDecode = 43;
        break;
      case 148:
        stringDecode = 104;
        break;
      case 149:
        stringDecode = 223;
        break;
      case 150:
        stringDecode = 28;
        break;
      case 151:
        stringDecode = 106;
        break;
      case 152:
        stringDecode = 180;
        break;
      case 153:
        stringDecode = 150;
        break;
      case 154:
        stringDecode = 121;
        break;
      case 155:
        stringDecode = 164;
        break;
      case 156:
        stringDecode = 202;
        break;
      case 157:
        stringDecode = 22;
        break;
      case 158:
        stringDecode = 120;
        break;
      case 159:
        stringDecode = 248;
        break;
      case 160:
        stringDecode = 35;
        break;
      case 161:
        stringDecode = 67;
        break;
      case 162:
        stringDecode = 149;
        break;
      case 163:
        stringDecode = 217;
        break;
      case 164:
        stringDecode = 141;
        break;
      case 165:
        stringDecode = 60;
        break;
      case 166:
        stringDecode = 88;
        break;
      case 167:
        stringDecode = 133;
        break;
      case 168:
        stringDecode = 84;
        break;
      case 169:
        stringDecode = 59;
        break;
      case 170:
        stringDecode = 194;
        break;
      case 171:
        stringDecode = 144;
        break;
      case 172:
        stringDecode = 206;
        break;
      case 173:
        stringDecode = 89;
        break;
      case 174:
        stringDecode = 33;
        break;
      case 175:
        stringDecode = 234;
        break;
      case 176:
        stringDecode = 231;
        break;
      case 177:
        stringDecode = 26;
        break;
      case 178:
        stringDecode = 115;
        break;
      case 179:
        stringDecode = 147;
        break;
      case 180:
        stringDecode = 241;
        break;
      case 181:
        stringDecode = 205;
        break;
      case 182:
        stringDecode = 86;
        break;
      case 183:
        stringDecode = 198;
        break;
      case 184:
        stringDecode = 145;
        break;
      case 185:
        stringDecode = 116;
        break;
      case 186:
        stringDecode = 91;
        break;
      case 187:
        stringDecode = 46;
        break;
      case 188:
        stringDecode = 208;
        break;
      case 189:
        stringDecode = 25;
        break;
      case 190:
        stringDecode = 49;
        break;
      case 191:
        stringDecode = 247;
        break;
      case 192:
        stringDecode = 143;
        break;
      case 193:
        stringDecode = 207;
        break;
      case 194:
        stringDecode = 140;
        break;
      case 195:
        stringDecode = 178;
        break;
      case 196:
        stringDecode = 204;
        break;
      case 197:
        stringDecode = 69;
        break;
      case 198:
        stringDecode = 158;
        break;
      case 199:
        stringDecode = 210;
        break;
      case 200:
        stringDecode = 31;
        break;
      case 201:
        stringDecode = 132;
        break;
      case 202:
        stringDecode = 157;
        break;
      case 203:
        stringDecode = 64;
        break;
      case 204:
        stringDecode = 7;
        break;
      case 205:
        stringDecode = 250;
        break;
      case 206:
        stringDecode = 95;
        break;
      case 207:
        stringDecode = 85;
        break;
      case 208:
        stringDecode = 52;
        break;
      case 209:
        stringDecode = 97;
        break;
      case 210:
        stringDecode = 38;
        break;
      case 211:
        stringDecode = 218;
        break;
      case 212:
        stringDecode = 122;
        break;
      case 213:
        stringDecode = 61;
        break;
      case 214:
        stringDecode = 34;
        break;
      case 215:
        stringDecode = 6;
        break;
      case 216:
        stringDecode = 125;
        break;
      case 217:
        stringDecode = 4;
        break;
      case 218:
        stringDecode = 246;
        break;
      case 219:
        stringDecode = 137;
        break;
      case 220:
        stringDecode = 167;
        break;
      case 221:
        stringDecode = 239;
        break;
      case 222:
        stringDecode = 76;
        break;
      case 223:
        stringDecode = 113;
        break;
      case 224:
        stringDecode = 87;
        break;
      case 225:
        stringDecode = 226;
        break;
      case 226:
        stringDecode = 187;
        break;
      case 227:
        stringDecode = 62;
        break;
      case 228:
        stringDecode = 111;
        break;
      case 229:
        stringDecode = 171;
        break;
      case 230:
        stringDecode = 90;
        break;
      case 231:
        stringDecode = 185;
        break;
      case 232:
        stringDecode = 108;
        break;
      case 233:
        stringDecode = 58;
        break;
      case 234:
        stringDecode = 117;
        break;
      case 235:
        stringDecode = 77;
        break;
      case 236:
        stringDecode = 40;
        break;
      case 237:
        stringDecode = 236;
        break;
      case 238:
        stringDecode = 15;
        break;
      case 239:
        stringDecode = 155;
        break;
      case 240:
        stringDecode = 179;
        break;
      case 241:
        stringDecode = 112;
        break;
      case 242:
        stringDecode = 174;
        break;
      case 243:
        stringDecode = 29;
        break;
      case 244:
        stringDecode = 36;
        break;
      case 245:
        stringDecode = 193;
        break;
      case 246:
        stringDecode = 51;
        break;
      case 247:
        stringDecode = 135;
        break;
      case 248:
        stringDecode = 142;
        break;
      case 249:
        stringDecode = 39;
        break;
      case 250:
        stringDecode = 30;
        break;
      case 251:
        stringDecode = 42;
        break;
      case 252:
        stringDecode = 160;
        break;
      case 253:
        stringDecode = 173;
        break;
      case 254:
        stringDecode = 148;
        break;
      case 255:
        stringDecode = 73;
      }

      // The two keys come from the lowest and second-lowest bytes of keyConstant XOR index, each
      // reduced by the offset and wrapped into 0 to 255; for example, a byte of 16 with an offset
      // of 20 gives -4, which becomes 252.
      int keyBits = keyConstant ^ index;
      int decodeKey1 = (keyBits & 0xFF) - stringDecode;

      if (decodeKey1 < 0) {
        decodeKey1 += 256;
      }

      int decodeKey2 = ((keyBits & 0xFFFF) >>> 8) - stringDecode;

      if (decodeKey2 < 0) {
        decodeKey2 += 256;
      }

      // even positions use the first rolling key, odd positions the second
      for (int position = 0; position < encodedCharacters.length; position++) {
        if (position % 2 == 0) {
          encodedCharacters[position] = (char) (encodedCharacters[position] ^ decodeKey1);
          // After each char the key is rotated right by three within eight bits and mixed with the
          // char just produced, so each output depends on every earlier char of the same parity;
          // for example, key 1 rotates to 32 before the XOR.
          decodeKey1 = ((decodeKey1 >>> 3 | decodeKey1 << 5) ^ encodedCharacters[position]) & 0xFF;
        }
        else {
          encodedCharacters[position] = (char) (encodedCharacters[position] ^ decodeKey2);
          decodeKey2 = ((decodeKey2 >>> 3 | decodeKey2 << 5) ^ encodedCharacters[position]) & 0xFF;
        }
      }

      // Interned and stored, so later calls for the same slot return the same String instance
      // without repeating the work.
      decodedStrings[slot] = new String(encodedCharacters).intern();
    }

    return decodedStrings[slot];
  }

  /**
   * Calls the method and, when the target itself throws, rethrows that underlying exception
   * instead of the InvocationTargetException wrapper, so the catch blocks throughout see the real
   * failure; access and argument errors from Method.invoke pass through as they are.
   */
  private static Object invoke(Method target, Object receiver, Object[] arguments) throws Throwable {
    try {
      return target.invoke(receiver, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * T is inferred as RuntimeException at call sites, so checked exceptions need no declaration;
   * the RuntimeException return type only lets callers write throw sneakyThrow(t), and the method
   * never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * One entry per stored text, filled by the static initializer and read by decodeString by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Cache that parallels encodedStrings; a null entry means that slot has not been computed yet.
   */
  private static final String[] decodedStrings;

  static
  {
    // Splits two blobs into chunks and unmasks each chunk. The first chunk's length is preset, and
    // each later chunk is preceded by one char holding its length. position starts at -1 and is
    // incremented before each read, which also steps over that length char; after a first chunk of
    // 27 at 0, position 27 holds the next length and the next chunk starts at 28.
    String[] decoded = new String[31];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int chunkLength = '\u001b';
    int position = -1;
    int key = 52;
    boolean secondBlob = false;

    while (true) {
      position++;
      char[] charArray = blob.substring(position, position + chunkLength).toCharArray();

      int i = 0;
      do {
        int mask;
        // Each char is XORed with the blob key combined with one of seven masks chosen by its
        // index modulo 7, so the pattern repeats every seven chars.
        switch (i % 7) {
        case 0:
          mask = 125;
          break;
        case 1:
          mask = 50;
          break;
        case 2:
          mask = 91;
          break;
        case 3:
          mask = 46;
          break;
        case 4:
          mask = 39;
          break;
        case 5:
          mask = 43;
          break;
        default:
          mask = 97;
        }
        charArray[i] = (char) (charArray[i] ^ (key ^ mask));
        i++;
      }
      while (i < charArray.length);

      decoded[count++] = new String(charArray).intern();

      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // After the first blob, position, length and key are reset for the second blob; after the
      // second blob the loop ends.
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = '\r';
      position = -1;
      key = 12;
      secondBlob = true;
    }

    encodedStrings = decoded;
    // Sized to match the 31 entries collected above and filled lazily by decodeString.
    decodedStrings = new String[31];
  }
}
