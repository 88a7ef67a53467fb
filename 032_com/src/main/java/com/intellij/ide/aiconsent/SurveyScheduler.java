/*
 * Schedules survey-related work for a list of Dispatchable entries and reacts to IDE events by
 * making one entry the current task. The constructor first checks the list, then registers
 * consumers that pass each published value to a method on this object, on callKey or on a
 * listener, and keeps the initial resource so later changes can be detected. Event callbacks find
 * the first entry of a given type in a list field and hand it to enqueueTask, which saves the
 * previous current task on a deque for advanceQueue to restore. Most calls go through invoke on a
 * Method or Field that ReflectionHelper resolves from a numeric id and a seed. Text comes from
 * decodeString.
 */
package com.intellij.ide.aiconsent;

import com.intellij.account.model.AssetResource;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActionRegistry;
import com.intellij.ide.licensing.TextProvider;
import com.intellij.ide.consent2.DialogOwner;
import com.intellij.ide.licensing.dialog.DialogState;
import com.intellij.ide.licensing.outcome.SurveyOutcome;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.ActionHandler;
import com.intellij.ide.consent.ActionKeys;
import com.intellij.ide.consent.AsyncCoordinator;
import com.intellij.ide.licensing.trial.SurveyStep;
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

/**
 * Implements the SurveyListener callbacks. collectTasks builds task objects around method
 * references to scheduleSurvey, onActionFinished, onDialogClosed, onProjectOpened and
 * onEditorChanged, so running a task calls back into the listener it was built with.
 */
class SurveyScheduler extends AbstractScheduler implements SurveyListener {
  /**
   * The constructor assigns a fresh, empty ArrayList here, right after stateHolder is built.
   */
  private final List<Dispatchable> pendingTasks;
  @NotNull
  private final SessionStore sessionStore;
  @NotNull
  private final Executor executor;
  @NotNull
  private final Deque<Dispatchable> taskQueue = new ArrayDeque<>();
  @NotNull
  private final AsyncCoordinator stateHolder;
  /**
   * The static initializer fills this with 31 masked strings. decodeString unmasks a slot from
   * here only the first time that slot is asked for.
   */
  private static final String[] packedStrings;
  /**
   * Cache that runs parallel to packedStrings. A null slot means it has not been unpacked yet.
   * Interning means two threads that unpack the same slot at once still end up storing the same
   * String instance.
   */
  private static final String[] unpackedStrings;

  static {
    // Has room for 31 entries and each pass of the loop stores one, so both blocks together must
    // yield at most 31 chunks or the store overruns the array.
    String[] decoded = new String[31];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk only. Every later chunk length is the character stored just before
    // that chunk in the data.
    char chunkLength = '\u001b';
    // Starts at -1 because the loop pre-increments it. That same increment steps past the length
    // character read at the end of the previous chunk.
    int position = -1;
    // Key for the first block. The second block switches to 120 once the first block is used up.
    int key = 35;
    boolean lastBlock = false;
    while (true) {
      position++;
      // Works on a copy of the chunk, so the source string stays unchanged.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // each chunk is masked with the block key and a seven-step pattern
      do {
        // Each character is XORed with key ^ mask. For key 35, index 0 uses 35 ^ 32 = 3 and index
        // 1 uses 35 ^ 125 = 94, and the pattern starts again at index 7.
        int mask = switch (index % 7) {
          case 0 -> 32;
          case 1 -> 125;
          case 2 -> 103;
          case 3 -> 104;
          case 4 -> 105;
          case 5 -> 57;
          default -> 48;
        };
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so that later identity comparisons and repeated lookups share one instance.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // Data remains in this block, so the next chunk's length is read from the current position
      // and the loop repeats.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Both blocks are consumed and the loop ends.
      if (lastBlock) {
        break;
      }
      // Switches to the second block with its own first-chunk length and key. Setting lastBlock
      // makes the next time the data runs out end the loop.
      data = "";
      dataLength = "".length();
      chunkLength = '\r';
      position = -1;
      key = 120;
      lastBlock = true;
    }
    packedStrings = decoded;
    // Left all null. decodeString fills each slot lazily.
    unpackedStrings = new String[31];
  }

  /**
   * Setup runs in a fixed order: validate the list, build the coordinator, register consumers
   * between this and callKey, configure each listener, register the step consumer, capture the
   * initial resource, and finally register the resource-change consumer. Anything thrown escapes
   * unchecked through sneakyThrow.
   */
  SurveyScheduler(@NotNull ActionRegistry registry, @NotNull ActionContext context, @NotNull ActionHandler handler,
                  @NotNull DialogOwner dialogOwner, @NotNull SessionStore sessionStore, @NotNull long seed,
                  @NotNull CallKey callKey, @NotNull List listeners, @NotNull Executor executor)
    throws IllegalAccessException {
    // The superclass gets its own seed-derived key plus an ActionKeys value read from a static
    // field, since get(null) only works on static fields.
    super(registry, seed ^ 0x738c61ccc340L, context, handler, dialogOwner,
          (ActionKeys) ReflectionHelper.field(-4172716387588916026L, seed).get(null));
    try {
      // Each key is the seed XORed with a different constant, so a single seed produces a separate
      // key for every reflective call that needs one.
      long validationKey = seed ^ 0x67d29f48c3efL;
      long coordinatorKey = seed ^ 0x40adb19835c6L;
      long subscriptionKey = seed ^ 0x3534ff4ef826L;
      long notifyKey = seed ^ 0xdfe1f9172fcL;
      long optionKey = seed ^ 0x5ed93b92bf50L;
      long lookupKey = seed ^ 0x4603cbd4c309L;
      long resourceKey = seed ^ 0x6a49b3a8fed8L;
      // flow is read once here and decides the branches below. Each lambda reads the flow value
      // again when it actually runs.
      int flow = FlowControl.primary();
      this.sessionStore = sessionStore;
      this.executor = executor;
      // A 64-bit key is passed as a char holding the top 16 bits, an int holding the middle 32
      // bits and an int holding the low 16 bits. For 0x000123456789ABCDL these are 0x0001,
      // 0x23456789 and 0xABCD.
      Object[] validationArgs = ReflectionHelper.args(listeners, (char) (int) (validationKey >>> 48),
                                                      (int) (validationKey << 16 >>> 32),
                                                      (int) (validationKey << 48 >>> 48));
      // Called with a null target, so the method is static. It gets the listener list plus the
      // three parts of validationKey, the same shape as requireNonEmpty, and any exception it
      // throws stops construction before any field below is set.
      invoke(ReflectionHelper.method(-4174755718858440840L, seed), null, validationArgs);
      // Must be assigned before any consumer is registered, because stateHolder is final and
      // nothing after this line sets it.
      stateHolder = new AsyncCoordinator(dialogOwner, handler, coordinatorKey, context);
      pendingTasks = new ArrayList<>();

      // Every subscription takes a key read from a static field, a Consumer and subscriptionKey.
      // All subscriptions in this constructor share the same subscriptionKey.
      Object[] callKeySubscription = ReflectionHelper.args(
        ReflectionHelper.field(-4174817150872374372L, seed).get(null), (Consumer<ListenerValue>) value -> {
          try {
            // The lambda uses its own fixed seed rather than the constructor's seed, so the ids it
            // resolves stay the same whatever seed was passed in.
            long lambdaSeed = 39735568763409L;
            long lambdaKey = lambdaSeed ^ 0x7138516e7195L;
            Object[] forwardArgs = ReflectionHelper.args((char) (int) (lambdaKey >>> 48), (int) (lambdaKey << 16 >>> 32),
                                                         (int) (lambdaKey << 48 >>> 48),
                                                         ReflectionHelper.field(636483138418638169L, lambdaSeed).get(null),
                                                         value);
            invoke(ReflectionHelper.method(629416416328609052L, lambdaSeed), callKey, forwardArgs);
          }
          catch (Throwable t) {
            // Consumer.accept cannot declare checked exceptions, so sneakyThrow carries any
            // failure out of the lambda unchanged.
            throw sneakyThrow(t);
          }
        }, subscriptionKey);
      // The consumer built above forwards to callKey and is handed to a method on this. The next
      // consumer forwards to this and is handed to a method on callKey, which links the two
      // objects in both directions.
      invoke(ReflectionHelper.method(-4152360952756456942L, seed), this, callKeySubscription);

      Object[] ownSubscription = ReflectionHelper.args(
        ReflectionHelper.field(-4174817150872374372L, seed).get(null), (Consumer<ListenerValue>) value -> {
          try {
            long lambdaSeed = 103494345262907L;
            long lambdaKey = lambdaSeed ^ 0xb3b5eb7fcbfL;
            Object[] forwardArgs = ReflectionHelper.args((char) (int) (lambdaKey >>> 48), (int) (lambdaKey << 16 >>> 32),
                                                         (int) (lambdaKey << 48 >>> 48),
                                                         ReflectionHelper.field(-8791233138850369421L, lambdaSeed).get(null),
                                                         value);
            invoke(ReflectionHelper.method(-8858901529936980779L, lambdaSeed), this, forwardArgs);
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, subscriptionKey);
      invoke(ReflectionHelper.method(-4143443121694366427L, seed), callKey, ownSubscription);

      // The same instance field is read twice with get(this). First callKey alone, then the whole
      // listener list, are passed to methods on the object it holds.
      Object target = ReflectionHelper.field(-4174634698949539348L, seed).get(this);
      Object[] callKeyArgs = ReflectionHelper.args(callKey);
      invoke(ReflectionHelper.method(-4216900715080166743L, seed), target, callKeyArgs);
      Object sameTarget = ReflectionHelper.field(-4174634698949539348L, seed).get(this);
      Object[] listenerArgs = ReflectionHelper.args(listeners);
      invoke(ReflectionHelper.method(-4244871085287551863L, seed), sameTarget, listenerArgs);

      // The argument order (char, context, int, int) matches notifyState, which needs the context
      // between the first and second key parts.
      Object[] notifyArgs = ReflectionHelper.args((char) (int) (notifyKey >>> 48), context, (int) (notifyKey << 16 >>> 32),
                                                  (int) (notifyKey << 48 >>> 48));
      invoke(ReflectionHelper.method(-4174595173972519969L, seed), this, notifyArgs);

      Object[] iteratorArgs = ReflectionHelper.noArgs();
      // The listener list is walked through an Iterator that is obtained and driven reflectively,
      // with explicit hasNext and next calls.
      Iterator iterator = (Iterator) invoke(ReflectionHelper.method(-4205426396927409940L, seed), listeners, iteratorArgs);
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        boolean hasNext = (Boolean) invoke(ReflectionHelper.method(-4197642989484315469L, seed), iterator, hasNextArgs);
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Dispatchable task = (Dispatchable) invoke(ReflectionHelper.method(-4197590296023443131L, seed), iterator, nextArgs);
          // For each task, a static key with Boolean false is set first. Then four consumers are
          // attached to the task, forwarding CallbackWrapper, Boolean, ListenerValue and
          // SurveyOutcome values back to this.
          Object[] optionArgs = ReflectionHelper.args((char) (int) (optionKey >>> 48), (int) (optionKey << 16 >>> 32),
                                                      (int) (optionKey << 48 >>> 48),
                                                      ReflectionHelper.field(-4172598108426476556L, seed).get(null),
                                                      Boolean.valueOf(false));
          invoke(ReflectionHelper.method(-4145267670147914791L, seed), task, optionArgs);

          Object[] wrapperSubscription = ReflectionHelper.args(
            ReflectionHelper.field(-4152269707755181019L, seed).get(null), (Consumer<CallbackWrapper>) wrapper -> {
              try {
                long lambdaSeed = 36743101081484L;
                long lambdaKey = lambdaSeed ^ 0x747112649c08L;
                Object[] forwardArgs = ReflectionHelper.args((char) (int) (lambdaKey >>> 48), (int) (lambdaKey << 16 >>> 32),
                                                             (int) (lambdaKey << 48 >>> 48),
                                                             ReflectionHelper.field(-1929785725275533443L, lambdaSeed).get(null),
                                                             wrapper);
                invoke(ReflectionHelper.method(-1893301071118175134L, lambdaSeed), this, forwardArgs);
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, subscriptionKey);
          invoke(ReflectionHelper.method(-4143443121694366427L, seed), task, wrapperSubscription);

          Object[] flagSubscription = ReflectionHelper.args(
            ReflectionHelper.field(-4172598108426476556L, seed).get(null), (Consumer<Boolean>) flag -> {
              try {
                long lambdaSeed = 41357050929921L;
                long lambdaKey = lambdaSeed ^ 0x7086c94c1885L;
                Object[] forwardArgs = ReflectionHelper.args((char) (int) (lambdaKey >>> 48), (int) (lambdaKey << 16 >>> 32),
                                                             (int) (lambdaKey << 48 >>> 48),
                                                             ReflectionHelper.field(7044433007332770849L, lambdaSeed).get(null),
                                                             flag);
                invoke(ReflectionHelper.method(7004399530628804847L, lambdaSeed), this, forwardArgs);
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, subscriptionKey);
          invoke(ReflectionHelper.method(-4143443121694366427L, seed), task, flagSubscription);

          Object[] valueSubscription = ReflectionHelper.args(
            ReflectionHelper.field(-4174817150872374372L, seed).get(null), (Consumer<ListenerValue>) value -> {
              try {
                long lambdaSeed = 116283689938536L;
                long lambdaKey = lambdaSeed ^ 0x3cd9911055ecL;
                Object[] forwardArgs = ReflectionHelper.args((char) (int) (lambdaKey >>> 48), (int) (lambdaKey << 16 >>> 32),
                                                             (int) (lambdaKey << 48 >>> 48),
                                                             ReflectionHelper.field(3219075286994376992L, lambdaSeed).get(null),
                                                             value);
                invoke(ReflectionHelper.method(3196970917525110150L, lambdaSeed), this, forwardArgs);
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, subscriptionKey);
          invoke(ReflectionHelper.method(-4143443121694366427L, seed), task, valueSubscription);

          Object[] outcomeSubscription = ReflectionHelper.args(
            ReflectionHelper.field(-4143893273051652405L, seed).get(null), (Consumer<SurveyOutcome>) outcome -> {
              try {
                long lambdaSeed = 41581038107847L;
                long lambdaKey = lambdaSeed ^ 0x70caae190743L;
                Object[] forwardArgs = ReflectionHelper.args((char) (int) (lambdaKey >>> 48), (int) (lambdaKey << 16 >>> 32),
                                                             (int) (lambdaKey << 48 >>> 48),
                                                             ReflectionHelper.field(9110431394658232024L, lambdaSeed).get(null),
                                                             outcome);
                invoke(ReflectionHelper.method(9147549780625321769L, lambdaSeed), this, forwardArgs);
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            }, subscriptionKey);
          invoke(ReflectionHelper.method(-4143443121694366427L, seed), task, outcomeSubscription);

          // Exit rules: if flow is nonzero and the seed is positive, the loop stops after one task
          // and no step consumer is registered. If flow is zero, the loop moves on to the next
          // task. If flow is nonzero and the seed is zero or below, control falls through to the
          // step registration below.
          int state = flow;
          if (seed > 0L && state != 0) {
            break;
          }
          if (state == 0) {
            continue;
          }
        }
        // Reached when the iterator is empty or through the fall-through above. The step consumer
        // is registered on this once, and the loop then exits.
        Object[] stepSubscription = ReflectionHelper.args(
          ReflectionHelper.field(-4143796516123000347L, seed).get(null), (Consumer<SurveyStep>) step -> {
            try {
              long lambdaSeed = 13809918399536L;
              long stepKey = lambdaSeed ^ 0x3e81c37b5fc6L;
              int stepHigh = (int) (stepKey >>> 48);
              int stepMid = (int) (stepKey << 16 >>> 32);
              int stepLow = (int) (stepKey << 48 >>> 48);
              long forwardKey = lambdaSeed ^ 0x5994a65fafb4L;
              int forwardHigh = (int) (forwardKey >>> 48);
              int forwardMid = (int) (forwardKey << 16 >>> 32);
              int forwardLow = (int) (forwardKey << 48 >>> 48);
              Object[] setupArgs = ReflectionHelper.args(
                ReflectionHelper.field(-2955895706359848728L, lambdaSeed).get(null), (char) stepHigh, stepMid,
                (Supplier<ActionKeys>) () -> {
                  try {
                    return (ActionKeys) ReflectionHelper.field(-8478689837652643708L, 43760116992150L).get(null);
                  }
                  catch (Throwable t) {
                    throw sneakyThrow(t);
                  }
                }, stepLow);
              // Order for each step: configure the step, forward it to callKey, then pass it to
              // each listener in list order. If one listener throws, the remaining listeners never
              // see the step.
              invoke(ReflectionHelper.method(-2982802703030548269L, lambdaSeed), step, setupArgs);
              Object[] forwardArgs = ReflectionHelper.args((char) forwardHigh, forwardMid, forwardLow,
                                                           ReflectionHelper.field(-2983001123466391295L, lambdaSeed).get(null),
                                                           step);
              invoke(ReflectionHelper.method(-2982216066913979587L, lambdaSeed), callKey, forwardArgs);
              listeners.forEach((Consumer<Dispatchable>) listener -> {
                try {
                  long innerSeed = 1658191312197L;
                  long innerKey = innerSeed ^ 0x5499eaff0ec1L;
                  Object[] stepArgs = ReflectionHelper.args((char) (int) (innerKey >>> 48), (int) (innerKey << 16 >>> 32),
                                                            (int) (innerKey << 48 >>> 48),
                                                            ReflectionHelper.field(8642211169426305140L, innerSeed).get(null),
                                                            step);
                  invoke(ReflectionHelper.method(8640163877717381704L, innerSeed), listener, stepArgs);
                }
                catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              });
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, subscriptionKey);
        invoke(ReflectionHelper.method(-4152360952756456942L, seed), this, stepSubscription);
        break;
      }

      // Fetches the wrapper for the current state from this, using lookupKey and a key read from a
      // static field.
      Object[] wrapperArgs = ReflectionHelper.args(lookupKey, ReflectionHelper.field(-4152269707755181019L, seed).get(null));
      CallbackWrapper initialWrapper =
        (CallbackWrapper) invoke(ReflectionHelper.method(-4159361209481264953L, seed), this, wrapperArgs);
      Object initialState = initialWrapper;
      AssetResource initialResource;
      // With flow nonzero the wrapper itself is cast to AssetResource. With flow zero, a null
      // wrapper gives null and otherwise the resource is read from the wrapper using resourceKey.
      if (flow != 0) {
        initialResource = (AssetResource) initialState;
      }
      else if (initialState == null) {
        initialResource = null;
      }
      else {
        Object[] resourceArgs = ReflectionHelper.args(resourceKey);
        initialState = invoke(ReflectionHelper.method(-4152228516975660741L, seed), initialWrapper, resourceArgs);
        initialResource = (AssetResource) initialState;
      }

      // The consumer compares each new resource with initialResource by reference, not equals. An
      // equal but distinct object therefore still counts as a change.
      Object[] resourceSubscription = ReflectionHelper.args(
        ReflectionHelper.field(-4152269707755181019L, seed).get(null), (Consumer<CallbackWrapper>) changed -> {
          try {
            long lambdaSeed = 19641008630535L;
            long taskKey = lambdaSeed ^ 0x5c1c0e09acdaL;
            long checkKey = lambdaSeed ^ 0x77488801a0b4L;
            long valueKey = lambdaSeed ^ 0x70567675910bL;
            long updateKey = lambdaSeed ^ 0x44c6fe4fd083L;
            int lambdaFlow = FlowControl.primary();
            Object[] taskArgs = ReflectionHelper.args(taskKey, ReflectionHelper.field(-6214606724112936211L, lambdaSeed).get(null));
            // Asks this for the current task, using taskKey and a static key.
            Dispatchable current = (Dispatchable) invoke(ReflectionHelper.method(-6226823400777978092L, lambdaSeed), this, taskArgs);
            Object found = changed;
            AssetResource resource;
            // The branches mirror the constructor's handling: null stays null under flow zero,
            // flow nonzero casts the wrapper directly, and otherwise a check decides whether a
            // value is read.
            if (lambdaFlow == 0 && found == null) {
              resource = null;
            }
            else if (lambdaFlow != 0) {
              resource = (AssetResource) found;
            }
            else {
              Object[] checkArgs = ReflectionHelper.args(checkKey);
              // If the check on the wrapper returns true, the resource is treated as absent.
              // Otherwise its value is read with valueKey.
              boolean checkResult = (Boolean) invoke(ReflectionHelper.method(-6219138457055247906L, lambdaSeed), found, checkArgs);
              if (checkResult) {
                resource = null;
              }
              else {
                Object[] valueArgs = ReflectionHelper.args(valueKey);
                found = invoke(ReflectionHelper.method(-6218547263456256280L, lambdaSeed), changed, valueArgs);
                resource = (AssetResource) found;
              }
            }
            // Only a current task that is an Invoker, or with flow zero a CallKey, goes on. Any
            // other current task, including null, makes the handler return without effect.
            boolean matches = current instanceof Invoker;
            if (lambdaFlow == 0 && !matches) {
              matches = current instanceof CallKey;
            }
            if (!matches) {
              return;
            }
            // With flow zero a missing resource is ignored, so null never triggers the update.
            // With flow nonzero, a null that differs from initialResource does trigger it.
            if (lambdaFlow == 0 && resource == null) {
              return;
            }
            // A change sends Boolean true to a method on this, under a key read from a static
            // field.
            if (resource != initialResource) {
              Object[] updateArgs = ReflectionHelper.args((char) (int) (updateKey >>> 48), (int) (updateKey << 16 >>> 32),
                                                          (int) (updateKey << 48 >>> 48),
                                                          ReflectionHelper.field(-6213579629616657369L, lambdaSeed).get(null),
                                                          Boolean.valueOf(true));
              invoke(ReflectionHelper.method(-6254774191471904535L, lambdaSeed), this, updateArgs);
            }
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, subscriptionKey);
      invoke(ReflectionHelper.method(-4152360952756456942L, seed), this, resourceSubscription);
      // Only a non-negative seed with a current ActionRegistry bumps the shared primary flow value
      // by one, after all subscriptions are in place.
      if (seed >= 0L && ActionRegistry.current() != null) {
        flow++;
        FlowControl.setPrimary(flow);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Takes the seed as three parts and checks the list in stages. Each failure throws an exception
   * carrying a message from decodeString.
   */
  private static void requireNonEmpty(List list, char keyHigh, int keyMid, int keyLow) {
    try {
      // Joins the three parts back into one long. For 0x0001, 0x23456789 and 0xABCD it gives
      // 0x000123456789ABCDL, and the shifts on keyMid and keyLow drop the sign bits that widening
      // to long would add.
      long seed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      int flow = FlowControl.secondary();
      Object[] emptyArgs = ReflectionHelper.noArgs();
      // The first no-argument Boolean query on the list feeds both branches below.
      boolean result = (Boolean) invoke(ReflectionHelper.method(477137455412442209L, seed), list, emptyArgs);
      // With flow nonzero, three checks run in turn: a true first query throws
      // IllegalArgumentException, no Presenter throws IllegalStateException, and the final test is
      // then whether any Invoker exists. With flow zero, only the first query result is tested
      // below.
      if (flow != 0) {
        if (result) {
          throw new IllegalArgumentException(decodeString(1572971070 + 27187, 1572971070 + (char) -28599, (int) seed));
        }
        // ContainerUtil.exists returns true as soon as one element matches, and an empty list
        // gives false.
        result = ContainerUtil.exists(list, given0 -> isPresenterItem((Dispatchable) given0));
        if (!result) {
          throw new IllegalStateException(decodeString(1572971070 + 27186, 1572971070 + 24384, (int) seed));
        }
        result = ContainerUtil.exists(list, given0 -> isInvokerItem((Dispatchable) given0));
      }
      // Throws if the last computed result is false: no Invoker under flow nonzero, or a false
      // first query under flow zero.
      if (!result) {
        throw new IllegalStateException(decodeString(1572971070 + 27189, -1572971070 + -(char) -21550, (int) seed));
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Receives the seed as parts with the context placed between them, matching the argument order
   * the constructor passes.
   */
  private void notifyState(char keyHigh, ActionContext context, int keyMid, int keyLow) {
    try {
      long seed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long stateKey = seed ^ 0x53272403cdacL;
      int stateHigh = (int) (stateKey >>> 48);
      int stateMid = (int) (stateKey << 16 >>> 32);
      int stateLow = (int) (stateKey << 48 >>> 48);
      // All three calls go to the same method on this with different static keys: first false,
      // then the context, then the first CallKey found in a list field. ContainerUtil.find returns
      // null when no entry matches.
      Object[] resetArgs = ReflectionHelper.args((char) stateHigh, stateMid, stateLow,
                                                 ReflectionHelper.field(-5409955792603016952L, seed).get(null),
                                                 Boolean.valueOf(false));
      invoke(ReflectionHelper.method(-5468069362428205626L, seed), this, resetArgs);
      Object[] contextArgs = ReflectionHelper.args((char) stateHigh, stateMid, stateLow,
                                                   ReflectionHelper.field(-5434077137107393828L, seed).get(null), context);
      invoke(ReflectionHelper.method(-5468069362428205626L, seed), this, contextArgs);
      Object[] callKeyArgs = ReflectionHelper.args(
        (char) stateHigh, stateMid, stateLow, ReflectionHelper.field(-5409280559976116286L, seed).get(null),
        (Dispatchable) ContainerUtil.find((List) ReflectionHelper.field(-5409744396758893808L, seed).get(this),
                                          given0 -> isCallKeyEntry((Dispatchable) given0)));
      invoke(ReflectionHelper.method(-5468069362428205626L, seed), this, callKeyArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Makes task the new current task after saving the previous current task on the queue. The first
   * part may also register a callback that later restores a queued task.
   */
  private void enqueueTask(@NotNull long seed, @NotNull Dispatchable task) {
    try {
      long callbackKey = seed ^ 0x53875bf1c3afL;
      int callbackHigh = (int) (callbackKey >>> 48);
      int callbackMid = (int) (callbackKey << 16 >>> 32);
      int callbackLow = (int) (callbackKey << 48 >>> 48);
      long currentKey = seed ^ 0x4b5dabb7bff6L;
      // flow together with the sign of seed decides whether the queue check and callback
      // registration run. A positive seed with flow nonzero skips both.
      int flow = FlowControl.primary();
      Object queue = (Deque) ReflectionHelper.field(-4980324122306939459L, seed).get(this);
      if (seed < 0L || flow == 0) {
        if (seed >= 0L) {
          Object[] emptyArgs = ReflectionHelper.noArgs();
          // queue is reused to hold the Boolean answer of the no-argument query, which is why the
          // field is read again below before the push.
          queue = invoke(ReflectionHelper.method(-4980211251200112289L, seed), queue, emptyArgs);
        }
        if ((Boolean) queue) {
          // When the check is true, a Runnable is registered that calls a method on this taking
          // one long, the shape of advanceQueue, with a key derived from its own fixed seed.
          Object[] callbackArgs = ReflectionHelper.args(
            (char) callbackHigh, callbackMid, callbackLow, ReflectionHelper.field(-4980189041897642800L, seed).get(null),
            (Runnable) () -> {
              try {
                long lambdaSeed = 52990893082436L;
                Object[] advanceArgs = ReflectionHelper.args(lambdaSeed ^ 0x417fbaa59512L);
                invoke(ReflectionHelper.method(-4211195539449926493L, lambdaSeed), this, advanceArgs);
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          invoke(ReflectionHelper.method(-5035443010864206907L, seed), this, callbackArgs);
        }
        queue = (Deque) ReflectionHelper.field(-4980324122306939459L, seed).get(this);
      }
      // The previous current task is pushed before the new one replaces it. Swapping these two
      // steps would push the new task instead and lose the old one.
      Object[] currentArgs = ReflectionHelper.args(currentKey, ReflectionHelper.field(-4977217155914235455L, seed).get(null));
      Object current = invoke(ReflectionHelper.method(-4991687845418107848L, seed), this, currentArgs);
      Object[] pushArgs = ReflectionHelper.args((Dispatchable) current);
      invoke(ReflectionHelper.method(-4980641919328222995L, seed), queue, pushArgs);
      Object[] taskArgs = ReflectionHelper.args((char) callbackHigh, callbackMid, callbackLow,
                                                ReflectionHelper.field(-4977217155914235455L, seed).get(null), task);
      invoke(ReflectionHelper.method(-5035443010864206907L, seed), this, taskArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void advanceQueue(long seed) {
    try {
      long stateKey = seed ^ 0x2455a4e629d2L;
      int stateHigh = (int) (stateKey >>> 48);
      int stateMid = (int) (stateKey << 16 >>> 32);
      int stateLow = (int) (stateKey << 48 >>> 48);
      int flow = FlowControl.primary();
      char high = (char) stateHigh;
      Object currentField = ReflectionHelper.field(5805184514407230396L, seed).get(null);
      Object queue = ReflectionHelper.field(5809399745562681280L, seed).get(this);
      Object[] pollArgs = ReflectionHelper.noArgs();
      // Whatever the no-argument call on the queue returns becomes the current task, including
      // null if it returns null.
      Object polled = invoke(ReflectionHelper.method(5808573787891696296L, seed), queue, pollArgs);
      Object[] currentArgs = ReflectionHelper.args(high, stateMid, stateLow, currentField, (Dispatchable) polled);
      invoke(ReflectionHelper.method(5792742446343438776L, seed), this, currentArgs);
      int keyHigh = flow;
      // With a non-negative seed and flow zero, the handler stops early when the queue check
      // returns false. Otherwise the clear below runs.
      if (seed >= 0L) {
        if (flow == 0) {
          Object sameQueue = ReflectionHelper.field(5809399745562681280L, seed).get(this);
          Object[] checkArgs = ReflectionHelper.noArgs();
          boolean checkResult = (Boolean) invoke(ReflectionHelper.method(5809585872907510562L, seed), sameQueue, checkArgs);
          if (!checkResult) {
            return;
          }
        }
        keyHigh = (char) stateHigh;
      }
      // Clearing sends null to the same method on this under a different static key.
      Object[] clearArgs = ReflectionHelper.args((char) keyHigh, stateMid, stateLow,
                                                 ReflectionHelper.field(5809546354874257069L, seed).get(null), null);
      invoke(ReflectionHelper.method(5792742446343438776L, seed), this, clearArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Decides between an early finish and a full survey run. The returned stage comes from attaching
   * a result handler that reports outcome, result or error through methods on this.
   */
  @Override
  public CompletionStage<Void> scheduleSurvey() {
    try {
      long seed = 137010927907656L;
      long keysKey = seed ^ 0x6db6f5dfd0d2L;
      long observerKey = seed ^ 0x2987aea848ccL;
      int observerHigh = (int) (observerKey >>> 48);
      int observerMid = (int) (observerKey << 16 >>> 32);
      int observerLow = (int) (observerKey << 48 >>> 48);
      long wrapperKey = seed ^ 0x315d5eee3495L;
      long valueKey = seed ^ 0x1d1726920944L;
      long offeredKey = seed ^ 0x4b778c879e6bL;
      long defaultKey = seed ^ 0x212d08615230L;
      int flow = FlowControl.primary();
      // state first holds the experiment option, then the ActionKeys from this, and finally the
      // wrapper's value, so it is reused across three steps.
      Object state = ABExperimentOption.SHOW_TRIAL_SURVEY;
      if (flow == 0) {
        // The experiment gate is checked only when flow is zero.
        if (((ABExperimentOption) state).isEnabled()) {
          Object[] keyArgs = ReflectionHelper.args((char) (int) (keysKey >>> 48), (int) (keysKey << 16 >>> 32),
                                                   (int) (keysKey << 48 >>> 48));
          state = (ActionKeys) invoke(ReflectionHelper.method(3571008581648140246L, seed), this, keyArgs);
          // ActionKeys are compared by reference against a constant read from a static field.
          if (state == (ActionKeys) ReflectionHelper.field(3570228411936099162L, seed).get(null)) {
            Observer observer = (Observer) ContainerUtil.find((List) ReflectionHelper.field(3570440271645458032L, seed).get(this),
                                                              given0 -> isObserverEntry((Dispatchable) given0));
            Object[] observerArgs = ReflectionHelper.args((char) observerHigh, observerMid, observerLow,
                                                          ReflectionHelper.field(3570832636158479010L, seed).get(null),
                                                          observer);
            invoke(ReflectionHelper.method(3566280543017279654L, seed), this, observerArgs);
            Object[] completedArgs = ReflectionHelper.args(null);
            // Returns at once with a future from a static factory given null. No handler is
            // attached on this path.
            return (CompletableFuture) invoke(ReflectionHelper.method(3557558958552751192L, seed), null, completedArgs);
          }
        }
        Object[] wrapperArgs = ReflectionHelper.args(wrapperKey, ReflectionHelper.field(3569724992422751414L, seed).get(null));
        CallbackWrapper wrapper = (CallbackWrapper) invoke(ReflectionHelper.method(3592337975208212315L, seed), this, wrapperArgs);
        Object[] valueArgs = ReflectionHelper.args(valueKey);
        state = invoke(ReflectionHelper.method(3601794996603307687L, seed), wrapper, valueArgs);
      }
      // offered is true when the state is the same instance as a DialogState constant. With flow
      // nonzero, state is still the experiment option at this point.
      boolean offered = state == (DialogState) ReflectionHelper.field(3589174584227649126L, seed).get(null);
      CompletableFuture future;
      boolean offeredPath = false;
      // With flow nonzero, offeredPath stays false, so the second branch below is taken whatever
      // offered holds.
      if (flow == 0) {
        Object startField = ReflectionHelper.field(3601854878753348537L, seed).get(null);
        Object[] createArgs = ReflectionHelper.noArgs();
        Object created = invoke(ReflectionHelper.method(3599695549233699375L, seed), null, createArgs);
        Object[] startArgs = ReflectionHelper.args((char) observerHigh, observerMid, observerLow, startField, created);
        invoke(ReflectionHelper.method(3566280543017279654L, seed), this, startArgs);
        offeredPath = offered;
      }
      // The offered path passes a newly created object to its method on the holder, while the
      // other path passes only key parts. Both read the holder from the same field.
      if (offeredPath) {
        Object holder = ReflectionHelper.field(3570996188583867035L, seed).get(this);
        Object[] createArgs = ReflectionHelper.noArgs();
        Object created = invoke(ReflectionHelper.method(3669050413090951656L, seed), null, createArgs);
        Object[] offeredArgs = ReflectionHelper.args((char) (int) (offeredKey >>> 48), (int) (offeredKey << 16 >>> 32),
                                                     (int) (offeredKey << 48 >>> 48), created);
        future = (CompletableFuture) invoke(ReflectionHelper.method(3571206897704625270L, seed), holder, offeredArgs);
      }
      else {
        Object holder = ReflectionHelper.field(3570996188583867035L, seed).get(this);
        Object[] defaultArgs = ReflectionHelper.args((char) (int) (defaultKey >>> 48), (int) (defaultKey << 16 >>> 32),
                                                     (int) (defaultKey << 48 >>> 48));
        future = (CompletableFuture) invoke(ReflectionHelper.method(3571138406493883987L, seed), holder, defaultArgs);
      }
      // Runs when future settles and gets either a resource or an error. offered is captured from
      // above, so the outcome reflects the state seen before the survey started.
      Object[] handleArgs = ReflectionHelper.args((BiFunction<AssetResource, Throwable, Void>) (resource, error) -> {
        try {
          long lambdaSeed = 21420423687060L;
          long outcomeKey = lambdaSeed ^ 0x6ca164f985f8L;
          long reportKey = lambdaSeed ^ 0x4660ada6d010L;
          int reportHigh = (int) (reportKey >>> 48);
          int reportMid = (int) (reportKey << 16 >>> 32);
          int reportLow = (int) (reportKey << 48 >>> 48);
          long noticeKey = lambdaSeed ^ 0x1174eb773483L;
          long errorKey = lambdaSeed ^ 0x28a67193cee8L;
          // Reads the secondary flow value, not the primary one used by the rest of
          // scheduleSurvey.
          int lambdaFlow = FlowControl.secondary();
          if (lambdaFlow != 0) {
            if (error == null) {
              SurveyOutcome outcome;
              // The outcome constant is picked from offered. Both outcomes are read from static
              // fields by id.
              if (offered) {
                outcome = (SurveyOutcome) ReflectionHelper.field(-6245211831257735909L, lambdaSeed).get(null);
              }
              else {
                outcome = (SurveyOutcome) ReflectionHelper.field(-6242808275308398884L, lambdaSeed).get(null);
              }
              Object[] outcomeArgs = ReflectionHelper.args((char) (int) (outcomeKey >>> 48), (int) (outcomeKey << 16 >>> 32),
                                                           (int) (outcomeKey << 48 >>> 48), outcome);
              invoke(ReflectionHelper.method(-6256931595520727227L, lambdaSeed), this, outcomeArgs);
              // On success the resource is wrapped by a static method and reported, then a notice
              // with a null argument follows under noticeKey.
              Object reportField = ReflectionHelper.field(-6259946261142092955L, lambdaSeed).get(null);
              Object[] resultArgs = ReflectionHelper.args(resource);
              Object wrapped = invoke(ReflectionHelper.method(-6259582775418637791L, lambdaSeed), null, resultArgs);
              Object[] reportArgs = ReflectionHelper.args((char) reportHigh, reportMid, reportLow, reportField, wrapped);
              invoke(ReflectionHelper.method(-6223527573479999366L, lambdaSeed), this, reportArgs);
              Object[] noticeArgs = ReflectionHelper.args(ReflectionHelper.field(-6255657829835417459L, lambdaSeed).get(null),
                                                          null, noticeKey);
              invoke(ReflectionHelper.method(-6256822606498903613L, lambdaSeed), this, noticeArgs);
              return null;
            }
            // On error with flow nonzero, an empty result is reported first and the error report
            // below then runs as well.
            Object reportField = ReflectionHelper.field(-6259946261142092955L, lambdaSeed).get(null);
            Object[] emptyResultArgs = ReflectionHelper.args(null);
            Object wrapped = invoke(ReflectionHelper.method(-6259582775418637791L, lambdaSeed), null, emptyResultArgs);
            Object[] reportArgs = ReflectionHelper.args((char) reportHigh, reportMid, reportLow, reportField, wrapped);
            invoke(ReflectionHelper.method(-6223527573479999366L, lambdaSeed), this, reportArgs);
          }
          // With flow zero, only this error report runs, and error may be null here.
          Object errorField = ReflectionHelper.field(-6255657829835417459L, lambdaSeed).get(null);
          Object[] errorArgs = ReflectionHelper.args(errorKey, error);
          Object wrappedError = invoke(ReflectionHelper.method(-6256840803197767122L, lambdaSeed), null, errorArgs);
          Object[] errorReportArgs = ReflectionHelper.args((char) reportHigh, reportMid, reportLow, errorField, wrappedError);
          invoke(ReflectionHelper.method(-6223527573479999366L, lambdaSeed), this, errorReportArgs);
          return null;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, ReflectionHelper.field(3571320861768281533L, seed).get(this));
      return (CompletableFuture) invoke(ReflectionHelper.method(3599738081151592563L, seed), future, handleArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Finds the first Presenter in a list field and passes it, with decoded text, to a static
   * method. That method's result is then handed, with a long key, to a method of enqueueTask's
   * shape.
   */
  @Override
  public void onActionFinished() {
    try {
      long seed = 93634492575513L;
      long enqueueKey = seed ^ 0x53b458429732L;
      Object[] lookupArgs = ReflectionHelper.args(
        (Dispatchable) ContainerUtil.find((List) ReflectionHelper.field(3305054120741052961L, seed).get(this),
                                          given0 -> isPresenterEntry((Dispatchable) given0)),
        decodeString(-89389740 + -(char) -7932, 89389740 + (char) -873, (int) seed));
      // Called with a null target, so the method is static. Its return value, not the found entry
      // directly, becomes the task that is queued.
      Object task = invoke(ReflectionHelper.method(3301450526532404890L, seed), null, lookupArgs);
      Object[] enqueueArgs = ReflectionHelper.args(enqueueKey, (Dispatchable) task);
      invoke(ReflectionHelper.method(3301646427306858380L, seed), this, enqueueArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same pattern as onActionFinished, but for the first Updater entry with its own seed and
   * message.
   */
  @Override
  public void onDialogClosed() {
    try {
      long seed = 14666326453530L;
      long enqueueKey = seed ^ 0xbca67c41531L;
      Object[] lookupArgs = ReflectionHelper.args(
        (Dispatchable) ContainerUtil.find((List) ReflectionHelper.field(-5773982749418282974L, seed).get(this),
                                          given0 -> isUpdaterEntry((Dispatchable) given0)),
        decodeString(-986826030 + -(char) -27522, -986826030 + -(char) -29639, (int) seed));
      Object task = invoke(ReflectionHelper.method(-5777480892213951335L, seed), null, lookupArgs);
      Object[] enqueueArgs = ReflectionHelper.args(enqueueKey, (Dispatchable) task);
      invoke(ReflectionHelper.method(-5777390922126420593L, seed), this, enqueueArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same pattern for the first Bindable entry.
   */
  @Override
  public void onProjectOpened() {
    try {
      long seed = 9453937748232L;
      long enqueueKey = seed ^ 0xe0588705123L;
      Object[] lookupArgs = ReflectionHelper.args(
        (Dispatchable) ContainerUtil.find((List) ReflectionHelper.field(-1455590083640630224L, seed).get(this),
                                          given0 -> isBindableEntry((Dispatchable) given0)),
        decodeString(714724710 + 3297, -714724710 - 2182, (int) seed));
      Object task = invoke(ReflectionHelper.method(-1459088820517519221L, seed), null, lookupArgs);
      Object[] enqueueArgs = ReflectionHelper.args(enqueueKey, (Dispatchable) task);
      invoke(ReflectionHelper.method(-1459007541141646947L, seed), this, enqueueArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same pattern for the first ConsentListener entry. The seed comes from the caller, so the
   * resolved ids depend on it.
   */
  @Override
  public void onIdleTimeout(long seed) {
    try {
      long enqueueKey = seed ^ 0x206e66c0eb20L;
      Object[] lookupArgs = ReflectionHelper.args(
        (Dispatchable) ContainerUtil.find((List) ReflectionHelper.field(5895100775666048563L, seed).get(this),
                                          given0 -> isConsentListenerEntry((Dispatchable) given0)),
        decodeString(-1003865130 + -(char) -7281, -1003996200 - -(char) -10682, (int) seed));
      Object task = invoke(ReflectionHelper.method(5891667194852407944L, seed), null, lookupArgs);
      Object[] enqueueArgs = ReflectionHelper.args(enqueueKey, (Dispatchable) task);
      invoke(ReflectionHelper.method(5891761872223497118L, seed), this, enqueueArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds a text from a provider taken from one field and a context fetched from this, then
   * passes it to the object in another field.
   */
  @Override
  public void onEditorChanged() {
    try {
      long seed = 80963842841045L;
      long providerKey = seed ^ 0x5ffb65f35f96L;
      long contextKey = seed ^ 0x463d4499e08L;
      long textKey = seed ^ 0x1cd187a5b7c5L;
      Object target = ReflectionHelper.field(-7272566089280754006L, seed).get(this);
      Object source = ReflectionHelper.field(-7250614118481220074L, seed).get(this);
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      Object provider = invoke(ReflectionHelper.method(-7471785538458039784L, seed), source, providerArgs);
      Object[] contextArgs = ReflectionHelper.args(contextKey, ReflectionHelper.field(-7247690119373107935L, seed).get(null));
      Object context = invoke(ReflectionHelper.method(-7257628433326678586L, seed), this, contextArgs);
      // The parameter order (char, int, context, int, false) must match the provider method
      // resolved here. refreshMessage calls a different method with a different order.
      Object[] textArgs = ReflectionHelper.args((char) (int) (textKey >>> 48), (int) (textKey << 16 >>> 32),
                                                (ActionContext) context, (int) (textKey << 48 >>> 48), false);
      Object text = invoke(ReflectionHelper.method(-7240827540953189933L, seed), provider, textArgs);
      Object[] updateArgs = ReflectionHelper.args(text);
      invoke(ReflectionHelper.method(-7269533421688673227L, seed), target, updateArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Queues the first Invoker and may then finish it, depending on seed and the wrapper's state.
   */
  @Override
  public void onFileSaved(long seed) {
    try {
      long enqueueKey = seed ^ 0x6370428edf47L;
      long wrapperKey = seed ^ 0x282de93960b1L;
      long stateKey = seed ^ 0x46791455d60L;
      long finishKey = seed ^ 0x226800c683ddL;
      Object[] lookupArgs = ReflectionHelper.args(
        (Invoker) ContainerUtil.find((List) ReflectionHelper.field(7325344427943815764L, seed).get(this),
                                     given0 -> isInvokerEntry((Dispatchable) given0)),
        decodeString(-530047080 + -(char) -19593, -530178150 - -(char) -2802, (int) seed));
      Invoker invoker = (Invoker) invoke(ReflectionHelper.method(7324026203339345647L, seed), null, lookupArgs);
      int flow = FlowControl.secondary();
      Object[] enqueueArgs = ReflectionHelper.args(enqueueKey, invoker);
      invoke(ReflectionHelper.method(7324257254387769337L, seed), this, enqueueArgs);
      // A negative seed stops right after queueing, so the invoker is not finished.
      if (seed < 0L) {
        return;
      }
      // With secondary flow nonzero, the invoker is finished only when its wrapper's state is the
      // same instance as a DialogState constant. With flow zero it is finished unconditionally.
      if (flow != 0) {
        Object[] wrapperArgs = ReflectionHelper.args(wrapperKey, ReflectionHelper.field(7326842602394122386L, seed).get(null));
        CallbackWrapper wrapper = (CallbackWrapper) invoke(ReflectionHelper.method(7333351094972321028L, seed), invoker, wrapperArgs);
        Object[] stateArgs = ReflectionHelper.args(stateKey);
        Object state = invoke(ReflectionHelper.method(7338681597480571523L, seed), wrapper, stateArgs);
        if (state != (DialogState) ReflectionHelper.field(7344058399071961666L, seed).get(null)) {
          return;
        }
      }
      Object[] finishArgs = ReflectionHelper.args(finishKey);
      invoke(ReflectionHelper.method(7324167594351546542L, seed), invoker, finishArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same steps as onEditorChanged, except the provider is cast to TextProvider and the text to
   * String, and the key parts are passed in the order char, context, false, int, int.
   */
  @Override
  public void refreshMessage(long seed) {
    try {
      long providerKey = seed ^ 0x55d6e45ed8d3L;
      long contextKey = seed ^ 0xe4e55e4194dL;
      long textKey = seed ^ 0x648023c14bc4L;
      Object source = ReflectionHelper.field(2028219563381041491L, seed).get(this);
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      TextProvider provider = (TextProvider) invoke(ReflectionHelper.method(2237137337977097565L, seed), source, providerArgs);
      Object[] contextArgs = ReflectionHelper.args(contextKey, ReflectionHelper.field(2030562754045528676L, seed).get(null));
      Object context = invoke(ReflectionHelper.method(2018372713263159939L, seed), this, contextArgs);
      Object[] textArgs = ReflectionHelper.args((char) (int) (textKey >>> 48), (ActionContext) context, false,
                                                (int) (textKey << 16 >>> 32), (int) (textKey << 48 >>> 48));
      String text = (String) invoke(ReflectionHelper.method(2059973559001647474L, seed), provider, textArgs);
      Object target = ReflectionHelper.field(2042291729548437999L, seed).get(this);
      Object[] updateArgs = ReflectionHelper.args(text);
      invoke(ReflectionHelper.method(2042496728091274096L, seed), target, updateArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds one or more task objects for each item, by type, each bound to a callback on listener.
   * A fallback task is added when no Bindable item is seen.
   */
  static List collectTasks(@NotNull long seed, @NotNull SurveyListener listener, List items) {
    try {
      long messageKey = seed ^ 0x5c253a405d66L;
      long nameKey = seed ^ 0x1693a8397991L;
      long taskKey = seed ^ 0x7220f98a71c0L;
      int taskHigh = (int) (taskKey >>> 48);
      int taskMid = (int) (taskKey << 16 >>> 32);
      int taskLow = (int) (taskKey << 48 >>> 48);
      int flow = FlowControl.secondary();
      // Returned as is on every exit path, so callers may receive an empty list.
      ArrayList tasks = new ArrayList<>();
      boolean hasBindable = false;
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Iterator iterator = (Iterator) invoke(ReflectionHelper.method(986023290361448672L, seed), items, iteratorArgs);
      boolean matched;
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        boolean hasNext = (Boolean) invoke(ReflectionHelper.method(987033772743861439L, seed), iterator, hasNextArgs);
        if (!hasNext) {
          // Reached only if the iterator is empty at the start, because a seed of zero or below
          // breaks out after the first item. With a negative seed and no items, the empty list is
          // returned.
          if (seed < 0L) {
            return tasks;
          }
          matched = hasBindable;
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Dispatchable task = (Dispatchable) invoke(ReflectionHelper.method(987262287669858633L, seed), iterator, nextArgs);
        // matched carries the Observer test of the last item inspected. When the loop ends
        // normally it is overwritten with hasBindable.
        matched = task instanceof Observer;
        // A seed of zero or below, or flow zero, stops after the first item without adding any
        // task for it.
        if (seed <= 0L || flow == 0) {
          break;
        }
        // The type tests are independent, so an item that is, for example, both a Presenter and an
        // Updater yields two tasks.
        if (matched) {
          Object[] titleArgs = ReflectionHelper.args(decodeString(-1294185180 - 17802, -1294185180 - 6424, (int) seed),
                                                     messageKey, new Object[0]);
          Object title = invoke(ReflectionHelper.method(962998176460074087L, seed), null, titleArgs);
          Object[] descriptionArgs = ReflectionHelper.args(decodeString(-1294185180 - 17801, 1294185180 - 3103, (int) seed),
                                                           messageKey, new Object[0]);
          Object description = invoke(ReflectionHelper.method(962998176460074087L, seed), null, descriptionArgs);
          Object[] createArgs = ReflectionHelper.args(title, description,
                                                      (Supplier<CompletionStage>) listener::scheduleSurvey);
          Object created = invoke(ReflectionHelper.method(1016999589129322566L, seed), null, createArgs);
          Object[] addArgs = ReflectionHelper.args(created);
          invoke(ReflectionHelper.method(970194939450792613L, seed), tasks, addArgs);
        }
        // The Presenter's own name, fetched from it with nameKey, labels the task. The other types
        // use decoded text instead.
        if (task instanceof Presenter) {
          Presenter presenter = (Presenter) task;
          Object[] nameArgs = ReflectionHelper.args(nameKey);
          Object name = invoke(ReflectionHelper.method(1017186908847522685L, seed), presenter, nameArgs);
          Object[] createArgs = ReflectionHelper.args((char) taskHigh, taskMid, name, taskLow,
                                                      (Runnable) listener::onActionFinished);
          Object created = invoke(ReflectionHelper.method(1017179474095392725L, seed), null, createArgs);
          Object[] addArgs = ReflectionHelper.args(created);
          invoke(ReflectionHelper.method(970194939450792613L, seed), tasks, addArgs);
        }
        if (task instanceof Updater) {
          Object[] nameArgs = ReflectionHelper.args(decodeString(-1294185180 - 17804, -1294185180 - -6110, (int) seed),
                                                    messageKey, new Object[0]);
          Object name = invoke(ReflectionHelper.method(962998176460074087L, seed), null, nameArgs);
          Object[] createArgs = ReflectionHelper.args((char) taskHigh, taskMid, name, taskLow,
                                                      (Runnable) listener::onDialogClosed);
          Object created = invoke(ReflectionHelper.method(1017179474095392725L, seed), null, createArgs);
          Object[] addArgs = ReflectionHelper.args(created);
          invoke(ReflectionHelper.method(970194939450792613L, seed), tasks, addArgs);
        }
        if (task instanceof Bindable) {
          Object[] nameArgs = ReflectionHelper.args(decodeString(-1294185180 - 17803, 1294185180 - 3818, (int) seed),
                                                    messageKey, new Object[0]);
          Object name = invoke(ReflectionHelper.method(962998176460074087L, seed), null, nameArgs);
          Object[] createArgs = ReflectionHelper.args((char) taskHigh, taskMid, name, taskLow,
                                                      (Runnable) listener::onProjectOpened);
          Object created = invoke(ReflectionHelper.method(1017179474095392725L, seed), null, createArgs);
          Object[] addArgs = ReflectionHelper.args(created);
          invoke(ReflectionHelper.method(970194939450792613L, seed), tasks, addArgs);
          // Marks that a Bindable was seen, which suppresses the fallback task at the end.
          hasBindable = true;
        }
      }
      // Flow zero returns the list as it is. Otherwise the fallback is skipped only when a
      // Bindable was seen, or when the first item under a non-positive seed was an Observer.
      if (flow == 0 || matched) {
        return tasks;
      }
      // Fallback task: a message plus a callback to onEditorChanged.
      Object[] messageArgs = ReflectionHelper.args(decodeString(-1294185180 - 17798, 1294185180 + 6342, (int) seed),
                                                   messageKey, new Object[0]);
      Object message = invoke(ReflectionHelper.method(962998176460074087L, seed), null, messageArgs);
      Object[] createArgs = ReflectionHelper.args(message, (Runnable) listener::onEditorChanged);
      Object created = invoke(ReflectionHelper.method(1017365025626116077L, seed), null, createArgs);
      Object[] addArgs = ReflectionHelper.args(created);
      ((Boolean) invoke(ReflectionHelper.method(970194939450792613L, seed), tasks, addArgs)).booleanValue();
      return tasks;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The supplier is passed first to SupplierTask, ahead of title and description, so the order
   * differs from this method's own parameters.
   */
  private static SurveyTask createTask(String title, String description, Supplier<CompletionStage<Void>> supplier) {
    return new SupplierTask(supplier, title, description);
  }

  /**
   * The parameter order (char, int, name, int, runnable) is what collectTasks passes. RunnableTask
   * receives only the runnable and the name.
   */
  private static SurveyTask createRunnableTask(@NotNull char keyHigh, @NotNull int keyMid, @NotNull String name, int keyLow,
                                               @NotNull Runnable runnable) {
    return new RunnableTask(runnable, name);
  }

  private static SurveyTask createNamedTask(@Nls String name, Runnable runnable) {
    return new NamedTask(runnable, name);
  }

  /**
   * Each predicate below is a plain instanceof test used as a ContainerUtil.find or exists filter.
   * A null entry gives false in every one.
   */
  private static boolean isInvokerEntry(Dispatchable entry) {
    return entry instanceof Invoker;
  }

  private static boolean isConsentListenerEntry(Dispatchable entry) {
    return entry instanceof ConsentListener;
  }

  private static boolean isBindableEntry(Dispatchable entry) {
    return entry instanceof Bindable;
  }

  private static boolean isUpdaterEntry(Dispatchable entry) {
    return entry instanceof Updater;
  }

  private static boolean isPresenterEntry(Dispatchable entry) {
    return entry instanceof Presenter;
  }

  private static boolean isObserverEntry(Dispatchable entry) {
    return entry instanceof Observer;
  }

  private static boolean isCallKeyEntry(Dispatchable entry) {
    return entry instanceof CallKey;
  }

  private static boolean isInvokerItem(Dispatchable entry) {
    return entry instanceof Invoker;
  }

  private static boolean isPresenterItem(Dispatchable entry) {
    return entry instanceof Presenter;
  }

  // Calls the method and rethrows what the target itself threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets the caller's catch rethrow the target's own exception instead of the
      // reflection wrapper. IllegalAccessException and IllegalArgumentException raised by
      // Method.invoke itself pass through unchanged.
      throw e.getTargetException();
    }
  }

  /**
   * Index and seed are mixed to pick a slot, and key and seed are mixed to set up two running
   * keys, one for even positions and one for odd positions. The result is cached per slot, so the
   * key only matters on the first call for that slot.
   */
  private static String decodeString(int index, int key, int seed) {
    // The masked value must fall between 0 and 30, the size of both tables. Anything larger throws
    // ArrayIndexOutOfBoundsException.
    int slot = (index ^ seed ^ 0xb4a) & 0xffff;
    if (unpackedStrings[slot] == null) {
      char[] chars = packedStrings[slot].toCharArray();
      // the first character selects the offset applied to both key bytes
      int offset = switch (chars[0] & 0xff) {
        case 0 -> 207; case 1 -> 224; case 2 -> 68; case 3 -> 149; case 4 -> 139; case 5 -> 75; case 6 -> 51; case 7 -> 8;
        case 8 -> 239; case 9 -> 199; case 10 -> 152; case 11 -> 33; case 12 -> 154; case 13 -> 16; case 14 -> 156; case 15 -> 79;
        case 16 -> 171; case 17 -> 215; case 18 -> 126; case 19 -> 1; case 20 -> 82; case 21 -> 30; case 22 -> 240; case 23 -> 107;
        case 24 -> 61; case 25 -> 197; case 26 -> 186; case 27 -> 85; case 28 -> 93; case 29 -> 110; case 30 -> 86; case 31 -> 3;
        case 32 -> 228; case 33 -> 100; case 34 -> 19; case 35 -> 216; case 36 -> 116; case 37 -> 184; case 38 -> 127; case 39 -> 226;
        case 40 -> 31; case 41 -> 77; case 42 -> 140; case 43 -> 48; case 44 -> 119; case 45 -> 115; case 46 -> 132; case 47 -> 90;
        case 48 -> 44; case 49 -> 190; case 50 -> 69; case 51 -> 202; case 52 -> 9; case 53 -> 200; case 54 -> 4; case 55 -> 161;
        case 56 -> 252; case 57 -> 201; case 58 -> 241; case 59 -> 137; case 60 -> 254; case 61 -> 102; case 62 -> 83; case 63 -> 28;
        case 64 -> 208; case 65 -> 210; case 66 -> 180; case 67 -> 245; case 68 -> 122; case 69 -> 73; case 70 -> 54; case 71 -> 135;
        case 72 -> 98; case 73 -> 217; case 74 -> 213; case 75 -> 114; case 76 -> 173; case 77 -> 62; case 78 -> 18; case 79 -> 106;
        case 80 -> 176; case 81 -> 235; case 82 -> 88; case 83 -> 136; case 84 -> 248; case 85 -> 94; case 86 -> 169; case 87 -> 196;
        case 88 -> 25; case 89 -> 134; case 90 -> 246; case 91 -> 151; case 92 -> 2; case 93 -> 188; case 94 -> 17; case 95 -> 204;
        case 96 -> 103; case 97 -> 198; case 98 -> 113; case 99 -> 11; case 100 -> 253; case 101 -> 117; case 102 -> 183; case 103 -> 163;
        case 104 -> 181; case 105 -> 162; case 106 -> 95; case 107 -> 123; case 108 -> 250; case 109 -> 20; case 110 -> 212; case 111 -> 97;
        case 112 -> 158; case 113 -> 223; case 114 -> 128; case 115 -> 124; case 116 -> 164; case 117 -> 187; case 118 -> 175; case 119 -> 99;
        case 120 -> 131; case 121 -> 5; case 122 -> 214; case 123 -> 255; case 124 -> 193; case 125 -> 101; case 126 -> 15; case 127 -> 165;
        case 128 -> 120; case 129 -> 236; case 130 -> 52; case 131 -> 129; case 132 -> 71; case 133 -> 53; case 134 -> 24; case 135 -> 49;
        case 136 -> 153; case 137 -> 146; case 138 -> 144; case 139 -> 78; case 140 -> 29; case 141 -> 211; case 142 -> 130; case 143 -> 60;
        case 144 -> 74; case 145 -> 36; case 146 -> 13; case 147 -> 105; case 148 -> 191; case 149 -> 32; case 150 -> 167; case 151 -> 121;
        case 152 -> 203; case 153 -> 148; case 154 -> 37; case 155 -> 143; case 156 -> 96; case 157 -> 219; case 158 -> 27; case 159 -> 227;
        case 160 -> 166; case 161 -> 0; case 162 -> 89; case 163 -> 244; case 164 -> 55; case 165 -> 147; case 166 -> 179; case 167 -> 159;
        case 168 -> 46; case 169 -> 47; case 170 -> 138; case 171 -> 189; case 172 -> 222; case 173 -> 221; case 174 -> 80; case 175 -> 6;
        case 176 -> 247; case 177 -> 192; case 178 -> 23; case 179 -> 118; case 180 -> 72; case 181 -> 64; case 182 -> 231; case 183 -> 70;
        case 184 -> 12; case 185 -> 243; case 186 -> 142; case 187 -> 109; case 188 -> 66; case 189 -> 238; case 190 -> 84; case 191 -> 170;
        case 192 -> 35; case 193 -> 141; case 194 -> 45; case 195 -> 7; case 196 -> 229; case 197 -> 249; case 198 -> 87; case 199 -> 65;
        case 200 -> 209; case 201 -> 160; case 202 -> 145; case 203 -> 92; case 204 -> 56; case 205 -> 155; case 206 -> 108; case 207 -> 172;
        case 208 -> 174; case 209 -> 218; case 210 -> 205; case 211 -> 10; case 212 -> 133; case 213 -> 34; case 214 -> 59; case 215 -> 157;
        case 216 -> 21; case 217 -> 242; case 218 -> 42; case 219 -> 91; case 220 -> 195; case 221 -> 251; case 222 -> 14; case 223 -> 40;
        case 224 -> 57; case 225 -> 39; case 226 -> 58; case 227 -> 234; case 228 -> 67; case 229 -> 150; case 230 -> 177; case 231 -> 43;
        case 232 -> 206; case 233 -> 182; case 234 -> 38; case 235 -> 26; case 236 -> 63; case 237 -> 104; case 238 -> 81; case 239 -> 168;
        case 240 -> 125; case 241 -> 237; case 242 -> 50; case 243 -> 220; case 244 -> 112; case 245 -> 111; case 246 -> 185; case 247 -> 225;
        case 248 -> 22; case 249 -> 230; case 250 -> 41; case 251 -> 76; case 252 -> 178; case 253 -> 194; case 254 -> 232;
        default -> 233;
      };
      // The low byte of mixed seeds the even key and the next byte seeds the odd key, each reduced
      // by offset modulo 256.
      int mixed = key ^ seed;
      // Subtracting and adding 256 when negative is a modulo-256 subtraction. A low byte of 10
      // with offset 30 gives -20 + 256 = 236.
      int even = (mixed & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          // Rotates the 8-bit key right by 3, then mixes in the character just produced. For key
          // 0x01 the rotation gives 0x20, so every later character depends on all earlier ones in
          // the same position class.
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls with any arguments that land on this slot return this
      // exact instance.
      unpackedStrings[slot] = new String(chars).intern();
    }
    return unpackedStrings[slot];
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked throwables can leave methods
   * that do not declare them. The method never returns, and writing throw sneakyThrow(t) tells the
   * compiler the statement cannot complete normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
