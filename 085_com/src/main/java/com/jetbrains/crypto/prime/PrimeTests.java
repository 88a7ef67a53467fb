/*
 * Runs a round-based randomized test on a BigInteger candidate and reports the result as a
 * PrimeHelper value. Every arithmetic step, constant and outcome factory is reached through
 * methods and fields that ReflectionBridge resolves from a fixed numeric key plus a per-call key.
 * isProbablePrime first validates its inputs through a reflective call whose argument shape
 * matches checkRange. It then screens the candidate, splits a derived value into a shift count and
 * a remaining exponent, and for each round draws a base and repeatedly powers it modulo the
 * candidate. Exception messages come from decrypt, which lazily turns slots of a four-entry string
 * table into cached text, and the static initializer must have built that table and the ONE, TWO
 * and THREE constants before any method runs.
 */
package com.jetbrains.crypto.prime;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Every member shown is static, so the class is used only through its static methods and carries
 * no instance state.
 */
public abstract class PrimeTests {

   /**
    * Assigned once in the static initializer from the reflectively resolved static method called
    * with 1L; a failure there makes class initialization fail, so later uses of the class fail
    * too.
    */
   private static final BigInteger ONE;

   /**
    * Assigned in the static initializer from the same reflective method as ONE, called with 2L.
    */
   private static final BigInteger TWO;

   /**
    * Assigned in the static initializer from the same reflective method, called with 3L, after the
    * string table has been published.
    */
   private static final BigInteger THREE;

   /**
    * Randomized primality check of {@code candidate} over {@code mrCount} rounds.
    * All arithmetic is resolved reflectively through {@link ReflectionBridge};
    * {@code coefficientRandomness} and {@code coefficients} also form the lookup key.
    */
   public static PrimeHelper isProbablePrime(
         final BigInteger candidate,
         final byte coefficientRandomness,
         final SecureRandom random,
         final long coefficients,
         final int mrCount) throws Throwable {
      // lookup key: high byte from coefficientRandomness, low 56 bits from coefficients
      long key = (long) coefficientRandomness << 56 | coefficients << 8 >>> 8;
      // Both derived keys XOR the per-call key with a fixed constant, so they change whenever
      // coefficientRandomness or the low 56 bits of coefficients change; checkKey goes only to the
      // validation call and randomKey only to each base draw.
      long checkKey = key ^ 0x737386f24dfdL;
      long randomKey = key ^ 0x7bf085aad3e3L;
      // flags is read once per call and steers many branches below; the path with flags null,
      // coefficientRandomness non-negative and coefficients positive is called the main path in
      // the comments that follow.
      int[] flags = PrimeHelper.flags();
      try {
         // The argument list (long, BigInteger, String) matches checkRange, so the resolved static
         // method receives checkKey, the candidate and a message prefix from decrypt; it runs
         // before anything else touches the candidate.
         Object[] checkArgs = ReflectionBridge.args(checkKey, candidate,
               decrypt(1443080700 + (char) -18794, -1443080700 + -(char) -10973, (int) key));
         // The null target passed to invoke below means the resolved method is called as a static
         // method.
         Method checkMethod = ReflectionBridge.method(-2541987782854988718L, key);
         try {
            checkMethod.invoke(null, checkArgs);
         } catch (InvocationTargetException e) {
            // Reflection wraps anything the target throws in InvocationTargetException; rethrowing
            // the cause lets a validation IllegalArgumentException reach callers as itself rather
            // than as a reflective wrapper.
            throw e.getTargetException();
         }
         // random is checked after the candidate, so a bad candidate is reported first even when
         // random is also null.
         if (random == null) {
            throw new IllegalArgumentException(decrypt(1443080700 + (char) -18793, -1443080700 + -(char) -31829, (int) key));
         }
      } catch (IllegalArgumentException e) {
         // wrap returns its argument, so this rethrows the same exception instance with its
         // original stack trace.
         throw wrap(e);
      }
      // Ends up as the modulus for every later power step; it starts as the candidate and may
      // briefly hold a Boolean test result.
      Object value;
      // The labelled blocks form the screening stage: each break jumps to the end of the named
      // block, which is how the early exits and shortcuts are chosen.
      prepared: {
         int sizeValue;
         sizeKnown: {
            int sizeLimit;
            compareSize: {
               countValid: {
                  IllegalArgumentException countError;
                  try {
                     // On the main path mrCount must be at least 1; for example mrCount 0 fails
                     // the 0 >= 1 test and falls through to the IllegalArgumentException below.
                     sizeValue = mrCount;
                     sizeLimit = 1;
                     // This shortcut skips both the count check and the size measurement, so
                     // sizeValue stays mrCount and a count of exactly 1 takes the early return at
                     // the sizeValue == sizeLimit test.
                     if (coefficientRandomness < 0 || flags != null) {
                        break compareSize;
                     }
                     // A count of 1 or more passes and the break jumps to the size measurement of
                     // the candidate.
                     if (sizeValue >= sizeLimit) {
                        break countValid;
                     }
                  } catch (IllegalArgumentException e) {
                     // Rethrows the caught exception unchanged; the nested catch only captures the
                     // same instance and rethrows it once more.
                     try {
                        throw wrap(e);
                     } catch (IllegalArgumentException nested) {
                        countError = nested;
                        throw wrap(countError);
                     }
                  }
                  try {
                     // Reached only when mrCount is below 1 on the main path; the message text
                     // comes from decrypt with the per-call key.
                     throw new IllegalArgumentException(decrypt(1443080700 + (char) -18796,
                           -1443080700 + -(char) -26134, (int) key));
                  } catch (IllegalArgumentException e) {
                     countError = e;
                  }
                  throw wrap(countError);
               }
               try {
                  // Measures the candidate with a no-argument reflective method returning Integer;
                  // the result replaces mrCount in sizeValue.
                  Object[] sizeArgs = ReflectionBridge.noArgs();
                  Method sizeMethod = ReflectionBridge.method(-2464873726148482867L, key);
                  try {
                     sizeValue = (Integer) sizeMethod.invoke(candidate, sizeArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  // With flags set, the measured value goes straight to the zero test at the end
                  // of sizeKnown, skipping the equality check and the Boolean test.
                  if (flags != null) {
                     break sizeKnown;
                  }
                  // On the main path the measured value is then compared with 2: a measure of
                  // exactly 2 returns the same outcome that a candidate gets after passing every
                  // round.
                  sizeLimit = 2;
               } catch (IllegalArgumentException e) {
                  throw wrap(e);
               }
            }
            try {
               // The factory key here is the same one the round loop resolves once all mrCount
               // rounds have passed, so both cases look identical to callers.
               if (sizeValue == sizeLimit) {
                  Object[] trivialArgs = ReflectionBridge.noArgs();
                  Method trivialMethod = ReflectionBridge.method(-2541885948449194284L, key);
                  try {
                     return (PrimeHelper) trivialMethod.invoke(null, trivialArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (IllegalArgumentException e) {
               throw wrap(e);
            }
            try {
               value = candidate;
               InvocationTargetException invokeError;
               // The Boolean test runs only when coefficients is positive; it is called on the
               // candidate with the single argument 0.
               if (coefficients > 0L) {
                  if (flags != null) {
                     break prepared;
                  }
                  // args(0) boxes an int, so the resolved method is invoked with an Integer
                  // argument.
                  Object[] testArgs = ReflectionBridge.args(0);
                  Method testMethod = ReflectionBridge.method(-2465583567218519963L, key);
                  Object target = value;
                  try {
                     value = testMethod.invoke(target, testArgs);
                  } catch (InvocationTargetException e) {
                     invokeError = e;
                     throw invokeError.getTargetException();
                  }
               }
               try {
                  // The unreachable throw lets this try keep a catch for the checked
                  // InvocationTargetException, which Java rejects when the body cannot throw it.
                  if (false) {
                     throw (InvocationTargetException) null;
                  }
                  // A false test result becomes 0, which the zero check below turns into the early
                  // outcome; true becomes 1 and continues towards the rounds.
                  sizeValue = ((Boolean) value).booleanValue() ? 1 : 0;
                  break sizeKnown;
               } catch (InvocationTargetException e) {
                  invokeError = e;
               }
               throw invokeError.getTargetException();
            } catch (IllegalArgumentException e) {
               throw wrap(e);
            }
         }
         try {
            if (sizeValue == 0) {
               // The early outcome comes from a one-argument static factory, here given the static
               // field resolved for key -2541827068957134251L (called field B below); the same
               // factory later receives residues.
               Object[] zeroArgs = ReflectionBridge.args(ReflectionBridge.field(-2541827068957134251L, key).get(null));
               Method zeroMethod = ReflectionBridge.method(-2541720785806113596L, key);
               try {
                  return (PrimeHelper) zeroMethod.invoke(null, zeroArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalArgumentException e) {
            throw wrap(e);
         }
         // Reset to the candidate so the Boolean result never reaches the power steps as the
         // modulus.
         value = candidate;
      }
      // modulus stays fixed for the rest of the call and is passed to every power and update step.
      Object modulus = value;
      // predecessor is the candidate put through reflective method -2461905390108934862L with the
      // static field for key -2542273110400051885L (called field A below); powers are later tested
      // against both field A and predecessor.
      Object[] predecessorArgs = ReflectionBridge.args(ReflectionBridge.field(-2542273110400051885L, key).get(null));
      Method predecessorMethod = ReflectionBridge.method(-2461905390108934862L, key);
      BigInteger predecessorValue;
      try {
         predecessorValue = (BigInteger) predecessorMethod.invoke(candidate, predecessorArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      BigInteger predecessor = predecessorValue;
      // The same method applied with field B gives bound, which is passed to every base draw
      // together with field B, random and randomKey.
      Object[] boundArgs = ReflectionBridge.args(ReflectionBridge.field(-2541827068957134251L, key).get(null));
      Method boundMethod = ReflectionBridge.method(-2461905390108934862L, key);
      BigInteger boundValue;
      try {
         boundValue = (BigInteger) boundMethod.invoke(candidate, boundArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      BigInteger bound = boundValue;
      // shift comes from a no-argument Integer method on predecessor and limits how many updates
      // the inner loop makes in each round.
      Object[] shiftArgs = ReflectionBridge.noArgs();
      Method shiftMethod = ReflectionBridge.method(-2542172528255630834L, key);
      int shiftValue;
      try {
         shiftValue = (Integer) shiftMethod.invoke(predecessor, shiftArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      int shift = shiftValue;
      // oddPart is predecessor combined with shift through another reflective method; on the main
      // path it is the exponent of the first power in each round.
      Object[] oddArgs = ReflectionBridge.args(shift);
      Method oddMethod = ReflectionBridge.method(-2465480018169033563L, key);
      BigInteger oddPart;
      int round;
      try {
         oddPart = (BigInteger) oddMethod.invoke(predecessor, oddArgs);
         // round counts rounds that passed; it increases only at the end of a passed round, so a
         // round that exits with an outcome is never counted.
         round = 0;
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      InvocationTargetException failure;
      // Each pass draws one base; the loop ends by returning an outcome, or by leaving with a
      // stored failure when a base draw throws.
      rounds: while (true) {
         Object base = null;
         int exhausted;
         // Example: mrCount 3 draws bases for rounds 0, 1 and 2; at round 3 exhausted becomes 1
         // and the passing outcome is produced instead of a new draw.
         if (round < mrCount) {
            // The draw is a static call receiving field B, bound, the caller's SecureRandom and
            // randomKey.
            Object[] baseArgs = ReflectionBridge.args(ReflectionBridge.field(-2541827068957134251L, key).get(null), bound, random, randomKey);
            Method baseMethod = ReflectionBridge.method(-2461780803585029387L, key);
            try {
               base = baseMethod.invoke(null, baseArgs);
            } catch (InvocationTargetException e) {
               // A failed draw stores the wrapper and leaves the loop; its cause is thrown after
               // the loop.
               failure = e;
               break;
            }
            exhausted = 0;
         } else {
            exhausted = 1;
         }
         while (true) {
            // Uses the same factory key as the early return for a measure of 2, so passing all
            // rounds and that shortcut produce the same kind of outcome.
            if (exhausted != 0) {
               Object[] resultArgs = ReflectionBridge.noArgs();
               Method resultMethod = ReflectionBridge.method(-2541885948449194284L, key);
               try {
                  base = (PrimeHelper) resultMethod.invoke(null, resultArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // With non-negative coefficientRandomness the passing outcome is returned at once.
               if (coefficientRandomness >= 0) {
                  return (PrimeHelper) base;
               }
               exhausted = 0;
               continue;
            }
            BigInteger baseValue;
            try {
               // Same construction as in the screening stage: the dead throw keeps the catch of
               // the checked exception legal.
               if (false) {
                  throw (InvocationTargetException) null;
               }
               // On the main path base holds the value returned by the draw, which is cast to
               // BigInteger here.
               baseValue = (BigInteger) base;
            } catch (InvocationTargetException e) {
               failure = e;
               break;
            }
            BigInteger witness = baseValue;
            // residue is the witness put through a one-argument method with modulus; the next
            // block compares it with field A before any exponentiation.
            Object[] powArgs = ReflectionBridge.args(modulus);
            Method powMethod = ReflectionBridge.method(-2540883002308991954L, key);
            BigInteger residue;
            try {
               residue = (BigInteger) powMethod.invoke(witness, powArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            BigInteger current;
            reduced: {
               BigInteger exponent;
               reducePower: {
                  inRange: {
                     IllegalArgumentException rangeError;
                     try {
                        current = residue;
                        // A negative coefficientRandomness skips the comparison and the power
                        // step, so the residue itself becomes power.
                        if (coefficientRandomness < 0) {
                           break reduced;
                        }
                        exponent = (BigInteger) ReflectionBridge.field(-2542273110400051885L, key).get(null);
                        // With flags set the power step still runs, but with the residue as base
                        // and field A as exponent instead of witness and oddPart.
                        if (flags != null) {
                           break reducePower;
                        }
                        Object[] compareArgs = ReflectionBridge.args(exponent);
                        Method compareMethod = ReflectionBridge.method(-2465660773946811376L, key);
                        BigInteger compareTarget = current;
                        int comparison;
                        try {
                           // Compares the residue with field A; an Integer result of 0 or below
                           // continues the round.
                           comparison = (Integer) compareMethod.invoke(compareTarget, compareArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        if (comparison <= 0) {
                           break inRange;
                        }
                     } catch (IllegalArgumentException e) {
                        try {
                           throw wrap(e);
                        } catch (IllegalArgumentException nested) {
                           rangeError = nested;
                           throw wrap(rangeError);
                        }
                     }
                     try {
                        // A residue that compares above field A ends the whole test early: the
                        // one-argument factory receives the residue and its result is returned
                        // without further rounds.
                        Object[] earlyArgs = ReflectionBridge.args(residue);
                        Method earlyMethod = ReflectionBridge.method(-2541720785806113596L, key);
                        try {
                           return (PrimeHelper) earlyMethod.invoke(null, earlyArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     } catch (IllegalArgumentException e) {
                        rangeError = e;
                     }
                     throw wrap(rangeError);
                  }
                  // Main path: the first power raises the witness to oddPart through the
                  // three-argument reflective method that also takes modulus.
                  current = witness;
                  exponent = oddPart;
               }
               Object[] powerArgs = ReflectionBridge.args(exponent, modulus);
               Method powerMethod = ReflectionBridge.method(-2464713764084226932L, key);
               BigInteger powerTarget = current;
               try {
                  current = (BigInteger) powerMethod.invoke(powerTarget, powerArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            // power is the running value of the round; every later update replaces it.
            BigInteger power = current;
            int[] roundFlags;
            roundEnd: {
               skipSquaring: {
                  probable: {
                     IllegalArgumentException outerError;
                     IllegalArgumentException outerRethrown;
                     outerFailed: {
                        try {
                           // Copied so the checks at the end of the round see the same flags value
                           // as this block.
                           roundFlags = flags;
                           if (coefficientRandomness < 0) {
                              break roundEnd;
                           }
                           if (roundFlags != null) {
                              break skipSquaring;
                           }
                           BigInteger oneTarget = power;
                           Object[] oneArgs = ReflectionBridge.args(ReflectionBridge.field(-2542273110400051885L, key).get(null));
                           // This Boolean method tests power against field A; a true result ends
                           // the round as passed and moves on to the next base.
                           Method oneMethod = ReflectionBridge.method(-2465348369881729253L, key);
                           boolean isOne;
                           try {
                              isOne = (Boolean) oneMethod.invoke(oneTarget, oneArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           if (isOne) {
                              break probable;
                           }
                        } catch (IllegalArgumentException e) {
                           try {
                              throw wrap(e);
                           } catch (IllegalArgumentException nested) {
                              outerError = nested;
                              break outerFailed;
                           }
                        }
                        int minusOneFlag;
                        minusOneChecked: {
                           try {
                              try {
                                 BigInteger minusOneTarget = power;
                                 // The same Boolean method now tests power against predecessor; a
                                 // true result with non-negative coefficientRandomness also passes
                                 // the round.
                                 Object[] minusOneArgs = ReflectionBridge.args(predecessor);
                                 Method minusOneMethod = ReflectionBridge.method(-2465348369881729253L, key);
                                 try {
                                    minusOneFlag = ((Boolean) minusOneMethod.invoke(minusOneTarget, minusOneArgs)).booleanValue()
                                          ? 1 : 0;
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 if (flags != null) {
                                    break minusOneChecked;
                                 }
                              } catch (IllegalArgumentException e) {
                                 outerError = e;
                                 break outerFailed;
                              }
                              if (minusOneFlag != 0 && coefficientRandomness >= 0) {
                                 break probable;
                              }
                           } catch (IllegalArgumentException e) {
                              outerRethrown = e;
                              throw wrap(outerRethrown);
                           }
                           // Reached only when neither first test matched, so no match against
                           // predecessor has been seen yet in this round.
                           minusOneFlag = 0;
                        }
                        int anyMinusOne = minusOneFlag;
                        // lastPower keeps the power from before the most recent update, and step
                        // starts at 1, so the loop makes at most shift - 1 updates; for shift 3,
                        // steps 1 and 2 update and step 3 stops.
                        BigInteger lastPower = power;
                        int step = 1;
                        while (true) {
                           int squareDone;
                           if (step < shift) {
                              BigInteger squareTarget = power;
                              // Each update reuses the three-argument power method with field B as
                              // exponent and modulus as the last argument.
                              Object[] squareArgs = ReflectionBridge.args(ReflectionBridge.field(-2541827068957134251L, key).get(null), modulus);
                              Method squareMethod = ReflectionBridge.method(-2464713764084226932L, key);
                              try {
                                 power = (BigInteger) squareMethod.invoke(squareTarget, squareArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              squareDone = 0;
                           } else {
                              // squareDone 1 means no further update is due, and the code below
                              // then judges the current power.
                              squareDone = 1;
                           }
                           while (true) {
                              IllegalArgumentException squareError;
                              IllegalArgumentException squareRethrown;
                              squareFailed: {
                                 int outcome;
                                 int[] checkFlags;
                                 evaluate: {
                                    loadOutcome: {
                                       if (squareDone == 0) {
                                          advance: {
                                             BigInteger keptPower;
                                             keep: {
                                                checkOne: {
                                                   IllegalArgumentException stepError;
                                                   try {
                                                      BigInteger stepTarget = power;
                                                      Object[] stepArgs = ReflectionBridge.args(predecessor);
                                                      Method stepMethod = ReflectionBridge.method(-2465348369881729253L, key);
                                                      try {
                                                         // After each update the new power is first tested
                                                         // against predecessor.
                                                         outcome = ((Boolean) stepMethod.invoke(stepTarget,
                                                               stepArgs)).booleanValue() ? 1 : 0;
                                                      } catch (InvocationTargetException e) {
                                                         throw e.getTargetException();
                                                      }
                                                      checkFlags = flags;
                                                      // A negative coefficients skips straight to the
                                                      // result checks, with this test result standing in
                                                      // for the any-match flag.
                                                      if (coefficients < 0L) {
                                                         break evaluate;
                                                      }
                                                      if (checkFlags != null) {
                                                         break loadOutcome;
                                                      }
                                                      if (flags != null) {
                                                         break checkOne;
                                                      }
                                                   } catch (IllegalArgumentException e) {
                                                      try {
                                                         throw wrap(e);
                                                      } catch (IllegalArgumentException nested) {
                                                         stepError = nested;
                                                         throw wrap(stepError);
                                                      }
                                                   }
                                                   // A match against predecessor sets anyMinusOne; on
                                                   // the main path updating then stops, and the later
                                                   // check of anyMinusOne passes the round.
                                                   notMinusOne: {
                                                      try {
                                                         if (outcome == 0) {
                                                            break notMinusOne;
                                                         }
                                                      } catch (IllegalArgumentException e) {
                                                         stepError = e;
                                                         throw wrap(stepError);
                                                      }
                                                      anyMinusOne = 1;
                                                      try {
                                                         if (coefficientRandomness >= 0) {
                                                            if (flags == null) {
                                                               squareDone = 1;
                                                               continue;
                                                            }
                                                            // Reached only when flags is non-null and
                                                            // coefficientRandomness is non-negative after a
                                                            // match against predecessor.
                                                            ThinClientLineBreakpointType.mark("");
                                                         }
                                                      } catch (IllegalArgumentException e) {
                                                         throw wrap(e);
                                                      }
                                                   }
                                                   try {
                                                      if (coefficientRandomness >= 0) {
                                                         // No match against predecessor: on the main path
                                                         // power is then tested against field A, and a match
                                                         // stops the updates.
                                                         keptPower = power;
                                                         if (flags == null) {
                                                            Object[] oneCheckArgs = ReflectionBridge.args(ReflectionBridge.field(-2542273110400051885L,
                                                                  key).get(null));
                                                            Method oneCheckMethod = ReflectionBridge.method(-2465348369881729253L, key);
                                                            BigInteger oneCheckTarget = keptPower;
                                                            try {
                                                               outcome = ((Boolean) oneCheckMethod.invoke(oneCheckTarget,
                                                                     oneCheckArgs)).booleanValue() ? 1 : 0;
                                                               break checkOne;
                                                            } catch (InvocationTargetException e) {
                                                               throw e.getTargetException();
                                                            }
                                                         }
                                                         break keep;
                                                      }
                                                      break advance;
                                                   } catch (IllegalArgumentException e) {
                                                      throw wrap(e);
                                                   }
                                                }
                                                // A match against field A ends the updates without
                                                // advancing lastPower, so lastPower still holds the
                                                // power from before the matching update and feeds
                                                // the final computation.
                                                if (outcome != 0) {
                                                   squareDone = 1;
                                                   continue;
                                                }
                                                keptPower = power;
                                             }
                                             // Neither test matched: remember this power and count
                                             // the step before the outer loop considers the next
                                             // update.
                                             lastPower = keptPower;
                                             step++;
                                          }
                                          if (flags != null) {
                                             squareDone = 1;
                                             continue;
                                          }
                                          // Leaves the inner loop so the outer loop decides, from
                                          // step and shift, whether another update is allowed.
                                          break;
                                       }
                                       if (coefficientRandomness < 0) {
                                          squareDone = 0;
                                          continue;
                                       }
                                       // When no update is due, the round's verdict starts from
                                       // whether any power matched predecessor.
                                       outcome = anyMinusOne;
                                    }
                                    try {
                                       checkFlags = flags;
                                    } catch (IllegalArgumentException e) {
                                       squareError = e;
                                       break squareFailed;
                                    }
                                 }
                                 IllegalArgumentException resultError;
                                 compared: {
                                    compareLast: {
                                       try {
                                          if (coefficientRandomness < 0) {
                                             break compared;
                                          }
                                          if (checkFlags != null) {
                                             break compareLast;
                                          }
                                          // A match against predecessor anywhere in the round
                                          // passes it.
                                          if (outcome != 0) {
                                             break probable;
                                          }
                                       } catch (IllegalArgumentException e) {
                                          squareError = e;
                                          break squareFailed;
                                       }
                                       try {
                                          // Otherwise the last power is tested against field A to
                                          // choose which value feeds the final computation.
                                          BigInteger lastTarget = power;
                                          Object[] lastArgs = ReflectionBridge.args(ReflectionBridge.field(-2542273110400051885L, key).get(null));
                                          Method lastMethod = ReflectionBridge.method(-2465348369881729253L, key);
                                          try {
                                             outcome = ((Boolean) lastMethod.invoke(lastTarget, lastArgs))
                                                   .booleanValue() ? 1 : 0;
                                          } catch (InvocationTargetException e) {
                                             throw e.getTargetException();
                                          }
                                       } catch (IllegalArgumentException e) {
                                          squareRethrown = e;
                                          throw wrap(squareRethrown);
                                       }
                                    }
                                    try {
                                       checkFlags = flags;
                                    } catch (IllegalArgumentException e) {
                                       resultError = e;
                                       throw wrap(resultError);
                                    }
                                 }
                                 Object result;
                                 InvocationTargetException resultFailure;
                                 boxResult: {
                                    checkResult: {
                                       reduceResult: {
                                          useLast: {
                                             try {
                                                if (checkFlags != null) {
                                                   break reduceResult;
                                                }
                                                // A match means lastPower already holds the value
                                                // from before power reached field A.
                                                if (outcome != 0) {
                                                   break useLast;
                                                }
                                             } catch (IllegalArgumentException e) {
                                                resultError = e;
                                                throw wrap(resultError);
                                             }
                                             // No match after the last allowed update: one more
                                             // update is made, and lastPower becomes the new power
                                             // unless that power matches field A. For shift 1 the
                                             // loop made no update, so this is the first update of
                                             // the round.
                                             lastPower = power;
                                             BigInteger nextTarget = power;
                                             Object[] nextArgs = ReflectionBridge.args(ReflectionBridge.field(-2541827068957134251L, key).get(null),
                                                   modulus);
                                             Method nextMethod = ReflectionBridge.method(-2464713764084226932L, key);
                                             BigInteger nextPower;
                                             try {
                                                nextPower = (BigInteger) nextMethod.invoke(nextTarget, nextArgs);
                                             } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                             }
                                             try {
                                                Object[] nextOneArgs = ReflectionBridge.args(ReflectionBridge.field(-2542273110400051885L, key)
                                                      .get(null));
                                                Method nextOneMethod = ReflectionBridge.method(-2465348369881729253L, key);
                                                try {
                                                   outcome = ((Boolean) nextOneMethod.invoke(nextPower,
                                                         nextOneArgs)).booleanValue() ? 1 : 0;
                                                } catch (InvocationTargetException e) {
                                                   throw e.getTargetException();
                                                }
                                                if (flags != null) {
                                                   break reduceResult;
                                                }
                                                if (outcome == 0) {
                                                   lastPower = nextPower;
                                                }
                                             } catch (IllegalArgumentException e) {
                                                throw wrap(e);
                                             }
                                          }
                                          // The final value is lastPower combined with field A
                                          // through the same method that built predecessor, then
                                          // put with modulus through the one-argument method that
                                          // produced the first residue.
                                          BigInteger finalTarget = lastPower;
                                          Object[] finalArgs = ReflectionBridge.args(ReflectionBridge.field(-2542273110400051885L, key).get(null));
                                          Method finalMethod = ReflectionBridge.method(-2461905390108934862L, key);
                                          Object finalValue;
                                          try {
                                             finalValue = finalMethod.invoke(finalTarget, finalArgs);
                                          } catch (InvocationTargetException e) {
                                             throw e.getTargetException();
                                          }
                                          Object[] finalPowArgs = ReflectionBridge.args(modulus);
                                          Method finalPowMethod = ReflectionBridge.method(-2540883002308991954L, key);
                                          try {
                                             residue = (BigInteger) finalPowMethod.invoke(finalValue, finalPowArgs);
                                          } catch (InvocationTargetException e) {
                                             throw e.getTargetException();
                                          }
                                          try {
                                             result = residue;
                                             if (coefficientRandomness < 0) {
                                                break boxResult;
                                             }
                                             if (flags != null) {
                                                break checkResult;
                                             }
                                             // Compares that residue with field A: 0 or below
                                             // yields the no-argument outcome, while above yields
                                             // the one-argument factory applied to the residue.
                                             Object[] finalCompareArgs = ReflectionBridge.args(ReflectionBridge.field(-2542273110400051885L, key).get(null));
                                             Method finalCompareMethod = ReflectionBridge.method(-2465660773946811376L, key);
                                             Object finalCompareTarget = result;
                                             try {
                                                outcome = (Integer) finalCompareMethod.invoke(finalCompareTarget, finalCompareArgs);
                                             } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                             }
                                          } catch (IllegalArgumentException e) {
                                             throw wrap(e);
                                          }
                                       }
                                       if (outcome <= 0) {
                                          // The no-argument outcome for this key is returned only
                                          // here, after a round fails its checks.
                                          Object[] compositeArgs = ReflectionBridge.noArgs();
                                          Method compositeMethod = ReflectionBridge.method(-2542109419152139962L, key);
                                          try {
                                             return (PrimeHelper) compositeMethod.invoke(null, compositeArgs);
                                          } catch (InvocationTargetException e) {
                                             throw e.getTargetException();
                                          }
                                       }
                                       result = residue;
                                    }
                                    // The residue goes to the same one-argument factory as the
                                    // early exits, so these outcomes receive a value while the
                                    // no-argument one does not.
                                    Object[] boxArgs = ReflectionBridge.args(result);
                                    Method boxMethod = ReflectionBridge.method(-2541720785806113596L, key);
                                    try {
                                       result = boxMethod.invoke(null, boxArgs);
                                    } catch (InvocationTargetException e) {
                                       resultFailure = e;
                                       throw resultFailure.getTargetException();
                                    }
                                 }
                                 try {
                                    // The dead throw again only keeps the catch for the checked
                                    // exception legal.
                                    if (false) {
                                       throw (InvocationTargetException) null;
                                    }
                                    // On the main path a round that does not pass ends the whole
                                    // test here or at the no-argument outcome, so later bases are
                                    // never drawn.
                                    return (PrimeHelper) result;
                                 } catch (InvocationTargetException e) {
                                    resultFailure = e;
                                 }
                                 throw resultFailure.getTargetException();
                              }
                              try {
                                 // IllegalArgumentExceptions collected from the checks are
                                 // rethrown unchanged, passing through wrap twice.
                                 throw wrap(squareError);
                              } catch (IllegalArgumentException e) {
                                 squareRethrown = e;
                              }
                              throw wrap(squareRethrown);
                           }
                        }
                     }
                     try {
                        // Same unchanged rethrow for failures caught in the first tests of the
                        // round.
                        throw wrap(outerError);
                     } catch (IllegalArgumentException e) {
                        outerRethrown = e;
                     }
                     throw wrap(outerRethrown);
                  }
                  // Only a passed round reaches this increment; the next pass draws a new base
                  // while round stays below mrCount.
                  round++;
               }
               roundFlags = flags;
            }
            // With flags null the outer loop draws the next base; otherwise the inner loop goes
            // straight to the passing outcome.
            if (roundFlags == null) {
               continue rounds;
            }
            exhausted = 1;
         }
         break;
      }
      // Only a failed base draw leaves the loop, and its cause is thrown as is.
      throw failure.getTargetException();
   }

   /**
    * Throws an {@link IllegalArgumentException} that starts with {@code name}
    * when {@code value} is null or its reflectively measured size is too small.
    */
   private static void checkRange(final long key, final BigInteger value, final String name) throws Throwable {
      // flags is read here again rather than passed in; a non-null value skips the null check and
      // the second measurement.
      int[] flags = PrimeHelper.flags();
      IllegalArgumentException error;
      invalid: {
         IllegalArgumentException caught;
         IllegalArgumentException rethrown;
         wrapped: {
            InvocationTargetException failure;
            invoked: {
               Object result;
               measured: {
                  try {
                     result = value;
                     // A key of 0 or below skips both the null check and the first measurement.
                     if (key <= 0L) {
                        break measured;
                     }
                     if (flags == null) {
                        // With flags null a null value is rejected before any reflective call, so
                        // it is reported with the name-based message.
                        if (result == null) {
                           break invalid;
                        }
                        result = value;
                     }
                  } catch (IllegalArgumentException e) {
                     throw wrap(e);
                  }
                  try {
                     Object[] measureArgs = ReflectionBridge.noArgs();
                     // First measurement: a no-argument method resolved with this method's own
                     // key, combined with a fixed key that differs from those in isProbablePrime.
                     Method measureMethod = ReflectionBridge.method(-8059452680517905716L, key);
                     Object target = result;
                     try {
                        result = measureMethod.invoke(target, measureArgs);
                     } catch (InvocationTargetException e) {
                        // A failing measurement is unwrapped after the block; an
                        // IllegalArgumentException cause goes through the rethrow chain, and any
                        // other cause propagates as it is.
                        failure = e;
                        break invoked;
                     }
                  } catch (IllegalArgumentException e) {
                     caught = e;
                     break wrapped;
                  }
               }
               int measure;
               int limit;
               compared: {
                  try {
                     try {
                        // The dead throw keeps the catch for the checked InvocationTargetException
                        // legal around the cast.
                        if (false) {
                           throw (InvocationTargetException) null;
                        }
                        measure = (Integer) result;
                     } catch (InvocationTargetException e) {
                        failure = e;
                        break invoked;
                     }
                     // The first measurement must be at least 1; for example 0 is rejected as
                     // invalid.
                     limit = 1;
                     if (key <= 0L || flags != null) {
                        break compared;
                     }
                     if (measure < limit) {
                        break invalid;
                     }
                  } catch (IllegalArgumentException e) {
                     caught = e;
                     break wrapped;
                  }
                  try {
                     Object[] sizeArgs = ReflectionBridge.noArgs();
                     // Second measurement: another no-argument Integer method, which must reach 2;
                     // for example a first measure of 5 and a second of 1 passes the first test
                     // but fails 1 < 2.
                     Method sizeMethod = ReflectionBridge.method(-8055126551344470736L, key);
                     try {
                        measure = (Integer) sizeMethod.invoke(value, sizeArgs);
                        limit = 2;
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (IllegalArgumentException e) {
                     rethrown = e;
                     throw wrap(rethrown);
                  }
               }
               try {
                  if (measure < limit) {
                     break invalid;
                  }
                  // Returns normally only when every measurement that ran met its limit.
                  return;
               } catch (IllegalArgumentException e) {
                  error = e;
                  throw wrap(error);
               }
            }
            try {
               throw failure.getTargetException();
            } catch (IllegalArgumentException e) {
               caught = e;
            }
         }
         try {
            throw wrap(caught);
         } catch (IllegalArgumentException e) {
            rethrown = e;
         }
         throw wrap(rethrown);
      }
      try {
         // The message starts with name, and string concatenation turns a null name into the text
         // null instead of throwing; the suffix comes from decrypt with the low 32 bits of key.
         throw new IllegalArgumentException("" + name + decrypt(-789172470 - 414, -789172470 - -2545, (int) key));
      } catch (IllegalArgumentException e) {
         error = e;
      }
      throw wrap(error);
   }

   /**
    * Returns its argument unchanged, so each throw wrap(e) rethrows the original exception with
    * its type and stack trace intact.
    */
   private static IllegalArgumentException wrap(final IllegalArgumentException e) {
      return e;
   }

   // encrypted string table and its lazily filled plain-text cache
   private static final String[] encrypted;

   /**
    * Has the same four slots as encrypted; decrypt fills a slot on first request and returns the
    * stored string afterwards.
    */
   private static final String[] decrypted;

   /**
    * The slot index is the low 16 bits of selector ^ key ^ 0xffffbfbf; with four slots only
    * results 0 to 3 are in range, and any other result throws ArrayIndexOutOfBoundsException.
    */
   private static String decrypt(final int selector, final int seed, final int key) {
      final int index = (selector ^ key ^ 0xffffbfbf) & 0xffff;
      // The cache is keyed by index alone, so once a slot is filled later calls return it
      // regardless of seed or key.
      if (decrypted[index] == null) {
         final char[] tmpArry = encrypted[index].toCharArray();
         // The low byte of the first stored character selects a value from the table below; that
         // value only offsets the two running keys.
         int tmp = ((int)tmpArry[0]) & 255;
         switch (tmp) {
            case 0 : tmp = 200; break;
            case 1 : tmp = 111; break;
            case 2 : tmp = 49; break;
            case 3 : tmp = 16; break;
            case 4 : tmp = 100; break;
            case 5 : tmp = 95; break;
            case 6 : tmp = 68; break;
            case 7 : tmp = 132; break;
            case 8 : tmp = 146; break;
            case 9 : tmp = 131; break;
            case 10 : tmp = 75; break;
            case 11 : tmp = 171; break;
            case 12 : tmp = 123; break;
            case 13 : tmp = 58; break;
            case 14 : tmp = 82; break;
            case 15 : tmp = 85; break;
            case 16 : tmp = 177; break;
            case 17 : tmp = 126; break;
            case 18 : tmp = 127; break;
            case 19 : tmp = 28; break;
            case 20 : tmp = 207; break;
            case 21 : tmp = 163; break;
            case 22 : tmp = 141; break;
            case 23 : tmp = 72; break;
            case 24 : tmp = 216; break;
            case 25 : tmp = 147; break;
            case 26 : tmp = 242; break;
            case 27 : tmp = 24; break;
            case 28 : tmp = 57; break;
            case 29 : tmp = 211; break;
            case 30 : tmp = 217; break;
            case 31 : tmp = 21; break;
            case 32 : tmp = 45; break;
            case 33 : tmp = 212; break;
            case 34 : tmp = 89; break;
            case 35 : tmp = 6; break;
            case 36 : tmp = 36; break;
            case 37 : tmp = 114; break;
            case 38 : tmp = 124; break;
            case 39 : tmp = 249; break;
            case 40 : tmp = 201; break;
            case 41 : tmp = 194; break;
            case 42 : tmp = 172; break;
            case 43 : tmp = 214; break;
            case 44 : tmp = 105; break;
            case 45 : tmp = 139; break;
            case 46 : tmp = 175; break;
            case 47 : tmp = 233; break;
            case 48 : tmp = 209; break;
            case 49 : tmp = 193; break;
            case 50 : tmp = 60; break;
            case 51 : tmp = 101; break;
            case 52 : tmp = 122; break;
            case 53 : tmp = 187; break;
            case 54 : tmp = 144; break;
            case 55 : tmp = 128; break;
            case 56 : tmp = 230; break;
            case 57 : tmp = 11; break;
            case 58 : tmp = 191; break;
            case 59 : tmp = 235; break;
            case 60 : tmp = 237; break;
            case 61 : tmp = 197; break;
            case 62 : tmp = 83; break;
            case 63 : tmp = 224; break;
            case 64 : tmp = 205; break;
            case 65 : tmp = 223; break;
            case 66 : tmp = 138; break;
            case 67 : tmp = 79; break;
            case 68 : tmp = 54; break;
            case 69 : tmp = 64; break;
            case 70 : tmp = 166; break;
            case 71 : tmp = 7; break;
            case 72 : tmp = 150; break;
            case 73 : tmp = 215; break;
            case 74 : tmp = 236; break;
            case 75 : tmp = 50; break;
            case 76 : tmp = 167; break;
            case 77 : tmp = 240; break;
            case 78 : tmp = 29; break;
            case 79 : tmp = 199; break;
            case 80 : tmp = 210; break;
            case 81 : tmp = 103; break;
            case 82 : tmp = 247; break;
            case 83 : tmp = 27; break;
            case 84 : tmp = 186; break;
            case 85 : tmp = 189; break;
            case 86 : tmp = 125; break;
            case 87 : tmp = 1; break;
            case 88 : tmp = 213; break;
            case 89 : tmp = 32; break;
            case 90 : tmp = 61; break;
            case 91 : tmp = 164; break;
            case 92 : tmp = 169; break;
            case 93 : tmp = 160; break;
            case 94 : tmp = 81; break;
            case 95 : tmp = 9; break;
            case 96 : tmp = 220; break;
            case 97 : tmp = 178; break;
            case 98 : tmp = 250; break;
            case 99 : tmp = 59; break;
            case 100 : tmp = 133; break;
            case 101 : tmp = 246; break;
            case 102 : tmp = 46; break;
            case 103 : tmp = 116; break;
            case 104 : tmp = 140; break;
            case 105 : tmp = 62; break;
            case 106 : tmp = 34; break;
            case 107 : tmp = 185; break;
            case 108 : tmp = 241; break;
            case 109 : tmp = 229; break;
            case 110 : tmp = 135; break;
            case 111 : tmp = 20; break;
            case 112 : tmp = 17; break;
            case 113 : tmp = 137; break;
            case 114 : tmp = 156; break;
            case 115 : tmp = 25; break;
            case 116 : tmp = 190; break;
            case 117 : tmp = 204; break;
            case 118 : tmp = 118; break;
            case 119 : tmp = 107; break;
            case 120 : tmp = 112; break;
            case 121 : tmp = 161; break;
            case 122 : tmp = 165; break;
            case 123 : tmp = 234; break;
            case 124 : tmp = 37; break;
            case 125 : tmp = 88; break;
            case 126 : tmp = 10; break;
            case 127 : tmp = 192; break;
            case 128 : tmp = 180; break;
            case 129 : tmp = 219; break;
            case 130 : tmp = 44; break;
            case 131 : tmp = 203; break;
            case 132 : tmp = 119; break;
            case 133 : tmp = 70; break;
            case 134 : tmp = 3; break;
            case 135 : tmp = 13; break;
            case 136 : tmp = 35; break;
            case 137 : tmp = 227; break;
            case 138 : tmp = 248; break;
            case 139 : tmp = 110; break;
            case 140 : tmp = 77; break;
            case 141 : tmp = 196; break;
            case 142 : tmp = 253; break;
            case 143 : tmp = 56; break;
            case 144 : tmp = 31; break;
            case 145 : tmp = 206; break;
            case 146 : tmp = 26; break;
            case 147 : tmp = 97; break;
            case 148 : tmp = 113; break;
            case 149 : tmp = 195; break;
            case 150 : tmp = 245; break;
            case 151 : tmp = 251; break;
            case 152 : tmp = 98; break;
            case 153 : tmp = 149; break;
            case 154 : tmp = 170; break;
            case 155 : tmp = 134; break;
            case 156 : tmp = 8; break;
            case 157 : tmp = 55; break;
            case 158 : tmp = 102; break;
            case 159 : tmp = 108; break;
            case 160 : tmp = 188; break;
            case 161 : tmp = 151; break;
            case 162 : tmp = 120; break;
            case 163 : tmp = 244; break;
            case 164 : tmp = 252; break;
            case 165 : tmp = 84; break;
            case 166 : tmp = 208; break;
            case 167 : tmp = 96; break;
            case 168 : tmp = 69; break;
            case 169 : tmp = 222; break;
            case 170 : tmp = 152; break;
            case 171 : tmp = 19; break;
            case 172 : tmp = 22; break;
            case 173 : tmp = 184; break;
            case 174 : tmp = 71; break;
            case 175 : tmp = 104; break;
            case 176 : tmp = 130; break;
            case 177 : tmp = 48; break;
            case 178 : tmp = 202; break;
            case 179 : tmp = 66; break;
            case 180 : tmp = 174; break;
            case 181 : tmp = 232; break;
            case 182 : tmp = 63; break;
            case 183 : tmp = 99; break;
            case 184 : tmp = 78; break;
            case 185 : tmp = 121; break;
            case 186 : tmp = 76; break;
            case 187 : tmp = 117; break;
            case 188 : tmp = 198; break;
            case 189 : tmp = 228; break;
            case 190 : tmp = 243; break;
            case 191 : tmp = 42; break;
            case 192 : tmp = 183; break;
            case 193 : tmp = 15; break;
            case 194 : tmp = 65; break;
            case 195 : tmp = 2; break;
            case 196 : tmp = 41; break;
            case 197 : tmp = 39; break;
            case 198 : tmp = 255; break;
            case 199 : tmp = 87; break;
            case 200 : tmp = 12; break;
            case 201 : tmp = 106; break;
            case 202 : tmp = 159; break;
            case 203 : tmp = 92; break;
            case 204 : tmp = 5; break;
            case 205 : tmp = 239; break;
            case 206 : tmp = 142; break;
            case 207 : tmp = 47; break;
            case 208 : tmp = 90; break;
            case 209 : tmp = 155; break;
            case 210 : tmp = 51; break;
            case 211 : tmp = 226; break;
            case 212 : tmp = 231; break;
            case 213 : tmp = 181; break;
            case 214 : tmp = 23; break;
            case 215 : tmp = 33; break;
            case 216 : tmp = 158; break;
            case 217 : tmp = 93; break;
            case 218 : tmp = 53; break;
            case 219 : tmp = 109; break;
            case 220 : tmp = 30; break;
            case 221 : tmp = 4; break;
            case 222 : tmp = 115; break;
            case 223 : tmp = 182; break;
            case 224 : tmp = 80; break;
            case 225 : tmp = 153; break;
            case 226 : tmp = 225; break;
            case 227 : tmp = 238; break;
            case 228 : tmp = 73; break;
            case 229 : tmp = 168; break;
            case 230 : tmp = 129; break;
            case 231 : tmp = 143; break;
            case 232 : tmp = 0; break;
            case 233 : tmp = 148; break;
            case 234 : tmp = 67; break;
            case 235 : tmp = 18; break;
            case 236 : tmp = 91; break;
            case 237 : tmp = 154; break;
            case 238 : tmp = 145; break;
            case 239 : tmp = 74; break;
            case 240 : tmp = 52; break;
            case 241 : tmp = 14; break;
            case 242 : tmp = 86; break;
            case 243 : tmp = 221; break;
            case 244 : tmp = 218; break;
            case 245 : tmp = 254; break;
            case 246 : tmp = 38; break;
            case 247 : tmp = 94; break;
            case 248 : tmp = 162; break;
            case 249 : tmp = 136; break;
            case 250 : tmp = 173; break;
            case 251 : tmp = 157; break;
            case 252 : tmp = 40; break;
            case 253 : tmp = 179; break;
            case 254 : tmp = 43; break;
            default : tmp = 176; break;
         }
         final int shift = tmp;
         // Two running keys come from seed ^ key, its low byte and its second byte, each reduced
         // by shift modulo 256; for example seed ^ key 0x1234 with shift 64 gives 52 - 64 = -12,
         // hence 244, and 18 - 64 = -46, hence 210.
         int initVal_1 = (seed ^ key) & 255;
         int initVal_2 = ((seed ^ key) & 65535) >>> 8;
         initVal_1 -= shift;
         if (initVal_1 < 0) {
            initVal_1 += 256;
         }
         initVal_2 -= shift;
         if (initVal_2 < 0) {
            initVal_2 += 256;
         }
         // Even positions use the first key and odd positions the second; after each character the
         // key is rebuilt from the character just produced and the key rotated right by three
         // within a byte, so each output depends on the earlier ones in its stream.
         for (int i = 0; i < tmpArry.length; i++) {
            switch (i % 2) {
               case 0 : tmpArry[i] = (char)(tmpArry[i] ^ initVal_1);
                  initVal_1 = (tmpArry[i] ^ ((initVal_1 >>> 3) | (initVal_1 << 5))) & 255;
                  break;
               default : tmpArry[i] = (char)(tmpArry[i] ^ initVal_2);
                  initVal_2 = (tmpArry[i] ^ ((initVal_2 >>> 3) | (initVal_2 << 5))) & 255;break;
            }
         }
         // Interning makes equal results share one String instance across callers.
         decrypted[index] = new String(tmpArry).intern();
      }
      return decrypted[index];
   }

   static {
      try {
         // Fixed key combined with key 7100889855964682784L to resolve the static method that
         // builds ONE, TWO and THREE.
         long key = 85461288181833L;
         // Receives the chunks of both packed strings in order, so at most four chunks fit in
         // total.
         String[] decoded = new String[4];
         int count = 0;
         String packed = "";
         int packedLength = ""
               .length();
         // Each chunk is preceded by a character holding its length; the first length is given
         // here as 9, and position starts at -1 so the increment below lands on 0.
         char chunkLength = '\t';
         int position = -1;
         // unpacks the string table chunk by chunk, then loads the constants
         chunks: while (true) {
            int chunkKey = 3;
            position++;
            // Layout walk: position 0 reads characters 0 to 8; then position += 9 gives 9, the
            // character at 9 is the next length, and the next pass starts at 10.
            String chunk = packed.substring(position, position + chunkLength);
            // mode -1 marks chunks of the first packed string and 0 those of the second; it
            // decides what happens once a chunk is finished.
            int mode = -1;
            while (true) {
               int currentMode = mode;
               char[] chars = chunk.toCharArray();
               int charCount = chars.length;
               int index = 0;
               int remaining = charCount;
               char[] buffer = chars;
               int xorKey = chunkKey;
               int ready;
               // ready 0 means the next character must be transformed, and 1 means check first
               // whether the chunk is finished.
               if (charCount <= 1) {
                  ready = 0;
               } else {
                  ready = 1;
               }
               while (true) {
                  if (ready != 0) {
                     if (remaining <= index) {
                        String text = new String(buffer).intern();
                        switch (currentMode) {
                           case 0:
                              {
                                 // Second packed string: store the chunk and read the next length,
                                 // or after the last chunk publish the table and build the three
                                 // constants.
                                 decoded[count++] = text;
                                 if ((position += chunkLength) < packedLength) {
                                    chunkLength = packed.charAt(position);
                                    break;
                                 }
                                 // The string table is published before the reflective calls, so a
                                 // failure in building the constants happens after encrypted and
                                 // decrypted are set.
                                 encrypted = decoded;
                                 decrypted = new String[4];
                                 // The same static method, resolved with the fixed key, is called
                                 // with 1L, 2L and 3L in turn, and each result is unwrapped from
                                 // InvocationTargetException on failure.
                                 Object[] oneArgs = ReflectionBridge.args(1L);
                                 Method oneMethod = ReflectionBridge.method(7100889855964682784L, key);
                                 BigInteger oneValue;
                                 try {
                                    oneValue = (BigInteger) oneMethod.invoke(null, oneArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 ONE = oneValue;
                                 Object[] twoArgs = ReflectionBridge.args(2L);
                                 Method twoMethod = ReflectionBridge.method(7100889855964682784L, key);
                                 BigInteger twoValue;
                                 try {
                                    twoValue = (BigInteger) twoMethod.invoke(null, twoArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 TWO = twoValue;
                                 Object[] threeArgs = ReflectionBridge.args(3L);
                                 Method threeMethod = ReflectionBridge.method(7100889855964682784L, key);
                                 BigInteger threeValue;
                                 try {
                                    threeValue = (BigInteger) threeMethod.invoke(null, threeArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 THREE = threeValue;
                                 break chunks;
                              }
                           default:
                              // First packed string: store the chunk, then either read the next
                              // length and restart at the top, or switch to the second packed
                              // string with first length 24.
                              decoded[count++] = text;
                              if ((position += chunkLength) < packedLength) {
                                 chunkLength = packed.charAt(position);
                                 continue chunks;
                              }
                              packed = "";
                              packedLength = ""
                                    .length();
                              chunkLength = '\u0018';
                              position = -1;
                              break;
                        }
                        // Every chunk of the second packed string is read with chunk key 83,
                        // because this path restarts the inner loop without passing the reset to 3
                        // at the top of the outer loop.
                        chunkKey = 83;
                        position++;
                        chunk = packed.substring(position, position + chunkLength);
                        mode = 0;
                        break;
                     }
                     ready = 0;
                     continue;
                  }
                  int charKey = xorKey;
                  char[] target = buffer;
                  int targetIndex = index;
                  while (true) {
                     char original = target[targetIndex];
                     int mask;
                     // The mask repeats every seven characters, so index 9 uses the same mask as
                     // index 2; each character is XORed with the chunk key XOR the mask.
                     switch (index % 7) {
                        case 0:
                           mask = 71;
                           break;
                        case 1:
                           mask = 103;
                           break;
                        case 2:
                           mask = 19;
                           break;
                        case 3:
                           mask = 25;
                           break;
                        case 4:
                           mask = 93;
                           break;
                        case 5:
                           mask = 39;
                           break;
                        default:
                           mask = 113;
                           break;
                     }
                     target[targetIndex] = (char) (original ^ (charKey ^ mask));
                     index++;
                     // The chunk key is 3 or 83 on every path, never 0, so exactly one character
                     // is transformed per pass before control returns to the finished-chunk check.
                     if (xorKey != 0) {
                        ready = 1;
                        break;
                     }
                     charKey = xorKey;
                     target = buffer;
                     targetIndex = xorKey;
                  }
               }
            }
         }
      } catch (Throwable thrown) {
         // A static initializer cannot throw checked exceptions; sneakyThrow lets any Throwable
         // leave the block, and throwing its return value makes the statement end the block.
         throw sneakyThrow(thrown);
      }
   }

   // rethrows any Throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so it never fails at run time; T is inferred as an
      // unchecked type at the call, so no throws clause is needed, and the RuntimeException return
      // type is never actually returned.
      throw (T) thrown;
   }
}
