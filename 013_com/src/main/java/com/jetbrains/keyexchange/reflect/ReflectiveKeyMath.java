/*
 * Runs a multi-round randomized check on one BigInteger and returns a KeyExchangeResult chosen by
 * the branch that ends the check. Its arithmetic steps and its constants are reached through
 * MethodLookup by numeric id and key, not by direct calls. generateKey first validates its inputs.
 * It then splits a value derived from the input into a shift count and a shifted value, and runs
 * up to rounds rounds; each round draws a random candidate and applies a bounded chain of repeated
 * steps to it. decodeString turns entries of a small table into exception messages. The static
 * initializer fills that table and the three BigInteger fields, so every method relies on class
 * initialization having finished.
 */
package com.jetbrains.keyexchange.reflect;

import com.intellij.ide.results.ActionResult;
import com.jetbrains.codeWithMe.model.MethodLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Holds only static members. Its state is the five static final fields, which are set once during
 * class initialization. After that, the only state that changes is decodeCache, filled one slot at
 * a time.
 */
public abstract class ReflectiveKeyMath {
  /**
   * Set in the static initializer from the BigInteger returned by the static method resolved for
   * -6029984642938029434L, called with 1L. generator and order come from the same method called
   * with 2L and 3L, in that order.
   */
  private static final BigInteger modulus;
  private static final BigInteger generator;
  private static final BigInteger order;
  /**
   * A four-entry table filled by the static initializer. Its entries are stored encoded and become
   * readable text only after decodeString transforms them.
   */
  private static final String[] decodedStrings;
  /**
   * Has the same length as decodedStrings. It is keyed only by slot: the first call that reaches a
   * slot decides the stored string, and any later call mapping to that slot gets the stored string
   * even if it passes a different salt.
   */
  private static final String[] decodeCache;

  /**
   * Checks bigInteger, secureRandom and rounds, then runs the round loop and returns a
   * KeyExchangeResult from one of several static factories resolved by id. A null secureRandom or,
   * on the usual path, a rounds value below 1 raises an IllegalArgumentException carrying a
   * decoded message. Exceptions thrown inside reflectively invoked methods surface unwrapped,
   * which is why the method declares Throwable. key must be the same value that MethodLookup
   * expects for every id used here.
   */
  public static KeyExchangeResult generateKey(long key, BigInteger bigInteger, SecureRandom secureRandom, int rounds) throws Throwable {
    // Each derived key is key XOR a fixed mask. XOR is reversible, so distinct keys always give
    // distinct derived keys. validationKey is used only in the first call; randomKey is passed to
    // every candidate draw in the round loop.
    long validationKey = key ^ 0xC40AD3AFEEFL;
    long randomKey = key ^ 0x2FE7B338D29FL;
    // Fetched once per call. Many branches below route on whether it is null, so this value fixes
    // the path for the whole call.
    String[] tokens = KeyExchangeResult.tokens();
    try {
      // The first reflective step is a static call with validationKey, bigInteger and a decoded
      // message. If that call throws, its own exception ends generateKey before anything else
      // runs.
      Object[] arguments = MethodLookup.args(validationKey, bigInteger, ReflectiveKeyMath.decodeString(-1291694850 - 6591, -1291694850 - -4266, (int) key));
      Method method = MethodLookup.method(-129058683289223857L, key);
      try {
        // Passing null as the target works only for a static method. For an instance method,
        // Method.invoke throws NullPointerException.
        method.invoke(null, arguments);
      } catch (InvocationTargetException ex) {
        // getTargetException removes the reflection wrapper, so callers see the invoked method's
        // own exception type. Every invoke below repeats this unwrap.
        throw ex.getTargetException();
      }
      // This check runs after the first invocation, so a problem reported by that call surfaces
      // before a missing random source does.
      if (secureRandom == null) {
        throw new IllegalArgumentException(ReflectiveKeyMath.decodeString(-1291694850 - 6592, -1291694850 - -3836, (int) key));
      }
    }
    catch (IllegalArgumentException ex) {
      // propagate hands back the same object, so this rethrows the original exception with its
      // original stack trace.
      throw ReflectiveKeyMath.propagate(ex);
    }
    BigInteger target;
    targetReady: {
      int status;
      parityCheck: {
        int expected;
        sizeCheck: {
          roundsValid: {
            IllegalArgumentException roundsError;
            try {
              // With key > 0 and non-null tokens, a rounds value of 1 or more moves on, and 0 or a
              // negative value throws. With key <= 0 or null tokens, the check is skipped: status
              // keeps rounds and expected stays 1, so the comparison below returns early exactly
              // when rounds is 1.
              status = rounds;
              expected = 1;
              if (key <= 0L || tokens == null) {
                break sizeCheck;
              }
              if (status >= expected) {
                break roundsValid;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw ReflectiveKeyMath.propagate(ex);
              } catch (IllegalArgumentException inner) {
                roundsError = inner;
                throw ReflectiveKeyMath.propagate(roundsError);
              }
            }
            try {
              // Built and caught locally so that the single throw after the block handles it like
              // the other failures.
              throw new IllegalArgumentException(ReflectiveKeyMath.decodeString(-1291694850 - 6593, 1291694850 - 4393, (int) key));
            } catch (IllegalArgumentException ex) {
              roundsError = ex;
            }
            throw ReflectiveKeyMath.propagate(roundsError);
          }
          try {
            Object[] arguments = MethodLookup.noArgs();
            // status becomes the int that the resolved no-argument method returns for bigInteger.
            // expected becomes 2, so a value of 2 takes the early return below.
            Method method = MethodLookup.method(-452772960948190468L, key);
            try {
              status = (Integer) method.invoke(bigInteger, arguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (tokens == null) {
              break parityCheck;
            }
            expected = 2;
          } catch (IllegalArgumentException ex) {
            throw ReflectiveKeyMath.propagate(ex);
          }
        }
        try {
          // The early return uses the static no-argument factory for -129143685958627924L. The
          // round loop calls the same factory once every round has passed, so both exits give the
          // same kind of result.
          if (status == expected) {
            Object[] arguments = MethodLookup.noArgs();
            Method method = MethodLookup.method(-129143685958627924L, key);
            try {
              return (KeyExchangeResult) method.invoke(null, arguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        } catch (IllegalArgumentException ex) {
          throw ReflectiveKeyMath.propagate(ex);
        }
        try {
          // With key > 0 and non-null tokens, the boolean query resolved for -457105590892231703L
          // is asked about bigInteger with the int 0. Its answer is stored as status, 1 for true
          // and 0 for false.
          target = bigInteger;
          Object[] arguments = tokens;
          if (key > 0L) {
            if (arguments == null) {
              break targetReady;
            }
            arguments = MethodLookup.args(0);
          }
          Method method = MethodLookup.method(-457105590892231703L, key);
          try {
            status = ((Boolean) method.invoke(target, arguments)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (IllegalArgumentException ex) {
          throw ReflectiveKeyMath.propagate(ex);
        }
      }
      try {
        // A false answer ends the call with the factory -129047394259515150L, applied to the
        // constant read from field -128945079115155934L. A true answer falls through, with target
        // left as bigInteger.
        if (status == 0) {
          Object[] arguments = MethodLookup.args(MethodLookup.field(-128945079115155934L, key).get(null));
          Method method = MethodLookup.method(-129047394259515150L, key);
          try {
            return (KeyExchangeResult) method.invoke(null, arguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw ReflectiveKeyMath.propagate(ex);
      }
      target = bigInteger;
    }
    // number keeps the input value for the rest of the call and is the second argument of every
    // power and residue step.
    BigInteger number = target;
    // Constant A is read from the static field resolved for -129402549089922587L. Constant B is
    // read from -128945079115155934L. A is the target of most match and ordering checks below. B
    // is the first argument of each candidate draw and of each repeated step inside a round.
    // get(null) requires both fields to be static.
    Object[] reduceArguments = MethodLookup.args(MethodLookup.field(-129402549089922587L, key).get(null));
    Method reduceMethod = MethodLookup.method(-106439297691372691L, key);
    BigInteger reduced;
    try {
      reduced = (BigInteger) reduceMethod.invoke(bigInteger, reduceArguments);
    } catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
    // reduced and upperBound come from the same one-argument method, the one for
    // -106439297691372691L, applied to bigInteger: reduced with A, upperBound with B. upperBound
    // is passed to every candidate draw.
    Object[] boundArguments = MethodLookup.args(MethodLookup.field(-128945079115155934L, key).get(null));
    Method boundMethod = MethodLookup.method(-106439297691372691L, key);
    BigInteger upperBound;
    try {
      upperBound = (BigInteger) boundMethod.invoke(bigInteger, boundArguments);
    } catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
    Object[] shiftArguments = MethodLookup.noArgs();
    Method shiftMethod = MethodLookup.method(-129408162795352649L, key);
    int shift;
    try {
      // shift is an int read from reduced. The inner step loop runs while step < shift. So with a
      // shift of 0 or 1, no step runs and a round goes straight to its final check.
      shift = (Integer) shiftMethod.invoke(reduced, shiftArguments);
    } catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
    Object[] shiftedArguments = MethodLookup.args(shift);
    Method shiftedMethod = MethodLookup.method(-456944897676482687L, key);
    BigInteger shifted;
    int round;
    try {
      // shifted is reduced transformed by shift through the one-int-argument method. It is the
      // exponent of the first power step in every round. Like reduced, upperBound and shift, it
      // stays fixed for all rounds.
      shifted = (BigInteger) shiftedMethod.invoke(reduced, shiftedArguments);
      round = 0;
    } catch (InvocationTargetException ex) {
      throw ex.getTargetException();
    }
    // Set when the candidate draw throws. The loop then breaks, and the target exception is
    // rethrown after the loop.
    InvocationTargetException failure;
    roundLoop: while (true) {
      Object candidate = null;
      int finished;
      // One candidate is drawn per round from a static method that takes B, upperBound,
      // secureRandom and randomKey. Once round reaches rounds, finished is set. For example, with
      // rounds = 3, draws happen for rounds 0, 1 and 2, and the fourth pass returns the all-passed
      // result.
      if (round < rounds) {
        Object[] roundArguments = MethodLookup.args(MethodLookup.field(-128945079115155934L, key).get(null), upperBound, secureRandom, randomKey);
        Method roundMethod = MethodLookup.method(-106504021804031662L, key);
        try {
          candidate = roundMethod.invoke(null, roundArguments);
        } catch (InvocationTargetException ex) {
          failure = ex;
          break;
        }
        finished = 0;
      } else {
        finished = 1;
      }
      while (true) {
        if (finished != 0) {
          // The all-passed exit calls the no-argument factory -129143685958627924L. With a
          // non-negative key, its result is returned directly.
          Object[] roundArguments = MethodLookup.noArgs();
          Method roundMethod = MethodLookup.method(-129143685958627924L, key);
          try {
            candidate = (KeyExchangeResult) roundMethod.invoke(null, roundArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (key >= 0L) {
            return (KeyExchangeResult) candidate;
          }
          finished = 0;
          continue;
        }
        BigInteger witness;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          // The draw's result arrives typed as Object. The cast throws ClassCastException if the
          // resolved method returns anything other than a BigInteger.
          witness = (BigInteger) candidate;
        } catch (InvocationTargetException ex) {
          failure = ex;
          break;
        }
        // residue is the witness reduced against number by the residue method for
        // -129263896318964057L. The same method later reduces the difference computed at the end
        // of a failing round.
        Object[] residueArguments = MethodLookup.args(number);
        Method residueMethod = MethodLookup.method(-129263896318964057L, key);
        BigInteger residue;
        try {
          residue = (BigInteger) residueMethod.invoke(witness, residueArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        BigInteger power;
        powerReady: {
          BigInteger exponent;
          exponentReady: {
            useWitness: {
              IllegalArgumentException error;
              try {
                // Pre-check: residue is ordered against A with the int-returning method for
                // -457002011070685905L. A result above 0 ends the call with the factory
                // -129047394259515150L applied to residue. A result of 0 or below continues with
                // the witness.
                power = residue;
                if (key < 0L) {
                  break powerReady;
                }
                exponent = (BigInteger) MethodLookup.field(-129402549089922587L, key).get(null);
                if (tokens == null) {
                  break exponentReady;
                }
                Object[] arguments = MethodLookup.args(exponent);
                Method method = MethodLookup.method(-457002011070685905L, key);
                int comparison;
                try {
                  comparison = (Integer) method.invoke(power, arguments);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (comparison <= 0) {
                  break useWitness;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw ReflectiveKeyMath.propagate(ex);
                } catch (IllegalArgumentException inner) {
                  error = inner;
                  throw ReflectiveKeyMath.propagate(error);
                }
              }
              try {
                Object[] arguments = MethodLookup.args(residue);
                Method method = MethodLookup.method(-129047394259515150L, key);
                try {
                  return (KeyExchangeResult) method.invoke(null, arguments);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                error = ex;
              }
              throw ReflectiveKeyMath.propagate(error);
            }
            // For the first power step, the witness is the base and shifted is the exponent. On
            // the negative-key route, power keeps residue and this step is skipped.
            power = witness;
            exponent = shifted;
          }
          // The power method for -452667925131461514L takes (exponent, number) and is invoked on
          // the base. The same method, with B in place of the exponent, is what every inner step
          // repeats on current.
          Object[] arguments = MethodLookup.args(exponent, number);
          Method method = MethodLookup.method(-452667925131461514L, key);
          try {
            power = (BigInteger) method.invoke(power, arguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        BigInteger current = power;
        String[] roundTokens;
        roundEnd: {
          nextRound: {
            roundPassed: {
              IllegalArgumentException error;
              IllegalArgumentException rethrown;
              stepFailed: {
                try {
                  // The round passes at once if the match query for -456782140599466115L is true
                  // for A. Passing jumps to round++ and the next draw without running any inner
                  // step.
                  roundTokens = tokens;
                  if (key < 0L) {
                    break roundEnd;
                  }
                  if (roundTokens == null) {
                    break nextRound;
                  }
                  Object[] arguments = MethodLookup.args(MethodLookup.field(-129402549089922587L, key).get(null));
                  Method method = MethodLookup.method(-456782140599466115L, key);
                  boolean matched;
                  try {
                    matched = (Boolean) method.invoke(current, arguments);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (matched) {
                    break roundPassed;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw ReflectiveKeyMath.propagate(ex);
                  } catch (IllegalArgumentException inner) {
                    error = inner;
                    break stepFailed;
                  }
                }
                // If current does not match A, it is matched against reduced next. A match on
                // reduced also passes the round immediately.
                int flag;
                flagReady: {
                  try {
                    try {
                      Object[] arguments = MethodLookup.args(reduced);
                      Method method = MethodLookup.method(-456782140599466115L, key);
                      try {
                        flag = ((Boolean) method.invoke(current, arguments)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      if (tokens == null) {
                        break flagReady;
                      }
                    } catch (IllegalArgumentException ex) {
                      error = ex;
                      break stepFailed;
                    }
                    if (flag != 0 && key >= 0L) {
                      break roundPassed;
                    }
                  } catch (IllegalArgumentException ex) {
                    rethrown = ex;
                    throw ReflectiveKeyMath.propagate(rethrown);
                  }
                  flag = 0;
                }
                // found records whether a step ever matched reduced. previous holds the last
                // stepped value that matched neither reduced nor A, starting at current. So when
                // stepping stops on a match, previous is the value from just before that step.
                int found = flag;
                BigInteger previous = current;
                int step = 1;
                while (true) {
                  int stepDone;
                  // Each inner step replaces current with the power method applied to (B, number).
                  // For example, with shift = 3, at most two steps run, at step 1 and step 2,
                  // before the loop falls through to the final check.
                  if (step < shift) {
                    Object[] arguments = MethodLookup.args(MethodLookup.field(-128945079115155934L, key).get(null), number);
                    Method method = MethodLookup.method(-452667925131461514L, key);
                    try {
                      current = (BigInteger) method.invoke(current, arguments);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    stepDone = 0;
                  } else {
                    stepDone = 1;
                  }
                  while (true) {
                    IllegalArgumentException pending;
                    IllegalArgumentException rethrownPending;
                    stepFailure: {
                      int result;
                      String[] stepTokens;
                      stepChecked: {
                        stepTokensReady: {
                          if (stepDone == 0) {
                            stepAdvance: {
                              BigInteger next;
                              nextReady: {
                                resultReady: {
                                  IllegalArgumentException stepError;
                                  try {
                                    // After each step, current is matched against reduced first.
                                    // The result is kept in result, and a hit takes the found
                                    // branch below.
                                    Object[] arguments = MethodLookup.args(reduced);
                                    Method method = MethodLookup.method(-456782140599466115L, key);
                                    try {
                                      result = ((Boolean) method.invoke(current, arguments)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException ex) {
                                      throw ex.getTargetException();
                                    }
                                    stepTokens = tokens;
                                    if (key <= 0L) {
                                      break stepChecked;
                                    }
                                    if (stepTokens == null) {
                                      break stepTokensReady;
                                    }
                                    if (tokens == null) {
                                      break resultReady;
                                    }
                                  } catch (IllegalArgumentException ex) {
                                    try {
                                      throw ReflectiveKeyMath.propagate(ex);
                                    } catch (IllegalArgumentException inner) {
                                      stepError = inner;
                                      throw ReflectiveKeyMath.propagate(stepError);
                                    }
                                  }
                                  notFound: {
                                    try {
                                      if (result == 0) {
                                        break notFound;
                                      }
                                    } catch (IllegalArgumentException ex) {
                                      stepError = ex;
                                      throw ReflectiveKeyMath.propagate(stepError);
                                    }
                                    // A hit on reduced sets found and stops stepping. found then
                                    // becomes result, and a non-zero result passes the round.
                                    found = 1;
                                    try {
                                      if (key >= 0L) {
                                        if (tokens != null) {
                                          stepDone = 1;
                                          continue;
                                        }
                                        ActionResult.combine(new ActionResult[3]);
                                      }
                                    } catch (IllegalArgumentException ex) {
                                      throw ReflectiveKeyMath.propagate(ex);
                                    }
                                  }
                                  // With no hit on reduced, the stepped value is matched against
                                  // A. result then decides whether stepping stops.
                                  try {
                                    if (key >= 0L) {
                                      next = current;
                                      if (tokens != null) {
                                        Object[] arguments = MethodLookup.args(MethodLookup.field(-129402549089922587L, key).get(null));
                                        Method method = MethodLookup.method(-456782140599466115L, key);
                                        try {
                                          result = ((Boolean) method.invoke(next, arguments)).booleanValue() ? 1 : 0;
                                          break resultReady;
                                        } catch (InvocationTargetException ex) {
                                          throw ex.getTargetException();
                                        }
                                      }
                                      break nextReady;
                                    }
                                    break stepAdvance;
                                  } catch (IllegalArgumentException ex) {
                                    throw ReflectiveKeyMath.propagate(ex);
                                  }
                                }
                                // A hit on A also stops stepping, but found is left unchanged. The
                                // round therefore goes to its failing end, with previous still
                                // holding the value from before this step.
                                if (result != 0) {
                                  stepDone = 1;
                                  continue;
                                }
                                next = current;
                              }
                              // Neither matched, so previous catches up to current and step
                              // advances toward shift.
                              previous = next;
                              step++;
                            }
                            if (tokens == null) {
                              stepDone = 1;
                              continue;
                            }
                            break;
                          }
                          if (key < 0L) {
                            stepDone = 0;
                            continue;
                          }
                          // After stepping stops, result takes found. A non-zero value passes the
                          // round in the final check.
                          result = found;
                        }
                        try {
                          stepTokens = tokens;
                        } catch (IllegalArgumentException ex) {
                          pending = ex;
                          break stepFailure;
                        }
                      }
                      IllegalArgumentException checkError;
                      finalCheck: {
                        finalTokens: {
                          try {
                            // Final check: if no step matched reduced, current is matched against
                            // A once more to choose which value feeds the difference below.
                            if (key <= 0L) {
                              break finalCheck;
                            }
                            if (stepTokens == null) {
                              break finalTokens;
                            }
                            if (result != 0) {
                              break roundPassed;
                            }
                          } catch (IllegalArgumentException ex) {
                            pending = ex;
                            break stepFailure;
                          }
                          try {
                            Object[] arguments = MethodLookup.args(MethodLookup.field(-129402549089922587L, key).get(null));
                            Method method = MethodLookup.method(-456782140599466115L, key);
                            try {
                              result = ((Boolean) method.invoke(current, arguments)).booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                          } catch (IllegalArgumentException ex) {
                            rethrownPending = ex;
                            throw ReflectiveKeyMath.propagate(rethrownPending);
                          }
                        }
                        try {
                          stepTokens = tokens;
                        } catch (IllegalArgumentException ex) {
                          checkError = ex;
                          throw ReflectiveKeyMath.propagate(checkError);
                        }
                      }
                      Object outcome;
                      InvocationTargetException outcomeFailure;
                      outcomeReady: {
                        outcomeDefault: {
                          differenceStep: {
                            squareSkipped: {
                              try {
                                if (stepTokens == null) {
                                  break differenceStep;
                                }
                                if (result != 0) {
                                  break squareSkipped;
                                }
                              } catch (IllegalArgumentException ex) {
                                checkError = ex;
                                throw ReflectiveKeyMath.propagate(checkError);
                              }
                              // When current does not match A, previous becomes current. current
                              // is stepped once more with (B, number). If that squared value also
                              // fails to match A, previous becomes the squared value instead.
                              previous = current;
                              Object[] arguments = MethodLookup.args(MethodLookup.field(-128945079115155934L, key).get(null), number);
                              Method method = MethodLookup.method(-452667925131461514L, key);
                              BigInteger squared;
                              try {
                                squared = (BigInteger) method.invoke(current, arguments);
                              } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                              }
                              try {
                                Object[] moreArguments = MethodLookup.args(MethodLookup.field(-129402549089922587L, key).get(null));
                                Method moreMethod = MethodLookup.method(-456782140599466115L, key);
                                try {
                                  result = ((Boolean) moreMethod.invoke(squared, moreArguments)).booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException ex) {
                                  throw ex.getTargetException();
                                }
                                if (tokens == null) {
                                  break differenceStep;
                                }
                                if (result == 0) {
                                  previous = squared;
                                }
                              } catch (IllegalArgumentException ex) {
                                throw ReflectiveKeyMath.propagate(ex);
                              }
                            }
                            // The difference is previous combined with A by the one-argument
                            // method for -106439297691372691L, the same method that built reduced.
                            // It is then reduced against number with the residue method.
                            Object[] arguments = MethodLookup.args(MethodLookup.field(-129402549089922587L, key).get(null));
                            Method method = MethodLookup.method(-106439297691372691L, key);
                            Object difference;
                            try {
                              difference = method.invoke(previous, arguments);
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            Object[] moreArguments = MethodLookup.args(number);
                            Method moreMethod = MethodLookup.method(-129263896318964057L, key);
                            try {
                              residue = (BigInteger) moreMethod.invoke(difference, moreArguments);
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            try {
                              outcome = residue;
                              if (key <= 0L) {
                                break outcomeReady;
                              }
                              if (tokens == null) {
                                break outcomeDefault;
                              }
                              // The new residue is ordered against A with the same ordering method
                              // used in the pre-check. The int result picks which factory ends the
                              // call.
                              Object[] lastArguments = MethodLookup.args(MethodLookup.field(-129402549089922587L, key).get(null));
                              Method lastMethod = MethodLookup.method(-457002011070685905L, key);
                              try {
                                result = (Integer) lastMethod.invoke(outcome, lastArguments);
                              } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                              }
                            } catch (IllegalArgumentException ex) {
                              throw ReflectiveKeyMath.propagate(ex);
                            }
                          }
                          // A result of 0 or below returns the no-argument factory
                          // -129322287873704866L. On this path, a failing round always ends the
                          // call and never moves on to another draw.
                          if (result <= 0) {
                            Object[] arguments = MethodLookup.noArgs();
                            Method method = MethodLookup.method(-129322287873704866L, key);
                            try {
                              return (KeyExchangeResult) method.invoke(null, arguments);
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                          }
                          outcome = residue;
                        }
                        // A result above 0 returns the factory -129047394259515150L, applied to
                        // the residue. It is the same factory the pre-check uses.
                        Object[] arguments = MethodLookup.args(outcome);
                        Method method = MethodLookup.method(-129047394259515150L, key);
                        try {
                          outcome = method.invoke(null, arguments);
                        } catch (InvocationTargetException ex) {
                          outcomeFailure = ex;
                          throw outcomeFailure.getTargetException();
                        }
                      }
                      try {
                        if (false) {
                          throw (InvocationTargetException) null;
                        }
                        return (KeyExchangeResult) outcome;
                      } catch (InvocationTargetException ex) {
                        outcomeFailure = ex;
                      }
                      throw outcomeFailure.getTargetException();
                    }
                    try {
                      throw ReflectiveKeyMath.propagate(pending);
                    } catch (IllegalArgumentException ex) {
                      rethrownPending = ex;
                    }
                    throw ReflectiveKeyMath.propagate(rethrownPending);
                  }
                }
              }
              try {
                throw ReflectiveKeyMath.propagate(error);
              } catch (IllegalArgumentException ex) {
                rethrown = ex;
              }
              throw ReflectiveKeyMath.propagate(rethrown);
            }
            // round grows only on the passed branch. Reaching the all-passed result therefore
            // takes rounds candidates that each passed.
            round++;
          }
          roundTokens = tokens;
        }
        // With non-null tokens, the next pass of roundLoop draws a new candidate or, once round
        // equals rounds, returns the all-passed result.
        if (roundTokens != null) {
          continue roundLoop;
        }
        finished = 1;
      }
      break;
    }
    // Reached after the candidate draw threw. The draw's own exception is rethrown without the
    // reflection wrapper.
    throw failure.getTargetException();
  }

  /**
   * Throws an IllegalArgumentException whose message is string followed by a decoded suffix when
   * the value fails a check. With key > 0 and non-null tokens, it fails on a null bigInteger, on a
   * first query result below 1, or on a second query result below 2. Otherwise it returns
   * normally.
   */
  private static void validateRange(long key, BigInteger bigInteger, String string) throws Throwable {
    String[] tokens = KeyExchangeResult.tokens();
    IllegalArgumentException failure;
    invalid: {
      IllegalArgumentException error;
      IllegalArgumentException rethrown;
      checkFailed: {
        BigInteger target;
        Object[] arguments;
        argumentsReady: {
          try {
            // With key >= 0 and non-null tokens, a null bigInteger fails at once, before any
            // reflective call runs.
            target = bigInteger;
            arguments = tokens;
            if (key < 0L) {
              break argumentsReady;
            }
            if (arguments != null) {
              if (target == null) {
                break invalid;
              }
              target = bigInteger;
            }
          } catch (IllegalArgumentException ex) {
            throw ReflectiveKeyMath.propagate(ex);
          }
          try {
            arguments = MethodLookup.noArgs();
          } catch (IllegalArgumentException ex) {
            error = ex;
            break checkFailed;
          }
        }
        int value;
        int minimum;
        valueReady: {
          try {
            // The first query reads an int from target with no arguments. With key <= 0 or null
            // tokens, this single value is compared against 1, and the second query is skipped.
            Method method = MethodLookup.method(29438636886262607L, key);
            try {
              value = (Integer) method.invoke(target, arguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            minimum = 1;
            if (key <= 0L || tokens == null) {
              break valueReady;
            }
            if (value < minimum) {
              break invalid;
            }
          } catch (IllegalArgumentException ex) {
            error = ex;
            break checkFailed;
          }
          try {
            Object[] moreArguments = MethodLookup.noArgs();
            // The second query reads another int from bigInteger. The bar rises to 2, so a value
            // of 1 passes the first check but fails here.
            Method method = MethodLookup.method(529279766683122707L, key);
            try {
              value = (Integer) method.invoke(bigInteger, moreArguments);
              minimum = 2;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            rethrown = ex;
            throw ReflectiveKeyMath.propagate(rethrown);
          }
        }
        try {
          // The result of whichever query ran last is compared with its own minimum. Success
          // returns without a value.
          if (value < minimum) {
            break invalid;
          }
          return;
        } catch (IllegalArgumentException ex) {
          failure = ex;
          throw ReflectiveKeyMath.propagate(failure);
        }
      }
      try {
        throw ReflectiveKeyMath.propagate(error);
      } catch (IllegalArgumentException ex) {
        rethrown = ex;
      }
      throw ReflectiveKeyMath.propagate(rethrown);
    }
    try {
      // The caller's string comes first and the decoded suffix follows. Because of the "" + string
      // concatenation, a null string shows up as the text "null".
      throw new IllegalArgumentException("" + string + ReflectiveKeyMath.decodeString(506978760 + (char) -5109, 506978760 + (char) -13753, (int) key));
    } catch (IllegalArgumentException ex) {
      failure = ex;
    }
    throw ReflectiveKeyMath.propagate(failure);
  }

  /**
   * Returns the exception unchanged. Callers throw the returned object, so the stack trace
   * recorded when it was created is kept.
   */
  private static IllegalArgumentException propagate(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decodes an obfuscated string constant once and caches the result.
  private static String decodeString(int id, int salt, int key) {
    // The slot is taken from id, key and a fixed mask, keeping the low 16 bits. It must fall
    // within the four-entry tables, or the array access throws ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 0xFFFFC9B8) & 0xFFFF;
    // Only the first request for a slot does the work. Every later request returns the stored
    // string.
    if (decodeCache[slot] == null) {
      char[] chars = decodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first encoded char picks offset from the fixed table below, and 255
      // falls to the default. The first char is then decoded in the loop like all the others.
      switch (chars[0] & 0xFF) {
        case 0: {
          offset = 25;
          break;
        }
        case 1: {
          offset = 241;
          break;
        }
        case 2: {
          offset = 235;
          break;
        }
        case 3: {
          offset = 83;
          break;
        }
        case 4: {
          offset = 128;
          break;
        }
        case 5: {
          offset = 161;
          break;
        }
        case 6: {
          offset = 42;
          break;
        }
        case 7: {
          offset = 173;
          break;
        }
        case 8: {
          offset = 45;
          break;
        }
        case 9: {
          offset = 113;
          break;
        }
        case 10: {
          offset = 41;
          break;
        }
        case 11: {
          offset = 12;
          break;
        }
        case 12: {
          offset = 29;
          break;
        }
        case 13: {
          offset = 151;
          break;
        }
        case 14: {
          offset = 92;
          break;
        }
        case 15: {
          offset = 217;
          break;
        }
        case 16: {
          offset = 86;
          break;
        }
        case 17: {
          offset = 40;
          break;
        }
        case 18: {
          offset = 104;
          break;
        }
        case 19: {
          offset = 47;
          break;
        }
        case 20: {
          offset = 206;
          break;
        }
        case 21: {
          offset = 210;
          break;
        }
        case 22: {
          offset = 228;
          break;
        }
        case 23: {
          offset = 135;
          break;
        }
        case 24: {
          offset = 242;
          break;
        }
        case 25: {
          offset = 67;
          break;
        }
        case 26: {
          offset = 231;
          break;
        }
        case 27: {
          offset = 76;
          break;
        }
        case 28: {
          offset = 64;
          break;
        }
        case 29: {
          offset = 237;
          break;
        }
        case 30: {
          offset = 251;
          break;
        }
        case 31: {
          offset = 68;
          break;
        }
        case 32: {
          offset = 96;
          break;
        }
        case 33: {
          offset = 85;
          break;
        }
        case 34: {
          offset = 142;
          break;
        }
        case 35: {
          offset = 181;
          break;
        }
        case 36: {
          offset = 168;
          break;
        }
        case 37: {
          offset = 37;
          break;
        }
        case 38: {
          offset = 246;
          break;
        }
        case 39: {
          offset = 156;
          break;
        }
        case 40: {
          offset = 32;
          break;
        }
        case 41: {
          offset = 229;
          break;
        }
        case 42: {
          offset = 184;
          break;
        }
        case 43: {
          offset = 58;
          break;
        }
        case 44: {
          offset = 208;
          break;
        }
        case 45: {
          offset = 238;
          break;
        }
        case 46: {
          offset = 75;
          break;
        }
        case 47: {
          offset = 240;
          break;
        }
        case 48: {
          offset = 245;
          break;
        }
        case 49: {
          offset = 236;
          break;
        }
        case 50: {
          offset = 52;
          break;
        }
        case 51: {
          offset = 46;
          break;
        }
        case 52: {
          offset = 24;
          break;
        }
        case 53: {
          offset = 88;
          break;
        }
        case 54: {
          offset = 149;
          break;
        }
        case 55: {
          offset = 141;
          break;
        }
        case 56: {
          offset = 164;
          break;
        }
        case 57: {
          offset = 222;
          break;
        }
        case 58: {
          offset = 38;
          break;
        }
        case 59: {
          offset = 169;
          break;
        }
        case 60: {
          offset = 108;
          break;
        }
        case 61: {
          offset = 153;
          break;
        }
        case 62: {
          offset = 144;
          break;
        }
        case 63: {
          offset = 152;
          break;
        }
        case 64: {
          offset = 109;
          break;
        }
        case 65: {
          offset = 53;
          break;
        }
        case 66: {
          offset = 218;
          break;
        }
        case 67: {
          offset = 244;
          break;
        }
        case 68: {
          offset = 155;
          break;
        }
        case 69: {
          offset = 18;
          break;
        }
        case 70: {
          offset = 55;
          break;
        }
        case 71: {
          offset = 186;
          break;
        }
        case 72: {
          offset = 143;
          break;
        }
        case 73: {
          offset = 192;
          break;
        }
        case 74: {
          offset = 13;
          break;
        }
        case 75: {
          offset = 27;
          break;
        }
        case 76: {
          offset = 89;
          break;
        }
        case 77: {
          offset = 171;
          break;
        }
        case 78: {
          offset = 215;
          break;
        }
        case 79: {
          offset = 51;
          break;
        }
        case 80: {
          offset = 140;
          break;
        }
        case 81: {
          offset = 226;
          break;
        }
        case 82: {
          offset = 69;
          break;
        }
        case 83: {
          offset = 50;
          break;
        }
        case 84: {
          offset = 3;
          break;
        }
        case 85: {
          offset = 247;
          break;
        }
        case 86: {
          offset = 157;
          break;
        }
        case 87: {
          offset = 162;
          break;
        }
        case 88: {
          offset = 207;
          break;
        }
        case 89: {
          offset = 233;
          break;
        }
        case 90: {
          offset = 97;
          break;
        }
        case 91: {
          offset = 252;
          break;
        }
        case 92: {
          offset = 31;
          break;
        }
        case 93: {
          offset = 205;
          break;
        }
        case 94: {
          offset = 98;
          break;
        }
        case 95: {
          offset = 105;
          break;
        }
        case 96: {
          offset = 112;
          break;
        }
        case 97: {
          offset = 9;
          break;
        }
        case 98: {
          offset = 7;
          break;
        }
        case 99: {
          offset = 193;
          break;
        }
        case 100: {
          offset = 30;
          break;
        }
        case 101: {
          offset = 166;
          break;
        }
        case 102: {
          offset = 154;
          break;
        }
        case 103: {
          offset = 110;
          break;
        }
        case 104: {
          offset = 203;
          break;
        }
        case 105: {
          offset = 34;
          break;
        }
        case 106: {
          offset = 255;
          break;
        }
        case 107: {
          offset = 49;
          break;
        }
        case 108: {
          offset = 158;
          break;
        }
        case 109: {
          offset = 14;
          break;
        }
        case 110: {
          offset = 95;
          break;
        }
        case 111: {
          offset = 216;
          break;
        }
        case 112: {
          offset = 130;
          break;
        }
        case 113: {
          offset = 243;
          break;
        }
        case 114: {
          offset = 145;
          break;
        }
        case 115: {
          offset = 20;
          break;
        }
        case 116: {
          offset = 204;
          break;
        }
        case 117: {
          offset = 118;
          break;
        }
        case 118: {
          offset = 35;
          break;
        }
        case 119: {
          offset = 131;
          break;
        }
        case 120: {
          offset = 28;
          break;
        }
        case 121: {
          offset = 99;
          break;
        }
        case 122: {
          offset = 127;
          break;
        }
        case 123: {
          offset = 16;
          break;
        }
        case 124: {
          offset = 199;
          break;
        }
        case 125: {
          offset = 209;
          break;
        }
        case 126: {
          offset = 6;
          break;
        }
        case 127: {
          offset = 200;
          break;
        }
        case 128: {
          offset = 221;
          break;
        }
        case 129: {
          offset = 93;
          break;
        }
        case 130: {
          offset = 170;
          break;
        }
        case 131: {
          offset = 147;
          break;
        }
        case 132: {
          offset = 249;
          break;
        }
        case 133: {
          offset = 60;
          break;
        }
        case 134: {
          offset = 21;
          break;
        }
        case 135: {
          offset = 87;
          break;
        }
        case 136: {
          offset = 101;
          break;
        }
        case 137: {
          offset = 116;
          break;
        }
        case 138: {
          offset = 167;
          break;
        }
        case 139: {
          offset = 81;
          break;
        }
        case 140: {
          offset = 125;
          break;
        }
        case 141: {
          offset = 211;
          break;
        }
        case 142: {
          offset = 36;
          break;
        }
        case 143: {
          offset = 133;
          break;
        }
        case 144: {
          offset = 175;
          break;
        }
        case 145: {
          offset = 5;
          break;
        }
        case 146: {
          offset = 163;
          break;
        }
        case 147: {
          offset = 188;
          break;
        }
        case 148: {
          offset = 65;
          break;
        }
        case 149: {
          offset = 56;
          break;
        }
        case 150: {
          offset = 91;
          break;
        }
        case 151: {
          offset = 254;
          break;
        }
        case 152: {
          offset = 230;
          break;
        }
        case 153: {
          offset = 196;
          break;
        }
        case 154: {
          offset = 176;
          break;
        }
        case 155: {
          offset = 146;
          break;
        }
        case 156: {
          offset = 59;
          break;
        }
        case 157: {
          offset = 11;
          break;
        }
        case 158: {
          offset = 22;
          break;
        }
        case 159: {
          offset = 126;
          break;
        }
        case 160: {
          offset = 190;
          break;
        }
        case 161: {
          offset = 159;
          break;
        }
        case 162: {
          offset = 102;
          break;
        }
        case 163: {
          offset = 23;
          break;
        }
        case 164: {
          offset = 129;
          break;
        }
        case 165: {
          offset = 137;
          break;
        }
        case 166: {
          offset = 212;
          break;
        }
        case 167: {
          offset = 111;
          break;
        }
        case 168: {
          offset = 48;
          break;
        }
        case 169: {
          offset = 178;
          break;
        }
        case 170: {
          offset = 15;
          break;
        }
        case 171: {
          offset = 189;
          break;
        }
        case 172: {
          offset = 182;
          break;
        }
        case 173: {
          offset = 177;
          break;
        }
        case 174: {
          offset = 66;
          break;
        }
        case 175: {
          offset = 179;
          break;
        }
        case 176: {
          offset = 54;
          break;
        }
        case 177: {
          offset = 202;
          break;
        }
        case 178: {
          offset = 160;
          break;
        }
        case 179: {
          offset = 61;
          break;
        }
        case 180: {
          offset = 139;
          break;
        }
        case 181: {
          offset = 214;
          break;
        }
        case 182: {
          offset = 63;
          break;
        }
        case 183: {
          offset = 172;
          break;
        }
        case 184: {
          offset = 223;
          break;
        }
        case 185: {
          offset = 90;
          break;
        }
        case 186: {
          offset = 106;
          break;
        }
        case 187: {
          offset = 39;
          break;
        }
        case 188: {
          offset = 26;
          break;
        }
        case 189: {
          offset = 187;
          break;
        }
        case 190: {
          offset = 191;
          break;
        }
        case 191: {
          offset = 107;
          break;
        }
        case 192: {
          offset = 79;
          break;
        }
        case 193: {
          offset = 219;
          break;
        }
        case 194: {
          offset = 74;
          break;
        }
        case 195: {
          offset = 134;
          break;
        }
        case 196: {
          offset = 121;
          break;
        }
        case 197: {
          offset = 17;
          break;
        }
        case 198: {
          offset = 2;
          break;
        }
        case 199: {
          offset = 82;
          break;
        }
        case 200: {
          offset = 44;
          break;
        }
        case 201: {
          offset = 78;
          break;
        }
        case 202: {
          offset = 117;
          break;
        }
        case 203: {
          offset = 198;
          break;
        }
        case 204: {
          offset = 180;
          break;
        }
        case 205: {
          offset = 4;
          break;
        }
        case 206: {
          offset = 132;
          break;
        }
        case 207: {
          offset = 195;
          break;
        }
        case 208: {
          offset = 253;
          break;
        }
        case 209: {
          offset = 224;
          break;
        }
        case 210: {
          offset = 119;
          break;
        }
        case 211: {
          offset = 201;
          break;
        }
        case 212: {
          offset = 8;
          break;
        }
        case 213: {
          offset = 10;
          break;
        }
        case 214: {
          offset = 19;
          break;
        }
        case 215: {
          offset = 123;
          break;
        }
        case 216: {
          offset = 1;
          break;
        }
        case 217: {
          offset = 0;
          break;
        }
        case 218: {
          offset = 72;
          break;
        }
        case 219: {
          offset = 43;
          break;
        }
        case 220: {
          offset = 150;
          break;
        }
        case 221: {
          offset = 148;
          break;
        }
        case 222: {
          offset = 115;
          break;
        }
        case 223: {
          offset = 62;
          break;
        }
        case 224: {
          offset = 71;
          break;
        }
        case 225: {
          offset = 122;
          break;
        }
        case 226: {
          offset = 197;
          break;
        }
        case 227: {
          offset = 57;
          break;
        }
        case 228: {
          offset = 124;
          break;
        }
        case 229: {
          offset = 165;
          break;
        }
        case 230: {
          offset = 248;
          break;
        }
        case 231: {
          offset = 94;
          break;
        }
        case 232: {
          offset = 73;
          break;
        }
        case 233: {
          offset = 232;
          break;
        }
        case 234: {
          offset = 239;
          break;
        }
        case 235: {
          offset = 183;
          break;
        }
        case 236: {
          offset = 185;
          break;
        }
        case 237: {
          offset = 194;
          break;
        }
        case 238: {
          offset = 174;
          break;
        }
        case 239: {
          offset = 213;
          break;
        }
        case 240: {
          offset = 250;
          break;
        }
        case 241: {
          offset = 84;
          break;
        }
        case 242: {
          offset = 234;
          break;
        }
        case 243: {
          offset = 33;
          break;
        }
        case 244: {
          offset = 80;
          break;
        }
        case 245: {
          offset = 100;
          break;
        }
        case 246: {
          offset = 120;
          break;
        }
        case 247: {
          offset = 103;
          break;
        }
        case 248: {
          offset = 114;
          break;
        }
        case 249: {
          offset = 77;
          break;
        }
        case 250: {
          offset = 138;
          break;
        }
        case 251: {
          offset = 227;
          break;
        }
        case 252: {
          offset = 220;
          break;
        }
        case 253: {
          offset = 70;
          break;
        }
        case 254: {
          offset = 136;
          break;
        }
        default: {
          offset = 225;
        }
      }
      int mixed;
      // The starting keys come from salt ^ key: evenKey from the low byte and oddKey from the
      // second byte, each minus offset and wrapped into 0..255. Example: a low byte of 10 with
      // offset 25 gives -15, corrected to 241.
      int evenKey = ((mixed = salt ^ key) & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey. After each char, that key is
      // rotated right by 3 within a byte and XORed with the decoded char. Example: 0x81 rotates to
      // 0x30 before that XOR. Keys stay within 0..255, so only the low byte of each char changes.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
        }
      }
      // Interning makes repeated messages share one String instance. The cache write happens only
      // after the whole char array has been transformed.
      decodeCache[slot] = new String(chars).intern();
    }
    return decodeCache[slot];
  }

  // Decodes the string table, then loads the numeric constants reflectively.
  static {
    try {
      // This fixed key is used only for the three constant lookups at the end of the initializer.
      long key = 16349191974742L;
      String[] strings = new String[4];
      int index = 0;
      String encoded = "";
      int encodedLength = "".length();
      // The first chunk is 9 chars long. After that, each chunk's length is the char that follows
      // the previous chunk in encoded.
      char chunkLength = '\t';
      int position = -1;
      outer: while (true) {
        int xorKey = 62;
        position++;
        // position was advanced past the length char, so the chunk starts at the first char after
        // it.
        String chunk = encoded.substring(position, position + chunkLength);
        int mode = -1;
        while (true) {
          int stage = mode;
          char[] buffer = chunk.toCharArray();
          int limit = buffer.length;
          int offset = 0;
          int currentKey = xorKey;
          int decoding;
          if (limit <= 1) {
            decoding = 0;
          } else {
            decoding = 1;
          }
          while (true) {
            if (decoding != 0) {
              if (limit <= offset) {
                String value = new String(buffer).intern();
                // stage starts at -1 for the first pass, which goes through default. stage 0 marks
                // the second pass, whose final chunk publishes the tables and loads the constants.
                switch (stage) {
                  case 0: {
                    strings[index++] = value;
                    if ((position += chunkLength) < encodedLength) {
                      chunkLength = encoded.charAt(position);
                      break;
                    }
                    // The tables are published only after every chunk is decoded. decodeCache gets
                    // the same length, 4, as strings.
                    decodedStrings = strings;
                    decodeCache = new String[4];
                    Object[] modulusArguments = MethodLookup.args(1L);
                    // The three constants are loaded in order: modulus with 1L, generator with 2L
                    // and order with 3L. Each final field is assigned exactly once.
                    Method modulusMethod = MethodLookup.method(-6029984642938029434L, key);
                    BigInteger modulusValue;
                    try {
                      modulusValue = (BigInteger) modulusMethod.invoke(null, modulusArguments);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    modulus = modulusValue;
                    Object[] generatorArguments = MethodLookup.args(2L);
                    Method generatorMethod = MethodLookup.method(-6029984642938029434L, key);
                    BigInteger generatorValue;
                    try {
                      generatorValue = (BigInteger) generatorMethod.invoke(null, generatorArguments);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    generator = generatorValue;
                    Object[] orderArguments = MethodLookup.args(3L);
                    Method orderMethod = MethodLookup.method(-6029984642938029434L, key);
                    BigInteger orderValue;
                    try {
                      orderValue = (BigInteger) orderMethod.invoke(null, orderArguments);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    order = orderValue;
                    break outer;
                  }
                  default:
                    strings[index++] = value;
                    // While encoded has more chars, the next length char is read and the outer
                    // loop decodes the next chunk with the same xorKey.
                    if ((position += chunkLength) < encodedLength) {
                      chunkLength = encoded.charAt(position);
                      continue outer;
                    }
                    encoded = "";
                    encodedLength = "".length();
                    chunkLength = '\u0018';
                    position = -1;
                    break;
                }
                // The second pass restarts with its own xorKey and a first chunk of 24 chars. With
                // mode 0, its chunks reach the publishing branch.
                xorKey = 115;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                mode = 0;
                break;
              }
              decoding = 0;
              continue;
            }
            int charIndex = offset;
            while (true) {
              char current = buffer[charIndex];
              int mask;
              // The char's index mod 7 picks one of seven masks, so the mask pattern repeats every
              // seven chars.
              switch (offset % 7) {
                case 0:
                  mask = 76;
                  break;
                case 1:
                  mask = 5;
                  break;
                case 2:
                  mask = 61;
                  break;
                case 3:
                  mask = 118;
                  break;
                case 4:
                  mask = 69;
                  break;
                case 5:
                  mask = 61;
                  break;
                default:
                  mask = 12;
                  break;
              }
              // Each char is XORed with the pass key combined with the positional mask. offset
              // then advances to the next char.
              buffer[charIndex] = (char) (current ^ (currentKey ^ mask));
              offset++;
              if (currentKey != 0) {
                decoding = 1;
                break;
              }
              charIndex = currentKey;
            }
          }
        }
      }
    } catch (Throwable undeclared) {
      // Any Throwable, checked ones included, leaves through rethrow unwrapped. A throw from a
      // static initializer that is not an Error becomes an ExceptionInInitializerError, and later
      // uses of the class then fail with NoClassDefFoundError.
      throw rethrow(undeclared);
    }
  }

  /**
   * Casting to the unchecked type parameter lets a checked Throwable be thrown without a throws
   * clause, because the cast is erased at runtime. The method always throws, and its
   * RuntimeException return type exists only so callers can write throw rethrow(x).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
