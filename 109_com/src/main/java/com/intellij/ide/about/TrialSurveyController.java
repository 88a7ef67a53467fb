package com.intellij.ide.about;

import com.intellij.feedback.survey.SurveyResult;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.consent.ConsentContext;
import com.intellij.ide.consent.ErrorSource;
import com.intellij.ide.consent.SurveyUrlBuilder;
import com.intellij.ide.consent.events.SurveyEvent;
import com.intellij.ide.consent.ConsentHost;
import com.intellij.ide.consent.model.ConsentState;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.trace.ActionContext;
import com.intellij.ide.consent.trace.AsyncCallDispatcher;
import com.intellij.ide.consent.trace.Context;
import com.intellij.ide.consent.trace.SettingsStore;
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

public class TrialSurveyController extends AbstractConsentDialog implements SurveyListener {
  private static final Logger log;
  private final List<Handler> entries;
  private final AsyncCallDispatcher state;
  private final Executor uiExecutor;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table used by decodeString.
  static {
    String[] table = new String[22];
    int index = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u001b';
    int offset = -1;
    outer:
    while (true) {
      int seed = 65;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        int phaseCopy = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int salt = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltCopy = salt;
            limit = limitCopy;
            if (limitCopy <= position) {
              String decoded = new String(buffer).intern();
              int limitAlias = limit;
              switch (currentPhase) {
                case 0:
                  table[index++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[22];
                  log = Logger.getInstance(TrialSurveyController.class);
                  break outer;
                default:
                  table[index++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 117;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mixSalt = salt;
          char[] target = buffer;
          int cursor = position;
          while (true) {
            char[] output = target;
            int slot = cursor;
            int mixValue = mixSalt;
            char current = target[cursor];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 69;
                break;
              case 1:
                mask = 127;
                break;
              case 2:
                mask = 52;
                break;
              case 3:
                mask = 60;
                break;
              case 4:
                mask = 36;
                break;
              case 5:
                mask = 88;
                break;
              default:
                mask = 86;
                break;
            }
            output[slot] = (char) (current ^ (mixValue ^ mask));
            position++;
            if (salt != 0) {
              pending = 1;
              break;
            }
            mixSalt = salt;
            target = buffer;
            cursor = salt;
          }
        }
      }
    }
  }

  public TrialSurveyController(
      @NotNull ConsentContext info,
      @NotNull ErrorSource errorSource,
      @NotNull long key,
      @NotNull SettingsStore settingsStore,
      @NotNull ConsentHost host,
      @NotNull PanelModel model,
      @NotNull List<Handler> handlers,
      @NotNull Executor executor
  ) throws IllegalAccessException {
    long superKey = key ^ 0x3af24bcd2edL;
    int superKeyHigh = (int) (superKey >>> 32);
    int superKeyLow = (int) (superKey << 32 >>> 32);
    long checkKey = key ^ 0x4dbadea6ede5L;
    int checkKeyHigh = (int) (checkKey >>> 32);
    int checkKeyLow = (int) (checkKey << 32 >>> 32);
    long ownKey = key ^ 0x75c35a650625L;
    long handlerKey = key ^ 0x75c35a650625L;
    long dispatcherKey = key ^ 0x536d6ab220f9L;
    long registerKey = key ^ 0x3ca7b4023664L;
    int guard = ControlFlags.primaryGuard();
    if (info == null) {
      throwInvalidStep(0);
    }
    if (errorSource == null) {
      throwInvalidStep(1);
    }
    if (settingsStore == null) {
      throwInvalidStep(2);
    }
    if (host == null) {
      throwInvalidStep(3);
    }
    if (model == null) {
      throwInvalidStep(4);
    }
    if (handlers == null) {
      throwInvalidStep(5);
    }
    if (executor == null) {
      throwInvalidStep(6);
    }
    super(superKeyHigh, info, errorSource, settingsStore, superKeyLow, host,
        (Context) ReflectionHelper.findField(-7122628168673380400L, key).get(null));
    try {
      this.uiExecutor = executor;
      Object[] validateArgs = ReflectionHelper.pack(checkKeyHigh, handlers, checkKeyLow);
      Method validateMethod = ReflectionHelper.findMethod(-7117985079104669300L, key);
      try {
        validateMethod.invoke(null, validateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.entries = new ArrayList<>();
      Object[] selfArgs = ReflectionHelper.pack(ownKey, ReflectionHelper.findField(-7122445747689285578L, key).get(null),
          (Consumer<ActionConfig>) config -> {
        try {
          long lambdaKey = 50598804973879L;
          Object[] callArgs = ReflectionHelper.pack(ReflectionHelper.findField(-1444659770905039134L, lambdaKey).get(null),
              config, lambdaKey ^ 0xb6cc8aa9d58L);
          Method callMethod = ReflectionHelper.findMethod(-1469701044306522300L, lambdaKey);
          try {
            callMethod.invoke(model, callArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method selfMethod = ReflectionHelper.findMethod(-7102422224126328050L, key);
      try {
        selfMethod.invoke(this, selfArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] modelArgs = ReflectionHelper.pack(handlerKey, ReflectionHelper.findField(-7122445747689285578L, key).get(null),
          (Consumer<ActionConfig>) config -> {
        try {
          long lambdaKey = 29138858702688L;
          Object[] callArgs = ReflectionHelper.pack(ReflectionHelper.findField(8477108288816804021L, lambdaKey).get(null),
              config, lambdaKey ^ 0x3fe85033030fL);
          Method callMethod = ReflectionHelper.findMethod(8454939587662099138L, lambdaKey);
          try {
            callMethod.invoke(this, callArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method modelMethod = ReflectionHelper.findMethod(-7111347358648566390L, key);
      try {
        modelMethod.invoke(model, modelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object modelHolder = ReflectionHelper.findField(-7118032161263791155L, key).get(this);
      Object[] addModelArgs = ReflectionHelper.pack(model);
      Method addModelMethod = ReflectionHelper.findMethod(-7039742423000265567L, key);
      try {
        addModelMethod.invoke(modelHolder, addModelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object handlersHolder = ReflectionHelper.findField(-7118032161263791155L, key).get(this);
      Object[] addHandlersArgs = ReflectionHelper.pack(handlers);
      Method addHandlersMethod = ReflectionHelper.findMethod(-7052621892952955987L, key);
      try {
        addHandlersMethod.invoke(handlersHolder, addHandlersArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.state = new AsyncCallDispatcher(host, settingsStore, dispatcherKey, errorSource);
      Object[] registerArgs = ReflectionHelper.pack(errorSource, registerKey);
      Method registerMethod = ReflectionHelper.findMethod(-7118382929828074330L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.findMethod(-7019964685748603782L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.findMethod(-7022889024688474398L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.findMethod(-7023253781510510756L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Handler handler = (Handler) next;
        try {
          Object[] stateArgs = ReflectionHelper.pack(handlerKey, ReflectionHelper.findField(-7108972008912610724L, key).get(null),
              (Consumer<ItemState>) itemState -> {
            try {
              long lambdaKey = 46863147172518L;
              Object[] callArgs = ReflectionHelper.pack(ReflectionHelper.findField(-9218116615324661991L, lambdaKey).get(null),
                  itemState, lambdaKey ^ 0xff7165cf6c9L);
              Method callMethod = ReflectionHelper.findMethod(-9181772162702031100L, lambdaKey);
              try {
                callMethod.invoke(this, callArgs);
                return;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method stateMethod = ReflectionHelper.findMethod(-7111347358648566390L, key);
          try {
            stateMethod.invoke(handler, stateArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] configArgs = ReflectionHelper.pack(handlerKey, ReflectionHelper.findField(-7122445747689285578L, key).get(null),
              (Consumer<ActionConfig>) config -> {
            try {
              long lambdaKey = 66820705516150L;
              Object[] callArgs = ReflectionHelper.pack(ReflectionHelper.findField(8697184627133644195L, lambdaKey).get(null),
                  config, lambdaKey ^ 0x19add30b0e19L);
              Method callMethod = ReflectionHelper.findMethod(8666012583536672724L, lambdaKey);
              try {
                callMethod.invoke(this, callArgs);
                return;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method configMethod = ReflectionHelper.findMethod(-7111347358648566390L, key);
          try {
            configMethod.invoke(handler, configArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] eventArgs = ReflectionHelper.pack(handlerKey, ReflectionHelper.findField(-7113090525609428939L, key).get(null),
              (Consumer<SurveyEvent>) event -> {
            try {
              long lambdaKey = 981974833995L;
              Object[] callArgs = ReflectionHelper.pack(ReflectionHelper.findField(-2746804375056401251L, lambdaKey).get(null),
                  event, lambdaKey ^ 0x258c9923af24L);
              Method callMethod = ReflectionHelper.findMethod(-2774533312701784343L, lambdaKey);
              try {
                callMethod.invoke(this, callArgs);
                return;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method eventMethod = ReflectionHelper.findMethod(-7111347358648566390L, key);
          try {
            eventMethod.invoke(handler, eventArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          int loopGuard = guard;
          if (key >= 0L) {
            if (loopGuard == 0) {
              return;
            }
            loopGuard = guard;
          }
          if (loopGuard != 0) {
            continue;
          }
        } catch (IllegalArgumentException ex) {
          throw wrapException(ex);
        }
        break;
      }
      Object[] contextArgs = ReflectionHelper.pack(ownKey, ReflectionHelper.findField(-7112993325515137538L, key).get(null),
          (Consumer<ActionContext>) context -> {
        try {
          long lambdaKey = 15840079920206L;
          long supplierKey = lambdaKey ^ 0x2b528a76b0baL;
          long contextModelKey = lambdaKey ^ 0x2b0035374821L;
          Object[] contextSupplierArgs = ReflectionHelper.pack(supplierKey,
              ReflectionHelper.findField(4505051875370338727L, lambdaKey).get(null),
              (Supplier<Context>) () -> {
            try {
              return (Context) ReflectionHelper.findField(6540404250484994099L, 38134683949056L).get(null);
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method contextSupplierMethod = ReflectionHelper.findMethod(4532136287717580121L, lambdaKey);
          try {
            contextSupplierMethod.invoke(context, contextSupplierArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] contextModelArgs = ReflectionHelper.pack(ReflectionHelper.findField(4531965853943119443L, lambdaKey).get(null),
              context, contextModelKey);
          Method contextModelMethod = ReflectionHelper.findMethod(4531662201148873277L, lambdaKey);
          try {
            contextModelMethod.invoke(model, contextModelArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          handlers.forEach((Consumer<Handler>) contextHandler -> {
            try {
              long innerKey = 89805623734051L;
              Object[] contextHandlerArgs = ReflectionHelper.pack(ReflectionHelper.findField(3281322214626012478L, innerKey).get(null),
                  context, innerKey ^ 0x74c5bb2c5b4cL);
              Method contextHandlerMethod = ReflectionHelper.findMethod(3282821790900947280L, innerKey);
              try {
                contextHandlerMethod.invoke(contextHandler, contextHandlerArgs);
                return;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method contextMethod = ReflectionHelper.findMethod(-7102422224126328050L, key);
      try {
        contextMethod.invoke(this, contextArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void checkHandlers(int keyHigh, List handlers, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      int guard = ControlFlags.primaryGuard();
      boolean outcome;
      checked: {
        notEmpty: {
          IllegalArgumentException error;
          try {
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyMethod = ReflectionHelper.findMethod(8332297869448166246L, key);
            try {
              outcome = (Boolean) emptyMethod.invoke(handlers, emptyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (guard == 0) {
              break checked;
            }
            if (!outcome) {
              break notEmpty;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw wrapException(ex);
            } catch (IllegalArgumentException wrapped) {
              error = wrapped;
              throw wrapException(error);
            }
          }
          try {
            throw new IllegalArgumentException(decodeString(1401400440 + 15383, 1401400440 + 8201, (int) key));
          } catch (IllegalArgumentException ex) {
            error = ex;
          }
          throw wrapException(error);
        }
        outcome = ContainerUtil.exists(handlers, candidate -> isLeafNodeEntry((Handler) candidate));
      }
      try {
        if (!outcome) {
          throw new IllegalStateException(decodeString(1401400440 + 15382, -1401400440 - -3188, (int) key));
        }
        return;
      } catch (IllegalArgumentException ex) {
        throw wrapException(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void registerEntries(ErrorSource errorSource, long key) {
    try {
      long factoryKey = key ^ 0x59d1b7b117bL;
      long addKey = key ^ 0x4308fdbddde8L;
      Object[] factoryArgs = ReflectionHelper.pack(ReflectionHelper.findField(-6103189681671141655L, key).get(null),
          ReflectionHelper.findField(-6106423257449899225L, key).get(null), factoryKey,
          (Function<Handler, Runnable>) handler -> {
        long localKey = 136093637401498L;
        try {
          if (handler instanceof PanelModel) {
            return null;
          }
        } catch (IllegalArgumentException ex) {
          throw wrapException(ex);
        }
        return () -> {
          try {
            long actionKey = 53395342843387L;
            Object[] actionArgs = ReflectionHelper.pack(ReflectionHelper.findField(6862912532884893531L, actionKey).get(null),
                (Handler) ContainerUtil.find((List) ReflectionHelper.findField(6858913105938682325L, actionKey).get(this),
                candidate -> isPanelModelEntry((Handler) candidate)), actionKey ^ 0x15f829102994L);
            Method actionMethod = ReflectionHelper.findMethod(6903684880356317273L, actionKey);
            try {
              actionMethod.invoke(this, actionArgs);
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        };
      });
      Method factoryMethod = ReflectionHelper.findMethod(-6101893109213589207L, key);
      try {
        factoryMethod.invoke(this, factoryArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.pack(ReflectionHelper.findField(-6108705112646856680L, key).get(null), errorSource, addKey);
      Method sourceMethod = ReflectionHelper.findMethod(-6074645464325395419L, key);
      try {
        sourceMethod.invoke(this, sourceArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] modelArgs = ReflectionHelper.pack(ReflectionHelper.findField(-6106423257449899225L, key).get(null),
          (Handler) ContainerUtil.find((List) ReflectionHelper.findField(-6101366142292269655L, key).get(this),
          candidate -> isPanelModel((Handler) candidate)), addKey);
      Method modelMethod = ReflectionHelper.findMethod(-6074645464325395419L, key);
      try {
        modelMethod.invoke(this, modelArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> startSurvey() {
    try {
      long key = 27316848335025L;
      long messageKey = key ^ 0x16ad6ed7552cL;
      long reportKey = key ^ 0x3e11ce133ba1L;
      long registerKey = key ^ 0x3db0086becdeL;
      int flags = ControlFlags.primaryGuard();
      Handler consentListener = (Handler) ContainerUtil.find((List) ReflectionHelper.findField(-7321188981607705441L, key).get(this),
          candidate -> isConsentListener((Handler) candidate));
      int guard = flags;
      registered: {
        found: {
          try {
            if (guard == 0) {
              break registered;
            }
            if (consentListener != null) {
              break found;
            }
          } catch (IllegalArgumentException ex) {
            throw wrapException(ex);
          }
          Object[] messageArgs = ReflectionHelper.pack(messageKey,
              decodeString(-856411380 - -(char) -12494, 856280310 + (char) -7450, (int) key), new Object[0]);
          Method messageMethod = ReflectionHelper.findMethod(-7407260080819649068L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          String text = message;
          Object[] reportArgs = ReflectionHelper.pack(ReflectionHelper.findField(-7346796469152700755L, key).get(null), text,
              reportKey, new ActionTask[0]);
          Method reportMethod = ReflectionHelper.findMethod(-7346065157596013862L, key);
          try {
            reportMethod.invoke(this, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] failedArgs = ReflectionHelper.pack(new IllegalArgumentException(text));
          Method failedMethod = ReflectionHelper.findMethod(-7320850769735524051L, key);
          try {
            return (CompletableFuture) failedMethod.invoke(null, failedArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] registerArgs = ReflectionHelper.pack(ReflectionHelper.findField(-7316134022456415727L, key).get(null),
            consentListener, registerKey);
        Method registerMethod = ReflectionHelper.findMethod(-7312446552895365869L, key);
        try {
          registerMethod.invoke(this, registerArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionHelper.pack(null);
      Method resultMethod = ReflectionHelper.findMethod(-7302614746943308941L, key);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> runTrialSurvey() {
    try {
      long key = 56383091558795L;
      long stageKey = key ^ 0x24288bfcc7a1L;
      int stageKeyHigh = (int) (stageKey >>> 32);
      int stageKeyLow = (int) (stageKey << 32 >>> 32);
      long trackKey = key ^ 0x162f8d45bde4L;
      long itemStateKey = key ^ 0x5bd02240285aL;
      long valueKey = key ^ 0x57bc9fbba61fL;
      int valueKeyHigh = (int) (valueKey >>> 32);
      int valueKeyLow = (int) (valueKey << 32 >>> 32);
      long delegateKey = key ^ 0x5dc3c91ebf68L;
      int delegateKeyHigh = (int) (delegateKey >>> 32);
      int delegateKeyLow = (int) (delegateKey << 32 >>> 32);
      long completeKey = key ^ 0x1a0f0aaa81e0L;
      int completeKeyHigh = (int) (completeKey >>> 32);
      int completeKeyLow = (int) (completeKey << 32 >>> 32);
      int mode = ControlFlags.secondaryGuard();
      Object cardState;
      resolved: {
        checkState: {
          IllegalArgumentException error;
          try {
            if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
              break checkState;
            }
            Object[] stageArgs = ReflectionHelper.pack(stageKeyHigh, stageKeyLow);
            Method stageMethod = ReflectionHelper.findMethod(-3797649419362511178L, key);
            try {
              cardState = (Context) stageMethod.invoke(this, stageArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (mode != 0) {
              break resolved;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw wrapException(ex);
            } catch (IllegalArgumentException wrapped) {
              error = wrapped;
              throw wrapException(error);
            }
          }
          try {
            if (cardState != (Context) ReflectionHelper.findField(-3796746785033920072L, key).get(null)) {
              break checkState;
            }
          } catch (IllegalArgumentException ex) {
            error = ex;
            throw wrapException(error);
          }
          NodeResult nodeResult = (NodeResult) ContainerUtil.find((List) ReflectionHelper.findField(-3792097996772309595L, key).get(this),
              candidate -> isNodeResult((Handler) candidate));
          Object[] trackArgs = ReflectionHelper.pack(ReflectionHelper.findField(-3797109247062590677L, key).get(null), nodeResult, trackKey);
          Method trackMethod = ReflectionHelper.findMethod(-3765340216206160855L, key);
          try {
            trackMethod.invoke(this, trackArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] resultArgs = ReflectionHelper.pack(null);
          Method resultMethod = ReflectionHelper.findMethod(-3774635462958486967L, key);
          try {
            return (CompletableFuture) resultMethod.invoke(null, resultArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] itemStateArgs = ReflectionHelper.pack(ReflectionHelper.findField(-3798259132004207332L, key).get(null), itemStateKey);
        Method itemStateMethod = ReflectionHelper.findMethod(-3812195043258690882L, key);
        Object itemStateValue;
        try {
          itemStateValue = itemStateMethod.invoke(this, itemStateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        ItemState itemState = (ItemState) itemStateValue;
        Object[] valueArgs = ReflectionHelper.pack(valueKeyHigh, valueKeyLow);
        Method valueMethod = ReflectionHelper.findMethod(-3801065271734030872L, key);
        try {
          cardState = (Object) valueMethod.invoke(itemState, valueArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      boolean delegated;
      try {
        delegated = cardState == (ConsentState) ReflectionHelper.findField(-3815479029406050142L, key).get(null);
      } catch (IllegalArgumentException ex) {
        throw wrapException(ex);
      }
      CompletableFuture future;
      chosen: {
        TrialSurveyController controller;
        fallback: {
          plain: {
            IllegalArgumentException error;
            try {
              controller = this;
              if (mode != 0) {
                break fallback;
              }
              Object eventField = ReflectionHelper.findField(-3801123711203161036L, key).get(null);
              Object[] nowArgs = ReflectionHelper.noArgs();
              Method nowMethod = ReflectionHelper.findMethod(-3803724180913490711L, key);
              Object now;
              try {
                now = nowMethod.invoke(null, nowArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] trackArgs = ReflectionHelper.pack(eventField, now, trackKey);
              Method trackMethod = ReflectionHelper.findMethod(-3765340216206160855L, key);
              TrialSurveyController receiver = controller;
              try {
                trackMethod.invoke(receiver, trackArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!delegated) {
                break plain;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw wrapException(ex);
              } catch (IllegalArgumentException wrapped) {
                error = wrapped;
                throw wrapException(error);
              }
            }
            try {
              Object dispatcher = ReflectionHelper.findField(-3792790736223617385L, key).get(this);
              Object[] instantArgs = ReflectionHelper.noArgs();
              Method instantMethod = ReflectionHelper.findMethod(-4023849650467710125L, key);
              Object instant;
              try {
                instant = instantMethod.invoke(null, instantArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] delegateArgs = ReflectionHelper.pack(delegateKeyHigh, instant, delegateKeyLow);
              Method delegateMethod = ReflectionHelper.findMethod(-3797487869155686102L, key);
              try {
                future = (CompletableFuture) delegateMethod.invoke(dispatcher, delegateArgs);
                break chosen;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (IllegalArgumentException ex) {
              error = ex;
            }
            throw wrapException(error);
          }
          controller = this;
        }
        Object dispatcher = ReflectionHelper.findField(-3792790736223617385L, key).get(controller);
        Object[] completeArgs = ReflectionHelper.pack(completeKeyHigh, completeKeyLow);
        Method completeMethod = ReflectionHelper.findMethod(-3797389883486134775L, key);
        try {
          future = (CompletableFuture) completeMethod.invoke(dispatcher, completeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      CompletableFuture pending = future;
      Object[] handleArgs = ReflectionHelper.pack((BiFunction<SurveyResult, Throwable, Void>) (response, failure) -> {
        try {
          long lambdaKey = 45658791937651L;
          long resultKey = lambdaKey ^ 0x556e9f89e28bL;
          long reportKey = lambdaKey ^ 0xceeff72721cL;
          long resetKey = lambdaKey ^ 0x43a352dcf4a7L;
          long describeKey = lambdaKey ^ 0x7c54645ab4b5L;
          int lambdaMode = ControlFlags.secondaryGuard();
          reported: {
            IllegalArgumentException reportError;
            failed: {
              IllegalArgumentException wrapError;
              IllegalArgumentException rethrowError;
              wrapFailed: {
                try {
                  if (lambdaMode != 0) {
                    break reported;
                  }
                  if (failure != null) {
                    break failed;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw wrapException(ex);
                  } catch (IllegalArgumentException wrapped) {
                    wrapError = wrapped;
                    break wrapFailed;
                  }
                }
                SurveyEvent event;
                eventChosen: {
                  notDelegated: {
                    try {
                      try {
                        if (!delegated) {
                          break notDelegated;
                        }
                      } catch (IllegalArgumentException ex) {
                        wrapError = ex;
                        break wrapFailed;
                      }
                      event = (SurveyEvent) ReflectionHelper.findField(338382852382288896L, lambdaKey).get(null);
                      break eventChosen;
                    } catch (IllegalArgumentException ex) {
                      rethrowError = ex;
                      throw wrapException(rethrowError);
                    }
                  }
                  event = (SurveyEvent) ReflectionHelper.findField(340773658973849701L, lambdaKey).get(null);
                }
                try {
                  Object[] eventArgs = ReflectionHelper.pack(resultKey, event);
                  Method eventMethod = ReflectionHelper.findMethod(345731337679290458L, lambdaKey);
                  try {
                    eventMethod.invoke(this, eventArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object statField = ReflectionHelper.findField(344429571247702988L, lambdaKey).get(null);
                  Object[] describeArgs = ReflectionHelper.pack(response);
                  Method describeMethod = ReflectionHelper.findMethod(344215636999090350L, lambdaKey);
                  Object description;
                  try {
                    description = describeMethod.invoke(null, describeArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] reportArgs = ReflectionHelper.pack(statField, description, reportKey);
                  Method reportMethod = ReflectionHelper.findMethod(308155470600586193L, lambdaKey);
                  try {
                    reportMethod.invoke(this, reportArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] resetArgs = ReflectionHelper.pack(resetKey, ReflectionHelper.findField(344770389648783471L, lambdaKey).get(null), null);
                  Method resetMethod = ReflectionHelper.findMethod(345923615494038518L, lambdaKey);
                  try {
                    resetMethod.invoke(this, resetArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (lambdaMode != 0) {
                    break failed;
                  }
                  return null;
                } catch (IllegalArgumentException ex) {
                  reportError = ex;
                  throw wrapException(reportError);
                }
              }
              try {
                throw wrapException(wrapError);
              } catch (IllegalArgumentException ex) {
                rethrowError = ex;
              }
              throw wrapException(rethrowError);
            }
            try {
              Object statField = ReflectionHelper.findField(344429571247702988L, lambdaKey).get(null);
              Object[] describeArgs = ReflectionHelper.pack(null);
              Method describeMethod = ReflectionHelper.findMethod(344215636999090350L, lambdaKey);
              Object description;
              try {
                description = describeMethod.invoke(null, describeArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] reportArgs = ReflectionHelper.pack(statField, description, reportKey);
              Method reportMethod = ReflectionHelper.findMethod(308155470600586193L, lambdaKey);
              try {
                reportMethod.invoke(this, reportArgs);
                break reported;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (IllegalArgumentException ex) {
              reportError = ex;
            }
            throw wrapException(reportError);
          }
          Object errorField = ReflectionHelper.findField(344770389648783471L, lambdaKey).get(null);
          Object[] failureArgs = ReflectionHelper.pack(describeKey, failure);
          Method failureMethod = ReflectionHelper.findMethod(345859747321953062L, lambdaKey);
          Object failureDescription;
          try {
            failureDescription = failureMethod.invoke(null, failureArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] reportArgs = ReflectionHelper.pack(errorField, failureDescription, reportKey);
          Method reportMethod = ReflectionHelper.findMethod(308155470600586193L, lambdaKey);
          try {
            reportMethod.invoke(this, reportArgs);
            return null;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, ReflectionHelper.findField(-3792677985509059208L, key).get(this));
      Method handleMethod = ReflectionHelper.findMethod(-3803809508013759836L, key);
      try {
        return (CompletableFuture) handleMethod.invoke(pending, handleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> showSurvey() {
    try {
      long key = 77670112823903L;
      long updateKey = key ^ 0x63cbc01d7e30L;
      long stateKey = key ^ 0x2e346f18eb8eL;
      long valueKey = key ^ 0x2258d2e365cbL;
      int valueKeyHigh = (int) (valueKey >>> 32);
      int valueKeyLow = (int) (valueKey << 32 >>> 32);
      long startKey = key ^ 0x7b116a1c98c4L;
      int mode = ControlFlags.secondaryGuard();
      LeafNode leafNode = (LeafNode) ContainerUtil.find((List) ReflectionHelper.findField(615787065521620593L, key).get(this),
          candidate -> isLeafNode((Handler) candidate));
      int guard = mode;
      started: {
        LeafNode target;
        start: {
          IllegalArgumentException error;
          try {
            Object[] updateArgs = ReflectionHelper.pack(ReflectionHelper.findField(619667872953891071L, key).get(null), leafNode, updateKey);
            Method updateMethod = ReflectionHelper.findMethod(606480588082434045L, key);
            try {
              updateMethod.invoke(this, updateArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            target = leafNode;
            if (guard != 0) {
              break start;
            }
            Object[] stateArgs = ReflectionHelper.pack(ReflectionHelper.findField(620839883884836552L, key).get(null), stateKey);
            Method stateMethod = ReflectionHelper.findMethod(645958184849993075L, key);
            LeafNode receiver = target;
            Object stateValue;
            try {
              stateValue = stateMethod.invoke(receiver, stateArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            ItemState itemState = (ItemState) stateValue;
            Object[] valueArgs = ReflectionHelper.pack(valueKeyHigh, valueKeyLow);
            Method valueMethod = ReflectionHelper.findMethod(642768598382734908L, key);
            Object value;
            try {
              value = (Object) valueMethod.invoke(itemState, valueArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (value != (ConsentState) ReflectionHelper.findField(637479172038728566L, key).get(null)) {
              break started;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw wrapException(ex);
            } catch (IllegalArgumentException wrapped) {
              error = wrapped;
              throw wrapException(error);
            }
          }
          try {
            target = leafNode;
            break start;
          } catch (IllegalArgumentException ex) {
            error = ex;
          }
          throw wrapException(error);
        }
        Object[] startArgs = ReflectionHelper.pack(startKey);
        Method startMethod = ReflectionHelper.findMethod(618729513179667945L, key);
        LeafNode receiver = target;
        try {
          startMethod.invoke(receiver, startArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionHelper.pack(null);
      Method resultMethod = ReflectionHelper.findMethod(597211765807032733L, key);
      try {
        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static ActionItem createAction(String action, String name, Supplier<CompletionStage<Void>> callback) {
    return new SupplierActionItem(callback, action, name);
  }

  @NotNull
  private static ActionItem createItem(String itemState, Supplier supplier, int consentSettings, int eventType) {
    try {
      long key = (long) consentSettings << 32 | (long) eventType << 32 >>> 32;
      try {
        Object[] createArgs = ReflectionHelper.pack(itemState, itemState, supplier);
        Method createMethod = ReflectionHelper.findMethod(1393192977690307200L, key);
        ActionItem item;
        try {
          item = (ActionItem) createMethod.invoke(null, createArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (consentSettings >= 0 && item == null) {
          Object[] reportArgs = ReflectionHelper.pack(8);
          Method reportMethod = ReflectionHelper.findMethod(1393085150477501913L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return item;
      } catch (IllegalArgumentException ex) {
        throw wrapException(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void openSurveyUrl(int consentSettings, int eventType) {
    try {
      long key = (long) consentSettings << 32 | (long) eventType << 32 >>> 32;
      long builderKey = key ^ 0x58df44e50aabL;
      long sourceKey = key ^ 0x570ee14c8e41L;
      long urlKey = key ^ 0x238fa8ca5216L;
      int urlKeyHigh = (int) (urlKey >>> 32);
      int urlKeyLow = (int) (urlKey << 32 >>> 32);
      Object settings = ReflectionHelper.findField(7865058001587802011L, key).get(this);
      Object[] builderArgs = ReflectionHelper.pack(builderKey);
      Method builderMethod = ReflectionHelper.findMethod(7929586072755173730L, key);
      SurveyUrlBuilder builder;
      try {
        builder = (SurveyUrlBuilder) builderMethod.invoke(settings, builderArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      SurveyUrlBuilder urlBuilder = builder;
      Object[] sourceArgs = ReflectionHelper.pack(ReflectionHelper.findField(7867468492497655311L, key).get(null), sourceKey);
      Method sourceMethod = ReflectionHelper.findMethod(7855210207314654373L, key);
      Object source;
      try {
        source = sourceMethod.invoke(this, sourceArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.pack((ErrorSource) source, urlKeyHigh, false, urlKeyLow);
      Method urlMethod = ReflectionHelper.findMethod(7896636222030704370L, key);
      String surveyUrl;
      try {
        surveyUrl = (String) urlMethod.invoke(urlBuilder, urlArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      BrowserUtil.browse(surveyUrl);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean isNodeResult(Handler handler) {
    return handler instanceof NodeResult;
  }

  private static boolean isConsentListener(Handler handler) {
    return handler instanceof ConsentDialogListener;
  }

  private static boolean isLeafNode(Handler handler) {
    return handler instanceof LeafNode;
  }

  private static boolean isPanelModel(Handler handler) {
    return handler instanceof PanelModel;
  }

  private static boolean isPanelModelEntry(Handler handler) {
    return handler instanceof PanelModel;
  }

  private static boolean isLeafNodeEntry(Handler handler) {
    return handler instanceof LeafNode;
  }

  // Reports a null value passed where a non-null argument is required.
  private static void throwInvalidStep(int index) {
    long key = 98740947437548L;
    int flags = ControlFlags.secondaryGuard();
    String format;
    formatChosen: {
      try {
        switch (index) {
          case 8:
            break;
          default:
            format = decodeString(350743320 - (char) -29258, -350743320 - -(char) -27222, (int) key);
            break formatChosen;
        }
      } catch (IllegalArgumentException ex) {
        throw wrapException(ex);
      }
      format = decodeString(350743320 - (char) -29269, -350743320 - -(char) -20054, (int) key);
    }
    int argCount;
    countChosen: {
      IllegalArgumentException error;
      try {
        argCount = index;
        if (flags != 0) {
          break countChosen;
        }
        switch (argCount) {
          case 8:
            argCount = 2;
            break countChosen;
          default:
            break;
        }
      } catch (IllegalArgumentException ex) {
        try {
          throw wrapException(ex);
        } catch (IllegalArgumentException wrapped) {
          error = wrapped;
          throw wrapException(error);
        }
      }
      try {
        argCount = 3;
        break countChosen;
      } catch (IllegalArgumentException ex) {
        error = ex;
      }
      throw wrapException(error);
    }
    Object[] args;
    argsFilled: {
      IllegalArgumentException indexEightError;
      indexEight: {
        IllegalArgumentException indexSevenError;
        indexSevenFailed: {
          indexSeven: {
            IllegalArgumentException indexSixError;
            indexSixFailed: {
              indexSix: {
                IllegalArgumentException indexFiveError;
                indexFiveFailed: {
                  indexFive: {
                    IllegalArgumentException indexFourError;
                    indexFourFailed: {
                      indexFour: {
                        IllegalArgumentException indexThreeError;
                        indexThreeFailed: {
                          indexThree: {
                            IllegalArgumentException indexTwoError;
                            indexTwoFailed: {
                              indexTwo: {
                                IllegalArgumentException indexOneError;
                                indexOneFailed: {
                                  indexOne: {
                                    IllegalArgumentException defaultError;
                                    defaultFailed: {
                                      try {
                                        args = new Object[argCount];
                                        if (flags != 0) {
                                          break argsFilled;
                                        }
                                        switch (index) {
                                          case 1:
                                            break indexOne;
                                          case 2:
                                            break indexTwo;
                                          case 3:
                                            break indexThree;
                                          case 4:
                                            break indexFour;
                                          case 5:
                                            break indexFive;
                                          case 6:
                                            break indexSix;
                                          case 7:
                                            break indexSeven;
                                          case 8:
                                            break indexEight;
                                          default:
                                            break;
                                        }
                                      } catch (IllegalArgumentException ex) {
                                        try {
                                          throw wrapException(ex);
                                        } catch (IllegalArgumentException wrapped) {
                                          defaultError = wrapped;
                                          break defaultFailed;
                                        }
                                      }
                                      try {
                                        try {
                                          args[0] = decodeString(350743320 - (char) -29268,
                                              350743320 - (char) -6746, (int) key);
                                          if (flags != 0) {
                                            break indexOne;
                                          }
                                          break argsFilled;
                                        } catch (IllegalArgumentException ex) {
                                          defaultError = ex;
                                        }
                                      } catch (IllegalArgumentException ex) {
                                        indexOneError = ex;
                                        break indexOneFailed;
                                      }
                                    }
                                    try {
                                      throw wrapException(defaultError);
                                    } catch (IllegalArgumentException ex) {
                                      indexOneError = ex;
                                      break indexOneFailed;
                                    }
                                  }
                                  try {
                                    try {
                                      args[0] = decodeString(350743320 - (char) -29271,
                                          350743320 - 31619, (int) key);
                                      if (flags != 0) {
                                        break indexTwo;
                                      }
                                      break argsFilled;
                                    } catch (IllegalArgumentException ex) {
                                      indexOneError = ex;
                                    }
                                  } catch (IllegalArgumentException ex) {
                                    indexTwoError = ex;
                                    break indexTwoFailed;
                                  }
                                }
                                try {
                                  throw wrapException(indexOneError);
                                } catch (IllegalArgumentException ex) {
                                  indexTwoError = ex;
                                  break indexTwoFailed;
                                }
                              }
                              try {
                                try {
                                  args[0] = decodeString(350743320 - (char) -29270,
                                      -350743320 - -31605, (int) key);
                                  if (flags != 0) {
                                    break indexThree;
                                  }
                                  break argsFilled;
                                } catch (IllegalArgumentException ex) {
                                  indexTwoError = ex;
                                }
                              } catch (IllegalArgumentException ex) {
                                indexThreeError = ex;
                                break indexThreeFailed;
                              }
                            }
                            try {
                              throw wrapException(indexTwoError);
                            } catch (IllegalArgumentException ex) {
                              indexThreeError = ex;
                              break indexThreeFailed;
                            }
                          }
                          try {
                            try {
                              args[0] = decodeString(350743320 - (char) -29265,
                                  -350743320 - -(char) -29323, (int) key);
                              if (flags != 0) {
                                break indexFour;
                              }
                              break argsFilled;
                            } catch (IllegalArgumentException ex) {
                              indexThreeError = ex;
                            }
                          } catch (IllegalArgumentException ex) {
                            indexFourError = ex;
                            break indexFourFailed;
                          }
                        }
                        try {
                          throw wrapException(indexThreeError);
                        } catch (IllegalArgumentException ex) {
                          indexFourError = ex;
                          break indexFourFailed;
                        }
                      }
                      try {
                        try {
                          args[0] = decodeString(350743320 - (char) -29264, -350743320 - -(char) -29230,
                              (int) key);
                          if (flags != 0) {
                            break indexFive;
                          }
                          break argsFilled;
                        } catch (IllegalArgumentException ex) {
                          indexFourError = ex;
                        }
                      } catch (IllegalArgumentException ex) {
                        indexFiveError = ex;
                        break indexFiveFailed;
                      }
                    }
                    try {
                      throw wrapException(indexFourError);
                    } catch (IllegalArgumentException ex) {
                      indexFiveError = ex;
                      break indexFiveFailed;
                    }
                  }
                  try {
                    try {
                      args[0] = decodeString(350743320 - (char) -29267, 350743320 - (char) -13742, (int) key);
                      if (flags != 0) {
                        break indexSix;
                      }
                      break argsFilled;
                    } catch (IllegalArgumentException ex) {
                      indexFiveError = ex;
                    }
                  } catch (IllegalArgumentException ex) {
                    indexSixError = ex;
                    break indexSixFailed;
                  }
                }
                try {
                  throw wrapException(indexFiveError);
                } catch (IllegalArgumentException ex) {
                  indexSixError = ex;
                  break indexSixFailed;
                }
              }
              try {
                try {
                  args[0] = decodeString(350743320 - (char) -29266, -350743320 - -(char) -18869, (int) key);
                  if (flags != 0) {
                    break indexSeven;
                  }
                  break argsFilled;
                } catch (IllegalArgumentException ex) {
                  indexSixError = ex;
                }
              } catch (IllegalArgumentException ex) {
                indexSevenError = ex;
                break indexSevenFailed;
              }
            }
            try {
              throw wrapException(indexSixError);
            } catch (IllegalArgumentException ex) {
              indexSevenError = ex;
              break indexSevenFailed;
            }
          }
          try {
            try {
              args[0] = decodeString(350743320 - (char) -29277, -350743320 - -(char) -21862, (int) key);
              if (flags != 0) {
                break indexEight;
              }
              break argsFilled;
            } catch (IllegalArgumentException ex) {
              indexSevenError = ex;
            }
          } catch (IllegalArgumentException ex) {
            indexEightError = ex;
            throw wrapException(indexEightError);
          }
        }
        try {
          throw wrapException(indexSevenError);
        } catch (IllegalArgumentException ex) {
          indexEightError = ex;
          throw wrapException(indexEightError);
        }
      }
      try {
        args[0] = decodeString(350743320 - (char) -29276, -350743320 - -(char) -5824, (int) key);
        break argsFilled;
      } catch (IllegalArgumentException ex) {
        indexEightError = ex;
      }
      throw wrapException(indexEightError);
    }
    secondArg: {
      IllegalArgumentException error;
      try {
        switch (index) {
          case 8:
            break;
          default:
            args[1] = decodeString(350743320 - (char) -29279, 350743320 - 29198, (int) key);
            if (flags != 0) {
              break;
            }
            break secondArg;
        }
      } catch (IllegalArgumentException ex) {
        try {
          throw wrapException(ex);
        } catch (IllegalArgumentException wrapped) {
          error = wrapped;
          throw wrapException(error);
        }
      }
      try {
        args[1] = decodeString(350743320 - (char) -29278, 350743320 - (char) -18590, (int) key);
        break secondArg;
      } catch (IllegalArgumentException ex) {
        error = ex;
      }
      throw wrapException(error);
    }
    thirdArg: {
      IllegalArgumentException error;
      IllegalArgumentException failure;
      thirdArgFailed: {
        try {
          switch (index) {
            case 7:
              break;
            case 8:
              break thirdArg;
            default:
              args[2] = decodeString(350743320 - (char) -29273, 350743320 - (char) -18305, (int) key);
              if (flags != 0) {
                break;
              }
              break thirdArg;
          }
        } catch (IllegalArgumentException ex) {
          try {
            throw wrapException(ex);
          } catch (IllegalArgumentException wrapped) {
            error = wrapped;
            break thirdArgFailed;
          }
        }
        try {
          try {
            args[2] = decodeString(350743320 - (char) -29272, 350743320 - (char) -14049, (int) key);
            break thirdArg;
          } catch (IllegalArgumentException ex) {
            error = ex;
          }
        } catch (IllegalArgumentException ex) {
          failure = ex;
          throw wrapException(failure);
        }
      }
      try {
        throw wrapException(error);
      } catch (IllegalArgumentException ex) {
        failure = ex;
      }
      throw wrapException(failure);
    }
    RuntimeException exception;
    exceptionChosen: {
      String message;
      try {
        message = String.format(format, args);
        switch (index) {
          case 8:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break exceptionChosen;
        }
      } catch (IllegalArgumentException ex) {
        throw wrapException(ex);
      }
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  static List collectEntries(@NotNull long key, @NotNull SurveyListener surveyListener, List list) {
    try {
      long stringKey = key ^ 0x7cd45f0848c6L;
      long itemKey = key ^ 0x16b81ea94dbL;
      int itemKeyHigh = (int) (itemKey >>> 32);
      int itemKeyLow = (int) (itemKey << 32 >>> 32);
      int guard = ControlFlags.primaryGuard();
      try {
        if (surveyListener == null) {
          Object[] reportArgs = ReflectionHelper.pack(7);
          Method reportMethod = ReflectionHelper.findMethod(-8678934578930396926L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw wrapException(ex);
      }
      ArrayList entries = new ArrayList<>();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.findMethod(-8922691711325311294L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(list, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.findMethod(-8921200117898335142L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object current = null;
        int finished;
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.findMethod(-8921547831753392668L, key);
          try {
            current = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            current = entries;
            if (key >= 0L) {
              return (List) current;
            }
            finished = 0;
            continue;
          }
          Handler handler = (Handler) current;
          IllegalArgumentException firstError;
          IllegalArgumentException secondError;
          firstFailed: {
            boolean matches;
            int branchGuard;
            secondCheck: {
              skipFirst: {
                afterFirst: {
                  IllegalArgumentException firstItemError;
                  try {
                    matches = handler instanceof ConsentDialogListener;
                    branchGuard = guard;
                    if (key <= 0L) {
                      break secondCheck;
                    }
                    if (branchGuard == 0) {
                      break skipFirst;
                    }
                    if (!matches) {
                      break afterFirst;
                    }
                  } catch (IllegalArgumentException ex) {
                    try {
                      throw wrapException(ex);
                    } catch (IllegalArgumentException wrapped) {
                      firstItemError = wrapped;
                      throw wrapException(firstItemError);
                    }
                  }
                  try {
                    Object[] titleArgs = ReflectionHelper.pack(stringKey, decodeString(-47578410 - -7418, -47578410 - -8391, (int) key),
                        new Object[0]);
                    Method titleMethod = ReflectionHelper.findMethod(-8872572531600566210L, key);
                    Object title;
                    try {
                      title = titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] checkArgs = ReflectionHelper.pack(surveyListener);
                    Method checkMethod = ReflectionHelper.findMethod(-8685880946850729438L, key);
                    try {
                      checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] itemArgs = ReflectionHelper.pack(title, (Supplier<CompletionStage>) () -> surveyListener.startSurvey(),
                        itemKeyHigh, itemKeyLow);
                    Method itemMethod = ReflectionHelper.findMethod(-8678779327151321078L, key);
                    Object item;
                    try {
                      item = itemMethod.invoke(null, itemArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] addArgs = ReflectionHelper.pack(item);
                    Method addMethod = ReflectionHelper.findMethod(-8865925247411857895L, key);
                    try {
                      addMethod.invoke(entries, addArgs);
                      break afterFirst;
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  } catch (IllegalArgumentException ex) {
                    firstItemError = ex;
                  }
                  throw wrapException(firstItemError);
                }
                matches = handler instanceof NodeResult;
              }
              try {
                branchGuard = guard;
              } catch (IllegalArgumentException ex) {
                firstError = ex;
                break firstFailed;
              }
            }
            IllegalArgumentException secondItemError;
            IllegalArgumentException thirdItemError;
            thirdFailed: {
              thirdCheck: {
                skipSecond: {
                  afterSecond: {
                    try {
                      if (key < 0L) {
                        break thirdCheck;
                      }
                      if (branchGuard == 0) {
                        break skipSecond;
                      }
                      if (!matches) {
                        break afterSecond;
                      }
                    } catch (IllegalArgumentException ex) {
                      firstError = ex;
                      break firstFailed;
                    }
                    try {
                      Object[] titleArgs = ReflectionHelper.pack(stringKey, decodeString(-47578410 - -7419, -47578410 - -23631, (int) key),
                          new Object[0]);
                      Method titleMethod = ReflectionHelper.findMethod(-8872572531600566210L, key);
                      Object title;
                      try {
                        title = titleMethod.invoke(null, titleArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      Object[] descriptionArgs = ReflectionHelper.pack(stringKey, decodeString(-47578410 - -7424, -47578410 - -30343, (int) key),
                          new Object[0]);
                      Method descriptionMethod = ReflectionHelper.findMethod(-8872572531600566210L, key);
                      Object description;
                      try {
                        description = descriptionMethod.invoke(null, descriptionArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      Object[] checkArgs = ReflectionHelper.pack(surveyListener);
                      Method checkMethod = ReflectionHelper.findMethod(-8685880946850729438L, key);
                      try {
                        checkMethod.invoke(null, checkArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      Object[] itemArgs = ReflectionHelper.pack(title, description,
                          (Supplier<CompletionStage>) () -> surveyListener.runTrialSurvey());
                      Method itemMethod = ReflectionHelper.findMethod(-8678827039506678181L, key);
                      Object item;
                      try {
                        item = itemMethod.invoke(null, itemArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      Object[] addArgs = ReflectionHelper.pack(item);
                      Method addMethod = ReflectionHelper.findMethod(-8865925247411857895L, key);
                      try {
                        addMethod.invoke(entries, addArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    } catch (IllegalArgumentException ex) {
                      secondError = ex;
                      throw wrapException(secondError);
                    }
                  }
                  matches = handler instanceof LeafNode;
                }
                try {
                  branchGuard = guard;
                } catch (IllegalArgumentException ex) {
                  secondItemError = ex;
                  break thirdFailed;
                }
              }
              thirdDone: {
                try {
                  try {
                    if (branchGuard == 0 || !matches) {
                      break thirdDone;
                    }
                  } catch (IllegalArgumentException ex) {
                    secondItemError = ex;
                    break thirdFailed;
                  }
                  Object[] titleArgs = ReflectionHelper.pack(stringKey, decodeString(-47578410 - -7425, -47578410 - -3727, (int) key),
                      new Object[0]);
                  Method titleMethod = ReflectionHelper.findMethod(-8872572531600566210L, key);
                  Object title;
                  try {
                    title = titleMethod.invoke(null, titleArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] checkArgs = ReflectionHelper.pack(surveyListener);
                  Method checkMethod = ReflectionHelper.findMethod(-8685880946850729438L, key);
                  try {
                    checkMethod.invoke(null, checkArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] itemArgs = ReflectionHelper.pack(title, (Supplier<CompletionStage>) () -> surveyListener.showSurvey(),
                      itemKeyHigh, itemKeyLow);
                  Method itemMethod = ReflectionHelper.findMethod(-8678779327151321078L, key);
                  Object item;
                  try {
                    item = itemMethod.invoke(null, itemArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object[] addArgs = ReflectionHelper.pack(item);
                  Method addMethod = ReflectionHelper.findMethod(-8865925247411857895L, key);
                  try {
                    ((Boolean) addMethod.invoke(entries, addArgs)).booleanValue();
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (IllegalArgumentException ex) {
                  thirdItemError = ex;
                  throw wrapException(thirdItemError);
                }
              }
              if (guard == 0) {
                finished = 1;
                continue;
              }
              break;
            }
            try {
              throw wrapException(secondItemError);
            } catch (IllegalArgumentException ex) {
              thirdItemError = ex;
            }
            throw wrapException(thirdItemError);
          }
          try {
            throw wrapException(firstError);
          } catch (IllegalArgumentException ex) {
            secondError = ex;
          }
          throw wrapException(secondError);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static IllegalArgumentException wrapException(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int tag, int value, int behavior) {
    int key = (tag ^ behavior ^ 0xffff9a89) & 0xffff;
    if (decodedStrings[key] == null) {
      char[] encodedString = encodedStrings[key].toCharArray();

      int keyFirst;
      switch (encodedString[0] & 0xFF) {
        case 0:
          keyFirst = 129;
          break;
        case 1:
          keyFirst = 138;
          break;
        case 2:
          keyFirst = 243;
          break;
        case 3:
          keyFirst = 81;
          break;
        case 4:
          keyFirst = 150;
          break;
        case 5:
          keyFirst = 95;
          break;
        case 6:
          keyFirst = 126;
          break;
        case 7:
          keyFirst = 32;
          break;
        case 8:
          keyFirst = 191;
          break;
        case 9:
          keyFirst = 72;
          break;
        case 10:
          keyFirst = 127;
          break;
        case 11:
          keyFirst = 121;
          break;
        case 12:
          keyFirst = 43;
          break;
        case 13:
          keyFirst = 251;
          break;
        case 14:
          keyFirst = 15;
          break;
        case 15:
          keyFirst = 159;
          break;
        case 16:
          keyFirst = 170;
          break;
        case 17:
          keyFirst = 113;
          break;
        case 18:
          keyFirst = 66;
          break;
        case 19:
          keyFirst = 22;
          break;
        case 20:
          keyFirst = 228;
          break;
        case 21:
          keyFirst = 240;
          break;
        case 22:
          keyFirst = 185;
          break;
        case 23:
          keyFirst = 145;
          break;
        case 24:
          keyFirst = 73;
          break;
        case 25:
          keyFirst = 24;
          break;
        case 26:
          keyFirst = 61;
          break;
        case 27:
          keyFirst = 27;
          break;
        case 28:
          keyFirst = 105;
          break;
        case 29:
          keyFirst = 223;
          break;
        case 30:
          keyFirst = 163;
          break;
        case 31:
          keyFirst = 225;
          break;
        case 32:
          keyFirst = 98;
          break;
        case 33:
          keyFirst = 160;
          break;
        case 34:
          keyFirst = 144;
          break;
        case 35:
          keyFirst = 26;
          break;
        case 36:
          keyFirst = 206;
          break;
        case 37:
          keyFirst = 25;
          break;
        case 38:
          keyFirst = 140;
          break;
        case 39:
          keyFirst = 94;
          break;
        case 40:
          keyFirst = 42;
          break;
        case 41:
          keyFirst = 115;
          break;
        case 42:
          keyFirst = 7;
          break;
        case 43:
          keyFirst = 205;
          break;
        case 44:
          keyFirst = 175;
          break;
        case 45:
          keyFirst = 50;
          break;
        case 46:
          keyFirst = 169;
          break;
        case 47:
          keyFirst = 183;
          break;
        case 48:
          keyFirst = 38;
          break;
        case 49:
          keyFirst = 10;
          break;
        case 50:
          keyFirst = 231;
          break;
        case 51:
          keyFirst = 204;
          break;
        case 52:
          keyFirst = 166;
          break;
        case 53:
          keyFirst = 17;
          break;
        case 54:
          keyFirst = 254;
          break;
        case 55:
          keyFirst = 106;
          break;
        case 56:
          keyFirst = 187;
          break;
        case 57:
          keyFirst = 178;
          break;
        case 58:
          keyFirst = 125;
          break;
        case 59:
          keyFirst = 210;
          break;
        case 60:
          keyFirst = 33;
          break;
        case 61:
          keyFirst = 131;
          break;
        case 62:
          keyFirst = 227;
          break;
        case 63:
          keyFirst = 104;
          break;
        case 64:
          keyFirst = 221;
          break;
        case 65:
          keyFirst = 234;
          break;
        case 66:
          keyFirst = 148;
          break;
        case 67:
          keyFirst = 120;
          break;
        case 68:
          keyFirst = 153;
          break;
        case 69:
          keyFirst = 110;
          break;
        case 70:
          keyFirst = 14;
          break;
        case 71:
          keyFirst = 152;
          break;
        case 72:
          keyFirst = 47;
          break;
        case 73:
          keyFirst = 236;
          break;
        case 74:
          keyFirst = 219;
          break;
        case 75:
          keyFirst = 244;
          break;
        case 76:
          keyFirst = 158;
          break;
        case 77:
          keyFirst = 116;
          break;
        case 78:
          keyFirst = 193;
          break;
        case 79:
          keyFirst = 250;
          break;
        case 80:
          keyFirst = 107;
          break;
        case 81:
          keyFirst = 70;
          break;
        case 82:
          keyFirst = 122;
          break;
        case 83:
          keyFirst = 60;
          break;
        case 84:
          keyFirst = 157;
          break;
        case 85:
          keyFirst = 123;
          break;
        case 86:
          keyFirst = 232;
          break;
        case 87:
          keyFirst = 179;
          break;
        case 88:
          keyFirst = 99;
          break;
        case 89:
          keyFirst = 1;
          break;
        case 90:
          keyFirst = 80;
          break;
        case 91:
          keyFirst = 34;
          break;
        case 92:
          keyFirst = 67;
          break;
        case 93:
          keyFirst = 141;
          break;
        case 94:
          keyFirst = 142;
          break;
        case 95:
          keyFirst = 168;
          break;
        case 96:
          keyFirst = 203;
          break;
        case 97:
          keyFirst = 58;
          break;
        case 98:
          keyFirst = 63;
          break;
        case 99:
          keyFirst = 59;
          break;
        case 100:
          keyFirst = 53;
          break;
        case 101:
          keyFirst = 100;
          break;
        case 102:
          keyFirst = 23;
          break;
        case 103:
          keyFirst = 208;
          break;
        case 104:
          keyFirst = 214;
          break;
        case 105:
          keyFirst = 91;
          break;
        case 106:
          keyFirst = 77;
          break;
        case 107:
          keyFirst = 230;
          break;
        case 108:
          keyFirst = 55;
          break;
        case 109:
          keyFirst = 181;
          break;
        case 110:
          keyFirst = 2;
          break;
        case 111:
          keyFirst = 218;
          break;
        case 112:
          keyFirst = 79;
          break;
        case 113:
          keyFirst = 35;
          break;
        case 114:
          keyFirst = 207;
          break;
        case 115:
          keyFirst = 173;
          break;
        case 116:
          keyFirst = 202;
          break;
        case 117:
          keyFirst = 4;
          break;
        case 118:
          keyFirst = 52;
          break;
        case 119:
          keyFirst = 189;
          break;
        case 120:
          keyFirst = 192;
          break;
        case 121:
          keyFirst = 180;
          break;
        case 122:
          keyFirst = 51;
          break;
        case 123:
          keyFirst = 40;
          break;
        case 124:
          keyFirst = 49;
          break;
        case 125:
          keyFirst = 237;
          break;
        case 126:
          keyFirst = 188;
          break;
        case 127:
          keyFirst = 76;
          break;
        case 128:
          keyFirst = 75;
          break;
        case 129:
          keyFirst = 177;
          break;
        case 130:
          keyFirst = 6;
          break;
        case 131:
          keyFirst = 108;
          break;
        case 132:
          keyFirst = 65;
          break;
        case 133:
          keyFirst = 74;
          break;
        case 134:
          keyFirst = 248;
          break;
        case 135:
          keyFirst = 56;
          break;
        case 136:
          keyFirst = 253;
          break;
        case 137:
          keyFirst = 117;
          break;
        case 138:
          keyFirst = 200;
          break;
        case 139:
          keyFirst = 101;
          break;
        case 140:
          keyFirst = 238;
          break;
        case 141:
          keyFirst = 44;
          break;
        case 142:
          keyFirst = 84;
          break;
        case 143:
          keyFirst = 241;
          break;
        case 144:
          keyFirst = 242;
          break;
        case 145:
          keyFirst = 220;
          break;
        case 146:
          keyFirst = 247;
          break;
        case 147:
          keyFirst = 48;
          break;
        case 148:
          keyFirst = 233;
          break;
        case 149:
          keyFirst = 245;
          break;
        case 150:
          keyFirst = 124;
          break;
        case 151:
          keyFirst = 111;
          break;
        case 152:
          keyFirst = 174;
          break;
        case 153:
          keyFirst = 226;
          break;
        case 154:
          keyFirst = 37;
          break;
        case 155:
          keyFirst = 186;
          break;
        case 156:
          keyFirst = 213;
          break;
        case 157:
          keyFirst = 161;
          break;
        case 158:
          keyFirst = 195;
          break;
        case 159:
          keyFirst = 134;
          break;
        case 160:
          keyFirst = 12;
          break;
        case 161:
          keyFirst = 69;
          break;
        case 162:
          keyFirst = 155;
          break;
        case 163:
          keyFirst = 235;
          break;
        case 164:
          keyFirst = 71;
          break;
        case 165:
          keyFirst = 217;
          break;
        case 166:
          keyFirst = 78;
          break;
        case 167:
          keyFirst = 211;
          break;
        case 168:
          keyFirst = 176;
          break;
        case 169:
          keyFirst = 36;
          break;
        case 170:
          keyFirst = 198;
          break;
        case 171:
          keyFirst = 194;
          break;
        case 172:
          keyFirst = 135;
          break;
        case 173:
          keyFirst = 86;
          break;
        case 174:
          keyFirst = 31;
          break;
        case 175:
          keyFirst = 252;
          break;
        case 176:
          keyFirst = 0;
          break;
        case 177:
          keyFirst = 87;
          break;
        case 178:
          keyFirst = 255;
          break;
        case 179:
          keyFirst = 28;
          break;
        case 180:
          keyFirst = 156;
          break;
        case 181:
          keyFirst = 62;
          break;
        case 182:
          keyFirst = 82;
          break;
        case 183:
          keyFirst = 64;
          break;
        case 184:
          keyFirst = 16;
          break;
        case 185:
          keyFirst = 3;
          break;
        case 186:
          keyFirst = 13;
          break;
        case 187:
          keyFirst = 146;
          break;
        case 188:
          keyFirst = 136;
          break;
        case 189:
          keyFirst = 9;
          break;
        case 190:
          keyFirst = 119;
          break;
        case 191:
          keyFirst = 20;
          break;
        case 192:
          keyFirst = 45;
          break;
        case 193:
          keyFirst = 103;
          break;
        case 194:
          keyFirst = 162;
          break;
        case 195:
          keyFirst = 41;
          break;
        case 196:
          keyFirst = 151;
          break;
        case 197:
          keyFirst = 130;
          break;
        case 198:
          keyFirst = 201;
          break;
        case 199:
          keyFirst = 18;
          break;
        case 200:
          keyFirst = 239;
          break;
        case 201:
          keyFirst = 128;
          break;
        case 202:
          keyFirst = 137;
          break;
        case 203:
          keyFirst = 222;
          break;
        case 204:
          keyFirst = 96;
          break;
        case 205:
          keyFirst = 93;
          break;
        case 206:
          keyFirst = 90;
          break;
        case 207:
          keyFirst = 196;
          break;
        case 208:
          keyFirst = 19;
          break;
        case 209:
          keyFirst = 216;
          break;
        case 210:
          keyFirst = 29;
          break;
        case 211:
          keyFirst = 164;
          break;
        case 212:
          keyFirst = 249;
          break;
        case 213:
          keyFirst = 199;
          break;
        case 214:
          keyFirst = 54;
          break;
        case 215:
          keyFirst = 114;
          break;
        case 216:
          keyFirst = 182;
          break;
        case 217:
          keyFirst = 190;
          break;
        case 218:
          keyFirst = 109;
          break;
        case 219:
          keyFirst = 46;
          break;
        case 220:
          keyFirst = 172;
          break;
        case 221:
          keyFirst = 68;
          break;
        case 222:
          keyFirst = 102;
          break;
        case 223:
          keyFirst = 89;
          break;
        case 224:
          keyFirst = 57;
          break;
        case 225:
          keyFirst = 39;
          break;
        case 226:
          keyFirst = 30;
          break;
        case 227:
          keyFirst = 118;
          break;
        case 228:
          keyFirst = 197;
          break;
        case 229:
          keyFirst = 184;
          break;
        case 230:
          keyFirst = 143;
          break;
        case 231:
          keyFirst = 215;
          break;
        case 232:
          keyFirst = 21;
          break;
        case 233:
          keyFirst = 149;
          break;
        case 234:
          keyFirst = 8;
          break;
        case 235:
          keyFirst = 167;
          break;
        case 236:
          keyFirst = 97;
          break;
        case 237:
          keyFirst = 83;
          break;
        case 238:
          keyFirst = 133;
          break;
        case 239:
          keyFirst = 171;
          break;
        case 240:
          keyFirst = 154;
          break;
        case 241:
          keyFirst = 224;
          break;
        case 242:
          keyFirst = 85;
          break;
        case 243:
          keyFirst = 132;
          break;
        case 244:
          keyFirst = 88;
          break;
        case 245:
          keyFirst = 229;
          break;
        case 246:
          keyFirst = 246;
          break;
        case 247:
          keyFirst = 112;
          break;
        case 248:
          keyFirst = 165;
          break;
        case 249:
          keyFirst = 139;
          break;
        case 250:
          keyFirst = 92;
          break;
        case 251:
          keyFirst = 147;
          break;
        case 252:
          keyFirst = 209;
          break;
        case 253:
          keyFirst = 5;
          break;
        case 254:
          keyFirst = 212;
          break;
        default:
          keyFirst = 11;
      }

      int offset = keyFirst;
      int mixed;
      int evenMask = ((mixed = value ^ behavior) & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < encodedString.length; ++i) {
        int parity = i % 2;
        int index = i;
        char current = encodedString[index];
        if (parity == 0) {
          encodedString[index] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ encodedString[i]) & 0xff;
        } else {
          encodedString[index] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ encodedString[i]) & 0xff;
        }
      }

      decodedStrings[key] = new String(encodedString).intern();
    }

    return decodedStrings[key];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
