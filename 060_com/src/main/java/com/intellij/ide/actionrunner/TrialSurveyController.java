package com.intellij.ide.actionrunner;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.consent.assets.ReflectionHelper;
import com.intellij.ide.consent.dialogs.SurveyEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.trial.result.ActionResult;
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

/**
 * Wires the steps of the trial survey notification together and runs the actions offered by them.
 */
public class TrialSurveyController extends BaseNotification implements SurveyHost {
  private final Executor executor;
  private final List<SurveyStep> pendingSteps;
  private final com.intellij.ide.dialogs.RemoteTaskProxy surveyState;
  private static final Logger LOG;
  private static final String[] strings;
  private static final String[] stringCache;

  public TrialSurveyController(@NotNull com.intellij.ide.consent.HostContext hostContext,
                               @NotNull com.intellij.ide.consent.SurveyInfo surveyInfo,
                               @NotNull int notificationFactoryId,
                               @NotNull com.intellij.ide.dialogs.ServiceLocator2 SL,
                               @NotNull com.intellij.ide.consent.ui.ActionContext ActionContext,
                               @NotNull SurveyLinkStep surveyLinkStep,
                               @NotNull char idx,
                               @NotNull List preSteps,
                               char keyPart,
                               @NotNull Executor executor) throws IllegalAccessException {
    long key = (long) notificationFactoryId << 32 | (long) idx << 48 >>> 32 | (long) keyPart << 48 >>> 48;
    long parentKey = key ^ 0x686fb06fb86L;
    int parentInt = (int) (parentKey >>> 32);
    int parentChar = (int) (parentKey << 32 >>> 48);
    int parentChar2 = (int) (parentKey << 48 >>> 48);
    long validateKey = key ^ 0x32749ba9ede0L;
    long stepKey = key ^ 0x1b03f82f15daL;
    int stepInt = (int) (stepKey >>> 32);
    int stepChar = (int) (stepKey << 32 >>> 48);
    int stepChar2 = (int) (stepKey << 48 >>> 48);
    long listenerKey = key ^ 0x1b03f82f15daL;
    int listenerInt = (int) (listenerKey >>> 32);
    int listenerChar = (int) (listenerKey << 32 >>> 48);
    int listenerChar2 = (int) (listenerKey << 48 >>> 48);
    long proxyKey = key ^ 0xa190682a64bL;
    long registerKey = key ^ 0x2bd061347160L;
    int[] flow = FlowState.current();
    super(hostContext, surveyInfo, parentInt, SL, ActionContext, (char) parentChar,
          (com.intellij.ide.consent.dialogs.ActionContext) ReflectionHelper.field(-4091347424140977170L, key).get(null),
          (char) parentChar2);
    try {
      this.executor = executor;
      Object[] args = ReflectionHelper.pack(preSteps, validateKey);
      Method method = ReflectionHelper.method(-4094011802132289797L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.pendingSteps = new ArrayList<>();
      Object[] args1 = ReflectionHelper.pack(ReflectionHelper.field(-4089517288211246183L, key).get(null), stepInt, (char) stepChar, (char) stepChar2,
        (Consumer<StepEvent>) event -> {
          try {
            long lambdaKey = 66679885225676L;
            Object[] lambdaArgs = ReflectionHelper.pack(ReflectionHelper.field(6631552146307877038L, lambdaKey).get(null), event, lambdaKey ^ 0x4409e4bc0007L);
            Method lambdaMethod = ReflectionHelper.method(6656642300787951540L, lambdaKey);
            try {
              lambdaMethod.invoke(surveyLinkStep, lambdaArgs);
              return;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method method1 = ReflectionHelper.method(-4075479498926004000L, key);
      try {
        method1.invoke(this, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionHelper.pack(ReflectionHelper.field(-4089517288211246183L, key).get(null), listenerInt, (char) listenerChar, (char) listenerChar2,
        (Consumer<StepEvent>) event -> {
          try {
            long lambdaKey = 36072001511039L;
            Object[] lambdaArgs = ReflectionHelper.pack(ReflectionHelper.field(2070281306215827485L, lambdaKey).get(null), event, lambdaKey ^ 0x586250b540b4L);
            Method lambdaMethod = ReflectionHelper.method(2038616208599137804L, lambdaKey);
            try {
              lambdaMethod.invoke(this, lambdaArgs);
              return;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method method2 = ReflectionHelper.method(-4084609488645958771L, key);
      try {
        method2.invoke(surveyLinkStep, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object fieldValue = ReflectionHelper.field(-4093972754897415680L, key).get(this);
      Object[] args3 = ReflectionHelper.pack(surveyLinkStep);
      Method method3 = ReflectionHelper.method(-4299319547493468544L, key);
      try {
        method3.invoke(fieldValue, args3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object fieldValue2 = ReflectionHelper.field(-4093972754897415680L, key).get(this);
      Object[] args4 = ReflectionHelper.pack(preSteps);
      Method method4 = ReflectionHelper.method(-4307657080403583896L, key);
      try {
        method4.invoke(fieldValue2, args4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.surveyState = new com.intellij.ide.dialogs.RemoteTaskProxy(ActionContext, SL, proxyKey, surveyInfo);
      Object[] args5 = ReflectionHelper.pack(registerKey, surveyInfo);
      Method method5 = ReflectionHelper.method(-4093844306844760693L, key);
      try {
        method5.invoke(this, args5);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args6 = ReflectionHelper.empty();
      Method method6 = ReflectionHelper.method(-4283936239219735127L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method6.invoke(preSteps, args6);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] args7 = ReflectionHelper.empty();
        Method method7 = ReflectionHelper.method(-4282373662492264100L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) method7.invoke(iterator, args7);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] args8 = ReflectionHelper.empty();
        Method method8 = ReflectionHelper.method(-4282911762662949061L, key);
        Object next;
        try {
          next = method8.invoke(iterator, args8);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        SurveyStep step = (SurveyStep) next;
        try {
          Object[] args9 = ReflectionHelper.pack(ReflectionHelper.field(-4085044305811427174L, key).get(null), listenerInt, (char) listenerChar, (char) listenerChar2,
            (Consumer<LicenseItem>) item -> {
              try {
                long lambdaKey = 89495044245597L;
                Object[] lambdaArgs = ReflectionHelper.pack(ReflectionHelper.field(5397968927925812540L, lambdaKey).get(null), item, lambdaKey ^ 0x29c9ca311696L);
                Method lambdaMethod = ReflectionHelper.method(5361798206644807726L, lambdaKey);
                try {
                  lambdaMethod.invoke(this, lambdaArgs);
                  return;
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          Method method9 = ReflectionHelper.method(-4084609488645958771L, key);
          try {
            method9.invoke(step, args9);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args10 = ReflectionHelper.pack(ReflectionHelper.field(-4089517288211246183L, key).get(null), listenerInt, (char) listenerChar, (char) listenerChar2,
            (Consumer<StepEvent>) event -> {
              try {
                long lambdaKey = 97419172273548L;
                Object[] lambdaArgs = ReflectionHelper.pack(ReflectionHelper.field(6865849462470609902L, lambdaKey).get(null), event, lambdaKey ^ 0x2036d14b0347L);
                Method lambdaMethod = ReflectionHelper.method(6897798224960683519L, lambdaKey);
                try {
                  lambdaMethod.invoke(this, lambdaArgs);
                  return;
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          Method method10 = ReflectionHelper.method(-4084609488645958771L, key);
          try {
            method10.invoke(step, args10);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args11 = ReflectionHelper.pack(ReflectionHelper.field(-4083942308882920023L, key).get(null), listenerInt, (char) listenerChar, (char) listenerChar2,
            (Consumer<com.intellij.ide.statistics.ComponentInfo>) info -> {
              try {
                long lambdaKey = 79480175295900L;
                Object[] lambdaArgs = ReflectionHelper.pack(ReflectionHelper.field(9166378631745435086L, lambdaKey).get(null), info, lambdaKey ^ 0x30e591fe2357L);
                Method lambdaMethod = ReflectionHelper.method(9199154347348123119L, lambdaKey);
                try {
                  lambdaMethod.invoke(this, lambdaArgs);
                  return;
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          Method method11 = ReflectionHelper.method(-4084609488645958771L, key);
          try {
            method11.invoke(step, args11);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          int[] flowCopy = flow;
          if (idx >= '\0') {
            if (flowCopy == null) {
              return;
            }
            flowCopy = flow;
          }
          if (flowCopy != null) {
            continue;
          }
        } catch (IllegalArgumentException e) {
          throw wrapArgumentError(e);
        }
        break;
      }
      Object[] dismissArgs = ReflectionHelper.pack(ReflectionHelper.field(-4084406601281511052L, key).get(null), stepInt, (char) stepChar, (char) stepChar2,
        (Consumer<SurveyEvent>) surveyEvent -> {
          try {
            long lambdaKey = 26932945780513L;
            long supplierKey = lambdaKey ^ 0x5a49c91b2c93L;
            long forwardKey = lambdaKey ^ 0x60d22ac921eaL;
            Object[] supplierArgs = ReflectionHelper.pack(supplierKey, ReflectionHelper.field(9073556709335641257L, lambdaKey).get(null),
              (Supplier<com.intellij.ide.consent.dialogs.ActionContext>) () -> {
                try {
                  return (com.intellij.ide.consent.dialogs.ActionContext) ReflectionHelper.field(8390676955685693607L, 19325981456050L).get(null);
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
            Method supplierMethod = ReflectionHelper.method(9046559614911605961L, lambdaKey);
            try {
              supplierMethod.invoke(surveyEvent, supplierArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] forwardArgs = ReflectionHelper.pack(ReflectionHelper.field(9046461951435037614L, lambdaKey).get(null), surveyEvent, forwardKey);
            Method forwardMethod = ReflectionHelper.method(9046606012286183001L, lambdaKey);
            try {
              forwardMethod.invoke(surveyLinkStep, forwardArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            preSteps.forEach((Consumer<SurveyStep>) targetStep -> {
              try {
                long stepLambdaKey = 5122080339947L;
                Object[] stepArgs = ReflectionHelper.pack(ReflectionHelper.field(8449141993613972324L, stepLambdaKey).get(null), surveyEvent, stepLambdaKey ^ 0x7c0469a42920L);
                Method stepMethod = ReflectionHelper.method(8450473546355191443L, stepLambdaKey);
                try {
                  stepMethod.invoke(targetStep, stepArgs);
                  return;
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method dismissMethod = ReflectionHelper.method(-4075479498926004000L, key);
      try {
        dismissMethod.invoke(this, dismissArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void validateSteps(List steps, long key) {
    try {
      int[] flow = FlowState.current();
      boolean check;
      block1: {
        block2: {
          IllegalArgumentException e;
          try {
            Object[] args = ReflectionHelper.empty();
            Method method = ReflectionHelper.method(3008251788290191863L, key);
            try {
              check = (Boolean) method.invoke(steps, args);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (flow == null) {
              break block1;
            }
            if (!check) {
              break block2;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw wrapArgumentError(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw wrapArgumentError(e);
            }
          }
          try {
            throw new IllegalArgumentException(lookupString(-1375317510 - 3037, -1375317510 - -6891, (int) key));
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw wrapArgumentError(e);
        }
        check = ContainerUtil.exists(steps, step -> step instanceof LicenseList);
      }
      try {
        if (!check) {
          throw new IllegalStateException(lookupString(-1375317510 - 3038, -1375317510 - -3156, (int) key));
        }
        return;
      } catch (IllegalArgumentException e) {
        throw wrapArgumentError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void registerSurveyListeners(long ctx, com.intellij.ide.consent.SurveyInfo notificationFactoryId) {
    try {
      long actionKey = ctx ^ 0x299278db9091L;
      long addKey = ctx ^ 0x73e2aef8ea50L;
      Object[] args = ReflectionHelper.pack(ReflectionHelper.field(-5308948354214741458L, ctx).get(null), ReflectionHelper.field(-5305990862313683580L, ctx).get(null), actionKey,
        (Function<SurveyStep, Runnable>) step -> {
          long lambdaKey = 64338725393133L;
          try {
            if (step instanceof SurveyLinkStep) {
              return null;
            }
          } catch (IllegalArgumentException e1) {
            throw wrapArgumentError(e1);
          }
          return () -> {
            try {
              long runKey = 50378510745477L;
              Object[] runArgs = ReflectionHelper.pack(ReflectionHelper.field(-4808872486568194406L, runKey).get(null),
                (SurveyStep) ContainerUtil.find((List) ReflectionHelper.field(-4804984320175036290L, runKey).get(this),
                  candidate -> candidate instanceof SurveyLinkStep), runKey ^ 0x557d535fe14eL);
              Method runMethod = ReflectionHelper.method(-4778156773254291466L, runKey);
              try {
                runMethod.invoke(this, runArgs);
                return;
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          };
        });
      Method method = ReflectionHelper.method(-5310454284808173206L, ctx);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionHelper.pack(ReflectionHelper.field(-5321713609548225891L, ctx).get(null), notificationFactoryId, addKey);
      Method method1 = ReflectionHelper.method(-5283086142396558104L, ctx);
      try {
        method1.invoke(this, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionHelper.pack(ReflectionHelper.field(-5305990862313683580L, ctx).get(null),
        (SurveyStep) ContainerUtil.find((List) ReflectionHelper.field(-5309916961935580320L, ctx).get(this),
          step -> step instanceof SurveyLinkStep), addKey);
      Method method2 = ReflectionHelper.method(-5283086142396558104L, ctx);
      try {
        method2.invoke(this, args2);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static List collectSteps(@NotNull SurveyHost host, List surveySteps, long ctx) {
    try {
      long messageKey = ctx ^ 0x458a6c7ab6c2L;
      long stepKey = ctx ^ 0x461e8c4f9503L;
      int stepInt = (int) (stepKey >>> 32);
      int stepChar = (int) (stepKey << 32 >>> 48);
      int stepChar2 = (int) (stepKey << 48 >>> 48);
      int[] flow = FlowState.current();
      ArrayList steps = new ArrayList<>();
      Object[] args = ReflectionHelper.empty();
      Method method = ReflectionHelper.method(-1556455886056936637L, ctx);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(surveySteps, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] args1 = ReflectionHelper.empty();
        Method method1 = ReflectionHelper.method(-1550418073624193098L, ctx);
        boolean hasNext;
        try {
          hasNext = (Boolean) method1.invoke(iterator, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object current = null;
        int done;
        if (hasNext) {
          Object[] args2 = ReflectionHelper.empty();
          Method method2 = ReflectionHelper.method(-1550866237800459823L, ctx);
          try {
            current = method2.invoke(iterator, args2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          if (done != 0) {
            current = steps;
            if (ctx > 0L) {
              return (List) current;
            }
            done = 0;
            continue;
          }
          SurveyStep step = (SurveyStep) current;
          IllegalArgumentException e;
          IllegalArgumentException e1;
          block2: {
            boolean matches;
            int[] flowCopy;
            block3: {
              block4: {
                block5: {
                  IllegalArgumentException e2;
                  try {
                    matches = step instanceof SurveyDismissStep;
                    flowCopy = flow;
                    if (ctx < 0L) {
                      break block3;
                    }
                    if (flowCopy == null) {
                      break block4;
                    }
                    if (!matches) {
                      break block5;
                    }
                  } catch (IllegalArgumentException e3) {
                    try {
                      throw wrapArgumentError(e3);
                    } catch (IllegalArgumentException e4) {
                      e2 = e4;
                      throw wrapArgumentError(e2);
                    }
                  }
                  try {
                    Object[] args2 = ReflectionHelper.pack(lookupString(38796720 - 30875, 38796720 - 23313, (int) ctx), messageKey,
                      new Object[0]);
                    Method method2 = ReflectionHelper.method(-1543557072682336603L, ctx);
                    Object label;
                    try {
                      label = method2.invoke(null, args2);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    Object[] args3 = ReflectionHelper.pack(stepInt, label, (Supplier<CompletionStage>) host::startSurveyIfNeeded, (char) stepChar,
                      (char) stepChar2);
                    Method method3 = ReflectionHelper.method(-1602123643364643696L, ctx);
                    Object created;
                    try {
                      created = method3.invoke(null, args3);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    Object[] args4 = ReflectionHelper.pack(created);
                    Method method4 = ReflectionHelper.method(-1531361826378213270L, ctx);
                    try {
                      method4.invoke(steps, args4);
                      break block5;
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                  } catch (IllegalArgumentException e3) {
                    e2 = e3;
                  }
                  throw wrapArgumentError(e2);
                }
                matches = step instanceof OptionsModel;
              }
              try {
                flowCopy = flow;
              } catch (IllegalArgumentException e2) {
                e = e2;
                break block2;
              }
            }
            IllegalArgumentException e2;
            IllegalArgumentException e3;
            block6: {
              block7: {
                block8: {
                  block9: {
                    try {
                      if (ctx < 0L) {
                        break block7;
                      }
                      if (flowCopy == null) {
                        break block8;
                      }
                      if (!matches) {
                        break block9;
                      }
                    } catch (IllegalArgumentException e4) {
                      e = e4;
                      break block2;
                    }
                    try {
                      Object[] args2 = ReflectionHelper.pack(lookupString(38796720 - 30876, 38796720 - 31001, (int) ctx), messageKey,
                        new Object[0]);
                      Method method2 = ReflectionHelper.method(-1543557072682336603L, ctx);
                      Object label;
                      try {
                        label = method2.invoke(null, args2);
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                      Object[] args3 = ReflectionHelper.pack(lookupString(38796720 - 30877, 38796720 - 20570, (int) ctx), messageKey,
                        new Object[0]);
                      Method method3 = ReflectionHelper.method(-1543557072682336603L, ctx);
                      Object description;
                      try {
                        description = method3.invoke(null, args3);
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                      Object[] args4 = ReflectionHelper.pack(label, description, (Supplier<CompletionStage>) host::showTrialSurvey);
                      Method method4 = ReflectionHelper.method(-1602079425259376859L, ctx);
                      Object created;
                      try {
                        created = method4.invoke(null, args4);
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                      Object[] args5 = ReflectionHelper.pack(created);
                      Method method5 = ReflectionHelper.method(-1531361826378213270L, ctx);
                      try {
                        method5.invoke(steps, args5);
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                    } catch (IllegalArgumentException e4) {
                      e1 = e4;
                      throw wrapArgumentError(e1);
                    }
                  }
                  matches = step instanceof LicenseList;
                }
                try {
                  flowCopy = flow;
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break block6;
                }
              }
              block10: {
                try {
                  try {
                    if (flowCopy == null || !matches) {
                      break block10;
                    }
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break block6;
                  }
                  Object[] args2 = ReflectionHelper.pack(lookupString(38796720 - 30878, 38796720 - 30838, (int) ctx), messageKey,
                    new Object[0]);
                  Method method2 = ReflectionHelper.method(-1543557072682336603L, ctx);
                  Object label;
                  try {
                    label = method2.invoke(null, args2);
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                  Object[] args3 = ReflectionHelper.pack(stepInt, label, (Supplier<CompletionStage>) host::runSurveyAndNotify, (char) stepChar,
                    (char) stepChar2);
                  Method method3 = ReflectionHelper.method(-1602123643364643696L, ctx);
                  Object created;
                  try {
                    created = method3.invoke(null, args3);
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                  Object[] args4 = ReflectionHelper.pack(created);
                  Method method4 = ReflectionHelper.method(-1531361826378213270L, ctx);
                  try {
                    ((Boolean) method4.invoke(steps, args4)).booleanValue();
                  } catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                  }
                } catch (IllegalArgumentException e4) {
                  e3 = e4;
                  throw wrapArgumentError(e3);
                }
              }
              if (flow == null) {
                done = 1;
                continue;
              }
              break;
            }
            try {
              throw wrapArgumentError(e2);
            } catch (IllegalArgumentException e4) {
              e3 = e4;
            }
            throw wrapArgumentError(e3);
          }
          try {
            throw wrapArgumentError(e);
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw wrapArgumentError(e1);
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> runSurveyAndNotify() {
    try {
      long key = 71289040440377L;
      long selectKey = key ^ 0x387abf8dd2f2L;
      long itemKey = key ^ 0x36505d470640L;
      int itemInt = (int) (itemKey >>> 32);
      int itemChar = (int) (itemKey << 32 >>> 48);
      int itemChar2 = (int) (itemKey << 48 >>> 48);
      long stateKey = key ^ 0x30d4bd633fe5L;
      long reportKey = key ^ 0x25f1dab04de6L;
      int[] flow = FlowState.current();
      LicenseList surveyLicenseList = (LicenseList) ContainerUtil.find((List) ReflectionHelper.field(-8147810864431948862L, key).get(this),
        step -> step instanceof LicenseList);
      Object[] args = ReflectionHelper.pack(ReflectionHelper.field(-8142755566345372378L, key).get(null), surveyLicenseList, selectKey);
      Method method = ReflectionHelper.method(-8210907933205124022L, key);
      int[] flowCopy;
      try {
        method.invoke(this, args);
        flowCopy = flow;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      block1: {
        LicenseList target;
        block2: {
          IllegalArgumentException e;
          try {
            target = surveyLicenseList;
            if (flowCopy == null) {
              break block2;
            }
            Object[] args1 = ReflectionHelper.pack(itemInt, (char) itemChar, ReflectionHelper.field(-8143880314414571043L, key).get(null), (char) itemChar2);
            Method method1 = ReflectionHelper.method(-8173931382608019176L, key);
            LicenseList receiver = target;
            Object found;
            try {
              found = method1.invoke(receiver, args1);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            LicenseItem item = (LicenseItem) found;
            Object[] args2 = ReflectionHelper.pack(stateKey);
            Method method2 = ReflectionHelper.method(-8174854432194207470L, key);
            Object state;
            try {
              state = method2.invoke(item, args2);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (state != (com.intellij.ide.consent.ui.ConnectionState) ReflectionHelper.field(-8161007173047271529L, key).get(null)) {
              break block1;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw wrapArgumentError(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw wrapArgumentError(e);
            }
          }
          try {
            target = surveyLicenseList;
            break block2;
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw wrapArgumentError(e);
        }
        Object[] args1 = ReflectionHelper.pack(reportKey);
        Method method1 = ReflectionHelper.method(-8146524752405851876L, key);
        LicenseList receiver = target;
        try {
          method1.invoke(receiver, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args1 = ReflectionHelper.pack(null);
      Method method1 = ReflectionHelper.method(-8201107617526465660L, key);
      try {
        return (CompletableFuture) method1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> startSurveyIfNeeded() {
    try {
      long key = 104286871951426L;
      long messageKey = key ^ 0x6e343c04591L;
      long notifyKey = key ^ 0x1c60467f1c46L;
      long startKey = key ^ 0x2675d7964689L;
      int[] flow = FlowState.current();
      SurveyStep surveyDismissStep = (SurveyStep) ContainerUtil.find((List) ReflectionHelper.field(1915779437235572665L, key).get(this),
        step -> step instanceof SurveyDismissStep);
      int[] flowCopy = flow;
      block1: {
        block2: {
          try {
            if (flowCopy == null) {
              break block1;
            }
            if (surveyDismissStep != null) {
              break block2;
            }
          } catch (IllegalArgumentException e) {
            throw wrapArgumentError(e);
          }
          Object[] args = ReflectionHelper.pack(lookupString(771084810 - 23496, -771084810 - -(char) -31475, (int) key), messageKey, new Object[0]);
          Method method = ReflectionHelper.method(1857572584296599030L, key);
          String message;
          try {
            message = (String) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String text = message;
          Object[] args1 = ReflectionHelper.pack(notifyKey, ReflectionHelper.field(1943645842907134140L, key).get(null), text, new NotificationAction[0]);
          Method method1 = ReflectionHelper.method(1945119755518476556L, key);
          try {
            method1.invoke(this, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args2 = ReflectionHelper.pack(new IllegalArgumentException(text));
          Method method2 = ReflectionHelper.method(1916273030702626177L, key);
          try {
            return (CompletableFuture) method2.invoke(null, args2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = ReflectionHelper.pack(ReflectionHelper.field(1910653220875512157L, key).get(null), surveyDismissStep, startKey);
        Method method = ReflectionHelper.method(1907240028862724145L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.pack(null);
      Method method = ReflectionHelper.method(1897367970545283071L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> showTrialSurvey() {
    try {
      long key = 63542570195345L;
      long surveyKey = key ^ 0x463b7eb08defL;
      long stepKey = key ^ 0x41665230475aL;
      long itemKey = key ^ 0x4f4cb0fa93e8L;
      int itemInt = (int) (itemKey >>> 32);
      int itemChar = (int) (itemKey << 32 >>> 48);
      int itemChar2 = (int) (itemKey << 48 >>> 48);
      long stateKey = key ^ 0x49c850deaa4dL;
      long connectKey = key ^ 0x1bc65e4674efL;
      long disconnectKey = key ^ 0x66ad7c46b6e4L;
      int[] flow = FlowState.current();
      Object result;
      block1: {
        block2: {
          IllegalArgumentException e;
          try {
            if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
              break block2;
            }
            Object[] args = ReflectionHelper.pack(surveyKey);
            Method method = ReflectionHelper.method(1970208182547011066L, key);
            try {
              result = (com.intellij.ide.consent.dialogs.ActionContext) method.invoke(this, args);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (flow == null) {
              break block1;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw wrapArgumentError(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw wrapArgumentError(e);
            }
          }
          try {
            if (result != (com.intellij.ide.consent.dialogs.ActionContext) ReflectionHelper.field(1968781557760182148L, key).get(null)) {
              break block2;
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
            throw wrapArgumentError(e);
          }
          OptionsModel optionsModel = (OptionsModel) ContainerUtil.find((List) ReflectionHelper.field(1965064966583783018L, key).get(this),
            step -> step instanceof OptionsModel);
          Object[] args = ReflectionHelper.pack(ReflectionHelper.field(1970157611124500622L, key).get(null), optionsModel, stepKey);
          Method method = ReflectionHelper.method(1991866056475589090L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] args1 = ReflectionHelper.pack(null);
          Method method1 = ReflectionHelper.method(1983740039836216876L, key);
          try {
            return (CompletableFuture) method1.invoke(null, args1);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
        Object[] args = ReflectionHelper.pack(itemInt, (char) itemChar, ReflectionHelper.field(1969015440558027893L, key).get(null), (char) itemChar2);
        Method method = ReflectionHelper.method(1946668894425239017L, key);
        Object found;
        try {
          found = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        LicenseItem item = (LicenseItem) found;
        Object[] args1 = ReflectionHelper.pack(stateKey);
        Method method1 = ReflectionHelper.method(1956088532941731002L, key);
        try {
          result = method1.invoke(item, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean connected;
      try {
        connected = result == (com.intellij.ide.consent.ui.ConnectionState) ReflectionHelper.field(1951815846752397887L, key).get(null);
      } catch (IllegalArgumentException e) {
        throw wrapArgumentError(e);
      }
      CompletableFuture future;
      block3: {
        TrialSurveyController controller;
        block4: {
          block5: {
            IllegalArgumentException e;
            try {
              controller = this;
              if (flow == null) {
                break block4;
              }
              Object target = ReflectionHelper.field(1955996604642913520L, key).get(null);
              Object[] args = ReflectionHelper.empty();
              Method method = ReflectionHelper.method(1958435939484016471L, key);
              Object value;
              try {
                value = method.invoke(null, args);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              Object[] args1 = ReflectionHelper.pack(target, value, stepKey);
              Method method1 = ReflectionHelper.method(1991866056475589090L, key);
              TrialSurveyController receiver = controller;
              try {
                method1.invoke(receiver, args1);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              if (!connected) {
                break block5;
              }
            } catch (IllegalArgumentException e1) {
              try {
                throw wrapArgumentError(e1);
              } catch (IllegalArgumentException e2) {
                e = e2;
                throw wrapArgumentError(e);
              }
            }
            try {
              Object owner = ReflectionHelper.field(1964922328325462322L, key).get(this);
              Object[] args = ReflectionHelper.empty();
              Method method = ReflectionHelper.method(1743592965115931072L, key);
              Object value;
              try {
                value = method.invoke(null, args);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              Object[] args1 = ReflectionHelper.pack(connectKey, value);
              Method method1 = ReflectionHelper.method(1969781406183243723L, key);
              try {
                future = (CompletableFuture) method1.invoke(owner, args1);
                break block3;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (IllegalArgumentException e1) {
              e = e1;
            }
            throw wrapArgumentError(e);
          }
          controller = this;
        }
        Object owner = ReflectionHelper.field(1964922328325462322L, key).get(controller);
        Object[] args = ReflectionHelper.pack(disconnectKey);
        Method method = ReflectionHelper.method(1969874504904652309L, key);
        try {
          future = (CompletableFuture) method.invoke(owner, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture resultFuture = future;
      Object[] args = ReflectionHelper.pack((BiFunction<ActionResult, Throwable, Void>) (actionResult, error) -> {
        try {
          long handlerKey = 45179512838402L;
          long componentKey = handlerKey ^ 0x1792b1507ca8L;
          long eventKey = handlerKey ^ 0x51bbd6b307c9L;
          long resultKey = handlerKey ^ 0x3942939abb0aL;
          int resultInt = (int) (resultKey >>> 32);
          int resultChar = (int) (resultKey << 32 >>> 48);
          int resultChar2 = (int) (resultKey << 48 >>> 48);
          long errorKey = handlerKey ^ 0x591cceaa0bd8L;
          int errorInt = (int) (errorKey >>> 32);
          int errorChar = (int) (errorKey << 32 >>> 48);
          int errorChar2 = (int) (errorKey << 48 >>> 48);
          int[] handlerFlow = FlowState.current();
          block6: {
            IllegalArgumentException e4;
            block7: {
              IllegalArgumentException e5;
              IllegalArgumentException e6;
              block8: {
                try {
                  if (handlerFlow == null) {
                    break block6;
                  }
                  if (error != null) {
                    break block7;
                  }
                } catch (IllegalArgumentException e7) {
                  try {
                    throw wrapArgumentError(e7);
                  } catch (IllegalArgumentException e8) {
                    e5 = e8;
                    break block8;
                  }
                }
                com.intellij.ide.statistics.ComponentInfo component;
                block9: {
                  block10: {
                    try {
                      try {
                        if (!connected) {
                          break block10;
                        }
                      } catch (IllegalArgumentException e7) {
                        e5 = e7;
                        break block8;
                      }
                      component = (com.intellij.ide.statistics.ComponentInfo) ReflectionHelper.field(6612015233393456572L, handlerKey).get(null);
                      break block9;
                    } catch (IllegalArgumentException e7) {
                      e6 = e7;
                      throw wrapArgumentError(e6);
                    }
                  }
                  component = (com.intellij.ide.statistics.ComponentInfo) ReflectionHelper.field(6614433674878106982L, handlerKey).get(null);
                }
                try {
                  Object[] componentArgs = ReflectionHelper.pack(component, componentKey);
                  Method componentMethod = ReflectionHelper.method(6610412160599337328L, handlerKey);
                  try {
                    componentMethod.invoke(this, componentArgs);
                  } catch (InvocationTargetException e7) {
                    throw e7.getTargetException();
                  }
                  Object event = ReflectionHelper.field(6608478651310615651L, handlerKey).get(null);
                  Object[] convertArgs = ReflectionHelper.pack(actionResult);
                  Method convertMethod = ReflectionHelper.method(6608865861056525036L, handlerKey);
                  Object converted;
                  try {
                    converted = convertMethod.invoke(null, convertArgs);
                  } catch (InvocationTargetException e7) {
                    throw e7.getTargetException();
                  }
                  Object[] logArgs = ReflectionHelper.pack(event, converted, eventKey);
                  Method logMethod = ReflectionHelper.method(6572888746526636401L, handlerKey);
                  try {
                    logMethod.invoke(this, logArgs);
                  } catch (InvocationTargetException e7) {
                    throw e7.getTargetException();
                  }
                  Object[] resultArgs = ReflectionHelper.pack(resultInt, (char) resultChar, ReflectionHelper.field(6609384668980689404L, handlerKey).get(null),
                    (char) resultChar2, null);
                  Method resultMethod = ReflectionHelper.method(6610527804861489438L, handlerKey);
                  try {
                    resultMethod.invoke(this, resultArgs);
                  } catch (InvocationTargetException e7) {
                    throw e7.getTargetException();
                  }
                  if (handlerFlow == null) {
                    break block7;
                  }
                  return null;
                } catch (IllegalArgumentException e7) {
                  e4 = e7;
                  throw wrapArgumentError(e4);
                }
              }
              try {
                throw wrapArgumentError(e5);
              } catch (IllegalArgumentException e7) {
                e6 = e7;
              }
              throw wrapArgumentError(e6);
            }
            try {
              Object event = ReflectionHelper.field(6608478651310615651L, handlerKey).get(null);
              Object[] convertArgs = ReflectionHelper.pack(null);
              Method convertMethod = ReflectionHelper.method(6608865861056525036L, handlerKey);
              Object converted;
              try {
                converted = convertMethod.invoke(null, convertArgs);
              } catch (InvocationTargetException e5) {
                throw e5.getTargetException();
              }
              Object[] logArgs = ReflectionHelper.pack(event, converted, eventKey);
              Method logMethod = ReflectionHelper.method(6572888746526636401L, handlerKey);
              try {
                logMethod.invoke(this, logArgs);
                break block6;
              } catch (InvocationTargetException e5) {
                throw e5.getTargetException();
              }
            } catch (IllegalArgumentException e5) {
              e4 = e5;
            }
            throw wrapArgumentError(e4);
          }
          Object event = ReflectionHelper.field(6609384668980689404L, handlerKey).get(null);
          Object[] errorArgs = ReflectionHelper.pack(errorInt, (char) errorChar, error, (char) errorChar2);
          Method errorMethod = ReflectionHelper.method(6610483593962159123L, handlerKey);
          Object described;
          try {
            described = errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e4) {
            throw e4.getTargetException();
          }
          Object[] logArgs = ReflectionHelper.pack(event, described, eventKey);
          Method logMethod = ReflectionHelper.method(6572888746526636401L, handlerKey);
          try {
            logMethod.invoke(this, logArgs);
            return null;
          } catch (InvocationTargetException e4) {
            throw e4.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ReflectionHelper.field(1965582834401008007L, key).get(this));
      Method method = ReflectionHelper.method(1958401517275243190L, key);
      try {
        return (CompletableFuture) method.invoke(resultFuture, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static SurveyStepFactory createStep(int notif, String text, Supplier runnable, char b, char c) {
    try {
      long key = (long) notif << 32 | (long) b << 48 >>> 32 | (long) c << 48 >>> 48;
      try {
        Object[] args = ReflectionHelper.pack(text, text, runnable);
        Method method = ReflectionHelper.method(8991158886404487718L, key);
        SurveyStepFactory step;
        try {
          step = (SurveyStepFactory) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return step;
      } catch (IllegalArgumentException e) {
        throw wrapArgumentError(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static SurveyStepFactory createSimpleStep(String text, String text1, Supplier<CompletionStage<Void>> runnable) {
    return new SurveyFallbackStep(runnable, text, text1);
  }

  @Override
  public void openSurveyPage(int notif, char c, char keyPart) {
    try {
      long key = (long) notif << 32 | (long) c << 48 >>> 32 | (long) keyPart << 48 >>> 48;
      long providerKey = key ^ 0x6f2ccec3ffcbL;
      long infoKey = key ^ 0x630b0478f0daL;
      int infoInt = (int) (infoKey >>> 32);
      int infoChar = (int) (infoKey << 32 >>> 48);
      int infoChar2 = (int) (infoKey << 48 >>> 48);
      long linkKey = key ^ 0x15dc2c2e995fL;
      Object owner = ReflectionHelper.field(8653319324032855877L, key).get(this);
      Object[] args = ReflectionHelper.pack(providerKey);
      Method method = ReflectionHelper.method(8879028988289638940L, key);
      com.intellij.ide.consent.SurveyUrlProvider provider;
      try {
        provider = (com.intellij.ide.consent.SurveyUrlProvider) method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.consent.SurveyUrlProvider surveyStorage = provider;
      Object[] args1 = ReflectionHelper.pack(infoInt, (char) infoChar, ReflectionHelper.field(8655187762679311525L, key).get(null), (char) infoChar2);
      Method method1 = ReflectionHelper.method(8660942479371448027L, key);
      Object surveyInfo;
      try {
        surveyInfo = method1.invoke(this, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionHelper.pack((com.intellij.ide.consent.SurveyInfo) surveyInfo, false, linkKey);
      Method method2 = ReflectionHelper.method(8693357266743591805L, key);
      String link;
      try {
        link = (String) method2.invoke(surveyStorage, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(link);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds the encoded string table read by lookupString.
  static {
    String[] decoded = new String[22];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u001b';
    int offset = -1;
    chunks:
    while (true) {
      int seed = 37;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorSeed = seed;
        int started;
        if (charCount <= 1) {
          started = 0;
        } else {
          started = 1;
        }
        while (true) {
          if (started != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = xorSeed;
            limit = limitCopy;
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 19;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            started = 0;
            continue;
          }
          int seedCopy = xorSeed;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] out = target;
            int outIndex = index;
            int mask = seedCopy;
            char original = target[index];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 92;
                break;
              case 1:
                salt = 20;
                break;
              case 2:
                salt = 54;
                break;
              case 3:
                salt = 88;
                break;
              case 4:
                salt = 27;
                break;
              case 5:
                salt = 38;
                break;
              default:
                salt = 57;
                break;
            }
            out[outIndex] = (char) (original ^ (mask ^ salt));
            position++;
            if (xorSeed != 0) {
              started = 1;
              break;
            }
            seedCopy = xorSeed;
            target = buffer;
            index = xorSeed;
          }
        }
      }
    }
    strings = decoded;
    stringCache = new String[22];
    LOG = Logger.getInstance(TrialSurveyController.class);
  }

  private static IllegalArgumentException wrapArgumentError(final IllegalArgumentException e) {
    return e;
  }

  // Decrypts an entry of the string table on first use and caches it.
  private static String lookupString(int id, int seed, int salt) {
    int index = (id ^ salt ^ 0x6e06) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 132; break;
        case 1: shift = 71; break;
        case 2: shift = 92; break;
        case 3: shift = 70; break;
        case 4: shift = 59; break;
        case 5: shift = 4; break;
        case 6: shift = 158; break;
        case 7: shift = 235; break;
        case 8: shift = 47; break;
        case 9: shift = 225; break;
        case 10: shift = 163; break;
        case 11: shift = 80; break;
        case 12: shift = 171; break;
        case 13: shift = 62; break;
        case 14: shift = 83; break;
        case 15: shift = 243; break;
        case 16: shift = 152; break;
        case 17: shift = 254; break;
        case 18: shift = 64; break;
        case 19: shift = 77; break;
        case 20: shift = 24; break;
        case 21: shift = 93; break;
        case 22: shift = 117; break;
        case 23: shift = 16; break;
        case 24: shift = 45; break;
        case 25: shift = 61; break;
        case 26: shift = 182; break;
        case 27: shift = 176; break;
        case 28: shift = 108; break;
        case 29: shift = 226; break;
        case 30: shift = 136; break;
        case 31: shift = 183; break;
        case 32: shift = 244; break;
        case 33: shift = 15; break;
        case 34: shift = 143; break;
        case 35: shift = 107; break;
        case 36: shift = 113; break;
        case 37: shift = 156; break;
        case 38: shift = 234; break;
        case 39: shift = 43; break;
        case 40: shift = 222; break;
        case 41: shift = 12; break;
        case 42: shift = 124; break;
        case 43: shift = 200; break;
        case 44: shift = 99; break;
        case 45: shift = 116; break;
        case 46: shift = 119; break;
        case 47: shift = 2; break;
        case 48: shift = 211; break;
        case 49: shift = 231; break;
        case 50: shift = 6; break;
        case 51: shift = 13; break;
        case 52: shift = 40; break;
        case 53: shift = 111; break;
        case 54: shift = 5; break;
        case 55: shift = 35; break;
        case 56: shift = 140; break;
        case 57: shift = 9; break;
        case 58: shift = 220; break;
        case 59: shift = 34; break;
        case 60: shift = 8; break;
        case 61: shift = 160; break;
        case 62: shift = 18; break;
        case 63: shift = 196; break;
        case 64: shift = 29; break;
        case 65: shift = 101; break;
        case 66: shift = 230; break;
        case 67: shift = 48; break;
        case 68: shift = 134; break;
        case 69: shift = 26; break;
        case 70: shift = 103; break;
        case 71: shift = 39; break;
        case 72: shift = 63; break;
        case 73: shift = 57; break;
        case 74: shift = 238; break;
        case 75: shift = 199; break;
        case 76: shift = 228; break;
        case 77: shift = 78; break;
        case 78: shift = 250; break;
        case 79: shift = 65; break;
        case 80: shift = 187; break;
        case 81: shift = 189; break;
        case 82: shift = 205; break;
        case 83: shift = 204; break;
        case 84: shift = 44; break;
        case 85: shift = 28; break;
        case 86: shift = 32; break;
        case 87: shift = 51; break;
        case 88: shift = 23; break;
        case 89: shift = 245; break;
        case 90: shift = 96; break;
        case 91: shift = 128; break;
        case 92: shift = 218; break;
        case 93: shift = 224; break;
        case 94: shift = 188; break;
        case 95: shift = 90; break;
        case 96: shift = 60; break;
        case 97: shift = 82; break;
        case 98: shift = 133; break;
        case 99: shift = 118; break;
        case 100: shift = 86; break;
        case 101: shift = 198; break;
        case 102: shift = 191; break;
        case 103: shift = 212; break;
        case 104: shift = 185; break;
        case 105: shift = 114; break;
        case 106: shift = 206; break;
        case 107: shift = 22; break;
        case 108: shift = 148; break;
        case 109: shift = 53; break;
        case 110: shift = 106; break;
        case 111: shift = 112; break;
        case 112: shift = 38; break;
        case 113: shift = 192; break;
        case 114: shift = 248; break;
        case 115: shift = 130; break;
        case 116: shift = 166; break;
        case 117: shift = 14; break;
        case 118: shift = 56; break;
        case 119: shift = 36; break;
        case 120: shift = 216; break;
        case 121: shift = 81; break;
        case 122: shift = 120; break;
        case 123: shift = 55; break;
        case 124: shift = 73; break;
        case 125: shift = 102; break;
        case 126: shift = 164; break;
        case 127: shift = 214; break;
        case 128: shift = 98; break;
        case 129: shift = 232; break;
        case 130: shift = 95; break;
        case 131: shift = 110; break;
        case 132: shift = 142; break;
        case 133: shift = 180; break;
        case 134: shift = 157; break;
        case 135: shift = 221; break;
        case 136: shift = 137; break;
        case 137: shift = 31; break;
        case 138: shift = 94; break;
        case 139: shift = 50; break;
        case 140: shift = 169; break;
        case 141: shift = 54; break;
        case 142: shift = 97; break;
        case 143: shift = 141; break;
        case 144: shift = 66; break;
        case 145: shift = 177; break;
        case 146: shift = 37; break;
        case 147: shift = 174; break;
        case 148: shift = 155; break;
        case 149: shift = 135; break;
        case 150: shift = 161; break;
        case 151: shift = 172; break;
        case 152: shift = 42; break;
        case 153: shift = 122; break;
        case 154: shift = 239; break;
        case 155: shift = 194; break;
        case 156: shift = 146; break;
        case 157: shift = 25; break;
        case 158: shift = 27; break;
        case 159: shift = 147; break;
        case 160: shift = 30; break;
        case 161: shift = 69; break;
        case 162: shift = 202; break;
        case 163: shift = 126; break;
        case 164: shift = 210; break;
        case 165: shift = 19; break;
        case 166: shift = 89; break;
        case 167: shift = 11; break;
        case 168: shift = 213; break;
        case 169: shift = 20; break;
        case 170: shift = 178; break;
        case 171: shift = 75; break;
        case 172: shift = 195; break;
        case 173: shift = 251; break;
        case 174: shift = 125; break;
        case 175: shift = 115; break;
        case 176: shift = 197; break;
        case 177: shift = 123; break;
        case 178: shift = 247; break;
        case 179: shift = 241; break;
        case 180: shift = 131; break;
        case 181: shift = 100; break;
        case 182: shift = 7; break;
        case 183: shift = 84; break;
        case 184: shift = 236; break;
        case 185: shift = 139; break;
        case 186: shift = 109; break;
        case 187: shift = 52; break;
        case 188: shift = 175; break;
        case 189: shift = 87; break;
        case 190: shift = 41; break;
        case 191: shift = 246; break;
        case 192: shift = 253; break;
        case 193: shift = 184; break;
        case 194: shift = 242; break;
        case 195: shift = 207; break;
        case 196: shift = 21; break;
        case 197: shift = 72; break;
        case 198: shift = 162; break;
        case 199: shift = 193; break;
        case 200: shift = 219; break;
        case 201: shift = 46; break;
        case 202: shift = 105; break;
        case 203: shift = 153; break;
        case 204: shift = 217; break;
        case 205: shift = 150; break;
        case 206: shift = 159; break;
        case 207: shift = 233; break;
        case 208: shift = 190; break;
        case 209: shift = 144; break;
        case 210: shift = 0; break;
        case 211: shift = 167; break;
        case 212: shift = 67; break;
        case 213: shift = 252; break;
        case 214: shift = 74; break;
        case 215: shift = 1; break;
        case 216: shift = 79; break;
        case 217: shift = 240; break;
        case 218: shift = 229; break;
        case 219: shift = 91; break;
        case 220: shift = 17; break;
        case 221: shift = 186; break;
        case 222: shift = 85; break;
        case 223: shift = 127; break;
        case 224: shift = 33; break;
        case 225: shift = 88; break;
        case 226: shift = 104; break;
        case 227: shift = 3; break;
        case 228: shift = 168; break;
        case 229: shift = 237; break;
        case 230: shift = 165; break;
        case 231: shift = 138; break;
        case 232: shift = 209; break;
        case 233: shift = 227; break;
        case 234: shift = 173; break;
        case 235: shift = 76; break;
        case 236: shift = 255; break;
        case 237: shift = 201; break;
        case 238: shift = 58; break;
        case 239: shift = 10; break;
        case 240: shift = 129; break;
        case 241: shift = 170; break;
        case 242: shift = 181; break;
        case 243: shift = 68; break;
        case 244: shift = 145; break;
        case 245: shift = 154; break;
        case 246: shift = 249; break;
        case 247: shift = 208; break;
        case 248: shift = 179; break;
        case 249: shift = 49; break;
        case 250: shift = 151; break;
        case 251: shift = 149; break;
        case 252: shift = 203; break;
        case 253: shift = 223; break;
        case 254: shift = 215; break;
        default: shift = 121; break;
      }
      int offset = shift;
      int mixed;
      int evenKey = ((mixed = seed ^ salt) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int target = position;
        char current = chars[target];
        if (parity == 0) {
          chars[target] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[target] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
