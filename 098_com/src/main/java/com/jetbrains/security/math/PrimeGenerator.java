/*
 * Provides static BigInteger helpers. One picks a value between min and max, drawing through a
 * SecureRandom. Two run word-array routines on a pair of values after checking and reducing them.
 * The last two build non-negative numbers from bytes filled through a SecureRandom. Most
 * operations on the BigInteger and SecureRandom arguments go through methods and fields that
 * ReflectionAccessor resolves from a numeric id and a long key. The static initializer first
 * rebuilds an eight-entry string table, publishes it for decodeString, and only then sets the
 * shared constants, one of which is parsed from a decoded entry. Each public method takes a long
 * key, in some methods split into a char and two ints. It XORs that key with fixed masks before
 * handing it on, and branches on its sign and on whether ControlFlowFlags.current() returned null.
 * Any Throwable is passed through rethrow, so checked exceptions from invoked targets escape
 * without being declared.
 */
package com.jetbrains.security.math;

import com.intellij.ide.remote.AbstractRemoteService;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Holds only static members: constants set once by the static initializer, and a per-slot string
 * cache that decodeString fills on demand.
 */
public final class PrimeGenerator {

  /**
   * Produced by one resolved static factory called with 0L; ONE, TWO and THREE come from the same
   * factory with 1L, 2L and 3L, assigned in that order.
   */
  public static final BigInteger ZERO;
  public static final BigInteger ONE;
  public static final BigInteger TWO;
  private static final BigInteger THREE;
  /**
   * Parsed in base 16 from the string-table entry that decodeString picks for the initializer's
   * constant ids and its key.
   */
  private static final BigInteger modulus;
  /**
   * Holds the int returned by a no-argument method, invoked on the object that the same factory
   * builds from 743L.
   */
  private static final int bitLength;
  /**
   * The eight encoded entries, in the order the initializer read them from its two sources;
   * decodeString indexes it by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, also eight long; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // Any Throwable from the table build or the constant setup reaches the catch at the end and is
    // rethrown through rethrow, so class initialization fails with it.
    try {
      // Passed unchanged as the second argument to each ReflectionAccessor.method call in the
      // initializer, and cast to int as the key for decodeString.
      long key = 74909358571711L;
      // Capacity eight matches decodedStrings; count is the next free slot and grows by one for
      // each decoded chunk across both sources.
      String[] strings = new String[8];
      int count = 0;
      // The first source is read as a run of chunks. The first chunk's length is given by
      // chunkLength below, and each later chunk is preceded by one char that holds its length.
      String source = "";
      int sourceLength = ""
          .length();
      // Length of the first chunk of the first source only; every later length is read from the
      // source itself.
      char chunkLength = '#';
      // Starts one before the first char because each pass increments it before cutting the chunk,
      // and that same increment steps over each length char.
      int position = -1;
      nextChunk:
      while (true) {
        // Chunks of the first source are XORed with seed 37, and chunks of the second source with
        // 42, set further down.
        int seed = 37;
        position++;
        // The chunk runs from position for chunkLength chars; chunkLength is a char, so it widens
        // to an int length here.
        String chunk = source.substring(position, position + chunkLength);
        // Stage -1 marks the first source and 0 the second; the switch below uses it to decide
        // what to do with a finished chunk and with an exhausted source.
        int stage = -1;
        while (true) {
          int currentStage = stage;
          // The chunk is decoded in place in its char copy; index counts chars already XORed, and
          // remaining is the total to do.
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int remaining = charCount;
          int chunkSeed = seed;
          int xorDone;
          // For chunks longer than one char, xorDone starts at 1 so the end test runs before the
          // first XOR. A one-char chunk starts at 0, is XORed straight away, and is then found
          // complete.
          if (charCount <= 1) {
            xorDone = 0;
          } else {
            xorDone = 1;
          }
          while (true) {
            if (xorDone != 0) {
              // The chunk is done once index reaches its length; the decoded text is then stored
              // according to the stage.
              if (remaining <= index) {
                // Interned so that equal entries share one instance.
                String decoded = new String(chars).intern();
                switch (currentStage) {
                  // Second-source chunk. It is stored, and then either the next length char is
                  // read, or, once the source is used up, the table is published and the constants
                  // are set.
                  case 0: {
                    strings[count++] = decoded;
                    // Moving position past the chunk lands it on the next length char, and
                    // position++ further down skips that char. Example: a 28-char chunk at 0 puts
                    // the length char at 28 and the next chunk at 29.
                    if ((position += chunkLength) < sourceLength) {
                      chunkLength = source.charAt(position);
                      break;
                    }
                    // The arrays must be in place before the decodeString call below, which reads
                    // both of them.
                    encodedStrings = strings;
                    decodedStrings = new String[8];
                    // Values and methods are resolved reflectively from encoded ids.
                    Object[] zeroArgs = ReflectionAccessor.args(0L);
                    // Each of the four small constants uses this same resolved static method with
                    // a one-element long argument array, and the cast takes its result as a
                    // BigInteger.
                    Method zeroFactory = ReflectionAccessor.method(4879762730051639515L, key);
                    BigInteger zero;
                    try {
                      zero = (BigInteger) zeroFactory.invoke(null, zeroArgs);
                    } catch (InvocationTargetException e) {
                      // An exception raised inside the invoked method is taken out of
                      // InvocationTargetException and rethrown as is, so callers see the original
                      // type. Every reflective invoke in this class follows the same pattern.
                      throw e.getTargetException();
                    }
                    ZERO = zero;
                    Object[] oneArgs = ReflectionAccessor.args(1L);
                    Method oneFactory = ReflectionAccessor.method(4879762730051639515L, key);
                    BigInteger one;
                    try {
                      one = (BigInteger) oneFactory.invoke(null, oneArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    ONE = one;
                    Object[] twoArgs = ReflectionAccessor.args(2L);
                    Method twoFactory = ReflectionAccessor.method(4879762730051639515L, key);
                    BigInteger two;
                    try {
                      two = (BigInteger) twoFactory.invoke(null, twoArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    TWO = two;
                    Object[] threeArgs = ReflectionAccessor.args(3L);
                    Method threeFactory = ReflectionAccessor.method(4879762730051639515L, key);
                    BigInteger three;
                    try {
                      three = (BigInteger) threeFactory.invoke(null, threeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    THREE = three;
                    // The two int expressions are constants; with (int) key they select the table
                    // slot and the XOR seed for the hexadecimal text of modulus.
                    modulus = new BigInteger(decodeString(833998410 - (char) -21391, 833998410 - (char) -14125,
                        (int) key), 16);
                    // This result is used only as the receiver of the no-argument int method
                    // below, whose value becomes bitLength.
                    Object[] sizeArgs = ReflectionAccessor.args(743L);
                    Method sizeFactory = ReflectionAccessor.method(4879762730051639515L, key);
                    Object sizeValue;
                    try {
                      sizeValue = sizeFactory.invoke(null, sizeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] bitsArgs = ReflectionAccessor.noArgs();
                    Method bitsMethod = ReflectionAccessor.method(4868185949200678636L, key);
                    int bits;
                    try {
                      bits = (Integer) bitsMethod.invoke(sizeValue, bitsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    bitLength = bits;
                    // Leaves the outer decoding loop; this is the only normal way out of the
                    // initializer.
                    break nextChunk;
                  }
                  // First-source chunk. It is stored and the loop jumps to the next chunk with
                  // seed 37. Once the first source is used up, decoding switches to the second
                  // source, with a first chunk length of 28 and a start position of -1.
                  default:
                    strings[count++] = decoded;
                    if ((position += chunkLength) < sourceLength) {
                      chunkLength = source.charAt(position);
                      continue nextChunk;
                    }
                    source = "";
                    sourceLength = ""
                        .length();
                    chunkLength = '\u001c';
                    position = -1;
                    break;
                }
                // Both ways into a second-source chunk meet here. The seed is 42, position steps
                // over the length char (or from -1 to 0), and stage 0 routes the next finished
                // chunk through case 0.
                seed = 42;
                position++;
                chunk = source.substring(position, position + chunkLength);
                stage = 0;
                // Leaves only the XOR loop, so the enclosing loop rereads stage and starts
                // decoding the new chunk.
                break;
              }
              // Chunk not finished: clearing the flag makes the next iteration XOR one more char.
              xorDone = 0;
              continue;
            }
            // Each char is XORed with the source seed and with a salt that cycles through seven
            // values by position. For example, the char at index 8 uses the salt for 8 % 7 = 1,
            // which is 119, so with seed 37 it is XORed with 37 ^ 119 = 82.
            int xorMask = chunkSeed;
            int at = index;
            while (true) {
              char current = chars[at];
              int salt = switch (index % 7) {
                case 0 -> 62;
                case 1 -> 119;
                case 2 -> 52;
                case 3 -> 73;
                case 4 -> 106;
                case 5 -> 25;
                default -> 9;
              };
              chars[at] = (char) (current ^ (xorMask ^ salt));
              index++;
              // The seed is always 37 or 42 here, so this loop stops after one char and returns to
              // the end test.
              if (chunkSeed != 0) {
                xorDone = 1;
                break;
              }
              xorMask = chunkSeed;
              at = chunkSeed;
            }
          }
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns min when the compare-style method finds min and max equal, and throws
   * IllegalArgumentException when it reports min as greater. Otherwise it either draws candidates
   * until one passes checks against both bounds, or builds min plus a drawn offset. key goes
   * unchanged to one nested call, and XORed with a mask and split into three parts to the
   * candidate generator.
   */
  public static BigInteger randomBelow(long key, BigInteger min, BigInteger max, SecureRandom rnd) {
    try {
      long nestedKey = key ^ 0L;
      // Split into the top 16 bits, the 32 bits above the low 16, and the low 16 bits.
      // randomBigInteger rebuilds a long from such parts, so 0x0001_2345_6789_ABCD gives 0x0001,
      // 0x23456789 and 0xABCD, and rebuilding them yields the same long.
      long packedKey = key ^ 0x12915103750L;
      int keyHigh = (int) (packedKey >>> 48);
      int keyMiddle = (int) (packedKey << 16 >>> 32);
      int keyLow = (int) (packedKey << 48 >>> 48);
      // A null result here sends several branches below down alternate paths; the sign of key does
      // the same.
      int[] flowFlags = ControlFlowFlags.current();
      Object[] compareArgs = ReflectionAccessor.args(max);
      // Resolved int-returning method invoked on min with max as its argument; its result, order,
      // chooses between the early return, the error, and sampling.
      Method compareMethod = ReflectionAccessor.method(-2655112434631472335L, key);
      int order;
      try {
        order = (Integer) compareMethod.invoke(min, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalArgumentException error;
      IllegalArgumentException wrapped;
      failure: {
        int state;
        Object holder;
        checked: {
          reloadFlags: {
            ordered: {
              IllegalArgumentException caught;
              IllegalArgumentException rethrown;
              rethrowCheck: {
                try {
                  state = order;
                  holder = flowFlags;
                  // A non-positive key or null flags skip the order checks and go straight to the
                  // sampling blocks.
                  if (key <= 0L) {
                    break checked;
                  }
                  if (holder == null) {
                    break reloadFlags;
                  }
                  // A negative order continues to the size comparison. Zero returns min. A
                  // positive order reaches the IllegalArgumentException with a decoded message.
                  if (state < 0) {
                    break ordered;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw unwrap(e);
                  } catch (IllegalArgumentException inner) {
                    caught = inner;
                    break rethrowCheck;
                  }
                }
                try {
                  try {
                    if (order <= 0) {
                      return min;
                    }
                  } catch (IllegalArgumentException e) {
                    caught = e;
                    break rethrowCheck;
                  }
                  // The message comes from the string table through decodeString, using two
                  // constant ids and the low 32 bits of key.
                  throw new IllegalArgumentException(decodeString(-652466460 - -(char) -28027,
                      652466460 - (char) -16544, (int) key));
                } catch (IllegalArgumentException e) {
                  rethrown = e;
                  throw unwrap(rethrown);
                }
              }
              try {
                throw unwrap(caught);
              } catch (IllegalArgumentException e) {
                rethrown = e;
              }
              throw unwrap(rethrown);
            }
            // On the negative-order path, state becomes the int from a no-argument method on min.
            // That value is then compared with half of the same method's result on max.
            Object[] minBitsArgs = ReflectionAccessor.noArgs();
            Method minBitsMethod = ReflectionAccessor.method(-2650349873390492069L, key);
            try {
              state = (Integer) minBitsMethod.invoke(min, minBitsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Restores holder to the flags, so the sampling block can test them for null.
          try {
            holder = flowFlags;
          } catch (IllegalArgumentException e) {
            error = e;
            break failure;
          }
        }
        sample: {
          fullRange: {
            try {
              InvocationTargetException targetError;
              // With a non-negative key and non-null flags, holder is replaced by the boxed int
              // from that same size method applied to max.
              if (key >= 0L) {
                if (holder == null) {
                  break sample;
                }
                Object[] maxBitsArgs = ReflectionAccessor.noArgs();
                Method maxBitsMethod = ReflectionAccessor.method(-2650349873390492069L, key);
                try {
                  holder = maxBitsMethod.invoke(max, maxBitsArgs);
                } catch (InvocationTargetException e) {
                  targetError = e;
                  throw targetError.getTargetException();
                }
              }
              int maxBits;
              try {
                if (false) {
                  throw (InvocationTargetException) null;
                }
                maxBits = (Integer) holder;
              } catch (InvocationTargetException e) {
                targetError = e;
                throw targetError.getTargetException();
              }
              // Integer division halves max's size. With 64 for max, a value of 32 or less for min
              // resets state and runs the rejection loop, and 33 or more takes the direct offset
              // path; with 63 the split falls at 31.
              if (state <= maxBits / 2) {
                break fullRange;
              }
            } catch (IllegalArgumentException e) {
              error = e;
              break failure;
            }
            try {
              // Direct path. A static field value, the result of a method on max with min, rnd and
              // the unchanged key are handed to another static method. Its result is combined with
              // min through a further method and returned without a bound check here.
              Object lowerBound = ReflectionAccessor.field(-2590931644428932747L, key).get(null);
              Object[] differenceArgs = ReflectionAccessor.args(min);
              Method differenceMethod = ReflectionAccessor.method(-2591108885574074379L, key);
              Object difference;
              try {
                difference = differenceMethod.invoke(max, differenceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nestedArgs = ReflectionAccessor.args(nestedKey, lowerBound, difference, rnd);
              Method nestedMethod = ReflectionAccessor.method(-2590998848364561915L, key);
              Object offset;
              try {
                offset = nestedMethod.invoke(null, nestedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addArgs = ReflectionAccessor.args(min);
              Method addMethod = ReflectionAccessor.method(-2650290357822534653L, key);
              try {
                return (BigInteger) addMethod.invoke(offset, addArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException e) {
              wrapped = e;
              throw unwrap(wrapped);
            }
          }
          // Resets state so that the attempt counter below starts at 0 on this path.
          state = 0;
        }
        // attempt counts rejected candidates; it starts from state, which is 0 when reached
        // through the fullRange exit.
        int attempt = state;
        InvocationTargetException targetError;
        attempts:
        while (true) {
          Object sizeHolder = null;
          int exhausted;
          // Up to 1000 rejected candidates are drawn before switching to the fallback; max is
          // measured again on each attempt.
          if (attempt < 1000) {
            Object[] bitsArgs = ReflectionAccessor.noArgs();
            Method bitsMethod = ReflectionAccessor.method(-2650349873390492069L, key);
            try {
              sizeHolder = bitsMethod.invoke(max, bitsArgs);
            } catch (InvocationTargetException e) {
              targetError = e;
              // A target exception while measuring max leaves both loops and is rethrown after
              // them.
              break;
            }
            exhausted = 0;
          } else {
            exhausted = 1;
          }
          while (true) {
            int measure;
            fallback: {
              if (exhausted == 0) {
                int candidateBits;
                try {
                  if (false) {
                    throw (InvocationTargetException) null;
                  }
                  candidateBits = (Integer) sizeHolder;
                } catch (InvocationTargetException e) {
                  targetError = e;
                  break;
                }
                // Each candidate is drawn with max's measured size, the three key parts in their
                // packed order, and rnd.
                Object[] candidateArgs = ReflectionAccessor.args((char) keyHigh, candidateBits, keyMiddle, rnd,
                    keyLow);
                Method candidateMethod = ReflectionAccessor.method(-2590905131480396743L, key);
                BigInteger candidate;
                try {
                  candidate = (BigInteger) candidateMethod.invoke(null, candidateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                int[] checkFlags;
                flagsChecked: {
                  retry: {
                    IllegalArgumentException third;
                    IllegalArgumentException fourth;
                    rethrowThird: {
                      IllegalArgumentException second;
                      rethrowSecond: {
                        IllegalArgumentException first;
                        rethrowFirst: {
                          try {
                            checkFlags = flowFlags;
                            if (key <= 0L) {
                              break flagsChecked;
                            }
                            if (checkFlags == null) {
                              break retry;
                            }
                            // A candidate is kept only when its order against min is not negative
                            // and its order against max is not positive.
                            Object[] lowerArgs = ReflectionAccessor.args(min);
                            Method lowerMethod = ReflectionAccessor.method(-2655112434631472335L, key);
                            try {
                              measure = (Integer) lowerMethod.invoke(candidate, lowerArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (flowFlags == null) {
                              break fallback;
                            }
                          } catch (IllegalArgumentException e) {
                            try {
                              throw unwrap(e);
                            } catch (IllegalArgumentException inner) {
                              first = inner;
                              break rethrowFirst;
                            }
                          }
                          rejected: {
                            BigInteger accepted;
                            try {
                              try {
                                // A negative order means the candidate falls below min; it is
                                // rejected and attempt grows by one.
                                if (measure < 0) {
                                  break rejected;
                                }
                              } catch (IllegalArgumentException e) {
                                first = e;
                                break rethrowFirst;
                              }
                              // With null flags at this point, the candidate is returned after
                              // only the check against min.
                              accepted = candidate;
                              if (flowFlags == null) {
                                return accepted;
                              }
                            } catch (IllegalArgumentException e) {
                              second = e;
                              break rethrowSecond;
                            }
                            try {
                              try {
                                Object[] upperArgs = ReflectionAccessor.args(max);
                                Method upperMethod = ReflectionAccessor.method(-2655112434631472335L, key);
                                int upperOrder;
                                try {
                                  upperOrder = (Integer) upperMethod.invoke(accepted, upperArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                // An order of zero or less against max accepts the candidate; a
                                // larger one falls out of the block and also counts as a
                                // rejection.
                                if (upperOrder <= 0) {
                                  return candidate;
                                }
                              } catch (IllegalArgumentException e) {
                                third = e;
                                break rethrowThird;
                              }
                            } catch (IllegalArgumentException e) {
                              fourth = e;
                              throw unwrap(fourth);
                            }
                          }
                          // Both rejection cases end here, and retry hands control back to the
                          // attempts loop for a new draw.
                          attempt++;
                          break retry;
                        }
                        try {
                          throw unwrap(first);
                        } catch (IllegalArgumentException e) {
                          second = e;
                        }
                      }
                      try {
                        throw unwrap(second);
                      } catch (IllegalArgumentException e) {
                        third = e;
                      }
                    }
                    try {
                      throw unwrap(third);
                    } catch (IllegalArgumentException e) {
                      fourth = e;
                    }
                    throw unwrap(fourth);
                  }
                  // Reloads the flags so the test below decides between a new attempt and the
                  // fallback.
                  checkFlags = flowFlags;
                }
                // Null flags switch to the fallback without a new draw; otherwise the attempts
                // loop draws again.
                if (checkFlags == null) {
                  exhausted = 1;
                  continue;
                }
                continue attempts;
              }
              // Fallback, reached after 1000 rejections: the result of a method on max with min is
              // measured, and one is subtracted. For example, a result measuring 10 gives a draw
              // of size 9, which is then combined with min.
              Object[] differenceArgs = ReflectionAccessor.args(min);
              Method differenceMethod = ReflectionAccessor.method(-2591108885574074379L, key);
              try {
                sizeHolder = differenceMethod.invoke(max, differenceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A negative key turns back to the candidate path instead of measuring the span.
              if (key < 0L) {
                exhausted = 0;
                continue;
              }
              Object[] spanArgs = ReflectionAccessor.noArgs();
              Method spanMethod = ReflectionAccessor.method(-2650349873390492069L, key);
              try {
                measure = ((Integer) spanMethod.invoke(sizeHolder, spanArgs)).intValue() - 1;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Shared tail of the fallback. It is also reached when flags turn null after the check
            // against min, in which case measure still holds that order value.
            Object[] offsetArgs = ReflectionAccessor.args((char) keyHigh, measure, keyMiddle, rnd, keyLow);
            Method offsetMethod = ReflectionAccessor.method(-2590905131480396743L, key);
            Object offset;
            try {
              offset = offsetMethod.invoke(null, offsetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addArgs = ReflectionAccessor.args(min);
            Method addMethod = ReflectionAccessor.method(-2650290357822534653L, key);
            try {
              return (BigInteger) addMethod.invoke(offset, addArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          break;
        }
        // Rethrows the target of the InvocationTargetException captured while measuring max in the
        // attempts loop.
        throw targetError.getTargetException();
      }
      // The stored IllegalArgumentException is passed through unwrap twice, which leaves it
      // unchanged, and then thrown.
      try {
        throw unwrap(error);
      } catch (IllegalArgumentException e) {
        wrapped = e;
      }
      throw unwrap(wrapped);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Requires value to pass a boolean method called with 0 and a no-argument int method returning
   * 1. It replaces mod by a derived value when needed, converts both to int arrays using value's
   * size, and returns the converted output of a word-array routine. Failures throw
   * IllegalArgumentException for the boolean check, and ArithmeticException for the int check or a
   * routine status of 0.
   */
  public static BigInteger modularSqrt(char keyHigh, int keyMiddle, int keyLow, BigInteger value, BigInteger mod) {
    try {
      Object other = mod;
      // Rebuilds the long key: keyHigh fills bits 48 to 63, keyMiddle bits 16 to 47 (its sign
      // extension is shifted out by the left shift), and the low 16 bits of keyLow fill bits 0 to
      // 15.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Three derived keys: convertKey for both word conversions, inverseKey for the word routine,
      // and resultKey, split again into three parts for the final conversion.
      long convertKey = key ^ 0x78aae20a2e6fL;
      long inverseKey = key ^ 0x5d7598bff764L;
      long resultKey = key ^ 0x5549d1e20500L;
      int resultHigh = (int) (resultKey >>> 48);
      int resultMiddle = (int) (resultKey << 16 >>> 32);
      int resultLow = (int) (resultKey << 48 >>> 48);
      int[] flowFlags = ControlFlowFlags.current();
      int state;
      measured: {
        reduced: {
          Object reducedValue;
          storeReduced: {
            sizeCheck: {
              IllegalArgumentException error;
              IllegalArgumentException wrapped;
              rethrowCheck: {
                int[] flags;
                flagsReady: {
                  signKnown: {
                    odd: {
                      IllegalArgumentException caught;
                      try {
                        // state becomes 1 when the boolean method on value with argument 0 returns
                        // true. False leads to the IllegalArgumentException below, unless a
                        // negative keyMiddle or null flags route around this test.
                        Object[] testArgs = ReflectionAccessor.args(0);
                        Method testMethod = ReflectionAccessor.method(-2259277050369047667L, key);
                        try {
                          state = ((Boolean) testMethod.invoke(value, testArgs)).booleanValue()
                              ? 1 : 0;
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        flags = flowFlags;
                        if (keyMiddle < 0) {
                          break flagsReady;
                        }
                        if (flags == null) {
                          break signKnown;
                        }
                        if (state != 0) {
                          break odd;
                        }
                      } catch (IllegalArgumentException e) {
                        try {
                          throw unwrap(e);
                        } catch (IllegalArgumentException inner) {
                          caught = inner;
                          throw unwrap(caught);
                        }
                      }
                      try {
                        // Both exception messages come from decodeString with constant ids and the
                        // low 32 bits of the rebuilt key.
                        throw new IllegalArgumentException(decodeString(-230421060 + -(char) -29998,
                            230421060 + 4587, (int) key));
                      } catch (IllegalArgumentException e) {
                        caught = e;
                      }
                      throw unwrap(caught);
                    }
                    // For a value that passes, state becomes the int from a no-argument method on
                    // value. Only 1 lets the method continue; any other result throws
                    // ArithmeticException.
                    Object[] signArgs = ReflectionAccessor.noArgs();
                    Method signMethod = ReflectionAccessor.method(-1762332538172461125L, key);
                    try {
                      state = (Integer) signMethod.invoke(value, signArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    if (keyLow < 0) {
                      break sizeCheck;
                    }
                    flags = flowFlags;
                  } catch (IllegalArgumentException e) {
                    error = e;
                    break rethrowCheck;
                  }
                }
                positive: {
                  try {
                    if (flags == null) {
                      break sizeCheck;
                    }
                    if (state == 1) {
                      break positive;
                    }
                  } catch (IllegalArgumentException e) {
                    error = e;
                    break rethrowCheck;
                  }
                  try {
                    // ArithmeticException is not an IllegalArgumentException, so the catch below
                    // does not intercept it and it leaves the method.
                    throw new ArithmeticException(decodeString(-230421060 + -(char) -29997, -230421060 - 32745,
                        (int) key));
                  } catch (IllegalArgumentException e) {
                    wrapped = e;
                    throw unwrap(wrapped);
                  }
                }
                // mod starts as other. When flags are present, state takes the int from the same
                // method applied to mod, which decides below whether mod is replaced.
                try {
                  reducedValue = other;
                  InvocationTargetException targetError;
                  if (keyHigh >= '\0') {
                    if (flowFlags == null) {
                      break storeReduced;
                    }
                    Object[] modSignArgs = ReflectionAccessor.noArgs();
                    Method modSignMethod = ReflectionAccessor.method(-1762332538172461125L, key);
                    try {
                      reducedValue = modSignMethod.invoke(reducedValue, modSignArgs);
                    } catch (InvocationTargetException e) {
                      targetError = e;
                      throw targetError.getTargetException();
                    }
                  }
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    state = (Integer) reducedValue;
                    break sizeCheck;
                  } catch (InvocationTargetException e) {
                    targetError = e;
                  }
                  throw targetError.getTargetException();
                } catch (IllegalArgumentException e) {
                  throw unwrap(e);
                }
              }
              try {
                throw unwrap(error);
              } catch (IllegalArgumentException e) {
                wrapped = e;
              }
              throw unwrap(wrapped);
            }
            IllegalArgumentException error;
            tooLarge: {
              IllegalArgumentException caught;
              rethrowSize: {
                try {
                  if (keyHigh >= '\0') {
                    // A negative result for mod, or a mod whose size from a no-argument int method
                    // exceeds value's, sends mod through a method called on it with value. Sizes
                    // 300 against 256 trigger the replacement; 256 against 256 do not.
                    if (state < 0) {
                      break tooLarge;
                    }
                    Object[] modBitsArgs = ReflectionAccessor.noArgs();
                    Method modBitsMethod = ReflectionAccessor.method(-2253453761679598119L, key);
                    try {
                      state = (Integer) modBitsMethod.invoke(other, modBitsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // With null flags, mod's own size becomes the word size and no replacement
                  // happens.
                  if (flowFlags == null) {
                    break measured;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw unwrap(e);
                  } catch (IllegalArgumentException inner) {
                    caught = inner;
                    break rethrowSize;
                  }
                }
                try {
                  try {
                    Object[] valueBitsArgs = ReflectionAccessor.noArgs();
                    Method valueBitsMethod = ReflectionAccessor.method(-2253453761679598119L, key);
                    int valueBits;
                    try {
                      valueBits = (Integer) valueBitsMethod.invoke(value, valueBitsArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (state > valueBits) {
                      break tooLarge;
                    }
                    break reduced;
                  } catch (IllegalArgumentException e) {
                    caught = e;
                  }
                } catch (IllegalArgumentException e) {
                  error = e;
                  throw unwrap(error);
                }
              }
              try {
                throw unwrap(caught);
              } catch (IllegalArgumentException e) {
                error = e;
                throw unwrap(error);
              }
            }
            try {
              Object[] modArgs = ReflectionAccessor.args(value);
              Method modMethod = ReflectionAccessor.method(-2259427526415281002L, key);
              try {
                // The replacement becomes the new other before the word conversion.
                reducedValue = (BigInteger) modMethod.invoke(other, modArgs);
                break storeReduced;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException e) {
              error = e;
            }
            throw unwrap(error);
          }
          other = reducedValue;
        }
        // Usual path: the word size is value's size, so both conversions below receive the same
        // size.
        Object[] finalBitsArgs = ReflectionAccessor.noArgs();
        Method finalBitsMethod = ReflectionAccessor.method(-2253453761679598119L, key);
        try {
          state = (Integer) finalBitsMethod.invoke(value, finalBitsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int size = state;
      // Both operands are converted by the same static method with the same size and convertKey;
      // the output array is then sized from the length of value's words.
      Object[] valueWordsArgs = ReflectionAccessor.args(size, convertKey, value);
      Method valueWordsMethod = ReflectionAccessor.method(-1762275454689801469L, key);
      int[] valueWords;
      try {
        valueWords = (int[]) valueWordsMethod.invoke(null, valueWordsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] otherWordsArgs = ReflectionAccessor.args(size, convertKey, other);
      Method otherWordsMethod = ReflectionAccessor.method(-1762275454689801469L, key);
      int[] otherWords;
      try {
        otherWords = (int[]) otherWordsMethod.invoke(null, otherWordsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int length = valueWords.length;
      Object[] allocateArgs = ReflectionAccessor.args(length);
      Method allocateMethod = ReflectionAccessor.method(-1762063843686692377L, key);
      int[] result;
      try {
        result = (int[]) allocateMethod.invoke(null, allocateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int resultLength;
      int[] resultWords;
      computed: {
        invertible: {
          IllegalArgumentException caught;
          try {
            resultLength = 0;
            resultWords = valueWords;
            int[] operand = flowFlags;
            // With non-negative keyMiddle and non-null flags, the routine gets value's words,
            // other's words, inverseKey and the output array. With null flags the routine is
            // skipped, and conversion uses length 0 and value's words.
            if (keyMiddle >= 0) {
              if (operand == null) {
                break computed;
              }
              operand = otherWords;
            }
            Object[] inverseArgs = ReflectionAccessor.args(resultWords, operand, inverseKey, result);
            Method inverseMethod = ReflectionAccessor.method(-1763144497308953516L, key);
            int status;
            try {
              status = (Integer) inverseMethod.invoke(null, inverseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Any non-zero status selects the output array at full length for conversion; a status
            // of 0 falls through to the ArithmeticException.
            if (resultLength != status) {
              break invertible;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw unwrap(e);
            } catch (IllegalArgumentException inner) {
              caught = inner;
              throw unwrap(caught);
            }
          }
          try {
            throw new ArithmeticException(decodeString(-230421060 + -(char) -29996, 230421060 + 16272, (int) key));
          } catch (IllegalArgumentException e) {
            caught = e;
          }
          throw unwrap(caught);
        }
        resultLength = length;
        resultWords = result;
      }
      BigInteger converted;
      boolean toggled;
      // The three parts of resultKey, the chosen length and the chosen words go to a static
      // conversion method, and its BigInteger is the return value.
      try {
        Object[] convertArgs = ReflectionAccessor.args((char) resultHigh, resultLength, resultMiddle, resultWords,
            resultLow);
        Method convertMethod = ReflectionAccessor.method(-1763079350970229609L, key);
        try {
          converted = (BigInteger) convertMethod.invoke(null, convertArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With non-null flags the converted value is returned directly. With null flags,
        // AbstractRemoteService's enabled state is read, inverted and written back before the same
        // value is returned.
        if (flowFlags != null) {
          return converted;
        }
        toggled = !AbstractRemoteService.isEnabled();
      } catch (IllegalArgumentException e) {
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException inner) {
          throw unwrap(inner);
        }
      }
      AbstractRemoteService.setEnabled(toggled);
      return converted;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns true when tested, reduced against n when needed, matches a static field value through
   * a boolean method. Otherwise it converts n and that value to word arrays of n's size and
   * returns the boolean from a static check routine. The checks on n mirror those modularSqrt
   * makes on value, with the sign of key choosing the alternate paths.
   */
  public static boolean isProbablePrime(long key, BigInteger n, BigInteger tested) {
    try {
      Object other = tested;
      // convertKey is used by both word conversions, and checkKey by the final routine.
      long convertKey = key ^ 0x16e379c8f406L;
      long checkKey = key ^ 0x5ed82d930932L;
      int[] flowFlags = ControlFlowFlags.current();
      IllegalArgumentException error;
      IllegalArgumentException wrapped;
      failure: {
        int state;
        int[] flags;
        flagsLoaded: {
          compareOne: {
            reducedReady: {
              Object reducedValue;
              storeReduced: {
                sizeCheck: {
                  IllegalArgumentException caught;
                  IllegalArgumentException rethrown;
                  rethrowCheck: {
                    int[] checkFlags;
                    flagsReady: {
                      signKnown: {
                        odd: {
                          IllegalArgumentException oddError;
                          try {
                            // n must pass the boolean method called with 0, or
                            // IllegalArgumentException is thrown. Then a no-argument int method on
                            // n must return 1, or ArithmeticException is thrown.
                            Object[] testArgs = ReflectionAccessor.args(0);
                            Method testMethod = ReflectionAccessor.method(4236762688141482468L, key);
                            try {
                              state = ((Boolean) testMethod.invoke(n, testArgs))
                                  .booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            checkFlags = flowFlags;
                            if (key <= 0L) {
                              break flagsReady;
                            }
                            if (checkFlags == null) {
                              break signKnown;
                            }
                            if (state != 0) {
                              break odd;
                            }
                          } catch (IllegalArgumentException e) {
                            try {
                              throw unwrap(e);
                            } catch (IllegalArgumentException inner) {
                              oddError = inner;
                              throw unwrap(oddError);
                            }
                          }
                          try {
                            throw new IllegalArgumentException(decodeString(1770100350 - 15864,
                                1770100350 - 12015, (int) key));
                          } catch (IllegalArgumentException e) {
                            oddError = e;
                          }
                          throw unwrap(oddError);
                        }
                        Object[] signArgs = ReflectionAccessor.noArgs();
                        Method signMethod = ReflectionAccessor.method(4459550637496792530L, key);
                        try {
                          state = (Integer) signMethod.invoke(n, signArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      try {
                        if (key <= 0L) {
                          break sizeCheck;
                        }
                        checkFlags = flowFlags;
                      } catch (IllegalArgumentException e) {
                        caught = e;
                        break rethrowCheck;
                      }
                    }
                    positive: {
                      try {
                        if (checkFlags == null) {
                          break sizeCheck;
                        }
                        if (state == 1) {
                          break positive;
                        }
                      } catch (IllegalArgumentException e) {
                        caught = e;
                        break rethrowCheck;
                      }
                      try {
                        throw new ArithmeticException(decodeString(1770100350 - 15863,
                            -1770100350 - -(char) -30098, (int) key));
                      } catch (IllegalArgumentException e) {
                        rethrown = e;
                        throw unwrap(rethrown);
                      }
                    }
                    // tested is kept as other unless its result from that int method is negative
                    // or its size exceeds n's. In those cases it is replaced by a method called on
                    // it with n.
                    try {
                      reducedValue = other;
                      InvocationTargetException targetError;
                      if (key >= 0L) {
                        if (flowFlags == null) {
                          break storeReduced;
                        }
                        Object[] otherSignArgs = ReflectionAccessor.noArgs();
                        Method otherSignMethod = ReflectionAccessor.method(4459550637496792530L, key);
                        try {
                          reducedValue = otherSignMethod.invoke(reducedValue, otherSignArgs);
                        } catch (InvocationTargetException e) {
                          targetError = e;
                          throw targetError.getTargetException();
                        }
                      }
                      try {
                        if (false) {
                          throw (InvocationTargetException) null;
                        }
                        state = (Integer) reducedValue;
                        break sizeCheck;
                      } catch (InvocationTargetException e) {
                        targetError = e;
                      }
                      throw targetError.getTargetException();
                    } catch (IllegalArgumentException e) {
                      throw unwrap(e);
                    }
                  }
                  try {
                    throw unwrap(caught);
                  } catch (IllegalArgumentException e) {
                    rethrown = e;
                  }
                  throw unwrap(rethrown);
                }
                IllegalArgumentException sizeError;
                tooLarge: {
                  IllegalArgumentException caught;
                  rethrowSize: {
                    try {
                      if (key > 0L) {
                        if (state < 0) {
                          break tooLarge;
                        }
                        Object[] otherBitsArgs = ReflectionAccessor.noArgs();
                        Method otherBitsMethod = ReflectionAccessor.method(4238856982684174256L, key);
                        try {
                          state = (Integer) otherBitsMethod.invoke(other, otherBitsArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      flags = flowFlags;
                      if (key <= 0L) {
                        break flagsLoaded;
                      }
                      if (flags == null) {
                        break compareOne;
                      }
                    } catch (IllegalArgumentException e) {
                      try {
                        throw unwrap(e);
                      } catch (IllegalArgumentException inner) {
                        caught = inner;
                        break rethrowSize;
                      }
                    }
                    try {
                      try {
                        Object[] valueBitsArgs = ReflectionAccessor.noArgs();
                        Method valueBitsMethod = ReflectionAccessor.method(4238856982684174256L, key);
                        int valueBits;
                        try {
                          valueBits = (Integer) valueBitsMethod.invoke(n, valueBitsArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // For example, with 200 for tested and 128 for n, tested is replaced; with
                        // 100 and 128 it is kept.
                        if (state > valueBits) {
                          break tooLarge;
                        }
                        break reducedReady;
                      } catch (IllegalArgumentException e) {
                        caught = e;
                      }
                    } catch (IllegalArgumentException e) {
                      sizeError = e;
                      throw unwrap(sizeError);
                    }
                  }
                  try {
                    throw unwrap(caught);
                  } catch (IllegalArgumentException e) {
                    sizeError = e;
                    throw unwrap(sizeError);
                  }
                }
                try {
                  Object[] modArgs = ReflectionAccessor.args(n);
                  Method modMethod = ReflectionAccessor.method(4237193367987277567L, key);
                  try {
                    reducedValue = (BigInteger) modMethod.invoke(other, modArgs);
                    break storeReduced;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException e) {
                  sizeError = e;
                }
                throw unwrap(sizeError);
              }
              other = reducedValue;
            }
            // Compares the possibly reduced value with a static field value; when the boolean
            // result is true the method returns true without any word conversion.
            Object[] equalsArgs = ReflectionAccessor.args(ReflectionAccessor.field(4459179193689857619L, key).get(null));
            Method equalsMethod = ReflectionAccessor.method(4237079585345417616L, key);
            try {
              state = ((Boolean) equalsMethod.invoke(other, equalsArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            flags = flowFlags;
          } catch (IllegalArgumentException e) {
            error = e;
            break failure;
          }
        }
        compute: {
          compare: {
            try {
              if (flags == null) {
                break compute;
              }
              // On a false comparison, n is measured to size both conversions.
              if (state == 0) {
                break compare;
              }
            } catch (IllegalArgumentException e) {
              error = e;
              break failure;
            }
            try {
              return true;
            } catch (IllegalArgumentException e) {
              wrapped = e;
              throw unwrap(wrapped);
            }
          }
          Object[] valueBitsArgs = ReflectionAccessor.noArgs();
          Method valueBitsMethod = ReflectionAccessor.method(4238856982684174256L, key);
          try {
            state = (Integer) valueBitsMethod.invoke(n, valueBitsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        int size = state;
        Object[] valueWordsArgs = ReflectionAccessor.args(size, convertKey, n);
        Method valueWordsMethod = ReflectionAccessor.method(4459211819190440298L, key);
        int[] valueWords;
        try {
          valueWords = (int[]) valueWordsMethod.invoke(null, valueWordsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] otherWordsArgs = ReflectionAccessor.args(size, convertKey, other);
        Method otherWordsMethod = ReflectionAccessor.method(4459211819190440298L, key);
        int[] otherWords;
        try {
          otherWords = (int[]) otherWordsMethod.invoke(null, otherWordsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The boolean from the static check routine on n's words, checkKey and other's words is
        // returned as it is.
        Object[] checkArgs = ReflectionAccessor.args(valueWords, checkKey, otherWords);
        Method checkMethod = ReflectionAccessor.method(4459391924191341239L, key);
        try {
          return (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        throw unwrap(error);
      } catch (IllegalArgumentException e) {
        wrapped = e;
      }
      throw unwrap(wrapped);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a non-negative BigInteger from bytes produced by a static method given bitLength, rnd
   * and the rebuilt key XORed with a mask. new BigInteger(1, data) reads the bytes big-endian as a
   * magnitude, so an all-zero array gives zero.
   */
  public static BigInteger randomBigInteger(char value, int bitLength, int bytes, SecureRandom rnd, int offset) {
    try {
      // Same packing as in modularSqrt: value fills the top 16 bits, bytes bits 16 to 47, and
      // offset the low 16. A long split the way randomBelow splits packedKey is therefore rebuilt
      // exactly.
      long key = (long) value << 48 | (long) bytes << 32 >>> 16 | (long) offset << 48 >>> 48;
      Object[] bytesArgs = ReflectionAccessor.args(bitLength, rnd, key ^ 0x756de924999dL);
      Method bytesMethod = ReflectionAccessor.method(-1487445356955503889L, key);
      byte[] data;
      try {
        data = (byte[]) bytesMethod.invoke(null, bytesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new BigInteger(1, data);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns an array of (n + 7) / 8 bytes filled through rnd, with the surplus high bits of the
   * first byte cleared so the bytes hold at most n significant bits. On that path, n below 1
   * throws IllegalArgumentException. A negative key instead uses n itself as the length, and null
   * flags divide n by 1.
   */
  private static byte[] randomBytes(int n, SecureRandom rnd, long key) throws IllegalArgumentException {
    try {
      int[] flowFlags = ControlFlowFlags.current();
      int numBytes;
      sized: {
        int divisor;
        divide: {
          valid: {
            IllegalArgumentException error;
            try {
              numBytes = n;
              if (key < 0L) {
                break sized;
              }
              divisor = 1;
              if (flowFlags == null) {
                break divide;
              }
              // Only n of at least 1 reaches the rounding step; 0 or a negative n goes to the
              // exception with a decoded message.
              if (numBytes >= divisor) {
                break valid;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw unwrap(e);
              } catch (IllegalArgumentException inner) {
                error = inner;
                throw unwrap(error);
              }
            }
            try {
              throw new IllegalArgumentException(decodeString(623368920 + 15562, -623368920 - 18653, (int) key));
            } catch (IllegalArgumentException e) {
              error = e;
            }
            throw unwrap(error);
          }
          // Rounds up to whole bytes: n = 12 gives 19 / 8 = 2, n = 16 gives 23 / 8 = 2, and n = 17
          // gives 24 / 8 = 3.
          numBytes = n + 7;
          divisor = 8;
        }
        numBytes /= divisor;
      }
      int length = numBytes;
      byte[] arr = new byte[length];
      Object[] fillArgs = ReflectionAccessor.args(arr);
      // The array is filled by an instance method invoked on rnd with the array as its only
      // argument. The mask applied next is 255 >>> (8 * length - n), because * and - bind tighter
      // than >>>. So n = 12 keeps the low 4 bits of the first byte (255 >>> 4 = 15), and n = 16
      // keeps all 8.
      Method fillMethod = ReflectionAccessor.method(8436992224103483753L, key);
      try {
        fillMethod.invoke(rnd, fillArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clear the surplus high bits of the first byte.
      arr[0] &= (byte) (255 >>> 8 * length - n);
      return arr;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged; the throw sites pass exceptions through it before rethrowing,
   * which changes neither their type nor their stack trace.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  // Decodes the string table entry selected by id and caches it.
  private static String decodeString(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0x6161; only ids that give 0 to 7 for the key in
    // use address the eight entries.
    int slot = (id ^ key ^ 0x6161) & 0xffff;
    // Each slot is decoded on first use and then served from the cache, so later calls with the
    // same slot skip the work below.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The low byte of the still-encoded first char picks a shift from a fixed 256-entry table;
      // the loop below then decodes that first char too.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 61;
        case 1 -> 237;
        case 2 -> 143;
        case 3 -> 53;
        case 4 -> 108;
        case 5 -> 110;
        case 6 -> 198;
        case 7 -> 25;
        case 8 -> 106;
        case 9 -> 125;
        case 10 -> 213;
        case 11 -> 97;
        case 12 -> 95;
        case 13 -> 126;
        case 14 -> 103;
        case 15 -> 223;
        case 16 -> 233;
        case 17 -> 46;
        case 18 -> 159;
        case 19 -> 142;
        case 20 -> 156;
        case 21 -> 23;
        case 22 -> 131;
        case 23 -> 207;
        case 24 -> 74;
        case 25 -> 209;
        case 26 -> 94;
        case 27 -> 75;
        case 28 -> 42;
        case 29 -> 245;
        case 30 -> 177;
        case 31 -> 204;
        case 32 -> 221;
        case 33 -> 249;
        case 34 -> 7;
        case 35 -> 13;
        case 36 -> 90;
        case 37 -> 11;
        case 38 -> 28;
        case 39 -> 146;
        case 40 -> 190;
        case 41 -> 54;
        case 42 -> 232;
        case 43 -> 87;
        case 44 -> 109;
        case 45 -> 151;
        case 46 -> 134;
        case 47 -> 80;
        case 48 -> 215;
        case 49 -> 145;
        case 50 -> 3;
        case 51 -> 220;
        case 52 -> 89;
        case 53 -> 69;
        case 54 -> 185;
        case 55 -> 30;
        case 56 -> 33;
        case 57 -> 20;
        case 58 -> 123;
        case 59 -> 49;
        case 60 -> 57;
        case 61 -> 62;
        case 62 -> 18;
        case 63 -> 130;
        case 64 -> 216;
        case 65 -> 82;
        case 66 -> 24;
        case 67 -> 132;
        case 68 -> 88;
        case 69 -> 91;
        case 70 -> 37;
        case 71 -> 194;
        case 72 -> 29;
        case 73 -> 64;
        case 74 -> 73;
        case 75 -> 92;
        case 76 -> 120;
        case 77 -> 210;
        case 78 -> 228;
        case 79 -> 48;
        case 80 -> 36;
        case 81 -> 149;
        case 82 -> 184;
        case 83 -> 50;
        case 84 -> 119;
        case 85 -> 164;
        case 86 -> 154;
        case 87 -> 226;
        case 88 -> 136;
        case 89 -> 47;
        case 90 -> 225;
        case 91 -> 56;
        case 92 -> 168;
        case 93 -> 17;
        case 94 -> 227;
        case 95 -> 27;
        case 96 -> 52;
        case 97 -> 174;
        case 98 -> 186;
        case 99 -> 199;
        case 100 -> 236;
        case 101 -> 250;
        case 102 -> 224;
        case 103 -> 230;
        case 104 -> 158;
        case 105 -> 112;
        case 106 -> 67;
        case 107 -> 179;
        case 108 -> 140;
        case 109 -> 96;
        case 110 -> 128;
        case 111 -> 238;
        case 112 -> 155;
        case 113 -> 39;
        case 114 -> 116;
        case 115 -> 32;
        case 116 -> 248;
        case 117 -> 180;
        case 118 -> 84;
        case 119 -> 240;
        case 120 -> 163;
        case 121 -> 22;
        case 122 -> 191;
        case 123 -> 83;
        case 124 -> 196;
        case 125 -> 60;
        case 126 -> 251;
        case 127 -> 124;
        case 128 -> 243;
        case 129 -> 239;
        case 130 -> 78;
        case 131 -> 26;
        case 132 -> 101;
        case 133 -> 102;
        case 134 -> 133;
        case 135 -> 202;
        case 136 -> 241;
        case 137 -> 192;
        case 138 -> 70;
        case 139 -> 104;
        case 140 -> 31;
        case 141 -> 219;
        case 142 -> 141;
        case 143 -> 187;
        case 144 -> 98;
        case 145 -> 222;
        case 146 -> 182;
        case 147 -> 19;
        case 148 -> 217;
        case 149 -> 86;
        case 150 -> 14;
        case 151 -> 254;
        case 152 -> 255;
        case 153 -> 167;
        case 154 -> 170;
        case 155 -> 72;
        case 156 -> 41;
        case 157 -> 10;
        case 158 -> 244;
        case 159 -> 127;
        case 160 -> 193;
        case 161 -> 188;
        case 162 -> 218;
        case 163 -> 21;
        case 164 -> 173;
        case 165 -> 99;
        case 166 -> 246;
        case 167 -> 137;
        case 168 -> 122;
        case 169 -> 93;
        case 170 -> 138;
        case 171 -> 43;
        case 172 -> 68;
        case 173 -> 9;
        case 174 -> 162;
        case 175 -> 115;
        case 176 -> 51;
        case 177 -> 16;
        case 178 -> 171;
        case 179 -> 129;
        case 180 -> 58;
        case 181 -> 175;
        case 182 -> 197;
        case 183 -> 113;
        case 184 -> 201;
        case 185 -> 206;
        case 186 -> 211;
        case 187 -> 12;
        case 188 -> 150;
        case 189 -> 35;
        case 190 -> 1;
        case 191 -> 45;
        case 192 -> 252;
        case 193 -> 111;
        case 194 -> 214;
        case 195 -> 65;
        case 196 -> 34;
        case 197 -> 189;
        case 198 -> 117;
        case 199 -> 77;
        case 200 -> 144;
        case 201 -> 2;
        case 202 -> 139;
        case 203 -> 59;
        case 204 -> 152;
        case 205 -> 235;
        case 206 -> 6;
        case 207 -> 81;
        case 208 -> 114;
        case 209 -> 247;
        case 210 -> 242;
        case 211 -> 107;
        case 212 -> 166;
        case 213 -> 157;
        case 214 -> 85;
        case 215 -> 195;
        case 216 -> 76;
        case 217 -> 183;
        case 218 -> 147;
        case 219 -> 71;
        case 220 -> 172;
        case 221 -> 212;
        case 222 -> 121;
        case 223 -> 253;
        case 224 -> 169;
        case 225 -> 118;
        case 226 -> 66;
        case 227 -> 100;
        case 228 -> 165;
        case 229 -> 63;
        case 230 -> 15;
        case 231 -> 208;
        case 232 -> 229;
        case 233 -> 55;
        case 234 -> 178;
        case 235 -> 176;
        case 236 -> 160;
        case 237 -> 203;
        case 238 -> 79;
        case 239 -> 161;
        case 240 -> 44;
        case 241 -> 148;
        case 242 -> 4;
        case 243 -> 153;
        case 244 -> 8;
        case 245 -> 231;
        case 246 -> 205;
        case 247 -> 234;
        case 248 -> 0;
        case 249 -> 135;
        case 250 -> 200;
        case 251 -> 181;
        case 252 -> 105;
        case 253 -> 38;
        case 254 -> 40;
        default -> 5;
      };
      int mixed;
      // keyLow is the low byte of seed ^ key minus the shift, and keyHigh the next byte minus the
      // shift, each wrapped into 0 to 255. For a low byte of 16 and a shift of 100, 16 - 100 = -84
      // becomes 172.
      int keyLow = ((mixed = seed ^ key) & 0xff) - shift;
      if (keyLow < 0) {
        keyLow += 256;
      }
      int keyHigh = ((mixed & 0xffff) >>> 8) - shift;
      if (keyHigh < 0) {
        keyHigh += 256;
      }
      // Even positions use keyLow and odd positions keyHigh. After each char, its key becomes its
      // own 8-bit right rotation by 3, XORed with the decoded char and masked to 8 bits, so each
      // char depends on every earlier char of the same parity. A key of 211 rotates to 122 before
      // the XOR.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        char current = chars[index];
        if (parity == 0) {
          chars[index] = (char) (current ^ keyLow);
          keyLow = ((keyLow >>> 3 | keyLow << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ keyHigh);
          keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned before caching, like the entries the initializer stores.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Throws t without wrapping. The cast to the type variable is erased, so any Throwable, checked
   * or not, leaves callers that never declare it. The RuntimeException return type only lets
   * callers write throw rethrow(...) so the compiler sees the path end; the method never returns
   * normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
