package com.intellij.ide.aiconsent;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActionContext2;
import com.intellij.ide.licensing.consent.ActionInfo;
import com.intellij.ide.consent.AsyncCoordinator;
import com.intellij.ide.licensing.consent.CompletionObserver;
import com.intellij.ide.licensing.consent.TaskHandle;
import com.intellij.ide.licensing.dialog.DialogContainer;
import com.intellij.ide.licensing.events.SurveyOutcome;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.jbaaccount.model.AssetResource;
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

public class TrialSurveyController extends AbstractConsent implements SurveyTask {
  private static final Logger LOGGER;

  private final List<Dispatchable> tasks;
  private final AsyncCoordinator context;
  private final Executor executor;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    // Unpacks the string table read by decode.
    String[] table = new String[22];
    int count = 0;
    count = unpack("", '\u001b', 34, table, count);
    unpack("", '\u0006', 14, table, count);
    encryptedStrings = table;
    decryptedStrings = new String[22];
    LOGGER = Logger.getInstance(TrialSurveyController.class);
  }

  public TrialSurveyController(@NotNull ActionContext2 sink,
                               char keyHigh,
                               @NotNull ActionContext actionContext,
                               @NotNull CompletionObserver completionObserver,
                               int keyMiddle,
                               @NotNull DialogContainer container,
                               int keyLow,
                               @NotNull PanelUpdater panelUpdater,
                               @NotNull List runnables,
                               @NotNull Executor executor) throws IllegalAccessException {
    super(sink,
          packKey(keyHigh, keyMiddle, keyLow) ^ 0x730fe58bf60dL,
          actionContext,
          completionObserver,
          container,
          (ActionInfo) ReflectionHelper.field(-911266379988432501L, packKey(keyHigh, keyMiddle, keyLow)).get(null));
    try {
      long key = packKey(keyHigh, keyMiddle, keyLow);
      long checkKey = key ^ 0x766ab83f7aa2L;
      long listenerKey = key ^ 0x35b77b09cd6bL;
      long coordinatorKey = key ^ 0x402e35df008bL;
      long bindKey = key ^ 0x72aa00990468L;

      this.executor = executor;
      invoke(null, ReflectionHelper.args(checkKey, runnables), ReflectionHelper.method(-915052516304107648L, key));
      tasks = new ArrayList<>();

      invoke(this, ReflectionHelper.args(ReflectionHelper.field(-910552410675738927L, key).get(null), (Consumer<TaskEvent>) event -> {
        try {
          long lambdaKey = 123601262263130L;
          long parts = lambdaKey ^ 0x2571d04cc0deL;
          invoke(panelUpdater,
                 ReflectionHelper.args((char) (parts >>> 48), (int) (parts << 16 >>> 32), (int) (parts << 48 >>> 48),
                                       ReflectionHelper.field(-5071499293104976878L, lambdaKey).get(null), event),
                 ReflectionHelper.method(-5046434372745274281L, lambdaKey));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, listenerKey), ReflectionHelper.method(-931443350518069409L, key));

      invoke(panelUpdater, ReflectionHelper.args(ReflectionHelper.field(-910552410675738927L, key).get(null), (Consumer<TaskEvent>) event -> {
        try {
          long lambdaKey = 34580441751950L;
          long parts = lambdaKey ^ 0x4a689bea1a0aL;
          invoke(this,
                 ReflectionHelper.args((char) (parts >>> 48), (int) (parts << 16 >>> 32), (int) (parts << 48 >>> 48),
                                       ReflectionHelper.field(7154536842144224966L, lambdaKey).get(null), event),
                 ReflectionHelper.method(7186507700143714912L, lambdaKey));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, listenerKey), ReflectionHelper.method(-922524424113483672L, key));

      invoke(ReflectionHelper.field(-914945377598595580L, key).get(this), ReflectionHelper.args(panelUpdater),
             ReflectionHelper.method(-1137282430029699100L, key));
      invoke(ReflectionHelper.field(-914945377598595580L, key).get(this), ReflectionHelper.args(runnables),
             ReflectionHelper.method(-1127535157786641980L, key));

      context = new AsyncCoordinator(container, completionObserver, coordinatorKey, actionContext);

      invoke(this,
             ReflectionHelper.args((char) (bindKey >>> 48), (int) (bindKey << 16 >>> 32), (int) (bindKey << 48 >>> 48), actionContext),
             ReflectionHelper.method(-914915196367494093L, key));

      Iterator iterator = (Iterator) invoke(runnables, ReflectionHelper.noArgs(), ReflectionHelper.method(-1085839773285714527L, key));
      while ((Boolean) invoke(iterator, ReflectionHelper.noArgs(), ReflectionHelper.method(-1084248811176994306L, key))) {
        Dispatchable step = (Dispatchable) invoke(iterator, ReflectionHelper.noArgs(), ReflectionHelper.method(-1084759076260123640L, key));

        invoke(step, ReflectionHelper.args(ReflectionHelper.field(-924033760282535576L, key).get(null), (Consumer<StepState>) state -> {
          try {
            long lambdaKey = 46046314219433L;
            long parts = lambdaKey ^ 0x7cfb072bbc2dL;
            invoke(this,
                   ReflectionHelper.args((char) (parts >>> 48), (int) (parts << 16 >>> 32), (int) (parts << 48 >>> 48),
                                         ReflectionHelper.field(-4243219256149659816L, lambdaKey).get(null), state),
                   ReflectionHelper.method(-4207298565582793657L, lambdaKey));
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerKey), ReflectionHelper.method(-922524424113483672L, key));

        invoke(step, ReflectionHelper.args(ReflectionHelper.field(-910552410675738927L, key).get(null), (Consumer<TaskEvent>) event -> {
          try {
            long lambdaKey = 18967377003429L;
            long parts = lambdaKey ^ 0x445bd6dcb821L;
            invoke(this,
                   ReflectionHelper.args((char) (parts >>> 48), (int) (parts << 16 >>> 32), (int) (parts << 48 >>> 48),
                                         ReflectionHelper.field(-4512312804752673555L, lambdaKey).get(null), event),
                   ReflectionHelper.method(-4498932620350304181L, lambdaKey));
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerKey), ReflectionHelper.method(-922524424113483672L, key));

        invoke(step, ReflectionHelper.args(ReflectionHelper.field(-922974566871520378L, key).get(null), (Consumer<SurveyOutcome>) outcome -> {
          try {
            long lambdaKey = 86563694674133L;
            long parts = lambdaKey ^ 0x1ba1575dfb51L;
            invoke(this,
                   ReflectionHelper.args((char) (parts >>> 48), (int) (parts << 16 >>> 32), (int) (parts << 48 >>> 48),
                                         ReflectionHelper.field(-9044166491704960310L, lambdaKey).get(null), outcome),
                   ReflectionHelper.method(-9015982820449119429L, lambdaKey));
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerKey), ReflectionHelper.method(-922524424113483672L, key));
      }

      invoke(this, ReflectionHelper.args(ReflectionHelper.field(-922314855703382872L, key).get(null), (Consumer<TaskHandle>) handle -> {
        try {
          long lambdaKey = 126588013300237L;
          long first = lambdaKey ^ 0x412f0dac41fbL;
          int firstHigh = (int) (first >>> 48);
          int firstMiddle = (int) (first << 16 >>> 32);
          int firstLow = (int) (first << 48 >>> 48);
          long second = lambdaKey ^ 0x263a6888b189L;
          int secondHigh = (int) (second >>> 48);
          int secondMiddle = (int) (second << 16 >>> 32);
          int secondLow = (int) (second << 48 >>> 48);
          invoke(handle,
                 ReflectionHelper.args(ReflectionHelper.field(-3978944380495544619L, lambdaKey).get(null), (char) firstHigh, firstMiddle,
                                       (Supplier<ActionInfo>) () -> {
                                         try {
                                           return (ActionInfo) ReflectionHelper.field(-3450895522158171446L, 131396320613080L).get(null);
                                         }
                                         catch (Throwable thrown) {
                                           throw sneakyThrow(thrown);
                                         }
                                       }, firstLow),
                 ReflectionHelper.method(-3988066043974314258L, lambdaKey));
          invoke(panelUpdater,
                 ReflectionHelper.args((char) secondHigh, secondMiddle, secondLow,
                                       ReflectionHelper.field(-3988148685087781060L, lambdaKey).get(null), handle),
                 ReflectionHelper.method(-3990059632990737152L, lambdaKey));
          runnables.forEach((Consumer<Dispatchable>) target -> {
            try {
              long stepKey = 89607361623432L;
              long stepParts = stepKey ^ 0x464afed0e0cL;
              invoke(target,
                     ReflectionHelper.args((char) (stepParts >>> 48), (int) (stepParts << 16 >>> 32), (int) (stepParts << 48 >>> 48),
                                           ReflectionHelper.field(8584456517686882489L, stepKey).get(null), handle),
                     ReflectionHelper.method(8585364719577305733L, stepKey));
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, listenerKey), ReflectionHelper.method(-931443350518069409L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void checkListHasTask(long key, List runnables) {
    try {
      boolean empty = (Boolean) invoke(runnables, ReflectionHelper.noArgs(), ReflectionHelper.method(-8457987941877876639L, key));
      if (empty) {
        throw new IllegalArgumentException(decode(-17694450 - -(char) -23787, -17694450 - -(char) -17028, (int) key));
      }
      boolean ok = ContainerUtil.exists(runnables, runnable -> runnable instanceof FallbackStep);
      if (!ok) {
        throw new IllegalStateException(decode(-17694450 - -(char) -23788, 17694450 - (char) -10597, (int) key));
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void bindTasks(char fromRight, int flush, int prologue, ActionContext toRight) {
    try {
      long key = packKey(fromRight, flush, prologue);
      long first = key ^ 0x7305b174d9f0L;
      int firstHigh = (int) (first >>> 48);
      int firstMiddle = (int) (first << 16 >>> 32);
      int firstLow = (int) (first << 48 >>> 48);
      long second = key ^ 0x2cf0bf4c8e75L;
      int secondHigh = (int) (second >>> 48);
      int secondMiddle = (int) (second << 16 >>> 32);
      int secondLow = (int) (second << 48 >>> 48);

      invoke(this,
             ReflectionHelper.args((char) firstHigh, ReflectionHelper.field(-632563314859661046L, key).get(null), firstMiddle, firstLow,
                                   ReflectionHelper.field(-633001857333212133L, key).get(null),
                                   (Function<Dispatchable, Runnable>) d -> {
                                     if (d instanceof PanelUpdater) {
                                       return null;
                                     }
                                     return () -> {
                                       try {
                                         long lambdaKey = 83558825255964L;
                                         long parts = lambdaKey ^ 0x1ee4f7009f98L;
                                         invoke(this,
                                                ReflectionHelper.args((char) (parts >>> 48), (int) (parts << 16 >>> 32),
                                                                      (int) (parts << 48 >>> 48),
                                                                      ReflectionHelper.field(-1812115841103045130L, lambdaKey).get(null),
                                                                      (Dispatchable) ContainerUtil.find(
                                                                        (List) ReflectionHelper.field(-1817142283132433535L, lambdaKey).get(this),
                                                                        panel -> panel instanceof PanelUpdater)),
                                                ReflectionHelper.method(-1861730329303812110L, lambdaKey));
                                       }
                                       catch (Throwable thrown) {
                                         throw sneakyThrow(thrown);
                                       }
                                     };
                                   }),
             ReflectionHelper.method(-637491025359819947L, key));

      invoke(this,
             ReflectionHelper.args((char) secondHigh, secondMiddle, secondLow,
                                   ReflectionHelper.field(-626219747550486267L, key).get(null), toRight),
             ReflectionHelper.method(-593071944899074529L, key));

      invoke(this,
             ReflectionHelper.args((char) secondHigh, secondMiddle, secondLow,
                                   ReflectionHelper.field(-633001857333212133L, key).get(null),
                                   (Dispatchable) ContainerUtil.find((List) ReflectionHelper.field(-638098631869556116L, key).get(this),
                                                                     panel -> panel instanceof PanelUpdater)),
             ReflectionHelper.method(-593071944899074529L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static List collectCompletions(long key,
                                 @NotNull SurveyTask setter,
                                 List workflow) {
    try {
      long messageKey = key ^ 0x5283f94ac1ceL;
      long taskKey = key ^ 0x45f00c1a1854L;
      ArrayList items = new ArrayList<>();
      Iterator iterator = (Iterator) invoke(workflow, ReflectionHelper.noArgs(), ReflectionHelper.method(-7996422254318906296L, key));
      while ((Boolean) invoke(iterator, ReflectionHelper.noArgs(), ReflectionHelper.method(-7990886184190691305L, key))) {
        Dispatchable walk = (Dispatchable) invoke(iterator, ReflectionHelper.noArgs(), ReflectionHelper.method(-7990657362141049375L, key));
        if (walk instanceof Invoker) {
          Object caption = invoke(null,
                                  ReflectionHelper.args(decode(1909952040 - (char) -12610, 1909820970 + (char) -1648, (int) key),
                                                        messageKey, new Object[0]),
                                  ReflectionHelper.method(-7929344589380783921L, key));
          Object task = invoke(null,
                               ReflectionHelper.args(caption, (Supplier<CompletionStage<Void>>) setter::startSurvey, taskKey),
                               ReflectionHelper.method(-7879778089094599272L, key));
          invoke(items, ReflectionHelper.args(task), ReflectionHelper.method(-7935661887200295411L, key));
        }
        if (walk instanceof Observer) {
          Object label = invoke(null,
                                ReflectionHelper.args(decode(1909952040 - (char) -12611, -1909952040 - -(char) -1001, (int) key),
                                                      messageKey, new Object[0]),
                                ReflectionHelper.method(-7929344589380783921L, key));
          Object description = invoke(null,
                                      ReflectionHelper.args(decode(1909952040 - (char) -12612, 1909952040 - (char) -6661, (int) key),
                                                            messageKey, new Object[0]),
                                      ReflectionHelper.method(-7929344589380783921L, key));
          Object task = invoke(null,
                               ReflectionHelper.args(label, description, (Supplier<CompletionStage<Void>>) setter::showTrialSurvey),
                               ReflectionHelper.method(-7879888095792482642L, key));
          invoke(items, ReflectionHelper.args(task), ReflectionHelper.method(-7935661887200295411L, key));
        }
        if (walk instanceof FallbackStep) {
          Object caption = invoke(null,
                                  ReflectionHelper.args(decode(1909952040 - (char) -12613, -1909952040 - -(char) -557, (int) key),
                                                        messageKey, new Object[0]),
                                  ReflectionHelper.method(-7929344589380783921L, key));
          Object task = invoke(null,
                               ReflectionHelper.args(caption, (Supplier<CompletionStage<Void>>) setter::startFallback, taskKey),
                               ReflectionHelper.method(-7879778089094599272L, key));
          invoke(items, ReflectionHelper.args(task), ReflectionHelper.method(-7935661887200295411L, key));
        }
      }
      return items;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> startFallback() {
    try {
      long key = 122950222977709L;
      long stepKey = key ^ 0x3ac96d45e129L;
      long stateKey = key ^ 0x22139d039d70L;
      long resultKey = key ^ 0xe59e57fa0a1L;
      long finishKey = key ^ 0x285674fc7e1cL;
      Object fallback = ContainerUtil.find((List) ReflectionHelper.field(-7459910876573076176L, key).get(this),
                                           walk -> walk instanceof FallbackStep);
      invoke(this,
             ReflectionHelper.args((char) (stepKey >>> 48), (int) (stepKey << 16 >>> 32), (int) (stepKey << 48 >>> 48),
                                   ReflectionHelper.field(-7463812498757213369L, key).get(null), fallback),
             ReflectionHelper.method(-7450948244009187005L, key));
      Object state = invoke(fallback, ReflectionHelper.args(stateKey, ReflectionHelper.field(-7462703479826643629L, key).get(null)),
                            ReflectionHelper.method(-7492791544714956603L, key));
      Object result = invoke(state, ReflectionHelper.args(resultKey), ReflectionHelper.method(-7486893284439331006L, key));
      if (result == ReflectionHelper.field(-7482066631253655677L, key).get(null)) {
        invoke(fallback, ReflectionHelper.args(finishKey), ReflectionHelper.method(-7465383093143425681L, key));
      }
      return (CompletableFuture) invoke(null, ReflectionHelper.args((Object) null), ReflectionHelper.method(-7441091962336823875L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> startSurvey() {
    try {
      long key = 42160976477733L;
      long messageKey = key ^ 0x2db3d69aef9bL;
      long logKey = key ^ 0x40354c3451cL;
      long runKey = key ^ 0x7343a71ec5a1L;
      Object step = ContainerUtil.find((List) ReflectionHelper.field(-4831980733074320968L, key).get(this),
                                       walk -> walk instanceof Invoker);
      if (step == null) {
        String message = (String) invoke(null,
                                         ReflectionHelper.args(decode(1577427450 + (char) -4287, -1577558520 - -(char) -10866, (int) key),
                                                               messageKey, new Object[0]),
                                         ReflectionHelper.method(-4638654652003721574L, key));
        invoke(this,
               ReflectionHelper.args((char) (logKey >>> 48), (int) (logKey << 16 >>> 32), (int) (logKey << 48 >>> 48),
                                     ReflectionHelper.field(-4855366957786149572L, key).get(null), message, new LogDetail[0]),
               ReflectionHelper.method(-4856793996273714684L, key));
        return (CompletableFuture) invoke(null, ReflectionHelper.args(new IllegalArgumentException(message)),
                                          ReflectionHelper.method(-4832193953322130906L, key));
      }
      invoke(this,
             ReflectionHelper.args((char) (runKey >>> 48), (int) (runKey << 16 >>> 32), (int) (runKey << 48 >>> 48),
                                   ReflectionHelper.field(-4835881279638501425L, key).get(null), step),
             ReflectionHelper.method(-4895232997716382261L, key));
      return (CompletableFuture) invoke(null, ReflectionHelper.args((Object) null), ReflectionHelper.method(-4885376718535323339L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> showTrialSurvey() {
    try {
      long key = 42901389047323L;
      long modeKey = key ^ 0x362e60621581L;
      long reportKey = key ^ 0x721f3b158d9fL;
      int reportHigh = (int) (reportKey >>> 48);
      int reportMiddle = (int) (reportKey << 16 >>> 32);
      int reportLow = (int) (reportKey << 48 >>> 48);
      long stateKey = key ^ 0x6ac5cb53f1c6L;
      long resultKey = key ^ 0x468fb32fcc17L;
      long trialKey = key ^ 0x10ef193a5b38L;
      long defaultKey = key ^ 0x7ab59ddc9763L;

      if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
        Object mode = invoke(this,
                             ReflectionHelper.args((char) (modeKey >>> 48), (int) (modeKey << 16 >>> 32), (int) (modeKey << 48 >>> 48)),
                             ReflectionHelper.method(-802310361574309243L, key));
        if (mode == ReflectionHelper.field(-803711888473420279L, key).get(null)) {
          Object observer = ContainerUtil.find((List) ReflectionHelper.field(-806326562997036666L, key).get(this),
                                               walk -> walk instanceof Observer);
          invoke(this,
                 ReflectionHelper.args((char) reportHigh, reportMiddle, reportLow,
                                       ReflectionHelper.field(-802345771425542159L, key).get(null), observer),
                 ReflectionHelper.method(-851564218811193867L, key));
          return (CompletableFuture) invoke(null, ReflectionHelper.args((Object) null), ReflectionHelper.method(-860848753040008949L, key));
        }
      }

      Object state = invoke(this, ReflectionHelper.args(stateKey, ReflectionHelper.field(-803489634640401947L, key).get(null)),
                            ReflectionHelper.method(-825891826663443960L, key));
      Object result = invoke(state, ReflectionHelper.args(resultKey), ReflectionHelper.method(-815293439147244556L, key));
      boolean expectedResult = result == ReflectionHelper.field(-820758096090361035L, key).get(null);

      invoke(this,
             ReflectionHelper.args((char) reportHigh, reportMiddle, reportLow,
                                   ReflectionHelper.field(-815432503658275094L, key).get(null),
                                   invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-817425738237157508L, key))),
             ReflectionHelper.method(-851564218811193867L, key));

      CompletableFuture future;
      if (expectedResult) {
        future = (CompletableFuture) invoke(ReflectionHelper.field(-806484416771953601L, key).get(this),
                                            ReflectionHelper.args((char) (trialKey >>> 48), (int) (trialKey << 16 >>> 32),
                                                                  (int) (trialKey << 48 >>> 48),
                                                                  invoke(null, ReflectionHelper.noArgs(),
                                                                         ReflectionHelper.method(-596640699849075525L, key))),
                                            ReflectionHelper.method(-802728872081219291L, key));
      }
      else {
        future = (CompletableFuture) invoke(ReflectionHelper.field(-806484416771953601L, key).get(this),
                                            ReflectionHelper.args((char) (defaultKey >>> 48), (int) (defaultKey << 16 >>> 32),
                                                                  (int) (defaultKey << 48 >>> 48)),
                                            ReflectionHelper.method(-802660061088363776L, key));
      }

      return (CompletableFuture) invoke(future, ReflectionHelper.args((BiFunction<AssetResource, Throwable, Void>) (resource, error) -> {
        try {
          long lambdaKey = 93777670613219L;
          long outcomeKey = lambdaKey ^ 0x2a9060f9868fL;
          long resultParts = lambdaKey ^ 0x51a9a6d367L;
          int resultHigh = (int) (resultParts >>> 48);
          int resultMiddle = (int) (resultParts << 16 >>> 32);
          int resultLow = (int) (resultParts << 48 >>> 48);
          long doneKey = lambdaKey ^ 0x5745ef7737f4L;
          long errorKey = lambdaKey ^ 0x6e977593cd9fL;
          if (error == null) {
            Object outcome = expectedResult
                             ? ReflectionHelper.field(-6186878414305042836L, lambdaKey).get(null)
                             : ReflectionHelper.field(-6185042343928810069L, lambdaKey).get(null);
            invoke(this,
                   ReflectionHelper.args((char) (outcomeKey >>> 48), (int) (outcomeKey << 16 >>> 32), (int) (outcomeKey << 48 >>> 48),
                                         outcome),
                   ReflectionHelper.method(-6170582484853349326L, lambdaKey));
            invoke(this,
                   ReflectionHelper.args((char) resultHigh, resultMiddle, resultLow,
                                         ReflectionHelper.field(-6172339163277869038L, lambdaKey).get(null),
                                         invoke(null, ReflectionHelper.args(resource), ReflectionHelper.method(-6172684046510542506L, lambdaKey))),
                   ReflectionHelper.method(-6136488107083547891L, lambdaKey));
            invoke(this,
                   ReflectionHelper.args(ReflectionHelper.field(-6172123468935144454L, lambdaKey).get(null), null, doneKey),
                   ReflectionHelper.method(-6171045516890092876L, lambdaKey));
            return null;
          }
          invoke(this,
                 ReflectionHelper.args((char) resultHigh, resultMiddle, resultLow,
                                       ReflectionHelper.field(-6172339163277869038L, lambdaKey).get(null),
                                       invoke(null, ReflectionHelper.args((Object) null), ReflectionHelper.method(-6172684046510542506L, lambdaKey))),
                 ReflectionHelper.method(-6136488107083547891L, lambdaKey));
          invoke(this,
                 ReflectionHelper.args((char) resultHigh, resultMiddle, resultLow,
                                       ReflectionHelper.field(-6172123468935144454L, lambdaKey).get(null),
                                       invoke(null, ReflectionHelper.args(errorKey, error), ReflectionHelper.method(-6170922967510666919L, lambdaKey))),
                 ReflectionHelper.method(-6136488107083547891L, lambdaKey));
          return null;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ReflectionHelper.field(-806976306961019518L, key).get(this)), ReflectionHelper.method(-817529574362354400L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static LabeledAction createTaskFromSupplier(String caption, Supplier supplier, long key) {
    try {
      return (LabeledAction) invoke(null, ReflectionHelper.args(caption, caption, supplier), ReflectionHelper.method(-8434883151508033798L, key));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static LabeledAction createTaskFromStages(String label, String provide, Supplier<CompletionStage<Void>> invoker) {
    return new NamedTask(invoker, label, provide);
  }

  @Override
  public void openBrowser(long observer) {
    try {
      long builderKey = observer ^ 0x55d6e45ed8d3L;
      long contextKey = observer ^ 0xe4e55e4194dL;
      long urlKey = observer ^ 0x648023c14bc4L;
      Object builder = invoke(ReflectionHelper.field(2028219563381041491L, observer).get(this), ReflectionHelper.args(builderKey),
                              ReflectionHelper.method(2237137337977097565L, observer));
      Object browseContext = invoke(this, ReflectionHelper.args(contextKey, ReflectionHelper.field(2030562754045528676L, observer).get(null)),
                                    ReflectionHelper.method(2018372713263159939L, observer));
      String caption = (String) invoke(builder,
                                       ReflectionHelper.args((char) (urlKey >>> 48), (ActionContext) browseContext, false,
                                                             (int) (urlKey << 16 >>> 32), (int) (urlKey << 48 >>> 48)),
                                       ReflectionHelper.method(2059973559001647474L, observer));
      BrowserUtil.browse(caption);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Packs the split key parameters back into the long that the reflective lookups expect.
  private static long packKey(char high, int middle, int low) {
    return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Each segment after the first is preceded by a char holding its length.
  private static int unpack(String data, int length, int key, String[] table, int count) {
    int pos = 0;
    while (true) {
      char[] chars = data.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ mixFor(j)));
        j++;
      }
      while (j < chars.length);
      table[count++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return count;
      }
      length = data.charAt(pos);
      pos++;
    }
  }

  private static int mixFor(int position) {
    switch (position % 7) {
      case 0:
        return 19;
      case 1:
        return 45;
      case 2:
        return 46;
      case 3:
        return 4;
      case 4:
        return 51;
      case 5:
        return 38;
      default:
        return 65;
    }
  }

  private static String decode(int t1, int t2, int t3) {
    int index = (t1 ^ t3 ^ 0x2f18) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] encoded = encryptedStrings[index].toCharArray();
      int s;
      switch (encoded[0] & 255) {
        case 0:
          s = 4;
          break;
        case 1:
          s = 161;
          break;
        case 2:
          s = 183;
          break;
        case 3:
          s = 205;
          break;
        case 4:
          s = 82;
          break;
        case 5:
          s = 172;
          break;
        case 6:
          s = 190;
          break;
        case 7:
          s = 133;
          break;
        case 8:
          s = 104;
          break;
        case 9:
          s = 243;
          break;
        case 10:
          s = 58;
          break;
        case 11:
          s = 218;
          break;
        case 12:
          s = 186;
          break;
        case 13:
          s = 53;
          break;
        case 14:
          s = 251;
          break;
        case 15:
          s = 111;
          break;
        case 16:
          s = 116;
          break;
        case 17:
          s = 233;
          break;
        case 18:
          s = 61;
          break;
        case 19:
          s = 7;
          break;
        case 20:
          s = 195;
          break;
        case 21:
          s = 103;
          break;
        case 22:
          s = 174;
          break;
        case 23:
          s = 95;
          break;
        case 24:
          s = 5;
          break;
        case 25:
          s = 29;
          break;
        case 26:
          s = 137;
          break;
        case 27:
          s = 84;
          break;
        case 28:
          s = 47;
          break;
        case 29:
          s = 222;
          break;
        case 30:
          s = 149;
          break;
        case 31:
          s = 159;
          break;
        case 32:
          s = 134;
          break;
        case 33:
          s = 105;
          break;
        case 34:
          s = 129;
          break;
        case 35:
          s = 72;
          break;
        case 36:
          s = 168;
          break;
        case 37:
          s = 49;
          break;
        case 38:
          s = 34;
          break;
        case 39:
          s = 91;
          break;
        case 40:
          s = 215;
          break;
        case 41:
          s = 48;
          break;
        case 42:
          s = 185;
          break;
        case 43:
          s = 25;
          break;
        case 44:
          s = 199;
          break;
        case 45:
          s = 220;
          break;
        case 46:
          s = 200;
          break;
        case 47:
          s = 245;
          break;
        case 48:
          s = 64;
          break;
        case 49:
          s = 46;
          break;
        case 50:
          s = 107;
          break;
        case 51:
          s = 236;
          break;
        case 52:
          s = 92;
          break;
        case 53:
          s = 225;
          break;
        case 54:
          s = 175;
          break;
        case 55:
          s = 246;
          break;
        case 56:
          s = 86;
          break;
        case 57:
          s = 73;
          break;
        case 58:
          s = 18;
          break;
        case 59:
          s = 67;
          break;
        case 60:
          s = 102;
          break;
        case 61:
          s = 110;
          break;
        case 62:
          s = 219;
          break;
        case 63:
          s = 37;
          break;
        case 64:
          s = 108;
          break;
        case 65:
          s = 157;
          break;
        case 66:
          s = 98;
          break;
        case 67:
          s = 170;
          break;
        case 68:
          s = 154;
          break;
        case 69:
          s = 88;
          break;
        case 70:
          s = 166;
          break;
        case 71:
          s = 169;
          break;
        case 72:
          s = 76;
          break;
        case 73:
          s = 216;
          break;
        case 74:
          s = 163;
          break;
        case 75:
          s = 178;
          break;
        case 76:
          s = 30;
          break;
        case 77:
          s = 211;
          break;
        case 78:
          s = 177;
          break;
        case 79:
          s = 138;
          break;
        case 80:
          s = 194;
          break;
        case 81:
          s = 21;
          break;
        case 82:
          s = 231;
          break;
        case 83:
          s = 13;
          break;
        case 84:
          s = 55;
          break;
        case 85:
          s = 173;
          break;
        case 86:
          s = 241;
          break;
        case 87:
          s = 27;
          break;
        case 88:
          s = 119;
          break;
        case 89:
          s = 221;
          break;
        case 90:
          s = 96;
          break;
        case 91:
          s = 187;
          break;
        case 92:
          s = 20;
          break;
        case 93:
          s = 75;
          break;
        case 94:
          s = 136;
          break;
        case 95:
          s = 33;
          break;
        case 96:
          s = 165;
          break;
        case 97:
          s = 208;
          break;
        case 98:
          s = 90;
          break;
        case 99:
          s = 63;
          break;
        case 100:
          s = 11;
          break;
        case 101:
          s = 101;
          break;
        case 102:
          s = 227;
          break;
        case 103:
          s = 249;
          break;
        case 104:
          s = 189;
          break;
        case 105:
          s = 124;
          break;
        case 106:
          s = 39;
          break;
        case 107:
          s = 142;
          break;
        case 108:
          s = 70;
          break;
        case 109:
          s = 191;
          break;
        case 110:
          s = 94;
          break;
        case 111:
          s = 160;
          break;
        case 112:
          s = 71;
          break;
        case 113:
          s = 56;
          break;
        case 114:
          s = 6;
          break;
        case 115:
          s = 66;
          break;
        case 116:
          s = 148;
          break;
        case 117:
          s = 15;
          break;
        case 118:
          s = 238;
          break;
        case 119:
          s = 253;
          break;
        case 120:
          s = 247;
          break;
        case 121:
          s = 45;
          break;
        case 122:
          s = 224;
          break;
        case 123:
          s = 132;
          break;
        case 124:
          s = 235;
          break;
        case 125:
          s = 52;
          break;
        case 126:
          s = 44;
          break;
        case 127:
          s = 2;
          break;
        case 128:
          s = 122;
          break;
        case 129:
          s = 0;
          break;
        case 130:
          s = 36;
          break;
        case 131:
          s = 184;
          break;
        case 132:
          s = 223;
          break;
        case 133:
          s = 239;
          break;
        case 134:
          s = 79;
          break;
        case 135:
          s = 97;
          break;
        case 136:
          s = 41;
          break;
        case 137:
          s = 156;
          break;
        case 138:
          s = 59;
          break;
        case 139:
          s = 1;
          break;
        case 140:
          s = 180;
          break;
        case 141:
          s = 193;
          break;
        case 142:
          s = 214;
          break;
        case 143:
          s = 10;
          break;
        case 144:
          s = 117;
          break;
        case 145:
          s = 77;
          break;
        case 146:
          s = 31;
          break;
        case 147:
          s = 162;
          break;
        case 148:
          s = 147;
          break;
        case 149:
          s = 40;
          break;
        case 150:
          s = 62;
          break;
        case 151:
          s = 42;
          break;
        case 152:
          s = 123;
          break;
        case 153:
          s = 141;
          break;
        case 154:
          s = 213;
          break;
        case 155:
          s = 131;
          break;
        case 156:
          s = 167;
          break;
        case 157:
          s = 201;
          break;
        case 158:
          s = 140;
          break;
        case 159:
          s = 43;
          break;
        case 160:
          s = 32;
          break;
        case 161:
          s = 100;
          break;
        case 162:
          s = 151;
          break;
        case 163:
          s = 23;
          break;
        case 164:
          s = 83;
          break;
        case 165:
          s = 255;
          break;
        case 166:
          s = 51;
          break;
        case 167:
          s = 130;
          break;
        case 168:
          s = 121;
          break;
        case 169:
          s = 209;
          break;
        case 170:
          s = 158;
          break;
        case 171:
          s = 212;
          break;
        case 172:
          s = 128;
          break;
        case 173:
          s = 22;
          break;
        case 174:
          s = 60;
          break;
        case 175:
          s = 68;
          break;
        case 176:
          s = 242;
          break;
        case 177:
          s = 181;
          break;
        case 178:
          s = 237;
          break;
        case 179:
          s = 252;
          break;
        case 180:
          s = 152;
          break;
        case 181:
          s = 207;
          break;
        case 182:
          s = 115;
          break;
        case 183:
          s = 228;
          break;
        case 184:
          s = 179;
          break;
        case 185:
          s = 78;
          break;
        case 186:
          s = 3;
          break;
        case 187:
          s = 19;
          break;
        case 188:
          s = 35;
          break;
        case 189:
          s = 144;
          break;
        case 190:
          s = 50;
          break;
        case 191:
          s = 80;
          break;
        case 192:
          s = 139;
          break;
        case 193:
          s = 9;
          break;
        case 194:
          s = 99;
          break;
        case 195:
          s = 254;
          break;
        case 196:
          s = 125;
          break;
        case 197:
          s = 197;
          break;
        case 198:
          s = 16;
          break;
        case 199:
          s = 112;
          break;
        case 200:
          s = 17;
          break;
        case 201:
          s = 120;
          break;
        case 202:
          s = 202;
          break;
        case 203:
          s = 244;
          break;
        case 204:
          s = 114;
          break;
        case 205:
          s = 127;
          break;
        case 206:
          s = 8;
          break;
        case 207:
          s = 106;
          break;
        case 208:
          s = 150;
          break;
        case 209:
          s = 81;
          break;
        case 210:
          s = 229;
          break;
        case 211:
          s = 145;
          break;
        case 212:
          s = 118;
          break;
        case 213:
          s = 198;
          break;
        case 214:
          s = 69;
          break;
        case 215:
          s = 38;
          break;
        case 216:
          s = 113;
          break;
        case 217:
          s = 210;
          break;
        case 218:
          s = 155;
          break;
        case 219:
          s = 85;
          break;
        case 220:
          s = 143;
          break;
        case 221:
          s = 93;
          break;
        case 222:
          s = 135;
          break;
        case 223:
          s = 14;
          break;
        case 224:
          s = 74;
          break;
        case 225:
          s = 192;
          break;
        case 226:
          s = 232;
          break;
        case 227:
          s = 204;
          break;
        case 228:
          s = 146;
          break;
        case 229:
          s = 126;
          break;
        case 230:
          s = 26;
          break;
        case 231:
          s = 87;
          break;
        case 232:
          s = 12;
          break;
        case 233:
          s = 171;
          break;
        case 234:
          s = 57;
          break;
        case 235:
          s = 54;
          break;
        case 236:
          s = 89;
          break;
        case 237:
          s = 217;
          break;
        case 238:
          s = 65;
          break;
        case 239:
          s = 24;
          break;
        case 240:
          s = 248;
          break;
        case 241:
          s = 250;
          break;
        case 242:
          s = 234;
          break;
        case 243:
          s = 196;
          break;
        case 244:
          s = 176;
          break;
        case 245:
          s = 164;
          break;
        case 246:
          s = 226;
          break;
        case 247:
          s = 240;
          break;
        case 248:
          s = 109;
          break;
        case 249:
          s = 203;
          break;
        case 250:
          s = 28;
          break;
        case 251:
          s = 182;
          break;
        case 252:
          s = 230;
          break;
        case 253:
          s = 153;
          break;
        case 254:
          s = 206;
          break;
        default:
          s = 188;
          break;
      }
      int seed = t2 ^ t3;
      int evenKey = (seed & 0xff) - s;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - s;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < encoded.length; i++) {
        if (i % 2 == 0) {
          encoded[i] = (char) (encoded[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encoded[i]) & 0xff;
        }
        else {
          encoded[i] = (char) (encoded[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encoded[i]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(encoded).intern();
    }
    return decryptedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
