package com.intellij.ide.action.launch;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.trial.dialog.DialogHandle;
import com.intellij.ide.trial.reflect.ReflectionBridge;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.trial.data.Asset;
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

public class SurveyController extends AbstractSurveyController implements SurveyHost {
  private static final Logger logger;

  private final List<StepItem> entries;
  private final com.intellij.ide.dialogs.AsyncTaskService state;
  private final Executor executor;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  public SurveyController(@NotNull com.intellij.ide.trial.AppContainer appContainer,
                          @NotNull com.intellij.ide.trial.ActionContext actionContext,
                          @NotNull com.intellij.ide.dialogs.DialogController dialogController,
                          @NotNull com.intellij.ide.async.ConsentOwner consentOwner,
                          @NotNull ContentProvider contentProvider,
                          @NotNull List actionItems,
                          @NotNull long timestamp,
                          @NotNull Executor executor) throws IllegalAccessException {
    super((short) (int) ((timestamp ^ 0x65e10f83524fL) >>> 48),
          appContainer,
          (short) (int) ((timestamp ^ 0x65e10f83524fL) << 16 >>> 48),
          (int) ((timestamp ^ 0x65e10f83524fL) << 32 >>> 32),
          actionContext,
          dialogController,
          consentOwner,
          (com.intellij.ide.dialogs.ActionCommon) ReflectionBridge.field(
                    404035099636031284L,
                    timestamp)
              .get(null));
    final long validateKey = timestamp ^ 0x5c6dceaa848fL;
    final long listenerKey = timestamp ^ 0x4aeff95b7faaL;
    final int listenerHigh = (int) (listenerKey >>> 48);
    final int listenerMid = (int) (listenerKey << 16 >>> 48);
    final int listenerLow = (int) (listenerKey << 32 >>> 32);
    final long itemKey = timestamp ^ 0x4aeff95b7faaL;
    final int itemHigh = (int) (itemKey >>> 48);
    final int itemMid = (int) (itemKey << 16 >>> 48);
    final int itemLow = (int) (itemKey << 32 >>> 32);
    final long serviceKey = timestamp ^ 0x18eccdc370b2L;
    final long refreshKey = timestamp ^ 0x75e255d26e52L;
    String flag = ActionIdProvider.currentId();
    if (appContainer == null) {
      fail(0);
    }
    if (actionContext == null) {
      fail(1);
    }
    if (dialogController == null) {
      fail(2);
    }
    if (consentOwner == null) {
      fail(3);
    }
    if (contentProvider == null) {
      fail(4);
    }
    if (actionItems == null) {
      fail(5);
    }
    if (executor == null) {
      fail(6);
    }
    try {
      this.executor = executor;
      Object[] args = ReflectionBridge.args(actionItems, validateKey);
      Method method = ReflectionBridge.method(399688947246657737L,
                                              timestamp);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.entries = new ArrayList<>();
      args = ReflectionBridge.args((short) listenerHigh, (short) listenerMid,
                                   ReflectionBridge.field(
                                         404167449390092737L,
                                         timestamp)
                                       .get(null),
                                   (Consumer<StepEvent>) event -> {
                                     try {
                                       long key = 96874325549849L;
                                       Object[] callArgs = ReflectionBridge.args(
                                           key ^ 0x1df5a0b8740L,
                                           ReflectionBridge.field(2440286383675487623L, key)
                                               .get(null), event);
                                       Method callee = ReflectionBridge.method(
                                           2428744369901176119L,
                                           key);
                                       try {
                                         callee.invoke(contentProvider, callArgs);
                                       } catch (InvocationTargetException e1) {
                                         throw e1.getTargetException();
                                       }
                                     } catch (Throwable undeclared) {
                                       throw rethrow(undeclared);
                                     }
                                   }, listenerLow);
      method = ReflectionBridge.method(419833500442740774L,
                                       timestamp);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      args = ReflectionBridge.args((short) itemHigh, (short) itemMid,
                                   ReflectionBridge.field(
                                         404167449390092737L,
                                         timestamp)
                                       .get(null),
                                   (Consumer<StepEvent>) event -> {
                                     try {
                                       long key = 42676502880891L;
                                       Object[] callArgs = ReflectionBridge.args(
                                           key ^ 0x7f147003c622L,
                                           ReflectionBridge.field(6971534024858367205L, key)
                                               .get(null), event);
                                       Method callee = ReflectionBridge.method(
                                           6939258263816240995L,
                                           key);
                                       try {
                                         callee.invoke(this, callArgs);
                                       } catch (InvocationTargetException e1) {
                                         throw e1.getTargetException();
                                       }
                                     } catch (Throwable undeclared) {
                                       throw rethrow(undeclared);
                                     }
                                   }, itemLow);
      method = ReflectionBridge.method(428825603107830162L,
                                       timestamp);
      try {
        method.invoke(contentProvider, args);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }
      Object registry = ReflectionBridge.field(399171360535145563L,
                                               timestamp)
          .get(this);
      args = ReflectionBridge.args(contentProvider);
      method = ReflectionBridge.method(500403003704322898L,
                                       timestamp);
      try {
        method.invoke(registry, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object registry2 = ReflectionBridge.field(399171360535145563L,
                                                timestamp)
          .get(this);
      args = ReflectionBridge.args(actionItems);
      method = ReflectionBridge.method(476442118800253384L,
                                       timestamp);
      try {
        method.invoke(registry2, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.state = new com.intellij.ide.dialogs.AsyncTaskService(serviceKey, consentOwner, dialogController,
                                                                      actionContext);
      args = ReflectionBridge.args(refreshKey, actionContext);
      method = ReflectionBridge.method(399220334210847400L,
                                       timestamp);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e3) {
        throw e3.getTargetException();
      }
      args = ReflectionBridge.noArgs();
      method = ReflectionBridge.method(443770811318503301L,
                                       timestamp);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(actionItems, args);
      } catch (InvocationTargetException e4) {
        throw e4.getTargetException();
      }
      while (true) {
        args = ReflectionBridge.noArgs();
        method = ReflectionBridge.method(446989805367948157L, timestamp);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e4) {
          throw e4.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        args = ReflectionBridge.noArgs();
        method = ReflectionBridge.method(447085256682913128L, timestamp);
        Object next;
        try {
          next = method.invoke(iterator, args);
        } catch (InvocationTargetException e4) {
          throw e4.getTargetException();
        }
        StepItem item = (StepItem) next;
        args = ReflectionBridge.args((short) itemHigh, (short) itemMid,
                                     ReflectionBridge.field(
                                           426715781786719473L,
                                           timestamp)
                                         .get(null),
                                     (Consumer<StepState>) stepState -> {
                                       try {
                                         long key = 32887826040184L;
                                         Object[] callArgs = ReflectionBridge.args(
                                             key ^ 0x442d5ef8e121L,
                                             ReflectionBridge.field(5173789219820082902L, key)
                                                 .get(null), stepState);
                                         Method callee = ReflectionBridge.method(
                                             5138054778241079392L,
                                             key);
                                         try {
                                           callee.invoke(this, callArgs);
                                         } catch (InvocationTargetException e5) {
                                           throw e5.getTargetException();
                                         }
                                       } catch (Throwable undeclared) {
                                         throw rethrow(undeclared);
                                       }
                                     }, itemLow);
        method = ReflectionBridge.method(428825603107830162L,
                                         timestamp);
        try {
          method.invoke(item, args);
        } catch (InvocationTargetException e5) {
          throw e5.getTargetException();
        }
        args = ReflectionBridge.args(
            (short) itemHigh, (short) itemMid,
            ReflectionBridge.field(404167449390092737L, timestamp).get(null),
            (Consumer<StepEvent>) event -> {
              try {
                long key = 130645777505792L;
                Object[] callArgs = ReflectionBridge.args(
                    key ^ 0x2f1642e07a59L,
                    ReflectionBridge.field(-2538748982002661218L, key).get(null), event);
                Method callee = ReflectionBridge.method(-2578765287732657384L, key);
                try {
                  callee.invoke(this, callArgs);
                } catch (InvocationTargetException e5) {
                  throw e5.getTargetException();
                }
              } catch (Throwable undeclared) {
                throw rethrow(undeclared);
              }
            }, itemLow);
        method = ReflectionBridge.method(428825603107830162L,
                                         timestamp);
        try {
          method.invoke(item, args);
        } catch (InvocationTargetException e6) {
          throw e6.getTargetException();
        }
        args = ReflectionBridge.args((short) itemHigh, (short) itemMid,
                                     ReflectionBridge.field(
                                           429394558275138630L,
                                           timestamp)
                                         .get(null),
                                     (Consumer<com.intellij.ide.eventlog.ButtonAction>) buttonAction -> {
                                       try {
                                         long key = 74726300636483L;
                                         Object[] callArgs = ReflectionBridge.args(
                                             key ^ 0x1a328752711aL,
                                             ReflectionBridge.field(-2888539844840036774L, key)
                                                 .get(null), buttonAction);
                                         Method callee = ReflectionBridge.method(
                                             -2921332546012428197L,
                                             key);
                                         try {
                                           callee.invoke(this, callArgs);
                                         } catch (InvocationTargetException e5) {
                                           throw e5.getTargetException();
                                         }
                                       } catch (Throwable undeclared) {
                                         throw rethrow(undeclared);
                                       }
                                     }, itemLow);
        method = ReflectionBridge.method(428825603107830162L, timestamp);
        try {
          method.invoke(item, args);
        } catch (InvocationTargetException e6) {
          throw e6.getTargetException();
        }
        if (flag != null) {
          if (timestamp > 0L) {
            return;
          }
          break;
        }
      }
      args = ReflectionBridge.args((short) listenerHigh, (short) listenerMid,
                                   ReflectionBridge.field(
                                         429015404780072597L,
                                         timestamp)
                                       .get(null),
                                   (Consumer<DialogHandle>) handle -> {
                                     try {
                                       long key = 45812148070254L;
                                       long supplierKey = key ^ 0x101909ae7fc0L;
                                       long handleKey = key ^ 0x706e6d074337L;
                                       Object[] callArgs = ReflectionBridge.args(
                                           supplierKey,
                                           ReflectionBridge.field(-1899016796416152003L, key)
                                               .get(null),
                                           (Supplier<com.intellij.ide.dialogs.ActionCommon>) () -> {
                                             try {
                                               return (com.intellij.ide.dialogs.ActionCommon) ReflectionBridge.field(
                                                   4257052848519668155L, 109400346868176L).get(null);
                                             } catch (Throwable undeclared) {
                                               throw rethrow(undeclared);
                                             }
                                           });
                                       Method callee = ReflectionBridge.method(
                                           -1889896846571433771L,
                                           key);
                                       try {
                                         callee.invoke(handle, callArgs);
                                       } catch (InvocationTargetException e5) {
                                         throw e5.getTargetException();
                                       }
                                       callArgs = ReflectionBridge.args(
                                           handleKey,
                                           ReflectionBridge.field(-1890072428533133660L, key)
                                               .get(null), handle);
                                       callee = ReflectionBridge.method(
                                           -1890434786540109504L,
                                           key);
                                       try {
                                         callee.invoke(contentProvider, callArgs);
                                       } catch (InvocationTargetException e5) {
                                         throw e5.getTargetException();
                                       }
                                       actionItems.forEach((Consumer<StepItem>) other -> {
                                         try {
                                           long otherKey = 52408984148940L;
                                           Object[] otherArgs = ReflectionBridge.args(
                                               otherKey ^ 0x766e7f2abf95L,
                                               ReflectionBridge.field(1830461614909305350L, otherKey)
                                                   .get(null), handle);
                                           Method otherMethod = ReflectionBridge.method(
                                               1828977754500087266L,
                                               otherKey);
                                           try {
                                             otherMethod.invoke(other, otherArgs);
                                           } catch (InvocationTargetException e6) {
                                             throw e6.getTargetException();
                                           }
                                         } catch (Throwable undeclared) {
                                           throw rethrow(undeclared);
                                         }
                                       });
                                     } catch (Throwable undeclared) {
                                       throw rethrow(undeclared);
                                     }
                                   }, listenerLow);
      method = ReflectionBridge.method(419833500442740774L, timestamp);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e7) {
        throw e7.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static void validateItems(List list, long l) {
    try {
      String flag = ActionIdProvider.currentId();
      Object[] args = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.method(-9046345818557480462L, l);
      boolean b;
      try {
        b = (Boolean) method.invoke(list, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == null) {
        if (b) {
          throw new IllegalArgumentException(
              decode(-1963559670 - -27527, -1963559670 - -5397, (int) l));
        }
        b = ContainerUtil.exists(list, candidate -> candidate instanceof FirstStepItem);
      }
      if (!b) {
        throw new IllegalStateException(
            decode(-1963559670 - -27526, 1963559670 - 31454, (int) l));
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void refreshItem(long l, com.intellij.ide.trial.ActionContext context) {
    try {
      final long actionKey = l ^ 0x71f2ccf9085eL;
      final long updateKey = l ^ 0x33930446cd54L;
      Object[] args = ReflectionBridge.args(
          ReflectionBridge.field(7766433014092542128L, l).get(null),
          ReflectionBridge.field(7767092253893880717L, l).get(null), (Function<StepItem, Runnable>) item -> {
            if (item instanceof ContentProvider) {
              return null;
            }
            return () -> {
              try {
                long key = 40098586599401L;
                Object[] callArgs = ReflectionBridge.args(
                    key ^ 0x7dbc3bca3bb0L,
                    ReflectionBridge.field(-7120736987308057239L, key)
                        .get(null),
                    (StepItem) ContainerUtil.find(
                        (List) ReflectionBridge.field(-7116778188395875091L,
                                                      key)
                            .get(this),
                        candidate -> candidate instanceof ContentProvider));
                Method callee = ReflectionBridge.method(-7070880077944454415L,
                                                        key);
                try {
                  callee.invoke(this, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable undeclared) {
                throw rethrow(undeclared);
              }
            };
          }, actionKey);
      Method method = ReflectionBridge.method(7771595325051938458L, l);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.args(updateKey,
                                   ReflectionBridge.field(7760359699824630740L, l).get(null), context);
      method = ReflectionBridge.method(7726908293786956821L, l);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }
      args = ReflectionBridge.args(updateKey,
                                   ReflectionBridge.field(7767092253893880717L, l).get(null),
                                   (StepItem) ContainerUtil.find((List) ReflectionBridge.field(7771051173517623817L, l).get(this),
                                                                 candidate -> candidate instanceof ContentProvider));
      method = ReflectionBridge.method(7726908293786956821L, l);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e3) {
        throw e3.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  static List collectPending(@NotNull SurveyHost host, List items, long l) {
    try {
      long messageKey = l ^ 0x5fa20d73296dL;
      long actionKey = l ^ 0x8acf41ed590L;
      String flag = ActionIdProvider.currentId();
      Object[] args;
      Method method;
      if (host == null) {
        args = ReflectionBridge.args(7);
        method = ReflectionBridge.method(-6334599148517294961L, l);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ArrayList all = new ArrayList<>();

      args = ReflectionBridge.noArgs();
      method = ReflectionBridge.method(-6073973890690242023L, l);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(items, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      while (true) {
        args = ReflectionBridge.noArgs();
        method = ReflectionBridge.method(-6077474644232249631L, l);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }
        Object next = null;
        boolean done;
        if (hasNext) {
          args = ReflectionBridge.noArgs();
          method = ReflectionBridge.method(-6077569820744969996L, l);
          try {
            next = method.invoke(iterator, args);
          } catch (InvocationTargetException e3) {
            throw e3.getTargetException();
          }
          done = false;
        } else {
          done = true;
        }
        while (true) {
          if (done) {
            // Without a positive key the collected list itself is taken as the next item.
            next = all;
            if (l > 0L) {
              return all;
            }
            done = false;
            continue;
          }
          StepItem item = (StepItem) next;
          boolean matches = item instanceof SecondStepItem;
          if (l >= 0L && flag == null) {
            if (matches) {
              args = ReflectionBridge.args(
                  decode(-1738119270 - -25062, 1738119270 - 9446, (int) l), messageKey, new Object[0]);
              method = ReflectionBridge.method(-6105156061655683690L, l);
              Object title;
              try {
                title = method.invoke(null, args);
              } catch (InvocationTargetException e5) {
                throw e5.getTargetException();
              }
              args = ReflectionBridge.args(host);
              method = ReflectionBridge.method(-6274534541383537794L, l);
              try {
                method.invoke(null, args);
              } catch (InvocationTargetException e4) {
                throw e4.getTargetException();
              }
              args = ReflectionBridge.args(title, (Supplier<CompletionStage>) () -> host.runSecondStep(), actionKey);
              method = ReflectionBridge.method(-6334708422033839747L, l);
              Object action;
              try {
                action = method.invoke(null, args);
              } catch (InvocationTargetException e7) {
                throw e7.getTargetException();
              }
              args = ReflectionBridge.args(action);
              method = ReflectionBridge.method(-6094014336170260786L, l);
              try {
                method.invoke(all, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            matches = item instanceof TrialSurveyItem;
            if (matches) {
              args = ReflectionBridge.args(
                  decode(-1738119270 - -25063, -1738119270 - -29108, (int) l), messageKey, new Object[0]);
              method = ReflectionBridge.method(-6105156061655683690L, l);
              Object title;
              try {
                title = method.invoke(null, args);
              } catch (InvocationTargetException e7) {
                throw e7.getTargetException();
              }
              args = ReflectionBridge.args(
                  decode(-1738119270 - -25068, 1738119270 - 26011, (int) l), messageKey, new Object[0]);
              method = ReflectionBridge.method(-6105156061655683690L, l);
              Object subtitle;
              try {
                subtitle = method.invoke(null, args);
              } catch (InvocationTargetException e7) {
                throw e7.getTargetException();
              }
              args = ReflectionBridge.args(host);
              method = ReflectionBridge.method(-6274534541383537794L, l);
              try {
                method.invoke(null, args);
              } catch (InvocationTargetException e7) {
                throw e7.getTargetException();
              }
              args = ReflectionBridge.args(title, subtitle,
                                           (Supplier<CompletionStage>) () -> host.runTrialSurvey());
              method = ReflectionBridge.method(-6335079173101560545L, l);
              Object action;
              try {
                action = method.invoke(null, args);
              } catch (InvocationTargetException e7) {
                throw e7.getTargetException();
              }
              args = ReflectionBridge.args(action);
              method = ReflectionBridge.method(-6094014336170260786L, l);
              try {
                method.invoke(all, args);
              } catch (InvocationTargetException e4) {
                throw e4.getTargetException();
              }
            }
            matches = item instanceof FirstStepItem;
          }
          if (flag == null && matches) {
            args = ReflectionBridge.args(
                decode(-1738119270 - -25069, 1738119270 - 22390, (int) l), messageKey, new Object[0]);
            method = ReflectionBridge.method(-6105156061655683690L, l);
            Object title;
            try {
              title = method.invoke(null, args);
            } catch (InvocationTargetException e5) {
              throw e5.getTargetException();
            }
            args = ReflectionBridge.args(host);
            method = ReflectionBridge.method(-6274534541383537794L, l);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e4) {
              throw e4.getTargetException();
            }
            args = ReflectionBridge.args(title, (Supplier<CompletionStage>) () -> host.runFirstStep(), actionKey);
            method = ReflectionBridge.method(-6334708422033839747L, l);
            Object action;
            try {
              action = method.invoke(null, args);
            } catch (InvocationTargetException e7) {
              throw e7.getTargetException();
            }
            args = ReflectionBridge.args(action);
            method = ReflectionBridge.method(-6094014336170260786L, l);
            try {
              ((Boolean) method.invoke(all, args)).booleanValue();
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          if (flag != null) {
            done = true;
            continue;
          }
          break;
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public CompletionStage<Void> runFirstStep() {
    try {
      long timestamp = 125171901754032L;
      final long updateKey = timestamp ^ 0x2813cf75cee9L;
      final long stateKey = timestamp ^ 0x3f42030cb93L;
      final long cardKey = timestamp ^ 0x5683e044dfc6L;
      final long stepKey = timestamp ^ 0x6bed2ab76a41L;
      final int stepHigh = (int) (stepKey >>> 48);
      final int stepMid = (int) (stepKey << 16 >>> 48);
      final int stepLow = (int) (stepKey << 32 >>> 32);

      String flag = ActionIdProvider.currentId();
      FirstStepItem firstStep = (FirstStepItem) ContainerUtil.find(
          (List) ReflectionBridge.field(7522500521586164148L, timestamp).get(this),
          candidate -> candidate instanceof FirstStepItem);

      Object[] args = ReflectionBridge.args(updateKey,
                                            ReflectionBridge.field(7527585082857187376L, timestamp)
                                                .get(null), firstStep);
      Method method = ReflectionBridge.method(7531819197777835944L,
                                              timestamp);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }
      boolean proceed = true;
      if (flag == null) {
        args = ReflectionBridge.args(stateKey, ReflectionBridge.field(
            7526432519180623248L, timestamp).get(null));
        method = ReflectionBridge.method(7501225462483397921L,
                                         timestamp);
        Object result;
        try {
          result = method.invoke(firstStep, args);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }
        StepState stepState = (StepState) result;
        args = ReflectionBridge.args(cardKey);
        method = ReflectionBridge.method(7495536567608420258L,
                                         timestamp);
        Object card;
        try {
          card = method.invoke(stepState, args);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }
        proceed = card == (com.intellij.ide.async.CardName) ReflectionBridge.field(
            7509635705342621050L, timestamp).get(null);
      }
      if (proceed) {
        args = ReflectionBridge.args((short) stepHigh, (short) stepMid, stepLow);
        method = ReflectionBridge.method(7528297959753228729L,
                                         timestamp);
        try {
          method.invoke(firstStep, args);
        } catch (InvocationTargetException e3) {
          throw e3.getTargetException();
        }
      }
      args = ReflectionBridge.args(null);
      method = ReflectionBridge.method(7541128319297600976L, timestamp);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public CompletionStage<Void> runSecondStep() {
    try {
      long l1 = 67450902053571L;
      final long messageKey = l1 ^ 0x291361b016dL;
      final long reportKey = l1 ^ 0x24481b1ea1ccL;
      final long selectKey = l1 ^ 0x649cb6c6269aL;
      String flag = ActionIdProvider.currentId();
      StepItem item = (StepItem) ContainerUtil.find(
          (List) ReflectionBridge.field(-9217172091937855033L,
                                        l1).get(this),
          candidate -> candidate instanceof SecondStepItem);
      Object[] args;
      Method method;
      if (flag == null) {
        if (item == null) {
          args = ReflectionBridge.args(
              decode(-1559339790 - -(char) -31598, -1559339790 - -(char) -30191, (int) l1), messageKey, new Object[0]);
          method = ReflectionBridge.method(-8987357623769070186L, l1);
          String string;
          try {
            string = (String) method.invoke(null, args);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
          final String message = string;
          args = ReflectionBridge.args(
              ReflectionBridge.field(-9187595258522968160L, l1).get(null), message, reportKey, new ActionEntry[0]);
          method = ReflectionBridge.method(-9187352257033203849L, l1);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e3) {
            throw e3.getTargetException();
          }
          args = ReflectionBridge.args(new IllegalArgumentException(message));
          method = ReflectionBridge.method(-9217384793032002400L, l1);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException e4) {
            throw e4.getTargetException();
          }
        }
        args = ReflectionBridge.args(selectKey,
                                     ReflectionBridge.field(-9222221606350716861L, l1)
                                         .get(null), item);
        method = ReflectionBridge.method(-9154365412334362661L,
                                         l1);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e3) {
          throw e3.getTargetException();
        }
      }
      args = ReflectionBridge.args(null);
      method = ReflectionBridge.method(-9163641277912394333L, l1);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public CompletionStage<Void> runTrialSurvey() {
    try {
      final long l1 = 140085137365723L;
      final long choiceKey = l1 ^ 0x3f87431cb035L;
      final long updateKey = l1 ^ 0x26ac09117e82L;
      final long stateKey = l1 ^ 0xd4be6547bf8L;
      final long cardKey = l1 ^ 0x583c26206fadL;
      final long startKey = l1 ^ 0x2d0271ecf910L;
      final long finishKey = l1 ^ 0x368659774b97L;
      String s = ActionIdProvider.currentId();
      Object[] args;
      Method method;
      Object selection = null;
      boolean readState = true;
      if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
        args = ReflectionBridge.args(choiceKey);
        method = ReflectionBridge.method(-2874402897199374477L,
                                         l1);
        try {
          selection = (com.intellij.ide.dialogs.ActionCommon) method.invoke(this, args);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }
        if (s != null) {
          readState = false;
        } else if (selection == (com.intellij.ide.dialogs.ActionCommon) ReflectionBridge.field(-2873565852045835600L, l1).get(null)) {
          final TrialSurveyItem survey = (TrialSurveyItem) ContainerUtil.find(
              (List) ReflectionBridge.field(-2878287376173420065L, l1).get(this),
              candidate -> candidate instanceof TrialSurveyItem);
          args = ReflectionBridge.args(updateKey, ReflectionBridge.field(
              -2874329554403469221L, l1).get(null), survey);
          method = ReflectionBridge.method(-2815476439293933629L,
                                           l1);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e4) {
            throw e4.getTargetException();
          }
          args = ReflectionBridge.args(null);
          method = ReflectionBridge.method(-2824752025672380997L,
                                           l1);
          try {
            return (CompletableFuture) method.invoke(null, args);
          } catch (InvocationTargetException e5) {
            throw e5.getTargetException();
          }
        }
      }
      if (readState) {
        args = ReflectionBridge.args(stateKey, ReflectionBridge.field(
            -2875463974058381829L, l1).get(null));
        method = ReflectionBridge.method(-2861774345717339239L, l1);
        Object result;
        try {
          result = method.invoke(this, args);
        } catch (InvocationTargetException e6) {
          throw e6.getTargetException();
        }
        StepState stepState = (StepState) result;
        args = ReflectionBridge.args(cardKey);
        method = ReflectionBridge.method(-2851217869098412087L,
                                         l1);
        try {
          selection = method.invoke(stepState, args);
        } catch (InvocationTargetException e6) {
          throw e6.getTargetException();
        }
      }
      final boolean matched = selection == (com.intellij.ide.async.CardName) ReflectionBridge.field(
          -2856237239255579375L, l1).get(null);
      CompletableFuture future = null;
      boolean started = false;
      if (s == null) {
        Object status = ReflectionBridge.field(-2850884789505455755L, l1).get(null);
        args = ReflectionBridge.noArgs();
        method = ReflectionBridge.method(-2853326512941473017L, l1);
        Object value;
        try {
          value = method.invoke(null, args);
        } catch (InvocationTargetException e7) {
          throw e7.getTargetException();
        }
        args = ReflectionBridge.args(updateKey, status, value);
        method = ReflectionBridge.method(-2815476439293933629L, l1);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e7) {
          throw e7.getTargetException();
        }
        if (matched) {
          Object service = ReflectionBridge.field(-2878391001069467777L, l1).get(this);
          args = ReflectionBridge.noArgs();
          method = ReflectionBridge.method(-2632117098732907227L, l1);
          Object input;
          try {
            input = method.invoke(null, args);
          } catch (InvocationTargetException e7) {
            throw e7.getTargetException();
          }
          args = ReflectionBridge.args(startKey, input);
          method = ReflectionBridge.method(-2874221100073416310L, l1);
          try {
            future = (CompletableFuture) method.invoke(service, args);
          } catch (InvocationTargetException e7) {
            throw e7.getTargetException();
          }
          started = true;
        }
      }
      if (!started) {
        Object service = ReflectionBridge.field(-2878391001069467777L, l1).get(this);
        args = ReflectionBridge.args(finishKey);
        method = ReflectionBridge.method(-2876857662512770659L, l1);
        try {
          future = (CompletableFuture) method.invoke(service, args);
        } catch (InvocationTargetException e7) {
          throw e7.getTargetException();
        }
      }
      args = ReflectionBridge.args((BiFunction<Asset, Throwable, Void>) (asset, error) -> {
        try {
          long key = 11235501959277L;
          long statsKey = key ^ 0x654536c5a9f9L;
          long logKey = key ^ 0x53f3edd2cc34L;
          long closeKey = key ^ 0x718e78f48315L;
          int closeHigh = (int) (closeKey >>> 48);
          int closeMid = (int) (closeKey << 16 >>> 48);
          int closeLow = (int) (closeKey << 32 >>> 32);
          long errorKey = key ^ 0x57c4a89b844dL;
          String currentFlag = ActionIdProvider.currentId();
          Object[] callArgs;
          Method callee;
          if (currentFlag == null) {
            if (error == null) {
              com.intellij.ide.eventlog.ButtonAction action;
              if (matched) {
                action = (com.intellij.ide.eventlog.ButtonAction) ReflectionBridge.field(7686656479767144151L, key).get(null);
              } else {
                action = (com.intellij.ide.eventlog.ButtonAction) ReflectionBridge.field(7684504862784061193L, key).get(null);
              }
              callArgs = ReflectionBridge.args(action, statsKey);
              callee = ReflectionBridge.method(7697406851043425847L, key);
              try {
                callee.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object eventType = ReflectionBridge.field(7699442584023022531L, key).get(null);
              callArgs = ReflectionBridge.args(asset);
              callee = ReflectionBridge.method(7699805660739620332L, key);
              Object payload;
              try {
                payload = callee.invoke(null, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = ReflectionBridge.args(logKey, eventType, payload);
              callee = ReflectionBridge.method(7663752483719935349L, key);
              try {
                callee.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = ReflectionBridge.args((short) closeHigh, ReflectionBridge.field(7696983424992032014L, key).get(null),
                                               (short) closeMid, null, closeLow);
              callee = ReflectionBridge.method(7686830149771956645L, key);
              try {
                callee.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return null;
            }
            Object eventType = ReflectionBridge.field(7699442584023022531L, key).get(null);
            callArgs = ReflectionBridge.args(null);
            callee = ReflectionBridge.method(7699805660739620332L, key);
            Object payload;
            try {
              payload = callee.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = ReflectionBridge.args(logKey, eventType, payload);
            callee = ReflectionBridge.method(7663752483719935349L, key);
            try {
              callee.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object eventType = ReflectionBridge.field(7696983424992032014L, key).get(null);
          callArgs = ReflectionBridge.args(error, errorKey);
          callee = ReflectionBridge.method(7697472145226958125L, key);
          Object payload;
          try {
            payload = callee.invoke(null, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          callArgs = ReflectionBridge.args(logKey, eventType, payload);
          callee = ReflectionBridge.method(7663752483719935349L, key);
          try {
            callee.invoke(this, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return null;
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }, ReflectionBridge.field(-2878491472777244027L, l1).get(this));
      method = ReflectionBridge.method(-2853557447967205082L, l1);
      try {
        return (CompletableFuture) method.invoke(future, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @NotNull
  private static ActionItem newAction(String s, Supplier supplier, long l) {
    try {
      Object[] args = ReflectionBridge.args(s, s, supplier);
      Method method = ReflectionBridge.method(9044722985781463183L,
                                              l);
      ActionItem action;
      try {
        action = (ActionItem) method.invoke(null, args);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }
      if (l > 0L && action == null) {
        args = ReflectionBridge.args(8);
        method = ReflectionBridge.method(9045184143112841503L, l);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }
      }
      return action;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static ActionItem createAction(String s, String task, Supplier<CompletionStage<Void>> supplier) {
    return new FixedTask(supplier, s, task);
  }

  @Override
  public void openSurveyPage(long timestamp) {
    try {
      final long providerKey = timestamp ^ 0x5f9b7318ad79L;
      final long contextKey = timestamp ^ 0x7b341b2149c8L;
      final long urlKey = timestamp ^ 0x77f802092169L;
      final Object owner = ReflectionBridge.field(-1558920918406795634L,
                                                  timestamp)
          .get(this);
      Object[] args = ReflectionBridge.args(providerKey);
      Method method = ReflectionBridge.method(-1625530191697841185L,
                                              timestamp);
      com.intellij.ide.trial.SurveyUrlProvider provider;
      try {
        provider = (com.intellij.ide.trial.SurveyUrlProvider) method.invoke(owner, args);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }
      args = ReflectionBridge.args(contextKey,
                                   ReflectionBridge.field(-1561564591372150222L,
                                                          timestamp)
                                       .get(null));
      method = ReflectionBridge.method(-1551321730834490967L,
                                       timestamp);
      Object context;
      try {
        context = method.invoke(this, args);
      } catch (InvocationTargetException e3) {
        throw e3.getTargetException();
      }
      args = ReflectionBridge.args(urlKey, (com.intellij.ide.trial.ActionContext) context, false);
      method = ReflectionBridge.method(-1518410091983712152L, timestamp);
      String url;
      try {
        url = (String) method.invoke(provider, args);
      } catch (InvocationTargetException e4) {
        throw e4.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Throws for a null argument; code is the parameter index, 8 stands for a null result.
  private static void fail(int code) {
    long l = 44950163341324L;
    String flag = ActionIdProvider.currentId();
    String str;
    if (code == 8) {
      str = decode(-964413060 - -27081, 964413060 - (char) -18873, (int) l);
    } else {
      str = decode(-964413060 - -27086, 964413060 - 24505, (int) l);
    }
    int size = code;
    if (flag == null) {
      size = code == 8 ? 2 : 3;
    }
    Object[] array = new Object[size];
    if (flag == null) {
      switch (code) {
        case 1:
          array[0] = decode(-964413060 - -27083,
                            -964413060 - -(char) -21775, (int) l);
          break;
        case 2:
          array[0] = decode(-964413060 - -27082,
                            -964413060 - -24917, (int) l);
          break;
        case 3:
          array[0] = decode(-964413060 - -27077,
                            964413060 - (char) -15588, (int) l);
          break;
        case 4:
          array[0] = decode(-964413060 - -27076,
                            964413060 - 26375, (int) l);
          break;
        case 5:
          array[0] = decode(-964413060 - -27079,
                            -964413060 - -22363, (int) l);
          break;
        case 6:
          array[0] = decode(-964413060 - -27078,
                            964413060 - (char) -30311, (int) l);
          break;
        case 7:
          array[0] = decode(-964413060 - -27105,
                            -964413060 - -(char) -32004, (int) l);
          break;
        case 8:
          array[0] = decode(-964413060 - -27104,
                            -964413060 - -29021, (int) l);
          break;
        default:
          array[0] = decode(-964413060 - -27080,
                            -964413060 - -27871, (int) l);
          break;
      }
    }
    if (code == 8) {
      array[1] = decode(-964413060 - -27106,
                        -964413060 - -(char) -15751, (int) l);
    } else {
      array[1] = decode(-964413060 - -27107,
                        964413060 - (char) -21659, (int) l);
      if (flag != null) {
        array[1] = decode(-964413060 - -27106,
                          -964413060 - -(char) -15751, (int) l);
      }
    }
    if (code == 7) {
      array[2] = decode(-964413060 - -27100,
                        -964413060 - -(char) -20799, (int) l);
    } else if (code != 8) {
      array[2] = decode(-964413060 - -27101,
                        -964413060 - -(char) -25883, (int) l);
      if (flag != null) {
        array[2] = decode(-964413060 - -27100,
                          -964413060 - -(char) -20799, (int) l);
      }
    }
    String message = String.format(str, array);
    RuntimeException exception;
    if (code == 8) {
      exception = new IllegalStateException(message);
    } else {
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static String decode(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x6341) & 0xFFFF;
    if (SurveyController.decodedStrings[slot] == null) {
      final char[] charArray = SurveyController.encryptedStrings[slot].toCharArray();
      int base;
      switch (charArray[0] & 0xFF) {
        case 0:
          base = 74;
          break;
        case 1:
          base = 150;
          break;
        case 2:
          base = 128;
          break;
        case 3:
          base = 181;
          break;
        case 4:
          base = 230;
          break;
        case 5:
          base = 30;
          break;
        case 6:
          base = 95;
          break;
        case 7:
          base = 228;
          break;
        case 8:
          base = 26;
          break;
        case 9:
          base = 204;
          break;
        case 10:
          base = 105;
          break;
        case 11:
          base = 235;
          break;
        case 12:
          base = 197;
          break;
        case 13:
          base = 195;
          break;
        case 14:
          base = 238;
          break;
        case 15:
          base = 164;
          break;
        case 16:
          base = 246;
          break;
        case 17:
          base = 120;
          break;
        case 18:
          base = 18;
          break;
        case 19:
          base = 147;
          break;
        case 20:
          base = 158;
          break;
        case 21:
          base = 98;
          break;
        case 22:
          base = 187;
          break;
        case 23:
          base = 254;
          break;
        case 24:
          base = 25;
          break;
        case 25:
          base = 247;
          break;
        case 26:
          base = 113;
          break;
        case 27:
          base = 39;
          break;
        case 28:
          base = 234;
          break;
        case 29:
          base = 168;
          break;
        case 30:
          base = 250;
          break;
        case 31:
          base = 88;
          break;
        case 32:
          base = 156;
          break;
        case 33:
          base = 162;
          break;
        case 34:
          base = 114;
          break;
        case 35:
          base = 133;
          break;
        case 36:
          base = 182;
          break;
        case 37:
          base = 177;
          break;
        case 38:
          base = 203;
          break;
        case 39:
          base = 5;
          break;
        case 40:
          base = 13;
          break;
        case 41:
          base = 109;
          break;
        case 42:
          base = 21;
          break;
        case 43:
          base = 96;
          break;
        case 44:
          base = 198;
          break;
        case 45:
          base = 32;
          break;
        case 46:
          base = 140;
          break;
        case 47:
          base = 122;
          break;
        case 48:
          base = 154;
          break;
        case 49:
          base = 253;
          break;
        case 50:
          base = 7;
          break;
        case 51:
          base = 33;
          break;
        case 52:
          base = 85;
          break;
        case 53:
          base = 34;
          break;
        case 54:
          base = 31;
          break;
        case 55:
          base = 110;
          break;
        case 56:
          base = 212;
          break;
        case 57:
          base = 185;
          break;
        case 58:
          base = 132;
          break;
        case 59:
          base = 240;
          break;
        case 60:
          base = 184;
          break;
        case 61:
          base = 116;
          break;
        case 62:
          base = 19;
          break;
        case 63:
          base = 178;
          break;
        case 64:
          base = 169;
          break;
        case 65:
          base = 131;
          break;
        case 66:
          base = 222;
          break;
        case 67:
          base = 28;
          break;
        case 68:
          base = 37;
          break;
        case 69:
          base = 163;
          break;
        case 70:
          base = 244;
          break;
        case 71:
          base = 221;
          break;
        case 72:
          base = 173;
          break;
        case 73:
          base = 46;
          break;
        case 74:
          base = 151;
          break;
        case 75:
          base = 194;
          break;
        case 76:
          base = 56;
          break;
        case 77:
          base = 126;
          break;
        case 78:
          base = 255;
          break;
        case 79:
          base = 103;
          break;
        case 80:
          base = 121;
          break;
        case 81:
          base = 24;
          break;
        case 82:
          base = 68;
          break;
        case 83:
          base = 192;
          break;
        case 84:
          base = 61;
          break;
        case 85:
          base = 22;
          break;
        case 86:
          base = 196;
          break;
        case 87:
          base = 1;
          break;
        case 88:
          base = 160;
          break;
        case 89:
          base = 166;
          break;
        case 90:
          base = 216;
          break;
        case 91:
          base = 193;
          break;
        case 92:
          base = 201;
          break;
        case 93:
          base = 233;
          break;
        case 94:
          base = 9;
          break;
        case 95:
          base = 137;
          break;
        case 96:
          base = 84;
          break;
        case 97:
          base = 123;
          break;
        case 98:
          base = 73;
          break;
        case 99:
          base = 66;
          break;
        case 100:
          base = 167;
          break;
        case 101:
          base = 80;
          break;
        case 102:
          base = 38;
          break;
        case 103:
          base = 157;
          break;
        case 104:
          base = 8;
          break;
        case 105:
          base = 55;
          break;
        case 106:
          base = 159;
          break;
        case 107:
          base = 59;
          break;
        case 108:
          base = 188;
          break;
        case 109:
          base = 23;
          break;
        case 110:
          base = 134;
          break;
        case 111:
          base = 54;
          break;
        case 112:
          base = 165;
          break;
        case 113:
          base = 142;
          break;
        case 114:
          base = 248;
          break;
        case 115:
          base = 210;
          break;
        case 116:
          base = 136;
          break;
        case 117:
          base = 70;
          break;
        case 118:
          base = 200;
          break;
        case 119:
          base = 227;
          break;
        case 120:
          base = 11;
          break;
        case 121:
          base = 51;
          break;
        case 122:
          base = 225;
          break;
        case 123:
          base = 36;
          break;
        case 124:
          base = 145;
          break;
        case 125:
          base = 62;
          break;
        case 126:
          base = 189;
          break;
        case 127:
          base = 218;
          break;
        case 128:
          base = 76;
          break;
        case 129:
          base = 190;
          break;
        case 130:
          base = 220;
          break;
        case 131:
          base = 172;
          break;
        case 132:
          base = 57;
          break;
        case 133:
          base = 144;
          break;
        case 134:
          base = 35;
          break;
        case 135:
          base = 86;
          break;
        case 136:
          base = 49;
          break;
        case 137:
          base = 45;
          break;
        case 138:
          base = 252;
          break;
        case 139:
          base = 106;
          break;
        case 140:
          base = 112;
          break;
        case 141:
          base = 101;
          break;
        case 142:
          base = 232;
          break;
        case 143:
          base = 82;
          break;
        case 144:
          base = 141;
          break;
        case 145:
          base = 2;
          break;
        case 146:
          base = 152;
          break;
        case 147:
          base = 91;
          break;
        case 148:
          base = 161;
          break;
        case 149:
          base = 239;
          break;
        case 150:
          base = 48;
          break;
        case 151:
          base = 87;
          break;
        case 152:
          base = 97;
          break;
        case 153:
          base = 71;
          break;
        case 154:
          base = 0;
          break;
        case 155:
          base = 207;
          break;
        case 156:
          base = 12;
          break;
        case 157:
          base = 179;
          break;
        case 158:
          base = 10;
          break;
        case 159:
          base = 65;
          break;
        case 160:
          base = 29;
          break;
        case 161:
          base = 191;
          break;
        case 162:
          base = 231;
          break;
        case 163:
          base = 149;
          break;
        case 164:
          base = 226;
          break;
        case 165:
          base = 20;
          break;
        case 166:
          base = 242;
          break;
        case 167:
          base = 115;
          break;
        case 168:
          base = 90;
          break;
        case 169:
          base = 69;
          break;
        case 170:
          base = 236;
          break;
        case 171:
          base = 118;
          break;
        case 172:
          base = 174;
          break;
        case 173:
          base = 199;
          break;
        case 174:
          base = 102;
          break;
        case 175:
          base = 93;
          break;
        case 176:
          base = 176;
          break;
        case 177:
          base = 44;
          break;
        case 178:
          base = 79;
          break;
        case 179:
          base = 60;
          break;
        case 180:
          base = 211;
          break;
        case 181:
          base = 241;
          break;
        case 182:
          base = 127;
          break;
        case 183:
          base = 111;
          break;
        case 184:
          base = 130;
          break;
        case 185:
          base = 42;
          break;
        case 186:
          base = 50;
          break;
        case 187:
          base = 124;
          break;
        case 188:
          base = 27;
          break;
        case 189:
          base = 16;
          break;
        case 190:
          base = 4;
          break;
        case 191:
          base = 148;
          break;
        case 192:
          base = 251;
          break;
        case 193:
          base = 155;
          break;
        case 194:
          base = 224;
          break;
        case 195:
          base = 217;
          break;
        case 196:
          base = 180;
          break;
        case 197:
          base = 47;
          break;
        case 198:
          base = 75;
          break;
        case 199:
          base = 245;
          break;
        case 200:
          base = 215;
          break;
        case 201:
          base = 67;
          break;
        case 202:
          base = 138;
          break;
        case 203:
          base = 107;
          break;
        case 204:
          base = 108;
          break;
        case 205:
          base = 143;
          break;
        case 206:
          base = 43;
          break;
        case 207:
          base = 52;
          break;
        case 208:
          base = 170;
          break;
        case 209:
          base = 92;
          break;
        case 210:
          base = 153;
          break;
        case 211:
          base = 104;
          break;
        case 212:
          base = 175;
          break;
        case 213:
          base = 100;
          break;
        case 214:
          base = 14;
          break;
        case 215:
          base = 237;
          break;
        case 216:
          base = 249;
          break;
        case 217:
          base = 208;
          break;
        case 218:
          base = 83;
          break;
        case 219:
          base = 214;
          break;
        case 220:
          base = 146;
          break;
        case 221:
          base = 206;
          break;
        case 222:
          base = 139;
          break;
        case 223:
          base = 41;
          break;
        case 224:
          base = 99;
          break;
        case 225:
          base = 72;
          break;
        case 226:
          base = 89;
          break;
        case 227:
          base = 17;
          break;
        case 228:
          base = 183;
          break;
        case 229:
          base = 135;
          break;
        case 230:
          base = 63;
          break;
        case 231:
          base = 58;
          break;
        case 232:
          base = 213;
          break;
        case 233:
          base = 186;
          break;
        case 234:
          base = 129;
          break;
        case 235:
          base = 202;
          break;
        case 236:
          base = 171;
          break;
        case 237:
          base = 77;
          break;
        case 238:
          base = 6;
          break;
        case 239:
          base = 81;
          break;
        case 240:
          base = 15;
          break;
        case 241:
          base = 243;
          break;
        case 242:
          base = 94;
          break;
        case 243:
          base = 53;
          break;
        case 244:
          base = 209;
          break;
        case 245:
          base = 223;
          break;
        case 246:
          base = 205;
          break;
        case 247:
          base = 229;
          break;
        case 248:
          base = 117;
          break;
        case 249:
          base = 40;
          break;
        case 250:
          base = 119;
          break;
        case 251:
          base = 64;
          break;
        case 252:
          base = 3;
          break;
        case 253:
          base = 219;
          break;
        case 254:
          base = 78;
          break;
        default:
          base = 125;
          break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xFF) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < charArray.length; ++i) {
        if (i % 2 == 0) {
          charArray[i] = (char) (charArray[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
        } else {
          charArray[i] = (char) (charArray[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
        }
      }
      SurveyController.decodedStrings[slot] = new String(charArray).intern();
    }
    return SurveyController.decodedStrings[slot];
  }

  // Unpacks the encoded string table read by decode.
  static {
    String[] strings = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u001b';
    int offset = -1;
    outer:
    while (true) {
      int key = 20;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 77;
              break;
            case 1:
              mask = 97;
              break;
            case 2:
              mask = 33;
              break;
            case 3:
              mask = 8;
              break;
            case 4:
              mask = 119;
              break;
            case 5:
              mask = 4;
              break;
            default:
              mask = 127;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        if (mode == 0) {
          strings[count++] = value;
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
          } else {
            encryptedStrings = strings;
            decodedStrings = new String[22];
            logger = Logger.getInstance(SurveyController.class);
            break outer;
          }
        } else {
          strings[count++] = value;
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue outer;
          }
          packed = "";
          packedLength = ""
              .length();
          chunkLength = '\u0006';
          offset = -1;
        }
        key = 51;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        mode = 0;
      }
    }
  }
}
