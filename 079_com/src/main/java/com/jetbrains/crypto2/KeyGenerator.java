/*
 * Builds a four-entry string table and three BigInteger constants once, in the static initializer,
 * then uses them in generateKey, a randomized test of a BigInteger run over a given number of
 * rounds that ends by returning an RsaKey or throwing. The initializer XOR-decodes length-prefixed
 * pieces of two encoded sources into the table and then fills the constants through reflective
 * calls. generateKey checks its input and derives working values from seedValue. Each round then
 * draws a value with the given SecureRandom and transforms it step by step, with the BigInteger
 * operations done through Methods looked up by numeric keys and invoked reflectively. Throughout,
 * branches depend on the sign of seed and on whether RsaKey.token() returns null. decodeString
 * decodes table entries into a cache on first use, supplying exception messages, and rethrow lets
 * checked throwables leave the initializer.
 */
package com.jetbrains.crypto2;

import com.intellij.ide.U.b.aq;
import com.intellij.ide.U.d;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Abstract with only static members, so every method here works on the static fields below. These
 * are written once during class initialization, except decodedCache, whose slots fill later.
 */
public abstract class KeyGenerator {
  /**
   * Set by the first of three reflective calls at the end of static initialization, with an
   * argument list built from 1L; exponent and generator take 2L and 3L through the same Method
   * key.
   */
  private static final BigInteger modulus;
  private static final BigInteger exponent;
  private static final BigInteger generator;
  /**
   * Decoded pieces of the encoded sources, in the order they were cut; decodeString applies a
   * second decoding to an entry on its first use.
   */
  private static final String[] strings;
  /**
   * Same length as strings; a null slot means that entry has not been decoded yet, and a filled
   * slot is returned as is.
   */
  private static final String[] decodedCache;

  // Decodes the string table and loads the three numeric constants.
  static {
    // The loops below walk two encoded sources piece by piece, using labeled continue and break to
    // move between cutting, decoding and storing.
    try {
      // Passed to every reflective Method lookup in this initializer, together with a fixed lookup
      // key.
      long key = 110199949351967L;
      // Four slots, so the two encoded sources together may yield at most four pieces; a fifth
      // store would throw ArrayIndexOutOfBoundsException.
      String[] parts = new String[4];
      int partIndex = 0;
      String encoded = "";
      int encodedLength = encoded.length();
      // Length of the next piece to cut; the first piece has a fixed length, and each later length
      // is read from the character just before its piece.
      char chunk = 9;
      // Starts at -1 because each pass of the outer loop increments it before cutting, which also
      // steps over a length character.
      int position = -1;
      outer: while (true) {
        // XOR base for pieces of the first source; pieces of the second source use 86, set before
        // they are cut.
        int rounds = 35;
        position++;
        String piece = encoded.substring(position, position + chunk);
        // -1 sends a finished piece to the default case, which handles the first source; 0 selects
        // the case for the second source, which also finishes initialization.
        int mode = -1;
        while (true) {
          int caseKey = mode;
          int chunkIndex = mode;
          char[] chars = piece.toCharArray();
          int charsLength = chars.length;
          int charIndex = 0;
          int remaining = charsLength;
          char[] charsCopy = chars;
          int roundsCopy = rounds;
          // A one-character piece starts straight in decode mode; for longer pieces the completion
          // check below runs first and then switches decoding on.
          boolean needsDecode = charsLength <= 1;
          while (true) {
            if (needsDecode) {
              int roundsInner = roundsCopy;
              char[] charsInner = charsCopy;
              int indexInner = charIndex;
              while (true) {
                char[] charsSelf = charsInner;
                int indexSelf = indexInner;
                int roundsSelf = roundsInner;
                char current = charsInner[indexInner];
                int mask;
                // The mask cycles with period 7 over character positions and is combined with
                // rounds: at rounds 35, position 0 uses 35 ^ 58 = 25 and position 3 uses 35 ^ 86 =
                // 117.
                switch (charIndex % 7) {
                  case 0:
                    mask = 58;
                    break;
                  case 1:
                    mask = 72;
                    break;
                  case 2:
                    mask = 113;
                    break;
                  case 3:
                    mask = 86;
                    break;
                  case 4:
                    mask = 71;
                    break;
                  case 5:
                    mask = 70;
                    break;
                  default:
                    mask = 53;
                    break;
                }
                // Decodes in place in the piece's own char array, one character per visit, after
                // which control returns to the completion check.
                charsSelf[indexSelf] = (char) (current ^ (roundsSelf ^ mask));
                charIndex++;
                // rounds is 35 or 86 here, so this exits after the single character; the reload
                // below only runs when rounds is zero.
                if (roundsCopy != 0) {
                  needsDecode = false;
                  break;
                }
                roundsInner = roundsCopy;
                charsInner = charsCopy;
                indexInner = roundsCopy;
              }
              continue;
            }
            int remainingCopy = remaining;
            char[] charsRef = charsCopy;
            int roundsRef = roundsCopy;
            // Once every character is decoded, the text is interned and stored; otherwise decoding
            // is switched back on for the next character.
            if (remainingCopy <= charIndex) {
              String decoded = new String(charsCopy).intern();
              int remainingFinal = remaining;
              switch (caseKey) {
                case 0:
                  parts[partIndex++] = decoded;
                  // Moves past the piece; if input remains, the character there gives the next
                  // length, and the outer loop's increment then skips over it.
                  if ((position += chunk) < encodedLength) {
                    chunk = encoded.charAt(position);
                    break;
                  }
                  // Last piece of the second source: publishes the table with an empty cache, then
                  // fetches the three constants in a fixed order.
                  strings = parts;
                  decodedCache = new String[4];
                  Object[] args = aq.a(1L);
                  Method factory = aq.d(-2853744369083542523L, key);
                  BigInteger result;
                  try {
                    // A static call with a null receiver; a failure inside the target is
                    // unwrapped, so the target's own exception propagates instead of
                    // InvocationTargetException.
                    result = (BigInteger) factory.invoke(null, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  modulus = result;
                  Object[] args1 = aq.a(2L);
                  Method factory1 = aq.d(-2853744369083542523L, key);
                  BigInteger result1;
                  try {
                    result1 = (BigInteger) factory1.invoke(null, args1);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  exponent = result1;
                  Object[] args2 = aq.a(3L);
                  Method factory2 = aq.d(-2853744369083542523L, key);
                  BigInteger result2;
                  try {
                    result2 = (BigInteger) factory2.invoke(null, args2);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  generator = result2;
                  // The only normal exit from the surrounding loops; every other way out is an
                  // exception.
                  break outer;
                default:
                  parts[partIndex++] = decoded;
                  if ((position += chunk) < encodedLength) {
                    chunk = encoded.charAt(position);
                    continue outer;
                  }
                  // First source used up: switches to the second source, with a first-piece length
                  // of 24 and position reset to -1.
                  encoded = "";
                  encodedLength = encoded.length();
                  chunk = 24;
                  position = -1;
                  break;
              }
              // Sets up the next piece, which is either the first of the second source or a
              // following one for case 0, with XOR base 86 and routing to case 0.
              rounds = 86;
              position++;
              piece = encoded.substring(position, position + chunk);
              mode = 0;
              // Leaves only the innermost loop, so the middle loop re-reads mode and piece and
              // starts decoding the new piece.
              break;
            }
            needsDecode = true;
          }
        }
      }
    } catch (Throwable undeclared) {
      // Lets any throwable, checked or not, leave the initializer unchanged; the JVM wraps
      // non-Error throwables in ExceptionInInitializerError, and later uses of the class then
      // fail.
      throw rethrow(undeclared);
    }
  }

  // Checks seedValue over the given number of rounds; each round draws a value using random.
  public static RsaKey generateKey(
      BigInteger seedValue,
      SecureRandom random,
      long seed,
      int iterations
  ) throws Throwable {
    // keyA goes only to the initial reflective check and keyB only to each round's random draw;
    // both are seed XOR-ed with fixed masks.
    long keyA = seed ^ 0x50dced583934L;
    long keyB = seed ^ 0x1acc20c98341L;
    // Read once; when it is non-null, several tests below jump past checks to later stages, as
    // noted at each test.
    final String token = RsaKey.token();
    try {
      // The first validation of seedValue is done by a static method found by key, which gets
      // keyA, seedValue and a decoded table entry.
      Object[] args = aq.a(keyA, seedValue,
          decodeString(920766750 + (char) -10798, 920897820 - (char) -4477,
              (int) seed));
      Method check = aq.d(618181696345884864L, seed);
      try {
        check.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Rethrows the target's own exception, so callers see, for example, an
        // IllegalArgumentException rather than a reflection wrapper.
        throw e.getTargetException();
      }
      // Tested after the delegated check, so a bad seedValue is reported before a null random.
      if (random == null) {
        throw new IllegalArgumentException(decodeString(920766750 + (char) -10797, -920897820 - -(char) -3590,
                (int) seed));
      }
    } catch (IllegalArgumentException e) {
      // unwrap returns its argument, so this rethrows the same exception object.
      throw unwrap(e);
    }
    Object currentValue;
    // Nested labeled blocks act as forward jumps: break label resumes just after that block. On
    // each path that reaches the end of block resolved, currentValue is seedValue.
    resolved: {
      int flag;
      tested: {
        int limit;
        compared: {
          sized: {
            // When seed <= 0 or token is non-null, iterations is compared with 1 directly, so a
            // single requested round returns the no-argument result at once.
            flag = iterations;
            limit = 1;
            if (seed <= 0L || token != null) {
              break compared;
            }
            // With seed > 0 and no token, iterations must be at least 1; otherwise an
            // IllegalArgumentException with a decoded message is thrown.
            if (flag >= limit) {
              break sized;
            }
            try {
              throw new IllegalArgumentException(decodeString(920766750 + (char) -10796, -920766750 + -(char) -10981,
                      (int) seed));
            } catch (IllegalArgumentException e) {
              throw unwrap(e);
            }
          }
          // Replaces flag with an int computed on seedValue by a no-argument method, which is then
          // compared with 2 instead of 1.
          Object[] args = aq.d();
          Method method = aq.d(1073170766966809780L, seed);
          try {
            flag = (Integer) method.invoke(seedValue, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (token != null) {
            break tested;
          }
          limit = 2;
        }
        // A match returns the RsaKey from a no-argument static method and skips the rounds.
        if (flag == limit) {
          Object[] args = aq.d();
          Method method = aq.d(618391408379399049L, seed);
          try {
            return (RsaKey) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        currentValue = seedValue;
        // For non-negative seed with no token, calls a method on seedValue with int argument 0 and
        // uses its Boolean as flag (1 for true, 0 for false); a token skips this and the flag test
        // below.
        if (seed >= 0L) {
          if (token != null) {
            break resolved;
          }
          Object[] args = aq.a(0);
          Method method = aq.d(1073056041446678763L, seed);
          Object currentCopy = currentValue;
          try {
            currentValue = method.invoke(currentCopy, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        flag = ((Boolean) currentValue).booleanValue() ? 1 : 0;
      }
      // A zero flag returns the RsaKey built by a one-argument static method from the static field
      // found with key 618298925988720224L.
      if (flag == 0) {
        Object[] args = aq.a(aq.c(618298925988720224L, seed).get(null));
        Method method = aq.d(618508300208429330L, seed);
        try {
          return (RsaKey) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      currentValue = seedValue;
    }
    // number is seedValue on both paths here; it is the modulus-like second argument passed to
    // each reduction and two-argument call in the rounds.
    Object number = currentValue;
    // base and other come from the same method called on seedValue with two different static
    // fields; base also supplies bitLength and start.
    Object[] args = aq.a(aq.c(618435059630907815L, seed).get(null));
    Method method = aq.d(707998144054230469L, seed);
    BigInteger base;
    try {
      base = (BigInteger) method.invoke(seedValue, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    BigInteger baseCopy = base;
    Object[] args1 = aq.a(aq.c(618298925988720224L, seed).get(null));
    Method method1 = aq.d(707998144054230469L, seed);
    BigInteger other;
    try {
      other = (BigInteger) method1.invoke(seedValue, args1);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    BigInteger otherCopy = other;
    Object[] args2 = aq.d();
    Method method2 = aq.d(618679239796764027L, seed);
    int bitLength;
    try {
      bitLength = (Integer) method2.invoke(baseCopy, args2);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // Bounds each round's repeated steps: index runs from 1 while index < bits.
    int bits = bitLength;
    Object[] args3 = aq.a(bits);
    Method method3 = aq.d(1073240054642970526L, seed);
    BigInteger start;
    int attempt;
    try {
      // start is computed from base and bits and is the first argument of the round's opening
      // two-argument call.
      start = (BigInteger) method3.invoke(baseCopy, args3);
      attempt = 0;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // One pass per round; attempt counts finished rounds, and once it reaches iterations the
    // fallback branch below takes over.
    attempts: while (true) {
      Object modular = null;
      boolean looping;
      if (attempt < iterations) {
        // Draws the round's value by a static call given the field for key 618298925988720224L,
        // other, keyB and random.
        Object[] args4 = aq.a(aq.c(618298925988720224L, seed).get(null), otherCopy,
                keyB, random);
        Method method4 = aq.d(707925838016396967L, seed);
        try {
          modular = method4.invoke(null, args4);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        looping = false;
      } else {
        looping = true;
      }
      while (true) {
        // Fallback after iterations rounds: for seed >= 0, returns the no-argument RsaKey from the
        // same method key as the early exit.
        if (looping) {
          Object[] args4 = aq.d();
          Method method4 = aq.d(618391408379399049L, seed);
          try {
            modular = (RsaKey) method4.invoke(null, args4);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (seed >= 0L) {
            return (RsaKey) modular;
          }
          looping = false;
          continue;
        }
        BigInteger candidate = (BigInteger) modular;
        // reduced is the drawn candidate combined with number by a one-argument method; for seed
        // <= 0 it becomes power directly.
        Object[] args5 = aq.a(number);
        Method method5 = aq.d(618577898780147922L, seed);
        BigInteger reduced;
        try {
          reduced = (BigInteger) method5.invoke(candidate, args5);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger step;
        // With seed > 0 and no token, reduced is compared with the field for key
        // 618435059630907815L. A positive result returns an RsaKey built from reduced; otherwise
        // candidate goes through the two-argument call with start and number. With a token,
        // reduced goes through that call with the field value in place of start.
        checked: {
          BigInteger exponentValue;
          raised: {
            small: {
              step = reduced;
              if (seed <= 0L) {
                break checked;
              }
              exponentValue = (BigInteger) aq.c(618435059630907815L, seed).get(null);
              if (token != null) {
                break raised;
              }
              Object[] args6 = aq.a(exponentValue);
              Method method6 = aq.d(1073979927047460032L, seed);
              BigInteger stepCopy = step;
              int comparison;
              try {
                comparison = (Integer) method6.invoke(stepCopy, args6);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (comparison <= 0) {
                break small;
              }
              Object[] args7 = aq.a(reduced);
              Method method7 = aq.d(618508300208429330L, seed);
              try {
                return (RsaKey) method7.invoke(null, args7);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            step = candidate;
            exponentValue = start;
          }
          Object[] args8 = aq.a(exponentValue, number);
          Method method8 = aq.d(1073318888612236543L, seed);
          BigInteger stepCopyTwo = step;
          try {
            step = (BigInteger) method8.invoke(stepCopyTwo, args8);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // power is the round's working value; the checks below end the round early through
        // nextRound, which counts it, when power equals that field or base.
        BigInteger power = step;
        String loopToken;
        roundDone: {
          skipCount: {
            nextRound: {
              loopToken = token;
              // A negative seed jumps to the round's end without counting it; a token jumps to
              // attempt++ and then to the fallback branch.
              if (seed < 0L) {
                break roundDone;
              }
              if (loopToken != null) {
                break skipCount;
              }
              BigInteger powerCopy = power;
              Object[] args9 = aq.a(aq.c(618435059630907815L, seed).get(null));
              Method method9 = aq.d(1073898416639022601L, seed);
              boolean equal;
              try {
                equal = (Boolean) method9.invoke(powerCopy, args9);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Equality with the field for key 618435059630907815L sends the round straight to
              // the next attempt.
              if (equal) {
                break nextRound;
              }
              int matched;
              matchChecked: {
                BigInteger powerRef = power;
                Object[] args10 = aq.a(baseCopy);
                Method method10 = aq.d(1073898416639022601L, seed);
                try {
                  matched = ((Boolean) method10.invoke(powerRef, args10)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (token != null) {
                  break matchChecked;
                }
                // Equality with base does the same for non-negative seed; otherwise matched is
                // reset to 0, so witness starts cleared.
                if (matched != 0 && seed >= 0L) {
                  break nextRound;
                }
                matched = 0;
              }
              // witness records whether power matched base during the steps; previous holds the
              // value before the latest step, which the final stage needs.
              int witness = matched;
              BigInteger previous = power;
              int index = 1;
              while (true) {
                boolean stop;
                // Each step replaces power by the two-argument call with the field for key
                // 618298925988720224L and number. With bits 4, at most three steps run (index 1,
                // 2, 3) before stop is set.
                if (index < bits) {
                  BigInteger powerBefore = power;
                  Object[] args11 = aq.a(aq.c(618298925988720224L, seed).get(null), number);
                  Method method11 = aq.d(1073318888612236543L, seed);
                  try {
                    power = (BigInteger) method11.invoke(powerBefore, args11);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  stop = false;
                } else {
                  stop = true;
                }
                // Each continue reruns this body with a changed stop flag; a plain break goes back
                // to the step loop above.
                while (true) {
                  int outcome;
                  String innerToken;
                  checkStage: {
                    stopStage: {
                      if (!stop) {
                        squared: {
                          BigInteger latest;
                          kept: {
                            compareOne: {
                              BigInteger powerNow = power;
                              Object[] args12 = aq.a(baseCopy);
                              Method method12 = aq.d(1073898416639022601L, seed);
                              try {
                                // outcome is 1 when the new power equals base; for seed > 0 with
                                // no token, a match sets witness and moves to the final stage,
                                // which then ends the round.
                                outcome = ((Boolean) method12.invoke(powerNow, args12)).booleanValue() ? 1 : 0;
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              innerToken = token;
                              if (seed <= 0L) {
                                break checkStage;
                              }
                              if (innerToken != null) {
                                break stopStage;
                              }
                              if (token != null) {
                                break compareOne;
                              }
                              counted: {
                                if (outcome == 0) {
                                  break counted;
                                }
                                int marker = 1;
                                if (seed >= 0L) {
                                  witness = marker;
                                  if (token == null) {
                                    stop = true;
                                    continue;
                                  }
                                  marker = d.U();
                                }
                                int next = marker;
                                next++;
                                d.Q(next);
                              }
                              // Without a match, power is compared with the field for key
                              // 618435059630907815L. Equality moves to the final stage; otherwise
                              // previous takes the current power, index advances and the next step
                              // runs.
                              if (seed >= 0L) {
                                latest = power;
                                if (token == null) {
                                  Object[] args13 = aq.a(aq.c(618435059630907815L, seed).get(null));
                                  Method method13 = aq.d(1073898416639022601L, seed);
                                  BigInteger latestCopy = latest;
                                  try {
                                    outcome = ((Boolean) method13.invoke(latestCopy, args13)).booleanValue() ? 1 : 0;
                                    break compareOne;
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                }
                                break kept;
                              }
                              break squared;
                            }
                            if (outcome != 0) {
                              stop = true;
                              continue;
                            }
                            latest = power;
                          }
                          previous = latest;
                          index++;
                        }
                        if (token != null) {
                          stop = true;
                          continue;
                        }
                        break;
                      }
                      // Final-stage entry: for seed >= 0, outcome takes witness, so an earlier
                      // match with base ends the round through nextRound.
                      if (seed < 0L) {
                        stop = false;
                        continue;
                      }
                      outcome = witness;
                    }
                    innerToken = token;
                  }
                  finalCheck: {
                    recheck: {
                      if (seed <= 0L) {
                        break finalCheck;
                      }
                      if (innerToken != null) {
                        break recheck;
                      }
                      if (outcome != 0) {
                        break nextRound;
                      }
                      // With no match, power is compared once more with the field for key
                      // 618435059630907815L to choose which value feeds the result.
                      BigInteger powerLast = power;
                      Object[] args14 = aq.a(aq.c(618435059630907815L, seed).get(null));
                      Method method14 = aq.d(1073898416639022601L, seed);
                      try {
                        outcome = ((Boolean) method14.invoke(powerLast, args14)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    innerToken = token;
                  }
                  Object result;
                  resultReady: {
                    wrapResult: {
                      signChecked: {
                        squaredOnce: {
                          if (innerToken != null) {
                            break signChecked;
                          }
                          // If that comparison failed, power is stepped once more, and previous
                          // becomes the stepped value only when it also differs from the field;
                          // otherwise previous stays as power.
                          if (outcome != 0) {
                            break squaredOnce;
                          }
                          previous = power;
                          BigInteger powerSource = power;
                          Object[] args15 = aq.a(aq.c(618298925988720224L, seed).get(null), number);
                          Method method15 = aq.d(1073318888612236543L, seed);
                          BigInteger squaredValue;
                          try {
                            squaredValue = (BigInteger) method15.invoke(powerSource, args15);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] args16 = aq.a(aq.c(618435059630907815L, seed).get(null));
                          Method method16 = aq.d(1073898416639022601L, seed);
                          try {
                            outcome = ((Boolean) method16.invoke(squaredValue, args16)).booleanValue() ? 1 : 0;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (token != null) {
                            break signChecked;
                          }
                          if (outcome == 0) {
                            previous = squaredValue;
                          }
                        }
                        // The result is previous combined with the field for key
                        // 618435059630907815L by the same method that produced base, then reduced
                        // by number.
                        BigInteger previousCopy = previous;
                        Object[] args17 = aq.a(aq.c(618435059630907815L, seed).get(null));
                        Method method17 = aq.d(707998144054230469L, seed);
                        Object difference;
                        try {
                          difference = method17.invoke(previousCopy, args17);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] args18 = aq.a(number);
                        Method method18 = aq.d(618577898780147922L, seed);
                        try {
                          reduced = (BigInteger) method18.invoke(difference, args18);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        result = reduced;
                        // For seed > 0 with no token, a comparison of the result with that field
                        // that gives <= 0 returns the no-argument RsaKey from key
                        // 642407723317820670L; otherwise the result goes to the one-argument
                        // static builder and is returned.
                        if (seed <= 0L) {
                          break resultReady;
                        }
                        if (token != null) {
                          break wrapResult;
                        }
                        Object[] args19 = aq.a(aq.c(618435059630907815L, seed).get(null));
                        Method method19 = aq.d(1073979927047460032L, seed);
                        Object resultCopy = result;
                        try {
                          outcome = (Integer) method19.invoke(resultCopy, args19);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      if (outcome <= 0) {
                        Object[] args20 = aq.d();
                        Method method20 = aq.d(642407723317820670L, seed);
                        try {
                          return (RsaKey) method20.invoke(null, args20);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      result = reduced;
                    }
                    Object[] args21 = aq.a(result);
                    Method method21 = aq.d(618508300208429330L, seed);
                    try {
                      result = method21.invoke(null, args21);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  return (RsaKey) result;
                }
              }
            }
            // Reached through nextRound or a token: counts this round, then loopToken decides
            // between another round and the fallback.
            attempt++;
          }
          loopToken = token;
        }
        // No token starts the next round; a token sets looping so the inner loop takes the
        // fallback branch.
        if (loopToken == null) {
          continue attempts;
        }
        looping = true;
      }
    }
  }

  /**
   * Throws an IllegalArgumentException whose message starts with label when value fails its
   * checks, which depend on the sign of seed and on RsaKey.token(). For seed >= 0 with no token, a
   * null value fails at once. Otherwise a no-argument method on value yields an int that must be
   * at least 1. When seed > 0 and there is no token, a second no-argument method yields an int
   * that must be at least 2 instead.
   */
  private static void verifyKey(long seed, BigInteger value, String label)
      throws Throwable {
    String token = RsaKey.token();
    invalid: {
      Object result;
      measured: {
        result = value;
        if (seed < 0L) {
          break measured;
        }
        if (token == null) {
          if (result == null) {
            break invalid;
          }
          result = value;
        }
        Object[] args = aq.d();
        Method method = aq.d(3524436682297008831L, seed);
        Object receiver = result;
        try {
          result = method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int length;
      int minimum;
      compared: {
        length = (Integer) result;
        minimum = 1;
        if (seed <= 0L || token != null) {
          break compared;
        }
        if (length < minimum) {
          break invalid;
        }
        Object[] args = aq.d();
        Method method = aq.d(4021991529160367488L, seed);
        try {
          length = (Integer) method.invoke(value, args);
          minimum = 2;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (length < minimum) {
        break invalid;
      }
      return;
    }
    try {
      // The message is label followed by a decoded table entry picked with seed; the exception
      // passes through unwrap unchanged.
      throw new IllegalArgumentException("" + label
              + decodeString(-608558010 - -(char) -31871, 608558010 - (char) -26822, (int) seed));
    } catch (IllegalArgumentException e) {
      throw unwrap(e);
    }
  }

  /**
   * Returns e itself, so throw unwrap(e) rethrows the caught exception object.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int code, int offset, int salt) {
    // Only the low 16 bits of code ^ salt ^ mask select the entry; the result must fall in 0..3,
    // the length of strings and decodedCache, or the array access throws.
    int index = (code ^ salt ^ 0xffff935a) & 65535;
    // Each index is decoded once and later calls return the cached interned string; with no
    // locking, two first calls may both decode, but they store equal results.
    if (decodedCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int seedByte;
      // The low byte of the entry's first character selects a byte from a fixed 256-value table,
      // and the default case covers 255. That byte is subtracted from both starting keys below.
      switch (chars[0] & 255) {
        case 0:
          seedByte = 143;
          break;
        case 1:
          seedByte = 111;
          break;
        case 2:
          seedByte = 20;
          break;
        case 3:
          seedByte = 221;
          break;
        case 4:
          seedByte = 63;
          break;
        case 5:
          seedByte = 222;
          break;
        case 6:
          seedByte = 110;
          break;
        case 7:
          seedByte = 81;
          break;
        case 8:
          seedByte = 146;
          break;
        case 9:
          seedByte = 86;
          break;
        case 10:
          seedByte = 2;
          break;
        case 11:
          seedByte = 69;
          break;
        case 12:
          seedByte = 7;
          break;
        case 13:
          seedByte = 121;
          break;
        case 14:
          seedByte = 175;
          break;
        case 15:
          seedByte = 151;
          break;
        case 16:
          seedByte = 223;
          break;
        case 17:
          seedByte = 38;
          break;
        case 18:
          seedByte = 234;
          break;
        case 19:
          seedByte = 127;
          break;
        case 20:
          seedByte = 56;
          break;
        case 21:
          seedByte = 243;
          break;
        case 22:
          seedByte = 80;
          break;
        case 23:
          seedByte = 65;
          break;
        case 24:
          seedByte = 150;
          break;
        case 25:
          seedByte = 14;
          break;
        case 26:
          seedByte = 254;
          break;
        case 27:
          seedByte = 98;
          break;
        case 28:
          seedByte = 134;
          break;
        case 29:
          seedByte = 89;
          break;
        case 30:
          seedByte = 208;
          break;
        case 31:
          seedByte = 184;
          break;
        case 32:
          seedByte = 133;
          break;
        case 33:
          seedByte = 13;
          break;
        case 34:
          seedByte = 207;
          break;
        case 35:
          seedByte = 26;
          break;
        case 36:
          seedByte = 162;
          break;
        case 37:
          seedByte = 237;
          break;
        case 38:
          seedByte = 139;
          break;
        case 39:
          seedByte = 204;
          break;
        case 40:
          seedByte = 149;
          break;
        case 41:
          seedByte = 23;
          break;
        case 42:
          seedByte = 197;
          break;
        case 43:
          seedByte = 209;
          break;
        case 44:
          seedByte = 66;
          break;
        case 45:
          seedByte = 163;
          break;
        case 46:
          seedByte = 116;
          break;
        case 47:
          seedByte = 103;
          break;
        case 48:
          seedByte = 100;
          break;
        case 49:
          seedByte = 227;
          break;
        case 50:
          seedByte = 180;
          break;
        case 51:
          seedByte = 252;
          break;
        case 52:
          seedByte = 161;
          break;
        case 53:
          seedByte = 179;
          break;
        case 54:
          seedByte = 195;
          break;
        case 55:
          seedByte = 24;
          break;
        case 56:
          seedByte = 8;
          break;
        case 57:
          seedByte = 226;
          break;
        case 58:
          seedByte = 39;
          break;
        case 59:
          seedByte = 174;
          break;
        case 60:
          seedByte = 70;
          break;
        case 61:
          seedByte = 52;
          break;
        case 62:
          seedByte = 140;
          break;
        case 63:
          seedByte = 189;
          break;
        case 64:
          seedByte = 68;
          break;
        case 65:
          seedByte = 3;
          break;
        case 66:
          seedByte = 90;
          break;
        case 67:
          seedByte = 99;
          break;
        case 68:
          seedByte = 123;
          break;
        case 69:
          seedByte = 248;
          break;
        case 70:
          seedByte = 119;
          break;
        case 71:
          seedByte = 141;
          break;
        case 72:
          seedByte = 105;
          break;
        case 73:
          seedByte = 202;
          break;
        case 74:
          seedByte = 228;
          break;
        case 75:
          seedByte = 113;
          break;
        case 76:
          seedByte = 216;
          break;
        case 77:
          seedByte = 124;
          break;
        case 78:
          seedByte = 203;
          break;
        case 79:
          seedByte = 102;
          break;
        case 80:
          seedByte = 144;
          break;
        case 81:
          seedByte = 22;
          break;
        case 82:
          seedByte = 4;
          break;
        case 83:
          seedByte = 159;
          break;
        case 84:
          seedByte = 154;
          break;
        case 85:
          seedByte = 97;
          break;
        case 86:
          seedByte = 244;
          break;
        case 87:
          seedByte = 75;
          break;
        case 88:
          seedByte = 132;
          break;
        case 89:
          seedByte = 192;
          break;
        case 90:
          seedByte = 199;
          break;
        case 91:
          seedByte = 112;
          break;
        case 92:
          seedByte = 94;
          break;
        case 93:
          seedByte = 156;
          break;
        case 94:
          seedByte = 35;
          break;
        case 95:
          seedByte = 29;
          break;
        case 96:
          seedByte = 42;
          break;
        case 97:
          seedByte = 54;
          break;
        case 98:
          seedByte = 206;
          break;
        case 99:
          seedByte = 130;
          break;
        case 100:
          seedByte = 101;
          break;
        case 101:
          seedByte = 44;
          break;
        case 102:
          seedByte = 32;
          break;
        case 103:
          seedByte = 212;
          break;
        case 104:
          seedByte = 72;
          break;
        case 105:
          seedByte = 194;
          break;
        case 106:
          seedByte = 191;
          break;
        case 107:
          seedByte = 188;
          break;
        case 108:
          seedByte = 21;
          break;
        case 109:
          seedByte = 233;
          break;
        case 110:
          seedByte = 88;
          break;
        case 111:
          seedByte = 84;
          break;
        case 112:
          seedByte = 28;
          break;
        case 113:
          seedByte = 30;
          break;
        case 114:
          seedByte = 153;
          break;
        case 115:
          seedByte = 46;
          break;
        case 116:
          seedByte = 128;
          break;
        case 117:
          seedByte = 249;
          break;
        case 118:
          seedByte = 87;
          break;
        case 119:
          seedByte = 213;
          break;
        case 120:
          seedByte = 178;
          break;
        case 121:
          seedByte = 224;
          break;
        case 122:
          seedByte = 255;
          break;
        case 123:
          seedByte = 74;
          break;
        case 124:
          seedByte = 10;
          break;
        case 125:
          seedByte = 215;
          break;
        case 126:
          seedByte = 58;
          break;
        case 127:
          seedByte = 41;
          break;
        case 128:
          seedByte = 59;
          break;
        case 129:
          seedByte = 205;
          break;
        case 130:
          seedByte = 78;
          break;
        case 131:
          seedByte = 211;
          break;
        case 132:
          seedByte = 229;
          break;
        case 133:
          seedByte = 109;
          break;
        case 134:
          seedByte = 220;
          break;
        case 135:
          seedByte = 247;
          break;
        case 136:
          seedByte = 43;
          break;
        case 137:
          seedByte = 145;
          break;
        case 138:
          seedByte = 158;
          break;
        case 139:
          seedByte = 219;
          break;
        case 140:
          seedByte = 36;
          break;
        case 141:
          seedByte = 187;
          break;
        case 142:
          seedByte = 79;
          break;
        case 143:
          seedByte = 225;
          break;
        case 144:
          seedByte = 40;
          break;
        case 145:
          seedByte = 242;
          break;
        case 146:
          seedByte = 92;
          break;
        case 147:
          seedByte = 18;
          break;
        case 148:
          seedByte = 157;
          break;
        case 149:
          seedByte = 64;
          break;
        case 150:
          seedByte = 106;
          break;
        case 151:
          seedByte = 238;
          break;
        case 152:
          seedByte = 67;
          break;
        case 153:
          seedByte = 177;
          break;
        case 154:
          seedByte = 198;
          break;
        case 155:
          seedByte = 51;
          break;
        case 156:
          seedByte = 135;
          break;
        case 157:
          seedByte = 166;
          break;
        case 158:
          seedByte = 31;
          break;
        case 159:
          seedByte = 118;
          break;
        case 160:
          seedByte = 76;
          break;
        case 161:
          seedByte = 231;
          break;
        case 162:
          seedByte = 186;
          break;
        case 163:
          seedByte = 172;
          break;
        case 164:
          seedByte = 27;
          break;
        case 165:
          seedByte = 126;
          break;
        case 166:
          seedByte = 55;
          break;
        case 167:
          seedByte = 251;
          break;
        case 168:
          seedByte = 147;
          break;
        case 169:
          seedByte = 131;
          break;
        case 170:
          seedByte = 82;
          break;
        case 171:
          seedByte = 201;
          break;
        case 172:
          seedByte = 176;
          break;
        case 173:
          seedByte = 246;
          break;
        case 174:
          seedByte = 53;
          break;
        case 175:
          seedByte = 214;
          break;
        case 176:
          seedByte = 16;
          break;
        case 177:
          seedByte = 47;
          break;
        case 178:
          seedByte = 49;
          break;
        case 179:
          seedByte = 117;
          break;
        case 180:
          seedByte = 196;
          break;
        case 181:
          seedByte = 45;
          break;
        case 182:
          seedByte = 210;
          break;
        case 183:
          seedByte = 182;
          break;
        case 184:
          seedByte = 15;
          break;
        case 185:
          seedByte = 57;
          break;
        case 186:
          seedByte = 107;
          break;
        case 187:
          seedByte = 236;
          break;
        case 188:
          seedByte = 217;
          break;
        case 189:
          seedByte = 73;
          break;
        case 190:
          seedByte = 253;
          break;
        case 191:
          seedByte = 152;
          break;
        case 192:
          seedByte = 138;
          break;
        case 193:
          seedByte = 190;
          break;
        case 194:
          seedByte = 9;
          break;
        case 195:
          seedByte = 230;
          break;
        case 196:
          seedByte = 181;
          break;
        case 197:
          seedByte = 155;
          break;
        case 198:
          seedByte = 104;
          break;
        case 199:
          seedByte = 169;
          break;
        case 200:
          seedByte = 1;
          break;
        case 201:
          seedByte = 50;
          break;
        case 202:
          seedByte = 114;
          break;
        case 203:
          seedByte = 33;
          break;
        case 204:
          seedByte = 240;
          break;
        case 205:
          seedByte = 125;
          break;
        case 206:
          seedByte = 167;
          break;
        case 207:
          seedByte = 129;
          break;
        case 208:
          seedByte = 48;
          break;
        case 209:
          seedByte = 142;
          break;
        case 210:
          seedByte = 115;
          break;
        case 211:
          seedByte = 218;
          break;
        case 212:
          seedByte = 11;
          break;
        case 213:
          seedByte = 241;
          break;
        case 214:
          seedByte = 136;
          break;
        case 215:
          seedByte = 137;
          break;
        case 216:
          seedByte = 170;
          break;
        case 217:
          seedByte = 245;
          break;
        case 218:
          seedByte = 193;
          break;
        case 219:
          seedByte = 96;
          break;
        case 220:
          seedByte = 200;
          break;
        case 221:
          seedByte = 239;
          break;
        case 222:
          seedByte = 95;
          break;
        case 223:
          seedByte = 34;
          break;
        case 224:
          seedByte = 93;
          break;
        case 225:
          seedByte = 183;
          break;
        case 226:
          seedByte = 250;
          break;
        case 227:
          seedByte = 19;
          break;
        case 228:
          seedByte = 85;
          break;
        case 229:
          seedByte = 160;
          break;
        case 230:
          seedByte = 164;
          break;
        case 231:
          seedByte = 91;
          break;
        case 232:
          seedByte = 120;
          break;
        case 233:
          seedByte = 37;
          break;
        case 234:
          seedByte = 148;
          break;
        case 235:
          seedByte = 17;
          break;
        case 236:
          seedByte = 232;
          break;
        case 237:
          seedByte = 5;
          break;
        case 238:
          seedByte = 171;
          break;
        case 239:
          seedByte = 185;
          break;
        case 240:
          seedByte = 60;
          break;
        case 241:
          seedByte = 71;
          break;
        case 242:
          seedByte = 122;
          break;
        case 243:
          seedByte = 62;
          break;
        case 244:
          seedByte = 165;
          break;
        case 245:
          seedByte = 12;
          break;
        case 246:
          seedByte = 77;
          break;
        case 247:
          seedByte = 173;
          break;
        case 248:
          seedByte = 61;
          break;
        case 249:
          seedByte = 0;
          break;
        case 250:
          seedByte = 25;
          break;
        case 251:
          seedByte = 83;
          break;
        case 252:
          seedByte = 235;
          break;
        case 253:
          seedByte = 168;
          break;
        case 254:
          seedByte = 6;
          break;
        default:
          seedByte = 108;
          break;
      }
      int key = seedByte;
      // The starting keys are the low byte and the second byte of offset ^ salt, each minus
      // seedByte modulo 256. For example, mixed 0x1234 and seedByte 0x40 give lowKey 52 - 64 + 256
      // = 244 and highKey 18 - 64 + 256 = 210.
      int mixed = offset ^ salt;
      int lowKey = (mixed & 255) - key;
      if (lowKey < 0) {
        lowKey += 256;
      }
      int highKey = ((mixed & 65535) >>> 8) - key;
      if (highKey < 0) {
        highKey += 256;
      }
      // Even positions use lowKey and odd positions use highKey. After each character its key is
      // rotated right by 3 within 8 bits, so 244 becomes 158, and XOR-ed with the decoded
      // character, making each output depend on the earlier ones of the same parity. The first
      // character is decoded too, after it picked seedByte.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int at = i;
        char c = chars[at];
        if (parity == 0) {
          chars[at] = (char) (c ^ lowKey);
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[i]) & 255;
        } else {
          chars[at] = (char) (c ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ chars[i]) & 255;
        }
      }
      // Interned and cached at the same index that selected the source entry.
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  /**
   * The cast to E is erased at runtime, so any Throwable, checked ones included, is thrown without
   * being declared. The RuntimeException return type lets callers write throw rethrow(t), so the
   * compiler treats that path as ending.
   */
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown)
      throws E {
    throw (E) thrown;
  }
}
