/*
 * Runs a randomized, round-based procedure on a BigInteger and reports the outcome as a
 * PrimeResult. Every BigInteger operation, comparison, static field read and result factory is
 * reached through Method or field objects that rd looks up from a long constant plus a key
 * supplied by the caller. The static initializer fills a four-entry encoded string table and three
 * BigInteger constants. decodeString later turns table entries into messages on demand and caches
 * them in the parallel name array. randomizedMultiply first runs validateParameter reflectively,
 * then checks its other arguments, then loops over rounds that each draw a base from the supplied
 * SecureRandom. Each reflective call unwraps InvocationTargetException, so callers see the
 * underlying throwable rather than the reflection wrapper.
 */
package com.jetbrains.crypto.ec;

import com.intellij.ide.J.a.rd;
import com.intellij.ide.J.b;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Declared abstract and holding only static members, so it acts as a holder of static operations
 * rather than a type to instantiate.
 */
public abstract class EllipticCurveOps {

   /**
    * Set once in the static initializer from the reflected call whose arguments are built from 1L.
    */
   private static final BigInteger r;
   /**
    * Set once in the static initializer from the reflected call whose arguments are built from 2L.
    */
   private static final BigInteger p;
   /**
    * Set once in the static initializer from the reflected call whose arguments are built from 3L.
    */
   private static final BigInteger h;
   /**
    * Filled in order by the initializer loop. decodeString indexes it by slot and reads the first
    * char of each entry to pick that entry's offset.
    */
   private static final String[] encodedStrings;
   /**
    * Cache parallel to encodedStrings: a null slot means the entry has not been decoded yet, and
    * decodeString stores the interned result there.
    */
   private static final String[] name;

   // Decodes the string table, then loads the constants through the reflection helper.
   static {
      try {
         // Passed as the key to all three rd.d lookups below. The three lookups use the same
         // constant and key and differ only in the argument array built by rd.a.
         long lookupKey = 81879476142320L;
         String[] strings = new String[4];
         int count = 0;
         String data = "";
         int dataLength = ""
                 .length();
         // Length of the chunk to read next. After the first chunk, the length is read from the
         // character just past the previous chunk, so length characters and chunk contents
         // alternate in the data.
         char chunkLength = '\t';
         // Starts at -1 because the loop increments before reading: the first chunk then starts at
         // 0, and each later increment steps over the length character.
         int position = -1;
         int xorKey = 91;
         boolean secondPart = false;
         while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
               int mask;
               // The mask cycles with the character index modulo 7, and each character is XORed
               // with xorKey ^ mask, so characters 0, 7, 14 and so on share one effective key.
               switch (index % 7) {
               case 0:
                  mask = 123;
                  break;
               case 1:
                  mask = 35;
                  break;
               case 2:
                  mask = 42;
                  break;
               case 3:
                  mask = 34;
                  break;
               case 4:
                  mask = 93;
                  break;
               case 5:
                  mask = 62;
                  break;
               default:
                  mask = 98;
                  break;
               }
               chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
               index++;
            } while (index < chars.length);
            // Each decoded chunk is interned and stored at the next free index. count advances
            // once per chunk across both passes, which share the four-entry array.
            strings[count++] = new String(chars).intern();
            // If data remains, the character at the new position gives the next chunk length and
            // the loop reads on. Otherwise the current pass is over.
            if ((position += chunkLength) < dataLength) {
               chunkLength = data.charAt(position);
               continue;
            }
            // The second pass is the last one, so running out of data there ends the loop.
            if (secondPart) {
               break;
            }
            // Switches to the second data string with its own first chunk length and key, and
            // resets position to -1 so the pre-increment again starts at 0.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0018';
            position = -1;
            xorKey = 98;
            secondPart = true;
         }
         encodedStrings = strings;
         // Sized to match the string table, since decodeString uses the same slot in both arrays.
         name = new String[4];

         // The invoke below passes a null receiver, which Method.invoke accepts only for a static
         // method.
         Object[] firstArgs = rd.a(1L);
         Method firstMethod = rd.d(318883466170799682L, lookupKey);
         BigInteger firstValue;
         try {
            firstValue = (BigInteger) firstMethod.invoke(null, firstArgs);
         } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so the enclosing catch sees the throwable raised
            // inside the invoked method.
            throw e.getTargetException();
         }
         r = firstValue;

         Object[] secondArgs = rd.a(2L);
         Method secondMethod = rd.d(318883466170799682L, lookupKey);
         BigInteger secondValue;
         try {
            secondValue = (BigInteger) secondMethod.invoke(null, secondArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         p = secondValue;

         Object[] thirdArgs = rd.a(3L);
         Method thirdMethod = rd.d(318883466170799682L, lookupKey);
         BigInteger thirdValue;
         try {
            thirdValue = (BigInteger) thirdMethod.invoke(null, thirdArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         h = thirdValue;
      } catch (Throwable thrown) {
         // Rethrows the original throwable unchanged. Because this runs in a static initializer,
         // the JVM wraps anything other than an Error in ExceptionInInitializerError, and later
         // uses of the class then fail.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Validates number and random and requires rounds of at least 1. It then runs up to rounds
    * randomized rounds against number and returns a PrimeResult from one of several reflected
    * static factories. The sign of key and PrimeResult.branchFlag() choose between the labelled
    * block exits. The notes below follow a positive key with a zero flag. key also selects every
    * reflected method and field, and is split into parts for validateParameter.
    */
   public static PrimeResult randomizedMultiply(long key, BigInteger number, SecureRandom random, int rounds) throws Throwable {
      // The XORed key is cut into bits 32 to 63, bits 16 to 31 and bits 0 to 15, which
      // validateParameter puts back together. For example, 0x0000000100020003 gives keyHigh 1,
      // keyMid 2 and keyLow 3.
      long keyParts = key ^ 0x3a6131939429L;
      int keyHigh = (int) (keyParts >>> 32);
      int keyMid = (int) (keyParts << 32 >>> 48);
      int keyLow = (int) (keyParts << 48 >>> 48);
      // A second key derived from the same argument, passed along with each base draw in the round
      // loop.
      long randomKey = key ^ 0x72b00b3badfeL;
      int flag = PrimeResult.branchFlag() ? 1 : 0;
      try {
         // The label for validation messages is decoded with the low 32 bits of key. The
         // validation runs reflectively, so an IllegalArgumentException it throws reaches the
         // catch below after unwrapping.
         Object[] validateArgs = rd.a(number, decodeString(1050001770 + 20165, -1050001770 - 21136, (int) key), keyHigh, (short) keyMid, (short) keyLow);
         Method validateMethod = rd.d(-5323781490733830839L, key);
         try {
            validateMethod.invoke(null, validateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // A null random is rejected here, before any round draws from it.
         if (random == null) {
            throw new IllegalArgumentException(decodeString(1050001770 + 20164, 1050001770 + 18425, (int) key));
         }
      } catch (IllegalArgumentException e) {
         // Rethrows the same exception object unchanged, whether it came from validation or from
         // the null check.
         throw passThrough(e);
      }

      BigInteger candidate;
      checks: {
         int current;
         evenCheck: {
            int expected;
            sizeCheck: {
               roundsCheck: {
                  // With a non-negative key and a zero flag, rounds below 1 throws. For example,
                  // rounds 0 fails against expected 1. A negative key or a nonzero flag skips both
                  // this check and the int-valued call on number.
                  current = rounds;
                  expected = 1;
                  if (key < 0L || flag != 0) {
                     break sizeCheck;
                  }
                  if (current >= expected) {
                     break roundsCheck;
                  }
                  throw passThrough(new IllegalArgumentException(decodeString(1050001770 + 20163, 1050001770 + (char) -31433,
                          (int) key)));
               }
               // The int returned by this call on number is compared with expected, which is set
               // to 2 on the positive-key path. On a match, the method returns at once from the
               // no-argument factory that the loop also uses when all rounds pass.
               Object[] sizeArgs = rd.d();
               Method sizeMethod = rd.d(-5701702466335193405L, key);
               try {
                  current = (Integer) sizeMethod.invoke(number, sizeArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               expected = flag;
               if (key > 0L) {
                  if (expected != 0) {
                     break evenCheck;
                  }
                  expected = 2;
               }
            }
            if (current == expected) {
               Object[] resultArgs = rd.d();
               Method resultMethod = rd.d(-5323695352620549261L, key);
               try {
                  return (PrimeResult) resultMethod.invoke(null, resultArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            // With a non-negative key and a nonzero flag, this test is skipped. Otherwise the
            // boolean method is called on number with 0, and a false result returns from the
            // factory fed the static field read below.
            candidate = number;
            int bit = flag;
            if (key >= 0L) {
               if (bit != 0) {
                  break checks;
               }
               bit = 0;
            }
            Object[] bitArgs = rd.a(bit);
            Method bitMethod = rd.d(-5701937885288293454L, key);
            try {
               current = ((Boolean) bitMethod.invoke(candidate, bitArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if (current == 0) {
            Object[] resultArgs = rd.a(rd.c(-5323639550620192905L, key).get(null));
            Method resultMethod = rd.d(-5323580666964239589L, key);
            try {
               return (PrimeResult) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         candidate = number;
      }

      // number itself serves as the modulus for the reflected calls in the rounds.
      BigInteger modulus = candidate;
      // adjusted and upperBound come from the same reflected method called on number, with
      // different static fields as its argument. upperBound is passed to each base draw.
      Object[] adjustedArgs = rd.a(rd.c(-5323473264814609269L, key).get(null));
      Method adjustedMethod = rd.d(-5244569202273235140L, key);
      BigInteger adjusted;
      try {
         adjusted = (BigInteger) adjustedMethod.invoke(number, adjustedArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object[] boundArgs = rd.a(rd.c(-5323639550620192905L, key).get(null));
      Method boundMethod = rd.d(-5244569202273235140L, key);
      BigInteger upperBound;
      try {
         upperBound = (BigInteger) boundMethod.invoke(number, boundArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      // steps is an int taken from adjusted. It is then passed with adjusted to get exponent.
      // steps also bounds the inner loop, which repeats while step < steps, so it runs at most
      // steps - 1 times per round.
      Object[] stepsArgs = rd.d();
      Method stepsMethod = rd.d(-5323432912726200953L, key);
      int steps;
      try {
         steps = (Integer) stepsMethod.invoke(adjusted, stepsArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object[] exponentArgs = rd.a(steps);
      Method exponentMethod = rd.d(-5701797839091684186L, key);
      BigInteger exponent;
      try {
         exponent = (BigInteger) exponentMethod.invoke(adjusted, exponentArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      // Counts the rounds that passed. It rises only at the end of the passed block, so a round
      // that returns a result never increments it.
      int round = 0;

      nextRound:
      while (true) {
         Object base = null;
         int finished;
         // While rounds remain, a base is drawn from the static field, upperBound, random and
         // randomKey. Once round reaches rounds, finished is set and the no-argument factory
         // result is returned, at once when key is non-negative.
         if (round < rounds) {
            Object[] baseArgs = rd.a(rd.c(-5323639550620192905L, key).get(null), upperBound, random, randomKey);
            Method baseMethod = rd.d(-5244510230780179683L, key);
            try {
               base = baseMethod.invoke(null, baseArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            finished = 0;
         } else {
            finished = 1;
         }
         while (true) {
            if (finished != 0) {
               Object[] resultArgs = rd.d();
               Method resultMethod = rd.d(-5323695352620549261L, key);
               try {
                  base = (PrimeResult) resultMethod.invoke(null, resultArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (key >= 0L) {
                  return (PrimeResult) base;
               }
               finished = 0;
               continue;
            }
            BigInteger witness = (BigInteger) base;
            Object[] divisorArgs = rd.a(modulus);
            // divisor is computed from the witness and the modulus. If it compares greater than
            // the static field, the method returns the factor factory's result for divisor and
            // stops without further rounds.
            Method divisorMethod = rd.d(-5323376094022709627L, key);
            BigInteger divisor;
            try {
               divisor = (BigInteger) divisorMethod.invoke(witness, divisorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            BigInteger power;
            powerStep: {
               BigInteger powerExponent;
               customExponent: {
                  divisorCheck: {
                     power = divisor;
                     if (key <= 0L) {
                        break powerStep;
                     }
                     powerExponent = (BigInteger) rd.c(-5323473264814609269L, key).get(null);
                     if (flag != 0) {
                        break customExponent;
                     }
                     Object[] compareArgs = rd.a(powerExponent);
                     Method compareMethod = rd.d(-5701996080418290189L, key);
                     int comparison;
                     try {
                        comparison = (Integer) compareMethod.invoke(power, compareArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     if (comparison <= 0) {
                        break divisorCheck;
                     }
                     Object[] resultArgs = rd.a(divisor);
                     Method resultMethod = rd.d(-5323580666964239589L, key);
                     try {
                        return (PrimeResult) resultMethod.invoke(null, resultArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
                  // Otherwise power is the witness taken through the two-argument call with
                  // exponent and modulus, the same method that later updates value with each step.
                  power = witness;
                  powerExponent = exponent;
               }
               Object[] powerArgs = rd.a(powerExponent, modulus);
               Method powerMethod = rd.d(-5701573095229601324L, key);
               try {
                  power = (BigInteger) powerMethod.invoke(power, powerArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            BigInteger value = power;
            int next;
            afterRound: {
               flagged: {
                  passed: {
                     next = flag;
                     if (key <= 0L) {
                        break afterRound;
                     }
                     if (next != 0) {
                        break flagged;
                     }
                     // If value matches the static field, the round passes straight away and the
                     // loop moves on to the next base.
                     Object[] oneArgs = rd.a(rd.c(-5323473264814609269L, key).get(null));
                     Method oneMethod = rd.d(-5702228988882231773L, key);
                     boolean isOne;
                     try {
                        isOne = (Boolean) oneMethod.invoke(value, oneArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     if (isOne) {
                        break passed;
                     }
                     int matched;
                     lastCheck: {
                        // A match against adjusted also passes the round at once. matched
                        // otherwise starts at 0, and found carries it into the inner loop.
                        Object[] lastArgs = rd.a(adjusted);
                        Method lastMethod = rd.d(-5702228988882231773L, key);
                        try {
                           matched = ((Boolean) lastMethod.invoke(value, lastArgs)).booleanValue() ? 1 : 0;
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        if (flag != 0) {
                           break lastCheck;
                        }
                        if (matched != 0 && key > 0L) {
                           break passed;
                        }
                        matched = 0;
                     }
                     // found records whether any later step produced a value matching adjusted.
                     // previous keeps the value from before the most recent update, for the final
                     // reduction.
                     int found = matched;
                     BigInteger previous = value;
                     int step = 1;
                     while (true) {
                        int done;
                        // Each step updates value through the two-argument call with the static
                        // field and the modulus. When steps are used up, done is set and the inner
                        // loop moves to its final decision with the current value.
                        if (step < steps) {
                           Object[] squareArgs = rd.a(rd.c(-5323639550620192905L, key).get(null), modulus);
                           Method squareMethod = rd.d(-5701573095229601324L, key);
                           try {
                              value = (BigInteger) squareMethod.invoke(value, squareArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           done = 0;
                        } else {
                           done = 1;
                        }
                        while (true) {
                           int isMatch;
                           int branch;
                           flagPath: {
                              doneCheck: {
                                 if (done == 0) {
                                    stepEnd: {
                                       BigInteger kept;
                                       advance: {
                                          oneCheck: {
                                             Object[] matchArgs = rd.a(adjusted);
                                             Method matchMethod = rd.d(-5702228988882231773L, key);
                                             try {
                                                isMatch = ((Boolean) matchMethod.invoke(value, matchArgs)).booleanValue() ? 1 : 0;
                                             } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                             }
                                             branch = flag;
                                             if (key < 0L) {
                                                break flagPath;
                                             }
                                             if (branch != 0) {
                                                break doneCheck;
                                             }
                                             if (flag != 0) {
                                                break oneCheck;
                                             }
                                             matchCheck: {
                                                // A step whose value matches adjusted sets found and
                                                // done. The continue then leads, through isMatch =
                                                // found, to the passed exit, so the round succeeds.
                                                if (isMatch == 0) {
                                                   break matchCheck;
                                                }
                                                found = 1;
                                                int size = flag;
                                                if (key > 0L) {
                                                   if (size == 0) {
                                                      done = 1;
                                                      continue;
                                                   }
                                                   size = 2;
                                                   b.J(new b[size]);
                                                } else {
                                                   b.J(new b[size]);
                                                }
                                             }
                                             // A value that does not match adjusted is tested
                                             // against the static field. If that test succeeds,
                                             // done ends the stepping, and the decision below runs
                                             // with found still 0.
                                             if (key >= 0L) {
                                                kept = value;
                                                if (flag == 0) {
                                                   Object[] unitArgs = rd.a(rd.c(-5323473264814609269L, key).get(null));
                                                   Method unitMethod = rd.d(-5702228988882231773L, key);
                                                   try {
                                                      isMatch = ((Boolean) unitMethod.invoke(kept, unitArgs)).booleanValue() ? 1 : 0;
                                                   } catch (InvocationTargetException e) {
                                                      throw e.getTargetException();
                                                   }
                                                   break oneCheck;
                                                }
                                                break advance;
                                             }
                                             break stepEnd;
                                          }
                                          if (isMatch != 0) {
                                             done = 1;
                                             continue;
                                          }
                                          kept = value;
                                       }
                                       // Neither test matched, so this value becomes previous and
                                       // the next step begins. The break further on returns to the
                                       // outer step loop.
                                       previous = kept;
                                       step++;
                                    }
                                    if (flag != 0) {
                                       done = 1;
                                       continue;
                                    }
                                    break;
                                 }
                                 // Reached when stepping has ended. isMatch takes found, so only
                                 // an earlier match against adjusted passes the round.
                                 if (key < 0L) {
                                    done = 0;
                                    continue;
                                 }
                                 isMatch = found;
                              }
                              branch = flag;
                           }
                           recheck: {
                              unitCheck: {
                                 if (key <= 0L) {
                                    break recheck;
                                 }
                                 if (branch != 0) {
                                    break unitCheck;
                                 }
                                 if (isMatch != 0) {
                                    break passed;
                                 }
                                 // When the round has not passed, isMatch is tested again against
                                 // the static field on the current value to choose the way to a
                                 // result.
                                 Object[] unitArgs = rd.a(rd.c(-5323473264814609269L, key).get(null));
                                 Method unitMethod = rd.d(-5702228988882231773L, key);
                                 try {
                                    isMatch = ((Boolean) unitMethod.invoke(value, unitArgs)).booleanValue() ? 1 : 0;
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                              }
                              branch = flag;
                           }
                           Object outcome;
                           resultReady: {
                              withFactor: {
                                 compareFactor: {
                                    factor: {
                                       if (branch != 0) {
                                          break compareFactor;
                                       }
                                       if (isMatch != 0) {
                                          break factor;
                                       }
                                       // If value itself did not match, it moves into previous and
                                       // is updated once more. previous moves on to that updated
                                       // value too, unless the updated value matches the static
                                       // field.
                                       previous = value;
                                       Object[] squareArgs = rd.a(rd.c(-5323639550620192905L, key).get(null), modulus);
                                       Method squareMethod = rd.d(-5701573095229601324L, key);
                                       BigInteger squared;
                                       try {
                                          squared = (BigInteger) squareMethod.invoke(value, squareArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       Object[] unitArgs = rd.a(rd.c(-5323473264814609269L, key).get(null));
                                       Method unitMethod = rd.d(-5702228988882231773L, key);
                                       try {
                                          isMatch = ((Boolean) unitMethod.invoke(squared, unitArgs)).booleanValue() ? 1 : 0;
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       if (flag != 0) {
                                          break compareFactor;
                                       }
                                       if (isMatch == 0) {
                                          previous = squared;
                                       }
                                    }
                                    Object[] reduceArgs = rd.a(rd.c(-5323473264814609269L, key).get(null));
                                    Method reduceMethod = rd.d(-5244569202273235140L, key);
                                    Object reduced;
                                    try {
                                       reduced = reduceMethod.invoke(previous, reduceArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                    Object[] commonArgs = rd.a(modulus);
                                    Method commonMethod = rd.d(-5323376094022709627L, key);
                                    try {
                                       divisor = (BigInteger) commonMethod.invoke(reduced, commonArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                    outcome = divisor;
                                    if (key < 0L) {
                                       break resultReady;
                                    }
                                    if (flag != 0) {
                                       break withFactor;
                                    }
                                    Object[] compareArgs = rd.a(rd.c(-5323473264814609269L, key).get(null));
                                    Method compareMethod = rd.d(-5701996080418290189L, key);
                                    try {
                                       isMatch = (Integer) compareMethod.invoke(outcome, compareArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                 }
                                 if (isMatch <= 0) {
                                    Object[] compositeArgs = rd.d();
                                    Method compositeMethod = rd.d(-5323255766767551558L, key);
                                    try {
                                       return (PrimeResult) compositeMethod.invoke(null, compositeArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                 }
                                 outcome = divisor;
                              }
                              // Any other outcome is wrapped by the factor factory, the same one
                              // used for an early divisor result, and returned.
                              Object[] factorArgs = rd.a(outcome);
                              Method factorMethod = rd.d(-5323580666964239589L, key);
                              try {
                                 outcome = factorMethod.invoke(null, factorArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           }
                           return (PrimeResult) outcome;
                        }
                     }
                  }
                  // Reached only through the passed exit, so the counter advances once per passed
                  // round before the loop draws the next base.
                  round++;
               }
               next = flag;
            }
            // With a zero flag, next is 0 and control goes back for another draw. The end of the
            // rounds is then detected by the round < rounds test at the top.
            if (next == 0) {
               continue nextRound;
            }
            finished = 1;
         }
      }
   }

   /**
    * Throws IllegalArgumentException, with label at the start of the message, when value fails its
    * checks. It returns normally otherwise. The key is rebuilt from its three parts before any
    * reflected lookup.
    */
   private static void validateParameter(BigInteger value, String label, int keyHigh, short keyMid, short keyLow) throws Throwable {
      // Undoes the split in randomizedMultiply. keyMid and keyLow are shorts, so the shift left by
      // 48 and then right by 32 or 48 drops their sign extension. For example, parts 1, 2 and 3
      // rebuild 0x0000000100020003.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      boolean checked = PrimeResult.checkFlag();
      invalid: {
         BigInteger target = value;
         if (checked) {
            // When checked is set, a null value fails at once without any reflected call.
            if (target == null) {
               break invalid;
            }
            target = value;
         }
         int size;
         int minimum;
         compare: {
            // size is an int taken from value through the first reflected method. It must be at
            // least 1 on every path.
            Object[] firstArgs = rd.d();
            Method firstMethod = rd.d(2530131109375958799L, key);
            try {
               size = (Integer) firstMethod.invoke(target, firstArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            minimum = 1;
            // A non-positive keyHigh or an unset checked skips the second requirement, so only the
            // first int is compared with 1.
            if (keyHigh <= 0 || !checked) {
               break compare;
            }
            if (size < minimum) {
               break invalid;
            }
            // Otherwise a second int from value must be at least 2. For example, a second value of
            // 1 falls through to the throw.
            Object[] secondArgs = rd.d();
            Method secondMethod = rd.d(2663388461969232618L, key);
            try {
               size = (Integer) secondMethod.invoke(value, secondArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            minimum = 2;
         }
         if (size >= minimum) {
            return;
         }
      }

      // The message is label followed by a decoded suffix. It is thrown through passThrough, which
      // returns the same exception.
      throw passThrough(new IllegalArgumentException(label + decodeString(252047610 - 27893, -252047610 - -9576, (int) key)));
   }

   // Returns the exception unchanged.
   private static IllegalArgumentException passThrough(IllegalArgumentException e) {
      // Lets callers write throw passThrough(...), so the exception that propagates is the very
      // object passed in.
      return e;
   }

   // Decodes an entry of the string table once and caches it.
   private static String decodeString(int index, int seed, int key) {
      // slot is the low 16 bits of index ^ key ^ the constant. It is used directly as an index
      // into the four-entry encodedStrings and name arrays.
      int slot = (index ^ key ^ 0xffffa383) & 0xffff;
      if (name[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int offset;
         // The low byte of the entry's first char selects an offset from the 256-way table. The
         // mask limits it to 0 to 255, so the default case covers 255 alone.
         switch (chars[0] & 0xff) {
         case 0: offset = 36; break;
         case 1: offset = 142; break;
         case 2: offset = 199; break;
         case 3: offset = 197; break;
         case 4: offset = 239; break;
         case 5: offset = 15; break;
         case 6: offset = 207; break;
         case 7: offset = 254; break;
         case 8: offset = 6; break;
         case 9: offset = 195; break;
         case 10: offset = 191; break;
         case 11: offset = 154; break;
         case 12: offset = 65; break;
         case 13: offset = 63; break;
         case 14: offset = 234; break;
         case 15: offset = 213; break;
         case 16: offset = 152; break;
         case 17: offset = 189; break;
         case 18: offset = 211; break;
         case 19: offset = 212; break;
         case 20: offset = 117; break;
         case 21: offset = 151; break;
         case 22: offset = 111; break;
         case 23: offset = 110; break;
         case 24: offset = 237; break;
         case 25: offset = 25; break;
         case 26: offset = 169; break;
         case 27: offset = 60; break;
         case 28: offset = 214; break;
         case 29: offset = 42; break;
         case 30: offset = 175; break;
         case 31: offset = 46; break;
         case 32: offset = 222; break;
         case 33: offset = 47; break;
         case 34: offset = 232; break;
         case 35: offset = 231; break;
         case 36: offset = 128; break;
         case 37: offset = 133; break;
         case 38: offset = 155; break;
         case 39: offset = 194; break;
         case 40: offset = 156; break;
         case 41: offset = 57; break;
         case 42: offset = 176; break;
         case 43: offset = 38; break;
         case 44: offset = 8; break;
         case 45: offset = 135; break;
         case 46: offset = 33; break;
         case 47: offset = 2; break;
         case 48: offset = 90; break;
         case 49: offset = 253; break;
         case 50: offset = 172; break;
         case 51: offset = 11; break;
         case 52: offset = 103; break;
         case 53: offset = 54; break;
         case 54: offset = 153; break;
         case 55: offset = 140; break;
         case 56: offset = 130; break;
         case 57: offset = 204; break;
         case 58: offset = 216; break;
         case 59: offset = 30; break;
         case 60: offset = 122; break;
         case 61: offset = 85; break;
         case 62: offset = 76; break;
         case 63: offset = 143; break;
         case 64: offset = 249; break;
         case 65: offset = 79; break;
         case 66: offset = 91; break;
         case 67: offset = 158; break;
         case 68: offset = 87; break;
         case 69: offset = 179; break;
         case 70: offset = 88; break;
         case 71: offset = 86; break;
         case 72: offset = 170; break;
         case 73: offset = 40; break;
         case 74: offset = 166; break;
         case 75: offset = 149; break;
         case 76: offset = 202; break;
         case 77: offset = 101; break;
         case 78: offset = 20; break;
         case 79: offset = 5; break;
         case 80: offset = 188; break;
         case 81: offset = 120; break;
         case 82: offset = 161; break;
         case 83: offset = 228; break;
         case 84: offset = 224; break;
         case 85: offset = 226; break;
         case 86: offset = 129; break;
         case 87: offset = 167; break;
         case 88: offset = 240; break;
         case 89: offset = 125; break;
         case 90: offset = 31; break;
         case 91: offset = 93; break;
         case 92: offset = 64; break;
         case 93: offset = 178; break;
         case 94: offset = 55; break;
         case 95: offset = 210; break;
         case 96: offset = 10; break;
         case 97: offset = 114; break;
         case 98: offset = 84; break;
         case 99: offset = 27; break;
         case 100: offset = 236; break;
         case 101: offset = 0; break;
         case 102: offset = 205; break;
         case 103: offset = 14; break;
         case 104: offset = 22; break;
         case 105: offset = 206; break;
         case 106: offset = 119; break;
         case 107: offset = 56; break;
         case 108: offset = 139; break;
         case 109: offset = 208; break;
         case 110: offset = 183; break;
         case 111: offset = 80; break;
         case 112: offset = 29; break;
         case 113: offset = 49; break;
         case 114: offset = 116; break;
         case 115: offset = 118; break;
         case 116: offset = 123; break;
         case 117: offset = 244; break;
         case 118: offset = 243; break;
         case 119: offset = 59; break;
         case 120: offset = 81; break;
         case 121: offset = 104; break;
         case 122: offset = 218; break;
         case 123: offset = 203; break;
         case 124: offset = 146; break;
         case 125: offset = 217; break;
         case 126: offset = 215; break;
         case 127: offset = 51; break;
         case 128: offset = 12; break;
         case 129: offset = 102; break;
         case 130: offset = 21; break;
         case 131: offset = 132; break;
         case 132: offset = 24; break;
         case 133: offset = 67; break;
         case 134: offset = 124; break;
         case 135: offset = 82; break;
         case 136: offset = 201; break;
         case 137: offset = 39; break;
         case 138: offset = 66; break;
         case 139: offset = 221; break;
         case 140: offset = 100; break;
         case 141: offset = 26; break;
         case 142: offset = 45; break;
         case 143: offset = 242; break;
         case 144: offset = 58; break;
         case 145: offset = 13; break;
         case 146: offset = 126; break;
         case 147: offset = 181; break;
         case 148: offset = 171; break;
         case 149: offset = 227; break;
         case 150: offset = 74; break;
         case 151: offset = 77; break;
         case 152: offset = 9; break;
         case 153: offset = 174; break;
         case 154: offset = 41; break;
         case 155: offset = 73; break;
         case 156: offset = 230; break;
         case 157: offset = 98; break;
         case 158: offset = 72; break;
         case 159: offset = 159; break;
         case 160: offset = 184; break;
         case 161: offset = 4; break;
         case 162: offset = 187; break;
         case 163: offset = 115; break;
         case 164: offset = 99; break;
         case 165: offset = 147; break;
         case 166: offset = 32; break;
         case 167: offset = 198; break;
         case 168: offset = 70; break;
         case 169: offset = 247; break;
         case 170: offset = 186; break;
         case 171: offset = 250; break;
         case 172: offset = 251; break;
         case 173: offset = 61; break;
         case 174: offset = 52; break;
         case 175: offset = 3; break;
         case 176: offset = 75; break;
         case 177: offset = 95; break;
         case 178: offset = 145; break;
         case 179: offset = 19; break;
         case 180: offset = 233; break;
         case 181: offset = 96; break;
         case 182: offset = 173; break;
         case 183: offset = 238; break;
         case 184: offset = 138; break;
         case 185: offset = 89; break;
         case 186: offset = 121; break;
         case 187: offset = 62; break;
         case 188: offset = 185; break;
         case 189: offset = 131; break;
         case 190: offset = 107; break;
         case 191: offset = 150; break;
         case 192: offset = 16; break;
         case 193: offset = 136; break;
         case 194: offset = 48; break;
         case 195: offset = 223; break;
         case 196: offset = 246; break;
         case 197: offset = 168; break;
         case 198: offset = 109; break;
         case 199: offset = 162; break;
         case 200: offset = 71; break;
         case 201: offset = 1; break;
         case 202: offset = 23; break;
         case 203: offset = 255; break;
         case 204: offset = 34; break;
         case 205: offset = 105; break;
         case 206: offset = 127; break;
         case 207: offset = 50; break;
         case 208: offset = 17; break;
         case 209: offset = 196; break;
         case 210: offset = 163; break;
         case 211: offset = 229; break;
         case 212: offset = 248; break;
         case 213: offset = 190; break;
         case 214: offset = 137; break;
         case 215: offset = 245; break;
         case 216: offset = 200; break;
         case 217: offset = 157; break;
         case 218: offset = 252; break;
         case 219: offset = 160; break;
         case 220: offset = 37; break;
         case 221: offset = 106; break;
         case 222: offset = 180; break;
         case 223: offset = 113; break;
         case 224: offset = 235; break;
         case 225: offset = 43; break;
         case 226: offset = 182; break;
         case 227: offset = 69; break;
         case 228: offset = 18; break;
         case 229: offset = 164; break;
         case 230: offset = 68; break;
         case 231: offset = 92; break;
         case 232: offset = 134; break;
         case 233: offset = 192; break;
         case 234: offset = 83; break;
         case 235: offset = 28; break;
         case 236: offset = 177; break;
         case 237: offset = 94; break;
         case 238: offset = 35; break;
         case 239: offset = 219; break;
         case 240: offset = 7; break;
         case 241: offset = 44; break;
         case 242: offset = 97; break;
         case 243: offset = 225; break;
         case 244: offset = 144; break;
         case 245: offset = 209; break;
         case 246: offset = 112; break;
         case 247: offset = 148; break;
         case 248: offset = 165; break;
         case 249: offset = 53; break;
         case 250: offset = 220; break;
         case 251: offset = 108; break;
         case 252: offset = 241; break;
         case 253: offset = 141; break;
         case 254: offset = 193; break;
         default: offset = 78; break;
         }
         // Bits 0 to 7 of seed ^ key seed the even-position key, and bits 8 to 15 seed the
         // odd-position key. Each has the offset subtracted and is wrapped into 0 to 255. For
         // example, a low byte of 10 with offset 36 gives -26, wrapped to 230.
         int mixed = seed ^ key;
         int evenKey = (mixed & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even and odd positions use separate keys. After each char is decoded, its key is
         // rotated right by 3 within 8 bits and XORed with the decoded char, so each output char
         // affects the key for the next char of the same parity. For example, 230 rotates to 220
         // before the XOR. Only the low 8 bits are kept.
         for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (i % 2 == 0) {
               chars[i] = (char) (c ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         // Stored interned, so later calls that map to the same slot return the cached string
         // without decoding again.
         name[slot] = new String(chars).intern();
      }
      return name[slot];
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site, so the compiler needs no throws
      // clause. The cast is erased to Throwable, so the original throwable is thrown as is. The
      // return type only lets callers write throw sneakyThrow(...), and the method never returns
      // normally.
      throw (T) thrown;
   }
}
