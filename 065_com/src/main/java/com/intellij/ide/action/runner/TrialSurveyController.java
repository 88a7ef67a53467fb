/*
 * Drives a trial-survey flow over a list of EditorHost steps. The constructor checks the list and
 * links itself, a Renderer and each step through listeners. It also records an initial property
 * value that later change events are compared against by reference. Callbacks such as
 * onSurveyStarted, onSurveyFinished, onSurveyClosed, onSurveyAccepted and processPending each find
 * the first step of one type and hand it to a handler, while handleTask and notifyTask offer to
 * and poll from a deque read from this. showTrialSurvey either sets a Keyed step directly or asks
 * a field of this for an accept or decline future whose outcome a callback records, and
 * collectTasks turns steps into task groups for an Entry. Fields and methods are reached through
 * ReflectionHelper lookups keyed by a numeric id plus a 64-bit key, and messages come from a
 * 31-entry string table decoded on first use.
 */
package com.intellij.ide.action.runner;

import com.intellij.ide.trial.AiTermsSettings;
import com.intellij.ide.trial.ApplicationHandle;
import com.intellij.ide.trial.ErrorPresenter;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.consent.ConnectorFactory;
import com.intellij.ide.action.runner.Holder;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.dialogs.ApplicationContext;
import com.intellij.ide.dialogs.BrowserServiceClient;
import com.intellij.ide.trial.dialogs.StateUpdate;
import com.intellij.ide.stats.log.ErrorInfo;
import com.intellij.platform.experiment.ab.impl.ABExperimentOption;
import com.intellij.shared.model.Value;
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

/**
 * Entry implementation built on AbstractTermsPresenter. Every reference argument of the
 * constructor must be non-null, and the standalone step list must pass the static check made
 * during construction; otherwise construction throws and no instance is produced. Most instance
 * methods take or derive a long key and resolve their collaborators through ReflectionHelper with
 * it, so the key a caller passes decides which field and method ids are looked up.
 */
class TrialSurveyController extends AbstractTermsPresenter implements Entry {
  /**
   * Executor passed to the constructor; a null argument is reported through reportNull(7) before
   * the superclass constructor runs.
   */
  @NotNull private final Executor executor;
  /**
   * Deque of steps that starts empty for each instance. As an ArrayDeque it rejects null elements,
   * so anything offered to it must be non-null or the offer throws NullPointerException.
   */
  @NotNull private final Deque<EditorHost> pendingQueue = new ArrayDeque<>();
  /**
   * Client built in the constructor from factory, trackerKey, context and settings. It is created
   * only after owner and executor are assigned and the static list check has passed, so a failing
   * check leaves it unset.
   */
  @NotNull private final BrowserServiceClient tracker;
  /**
   * Owner supplied to the constructor; reportNull(4) covers a null argument.
   */
  @NotNull private final Owner owner;
  /**
   * List created empty in the constructor, right after the tracker. It is not initialised inline,
   * so it exists only once construction has got past the list check.
   */
  private final List<EditorHost> tasks;
  /**
   * The 31 encoded entries produced by the static initialiser, indexed by the slot that decrypt
   * computes from its arguments.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache of decoded strings with the same length as encryptedStrings. A null slot means
   * decrypt has not decoded that entry yet; once filled, a slot is reused on every later call.
   */
  private static final String[] decryptedStrings;

  // Builds the encoded string table; entries are decoded lazily by decrypt().
  static {
    // Entries are stored in the order they are decoded, and count must never pass 31 or the store
    // throws ArrayIndexOutOfBoundsException. The decrypt slot arithmetic has to land inside 0..30
    // for the same reason.
    String[] decoded = new String[31];
    int count = 0;
    // data holds the first encoded block. Each chunk after the first is preceded by one char
    // giving its length, while the first chunk's length comes from the initial chunkLength value.
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk of the first block. Later lengths are read from data at the
    // position just past each chunk.
    char chunkLength = '\u001b';
    // Starts at -1 because every chunk read first increments position. The first chunk therefore
    // begins at index 0, and each later one begins one past its length char.
    int position = -1;
    chunks:
    while (true) {
      // Seed 66 is used for every chunk of the first block. Chunks of the second block use 95,
      // which is set further down when the initialiser switches blocks.
      int seed = 66;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      // pass -1 marks the first block and 0 the second. It is copied into phase, which selects the
      // switch arm that decides what follows once a chunk is fully decoded.
      int pass = -1;
      while (true) {
        int phase = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorSeed = seed;
        int decoding;
        // A chunk of one char starts in the XOR step, and longer chunks start at the end-of-chunk
        // test. Either way, each char of a non-empty chunk is XORed exactly once before the string
        // is built.
        if (charCount <= 1) {
          decoding = 0;
        }
        else {
          decoding = 1;
        }
        while (true) {
          // decoding acts as a two-state switch. Nonzero means test whether the chunk is finished;
          // zero means XOR the char at charIndex and advance.
          if (decoding != 0) {
            if (limit <= charIndex) {
              // Interned so that equal decoded entries share one String instance.
              String value = new String(buffer).intern();
              switch (phase) {
                // Second block: after storing, either read the next chunk length and fall out of
                // the switch to load the next chunk with seed 95, or, when the block is used up,
                // publish both tables and leave the initialiser.
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // Both static finals are assigned only here, after the last chunk of the second
                  // block has been stored. Any earlier exit would leave them unassigned.
                  encryptedStrings = decoded;
                  decryptedStrings = new String[31];
                  break chunks;
                // First block: while data remains, restart the outer loop with seed 66 for the
                // next chunk. At the end of the block, load the second block with its own first
                // chunk length and fall through to the seed-95 setup below.
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue chunks;
                  }
                  // Switches data to the second block. position is reset to -1 for the same
                  // pre-increment reason as at the start, and 13 is the length of that block's
                  // first chunk.
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\r';
                  position = -1;
                  break;
              }
              // Shared setup for the next second-block chunk: set seed 95, step past the length
              // char (or to index 0 right after a block switch), and mark pass 0 so the
              // second-block arm handles the result.
              seed = 95;
              position++;
              chunk = data.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          // Each char is XORed with the seed combined with a mask that cycles with charIndex % 7.
          // For example, charIndex 9 gives 9 % 7 = 2 and mask 16, so with seed 66 the char is
          // XORed with 66 ^ 16 = 82.
          int mixSeed = xorSeed;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char original = target[targetIndex];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 37;
                break;
              case 1:
                mask = 103;
                break;
              case 2:
                mask = 16;
                break;
              case 3:
                mask = 68;
                break;
              case 4:
                mask = 123;
                break;
              case 5:
                mask = 91;
                break;
              default:
                mask = 115;
                break;
            }
            target[targetIndex] = (char) (original ^ (mixSeed ^ mask));
            charIndex++;
            // The seed is 66 or 95 and never zero, so control always returns to the end-of-chunk
            // test after one char.
            if (xorSeed != 0) {
              decoding = 1;
              break;
            }
            mixSeed = xorSeed;
            target = buffer;
            targetIndex = xorSeed;
          }
        }
      }
    }
  }

  /**
   * Takes its key in three parts (two chars and an int) and packs them back into one 64-bit value.
   * The null checks run first, then the superclass is built, and then a fixed order follows: the
   * list check, the tracker, listeners on this and the renderer, per-step setup and listeners, the
   * state listener, the initial value, and the change listener.
   */
  TrialSurveyController(@NotNull ApplicationHandle app,
                        @NotNull AiTermsSettings settings,
                        @NotNull ApplicationContext context,
                        @NotNull char keyHigh,
                        @NotNull ConnectorFactory factory,
                        @NotNull char keyMid,
                        @NotNull Owner owner,
                        @NotNull Renderer renderer,
                        int keyLow,
                        @NotNull List standalone,
                        @NotNull Executor executor) throws IllegalAccessException {
    // Packs keyHigh into bits 48–63, keyMid into bits 32–47 and keyLow into bits 0–31. For
    // example, keyHigh 1, keyMid 2 and keyLow 3 give 0x0001000200000003. The << 32 >>> 32 on
    // keyLow stops a negative int from sign-extending into the upper half.
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    // Each derived key is the packed key XORed with a fixed constant, giving a separate value for
    // each call site. The callee receives that value as a plain long argument.
    long superKey = key ^ 0x3d717b0d089eL;
    long checkKey = key ^ 0x6010eb38a843L;
    long trackerKey = key ^ 0x735b78777a48L;
    long listenerKey = key ^ 0x4d63f5212b04L;
    long stepListenerKey = key ^ 0x4d63f5212b04L;
    long configureKey = key ^ 0x415e4900ab7eL;
    long flagKey = key ^ 0x23e92e5f66c1L;
    // Splits flagKey back into the same three parts the packing uses: the high 16 bits, the middle
    // 16 bits and the low 32 bits. These go into separate argument positions of the per-step
    // reflective call below.
    int flagHigh = (int) (flagKey >>> 48);
    int flagMid = (int) (flagKey << 16 >>> 48);
    int flagLow = (int) (flagKey << 32 >>> 32);
    // Split the same way for the property lookup that follows the step loop.
    long propertyKey = key ^ 0x1954f4035e81L;
    int propertyHigh = (int) (propertyKey >>> 48);
    int propertyMid = (int) (propertyKey << 16 >>> 48);
    int propertyLow = (int) (propertyKey << 32 >>> 32);
    // Passed to the value read on that property when flag is zero and the property is non-null.
    long valueKey = key ^ 0x98b2fb95f8L;
    // Read once here. It steers the step loop, the initial-value lookup and the increment at the
    // end of the constructor.
    int flag = FlowGuard.getFlag();
    // Each null parameter is reported with its position, 0 to 7. reportNull throws on every path,
    // so construction stops at the first null argument it finds.
    if (app == null) {
      reportNull(0);
    }
    if (settings == null) {
      reportNull(1);
    }
    if (context == null) {
      reportNull(2);
    }
    if (factory == null) {
      reportNull(3);
    }
    if (owner == null) {
      reportNull(4);
    }
    if (renderer == null) {
      reportNull(5);
    }
    if (standalone == null) {
      reportNull(6);
    }
    if (executor == null) {
      reportNull(7);
    }
    // The superclass receives superKey and an ActionContext read from a static field through
    // ReflectionHelper. The null checks must come first so that a null argument is reported with
    // its index before the superclass sees it.
    super(app, settings, context, factory, superKey,
          (ActionContext) ReflectionHelper.field(1615256222041102250L, key).get(null));
    // Any Throwable raised in the body, including checked exceptions unwrapped from
    // InvocationTargetException, is rethrown unchanged through sneakyThrow at the end.
    try {
      this.owner = owner;
      this.executor = executor;
      // The list check runs before any listener is registered, so a failing check leaves nothing
      // attached to the renderer or the steps.
      Object[] checkArgs = ReflectionHelper.args(checkKey, standalone);
      Method checkTarget = ReflectionHelper.method(1616075887100265590L, key);
      try {
        checkTarget.invoke(null, checkArgs);
      }
      catch (InvocationTargetException invocation) {
        // Unwrapping the InvocationTargetException rethrows the callee's own exception, so callers
        // see the original failure type. The same pattern repeats at each reflective invoke in
        // this class.
        throw invocation.getTargetException();
      }
      tracker = new BrowserServiceClient(factory, trackerKey, context, settings);
      tasks = new ArrayList<>();
      // Registers on this a consumer of StepEvent, identified by a static field handle and
      // listenerKey, that forwards each event to the renderer.
      Object[] rendererListenerArgs =
        ReflectionHelper.args(ReflectionHelper.field(1616007168716701977L, key).get(null), listenerKey,
                              (Consumer<StepEvent>) event -> {
                                try {
                                  // The lambda builds its key from a fixed literal instead of
                                  // capturing the constructor's key. The three parts of splitKey
                                  // are passed around a static field value and the event.
                                  long lambdaKey = 60750198282892L;
                                  long splitKey = lambdaKey ^ 0x3914377d68e4L;
                                  Object[] forwardArgs = ReflectionHelper.args((char) (int) (splitKey >>> 48),
                                                                               ReflectionHelper.field(1749700167260049212L, lambdaKey).get(null),
                                                                               event,
                                                                               (char) (int) (splitKey << 16 >>> 48),
                                                                               (int) (splitKey << 32 >>> 32));
                                  Method forwardTarget = ReflectionHelper.method(1738721464007908666L, lambdaKey);
                                  try {
                                    forwardTarget.invoke(renderer, forwardArgs);
                                    return;
                                  }
                                  catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                  }
                                }
                                catch (Throwable thrown) {
                                  // A Consumer cannot throw checked exceptions, so sneakyThrow
                                  // rethrows whatever the reflective call raised without wrapping
                                  // it.
                                  throw sneakyThrow(thrown);
                                }
                              });
      Method rendererListenerTarget = ReflectionHelper.method(1595098215962328350L, key);
      try {
        rendererListenerTarget.invoke(this, rendererListenerArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The reverse link: a StepEvent consumer registered on the renderer that forwards events
      // back to this, using stepListenerKey.
      Object[] selfListenerArgs =
        ReflectionHelper.args(ReflectionHelper.field(1616007168716701977L, key).get(null), stepListenerKey,
                              (Consumer<StepEvent>) event -> {
                                try {
                                  long lambdaKey = 91989929947109L;
                                  long splitKey = lambdaKey ^ 0x5dfea5989d8dL;
                                  Object[] forwardArgs = ReflectionHelper.args((char) (int) (splitKey >>> 48),
                                                                               ReflectionHelper.field(-1359722175398938027L, lambdaKey).get(null),
                                                                               event,
                                                                               (char) (int) (splitKey << 16 >>> 48),
                                                                               (int) (splitKey << 32 >>> 32));
                                  Method forwardTarget = ReflectionHelper.method(-1310270918157547112L, lambdaKey);
                                  try {
                                    forwardTarget.invoke(this, forwardArgs);
                                    return;
                                  }
                                  catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                  }
                                }
                                catch (Throwable thrown) {
                                  throw sneakyThrow(thrown);
                                }
                              });
      Method selfListenerTarget = ReflectionHelper.method(1586036994941867297L, key);
      try {
        selfListenerTarget.invoke(renderer, selfListenerArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Reads the same field of this twice, passing the renderer to one method on it and then the
      // standalone list to another. The renderer is attached before the steps.
      Object trackerField = ReflectionHelper.field(1616095700952206056L, key).get(this);
      Object[] attachRendererArgs = ReflectionHelper.args(renderer);
      Method attachRendererTarget = ReflectionHelper.method(1515376043107475059L, key);
      try {
        attachRendererTarget.invoke(trackerField, attachRendererArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object trackerField2 = ReflectionHelper.field(1616095700952206056L, key).get(this);
      Object[] attachStepsArgs = ReflectionHelper.args(standalone);
      Method attachStepsTarget = ReflectionHelper.method(1543090381095494079L, key);
      try {
        attachStepsTarget.invoke(trackerField2, attachStepsArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Reflective call on this with configureKey and settings. Its argument shape matches
      // configure(long, AiTermsSettings), and it runs after both listener links are in place.
      Object[] configureArgs = ReflectionHelper.args(configureKey, settings);
      Method configureTarget = ReflectionHelper.method(1616198412059564008L, key);
      try {
        configureTarget.invoke(this, configureArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Walks the standalone list with an Iterator obtained reflectively, and calls hasNext and
      // next through ReflectionHelper on each round.
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorTarget = ReflectionHelper.method(1575833071407910722L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorTarget.invoke(standalone, iteratorArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextTarget = ReflectionHelper.method(1568344550816356618L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextTarget.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextTarget = ReflectionHelper.method(1567882776830662269L, key);
          Object next;
          try {
            next = nextTarget.invoke(iterator, nextArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // Each element is cast to EditorHost, so an element of any other type fails here with
          // ClassCastException.
          EditorHost step = (EditorHost) next;
          try {
            // Passes false, together with a static field handle and the three parts of flagKey, to
            // a method on the step before any of its listeners are added.
            Object[] flagArgs = ReflectionHelper.args((char) flagHigh,
                                                      ReflectionHelper.field(1615372508777526477L, key).get(null),
                                                      Boolean.valueOf(false), (char) flagMid, flagLow);
            Method flagTarget = ReflectionHelper.method(1586453478399267615L, key);
            try {
              flagTarget.invoke(step, flagArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            // For each step, four listeners are registered through the same method id:
            // StepProperty, Boolean, StepEvent and ErrorInfo consumers, each forwarding to a
            // method of this. All four use stepListenerKey.
            Object[] propertyListenerArgs =
              ReflectionHelper.args(ReflectionHelper.field(1593476456918887865L, key).get(null), stepListenerKey,
                                    (Consumer<StepProperty>) stepProperty -> {
                                      try {
                                        long lambdaKey = 132325185046520L;
                                        long splitKey = lambdaKey ^ 0x760ded263590L;
                                        Object[] forwardArgs = ReflectionHelper.args((char) (int) (splitKey >>> 48),
                                                                                     ReflectionHelper.field(4993506282630577896L, lambdaKey).get(null),
                                                                                     stepProperty,
                                                                                     (char) (int) (splitKey << 16 >>> 48),
                                                                                     (int) (splitKey << 32 >>> 32));
                                        Method forwardTarget = ReflectionHelper.method(5029905579285373317L, lambdaKey);
                                        try {
                                          forwardTarget.invoke(this, forwardArgs);
                                          return;
                                        }
                                        catch (InvocationTargetException invocation) {
                                          throw invocation.getTargetException();
                                        }
                                      }
                                      catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                      }
                                    });
            Method propertyListenerTarget = ReflectionHelper.method(1586036994941867297L, key);
            try {
              propertyListenerTarget.invoke(step, propertyListenerArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] flagListenerArgs =
              ReflectionHelper.args(ReflectionHelper.field(1615372508777526477L, key).get(null), stepListenerKey,
                                    (Consumer<Boolean>) enabled -> {
                                      try {
                                        long lambdaKey = 102437394742217L;
                                        long splitKey = lambdaKey ^ 0x537e260609a1L;
                                        Object[] forwardArgs = ReflectionHelper.args((char) (int) (splitKey >>> 48),
                                                                                     ReflectionHelper.field(8721928952832383917L, lambdaKey).get(null),
                                                                                     enabled,
                                                                                     (char) (int) (splitKey << 16 >>> 48),
                                                                                     (int) (splitKey << 32 >>> 32));
                                        Method forwardTarget = ReflectionHelper.method(8790169997095689652L, lambdaKey);
                                        try {
                                          forwardTarget.invoke(this, forwardArgs);
                                          return;
                                        }
                                        catch (InvocationTargetException invocation) {
                                          throw invocation.getTargetException();
                                        }
                                      }
                                      catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                      }
                                    });
            Method flagListenerTarget = ReflectionHelper.method(1586036994941867297L, key);
            try {
              flagListenerTarget.invoke(step, flagListenerArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] eventListenerArgs =
              ReflectionHelper.args(ReflectionHelper.field(1616007168716701977L, key).get(null), stepListenerKey,
                                    (Consumer<StepEvent>) event -> {
                                      try {
                                        long lambdaKey = 48143817532307L;
                                        long splitKey = lambdaKey ^ 0x259deda411fbL;
                                        Object[] forwardArgs = ReflectionHelper.args((char) (int) (splitKey >>> 48),
                                                                                     ReflectionHelper.field(7014131578060371491L, lambdaKey).get(null),
                                                                                     event,
                                                                                     (char) (int) (splitKey << 16 >>> 48),
                                                                                     (int) (splitKey << 32 >>> 32));
                                        Method forwardTarget = ReflectionHelper.method(7036456506904888814L, lambdaKey);
                                        try {
                                          forwardTarget.invoke(this, forwardArgs);
                                          return;
                                        }
                                        catch (InvocationTargetException invocation) {
                                          throw invocation.getTargetException();
                                        }
                                      }
                                      catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                      }
                                    });
            Method eventListenerTarget = ReflectionHelper.method(1586036994941867297L, key);
            try {
              eventListenerTarget.invoke(step, eventListenerArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] errorListenerArgs =
              ReflectionHelper.args(ReflectionHelper.field(1585539945015417112L, key).get(null), stepListenerKey,
                                    (Consumer<ErrorInfo>) info -> {
                                      try {
                                        long lambdaKey = 99677577830174L;
                                        long splitKey = lambdaKey ^ 0x54f3481e2d76L;
                                        Object[] forwardArgs = ReflectionHelper.args((char) (int) (splitKey >>> 48),
                                                                                     ReflectionHelper.field(6753023634959717039L, lambdaKey).get(null),
                                                                                     info,
                                                                                     (char) (int) (splitKey << 16 >>> 48),
                                                                                     (int) (splitKey << 32 >>> 32));
                                        Method forwardTarget = ReflectionHelper.method(6713726331935750499L, lambdaKey);
                                        try {
                                          forwardTarget.invoke(this, forwardArgs);
                                          return;
                                        }
                                        catch (InvocationTargetException invocation) {
                                          throw invocation.getTargetException();
                                        }
                                      }
                                      catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                      }
                                    });
            Method errorListenerTarget = ReflectionHelper.method(1586036994941867297L, key);
            try {
              errorListenerTarget.invoke(step, errorListenerArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            // With flag zero, the loop goes on to the next step. With a nonzero flag it leaves the
            // loop at once, skipping the StateUpdate listener below. keyMid is a char, so keyMid
            // >= '\0' holds for every value.
            int guard = flag;
            if (keyMid >= '\0') {
              if (guard != 0) {
                break;
              }
              guard = flag;
            }
            if (guard == 0) {
              continue;
            }
          }
          catch (IllegalArgumentException caught) {
            throw passThrough(caught);
          }
        }
        // Reached once hasNext reports false. It registers on this a StateUpdate consumer that
        // first gives the update a Supplier of a static ActionContext, then forwards the update to
        // the renderer, then to each step in standalone, in that order.
        Object[] stateListenerArgs =
          ReflectionHelper.args(ReflectionHelper.field(1586203678136484389L, key).get(null), listenerKey,
                                (Consumer<StateUpdate>) update -> {
                                  try {
                                    long lambdaKey = 66992340782347L;
                                    long supplierKey = lambdaKey ^ 0x48399562f943L;
                                    long forwardKey = lambdaKey ^ 0x32b9682cbf63L;
                                    int forwardHigh = (int) (forwardKey >>> 48);
                                    int forwardMid = (int) (forwardKey << 16 >>> 48);
                                    int forwardLow = (int) (forwardKey << 32 >>> 32);
                                    Object[] contextArgs = ReflectionHelper.args(
                                      ReflectionHelper.field(-3476322797614819959L, lambdaKey).get(null),
                                      (Supplier<ActionContext>) () -> {
                                        try {
                                          return (ActionContext) ReflectionHelper.field(-302915037037512181L, 126601599777032L).get(null);
                                        }
                                        catch (Throwable thrown) {
                                          throw sneakyThrow(thrown);
                                        }
                                      }, supplierKey);
                                    Method contextTarget = ReflectionHelper.method(-3485288223772808065L, lambdaKey);
                                    try {
                                      contextTarget.invoke(update, contextArgs);
                                    }
                                    catch (InvocationTargetException invocation) {
                                      throw invocation.getTargetException();
                                    }
                                    Object[] forwardArgs = ReflectionHelper.args((char) forwardHigh,
                                                                                 ReflectionHelper.field(-3485431488503243897L, lambdaKey).get(null),
                                                                                 update, (char) forwardMid, forwardLow);
                                    Method forwardTarget = ReflectionHelper.method(-3484055098989475139L, lambdaKey);
                                    try {
                                      forwardTarget.invoke(renderer, forwardArgs);
                                    }
                                    catch (InvocationTargetException invocation) {
                                      throw invocation.getTargetException();
                                    }
                                    // Iterates the standalone list captured by the lambda, so the
                                    // steps notified are those in the list when the update
                                    // arrives.
                                    standalone.forEach((Consumer<EditorHost>) host -> {
                                      try {
                                        long hostKey = 2214588753902L;
                                        long splitKey = hostKey ^ 0xc572946d586L;
                                        Object[] hostArgs = ReflectionHelper.args((char) (int) (splitKey >>> 48),
                                                                                  ReflectionHelper.field(-6537963967016865438L, hostKey).get(null),
                                                                                  update,
                                                                                  (char) (int) (splitKey << 16 >>> 48),
                                                                                  (int) (splitKey << 32 >>> 32));
                                        Method hostTarget = ReflectionHelper.method(-6538355061772099496L, hostKey);
                                        try {
                                          hostTarget.invoke(host, hostArgs);
                                          return;
                                        }
                                        catch (InvocationTargetException invocation) {
                                          throw invocation.getTargetException();
                                        }
                                      }
                                      catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                      }
                                    });
                                  }
                                  catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                  }
                                });
        Method stateListenerTarget = ReflectionHelper.method(1595098215962328350L, key);
        try {
          stateListenerTarget.invoke(this, stateListenerArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // Leaves the iteration loop once the state listener has been registered.
        break;
      }
      // Reads a StepProperty from this through a static field handle. Its value becomes
      // initialValue, the reference that later change events are compared against.
      Object[] propertyArgs = ReflectionHelper.args((char) propertyHigh,
                                                    ReflectionHelper.field(1593476456918887865L, key).get(null),
                                                    (char) propertyMid, propertyLow);
      Method propertyTarget = ReflectionHelper.method(1602128106457436500L, key);
      Object propertyResult;
      try {
        propertyResult = propertyTarget.invoke(this, propertyArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      StepProperty property = (StepProperty) propertyResult;
      Value current;
      resolved:
      {
        Object candidate;
        cast:
        {
          lookup:
          {
            IllegalArgumentException lookupError;
            try {
              // With a nonzero flag, the property object itself is cast to Value. With flag zero,
              // a null property gives a null initial value, and a non-null one has its value read
              // with valueKey.
              candidate = property;
              if (flag != 0) {
                break cast;
              }
              if (candidate != null) {
                break lookup;
              }
            }
            catch (IllegalArgumentException caught) {
              try {
                throw passThrough(caught);
              }
              catch (IllegalArgumentException nested) {
                lookupError = nested;
                throw passThrough(lookupError);
              }
            }
            try {
              current = null;
              break resolved;
            }
            catch (IllegalArgumentException caught) {
              lookupError = caught;
            }
            throw passThrough(lookupError);
          }
          Object[] valueArgs = ReflectionHelper.args(valueKey);
          Method valueTarget = ReflectionHelper.method(1593526557981624650L, key);
          try {
            candidate = (Object) valueTarget.invoke(property, valueArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        current = (Value) candidate;
      }
      // Captured by the change listener and compared by reference (!=), not with equals. An equal
      // but distinct Value therefore counts as a change.
      Value initialValue = current;
      try {
        // Registers a StepProperty consumer on this with listenerKey. It acts only when the active
        // step is of a supported type and the new value is a different reference from
        // initialValue.
        Object[] changeListenerArgs =
          ReflectionHelper.args(ReflectionHelper.field(1593476456918887865L, key).get(null), listenerKey,
                                (Consumer<StepProperty>) changed -> {
                                  try {
                                    long lambdaKey = 37781152113192L;
                                    long currentKey = lambdaKey ^ 0x16b5f0fae800L;
                                    int currentHigh = (int) (currentKey >>> 48);
                                    int currentMid = (int) (currentKey << 16 >>> 48);
                                    int currentLow = (int) (currentKey << 32 >>> 32);
                                    long emptyKey = lambdaKey ^ 0x7d4ca8f98b0L;
                                    long readKey = lambdaKey ^ 0xf79b6022379L;
                                    long proceedKey = lambdaKey ^ 0x2c082aa6d040L;
                                    int proceedHigh = (int) (proceedKey >>> 48);
                                    int proceedMid = (int) (proceedKey << 16 >>> 48);
                                    int proceedLow = (int) (proceedKey << 32 >>> 32);
                                    // Read on each event, so the listener's branch choices follow
                                    // the mode at event time rather than at construction time.
                                    int stepMode = FlowGuard.getMode();
                                    // Looks up the active step on this through a static field
                                    // handle and treats the result as an EditorHost.
                                    Object[] currentArgs = ReflectionHelper.args((char) currentHigh,
                                                                                 ReflectionHelper.field(-6850401972908973517L, lambdaKey).get(null),
                                                                                 (char) currentMid, currentLow);
                                    Method currentTarget = ReflectionHelper.method(-6864918602149451819L, lambdaKey);
                                    Object currentResult;
                                    try {
                                      currentResult = currentTarget.invoke(this, currentArgs);
                                    }
                                    catch (InvocationTargetException invocation) {
                                      throw invocation.getTargetException();
                                    }
                                    EditorHost activeStep = (EditorHost) currentResult;
                                    int guard = stepMode;
                                    Value selected;
                                    resolvedValue:
                                    {
                                      noValue:
                                      {
                                        Object candidateValue;
                                        // With a nonzero mode, a null changed property, or one
                                        // whose emptiness call returns true, yields a null value;
                                        // otherwise its value is read with readKey. With mode
                                        // zero, the changed property itself is cast to Value.
                                        try {
                                          candidateValue = changed;
                                          if (guard != 0) {
                                            if (candidateValue == null) {
                                              break noValue;
                                            }
                                            candidateValue = changed;
                                          }
                                        }
                                        catch (IllegalArgumentException caught) {
                                          throw passThrough(caught);
                                        }
                                        castValue:
                                        {
                                          IllegalArgumentException readError;
                                          try {
                                            if (guard == 0) {
                                              break castValue;
                                            }
                                            Object[] emptyArgs = ReflectionHelper.args(emptyKey);
                                            Method emptyTarget = ReflectionHelper.method(-6873028243620938058L, lambdaKey);
                                            boolean isEmpty;
                                            try {
                                              isEmpty = (Boolean) emptyTarget.invoke(candidateValue, emptyArgs);
                                            }
                                            catch (InvocationTargetException invocation) {
                                              throw invocation.getTargetException();
                                            }
                                            if (isEmpty) {
                                              break noValue;
                                            }
                                          }
                                          catch (IllegalArgumentException caught) {
                                            try {
                                              throw passThrough(caught);
                                            }
                                            catch (IllegalArgumentException nested) {
                                              readError = nested;
                                              throw passThrough(readError);
                                            }
                                          }
                                          try {
                                            Object[] readArgs = ReflectionHelper.args(readKey);
                                            Method readTarget = ReflectionHelper.method(-6873522074789543989L, lambdaKey);
                                            try {
                                              candidateValue = (Object) readTarget.invoke(changed, readArgs);
                                              break castValue;
                                            }
                                            catch (InvocationTargetException invocation) {
                                              throw invocation.getTargetException();
                                            }
                                          }
                                          catch (IllegalArgumentException caught) {
                                            readError = caught;
                                          }
                                          throw passThrough(readError);
                                        }
                                        selected = (Value) candidateValue;
                                        break resolvedValue;
                                      }
                                      selected = null;
                                    }
                                    Value newValue = selected;
                                    IllegalArgumentException typeError;
                                    IllegalArgumentException finalError;
                                    rethrowType:
                                    {
                                      compare:
                                      {
                                        // With a nonzero mode, the active step qualifies when it
                                        // is a Node or a Renderer; with mode zero, only a Node
                                        // qualifies. A step that does not qualify ends the handler
                                        // without any further call.
                                        boolean supported;
                                        typeChecked:
                                        {
                                          IllegalArgumentException checkError;
                                          try {
                                            supported = activeStep instanceof Node;
                                            if (guard == 0) {
                                              break typeChecked;
                                            }
                                            if (supported) {
                                              break compare;
                                            }
                                          }
                                          catch (IllegalArgumentException caught) {
                                            try {
                                              throw passThrough(caught);
                                            }
                                            catch (IllegalArgumentException nested) {
                                              checkError = nested;
                                              throw passThrough(checkError);
                                            }
                                          }
                                          try {
                                            supported = activeStep instanceof Renderer;
                                            break typeChecked;
                                          }
                                          catch (IllegalArgumentException caught) {
                                            checkError = caught;
                                          }
                                          throw passThrough(checkError);
                                        }
                                        try {
                                          if (!supported) {
                                            return;
                                          }
                                        }
                                        catch (IllegalArgumentException caught) {
                                          typeError = caught;
                                          break rethrowType;
                                        }
                                      }
                                      // With a nonzero mode, a null new value ends the handler.
                                      // With mode zero, the value is compared even when it is
                                      // null.
                                      Value compared;
                                      valueReady:
                                      {
                                        try {
                                          try {
                                            compared = newValue;
                                            if (guard == 0) {
                                              break valueReady;
                                            }
                                          }
                                          catch (IllegalArgumentException caught) {
                                            typeError = caught;
                                            break rethrowType;
                                          }
                                          if (compared == null) {
                                            return;
                                          }
                                        }
                                        catch (IllegalArgumentException caught) {
                                          finalError = caught;
                                          throw passThrough(finalError);
                                        }
                                        compared = newValue;
                                      }
                                      try {
                                        // Only a value that is a different reference from
                                        // initialValue triggers the call that passes true on this.
                                        // For example, if initialValue was null and the new value
                                        // is non-null, the call is made; if both are the same
                                        // object, nothing happens.
                                        if (compared != initialValue) {
                                          Object[] proceedArgs = ReflectionHelper.args((char) proceedHigh,
                                                                                       ReflectionHelper.field(-6851106027213684148L, lambdaKey).get(null),
                                                                                       Boolean.valueOf(true), (char) proceedMid, proceedLow);
                                          Method proceedTarget = ReflectionHelper.method(-6909213986851421099L, lambdaKey);
                                          try {
                                            proceedTarget.invoke(this, proceedArgs);
                                            return;
                                          }
                                          catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                          }
                                        }
                                        return;
                                      }
                                      catch (IllegalArgumentException caught) {
                                        throw passThrough(caught);
                                      }
                                    }
                                    try {
                                      throw passThrough(typeError);
                                    }
                                    catch (IllegalArgumentException caught) {
                                      finalError = caught;
                                    }
                                    throw passThrough(finalError);
                                  }
                                  catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                  }
                                });
        Method changeListenerTarget = ReflectionHelper.method(1595098215962328350L, key);
        try {
          changeListenerTarget.invoke(this, changeListenerArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // keyHigh is a char, so only the ApplicationHandle.current() check decides the outcome.
        // When an application handle exists, the shared flag is incremented and stored back
        // through FlowGuard.setFlag, which later readers of FlowGuard.getFlag will see.
        if (keyHigh >= '\0' && ApplicationHandle.current() != null) {
          flag++;
          FlowGuard.setFlag(flag);
        }
        return;
      }
      catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Validates a step list using the boolean from a no-argument call on steps and two existence
   * checks. With flag zero and a non-negative key, a true result throws IllegalArgumentException,
   * and a list with no StartStep or no Node throws IllegalStateException. The messages come from
   * decrypt, and each exception escapes through sneakyThrow.
   */
  private static void ensureNonEmpty(long key, List steps) {
    try {
      int flag = FlowGuard.getFlag();
      boolean result;
      checked:
      {
        IllegalArgumentException error;
        IllegalArgumentException rethrown;
        rethrow:
        {
          int guard;
          second:
          {
            verify:
            {
              nonEmpty:
              {
                IllegalArgumentException failure;
                try {
                  Object[] emptyArgs = ReflectionHelper.noArgs();
                  // Resolved with the caller's key. The Boolean result is unboxed, so a null
                  // return would throw NullPointerException here.
                  Method emptyTarget = ReflectionHelper.method(-4805891979741354826L, key);
                  try {
                    result = (Boolean) emptyTarget.invoke(steps, emptyArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  guard = flag;
                  // A negative key skips both the true-result check and the StartStep check, and
                  // goes straight to the guard test further down.
                  if (key < 0L) {
                    break second;
                  }
                  // A nonzero flag also skips those checks, so result keeps the value of the
                  // no-argument call for the final test.
                  if (guard != 0) {
                    break verify;
                  }
                  if (!result) {
                    break nonEmpty;
                  }
                }
                catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  }
                  catch (IllegalArgumentException nested) {
                    failure = nested;
                    throw passThrough(failure);
                  }
                }
                try {
                  // Thrown when the call on steps returned true. The surrounding try/catch catches
                  // it and then rethrows the same exception through passThrough.
                  throw new IllegalArgumentException(decrypt(-1944554520 - 18909, 1944554520 - 905, (int) key));
                }
                catch (IllegalArgumentException caught) {
                  failure = caught;
                }
                throw passThrough(failure);
              }
              // result is reused: from here on it records whether any step is a StartStep.
              result = ContainerUtil.exists(steps, item -> isRequiredStartStep((EditorHost) item));
            }
            try {
              if (key < 0L) {
                break checked;
              }
              guard = flag;
            }
            catch (IllegalArgumentException caught) {
              error = caught;
              break rethrow;
            }
          }
          single:
          {
            try {
              // With a nonzero guard, the Node check is skipped and the final test uses result as
              // it stands.
              if (guard != 0) {
                break checked;
              }
              if (result) {
                break single;
              }
            }
            catch (IllegalArgumentException caught) {
              error = caught;
              break rethrow;
            }
            try {
              // No StartStep among the steps. IllegalStateException is not an
              // IllegalArgumentException, so the catch below does not intercept it, and it reaches
              // the outer Throwable handler.
              throw new IllegalStateException(decrypt(-1944554520 - 18910, 1944554520 + 25550, (int) key));
            }
            catch (IllegalArgumentException caught) {
              rethrown = caught;
              throw passThrough(rethrown);
            }
          }
          // Reached only when a StartStep exists. From here result records whether any step is a
          // Node.
          result = ContainerUtil.exists(steps, item -> isRequiredNode((EditorHost) item));
          break checked;
        }
        try {
          throw passThrough(error);
        }
        catch (IllegalArgumentException caught) {
          rethrown = caught;
        }
        throw passThrough(rethrown);
      }
      try {
        // Final gate: on the normal path a false result means no Node was found, and
        // IllegalStateException is thrown.
        if (!result) {
          throw new IllegalStateException(decrypt(-1944554520 - 18911, -1944554520 - 9029, (int) key));
        }
        return;
      }
      catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Makes three calls on this through one reflective method id, each paired with a different
   * static field handle. The values passed are false, the settings, and the first Renderer in a
   * list read from this (null when there is none). All three calls pass the same split key parts.
   */
  private void configure(long key, AiTermsSettings settings) {
    try {
      long splitKey = key ^ 0x62b7675fcdbfL;
      int high = (int) (splitKey >>> 48);
      int mid = (int) (splitKey << 16 >>> 48);
      int low = (int) (splitKey << 32 >>> 32);
      Object[] flagArgs = ReflectionHelper.args((char) high, ReflectionHelper.field(-4822029315575308365L, key).get(null),
                                                Boolean.valueOf(false), (char) mid, low);
      Method flagTarget = ReflectionHelper.method(-4764029113982346838L, key);
      try {
        flagTarget.invoke(this, flagArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] settingsArgs = ReflectionHelper.args((char) high, ReflectionHelper.field(-4798298235049544598L, key).get(null),
                                                    settings, (char) mid, low);
      Method settingsTarget = ReflectionHelper.method(-4764029113982346838L, key);
      try {
        settingsTarget.invoke(this, settingsArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // ContainerUtil.find returns the first match in list order, so when several steps are
      // Renderers only the earliest is used.
      Object[] rendererArgs = ReflectionHelper.args((char) high, ReflectionHelper.field(-4823015399981760564L, key).get(null),
                                                    (EditorHost) ContainerUtil.find(
                                                      (List) ReflectionHelper.field(-4822291818361495146L, key).get(this),
                                                      item -> isRenderer((EditorHost) item)),
                                                    (char) mid, low);
      Method rendererTarget = ReflectionHelper.method(-4764029113982346838L, key);
      try {
        rendererTarget.invoke(this, rendererArgs);
        return;
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Makes step the new value of a field on this, after offering that field's previous value to a
   * deque read from this. On the path through the emptiness test, an empty deque first makes this
   * install a Runnable that calls back into this.
   */
  private void handleTask(@NotNull EditorHost step, long key) {
    try {
      long startKey = key ^ 0x1d5dcc0857bL;
      int high = (int) (startKey >>> 48);
      int mid = (int) (startKey << 16 >>> 48);
      int low = (int) (startKey << 32 >>> 32);
      long currentKey = key ^ 0x3b68069cbd3bL;
      int currentHigh = (int) (currentKey >>> 48);
      int currentMid = (int) (currentKey << 16 >>> 48);
      int currentLow = (int) (currentKey << 32 >>> 32);
      int mode = FlowGuard.getMode();
      try {
        // A null step is reported through a static reflective call with index 8, and that call is
        // expected to throw.
        if (step == null) {
          Object[] nullArgs = ReflectionHelper.args(8);
          Method nullTarget = ReflectionHelper.method(-732359008649109551L, key);
          try {
            nullTarget.invoke(null, nullArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
      Object queue;
      enqueue:
      {
        skip:
        {
          IllegalArgumentException error;
          try {
            // queue first holds the deque read from this. On the path through the emptiness call,
            // it is reused to hold that call's Boolean result.
            queue = (Deque) ReflectionHelper.field(-731193873691498466L, key).get(this);
            InvocationTargetException invocationError;
            // With a non-negative key and mode zero, the emptiness test is skipped and the deque
            // is used as it is. With a nonzero mode, the test runs.
            if (key >= 0L) {
              if (mode == 0) {
                break enqueue;
              }
              Object[] emptyArgs = ReflectionHelper.noArgs();
              Method emptyTarget = ReflectionHelper.method(-731089739306719261L, key);
              try {
                queue = emptyTarget.invoke(queue, emptyArgs);
              }
              catch (InvocationTargetException invocation) {
                invocationError = invocation;
                throw invocationError.getTargetException();
              }
            }
            boolean empty;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              empty = (Boolean) queue;
            }
            catch (InvocationTargetException invocation) {
              invocationError = invocation;
              throw invocationError.getTargetException();
            }
            // A non-empty deque skips the Runnable setup.
            if (!empty) {
              break skip;
            }
          }
          catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            }
            catch (IllegalArgumentException nested) {
              error = nested;
              throw passThrough(error);
            }
          }
          try {
            // Runs only when the deque was empty. It passes a Runnable to a method of this, and
            // the Runnable calls a method on this with a key derived from its own fixed literal.
            Object[] runArgs = ReflectionHelper.args((char) high, ReflectionHelper.field(-731040398961847794L, key).get(null),
                                                     (Runnable) () -> {
                                                       try {
                                                         long lambdaKey = 65289858702175L;
                                                         // The Runnable's key comes from a literal, so it
                                                         // does not depend on the key handleTask was called
                                                         // with.
                                                         Object[] nextArgs = ReflectionHelper.args(lambdaKey ^ 0x5ca64d100bf3L);
                                                         Method nextTarget = ReflectionHelper.method(-2768067774152636181L, lambdaKey);
                                                         try {
                                                           nextTarget.invoke(this, nextArgs);
                                                           return;
                                                         }
                                                         catch (InvocationTargetException invocation) {
                                                           throw invocation.getTargetException();
                                                         }
                                                       }
                                                       catch (Throwable thrown) {
                                                         throw sneakyThrow(thrown);
                                                       }
                                                     }, (char) mid, low);
            Method runTarget = ReflectionHelper.method(-781753172234743442L, key);
            try {
              runTarget.invoke(this, runArgs);
              break skip;
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw passThrough(error);
        }
        // Re-reads the deque, because on the emptiness path queue was overwritten with the
        // Boolean.
        queue = (Deque) ReflectionHelper.field(-731193873691498466L, key).get(this);
      }
      // Order matters here: the field's current value is read and offered to the deque before step
      // replaces it, so the deque ends up holding the value that step displaced.
      Object[] currentArgs = ReflectionHelper.args((char) currentHigh, ReflectionHelper.field(-732584331074701560L, key).get(null),
                                                   (char) currentMid, currentLow);
      Method currentTarget = ReflectionHelper.method(-756106406090804498L, key);
      Object current;
      try {
        current = currentTarget.invoke(this, currentArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] offerArgs = ReflectionHelper.args((EditorHost) current);
      Method offerTarget = ReflectionHelper.method(-731507748237237094L, key);
      try {
        offerTarget.invoke(queue, offerArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Sets step through the same method id as the Runnable call above, and with the same field
      // handle as the read before the offer.
      Object[] stepArgs = ReflectionHelper.args((char) high, ReflectionHelper.field(-732584331074701560L, key).get(null),
                                                step, (char) mid, low);
      Method stepTarget = ReflectionHelper.method(-781753172234743442L, key);
      try {
        stepTarget.invoke(this, stepArgs);
        return;
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Polls a deque read from this and passes the polled value, with a static field handle, to a
   * method of this. It then either returns early while that deque still reports elements, or
   * passes null for a second field handle.
   */
  private void notifyTask(long key) {
    try {
      long splitKey = key ^ 0x69938145a2c4L;
      int high = (int) (splitKey >>> 48);
      int mid = (int) (splitKey << 16 >>> 48);
      int low = (int) (splitKey << 32 >>> 32);
      int mode = FlowGuard.getMode();
      char fieldHigh = (char) high;
      // The field handle is read before polling, and the polled value is passed with it in the
      // (char, field, value, char, int) order used throughout this class.
      Object currentField = ReflectionHelper.field(-3284744632536969033L, key).get(null);
      Object queue = ReflectionHelper.field(-3286168342701273183L, key).get(this);
      Object[] pollArgs = ReflectionHelper.noArgs();
      Method pollTarget = ReflectionHelper.method(-3285920087842032297L, key);
      Object polled;
      try {
        polled = pollTarget.invoke(queue, pollArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The polled value is cast to EditorHost and stored before any emptiness check, so it is
      // stored even when it was the last element.
      Object[] setArgs = ReflectionHelper.args(fieldHigh, currentField, (EditorHost) polled, (char) mid, low);
      Method setTarget = ReflectionHelper.method(-3271355059380881711L, key);
      int guard;
      try {
        setTarget.invoke(this, setArgs);
        guard = mode;
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      TrialSurveyController receiver;
      int clearHigh;
      clear:
      {
        checkQueue:
        {
          IllegalArgumentException error;
          try {
            receiver = this;
            clearHigh = guard;
            // A non-positive key goes straight to the null call, without checking the deque.
            if (key <= 0L) {
              break clear;
            }
            // With mode zero, the emptiness check is skipped and the null call follows.
            if (clearHigh == 0) {
              break checkQueue;
            }
            Object pending = ReflectionHelper.field(-3286168342701273183L, key).get(receiver);
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method emptyTarget = ReflectionHelper.method(-3285994372583817124L, key);
            boolean empty;
            try {
              empty = (Boolean) emptyTarget.invoke(pending, emptyArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            // While the deque still has elements (the call returns false), the method returns
            // without the null call.
            if (!empty) {
              return;
            }
          }
          catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            }
            catch (IllegalArgumentException nested) {
              error = nested;
              throw passThrough(error);
            }
          }
          try {
            receiver = this;
            break checkQueue;
          }
          catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw passThrough(error);
        }
        clearHigh = (char) high;
      }
      // Passes null for a second field handle, with the key parts in the same positions as the
      // earlier call.
      Object[] clearArgs = ReflectionHelper.args((char) clearHigh, ReflectionHelper.field(-3286014851747514959L, key).get(null),
                                                 null, (char) mid, low);
      Method clearTarget = ReflectionHelper.method(-3271355059380881711L, key);
      try {
        clearTarget.invoke(receiver, clearArgs);
        return;
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chooses between setting a Keyed step directly and asking a field of this for a future. With a
   * nonzero mode, when SHOW_TRIAL_SURVEY is enabled and the context read from this is a specific
   * static one, it sets the first Keyed step and returns at once. Otherwise it reads a property
   * value, compares it with a static Holder, asks for an accept or decline future, and attaches a
   * callback that records the outcome.
   */
  @Override
  public CompletionStage<Void> showTrialSurvey() {
    try {
      // The key is a fixed literal here, not a parameter. Every id below is resolved with it or
      // with a key derived from it by XOR.
      long key = 81156011140817L;
      long contextKey = key ^ 0x7213aadbc86eL;
      long stepKey = key ^ 0x479b2db754b9L;
      int stepHigh = (int) (stepKey >>> 48);
      int stepMid = (int) (stepKey << 16 >>> 48);
      int stepLow = (int) (stepKey << 32 >>> 32);
      long propertyKey = key ^ 0x7d26f7eb6cf9L;
      int propertyHigh = (int) (propertyKey >>> 48);
      int propertyMid = (int) (propertyKey << 16 >>> 48);
      int propertyLow = (int) (propertyKey << 32 >>> 32);
      long valueKey = key ^ 0x64eab113a780L;
      long acceptKey = key ^ 0x6d4813bde07bL;
      int acceptHigh = (int) (acceptKey >>> 48);
      int acceptMid = (int) (acceptKey << 16 >>> 48);
      int acceptLow = (int) (acceptKey << 32 >>> 32);
      long declineKey = key ^ 0x1b46fd893888L;
      int mode = FlowGuard.getMode();
      Object state;
      resolved:
      {
        fromProperty:
        {
          IllegalArgumentException error;
          IllegalArgumentException rethrown;
          failed:
          {
            try {
              // With mode zero, state stays the SHOW_TRIAL_SURVEY option itself and is compared
              // with the Holder below, so accepted is computed from that option object.
              state = ABExperimentOption.SHOW_TRIAL_SURVEY;
              if (mode == 0) {
                break resolved;
              }
              // A disabled experiment option goes straight to the property lookup.
              if (!((ABExperimentOption) state).isEnabled()) {
                break fromProperty;
              }
            }
            catch (IllegalArgumentException caught) {
              try {
                throw passThrough(caught);
              }
              catch (IllegalArgumentException nested) {
                error = nested;
                break failed;
              }
            }
            try {
              try {
                // Reads an ActionContext from this with contextKey; that value is then compared by
                // reference with a static one.
                Object[] contextArgs = ReflectionHelper.args(contextKey);
                Method contextTarget = ReflectionHelper.method(2600760949850094823L, key);
                try {
                  state = (ActionContext) contextTarget.invoke(this, contextArgs);
                }
                catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                if (mode == 0) {
                  break resolved;
                }
              }
              catch (IllegalArgumentException caught) {
                error = caught;
                break failed;
              }
              // Any context other than that static ActionContext goes to the property lookup.
              if (state != (ActionContext) ReflectionHelper.field(2599402219272398290L, key).get(null)) {
                break fromProperty;
              }
            }
            catch (IllegalArgumentException caught) {
              rethrown = caught;
              throw passThrough(rethrown);
            }
            // The first Keyed step in a list read from this, or null when there is none; null is
            // passed on as it is.
            Keyed survey = (Keyed) ContainerUtil.find((List) ReflectionHelper.field(2600232884965144720L, key).get(this),
                                                      item -> isKeyed((EditorHost) item));
            Object[] surveyArgs = ReflectionHelper.args((char) stepHigh, ReflectionHelper.field(2600565040984729290L, key).get(null),
                                                        survey, (char) stepMid, stepLow);
            Method surveyTarget = ReflectionHelper.method(2658498097937514668L, key);
            try {
              surveyTarget.invoke(this, surveyArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            // Returns directly, so this path skips the tracker call and the outcome callback
            // below.
            Object[] completedArgs = ReflectionHelper.args(null);
            Method completedTarget = ReflectionHelper.method(2650304391522990384L, key);
            try {
              return (CompletableFuture) completedTarget.invoke(null, completedArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          try {
            throw passThrough(error);
          }
          catch (IllegalArgumentException caught) {
            rethrown = caught;
          }
          throw passThrough(rethrown);
        }
        // Reads a StepProperty from this and then its value with valueKey; that value becomes
        // state.
        Object[] propertyArgs = ReflectionHelper.args((char) propertyHigh, ReflectionHelper.field(2599485003333750932L, key).get(null),
                                                      (char) propertyMid, propertyLow);
        Method propertyTarget = ReflectionHelper.method(2613076744084169516L, key);
        Object propertyResult;
        try {
          propertyResult = propertyTarget.invoke(this, propertyArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        StepProperty property = (StepProperty) propertyResult;
        Object[] valueArgs = ReflectionHelper.args(valueKey);
        Method valueTarget = ReflectionHelper.method(2622559000835488562L, key);
        try {
          state = (Object) valueTarget.invoke(property, valueArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      boolean accepted;
      try {
        // A reference comparison with a static Holder. It decides both accept versus decline and
        // which ErrorInfo constant the callback logs on success.
        accepted = state == (Holder) ReflectionHelper.field(2618354528721439808L, key).get(null);
      }
      catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
      CompletableFuture future;
      futureChosen:
      {
        TrialSurveyController receiver;
        declinePath:
        {
          acceptPath:
          {
            IllegalArgumentException error;
            try {
              receiver = this;
              // With mode zero, control goes to the decline call without the created object being
              // stored.
              if (mode == 0) {
                break declinePath;
              }
              char fieldHigh = (char) stepHigh;
              Object stepField = ReflectionHelper.field(2622588219231903681L, key).get(null);
              Object[] createArgs = ReflectionHelper.noArgs();
              // Creates an object through a static no-argument call and stores it on this before
              // the accept or decline choice. With a nonzero mode it is stored on both paths.
              Method createTarget = ReflectionHelper.method(2624936776426026341L, key);
              Object created;
              try {
                created = createTarget.invoke(null, createArgs);
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] setArgs = ReflectionHelper.args(fieldHigh, stepField, created, (char) stepMid, stepLow);
              Method setTarget = ReflectionHelper.method(2658498097937514668L, key);
              try {
                setTarget.invoke(receiver, setArgs);
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              // Not accepted: fall through to the decline call.
              if (!accepted) {
                break acceptPath;
              }
            }
            catch (IllegalArgumentException caught) {
              try {
                throw passThrough(caught);
              }
              catch (IllegalArgumentException nested) {
                error = nested;
                throw passThrough(error);
              }
            }
            try {
              // Accept path: the result of a static no-argument call, with acceptKey split into
              // parts, is passed to a method on a field of this. The returned CompletableFuture
              // becomes the result.
              Object trackerField = ReflectionHelper.field(2600730086726418224L, key).get(this);
              Object[] appArgs = ReflectionHelper.noArgs();
              Method appTarget = ReflectionHelper.method(2842403065903017255L, key);
              Object app;
              try {
                app = appTarget.invoke(null, appArgs);
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] acceptArgs = ReflectionHelper.args((char) acceptHigh, app, (char) acceptMid, acceptLow);
              Method acceptTarget = ReflectionHelper.method(2600364393206217531L, key);
              try {
                future = (CompletableFuture) acceptTarget.invoke(trackerField, acceptArgs);
                break futureChosen;
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            catch (IllegalArgumentException caught) {
              error = caught;
            }
            throw passThrough(error);
          }
          receiver = this;
        }
        // Decline path: the same field of this with a different method, called with declineKey
        // only.
        Object trackerField = ReflectionHelper.field(2600730086726418224L, key).get(receiver);
        Object[] declineArgs = ReflectionHelper.args(declineKey);
        Method declineTarget = ReflectionHelper.method(2600309654199459194L, key);
        try {
          future = (CompletableFuture) declineTarget.invoke(trackerField, declineArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      CompletableFuture result = future;
      // The callback receives the future's value and failure cause. It returns null on each path
      // that completes normally, so it contributes no value of its own.
      Object[] handleArgs = ReflectionHelper.args((BiFunction<Value, Throwable, Void>) (value, cause) -> {
        try {
          long lambdaKey = 37023550880802L;
          long logKey = lambdaKey ^ 0x399d62a59924L;
          long statusKey = lambdaKey ^ 0x2ff881194e4aL;
          int statusHigh = (int) (statusKey >>> 48);
          int statusMid = (int) (statusKey << 16 >>> 48);
          int statusLow = (int) (statusKey << 32 >>> 32);
          long clearKey = lambdaKey ^ 0x7ae4aa8df8efL;
          int clearHigh = (int) (clearKey >>> 48);
          int clearMid = (int) (clearKey << 16 >>> 48);
          int clearLow = (int) (clearKey << 32 >>> 32);
          long errorKey = lambdaKey ^ 0x46d01cc5a9abL;
          int errorHigh = (int) (errorKey >>> 48);
          int errorMid = (int) (errorKey << 16 >>> 48);
          int errorLow = (int) (errorKey << 32 >>> 32);
          // flag is read on each callback. A nonzero value skips straight to storing the converted
          // cause.
          int flag = FlowGuard.getFlag();
          errorStatus:
          {
            IllegalArgumentException problem;
            failed:
            {
              IllegalArgumentException failure;
              IllegalArgumentException rethrown;
              rethrow:
              {
                try {
                  if (flag != 0) {
                    break errorStatus;
                  }
                  // A non-null cause first stores a converted null through the status method, and
                  // then stores the converted cause through the same method with a second field
                  // handle.
                  if (cause != null) {
                    break failed;
                  }
                }
                catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  }
                  catch (IllegalArgumentException nested) {
                    failure = nested;
                    break rethrow;
                  }
                }
                ErrorInfo info;
                infoChosen:
                {
                  declined:
                  {
                    try {
                      try {
                        // On success, the logged ErrorInfo is one of two static constants, chosen
                        // by accepted.
                        if (!accepted) {
                          break declined;
                        }
                      }
                      catch (IllegalArgumentException caught) {
                        failure = caught;
                        break rethrow;
                      }
                      info = (ErrorInfo) ReflectionHelper.field(4531375833757258743L, lambdaKey).get(null);
                      break infoChosen;
                    }
                    catch (IllegalArgumentException caught) {
                      rethrown = caught;
                      throw passThrough(rethrown);
                    }
                  }
                  info = (ErrorInfo) ReflectionHelper.field(4533783233802271784L, lambdaKey).get(null);
                }
                try {
                  // Success order: log the info with logKey, store the converted value, and then
                  // call a different method with null for the second field handle.
                  Object[] logArgs = ReflectionHelper.args(info, logKey);
                  Method logTarget = ReflectionHelper.method(4511757989242617933L, lambdaKey);
                  try {
                    logTarget.invoke(this, logArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  char fieldHigh = (char) statusHigh;
                  Object statusField = ReflectionHelper.field(4509834359533929778L, lambdaKey).get(null);
                  Object[] convertArgs = ReflectionHelper.args(value);
                  Method convertTarget = ReflectionHelper.method(4510170077180466332L, lambdaKey);
                  Object converted;
                  try {
                    converted = convertTarget.invoke(null, convertArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] statusArgs = ReflectionHelper.args(fieldHigh, statusField, converted, (char) statusMid, statusLow);
                  Method statusTarget = ReflectionHelper.method(4474195993082993247L, lambdaKey);
                  try {
                    statusTarget.invoke(this, statusArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] clearArgs = ReflectionHelper.args((char) clearHigh,
                                                             ReflectionHelper.field(4510728196320868899L, lambdaKey).get(null),
                                                             (char) clearMid, null, clearLow);
                  Method clearTarget = ReflectionHelper.method(4511891547210542151L, lambdaKey);
                  try {
                    clearTarget.invoke(this, clearArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  if (flag != 0) {
                    break failed;
                  }
                  return null;
                }
                catch (IllegalArgumentException caught) {
                  problem = caught;
                  throw passThrough(problem);
                }
              }
              try {
                throw passThrough(failure);
              }
              catch (IllegalArgumentException caught) {
                rethrown = caught;
              }
              throw passThrough(rethrown);
            }
            // Failure path, first step: the status field receives the conversion of null rather
            // than of the value.
            try {
              char fieldHigh = (char) statusHigh;
              Object statusField = ReflectionHelper.field(4509834359533929778L, lambdaKey).get(null);
              Object[] convertArgs = ReflectionHelper.args(null);
              Method convertTarget = ReflectionHelper.method(4510170077180466332L, lambdaKey);
              Object converted;
              try {
                converted = convertTarget.invoke(null, convertArgs);
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] statusArgs = ReflectionHelper.args(fieldHigh, statusField, converted, (char) statusMid, statusLow);
              Method statusTarget = ReflectionHelper.method(4474195993082993247L, lambdaKey);
              try {
                statusTarget.invoke(this, statusArgs);
                break errorStatus;
              }
              catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            catch (IllegalArgumentException caught) {
              problem = caught;
            }
            throw passThrough(problem);
          }
          // Also reached directly when flag is nonzero. The cause is converted by a static call
          // with the errorKey parts, and the result is stored through the status method with the
          // second field handle.
          char fieldHigh = (char) statusHigh;
          Object statusField = ReflectionHelper.field(4510728196320868899L, lambdaKey).get(null);
          Object[] errorArgs = ReflectionHelper.args((char) errorHigh, cause, (char) errorMid, errorLow);
          Method errorTarget = ReflectionHelper.method(4511767821425500949L, lambdaKey);
          Object converted;
          try {
            converted = errorTarget.invoke(null, errorArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] statusArgs = ReflectionHelper.args(fieldHigh, statusField, converted, (char) statusMid, statusLow);
          Method statusTarget = ReflectionHelper.method(4474195993082993247L, lambdaKey);
          try {
            statusTarget.invoke(this, statusArgs);
            return null;
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ReflectionHelper.field(2600481501861942734L, key).get(this));
      Method handleTarget = ReflectionHelper.method(2625015904693320558L, key);
      try {
        return (CompletableFuture) handleTarget.invoke(result, handleArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finds the first StartStep in a list read from this and passes it, with a decoded message, to a
   * static method. The result is handed with handleKey to a method of this that has the same
   * (EditorHost, long) argument shape as handleTask. ContainerUtil.find yields null when no step
   * matches, so the static call then receives null.
   */
  @Override
  public void onSurveyStarted() {
    try {
      long key = 101415777211941L;
      long handleKey = key ^ 0x53bdd920e136L;
      // decrypt receives the low 32 bits of the key ((int) key), and only the low 16 bits of index
      // ^ key choose the slot.
      Object[] requireArgs = ReflectionHelper.args(
        (EditorHost) ContainerUtil.find((List) ReflectionHelper.field(1504756409705023588L, key).get(this),
                                        item -> isStartStep((EditorHost) item)),
        decrypt(1285534560 - 12953, -1285534560 - 673, (int) key));
      Method requireTarget = ReflectionHelper.method(1507922165221542528L, key);
      Object required;
      try {
        required = requireTarget.invoke(null, requireArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The cast to EditorHost means the static call must return an EditorHost or null.
      Object[] handleArgs = ReflectionHelper.args((EditorHost) required, handleKey);
      Method handleTarget = ReflectionHelper.method(1508121351368330674L, key);
      try {
        handleTarget.invoke(this, handleArgs);
        return;
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same sequence as onSurveyStarted but for the first MarkerType step: find it, pass it with a
   * decoded message to a static method, and hand the result with handleKey to a method of this.
   * Its fixed key differs, so every id is resolved against a different value.
   */
  @Override
  public void onSurveyFinished() {
    try {
      long key = 47074800251459L;
      long handleKey = key ^ 0x25511effc550L;
      // The search list is read from this with this method's own key, and its first MarkerType
      // element is the one used.
      Object[] requireArgs = ReflectionHelper.args(
        (EditorHost) ContainerUtil.find((List) ReflectionHelper.field(3496905574382758914L, key).get(this),
                                        item -> isMarkerType((EditorHost) item)),
        decrypt(-1958710080 - -12262, -1958710080 - -17169, (int) key));
      Method requireTarget = ReflectionHelper.method(3497961916673355494L, key);
      Object required;
      try {
        required = requireTarget.invoke(null, requireArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] handleArgs = ReflectionHelper.args((EditorHost) required, handleKey);
      Method handleTarget = ReflectionHelper.method(3498059462569290196L, key);
      try {
        handleTarget.invoke(this, handleArgs);
        return;
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same sequence for the first Sequenced step, which is checked through a static method with a
   * decoded message and then handed to a method of this with handleKey.
   */
  @Override
  public void onSurveyClosed() {
    try {
      long key = 119706615612365L;
      long handleKey = key ^ 0x635e340df4deL;
      // Only the first Sequenced step in list order is used; any later ones are ignored.
      Object[] requireArgs = ReflectionHelper.args(
        (EditorHost) ContainerUtil.find((List) ReflectionHelper.field(74809776950271372L, key).get(this),
                                        item -> isSequenced((EditorHost) item)),
        decrypt(-1582145970 - -14043, -1582145970 - -(char) -25361, (int) key));
      Method requireTarget = ReflectionHelper.method(73473608849743720L, key);
      Object required;
      try {
        required = requireTarget.invoke(null, requireArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] handleArgs = ReflectionHelper.args((EditorHost) required, handleKey);
      Method handleTarget = ReflectionHelper.method(73707424645699674L, key);
      try {
        handleTarget.invoke(this, handleArgs);
        return;
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same sequence for the first AcceptStep. Unlike the other callbacks, the key comes from the
   * caller, so the ids resolved here depend on the value passed in.
   */
  @Override
  public void onSurveyAccepted(long key) {
    try {
      long handleKey = key ^ 0x718a7df1fda9L;
      // The key parameter feeds both the list lookup and decrypt, so a wrong key yields a
      // different field, a different method or a slot outside the table.
      Object[] requireArgs = ReflectionHelper.args(
        (EditorHost) ContainerUtil.find((List) ReflectionHelper.field(612161674960753915L, key).get(this),
                                        item -> isAcceptStep((EditorHost) item)),
        decrypt(-397535310 - -(char) -31573, 397535310 - (char) -21727, (int) key));
      Method requireTarget = ReflectionHelper.method(608572057745544735L, key);
      Object required;
      try {
        required = requireTarget.invoke(null, requireArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] handleArgs = ReflectionHelper.args((EditorHost) required, handleKey);
      Method handleTarget = ReflectionHelper.method(608775774160081197L, key);
      try {
        handleTarget.invoke(this, handleArgs);
        return;
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds display text and shows it. It reads two fields of this, obtains a builder from one of
   * them with builderKey, reads settings from this, asks the builder for text with the settings,
   * false and textKey, and passes that text to a method on the other field.
   */
  @Override
  public void scheduleSurvey() {
    try {
      long key = 95474204140109L;
      long builderKey = key ^ 0xd446cfcc130L;
      long settingsKey = key ^ 0x623c3ed9a865L;
      int settingsHigh = (int) (settingsKey >>> 48);
      int settingsMid = (int) (settingsKey << 16 >>> 48);
      int settingsLow = (int) (settingsKey << 32 >>> 32);
      long textKey = key ^ 0x44b61efc8f59L;
      // Both fields are read before any call, so they hold the values from before the builder and
      // settings calls run.
      Object display = ReflectionHelper.field(-2266798999959391599L, key).get(this);
      Object source = ReflectionHelper.field(-2235868009636299943L, key).get(this);
      Object[] builderArgs = ReflectionHelper.args(builderKey);
      Method builderTarget = ReflectionHelper.method(-2029195345533283415L, key);
      Object builder;
      try {
        builder = builderTarget.invoke(source, builderArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] settingsArgs = ReflectionHelper.args((char) settingsHigh, ReflectionHelper.field(-2237375200404002320L, key).get(null),
                                                    (char) settingsMid, settingsLow);
      Method settingsTarget = ReflectionHelper.method(-2242902089039976528L, key);
      Object settings;
      try {
        settings = settingsTarget.invoke(this, settingsArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Argument order is (settings, false, textKey); updateStatusOf passes its flag and key the
      // other way round.
      Object[] textArgs = ReflectionHelper.args((AiTermsSettings) settings, false, textKey);
      Method textTarget = ReflectionHelper.method(-2298136094304267253L, key);
      Object text;
      try {
        text = textTarget.invoke(builder, textArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] showArgs = ReflectionHelper.args(text);
      Method showTarget = ReflectionHelper.method(-2268309395358032621L, key);
      try {
        showTarget.invoke(display, showArgs);
        return;
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finds the first Node, passes it through a static call with a decoded message, and hands the
   * result to a method of this with handleKey. After that, depending on key and flag, it may reset
   * the node.
   */
  @Override
  public void processPending(long key) {
    try {
      long handleKey = key ^ 0x5e89965952c1L;
      long propertyKey = key ^ 0x65e190c5effaL;
      int propertyHigh = (int) (propertyKey >>> 48);
      int propertyMid = (int) (propertyKey << 16 >>> 48);
      int propertyLow = (int) (propertyKey << 32 >>> 32);
      long valueKey = key ^ 0x7c2dd63d2483L;
      long resetKey = key ^ 0x35be401d81a3L;
      // The found step is cast to Node, and null is passed on when no Node exists.
      Object[] requireArgs = ReflectionHelper.args(
        (Node) ContainerUtil.find((List) ReflectionHelper.field(-6406657652276036717L, key).get(this),
                                  item -> isNode((EditorHost) item)),
        decrypt(65403930 + 14106, 65403930 + 21869, (int) key));
      Method requireTarget = ReflectionHelper.method(-6405743696740976265L, key);
      Object required;
      try {
        required = requireTarget.invoke(null, requireArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Node node = (Node) required;
      // Read after the static call, so it reflects any change made while the node was being
      // checked.
      int flag = FlowGuard.getFlag();
      Object[] handleArgs = ReflectionHelper.args(node, handleKey);
      Method handleTarget = ReflectionHelper.method(-6405559765916418491L, key);
      int guard;
      try {
        handleTarget.invoke(this, handleArgs);
        guard = flag;
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Node target;
      reset:
      {
        IllegalArgumentException error;
        try {
          target = node;
          // A negative key returns right after the handler call, without any reset.
          if (key < 0L) {
            return;
          }
          // A nonzero flag resets the node without reading its property.
          if (guard != 0) {
            break reset;
          }
          Object[] propertyArgs = ReflectionHelper.args((char) propertyHigh, ReflectionHelper.field(-6408585912421756009L, key).get(null),
                                                        (char) propertyMid, propertyLow);
          Method propertyTarget = ReflectionHelper.method(-6378412486988777705L, key);
          Object propertyResult;
          try {
            propertyResult = propertyTarget.invoke(target, propertyArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          StepProperty property = (StepProperty) propertyResult;
          Object[] valueArgs = ReflectionHelper.args(valueKey);
          Method valueTarget = ReflectionHelper.method(-6384367853773785039L, key);
          Object value;
          try {
            value = (Object) valueTarget.invoke(property, valueArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // A reference comparison: any value other than the static Holder leaves the node as it
          // is.
          if (value != (Holder) ReflectionHelper.field(-6389100074192564413L, key).get(null)) {
            return;
          }
        }
        catch (IllegalArgumentException caught) {
          try {
            throw passThrough(caught);
          }
          catch (IllegalArgumentException nested) {
            error = nested;
            throw passThrough(error);
          }
        }
        try {
          target = node;
          break reset;
        }
        catch (IllegalArgumentException caught) {
          error = caught;
        }
        throw passThrough(error);
      }
      // The reset is called on the same node that was handed to the handler, with resetKey.
      Object[] resetArgs = ReflectionHelper.args(resetKey);
      Method resetTarget = ReflectionHelper.method(-6405617087938434724L, key);
      try {
        resetTarget.invoke(target, resetArgs);
        return;
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Mirrors scheduleSurvey but through an ErrorPresenter. It obtains the presenter from a field of
   * this with presenterKey, reads settings from this, asks the presenter for a String with the
   * settings, textKey and false, and passes the text to a method on another field.
   */
  @Override
  public void updateStatusOf(long key) {
    try {
      long presenterKey = key ^ 0x1136a975187cL;
      long settingsKey = key ^ 0x7e4efb507129L;
      int settingsHigh = (int) (settingsKey >>> 48);
      int settingsMid = (int) (settingsKey << 16 >>> 48);
      int settingsLow = (int) (settingsKey << 32 >>> 32);
      long textKey = key ^ 0x557099e3772aL;
      Object source = ReflectionHelper.field(4158095239380083221L, key).get(this);
      Object[] presenterArgs = ReflectionHelper.args(presenterKey);
      Method presenterTarget = ReflectionHelper.method(4222905198086261477L, key);
      ErrorPresenter presenter;
      try {
        presenter = (ErrorPresenter) presenterTarget.invoke(source, presenterArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] settingsArgs = ReflectionHelper.args((char) settingsHigh, ReflectionHelper.field(4161083515585130684L, key).get(null),
                                                    (char) settingsMid, settingsLow);
      Method settingsTarget = ReflectionHelper.method(4148800540312321788L, key);
      Object settings;
      try {
        settings = settingsTarget.invoke(this, settingsArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Argument order is (settings, textKey, false), the reverse of scheduleSurvey's flag and
      // key.
      Object[] textArgs = ReflectionHelper.args((AiTermsSettings) settings, textKey, false);
      Method textTarget = ReflectionHelper.method(4109341016246529327L, key);
      String text;
      try {
        text = (String) textTarget.invoke(presenter, textArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The display field is read only after the text is built, unlike scheduleSurvey, which reads
      // it first.
      Object display = ReflectionHelper.field(4163201973048077277L, key).get(this);
      Object[] showArgs = ReflectionHelper.args(text);
      Method showTarget = ReflectionHelper.method(4163935118341768287L, key);
      try {
        showTarget.invoke(display, showArgs);
        return;
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the task list for an Entry, visiting steps in order and testing each against four types
   * in turn: Keyed, StartStep, MarkerType and Sequenced. Each match adds one task, whose action
   * calls showTrialSurvey, onSurveyStarted, onSurveyFinished or onSurveyClosed on the entry
   * respectively. On the normal path (positive key, nonzero mode), one step can add several tasks,
   * and a final scheduleSurvey task is appended only when no Sequenced step was seen.
   */
  static List collectTasks(@NotNull Entry entry, long key, List steps) {
    try {
      long messageKey = key ^ 0x35b47636904L;
      long labelKey = key ^ 0x51236d112360L;
      int labelHigh = (int) (labelKey >>> 48);
      int labelMid = (int) (labelKey << 16 >>> 48);
      int labelLow = (int) (labelKey << 32 >>> 32);
      long runKey = key ^ 0x1a26fb239488L;
      int mode = FlowGuard.getMode();
      try {
        // A null entry is reported through a static reflective call with index 9.
        if (entry == null) {
          Object[] nullArgs = ReflectionHelper.args(9);
          Method nullTarget = ReflectionHelper.method(7287496181222543141L, key);
          try {
            nullTarget.invoke(null, nullArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
      // Tasks are appended in step order, and within one step in the order Keyed, StartStep,
      // MarkerType, Sequenced.
      ArrayList result = new ArrayList<>();
      // Becomes true once a Sequenced step has produced a task and never goes back to false. It
      // decides whether the closing scheduleSurvey task is needed.
      boolean added = false;
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorTarget = ReflectionHelper.method(7390435156565933068L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorTarget.invoke(steps, iteratorArgs);
      }
      catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      IllegalArgumentException fatal;
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextTarget = ReflectionHelper.method(7389706896244697668L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextTarget.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        IllegalArgumentException pending;
        rethrow:
        {
          boolean matched;
          int guard;
          finish:
          {
            summary:
            {
              exhausted:
              {
                if (hasNext) {
                  Object[] nextArgs = ReflectionHelper.noArgs();
                  Method nextTarget = ReflectionHelper.method(7389385946850829619L, key);
                  Object next;
                  try {
                    next = nextTarget.invoke(iterator, nextArgs);
                  }
                  catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  // Each element is cast to EditorHost, so an element of any other type throws
                  // ClassCastException.
                  EditorHost step = (EditorHost) next;
                  int stepGuard;
                  IllegalArgumentException stepError;
                  startCheck:
                  {
                    startGuard:
                    {
                      IllegalArgumentException keyedError;
                      IllegalArgumentException keyedRethrown;
                      keyedFailure:
                      {
                        try {
                          matched = step instanceof Keyed;
                          guard = mode;
                          // A negative key stops after the first element's Keyed test and goes to
                          // the final block, where matched holds that test's result.
                          if (key < 0L) {
                            break finish;
                          }
                          // With mode zero, the method likewise stops at the first element; the
                          // final test then returns the list as built so far, which is still
                          // empty.
                          if (guard == 0) {
                            break summary;
                          }
                          stepGuard = mode;
                          if (key <= 0L) {
                            break startCheck;
                          }
                          if (stepGuard == 0) {
                            break startGuard;
                          }
                        }
                        catch (IllegalArgumentException caught) {
                          try {
                            throw passThrough(caught);
                          }
                          catch (IllegalArgumentException nested) {
                            keyedError = nested;
                            break keyedFailure;
                          }
                        }
                        keyedDone:
                        {
                          try {
                            try {
                              if (!matched) {
                                break keyedDone;
                              }
                            }
                            catch (IllegalArgumentException caught) {
                              keyedError = caught;
                              break keyedFailure;
                            }
                            // Keyed step: the title and description come from two decoded message
                            // keys, passed with messageKey and an empty argument array to a static
                            // lookup. entry is then passed to a static call before the task is
                            // built.
                            Object[] titleArgs = ReflectionHelper.args(messageKey,
                                                                       decrypt(1260369120 + 15406, -1260369120 - 4175, (int) key),
                                                                       new Object[0]);
                            Method titleTarget = ReflectionHelper.method(7377543349152073386L, key);
                            Object title;
                            try {
                              title = titleTarget.invoke(null, titleArgs);
                            }
                            catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            Object[] descriptionArgs = ReflectionHelper.args(messageKey,
                                                                             decrypt(1260369120 + 15407, -1260369120 - 10118, (int) key),
                                                                             new Object[0]);
                            Method descriptionTarget = ReflectionHelper.method(7377543349152073386L, key);
                            Object description;
                            try {
                              description = descriptionTarget.invoke(null, descriptionArgs);
                            }
                            catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            Object[] entryArgs = ReflectionHelper.args(entry);
                            Method entryTarget = ReflectionHelper.method(7334641471815649093L, key);
                            try {
                              entryTarget.invoke(null, entryArgs);
                            }
                            catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            // The supplier calls entry.showTrialSurvey() each time it is asked,
                            // not now. The (title, description, Supplier) shape matches getTab.
                            Object[] taskArgs = ReflectionHelper.args(title, description,
                                                                      (Supplier<CompletionStage>) () -> entry.showTrialSurvey());
                            Method taskTarget = ReflectionHelper.method(7287423115548341112L, key);
                            Object task;
                            try {
                              task = taskTarget.invoke(null, taskArgs);
                            }
                            catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            Object[] addArgs = ReflectionHelper.args(task);
                            Method addTarget = ReflectionHelper.method(7370651175427878205L, key);
                            try {
                              addTarget.invoke(result, addArgs);
                            }
                            catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            keyedRethrown = caught;
                            throw passThrough(keyedRethrown);
                          }
                        }
                        // matched is reused for each type test in turn; here it switches to the
                        // StartStep test for the same step.
                        matched = step instanceof StartStep;
                        break startGuard;
                      }
                      try {
                        throw passThrough(keyedError);
                      }
                      catch (IllegalArgumentException caught) {
                        keyedRethrown = caught;
                      }
                      throw passThrough(keyedRethrown);
                    }
                    try {
                      stepGuard = mode;
                    }
                    catch (IllegalArgumentException caught) {
                      stepError = caught;
                      throw passThrough(stepError);
                    }
                  }
                  IllegalArgumentException startError;
                  IllegalArgumentException startRethrown;
                  startFailure:
                  {
                    markerCheck:
                    {
                      markerGuard:
                      {
                        startDone:
                        {
                          try {
                            if (key < 0L) {
                              break markerCheck;
                            }
                            if (stepGuard == 0) {
                              break markerGuard;
                            }
                            if (!matched) {
                              break startDone;
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            stepError = caught;
                            throw passThrough(stepError);
                          }
                          StartStep start = (StartStep) step;
                          // For a StartStep, the label comes from the step itself through a call
                          // with the split labelKey, not from a message key.
                          Object[] labelArgs = ReflectionHelper.args((char) labelHigh, (char) labelMid, labelLow);
                          Method labelTarget = ReflectionHelper.method(7287646553611618502L, key);
                          Object label;
                          try {
                            label = labelTarget.invoke(start, labelArgs);
                          }
                          catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                          Object[] entryArgs = ReflectionHelper.args(entry);
                          Method entryTarget = ReflectionHelper.method(7334641471815649093L, key);
                          try {
                            entryTarget.invoke(null, entryArgs);
                          }
                          catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                          // Runnable tasks use the (name, Runnable, long) shape of
                          // createRunnableTask and pass runKey.
                          Object[] taskArgs = ReflectionHelper.args(label, (Runnable) () -> entry.onSurveyStarted(), runKey);
                          Method taskTarget = ReflectionHelper.method(7287583967223606565L, key);
                          Object task;
                          try {
                            task = taskTarget.invoke(null, taskArgs);
                          }
                          catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                          Object[] addArgs = ReflectionHelper.args(task);
                          Method addTarget = ReflectionHelper.method(7370651175427878205L, key);
                          try {
                            addTarget.invoke(result, addArgs);
                          }
                          catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                        }
                        // Next test for the same step: MarkerType.
                        matched = step instanceof MarkerType;
                      }
                      try {
                        stepGuard = mode;
                      }
                      catch (IllegalArgumentException caught) {
                        startError = caught;
                        break startFailure;
                      }
                    }
                    IllegalArgumentException sequenceError;
                    IllegalArgumentException sequenceRethrown;
                    sequenceFailure:
                    {
                      sequenceCheck:
                      {
                        sequenceGuard:
                        {
                          markerDone:
                          {
                            try {
                              if (key < 0L) {
                                break sequenceCheck;
                              }
                              if (stepGuard == 0) {
                                break sequenceGuard;
                              }
                              if (!matched) {
                                break markerDone;
                              }
                            }
                            catch (IllegalArgumentException caught) {
                              startError = caught;
                              break startFailure;
                            }
                            try {
                              // MarkerType step: one decoded title only, and a Runnable that calls
                              // entry.onSurveyFinished().
                              Object[] titleArgs = ReflectionHelper.args(messageKey,
                                                                         decrypt(1260369120 + 15404, 1260369120 + 18992, (int) key),
                                                                         new Object[0]);
                              Method titleTarget = ReflectionHelper.method(7377543349152073386L, key);
                              Object title;
                              try {
                                title = titleTarget.invoke(null, titleArgs);
                              }
                              catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                              }
                              Object[] entryArgs = ReflectionHelper.args(entry);
                              Method entryTarget = ReflectionHelper.method(7334641471815649093L, key);
                              try {
                                entryTarget.invoke(null, entryArgs);
                              }
                              catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                              }
                              Object[] taskArgs = ReflectionHelper.args(title, (Runnable) () -> entry.onSurveyFinished(), runKey);
                              Method taskTarget = ReflectionHelper.method(7287583967223606565L, key);
                              Object task;
                              try {
                                task = taskTarget.invoke(null, taskArgs);
                              }
                              catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                              }
                              Object[] addArgs = ReflectionHelper.args(task);
                              Method addTarget = ReflectionHelper.method(7370651175427878205L, key);
                              try {
                                addTarget.invoke(result, addArgs);
                              }
                              catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                              }
                            }
                            catch (IllegalArgumentException caught) {
                              startRethrown = caught;
                              throw passThrough(startRethrown);
                            }
                          }
                          // Last test for the same step: Sequenced.
                          matched = step instanceof Sequenced;
                        }
                        try {
                          stepGuard = mode;
                        }
                        catch (IllegalArgumentException caught) {
                          sequenceError = caught;
                          break sequenceFailure;
                        }
                      }
                      sequenceDone:
                      {
                        sequenceGuarded:
                        {
                          try {
                            // With mode zero, a Sequenced step adds nothing and added takes
                            // matched directly.
                            if (stepGuard == 0) {
                              break sequenceGuarded;
                            }
                            if (!matched) {
                              break sequenceDone;
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            sequenceError = caught;
                            break sequenceFailure;
                          }
                          try {
                            // Sequenced step: the task runs entry.onSurveyClosed(), and matched is
                            // set to true after the add so that added records it.
                            Object[] titleArgs = ReflectionHelper.args(messageKey,
                                                                       decrypt(1260369120 + 15405, 1260369120 - 9202, (int) key),
                                                                       new Object[0]);
                            Method titleTarget = ReflectionHelper.method(7377543349152073386L, key);
                            Object title;
                            try {
                              title = titleTarget.invoke(null, titleArgs);
                            }
                            catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            Object[] entryArgs = ReflectionHelper.args(entry);
                            Method entryTarget = ReflectionHelper.method(7334641471815649093L, key);
                            try {
                              entryTarget.invoke(null, entryArgs);
                            }
                            catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            Object[] taskArgs = ReflectionHelper.args(title, (Runnable) () -> entry.onSurveyClosed(), runKey);
                            Method taskTarget = ReflectionHelper.method(7287583967223606565L, key);
                            Object task;
                            try {
                              task = taskTarget.invoke(null, taskArgs);
                            }
                            catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                            Object[] addArgs = ReflectionHelper.args(task);
                            Method addTarget = ReflectionHelper.method(7370651175427878205L, key);
                            try {
                              addTarget.invoke(result, addArgs);
                              matched = true;
                            }
                            catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            sequenceRethrown = caught;
                            throw passThrough(sequenceRethrown);
                          }
                        }
                        // Skipped when there is no Sequenced match, so added keeps any earlier
                        // true.
                        added = matched;
                      }
                      // With a nonzero mode, the loop continues with the next step; mode zero goes
                      // straight to the end check.
                      if (mode == 0) {
                        break exhausted;
                      }
                      continue;
                    }
                    try {
                      throw passThrough(sequenceError);
                    }
                    catch (IllegalArgumentException caught) {
                      sequenceRethrown = caught;
                    }
                    throw passThrough(sequenceRethrown);
                  }
                  try {
                    throw passThrough(startError);
                  }
                  catch (IllegalArgumentException caught) {
                    startRethrown = caught;
                  }
                  throw passThrough(startRethrown);
                }
              }
              // Reached when the iterator is exhausted, or from the mode-zero exit above. A
              // non-positive key returns the list unchanged.
              if (key <= 0L) {
                return result;
              }
              matched = added;
            }
            try {
              guard = mode;
            }
            catch (IllegalArgumentException caught) {
              pending = caught;
              break rethrow;
            }
          }
          try {
            try {
              // No closing task is added when the mode is zero or a Sequenced step was found. For
              // example, steps [Keyed, StartStep] with a positive key and nonzero mode give three
              // tasks: the survey tab, the start task, and then the scheduleSurvey task.
              if (guard == 0 || matched) {
                return result;
              }
            }
            catch (IllegalArgumentException caught) {
              pending = caught;
              break rethrow;
            }
            // Closing task: a decoded title and a Runnable that calls entry.scheduleSurvey(),
            // built with the two-argument shape of createNamedTask and appended last.
            Object[] titleArgs = ReflectionHelper.args(messageKey,
                                                       decrypt(1260369120 + 15402, -1260369120 - 16510, (int) key),
                                                       new Object[0]);
            Method titleTarget = ReflectionHelper.method(7377543349152073386L, key);
            Object title;
            try {
              title = titleTarget.invoke(null, titleArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] entryArgs = ReflectionHelper.args(entry);
            Method entryTarget = ReflectionHelper.method(7334641471815649093L, key);
            try {
              entryTarget.invoke(null, entryArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] taskArgs = ReflectionHelper.args(title, (Runnable) () -> entry.scheduleSurvey());
            Method taskTarget = ReflectionHelper.method(7287215329694286610L, key);
            Object task;
            try {
              task = taskTarget.invoke(null, taskArgs);
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] addArgs = ReflectionHelper.args(task);
            Method addTarget = ReflectionHelper.method(7370651175427878205L, key);
            try {
              ((Boolean) addTarget.invoke(result, addArgs)).booleanValue();
              return result;
            }
            catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          catch (IllegalArgumentException caught) {
            fatal = caught;
            break;
          }
        }
        try {
          throw passThrough(pending);
        }
        catch (IllegalArgumentException caught) {
          fatal = caught;
        }
        break;
      }
      throw passThrough(fatal);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wraps the supplier with its title and description. SupplierTask takes them in the order
   * (supplier, title, description), not in this method's parameter order.
   */
  private static Group getTab(String title, String description, Supplier<CompletionStage<Void>> supplier) {
    return new SupplierTask(supplier, title, description);
  }

  /**
   * The null checks for name (index 10) and task (index 11) run only when key is positive. With a
   * zero or negative key, null values pass straight into NamedRunnableTask.
   */
  private static Group createRunnableTask(@NotNull String name, @NotNull Runnable task, long key) {
    try {
      try {
        if (key > 0L && name == null) {
          Object[] nullArgs = ReflectionHelper.args(10);
          Method nullTarget = ReflectionHelper.method(-1032880069851571283L, key);
          try {
            nullTarget.invoke(null, nullArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
      try {
        if (key > 0L && task == null) {
          Object[] nullArgs = ReflectionHelper.args(11);
          Method nullTarget = ReflectionHelper.method(-1032880069851571283L, key);
          try {
            nullTarget.invoke(null, nullArgs);
          }
          catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
      // NamedRunnableTask takes the runnable first and the name second.
      return new NamedRunnableTask(task, name);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a LocalizedRunnableTask with the runnable first and the name second, with no null
   * checks and no key.
   */
  private static Group createNamedTask(@Nls String name, Runnable task) {
    return new LocalizedRunnableTask(task, name);
  }

  /**
   * Predicate used by processPending to find the first Node.
   */
  private static boolean isNode(EditorHost step) {
    return step instanceof Node;
  }

  /**
   * Predicate used by onSurveyAccepted to find the first AcceptStep.
   */
  private static boolean isAcceptStep(EditorHost step) {
    return step instanceof AcceptStep;
  }

  /**
   * Predicate used by onSurveyClosed to find the first Sequenced step.
   */
  private static boolean isSequenced(EditorHost step) {
    return step instanceof Sequenced;
  }

  /**
   * Predicate used by onSurveyFinished to find the first MarkerType step.
   */
  private static boolean isMarkerType(EditorHost step) {
    return step instanceof MarkerType;
  }

  /**
   * Predicate used by onSurveyStarted to find the first StartStep.
   */
  private static boolean isStartStep(EditorHost step) {
    return step instanceof StartStep;
  }

  /**
   * Predicate used by showTrialSurvey to find the first Keyed step.
   */
  private static boolean isKeyed(EditorHost step) {
    return step instanceof Keyed;
  }

  /**
   * Predicate used by configure to find the first Renderer.
   */
  private static boolean isRenderer(EditorHost step) {
    return step instanceof Renderer;
  }

  /**
   * Used by ensureNonEmpty's final check, which requires at least one Node.
   */
  private static boolean isRequiredNode(EditorHost step) {
    return step instanceof Node;
  }

  /**
   * Used by ensureNonEmpty's check that at least one StartStep exists.
   */
  private static boolean isRequiredStartStep(EditorHost step) {
    return step instanceof StartStep;
  }

  // Throws the IllegalArgumentException reported for a null @NotNull argument.
  private static void reportNull(int index) {
    // Builds the message from a decoded template and three arguments. formatArgs[0] is chosen by
    // index (one of twelve strings for 0 to 11), formatArgs[1] is the same for every index, and
    // formatArgs[2] depends on the group the index falls in.
    long key = 104482079018918L;
    int mode = FlowGuard.getMode();
    String template;
    Object[] formatArgs;
    chosen:
    {
      IllegalArgumentException failure11;
      arg11:
      {
        IllegalArgumentException failure10;
        failed10:
        {
          arg10:
          {
            IllegalArgumentException failure9;
            failed9:
            {
              arg9:
              {
                IllegalArgumentException failure8;
                failed8:
                {
                  arg8:
                  {
                    IllegalArgumentException failure7;
                    failed7:
                    {
                      arg7:
                      {
                        IllegalArgumentException failure6;
                        failed6:
                        {
                          arg6:
                          {
                            IllegalArgumentException failure5;
                            failed5:
                            {
                              arg5:
                              {
                                IllegalArgumentException failure4;
                                failed4:
                                {
                                  arg4:
                                  {
                                    IllegalArgumentException failure3;
                                    failed3:
                                    {
                                      arg3:
                                      {
                                        IllegalArgumentException failure2;
                                        failed2:
                                        {
                                          arg2:
                                          {
                                            IllegalArgumentException failure1;
                                            failed1:
                                            {
                                              arg1:
                                              {
                                                IllegalArgumentException failure0;
                                                failed0:
                                                {
                                                  try {
                                                    // The template is decoded first and does not depend
                                                    // on index.
                                                    template = decrypt(1590403380 - (char) -30742, 1590403380 - 14732, (int) key);
                                                    formatArgs = new Object[3];
                                                    // With mode zero, the template is formatted with all
                                                    // three arguments still null.
                                                    if (mode == 0) {
                                                      break chosen;
                                                    }
                                                    // Each case leaves one nested labelled block, and
                                                    // the code just after block argN fills formatArgs[0]
                                                    // for index N. Index 0, and any value outside 1 to
                                                    // 11, takes the default and fills position 0 with
                                                    // the index-0 string.
                                                    switch (index) {
                                                      case 1:
                                                        break arg1;
                                                      case 2:
                                                        break arg2;
                                                      case 3:
                                                        break arg3;
                                                      case 4:
                                                        break arg4;
                                                      case 5:
                                                        break arg5;
                                                      case 6:
                                                        break arg6;
                                                      case 7:
                                                        break arg7;
                                                      case 8:
                                                        break arg8;
                                                      case 9:
                                                        break arg9;
                                                      case 10:
                                                        break arg10;
                                                      case 11:
                                                        break arg11;
                                                      default:
                                                        break;
                                                    }
                                                  }
                                                  catch (IllegalArgumentException caught) {
                                                    try {
                                                      throw passThrough(caught);
                                                    }
                                                    catch (IllegalArgumentException nested) {
                                                      failure0 = nested;
                                                      break failed0;
                                                    }
                                                  }
                                                  try {
                                                    try {
                                                      // Index 0 or an unknown index: the first argument is
                                                      // stored, then control jumps to the second argument.
                                                      formatArgs[0] = decrypt(1590403380 - (char) -30741, -1590403380 - -23605, (int) key);
                                                      if (mode == 0) {
                                                        break arg1;
                                                      }
                                                      break chosen;
                                                    }
                                                    catch (IllegalArgumentException caught) {
                                                      failure0 = caught;
                                                    }
                                                  }
                                                  catch (IllegalArgumentException caught) {
                                                    failure1 = caught;
                                                    break failed1;
                                                  }
                                                }
                                                try {
                                                  throw passThrough(failure0);
                                                }
                                                catch (IllegalArgumentException caught) {
                                                  failure1 = caught;
                                                  break failed1;
                                                }
                                              }
                                              try {
                                                try {
                                                  // Index 1 lands here after leaving block arg1. Like
                                                  // each of these assignments, it ends with break
                                                  // chosen, so exactly one string is stored in
                                                  // position 0.
                                                  formatArgs[0] = decrypt(1590403380 - (char) -30740, -1590403380 - -10041, (int) key);
                                                  if (mode == 0) {
                                                    break arg2;
                                                  }
                                                  break chosen;
                                                }
                                                catch (IllegalArgumentException caught) {
                                                  failure1 = caught;
                                                }
                                              }
                                              catch (IllegalArgumentException caught) {
                                                failure2 = caught;
                                                break failed2;
                                              }
                                            }
                                            try {
                                              throw passThrough(failure1);
                                            }
                                            catch (IllegalArgumentException caught) {
                                              failure2 = caught;
                                              break failed2;
                                            }
                                          }
                                          try {
                                            try {
                                              formatArgs[0] = decrypt(1590403380 - (char) -30755, -1590403380 - -10854, (int) key);
                                              if (mode == 0) {
                                                break arg3;
                                              }
                                              break chosen;
                                            }
                                            catch (IllegalArgumentException caught) {
                                              failure2 = caught;
                                            }
                                          }
                                          catch (IllegalArgumentException caught) {
                                            failure3 = caught;
                                            break failed3;
                                          }
                                        }
                                        try {
                                          throw passThrough(failure2);
                                        }
                                        catch (IllegalArgumentException caught) {
                                          failure3 = caught;
                                          break failed3;
                                        }
                                      }
                                      try {
                                        try {
                                          formatArgs[0] = decrypt(1590403380 - (char) -30754, -1590403380 - -28042, (int) key);
                                          if (mode == 0) {
                                            break arg4;
                                          }
                                          break chosen;
                                        }
                                        catch (IllegalArgumentException caught) {
                                          failure3 = caught;
                                        }
                                      }
                                      catch (IllegalArgumentException caught) {
                                        failure4 = caught;
                                        break failed4;
                                      }
                                    }
                                    try {
                                      throw passThrough(failure3);
                                    }
                                    catch (IllegalArgumentException caught) {
                                      failure4 = caught;
                                      break failed4;
                                    }
                                  }
                                  try {
                                    try {
                                      formatArgs[0] = decrypt(1590403380 - (char) -30753, 1590403380 - (char) -32353, (int) key);
                                      if (mode == 0) {
                                        break arg5;
                                      }
                                      break chosen;
                                    }
                                    catch (IllegalArgumentException caught) {
                                      failure4 = caught;
                                    }
                                  }
                                  catch (IllegalArgumentException caught) {
                                    failure5 = caught;
                                    break failed5;
                                  }
                                }
                                try {
                                  throw passThrough(failure4);
                                }
                                catch (IllegalArgumentException caught) {
                                  failure5 = caught;
                                  break failed5;
                                }
                              }
                              try {
                                try {
                                  formatArgs[0] = decrypt(1590403380 - (char) -30752, 1590403380 - 14123, (int) key);
                                  if (mode == 0) {
                                    break arg6;
                                  }
                                  break chosen;
                                }
                                catch (IllegalArgumentException caught) {
                                  failure5 = caught;
                                }
                              }
                              catch (IllegalArgumentException caught) {
                                failure6 = caught;
                                break failed6;
                              }
                            }
                            try {
                              throw passThrough(failure5);
                            }
                            catch (IllegalArgumentException caught) {
                              failure6 = caught;
                              break failed6;
                            }
                          }
                          try {
                            try {
                              formatArgs[0] = decrypt(1590403380 - (char) -30751, 1590403380 - 10474, (int) key);
                              if (mode == 0) {
                                break arg7;
                              }
                              break chosen;
                            }
                            catch (IllegalArgumentException caught) {
                              failure6 = caught;
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            failure7 = caught;
                            break failed7;
                          }
                        }
                        try {
                          throw passThrough(failure6);
                        }
                        catch (IllegalArgumentException caught) {
                          failure7 = caught;
                          break failed7;
                        }
                      }
                      try {
                        try {
                          formatArgs[0] = decrypt(1590403380 - (char) -30750, -1590403380 - -14181, (int) key);
                          if (mode == 0) {
                            break arg8;
                          }
                          break chosen;
                        }
                        catch (IllegalArgumentException caught) {
                          failure7 = caught;
                        }
                      }
                      catch (IllegalArgumentException caught) {
                        failure8 = caught;
                        break failed8;
                      }
                    }
                    try {
                      throw passThrough(failure7);
                    }
                    catch (IllegalArgumentException caught) {
                      failure8 = caught;
                      break failed8;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decrypt(1590403380 - (char) -30749, 1590403380 - 9891, (int) key);
                      if (mode == 0) {
                        break arg9;
                      }
                      break chosen;
                    }
                    catch (IllegalArgumentException caught) {
                      failure8 = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    failure9 = caught;
                    break failed9;
                  }
                }
                try {
                  throw passThrough(failure8);
                }
                catch (IllegalArgumentException caught) {
                  failure9 = caught;
                  break failed9;
                }
              }
              try {
                try {
                  formatArgs[0] = decrypt(1590403380 - (char) -30748, -1590403380 - -14015, (int) key);
                  if (mode == 0) {
                    break arg10;
                  }
                  break chosen;
                }
                catch (IllegalArgumentException caught) {
                  failure9 = caught;
                }
              }
              catch (IllegalArgumentException caught) {
                failure10 = caught;
                break failed10;
              }
            }
            try {
              throw passThrough(failure9);
            }
            catch (IllegalArgumentException caught) {
              failure10 = caught;
              break failed10;
            }
          }
          try {
            try {
              formatArgs[0] = decrypt(1590403380 - (char) -30763, 1590403380 - (char) -31871, (int) key);
              if (mode == 0) {
                break arg11;
              }
              break chosen;
            }
            catch (IllegalArgumentException caught) {
              failure10 = caught;
            }
          }
          catch (IllegalArgumentException caught) {
            failure11 = caught;
            throw passThrough(failure11);
          }
        }
        try {
          throw passThrough(failure10);
        }
        catch (IllegalArgumentException caught) {
          failure11 = caught;
          throw passThrough(failure11);
        }
      }
      try {
        // Index 11, the outermost block; it too goes on to the second argument.
        formatArgs[0] = decrypt(1590403380 - (char) -30762, 1590403380 - 21003, (int) key);
        break chosen;
      }
      catch (IllegalArgumentException caught) {
        failure11 = caught;
      }
      throw passThrough(failure11);
    }
    described:
    {
      IllegalArgumentException siteFailure3;
      site10:
      {
        IllegalArgumentException siteFailure2;
        siteFailed2:
        {
          site9:
          {
            IllegalArgumentException siteFailure1;
            siteFailed1:
            {
              site8:
              {
                IllegalArgumentException siteFailure0;
                siteFailed0:
                {
                  try {
                    // formatArgs[1] is the same decoded string for every index.
                    formatArgs[1] = decrypt(1590403380 - (char) -30761, 1590403380 - (char) -31771, (int) key);
                    if (mode == 0) {
                      break described;
                    }
                    // formatArgs[2] groups the indices: 8, 9, and 10 or 11 each get their own
                    // string, while 0 to 7 (the constructor's checks) share the default one.
                    switch (index) {
                      case 8:
                        break site8;
                      case 9:
                        break site9;
                      case 10:
                      case 11:
                        break site10;
                      default:
                        break;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    }
                    catch (IllegalArgumentException nested) {
                      siteFailure0 = nested;
                      break siteFailed0;
                    }
                  }
                  try {
                    try {
                      // Default group: indices 0 to 7 and any other value not listed in the
                      // switch.
                      formatArgs[2] = decrypt(1590403380 - (char) -30760, 1590403380 - (char) -25218, (int) key);
                      if (mode == 0) {
                        break site8;
                      }
                      break described;
                    }
                    catch (IllegalArgumentException caught) {
                      siteFailure0 = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    siteFailure1 = caught;
                    break siteFailed1;
                  }
                }
                try {
                  throw passThrough(siteFailure0);
                }
                catch (IllegalArgumentException caught) {
                  siteFailure1 = caught;
                  break siteFailed1;
                }
              }
              try {
                try {
                  // Index 8, the value passed by handleTask's null check.
                  formatArgs[2] = decrypt(1590403380 - (char) -30759, 1590403380 - 9512, (int) key);
                  if (mode == 0) {
                    break site9;
                  }
                  break described;
                }
                catch (IllegalArgumentException caught) {
                  siteFailure1 = caught;
                }
              }
              catch (IllegalArgumentException caught) {
                siteFailure2 = caught;
                break siteFailed2;
              }
            }
            try {
              throw passThrough(siteFailure1);
            }
            catch (IllegalArgumentException caught) {
              siteFailure2 = caught;
              break siteFailed2;
            }
          }
          try {
            try {
              // Index 9, the value passed by collectTasks' null check.
              formatArgs[2] = decrypt(1590403380 - (char) -30758, 1590403380 - 20617, (int) key);
              if (mode == 0) {
                break site10;
              }
              break described;
            }
            catch (IllegalArgumentException caught) {
              siteFailure2 = caught;
            }
          }
          catch (IllegalArgumentException caught) {
            siteFailure3 = caught;
            throw passThrough(siteFailure3);
          }
        }
        try {
          throw passThrough(siteFailure2);
        }
        catch (IllegalArgumentException caught) {
          siteFailure3 = caught;
          throw passThrough(siteFailure3);
        }
      }
      try {
        // Indices 10 and 11, the values passed by createRunnableTask's two checks.
        formatArgs[2] = decrypt(1590403380 - (char) -30757, 1590403380 - (char) -26866, (int) key);
        break described;
      }
      catch (IllegalArgumentException caught) {
        siteFailure3 = caught;
      }
      throw passThrough(siteFailure3);
    }
    // String.format prints null arguments as "null", so the mode-zero path still produces a
    // message; an IllegalArgumentException is thrown on every path.
    String message = String.format(template, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows e itself with its original
   * stack trace.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes one entry of the string table and caches the result.
  private static String decrypt(int index, int seed, int key) {
    // Only the low 16 bits of index ^ key ^ 0xffff96e1 choose the slot, and the slot must fall in
    // 0..30 or the array access throws. Callers combine a literal index with the low 32 bits of
    // their key to land on a valid slot.
    int slot = (index ^ key ^ 0xffff96e1) & 0xffff;
    // Decodes each slot at most once; later calls return the cached interned string.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first char picks an offset from a fixed 256-way switch. The first char
      // is itself decoded below, like the others.
      switch (chars[0] & 0xff) {
        case 0: offset = 14; break;
        case 1: offset = 201; break;
        case 2: offset = 155; break;
        case 3: offset = 228; break;
        case 4: offset = 157; break;
        case 5: offset = 213; break;
        case 6: offset = 2; break;
        case 7: offset = 238; break;
        case 8: offset = 197; break;
        case 9: offset = 121; break;
        case 10: offset = 243; break;
        case 11: offset = 47; break;
        case 12: offset = 27; break;
        case 13: offset = 71; break;
        case 14: offset = 216; break;
        case 15: offset = 148; break;
        case 16: offset = 219; break;
        case 17: offset = 236; break;
        case 18: offset = 253; break;
        case 19: offset = 123; break;
        case 20: offset = 13; break;
        case 21: offset = 62; break;
        case 22: offset = 82; break;
        case 23: offset = 59; break;
        case 24: offset = 149; break;
        case 25: offset = 78; break;
        case 26: offset = 38; break;
        case 27: offset = 146; break;
        case 28: offset = 239; break;
        case 29: offset = 24; break;
        case 30: offset = 20; break;
        case 31: offset = 110; break;
        case 32: offset = 175; break;
        case 33: offset = 65; break;
        case 34: offset = 77; break;
        case 35: offset = 240; break;
        case 36: offset = 128; break;
        case 37: offset = 19; break;
        case 38: offset = 80; break;
        case 39: offset = 89; break;
        case 40: offset = 244; break;
        case 41: offset = 36; break;
        case 42: offset = 64; break;
        case 43: offset = 255; break;
        case 44: offset = 70; break;
        case 45: offset = 18; break;
        case 46: offset = 158; break;
        case 47: offset = 251; break;
        case 48: offset = 223; break;
        case 49: offset = 25; break;
        case 50: offset = 212; break;
        case 51: offset = 101; break;
        case 52: offset = 171; break;
        case 53: offset = 139; break;
        case 54: offset = 154; break;
        case 55: offset = 66; break;
        case 56: offset = 74; break;
        case 57: offset = 246; break;
        case 58: offset = 178; break;
        case 59: offset = 220; break;
        case 60: offset = 93; break;
        case 61: offset = 52; break;
        case 62: offset = 122; break;
        case 63: offset = 173; break;
        case 64: offset = 235; break;
        case 65: offset = 40; break;
        case 66: offset = 12; break;
        case 67: offset = 108; break;
        case 68: offset = 132; break;
        case 69: offset = 140; break;
        case 70: offset = 199; break;
        case 71: offset = 172; break;
        case 72: offset = 8; break;
        case 73: offset = 144; break;
        case 74: offset = 94; break;
        case 75: offset = 167; break;
        case 76: offset = 50; break;
        case 77: offset = 191; break;
        case 78: offset = 28; break;
        case 79: offset = 209; break;
        case 80: offset = 23; break;
        case 81: offset = 116; break;
        case 82: offset = 100; break;
        case 83: offset = 137; break;
        case 84: offset = 214; break;
        case 85: offset = 49; break;
        case 86: offset = 107; break;
        case 87: offset = 111; break;
        case 88: offset = 9; break;
        case 89: offset = 153; break;
        case 90: offset = 181; break;
        case 91: offset = 79; break;
        case 92: offset = 88; break;
        case 93: offset = 249; break;
        case 94: offset = 69; break;
        case 95: offset = 7; break;
        case 96: offset = 115; break;
        case 97: offset = 126; break;
        case 98: offset = 186; break;
        case 99: offset = 51; break;
        case 100: offset = 112; break;
        case 101: offset = 195; break;
        case 102: offset = 37; break;
        case 103: offset = 254; break;
        case 104: offset = 222; break;
        case 105: offset = 22; break;
        case 106: offset = 76; break;
        case 107: offset = 192; break;
        case 108: offset = 34; break;
        case 109: offset = 204; break;
        case 110: offset = 206; break;
        case 111: offset = 44; break;
        case 112: offset = 104; break;
        case 113: offset = 232; break;
        case 114: offset = 218; break;
        case 115: offset = 162; break;
        case 116: offset = 29; break;
        case 117: offset = 30; break;
        case 118: offset = 99; break;
        case 119: offset = 150; break;
        case 120: offset = 168; break;
        case 121: offset = 95; break;
        case 122: offset = 202; break;
        case 123: offset = 42; break;
        case 124: offset = 211; break;
        case 125: offset = 45; break;
        case 126: offset = 5; break;
        case 127: offset = 134; break;
        case 128: offset = 196; break;
        case 129: offset = 152; break;
        case 130: offset = 170; break;
        case 131: offset = 179; break;
        case 132: offset = 53; break;
        case 133: offset = 127; break;
        case 134: offset = 6; break;
        case 135: offset = 16; break;
        case 136: offset = 119; break;
        case 137: offset = 118; break;
        case 138: offset = 141; break;
        case 139: offset = 193; break;
        case 140: offset = 198; break;
        case 141: offset = 15; break;
        case 142: offset = 159; break;
        case 143: offset = 180; break;
        case 144: offset = 231; break;
        case 145: offset = 35; break;
        case 146: offset = 184; break;
        case 147: offset = 177; break;
        case 148: offset = 75; break;
        case 149: offset = 245; break;
        case 150: offset = 147; break;
        case 151: offset = 26; break;
        case 152: offset = 174; break;
        case 153: offset = 176; break;
        case 154: offset = 54; break;
        case 155: offset = 1; break;
        case 156: offset = 207; break;
        case 157: offset = 215; break;
        case 158: offset = 142; break;
        case 159: offset = 41; break;
        case 160: offset = 98; break;
        case 161: offset = 102; break;
        case 162: offset = 73; break;
        case 163: offset = 60; break;
        case 164: offset = 0; break;
        case 165: offset = 10; break;
        case 166: offset = 33; break;
        case 167: offset = 39; break;
        case 168: offset = 210; break;
        case 169: offset = 11; break;
        case 170: offset = 72; break;
        case 171: offset = 224; break;
        case 172: offset = 117; break;
        case 173: offset = 203; break;
        case 174: offset = 161; break;
        case 175: offset = 189; break;
        case 176: offset = 113; break;
        case 177: offset = 164; break;
        case 178: offset = 84; break;
        case 179: offset = 56; break;
        case 180: offset = 190; break;
        case 181: offset = 103; break;
        case 182: offset = 130; break;
        case 183: offset = 252; break;
        case 184: offset = 114; break;
        case 185: offset = 182; break;
        case 186: offset = 48; break;
        case 187: offset = 21; break;
        case 188: offset = 200; break;
        case 189: offset = 188; break;
        case 190: offset = 248; break;
        case 191: offset = 106; break;
        case 192: offset = 156; break;
        case 193: offset = 131; break;
        case 194: offset = 234; break;
        case 195: offset = 96; break;
        case 196: offset = 185; break;
        case 197: offset = 92; break;
        case 198: offset = 105; break;
        case 199: offset = 151; break;
        case 200: offset = 250; break;
        case 201: offset = 169; break;
        case 202: offset = 237; break;
        case 203: offset = 138; break;
        case 204: offset = 46; break;
        case 205: offset = 163; break;
        case 206: offset = 90; break;
        case 207: offset = 135; break;
        case 208: offset = 143; break;
        case 209: offset = 32; break;
        case 210: offset = 166; break;
        case 211: offset = 87; break;
        case 212: offset = 63; break;
        case 213: offset = 247; break;
        case 214: offset = 226; break;
        case 215: offset = 217; break;
        case 216: offset = 109; break;
        case 217: offset = 61; break;
        case 218: offset = 55; break;
        case 219: offset = 86; break;
        case 220: offset = 129; break;
        case 221: offset = 160; break;
        case 222: offset = 208; break;
        case 223: offset = 242; break;
        case 224: offset = 225; break;
        case 225: offset = 194; break;
        case 226: offset = 120; break;
        case 227: offset = 136; break;
        case 228: offset = 57; break;
        case 229: offset = 233; break;
        case 230: offset = 205; break;
        case 231: offset = 4; break;
        case 232: offset = 3; break;
        case 233: offset = 83; break;
        case 234: offset = 165; break;
        case 235: offset = 133; break;
        case 236: offset = 97; break;
        case 237: offset = 17; break;
        case 238: offset = 125; break;
        case 239: offset = 43; break;
        case 240: offset = 85; break;
        case 241: offset = 227; break;
        case 242: offset = 68; break;
        case 243: offset = 67; break;
        case 244: offset = 183; break;
        case 245: offset = 145; break;
        case 246: offset = 31; break;
        case 247: offset = 221; break;
        case 248: offset = 229; break;
        case 249: offset = 58; break;
        case 250: offset = 230; break;
        case 251: offset = 187; break;
        case 252: offset = 241; break;
        case 253: offset = 91; break;
        case 254: offset = 124; break;
        default: offset = 81; break;
      }
      int mixed;
      // low and high start as the two low bytes of seed ^ key, each minus offset and wrapped into
      // 0..255. For example, a low byte of 16 with offset 20 gives 16 - 20 = -4, then -4 + 256 =
      // 252.
      int low = ((mixed = seed ^ key) & 0xff) - offset;
      if (low < 0) {
        low += 256;
      }
      // Uses bits 8 to 15 of seed ^ key, since the higher bits are masked off before the shift.
      int high = ((mixed & 0xffff) >>> 8) - offset;
      if (high < 0) {
        high += 256;
      }
      // Even positions use the low register and odd positions the high one. After each char, its
      // register is rotated right by 3 within 8 bits and XORed with the decoded char, so each
      // output depends on every earlier char of the same parity. For example, register 0x0B
      // rotates to 0x61 before that XOR.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        char original = chars[position];
        if (parity == 0) {
          chars[position] = (char) (original ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (original ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned before caching, so equal decoded strings share one instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so the unchecked cast lets a checked
    // exception leave methods that do not declare it. The method never returns normally, and
    // writing throw sneakyThrow(x) tells the compiler that the statement cannot complete normally.
    throw (T) thrown;
  }
}
