/*
 * Builds a SharedSecret from a BigInteger key through reflective calls, whose targets
 * CodeWithMeReflection looks up from a numeric id together with a seed, and takes its message
 * texts from encoded strings. The static initializer decodes four strings into encodedStrings and
 * then loads three BigInteger constants through one reflective method. decode later turns one of
 * those strings into message text on demand and caches it in decodedStrings. generate runs a first
 * reflective check on the key, rejects a null SecureRandom and settles a few cases early. It then
 * repeats randomized rounds of reflective arithmetic modulo the key, up to securityCertainty
 * times, with branches that depend on the sign of seed and on whether SharedSecret.getFlags()
 * returned null. validate rejects a value that is null or whose reflective integer results fall
 * below set minimums, naming it in the message.
 */
package com.jetbrains.crypto;

import com.intellij.ide.flags.Settings;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * The class is abstract and has only static members, so it is used only through its static methods
 * and never instantiated.
 */
public abstract class DiffieHellman {
  /**
   * Set once in the static initializer from a reflective static method called with the single
   * argument 1L. MODULUS, GENERATOR and SUBGROUP_ORDER all come from the same method id and key
   * and differ only in that argument.
   */
  private static final BigInteger MODULUS;

  /**
   * Filled by the second constant call, argument 2L, which runs only after MODULUS has been
   * assigned.
   */
  private static final BigInteger GENERATOR;

  /**
   * Filled by the third call, argument 3L, and assigned last, so a failure in an earlier call
   * means this one is never made.
   */
  private static final BigInteger SUBGROUP_ORDER;

  /**
   * Holds the four strings the static initializer produces, in the order they were decoded. decode
   * indexes this array by slot, so it must be assigned before any decode call.
   */
  private static final String[] encodedStrings;

  /**
   * Lazy cache for decode, with one entry for each element of encodedStrings. An entry stays null
   * until that slot is first decoded, and after that the cached text is returned whatever key and
   * seed later callers pass.
   */
  private static final String[] decodedStrings;

  static {
    // Any Throwable raised while decoding or while loading the constants reaches the catch below
    // and is rethrown unchecked. This includes the target of a failed reflective call.
    try {
      // This key is passed with each numeric method id to CodeWithMeReflection.method when the
      // three constants are loaded.
      long key = 127726086143177L;
      String[] strings = new String[4];
      int count = 0;
      String data = "";
      int dataLength = ""
          .length();
      // Length of the first chunk, which has no prefix. After each chunk, the character at the
      // next position gives the length of the following chunk, so the rest of the data is a
      // sequence of runs that each start with their own length.
      char chunkLength = '\t';
      // Starts at -1 because each pass increments it before reading. That increment also steps
      // over the length character that comes before every chunk after the first.
      int index = -1;
      segments:
      while (true) {
        // XOR key for chunks of the first source. The second source uses 27 instead, which is set
        // just before its chunks are read.
        int xorKey = 90;
        index++;
        String chunk = data.substring(index, index + chunkLength);
        // A value of -1 marks first-source chunks and routes them to the default branch. A value
        // of 0 marks the second source, whose last chunk finishes initialization.
        int segment = -1;
        while (true) {
          char[] chars = chunk.toCharArray();
          int pos = 0;
          // the first character is decoded before the length is checked
          do {
            // The mask cycles through seven fixed values by position, so position 7 reuses the
            // mask of position 0. Each char is XORed with xorKey ^ mask.
            int mask;
            switch (pos % 7) {
              case 0:
                mask = 115;
                break;
              case 1:
                mask = 14;
                break;
              case 2:
                mask = 76;
                break;
              case 3:
                mask = 99;
                break;
              case 4:
                mask = 18;
                break;
              case 5:
                mask = 83;
                break;
              default:
                mask = 79;
                break;
            }
            // Example: with xorKey 90 and mask 115 at position 0, the char is XORed with 90 ^ 115
            // = 41.
            chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
            pos++;
          } while (pos < chars.length);
          // Interning makes equal decoded texts share one instance.
          String value = new String(chars).intern();
          switch (segment) {
            case 0: {
              // Chunks from both sources are appended to the same array of length 4, so the two
              // sources together may hold at most four chunks.
              strings[count++] = value;
              // While the second source has more data, the next length is read and the break
              // leaves only the switch. The inner loop then reads the next second-source chunk.
              if ((index += chunkLength) < dataLength) {
                chunkLength = data.charAt(index);
                break;
              }
              // The arrays are published only after every chunk is decoded, and before the
              // constant calls run.
              encodedStrings = strings;
              decodedStrings = new String[4];
              // Each constant comes from the same static method id and key, invoked with no
              // receiver and one long argument. Only that argument changes between the three
              // calls.
              Object[] modulusArgs = CodeWithMeReflection.args(1L);
              Method modulusConstant = CodeWithMeReflection.method(4481384691656559500L, key);
              BigInteger modulus;
              try {
                modulus = (BigInteger) modulusConstant.invoke(null, modulusArgs);
              } catch (InvocationTargetException e) {
                // The reflective call wraps whatever the invoked method throws, and rethrowing the
                // target keeps the original exception type. The same unwrap surrounds every
                // reflective invoke in this class.
                throw e.getTargetException();
              }
              MODULUS = modulus;
              Object[] generatorArgs = CodeWithMeReflection.args(2L);
              Method generatorConstant = CodeWithMeReflection.method(4481384691656559500L, key);
              BigInteger generator;
              try {
                generator = (BigInteger) generatorConstant.invoke(null, generatorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              GENERATOR = generator;
              Object[] orderArgs = CodeWithMeReflection.args(3L);
              Method orderConstant = CodeWithMeReflection.method(4481384691656559500L, key);
              BigInteger order;
              try {
                order = (BigInteger) orderConstant.invoke(null, orderArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              SUBGROUP_ORDER = order;
              // Leaves both loops, which ends initialization.
              break segments;
            }
            default:
              // Handles first-source chunks. When more remain, continue segments reads the next
              // one with xorKey reset to 90.
              strings[count++] = value;
              if ((index += chunkLength) < dataLength) {
                chunkLength = data.charAt(index);
                continue segments;
              }
              // The first source is done, so reading switches to the second source. Its first
              // chunk has the fixed length 24 and no length prefix.
              data = "";
              dataLength = ""
                  .length();
              chunkLength = '\u0018';
              index = -1;
              break;
          }
          // Reached after switching sources or after a second-source chunk that has more data
          // after it. Each chunk read from here uses xorKey 27 and segment 0.
          xorKey = 27;
          index++;
          chunk = data.substring(index, index + chunkLength);
          segment = 0;
        }
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns, and the throw in front lets the compiler treat the block as
      // ending here. A non-Error escaping a static initializer is reported as
      // ExceptionInInitializerError, and the class then fails to initialize.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns from several early checks. Otherwise it runs up to securityCertainty randomized
   * attempts and returns a value from a reflective static method, cast to SharedSecret. Failures
   * of reflective targets are rethrown unwrapped, which is why it declares Throwable.
   */
  public static SharedSecret generate(BigInteger publicKey, SecureRandom secureRandom, long seed,
      int securityCertainty) throws Throwable {
    // Both keys come from seed by XOR with fixed constants, so changing seed changes both.
    // validationKey goes to the first reflective check and randomKey to the per-attempt draw.
    long validationKey = seed ^ 0x7046e355be26L;
    long randomKey = seed ^ 0x7125103b00bdL;
    // Read once and reused. Many branches below test this same array against null, so each such
    // test gives the same answer throughout one call.
    Settings[] flags = SharedSecret.getFlags();
    // The first reflective check receives validationKey, the key and a decoded text, a list of
    // types that matches validate's parameters. It runs before secureRandom is examined, and
    // whatever it throws propagates unchanged.
    Object[] validationArgs = CodeWithMeReflection.args(validationKey, publicKey,
        decode(756404970 - 32413, -756404970 - -30118, (int) seed));
    Method validation = CodeWithMeReflection.method(6570120412513944199L, seed);
    try {
      validation.invoke(null, validationArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // Checked only after the first reflective check, so a problem that check reports on the key
    // surfaces before a missing SecureRandom does.
    if (secureRandom == null) {
      throw new IllegalArgumentException(decode(756404970 - 32414, 756404970 - (char) -26975, (int) seed));
    }
    BigInteger base;
    // Three nested labelled blocks choose among the early exits, and which exits are reachable
    // depends on the sign of seed and on flags.
    setup: {
      int result;
      sizeChecked: {
        int expected;
        certaintyChecked: {
          result = securityCertainty;
          expected = 1;
          // With a non-positive seed or null flags, the minimum check and the size call are
          // skipped. securityCertainty is then compared directly with 1 below, so a value of
          // exactly 1 returns the no-argument result at once.
          if (seed <= 0L || flags == null) {
            break certaintyChecked;
          }
          // Rejects a securityCertainty below 1, such as 0 or a negative count.
          if (result < expected) {
            throw new IllegalArgumentException(decode(756404970 - 32411, 756404970 - (char) -31660, (int) seed));
          }
          Object[] sizeArgs = CodeWithMeReflection.noArgs();
          Method size = CodeWithMeReflection.method(6670216401642285812L, seed);
          try {
            // result now holds the integer that a no-argument instance method returns for
            // publicKey, and expected becomes 2. A result of 2 takes the early return below.
            result = (Integer) size.invoke(publicKey, sizeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags == null) {
            break sizeChecked;
          }
          expected = 2;
        }
        // On a match, returns the value of a static no-argument method, the same one used later
        // when the attempts run out.
        if (result == expected) {
          Object[] emptyArgs = CodeWithMeReflection.noArgs();
          Method empty = CodeWithMeReflection.method(6569659154727512527L, seed);
          try {
            return (SharedSecret) empty.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        base = publicKey;
        // With seed >= 0 the boolean test gets the single int argument 0. With a negative seed,
        // flags itself is passed as the argument array.
        Object[] testArgs = flags;
        if (seed >= 0L) {
          if (testArgs == null) {
            break setup;
          }
          testArgs = CodeWithMeReflection.args(0);
        }
        Method test = CodeWithMeReflection.method(6670593666047898828L, seed);
        try {
          // If this boolean test on the key is false, the call returns a value made by a static
          // factory from a field value. The same factory and field recur further down.
          result = ((Boolean) test.invoke(base, testArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (result == 0) {
        Object[] createArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(6569761419018847978L, seed).get(null));
        Method create = CodeWithMeReflection.method(6569774188645671923L, seed);
        try {
          return (SharedSecret) create.invoke(null, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      base = publicKey;
    }
    // The key itself is passed to every reduce, raise and square call below.
    BigInteger modulus = base;
    // lower and upper come from the same instance method on the key, each given a different field
    // as its argument. bitCount is an integer read from lower, and shifted is lower passed through
    // another method with bitCount. None of the four changes across attempts.
    Object[] lowerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(6569892567372143306L, seed).get(null));
    Method lowerOffset = CodeWithMeReflection.method(6601739833563004954L, seed);
    BigInteger lower;
    try {
      lower = (BigInteger) lowerOffset.invoke(publicKey, lowerArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] upperArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(6569761419018847978L, seed).get(null));
    Method upperOffset = CodeWithMeReflection.method(6601739833563004954L, seed);
    BigInteger upper;
    try {
      upper = (BigInteger) upperOffset.invoke(publicKey, upperArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] countArgs = CodeWithMeReflection.noArgs();
    Method count = CodeWithMeReflection.method(6544621448667519745L, seed);
    int bitCount;
    try {
      bitCount = (Integer) count.invoke(lower, countArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] shiftArgs = CodeWithMeReflection.args(bitCount);
    Method shift = CodeWithMeReflection.method(6670128125262564163L, seed);
    BigInteger shifted;
    int attempt;
    try {
      shifted = (BigInteger) shift.invoke(lower, shiftArgs);
      attempt = 0;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // Each pass of this loop is one attempt. attempt rises only when a round passes, and once it
    // reaches securityCertainty the fallback result is returned when seed >= 0.
    attempts:
    while (true) {
      Object candidate = null;
      boolean exhausted;
      // Draws a candidate through a static method that gets randomKey, the field value, upper and
      // the caller's SecureRandom.
      if (attempt < securityCertainty) {
        Object[] pickArgs = CodeWithMeReflection.args(randomKey,
            CodeWithMeReflection.field(6569761419018847978L, seed).get(null), upper, secureRandom);
        Method pick = CodeWithMeReflection.method(6601792017379675392L, seed);
        try {
          candidate = pick.invoke(null, pickArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        exhausted = false;
      } else {
        exhausted = true;
      }
      while (true) {
        // The attempts are used up, so the static no-argument fallback is returned when seed >= 0.
        if (exhausted) {
          Object[] fallbackArgs = CodeWithMeReflection.noArgs();
          Method fallback = CodeWithMeReflection.method(6569659154727512527L, seed);
          try {
            candidate = (SharedSecret) fallback.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (seed >= 0L) {
            return (SharedSecret) candidate;
          }
          exhausted = false;
          continue;
        }
        BigInteger witness = (BigInteger) candidate;
        Object[] modulusArgs = CodeWithMeReflection.args(modulus);
        Method reduce = CodeWithMeReflection.method(6544661955901366835L, seed);
        BigInteger remainder;
        try {
          // remainder is the candidate passed through the reduce method with the key.
          remainder = (BigInteger) reduce.invoke(witness, modulusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger value;
        powered: {
          BigInteger exponent;
          exponentChosen: {
            smallWitness: {
              // With a negative seed the power step is skipped and remainder is used as it is.
              value = remainder;
              if (seed < 0L) {
                break powered;
              }
              exponent = (BigInteger) CodeWithMeReflection.field(6569892567372143306L, seed).get(null);
              // With null flags, remainder is raised to the field exponent without the comparison.
              if (flags == null) {
                break exponentChosen;
              }
              Object[] compareArgs = CodeWithMeReflection.args(exponent);
              Method compare = CodeWithMeReflection.method(6670519257904528262L, seed);
              int order;
              try {
                // If comparing remainder with the field value gives a positive result, the call
                // returns the factory result built from remainder. Zero or less instead raises the
                // original candidate to shifted with the key.
                order = (Integer) compare.invoke(value, compareArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (order <= 0) {
                break smallWitness;
              }
              Object[] createArgs = CodeWithMeReflection.args(remainder);
              Method create = CodeWithMeReflection.method(6569774188645671923L, seed);
              try {
                return (SharedSecret) create.invoke(null, createArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            value = witness;
            exponent = shifted;
          }
          Object[] raiseArgs = CodeWithMeReflection.args(exponent, modulus);
          Method raise = CodeWithMeReflection.method(6670386730654483573L, seed);
          try {
            // value is replaced by the raise method's result. The same method id is later held as
            // square and next, called with another field value as exponent.
            value = (BigInteger) raise.invoke(value, raiseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        BigInteger current = value;
        Settings[] roundFlags;
        roundDone: {
          witnessTested: {
            witnessPassed: {
              // A non-positive seed leaves out the round checks. On that path attempt is not
              // incremented before the next attempt starts.
              roundFlags = flags;
              if (seed <= 0L) {
                break roundDone;
              }
              // Null flags end the attempt without a round and lead to the fallback result.
              if (roundFlags == null) {
                break witnessTested;
              }
              Object[] unitArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(6569892567372143306L, seed).get(null));
              Method unitTest = CodeWithMeReflection.method(6670822595447985978L, seed);
              boolean isUnit;
              try {
                // A true test of current against the first field value counts as a passed round. A
                // true test against lower also counts when seed is positive. Either way, attempt
                // goes up by one.
                isUnit = (Boolean) unitTest.invoke(current, unitArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (isUnit) {
                break witnessPassed;
              }
              int firstMatch;
              matchChecked: {
                Object[] lowerMatchArgs = CodeWithMeReflection.args(lower);
                Method lowerMatch = CodeWithMeReflection.method(6670822595447985978L, seed);
                try {
                  firstMatch = ((Boolean) lowerMatch.invoke(current, lowerMatchArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags == null) {
                  break matchChecked;
                }
                if (firstMatch != 0 && seed > 0L) {
                  break witnessPassed;
                }
                firstMatch = 0;
              }
              // If neither test passed, current is transformed repeatedly at most bitCount - 1
              // times, stopping early on a true test. For example, bitCount 3 allows transforms at
              // rounds 1 and 2 only.
              int found = firstMatch;
              BigInteger previous = current;
              int round = 1;
              while (true) {
                boolean settled;
                if (round < bitCount) {
                  Object[] squareArgs = CodeWithMeReflection.args(
                      CodeWithMeReflection.field(6569761419018847978L, seed).get(null), modulus);
                  Method square = CodeWithMeReflection.method(6670386730654483573L, seed);
                  try {
                    current = (BigInteger) square.invoke(current, squareArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  settled = false;
                } else {
                  settled = true;
                }
                while (true) {
                  int matched;
                  Settings[] loopFlags;
                  flagsLoaded: {
                    squaringDone: {
                      if (!settled) {
                        squareChecked: {
                          BigInteger kept;
                          squareKept: {
                            squareCompared: {
                              Object[] roundArgs = CodeWithMeReflection.args(lower);
                              Method roundMatch = CodeWithMeReflection.method(6670822595447985978L, seed);
                              try {
                                // Each round first tests current against lower.
                                matched = ((Boolean) roundMatch.invoke(current, roundArgs)).booleanValue() ? 1 : 0;
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              loopFlags = flags;
                              if (seed <= 0L) {
                                break flagsLoaded;
                              }
                              if (loopFlags == null) {
                                break squaringDone;
                              }
                              if (flags == null) {
                                break squareCompared;
                              }
                              // A true test against lower records found = 1 and stops the
                              // transforms.
                              if (matched != 0) {
                                int marker = 1;
                                if (seed > 0L) {
                                  found = marker;
                                  if (flags != null) {
                                    settled = true;
                                    continue;
                                  }
                                  marker = Settings.isEnabled() ? 1 : 0;
                                }
                                Settings.setEnabled(marker == 0);
                              }
                              // Otherwise current is tested against the first field value. If
                              // true, the transforms stop with found unchanged. If false, previous
                              // keeps current and the next round begins.
                              if (seed >= 0L) {
                                kept = current;
                                if (flags != null) {
                                  Object[] roundUnitArgs = CodeWithMeReflection.args(
                                      CodeWithMeReflection.field(6569892567372143306L, seed).get(null));
                                  Method roundUnit = CodeWithMeReflection.method(6670822595447985978L, seed);
                                  try {
                                    matched = ((Boolean) roundUnit.invoke(kept, roundUnitArgs)).booleanValue() ? 1 : 0;
                                    break squareCompared;
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                }
                                break squareKept;
                              }
                              break squareChecked;
                            }
                            if (matched != 0) {
                              settled = true;
                              continue;
                            }
                            kept = current;
                          }
                          previous = kept;
                          round++;
                        }
                        if (flags == null) {
                          settled = true;
                          continue;
                        }
                        break;
                      }
                      // On the settled path matched takes found, so a true lower test in any round
                      // makes the attempt pass.
                      if (seed <= 0L) {
                        settled = false;
                        continue;
                      }
                      matched = found;
                    }
                    loopFlags = flags;
                  }
                  flagsReloaded: {
                    unitChecked: {
                      if (seed <= 0L) {
                        break flagsReloaded;
                      }
                      if (loopFlags == null) {
                        break unitChecked;
                      }
                      if (matched != 0) {
                        break witnessPassed;
                      }
                      // There was no lower match, so current is tested against the first field
                      // value before the result is built.
                      Object[] finalUnitArgs = CodeWithMeReflection.args(
                          CodeWithMeReflection.field(6569892567372143306L, seed).get(null));
                      Method finalUnit = CodeWithMeReflection.method(6670822595447985978L, seed);
                      try {
                        matched = ((Boolean) finalUnit.invoke(current, finalUnitArgs)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    loopFlags = flags;
                  }
                  Object outcome;
                  resultReady: {
                    resultWrapped: {
                      compared: {
                        squareReused: {
                          // When that test failed, current is transformed once more. previous ends
                          // as the last value in the chain whose test against the first field
                          // value was false.
                          if (loopFlags == null) {
                            break compared;
                          }
                          if (matched != 0) {
                            break squareReused;
                          }
                          previous = current;
                          Object[] nextArgs = CodeWithMeReflection.args(
                              CodeWithMeReflection.field(6569761419018847978L, seed).get(null), modulus);
                          Method next = CodeWithMeReflection.method(6670386730654483573L, seed);
                          BigInteger squared;
                          try {
                            squared = (BigInteger) next.invoke(current, nextArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          Object[] squaredUnitArgs = CodeWithMeReflection.args(
                              CodeWithMeReflection.field(6569892567372143306L, seed).get(null));
                          Method squaredUnit = CodeWithMeReflection.method(6670822595447985978L, seed);
                          try {
                            matched = ((Boolean) squaredUnit.invoke(squared, squaredUnitArgs)).booleanValue() ? 1 : 0;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (flags == null) {
                            break compared;
                          }
                          if (matched == 0) {
                            previous = squared;
                          }
                        }
                        Object[] decrementArgs = CodeWithMeReflection.args(
                            CodeWithMeReflection.field(6569892567372143306L, seed).get(null));
                        Method decrement = CodeWithMeReflection.method(6601739833563004954L, seed);
                        Object lowered;
                        try {
                          // previous is combined with the first field value through the method
                          // that derived lower and upper, and the result is then reduced by the
                          // key.
                          lowered = decrement.invoke(previous, decrementArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] reduceArgs = CodeWithMeReflection.args(modulus);
                        Method reduceAgain = CodeWithMeReflection.method(6544661955901366835L, seed);
                        try {
                          remainder = (BigInteger) reduceAgain.invoke(lowered, reduceArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        outcome = remainder;
                        if (seed < 0L) {
                          break resultReady;
                        }
                        if (flags == null) {
                          break resultWrapped;
                        }
                        Object[] resultArgs = CodeWithMeReflection.args(
                            CodeWithMeReflection.field(6569892567372143306L, seed).get(null));
                        Method resultCompare = CodeWithMeReflection.method(6670519257904528262L, seed);
                        try {
                          matched = (Integer) resultCompare.invoke(outcome, resultArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      // A comparison result of zero or less returns a static no-argument result
                      // that differs from the fallback used when the attempts run out.
                      if (matched <= 0) {
                        Object[] emptyResultArgs = CodeWithMeReflection.noArgs();
                        Method emptyResult = CodeWithMeReflection.method(6544731977970952750L, seed);
                        try {
                          return (SharedSecret) emptyResult.invoke(null, emptyResultArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      outcome = remainder;
                    }
                    // Otherwise the factory wraps the remainder. A round that does not pass
                    // therefore ends the whole call here rather than starting another attempt.
                    Object[] wrapArgs = CodeWithMeReflection.args(outcome);
                    Method wrap = CodeWithMeReflection.method(6569774188645671923L, seed);
                    try {
                      outcome = wrap.invoke(null, wrapArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  return (SharedSecret) outcome;
                }
              }
            }
            // Reached only through a break out of witnessPassed, meaning the round passed, so one
            // attempt is counted.
            attempt++;
          }
          roundFlags = flags;
        }
        // Non-null flags start the next attempt. Otherwise exhausted is set, and the next inner
        // pass takes the fallback result.
        if (roundFlags != null) {
          continue attempts;
        }
        exhausted = true;
      }
    }
  }

  /**
   * Throws IllegalArgumentException with name followed by a decoded suffix when value fails. With
   * a positive seed and flags present, a null value fails at once.
   */
  private static void validate(long seed, BigInteger value, String name) throws Throwable {
    Settings[] flags = SharedSecret.getFlags();
    invalid: {
      BigInteger target = value;
      Object[] arguments = flags;
      // Only a positive seed replaces the argument array with no arguments. Otherwise flags itself
      // is passed to the first reflective call.
      if (seed > 0L) {
        if (arguments != null) {
          if (target == null) {
            break invalid;
          }
          target = value;
        }
        arguments = CodeWithMeReflection.noArgs();
      }
      Method size = CodeWithMeReflection.method(-1892005182955657484L, seed);
      int result;
      try {
        result = (Integer) size.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With seed >= 0 and flags present, the first result must be at least 1 and the second
      // reflective result at least 2. For example, results of 3 then 1 fail the second check. On
      // the other paths only the first result is checked, against 1.
      int minimum = 1;
      if (seed >= 0L && flags != null) {
        if (result < minimum) {
          break invalid;
        }
        Object[] noArguments = CodeWithMeReflection.noArgs();
        Method secondSize = CodeWithMeReflection.method(-2110167060980247342L, seed);
        try {
          result = (Integer) secondSize.invoke(value, noArguments);
          minimum = 2;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (result < minimum) {
        break invalid;
      }
      return;
    }
    // The message is name followed by a decoded text whose slot comes from fixed numbers and seed.
    throw new IllegalArgumentException("" + name
        + decode(-834653760 - -(char) -18264, -834653760 - -(char) -20168, (int) seed));
  }

  // Decodes the stored string for the slot derived from the arguments and caches it.
  private static String decode(int index, int key, int seed) {
    // The slot combines index, seed and a fixed constant and keeps 16 bits. Only results 0 to 3
    // fit the four-element arrays, and any other slot throws ArrayIndexOutOfBoundsException.
    int slot = (index ^ seed ^ 0xb9e) & 0xffff;
    // Only the first decode of a slot does any work. The key and seed of later calls for that slot
    // have no effect.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first stored char selects a starting offset from a fixed table. Every
      // byte value has an entry, with 255 handled by the default.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 161;
          break;
        case 1:
          shift = 164;
          break;
        case 2:
          shift = 128;
          break;
        case 3:
          shift = 26;
          break;
        case 4:
          shift = 167;
          break;
        case 5:
          shift = 249;
          break;
        case 6:
          shift = 178;
          break;
        case 7:
          shift = 162;
          break;
        case 8:
          shift = 138;
          break;
        case 9:
          shift = 43;
          break;
        case 10:
          shift = 236;
          break;
        case 11:
          shift = 149;
          break;
        case 12:
          shift = 68;
          break;
        case 13:
          shift = 176;
          break;
        case 14:
          shift = 180;
          break;
        case 15:
          shift = 63;
          break;
        case 16:
          shift = 36;
          break;
        case 17:
          shift = 72;
          break;
        case 18:
          shift = 49;
          break;
        case 19:
          shift = 221;
          break;
        case 20:
          shift = 168;
          break;
        case 21:
          shift = 254;
          break;
        case 22:
          shift = 248;
          break;
        case 23:
          shift = 151;
          break;
        case 24:
          shift = 74;
          break;
        case 25:
          shift = 211;
          break;
        case 26:
          shift = 111;
          break;
        case 27:
          shift = 196;
          break;
        case 28:
          shift = 212;
          break;
        case 29:
          shift = 118;
          break;
        case 30:
          shift = 88;
          break;
        case 31:
          shift = 41;
          break;
        case 32:
          shift = 154;
          break;
        case 33:
          shift = 116;
          break;
        case 34:
          shift = 139;
          break;
        case 35:
          shift = 210;
          break;
        case 36:
          shift = 90;
          break;
        case 37:
          shift = 56;
          break;
        case 38:
          shift = 226;
          break;
        case 39:
          shift = 132;
          break;
        case 40:
          shift = 237;
          break;
        case 41:
          shift = 35;
          break;
        case 42:
          shift = 61;
          break;
        case 43:
          shift = 130;
          break;
        case 44:
          shift = 6;
          break;
        case 45:
          shift = 120;
          break;
        case 46:
          shift = 190;
          break;
        case 47:
          shift = 135;
          break;
        case 48:
          shift = 99;
          break;
        case 49:
          shift = 247;
          break;
        case 50:
          shift = 38;
          break;
        case 51:
          shift = 186;
          break;
        case 52:
          shift = 129;
          break;
        case 53:
          shift = 146;
          break;
        case 54:
          shift = 136;
          break;
        case 55:
          shift = 222;
          break;
        case 56:
          shift = 123;
          break;
        case 57:
          shift = 169;
          break;
        case 58:
          shift = 86;
          break;
        case 59:
          shift = 223;
          break;
        case 60:
          shift = 213;
          break;
        case 61:
          shift = 171;
          break;
        case 62:
          shift = 23;
          break;
        case 63:
          shift = 228;
          break;
        case 64:
          shift = 225;
          break;
        case 65:
          shift = 91;
          break;
        case 66:
          shift = 124;
          break;
        case 67:
          shift = 148;
          break;
        case 68:
          shift = 197;
          break;
        case 69:
          shift = 233;
          break;
        case 70:
          shift = 240;
          break;
        case 71:
          shift = 215;
          break;
        case 72:
          shift = 44;
          break;
        case 73:
          shift = 121;
          break;
        case 74:
          shift = 70;
          break;
        case 75:
          shift = 255;
          break;
        case 76:
          shift = 125;
          break;
        case 77:
          shift = 45;
          break;
        case 78:
          shift = 92;
          break;
        case 79:
          shift = 143;
          break;
        case 80:
          shift = 37;
          break;
        case 81:
          shift = 103;
          break;
        case 82:
          shift = 137;
          break;
        case 83:
          shift = 194;
          break;
        case 84:
          shift = 134;
          break;
        case 85:
          shift = 163;
          break;
        case 86:
          shift = 181;
          break;
        case 87:
          shift = 25;
          break;
        case 88:
          shift = 81;
          break;
        case 89:
          shift = 5;
          break;
        case 90:
          shift = 177;
          break;
        case 91:
          shift = 127;
          break;
        case 92:
          shift = 185;
          break;
        case 93:
          shift = 220;
          break;
        case 94:
          shift = 101;
          break;
        case 95:
          shift = 244;
          break;
        case 96:
          shift = 95;
          break;
        case 97:
          shift = 242;
          break;
        case 98:
          shift = 235;
          break;
        case 99:
          shift = 11;
          break;
        case 100:
          shift = 156;
          break;
        case 101:
          shift = 114;
          break;
        case 102:
          shift = 122;
          break;
        case 103:
          shift = 188;
          break;
        case 104:
          shift = 159;
          break;
        case 105:
          shift = 131;
          break;
        case 106:
          shift = 84;
          break;
        case 107:
          shift = 77;
          break;
        case 108:
          shift = 8;
          break;
        case 109:
          shift = 187;
          break;
        case 110:
          shift = 141;
          break;
        case 111:
          shift = 10;
          break;
        case 112:
          shift = 82;
          break;
        case 113:
          shift = 69;
          break;
        case 114:
          shift = 64;
          break;
        case 115:
          shift = 98;
          break;
        case 116:
          shift = 209;
          break;
        case 117:
          shift = 47;
          break;
        case 118:
          shift = 110;
          break;
        case 119:
          shift = 32;
          break;
        case 120:
          shift = 145;
          break;
        case 121:
          shift = 152;
          break;
        case 122:
          shift = 155;
          break;
        case 123:
          shift = 85;
          break;
        case 124:
          shift = 7;
          break;
        case 125:
          shift = 106;
          break;
        case 126:
          shift = 9;
          break;
        case 127:
          shift = 200;
          break;
        case 128:
          shift = 94;
          break;
        case 129:
          shift = 205;
          break;
        case 130:
          shift = 31;
          break;
        case 131:
          shift = 160;
          break;
        case 132:
          shift = 224;
          break;
        case 133:
          shift = 158;
          break;
        case 134:
          shift = 14;
          break;
        case 135:
          shift = 48;
          break;
        case 136:
          shift = 202;
          break;
        case 137:
          shift = 219;
          break;
        case 138:
          shift = 27;
          break;
        case 139:
          shift = 83;
          break;
        case 140:
          shift = 189;
          break;
        case 141:
          shift = 217;
          break;
        case 142:
          shift = 157;
          break;
        case 143:
          shift = 144;
          break;
        case 144:
          shift = 112;
          break;
        case 145:
          shift = 50;
          break;
        case 146:
          shift = 147;
          break;
        case 147:
          shift = 117;
          break;
        case 148:
          shift = 195;
          break;
        case 149:
          shift = 0;
          break;
        case 150:
          shift = 105;
          break;
        case 151:
          shift = 109;
          break;
        case 152:
          shift = 142;
          break;
        case 153:
          shift = 97;
          break;
        case 154:
          shift = 51;
          break;
        case 155:
          shift = 183;
          break;
        case 156:
          shift = 214;
          break;
        case 157:
          shift = 75;
          break;
        case 158:
          shift = 115;
          break;
        case 159:
          shift = 21;
          break;
        case 160:
          shift = 67;
          break;
        case 161:
          shift = 65;
          break;
        case 162:
          shift = 79;
          break;
        case 163:
          shift = 241;
          break;
        case 164:
          shift = 1;
          break;
        case 165:
          shift = 182;
          break;
        case 166:
          shift = 238;
          break;
        case 167:
          shift = 133;
          break;
        case 168:
          shift = 191;
          break;
        case 169:
          shift = 107;
          break;
        case 170:
          shift = 150;
          break;
        case 171:
          shift = 58;
          break;
        case 172:
          shift = 140;
          break;
        case 173:
          shift = 179;
          break;
        case 174:
          shift = 250;
          break;
        case 175:
          shift = 100;
          break;
        case 176:
          shift = 231;
          break;
        case 177:
          shift = 4;
          break;
        case 178:
          shift = 173;
          break;
        case 179:
          shift = 40;
          break;
        case 180:
          shift = 251;
          break;
        case 181:
          shift = 199;
          break;
        case 182:
          shift = 18;
          break;
        case 183:
          shift = 230;
          break;
        case 184:
          shift = 20;
          break;
        case 185:
          shift = 193;
          break;
        case 186:
          shift = 55;
          break;
        case 187:
          shift = 232;
          break;
        case 188:
          shift = 166;
          break;
        case 189:
          shift = 234;
          break;
        case 190:
          shift = 243;
          break;
        case 191:
          shift = 113;
          break;
        case 192:
          shift = 89;
          break;
        case 193:
          shift = 198;
          break;
        case 194:
          shift = 46;
          break;
        case 195:
          shift = 13;
          break;
        case 196:
          shift = 104;
          break;
        case 197:
          shift = 216;
          break;
        case 198:
          shift = 76;
          break;
        case 199:
          shift = 192;
          break;
        case 200:
          shift = 33;
          break;
        case 201:
          shift = 53;
          break;
        case 202:
          shift = 22;
          break;
        case 203:
          shift = 30;
          break;
        case 204:
          shift = 19;
          break;
        case 205:
          shift = 245;
          break;
        case 206:
          shift = 207;
          break;
        case 207:
          shift = 246;
          break;
        case 208:
          shift = 2;
          break;
        case 209:
          shift = 201;
          break;
        case 210:
          shift = 87;
          break;
        case 211:
          shift = 59;
          break;
        case 212:
          shift = 42;
          break;
        case 213:
          shift = 80;
          break;
        case 214:
          shift = 227;
          break;
        case 215:
          shift = 218;
          break;
        case 216:
          shift = 62;
          break;
        case 217:
          shift = 170;
          break;
        case 218:
          shift = 15;
          break;
        case 219:
          shift = 39;
          break;
        case 220:
          shift = 66;
          break;
        case 221:
          shift = 172;
          break;
        case 222:
          shift = 3;
          break;
        case 223:
          shift = 93;
          break;
        case 224:
          shift = 17;
          break;
        case 225:
          shift = 184;
          break;
        case 226:
          shift = 16;
          break;
        case 227:
          shift = 174;
          break;
        case 228:
          shift = 126;
          break;
        case 229:
          shift = 252;
          break;
        case 230:
          shift = 52;
          break;
        case 231:
          shift = 71;
          break;
        case 232:
          shift = 206;
          break;
        case 233:
          shift = 253;
          break;
        case 234:
          shift = 204;
          break;
        case 235:
          shift = 203;
          break;
        case 236:
          shift = 73;
          break;
        case 237:
          shift = 28;
          break;
        case 238:
          shift = 24;
          break;
        case 239:
          shift = 102;
          break;
        case 240:
          shift = 54;
          break;
        case 241:
          shift = 29;
          break;
        case 242:
          shift = 119;
          break;
        case 243:
          shift = 34;
          break;
        case 244:
          shift = 96;
          break;
        case 245:
          shift = 78;
          break;
        case 246:
          shift = 208;
          break;
        case 247:
          shift = 60;
          break;
        case 248:
          shift = 165;
          break;
        case 249:
          shift = 229;
          break;
        case 250:
          shift = 153;
          break;
        case 251:
          shift = 239;
          break;
        case 252:
          shift = 57;
          break;
        case 253:
          shift = 175;
          break;
        case 254:
          shift = 108;
          break;
        default:
          shift = 12;
          break;
      }
      // Both starting keys come from key ^ seed. The low byte is used for even positions and the
      // next byte for odd ones, each minus the table offset and wrapped into 0..255. For example,
      // a low byte of 16 with offset 161 gives 16 - 161 = -145, which wraps to 111.
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each position its key is rotated right by 3 bits within a byte and XORed with the
      // char just decoded, so each char depends on the earlier ones of the same parity. For
      // evenKey 111 the rotation gives 237 before that XOR. Only the low 8 bits of each char
      // change.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The text is interned and stored, so later calls for this slot return this same instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Rethrows any Throwable without wrapping it. Because the cast to T is erased, a checked
   * exception passes through callers that do not declare it. No RuntimeException is ever returned;
   * the return type only lets callers write throw sneakyThrow(e).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
