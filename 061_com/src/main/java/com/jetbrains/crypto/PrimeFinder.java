/*
 * Runs a randomized, multi-round test on a BigInteger start and returns one of two no-argument
 * PrimeCandidate results or a PrimeCandidate built from a BigInteger. The BigInteger operations
 * are Methods that ReflectionHelper.method resolves from a numeric id and a long key; arguments
 * are packed by ReflectionHelper.args or noArgs, and results are cast to BigInteger, Integer or
 * Boolean. The static initializer builds a four-entry encrypted string pool and the ONE, TWO and
 * THREE constants, and decrypt needs that pool before it can produce any message. Many branches
 * depend on the sign of the key and on whether PrimeCandidate.markers() returned null. passThrough
 * and sneakyThrow rethrow exceptions unchanged.
 */
package com.jetbrains.crypto;

import com.intellij.ide.support.Marker;
import com.intellij.ide.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Every member is static, so the class is used only through its name, and all of its shared state
 * is fixed once during class initialization.
 */
public abstract class PrimeFinder {
  /**
   * Set in the static initializer from a static Method invoked with the argument 1L, with the
   * result cast to BigInteger.
   */
  private static final BigInteger ONE;
  /**
   * Set the same way as ONE, but from a call with 2L.
   */
  private static final BigInteger TWO;
  /**
   * Set the same way as ONE, but from a call with 3L.
   */
  private static final BigInteger THREE;
  /**
   * Holds the four chunk strings decoded by the static initializer. It is published only after
   * both chunk sequences are done, and decrypt indexes it by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Four-entry cache that runs parallel to encryptedStrings. Entries stay null until decrypt first
   * decodes that slot, and later calls return the cached interned string.
   */
  private static final String[] decryptedStrings;

  // Decodes the string pool and loads the BigInteger constants through reflection.
  static {
    // Any Throwable raised here is caught at the end and rethrown unchanged through sneakyThrow,
    // so class initialization fails with that cause. This includes causes unwrapped from
    // InvocationTargetException. The JVM wraps non-Error causes in ExceptionInInitializerError.
    try {
      // Passed as the second argument to each of the three ReflectionHelper.method lookups that
      // build ONE, TWO and THREE.
      long key = 68221417491047L;
      // Chunks from both sequences fill this array in order through count. Together the two
      // sequences must yield at most four chunks, or pool[count++] goes past the end.
      String[] pool = new String[4];
      int count = 0;
      // In packed, each chunk is followed by one char that holds the length of the next chunk, and
      // offset walks this layout.
      String packed = "";
      int packedLength = ""
          .length();
      // The first chunk's length, 9, is given here and not read from packed. Every later length
      // comes from packed.charAt(offset).
      char chunkLength = '\t';
      // Starts at -1 so that the increment at the top of the loop reads the first chunk from index
      // 0.
      int offset = -1;
      // Each pass of this loop takes one chunk of the first sequence. The second sequence is
      // handled inside, by the middle loop, after the switch resets the state.
      outer: while (true) {
        // The first sequence is XORed with salt 90. The code reassigns salt to 124 before each
        // chunk of the second sequence.
        int salt = 90;
        offset++;
        String chunk = packed.substring(offset, offset + chunkLength);
        // Phase -1 sends finished strings to the default branch, which handles the first sequence.
        // Phase 0 sends them to the branch that also builds the constants.
        int phase = -1;
        while (true) {
          int currentPhase = phase;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int remaining = charCount;
          char[] buffer = chars;
          int mask = salt;
          int pending;
          // When pending is 1, the loop checks whether every char is done before it transforms the
          // next one. A chunk of one char or fewer skips that first check, so its char 0 is XORed
          // at once.
          if (charCount <= 1) {
            pending = 0;
          } else {
            pending = 1;
          }
          while (true) {
            if (pending != 0) {
              int limit = remaining;
              remaining = limit;
              // Once index reaches the chunk length, every char has been XORed, and the buffer
              // becomes an interned String.
              if (limit <= index) {
                String value = new String(buffer).intern();
                switch (currentPhase) {
                  case 0:
                    {
                      // The offset steps past the chunk onto its length char. If data remains,
                      // that char gives the next length, and the break falls through to the code
                      // after the switch, which reads and decodes the next chunk with salt 124.
                      pool[count++] = value;
                      if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                      }
                      // The pool is published only once the second sequence is exhausted. Before
                      // that, decrypt would find encryptedStrings unset.
                      encryptedStrings = pool;
                      decryptedStrings = new String[4];
                      // The same method id and key are looked up for all three constants; only the
                      // long argument differs: 1L, 2L or 3L.
                      Object[] oneArgs = ReflectionHelper.args(1L);
                      Method oneFactory = ReflectionHelper.method(1079618358857893529L, key);
                      BigInteger oneValue;
                      try {
                        oneValue = (BigInteger) oneFactory.invoke(null, oneArgs);
                      } catch (InvocationTargetException failure) {
                        // Unwrapping the reflective wrapper lets the exception raised inside the
                        // invoked method propagate as the initializer's failure.
                        throw failure.getTargetException();
                      }
                      ONE = oneValue;
                      Object[] twoArgs = ReflectionHelper.args(2L);
                      Method twoFactory = ReflectionHelper.method(1079618358857893529L, key);
                      BigInteger twoValue;
                      try {
                        twoValue = (BigInteger) twoFactory.invoke(null, twoArgs);
                      } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                      }
                      TWO = twoValue;
                      Object[] threeArgs = ReflectionHelper.args(3L);
                      Method threeFactory = ReflectionHelper.method(1079618358857893529L, key);
                      BigInteger threeValue;
                      try {
                        threeValue = (BigInteger) threeFactory.invoke(null, threeArgs);
                      } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                      }
                      THREE = threeValue;
                      // Leaves all three loops; the constants and pools are now set.
                      break outer;
                    }
                  default:
                    // First-sequence chunk: stored, then the next length is read. continue outer
                    // restarts the outer loop, which resets salt to 90.
                    pool[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      continue outer;
                    }
                    // After the first sequence runs out, the source switches to the second
                    // sequence, with an initial chunk length of 24 and offset reset to -1. The
                    // code after the switch then sets salt 124 and phase 0.
                    packed = "";
                    packedLength = ""
                        .length();
                    chunkLength = '\u0018';
                    offset = -1;
                    break;
                }
                salt = 124;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                phase = 0;
                break;
              }
              pending = 0;
              continue;
            }
            // The XOR key for a char combines mask, which is the salt, with a step chosen by
            // position.
            int xorBase = mask;
            char[] target = buffer;
            int position = index;
            while (true) {
              char[] dest = target;
              int destIndex = position;
              int base = xorBase;
              char original = target[position];
              int step;
              // The step comes from a seven-entry table indexed by index % 7, so the pattern
              // repeats every seven chars. For example, index 8 gives 8 % 7 = 1, which selects
              // step 40.
              switch (index % 7) {
                case 0:
                  step = 98;
                  break;
                case 1:
                  step = 40;
                  break;
                case 2:
                  step = 126;
                  break;
                case 3:
                  step = 17;
                  break;
                case 4:
                  step = 59;
                  break;
                case 5:
                  step = 98;
                  break;
                default:
                  step = 78;
                  break;
              }
              // Each char at position i becomes original ^ (salt ^ step[i % 7]). XOR undoes
              // itself, so applying the same key twice gives back the input.
              dest[destIndex] = (char) (original ^ (base ^ step));
              index++;
              // mask here is 90 or 124, never zero, so after each char pending becomes 1 and
              // control returns to the length check. The reassignments after this if are not
              // reached for those salts.
              if (mask != 0) {
                pending = 1;
                break;
              }
              xorBase = mask;
              target = buffer;
              position = mask;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      // sneakyThrow rethrows the caught Throwable with its own type, checked or not, with no
      // wrapping.
      throw sneakyThrow(thrown);
    }
  }

  // Primality check of start with the given number of random-witness rounds;
  // the BigInteger operations are invoked through reflection.
  public static PrimeCandidate generatePrime(BigInteger start, long key, SecureRandom random,
                                             int iterations) throws Throwable {
    // Two keys are derived from the caller's key by XOR with fixed constants. validationKey goes
    // to the initial check of start, and witnessKey goes to each round's random draw.
    long validationKey = key ^ 0x9822e3d3021L;
    long witnessKey = key ^ 0x3695d373ef8eL;
    // The markers are read once and reused throughout the method. A non-null array sends many
    // branches below down alternate paths.
    Marker[] markers = PrimeCandidate.markers();
    try {
      // A static validation method is called first with validationKey, start and a decrypted
      // label. Whatever it throws is unwrapped and propagates before random is even examined.
      Object[] args = ReflectionHelper.args(validationKey, start,
          decrypt(-274722720 - 30605, 274722720 + 17538, (int) key));
      Method method = ReflectionHelper.method(-5785349815889537535L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // A null random is rejected with an IllegalArgumentException whose message comes from
      // decrypt.
      if (random == null) {
        throw new IllegalArgumentException(decrypt(-274722720 - 30606, -274722720 - 32279, (int) key));
      }
    } catch (IllegalArgumentException failure) {
      // passThrough returns its argument, so this rethrows the same IllegalArgumentException
      // object unchanged.
      throw passThrough(failure);
    }
    BigInteger candidate;
    parityDone: {
      int check;
      parityCheck: {
        int expected;
        smallCheck: {
          countValid: {
            IllegalArgumentException failure;
            try {
              // When the key is positive and markers is null, iterations must be at least 1. On
              // any other key or markers state, check keeps the iterations value with expected 1
              // and goes straight to the equality test, so iterations == 1 returns early there.
              check = iterations;
              expected = 1;
              if (key <= 0L || markers != null) {
                break smallCheck;
              }
              if (check >= expected) {
                break countValid;
              }
            } catch (IllegalArgumentException error) {
              try {
                throw passThrough(error);
              } catch (IllegalArgumentException cause) {
                failure = cause;
                throw passThrough(failure);
              }
            }
            try {
              // Reached only when the key is positive, markers is null and iterations is below 1.
              // The message comes from decrypt.
              throw new IllegalArgumentException(decrypt(-274722720 - 30607, -274722720 - 22706, (int) key));
            } catch (IllegalArgumentException error) {
              failure = error;
            }
            throw passThrough(failure);
          }
          try {
            // check becomes the Integer that start's no-argument method returns. With markers
            // null, expected becomes 2, so a value of 2 takes the early return below.
            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(-6235447007383742585L, key);
            try {
              check = (Integer) method.invoke(start, args);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            if (markers != null) {
              break parityCheck;
            }
            expected = 2;
          } catch (IllegalArgumentException failure) {
            throw passThrough(failure);
          }
        }
        try {
          // The early result comes from the same no-argument static method that supplies the
          // answer once every round has passed.
          if (check == expected) {
            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(-5785406023730084927L, key);
            try {
              return (PrimeCandidate) method.invoke(null, args);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          }
        } catch (IllegalArgumentException failure) {
          throw passThrough(failure);
        }
        try {
          // For a non-negative key with non-null markers, this Boolean call is skipped and number
          // starts from start. Otherwise the call runs on start, taking the int 0 as its argument
          // for a non-negative key or the markers array itself for a negative one. Its result
          // becomes check as 1 or 0.
          candidate = start;
          Object[] args = markers;
          if (key >= 0L) {
            if (args != null) {
              break parityDone;
            }
            args = ReflectionHelper.args(0);
          }
          Method method = ReflectionHelper.method(-6235534709743823441L, key);
          BigInteger receiver = candidate;
          Object[] callArgs = args;
          try {
            check = ((Boolean) method.invoke(receiver, callArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        } catch (IllegalArgumentException failure) {
          throw passThrough(failure);
        }
      }
      try {
        // A false Boolean ends the test right away. The result is built by the factory method
        // -5785236076088797171L from the static field -5785155739131287176L; the same factory
        // builds results from residues further down.
        if (check == 0) {
          Object[] args = ReflectionHelper.args(ReflectionHelper.field(-5785155739131287176L, key).get(null));
          Method method = ReflectionHelper.method(-5785236076088797171L, key);
          try {
            return (PrimeCandidate) method.invoke(null, args);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
      } catch (IllegalArgumentException failure) {
        throw passThrough(failure);
      }
      // On every path into number, candidate equals start, so number is always start.
      candidate = start;
    }
    BigInteger number = candidate;
    // lowered and upperBound both come from the same method id applied to start. The first uses
    // static field -5785075984746191743L and the second uses -5785155739131287176L.
    Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(-5785075984746191743L, key).get(null));
    Method firstMethod = ReflectionHelper.method(-5863729398990383330L, key);
    BigInteger firstDiff;
    try {
      firstDiff = (BigInteger) firstMethod.invoke(start, firstArgs);
    } catch (InvocationTargetException failure) {
      throw failure.getTargetException();
    }
    BigInteger lowered = firstDiff;
    Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(-5785155739131287176L, key).get(null));
    Method secondMethod = ReflectionHelper.method(-5863729398990383330L, key);
    BigInteger secondDiff;
    try {
      secondDiff = (BigInteger) secondMethod.invoke(start, secondArgs);
    } catch (InvocationTargetException failure) {
      throw failure.getTargetException();
    }
    BigInteger upperBound = secondDiff;
    Object[] lengthArgs = ReflectionHelper.noArgs();
    // shift is an Integer derived from lowered. It bounds the inner loop: step runs from 1 to
    // shift - 1, so at most shift - 1 extra calls happen per round.
    Method lengthMethod = ReflectionHelper.method(-5785088453871916524L, key);
    int lowestBit;
    try {
      lowestBit = (Integer) lengthMethod.invoke(lowered, lengthArgs);
    } catch (InvocationTargetException failure) {
      throw failure.getTargetException();
    }
    int shift = lowestBit;
    Object[] shiftArgs = ReflectionHelper.args(shift);
    // oddPart is lowered passed through another method with shift as its argument. It becomes the
    // operand of the first two-argument call in each round.
    Method shiftMethod = ReflectionHelper.method(-6235397826409727224L, key);
    BigInteger oddPart;
    int round;
    try {
      oddPart = (BigInteger) shiftMethod.invoke(lowered, shiftArgs);
      round = 0;
    } catch (InvocationTargetException failure) {
      throw failure.getTargetException();
    }
    InvocationTargetException failure;
    // Each pass is one round. round counts only the rounds that pass, so the loop stops drawing
    // once round reaches iterations.
    rounds: while (true) {
      Object drawn = null;
      int finished;
      if (round < iterations) {
        // The draw is a static call with witnessKey, field -5785155739131287176L, upperBound and
        // random.
        Object[] callArgs = ReflectionHelper.args(witnessKey,
            ReflectionHelper.field(-5785155739131287176L, key).get(null), upperBound, random);
        Method callee = ReflectionHelper.method(-5863802440675867503L, key);
        try {
          drawn = callee.invoke(null, callArgs);
        } catch (InvocationTargetException error) {
          // An InvocationTargetException from the draw is kept, not unwrapped here. The loop is
          // left, and its cause is thrown at the end of the method.
          failure = error;
          break;
        }
        finished = 0;
      } else {
        // With all iterations completed, finished is set, and the loop below returns the
        // no-argument result that means every round passed.
        finished = 1;
      }
      while (true) {
        if (finished != 0) {
          Object[] callArgs = ReflectionHelper.noArgs();
          Method callee = ReflectionHelper.method(-5785406023730084927L, key);
          try {
            drawn = (PrimeCandidate) callee.invoke(null, callArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
          // With a non-negative key that result is returned. A negative key clears finished and
          // goes on with the result held as drawn.
          if (key >= 0L) {
            return (PrimeCandidate) drawn;
          }
          finished = 0;
          continue;
        }
        BigInteger witnessValue;
        try {
          // The condition is always false, so nothing is thrown. The branch exists only so the
          // catch clause for the checked InvocationTargetException compiles.
          if (false) {
            throw (InvocationTargetException) null;
          }
          witnessValue = (BigInteger) drawn;
        } catch (InvocationTargetException error) {
          failure = error;
          break;
        }
        BigInteger base = witnessValue;
        // residue is the drawn value's method -5784907491718163507L applied to number. The same
        // method later reduces the final value of a failing round.
        Object[] callArgs = ReflectionHelper.args(number);
        Method callee = ReflectionHelper.method(-5784907491718163507L, key);
        BigInteger residue;
        try {
          residue = (BigInteger) callee.invoke(base, callArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        BigInteger power;
        powered: {
          BigInteger operand;
          modPowWith: {
            coprime: {
              IllegalArgumentException error;
              try {
                power = residue;
                // For a negative key, the two-argument call and the comparison are skipped, and
                // current starts as residue itself.
                if (key < 0L) {
                  break powered;
                }
                operand = (BigInteger) ReflectionHelper.field(-5785075984746191743L, key).get(null);
                // With non-null markers, residue and field -5785075984746191743L are passed to the
                // two-argument call instead of base and oddPart.
                if (markers != null) {
                  break modPowWith;
                }
                Object[] stepArgs = ReflectionHelper.args(operand);
                Method stepMethod = ReflectionHelper.method(-6235748943678942163L, key);
                BigInteger receiver = power;
                int comparison;
                try {
                  // residue is compared with field -5785075984746191743L through an
                  // Integer-returning method. A result of zero or below lets the round continue,
                  // and a positive result ends the whole call.
                  comparison = (Integer) stepMethod.invoke(receiver, stepArgs);
                } catch (InvocationTargetException cause) {
                  throw cause.getTargetException();
                }
                if (comparison <= 0) {
                  break coprime;
                }
              } catch (IllegalArgumentException cause) {
                try {
                  throw passThrough(cause);
                } catch (IllegalArgumentException problem) {
                  error = problem;
                  throw passThrough(error);
                }
              }
              try {
                // For a positive comparison, the returned PrimeCandidate is built by the factory
                // from residue itself.
                Object[] stepArgs = ReflectionHelper.args(residue);
                Method stepMethod = ReflectionHelper.method(-5785236076088797171L, key);
                try {
                  return (PrimeCandidate) stepMethod.invoke(null, stepArgs);
                } catch (InvocationTargetException cause) {
                  throw cause.getTargetException();
                }
              } catch (IllegalArgumentException cause) {
                error = cause;
              }
              throw passThrough(error);
            }
            // In the normal path, power becomes base and operand becomes oddPart.
            power = base;
            operand = oddPart;
          }
          // Method -6235359502286324511L takes an operand and number. Here it runs on power.
          // Inside the loop it runs on current with field -5785155739131287176L instead of
          // operand.
          Object[] stepArgs = ReflectionHelper.args(operand, number);
          Method stepMethod = ReflectionHelper.method(-6235359502286324511L, key);
          BigInteger receiver = power;
          try {
            power = (BigInteger) stepMethod.invoke(receiver, stepArgs);
          } catch (InvocationTargetException error) {
            throw error.getTargetException();
          }
        }
        BigInteger current = power;
        Marker[] markerCheck;
        roundEnd: {
          markerExit: {
            nextRound: {
              IllegalArgumentException error;
              IllegalArgumentException cause;
              failed: {
                try {
                  // For a negative key, the round ends without incrementing round and the loop
                  // draws again. With non-null markers, finished is set and the call returns the
                  // no-argument result.
                  markerCheck = markers;
                  if (key < 0L) {
                    break roundEnd;
                  }
                  if (markerCheck != null) {
                    break markerExit;
                  }
                  BigInteger receiver = current;
                  Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(-5785075984746191743L, key).get(null));
                  Method stepMethod = ReflectionHelper.method(-6235823396414398615L, key);
                  boolean equalsOne;
                  try {
                    // If current equals field -5785075984746191743L, according to the Boolean
                    // method -6235823396414398615L, the round passes right away.
                    equalsOne = (Boolean) stepMethod.invoke(receiver, stepArgs);
                  } catch (InvocationTargetException problem) {
                    throw problem.getTargetException();
                  }
                  if (equalsOne) {
                    break nextRound;
                  }
                } catch (IllegalArgumentException problem) {
                  try {
                    throw passThrough(problem);
                  } catch (IllegalArgumentException fault) {
                    error = fault;
                    break failed;
                  }
                }
                int equalsLast;
                evaluated: {
                  try {
                    try {
                      BigInteger receiver = current;
                      Object[] stepArgs = ReflectionHelper.args(lowered);
                      Method stepMethod = ReflectionHelper.method(-6235823396414398615L, key);
                      try {
                        // If current equals lowered and the key is non-negative, the round passes.
                        // On the normal path, falling through means equalsLast is reset to 0.
                        equalsLast = ((Boolean) stepMethod.invoke(receiver, stepArgs)).booleanValue()
                            ? 1 : 0;
                      } catch (InvocationTargetException problem) {
                        throw problem.getTargetException();
                      }
                      if (markers != null) {
                        break evaluated;
                      }
                    } catch (IllegalArgumentException problem) {
                      error = problem;
                      break failed;
                    }
                    if (equalsLast != 0 && key >= 0L) {
                      break nextRound;
                    }
                  } catch (IllegalArgumentException problem) {
                    cause = problem;
                    throw passThrough(cause);
                  }
                  equalsLast = 0;
                }
                // matched records whether any value in the loop equalled lowered. previous keeps
                // the value before current so the failure branch can reduce it.
                int matched = equalsLast;
                BigInteger previous = current;
                int step = 1;
                while (true) {
                  int done;
                  // While step is below shift, current is replaced by the two-argument call with
                  // field -5785155739131287176L and number. For example, shift = 3 allows calls at
                  // steps 1 and 2. When step reaches shift, done ends the loop.
                  if (step < shift) {
                    BigInteger target = current;
                    Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(-5785155739131287176L, key).get(null), number);
                    Method stepMethod = ReflectionHelper.method(-6235359502286324511L, key);
                    try {
                      current = (BigInteger) stepMethod.invoke(target, stepArgs);
                    } catch (InvocationTargetException problem) {
                      throw problem.getTargetException();
                    }
                    done = 0;
                  } else {
                    done = 1;
                  }
                  while (true) {
                    IllegalArgumentException problem;
                    IllegalArgumentException fault;
                    stepFailed: {
                      int flag;
                      Marker[] markerState;
                      stateRead: {
                        flagReady: {
                          if (done == 0) {
                            advanced: {
                              BigInteger latest;
                              storePrevious: {
                                checkFlag: {
                                  IllegalArgumentException issue;
                                  try {
                                    BigInteger subject = current;
                                    Object[] stepArgs = ReflectionHelper.args(lowered);
                                    Method stepMethod = ReflectionHelper.method(-6235823396414398615L, key);
                                    try {
                                      // flag is set to whether the new current equals lowered.
                                      // Equality means the round passes once the flag is handed on
                                      // through matched.
                                      flag = ((Boolean) stepMethod.invoke(subject,
                                          stepArgs)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException exception) {
                                      throw exception.getTargetException();
                                    }
                                    markerState = markers;
                                    if (key < 0L) {
                                      break stateRead;
                                    }
                                    if (markerState != null) {
                                      break flagReady;
                                    }
                                    if (markers != null) {
                                      break checkFlag;
                                    }
                                  } catch (IllegalArgumentException exception) {
                                    try {
                                      throw passThrough(exception);
                                    } catch (IllegalArgumentException thrown) {
                                      issue = thrown;
                                      throw passThrough(issue);
                                    }
                                  }
                                  notMatched: {
                                    try {
                                      // A non-equal value takes the branch below, which checks for
                                      // field -5785075984746191743L instead.
                                      if (flag == 0) {
                                        break notMatched;
                                      }
                                    } catch (IllegalArgumentException exception) {
                                      issue = exception;
                                      throw passThrough(issue);
                                    }
                                    // On equality, matched is set. With a positive key and null
                                    // markers, done = 1 sends control through matched into the
                                    // round-passing exit.
                                    matched = 1;
                                    try {
                                      Marker[] fresh = markers;
                                      if (key > 0L) {
                                        if (fresh == null) {
                                          done = 1;
                                          continue;
                                        }
                                        // With a positive key and existing markers, a fresh
                                        // four-entry Marker array is installed. A non-positive key
                                        // reinstalls the current markers, which may be null.
                                        fresh = new Marker[4];
                                        Marker.install(fresh);
                                      } else {
                                        Marker.install(fresh);
                                      }
                                    } catch (IllegalArgumentException exception) {
                                      throw passThrough(exception);
                                    }
                                  }
                                  try {
                                    // With a positive key and null markers, flag is set to whether
                                    // current equals field -5785075984746191743L, and the test
                                    // just below acts on it. With markers, previous is updated
                                    // directly. A non-positive key skips both the update and the
                                    // step increment.
                                    if (key > 0L) {
                                      latest = current;
                                      if (markers == null) {
                                        Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(-5785075984746191743L,
                                            key).get(null));
                                        Method stepMethod = ReflectionHelper.method(-6235823396414398615L, key);
                                        BigInteger subject = latest;
                                        try {
                                          flag = ((Boolean) stepMethod.invoke(subject,
                                              stepArgs)).booleanValue() ? 1 : 0;
                                          break checkFlag;
                                        } catch (InvocationTargetException exception) {
                                          throw exception.getTargetException();
                                        }
                                      }
                                      break storePrevious;
                                    }
                                    break advanced;
                                  } catch (IllegalArgumentException exception) {
                                    throw passThrough(exception);
                                  }
                                }
                                // If current equals field -5785075984746191743L, stepping stops,
                                // previous still holds the value before it, and the failure
                                // reduction runs next.
                                if (flag != 0) {
                                  done = 1;
                                  continue;
                                }
                                latest = current;
                              }
                              // Otherwise previous moves up to current and step advances, so the
                              // next pass of the outer loop runs the two-argument call again.
                              previous = latest;
                              step++;
                            }
                            // With non-null markers, the loop stops after one step and does not
                            // continue calling.
                            if (markers != null) {
                              done = 1;
                              continue;
                            }
                            break;
                          }
                          // A non-positive key returns to the stepping block with done cleared. A
                          // positive key carries matched into flag for the final decision.
                          if (key <= 0L) {
                            done = 0;
                            continue;
                          }
                          flag = matched;
                        }
                        try {
                          markerState = markers;
                        } catch (IllegalArgumentException issue) {
                          problem = issue;
                          break stepFailed;
                        }
                      }
                      IllegalArgumentException issue;
                      markerSkip: {
                        flagComputed: {
                          try {
                            // A set flag here means some value equalled lowered, so the round
                            // passes and round increments.
                            if (key <= 0L) {
                              break markerSkip;
                            }
                            if (markerState != null) {
                              break flagComputed;
                            }
                            if (flag != 0) {
                              break nextRound;
                            }
                          } catch (IllegalArgumentException exception) {
                            problem = exception;
                            break stepFailed;
                          }
                          try {
                            // flag is set to whether the last current equals field
                            // -5785075984746191743L. That decides which value is reduced below.
                            BigInteger target = current;
                            Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(-5785075984746191743L, key).get(null));
                            Method stepMethod = ReflectionHelper.method(-6235823396414398615L, key);
                            try {
                              flag = ((Boolean) stepMethod.invoke(target, stepArgs))
                                  .booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException exception) {
                              throw exception.getTargetException();
                            }
                          } catch (IllegalArgumentException exception) {
                            fault = exception;
                            throw passThrough(fault);
                          }
                        }
                        try {
                          markerState = markers;
                        } catch (IllegalArgumentException exception) {
                          issue = exception;
                          throw passThrough(issue);
                        }
                      }
                      Object outcome;
                      InvocationTargetException exception;
                      resolved: {
                        compared: {
                          reducing: {
                            factorReady: {
                              try {
                                // When current already equals that field, previous is the value
                                // before it and is reduced as is.
                                if (markerState != null) {
                                  break reducing;
                                }
                                if (flag != 0) {
                                  break factorReady;
                                }
                              } catch (IllegalArgumentException thrown) {
                                issue = thrown;
                                throw passThrough(issue);
                              }
                              // Otherwise current is passed once more through the two-argument
                              // call. The result replaces previous unless it equals field
                              // -5785075984746191743L.
                              previous = current;
                              BigInteger target = current;
                              Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(-5785155739131287176L, key).get(null),
                                  number);
                              Method stepMethod = ReflectionHelper.method(-6235359502286324511L, key);
                              BigInteger next;
                              try {
                                next = (BigInteger) stepMethod.invoke(target, stepArgs);
                              } catch (InvocationTargetException thrown) {
                                throw thrown.getTargetException();
                              }
                              try {
                                Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(-5785075984746191743L, key)
                                    .get(null));
                                Method checkMethod = ReflectionHelper.method(-6235823396414398615L, key);
                                try {
                                  flag = ((Boolean) checkMethod.invoke(next,
                                      checkArgs)).booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException thrown) {
                                  throw thrown.getTargetException();
                                }
                                if (markers != null) {
                                  break reducing;
                                }
                                if (flag == 0) {
                                  previous = next;
                                }
                              } catch (IllegalArgumentException thrown) {
                                throw passThrough(thrown);
                              }
                            }
                            // previous goes through method -5863729398990383330L with field
                            // -5785075984746191743L, the same method that made lowered from start.
                            // The result then goes through method -5784907491718163507L with
                            // number, as each drawn value does at the start of a round.
                            BigInteger target = previous;
                            Object[] stepArgs = ReflectionHelper.args(ReflectionHelper.field(-5785075984746191743L, key).get(null));
                            Method stepMethod = ReflectionHelper.method(-5863729398990383330L, key);
                            Object reduced;
                            try {
                              reduced = stepMethod.invoke(target, stepArgs);
                            } catch (InvocationTargetException thrown) {
                              throw thrown.getTargetException();
                            }
                            Object[] checkArgs = ReflectionHelper.args(number);
                            Method checkMethod = ReflectionHelper.method(-5784907491718163507L, key);
                            try {
                              residue = (BigInteger) checkMethod.invoke(reduced, checkArgs);
                            } catch (InvocationTargetException thrown) {
                              throw thrown.getTargetException();
                            }
                            try {
                              outcome = residue;
                              if (key <= 0L) {
                                break resolved;
                              }
                              if (markers != null) {
                                break compared;
                              }
                              // The reduced residue is compared with field -5785075984746191743L
                              // by the same Integer-returning method used at the start of each
                              // round.
                              Object[] compareArgs = ReflectionHelper.args(ReflectionHelper.field(-5785075984746191743L, key).get(null));
                              Method compareMethod = ReflectionHelper.method(-6235748943678942163L, key);
                              Object comparand = outcome;
                              try {
                                flag = (Integer) compareMethod.invoke(comparand, compareArgs);
                              } catch (InvocationTargetException thrown) {
                                throw thrown.getTargetException();
                              }
                            } catch (IllegalArgumentException thrown) {
                              throw passThrough(thrown);
                            }
                          }
                          // A result of zero or below returns a second no-argument PrimeCandidate,
                          // which differs from the one returned after all rounds pass.
                          if (flag <= 0) {
                            Object[] stepArgs = ReflectionHelper.noArgs();
                            Method stepMethod = ReflectionHelper.method(-5784949703470209606L, key);
                            try {
                              return (PrimeCandidate) stepMethod.invoke(null, stepArgs);
                            } catch (InvocationTargetException thrown) {
                              throw thrown.getTargetException();
                            }
                          }
                          // A positive comparison returns the factory's PrimeCandidate built from
                          // this residue.
                          outcome = residue;
                        }
                        Object[] stepArgs = ReflectionHelper.args(outcome);
                        Method stepMethod = ReflectionHelper.method(-5785236076088797171L, key);
                        try {
                          outcome = stepMethod.invoke(null, stepArgs);
                        } catch (InvocationTargetException thrown) {
                          exception = thrown;
                          throw exception.getTargetException();
                        }
                      }
                      try {
                        // As with the earlier always-false branch, this only makes the catch
                        // clause for InvocationTargetException legal; the cast and return are what
                        // run.
                        if (false) {
                          throw (InvocationTargetException) null;
                        }
                        return (PrimeCandidate) outcome;
                      } catch (InvocationTargetException thrown) {
                        exception = thrown;
                      }
                      throw exception.getTargetException();
                    }
                    try {
                      // The recorded IllegalArgumentException is rethrown as the same object;
                      // passThrough changes nothing.
                      throw passThrough(problem);
                    } catch (IllegalArgumentException issue) {
                      fault = issue;
                    }
                    throw passThrough(fault);
                  }
                }
              }
              try {
                // Same rethrow for failures recorded while checking the round's first value.
                throw passThrough(error);
              } catch (IllegalArgumentException problem) {
                cause = problem;
              }
              throw passThrough(cause);
            }
            // A round ends here only after passing. round then counts toward iterations, and the
            // loop draws the next witness.
            round++;
          }
          markerCheck = markers;
        }
        // With null markers the next round starts. Otherwise finished is set and the no-argument
        // result ends the call.
        if (markerCheck == null) {
          continue rounds;
        }
        finished = 1;
      }
      break;
    }
    // Reached only after the draw threw InvocationTargetException. Its cause is thrown in place of
    // the wrapper.
    throw failure.getTargetException();
  }

  /**
   * Returns normally when value passes its checks. Otherwise it throws an IllegalArgumentException
   * whose message is label followed by a decrypted suffix. The outcome depends on the key's sign
   * and on whether markers is null.
   */
  private static void requireValid(long key, BigInteger value, String label) throws Throwable {
    // The markers are read once; a non-null array skips the null check and the second measurement.
    Marker[] markers = PrimeCandidate.markers();
    IllegalArgumentException failure;
    invalid: {
      IllegalArgumentException error;
      IllegalArgumentException cause;
      failed: {
        BigInteger subject;
        Object[] args;
        argsReady: {
          try {
            subject = value;
            args = markers;
            // A negative key skips the null check and passes the markers array as the argument
            // array of the first call. A non-negative key uses an empty argument array.
            if (key < 0L) {
              break argsReady;
            }
            if (args == null) {
              // Only a non-negative key with null markers rejects a null value before any call is
              // made.
              if (subject == null) {
                break invalid;
              }
              subject = value;
            }
          } catch (IllegalArgumentException problem) {
            throw passThrough(problem);
          }
          try {
            args = ReflectionHelper.noArgs();
          } catch (IllegalArgumentException problem) {
            error = problem;
            break failed;
          }
        }
        int measure;
        int minimum;
        checked: {
          try {
            // measure is the Integer from value's no-argument method -7008535156427725878L, with a
            // minimum of 1. A negative key or non-null markers sends this single value straight to
            // the final comparison.
            Method method = ReflectionHelper.method(-7008535156427725878L, key);
            BigInteger receiver = subject;
            Object[] callArgs = args;
            try {
              measure = (Integer) method.invoke(receiver, callArgs);
            } catch (InvocationTargetException problem) {
              throw problem.getTargetException();
            }
            minimum = 1;
            if (key < 0L || markers != null) {
              break checked;
            }
            // In the full check, a first measure below 1 is rejected right away.
            if (measure < minimum) {
              break invalid;
            }
          } catch (IllegalArgumentException problem) {
            error = problem;
            break failed;
          }
          try {
            Object[] callArgs = ReflectionHelper.noArgs();
            // The second measure comes from method -7397667639803009114L and must be at least 2.
            // For example, a value whose first measure is 1 and second is 1 fails here.
            Method method = ReflectionHelper.method(-7397667639803009114L, key);
            try {
              measure = (Integer) method.invoke(value, callArgs);
              minimum = 2;
            } catch (InvocationTargetException problem) {
              throw problem.getTargetException();
            }
          } catch (IllegalArgumentException problem) {
            cause = problem;
            throw passThrough(cause);
          }
        }
        try {
          // Whichever measure and minimum were chosen, measure < minimum ends in the labelled
          // exception and anything else returns.
          if (measure < minimum) {
            break invalid;
          }
          return;
        } catch (IllegalArgumentException problem) {
          failure = problem;
          throw passThrough(failure);
        }
      }
      try {
        // An IllegalArgumentException raised during argument setup or the first call is rethrown
        // unchanged.
        throw passThrough(error);
      } catch (IllegalArgumentException problem) {
        cause = problem;
      }
      throw passThrough(cause);
    }
    try {
      // The message is label concatenated with a decrypted string. The leading empty literal makes
      // the expression String concatenation even if label is null.
      throw new IllegalArgumentException("" + label + decrypt(-1046331810 - -27283, -1046331810 - -21619, (int) key));
    } catch (IllegalArgumentException error) {
      failure = error;
    }
    throw passThrough(failure);
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) rethrows e itself with its original
   * stack trace.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  // Decrypts a pooled string on first use and caches it.
  private static String decrypt(int id, int salt, int key) {
    // The slot mixes id, key and a constant, then keeps the low 16 bits. For example, if id ^ key
    // is 0x32d5, the slot is 0x32d5 ^ 0x32d7 = 2. Only slots 0 to 3 fit the four-entry arrays; any
    // other value throws ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 0x32d7) & 0xffff;
    // A slot is decoded only once. Later calls skip straight to the cached, interned result.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encrypted char selects an offset from a 256-entry table, and the
      // default covers 255. That first char is also decoded with the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 120; break;
        case 1: shift = 79; break;
        case 2: shift = 164; break;
        case 3: shift = 201; break;
        case 4: shift = 33; break;
        case 5: shift = 23; break;
        case 6: shift = 126; break;
        case 7: shift = 151; break;
        case 8: shift = 87; break;
        case 9: shift = 128; break;
        case 10: shift = 41; break;
        case 11: shift = 131; break;
        case 12: shift = 181; break;
        case 13: shift = 125; break;
        case 14: shift = 38; break;
        case 15: shift = 48; break;
        case 16: shift = 59; break;
        case 17: shift = 225; break;
        case 18: shift = 91; break;
        case 19: shift = 200; break;
        case 20: shift = 11; break;
        case 21: shift = 165; break;
        case 22: shift = 75; break;
        case 23: shift = 172; break;
        case 24: shift = 162; break;
        case 25: shift = 148; break;
        case 26: shift = 137; break;
        case 27: shift = 221; break;
        case 28: shift = 239; break;
        case 29: shift = 84; break;
        case 30: shift = 248; break;
        case 31: shift = 111; break;
        case 32: shift = 105; break;
        case 33: shift = 152; break;
        case 34: shift = 222; break;
        case 35: shift = 183; break;
        case 36: shift = 24; break;
        case 37: shift = 145; break;
        case 38: shift = 141; break;
        case 39: shift = 129; break;
        case 40: shift = 155; break;
        case 41: shift = 109; break;
        case 42: shift = 53; break;
        case 43: shift = 27; break;
        case 44: shift = 231; break;
        case 45: shift = 62; break;
        case 46: shift = 196; break;
        case 47: shift = 159; break;
        case 48: shift = 153; break;
        case 49: shift = 186; break;
        case 50: shift = 20; break;
        case 51: shift = 173; break;
        case 52: shift = 17; break;
        case 53: shift = 235; break;
        case 54: shift = 77; break;
        case 55: shift = 7; break;
        case 56: shift = 240; break;
        case 57: shift = 68; break;
        case 58: shift = 150; break;
        case 59: shift = 229; break;
        case 60: shift = 97; break;
        case 61: shift = 8; break;
        case 62: shift = 55; break;
        case 63: shift = 40; break;
        case 64: shift = 199; break;
        case 65: shift = 13; break;
        case 66: shift = 98; break;
        case 67: shift = 51; break;
        case 68: shift = 143; break;
        case 69: shift = 204; break;
        case 70: shift = 45; break;
        case 71: shift = 115; break;
        case 72: shift = 230; break;
        case 73: shift = 96; break;
        case 74: shift = 119; break;
        case 75: shift = 232; break;
        case 76: shift = 71; break;
        case 77: shift = 192; break;
        case 78: shift = 21; break;
        case 79: shift = 144; break;
        case 80: shift = 188; break;
        case 81: shift = 90; break;
        case 82: shift = 146; break;
        case 83: shift = 182; break;
        case 84: shift = 74; break;
        case 85: shift = 113; break;
        case 86: shift = 220; break;
        case 87: shift = 61; break;
        case 88: shift = 19; break;
        case 89: shift = 28; break;
        case 90: shift = 198; break;
        case 91: shift = 139; break;
        case 92: shift = 102; break;
        case 93: shift = 54; break;
        case 94: shift = 246; break;
        case 95: shift = 103; break;
        case 96: shift = 49; break;
        case 97: shift = 30; break;
        case 98: shift = 161; break;
        case 99: shift = 104; break;
        case 100: shift = 46; break;
        case 101: shift = 117; break;
        case 102: shift = 65; break;
        case 103: shift = 215; break;
        case 104: shift = 156; break;
        case 105: shift = 44; break;
        case 106: shift = 29; break;
        case 107: shift = 18; break;
        case 108: shift = 236; break;
        case 109: shift = 194; break;
        case 110: shift = 209; break;
        case 111: shift = 64; break;
        case 112: shift = 224; break;
        case 113: shift = 158; break;
        case 114: shift = 69; break;
        case 115: shift = 78; break;
        case 116: shift = 206; break;
        case 117: shift = 95; break;
        case 118: shift = 160; break;
        case 119: shift = 169; break;
        case 120: shift = 123; break;
        case 121: shift = 210; break;
        case 122: shift = 189; break;
        case 123: shift = 253; break;
        case 124: shift = 50; break;
        case 125: shift = 31; break;
        case 126: shift = 88; break;
        case 127: shift = 250; break;
        case 128: shift = 25; break;
        case 129: shift = 106; break;
        case 130: shift = 108; break;
        case 131: shift = 195; break;
        case 132: shift = 213; break;
        case 133: shift = 52; break;
        case 134: shift = 174; break;
        case 135: shift = 245; break;
        case 136: shift = 212; break;
        case 137: shift = 0; break;
        case 138: shift = 178; break;
        case 139: shift = 242; break;
        case 140: shift = 255; break;
        case 141: shift = 5; break;
        case 142: shift = 3; break;
        case 143: shift = 191; break;
        case 144: shift = 122; break;
        case 145: shift = 58; break;
        case 146: shift = 39; break;
        case 147: shift = 135; break;
        case 148: shift = 127; break;
        case 149: shift = 219; break;
        case 150: shift = 92; break;
        case 151: shift = 177; break;
        case 152: shift = 72; break;
        case 153: shift = 35; break;
        case 154: shift = 110; break;
        case 155: shift = 114; break;
        case 156: shift = 56; break;
        case 157: shift = 157; break;
        case 158: shift = 14; break;
        case 159: shift = 42; break;
        case 160: shift = 112; break;
        case 161: shift = 100; break;
        case 162: shift = 81; break;
        case 163: shift = 121; break;
        case 164: shift = 154; break;
        case 165: shift = 101; break;
        case 166: shift = 26; break;
        case 167: shift = 147; break;
        case 168: shift = 197; break;
        case 169: shift = 73; break;
        case 170: shift = 203; break;
        case 171: shift = 243; break;
        case 172: shift = 66; break;
        case 173: shift = 187; break;
        case 174: shift = 82; break;
        case 175: shift = 133; break;
        case 176: shift = 16; break;
        case 177: shift = 32; break;
        case 178: shift = 57; break;
        case 179: shift = 168; break;
        case 180: shift = 10; break;
        case 181: shift = 223; break;
        case 182: shift = 211; break;
        case 183: shift = 214; break;
        case 184: shift = 190; break;
        case 185: shift = 249; break;
        case 186: shift = 193; break;
        case 187: shift = 254; break;
        case 188: shift = 47; break;
        case 189: shift = 138; break;
        case 190: shift = 185; break;
        case 191: shift = 107; break;
        case 192: shift = 132; break;
        case 193: shift = 83; break;
        case 194: shift = 70; break;
        case 195: shift = 251; break;
        case 196: shift = 218; break;
        case 197: shift = 167; break;
        case 198: shift = 43; break;
        case 199: shift = 86; break;
        case 200: shift = 36; break;
        case 201: shift = 34; break;
        case 202: shift = 6; break;
        case 203: shift = 226; break;
        case 204: shift = 4; break;
        case 205: shift = 176; break;
        case 206: shift = 175; break;
        case 207: shift = 171; break;
        case 208: shift = 205; break;
        case 209: shift = 9; break;
        case 210: shift = 233; break;
        case 211: shift = 99; break;
        case 212: shift = 63; break;
        case 213: shift = 228; break;
        case 214: shift = 244; break;
        case 215: shift = 216; break;
        case 216: shift = 237; break;
        case 217: shift = 116; break;
        case 218: shift = 238; break;
        case 219: shift = 142; break;
        case 220: shift = 15; break;
        case 221: shift = 180; break;
        case 222: shift = 207; break;
        case 223: shift = 247; break;
        case 224: shift = 184; break;
        case 225: shift = 179; break;
        case 226: shift = 60; break;
        case 227: shift = 136; break;
        case 228: shift = 93; break;
        case 229: shift = 208; break;
        case 230: shift = 80; break;
        case 231: shift = 67; break;
        case 232: shift = 252; break;
        case 233: shift = 227; break;
        case 234: shift = 124; break;
        case 235: shift = 202; break;
        case 236: shift = 130; break;
        case 237: shift = 22; break;
        case 238: shift = 76; break;
        case 239: shift = 89; break;
        case 240: shift = 1; break;
        case 241: shift = 2; break;
        case 242: shift = 12; break;
        case 243: shift = 118; break;
        case 244: shift = 149; break;
        case 245: shift = 234; break;
        case 246: shift = 217; break;
        case 247: shift = 85; break;
        case 248: shift = 170; break;
        case 249: shift = 163; break;
        case 250: shift = 140; break;
        case 251: shift = 241; break;
        case 252: shift = 94; break;
        case 253: shift = 166; break;
        case 254: shift = 37; break;
        default: shift = 134; break;
      }
      int offset = shift;
      int mixed;
      // evenKey is the low byte of salt ^ key minus the offset, wrapped into 0 to 255. For
      // example, a low byte of 10 with an offset of 30 gives -20, and adding 256 makes it 236.
      int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey takes bits 8 to 15 of the same mix, minus the offset, wrapped into 0 to 255 in the
      // same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Chars at even and odd positions use separate running keys, so the two interleaved streams
      // evolve independently.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char ch = chars[position];
        if (parity == 0) {
          chars[position] = (char) (ch ^ evenKey);
          // The key is rotated right by 3 within 8 bits and XORed with the just-decoded char,
          // since chars[index] now holds the plaintext. For example, 0x01 rotates to 0x20. The
          // keys are at most 255, so only each char's low byte changes.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // The decoded string is interned and cached, so later calls return the same instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  /**
   * The unchecked cast to T is erased at runtime, so the original Throwable, even a checked one,
   * is thrown unchanged. The declared RuntimeException is never returned. It only lets callers
   * write throw sneakyThrow(t) so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
