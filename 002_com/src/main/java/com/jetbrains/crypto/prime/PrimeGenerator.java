/*
 * Runs a round-based test on a BigInteger modulus and returns a PrimeResult chosen by how the
 * rounds turn out. Its BigInteger operations, comparisons and result objects come from Method and
 * Field handles returned by vj calls. generatePrime validates its arguments and tries several
 * early exits on the modulus. It then derives base, upperBound, shift and shifted once and reuses
 * them in up to iterations rounds, each of which passes secureRandom to one reflective call. Error
 * texts come from decodeString, which decrypts one cached slot on first use, so the static
 * initializer must finish before any method runs.
 */
package com.jetbrains.crypto.prime;

import com.intellij.ide.o.K;
import com.intellij.ide.asset.vj;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Has only static members. The decoded string tables and the three BigInteger constants are
 * assigned once in the static initializer and only read afterwards.
 */
public abstract class PrimeGenerator {
   /**
    * Set in the static initializer from a reflective static call with argument 1L; TWO and THREE
    * come from the same call with 2L and 3L. Being final, none of them changes after class
    * initialization.
    */
   private static final BigInteger ONE;
   private static final BigInteger TWO;
   private static final BigInteger THREE;
   /**
    * Holds the four encrypted entries built by the static initializer. decodeString indexes it
    * with a 16-bit slot, so any slot it computes must fall in 0..3, or array indexing throws
    * ArrayIndexOutOfBoundsException.
    */
   private static final String[] cipherStrings;
   /**
    * Lazy cache parallel to cipherStrings. A null entry means the slot has not been decoded yet;
    * once filled, the interned String is returned on every later call for that slot.
    */
   private static final String[] plainStrings;

   /**
    * Returns its argument unchanged, so each throw wrapError(x) rethrows the very same exception
    * object, with its original type and stack trace. The nested catch-and-rethrow blocks built on
    * it do not change what the caller finally receives.
    */
   private static IllegalArgumentException wrapError(IllegalArgumentException error) {
      return error;
   }

   /**
    * Returns normally when firstNumber passes its checks. Otherwise it throws
    * IllegalArgumentException whose text is message followed by a decoded suffix. The checks are
    * two int results of reflective calls on firstNumber, compared against 1 and then against 2.
    * Which of them run depends on flags and on the sign of factor.
    */
   private static void checkArguments(BigInteger firstNumber, short bitLength, String message, long factor) throws Throwable {
      // Packs bitLength into the top 16 bits and the low 48 bits of factor below it; the
      // left-then-unsigned-right shift clears factor's top 16 bits. For bitLength 1 and factor 5
      // the key is 0x0001000000000005, and a negative factor contributes only its low 48 bits. The
      // same key goes to each vj lookup and to decodeString.
      long key = (long) bitLength << 48 | factor << 16 >>> 16;
      // flags only steers branches here. When it is null, the null test on firstNumber is skipped
      // and only the first comparison, against a minimum of 1, is made.
      int[] flags = PrimeResult.flags();
      IllegalArgumentException failure;
      invalid: {
         BigInteger number;
         try {
            number = firstNumber;
            if (flags != null) {
               // A null firstNumber skips every reflective call and jumps to the
               // IllegalArgumentException at the end of the method.
               if (number == null) {
                  break invalid;
               }
               number = firstNumber;
            }
         } catch (IllegalArgumentException caught) {
            throw wrapError(caught);
         }
         int measure;
         int minimum;
         compare: {
            IllegalArgumentException caught;
            try {
               // The Method returned for this id is invoked on number with the array from vj.d()
               // as its arguments, and the Integer it returns is unboxed into measure.
               Object[] args = vj.d();
               Method method = vj.d(-7873701749588512391L, key);
               BigInteger target = number;
               try {
                  // InvocationTargetException only wraps what the invoked method threw, so the
                  // catch rethrows that underlying Throwable itself. This pattern is why both
                  // methods declare throws Throwable.
                  measure = (Integer) method.invoke(target, args);
               } catch (InvocationTargetException inner) {
                  throw inner.getTargetException();
               }
               // With a negative factor or null flags, control leaves compare with minimum 1, so
               // measure only has to be at least 1. Otherwise a measure below 1 fails at once, and
               // a second call, whose result must reach 2, decides. Example: factor 5, non-null
               // flags, measure 3 and a second result of 1 ends in the throw.
               minimum = 1;
               if (factor < 0L || flags == null) {
                  break compare;
               }
               if (measure < minimum) {
                  break invalid;
               }
            } catch (IllegalArgumentException inner) {
               try {
                  throw wrapError(inner);
               } catch (IllegalArgumentException nested) {
                  caught = nested;
                  throw wrapError(caught);
               }
            }
            // Second check: the int from another reflective method on firstNumber must be at least
            // 2. The break compare carries it to the comparison below, so the throw after this
            // block runs only if an IllegalArgumentException was caught here.
            try {
               Object[] args = vj.d();
               Method method = vj.d(-7687524196850430143L, key);
               try {
                  measure = (Integer) method.invoke(firstNumber, args);
                  minimum = 2;
                  break compare;
               } catch (InvocationTargetException inner) {
                  throw inner.getTargetException();
               }
            } catch (IllegalArgumentException inner) {
               caught = inner;
            }
            throw wrapError(caught);
         }
         try {
            // Both paths meet here with their own minimum. For example, measure 1 with minimum 2
            // falls through to the throw, while measure 2 returns.
            if (measure >= minimum) {
               return;
            }
         } catch (IllegalArgumentException caught) {
            failure = caught;
            throw wrapError(failure);
         }
      }
      try {
         // The decodeString arguments are combined with (int) key, the low 32 bits of factor. Both
         // the slot and the unmasking use only the low 16 bits of that mix, so the suffix text
         // depends on factor's low 16 bits and not on bitLength.
         throw new IllegalArgumentException("" + message
               + decodeString(1086570300 + (char) -32617, 1086570300 + (char) -26253, (int) key));
      } catch (IllegalArgumentException caught) {
         failure = caught;
      }
      throw wrapError(failure);
   }

   // All library calls go through reflective handles that vj resolves from numeric ids.
   public static PrimeResult generatePrime(short bitLength, BigInteger modulus, SecureRandom secureRandom, int iterations, long factor) throws Throwable {
      // Same packing as in checkArguments: bitLength in the top 16 bits, the low 48 bits of factor
      // below it.
      long key = (long) bitLength << 48 | factor << 16 >>> 16;
      // Both XOR constants fit in 48 bits, so checkKey and randomKey keep bitLength in their top
      // 16 bits. checkHigh recovers it as an unsigned 16-bit value that the short cast at the call
      // turns back into bitLength; for example, bitLength -1 gives 65535, then -1 again. checkLow
      // is factor's low 48 bits XOR the constant.
      long checkKey = key ^ 0x370a0bb248a7L;
      int checkHigh = (int) (checkKey >>> 48);
      long checkLow = checkKey << 16 >>> 16;
      // randomKey goes to the per-round reflective call, together with secureRandom and
      // upperBound.
      long randomKey = key ^ 0x64c827f7584dL;
      int[] flags = PrimeResult.flags();
      try {
         // The argument list has the shape of checkArguments' parameters: a BigInteger, a short, a
         // String and a long. The static method found for this id runs before anything else, and
         // any exception it throws reaches the caller unwrapped.
         Object[] args = vj.a(modulus, (short) checkHigh, decodeString(1266005130 + (char) -15635, -1266005130 - 22038, (int) key), checkLow);
         Method method = vj.d(-2650866543045929945L, key);
         try {
            method.invoke(null, args);
         } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
         }
         // secureRandom is tested only after that call, so a failure raised by the call takes
         // precedence over a null random source.
         if (secureRandom == null) {
            throw new IllegalArgumentException(decodeString(1266005130 + (char) -15636, 1266005130 + (char) -13743, (int) key));
         }
      } catch (IllegalArgumentException failure) {
         throw wrapError(failure);
      }
      Object value;
      selectModulus: {
         int test;
         checkSmall: {
            int expected;
            compareSmall: {
               validateIterations: {
                  IllegalArgumentException failure;
                  try {
                     // iterations must be at least 1; otherwise IllegalArgumentException with
                     // decoded text is thrown. With a negative bitLength or null flags this range
                     // check is skipped, and iterations is instead compared for equality with 1 at
                     // the test == expected step.
                     test = iterations;
                     expected = 1;
                     if (bitLength < 0 || flags == null) {
                        break compareSmall;
                     }
                     if (test >= expected) {
                        break validateIterations;
                     }
                  } catch (IllegalArgumentException caught) {
                     try {
                        throw wrapError(caught);
                     } catch (IllegalArgumentException inner) {
                        failure = inner;
                        throw wrapError(failure);
                     }
                  }
                  try {
                     throw new IllegalArgumentException(decodeString(1266005130 + (char) -15637,
                           -1266005130 + -(char) -27408, (int) key));
                  } catch (IllegalArgumentException caught) {
                     failure = caught;
                  }
                  throw wrapError(failure);
               }
               // test becomes an int from a no-argument reflective call on modulus, and a value of
               // 2 returns a PrimeResult at once. With null flags that comparison is skipped, and
               // the same int goes straight to the test == 0 check.
               try {
                  Object[] args = vj.d();
                  Method method = vj.d(-2452392021320480794L, key);
                  try {
                     test = (Integer) method.invoke(modulus, args);
                  } catch (InvocationTargetException failure) {
                     throw failure.getTargetException();
                  }
                  if (flags == null) {
                     break checkSmall;
                  }
                  expected = 2;
               } catch (IllegalArgumentException failure) {
                  throw wrapError(failure);
               }
            }
            // This early exit serves both paths above. It returns the same no-argument static
            // result that the round loop returns once all rounds have passed.
            try {
               if (test == expected) {
                  Object[] args = vj.d();
                  Method method = vj.d(-2650807539819288075L, key);
                  try {
                     return (PrimeResult) method.invoke(null, args);
                  } catch (InvocationTargetException failure) {
                     throw failure.getTargetException();
                  }
               }
            } catch (IllegalArgumentException failure) {
               throw wrapError(failure);
            }
            try {
               // value starts as modulus. With bitLength >= 0 and non-null flags, it is replaced
               // by the Boolean from a call on modulus with argument 0, and the cast below turns
               // that Boolean into test 1 or 0.
               value = modulus;
               InvocationTargetException failure;
               if (bitLength >= 0) {
                  if (flags == null) {
                     break selectModulus;
                  }
                  Object[] args = vj.a(0);
                  Method method = vj.d(-2452581904287672010L, key);
                  Object receiver = value;
                  try {
                     value = method.invoke(receiver, args);
                  } catch (InvocationTargetException caught) {
                     failure = caught;
                     throw failure.getTargetException();
                  }
               }
               try {
                  // The dead throw is what makes the following catch of a checked
                  // InvocationTargetException legal Java; the branch never runs.
                  if (false) {
                     throw (InvocationTargetException) null;
                  }
                  test = ((Boolean) value).booleanValue() ? 1 : 0;
                  break checkSmall;
               } catch (InvocationTargetException caught) {
                  failure = caught;
               }
               throw failure.getTargetException();
            } catch (IllegalArgumentException failure) {
               throw wrapError(failure);
            }
         }
         try {
            // A false Boolean (test 0) returns a PrimeResult from a static method given a static
            // field value. The same method also wraps the early-exit power and the final outcome
            // later. Any other test leaves value as modulus and goes on to the rounds.
            if (test == 0) {
               Object[] args = vj.a(vj.c(-2650775794277655358L, key).get(null));
               Method method = vj.d(-2650661507854358902L, key);
               try {
                  return (PrimeResult) method.invoke(null, args);
               } catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
               }
            }
         } catch (IllegalArgumentException failure) {
            throw wrapError(failure);
         }
         value = modulus;
      }
      // modulusValue is the value passed as the final argument of each modular step in the loop.
      Object modulusValue = value;
      // base and upperBound come from the same reflective method on modulus, applied to two
      // different static field values (ids ending 092 and 358). The first field is what each
      // Boolean match and int comparison in the loop is made against; the second is passed to the
      // witness call and to each squaring step.
      Object[] args = vj.a(vj.c(-2650580022708053092L, key).get(null));
      Method method = vj.d(-2729318016635709215L, key);
      BigInteger firstResult;
      try {
         firstResult = (BigInteger) method.invoke(modulus, args);
      } catch (InvocationTargetException failure) {
         throw failure.getTargetException();
      }
      BigInteger base = firstResult;
      Object[] boundArgs = vj.a(vj.c(-2650775794277655358L, key).get(null));
      Method boundMethod = vj.d(-2729318016635709215L, key);
      BigInteger boundResult;
      try {
         boundResult = (BigInteger) boundMethod.invoke(modulus, boundArgs);
      } catch (InvocationTargetException failure) {
         throw failure.getTargetException();
      }
      BigInteger upperBound = boundResult;
      Object[] shiftArgs = vj.d();
      // shift is an int from a no-argument call on base, and shifted is base passed through
      // another method with shift as its argument. shift also bounds the squaring loop, which
      // makes at most shift - 1 steps per round; for example, shift 3 gives steps 1 and 2.
      Method shiftMethod = vj.d(-2650571272544501859L, key);
      int shiftValue;
      try {
         shiftValue = (Integer) shiftMethod.invoke(base, shiftArgs);
      } catch (InvocationTargetException failure) {
         throw failure.getTargetException();
      }
      int shift = shiftValue;
      Object[] shiftedArgs = vj.a(shift);
      Method shiftedMethod = vj.d(-2452431827814707878L, key);
      BigInteger shifted;
      int round;
      try {
         shifted = (BigInteger) shiftedMethod.invoke(base, shiftedArgs);
         // round counts passed rounds and is compared with iterations at the top of each pass.
         round = 0;
      } catch (InvocationTargetException failure) {
         throw failure.getTargetException();
      }
      InvocationTargetException failure;
      // Each pass draws one witness, runs the checks, and either returns a PrimeResult or, when
      // the round passes, increments round and loops. When round reaches iterations, the inner
      // loop returns the same no-argument result as the early exit. For example, iterations 3
      // draws at most three witnesses.
      rounds: while (true) {
         Object witness = null;
         int done;
         if (round < iterations) {
            // The call receives the second field value, upperBound, secureRandom and randomKey. If
            // it throws, the wrapper is kept in failure and the break leaves the rounds loop, so
            // the throw after the loop rethrows its cause.
            Object[] stepArgs = vj.a(vj.c(-2650775794277655358L, key).get(null), upperBound, secureRandom, randomKey);
            Method stepMethod = vj.d(-2729218255837507529L, key);
            try {
               witness = stepMethod.invoke(null, stepArgs);
            } catch (InvocationTargetException caught) {
               failure = caught;
               break;
            }
            done = 0;
         } else {
            done = 1;
         }
         // With done set, this loop produces the final result. Otherwise it processes the current
         // witness once and ends through continue rounds or one of the returns.
         while (true) {
            if (done != 0) {
               Object[] stepArgs = vj.d();
               Method stepMethod = vj.d(-2650807539819288075L, key);
               try {
                  witness = (PrimeResult) stepMethod.invoke(null, stepArgs);
               } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
               }
               if (bitLength >= 0) {
                  return (PrimeResult) witness;
               }
               done = 0;
               continue;
            }
            BigInteger candidate;
            try {
               if (false) {
                  throw (InvocationTargetException) null;
               }
               candidate = (BigInteger) witness;
            } catch (InvocationTargetException caught) {
               failure = caught;
               break;
            }
            // power is the witness combined with modulusValue by a reflective call. If its int
            // comparison with the first field value is positive, it is returned wrapped in a
            // PrimeResult and the test ends in this round.
            BigInteger current = candidate;
            Object[] stepArgs = vj.a(modulusValue);
            Method stepMethod = vj.d(-2650470036354242841L, key);
            BigInteger power;
            try {
               power = (BigInteger) stepMethod.invoke(current, stepArgs);
            } catch (InvocationTargetException caught) {
               throw caught.getTargetException();
            }
            BigInteger accumulator;
            reduce: {
               BigInteger operand;
               exponentiate: {
                  compareOne: {
                     IllegalArgumentException caught;
                     try {
                        accumulator = power;
                        // A negative bitLength skips both the comparison and the modular step, so
                        // the sequence starts from power itself.
                        if (bitLength < 0) {
                           break reduce;
                        }
                        operand = (BigInteger) vj.c(-2650580022708053092L, key).get(null);
                        if (flags == null) {
                           break exponentiate;
                        }
                        Object[] callArgs = vj.a(operand);
                        Method callMethod = vj.d(-2452681472997317061L, key);
                        BigInteger previous = accumulator;
                        int order;
                        try {
                           order = (Integer) callMethod.invoke(previous, callArgs);
                        } catch (InvocationTargetException inner) {
                           throw inner.getTargetException();
                        }
                        // A comparison of 0 or less continues the round. The witness is then
                        // combined with shifted and modulusValue, and that result starts the
                        // squaring sequence. With null flags the comparison is skipped, and power
                        // is combined with the first field value instead.
                        if (order <= 0) {
                           break compareOne;
                        }
                     } catch (IllegalArgumentException inner) {
                        try {
                           throw wrapError(inner);
                        } catch (IllegalArgumentException nested) {
                           caught = nested;
                           throw wrapError(caught);
                        }
                     }
                     try {
                        Object[] callArgs = vj.a(power);
                        Method callMethod = vj.d(-2650661507854358902L, key);
                        try {
                           return (PrimeResult) callMethod.invoke(null, callArgs);
                        } catch (InvocationTargetException inner) {
                           throw inner.getTargetException();
                        }
                     } catch (IllegalArgumentException inner) {
                        caught = inner;
                     }
                     throw wrapError(caught);
                  }
                  accumulator = current;
                  operand = shifted;
               }
               // This uses the same method id as each squaring step in the loop, here with operand
               // and modulusValue as arguments.
               Object[] callArgs = vj.a(operand, modulusValue);
               Method callMethod = vj.d(-2452256701258495693L, key);
               BigInteger previous = accumulator;
               try {
                  accumulator = (BigInteger) callMethod.invoke(previous, callArgs);
               } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
               }
            }
            BigInteger operand = accumulator;
            int[] roundFlags;
            advance: {
               skipRound: {
                  passed: {
                     IllegalArgumentException caught;
                     IllegalArgumentException inner;
                     failed: {
                        try {
                           // roundFlags decides at the bottom whether another round starts. A null
                           // value ends the rounds through the done path and its final result.
                           roundFlags = flags;
                           if (factor < 0L) {
                              break advance;
                           }
                           if (roundFlags == null) {
                              break skipRound;
                           }
                           BigInteger previous = operand;
                           Object[] callArgs = vj.a(vj.c(-2650580022708053092L, key).get(null));
                           Method callMethod = vj.d(-2452854231162219221L, key);
                           boolean matched;
                           try {
                              matched = (Boolean) callMethod.invoke(previous, callArgs);
                           } catch (InvocationTargetException nested) {
                              throw nested.getTargetException();
                           }
                           // First check: if operand matches the first field value, the round
                           // passes immediately. Otherwise operand is matched against base, and
                           // with factor > 0 a match also passes the round.
                           if (matched) {
                              break passed;
                           }
                        } catch (IllegalArgumentException nested) {
                           try {
                              throw wrapError(nested);
                           } catch (IllegalArgumentException pending) {
                              caught = pending;
                              break failed;
                           }
                        }
                        int matched;
                        firstCheck: {
                           try {
                              try {
                                 BigInteger previous = operand;
                                 Object[] callArgs = vj.a(base);
                                 Method callMethod = vj.d(-2452854231162219221L, key);
                                 try {
                                    matched = ((Boolean) callMethod.invoke(previous, callArgs)).booleanValue()
                                          ? 1 : 0;
                                 } catch (InvocationTargetException nested) {
                                    throw nested.getTargetException();
                                 }
                                 if (flags == null) {
                                    break firstCheck;
                                 }
                              } catch (IllegalArgumentException nested) {
                                 caught = nested;
                                 break failed;
                              }
                              // With factor 0 a match does not pass here; it is kept in hit, and
                              // the squaring loop runs. The exhausted path then turns hit 1 into a
                              // pass, whichever way the steps end.
                              if (matched != 0 && factor > 0L) {
                                 break passed;
                              }
                           } catch (IllegalArgumentException nested) {
                              inner = nested;
                              throw wrapError(inner);
                           }
                           matched = 0;
                        }
                        // hit records whether operand has matched base at some point in this
                        // round; previous trails operand by one step.
                        int hit = matched;
                        BigInteger previous = operand;
                        // step counts squaring steps from 1. With shift 1 or less no step is made,
                        // and the exhausted path runs at once.
                        int step = 1;
                        while (true) {
                           int exhausted;
                           // Each step replaces operand by the result of the reflective method
                           // applied with the second field value and modulusValue. previous is
                           // still the value before it until the step completes.
                           if (step < shift) {
                              BigInteger temp = operand;
                              Object[] callArgs = vj.a(vj.c(-2650775794277655358L, key).get(null), modulusValue);
                              Method callMethod = vj.d(-2452256701258495693L, key);
                              try {
                                 operand = (BigInteger) callMethod.invoke(temp, callArgs);
                              } catch (InvocationTargetException nested) {
                                 throw nested.getTargetException();
                              }
                              exhausted = 0;
                           } else {
                              exhausted = 1;
                           }
                           while (true) {
                              IllegalArgumentException nested;
                              IllegalArgumentException pending;
                              rethrowStep: {
                                 int matches;
                                 int[] stepFlags;
                                 afterCheck: {
                                    exhaustedPath: {
                                       // For each step, in order: a match with base sets hit and
                                       // ends the steps. Otherwise a match with the first field
                                       // value ends them with hit unchanged. Otherwise previous
                                       // catches up, step increases, and the enclosing loop
                                       // squares again.
                                       if (exhausted == 0) {
                                          nextStep: {
                                             BigInteger temp;
                                             keepOperand: {
                                                recheck: {
                                                   IllegalArgumentException deferred;
                                                   try {
                                                      BigInteger probe = operand;
                                                      Object[] callArgs = vj.a(base);
                                                      Method callMethod = vj.d(-2452854231162219221L, key);
                                                      try {
                                                         matches = ((Boolean) callMethod.invoke(probe,
                                                               callArgs)).booleanValue() ? 1 : 0;
                                                      } catch (InvocationTargetException cause) {
                                                         throw cause.getTargetException();
                                                      }
                                                      stepFlags = flags;
                                                      if (bitLength < 0) {
                                                         break afterCheck;
                                                      }
                                                      if (stepFlags == null) {
                                                         break exhaustedPath;
                                                      }
                                                      if (flags == null) {
                                                         break recheck;
                                                      }
                                                   } catch (IllegalArgumentException cause) {
                                                      try {
                                                         throw wrapError(cause);
                                                      } catch (IllegalArgumentException raised) {
                                                         deferred = raised;
                                                         throw wrapError(deferred);
                                                      }
                                                   }
                                                   mismatch: {
                                                      try {
                                                         if (matches == 0) {
                                                            break mismatch;
                                                         }
                                                      } catch (IllegalArgumentException cause) {
                                                         deferred = cause;
                                                         throw wrapError(deferred);
                                                      }
                                                      // On this path flags is non-null, so hit becomes 1
                                                      // and the steps end. The lines that use K run only
                                                      // when flags is null.
                                                      int flag = 1;
                                                      if (bitLength >= 0) {
                                                         hit = flag;
                                                         try {
                                                            if (flags != null) {
                                                               exhausted = 1;
                                                               continue;
                                                            }
                                                            flag = K.w() ? 1 : 0;
                                                         } catch (IllegalArgumentException cause) {
                                                            try {
                                                               throw wrapError(cause);
                                                            } catch (IllegalArgumentException raised) {
                                                               throw wrapError(raised);
                                                            }
                                                         }
                                                      }
                                                      K.o(flag != 0);
                                                   }
                                                   try {
                                                      if (factor >= 0L) {
                                                         temp = operand;
                                                         if (flags != null) {
                                                            Object[] callArgs = vj.a(vj.c(-2650580022708053092L,
                                                                  key).get(null));
                                                            Method callMethod = vj.d(-2452854231162219221L, key);
                                                            BigInteger probe = temp;
                                                            try {
                                                               matches = ((Boolean) callMethod.invoke(probe,
                                                                     callArgs)).booleanValue() ? 1 : 0;
                                                               break recheck;
                                                            } catch (InvocationTargetException cause) {
                                                               throw cause.getTargetException();
                                                            }
                                                         }
                                                         break keepOperand;
                                                      }
                                                      break nextStep;
                                                   } catch (IllegalArgumentException cause) {
                                                      throw wrapError(cause);
                                                   }
                                                }
                                                // A match with the first field value ends the steps
                                                // without setting hit, so the exhausted path does
                                                // not pass the round unless hit was already 1. It
                                                // goes on to the final computation instead.
                                                if (matches != 0) {
                                                   exhausted = 1;
                                                   continue;
                                                }
                                                temp = operand;
                                             }
                                             previous = temp;
                                             step++;
                                          }
                                          // This break leaves only the inner loop; the enclosing
                                          // loop then tests step < shift and squares again or
                                          // marks the steps exhausted.
                                          if (flags == null) {
                                             exhausted = 1;
                                             continue;
                                          }
                                          break;
                                       }
                                       // Reached when the steps ran out or a match ended them.
                                       // matches takes hit, so a round in which operand matched
                                       // base at any step, or in the first check, passes in
                                       // verify.
                                       if (factor < 0L) {
                                          exhausted = 0;
                                          continue;
                                       }
                                       matches = hit;
                                    }
                                    try {
                                       stepFlags = flags;
                                    } catch (IllegalArgumentException deferred) {
                                       nested = deferred;
                                       break rethrowStep;
                                    }
                                 }
                                 IllegalArgumentException deferred;
                                 verify: {
                                    reverify: {
                                       try {
                                          // With hit 0, operand is compared with the first field
                                          // value again, and the result chooses between the two
                                          // branches of the final computation.
                                          if (bitLength < 0) {
                                             break verify;
                                          }
                                          if (stepFlags == null) {
                                             break reverify;
                                          }
                                          if (matches != 0) {
                                             break passed;
                                          }
                                       } catch (IllegalArgumentException cause) {
                                          nested = cause;
                                          break rethrowStep;
                                       }
                                       try {
                                          BigInteger temp = operand;
                                          Object[] callArgs = vj.a(vj.c(-2650580022708053092L, key).get(null));
                                          Method callMethod = vj.d(-2452854231162219221L, key);
                                          try {
                                             matches = ((Boolean) callMethod.invoke(temp, callArgs))
                                                   .booleanValue() ? 1 : 0;
                                          } catch (InvocationTargetException cause) {
                                             throw cause.getTargetException();
                                          }
                                       } catch (IllegalArgumentException cause) {
                                          pending = cause;
                                          throw wrapError(pending);
                                       }
                                    }
                                    try {
                                       stepFlags = flags;
                                    } catch (IllegalArgumentException cause) {
                                       deferred = cause;
                                       throw wrapError(deferred);
                                    }
                                 }
                                 Object outcome;
                                 InvocationTargetException cause;
                                 finish: {
                                    wrapResult: {
                                       finalReduce: {
                                          squareOnce: {
                                             try {
                                                // When operand does not match, one more squaring is
                                                // tried. If the new value probe does not match
                                                // either, previous becomes probe; if it does match,
                                                // previous stays at operand, the value just before
                                                // the match.
                                                if (stepFlags == null) {
                                                   break finalReduce;
                                                }
                                                if (matches != 0) {
                                                   break squareOnce;
                                                }
                                             } catch (IllegalArgumentException raised) {
                                                deferred = raised;
                                                throw wrapError(deferred);
                                             }
                                             previous = operand;
                                             BigInteger temp = operand;
                                             Object[] callArgs = vj.a(vj.c(-2650775794277655358L, key)
                                                   .get(null), modulusValue);
                                             Method callMethod = vj.d(-2452256701258495693L, key);
                                             BigInteger probe;
                                             try {
                                                probe = (BigInteger) callMethod.invoke(temp, callArgs);
                                             } catch (InvocationTargetException raised) {
                                                throw raised.getTargetException();
                                             }
                                             try {
                                                Object[] nextArgs = vj.a(vj.c(-2650580022708053092L, key)
                                                      .get(null));
                                                Method nextMethod = vj.d(-2452854231162219221L, key);
                                                try {
                                                   matches = ((Boolean) nextMethod.invoke(probe,
                                                         nextArgs)).booleanValue() ? 1 : 0;
                                                } catch (InvocationTargetException raised) {
                                                   throw raised.getTargetException();
                                                }
                                                if (flags == null) {
                                                   break finalReduce;
                                                }
                                                if (matches == 0) {
                                                   previous = probe;
                                                }
                                             } catch (IllegalArgumentException raised) {
                                                throw wrapError(raised);
                                             }
                                          }
                                          // previous is combined with the first field value, and
                                          // that result is combined with modulusValue, giving
                                          // power. The int comparison of power with the first
                                          // field value then picks the PrimeResult returned.
                                          BigInteger temp = previous;
                                          Object[] callArgs = vj.a(vj.c(-2650580022708053092L, key).get(null));
                                          Method callMethod = vj.d(-2729318016635709215L, key);
                                          Object product;
                                          try {
                                             product = callMethod.invoke(temp, callArgs);
                                          } catch (InvocationTargetException raised) {
                                             throw raised.getTargetException();
                                          }
                                          Object[] nextArgs = vj.a(modulusValue);
                                          Method nextMethod = vj.d(-2650470036354242841L, key);
                                          try {
                                             power = (BigInteger) nextMethod.invoke(product, nextArgs);
                                          } catch (InvocationTargetException raised) {
                                             throw raised.getTargetException();
                                          }
                                          try {
                                             outcome = power;
                                             if (bitLength < 0) {
                                                break finish;
                                             }
                                             if (flags == null) {
                                                break wrapResult;
                                             }
                                             Object[] compareArgs = vj.a(vj.c(-2650580022708053092L, key)
                                                   .get(null));
                                             Method compareMethod = vj.d(-2452681472997317061L, key);
                                             Object target = outcome;
                                             try {
                                                matches = (Integer) compareMethod.invoke(target, compareArgs);
                                             } catch (InvocationTargetException raised) {
                                                throw raised.getTargetException();
                                             }
                                          } catch (IllegalArgumentException raised) {
                                             throw wrapError(raised);
                                          }
                                       }
                                       // For example, a comparison of 1 skips this return and
                                       // wraps power with the same static method as the early
                                       // exit, while 0 or -1 returns this no-argument result.
                                       if (matches <= 0) {
                                          Object[] callArgs = vj.d();
                                          Method callMethod = vj.d(-2650427811624593952L, key);
                                          try {
                                             return (PrimeResult) callMethod.invoke(null, callArgs);
                                          } catch (InvocationTargetException raised) {
                                             throw raised.getTargetException();
                                          }
                                       }
                                       outcome = power;
                                    }
                                    Object[] callArgs = vj.a(outcome);
                                    Method callMethod = vj.d(-2650661507854358902L, key);
                                    try {
                                       outcome = callMethod.invoke(null, callArgs);
                                    } catch (InvocationTargetException raised) {
                                       cause = raised;
                                       throw cause.getTargetException();
                                    }
                                 }
                                 try {
                                    // Dead branch again, present only so the catch of
                                    // InvocationTargetException below is legal.
                                    if (false) {
                                       throw (InvocationTargetException) null;
                                    }
                                    return (PrimeResult) outcome;
                                 } catch (InvocationTargetException raised) {
                                    cause = raised;
                                 }
                                 throw cause.getTargetException();
                              }
                              // Only IllegalArgumentExceptions caught in the blocks above reach
                              // here, and they are rethrown as the same objects.
                              try {
                                 throw wrapError(nested);
                              } catch (IllegalArgumentException deferred) {
                                 pending = deferred;
                              }
                              throw wrapError(pending);
                           }
                        }
                     }
                     try {
                        throw wrapError(caught);
                     } catch (IllegalArgumentException nested) {
                        inner = nested;
                     }
                     throw wrapError(inner);
                  }
                  // The round passed: it is counted, and the bottom of the loop starts the next
                  // round if roundFlags allows.
                  round++;
               }
               roundFlags = flags;
            }
            // Non-null flags start the next round. With null flags done is set, and the top of the
            // inner loop returns the final no-argument result.
            if (roundFlags != null) {
               continue rounds;
            }
            done = 1;
         }
         break;
      }
      // At run time only the break after the witness call leads here, so failure holds the wrapper
      // from that call and its cause is rethrown.
      throw failure.getTargetException();
   }

   // Decrypts the string in the given slot once and caches it.
   private static String decodeString(int index, int seed, int key) {
      // Only the low 16 bits of index ^ key ^ constant form the slot, so inputs that differ only
      // above bit 15 select the same slot. The result must lie in 0..3 to index the four-entry
      // arrays.
      int slot = (index ^ key ^ 0xffffa9f3) & 0xffff;
      if (plainStrings[slot] == null) {
         char[] chars = cipherStrings[slot].toCharArray();
         int mask;
         // The low byte of the first encrypted char selects an 8-bit offset from this table. Cases
         // cover 0..254, and the default covers 255.
         switch (chars[0] & 0xff) {
            case 0: mask = 225; break;
            case 1: mask = 17; break;
            case 2: mask = 127; break;
            case 3: mask = 181; break;
            case 4: mask = 8; break;
            case 5: mask = 224; break;
            case 6: mask = 143; break;
            case 7: mask = 108; break;
            case 8: mask = 120; break;
            case 9: mask = 24; break;
            case 10: mask = 44; break;
            case 11: mask = 76; break;
            case 12: mask = 217; break;
            case 13: mask = 244; break;
            case 14: mask = 119; break;
            case 15: mask = 200; break;
            case 16: mask = 229; break;
            case 17: mask = 220; break;
            case 18: mask = 128; break;
            case 19: mask = 86; break;
            case 20: mask = 126; break;
            case 21: mask = 184; break;
            case 22: mask = 212; break;
            case 23: mask = 100; break;
            case 24: mask = 124; break;
            case 25: mask = 9; break;
            case 26: mask = 191; break;
            case 27: mask = 61; break;
            case 28: mask = 219; break;
            case 29: mask = 165; break;
            case 30: mask = 29; break;
            case 31: mask = 176; break;
            case 32: mask = 23; break;
            case 33: mask = 98; break;
            case 34: mask = 148; break;
            case 35: mask = 140; break;
            case 36: mask = 52; break;
            case 37: mask = 158; break;
            case 38: mask = 78; break;
            case 39: mask = 245; break;
            case 40: mask = 243; break;
            case 41: mask = 84; break;
            case 42: mask = 193; break;
            case 43: mask = 22; break;
            case 44: mask = 211; break;
            case 45: mask = 208; break;
            case 46: mask = 251; break;
            case 47: mask = 249; break;
            case 48: mask = 121; break;
            case 49: mask = 4; break;
            case 50: mask = 240; break;
            case 51: mask = 116; break;
            case 52: mask = 36; break;
            case 53: mask = 31; break;
            case 54: mask = 69; break;
            case 55: mask = 178; break;
            case 56: mask = 135; break;
            case 57: mask = 3; break;
            case 58: mask = 239; break;
            case 59: mask = 42; break;
            case 60: mask = 109; break;
            case 61: mask = 112; break;
            case 62: mask = 6; break;
            case 63: mask = 51; break;
            case 64: mask = 63; break;
            case 65: mask = 40; break;
            case 66: mask = 237; break;
            case 67: mask = 39; break;
            case 68: mask = 41; break;
            case 69: mask = 43; break;
            case 70: mask = 192; break;
            case 71: mask = 248; break;
            case 72: mask = 147; break;
            case 73: mask = 95; break;
            case 74: mask = 138; break;
            case 75: mask = 157; break;
            case 76: mask = 19; break;
            case 77: mask = 241; break;
            case 78: mask = 226; break;
            case 79: mask = 11; break;
            case 80: mask = 49; break;
            case 81: mask = 33; break;
            case 82: mask = 204; break;
            case 83: mask = 88; break;
            case 84: mask = 210; break;
            case 85: mask = 99; break;
            case 86: mask = 246; break;
            case 87: mask = 28; break;
            case 88: mask = 199; break;
            case 89: mask = 161; break;
            case 90: mask = 188; break;
            case 91: mask = 115; break;
            case 92: mask = 132; break;
            case 93: mask = 205; break;
            case 94: mask = 230; break;
            case 95: mask = 234; break;
            case 96: mask = 14; break;
            case 97: mask = 114; break;
            case 98: mask = 133; break;
            case 99: mask = 145; break;
            case 100: mask = 195; break;
            case 101: mask = 13; break;
            case 102: mask = 12; break;
            case 103: mask = 174; break;
            case 104: mask = 136; break;
            case 105: mask = 166; break;
            case 106: mask = 73; break;
            case 107: mask = 167; break;
            case 108: mask = 194; break;
            case 109: mask = 60; break;
            case 110: mask = 131; break;
            case 111: mask = 80; break;
            case 112: mask = 198; break;
            case 113: mask = 233; break;
            case 114: mask = 163; break;
            case 115: mask = 171; break;
            case 116: mask = 179; break;
            case 117: mask = 144; break;
            case 118: mask = 37; break;
            case 119: mask = 102; break;
            case 120: mask = 103; break;
            case 121: mask = 150; break;
            case 122: mask = 83; break;
            case 123: mask = 91; break;
            case 124: mask = 34; break;
            case 125: mask = 1; break;
            case 126: mask = 134; break;
            case 127: mask = 45; break;
            case 128: mask = 62; break;
            case 129: mask = 170; break;
            case 130: mask = 96; break;
            case 131: mask = 58; break;
            case 132: mask = 67; break;
            case 133: mask = 207; break;
            case 134: mask = 202; break;
            case 135: mask = 175; break;
            case 136: mask = 247; break;
            case 137: mask = 255; break;
            case 138: mask = 228; break;
            case 139: mask = 32; break;
            case 140: mask = 130; break;
            case 141: mask = 90; break;
            case 142: mask = 180; break;
            case 143: mask = 141; break;
            case 144: mask = 153; break;
            case 145: mask = 139; break;
            case 146: mask = 156; break;
            case 147: mask = 72; break;
            case 148: mask = 185; break;
            case 149: mask = 89; break;
            case 150: mask = 223; break;
            case 151: mask = 71; break;
            case 152: mask = 190; break;
            case 153: mask = 152; break;
            case 154: mask = 26; break;
            case 155: mask = 214; break;
            case 156: mask = 105; break;
            case 157: mask = 227; break;
            case 158: mask = 92; break;
            case 159: mask = 196; break;
            case 160: mask = 94; break;
            case 161: mask = 79; break;
            case 162: mask = 142; break;
            case 163: mask = 168; break;
            case 164: mask = 75; break;
            case 165: mask = 221; break;
            case 166: mask = 64; break;
            case 167: mask = 231; break;
            case 168: mask = 56; break;
            case 169: mask = 27; break;
            case 170: mask = 238; break;
            case 171: mask = 104; break;
            case 172: mask = 21; break;
            case 173: mask = 189; break;
            case 174: mask = 87; break;
            case 175: mask = 209; break;
            case 176: mask = 149; break;
            case 177: mask = 151; break;
            case 178: mask = 117; break;
            case 179: mask = 7; break;
            case 180: mask = 216; break;
            case 181: mask = 55; break;
            case 182: mask = 50; break;
            case 183: mask = 122; break;
            case 184: mask = 186; break;
            case 185: mask = 16; break;
            case 186: mask = 30; break;
            case 187: mask = 173; break;
            case 188: mask = 232; break;
            case 189: mask = 201; break;
            case 190: mask = 123; break;
            case 191: mask = 20; break;
            case 192: mask = 15; break;
            case 193: mask = 111; break;
            case 194: mask = 160; break;
            case 195: mask = 197; break;
            case 196: mask = 137; break;
            case 197: mask = 107; break;
            case 198: mask = 235; break;
            case 199: mask = 162; break;
            case 200: mask = 118; break;
            case 201: mask = 74; break;
            case 202: mask = 203; break;
            case 203: mask = 155; break;
            case 204: mask = 68; break;
            case 205: mask = 250; break;
            case 206: mask = 25; break;
            case 207: mask = 59; break;
            case 208: mask = 218; break;
            case 209: mask = 125; break;
            case 210: mask = 54; break;
            case 211: mask = 77; break;
            case 212: mask = 252; break;
            case 213: mask = 169; break;
            case 214: mask = 236; break;
            case 215: mask = 35; break;
            case 216: mask = 18; break;
            case 217: mask = 164; break;
            case 218: mask = 187; break;
            case 219: mask = 47; break;
            case 220: mask = 146; break;
            case 221: mask = 113; break;
            case 222: mask = 66; break;
            case 223: mask = 93; break;
            case 224: mask = 106; break;
            case 225: mask = 70; break;
            case 226: mask = 81; break;
            case 227: mask = 82; break;
            case 228: mask = 154; break;
            case 229: mask = 5; break;
            case 230: mask = 10; break;
            case 231: mask = 253; break;
            case 232: mask = 2; break;
            case 233: mask = 177; break;
            case 234: mask = 97; break;
            case 235: mask = 222; break;
            case 236: mask = 57; break;
            case 237: mask = 46; break;
            case 238: mask = 242; break;
            case 239: mask = 213; break;
            case 240: mask = 129; break;
            case 241: mask = 183; break;
            case 242: mask = 48; break;
            case 243: mask = 53; break;
            case 244: mask = 101; break;
            case 245: mask = 65; break;
            case 246: mask = 215; break;
            case 247: mask = 110; break;
            case 248: mask = 206; break;
            case 249: mask = 182; break;
            case 250: mask = 85; break;
            case 251: mask = 38; break;
            case 252: mask = 254; break;
            case 253: mask = 0; break;
            case 254: mask = 172; break;
            default: mask = 159; break;
         }
         int offset = mask;
         // Each running key is one byte of seed ^ key minus the offset, wrapped into 0..255. For
         // example, a low byte of 16 with offset 40 gives 16 - 40 + 256 = 232; the odd key uses
         // bits 8..15 the same way.
         int mixed = seed ^ key;
         int evenKey = (mixed & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even and odd positions use separate running keys, and position 0 is unmasked too. After
         // each char is unmasked, its key is rotated right by 3 within 8 bits and XORed with the
         // unmasked char. So each char depends on all earlier chars of the same parity, and one
         // wrong char garbles the rest of that stream.
         for (int position = 0; position < chars.length; position++) {
            int parity = position % 2;
            char current = chars[position];
            if (parity == 0) {
               chars[position] = (char) (current ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }
         // Interning makes equal decoded texts share one String instance, and the cached entry is
         // returned on later calls without decoding again.
         plainStrings[slot] = new String(chars).intern();
      }
      return plainStrings[slot];
   }

   /**
    * Public no-argument constructor; all state is static, so constructing a subclass instance
    * creates no per-object data here.
    */
   public PrimeGenerator() {
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
      // The cast to the type variable is unchecked and erased, so nothing is checked at run time
      // and any Throwable leaves unchanged. The RuntimeException return type only lets callers
      // write throw rethrow(t) as a statement that Java accepts.
      throw (T) throwable;
   }

   // Decodes the packed string table, then resolves the cached constants.
   static {
      // Any Throwable from decoding or from the reflective calls goes through rethrow. Escaping a
      // static initializer, a non-Error exception reaches the first user as
      // ExceptionInInitializerError, and later uses of the class fail.
      try {
         // Fixed key for the three vj lookups below, independent of any caller's bitLength or
         // factor.
         long key = 137895022313759L;
         String[] table = new String[4];
         int count = 0;
         String packed = "";
         int packedLength = "".length();
         // The first chunk's length is given here, and every later chunk in a block is preceded by
         // one char holding its length. For example, with length 9 the first chunk is chars 0..8,
         // char 9 gives the next length n, and the next chunk is chars 10..9+n, because position
         // is incremented at the top of the loop.
         char chunkLength = '\t';
         int position = -1;
         int seed = 10;
         boolean lastBlock = false;
         // the strings come in two packed blocks, each with its own seed
         while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
               int mask;
               // Each char is XORed with seed XOR a mask that cycles through seven values by its
               // index within the chunk, restarting at every chunk. The do-while touches index 0
               // before testing, so each chunk needs at least one char.
               switch (index % 7) {
                  case 0:
                     mask = 44;
                     break;
                  case 1:
                     mask = 94;
                     break;
                  case 2:
                     mask = 31;
                     break;
                  case 3:
                     mask = 18;
                     break;
                  case 4:
                     mask = 20;
                     break;
                  case 5:
                     mask = 97;
                     break;
                  default:
                     mask = 41;
                     break;
               }
               chars[index] = (char) (chars[index] ^ (seed ^ mask));
               index++;
            } while (index < chars.length);
            // table has four entries and count keeps rising across both blocks, so the two blocks
            // together may hold at most four chunks.
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
               chunkLength = packed.charAt(position);
               continue;
            }
            // After the first block, the second is set up with its own chunk length and seed, and
            // lastBlock ends the loop when that block is done.
            if (lastBlock) {
               break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0018';
            position = -1;
            seed = 72;
            lastBlock = true;
         }
         // Assigned only after both blocks are decoded, so decodeString sees the complete table.
         cipherStrings = table;
         plainStrings = new String[4];
         // ONE, TWO and THREE are the results of one static method under the same id, called with
         // 1L, 2L and 3L in turn, with the handle resolved again before each call.
         Object[] args = vj.a(1L);
         Method method = vj.d(5009077007644915249L, key);
         BigInteger value;
         try {
            value = (BigInteger) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         ONE = value;
         args = vj.a(2L);
         method = vj.d(5009077007644915249L, key);
         try {
            value = (BigInteger) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         TWO = value;
         args = vj.a(3L);
         method = vj.d(5009077007644915249L, key);
         try {
            value = (BigInteger) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         THREE = value;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
}
