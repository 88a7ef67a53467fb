package com.intellij.ide.actions.dialog;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.ActionEventSource;
import com.intellij.ide.license.SurveyTrigger;
import com.intellij.ide.license.UrlBuilder;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.ide.dialogs.ActionHandler;
import com.intellij.ide.license.dialogs.FlowModel;
import com.intellij.ide.dialogs.ReflectiveDispatcher;
import com.intellij.ide.license.dialogs.TrialState;
import com.intellij.ide.consent.ActionRegistry;
import com.intellij.ide.consent.CardKind;
import com.intellij.ide.license.survey.SurveyOutcome;
import com.intellij.jbaccount.results.ActionResult;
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

// Members of this class and its collaborators are reached through ReflectionHelper by numeric ids.
public class TrialSurveyController extends BaseLicenseAction implements TrialSurveyListener {
  private static final Logger LOG;

  private final List<Binder> tasks;
  private final ReflectiveDispatcher surveyHelper;
  private final Executor executor;

  private static final String[] stringTable;
  private static final String[] stringCache;

  // Unpacks the encoded string table.
  static {
    String[] decoded = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u001b';
    int offset = -1;
    unpacking:
    while (true) {
      int seed = 13;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int part = -1;
      while (true) {
        int currentPart = part;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int charSeed = seed;
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= position) {
              String value = new String(chars).intern();
              switch (currentPart) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  stringTable = decoded;
                  stringCache = new String[22];
                  LOG = Logger.getInstance(TrialSurveyController.class);
                  break unpacking;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue unpacking;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 56;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              part = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int charKey = charSeed;
          int charIndex = position;
          while (true) {
            char current = chars[charIndex];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 28;
                break;
              case 1:
                mask = 114;
                break;
              case 2:
                mask = 8;
                break;
              case 3:
                mask = 19;
                break;
              case 4:
                mask = 54;
                break;
              case 5:
                mask = 66;
                break;
              default:
                mask = 105;
                break;
            }
            chars[charIndex] = (char)(current ^ (charKey ^ mask));
            position++;
            if (charSeed != 0) {
              checkEnd = true;
              break;
            }
            charKey = charSeed;
            charIndex = charSeed;
          }
        }
      }
    }
  }

  public TrialSurveyController(@NotNull SurveyTrigger trigger,
                               @NotNull ActionEventSource eventSource,
                               @NotNull ActionHandler handler,
                               @NotNull ActionRegistry componentProvider,
                               @NotNull PanelModel2 firstTask,
                               @NotNull List<? extends Binder> tasks,
                               @NotNull Executor executor,
                               long id) throws IllegalAccessException {
    super((short)((id ^ 0x2b62a92ecfa8L) >>> 48), (int)((id ^ 0x2b62a92ecfa8L) << 16 >>> 32), trigger, eventSource, handler,
          componentProvider, (TrialState)ReflectionHelper.field(2410565006555908175L, id).get(null),
          (short)((id ^ 0x2b62a92ecfa8L) << 48 >>> 48));
    try {
      long verifyKey = id ^ 0x1d92ad6f87f9L;
      long listenerKey = id ^ 0x1b7e550cfda0L;
      long dispatcherKey = id ^ 0x64d6c6bd3b78L;
      long scheduleKey = id ^ 0x85a329a6a21L;
      int[] flags = NoopActionHandler.flags();
      this.executor = executor;
      Object[] verifyArgs = ReflectionHelper.args((short)(verifyKey >>> 48), (int)(verifyKey << 16 >>> 32), tasks,
                                                  (short)(verifyKey << 48 >>> 48));
      Method verify = ReflectionHelper.method(2406236548480899913L, id);
      try {
        verify.invoke(null, verifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.tasks = new ArrayList<>();

      Object[] firstTaskListenerArgs = ReflectionHelper.args(ReflectionHelper.field(2410750646898690913L, id).get(null),
                                                             (Consumer<StepEvent>)event -> {
        try {
          long eventKey = 3083691748797L;
          Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(-1190706968262392468L, eventKey).get(null),
                                                     eventKey ^ 0x4d9c304da5caL, event);
          Method forward = ReflectionHelper.method(-1220199149267690382L, eventKey);
          try {
            forward.invoke(firstTask, eventArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, listenerKey);
      Method addOwnListener = ReflectionHelper.method(2395048636313175735L, id);
      try {
        addOwnListener.invoke(this, firstTaskListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] ownListenerArgs = ReflectionHelper.args(ReflectionHelper.field(2410750646898690913L, id).get(null),
                                                       (Consumer<StepEvent>)event -> {
        try {
          long eventKey = 138723570498610L;
          Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(4537023358388049123L, eventKey).get(null),
                                                     eventKey ^ 0x317ad3307445L, event);
          Method forward = ReflectionHelper.method(4468829421658185994L, eventKey);
          try {
            forward.invoke(this, eventArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, listenerKey);
      Method addFirstTaskListener = ReflectionHelper.method(2385823125187876808L, id);
      try {
        addFirstTaskListener.invoke(firstTask, ownListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object holder = ReflectionHelper.field(2406412714368697665L, id).get(this);
      Object[] firstTaskArgs = ReflectionHelper.args(firstTask);
      Method storeFirstTask = ReflectionHelper.method(2458565150343452104L, id);
      try {
        storeFirstTask.invoke(holder, firstTaskArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object tasksHolder = ReflectionHelper.field(2406412714368697665L, id).get(this);
      Object[] tasksArgs = ReflectionHelper.args(tasks);
      Method storeTasks = ReflectionHelper.method(2482594991572214188L, id);
      try {
        storeTasks.invoke(tasksHolder, tasksArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      surveyHelper = new ReflectiveDispatcher(componentProvider, handler, dispatcherKey, eventSource);

      Object[] scheduleArgs = ReflectionHelper.args(scheduleKey, eventSource);
      Method schedule = ReflectionHelper.method(2406370882222348695L, id);
      try {
        schedule.invoke(this, scheduleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(2506230889036416115L, id);
      Iterator iterator;
      try {
        iterator = (Iterator)iteratorMethod.invoke(tasks, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(2511686723771517669L, id);
        boolean hasNext;
        try {
          hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(2511638266975826090L, id);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Binder step = (Binder)next;

        Object[] cardListenerArgs = ReflectionHelper.args(ReflectionHelper.field(2379169363528042970L, id).get(null),
                                                          (Consumer<CardEvent>)card -> {
          try {
            long cardKey = 131659756694865L;
            Object[] cardArgs = ReflectionHelper.args(ReflectionHelper.field(8062993915803436859L, cardKey).get(null),
                                                      cardKey ^ 0x38efa7132526L, card);
            Method forward = ReflectionHelper.method(8027509362985758825L, cardKey);
            try {
              forward.invoke(this, cardArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerKey);
        Method addCardListener = ReflectionHelper.method(2385823125187876808L, id);
        try {
          addCardListener.invoke(step, cardListenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] stepListenerArgs = ReflectionHelper.args(ReflectionHelper.field(2410750646898690913L, id).get(null),
                                                          (Consumer<StepEvent>)event -> {
          try {
            long eventKey = 43364293765456L;
            Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(7752075873874461057L, eventKey).get(null),
                                                       eventKey ^ 0x682143472127L, event);
            Method forward = ReflectionHelper.method(7738910346097161320L, eventKey);
            try {
              forward.invoke(this, eventArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerKey);
        Method addStepListener = ReflectionHelper.method(2385823125187876808L, id);
        try {
          addStepListener.invoke(step, stepListenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] outcomeListenerArgs = ReflectionHelper.args(ReflectionHelper.field(2385463370072602788L, id).get(null),
                                                             (Consumer<SurveyOutcome>)outcome -> {
          try {
            long outcomeKey = 77535767817547L;
            Object[] outcomeArgs = ReflectionHelper.args(ReflectionHelper.field(-1161387054948551073L, outcomeKey).get(null),
                                                         outcomeKey ^ 0x9d579f1a53cL, outcome);
            Method forward = ReflectionHelper.method(-1189724352627478413L, outcomeKey);
            try {
              forward.invoke(this, outcomeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerKey);
        Method addOutcomeListener = ReflectionHelper.method(2385823125187876808L, id);
        try {
          addOutcomeListener.invoke(step, outcomeListenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        int[] loopFlags = flags;
        if (id > 0L) {
          if (loopFlags == null) {
            return;
          }
          loopFlags = flags;
        }
        if (loopFlags == null) {
          break;
        }
      }

      Object[] flowListenerArgs = ReflectionHelper.args(ReflectionHelper.field(2385594009767263991L, id).get(null),
                                                        (Consumer<FlowModel>)flow -> {
        try {
          long flowKey = 95604356348951L;
          long supplierKey = flowKey ^ 0x2b5fea8b23dcL;
          long modelKey = flowKey ^ 0x19a255a6b460L;
          Object[] supplierArgs = ReflectionHelper.args(ReflectionHelper.field(-82157342506855999L, flowKey).get(null), supplierKey,
                                                        (Supplier<TrialState>)() -> {
            try {
              return (TrialState)ReflectionHelper.field(8669803469845549418L, 48546793224853L).get(null);
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method setSupplier = ReflectionHelper.method(-90960381862118963L, flowKey);
          try {
            setSupplier.invoke(flow, supplierArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] modelArgs = ReflectionHelper.args(ReflectionHelper.field(-91066499526893232L, flowKey).get(null), modelKey, flow);
          Method setModel = ReflectionHelper.method(-91567977618387496L, flowKey);
          try {
            setModel.invoke(firstTask, modelArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          tasks.forEach((Consumer<Binder>)step -> {
            try {
              long stepKey = 62522369874389L;
              Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(-7242322912213629806L, stepKey).get(null),
                                                        stepKey ^ 0x778cd5b1d1a2L, flow);
              Method setStepModel = ReflectionHelper.method(-7243827492801861606L, stepKey);
              try {
                setStepModel.invoke(step, stepArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, listenerKey);
      Method addFlowListener = ReflectionHelper.method(2395048636313175735L, id);
      try {
        addFlowListener.invoke(this, flowListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void verifyTargets(short keyHigh, int keyMiddle, List tasks, short keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      int[] flags = NoopActionHandler.flags();
      boolean check;
      checkPresence:
      {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method isEmpty = ReflectionHelper.method(-6490295189787535296L, key);
        try {
          check = (Boolean)isEmpty.invoke(tasks, emptyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          break checkPresence;
        }
        if (check) {
          throw new IllegalArgumentException(decryptString(-1268364390 - 19645, -1268364390 - 26939, (int)key));
        }
        check = ContainerUtil.exists(tasks, task -> task instanceof LicenseController);
      }
      if (!check) {
        throw new IllegalStateException(decryptString(-1268364390 - 19646, 1268364390 + (char)-23446, (int)key));
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void scheduleTasks(long id, ActionEventSource eventSource) {
    try {
      long namedKey = id ^ 0x387dd6fad8b6L;
      int namedHigh = (int)(namedKey >>> 48);
      int namedMiddle = (int)(namedKey << 16 >>> 32);
      int namedLow = (int)(namedKey << 48 >>> 48);
      long taskKey = id ^ 0x3364e18401e6L;
      Object[] namedArgs = ReflectionHelper.args((short)namedHigh, ReflectionHelper.field(5430204855019360242L, id).get(null), namedMiddle,
                                                 ReflectionHelper.field(5428610379034456250L, id).get(null), (short)namedLow,
                                                 (Function<Binder, Runnable>)step -> {
        if (step instanceof PanelModel2) {
          return null;
        }
        return () -> {
          try {
            long runKey = 99549420192835L;
            Object[] runArgs = ReflectionHelper.args(ReflectionHelper.field(469617770353180008L, runKey).get(null), runKey ^ 0x15dbedc04c34L,
                                                     (Binder)ContainerUtil.find((List)ReflectionHelper.field(474678377076236978L, runKey).get(this),
                                                                                task -> task instanceof PanelModel2));
            Method run = ReflectionHelper.method(465379358701263227L, runKey);
            try {
              run.invoke(this, runArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        };
      });
      Method addNamedTask = ReflectionHelper.method(5424119515201980381L, id);
      try {
        addNamedTask.invoke(this, namedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(ReflectionHelper.field(5417368761360266336L, id).get(null), taskKey, eventSource);
      Method addSourceTask = ReflectionHelper.method(5451460773198189737L, id);
      try {
        addSourceTask.invoke(this, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rootArgs = ReflectionHelper.args(ReflectionHelper.field(5428610379034456250L, id).get(null), taskKey,
                                                (Binder)ContainerUtil.find((List)ReflectionHelper.field(5423534373715865440L, id).get(this),
                                                                           task -> task instanceof PanelModel2));
      Method addRootTask = ReflectionHelper.method(5451460773198189737L, id);
      try {
        addRootTask.invoke(this, rootArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static List collectSurveyTasks(short keyHigh, int keyMiddle, @NotNull TrialSurveyListener listener, List tasks, short keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long messageKey = key ^ 0x2dd1dfcb515dL;
      int messageHigh = (int)(messageKey >>> 48);
      int messageMiddle = (int)(messageKey << 16 >>> 32);
      int messageLow = (int)(messageKey << 48 >>> 48);
      long taskKey = key ^ 0x5802bb507cd4L;
      int taskHigh = (int)(taskKey >>> 48);
      int taskMiddle = (int)(taskKey << 16 >>> 32);
      int taskLow = (int)(taskKey << 48 >>> 48);
      int[] flags = NoopActionHandler.flags();
      ArrayList surveyTasks = new ArrayList<>();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(3604513665868600497L, key);
      Iterator iterator;
      try {
        iterator = (Iterator)iteratorMethod.invoke(tasks, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(3610031369607207463L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object current = null;
        boolean finished;
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(3609921050518495336L, key);
          try {
            current = nextMethod.invoke(iterator, nextArgs);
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
            current = surveyTasks;
            if (keyMiddle > 0) {
              return (List)current;
            }
            finished = false;
            continue;
          }
          Binder task = (Binder)current;
          boolean matches = task instanceof Marker;
          int[] taskFlags = flags;
          if (keyMiddle > 0) {
            if (taskFlags != null) {
              if (matches) {
                Object[] nameArgs = ReflectionHelper.args((short)messageHigh,
                                                          decryptString(-250999050 + -(char)-23278, -250999050 + -(char)-12878, (int)key),
                                                          messageMiddle, (short)messageLow, new Object[0]);
                Method message = ReflectionHelper.method(3672433357084388700L, key);
                Object name;
                try {
                  name = message.invoke(null, nameArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] listenerArgs = ReflectionHelper.args(listener);
                Method checkListener = ReflectionHelper.method(3557131026574501705L, key);
                try {
                  checkListener.invoke(null, listenerArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] createArgs = ReflectionHelper.args((short)taskHigh, taskMiddle, (short)taskLow, name,
                                                            (Supplier<CompletionStage>)() -> listener.prepareSurvey());
                Method create = ReflectionHelper.method(3577972352015511138L, key);
                Object surveyTask;
                try {
                  surveyTask = create.invoke(null, createArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.args(surveyTask);
                Method add = ReflectionHelper.method(3665004692345406730L, key);
                try {
                  add.invoke(surveyTasks, addArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              matches = task instanceof Kind;
            }
            taskFlags = flags;
          }
          if (keyMiddle > 0) {
            if (taskFlags != null) {
              if (matches) {
                Object[] nameArgs = ReflectionHelper.args((short)messageHigh,
                                                          decryptString(-250999050 + -(char)-23279, -250999050 + -(char)-20859, (int)key),
                                                          messageMiddle, (short)messageLow, new Object[0]);
                Method nameMessage = ReflectionHelper.method(3672433357084388700L, key);
                Object name;
                try {
                  name = nameMessage.invoke(null, nameArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] summaryArgs = ReflectionHelper.args((short)messageHigh,
                                                             decryptString(-250999050 + -(char)-23276, -250999050 + -(char)-8668, (int)key),
                                                             messageMiddle, (short)messageLow, new Object[0]);
                Method summaryMessage = ReflectionHelper.method(3672433357084388700L, key);
                Object summary;
                try {
                  summary = summaryMessage.invoke(null, summaryArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] listenerArgs = ReflectionHelper.args(listener);
                Method checkListener = ReflectionHelper.method(3557131026574501705L, key);
                try {
                  checkListener.invoke(null, listenerArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] createArgs = ReflectionHelper.args(name, summary, (Supplier<CompletionStage>)() -> listener.checkAndNotify());
                Method create = ReflectionHelper.method(3577107957399347524L, key);
                Object surveyTask;
                try {
                  surveyTask = create.invoke(null, createArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.args(surveyTask);
                Method add = ReflectionHelper.method(3665004692345406730L, key);
                try {
                  add.invoke(surveyTasks, addArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              matches = task instanceof LicenseController;
            }
            taskFlags = flags;
          }
          if (taskFlags != null && matches) {
            Object[] nameArgs = ReflectionHelper.args((short)messageHigh,
                                                      decryptString(-250999050 + -(char)-23277, 250999050 + (char)-3956, (int)key),
                                                      messageMiddle, (short)messageLow, new Object[0]);
            Method message = ReflectionHelper.method(3672433357084388700L, key);
            Object name;
            try {
              name = message.invoke(null, nameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] listenerArgs = ReflectionHelper.args(listener);
            Method checkListener = ReflectionHelper.method(3557131026574501705L, key);
            try {
              checkListener.invoke(null, listenerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] createArgs = ReflectionHelper.args((short)taskHigh, taskMiddle, (short)taskLow, name,
                                                        (Supplier<CompletionStage>)() -> listener.showSurvey());
            Method create = ReflectionHelper.method(3577972352015511138L, key);
            Object surveyTask;
            try {
              surveyTask = create.invoke(null, createArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addArgs = ReflectionHelper.args(surveyTask);
            Method add = ReflectionHelper.method(3665004692345406730L, key);
            try {
              ((Boolean)add.invoke(surveyTasks, addArgs)).booleanValue();
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (flags == null) {
            finished = true;
            continue;
          }
          break;
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> showSurvey() {
    try {
      long key = 101634351521387L;
      long notifyKey = key ^ 0x133e5d7f161cL;
      long cardKey = key ^ 0x3c9ec080e5b5L;
      long kindKey = key ^ 0x5069f388a884L;
      int kindHigh = (int)(kindKey >>> 48);
      int kindMiddle = (int)(kindKey << 16 >>> 32);
      int kindLow = (int)(kindKey << 48 >>> 48);
      long openKey = key ^ 0x61bfa5d98a02L;
      int[] flags = NoopActionHandler.flags();
      LicenseController controller = (LicenseController)ContainerUtil.find((List)ReflectionHelper.field(6682888425719167130L, key).get(this),
                                                                           task -> task instanceof LicenseController);
      int[] controllerFlags = flags;
      Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.field(6677831344093128512L, key).get(null), notifyKey, controller);
      Method notify = ReflectionHelper.method(6655575785686909779L, key);
      try {
        notify.invoke(this, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean openCard = true;
      if (controllerFlags != null) {
        Object[] cardArgs = ReflectionHelper.args(cardKey, ReflectionHelper.field(6676725771095633606L, key).get(null));
        Method getCard = ReflectionHelper.method(6684090646797784476L, key);
        Object card;
        try {
          card = getCard.invoke(controller, cardArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        CardEvent cardEvent = (CardEvent)card;
        Object[] kindArgs = ReflectionHelper.args((short)kindHigh, kindMiddle, (short)kindLow);
        Method getKind = ReflectionHelper.method(6691906171996613570L, key);
        Object kind;
        try {
          kind = getKind.invoke(cardEvent, kindArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        openCard = kind == (CardKind)ReflectionHelper.field(6695878519026754117L, key).get(null);
      }
      if (openCard) {
        Object[] openArgs = ReflectionHelper.args(openKey);
        Method open = ReflectionHelper.method(6675142667918480771L, key);
        try {
          open.invoke(controller, openArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] completedArgs = ReflectionHelper.args(null);
      Method completed = ReflectionHelper.method(6664305794433348057L, key);
      try {
        return (CompletableFuture)completed.invoke(null, completedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> prepareSurvey() {
    try {
      long key = 136639358927564L;
      long messageKey = key ^ 0x58fab1e0e3L;
      int messageHigh = (int)(messageKey >>> 48);
      int messageMiddle = (int)(messageKey << 16 >>> 32);
      int messageLow = (int)(messageKey << 48 >>> 48);
      long logKey = key ^ 0x1043db40a8d5L;
      long notifyKey = key ^ 0x33141e67cabbL;
      int[] flags = NoopActionHandler.flags();
      Binder rootTask = (Binder)ContainerUtil.find((List)ReflectionHelper.field(-9216260705360567235L, key).get(this),
                                                   task -> task instanceof Marker);
      int[] taskFlags = flags;
      if (taskFlags != null) {
        if (rootTask == null) {
          Object[] messageArgs = ReflectionHelper.args((short)messageHigh,
                                                       decryptString(-730584180 - 21294, 730584180 + (char)-32047, (int)key),
                                                       messageMiddle, (short)messageLow, new Object[0]);
          Method message = ReflectionHelper.method(-8986590938999169822L, key);
          String text;
          try {
            text = (String)message.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(-9191759870055609242L, key).get(null), text,
                                                   new EventAttribute[0]);
          Method log = ReflectionHelper.method(-9191638553296571388L, key);
          try {
            log.invoke(this, logArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failedArgs = ReflectionHelper.args(new IllegalArgumentException(text));
          Method failed = ReflectionHelper.method(-9216028064410352474L, key);
          try {
            return (CompletableFuture)failed.invoke(null, failedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.field(-9220192179203654681L, key).get(null), notifyKey, rootTask);
        Method notify = ReflectionHelper.method(-9152868326239133708L, key);
        try {
          notify.invoke(this, notifyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] completedArgs = ReflectionHelper.args(null);
      Method completed = ReflectionHelper.method(-9161589491236983426L, key);
      try {
        return (CompletableFuture)completed.invoke(null, completedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> checkAndNotify() {
    try {
      long key = 96279138917510L;
      long stateKey = key ^ 0x399a3267a2cL;
      long notifyKey = key ^ 0x18c171cb94f1L;
      long cardKey = key ^ 0x3761ec346758L;
      long kindKey = key ^ 0x5b96df3c2a69L;
      int kindHigh = (int)(kindKey >>> 48);
      int kindMiddle = (int)(kindKey << 16 >>> 32);
      int kindLow = (int)(kindKey << 48 >>> 48);
      long approvedKey = key ^ 0x4b4e67fb3cecL;
      long defaultKey = key ^ 0x26a4c19f30acL;
      int[] flags = NoopActionHandler.flags();
      Object state;
      resolveState:
      {
        readCard:
        {
          if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
            break readCard;
          }
          Object[] stateArgs = ReflectionHelper.args(stateKey);
          Method getState = ReflectionHelper.method(-2431606888501722397L, key);
          try {
            state = (TrialState)getState.invoke(this, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags == null) {
            break resolveState;
          }
          if (state != (TrialState)ReflectionHelper.field(-2431328185395873927L, key).get(null)) {
            break readCard;
          }
          Kind marker = (Kind)ContainerUtil.find((List)ReflectionHelper.field(-2426481001753740681L, key).get(this),
                                                 task -> task instanceof Kind);
          Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.field(-2431548227425180243L, key).get(null), notifyKey, marker);
          Method notify = ReflectionHelper.method(-2400329449724984898L, key);
          try {
            notify.invoke(this, notifyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] completedArgs = ReflectionHelper.args(null);
          Method completed = ReflectionHelper.method(-2409050658009091276L, key);
          try {
            return (CompletableFuture)completed.invoke(null, completedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] cardArgs = ReflectionHelper.args(cardKey, ReflectionHelper.field(-2430407463671075797L, key).get(null));
        Method getCard = ReflectionHelper.method(-2443789900933174387L, key);
        Object card;
        try {
          card = getCard.invoke(this, cardArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        CardEvent cardEvent = (CardEvent)card;
        Object[] kindArgs = ReflectionHelper.args((short)kindHigh, kindMiddle, (short)kindLow);
        Method getKind = ReflectionHelper.method(-2435489954085820113L, key);
        try {
          state = getKind.invoke(cardEvent, kindArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean approved = state == (CardKind)ReflectionHelper.field(-2449533827585498968L, key).get(null);

      CompletableFuture future;
      chooseAction:
      {
        if (flags != null) {
          Object notification = ReflectionHelper.field(-2435706250676062484L, key).get(null);
          Object[] snapshotArgs = ReflectionHelper.noArgs();
          Method snapshot = ReflectionHelper.method(-2433097808944387286L, key);
          Object snapshotValue;
          try {
            snapshotValue = snapshot.invoke(null, snapshotArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = ReflectionHelper.args(notification, notifyKey, snapshotValue);
          Method notify = ReflectionHelper.method(-2400329449724984898L, key);
          try {
            notify.invoke(this, notifyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (approved) {
            Object service = ReflectionHelper.field(-2427190136630462969L, key).get(this);
            Object[] requestArgs = ReflectionHelper.noArgs();
            Method request = ReflectionHelper.method(-2511366677310913623L, key);
            Object requestValue;
            try {
              requestValue = request.invoke(null, requestArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] sendArgs = ReflectionHelper.args(requestValue, approvedKey);
            Method send = ReflectionHelper.method(-2431453636239115445L, key);
            try {
              future = (CompletableFuture)send.invoke(service, sendArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break chooseAction;
          }
        }
        Object service = ReflectionHelper.field(-2427190136630462969L, key).get(this);
        Object[] sendArgs = ReflectionHelper.args(defaultKey);
        Method send = ReflectionHelper.method(-2427917649732653529L, key);
        try {
          future = (CompletableFuture)send.invoke(service, sendArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] handleArgs = ReflectionHelper.args((BiFunction<ActionResult, Throwable, Void>)(result, error) -> {
        try {
          long callbackKey = 102096680000205L;
          long outcomeKey = callbackKey ^ 0x437ed75824d7L;
          long resultKey = callbackKey ^ 0x138af64c52baL;
          long stateResetKey = callbackKey ^ 0x331adb33c241L;
          long errorKey = callbackKey ^ 0x2022a7ea24d3L;
          int[] callbackFlags = NoopActionHandler.flags();
          reportFailure:
          {
            reportMissingResult:
            {
              if (callbackFlags == null) {
                break reportFailure;
              }
              if (error != null) {
                break reportMissingResult;
              }
              SurveyOutcome outcome;
              if (approved) {
                outcome = (SurveyOutcome)ReflectionHelper.field(1732807465741335335L, callbackKey).get(null);
              }
              else {
                outcome = (SurveyOutcome)ReflectionHelper.field(1730659308786426760L, callbackKey).get(null);
              }
              Object[] outcomeArgs = ReflectionHelper.args(outcomeKey, outcome);
              Method setOutcome = ReflectionHelper.method(1761733721680530492L, callbackKey);
              try {
                setOutcome.invoke(this, outcomeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object resultTarget = ReflectionHelper.field(1763626934728061095L, callbackKey).get(null);
              Object[] convertArgs = ReflectionHelper.args(result);
              Method convert = ReflectionHelper.method(1764120326686623524L, callbackKey);
              Object converted;
              try {
                converted = convert.invoke(null, convertArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] reportArgs = ReflectionHelper.args(resultTarget, resultKey, converted);
              Method report = ReflectionHelper.method(1800131838970955765L, callbackKey);
              try {
                report.invoke(this, reportArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resetArgs = ReflectionHelper.args(ReflectionHelper.field(1761311558321738855L, callbackKey).get(null), stateResetKey, null);
              Method reset = ReflectionHelper.method(1733113798327320923L, callbackKey);
              try {
                reset.invoke(this, resetArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (callbackFlags == null) {
                break reportMissingResult;
              }
              return null;
            }
            Object resultTarget = ReflectionHelper.field(1763626934728061095L, callbackKey).get(null);
            Object[] convertArgs = ReflectionHelper.args(null);
            Method convert = ReflectionHelper.method(1764120326686623524L, callbackKey);
            Object converted;
            try {
              converted = convert.invoke(null, convertArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reportArgs = ReflectionHelper.args(resultTarget, resultKey, converted);
            Method report = ReflectionHelper.method(1800131838970955765L, callbackKey);
            try {
              report.invoke(this, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object errorTarget = ReflectionHelper.field(1761311558321738855L, callbackKey).get(null);
          Object[] describeArgs = ReflectionHelper.args(error, errorKey);
          Method describe = ReflectionHelper.method(1761648881235449400L, callbackKey);
          Object description;
          try {
            description = describe.invoke(null, describeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] reportArgs = ReflectionHelper.args(errorTarget, resultKey, description);
          Method report = ReflectionHelper.method(1800131838970955765L, callbackKey);
          try {
            report.invoke(this, reportArgs);
            return null;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ReflectionHelper.field(-2427288744769866983L, key).get(this));
      Method handle = ReflectionHelper.method(-2433293249484400199L, key);
      try {
        return (CompletableFuture)handle.invoke(future, handleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static ListItem createTask(short keyHigh, int keyMiddle, short keyLow, String name, Supplier supplier) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      Object[] createArgs = ReflectionHelper.args(name, name, supplier);
      Method create = ReflectionHelper.method(5580004737493933456L, key);
      ListItem task;
      try {
        task = (ListItem)create.invoke(null, createArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return task;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static ListItem newNamedTask(String id, String summary, Supplier<CompletionStage<Void>> taskType) {
    return new NamedSurveyTask(taskType, id, summary);
  }

  @Override
  public void openSurveyPage(long id) {
    try {
      long builderKey = id ^ 0x257ab3c30078L;
      long sourceKey = id ^ 0xe31d9b1f90eL;
      long urlKey = id ^ 0x4e93afd2a3beL;
      int urlHigh = (int)(urlKey >>> 48);
      int urlMiddle = (int)(urlKey << 16 >>> 32);
      int urlLow = (int)(urlKey << 48 >>> 48);
      Object provider = ReflectionHelper.field(4640636563147414673L, id).get(this);
      Object[] builderArgs = ReflectionHelper.args(builderKey);
      Method getBuilder = ReflectionHelper.method(4849125181925310910L, id);
      UrlBuilder builder;
      try {
        builder = (UrlBuilder)getBuilder.invoke(provider, builderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(sourceKey, ReflectionHelper.field(4643016440057118497L, id).get(null));
      Method getSource = ReflectionHelper.method(4630777218332980699L, id);
      Object source;
      try {
        source = getSource.invoke(this, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args((short)urlHigh, (ActionEventSource)source, urlMiddle, false, (short)urlLow);
      Method buildUrl = ReflectionHelper.method(4672132838701113873L, id);
      String url;
      try {
        url = (String)buildUrl.invoke(builder, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes one entry of the string table and caches it.
  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x5a94) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 116; break;
        case 1: shift = 208; break;
        case 2: shift = 200; break;
        case 3: shift = 80; break;
        case 4: shift = 23; break;
        case 5: shift = 206; break;
        case 6: shift = 35; break;
        case 7: shift = 92; break;
        case 8: shift = 168; break;
        case 9: shift = 90; break;
        case 10: shift = 24; break;
        case 11: shift = 212; break;
        case 12: shift = 120; break;
        case 13: shift = 203; break;
        case 14: shift = 242; break;
        case 15: shift = 153; break;
        case 16: shift = 33; break;
        case 17: shift = 97; break;
        case 18: shift = 125; break;
        case 19: shift = 185; break;
        case 20: shift = 111; break;
        case 21: shift = 49; break;
        case 22: shift = 10; break;
        case 23: shift = 91; break;
        case 24: shift = 244; break;
        case 25: shift = 222; break;
        case 26: shift = 253; break;
        case 27: shift = 11; break;
        case 28: shift = 68; break;
        case 29: shift = 74; break;
        case 30: shift = 41; break;
        case 31: shift = 70; break;
        case 32: shift = 61; break;
        case 33: shift = 137; break;
        case 34: shift = 113; break;
        case 35: shift = 184; break;
        case 36: shift = 163; break;
        case 37: shift = 143; break;
        case 38: shift = 170; break;
        case 39: shift = 176; break;
        case 40: shift = 171; break;
        case 41: shift = 210; break;
        case 42: shift = 21; break;
        case 43: shift = 100; break;
        case 44: shift = 27; break;
        case 45: shift = 214; break;
        case 46: shift = 56; break;
        case 47: shift = 110; break;
        case 48: shift = 234; break;
        case 49: shift = 189; break;
        case 50: shift = 118; break;
        case 51: shift = 73; break;
        case 52: shift = 219; break;
        case 53: shift = 198; break;
        case 54: shift = 188; break;
        case 55: shift = 201; break;
        case 56: shift = 158; break;
        case 57: shift = 227; break;
        case 58: shift = 164; break;
        case 59: shift = 32; break;
        case 60: shift = 16; break;
        case 61: shift = 146; break;
        case 62: shift = 226; break;
        case 63: shift = 135; break;
        case 64: shift = 243; break;
        case 65: shift = 30; break;
        case 66: shift = 255; break;
        case 67: shift = 126; break;
        case 68: shift = 102; break;
        case 69: shift = 9; break;
        case 70: shift = 37; break;
        case 71: shift = 225; break;
        case 72: shift = 36; break;
        case 73: shift = 95; break;
        case 74: shift = 129; break;
        case 75: shift = 115; break;
        case 76: shift = 151; break;
        case 77: shift = 157; break;
        case 78: shift = 233; break;
        case 79: shift = 4; break;
        case 80: shift = 98; break;
        case 81: shift = 248; break;
        case 82: shift = 194; break;
        case 83: shift = 221; break;
        case 84: shift = 156; break;
        case 85: shift = 108; break;
        case 86: shift = 174; break;
        case 87: shift = 199; break;
        case 88: shift = 216; break;
        case 89: shift = 7; break;
        case 90: shift = 72; break;
        case 91: shift = 82; break;
        case 92: shift = 3; break;
        case 93: shift = 247; break;
        case 94: shift = 71; break;
        case 95: shift = 218; break;
        case 96: shift = 31; break;
        case 97: shift = 196; break;
        case 98: shift = 213; break;
        case 99: shift = 14; break;
        case 100: shift = 215; break;
        case 101: shift = 230; break;
        case 102: shift = 15; break;
        case 103: shift = 121; break;
        case 104: shift = 12; break;
        case 105: shift = 86; break;
        case 106: shift = 183; break;
        case 107: shift = 57; break;
        case 108: shift = 254; break;
        case 109: shift = 105; break;
        case 110: shift = 45; break;
        case 111: shift = 177; break;
        case 112: shift = 83; break;
        case 113: shift = 75; break;
        case 114: shift = 96; break;
        case 115: shift = 48; break;
        case 116: shift = 229; break;
        case 117: shift = 47; break;
        case 118: shift = 20; break;
        case 119: shift = 50; break;
        case 120: shift = 205; break;
        case 121: shift = 19; break;
        case 122: shift = 119; break;
        case 123: shift = 217; break;
        case 124: shift = 220; break;
        case 125: shift = 160; break;
        case 126: shift = 193; break;
        case 127: shift = 117; break;
        case 128: shift = 211; break;
        case 129: shift = 128; break;
        case 130: shift = 34; break;
        case 131: shift = 139; break;
        case 132: shift = 154; break;
        case 133: shift = 161; break;
        case 134: shift = 237; break;
        case 135: shift = 99; break;
        case 136: shift = 51; break;
        case 137: shift = 155; break;
        case 138: shift = 241; break;
        case 139: shift = 42; break;
        case 140: shift = 88; break;
        case 141: shift = 124; break;
        case 142: shift = 250; break;
        case 143: shift = 5; break;
        case 144: shift = 159; break;
        case 145: shift = 0; break;
        case 146: shift = 59; break;
        case 147: shift = 84; break;
        case 148: shift = 232; break;
        case 149: shift = 204; break;
        case 150: shift = 144; break;
        case 151: shift = 26; break;
        case 152: shift = 181; break;
        case 153: shift = 180; break;
        case 154: shift = 55; break;
        case 155: shift = 46; break;
        case 156: shift = 187; break;
        case 157: shift = 190; break;
        case 158: shift = 134; break;
        case 159: shift = 107; break;
        case 160: shift = 130; break;
        case 161: shift = 123; break;
        case 162: shift = 195; break;
        case 163: shift = 103; break;
        case 164: shift = 67; break;
        case 165: shift = 238; break;
        case 166: shift = 114; break;
        case 167: shift = 150; break;
        case 168: shift = 141; break;
        case 169: shift = 52; break;
        case 170: shift = 252; break;
        case 171: shift = 66; break;
        case 172: shift = 136; break;
        case 173: shift = 192; break;
        case 174: shift = 138; break;
        case 175: shift = 182; break;
        case 176: shift = 178; break;
        case 177: shift = 8; break;
        case 178: shift = 224; break;
        case 179: shift = 77; break;
        case 180: shift = 179; break;
        case 181: shift = 133; break;
        case 182: shift = 191; break;
        case 183: shift = 147; break;
        case 184: shift = 149; break;
        case 185: shift = 140; break;
        case 186: shift = 145; break;
        case 187: shift = 28; break;
        case 188: shift = 172; break;
        case 189: shift = 79; break;
        case 190: shift = 1; break;
        case 191: shift = 39; break;
        case 192: shift = 162; break;
        case 193: shift = 173; break;
        case 194: shift = 69; break;
        case 195: shift = 152; break;
        case 196: shift = 87; break;
        case 197: shift = 245; break;
        case 198: shift = 132; break;
        case 199: shift = 54; break;
        case 200: shift = 104; break;
        case 201: shift = 2; break;
        case 202: shift = 17; break;
        case 203: shift = 101; break;
        case 204: shift = 38; break;
        case 205: shift = 175; break;
        case 206: shift = 89; break;
        case 207: shift = 228; break;
        case 208: shift = 78; break;
        case 209: shift = 106; break;
        case 210: shift = 62; break;
        case 211: shift = 93; break;
        case 212: shift = 142; break;
        case 213: shift = 22; break;
        case 214: shift = 85; break;
        case 215: shift = 6; break;
        case 216: shift = 13; break;
        case 217: shift = 53; break;
        case 218: shift = 109; break;
        case 219: shift = 167; break;
        case 220: shift = 29; break;
        case 221: shift = 40; break;
        case 222: shift = 240; break;
        case 223: shift = 43; break;
        case 224: shift = 249; break;
        case 225: shift = 251; break;
        case 226: shift = 18; break;
        case 227: shift = 122; break;
        case 228: shift = 209; break;
        case 229: shift = 148; break;
        case 230: shift = 246; break;
        case 231: shift = 239; break;
        case 232: shift = 81; break;
        case 233: shift = 169; break;
        case 234: shift = 127; break;
        case 235: shift = 112; break;
        case 236: shift = 64; break;
        case 237: shift = 44; break;
        case 238: shift = 186; break;
        case 239: shift = 25; break;
        case 240: shift = 235; break;
        case 241: shift = 202; break;
        case 242: shift = 131; break;
        case 243: shift = 76; break;
        case 244: shift = 207; break;
        case 245: shift = 165; break;
        case 246: shift = 231; break;
        case 247: shift = 58; break;
        case 248: shift = 223; break;
        case 249: shift = 166; break;
        case 250: shift = 94; break;
        case 251: shift = 236; break;
        case 252: shift = 65; break;
        case 253: shift = 197; break;
        case 254: shift = 63; break;
        default: shift = 60; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
