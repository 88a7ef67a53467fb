/*
 * Runs a sequence of item steps: the constructor checks its arguments, links itself, a registry
 * object and every item in the actions list through paired value listeners, and records a starting
 * state that a change listener later compares against. Q, K, D, E and m each find the first item
 * of one type in a list and pass it on to be shown, while U(long, Ud) and F move previously shown
 * values through a deque. u() starts or resumes an asynchronous service and attaches a handler
 * that reports the outcome or the error. The static U(g, List, long) turns a list of items into U4
 * entries whose actions call back into a g, and the static factories below it build those entries.
 * Messages come from f, which decodes entries of the table filled by the static initializer and
 * caches them.
 */
package com.intellij.ide.action.launch;

import com.intellij.U.K.U;
import com.intellij.ide.U.E.UM;
import com.intellij.ide.U.U.w6;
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

class Ub extends UU implements g {
  /**
   * Assigned a new empty ArrayList in the constructor, after J, T and H.
   */
  private final List<Ud> j;
  /**
   * Holds the surveyState constructor argument as given; it is checked for null as argument index
   * 4 before being stored.
   */
  @NotNull
  private final v J;
  /**
   * Holds the executor constructor argument, checked for null as argument index 7 before being
   * stored.
   */
  @NotNull
  private final Executor T;
  /**
   * Created empty when the instance is created, so it is non-null from the start and is never
   * reassigned, being final.
   */
  @NotNull
  private final Deque<Ud> L = new ArrayDeque<>();
  /**
   * Built in the constructor from a key derived from the constructor key together with the consent
   * owner, controller and action context arguments, each of which has passed its null check first.
   */
  @NotNull
  private final com.intellij.ide.U.E.U5 H;
  /**
   * Set once by the static initializer to the full table of 31 raw entries; f reads g[index] only
   * while the matching slot in n is still null.
   */
  private static final String[] g;
  /**
   * Cache of 31 slots allocated in the same step as g; f fills a slot the first time its index is
   * requested, so every later call for that index returns the string cached on that first call,
   * whatever seed and salt it passes.
   */
  private static final String[] n;

  // Unpacks the encoded string table used by f(int, int, int).
  static {
    // The table has 31 slots; count is the next free slot and grows by one for each finished
    // chunk, across both phases, so the two packed sources together must yield at most 31 chunks.
    String[] decoded = new String[31];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // The first chunk's length is fixed here. Every later chunk is preceded in the packed text by
    // one character whose numeric value is that chunk's length; offset moves past the previous
    // chunk onto that character, reads it, and is then incremented again to reach the chunk
    // itself.
    char chunkLength = '\u001b';
    int offset = -1;
    nextChunk:
    while (true) {
      // Every chunk of the first packed source is transformed with seed 60; after the switch to
      // the second source the seed becomes 105 and stays there until the table is assigned.
      int seed = 60;
      offset++;
      // substring throws StringIndexOutOfBoundsException when a length character points past the
      // end of the packed text, so the length characters and the text must agree exactly.
      String chunk = packed.substring(offset, offset + chunkLength);
      // Phase -1 sends finished chunks to the default branch, which either continues with the
      // first source or switches to the second; phase 0 sends them to the branch that, once its
      // source runs out, assigns g and n and leaves the initializer.
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        // With two or more characters the loop first runs the end check, which fails at index 0,
        // then clears the flag and transforms character 0; a single character is transformed
        // straight away. Either way each character of a chunk is XORed exactly once before the
        // string is built.
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            // The chunk is complete once index reaches its length; the transformed characters
            // become an interned string stored in the next free slot before the next chunk is
            // chosen.
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentPhase) {
                case 0:
                  decoded[count++] = value;
                  // offset jumps to the length character after the chunk; while that position is
                  // still inside the packed text, its value becomes the next chunk length and the
                  // loop continues with the same source.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Reached only after the second source is used up: the filled table is published
                  // as g and an empty cache of the same 31 slots is created as n.
                  g = decoded;
                  n = new String[31];
                  break nextChunk;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue nextChunk;
                  }
                  // First source exhausted: switch to the second source with a fixed first chunk
                  // length of 13 and offset -1, so the increment below moves it to 0.
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\r';
                  offset = -1;
                  break;
              }
              // Loads the next chunk of the second source; the break leaves the innermost loop,
              // and the loop above copies phase 0 into currentPhase before the chunk is
              // transformed.
              seed = 105;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          // Each character is XORed with the seed combined with a salt chosen by index modulo 7,
          // so the salt pattern repeats every seven characters. For example, in the first phase
          // the character at index 3 is XORed with 60 ^ 100 = 88, and the one at index 10 (10 % 7
          // = 3) with the same 88.
          int mix = mask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char current = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 46;
                break;
              case 1:
                salt = 19;
                break;
              case 2:
                salt = 60;
                break;
              case 3:
                salt = 100;
                break;
              case 4:
                salt = 109;
                break;
              case 5:
                salt = 52;
                break;
              default:
                salt = 72;
                break;
            }
            target[position] = (char) (current ^ (mix ^ salt));
            index++;
            // The seed is 60 or 105, never zero, so this exit is taken after every character and
            // control goes back to the end check with checkDone set.
            if (mask != 0) {
              checkDone = 1;
              break;
            }
            mix = mask;
            target = buffer;
            position = mask;
          }
        }
      }
    }
  }

  /**
   * Arguments are numbered 0 to 7 in declaration order, skipping key, and a null argument is
   * reported by Y with its number; key is the base from which every derived key in the body is
   * formed.
   */
  Ub(@NotNull com.intellij.ide.U.Y appContainer,
     @NotNull long key,
     @NotNull com.intellij.ide.U.T actionContext,
     @NotNull com.intellij.ide.U.E.U0 controller,
     @NotNull com.intellij.ide.U.K.K consentOwner,
     @NotNull v surveyState,
     @NotNull W registry,
     @NotNull List actions,
     @NotNull Executor executor) throws IllegalAccessException {
    // Each derived key is key XORed with a fixed constant. A key passed on as three parts is split
    // into bits 63-48, bits 47-32 and bits 31-0; for example, 0x0001_0002_0000_0003L splits into
    // 1, 2 and 3. rootKey and itemKey use the same constant, so their three parts are equal.
    long superKey = key ^ 0xf853522c336L;
    int superHigh = (int) (superKey >>> 48);
    int superMiddle = (int) (superKey << 16 >>> 48);
    int superLow = (int) (superKey << 32 >>> 32);
    long checkKey = key ^ 0x3dae00446b89L;
    long reporterKey = key ^ 0x7288f762e1cbL;
    long rootKey = key ^ 0x208bc3faeed3L;
    int rootHigh = (int) (rootKey >>> 48);
    int rootMiddle = (int) (rootKey << 16 >>> 48);
    int rootLow = (int) (rootKey << 32 >>> 32);
    long itemKey = key ^ 0x208bc3faeed3L;
    int itemHigh = (int) (itemKey >>> 48);
    int itemMiddle = (int) (itemKey << 16 >>> 48);
    int itemLow = (int) (itemKey << 32 >>> 32);
    long resetKey = key ^ 0x4b85adc995d7L;
    long flagKey = key ^ 0x2c156b35327fL;
    long lookupKey = key ^ 0x7f284703705L;
    long stateKey = key ^ 0x528544042350L;
    // guard is read once here and steers several branches below; on the path where it is null and
    // key is positive, every registration step runs and the loop visits every action item.
    String guard = U1.U();
    // These checks come before the superclass constructor, so a null argument is reported by Y,
    // with its number in the message, before any argument reaches UU.
    if (appContainer == null) {
      Y(0);
    }
    if (actionContext == null) {
      Y(1);
    }
    if (controller == null) {
      Y(2);
    }
    if (consentOwner == null) {
      Y(3);
    }
    if (surveyState == null) {
      Y(4);
    }
    if (registry == null) {
      Y(5);
    }
    if (actions == null) {
      Y(6);
    }
    if (executor == null) {
      Y(7);
    }
    // The superclass receives the three parts of the super key spread among four of the arguments,
    // plus a value read from a static field and cast to Uk.
    super((short) superHigh, appContainer, (short) superMiddle, superLow, actionContext, controller, consentOwner,
          (com.intellij.ide.U.E.Uk) w6.c(-7718604971163660723L, key).get(null));
    try {
      J = surveyState;
      T = executor;
      // A static method is called with checkKey and the actions list before any listener is
      // registered; if it throws, construction stops before this instance is linked to the
      // registry or to any item.
      Object[] checkArgs = w6.a(checkKey, actions);
      Method checkMethod = w6.d(-7718213452754280062L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      H = new com.intellij.ide.U.E.U5(reporterKey, consentOwner, controller, actionContext);
      j = new ArrayList<>();
      // Registers on this a consumer of C values, using the root key parts, that forwards each
      // value to a method of registry with a key of its own.
      Object[] rootChoiceArgs = w6.a((short) rootHigh, (short) rootMiddle, w6.c(-7718450391468375880L, key).get(null),
                                     (Consumer<C>) c -> {
        try {
          // Each forwarding lambda derives its key from its own constant, so what it forwards does
          // not depend on the key the constructor was given.
          long lambdaKey = 138274385449815L;
          Object[] forwardArgs = w6.a(lambdaKey ^ 0x24069668f70eL, w6.c(5878189619577636297L, lambdaKey).get(null), c);
          Method forwardMethod = w6.d(5907183373999404409L, lambdaKey);
          try {
            forwardMethod.invoke(registry, forwardArgs);
            return;
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, rootLow);
      Method addRootChoice = w6.d(-7734116264279058081L, key);
      try {
        addRootChoice.invoke(this, rootChoiceArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The mirror registration: registry receives a consumer, under the same static field, that
      // forwards each C value to a method of this, so a C value on either side is passed to the
      // other.
      Object[] registryChoiceArgs = w6.a((short) itemHigh, (short) itemMiddle, w6.c(-7718450391468375880L, key).get(null),
                                         (Consumer<C>) c -> {
        try {
          long lambdaKey = 116893407709873L;
          Object[] forwardArgs = w6.a(lambdaKey ^ 0x33944bc3aee8L, w6.c(609553589017975855L, lambdaKey).get(null), c);
          Method forwardMethod = w6.d(614598550880622505L, lambdaKey);
          try {
            forwardMethod.invoke(this, forwardArgs);
            return;
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, itemLow);
      Method addRegistryChoice = w6.d(-7743353549270800149L, key);
      try {
        addRegistryChoice.invoke(registry, registryChoiceArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The same instance field is read twice with the same handle; its object receives registry
      // first and then the whole actions list.
      Object registryTarget = w6.c(-7718292938381089674L, key).get(this);
      Object[] addRegistryArgs = w6.a(registry);
      Method addRegistryMethod = w6.d(-7527586984266286549L, key);
      try {
        addRegistryMethod.invoke(registryTarget, addRegistryArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object actionsTarget = w6.c(-7718292938381089674L, key).get(this);
      Object[] addActionsArgs = w6.a(actions);
      Method addActionsMethod = w6.d(-7501374164096372559L, key);
      try {
        addActionsMethod.invoke(actionsTarget, addActionsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // A method of this is called with actionContext and resetKey only after registry and the
      // actions have been handed over, so it runs against the filled state.
      Object[] resetArgs = w6.a(actionContext, resetKey);
      Method resetMethod = w6.d(-7718103393523532460L, key);
      try {
        resetMethod.invoke(this, resetArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // actions is walked through its own iterator; each element is cast to Ud, so any element
      // that is not a Ud ends construction with ClassCastException.
      Object[] iteratorArgs = w6.d();
      Method iteratorMethod = w6.d(-7542969348198885636L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object valueHolder;
      while (true) {
        Object[] hasNextArgs = w6.d();
        Method hasNextMethod = w6.d(-7544254262481722876L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        checked: {
          if (hasNext) {
            Object[] nextArgs = w6.d();
            Method nextMethod = w6.d(-7544312467866276847L, key);
            Object nextItem;
            try {
              nextItem = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Ud item = (Ud) nextItem;
            try {
              // Each item first receives Boolean false under one static key, then four consumers:
              // for V values, Boolean values, C values and j states. Every consumer forwards what
              // it receives to a method of this, so a change on any item reaches this instance.
              Object[] flagArgs = w6.a(flagKey, w6.c(-7718384210857968923L, key).get(null), Boolean.valueOf(false));
              Method setFlag = w6.d(-7742936904063111160L, key);
              try {
                setFlag.invoke(item, flagArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // All four consumers on an item use the item key parts, which equal the root key
              // parts because both keys come from the same constant.
              Object[] valueChoiceArgs = w6.a((short) itemHigh, (short) itemMiddle, w6.c(-7740960045494254200L, key).get(null),
                                              (Consumer<V>) value -> {
                try {
                  long lambdaKey = 48511227191137L;
                  Object[] forwardArgs = w6.a(lambdaKey ^ 0x75daf3be7b38L,
                                              w6.c(-2461837228518044465L, lambdaKey).get(null), value);
                  Method forwardMethod = w6.d(-2497465420961267079L, lambdaKey);
                  try {
                    forwardMethod.invoke(this, forwardArgs);
                    return;
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              }, itemLow);
              // The item registrations use the same handle constant as the registry registration
              // above, so items and registry are registered on through the same method.
              Method addValueChoice = w6.d(-7743353549270800149L, key);
              try {
                addValueChoice.invoke(item, valueChoiceArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] flagChoiceArgs = w6.a((short) itemHigh, (short) itemMiddle, w6.c(-7718384210857968923L, key).get(null),
                                             (Consumer<Boolean>) enabled -> {
                try {
                  long lambdaKey = 53075372646184L;
                  Object[] forwardArgs = w6.a(lambdaKey ^ 0x698187733b71L,
                                              w6.c(-7067115519331683349L, lambdaKey).get(null), enabled);
                  Method forwardMethod = w6.d(-7125217746173492688L, lambdaKey);
                  try {
                    forwardMethod.invoke(this, forwardArgs);
                    return;
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              }, itemLow);
              Method addFlagChoice = w6.d(-7743353549270800149L, key);
              try {
                addFlagChoice.invoke(item, flagChoiceArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] itemChoiceArgs = w6.a((short) itemHigh, (short) itemMiddle, w6.c(-7718450391468375880L, key).get(null),
                                             (Consumer<C>) c -> {
                try {
                  long lambdaKey = 106909502896340L;
                  Object[] forwardArgs = w6.a(lambdaKey ^ 0x38ffdb39dc8dL,
                                              w6.c(8795700126787137098L, lambdaKey).get(null), c);
                  Method forwardMethod = w6.d(8854768785036404172L, lambdaKey);
                  try {
                    forwardMethod.invoke(this, forwardArgs);
                    return;
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              }, itemLow);
              Method addItemChoice = w6.d(-7743353549270800149L, key);
              try {
                addItemChoice.invoke(item, itemChoiceArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] stateChoiceArgs = w6.a((short) itemHigh, (short) itemMiddle, w6.c(-7742551462997646017L, key).get(null),
                                              (Consumer<com.intellij.ide.U.q.j>) state -> {
                try {
                  long lambdaKey = 38616621524222L;
                  Object[] forwardArgs = w6.a(lambdaKey ^ 0x7adb37ca80a7L,
                                              w6.c(2762035576263120871L, lambdaKey).get(null), state);
                  Method forwardMethod = w6.d(2794544519951727078L, lambdaKey);
                  try {
                    forwardMethod.invoke(this, forwardArgs);
                    return;
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              }, itemLow);
              Method addStateChoice = w6.d(-7743353549270800149L, key);
              try {
                addStateChoice.invoke(item, stateChoiceArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // With key positive and guard null, none of these exits apply, and the loop goes on
              // to the next item.
              valueHolder = guard;
              if (key <= 0L) {
                break;
              }
              if (valueHolder != null) {
                break checked;
              }
              if (guard == null) {
                continue;
              }
            } catch (IllegalArgumentException ex) {
              throw d(ex);
            }
          }
          // Runs once the iterator has no more items: registers on this a consumer of UM entries.
          // Each entry gets a supplier installed, is then passed to registry, and finally to every
          // element of actions, in that order.
          Object[] entryChoiceArgs = w6.a((short) rootHigh, (short) rootMiddle, w6.c(-7742460334145290260L, key).get(null),
                                          (Consumer<UM>) entry -> {
            try {
              long lambdaKey = 79398792217713L;
              long supplierKey = lambdaKey ^ 0x718509afdcdfL;
              long notifyKey = lambdaKey ^ 0x11f26d06e028L;
              Object[] supplierArgs = w6.a(supplierKey, w6.c(5096447316208700706L, lambdaKey).get(null),
                                           (Supplier<com.intellij.ide.U.E.Uk>) () -> {
                try {
                  return (com.intellij.ide.U.E.Uk) w6.c(-5210265044734841570L, 35120152425845L)
                    .get(null);
                } catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              });
              Method setSupplier = w6.d(5105636432206836682L, lambdaKey);
              try {
                setSupplier.invoke(entry, supplierArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] notifyArgs = w6.a(notifyKey, w6.c(5105530291276246459L, lambdaKey).get(null), entry);
              Method notifyMethod = w6.d(5106151858737373791L, lambdaKey);
              try {
                notifyMethod.invoke(registry, notifyArgs);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              // forEach walks the contents of actions at the time an entry arrives, passing the
              // entry to each element in list order.
              actions.forEach((Consumer<Ud>) listItem -> {
                try {
                  long forwardKey = 15613822936018L;
                  Object[] forwardArgs = w6.a(forwardKey ^ 0x57f77596078bL,
                                              w6.c(-6811348386838181352L, forwardKey).get(null), entry);
                  Method forwardMethod = w6.d(-6809455784457599492L, forwardKey);
                  try {
                    forwardMethod.invoke(listItem, forwardArgs);
                    return;
                  } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              });
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          }, rootLow);
          Method addEntryChoice = w6.d(-7734116264279058081L, key);
          try {
            addEntryChoice.invoke(this, entryChoiceArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // After all registrations a V value is read from this; it becomes initialValue, and
        // through it the state the change listener below compares against.
        Object[] lookupArgs = w6.a(lookupKey, w6.c(-7740960045494254200L, key).get(null));
        Method lookupMethod = w6.d(-7731020450207799452L, key);
        try {
          valueHolder = lookupMethod.invoke(this, lookupArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        break;
      }
      // The cast to V is unchecked; a value of another type fails only when a method of V is
      // called on it.
      V initialValue = (V) valueHolder;
      U resolvedState;
      // initialState is the state reported by initialValue, or null when initialValue is null; it
      // is computed once here and is never refreshed afterwards.
      resolved: {
        Object stateSource;
        skipped: {
          handled: {
            IllegalArgumentException ex;
            try {
              stateSource = initialValue;
              if (guard != null) {
                break skipped;
              }
              if (stateSource != null) {
                break handled;
              }
            } catch (IllegalArgumentException cause) {
              try {
                throw d(cause);
              } catch (IllegalArgumentException rethrown) {
                ex = rethrown;
                throw d(ex);
              }
            }
            try {
              resolvedState = null;
              break resolved;
            } catch (IllegalArgumentException cause) {
              ex = cause;
            }
            throw d(ex);
          }
          Object[] stateArgs = w6.a(stateKey);
          Method stateMethod = w6.d(-7740708312743617740L, key);
          try {
            stateSource = stateMethod.invoke(initialValue, stateArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        resolvedState = (U) stateSource;
      }
      U initialState = resolvedState;
      try {
        // Listens on this for V values. For each value it reads the current item from this and
        // derives a state: null when the value is null or its emptiness test returns true,
        // otherwise the state the value reports. Nothing more happens unless the current item is a
        // T or a W and the derived state is non-null; then, if that state is not the same object
        // as initialState, Boolean true is sent to this under a static key.
        Object[] changeArgs = w6.a((short) rootHigh, (short) rootMiddle, w6.c(-7740960045494254200L, key).get(null),
                                   (Consumer<V>) value -> {
          try {
            long lambdaKey = 19467172639900L;
            long currentKey = lambdaKey ^ 0x6397776555bfL;
            long emptyKey = lambdaKey ^ 0x1be2e1005ff8L;
            long nextStateKey = lambdaKey ^ 0x36e0b71141eaL;
            long dirtyKey = lambdaKey ^ 0x4870982050c5L;
            String lambdaGuard = U1.U();
            Object[] currentArgs = w6.a(currentKey, w6.c(-694897244277639652L, lambdaKey).get(null));
            Method currentMethod = w6.d(-716211181861206562L, lambdaKey);
            Object currentResult;
            try {
              currentResult = currentMethod.invoke(this, currentArgs);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Ud currentItem = (Ud) currentResult;
            String guardCopy = lambdaGuard;
            U state;
            chosen: {
              absent: {
                Object source;
                try {
                  source = value;
                  // A null value goes straight to a null state without calling the emptiness test
                  // on it.
                  if (guardCopy == null) {
                    if (source == null) {
                      break absent;
                    }
                    source = value;
                  }
                } catch (IllegalArgumentException failure) {
                  throw d(failure);
                }
                present: {
                  IllegalArgumentException failure;
                  try {
                    if (guardCopy != null) {
                      break present;
                    }
                    Object[] emptyArgs = w6.a(emptyKey);
                    Method isEmptyMethod = w6.d(-708488397193441489L, lambdaKey);
                    boolean empty;
                    try {
                      empty = (Boolean) isEmptyMethod.invoke(source, emptyArgs);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    if (empty) {
                      break absent;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw d(caught);
                    } catch (IllegalArgumentException raised) {
                      failure = raised;
                      throw d(failure);
                    }
                  }
                  try {
                    Object[] nextStateArgs = w6.a(nextStateKey);
                    Method nextStateMethod = w6.d(-709001756107490930L, lambdaKey);
                    try {
                      source = nextStateMethod.invoke(value, nextStateArgs);
                      break present;
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                  }
                  throw d(failure);
                }
                state = (U) source;
                break chosen;
              }
              state = null;
            }
            U newState = state;
            IllegalArgumentException failure;
            IllegalArgumentException caught;
            failed: {
              accepted: {
                boolean relevant;
                tested: {
                  IllegalArgumentException raised;
                  try {
                    // T is tested first and W only when that test fails; an item that is neither
                    // ends the handler without any effect.
                    relevant = currentItem instanceof T;
                    if (guardCopy != null) {
                      break tested;
                    }
                    if (relevant) {
                      break accepted;
                    }
                  } catch (IllegalArgumentException problem) {
                    try {
                      throw d(problem);
                    } catch (IllegalArgumentException fault) {
                      raised = fault;
                      throw d(raised);
                    }
                  }
                  try {
                    relevant = currentItem instanceof W;
                    break tested;
                  } catch (IllegalArgumentException problem) {
                    raised = problem;
                  }
                  throw d(raised);
                }
                try {
                  if (!relevant) {
                    return;
                  }
                } catch (IllegalArgumentException raised) {
                  failure = raised;
                  break failed;
                }
              }
              U candidate;
              compared: {
                try {
                  try {
                    candidate = newState;
                    if (guardCopy != null) {
                      break compared;
                    }
                  } catch (IllegalArgumentException raised) {
                    failure = raised;
                    break failed;
                  }
                  if (candidate == null) {
                    return;
                  }
                } catch (IllegalArgumentException raised) {
                  caught = raised;
                  throw d(caught);
                }
                candidate = newState;
              }
              try {
                // Compared by reference, so a state that is equal to initialState but a different
                // object still sends true; this handler only ever sends true, never false.
                if (candidate != initialState) {
                  Object[] dirtyArgs = w6.a(dirtyKey, w6.c(-695614751089698721L, lambdaKey).get(null),
                                            Boolean.valueOf(true));
                  Method markDirty = w6.d(-672718851152647804L, lambdaKey);
                  try {
                    markDirty.invoke(this, dirtyArgs);
                    return;
                  } catch (InvocationTargetException raised) {
                    throw raised.getTargetException();
                  }
                }
                return;
              } catch (IllegalArgumentException raised) {
                throw d(raised);
              }
            }
            try {
              throw d(failure);
            } catch (IllegalArgumentException raised) {
              caught = raised;
            }
            throw d(caught);
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, rootLow);
        Method addChange = w6.d(-7734116264279058081L, key);
        try {
          addChange.invoke(this, changeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (key > 0L && com.intellij.ide.U.Y.U() != null) {
          U1.U("");
        }
        return;
      } catch (IllegalArgumentException ex) {
        throw d(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Checks that surveyItems is non-empty, holds at least one M and at least one T, with a distinct
   * failure for each case. An empty list throws IllegalArgumentException; a list without an M
   * throws IllegalStateException; a list with an M but no T throws another IllegalStateException.
   * Every message comes from f, salted with the key's low 32 bits. For example, [M, T] passes, [M]
   * fails on the T check, and [T] fails on the M check.
   */
  private static void U(long key, List surveyItems) {
    try {
      String guard = U1.U();
      boolean result;
      done: {
        IllegalArgumentException ex;
        IllegalArgumentException cause;
        checked: {
          String guardCopy;
          resolved: {
            skipped: {
              handled: {
                IllegalArgumentException rethrown;
                try {
                  Object[] isEmptyArgs = w6.d();
                  Method isEmptyMethod = w6.d(-284879272248213619L, key);
                  try {
                    result = (Boolean) isEmptyMethod.invoke(surveyItems, isEmptyArgs);
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                  guardCopy = guard;
                  if (key < 0L) {
                    break resolved;
                  }
                  if (guardCopy != null) {
                    break skipped;
                  }
                  if (!result) {
                    break handled;
                  }
                } catch (IllegalArgumentException failure) {
                  try {
                    throw d(failure);
                  } catch (IllegalArgumentException caught) {
                    rethrown = caught;
                    throw d(rethrown);
                  }
                }
                try {
                  // The IllegalArgumentException thrown here is caught by the very next handler
                  // and thrown again unchanged through d.
                  throw new IllegalArgumentException(f(2126086470 + 22890, 2126086470 + 17197,
                                                       (int) key));
                } catch (IllegalArgumentException failure) {
                  rethrown = failure;
                }
                throw d(rethrown);
              }
              // Reached only for a non-empty list; the result of the M test decides whether the T
              // test runs or the missing-M exception is thrown.
              result = ContainerUtil.exists(surveyItems, item -> item instanceof M);
            }
            try {
              if (key <= 0L) {
                break done;
              }
              guardCopy = guard;
            } catch (IllegalArgumentException rethrown) {
              ex = rethrown;
              break checked;
            }
          }
          chosen: {
            try {
              if (guardCopy != null) {
                break done;
              }
              if (result) {
                break chosen;
              }
            } catch (IllegalArgumentException rethrown) {
              ex = rethrown;
              break checked;
            }
            try {
              throw new IllegalStateException(f(2126086470 + 22891, 2126086470 + 17284, (int) key));
            } catch (IllegalArgumentException rethrown) {
              cause = rethrown;
              throw d(cause);
            }
          }
          result = ContainerUtil.exists(surveyItems, item -> item instanceof T);
          break done;
        }
        try {
          throw d(ex);
        } catch (IllegalArgumentException rethrown) {
          cause = rethrown;
        }
        throw d(cause);
      }
      try {
        if (!result) {
          throw new IllegalStateException(f(2126086470 + 22892, -2126086470 - 26442, (int) key));
        }
        return;
      } catch (IllegalArgumentException ex) {
        throw d(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Sends three values to this through one method with setKey, each under a different static
   * field: Boolean false first, then actionContext, then the first W found in a list read from a
   * field of this. ContainerUtil.find gives null when no element is a W, and that null is sent as
   * is.
   */
  private void U(com.intellij.ide.U.T actionContext, long key) {
    try {
      long setKey = key ^ 0x6790c6fca7a8L;
      Object[] flagArgs = w6.a(setKey, w6.c(87118642476101426L, key).get(null), Boolean.valueOf(false));
      Method flagMethod = w6.d(128117451690516201L, key);
      try {
        flagMethod.invoke(this, flagArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = w6.a(setKey, w6.c(94014859095028008L, key).get(null), actionContext);
      Method contextMethod = w6.d(128117451690516201L, key);
      try {
        contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] registryArgs = w6.a(setKey, w6.c(87280620449956209L, key).get(null),
                                   (Ud) ContainerUtil.find((List) w6.c(86789892669583777L, key).get(this),
                                                           item -> item instanceof W));
      Method registryMethod = w6.d(128117451690516201L, key);
      try {
        registryMethod.invoke(this, registryArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Passes item on to be shown while keeping the value shown before it. On the main path it reads
   * a deque from a field of this and, when that deque is empty, first installs on this a Runnable
   * that calls a one-argument method of this with a key of its own. It then reads the current
   * value from this, offers it to the deque, and finally sends item to this under another static
   * key, so what the deque receives is the value read before item arrives.
   */
  private void U(@NotNull long key, @NotNull Ud item) {
    try {
      long showKey = key ^ 0x184633bf2ee0L;
      long pollKey = key ^ 0x33a1dcfa2b9aL;
      String guard = U1.U();
      try {
        // A null item is reported as argument index 8 before the deque or this is touched.
        if (item == null) {
          Object[] failArgs = w6.a(8);
          Method failMethod = w6.d(-8611827046487071165L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw d(ex);
      }
      Deque deque;
      Object next;
      done: {
        checked: {
          resolved: {
            IllegalArgumentException ex;
            try {
              deque = (Deque) w6.c(-8614408749322793397L, key).get(this);
              next = guard;
              if (key < 0L) {
                break done;
              }
              if (next != null) {
                break checked;
              }
              Object[] isEmptyArgs = w6.d();
              Method isEmptyMethod = w6.d(-8614503284787775009L, key);
              boolean empty;
              try {
                empty = (Boolean) isEmptyMethod.invoke(deque, isEmptyArgs);
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
              // The Runnable is installed only while the deque is empty; a non-empty deque goes
              // straight to reading the current value.
              if (!empty) {
                break resolved;
              }
            } catch (IllegalArgumentException cause) {
              try {
                throw d(cause);
              } catch (IllegalArgumentException rethrown) {
                ex = rethrown;
                throw d(ex);
              }
            }
            try {
              // The install call uses the same method handle constant as the later call that
              // passes item, differing only in its static key and value.
              Object[] scheduleArgs = w6.a(showKey, w6.c(-8614327838773619964L, key).get(null), (Runnable) () -> {
                try {
                  long lambdaKey = 6024147218911L;
                  Object[] nextArgs = w6.a(lambdaKey ^ 0x5ba71f826b79L);
                  Method nextMethod = w6.d(-5542611674045121383L, lambdaKey);
                  try {
                    nextMethod.invoke(this, nextArgs);
                    return;
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow$(thrown);
                }
              });
              Method scheduleMethod = w6.d(-8606565863790143583L, key);
              try {
                scheduleMethod.invoke(this, scheduleArgs);
                break resolved;
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
            } catch (IllegalArgumentException cause) {
              ex = cause;
            }
            throw d(ex);
          }
          // The field is read again after the Runnable is installed, and the later offer goes to
          // the deque from this second read.
          deque = (Deque) w6.c(-8614408749322793397L, key).get(this);
        }
        Object[] pollArgs = w6.a(pollKey, w6.c(-8611328245059450823L, key).get(null));
        Method pollMethod = w6.d(-8634858922838098949L, key);
        try {
          next = pollMethod.invoke(this, pollArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] offerArgs = w6.a((Ud) next);
      Method offerMethod = w6.d(-8614338287777686257L, key);
      try {
        offerMethod.invoke(deque, offerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] showArgs = w6.a(showKey, w6.c(-8611328245059450823L, key).get(null), item);
      Method showMethod = w6.d(-8606565863790143583L, key);
      try {
        showMethod.invoke(this, showArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Steps back one entry: polls a queue read from a field of this and sends the polled element to
   * this under one static key. When the queue is empty after the poll, the same method is called
   * again under another static key with null. Since the poll happens before the emptiness check, a
   * queue holding one entry triggers both calls in a single invocation, while a queue holding two
   * triggers only the first. With a non-positive key F stops after the first call.
   */
  private void F(long key) {
    try {
      long showKey = key ^ 0x719916d7effL;
      String guard = U1.U();
      Object showTarget = w6.c(-2854871176752932826L, key).get(null);
      Object queue = w6.c(-2851790400165028268L, key).get(this);
      Object[] pollArgs = w6.d();
      Method pollMethod = w6.d(-2851502438676482712L, key);
      Object polled;
      try {
        polled = pollMethod.invoke(queue, pollArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] showArgs = w6.a(showKey, showTarget, (Ud) polled);
      Method showMethod = w6.d(-2841689254053328962L, key);
      String guardCopy;
      try {
        showMethod.invoke(this, showArgs);
        guardCopy = guard;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Ub self;
      done: {
        IllegalArgumentException ex;
        try {
          self = this;
          if (key <= 0L) {
            return;
          }
          if (guardCopy != null) {
            break done;
          }
          Object queueAgain = w6.c(-2851790400165028268L, key).get(self);
          Object[] isEmptyArgs = w6.d();
          Method isEmptyMethod = w6.d(-2851836600007284288L, key);
          boolean empty;
          try {
            empty = (Boolean) isEmptyMethod.invoke(queueAgain, isEmptyArgs);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
          if (!empty) {
            return;
          }
        } catch (IllegalArgumentException cause) {
          try {
            throw d(cause);
          } catch (IllegalArgumentException rethrown) {
            ex = rethrown;
            throw d(ex);
          }
        }
        try {
          self = this;
          break done;
        } catch (IllegalArgumentException cause) {
          ex = cause;
        }
        throw d(ex);
      }
      Object[] clearArgs = w6.a(showKey, w6.c(-2851661304359189733L, key).get(null), null);
      Method clearMethod = w6.d(-2841689254053328962L, key);
      try {
        clearMethod.invoke(self, clearArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * If the SHOW_TRIAL_SURVEY experiment option is enabled and a kind read from this is one
   * particular static constant, it logs the first m item and returns at once with the future from
   * a static call given null. Otherwise it reads a state from a value of this, logs a start entry
   * with a time, and then either starts the service with a fresh time, when that state is a
   * particular constant, or resumes it. The stage returned is the service future with a handler
   * attached that reports the result or the error.
   */
  @Override
  public CompletionStage<Void> u() {
    try {
      long key = 49906134466917L;
      long kindKey = key ^ 0x6d8cf2afab8bL;
      long logKey = key ^ 0x74a7b8a2653cL;
      long lookupKey = key ^ 0x5f4057e76046L;
      long stateKey = key ^ 0xa3797937413L;
      long startKey = key ^ 0x7f09c05fe2aeL;
      long resumeKey = key ^ 0x648de8c45029L;
      String guard = U1.U();
      Object current;
      done: {
        checked: {
          IllegalArgumentException ex;
          IllegalArgumentException cause;
          resolved: {
            try {
              current = ABExperimentOption.SHOW_TRIAL_SURVEY;
              if (guard != null) {
                break done;
              }
              // A disabled option skips the kind test and goes straight to reading the state; an
              // enabled option with any other kind does the same.
              if (!((ABExperimentOption) current).isEnabled()) {
                break checked;
              }
            } catch (IllegalArgumentException rethrown) {
              try {
                throw d(rethrown);
              } catch (IllegalArgumentException failure) {
                ex = failure;
                break resolved;
              }
            }
            try {
              try {
                Object[] kindArgs = w6.a(kindKey);
                Method kindMethod = w6.d(-4349839794371509043L, key);
                try {
                  current = (com.intellij.ide.U.E.Uk) kindMethod.invoke(this, kindArgs);
                } catch (InvocationTargetException rethrown) {
                  throw rethrown.getTargetException();
                }
                if (guard != null) {
                  break done;
                }
              } catch (IllegalArgumentException rethrown) {
                ex = rethrown;
                break resolved;
              }
              // The kind is compared by reference with a static constant; only that exact object
              // takes the early return.
              if (current != (com.intellij.ide.U.E.Uk) w6.c(-4350097776866060018L, key).get(null)) {
                break checked;
              }
            } catch (IllegalArgumentException rethrown) {
              cause = rethrown;
              throw d(cause);
            }
            // ContainerUtil.find gives null when no item is an m, and that null is logged as is.
            m firstItem = (m) ContainerUtil.find((List) w6.c(-4350400523653549259L, key).get(this),
                                                 item -> item instanceof m);
            Object[] logArgs = w6.a(logKey, w6.c(-4349907192788499483L, key).get(null), firstItem);
            Method logMethod = w6.d(-4372088056193983363L, key);
            try {
              logMethod.invoke(this, logArgs);
            } catch (InvocationTargetException rethrown) {
              throw rethrown.getTargetException();
            }
            Object[] completedArgs = w6.a(null);
            Method completedMethod = w6.d(-4363384458535463419L, key);
            try {
              // Early return: no start entry is logged, the service is neither started nor
              // resumed, and no completion handler is attached on this path.
              return (CompletableFuture) completedMethod.invoke(null, completedArgs);
            } catch (InvocationTargetException rethrown) {
              throw rethrown.getTargetException();
            }
          }
          try {
            throw d(ex);
          } catch (IllegalArgumentException rethrown) {
            cause = rethrown;
          }
          throw d(cause);
        }
        Object[] lookupArgs = w6.a(lookupKey, w6.c(-4348754530060323259L, key).get(null));
        Method lookupMethod = w6.d(-4326062109054848985L, key);
        Object found;
        try {
          found = lookupMethod.invoke(this, lookupArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        V foundValue = (V) found;
        Object[] stateArgs = w6.a(stateKey);
        Method stateMethod = w6.d(-4336928508432905097L, key);
        try {
          current = stateMethod.invoke(foundValue, stateArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // matches is computed once and captured by the handler below, so the outcome reported after
      // completion follows the state read here, not any later change.
      boolean matches;
      try {
        matches = current == (com.intellij.ide.U.K.j) w6.c(-4331678517849825617L, key).get(null);
      } catch (IllegalArgumentException ex) {
        throw d(ex);
      }
      CompletableFuture future;
      skipped: {
        Ub self;
        handled: {
          chosen: {
            IllegalArgumentException ex;
            try {
              self = this;
              if (guard != null) {
                break handled;
              }
              Object logTarget = w6.c(-4336459116260781365L, key).get(null);
              Object[] nowArgs = w6.d();
              Method nowMethod = w6.d(-4334537977018943303L, key);
              Object now;
              try {
                now = nowMethod.invoke(null, nowArgs);
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
              Object[] startLogArgs = w6.a(logKey, logTarget, now);
              Method startLogMethod = w6.d(-4372088056193983363L, key);
              try {
                startLogMethod.invoke(self, startLogArgs);
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
              // The start entry is logged before the branch, so it is written whether the service
              // is then started or resumed.
              if (!matches) {
                break chosen;
              }
            } catch (IllegalArgumentException cause) {
              try {
                throw d(cause);
              } catch (IllegalArgumentException rethrown) {
                ex = rethrown;
                throw d(ex);
              }
            }
            try {
              // The service comes from a field of this in both branches; start receives a time
              // from a static no-argument method, while resume receives only its key.
              Object service = w6.c(-4349750200812687134L, key).get(this);
              Object[] timeArgs = w6.d();
              Method timeMethod = w6.d(-4555807213813756261L, key);
              Object time;
              try {
                time = timeMethod.invoke(null, timeArgs);
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
              Object[] startArgs = w6.a(startKey, time);
              Method startMethod = w6.d(-4349662326006083020L, key);
              try {
                future = (CompletableFuture) startMethod.invoke(service, startArgs);
                break skipped;
              } catch (InvocationTargetException cause) {
                throw cause.getTargetException();
              }
            } catch (IllegalArgumentException cause) {
              ex = cause;
            }
            throw d(ex);
          }
          self = this;
        }
        Object service = w6.c(-4349750200812687134L, key).get(self);
        Object[] resumeArgs = w6.a(resumeKey);
        Method resumeMethod = w6.d(-4346805725681169885L, key);
        try {
          future = (CompletableFuture) resumeMethod.invoke(service, resumeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Completion handler; it returns null in every case. Without an error it sends this one of
      // two static outcomes chosen by matches, reports the converted result, then makes the close
      // call with the close key parts and null. With an error it reports twice: first a value
      // converted from null, then one converted from the error, in that order.
      Object[] handleArgs = w6.a((BiFunction<U, Throwable, Void>) (result, error) -> {
        try {
          long lambdaKey = 7731753844693L;
          long outcomeKey = lambdaKey ^ 0x687afeaf3e41L;
          long reportKey = lambdaKey ^ 0x5ecc25b85b8cL;
          long closeKey = lambdaKey ^ 0x7cb1b09e14adL;
          int closeHigh = (int) (closeKey >>> 48);
          int closeMiddle = (int) (closeKey << 16 >>> 48);
          int closeLow = (int) (closeKey << 32 >>> 32);
          long errorKey = lambdaKey ^ 0x5afb60f113f5L;
          String lambdaGuard = U1.U();
          errorPath: {
            IllegalArgumentException raised;
            nullPath: {
              IllegalArgumentException problem;
              IllegalArgumentException fault;
              rethrowPath: {
                try {
                  if (lambdaGuard != null) {
                    break errorPath;
                  }
                  // A non-null error skips the outcome, the result report and the close call.
                  if (error != null) {
                    break nullPath;
                  }
                } catch (IllegalArgumentException issue) {
                  try {
                    throw d(issue);
                  } catch (IllegalArgumentException trouble) {
                    problem = trouble;
                    break rethrowPath;
                  }
                }
                com.intellij.ide.U.q.j outcome;
                outcomeChosen: {
                  otherOutcome: {
                    try {
                      try {
                        if (!matches) {
                          break otherOutcome;
                        }
                      } catch (IllegalArgumentException issue) {
                        problem = issue;
                        break rethrowPath;
                      }
                      // One outcome constant is used when the state matched, the other in every
                      // other case.
                      outcome = (com.intellij.ide.U.q.j) w6.c(-210419688678411921L, lambdaKey).get(null);
                      break outcomeChosen;
                    } catch (IllegalArgumentException issue) {
                      fault = issue;
                      throw d(fault);
                    }
                  }
                  outcome = (com.intellij.ide.U.q.j) w6.c(-208056966454712143L, lambdaKey).get(null);
                }
                try {
                  Object[] outcomeArgs = w6.a(outcome, outcomeKey);
                  Method outcomeMethod = w6.d(-186156663081571953L, lambdaKey);
                  try {
                    outcomeMethod.invoke(this, outcomeArgs);
                  } catch (InvocationTargetException issue) {
                    throw issue.getTargetException();
                  }
                  // The result is converted by a static method before it is reported; the error
                  // path reports through the same method to the same target.
                  Object reportTarget = w6.c(-188615707869598597L, lambdaKey).get(null);
                  Object[] resultArgs = w6.a(result);
                  Method resultMethod = w6.d(-188243759907481004L, lambdaKey);
                  Object converted;
                  try {
                    converted = resultMethod.invoke(null, resultArgs);
                  } catch (InvocationTargetException issue) {
                    throw issue.getTargetException();
                  }
                  Object[] reportArgs = w6.a(reportKey, reportTarget, converted);
                  Method reportMethod = w6.d(-152256554692877619L, lambdaKey);
                  try {
                    reportMethod.invoke(this, reportArgs);
                  } catch (InvocationTargetException issue) {
                    throw issue.getTargetException();
                  }
                  // The close call receives the close key as three parts spread among its
                  // arguments in the order high, static value, middle, null, low.
                  Object[] closeArgs = w6.a((short) closeHigh, w6.c(-186582060527082826L, lambdaKey).get(null),
                                            (short) closeMiddle, null, closeLow);
                  Method closeMethod = w6.d(-210237117354146275L, lambdaKey);
                  try {
                    closeMethod.invoke(this, closeArgs);
                  } catch (InvocationTargetException issue) {
                    throw issue.getTargetException();
                  }
                  if (lambdaGuard != null) {
                    break nullPath;
                  }
                  return null;
                } catch (IllegalArgumentException issue) {
                  raised = issue;
                  throw d(raised);
                }
              }
              try {
                throw d(problem);
              } catch (IllegalArgumentException issue) {
                fault = issue;
              }
              throw d(fault);
            }
            // First report on the error path: null is converted and reported before the error
            // itself is.
            try {
              Object reportTarget = w6.c(-188615707869598597L, lambdaKey).get(null);
              Object[] nullArgs = w6.a(null);
              Method nullMethod = w6.d(-188243759907481004L, lambdaKey);
              Object converted;
              try {
                converted = nullMethod.invoke(null, nullArgs);
              } catch (InvocationTargetException problem) {
                throw problem.getTargetException();
              }
              Object[] reportArgs = w6.a(reportKey, reportTarget, converted);
              Method reportMethod = w6.d(-152256554692877619L, lambdaKey);
              try {
                reportMethod.invoke(this, reportArgs);
                break errorPath;
              } catch (InvocationTargetException problem) {
                throw problem.getTargetException();
              }
            } catch (IllegalArgumentException problem) {
              raised = problem;
            }
            throw d(raised);
          }
          // Second report on the error path, reached by breaking out of the block above; the
          // conversion receives the error together with errorKey.
          Object reportTarget = w6.c(-186582060527082826L, lambdaKey).get(null);
          Object[] errorArgs = w6.a(error, errorKey);
          Method errorMethod = w6.d(-186082319136910699L, lambdaKey);
          Object converted;
          try {
            converted = errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException raised) {
            throw raised.getTargetException();
          }
          Object[] reportArgs = w6.a(reportKey, reportTarget, converted);
          Method reportMethod = w6.d(-152256554692877619L, lambdaKey);
          try {
            reportMethod.invoke(this, reportArgs);
            return null;
          } catch (InvocationTargetException raised) {
            throw raised.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, w6.c(-4346721294148440775L, key).get(this));
      // The handler is attached together with a value read from a field of this, and the stage
      // returned to the caller is the one produced by that call, not the bare service future.
      Method handleMethod = w6.d(-4334588656564206952L, key);
      try {
        return (CompletableFuture) handleMethod.invoke(future, handleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Finds the first M in a list read from a field of this and passes it, with a message from f, to
   * a static method; whatever that returns is sent with showKey to a method of this. When no
   * element is an M, the static method receives null.
   */
  @Override
  public void Q() {
    try {
      long key = 82099095170264L;
      long showKey = key ^ 0xb290910e661L;
      Object[] requireArgs = w6.a((Ud) ContainerUtil.find((List) w6.c(7934535559588437640L, key).get(this),
                                                          item -> item instanceof M),
                                  f(795332760 - (char) -31532, 795332760 - 30552, (int) key));
      Method requireMethod = w6.d(7931196768949050348L, key);
      Object required;
      try {
        required = requireMethod.invoke(null, requireArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] showArgs = w6.a(showKey, (Ud) required);
      Method showMethod = w6.d(7931137034520987542L, key);
      try {
        showMethod.invoke(this, showArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same steps as Q, but selects the first s, with its own key and its own message entry.
   */
  @Override
  public void K() {
    try {
      long key = 91973000645539L;
      long showKey = key ^ 0x1224047fc11aL;
      Object[] requireArgs = w6.a((Ud) ContainerUtil.find((List) w6.c(5288979685250071027L, key).get(this),
                                                          item -> item instanceof s),
                                  f(570940920 + (char) -28992, -570940920 + -(char) -29287, (int) key));
      Method requireMethod = w6.d(5290142407017381015L, key);
      Object required;
      try {
        required = requireMethod.invoke(null, requireArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] showArgs = w6.a(showKey, (Ud) required);
      Method showMethod = w6.d(5290064977439138029L, key);
      try {
        showMethod.invoke(this, showArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same steps as Q, but selects the first N, with its own key and its own message entry.
   */
  @Override
  public void D() {
    try {
      long key = 35728745392964L;
      long showKey = key ^ 0x61fc995ae1fdL;
      Object[] requireArgs = w6.a((Ud) ContainerUtil.find((List) w6.c(7602437742801410324L, key).get(this),
                                                          item -> item instanceof N),
                                  f(-1087487790 + -(char) -2956, -1087618860 - -(char) -14401, (int) key));
      Method requireMethod = w6.d(7605787732365089904L, key);
      Object required;
      try {
        required = requireMethod.invoke(null, requireArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] showArgs = w6.a(showKey, (Ud) required);
      Method showMethod = w6.d(7605847260598599690L, key);
      try {
        showMethod.invoke(this, showArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same steps as Q for the first x, except the key comes from the caller. f uses the low 32 bits
   * of that key as its salt, so a key that differs in its low 16 bits selects a different table
   * slot, and that slot must still be one of the 31.
   */
  @Override
  public void E(long key) {
    try {
      long showKey = key ^ 0x72fafbe83925L;
      Object[] requireArgs = w6.a((Ud) ContainerUtil.find((List) w6.c(-5667397644410846772L, key).get(this),
                                                          item -> item instanceof x),
                                  f(-576708000 + -(char) -29221, -576708000 - 14123, (int) key));
      Method requireMethod = w6.d(-5668557883687058264L, key);
      Object required;
      try {
        required = requireMethod.invoke(null, requireArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] showArgs = w6.a(showKey, (Ud) required);
      Method showMethod = w6.d(-5668493923112625966L, key);
      try {
        showMethod.invoke(this, showArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds an object and applies it: a builder comes from one field's object, a context is read
   * from this under a static key, the builder is called with that context, the three build key
   * parts and false, and the built result is handed to another field's object. Each step uses the
   * result of the one before, so their order is fixed.
   */
  @Override
  public void Y() {
    try {
      long key = 36676005607810L;
      long builderKey = key ^ 0x77d7defd7c10L;
      long contextKey = key ^ 0x5378b6c498a1L;
      long buildKey = key ^ 0x6cf8510ccf08L;
      int buildHigh = (int) (buildKey >>> 48);
      int buildMiddle = (int) (buildKey << 16 >>> 48);
      int buildLow = (int) (buildKey << 32 >>> 32);
      Object target = w6.c(4272379963420636310L, key).get(this);
      Object source = w6.c(4266230337766047719L, key).get(this);
      Object[] builderArgs = w6.a(builderKey);
      Method builderMethod = w6.d(4042504770186420918L, key);
      Object builder;
      try {
        builder = builderMethod.invoke(source, builderArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = w6.a(contextKey, w6.c(4268599957995031387L, key).get(null));
      Method contextMethod = w6.d(4256378106985695424L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] buildArgs = w6.a((com.intellij.ide.U.T) context, (short) buildHigh, false, (short) buildMiddle, buildLow);
      Method buildMethod = w6.d(4311235844720732461L, key);
      Object built;
      try {
        built = buildMethod.invoke(builder, buildArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] applyArgs = w6.a(built);
      Method applyMethod = w6.d(4272500801512471783L, key);
      try {
        applyMethod.invoke(target, applyArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Shows the first T, then acts on it only when its value is in one exact state. The T passes
   * through a static method with a message and is sent to this; on the main path a value is read
   * from the T, its state is compared by reference with a static constant, and only on a match is
   * a method called on the T with the three act key parts. Any other state, including an equal but
   * different object, ends the method.
   */
  @Override
  public void m(long key) {
    try {
      long showKey = key ^ 0x3430c008134L;
      long valueKey = key ^ 0x30e2d0faaaaeL;
      long stateKey = key ^ 0x6595108ebefbL;
      long actKey = key ^ 0x58fbda7d0b7cL;
      int actHigh = (int) (actKey >>> 48);
      int actMiddle = (int) (actKey << 16 >>> 48);
      int actLow = (int) (actKey << 32 >>> 32);
      String guard = U1.U();
      // ContainerUtil.find gives null when no element is a T, and that null is what the static
      // method receives.
      Object[] requireArgs = w6.a((T) ContainerUtil.find((List) w6.c(668831168344963549L, key).get(this),
                                                         item -> item instanceof T),
                                  f(712496520 - (char) -22285, -712496520 - -(char) -18284, (int) key));
      Method requireMethod = w6.d(667743421741366457L, key);
      Object required;
      try {
        required = requireMethod.invoke(null, requireArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      T target = (T) required;
      Object[] showArgs = w6.a(showKey, target);
      Method showMethod = w6.d(667666850871632067L, key);
      String guardCopy;
      try {
        showMethod.invoke(this, showArgs);
        guardCopy = guard;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      T receiver;
      done: {
        IllegalArgumentException ex;
        try {
          receiver = target;
          // With a negative key the method stops right after the T has been sent to this.
          if (key < 0L) {
            return;
          }
          if (guardCopy != null) {
            break done;
          }
          Object[] valueArgs = w6.a(valueKey, w6.c(670598091040095405L, key).get(null));
          Method valueMethod = w6.d(658800731850689564L, key);
          Object found;
          try {
            found = valueMethod.invoke(receiver, valueArgs);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
          V foundValue = (V) found;
          Object[] stateArgs = w6.a(stateKey);
          Method stateMethod = w6.d(664366558256711327L, key);
          Object state;
          try {
            state = stateMethod.invoke(foundValue, stateArgs);
          } catch (InvocationTargetException cause) {
            throw cause.getTargetException();
          }
          if (state != (com.intellij.ide.U.K.j) w6.c(651516663300297799L, key).get(null)) {
            return;
          }
        } catch (IllegalArgumentException cause) {
          try {
            throw d(cause);
          } catch (IllegalArgumentException rethrown) {
            ex = rethrown;
            throw d(ex);
          }
        }
        try {
          receiver = target;
          break done;
        } catch (IllegalArgumentException cause) {
          ex = cause;
        }
        throw d(ex);
      }
      Object[] actArgs = w6.a((short) actHigh, (short) actMiddle, actLow);
      Method actMethod = w6.d(667887400733229188L, key);
      try {
        actMethod.invoke(receiver, actArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Produces a text and applies it: an H comes from one field's object, a context is read from
   * this under a static key, the H turns textKey, that context and false into a String, and the
   * String is handed to another field's object.
   */
  @Override
  public void Z(long key) {
    try {
      long formatterKey = key ^ 0x5f9b7318ad79L;
      long contextKey = key ^ 0x7b341b2149c8L;
      long textKey = key ^ 0x77f802092169L;
      Object source = w6.c(-1558920918406795634L, key).get(this);
      Object[] formatterArgs = w6.a(formatterKey);
      Method formatterMethod = w6.d(-1625530191697841185L, key);
      com.intellij.ide.U.H formatter;
      try {
        formatter = (com.intellij.ide.U.H) formatterMethod.invoke(source, formatterArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contextArgs = w6.a(contextKey, w6.c(-1561564591372150222L, key).get(null));
      Method contextMethod = w6.d(-1551321730834490967L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] textArgs = w6.a(textKey, (com.intellij.ide.U.T) context, false);
      Method textMethod = w6.d(-1518410091983712152L, key);
      String text;
      try {
        text = (String) textMethod.invoke(formatter, textArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object target = w6.c(-1575236514218301953L, key).get(this);
      Object[] applyArgs = w6.a(text);
      Method applyMethod = w6.d(-1575186080286823026L, key);
      try {
        applyMethod.invoke(target, applyArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds the U4 entries for questionItems in list order. Each item is tested in turn: an m adds
   * an entry with title, text and a supplier calling events.u(); an M adds one labelled by the
   * item that runs events.Q(); an s adds one running events.K(); an N adds one running events.D()
   * and marks that an N was seen. An item matching several types adds several entries. A closing
   * entry running events.Y() is appended only when no N was seen; for example, [m, M] gives three
   * entries and [M, N] gives two.
   */
  static List U(@NotNull g events, List questionItems, long key) {
    try {
      long textKey = key ^ 0x391a85539fc4L;
      long labelKey = key ^ 0x71d4b3ef5e8dL;
      long actionKey = key ^ 0x1390643f602eL;
      int actionHigh = (int) (actionKey >>> 48);
      int actionMiddle = (int) (actionKey << 16 >>> 48);
      int actionLow = (int) (actionKey << 32 >>> 32);
      String guard = U1.U();
      try {
        // A null events is reported as argument index 9 before any item is read.
        if (events == null) {
          Object[] failArgs = w6.a(9);
          Method failMethod = w6.d(2211236341024878736L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw d(ex);
      }
      // found stays false until an N item has been handled; it alone decides whether the closing
      // entry is added.
      ArrayList items = new ArrayList<>();
      boolean found = false;
      Object[] iteratorArgs = w6.d();
      Method iteratorMethod = w6.d(2097989501279902896L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(questionItems, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      IllegalArgumentException ex;
      while (true) {
        Object[] hasNextArgs = w6.d();
        Method hasNextMethod = w6.d(2089986586928703560L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException cause) {
          throw cause.getTargetException();
        }
        IllegalArgumentException cause;
        checked: {
          boolean matched;
          String guardCopy;
          resolved: {
            skipped: {
              handled: {
                if (hasNext) {
                  Object[] nextArgs = w6.d();
                  Method nextMethod = w6.d(2090027337540970077L, key);
                  Object next;
                  try {
                    next = nextMethod.invoke(iterator, nextArgs);
                  } catch (InvocationTargetException rethrown) {
                    throw rethrown.getTargetException();
                  }
                  Ud item = (Ud) next;
                  String guardAgain;
                  IllegalArgumentException rethrown;
                  chosen: {
                    absent: {
                      IllegalArgumentException failure;
                      IllegalArgumentException caught;
                      present: {
                        try {
                          // matched is reused for each type test in turn, holding the latest
                          // instanceof result before each branch reads it.
                          matched = item instanceof m;
                          guardCopy = guard;
                          if (key < 0L) {
                            break resolved;
                          }
                          if (guardCopy != null) {
                            break skipped;
                          }
                          guardAgain = guard;
                          if (key < 0L) {
                            break chosen;
                          }
                          if (guardAgain != null) {
                            break absent;
                          }
                        } catch (IllegalArgumentException raised) {
                          try {
                            throw d(raised);
                          } catch (IllegalArgumentException problem) {
                            failure = problem;
                            break present;
                          }
                        }
                        failed: {
                          try {
                            try {
                              if (!matched) {
                                break failed;
                              }
                            } catch (IllegalArgumentException raised) {
                              failure = raised;
                              break present;
                            }
                            // Title and text each come from a static method called with an f
                            // message, textKey and an empty argument array; they use different
                            // table entries.
                            Object[] titleArgs = w6.a(f(273018810 + 19395, 273018810 + 5625,
                                                        (int) key), textKey, new Object[0]);
                            Method titleMethod = w6.d(2157020056055192383L, key);
                            Object title;
                            try {
                              title = titleMethod.invoke(null, titleArgs);
                            } catch (InvocationTargetException raised) {
                              throw raised.getTargetException();
                            }
                            Object[] textArgs = w6.a(f(273018810 + 19394, -273018810 - 28806,
                                                       (int) key), textKey, new Object[0]);
                            Method textMethod = w6.d(2157020056055192383L, key);
                            Object text;
                            try {
                              text = textMethod.invoke(null, textArgs);
                            } catch (InvocationTargetException raised) {
                              throw raised.getTargetException();
                            }
                            // events is passed to a static method before each lambda that captures
                            // it; by this point it has already passed the null check above.
                            Object[] requireArgs = w6.a(events);
                            Method requireMethod = w6.d(2181156932781006295L, key);
                            try {
                              requireMethod.invoke(null, requireArgs);
                            } catch (InvocationTargetException raised) {
                              throw raised.getTargetException();
                            }
                            // The supplier calls events.u() each time it is invoked, not when the
                            // entry is built; the factory here takes title, text and supplier, the
                            // same parameter shape as U(String, String, Supplier).
                            Object[] createArgs = w6.a(title, text,
                                                       (Supplier<CompletionStage>) () -> events.u());
                            Method createMethod = w6.d(2210167000203800668L, key);
                            Object created;
                            try {
                              created = createMethod.invoke(null, createArgs);
                            } catch (InvocationTargetException raised) {
                              throw raised.getTargetException();
                            }
                            Object[] addArgs = w6.a(created);
                            Method addMethod = w6.d(2145068601383563367L, key);
                            try {
                              addMethod.invoke(items, addArgs);
                            } catch (InvocationTargetException raised) {
                              throw raised.getTargetException();
                            }
                          } catch (IllegalArgumentException raised) {
                            caught = raised;
                            throw d(caught);
                          }
                        }
                        matched = item instanceof M;
                        break absent;
                      }
                      try {
                        throw d(failure);
                      } catch (IllegalArgumentException raised) {
                        caught = raised;
                      }
                      throw d(caught);
                    }
                    try {
                      guardAgain = guard;
                    } catch (IllegalArgumentException failure) {
                      rethrown = failure;
                      throw d(rethrown);
                    }
                  }
                  IllegalArgumentException failure;
                  IllegalArgumentException caught;
                  accepted: {
                    tested: {
                      compared: {
                        firstKind: {
                          try {
                            if (key <= 0L) {
                              break tested;
                            }
                            if (guardAgain != null) {
                              break compared;
                            }
                            if (!matched) {
                              break firstKind;
                            }
                          } catch (IllegalArgumentException raised) {
                            rethrown = raised;
                            throw d(rethrown);
                          }
                          M choiceItem = (M) item;
                          Object[] labelArgs = w6.a(labelKey);
                          Method labelMethod = w6.d(2210252600748785952L, key);
                          Object label;
                          try {
                            label = labelMethod.invoke(choiceItem, labelArgs);
                          } catch (InvocationTargetException raised) {
                            throw raised.getTargetException();
                          }
                          short high = (short) actionHigh;
                          Object[] requireArgs = w6.a(events);
                          Method requireMethod = w6.d(2181156932781006295L, key);
                          try {
                            requireMethod.invoke(null, requireArgs);
                          } catch (InvocationTargetException raised) {
                            throw raised.getTargetException();
                          }
                          // Action entries take the action key as three parts placed around the
                          // label and the runnable, in the order high, label, runnable, middle,
                          // low, the same order U(short, String, Runnable, short, int) uses to
                          // rebuild the key.
                          Object[] createArgs = w6.a(high, label, (Runnable) () -> events.Q(), (short) actionMiddle, actionLow);
                          Method createMethod = w6.d(2210348616269751925L, key);
                          Object created;
                          try {
                            created = createMethod.invoke(null, createArgs);
                          } catch (InvocationTargetException raised) {
                            throw raised.getTargetException();
                          }
                          Object[] addArgs = w6.a(created);
                          Method addMethod = w6.d(2145068601383563367L, key);
                          try {
                            addMethod.invoke(items, addArgs);
                          } catch (InvocationTargetException raised) {
                            throw raised.getTargetException();
                          }
                        }
                        matched = item instanceof s;
                      }
                      try {
                        guardAgain = guard;
                      } catch (IllegalArgumentException raised) {
                        failure = raised;
                        break accepted;
                      }
                    }
                    IllegalArgumentException raised;
                    IllegalArgumentException problem;
                    secondFailed: {
                      secondSkipped: {
                        secondDone: {
                          secondKind: {
                            try {
                              if (key <= 0L) {
                                break secondSkipped;
                              }
                              if (guardAgain != null) {
                                break secondDone;
                              }
                              if (!matched) {
                                break secondKind;
                              }
                            } catch (IllegalArgumentException fault) {
                              failure = fault;
                              break accepted;
                            }
                            try {
                              Object[] titleArgs = w6.a(f(273018810 + 19397, 273018810 + 16965,
                                                          (int) key), textKey, new Object[0]);
                              Method titleMethod = w6.d(2157020056055192383L, key);
                              Object title;
                              try {
                                title = titleMethod.invoke(null, titleArgs);
                              } catch (InvocationTargetException fault) {
                                throw fault.getTargetException();
                              }
                              short high = (short) actionHigh;
                              Object[] requireArgs = w6.a(events);
                              Method requireMethod = w6.d(2181156932781006295L, key);
                              try {
                                requireMethod.invoke(null, requireArgs);
                              } catch (InvocationTargetException fault) {
                                throw fault.getTargetException();
                              }
                              Object[] createArgs = w6.a(high, title, (Runnable) () -> events.K(),
                                                         (short) actionMiddle, actionLow);
                              Method createMethod = w6.d(2210348616269751925L, key);
                              Object created;
                              try {
                                created = createMethod.invoke(null, createArgs);
                              } catch (InvocationTargetException fault) {
                                throw fault.getTargetException();
                              }
                              Object[] addArgs = w6.a(created);
                              Method addMethod = w6.d(2145068601383563367L, key);
                              try {
                                addMethod.invoke(items, addArgs);
                              } catch (InvocationTargetException fault) {
                                throw fault.getTargetException();
                              }
                            } catch (IllegalArgumentException fault) {
                              caught = fault;
                              throw d(caught);
                            }
                          }
                          matched = item instanceof N;
                        }
                        try {
                          guardAgain = guard;
                        } catch (IllegalArgumentException fault) {
                          raised = fault;
                          break secondFailed;
                        }
                      }
                      thirdKind: {
                        thirdSkipped: {
                          try {
                            if (guardAgain != null) {
                              break thirdSkipped;
                            }
                            if (!matched) {
                              break thirdKind;
                            }
                          } catch (IllegalArgumentException fault) {
                            raised = fault;
                            break secondFailed;
                          }
                          try {
                            Object[] titleArgs = w6.a(f(273018810 + 19396, 273018810 + 29754,
                                                        (int) key), textKey, new Object[0]);
                            Method titleMethod = w6.d(2157020056055192383L, key);
                            Object title;
                            try {
                              title = titleMethod.invoke(null, titleArgs);
                            } catch (InvocationTargetException fault) {
                              throw fault.getTargetException();
                            }
                            short high = (short) actionHigh;
                            Object[] requireArgs = w6.a(events);
                            Method requireMethod = w6.d(2181156932781006295L, key);
                            try {
                              requireMethod.invoke(null, requireArgs);
                            } catch (InvocationTargetException fault) {
                              throw fault.getTargetException();
                            }
                            Object[] createArgs = w6.a(high, title, (Runnable) () -> events.D(), (short) actionMiddle,
                                                       actionLow);
                            Method createMethod = w6.d(2210348616269751925L, key);
                            Object created;
                            try {
                              created = createMethod.invoke(null, createArgs);
                            } catch (InvocationTargetException fault) {
                              throw fault.getTargetException();
                            }
                            Object[] addArgs = w6.a(created);
                            Method addMethod = w6.d(2145068601383563367L, key);
                            try {
                              addMethod.invoke(items, addArgs);
                              // Setting matched to true here is what carries into found below; an
                              // item that is not an N leaves found unchanged.
                              matched = true;
                            } catch (InvocationTargetException fault) {
                              throw fault.getTargetException();
                            }
                          } catch (IllegalArgumentException fault) {
                            problem = fault;
                            throw d(problem);
                          }
                        }
                        found = matched;
                      }
                      if (guard != null) {
                        break handled;
                      }
                      continue;
                    }
                    try {
                      throw d(raised);
                    } catch (IllegalArgumentException fault) {
                      problem = fault;
                    }
                    throw d(problem);
                  }
                  try {
                    throw d(failure);
                  } catch (IllegalArgumentException raised) {
                    caught = raised;
                  }
                  throw d(caught);
                }
              }
              if (key < 0L) {
                return items;
              }
              matched = found;
            }
            try {
              guardCopy = guard;
            } catch (IllegalArgumentException rethrown) {
              cause = rethrown;
              break checked;
            }
          }
          try {
            try {
              // When an N was found, the list is returned as built, without the closing entry.
              if (guardCopy != null || matched) {
                return items;
              }
            } catch (IllegalArgumentException rethrown) {
              cause = rethrown;
              break checked;
            }
            Object[] finishTextArgs = w6.a(f(273018810 + 19391, -273018810 - 24447, (int) key), textKey, new Object[0]);
            Method finishTextMethod = w6.d(2157020056055192383L, key);
            Object finishText;
            try {
              finishText = finishTextMethod.invoke(null, finishTextArgs);
            } catch (InvocationTargetException rethrown) {
              throw rethrown.getTargetException();
            }
            Object[] requireArgs = w6.a(events);
            Method requireMethod = w6.d(2181156932781006295L, key);
            try {
              requireMethod.invoke(null, requireArgs);
            } catch (InvocationTargetException rethrown) {
              throw rethrown.getTargetException();
            }
            // The closing entry holds only a text and a runnable that calls events.Y().
            Object[] createArgs = w6.a(finishText, (Runnable) () -> events.Y());
            Method createMethod = w6.d(2210353439407704598L, key);
            Object created;
            try {
              created = createMethod.invoke(null, createArgs);
            } catch (InvocationTargetException rethrown) {
              throw rethrown.getTargetException();
            }
            Object[] addArgs = w6.a(created);
            Method addMethod = w6.d(2145068601383563367L, key);
            try {
              ((Boolean) addMethod.invoke(items, addArgs)).booleanValue();
              return items;
            } catch (InvocationTargetException rethrown) {
              throw rethrown.getTargetException();
            }
          } catch (IllegalArgumentException rethrown) {
            ex = rethrown;
            break;
          }
        }
        try {
          throw d(cause);
        } catch (IllegalArgumentException rethrown) {
          ex = rethrown;
        }
        break;
      }
      throw d(ex);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Wraps title, text and supplier in an a with no checks of its own.
   */
  private static U4 U(String title, String text, Supplier<CompletionStage<Void>> supplier) {
    return new a(supplier, title, text);
  }

  /**
   * Rebuilds the key from its parts: high goes into bits 63-48, middle into bits 47-32 (shifting
   * it up and then down drops the short's sign extension), and low, zero-extended, into bits 31-0.
   * For example, high 1, middle 2 and low 3 give 0x0001_0002_0000_0003L. A null text is reported
   * as index 10, and a null runnable as index 11, but only when middle is positive.
   */
  private static U4 U(@NotNull short high, @NotNull String text, @NotNull Runnable runnable, short middle, int low) {
    try {
      long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      try {
        if (text == null) {
          Object[] failArgs = w6.a(10);
          Method failMethod = w6.d(9115831196453408958L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw d(ex);
      }
      try {
        if (middle > 0 && runnable == null) {
          Object[] failArgs = w6.a(11);
          Method failMethod = w6.d(9115831196453408958L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw d(ex);
      }
      return new U3(runnable, text);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Wraps runnable and text in a Y, with no checks.
   */
  private static U4 u(@Nls String text, Runnable runnable) {
    return new Y(runnable, text);
  }

  // Throws an IllegalArgumentException for the null argument at the given index.
  private static void Y(int i) {
    // The message is String.format over one format string and three arguments. The first depends
    // on i, with its own table entry for each of 1 through 11 and one shared entry for 0 and any
    // other value; the second is the same for every i; the third is separate for 8 and 9, shared
    // by 10 and 11, and one default entry covers the rest. So indexes 10 and 11 differ only in
    // their first argument.
    long key = 128545735772660L;
    String guard = U1.U();
    String format;
    Object[] args;
    nameChosen: {
      IllegalArgumentException ex;
      caseEleven: {
        IllegalArgumentException cause;
        failedTen: {
          caseTen: {
            IllegalArgumentException rethrown;
            failedNine: {
              caseNine: {
                IllegalArgumentException failure;
                failedEight: {
                  caseEight: {
                    IllegalArgumentException caught;
                    failedSeven: {
                      caseSeven: {
                        IllegalArgumentException raised;
                        failedSix: {
                          caseSix: {
                            IllegalArgumentException problem;
                            failedFive: {
                              caseFive: {
                                IllegalArgumentException fault;
                                failedFour: {
                                  caseFour: {
                                    IllegalArgumentException issue;
                                    failedThree: {
                                      caseThree: {
                                        IllegalArgumentException trouble;
                                        failedTwo: {
                                          caseTwo: {
                                            IllegalArgumentException mishap;
                                            failedOne: {
                                              caseOne: {
                                                IllegalArgumentException slip;
                                                failedDefault: {
                                                  try {
                                                    format = f(1659608340 - 28206, -1659608340 - -23853,
                                                               (int) key);
                                                    args = new Object[3];
                                                    if (guard != null) {
                                                      break nameChosen;
                                                    }
                                                    // Each case breaks out of its labelled block, and
                                                    // the assignment placed just after that block is the
                                                    // one for that index; the default assignment sits
                                                    // inside the innermost block.
                                                    switch (i) {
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
                                                      case 9:
                                                        break caseNine;
                                                      case 10:
                                                        break caseTen;
                                                      case 11:
                                                        break caseEleven;
                                                      default:
                                                        break;
                                                    }
                                                  } catch (IllegalArgumentException error) {
                                                    try {
                                                      throw d(error);
                                                    } catch (IllegalArgumentException wrapped) {
                                                      slip = wrapped;
                                                      break failedDefault;
                                                    }
                                                  }
                                                  try {
                                                    try {
                                                      args[0] = f(1659608340 - 28207,
                                                                  -1659608340 - -26894, (int) key);
                                                      if (guard != null) {
                                                        break caseOne;
                                                      }
                                                      break nameChosen;
                                                    } catch (IllegalArgumentException error) {
                                                      slip = error;
                                                    }
                                                  } catch (IllegalArgumentException error) {
                                                    mishap = error;
                                                    break failedOne;
                                                  }
                                                }
                                                try {
                                                  throw d(slip);
                                                } catch (IllegalArgumentException error) {
                                                  mishap = error;
                                                  break failedOne;
                                                }
                                              }
                                              try {
                                                try {
                                                  args[0] = f(1659608340 - 28208,
                                                              -1659608340 - -11043, (int) key);
                                                  if (guard != null) {
                                                    break caseTwo;
                                                  }
                                                  break nameChosen;
                                                } catch (IllegalArgumentException slip) {
                                                  mishap = slip;
                                                }
                                              } catch (IllegalArgumentException slip) {
                                                trouble = slip;
                                                break failedTwo;
                                              }
                                            }
                                            try {
                                              throw d(mishap);
                                            } catch (IllegalArgumentException slip) {
                                              trouble = slip;
                                              break failedTwo;
                                            }
                                          }
                                          try {
                                            try {
                                              args[0] = f(1659608340 - 28185,
                                                          1659608340 - 22150, (int) key);
                                              if (guard != null) {
                                                break caseThree;
                                              }
                                              break nameChosen;
                                            } catch (IllegalArgumentException mishap) {
                                              trouble = mishap;
                                            }
                                          } catch (IllegalArgumentException mishap) {
                                            issue = mishap;
                                            break failedThree;
                                          }
                                        }
                                        try {
                                          throw d(trouble);
                                        } catch (IllegalArgumentException mishap) {
                                          issue = mishap;
                                          break failedThree;
                                        }
                                      }
                                      try {
                                        try {
                                          args[0] = f(1659608340 - 28186,
                                                      1659608340 - 28099, (int) key);
                                          if (guard != null) {
                                            break caseFour;
                                          }
                                          break nameChosen;
                                        } catch (IllegalArgumentException trouble) {
                                          issue = trouble;
                                        }
                                      } catch (IllegalArgumentException trouble) {
                                        fault = trouble;
                                        break failedFour;
                                      }
                                    }
                                    try {
                                      throw d(issue);
                                    } catch (IllegalArgumentException trouble) {
                                      fault = trouble;
                                      break failedFour;
                                    }
                                  }
                                  try {
                                    try {
                                      args[0] = f(1659608340 - 28187,
                                                  1659608340 - 14914, (int) key);
                                      if (guard != null) {
                                        break caseFive;
                                      }
                                      break nameChosen;
                                    } catch (IllegalArgumentException issue) {
                                      fault = issue;
                                    }
                                  } catch (IllegalArgumentException issue) {
                                    problem = issue;
                                    break failedFive;
                                  }
                                }
                                try {
                                  throw d(fault);
                                } catch (IllegalArgumentException issue) {
                                  problem = issue;
                                  break failedFive;
                                }
                              }
                              try {
                                try {
                                  args[0] = f(1659608340 - 28188, 1659608340 - 19820,
                                              (int) key);
                                  if (guard != null) {
                                    break caseSix;
                                  }
                                  break nameChosen;
                                } catch (IllegalArgumentException fault) {
                                  problem = fault;
                                }
                              } catch (IllegalArgumentException fault) {
                                raised = fault;
                                break failedSix;
                              }
                            }
                            try {
                              throw d(problem);
                            } catch (IllegalArgumentException fault) {
                              raised = fault;
                              break failedSix;
                            }
                          }
                          try {
                            try {
                              args[0] = f(1659608340 - 28181, -1659608340 - -14096, (int) key);
                              if (guard != null) {
                                break caseSeven;
                              }
                              break nameChosen;
                            } catch (IllegalArgumentException problem) {
                              raised = problem;
                            }
                          } catch (IllegalArgumentException problem) {
                            caught = problem;
                            break failedSeven;
                          }
                        }
                        try {
                          throw d(raised);
                        } catch (IllegalArgumentException problem) {
                          caught = problem;
                          break failedSeven;
                        }
                      }
                      try {
                        try {
                          args[0] = f(1659608340 - 28182, 1659608340 - (char) -27852, (int) key);
                          if (guard != null) {
                            break caseEight;
                          }
                          break nameChosen;
                        } catch (IllegalArgumentException raised) {
                          caught = raised;
                        }
                      } catch (IllegalArgumentException raised) {
                        failure = raised;
                        break failedEight;
                      }
                    }
                    try {
                      throw d(caught);
                    } catch (IllegalArgumentException raised) {
                      failure = raised;
                      break failedEight;
                    }
                  }
                  try {
                    try {
                      args[0] = f(1659608340 - 28183, -1659608340 - -26612, (int) key);
                      if (guard != null) {
                        break caseNine;
                      }
                      break nameChosen;
                    } catch (IllegalArgumentException caught) {
                      failure = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    rethrown = caught;
                    break failedNine;
                  }
                }
                try {
                  throw d(failure);
                } catch (IllegalArgumentException caught) {
                  rethrown = caught;
                  break failedNine;
                }
              }
              try {
                try {
                  args[0] = f(1659608340 - 28184, -1659608340 - -30153, (int) key);
                  if (guard != null) {
                    break caseTen;
                  }
                  break nameChosen;
                } catch (IllegalArgumentException failure) {
                  rethrown = failure;
                }
              } catch (IllegalArgumentException failure) {
                cause = failure;
                break failedTen;
              }
            }
            try {
              throw d(rethrown);
            } catch (IllegalArgumentException failure) {
              cause = failure;
              break failedTen;
            }
          }
          try {
            try {
              args[0] = f(1659608340 - 28193, -1659608340 - -24220, (int) key);
              if (guard != null) {
                break caseEleven;
              }
              break nameChosen;
            } catch (IllegalArgumentException rethrown) {
              cause = rethrown;
            }
          } catch (IllegalArgumentException rethrown) {
            ex = rethrown;
            throw d(ex);
          }
        }
        try {
          throw d(cause);
        } catch (IllegalArgumentException rethrown) {
          ex = rethrown;
          throw d(ex);
        }
      }
      try {
        args[0] = f(1659608340 - 28194, 1659608340 - (char) -30127, (int) key);
        break nameChosen;
      } catch (IllegalArgumentException cause) {
        ex = cause;
      }
      throw d(ex);
    }
    kindChosen: {
      IllegalArgumentException ex;
      kindTen: {
        IllegalArgumentException cause;
        failedNineKind: {
          kindNine: {
            IllegalArgumentException rethrown;
            failedEightKind: {
              kindEight: {
                IllegalArgumentException failure;
                failedDefaultKind: {
                  try {
                    args[1] = f(1659608340 - 28195, 1659608340 - 31537, (int) key);
                    if (guard != null) {
                      break kindChosen;
                    }
                    // Second switch, for the third argument: 8 and 9 jump to their own
                    // assignments, 10 and 11 share one, and every other value takes the default.
                    switch (i) {
                      case 8:
                        break kindEight;
                      case 9:
                        break kindNine;
                      case 10:
                      case 11:
                        break kindTen;
                      default:
                        break;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw d(caught);
                    } catch (IllegalArgumentException raised) {
                      failure = raised;
                      break failedDefaultKind;
                    }
                  }
                  try {
                    try {
                      args[2] = f(1659608340 - 28196, -1659608340 - -25733, (int) key);
                      if (guard != null) {
                        break kindEight;
                      }
                      break kindChosen;
                    } catch (IllegalArgumentException caught) {
                      failure = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    rethrown = caught;
                    break failedEightKind;
                  }
                }
                try {
                  throw d(failure);
                } catch (IllegalArgumentException caught) {
                  rethrown = caught;
                  break failedEightKind;
                }
              }
              try {
                try {
                  args[2] = f(1659608340 - 28189, 1659608340 - (char) -32151, (int) key);
                  if (guard != null) {
                    break kindNine;
                  }
                  break kindChosen;
                } catch (IllegalArgumentException failure) {
                  rethrown = failure;
                }
              } catch (IllegalArgumentException failure) {
                cause = failure;
                break failedNineKind;
              }
            }
            try {
              throw d(rethrown);
            } catch (IllegalArgumentException failure) {
              cause = failure;
              break failedNineKind;
            }
          }
          try {
            try {
              args[2] = f(1659608340 - 28190, 1659608340 - 13519, (int) key);
              if (guard != null) {
                break kindTen;
              }
              break kindChosen;
            } catch (IllegalArgumentException rethrown) {
              cause = rethrown;
            }
          } catch (IllegalArgumentException rethrown) {
            ex = rethrown;
            throw d(ex);
          }
        }
        try {
          throw d(cause);
        } catch (IllegalArgumentException rethrown) {
          ex = rethrown;
          throw d(ex);
        }
      }
      try {
        args[2] = f(1659608340 - 28191, -1659608340 - -28529, (int) key);
        break kindChosen;
      } catch (IllegalArgumentException cause) {
        ex = cause;
      }
      throw d(ex);
    }
    // Formatting happens only after all three slots are set, and the method ends by throwing; it
    // has no normal return.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  // Returns the exception unchanged.
  private static IllegalArgumentException d(IllegalArgumentException ex) {
    // Every IllegalArgumentException caught in this class passes through here and is thrown again
    // as the same object, so its type, message and stack trace are unchanged.
    return ex;
  }

  // Decodes one entry of the string table and caches it.
  private static String f(int id, int seed, int salt) {
    // Only the low 16 bits of id ^ salt ^ 0x271f are kept, and the result has to be below 31 to
    // address g and n; any larger index throws ArrayIndexOutOfBoundsException.
    int index = (id ^ salt ^ 0x00271f) & 0x00ffff;
    if (n[index] == null) {
      char[] chars = g[index].toCharArray();
      // The low byte of the first raw character selects a shift from this fixed table, and a byte
      // with no case takes 134; the shift is chosen before any character is changed.
      char shift = (char) switch (chars[0] & 0xff) {
        case 254 -> 56;
        case 253 -> 152;
        case 252 -> 15;
        case 251 -> 49;
        case 250 -> 104;
        case 249 -> 73;
        case 248 -> 105;
        case 247 -> 195;
        case 246 -> 90;
        case 245 -> 108;
        case 244 -> 0;
        case 243 -> 181;
        case 242 -> 91;
        case 241 -> 87;
        case 240 -> 76;
        case 239 -> 19;
        case 238 -> 6;
        case 237 -> 205;
        case 236 -> 222;
        case 235 -> 71;
        case 234 -> 22;
        case 233 -> 50;
        case 232 -> 203;
        case 231 -> 32;
        case 230 -> 17;
        case 229 -> 128;
        case 228 -> 244;
        case 227 -> 48;
        case 226 -> 54;
        case 225 -> 176;
        case 224 -> 107;
        case 223 -> 206;
        case 222 -> 111;
        case 221 -> 101;
        case 220 -> 219;
        case 219 -> 35;
        case 218 -> 34;
        case 217 -> 74;
        case 216 -> 223;
        case 215 -> 172;
        case 214 -> 60;
        case 213 -> 245;
        case 212 -> 254;
        case 211 -> 240;
        case 210 -> 214;
        case 209 -> 253;
        case 208 -> 72;
        case 207 -> 165;
        case 206 -> 122;
        case 205 -> 229;
        case 204 -> 146;
        case 203 -> 158;
        case 202 -> 126;
        case 201 -> 225;
        case 200 -> 207;
        case 199 -> 218;
        case 198 -> 142;
        case 197 -> 243;
        case 196 -> 36;
        case 195 -> 135;
        case 194 -> 250;
        case 193 -> 136;
        case 192 -> 247;
        case 191 -> 217;
        case 190 -> 103;
        case 189 -> 194;
        case 188 -> 46;
        case 187 -> 68;
        case 186 -> 117;
        case 185 -> 131;
        case 184 -> 210;
        case 183 -> 67;
        case 182 -> 238;
        case 181 -> 75;
        case 180 -> 12;
        case 179 -> 16;
        case 178 -> 169;
        case 177 -> 187;
        case 176 -> 129;
        case 175 -> 228;
        case 174 -> 112;
        case 173 -> 144;
        case 172 -> 156;
        case 171 -> 1;
        case 170 -> 160;
        case 169 -> 186;
        case 168 -> 138;
        case 167 -> 123;
        case 166 -> 208;
        case 165 -> 33;
        case 164 -> 88;
        case 163 -> 64;
        case 162 -> 246;
        case 161 -> 233;
        case 160 -> 189;
        case 159 -> 9;
        case 158 -> 232;
        case 157 -> 39;
        case 156 -> 99;
        case 155 -> 95;
        case 154 -> 20;
        case 153 -> 192;
        case 152 -> 77;
        case 151 -> 147;
        case 150 -> 124;
        case 149 -> 178;
        case 148 -> 132;
        case 147 -> 78;
        case 146 -> 38;
        case 145 -> 125;
        case 144 -> 166;
        case 143 -> 41;
        case 142 -> 84;
        case 141 -> 234;
        case 140 -> 66;
        case 139 -> 44;
        case 138 -> 167;
        case 137 -> 114;
        case 136 -> 227;
        case 135 -> 118;
        case 134 -> 201;
        case 133 -> 24;
        case 132 -> 202;
        case 131 -> 191;
        case 130 -> 164;
        case 129 -> 37;
        case 128 -> 231;
        case 127 -> 5;
        case 126 -> 145;
        case 125 -> 204;
        case 124 -> 85;
        case 123 -> 198;
        case 122 -> 226;
        case 121 -> 51;
        case 120 -> 170;
        case 119 -> 63;
        case 118 -> 119;
        case 117 -> 151;
        case 116 -> 196;
        case 115 -> 213;
        case 114 -> 239;
        case 113 -> 252;
        case 112 -> 31;
        case 111 -> 52;
        case 110 -> 27;
        case 109 -> 116;
        case 108 -> 193;
        case 107 -> 65;
        case 106 -> 175;
        case 105 -> 209;
        case 104 -> 10;
        case 103 -> 230;
        case 102 -> 184;
        case 101 -> 148;
        case 100 -> 153;
        case 99 -> 69;
        case 98 -> 40;
        case 97 -> 102;
        case 96 -> 220;
        case 95 -> 109;
        case 94 -> 43;
        case 93 -> 115;
        case 92 -> 236;
        case 91 -> 29;
        case 90 -> 221;
        case 89 -> 106;
        case 88 -> 110;
        case 87 -> 215;
        case 86 -> 141;
        case 85 -> 133;
        case 84 -> 242;
        case 83 -> 161;
        case 82 -> 86;
        case 81 -> 45;
        case 80 -> 2;
        case 79 -> 4;
        case 78 -> 55;
        case 77 -> 42;
        case 76 -> 171;
        case 75 -> 249;
        case 74 -> 14;
        case 73 -> 251;
        case 72 -> 140;
        case 71 -> 70;
        case 70 -> 94;
        case 69 -> 157;
        case 68 -> 162;
        case 67 -> 216;
        case 66 -> 11;
        case 65 -> 79;
        case 64 -> 47;
        case 63 -> 237;
        case 62 -> 185;
        case 61 -> 30;
        case 60 -> 92;
        case 59 -> 183;
        case 58 -> 190;
        case 57 -> 80;
        case 56 -> 96;
        case 55 -> 113;
        case 54 -> 127;
        case 53 -> 211;
        case 52 -> 83;
        case 51 -> 130;
        case 50 -> 82;
        case 49 -> 3;
        case 48 -> 97;
        case 47 -> 149;
        case 46 -> 241;
        case 45 -> 179;
        case 44 -> 13;
        case 43 -> 62;
        case 42 -> 212;
        case 41 -> 174;
        case 40 -> 26;
        case 39 -> 199;
        case 38 -> 21;
        case 37 -> 61;
        case 36 -> 182;
        case 35 -> 150;
        case 34 -> 93;
        case 33 -> 89;
        case 32 -> 235;
        case 31 -> 7;
        case 30 -> 200;
        case 29 -> 81;
        case 28 -> 255;
        case 27 -> 197;
        case 26 -> 188;
        case 25 -> 18;
        case 24 -> 143;
        case 23 -> 120;
        case 22 -> 53;
        case 21 -> 224;
        case 20 -> 177;
        case 19 -> 173;
        case 18 -> 8;
        case 17 -> 168;
        case 16 -> 137;
        case 15 -> 154;
        case 14 -> 28;
        case 13 -> 121;
        case 12 -> 23;
        case 11 -> 139;
        case 10 -> 98;
        case 9 -> 159;
        case 8 -> 58;
        case 7 -> 25;
        case 6 -> 163;
        case 5 -> 180;
        case 4 -> 59;
        case 3 -> 155;
        case 2 -> 57;
        case 1 -> 248;
        case 0 -> 100;
        default -> 134;
      };
      // seed ^ salt supplies two key bytes: highKey from bits 15-8 and lowKey from bits 7-0, each
      // reduced by shift modulo 256. For example, seed ^ salt = 0x1234 with shift 16 gives highKey
      // 0x02 and lowKey 0x24.
      int mixed = (seed ^ salt) & 0x00ffff;
      int highKey = (mixed & 0x00ffff) >>> 8;
      int lowKey = (mixed & 0x0000ff) - shift;
      if (lowKey < 0) {
        lowKey += 0x000100;
      }
      highKey -= shift;
      if (highKey < 0) {
        highKey += 0x000100;
      }
      // Even positions use lowKey and odd positions highKey, and the first character is
      // transformed too. After each character its key is rotated right by 3 within 8 bits and
      // XORed with the resulting character, so each character depends on every earlier one of the
      // same parity. For example, lowKey 0x24 rotates to 0x84 before that XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] ^= lowKey;
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[pos]) & 0x0000ff;
        } else {
          chars[pos] ^= highKey;
          highKey = ((highKey >>> 3 | highKey << 5) ^ chars[pos]) & 0x0000ff;
        }
      }
      // Interned and cached, so each index is decoded at most once; later calls return this string
      // whatever seed and salt they pass.
      n[index] = new String(chars).intern();
    }

    return n[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown unchanged even when it is
    // checked. Callers write throw rethrow$(...), so the compiler treats that path as ending, and
    // the method never returns normally.
    throw (T) thrown;
  }
}
