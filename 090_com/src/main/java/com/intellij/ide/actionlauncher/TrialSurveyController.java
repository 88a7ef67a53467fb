package com.intellij.ide.actionlauncher;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.trial.Environment;
import com.intellij.ide.trial.LinkProvider;
import com.intellij.ide.trial.ProductInfo;
import com.intellij.ide.trial.consent.ConsentContext;
import com.intellij.ide.trial.consent.ConsentMode;
import com.intellij.ide.trial.consent.ConsentSettings;
import com.intellij.ide.trial.consent.TermsOfServiceStateStore;
import com.intellij.ide.trial.events.TrialEvent;
import com.intellij.ide.trial.runtime.ReflectiveAccess;
import com.intellij.ide.trial.state.StateRepository;
import com.intellij.ide.trial.state.Status;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.shared.data.Response;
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
 * Fields and methods used here are resolved by encoded ids through {@link ReflectiveAccess}.
 */
public class TrialSurveyController extends AbstractConsentPanel implements TrialSurvey {
  private static final Logger LOG;
  private final List<Item> items;
  private final TermsOfServiceStateStore pageStore;
  private final Executor executor;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the packed string table read by decryptString
  static {
    String[] decoded = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u001b';
    int position = -1;
    tables:
    while (true) {
      int seed = 20;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int mask = seed;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        }
        else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[22];
                  LOG = Logger.getInstance(TrialSurveyController.class);
                  break tables;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue tables;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              seed = 91;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorKey = mask;
          int at = index;
          while (true) {
            char current = chars[at];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 19;
                break;
              case 1:
                salt = 58;
                break;
              case 2:
                salt = 58;
                break;
              case 3:
                salt = 56;
                break;
              case 4:
                salt = 95;
                break;
              case 5:
                salt = 38;
                break;
              default:
                salt = 111;
                break;
            }
            chars[at] = (char)(current ^ (xorKey ^ salt));
            index++;
            if (mask != 0) {
              checkEnd = 1;
              break;
            }
            xorKey = mask;
            at = mask;
          }
        }
      }
    }
  }

  public TrialSurveyController(
    @NotNull int keyHigh,
    @NotNull Environment environment,
    @NotNull ProductInfo product,
    @NotNull ConsentSettings settings,
    @NotNull StateRepository repository,
    @NotNull PrimaryItem primaryItem,
    @NotNull List list,
    char keyMid,
    @NotNull Executor executor,
    short keyLow
  ) throws IllegalAccessException {
    super(
      environment,
      (int)((((long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48) ^ 0x2a97b7de5eaaL) >>> 32),
      product,
      settings,
      (char)(int)((((long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48) ^ 0x2a97b7de5eaaL) << 32 >>> 48),
      repository,
      (ConsentMode)ReflectiveAccess.field(
        -610970524045502170L,
        (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48
      ).get(null),
      (short)(int)((((long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48) ^ 0x2a97b7de5eaaL) << 48 >>> 48)
    );

    long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
    long validateKey = key ^ 0x1271c6f22239L;
    long listenerKey = key ^ 0x5f48c5ebe742L;
    long itemListenerKey = key ^ 0x5f48c5ebe742L;
    long storeKey = key ^ 0x6c5c03abc87L;
    long setUpKey = key ^ 0x16b4cb8b22a1L;
    Environment[] flow = Flow.state();
    try {
      this.executor = executor;
      Object[] validateArgs = ReflectiveAccess.args(list, validateKey);
      Method validate = ReflectiveAccess.method(-606364972032357610L, key);
      try {
        validate.invoke(null, validateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.items = new ArrayList<>();
      Object[] primaryListenerArgs = ReflectiveAccess.args(listenerKey, ReflectiveAccess.field(-610856977438813560L, key).get(null),
        (Consumer<ItemEvent>)event -> {
          try {
            long lambdaKey = 128268427675563L;
            long callKey = lambdaKey ^ 0x35c155cd3f14L;
            Object[] forwardArgs = ReflectiveAccess.args((int)(callKey >>> 32), ReflectiveAccess.field(5003411229712801890L, lambdaKey).get(null),
              (char)(int)(callKey << 32 >>> 48), (short)(int)(callKey << 48 >>> 48), event);
            Method forward = ReflectiveAccess.method(4973808655738157481L, lambdaKey);
            try {
              forward.invoke(primaryItem, forwardArgs);
              return;
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method addListener = ReflectiveAccess.method(-590654421440164722L, key);
      try {
        addListener.invoke(this, primaryListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] primaryEventArgs = ReflectiveAccess.args(itemListenerKey, ReflectiveAccess.field(-610856977438813560L, key).get(null),
        (Consumer<ItemEvent>)event -> {
          try {
            long lambdaKey = 56222006363315L;
            long callKey = lambdaKey ^ 0x724bb36bbc0cL;
            Object[] forwardArgs = ReflectiveAccess.args((int)(callKey >>> 32), ReflectiveAccess.field(-4145572751528303750L, lambdaKey).get(null),
              (char)(int)(callKey << 32 >>> 48), (short)(int)(callKey << 48 >>> 48), event);
            Method forward = ReflectiveAccess.method(-4141838284167554952L, lambdaKey);
            try {
              forward.invoke(this, forwardArgs);
              return;
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method subscribePrimary = ReflectiveAccess.method(-581736422635804712L, key);
      try {
        subscribePrimary.invoke(primaryItem, primaryEventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object itemsForPrimary = ReflectiveAccess.field(-606791991167276512L, key).get(this);
      Object[] addPrimaryArgs = ReflectiveAccess.args(primaryItem);
      Method addPrimary = ReflectiveAccess.method(-797190882983144580L, key);
      try {
        addPrimary.invoke(itemsForPrimary, addPrimaryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object itemsForList = ReflectiveAccess.field(-606791991167276512L, key).get(this);
      Object[] addListArgs = ReflectiveAccess.args(list);
      Method addList = ReflectiveAccess.method(-827927390489491123L, key);
      try {
        addList.invoke(itemsForList, addListArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.pageStore = new TermsOfServiceStateStore(repository, storeKey, settings, product);
      Object[] setUpArgs = ReflectiveAccess.args(product, setUpKey);
      Method setUp = ReflectiveAccess.method(-606726077007136983L, key);
      try {
        setUp.invoke(this, setUpArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectiveAccess.noArgs();
      Method iteratorOf = ReflectiveAccess.method(-849311329049871960L, key);
      Iterator iterator;
      try {
        iterator = (Iterator)iteratorOf.invoke(list, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectiveAccess.noArgs();
        Method hasNext = ReflectiveAccess.method(-852810433391992445L, key);
        boolean more;
        try {
          more = (Boolean)hasNext.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!more) {
          break;
        }
        Object[] nextArgs = ReflectiveAccess.noArgs();
        Method next = ReflectiveAccess.method(-852797485125326268L, key);
        Object element;
        try {
          element = next.invoke(iterator, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Item item = (Item)element;
        try {
          Object[] stateListenerArgs = ReflectiveAccess.args(itemListenerKey, ReflectiveAccess.field(-579276999732252708L, key).get(null),
            (Consumer<ItemState>)state -> {
              try {
                long lambdaKey = 2350538182034L;
                long callKey = lambdaKey ^ 0x434ac122352dL;
                Object[] forwardArgs = ReflectiveAccess.args((int)(callKey >>> 32), ReflectiveAccess.field(5703515328655595279L, lambdaKey).get(null),
                  (char)(int)(callKey << 32 >>> 48), (short)(int)(callKey << 48 >>> 48), state);
                Method forward = ReflectiveAccess.method(5738726149184147801L, lambdaKey);
                try {
                  forward.invoke(this, forwardArgs);
                  return;
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          Method subscribeState = ReflectiveAccess.method(-581736422635804712L, key);
          try {
            subscribeState.invoke(item, stateListenerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] eventListenerArgs = ReflectiveAccess.args(itemListenerKey, ReflectiveAccess.field(-610856977438813560L, key).get(null),
            (Consumer<ItemEvent>)event -> {
              try {
                long lambdaKey = 16959845789159L;
                long callKey = lambdaKey ^ 0x4e0542491558L;
                Object[] forwardArgs = ReflectiveAccess.args((int)(callKey >>> 32), ReflectiveAccess.field(8008468609426737710L, lambdaKey).get(null),
                  (char)(int)(callKey << 32 >>> 48), (short)(int)(callKey << 48 >>> 48), event);
                Method forward = ReflectiveAccess.method(8057221520033247532L, lambdaKey);
                try {
                  forward.invoke(this, forwardArgs);
                  return;
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          Method subscribeEvents = ReflectiveAccess.method(-581736422635804712L, key);
          try {
            subscribeEvents.invoke(item, eventListenerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] trialListenerArgs = ReflectiveAccess.args(itemListenerKey, ReflectiveAccess.field(-582198566544803548L, key).get(null),
            (Consumer<TrialEvent>)trialEvent -> {
              try {
                long lambdaKey = 99969734225129L;
                long callKey = lambdaKey ^ 0x1b8583a35456L;
                Object[] forwardArgs = ReflectiveAccess.args((int)(callKey >>> 32), ReflectiveAccess.field(3333736744611684492L, lambdaKey).get(null),
                  (char)(int)(callKey << 32 >>> 48), (short)(int)(callKey << 48 >>> 48), trialEvent);
                Method forward = ReflectiveAccess.method(3377512564439953442L, lambdaKey);
                try {
                  forward.invoke(this, forwardArgs);
                  return;
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          Method subscribeTrialEvents = ReflectiveAccess.method(-581736422635804712L, key);
          try {
            subscribeTrialEvents.invoke(item, trialListenerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Environment[] flowCheck = flow;
          if (keyHigh >= 0) {
            if (flowCheck == null) {
              return;
            }
            flowCheck = flow;
          }
          if (flowCheck != null) {
            continue;
          }
        }
        catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        break;
      }
      Object[] contextListenerArgs = ReflectiveAccess.args(listenerKey, ReflectiveAccess.field(-582642865156853996L, key).get(null),
        (Consumer<ConsentContext>)context -> {
          try {
            long lambdaKey = 32823525888296L;
            long modeKey = lambdaKey ^ 0x6aef04fe3f82L;
            long forwardKey = lambdaKey ^ 0x5cb3d545a997L;
            int forwardKeyHigh = (int)(forwardKey >>> 32);
            int forwardKeyMid = (int)(forwardKey << 32 >>> 48);
            int forwardKeyLow = (int)(forwardKey << 48 >>> 48);
            Object[] modeArgs = ReflectiveAccess.args(ReflectiveAccess.field(-3178563609486872282L, lambdaKey).get(null), modeKey,
              (Supplier<ConsentMode>)() -> {
                try {
                  return (ConsentMode)ReflectiveAccess.field(-9120053077565050932L, 138510213612459L).get(null);
                }
                catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
            Method applyMode = ReflectiveAccess.method(-3205571788804710477L, lambdaKey);
            try {
              applyMode.invoke(context, modeArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] forwardArgs = ReflectiveAccess.args(forwardKeyHigh, ReflectiveAccess.field(-3205686873147323523L, lambdaKey).get(null),
              (char)forwardKeyMid, (short)forwardKeyLow, context);
            Method forward = ReflectiveAccess.method(-3204893960954597590L, lambdaKey);
            try {
              forward.invoke(primaryItem, forwardArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            list.forEach((Consumer<Item>)listItem -> {
              try {
                long itemKey = 53865519719109L;
                long itemCallKey = itemKey ^ 0x71940cf75a7aL;
                Object[] attachArgs = ReflectiveAccess.args((int)(itemCallKey >>> 32), ReflectiveAccess.field(2336860103943731344L, itemKey).get(null),
                  (char)(int)(itemCallKey << 32 >>> 48), (short)(int)(itemCallKey << 48 >>> 48), context);
                Method attach = ReflectiveAccess.method(2335328388714290375L, itemKey);
                try {
                  attach.invoke(listItem, attachArgs);
                  return;
                }
                catch (InvocationTargetException nestedInvocation) {
                  throw nestedInvocation.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      Method addContextListener = ReflectiveAccess.method(-590654421440164722L, key);
      try {
        addContextListener.invoke(this, contextListenerArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void validateItems(List list, long key) {
    try {
      Environment[] flow = Flow.state();
      boolean check;
      checked:
      {
        nonEmpty:
        {
          IllegalArgumentException error;
          try {
            Object[] isEmptyArgs = ReflectiveAccess.noArgs();
            Method isEmpty = ReflectiveAccess.method(-2964328650652300596L, key);
            try {
              check = (Boolean)isEmpty.invoke(list, isEmptyArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (flow == null) {
              break checked;
            }
            if (!check) {
              break nonEmpty;
            }
          }
          catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            }
            catch (IllegalArgumentException nested) {
              error = nested;
              throw unwrap(error);
            }
          }
          try {
            throw new IllegalArgumentException(decryptString(-1008190440 - -26115, -1008190440 - -(char)-19917,
                                                             (int)key));
          }
          catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw unwrap(error);
        }
        check = ContainerUtil.exists(list, candidate -> isRequiredItem((Item)candidate));
      }
      try {
        if (!check) {
          throw new IllegalStateException(decryptString(-1008190440 - -26114, 1008190440 - 32105, (int)key));
        }
        return;
      }
      catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void setUpActions(ProductInfo product, long key) {
    try {
      long actionKey = key ^ 0x7b68795b6f9eL;
      int actionKeyHigh = (int)(actionKey >>> 32);
      int actionKeyMid = (int)(actionKey << 32 >>> 48);
      int actionKeyLow = (int)(actionKey << 48 >>> 48);
      long selectKey = key ^ 0x5fa4494daf5fL;
      int selectKeyHigh = (int)(selectKey >>> 32);
      int selectKeyMid = (int)(selectKey << 32 >>> 48);
      int selectKeyLow = (int)(selectKey << 48 >>> 48);
      Object[] actionArgs = ReflectiveAccess.args(ReflectiveAccess.field(-3086460956269981158L, key).get(null),
                                                  ReflectiveAccess.field(-3087466378886176548L, key).get(null), actionKeyHigh,
        (Function<Item, Runnable>)item -> {
          long lambdaKey = 112649375268256L;
          try {
            if (item instanceof PrimaryItem) {
              return null;
            }
          }
          catch (IllegalArgumentException caught) {
            throw unwrap(caught);
          }
          return () -> {
            try {
              long runKey = 111369636508430L;
              long callKey = runKey ^ 0x2423c4430bb1L;
              Object[] selectArgs = ReflectiveAccess.args((int)(callKey >>> 32), ReflectiveAccess.field(8199196919454073906L, runKey).get(null),
                (char)(int)(callKey << 32 >>> 48), (short)(int)(callKey << 48 >>> 48),
                (Item)ContainerUtil.find((List)ReflectiveAccess.field(8204240023678725231L, runKey).get(this),
                                         candidate -> isPrimaryTarget((Item)candidate)));
              Method select = ReflectiveAccess.method(8158387746000138181L, runKey);
              try {
                select.invoke(this, selectArgs);
                return;
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          };
        }, (char)actionKeyMid, (short)actionKeyLow);
      Method registerActions = ReflectiveAccess.method(-3082940933919524646L, key);
      try {
        registerActions.invoke(this, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = ReflectiveAccess.args(selectKeyHigh, ReflectiveAccess.field(-3071728206726674552L, key).get(null),
                                                   (char)selectKeyMid, (short)selectKeyLow, product);
      Method selectProduct = ReflectiveAccess.method(-3038221203619558613L, key);
      try {
        selectProduct.invoke(this, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] primaryArgs = ReflectiveAccess.args(selectKeyHigh, ReflectiveAccess.field(-3087466378886176548L, key).get(null),
        (char)selectKeyMid, (short)selectKeyLow,
        (Item)ContainerUtil.find((List)ReflectiveAccess.field(-3083510734745302911L, key).get(this),
                                 candidate -> isPrimaryItem((Item)candidate)));
      Method selectPrimary = ReflectiveAccess.method(-3038221203619558613L, key);
      try {
        selectPrimary.invoke(this, primaryArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static List collectActions(@NotNull TrialSurvey survey, int keyHigh, List list, char keyMid, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long messageKey = key ^ 0x790c2c6ba165L;
      int messageKeyHigh = (int)(messageKey >>> 32);
      int messageKeyMid = (int)(messageKey << 32 >>> 48);
      int messageKeyLow = (int)(messageKey << 48 >>> 48);
      long stepKey = key ^ 0xf0f60a304fcL;
      Environment[] flow = Flow.state();
      ArrayList actions = new ArrayList<>();
      Object[] iteratorArgs = ReflectiveAccess.noArgs();
      Method iteratorOf = ReflectiveAccess.method(2807655811357780840L, key);
      Iterator iterator;
      try {
        iterator = (Iterator)iteratorOf.invoke(list, iteratorArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectiveAccess.noArgs();
        Method hasNext = ReflectiveAccess.method(2804153364707980099L, key);
        boolean more;
        try {
          more = (Boolean)hasNext.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        Object current = null;
        int finished;
        if (more) {
          Object[] nextArgs = ReflectiveAccess.noArgs();
          Method next = ReflectiveAccess.method(2804105367356504196L, key);
          try {
            current = next.invoke(iterator, nextArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          finished = 0;
        }
        else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            current = actions;
            if (keyHigh >= 0) {
              return (List)current;
            }
            finished = 0;
            continue;
          }
          Item item = (Item)current;
          IllegalArgumentException outerError;
          IllegalArgumentException outerRethrown;
          rethrowOuter:
          {
            boolean matches;
            Environment[] flowCheck;
            consentChecked:
            {
              folderCheck:
              {
                consentDone:
                {
                  IllegalArgumentException consentError;
                  try {
                    matches = item instanceof ConsentActions;
                    flowCheck = flow;
                    if (keyHigh <= 0) {
                      break consentChecked;
                    }
                    if (flowCheck == null) {
                      break folderCheck;
                    }
                    if (!matches) {
                      break consentDone;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw unwrap(caught);
                    }
                    catch (IllegalArgumentException nested) {
                      consentError = nested;
                      throw unwrap(consentError);
                    }
                  }
                  try {
                    Object[] messageArgs = ReflectiveAccess.args(messageKeyHigh, (char)messageKeyMid,
                      decryptString(718525740 + 32180, 718525740 + (char)-25475, (int)key), (short)messageKeyLow,
                      new Object[0]);
                    Method messageOf = ReflectiveAccess.method(2739329733244389431L, key);
                    Object message;
                    try {
                      message = messageOf.invoke(null, messageArgs);
                    }
                    catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] surveyArgs = ReflectiveAccess.args(survey);
                    Method checkSurvey = ReflectiveAccess.method(2715181268987955145L, key);
                    try {
                      checkSurvey.invoke(null, surveyArgs);
                    }
                    catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] stepArgs = ReflectiveAccess.args(message, stepKey, (Supplier<CompletionStage>)() -> survey.showTrialPrompt());
                    Method stepOf = ReflectiveAccess.method(2689945399521847087L, key);
                    Object step;
                    try {
                      step = stepOf.invoke(null, stepArgs);
                    }
                    catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] addArgs = ReflectiveAccess.args(step);
                    Method add = ReflectiveAccess.method(2751594715619180988L, key);
                    try {
                      add.invoke(actions, addArgs);
                      break consentDone;
                    }
                    catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    consentError = caught;
                  }
                  throw unwrap(consentError);
                }
                matches = item instanceof FolderItem;
              }
              try {
                flowCheck = flow;
              }
              catch (IllegalArgumentException caught) {
                outerError = caught;
                break rethrowOuter;
              }
            }
            IllegalArgumentException innerError;
            IllegalArgumentException innerRethrown;
            rethrowInner:
            {
              elementCheck:
              {
                elementFlow:
                {
                  folderDone:
                  {
                    try {
                      if (keyHigh <= 0) {
                        break elementCheck;
                      }
                      if (flowCheck == null) {
                        break elementFlow;
                      }
                      if (!matches) {
                        break folderDone;
                      }
                    }
                    catch (IllegalArgumentException caught) {
                      outerError = caught;
                      break rethrowOuter;
                    }
                    try {
                      Object[] messageArgs = ReflectiveAccess.args(messageKeyHigh, (char)messageKeyMid,
                        decryptString(718525740 + 32181, 718525740 + 14718, (int)key), (short)messageKeyLow,
                        new Object[0]);
                      Method messageOf = ReflectiveAccess.method(2739329733244389431L, key);
                      Object message;
                      try {
                        message = messageOf.invoke(null, messageArgs);
                      }
                      catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] subtitleArgs = ReflectiveAccess.args(messageKeyHigh, (char)messageKeyMid,
                        decryptString(718525740 + 32186, 718525740 + 29238, (int)key), (short)messageKeyLow,
                        new Object[0]);
                      Method subtitleOf = ReflectiveAccess.method(2739329733244389431L, key);
                      Object subtitle;
                      try {
                        subtitle = subtitleOf.invoke(null, subtitleArgs);
                      }
                      catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] surveyArgs = ReflectiveAccess.args(survey);
                      Method checkSurvey = ReflectiveAccess.method(2715181268987955145L, key);
                      try {
                        checkSurvey.invoke(null, surveyArgs);
                      }
                      catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] stepArgs = ReflectiveAccess.args(message, subtitle, (Supplier<CompletionStage>)() -> survey.maybeShowSurvey());
                      Method stepOf = ReflectiveAccess.method(2690699806612608927L, key);
                      Object step;
                      try {
                        step = stepOf.invoke(null, stepArgs);
                      }
                      catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] addArgs = ReflectiveAccess.args(step);
                      Method add = ReflectiveAccess.method(2751594715619180988L, key);
                      try {
                        add.invoke(actions, addArgs);
                      }
                      catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                    }
                    catch (IllegalArgumentException caught) {
                      outerRethrown = caught;
                      throw unwrap(outerRethrown);
                    }
                  }
                  matches = item instanceof ElementItem;
                }
                try {
                  flowCheck = flow;
                }
                catch (IllegalArgumentException caught) {
                  innerError = caught;
                  break rethrowInner;
                }
              }
              elementDone:
              {
                try {
                  try {
                    if (flowCheck == null || !matches) {
                      break elementDone;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    innerError = caught;
                    break rethrowInner;
                  }
                  Object[] messageArgs = ReflectiveAccess.args(messageKeyHigh, (char)messageKeyMid,
                    decryptString(718525740 + 32187, 718525740 + (char)-28983, (int)key), (short)messageKeyLow,
                    new Object[0]);
                  Method messageOf = ReflectiveAccess.method(2739329733244389431L, key);
                  Object message;
                  try {
                    message = messageOf.invoke(null, messageArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] surveyArgs = ReflectiveAccess.args(survey);
                  Method checkSurvey = ReflectiveAccess.method(2715181268987955145L, key);
                  try {
                    checkSurvey.invoke(null, surveyArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] stepArgs = ReflectiveAccess.args(message, stepKey, (Supplier<CompletionStage>)() -> survey.launch());
                  Method stepOf = ReflectiveAccess.method(2689945399521847087L, key);
                  Object step;
                  try {
                    step = stepOf.invoke(null, stepArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] addArgs = ReflectiveAccess.args(step);
                  Method add = ReflectiveAccess.method(2751594715619180988L, key);
                  try {
                    ((Boolean)add.invoke(actions, addArgs)).booleanValue();
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                }
                catch (IllegalArgumentException caught) {
                  innerRethrown = caught;
                  throw unwrap(innerRethrown);
                }
              }
              if (flow == null) {
                finished = 1;
                continue;
              }
              break;
            }
            try {
              throw unwrap(innerError);
            }
            catch (IllegalArgumentException caught) {
              innerRethrown = caught;
            }
            throw unwrap(innerRethrown);
          }
          try {
            throw unwrap(outerError);
          }
          catch (IllegalArgumentException caught) {
            outerRethrown = caught;
          }
          throw unwrap(outerRethrown);
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> launch() {
    try {
      long key = 122818691799831L;
      long selectKey = key ^ 0x2eda73a363a8L;
      int selectKeyHigh = (int)(selectKey >>> 32);
      int selectKeyMid = (int)(selectKey << 32 >>> 48);
      int selectKeyLow = (int)(selectKey << 48 >>> 48);
      long stateKey = key ^ 0x560ef302b651L;
      long statusKey = key ^ 0x46bad873a2cdL;
      long resetKey = key ^ 0xfbf347e5811L;
      Environment[] flow = Flow.state();
      ElementItem element = (ElementItem)ContainerUtil.find((List)ReflectiveAccess.field(1856145144953816182L, key).get(this),
                                                            candidate -> isElementItem((Item)candidate));
      Environment[] flowCheck = flow;
      done:
      {
        ElementItem target;
        needsReset:
        {
          IllegalArgumentException error;
          try {
            Object[] selectArgs = ReflectiveAccess.args(selectKeyHigh, ReflectiveAccess.field(1860106293229513771L, key).get(null),
                                                        (char)selectKeyMid, (short)selectKeyLow, element);
            Method select = ReflectiveAccess.method(1810834729585117148L, key);
            try {
              select.invoke(this, selectArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            target = element;
            if (flowCheck == null) {
              break needsReset;
            }
            Object[] stateArgs = ReflectiveAccess.args(stateKey, ReflectiveAccess.field(1861252872681242937L, key).get(null));
            Method stateOf = ReflectiveAccess.method(1855088389266785194L, key);
            ElementItem source = target;
            Object stateValue;
            try {
              stateValue = stateOf.invoke(source, stateArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            ItemState state = (ItemState)stateValue;
            Object[] statusArgs = ReflectiveAccess.args(statusKey);
            Method statusOf = ReflectiveAccess.method(1847167403976630067L, key);
            Object status;
            try {
              status = statusOf.invoke(state, statusArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (status != (Status)ReflectiveAccess.field(1842157330503914066L, key).get(null)) {
              break done;
            }
          }
          catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            }
            catch (IllegalArgumentException nested) {
              error = nested;
              throw unwrap(error);
            }
          }
          try {
            target = element;
            break needsReset;
          }
          catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw unwrap(error);
        }
        Object[] resetArgs = ReflectiveAccess.args(resetKey);
        Method reset = ReflectiveAccess.method(1864197406017816290L, key);
        ElementItem resetTarget = target;
        try {
          reset.invoke(resetTarget, resetArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      Object[] completedArgs = ReflectiveAccess.args(null);
      Method completed = ReflectiveAccess.method(1801575603590949522L, key);
      try {
        return (CompletableFuture)completed.invoke(null, completedArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> showTrialPrompt() {
    try {
      long key = 40641498042947L;
      long messageKey = key ^ 0x3a4e90b254a7L;
      int messageKeyHigh = (int)(messageKey >>> 32);
      int messageKeyMid = (int)(messageKey << 32 >>> 48);
      int messageKeyLow = (int)(messageKey << 48 >>> 48);
      long logKey = key ^ 0xeed6873f9bcL;
      long runKey = key ^ 0x659f11d1aafcL;
      int runKeyHigh = (int)(runKey >>> 32);
      int runKeyMid = (int)(runKey << 32 >>> 48);
      int runKeyLow = (int)(runKey << 48 >>> 48);
      Environment[] flow = Flow.state();
      Item consentItem = (Item)ContainerUtil.find((List)ReflectiveAccess.field(-3416524121641906910L, key).get(this),
                                                  candidate -> isConsentActions((Item)candidate));
      Environment[] flowCheck = flow;
      completed:
      {
        found:
        {
          try {
            if (flowCheck == null) {
              break completed;
            }
            if (consentItem != null) {
              break found;
            }
          }
          catch (IllegalArgumentException e) {
            throw unwrap(e);
          }
          Object[] messageArgs = ReflectiveAccess.args(messageKeyHigh, (char)messageKeyMid,
            decryptString(-1777440270 + -(char)-15668, -1777440270 - 28613, (int)key), (short)messageKeyLow, new Object[0]);
          Method messageOf = ReflectiveAccess.method(-3186773227478483467L, key);
          String text;
          try {
            text = (String)messageOf.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String reason = text;
          Object[] logArgs = ReflectiveAccess.args(ReflectiveAccess.field(-3386919331697755830L, key).get(null), reason, logKey, new Detail[0]);
          Method log = ReflectiveAccess.method(-3386745118536081469L, key);
          try {
            log.invoke(this, logArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failedArgs = ReflectiveAccess.args(new IllegalArgumentException(reason));
          Method failed = ReflectiveAccess.method(-3416726761848404027L, key);
          try {
            return (CompletableFuture)failed.invoke(null, failedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = ReflectiveAccess.args(runKeyHigh, ReflectiveAccess.field(-3421566296425552513L, key).get(null),
                                                 (char)runKeyMid, (short)runKeyLow, consentItem);
        Method run = ReflectiveAccess.method(-3425783757352841592L, key);
        try {
          run.invoke(this, runArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] completedArgs = ReflectiveAccess.args(null);
      Method completedFuture = ReflectiveAccess.method(-3435067624428493882L, key);
      try {
        return (CompletableFuture)completedFuture.invoke(null, completedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> maybeShowSurvey() {
    try {
      long key = 82354057623022L;
      long modeKey = key ^ 0x4eedb77819c1L;
      long selectKey = key ^ 0xb8f0b85cd51L;
      int selectKeyHigh = (int)(selectKey >>> 32);
      int selectKeyMid = (int)(selectKey << 32 >>> 48);
      int selectKeyLow = (int)(selectKey << 48 >>> 48);
      long stateKey = key ^ 0x735b8b2418a8L;
      long statusKey = key ^ 0x63efa0550c34L;
      long requestKey = key ^ 0x29d056aeb4a9L;
      long fallbackKey = key ^ 0x2d351d549526L;
      Environment[] flow = Flow.state();
      Object outcome;
      modeResolved:
      {
        checkStatus:
        {
          IllegalArgumentException error;
          try {
            if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
              break checkStatus;
            }
            Object[] modeArgs = ReflectiveAccess.args(modeKey);
            Method modeOf = ReflectiveAccess.method(-5248603454955407234L, key);
            try {
              outcome = (ConsentMode)modeOf.invoke(this, modeArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (flow == null) {
              break modeResolved;
            }
          }
          catch (IllegalArgumentException caught) {
            try {
              throw unwrap(caught);
            }
            catch (IllegalArgumentException nested) {
              error = nested;
              throw unwrap(error);
            }
          }
          try {
            if (outcome != (ConsentMode)ReflectiveAccess.field(-5248339448167671415L, key).get(null)) {
              break checkStatus;
            }
          }
          catch (IllegalArgumentException caught) {
            error = caught;
            throw unwrap(error);
          }
          FolderItem folder = (FolderItem)ContainerUtil.find((List)ReflectiveAccess.field(-5243457180644971889L, key).get(this),
                                                             candidate -> isFolderItem((Item)candidate));
          Object[] selectArgs = ReflectiveAccess.args(selectKeyHigh, ReflectiveAccess.field(-5248583055206038830L, key).get(null),
                                                      (char)selectKeyMid, (short)selectKeyLow, folder);
          Method select = ReflectiveAccess.method(-5199329066582660827L, key);
          try {
            select.invoke(this, selectArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] completedArgs = ReflectiveAccess.args(null);
          Method completed = ReflectiveAccess.method(-5190013595040430997L, key);
          try {
            return (CompletableFuture)completed.invoke(null, completedArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        Object[] stateArgs = ReflectiveAccess.args(stateKey, ReflectiveAccess.field(-5247437981942157376L, key).get(null));
        Method stateOf = ReflectiveAccess.method(-5224796687767933692L, key);
        Object stateValue;
        try {
          stateValue = stateOf.invoke(this, stateArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        ItemState state = (ItemState)stateValue;
        Object[] statusArgs = ReflectiveAccess.args(statusKey);
        Method statusOf = ReflectiveAccess.method(-5234500381860187702L, key);
        try {
          outcome = statusOf.invoke(state, statusArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      boolean accepted;
      try {
        accepted = outcome == (Status)ReflectiveAccess.field(-5230494454611706709L, key).get(null);
      }
      catch (IllegalArgumentException caught) {
        throw unwrap(caught);
      }
      CompletableFuture request;
      requested:
      {
        TrialSurveyController owner;
        fallback:
        {
          skipRequest:
          {
            IllegalArgumentException error;
            try {
              owner = this;
              if (flow == null) {
                break fallback;
              }
              Object pageField = ReflectiveAccess.field(-5234664647673188493L, key).get(null);
              Object[] pageArgs = ReflectiveAccess.noArgs();
              Method pageOf = ReflectiveAccess.method(-5236608278990862400L, key);
              Object page;
              try {
                page = pageOf.invoke(null, pageArgs);
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] selectArgs = ReflectiveAccess.args(selectKeyHigh, pageField, (char)selectKeyMid, (short)selectKeyLow, page);
              Method select = ReflectiveAccess.method(-5199329066582660827L, key);
              TrialSurveyController target = owner;
              try {
                select.invoke(target, selectArgs);
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              if (!accepted) {
                break skipRequest;
              }
            }
            catch (IllegalArgumentException caught) {
              try {
                throw unwrap(caught);
              }
              catch (IllegalArgumentException nested) {
                error = nested;
                throw unwrap(error);
              }
            }
            try {
              Object store = ReflectiveAccess.field(-5244228343638191294L, key).get(this);
              Object[] payloadArgs = ReflectiveAccess.noArgs();
              Method payloadOf = ReflectiveAccess.method(-5454459035280961119L, key);
              Object payload;
              try {
                payload = payloadOf.invoke(null, payloadArgs);
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] requestArgs = ReflectiveAccess.args(requestKey, payload);
              Method send = ReflectiveAccess.method(-5248495806361367676L, key);
              try {
                request = (CompletableFuture)send.invoke(store, requestArgs);
                break requested;
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            catch (IllegalArgumentException caught) {
              error = caught;
            }
            throw unwrap(error);
          }
          owner = this;
        }
        Object store = ReflectiveAccess.field(-5244228343638191294L, key).get(owner);
        Object[] fallbackArgs = ReflectiveAccess.args(fallbackKey);
        Method sendFallback = ReflectiveAccess.method(-5249373832516770339L, key);
        try {
          request = (CompletableFuture)sendFallback.invoke(store, fallbackArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      CompletableFuture pending = request;
      Object[] handlerArgs = ReflectiveAccess.args((BiFunction<Response, Throwable, Void>)(response, failure) -> {
        try {
          long lambdaKey = 43724526516678L;
          long eventKey = lambdaKey ^ 0x1d0a4ec94c0cL;
          long resultKey = lambdaKey ^ 0x66adef028179L;
          int resultKeyHigh = (int)(resultKey >>> 32);
          int resultKeyMid = (int)(resultKey << 32 >>> 48);
          int resultKeyLow = (int)(resultKey << 48 >>> 48);
          long clearKey = lambdaKey ^ 0x3b166ee90b66L;
          long errorKey = lambdaKey ^ 0x4e4e9df9fe25L;
          Environment[] lambdaFlow = Flow.state();
          recorded:
          {
            IllegalArgumentException recordError;
            failurePath:
            {
              IllegalArgumentException flowError;
              IllegalArgumentException flowRethrown;
              rethrowFlow:
              {
                try {
                  if (lambdaFlow == null) {
                    break recorded;
                  }
                  if (failure != null) {
                    break failurePath;
                  }
                }
                catch (IllegalArgumentException caught) {
                  try {
                    throw unwrap(caught);
                  }
                  catch (IllegalArgumentException nested) {
                    flowError = nested;
                    break rethrowFlow;
                  }
                }
                TrialEvent event;
                eventChosen:
                {
                  otherEvent:
                  {
                    try {
                      try {
                        if (!accepted) {
                          break otherEvent;
                        }
                      }
                      catch (IllegalArgumentException caught) {
                        flowError = caught;
                        break rethrowFlow;
                      }
                      event = (TrialEvent)ReflectiveAccess.field(-358183144459629708L, lambdaKey).get(null);
                      break eventChosen;
                    }
                    catch (IllegalArgumentException caught) {
                      flowRethrown = caught;
                      throw unwrap(flowRethrown);
                    }
                  }
                  event = (TrialEvent)ReflectiveAccess.field(-355790287181769847L, lambdaKey).get(null);
                }
                try {
                  Object[] eventArgs = ReflectiveAccess.args(eventKey, event);
                  Method report = ReflectiveAccess.method(-326069618650518410L, lambdaKey);
                  try {
                    report.invoke(this, eventArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object resultField = ReflectiveAccess.field(-327969895501028517L, lambdaKey).get(null);
                  Object[] wrapArgs = ReflectiveAccess.args(response);
                  Method wrapResult = ReflectiveAccess.method(-328697687631527307L, lambdaKey);
                  Object wrapped;
                  try {
                    wrapped = wrapResult.invoke(null, wrapArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] resultArgs = ReflectiveAccess.args(resultKeyHigh, resultField, (char)resultKeyMid, (short)resultKeyLow, wrapped);
                  Method recordResult = ReflectiveAccess.method(-292689032176114419L, lambdaKey);
                  try {
                    recordResult.invoke(this, resultArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] clearArgs = ReflectiveAccess.args(clearKey, ReflectiveAccess.field(-325879866168487217L, lambdaKey).get(null), null);
                  Method clear = ReflectiveAccess.method(-358581348722038986L, lambdaKey);
                  try {
                    clear.invoke(this, clearArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  if (lambdaFlow == null) {
                    break failurePath;
                  }
                  return null;
                }
                catch (IllegalArgumentException caught) {
                  recordError = caught;
                  throw unwrap(recordError);
                }
              }
              try {
                throw unwrap(flowError);
              }
              catch (IllegalArgumentException caught) {
                flowRethrown = caught;
              }
              throw unwrap(flowRethrown);
            }
            try {
              Object resultField = ReflectiveAccess.field(-327969895501028517L, lambdaKey).get(null);
              Object[] wrapArgs = ReflectiveAccess.args(null);
              Method wrapResult = ReflectiveAccess.method(-328697687631527307L, lambdaKey);
              Object wrapped;
              try {
                wrapped = wrapResult.invoke(null, wrapArgs);
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] resultArgs = ReflectiveAccess.args(resultKeyHigh, resultField, (char)resultKeyMid, (short)resultKeyLow, wrapped);
              Method recordResult = ReflectiveAccess.method(-292689032176114419L, lambdaKey);
              try {
                recordResult.invoke(this, resultArgs);
                break recorded;
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            catch (IllegalArgumentException caught) {
              recordError = caught;
            }
            throw unwrap(recordError);
          }
          Object errorField = ReflectiveAccess.field(-325879866168487217L, lambdaKey).get(null);
          Object[] errorArgs = ReflectiveAccess.args(errorKey, failure);
          Method wrapError = ReflectiveAccess.method(-325993143199163491L, lambdaKey);
          Object wrappedError;
          try {
            wrappedError = wrapError.invoke(null, errorArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] resultArgs = ReflectiveAccess.args(resultKeyHigh, errorField, (char)resultKeyMid, (short)resultKeyLow, wrappedError);
          Method recordResult = ReflectiveAccess.method(-292689032176114419L, lambdaKey);
          try {
            recordResult.invoke(this, resultArgs);
            return null;
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, ReflectiveAccess.field(-5244278578374497345L, key).get(this));
      Method handle = ReflectiveAccess.method(-5236792344007671400L, key);
      try {
        return (CompletableFuture)handle.invoke(pending, handlerArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static ItemModel createStep(String step, long key, Supplier supplier) {
    try {
      try {
        Object[] wrapArgs = ReflectiveAccess.args(step, step, supplier);
        Method wrap = ReflectiveAccess.method(2426110033738093411L, key);
        ItemModel model;
        try {
          model = (ItemModel)wrap.invoke(null, wrapArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return model;
      }
      catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static ItemModel wrapStep(String name, String label, Supplier<CompletionStage<Void>> supplier) {
    return new DeferredItemModel(supplier, name, label);
  }

  @Override
  public void openSurveyLink(long key) {
    try {
      long providerKey = key ^ 0x76079dcb0ca9L;
      long productKey = key ^ 0xef308f42123L;
      long linkKey = key ^ 0x34534b6fbfb6L;
      int linkKeyHigh = (int)(linkKey >>> 32);
      int linkKeyMid = (int)(linkKey << 32 >>> 48);
      int linkKeyLow = (int)(linkKey << 48 >>> 48);
      Object owner = ReflectiveAccess.field(-8155003650431718091L, key).get(this);
      Object[] providerArgs = ReflectiveAccess.args(providerKey);
      Method providerOf = ReflectiveAccess.method(-8214856478748953861L, key);
      LinkProvider provider;
      try {
        provider = (LinkProvider)providerOf.invoke(owner, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LinkProvider linkProvider = provider;
      Object[] productArgs = ReflectiveAccess.args(productKey, ReflectiveAccess.field(-8153152516631421939L, key).get(null));
      Method productOf = ReflectiveAccess.method(-8145122005899520881L, key);
      Object product;
      try {
        product = productOf.invoke(this, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectiveAccess.args(linkKeyHigh, (ProductInfo)product, (char)linkKeyMid, (short)linkKeyLow, false);
      Method linkOf = ReflectiveAccess.method(-8186510632974751799L, key);
      String url;
      try {
        url = (String)linkOf.invoke(linkProvider, linkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean isFolderItem(Item item) {
    return item instanceof FolderItem;
  }

  private static boolean isConsentActions(Item item) {
    return item instanceof ConsentActions;
  }

  private static boolean isElementItem(Item item) {
    return item instanceof ElementItem;
  }

  private static boolean isPrimaryItem(Item item) {
    return item instanceof PrimaryItem;
  }

  private static boolean isPrimaryTarget(Item item) {
    return item instanceof PrimaryItem;
  }

  private static boolean isRequiredItem(Item item) {
    return item instanceof ElementItem;
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException ex) {
    return ex;
  }

  private static String decryptString(int stringID, int chunk, int encryption) {
    int idx = (stringID ^ encryption ^ 0x7563) & 0xffff;
    if (decryptedStrings[idx] == null) {
      char[] chars = encryptedStrings[idx].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 1; break;
        case 1: offset = 214; break;
        case 2: offset = 128; break;
        case 3: offset = 53; break;
        case 4: offset = 76; break;
        case 5: offset = 118; break;
        case 6: offset = 174; break;
        case 7: offset = 176; break;
        case 8: offset = 65; break;
        case 9: offset = 21; break;
        case 10: offset = 209; break;
        case 11: offset = 253; break;
        case 12: offset = 210; break;
        case 13: offset = 212; break;
        case 14: offset = 186; break;
        case 15: offset = 243; break;
        case 16: offset = 202; break;
        case 17: offset = 70; break;
        case 18: offset = 33; break;
        case 19: offset = 80; break;
        case 20: offset = 16; break;
        case 21: offset = 123; break;
        case 22: offset = 59; break;
        case 23: offset = 107; break;
        case 24: offset = 232; break;
        case 25: offset = 79; break;
        case 26: offset = 140; break;
        case 27: offset = 86; break;
        case 28: offset = 133; break;
        case 29: offset = 5; break;
        case 30: offset = 180; break;
        case 31: offset = 165; break;
        case 32: offset = 156; break;
        case 33: offset = 87; break;
        case 34: offset = 7; break;
        case 35: offset = 18; break;
        case 36: offset = 215; break;
        case 37: offset = 139; break;
        case 38: offset = 183; break;
        case 39: offset = 0; break;
        case 40: offset = 252; break;
        case 41: offset = 23; break;
        case 42: offset = 42; break;
        case 43: offset = 162; break;
        case 44: offset = 72; break;
        case 45: offset = 46; break;
        case 46: offset = 114; break;
        case 47: offset = 108; break;
        case 48: offset = 131; break;
        case 49: offset = 8; break;
        case 50: offset = 223; break;
        case 51: offset = 48; break;
        case 52: offset = 37; break;
        case 53: offset = 147; break;
        case 54: offset = 203; break;
        case 55: offset = 81; break;
        case 56: offset = 34; break;
        case 57: offset = 249; break;
        case 58: offset = 35; break;
        case 59: offset = 145; break;
        case 60: offset = 28; break;
        case 61: offset = 213; break;
        case 62: offset = 39; break;
        case 63: offset = 99; break;
        case 64: offset = 104; break;
        case 65: offset = 211; break;
        case 66: offset = 61; break;
        case 67: offset = 197; break;
        case 68: offset = 222; break;
        case 69: offset = 102; break;
        case 70: offset = 20; break;
        case 71: offset = 101; break;
        case 72: offset = 47; break;
        case 73: offset = 36; break;
        case 74: offset = 192; break;
        case 75: offset = 116; break;
        case 76: offset = 106; break;
        case 77: offset = 187; break;
        case 78: offset = 109; break;
        case 79: offset = 22; break;
        case 80: offset = 251; break;
        case 81: offset = 51; break;
        case 82: offset = 195; break;
        case 83: offset = 224; break;
        case 84: offset = 157; break;
        case 85: offset = 134; break;
        case 86: offset = 163; break;
        case 87: offset = 19; break;
        case 88: offset = 154; break;
        case 89: offset = 250; break;
        case 90: offset = 119; break;
        case 91: offset = 201; break;
        case 92: offset = 136; break;
        case 93: offset = 240; break;
        case 94: offset = 182; break;
        case 95: offset = 151; break;
        case 96: offset = 29; break;
        case 97: offset = 49; break;
        case 98: offset = 103; break;
        case 99: offset = 173; break;
        case 100: offset = 113; break;
        case 101: offset = 144; break;
        case 102: offset = 89; break;
        case 103: offset = 30; break;
        case 104: offset = 90; break;
        case 105: offset = 167; break;
        case 106: offset = 233; break;
        case 107: offset = 179; break;
        case 108: offset = 208; break;
        case 109: offset = 122; break;
        case 110: offset = 158; break;
        case 111: offset = 50; break;
        case 112: offset = 225; break;
        case 113: offset = 126; break;
        case 114: offset = 226; break;
        case 115: offset = 219; break;
        case 116: offset = 3; break;
        case 117: offset = 60; break;
        case 118: offset = 13; break;
        case 119: offset = 166; break;
        case 120: offset = 9; break;
        case 121: offset = 82; break;
        case 122: offset = 97; break;
        case 123: offset = 175; break;
        case 124: offset = 244; break;
        case 125: offset = 52; break;
        case 126: offset = 127; break;
        case 127: offset = 95; break;
        case 128: offset = 221; break;
        case 129: offset = 146; break;
        case 130: offset = 83; break;
        case 131: offset = 189; break;
        case 132: offset = 98; break;
        case 133: offset = 44; break;
        case 134: offset = 43; break;
        case 135: offset = 216; break;
        case 136: offset = 142; break;
        case 137: offset = 115; break;
        case 138: offset = 254; break;
        case 139: offset = 196; break;
        case 140: offset = 181; break;
        case 141: offset = 206; break;
        case 142: offset = 132; break;
        case 143: offset = 239; break;
        case 144: offset = 231; break;
        case 145: offset = 6; break;
        case 146: offset = 246; break;
        case 147: offset = 135; break;
        case 148: offset = 228; break;
        case 149: offset = 62; break;
        case 150: offset = 234; break;
        case 151: offset = 96; break;
        case 152: offset = 199; break;
        case 153: offset = 68; break;
        case 154: offset = 247; break;
        case 155: offset = 100; break;
        case 156: offset = 105; break;
        case 157: offset = 194; break;
        case 158: offset = 117; break;
        case 159: offset = 185; break;
        case 160: offset = 40; break;
        case 161: offset = 121; break;
        case 162: offset = 255; break;
        case 163: offset = 84; break;
        case 164: offset = 4; break;
        case 165: offset = 229; break;
        case 166: offset = 56; break;
        case 167: offset = 125; break;
        case 168: offset = 94; break;
        case 169: offset = 111; break;
        case 170: offset = 25; break;
        case 171: offset = 227; break;
        case 172: offset = 152; break;
        case 173: offset = 178; break;
        case 174: offset = 236; break;
        case 175: offset = 137; break;
        case 176: offset = 54; break;
        case 177: offset = 148; break;
        case 178: offset = 129; break;
        case 179: offset = 14; break;
        case 180: offset = 155; break;
        case 181: offset = 112; break;
        case 182: offset = 66; break;
        case 183: offset = 217; break;
        case 184: offset = 169; break;
        case 185: offset = 91; break;
        case 186: offset = 218; break;
        case 187: offset = 31; break;
        case 188: offset = 58; break;
        case 189: offset = 110; break;
        case 190: offset = 26; break;
        case 191: offset = 204; break;
        case 192: offset = 248; break;
        case 193: offset = 159; break;
        case 194: offset = 27; break;
        case 195: offset = 238; break;
        case 196: offset = 17; break;
        case 197: offset = 41; break;
        case 198: offset = 143; break;
        case 199: offset = 85; break;
        case 200: offset = 245; break;
        case 201: offset = 64; break;
        case 202: offset = 184; break;
        case 203: offset = 73; break;
        case 204: offset = 205; break;
        case 205: offset = 172; break;
        case 206: offset = 170; break;
        case 207: offset = 230; break;
        case 208: offset = 153; break;
        case 209: offset = 10; break;
        case 210: offset = 171; break;
        case 211: offset = 63; break;
        case 212: offset = 38; break;
        case 213: offset = 220; break;
        case 214: offset = 24; break;
        case 215: offset = 207; break;
        case 216: offset = 141; break;
        case 217: offset = 71; break;
        case 218: offset = 242; break;
        case 219: offset = 75; break;
        case 220: offset = 12; break;
        case 221: offset = 74; break;
        case 222: offset = 93; break;
        case 223: offset = 235; break;
        case 224: offset = 188; break;
        case 225: offset = 45; break;
        case 226: offset = 193; break;
        case 227: offset = 198; break;
        case 228: offset = 200; break;
        case 229: offset = 149; break;
        case 230: offset = 124; break;
        case 231: offset = 77; break;
        case 232: offset = 150; break;
        case 233: offset = 2; break;
        case 234: offset = 55; break;
        case 235: offset = 241; break;
        case 236: offset = 32; break;
        case 237: offset = 138; break;
        case 238: offset = 191; break;
        case 239: offset = 237; break;
        case 240: offset = 67; break;
        case 241: offset = 15; break;
        case 242: offset = 88; break;
        case 243: offset = 164; break;
        case 244: offset = 177; break;
        case 245: offset = 161; break;
        case 246: offset = 57; break;
        case 247: offset = 190; break;
        case 248: offset = 120; break;
        case 249: offset = 130; break;
        case 250: offset = 11; break;
        case 251: offset = 78; break;
        case 252: offset = 69; break;
        case 253: offset = 92; break;
        case 254: offset = 160; break;
        default: offset = 168; break;
      }
      int mixed = chunk ^ encryption;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char current = chars[i];
        if (parity == 0) {
          chars[i] = (char)(current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[idx] = new String(chars).intern();
    }
    return decryptedStrings[idx];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
