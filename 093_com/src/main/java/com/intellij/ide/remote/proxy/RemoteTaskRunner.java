/*
 * Builds a panel that holds a list of item actions, routes each item's callbacks back into itself,
 * and turns the items into runnable tasks. Every member and field access goes through
 * CallDispatcher, which takes a numeric id and a long key. Each call is wrapped so that the
 * target's own exception is rethrown unchecked through sneakyThrow. The constructor checks the
 * items and registers listeners on the sink, the items, a session handle and the active component.
 * collectTasks maps ReadyTask, ErrorItem, WaitItem and CancelItem entries to tasks that call
 * startAsync, onDetach, onAttach and onResume, and adds a trailing flushQueue task when no
 * CancelItem was seen. User-facing strings come from a static table that lookupString turns into
 * text on first use and caches per slot.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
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

import com.intellij.ide.remote.proxy.HandlerState;
import com.intellij.ide.remote.ActionEvent2;
import com.intellij.ide.remote.ApplicationServices;
import com.intellij.ide.remote.ProviderFactory;
import com.intellij.ide.bootstrap.Context;
import com.intellij.ide.bootstrap.RemoteSessionProxy;
import com.intellij.ide.bootstrap.SessionContext;
import com.intellij.ide.remote.bootstrap.SessionHandle;
import com.intellij.ide.accessibility.components.CardType;
import com.intellij.ide.accessibility.components.ConfigStore;
import com.intellij.ide.statistics.events.Event;
import com.jetbrains.codeWithMe.model.CallDispatcher;

/*
 * Fields and methods are reached through CallDispatcher by numeric keys; the long parameters
 * carry the key material those lookups need.
 */
class RemoteTaskRunner extends AbstractLinksPanel implements TaskHost {
  /**
   * Session supplied by the caller; final and assigned once in the constructor.
   */
  @NotNull
  private final ProjectSession session;
  /**
   * Executor supplied by the caller; final and assigned once in the constructor.
   */
  @NotNull
  private final Executor executor;
  /**
   * Starts empty. enqueueItem adds the previously current item to a Deque that it reads through
   * the dispatcher, and this is the only Deque field the class declares.
   */
  @NotNull
  private final Deque<ItemAction> itemQueue = new ArrayDeque<>();
  /**
   * Built in the constructor from the derived proxyKey together with the config, context and event
   * passed to it.
   */
  @NotNull
  private final RemoteSessionProxy channelBridge;
  /**
   * Assigned a fresh empty ArrayList in the constructor, after validation and after channelBridge
   * exists.
   */
  private final List<ItemAction> pendingItems;
  /**
   * Raw text for the 31 slots, filled once by the static initializer. Entries are never returned
   * directly; lookupString transforms them first.
   */
  private static final String[] stringTable;
  /**
   * Cache for lookupString with the same length, 31, as stringTable, so any slot valid in one is
   * valid in the other. A null entry means the slot has not been produced yet.
   */
  private static final String[] decodeCache;

  // Decodes the encrypted string table; lookupString decodes single entries on demand.
  static {
    // The size 31 must match decodeCache, because lookupString indexes both arrays with the same
    // slot.
    String[] decoded = new String[31];
    int count = 0;
    String data = "";
    int length = data.length();
    // The first chunk's length comes from this initial value, 27, and not from the data. Every
    // later chunk's length is the character stored just before that chunk.
    char chunkLength = '\u001b';
    // Starts at -1 because the loop pre-increments it. The first chunk therefore begins at index
    // 0, and each later pre-increment steps over that chunk's length character.
    int position = -1;
    // The per-character xor value is mask ^ step. For example, index 3 with mask 30 uses 30 ^ 61 =
    // 35.
    int mask = 30;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // the first character is always processed, also for chunks of length 0 or 1
      do {
        int step;
        // The step repeats with period 7, so character 7 uses the same step as character 0,
        // character 8 the same as character 1, and so on.
        switch (index % 7) {
          case 0:
            step = 5;
            break;
          case 1:
            step = 94;
            break;
          case 2:
            step = 96;
            break;
          case 3:
            step = 61;
            break;
          case 4:
            step = 100;
            break;
          case 5:
            step = 15;
            break;
          default:
            step = 58;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ step));
        index++;
      } while (index < chars.length);
      // Each chunk becomes one table entry in read order, so the number of chunks decides how many
      // slots are filled. Slots that no chunk reaches stay null.
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk. If data remains, the character there is the next chunk's length, and
      // the position++ at the top of the loop skips it before the chunk is cut.
      if ((position += chunkLength) < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      // After the first block runs out, the loop restarts once with a second block, a starting
      // length of 13 and mask 9. lastBlock ends the loop when that block is also used up.
      if (lastBlock) {
        break;
      }
      data = "";
      length = data.length();
      chunkLength = '\r';
      position = -1;
      mask = 9;
      lastBlock = true;
    }
    // The tables are published only after both blocks are processed, so lookupString never sees a
    // partly filled stringTable.
    stringTable = decoded;
    decodeCache = new String[31];
  }

  /**
   * Wires the panel in a fixed order: the super call, item validation, provider relays in both
   * directions between this panel and the sink, listener registration of the sink and then the
   * items, state setup, per-item callbacks, a session-handle listener, and finally a
   * component-change listener. Each derived key is key xored with a constant. Any failing step
   * aborts construction with the target's own exception.
   */
  RemoteTaskRunner(
    long key, @NotNull ApplicationServices appServices, @NotNull ActionEvent2 event, @NotNull Context context,
    @NotNull ConfigStore config, @NotNull ProjectSession session, @NotNull EventSink sink, @NotNull List items,
    @NotNull Executor executor
  ) throws IllegalAccessException {
    // The super constructor gets its own xor-derived key and a SessionContext that is read from a
    // field with a null receiver.
    super(appServices, event, context, key ^ 0x4ee147c48ebdL, config,
      (SessionContext) CallDispatcher.fieldFor(778851825316193572L, key).get(null));
    try {
      long validateKey = key ^ 0xfc9e2af3f1dL;
      long proxyKey = key ^ 0x4e7586cea01dL;
      long listenerKey = key ^ 0x258aa393fcfL;
      // The key is split into halves: the upper 32 bits as a long, and the lower 32 bits as an
      // int. For 0x0000001280000001 the halves are 0x12 and 0x80000001, which as an int is
      // -2147483647. The dispatched callees take the halves in the order high, then low.
      long listenerHigh = listenerKey >>> 32;
      int listenerLow = (int) (listenerKey << 32 >>> 32);
      long stateKey = key ^ 0x14c9ad9714a9L;
      long itemStateKey = key ^ 0x269d3c9d9087L;
      long itemStateHigh = itemStateKey >>> 32;
      int itemStateLow = (int) (itemStateKey << 32 >>> 32);
      long activeKey = key ^ 0x3b63cfe3c98L;
      long activeHigh = activeKey >>> 32;
      int activeLow = (int) (activeKey << 32 >>> 32);
      long statusKey = key ^ 0xb6f557eb3f4L;
      long statusHigh = statusKey >>> 32;
      int statusLow = (int) (statusKey << 32 >>> 32);
      // A single snapshot of the shared flow markers. The constructor's branches test this copy,
      // while the lambdas below read the markers again when they run.
      ApplicationServices[] markers = LinkStrings.getFlowMarkers();
      this.session = session;
      this.executor = executor;
      try {
        // The items are checked before any listener is registered, so an invalid list throws
        // before the sink or the items learn of this panel. The call takes validateKey and items,
        // the same shape as validateItems.
        CallDispatcher.methodFor(779089953504716270L, key).invoke(null, CallDispatcher.args(validateKey, items));
      } catch (InvocationTargetException e) {
        // Unwrapping the reflective wrapper lets callers see the exception the target threw. The
        // same pattern follows every dispatched call in this file.
        throw e.getTargetException();
      }
      this.channelBridge = new RemoteSessionProxy(proxyKey, config, context, event);
      this.pendingItems = new ArrayList<>();
      // First relay: a consumer registered on this panel that forwards each ItemProviderFactories
      // value to the sink. It uses the listener key halves and a field selected by id.
      Object[] providerArgs = CallDispatcher.args(listenerHigh,
        CallDispatcher.fieldFor(778984200799624365L, key).get(null), listenerLow,
        (Consumer<ItemProviderFactories>) providers -> {
          try {
            // The lambda carries its own literal key because it runs later, outside the
            // constructor. It derives its argument halves from that literal in the same high/low
            // way.
            long callKey = 99290292236063L;
            long argsKey = callKey ^ 0x731b69f9b7d7L;
            try {
              CallDispatcher.methodFor(3276045589853847380L, callKey).invoke(sink, CallDispatcher.args(argsKey >>> 32,
                CallDispatcher.fieldFor(3287583225864109053L, callKey).get(null), providers,
                (int) (argsKey << 32 >>> 32)));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            // sneakyThrow lets the lambda pass on checked throwables even though Consumer.accept
            // declares none.
            throw sneakyThrow(t);
          }
        });
      try {
        CallDispatcher.methodFor(705671850764737145L, key).invoke(this, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Second relay, in the opposite direction: registered on the sink, it forwards provider
      // factories back to this panel. Together with the first relay, each side receives the
      // other's providers.
      Object[] dialogArgs = CallDispatcher.args(listenerHigh,
        CallDispatcher.fieldFor(778984200799624365L, key).get(null), listenerLow,
        (Consumer<ItemProviderFactories>) providers -> {
          try {
            long callKey = 115796713082364L;
            long argsKey = callKey ^ 0x4007be939534L;
            try {
              CallDispatcher.methodFor(908466097553530106L, callKey).invoke(this, CallDispatcher.args(argsKey >>> 32,
                CallDispatcher.fieldFor(1116018159305070878L, callKey).get(null), providers,
                (int) (argsKey << 32 >>> 32)));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      try {
        CallDispatcher.methodFor(731587550672691999L, key).invoke(sink, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The listeners field is read again before each registration, so each call uses the value
      // current at that moment. The sink is added before the items.
      Object listeners = CallDispatcher.fieldFor(778613725134807255L, key).get(this);
      try {
        CallDispatcher.methodFor(657976644387374131L, key).invoke(listeners, CallDispatcher.args(sink));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      listeners = CallDispatcher.fieldFor(778613725134807255L, key).get(this);
      try {
        CallDispatcher.methodFor(750320847670676560L, key).invoke(listeners, CallDispatcher.args(items));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // State setup takes stateKey and the event, the same shape as applyState. It runs only
        // after the sink and the items have been registered as listeners.
        CallDispatcher.methodFor(778690251923500479L, key).invoke(this, CallDispatcher.args(stateKey, event));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator;
      try {
        // Iteration uses dispatched iterator, hasNext and next calls on the items list instead of
        // a for-each loop.
        iterator = (Iterator) CallDispatcher.methodFor(661249507198309105L, key).invoke(items, CallDispatcher.noArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object active;
      while (true) {
        boolean hasNext;
        try {
          hasNext = (Boolean) CallDispatcher.methodFor(654028120485185294L, key).invoke(iterator, CallDispatcher.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          ItemAction item;
          try {
            item = (ItemAction) CallDispatcher.methodFor(654121872796698723L, key).invoke(iterator, CallDispatcher.noArgs());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            // Each item is first given Boolean.FALSE for a field id that also serves the
            // completion callback below. The item therefore starts at false before its Boolean
            // listener is attached.
            CallDispatcher.methodFor(731429894073686020L, key).invoke(item, CallDispatcher.args(itemStateHigh,
              CallDispatcher.fieldFor(778932879208644348L, key).get(null), Boolean.FALSE, itemStateLow));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Four callbacks are attached to each item with the same registration id, and each one
          // routes back into this panel: content changes as ItemComponent, completion flags as
          // Boolean, provider factories, and statistics as Event.
          Object[] contentArgs = CallDispatcher.args(listenerHigh,
            CallDispatcher.fieldFor(738482250690728687L, key).get(null), listenerLow,
            (Consumer<ItemComponent>) content -> {
              try {
                long callKey = 5327406304845L;
                long argsKey = callKey ^ 0x2d8ed9499685L;
                try {
                  CallDispatcher.methodFor(1092941579208089419L, callKey).invoke(this, CallDispatcher.args(argsKey >>> 32,
                    CallDispatcher.fieldFor(882026725176644845L, callKey).get(null), content,
                    (int) (argsKey << 32 >>> 32)));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          try {
            CallDispatcher.methodFor(731587550672691999L, key).invoke(item, contentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] completeArgs = CallDispatcher.args(listenerHigh,
            CallDispatcher.fieldFor(778932879208644348L, key).get(null), listenerLow,
            (Consumer<Boolean>) completed -> {
              try {
                long callKey = 61603115562990L;
                long argsKey = callKey ^ 0x1151acb16f26L;
                try {
                  CallDispatcher.methodFor(-681780444998719768L, callKey).invoke(this, CallDispatcher.args(argsKey >>> 32,
                    CallDispatcher.fieldFor(-761560652090801827L, callKey).get(null), completed,
                    (int) (argsKey << 32 >>> 32)));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          try {
            CallDispatcher.methodFor(731587550672691999L, key).invoke(item, completeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] attachArgs = CallDispatcher.args(listenerHigh,
            CallDispatcher.fieldFor(778984200799624365L, key).get(null), listenerLow,
            (Consumer<ItemProviderFactories>) providers -> {
              try {
                long callKey = 135276815547790L;
                long argsKey = callKey ^ 0x525e2de9e546L;
                try {
                  CallDispatcher.methodFor(9000891647119305864L, callKey).invoke(this, CallDispatcher.args(argsKey >>> 32,
                    CallDispatcher.fieldFor(9155526413346531692L, callKey).get(null), providers,
                    (int) (argsKey << 32 >>> 32)));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          try {
            CallDispatcher.methodFor(731587550672691999L, key).invoke(item, attachArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] statisticArgs = CallDispatcher.args(listenerHigh,
            CallDispatcher.fieldFor(732219286647479195L, key).get(null), listenerLow,
            (Consumer<Event>) statistic -> {
              try {
                long callKey = 39158698176981L;
                long argsKey = callKey ^ 0xacbe32be91dL;
                try {
                  CallDispatcher.methodFor(8120781597853196499L, callKey).invoke(this, CallDispatcher.args(argsKey >>> 32,
                    CallDispatcher.fieldFor(8337132512315073025L, callKey).get(null), statistic,
                    (int) (argsKey << 32 >>> 32)));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          try {
            CallDispatcher.methodFor(731587550672691999L, key).invoke(item, statisticArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Loop control: with key greater than 0 and the markers set, continue moves on to the
          // next item. With the markers null, the loop leaves after the first item and goes to the
          // active-component read below.
          active = markers;
          if (key <= 0L) {
            break;
          }
          if (active != null) {
            continue;
          }
        } else {
          // Reached once the iterator is exhausted. It registers a listener for session handles on
          // this panel. Each handle gets a context supplier, is passed to the sink, and is then
          // passed to every item in the original list.
          Object[] handleArgs = CallDispatcher.args(listenerHigh,
            CallDispatcher.fieldFor(732343388082291756L, key).get(null), listenerLow,
            (Consumer<SessionHandle>) handle -> {
              try {
                long callKey = 82076633299809L;
                long contextKey = callKey ^ 0x302ed24d9c3aL;
                long sinkKey = callKey ^ 0x63f34ff2e3a9L;
                Object[] contextArgs = CallDispatcher.args(CallDispatcher.fieldFor(8783749409060301177L, callKey).get(null),
                  (Supplier<SessionContext>) () -> {
                    try {
                      // The supplier reads the SessionContext field on each call instead of
                      // capturing it once, so the handle sees whatever value is current when it
                      // asks.
                      return (SessionContext) CallDispatcher.fieldFor(4574654785478709399L, 129856073383420L).get(null);
                    } catch (Throwable inner) {
                      throw sneakyThrow(inner);
                    }
                  }, contextKey);
                try {
                  CallDispatcher.methodFor(8720713055630486264L, callKey).invoke(handle, contextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  CallDispatcher.methodFor(8721443825395067690L, callKey).invoke(sink, CallDispatcher.args(sinkKey >>> 32,
                    CallDispatcher.fieldFor(8721092036065703682L, callKey).get(null), handle,
                    (int) (sinkKey << 32 >>> 32)));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // forEach visits the items in list order. An exception from one item stops the
                // remaining ones, because sneakyThrow lets it propagate out of the listener.
                items.forEach((Consumer<ItemAction>) listItem -> {
                  try {
                    long itemCallKey = 17203852776850L;
                    long attachKey = itemCallKey ^ 0x26f32ee80d5aL;
                    try {
                      CallDispatcher.methodFor(-7495238880650033703L, itemCallKey).invoke(listItem,
                        CallDispatcher.args(attachKey >>> 32,
                          CallDispatcher.fieldFor(-7497140978152252943L, itemCallKey).get(null), handle,
                          (int) (attachKey << 32 >>> 32)));
                    } catch (InvocationTargetException innerError) {
                      throw innerError.getTargetException();
                    }
                  } catch (Throwable inner) {
                    throw sneakyThrow(inner);
                  }
                });
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          try {
            CallDispatcher.methodFor(705671850764737145L, key).invoke(this, handleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        try {
          // The active component is read after all registrations. Its state becomes the fixed
          // baseline that the component listener compares against.
          active = CallDispatcher.methodFor(703203736909812590L, key).invoke(this, CallDispatcher.args(activeHigh, activeLow,
            CallDispatcher.fieldFor(738482250690728687L, key).get(null)));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        break;
      }
      ItemComponent activeComponent = (ItemComponent) active;
      HandlerState initialState;
      // With the markers null, the component object itself is used as the state. With the markers
      // set, a null component gives null and any other component gives its HandlerState from a
      // status call. This value is captured once and never refreshed.
      if (markers == null) {
        initialState = (HandlerState) (Object) activeComponent;
      } else if (activeComponent == null) {
        initialState = null;
      } else {
        try {
          initialState = (HandlerState) CallDispatcher.methodFor(738589099682056677L, key).invoke(activeComponent,
            CallDispatcher.args(statusHigh, statusLow));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // On each component change, this listener recomputes the state, treating a ready component
      // as null. It signals Boolean.TRUE to this panel only when the current item is relevant and
      // the new state differs from initialState. Example: with the markers set, the current item
      // an ActionItem and a baseline S, a component reporting T signals; one reporting S, or one
      // that is ready, does not.
      Object[] componentArgs = CallDispatcher.args(listenerHigh,
        CallDispatcher.fieldFor(738482250690728687L, key).get(null), listenerLow,
        (Consumer<ItemComponent>) component -> {
          try {
            long callKey = 36721184890011L;
            long itemKey = callKey ^ 0x2d186a2d684cL;
            long readyKey = callKey ^ 0x6db47765e606L;
            long stateCallKey = callKey ^ 0x25c103ade720L;
            long changeKey = callKey ^ 0x8336a4ec453L;
            // The markers are read afresh on each callback, so the branch taken depends on their
            // value at the time of the change, not at construction.
            ApplicationServices[] currentMarkers = LinkStrings.getFlowMarkers();
            ItemAction current;
            try {
              current = (ItemAction) CallDispatcher.methodFor(6707661656848058298L, callKey).invoke(this,
                CallDispatcher.args(itemKey >>> 32, (int) (itemKey << 32 >>> 32),
                  CallDispatcher.fieldFor(6780170743150195042L, callKey).get(null)));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            HandlerState newState;
            if (currentMarkers == null) {
              newState = (HandlerState) (Object) component;
            } else if (component == null) {
              newState = null;
            } else {
              boolean ready;
              try {
                ready = (Boolean) CallDispatcher.methodFor(6839138254876103059L, callKey).invoke(component,
                  CallDispatcher.args(readyKey));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (ready) {
                newState = null;
              } else {
                try {
                  newState = (HandlerState) CallDispatcher.methodFor(6839789643636219185L, callKey).invoke(component,
                    CallDispatcher.args(stateCallKey >>> 32, (int) (stateCallKey << 32 >>> 32)));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            // An ActionItem is always relevant. An EventSink is relevant only when the markers are
            // set.
            boolean relevant = current instanceof ActionItem;
            if (currentMarkers != null && !relevant) {
              relevant = current instanceof EventSink;
            }
            if (!relevant) {
              return;
            }
            // With the markers set, a null new state (no component, or a ready one) never triggers
            // the signal.
            if (currentMarkers != null && newState == null) {
              return;
            }
            // The comparison is by reference, not equals, so an equal but distinct HandlerState
            // object counts as a change.
            if (newState != initialState) {
              try {
                CallDispatcher.methodFor(6772513541136354717L, callKey).invoke(this, CallDispatcher.args(changeKey >>> 32,
                  CallDispatcher.fieldFor(6781152193673767464L, callKey).get(null), Boolean.TRUE,
                  (int) (changeKey << 32 >>> 32)));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      try {
        CallDispatcher.methodFor(705671850764737145L, key).invoke(this, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Runs after all wiring is done. With a positive key and a flow state present, the shared
      // markers are replaced by a new three-element array, which later readers see as non-null.
      if (key > 0L && ApplicationServices.getFlowState() != null) {
        LinkStrings.setFlowMarkers(new ApplicationServices[3]);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rejects item lists that lack required kinds. With key greater than 0 and the markers set, a
   * dispatched no-argument boolean query on the list must return false, and the list must contain
   * both an ErrorItem and an ActionItem. With the markers null, only the final check runs, and it
   * requires the query itself to return true. Each failure throws with a message from
   * lookupString.
   */
  private static void validateItems(long key, List items) {
    try {
      ApplicationServices[] markers = LinkStrings.getFlowMarkers();
      boolean found;
      try {
        found = (Boolean) CallDispatcher.methodFor(3895378937010477110L, key).invoke(items, CallDispatcher.noArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && markers != null) {
        if (found) {
          // The index and seed are sums of constants with char casts. lookupString needs index,
          // key and its constant to combine to a slot below 31.
          throw new IllegalArgumentException(lookupString(-1699846830 + -(char) -20694,
            1699846830 + (char) -28559, (int) key));
        }
        // found is reused. It first means the query result, then that an ErrorItem is present,
        // then that an ActionItem is present, and each throw tests the requirement set just before
        // it. Example: with the markers set and key positive, a list holding only an ActionItem
        // fails the ErrorItem check.
        found = ContainerUtil.exists(items, item -> ((ItemAction) item) instanceof ErrorItem);
      }
      if (markers != null) {
        if (!found) {
          throw new IllegalStateException(lookupString(-1699846830 + -(char) -20695, 1699846830 + (char) -7657,
            (int) key));
        }
        found = ContainerUtil.exists(items, item -> ((ItemAction) item) instanceof ActionItem);
      }
      if (!found) {
        throw new IllegalStateException(lookupString(-1699846830 + -(char) -20696, 1699846830 + (char) -30327,
          (int) key));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Writes three entries on this panel, in order, through one setter id with the same key halves:
   * a flag set to false, the event, and the first EventSink in the item list field. The last one
   * is null when no item matches, since ContainerUtil.find returns null then.
   */
  private void applyState(long key, ActionEvent2 event) {
    try {
      long stateKey = key ^ 0x3254910a842eL;
      long stateHigh = stateKey >>> 32;
      int stateLow = (int) (stateKey << 32 >>> 32);
      try {
        CallDispatcher.methodFor(2126252392347389408L, key).invoke(this, CallDispatcher.args(stateHigh,
          CallDispatcher.fieldFor(2190516995723455061L, key).get(null), Boolean.FALSE, stateLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        CallDispatcher.methodFor(2126252392347389408L, key).invoke(this, CallDispatcher.args(stateHigh,
          CallDispatcher.fieldFor(2205893078951246564L, key).get(null), event, stateLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        CallDispatcher.methodFor(2126252392347389408L, key).invoke(this, CallDispatcher.args(stateHigh,
          CallDispatcher.fieldFor(2190221913252622623L, key).get(null),
          (ItemAction) ContainerUtil.find((List) CallDispatcher.fieldFor(2190761282153510014L, key).get(this),
            item -> ((ItemAction) item) instanceof EventSink), stateLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Switches the current item while keeping history. With key greater than 0 and the markers set,
   * an empty queue first triggers a dispatched call carrying a Runnable that calls back into this
   * panel. The current item is then fetched and added to the queue, and only afterwards is item
   * stored as the new current one. Because the add comes before the store, the queue holds the
   * item that was current before this call.
   */
  private void enqueueItem(@NotNull ItemAction item, long key) {
    try {
      long runKey = key ^ 0x8ad614421aaL;
      long runHigh = runKey >>> 32;
      int runLow = (int) (runKey << 32 >>> 32);
      long nextKey = key ^ 0x2d8661278db5L;
      long nextHigh = nextKey >>> 32;
      int nextLow = (int) (nextKey << 32 >>> 32);
      ApplicationServices[] markers = LinkStrings.getFlowMarkers();
      // The queue is reached through the dispatcher, not through the itemQueue name.
      Deque queue = (Deque) CallDispatcher.fieldFor(-4907734296150701044L, key).get(this);
      Object previous = markers;
      if (key > 0L) {
        if (previous != null) {
          boolean empty;
          try {
            empty = (Boolean) CallDispatcher.methodFor(-4907681119353399767L, key).invoke(queue, CallDispatcher.noArgs());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The Runnable is registered only when the queue is empty at the time of the call, so it
          // is registered again each time the queue has drained.
          if (empty) {
            Object[] runArgs = CallDispatcher.args(runHigh,
              CallDispatcher.fieldFor(-4907590598863268159L, key).get(null), (Runnable) () -> {
                try {
                  long callKey = 114030122776647L;
                  try {
                    CallDispatcher.methodFor(4233657925440146708L, callKey).invoke(this,
                      CallDispatcher.args(callKey ^ 0x70c83ad72bbaL));
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }, runLow);
            try {
              CallDispatcher.methodFor(-5186513236207441820L, key).invoke(this, runArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The field is read again after that call, so the add below uses its current value.
          queue = (Deque) CallDispatcher.fieldFor(-4907734296150701044L, key).get(this);
        }
        try {
          previous = CallDispatcher.methodFor(-5120761951006940605L, key).invoke(this, CallDispatcher.args(nextHigh, nextLow,
            CallDispatcher.fieldFor(-4908640193655057253L, key).get(null)));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        CallDispatcher.methodFor(-4907572123760801700L, key).invoke(queue, CallDispatcher.args((ItemAction) previous));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Uses the same setter id and run key halves as the Runnable registration, but with item
        // and a different field.
        CallDispatcher.methodFor(-5186513236207441820L, key).invoke(this, CallDispatcher.args(runHigh,
          CallDispatcher.fieldFor(-4908640193655057253L, key).get(null), item, runLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Copies the source's current selection into one field of this panel, then clears a second field
   * to null. With key greater than 0 and the markers set, a source that reports false for the
   * enabled-style query makes the method return before the clearing, leaving the second field
   * untouched. Both writes use one setter id and the refresh key halves.
   */
  private void refreshItems(long key) {
    try {
      long refreshKey = key ^ 0x3e2b35418b35L;
      long refreshHigh = refreshKey >>> 32;
      int refreshLow = (int) (refreshKey << 32 >>> 32);
      ApplicationServices[] markers = LinkStrings.getFlowMarkers();
      // The target field is read with a null receiver, while the source is read from this panel.
      Object target = CallDispatcher.fieldFor(1260505721292324356L, key).get(null);
      Object source = CallDispatcher.fieldFor(1259617213806683795L, key).get(this);
      Object selected;
      try {
        selected = CallDispatcher.methodFor(1259320443713241228L, key).invoke(source, CallDispatcher.noArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        CallDispatcher.methodFor(1340660051412239099L, key).invoke(this,
          CallDispatcher.args(refreshHigh, target, (ItemAction) selected, refreshLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetArgs = markers;
      if (key > 0L) {
        if (resetArgs != null) {
          Object current = CallDispatcher.fieldFor(1259617213806683795L, key).get(this);
          boolean enabled;
          try {
            enabled = (Boolean) CallDispatcher.methodFor(1259702227586071734L, key).invoke(current, CallDispatcher.noArgs());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!enabled) {
            return;
          }
        }
        resetArgs = CallDispatcher.args(refreshHigh, CallDispatcher.fieldFor(1259753199480405086L, key).get(null), null,
          refreshLow);
      }
      try {
        CallDispatcher.methodFor(1340660051412239099L, key).invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Starts or resumes the launcher and returns its future extended by a completion handler. With
   * the trial survey enabled, the card comes from this panel. If, with the markers set, that card
   * equals a constant, the ReadyTask item is stored and a future from a static call is returned at
   * once without touching the launcher. Otherwise the card is read from the current component.
   */
  @Override
  public CompletionStage<Void> startAsync() {
    try {
      long key = 40297725080895L;
      long trialKey = key ^ 0x590c0256f92eL;
      long stateKey = key ^ 0xdf030f62df7L;
      long stateHigh = stateKey >>> 32;
      int stateLow = (int) (stateKey << 32 >>> 32);
      long componentKey = key ^ 0x28db309581e8L;
      long componentHigh = componentKey >>> 32;
      int componentLow = (int) (componentKey << 32 >>> 32);
      long cardKey = key ^ 0x200259150e84L;
      long cardHigh = cardKey >>> 32;
      int cardLow = (int) (cardKey << 32 >>> 32);
      long resumeKey = key ^ 0x50d95f2c576cL;
      long resumeHigh = resumeKey >>> 32;
      int resumeLow = (int) (resumeKey << 32 >>> 32);
      long startKey = key ^ 0x2fd9b26db668L;
      ApplicationServices[] markers = LinkStrings.getFlowMarkers();
      Object card = null;
      boolean cardResolved = false;
      // ShowTrialSurveyOption.isTrialSurveyEnabled gates the first lookup. When it returns false,
      // the card always comes from the component path below.
      if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
        try {
          card = (SessionContext) CallDispatcher.methodFor(-5207167017719341224L, key).invoke(this,
            CallDispatcher.args(trialKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With the markers null, the card obtained from this panel is kept, and the component
        // lookup is skipped.
        if (markers == null) {
          cardResolved = true;
        } else if (card == (SessionContext) CallDispatcher.fieldFor(-5206404201025284012L, key).get(null)) {
          // The early return stores the first ReadyTask in the item list, or null when there is
          // none, and the launcher is never started.
          ReadyTask readyTask = (ReadyTask) ContainerUtil.find(
            (List) CallDispatcher.fieldFor(-5206695103274623577L, key).get(this),
            item -> ((ItemAction) item) instanceof ReadyTask);
          try {
            CallDispatcher.methodFor(-5451386425657498567L, key).invoke(this, CallDispatcher.args(stateHigh,
              CallDispatcher.fieldFor(-5207281994923353914L, key).get(null), readyTask, stateLow));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            return (CompletableFuture) CallDispatcher.methodFor(-5228420558213113689L, key).invoke(null,
              CallDispatcher.args(null));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (!cardResolved) {
        ItemComponent component;
        try {
          component = (ItemComponent) CallDispatcher.methodFor(-5426165201175630306L, key).invoke(this,
            CallDispatcher.args(componentHigh, componentLow,
              CallDispatcher.fieldFor(-5241669662641386923L, key).get(null)));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          card = CallDispatcher.methodFor(-5237732879149173611L, key).invoke(component,
            CallDispatcher.args(cardHigh, cardLow));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Declared final so the handler lambda can capture it. The match is an identity comparison
      // with a CardType constant.
      final boolean cardMatches = card == (CardType) CallDispatcher.fieldFor(-5446885830069480961L, key).get(null);
      // With the markers set, a state field receives the value of a static no-argument call before
      // the launcher is started.
      if (markers != null) {
        Object stateField = CallDispatcher.fieldFor(-5237766782156951649L, key).get(null);
        Object stateValue;
        try {
          stateValue = CallDispatcher.methodFor(-5240383443621603125L, key).invoke(null, CallDispatcher.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          CallDispatcher.methodFor(-5451386425657498567L, key).invoke(this,
            CallDispatcher.args(stateHigh, stateField, stateValue, stateLow));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture future;
      // The resume path and the start path read the same launcher field. Resume passes resumeValue
      // with the resume key halves; start passes startKey alone.
      if (markers != null && cardMatches) {
        Object launcher = CallDispatcher.fieldFor(-5207117353066004595L, key).get(this);
        Object resumeValue;
        try {
          resumeValue = CallDispatcher.methodFor(-5425975565581891574L, key).invoke(null, CallDispatcher.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          future = (CompletableFuture) CallDispatcher.methodFor(-5207059894601525640L, key).invoke(launcher,
            CallDispatcher.args(resumeHigh, resumeValue, resumeLow));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object launcher = CallDispatcher.fieldFor(-5207117353066004595L, key).get(this);
        try {
          future = (CompletableFuture) CallDispatcher.methodFor(-5207518076412362567L, key).invoke(launcher,
            CallDispatcher.args(startKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // On success with the markers set, the handler reports one of two Event constants chosen by
      // cardMatches, stores the converted state, runs a completion call and returns null. On
      // failure with the markers set, it first stores the conversion of null and then falls
      // through to the failure write. With the markers null, every completion goes to the failure
      // write with the given error, which may be null.
      Object[] handlerArgs = CallDispatcher.args((BiFunction<HandlerState, Throwable, Void>) (state, error) -> {
        try {
          long callKey = 105849343306780L;
          long eventKey = callKey ^ 0x60de4e5f5e58L;
          long resultKey = callKey ^ 0x491243e174d4L;
          long resultHigh = resultKey >>> 32;
          int resultLow = (int) (resultKey << 32 >>> 32);
          long completeKey = callKey ^ 0x4ed9b1fcf726L;
          long failureKey = callKey ^ 0x4ee96c573b1bL;
          // The markers are read again when the handler runs, so a change made after startAsync
          // began is seen here.
          ApplicationServices[] currentMarkers = LinkStrings.getFlowMarkers();
          if (currentMarkers != null) {
            if (error == null) {
              Event outcome;
              if (cardMatches) {
                outcome = (Event) CallDispatcher.fieldFor(-1269631450861988935L, callKey).get(null);
              } else {
                outcome = (Event) CallDispatcher.fieldFor(-1253829472283933748L, callKey).get(null);
              }
              try {
                CallDispatcher.methodFor(-1267998111783818600L, callKey).invoke(this,
                  CallDispatcher.args(eventKey, outcome));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object resultField = CallDispatcher.fieldFor(-1266371043905833284L, callKey).get(null);
              Object value;
              try {
                value = CallDispatcher.methodFor(-1266175638844853042L, callKey).invoke(null, CallDispatcher.args(state));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              try {
                CallDispatcher.methodFor(-1334318865204953830L, callKey).invoke(this,
                  CallDispatcher.args(resultHigh, resultField, value, resultLow));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              try {
                CallDispatcher.methodFor(-1267841193751580986L, callKey).invoke(this, CallDispatcher.args(
                  CallDispatcher.fieldFor(-1266736280481960414L, callKey).get(null), null, completeKey));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return null;
            }
            Object resultField = CallDispatcher.fieldFor(-1266371043905833284L, callKey).get(null);
            Object value;
            try {
              value = CallDispatcher.methodFor(-1266175638844853042L, callKey).invoke(null, CallDispatcher.args(null));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              CallDispatcher.methodFor(-1334318865204953830L, callKey).invoke(this,
                CallDispatcher.args(resultHigh, resultField, value, resultLow));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The failure value is built from the error and failureKey and stored in the result slot
          // with the same key halves as the success value.
          Object failureField = CallDispatcher.fieldFor(-1266736280481960414L, callKey).get(null);
          Object failure;
          try {
            failure = CallDispatcher.methodFor(-1267785850984204787L, callKey).invoke(null,
              CallDispatcher.args(error, failureKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            CallDispatcher.methodFor(-1334318865204953830L, callKey).invoke(this,
              CallDispatcher.args(resultHigh, failureField, failure, resultLow));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return null;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, CallDispatcher.fieldFor(-5207473724524945214L, key).get(this));
      try {
        return (CompletableFuture) CallDispatcher.methodFor(-5240465416479321068L, key).invoke(future, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Finds the first ErrorItem in the item list and passes it, with a message, to a static check.
   * The result goes back to this panel with stateKey, in the (item, long) shape of enqueueItem.
   * collectTasks binds this method to ErrorItem entries.
   */
  @Override
  public void onDetach() {
    try {
      long key = 139700966979058L;
      long stateKey = key ^ 0x5ef570a64c90L;
      Object item;
      try {
        item = CallDispatcher.methodFor(-614932117438037178L, key).invoke(null, CallDispatcher.args(
          (ItemAction) ContainerUtil.find((List) CallDispatcher.fieldFor(-616076379949589142L, key).get(this),
            candidate -> ((ItemAction) candidate) instanceof ErrorItem),
          lookupString(1434299010 - 13815, 1434299010 - 14695, (int) key)));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        CallDispatcher.methodFor(-614996090860759835L, key).invoke(this, CallDispatcher.args((ItemAction) item, stateKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same steps as onDetach, but selects the first WaitItem. collectTasks binds this method to
   * WaitItem entries.
   */
  @Override
  public void onAttach() {
    try {
      long key = 34924061830299L;
      long stateKey = key ^ 0x3e38be6815f9L;
      Object item;
      try {
        item = CallDispatcher.methodFor(-5900222719476180433L, key).invoke(null, CallDispatcher.args(
          (ItemAction) ContainerUtil.find((List) CallDispatcher.fieldFor(-5901368051452427261L, key).get(this),
            candidate -> ((ItemAction) candidate) instanceof WaitItem),
          lookupString(-1682807730 - -(char) -13929, -1682807730 - -(char) -18754, (int) key)));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        CallDispatcher.methodFor(-5900145843432600180L, key).invoke(this, CallDispatcher.args((ItemAction) item, stateKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same steps as onDetach, but selects the first CancelItem. collectTasks binds this method to
   * CancelItem entries and then skips the trailing flush task.
   */
  @Override
  public void onResume() {
    try {
      long key = 86702810603707L;
      long stateKey = key ^ 0x6f20c81e99d9L;
      Object item;
      try {
        item = CallDispatcher.methodFor(2467519231728047631L, key).invoke(null, CallDispatcher.args(
          (ItemAction) ContainerUtil.find((List) CallDispatcher.fieldFor(2466407021467944995L, key).get(this),
            candidate -> ((ItemAction) candidate) instanceof CancelItem),
          lookupString(-305786310 - 28790, 305786310 + 14329, (int) key)));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        CallDispatcher.methodFor(2467455300966629804L, key).invoke(this, CallDispatcher.args((ItemAction) item, stateKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same steps as onDetach, but selects the first ShowItem. Unlike the three methods above, it
   * derives stateKey from the caller's key instead of a literal.
   */
  @Override
  public void onStep(long key) {
    try {
      long stateKey = key ^ 0xbd0a218cb14L;
      Object item;
      try {
        item = CallDispatcher.methodFor(8138857037294339266L, key).invoke(null, CallDispatcher.args(
          (ItemAction) ContainerUtil.find((List) CallDispatcher.fieldFor(8139997864872254190L, key).get(this),
            candidate -> ((ItemAction) candidate) instanceof ShowItem),
          lookupString(-2017167300 + -(char) -31438, 2017167300 + (char) -10334, (int) key)));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        CallDispatcher.methodFor(8138934118697341793L, key).invoke(this, CallDispatcher.args((ItemAction) item, stateKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds an update from the source's selection and this panel's current event, passing false as
   * the update's flag, and hands it to the listeners field. The steps depend on each other in
   * order: selection, then event, then update, then delivery. collectTasks adds this method as the
   * trailing task when no CancelItem produced a resume task.
   */
  @Override
  public void flushQueue() {
    try {
      long key = 73149053302167L;
      long selectionKey = key ^ 0x384e3c1061caL;
      long eventKey = key ^ 0x4efaec554140L;
      long eventHigh = eventKey >>> 32;
      int eventLow = (int) (eventKey << 32 >>> 32);
      long updateKey = key ^ 0x19b02ef8c898L;
      Object listeners = CallDispatcher.fieldFor(8580481296852293927L, key).get(this);
      Object source = CallDispatcher.fieldFor(8639327223431853692L, key).get(this);
      Object selection;
      try {
        selection = CallDispatcher.methodFor(8422375717683141490L, key).invoke(source, CallDispatcher.args(selectionKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object event;
      try {
        event = CallDispatcher.methodFor(8366005161219845814L, key).invoke(this, CallDispatcher.args(eventHigh, eventLow,
          CallDispatcher.fieldFor(8641758509649482645L, key).get(null)));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object update;
      try {
        update = CallDispatcher.methodFor(8626012843807464405L, key).invoke(selection,
          CallDispatcher.args((ActionEvent2) event, false, updateKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        CallDispatcher.methodFor(8580383476250078809L, key).invoke(listeners, CallDispatcher.args(update));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Selects the required ActionItem on this panel, then runs it with the run key halves. The
   * exception: with key at least 0 and the markers set, if the item's component card is not the
   * expected CardType constant, the method returns after selecting without running the item.
   */
  @Override
  public void processItem(long key) {
    try {
      long selectKey = key ^ 0x61273f643188L;
      long componentKey = key ^ 0x4ca15e43bc3dL;
      long componentHigh = componentKey >>> 32;
      int componentLow = (int) (componentKey << 32 >>> 32);
      long cardKey = key ^ 0x447837c33351L;
      long cardHigh = cardKey >>> 32;
      int cardLow = (int) (cardKey << 32 >>> 32);
      long runKey = key ^ 0x4fd5956bfffbL;
      long runHigh = runKey >>> 32;
      int runLow = (int) (runKey << 32 >>> 32);
      ApplicationServices[] markers = LinkStrings.getFlowMarkers();
      Object found;
      try {
        found = CallDispatcher.methodFor(-8471431784181858722L, key).invoke(null, CallDispatcher.args(
          (ActionItem) ContainerUtil.find((List) CallDispatcher.fieldFor(-8472539625353977742L, key).get(this),
            candidate -> ((ItemAction) candidate) instanceof ActionItem),
          lookupString(448783680 - (char) -9303, 448783680 - (char) -26854, (int) key)));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionItem actionItem = (ActionItem) found;
      try {
        CallDispatcher.methodFor(-8471508934253876739L, key).invoke(this, CallDispatcher.args(actionItem, selectKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] runArgs = markers;
      // The test is key at least 0, not key greater than 0 as in the other methods, so a key of 0
      // takes the card-checked path here.
      if (key >= 0L) {
        if (markers != null) {
          ItemComponent component;
          try {
            component = (ItemComponent) CallDispatcher.methodFor(-8462267102734812658L, key).invoke(actionItem,
              CallDispatcher.args(componentHigh, componentLow,
                CallDispatcher.fieldFor(-8460929662342154368L, key).get(null)));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object card;
          try {
            card = CallDispatcher.methodFor(-8459253477053576896L, key).invoke(component,
              CallDispatcher.args(cardHigh, cardLow));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (card != (CardType) CallDispatcher.fieldFor(-8521476489117455318L, key).get(null)) {
            return;
          }
        }
        runArgs = CallDispatcher.args(runHigh, runLow);
      }
      try {
        CallDispatcher.methodFor(-8471311069010153730L, key).invoke(actionItem, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Gets a factory from the source, builds a message string from this panel's current event, and
   * delivers that string to a target field. The factory and the event must both be obtained before
   * the text can be built.
   */
  @Override
  public void sendMessage(long key) {
    try {
      long factoryKey = key ^ 0x72092467c756L;
      long eventKey = key ^ 0x4bdf422e7dcL;
      long eventHigh = eventKey >>> 32;
      int eventLow = (int) (eventKey << 32 >>> 32);
      long messageKey = key ^ 0x67f9ae820ee9L;
      long messageHigh = messageKey >>> 32;
      int messageLow = (int) (messageKey << 32 >>> 32);
      Object source = CallDispatcher.fieldFor(-3352573606932262688L, key).get(this);
      ProviderFactory factory;
      try {
        factory = (ProviderFactory) CallDispatcher.methodFor(-3279183133318660626L, key).invoke(source,
          CallDispatcher.args(factoryKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object event;
      try {
        event = CallDispatcher.methodFor(-3276844708329928662L, key).invoke(this, CallDispatcher.args(eventHigh, eventLow,
          CallDispatcher.fieldFor(-3354623363721300727L, key).get(null)));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String message;
      try {
        message = (String) CallDispatcher.methodFor(-3279064675838421100L, key).invoke(factory,
          CallDispatcher.args((ActionEvent2) event, messageHigh, false, messageLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object target = CallDispatcher.fieldFor(-3346258085269979205L, key).get(this);
      try {
        CallDispatcher.methodFor(-3346193178142979899L, key).invoke(target, CallDispatcher.args(message));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Walks the list once and adds tasks by item type. The type checks are independent ifs, so an
   * item of several types yields several tasks, in the order ReadyTask, ErrorItem, WaitItem,
   * CancelItem. Example: [ReadyTask, WaitItem] gives start, attach and flush tasks; [ErrorItem,
   * CancelItem] gives detach and resume tasks but no flush task, because resumeAdded is then true.
   */
  static List collectTasks(@NotNull TaskHost taskHost, List list, long key) {
    try {
      long messageKey = key ^ 0x63d746d4e7L;
      long errorKey = key ^ 0x78172e302437L;
      long errorHigh = errorKey >>> 32;
      int errorLow = (int) (errorKey << 32 >>> 32);
      long taskKey = key ^ 0x7ab1f32b77ceL;
      ApplicationServices[] markers = LinkStrings.getFlowMarkers();
      ArrayList tasks = new ArrayList<>();
      boolean resumeAdded = false;
      Iterator iterator;
      try {
        iterator = (Iterator) CallDispatcher.methodFor(940476218009917137L, key).invoke(list, CallDispatcher.noArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches;
      while (true) {
        boolean hasNext;
        try {
          hasNext = (Boolean) CallDispatcher.methodFor(951270879016829742L, key).invoke(iterator, CallDispatcher.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          // With a non-positive key, the method returns whatever has been collected when the
          // iterator runs out.
          if (key <= 0L) {
            return tasks;
          }
          // matches carries resumeAdded out of the loop, so the final test can skip the flush
          // task.
          matches = resumeAdded;
          break;
        }
        ItemAction item;
        try {
          item = (ItemAction) CallDispatcher.methodFor(951364186519522371L, key).invoke(iterator, CallDispatcher.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        matches = item instanceof ReadyTask;
        if (key <= 0L) {
          break;
        }
        // With the markers null, the method returns right after reading an item and before adding
        // anything for it.
        if (markers == null) {
          return tasks;
        }
        if (matches) {
          Object name;
          try {
            // The name and description come from a static message call that takes messageKey, a
            // lookupString text and an empty argument array.
            name = CallDispatcher.methodFor(940292124386399523L, key).invoke(null, CallDispatcher.args(messageKey,
              lookupString(911722920 + (char) -15499, 911853990 - (char) -8112, (int) key), new Object[0]));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object description;
          try {
            description = CallDispatcher.methodFor(940292124386399523L, key).invoke(null, CallDispatcher.args(messageKey,
              lookupString(911722920 + (char) -15500, 911722920 + (char) -10657, (int) key), new Object[0]));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object task;
          try {
            task = CallDispatcher.methodFor(1075530637444039025L, key).invoke(null,
              CallDispatcher.args(name, description, (Supplier<CompletionStage>) taskHost::startAsync));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            CallDispatcher.methodFor(937204516525998099L, key).invoke(tasks, CallDispatcher.args(task));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = item instanceof ErrorItem;
        if (matches) {
          Object name;
          try {
            // An ErrorItem supplies its own name instead of one taken from the message call.
            name = CallDispatcher.methodFor(1075602713962861941L, key).invoke((ErrorItem) item,
              CallDispatcher.args(errorHigh, errorLow));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object task;
          try {
            // Built from taskKey, the name and a Runnable bound to onDetach, the same shape as
            // namedTask.
            task = CallDispatcher.methodFor(1075656996190139368L, key).invoke(null,
              CallDispatcher.args(taskKey, name, (Runnable) taskHost::onDetach));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            CallDispatcher.methodFor(937204516525998099L, key).invoke(tasks, CallDispatcher.args(task));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = item instanceof WaitItem;
        if (matches) {
          Object name;
          try {
            name = CallDispatcher.methodFor(940292124386399523L, key).invoke(null, CallDispatcher.args(messageKey,
              lookupString(911722920 + (char) -15497, 911722920 + (char) -18702, (int) key), new Object[0]));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object task;
          try {
            task = CallDispatcher.methodFor(1075656996190139368L, key).invoke(null,
              CallDispatcher.args(taskKey, name, (Runnable) taskHost::onAttach));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            CallDispatcher.methodFor(937204516525998099L, key).invoke(tasks, CallDispatcher.args(task));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = item instanceof CancelItem;
        if (matches) {
          Object name;
          try {
            name = CallDispatcher.methodFor(940292124386399523L, key).invoke(null, CallDispatcher.args(messageKey,
              lookupString(911722920 + (char) -15498, 911722920 + (char) -13821, (int) key), new Object[0]));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object task;
          try {
            task = CallDispatcher.methodFor(1075656996190139368L, key).invoke(null,
              CallDispatcher.args(taskKey, name, (Runnable) taskHost::onResume));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            CallDispatcher.methodFor(937204516525998099L, key).invoke(tasks, CallDispatcher.args(task));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Recorded so that the trailing flushQueue task is left out after the loop.
          resumeAdded = true;
        }
      }
      if (markers == null || matches) {
        return tasks;
      }
      Object name;
      try {
        name = CallDispatcher.methodFor(940292124386399523L, key).invoke(null, CallDispatcher.args(messageKey,
          lookupString(911722920 + (char) -15503, 911853990 - (char) -5985, (int) key), new Object[0]));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object task;
      try {
        // Built from a message and a Runnable bound to flushQueue, the same shape as runnableTask.
        task = CallDispatcher.methodFor(1075736406003180248L, key).invoke(null,
          CallDispatcher.args(name, (Runnable) taskHost::flushQueue));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        ((Boolean) CallDispatcher.methodFor(937204516525998099L, key).invoke(tasks, CallDispatcher.args(task))).booleanValue();
        return tasks;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Stores the supplier together with its name and description in a SupplierTask. The supplier is
   * not invoked in this method.
   */
  private static ListItem createTask(final String name, final String description, final Supplier<CompletionStage<Void>> supplier) {
    return new SupplierTask(supplier, name, description);
  }

  /**
   * Wraps the runnable and name in a RunnableTask; the key is not passed into the task.
   */
  private static ListItem namedTask(long key, @NotNull final String name, @NotNull final Runnable runnable) {
    return new RunnableTask(runnable, name);
  }

  /**
   * Wraps the runnable and message in a PlainRunnableTask without any key.
   */
  private static ListItem runnableTask(@Nls String message, final Runnable runnable) {
    return new PlainRunnableTask(runnable, message);
  }

  /**
   * Turns one table slot into text on its first request and caches it. After that, calls for the
   * same slot return the cached string without looking at seed or key, so only the first call's
   * seed and key shape the text.
   */
  private static String lookupString(int index, int seed, int key) {
    // The slot is the low 16 bits of index, key and a constant xored together. It must be below
    // 31, or reading either table throws ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0xffff817a) & 0xffff;
    if (decodeCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int offset;
      // The low byte of the slot's first character selects an offset in the range 0 to 255 from
      // this table.
      switch (chars[0] & 0xff) {
        case 0: offset = 235; break;
        case 1: offset = 88; break;
        case 2: offset = 120; break;
        case 3: offset = 9; break;
        case 4: offset = 22; break;
        case 5: offset = 98; break;
        case 6: offset = 167; break;
        case 7: offset = 25; break;
        case 8: offset = 246; break;
        case 9: offset = 58; break;
        case 10: offset = 195; break;
        case 11: offset = 199; break;
        case 12: offset = 146; break;
        case 13: offset = 251; break;
        case 14: offset = 245; break;
        case 15: offset = 52; break;
        case 16: offset = 155; break;
        case 17: offset = 75; break;
        case 18: offset = 239; break;
        case 19: offset = 104; break;
        case 20: offset = 113; break;
        case 21: offset = 183; break;
        case 22: offset = 53; break;
        case 23: offset = 125; break;
        case 24: offset = 114; break;
        case 25: offset = 109; break;
        case 26: offset = 254; break;
        case 27: offset = 66; break;
        case 28: offset = 185; break;
        case 29: offset = 24; break;
        case 30: offset = 18; break;
        case 31: offset = 72; break;
        case 32: offset = 86; break;
        case 33: offset = 3; break;
        case 34: offset = 38; break;
        case 35: offset = 253; break;
        case 36: offset = 29; break;
        case 37: offset = 252; break;
        case 38: offset = 220; break;
        case 39: offset = 0; break;
        case 40: offset = 161; break;
        case 41: offset = 223; break;
        case 42: offset = 163; break;
        case 43: offset = 60; break;
        case 44: offset = 233; break;
        case 45: offset = 169; break;
        case 46: offset = 173; break;
        case 47: offset = 157; break;
        case 48: offset = 198; break;
        case 49: offset = 250; break;
        case 50: offset = 159; break;
        case 51: offset = 49; break;
        case 52: offset = 225; break;
        case 53: offset = 93; break;
        case 54: offset = 5; break;
        case 55: offset = 200; break;
        case 56: offset = 115; break;
        case 57: offset = 236; break;
        case 58: offset = 119; break;
        case 59: offset = 136; break;
        case 60: offset = 205; break;
        case 61: offset = 92; break;
        case 62: offset = 1; break;
        case 63: offset = 138; break;
        case 64: offset = 171; break;
        case 65: offset = 128; break;
        case 66: offset = 27; break;
        case 67: offset = 242; break;
        case 68: offset = 210; break;
        case 69: offset = 74; break;
        case 70: offset = 32; break;
        case 71: offset = 123; break;
        case 72: offset = 97; break;
        case 73: offset = 249; break;
        case 74: offset = 17; break;
        case 75: offset = 202; break;
        case 76: offset = 222; break;
        case 77: offset = 206; break;
        case 78: offset = 131; break;
        case 79: offset = 23; break;
        case 80: offset = 108; break;
        case 81: offset = 102; break;
        case 82: offset = 14; break;
        case 83: offset = 179; break;
        case 84: offset = 122; break;
        case 85: offset = 103; break;
        case 86: offset = 80; break;
        case 87: offset = 99; break;
        case 88: offset = 188; break;
        case 89: offset = 156; break;
        case 90: offset = 55; break;
        case 91: offset = 64; break;
        case 92: offset = 118; break;
        case 93: offset = 61; break;
        case 94: offset = 7; break;
        case 95: offset = 83; break;
        case 96: offset = 148; break;
        case 97: offset = 33; break;
        case 98: offset = 226; break;
        case 99: offset = 78; break;
        case 100: offset = 207; break;
        case 101: offset = 176; break;
        case 102: offset = 165; break;
        case 103: offset = 193; break;
        case 104: offset = 87; break;
        case 105: offset = 11; break;
        case 106: offset = 82; break;
        case 107: offset = 31; break;
        case 108: offset = 141; break;
        case 109: offset = 100; break;
        case 110: offset = 186; break;
        case 111: offset = 243; break;
        case 112: offset = 67; break;
        case 113: offset = 69; break;
        case 114: offset = 71; break;
        case 115: offset = 194; break;
        case 116: offset = 247; break;
        case 117: offset = 50; break;
        case 118: offset = 244; break;
        case 119: offset = 196; break;
        case 120: offset = 160; break;
        case 121: offset = 237; break;
        case 122: offset = 54; break;
        case 123: offset = 133; break;
        case 124: offset = 230; break;
        case 125: offset = 13; break;
        case 126: offset = 127; break;
        case 127: offset = 164; break;
        case 128: offset = 41; break;
        case 129: offset = 15; break;
        case 130: offset = 107; break;
        case 131: offset = 240; break;
        case 132: offset = 135; break;
        case 133: offset = 35; break;
        case 134: offset = 65; break;
        case 135: offset = 117; break;
        case 136: offset = 174; break;
        case 137: offset = 145; break;
        case 138: offset = 228; break;
        case 139: offset = 10; break;
        case 140: offset = 95; break;
        case 141: offset = 197; break;
        case 142: offset = 158; break;
        case 143: offset = 147; break;
        case 144: offset = 34; break;
        case 145: offset = 209; break;
        case 146: offset = 177; break;
        case 147: offset = 232; break;
        case 148: offset = 20; break;
        case 149: offset = 191; break;
        case 150: offset = 152; break;
        case 151: offset = 105; break;
        case 152: offset = 6; break;
        case 153: offset = 12; break;
        case 154: offset = 241; break;
        case 155: offset = 76; break;
        case 156: offset = 217; break;
        case 157: offset = 124; break;
        case 158: offset = 216; break;
        case 159: offset = 8; break;
        case 160: offset = 175; break;
        case 161: offset = 26; break;
        case 162: offset = 208; break;
        case 163: offset = 151; break;
        case 164: offset = 36; break;
        case 165: offset = 143; break;
        case 166: offset = 132; break;
        case 167: offset = 213; break;
        case 168: offset = 187; break;
        case 169: offset = 68; break;
        case 170: offset = 89; break;
        case 171: offset = 184; break;
        case 172: offset = 162; break;
        case 173: offset = 121; break;
        case 174: offset = 77; break;
        case 175: offset = 166; break;
        case 176: offset = 248; break;
        case 177: offset = 63; break;
        case 178: offset = 215; break;
        case 179: offset = 189; break;
        case 180: offset = 73; break;
        case 181: offset = 79; break;
        case 182: offset = 149; break;
        case 183: offset = 28; break;
        case 184: offset = 44; break;
        case 185: offset = 84; break;
        case 186: offset = 37; break;
        case 187: offset = 182; break;
        case 188: offset = 94; break;
        case 189: offset = 168; break;
        case 190: offset = 144; break;
        case 191: offset = 21; break;
        case 192: offset = 91; break;
        case 193: offset = 219; break;
        case 194: offset = 116; break;
        case 195: offset = 57; break;
        case 196: offset = 85; break;
        case 197: offset = 142; break;
        case 198: offset = 101; break;
        case 199: offset = 150; break;
        case 200: offset = 47; break;
        case 201: offset = 172; break;
        case 202: offset = 231; break;
        case 203: offset = 129; break;
        case 204: offset = 30; break;
        case 205: offset = 255; break;
        case 206: offset = 181; break;
        case 207: offset = 46; break;
        case 208: offset = 106; break;
        case 209: offset = 238; break;
        case 210: offset = 126; break;
        case 211: offset = 51; break;
        case 212: offset = 221; break;
        case 213: offset = 139; break;
        case 214: offset = 90; break;
        case 215: offset = 180; break;
        case 216: offset = 110; break;
        case 217: offset = 154; break;
        case 218: offset = 224; break;
        case 219: offset = 178; break;
        case 220: offset = 59; break;
        case 221: offset = 4; break;
        case 222: offset = 229; break;
        case 223: offset = 170; break;
        case 224: offset = 16; break;
        case 225: offset = 48; break;
        case 226: offset = 40; break;
        case 227: offset = 234; break;
        case 228: offset = 111; break;
        case 229: offset = 212; break;
        case 230: offset = 153; break;
        case 231: offset = 45; break;
        case 232: offset = 112; break;
        case 233: offset = 2; break;
        case 234: offset = 203; break;
        case 235: offset = 62; break;
        case 236: offset = 134; break;
        case 237: offset = 214; break;
        case 238: offset = 190; break;
        case 239: offset = 130; break;
        case 240: offset = 70; break;
        case 241: offset = 81; break;
        case 242: offset = 201; break;
        case 243: offset = 140; break;
        case 244: offset = 211; break;
        case 245: offset = 43; break;
        case 246: offset = 42; break;
        case 247: offset = 19; break;
        case 248: offset = 96; break;
        case 249: offset = 227; break;
        case 250: offset = 218; break;
        case 251: offset = 192; break;
        case 252: offset = 39; break;
        case 253: offset = 56; break;
        case 254: offset = 137; break;
        default: offset = 204; break;
      }
      // The low byte of seed ^ key, minus the offset, starts the key for even positions; the next
      // byte, minus the offset, starts the key for odd positions. Each result is wrapped into 0 to
      // 255. Example: with low 16 bits 0x1234 and an offset of 64, even is 52 - 64 + 256 = 244 and
      // odd is 18 - 64 + 256 = 210.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character, its key is rotated
      // right by 3 within 8 bits and xored with the produced character, so every output depends on
      // all earlier characters of the same parity. Example: a key of 0x10 rotates to 0x02, then it
      // is xored with the character.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored, so later calls for this slot return the same String instance.
      decodeCache[slot] = new String(chars).intern();
    }
    return decodeCache[slot];
  }

  /**
   * Rethrows any Throwable without declaring it. At call sites T is inferred as an unchecked type,
   * and the cast is unchecked because of erasure. The RuntimeException return type lets callers
   * write throw sneakyThrow(t), so each catch block ends in a throw. The method itself always
   * throws and never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
