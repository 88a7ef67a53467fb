package com.intellij.ide.actionlauncher;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.trial.ActionItem;
import com.intellij.ide.trial.ActionTarget;
import com.intellij.ide.trial.UrlProvider;
import com.intellij.ide.consent.ConsentFlags;
import com.intellij.ide.consent.ConsentTarget;
import com.intellij.ide.trial.consent2.ActionContext;
import com.intellij.ide.consent2.ActionProvider;
import com.intellij.ide.consent2.BaseActionHolder;
import com.intellij.ide.consent2.RemoteCallHandler;
import com.intellij.ide.proxy.config.OptionDescriptor;
import com.intellij.ide.trial.reflect.ReflectionHelper;
import com.intellij.license.result.LaunchOutcome;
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

public class TrialSurveyLauncher extends AbstractConsentAction implements OptionsHandler {
  private static final Logger LOG;

  private final List<Dispatcher> items;
  private final RemoteCallHandler tracker;
  private final Executor executor;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the encoded string table.
  static {
    String[] decoded = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u001b';
    int offset = -1;
    outer: while (true) {
      int seed = 91;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int previousMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int round = seed;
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
            int roundCopy = round;
            limit = limitCopy;
            if (limitCopy <= index) {
              String text = new String(buffer).intern();
              int remaining = limit;
              switch (currentMode) {
                case 0:
                  decoded[count++] = text;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[22];
                  LOG = Logger.getInstance(TrialSurveyLauncher.class);
                  break outer;
                default:
                  decoded[count++] = text;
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
              seed = 2;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mask = round;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] targetRef = target;
            int slot = position;
            int maskRef = mask;
            char current = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 91;
                break;
              case 1:
                salt = 36;
                break;
              case 2:
                salt = 102;
                break;
              case 3:
                salt = 6;
                break;
              case 4:
                salt = 71;
                break;
              case 5:
                salt = 35;
                break;
              default:
                salt = 23;
                break;
            }
            targetRef[slot] = (char) (current ^ (maskRef ^ salt));
            index++;
            if (round != 0) {
              pending = 1;
              break;
            }
            mask = round;
            target = buffer;
            position = round;
          }
        }
      }
    }
  }

  public TrialSurveyLauncher(@NotNull ActionItem theme,
                             @NotNull ActionTarget view,
                             @NotNull ActionProvider inputProvider,
                             @NotNull ConsentTarget handler,
                             @NotNull byte keyHigh,
                             @NotNull PageModel pageModel,
                             @NotNull List imagePosition,
                             int keyMiddle,
                             @NotNull Executor feature,
                             int keyLow) throws IllegalAccessException {
    long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
    long superKey = key ^ 0x36dd5c0ea140L;
    int superKeyHigh = (int) (superKey >>> 56);
    int superKeyMiddle = (int) (superKey << 8 >>> 32);
    int superKeyLow = (int) (superKey << 40 >>> 40);
    long candidatesKey = key ^ 0x122d8c37f1bcL;
    long listenerKey = key ^ 0x445580b9f493L;
    int listenerKeyHigh = (int) (listenerKey >>> 56);
    int listenerKeyMiddle = (int) (listenerKey << 8 >>> 32);
    int listenerKeyLow = (int) (listenerKey << 40 >>> 40);
    long dispatcherKey = key ^ 0x445580b9f493L;
    int dispatcherKeyHigh = (int) (dispatcherKey >>> 56);
    int dispatcherKeyMiddle = (int) (dispatcherKey << 8 >>> 32);
    int dispatcherKeyLow = (int) (dispatcherKey << 40 >>> 40);
    long trackerKey = key ^ 0x2011ef2a9819L;
    long scheduleKey = key ^ 0x6c66a13ed2d2L;
    String flag = ConfigResolver.resolve();
    if (theme == null) {
      throwInvalidArgument(0);
    }
    if (view == null) {
      throwInvalidArgument(1);
    }
    if (inputProvider == null) {
      throwInvalidArgument(2);
    }
    if (handler == null) {
      throwInvalidArgument(3);
    }
    if (pageModel == null) {
      throwInvalidArgument(4);
    }
    if (imagePosition == null) {
      throwInvalidArgument(5);
    }
    if (feature == null) {
      throwInvalidArgument(6);
    }
    super(theme, view, inputProvider, (byte) superKeyHigh, handler, superKeyMiddle, superKeyLow,
          (BaseActionHolder) ReflectionHelper.field(8741661480076541011L, key).get(null));
    try {
      this.executor = feature;
      Object[] checkArgs = ReflectionHelper.args(imagePosition, candidatesKey);
      Method checkMethod = ReflectionHelper.method(8739023425538383877L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.items = new ArrayList<>();
      Object[] resultListenerArgs = ReflectionHelper.args((byte) listenerKeyHigh, listenerKeyMiddle, listenerKeyLow,
                                                          ReflectionHelper.field(8743523858147948104L, key).get(null),
                                                          (Consumer<ActionResult>) result -> {
        try {
          long lambdaKey = 94224256541673L;
          Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(2390700536746995250L, lambdaKey).get(null),
                                                       result,
                                                       lambdaKey ^ 0x720c9ba77c71L);
          Method forwardMethod = ReflectionHelper.method(2397116475109180135L, lambdaKey);
          try {
            forwardMethod.invoke(pageModel, forwardArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable error) {
          throw rethrow(error);
        }
      });
      Method addListenerMethod = ReflectionHelper.method(8725972316689356495L, key);
      try {
        addListenerMethod.invoke(this, resultListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pageListenerArgs = ReflectionHelper.args((byte) dispatcherKeyHigh, dispatcherKeyMiddle, dispatcherKeyLow,
                                                        ReflectionHelper.field(8743523858147948104L, key).get(null),
                                                        (Consumer<ActionResult>) result -> {
        try {
          long lambdaKey = 121142183819310L;
          Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(8856965177462076917L, lambdaKey).get(null),
                                                       result,
                                                       lambdaKey ^ 0x49934c2527b6L);
          Method forwardMethod = ReflectionHelper.method(8798906750765539482L, lambdaKey);
          try {
            forwardMethod.invoke(this, forwardArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable error) {
          throw rethrow(error);
        }
      });
      Method subscribeMethod = ReflectionHelper.method(8734876089785098991L, key);
      try {
        subscribeMethod.invoke(pageModel, pageListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object registry = ReflectionHelper.field(8739030886519534003L, key).get(this);
      Object[] pageModelArgs = ReflectionHelper.args(pageModel);
      Method registerPageMethod = ReflectionHelper.method(8808386793462008938L, key);
      try {
        registerPageMethod.invoke(registry, pageModelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object candidateRegistry = ReflectionHelper.field(8739030886519534003L, key).get(this);
      Object[] candidatesArgs = ReflectionHelper.args(imagePosition);
      Method registerCandidatesMethod = ReflectionHelper.method(8813560413621193081L, key);
      try {
        registerCandidatesMethod.invoke(candidateRegistry, candidatesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.tracker = new RemoteCallHandler(handler, inputProvider, trackerKey, view);
      Object[] scheduleArgs = ReflectionHelper.args(view, scheduleKey);
      Method scheduleMethod = ReflectionHelper.method(8739094658361859593L, key);
      try {
        scheduleMethod.invoke(this, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(8855312898336966332L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(imagePosition, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(8861346057660249186L, key);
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
        Method nextMethod = ReflectionHelper.method(8860883543127989391L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Dispatcher dispatcher = (Dispatcher) next;
        try {
          Object[] licenseListenerArgs = ReflectionHelper.args((byte) dispatcherKeyHigh, dispatcherKeyMiddle, dispatcherKeyLow,
                                                               ReflectionHelper.field(8730013389209269423L, key).get(null),
                                                               (Consumer<LicenseItem>) item -> {
            try {
              long lambdaKey = 112993750100240L;
              Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(3144720344101004844L, lambdaKey).get(null),
                                                           item,
                                                           lambdaKey ^ 0x417ab8a67688L);
              Method forwardMethod = ReflectionHelper.method(3109163778662068644L, lambdaKey);
              try {
                forwardMethod.invoke(this, forwardArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable error) {
              throw rethrow(error);
            }
          });
          Method licenseSubscribeMethod = ReflectionHelper.method(8734876089785098991L, key);
          try {
            licenseSubscribeMethod.invoke(dispatcher, licenseListenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ReflectionHelper.args((byte) dispatcherKeyHigh, dispatcherKeyMiddle, dispatcherKeyLow,
                                                      ReflectionHelper.field(8743523858147948104L, key).get(null),
                                                      (Consumer<ActionResult>) result -> {
            try {
              long lambdaKey = 25171728988894L;
              Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(-569078432768313595L, lambdaKey).get(null),
                                                           result,
                                                           lambdaKey ^ 0x315a6f06a546L);
              Method forwardMethod = ReflectionHelper.method(-510164757705579926L, lambdaKey);
              try {
                forwardMethod.invoke(this, forwardArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable error) {
              throw rethrow(error);
            }
          });
          Method resultSubscribeMethod = ReflectionHelper.method(8734876089785098991L, key);
          try {
            resultSubscribeMethod.invoke(dispatcher, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] optionArgs = ReflectionHelper.args((byte) dispatcherKeyHigh, dispatcherKeyMiddle, dispatcherKeyLow,
                                                      ReflectionHelper.field(8735516557485165312L, key).get(null),
                                                      (Consumer<OptionDescriptor>) option -> {
            try {
              long lambdaKey = 118821811757603L;
              Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(-6878485082615016784L, lambdaKey).get(null),
                                                           option,
                                                           lambdaKey ^ 0x4baf8b11fdbbL);
              Method forwardMethod = ReflectionHelper.method(-6911058199913268585L, lambdaKey);
              try {
                forwardMethod.invoke(this, forwardArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable error) {
              throw rethrow(error);
            }
          });
          Method optionSubscribeMethod = ReflectionHelper.method(8734876089785098991L, key);
          try {
            optionSubscribeMethod.invoke(dispatcher, optionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String flagCopy = flag;
          if (keyMiddle > 0) {
            if (flagCopy == null) {
              return;
            }
            flagCopy = flag;
          }
          if (flagCopy != null) {
            continue;
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        break;
      }
      Object[] contextListenerArgs = ReflectionHelper.args((byte) listenerKeyHigh, listenerKeyMiddle, listenerKeyLow,
                                                           ReflectionHelper.field(8735099764111307959L, key).get(null),
                                                           (Consumer<ActionContext>) context -> {
        try {
          long lambdaKey = 112712516605724L;
          long registerKey = lambdaKey ^ 0x38c25cc8d79aL;
          long contextKey = lambdaKey ^ 0x413c3d73c884L;
          Object[] holderArgs = ReflectionHelper.args(ReflectionHelper.field(-7649649990920456163L, lambdaKey).get(null),
                                                      registerKey,
                                                      (Supplier<BaseActionHolder>) () -> {
            try {
              return (BaseActionHolder) ReflectionHelper.field(557558679141352127L, 94773176042879L).get(null);
            } catch (Throwable error) {
              throw rethrow(error);
            }
          });
          Method holderMethod = ReflectionHelper.method(-7658790882326489383L, lambdaKey);
          try {
            holderMethod.invoke(context, holderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pageContextArgs = ReflectionHelper.args(ReflectionHelper.field(-7658872390628468680L, lambdaKey).get(null),
                                                           context,
                                                           contextKey);
          Method pageContextMethod = ReflectionHelper.method(-7660210050303379950L, lambdaKey);
          try {
            pageContextMethod.invoke(pageModel, pageContextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          imagePosition.forEach((Consumer<Dispatcher>) entry -> {
            try {
              long itemKey = 102170740073225L;
              Object[] entryArgs = ReflectionHelper.args(ReflectionHelper.field(2423783555124669485L, itemKey).get(null),
                                                         context,
                                                         itemKey ^ 0x7b52aa5b7c91L);
              Method entryMethod = ReflectionHelper.method(2424148149164737031L, itemKey);
              try {
                entryMethod.invoke(entry, entryArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable error) {
              throw rethrow(error);
            }
          });
        } catch (Throwable error) {
          throw rethrow(error);
        }
      });
      Method contextListenerMethod = ReflectionHelper.method(8725972316689356495L, key);
      try {
        contextListenerMethod.invoke(this, contextListenerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  private static void requireCandidates(List imagePosition, long key) {
    try {
      String flag = ConfigResolver.resolve();
      boolean found;
      checked: {
        empty: {
          IllegalArgumentException failure;
          try {
            Object[] isEmptyArgs = ReflectionHelper.noArgs();
            Method isEmptyMethod = ReflectionHelper.method(-8391514588756832751L, key);
            try {
              found = (Boolean) isEmptyMethod.invoke(imagePosition, isEmptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag == null) {
              break checked;
            }
            if (!found) {
              break empty;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw unwrap(failure);
            }
          }
          try {
            throw new IllegalArgumentException(decryptString(1270068300 - 24742, -1270068300 - -17635, (int) key));
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw unwrap(failure);
        }
        found = ContainerUtil.exists(imagePosition, candidate -> isLicenseControllerEntry((Dispatcher) candidate));
      }
      try {
        if (!found) {
          throw new IllegalStateException(decryptString(1270068300 - 24741, 1270068300 - 27248, (int) key));
        }
        return;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  private void scheduleSurvey(ActionTarget target, long key) {
    try {
      long stepKey = key ^ 0x14f1fe8b0450L;
      int stepKeyHigh = (int) (stepKey >>> 56);
      int stepKeyMiddle = (int) (stepKey << 8 >>> 32);
      int stepKeyLow = (int) (stepKey << 40 >>> 40);
      long targetKey = key ^ 0x5b8d49b5f6d9L;
      Object[] stepsArgs = ReflectionHelper.args(ReflectionHelper.field(-6086416435920265201L, key).get(null),
                                                 (byte) stepKeyHigh,
                                                 stepKeyMiddle,
                                                 ReflectionHelper.field(-6086880191274754997L, key).get(null),
                                                 stepKeyLow,
                                                 (Function<Dispatcher, Runnable>) dispatcher -> {
        long lambdaKey = 116036955902938L;
        try {
          if (dispatcher instanceof PageModel) {
            return null;
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        return () -> {
          try {
            long actionKey = 32295585939291L;
            Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(9051513815813589585L, actionKey).get(null),
                                                      (Dispatcher) ContainerUtil.find((List) ReflectionHelper.field(9047532916384462203L, actionKey).get(this),
                                                                                      entry -> isPageModelEntry((Dispatcher) entry)),
                                                      actionKey ^ 0x3ae1b61d20c3L);
            Method showMethod = ReflectionHelper.method(9038315849363138543L, actionKey);
            try {
              showMethod.invoke(this, showArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable error) {
            throw rethrow(error);
          }
        };
      });
      Method stepsMethod = ReflectionHelper.method(-6082331053963254074L, key);
      try {
        stepsMethod.invoke(this, stepsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArgs = ReflectionHelper.args(ReflectionHelper.field(-6053108401247598418L, key).get(null), target, targetKey);
      Method targetMethod = ReflectionHelper.method(-6091983759077641739L, key);
      try {
        targetMethod.invoke(this, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pageArgs = ReflectionHelper.args(ReflectionHelper.field(-6086880191274754997L, key).get(null),
                                                (Dispatcher) ContainerUtil.find((List) ReflectionHelper.field(-6082909350658628767L, key).get(this),
                                                                                entry -> isPageModel((Dispatcher) entry)),
                                                targetKey);
      Method pageMethod = ReflectionHelper.method(-6091983759077641739L, key);
      try {
        pageMethod.invoke(this, pageArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  static List collectPending(@NotNull OptionsHandler base, List imagePosition, long key) {
    try {
      long textKey = key ^ 0x299c0da622a3L;
      int textKeyHigh = (int) (textKey >>> 56);
      int textKeyMiddle = (int) (textKey << 8 >>> 32);
      int textKeyLow = (int) (textKey << 40 >>> 40);
      long promptKey = key ^ 0x7e7e71a27571L;
      String flag = ConfigResolver.resolve();
      try {
        if (base == null) {
          Object[] failArgs = ReflectionHelper.args(7);
          Method failMethod = ReflectionHelper.method(-8130746665919207495L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      ArrayList pending = new ArrayList<>();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-8319702055036079918L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(imagePosition, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-8315953421168000500L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object current = null;
        int exhausted;
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(-8316405215330014495L, key);
          try {
            current = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          exhausted = 0;
        } else {
          exhausted = 1;
        }
        while (true) {
          if (exhausted != 0) {
            current = pending;
            if (key >= 0L) {
              return (List) current;
            }
            exhausted = 0;
            continue;
          }
          Dispatcher dispatcher = (Dispatcher) current;
          IllegalArgumentException outerFailure;
          IllegalArgumentException outerRethrown;
          failed: {
            boolean matches;
            String flagCopy;
            firstStage: {
              callbackChecked: {
                handlerDone: {
                  IllegalArgumentException handlerFailure;
                  try {
                    matches = dispatcher instanceof ConsentHandler;
                    flagCopy = flag;
                    if (key < 0L) {
                      break firstStage;
                    }
                    if (flagCopy == null) {
                      break callbackChecked;
                    }
                    if (!matches) {
                      break handlerDone;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw unwrap(caught);
                    } catch (IllegalArgumentException rethrown) {
                      handlerFailure = rethrown;
                      throw unwrap(handlerFailure);
                    }
                  }
                  try {
                    Object[] titleArgs = ReflectionHelper.args(decryptString(-1548329910 - -(char) -2004, 1548198840 + (char) -6784,
                                                                             (int) key), (byte) textKeyHigh, textKeyMiddle, textKeyLow, new Object[0]);
                    Method titleMethod = ReflectionHelper.method(-8324865657733624362L, key);
                    Object title;
                    try {
                      title = titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] requireArgs = ReflectionHelper.args(base);
                    Method requireMethod = ReflectionHelper.method(-8082964787803244616L, key);
                    try {
                      requireMethod.invoke(null, requireArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] promptArgs = ReflectionHelper.args(title, (Supplier<CompletionStage>) () -> base.closeSurvey(), promptKey);
                    Method promptMethod = ReflectionHelper.method(-8131221451002281978L, key);
                    Object prompt;
                    try {
                      prompt = promptMethod.invoke(null, promptArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] addArgs = ReflectionHelper.args(prompt);
                    Method addMethod = ReflectionHelper.method(-8335122528377210364L, key);
                    try {
                      addMethod.invoke(pending, addArgs);
                      break handlerDone;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException caught) {
                    handlerFailure = caught;
                  }
                  throw unwrap(handlerFailure);
                }
                matches = dispatcher instanceof Callback;
              }
              try {
                flagCopy = flag;
              } catch (IllegalArgumentException caught) {
                outerFailure = caught;
                break failed;
              }
            }
            IllegalArgumentException innerFailure;
            IllegalArgumentException innerRethrown;
            middleFailed: {
              secondStage: {
                controllerChecked: {
                  callbackDone: {
                    try {
                      if (key <= 0L) {
                        break secondStage;
                      }
                      if (flagCopy == null) {
                        break controllerChecked;
                      }
                      if (!matches) {
                        break callbackDone;
                      }
                    } catch (IllegalArgumentException caught) {
                      outerFailure = caught;
                      break failed;
                    }
                    try {
                      Object[] titleArgs = ReflectionHelper.args(decryptString(-1548329910 - -(char) -2003,
                                                                               -1548198840 + -(char) -5107, (int) key), (byte) textKeyHigh, textKeyMiddle, textKeyLow,
                                                                 new Object[0]);
                      Method titleMethod = ReflectionHelper.method(-8324865657733624362L, key);
                      Object title;
                      try {
                        title = titleMethod.invoke(null, titleArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] detailArgs = ReflectionHelper.args(decryptString(-1548329910 - -(char) -2010,
                                                                                1548198840 + (char) -8348, (int) key), (byte) textKeyHigh, textKeyMiddle, textKeyLow,
                                                                  new Object[0]);
                      Method detailMethod = ReflectionHelper.method(-8324865657733624362L, key);
                      Object detail;
                      try {
                        detail = detailMethod.invoke(null, detailArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] requireArgs = ReflectionHelper.args(base);
                      Method requireMethod = ReflectionHelper.method(-8082964787803244616L, key);
                      try {
                        requireMethod.invoke(null, requireArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] promptArgs = ReflectionHelper.args(title, detail, (Supplier<CompletionStage>) () -> base.startTrialSurvey());
                      Method promptMethod = ReflectionHelper.method(-8131150374072773247L, key);
                      Object prompt;
                      try {
                        prompt = promptMethod.invoke(null, promptArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] addArgs = ReflectionHelper.args(prompt);
                      Method addMethod = ReflectionHelper.method(-8335122528377210364L, key);
                      try {
                        addMethod.invoke(pending, addArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (IllegalArgumentException caught) {
                      outerRethrown = caught;
                      throw unwrap(outerRethrown);
                    }
                  }
                  matches = dispatcher instanceof LicenseController;
                }
                try {
                  flagCopy = flag;
                } catch (IllegalArgumentException caught) {
                  innerFailure = caught;
                  break middleFailed;
                }
              }
              controllerDone: {
                try {
                  try {
                    if (flagCopy == null || !matches) {
                      break controllerDone;
                    }
                  } catch (IllegalArgumentException caught) {
                    innerFailure = caught;
                    break middleFailed;
                  }
                  Object[] titleArgs = ReflectionHelper.args(decryptString(-1548329910 - -(char) -2009, 1548329910 - (char) -8511,
                                                                           (int) key), (byte) textKeyHigh, textKeyMiddle, textKeyLow, new Object[0]);
                  Method titleMethod = ReflectionHelper.method(-8324865657733624362L, key);
                  Object title;
                  try {
                    title = titleMethod.invoke(null, titleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] requireArgs = ReflectionHelper.args(base);
                  Method requireMethod = ReflectionHelper.method(-8082964787803244616L, key);
                  try {
                    requireMethod.invoke(null, requireArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] promptArgs = ReflectionHelper.args(title, (Supplier<CompletionStage>) () -> base.submitSurvey(), promptKey);
                  Method promptMethod = ReflectionHelper.method(-8131221451002281978L, key);
                  Object prompt;
                  try {
                    prompt = promptMethod.invoke(null, promptArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] addArgs = ReflectionHelper.args(prompt);
                  Method addMethod = ReflectionHelper.method(-8335122528377210364L, key);
                  try {
                    ((Boolean) addMethod.invoke(pending, addArgs)).booleanValue();
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException caught) {
                  innerRethrown = caught;
                  throw unwrap(innerRethrown);
                }
              }
              if (flag == null) {
                exhausted = 1;
                continue;
              }
              break;
            }
            try {
              throw unwrap(innerFailure);
            } catch (IllegalArgumentException caught) {
              innerRethrown = caught;
            }
            throw unwrap(innerRethrown);
          }
          try {
            throw unwrap(outerFailure);
          } catch (IllegalArgumentException caught) {
            outerRethrown = caught;
          }
          throw unwrap(outerRethrown);
        }
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @Override
  public CompletionStage<Void> submitSurvey() {
    try {
      long key = 93318000951883L;
      long selectKey = key ^ 0x73619abc1dd3L;
      long stateKey = key ^ 0x6be7ab4269acL;
      int stateKeyHigh = (int) (stateKey >>> 56);
      int stateKeyMiddle = (int) (stateKey << 8 >>> 32);
      int stateKeyLow = (int) (stateKey << 40 >>> 40);
      long flagsKey = key ^ 0x3334137e49a9L;
      long resetKey = key ^ 0x5aace14865ddL;
      LicenseController controller = (LicenseController) ContainerUtil.find((List) ReflectionHelper.field(4656443564624889963L, key).get(this),
                                                                            entry -> isLicenseController((Dispatcher) entry));
      String flag = ConfigResolver.resolve();
      Object[] selectArgs = ReflectionHelper.args(ReflectionHelper.field(4651416166382516033L, key).get(null), controller, selectKey);
      Method selectMethod = ReflectionHelper.method(4647369435344247551L, key);
      String flagCopy;
      try {
        selectMethod.invoke(this, selectArgs);
        flagCopy = flag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      done: {
        LicenseController target;
        reset: {
          IllegalArgumentException failure;
          try {
            target = controller;
            if (flagCopy == null) {
              break reset;
            }
            Object[] stateArgs = ReflectionHelper.args((byte) stateKeyHigh, stateKeyMiddle, stateKeyLow,
                                                       ReflectionHelper.field(4650303741301105662L, key).get(null));
            Method stateMethod = ReflectionHelper.method(4675419625041446860L, key);
            LicenseController receiver = target;
            Object stateResult;
            try {
              stateResult = stateMethod.invoke(receiver, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            LicenseItem item = (LicenseItem) stateResult;
            Object[] flagsArgs = ReflectionHelper.args(flagsKey);
            Method flagsMethod = ReflectionHelper.method(4683474201436821672L, key);
            Object flags;
            try {
              flags = flagsMethod.invoke(item, flagsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags != (ConsentFlags) ReflectionHelper.field(4669246656847473692L, key).get(null)) {
              break done;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw unwrap(failure);
            }
          }
          try {
            target = controller;
            break reset;
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw unwrap(failure);
        }
        Object[] resetArgs = ReflectionHelper.args(resetKey);
        Method resetMethod = ReflectionHelper.method(4648730727061080591L, key);
        LicenseController receiver = target;
        try {
          resetMethod.invoke(receiver, resetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] completedArgs = ReflectionHelper.args(null);
      Method completedMethod = ReflectionHelper.method(4638100647397334544L, key);
      try {
        return (CompletableFuture) completedMethod.invoke(null, completedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @Override
  public CompletionStage<Void> closeSurvey() {
    try {
      long key = 29964675273866L;
      long messageKey = key ^ 0x3dafe03dfbd4L;
      int messageKeyHigh = (int) (messageKey >>> 56);
      int messageKeyMiddle = (int) (messageKey << 8 >>> 32);
      int messageKeyLow = (int) (messageKey << 40 >>> 40);
      long logKey = key ^ 0xfc4feafa68fL;
      long closeKey = key ^ 0x3cfe61230b12L;
      String flag = ConfigResolver.resolve();
      Dispatcher handler = (Dispatcher) ContainerUtil.find((List) ReflectionHelper.field(6223496808467914410L, key).get(this),
                                                           entry -> isConsentHandler((Dispatcher) entry));
      String flagCopy = flag;
      done: {
        found: {
          try {
            if (flagCopy == null) {
              break done;
            }
            if (handler != null) {
              break found;
            }
          } catch (IllegalArgumentException e) {
            throw unwrap(e);
          }
          Object[] messageArgs = ReflectionHelper.args(decryptString(1311486420 + (char) -9423, 1311617490 - (char) -7264, (int) key),
                                                       (byte) messageKeyHigh, messageKeyMiddle, messageKeyLow, new Object[0]);
          Method messageMethod = ReflectionHelper.method(6129178063070270625L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String errorMessage = message;
          Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(6210856394688956764L, key).get(null), errorMessage,
                                                   new LogAttachment[0]);
          Method logMethod = ReflectionHelper.method(6212171774448468816L, key);
          try {
            logMethod.invoke(this, logArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failedArgs = ReflectionHelper.args(new IllegalArgumentException(errorMessage));
          Method failedMethod = ReflectionHelper.method(6223890885898521365L, key);
          try {
            return (CompletableFuture) failedMethod.invoke(null, failedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] closeArgs = ReflectionHelper.args(ReflectionHelper.field(6218461476296991104L, key).get(null), handler, closeKey);
        Method closeMethod = ReflectionHelper.method(6250867086251035710L, key);
        try {
          closeMethod.invoke(this, closeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] completedArgs = ReflectionHelper.args(null);
      Method completedMethod = ReflectionHelper.method(6241030760019495121L, key);
      try {
        return (CompletableFuture) completedMethod.invoke(null, completedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @Override
  public CompletionStage<Void> startTrialSurvey() {
    try {
      long key = 93190204480633L;
      long modeKey = key ^ 0x65f1fd6f123L;
      int modeKeyHigh = (int) (modeKey >>> 56);
      int modeKeyMiddle = (int) (modeKey << 8 >>> 32);
      int modeKeyLow = (int) (modeKey << 40 >>> 40);
      long reportKey = key ^ 0x737f59f883e1L;
      long licenseKey = key ^ 0x6bf96806f79eL;
      int licenseKeyHigh = (int) (licenseKey >>> 56);
      int licenseKeyMiddle = (int) (licenseKey << 8 >>> 32);
      int licenseKeyLow = (int) (licenseKey << 40 >>> 40);
      long flagsKey = key ^ 0x332ad03ad79bL;
      long openKey = key ^ 0x6dead16660aeL;
      long fallbackKey = key ^ 0x24b2ec5fcd16L;
      String flag = ConfigResolver.resolve();
      Object state;
      stateKnown: {
        fallback: {
          IllegalArgumentException failure;
          try {
            if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
              break fallback;
            }
            Object[] modeArgs = ReflectionHelper.args((byte) modeKeyHigh, modeKeyMiddle, modeKeyLow);
            Method modeMethod = ReflectionHelper.method(-2395937504145973274L, key);
            try {
              state = (BaseActionHolder) modeMethod.invoke(this, modeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag == null) {
              break stateKnown;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw unwrap(failure);
            }
          }
          try {
            if (state != (BaseActionHolder) ReflectionHelper.field(-2397363772816696391L, key).get(null)) {
              break fallback;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw unwrap(failure);
          }
          Callback callback = (Callback) ContainerUtil.find((List) ReflectionHelper.field(-2401259871508212135L, key).get(this),
                                                            entry -> isCallback((Dispatcher) entry));
          Object[] reportArgs = ReflectionHelper.args(ReflectionHelper.field(-2396154398255765133L, key).get(null), callback, reportKey);
          Method reportMethod = ReflectionHelper.method(-2428348403559234355L, key);
          try {
            reportMethod.invoke(this, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] completedArgs = ReflectionHelper.args(null);
          Method completedMethod = ReflectionHelper.method(-2418477075592380382L, key);
          try {
            return (CompletableFuture) completedMethod.invoke(null, completedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] licenseArgs = ReflectionHelper.args((byte) licenseKeyHigh, licenseKeyMiddle, licenseKeyLow,
                                                     ReflectionHelper.field(-2397266836163346996L, key).get(null));
        Method licenseMethod = ReflectionHelper.method(-2383655991999052593L, key);
        Object licenseResult;
        try {
          licenseResult = licenseMethod.invoke(this, licenseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        LicenseItem item = (LicenseItem) licenseResult;
        Object[] flagsArgs = ReflectionHelper.args(flagsKey);
        Method flagsMethod = ReflectionHelper.method(-2392243843700521318L, key);
        try {
          state = flagsMethod.invoke(item, flagsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean accepted;
      try {
        accepted = state == (ConsentFlags) ReflectionHelper.field(-2378323886281952722L, key).get(null);
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      CompletableFuture future;
      futureReady: {
        TrialSurveyLauncher owner;
        defaultOpen: {
          notAccepted: {
            IllegalArgumentException failure;
            try {
              owner = this;
              if (flag == null) {
                break defaultOpen;
              }
              Object eventType = ReflectionHelper.field(-2392123369378327739L, key).get(null);
              Object[] eventArgs = ReflectionHelper.noArgs();
              Method eventMethod = ReflectionHelper.method(-2394306441154916912L, key);
              Object event;
              try {
                event = eventMethod.invoke(null, eventArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] reportArgs = ReflectionHelper.args(eventType, event, reportKey);
              Method reportMethod = ReflectionHelper.method(-2428348403559234355L, key);
              TrialSurveyLauncher receiver = owner;
              try {
                reportMethod.invoke(receiver, reportArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!accepted) {
                break notAccepted;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw unwrap(caught);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw unwrap(failure);
              }
            }
            try {
              Object callHandler = ReflectionHelper.field(-2401346186368600195L, key).get(this);
              Object[] argumentArgs = ReflectionHelper.noArgs();
              Method argumentMethod = ReflectionHelper.method(-2460627635154539992L, key);
              Object openArgument;
              try {
                openArgument = argumentMethod.invoke(null, argumentArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] openArgs = ReflectionHelper.args(openKey, openArgument);
              Method openMethod = ReflectionHelper.method(-2396385075590586719L, key);
              try {
                future = (CompletableFuture) openMethod.invoke(callHandler, openArgs);
                break futureReady;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
            throw unwrap(failure);
          }
          owner = this;
        }
        Object callHandler = ReflectionHelper.field(-2401346186368600195L, key).get(owner);
        Object[] openArgs = ReflectionHelper.args(fallbackKey);
        Method openMethod = ReflectionHelper.method(-2396471725077806684L, key);
        try {
          future = (CompletableFuture) openMethod.invoke(callHandler, openArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture resultFuture = future;
      Object[] handleArgs = ReflectionHelper.args((BiFunction<LaunchOutcome, Throwable, Void>) (outcome, error) -> {
        try {
          long handlerKey = 29130345669418L;
          long eventKey = handlerKey ^ 0x5144e3d28cddL;
          int eventKeyHigh = (int) (eventKey >>> 56);
          int eventKeyMiddle = (int) (eventKey << 8 >>> 32);
          int eventKeyLow = (int) (eventKey << 40 >>> 40);
          long statusKey = handlerKey ^ 0x3dc0bf17bcb2L;
          long resultKey = handlerKey ^ 0x1f0ff5ced760L;
          int resultKeyHigh = (int) (resultKey >>> 56);
          int resultKeyMiddle = (int) (resultKey << 8 >>> 32);
          int resultKeyLow = (int) (resultKey << 40 >>> 40);
          long errorKey = handlerKey ^ 0x51a7d4f307c0L;
          String handlerFlag = ConfigResolver.resolve();
          errorReport: {
            IllegalArgumentException reportFailure;
            failed: {
              IllegalArgumentException failure;
              IllegalArgumentException rethrownFailure;
              checkFailed: {
                try {
                  if (handlerFlag == null) {
                    break errorReport;
                  }
                  if (error != null) {
                    break failed;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw unwrap(caught);
                  } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    break checkFailed;
                  }
                }
                OptionDescriptor option;
                optionChosen: {
                  rejected: {
                    try {
                      try {
                        if (!accepted) {
                          break rejected;
                        }
                      } catch (IllegalArgumentException caught) {
                        failure = caught;
                        break checkFailed;
                      }
                      option = (OptionDescriptor) ReflectionHelper.field(-2167715713967668654L, handlerKey).get(null);
                      break optionChosen;
                    } catch (IllegalArgumentException caught) {
                      rethrownFailure = caught;
                      throw unwrap(rethrownFailure);
                    }
                  }
                  option = (OptionDescriptor) ReflectionHelper.field(-2169857633009053046L, handlerKey).get(null);
                }
                OptionDescriptor selectedOption = option;
                try {
                  Object[] eventArgs = ReflectionHelper.args((byte) eventKeyHigh, eventKeyMiddle, selectedOption, eventKeyLow);
                  Method eventMethod = ReflectionHelper.method(-2191863847350534276L, handlerKey);
                  try {
                    eventMethod.invoke(this, eventArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object statusType = ReflectionHelper.field(-2189252136978322410L, handlerKey).get(null);
                  Object[] statusArgs = ReflectionHelper.args(outcome);
                  Method statusMethod = ReflectionHelper.method(-2188896667016421014L, handlerKey);
                  Object status;
                  try {
                    status = statusMethod.invoke(null, statusArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] recordArgs = ReflectionHelper.args(statusType, status, statusKey);
                  Method recordMethod = ReflectionHelper.method(-2224906576251569250L, handlerKey);
                  try {
                    recordMethod.invoke(this, recordArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] resultArgs = ReflectionHelper.args((byte) resultKeyHigh,
                                                              ReflectionHelper.field(-2192859655991804164L, handlerKey).get(null),
                                                              resultKeyMiddle, resultKeyLow, null);
                  Method resultMethod = ReflectionHelper.method(-2191718378487187300L, handlerKey);
                  try {
                    resultMethod.invoke(this, resultArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (handlerFlag == null) {
                    break failed;
                  }
                  return null;
                } catch (IllegalArgumentException caught) {
                  reportFailure = caught;
                  throw unwrap(reportFailure);
                }
              }
              try {
                throw unwrap(failure);
              } catch (IllegalArgumentException caught) {
                rethrownFailure = caught;
              }
              throw unwrap(rethrownFailure);
            }
            try {
              Object statusType = ReflectionHelper.field(-2189252136978322410L, handlerKey).get(null);
              Object[] statusArgs = ReflectionHelper.args(null);
              Method statusMethod = ReflectionHelper.method(-2188896667016421014L, handlerKey);
              Object status;
              try {
                status = statusMethod.invoke(null, statusArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] recordArgs = ReflectionHelper.args(statusType, status, statusKey);
              Method recordMethod = ReflectionHelper.method(-2224906576251569250L, handlerKey);
              try {
                recordMethod.invoke(this, recordArgs);
                break errorReport;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              reportFailure = caught;
            }
            throw unwrap(reportFailure);
          }
          Object errorType = ReflectionHelper.field(-2192859655991804164L, handlerKey).get(null);
          Object[] errorArgs = ReflectionHelper.args(errorKey, error);
          Method errorMethod = ReflectionHelper.method(-2191780314989543586L, handlerKey);
          Object errorStatus;
          try {
            errorStatus = errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] recordArgs = ReflectionHelper.args(errorType, errorStatus, statusKey);
          Method recordMethod = ReflectionHelper.method(-2224906576251569250L, handlerKey);
          try {
            recordMethod.invoke(this, recordArgs);
            return null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, ReflectionHelper.field(-2400621283761911031L, key).get(this));
      Method handleMethod = ReflectionHelper.method(-2394233615297834937L, key);
      try {
        return (CompletableFuture) handleMethod.invoke(resultFuture, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @NotNull
  private static StepItem createPrompt(String text, Supplier action, long key) {
    try {
      try {
        Object[] promptArgs = ReflectionHelper.args(text, text, action);
        Method promptMethod = ReflectionHelper.method(-407250660007223056L, key);
        StepItem prompt;
        try {
          prompt = (StepItem) promptMethod.invoke(null, promptArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && prompt == null) {
          Object[] failArgs = ReflectionHelper.args(8);
          Method failMethod = ReflectionHelper.method(-407375096503348536L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return prompt;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  private static StepItem newPromptTask(String title, String description, Supplier<CompletionStage<Void>> action) {
    return new PromptStep(action, title, description);
  }

  @Override
  public void openSurveyPage(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long providerKey = key ^ 0x42e2ede2f0a4L;
      long targetKey = key ^ 0x2a6b8c876d87L;
      int targetKeyHigh = (int) (targetKey >>> 56);
      int targetKeyMiddle = (int) (targetKey << 8 >>> 32);
      int targetKeyLow = (int) (targetKey << 40 >>> 40);
      long urlKey = key ^ 0x39c440b91c74L;
      Object source = ReflectionHelper.field(4960115799231871702L, key).get(this);
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      Method providerMethod = ReflectionHelper.method(5186924213809837488L, key);
      UrlProvider provider;
      try {
        provider = (UrlProvider) providerMethod.invoke(source, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      UrlProvider urlProvider = provider;
      Object[] targetArgs = ReflectionHelper.args((byte) targetKeyHigh, targetKeyMiddle, targetKeyLow,
                                                  ReflectionHelper.field(4962510054494873487L, key).get(null));
      Method targetMethod = ReflectionHelper.method(4968257724252675798L, key);
      Object target;
      try {
        target = targetMethod.invoke(this, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args(urlKey, (ActionTarget) target, false);
      Method urlMethod = ReflectionHelper.method(4928662453890426850L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(urlProvider, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  private static boolean isCallback(Dispatcher dispatcher) {
    return dispatcher instanceof Callback;
  }

  private static boolean isConsentHandler(Dispatcher dispatcher) {
    return dispatcher instanceof ConsentHandler;
  }

  private static boolean isLicenseController(Dispatcher dispatcher) {
    return dispatcher instanceof LicenseController;
  }

  private static boolean isPageModel(Dispatcher dispatcher) {
    return dispatcher instanceof PageModel;
  }

  private static boolean isPageModelEntry(Dispatcher dispatcher) {
    return dispatcher instanceof PageModel;
  }

  private static boolean isLicenseControllerEntry(Dispatcher dispatcher) {
    return dispatcher instanceof LicenseController;
  }

  private static void throwInvalidArgument(int argumentIndex) {
    long key = 58068279960471L;
    String flag = ConfigResolver.resolve();
    String format;
    formatChosen: {
      try {
        switch (argumentIndex) {
          case 8:
            break;
          default:
            format = decryptString(-322170060 - -(char) -6427, -322170060 - -(char) -23476, (int) key);
            break formatChosen;
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      format = decryptString(-322170060 - -(char) -6430, -322170060 - -31899, (int) key);
    }
    int size;
    sized: {
      IllegalArgumentException failure;
      try {
        size = argumentIndex;
        if (flag == null) {
          break sized;
        }
        switch (size) {
          case 8:
            size = 2;
            break sized;
          default:
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw unwrap(caught);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw unwrap(failure);
        }
      }
      try {
        size = 3;
        break sized;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw unwrap(failure);
    }
    Object[] formatArgs;
    firstSet: {
      IllegalArgumentException lastFailure;
      param8: {
        IllegalArgumentException eighthFailure;
        failed7: {
          param7: {
            IllegalArgumentException seventhFailure;
            failed6: {
              param6: {
                IllegalArgumentException sixthFailure;
                failed5: {
                  param5: {
                    IllegalArgumentException fifthFailure;
                    failed4: {
                      param4: {
                        IllegalArgumentException fourthFailure;
                        failed3: {
                          param3: {
                            IllegalArgumentException thirdFailure;
                            failed2: {
                              param2: {
                                IllegalArgumentException secondFailure;
                                failed1: {
                                  param1: {
                                    IllegalArgumentException firstFailure;
                                    failed0: {
                                      try {
                                        formatArgs = new Object[size];
                                        if (flag == null) {
                                          break firstSet;
                                        }
                                        switch (argumentIndex) {
                                          case 1:
                                            break param1;
                                          case 2:
                                            break param2;
                                          case 3:
                                            break param3;
                                          case 4:
                                            break param4;
                                          case 5:
                                            break param5;
                                          case 6:
                                            break param6;
                                          case 7:
                                            break param7;
                                          case 8:
                                            break param8;
                                          default:
                                            break;
                                        }
                                      } catch (IllegalArgumentException caught) {
                                        try {
                                          throw unwrap(caught);
                                        } catch (IllegalArgumentException rethrown) {
                                          firstFailure = rethrown;
                                          break failed0;
                                        }
                                      }
                                      try {
                                        try {
                                          formatArgs[0] = decryptString(-322170060 - -(char) -6429,
                                                                        -322170060 - -(char) -26772, (int) key);
                                          if (flag == null) {
                                            break param1;
                                          }
                                          break firstSet;
                                        } catch (IllegalArgumentException caught) {
                                          firstFailure = caught;
                                        }
                                      } catch (IllegalArgumentException caught) {
                                        secondFailure = caught;
                                        break failed1;
                                      }
                                    }
                                    try {
                                      throw unwrap(firstFailure);
                                    } catch (IllegalArgumentException caught) {
                                      secondFailure = caught;
                                      break failed1;
                                    }
                                  }
                                  try {
                                    try {
                                      formatArgs[0] = decryptString(-322170060 - -(char) -6432,
                                                                    -322170060 - -(char) -24290, (int) key);
                                      if (flag == null) {
                                        break param2;
                                      }
                                      break firstSet;
                                    } catch (IllegalArgumentException caught) {
                                      secondFailure = caught;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    thirdFailure = caught;
                                    break failed2;
                                  }
                                }
                                try {
                                  throw unwrap(secondFailure);
                                } catch (IllegalArgumentException caught) {
                                  thirdFailure = caught;
                                  break failed2;
                                }
                              }
                              try {
                                try {
                                  formatArgs[0] = decryptString(-322170060 - -(char) -6431,
                                                                -322170060 - -(char) -18365, (int) key);
                                  if (flag == null) {
                                    break param3;
                                  }
                                  break firstSet;
                                } catch (IllegalArgumentException caught) {
                                  thirdFailure = caught;
                                }
                              } catch (IllegalArgumentException caught) {
                                fourthFailure = caught;
                                break failed3;
                              }
                            }
                            try {
                              throw unwrap(thirdFailure);
                            } catch (IllegalArgumentException caught) {
                              fourthFailure = caught;
                              break failed3;
                            }
                          }
                          try {
                            try {
                              formatArgs[0] = decryptString(-322170060 - -(char) -6434,
                                                            -322170060 - -(char) -27387, (int) key);
                              if (flag == null) {
                                break param4;
                              }
                              break firstSet;
                            } catch (IllegalArgumentException caught) {
                              fourthFailure = caught;
                            }
                          } catch (IllegalArgumentException caught) {
                            fifthFailure = caught;
                            break failed4;
                          }
                        }
                        try {
                          throw unwrap(fourthFailure);
                        } catch (IllegalArgumentException caught) {
                          fifthFailure = caught;
                          break failed4;
                        }
                      }
                      try {
                        try {
                          formatArgs[0] = decryptString(-322170060 - -(char) -6433, -322170060 - -(char) -16582,
                                                        (int) key);
                          if (flag == null) {
                            break param5;
                          }
                          break firstSet;
                        } catch (IllegalArgumentException caught) {
                          fifthFailure = caught;
                        }
                      } catch (IllegalArgumentException caught) {
                        sixthFailure = caught;
                        break failed5;
                      }
                    }
                    try {
                      throw unwrap(fifthFailure);
                    } catch (IllegalArgumentException caught) {
                      sixthFailure = caught;
                      break failed5;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decryptString(-322170060 - -(char) -6436, -322170060 - -(char) -11554, (int) key);
                      if (flag == null) {
                        break param6;
                      }
                      break firstSet;
                    } catch (IllegalArgumentException caught) {
                      sixthFailure = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    seventhFailure = caught;
                    break failed6;
                  }
                }
                try {
                  throw unwrap(sixthFailure);
                } catch (IllegalArgumentException caught) {
                  seventhFailure = caught;
                  break failed6;
                }
              }
              try {
                try {
                  formatArgs[0] = decryptString(-322170060 - -(char) -6435, -322170060 - -(char) -26293, (int) key);
                  if (flag == null) {
                    break param7;
                  }
                  break firstSet;
                } catch (IllegalArgumentException caught) {
                  seventhFailure = caught;
                }
              } catch (IllegalArgumentException caught) {
                eighthFailure = caught;
                break failed7;
              }
            }
            try {
              throw unwrap(seventhFailure);
            } catch (IllegalArgumentException caught) {
              eighthFailure = caught;
              break failed7;
            }
          }
          try {
            try {
              formatArgs[0] = decryptString(-322170060 - -(char) -6438, -322170060 - -(char) -25223, (int) key);
              if (flag == null) {
                break param8;
              }
              break firstSet;
            } catch (IllegalArgumentException caught) {
              eighthFailure = caught;
            }
          } catch (IllegalArgumentException caught) {
            lastFailure = caught;
            throw unwrap(lastFailure);
          }
        }
        try {
          throw unwrap(eighthFailure);
        } catch (IllegalArgumentException caught) {
          lastFailure = caught;
          throw unwrap(lastFailure);
        }
      }
      try {
        formatArgs[0] = decryptString(-322170060 - -(char) -6437, -322170060 - -(char) -5062, (int) key);
        break firstSet;
      } catch (IllegalArgumentException caught) {
        lastFailure = caught;
      }
      throw unwrap(lastFailure);
    }
    secondSet: {
      IllegalArgumentException failure;
      try {
        switch (argumentIndex) {
          case 8:
            break;
          default:
            formatArgs[1] = decryptString(-322170060 - -(char) -6440, 322170060 - (char) -5877, (int) key);
            if (flag == null) {
              break;
            }
            break secondSet;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw unwrap(caught);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw unwrap(failure);
        }
      }
      try {
        formatArgs[1] = decryptString(-322170060 - -(char) -6439, -322170060 - -(char) -27028, (int) key);
        break secondSet;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw unwrap(failure);
    }
    thirdSet: {
      IllegalArgumentException failure;
      IllegalArgumentException finalFailure;
      thirdFailed: {
        try {
          switch (argumentIndex) {
            case 7:
              break;
            case 8:
              break thirdSet;
            default:
              formatArgs[2] = decryptString(-322170060 - -(char) -6442, -322170060 - -(char) -25570, (int) key);
              if (flag == null) {
                break;
              }
              break thirdSet;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw unwrap(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            break thirdFailed;
          }
        }
        try {
          try {
            formatArgs[2] = decryptString(-322170060 - -(char) -6441, 322170060 - 28035, (int) key);
            break thirdSet;
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
        } catch (IllegalArgumentException caught) {
          finalFailure = caught;
          throw unwrap(finalFailure);
        }
      }
      try {
        throw unwrap(failure);
      } catch (IllegalArgumentException caught) {
        finalFailure = caught;
      }
      throw unwrap(finalFailure);
    }
    RuntimeException exception;
    created: {
      String message;
      try {
        message = String.format(format, formatArgs);
        switch (argumentIndex) {
          case 8:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break created;
        }
      } catch (IllegalArgumentException caught) {
        throw unwrap(caught);
      }
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException var0) {
    return var0;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decryptString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xffffd989) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 69;
          break;
        case 1:
          shift = 2;
          break;
        case 2:
          shift = 79;
          break;
        case 3:
          shift = 143;
          break;
        case 4:
          shift = 123;
          break;
        case 5:
          shift = 111;
          break;
        case 6:
          shift = 15;
          break;
        case 7:
          shift = 81;
          break;
        case 8:
          shift = 166;
          break;
        case 9:
          shift = 30;
          break;
        case 10:
          shift = 167;
          break;
        case 11:
          shift = 83;
          break;
        case 12:
          shift = 71;
          break;
        case 13:
          shift = 65;
          break;
        case 14:
          shift = 39;
          break;
        case 15:
          shift = 6;
          break;
        case 16:
          shift = 223;
          break;
        case 17:
          shift = 99;
          break;
        case 18:
          shift = 187;
          break;
        case 19:
          shift = 137;
          break;
        case 20:
          shift = 3;
          break;
        case 21:
          shift = 226;
          break;
        case 22:
          shift = 114;
          break;
        case 23:
          shift = 103;
          break;
        case 24:
          shift = 59;
          break;
        case 25:
          shift = 26;
          break;
        case 26:
          shift = 133;
          break;
        case 27:
          shift = 49;
          break;
        case 28:
          shift = 64;
          break;
        case 29:
          shift = 220;
          break;
        case 30:
          shift = 254;
          break;
        case 31:
          shift = 243;
          break;
        case 32:
          shift = 121;
          break;
        case 33:
          shift = 21;
          break;
        case 34:
          shift = 68;
          break;
        case 35:
          shift = 161;
          break;
        case 36:
          shift = 38;
          break;
        case 37:
          shift = 139;
          break;
        case 38:
          shift = 60;
          break;
        case 39:
          shift = 40;
          break;
        case 40:
          shift = 51;
          break;
        case 41:
          shift = 66;
          break;
        case 42:
          shift = 248;
          break;
        case 43:
          shift = 209;
          break;
        case 44:
          shift = 201;
          break;
        case 45:
          shift = 58;
          break;
        case 46:
          shift = 34;
          break;
        case 47:
          shift = 234;
          break;
        case 48:
          shift = 128;
          break;
        case 49:
          shift = 73;
          break;
        case 50:
          shift = 86;
          break;
        case 51:
          shift = 231;
          break;
        case 52:
          shift = 153;
          break;
        case 53:
          shift = 18;
          break;
        case 54:
          shift = 1;
          break;
        case 55:
          shift = 190;
          break;
        case 56:
          shift = 214;
          break;
        case 57:
          shift = 235;
          break;
        case 58:
          shift = 225;
          break;
        case 59:
          shift = 138;
          break;
        case 60:
          shift = 35;
          break;
        case 61:
          shift = 212;
          break;
        case 62:
          shift = 215;
          break;
        case 63:
          shift = 84;
          break;
        case 64:
          shift = 174;
          break;
        case 65:
          shift = 87;
          break;
        case 66:
          shift = 141;
          break;
        case 67:
          shift = 163;
          break;
        case 68:
          shift = 159;
          break;
        case 69:
          shift = 48;
          break;
        case 70:
          shift = 107;
          break;
        case 71:
          shift = 208;
          break;
        case 72:
          shift = 211;
          break;
        case 73:
          shift = 98;
          break;
        case 74:
          shift = 67;
          break;
        case 75:
          shift = 239;
          break;
        case 76:
          shift = 43;
          break;
        case 77:
          shift = 253;
          break;
        case 78:
          shift = 10;
          break;
        case 79:
          shift = 251;
          break;
        case 80:
          shift = 162;
          break;
        case 81:
          shift = 156;
          break;
        case 82:
          shift = 204;
          break;
        case 83:
          shift = 90;
          break;
        case 84:
          shift = 113;
          break;
        case 85:
          shift = 25;
          break;
        case 86:
          shift = 189;
          break;
        case 87:
          shift = 27;
          break;
        case 88:
          shift = 88;
          break;
        case 89:
          shift = 57;
          break;
        case 90:
          shift = 136;
          break;
        case 91:
          shift = 8;
          break;
        case 92:
          shift = 191;
          break;
        case 93:
          shift = 52;
          break;
        case 94:
          shift = 23;
          break;
        case 95:
          shift = 50;
          break;
        case 96:
          shift = 53;
          break;
        case 97:
          shift = 63;
          break;
        case 98:
          shift = 221;
          break;
        case 99:
          shift = 140;
          break;
        case 100:
          shift = 76;
          break;
        case 101:
          shift = 228;
          break;
        case 102:
          shift = 232;
          break;
        case 103:
          shift = 24;
          break;
        case 104:
          shift = 36;
          break;
        case 105:
          shift = 152;
          break;
        case 106:
          shift = 197;
          break;
        case 107:
          shift = 13;
          break;
        case 108:
          shift = 206;
          break;
        case 109:
          shift = 241;
          break;
        case 110:
          shift = 42;
          break;
        case 111:
          shift = 61;
          break;
        case 112:
          shift = 62;
          break;
        case 113:
          shift = 150;
          break;
        case 114:
          shift = 94;
          break;
        case 115:
          shift = 22;
          break;
        case 116:
          shift = 184;
          break;
        case 117:
          shift = 245;
          break;
        case 118:
          shift = 108;
          break;
        case 119:
          shift = 46;
          break;
        case 120:
          shift = 157;
          break;
        case 121:
          shift = 44;
          break;
        case 122:
          shift = 151;
          break;
        case 123:
          shift = 173;
          break;
        case 124:
          shift = 145;
          break;
        case 125:
          shift = 37;
          break;
        case 126:
          shift = 14;
          break;
        case 127:
          shift = 230;
          break;
        case 128:
          shift = 116;
          break;
        case 129:
          shift = 55;
          break;
        case 130:
          shift = 82;
          break;
        case 131:
          shift = 124;
          break;
        case 132:
          shift = 117;
          break;
        case 133:
          shift = 247;
          break;
        case 134:
          shift = 129;
          break;
        case 135:
          shift = 7;
          break;
        case 136:
          shift = 119;
          break;
        case 137:
          shift = 101;
          break;
        case 138:
          shift = 171;
          break;
        case 139:
          shift = 120;
          break;
        case 140:
          shift = 244;
          break;
        case 141:
          shift = 130;
          break;
        case 142:
          shift = 5;
          break;
        case 143:
          shift = 217;
          break;
        case 144:
          shift = 205;
          break;
        case 145:
          shift = 78;
          break;
        case 146:
          shift = 255;
          break;
        case 147:
          shift = 56;
          break;
        case 148:
          shift = 224;
          break;
        case 149:
          shift = 72;
          break;
        case 150:
          shift = 172;
          break;
        case 151:
          shift = 202;
          break;
        case 152:
          shift = 97;
          break;
        case 153:
          shift = 31;
          break;
        case 154:
          shift = 227;
          break;
        case 155:
          shift = 89;
          break;
        case 156:
          shift = 127;
          break;
        case 157:
          shift = 216;
          break;
        case 158:
          shift = 4;
          break;
        case 159:
          shift = 200;
          break;
        case 160:
          shift = 41;
          break;
        case 161:
          shift = 168;
          break;
        case 162:
          shift = 85;
          break;
        case 163:
          shift = 29;
          break;
        case 164:
          shift = 135;
          break;
        case 165:
          shift = 122;
          break;
        case 166:
          shift = 181;
          break;
        case 167:
          shift = 110;
          break;
        case 168:
          shift = 45;
          break;
        case 169:
          shift = 105;
          break;
        case 170:
          shift = 112;
          break;
        case 171:
          shift = 175;
          break;
        case 172:
          shift = 95;
          break;
        case 173:
          shift = 100;
          break;
        case 174:
          shift = 240;
          break;
        case 175:
          shift = 149;
          break;
        case 176:
          shift = 154;
          break;
        case 177:
          shift = 164;
          break;
        case 178:
          shift = 236;
          break;
        case 179:
          shift = 54;
          break;
        case 180:
          shift = 178;
          break;
        case 181:
          shift = 192;
          break;
        case 182:
          shift = 210;
          break;
        case 183:
          shift = 96;
          break;
        case 184:
          shift = 242;
          break;
        case 185:
          shift = 75;
          break;
        case 186:
          shift = 229;
          break;
        case 187:
          shift = 9;
          break;
        case 188:
          shift = 250;
          break;
        case 189:
          shift = 238;
          break;
        case 190:
          shift = 186;
          break;
        case 191:
          shift = 125;
          break;
        case 192:
          shift = 249;
          break;
        case 193:
          shift = 193;
          break;
        case 194:
          shift = 252;
          break;
        case 195:
          shift = 196;
          break;
        case 196:
          shift = 144;
          break;
        case 197:
          shift = 179;
          break;
        case 198:
          shift = 180;
          break;
        case 199:
          shift = 106;
          break;
        case 200:
          shift = 246;
          break;
        case 201:
          shift = 109;
          break;
        case 202:
          shift = 148;
          break;
        case 203:
          shift = 28;
          break;
        case 204:
          shift = 147;
          break;
        case 205:
          shift = 170;
          break;
        case 206:
          shift = 20;
          break;
        case 207:
          shift = 146;
          break;
        case 208:
          shift = 183;
          break;
        case 209:
          shift = 237;
          break;
        case 210:
          shift = 195;
          break;
        case 211:
          shift = 158;
          break;
        case 212:
          shift = 74;
          break;
        case 213:
          shift = 33;
          break;
        case 214:
          shift = 91;
          break;
        case 215:
          shift = 47;
          break;
        case 216:
          shift = 219;
          break;
        case 217:
          shift = 177;
          break;
        case 218:
          shift = 126;
          break;
        case 219:
          shift = 218;
          break;
        case 220:
          shift = 16;
          break;
        case 221:
          shift = 185;
          break;
        case 222:
          shift = 222;
          break;
        case 223:
          shift = 70;
          break;
        case 224:
          shift = 0;
          break;
        case 225:
          shift = 194;
          break;
        case 226:
          shift = 142;
          break;
        case 227:
          shift = 199;
          break;
        case 228:
          shift = 32;
          break;
        case 229:
          shift = 115;
          break;
        case 230:
          shift = 12;
          break;
        case 231:
          shift = 207;
          break;
        case 232:
          shift = 198;
          break;
        case 233:
          shift = 134;
          break;
        case 234:
          shift = 118;
          break;
        case 235:
          shift = 213;
          break;
        case 236:
          shift = 188;
          break;
        case 237:
          shift = 160;
          break;
        case 238:
          shift = 77;
          break;
        case 239:
          shift = 203;
          break;
        case 240:
          shift = 165;
          break;
        case 241:
          shift = 17;
          break;
        case 242:
          shift = 104;
          break;
        case 243:
          shift = 102;
          break;
        case 244:
          shift = 19;
          break;
        case 245:
          shift = 92;
          break;
        case 246:
          shift = 169;
          break;
        case 247:
          shift = 93;
          break;
        case 248:
          shift = 132;
          break;
        case 249:
          shift = 155;
          break;
        case 250:
          shift = 176;
          break;
        case 251:
          shift = 11;
          break;
        case 252:
          shift = 233;
          break;
        case 253:
          shift = 80;
          break;
        case 254:
          shift = 131;
          break;
        default:
          shift = 182;
          break;
      }
      int base = shift;
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
    throw (T) error;
  }
}
