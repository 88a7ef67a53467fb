package com.intellij.ide.survey;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.core.AccountState;
import com.intellij.ide.core.ProductInfo;
import com.intellij.ide.core.UrlProvider;
import com.intellij.ide.async.AiTermsPolicy;
import com.intellij.ide.async.AiTermsStore;
import com.intellij.ide.async.OptionGroup;
import com.intellij.ide.async.RemoteActionDispatcher;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.consent.DefaultState;
import com.intellij.ide.core.eventlog.TreeNodeChange;
import com.intellij.ide.core.licensing.ReflectionHelper;
import com.intellij.licensing.model.ActionResult;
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

public class TrialSurveyLauncher extends AbstractAiTermsPanel implements SurveyOperations {
  private static final Logger LOG;
  private final List<EventSource> pendingItems;
  private final RemoteActionDispatcher surveyModel;
  private final Executor executor;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table from two blocks of length-delimited chunks.
  static {
    String[] decoded = new String[22];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u001b';
    int offset = -1;
    int key = 23;
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 124;
            break;
          case 1:
            mask = 118;
            break;
          case 2:
            mask = 92;
            break;
          case 3:
            mask = 63;
            break;
          case 4:
            mask = 116;
            break;
          case 5:
            mask = 103;
            break;
          default:
            mask = 83;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      key = 40;
      secondBlock = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[22];
    LOG = Logger.getInstance(TrialSurveyLauncher.class);
  }

  public TrialSurveyLauncher(@NotNull AccountState accountSettings,
                             @NotNull ProductInfo binding,
                             @NotNull AiTermsStore store,
                             @NotNull ActionContext actionContext,
                             @NotNull SurveyDismissItem dismissItem,
                             @NotNull List pendingItems,
                             @NotNull long bodySource,
                             @NotNull Executor executor)
      throws IllegalAccessException {
    super(accountSettings, binding, store, actionContext, bodySource ^ 0x1c649b762d2aL,
        (AiTermsPolicy) ReflectionHelper.field(5415337582454002639L, bodySource).get(null));
    long checkKey = bodySource ^ 0x15280f2a13baL;
    long listenerKey = bodySource ^ 0x37990438ae76L;
    long itemListenerKey = bodySource ^ 0x37990438ae76L;
    long dispatcherKey = bodySource ^ 0x5c2b60f8d319L;
    long handlerKey = bodySource ^ 0x33bd0879818dL;
    int flag = AccountSettings.primaryFlag();
    try {
      this.executor = executor;
      Object[] checkArgs = ReflectionHelper.args(checkKey, pendingItems);
      Method checkMethod = ReflectionHelper.method(5419958159638208025L, bodySource);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.pendingItems = new ArrayList<>();
      Object[] stateArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(5415459087617857467L, bodySource).get(null),
          (Consumer<FeedbackState>) state -> {
            try {
              long key = 119098025077331L;
              long parts = key ^ 0x325c8c71fbd1L;
              Object[] args = ReflectionHelper.args((char) (int) (parts >>> 48), (short) (int) (parts << 16 >>> 48),
                  ReflectionHelper.field(7536674026989335563L, key).get(null), state, (int) (parts << 32 >>> 32));
              Method method = ReflectionHelper.method(7565650350376110608L, key);
              try {
                method.invoke(dismissItem, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method stateMethod = ReflectionHelper.method(5435799471311869756L, bodySource);
      try {
        stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dismissStateArgs = ReflectionHelper.args(itemListenerKey, ReflectionHelper.field(5415459087617857467L, bodySource).get(null),
          (Consumer<FeedbackState>) state -> {
            try {
              long key = 274758642192L;
              long parts = key ^ 0x5e32dfefbb92L;
              Object[] args = ReflectionHelper.args((char) (int) (parts >>> 48), (short) (int) (parts << 16 >>> 48),
                  ReflectionHelper.field(2942197969065276488L, key).get(null), state, (int) (parts << 32 >>> 32));
              Method method = ReflectionHelper.method(2893017033393140014L, key);
              try {
                method.invoke(this, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method dismissStateMethod = ReflectionHelper.method(5426621083784240014L, bodySource);
      try {
        dismissStateMethod.invoke(dismissItem, dismissStateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dismissTarget = ReflectionHelper.field(5419637999874820674L, bodySource).get(this);
      Object[] dismissItemArgs = ReflectionHelper.args(dismissItem);
      Method dismissItemMethod = ReflectionHelper.method(5209992783071622127L, bodySource);
      try {
        dismissItemMethod.invoke(dismissTarget, dismissItemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object itemsTarget = ReflectionHelper.field(5419637999874820674L, bodySource).get(this);
      Object[] itemsArgs = ReflectionHelper.args(pendingItems);
      Method itemsMethod = ReflectionHelper.method(5197429275987910877L, bodySource);
      try {
        itemsMethod.invoke(itemsTarget, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.surveyModel = new RemoteActionDispatcher(actionContext, store, binding, dispatcherKey);
      Object[] handlerArgs = ReflectionHelper.args(handlerKey, binding);
      Method handlerMethod = ReflectionHelper.method(5419586223477561236L, bodySource);
      try {
        handlerMethod.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(5230069088229779909L, bodySource);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(pendingItems, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(5226533447855005532L, bodySource);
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
        Method nextMethod = ReflectionHelper.method(5226466508675111626L, bodySource);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventSource item = (EventSource) next;
        Object[] observableArgs = ReflectionHelper.args(itemListenerKey, ReflectionHelper.field(5428982731609277774L, bodySource).get(null),
            (Consumer<Observable>) observable -> {
              try {
                long key = 70183077924956L;
                long parts = key ^ 0x61d9e26641deL;
                Object[] args = ReflectionHelper.args((char) (int) (parts >>> 48), (short) (int) (parts << 16 >>> 48),
                    ReflectionHelper.field(-3249071415238222607L, key).get(null), observable, (int) (parts << 32 >>> 32));
                Method method = ReflectionHelper.method(-3284759914949080222L, key);
                try {
                  method.invoke(this, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
        Method observableMethod = ReflectionHelper.method(5426621083784240014L, bodySource);
        try {
          observableMethod.invoke(item, observableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] feedbackArgs = ReflectionHelper.args(itemListenerKey, ReflectionHelper.field(5415459087617857467L, bodySource).get(null),
            (Consumer<FeedbackState>) state -> {
              try {
                long key = 140611823224002L;
                long parts = key ^ 0x21ef9acdd540L;
                Object[] args = ReflectionHelper.args((char) (int) (parts >>> 48), (short) (int) (parts << 16 >>> 48),
                    ReflectionHelper.field(5045921280757373594L, key).get(null), state, (int) (parts << 32 >>> 32));
                Method method = ReflectionHelper.method(5112835123606134780L, key);
                try {
                  method.invoke(this, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
        Method feedbackMethod = ReflectionHelper.method(5426621083784240014L, bodySource);
        try {
          feedbackMethod.invoke(item, feedbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] changeArgs = ReflectionHelper.args(itemListenerKey, ReflectionHelper.field(5425123351026767728L, bodySource).get(null),
            (Consumer<TreeNodeChange>) change -> {
              try {
                long key = 50107934980798L;
                long parts = key ^ 0x739f8ea1ab3cL;
                Object[] args = ReflectionHelper.args((char) (int) (parts >>> 48), (short) (int) (parts << 16 >>> 48),
                    ReflectionHelper.field(4041030081960993837L, key).get(null), change, (int) (parts << 32 >>> 32));
                Method method = ReflectionHelper.method(4073543266447090048L, key);
                try {
                  method.invoke(this, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
        Method changeMethod = ReflectionHelper.method(5426621083784240014L, bodySource);
        try {
          changeMethod.invoke(item, changeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int check = flag;
        if (bodySource > 0L) {
          if (check != 0) {
            return;
          }
          check = flag;
        }
        if (check != 0) {
          break;
        }
      }
      Object[] groupArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(5424715638577153498L, bodySource).get(null),
          (Consumer<OptionGroup>) group -> {
            try {
              long key = 39897293631293L;
              long policyParts = key ^ 0x5bf153e6dfeaL;
              int policyHigh = (int) (policyParts >>> 48);
              int policyMiddle = (int) (policyParts << 16 >>> 48);
              int policyLow = (int) (policyParts << 32 >>> 32);
              long groupParts = key ^ 0x7a4477083ebfL;
              int groupHigh = (int) (groupParts >>> 48);
              int groupMiddle = (int) (groupParts << 16 >>> 48);
              int groupLow = (int) (groupParts << 32 >>> 32);
              Object[] policyArgs = ReflectionHelper.args((char) policyHigh, ReflectionHelper.field(-5911432614760452228L, key).get(null),
                  (short) policyMiddle, (Supplier<AiTermsPolicy>) () -> {
                    try {
                      return (AiTermsPolicy) ReflectionHelper.field(4485723411535308456L, 3761673092228L).get(null);
                    } catch (Throwable thrown) {
                      throw sneakyThrow(thrown);
                    }
                  }, policyLow);
              Method policyMethod = ReflectionHelper.method(-5938417921193675556L, key);
              try {
                policyMethod.invoke(group, policyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] dismissGroupArgs = ReflectionHelper.args((char) groupHigh, (short) groupMiddle,
                  ReflectionHelper.field(-5938549744935689468L, key).get(null), group, groupLow);
              Method dismissGroupMethod = ReflectionHelper.method(-5940002784928362626L, key);
              try {
                dismissGroupMethod.invoke(dismissItem, dismissGroupArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              pendingItems.forEach((Consumer<EventSource>) item -> {
                try {
                  long itemKey = 47659609257434L;
                  long itemParts = itemKey ^ 0x7555b91fe458L;
                  Object[] itemArgs = ReflectionHelper.args((char) (int) (itemParts >>> 48), (short) (int) (itemParts << 16 >>> 48),
                      ReflectionHelper.field(8606668511676791267L, itemKey).get(null), group, (int) (itemParts << 32 >>> 32));
                  Method itemMethod = ReflectionHelper.method(8608579979348039065L, itemKey);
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
      Method groupMethod = ReflectionHelper.method(5435799471311869756L, bodySource);
      try {
        groupMethod.invoke(this, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void checkItems(long bodySource, List pendingItems) {
    try {
      int flag = AccountSettings.secondaryFlag();
      boolean result;
      check: {
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(6628722355846704373L, bodySource);
        try {
          result = (Boolean) method.invoke(pendingItems, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag == 0) {
          break check;
        }
        if (result) {
          throw new IllegalArgumentException(decrypt(533979180 - 29549, -533979180 - -(char) -30743, (int) bodySource));
        }
        result = ContainerUtil.exists(pendingItems, item -> item instanceof ContainerNode);
      }
      if (!result) {
        throw new IllegalStateException(decrypt(533979180 - 29550, -533979180 - -28322, (int) bodySource));
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void registerHandlers(long bodySource, ProductInfo binding) {
    try {
      long handlerParts = bodySource ^ 0x7fa75d9b7cb7L;
      int handlerHigh = (int) (handlerParts >>> 48);
      int handlerMiddle = (int) (handlerParts << 16 >>> 48);
      int handlerLow = (int) (handlerParts << 32 >>> 32);
      long itemParts = bodySource ^ 0x37a03f8b59ecL;
      int itemHigh = (int) (itemParts >>> 48);
      int itemMiddle = (int) (itemParts << 16 >>> 48);
      int itemLow = (int) (itemParts << 32 >>> 32);
      Object[] handlerArgs = ReflectionHelper.args((char) handlerHigh, ReflectionHelper.field(-3844673900811257798L, bodySource).get(null),
          (short) handlerMiddle, ReflectionHelper.field(-3843466941190433395L, bodySource).get(null), handlerLow,
          (Function<EventSource, Runnable>) item -> {
            if (item instanceof SurveyDismissItem) {
              return null;
            }
            return () -> {
              try {
                long key = 31952859961179L;
                long parts = key ^ 0x4302bdd586d9L;
                Object[] args = ReflectionHelper.args((char) (int) (parts >>> 48), (short) (int) (parts << 16 >>> 48),
                    ReflectionHelper.field(1557180648722909880L, key).get(null),
                    (EventSource) ContainerUtil.find((List) ReflectionHelper.field(1553226288193869050L, key).get(this),
                        candidate -> candidate instanceof SurveyDismissItem), (int) (parts << 32 >>> 32));
                Method method = ReflectionHelper.method(1543910698260057189L, key);
                try {
                  method.invoke(this, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            };
          });
      Method handlerMethod = ReflectionHelper.method(-3838939628800994540L, bodySource);
      try {
        handlerMethod.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bindingArgs = ReflectionHelper.args((char) itemHigh, (short) itemMiddle,
          ReflectionHelper.field(-3832173695593479307L, bodySource).get(null), binding, itemLow);
      Method bindingMethod = ReflectionHelper.method(-3866227876023397552L, bodySource);
      try {
        bindingMethod.invoke(this, bindingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dismissArgs = ReflectionHelper.args((char) itemHigh, (short) itemMiddle,
          ReflectionHelper.field(-3843466941190433395L, bodySource).get(null),
          (EventSource) ContainerUtil.find((List) ReflectionHelper.field(-3838369018192409649L, bodySource).get(this),
              candidate -> candidate instanceof SurveyDismissItem), itemLow);
      Method dismissMethod = ReflectionHelper.method(-3866227876023397552L, bodySource);
      try {
        dismissMethod.invoke(this, dismissArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds one survey option per matching item kind.
  static List createOptions(@NotNull char high, @NotNull SurveyOperations surveyOperations, List items, short middle, int low) {
    try {
      long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      long messageKey = key ^ 0x46507fb9d2dfL;
      long optionKey = key ^ 0x74b2252e0f7dL;
      int flags = AccountSettings.primaryFlag();
      ArrayList options = new ArrayList<>();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-864711175278079314L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-872715781320022985L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object current = null;
        boolean finished;
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(-872785195808530015L, key);
          try {
            current = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          finished = false;
        } else {
          finished = true;
        }
        while (true) {
          if (finished) {
            current = options;
            if (middle >= 0) {
              return (List) current;
            }
            finished = false;
            continue;
          }
          EventSource item = (EventSource) current;
          boolean matches = item instanceof AiTermsAware;
          int flag = flags;
          if (middle > 0) {
            if (flag == 0) {
              if (matches) {
                Object[] titleArgs = ReflectionHelper.args(messageKey, decrypt(1181464980 + 2776, -1181464980 - -9043, (int) key),
                    new Object[0]);
                Method titleMethod = ReflectionHelper.method(-933028580581690418L, key);
                Object title;
                try {
                  title = titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] optionArgs = ReflectionHelper.args(title, (Supplier<CompletionStage>) surveyOperations::selectTermsItem,
                    optionKey);
                Method optionMethod = ReflectionHelper.method(-1126548091036189541L, key);
                Object option;
                try {
                  option = optionMethod.invoke(null, optionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.args(option);
                Method addMethod = ReflectionHelper.method(-925910624653309820L, key);
                try {
                  addMethod.invoke(options, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              matches = item instanceof Binding;
            }
            flag = flags;
          }
          if (low >= 0) {
            if (flag == 0) {
              if (matches) {
                Object[] titleArgs = ReflectionHelper.args(messageKey, decrypt(1181464980 + 2777, 1181464980 - 9687, (int) key),
                    new Object[0]);
                Method titleMethod = ReflectionHelper.method(-933028580581690418L, key);
                Object title;
                try {
                  title = titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] descriptionArgs = ReflectionHelper.args(messageKey,
                    decrypt(1181464980 + 2774, -1181464980 - -4252, (int) key), new Object[0]);
                Method descriptionMethod = ReflectionHelper.method(-933028580581690418L, key);
                Object description;
                try {
                  description = descriptionMethod.invoke(null, descriptionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] optionArgs = ReflectionHelper.args(title, description,
                    (Supplier<CompletionStage>) surveyOperations::scheduleSurvey);
                Method optionMethod = ReflectionHelper.method(-1126362072688724082L, key);
                Object option;
                try {
                  option = optionMethod.invoke(null, optionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.args(option);
                Method addMethod = ReflectionHelper.method(-925910624653309820L, key);
                try {
                  addMethod.invoke(options, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              matches = item instanceof ContainerNode;
            }
            flag = flags;
          }
          if (flag == 0 && matches) {
            Object[] titleArgs = ReflectionHelper.args(messageKey, decrypt(1181464980 + 2775, -1181464980 - 12740, (int) key),
                new Object[0]);
            Method titleMethod = ReflectionHelper.method(-933028580581690418L, key);
            Object title;
            try {
              title = titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] optionArgs = ReflectionHelper.args(title, (Supplier<CompletionStage>) surveyOperations::selectContainerItem,
                optionKey);
            Method optionMethod = ReflectionHelper.method(-1126548091036189541L, key);
            Object option;
            try {
              option = optionMethod.invoke(null, optionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addArgs = ReflectionHelper.args(option);
            Method addMethod = ReflectionHelper.method(-925910624653309820L, key);
            try {
              ((Boolean) addMethod.invoke(options, addArgs)).booleanValue();
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (flags != 0) {
            finished = true;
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
  public CompletionStage<Void> selectContainerItem() {
    try {
      long key = 4482523761124L;
      long selectParts = key ^ 0x5a1e8c371866L;
      int selectHigh = (int) (selectParts >>> 48);
      int selectMiddle = (int) (selectParts << 16 >>> 48);
      int selectLow = (int) (selectParts << 32 >>> 32);
      long stateParts = key ^ 0x76d9a51c182bL;
      int stateHigh = (int) (stateParts >>> 48);
      int stateMiddle = (int) (stateParts << 16 >>> 48);
      int stateLow = (int) (stateParts << 32 >>> 32);
      long valueKey = key ^ 0x1299e2ddaa7bL;
      long openParts = key ^ 0x3a798c81f7edL;
      int openHigh = (int) (openParts >>> 48);
      int openMiddle = (int) (openParts << 16 >>> 48);
      int openLow = (int) (openParts << 32 >>> 32);
      ContainerNode container = (ContainerNode) ContainerUtil.find((List) ReflectionHelper.field(-8416891217119638971L, key).get(this),
          item -> item instanceof ContainerNode);
      int flags = AccountSettings.primaryFlag();
      Object[] selectArgs = ReflectionHelper.args((char) selectHigh, (short) selectMiddle,
          ReflectionHelper.field(-8420835679895858169L, key).get(null), container, selectLow);
      Method selectMethod = ReflectionHelper.method(-8371616088528137510L, key);
      int flag;
      try {
        selectMethod.invoke(this, selectArgs);
        flag = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      open: {
        if (flag == 0) {
          Object[] stateArgs = ReflectionHelper.args((char) stateHigh, (short) stateMiddle,
              ReflectionHelper.field(-8419729919831167558L, key).get(null), stateLow);
          Method stateMethod = ReflectionHelper.method(-8408831058303078414L, key);
          Object stateResult;
          try {
            stateResult = stateMethod.invoke(container, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Observable state = (Observable) stateResult;
          Object[] valueArgs = ReflectionHelper.args(valueKey);
          Method valueMethod = ReflectionHelper.method(-8407919144828605205L, key);
          Object value;
          try {
            value = valueMethod.invoke(state, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (value != (DefaultState) ReflectionHelper.field(-8402624294240282965L, key).get(null)) {
            break open;
          }
        }
        Object[] openArgs = ReflectionHelper.args((char) openHigh, (short) openMiddle, openLow);
        Method openMethod = ReflectionHelper.method(-8417898525975945750L, key);
        try {
          openMethod.invoke(container, openArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionHelper.args(null);
      Method resultMethod = ReflectionHelper.method(-8362311227200409063L, key);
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
  public CompletionStage<Void> selectTermsItem() {
    try {
      long key = 41924413517210L;
      long messageKey = key ^ 0x278570144dcdL;
      long errorKey = key ^ 0x2c9493e04e33L;
      long selectParts = key ^ 0x782c6ecdfc18L;
      int selectHigh = (int) (selectParts >>> 48);
      int selectMiddle = (int) (selectParts << 16 >>> 48);
      int selectLow = (int) (selectParts << 32 >>> 32);
      int flags = AccountSettings.primaryFlag();
      EventSource item = (EventSource) ContainerUtil.find((List) ReflectionHelper.field(8020647305759714875L, key).get(this),
          candidate -> candidate instanceof AiTermsAware);
      int flag = flags;
      if (flag == 0) {
        if (item == null) {
          Object[] messageArgs = ReflectionHelper.args(messageKey,
              decrypt(1237694010 + (char) -23232, 1237694010 + (char) -22390, (int) key), new Object[0]);
          Method messageMethod = ReflectionHelper.method(7791041151448493276L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] errorArgs = ReflectionHelper.args(errorKey, ReflectionHelper.field(8009110645724401597L, key).get(null), message,
              new ActionItem[0]);
          Method errorMethod = ReflectionHelper.method(8009354263995619548L, key);
          try {
            errorMethod.invoke(this, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failedArgs = ReflectionHelper.args(new IllegalArgumentException(message));
          Method failedMethod = ReflectionHelper.method(8019896153893778806L, key);
          try {
            return (CompletableFuture) failedMethod.invoke(null, failedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] selectArgs = ReflectionHelper.args((char) selectHigh, (short) selectMiddle,
            ReflectionHelper.field(8024584002732404857L, key).get(null), item, selectLow);
        Method selectMethod = ReflectionHelper.method(8046852501463316132L, key);
        try {
          selectMethod.invoke(this, selectArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] resultArgs = ReflectionHelper.args(null);
      Method resultMethod = ReflectionHelper.method(8038142535921538663L, key);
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
  public CompletionStage<Void> scheduleSurvey() {
    try {
      long key = 98505471490983L;
      long policyKey = key ^ 0x1ece71bf91fbL;
      long showParts = key ^ 0x79a30a96a25L;
      int showHigh = (int) (showParts >>> 48);
      int showMiddle = (int) (showParts << 16 >>> 48);
      int showLow = (int) (showParts << 32 >>> 32);
      long stateParts = key ^ 0x2b5d19826a68L;
      int stateHigh = (int) (stateParts >>> 48);
      int stateMiddle = (int) (stateParts << 16 >>> 48);
      int stateLow = (int) (stateParts << 32 >>> 32);
      long valueKey = key ^ 0x4f1d5e43d838L;
      long requestKey = key ^ 0x5e305428804L;
      long defaultParts = key ^ 0x26ca0e48716aL;
      int defaultHigh = (int) (defaultParts >>> 48);
      int defaultMiddle = (int) (defaultParts << 16 >>> 48);
      int defaultLow = (int) (defaultParts << 32 >>> 32);
      int flags = AccountSettings.primaryFlag();
      Object state;
      lookup: {
        if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
          Object[] policyArgs = ReflectionHelper.args(policyKey);
          Method policyMethod = ReflectionHelper.method(-477374108460541981L, key);
          try {
            state = (AiTermsPolicy) policyMethod.invoke(this, policyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags != 0) {
            break lookup;
          }
          if (state == (AiTermsPolicy) ReflectionHelper.field(-476493902771789429L, key).get(null)) {
            Binding binding = (Binding) ContainerUtil.find((List) ReflectionHelper.field(-472192359960610810L, key).get(this),
                item -> item instanceof Binding);
            Object[] showArgs = ReflectionHelper.args((char) showHigh, (short) showMiddle,
                ReflectionHelper.field(-477255029837715900L, key).get(null), binding, showLow);
            Method showMethod = ReflectionHelper.method(-463494724015382375L, key);
            try {
              showMethod.invoke(this, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = ReflectionHelper.args(null);
            Method resultMethod = ReflectionHelper.method(-454784697270337446L, key);
            try {
              return (CompletableFuture) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        Object[] stateArgs = ReflectionHelper.args((char) stateHigh, (short) stateMiddle,
            ReflectionHelper.field(-476183385369059335L, key).get(null), stateLow);
        Method stateMethod = ReflectionHelper.method(-489549486677904124L, key);
        Object stateResult;
        try {
          stateResult = stateMethod.invoke(this, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Observable observable = (Observable) stateResult;
        Object[] valueArgs = ReflectionHelper.args(valueKey);
        Method valueMethod = ReflectionHelper.method(-499249124414677336L, key);
        try {
          state = valueMethod.invoke(observable, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean accepted = state == (DefaultState) ReflectionHelper.field(-495188986480565016L, key).get(null);
      CompletableFuture future;
      request: {
        if (flags == 0) {
          char showChar = (char) showHigh;
          short showShort = (short) showMiddle;
          Object surveyField = ReflectionHelper.field(-498883056680650998L, key).get(null);
          Object[] createArgs = ReflectionHelper.noArgs();
          Method createMethod = ReflectionHelper.method(-496828296063206970L, key);
          Object created;
          try {
            created = createMethod.invoke(null, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] showArgs = ReflectionHelper.args(showChar, showShort, surveyField, created, showLow);
          Method showMethod = ReflectionHelper.method(-463494724015382375L, key);
          try {
            showMethod.invoke(this, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (accepted) {
            Object model = ReflectionHelper.field(-472335148530837175L, key).get(this);
            Object[] contextArgs = ReflectionHelper.noArgs();
            Method contextMethod = ReflectionHelper.method(-430987462809448843L, key);
            Object context;
            try {
              context = contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] requestArgs = ReflectionHelper.args(context, requestKey);
            Method requestMethod = ReflectionHelper.method(-477221000222189025L, key);
            try {
              future = (CompletableFuture) requestMethod.invoke(model, requestArgs);
              break request;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        Object model = ReflectionHelper.field(-472335148530837175L, key).get(this);
        Object[] defaultArgs = ReflectionHelper.args((char) defaultHigh, (short) defaultMiddle, defaultLow);
        Method defaultMethod = ReflectionHelper.method(-473029010261235213L, key);
        try {
          future = (CompletableFuture) defaultMethod.invoke(model, defaultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] handlerArgs = ReflectionHelper.args((BiFunction<ActionResult, Throwable, Void>) (result, error) -> {
        try {
          long callbackKey = 31054716318435L;
          long statusKey = callbackKey ^ 0x729d7e80ad1bL;
          long reportParts = callbackKey ^ 0x42335a5e2361L;
          int reportHigh = (int) (reportParts >>> 48);
          int reportMiddle = (int) (reportParts << 16 >>> 48);
          int reportLow = (int) (reportParts << 32 >>> 32);
          long closeKey = callbackKey ^ 0x25e0827c705L;
          long errorKey = callbackKey ^ 0x67b5d6741432L;
          int callbackFlags = AccountSettings.primaryFlag();
          if (callbackFlags == 0) {
            if (error == null) {
              TreeNodeChange change;
              if (accepted) {
                change = (TreeNodeChange) ReflectionHelper.field(-5754942714389637487L, callbackKey).get(null);
              } else {
                change = (TreeNodeChange) ReflectionHelper.field(-5752560715933953785L, callbackKey).get(null);
              }
              Object[] changeArgs = ReflectionHelper.args(change, statusKey);
              Method changeMethod = ReflectionHelper.method(-5738507716856707979L, callbackKey);
              try {
                changeMethod.invoke(this, changeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              char reportChar = (char) reportHigh;
              short reportShort = (short) reportMiddle;
              Object reportField = ReflectionHelper.field(-5739880427177247154L, callbackKey).get(null);
              Object[] describeArgs = ReflectionHelper.args(result);
              Method describeMethod = ReflectionHelper.method(-5740640549775185030L, callbackKey);
              Object description;
              try {
                description = describeMethod.invoke(null, describeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] reportArgs = ReflectionHelper.args(reportChar, reportShort, reportField, description, reportLow);
              Method reportMethod = ReflectionHelper.method(-5704631738685396515L, callbackKey);
              try {
                reportMethod.invoke(this, reportArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] closeArgs = ReflectionHelper.args(ReflectionHelper.field(-5737821574931672892L, callbackKey).get(null), null,
                  closeKey);
              Method closeMethod = ReflectionHelper.method(-5754743505571500853L, callbackKey);
              try {
                closeMethod.invoke(this, closeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (callbackFlags == 0) {
                return null;
              }
            }
            char reportChar = (char) reportHigh;
            short reportShort = (short) reportMiddle;
            Object reportField = ReflectionHelper.field(-5739880427177247154L, callbackKey).get(null);
            Object[] describeArgs = ReflectionHelper.args(null);
            Method describeMethod = ReflectionHelper.method(-5740640549775185030L, callbackKey);
            Object description;
            try {
              description = describeMethod.invoke(null, describeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reportArgs = ReflectionHelper.args(reportChar, reportShort, reportField, description, reportLow);
            Method reportMethod = ReflectionHelper.method(-5704631738685396515L, callbackKey);
            try {
              reportMethod.invoke(this, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          char errorChar = (char) reportHigh;
          short errorShort = (short) reportMiddle;
          Object errorField = ReflectionHelper.field(-5737821574931672892L, callbackKey).get(null);
          Object[] errorArgs = ReflectionHelper.args(errorKey, error);
          Method errorMethod = ReflectionHelper.method(-5738459793590528083L, callbackKey);
          Object errorDescription;
          try {
            errorDescription = errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] errorReportArgs = ReflectionHelper.args(errorChar, errorShort, errorField, errorDescription, reportLow);
          Method errorReportMethod = ReflectionHelper.method(-5704631738685396515L, callbackKey);
          try {
            errorReportMethod.invoke(this, errorReportArgs);
            return null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ReflectionHelper.field(-472413201479818017L, key).get(this));
      Method handleMethod = ReflectionHelper.method(-497020326081803902L, key);
      try {
        return (CompletableFuture) handleMethod.invoke(future, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static SurveyOption newOption(String name, Supplier action, long key) {
    try {
      Object[] args = ReflectionHelper.args(name, name, action);
      Method method = ReflectionHelper.method(-62154174598186765L, key);
      SurveyOption option;
      try {
        option = (SurveyOption) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return option;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static SurveyOption createAction(String name, String description, Supplier<CompletionStage<Void>> action) {
    return new SurveyOptionImpl(action, name, description);
  }

  @Override
  public void openInBrowser(long key) {
    try {
      long providerParts = key ^ 0x77317372b891L;
      int providerHigh = (int) (providerParts >>> 48);
      int providerMiddle = (int) (providerParts << 16 >>> 48);
      int providerLow = (int) (providerParts << 32 >>> 32);
      long productParts = key ^ 0x3c881040d487L;
      int productHigh = (int) (productParts >>> 48);
      int productMiddle = (int) (productParts << 16 >>> 48);
      int productLow = (int) (productParts << 32 >>> 32);
      long linkParts = key ^ 0xad91f02fdfbL;
      int linkHigh = (int) (linkParts >>> 48);
      int linkMiddle = (int) (linkParts << 16 >>> 48);
      int linkLow = (int) (linkParts << 32 >>> 32);
      Object provider = ReflectionHelper.field(5187836200591908606L, key).get(this);
      Object[] providerArgs = ReflectionHelper.args((char) providerHigh, (short) providerMiddle, providerLow);
      Method providerMethod = ReflectionHelper.method(4959455956368547707L, key);
      UrlProvider urls;
      try {
        urls = (UrlProvider) providerMethod.invoke(provider, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = ReflectionHelper.args((char) productHigh, (short) productMiddle,
          ReflectionHelper.field(5185690173361262163L, key).get(null), productLow);
      Method productMethod = ReflectionHelper.method(5177963647604100075L, key);
      Object product;
      try {
        product = productMethod.invoke(this, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args((ProductInfo) product, (char) linkHigh, (short) linkMiddle, false, linkLow);
      Method linkMethod = ReflectionHelper.method(5138313175845510516L, key);
      String url;
      try {
        url = (String) linkMethod.invoke(urls, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes and caches the string at the index derived from the arguments.
  private static String decrypt(int first, int second, int third) {
    int index = (first ^ third ^ 0x36e6) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int[] masks = {
          179, 195, 244, 136, 248, 70, 133, 86, 105, 77,
          247, 36, 17, 80, 242, 140, 174, 19, 203, 50,
          4, 99, 54, 137, 222, 182, 118, 98, 106, 219,
          119, 212, 16, 205, 126, 88, 15, 191, 41, 72,
          110, 75, 73, 52, 11, 146, 250, 107, 152, 158,
          3, 82, 223, 108, 151, 201, 190, 143, 178, 139,
          28, 21, 237, 2, 226, 192, 123, 230, 129, 42,
          186, 35, 66, 101, 38, 122, 156, 48, 217, 46,
          145, 78, 67, 120, 148, 6, 8, 207, 160, 0,
          215, 209, 208, 177, 255, 249, 204, 65, 253, 33,
          89, 47, 91, 100, 103, 154, 20, 138, 200, 198,
          180, 94, 81, 23, 184, 34, 59, 55, 32, 51,
          251, 25, 1, 45, 157, 229, 188, 29, 26, 165,
          43, 49, 14, 168, 234, 104, 142, 227, 64, 197,
          58, 92, 90, 24, 155, 79, 111, 228, 13, 172,
          210, 18, 95, 221, 166, 7, 245, 239, 116, 74,
          252, 161, 40, 233, 53, 61, 173, 113, 115, 187,
          27, 171, 31, 56, 175, 241, 170, 125, 96, 109,
          216, 164, 235, 231, 128, 130, 214, 246, 225, 135,
          224, 153, 211, 206, 57, 84, 37, 236, 144, 132,
          10, 102, 87, 213, 112, 117, 134, 68, 169, 83,
          163, 199, 150, 183, 149, 62, 69, 194, 131, 85,
          232, 114, 193, 71, 60, 240, 185, 30, 189, 238,
          76, 12, 5, 63, 127, 159, 254, 218, 124, 176,
          97, 22, 202, 93, 147, 162, 141, 196, 44, 121,
          181, 9, 220, 243, 167, 39
      };
      int mask = masks[chars[0] & 0xff];
      int seed = second ^ third;
      int evenKey = (seed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
