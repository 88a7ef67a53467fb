/*
 * Drives a multi-card survey dialog and its navigation. The constructor validates the supplied
 * cards and wires listeners between this controller, a PageState and every card. It also records
 * the license option selected at start, so later card events can mark a change. enqueueTask pushes
 * the shown card onto a deque before showing another, and refresh pops it back. The public
 * callbacks move to a card of one type, start the asynchronous survey request or open a URL, and
 * buildTaskList turns cards into FlowAction entries bound to those callbacks. Member access goes
 * through ReflectionHelper lookups, and checked exceptions leave through sneakyThrow.
 */
package com.intellij.ide.about;

import com.intellij.account.model.LicenseOption;
import com.intellij.ide.licensing.Context;
import com.intellij.ide.licensing.Session;
import com.intellij.ide.licensing.UrlProvider;
import com.intellij.ide.consent.AsyncActionService;
import com.intellij.ide.licensing.dialog.DialogMode;
import com.intellij.ide.licensing.dialog.DialogOptions;
import com.intellij.ide.consent.FormPanel;
import com.intellij.ide.licensing.model.LicenseStatus;
import com.intellij.ide.licensing.model.ProductModel;
import com.intellij.ide.statistics.eventlog.ActionState;
import com.intellij.ide.licensing.util.ReflectionHelper;
import com.intellij.platform.experiment.ab.impl.ABExperimentOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

// Members of this class and its collaborators are reached through ReflectionHelper by numeric keys.
class SurveyController extends AbstractLicenseDialog implements PanelComponent {

  /**
   * Starts as an empty ArrayList, created in the constructor only after the card list has passed
   * validation.
   */
  private final List<CardId> tasks;
  private final @NotNull SurveyHost host;
  private final @NotNull Executor executor;
  /**
   * The one Deque field declared in this class. It starts empty. enqueueTask and refresh use a
   * Deque read from this instance as a stack of previously shown cards, pushing on forward
   * navigation and popping on back navigation.
   */
  private final @NotNull Deque<CardId> pendingTasks = new ArrayDeque<>();
  /**
   * Built in the constructor from the model, the options, the context and a key derived from the
   * constructor key. It is created after validation, so a rejected card list leaves it unset.
   */
  private final @NotNull AsyncActionService dispatcher;
  /**
   * Filled once by the static initializer with 31 entries. decryptString reads an entry by slot
   * and writes only to decodedStrings, never to this array.
   */
  private static final String[] encodedStrings;
  /**
   * A lazily filled cache parallel to encodedStrings. A slot stays null until decryptString first
   * decodes it, and later calls return the stored string. Access is not synchronized, so two
   * threads may decode the same slot at once, each storing an equal string.
   */
  private static final String[] decodedStrings;

  static {
    String[] decoded = new String[31];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u001b';
    int position = -1;
    int key = 123;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 41;
          case 1 -> 68;
          case 2 -> 104;
          case 3 -> 106;
          case 4 -> 1;
          case 5 -> 8;
          default -> 11;
        };
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      dataLength = data.length();
      chunkLength = '\r';
      position = -1;
      key = 118;
    }
    encodedStrings = decoded;
    // Both arrays have 31 slots, so decryptString can only resolve slot numbers 0 to 30.
    decodedStrings = new String[31];
  }

  /**
   * Set-up runs in a fixed order. The card list is checked before anything is registered.
   * Listeners between this dialog and the page state come next. The page state and the cards are
   * then added to a list held by this dialog, and the per-card listeners follow. The initial
   * license option is read only after all of this, so the change listener compares against the
   * state the dialog opened with.
   */
  SurveyController(@NotNull Session session, @NotNull long key, @NotNull Context context,
                   @NotNull DialogOptions options, @NotNull ProductModel model, @NotNull SurveyHost host,
                   @NotNull PageState pageState, @NotNull List list, @NotNull Executor executor)
    throws IllegalAccessException {
    // The superclass receives a key made by XOR of this key with a fixed constant, and a
    // DialogMode read from a static field whose lookup also uses the raw key.
    super(session, context, options, model, key ^ 0x90fa5154eaL,
          (DialogMode) ReflectionHelper.field(-4803805553621636193L, key).get(null));
    try {
      // Each per-call key below is the constructor key XOR a fixed constant. subscribeKey and
      // listenKey use the same constant, so they always hold the same value.
      long verifyKey = key ^ 0x2f878e399489L;
      long serviceKey = key ^ 0x3164a867e7fdL;
      long subscribeKey = key ^ 0x727c09010599L;
      long listenKey = key ^ 0x727c09010599L;
      long modeKey = key ^ 0x7a1d76d43831L;
      long visibilityKey = key ^ 0x1068ae2bff04L;
      long eventKey = key ^ 0x190d33f27f40L;
      long optionKey = key ^ 0x4cadc55195dL;
      // Read once. Every flag branch in the constructor, including the loop exit and the
      // initial-option read, sees this same value.
      int flag = FlowFlags.primary();

      this.host = host;
      this.executor = executor;

      // The arguments (verifyKey, list) and the null receiver match the static verifyTasks(long,
      // List). An unacceptable card list therefore aborts construction here, before the dispatcher
      // or any listener exists.
      Object[] verifyArgs = ReflectionHelper.args(verifyKey, list);
      Method verifyMethod = ReflectionHelper.method(-4803732502174380049L, key);
      try {
        verifyMethod.invoke(null, verifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The dispatcher exists before any listener is registered, so a listener that fires during
      // set-up already finds it.
      dispatcher = new AsyncActionService(model, serviceKey, options, context);
      tasks = new ArrayList<>();

      // page events of this controller are forwarded to the page state
      Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(-4803709685350416287L, key).get(null),
        (Consumer<PageEvent>) pageEvent -> {
          try {
            // Each lambda builds its own fixed key instead of using the constructor's. It can then
            // run long after construction, needing only the event and the captured pageState.
            long lambdaKey = 93073597212789L;
            Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(3076461131535177605L, lambdaKey).get(null),
                                                         pageEvent, lambdaKey ^ 0x120fc8cd68e0L);
            Method handler = ReflectionHelper.method(3087494833889438122L, lambdaKey);
            try {
              handler.invoke(pageState, handlerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            // Consumers cannot throw checked exceptions. Any failure, including an unwrapped
            // reflective one, is rethrown through sneakyThrow rather than wrapped.
            throw sneakyThrow(t);
          }
        }, subscribeKey);
      // The subscription is made on this controller with the listener built above, so events
      // raised here reach the page state's handler.
      Method subscribeMethod = ReflectionHelper.method(-4819658026261437811L, key);
      try {
        subscribeMethod.invoke(this, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The reverse direction: a listener that passes page events to a handler on this controller.
      // It is registered on pageState itself below, so the two sides observe each other.
      Object[] backwardArgs = ReflectionHelper.args(ReflectionHelper.field(-4803709685350416287L, key).get(null),
        (Consumer<PageEvent>) pageEvent -> {
          try {
            long lambdaKey = 119716650690727L;
            Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(3054550361415112535L, lambdaKey).get(null),
                                                         pageEvent, lambdaKey ^ 0x2a481e0e6832L);
            Method handler = ReflectionHelper.method(3067722723925236478L, lambdaKey);
            try {
              handler.invoke(this, handlerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, listenKey);
      Method listenMethod = ReflectionHelper.method(-4810551098035110896L, key);
      try {
        listenMethod.invoke(pageState, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The page state is passed to a call on a list field of this dialog first, and the caller's
      // list goes to a second call on the same field. The page state is therefore handed over
      // ahead of the cards.
      Object pageList = ReflectionHelper.field(-4804096104807874003L, key).get(this);
      Object[] addStateArgs = ReflectionHelper.args(pageState);
      Method addStateMethod = ReflectionHelper.method(-4737805074229048268L, key);
      try {
        addStateMethod.invoke(pageList, addStateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The field is read again rather than reusing pageList. Each read returns whatever the field
      // holds at that moment.
      Object pageListAgain = ReflectionHelper.field(-4804096104807874003L, key).get(this);
      Object[] addAllArgs = ReflectionHelper.args(list);
      Method addAllMethod = ReflectionHelper.method(-4732701874184780711L, key);
      try {
        addAllMethod.invoke(pageListAgain, addAllArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The arguments (modeKey, context) invoked on this match applyMode(long, Context). That
      // method stores initial property values, including the first PageState card it finds.
      Object[] modeArgs = ReflectionHelper.args(modeKey, context);
      Method modeMethod = ReflectionHelper.method(-4804148455112225217L, key);
      try {
        modeMethod.invoke(this, modeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The card list is walked through reflective iterator, hasNext and next calls. hasNext and
      // next are looked up again on every pass.
      Method iteratorMethod = ReflectionHelper.method(-4691034460244560864L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(list, ReflectionHelper.noArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Loop exit depends on the flag and the key. With a nonzero flag every card is wired, and
      // the panel listener is registered once after the iterator runs out. With a zero flag and a
      // non-negative key the loop breaks after the first card and skips the panel listener. With a
      // zero flag and a negative key it registers the panel listener after the first card and
      // stops.
      while (true) {
        Method hasNextMethod = ReflectionHelper.method(-4684997018923632057L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, ReflectionHelper.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Method nextMethod = ReflectionHelper.method(-4685311460566734038L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, ReflectionHelper.noArgs());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Every element of list is cast to CardId, so a list holding anything else fails here
          // with ClassCastException.
          CardId page = (CardId) next;

          // The same static field identifies the card property set to false here and the one the
          // Boolean listener below watches. Each card therefore starts in the false state before
          // that listener attaches.
          Object[] visibilityArgs = ReflectionHelper.args(ReflectionHelper.field(-4803917149457468870L, key).get(null),
                                                          false, visibilityKey);
          Method visibilityMethod = ReflectionHelper.method(-4810690656262160818L, key);
          try {
            visibilityMethod.invoke(page, visibilityArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Four listeners follow for each card, for CardEvent, Boolean, PageEvent and ActionState
          // values. Each forwards the value to a handler on this controller, so the controller
          // observes every card it manages.
          Object[] cardEventArgs = ReflectionHelper.args(ReflectionHelper.field(-4817171902103368088L, key).get(null),
            (Consumer<CardEvent>) cardEvent -> {
              try {
                long lambdaKey = 103244806650150L;
                Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(8904457087119067359L, lambdaKey).get(null),
                                                             cardEvent, lambdaKey ^ 0x1b4f247839b3L);
                Method handler = ReflectionHelper.method(8868586673110469503L, lambdaKey);
                try {
                  handler.invoke(this, handlerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, listenKey);
          // Every per-card listener goes through the same registration lookup used for the
          // backward page-state listener, and each passes listenKey.
          Method cardEventListen = ReflectionHelper.method(-4810551098035110896L, key);
          try {
            cardEventListen.invoke(page, cardEventArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] visibleArgs = ReflectionHelper.args(ReflectionHelper.field(-4803917149457468870L, key).get(null),
            (Consumer<Boolean>) visible -> {
              try {
                long lambdaKey = 96148323801178L;
                Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(-7305384514747623951L, lambdaKey).get(null),
                                                             visible, lambdaKey ^ 0x11dbecd1d8cfL);
                Method handler = ReflectionHelper.method(-7318483519088711165L, lambdaKey);
                try {
                  handler.invoke(this, handlerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, listenKey);
          Method visibleListen = ReflectionHelper.method(-4810551098035110896L, key);
          try {
            visibleListen.invoke(page, visibleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] pageEventArgs = ReflectionHelper.args(ReflectionHelper.field(-4803709685350416287L, key).get(null),
            (Consumer<PageEvent>) pageEvent -> {
              try {
                long lambdaKey = 81188563847717L;
                Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(640026165796566485L, lambdaKey).get(null),
                                                             pageEvent, lambdaKey ^ 0xf7e85fc4ab0L);
                Method handler = ReflectionHelper.method(581132194001926268L, lambdaKey);
                try {
                  handler.invoke(this, handlerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, listenKey);
          Method pageEventListen = ReflectionHelper.method(-4810551098035110896L, key);
          try {
            pageEventListen.invoke(page, pageEventArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] actionArgs = ReflectionHelper.args(ReflectionHelper.field(-4811233704022924905L, key).get(null),
            (Consumer<ActionState>) actionState -> {
              try {
                long lambdaKey = 29398599933929L;
                Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(2108630283138695663L, lambdaKey).get(null),
                                                             actionState, lambdaKey ^ 0x5c154f655f7cL);
                Method handler = ReflectionHelper.method(2151818803533458864L, lambdaKey);
                try {
                  handler.invoke(this, handlerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, listenKey);
          Method actionListen = ReflectionHelper.method(-4810551098035110896L, key);
          try {
            actionListen.invoke(page, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Example with a zero flag and key 5: loopFlag is 0 and the key is non-negative, so the
          // loop breaks after wiring only the first card. With key -5 the continue is skipped and
          // control falls through to the panel registration.
          int loopFlag = flag;
          if (key >= 0L) {
            if (loopFlag == 0) {
              break;
            }
            loopFlag = flag;
          }
          if (loopFlag != 0) {
            continue;
          }
        }

        // Registered at most once per construction, on the paths described at the loop head. When
        // a FormPanel value arrives, it is registered with a DialogMode supplier, attached to the
        // page state, and then handed to every card in list, in list order.
        Object[] panelArgs = ReflectionHelper.args(ReflectionHelper.field(-4811073063815622592L, key).get(null),
          (Consumer<FormPanel>) panel -> {
            try {
              long lambdaKey = 60300302056251L;
              long registerKey = lambdaKey ^ 0x21c2e0651d0bL;
              long attachKey = lambdaKey ^ 0x707e686b3baeL;
              Object[] registerArgs = ReflectionHelper.args(registerKey,
                                                            ReflectionHelper.field(8786580047498945022L, lambdaKey).get(null),
                                                            (Supplier<DialogMode>) () -> {
                                                              try {
                                                                return (DialogMode) ReflectionHelper
                                                                  .field(3060052817989008573L, 104860689770675L).get(null);
                                                              } catch (Throwable t) {
                                                                throw sneakyThrow(t);
                                                              }
                                                            });
              Method registerMethod = ReflectionHelper.method(8759624316832479580L, lambdaKey);
              try {
                registerMethod.invoke(panel, registerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] attachArgs = ReflectionHelper.args(ReflectionHelper.field(8759996738981401834L, lambdaKey).get(null),
                                                          panel, attachKey);
              Method attachMethod = ReflectionHelper.method(8761364126358518500L, lambdaKey);
              try {
                attachMethod.invoke(pageState, attachArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // list is the constructor argument captured by the lambda, so the panel goes to
              // exactly the cards passed at construction.
              list.forEach((Consumer<CardId>) card -> {
                try {
                  long cardKey = 123261870778300L;
                  Object[] cardArgs = ReflectionHelper.args(ReflectionHelper.field(-6550903112683370387L, cardKey).get(null),
                                                            panel, cardKey ^ 0x36b28e7be729L);
                  Method cardMethod = ReflectionHelper.method(-6552217886144600477L, cardKey);
                  try {
                    cardMethod.invoke(card, cardArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, subscribeKey);
        Method panelSubscribe = ReflectionHelper.method(-4819658026261437811L, key);
        try {
          panelSubscribe.invoke(this, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        break;
      }

      // The current CardEvent is read once, after all listeners exist. With a nonzero flag a null
      // event gives a null initial option; otherwise the option is taken from the event.
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(-4817171902103368088L, key).get(null), eventKey);
      Method eventMethod = ReflectionHelper.method(-4827292206035306651L, key);
      Object eventValue;
      try {
        eventValue = eventMethod.invoke(this, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CardEvent currentEvent = (CardEvent) eventValue;
      LicenseOption selection;
      Object selectionValue = currentEvent;
      if (flag != 0 && selectionValue == null) {
        selection = null;
      } else {
        if (flag != 0) {
          Object[] optionArgs = ReflectionHelper.args(optionKey);
          Method optionMethod = ReflectionHelper.method(-4817298096524750119L, key);
          try {
            selectionValue = optionMethod.invoke(currentEvent, optionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        selection = (LicenseOption) selectionValue;
      }
      // A local value captured by the change listener below. Later changes to the dialog do not
      // move this baseline.
      LicenseOption initialOption = selection;

      // marks the dialog as changed once the selected option differs from the initial one
      Object[] changeArgs = ReflectionHelper.args(ReflectionHelper.field(-4817171902103368088L, key).get(null),
        (Consumer<CardEvent>) cardEvent -> {
          try {
            long lambdaKey = 77342296424632L;
            // Like the constructor's keys, each per-call key is the lambda key XOR a fixed
            // constant.
            long currentKey = lambdaKey ^ 0x99b9fbd0069L;
            long emptyKey = lambdaKey ^ 0x261a9a465432L;
            long valueKey = lambdaKey ^ 0x145c701a6674L;
            long changedKey = lambdaKey ^ 0xfe0264802dL;
            int lambdaFlag = FlowFlags.primary();
            // The card currently shown is read from this controller on every event. The event only
            // counts when that card is a Marker or, with a nonzero flag, a PageState.
            Object[] currentArgs = ReflectionHelper.args(ReflectionHelper.field(-4431900329370052491L, lambdaKey).get(null),
                                                         currentKey);
            Method currentMethod = ReflectionHelper.method(-4455445664220870580L, lambdaKey);
            Object currentValue;
            try {
              currentValue = currentMethod.invoke(this, currentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            CardId currentPage = (CardId) currentValue;
            Object optionValue = cardEvent;
            LicenseOption option;
            // With a nonzero flag, a null event or one whose emptiness check returns true yields
            // no option, and the listener then returns. Otherwise the event's value becomes the
            // option.
            if (lambdaFlag == 0) {
              option = (LicenseOption) optionValue;
            } else if (optionValue == null) {
              option = null;
            } else {
              Object[] emptyArgs = ReflectionHelper.args(emptyKey);
              Method emptyMethod = ReflectionHelper.method(-4463350453263601979L, lambdaKey);
              boolean empty;
              try {
                empty = (Boolean) emptyMethod.invoke(optionValue, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (empty) {
                option = null;
              } else {
                Object[] valueArgs = ReflectionHelper.args(valueKey);
                Method valueMethod = ReflectionHelper.method(-4464029916786758160L, lambdaKey);
                try {
                  optionValue = valueMethod.invoke(cardEvent, valueArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                option = (LicenseOption) optionValue;
              }
            }
            boolean relevant = currentPage instanceof Marker;
            if (lambdaFlag != 0 && !relevant) {
              relevant = currentPage instanceof PageState;
            }
            if (!relevant) {
              return;
            }
            if (lambdaFlag != 0 && option == null) {
              return;
            }
            // The comparison is by reference, so an equal but distinct LicenseOption instance also
            // counts as a change. This listener only ever sets the property to true. Example:
            // initial A, then event A gives no call, event B sets true, and a return to A leaves
            // it as it was.
            if (option != initialOption) {
              Object[] changedArgs = ReflectionHelper.args(ReflectionHelper.field(-4432634567175615213L, lambdaKey).get(null),
                                                           true, changedKey);
              Method changedMethod = ReflectionHelper.method(-4427716668086553887L, lambdaKey);
              try {
                changedMethod.invoke(this, changedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, subscribeKey);
      Method changeSubscribe = ReflectionHelper.method(-4819658026261437811L, key);
      try {
        changeSubscribe.invoke(this, changeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int sessionFlag = Session.isEnabled() ? 1 : 0;
      // With a positive key and sessions disabled, the constructor returns here without storing a
      // primary flag value.
      if (key > 0L) {
        if (sessionFlag == 0) {
          return;
        }
        flag++;
        sessionFlag = flag;
      }
      FlowFlags.setPrimary(sessionFlag);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Checks that the card list can build a survey, throwing before any state is wired. With a zero
   * secondary flag and a positive key, it throws IllegalArgumentException when the first
   * no-argument call on the list returns true. It then throws IllegalStateException when no
   * PromptItem, or after that no Marker, is present. With a nonzero flag only the final check
   * runs, and it throws when that first call returned false.
   */
  private static void verifyTasks(long key, List list) {
    try {
      int flag = FlowFlags.secondary();
      Method isEmptyMethod = ReflectionHelper.method(3079350603201201261L, key);
      boolean present;
      try {
        present = (Boolean) isEmptyMethod.invoke(list, ReflectionHelper.noArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int currentFlag = flag;
      if (key > 0L) {
        if (currentFlag == 0) {
          if (present) {
            // The message strings come from decryptString, so decoding happens only on the failing
            // path.
            throw new IllegalArgumentException(decryptString(1972603500 + 28231, -1972603500 - 4589, (int) key));
          }
          // ContainerUtil.exists scans the whole list and stops at the first PromptItem. An empty
          // list yields false.
          present = ContainerUtil.exists(list, page -> page instanceof PromptItem);
        }
        currentFlag = flag;
      }
      if (currentFlag == 0) {
        if (!present) {
          throw new IllegalStateException(decryptString(1972603500 + 28230, -1972603500 - 9368, (int) key));
        }
        present = ContainerUtil.exists(list, page -> page instanceof Marker);
      }
      if (!present) {
        throw new IllegalStateException(decryptString(1972603500 + 28229, -1972603500 - 23083, (int) key));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Sets three properties on this controller through a single setter lookup, in order: a boolean
   * false, the context, and the first PageState card in a list read from this instance. The last
   * is null when that list holds none, because ContainerUtil.find returns null on no match.
   */
  private void applyMode(long key, Context context) {
    try {
      long setKey = key ^ 0x6a75d8ffc735L;
      Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(-8834808117276833269L, key).get(null), false, setKey);
      Method flagMethod = ReflectionHelper.method(-8820865373080078855L, key);
      try {
        flagMethod.invoke(this, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-8854371076934535063L, key).get(null), context, setKey);
      Method contextMethod = ReflectionHelper.method(-8820865373080078855L, key);
      try {
        contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pageArgs = ReflectionHelper.args(ReflectionHelper.field(-8834144188708855955L, key).get(null),
                                                (CardId) ContainerUtil.find(
                                                  (List) ReflectionHelper.field(-8834630806904047076L, key).get(this),
                                                  page -> page instanceof PageState), setKey);
      Method pageMethod = ReflectionHelper.method(-8820865373080078855L, key);
      try {
        pageMethod.invoke(this, pageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Forward navigation: the card currently shown is pushed onto the history deque, and itemId
   * becomes the shown card. With a nonzero primary flag and a non-negative key, an empty deque
   * first gets a stored Runnable that calls refresh, giving the dialog a back action. Example:
   * with A shown and no history, enqueueing B installs the back action, the history becomes [A]
   * and B is shown.
   */
  private void enqueueTask(@NotNull long key, @NotNull CardId itemId) {
    try {
      long setKey = key ^ 0x7602099fb26fL;
      long currentKey = key ^ 0x7f679446322bL;
      int flag = FlowFlags.primary();
      Object history = (Deque) ReflectionHelper.field(-1138305684003677783L, key).get(this);
      if (key < 0L || flag != 0) {
        if (key >= 0L) {
          Method isEmptyMethod = ReflectionHelper.method(-1139371542944430572L, key);
          try {
            history = isEmptyMethod.invoke(history, ReflectionHelper.noArgs());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean empty = (Boolean) history;
        if (empty) {
          Object[] refreshArgs = ReflectionHelper.args(ReflectionHelper.field(-1139320737622086908L, key).get(null),
            (Runnable) () -> {
              try {
                long lambdaKey = 41410575873443L;
                // The single long argument invoked on this matches refresh(long), so running the
                // stored action navigates back one step.
                Object[] handlerArgs = ReflectionHelper.args(lambdaKey ^ 0x71f3708157d3L);
                Method handler = ReflectionHelper.method(3992565250035546444L, lambdaKey);
                try {
                  handler.invoke(this, handlerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, setKey);
          Method setMethod = ReflectionHelper.method(-1094407856743726941L, key);
          try {
            setMethod.invoke(this, refreshArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        history = (Deque) ReflectionHelper.field(-1138305684003677783L, key).get(this);
      }
      // The current card is read before the new one is set. The push therefore records the card
      // being left, not itemId.
      Object[] currentArgs = ReflectionHelper.args(ReflectionHelper.field(-1135807753356498377L, key).get(null), currentKey);
      Method currentMethod = ReflectionHelper.method(-1123255331330934258L, key);
      Object current;
      try {
        current = currentMethod.invoke(this, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pushArgs = ReflectionHelper.args((CardId) current);
      Method pushMethod = ReflectionHelper.method(-1139253729475866370L, key);
      try {
        pushMethod.invoke(history, pushArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The new card is selected last, after the push, so a listener reacting to the change
      // already sees the updated history.
      Object[] selectArgs = ReflectionHelper.args(ReflectionHelper.field(-1135807753356498377L, key).get(null), itemId, setKey);
      Method selectMethod = ReflectionHelper.method(-1094407856743726941L, key);
      try {
        selectMethod.invoke(this, selectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Back navigation: pops the most recent card from the history deque and shows it again. With a
   * negative key the back action is kept. With a zero secondary flag and a non-negative key it is
   * cleared only once the deque is empty. With a nonzero flag and a non-negative key it is cleared
   * after every pop.
   */
  private void refresh(long key) {
    try {
      long setKey = key ^ 0x12f37c5522e5L;
      int flag = FlowFlags.secondary();
      Object pageField = ReflectionHelper.field(6968942383786867389L, key).get(null);
      // The same Deque that enqueueTask pushes onto, read through a field lookup under this
      // method's own key.
      Object history = ReflectionHelper.field(6969753577768978723L, key).get(this);
      Method popMethod = ReflectionHelper.method(6970075051114336669L, key);
      Object previous;
      try {
        previous = popMethod.invoke(history, ReflectionHelper.noArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectArgs = ReflectionHelper.args(pageField, (CardId) previous, setKey);
      Method setMethod = ReflectionHelper.method(6937097221815816233L, key);
      try {
        setMethod.invoke(this, selectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key < 0L) {
        return;
      }
      if (flag == 0) {
        // The field is read again after the pop, so the emptiness check sees the deque as the pop
        // left it.
        Object remaining = ReflectionHelper.field(6969753577768978723L, key).get(this);
        Method isEmptyMethod = ReflectionHelper.method(6969961916421723806L, key);
        boolean empty;
        try {
          empty = (Boolean) isEmptyMethod.invoke(remaining, ReflectionHelper.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!empty) {
          return;
        }
      }
      // Setting the property to null removes the back action. Example: from history [A] the pop
      // shows A, the deque is empty, and the action is cleared.
      Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.field(6969941794008480654L, key).get(null), null, setKey);
      Method clearMethod = ReflectionHelper.method(6937097221815816233L, key);
      try {
        clearMethod.invoke(this, clearArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Starts the survey request. If the trial-survey experiment is on and the dialog is in one
   * specific mode, the Group card is shown and an already completed stage is returned without any
   * request. Otherwise the status of the current card event chooses between the request call and
   * the fallback call of a service read from this instance. The returned stage completes after the
   * handler attached below has updated the dialog.
   */
  @Override
  public CompletionStage<Void> startSurvey() {
    try {
      long key = 14916237289821L;
      long modeKey = key ^ 0x6a8d37048575L;
      long selectKey = key ^ 0x4b395f7829c8L;
      long eventKey = key ^ 0x425cc2a1a98cL;
      long statusKey = key ^ 0x5f9b2d06cf91L;
      // packedKey carries two values: its upper 32 bits become requestKey as a long, and its lower
      // 32 bits become requestCode. For packedKey 0x0000123489ABCDEF, requestKey is 0x1234 and
      // requestCode is the int 0x89ABCDEF, which is negative.
      long packedKey = key ^ 0x37379bffe13bL;
      long requestKey = packedKey >>> 32;
      int requestCode = (int) (packedKey << 32 >>> 32);
      long fallbackKey = key ^ 0x771174644033L;
      int flag = FlowFlags.primary();
      // status starts as the experiment option itself. With a zero flag it keeps that value, no
      // progress is set, and the fallback path below is always taken.
      Object status = ABExperimentOption.SHOW_TRIAL_SURVEY;
      if (flag != 0) {
        if (ABExperimentOption.SHOW_TRIAL_SURVEY.isEnabled()) {
          Object[] modeArgs = ReflectionHelper.args(modeKey);
          Method modeMethod = ReflectionHelper.method(7753515538559462549L, key);
          try {
            status = (DialogMode) modeMethod.invoke(this, modeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Identity comparison with a DialogMode constant. Only that mode takes the shortcut to
          // the Group card.
          if (status == (DialogMode) ReflectionHelper.field(7753280035213458771L, key).get(null)) {
            // ContainerUtil.find returns the first Group card or null, and either is passed on to
            // the setter.
            Group group = (Group) ContainerUtil.find((List) ReflectionHelper.field(7753007619534820577L, key).get(this),
                                                     page -> page instanceof Group);
            Object[] selectArgs = ReflectionHelper.args(ReflectionHelper.field(7754057157601571216L, key).get(null), group, selectKey);
            Method selectMethod = ReflectionHelper.method(7739678819057097476L, key);
            try {
              selectMethod.invoke(this, selectArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = ReflectionHelper.args(null);
            Method completedMethod = ReflectionHelper.method(7731503106557872918L, key);
            try {
              // A static call given one null argument produces the returned stage. On this path no
              // service call is made and no result handler is attached.
              return (CompletableFuture) completedMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(7755144969198663771L, key).get(null), eventKey);
        Method eventMethod = ReflectionHelper.method(7768243170207539625L, key);
        Object eventValue;
        try {
          eventValue = eventMethod.invoke(this, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        CardEvent event = (CardEvent) eventValue;
        Object[] statusArgs = ReflectionHelper.args(statusKey);
        Method statusMethod = ReflectionHelper.method(7775992206324253717L, key);
        try {
          status = statusMethod.invoke(event, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // An identity check against one LicenseStatus constant. The result is captured by the
      // handler below to pick which ActionState is logged.
      boolean licensed = status == (LicenseStatus) ReflectionHelper.field(7771692090951106665L, key).get(null);
      if (flag != 0) {
        // With a nonzero flag, a progress value from a static no-argument call is stored before
        // the request starts, so it is visible while the request runs.
        Object progressField = ReflectionHelper.field(7775936432118503588L, key).get(null);
        Method progressMethod = ReflectionHelper.method(7773336812860484796L, key);
        Object progress;
        try {
          progress = progressMethod.invoke(null, ReflectionHelper.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] progressArgs = ReflectionHelper.args(progressField, progress, selectKey);
        Method selectMethod = ReflectionHelper.method(7739678819057097476L, key);
        try {
          selectMethod.invoke(this, progressArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture future;
      // Only a nonzero flag together with the licensed status sends the request with the split key
      // and code. Every other case uses the service's fallback call, which takes only fallbackKey.
      if (flag != 0 && licensed) {
        Object service = ReflectionHelper.field(7753591311747498891L, key).get(this);
        Method requestMethod = ReflectionHelper.method(7565559981613340205L, key);
        Object request;
        try {
          request = requestMethod.invoke(null, ReflectionHelper.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] sendArgs = ReflectionHelper.args(requestKey, request, requestCode);
        Method sendMethod = ReflectionHelper.method(7753671479644003166L, key);
        try {
          future = (CompletableFuture) sendMethod.invoke(service, sendArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object service = ReflectionHelper.field(7753591311747498891L, key).get(this);
        Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
        Method fallbackMethod = ReflectionHelper.method(7753740366422211464L, key);
        try {
          future = (CompletableFuture) fallbackMethod.invoke(service, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture request = future;
      // The handler's behaviour depends on the primary flag read when it runs, not the one read
      // above. With a nonzero flag and no error, it logs an ActionState, stores the wrapped option
      // as the result and finishes the dialog. With a nonzero flag and an error, it stores a
      // wrapped null and then the error result. With a zero flag only the error result is stored,
      // even when error is null.
      Object[] handleArgs = ReflectionHelper.args((BiFunction<LicenseOption, Throwable, Void>) (option, error) -> {
        try {
          long lambdaKey = 81971352038355L;
          long packedLogKey = lambdaKey ^ 0x3e4b97c1f927L;
          long logKey = packedLogKey >>> 32;
          int logCode = (int) (packedLogKey << 32 >>> 32);
          long resultKey = lambdaKey ^ 0xc24db2fab46L;
          long finishKey = lambdaKey ^ 0x13d368e1376eL;
          long errorKey = lambdaKey ^ 0x6fbb99e00d2cL;
          // Read inside the handler, so a flag change between the request and its completion
          // affects the outcome.
          int lambdaFlag = FlowFlags.primary();
          if (lambdaFlag != 0) {
            if (error == null) {
              ActionState action;
              if (licensed) {
                // licensed is the value computed before the request, not a status re-read on
                // completion.
                action = (ActionState) ReflectionHelper.field(-1652149601437977250L, lambdaKey).get(null);
              } else {
                action = (ActionState) ReflectionHelper.field(-1649781587323197498L, lambdaKey).get(null);
              }
              ActionState reported = action;
              Object[] logArgs = ReflectionHelper.args(logKey, logCode, reported);
              Method logMethod = ReflectionHelper.method(-1626887912568608518L, lambdaKey);
              try {
                logMethod.invoke(this, logArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object resultField = ReflectionHelper.field(-1628073388601337302L, lambdaKey).get(null);
              Object[] wrapArgs = ReflectionHelper.args(option);
              Method wrapMethod = ReflectionHelper.method(-1628443624254625542L, lambdaKey);
              Object wrapped;
              try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The option is wrapped by a static call before being stored, so a null option also
              // passes through the same wrapping.
              Object[] resultArgs = ReflectionHelper.args(resultField, wrapped, resultKey);
              Method resultMethod = ReflectionHelper.method(-1592413909013964406L, lambdaKey);
              try {
                resultMethod.invoke(this, resultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Finishing passes a static field and null along with finishKey, and this is the
              // only success-path exit. Afterwards the handler returns null.
              Object[] finishArgs = ReflectionHelper.args(finishKey,
                                                          ReflectionHelper.field(-1627864386278566091L, lambdaKey).get(null),
                                                          null);
              Method finishMethod = ReflectionHelper.method(-1626779935150679354L, lambdaKey);
              try {
                finishMethod.invoke(this, finishArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return null;
            }
            Object resultField = ReflectionHelper.field(-1628073388601337302L, lambdaKey).get(null);
            Object[] wrapArgs = ReflectionHelper.args(null);
            Method wrapMethod = ReflectionHelper.method(-1628443624254625542L, lambdaKey);
            Object wrapped;
            try {
              wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = ReflectionHelper.args(resultField, wrapped, resultKey);
            Method resultMethod = ReflectionHelper.method(-1592413909013964406L, lambdaKey);
            try {
              resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The error result comes from a static call that takes the throwable and a derived key.
          // It is stored through the same setter and field used for the success result, so it
          // replaces any value stored just before.
          Object errorField = ReflectionHelper.field(-1627864386278566091L, lambdaKey).get(null);
          Object[] errorArgs = ReflectionHelper.args(error, errorKey);
          Method errorMethod = ReflectionHelper.method(-1626667118497422143L, lambdaKey);
          Object errorValue;
          try {
            errorValue = errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ReflectionHelper.args(errorField, errorValue, resultKey);
          Method resultMethod = ReflectionHelper.method(-1592413909013964406L, lambdaKey);
          try {
            resultMethod.invoke(this, resultArgs);
            return null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, ReflectionHelper.field(7752162039811250036L, key).get(this));
      Method handleMethod = ReflectionHelper.method(7773222473968434437L, key);
      try {
        // The caller receives the stage produced by attaching the handler. It completes only after
        // the handler has run, and since the handler always returns null, its value is null.
        return (CompletableFuture) handleMethod.invoke(request, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Moves to the first PromptItem card. The card found in a list read from this instance is
   * passed, together with a message, to a static check, and the value the check returns goes to
   * enqueueTask. That call also records the card being left for back navigation.
   */
  @Override
  public void showPrompt() {
    try {
      long key = 27387552771055L;
      long enqueueKey = key ^ 0x28430abb5915L;
      // The message is decoded even when a card is found, because it is an argument built before
      // the check runs.
      Object[] findArgs = ReflectionHelper.args(
        (CardId) ContainerUtil.find((List) ReflectionHelper.field(-6257151202533190061L, key).get(this),
                                    page -> page instanceof PromptItem),
        decryptString(1453697370 - 12563, 1453697370 - 31077, (int) key));
      Method requireMethod = ReflectionHelper.method(-6257795775854722786L, key);
      Object itemId;
      try {
        itemId = requireMethod.invoke(null, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments (enqueueKey, CardId) invoked on this match enqueueTask(long, CardId).
      Object[] enqueueArgs = ReflectionHelper.args(enqueueKey, (CardId) itemId);
      Method enqueueMethod = ReflectionHelper.method(-6258253991549141422L, key);
      try {
        enqueueMethod.invoke(this, enqueueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The same pattern as showPrompt, aimed at the first HideItem card, with its own fixed key and
   * message.
   */
  @Override
  public void hidePrompt() {
    try {
      long key = 116339137891165L;
      long enqueueKey = key ^ 0x5964f31d39a7L;
      Object[] findArgs = ReflectionHelper.args(
        (CardId) ContainerUtil.find((List) ReflectionHelper.field(-3920292190747642143L, key).get(this),
                                    page -> page instanceof HideItem),
        decryptString(-1358802690 - -(char) -14348, 1358802690 - (char) -1564, (int) key));
      Method requireMethod = ReflectionHelper.method(-3921044546815057492L, key);
      Object itemId;
      try {
        itemId = requireMethod.invoke(null, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enqueueArgs = ReflectionHelper.args(enqueueKey, (CardId) itemId);
      Method enqueueMethod = ReflectionHelper.method(-3921432405320360224L, key);
      try {
        enqueueMethod.invoke(this, enqueueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The same pattern as showPrompt, aimed at the first Configurable2 card, with its own fixed key
   * and message.
   */
  @Override
  public void dismissSurvey() {
    try {
      long key = 87304234352841L;
      long enqueueKey = key ^ 0x7fccba01b233L;
      Object[] findArgs = ReflectionHelper.args(
        (CardId) ContainerUtil.find((List) ReflectionHelper.field(4759308294858947957L, key).get(this),
                                    page -> page instanceof Configurable2),
        decryptString(-434103840 + -(char) -31111, 434103840 + 25440, (int) key));
      Method requireMethod = ReflectionHelper.method(4756223874629610040L, key);
      Object itemId;
      try {
        itemId = requireMethod.invoke(null, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enqueueArgs = ReflectionHelper.args(enqueueKey, (CardId) itemId);
      Method enqueueMethod = ReflectionHelper.method(4755907486797534580L, key);
      try {
        enqueueMethod.invoke(this, enqueueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The same pattern, aimed at the first TrialStatusItem card. Unlike the three methods above, it
   * takes its key from the caller, so the derived enqueue key and the decoded message both depend
   * on that argument.
   */
  @Override
  public void onTrialStatus(long key) {
    try {
      long enqueueKey = key ^ 0x5418dc4f2debL;
      Object[] findArgs = ReflectionHelper.args(
        (CardId) ContainerUtil.find((List) ReflectionHelper.field(-2462239219160079699L, key).get(this),
                                    page -> page instanceof TrialStatusItem),
        decryptString(-2142208080 - -(char) -29428, 2142208080 - (char) -26388, (int) key));
      Method requireMethod = ReflectionHelper.method(-2460746886940117536L, key);
      Object itemId;
      try {
        itemId = requireMethod.invoke(null, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enqueueArgs = ReflectionHelper.args(enqueueKey, (CardId) itemId);
      Method enqueueMethod = ReflectionHelper.method(-2461134195418821972L, key);
      try {
        enqueueMethod.invoke(this, enqueueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a URL and opens it. A provider obtained from one field of this instance is given the
   * current context and false, and the value it returns is passed to a method on another field.
   * The context is read at call time, so it reflects the latest property value.
   */
  @Override
  public void onSurveyFinished() {
    try {
      long key = 6422836117397L;
      long providerKey = key ^ 0x4b3f97416fe8L;
      long contextKey = key ^ 0x4a1b597abf44L;
      long urlKey = key ^ 0x1fad5f72d11L;
      Object target = ReflectionHelper.field(9033469727499959580L, key).get(this);
      Object source = ReflectionHelper.field(9017174716187304433L, key).get(this);
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      Method providerMethod = ReflectionHelper.method(9083399962942845775L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(source, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(9019546083621994588L, key).get(null), contextKey);
      Method contextMethod = ReflectionHelper.method(9008976370386614113L, key);
      Object contextValue;
      try {
        contextValue = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // false goes as the third argument with the context. saveResponse builds its URL the same
      // way.
      Object[] urlArgs = ReflectionHelper.args(urlKey, (Context) contextValue, false);
      Method urlMethod = ReflectionHelper.method(9062172580388838341L, key);
      Object url;
      try {
        url = urlMethod.invoke(provider, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] openArgs = ReflectionHelper.args(url);
      Method openMethod = ReflectionHelper.method(9033559998367635870L, key);
      try {
        openMethod.invoke(target, openArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Moves to the first Marker card and, depending on the key and flag, completes it. With a
   * non-positive key it stops after navigating. With a positive key and a zero secondary flag, the
   * marker is completed only when its current event's status is one LicenseStatus constant. With a
   * nonzero flag it is completed without that check.
   */
  @Override
  public void onAnswered(long key) {
    try {
      long enqueueKey = key ^ 0x65b3a035f074L;
      long eventKey = key ^ 0x1ad43473c25fL;
      long statusKey = key ^ 0x713dbd4a442L;
      long completeKey = key ^ 0x127b054d788dL;
      Object[] findArgs = ReflectionHelper.args(
        (Marker) ContainerUtil.find((List) ReflectionHelper.field(21233574100827954L, key).get(this),
                                    page -> page instanceof Marker),
        decryptString(-64224300 - 12978, 64224300 + 3386, (int) key));
      Method requireMethod = ReflectionHelper.method(19872663584630911L, key);
      Object found;
      try {
        found = requireMethod.invoke(null, findArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Marker marker = (Marker) found;
      // Read after the marker is found but before navigation. The navigation itself does not
      // depend on it.
      int flag = FlowFlags.secondary();
      Object[] enqueueArgs = ReflectionHelper.args(enqueueKey, marker);
      Method enqueueMethod = ReflectionHelper.method(20119784314394419L, key);
      try {
        enqueueMethod.invoke(this, enqueueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key <= 0L) {
        return;
      }
      if (flag == 0) {
        Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(21558993015804808L, key).get(null), eventKey);
        Method eventMethod = ReflectionHelper.method(11255313794944029L, key);
        Object eventValue;
        try {
          eventValue = eventMethod.invoke(marker, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        CardEvent event = (CardEvent) eventValue;
        Object[] statusArgs = ReflectionHelper.args(statusKey);
        Method statusMethod = ReflectionHelper.method(16474251238027206L, key);
        Object status;
        try {
          status = statusMethod.invoke(event, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An identity comparison, so only that exact constant lets completion go ahead.
        if (status != (LicenseStatus) ReflectionHelper.field(2744720963464122L, key).get(null)) {
          return;
        }
      }
      Object[] completeArgs = ReflectionHelper.args(completeKey);
      Method completeMethod = ReflectionHelper.method(20035775618089445L, key);
      try {
        completeMethod.invoke(marker, completeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The same URL flow as onSurveyFinished, but the key comes from the caller and the results are
   * typed. The provider is cast to UrlProvider and the URL to String, so any other type fails with
   * ClassCastException before anything is opened.
   */
  @Override
  public void saveResponse(long key) {
    try {
      long providerKey = key ^ 0x40100bb0da51L;
      long contextKey = key ^ 0x4134c58b0afdL;
      long urlKey = key ^ 0x326a8c158d8aL;
      Object source = ReflectionHelper.field(-3991742267629251512L, key).get(this);
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      Method providerMethod = ReflectionHelper.method(-3767345697323448586L, key);
      UrlProvider provider;
      try {
        provider = (UrlProvider) providerMethod.invoke(source, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-3993894282560817691L, key).get(null), contextKey);
      Method contextMethod = ReflectionHelper.method(-3981363037327490344L, key);
      Object contextValue;
      try {
        contextValue = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args(urlKey, (Context) contextValue, false);
      Method urlMethod = ReflectionHelper.method(-4023315290804553958L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(provider, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object target = ReflectionHelper.field(-3970943467574490971L, key).get(this);
      Object[] openArgs = ReflectionHelper.args(url);
      Method openMethod = ReflectionHelper.method(-3970857813259834329L, key);
      try {
        openMethod.invoke(target, openArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Turns cards into FlowAction entries bound to the callbacks of b1. With a zero secondary flag
   * and a positive seed, each card is checked in order. A Group adds a titled step that starts the
   * survey. A PromptItem adds an action labelled from the item that shows the prompt. A HideItem
   * adds one that hides it, and a Configurable2 adds one that dismisses the survey. A card
   * matching several types adds an entry for each.
   */
  static List buildTaskList(@NotNull PanelComponent b1, List list, long seed) {
    try {
      long messageKey = seed ^ 0x4c36be648cb6L;
      long labelKey = seed ^ 0x146d1d5e28fL;
      long actionKey = seed ^ 0x547bad9741ceL;
      int flag = FlowFlags.secondary();
      // The result list. Entries are appended in card order, and the closing step, when added,
      // comes last.
      ArrayList anchorItem = new ArrayList<>();
      // Set once any Configurable2 card has been seen. After the loop it decides whether the
      // closing finish step is added.
      boolean repeated = false;
      Method iteratorMethod = ReflectionHelper.method(-3522314382258420264L, seed);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(list, ReflectionHelper.noArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean var;
      while (true) {
        Method hasNextMethod = ReflectionHelper.method(-3529787808540030017L, seed);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, ReflectionHelper.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When the iterator runs out, a negative seed returns the list at once. Otherwise var
        // takes the value of repeated for the closing decision.
        if (!hasNext) {
          if (seed < 0L) {
            return anchorItem;
          }
          var = repeated;
          break;
        }
        Method nextMethod = ReflectionHelper.method(-3530172618996507950L, seed);
        Object next;
        try {
          next = nextMethod.invoke(iterator, ReflectionHelper.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        CardId u1 = (CardId) next;
        var = u1 instanceof Group;
        // A negative seed or a nonzero flag leaves the loop on the first card. With a nonzero flag
        // the check after the loop then returns the list while it is still empty.
        if (seed < 0L || flag != 0) {
          break;
        }

        if (seed > 0L) {
          if (var) {
            // Both strings come from a static lookup that takes messageKey, a decoded string and
            // an empty parameter array. They become the step's title and description.
            Object[] titleArgs = ReflectionHelper.args(messageKey,
                                                       decryptString(-107477400 + -(char) -5986, 107477400 + (char) -8089, (int) seed),
                                                       new Object[0]);
            Method titleMethod = ReflectionHelper.method(-3464281548009293426L, seed);
            Object controller;
            try {
              controller = titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] descriptionArgs = ReflectionHelper.args(messageKey,
                                                             decryptString(-107477400 + -(char) -5987, -107477400 + -(char) -10610, (int) seed),
                                                             new Object[0]);
            Method descriptionMethod = ReflectionHelper.method(-3464281548009293426L, seed);
            Object controller12;
            try {
              controller12 = descriptionMethod.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // b1 goes to a static check before each lambda captures it, so the check runs at build
            // time, not when the entry is used.
            Method requireMethod = ReflectionHelper.method(-3726833389235223437L, seed);
            try {
              requireMethod.invoke(null, ReflectionHelper.args(b1));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] stepArgs = ReflectionHelper.args(controller, controller12,
                                                      (Supplier<CompletionStage>) () -> b1.startSurvey());
            Method stepMethod = ReflectionHelper.method(-3698439040074154706L, seed);
            Object route;
            try {
              route = stepMethod.invoke(null, stepArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Method addMethod = ReflectionHelper.method(-3474580047758246452L, seed);
            try {
              addMethod.invoke(anchorItem, ReflectionHelper.args(route));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // On the positive-seed path var is reset to the PromptItem test, so the block below runs
          // for prompt cards.
          var = u1 instanceof PromptItem;
        }

        if (var) {
          PromptItem j1 = (PromptItem) u1;
          Object[] labelArgs = ReflectionHelper.args(labelKey);
          Method labelMethod = ReflectionHelper.method(-3697603984988926781L, seed);
          Object label;
          try {
            label = labelMethod.invoke(j1, labelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Method requireMethod = ReflectionHelper.method(-3726833389235223437L, seed);
          try {
            requireMethod.invoke(null, ReflectionHelper.args(b1));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The label is read from the PromptItem while the list is built, so later label changes
          // on the item do not reach this entry.
          Object[] actionArgs = ReflectionHelper.args(actionKey, label, (Runnable) () -> b1.showPrompt());
          Method actionMethod = ReflectionHelper.method(-3697667114117601385L, seed);
          Object item;
          try {
            item = actionMethod.invoke(null, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Method addMethod = ReflectionHelper.method(-3474580047758246452L, seed);
          try {
            addMethod.invoke(anchorItem, ReflectionHelper.args(item));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Each type test overwrites var. A card is checked against every type, which is why one
        // card can produce several entries.
        var = u1 instanceof HideItem;

        if (var) {
          Object[] labelArgs = ReflectionHelper.args(messageKey,
                                                     decryptString(-107477400 + -(char) -5984, -107477400 + -(char) -25862, (int) seed),
                                                     new Object[0]);
          Method labelMethod = ReflectionHelper.method(-3464281548009293426L, seed);
          Object controller1;
          try {
            controller1 = labelMethod.invoke(null, labelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Method requireMethod = ReflectionHelper.method(-3726833389235223437L, seed);
          try {
            requireMethod.invoke(null, ReflectionHelper.args(b1));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] actionArgs = ReflectionHelper.args(actionKey, controller1, (Runnable) () -> b1.hidePrompt());
          Method actionMethod = ReflectionHelper.method(-3697667114117601385L, seed);
          Object item1;
          try {
            item1 = actionMethod.invoke(null, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Method addMethod = ReflectionHelper.method(-3474580047758246452L, seed);
          try {
            addMethod.invoke(anchorItem, ReflectionHelper.args(item1));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        var = u1 instanceof Configurable2;

        if (var) {
          Object[] labelArgs = ReflectionHelper.args(messageKey,
                                                     decryptString(-107477400 + -(char) -5985, -107477400 + -(char) -25861, (int) seed),
                                                     new Object[0]);
          Method labelMethod = ReflectionHelper.method(-3464281548009293426L, seed);
          Object controller2;
          try {
            controller2 = labelMethod.invoke(null, labelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Method requireMethod = ReflectionHelper.method(-3726833389235223437L, seed);
          try {
            requireMethod.invoke(null, ReflectionHelper.args(b1));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] actionArgs = ReflectionHelper.args(actionKey, controller2, (Runnable) () -> b1.dismissSurvey());
          Method actionMethod = ReflectionHelper.method(-3697667114117601385L, seed);
          Object b2;
          try {
            b2 = actionMethod.invoke(null, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Method addMethod = ReflectionHelper.method(-3474580047758246452L, seed);
          try {
            addMethod.invoke(anchorItem, ReflectionHelper.args(b2));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only the Configurable2 branch sets this. The dismiss entry then stands in for the
          // closing finish step.
          repeated = true;
        }
      }

      // The finish step that calls onSurveyFinished is appended only when no Configurable2 card
      // was seen. Example: cards [Group, PromptItem] give three entries, the last being the finish
      // step, while [PromptItem, Configurable2] give two, ending on the dismiss action.
      if (flag != 0 || var) {
        return anchorItem;
      }
      Object[] labelArgs = ReflectionHelper.args(messageKey,
                                                 decryptString(-107477400 + -(char) -5990, 107477400 + (char) -20999, (int) seed),
                                                 new Object[0]);
      Method labelMethod = ReflectionHelper.method(-3464281548009293426L, seed);
      Object controller;
      try {
        controller = labelMethod.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method requireMethod = ReflectionHelper.method(-3726833389235223437L, seed);
      try {
        requireMethod.invoke(null, ReflectionHelper.args(b1));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stepArgs = ReflectionHelper.args(controller, (Runnable) () -> b1.onSurveyFinished());
      Method stepMethod = ReflectionHelper.method(-3697469724026280847L, seed);
      Object item;
      try {
        item = stepMethod.invoke(null, stepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method addMethod = ReflectionHelper.method(-3474580047758246452L, seed);
      try {
        ((Boolean) addMethod.invoke(anchorItem, ReflectionHelper.args(item))).booleanValue();
        return anchorItem;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Wraps the supplier together with its title and description. The supplier is passed to the
   * constructor first, ahead of the two strings.
   */
  private static FlowAction createStep(String title, String description, Supplier<CompletionStage<Void>> action) {
    return new AsyncFlowAction(action, title, description);
  }

  /**
   * Wraps handler with id in a RunnableFlowAction, which buildTaskList uses for the prompt, hide
   * and dismiss entries.
   */
  private static FlowAction createAction(@NotNull long k, @NotNull String id, @NotNull Runnable handler) {
    return new RunnableFlowAction(handler, id);
  }

  /**
   * Wraps runnable with its description in a LabeledFlowAction, which buildTaskList uses for the
   * closing finish step.
   */
  private static FlowAction createRunnableStep(@Nls String description, Runnable runnable) {
    return new LabeledFlowAction(runnable, description);
  }

  /**
   * Returns the decoded string for a slot, decoding and caching it on first use. The slot is index
   * XOR key XOR a fixed mask, cut to 16 bits, so callers must pass the key their index was built
   * for. A slot outside 0 to 30 ends in ArrayIndexOutOfBoundsException. seed only shapes the
   * per-character keys, not which slot is read.
   */
  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffd3ab) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The low byte of the first stored character selects a shift from a fixed table. The shift
      // is subtracted from both starting keys below.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 55;
        case 1 -> 114;
        case 2 -> 187;
        case 3 -> 150;
        case 4 -> 166;
        case 5 -> 203;
        case 6 -> 67;
        case 7 -> 196;
        case 8 -> 143;
        case 9 -> 193;
        case 10 -> 4;
        case 11 -> 82;
        case 12 -> 198;
        case 13 -> 49;
        case 14 -> 47;
        case 15 -> 112;
        case 16 -> 116;
        case 17 -> 192;
        case 18 -> 141;
        case 19 -> 153;
        case 20 -> 0;
        case 21 -> 239;
        case 22 -> 28;
        case 23 -> 223;
        case 24 -> 212;
        case 25 -> 249;
        case 26 -> 21;
        case 27 -> 227;
        case 28 -> 236;
        case 29 -> 107;
        case 30 -> 98;
        case 31 -> 111;
        case 32 -> 254;
        case 33 -> 207;
        case 34 -> 163;
        case 35 -> 209;
        case 36 -> 102;
        case 37 -> 19;
        case 38 -> 71;
        case 39 -> 87;
        case 40 -> 65;
        case 41 -> 31;
        case 42 -> 173;
        case 43 -> 134;
        case 44 -> 190;
        case 45 -> 156;
        case 46 -> 17;
        case 47 -> 43;
        case 48 -> 188;
        case 49 -> 95;
        case 50 -> 68;
        case 51 -> 34;
        case 52 -> 241;
        case 53 -> 237;
        case 54 -> 145;
        case 55 -> 144;
        case 56 -> 125;
        case 57 -> 234;
        case 58 -> 69;
        case 59 -> 92;
        case 60 -> 149;
        case 61 -> 97;
        case 62 -> 12;
        case 63 -> 60;
        case 64 -> 62;
        case 65 -> 76;
        case 66 -> 225;
        case 67 -> 199;
        case 68 -> 222;
        case 69 -> 8;
        case 70 -> 77;
        case 71 -> 27;
        case 72 -> 169;
        case 73 -> 79;
        case 74 -> 85;
        case 75 -> 158;
        case 76 -> 146;
        case 77 -> 45;
        case 78 -> 61;
        case 79 -> 189;
        case 80 -> 195;
        case 81 -> 11;
        case 82 -> 142;
        case 83 -> 137;
        case 84 -> 105;
        case 85 -> 110;
        case 86 -> 44;
        case 87 -> 26;
        case 88 -> 232;
        case 89 -> 151;
        case 90 -> 157;
        case 91 -> 221;
        case 92 -> 121;
        case 93 -> 80;
        case 94 -> 75;
        case 95 -> 86;
        case 96 -> 133;
        case 97 -> 191;
        case 98 -> 200;
        case 99 -> 74;
        case 100 -> 57;
        case 101 -> 113;
        case 102 -> 138;
        case 103 -> 24;
        case 104 -> 16;
        case 105 -> 161;
        case 106 -> 186;
        case 107 -> 91;
        case 108 -> 164;
        case 109 -> 252;
        case 110 -> 219;
        case 111 -> 224;
        case 112 -> 176;
        case 113 -> 147;
        case 114 -> 42;
        case 115 -> 108;
        case 116 -> 64;
        case 117 -> 140;
        case 118 -> 15;
        case 119 -> 130;
        case 120 -> 7;
        case 121 -> 33;
        case 122 -> 250;
        case 123 -> 210;
        case 124 -> 63;
        case 125 -> 5;
        case 126 -> 129;
        case 127 -> 100;
        case 128 -> 251;
        case 129 -> 228;
        case 130 -> 211;
        case 131 -> 170;
        case 132 -> 104;
        case 133 -> 231;
        case 134 -> 183;
        case 135 -> 246;
        case 136 -> 128;
        case 137 -> 70;
        case 138 -> 197;
        case 139 -> 23;
        case 140 -> 53;
        case 141 -> 181;
        case 142 -> 41;
        case 143 -> 242;
        case 144 -> 135;
        case 145 -> 3;
        case 146 -> 240;
        case 147 -> 131;
        case 148 -> 152;
        case 149 -> 213;
        case 150 -> 99;
        case 151 -> 238;
        case 152 -> 162;
        case 153 -> 18;
        case 154 -> 194;
        case 155 -> 109;
        case 156 -> 230;
        case 157 -> 94;
        case 158 -> 14;
        case 159 -> 46;
        case 160 -> 126;
        case 161 -> 90;
        case 162 -> 118;
        case 163 -> 123;
        case 164 -> 6;
        case 165 -> 2;
        case 166 -> 51;
        case 167 -> 226;
        case 168 -> 115;
        case 169 -> 101;
        case 170 -> 243;
        case 171 -> 244;
        case 172 -> 124;
        case 173 -> 180;
        case 174 -> 59;
        case 175 -> 168;
        case 176 -> 9;
        case 177 -> 35;
        case 178 -> 103;
        case 179 -> 204;
        case 180 -> 216;
        case 181 -> 217;
        case 182 -> 160;
        case 183 -> 182;
        case 184 -> 205;
        case 185 -> 155;
        case 186 -> 89;
        case 187 -> 48;
        case 188 -> 119;
        case 189 -> 178;
        case 190 -> 233;
        case 191 -> 139;
        case 192 -> 122;
        case 193 -> 229;
        case 194 -> 215;
        case 195 -> 117;
        case 196 -> 206;
        case 197 -> 13;
        case 198 -> 66;
        case 199 -> 255;
        case 200 -> 235;
        case 201 -> 50;
        case 202 -> 37;
        case 203 -> 148;
        case 204 -> 248;
        case 205 -> 171;
        case 206 -> 167;
        case 207 -> 218;
        case 208 -> 253;
        case 209 -> 22;
        case 210 -> 165;
        case 211 -> 174;
        case 212 -> 54;
        case 213 -> 25;
        case 214 -> 83;
        case 215 -> 120;
        case 216 -> 88;
        case 217 -> 38;
        case 218 -> 84;
        case 219 -> 40;
        case 220 -> 220;
        case 221 -> 185;
        case 222 -> 1;
        case 223 -> 132;
        case 224 -> 159;
        case 225 -> 179;
        case 226 -> 81;
        case 227 -> 78;
        case 228 -> 36;
        case 229 -> 208;
        case 230 -> 96;
        case 231 -> 93;
        case 232 -> 247;
        case 233 -> 127;
        case 234 -> 184;
        case 235 -> 10;
        case 236 -> 32;
        case 237 -> 214;
        case 238 -> 154;
        case 239 -> 106;
        case 240 -> 245;
        case 241 -> 136;
        case 242 -> 58;
        case 243 -> 73;
        case 244 -> 56;
        case 245 -> 201;
        case 246 -> 177;
        case 247 -> 52;
        case 248 -> 72;
        case 249 -> 29;
        case 250 -> 202;
        case 251 -> 39;
        case 252 -> 172;
        case 253 -> 20;
        case 254 -> 175;
        default -> 30;
      };
      // Both starting keys come from seed XOR key, wrapped into 0 to 255. Example: mixed 0x1234
      // with shift 10 gives evenKey 0x34 - 10 = 42 and oddKey 0x12 - 10 = 8. A low byte of 5 would
      // give -5 and become 251.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each character is restored, its key is
      // rotated right by 3 within 8 bits and XORed with the restored character. Example: 42
      // rotates to 69 before the XOR, so each step depends on the previous output.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so repeated calls for one slot return the same instance without
      // decoding again.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased at run time, so the original throwable is thrown unchanged. T
    // is inferred as RuntimeException at each call, so callers need not declare checked
    // exceptions, and writing throw sneakyThrow(t) tells the compiler that path ends.
    throw (T) thrown;
  }
}
