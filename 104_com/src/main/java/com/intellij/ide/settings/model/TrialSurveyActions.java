package com.intellij.ide.settings.model;

import com.intellij.account.auth.ActionCallback2;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.settings.AgreementContext;
import com.intellij.ide.settings.ConfigStore;
import com.intellij.ide.settings.ProductInfo;
import com.intellij.ide.consent.AgreementListener;
import com.intellij.ide.settings.consent.ConsentState;
import com.intellij.ide.fus.events.DialogContext;
import com.intellij.ide.consent2.ActionHandler2;
import com.intellij.ide.consent2.ActionPresenter;
import com.intellij.ide.consent2.AsyncHyperlinkService;
import com.intellij.ide.settings.model.StateEvent;
import com.intellij.ide.settings.reflect.ReflectionHelper;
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

// Most members are reached by key through ReflectionHelper; the keys are mixed with a seed.
public class TrialSurveyActions extends AbstractLinkPanel implements SurveyTask {

  private static final Logger LOG;
  private final List<Dispatchable> pendingItems;
  private final AsyncHyperlinkService surveyHelper;
  private final Executor executor;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table that decode(int, int, int) reads from.
  static {
    String[] unpacked = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int segmentLength = '\u001b';
    int position = -1;
    int seedKey = 60;
    boolean lastBlock = false;
    while (true) {
      position++;
      String segment = packed.substring(position, position + segmentLength);
      char[] chars = segment.toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 11;
            break;
          case 1:
            key = 20;
            break;
          case 2:
            key = 18;
            break;
          case 3:
            key = 40;
            break;
          case 4:
            key = 126;
            break;
          case 5:
            key = 116;
            break;
          default:
            key = 54;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seedKey ^ key));
        index++;
      } while (index < chars.length);
      unpacked[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0006';
      position = -1;
      seedKey = 107;
      lastBlock = true;
    }
    encodedStrings = unpacked;
    decodedStrings = new String[22];
    LOG = Logger.getInstance(TrialSurveyActions.class);
  }

  public TrialSurveyActions(@NotNull AgreementContext agreementContext,
                            @NotNull ProductInfo developerInfo,
                            @NotNull ActionHandler2 handler,
                            @NotNull AgreementListener resultConsumer,
                            @NotNull Mapper activationModel,
                            @NotNull List modalModels,
                            @NotNull Executor executor,
                            long seed)
          throws IllegalAccessException {
    super(seed ^ 0x1b97d13284a1L, agreementContext, developerInfo, handler, resultConsumer,
          (ActionPresenter) ReflectionHelper.field(-8799799173044153424L, seed).get(null));
    try {
      long checkKey = seed ^ 0x2eb6085dba4fL;
      long listenerKey = seed ^ 0x1cff45034d33L;
      int keyHigh = (int) (listenerKey >>> 48);
      int keyMiddle = (int) (listenerKey << 16 >>> 32);
      int keyLow = (int) (listenerKey << 48 >>> 48);
      long helperKey = seed ^ 0x70dc6d34fb98L;
      long attachKey = seed ^ 0x6fc8a145c222L;
      this.executor = executor;
      Object[] checkArgs = ReflectionHelper.args(modalModels, checkKey);
      Method checkMethod = ReflectionHelper.method(-8793428749180922825L, seed);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.pendingItems = new ArrayList<>();
      Object[] forwardArgs = ReflectionHelper.args((char) keyHigh,
          ReflectionHelper.field(-8797939493966093793L, seed).get(null), keyMiddle, (char) keyLow,
          (Consumer<ModelEvent>) event -> {
            try {
              long eventSeed = 135825238720856L;
              Object[] eventArgs = ReflectionHelper.args(
                  ReflectionHelper.field(260208282160653412L, eventSeed).get(null), event,
                  eventSeed ^ 0x236804adeab0L);
              Method eventMethod = ReflectionHelper.method(285215437876151252L, eventSeed);
              try {
                eventMethod.invoke(activationModel, eventArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method forwardMethod = ReflectionHelper.method(-8815595619519670720L, seed);
      try {
        forwardMethod.invoke(this, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapperArgs = ReflectionHelper.args((char) keyHigh,
          ReflectionHelper.field(-8797939493966093793L, seed).get(null), keyMiddle, (char) keyLow,
          (Consumer<ModelEvent>) event -> {
            try {
              long eventSeed = 43896225577890L;
              Object[] eventArgs = ReflectionHelper.args(
                  ReflectionHelper.field(-5087327696464552290L, eventSeed).get(null), event,
                  eventSeed ^ 0x7f0c2158504aL);
              Method eventMethod = ReflectionHelper.method(-5073426778214471385L, eventSeed);
              try {
                eventMethod.invoke(this, eventArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method mapperMethod = ReflectionHelper.method(-8824524605694623813L, seed);
      try {
        mapperMethod.invoke(activationModel, mapperArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object registry = ReflectionHelper.field(-8793495338063757962L, seed).get(this);
      Object[] registryArgs = ReflectionHelper.args(activationModel);
      Method registryMethod = ReflectionHelper.method(-8751118063240078840L, seed);
      try {
        registryMethod.invoke(registry, registryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object modelRegistry = ReflectionHelper.field(-8793495338063757962L, seed).get(this);
      Object[] modelArgs = ReflectionHelper.args(modalModels);
      Method modelMethod = ReflectionHelper.method(-8727878244446248667L, seed);
      try {
        modelMethod.invoke(modelRegistry, modelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.surveyHelper = new AsyncHyperlinkService(resultConsumer, helperKey, handler, developerInfo);
      Object[] attachArgs = ReflectionHelper.args(attachKey, developerInfo);
      Method attachMethod = ReflectionHelper.method(-8793338767554454339L, seed);
      try {
        attachMethod.invoke(this, attachArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-8767382053284912374L, seed);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(modalModels, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-8770280825753102875L, seed);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(-8770683238382276729L, seed);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Dispatchable modalModel = (Dispatchable) next;
        Object[] cardArgs = ReflectionHelper.args((char) keyHigh,
            ReflectionHelper.field(-8820453572754201855L, seed).get(null), keyMiddle, (char) keyLow,
            (Consumer<CardEvent>) cardEvent -> {
              try {
                long eventSeed = 99939286846800L;
                Object[] eventArgs = ReflectionHelper.args(
                    ReflectionHelper.field(1145136897447340402L, eventSeed).get(null), cardEvent,
                    eventSeed ^ 0x204ae07e6b8L);
                Method eventMethod = ReflectionHelper.method(1109552579451150293L, eventSeed);
                try {
                  eventMethod.invoke(this, eventArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
        Method cardMethod = ReflectionHelper.method(-8824524605694623813L, seed);
        try {
          cardMethod.invoke(modalModel, cardArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] eventListenerArgs = ReflectionHelper.args((char) keyHigh,
            ReflectionHelper.field(-8797939493966093793L, seed).get(null), keyMiddle, (char) keyLow,
            (Consumer<ModelEvent>) event -> {
              try {
                long eventSeed = 45155985970801L;
                Object[] eventArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-3119551346247257267L, eventSeed).get(null), event,
                    eventSeed ^ 0x71f1f1363d99L);
                Method eventMethod = ReflectionHelper.method(-3151218173429414668L, eventSeed);
                try {
                  eventMethod.invoke(this, eventArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
        Method eventListenerMethod = ReflectionHelper.method(-8824524605694623813L, seed);
        try {
          eventListenerMethod.invoke(modalModel, eventListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] contextArgs = ReflectionHelper.args((char) keyHigh,
            ReflectionHelper.field(-8824054617995067533L, seed).get(null), keyMiddle, (char) keyLow,
            (Consumer<DialogContext>) context -> {
              try {
                long eventSeed = 19517944745735L;
                Object[] eventArgs = ReflectionHelper.args(
                    ReflectionHelper.field(-3625747402243606697L, eventSeed).get(null), context,
                    eventSeed ^ 0x4920239f24efL);
                Method eventMethod = ReflectionHelper.method(-3660679835504271998L, eventSeed);
                try {
                  eventMethod.invoke(this, eventArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
        Method contextMethod = ReflectionHelper.method(-8824524605694623813L, seed);
        try {
          contextMethod.invoke(modalModel, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] stateArgs = ReflectionHelper.args((char) keyHigh,
          ReflectionHelper.field(-8824478331042671630L, seed).get(null), keyMiddle, (char) keyLow,
          (Consumer<StateEvent>) stateEvent -> {
            try {
              long stateSeed = 17608359833764L;
              long presenterKey = stateSeed ^ 0xe2790cae464L;
              long forwardKey = stateSeed ^ 0x48e387be9b4cL;
              Object[] presenterArgs = ReflectionHelper.args(presenterKey,
                  ReflectionHelper.field(8245702697978749918L, stateSeed).get(null),
                  (Supplier<ActionPresenter>) () -> {
                    try {
                      return (ActionPresenter) ReflectionHelper.field(4493053009450887178L, 47897318931609L)
                          .get(null);
                    } catch (Throwable thrown) {
                      throw sneakyThrow(thrown);
                    }
                  });
              Method presenterMethod = ReflectionHelper.method(8218726259690532221L, stateSeed);
              try {
                presenterMethod.invoke(stateEvent, presenterArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] forwardStateArgs = ReflectionHelper.args(
                  ReflectionHelper.field(8218592771285132405L, stateSeed).get(null), stateEvent, forwardKey);
              Method forwardStateMethod = ReflectionHelper.method(8217136818609697320L, stateSeed);
              try {
                forwardStateMethod.invoke(activationModel, forwardStateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              modalModels.forEach((Consumer<Dispatchable>) item -> {
                try {
                  long itemSeed = 27824975116763L;
                  Object[] itemArgs = ReflectionHelper.args(
                      ReflectionHelper.field(-328402297874633462L, itemSeed).get(null), stateEvent,
                      itemSeed ^ 0x41aec2771233L);
                  Method itemMethod = ReflectionHelper.method(-327026458217530537L, itemSeed);
                  try {
                    itemMethod.invoke(item, itemArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method stateMethod = ReflectionHelper.method(-8815595619519670720L, seed);
      try {
        stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void checkAnyMatches(List list, long seed) {
    try {
      Object[] noArgs = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(4379774756260907764L, seed);
      boolean condition;
      try {
        condition = (Boolean) method.invoke(list, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (condition) {
        throw new IllegalArgumentException(decode(-1414507440 - -(char) -25388, 1414507440 - 26702, (int) seed));
      }
      condition = ContainerUtil.exists(list, item -> item instanceof LicenseServerModel);
      if (!condition) {
        throw new IllegalStateException(decode(-1414507440 - -(char) -25387, 1414507440 - (char) -32562,
            (int) seed));
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void attachActions(long seed, ProductInfo info) {
    try {
      long actionKey = seed ^ 0xd69dde2eb46L;
      int keyHigh = (int) (actionKey >>> 48);
      int keyMiddle = (int) (actionKey << 16 >>> 32);
      int keyLow = (int) (actionKey << 48 >>> 48);
      long showKey = seed ^ 0x4e09bee1aee9L;
      Object[] actionArgs = ReflectionHelper.args((char) keyHigh,
          ReflectionHelper.field(5172595580671458169L, seed).get(null), keyMiddle,
          ReflectionHelper.field(5172187833684424072L, seed).get(null), (Function<Dispatchable, Runnable>) item -> {
            if (item instanceof Mapper) {
              return null;
            }
            return () -> {
              try {
                long runSeed = 71973279065965L;
                Object[] runArgs = ReflectionHelper.args(ReflectionHelper.field(7325978845578221540L, runSeed).get(null),
                    (Dispatchable) ContainerUtil.find((List) ReflectionHelper.field(7329892895149661496L, runSeed)
                        .get(this), candidate -> candidate instanceof Mapper), runSeed ^ 0x1995d60d8c85L);
                Method runMethod = ReflectionHelper.method(7302859063518803432L, runSeed);
                try {
                  runMethod.invoke(this, runArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            };
          }, (char) keyLow);
      Method actionMethod = ReflectionHelper.method(5176736237535572763L, seed);
      try {
        actionMethod.invoke(this, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] infoArgs = ReflectionHelper.args(ReflectionHelper.field(5169921828145953311L, seed).get(null), info,
          showKey);
      Method infoMethod = ReflectionHelper.method(5130902055798151044L, seed);
      try {
        infoMethod.invoke(this, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapperArgs = ReflectionHelper.args(ReflectionHelper.field(5172187833684424072L, seed).get(null),
          (Dispatchable) ContainerUtil.find((List) ReflectionHelper.field(5176137204013088596L, seed).get(this),
              candidate -> candidate instanceof Mapper), showKey);
      Method mapperMethod = ReflectionHelper.method(5130902055798151044L, seed);
      try {
        mapperMethod.invoke(this, mapperArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static List collectTasks(@NotNull long seed, @NotNull SurveyTask surveyTask, List list) {
    try {
      long textKey = seed ^ 0x7b565382e140L;
      long actionKey = seed ^ 0xb0eb8095757L;
      int keyHigh = (int) (actionKey >>> 48);
      int keyMiddle = (int) (actionKey << 16 >>> 32);
      int keyLow = (int) (actionKey << 48 >>> 48);
      ArrayList tasks = new ArrayList<>();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-4935100571134894371L, seed);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-4927302641342666702L, seed);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return tasks;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(-4927142207103937968L, seed);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Dispatchable linkItems = (Dispatchable) next;
        if (linkItems instanceof Receiver) {
          Object[] textArgs = ReflectionHelper.args(textKey, decode(2056357230 - 3760, 2056357230 - 27521, (int) seed),
              new Object[0]);
          Method textMethod = ReflectionHelper.method(-4940056689206967866L, seed);
          Object text;
          try {
            text = textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] taskArgs = ReflectionHelper.args(surveyTask);
          Method taskMethod = ReflectionHelper.method(-5126537263014325824L, seed);
          try {
            taskMethod.invoke(null, taskArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] createArgs = ReflectionHelper.args(text, (char) keyHigh, keyMiddle,
              (Supplier<CompletionStage>) () -> surveyTask.handleMissingSource(), (char) keyLow);
          Method createMethod = ReflectionHelper.method(-5178746220326989375L, seed);
          Object action;
          try {
            action = createMethod.invoke(null, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = ReflectionHelper.args(action);
          Method addMethod = ReflectionHelper.method(-4946421164501227553L, seed);
          try {
            addMethod.invoke(tasks, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (linkItems instanceof Source) {
          Object[] linkTextArgs = ReflectionHelper.args(textKey,
              decode(2056357230 - 3759, -2056357230 - -11643, (int) seed), new Object[0]);
          Method linkTextMethod = ReflectionHelper.method(-4940056689206967866L, seed);
          Object linkText;
          try {
            linkText = linkTextMethod.invoke(null, linkTextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] linkUrlArgs = ReflectionHelper.args(textKey,
              decode(2056357230 - 3766, -2056357230 - -26203, (int) seed), new Object[0]);
          Method linkUrlMethod = ReflectionHelper.method(-4940056689206967866L, seed);
          Object linkUrl;
          try {
            linkUrl = linkUrlMethod.invoke(null, linkUrlArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] taskArgs = ReflectionHelper.args(surveyTask);
          Method taskMethod = ReflectionHelper.method(-5126537263014325824L, seed);
          try {
            taskMethod.invoke(null, taskArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] createArgs = ReflectionHelper.args(linkText, linkUrl,
              (Supplier<CompletionStage>) () -> surveyTask.runTrialSurvey());
          Method createMethod = ReflectionHelper.method(-5178839892624415225L, seed);
          Object action;
          try {
            action = createMethod.invoke(null, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = ReflectionHelper.args(action);
          Method addMethod = ReflectionHelper.method(-4946421164501227553L, seed);
          try {
            addMethod.invoke(tasks, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (linkItems instanceof LicenseServerModel) {
          Object[] textArgs = ReflectionHelper.args(textKey, decode(2056357230 - 3765, 2056357230 - 5378, (int) seed),
              new Object[0]);
          Method textMethod = ReflectionHelper.method(-4940056689206967866L, seed);
          Object text;
          try {
            text = textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] taskArgs = ReflectionHelper.args(surveyTask);
          Method taskMethod = ReflectionHelper.method(-5126537263014325824L, seed);
          try {
            taskMethod.invoke(null, taskArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] createArgs = ReflectionHelper.args(text, (char) keyHigh, keyMiddle,
              (Supplier<CompletionStage>) () -> surveyTask.prepareSurvey(), (char) keyLow);
          Method createMethod = ReflectionHelper.method(-5178746220326989375L, seed);
          Object action;
          try {
            action = createMethod.invoke(null, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = ReflectionHelper.args(action);
          Method addMethod = ReflectionHelper.method(-4946421164501227553L, seed);
          try {
            ((Boolean) addMethod.invoke(tasks, addArgs)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> prepareSurvey() {
    try {
      long seed = 45802861044879L;
      long showKey = seed ^ 0x71480cf5cf67L;
      long eventKey = seed ^ 0x30dbb39c55f6L;
      long stateKey = seed ^ 0x3d45a668b55bL;
      long activateKey = seed ^ 0x3571ece58b68L;
      LicenseServerModel activation = (LicenseServerModel) ContainerUtil.find(
          (List) ReflectionHelper.field(2763919470919835354L, seed).get(this),
          item -> item instanceof LicenseServerModel);
      Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(2758861796559229958L, seed).get(null),
          activation, showKey);
      Method showMethod = ReflectionHelper.method(2790718281000941066L, seed);
      try {
        showMethod.invoke(this, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(2759977364442858095L, seed).get(null),
          eventKey);
      Method eventMethod = ReflectionHelper.method(2748923452078309182L, seed);
      Object eventValue;
      try {
        eventValue = eventMethod.invoke(activation, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CardEvent event = (CardEvent) eventValue;
      Object[] stateArgs = ReflectionHelper.args(stateKey);
      Method stateMethod = ReflectionHelper.method(2754888061617094933L, seed);
      Object state;
      try {
        state = stateMethod.invoke(event, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == (ConsentState) ReflectionHelper.field(2740471581063536109L, seed).get(null)) {
        Object[] activateArgs = ReflectionHelper.args(activateKey);
        Method activateMethod = ReflectionHelper.method(2758398730782600777L, seed);
        try {
          activateMethod.invoke(activation, activateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] doneArgs = ReflectionHelper.args(null);
      Method doneMethod = ReflectionHelper.method(2781453875988454701L, seed);
      try {
        return (CompletableFuture) doneMethod.invoke(null, doneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> handleMissingSource() {
    try {
      long seed = 74932951097649L;
      long messageKey = seed ^ 0x46057902fa85L;
      long logKey = seed ^ 0x7f97547844e7L;
      long showKey = seed ^ 0x1cc6ec584ad9L;
      Dispatchable app = (Dispatchable) ContainerUtil.find(
          (List) ReflectionHelper.field(-6636890145580917916L, seed).get(this), item -> item instanceof Receiver);
      if (app == null) {
        Object[] messageArgs = ReflectionHelper.args(messageKey,
            decode(1343336430 - 17007, 1343336430 - (char) -23870, (int) seed), new Object[0]);
        Method messageMethod = ReflectionHelper.method(-6866764788538091005L, seed);
        String message;
        try {
          message = (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(-6662446651082188204L, seed).get(null),
            logKey, message, new MessageDetail[0]);
        Method logMethod = ReflectionHelper.method(-6661596867407402789L, seed);
        try {
          logMethod.invoke(this, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] failedArgs = ReflectionHelper.args(new IllegalArgumentException(message));
        Method failedMethod = ReflectionHelper.method(-6636912840056641230L, seed);
        try {
          return (CompletableFuture) failedMethod.invoke(null, failedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(-6631797148975197768L, seed).get(null), app,
          showKey);
      Method showMethod = ReflectionHelper.method(-6699963217989176396L, seed);
      try {
        showMethod.invoke(this, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] doneArgs = ReflectionHelper.args(null);
      Method doneMethod = ReflectionHelper.method(-6690141094354528109L, seed);
      try {
        return (CompletableFuture) doneMethod.invoke(null, doneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> runTrialSurvey() {
    try {
      long seed = 18984674189033L;
      long presenterKey = seed ^ 0xabf2fa1cfe7L;
      long showKey = seed ^ 0x49a475743501L;
      long eventKey = seed ^ 0x837ca1daf90L;
      long stateKey = seed ^ 0x5a9dfe94f3dL;
      long trialKey = seed ^ 0x5090cf46b7afL;
      int keyHigh = (int) (trialKey >>> 48);
      int keyMiddle = (int) (trialKey << 16 >>> 32);
      int keyLow = (int) (trialKey << 48 >>> 48);
      long fallbackKey = seed ^ 0x293cf02f0fa5L;
      if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
        Object[] presenterArgs = ReflectionHelper.args(presenterKey);
        Method presenterMethod = ReflectionHelper.method(-2580658507770139971L, seed);
        ActionPresenter presenter;
        try {
          presenter = (ActionPresenter) presenterMethod.invoke(this, presenterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (presenter == (ActionPresenter) ReflectionHelper.field(-2582043474408961414L, seed).get(null)) {
          Source manager = (Source) ContainerUtil.find(
              (List) ReflectionHelper.field(-2576812216435628868L, seed).get(this), item -> item instanceof Source);
          Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(-2580761857366233504L, seed).get(null),
              manager, showKey);
          Method showMethod = ReflectionHelper.method(-2531964645405750164L, seed);
          try {
            showMethod.invoke(this, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] doneArgs = ReflectionHelper.args(null);
          Method doneMethod = ReflectionHelper.method(-2522141701432334517L, seed);
          try {
            return (CompletableFuture) doneMethod.invoke(null, doneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(-2581881836116527095L, seed).get(null),
          eventKey);
      Method eventMethod = ReflectionHelper.method(-2559183322652978772L, seed);
      Object eventValue;
      try {
        eventValue = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CardEvent event = (CardEvent) eventValue;
      Object[] stateArgs = ReflectionHelper.args(stateKey);
      Method stateMethod = ReflectionHelper.method(-2567776413324723341L, seed);
      Object state;
      try {
        state = stateMethod.invoke(event, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean accepted = state == (ConsentState) ReflectionHelper.field(-2563070944082286709L, seed).get(null);
      Object showTarget = ReflectionHelper.field(-2567865081585370421L, seed).get(null);
      Object[] showValueArgs = ReflectionHelper.noArgs();
      Method showValueMethod = ReflectionHelper.method(-2569909716106359593L, seed);
      Object showValue;
      try {
        showValue = showValueMethod.invoke(null, showValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = ReflectionHelper.args(showTarget, showValue, showKey);
      Method showMethod = ReflectionHelper.method(-2531964645405750164L, seed);
      try {
        showMethod.invoke(this, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CompletableFuture handle;
      if (accepted) {
        Object service = ReflectionHelper.field(-2576904305082963381L, seed).get(this);
        Object[] valueArgs = ReflectionHelper.noArgs();
        Method valueMethod = ReflectionHelper.method(-2356976042963414682L, seed);
        Object value;
        try {
          value = valueMethod.invoke(null, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] trialArgs = ReflectionHelper.args((char) keyHigh, keyMiddle, value, (char) keyLow);
        Method trialMethod = ReflectionHelper.method(-2581083273030983352L, seed);
        try {
          handle = (CompletableFuture) trialMethod.invoke(service, trialArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object service = ReflectionHelper.field(-2576904305082963381L, seed).get(this);
        Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
        Method fallbackMethod = ReflectionHelper.method(-2581027366484535498L, seed);
        try {
          handle = (CompletableFuture) fallbackMethod.invoke(service, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] handleArgs = ReflectionHelper.args((BiFunction<ActionCallback2, Throwable, Void>) (result, error) -> {
        try {
          long resultSeed = 82289423436688L;
          long contextKey = resultSeed ^ 0xc03e6364518L;
          int contextHigh = (int) (contextKey >>> 48);
          int contextMiddle = (int) (contextKey << 16 >>> 32);
          int contextLow = (int) (contextKey << 48 >>> 48);
          long reportKey = resultSeed ^ 0x12373c6ca078L;
          long completeKey = resultSeed ^ 0x23d39638f787L;
          long errorKey = resultSeed ^ 0x69525d8e8c64L;
          if (error == null) {
            DialogContext choice;
            if (accepted) {
              choice = (DialogContext) ReflectionHelper.field(5282939857819885068L, resultSeed).get(null);
            } else {
              choice = (DialogContext) ReflectionHelper.field(5285386465968629518L, resultSeed).get(null);
            }
            Object[] choiceArgs = ReflectionHelper.args((char) contextHigh, contextMiddle, (char) contextLow, choice);
            Method choiceMethod = ReflectionHelper.method(5273302586699655840L, resultSeed);
            try {
              choiceMethod.invoke(this, choiceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object reportTarget = ReflectionHelper.field(5270416368752258994L, resultSeed).get(null);
            Object[] convertArgs = ReflectionHelper.args(result);
            Method convertMethod = ReflectionHelper.method(5270652181313105355L, resultSeed);
            Object converted;
            try {
              converted = convertMethod.invoke(null, convertArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reportArgs = ReflectionHelper.args(reportTarget, converted, reportKey);
            Method reportMethod = ReflectionHelper.method(5306924824393062677L, resultSeed);
            try {
              reportMethod.invoke(this, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] completeArgs = ReflectionHelper.args(
                ReflectionHelper.field(5272363727418929397L, resultSeed).get(null), null, completeKey);
            Method completeMethod = ReflectionHelper.method(5273434556783465347L, resultSeed);
            try {
              completeMethod.invoke(this, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return null;
          }
          Object reportTarget = ReflectionHelper.field(5270416368752258994L, resultSeed).get(null);
          Object[] convertArgs = ReflectionHelper.args(null);
          Method convertMethod = ReflectionHelper.method(5270652181313105355L, resultSeed);
          Object converted;
          try {
            converted = convertMethod.invoke(null, convertArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] reportArgs = ReflectionHelper.args(reportTarget, converted, reportKey);
          Method reportMethod = ReflectionHelper.method(5306924824393062677L, resultSeed);
          try {
            reportMethod.invoke(this, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object errorTarget = ReflectionHelper.field(5272363727418929397L, resultSeed).get(null);
          Object[] errorArgs = ReflectionHelper.args(error, errorKey);
          Method errorMethod = ReflectionHelper.method(5273509239057431280L, resultSeed);
          Object errorValue;
          try {
            errorValue = errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] errorReportArgs = ReflectionHelper.args(errorTarget, errorValue, reportKey);
          Method errorReportMethod = ReflectionHelper.method(5306924824393062677L, resultSeed);
          try {
            errorReportMethod.invoke(this, errorReportArgs);
            return null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ReflectionHelper.field(-2576320289133066972L, seed).get(this));
      Method handleMethod = ReflectionHelper.method(-2569994825185735572L, seed);
      try {
        return (CompletableFuture) handleMethod.invoke(handle, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static WizardOption createAction(String keyA, char idx, int offset, Supplier value, char index) {
    try {
      long seed = (long) idx << 48 | (long) offset << 32 >>> 16 | (long) index << 48 >>> 48;
      Object[] actionArgs = ReflectionHelper.args(keyA, keyA, value);
      Method actionMethod = ReflectionHelper.method(-1191734811275382448L, seed);
      WizardOption action;
      try {
        action = (WizardOption) actionMethod.invoke(null, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return action;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static WizardOption newAction(String linkText, String linkURL, Supplier<CompletionStage<Void>> runnable) {
    return new SurveyAction(runnable, linkText, linkURL);
  }

  @Override
  public void openBrowser(long seed) {
    try {
      long storeKey = seed ^ 0x6322b0245bdeL;
      int keyHigh = (int) (storeKey >>> 48);
      int keyMiddle = (int) (storeKey << 16 >>> 32);
      int keyLow = (int) (storeKey << 48 >>> 48);
      long productKey = seed ^ 0x7e01ed8dc2aeL;
      long pageKey = seed ^ 0xe17283ff502L;
      Object storeOwner = ReflectionHelper.field(-5664771086673511154L, seed).get(this);
      Object[] storeArgs = ReflectionHelper.args((char) keyHigh, keyMiddle, (char) keyLow);
      Method storeMethod = ReflectionHelper.method(-5598877412838641723L, seed);
      ConfigStore configStore;
      try {
        configStore = (ConfigStore) storeMethod.invoke(storeOwner, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = ReflectionHelper.args(ReflectionHelper.field(-5662941072743428919L, seed).get(null),
          productKey);
      Method productMethod = ReflectionHelper.method(-5672984781445776238L, seed);
      Object product;
      try {
        product = productMethod.invoke(this, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args((ProductInfo) product, false, pageKey);
      Method urlMethod = ReflectionHelper.method(-5633586331895771982L, seed);
      String externalUrl;
      try {
        externalUrl = (String) urlMethod.invoke(configStore, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(externalUrl);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decode(int id, int key, int seed) {
    int slot = (id ^ seed ^ 0xffffcc48) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 171; break;
        case 1: shift = 233; break;
        case 2: shift = 247; break;
        case 3: shift = 58; break;
        case 4: shift = 89; break;
        case 5: shift = 142; break;
        case 6: shift = 226; break;
        case 7: shift = 128; break;
        case 8: shift = 178; break;
        case 9: shift = 68; break;
        case 10: shift = 114; break;
        case 11: shift = 64; break;
        case 12: shift = 102; break;
        case 13: shift = 227; break;
        case 14: shift = 243; break;
        case 15: shift = 24; break;
        case 16: shift = 75; break;
        case 17: shift = 196; break;
        case 18: shift = 65; break;
        case 19: shift = 83; break;
        case 20: shift = 161; break;
        case 21: shift = 236; break;
        case 22: shift = 154; break;
        case 23: shift = 82; break;
        case 24: shift = 26; break;
        case 25: shift = 78; break;
        case 26: shift = 12; break;
        case 27: shift = 216; break;
        case 28: shift = 39; break;
        case 29: shift = 37; break;
        case 30: shift = 47; break;
        case 31: shift = 208; break;
        case 32: shift = 184; break;
        case 33: shift = 5; break;
        case 34: shift = 221; break;
        case 35: shift = 17; break;
        case 36: shift = 116; break;
        case 37: shift = 98; break;
        case 38: shift = 23; break;
        case 39: shift = 232; break;
        case 40: shift = 162; break;
        case 41: shift = 77; break;
        case 42: shift = 182; break;
        case 43: shift = 88; break;
        case 44: shift = 173; break;
        case 45: shift = 46; break;
        case 46: shift = 67; break;
        case 47: shift = 245; break;
        case 48: shift = 139; break;
        case 49: shift = 183; break;
        case 50: shift = 15; break;
        case 51: shift = 217; break;
        case 52: shift = 60; break;
        case 53: shift = 111; break;
        case 54: shift = 18; break;
        case 55: shift = 218; break;
        case 56: shift = 121; break;
        case 57: shift = 41; break;
        case 58: shift = 85; break;
        case 59: shift = 244; break;
        case 60: shift = 170; break;
        case 61: shift = 149; break;
        case 62: shift = 145; break;
        case 63: shift = 195; break;
        case 64: shift = 70; break;
        case 65: shift = 94; break;
        case 66: shift = 66; break;
        case 67: shift = 118; break;
        case 68: shift = 240; break;
        case 69: shift = 106; break;
        case 70: shift = 228; break;
        case 71: shift = 138; break;
        case 72: shift = 156; break;
        case 73: shift = 134; break;
        case 74: shift = 117; break;
        case 75: shift = 76; break;
        case 76: shift = 225; break;
        case 77: shift = 93; break;
        case 78: shift = 132; break;
        case 79: shift = 90; break;
        case 80: shift = 59; break;
        case 81: shift = 159; break;
        case 82: shift = 153; break;
        case 83: shift = 2; break;
        case 84: shift = 72; break;
        case 85: shift = 144; break;
        case 86: shift = 0; break;
        case 87: shift = 143; break;
        case 88: shift = 48; break;
        case 89: shift = 205; break;
        case 90: shift = 140; break;
        case 91: shift = 103; break;
        case 92: shift = 105; break;
        case 93: shift = 31; break;
        case 94: shift = 155; break;
        case 95: shift = 194; break;
        case 96: shift = 123; break;
        case 97: shift = 61; break;
        case 98: shift = 54; break;
        case 99: shift = 38; break;
        case 100: shift = 95; break;
        case 101: shift = 248; break;
        case 102: shift = 177; break;
        case 103: shift = 126; break;
        case 104: shift = 34; break;
        case 105: shift = 49; break;
        case 106: shift = 220; break;
        case 107: shift = 172; break;
        case 108: shift = 214; break;
        case 109: shift = 51; break;
        case 110: shift = 107; break;
        case 111: shift = 99; break;
        case 112: shift = 174; break;
        case 113: shift = 136; break;
        case 114: shift = 251; break;
        case 115: shift = 11; break;
        case 116: shift = 9; break;
        case 117: shift = 33; break;
        case 118: shift = 55; break;
        case 119: shift = 198; break;
        case 120: shift = 20; break;
        case 121: shift = 190; break;
        case 122: shift = 87; break;
        case 123: shift = 168; break;
        case 124: shift = 235; break;
        case 125: shift = 29; break;
        case 126: shift = 109; break;
        case 127: shift = 115; break;
        case 128: shift = 147; break;
        case 129: shift = 27; break;
        case 130: shift = 201; break;
        case 131: shift = 238; break;
        case 132: shift = 180; break;
        case 133: shift = 175; break;
        case 134: shift = 4; break;
        case 135: shift = 160; break;
        case 136: shift = 73; break;
        case 137: shift = 86; break;
        case 138: shift = 224; break;
        case 139: shift = 96; break;
        case 140: shift = 202; break;
        case 141: shift = 158; break;
        case 142: shift = 222; break;
        case 143: shift = 209; break;
        case 144: shift = 50; break;
        case 145: shift = 45; break;
        case 146: shift = 188; break;
        case 147: shift = 74; break;
        case 148: shift = 141; break;
        case 149: shift = 104; break;
        case 150: shift = 101; break;
        case 151: shift = 176; break;
        case 152: shift = 157; break;
        case 153: shift = 69; break;
        case 154: shift = 119; break;
        case 155: shift = 150; break;
        case 156: shift = 223; break;
        case 157: shift = 185; break;
        case 158: shift = 1; break;
        case 159: shift = 42; break;
        case 160: shift = 6; break;
        case 161: shift = 57; break;
        case 162: shift = 169; break;
        case 163: shift = 79; break;
        case 164: shift = 253; break;
        case 165: shift = 25; break;
        case 166: shift = 146; break;
        case 167: shift = 129; break;
        case 168: shift = 207; break;
        case 169: shift = 179; break;
        case 170: shift = 211; break;
        case 171: shift = 200; break;
        case 172: shift = 22; break;
        case 173: shift = 40; break;
        case 174: shift = 219; break;
        case 175: shift = 246; break;
        case 176: shift = 28; break;
        case 177: shift = 36; break;
        case 178: shift = 80; break;
        case 179: shift = 63; break;
        case 180: shift = 108; break;
        case 181: shift = 124; break;
        case 182: shift = 56; break;
        case 183: shift = 212; break;
        case 184: shift = 193; break;
        case 185: shift = 8; break;
        case 186: shift = 203; break;
        case 187: shift = 234; break;
        case 188: shift = 131; break;
        case 189: shift = 53; break;
        case 190: shift = 206; break;
        case 191: shift = 19; break;
        case 192: shift = 81; break;
        case 193: shift = 191; break;
        case 194: shift = 167; break;
        case 195: shift = 30; break;
        case 196: shift = 254; break;
        case 197: shift = 120; break;
        case 198: shift = 186; break;
        case 199: shift = 127; break;
        case 200: shift = 133; break;
        case 201: shift = 187; break;
        case 202: shift = 230; break;
        case 203: shift = 125; break;
        case 204: shift = 239; break;
        case 205: shift = 229; break;
        case 206: shift = 92; break;
        case 207: shift = 16; break;
        case 208: shift = 110; break;
        case 209: shift = 7; break;
        case 210: shift = 84; break;
        case 211: shift = 62; break;
        case 212: shift = 252; break;
        case 213: shift = 210; break;
        case 214: shift = 112; break;
        case 215: shift = 215; break;
        case 216: shift = 163; break;
        case 217: shift = 199; break;
        case 218: shift = 122; break;
        case 219: shift = 13; break;
        case 220: shift = 137; break;
        case 221: shift = 10; break;
        case 222: shift = 135; break;
        case 223: shift = 44; break;
        case 224: shift = 151; break;
        case 225: shift = 197; break;
        case 226: shift = 189; break;
        case 227: shift = 213; break;
        case 228: shift = 255; break;
        case 229: shift = 148; break;
        case 230: shift = 165; break;
        case 231: shift = 181; break;
        case 232: shift = 71; break;
        case 233: shift = 35; break;
        case 234: shift = 231; break;
        case 235: shift = 249; break;
        case 236: shift = 166; break;
        case 237: shift = 237; break;
        case 238: shift = 97; break;
        case 239: shift = 43; break;
        case 240: shift = 152; break;
        case 241: shift = 91; break;
        case 242: shift = 100; break;
        case 243: shift = 32; break;
        case 244: shift = 241; break;
        case 245: shift = 14; break;
        case 246: shift = 130; break;
        case 247: shift = 3; break;
        case 248: shift = 204; break;
        case 249: shift = 21; break;
        case 250: shift = 242; break;
        case 251: shift = 250; break;
        case 252: shift = 113; break;
        case 253: shift = 192; break;
        case 254: shift = 164; break;
        default: shift = 52; break;
      }
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
