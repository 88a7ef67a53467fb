package com.intellij.ide.license.ai;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.reflect.ReflectionHelper;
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

/**
 * Controller for the trial survey steps.
 */
public class TrialSurveyController extends AbstractTipsLoader implements FlagHolder {
  private static final Logger LOG;

  private final List<BridgeTarget> items;
  private final com.intellij.ide.consent2.AsyncServiceGateway trialHelper;
  private final Executor executor;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u001b';
    int position = -1;
    outer:
    while (true) {
      int key = 103;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyValue = key;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = keyValue;
            limit = limitCopy;
            if (limitCopy <= index) {
              String decoded = new String(buffer).intern();
              int limitValue = limit;
              switch (currentStage) {
                case 0:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[22];
                  LOG = Logger.getInstance(TrialSurveyController.class);
                  break outer;
                default:
                  strings[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              key = 83;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int mask = keyValue;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int maskValue = mask;
            char current = target[targetIndex];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 122;
                break;
              case 1:
                salt = 40;
                break;
              case 2:
                salt = 103;
                break;
              case 3:
                salt = 61;
                break;
              case 4:
                salt = 109;
                break;
              case 5:
                salt = 67;
                break;
              default:
                salt = 118;
                break;
            }
            output[outputIndex] = (char) (current ^ (maskValue ^ salt));
            index++;
            if (keyValue != 0) {
              decoding = 1;
              break;
            }
            mask = keyValue;
            target = buffer;
            targetIndex = keyValue;
          }
        }
      }
    }
  }

  public TrialSurveyController(
    @NotNull com.intellij.ide.license.CatalogHost catalogHost,
    @NotNull com.intellij.ide.license.Context context,
    @NotNull long loadId,
    @NotNull com.intellij.ide.consent2.Descriptor requestBuilder,
    @NotNull com.intellij.ide.consent.ConnectionProvider service,
    @NotNull StepModel stepModel,
    @NotNull List activeItems,
    @NotNull Executor dialog
  ) throws IllegalAccessException {
    long superKey = loadId ^ 0x3385517d2ef4L;
    int superKeyHigh = (int) (superKey >>> 32);
    int superKeyMid = (int) (superKey << 32 >>> 48);
    int superKeyLow = (int) (superKey << 48 >>> 48);
    long requireKey = loadId ^ 0x4748dc444abaL;
    long ownConsumerKey = loadId ^ 0x1dc7bbeaaf02L;
    long consumerKey = loadId ^ 0x1dc7bbeaaf02L;
    long gatewayKey = loadId ^ 0x5224eb454e19L;
    long registerKey = loadId ^ 0x2d43d7dabbffL;
    int registerKeyHigh = (int) (registerKey >>> 32);
    int registerKeyMid = (int) (registerKey << 32 >>> 48);
    int registerKeyLow = (int) (registerKey << 48 >>> 48);
    String marker = Resources.marker();
    if (catalogHost == null) {
      reportNull(0);
    }
    if (context == null) {
      reportNull(1);
    }
    if (requestBuilder == null) {
      reportNull(2);
    }
    if (service == null) {
      reportNull(3);
    }
    if (stepModel == null) {
      reportNull(4);
    }
    if (activeItems == null) {
      reportNull(5);
    }
    if (dialog == null) {
      reportNull(6);
    }
    super(catalogHost, superKeyHigh, context, requestBuilder, service, (short) superKeyMid, (short) superKeyLow,
      (com.intellij.ide.consent2.BannerType) ReflectionHelper.field(5250868951589849321L, loadId).get(null));
    try {
      this.executor = dialog;
      Object[] requireArgs = ReflectionHelper.args(requireKey, activeItems);
      Method requireMethod = ReflectionHelper.method(5244839469921572196L, loadId);
      try {
        requireMethod.invoke(null, requireArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      items = new ArrayList<>();
      Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(5249343661887660277L, loadId).get(null), (Consumer<ServerException>) serverException -> {
        try {
          long lambdaKey = 21231425101933L;
          Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x56189a86c4e4L, ReflectionHelper.field(2497613917523626629L, lambdaKey).get(null), serverException);
          Method lambdaMethod = ReflectionHelper.method(2504105988490008145L, lambdaKey);
          try {
            lambdaMethod.invoke(stepModel, lambdaArgs);
            return;
          } catch (InvocationTargetException lambdaError) {
            throw lambdaError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, ownConsumerKey);
      Method forwardMethod = ReflectionHelper.method(5228969747065429162L, loadId);
      try {
        forwardMethod.invoke(this, forwardArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(5249343661887660277L, loadId).get(null), (Consumer<ServerException>) serverException -> {
        try {
          long lambdaKey = 97495060791237L;
          Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x1dfc1f7cdb4cL, ReflectionHelper.field(4395800503085913389L, lambdaKey).get(null), serverException);
          Method lambdaMethod = ReflectionHelper.method(4463270484587730930L, lambdaKey);
          try {
            lambdaMethod.invoke(this, lambdaArgs);
            return;
          } catch (InvocationTargetException lambdaError) {
            throw lambdaError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, consumerKey);
      Method listenMethod = ReflectionHelper.method(5239615848523070776L, loadId);
      try {
        listenMethod.invoke(stepModel, listenArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object owner = ReflectionHelper.field(5244908776637586911L, loadId).get(this);
      Object[] modelArgs = ReflectionHelper.args(stepModel);
      Method modelMethod = ReflectionHelper.method(5454922834421113129L, loadId);
      try {
        modelMethod.invoke(owner, modelArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object itemsOwner = ReflectionHelper.field(5244908776637586911L, loadId).get(this);
      Object[] itemsArgs = ReflectionHelper.args(activeItems);
      Method itemsMethod = ReflectionHelper.method(5466941798487162210L, loadId);
      try {
        itemsMethod.invoke(itemsOwner, itemsArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      trialHelper = new com.intellij.ide.consent2.AsyncServiceGateway(service, gatewayKey, requestBuilder, context);
      Object[] registerArgs = ReflectionHelper.args(registerKeyHigh, (short) registerKeyMid, (short) registerKeyLow, context);
      Method registerMethod = ReflectionHelper.method(5245002932694225063L, loadId);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(5434314422931905716L, loadId);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(activeItems, iteratorArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(5437583776541968571L, loadId);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(5437672021492317300L, loadId);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        BridgeTarget item = (BridgeTarget) next;
        try {
          Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(5235787417609138778L, loadId).get(null), (Consumer<ValueHandler>) handler -> {
            try {
              long lambdaKey = 59947577494170L;
              Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x73d26b042e13L, ReflectionHelper.field(-4022205128577781027L, lambdaKey).get(null), handler);
              Method lambdaMethod = ReflectionHelper.method(-3985730793985105235L, lambdaKey);
              try {
                lambdaMethod.invoke(this, lambdaArgs);
                return;
              } catch (InvocationTargetException lambdaError) {
                throw lambdaError.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, consumerKey);
          Method handlerMethod = ReflectionHelper.method(5239615848523070776L, loadId);
          try {
            handlerMethod.invoke(item, handlerArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] errorArgs = ReflectionHelper.args(ReflectionHelper.field(5249343661887660277L, loadId).get(null), (Consumer<ServerException>) serverException -> {
            try {
              long lambdaKey = 106621142359153L;
              Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x25af625b38f8L, ReflectionHelper.field(-2398944053270104423L, lambdaKey).get(null), serverException);
              Method lambdaMethod = ReflectionHelper.method(-2430676573923199930L, lambdaKey);
              try {
                lambdaMethod.invoke(this, lambdaArgs);
                return;
              } catch (InvocationTargetException lambdaError) {
                throw lambdaError.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, consumerKey);
          Method errorMethod = ReflectionHelper.method(5239615848523070776L, loadId);
          try {
            errorMethod.invoke(item, errorArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(5239674860071066610L, loadId).get(null),
            (Consumer<com.intellij.ide.eventlog.Event>) event -> {
              try {
                long lambdaKey = 74275575613259L;
                Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x6da684723c2L, ReflectionHelper.field(-4187955285424925020L, lambdaKey).get(null), event);
                Method lambdaMethod = ReflectionHelper.method(-4215751890703634564L, lambdaKey);
                try {
                  lambdaMethod.invoke(this, lambdaArgs);
                  return;
                } catch (InvocationTargetException lambdaError) {
                  throw lambdaError.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }, consumerKey);
          Method eventMethod = ReflectionHelper.method(5239615848523070776L, loadId);
          try {
            eventMethod.invoke(item, eventArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          String markerCopy = marker;
          if (loadId > 0L) {
            if (markerCopy != null) {
              return;
            }
            markerCopy = marker;
          }
          if (markerCopy == null) {
            continue;
          }
        } catch (IllegalArgumentException caught) {
          throw wrapIllegalArgument(caught);
        }
        break;
      }
      Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(5239818191379433417L, loadId).get(null), (Consumer<com.intellij.ide.license.ai.FeatureContext>) featureContext -> {
        try {
          long lambdaKey = 589544145623L;
          long updateKey = lambdaKey ^ 0x33b40b0d4ba4L;
          long notifyKey = lambdaKey ^ 0x45de8a9a265eL;
          Object[] updateArgs = ReflectionHelper.args(ReflectionHelper.field(-4603301762898975660L, lambdaKey).get(null),
            (Supplier<com.intellij.ide.consent2.BannerType>) () -> {
              try {
                return (com.intellij.ide.consent2.BannerType) ReflectionHelper.field(1849518533941221789L, 50456502606697L).get(null);
              } catch (Throwable innerThrown) {
                throw rethrow(innerThrown);
              }
            }, updateKey);
          Method updateMethod = ReflectionHelper.method(-4576726094075230464L, lambdaKey);
          try {
            updateMethod.invoke(featureContext, updateArgs);
          } catch (InvocationTargetException lambdaError) {
            throw lambdaError.getTargetException();
          }
          Object[] notifyArgs = ReflectionHelper.args(notifyKey, ReflectionHelper.field(-4576319420640293117L, lambdaKey).get(null), featureContext);
          Method notifyMethod = ReflectionHelper.method(-4577261516180622101L, lambdaKey);
          try {
            notifyMethod.invoke(stepModel, notifyArgs);
          } catch (InvocationTargetException lambdaError) {
            throw lambdaError.getTargetException();
          }
          activeItems.forEach((Consumer<BridgeTarget>) target -> {
            try {
              long innerKey = 57828131767816L;
              Object[] innerArgs = ReflectionHelper.args(innerKey ^ 0x71cfe04b6281L, ReflectionHelper.field(-8889382551641994276L, innerKey).get(null), featureContext);
              Method innerMethod = ReflectionHelper.method(-8888565289823915980L, innerKey);
              try {
                innerMethod.invoke(target, innerArgs);
                return;
              } catch (InvocationTargetException innerError) {
                throw innerError.getTargetException();
              }
            } catch (Throwable innerThrown) {
              throw rethrow(innerThrown);
            }
          });
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, ownConsumerKey);
      Method stateMethod = ReflectionHelper.method(5228969747065429162L, loadId);
      try {
        stateMethod.invoke(this, stateArgs);
        return;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void requireSurveyItem(long taskId, List bridgeTargetList) {
    try {
      String marker = Resources.marker();
      boolean result;
      resolved: {
        emptyCheck: {
          IllegalArgumentException failure;
          try {
            Object[] checkArgs = ReflectionHelper.noArgs();
            Method checkMethod = ReflectionHelper.method(73129512688675133L, taskId);
            try {
              result = (Boolean) checkMethod.invoke(bridgeTargetList, checkArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            if (marker != null) {
              break resolved;
            }
            if (!result) {
              break emptyCheck;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw wrapIllegalArgument(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw wrapIllegalArgument(failure);
            }
          }
          try {
            throw new IllegalArgumentException(decode(-85719780 - -32732, 85719780 - (char) -6961, (int) taskId));
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw wrapIllegalArgument(failure);
        }
        result = ContainerUtil.exists(bridgeTargetList, given -> isTaskServiceItem((BridgeTarget) given));
      }
      try {
        if (!result) {
          throw new IllegalStateException(decode(-85719780 - -32733, 85719780 - (char) -21844, (int) taskId));
        }
        return;
      } catch (IllegalArgumentException caught) {
        throw wrapIllegalArgument(caught);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void registerItems(int targetState, short strokeWidth, short baseAlpha, com.intellij.ide.license.Context mode) {
    try {
      long packedKey = (long) targetState << 32 | (long) strokeWidth << 48 >>> 32 | (long) baseAlpha << 48 >>> 48;
      long prepareKey = packedKey ^ 0x6c7b8e343bbbL;
      int prepareKeyHigh = (int) (prepareKey >>> 32);
      int prepareKeyMid = (int) (prepareKey << 32 >>> 48);
      int prepareKeyLow = (int) (prepareKey << 48 >>> 48);
      long updateKey = packedKey ^ 0x5fc4c78e156bL;
      Object[] prepareArgs = ReflectionHelper.args(prepareKeyHigh, ReflectionHelper.field(-925422285251294149L, packedKey).get(null), ReflectionHelper.field(-926423796154014674L, packedKey).get(null),
        (short) prepareKeyMid, (Function<BridgeTarget, Runnable>) item -> {
          long lambdaKey = 79165164640729L;
          try {
            if (item instanceof StepModel) {
              return null;
            }
          } catch (IllegalArgumentException caught) {
            throw wrapIllegalArgument(caught);
          }
          return () -> {
            try {
              long innerKey = 60986566582665L;
              Object[] innerArgs = ReflectionHelper.args(innerKey ^ 0x722043a8c500L, ReflectionHelper.field(2544396985006535749L, innerKey).get(null),
                (BridgeTarget) ContainerUtil.find((List) ReflectionHelper.field(2548377789710710347L, innerKey).get(this),
                  given -> isStepModelItem((BridgeTarget) given)));
              Method innerMethod = ReflectionHelper.method(2575169515881122238L, innerKey);
              try {
                innerMethod.invoke(this, innerArgs);
                return;
              } catch (InvocationTargetException innerError) {
                throw innerError.getTargetException();
              }
            } catch (Throwable innerThrown) {
              throw rethrow(innerThrown);
            }
          };
        }, (short) prepareKeyLow);
      Method prepareMethod = ReflectionHelper.method(-921929850043353902L, packedKey);
      try {
        prepareMethod.invoke(this, prepareArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] modeArgs = ReflectionHelper.args(updateKey, ReflectionHelper.field(-910662267895512910L, packedKey).get(null), mode);
      Method modeMethod = ReflectionHelper.method(-875955747980797483L, packedKey);
      try {
        modeMethod.invoke(this, modeArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] selectArgs = ReflectionHelper.args(updateKey, ReflectionHelper.field(-926423796154014674L, packedKey).get(null),
        (BridgeTarget) ContainerUtil.find((List) ReflectionHelper.field(-921401749777586656L, packedKey).get(this),
          given -> isStepModel((BridgeTarget) given)));
      Method selectMethod = ReflectionHelper.method(-875955747980797483L, packedKey);
      try {
        selectMethod.invoke(this, selectArgs);
        return;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static List collectTargets(@NotNull FlagHolder flagHolder, int mode, short targetBase, List dialogConfig, short targetState) {
    try {
      long packedKey = (long) mode << 32 | (long) targetBase << 48 >>> 32 | (long) targetState << 48 >>> 48;
      long titleKey = packedKey ^ 0x136001365c43L;
      long entryKey = packedKey ^ 0x439a86910489L;
      String marker = Resources.marker();
      try {
        if (flagHolder == null) {
          Object[] reportArgs = ReflectionHelper.args(7);
          Method reportMethod = ReflectionHelper.method(5169704044044989056L, packedKey);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
      } catch (IllegalArgumentException caught) {
        throw wrapIllegalArgument(caught);
      }
      ArrayList targets = new ArrayList<>();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(4908018878891447234L, packedKey);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(dialogConfig, iteratorArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(4900044645903960013L, packedKey);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        Object current = null;
        int finished;
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(4899956951783191298L, packedKey);
          try {
            current = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            current = targets;
            if (targetBase < 0) {
              return (List) current;
            }
            finished = 0;
            continue;
          }
          BridgeTarget item = (BridgeTarget) current;
          IllegalArgumentException firstError;
          IllegalArgumentException secondError;
          firstFailure: {
            boolean matches;
            String markerCopy;
            holderDone: {
              editorCheck: {
                holderSkipped: {
                  IllegalArgumentException holderError;
                  try {
                    matches = item instanceof Holder;
                    markerCopy = marker;
                    if (targetBase >= 0) {
                      break holderDone;
                    }
                    if (markerCopy != null) {
                      break editorCheck;
                    }
                    if (!matches) {
                      break holderSkipped;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw wrapIllegalArgument(caught);
                    } catch (IllegalArgumentException rethrown) {
                      holderError = rethrown;
                      throw wrapIllegalArgument(holderError);
                    }
                  }
                  try {
                    Object[] titleArgs = ReflectionHelper.args(titleKey, decode(1832882880 + 11894, 1832882880 + 21564, (int) packedKey),
                      new Object[0]);
                    Method titleMethod = ReflectionHelper.method(4966976813881421652L, packedKey);
                    Object title;
                    try {
                      title = titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Object[] requireArgs = ReflectionHelper.args(flagHolder);
                    Method requireMethod = ReflectionHelper.method(5135708866705797203L, packedKey);
                    try {
                      requireMethod.invoke(null, requireArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Object[] entryArgs = ReflectionHelper.args(entryKey, title, (Supplier<CompletionStage>) () -> flagHolder.runHolderStep());
                    Method entryMethod = ReflectionHelper.method(5169605503713793379L, packedKey);
                    Object entry;
                    try {
                      entry = entryMethod.invoke(null, entryArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Object[] addArgs = ReflectionHelper.args(entry);
                    Method addMethod = ReflectionHelper.method(4955541155263114847L, packedKey);
                    try {
                      addMethod.invoke(targets, addArgs);
                      break holderSkipped;
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                  } catch (IllegalArgumentException caught) {
                    holderError = caught;
                  }
                  throw wrapIllegalArgument(holderError);
                }
                matches = item instanceof EditorScope;
              }
              try {
                markerCopy = marker;
              } catch (IllegalArgumentException caught) {
                firstError = caught;
                break firstFailure;
              }
            }
            IllegalArgumentException thirdError;
            IllegalArgumentException fourthError;
            secondFailure: {
              editorDone: {
                serviceCheck: {
                  editorSkipped: {
                    try {
                      if (mode < 0) {
                        break editorDone;
                      }
                      if (markerCopy != null) {
                        break serviceCheck;
                      }
                      if (!matches) {
                        break editorSkipped;
                      }
                    } catch (IllegalArgumentException caught) {
                      firstError = caught;
                      break firstFailure;
                    }
                    try {
                      Object[] titleArgs = ReflectionHelper.args(titleKey, decode(1832882880 + 11895, 1832882880 + 4914, (int) packedKey),
                        new Object[0]);
                      Method titleMethod = ReflectionHelper.method(4966976813881421652L, packedKey);
                      Object title;
                      try {
                        title = titleMethod.invoke(null, titleArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      Object[] descriptionArgs = ReflectionHelper.args(titleKey, decode(1832882880 + 11888, 1832882880 + 16332, (int) packedKey),
                        new Object[0]);
                      Method descriptionMethod = ReflectionHelper.method(4966976813881421652L, packedKey);
                      Object description;
                      try {
                        description = descriptionMethod.invoke(null, descriptionArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      Object[] requireArgs = ReflectionHelper.args(flagHolder);
                      Method requireMethod = ReflectionHelper.method(5135708866705797203L, packedKey);
                      try {
                        requireMethod.invoke(null, requireArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      Object[] entryArgs = ReflectionHelper.args(title, description, (Supplier<CompletionStage>) () -> flagHolder.runEditorScopeStep());
                      Method entryMethod = ReflectionHelper.method(5169815700077649780L, packedKey);
                      Object entry;
                      try {
                        entry = entryMethod.invoke(null, entryArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                      Object[] addArgs = ReflectionHelper.args(entry);
                      Method addMethod = ReflectionHelper.method(4955541155263114847L, packedKey);
                      try {
                        addMethod.invoke(targets, addArgs);
                      } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                      }
                    } catch (IllegalArgumentException caught) {
                      secondError = caught;
                      throw wrapIllegalArgument(secondError);
                    }
                  }
                  matches = item instanceof TaskService;
                }
                try {
                  markerCopy = marker;
                } catch (IllegalArgumentException caught) {
                  thirdError = caught;
                  break secondFailure;
                }
              }
              serviceSkipped: {
                try {
                  try {
                    if (markerCopy != null || !matches) {
                      break serviceSkipped;
                    }
                  } catch (IllegalArgumentException caught) {
                    thirdError = caught;
                    break secondFailure;
                  }
                  Object[] titleArgs = ReflectionHelper.args(titleKey, decode(1832882880 + 11889, -1832882880 - 21766, (int) packedKey),
                    new Object[0]);
                  Method titleMethod = ReflectionHelper.method(4966976813881421652L, packedKey);
                  Object title;
                  try {
                    title = titleMethod.invoke(null, titleArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  Object[] requireArgs = ReflectionHelper.args(flagHolder);
                  Method requireMethod = ReflectionHelper.method(5135708866705797203L, packedKey);
                  try {
                    requireMethod.invoke(null, requireArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  Object[] entryArgs = ReflectionHelper.args(entryKey, title, (Supplier<CompletionStage>) () -> flagHolder.runTaskServiceStep());
                  Method entryMethod = ReflectionHelper.method(5169605503713793379L, packedKey);
                  Object entry;
                  try {
                    entry = entryMethod.invoke(null, entryArgs);
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                  Object[] addArgs = ReflectionHelper.args(entry);
                  Method addMethod = ReflectionHelper.method(4955541155263114847L, packedKey);
                  try {
                    ((Boolean) addMethod.invoke(targets, addArgs)).booleanValue();
                  } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                  }
                } catch (IllegalArgumentException caught) {
                  fourthError = caught;
                  throw wrapIllegalArgument(fourthError);
                }
              }
              if (marker != null) {
                finished = 1;
                continue;
              }
              break;
            }
            try {
              throw wrapIllegalArgument(thirdError);
            } catch (IllegalArgumentException caught) {
              fourthError = caught;
            }
            throw wrapIllegalArgument(fourthError);
          }
          try {
            throw wrapIllegalArgument(firstError);
          } catch (IllegalArgumentException caught) {
            secondError = caught;
          }
          throw wrapIllegalArgument(secondError);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> runTaskServiceStep() {
    try {
      long loadId = 37810245208769L;
      long activateKey = loadId ^ 0x6734ab37ee48L;
      long handlerKey = loadId ^ 0x343fa28f97c9L;
      long stateKey = loadId ^ 0x9692c4f391eL;
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMid = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long assignKey = loadId ^ 0x6be5d23b0f22L;
      int assignKeyHigh = (int) (assignKey >>> 32);
      int assignKeyMid = (int) (assignKey << 32 >>> 48);
      int assignKeyLow = (int) (assignKey << 48 >>> 48);
      String marker = Resources.marker();
      TaskService service = (TaskService) ContainerUtil.find((List) ReflectionHelper.field(582579594199866627L, loadId).get(this),
        given -> isTaskService((BridgeTarget) given));
      Object[] activateArgs = ReflectionHelper.args(activateKey, ReflectionHelper.field(578596585089048333L, loadId).get(null), service);
      Method activateMethod = ReflectionHelper.method(645354033717797622L, loadId);
      String markerCopy;
      try {
        activateMethod.invoke(this, activateArgs);
        markerCopy = marker;
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      done: {
        TaskService target;
        assign: {
          IllegalArgumentException failure;
          try {
            target = service;
            if (markerCopy != null) {
              break assign;
            }
            Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(577503498673666214L, loadId).get(null), handlerKey);
            Method handlerMethod = ReflectionHelper.method(605871715153412588L, loadId);
            TaskService receiver = target;
            Object handlerResult;
            try {
              handlerResult = handlerMethod.invoke(receiver, handlerArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            ValueHandler handler = (ValueHandler) handlerResult;
            Object[] stateArgs = ReflectionHelper.args(stateKeyHigh, (short) stateKeyMid, (short) stateKeyLow);
            Method stateMethod = ReflectionHelper.method(609561151313336798L, loadId);
            Object state;
            try {
              state = (Object) stateMethod.invoke(handler, stateArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            if (state != (com.intellij.ide.consent.ConnectionState) ReflectionHelper.field(596259865240586861L, loadId).get(null)) {
              break done;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw wrapIllegalArgument(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw wrapIllegalArgument(failure);
            }
          }
          try {
            target = service;
            break assign;
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw wrapIllegalArgument(failure);
        }
        Object[] assignArgs = ReflectionHelper.args(assignKeyHigh, (short) assignKeyMid, (short) assignKeyLow);
        Method assignMethod = ReflectionHelper.method(578716640732489363L, loadId);
        TaskService receiver = target;
        try {
          assignMethod.invoke(receiver, assignArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }
      Object[] completedArgs = ReflectionHelper.args(null);
      Method completedMethod = ReflectionHelper.method(637217507470677049L, loadId);
      try {
        return (CompletableFuture) completedMethod.invoke(null, completedArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> runHolderStep() {
    try {
      long loadId = 64326839555054L;
      long titleKey = loadId ^ 0x4737d19dcac6L;
      long notifyKey = loadId ^ 0x101a0af7711eL;
      long activateKey = loadId ^ 0x7fd68b603767L;
      String marker = Resources.marker();
      BridgeTarget holder = (BridgeTarget) ContainerUtil.find((List) ReflectionHelper.field(-3370198921896049620L, loadId).get(this),
        given -> isHolder((BridgeTarget) given));
      String markerCopy = marker;
      done: {
        missing: {
          try {
            if (markerCopy != null) {
              break done;
            }
            if (holder != null) {
              break missing;
            }
          } catch (IllegalArgumentException caught) {
            throw wrapIllegalArgument(caught);
          }
          Object[] titleArgs = ReflectionHelper.args(titleKey, decode(-1114357140 - -5451, -1114357140 - -13520, (int) loadId), new Object[0]);
          Method titleMethod = ReflectionHelper.method(-3284413514987636271L, loadId);
          String message;
          try {
            message = (String) titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          String title = message;
          Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.field(-3362602015079120585L, loadId).get(null), title, notifyKey, new LogAttribute[0]);
          Method notifyMethod = ReflectionHelper.method(-3363535648159566854L, loadId);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] failedArgs = ReflectionHelper.args(new IllegalArgumentException(title));
          Method failedMethod = ReflectionHelper.method(-3369884956861742964L, loadId);
          try {
            return (CompletableFuture) failedMethod.invoke(null, failedArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        Object[] activateArgs = ReflectionHelper.args(activateKey, ReflectionHelper.field(-3375291354355907038L, loadId).get(null), holder);
        Method activateMethod = ReflectionHelper.method(-3324823170484356135L, loadId);
        try {
          activateMethod.invoke(this, activateArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }
      Object[] completedArgs = ReflectionHelper.args(null);
      Method completedMethod = ReflectionHelper.method(-3316688849867584234L, loadId);
      try {
        return (CompletableFuture) completedMethod.invoke(null, completedArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> runEditorScopeStep() {
    try {
      long loadId = 124832182717217L;
      long bannerKey = loadId ^ 0x30e917c3300fL;
      long trackKey = loadId ^ 0x34df08e3afa8L;
      long handlerKey = loadId ^ 0x67d4015bd629L;
      long stateKey = loadId ^ 0x5a828f9b78feL;
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMid = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long assignKey = loadId ^ 0x86481436a3L;
      int assignKeyHigh = (int) (assignKey >>> 32);
      int assignKeyMid = (int) (assignKey << 32 >>> 48);
      int assignKeyLow = (int) (assignKey << 48 >>> 48);
      long startKey = loadId ^ 0x246cd7749026L;
      String marker = Resources.marker();
      Object state;
      resolved: {
        fallback: {
          IllegalArgumentException failure;
          try {
            if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
              break fallback;
            }
            Object[] bannerArgs = ReflectionHelper.args(bannerKey);
            Method bannerMethod = ReflectionHelper.method(5325428524281265297L, loadId);
            try {
              state = (com.intellij.ide.consent2.BannerType) bannerMethod.invoke(this, bannerArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            if (marker != null) {
              break resolved;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw wrapIllegalArgument(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw wrapIllegalArgument(failure);
            }
          }
          try {
            if (state != (com.intellij.ide.consent2.BannerType) ReflectionHelper.field(5323979499397908949L, loadId).get(null)) {
              break fallback;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw wrapIllegalArgument(failure);
          }
          EditorScope scope = (EditorScope) ContainerUtil.find((List) ReflectionHelper.field(5329428406855064803L, loadId).get(this),
            given -> isEditorScope((BridgeTarget) given));
          Object[] trackArgs = ReflectionHelper.args(trackKey, ReflectionHelper.field(5325442156090416877L, loadId).get(null), scope);
          Method trackMethod = ReflectionHelper.method(5265994361556509462L, loadId);
          try {
            trackMethod.invoke(this, trackArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] completedArgs = ReflectionHelper.args(null);
          Method completedMethod = ReflectionHelper.method(5275837331866605017L, loadId);
          try {
            return (CompletableFuture) completedMethod.invoke(null, completedArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(5324353948741105990L, loadId).get(null), handlerKey);
        Method handlerMethod = ReflectionHelper.method(5310385645101514774L, loadId);
        Object handlerResult;
        try {
          handlerResult = handlerMethod.invoke(this, handlerArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        ValueHandler handler = (ValueHandler) handlerResult;
        Object[] stateArgs = ReflectionHelper.args(stateKeyHigh, (short) stateKeyMid, (short) stateKeyLow);
        Method stateMethod = ReflectionHelper.method(5302367648934041662L, loadId);
        try {
          state = (Object) stateMethod.invoke(handler, stateArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }
      boolean available;
      try {
        available = state == (com.intellij.ide.consent.ConnectionState) ReflectionHelper.field(5306934552074685325L, loadId).get(null);
      } catch (IllegalArgumentException caught) {
        throw wrapIllegalArgument(caught);
      }
      CompletableFuture future;
      started: {
        TrialSurveyController owner;
        plain: {
          unavailable: {
            IllegalArgumentException failure;
            try {
              owner = this;
              if (marker != null) {
                break plain;
              }
              Object progress = ReflectionHelper.field(5302151499528958822L, loadId).get(null);
              Object[] trackValueArgs = ReflectionHelper.noArgs();
              Method trackValueMethod = ReflectionHelper.method(5304200468889447743L, loadId);
              Object trackValue;
              try {
                trackValue = trackValueMethod.invoke(null, trackValueArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object[] trackArgs = ReflectionHelper.args(trackKey, progress, trackValue);
              Method trackMethod = ReflectionHelper.method(5265994361556509462L, loadId);
              TrialSurveyController receiver = owner;
              try {
                trackMethod.invoke(receiver, trackArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              if (!available) {
                break unavailable;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw wrapIllegalArgument(caught);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw wrapIllegalArgument(failure);
              }
            }
            try {
              Object gateway = ReflectionHelper.field(5329861353422754206L, loadId).get(this);
              Object[] assignValueArgs = ReflectionHelper.noArgs();
              Method assignValueMethod = ReflectionHelper.method(5369096224888147516L, loadId);
              Object assignValue;
              try {
                assignValue = assignValueMethod.invoke(null, assignValueArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              Object[] assignArgs = ReflectionHelper.args(assignKeyHigh, (short) assignKeyMid, assignValue, (short) assignKeyLow);
              Method assignMethod = ReflectionHelper.method(5324996719682258921L, loadId);
              try {
                future = (CompletableFuture) assignMethod.invoke(gateway, assignArgs);
                break started;
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
            throw wrapIllegalArgument(failure);
          }
          owner = this;
        }
        Object gateway = ReflectionHelper.field(5329861353422754206L, loadId).get(owner);
        Object[] startArgs = ReflectionHelper.args(startKey);
        Method startMethod = ReflectionHelper.method(5325182119736926411L, loadId);
        try {
          future = (CompletableFuture) startMethod.invoke(gateway, startArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
      }
      CompletableFuture observed = future;
      Object[] handleArgs = ReflectionHelper.args((BiFunction<com.intellij.licensing.build.BuildContext, Throwable, Void>) (buildContext, error) -> {
        try {
          long statusKey = 52070028864883L;
          long eventKey = statusKey ^ 0x52b2ef529581L;
          long recordKey = statusKey ^ 0x6a0cb69909faL;
          long clearKey = statusKey ^ 0x39cb57dccfa1L;
          long errorKey = statusKey ^ 0x7d586ced2d1eL;
          String innerMarker = Resources.marker();
          failed: {
            IllegalArgumentException outcomeError;
            noResult: {
              IllegalArgumentException caughtError;
              IllegalArgumentException rethrownError;
              checkFailed: {
                try {
                  if (innerMarker != null) {
                    break failed;
                  }
                  if (error != null) {
                    break noResult;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw wrapIllegalArgument(caught);
                  } catch (IllegalArgumentException rethrown) {
                    caughtError = rethrown;
                    break checkFailed;
                  }
                }
                com.intellij.ide.eventlog.Event event;
                chosen: {
                  negative: {
                    try {
                      try {
                        if (!available) {
                          break negative;
                        }
                      } catch (IllegalArgumentException caught) {
                        caughtError = caught;
                        break checkFailed;
                      }
                      event = (com.intellij.ide.eventlog.Event) ReflectionHelper.field(-1174362542044550748L, statusKey).get(null);
                      break chosen;
                    } catch (IllegalArgumentException caught) {
                      rethrownError = caught;
                      throw wrapIllegalArgument(rethrownError);
                    }
                  }
                  event = (com.intellij.ide.eventlog.Event) ReflectionHelper.field(-1172554124964631914L, statusKey).get(null);
                }
                try {
                  Object[] eventArgs = ReflectionHelper.args(eventKey, event);
                  Method eventMethod = ReflectionHelper.method(-1167498498689455861L, statusKey);
                  try {
                    eventMethod.invoke(this, eventArgs);
                  } catch (InvocationTargetException lambdaError) {
                    throw lambdaError.getTargetException();
                  }
                  Object category = ReflectionHelper.field(-1168868400940657356L, statusKey).get(null);
                  Object[] describeArgs = ReflectionHelper.args(buildContext);
                  Method describeMethod = ReflectionHelper.method(-1169056275894543677L, statusKey);
                  Object description;
                  try {
                    description = describeMethod.invoke(null, describeArgs);
                  } catch (InvocationTargetException lambdaError) {
                    throw lambdaError.getTargetException();
                  }
                  Object[] recordArgs = ReflectionHelper.args(recordKey, category, description);
                  Method recordMethod = ReflectionHelper.method(-1205048066353953468L, statusKey);
                  try {
                    recordMethod.invoke(this, recordArgs);
                  } catch (InvocationTargetException lambdaError) {
                    throw lambdaError.getTargetException();
                  }
                  Object[] clearArgs = ReflectionHelper.args(clearKey, ReflectionHelper.field(-1168483363916644438L, statusKey).get(null), null);
                  Method clearMethod = ReflectionHelper.method(-1167377411556890821L, statusKey);
                  try {
                    clearMethod.invoke(this, clearArgs);
                  } catch (InvocationTargetException lambdaError) {
                    throw lambdaError.getTargetException();
                  }
                  if (innerMarker != null) {
                    break noResult;
                  }
                  return null;
                } catch (IllegalArgumentException caught) {
                  outcomeError = caught;
                  throw wrapIllegalArgument(outcomeError);
                }
              }
              try {
                throw wrapIllegalArgument(caughtError);
              } catch (IllegalArgumentException caught) {
                rethrownError = caught;
              }
              throw wrapIllegalArgument(rethrownError);
            }
            try {
              Object category = ReflectionHelper.field(-1168868400940657356L, statusKey).get(null);
              Object[] describeArgs = ReflectionHelper.args(null);
              Method describeMethod = ReflectionHelper.method(-1169056275894543677L, statusKey);
              Object description;
              try {
                description = describeMethod.invoke(null, describeArgs);
              } catch (InvocationTargetException lambdaError) {
                throw lambdaError.getTargetException();
              }
              Object[] recordArgs = ReflectionHelper.args(recordKey, category, description);
              Method recordMethod = ReflectionHelper.method(-1205048066353953468L, statusKey);
              try {
                recordMethod.invoke(this, recordArgs);
                break failed;
              } catch (InvocationTargetException lambdaError) {
                throw lambdaError.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              outcomeError = caught;
            }
            throw wrapIllegalArgument(outcomeError);
          }
          Object category = ReflectionHelper.field(-1168483363916644438L, statusKey).get(null);
          Object[] errorArgs = ReflectionHelper.args(errorKey, error);
          Method errorMethod = ReflectionHelper.method(-1167440934572622057L, statusKey);
          Object description;
          try {
            description = errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException lambdaError) {
            throw lambdaError.getTargetException();
          }
          Object[] recordArgs = ReflectionHelper.args(recordKey, category, description);
          Method recordMethod = ReflectionHelper.method(-1205048066353953468L, statusKey);
          try {
            recordMethod.invoke(this, recordArgs);
            return null;
          } catch (InvocationTargetException lambdaError) {
            throw lambdaError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, ReflectionHelper.field(5329779740849687852L, loadId).get(this));
      Method handleMethod = ReflectionHelper.method(5304600641312371252L, loadId);
      try {
        return (CompletableFuture) handleMethod.invoke(observed, handleArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static StepItem newTarget(long loadId, String title, Supplier service) {
    try {
      try {
        Object[] createArgs = ReflectionHelper.args(title, title, service);
        Method createMethod = ReflectionHelper.method(4843511892667046909L, loadId);
        StepItem item;
        try {
          item = (StepItem) createMethod.invoke(null, createArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        if (loadId >= 0L && item == null) {
          Object[] reportArgs = ReflectionHelper.args(8);
          Method reportMethod = ReflectionHelper.method(4843403603955856905L, loadId);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        return item;
      } catch (IllegalArgumentException caught) {
        throw wrapIllegalArgument(caught);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static StepItem newEntry(String name, String stepId, Supplier<CompletionStage<Void>> assignCallback) {
    return new SimpleStepItem(assignCallback, name, stepId);
  }

  @Override
  public void openInBrowser(int link, short ring, short gauge) {
    try {
      long loadId = (long) link << 32 | (long) ring << 48 >>> 32 | (long) gauge << 48 >>> 48;
      long facadeKey = loadId ^ 0x2cd43285a6f7L;
      long contextKey = loadId ^ 0x755bc0ca79d6L;
      long urlKey = loadId ^ 0x1d3264edd31bL;
      Object owner = ReflectionHelper.field(-1844099393806711815L, loadId).get(this);
      Object[] facadeArgs = ReflectionHelper.args(facadeKey);
      Method facadeMethod = ReflectionHelper.method(-1925969367613480674L, loadId);
      com.intellij.ide.license.FacadeHolder facade;
      try {
        facade = (com.intellij.ide.license.FacadeHolder) facadeMethod.invoke(owner, facadeArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      com.intellij.ide.license.FacadeHolder dialog = facade;
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-1846241745512131186L, loadId).get(null), contextKey);
      Method contextMethod = ReflectionHelper.method(-1851730327172698135L, loadId);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args((com.intellij.ide.license.Context) context, false, urlKey);
      Method urlMethod = ReflectionHelper.method(-1812687153321437081L, loadId);
      String url;
      try {
        url = (String) urlMethod.invoke(dialog, urlArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean isEditorScope(BridgeTarget item) {
    return item instanceof EditorScope;
  }

  private static boolean isHolder(BridgeTarget bridgeTarget) {
    return bridgeTarget instanceof Holder;
  }

  private static boolean isTaskService(BridgeTarget bridgeTarget) {
    return bridgeTarget instanceof TaskService;
  }

  private static boolean isStepModel(BridgeTarget item) {
    return item instanceof StepModel;
  }

  private static boolean isStepModelItem(BridgeTarget item) {
    return item instanceof StepModel;
  }

  private static boolean isTaskServiceItem(BridgeTarget item) {
    return item instanceof TaskService;
  }

  // Builds the message for a null argument at the given position and throws it.
  private static void reportNull(int placeholder) {
    long key = 98901352467342L;
    String marker = Resources.marker();
    String format;
    formatChosen: {
      try {
        switch (placeholder) {
          case 8:
            break;
          default:
            format = decode(-1140571140 - -(char) -29734, -1140571140 - -(char) -23253, (int) key);
            break formatChosen;
        }
      } catch (IllegalArgumentException caught) {
        throw wrapIllegalArgument(caught);
      }
      format = decode(-1140571140 - -(char) -29731, -1140571140 - -22407, (int) key);
    }
    int argCount;
    counted: {
      IllegalArgumentException failure;
      try {
        argCount = placeholder;
        if (marker != null) {
          break counted;
        }
        switch (argCount) {
          case 8:
            argCount = 2;
            break counted;
          default:
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw wrapIllegalArgument(caught);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw wrapIllegalArgument(failure);
        }
      }
      try {
        argCount = 3;
        break counted;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw wrapIllegalArgument(failure);
    }
    Object[] arguments;
    filled: {
      IllegalArgumentException finalError;
      caseEight: {
        IllegalArgumentException sevenError;
        sevenFailed: {
          caseSeven: {
            IllegalArgumentException sixError;
            sixFailed: {
              caseSix: {
                IllegalArgumentException fiveError;
                fiveFailed: {
                  caseFive: {
                    IllegalArgumentException fourError;
                    fourFailed: {
                      caseFour: {
                        IllegalArgumentException threeError;
                        threeFailed: {
                          caseThree: {
                            IllegalArgumentException twoError;
                            twoFailed: {
                              caseTwo: {
                                IllegalArgumentException oneError;
                                oneFailed: {
                                  caseOne: {
                                    IllegalArgumentException defaultError;
                                    defaultFailed: {
                                      try {
                                        arguments = new Object[argCount];
                                        if (marker != null) {
                                          break filled;
                                        }
                                        switch (placeholder) {
                                          case 1:
                                            break caseOne;
                                          case 2:
                                            break caseTwo;
                                          case 3:
                                            break caseThree;
                                          case 4:
                                            break caseFour;
                                          case 5:
                                            break caseFive;
                                          case 6:
                                            break caseSix;
                                          case 7:
                                            break caseSeven;
                                          case 8:
                                            break caseEight;
                                          default:
                                            break;
                                        }
                                      } catch (IllegalArgumentException caught) {
                                        try {
                                          throw wrapIllegalArgument(caught);
                                        } catch (IllegalArgumentException rethrown) {
                                          defaultError = rethrown;
                                          break defaultFailed;
                                        }
                                      }
                                      try {
                                        try {
                                          arguments[0] = decode(-1140571140 - -(char) -29732,
                                            1140571140 - 24840, (int) key);
                                          if (marker != null) {
                                            break caseOne;
                                          }
                                          break filled;
                                        } catch (IllegalArgumentException caught) {
                                          defaultError = caught;
                                        }
                                      } catch (IllegalArgumentException caught) {
                                        oneError = caught;
                                        break oneFailed;
                                      }
                                    }
                                    try {
                                      throw wrapIllegalArgument(defaultError);
                                    } catch (IllegalArgumentException caught) {
                                      oneError = caught;
                                      break oneFailed;
                                    }
                                  }
                                  try {
                                    try {
                                      arguments[0] = decode(-1140571140 - -(char) -29729,
                                        1140571140 - (char) -19859, (int) key);
                                      if (marker != null) {
                                        break caseTwo;
                                      }
                                      break filled;
                                    } catch (IllegalArgumentException caught) {
                                      oneError = caught;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    twoError = caught;
                                    break twoFailed;
                                  }
                                }
                                try {
                                  throw wrapIllegalArgument(oneError);
                                } catch (IllegalArgumentException caught) {
                                  twoError = caught;
                                  break twoFailed;
                                }
                              }
                              try {
                                try {
                                  arguments[0] = decode(-1140571140 - -(char) -29730,
                                    1140571140 - 20891, (int) key);
                                  if (marker != null) {
                                    break caseThree;
                                  }
                                  break filled;
                                } catch (IllegalArgumentException caught) {
                                  twoError = caught;
                                }
                              } catch (IllegalArgumentException caught) {
                                threeError = caught;
                                break threeFailed;
                              }
                            }
                            try {
                              throw wrapIllegalArgument(twoError);
                            } catch (IllegalArgumentException caught) {
                              threeError = caught;
                              break threeFailed;
                            }
                          }
                          try {
                            try {
                              arguments[0] = decode(-1140571140 - -(char) -29727, 1140571140 - 22328,
                                (int) key);
                              if (marker != null) {
                                break caseFour;
                              }
                              break filled;
                            } catch (IllegalArgumentException caught) {
                              threeError = caught;
                            }
                          } catch (IllegalArgumentException caught) {
                            fourError = caught;
                            break fourFailed;
                          }
                        }
                        try {
                          throw wrapIllegalArgument(threeError);
                        } catch (IllegalArgumentException caught) {
                          fourError = caught;
                          break fourFailed;
                        }
                      }
                      try {
                        try {
                          arguments[0] = decode(-1140571140 - -(char) -29728, 1140571140 - (char) -26110,
                            (int) key);
                          if (marker != null) {
                            break caseFive;
                          }
                          break filled;
                        } catch (IllegalArgumentException caught) {
                          fourError = caught;
                        }
                      } catch (IllegalArgumentException caught) {
                        fiveError = caught;
                        break fiveFailed;
                      }
                    }
                    try {
                      throw wrapIllegalArgument(fourError);
                    } catch (IllegalArgumentException caught) {
                      fiveError = caught;
                      break fiveFailed;
                    }
                  }
                  try {
                    try {
                      arguments[0] = decode(-1140571140 - -(char) -29725, -1140571140 - -(char) -26441,
                        (int) key);
                      if (marker != null) {
                        break caseSix;
                      }
                      break filled;
                    } catch (IllegalArgumentException caught) {
                      fiveError = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    sixError = caught;
                    break sixFailed;
                  }
                }
                try {
                  throw wrapIllegalArgument(fiveError);
                } catch (IllegalArgumentException caught) {
                  sixError = caught;
                  break sixFailed;
                }
              }
              try {
                try {
                  arguments[0] = decode(-1140571140 - -(char) -29726, -1140571140 - -(char) -28744, (int) key);
                  if (marker != null) {
                    break caseSeven;
                  }
                  break filled;
                } catch (IllegalArgumentException caught) {
                  sixError = caught;
                }
              } catch (IllegalArgumentException caught) {
                sevenError = caught;
                break sevenFailed;
              }
            }
            try {
              throw wrapIllegalArgument(sixError);
            } catch (IllegalArgumentException caught) {
              sevenError = caught;
              break sevenFailed;
            }
          }
          try {
            try {
              arguments[0] = decode(-1140571140 - -(char) -29755, -1140571140 - -(char) -20126, (int) key);
              if (marker != null) {
                break caseEight;
              }
              break filled;
            } catch (IllegalArgumentException caught) {
              sevenError = caught;
            }
          } catch (IllegalArgumentException caught) {
            finalError = caught;
            throw wrapIllegalArgument(finalError);
          }
        }
        try {
          throw wrapIllegalArgument(sevenError);
        } catch (IllegalArgumentException caught) {
          finalError = caught;
          throw wrapIllegalArgument(finalError);
        }
      }
      try {
        arguments[0] = decode(-1140571140 - -(char) -29756, -1140571140 - -(char) -18710, (int) key);
        break filled;
      } catch (IllegalArgumentException caught) {
        finalError = caught;
      }
      throw wrapIllegalArgument(finalError);
    }
    secondArg: {
      IllegalArgumentException failure;
      try {
        switch (placeholder) {
          case 8:
            break;
          default:
            arguments[1] = decode(-1140571140 - -(char) -29753, 1140571140 - 31771, (int) key);
            if (marker != null) {
              break;
            }
            break secondArg;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw wrapIllegalArgument(caught);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw wrapIllegalArgument(failure);
        }
      }
      try {
        arguments[1] = decode(-1140571140 - -(char) -29754, 1140571140 - 31335, (int) key);
        break secondArg;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw wrapIllegalArgument(failure);
    }
    thirdArg: {
      IllegalArgumentException failure;
      IllegalArgumentException rethrownFailure;
      thirdFailed: {
        try {
          switch (placeholder) {
            case 7:
              break;
            case 8:
              break thirdArg;
            default:
              arguments[2] = decode(-1140571140 - -(char) -29751, -1140571140 - -(char) -19511, (int) key);
              if (marker != null) {
                break;
              }
              break thirdArg;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw wrapIllegalArgument(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            break thirdFailed;
          }
        }
        try {
          try {
            arguments[2] = decode(-1140571140 - -(char) -29752, -1140571140 - -27309, (int) key);
            break thirdArg;
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
        } catch (IllegalArgumentException caught) {
          rethrownFailure = caught;
          throw wrapIllegalArgument(rethrownFailure);
        }
      }
      try {
        throw wrapIllegalArgument(failure);
      } catch (IllegalArgumentException caught) {
        rethrownFailure = caught;
      }
      throw wrapIllegalArgument(rethrownFailure);
    }
    RuntimeException exception;
    built: {
      String message;
      try {
        message = String.format(format, arguments);
        switch (placeholder) {
          case 8:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break built;
        }
      } catch (IllegalArgumentException caught) {
        throw wrapIllegalArgument(caught);
      }
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  private static IllegalArgumentException wrapIllegalArgument(IllegalArgumentException exception) {
    return exception;
  }

  private static String decode(int slotKey, int cipherKey, int salt) {
    int slot = (slotKey ^ salt ^ 0xffff845f) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 38;
          break;
        case 1:
          seed = 123;
          break;
        case 2:
          seed = 149;
          break;
        case 3:
          seed = 57;
          break;
        case 4:
          seed = 116;
          break;
        case 5:
          seed = 77;
          break;
        case 6:
          seed = 178;
          break;
        case 7:
          seed = 107;
          break;
        case 8:
          seed = 130;
          break;
        case 9:
          seed = 251;
          break;
        case 10:
          seed = 153;
          break;
        case 11:
          seed = 202;
          break;
        case 12:
          seed = 53;
          break;
        case 13:
          seed = 158;
          break;
        case 14:
          seed = 179;
          break;
        case 15:
          seed = 192;
          break;
        case 16:
          seed = 224;
          break;
        case 17:
          seed = 102;
          break;
        case 18:
          seed = 46;
          break;
        case 19:
          seed = 135;
          break;
        case 20:
          seed = 82;
          break;
        case 21:
          seed = 236;
          break;
        case 22:
          seed = 62;
          break;
        case 23:
          seed = 108;
          break;
        case 24:
          seed = 61;
          break;
        case 25:
          seed = 176;
          break;
        case 26:
          seed = 220;
          break;
        case 27:
          seed = 110;
          break;
        case 28:
          seed = 147;
          break;
        case 29:
          seed = 129;
          break;
        case 30:
          seed = 91;
          break;
        case 31:
          seed = 195;
          break;
        case 32:
          seed = 36;
          break;
        case 33:
          seed = 121;
          break;
        case 34:
          seed = 119;
          break;
        case 35:
          seed = 198;
          break;
        case 36:
          seed = 76;
          break;
        case 37:
          seed = 228;
          break;
        case 38:
          seed = 33;
          break;
        case 39:
          seed = 117;
          break;
        case 40:
          seed = 221;
          break;
        case 41:
          seed = 136;
          break;
        case 42:
          seed = 157;
          break;
        case 43:
          seed = 60;
          break;
        case 44:
          seed = 225;
          break;
        case 45:
          seed = 242;
          break;
        case 46:
          seed = 59;
          break;
        case 47:
          seed = 20;
          break;
        case 48:
          seed = 56;
          break;
        case 49:
          seed = 126;
          break;
        case 50:
          seed = 79;
          break;
        case 51:
          seed = 65;
          break;
        case 52:
          seed = 23;
          break;
        case 53:
          seed = 168;
          break;
        case 54:
          seed = 134;
          break;
        case 55:
          seed = 152;
          break;
        case 56:
          seed = 39;
          break;
        case 57:
          seed = 166;
          break;
        case 58:
          seed = 201;
          break;
        case 59:
          seed = 31;
          break;
        case 60:
          seed = 122;
          break;
        case 61:
          seed = 70;
          break;
        case 62:
          seed = 66;
          break;
        case 63:
          seed = 253;
          break;
        case 64:
          seed = 113;
          break;
        case 65:
          seed = 21;
          break;
        case 66:
          seed = 32;
          break;
        case 67:
          seed = 234;
          break;
        case 68:
          seed = 217;
          break;
        case 69:
          seed = 212;
          break;
        case 70:
          seed = 96;
          break;
        case 71:
          seed = 150;
          break;
        case 72:
          seed = 148;
          break;
        case 73:
          seed = 106;
          break;
        case 74:
          seed = 48;
          break;
        case 75:
          seed = 163;
          break;
        case 76:
          seed = 93;
          break;
        case 77:
          seed = 54;
          break;
        case 78:
          seed = 233;
          break;
        case 79:
          seed = 200;
          break;
        case 80:
          seed = 63;
          break;
        case 81:
          seed = 172;
          break;
        case 82:
          seed = 14;
          break;
        case 83:
          seed = 92;
          break;
        case 84:
          seed = 248;
          break;
        case 85:
          seed = 255;
          break;
        case 86:
          seed = 189;
          break;
        case 87:
          seed = 137;
          break;
        case 88:
          seed = 34;
          break;
        case 89:
          seed = 167;
          break;
        case 90:
          seed = 183;
          break;
        case 91:
          seed = 238;
          break;
        case 92:
          seed = 41;
          break;
        case 93:
          seed = 154;
          break;
        case 94:
          seed = 104;
          break;
        case 95:
          seed = 90;
          break;
        case 96:
          seed = 25;
          break;
        case 97:
          seed = 214;
          break;
        case 98:
          seed = 45;
          break;
        case 99:
          seed = 213;
          break;
        case 100:
          seed = 58;
          break;
        case 101:
          seed = 99;
          break;
        case 102:
          seed = 184;
          break;
        case 103:
          seed = 35;
          break;
        case 104:
          seed = 50;
          break;
        case 105:
          seed = 244;
          break;
        case 106:
          seed = 241;
          break;
        case 107:
          seed = 16;
          break;
        case 108:
          seed = 6;
          break;
        case 109:
          seed = 187;
          break;
        case 110:
          seed = 155;
          break;
        case 111:
          seed = 81;
          break;
        case 112:
          seed = 125;
          break;
        case 113:
          seed = 226;
          break;
        case 114:
          seed = 84;
          break;
        case 115:
          seed = 245;
          break;
        case 116:
          seed = 174;
          break;
        case 117:
          seed = 68;
          break;
        case 118:
          seed = 78;
          break;
        case 119:
          seed = 75;
          break;
        case 120:
          seed = 103;
          break;
        case 121:
          seed = 190;
          break;
        case 122:
          seed = 196;
          break;
        case 123:
          seed = 203;
          break;
        case 124:
          seed = 145;
          break;
        case 125:
          seed = 215;
          break;
        case 126:
          seed = 28;
          break;
        case 127:
          seed = 247;
          break;
        case 128:
          seed = 88;
          break;
        case 129:
          seed = 72;
          break;
        case 130:
          seed = 227;
          break;
        case 131:
          seed = 208;
          break;
        case 132:
          seed = 100;
          break;
        case 133:
          seed = 89;
          break;
        case 134:
          seed = 40;
          break;
        case 135:
          seed = 199;
          break;
        case 136:
          seed = 101;
          break;
        case 137:
          seed = 11;
          break;
        case 138:
          seed = 29;
          break;
        case 139:
          seed = 173;
          break;
        case 140:
          seed = 114;
          break;
        case 141:
          seed = 207;
          break;
        case 142:
          seed = 229;
          break;
        case 143:
          seed = 127;
          break;
        case 144:
          seed = 151;
          break;
        case 145:
          seed = 85;
          break;
        case 146:
          seed = 232;
          break;
        case 147:
          seed = 180;
          break;
        case 148:
          seed = 205;
          break;
        case 149:
          seed = 47;
          break;
        case 150:
          seed = 218;
          break;
        case 151:
          seed = 52;
          break;
        case 152:
          seed = 240;
          break;
        case 153:
          seed = 175;
          break;
        case 154:
          seed = 109;
          break;
        case 155:
          seed = 243;
          break;
        case 156:
          seed = 171;
          break;
        case 157:
          seed = 115;
          break;
        case 158:
          seed = 138;
          break;
        case 159:
          seed = 193;
          break;
        case 160:
          seed = 210;
          break;
        case 161:
          seed = 219;
          break;
        case 162:
          seed = 246;
          break;
        case 163:
          seed = 177;
          break;
        case 164:
          seed = 71;
          break;
        case 165:
          seed = 250;
          break;
        case 166:
          seed = 49;
          break;
        case 167:
          seed = 120;
          break;
        case 168:
          seed = 7;
          break;
        case 169:
          seed = 3;
          break;
        case 170:
          seed = 12;
          break;
        case 171:
          seed = 51;
          break;
        case 172:
          seed = 0;
          break;
        case 173:
          seed = 156;
          break;
        case 174:
          seed = 86;
          break;
        case 175:
          seed = 55;
          break;
        case 176:
          seed = 143;
          break;
        case 177:
          seed = 160;
          break;
        case 178:
          seed = 111;
          break;
        case 179:
          seed = 67;
          break;
        case 180:
          seed = 170;
          break;
        case 181:
          seed = 15;
          break;
        case 182:
          seed = 24;
          break;
        case 183:
          seed = 186;
          break;
        case 184:
          seed = 254;
          break;
        case 185:
          seed = 124;
          break;
        case 186:
          seed = 42;
          break;
        case 187:
          seed = 27;
          break;
        case 188:
          seed = 223;
          break;
        case 189:
          seed = 37;
          break;
        case 190:
          seed = 185;
          break;
        case 191:
          seed = 252;
          break;
        case 192:
          seed = 161;
          break;
        case 193:
          seed = 9;
          break;
        case 194:
          seed = 141;
          break;
        case 195:
          seed = 159;
          break;
        case 196:
          seed = 19;
          break;
        case 197:
          seed = 8;
          break;
        case 198:
          seed = 249;
          break;
        case 199:
          seed = 26;
          break;
        case 200:
          seed = 191;
          break;
        case 201:
          seed = 140;
          break;
        case 202:
          seed = 10;
          break;
        case 203:
          seed = 44;
          break;
        case 204:
          seed = 131;
          break;
        case 205:
          seed = 197;
          break;
        case 206:
          seed = 5;
          break;
        case 207:
          seed = 69;
          break;
        case 208:
          seed = 74;
          break;
        case 209:
          seed = 164;
          break;
        case 210:
          seed = 1;
          break;
        case 211:
          seed = 2;
          break;
        case 212:
          seed = 97;
          break;
        case 213:
          seed = 132;
          break;
        case 214:
          seed = 231;
          break;
        case 215:
          seed = 73;
          break;
        case 216:
          seed = 128;
          break;
        case 217:
          seed = 237;
          break;
        case 218:
          seed = 239;
          break;
        case 219:
          seed = 204;
          break;
        case 220:
          seed = 83;
          break;
        case 221:
          seed = 43;
          break;
        case 222:
          seed = 22;
          break;
        case 223:
          seed = 216;
          break;
        case 224:
          seed = 222;
          break;
        case 225:
          seed = 133;
          break;
        case 226:
          seed = 94;
          break;
        case 227:
          seed = 4;
          break;
        case 228:
          seed = 144;
          break;
        case 229:
          seed = 235;
          break;
        case 230:
          seed = 162;
          break;
        case 231:
          seed = 146;
          break;
        case 232:
          seed = 118;
          break;
        case 233:
          seed = 182;
          break;
        case 234:
          seed = 64;
          break;
        case 235:
          seed = 209;
          break;
        case 236:
          seed = 206;
          break;
        case 237:
          seed = 18;
          break;
        case 238:
          seed = 30;
          break;
        case 239:
          seed = 181;
          break;
        case 240:
          seed = 194;
          break;
        case 241:
          seed = 165;
          break;
        case 242:
          seed = 95;
          break;
        case 243:
          seed = 112;
          break;
        case 244:
          seed = 169;
          break;
        case 245:
          seed = 13;
          break;
        case 246:
          seed = 139;
          break;
        case 247:
          seed = 230;
          break;
        case 248:
          seed = 98;
          break;
        case 249:
          seed = 105;
          break;
        case 250:
          seed = 87;
          break;
        case 251:
          seed = 188;
          break;
        case 252:
          seed = 211;
          break;
        case 253:
          seed = 80;
          break;
        case 254:
          seed = 142;
          break;
        default:
          seed = 17;
          break;
      }
      int seedValue = seed;
      int mixed;
      int evenKey = ((mixed = cipherKey ^ salt) & 0xff) - seedValue;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seedValue;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int charIndex = position;
        char original = chars[charIndex];
        if (parity == 0) {
          chars[charIndex] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[charIndex] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
