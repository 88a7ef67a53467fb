/*
 * Produces a BigPrime for a BigInteger p by checking its inputs, handling two early cases, then
 * running up to g random draws. Every arithmetic step and every result factory is found at run
 * time through Dispatcher, using a numeric key and n0, and is invoked reflectively. The static
 * initializer fills a small string table and three shared BigInteger constants. decode turns table
 * entries into IllegalArgumentException messages. Branches depend on the sign of n0 and on a flag
 * from BigPrime. The paths described below are those taken when n0 > 0 and the flag is nonzero.
 */
package com.jetbrains.prime;

import com.intellij.ide.marker.Checkpoint;
import com.jetbrains.codeWithMe.model.Dispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Has only static members, so callers use generatePrime directly; the abstract modifier blocks
 * direct instantiation.
 */
public abstract class PrimeGenerator {
  /**
   * Set once in the static initializer by the same keyed Dispatcher method called with argument
   * 1L; SECOND and THIRD come from that method with 2L and 3L.
   */
  private static final BigInteger FIRST;
  private static final BigInteger SECOND;
  private static final BigInteger THIRD;
  /**
   * Filled by the static initializer's unpacking loop, one entry per chunk; decode reads entries
   * from it by slot index.
   */
  private static final String[] strings;
  /**
   * Parallel to strings: decode stores each decrypted entry at the same index, so a slot stays
   * null until its first use.
   */
  private static final String[] cache;

  // Unpacks the string table, then resolves the shared BigInteger values.
  static {
    try {
      // The same seed goes to all three Dispatcher.method lookups at the end of this block.
      long seed = 28552230476191L;
      // Holds four entries and the loop writes one per chunk with no bound check, so both blocks
      // together may hold at most four chunks.
      String[] decoded = new String[4];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      // Length of the first chunk; each later chunk length is read from the packed text, from the
      // character just after the previous chunk.
      char chunkLength = '\t';
      // Starts at -1 because each pass increments it first, stepping past the length character
      // onto the chunk's first character.
      int position = -1;
      // XOR key for the first block; the second block switches to its own key.
      int xorKey = 15;
      boolean lastBlock = false;
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          // Each character is XORed with xorKey combined with one of seven masks, chosen by index
          // modulo 7. For example, at index 8 in the first block the mask is 75, so the character
          // is XORed with 15 ^ 75 = 68.
          switch (index % 7) {
            case 0 -> mask = 7;
            case 1 -> mask = 75;
            case 2 -> mask = 98;
            case 3 -> mask = 111;
            case 4 -> mask = 90;
            case 5 -> mask = 104;
            default -> mask = 12;
          }
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
          index++;
        } while (index < chars.length);
        // Interned so equal entries share one instance.
        decoded[count++] = new String(chars).intern();
        // Moves past the chunk. If text remains, the character there is the next chunk length and
        // the loop continues in the same block.
        if ((position += chunkLength) < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        // The second block has just run out, so unpacking ends here.
        if (lastBlock) {
          break;
        }
        // Switches to the second block: new packed text, a first chunk length of 24, position
        // reset and a different XOR key; lastBlock makes the next exhaustion stop the loop.
        packed = "";
        packedLength = ""
            .length();
        chunkLength = '\u0018';
        position = -1;
        xorKey = 84;
        lastBlock = true;
      }
      // The table is published only after both blocks are done; cache starts all null and fills in
      // decode.
      strings = decoded;
      cache = new String[4];
      // Each constant comes from a static method resolved by Dispatcher and invoked with a null
      // receiver. An InvocationTargetException is unwrapped so the real cause surfaces.
      Object[] firstArgs = Dispatcher.pack(1L);
      Method firstMethod = Dispatcher.method(1912100777320198260L, seed);
      BigInteger firstValue;
      try {
        firstValue = (BigInteger) firstMethod.invoke(null, firstArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      FIRST = firstValue;
      Object[] secondArgs = Dispatcher.pack(2L);
      Method secondMethod = Dispatcher.method(1912100777320198260L, seed);
      BigInteger secondValue;
      try {
        secondValue = (BigInteger) secondMethod.invoke(null, secondArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      SECOND = secondValue;
      Object[] thirdArgs = Dispatcher.pack(3L);
      Method thirdMethod = Dispatcher.method(1912100777320198260L, seed);
      BigInteger thirdValue;
      try {
        thirdValue = (BigInteger) thirdMethod.invoke(null, thirdArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      THIRD = thirdValue;
    } catch (Throwable thrown) {
      // sneakyThrow lets any Throwable leave the static block unchanged; the JVM then wraps a
      // non-Error cause in ExceptionInInitializerError and the class fails to initialise.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a BigPrime for p using up to g draws from prng; n0 both keys every Dispatcher lookup
   * and picks branches by its sign. On the main path it throws IllegalArgumentException when prng
   * is null or g is below 1. Any failing reflective call has its own cause rethrown.
   */
  public static BigPrime generatePrime(BigInteger p, long n0, SecureRandom prng, int g) throws Throwable {
    // Both keys are n0 XORed with a fixed constant, so they change with n0; checkKey goes to the
    // validation call and randomKey goes to each draw.
    long checkKey = n0 ^ 0x47a05b64cd1aL;
    long randomKey = n0 ^ 0x53e8ef4fd48eL;
    // Read once; most later branch choices test this value together with the sign of n0.
    int flag = BigPrime.controlFlag();
    try {
      // The argument list (long, BigInteger, String) has the same shape as requireValid's
      // parameters. The message is decoded with n0, so decode's slot and keys both depend on it.
      Object[] args = Dispatcher.pack(checkKey, p, decode(802017330 + (char) -3739, -802017330 + -(char) -14065, (int) n0));
      Method method = Dispatcher.method(-8587110043382229501L, n0);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException ite) {
        // Unwrapping here, as at every invoke in this class, rethrows the callee's own exception
        // rather than the reflective wrapper. That way an IllegalArgumentException from validation
        // reaches the catch below.
        throw ite.getTargetException();
      }
      // Checked after validation, so a bad p is reported before a null prng.
      if (prng == null) {
        throw new IllegalArgumentException(decode(802017330 + (char) -3740, -802017330 + -(char) -4533, (int) n0));
      }
    } catch (IllegalArgumentException ex) {
      // asIllegal returns its argument, so this rethrows the same exception; the catch-and-rethrow
      // pattern used throughout never changes which exception the caller sees.
      throw asIllegal(ex);
    }
    BigInteger source;
    // Labeled blocks act as forward jumps: each break resumes just after its block, and that is
    // how every branch below chooses its path.
    sourceReady:
    {
      int check;
      checked:
      {
        int expected;
        compared:
        {
          rangeChecked:
          {
            IllegalArgumentException failure;
            try {
              check = g;
              expected = 1;
              // With n0 <= 0 or a zero flag, g is not range-checked. check keeps g and is compared
              // with 1 below, so g == 1 then returns the fixed early result.
              if (n0 <= 0L || flag == 0) {
                break compared;
              }
              // On the main path g must be at least 1; zero or a negative g falls through to the
              // throw below.
              if (check >= expected) {
                break rangeChecked;
              }
            } catch (IllegalArgumentException ex) {
              try {
                throw asIllegal(ex);
              } catch (IllegalArgumentException nested) {
                failure = nested;
                throw asIllegal(failure);
              }
            }
            try {
              throw new IllegalArgumentException(decode(802017330 + (char) -3741, -802148400 - -(char) -7688,
                  (int) n0));
            } catch (IllegalArgumentException ex) {
              failure = ex;
            }
            throw asIllegal(failure);
          }
          // Next, an int from a no-arg call on p is compared with 2 on the main path; a match
          // returns the fixed no-arg result at once.
          try {
            Object[] args = Dispatcher.empty();
            Method method = Dispatcher.method(-8178174090293345195L, n0);
            try {
              check = (Integer) method.invoke(p, args);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            // With n0 > 0 and a zero flag, break checked jumps straight to the zero test below,
            // using this int as check.
            expected = flag;
            if (n0 > 0L) {
              if (expected == 0) {
                break checked;
              }
              expected = 2;
            }
          } catch (IllegalArgumentException ex) {
            throw asIllegal(ex);
          }
        }
        try {
          // The fixed no-arg static call supplies this early result; the same call also ends the
          // main loop once all g draws have passed.
          if (check == expected) {
            Object[] args = Dispatcher.empty();
            Method method = Dispatcher.method(-8587189565338782518L, n0);
            try {
              return (BigPrime) method.invoke(null, args);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          }
        } catch (IllegalArgumentException ex) {
          throw asIllegal(ex);
        }
        try {
          source = p;
          int bitIndex = flag;
          if (n0 > 0L) {
            if (bitIndex == 0) {
              break sourceReady;
            }
            bitIndex = 0;
          }
          // On the main path the Boolean call on p takes argument 0, and its answer is mapped to 1
          // or 0 in check; 0 leads to the second early result below.
          Object[] args = Dispatcher.pack(bitIndex);
          Method method = Dispatcher.method(-8178508466571050322L, n0);
          BigInteger receiver = source;
          try {
            check = ((Boolean) method.invoke(receiver, args)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        } catch (IllegalArgumentException ex) {
          throw asIllegal(ex);
        }
      }
      try {
        // A zero check returns a BigPrime built by the wrap call from a static field; the same
        // wrap call later carries the early-exit value of a failing draw.
        if (check == 0) {
          Object[] args = Dispatcher.pack(Dispatcher.field(-8586976625568835679L, n0).get(null));
          Method method = Dispatcher.method(-8587034500096330625L, n0);
          try {
            return (BigPrime) method.invoke(null, args);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw asIllegal(ex);
      }
      // source is p on every path that reaches here, so value below is p.
      source = p;
    }
    BigInteger value = source;
    // firstValue and secondValue come from one two-argument method applied to p with two different
    // static fields; the second field is also passed to each draw and to each repeated combine.
    Object[] firstArgs = Dispatcher.pack(Dispatcher.field(-8586864568934647042L, n0).get(null));
    Method firstMethod = Dispatcher.method(-8531428963547659249L, n0);
    BigInteger firstResult;
    try {
      firstResult = (BigInteger) firstMethod.invoke(p, firstArgs);
    } catch (InvocationTargetException ite) {
      throw ite.getTargetException();
    }
    BigInteger firstValue = firstResult;
    Object[] secondArgs = Dispatcher.pack(Dispatcher.field(-8586976625568835679L, n0).get(null));
    Method secondMethod = Dispatcher.method(-8531428963547659249L, n0);
    BigInteger secondResult;
    try {
      secondResult = (BigInteger) secondMethod.invoke(p, secondArgs);
    } catch (InvocationTargetException ite) {
      throw ite.getTargetException();
    }
    BigInteger secondValue = secondResult;
    Object[] countArgs = Dispatcher.empty();
    // rounds is an int read from firstValue; it bounds the step loop, which does at most rounds -
    // 1 combines per draw.
    Method countMethod = Dispatcher.method(-8586935758546119303L, n0);
    int countResult;
    try {
      countResult = (Integer) countMethod.invoke(firstValue, countArgs);
    } catch (InvocationTargetException ite) {
      throw ite.getTargetException();
    }
    int rounds = countResult;
    Object[] shiftArgs = Dispatcher.pack(rounds);
    // shifted is firstValue transformed with rounds as its argument; it is the operand of the
    // first combine for each draw.
    Method shiftMethod = Dispatcher.method(-8178363463817141705L, n0);
    BigInteger shifted;
    int attempt;
    try {
      shifted = (BigInteger) shiftMethod.invoke(firstValue, shiftArgs);
      // attempt counts draws that have passed; it is set only after the shift call succeeds.
      attempt = 0;
    } catch (InvocationTargetException ite) {
      throw ite.getTargetException();
    }
    InvocationTargetException failure;
    attempts:
    while (true) {
      Object drawn = null;
      int finished;
      // Each pass draws one value while attempt < g, giving the draw a static field, secondValue,
      // randomKey and prng. Once g draws have passed, finished = 1 makes the inner loop return the
      // fixed no-arg result.
      if (attempt < g) {
        Object[] drawArgs = Dispatcher.pack(Dispatcher.field(-8586976625568835679L, n0).get(null), secondValue, randomKey, prng);
        Method drawMethod = Dispatcher.method(-8531471987667129140L, n0);
        try {
          drawn = drawMethod.invoke(null, drawArgs);
        } catch (InvocationTargetException ite) {
          // A failing draw call is what breaks this loop; its stored failure's cause is thrown
          // after the loop.
          failure = ite;
          break;
        }
        finished = 0;
      } else {
        finished = 1;
      }
      while (true) {
        if (finished != 0) {
          Object[] resultArgs = Dispatcher.empty();
          Method resultMethod = Dispatcher.method(-8587189565338782518L, n0);
          try {
            drawn = (BigPrime) resultMethod.invoke(null, resultArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          // With n0 > 0 the loop returns the fixed result directly here.
          if (n0 > 0L) {
            return (BigPrime) drawn;
          }
          finished = 0;
          continue;
        }
        BigInteger drawnValue;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          drawnValue = (BigInteger) drawn;
        } catch (InvocationTargetException ite) {
          failure = ite;
          break;
        }
        BigInteger candidate = drawnValue;
        // stepped is the candidate transformed with value, which is p, as argument; it is the
        // first step of each draw's chain.
        Object[] stepArgs = Dispatcher.pack(value);
        Method stepMethod = Dispatcher.method(-8586701824301992911L, n0);
        BigInteger stepped;
        try {
          stepped = (BigInteger) stepMethod.invoke(candidate, stepArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        BigInteger current;
        reduced:
        {
          BigInteger operand;
          operandReady:
          {
            belowLimit:
            {
              IllegalArgumentException caught;
              try {
                current = stepped;
                if (n0 <= 0L) {
                  break reduced;
                }
                // On the main path, stepped is compared with the first static field. A positive
                // comparison ends the call with stepped wrapped as the result; otherwise the chain
                // goes on from candidate.
                operand = (BigInteger) Dispatcher.field(-8586864568934647042L, n0).get(null);
                if (flag == 0) {
                  break operandReady;
                }
                Object[] compareArgs = Dispatcher.pack(operand);
                Method compareMethod = Dispatcher.method(-8178399842617757736L, n0);
                BigInteger receiver = current;
                int comparison;
                try {
                  comparison = (Integer) compareMethod.invoke(receiver, compareArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                if (comparison <= 0) {
                  break belowLimit;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw asIllegal(ex);
                } catch (IllegalArgumentException nested) {
                  caught = nested;
                  throw asIllegal(caught);
                }
              }
              try {
                Object[] resultArgs = Dispatcher.pack(stepped);
                Method resultMethod = Dispatcher.method(-8587034500096330625L, n0);
                try {
                  return (BigPrime) resultMethod.invoke(null, resultArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                caught = ex;
              }
              throw asIllegal(caught);
            }
            // current resets to candidate and operand to shifted, so the combine below applies
            // shifted and value to the raw draw, not to stepped.
            current = candidate;
            operand = shifted;
          }
          // With a zero flag, operand stays the first static field and current stays stepped when
          // they are combined.
          Object[] combineArgs = Dispatcher.pack(operand, value);
          Method combineMethod = Dispatcher.method(-8178016078960626755L, n0);
          BigInteger receiver = current;
          try {
            current = (BigInteger) combineMethod.invoke(receiver, combineArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        // residue is the combine result; the step loop updates it in place.
        BigInteger residue = current;
        int proceed;
        nextAttempt:
        {
          retry:
          {
            accepted:
            {
              IllegalArgumentException caught;
              IllegalArgumentException escalated;
              failed:
              {
                try {
                  proceed = flag;
                  if (n0 <= 0L) {
                    break nextAttempt;
                  }
                  if (proceed == 0) {
                    break retry;
                  }
                  BigInteger receiver = residue;
                  // The draw passes at once if residue tests true against the first static field;
                  // if not, a second test against firstValue can still pass it.
                  Object[] testArgs = Dispatcher.pack(Dispatcher.field(-8586864568934647042L, n0).get(null));
                  Method testMethod = Dispatcher.method(-8177692405236133721L, n0);
                  boolean matches;
                  try {
                    matches = (Boolean) testMethod.invoke(receiver, testArgs);
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                  if (matches) {
                    break accepted;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw asIllegal(ex);
                  } catch (IllegalArgumentException nested) {
                    caught = nested;
                    break failed;
                  }
                }
                int matchFlag;
                equalityKnown:
                {
                  try {
                    try {
                      BigInteger receiver = residue;
                      Object[] testArgs = Dispatcher.pack(firstValue);
                      Method testMethod = Dispatcher.method(-8177692405236133721L, n0);
                      try {
                        matchFlag = ((Boolean) testMethod.invoke(receiver, testArgs)).booleanValue()
                            ? 1 : 0;
                      } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                      }
                      if (flag == 0) {
                        break equalityKnown;
                      }
                    } catch (IllegalArgumentException ex) {
                      caught = ex;
                      break failed;
                    }
                    // Passing here also needs n0 >= 0; break accepted jumps to attempt++ and the
                    // next draw.
                    if (matchFlag != 0 && n0 >= 0L) {
                      break accepted;
                    }
                  } catch (IllegalArgumentException ex) {
                    escalated = ex;
                    throw asIllegal(escalated);
                  }
                  matchFlag = 0;
                }
                // matched records whether a later step's residue tested true against firstValue;
                // it decides the outcome when the step loop ends.
                int matched = matchFlag;
                BigInteger previous = residue;
                int step = 1;
                while (true) {
                  int done;
                  // Each step replaces residue with the combine of the second static field and
                  // value, for up to rounds - 1 steps; after that done = 1 hands over to the final
                  // decision. For example, rounds = 3 gives steps 1 and 2, so at most two
                  // combines.
                  if (step < rounds) {
                    BigInteger receiver = residue;
                    Object[] squareArgs = Dispatcher.pack(Dispatcher.field(-8586976625568835679L, n0).get(null), value);
                    Method squareMethod = Dispatcher.method(-8178016078960626755L, n0);
                    try {
                      residue = (BigInteger) squareMethod.invoke(receiver, squareArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    done = 0;
                  } else {
                    done = 1;
                  }
                  while (true) {
                    IllegalArgumentException firstCaught;
                    IllegalArgumentException secondCaught;
                    handled:
                    {
                      int test;
                      int gate;
                      gated:
                      {
                        settled:
                        {
                          if (done == 0) {
                            advanced:
                            {
                              BigInteger working;
                              kept:
                              {
                                evaluated:
                                {
                                  IllegalArgumentException pending;
                                  try {
                                    // After each step, residue is tested against firstValue; a
                                    // true result sets matched and ends the step loop through done
                                    // = 1.
                                    BigInteger receiver = residue;
                                    Object[] testArgs = Dispatcher.pack(firstValue);
                                    Method testMethod = Dispatcher.method(-8177692405236133721L, n0);
                                    try {
                                      test = ((Boolean) testMethod.invoke(receiver,
                                          testArgs)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException ite) {
                                      throw ite.getTargetException();
                                    }
                                    gate = flag;
                                    if (n0 <= 0L) {
                                      break gated;
                                    }
                                    if (gate == 0) {
                                      break settled;
                                    }
                                    if (flag == 0) {
                                      break evaluated;
                                    }
                                  } catch (IllegalArgumentException ex) {
                                    try {
                                      throw asIllegal(ex);
                                    } catch (IllegalArgumentException nested) {
                                      pending = nested;
                                      throw asIllegal(pending);
                                    }
                                  }
                                  unmatched:
                                  {
                                    try {
                                      if (test == 0) {
                                        break unmatched;
                                      }
                                    } catch (IllegalArgumentException ex) {
                                      pending = ex;
                                      throw asIllegal(pending);
                                    }
                                    matched = 1;
                                    try {
                                      if (n0 > 0L) {
                                        if (flag != 0) {
                                          done = 1;
                                          continue;
                                        }
                                        Checkpoint.reach("");
                                      }
                                    } catch (IllegalArgumentException ex) {
                                      throw asIllegal(ex);
                                    }
                                  }
                                  try {
                                    if (n0 > 0L) {
                                      working = residue;
                                      if (flag != 0) {
                                        // Otherwise residue is tested against the first static
                                        // field. A true result ends the step loop with matched
                                        // still 0; a false one keeps residue as previous and moves
                                        // to the next step.
                                        Object[] testArgs = Dispatcher.pack(Dispatcher.field(-8586864568934647042L, n0)
                                            .get(null));
                                        Method testMethod = Dispatcher.method(-8177692405236133721L, n0);
                                        BigInteger receiver = working;
                                        try {
                                          test = ((Boolean) testMethod.invoke(receiver,
                                              testArgs)).booleanValue() ? 1 : 0;
                                          break evaluated;
                                        } catch (InvocationTargetException ite) {
                                          throw ite.getTargetException();
                                        }
                                      }
                                      break kept;
                                    }
                                    break advanced;
                                  } catch (IllegalArgumentException ex) {
                                    throw asIllegal(ex);
                                  }
                                }
                                if (test != 0) {
                                  done = 1;
                                  continue;
                                }
                                working = residue;
                              }
                              // previous holds the residue from before the latest combine, which
                              // is the value the final decision may carry into the result.
                              previous = working;
                              step++;
                            }
                            if (flag == 0) {
                              done = 1;
                              continue;
                            }
                            // Leaves only the innermost loop; the outer step loop then does the
                            // next combine.
                            break;
                          }
                          if (n0 < 0L) {
                            done = 0;
                            continue;
                          }
                          // When the step loop ends, test takes matched, so a match against
                          // firstValue at any step passes the draw.
                          test = matched;
                        }
                        try {
                          gate = flag;
                        } catch (IllegalArgumentException ex) {
                          firstCaught = ex;
                          break handled;
                        }
                      }
                      IllegalArgumentException deferred;
                      gateReady:
                      {
                        gateClosed:
                        {
                          try {
                            if (n0 <= 0L) {
                              break gateReady;
                            }
                            if (gate == 0) {
                              break gateClosed;
                            }
                            // A passing draw jumps to attempt++; if not, residue is tested against
                            // the first static field to choose which value goes into the result.
                            if (test != 0) {
                              break accepted;
                            }
                          } catch (IllegalArgumentException ex) {
                            firstCaught = ex;
                            break handled;
                          }
                          try {
                            BigInteger working = residue;
                            Object[] testArgs = Dispatcher.pack(Dispatcher.field(-8586864568934647042L, n0).get(null));
                            Method testMethod = Dispatcher.method(-8177692405236133721L, n0);
                            try {
                              test = ((Boolean) testMethod.invoke(working, testArgs))
                                  .booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException ite) {
                              throw ite.getTargetException();
                            }
                          } catch (IllegalArgumentException ex) {
                            secondCaught = ex;
                            throw asIllegal(secondCaught);
                          }
                        }
                        try {
                          gate = flag;
                        } catch (IllegalArgumentException ex) {
                          deferred = ex;
                          throw asIllegal(deferred);
                        }
                      }
                      Object outcome;
                      InvocationTargetException targetFailure;
                      wrapped:
                      {
                        unwrapped:
                        {
                          finalCheck:
                          {
                            squareSkipped:
                            {
                              try {
                                if (gate == 0) {
                                  break finalCheck;
                                }
                                if (test != 0) {
                                  break squareSkipped;
                                }
                              } catch (IllegalArgumentException ex) {
                                deferred = ex;
                                throw asIllegal(deferred);
                              }
                              // When that test was false, one more combine is tried on residue.
                              // previous becomes the value in squared only if it also tests false
                              // against the first static field; otherwise previous stays residue.
                              previous = residue;
                              BigInteger working = residue;
                              Object[] squareArgs = Dispatcher.pack(Dispatcher.field(-8586976625568835679L, n0).get(null),
                                  value);
                              Method squareMethod = Dispatcher.method(-8178016078960626755L, n0);
                              BigInteger squared;
                              try {
                                squared = (BigInteger) squareMethod.invoke(working, squareArgs);
                              } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                              }
                              try {
                                Object[] testArgs = Dispatcher.pack(Dispatcher.field(-8586864568934647042L, n0)
                                    .get(null));
                                Method testMethod = Dispatcher.method(-8177692405236133721L, n0);
                                try {
                                  test = ((Boolean) testMethod.invoke(squared,
                                      testArgs)).booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException ite) {
                                  throw ite.getTargetException();
                                }
                                if (flag == 0) {
                                  break finalCheck;
                                }
                                if (test == 0) {
                                  previous = squared;
                                }
                              } catch (IllegalArgumentException ex) {
                                throw asIllegal(ex);
                              }
                            }
                            // The carried value goes through the same two-argument call used for
                            // firstValue, with the first static field, and then the step call with
                            // value, giving stepped.
                            BigInteger working = previous;
                            Object[] reduceArgs = Dispatcher.pack(Dispatcher.field(-8586864568934647042L, n0).get(null));
                            Method reduceMethod = Dispatcher.method(-8531428963547659249L, n0);
                            Object reducedValue;
                            try {
                              reducedValue = reduceMethod.invoke(working, reduceArgs);
                            } catch (InvocationTargetException ite) {
                              throw ite.getTargetException();
                            }
                            Object[] repeatArgs = Dispatcher.pack(value);
                            Method repeatMethod = Dispatcher.method(-8586701824301992911L, n0);
                            try {
                              stepped = (BigInteger) repeatMethod.invoke(reducedValue, repeatArgs);
                            } catch (InvocationTargetException ite) {
                              throw ite.getTargetException();
                            }
                            try {
                              outcome = stepped;
                              if (n0 <= 0L) {
                                break wrapped;
                              }
                              if (flag == 0) {
                                break unwrapped;
                              }
                              Object[] limitArgs = Dispatcher.pack(Dispatcher.field(-8586864568934647042L, n0).get(null));
                              Method limitMethod = Dispatcher.method(-8178399842617757736L, n0);
                              Object target = outcome;
                              try {
                                test = (Integer) limitMethod.invoke(target, limitArgs);
                              } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                              }
                            } catch (IllegalArgumentException ex) {
                              throw asIllegal(ex);
                            }
                          }
                          // stepped is compared with the first static field. A non-positive result
                          // returns a separate no-arg fallback; a positive one is wrapped and
                          // returned as the BigPrime.
                          if (test <= 0) {
                            Object[] fallbackArgs = Dispatcher.empty();
                            Method fallbackMethod = Dispatcher.method(-8586805060655059541L, n0);
                            try {
                              return (BigPrime) fallbackMethod.invoke(null, fallbackArgs);
                            } catch (InvocationTargetException ite) {
                              throw ite.getTargetException();
                            }
                          }
                          outcome = stepped;
                        }
                        Object[] wrapArgs = Dispatcher.pack(outcome);
                        Method wrapMethod = Dispatcher.method(-8587034500096330625L, n0);
                        try {
                          outcome = wrapMethod.invoke(null, wrapArgs);
                        } catch (InvocationTargetException ite) {
                          targetFailure = ite;
                          throw targetFailure.getTargetException();
                        }
                      }
                      try {
                        if (false) {
                          throw (InvocationTargetException) null;
                        }
                        return (BigPrime) outcome;
                      } catch (InvocationTargetException ite) {
                        targetFailure = ite;
                      }
                      throw targetFailure.getTargetException();
                    }
                    try {
                      throw asIllegal(firstCaught);
                    } catch (IllegalArgumentException ex) {
                      secondCaught = ex;
                    }
                    throw asIllegal(secondCaught);
                  }
                }
              }
              try {
                throw asIllegal(caught);
              } catch (IllegalArgumentException ex) {
                escalated = ex;
              }
              throw asIllegal(escalated);
            }
            // The only increment of attempt, reached by break accepted.
            attempt++;
          }
          proceed = flag;
        }
        // With a nonzero flag the next draw starts. With a zero flag, finished is set and the next
        // pass of the inner loop returns the fixed no-arg result.
        if (proceed != 0) {
          continue attempts;
        }
        finished = 1;
      }
      break;
    }
    // Reached only after a draw call fails; throws that call's underlying exception.
    throw failure.getTargetException();
  }

  /**
   * Throws IllegalArgumentException with s followed by a decoded suffix when value fails its
   * checks, and returns normally otherwise. Branches depend on the sign of n0 and on
   * BigPrime.stateFlag().
   */
  private static void requireValid(long n0, BigInteger value, String s) throws Throwable {
    int flag = BigPrime.stateFlag();
    IllegalArgumentException failure;
    invalid:
    {
      IllegalArgumentException caught;
      IllegalArgumentException escalated;
      handled:
      {
        InvocationTargetException targetFailure;
        unwrapped:
        {
          Object result;
          measured:
          {
            try {
              result = value;
              if (n0 <= 0L) {
                break measured;
              }
              if (flag == 0) {
                // With n0 > 0 and a zero flag, a null value is rejected before any call is made on
                // it.
                if (result == null) {
                  break invalid;
                }
                result = value;
              }
            } catch (IllegalArgumentException ex) {
              throw asIllegal(ex);
            }
            try {
              Object[] args = Dispatcher.empty();
              // The result becomes an int measure from a no-arg call on value, resolved by key and
              // n0.
              Method method = Dispatcher.method(4940000133827138985L, n0);
              Object receiver = result;
              try {
                result = method.invoke(receiver, args);
              } catch (InvocationTargetException ite) {
                targetFailure = ite;
                break unwrapped;
              }
            } catch (IllegalArgumentException ex) {
              caught = ex;
              break handled;
            }
          }
          int measure;
          int minimum;
          compared:
          {
            try {
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                measure = (Integer) result;
              } catch (InvocationTargetException ite) {
                targetFailure = ite;
                break unwrapped;
              }
              minimum = 1;
              // With n0 >= 0 and a zero flag, the first measure must be at least 1 and then a
              // second no-arg int from value must be at least 2. Otherwise only the first measure
              // is checked, against 1. For example, a second measure of 1 fails.
              if (n0 < 0L || flag != 0) {
                break compared;
              }
              if (measure < minimum) {
                break invalid;
              }
            } catch (IllegalArgumentException ex) {
              caught = ex;
              break handled;
            }
            try {
              Object[] args = Dispatcher.empty();
              Method method = Dispatcher.method(4871503223110224207L, n0);
              try {
                measure = (Integer) method.invoke(value, args);
                minimum = 2;
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
            } catch (IllegalArgumentException ex) {
              escalated = ex;
              throw asIllegal(escalated);
            }
          }
          try {
            // Returns when measure reaches minimum; below it, control goes to building the
            // message.
            if (measure < minimum) {
              break invalid;
            }
            return;
          } catch (IllegalArgumentException ex) {
            failure = ex;
            throw asIllegal(failure);
          }
        }
        try {
          // Rethrows the cause of a failing measure call; an IllegalArgumentException cause passes
          // on unchanged through asIllegal.
          throw targetFailure.getTargetException();
        } catch (IllegalArgumentException ex) {
          caught = ex;
        }
      }
      try {
        throw asIllegal(caught);
      } catch (IllegalArgumentException ex) {
        escalated = ex;
      }
      throw asIllegal(escalated);
    }
    try {
      // The message starts with s; the suffix comes from decode with fixed seeds and n0, so it is
      // cached after the first failure.
      throw new IllegalArgumentException("" + s
          + decode(1957268310 + (char) -32456, 1957268310 + (char) -7480, (int) n0));
    } catch (IllegalArgumentException ex) {
      failure = ex;
    }
    throw asIllegal(failure);
  }

  /**
   * Identity: returns e unchanged, so each throw asIllegal(x) rethrows x itself.
   */
  private static IllegalArgumentException asIllegal(IllegalArgumentException e){return e;}

  // Decrypts an entry of the string table on first use and caches it.
  private static String decode(int seed1, int seed2, int n0) {
    // The slot is the low 16 bits of seed1 ^ n0 ^ 0x4c75 and must be 0 to 3 for the four-entry
    // arrays. For example, a combined value of 0x00010002 gives slot 2.
    int mask = seed1 ^ n0 ^ 0x4c75;
    int index = mask & 0xFFFF;

    // Cached by slot only: once a slot is filled, later calls return the stored text even if seed2
    // or n0 differ.
    if (cache[index] == null) {
      char[] xs = strings[index].toCharArray();
      int k;

      // k comes from a 256-way table indexed by the low byte of the entry's first character, with
      // the default covering 255; an empty entry has no first character and fails here.
      switch (xs[0] & 0xFF) {
        case 0 -> k = 118;
        case 1 -> k = 107;
        case 2 -> k = 119;
        case 3 -> k = 123;
        case 4 -> k = 96;
        case 5 -> k = 221;
        case 6 -> k = 136;
        case 7 -> k = 7;
        case 8 -> k = 177;
        case 9 -> k = 53;
        case 10 -> k = 191;
        case 11 -> k = 229;
        case 12 -> k = 255;
        case 13 -> k = 28;
        case 14 -> k = 196;
        case 15 -> k = 230;
        case 16 -> k = 4;
        case 17 -> k = 153;
        case 18 -> k = 120;
        case 19 -> k = 249;
        case 20 -> k = 72;
        case 21 -> k = 32;
        case 22 -> k = 245;
        case 23 -> k = 217;
        case 24 -> k = 179;
        case 25 -> k = 39;
        case 26 -> k = 182;
        case 27 -> k = 122;
        case 28 -> k = 23;
        case 29 -> k = 27;
        case 30 -> k = 160;
        case 31 -> k = 55;
        case 32 -> k = 124;
        case 33 -> k = 158;
        case 34 -> k = 240;
        case 35 -> k = 227;
        case 36 -> k = 210;
        case 37 -> k = 173;
        case 38 -> k = 138;
        case 39 -> k = 3;
        case 40 -> k = 63;
        case 41 -> k = 88;
        case 42 -> k = 141;
        case 43 -> k = 151;
        case 44 -> k = 156;
        case 45 -> k = 111;
        case 46 -> k = 126;
        case 47 -> k = 232;
        case 48 -> k = 105;
        case 49 -> k = 75;
        case 50 -> k = 103;
        case 51 -> k = 254;
        case 52 -> k = 246;
        case 53 -> k = 61;
        case 54 -> k = 209;
        case 55 -> k = 159;
        case 56 -> k = 129;
        case 57 -> k = 248;
        case 58 -> k = 164;
        case 59 -> k = 58;
        case 60 -> k = 19;
        case 61 -> k = 87;
        case 62 -> k = 128;
        case 63 -> k = 48;
        case 64 -> k = 84;
        case 65 -> k = 203;
        case 66 -> k = 206;
        case 67 -> k = 15;
        case 68 -> k = 29;
        case 69 -> k = 218;
        case 70 -> k = 238;
        case 71 -> k = 114;
        case 72 -> k = 67;
        case 73 -> k = 244;
        case 74 -> k = 11;
        case 75 -> k = 101;
        case 76 -> k = 152;
        case 77 -> k = 74;
        case 78 -> k = 168;
        case 79 -> k = 121;
        case 80 -> k = 36;
        case 81 -> k = 223;
        case 82 -> k = 16;
        case 83 -> k = 170;
        case 84 -> k = 226;
        case 85 -> k = 197;
        case 86 -> k = 102;
        case 87 -> k = 40;
        case 88 -> k = 219;
        case 89 -> k = 186;
        case 90 -> k = 205;
        case 91 -> k = 236;
        case 92 -> k = 178;
        case 93 -> k = 149;
        case 94 -> k = 26;
        case 95 -> k = 33;
        case 96 -> k = 199;
        case 97 -> k = 80;
        case 98 -> k = 89;
        case 99 -> k = 44;
        case 100 -> k = 38;
        case 101 -> k = 228;
        case 102 -> k = 46;
        case 103 -> k = 86;
        case 104 -> k = 2;
        case 105 -> k = 188;
        case 106 -> k = 213;
        case 107 -> k = 201;
        case 108 -> k = 70;
        case 109 -> k = 192;
        case 110 -> k = 41;
        case 111 -> k = 68;
        case 112 -> k = 59;
        case 113 -> k = 180;
        case 114 -> k = 133;
        case 115 -> k = 85;
        case 116 -> k = 109;
        case 117 -> k = 110;
        case 118 -> k = 6;
        case 119 -> k = 66;
        case 120 -> k = 91;
        case 121 -> k = 212;
        case 122 -> k = 31;
        case 123 -> k = 57;
        case 124 -> k = 69;
        case 125 -> k = 106;
        case 126 -> k = 202;
        case 127 -> k = 171;
        case 128 -> k = 162;
        case 129 -> k = 189;
        case 130 -> k = 250;
        case 131 -> k = 82;
        case 132 -> k = 56;
        case 133 -> k = 113;
        case 134 -> k = 193;
        case 135 -> k = 143;
        case 136 -> k = 150;
        case 137 -> k = 83;
        case 138 -> k = 49;
        case 139 -> k = 214;
        case 140 -> k = 224;
        case 141 -> k = 207;
        case 142 -> k = 30;
        case 143 -> k = 104;
        case 144 -> k = 42;
        case 145 -> k = 60;
        case 146 -> k = 135;
        case 147 -> k = 79;
        case 148 -> k = 175;
        case 149 -> k = 99;
        case 150 -> k = 233;
        case 151 -> k = 166;
        case 152 -> k = 154;
        case 153 -> k = 251;
        case 154 -> k = 134;
        case 155 -> k = 148;
        case 156 -> k = 9;
        case 157 -> k = 187;
        case 158 -> k = 184;
        case 159 -> k = 127;
        case 160 -> k = 145;
        case 161 -> k = 47;
        case 162 -> k = 131;
        case 163 -> k = 231;
        case 164 -> k = 65;
        case 165 -> k = 100;
        case 166 -> k = 174;
        case 167 -> k = 25;
        case 168 -> k = 198;
        case 169 -> k = 52;
        case 170 -> k = 161;
        case 171 -> k = 157;
        case 172 -> k = 78;
        case 173 -> k = 20;
        case 174 -> k = 169;
        case 175 -> k = 215;
        case 176 -> k = 222;
        case 177 -> k = 5;
        case 178 -> k = 13;
        case 179 -> k = 14;
        case 180 -> k = 45;
        case 181 -> k = 220;
        case 182 -> k = 77;
        case 183 -> k = 208;
        case 184 -> k = 155;
        case 185 -> k = 17;
        case 186 -> k = 22;
        case 187 -> k = 139;
        case 188 -> k = 183;
        case 189 -> k = 76;
        case 190 -> k = 211;
        case 191 -> k = 64;
        case 192 -> k = 142;
        case 193 -> k = 253;
        case 194 -> k = 1;
        case 195 -> k = 71;
        case 196 -> k = 132;
        case 197 -> k = 194;
        case 198 -> k = 144;
        case 199 -> k = 108;
        case 200 -> k = 98;
        case 201 -> k = 181;
        case 202 -> k = 185;
        case 203 -> k = 172;
        case 204 -> k = 195;
        case 205 -> k = 92;
        case 206 -> k = 43;
        case 207 -> k = 252;
        case 208 -> k = 146;
        case 209 -> k = 247;
        case 210 -> k = 200;
        case 211 -> k = 90;
        case 212 -> k = 130;
        case 213 -> k = 115;
        case 214 -> k = 112;
        case 215 -> k = 24;
        case 216 -> k = 190;
        case 217 -> k = 242;
        case 218 -> k = 34;
        case 219 -> k = 125;
        case 220 -> k = 8;
        case 221 -> k = 97;
        case 222 -> k = 117;
        case 223 -> k = 73;
        case 224 -> k = 239;
        case 225 -> k = 234;
        case 226 -> k = 163;
        case 227 -> k = 241;
        case 228 -> k = 10;
        case 229 -> k = 35;
        case 230 -> k = 95;
        case 231 -> k = 116;
        case 232 -> k = 37;
        case 233 -> k = 51;
        case 234 -> k = 93;
        case 235 -> k = 204;
        case 236 -> k = 165;
        case 237 -> k = 167;
        case 238 -> k = 225;
        case 239 -> k = 0;
        case 240 -> k = 94;
        case 241 -> k = 54;
        case 242 -> k = 137;
        case 243 -> k = 18;
        case 244 -> k = 216;
        case 245 -> k = 21;
        case 246 -> k = 235;
        case 247 -> k = 147;
        case 248 -> k = 176;
        case 249 -> k = 140;
        case 250 -> k = 243;
        case 251 -> k = 62;
        case 252 -> k = 50;
        case 253 -> k = 12;
        case 254 -> k = 237;
        default -> k = 81;
      }

      // Two byte keys come from seed2 ^ n0: its low byte and its bits 8 to 15, each reduced by k
      // modulo 256. For example, with seed2 ^ n0 = 0x1234 and k = 64, k3low = 52 - 64 + 256 = 244
      // and k3high = 18 - 64 + 256 = 210.
      int k3 = seed2 ^ n0;
      int k3low = k3 & 0xFF;
      k3low -= k;
      if (k3low < 0) {
        k3low += 256;
      }
      int k3high = (k3 & 0xFFFF) >>> 8;
      k3high -= k;
      if (k3high < 0) {
        k3high += 256;
      }

      // Even positions use k3low and odd positions use k3high. After each character is XORed, its
      // key is rotated right by 3 within a byte and mixed with the output character, so each key
      // depends on every earlier output at its parity. For example, k3low = 16 rotates to 2 before
      // that mix.
      for (int i = 0; i < xs.length; i++) {
        if (i % 2 == 0) {
          xs[i] = (char) ((xs[i]) ^ k3low);
          k3low = (((k3low >>> 3) | (k3low << 5)) ^ xs[i]) & 0xFF;
        } else {
          xs[i] = (char) ((xs[i]) ^ k3high);
          k3high = (((k3high >>> 3) | (k3high << 5)) ^ xs[i]) & 0xFF;
        }
      }

      // Interned and stored so later calls skip decryption.
      cache[index] = new String(xs).intern();
    }
    return cache[index];
  }

  /**
   * Works through generic erasure: the cast to T is unchecked, so any Throwable is thrown as it is
   * without being declared. The RuntimeException return type lets callers write throw
   * sneakyThrow(x).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
