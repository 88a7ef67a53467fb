package com.intellij.ide.about;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.survey.ProductInfo;
import com.intellij.ide.survey.SurveyEnvironment;
import com.intellij.ide.survey.UrlProvider;
import com.intellij.ide.dialogs.ConsentMessages;
import com.intellij.ide.survey.dialog.StepContext;
import com.intellij.ide.survey.dialog.SurveyConfig;
import com.intellij.ide.survey.dialog.SurveyMode;
import com.intellij.ide.survey.model.SurveyStatus;
import com.intellij.ide.survey.model.SurveyStore;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.survey.stats.SurveyOutcome;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.shared.async.TaskResult;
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

public class SurveyController extends AbstractDialogPanel implements SurveyListener {
  private static final Logger LOG;

  private final List<Delegate> items;

  private final ConsentMessages handler;
  private final Executor executor;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Builds the encoded string table used by decryptString.
  static {
    String[] decoded = new String[22];
    int count = 0;
    String source = "";
    int sourceLength = ""
      .length();
    char chunk = '\u001b';
    int offset = -1;
    outer:
    while (true) {
      int key = 55;
      offset++;
      String part = source.substring(offset, offset + chunk);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = part.toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int partKey = key;
        int ready;
        if (length <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunk) < sourceLength) {
                    chunk = source.charAt(offset);
                    break;
                  }
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunk) < sourceLength) {
                    chunk = source.charAt(offset);
                    continue outer;
                  }
                  source = "";
                  sourceLength = ""
                    .length();
                  chunk = '\u0006';
                  offset = -1;
                  break;
              }
              key = 113;
              offset++;
              part = source.substring(offset, offset + chunk);
              mode = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int charKey = partKey;
          char[] target = buffer;
          int position = index;
          while (true) {
            char current = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 102;
                break;
              case 1:
                mask = 27;
                break;
              case 2:
                mask = 89;
                break;
              case 3:
                mask = 119;
                break;
              case 4:
                mask = 63;
                break;
              case 5:
                mask = 99;
                break;
              default:
                mask = 71;
                break;
            }
            target[position] = (char) (current ^ (charKey ^ mask));
            index++;
            if (partKey != 0) {
              ready = 1;
              break;
            }
            charKey = partKey;
            target = buffer;
            position = partKey;
          }
        }
      }
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[22];
    LOG = Logger.getInstance(SurveyController.class);
  }

  public SurveyController(@NotNull int keyHigh, @NotNull int keyMiddle, @NotNull SurveyEnvironment environment,
                          @NotNull ProductInfo product, @NotNull SurveyConfig config, @NotNull SurveyStore store,
                          @NotNull PageModel pageModel, @NotNull List delegates, short keyLow,
                          @NotNull Executor executor) throws IllegalAccessException {
    long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long superKey = key ^ 0x5dab57f6cb1cL;
    long validateKey = key ^ 0x3c0d7ed81904L;
    long selfListenerKey = key ^ 0x1ba4dbf911cbL;
    int selfListenerHigh = (int) (selfListenerKey >>> 32);
    int selfListenerMiddle = (int) (selfListenerKey << 32 >>> 48);
    int selfListenerLow = (int) (selfListenerKey << 48 >>> 48);
    long forwardListenerKey = key ^ 0x1ba4dbf911cbL;
    int forwardListenerHigh = (int) (forwardListenerKey >>> 32);
    int forwardListenerMiddle = (int) (forwardListenerKey << 32 >>> 48);
    int forwardListenerLow = (int) (forwardListenerKey << 48 >>> 48);
    long handlerKey = key ^ 0x2f6ba0e5e00L;
    long navigationKey = key ^ 0x34807a99c75bL;
    int navigationHigh = (int) (navigationKey >>> 32);
    int navigationMiddle = (int) (navigationKey << 32 >>> 48);
    int navigationLow = (int) (navigationKey << 48 >>> 48);
    int flags = ControlFlags.primary();
    if (environment == null) {
      throwNullArgument(0);
    }
    if (product == null) {
      throwNullArgument(1);
    }
    if (config == null) {
      throwNullArgument(2);
    }
    if (store == null) {
      throwNullArgument(3);
    }
    if (pageModel == null) {
      throwNullArgument(4);
    }
    if (delegates == null) {
      throwNullArgument(5);
    }
    if (executor == null) {
      throwNullArgument(6);
    }
    super(environment, superKey, product, config, store,
          (SurveyMode) ReflectionHelper.field(821549967355395006L, key).get(null));
    try {
      this.executor = executor;
      Object[] validateArgs = ReflectionHelper.args(validateKey, delegates);
      Method validateMethod = ReflectionHelper.method(824484533536374565L, key);
      try {
        validateMethod.invoke(null, validateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      items = new ArrayList<>();
      Object[] pageCallbackArgs = ReflectionHelper.args(selfListenerHigh,
        ReflectionHelper.field(819978016573881055L, key).get(null), selfListenerMiddle, (Consumer<Callback>) callback -> {
          try {
            long lambdaKey = 80752417925069L;
            Object[] callArgs = ReflectionHelper.args(lambdaKey ^ 0x71f2131e85acL,
              ReflectionHelper.field(7280372815415841975L, lambdaKey).get(null), callback);
            Method callMethod = ReflectionHelper.method(7304852281314890885L, lambdaKey);
            try {
              callMethod.invoke(pageModel, callArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, (short) selfListenerLow);
      Method pageCallbackMethod = ReflectionHelper.method(804307846112920720L, key);
      try {
        pageCallbackMethod.invoke(this, pageCallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selfCallbackArgs = ReflectionHelper.args(forwardListenerHigh,
        ReflectionHelper.field(819978016573881055L, key).get(null), forwardListenerMiddle, (Consumer<Callback>) callback -> {
          try {
            long lambdaKey = 54228384326955L;
            Object[] callArgs = ReflectionHelper.args(lambdaKey ^ 0x9d1b7a4474aL,
              ReflectionHelper.field(-6345733902539205039L, lambdaKey).get(null), callback);
            Method callMethod = ReflectionHelper.method(-6404464061263286989L, lambdaKey);
            try {
              callMethod.invoke(this, callArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, (short) forwardListenerLow);
      Method selfCallbackMethod = ReflectionHelper.method(796716624938772904L, key);
      try {
        selfCallbackMethod.invoke(pageModel, selfCallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object pageTarget = ReflectionHelper.field(824687704241427829L, key).get(this);
      Object[] pageArgs = ReflectionHelper.args(pageModel);
      Method pageMethod = ReflectionHelper.method(579733837465831150L, key);
      try {
        pageMethod.invoke(pageTarget, pageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object delegatesTarget = ReflectionHelper.field(824687704241427829L, key).get(this);
      Object[] delegatesArgs = ReflectionHelper.args(delegates);
      Method delegatesMethod = ReflectionHelper.method(605212889735930848L, key);
      try {
        delegatesMethod.invoke(delegatesTarget, delegatesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      handler = new ConsentMessages(handlerKey, store, config, product);
      Object[] navigationArgs = ReflectionHelper.args(navigationHigh, product, navigationMiddle, (short) navigationLow);
      Method navigationMethod = ReflectionHelper.method(824639792341712233L, key);
      try {
        navigationMethod.invoke(this, navigationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(635850787302805277L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(delegates, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers this controller's listeners on each delegate.
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(634544217059749269L, key);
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
        Method nextMethod = ReflectionHelper.method(634448300824989390L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Delegate delegate = (Delegate) next;
        Object[] stateListenerArgs = ReflectionHelper.args(forwardListenerHigh,
          ReflectionHelper.field(797479589332689378L, key).get(null), forwardListenerMiddle,
          (Consumer<SurveyState>) surveyState -> {
            try {
              long lambdaKey = 13734332701071L;
              Object[] callArgs = ReflectionHelper.args(lambdaKey ^ 0x34fe76347beeL,
                ReflectionHelper.field(-7261135947387883064L, lambdaKey).get(null), surveyState);
              Method callMethod = ReflectionHelper.method(-7225188935604547177L, lambdaKey);
              try {
                callMethod.invoke(this, callArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, (short) forwardListenerLow);
        Method stateListenerMethod = ReflectionHelper.method(796716624938772904L, key);
        try {
          stateListenerMethod.invoke(delegate, stateListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callbackListenerArgs = ReflectionHelper.args(forwardListenerHigh,
          ReflectionHelper.field(819978016573881055L, key).get(null), forwardListenerMiddle,
          (Consumer<Callback>) callback -> {
            try {
              long lambdaKey = 108815564446102L;
              Object[] callArgs = ReflectionHelper.args(lambdaKey ^ 0x5a7429217bf7L,
                ReflectionHelper.field(-7254666752096048404L, lambdaKey).get(null), callback);
              Method callMethod = ReflectionHelper.method(-7231771118294511218L, lambdaKey);
              try {
                callMethod.invoke(this, callArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, (short) forwardListenerLow);
        Method callbackListenerMethod = ReflectionHelper.method(796716624938772904L, key);
        try {
          callbackListenerMethod.invoke(delegate, callbackListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] outcomeListenerArgs = ReflectionHelper.args(forwardListenerHigh,
          ReflectionHelper.field(796959573728834126L, key).get(null), forwardListenerMiddle,
          (Consumer<SurveyOutcome>) outcome -> {
            try {
              long lambdaKey = 110933505969258L;
              Object[] callArgs = ReflectionHelper.args(lambdaKey ^ 0x5c6708066e0bL,
                ReflectionHelper.field(-8160449689235572863L, lambdaKey).get(null), outcome);
              Method callMethod = ReflectionHelper.method(-8187666817359592334L, lambdaKey);
              try {
                callMethod.invoke(this, callArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, (short) forwardListenerLow);
        Method outcomeListenerMethod = ReflectionHelper.method(796716624938772904L, key);
        try {
          outcomeListenerMethod.invoke(delegate, outcomeListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int check = flags;
        if (keyLow > 0) {
          if (check != 0) {
            return;
          }
          check = flags;
        }
        if (check == 0) {
          continue;
        }
        break;
      }
      Object[] contextArgs = ReflectionHelper.args(selfListenerHigh,
        ReflectionHelper.field(797110360153038286L, key).get(null), selfListenerMiddle,
        (Consumer<StepContext>) context -> {
          try {
            long lambdaKey = 93602061366274L;
            long modeKey = lambdaKey ^ 0x1d900e0a0387L;
            long pageKey = lambdaKey ^ 0x6da2ddafd663L;
            Object[] modeArgs = ReflectionHelper.args(ReflectionHelper.field(3947597131891221116L, lambdaKey).get(null),
              (Supplier<SurveyMode>) () -> {
                try {
                  return (SurveyMode) ReflectionHelper.field(8803681855204412148L, 58338735323375L).get(null);
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, modeKey);
            Method modeMethod = ReflectionHelper.method(3938786307267392332L, lambdaKey);
            try {
              modeMethod.invoke(context, modeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] contextPageArgs = ReflectionHelper.args(pageKey,
              ReflectionHelper.field(3938620934331801705L, lambdaKey).get(null), context);
            Method contextPageMethod = ReflectionHelper.method(3940385940321109834L, lambdaKey);
            try {
              contextPageMethod.invoke(pageModel, contextPageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            delegates.forEach((Consumer<Delegate>) item -> {
              try {
                long itemKey = 18298717170920L;
                Object[] itemArgs = ReflectionHelper.args(itemKey ^ 0x282730b88e89L,
                  ReflectionHelper.field(7945070312881977475L, itemKey).get(null), context);
                Method itemMethod = ReflectionHelper.method(7945851294787297184L, itemKey);
                try {
                  itemMethod.invoke(item, itemArgs);
                  return;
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
        }, (short) selfListenerLow);
      Method contextMethod = ReflectionHelper.method(804307846112920720L, key);
      try {
        contextMethod.invoke(this, contextArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void validateDelegates(long key, List list) {
    try {
      int flag = ControlFlags.secondary();
      boolean result;
      Object[] emptyArgs = ReflectionHelper.noArgs();
      Method emptyMethod = ReflectionHelper.method(1226664921202140172L, key);
      try {
        result = (Boolean) emptyMethod.invoke(list, emptyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag != 0) {
        if (result) {
          throw new IllegalArgumentException(decryptString(-456254670 - -(char) -29894, 456254670 - (char) -30448,
                                                           (int) key));
        }
        result = ContainerUtil.exists(list, item -> isProbeItem((Delegate) item));
      }
      if (!result) {
        throw new IllegalStateException(decryptString(-456254670 - -(char) -29893, -456254670 - -(char) -23818,
                                                      (int) key));
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void configureNavigation(int keyHigh, ProductInfo product, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long actionKey = key ^ 0x29a3b95d33a9L;
      long valueKey = key ^ 0x745baf412c9fL;
      Object[] actionArgs = ReflectionHelper.args(ReflectionHelper.field(-3732253677951159893L, key).get(null),
        ReflectionHelper.field(-3731007044116079926L, key).get(null),
        (Function<Delegate, Runnable>) delegate -> {
          if (delegate instanceof PageModel) {
            return null;
          }
          return () -> {
            try {
              long runKey = 35827892601245L;
              Object[] runArgs = ReflectionHelper.args(runKey ^ 0x181664fe23fcL,
                ReflectionHelper.field(-4369722465660430935L, runKey).get(null),
                (Delegate) ContainerUtil.find((List) ReflectionHelper.field(-4374761237245354675L, runKey).get(this),
                                              item -> isPageModelItem((Delegate) item)));
              Method runMethod = ReflectionHelper.method(-4347992234088527483L, runKey);
              try {
                runMethod.invoke(this, runArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          };
        }, actionKey);
      Method actionMethod = ReflectionHelper.method(-3735458351078680277L, key);
      try {
        actionMethod.invoke(this, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = ReflectionHelper.args(valueKey,
        ReflectionHelper.field(-3728754088121674730L, key).get(null), product);
      Method productMethod = ReflectionHelper.method(-3689652797654956314L, key);
      try {
        productMethod.invoke(this, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pageArgs = ReflectionHelper.args(valueKey, ReflectionHelper.field(-3731007044116079926L, key).get(null),
        (Delegate) ContainerUtil.find((List) ReflectionHelper.field(-3734938089866882514L, key).get(this),
                                      item -> isPageModel((Delegate) item)));
      Method pageMethod = ReflectionHelper.method(-3689652797654956314L, key);
      try {
        pageMethod.invoke(this, pageArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static List createTasks(@NotNull long key, @NotNull SurveyListener listener, List list) {
    try {
      long nameKey = key ^ 0x6da730ebe186L;
      long taskKey = key ^ 0x5afa64786dfcL;
      int flags = ControlFlags.primary();
      if (listener == null) {
        Object[] nullArgs = ReflectionHelper.args(7);
        Method nullMethod = ReflectionHelper.method(-4499325735838886264L, key);
        try {
          nullMethod.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ArrayList tasks = new ArrayList<>();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-4454746923484461598L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-4453731071028615318L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object next = null;
        int done;
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(-4453652162833955791L, key);
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          if (done != 0) {
            next = tasks;
            if (key >= 0L) {
              return (List) next;
            }
            done = 0;
            continue;
          }
          Delegate delegate = (Delegate) next;
          boolean matches;
          int state;
          observerCheck:
          {
            observerSkip:
            {
              factoryDone:
              {
                matches = delegate instanceof Factory;
                state = flags;
                if (key <= 0L) {
                  break observerCheck;
                }
                if (state != 0) {
                  break observerSkip;
                }
                if (!matches) {
                  break factoryDone;
                }
                Object[] nameArgs = ReflectionHelper.args(nameKey,
                  decryptString(-198046770 + -(char) -27079, 198046770 + (char) -28917, (int) key), new Object[0]);
                Method nameMethod = ReflectionHelper.method(-4404728221121631181L, key);
                Object name;
                try {
                  name = nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkArgs = ReflectionHelper.args(listener);
                Method checkMethod = ReflectionHelper.method(-4506740414830698947L, key);
                try {
                  checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] taskArgs = ReflectionHelper.args(name, taskKey,
                  (Supplier<CompletionStage>) () -> listener.runFactoryStep());
                Method taskMethod = ReflectionHelper.method(-4499244382233579194L, key);
                Object task;
                try {
                  task = taskMethod.invoke(null, taskArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.args(task);
                Method addMethod = ReflectionHelper.method(-4398660653170357231L, key);
                try {
                  addMethod.invoke(tasks, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              matches = delegate instanceof Observer;
            }
            state = flags;
          }
          probeCheck:
          {
            probeSkip:
            {
              observerDone:
              {
                if (key < 0L) {
                  break probeCheck;
                }
                if (state != 0) {
                  break probeSkip;
                }
                if (!matches) {
                  break observerDone;
                }
                Object[] nameArgs = ReflectionHelper.args(nameKey,
                  decryptString(-198046770 + -(char) -27078, 198046770 + (char) -1130, (int) key), new Object[0]);
                Method nameMethod = ReflectionHelper.method(-4404728221121631181L, key);
                Object name;
                try {
                  name = nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] labelArgs = ReflectionHelper.args(nameKey,
                  decryptString(-198046770 + -(char) -27077, -198046770 + -(char) -785, (int) key), new Object[0]);
                Method labelMethod = ReflectionHelper.method(-4404728221121631181L, key);
                Object label;
                try {
                  label = labelMethod.invoke(null, labelArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkArgs = ReflectionHelper.args(listener);
                Method checkMethod = ReflectionHelper.method(-4506740414830698947L, key);
                try {
                  checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] taskArgs = ReflectionHelper.args(name, label,
                  (Supplier<CompletionStage>) () -> listener.runObserverStep());
                Method taskMethod = ReflectionHelper.method(-4499196131103659526L, key);
                Object task;
                try {
                  task = taskMethod.invoke(null, taskArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.args(task);
                Method addMethod = ReflectionHelper.method(-4398660653170357231L, key);
                try {
                  addMethod.invoke(tasks, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              matches = delegate instanceof Probe;
            }
            state = flags;
          }
          probeDone:
          {
            if (state != 0 || !matches) {
              break probeDone;
            }
            Object[] nameArgs = ReflectionHelper.args(nameKey,
              decryptString(-198046770 + -(char) -27076, 198046770 + (char) -4207, (int) key), new Object[0]);
            Method nameMethod = ReflectionHelper.method(-4404728221121631181L, key);
            Object name;
            try {
              name = nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] checkArgs = ReflectionHelper.args(listener);
            Method checkMethod = ReflectionHelper.method(-4506740414830698947L, key);
            try {
              checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] taskArgs = ReflectionHelper.args(name, taskKey,
              (Supplier<CompletionStage>) () -> listener.runProbeStep());
            Method taskMethod = ReflectionHelper.method(-4499244382233579194L, key);
            Object task;
            try {
              task = taskMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addArgs = ReflectionHelper.args(task);
            Method addMethod = ReflectionHelper.method(-4398660653170357231L, key);
            try {
              ((Boolean) addMethod.invoke(tasks, addArgs)).booleanValue();
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (flags != 0) {
            done = 1;
            continue;
          }
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> runProbeStep() {
    try {
      long key = 6709579784901L;
      long trackKey = key ^ 0x3e99822f40a4L;
      long stateKey = key ^ 0x1f01f5bcd3d7L;
      long statusKey = key ^ 0x5362752d8d1fL;
      long resetKey = key ^ 0xe97c212a495L;
      int resetHigh = (int) (resetKey >>> 32);
      int resetMiddle = (int) (resetKey << 32 >>> 48);
      int resetLow = (int) (resetKey << 48 >>> 48);
      Probe probe = (Probe) ContainerUtil.find((List) ReflectionHelper.field(-6912568741288542699L, key).get(this),
                                               item -> isProbe((Delegate) item));
      int flag = ControlFlags.secondary();
      Object[] trackArgs = ReflectionHelper.args(trackKey, ReflectionHelper.field(-6916537137733732623L, key).get(null),
                                                 probe);
      Method trackMethod = ReflectionHelper.method(-6849708305322972451L, key);
      int state;
      try {
        trackMethod.invoke(this, trackArgs);
        state = flag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      skipReset:
      {
        Probe target;
        reset:
        {
          target = probe;
          if (state == 0) {
            break reset;
          }
          Object[] stateArgs = ReflectionHelper.args(stateKey,
            ReflectionHelper.field(-6915387436619623698L, key).get(null));
          Method stateMethod = ReflectionHelper.method(-6887014429246802306L, key);
          Object stateValue;
          try {
            stateValue = stateMethod.invoke(target, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          SurveyState surveyState = (SurveyState) stateValue;
          Object[] statusArgs = ReflectionHelper.args(statusKey);
          Method statusMethod = ReflectionHelper.method(-6885541291764084785L, key);
          Object status;
          try {
            status = statusMethod.invoke(surveyState, statusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (status != (SurveyStatus) ReflectionHelper.field(-6898876616458661044L, key).get(null)) {
            break skipReset;
          }
          target = probe;
        }
        Object[] resetArgs = ReflectionHelper.args(resetHigh, resetMiddle, (short) resetLow);
        Method resetMethod = ReflectionHelper.method(-6914093531809423760L, key);
        try {
          resetMethod.invoke(target, resetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionHelper.args(null);
      Method resultMethod = ReflectionHelper.method(-6857860214836165127L, key);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> runFactoryStep() {
    try {
      long key = 92944967101580L;
      long messageKey = key ^ 0x30dd549a4e50L;
      long logKey = key ^ 0x53c8148c4762L;
      long startKey = key ^ 0x6c0bdf8e8eedL;
      int flags = ControlFlags.primary();
      Delegate factory = (Delegate) ContainerUtil.find((List) ReflectionHelper.field(7951331405154693212L, key).get(this),
                                                       item -> isFactory((Delegate) item));
      int state = flags;
      complete:
      {
        start:
        {
          if (state != 0) {
            break complete;
          }
          if (factory != null) {
            break start;
          }
          Object[] messageArgs = ReflectionHelper.args(messageKey,
            decryptString(-1874825280 - -27271, -1874825280 - -14539, (int) key), new Object[0]);
          Method messageMethod = ReflectionHelper.method(7856844556868355045L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(7942089384225492088L, key).get(null), message,
                                                   logKey, new DetailArgument[0]);
          Method logMethod = ReflectionHelper.method(7939886102571169069L, key);
          try {
            logMethod.invoke(this, logArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failArgs = ReflectionHelper.args(new IllegalArgumentException(message));
          Method failMethod = ReflectionHelper.method(7951592823761891034L, key);
          try {
            return (CompletableFuture) failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] startArgs = ReflectionHelper.args(startKey, ReflectionHelper.field(7947398190212626616L, key).get(null),
                                                   factory);
        Method startMethod = ReflectionHelper.method(7978584154768909460L, key);
        try {
          startMethod.invoke(this, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionHelper.args(null);
      Method resultMethod = ReflectionHelper.method(7969874811885833136L, key);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> runObserverStep() {
    try {
      long key = 25977418130664L;
      long modeKey = key ^ 0x5a119add398eL;
      long recordKey = key ^ 0x2f23e6f64689L;
      long stateKey = key ^ 0xebb9165d5faL;
      long statusKey = key ^ 0x42d811f48b32L;
      long trialKey = key ^ 0x44a62fb1c730L;
      long defaultKey = key ^ 0x12f04ce27837L;
      int flags = ControlFlags.primary();
      Object status;
      resolved:
      {
        fromState:
        {
          if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
            break fromState;
          }
          Object[] modeArgs = ReflectionHelper.args(modeKey);
          Method modeMethod = ReflectionHelper.method(-6471985203625509474L, key);
          try {
            status = (SurveyMode) modeMethod.invoke(this, modeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags != 0) {
            break resolved;
          }
          if (status != (SurveyMode) ReflectionHelper.field(-6472846189143451917L, key).get(null)) {
            break fromState;
          }
          Observer observer = (Observer) ContainerUtil.find(
            (List) ReflectionHelper.field(-6468137868616271816L, key).get(this), item -> isObserver((Delegate) item));
          Object[] recordArgs = ReflectionHelper.args(recordKey,
            ReflectionHelper.field(-6472068882893082404L, key).get(null), observer);
          Method recordMethod = ReflectionHelper.method(-6422727715258405648L, key);
          try {
            recordMethod.invoke(this, recordArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ReflectionHelper.args(null);
          Method resultMethod = ReflectionHelper.method(-6413427399908588588L, key);
          try {
            return (CompletableFuture) resultMethod.invoke(null, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] stateArgs = ReflectionHelper.args(stateKey, ReflectionHelper.field(-6473209238996937533L, key).get(null));
        Method stateMethod = ReflectionHelper.method(-6450542620508525555L, key);
        Object stateValue;
        try {
          stateValue = stateMethod.invoke(this, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        SurveyState surveyState = (SurveyState) stateValue;
        Object[] statusArgs = ReflectionHelper.args(statusKey);
        Method statusMethod = ReflectionHelper.method(-6459088653979809310L, key);
        try {
          status = statusMethod.invoke(surveyState, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean completed = status == (SurveyStatus) ReflectionHelper.field(-6453845189401078431L, key).get(null);
      CompletableFuture future;
      started:
      {
        SurveyController controller;
        useDefault:
        {
          defaultRun:
          {
            controller = this;
            if (flags != 0) {
              break useDefault;
            }
            Object recordField = ReflectionHelper.field(-6459190397995184977L, key).get(null);
            Object[] timeArgs = ReflectionHelper.noArgs();
            Method timeMethod = ReflectionHelper.method(-6461191594577123500L, key);
            Object timeValue;
            try {
              timeValue = timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] recordArgs = ReflectionHelper.args(recordKey, recordField, timeValue);
            Method recordMethod = ReflectionHelper.method(-6422727715258405648L, key);
            try {
              recordMethod.invoke(controller, recordArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!completed) {
              break defaultRun;
            }
            Object trialTarget = ReflectionHelper.field(-6467690260301314973L, key).get(this);
            Object[] optionArgs = ReflectionHelper.noArgs();
            Method optionMethod = ReflectionHelper.method(-6535950395339087670L, key);
            Object option;
            try {
              option = optionMethod.invoke(null, optionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] trialArgs = ReflectionHelper.args(trialKey, option);
            Method trialMethod = ReflectionHelper.method(-6471832852929966065L, key);
            try {
              future = (CompletableFuture) trialMethod.invoke(trialTarget, trialArgs);
              break started;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          controller = this;
        }
        Object defaultTarget = ReflectionHelper.field(-6467690260301314973L, key).get(controller);
        Object[] defaultArgs = ReflectionHelper.args(defaultKey);
        Method defaultMethod = ReflectionHelper.method(-6471802137379908320L, key);
        try {
          future = (CompletableFuture) defaultMethod.invoke(defaultTarget, defaultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] handleArgs = ReflectionHelper.args((BiFunction<TaskResult, Throwable, Void>) (result, error) -> {
        try {
          long lambdaKey = 64160413352255L;
          long outcomeKey = lambdaKey ^ 0x56894e2a8b06L;
          int outcomeHigh = (int) (outcomeKey >>> 32);
          int outcomeMiddle = (int) (outcomeKey << 32 >>> 48);
          int outcomeLow = (int) (outcomeKey << 48 >>> 48);
          long reportKey = lambdaKey ^ 0x2d93294635eL;
          long clearKey = lambdaKey ^ 0x6c5cbbaffa0bL;
          long errorKey = lambdaKey ^ 0x7dbf51465fcbL;
          int lambdaFlags = ControlFlags.primary();
          errorReport:
          {
            nullReport:
            {
              if (lambdaFlags != 0) {
                break errorReport;
              }
              if (error != null) {
                break nullReport;
              }
              SurveyOutcome outcome;
              if (completed) {
                outcome = (SurveyOutcome) ReflectionHelper.field(-8935183916242760982L, lambdaKey).get(null);
              } else {
                outcome = (SurveyOutcome) ReflectionHelper.field(-8937815711277757757L, lambdaKey).get(null);
              }
              Object[] outcomeArgs = ReflectionHelper.args(outcome, outcomeHigh, outcomeMiddle, (short) outcomeLow);
              Method outcomeMethod = ReflectionHelper.method(-8971128278002055102L, lambdaKey);
              try {
                outcomeMethod.invoke(this, outcomeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object resultField = ReflectionHelper.field(-8967945087833069192L, lambdaKey).get(null);
              Object[] convertArgs = ReflectionHelper.args(result);
              Method convertMethod = ReflectionHelper.method(-8968165272157622122L, lambdaKey);
              Object converted;
              try {
                converted = convertMethod.invoke(null, convertArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] reportArgs = ReflectionHelper.args(reportKey, resultField, converted);
              Method reportMethod = ReflectionHelper.method(-9004157082721236697L, lambdaKey);
              try {
                reportMethod.invoke(this, reportArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] clearArgs = ReflectionHelper.args(clearKey,
                ReflectionHelper.field(-8969878644768661045L, lambdaKey).get(null), null);
              Method clearMethod = ReflectionHelper.method(-8970999797322311010L, lambdaKey);
              try {
                clearMethod.invoke(this, clearArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (lambdaFlags != 0) {
                break nullReport;
              }
              return null;
            }
            Object emptyField = ReflectionHelper.field(-8967945087833069192L, lambdaKey).get(null);
            Object[] emptyArgs = ReflectionHelper.args(null);
            Method emptyMethod = ReflectionHelper.method(-8968165272157622122L, lambdaKey);
            Object emptyValue;
            try {
              emptyValue = emptyMethod.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] emptyReportArgs = ReflectionHelper.args(reportKey, emptyField, emptyValue);
            Method emptyReportMethod = ReflectionHelper.method(-9004157082721236697L, lambdaKey);
            try {
              emptyReportMethod.invoke(this, emptyReportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object errorField = ReflectionHelper.field(-8969878644768661045L, lambdaKey).get(null);
          Object[] errorArgs = ReflectionHelper.args(errorKey, error);
          Method errorMethod = ReflectionHelper.method(-8971095246315577231L, lambdaKey);
          Object errorValue;
          try {
            errorValue = errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] errorReportArgs = ReflectionHelper.args(reportKey, errorField, errorValue);
          Method errorReportMethod = ReflectionHelper.method(-9004157082721236697L, lambdaKey);
          try {
            errorReportMethod.invoke(this, errorReportArgs);
            return null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ReflectionHelper.field(-6467604513625667239L, key).get(this));
      Method handleMethod = ReflectionHelper.method(-6461291462451282882L, key);
      try {
        return (CompletableFuture) handleMethod.invoke(future, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static SurveyTask createTask(String name, long key, Supplier supplier) {
    try {
      Object[] taskArgs = ReflectionHelper.args(name, name, supplier);
      Method taskMethod = ReflectionHelper.method(-6020188937648520186L, key);
      SurveyTask task;
      try {
        task = (SurveyTask) taskMethod.invoke(null, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && task == null) {
        Object[] nullArgs = ReflectionHelper.args(8);
        Method nullMethod = ReflectionHelper.method(-6020338609403151500L, key);
        try {
          nullMethod.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return task;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static SurveyTask newTask(String name, String label, Supplier<CompletionStage<Void>> supplier) {
    return new SurveyTaskImpl(supplier, name, label);
  }

  @Override
  public void openSurveyUrl(long key) {
    try {
      long providerKey = key ^ 0xf9900ac1124L;
      long productKey = key ^ 0x64eacc7b8a85L;
      long urlKey = key ^ 0x741b56402b89L;
      Object providerSource = ReflectionHelper.field(-495020229591142450L, key).get(this);
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      Method providerMethod = ReflectionHelper.method(-428802941909903751L, key);
      UrlProvider provider;
      try {
        provider = (UrlProvider) providerMethod.invoke(providerSource, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = ReflectionHelper.args(productKey, ReflectionHelper.field(-492584779601813121L, key).get(null));
      Method productMethod = ReflectionHelper.method(-503140950641724558L, key);
      Object product;
      try {
        product = productMethod.invoke(this, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args(urlKey, (ProductInfo) product, false);
      Method urlMethod = ReflectionHelper.method(-463528767910581213L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(provider, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isObserver(Delegate delegate) {
    return delegate instanceof Observer;
  }

  private static boolean isFactory(Delegate delegate) {
    return delegate instanceof Factory;
  }

  private static boolean isProbe(Delegate delegate) {
    return delegate instanceof Probe;
  }

  private static boolean isPageModel(Delegate delegate) {
    return delegate instanceof PageModel;
  }

  private static boolean isPageModelItem(Delegate delegate) {
    return delegate instanceof PageModel;
  }

  private static boolean isProbeItem(Delegate delegate) {
    return delegate instanceof Probe;
  }

  // Reports a null argument; index 8 is a null result and throws IllegalStateException instead.
  private static void throwNullArgument(int index) {
    long key = 19425556510772L;
    int flag = ControlFlags.secondary();
    String format;
    if (index == 8) {
      format = decryptString(580509030 + (char) -20085, 580640100 - (char) -2073, (int) key);
    } else {
      format = decryptString(580509030 + (char) -20072, -580640100 - -(char) -2251, (int) key);
    }
    int size = index;
    if (flag != 0) {
      if (index == 8) {
        size = 2;
      } else {
        size = 3;
      }
    }
    Object[] details = new Object[size];
    if (flag != 0) {
      switch (index) {
        case 1:
          details[0] = decryptString(580509030 + (char) -20083, 580509030 + (char) -7493, (int) key);
          break;
        case 2:
          details[0] = decryptString(580509030 + (char) -20084, 580509030 + (char) -17809, (int) key);
          break;
        case 3:
          details[0] = decryptString(580509030 + (char) -20081, 580640100 - (char) -4903, (int) key);
          break;
        case 4:
          details[0] = decryptString(580509030 + (char) -20082, 580509030 + (char) -21367, (int) key);
          break;
        case 5:
          details[0] = decryptString(580509030 + (char) -20079, 580640100 - (char) -4935, (int) key);
          break;
        case 6:
          details[0] = decryptString(580509030 + (char) -20080, 580509030 + (char) -10505, (int) key);
          break;
        case 7:
          details[0] = decryptString(580509030 + (char) -20093, 580640100 - (char) -697, (int) key);
          break;
        case 8:
          details[0] = decryptString(580509030 + (char) -20094, -580509030 + -(char) -8833, (int) key);
          break;
        default:
          details[0] = decryptString(580509030 + (char) -20086, -580509030 + -(char) -3266, (int) key);
          break;
      }
    }
    switch (index) {
      case 8:
        details[1] = decryptString(580509030 + (char) -20092, 580509030 + (char) -2390, (int) key);
        break;
      default:
        details[1] = decryptString(580509030 + (char) -20091, -580640100 - -(char) -3962, (int) key);
        if (flag == 0) {
          details[1] = decryptString(580509030 + (char) -20092, 580509030 + (char) -2390, (int) key);
        }
        break;
    }
    switch (index) {
      case 7:
        details[2] = decryptString(580509030 + (char) -20090, -580509030 + -(char) -4910, (int) key);
        break;
      case 8:
        break;
      default:
        details[2] = decryptString(580509030 + (char) -20089, -580509030 + -(char) -17853, (int) key);
        if (flag == 0) {
          details[2] = decryptString(580509030 + (char) -20090, -580509030 + -(char) -4910, (int) key);
        }
        break;
    }
    String message = String.format(format, details);
    RuntimeException exception;
    if (index == 8) {
      exception = new IllegalStateException(message);
    } else {
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  // Decodes the table entry selected by the arguments and caches the result.
  private static String decryptString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffb6cd) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 183;
          break;
        case 1:
          shift = 4;
          break;
        case 2:
          shift = 85;
          break;
        case 3:
          shift = 59;
          break;
        case 4:
          shift = 112;
          break;
        case 5:
          shift = 173;
          break;
        case 6:
          shift = 179;
          break;
        case 7:
          shift = 64;
          break;
        case 8:
          shift = 244;
          break;
        case 9:
          shift = 105;
          break;
        case 10:
          shift = 13;
          break;
        case 11:
          shift = 94;
          break;
        case 12:
          shift = 12;
          break;
        case 13:
          shift = 48;
          break;
        case 14:
          shift = 187;
          break;
        case 15:
          shift = 180;
          break;
        case 16:
          shift = 134;
          break;
        case 17:
          shift = 63;
          break;
        case 18:
          shift = 110;
          break;
        case 19:
          shift = 40;
          break;
        case 20:
          shift = 73;
          break;
        case 21:
          shift = 44;
          break;
        case 22:
          shift = 153;
          break;
        case 23:
          shift = 93;
          break;
        case 24:
          shift = 158;
          break;
        case 25:
          shift = 97;
          break;
        case 26:
          shift = 185;
          break;
        case 27:
          shift = 29;
          break;
        case 28:
          shift = 151;
          break;
        case 29:
          shift = 205;
          break;
        case 30:
          shift = 8;
          break;
        case 31:
          shift = 136;
          break;
        case 32:
          shift = 37;
          break;
        case 33:
          shift = 86;
          break;
        case 34:
          shift = 31;
          break;
        case 35:
          shift = 216;
          break;
        case 36:
          shift = 226;
          break;
        case 37:
          shift = 215;
          break;
        case 38:
          shift = 251;
          break;
        case 39:
          shift = 115;
          break;
        case 40:
          shift = 196;
          break;
        case 41:
          shift = 218;
          break;
        case 42:
          shift = 7;
          break;
        case 43:
          shift = 229;
          break;
        case 44:
          shift = 16;
          break;
        case 45:
          shift = 95;
          break;
        case 46:
          shift = 142;
          break;
        case 47:
          shift = 239;
          break;
        case 48:
          shift = 122;
          break;
        case 49:
          shift = 62;
          break;
        case 50:
          shift = 69;
          break;
        case 51:
          shift = 191;
          break;
        case 52:
          shift = 235;
          break;
        case 53:
          shift = 212;
          break;
        case 54:
          shift = 27;
          break;
        case 55:
          shift = 232;
          break;
        case 56:
          shift = 176;
          break;
        case 57:
          shift = 253;
          break;
        case 58:
          shift = 230;
          break;
        case 59:
          shift = 6;
          break;
        case 60:
          shift = 1;
          break;
        case 61:
          shift = 33;
          break;
        case 62:
          shift = 182;
          break;
        case 63:
          shift = 201;
          break;
        case 64:
          shift = 255;
          break;
        case 65:
          shift = 72;
          break;
        case 66:
          shift = 174;
          break;
        case 67:
          shift = 76;
          break;
        case 68:
          shift = 100;
          break;
        case 69:
          shift = 127;
          break;
        case 70:
          shift = 250;
          break;
        case 71:
          shift = 242;
          break;
        case 72:
          shift = 17;
          break;
        case 73:
          shift = 219;
          break;
        case 74:
          shift = 161;
          break;
        case 75:
          shift = 91;
          break;
        case 76:
          shift = 87;
          break;
        case 77:
          shift = 162;
          break;
        case 78:
          shift = 200;
          break;
        case 79:
          shift = 43;
          break;
        case 80:
          shift = 170;
          break;
        case 81:
          shift = 130;
          break;
        case 82:
          shift = 175;
          break;
        case 83:
          shift = 80;
          break;
        case 84:
          shift = 42;
          break;
        case 85:
          shift = 70;
          break;
        case 86:
          shift = 198;
          break;
        case 87:
          shift = 46;
          break;
        case 88:
          shift = 18;
          break;
        case 89:
          shift = 22;
          break;
        case 90:
          shift = 234;
          break;
        case 91:
          shift = 103;
          break;
        case 92:
          shift = 190;
          break;
        case 93:
          shift = 14;
          break;
        case 94:
          shift = 50;
          break;
        case 95:
          shift = 54;
          break;
        case 96:
          shift = 211;
          break;
        case 97:
          shift = 106;
          break;
        case 98:
          shift = 141;
          break;
        case 99:
          shift = 77;
          break;
        case 100:
          shift = 99;
          break;
        case 101:
          shift = 20;
          break;
        case 102:
          shift = 165;
          break;
        case 103:
          shift = 60;
          break;
        case 104:
          shift = 36;
          break;
        case 105:
          shift = 24;
          break;
        case 106:
          shift = 214;
          break;
        case 107:
          shift = 81;
          break;
        case 108:
          shift = 82;
          break;
        case 109:
          shift = 57;
          break;
        case 110:
          shift = 114;
          break;
        case 111:
          shift = 166;
          break;
        case 112:
          shift = 147;
          break;
        case 113:
          shift = 220;
          break;
        case 114:
          shift = 163;
          break;
        case 115:
          shift = 55;
          break;
        case 116:
          shift = 83;
          break;
        case 117:
          shift = 177;
          break;
        case 118:
          shift = 168;
          break;
        case 119:
          shift = 145;
          break;
        case 120:
          shift = 207;
          break;
        case 121:
          shift = 146;
          break;
        case 122:
          shift = 227;
          break;
        case 123:
          shift = 189;
          break;
        case 124:
          shift = 224;
          break;
        case 125:
          shift = 225;
          break;
        case 126:
          shift = 246;
          break;
        case 127:
          shift = 56;
          break;
        case 128:
          shift = 88;
          break;
        case 129:
          shift = 74;
          break;
        case 130:
          shift = 89;
          break;
        case 131:
          shift = 39;
          break;
        case 132:
          shift = 241;
          break;
        case 133:
          shift = 9;
          break;
        case 134:
          shift = 248;
          break;
        case 135:
          shift = 25;
          break;
        case 136:
          shift = 5;
          break;
        case 137:
          shift = 111;
          break;
        case 138:
          shift = 138;
          break;
        case 139:
          shift = 184;
          break;
        case 140:
          shift = 154;
          break;
        case 141:
          shift = 65;
          break;
        case 142:
          shift = 79;
          break;
        case 143:
          shift = 159;
          break;
        case 144:
          shift = 238;
          break;
        case 145:
          shift = 197;
          break;
        case 146:
          shift = 157;
          break;
        case 147:
          shift = 66;
          break;
        case 148:
          shift = 3;
          break;
        case 149:
          shift = 10;
          break;
        case 150:
          shift = 245;
          break;
        case 151:
          shift = 202;
          break;
        case 152:
          shift = 172;
          break;
        case 153:
          shift = 47;
          break;
        case 154:
          shift = 137;
          break;
        case 155:
          shift = 11;
          break;
        case 156:
          shift = 117;
          break;
        case 157:
          shift = 156;
          break;
        case 158:
          shift = 252;
          break;
        case 159:
          shift = 15;
          break;
        case 160:
          shift = 222;
          break;
        case 161:
          shift = 160;
          break;
        case 162:
          shift = 209;
          break;
        case 163:
          shift = 98;
          break;
        case 164:
          shift = 38;
          break;
        case 165:
          shift = 21;
          break;
        case 166:
          shift = 132;
          break;
        case 167:
          shift = 19;
          break;
        case 168:
          shift = 52;
          break;
        case 169:
          shift = 186;
          break;
        case 170:
          shift = 194;
          break;
        case 171:
          shift = 118;
          break;
        case 172:
          shift = 30;
          break;
        case 173:
          shift = 192;
          break;
        case 174:
          shift = 181;
          break;
        case 175:
          shift = 121;
          break;
        case 176:
          shift = 129;
          break;
        case 177:
          shift = 249;
          break;
        case 178:
          shift = 152;
          break;
        case 179:
          shift = 169;
          break;
        case 180:
          shift = 143;
          break;
        case 181:
          shift = 178;
          break;
        case 182:
          shift = 41;
          break;
        case 183:
          shift = 104;
          break;
        case 184:
          shift = 23;
          break;
        case 185:
          shift = 131;
          break;
        case 186:
          shift = 195;
          break;
        case 187:
          shift = 84;
          break;
        case 188:
          shift = 0;
          break;
        case 189:
          shift = 203;
          break;
        case 190:
          shift = 167;
          break;
        case 191:
          shift = 213;
          break;
        case 192:
          shift = 101;
          break;
        case 193:
          shift = 102;
          break;
        case 194:
          shift = 217;
          break;
        case 195:
          shift = 28;
          break;
        case 196:
          shift = 2;
          break;
        case 197:
          shift = 26;
          break;
        case 198:
          shift = 71;
          break;
        case 199:
          shift = 68;
          break;
        case 200:
          shift = 53;
          break;
        case 201:
          shift = 199;
          break;
        case 202:
          shift = 116;
          break;
        case 203:
          shift = 58;
          break;
        case 204:
          shift = 150;
          break;
        case 205:
          shift = 140;
          break;
        case 206:
          shift = 45;
          break;
        case 207:
          shift = 126;
          break;
        case 208:
          shift = 208;
          break;
        case 209:
          shift = 204;
          break;
        case 210:
          shift = 32;
          break;
        case 211:
          shift = 149;
          break;
        case 212:
          shift = 231;
          break;
        case 213:
          shift = 206;
          break;
        case 214:
          shift = 164;
          break;
        case 215:
          shift = 49;
          break;
        case 216:
          shift = 210;
          break;
        case 217:
          shift = 90;
          break;
        case 218:
          shift = 78;
          break;
        case 219:
          shift = 119;
          break;
        case 220:
          shift = 67;
          break;
        case 221:
          shift = 237;
          break;
        case 222:
          shift = 51;
          break;
        case 223:
          shift = 188;
          break;
        case 224:
          shift = 120;
          break;
        case 225:
          shift = 125;
          break;
        case 226:
          shift = 109;
          break;
        case 227:
          shift = 124;
          break;
        case 228:
          shift = 155;
          break;
        case 229:
          shift = 223;
          break;
        case 230:
          shift = 135;
          break;
        case 231:
          shift = 96;
          break;
        case 232:
          shift = 92;
          break;
        case 233:
          shift = 123;
          break;
        case 234:
          shift = 128;
          break;
        case 235:
          shift = 144;
          break;
        case 236:
          shift = 133;
          break;
        case 237:
          shift = 113;
          break;
        case 238:
          shift = 139;
          break;
        case 239:
          shift = 233;
          break;
        case 240:
          shift = 243;
          break;
        case 241:
          shift = 35;
          break;
        case 242:
          shift = 107;
          break;
        case 243:
          shift = 148;
          break;
        case 244:
          shift = 247;
          break;
        case 245:
          shift = 240;
          break;
        case 246:
          shift = 236;
          break;
        case 247:
          shift = 228;
          break;
        case 248:
          shift = 34;
          break;
        case 249:
          shift = 193;
          break;
        case 250:
          shift = 221;
          break;
        case 251:
          shift = 61;
          break;
        case 252:
          shift = 254;
          break;
        case 253:
          shift = 75;
          break;
        case 254:
          shift = 108;
          break;
        default:
          shift = 171;
          break;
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
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
