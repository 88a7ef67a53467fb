/*
 * Coordinates a sequence of step tasks: the constructor checks the supplied task list, wires
 * listeners in both directions between this object, the panel context and the tasks, and then
 * subscribes to a state value so that a later change can send an update. startSurvey either
 * returns early with the result of a static call, or gets a future from the session runner and
 * records success or failure once that future settles. The step callbacks each pick the first task
 * of one type from a list field and pass it to a method with the (long, ActionItem) shape of
 * offerTask, while offerTask and processQueue move items between a current slot and the queue
 * deque. filterTasks turns a task list into UI entries whose actions call back into a SurveyStep.
 * Branches often depend on AiFlags.primary or AiFlags.secondary and on the sign of a long key,
 * from which the passed keys are derived by XOR with fixed constants and sometimes split into 32-
 * and 16-bit parts.
 */
package com.intellij.ide.action.dialog;

import com.intellij.ide.action.Context;
import com.intellij.ide.action.ErrorUi;
import com.intellij.ide.action.Node2;
import com.intellij.ide.action.cache.ReflectionHelper;
import com.intellij.ide.about.BrowserTaskRunner;
import com.intellij.ide.about.ComponentContext;
import com.intellij.ide.about.ConsentScope;
import com.intellij.ide.action.dialog.StepContainer;
import com.intellij.ide.action.event.ShownEvent;
import com.intellij.ide.consent.ConsentOptions2;
import com.intellij.ide.action.options.Outcome;
import com.intellij.jba.model.ActionInfo;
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

// Calls and field accesses go through ReflectionHelper, which resolves them from numeric ids and keys.
class SurveyTaskScheduler extends AbstractSurveyTask implements SurveyStep {

  /**
   * Starts as a new, empty ArrayList built in the constructor.
   */
  private final List<ActionItem> tasks;
  /**
   * Taken from the constructor's couponScheduler argument and assigned before any reflective call
   * in the constructor runs.
   */
  @NotNull
  private final TaskHost host;
  /**
   * Executor handed in by the caller and stored unchanged; the constructor assigns it right after
   * host, ahead of the listener wiring.
   */
  @NotNull
  private final Executor executor;
  /**
   * Deque created empty at construction; offerTask and processQueue both work on a Deque read from
   * a field of this and call methods on it by id.
   */
  @NotNull
  private final Deque<ActionItem> queue = new ArrayDeque<>();
  /**
   * Built once in the constructor from a derived key, the consent options, the component context
   * and the status node; it is final and never replaced.
   */
  @NotNull
  private final BrowserTaskRunner session;
  /**
   * Filled by the static initializer with 31 entries that are still encoded; decode reads from it
   * by index and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings with the same 31 slots, all null at first; decode fills a
   * slot the first time its index is asked for and returns the cached string on later calls.
   */
  private static final String[] decodedStrings;

  static {
    // Builds the table by walking data chunk by chunk: each chunk's characters are XORed with a
    // key mixed with a seven-step mask, and the resulting string is interned into the next slot of
    // this array.
    String[] strings = new String[31];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the very first chunk is fixed here; after that each length is read from data at
    // the position right after the previous chunk.
    char chunkLength = '\u001b';
    int pos = -1;
    // Key used for the first run; the second run swaps in a different key, so the same mask cycle
    // gives different results for the two halves.
    int key = 29;
    boolean secondPart = false;
    // pos starts at -1 and is incremented before every substring, so it always steps past the
    // length character that precedes a chunk; for the first chunk it just moves to 0.
    pos++;
    String chunk = data.substring(pos, pos + chunkLength);
    while (true) {
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters, so the characters at index 0, 7 and 14 of a
        // chunk are all XORed with the same value.
        switch (index % 7) {
          case 0:
            mask = 76;
            break;
          case 1:
            mask = 75;
            break;
          case 2:
            mask = 126;
            break;
          case 3:
            mask = 89;
            break;
          case 4:
            mask = 22;
            break;
          case 5:
            mask = 115;
            break;
          default:
            mask = 83;
            break;
        }
        // Each char is XORed with key ^ mask; XOR with the same value twice restores the input, so
        // this step is its own inverse.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // count advances once per chunk, so after both runs it equals the number of chunks
      // processed; interning makes equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Advancing pos by the chunk length lands on the length character of the next chunk; once
      // that passes the end of data, the current run is over.
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
      } else if (!secondPart) {
        data = "";
        dataLength = "".length();
        chunkLength = '\r';
        pos = -1;
        key = 109;
        secondPart = true;
      } else {
        // The arrays are published only after both runs; decodedStrings gets the same 31 slots as
        // strings so decode can index both with one value.
        encodedStrings = strings;
        decodedStrings = new String[31];
        break;
      }
      pos++;
      chunk = data.substring(pos, pos + chunkLength);
    }
  }

  /**
   * Takes the collaborators, the task list, a long traceContext from which the keys in the body
   * outside the lambdas are derived, and the executor; every failure in the body is rethrown
   * through sneakyThrow, so its original type reaches the caller.
   */
  SurveyTaskScheduler(@NotNull Context context,
                      @NotNull Node2 statusConsumer,
                      @NotNull ComponentContext createComponent,
                      @NotNull ConsentOptions2 consentOptions,
                      @NotNull TaskHost couponScheduler,
                      @NotNull PanelContext panelContext,
                      @NotNull List bagOfTasks,
                      @NotNull long traceContext,
                      @NotNull Executor executor) throws IllegalAccessException {
    // The superclass gets a key derived from traceContext and a ConsentScope read from a static
    // field, because Java requires the super call before any other statement.
    super(
        context,
        statusConsumer,
        traceContext ^ 0x5c22ce7df8dL,
        createComponent,
        consentOptions,
        (ConsentScope) ReflectionHelper.field(5153545231507141654L, traceContext).get(null)
    );
    try {
      // Each key is traceContext XORed with its own constant, so a different traceContext changes
      // all of them together while they stay distinct from one another.
      long validateKey = traceContext ^ 0x59d535f680e9L;
      long sessionKey = traceContext ^ 0x6ea1baf6f223L;
      long ownerKey = traceContext ^ 0x1c9390cf1c89L;
      // Splits the 64-bit key into the top 32 bits, bits 16 to 31 and bits 0 to 15. For
      // 0x0000123456789ABC the parts are 0x1234, 0x5678 and 0x9ABC; the middle part is later
      // passed as a short, so values from 0x8000 up become negative.
      int ownerHigh = (int) (ownerKey >>> 32);
      int ownerMid = (int) (ownerKey << 32 >>> 48);
      int ownerLow = (int) (ownerKey << 48 >>> 48);
      // Uses the same constant as ownerKey, so the task triple always equals the owner triple.
      long taskKey = traceContext ^ 0x1c9390cf1c89L;
      int taskHigh = (int) (taskKey >>> 32);
      int taskMid = (int) (taskKey << 32 >>> 48);
      int taskLow = (int) (taskKey << 48 >>> 48);
      long nodeKey = traceContext ^ 0x58cb5cd5b7f1L;
      long registerKey = traceContext ^ 0x36479505451aL;
      long stateKey = traceContext ^ 0x1940999d699aL;
      long valueKey = traceContext ^ 0x5cbec773ba3L;
      int valueHigh = (int) (valueKey >>> 32);
      int valueMid = (int) (valueKey << 32 >>> 48);
      int valueLow = (int) (valueKey << 48 >>> 48);
      // Read once here; the branches in the constructor body and the final AiFlags.update use this
      // snapshot, while the change consumer further down reads the flag again on each call.
      boolean primary = AiFlags.primary();

      // host and executor are assigned before the list check below; if that check throws, the
      // exception propagates and the constructor does not complete.
      this.host = couponScheduler;
      this.executor = executor;
      // Calls a static method with the raw task list and a derived key before anything else is
      // built, so a rejected list stops construction before the session or any listener exists.
      Object[] args = ReflectionHelper.args(bagOfTasks, validateKey);
      Method method = ReflectionHelper.method(5153357778516126468L, traceContext);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // The reflective call wraps whatever the target throws in InvocationTargetException;
        // rethrowing the cause lets callers see the original exception type. The same pattern
        // follows every reflective call in this class.
        throw e.getTargetException();
      }
      // The session is created only after the task list has passed the check above, and because
      // the field is final the same runner serves every later call.
      session = new BrowserTaskRunner(sessionKey, consentOptions, createComponent, statusConsumer);
      // The list starts empty here.
      tasks = new ArrayList<>();

      // Hands this object a consumer of StepAction values keyed by a static field; the owner
      // triple and the consumer travel together in one argument array.
      args = ReflectionHelper.args(ownerHigh, ReflectionHelper.field(5153678570881193141L, traceContext).get(null), (short) ownerMid,
          ownerLow, (Consumer<StepAction>) action -> {
            try {
              long innerKey = 59705616981134L;
              Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(6794484331625352570L, innerKey).get(null), action,
                  innerKey ^ 0x669d78935cd5L);
              Method callMethod = ReflectionHelper.method(6783489329910713486L, innerKey);
              try {
                // Forwards each action to panelContext, so actions raised on this object also
                // reach the panel.
                callMethod.invoke(panelContext, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      method = ReflectionHelper.method(5174021841981378397L, traceContext);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Mirror of the step above: a consumer is handed to panelContext and forwards its actions to
      // this object, giving a two-way link between the two.
      args = ReflectionHelper.args(taskHigh, ReflectionHelper.field(5153678570881193141L, traceContext).get(null), (short) taskMid,
          taskLow, (Consumer<StepAction>) action -> {
            try {
              long innerKey = 43791084520654L;
              Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(-8787989490005027526L, innerKey).get(null), action,
                  innerKey ^ 0x7703dc8d8495L);
              Method callMethod = ReflectionHelper.method(-8721150684189082145L, innerKey);
              try {
                callMethod.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      method = ReflectionHelper.method(5182801321525910526L, traceContext);
      try {
        method.invoke(panelContext, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads an object from a field of this and passes it first the panel context, then the whole
      // task list; the field is read again before the second call rather than reused.
      Object owner = ReflectionHelper.field(5153288226159289890L, traceContext).get(this);
      args = ReflectionHelper.args(panelContext);
      method = ReflectionHelper.method(4967389343316642482L, traceContext);
      try {
        method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      owner = ReflectionHelper.field(5153288226159289890L, traceContext).get(this);
      args = ReflectionHelper.args(bagOfTasks);
      method = ReflectionHelper.method(4936761524268315950L, traceContext);
      try {
        method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Passes the status node to a method of this with a derived key, before any task is touched.
      args = ReflectionHelper.args(statusConsumer, nodeKey);
      method = ReflectionHelper.method(5153456364818151373L, traceContext);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The list is walked through an Iterator obtained reflectively, and the two per-step
      // iterator calls are also resolved by id rather than written as a for-each loop.
      args = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(4915345512423443029L, traceContext);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(bagOfTasks, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unless a call throws, the loop ends through one of two breaks; the container consumer
      // below is handed over when the iterator runs dry, or after one pass when primary is unset
      // and traceContext is negative.
      while (true) {
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(4911860861383109165L, traceContext);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          args = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(4911803630225669812L, traceContext);
          Object next;
          try {
            next = method.invoke(iterator, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ActionItem task = (ActionItem) next;

          // Before any listener is attached, each visited task gets a call with a static-field
          // argument, false and a derived key.
          args = ReflectionHelper.args(ReflectionHelper.field(5153773366309197018L, traceContext).get(null), Boolean.valueOf(false),
              registerKey);
          method = ReflectionHelper.method(5182687970568508737L, traceContext);
          try {
            method.invoke(task, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Hands the task a consumer of StateValue changes that forwards each value to a method
          // of this, so state changes in a wired task reach this object.
          args = ReflectionHelper.args(taskHigh, ReflectionHelper.field(5185237066891342901L, traceContext).get(null), (short) taskMid,
              taskLow, (Consumer<StateValue>) stateValue -> {
                try {
                  long innerKey = 127458049392946L;
                  Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(254098066141638726L, innerKey).get(null), stateValue,
                      innerKey ^ 0x233c17460169L);
                  Method callMethod = ReflectionHelper.method(217416978431391779L, innerKey);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
          method = ReflectionHelper.method(5182801321525910526L, traceContext);
          try {
            method.invoke(task, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Same forwarding for Boolean values coming from the task.
          args = ReflectionHelper.args(taskHigh, ReflectionHelper.field(5153773366309197018L, traceContext).get(null), (short) taskMid,
              taskLow, (Consumer<Boolean>) flag -> {
                try {
                  long innerKey = 25250683306065L;
                  Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(4797901449222263242L, innerKey).get(null), flag,
                      innerKey ^ 0x46271686400aL);
                  Method callMethod = ReflectionHelper.method(4784809123668228416L, innerKey);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
          method = ReflectionHelper.method(5182801321525910526L, traceContext);
          try {
            method.invoke(task, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Same forwarding for StepAction values, so actions from tasks arrive at this object
          // alongside those from the panel.
          args = ReflectionHelper.args(taskHigh, ReflectionHelper.field(5153678570881193141L, traceContext).get(null), (short) taskMid,
              taskLow, (Consumer<StepAction>) action -> {
                try {
                  long innerKey = 135032571940851L;
                  Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(-3659290133912347129L, innerKey).get(null), action,
                      innerKey ^ 0x2a1f8cffcfa8L);
                  Method callMethod = ReflectionHelper.method(-3619378197668071710L, innerKey);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
          method = ReflectionHelper.method(5182801321525910526L, traceContext);
          try {
            method.invoke(task, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Same forwarding for ShownEvent values; all four consumers for a task use the task
          // triple and are handed over through the same method id.
          args = ReflectionHelper.args(taskHigh, ReflectionHelper.field(5182458412610693446L, traceContext).get(null), (short) taskMid,
              taskLow, (Consumer<ShownEvent>) event -> {
                try {
                  long innerKey = 98344761370292L;
                  Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(2602787641677400755L, innerKey).get(null), event,
                      innerKey ^ 0x9a1981526efL);
                  Method callMethod = ReflectionHelper.method(2630736645839232933L, innerKey);
                  try {
                    callMethod.invoke(this, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
          method = ReflectionHelper.method(5182801321525910526L, traceContext);
          try {
            method.invoke(task, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // With primary set the loop moves on to the next task; without it the loop leaves after
          // the first task, either at once when traceContext is zero or positive, or through the
          // container step below when it is negative.
          if (primary) {
            continue;
          }
          // This break leaves the while loop entirely, so the container consumer below is not
          // handed over on this path.
          if (traceContext >= 0L) {
            break;
          }
        }
        // Reached when the iterator is exhausted, or after the first task when primary is unset
        // and traceContext is negative; hands this object a consumer that is called with a
        // StepContainer.
        args = ReflectionHelper.args(ownerHigh, ReflectionHelper.field(5182053641535617214L, traceContext).get(null), (short) ownerMid,
            ownerLow, (Consumer<StepContainer>) container -> {
              try {
                long innerKey = 30474948937223L;
                long scopeKey = innerKey ^ 0x72115e1c5830L;
                long panelKey = innerKey ^ 0x4b67b405865cL;
                // The container first gets a derived key, a static-field value and a supplier that
                // reads a ConsentScope from a static field each time it is asked.
                Object[] callArgs = ReflectionHelper.args(scopeKey, ReflectionHelper.field(-8877633190790879746L, innerKey).get(null),
                    (Supplier<ConsentScope>) () -> {
                      try {
                        return (ConsentScope) ReflectionHelper.field(-3865447591864714808L, 104899566553247L).get(null);
                      } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                      }
                    });
                Method callMethod = ReflectionHelper.method(-8886531655117601549L, innerKey);
                try {
                  callMethod.invoke(container, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The same container is then passed to the panel context together with a derived
                // key.
                callArgs = ReflectionHelper.args(ReflectionHelper.field(-8886684581516854280L, innerKey).get(null), container, panelKey);
                callMethod = ReflectionHelper.method(-8887037613959162361L, innerKey);
                try {
                  callMethod.invoke(panelContext, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Finally every entry of the original task list is given the container, so each
                // task sees the same StepContainer instance.
                bagOfTasks.forEach((Consumer<ActionItem>) item -> {
                  try {
                    long itemKey = 72889299784981L;
                    Object[] itemArgs = ReflectionHelper.args(ReflectionHelper.field(6322630056769022186L, itemKey).get(null), container,
                        itemKey ^ 0x129ae856554eL);
                    Method itemMethod = ReflectionHelper.method(6321012760029037845L, itemKey);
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
        method = ReflectionHelper.method(5174021841981378397L, traceContext);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Leaves the loop after the container step, so the consumer above is handed over at most
        // once.
        break;
      }

      // Reads the state value once, after the listeners above are attached; the result is the
      // baseline that the change consumer below compares against.
      args = ReflectionHelper.args(ReflectionHelper.field(5185237066891342901L, traceContext).get(null), stateKey);
      method = ReflectionHelper.method(5175449728582441957L, traceContext);
      Object result;
      try {
        result = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      StateValue state = (StateValue) result;
      Object value = state;
      ActionInfo found;
      // With primary set, a null state gives a null baseline and a non-null state is unwrapped
      // through a value read; without primary the state object itself is cast.
      if (primary && value == null) {
        found = null;
      } else {
        if (primary) {
          args = ReflectionHelper.args(valueHigh, (short) valueMid, valueLow);
          method = ReflectionHelper.method(5184877296250833142L, traceContext);
          try {
            value = method.invoke(state, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        found = (ActionInfo) value;
      }
      // Effectively final copy so that the change consumer can capture it.
      ActionInfo initial = found;

      // Hands this object a consumer of later StateValue changes that decides whether to send an
      // update.
      args = ReflectionHelper.args(ownerHigh, ReflectionHelper.field(5185237066891342901L, traceContext).get(null), (short) ownerMid,
          ownerLow, (Consumer<StateValue>) changed -> {
            try {
              long innerKey = 88327798160490L;
              long currentKey = innerKey ^ 0x2f82531450b1L;
              long checkKey = innerKey ^ 0x3b67493231dbL;
              int checkHigh = (int) (checkKey >>> 32);
              int checkMid = (int) (checkKey << 32 >>> 48);
              int checkLow = (int) (checkKey << 48 >>> 48);
              long readKey = innerKey ^ 0x330926fe0288L;
              int readHigh = (int) (readKey >>> 32);
              int readMid = (int) (readKey << 32 >>> 48);
              int readLow = (int) (readKey << 48 >>> 48);
              long updateKey = innerKey ^ 0x855f8c7c31L;
              // The flag is read again on each change instead of reusing the constructor's
              // snapshot, so this consumer can branch differently from the baseline computation
              // above.
              boolean enabled = AiFlags.primary();
              Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(9128088228142452620L, innerKey).get(null), currentKey);
              Method callMethod = ReflectionHelper.method(9149575948696642254L, innerKey);
              Object currentTask;
              try {
                // Reads this object's current task at the moment of the change.
                currentTask = callMethod.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ActionItem currentItem = (ActionItem) currentTask;
              ActionInfo current;
              // Works out the latest ActionInfo: without the flag the changed value is cast; with
              // it, null stays null, a true check gives null, and otherwise a value is read out of
              // the changed state.
              if (!enabled) {
                current = (ActionInfo) (Object) changed;
              } else if (changed == null) {
                current = null;
              } else {
                callArgs = ReflectionHelper.args(checkHigh, (short) checkMid, checkLow);
                callMethod = ReflectionHelper.method(9141388364358125987L, innerKey);
                boolean cleared;
                try {
                  cleared = (Boolean) callMethod.invoke(changed, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (cleared) {
                  current = null;
                } else {
                  callArgs = ReflectionHelper.args(readHigh, (short) readMid, readLow);
                  callMethod = ReflectionHelper.method(9142118870282007005L, innerKey);
                  Object read;
                  try {
                    read = callMethod.invoke(changed, callArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  current = (ActionInfo) read;
                }
              }
              ActionInfo latest = current;
              // Only a current task that is a PromptTask, or with the flag a PanelContext, lets
              // the change continue; any other task, including null, ends the consumer here.
              boolean relevant = currentItem instanceof PromptTask;
              if (enabled && !relevant) {
                relevant = currentItem instanceof PanelContext;
              }
              if (!relevant) {
                return;
              }
              // With the flag set, a change to null is ignored instead of being sent as an update.
              if (enabled && latest == null) {
                return;
              }
              // Compares by reference with the baseline, so the call is sent only when the new
              // ActionInfo is not the very object read at construction. If both are null nothing
              // happens; a null baseline and a non-null latest value send the call with true.
              if (latest != initial) {
                callArgs = ReflectionHelper.args(ReflectionHelper.field(9128470236900863473L, innerKey).get(null), Boolean.valueOf(true),
                    updateKey);
                callMethod = ReflectionHelper.method(9105231910371640699L, innerKey);
                try {
                  callMethod.invoke(this, callArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      method = ReflectionHelper.method(5174021841981378397L, traceContext);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When a current Context exists the constructor ends here without touching AiFlags;
      // otherwise the flag is set to the inverse of the snapshot taken at the start.
      if (Context.current() != null) {
        return;
      }
      AiFlags.update(!primary);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks the task list under rules chosen by the sign of traceContext and the secondary flag.
   * With the flag unset and a positive traceContext, a no-arg query must return false, then a
   * ConditionalTask and a PromptTask must both be present. With the flag unset and a non-positive
   * traceContext, the query must return true and a PromptTask must be present. With the flag set,
   * the query alone must return true.
   */
  private static void validateTasks(List bagOfTasks, long traceContext) {
    try {
      boolean secondary = AiFlags.secondary();
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-4319873344142488350L, traceContext);
      boolean result;
      try {
        result = (Boolean) method.invoke(bagOfTasks, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only on this path does a true query result count as an error, and it raises a different
      // exception type from the later checks.
      if (traceContext > 0L && !secondary) {
        if (result) {
          throw new IllegalArgumentException(decode(1804047480 + (char) -18526,
              -1804047480 + -(char) -9858, (int) traceContext));
        }
        // The query result is replaced, so the next check tests for a ConditionalTask instead.
        result = ContainerUtil.exists(bagOfTasks, task -> task instanceof ConditionalTask);
      }
      // Without the secondary flag the current result must hold, and it is then replaced by the
      // PromptTask test.
      if (!secondary) {
        if (!result) {
          throw new IllegalStateException(decode(1804047480 + (char) -18525, 1804047480 + (char) -13381,
              (int) traceContext));
        }
        result = ContainerUtil.exists(bagOfTasks, task -> task instanceof PromptTask);
      }
      // Final gate shared by all paths: whatever result holds at this point must be true.
      if (!result) {
        throw new IllegalStateException(decode(1804047480 + (char) -18528, -1804047480 - 27812, (int) traceContext));
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Makes three calls to one method of this with a derived key: one static-field argument with
   * false, another with the node, and a third with the first PanelContext in a list field.
   * ContainerUtil.find returns null when no item matches, so that third value can be null.
   */
  private void enqueueTask(Node2 node, long key) {
    try {
      long propertyKey = key ^ 0x6e8cc9d0f2ebL;
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(-1120066614273826005L, key).get(null), Boolean.valueOf(false),
          propertyKey);
      Method method = ReflectionHelper.method(-1115161905139528799L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-1148648766647483371L, key).get(null), node, propertyKey);
      method = ReflectionHelper.method(-1115161905139528799L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-1119401892266933930L, key).get(null),
          (ActionItem) ContainerUtil.find((List) ReflectionHelper.field(-1119865108462775853L, key).get(this),
              item -> item instanceof PanelContext), propertyKey);
      method = ReflectionHelper.method(-1115161905139528799L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Puts task into the current slot: reads the deque, may hand over a Runnable, passes the item
   * read from the current slot to the deque, and then calls a method with the same static-field
   * argument and task.
   */
  private void offerTask(@NotNull long key, @NotNull ActionItem task) {
    try {
      long scheduleKey = key ^ 0x1fbfea9c1b96L;
      long pollKey = key ^ 0x30b8e6043716L;
      boolean secondary = AiFlags.secondary();
      // Starts as the deque itself; on the positive-key path it is replaced by the result of a
      // query on the deque, which is then used as a boolean.
      Object target = (Deque) ReflectionHelper.field(1803482676366824975L, key).get(this);
      Object[] args;
      Method method;
      // Entered when key is zero or negative or when the secondary flag is unset; with a positive
      // key and the flag set, the query and the scheduling step are skipped.
      if (key <= 0L || !secondary) {
        if (key > 0L) {
          args = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(1803478384343975450L, key);
          try {
            target = method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean empty = (Boolean) target;
        // A Runnable is handed over with the schedule key only when the query returns true; that
        // Runnable calls back into this object with a fixed key.
        if (empty) {
          args = ReflectionHelper.args(ReflectionHelper.field(1803649840002153830L, key).get(null), (Runnable) () -> {
            try {
              long innerKey = 73329685936132L;
              Object[] callArgs = ReflectionHelper.args(innerKey ^ 0x6821cf941de6L);
              Method callMethod = ReflectionHelper.method(-4985505536455664019L, innerKey);
              try {
                callMethod.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, scheduleKey);
          method = ReflectionHelper.method(1872185817713124060L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The field is read again so that the later call works on the deque and not on the Boolean
        // the query produced.
        target = (Deque) ReflectionHelper.field(1803482676366824975L, key).get(this);
      }
      // Reads the current slot; the final call uses the same static-field argument, so the value
      // read here is the one that task is about to replace.
      args = ReflectionHelper.args(ReflectionHelper.field(1804365495861471275L, key).get(null), pollKey);
      method = ReflectionHelper.method(1828124877871449449L, key);
      Object current;
      try {
        current = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The old item is handed to the deque before the slot is given task.
      args = ReflectionHelper.args((ActionItem) current);
      method = ReflectionHelper.method(1803596979571465869L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(1804365495861471275L, key).get(null), task, scheduleKey);
      method = ReflectionHelper.method(1872185817713124060L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads an item from the deque with a no-arg call and passes it to a method of this under one
   * static-field argument; for a non-negative key it may then pass null under a second
   * static-field argument.
   */
  private void processQueue(long key) {
    try {
      long propertyKey = key ^ 0x7a409ef1a5b9L;
      boolean secondary = AiFlags.secondary();
      Object property = ReflectionHelper.field(-6402710037925014012L, key).get(null);
      Object pending = ReflectionHelper.field(-6401827222675003360L, key).get(this);
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-6401518940003118031L, key);
      Object head;
      try {
        head = method.invoke(pending, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(property, (ActionItem) head, propertyKey);
      method = ReflectionHelper.method(-6353397187027854093L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A negative key stops the method after the first step.
      if (key < 0L) {
        return;
      }
      // Without the secondary flag, the second step runs only if a query on the deque returns
      // true; with the flag it always runs.
      if (!secondary) {
        pending = ReflectionHelper.field(-6401827222675003360L, key).get(this);
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-6401765756064319435L, key);
        boolean hasMore;
        try {
          hasMore = (Boolean) method.invoke(pending, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasMore) {
          return;
        }
      }
      // Passes null under a different static-field argument, using the same method and derived key
      // as the first step.
      args = ReflectionHelper.args(ReflectionHelper.field(-6401660134859668663L, key).get(null), null, propertyKey);
      method = ReflectionHelper.method(-6353397187027854093L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Starts the flow and returns the stage that callers wait on. With primary set and the trial
   * option enabled, a matching ConsentScope leads to an early static result. Otherwise a state
   * value decides whether the runner gets a delayed key and a supplied value or only an immediate
   * key, and a callback records the outcome. Without primary, the immediate path is always taken.
   */
  @Override
  public CompletionStage<Void> startSurvey() {
    try {
      long key = 48008316836173L;
      long scopeKey = key ^ 0xd34c4f1a94bL;
      long propertyKey = key ^ 0x7b79fa2fd916L;
      long stateKey = key ^ 0x547ef6b7f596L;
      long valueKey = key ^ 0x48f5835da7afL;
      int valueHigh = (int) (valueKey >>> 32);
      int valueMid = (int) (valueKey << 32 >>> 48);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long delayedKey = key ^ 0x211d78b56e65L;
      long immediateKey = key ^ 0x337c39293664L;
      boolean primary = AiFlags.primary();
      // Holds the option first and is then reused for the consent scope and for the state's value,
      // so what it holds depends on which branch ran.
      Object state = ABExperimentOption.SHOW_TRIAL_SURVEY;
      Object[] args;
      Method method;
      if (primary) {
        // isEnabled is asked only when primary is set.
        if (((ABExperimentOption) state).isEnabled()) {
          args = ReflectionHelper.args(scopeKey);
          method = ReflectionHelper.method(-2627161222738284373L, key);
          try {
            state = (ConsentScope) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Reference comparison with a ConsentScope read from a static field; only that exact
          // scope takes the early return.
          if (state == (ConsentScope) ReflectionHelper.field(-2627464268386228198L, key).get(null)) {
            // The first ActionHandler in a list field is stored before returning; if there is
            // none, find gives null and null is passed on.
            ActionHandler handler = (ActionHandler) ContainerUtil.find(
                (List) ReflectionHelper.field(-2627738881758856658L, key).get(this), item -> item instanceof ActionHandler);
            args = ReflectionHelper.args(ReflectionHelper.field(-2627287304414647637L, key).get(null), handler, propertyKey);
            method = ReflectionHelper.method(-2631452576291004324L, key);
            try {
              method.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Returns the result of a static method called with a single null argument, so neither
            // the session runner nor the callback is used on this path.
            args = ReflectionHelper.args((Object) null);
            method = ReflectionHelper.method(-2640760681221030503L, key);
            try {
              return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // Reads a state value with a derived key and unwraps it with the value triple; the outcome
        // replaces state and decides matched below.
        args = ReflectionHelper.args(ReflectionHelper.field(-2626099946723563494L, key).get(null), stateKey);
        method = ReflectionHelper.method(-2603457554199164951L, key);
        Object result;
        try {
          result = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        StateValue value = (StateValue) result;
        args = ReflectionHelper.args(valueHigh, (short) valueMid, valueLow);
        method = ReflectionHelper.method(-2596273163324205830L, key);
        try {
          state = method.invoke(value, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Identity comparison against an Outcome from a static field; equals is not called, so only
      // that same instance counts.
      boolean matched = state == (Outcome) ReflectionHelper.field(-2609053064268313289L, key).get(null);

      CompletableFuture future;
      // With primary set, a value from a static no-arg call is stored under a static-field
      // argument before the runner is asked for a future.
      if (primary) {
        Object property = ReflectionHelper.field(-2595792344438167495L, key).get(null);
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-2598432041193980843L, key);
        Object supplied;
        try {
          supplied = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(property, supplied, propertyKey);
        method = ReflectionHelper.method(-2631452576291004324L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Both conditions are needed for the delayed path; when primary is unset the immediate path
      // runs whatever matched holds.
      if (primary && matched) {
        Object runner = ReflectionHelper.field(-2627077911388710982L, key).get(this);
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-2815122791544272171L, key);
        Object supplied;
        try {
          supplied = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionHelper.args(delayedKey, supplied);
        method = ReflectionHelper.method(-2627008494751063437L, key);
        try {
          future = (CompletableFuture) method.invoke(runner, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // The immediate path passes only a derived key to the runner.
        Object runner = ReflectionHelper.field(-2627077911388710982L, key).get(this);
        args = ReflectionHelper.args(immediateKey);
        method = ReflectionHelper.method(-2628629914081194548L, key);
        try {
          future = (CompletableFuture) method.invoke(runner, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture pending = future;

      // Callback of shape (info, error) run when the future settles; it is passed, together with a
      // value read from a field of this, to a method of the future, and that method's result is
      // what startSurvey returns.
      args = ReflectionHelper.args((BiFunction<ActionInfo, Throwable, Void>) (info, error) -> {
        try {
          long innerKey = 89323717652720L;
          long eventKey = innerKey ^ 0x686982f5856aL;
          long resultKey = innerKey ^ 0x1ed78f1f0abL;
          long notifyKey = innerKey ^ 0xb454461d039L;
          int notifyHigh = (int) (notifyKey >>> 32);
          int notifyMid = (int) (notifyKey << 32 >>> 48);
          int notifyLow = (int) (notifyKey << 48 >>> 48);
          long errorKey = innerKey ^ 0x1578c64ee94bL;
          boolean secondary = AiFlags.secondary();
          Object[] callArgs;
          Method callMethod;
          // Without the secondary flag, success and failure are told apart; with it the callback
          // always goes straight to the error recording at the end, even when error is null.
          if (!secondary) {
            if (error == null) {
              // On success, the event that is reported is chosen by matched, which was captured
              // when startSurvey ran.
              ShownEvent event = matched
                  ? (ShownEvent) ReflectionHelper.field(-994996170417108795L, innerKey).get(null)
                  : (ShownEvent) ReflectionHelper.field(-992562899603276769L, innerKey).get(null);
              callArgs = ReflectionHelper.args(event, eventKey);
              callMethod = ReflectionHelper.method(-986300462073541411L, innerKey);
              try {
                callMethod.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The info is wrapped by a static call and stored under one static-field argument;
              // the second static-field argument is then passed with null to another method,
              // together with the split notify key.
              Object property = ReflectionHelper.field(-989492255988678268L, innerKey).get(null);
              callArgs = ReflectionHelper.args(info);
              callMethod = ReflectionHelper.method(-988983246633244165L, innerKey);
              Object wrapped;
              try {
                wrapped = callMethod.invoke(null, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = ReflectionHelper.args(property, wrapped, resultKey);
              callMethod = ReflectionHelper.method(-952993704396895775L, innerKey);
              try {
                callMethod.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = ReflectionHelper.args(notifyHigh, (short) notifyMid,
                  ReflectionHelper.field(-987310697899061712L, innerKey).get(null), null, notifyLow);
              callMethod = ReflectionHelper.method(-995170621769369874L, innerKey);
              try {
                callMethod.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Returning null completes the derived stage normally after the success steps.
              return null;
            }
            // Failure path without the flag: a wrapped null is stored under the same argument that
            // success fills with info, before the error itself is recorded below.
            Object property = ReflectionHelper.field(-989492255988678268L, innerKey).get(null);
            callArgs = ReflectionHelper.args((Object) null);
            callMethod = ReflectionHelper.method(-988983246633244165L, innerKey);
            Object wrapped;
            try {
              wrapped = callMethod.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = ReflectionHelper.args(property, wrapped, resultKey);
            callMethod = ReflectionHelper.method(-952993704396895775L, innerKey);
            try {
              callMethod.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Wraps error with a different static call and stores it under the second static-field
          // argument; with the secondary flag set this runs even when error is null.
          Object property = ReflectionHelper.field(-987310697899061712L, innerKey).get(null);
          callArgs = ReflectionHelper.args(error, errorKey);
          callMethod = ReflectionHelper.method(-986402885811853845L, innerKey);
          Object wrapped;
          try {
            wrapped = callMethod.invoke(null, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          callArgs = ReflectionHelper.args(property, wrapped, resultKey);
          callMethod = ReflectionHelper.method(-952993704396895775L, innerKey);
          try {
            callMethod.invoke(this, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return null;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ReflectionHelper.field(-2628554319003863569L, key).get(this));
      // The method is invoked on the runner's future, and the future it returns is handed back to
      // the caller.
      method = ReflectionHelper.method(-2598480522463589573L, key);
      try {
        return (CompletableFuture) method.invoke(pending, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Offers the first ConditionalTask from a list field: a static method gets that task and a
   * decoded message, and its result goes to a method of this with the (long, ActionItem) shape of
   * offerTask.
   */
  @Override
  public void onSkip() {
    try {
      long key = 87437798575437L;
      long offerKey = key ^ 0xe9ecf49680L;
      // If no ConditionalTask exists, find yields null and the static call receives null together
      // with the message.
      Object[] args = ReflectionHelper.args((ActionItem) ContainerUtil.find(
              (List) ReflectionHelper.field(-8104226124159996370L, key).get(this), item -> item instanceof ConditionalTask),
          decode(-854445330 - -(char) -11762, 854314260 + (char) -7072, (int) key));
      Method method = ReflectionHelper.method(-8105273376706005678L, key);
      Object found;
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(offerKey, (ActionItem) found);
      method = ReflectionHelper.method(-8105332999639223360L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same steps as onSkip, but selects the first PauseTask and uses its own fixed key and message.
   */
  @Override
  public void onDone() {
    try {
      long key = 118090831055174L;
      long offerKey = key ^ 0x2408f411528bL;
      Object[] args = ReflectionHelper.args((ActionItem) ContainerUtil.find(
              (List) ReflectionHelper.field(5441234170408167973L, key).get(this), item -> item instanceof PauseTask),
          decode(-705287670 - -(char) -26906, -705287670 - -(char) -12168, (int) key));
      Method method = ReflectionHelper.method(5444689426567672153L, key);
      Object found;
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(offerKey, (ActionItem) found);
      method = ReflectionHelper.method(5444630353650481099L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same steps as onSkip, but selects the first ConsentView.
   */
  @Override
  public void onResume() {
    try {
      long key = 993147306019L;
      long offerKey = key ^ 0x4f88e2295beeL;
      Object[] args = ReflectionHelper.args((ActionItem) ContainerUtil.find(
              (List) ReflectionHelper.field(4820626377283560256L, key).get(this), item -> item instanceof ConsentView),
          decode(-1009894350 - -(char) -29342, 1009894350 - 21915, (int) key));
      Method method = ReflectionHelper.method(4821674802355648572L, key);
      Object found;
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(offerKey, (ActionItem) found);
      method = ReflectionHelper.method(4821769660663692974L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same steps as onSkip, but selects the first TimeoutItem and derives its values from the
   * caller's key instead of a fixed one, so both the message index and the offer key change with
   * that argument.
   */
  @Override
  public void onTimeout(long key) {
    try {
      long offerKey = key ^ 0x30e412d47d0dL;
      Object[] args = ReflectionHelper.args((ActionItem) ContainerUtil.find(
              (List) ReflectionHelper.field(7207220975998354851L, key).get(this), item -> item instanceof TimeoutItem),
          decode(859032780 + 8872, 859032780 - 4329, (int) key));
      Method method = ReflectionHelper.method(7208425458707275487L, key);
      Object found;
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(offerKey, (ActionItem) found);
      method = ReflectionHelper.method(7208330720524130381L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message and passes it to a target field: a builder comes from a source field and a
   * derived key, a node is read from this with a static-field argument, and the builder turns the
   * node, a text key and false into the message.
   */
  @Override
  public void postMessage() {
    try {
      long key = 87149624851503L;
      long messageKey = key ^ 0xf881870dc2dL;
      long nodeKey = key ^ 0x3094227250f4L;
      long textKey = key ^ 0x355606b7cab5L;
      Object target = ReflectionHelper.field(9144558638590188105L, key).get(this);
      Object source = ReflectionHelper.field(9122569503995624653L, key).get(this);
      Object[] args = ReflectionHelper.args(messageKey);
      Method method = ReflectionHelper.method(9058028869624673611L, key);
      Object builder;
      try {
        builder = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(9119893800824851082L, key).get(null), nodeKey);
      method = ReflectionHelper.method(9132400434330428043L, key);
      Object node;
      try {
        node = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The node is cast to Node2 here, so a value of any other type raises ClassCastException at
      // this point.
      args = ReflectionHelper.args((Node2) node, textKey, false);
      method = ReflectionHelper.method(9113570795327966688L, key);
      Object message;
      try {
        message = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(message);
      method = ReflectionHelper.method(9144457777522807363L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Offers the first PromptTask, then may call a method on that same prompt with a derived key. A
   * zero or negative key stops after the offer. With the secondary flag unset, the prompt's state
   * must yield the Outcome from a static field, compared by reference; with the flag set, the call
   * always follows for a positive key.
   */
  @Override
  public void scheduleNext(long key) {
    try {
      long offerKey = key ^ 0x50f6cd076146L;
      long stateKey = key ^ 0x604e2b035650L;
      long valueKey = key ^ 0x7cc55ee90469L;
      int valueHigh = (int) (valueKey >>> 32);
      int valueMid = (int) (valueKey << 32 >>> 48);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long showKey = key ^ 0x3b1ce8a66694L;
      boolean secondary = AiFlags.secondary();
      Object[] args = ReflectionHelper.args((PromptTask) ContainerUtil.find(
              (List) ReflectionHelper.field(8668955771468470760L, key).get(this), item -> item instanceof PromptTask),
          decode(-320859360 - -(char) -8162, 320859360 - 30115, (int) key));
      // The static call receives the prompt, or null when none is found, together with a decoded
      // message, and its result is cast back to PromptTask.
      Method method = ReflectionHelper.method(8665515921490707092L, key);
      Object found;
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PromptTask prompt = (PromptTask) found;
      args = ReflectionHelper.args(offerKey, prompt);
      method = ReflectionHelper.method(8665561800125924358L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key <= 0L) {
        return;
      }
      if (!secondary) {
        args = ReflectionHelper.args(ReflectionHelper.field(8667190899403000796L, key).get(null), stateKey);
        method = ReflectionHelper.method(8656728482413832971L, key);
        Object result;
        try {
          result = method.invoke(prompt, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        StateValue value = (StateValue) result;
        args = ReflectionHelper.args(valueHigh, (short) valueMid, valueLow);
        method = ReflectionHelper.method(8664392834748184380L, key);
        Object outcome;
        try {
          outcome = method.invoke(value, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Any other outcome, including null, ends the method without the final call.
        if (outcome != (Outcome) ReflectionHelper.field(8650566333488967409L, key).get(null)) {
          return;
        }
      }
      // Called on the same prompt that was just offered.
      args = ReflectionHelper.args(showKey);
      method = ReflectionHelper.method(8665660294153417315L, key);
      try {
        method.invoke(prompt, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads an ErrorUi from a holder field, asks it for text built from a node and the split text
   * key, and passes that text to a method of a target field.
   */
  @Override
  public void appendText(long key) {
    try {
      long uiKey = key ^ 0x54dec3fdda90L;
      long nodeKey = key ^ 0x6bc2f9ff5649L;
      long textKey = key ^ 0x270466c0ddfdL;
      int textHigh = (int) (textKey >>> 32);
      int textMid = (int) (textKey << 32 >>> 48);
      int textLow = (int) (textKey << 48 >>> 48);
      Object holder = ReflectionHelper.field(8657251056464788080L, key).get(this);
      Object[] args = ReflectionHelper.args(uiKey);
      Method method = ReflectionHelper.method(8865843931728524278L, key);
      ErrorUi ui;
      try {
        ui = (ErrorUi) method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(8659582337484246071L, key).get(null), nodeKey);
      method = ReflectionHelper.method(8647358347184333878L, key);
      Object node;
      try {
        node = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order mixes the triple with the node: high part, node, middle part as a
      // short, low part, then false.
      args = ReflectionHelper.args(textHigh, (Node2) node, (short) textMid, textLow, false);
      method = ReflectionHelper.method(8688731880037992638L, key);
      String text;
      try {
        text = (String) method.invoke(ui, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object target = ReflectionHelper.field(8672425413679045876L, key).get(this);
      args = ReflectionHelper.args(text);
      method = ReflectionHelper.method(8672517471267394814L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Turns a task list into entries, each built by a static call whose action calls back into
   * queuedTask; one task can add several entries because the type checks are separate ifs. For a
   * positive key with the secondary flag unset, [ActionHandler, ConditionalTask, PauseTask] yields
   * four entries, one per task plus a closing postMessage entry; adding a ConsentView suppresses
   * the closing entry.
   */
  static List filterTasks(@NotNull SurveyStep queuedTask, long key, List tasks) {
    try {
      long messageKey = key ^ 0xf631fa8901cL;
      long titleKey = key ^ 0x2c85cd64cd98L;
      long taskKey = key ^ 0x373cbb0b18caL;
      boolean secondary = AiFlags.secondary();
      ArrayList result = new ArrayList<>();
      // Becomes true once a ConsentView has been seen; a true value at the end suppresses the
      // closing postMessage entry.
      boolean consentAdded = false;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(5880216376086781945L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(tasks, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean skipFinal;
      while (true) {
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(5874389898961321857L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // End of list: a non-positive key returns the collected entries, which are none, since
        // that path reaches here only for an empty list. Otherwise the closing entry is skipped
        // when the flag is set or a ConsentView was added.
        if (!hasNext) {
          if (key <= 0L) {
            return result;
          }
          skipFinal = secondary || consentAdded;
          break;
        }
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(5874473406573456152L, key);
        Object next;
        try {
          next = method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ActionItem task = (ActionItem) next;
        boolean matches = task instanceof ActionHandler;
        // With a non-positive key only the first task is looked at: the loop ends, and the closing
        // entry is added only if the flag is unset and that task is not an ActionHandler.
        if (key <= 0L) {
          skipFinal = secondary || matches;
          break;
        }
        // With a positive key and the flag set, the method returns at the first task with an empty
        // result.
        if (secondary) {
          return result;
        }
        // An ActionHandler gets two decoded labels and an entry whose supplier calls
        // queuedTask.startSurvey when it is asked.
        if (matches) {
          args = ReflectionHelper.args(messageKey, decode(-2060944680 + -(char) -24191,
              -2060944680 + -(char) -30221, (int) key), new Object[0]);
          method = ReflectionHelper.method(5866070327298856956L, key);
          Object label;
          try {
            label = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(messageKey, decode(-2060944680 + -(char) -24190,
              2060944680 + (char) -10486, (int) key), new Object[0]);
          method = ReflectionHelper.method(5866070327298856956L, key);
          Object detail;
          try {
            detail = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // queuedTask is first passed on its own to a static method; the same call comes before
          // every entry is built.
          args = ReflectionHelper.args(queuedTask);
          method = ReflectionHelper.method(5963335791440623367L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The argument shape (label, detail, supplier) matches createTask.
          args = ReflectionHelper.args(label, detail, (Supplier<CompletionStage>) () -> queuedTask.startSurvey());
          method = ReflectionHelper.method(5920827425563091319L, key);
          Object created;
          try {
            created = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(created);
          method = ReflectionHelper.method(5855769521610694430L, key);
          try {
            method.invoke(result, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A ConditionalTask supplies its own title; the entry, built with the (key, text,
        // runnable) shape of createRunnableTask, calls onSkip.
        if (task instanceof ConditionalTask) {
          ConditionalTask conditional = (ConditionalTask) task;
          args = ReflectionHelper.args(titleKey);
          method = ReflectionHelper.method(5920956301051133404L, key);
          Object title;
          try {
            title = method.invoke(conditional, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(queuedTask);
          method = ReflectionHelper.method(5963335791440623367L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(taskKey, title, (Runnable) () -> queuedTask.onSkip());
          method = ReflectionHelper.method(5921001138126830849L, key);
          Object created;
          try {
            created = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(created);
          method = ReflectionHelper.method(5855769521610694430L, key);
          try {
            method.invoke(result, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A PauseTask gets a decoded label and an entry that calls onDone.
        if (task instanceof PauseTask) {
          args = ReflectionHelper.args(messageKey, decode(-2060944680 + -(char) -24189,
              -2060944680 + -(char) -1578, (int) key), new Object[0]);
          method = ReflectionHelper.method(5866070327298856956L, key);
          Object label;
          try {
            label = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(queuedTask);
          method = ReflectionHelper.method(5963335791440623367L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(taskKey, label, (Runnable) () -> queuedTask.onDone());
          method = ReflectionHelper.method(5921001138126830849L, key);
          Object created;
          try {
            created = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(created);
          method = ReflectionHelper.method(5855769521610694430L, key);
          try {
            method.invoke(result, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A ConsentView gets a decoded label and an entry that calls onResume.
        if (task instanceof ConsentView) {
          args = ReflectionHelper.args(messageKey, decode(-2060944680 + -(char) -24188,
              -2060944680 + -(char) -30642, (int) key), new Object[0]);
          method = ReflectionHelper.method(5866070327298856956L, key);
          Object label;
          try {
            label = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(queuedTask);
          method = ReflectionHelper.method(5963335791440623367L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(taskKey, label, (Runnable) () -> queuedTask.onResume());
          method = ReflectionHelper.method(5921001138126830849L, key);
          Object created;
          try {
            created = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionHelper.args(created);
          method = ReflectionHelper.method(5855769521610694430L, key);
          try {
            method.invoke(result, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          consentAdded = true;
        }
      }
      // Reached from both breaks; skipFinal was set by whichever path ended the loop.
      if (skipFinal) {
        return result;
      }
      args = ReflectionHelper.args(messageKey, decode(-2060944680 + -(char) -24187, 2060944680 + (char) -3859, (int) key),
          new Object[0]);
      method = ReflectionHelper.method(5866070327298856956L, key);
      Object label;
      try {
        label = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(queuedTask);
      method = ReflectionHelper.method(5963335791440623367L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The closing entry has the (label, runnable) shape of createNamedTask and calls
      // postMessage; the boolean returned by the add call is unboxed and ignored.
      args = ReflectionHelper.args(label, (Runnable) () -> queuedTask.postMessage());
      method = ReflectionHelper.method(5921096749520790064L, key);
      Object created;
      try {
        created = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(created);
      method = ReflectionHelper.method(5855769521610694430L, key);
      try {
        ((Boolean) method.invoke(result, args)).booleanValue();
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The supplier moves to the front when passed to the SupplierTask constructor, followed by the
   * label and the id.
   */
  private static ItemModel createTask(String buttonLabel, String buttonId, Supplier<CompletionStage<Void>> response) {
    return new SupplierTask(response, buttonLabel, buttonId);
  }

  /**
   * Wraps the runnable and the purpose in a RunnableTask, runnable first.
   */
  private static ItemModel createRunnableTask(@NotNull long key, @NotNull String purpose, @NotNull Runnable response) {
    return new RunnableTask(response, purpose);
  }

  /**
   * Wraps the runnable and the label in a NamedTask, runnable first.
   */
  private static ItemModel createNamedTask(@Nls String label, Runnable response) {
    return new NamedTask(response, label);
  }

  // Lazily decodes the string table entry selected by the arguments and caches it.
  private static String decode(int id, int seed, int key) {
    // Selects the slot: id and key are XORed with a fixed mask and only the low 16 bits are kept,
    // so different id and key pairs can reach the same entry.
    int index = (id ^ key ^ 0xffff89b2) & 0xffff;
    // A null slot means the entry has not been decoded yet; later calls with the same index skip
    // all work and return the cached string, even if their seed differs.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The low byte of the first encoded character picks an offset from this fixed 256-way table.
      switch (chars[0] & 0xff) {
        case 0: offset = 78; break;
        case 1: offset = 163; break;
        case 2: offset = 7; break;
        case 3: offset = 32; break;
        case 4: offset = 24; break;
        case 5: offset = 93; break;
        case 6: offset = 147; break;
        case 7: offset = 199; break;
        case 8: offset = 67; break;
        case 9: offset = 156; break;
        case 10: offset = 41; break;
        case 11: offset = 170; break;
        case 12: offset = 130; break;
        case 13: offset = 164; break;
        case 14: offset = 239; break;
        case 15: offset = 184; break;
        case 16: offset = 36; break;
        case 17: offset = 40; break;
        case 18: offset = 22; break;
        case 19: offset = 116; break;
        case 20: offset = 224; break;
        case 21: offset = 195; break;
        case 22: offset = 68; break;
        case 23: offset = 237; break;
        case 24: offset = 219; break;
        case 25: offset = 131; break;
        case 26: offset = 19; break;
        case 27: offset = 39; break;
        case 28: offset = 37; break;
        case 29: offset = 205; break;
        case 30: offset = 86; break;
        case 31: offset = 250; break;
        case 32: offset = 61; break;
        case 33: offset = 108; break;
        case 34: offset = 69; break;
        case 35: offset = 84; break;
        case 36: offset = 4; break;
        case 37: offset = 18; break;
        case 38: offset = 79; break;
        case 39: offset = 154; break;
        case 40: offset = 177; break;
        case 41: offset = 44; break;
        case 42: offset = 6; break;
        case 43: offset = 207; break;
        case 44: offset = 27; break;
        case 45: offset = 42; break;
        case 46: offset = 143; break;
        case 47: offset = 255; break;
        case 48: offset = 81; break;
        case 49: offset = 161; break;
        case 50: offset = 127; break;
        case 51: offset = 60; break;
        case 52: offset = 218; break;
        case 53: offset = 159; break;
        case 54: offset = 106; break;
        case 55: offset = 212; break;
        case 56: offset = 149; break;
        case 57: offset = 158; break;
        case 58: offset = 113; break;
        case 59: offset = 23; break;
        case 60: offset = 107; break;
        case 61: offset = 52; break;
        case 62: offset = 38; break;
        case 63: offset = 114; break;
        case 64: offset = 141; break;
        case 65: offset = 210; break;
        case 66: offset = 135; break;
        case 67: offset = 252; break;
        case 68: offset = 75; break;
        case 69: offset = 53; break;
        case 70: offset = 89; break;
        case 71: offset = 189; break;
        case 72: offset = 248; break;
        case 73: offset = 228; break;
        case 74: offset = 165; break;
        case 75: offset = 168; break;
        case 76: offset = 35; break;
        case 77: offset = 45; break;
        case 78: offset = 151; break;
        case 79: offset = 30; break;
        case 80: offset = 17; break;
        case 81: offset = 185; break;
        case 82: offset = 153; break;
        case 83: offset = 238; break;
        case 84: offset = 206; break;
        case 85: offset = 95; break;
        case 86: offset = 28; break;
        case 87: offset = 240; break;
        case 88: offset = 187; break;
        case 89: offset = 142; break;
        case 90: offset = 104; break;
        case 91: offset = 229; break;
        case 92: offset = 201; break;
        case 93: offset = 137; break;
        case 94: offset = 14; break;
        case 95: offset = 179; break;
        case 96: offset = 247; break;
        case 97: offset = 183; break;
        case 98: offset = 51; break;
        case 99: offset = 91; break;
        case 100: offset = 196; break;
        case 101: offset = 97; break;
        case 102: offset = 194; break;
        case 103: offset = 227; break;
        case 104: offset = 102; break;
        case 105: offset = 214; break;
        case 106: offset = 15; break;
        case 107: offset = 133; break;
        case 108: offset = 245; break;
        case 109: offset = 136; break;
        case 110: offset = 29; break;
        case 111: offset = 243; break;
        case 112: offset = 167; break;
        case 113: offset = 197; break;
        case 114: offset = 90; break;
        case 115: offset = 145; break;
        case 116: offset = 121; break;
        case 117: offset = 225; break;
        case 118: offset = 193; break;
        case 119: offset = 123; break;
        case 120: offset = 198; break;
        case 121: offset = 5; break;
        case 122: offset = 8; break;
        case 123: offset = 1; break;
        case 124: offset = 87; break;
        case 125: offset = 150; break;
        case 126: offset = 57; break;
        case 127: offset = 16; break;
        case 128: offset = 204; break;
        case 129: offset = 109; break;
        case 130: offset = 48; break;
        case 131: offset = 241; break;
        case 132: offset = 146; break;
        case 133: offset = 56; break;
        case 134: offset = 217; break;
        case 135: offset = 11; break;
        case 136: offset = 71; break;
        case 137: offset = 62; break;
        case 138: offset = 64; break;
        case 139: offset = 46; break;
        case 140: offset = 173; break;
        case 141: offset = 180; break;
        case 142: offset = 110; break;
        case 143: offset = 172; break;
        case 144: offset = 105; break;
        case 145: offset = 181; break;
        case 146: offset = 231; break;
        case 147: offset = 233; break;
        case 148: offset = 155; break;
        case 149: offset = 96; break;
        case 150: offset = 230; break;
        case 151: offset = 157; break;
        case 152: offset = 190; break;
        case 153: offset = 92; break;
        case 154: offset = 0; break;
        case 155: offset = 128; break;
        case 156: offset = 122; break;
        case 157: offset = 33; break;
        case 158: offset = 220; break;
        case 159: offset = 82; break;
        case 160: offset = 132; break;
        case 161: offset = 242; break;
        case 162: offset = 139; break;
        case 163: offset = 249; break;
        case 164: offset = 169; break;
        case 165: offset = 234; break;
        case 166: offset = 13; break;
        case 167: offset = 191; break;
        case 168: offset = 129; break;
        case 169: offset = 43; break;
        case 170: offset = 72; break;
        case 171: offset = 216; break;
        case 172: offset = 186; break;
        case 173: offset = 94; break;
        case 174: offset = 174; break;
        case 175: offset = 25; break;
        case 176: offset = 54; break;
        case 177: offset = 80; break;
        case 178: offset = 55; break;
        case 179: offset = 2; break;
        case 180: offset = 83; break;
        case 181: offset = 182; break;
        case 182: offset = 49; break;
        case 183: offset = 66; break;
        case 184: offset = 202; break;
        case 185: offset = 221; break;
        case 186: offset = 148; break;
        case 187: offset = 254; break;
        case 188: offset = 70; break;
        case 189: offset = 10; break;
        case 190: offset = 50; break;
        case 191: offset = 34; break;
        case 192: offset = 192; break;
        case 193: offset = 134; break;
        case 194: offset = 117; break;
        case 195: offset = 222; break;
        case 196: offset = 31; break;
        case 197: offset = 112; break;
        case 198: offset = 65; break;
        case 199: offset = 215; break;
        case 200: offset = 12; break;
        case 201: offset = 58; break;
        case 202: offset = 74; break;
        case 203: offset = 138; break;
        case 204: offset = 140; break;
        case 205: offset = 251; break;
        case 206: offset = 111; break;
        case 207: offset = 223; break;
        case 208: offset = 47; break;
        case 209: offset = 253; break;
        case 210: offset = 115; break;
        case 211: offset = 99; break;
        case 212: offset = 166; break;
        case 213: offset = 98; break;
        case 214: offset = 21; break;
        case 215: offset = 63; break;
        case 216: offset = 76; break;
        case 217: offset = 73; break;
        case 218: offset = 85; break;
        case 219: offset = 120; break;
        case 220: offset = 88; break;
        case 221: offset = 232; break;
        case 222: offset = 213; break;
        case 223: offset = 235; break;
        case 224: offset = 226; break;
        case 225: offset = 126; break;
        case 226: offset = 211; break;
        case 227: offset = 178; break;
        case 228: offset = 119; break;
        case 229: offset = 175; break;
        case 230: offset = 208; break;
        case 231: offset = 160; break;
        case 232: offset = 171; break;
        case 233: offset = 162; break;
        case 234: offset = 59; break;
        case 235: offset = 244; break;
        case 236: offset = 124; break;
        case 237: offset = 152; break;
        case 238: offset = 77; break;
        case 239: offset = 3; break;
        case 240: offset = 125; break;
        case 241: offset = 103; break;
        case 242: offset = 20; break;
        case 243: offset = 188; break;
        case 244: offset = 209; break;
        case 245: offset = 236; break;
        case 246: offset = 118; break;
        case 247: offset = 246; break;
        case 248: offset = 26; break;
        case 249: offset = 100; break;
        case 250: offset = 176; break;
        case 251: offset = 9; break;
        case 252: offset = 144; break;
        case 253: offset = 203; break;
        case 254: offset = 200; break;
        default: offset = 101; break;
      }
      // seed and key are combined once; the low byte and the second byte of the result start two
      // running keys, one for even positions and one for odd.
      int mixed = seed ^ key;
      // The subtraction wraps into 0..255: with a low byte of 5 and an offset of 20, 5 - 20 = -15
      // becomes 241.
      int low = (mixed & 0xff) - offset;
      if (low < 0) {
        low += 256;
      }
      // Takes bits 8 to 15 of the mixed value and reduces them the same way.
      int high = ((mixed & 0xffff) >>> 8) - offset;
      if (high < 0) {
        high += 256;
      }
      // Even and odd characters use separate running keys, and each key is updated from the
      // character just produced, so a change in one decoded character alters every later character
      // of the same parity.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ low);
          // Rotates the 8-bit key right by three and XORs in the decoded character; leaving the
          // XOR aside, a key of 0x10 becomes 0x02.
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so every caller asking for this index gets the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at run time and the original
    // throwable propagates; the declared RuntimeException return type lets callers write throw
    // sneakyThrow(x), so the compiler treats that branch as ending there.
    throw (T) thrown;
  }
}
